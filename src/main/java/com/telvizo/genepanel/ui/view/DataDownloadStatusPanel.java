/*
 * Shows the download state of the application data for one genome build as a table with colored
 * counts, lets the user pick or clear the data folder, and starts update and refresh commands.
 * refresh() reads the serialized status list through DownloadUtil and rebuilds the table or a
 * placeholder; refresh(Context) takes the results that come back through the same map keys
 * updateView and refreshView send. The download list, console log and both buttons are static, so
 * every instance of the panel shares them. The genome build must be set before the first refresh,
 * because the data location and the serialized list are both looked up by it.
 */
package com.telvizo.genepanel.ui.view;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.framework.worker.DownloadUtil;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.ui.dialog.GPRFileChooserDialog;
import com.telvizo.genepanel.ui.tables.DataDownloadTable;
import com.telvizo.genepanel.ui.tables.DownloadData;
import com.telvizo.genepanel.utility.GenePanelUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;
import com.jidesoft.swing.JideLabel;
import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;

/**
 * Tab panel that displays the download status of the application data in a
 * table.
 *
 */
public class DataDownloadStatusPanel extends TabPanel {
    private static final long serialVersionUID = -8308444478518887527L;
    // Log
    public static Logger objLogger = Logger
            .getLogger(DataDownloadStatusPanel.class.getName());

    /**
     * Shared console log handed to each command under the key read from message 150792;
     * refresh(Context) replaces it with the list that comes back.
     */
    private static ArrayList<String> consoleLog = new ArrayList<String>();
    /**
     * Static, so the latest panel built by getButtonPanel owns both buttons, and the static
     * enabledisableButtonsonError can reach them.
     */
    public static GPRButton updateButton;
    public static GPRButton refreshButton;
    public GPRPanel buttonPanel;
    private String genomeBuildVersion;
    public GPRPanel panel;
    public DataDownloadTable table;
    public JScrollPane tableScrollPane;
    public JTextField sourceLocField;

    /**
     * Holds only statusLbl; hidden by updateStatusPanel while there is no download data.
     */
    public GPRPanel statusPanel = new GPRPanel();
    StyledLabel successfulDownloadsLbl = new StyledLabel("");
    StyledLabel failedDownloadsLbl = new StyledLabel("");

    StyledLabel successfulExtractionsLbl = new StyledLabel("");
    StyledLabel failedExtractionsLbl = new StyledLabel("");

    StyledLabel totalDownloadStatus = new StyledLabel("");
    StyledLabel notDownloadedStatus = new StyledLabel("");

    StyledLabel statusLbl = new StyledLabel("");
    /**
     * Colors for the four count labels; each is applied only over the message text, not the
     * trailing space.
     */
    public static final Color NOT_DOWNLOADED_COLOR = new Color(165, 42, 42);
    public static final Color DOWNLOADED_COLOR = new Color(0, 100, 0);
    public static final Color NOT_EXTRACTED_COLOR = new Color(255, 0, 255);
    public static final Color EXTRACTED_COLOR = new Color(0, 0, 205);

    // variables for updating status
    public int cntDownloaded = 0;
    /**
     * Recomputed from zero by checkStatus on every status update, so they always reflect the
     * current downloadData.
     */
    public int cntNotDownloaded = 0;
    public int cntExtracted = 0;
    public int cntNotExtracted = 0;

    /**
     * Fetched when the panel is constructed and used to get the command tasks for both button
     * actions.
     */
    private CommandManager cmdMgr = MostUsedBeans.getCommandManager();
    /**
     * Static list shared by all instances and swapped out wholesale, never copied, by refresh,
     * refresh(Context) and setDownloadData.
     */
    private static ArrayList<DownloadData> downloadData = new ArrayList<DownloadData>();
    /**
     * Last list read from disk; it is checked for null and emptiness before it replaces
     * downloadData.
     */
    ArrayList<DownloadData> serializedDownloadData = null;
    /**
     * True only while refresh(Context) calls refresh(), so that a missing serialized list does not
     * clear data just received from a command.
     */
    private boolean keepReceivedData = false;

    /**
     * @param downloadData
     *            the downloadData to set
     */
    public void setDownloadData(ArrayList<DownloadData> downloadData) {
        // An instance setter that writes the static list, so the change is seen by every panel
        // instance.
        DataDownloadStatusPanel.downloadData = downloadData;
    }

    public static ArrayList<DownloadData> getDownloadData() {
        return downloadData;
    }

    /**
     * Constructor
     *
     * @param name
     * @param label
     * @param description
     */
    public DataDownloadStatusPanel(String name, String label, String description) {
        // No components are built here; init runs lazily on the first refresh when panel is still
        // null.
        super(name, label, description);
    }

    /**
     * Turns on any button that is currently off; buttons already on are left as they are.
     */
    public static void enabledisableButtonsonError(boolean status) {

        if (refreshButton.isEnabled() == false) {
            refreshButton.setEnabled(true);
        }

        if (updateButton.isEnabled() == false) {
            updateButton.setEnabled(true);
        }
    }

    public static void updateDataDownloadobj() {
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void refresh() {
        // Dropping the old table forces a fresh DataDownloadTable below, so the view always
        // matches the current list.
        table = null;
        if (panel == null) {
            init();
        }

        // The null first argument and the genome build are passed straight to DownloadUtil.
        serializedDownloadData = DownloadUtil.getSerializedDownloadDataList(
                null, getGenomeBuildVersion());

        // A non-empty serialized list wins; a non-null empty one leaves downloadData as it is,
        // while a null result clears it unless refresh(Context) set keepReceivedData.
        if (serializedDownloadData != null) {
            if (serializedDownloadData.size() > 0) {
                downloadData = serializedDownloadData;
            }

        } else if (!keepReceivedData) {
            // Clears the shared list in place, so anyone holding the same reference sees it empty
            // too.
            downloadData.clear();
        }

        if (downloadData != null && !downloadData.isEmpty()) {

            if (table == null) {
                // create a new table
                table = new DataDownloadTable(downloadData);
                tableScrollPane = new JScrollPane(table);

                // Row sorting and header renderer are set up each time because the table is
                // rebuilt on every refresh.
                table.setAutoCreateRowSorter(true);
                table.setSelectionBackground(new Color(200, 200, 200));
                table.setSelectionForeground(Color.black);
                SureCallViewUtils.setHeaderRendererForTable(table, true);
                table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                table.getTableHeader().setResizingAllowed(true);
            }

            // The panel holds a single component, either the table or the placeholder, so it is
            // emptied before each add.
            panel.removeAll();
            panel.add(tableScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0,
                    1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            table.updateUI();
        } else {
            // Placeholder shown when there is nothing to list; message 150802 is filled with the
            // refresh button's label text (150804).
            GPRPanel content = new GPRPanel(new BorderLayout());
            String info = Messages.applyPattern(
                    150802,
                    new Object[] { Messages
                            .getMessage(150804) });

            content.add(new JideLabel(info), BorderLayout.CENTER);

            panel.removeAll();
            panel.add(
                    content,
                    new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0,
                            GridBagConstraints.NORTHWEST,
                            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0,
                            0));

        }

        // Status counts are recomputed after the list may have changed, then the panel is
        // repainted.
        updateStatusPanel();
        updateUI();

    }

    @SuppressWarnings("rawtypes")
    public void refresh(org.apache.commons.chain.Context ctx) {
        // Set only when new data was taken from the context, and it decides whether the table is
        // rebuilt.
        boolean doReset = false;
        String motionath = null;
        if (ctx != null) {
            motionath = (String) ctx.get("GENOME_BUILD");
            // Results for another genome build are ignored. genomeBuildVersion must be non-null
            // here because it is the receiver of the comparison.
            if (genomeBuildVersion.equalsIgnoreCase(motionath)) {
                @SuppressWarnings("unchecked")
                ArrayList list = (ArrayList) ctx
                        .get(Messages.getMessage(150791));

                if (list != null && !list.isEmpty()) {
                    // The command map wraps the list in a one-element list, as updateView and
                    // refreshView build it, so element 0 is the DownloadData list.
                    downloadData = (ArrayList<DownloadData>) list.get(0);
                    doReset = true;
                }

                consoleLog = (ArrayList<String>) ctx
                        .get(Messages.getMessage(150792));

                // Prefer the serialized download data if there is any
                serializedDownloadData = DownloadUtil
                        .getSerializedDownloadDataList(null, motionath);

                if (serializedDownloadData != null) {
                    if (serializedDownloadData.size() > 0) {
                        downloadData = serializedDownloadData;
                        doReset = true;
                    }
                }

            }
        } else {
            if (panel == null) {
                init();
            }
        }

        if (downloadData != null) {
            if (doReset) {
                // Example: the context brings 3 entries and no serialized file exists; refresh()
                // then sees a null serialized list, but because this flag is true the 3 entries
                // are kept and shown. The finally block resets the flag even if refresh() throws.
                keepReceivedData = true;
                try {
                    refresh();
                } finally {
                    keepReceivedData = false;
                }
            }
        } else {

            // Reached only when downloadData is null; the panel is emptied and the same
            // placeholder as in refresh() is added.
            GPRPanel content = new GPRPanel(new BorderLayout());
            String info = Messages.applyPattern(
                    150802,
                    new Object[] { Messages
                            .getMessage(150804) });

            content.add(new JideLabel(info), BorderLayout.CENTER);

            panel.removeAll();
            panel.add(
                    content,
                    new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0,
                            GridBagConstraints.NORTHWEST,
                            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0,
                            0));

        }

        // Counts are updated even when doReset is false, so the status labels follow any list the
        // context swapped in.
        updateStatusPanel();
        updateUI();

    }

    /**
     * Builds the panel holding the buttons, the data source and the status.
     *
     * @return the panel
     */
    public GPRPanel getButtonPanel() {

        // Creates new static buttons on each call, replacing those held by any earlier panel.
        buttonPanel = new GPRPanel(new FlowLayout(FlowLayout.TRAILING, 0, 5));

        updateButton = new GPRButton(Messages.getMessage(150803));
        refreshButton = new GPRButton(Messages.getMessage(150804));

        buttonPanel.add(updateButton);
        buttonPanel.add(refreshButton);
        buttonPanel.setFont(buttonPanel.getFont().deriveFont(Font.PLAIN, 13));
        // The action map binds the buttons to the @Action methods updateView and refreshView by
        // name.
        ActionMap actionMap = Application.getInstance().getContext()
                .getActionMap(this);

        updateButton.setAction(actionMap.get("updateView"));
        // setAction overwrites the button text with the action's own text, so the label is set
        // again afterwards.
        updateButton.setText(Messages.getMessage(150803));

        refreshButton.setAction(actionMap.get("refreshView"));
        refreshButton.setText(Messages.getMessage(150804));


        updateButton.setMnemonic(KeyEvent.VK_W);
        refreshButton.setMnemonic(KeyEvent.VK_R);

        GPRPanel dataSrcPanel = getDataSrcPanel();

        // Buttons sit at column 0, left-aligned; the data-source row and the status row share
        // column 2, right-aligned, one above the other.
        GPRPanel mainPanel = new GPRPanel(new GridBagLayout());
        mainPanel.add(
                buttonPanel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));

        mainPanel.add(
                dataSrcPanel,
                new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHEAST,
                        GridBagConstraints.NONE, new Insets(2, 0, 0, 0),
                        0, 0));

        // getStatusPanel also runs updateStatusPanel, so the status is computed while the layout
        // is built.
        mainPanel.add(
                getStatusPanel(),
                new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHEAST,
                        GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
                        0, 0));

        updateButton.setVisible(true);
        updateButton.setToolTipText(Messages.getMessage(150941));
        refreshButton.setToolTipText(Messages.getMessage(150942));

        return mainPanel;
    }

    public GPRPanel getDataSrcPanel() {
        // Stays null if reading the properties fails, and the field is then filled with that null.
        String pathLocation = null;

        final JideLabel srclbl = new JideLabel(
                Messages.getMessage(151479));
        GPRButton browseBtn, navToDemoBtn;

        final String nodatasource = Messages
                .getMessage(151480);

        // The field is read-only, so the location can only change through the two buttons below.
        sourceLocField = new JTextField("             ");

        sourceLocField.setPreferredSize(new Dimension(200, 20));
        sourceLocField.setEditable(false);

        Properties datamgmt = new Properties();

        try {
            // DownloadUtil resolves the stored location for this genome build; a null or empty
            // value shows the message text for no data source instead.
            datamgmt.load(PropertyFileReaderWriter
                    .getStream("DATAMGMT_PROP"));

            pathLocation = DownloadUtil.getDataLocation(datamgmt,
                    getGenomeBuildVersion());
            if (pathLocation == null || pathLocation.isEmpty()) {
                pathLocation = nodatasource;
            }

        } catch (IOException e1) {
            objLogger.error(e1.getMessage());
            e1.printStackTrace();
        }

        sourceLocField.setText(pathLocation);
        sourceLocField.setToolTipText(pathLocation);

        browseBtn = new GPRButton(Messages.getMessage(150098));

        browseBtn.setMnemonic(KeyEvent.VK_B);
        browseBtn
                .setToolTipText(Messages.getMessage(151478));

        // Lets the user pick one folder and stores it as the data location for the current genome
        // build.
        browseBtn.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {

                GPRFileChooserDialog fileChooser = new GPRFileChooserDialog(
                        DataDownloadStatusPanel.class.getName());

                fileChooser
                        .setDialogTitle(Messages.getMessage(151483));

                fileChooser
                        .setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                fileChooser.setAcceptAllFileFilterUsed(false);
                fileChooser.setMultiSelectionEnabled(false);

                // The dialog is modal and parented on this panel; nothing changes unless the user
                // approves a folder.
                int result = fileChooser.showOpenDialog(DataDownloadStatusPanel.this);
                if (result == JFileChooser.APPROVE_OPTION) {

                    String fileSelected = fileChooser.getSelectedFile()
                            .getPath();
                    System.out.println(fileSelected);

                    // The field is updated before the properties are saved.
                    sourceLocField.setText(fileSelected);
                    sourceLocField.setToolTipText(fileSelected);

                    Properties datamgmt = new Properties();
                    BufferedInputStream in = null;
                    try {
                        in = (BufferedInputStream) PropertyFileReaderWriter
                                .getStream("DATAMGMT_PROP");
                        datamgmt.load(in);

                        // DATAMGMT_PROP only names the real file, under the key in message 151259.
                        // The loaded values are then cleared and that file is loaded from /config
                        // on the class path.
                        String filename = datamgmt.getProperty(Messages
                                .getMessage(151259));

                        datamgmt.clear();

                        datamgmt.load(GenePanelUtil.class
                                .getResourceAsStream("/config/" + filename));
                        // The key is the text of message 150797, an underscore, and the genome
                        // build, so each build keeps its own location; for build B1 it reads
                        // "<150797 text>_B1".
                        datamgmt.put(
                                Messages.getMessage(150797)
                                        + "_" + getGenomeBuildVersion(), fileSelected);
                        // The updated properties are written back under the same file name, with a
                        // leading slash.
                        PropertyFileReaderWriter.writeFile(datamgmt, "/"
                                + filename);

                    } catch (FileNotFoundException e1) {
                        objLogger.error(e1.getMessage());
                        e1.printStackTrace();
                    } catch (IOException e1) {
                        objLogger.error(e1.getMessage());
                        e1.printStackTrace();
                    } finally {
                        try {
                            if (in != null) {
                                in.close();
                            }
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }

                }

            }

        });

        navToDemoBtn = new GPRButton(Messages.getMessage(151481));

        navToDemoBtn.setMnemonic(KeyEvent.VK_U);
        navToDemoBtn
                .setToolTipText(Messages.getMessage(151477));

        // Clears the stored location for this genome build; other builds keep theirs.
        navToDemoBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                Properties datamgmt = new Properties();
                BufferedInputStream in = null;

                try {
                    in = (BufferedInputStream) PropertyFileReaderWriter
                            .getStream("DATAMGMT_PROP");
                    datamgmt.load(in);

                    String filename = datamgmt.getProperty(Messages
                            .getMessage(151259));

                    datamgmt.clear();

                    datamgmt.load(GenePanelUtil.class
                            .getResourceAsStream("/config/" + filename));

                    // An empty value matches the null-or-empty check in this method, so the next
                    // build of this panel also shows the no-data-source text.
                    datamgmt.put(
                            Messages.getMessage(150797)
                                    + "_" + getGenomeBuildVersion(), "");
                    PropertyFileReaderWriter.writeFile(datamgmt, "/" + filename);

                    System.out.println(nodatasource);

                    // The field changes only after the write succeeds; a read or write failure
                    // shows an error dialog instead.
                    sourceLocField.setText(nodatasource);
                    sourceLocField.setToolTipText(nodatasource);

                } catch (FileNotFoundException e1) {
                    objLogger.error(Messages
                            .getMessage(151482));
                    objLogger.error(e1.getMessage());
                    JOptionPane.showMessageDialog(null,
                            Messages.getMessage(151482),
                            Messages.getMessage(150198),
                            JOptionPane.ERROR_MESSAGE);
                    e1.printStackTrace();
                } catch (IOException e1) {
                    objLogger.error(Messages
                            .getMessage(151482));
                    objLogger.error(e1.getMessage());
                    JOptionPane.showMessageDialog(null,
                            Messages.getMessage(151482),
                            Messages.getMessage(150198),
                            JOptionPane.ERROR_MESSAGE);
                    e1.printStackTrace();
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }

            }

        });

        // One row of four fixed cells: label, location field, browse button and clear button.
        GPRPanel phemPanel = new GPRPanel(new GridBagLayout());
        phemPanel
                .add(srclbl,
                        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
                                0, 0));

        phemPanel
                .add(sourceLocField,
                        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.BOTH, new Insets(0, 0,
                                        0, 0), 0, 0));

        phemPanel
                .add(browseBtn,
                        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
                                0, 0));

        phemPanel
                .add(navToDemoBtn,
                        new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
                                0, 0));

        return phemPanel;

    }

    /**
     * Builds the status panel holding the status label.
     *
     * @return the status panel
     */
    public GPRPanel getStatusPanel() {
        // Adds statusLbl to the shared statusPanel field on each call.
        statusPanel.add(statusLbl);
        updateStatusPanel();
        return statusPanel;
    }

    public void updateStatusPanel() {

        // Hidden when there is no data, so no counts appear next to the placeholder.
        if (downloadData != null && !downloadData.isEmpty()) {
            statusPanel.setVisible(true);
        } else {
            statusPanel.setVisible(false);
        }

        checkStatus();

        String sucdmsg = Messages.applyPattern(
                150934, new Object[] { cntDownloaded });

        String faildmsg = Messages.applyPattern(
                150935,
                new Object[] { cntNotDownloaded });

        String sucextractmsg = Messages.applyPattern(
                150936, new Object[] { cntExtracted });

        String totalextractedmsg = Messages.applyPattern(
                150937,
                new Object[] { cntNotExtracted });

        // Counts every entry that reached at least the downloaded stage. Example: 5 Downloaded, 2
        // Not Downloaded, 3 Extracted and 1 not extracted give a total of 11 for message 150938,
        // and 9 and 2 for message 150939.
        int totalgprdwnld = cntDownloaded + cntExtracted + cntNotExtracted;

        totalDownloadStatus.setText(Messages.applyPattern(
                150938,
                new Object[] { (cntDownloaded + cntNotDownloaded
                        + cntExtracted + cntNotExtracted) }));

        successfulDownloadsLbl.setText(sucdmsg + " ");

        successfulExtractionsLbl.setText(sucextractmsg + " ");
        failedExtractionsLbl.setText(totalextractedmsg + " ");

        notDownloadedStatus.setText(Messages.applyPattern(
                150939, new Object[] {
                totalgprdwnld, cntNotDownloaded }));

        failedDownloadsLbl.setText(faildmsg + " ");

        successfulDownloadsLbl.clearStyleRanges();
        // The style range covers the message length only, so the appended space is not colored.
        successfulDownloadsLbl.addStyleRange(new StyleRange(0, sucdmsg.length(),
                Font.PLAIN, DOWNLOADED_COLOR));

        failedDownloadsLbl.clearStyleRanges();
        failedDownloadsLbl.addStyleRange(new StyleRange(0, faildmsg.length(),
                Font.PLAIN, NOT_DOWNLOADED_COLOR));

        successfulExtractionsLbl.clearStyleRanges();
        successfulExtractionsLbl.addStyleRange(new StyleRange(0, sucextractmsg
                .length(), Font.PLAIN, EXTRACTED_COLOR));

        failedExtractionsLbl.clearStyleRanges();
        failedExtractionsLbl.addStyleRange(new StyleRange(0, totalextractedmsg
                .length(), Font.PLAIN, NOT_EXTRACTED_COLOR));

        String statusMessage = "";

        // Missing downloads take priority. With the counts above, 2 not downloaded selects 151032
        // with 2; with 0 not downloaded and 1 not extracted it selects 151032 with 1; only when
        // both are 0 is 151031 used.
        if (cntNotDownloaded == 0) {
            if (cntNotExtracted > 0) {
                statusMessage = Messages.applyPattern(
                        151032,
                        new Object[] { cntNotExtracted });
            } else {
                statusMessage = Messages
                        .getMessage(151031);
            }
        } else {
            statusMessage = Messages.applyPattern(
                    151032,
                    new Object[] { cntNotDownloaded });
        }

        statusLbl.setText(statusMessage);

        // The status label keeps the default style; only the count labels are colored.
        statusLbl.clearStyleRanges();

    }

    /**
     * Counts the entries of the download data per download status. The counts
     * are used to update the status label.
     */
    public void checkStatus() {

        cntDownloaded = 0;
        cntNotDownloaded = 0;
        cntExtracted = 0;
        cntNotExtracted = 0;

        String downloadStatury;

        if (downloadData != null && !downloadData.isEmpty()) {

            for (int i = 0; i < downloadData.size(); i++) {

                downloadStatury = downloadData.get(i)
                        .getDownloadStatus();

                // Statuses are matched case-insensitively against four fixed strings. Any other
                // status is counted nowhere, so the four counters can add up to less than the list
                // size. Every entry must have a non-null status, because it is the receiver of the
                // comparison.
                if (downloadStatury.compareToIgnoreCase("Downloaded") == 0) {
                    ++cntDownloaded;
                } else if (downloadStatury.compareToIgnoreCase("Not Downloaded") == 0) {
                    ++cntNotDownloaded;
                } else if (downloadStatury.compareToIgnoreCase("Downloaded but not extracted") == 0) {
                    ++cntNotExtracted;
                } else if (downloadStatury.compareToIgnoreCase("Extracted") == 0) {
                    ++cntExtracted;
                }
            }

        } else {

            cntDownloaded = 0;
            cntNotDownloaded = 0;
            cntExtracted = 0;
            cntNotExtracted = 0;

        }

    }

    public void init() {

        // Builds the components once; refresh and refresh(Context) call this only while panel is
        // still null.
        view();

    }

    /**
     * Place all of your construction here, but not the handling
     */
    public void view() {
        // Grid rows: the button and source bar at row 1 with no vertical weight, and the bordered
        // content panel at row 2 taking all extra height.
        setLayout(new GridBagLayout());

        panel = new GPRPanel();
        panel.setLayout(new GridBagLayout());
        panel.setBorder(BorderFactory.createLineBorder(Color.gray));

        GPRPanel content = new GPRPanel(new BorderLayout());
        String info = Messages.applyPattern(
                150802,
                new Object[] { Messages
                        .getMessage(150804) });

        content.add(new JideLabel(info), BorderLayout.CENTER);

        // Starts with the same placeholder refresh() shows for an empty list, until data is
        // loaded.
        panel.removeAll();
        panel.add(
                content,
                new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));

        // getButtonPanel runs before downloadData is loaded, so the status panel it builds starts
        // hidden if the list is empty.
        add(getButtonPanel(),
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH, new Insets(0, 7, 2, 7),
                        0, 0));

        add(panel,
                new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH, new Insets(6, 7, 2, 7),
                        0, 0));

        setVisible(true);
    }

    @Override
    public void callSaveOnDirty() {
    }

    /**
     * This is used to handle Update Service Action
     *
     * @return
     */
    @Action
    public org.jdesktop.application.Task updateView() {
        objLogger.debug("Updating the view");

        objLogger.debug("Downloading data");
        // Both buttons are disabled while the command is prepared and the user is asked.
        refreshButton.setEnabled(false);
        updateButton.setEnabled(false);
        updateUI();

        // The map keys are the ones refresh(Context) reads back: the list wrapped in a one-element
        // list under message 150791, the console log under 150792, and GENOME_BUILD.
        HashMap map = new HashMap();

        ArrayList list_a = new ArrayList();
        list_a.add(downloadData);
        map.put(Messages.getMessage(150791), list_a);
        ArrayList list_b = new ArrayList();
        list_b.add("dataManagementProp");
        map.put("DOWNLOAD_MANG_PROPERTY_BEAN_NAME_KEY", list_b);
        map.put(Messages.getMessage(150792), consoleLog);
        map.put("GENOME_BUILD", getGenomeBuildVersion());
        // The post action turns both buttons back on when the getDownloadDataInformation task
        // finishes.
        cmdMgr.getCommandTask("getDownloadDataInformation",
                map).setPostCommandAction(new PostCommandAction() {
            public boolean execute() {
                refreshButton.setEnabled(true);
                updateButton.setEnabled(true);
                DataDownloadStatusPanel.this.updateUI();
                return true;
            }
        });

        int answer = -1;
        answer = JOptionPane.showConfirmDialog(
                null,
                Messages.getMessage(150951),
                Messages.getMessage(150950),
                JOptionPane.YES_NO_OPTION);

        org.jdesktop.application.Task t = null;

        if (answer == JOptionPane.YES_OPTION) {
            // Only a Yes answer starts the download for the current genome build, and DownloadUtil
            // does it directly rather than through a returned task.
            DownloadUtil.startDataDownLoadProcess(getGenomeBuildVersion());
        }

        // t stays null here, so the buttons are turned on at once and the framework gets no task
        // to run.
        if (t == null) {
            // no task is returned, so enable the buttons again
            refreshButton.setEnabled(true);
            updateButton.setEnabled(true);
            updateUI();
        }

        return t;

    }

    /**
     * This is used to handle Refresh Service Action
     *
     * @return
     */
    @Action
    public org.jdesktop.application.Task refreshView() {
        objLogger.debug("Refreshing the view");
        refreshButton.setEnabled(false);
        updateButton.setEnabled(false);
        updateUI();

        HashMap map = new HashMap();

        ArrayList list_a = new ArrayList();
        list_a.add(downloadData);
        map.put(Messages.getMessage(150791), list_a);
        ArrayList list_b = new ArrayList();
        list_b.add("dataManagementProp");
        map.put("DOWNLOAD_MANG_PROPERTY_BEAN_NAME_KEY", list_b);
        map.put(Messages.getMessage(150792), consoleLog);
        map.put("GENOME_BUILD", getGenomeBuildVersion());
        CommandTask t = cmdMgr.getCommandTask(
                "refershDownloadData", map);

        // The task returned to the framework is the getDownloadDataInformation one, carrying the
        // same map.
        t = cmdMgr.getCommandTask("getDownloadDataInformation",
                map);

        t.setPostCommandAction(new PostCommandAction() {
            public boolean execute() {
                refreshButton.setEnabled(true);
                updateButton.setEnabled(true);
                DataDownloadStatusPanel.this.updateUI();
                return true;
            }
        });

        int answer = -1;
        answer = JOptionPane.showConfirmDialog(
                null,
                Messages.getMessage(150953),
                Messages.getMessage(150952),
                JOptionPane.YES_NO_OPTION);

        // Only a Yes keeps the task; any other answer, including closing the dialog, drops it.
        if (answer == JOptionPane.YES_OPTION) {

        } else {
            t = null;
        }

        if (t == null) {
            // maybe the user cancelled
            refreshButton.setEnabled(true);
            updateButton.setEnabled(true);
            updateUI();
        }

        // When non-null, the Swing Application Framework runs the returned task, and the buttons
        // stay off until its post action runs. The cast requires the command task to be a
        // framework Task.
        return (org.jdesktop.application.Task) t;
    }

    /**
     * @return the genomeBuildVersion
     */
    public String getGenomeBuildVersion() {
        return genomeBuildVersion;
    }

    /**
     * @param genomeBuildVersion
     *            the genomeBuildVersion to set
     */
    public void setGenomeBuildVersion(String genomeBuildVersion) {
        // Set this before the first refresh, since the data location, the serialized list and the
        // context check all depend on it.
        this.genomeBuildVersion = genomeBuildVersion;
    }

}

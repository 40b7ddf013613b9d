/*
 * Builds a wizard summary page where the user names and describes a job, reviews the selected data
 * files with their analysis methods, and starts the job. The panel is built once and cached. Each
 * time page event 3199 fires, a page listener writes a fresh default name and description, unless
 * the user has typed into those fields, and it rebuilds the file list. Document listeners set the
 * user-edited flag, and isSetNewJobNameCalled stops them from counting text the code writes
 * itself. doAction validates the input, submits a "SubmitJob" command task and then blocks further
 * clicks until the page is entered again.
 */
package com.telvizo.genepanel.ui;

import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.ui.view.Wizard;
import com.telvizo.genepanel.utility.GenePanelDateUtil;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.SureCallDataFile;
import com.telvizo.genepanel.utility.WizardDataMapper;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.ButtonListener;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.wizard.DefaultWizardPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationContext;
import org.jdesktop.application.Task;

/**
 * Defines a content and functionality for Wizard.
 *
 * @deprecated
 */
@Deprecated
public class InformationPanel extends DefaultWizardPage {
    private static final long serialVersionUID = -8456279075786795591L;

    /**
     * Cached page content; createWizardContent builds it on the first call and returns the same
     * instance afterwards.
     */
    private GPRPanel panel = null;
    /**
     * Scroll pane around the file list; created in getSummaryPanel and resized again by
     * setTextPanel, which relies on it existing whenever txtPanel does.
     */
    private JScrollPane scroll;
  
    /**
     * Job name and description fields are shared by the summary layout, the default-text writer
     * and the validation in doAction.
     */
    JTextField jobName = new JTextField();
    JTextArea jobDesc = new JTextArea();
    /**
     * One listener instance is attached to both the name and description documents, so an edit in
     * either field marks the page as user-edited.
     */
    DocumentListener docListener = null;
    
    /**
     * Grid of file or sample rows; setTextPanel refills this same instance in place, so the scroll
     * pane that wraps it keeps working.
     */
    private GPRPanel txtPanel = null;

    
    private PageListener pl = null;
    /**
     * Becomes true on any document change made while the guard below is false, and is cleared only
     * by a successful submission; while it is true, entering the page keeps the user's text.
     */
    boolean buhasUserEdited = false;
    /**
     * Guard that is true only while the page listener rewrites the default text, so those document
     * events are not taken as user edits.
     */
    boolean isSetNewJobNameCalled = false;
   
    /**
     * Set after a successful submission so that repeated clicks do nothing; it is reset by
     * createWizardContent and by page event 3199.
     */
    private boolean runButtonClicked = false;

    /**
     * Registers the page listener at construction so that entry events reach this page even if
     * setupWizardButtons has not run.
     */
    public InformationPanel(String title, String description) {
        super(title);
        setLeftPaneItems(0);
        setupPageListener();
    }

    /**
     * Returns the information panel as wizard content.
     *
     * @return the information panel as wizard content.
     */ 
    public JComponent createWizardContent() {
        // Re-enables the run action each time the wizard asks for this page's content.
        runButtonClicked = false;
        // Built lazily only once; later updates arrive through setTextPanel rather than a rebuild.
        if (panel == null) {
            panel = createInFormationPanel();
        }
        return panel;
    }

    public boolean showBannerPane() {
        return false;
    }

    /**
     * The description header sits in row 0 with zero weight, and the summary sits in row 1 with
     * weight 1, so it takes all extra space.
     */
    private GPRPanel createInFormationPanel(){
        GPRPanel descPnl = new GPRPanel(new GridBagLayout());
        GPRPanel summaryPanel = getSummaryPanel();
        descPnl.add(getDescriptionPanel(), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 3, 0, 3), 0, 0));
        descPnl.add(summaryPanel, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(1, 3, 0, 3), 0, 0));
        return descPnl;
    }

    public GPRPanel getDescriptionPanel() {
        GPRPanel descPnl = SureCallViewUtils.createDescriptionBoxes(" " + Messages.getMessage(150450),
                                                                    Messages.getMessage(150451));
        return descPnl;
    }

    private GPRPanel getRunButtonPanel() {
        GPRPanel runPanel = new GPRPanel();
        JButton btnRun = new JButton();
        btnRun.setMnemonic(KeyEvent.VK_R);
        ApplicationContext context = Application.getInstance().getContext();
        btnRun.setAction(context.getActionMap(this).get("doAction"));
        btnRun.setText(Messages.getMessage(150076));
        btnRun.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Each click also fires button event 3301 for FINISH to the page's listeners,
                // alongside the action bound to the button.
                fireButtonEvent(3301, "FINISH");
            }
        });
        runPanel.setPreferredSize(new Dimension(130, 35));
        runPanel.add(btnRun, new GridBagConstraints(0, 0, 0, 0, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        return runPanel;
    }

    /**
     * Builds one row per selected data file: file name in column 0 (weight 0.1) and analysis
     * method in column 1 (weight 0.9). For example, two selected files give rows at gridy 0 and 1.
     */
    private GPRPanel getTextPanel() {

        GPRPanel txtPnl = new GPRPanel(new GridBagLayout());
        WizardDataMapper wizardDataMapper = SureCallDataFile.wizardDataMapper;
        ArrayList<String> absoluteFileList = new ArrayList<String>();
        ArrayList<String> analysisMethodList = new ArrayList<String>();
        for (SureCallDataFile sureCallDataFile : wizardDataMapper.getAllSelectedDataFiles()) {
            absoluteFileList.add(sureCallDataFile.getFilePath());
            // toString() is called on this value, so every selected file must carry a non-null
            // method under this key.
            analysisMethodList.add(sureCallDataFile.get("SELECTED_ANAYSIS_METHOD").toString());
        }
        int i = 0;
        GridBagConstraints methodCst = new GridBagConstraints();
        methodCst.gridx = 0;
        methodCst.gridy = 0;
        methodCst.weighty = 0;
        methodCst.anchor = GridBagConstraints.WEST;
        methodCst.fill = GridBagConstraints.HORIZONTAL;
        txtPnl.removeAll();

        // Add a row for each selected data file
        int NumOfCol = 2;
        while (i < absoluteFileList.size()) {
            File file1 = new File(absoluteFileList.get(i));
            JLabel fileNameLabel = new JLabel(file1.getName());
            // The index advances only here, after both parallel lists have been read for the
            // current row.
            JLabel methodNameLabel = new JLabel(analysisMethodList.get(i++));
            
            // Set the background and foreground for specific component
            // based on rowIndex, alignment properties
            txtPnl.setComponentProperties(fileNameLabel, NumOfCol);
            txtPnl.setComponentProperties(methodNameLabel, NumOfCol);

            // Add first value to the grid bag
            methodCst.gridx = 0;
            methodCst.weightx = 0.1;
            methodCst.insets = new Insets(2, 12, 2, 2);
            txtPnl.add(fileNameLabel, methodCst);

            // Add second value
            methodCst.gridx = 1;
            methodCst.weightx = 0.9;
            txtPnl.add(methodNameLabel, methodCst);

            // Move to the next row
            methodCst.gridy++;
        }

        // Clear Border
        txtPnl.setBorder(BorderFactory.createEmptyBorder());
        return txtPnl;
    }
    
    /**
     * Refills txtPanel with one row per description sample row of every selected file rather than
     * one row per file, then resizes the scroll pane to match. A file with 3 sample rows plus a
     * file with 1 gives 4 rows. It does nothing until getSummaryPanel has created txtPanel.
     */
    protected void setTextPanel(){
        if(txtPanel != null){
            WizardDataMapper wizardDataMapper = SureCallDataFile.wizardDataMapper;
            ArrayList<String> descNameList = new ArrayList<String>();
            ArrayList<String> absoluteFileList = new ArrayList<String>();
            ArrayList<String> analysisMethodList = new ArrayList<String>();
            for (SureCallDataFile sureCallDataFile : wizardDataMapper.getAllSelectedDataFiles()) {
                 for (ArrayList<String> descSamplerow : sureCallDataFile.getDescSampleRows()) {
                // The first element of each sample row is shown as the sample name, so every row
                // needs at least one element.
                descNameList.add(descSamplerow.get(0));
                // The path and method are repeated for each sample row, which keeps all three
                // lists aligned by index.
                absoluteFileList.add(sureCallDataFile.getFilePath());
                analysisMethodList.add(sureCallDataFile.get("SELECTED_ANAYSIS_METHOD").toString());
                 }
            }
            int i = 0;
            GridBagConstraints methodCst = new GridBagConstraints();
            methodCst.gridx = 0;
            methodCst.gridy = 0;
            methodCst.weighty = 0;
            methodCst.anchor = GridBagConstraints.WEST;
            methodCst.fill = GridBagConstraints.HORIZONTAL;
            txtPanel.removeAll();

            // Add a row for each sample
            int NumOfCol = 2;
            while (i < absoluteFileList.size()) {
                File file1 = new File(absoluteFileList.get(i));
                JLabel sampleNameLabel = new JLabel(descNameList.get(i));
                JLabel fileNameLabel = new JLabel(file1.getName());
                JLabel methodNameLabel = new JLabel(analysisMethodList.get(i++));

                // Set the background and foreground for specific component
                // based on rowIndex, alignment properties
                txtPanel.setComponentProperties(sampleNameLabel, NumOfCol);
                txtPanel.setComponentProperties(fileNameLabel, NumOfCol);
                txtPanel.setComponentProperties(methodNameLabel, NumOfCol);

                // Add first value to the grid bag
                methodCst.gridx = 0;
                methodCst.weightx = 0.1;
                methodCst.insets = new Insets(2, 12, 2, 2);
                txtPanel.add(sampleNameLabel, methodCst);

                // Add second value
                methodCst.gridx = 1;
                methodCst.weightx = 0.9;
                txtPanel.add(methodNameLabel, methodCst);

                // Move to the next row
                methodCst.gridy++;
            }

            // Clear Border
            txtPanel.setBorder(BorderFactory.createEmptyBorder());
            // The height follows the row count here, which is samples and not files: 1 row gives
            // 50 px, 4 rows give 4*26 = 104 px, and more than 10 rows are capped at 220 px and
            // scroll. Zero rows fall into the middle branch and give height 0.
            int size = absoluteFileList.size();
            if (size == 1){
                scroll.setMaximumSize(new Dimension(600,50));
                scroll.setMinimumSize(new Dimension(600,50));
                scroll.setPreferredSize(new Dimension(600,50));
            }else if (size <= 10) {
                scroll.setMaximumSize(new Dimension(600,size*26));
                scroll.setMinimumSize(new Dimension(600,size*26));
                scroll.setPreferredSize(new Dimension(600,size*26));
            }else{
                scroll.setMaximumSize(new Dimension(600,220));
                scroll.setMinimumSize(new Dimension(600,220));
                scroll.setPreferredSize(new Dimension(600,220));
            }
           // Refreshes the component after its children and sizes change so the rebuilt rows are
           // shown.
           updateUI();  
        }
    }
    

    /**
     * Lays out the name in row 0, the description in row 1 (spanning 3 rows), and the summary
     * label with the file list in row 5. A vertical strut in row 8 with weighty 1 takes the spare
     * height and keeps the content at the top.
     */
    private GPRPanel getSummaryPanel() {
        GPRPanel summaryPanel = new GPRPanel();

        summaryPanel.setLayout(new GridBagLayout());
        final String boxTitle = Messages.getMessage(150452);
        JLabel lblSummary = new JLabel(boxTitle);
        summaryPanel.setComponentProperties(lblSummary, 1);

        JLabel lblJobName = new JLabel(Messages.getMessage(150453));
        lblJobName.setHorizontalAlignment(SwingConstants.RIGHT);
        summaryPanel.setComponentProperties(lblJobName, 1);

        // Default text is written before the document listener is attached, so the initial value
        // never counts as a user edit.
        setNewJobNameAndDesc();
        docListener = new DocumentListener() {

            @Override
            public void removeUpdate(DocumentEvent e) {
                    updateHasUserEdited();
             }

            @Override
            public void insertUpdate(DocumentEvent e) {
                    updateHasUserEdited();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                updateHasUserEdited();
                
            }
            
            // Only edits made outside the guarded default-text rewrite set the flag.
            public void updateHasUserEdited(){
                  if (!isSetNewJobNameCalled) {
                      buhasUserEdited = true;
                  }
            }

        };
        jobName.getDocument().addDocumentListener(docListener);
        
        JLabel lblJobDesc = new JLabel(Messages.getMessage(150179));
        lblJobDesc.setHorizontalAlignment(SwingConstants.RIGHT);
       
        summaryPanel.setComponentProperties(lblJobDesc, 1);
        jobDesc.setRows(6);
        jobDesc.getDocument().addDocumentListener(docListener);

        JScrollPane scroll1 = new JScrollPane(jobDesc);
       
        summaryPanel.add(lblJobName, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(10,5,5,5), 0, 10));
        summaryPanel.add(jobName, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(10,5,5,0), 0, 10));
        summaryPanel.add(lblJobDesc, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 5), 0, 0));
        summaryPanel.add(scroll1, new GridBagConstraints(1, 1, 1, 3, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 5, 0), 0, 0));
        summaryPanel.add(lblSummary, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(10,5,5,5), 0, 0));
        summaryPanel.add(Box.createVerticalStrut(15),new GridBagConstraints(0, 8, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,new Insets(1, 3, 0, 3), 0, 0));

        GPRPanel panel = new GPRPanel();
        panel.setLayout(new BorderLayout());
        // The file list starts with one row per file; on page entry setTextPanel replaces it with
        // one row per sample.
        txtPanel = getTextPanel();
        // Placing the grid at PAGE_START of a BorderLayout keeps the rows top-aligned when the
        // scroll viewport is taller than the rows.
        panel.add(txtPanel, BorderLayout.PAGE_START);
        scroll = new JScrollPane(panel);
        panel.setBorder(null);
        
        final List<String> absoluteFileList = new ArrayList<String>();
        for (SureCallDataFile sureCallDataFile : SureCallDataFile.wizardDataMapper.getAllSelectedDataFiles()) {
            absoluteFileList.add(sureCallDataFile.getFilePath());
        }
        // Sized by file count here, using the same 50 / size*26 / 220 rule as setTextPanel.
        int size = absoluteFileList.size();
        if (size == 1){
            scroll.setMaximumSize(new Dimension(600,50));
            scroll.setMinimumSize(new Dimension(600,50));
            scroll.setPreferredSize(new Dimension(600,50));
        }else if (size <= 10) {
            scroll.setMaximumSize(new Dimension(600,size*26));
            scroll.setMinimumSize(new Dimension(600,size*26));
            scroll.setPreferredSize(new Dimension(600,size*26));
        }else{
            scroll.setMaximumSize(new Dimension(600,220));
            scroll.setMinimumSize(new Dimension(600,220));
            scroll.setPreferredSize(new Dimension(600,220));
        }
        GPRPanel scrollPanel = new GPRPanel();
        scrollPanel.setLayout(new BorderLayout());
        scrollPanel.add(scroll);
        // The file list goes in column 1 next to the summary label, with fill BOTH and weight 0.2
        // in both directions.
        summaryPanel.add(scroll, new GridBagConstraints(1, 5, 1, 2, 0.2, 0.2, GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH,new Insets(10, 5, 5, 0), 0, 0));
        return summaryPanel;
    }

    /**
     * Both parts of the name come from one Date, so the date and time always belong to the same
     * moment. For prefix P and time 14:05:09 the name ends in "_14_05_09" after "P_" and the date.
     * The description is the name, a newline, and message 150455.
     */
    private void setNewJobNameAndDesc() {
        Date todayDate = new Date();
        SimpleDateFormat dateFormat = GenePanelDateUtil.getDateFormat("ddMMMyyyy");
        String strDate = dateFormat.format(todayDate);
        // The same formatter is reused with a new pattern to produce the time part.
        dateFormat.applyPattern("HH_mm_ss");
        String strTime = dateFormat.format(todayDate);
        String jobNameText = Messages.getMessage(150454)+"_"+strDate + "_" + strTime;
        jobName.setText(jobNameText);
        String jobDescText = jobNameText+"\n"+Messages.getMessage(150455);
        jobDesc.setText(jobDescText);
    }

    /**
     * Checks every selected file and collects every failure instead of stopping at the first. It
     * shows one error dialog that lists each unreadable path on its own line, and returns false if
     * any file failed.
     */
    private boolean validateSelectedDataFilePermission() {
        boolean isPermitted = true;
        List<String> notPermittedFiles = new ArrayList<String>();
        for (SureCallDataFile sureCallDataFile : SureCallDataFile.wizardDataMapper.getAllSelectedDataFiles()) {
            String filePath = sureCallDataFile.getFilePath();
            if(!PipelineUtil.checkForFileAccess(new File(filePath))){
                notPermittedFiles.add(filePath);
                isPermitted = false;
            }
        }
        if (!isPermitted) {
            StringBuffer sb = new StringBuffer();
            sb.append(Messages.getMessage(150672));
            for (String notPermittedFile : notPermittedFiles) {
                sb.append("\n" + notPermittedFile);
            }
            JOptionPane.showMessageDialog(MainApp.mainFrame, sb.toString(), Messages.getMessage(150673), JOptionPane.ERROR_MESSAGE);
        }
        return isPermitted;
    }

    /**
     * Adds a new button listener on each call, relabels FINISH with message 150076, sends the
     * remaining fixed button events, and re-registers the page listener only if none exists yet.
     */
    public void setupWizardButtons() {
        addButtonListener(new DefaultWizardButtonListener());
        fireButtonEvent(3303, "FINISH", Messages.getMessage(150076));
        fireButtonEvent(3299, "FINISH");
        fireButtonEvent(3299, "BACK");
        fireButtonEvent(3300, "NEXT");
        if(pl == null){
            setupPageListener();
        }
    }
    
    /**
     * The listener goes into this page's own listener list, where the wizard delivers page events.
     * Only event 3199 is handled.
     */
    private void setupPageListener(){
        pl = new PageListener() {
            
            @Override
            public void pageEventFired(PageEvent pageEvent) {
                if(pageEvent.getID() == 3199){
                    // Allows the run action to proceed again after the user comes back to this
                    // page.
                    runButtonClicked = false; // when came backed to current page, so doAction() should be run if click the run button 
                    if(!buhasUserEdited) {
                        // The guard brackets the rewrite so the setText calls inside do not set
                        // buhasUserEdited.
                        isSetNewJobNameCalled = true;
                        setNewJobNameAndDesc();
                        isSetNewJobNameCalled = false;
                    }
                    // The sample list is rebuilt on every entry, even when the user's name and
                    // description are kept.
                    setTextPanel();
                }
            }
        };
        this.listenerList.add(PageListener.class, pl);
    }

    /**
     * ButtonListener for defining actions within the Wizard.
     */
    public class DefaultWizardButtonListener implements ButtonListener {

        public DefaultWizardButtonListener() {
        }

        /**
         * Fired when a button (or menu item) was clicked/selected.
         *
         * @param buttonEvent ButtonEvent reference
         */
        public void buttonEventFired(ButtonEvent buttonEvent) {
            // Acts only on FINISH events whose source page is titled with the "SUMMARY" message.
            // It takes the first ButtonPanel among that page's button listeners and gives it a
            // trailing flow layout. The button whose text is literally "FINISH" is then rebound to
            // doAction with a new icon, label and size.
            if (buttonEvent.getButtonName().equals("FINISH")) {
                // The event source must be a DefaultWizardPage; any other source would fail this
                // cast.
                DefaultWizardPage wizardPage = (DefaultWizardPage) buttonEvent.getSource();
                if (wizardPage.getTitle().equals(Messages.getMessage("SUMMARY"))) {
                    ButtonPanel buttonPanel = null;
                    for (ButtonListener bl : wizardPage.getListeners(ButtonListener.class)) {
                        if (bl instanceof ButtonPanel) {
                            buttonPanel = (ButtonPanel) bl;
                            buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
                            break;
                        }
                    }
                    if (buttonPanel != null) {
                        for (int i = 0; i < buttonPanel.getComponentCount(); i++) {
                            Component c = buttonPanel.getComponent(i);
                            if (c instanceof JButton) {
                                JButton btn = (JButton) c;
                                if (btn.getText().equals("FINISH")) {
                                    // Every existing action listener is removed so that a click
                                    // runs only the bound doAction action.
                                    ActionListener[] pl = btn.getActionListeners();
                                    for (ActionListener actionListener : pl) {
                                        btn.removeActionListener(actionListener);
                                    }
                                    ApplicationContext context = Application.getInstance().getContext();
                                    // Here this is the listener instance, whose class declares the
                                    // @Action method doAction, so the action-map lookup finds it.
                                    btn.setAction(context.getActionMap(this).get("doAction"));
                                    btn.setIcon(new ImageIcon(GPRIcon.class.getResource("jideIcons/ButtonArrowBRight-16x16.png")));
                                    btn.setText(Messages.getMessage(150076));
                                    btn.setPreferredSize(new Dimension(130, 35));
                                }
                            }
                        }
                    }
                }
            }
        }
        
        @Action
        public Task doAction() {
            // A second click after a successful submission is ignored until the page is entered
            // again.
            if(runButtonClicked){
                return null;
            }
            // Trimming first means a name of only spaces counts as empty.
            if(jobName.getText().trim().isEmpty()) {
                JOptionPane.showMessageDialog(null, Messages.getMessage(
                        150502),
                Messages.getMessage(150198),
                        JOptionPane.ERROR_MESSAGE);
                        setAllowClosing(false);                 
                        return null;
            }   
            // Check for special characters in the name 
            if(GenePanelUtility.checkSpecialCharsInName(jobName.getText())){
                String specialCharInName =  GenePanelUtility.getSpeacialCharsInName(jobName.getText());
                 JOptionPane.showMessageDialog(null, 
                         Messages.getMessage(150503) +specialCharInName,
                         Messages.getMessage(150198),
                         JOptionPane.ERROR_MESSAGE);
                 setAllowClosing(false);
                return null;
            }
            if (GenePanelUtility.checkForIncorrectLengthOfName(jobName.getText())) {
                JOptionPane.showMessageDialog(null,
                        Messages.applyPattern(150701, new Object[] { "50" }),
                        Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
                setAllowClosing(false);
                return null;
            }
            
            if(!validateSelectedDataFilePermission()){
                return null;
            }
            // Fetches every existing job name and compares the trimmed name with exact,
            // case-sensitive matching. A null list from the DAO is treated as having no
            // duplicates.
            IGPRFactory factory = MostUsedBeans.getIgprFactoryInstance();
            IGPREntityDao dao = factory.getGPREntityDao("JobDao");
            Map<String, String> whereDaoConditionMap = new HashMap<String, String>();

            whereDaoConditionMap.put("COLUMN_NAME", "SELECT_JOBNAME_FROM_JOB_SUMMARY_TABLE");
            // The cast requires the DAO to return an ArrayList for this query.
            ArrayList<String> jobRefList = (ArrayList<String>) dao.getEntityByColumn(whereDaoConditionMap);
            boolean isJobNameAlreadyExist = false;
            if (jobRefList != null && jobRefList.contains(jobName.getText().trim())) {
                isJobNameAlreadyExist = true;
            }
            if (isJobNameAlreadyExist) {
                JOptionPane.showMessageDialog(null, Messages.getMessage(150988), Messages.getMessage(150198),
                        JOptionPane.ERROR_MESSAGE);

                setAllowClosing(false);
                return null;
            }
            
            // Collect the selected analysis methods that no longer exist in the database
            String unForseenUnAvaiableMeteds="";
            for (SureCallDataFile sureCallDataFile : SureCallDataFile.wizardDataMapper.getAllSelectedDataFiles()) {
            IGPREntityDao analysisMethodDao = factory.getGPREntityDao("AnalysisMethodDao");
            Map<String, String> whereConditionDaoMap = new HashMap<String, String>();
            String selectedAnalysisMethodName= (String)sureCallDataFile.get("SELECTED_ANAYSIS_METHOD");
              whereConditionDaoMap.put("workflow_name", selectedAnalysisMethodName);

              ArrayList<?> analysisMethods = (ArrayList<?>) analysisMethodDao.getEntityByColumn(whereConditionDaoMap);
              if((analysisMethods == null)||(analysisMethods.isEmpty())){
                  unForseenUnAvaiableMeteds += selectedAnalysisMethodName+", ";
              }
            }
            if((unForseenUnAvaiableMeteds != null) && (!unForseenUnAvaiableMeteds.trim().isEmpty())){
                // Cutting at the last comma drops the trailing ", ", so "M1, M2, " is shown as
                // "M1, M2".
                JOptionPane.showMessageDialog(null, Messages.applyPattern(150995, new String[] { unForseenUnAvaiableMeteds.substring(0, unForseenUnAvaiableMeteds.lastIndexOf(",")) }), Messages.getMessage(150198),
                        JOptionPane.ERROR_MESSAGE);
                setAllowClosing(false);
                // Sends the user back to the page titled "Import Samples" so the sample and method
                // selection can be changed.
                Wizard.wizard.setCurrentPage("Import Samples");
                return null;
            }
      
            SureCallDataFile.reSetInstaceCounter();
            // The flag is set before the task is created so that a click arriving meanwhile
            // returns at the first check.
            runButtonClicked = true;
            InformationPanel.this.setAllowClosing(true);
            // Clearing the flag lets the next page entry write a fresh default name again.
            buhasUserEdited = false;
            CommandManager commandManager = MostUsedBeans.getCommandManager();
            // The command receives the trimmed name and description plus a tab index of 2.
            HashMap<String, Object> contextMap = new HashMap<String, Object>();
            contextMap.put("JOB_NAME_IN_UI", jobName.getText().trim());
            contextMap.put("JOB_DEC", jobDesc.getText().trim());
            contextMap.put("NEXT_SELECTED_TAB_INDEX", 2);
            // The Task returned from an @Action method is run by the Swing Application Framework's
            // action machinery.
            return (Task)commandManager.getCommandTask("SubmitJob", contextMap);
        }
    }

}

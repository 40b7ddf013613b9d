/*
 * Builds the sample review tab: a filterable, paged job table with buttons that open the job
 * console, the triage viewer and QC metrics, re-analyze, re-annotate, cancel or upload jobs, plus
 * a hot key that opens a job folder. Each button is bound through the application ActionMap to an
 * @Action method. That method checks the rows ticked in the NewGenePanelReviewTableModel, reads
 * the job folder, fills a command context map and returns a CommandTask from the CommandManager.
 * The table, dialog, menu panel, connection and factory are injected through setters before init,
 * which lays out the panels and may start the RefreshUI polling thread. That thread, refresh and
 * the cancel post action share oldDate, the last seen database timestamp, to decide when the table
 * reloads.
 */
package com.telvizo.genepanel.ui.view;

import com.telvizo.auth.utility.AuthUtility;
import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.framework.main.MainApp;
import com.telvizo.framework.thread.TriageCloseUpdateThread;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.constants.IJobStatusConstants;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.entities.dao.IConnectionUtil;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.job.AnalysisType;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.job.util.MutationJobUtil;
import com.telvizo.genepanel.proxy.ProxyUtil;
import com.telvizo.genepanel.tableModel.NewGenePanelReviewTableModel;
import com.telvizo.genepanel.ui.dialog.ShowHideAttributeDialog;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.ui.tables.GenePanelReviewTable;
import com.telvizo.genepanel.ui.util.WorkflowInfoUtil;
import com.telvizo.genepanel.ui.utility.TriageUtil;
import com.telvizo.genepanel.ui.viewer.FileType;
import com.telvizo.genepanel.ui.wfpanel.listener.HotKeyListener;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.BrowserLauncher;
import com.telvizo.genepanel.utility.GenePanelDateUtil;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.ISureCallDataFile;
import com.telvizo.genepanel.utility.JobContextProperties;
import com.telvizo.genepanel.utility.JobUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineProcessUtil;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.ReferenceUtil;
import com.telvizo.genepanel.utility.SCDataNotAccessibleException;
import com.telvizo.genepanel.utility.SCFileLock;
import com.telvizo.genepanel.utility.SampleWizardDataMapper;
import com.telvizo.mutation.application.SureCallJobArguements;
import com.telvizo.utils.GenomeTriageUtil;
import com.telvizo.utils.SureCallJobArguementUtil;
import com.jidesoft.filter.Filter;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.FilterableTableModelEvent;
import com.jidesoft.grid.FilterableTableModelListener;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.paging.PageNavigationBar;
import com.jidesoft.swing.StyledLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;
import org.springframework.beans.BeansException;

/** The Class GenePanelReviewTab. */
public class GenePanelReviewTab extends TabPanel implements HotKeyListener {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;
    /** The console button. */
    private GPRButton consoleButton = new GPRButton(Messages.getMessage(150120));

    /**
     * Manual refresh button. getButtonPanel adds it only when the REFRESH_REVIEW_TAB property is
     * not true, which is exactly when RefreshUI does not start its polling thread.
     */
    private GPRButton refreshButton = new GPRButton(Messages.getMessage(150135));

    /** The review button. */
    private GPRButton reviewButton = new GPRButton(Messages.getMessage(150121));
    /** The report button. */
    GPRButton reportButton = new GPRButton(Messages.getMessage(150122));
    
    /** The re-analyze button. */
    private GPRButton reAnalyzeButton = new GPRButton(Messages.getMessage(151743));

    /** The re-annotate button. */
    private GPRButton reAnnotateButton = new GPRButton(Messages.getMessage(152552));
    /** The qc metric button. */
    private GPRButton qcMetricButton = new GPRButton(Messages.getMessage("QC_METRICS"));
    /** The clear Filter button. */
    private GPRButton clearFilterBtn = new GPRButton(Messages.getMessage(150127));
    
    /** The send to Cartagenia button. */
    private GPRButton sendToCartagenia = new GPRButton(Messages.getMessage(152512));
    
    /** The filter. */
    private HashMap<Integer, Filter> filter = new HashMap<Integer, Filter>();

    /** The UI refresh. */
    RefreshUI refreshUI;

	/**
	 * Column chooser dialog, injected through its setter; the show/hide button listener
	 * dereferences it on every click, so it must be set before that button is used.
	 */
	private ShowHideAttributeDialog showHideAttributeDialog;

	/**
	 * Main tab pane that the polling thread reads to learn which tab is selected; it must be set
	 * before init whenever polling is switched on.
	 */
	private MainMenuPanel mainMenuPanel;

	/**
	 * Source of the database timestamp that the polling thread compares with oldDate on each pass.
	 */
	private IConnectionUtil dbConnection;

	/**
	 * DAO factory used to find the user's running job and analysis methods. init also hands it to
	 * the triage close thread, so it must be injected before init.
	 */
	private IGPRFactory gprFactory;
    
    
    /** The applied filters. */
    @SuppressWarnings("serial")
    private ArrayList<String> appliedFilters = new ArrayList<String>() {
        // Joins the column names with ", " for the applied-filter label. Example: [Status, Sample
        // ID] builds "Status, Sample ID, " and is cut at the last comma to "Status, Sample ID".
        // With no entries lastIndexOf returns -1 and substring throws, so the filter listener
        // calls this only while the list holds at least one name.
        @Override
        public String toString() {
            String s = "";
            for (String filter : this) {
                s = s + filter + ", ";
            }
            return s.substring(0, s.lastIndexOf(","));
        }
    };

    /** The review table. */
    private GenePanelReviewTable reviewTable;

	/**
	 * Opens the column show/hide dialog; it is created and wired in getFilterInfoPanel.
	 */
	private GPRButton showHideBtn;
    /** The applied filters lbl. */
    private StyledLabel appliedFilterLbl = new StyledLabel();
    /** The filters. */
    private StyledLabel filters = new StyledLabel();
    /** The filterpanel. */
    private GPRPanel filterPanel = new GPRPanel();

    /** The pagenavigationpanel. */
    private GPRPanel pagenavigationPanel = new GPRPanel(new GridBagLayout());

    /** The oldDate. */
    Date oldDate = null;
    /** The applied filter len. */
    protected int appliedFilterLen = Messages.getMessage(150123).length();
    /** The no filter len. */
    protected int noFilterLen = this.getNO_FILTER_MESSAGE().length();
    /** The doubleclicked. */
    private boolean doubleclicked;
    /** The rowdoubleclicked. */
    private int rowDoubleClicked;
    /** The stopAutoRefresh. */
    boolean stopAutoRefresh = false;
    /** The hotkey combination. */
    private String hotKeyCombination = "";

    /**
     * Constructor.
     *
     * @param tabName the tab name
     * @param tabTitle the tab title
     * @param tabIcon the tab icon
     */
    public GenePanelReviewTab(String tabName, String tabTitle, String tabIcon) {
        super(tabName, tabTitle, tabIcon);
        // Updates the stored status of interrupted jobs once, when the tab object is built, before
        // init loads the table.
        PipelineProcessUtil.updateStatusForInterruptedJobs();
        // Starting point for the polling thread: only database timestamps later than this moment
        // trigger a reload, unless the user leaves the tab and comes back.
        oldDate = new Date();
    }

    /**
     * Inits the.
     */
    public void init() {
        // reviewTable must already be injected through setReviewTable. It is initialised first,
        // before the panels below read its filter field, model, table panel and page navigation
        // bar.
        reviewTable.init();
        setLayout(new GridBagLayout());
        // Four rows stacked in one column: description (row 0), filter info (row 1), the table
        // (row 2) and the buttons (row 3). The table is the only row with vertical weight 1.0, so
        // it takes all extra height when the tab grows.
        add(getDescriptionPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, new Insets(0, 7, 5, 7), 5, 0));
        add(getFilterInfoPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 7, 0, 5), 5, 0));
        add(reviewTable.getTablePanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(6, 7, 0, 7), 5, 0));
        add(getButtonPanel(), new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(0, 7, 0, 9), 5, 0));
        setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.gray));
        // RefreshUI.run starts the polling thread only when REFRESH_REVIEW_TAB is true. Otherwise
        // no thread runs and the manual refresh button added in getButtonPanel takes its place.
        refreshUI = new RefreshUI(reviewTable);
        refreshUI.run();
        // Starts TriageCloseUpdateThread on a new thread with the factory injected at this point;
        // no reference to the thread is kept.
        new Thread(new TriageCloseUpdateThread(gprFactory)).start();

    }

    /**
     * Method to create the Description Panel.
     *
     * @return the description panel
     */
    private static JPanel getDescriptionPanel() {
        return SureCallViewUtils.createDescriptionBoxes(Messages.getMessage(150432), null);
    }

    /**
     * Gets the filter info panel.
     *
     * @return the filter info panel
     */
    public GPRPanel getFilterInfoPanel() {
        GPRPanel panel = null;

        showHideBtn = new GPRButton(Messages.getMessage(150125));
        showHideBtn.setIcon(new ImageIcon(GPRIcon.class.getResource("jideIcons/show-hide.png")));
        showHideBtn.setMnemonic(KeyEvent.VK_SLASH);
        
        GPRButton cancelButton = new GPRButton(Messages.getMessage(150126));
        cancelButton.setToolTipText(Messages.getMessage(150509));
        // None of the filter-row buttons can take focus, so clicking them does not pull keyboard
        // focus away from the component that held it.
        showHideBtn.setFocusable(false);
        cancelButton.setFocusable(false);
        getClearFilterBtn().setFocusable(false);
        // Clear Filter starts disabled. The filter model listener enables it when a column filter
        // appears and disables it again when the last one is removed.
        getClearFilterBtn().setEnabled(false);
        getClearFilterBtn().setMnemonic(KeyEvent.VK_L);
        
        appliedFilterLbl.setText(Messages.getMessage(150123));

        Font font = getFilters().getFont();
        getFilters().setFont(font.deriveFont(Font.BOLD));
        getFilters().setText(getNO_FILTER_MESSAGE());

        // adding Applied Filter Panel
        getFilterPanel().add(appliedFilterLbl);
        getFilterPanel().add(getFilters());
        getFilterPanel().add(getClearFilterBtn());
        
        // Attaches the listener that keeps appliedFilters, the column-to-Filter map and the label
        // text in step with the column filters of the table's FilterableTableModel.
        setFilterModelListener();
        QuickTableFilterField tf = reviewTable.getFilterField();
        // The Swing Application Framework builds this ActionMap from the @Action methods of this
        // object, keyed by method name, so the key "cancelJob" binds the button to cancelJob().
        ActionMap actionMap = Application.getInstance().getContext().getActionMap(this);

        cancelButton.setAction(actionMap.get("cancelJob"));
        // setAction replaces the button text with the action's own name, so the label and mnemonic
        // are set again after it.
        cancelButton.setText(Messages.getMessage(150126));
        cancelButton.setMnemonic(KeyEvent.VK_D);
        
        panel = new GPRPanel(new GridBagLayout());
        panel.add(getFilterPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // The quick filter field sits right of the applied-filter panel, with internal padding of
        // 30 by 11 pixels to make it wider and taller than its preferred size.
        panel.add(tf, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 30, 11));
        panel.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        panel.add(showHideBtn, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        
        // Resets the table's filters, the label and the list of applied names, then disables the
        // button until a new filter is set.
        getClearFilterBtn().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                getReviewTable().cleanFilter();
                getFilters().setText(getNO_FILTER_MESSAGE());
                getAppliedFilters().clear();
                getClearFilterBtn().setEnabled(false);
            }
        });
        
        showHideBtn.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				
				try {
					// Loads the visible and hidden state from the REVIEW_TABLE_COLUMN_PROP setting
					// before the dialog is shown; its outcome is read as soon as view() returns.
					showHideAttributeDialog.setVisibleInvisibleColumns("REVIEW_TABLE_COLUMN_PROP");
					showHideAttributeDialog.view();
					
					// Only when the dialog was not dismissed with its close button: oldDate is
					// renewed, the data reloaded, the navigation bar re-added and the filter
					// listener attached to whichever FilterableTableModel the table wraps now.
					if (!showHideAttributeDialog.isClosedButtonClicked()) {
		                oldDate = new Date();
						getReviewTable().reloadData();
		                getPagenavigationpanel();
		                setFilterModelListener();
					}
				} catch (Exception e2) {
					// Any failure from the dialog or the reload is only printed, so the tab stays
					// usable afterwards.
					e2.printStackTrace();
				}
			}
        });

        return panel;

    }

    /**
     * Sets the filter model listener.
     */
    void setFilterModelListener() {
        // The table model may be wrapped in several JIDE layers; getActualTableModel unwraps to
        // the FilterableTableModel layer, and column names are read from that same layer.
        final TableModel model = TableModelWrapperUtils.getActualTableModel(reviewTable.getModel(), FilterableTableModel.class);
        FilterableTableModel filterableTableModel = (FilterableTableModel) model;
        filterableTableModel.addFilterableTableModelListener(new FilterableTableModelListener() {
            public void filterableTableModelChanged(FilterableTableModelEvent e) {
                FilterableTableModel source = (FilterableTableModel) e.getSource();
                // Events with a negative column index name no single column and are ignored
                // entirely.
                int columnIndex = e.getColumn();

                if (columnIndex >= 0) {
                    String column = model.getColumnName(columnIndex);

                    // hasFilter true means this column now has a filter. Example: filtering on
                    // Status adds "Status" to the list and its Filter under the column index once;
                    // a later event for the same column changes neither, because the name is
                    // already listed.
                    if (source.hasFilter(columnIndex)) {
                        getClearFilterBtn().setEnabled(true);
                        // adds a filter to Applied Filters only if not already added
                        // adds a filter and Filter object to filter if not already added.
                        if (!getAppliedFilters().contains(column)) {
                            getAppliedFilters().add(column);
                            getFilter().put(columnIndex, e.getFilter());

                        }
                    } else if (getAppliedFilters().contains(column)) {
                        // code to remove filter
                        getAppliedFilters().remove(column);
                        // The name list is keyed by column name and the map by column index, so
                        // each one is cleaned up on its own.
                        if (getFilter().containsKey(columnIndex)) {
                            getFilter().remove(columnIndex);
                        }
                    }
                    // The label shows the joined names while any filter remains. When the last one
                    // is gone it returns to the no-filter text and Clear Filter is disabled again.
                    if (getAppliedFilters().size() > 0) {
                        // Setting the label applied filter and its details
                        getFilters().setText(getAppliedFilters().toString());

                    } else {
                        getFilters().setText(getNO_FILTER_MESSAGE());
                        getClearFilterBtn().setEnabled(false);
                    }
                }

            }
        });
    }

    /**
     * Gets the button panel.
     *
     * @return the button panel
     */
    private GPRPanel getButtonPanel() {
        // Fills pagenavigationPanel with the table's current navigation bar before the panel is
        // placed in the layout.
        getPagenavigationpanel();
        GPRPanel panel = null;
        
        panel = new GPRPanel(new GridBagLayout());

        // The navigation bar starts at column 0 and takes all the horizontal weight, which pushes
        // the action buttons, starting at column 2, to the east side.
        GridBagConstraints gridBagConstraints = new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
        panel.add(pagenavigationPanel, gridBagConstraints);
        
        GridBagConstraints c1 = new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0);        
        GridBagConstraints c = new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0);
        
        panel.add(sendToCartagenia, c1);
        panel.add(qcMetricButton, c);
        // c is reused: gridx is bumped before each add, so the QC, console, review, re-analyze and
        // re-annotate buttons land in columns 3 to 7.
        c.gridx++;
        panel.add(getConsoleButton(), c);
        c.gridx++;
        panel.add(getReviewButton(), c); 
        c.gridx++;
        panel.add(reAnalyzeButton, c);
        c.gridx++;
        panel.add(reAnnotateButton,c);

        
        // Boolean.valueOf gives false for a missing property or any text other than "true", so the
        // manual refresh button is shown unless polling is switched on.
        if (!Boolean.valueOf(PipelineUtil.getProperty("REFRESH_REVIEW_TAB"))) {
            GridBagConstraints refreshGridConstraints = new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0);
            panel.add(refreshButton, refreshGridConstraints);
        }
        
        // Each button is bound to the @Action method of the same name. Texts are set again after
        // setAction because the action brings its own name as button text.
        ActionMap actionMap = Application.getInstance().getContext().getActionMap(this);
        getConsoleButton().setAction(actionMap.get("showConsoleDialog"));
        getReviewButton().setAction(actionMap.get("showTriageDialog"));
        reportButton.setAction(actionMap.get("showReportDialog"));

        getConsoleButton().setText(Messages.getMessage(150120));
        getReviewButton().setText(Messages.getMessage(150121));
        reportButton.setText(Messages.getMessage(150122));
        
        
        // Manual refresh goes straight to the table and, unlike refresh(), leaves oldDate
        // untouched.
        refreshButton.addActionListener(new ActionListener() {
        	
        	@Override
        	public void actionPerformed(ActionEvent e) {
				getReviewTable().refresh();
			}
		});
        reAnalyzeButton.setAction(actionMap.get("reAnalyze"));
        reAnalyzeButton.setText(Messages.getMessage(151743));
        
        reAnnotateButton.setAction(actionMap.get("reAnnotate"));
        reAnnotateButton.setText(Messages.getMessage(152552));

        qcMetricButton.setAction(actionMap.get("qcMetrics"));
        qcMetricButton.setText(Messages.getMessage("QC_METRICS"));
        
        sendToCartagenia.setAction(actionMap.get("cartageniaUpload"));
        sendToCartagenia.setText(Messages.getMessage(152512));

        // Keyboard mnemonics Q, J, V, Z and N, in addition to D, L and slash, which are set on the
        // filter row.
        qcMetricButton.setMnemonic(KeyEvent.VK_Q);
        getConsoleButton().setMnemonic(KeyEvent.VK_J);
        getReviewButton().setMnemonic(KeyEvent.VK_V);
        reAnalyzeButton.setMnemonic(KeyEvent.VK_Z);
        reAnnotateButton.setMnemonic(KeyEvent.VK_N);
        return panel;
    }

    /**
     * Show console dialog.
     *
     * @return the task
     */
    @Action
    public Task showConsoleDialog() {
        // Routes through performAction with the console button's label text; performAction
        // compares against exactly this text to choose its console branch.
        return performAction(Messages.getMessage(150120));
    }

    /**
     * Show review dialog.
     *
     * @return the task
     */
    @Action
    public Task showTriageDialog() {
        // Same route as the console action; the review label text makes performAction open one of
        // the triage viewers.
        return performAction(Messages.getMessage(150121));
    }

    /**
     * Show report dialog.
     *
     * @return the task
     */
    @Action
    public Task showReportDialog() {
        return performAction(Messages.getMessage(150122));
    }
    
    /**
     * For reanalyze the job check the wizard type of sample.
     * Asks whether to discard wizard data of another type before switching.
     */
    private boolean checkPreviousType(String requiredType,HashMap<String,Object>commandContext) {
    	
    	 Wizard wiz = (Wizard)MainApp.getSpringAppContext().getBean("wizard");
         // When the static Wizard.wizard is null the check passes at once, and the mapper's
         // current type is not changed.
         if (Wizard.wizard==null) return true;
         String type = SampleWizardDataMapper.getInstance().getCurrentType();
         // A prompt appears only when a type is requested, it differs from the mapper's current
         // type and the mapper holds data. Example: current TRIO_SELECTED with saved rows and
         // required TUMOR_SELECTED asks. Yes clears the data, records DISCARD in the context and
         // switches type. No restores the old type and returns false, so the caller builds no
         // task.
         if (!requiredType.equals("") && !type.equals(requiredType) && SampleWizardDataMapper.getInstance().getDataSize()>0) {
             int selectedOption = JOptionPane.showConfirmDialog(null, Messages.getMessage(151746), Messages.getMessage(150594), JOptionPane.YES_NO_OPTION);
             if (selectedOption==JOptionPane.YES_OPTION) {
                 commandContext.put("DISCARD", Boolean.TRUE);
                 SampleWizardDataMapper.getInstance().clearAllData();
                 SampleWizardDataMapper.getInstance().setCurrentType(requiredType);
             }
             else {
                 SampleWizardDataMapper.getInstance().setCurrentType(type);
                 return false;
             }
             
         }
         // Reached when no prompt was needed or the user agreed; the mapper's type always ends as
         // the required one on this path.
         SampleWizardDataMapper.getInstance().setCurrentType(requiredType);
         return true;
    }

    /**
     * Uploads the selected jobs to Cartagenia.
     *
     * @return the task
     */
    @Action
	public Task cartageniaUpload() {
		// Two selections must both exist: a highlighted table row and at least one row in the
		// model's isSelected list. Only the rows in that list are uploaded.
		int[] selectedRows = getReviewTable().getSelectedRows();
		final ArrayList<Object> listOfJobFolders = new ArrayList<>();
		NewGenePanelReviewTableModel svTableModel = (NewGenePanelReviewTableModel) TableModelWrapperUtils.getActualTableModel(getReviewTable().getModel(),
				NewGenePanelReviewTableModel.class);
		ArrayList<Integer> listOfSelectedRows = svTableModel.getIsSelected();
		/*
		 * validate selection of rows in table
		 */
		if (selectedRows.length == 0 || listOfSelectedRows.size() == 0 ) {
			JOptionPane.showMessageDialog(null, Messages.getMessage(150528));
			return null;
		}
		
		JobArguments jobArgument = null;
		// Every listed row must be Signed Off or Reviewed (status column 4). The first other
		// status shows a message and cancels the whole upload before any command is built.
		for (int i : listOfSelectedRows) {
			String jobStatus = (String) svTableModel.getValueAt(i, 4);
			if (!(jobStatus.equals("Signed Off") || jobStatus.equals("Reviewed"))) {
				JOptionPane.showMessageDialog(null, Messages.getMessage(152574));
				return null;
			}
			// Sample id comes from model column 3 and the job id from the table's job id lookup;
			// together they locate the job output folder.
			String sampleId = (String) svTableModel.getValueAt(i, 3);
			String jobId = (String) getReviewTable().getJobID(i, 0);
			
			// A folder that cannot be read is printed and skipped, so the upload may cover fewer
			// folders than rows were ticked.
			try {
				jobArgument = JobUtil.getSureCallDataFileFromJobFolder(PipelineUtil.getJobOutPutFolderPathFor(jobId, sampleId));
				listOfJobFolders.add(jobArgument.getJobFolder());
			} catch (SCDataNotAccessibleException e) {
				e.printStackTrace();
			}

		}
		// The paired-CNV check uses jobArgument as the loop left it, that is, the last folder that
		// was read.
		boolean isPairCnv = PipelineUtil.IsPairCNV(jobArgument);
		int POptionProcess = 0;
		// For a paired CNV job the user must confirm a warning, and answering no returns null with
		// nothing uploaded. Other jobs go on without a prompt.
		if (isPairCnv && JOptionPane.showConfirmDialog(MainApp.mainFrame, Messages.getMessage(152695), Messages.getMessage(150240),
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
			POptionProcess = 1;
		}
		if(POptionProcess == 0 && isPairCnv)
			return null;
		
		HashMap<String, Object> commandContext = new HashMap<>();
		CommandManager cm = MostUsedBeans.getCommandManager();
		commandContext.put( "SELECTED_JOB_FOLDERS",listOfJobFolders );
		
		// Connection settings are copied entry by entry into a new Properties object, so the
		// command gets the values as they stand at this moment.
		Properties connectionIDs = new Properties();
		connectionIDs.putAll(CartageniaConnectionSettingPanel.getProperties());
		commandContext.put("PROPERTIES", connectionIDs);
		
		commandContext.put("PARENT", MainApp.mainFrame);
		CommandTask task  = cm.getCommandTask("uploadToCartageniaWorker", commandContext);
		

		/*
		 * clearing all the selections
		 */
		for (int row : listOfSelectedRows) {
			// Tick flags and the selection list are cleared before the task is returned. The
			// framework then runs the returned Task, so the table shows no ticked rows while the
			// upload runs.
			svTableModel.getIsCheck().set(row, Boolean.FALSE);
		}
		listOfSelectedRows.clear();
		return (Task) task;
	}
    
    /**
     * Opens the QC metrics viewer for the selected job.
     *
     * @return the task
     */
    @Action
    public Task qcMetrics() {
        String jobId = null, sampleId = null;
        // With no highlighted row or no ticked row, the current user's running job is looked up
        // and its row, if the table shows it, is added to the ticked list. Without such a row the
        // no-selection message ends the action.
        int selectedRow = getReviewTable().getSelectedRow();
        JobArguments jobArgument = null;
        AbstractSureCallDataFile sureCallDataFile = null;
        NewGenePanelReviewTableModel svTableModel = (NewGenePanelReviewTableModel) TableModelWrapperUtils.getActualTableModel(getReviewTable().getModel(),
                NewGenePanelReviewTableModel.class);
        ArrayList<Integer> listOfSelectedRows = svTableModel.getIsSelected();
        /*
         * validate selection of rows in table
         */
        if (selectedRow == -1 || listOfSelectedRows.size() == 0) {
            boolean flag = false;

            String userID = MostUsedBeans.getUserInfo().getId();
            IGPRFactory factory = gprFactory;
            IGPREntityDao dao = factory.getGPREntityDao("JobDao");
            // The DAO query returns the job id of the user's running job. Rows are scanned from
            // the top and the first match is used.
            String jobIDForRunning = (String) dao.getEntityData(userID, "SELECT_JOB_ID_OF_RUNNING_JOB_FROM_JOB_SUMMARY_TABLE", null);
            for (int i = 0; i < getReviewTable().getRowCount(); i++) {
                if (getReviewTable().getJobID(i, 0).equals(jobIDForRunning)) {
                    listOfSelectedRows.add(i);
                    flag = true;
                    break;
                }
            }
            if (flag == false) {
                JOptionPane.showMessageDialog(null, Messages.getMessage(150528));
                return null;
            }

        }

        /*
         * validate single row selection for Metrics Viewer
         */
        if (listOfSelectedRows.size() > 1) {
            // QC metrics are shown for exactly one job at a time; more ticked rows stop here with
            // a message.
            JOptionPane.showMessageDialog(null, Messages.getMessage(151804));
            return null;
        }

        // Index 0 is the only entry here: either the ticked row or the running job row added
        // above.
        int selectedIndex = listOfSelectedRows.get(0);

        sampleId = (String) svTableModel.getValueAt(selectedIndex, 3);
        String analysisType = null;
        if (analysisType == null) {
            // Analysis type comes from model column 7; "AIO" changes where reference sample files
            // are looked up below.
            analysisType = (String) svTableModel.getValueAt(selectedIndex, 7);
        }

        jobId = (String) getReviewTable().getJobID(selectedIndex, 0);
        try {
        	// Reads the job's saved arguments from its output folder. An unreadable folder lands
        	// in the catch below with the same not-found message as a missing data file.
        	jobArgument = JobUtil.getSureCallDataFileFromJobFolder(PipelineUtil.getJobOutPutFolderPathFor(jobId, sampleId));
			
            ISureCallDataFile iSureCallDataFile = jobArgument.getSureCallDataFile();
            sureCallDataFile = (AbstractSureCallDataFile) iSureCallDataFile;
            if (iSureCallDataFile == null) {
            	JOptionPane.showMessageDialog(null, Messages.applyPattern(151803, new Object[] {sampleId}), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
                return null; // if sureCall data file not found cancel the node
            }
            AnalysisMethod analysisMethod = iSureCallDataFile.getAnalysisMethod();
            // QC output is expected only when the analysis method had the QC metric flag set. A
            // missing flag counts as false, as does any value other than "true" (case ignored).
            final Object qcFlag = analysisMethod.getParamHashMap().get(IParameters.QC_METRIC_FLAG);
            final boolean isQcRequested = qcFlag != null ? Boolean.parseBoolean((String) qcFlag) : false;
            if (!isQcRequested) {
                JOptionPane.showMessageDialog(null, Messages.getMessage(151805), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
                return null;
            }
            else {
                /*
                 * Every sample needs its QC metric properties file and its QC chart images.
                 */
                boolean stateQC = true;
                boolean isOldVerJob = false;
                if(PipelineUtil.versionComparator(jobArgument.getReleasedVersion(), "4.0.0.0") <= 0)
                	isOldVerJob = true;
                List<AbstractSureCallDataFile> dataList = (List<AbstractSureCallDataFile>) (List) iSureCallDataFile.getDataList();
                // Every sample id of every data entry needs both its QC properties file on disk
                // and its chart images. The first miss sets stateQC false and stops checking that
                // entry; any miss ends in the error below.
                for (AbstractSureCallDataFile mutDataFile : dataList) {
                    Boolean isMatchedNormal = false; 
                    String jobID = null;
                    String sampleID = null;
                    // For an AIO job without a matched normal, the reference job and sample ids
                    // come from the top-level data file's RefJoBID and RefSampleID properties, and
                    // every entry reuses them.
                    if(analysisType.equals("AIO")){
                    	isMatchedNormal = Boolean.valueOf(String.valueOf(sureCallDataFile.getSampleProperties().get("IS_MATCHED_NORMAL")));
                    	if(!isMatchedNormal){
                    		jobID = (String) sureCallDataFile.getSampleProperties().get("RefJoBID");
                    		sampleID = (String) sureCallDataFile.getSampleProperties().get("RefSampleID");
                    	}
                    	
                    }
                    for (String fileName : (List<String>) (List) mutDataFile.getSampleIDs()) {
                        String jobContextDir = PipelineUtil.getJobOutPutFolderPathFor(jobId, fileName);
                        String propertiesFileName;
                        Boolean isImageAvailable ;	
                        // Reference samples of such a job take their files from the reference job;
                        // every other sample uses this job's folder and its own id.
                        if(analysisType.equals("AIO") && isMatchedNormal == false && mutDataFile.getSampleProperties().get("SAMPLE_TYPE").equals("Reference")){                            
                            propertiesFileName = ReferenceUtil.getQCMetricPropertiesFilePath(jobID, sampleID, sampleID);
                            isImageAvailable = PipelineUtil.isQCChartImagesAreAvailable(jobID, jobContextDir, sampleID);
                        }else{                        
                        	 propertiesFileName = ReferenceUtil.getQCMetricPropertiesFilePath(jobId, jobContextDir, fileName);
                             isImageAvailable = PipelineUtil.isQCChartImagesAreAvailable(jobId, jobContextDir, fileName);
                        }
                        
                       // Old-version jobs replace the image result with a check by the entry's
                       // sampleName property, while keeping the properties-file path chosen above.
                       if(isOldVerJob)
                    	   isImageAvailable = PipelineUtil.isQCChartImagesAreAvailable(jobId, jobContextDir, mutDataFile.getSampleProperties().get("sampleName").toString());
                      
                        if (!(new File(propertiesFileName).exists() && isImageAvailable)) {                                                
                            stateQC = false;
                            break;
                        }
                    }
                }
                if (!stateQC) {
                    JOptionPane.showMessageDialog(null, Messages.getMessage(152410), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
                    return null;
                }
            }
        } catch (SCDataNotAccessibleException e) {        
            JOptionPane.showMessageDialog(null, Messages.applyPattern(151803, new Object[] {sampleId}), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
            return null;
        }
        // The QC viewer command gets the job arguments, the top-level data file and the job id.
        HashMap<String, Object> commandContext = new HashMap<>();
        CommandManager cm = MostUsedBeans.getCommandManager();
        commandContext.put("JOB_ARGUMENT", jobArgument);
        commandContext.put("sureCallDataFile", sureCallDataFile);
        commandContext.put("JOB_ID", jobId);
        CommandTask task = cm.getCommandTask("viewQCMetricDialog", commandContext);
        return (Task) task;
    }

    /**
     * Re-analyzes the selected jobs.
     *
     * @return the task
     */
    @Action
    public Task<?, ?> reAnalyze(){
    	    	
    	// Same selection rule as the upload: a highlighted row and at least one ticked row, with
    	// no running-job fallback.
    	int selectedRow = getReviewTable().getSelectedRow();
        NewGenePanelReviewTableModel svTableModel = (NewGenePanelReviewTableModel) TableModelWrapperUtils.getActualTableModel(getReviewTable().getModel(),
                NewGenePanelReviewTableModel.class);
        ArrayList<Integer> listOfSelectedRows = svTableModel.getIsSelected();

        /*
         * validate selection of rows in table
         */
        
        if (selectedRow == -1 || listOfSelectedRows.size() == 0) {        
        	JOptionPane.showMessageDialog(null, Messages.getMessage(150528));
            return null;
        }
        
        // Collects the data files that pass. Rows that are busy, have no data file or cannot be
        // read are reported and skipped; only a mix of analysis types cancels the whole action.
        List<AbstractSureCallDataFile> listOfJobArgumentRepeatJobs = new ArrayList<AbstractSureCallDataFile>();
        boolean isEqu = true;
    	// Each buffer starts with one newline, so a length above 2 means at least one " id\n" line
    	// was added. msg holds busy or data-less samples, errorMsgForAobrtedAndFailed unreadable
    	// folders, and errorMsgForRefNotAccurate samples whose reference was reset.
    	StringBuffer msg = new StringBuffer("\n");
    	StringBuffer errorMsgForAobrtedAndFailed = new StringBuffer("\n");
    	StringBuffer errorMsgForRefNotAccurate = new StringBuffer("\n");
    	String msgForPartialSampleAbortedOrFailed = "";
        if (isEqu) {
            int numberOfSelectedRWithAbortedOrFailed = 0;
            String selectedJobType = null;

            for (int i : listOfSelectedRows) {
                String sampleId = (String) svTableModel.getValueAt(i, 3);
                String jobId = (String) getReviewTable().getJobID(i, 0);
                String status = (String) svTableModel.getValueAt(i, 4);
                // The first ticked row fixes the analysis type. Any later row with another type in
                // column 7 cancels the whole action with a message.
                if (selectedJobType == null) {
                    selectedJobType = (String) svTableModel.getValueAt(i, 7);
                }
                if (!selectedJobType.equals(svTableModel.getValueAt(i, 7))) {
                    JOptionPane.showMessageDialog(null, Messages.getMessage(151745));
                    return null;
                }
                // Running, starting and waiting jobs are not re-analyzed; they are counted and
                // listed, then skipped.
                if ((status.equals(IJobStatusConstants.RUNNING_RENDERABLE)) || (status.equals(IJobStatusConstants.STARTING_RENDERABLE))
                        || (status.equals(IJobStatusConstants.WAITING_RENDERABLE))) {
                    numberOfSelectedRWithAbortedOrFailed++;
                    msg.append(" " + sampleId + "\n");
                    continue;
                }
               
			try {
				String previousJobOutputFolderPath = PipelineUtil.getJobOutPutFolderPathFor(jobId, sampleId);
				JobArguments jobArgument = JobUtil.getSureCallDataFileFromJobFolder(previousJobOutputFolderPath);
				   
				AbstractSureCallDataFile sureCallDataFile = (AbstractSureCallDataFile) jobArgument.getSureCallDataFile();
                // A folder with no data file is treated like a busy job: listed in msg, counted
                // and skipped.
                if (sureCallDataFile == null) {
                    numberOfSelectedRWithAbortedOrFailed++;
                    msg.append(" " + sampleId + "\n");
                    continue;
                }

	                    // Keep the current job status, job id, sample ids and folder of the source job
	                    sureCallDataFile.getSampleProperties().put("PREVIOUS_JOB_STATUS", status);
	                    // The source job's status, id, sample ids and folder path are stored in
	                    // the data file's sample properties, so they travel with it into the
	                    // re-analysis command.
	                    sureCallDataFile.getSampleProperties().put("OLD_RECORD_JOB_ID", jobId);
	                    sureCallDataFile.getSampleProperties().put("OLD_RECORD_SAMPLE_ID", sureCallDataFile.getSampleIDs());

	                    sureCallDataFile.getSampleProperties().put("OLD_RECORD_FOLDER_PATH",
							previousJobOutputFolderPath);
	                            
	                    
	                    // When the type equals message 151749, the chosen reference must exist and
	                    // have QC status Accept (case ignored). Otherwise the reference and design
	                    // name are blanked and every sample is listed in the reference warning,
	                    // but the job is still re-analyzed.
	                    if (selectedJobType.equalsIgnoreCase(Messages.getMessage(151749))) {
	                        ReferenceFile referenceFileByName = ReferenceUtil.getReferenceFileByName((String) sureCallDataFile.getSampleProperties().get("SELECTED_REFERENCE"));
	                        if (referenceFileByName == null || !referenceFileByName.getQCValidationStatus().equalsIgnoreCase("Accept")) {
	                           
	                            sureCallDataFile.getSampleProperties().put("SELECTED_REFERENCE", "");
	                            sureCallDataFile.getDesignInfo().put("DESIGN_NAME", "");
	                            for (String sampleID : (List<String>) (List) sureCallDataFile.getSampleIDs()) {
	                                errorMsgForRefNotAccurate.append(" " + sampleID + "\n");
	                            }

	                        }
	                    }
	                    else if (selectedJobType.equalsIgnoreCase("AIO") && !sureCallDataFile.getJobTypeName().equals("reanalysisAIOJob")
	                    		&& sureCallDataFile.getSampleProperties().get("RefJoBID") == null && sureCallDataFile.getSampleProperties().get("IS_MATCHED_NORMAL") != null
	                    		&& !(Boolean.valueOf(String.valueOf((Object) sureCallDataFile.getSampleProperties().get("IS_MATCHED_NORMAL"))))) {
	                        // The same reference check applies to AIO jobs that are not already
	                        // reanalysisAIOJob, have no RefJoBID, and record IS_MATCHED_NORMAL as
	                        // anything but true. These jobs use SELECTED_REFERENCE_AIO instead.
	                        ReferenceFile referenceFileByName = ReferenceUtil.getReferenceFileByName((String) sureCallDataFile.getSampleProperties().get("SELECTED_REFERENCE_AIO"));                    
	                        if (referenceFileByName == null || !referenceFileByName.getQCValidationStatus().equalsIgnoreCase("Accept")) {

	                            sureCallDataFile.getSampleProperties().put("SELECTED_REFERENCE_AIO", "");
	                            sureCallDataFile.getDesignInfo().put("DESIGN_NAME", "");
	                            for (String sampleID : (List<String>) (List) sureCallDataFile.getSampleIDs()) {
	                                errorMsgForRefNotAccurate.append(" " + sampleID + "\n");
	                            }

	                        }
	                    }

	                    // The released version is copied from the job arguments onto the data file
	                    // before it joins the list.
	                    sureCallDataFile.setReleasedVersion(jobArgument.getReleasedVersion());
	                    listOfJobArgumentRepeatJobs.add(sureCallDataFile);

		} catch (SCDataNotAccessibleException e) {
			errorMsgForAobrtedAndFailed.append(" " + sampleId + "\n");
		}
			
            }
                
            // Busy or data-less samples and reset references are joined into one message text.
            if (msg.length() > 2) {
                msgForPartialSampleAbortedOrFailed += Messages.applyPattern(151748, new Object[] {msg.toString()});
            }
            if (errorMsgForRefNotAccurate.length() > 2) {
                msgForPartialSampleAbortedOrFailed += Messages.getMessage(151957) + errorMsgForRefNotAccurate;
            }

            int infoOrErrorMsgType = JOptionPane.ERROR_MESSAGE;
            String title = Messages.getMessage(150198);

            // If at least one ticked row was neither busy nor data-less, the dialog is a warning;
            // if every row was skipped, it is an error.
            if (listOfSelectedRows.size() > numberOfSelectedRWithAbortedOrFailed) {
                infoOrErrorMsgType = JOptionPane.WARNING_MESSAGE;
                title = Messages.getMessage(150594);
            }
            // Unreadable folders override everything gathered so far: the text is replaced by the
            // unreadable list alone and shown as an error.
            if (errorMsgForAobrtedAndFailed.length() > 2) {
				msgForPartialSampleAbortedOrFailed = "";
				infoOrErrorMsgType = JOptionPane.ERROR_MESSAGE;
				title = Messages.getMessage(150198);
				msgForPartialSampleAbortedOrFailed += Messages.applyPattern(152463, new Object[] {errorMsgForAobrtedAndFailed.toString() });
			}

            // The dialog appears only when some text was gathered.
            if (msgForPartialSampleAbortedOrFailed.length() > 2) {
                JOptionPane.showMessageDialog(null, msgForPartialSampleAbortedOrFailed, title, infoOrErrorMsgType);
            }


            
            // When nothing is left to re-analyze, the message above is the only result.
            if (listOfJobArgumentRepeatJobs.size() == 0) {
                return null;
            }
            HashMap<String, Object> commandContext = new HashMap<>();
            // An empty wizard mapper list marks DISCARD in the context up front, before any type
            // check.
            if(SampleWizardDataMapper.getInstance().getList().size()==0)
                commandContext.put("DISCARD", Boolean.TRUE);
            // Maps the displayed type to a wizard type key: an exact match with the single-sample
            // text, otherwise a substring of the tumor-normal, trio or CNV text. Example: a type
            // equal to or contained in the trio method text becomes TRIO_SELECTED. An unmatched
            // type is passed on unchanged.
            if(selectedJobType.equals(Messages.getMessage("SINGLE_SAMPLE_ANALYSIS_METHOD")))
                selectedJobType = "SINGLE_ANALYSIS_SELECTED";
            else if(Messages.getMessage("TUMOR_NORMAL_ANALYSIS_METHOD").contains(selectedJobType))
            	selectedJobType = "TUMOR_SELECTED";
            else if(Messages.getMessage("TRIO_ANALYSIS_METHOD").contains(selectedJobType)){
            	selectedJobType = "TRIO_SELECTED";
            }else if(Messages.getMessage("CNV_ANALYSIS_METHOD").contains(selectedJobType)){
            	selectedJobType = "CNV_ANALYSIS_SELECTED";
            }
            // A refused type switch cancels here, before the selection is cleared, so the ticked
            // rows stay ticked.
            boolean previousType = checkPreviousType(selectedJobType,commandContext);
            if (!previousType)
            	return null;
            /*
             * clearing all the selections
             */
            for (int row : listOfSelectedRows) {
                svTableModel.getIsCheck().set(row, Boolean.FALSE);
            }
            listOfSelectedRows.clear();
            CommandManager cm = MostUsedBeans.getCommandManager();
            commandContext.put("SURE_CALL_DATA_FILES", listOfJobArgumentRepeatJobs);
            // ReAnalyzeCommand receives the data files under SURE_CALL_DATA_FILES, together with
            // any DISCARD flag set above.
            CommandTask task = cm.getCommandTask("ReAnalyzeCommand", commandContext);
            return (Task) task;
        }
        return null;
    }

    /**
     * Re-annotates the selected jobs.
     *
     * @return the task
     */
    @Action
    public Task<?, ?> reAnnotate(){
    	int selectedRow = getReviewTable().getSelectedRow();
    	int countAbortedAndFailedJob = 0;
    	StringBuffer msgForAobrtedAndFailed = new StringBuffer("\n");
    	String msgForPartialSampleAbortedOrFailed = "";
        NewGenePanelReviewTableModel svTableModel = (NewGenePanelReviewTableModel) TableModelWrapperUtils.getActualTableModel(getReviewTable().getModel(),
                NewGenePanelReviewTableModel.class);
        ArrayList<Integer> listOfSelectedRows = svTableModel.getIsSelected();
        // User validity is checked first; when it fails, the method returns null without showing a
        // message of its own.
        if(!AuthUtility.isValidUser()) {
        	return null;
        }       
        if (selectedRow == -1 || listOfSelectedRows.size() == 0) {
            JOptionPane.showMessageDialog(null, Messages.getMessage(150528));
            return null;
        }
        
        // With askUser false, a missing network or an unreachable test site shows an error and
        // stops the action.
        if (!validateConnection(this, false)) {
			return null;
		}
        
        // Nothing below runs unless the user confirms; answering no returns null.
        if (JOptionPane.showConfirmDialog(this, Messages.getMessage(152553) + Messages.getMessage(152554), Messages.getMessage(150487),
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			
		
        List<JobArguments> listOfJobArgumentRepeatJobs = new ArrayList<>();
        for (int i : listOfSelectedRows) {
        	String sampleId = (String) svTableModel.getValueAt(i, 3);
            String jobId = (String) getReviewTable().getJobID(i, 0);
		    // The model's isReAnnotationJob result for this sample (column 3) lets aborted and
		    // failed rows through the status check below.
		    boolean isReanalyisAioJob = svTableModel.isReAnnotationJob(3, sampleId);
            
            String status = (String) svTableModel.getValueAt(i, 4);
            boolean isReannotateJob = true;
            // Running, signed off, reviewed, starting, waiting and checked out jobs cannot be re-annotated,
            // unless a checked out job passes the triage user validation.
            if (!((!status.equals(IJobStatusConstants.RUNNING_RENDERABLE)) && (!status.equals(IJobStatusConstants.SIGNED_OFF_RENDERABLE)) && (!status.equals(IJobStatusConstants.REVIEWED_RENDERABLE)) 
            		&& (!status.equals(IJobStatusConstants.STARTING_RENDERABLE)) && (!status.equals(IJobStatusConstants.WAITING_RENDERABLE)) && (!status.equals(IJobStatusConstants.CHECKED_OUT_RENDERABLE)) 
            		&& (isReanalyisAioJob || (!status.equals(IJobStatusConstants.ABORTED_RENDERABLE)) && (!status.equals(IJobStatusConstants.FAILED_RENDERABLE)))
            		|| status.equals(IJobStatusConstants.CHECKED_OUT_RENDERABLE) && GenomeTriageUtil.triageMultiUserStatusValidation(jobId))) {
				// A row is accepted when its status is none of running, signed off, reviewed,
				// starting, waiting or checked out, and it is either neither aborted nor failed or
				// flagged by isReAnnotationJob. A checked out row is also accepted when
				// triageMultiUserStatusValidation passes. Rejected rows are numbered, for example
				// "1. S01 (status ...)".
				msgForAobrtedAndFailed.append(++countAbortedAndFailedJob + ". " + sampleId + " (" + status + " " + Messages.getMessage(152578) + ")\n");
				continue;
			}
			        
			// skip the job if its triage is open and locked on this host
			if (isReannotateJob && TriageUtil.getJobTriageStatus(jobId)) {
				// When the job's triage is marked open, a locked TriageOpenedBy<host>.lock file in
				// the job folder, named with this host's name, makes the row skip.
				String jobFolder = PipelineUtil.getJobOutPutFolderPathFor(jobId, sampleId);
				File lockFile = new File(jobFolder,"TriageOpenedBy" + PipelineUtil.getLocalHostName() + ".lock");
				if (SCFileLock.isFileLocked(lockFile)) {
					msgForAobrtedAndFailed.append(++countAbortedAndFailedJob + ". " + sampleId + " (" + Messages.getMessage(152579) + ")\n");
					continue;
				}	
			}
			  else if(!GenomeTriageUtil.triageMultiUserStatusValidation(jobId)){
		    		// When triage is not marked open, the multi-user validation must still pass.
		    		msgForAobrtedAndFailed.append(++countAbortedAndFailedJob+ ". " + sampleId + " (" + Messages.getMessage(152578) + ")\n");
					continue;
		    	}
			
				
				JobArguments jobArgument = null;
				try {
					jobArgument = JobUtil.getSureCallDataFileFromJobFolder(PipelineUtil.getJobOutPutFolderPathFor(jobId, sampleId));
					
					 AbstractSureCallDataFile sureCallDataFile = (AbstractSureCallDataFile) jobArgument.getSureCallDataFile();
		               if (sureCallDataFile == null){
		            	    msgForAobrtedAndFailed.append(++countAbortedAndFailedJob+ ". " + sampleId + " (" + Messages.getMessage(152581) + ")\n");
			            	continue;
			               }

		              // Update the job status and mark the job as a re-annotation job
		      				IGPRFactory igprFactory = MostUsedBeans.getIgprFactoryInstance();
		      				// The database changes before the command runs: the job gets status
		      				// code 2 and the IS_REANNOTATIONJOB property, recorded under the id of
		      				// the user who uploaded the job.
		      				IGPREntityDao jobDao = igprFactory.getGPREntityDao("JobDao");
		      				IGPREntityDao userDao = igprFactory.getGPREntityDao("UserDao");
		      				MutationJobUtil.updateJobStatus(jobDao, jobId, 2);

							// The uploader's id is resolved from the user name and domain saved
							// with the job arguments.
							String uploadedUserID = PipelineUtil.getUserId(jobArgument.getUserName(), jobArgument.getUserDomain(), userDao);
		      				MutationJobUtil.updateJobProperty(jobDao, jobId, "IS_REANNOTATIONJOB", true, uploadedUserID);
		      			
		      			// Keep the current job status, job id and sample ids of the source job
		      			sureCallDataFile.getSampleProperties().put("PREVIOUS_JOB_STATUS", status);
		      			sureCallDataFile.getSampleProperties().put("OLD_RECORD_JOB_ID", jobId);
		      			sureCallDataFile.getSampleProperties().put("OLD_RECORD_SAMPLE_ID", sureCallDataFile.getSampleIDs());

		      			sureCallDataFile.setReleasedVersion(jobArgument.getReleasedVersion());
	                    // The existing job id is written into the arguments, so they carry it into
	                    // the re-annotation command.
	                    jobArgument.setJobID(jobId);
	                    listOfJobArgumentRepeatJobs.add(jobArgument);
	                  
					
				} catch (SCDataNotAccessibleException e) {
					msgForAobrtedAndFailed.append(++countAbortedAndFailedJob+ ". " + sampleId + " (" + Messages.getMessage(152582) + ")\n");
				}
				
				// Runs for every row that got this far, including one whose folder could not be
				// read. An existing stop.txt is deleted, and a failed delete adds a numbered line
				// with no reason text.
				String jobFolder = PipelineUtil.getJobOutPutFolderPathFor(jobId, sampleId);
				File stopFile = new File(jobFolder, "stop.txt");
				boolean result = true;
				if (stopFile.exists()) {
					result = stopFile.delete();
				}

				if (!result)
					msgForAobrtedAndFailed.append(++countAbortedAndFailedJob + ". " + sampleId + "\n");
            
        }
            // The summary message is built only when a line was added after the leading newline.
            if (msgForAobrtedAndFailed.length() > 2) {
				msgForPartialSampleAbortedOrFailed += Messages.applyPattern(152571, new Object[] {msgForAobrtedAndFailed.toString() });
			}
            
            int infoOrErrorMsgType = JOptionPane.ERROR_MESSAGE;
			String title = null;
			
			// The dialog is a warning, shown only while the numbered count does not exceed the
			// number of ticked rows. Otherwise title stays null and no dialog appears.
			if (listOfSelectedRows.size() >= countAbortedAndFailedJob) {
				infoOrErrorMsgType = JOptionPane.WARNING_MESSAGE;
				title = Messages.getMessage(150594);
			}
			
			if (msgForPartialSampleAbortedOrFailed.length() > 2 && title!= null) {
				JOptionPane.showMessageDialog(null, msgForPartialSampleAbortedOrFailed, title, infoOrErrorMsgType);
			}
			
			if (listOfJobArgumentRepeatJobs.size() == 0) {
				return null;
			}

			String selectedStatus = (String) svTableModel.getValueAt(selectedRow, 4);	
            for (int row : listOfSelectedRows) {
                svTableModel.getIsCheck().set(row, Boolean.FALSE);
            }
            listOfSelectedRows.clear();
            CommandManager cm = MostUsedBeans.getCommandManager();
            HashMap<String, Object> commandContext = new HashMap<>();
            commandContext.put("SURE_CALL_DATA_FILES", listOfJobArgumentRepeatJobs);
            // ReAnnotationCommand gets JobArguments objects under SURE_CALL_DATA_FILES, whereas
            // ReAnalyzeCommand gets data files under the same key.
            CommandTask task = cm.getCommandTask("ReAnnotationCommand", commandContext);
            return (Task) task;
        }
		return null;
    }

    /**
     * Checks the internet connection and the NCBI site.
     *
     * @param parent the component showing the wait cursor
     * @param askUser whether the user is asked to continue instead of only being informed
     * @return true if the work may go on
     */
	public static boolean validateConnection(Component parent, boolean askUser) {
		// Starts true and turns false only after a failed check that the user did not override.
		// With askUser true each failed check becomes a yes/no prompt; with askUser false it
		// becomes an error dialog and a stop.
		boolean doWork = true;

		// The wait cursor covers both network checks, and the site check can block up to its
		// connect timeout.
		parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		boolean internetConnectivity = isInternetConnectionAvailable();
		if (!internetConnectivity && askUser) {
			int option = JOptionPane.showConfirmDialog(MainApp.mainFrame, Messages.getMessage(152555),
					Messages.getMessage(152530), JOptionPane.YES_NO_OPTION);
			if (option == JOptionPane.YES_OPTION) {
				doWork = true;
			} else {
				doWork = false;
			}
		} else if (!internetConnectivity && !askUser) {
			JOptionPane.showMessageDialog(MainApp.mainFrame,
					Messages.getMessage(152600),
					Messages.getMessage(152530),
					JOptionPane.ERROR_MESSAGE);
			doWork = false;
		}

		// The site check runs only when a network interface is up. With no interface and the user
		// choosing to go on, the result stays true without the site check.
		if (internetConnectivity) {
			boolean ncbiConnectivity = isNCBISiteReachable();
			if (!ncbiConnectivity && askUser) {
				int option = JOptionPane.showConfirmDialog(MainApp.mainFrame,Messages.getMessage(152535), 
						Messages.getMessage(152530), JOptionPane.YES_NO_OPTION);
				if (option == JOptionPane.YES_OPTION)
					doWork = true;
				else
					doWork = false;
			} else if (!ncbiConnectivity && !askUser) {
				JOptionPane.showMessageDialog(MainApp.mainFrame,Messages.getMessage(152599), 
						Messages.getMessage(152530),JOptionPane.ERROR_MESSAGE);
				doWork = false;
			}
		}

		// The cursor returns to default on the normal path, just before the result is returned.
		parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		return doWork;
	}
	
	private static boolean isNCBISiteReachable() {
		// Three seconds to open the connection. Proxy settings are applied first so the test
		// request goes through them.
		int timeOut = 3000;
		try {
			ProxyUtil.getSetProxySetting();
			// The test URL comes from the TEST_CONNECTION_NCBI_URL property. A missing or
			// malformed value ends in one of the catches and counts as unreachable.
			URL url = new URL(PipelineUtil.getProperty("TEST_CONNECTION_NCBI_URL"));
			HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
			urlc.setConnectTimeout(timeOut);
			int responseCode = urlc.getResponseCode();
			// Only HTTP 200 counts as reachable; any other code, such as 404 or 503, means
			// unreachable.
			if (responseCode != 200) {
				return false;
			} else {
				return true;
			}

		} catch (SocketException | UnknownHostException | MalformedURLException exception) {
			// Every failure, whatever its type, is reported as unreachable rather than propagated.
			return false;
		} catch (IOException exception) {
			return false;
		} catch (Exception exception) {
			return false;
		}
	}

	private static boolean isInternetConnectionAvailable() {
		try {
			ProxyUtil.getSetProxySetting();
			// Only local interfaces are inspected, and no host is contacted. Any interface that is
			// up and not loopback counts as a connection. Example: an adapter that is up returns
			// true even when it has no outward route.
			Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
			while (e.hasMoreElements()) {
				NetworkInterface n = e.nextElement();
				if (n.isUp() && !n.isLoopback()) {
					return true;
				}
			}
		} catch (SocketException e) {
			// An error while listing interfaces is printed and treated as no connection.
			e.printStackTrace();
		}
		return false;
	}
	
    /**
     * Gets the pagenavigationpanel.
     *
     * @return the pagenavigationpanel
     */
    GPRPanel getPagenavigationpanel() {
        // Emptied first, so repeated calls such as the one after a data reload hold just the
        // table's current navigation bar instead of stacking bars.
        pagenavigationPanel.removeAll();
        PageNavigationBar pagingPanel = getReviewTable().getPageNavigationBar();
        pagingPanel.setOpaque(true);
        pagingPanel.setBackground(new Color(228, 232, 237));
        pagingPanel.getNavigationField().setType(2);
        pagingPanel.getNavigationField().setPreferredSize(new Dimension(180, 10));
        pagenavigationPanel.add(pagingPanel);
        return pagenavigationPanel;
    }

    /*
     * (non-Javadoc)
     * @see com.telvizo.cgh.application.framework.TabPanel#refresh()
     */
    @Override
    public void refresh() {        
        // Renews oldDate so the polling thread reloads again only for database timestamps later
        // than now, then reloads the table and registers the hot key listener again.
        revalidate();
        this.oldDate = new Date();        
        getReviewTable().refresh();
        setHotKeyListener();
    }

    /**
     * Perform action.
     *
     * @param actionCommand the action command
     * @return the task
     */
    public Task performAction(String actionCommand) {
        
        CommandTask task = null;

        NewGenePanelReviewTableModel tableModel = null;
        tableModel = (NewGenePanelReviewTableModel) TableModelWrapperUtils.getActualTableModel(this.getReviewTable().getModel(), NewGenePanelReviewTableModel.class);

        // Chooses one row to act on. With no highlighted or no ticked row, the current user's
        // running job row is added to the ticked list and used. A pending double-click uses its
        // row once and clears the flag. Otherwise exactly one ticked row is required, and several
        // show the row list and stop.
        int selectedRow = getReviewTable().getSelectedRow();
        int selectedValidRow = 0;
        ArrayList<Integer> listOfSelectedRows = tableModel.getIsSelected();
        boolean flag = false;
        if (selectedRow == -1 || listOfSelectedRows.size() == 0) {
            String userID = MostUsedBeans.getUserInfo().getId();
            IGPRFactory factory = gprFactory;
            IGPREntityDao dao = factory.getGPREntityDao("JobDao");
            String jobIDForRunning = (String) dao.getEntityData(userID, "SELECT_JOB_ID_OF_RUNNING_JOB_FROM_JOB_SUMMARY_TABLE", null);
            for (int i = 0; i < getReviewTable().getRowCount(); i++) {
                // Compares table job ids with the running job id; the first matching row wins.
                if (getReviewTable().getJobID(i, 0).equals(jobIDForRunning)) {
                    listOfSelectedRows.add(i);
                    flag = true;
                    break;
                }
            }
            if (flag == false) {
                JOptionPane.showMessageDialog(null, Messages.getMessage(150528));
                return null;
            }
        } else if (doubleclicked) {
            selectedValidRow = rowDoubleClicked;
            doubleclicked = false;
        } else {
            if (listOfSelectedRows.size() > 1) {
                selectRowValidation(listOfSelectedRows);
                return null;
            }
            selectedValidRow = listOfSelectedRows.get(listOfSelectedRows.size() - 1);
        }
        if (flag == true) {
            // The running job row was appended last, so the last list entry is that row.
            selectedValidRow = listOfSelectedRows.get(listOfSelectedRows.size() - 1);
        }
        if(selectedValidRow<0)
            return null;
            

        CommandManager commandManager = MostUsedBeans.getCommandManager();

        String status = (String) tableModel.getValueAt(selectedValidRow, 4);
        String sampleID = (String) tableModel.getValueAt(selectedValidRow, 3);
        String shortSampleID = (String) tableModel.getValueAt(selectedValidRow, 2);
        String jobId =   (String) getReviewTable().getJobID(selectedValidRow, 0);
        // The analysis method is looked up by the name in model column 6, under the column key
        // given by message 150159. The first hit is used, and a null result leaves the method
        // null.
        String selectedAnalysisMethodName = (String) tableModel.getValueAt(selectedValidRow, 6);
        IGPREntityDao analysisMethodDao = gprFactory.getGPREntityDao("AnalysisMethodDao");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Messages.getMessage(150159), selectedAnalysisMethodName);
        ArrayList searchData = (ArrayList) analysisMethodDao.getEntityByColumn(map);
        AnalysisMethod selectedAnalysisMethod = null;
        if (searchData != null) {
            selectedAnalysisMethod = (AnalysisMethod) searchData.get(0);
        }
        HashMap<String, Object> commandContext = new HashMap<String, Object>();
        Properties jobProperties = new Properties();
        boolean isSureCallConsole = false;
        String jobFolderPath =PipelineUtil.getJobOutPutFolderPathFor(jobId, sampleID);
        /*
        	Read the job input and SureCall job argument files of the job folder.
         */
        File inputFile = new File(jobFolderPath, "jobInput.json");
        File outputFile = new File(jobFolderPath, "SureCallJobArgs.json");

		try {
			// The folder and jobInput.json are checked first. A SCDataNotAccessibleException is
			// printed and ends the action with null.
			GenePanelUtility.checkForSCFileNotFoundException(new File(jobFolderPath), Messages.getMessage(152224));
			GenePanelUtility.checkForSCFileNotFoundException(inputFile, Messages.getMessage(152225));
		} catch (SCDataNotAccessibleException ex) {
			ex.printStackTrace();
			return null;
		}
		
        // Console mode is chosen by comparing the passed text with the console button's label.
        if (actionCommand.equals(Messages.getMessage(150120))) {
            isSureCallConsole = true;
        }
        // Saved json arguments are used when either json file exists. With neither, the arguments
        // are rebuilt from the job context properties.
        boolean isCreateJobPropFromContext = !inputFile.exists() && !outputFile.exists();
        JobArguments jobArguments = null;
        SureCallJobArguements sureCallJobArguements = null;
        if (!isCreateJobPropFromContext) {
            try {

                // The console reads jobInput.json and also turns the arguments into properties.
                // The triage path needs SureCallJobArgs.json and takes the job arguments out of
                // its wrapper.
                if (isSureCallConsole) {
                    jobArguments = SureCallJobArguementUtil.getJobArgumentsForJson(inputFile);

                }
                else {
                	GenePanelUtility.checkForSCFileNotFoundException(outputFile, Messages.getMessage(152226));
                	
					sureCallJobArguements = SureCallJobArguementUtil.getSureCallJobArgumentsForJson(outputFile);
					jobArguments = sureCallJobArguements.getJobArguements();
				}
                if (isSureCallConsole) {
                	jobProperties = WorkflowInfoUtil.createPropertyFromJobArguments(jobArguments);
                }
            } catch (SCDataNotAccessibleException ex) {
            	ex.printStackTrace();
                return null;
            }            
            
         
        } else {
        	
        	// Empty context properties leave jobArguments null, which the check below reports
        	// unless the job is waiting or aborted.
        	jobProperties = WorkflowInfoUtil.getJobContextProperties(jobFolderPath);
            if (!jobProperties.isEmpty()) {
            	jobArguments = WorkflowInfoUtil.createJobArgumentsFromJobContext(jobProperties,selectedAnalysisMethod);
            	// For the triage path a SureCallJobArguements wrapper is built by hand, with the
            	// TsTV QC value and the VCF list parsed from outVCFForEffects.
            	if (!isSureCallConsole) {					
                	sureCallJobArguements = new SureCallJobArguements();
        			sureCallJobArguements.setJobArguements(jobArguments);
        			sureCallJobArguements.addTsTVResult(jobProperties.getProperty("QCMETRIC_TSTV"));
        			sureCallJobArguements.setOutputVCFList(PipelineUtil.convertStringToList(jobProperties.getProperty("outVCFForEffects")));
				}
            }
        }
         /*
          * Waiting and aborted jobs may have no job properties.
          */
        if ( jobProperties.isEmpty() && jobArguments == null && !(status.equalsIgnoreCase("Waiting") || status.equalsIgnoreCase("Aborted"))) {

            // With no properties and no arguments, a message is shown, the row is unticked and
            // removed from the selection, and nothing opens. Waiting and Aborted jobs pass on with
            // empty data.
            JOptionPane.showMessageDialog(null, Messages.getMessage(150694));
            tableModel.getIsCheck().set(selectedValidRow, Boolean.FALSE);
            listOfSelectedRows.remove(Integer.valueOf(selectedValidRow));
            return null;
        }

        FilterableTableModel model = null;
        model = (FilterableTableModel) TableModelWrapperUtils.getActualTableModel(this.getReviewTable().getModel(), FilterableTableModel.class);
        boolean isReannotationJob = false;
        // Re-annotation state is read again by the sample id in column 3. Such jobs get their id
        // written into the loaded arguments.
        isReannotationJob = tableModel.isReAnnotationJob(3, (String) tableModel.getValueAt(selectedValidRow, 3));
        if (isReannotationJob && sureCallJobArguements != null) {
        	sureCallJobArguements.getJobArguements().setJobID(jobId);
        }
        
        if(sureCallJobArguements != null){
        	 // GENOME_BUILD is a JVM-wide system property, so it holds the last opened job's build
        	 // until another job sets it.
        	 Properties properties = System.getProperties();
             properties.setProperty("GENOME_BUILD", sureCallJobArguements.getJobArguements().getGenomeBuild());
        }
       
        // Context handed to both viewers: properties, arguments, wrapper, sample id, short name
        // (column 2), job id, status and the re-annotation flag.
        commandContext.put("jobProperties", jobProperties);
        commandContext.put("JOB_ARGUMENT", jobArguments);
        commandContext.put("SURE_CALL_JOB_ARGUEMENTS", sureCallJobArguements);
        commandContext.put("SAMPLE_ID", sampleID);
        commandContext.put("sampleName", shortSampleID);
        commandContext.put("JOB_ID", jobId);
        commandContext.put("status", status);
        commandContext.put("IS_REANNOTATIONJOB", isReannotationJob);
        
        if (selectedAnalysisMethod != null) {

            // With the mutation impact flag set, categorizationUsed carries the template name, or
            // empty text when there is none. Without the flag or without a method it is " - ".
            boolean isTriageSelected = Boolean.parseBoolean(selectedAnalysisMethod.getParamMap().getProperty(IParameters.MUTATION_IMPACT_FLAG));
            if (isTriageSelected)
                commandContext.put("categorizationUsed", selectedAnalysisMethod.getParamMap().getProperty(IParameters.TEMPLATE_NAME, ""));
            else
                commandContext.put("categorizationUsed", " - ");
        }
        else
            commandContext.put("categorizationUsed", " - ");
        
        // Extra ticked rows other than the chosen one each add their job context properties.
        // Example: ticked rows [2, 5, 7] with row 7 chosen give an array of length 2, filled from
        // rows 2 and 5 in list order.
        if (listOfSelectedRows.size() > 1) {
            JobContextProperties[] additionalProperties = new JobContextProperties[listOfSelectedRows.size() - 1];
            int additionalIndex = 0;
            for (int i = 0; i < listOfSelectedRows.size(); i++) {
                int selRow = (Integer) listOfSelectedRows.get(i);
                if (selectedValidRow != selRow && additionalIndex < additionalProperties.length) {
                    selRow = (Integer) listOfSelectedRows.get(i);
                    String jobId1 = (String) getReviewTable().getJobID(selRow, 0);
                    PipelineUtil.getProperty("COMMON_STORAGE_DIR");
                    additionalProperties[additionalIndex++] = WorkflowInfoUtil.getJobContextProperties(PipelineUtil.getJobOutPutFolderPathFor(jobId1, (String) tableModel.getValueAt(selRow, 3)));
                }
            }
            commandContext.put("additionalJobProperties", additionalProperties);
        }
        // An aborted job with no properties gets its own message. A waiting job has no console and
        // shows an error while keeping the selection. Any other status opens JOB_CONSOLE_VIEWER
        // with the date (column 5) and method name (column 6).
        if (isSureCallConsole) {
            if (status != null) {
                if (0 == jobProperties.size() && status.equalsIgnoreCase("Aborted")) {
                    JOptionPane.showMessageDialog(null, Messages.getMessage(150764));
                    tableModel.getIsCheck().set(selectedValidRow, Boolean.FALSE);
                    listOfSelectedRows.remove(Integer.valueOf(selectedValidRow));
                    return null;
                }
                if (!status.equalsIgnoreCase("Waiting")) {                    
                    commandContext.put("DATE", tableModel.getValueAt(selectedValidRow, 5).toString());                    
                    commandContext.put("ANALYSIS_METHOD_NAME", tableModel.getValueAt(selectedValidRow, 6).toString());                    
                    task = commandManager.getCommandTask("JOB_CONSOLE_VIEWER", commandContext);
                    setPostAction(task, "JOB_CONSOLE_VIEWER");
                    tableModel.getIsCheck().set(selectedValidRow, Boolean.FALSE);
                    listOfSelectedRows.remove(Integer.valueOf(selectedValidRow));
                } else {

                    JOptionPane.showMessageDialog(null, Messages.getMessage(150727), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
                }
            }
        } else {
            boolean flag3 = false;
            // The triage viewer branch runs only for the review label text and a non-empty status.
            if (status != null && !status.equals("") && actionCommand.equals(Messages.getMessage(150121))) {
                // Aborted or failed jobs open only when they are re-annotation jobs.
                if ((status.equalsIgnoreCase("Aborted") || status.equalsIgnoreCase("Failed")) && !isReannotationJob) {
                    flag3 = true;
                    JOptionPane.showMessageDialog(null, Messages.getMessage(150676), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
                    tableModel.getIsCheck().set(selectedValidRow, Boolean.FALSE);
                    listOfSelectedRows.remove(Integer.valueOf(selectedValidRow));
                    return null;
                } else {
                    // Viewable statuses are Checked Out, Analyzed, Reviewed and Checked In, plus
                    // aborted or failed re-annotation jobs; generatedBy comes from column 8. Any
                    // other status shows an error and removes the row from the selection list.
                    if ((status.equalsIgnoreCase("Checked Out") || status.equalsIgnoreCase("Analyzed") || status.equalsIgnoreCase("Reviewed")
                            || status.equalsIgnoreCase("Checked In")) || isReannotationJob && (status.equalsIgnoreCase("Aborted") || status.equalsIgnoreCase("Failed"))) {
                        tableModel.getIsCheck().set(selectedValidRow, Boolean.FALSE);
                        listOfSelectedRows.remove(Integer.valueOf(selectedValidRow));
                        commandContext.put("generatedBy", tableModel.getValueAt(selectedValidRow, 8));
                    } else {
                        flag3 = true;
                        JOptionPane.showMessageDialog(null, Messages.getMessage(150675), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
                        listOfSelectedRows.remove(Integer.valueOf(selectedValidRow));
                        return null;
                    }
                }
                if (!flag3) {
                    commandContext.put("FileType", FileType.VCF);
                    
                    // Workflow inputs: ANALYSIS_TYPE from the job properties, plus the CNV and
                    // tumor-normal flags from the method parameters, where a missing flag reads as
                    // false.
                    String analysisTypeProperty = (String) jobArguments.getJobProperties().get("ANALYSIS_TYPE");                   
                    ISureCallDataFile iSureCallDataFile = jobArguments.getSureCallDataFile();
                    AnalysisMethod analysisMethod = iSureCallDataFile.getAnalysisMethod();
                    HashMap paramMap = analysisMethod.getParamHashMap();
                    final boolean isCNV = Boolean.parseBoolean((String) paramMap.get(IParameters.CNV_CALLER_FLAG));
                    final boolean isPAIR = "PAIR".equalsIgnoreCase(analysisTypeProperty);
                    final boolean isPairNoTumorCNVOrComprehensive = isPAIR
                            && !Boolean.parseBoolean((String) paramMap.get(IParameters.TUMOR_NORMAL_SAMPLES_FLAG)) && isCNV;
                    final boolean isPairComprehensive = Boolean.parseBoolean((String) paramMap.get(IParameters.TUMOR_NORMAL_SAMPLES_FLAG));

                    boolean knownVaraintSiteSelected = false;
                    AbstractSureCallDataFile mutDataFile = (AbstractSureCallDataFile) iSureCallDataFile;                   
                    try {
                        // The known variant site counts as chosen unless it is absent, "<NA>" or
                        // "<<NA>>" (case ignored). A read error counts as not chosen.
                        String knownVaraintSite = (String) mutDataFile.getProperty("SELECTED_VARIANT_SITE");
                        if (knownVaraintSite != null) {
                            if (knownVaraintSite.equalsIgnoreCase("<NA>") || knownVaraintSite.equalsIgnoreCase("<<NA>>")) {
                                knownVaraintSiteSelected = false;
                            }
                            else
                                knownVaraintSiteSelected = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        knownVaraintSiteSelected = false;
                    }

                    // Workflow selection: TUMOR with CNV gives TUMOR_CNV, or
                    // TUMOR_CNV_WITHOUT_TUMOR when the tumor-normal flag is false, and TUMOR
                    // without CNV keeps its type. A null type with a chosen site goes to the
                    // known-variant names, with translocation added when runtransLocation says so.
                    String workflow = null;
                    if (analysisTypeProperty != null && analysisTypeProperty.equals(AnalysisType.TUMOR.getAnalysisType())) {
                        if (isCNV) {
                            workflow = "TUMOR_CNV";
                            if (!isPairComprehensive)
                                workflow = "TUMOR_CNV_WITHOUT_TUMOR";

                        }
                        else {
                            workflow = analysisTypeProperty;
                        }
                    }
                    else if (analysisTypeProperty != null && !analysisTypeProperty.equals(AnalysisType.CYTOSEQ) ) {
                        workflow = analysisTypeProperty;
                    }
                    else if (knownVaraintSiteSelected && analysisTypeProperty != null && analysisTypeProperty.equals(AnalysisType.CYTOSEQ)) {
                        workflow = "KNOWN_VARIANT_WITH_CNV";
                    }
                    else if (knownVaraintSiteSelected) {
                        if (PipelineUtil.runtransLocation(sureCallJobArguements)) {
                            workflow = "TRANSLOCATION_AND_KNOWN_VARIANT_SINGLE_SAMPLE";
                        }
                        else {
                            workflow = "KNOWN_VARIANT_SINGLE_SAMPLE";
                        }

                    }
                    // Still nothing chosen: translocation alone gives TRANSLOCATION_SINGLE_SAMPLE;
                    // otherwise the default below applies.
                    if (workflow == null) {
                        if (PipelineUtil.runtransLocation(sureCallJobArguements)) {
                            workflow = "TRANSLOCATION_SINGLE_SAMPLE";
                        }
                    }

                    // For AIO, IS_MATCHED_WORKFLOW is set to TRUE for a matched-normal sample and
                    // removed otherwise, so a value left by an earlier job is not read for this
                    // one. Translocation turns the workflow into TRANSLOCATION_AIO.
                    if (workflow != null && workflow.equals("AIO")){
                    	Boolean isMatchedNormal = Boolean.valueOf(String.valueOf(mutDataFile.getSampleProperties().get("IS_MATCHED_NORMAL")));
                    	if(isMatchedNormal){
							Properties properties = System.getProperties();
							properties.setProperty("IS_MATCHED_WORKFLOW", "TRUE");

						} else if (System.getProperties().containsKey("IS_MATCHED_WORKFLOW")) {

							System.clearProperty("IS_MATCHED_WORKFLOW");

						}
                    	if (PipelineUtil.runtransLocation(sureCallJobArguements)){
                    		workflow = "TRANSLOCATION_AIO";
                    	}
                    }

                    // With no workflow at all, the single-sample type is used; the result is
                    // published as the ANALYSIS_TYPE system property.
                    final String analysisTypeWithWorkflow = workflow == null ? AnalysisType.SINGLE_SAMPLE.toString() : workflow;

                    System.setProperty("ANALYSIS_TYPE", analysisTypeWithWorkflow);
                    
                    if (PipelineUtil.versionComparator(jobArguments.getReleasedVersion(), "4.1.0.0") < 0){
                    	 Properties properties = System.getProperties();
						 properties.setProperty("IS_OLD_VERSION_JOB", "TRUE");
					}else if (System.getProperties().containsKey("IS_OLD_VERSION_JOB")) {

						System.clearProperty("IS_OLD_VERSION_JOB");
					}

                    // CNV jobs open TRIAGE_VIEWER; all others open TRIAGE_VIEWER_IGV.
                    if (analysisTypeProperty != null && analysisTypeProperty.equalsIgnoreCase("CNV")) {

                        task = commandManager.getCommandTask("TRIAGE_VIEWER", commandContext);
                        setPostAction(task, "TRIAGE_VIEWER");

                    }
                    else {
                        task = commandManager.getCommandTask("TRIAGE_VIEWER_IGV", commandContext);
                        setPostAction(task, "TRIAGE_VIEWER_IGV");

                    }

                }
            }
        }
        
        // The chosen row leaves the selection list on every path that reaches here, including the
        // waiting-console path where no task was built and null is returned.
        listOfSelectedRows.remove(Integer.valueOf(selectedValidRow));
        return (Task) task;
    }

    /**
     * Select row validation.
     *
     * @param selectedRows the selected rows
     */
    public void selectRowValidation(ArrayList<Integer> selectedRows) {

        String selectedRowList = "";
        // Sorts a copy so the caller's list keeps its order, then shows one-based row numbers.
        // Example: [4, 1] becomes "2, 5".
        ArrayList<Integer> sortedRowList = (ArrayList<Integer>) selectedRows.clone();
        Collections.sort(sortedRowList);
        for (Integer row : sortedRowList) {
            selectedRowList = selectedRowList + (row + 1) + ", ";
        }
        JOptionPane.showMessageDialog(null, Messages.applyPattern(150671, new Object[] {selectedRowList.substring(0, selectedRowList.lastIndexOf(","))}));

    }

    /**
     * Sets the post action.
     *
     * @param task the task
     * @param taskName the task name
     */
    private void setPostAction(CommandTask task, final String taskName) {
        // The wait cursor stays until the command's post action runs and resets it.
        setCursor(Cursor.getPredefinedCursor((Cursor.WAIT_CURSOR)));
        task.setPostCommandAction(new PostCommandAction() {
            @Override
            public boolean execute() {
                // After the plain triage viewer or the console, only the header check box is
                // reset. After the IGV viewer the full selection is cleared through
                // clearSelection(true).
                if (taskName.equals("TRIAGE_VIEWER") || taskName.equals("JOB_CONSOLE_VIEWER")) {                   
                    getReviewTable().getReviewCheckBoxHeader().setHeaderClicked(false);
                    getReviewTable().getReviewCheckBoxHeader().setSelected(false);
                }
                else {                  
                    clearSelection(true);
                }
                setCursor(Cursor.getPredefinedCursor((Cursor.DEFAULT_CURSOR)));
                return true;
            }
        });
    }

    /**
     * Sets the filterPanel Label.
     *
     * @param filterPanel the new filterPanel
     */
    public void setFilterPanel(GPRPanel filterPanel) {
        this.filterPanel = filterPanel;
    }

    /**
     * Gets the filterPanel.
     *
     * @return the filterPanel
     */
    public GPRPanel getFilterPanel() {
        return filterPanel;
    }

    /**
     * Cancel job.
     *
     * @return the task
     */
    @Action
    public Task cancelJob() {
        CommandTask task = null;
        NewGenePanelReviewTableModel tableModel = (NewGenePanelReviewTableModel) TableModelWrapperUtils.getActualTableModel(this.getReviewTable().getModel(), NewGenePanelReviewTableModel.class);
        ArrayList<Integer> listOfSelectedRows = tableModel.getIsSelected();
        // Only ticked rows count here; a highlighted row alone is not enough. The user must
        // confirm before any command is built.
        if (listOfSelectedRows.size() == 0) {
            JOptionPane.showMessageDialog(null, Messages.getMessage(150435));
            return (Task) task;
        } else {
            int selectedOption = JOptionPane.showConfirmDialog(null, Messages.getMessage(150529), Messages.getMessage(150487), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (selectedOption != JOptionPane.YES_OPTION)
                return (Task) task;
        }
        CommandManager commandManager = MostUsedBeans.getCommandManager();
        Map<String, String> jobStatusMap = new HashMap<String, String>();
        // Each job maps to "status,sampleId,generatedBy,flag", where flag is true when the
        // analysis type equals message 151749. Example: "Analyzed,S01,user1,false". A repeated job
        // id keeps the last row's value.
        for (int i : listOfSelectedRows) {
            String analysisType = (String) tableModel.getValueAt(i, 7);
            String jobStatus = (String) tableModel.getValueAt(i, 4);
            String sampleid = (String) tableModel.getValueAt(i, 3);
            String generatedBy = (String) tableModel.getValueAt(i, 8);
            String jobId = (String) getReviewTable().getJobID(i, 0);
            if (analysisType.equalsIgnoreCase(Messages.getMessage(151749))) {
                jobStatusMap.put(jobId, jobStatus + "," + sampleid + "," + generatedBy + ",true");
            } else {
                jobStatusMap.put(jobId, jobStatus + "," + sampleid + "," + generatedBy + ",false");
            }
        }
        HashMap<String, Object> commandContext = new HashMap<String, Object>();
        commandContext.put("selectedRowsData", jobStatusMap);
        final CommandTask newTask = commandManager.getCommandTask("cancelJob",commandContext);
        task = newTask;
        // stopAutoRefresh stays true from here until the post action resets it.
        stopAutoRefresh = true;
        newTask.setPostCommandAction(new PostCommandAction() {
            @Override
            public boolean execute() {
                // After cancellation, tick flags and the selection list are reset without the
                // table's own clear, oldDate is renewed and the table reloaded. Each non-empty
                // folder in the command's jobsToArchive list is then zipped into the archive
                // folder, and ARCHIVE_SELECTED_JOB_FOLDER decides whether the source folder is
                // deleted.
                clearSelection(false);
                oldDate = new Date();
                getReviewTable().refresh();
                stopAutoRefresh = false;
                List<String> jobsToArchive = (List<String>) newTask.getCommandContext().get("jobsToArchive");
                String archivedJobsFolderPath = PipelineUtil.getArchivedJobsFolderPath();
				boolean isDeleteSource = Boolean.valueOf(PipelineUtil.getProperty("ARCHIVE_SELECTED_JOB_FOLDER"));
				boolean isDeleteDuplicateFiles = true;

				if (jobsToArchive != null && !jobsToArchive.isEmpty()) {
					for (String jobFolder : jobsToArchive) {
						if (jobFolder != null && !jobFolder.isEmpty()) {
							GenePanelUtility.createZipFile(jobFolder, archivedJobsFolderPath, isDeleteSource,
									isDeleteDuplicateFiles);
						}
					}
				}
                return true;
            }
        });
        return (Task) task;
    }

    /**
     * Gets the filter label.
     *
     * @return the filter label
     */
    public StyledLabel getFilters() {
        return filters;
    }

    /**
     * Sets the filter label.
     *
     * @param filterLabel the filterLabel
     */
    public void setFilters(StyledLabel filterLabel) {
        this.filters = filterLabel;
    }

    /**
     * Gets the applied filters.
     *
     * @return the appliedFilters
     */
    public ArrayList<String> getAppliedFilters() {
        return appliedFilters;
    }

    /**
     * Sets the applied filters.
     *
     * @param appliedFilters the appliedFilters to set
     */
    public void setAppliedFilters(ArrayList<String> appliedFilters) {
        this.appliedFilters = appliedFilters;
    }

    /**
     * Gets the clear filter btn.
     *
     * @return the clearFilterBtn
     */
    public GPRButton getClearFilterBtn() {
        return clearFilterBtn;
    }

    /**
     * Gets the no filter message.
     *
     * @return the nO_FILTER_MESSAGE
     */
    public String getNO_FILTER_MESSAGE() {
        return Messages.getMessage(150124);
    }

    /**
     * Gets the review button.
     *
     * @return the reviewButton
     */
    public GPRButton getReviewButton() {
        return reviewButton;
    }

    /**
     * Sets the review button.
     *
     * @param reviewButton the reviewButton to set
     */
    public void setReviewButton(GPRButton reviewButton) {
        this.reviewButton = reviewButton;
    }

    /**
     * Gets the console button.
     *
     * @return the consoleButton
     */
    public GPRButton getConsoleButton() {
        return consoleButton;
    }

    /**
     * Sets the console button.
     *
     * @param consoleButton the consoleButton to set
     */
    public void setConsoleButton(GPRButton consoleButton) {
        this.consoleButton = consoleButton;
    }

    /**
     * Clear selection.
     *
     * @param refreshTable the refresh table
     */
    void clearSelection(boolean refreshTable) {
        // De-select the Selected Row after the action has been performed.
        NewGenePanelReviewTableModel tableModel = (NewGenePanelReviewTableModel) TableModelWrapperUtils.getActualTableModel(this.getReviewTable().getModel(), NewGenePanelReviewTableModel.class);
        // true hands the reset to the table together with the model; false clears every tick flag
        // and the selection list directly.
        if (refreshTable) {
            this.getReviewTable().clearSelection(tableModel);
        }
        else {
            ArrayList<Boolean> isCheck = tableModel.getIsCheck();
            for (int i = 0; i < isCheck.size(); i++) {
                isCheck.set(i, Boolean.FALSE);
            }
            tableModel.getIsSelected().clear();
        }
    }

    /**
     * Gets the review table.
     *
     * @return the reviewTable
     */
    public GenePanelReviewTable getReviewTable() {
        return reviewTable;
    }

    /**
     * Sets the review table.
     *
     * @param reviewTable the reviewTable to set
     */
    public void setReviewTable(GenePanelReviewTable reviewTable) {
        this.reviewTable = reviewTable;
    }

    /**
     * Gets the filter.
     *
     * @return the filter
     */
    public HashMap<Integer, Filter> getFilter() {
        return filter;
    }

    /**
     * Sets the filter.
     *
     * @param filter the filter to set
     */
    public void setFilter(HashMap<Integer, Filter> filter) {
        this.filter = filter;
    }

    /**
     * Gets the check table column.
     *
     * @return the check table column
     */
    public Object getCheckTableColumn() {
        return getReviewTable().getReviewCheckBoxHeader();
    }

    /**
     * Checks if is double clicked.
     *
     * @param flag the flag
     * @param row the row
     */
    public void isDoubleClicked(boolean flag, int row) {
        // Stores a one-shot request that the next performAction call reads: it uses this row and
        // clears the flag.
        this.doubleclicked = flag;
        this.rowDoubleClicked = row;

    }

    /**
     * Polls the database timestamp every five seconds while the sample review tab is selected, and
     * reloads the table when that timestamp is newer than the outer oldDate.
     */
    class RefreshUI {
        private GenePanelReviewTable newReviewTable;
        /**
         * The tab title to match, compared with the selected tab's title once HTML tags are
         * stripped from it.
         */
        String sampleReviewText = Messages.getMessage("SAMPLE_REVIEW");
        final Logger logger = Logger.getLogger(RefreshUI.class.getName());

        /**
         * The thread is created along with the RefreshUI object but started only by run(). An
         * InterruptedException during the pause is printed and the loop carries on.
         */
        Thread thread = new Thread(new Runnable() {
            // Set while another tab is selected, so the first poll after returning reloads even
            // when the timestamp has not moved.
            boolean isTabChanged = false;

            @Override
            public void run() {

                logger.info("Started thread for status update");
                while (true) {
                    try {
                        // Tags become spaces and the ends are trimmed. Example:
                        // "<html><b>X</b></html>" turns into "X".
                        String currentTab = mainMenuPanel.getTitleAt(mainMenuPanel.getSelectedIndex());
                        // replace the html tags with spaces and remove leading and trailing spaces
                        currentTab = currentTab.replaceAll("\\<.*?\\>", " ").trim();
                        if (getSampleReviewText().equals(currentTab)) {
                            try {
                            	
                                // A null or blank timestamp is skipped, and oldDate stays as it
                                // was.
                                String timeStamp = dbConnection.getTimeStampFromDBSchema();
                                if (timeStamp != null && !timeStamp.trim().isEmpty()) {
                                    Date newDate = GenePanelDateUtil.getDefaultDateFormat().parse(timeStamp);
                                    // oldDate moves to the database time, and the reload runs on
                                    // the event dispatch thread through invokeLater because Swing
                                    // components must be used only there.
                                    if (isTabChanged || newDate.after(oldDate)) {
                                        isTabChanged = false;
                                        oldDate = newDate;
                                        javax.swing.SwingUtilities.invokeLater(() -> getReviewTable().refresh());
                                    }
                                }
                            } catch (ParseException p) {
                                p.printStackTrace();
                            } catch (NullPointerException npe) {
                                // A missing data source or bean is logged and printed, and polling
                                // continues on the next pass.
                                logger.error("dataSource went away?  " + npe);
                                npe.printStackTrace();
                            } catch (BeansException be) {
                                logger.error("dataSource bean not found  " + be);
                                be.printStackTrace();
                            }
                        } else {
                            isTabChanged = true;
                        }                        
                        // Five seconds between polls, whichever tab is selected.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        });

        public RefreshUI(GenePanelReviewTable newReviewTable) {
            this.newReviewTable = newReviewTable;

        }

        public void run() {
            // The thread starts only when REFRESH_REVIEW_TAB is true, and run() must be called at
            // most once since a Thread cannot be started twice.
            if (Boolean.valueOf(PipelineUtil.getProperty("REFRESH_REVIEW_TAB"))) {
                thread.start();
            }
        }

        /**
         * The table passed to the constructor. Inside the polling thread this getter, not the
         * outer class's, supplies the table to refresh.
         */
        public GenePanelReviewTable getReviewTable() {
            return this.newReviewTable;
        }

        public String getSampleReviewText() {
            return sampleReviewText;
        }

    }

    public ShowHideAttributeDialog getShowHideAttributeDialog() {
        return showHideAttributeDialog;
    }

    public void setShowHideAttributeDialog(ShowHideAttributeDialog showHideAttributeDialog) {
        this.showHideAttributeDialog = showHideAttributeDialog;
    }

    public MainMenuPanel getMainMenuPanel() {
        return mainMenuPanel;
    }

    public void setMainMenuPanel(MainMenuPanel mainMenuPanel) {
        this.mainMenuPanel = mainMenuPanel;
    }

    public IConnectionUtil getDbConnection() {
        return dbConnection;
    }

    public void setDbConnection(IConnectionUtil dbConnection) {
        this.dbConnection = dbConnection;
    }

    @Override
	public void callSaveOnDirty() {
		
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// Keys are handled only while the tab is showing and the triage window is not the active
		// one.
		if (isShowing() && !(MainApp.isTriageOpen() && MainApp.triageFrame.isActive())) {
			if (e.getID() == KeyEvent.KEY_PRESSED) {
				if (isKeyModifiers(e))
					return false;
				// Each non-modifier key press appends "+key", and the modifiers text is put in
				// front for the lookup. Example: holding Ctrl and pressing O looks up the modifier
				// text followed by "+O". Any key release resets the sequence.
				hotKeyCombination += "+" + KeyEvent.getKeyText(e.getKeyCode());
				String action = getActionForHotKey(KeyEvent.getKeyModifiersText(e.getModifiers()) + hotKeyCombination);
				// Only OPEN_JOB_FOLDER is handled and returns true; every other key returns false.
				switch (action) {
				case "OPEN_JOB_FOLDER":
					openJobFolder();
					return true;
				default:
					break;
				}
			} else if (e.getID() == KeyEvent.KEY_RELEASED)
				hotKeyCombination = "";
		}
		return false;
	}

	private void openJobFolder() {
		String jobId = null, sampleId = null;
		int selectedRow = getReviewTable().getSelectedRow();
		NewGenePanelReviewTableModel svTableModel = (NewGenePanelReviewTableModel) TableModelWrapperUtils.getActualTableModel(getReviewTable().getModel(),
				NewGenePanelReviewTableModel.class);
		int selectedIndex = 0;
		ArrayList<Integer> listOfSelectedRows = svTableModel.getIsSelected();
		/*
		 * validate selection of rows in table
		 */
		if (selectedRow == -1 || listOfSelectedRows.size() == 0) {
			// Same selection rules as performAction, but without the running-job fallback or
			// double-click: exactly one ticked row is required.
			JOptionPane.showMessageDialog(null, Messages.getMessage(150528));
			return;
		}
		/*
		 * validate single row selection
		 */
		if (listOfSelectedRows.size() > 1) {
			selectRowValidation(listOfSelectedRows);
			return;
		}
		selectedIndex = listOfSelectedRows.get(listOfSelectedRows.size() - 1);
		if (selectedIndex < 0) {
			return;
		}

		jobId = (String) getReviewTable().getJobID(selectedIndex, 0);
		sampleId = (String) svTableModel.getValueAt(selectedIndex, 3);
		// The folder path goes to BrowserLauncher. A failure is printed, and the row is still
		// unticked and removed from the selection.
		String jobFolderPath = PipelineUtil.getJobOutPutFolderPathFor(jobId, sampleId);
		try {
			BrowserLauncher.openURL(jobFolderPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		svTableModel.getIsCheck().set(selectedIndex, Boolean.FALSE);
		listOfSelectedRows.remove(Integer.valueOf(selectedIndex));
	}

	public IGPRFactory getGprFactory() {
		return gprFactory;
	}

	public void setGprFactory(IGPRFactory gprFactory) {
		this.gprFactory = gprFactory;
	}

}

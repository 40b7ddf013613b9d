/*
 * Builds the wizard page where the user adds sample panels for the analysis type chosen earlier,
 * and checks those samples before the wizard may leave the page. createUI lays out a description
 * row, a button row and a scrolling inner panel. Buttons add panels one by one, add rows to a
 * single shared table, or launch the "returnMultiple" and "editSampleDetails" commands; their
 * post-command actions feed panels back through addPanels and refresh. The mapper holds the sample
 * files and current analysis type and must be set before createUI runs. A page listener registered
 * once runs the NEXT checks, and each failed check calls setAllowClosing(false).
 */
package com.telvizo.genepanel.ui.wfpanel;

import com.telvizo.auth.user.UserInfo;
import com.telvizo.auth.utility.AuthUtility;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.framework.component.IRefreshComponent;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.constants.Keys;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.ui.wfpanel.component.WizardAnalysisPanel;
import com.telvizo.genepanel.ui.wfpanel.editor.AnalysisComboEditor;
import com.telvizo.genepanel.ui.wfpanel.tablemodel.WizardTableModel;
import com.telvizo.genepanel.utility.AIOSureCallDataFile;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.ISureCallDataFile;
import com.telvizo.genepanel.utility.JobUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.RefCheckValidation;
import com.telvizo.genepanel.utility.ReferenceUtil;
import com.telvizo.genepanel.utility.SampleWizardDataMapper;
import com.telvizo.genepanel.utility.TrioSureCallDataFile;
import com.telvizo.genepanel.utility.TumorSureCallDataFile;
import com.telvizo.genepanel.utility.UnAlignedSingleSureCallDataFile;
import com.telvizo.utils.DesignUtil;
import com.jidesoft.dialog.ButtonListener;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.apache.commons.chain.Context;
import org.jdesktop.application.Action;
import org.jdesktop.application.Task;

/**
 * A wizard page that also implements IRefreshComponent, so commands can push their results into it
 * through refresh(Context).
 */
@SuppressWarnings("serial")
public class ImportUIPanel extends SureCallWizardPage implements
		IRefreshComponent {

	/**
	 * Static, so its value is shared by every instance; the static helper
	 * getMultiSampleKeyValidationErrorMessage reads it to drop some index-0 messages when the
	 * analysis is single-sample.
	 */
	private static boolean isNotSingleSample = true;

	/************************************************************************
	 * 
	 * FIELDS
	 * 
	 ************************************************************************/
	
	WizardTableModel model;

	/**
	 * Its listener either adds one panel per click or, in single-table mode, one row to the shared
	 * table model.
	 */
	private JButton addButton = new JButton(Messages.getMessage(150132));
	/**
	 * Bound to the returnUnAlignedMultiple action in getButtonPanel, which also replaces this
	 * initial label.
	 */
	private JButton addMultiUnalignedButton = new JButton(
			Messages.getMessage(151513));
	private JButton addMultiAlignedButton = new JButton(
			Messages.getMessage(151514));
	/**
	 * Added to the button row only when SHOW_TABLE_VIEW_FOR_INPUT_SAMPLE is true; it starts
	 * disabled and addPanels enables it once samples arrive.
	 */
	private JButton editSampleDetailsButton = new JButton(
			Messages.getMessage(152051));

	/**
	 * Its label flips between two message texts, and the listener in getButtonPanel uses the
	 * current label as its state to pick the direction.
	 */
	JButton collapseAll = new JButton(Messages.getMessage
		           (151240));
	/**
	 * Wraps innerPanel and sits inside the scroll pane; it is given this page as its owner.
	 */
	private GPRPanel outer = new DragDropGPRPanel(new GridBagLayout(), this);

	private static final long serialVersionUID = -7377802096761487324L;
	/**
	 * Holds the sample data files and the current analysis type; nearly every path reads it, so it
	 * must be non-null before createUI.
	 */
	SampleWizardDataMapper mapper;
	/**
	 * The shared table panel used only in single-table mode; null otherwise, and reset to null
	 * when refresh clears the page.
	 */
	AbstractPanel bean;
	/**
	 * The analysis type the present panels were built for; refresh compares it with the mapper's
	 * type to decide between clearing and rebuilding.
	 */
	String currentType="";
	/**
	 * Supplies the cross-sample check run on NEXT and the reference error text shown by both
	 * error-message methods.
	 */
	RefCheckValidation refCheckValidation;
	/**
	 * Shown only in single-table mode, where it deletes the selected rows of the shared table.
	 */
	JButton removeButton = new JButton(Messages.getMessage
    (151161));

	/**
	 * Reused for all three rows in createUI; GridBagLayout copies constraints when a component is
	 * added, so changing it between adds does not affect rows already placed.
	 */
	GridBagConstraints constraints;
	/**
	 * Non-null once the page listener is registered, which keeps setupPageListener from adding a
	 * second one.
	 */
	private PageListener pl;

	/**
	 * Next free grid row in innerPanel; each added panel takes the current value and increments
	 * it, so after three panels rows 0 to 2 are used and the counter is 3.
	 */
	int sampleCounter = 0;
	
	/**
	 * Set from REANALYZE in refresh(Context); the NEXT checks turn it off when a sample carries
	 * REANALYZE false.
	 */
	private boolean isReanalysisJob;
	/**
	 * Maps an old record's sample id to its genome build, so the NEXT checks can reject a design
	 * whose build differs.
	 */
	private Map<Object, String> reanalysisGenomeBuildMap;

	public ImportUIPanel(String id, String name) {
		super(id, name);
	}

	/**
	 * Builds the page root in three rows: the description at row 0, the buttons at row 1 and the
	 * scroll pane at row 2. The scroll pane has weighty 0.9 against 0.05 for the buttons and 0 for
	 * the description, so it takes most of the vertical space. Also wires the remove and add
	 * listeners and registers the page listener.
	 */
	@Override
	public GPRPanel createUI() {

		GPRPanel defaultPanel = new GPRPanel(new GridBagLayout());
		GPRPanel descriptionPanel = getDescriptionPanel(
				Messages.getMessage(150611),
				Messages.getMessage(150612));

		// Weighty 0 keeps the description at its preferred height; only the later rows receive
		// extra vertical space.
		constraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 0, 24), 0, 0);
		defaultPanel.add(descriptionPanel, constraints);

		constraints.gridy = 1;
		constraints.weighty = 0.05;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5, 5, 0, 19);
		defaultPanel.add(getButtonPanel(), constraints);
		
		// Hidden until the first row is added in single-table mode.
		removeButton.setVisible(false);

		// Allow the scroll pane holding 'innerPanel' to grow vertically.
		constraints.gridy = 2;
		constraints.weighty = 0.9;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;
		// The negative top and left insets shift the scroll pane 10 pixels up and 1 pixel left,
		// closing the gap under the button row.
		constraints.insets = new Insets(-10, -1, 0, 0);

		// Weighty 1 with anchor NORTH keeps the sample panels stacked from the top of the scroll
		// view instead of centred; the bottom inset leaves 15 pixels below them.
		GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1, 1,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 15, 0), 0, 0);

		outer.add(innerPanel, gbc);

		// The vertical scroll bar is always shown, so the content width does not change when
		// panels start to overflow.
		JScrollPane p = new JScrollPane(outer,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		p.setBorder(BorderFactory.createEmptyBorder());
		// Each arrow or wheel step scrolls 18 pixels.
		p.getVerticalScrollBar().setUnitIncrement(18);

		defaultPanel.add(p, constraints);
		removeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

				// Rows are removed from the highest index down so earlier removals do not shift
				// later ones. For a selection of {1, 3}, row 3 goes first and then row 1; in
				// ascending order, removing row 1 would move the old row 3 to index 2 and index 3
				// would hit the wrong row.
				Integer[] selectedIndexList = bean.getSelectedRows();
				ArrayList<Integer> selecteList = new ArrayList<Integer>();
				Collections.addAll(selecteList, selectedIndexList);
				Comparator<Integer> comparator = Collections
						.reverseOrder();

				Collections.sort(selecteList, comparator);

				for (int i = 0; i < selecteList.size(); i++){
					int ind = selecteList.get(i);
					model.removeRow(ind);
				}
            }

		});
		addButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {

				// Nothing happens while the mapper has no analysis type.
				if (!mapper
						.getCurrentType().isEmpty()) {
					currentType = mapper
							.getCurrentType();
					String propertyValue = PipelineUtil
					.getProperty(
							"USE_SINGLE_TABLE_FOR_SINGLE_SAMPLE");

			// Single-table mode needs the property to be present and parse as true, and the
			// analysis type to be SINGLE_ANALYSIS_SELECTED.
			if (propertyValue != null &&  currentType.equalsIgnoreCase("SINGLE_ANALYSIS_SELECTED")
			&& Boolean.valueOf(propertyValue)) {
						
						removeButton.setVisible(true);
						if (model != null) {
							bean.stopTableEditing();
							model.addRow(new Object[0]);
						} else {

							// First click in single-table mode: the table panel is looked up in
							// the Spring context under the type name plus the property name as a
							// suffix, placed at row 0, and its model is kept. Later clicks take
							// the model != null path and only add rows.
							bean = (AbstractPanel) MainApp
									.getSpringAppContext()
									.getBean((String) mapper
											.getCurrentType()
											+ "USE_SINGLE_TABLE_FOR_SINGLE_SAMPLE");

							 model = bean.getModel();
							ImportUIPanel.this.innerPanel
							.add(bean
									.createUI(
											Messages.getMessage(mapper
													.getCurrentType()),
													false, false),
									new GridBagConstraints(0, 0, 1, 1, 1, 1,
											GridBagConstraints.NORTHWEST,
											GridBagConstraints.HORIZONTAL,
											new Insets(5, 2, 5, 0), 0, 0));
						}
					} 
					else {
						removeButton.setVisible(false);
						// Per-panel path: each click places a new panel at the next row. The local
						// bean shadows the field, so the shared table state stays untouched.
						GridBagConstraints constraints = new GridBagConstraints(
								0, sampleCounter++, 1, 1, 1, 1,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL,
								new Insets(5, 2, 5, 0), 0, 0); // Variable row
						// incremented
						AbstractPanel bean = (AbstractPanel) MainApp
								.getSpringAppContext().getBean(
										(String) mapper.getCurrentType());

						// The panel title is the type's message text with a trailing space, the
						// same form addPanels uses.
						ImportUIPanel.this.innerPanel.add(bean.createUI(
								Messages.getMessage(mapper.getCurrentType())
								+ " ", true, false), constraints);

					}
				}

			

            }

		});
		setupPageListener();
		return defaultPanel;
	
	}

	/**
	 * Action bound by name to addMultiAlignedButton; sends the analysis type and data type ALIGNED
	 * to the returnMultiple command and returns its task for the application framework to run.
	 */
	@SuppressWarnings("unchecked")
	@Action
	public Task returnAlignedMultiple() {

		HashMap<String, Object> data = new HashMap<>();
		data.put("ANALYSIS_TYPE", mapper.getCurrentType());
		data.put("DATA_TYPES", "ALIGNED");
		return (Task) importTask(data);

	}

	/**
	 * Same as returnAlignedMultiple, but with data type UNALIGNED.
	 */
	@SuppressWarnings("unchecked")
	@Action
	public Task returnUnAlignedMultiple() {
		HashMap<String, Object> data =  new HashMap<>();
		data.put("ANALYSIS_TYPE", mapper.getCurrentType());
		data.put("DATA_TYPES", "UNALIGNED");
		return (Task) importTask(data);
	}

	 /**
	  * Runs the editSampleDetails command with the mapper only when samples are loaded; afterwards
	  * the page refreshes and repaints. With no samples it shows an error dialog and returns null,
	  * so no task is started.
	  */
	 @SuppressWarnings("unchecked")
	 @Action
	public Task editSampleDetailsAction() {
	  if (mapper != null && !mapper.getList().isEmpty()) {
		  HashMap<String, Object> data = new HashMap<>();
		  data.put("SAMPLE_DATA_MAPPER", mapper);
		  
		  CommandTask commandTask = MostUsedBeans.getCommandManager().getCommandTask("editSampleDetails", data);
		  commandTask.setPostCommandAction(new PostCommandAction() {
				
				@Override
				public boolean execute() {

			// Calls the no-argument refresh, which keeps or clears panels depending on the
			// mapper's current type.
			ImportUIPanel.this.refresh();
			updateUI();
			return true;
				}
			});
		  return (Task) commandTask;
	  } else {
		  JOptionPane.showMessageDialog(this, Messages
					.getMessage(151250),
					Messages.getMessage(150198),
					JOptionPane.ERROR_MESSAGE);
		   return null;
	  }
	 }

	/**
	 * Fetches the returnMultiple command with the given data. Its post-command action reads
	 * MULTIPLE_SAMPLE_LIST from the command context, adds those panels when present, and repaints
	 * even when no list came back.
	 */
	@SuppressWarnings("unchecked")
	private CommandTask importTask(HashMap<String, Object> data) {
		CommandTask task = (CommandTask) MostUsedBeans.getCommandManager().getCommandTask(
				"returnMultiple", data);

		task.setPostCommandAction(new PostCommandAction() {

			public boolean execute() {

				Object value = ((CommandTask) task).getCommandContext().get(
						Keys.MULTIPLE_SAMPLE_LIST);
				if (value != null) {
					addPanels((ArrayList<AbstractPanel>) value);
				}
				updateUI();
				return true;
			}
		});
		return task;

	}

	private GPRPanel getButtonPanel() {
		GPRPanel outerPanel = null;
		outerPanel = new GPRPanel(new GridBagLayout());

		org.jdesktop.application.ApplicationContext appContext = org.jdesktop.application.Application
				.getInstance().getContext();
		ActionMap actionMap = appContext.getActionMap(this);
		addMultiUnalignedButton.setAction(actionMap
				.get("returnUnAlignedMultiple"));
		addMultiUnalignedButton.setText(Messages
				.getMessage(151519));
		outerPanel.add(addMultiUnalignedButton, new GridBagConstraints(0, 0, 1,
				1, 0, 0D, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		addMultiAlignedButton.setAction(actionMap.get("returnAlignedMultiple"));
		addMultiAlignedButton.setText(Messages
				.getMessage(151520));
		outerPanel.add(addMultiAlignedButton, new GridBagConstraints(1, 0, 1, 1,
				0, 0D, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
				
		// Fixed at 100 by 32 pixels and disabled until addPanels adds a sample.
		collapseAll.setMinimumSize(new Dimension(100, 32));
		collapseAll.setMaximumSize(new Dimension(100, 32));
		collapseAll.setEnabled(false);
		outerPanel.add(collapseAll, new GridBagConstraints(2, 0, 1, 1, 1,
		0D, GridBagConstraints.EAST,
		GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        // The property defaults to false, and then the edit button is never placed in the row.
        boolean showTableViewEditSampleDialog = PipelineUtil.getBooleanProperty("SHOW_TABLE_VIEW_FOR_INPUT_SAMPLE",Boolean.FALSE);
        if(showTableViewEditSampleDialog){
		editSampleDetailsButton.setAction(actionMap
				.get("editSampleDetailsAction"));
		editSampleDetailsButton.setEnabled(Boolean.FALSE);
		editSampleDetailsButton.setText(Messages
				.getMessage(152051));
		outerPanel.add(editSampleDetailsButton, new GridBagConstraints(3, 0, 1, 1,
				0, 0D, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        }
        
		// Added without constraints, so GridBagLayout places it with its default constraints.
		outerPanel.add(removeButton);
				collapseAll.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						// When the label equals message 151239, expandOrCollapsePane(false) runs
						// and the label becomes 151240; when it equals 151240,
						// expandOrCollapsePane(true) runs and the label becomes 151239. The button
						// starts with 151240, so the first click passes true.
						JButton button = (JButton) e.getSource();
						if (button.getText().equalsIgnoreCase(Messages
								.getMessage(151239))) {
							expandOrCollapsePane(false);
							button.setText(Messages
									.getMessage(151240));
						} else if (button
								.getText()
								.equalsIgnoreCase(
										Messages
												.getMessage(151240))) {
							expandOrCollapsePane(true);
							button
									.setText(Messages
											.getMessage(151239));
						}

					}

				});
		addMultiUnalignedButton.setMnemonic(KeyEvent.VK_G);
		addMultiAlignedButton.setMnemonic(KeyEvent.VK_I);
		collapseAll.setMnemonic(KeyEvent.VK_X);
		return outerPanel;
	}

	/**
	 * Fires four button events, code 3301 for BACK and NEXT and 3300 for FINISH and CANCEL. It
	 * then gives the first ButtonPanel among the registered ButtonListeners a trailing FlowLayout,
	 * so the wizard buttons sit at the trailing edge.
	 */
	public void setupWizardButtons() {

		this.fireButtonEvent(3301, "BACK"); 
		this.fireButtonEvent(3300, "FINISH"); 
		this.fireButtonEvent(3301, "NEXT"); 
		this.fireButtonEvent(3300, "CANCEL");
		ButtonListener[] panels = (ButtonListener[]) this
				.getListeners(ButtonListener.class);
		for (ButtonListener panel1 : panels) {
			if (panel1 instanceof ButtonPanel){
				((ButtonPanel) panel1).setLayout( new FlowLayout (FlowLayout.TRAILING ));
			break;
			}
		}
	

	}

	/**
	 * Flags every non-null analysis-method combo editor with setReloadForcefully(true), then
	 * clears the page when the mapper is empty or its type differs from currentType, and otherwise
	 * keeps the panels and rebuilds each one's analysis panel.
	 */
	public void refresh() {

		for (AnalysisComboEditor editor : JobUtil.getAnalysisMethodEditors()) {
			if (editor != null) {
				editor.setReloadForcefully(true);
			}
		}
		String mpCurrentType = mapper.getCurrentType();

		// Case 1: Remove all panels if either of this is true:
		// mapper is cleared; currentType = null
		// A new AnalysisType is picked (e.g. picked Single instead or
		// Tumor-Normal instead of Trio)
		if (mapper.getDataSize() == 0
				|| !currentType.equalsIgnoreCase(mpCurrentType)) {
			// Clearing resets the row counter to 0 and drops the shared table, so the next add in
			// single-table mode builds a fresh table at row 0.
			mapper.clearAllData();
			sampleCounter = 0;
			innerPanel.removeAll();
			currentType = mapper.getCurrentType();
			model = null;
			bean = null;
		} else {
			// Case 2: the AnalysisType is the same as
			// the one previously chosen. So keep all the panels.
			// Refresh each one as a group instead.
			for (Component aPanel : innerPanel.getComponents()) {
				if (aPanel instanceof AbstractPanel) {
					((AbstractPanel) aPanel).stopTableEditing();
					WizardAnalysisPanel wap = ((AbstractPanel) aPanel)
							.getAnalysisPanel();
					if (wap != null) {
						wap.createUI();
					}
				}
			}
		}

	}

	
	/**
	 * Registers the page listener once.
	 */
	private void setupPageListener() {
		if (pl == null) {
			// The starting value comes from the type at registration time; every NEXT press
			// recomputes it further down.
			if(mapper.getCurrentType().equals("SINGLE_ANALYSIS_SELECTED")){
				isNotSingleSample = false;
			}
			pl = new PageListener() {

				public void pageEventFired(PageEvent event) {

					// Event 3199 triggers refresh. Event 3200 from a JButton named NEXT runs the
					// checks below; from a JButton with any other name it does nothing. Any other
					// event, including 3200 from a non-button source, re-allows closing.
					if (event.getID() == 3199) {
						refresh();
					} 
					else if (event.getID() == 3200
							&& event.getSource() instanceof JButton) {
						if(((JButton) event.getSource()).getName().equals("NEXT")){
						// When the Spring USER_INFO bean has no id, MostUsedBeans.getUserInfo() is
						// called and its result ignored. An invalid user then returns early
						// without any setAllowClosing call.
						UserInfo userInfo = (UserInfo) MainApp.getSpringAppContext().getBean("USER_INFO");
						if(userInfo==null || userInfo.getId()==null){
							 MostUsedBeans.getUserInfo();
						}
						if(!AuthUtility.isValidUser()){
							return;
						}
						// The pairing warning comes first; answering no blocks the page through
						// the else branch at the end.
						boolean buttonTrue = warnSingleSelectionInCaseOfIllumina(mapper.getList());

						if (buttonTrue) {
							List<AbstractSureCallDataFile> list = mapper
							.getList();
							if (list != null && list.size() > 0) {
								ArrayList<String> platformFlags = mapper.getPlatform(true);
								ArrayList<String> alignerAlgorithm=mapper.getAlignerAlgorithm(true);
								ArrayList<String> genomeBuilds = mapper.getGenomeBuilds();
								// Perform key input and input conditions validation
								if(!refCheckValidation.validate(platformFlags, alignerAlgorithm, mapper.getCurrentType(), genomeBuilds)){
									setAllowClosing(false);
								} else{
									for (AbstractSureCallDataFile sureCallDataFile : list) {
										if(!sureCallDataFile.validate(1)){
											setAllowClosing(false);
										}
									}
								}
								// Recomputed before showMultiSampleErrorMessage, whose static
								// helper reads it.
								isNotSingleSample = !mapper.getCurrentType().equals("SINGLE_ANALYSIS_SELECTED");
								// For single analysis the error dialog only informs the user. For
								// other types closing is allowed only when no error message was
								// shown.
								if(mapper.getCurrentType().equals("SINGLE_ANALYSIS_SELECTED")){
									showErrorMessage();
								}else{
									if(showMultiSampleErrorMessage()){
										
									}else{
										setAllowClosing(true);
									}
								}

								// Per-sample file checks. The first failure shows its dialog where
								// it has one, blocks closing and returns, so later samples are not
								// checked.
								for (AbstractSureCallDataFile sampleFile : list) {

									// The design name is read from the first entry of the sample's
									// data list.
									String designName = ((AbstractSureCallDataFile)((ISureCallDataFile) sampleFile).getDataList().get(0)).getSampleProperties().get("DESIGN_NAME").toString();
									// Each missing BAM file is listed on its own line below the
									// heading message.
									List<String> fileNotExistsList = JobUtil.getInvalidBamFiles(sampleFile,null,null,null,null);
									if(fileNotExistsList != null && !fileNotExistsList.isEmpty() && fileNotExistsList.size()>0){
										String message = Messages.getMessage(151922);
										for (String bamfile : fileNotExistsList) {
											message += "\n" + bamfile; 
										}
										
										JOptionPane
										.showMessageDialog(
												ImportUIPanel.this,
												message,
												Messages.getMessage(151921),
												JOptionPane.ERROR_MESSAGE);

										setAllowClosing(false);
										return;
									} 

									int oldGenotypingFlag=1;
									// A sample with REANALYZE false turns reanalysis off for
									// itself and every later sample in this loop, and the key is
									// removed. True or absent leaves the flag as it is.
									Object reanalyseFlag = sampleFile.getSampleProperties().get("REANALYZE");
									if (reanalyseFlag!= null && !(Boolean)reanalyseFlag){
										isReanalysisJob = false;
										sampleFile.getSampleProperties().remove("REANALYZE");
									}
									if (isReanalysisJob) {
										Object oldRecordSampleId = sampleFile.getSampleProperties().get("OLD_RECORD_SAMPLE_ID");
										String oldGenomeBuild = reanalysisGenomeBuildMap.get(oldRecordSampleId);
										// The selected build is element 1 of the split design
										// name. When the old record has a recorded build that
										// differs, the page is blocked; with no recorded build
										// there is no check.
										String[] genomeBuildDesignInfo = GenomeBuildUtil.getSplittedEntityName(designName);
										String selectedGenomeBuild = genomeBuildDesignInfo[1];
										if (oldGenomeBuild != null) {
											if (!selectedGenomeBuild.equals(oldGenomeBuild)) {
												JOptionPane.showMessageDialog(ImportUIPanel.this,
														Messages.applyPattern(152546, new String[]{selectedGenomeBuild}),
																				"Design BAM Selection",
																				JOptionPane.ERROR_MESSAGE);
												setAllowClosing(false);
												return;
											}
										}
									}
									Object objCoverage=((AbstractSureCallDataFile)((ISureCallDataFile) sampleFile).getDataList().get(0)).getSampleProperties().get("SELECTED_COVERAGE");
									// "<NA>" stands in when no coverage was chosen and is passed
									// as is to the track-file check.
									String selectedCoverage = (objCoverage==null)?"<NA>":objCoverage.toString();

									// Non-CNV types validate design and track files. CNV skips
									// this and instead needs a non-blank reference whose files
									// validate once the display name is stripped.
									if(!mapper.getCurrentType().equalsIgnoreCase("CNV_ANALYSIS_SELECTED")){
										// perform Design Validation.
										if(!DesignUtil.validateDesignFilesForWorkflowSubmission(designName, mapper.getCurrentType()) ||
												!PipelineUtil.validateTrackFilesForWrokflowSubmission(selectedCoverage,designName)){
											setAllowClosing(false);
											return;
										}
									}

									if(mapper.getCurrentType().equalsIgnoreCase("CNV_ANALYSIS_SELECTED")){
										Object selectedReferenceObj=((AbstractSureCallDataFile)((ISureCallDataFile) sampleFile).getDataList().get(0)).getSampleProperties().get("SELECTED_REFERENCE");
										String selectedReference = (selectedReferenceObj==null)?null:selectedReferenceObj.toString();
										if(selectedReference==null || selectedReference.trim().isEmpty() ){
											setAllowClosing(false);
											return;
										}
										// perform Reference Validation.
										if(!ReferenceUtil.validateReferenceFilesForWorkflowSubmission(GenomeBuildUtil.removeDisplayNameFromEntity(selectedReference))){
											setAllowClosing(false);
											return;
										}
									}
									// Single analysis additionally requires its variant site files
									// to validate.
									if(mapper.getCurrentType().equalsIgnoreCase("SINGLE_ANALYSIS_SELECTED")){
										String selectedSite=((AbstractSureCallDataFile)((ISureCallDataFile) sampleFile).getDataList().get(0)).getSampleProperties().get("SELECTED_VARIANT_SITE").toString();
										if(!PipelineUtil.validateSiteFilesForWrokflowSubmission(selectedSite)){
											setAllowClosing(false);
											return;
										}
									}
									// Finds data type, barcode and method from a representative
									// sample. Single uses the sample itself; tumor and trio use
									// the first nested sample's data type and barcode but the
									// parent's method key. Barcode and method are read only for
									// UNALIGNED data, and any other type leaves all three null, so
									// the adaptor check below is skipped.
									String dataTypes = null;
									String molecularbarcode = null;
									String analysisMethodName = null;
									AnalysisMethod analysisMethod = null;
									if(mapper.getCurrentType().equalsIgnoreCase("SINGLE_ANALYSIS_SELECTED")){	

										dataTypes = (sampleFile.getSampleProperties()).get("DATA_TYPES").toString();
										if(dataTypes.equals("UNALIGNED")){	
											molecularbarcode = (sampleFile.getSampleProperties()).get("MOLECULAR_BARCODE").toString();
											analysisMethodName = sampleFile.getSampleProperties().get("SELECTED_ANALYSIS_METHOD").toString();
											analysisMethod = AbstractSureCallDataFile.getAnalysisMethod(analysisMethodName);
										}


									}else if(mapper.getCurrentType().equalsIgnoreCase("TUMOR_SELECTED")){
										TumorSureCallDataFile tumorSureCallDataFile = (TumorSureCallDataFile) sampleFile;
										AbstractSureCallDataFile tumorNormalSample = (AbstractSureCallDataFile) tumorSureCallDataFile.getTumorSamples().get(0);
										dataTypes = (tumorNormalSample.getSampleProperties()).get("DATA_TYPES").toString();
										if(dataTypes.equals("UNALIGNED")){	
											molecularbarcode = tumorNormalSample.getSampleProperties().get("MOLECULAR_BARCODE").toString();
											analysisMethodName = tumorSureCallDataFile.getSampleProperties().get("TUMOR_NORMAL_ANALYSIS_METHOD").toString();
											analysisMethod = AbstractSureCallDataFile.getAnalysisMethod(analysisMethodName);
										}

									}else if(mapper.getCurrentType().equalsIgnoreCase("TRIO_SELECTED")){
										TrioSureCallDataFile trioSureCallDataFile = (TrioSureCallDataFile) sampleFile;
										AbstractSureCallDataFile trioNormalSample = (AbstractSureCallDataFile) trioSureCallDataFile.getTrioSamples().get(0);
										dataTypes = (trioNormalSample.getSampleProperties()).get("DATA_TYPES").toString();
										if(dataTypes.equals("UNALIGNED")){	
											molecularbarcode = trioNormalSample.getSampleProperties().get("MOLECULAR_BARCODE").toString();
											analysisMethodName = trioSureCallDataFile.getSampleProperties().get("TRIO_ANALYSIS_METHOD").toString();
											analysisMethod = AbstractSureCallDataFile.getAnalysisMethod(analysisMethodName);
										}
									}
									// unaligned XT HS2 samples must not switch off adaptor trimming
									if(dataTypes!=null && dataTypes.equalsIgnoreCase("UNALIGNED") && (molecularbarcode!=null) && molecularbarcode.equals("XT HS2")){
										// A missing trimming parameter passes; only a value that
										// parses as false blocks the page after the warning.
										Object useAdapterTrimming = analysisMethod.getParamMap().get(IParameters.USE_ADAPTOR_TRIMMING);
										if(useAdapterTrimming != null && !Boolean.valueOf(useAdapterTrimming.toString())){
											String message=Messages.getMessage(152743);
											JOptionPane
											.showMessageDialog(
													ImportUIPanel.this,
													message,
													Messages.getMessage(152744),
													JOptionPane.WARNING_MESSAGE);
											setAllowClosing(false);
											return;
										}
									}
								}
							} else {
								// An empty or null sample list gets an error dialog and blocks the
								// page.
								JOptionPane.showMessageDialog(ImportUIPanel.this,
										Messages.getMessage(151250),
										Messages.getMessage(150198),
										JOptionPane.ERROR_MESSAGE);
								setAllowClosing(false);
							}

						}
						else {
							setAllowClosing(false); 
						}
					}

					} else if (event.getID() != 3199) {
						setAllowClosing(true);
					}
				}
				/**
				 * Asks the user to confirm when Illumina or unaligned samples
				 * were loaded without a paired BAM index. Returns false if the
				 * user declines.
				 */

				private boolean warnSingleSelectionInCaseOfIllumina(
						List<AbstractSureCallDataFile> lst) {
					// Walks every data file of every sample. Files that are not BAM and either
					// have a platform string containing message 150963 or are
					// UnAlignedSingleSureCallDataFile are checked. SAMPLE_FILE is split on "?",
					// and the file's UI sample id is collected unless the second part is "true"
					// and there are exactly three parts. "a?true?b" passes; "a?false" is
					// collected. The LinkedHashSet keeps first-seen order and drops duplicate ids.
					Boolean oprtFlag = true;
					int fileCounter = 0;

					String sampleFileName = null;
					String identifyForDuplicateSample = null;
					StringBuilder nameOfSamplesOfSingleSelection = new StringBuilder();
					Set<String> sampleNameforSingleLoadingSet = new LinkedHashSet<String>();
					for(AbstractSureCallDataFile item : lst){
						for(AbstractSureCallDataFile singleAsyncSampleDataFile : (ArrayList<AbstractSureCallDataFile>)((ISureCallDataFile) item).getDataList()){
						// only do validation for unaligned source.
						boolean isBAM = false;
						fileCounter = 0;
						isBAM = Boolean.valueOf(singleAsyncSampleDataFile.
								getProperty("IS_DATA_TYPE_BAM").toString());
							boolean toBeWarn = false;
							if (singleAsyncSampleDataFile.getProperty("SEQ_PLAT_FORM_STRING")!= null){
								toBeWarn = singleAsyncSampleDataFile.getProperty("SEQ_PLAT_FORM_STRING").toString().
						    		contains(Messages.getMessage(150963));
							}
							if(singleAsyncSampleDataFile instanceof UnAlignedSingleSureCallDataFile)
								toBeWarn = true;
							if(toBeWarn && !isBAM){
								sampleFileName = (String) singleAsyncSampleDataFile
								.getSampleProperties().get(
										"SAMPLE_FILE");
								identifyForDuplicateSample = (String) singleAsyncSampleDataFile
										.getSampleProperties().get(
												"UI_SAMPLE_ID");
								String[] splitfileName = sampleFileName
										.split("\\?");
								// check if the BAM and BAM index are paired.
								if (!(Boolean.valueOf(splitfileName[1]) && splitfileName.length == 3)){
									sampleNameforSingleLoadingSet
											.add(identifyForDuplicateSample);
								}
							}
						}
					}
					// Names are joined as " name," each. At 35 characters or more the text is cut
					// to its first 35 characters plus "..."; otherwise the last comma becomes a
					// period. For S1 and S2: " S1, S2," has 8 characters and becomes " S1, S2."
					if (sampleNameforSingleLoadingSet
							.size() > 0) {

						// maximum length of the listed sample names
						int sampleNameMaxLength = 35;
						for (String sampleName : sampleNameforSingleLoadingSet) {
							nameOfSamplesOfSingleSelection.append(" "
									+ sampleName + ",");
						}
						StringBuilder sb = new StringBuilder();

						sb
								.append(Messages
										.getMessage(151535));
						sb
								.append("\n"
										+ Messages
												.getMessage(151536)
										+ ":");
						if (nameOfSamplesOfSingleSelection.length() >= sampleNameMaxLength) {

							sb.append("\n"
									+ nameOfSamplesOfSingleSelection
											.subSequence(0, sampleNameMaxLength));
							sb.append("...");

						} else {

							sb.append("\n"
									+ nameOfSamplesOfSingleSelection
											.subSequence(
													0,
													nameOfSamplesOfSingleSelection
															.length() - 1) + ".");

						}

						sb
								.append("\n"
										+ Messages
												.getMessage(151537));
						// Yes returns true; no, or closing the dialog, returns false. With no
						// collected names it returns true and shows no dialog.
						int confirmedInput = JOptionPane.showConfirmDialog(
								ImportUIPanel.this, sb, Messages
										.getMessage(150594),
								JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE);
						if (confirmedInput == JOptionPane.YES_OPTION)
							oprtFlag = true;
						else
							oprtFlag = false;
					}
					return oprtFlag;
				}
			};
			// Stored in the component's listener list under PageListener, where the wizard's page
			// events reach it.
			listenerList.add(PageListener.class, pl);
		}
	}

	/**
	 * Returns true exactly when a message was shown. Sample messages are gathered only when the
	 * reference check reported nothing. Each sample's own keys are always added, but its nested
	 * tumor, AIO or trio samples are checked only while the accumulated text is still empty. Text
	 * under 1000 characters is shown directly; longer text is split on newlines into a scrolling
	 * list.
	 */
	boolean showMultiSampleErrorMessage(){
		boolean returnResult = false;

		List<AbstractSureCallDataFile> list = mapper.getList();
		String errorMsg = "";
		String refErrorMessage = "";
		refErrorMessage = refCheckValidation.getRefCheckErrorMessage();
		if(refErrorMessage.isEmpty()){
			for (AbstractSureCallDataFile sampleFile : list) {
				errorMsg += getKeyValidationErrorMessage(sampleFile);
				if(errorMsg.isEmpty()){
					ArrayList<AbstractSureCallDataFile> aimSampleList=null;
					// Other sample types leave the list null, and the helper then returns an empty
					// string.
					if(sampleFile instanceof TumorSureCallDataFile){
						aimSampleList = ((TumorSureCallDataFile) sampleFile).getTumorSamples();
					}else if(sampleFile instanceof AIOSureCallDataFile){
						aimSampleList = ((AIOSureCallDataFile) sampleFile).getAioSamples();
					}else if(sampleFile instanceof TrioSureCallDataFile){
						aimSampleList = ((TrioSureCallDataFile) sampleFile).getTrioSamples();
					}
					errorMsg += getMultiSampleKeyValidationErrorMessage(aimSampleList);
				}
			}
		}
		errorMsg=refErrorMessage+errorMsg;
		if(!errorMsg.isEmpty()){
			if(errorMsg.length()<1000){
				JOptionPane.showMessageDialog(this,
						errorMsg,
						Messages
								.getMessage(150198),
								JOptionPane.ERROR_MESSAGE);
			}
			else{
				JScrollPane scroll = new JScrollPane(new JList(errorMsg.split("\n")));
				scroll.setBorder(BorderFactory.createEmptyBorder());
				JOptionPane.showMessageDialog(this,
						scroll,
						Messages
								.getMessage(150198),
								JOptionPane.ERROR_MESSAGE);
			}

			returnResult = true;



		}

		return returnResult;
	}

	/**
	 * Reads the first entry of each nested sample's validation list as a list of maps, where a
	 * true value marks a failed key. Both flags live outside the sample loop and any processed
	 * true key sets one of them, so only the first map holding a true value, across all nested
	 * samples, produces messages. At map index 0 other keys need isNotSingleSample and exclude two
	 * keys, while at index 1 every true key is reported.
	 */
	private static String getMultiSampleKeyValidationErrorMessage(ArrayList<AbstractSureCallDataFile> aimSampleList) {
		String errorMsg_NotisNormal="";
		List<HashMap<String,Object>> validateObject = null;
		int FLAG_FILE_VALIDATION = 0;
		int FLAG_NOT_FILE_VALIDATION = 0;
		if(aimSampleList!=null){
			for(int i=0;i<aimSampleList.size();i++){
				AbstractSureCallDataFile normalSampleFile=aimSampleList.get(i);
				if(normalSampleFile!=null){
					validateObject = (List<HashMap<String, Object>>)normalSampleFile.getValidationList().get(0);
				}
				if(validateObject != null){	
			    for (int a=0;a<validateObject.size();a++){

					HashMap<String,Object> validationMap = (HashMap<String,Object>)validateObject.get(a);
					// containsValue(true) compares against Boolean.TRUE, so maps whose values are
					// all false or non-boolean are skipped.
					if(validationMap.containsValue(true)){
						Set<String> validationKey = null;
						validationKey = validationMap.keySet();
						Properties keyColumnMappingForvalidation = normalSampleFile.getKeyColumnMapping();
						if(FLAG_FILE_VALIDATION == 0 && FLAG_NOT_FILE_VALIDATION == 0){
							for(String key:validationKey){
								if(validationMap.get(key).equals(true)){
									if(key.equals("ANALYSIS_METHOD_EXIST")){
										errorMsg_NotisNormal += Messages.getMessage(151434)+" "+Messages.getMessage(151252)+" "+normalSampleFile
												.getProperty("UI_SAMPLE_ID").toString()+"\n";
									}else if(a==0) {
										if(!key.equalsIgnoreCase("SELECTED_ANALYSIS_METHOD")
												&& !key.equalsIgnoreCase("USE_MOLECULAR_BARCODE")
												&& isNotSingleSample){
											errorMsg_NotisNormal += Messages.getMessage(151251)
											+Messages.getMessage(keyColumnMappingForvalidation.getProperty(key))+" "+Messages.getMessage(151252)+" "+normalSampleFile
													.getProperty("UI_SAMPLE_ID").toString()+"\n";
										}else if(key.equalsIgnoreCase("USE_MOLECULAR_BARCODE_MULTI") && isNotSingleSample){
											errorMsg_NotisNormal += Messages.getMessage(151826)+" "+Messages.getMessage(151252)+" "+normalSampleFile
													.getProperty("UI_SAMPLE_ID").toString()+"\n";

										}

									}
									else if(a==1){
										if(key.equals("SAMPLE_FILE")){
											FLAG_FILE_VALIDATION = 1;
										}
										errorMsg_NotisNormal += Messages.getMessage(keyColumnMappingForvalidation
												.getProperty(key))+" "+Messages.getMessage(151253)+" "+normalSampleFile
												.getProperty("UI_SAMPLE_ID").toString()+"\n";
									}
								}
								if(key.equals("SAMPLE_FILE") && validationMap.get(key).equals(true))
									FLAG_FILE_VALIDATION = 1;
								else if(!key.equals("SAMPLE_FILE") && validationMap.get(key).equals(true))
									FLAG_NOT_FILE_VALIDATION = 1;

							}
						}
					}

				}
				}
			}
		}
		return errorMsg_NotisNormal;
		
	}

	/**
	 * Single-sample counterpart of showMultiSampleErrorMessage: it has no nested samples and no
	 * return value, and uses the same 1000-character switch to a scrolling list.
	 */
	void showErrorMessage(){
		
		List<AbstractSureCallDataFile> list = mapper.getList();
		String errorMsg = "";
		String refErrorMessage = "";
		refErrorMessage = refCheckValidation.getRefCheckErrorMessage();
		if(refErrorMessage.isEmpty()){
			for (AbstractSureCallDataFile sampleFile : list) {
				errorMsg += getKeyValidationErrorMessage(sampleFile);
			}
		}
		errorMsg=refErrorMessage+errorMsg;
		if(!errorMsg.isEmpty()){
			if(errorMsg.length()<1000){
				JOptionPane.showMessageDialog(this,
						errorMsg,
						Messages
								.getMessage(150198),
								JOptionPane.ERROR_MESSAGE);
			}
			else{
				JScrollPane scroll = new JScrollPane(new JList(errorMsg.split("\n")));
				scroll.setBorder(BorderFactory.createEmptyBorder());
				JOptionPane.showMessageDialog(this,
						scroll,
						Messages
								.getMessage(150198),
								JOptionPane.ERROR_MESSAGE);
				

			}

		}

	}

	/**
	 * When SELECTED_REFERENCE_AIO is set, the reference must exist with QC status "Accept",
	 * ignoring case; otherwise a single line is returned and the validation maps are not read.
	 * Then every true key in each map of the first validation entry adds a line ending in the UI
	 * sample id. Named keys get fixed messages, other keys use the key-column mapping worded by
	 * map index 0 or 1, and other keys at index 2 or higher add nothing.
	 */
	private static String getKeyValidationErrorMessage(AbstractSureCallDataFile sampleFile) {
		String errorMsg_NotisNone="";
		if(sampleFile!=null){
		   Boolean isFileExisted=true;
		   Object aioGenomeBuild = sampleFile.getSampleProperties().get("SELECTED_REFERENCE_AIO");

		   if(aioGenomeBuild != null){
			   ReferenceFile graFile=ReferenceUtil.getReferenceFileByName(aioGenomeBuild.toString());
			   isFileExisted = graFile != null && graFile.getQCValidationStatus().equalsIgnoreCase("Accept");

			   if(!isFileExisted){
				   errorMsg_NotisNone += Messages.getMessage(152014)+
					" "+sampleFile.getProperty("UI_SAMPLE_ID").toString()+"\n";
				   return errorMsg_NotisNone;
			   }
		   }
		}
		List<HashMap<String,Object>> validateObject = null;
		if(sampleFile!=null)
			validateObject = (List<HashMap<String, Object>>)sampleFile.getValidationList().get(0);
		if(validateObject !=null){
			for (int a=0;a<validateObject.size();a++){

				HashMap<String,Object> validationMap = (HashMap<String,Object>)validateObject.get(a);
				if(validationMap.containsValue(true)){
					Set<String> validationKey = null;
					validationKey = validationMap.keySet();
					Properties keyColumnMappingForvalidation = sampleFile.getKeyColumnMapping();
					for(String key:validationKey){
						if(validationMap.get(key).equals(true)){
							if(key.equals("ANALYSIS_METHOD_EXIST")){
								errorMsg_NotisNone += Messages.getMessage(151434)+" "+Messages.getMessage(151252)+" "+sampleFile
										.getProperty("UI_SAMPLE_ID").toString()+"\n";
							}
							else if(key.equalsIgnoreCase("USE_MOLECULAR_BARCODE")
									|| key.equalsIgnoreCase("USE_MOLECULAR_BARCODE_MULTI")){ // error message for the molecular barcode keys
								errorMsg_NotisNone += Messages.getMessage(151826)+" "+Messages.getMessage(151252)+" "+sampleFile
										.getProperty("UI_SAMPLE_ID").toString()+"\n";
							}
							else if(key.equals("REMOVE_DUPLICATE_FLAG"))
								errorMsg_NotisNone += Messages.getMessage(151972)+" "+
								Messages.getMessage(151437)+
								" "+sampleFile.getProperty("UI_SAMPLE_ID").toString()+"\n";
							else if(key.equals("BACKBONE_FLAG"))
								errorMsg_NotisNone += Messages.getMessage(151988)+" "+
								Messages.getMessage(151437)+
								" "+sampleFile.getProperty("UI_SAMPLE_ID").toString()+"\n";
							else if(key.equals("REFERENCE_STATUS_FLAG"))
								errorMsg_NotisNone += Messages.getMessage(152014)+
								" "+sampleFile.getProperty("UI_SAMPLE_ID").toString()+"\n";
							else if(key.equals("SELECTED_REFERENCE"))
								errorMsg_NotisNone += Messages.getMessage(151251)+
									Messages.getMessage("SELECTED_REFERENCE")+" "+
									Messages.getMessage(151437)
									+" "+sampleFile.getProperty("UI_SAMPLE_ID").toString()+"\n"
									;
							else if(a==0){ 
								// When the sample carries a CNV analysis method, a DESIGN_NAME
								// failure at index 0 is not reported.
								if(sampleFile.getSampleProperties().containsKey("CNV_ANALYSIS_METHOD") && key.equals("DESIGN_NAME")){
									continue;
								}
								errorMsg_NotisNone += Messages.getMessage(151251)
								+Messages.getMessage(keyColumnMappingForvalidation.getProperty(key))+" "+Messages.getMessage(151437)
								+" "+sampleFile.getProperty("UI_SAMPLE_ID").toString()+"\n";
							}
							else if(a==1){
								errorMsg_NotisNone += Messages.getMessage(keyColumnMappingForvalidation
										.getProperty(key))+" "+Messages.getMessage(151253)
										+sampleFile
												.getProperty("UI_SAMPLE_ID").toString()+"\n";
							}
						}
					}
				}
			}
		}
		return errorMsg_NotisNone;
		
	}

	public SampleWizardDataMapper getMapper() {
		return mapper;
	}

	/**
	 * Must be called before createUI, since setupPageListener reads the mapper's type during it.
	 */
	public void setMapper(SampleWizardDataMapper mapper) {
		this.mapper = mapper;
	}

	public RefCheckValidation getRefCheckValidation() {
		return refCheckValidation;
	}

	public void setRefCheckValidation(RefCheckValidation refCheckValidation) {
		this.refCheckValidation = refCheckValidation;
	}

	/**
	 * Places each panel at the next grid row and hooks its close button. After a non-empty list
	 * the collapse button is enabled. For AIO analysis the edit button is hidden; for other types
	 * it is enabled.
	 */
	private void addPanels(ArrayList<AbstractPanel> value) {

		for (AbstractPanel sampleView : value) {

			GridBagConstraints constraints = new GridBagConstraints(0,
					sampleCounter++, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, 2, 5, 0), 0, 0); // Variable
			// row
			// incremented
			innerPanel.add(sampleView.createUI(
					Messages.getMessage(mapper.getCurrentType()) + " ",
					true, false), constraints);

			sampleView.getCloseButton().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					Integer countsOfPanelInUI = innerPanel.getComponentCount();
					// If innerPanel holds exactly one component when the close is handled, the
					// collapse label returns to its starting text and both the collapse and edit
					// buttons are disabled.
					if (countsOfPanelInUI == 1) {
						collapseAll.setText(Messages
									.getMessage(151240));
						collapseAll.setEnabled(false);
						 editSampleDetailsButton.setEnabled(Boolean.FALSE);
					}

				}
			});	
		}
		if (value != null && value.size() > 0){
			collapseAll.setEnabled(true);
			if(currentType.equals("AIO_ANALYSIS_SELECTED")){
				editSampleDetailsButton.setVisible(Boolean.FALSE);
			}else{
           		 editSampleDetailsButton.setEnabled(Boolean.TRUE);
				}
		}
	}

	/**
	 * Receives command results in a chain Context. DISCARD true empties the panel. OK with
	 * IS_CHANGE_FILE true replaces one sample panel. Then the analysis type is taken from the
	 * context, and any returned sample list updates the reanalysis state and is added as panels.
	 */
	public void refresh(Context context) {
		
		Object isDiscard = context.get("DISCARD");
		Object isChangeFile = context.get("IS_CHANGE_FILE");
		Object isOKButton = context.get("IS_OK_BUTTON");

		if(isDiscard != null && Boolean.valueOf(isDiscard.toString())){
			innerPanel.removeAll();
		}
		// This test needs a Boolean true object, unlike DISCARD and IS_CHANGE_FILE, which are
		// parsed from their string form.
		if (isOKButton != null && isOKButton.equals(true)) {
			if (isChangeFile != null
					&& Boolean.valueOf(isChangeFile.toString())) {
				Object selectedListNum = context.get("SELECTED_LIST_NUM");
				Object updatedSample = context.get("UPDATED_SAMPLE");
				if (selectedListNum != null && updatedSample != null) {
					// The replacement keeps position: for SELECTED_LIST_NUM "2", the third
					// component is removed along with its table-model entry, and the updated panel
					// goes back at grid row 2 and component index 2.
					Component existingSampleComponent = innerPanel
							.getComponent(Integer.parseInt(selectedListNum.toString()));
					Container parent = existingSampleComponent.getParent();
					((WizardTableModel)((AbstractPanel)existingSampleComponent).getTable().getModel()).removeEntry();

					parent.remove(existingSampleComponent);
					parent.invalidate();
					parent.revalidate();

					GridBagConstraints constraints = new GridBagConstraints(
							0, Integer.parseInt(selectedListNum.toString()), 1, 1,
							1, 1, GridBagConstraints.NORTHWEST,
							GridBagConstraints.HORIZONTAL, new Insets(5, 2, 5, 0),
							0, 0); // Variable row
					(innerPanel).add(
							((AbstractPanel) updatedSample).createUI(
									Messages.getMessage(mapper.getCurrentType())+ " ",
									true, false), constraints,Integer.parseInt(selectedListNum.toString()));
					innerPanel.repaint();
				}
			}
		}

		// Overwritten on every call, even when no sample list follows.
		currentType = (String) context.get("ANALYSIS_TYPE"); 
		Object value = context.get(Keys.MULTIPLE_SAMPLE_LIST);
		if (value != null) {
			// REANALYZE is read only when a sample list is present. The genome build map is
			// replaced only when reanalysis is on and a map was supplied; otherwise the earlier
			// map stays.
			if(context.get("REANALYZE")!=null){
				this.isReanalysisJob = (Boolean)context.get("REANALYZE");
				
				if(isReanalysisJob){
					Object object = context.get("GENOME_BUILD_MAP");
					if (object != null) {
						this.reanalysisGenomeBuildMap = (Map<Object, String>)object;
					}
				}
			}
			addPanels((ArrayList<AbstractPanel>)value);
		}
	}

}

/*
 * Shows a wizard page that lists each sample data file as its own table pane and checks those
 * samples when the user moves on. A SampleWizardDataMapper supplies the current analysis type and
 * the list of data files. reCreateUI asks the Spring context for a type-specific AbstractPanel for
 * each file and stacks the panes in innerPanel, keeping each pane's collapsed state across
 * rebuilds. A page listener rebuilds the page on one event id. When the NEXT button fires another
 * event id, it writes sample IDs and names back through the sample DAO, validates every file and
 * shows an error dialog. The mapper and the attribute dialog must be set through their setters
 * before the page is shown or clicked, because every handler dereferences them.
 */
package com.telvizo.genepanel.ui.wfpanel;

import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.ui.dialog.ShowHideAttributeDialog;
import com.telvizo.genepanel.utility.AIOSureCallDataFile;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.SampleWizardDataMapper;
import com.telvizo.genepanel.utility.TrioSureCallDataFile;
import com.telvizo.genepanel.utility.TumorSureCallDataFile;
import com.jidesoft.dialog.ButtonListener;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.pane.CollapsiblePane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * This class is a wizard panel to view the sample information near the end in a
 * table
 * 
 * @see com.telvizo.genepanel.ui.wfpanel.SureCallWizardPage
 */
public class ViewSamplePanel extends SureCallWizardPage {
	
	private static final long serialVersionUID = -7396248109935787188L;

	/**
	 * Source of the current analysis type and of the data files shown and validated here; every
	 * event handler, refresh and message builder reads it without a null check.
	 */
	SampleWizardDataMapper mapper;
	
	/**
	 * Type the panes were last built for; refresh compares it case-insensitively with the mapper's
	 * type to tell a type change from a plain rebuild.
	 */
	String currentType = "";

	/**
	 * Dialog used by the attribute button to pick visible columns; it must be set before that
	 * button is clicked.
	 */
	ShowHideAttributeDialog showHideAttributeDialog;

	/**
	 * Static, so one value is shared by every instance and call: it holds the validation-list
	 * index of the first flagged error group. The public message methods reset it to -1 before
	 * building a message.
	 */
	static int errorMessageType = -1;
	
	private PageListener pl;

	/**
	 * Next grid row used when stacking sample panes; reCreateUI resets it to 0 before each
	 * rebuild, so panes land in rows 0, 1, 2 and so on.
	 */
	private int sampleCounter = 0;


	public ViewSamplePanel(final String title, final String description) {
		super(title, description);

		// pl is still null at this point, so the listener is created and registered exactly once
		// per instance.
		if (pl == null) {
			pl = new PageListener() {

				@Override
				public void pageEventFired(PageEvent pe) {
					// Event id 3199 only rebuilds the sample panes from the mapper's current data.
					if (pe.getID() == 3199) {
						refresh();
					} else if (pe.getID() == 3200) {
						if (pe.getSource() instanceof JButton) {
							// Only the button named "NEXT" triggers the write-back and validation;
							// other sources of event 3200 are ignored.
							if (((JButton)pe.getSource()).getName().equals("NEXT")){
								boolean tumorTypeManuallySelected = false;
								// Holds the zero-based positions of files flagged with
								// SAME_SAMPLE_NAME; they are later shown one-based.
								List files = mapper.getList();
								List<Integer> nTypesRepearting = new ArrayList<Integer>();
								if (files != null && files.size() > 0) {
									AbstractSureCallDataFile sampleFile = null;
									for (int iSampleNdx = 0; iSampleNdx < files.size(); iSampleNdx++) {
										sampleFile = (AbstractSureCallDataFile) files.get(iSampleNdx);
										String sType = sampleFile.getAnalysisType().toString();
										// Single-sample and CytoSeq files carry their own ID and
										// name; the casts pass a missing property through as null,
										// and updateViewPanelSampleID then skips that update.
										if (sType.equalsIgnoreCase("SINGLE_SAMPLE") || sType.equalsIgnoreCase("CytoSeq")) {
											long sampleSequence = sampleFile.getSampleSequence();
											String tMapCopy1 = (String) sampleFile.getSampleProperties()
													.get("SAMPLE_ID");
											String sampleName = (String) sampleFile.getSampleProperties()
													.get("sampleName");
											updateViewPanelSampleID(sampleName, tMapCopy1, sampleSequence);
										} else if (sType.equalsIgnoreCase("TUMOR")) {
											String tMapCopy1;
											String sampleName;
											long sampleSequence;
											TumorSureCallDataFile sampleFile2 = (TumorSureCallDataFile) sampleFile;
											// A tumor file must hold at least two member samples:
											// index 0 and index 1 are each written back
											// separately, and a shorter list throws
											// IndexOutOfBoundsException.
											AbstractSureCallDataFile Sample11 = (AbstractSureCallDataFile) sampleFile2.getTumorSamples().get(0);
											tMapCopy1 = (String) Sample11.getSampleProperties()
													.get("SAMPLE_ID");
											sampleName = (String) Sample11.getSampleProperties()
													.get("sampleName");
											sampleSequence = Sample11.getSampleSequence();
											updateViewPanelSampleID(sampleName, tMapCopy1, sampleSequence);

											AbstractSureCallDataFile Sample12 = (AbstractSureCallDataFile) sampleFile2.getTumorSamples().get(1);
											String tMapCopy2 = (String) Sample12.getSampleProperties()
													.get("SAMPLE_ID");
											sampleName = (String) Sample12.getSampleProperties()
													.get("sampleName");
											sampleSequence = Sample12.getSampleSequence();
											updateViewPanelSampleID(sampleName, tMapCopy2, sampleSequence);
										} else if (sType.equalsIgnoreCase("AIO")) {
											AIOSureCallDataFile sampleFile2 = (AIOSureCallDataFile) sampleFile;
											// AIO files follow the same two-member rule as tumor
											// files: members 0 and 1 are each written back.
											AbstractSureCallDataFile Sample11 = (AbstractSureCallDataFile) sampleFile2.getAioSamples().get(0);

											String tMapCopy1 = (String) Sample11.getSampleProperties()
													.get("SAMPLE_ID");
											String sampleName = (String) Sample11.getSampleProperties()
													.get("sampleName");
											long sampleSequence = Sample11.getSampleSequence();
											updateViewPanelSampleID(sampleName, tMapCopy1, sampleSequence);

											AbstractSureCallDataFile Sample12 = (AbstractSureCallDataFile) sampleFile2.getAioSamples().get(1);
											String tMapCopy2 = (String) Sample12.getSampleProperties()
													.get("SAMPLE_ID");
											sampleName = (String) Sample12.getSampleProperties()
													.get("sampleName");
											sampleSequence = Sample12.getSampleSequence();
											updateViewPanelSampleID(sampleName, tMapCopy2, sampleSequence);
										} else if (sType.equalsIgnoreCase("TRIO")) {
											TrioSureCallDataFile sampleFile2 = (TrioSureCallDataFile) sampleFile;
											// Trio files need three members. Unlike the branches
											// above, toString() is called on each property here,
											// so a missing SAMPLE_ID or sampleName throws
											// NullPointerException instead of skipping the update.
											AbstractSureCallDataFile Sample11 = (AbstractSureCallDataFile) sampleFile2.getTrioSamples().get(0);

											String tMapCopy1 = Sample11.getSampleProperties().get("SAMPLE_ID").toString();
											String sampleName = Sample11.getSampleProperties().get("sampleName").toString();
											long sampleSequence = Sample11.getSampleSequence();
											updateViewPanelSampleID(sampleName, tMapCopy1, sampleSequence);
											AbstractSureCallDataFile Sample12 = (AbstractSureCallDataFile) sampleFile2.getTrioSamples().get(1);
											String tMapCopy2 = Sample12.getSampleProperties().get("SAMPLE_ID").toString();
											sampleName = Sample12.getSampleProperties().get("sampleName").toString();
											sampleSequence = Sample12.getSampleSequence();
											updateViewPanelSampleID(sampleName, tMapCopy2, sampleSequence);
											AbstractSureCallDataFile Sample13 = (AbstractSureCallDataFile) sampleFile2.getTrioSamples().get(2);
											String tMapCopy3 = Sample13.getSampleProperties().get("SAMPLE_ID").toString();
											sampleName = Sample13.getSampleProperties().get("sampleName").toString();
											sampleSequence = Sample13.getSampleSequence();
											updateViewPanelSampleID(sampleName, tMapCopy3, sampleSequence);
										}
									
										// Validation runs for every file, including any whose type
										// matched none of the branches above and so had nothing
										// written back.
										String currentMapperType = mapper.getCurrentType();
										boolean isSingleAnalysisSelected = currentMapperType
												.equals("SINGLE_ANALYSIS_SELECTED");

										if (!sampleFile.validate(2)) {
											// The same-sample-name check reads only the first map
											// of validation group 1 and applies only outside
											// single analysis. containsKey is tested first so that
											// an absent key never reaches the Boolean cast.
											if (!isSingleAnalysisSelected
													&& ((HashMap<?, ?>) ((List<?>) sampleFile.getValidationList().get(
															1)).get(0))
															.containsKey("SAME_SAMPLE_NAME")
													&& (Boolean) ((HashMap<?, ?>) ((List<?>) sampleFile.getValidationList()
															.get(1))
															.get(0))
															.get("SAME_SAMPLE_NAME")) {
												nTypesRepearting.add(iSampleNdx);
												tumorTypeManuallySelected = true;
											}
											// Any failed validation keeps the wizard from closing,
											// whether or not the same-name case applied.
											setAllowClosing(false);
										}
									}
									// The dialog is chosen by type, not by whether validation
									// failed. Each message builder opens no dialog when its text
									// is empty, so a fully valid set shows nothing.
									if (mapper.getCurrentType().equals("SINGLE_ANALYSIS_SELECTED")
											|| mapper.getCurrentType().equals("CNV_ANALYSIS_SELECTED")){
										showErrorMessage();
									}
									else if (tumorTypeManuallySelected) {
										showSameSampleNameErrorMessage(mapper.getCurrentType(), nTypesRepearting);
									} else {
										showMultiSampleErrorMessage();
									}
								}
								// Pending cell edits are committed whenever NEXT fires, even when
								// the mapper's list is empty.
								stopTableEditings();
							}
						}
					} else if (pe.getID() == 3199) {
					}
				}
			};
			listenerList.add(PageListener.class, pl);
		}
	}

	private GPRPanel getButtonsPanel() {
		GPRPanel panel = new GPRPanel(new FlowLayout(FlowLayout.RIGHT));

		// The attribute button opens the column chooser for the panel bean that matches the
		// current type, then rebuilds the page so the chosen columns take effect.
		final GPRButton attributeButton = new GPRButton(Messages.getMessage(150125));
		attributeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				String cType = mapper.getCurrentType();
				// The bean name is the analysis type followed by this class's simple name, so each
				// type needs its own bean of that form.
				AbstractPanel p = (AbstractPanel) MainApp.getSpringAppContext().getBean(
						cType + ViewSamplePanel.class.getSimpleName());

				showHideAttributeDialog.setVisibleInvisibleColumns(p.getMandatoryColumns(),
						p.getColumns(), p.getUnselectedColumns(), cType);

				showHideAttributeDialog.setAddAttributeButton(true);
				showHideAttributeDialog.view();

				// Only a dialog left by a button other than close applies changes: the panel's
				// open cell edit is committed, its header renderer is set again, and the page is
				// rebuilt.
				if (!showHideAttributeDialog.isClosedButtonClicked()) {
					if (p.table.getCellEditor() != null) {
						p.table.getCellEditor().stopCellEditing();
					}
					SureCallViewUtils.setHeaderRendererForTable(p.table, true);
					refresh();
				}
			}
		});
		
		//Toggles between expanding and collapsing all the sample tables
		final JButton expandButton = new JButton(Messages.getMessage(151240));
		expandButton.setPreferredSize(new Dimension(100, 32));
		expandButton.addActionListener(new ActionListener() {
		
			@Override
			public void actionPerformed(ActionEvent e) {
				JButton thisButton =(JButton) e.getSource();
				// The button's label is its state: when it shows message 151239, all panes are
				// collapsed and the label switches to 151240; when it shows 151240, the reverse
				// happens. Any other label does nothing.
				if(thisButton.getText().equalsIgnoreCase(Messages.getMessage(151239))){
					expandOrCollapsePane(false);
					thisButton.setText(Messages.getMessage(151240));
				} else if (thisButton.getText().equalsIgnoreCase(Messages.getMessage(151240))){
					expandOrCollapsePane(true);
					thisButton.setText(Messages.getMessage(151239));
				}
				
			}
		});
		
		panel.add(expandButton);
		panel.add(attributeButton);
		return panel;

	}

	@Override
	public void setupWizardButtons() {
		// BACK and NEXT get one event code and FINISH and CANCEL another; the listening button
		// panel decides what each code does.
		fireButtonEvent(3301, "BACK");

		fireButtonEvent(3300, "FINISH");
		fireButtonEvent(3301, "NEXT");
		fireButtonEvent(3300, "CANCEL");

		ButtonListener[] buttonLsr = getListeners(ButtonListener.class);

		// Only the first listener that is a ButtonPanel gets the trailing layout; the loop stops
		// there.
		for (ButtonListener button : buttonLsr) {
			if (button instanceof ButtonPanel) {
				((ButtonPanel) button).setLayout(new FlowLayout(FlowLayout.TRAILING));
				break;
			}
		}
	}

	/**
	 * Rebuilds the sample panes from the mapper. If the type is unchanged, open cell edits are
	 * committed first so no typed value is lost. If the type changed, the old tables are about to
	 * be discarded, so only the counter and type are reset.
	 */
	void refresh() {
		
		String currentMapperType = mapper.getCurrentType();
		if (!this.currentType.equalsIgnoreCase(currentMapperType)) {
			this.sampleCounter =0;
			this.currentType = mapper.getCurrentType();
		}else{
			stopTableEditings();
		}
		reCreateUI();
	}

	/**
	 * To get the current collapse state (On refresh to maintain state)
	 * @return the collapsed state of each sample pane
	 */
	private ArrayList<Boolean> isCollapsed(){
		// Flags are gathered in component order, one per CollapsiblePane that is a direct child of
		// a SingleSamplePanel in innerPanel; validateCollapse relies on the same order to match
		// flags back to panes.
		ArrayList<Boolean> collapsedList = new ArrayList<Boolean>();
		
		Component[] allGPRComponent = innerPanel.getComponents();
		for(Component remarksComponent: allGPRComponent){
			if(remarksComponent instanceof SingleSamplePanel){
				Component[] allComponents = ((SingleSamplePanel) remarksComponent).getComponents();
				for(Component currentComponent:allComponents){
					if(currentComponent instanceof CollapsiblePane){
						CollapsiblePane collapse = (CollapsiblePane)currentComponent;
						collapsedList.add(collapse.isCollapsed());
					}
				}
			}
		}
		return collapsedList;
	}
	
	/**
	 * To validate and maintain the collapse state
	 * @param collapsedList
	 */
	private void validateCollapse(ArrayList<Boolean> collapsedList){
		// Flags are applied to panes by position. Panes beyond the saved list are expanded. For
		// example, a saved list [true, false] applied to three panes gives collapsed, expanded,
		// expanded.
		Iterator<Boolean> iCount= collapsedList.iterator();
		
		Component[] allGPRComponent = innerPanel.getComponents();
		for(Component remarksComponent: allGPRComponent){
			if(remarksComponent instanceof SingleSamplePanel){
				Component[] allComponents = ((SingleSamplePanel) remarksComponent).getComponents();
				for(Component currentComponent:allComponents){
					if(currentComponent instanceof CollapsiblePane){
						CollapsiblePane collapse = (CollapsiblePane)currentComponent;
						try {
							if(iCount.hasNext()){
								boolean value;
								value = iCount.next().booleanValue();
								if(value){
									collapse.setCollapsed(true);
								}else{
									collapse.setCollapsed(false);
								}
							}else{
								collapse.setCollapsed(false);
							}
						} catch (PropertyVetoException e) {
							e.printStackTrace();
						}
						
					}
				}
			}
		}
		
	}
	
	private void reCreateUI() {
		String cType = mapper.getCurrentType();
		AbstractPanel p;
		ArrayList<AbstractSureCallDataFile> files = (ArrayList<AbstractSureCallDataFile>) mapper.getList();
		GridBagConstraints constraints;
		currentType = mapper.getCurrentType();
		sampleCounter = 0;
		
		//Collapse-state
		ArrayList<Boolean> collaspedList = isCollapsed();
		
		innerPanel.removeAll();
		
		String useSingleDataTable = PipelineUtil
				.getProperty("USE_SINGLE_TABLE_FOR_SINGLE_SAMPLE");

		// Boolean.valueOf accepts only "true", case-insensitively, so any other property value
		// keeps one pane per file. The single-table mode applies only to single analysis.
		if (useSingleDataTable != null && "SINGLE_ANALYSIS_SELECTED".equalsIgnoreCase(cType)
				&& Boolean.valueOf(useSingleDataTable).booleanValue()) {
			// In single-table mode one bean, named by type plus
			// "USE_SINGLE_TABLE_FOR_SINGLE_SAMPLE" plus this class's simple name, shows all
			// samples in one table after its model is refreshed.
			final AbstractPanel panel = (AbstractPanel) MainApp.getSpringAppContext().getBean(
					cType + "USE_SINGLE_TABLE_FOR_SINGLE_SAMPLE"
							+ ViewSamplePanel.class.getSimpleName());
			panel.getModel().updateTheTableModel();

			GPRPanel viewSamplePane = (GPRPanel) panel.createUI(Messages.getMessage(cType), false, false);
			constraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets(5, 2, 5, 0), 0, 0);
			innerPanel.add(viewSamplePane, constraints);

		} else {
			for (AbstractSureCallDataFile file : files) {
				
				constraints = new GridBagConstraints(0, sampleCounter++, 1, 1, 1.0, 1.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 2, 5, 0), 0, 0);
				p = (AbstractPanel) MainApp.getSpringAppContext().getBean(
						cType + ViewSamplePanel.class.getSimpleName());
				// Each file gets a bean for the current type, with the file set on its model
				// before its UI is built.
				p.getModel().setSureCallDataFile(file);
				
				String objId = file.getProperty("UI_SAMPLE_ID").toString();
				// The pane title keeps UI_SAMPLE_ID up to and including its last space, so "Sample
				// 3" becomes "Sample ". A missing UI_SAMPLE_ID throws NullPointerException.
				objId = objId.substring(0, objId.lastIndexOf(" ") + 1);
				GPRPanel viewSamplePane = (GPRPanel) p.createUI(objId, false, false);

				innerPanel.add(viewSamplePane, constraints);
			}
		}
		
		//Validate the collapsed
		if(collaspedList.size()>0)
			validateCollapse(collaspedList);

	}

	@Override
	protected GPRPanel createUI() {
		// Lays out three rows: the description header with no vertical weight, the right-aligned
		// buttons, and a scroll pane that takes most of the extra height.
		GPRPanel controlPanel = new GPRPanel(new GridBagLayout());

		GPRPanel header = getDescriptionPanel(Messages.getMessage(150655),
				Messages.getMessage(150656));
		
		GPRPanel btns = getButtonsPanel();
		GridBagConstraints headerBtnsGBC = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.BOTH, new Insets(5, 5, 0, 24), 0, 0);
		controlPanel.add(header, headerBtnsGBC);
		// One constraints object is reused for all three rows. GridBagLayout copies the
		// constraints on add, so changing them afterwards does not move rows already added.
		headerBtnsGBC.gridy = 1;
		headerBtnsGBC.weighty = 0.05;
		headerBtnsGBC.anchor = GridBagConstraints.EAST;
		headerBtnsGBC.fill = GridBagConstraints.HORIZONTAL;
		headerBtnsGBC.insets = new Insets(5, 5, 0, 19);
		controlPanel.add(btns, headerBtnsGBC);

		headerBtnsGBC.gridy = 2;
		headerBtnsGBC.weighty = 0.90;
		headerBtnsGBC.anchor = GridBagConstraints.NORTHWEST;
		headerBtnsGBC.fill = GridBagConstraints.BOTH;
		// The negative top and left insets pull the scroll area up against the button row.
		headerBtnsGBC.insets = new Insets(-12, -1, 0, 0);

		/* samples outer panel */
		GridBagConstraints samplePlaceHolderPanelConstranints = new GridBagConstraints(0, 0, 1, 1,
				1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 0), 0, 0);
		GPRPanel samplePlaceHolderPanel = new GPRPanel(new GridBagLayout());
		samplePlaceHolderPanel.add(innerPanel, samplePlaceHolderPanelConstranints);
		JScrollPane sp = new JScrollPane(samplePlaceHolderPanel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sp.getVerticalScrollBar().setUnitIncrement(18);
		sp.setBorder(BorderFactory.createEmptyBorder());
		
		controlPanel.add(sp, headerBtnsGBC);
		return controlPanel;
	}

	/**
	 * This method gets the key validation error messages and shows them in a
	 * popped up message box.This method is for single analysis sample cases.
	 */
	void showErrorMessage() {
		// The error-group latch is cleared so this message picks its group afresh from the files
		// checked now.
		errorMessageType = -1;
		ArrayList<AbstractSureCallDataFile> samples = (ArrayList<AbstractSureCallDataFile>) mapper.getList();
		String message = "";
		// The top-level files are checked directly, without unpacking members, because in single
		// analysis each file is itself one sample.
		message = message + getMultiSampleKeyValidationErrorMessage(samples);
		if (!message.isEmpty())
			JOptionPane.showMessageDialog(this, message, Messages.getMessage(150198),
					JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * 
	 * @param sampleFile
	 * @return error message as a string
	 */
	private static String getKeyValidationErrorMessage(AbstractSureCallDataFile sampleFile) {
		String message = "";
		if (sampleFile != null) {
			HashMap sample;
			// Group 1 of the validation list holds one map per error kind. Each key is a column
			// key flagged true or false; index 0, 1 or 2 chooses the sentence template, and any
			// later index is ignored.
			List list = (List) sampleFile.getValidationList().get(1);
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					sample = (HashMap) list.get(i);
					// Maps with no true flag are skipped. Within a map, each true key adds one
					// line naming the mapped column and the sample's UI_SAMPLE_ID; a non-Boolean
					// value would throw ClassCastException.
					if(sample.containsValue(true)) {
					Set sampleSet = sample.keySet();
					Properties map = sampleFile.getKeyColumnMapping();
					Iterator it = sampleSet.iterator();
					while (it.hasNext()) {
						String key = (String) it.next();
						if (((Boolean) sample.get(key)).equals(true)) {
							if (i == 0)
								message = message + Messages.getMessage(151251)
								+ Messages.getMessage(map.getProperty(key)) + " "
										+ Messages.getMessage(151437) + " "
										+ sampleFile.getProperty("UI_SAMPLE_ID").toString() + "\n";

							else if (i == 1)
								message = message + Messages.getMessage(map.getProperty(key)) + " "
										+ Messages.getMessage(151253) + " "
										+ sampleFile.getProperty("UI_SAMPLE_ID").toString() + "\n";
							else if (i == 2)
								message = message + Messages.getMessage(map.getProperty(key)) + " "
										+ Messages.getMessage(151255) + " "
										+ sampleFile.getProperty("UI_SAMPLE_ID").toString() + "\n";
						}
					}
					}
				}
			}
		}
		return message;
	}

	/*
	 * This method gets the key validation error messages and shows them in a
	 * popped up message box. This method is for multi sample analysis cases.
	 * 
	 */
	void showMultiSampleErrorMessage() {
		// Resets the shared group latch so that this message reports the first group flagged among
		// the files checked now.
		errorMessageType = -1;
		List<AbstractSureCallDataFile> samples = (List<AbstractSureCallDataFile>) mapper.getList();
		String message = "";
		if (message.isEmpty()) {

			for (AbstractSureCallDataFile s : samples) {
				ArrayList<AbstractSureCallDataFile> aSamples = null;

				// For AIO files, the wrapper file's own flags are reported, and then those of its
				// members.
				if (s instanceof AIOSureCallDataFile) {
					AIOSureCallDataFile aioFile = (AIOSureCallDataFile) s;
					aSamples = aioFile.getAioSamples();
					message = message
							+ getMultiSampleKeyValidationErrorMessage(new ArrayList<AbstractSureCallDataFile>(Arrays
									.asList(aioFile)));

				} else if (s instanceof TumorSureCallDataFile) {
					TumorSureCallDataFile tumorFile = (TumorSureCallDataFile) s;
					aSamples = tumorFile.getTumorSamples();
				} else if (s instanceof TrioSureCallDataFile) {
					TrioSureCallDataFile trioFile = (TrioSureCallDataFile) s;
					aSamples = trioFile.getTrioSamples();
				}
				message = message + getMultiSampleKeyValidationErrorMessage(aSamples);
			}
		}
		if (!message.isEmpty())
			JOptionPane.showMessageDialog(this, message, Messages.getMessage(150198),
					JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Gathers true flags from validation group 1 of each sample into a map from UI_SAMPLE_ID to
	 * error category to distinct column labels, and then turns that map into text. The category
	 * comes from the map index (0, 1 or 2), but only for the index first latched in
	 * errorMessageType. For example, if the first true flag is at index 1, later true flags at
	 * index 0 get no category and are dropped, unless their key is DNA_AMOUNT.
	 */
	private static String getMultiSampleKeyValidationErrorMessage(ArrayList<AbstractSureCallDataFile> samples) {
		String str = "";
		String message="";
		String sType = "";		
		
		List list = null; 
		
		Map<String, HashMap<String, List<String>>> finalMap = new HashMap<String, HashMap<String, List<String>>>();
		if (samples != null) {
			HashMap sample;
			for(int i = 0; i < samples.size(); i++) {
				AbstractSureCallDataFile sampleFile = samples.get(i);
				if (sampleFile != null) {
					list = (List) sampleFile.getValidationList().get(1);
					}
				if (list != null) {
					for (int  j = 0; j < list.size(); j++) {
						sample = (HashMap) list.get(j);
						if(sample.containsValue(true)) {
						Set sampleSet = sample.keySet();
						Properties map = sampleFile.getKeyColumnMapping();
						Iterator it = sampleSet.iterator();
						while (it.hasNext()) {
							String key = (String) it.next();
							String relation = "", sampleType = "";
							if (((Boolean) sample.get(key)).equals(true)) {
								sampleType = (String)sampleFile.getProperty("SAMPLE_TYPE");
								if(sampleType == null || sampleType.isEmpty()){
									 relation = (String)sampleFile.getProperty("RELATION");
								}
								
								// The variable message is reused here as the map key: the sample's
								// UI_SAMPLE_ID.
								message = sampleFile.getProperty("UI_SAMPLE_ID").toString();
								if(!finalMap.containsKey(message)){
									finalMap.put(message, new HashMap<String, List<String>>());
								}
								if (j == 0){
										if(errorMessageType < 0) {
											errorMessageType = j;
										}
										if(errorMessageType == j) {
											sType = Messages.getMessage(151455);
										}
								} else if (j == 1){
										if(errorMessageType < 0) {
											errorMessageType = j;
										}
										if(errorMessageType == j) {
											sType = Messages.getMessage(151456);
										}
								} else if (j == 2) {
									  if(errorMessageType < 0) {
											errorMessageType = j;
										}
										if(errorMessageType == j) {
											sType = Messages.getMessage(151457);
										}										
								}
								// A DNA_AMOUNT key always goes to its own category, whatever group
								// it was flagged in.
								if (key
										.equalsIgnoreCase("DNA_AMOUNT")) {
									sType = "DNA_AMOUNT_ERROR";
								}
								if(!sType.isEmpty()) {
									HashMap<String, List<String>> lst = finalMap.get(message);
									if(lst != null){
										if(!lst.containsKey(sType)){
											lst.put(sType, new ArrayList<String>());
										}
									}
									// A key with no column mapping adds no label, and a label
									// already listed for the same sample and category is not added
									// twice.
									if (map.getProperty(key) != null ){
										String value = 	Messages.getMessage(map.getProperty(key));
									if (value != null)
										if(lst != null && !lst.get(sType).contains(value))
											lst.get(sType).add(value);		
									}
								}
							}
						}
						}
						// The category is cleared after each group map, so it cannot carry into
						// the next group.
						sType = "";
					}
				
				}
				
			}
		}
		str = str + formAndGetErrorMessage(finalMap);
		finalMap.clear();
		return str;
	}
	
	/**
	 * Method used to form the error message from a message collection.
	 * @param errorMessageMap
	 * @return the formed error message
	 */
	private static String formAndGetErrorMessage(Map<String, HashMap<String, List<String>>> errorMessageMap){

		String message = "";
		// Output order follows HashMap iteration, so neither the samples nor their categories come
		// out in insertion order.
		for (Map.Entry<String, HashMap<String, List<String>>> entry : errorMessageMap.entrySet()) {

			String key = entry.getKey();
			HashMap<String, List<String>> sampleId = (HashMap<String, List<String>>) entry.getValue();
			for(String errorMsg : sampleId.keySet()){
				String formattedValue = "";
				List<String> values = sampleId.get(errorMsg); 
				//This loop forms the string which is a combination of all the invalid columns for a particular sample id.
				for(Iterator<String> iParser = values.iterator(); iParser.hasNext();){
					// Labels are joined by commas with no spaces, so ["Age", "Sex"] becomes
					// "Age,Sex".
					formattedValue = formattedValue + iParser.next();
					if(iParser.hasNext()) {
						formattedValue = formattedValue + ",";
					}
				}
				
				// The category is matched against the same message texts that
				// getMultiSampleKeyValidationErrorMessage stored. A category matching none of the
				// four templates produces no line.
				if(errorMsg.equalsIgnoreCase(Messages.getMessage(151455))) {
					message = message + Messages.getMessage(151251)
							+ formattedValue + " "
									+ Messages.getMessage(151437) + " "
									+ key + "\n";
							
				}else if(errorMsg.equalsIgnoreCase(Messages.getMessage(151456))){
						message = message + formattedValue + " "
								+ Messages.getMessage(151253) + " "
								+ key + "\n";
				}
				else if(errorMsg.equalsIgnoreCase(Messages.getMessage(151457))){
						message = message + formattedValue + " "
				                + Messages.getMessage(151255) + " "
								+ key + "\n";
				}else if(errorMsg.equalsIgnoreCase("DNA_AMOUNT_ERROR")){			        	
			        	message = message + formattedValue + " "
								+ Messages.getMessage(152697) + " "
								+ key + "\n";
			     }
					
			}
		}
		
		return message;
	}

	/*
	 * This method shows the same sample name error messages in a
	 * popped up message box.
	 * 
	 * 
	 * @param type
	 * @param nIndex
	 */
	void showSameSampleNameErrorMessage(String type, List<Integer> nIndex) {
		mapper.getList();
		String message = "";
		// The type label defaults to the trio text, and only "TUMOR_SELECTED", in any case,
		// switches it to the tumor text.
		String sType = Messages.getMessage("TRIO_SELECTED");
		if (type.equalsIgnoreCase("TUMOR_SELECTED"))
			sType = Messages.getMessage("TUMOR_SELECTED");
		if (message.isEmpty()) {

			// One line per flagged file. Positions are shown one-based, so indexes [0, 2] print as
			// 1 and 3.
			for (Integer i : nIndex) {
				message = message + Messages.getMessage(151359) + " " + sType + " "
						+ (i + 1) + "\n";
			}

		}
		if (!message.isEmpty())
			JOptionPane.showMessageDialog(this, message, Messages.getMessage(150198),
					JOptionPane.ERROR_MESSAGE);
	}

	public SampleWizardDataMapper getMapper() {
		return mapper;
	}

	public void setMapper(SampleWizardDataMapper mapper) {
		this.mapper = mapper;
	}

	public ShowHideAttributeDialog getShowHideAttributeDialog() {
		return showHideAttributeDialog;
	}

	public void setShowHideAttributeDialog(ShowHideAttributeDialog showHideAttributeDialog) {
		this.showHideAttributeDialog = showHideAttributeDialog;
	}
	
	/***
	 * Updates the sample id and sample name of the sample with the given sequence
	 * @param sampleName
	 * @param tumorTissueSampleId
	 * @param sampleSequence
	 */
	public void updateViewPanelSampleID(String sampleName, String tumorTissueSampleId, Long sampleSequence) {
		// The sample DAO is looked up on every call. Both updates match rows by SAMPLE_SEQ, and
		// each is skipped when its value is null, so the ID and the name can change independently.
		IGPREntityDao igpr =  MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("SampleDao");
		HashMap criteria = new HashMap();
		criteria.put("SAMPLE_SEQ", sampleSequence);
		if(tumorTissueSampleId != null){
			igpr.updateEntityData(tumorTissueSampleId, "UPDATE_SAMPLE_ID", sampleSequence, criteria);
		}
		if(sampleName != null){
			igpr.updateEntityData(sampleName, "UPDATE_SAMPLE_NAME_IN_VIEW_PANEL", sampleSequence, criteria);
		}
	}
}

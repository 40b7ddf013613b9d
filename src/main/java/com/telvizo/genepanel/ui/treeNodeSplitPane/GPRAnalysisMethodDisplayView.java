/*
 * Shows one analysis method as a split pane: on the left, a navigator of step groups, where each
 * step is a check box (multi-select group) or a radio button (single-select group) next to a
 * clickable label; on the right, the parameter panel of the chosen step. show() copies the
 * method's parameters into the static originalParaMap, which serves as the baseline. Cancel
 * restores from that baseline, Save_Selected rewrites it after storing, and changeSelectedPanel
 * compares against it to switch the save state on or off. A shown step that is selected and has
 * dirty parameters blocks switching and saving; a shown step that is not selected has its dirty
 * keys reverted from the baseline instead. The dirty state lives in the Spring bean named
 * analysisMethodPanel and is written only once a method name has been recorded.
 */
package com.telvizo.genepanel.ui.treeNodeSplitPane;

import com.telvizo.annotation.util.SurecallAnnotationUtil;
import com.telvizo.auth.utility.AuthUtility;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.framework.component.IRightPaneLeftPaneContainer;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.ui.dialog.AnalysisMethodCreateDialog;
import com.telvizo.genepanel.ui.dividerPane.AbstractRightComponent;
import com.telvizo.genepanel.ui.navigator.GPRStepGroupPanel;
import com.telvizo.genepanel.ui.navigator.Navigator;
import com.telvizo.genepanel.ui.navigator.NavigatorStepElement;
import com.telvizo.genepanel.ui.navigator.NavigatorStepGroupElement;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.ui.paramPanels.TrioAnalysisMethodParamPanel;
import com.telvizo.genepanel.ui.paramPanels.TumorNormalAnalysisMethodParamPanel;
import com.telvizo.genepanel.ui.paramPanels.uiComponent.AnalysisMethodGenomicTable;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.utils.ExtendedProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import org.apache.commons.chain.Context;
import org.jdesktop.application.Action;
import org.jdesktop.application.Task;

/**
 * The class displays a analysis method {@link AnalysisMethod} with its description {@link Properties} information on a panel.
 *
 */
public class GPRAnalysisMethodDisplayView extends AbstractRightComponent{

	private static final long serialVersionUID = -3529810987858179134L;
	/**
	 * Title for every error dialog in this view, read from the message catalog once per instance.
	 */
	protected final String ERROR_TITLE = Messages.getMessage(150198);
	/**
	 * Source of the step groups for the left panel. show() replaces it with the Spring bean named
	 * by the method's type, so the constructor value only survives when no method is set.
	 */
	private Navigator navigator;

	/**
	 * Method being shown and edited in place; the step listeners write check box and radio states
	 * straight into its parameter map.
	 */
	protected AnalysisMethod method;
	/**
	 * Rebuilt on every getMainPanel call and placed as the only child of this view.
	 */
	GPRPanel mainPanel=null;
	/**
	 * Right side of the split pane; changeSelectedPanel empties it and inserts the chosen step's
	 * panel.
	 */
	GPRPanel paramPanel=null;
	/**
	 * Walked three levels deep by setSelectdLabel to highlight the shown step's row.
	 */
	JPanel navigatorPanel;
	/**
	 * Step panel currently shown on the right. It is null until changeSelectedPanel gets a
	 * non-null panel; Save_As, Save_Selected and storeGenomicRegions dereference it, so a panel
	 * must have been shown first.
	 */
	AbstractParameterPanel selParamPanel;
	/**
	 * Panel that setDefalutDisplayedPanel shows. It is set by the last step, in build order, that
	 * matches one of the default rules in addNodesPanel.
	 */
	AbstractParameterPanel defselParamPanel;
	/**
	 * Selection state recorded from a single-select BAQ or SNPPET caller row whose flag text is
	 * "true"; it is copied onto the default panel's flag.
	 */
	boolean bDefSelState =false;

	
	/**
	 * Static so any code can read the page-dirty state; it delegates to the container bean looked
	 * up on each call.
	 */
	public static boolean isbPageDirty() {
		return ((IRightPaneLeftPaneContainer) MainApp.getSpringAppContext().getBean("analysisMethodPanel")).isbPageDirty();
	}

	public void callSaveOnDirty(){

	};

	/**
	 * Writes the dirty flag of the same container bean that isbPageDirty reads.
	 */
	public static void setbPageDirty(boolean dirty) {
		((IRightPaneLeftPaneContainer) MainApp.getSpringAppContext().getBean("analysisMethodPanel")).setbPageDirty(dirty);
	}

	/**
	 * Baseline of parameters as last loaded or saved. It is static, so every instance of this view
	 * shares it. show() adds to it without clearing, and the refresh methods clear it before
	 * loading a different method.
	 */
	public static Properties originalParaMap = new Properties();

	/**
	 * Set only by the refresh methods when another method is loaded; while it is null,
	 * enableSaveButton does nothing.
	 */
	public static String selectedMethodName;
	public static String selectedMethodType;
	/**
	 * Every step panel in build order; resetUISettings walks it to resync flags and controls.
	 */
	ArrayList<AbstractParameterPanel> paramPanelList=new ArrayList<AbstractParameterPanel>();
	/**
	 * Check box or radio button of each step, keyed by the step's element key, the same key its
	 * flag uses in the parameter map.
	 */
	HashMap<String, JComponent> stepNameCompoMap=new HashMap<String, JComponent>();
	/**
	 * Mandatory flag of each step, keyed by display name; the action listener looks it up by the
	 * check box name, which is set to the step name.
	 */
	HashMap<String, Boolean> mandatoryStepMap=new HashMap<String, Boolean>();
	/**
	 * view to display analysis method and description information
	 */
	public GPRAnalysisMethodDisplayView() {

	}

	/**
	 * Leaves the navigator unset; show() later loads it from the method type.
	 */
	public GPRAnalysisMethodDisplayView(AnalysisMethod method) {
		this.method = method;
	}

	/**
	 * The navigator passed here is replaced in show() whenever a method is set.
	 */
	public GPRAnalysisMethodDisplayView(Navigator nav,AnalysisMethod method) {
		this.navigator = nav;
		this.method = method;
	}
	/**
	 * Does nothing without a method. Otherwise it loads the navigator, merges the parameters into
	 * the baseline, fills an empty annotation version, and lays out a fresh main panel filling
	 * this component.
	 */
	@Override
	public void show() {
		if(this.method==null)
		{
			return;
		}
		if(this.method!=null){
			String mType=this.method.getMetohdType().getAnalysisMethodType();
		
			// The method type string is used as the Spring bean name of its navigator.
			this.navigator = (Navigator) MainApp.getSpringAppContext().getBean(mType);
			// Copies key by key over the baseline; keys of a method shown earlier stay unless a
			// refresh cleared the map.
			for (Object key : method.getParamMap().keySet()) {
				originalParaMap.put(key, method.getParamMap().get(key));
			}
			String selectedVal=(String) originalParaMap.get(IParameters.SELECTED_VERSION_OF_ANNOTATIONS);
			// A present but empty annotation version is replaced by the first folder from the
			// version list, in both the baseline and the method, so the filled value does not
			// count as a change. An absent key or an empty list leaves everything as it was.
			if(selectedVal!=null && selectedVal.isEmpty())
			{
				ArrayList versionList=SurecallAnnotationUtil.getAnnotationVersionFolderList(null);

				if(versionList!=null && versionList.size()>0)
				{
					originalParaMap.put(IParameters.SELECTED_VERSION_OF_ANNOTATIONS, ((String) versionList.get(0)).toString());
				method.getParamMap().put(IParameters.SELECTED_VERSION_OF_ANNOTATIONS, ((String) versionList.get(0)).toString());
				}
			}
		}
		this.setPreferredSize(new Dimension(600, 750));
		this.setMinimumSize(new Dimension(600, 750));
		this.setLocation(0, 0);
		this.setLayout(new GridBagLayout());
		// Weights 1,1 with BOTH fill let the main panel take all of this view's space.
		this.add(getMainPanel(), new GridBagConstraints(0, 0, 1, 1, 1, 1,
				GridBagConstraints.NORTH, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		this.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		this.setVisible(true);
	}

	public GPRPanel getPanel() {
		return this;
	}
	/**
	 * Builds new main and parameter panels on every call, so the right side stays empty until
	 * changeSelectedPanel fills paramPanel. The navigator sits in a scroll pane on a 250-pixel
	 * left side.
	 */
	public GPRPanel getMainPanel()
	{
		mainPanel = new GPRPanel(new GridBagLayout());
		paramPanel = new GPRPanel(new GridBagLayout());
		paramPanel.setBackground(Color.white);
		mainPanel.setPreferredSize(new Dimension(600, 710));
		mainPanel.setLocation(0, 0);
		// Building the navigator also creates every step row and fills paramPanelList,
		// stepNameCompoMap and mandatoryStepMap.
		navigatorPanel = getNavigatorPanel();
		JScrollPane scrollPane = new JScrollPane(navigatorPanel);
		navigatorPanel.setMaximumSize(new Dimension(250, 690));
		navigatorPanel.setMinimumSize(new Dimension(250, 690));
		scrollPane.setMaximumSize(new Dimension(250, 690));
		scrollPane.setMinimumSize(new Dimension(250, 690));
		scrollPane.setBorder(BorderFactory.createEmptyBorder());

		paramPanel.setPreferredSize(new Dimension(650, 690));
		paramPanel.setMinimumSize(new Dimension(650, 690));
		paramPanel.setBorder(BorderFactory.createEmptyBorder());
		// Set after the 650-wide minimum two lines above, so 600 is the minimum width kept.
		paramPanel.setMinimumSize(new Dimension(600, 690));
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scrollPane, paramPanel);
		// Divider at 250 matches the fixed navigator width.
		splitPane.setDividerLocation(250);
		splitPane.setDividerSize(2);
		splitPane.setMinimumSize(new Dimension(800, 690));
		mainPanel.add(splitPane, new GridBagConstraints(0, 0, 1, 1, 1,1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,new Insets(0, 0, 0, 0), 0, 0));
		return mainPanel;
	}


	/**
	 * Stacks one heading panel per navigator group, in order, each in the next grid row. A final
	 * filler with weighty 1 pushes the groups to the top.
	 */
	private JPanel getNavigatorPanel()
	{
		Border border = BorderFactory.createLineBorder(Color.gray, 1);

		JPanel navigatorPanel = new JPanel(new GridBagLayout());
		navigatorPanel.setOpaque(false);
		GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(3, 6, 3, 6), 0, 0);

		for (NavigatorStepGroupElement group : navigator.getGroupElements()) {
			navigatorPanel.add(getGroupPanel(group), gbc);
			gbc.gridy++;
		}

		JPanel panelFill = new JPanel();
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.CENTER;
		navigatorPanel.add(panelFill, gbc);

		// The etched border is replaced straight away by the one-pixel gray line border on the
		// next line.
		navigatorPanel.setBorder(BorderFactory.createEtchedBorder());
		((JPanel) navigatorPanel).setBorder(border);
		return navigatorPanel;
	}



	/**
	 * Puts the group's step rows in grid row 1 of a heading panel built from the group name.
	 */
	private JPanel getGroupPanel(NavigatorStepGroupElement group) {
		JPanel headingPanel = new GPRStepGroupPanel(group.getName());

		JPanel stepPanel = addNodesPanel(group);
		headingPanel.add(stepPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));

		return headingPanel;
	}

	/**
	 * Builds one row per step. For each, it takes the step's parameter panel, wires it to this
	 * method and the step's keys, records it, and adds a check box or radio button plus a label.
	 * The control's listener records selection and may switch panels; a click on the label only
	 * switches panels. Any exception ends the loop, is printed, and the rows added so far are
	 * returned.
	 */
	private JPanel addNodesPanel(NavigatorStepGroupElement group)
	{
		JPanel stepPanel = new JPanel(new GridBagLayout());
		stepPanel.setOpaque(false);
		List<NavigatorStepElement> steps = group.getSteps();
		// One ButtonGroup per group, so radio buttons of a single-select group exclude each other.
		ButtonGroup bgrp = new ButtonGroup();

		Properties parameters=method.getParamMap();
		GridBagConstraints gbc=new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 3), 0, 0);
		// add each step of the group to the panel
		try {
			for (NavigatorStepElement step : steps)
			{
				// Final so both listeners below capture this step's own panel.
				final AbstractParameterPanel absPanel;
				absPanel=step.getParamUICLass();
				absPanel.setAnalysisMethod(method);	
				absPanel.setElementKey(step.getKey());
				absPanel.setDirtyParams(step.getParamStringArrayKeys());
				absPanel.setParamPanelList(step.getParamPanelList());
				paramPanelList.add(absPanel);
				mandatoryStepMap.put(step.getName(),step.isMandatory());
				// Handles a click on a step's control in three stages: record the new selection in
				// the map and panel flag, decide whether the right side may change, then mark the
				// page dirty.
				ActionListener actionListener =  new ActionListener(){

					@Override
					public void actionPerformed(ActionEvent event) {
						Object  selectedObj=event.getSource();
						if(selectedObj instanceof JCheckBox)
						{
							JCheckBox checkbox=(JCheckBox) selectedObj;
							// A mandatory step cannot be unticked: an error appears, the box is
							// ticked again, and the method returns before anything is recorded.
							if(mandatoryStepMap.get(((JCheckBox) selectedObj).getName()))
							{
								String text=Messages.applyPattern(150806, new Object[]{checkbox.getName()});
								if(!checkbox.isSelected())
								{
									// The step named by the ALIGNER message gets an extra sentence
									// appended to the error.
									if(((JCheckBox) selectedObj).getName().equalsIgnoreCase(Messages.getMessage("ALIGNER")))
									{
										text=text+Messages.getMessage(150807);
									}
									JOptionPane.showMessageDialog(null,text,ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
									checkbox.setSelected(true);
									return;
								}
							}	
							// Flags are stored as the text "true" or "false" under the step's
							// element key.
							method.getParamMap().put(absPanel.getElementKey(), ""+checkbox.isSelected());
							absPanel.isSelected = checkbox.isSelected();
						}
						else if(selectedObj instanceof JRadioButton)
						{
							JRadioButton radioBtn=(JRadioButton)selectedObj;
							// Records the chosen radio and forces the other SNP caller flag to
							// "false". Clicking SNPPET, for example, stores SNPPET true and BAQ
							// false. Any radio key other than BAQ clears the BAQ flag.
							method.getParamMap().put(absPanel.getElementKey(), ""+radioBtn.isSelected());

							if(absPanel.getElementKey().equals(IParameters.BAQ_SNP_CALLER_FLAG))
							{
								method.getParamMap().put(IParameters.SNPPET_SNP_CALLER_FLAG, "false");
							}
							else
							{
								method.getParamMap().put(IParameters.BAQ_SNP_CALLER_FLAG, "false");
							}
							absPanel.isSelected = radioBtn.isSelected();
						}
						// If the shown panel is selected and clean, the right side switches when
						// the descriptions differ; if it has dirty keys, the click is undone with
						// an error. If the shown panel is not selected, its dirty keys are
						// reverted from the baseline and cleared, then the right side switches.
						if(selParamPanel != null){
							ArrayList dirtyParams = selParamPanel.getDirtyParams();
							//selected panel, display warning to  make decision
							if(selParamPanel.isSelected){
								if(dirtyParams.size() == 0){    									 
									if(!selParamPanel.getDescriptionString().equalsIgnoreCase(absPanel.getDescriptionString()))
										changeSelectedPanel(absPanel);
								}
								else{
									JOptionPane.showMessageDialog( null, "( "+selParamPanel.getDescriptionString()+" ) - " + Messages.getMessage(150201) + Messages.getMessage(150918) , ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
									// Undo: flips the panel flag, writes the inverse of the
									// control's new state, then flips the control. A box just
									// ticked thus stores "false" and is unticked again.
									absPanel.isSelected=!absPanel.isSelected;
									if(selectedObj instanceof JCheckBox)
									{
										JCheckBox checkbox=(JCheckBox) selectedObj;
										method.getParamMap().put(absPanel.getElementKey(), ""+!checkbox.isSelected());
										checkbox.setSelected(!checkbox.isSelected());
									}
									else if(selectedObj instanceof JRadioButton)
									{
										JRadioButton radioBtn=(JRadioButton)selectedObj;
										method.getParamMap().put(absPanel.getElementKey(), ""+!radioBtn.isSelected());
										radioBtn.setSelected(!radioBtn.isSelected());
									}
									
								}
								// Check boxes also re-run the rule-set and track dirty rules
								// against the panel now shown.
								if(selectedObj instanceof JCheckBox){
									validateRuleSetAndTrack(selectedObj);
								}	    							

							}
							else{
								if(!selParamPanel.getDescriptionString().equalsIgnoreCase(absPanel.getDescriptionString()))
								{
									if(dirtyParams.size() != 0){    									 
										Iterator iter = dirtyParams.iterator();
										//restore parameters from original properties file
										while(iter.hasNext()){
											Object param = iter.next();
											// Keys with no baseline value keep their current
											// value. The restore goes into absPanel's method map,
											// which was given this view's method at build time.
											if(originalParaMap.get(param) != null)
												absPanel.getAnalysisMethod().getParamMap().put(param, originalParaMap.get(param));
										}
										selParamPanel.getDirtyParams().clear();
									}
									changeSelectedPanel(absPanel);
								}
								if(selectedObj instanceof JCheckBox){
									validateRuleSetAndTrack(selectedObj);
								}	    
							}
						}
						else{
							//selected panel, null:: change panel
							changeSelectedPanel(absPanel);
						}	
						
						// Reached on every path except the mandatory-step return.
						enableSaveButton(true);	
					}
					// Applies only to the rule-set filter and track-annotation boxes. When the
					// flag is on and the stored value has the same trimmed length as what the
					// genome-build helper returns for an empty hg19 value, the value key is added
					// to the shown panel's dirty list unless the map's contains, which checks
					// values, finds it. When the flag is off, the key is removed.
					private void validateRuleSetAndTrack(Object obj){
						JCheckBox checkbox=(JCheckBox) obj;
						if(checkbox.getName().equalsIgnoreCase(Messages.getMessage("RULE_SET_FILTER"))){
							if(Boolean.valueOf((String)method.getParamMap().get(IParameters.RULE_SET_FILTER_FLAG))){

								Object object = method.getParamMap().get(IParameters.RULE_SET_VALUE);
								if(object != null && object.toString().trim().length() == GenomeBuildUtil.addUpdateValueForGenomeBuild(null, "", "hg19").length()          ){	    										
									if(!method.getParamMap().contains(IParameters.RULE_SET_VALUE))
										selParamPanel.getDirtyParams().add(IParameters.RULE_SET_VALUE);
								}
							}
							else{
								selParamPanel.getDirtyParams().remove(IParameters.RULE_SET_VALUE);
							}    								
						}
						else if(checkbox.getName().equalsIgnoreCase(Messages.getMessage("TRACK_BASED_ANNOTATION"))){

							if(Boolean.valueOf((String)method.getParamMap().get(IParameters.TRACK_BASED_ANNOTATIONS_FLAG))){

								Object object = method.getParamMap().get(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS);
								if(object !=null && object.toString().trim().length() == GenomeBuildUtil.addUpdateValueForGenomeBuild(null, "", "hg19").length()          ){	    										
									if(!method.getParamMap().contains(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS))
										selParamPanel.getDirtyParams().add(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS);
								}
							}
							else{
								selParamPanel.getDirtyParams().remove(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS);
							}    								
						}    					
					}
				};
				
				// Clicking a label only switches the shown panel and never changes a step's
				// selection; clicking the label of the panel already shown returns at once.
				MouseAdapter mouseAdapter = new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						if(selParamPanel != null){
							//selected panel, check if already the same panel chosen, return
							if(selParamPanel.getDescriptionString().equalsIgnoreCase(absPanel.getDescriptionString()))
								return;
							//selected panel, display warning to  make decision
							ArrayList dirtyParams = selParamPanel.getDirtyParams();
							if(selParamPanel.isSelected){
								// For the AIO workflow, a pending region edit alone does not
								// block: the whole dirty list is cleared when it holds the region
								// key.
								if (method.getWfType().equals("AIO_ANALYSIS_METHOD"))
								{
									if (selParamPanel.getDirtyParams().contains(IParameters.ADVANCE_FILTER_GENOMIC_REGIONS))
									{
										selParamPanel.getDirtyParams().clear();
									}									
								}
								if(dirtyParams.size() == 0){
									changeSelectedPanel(absPanel);
								}
								else{
									// Dirty keys on a selected panel keep the current panel shown,
									// with an error.
									JOptionPane.showMessageDialog( null, "( "+selParamPanel.getDescriptionString()+" ) - " + Messages.getMessage(150201) + Messages.getMessage(150918) , ERROR_TITLE, JOptionPane.ERROR_MESSAGE);

								}

							}
							else{

								// The panel being left is not selected, so its dirty keys go back
								// to baseline values before the switch.
								if(dirtyParams.size() != 0){    									 
									Iterator iter = dirtyParams.iterator();
									//restore parameters from original properties file
									while(iter.hasNext()){
										Object param = iter.next();
										Object origVal=originalParaMap.get(param);
										if(origVal!=null)
											absPanel.getAnalysisMethod().getParamMap().put(param, originalParaMap.get(param));
									}
									selParamPanel.getDirtyParams().clear();
								}
								changeSelectedPanel(absPanel);
							}

						}
						else{
							//selected panel, null:: change panel
							changeSelectedPanel(absPanel);
						}	

					}
				};

				// The step's saved flag sets the first selection; a missing key leaves it false.
				// Only the parse sits under the if, and the lines below run for every step.
				String parameter =((String )parameters.get(step.getKey()));
				Boolean isSelected = false;
				if(parameter != null)
					isSelected = Boolean.parseBoolean(parameter);

					// The same flag as text, used below to choose the default panel.
					String varianntStr = ((String )method.getParamMap().getProperty(absPanel.getElementKey()) == "") ? null : (String )method.getParamMap().getProperty(absPanel.getElementKey());
					// Multi-select groups get check boxes; single-select groups get radio buttons
					// in the shared ButtonGroup.
					if(group.isMultiselect()){
						JCheckBox opt = new JCheckBox();
						opt.setName(step.getName());
						opt.setSelected(isSelected);
						// Same highlight color that setSelectdLabel paints on the shown row.
						opt.setBackground(new Color(215, 255, 91));
					
						opt.addActionListener(actionListener);
						absPanel.isSelected=isSelected;
						// Keyed by element key so resetUISettings can reach the control from the
						// panel.
						stepNameCompoMap.put(absPanel.getElementKey(), opt);
						
						
						JLabel fnLabel = new JLabel(step.getName());
						fnLabel.addMouseListener(mouseAdapter);
						fnLabel.setBackground(new Color(215, 255, 91));

						JPanel innerpanelFn=new JPanel();
						innerpanelFn.add(opt);
						innerpanelFn.add(fnLabel);
						innerpanelFn.setBackground(Color.WHITE);

						innerpanelFn.setOpaque(true);
						// Named after the step so setSelectdLabel can match the row against a
						// panel description.
						innerpanelFn.setName(step.getName());
						stepPanel.add(innerpanelFn,gbc);
					}
					else
					{
						JRadioButton opt = new JRadioButton();
						opt.setName(step.getName());
						opt.setSelected(isSelected);
						opt.setBackground(new Color(215, 255, 91));
						opt.addActionListener(actionListener);
						bgrp.add(opt);
						absPanel.isSelected=isSelected;
						stepNameCompoMap.put(absPanel.getElementKey(),opt);

						JLabel fnLabel = new JLabel(step.getName());
						fnLabel.addMouseListener(mouseAdapter);
						fnLabel.setBackground(new Color(215, 255, 91));

						JPanel innerpanelFn=new JPanel();
						innerpanelFn.add(opt);
						innerpanelFn.add(fnLabel);
						innerpanelFn.setBackground(Color.WHITE);

						innerpanelFn.setOpaque(true);
						innerpanelFn.setName(step.getName());
						stepPanel.add(innerpanelFn,gbc);

							// Only single-select rows record bDefSelState: a BAQ or SNPPET caller
							// whose flag text is "true" keeps its selection. A null SNPPET flag
							// becomes "false", so the default rule below fails for that step.
							if(step.getName().compareToIgnoreCase(Messages.getMessage("BAQ_SNP_CALLER")) == 0 && "true".equalsIgnoreCase(varianntStr))
							{
								bDefSelState = isSelected;
							}
							else if(step.getName().compareToIgnoreCase(Messages.getMessage("SNPPET_SNP_CALLER")) == 0)
							{
								if(varianntStr == null)
									varianntStr = "false";
								else if(varianntStr.equalsIgnoreCase("true"))
								{
								bDefSelState = isSelected;
								}
							}
					
					}
					// Default-panel rules, checked per step; a later matching step replaces an
					// earlier one. BAQ, SNPPET and the cyto caller need flag text "true", and
					// names containing either of two catalog messages match regardless. Each
					// copies whatever bDefSelState was last set to, for example true from a
					// selected SNPPET row, into the panel flag.
					if(step.getName().compareToIgnoreCase(Messages.getMessage("BAQ_SNP_CALLER")) == 0 && "true".equalsIgnoreCase(varianntStr))
					{
						defselParamPanel=absPanel;
						defselParamPanel.isSelected = bDefSelState;
					}
					else if(step.getName().compareToIgnoreCase(Messages.getMessage("SNPPET_SNP_CALLER")) == 0 && "true".equalsIgnoreCase(varianntStr))
					{
						defselParamPanel=absPanel;
						defselParamPanel.isSelected = bDefSelState;
					}
					else if(step.getName().contains(Messages.getMessage(150313)) ||
							step.getName().contains(Messages.getMessage(151149))){
						defselParamPanel=absPanel;
						defselParamPanel.isSelected = bDefSelState;
					}
					else if(step.getName().compareToIgnoreCase(Messages.getMessage("CYTO_CNV_AND_SNP_CALLER")) == 0 && "true".equalsIgnoreCase(varianntStr))
					{
						defselParamPanel=absPanel;
						defselParamPanel.isSelected = bDefSelState;
					}

					// Moves to the next grid row for the following step.
					gbc.gridx = 0;
					gbc.gridy ++;										
				}
			}catch (Exception e) {
				// Rows built before the failure stay in the panel and in the maps.
				e.printStackTrace();
			}

			return stepPanel;
	}
	/**
	 * Shows a step's panel on the right, makes it selParamPanel, highlights its row, recomputes
	 * save state from the baseline, and prunes its dirty list. A null argument skips all of that
	 * and only applies the AIO region check.
	 */
	public void changeSelectedPanel(AbstractParameterPanel absPanel)
	{
		if(absPanel !=null){
			paramPanel.removeAll();
			paramPanel.add(absPanel.getMainPanel(), new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,  GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			paramPanel.repaint();
			paramPanel.revalidate();
			//selected properties
			final Properties  properties = absPanel.getAnalysisMethod().getParamMap();
			//selected panel dirty parameters
			final ArrayList dirtyParams = absPanel.getDirtyParams();		
			selParamPanel=absPanel;			
			setSelectdLabel(selParamPanel.getDescriptionString());

			ArrayList tempParamList = new ArrayList();


			// Save state is dirty as soon as one baseline key differs from the current value as
			// String.valueOf text, unless the genome-build helper's verifyMultiValuedColumns
			// accepts the pair. For example, baseline "true" against current "false" sets dirty,
			// and a key missing from the method reads "null". Keys present only in the current map
			// are not compared.
			boolean flag = true;
			for (Object key: originalParaMap.keySet()){
				String originFlag = String.valueOf(originalParaMap.get(key));
				String currentFlag = String.valueOf(method.getParamMap().get(key));
				if(!originFlag.equals(currentFlag)){
					if(GenomeBuildUtil.verifyMultiValuedColumns(originFlag, currentFlag))
						continue;
					else
					{
						System.out.println("original value is diff than current val...for param:: "+key.toString());
						enableSaveButton(true);
						flag = false;
						break;
					}
				}
			}
			if(flag)
				enableSaveButton(false);


			// Keeps in the dirty list only keys whose current value is missing or empty. Dirty
			// [A,B] with A="" and B="x" becomes [A].
			String val = "";
			for(String key: (ArrayList<String>)  dirtyParams){
				if(properties.get(key) == null ||  properties.get(key).equals(val))
					tempParamList.add(key);					}

			selParamPanel.setDirtyParams(tempParamList);

		}
		// For the AIO workflow, a pending edit in the region table keeps the page dirty whatever
		// the loop decided.
		if (method.getWfType().equals("AIO_ANALYSIS_METHOD"))
		{
			if (AnalysisMethodGenomicTable.isDirty)
			{
				enableSaveButton(true);
			}
		}
	}

	 /**
	  * Walks navigator, then group panels, then their JPanel children, then rows. The row whose
	  * name equals the label, ignoring case, gets the highlight color and every other row turns
	  * white. Every row-level component is cast to JPanel.
	  */
	 public void setSelectdLabel(String currentSelLabel){
		 for (Component jComponent : navigatorPanel.getComponents()) {
			 if(jComponent instanceof JPanel){
				 for(Component groupCmp:((JPanel)jComponent).getComponents()){
					 if(groupCmp instanceof JPanel){
						 for(Component stepCmp: ((JPanel)groupCmp).getComponents()){
							 if(((JPanel)stepCmp).getName().equalsIgnoreCase(currentSelLabel)){
								 ((JPanel)stepCmp).setBackground(new Color(215, 255, 91));
							 }
							 else{
								 ((JPanel)stepCmp).setBackground(Color.white);
							 }
						 }
					 }
				 }
			 }
		 }
	 }
	public void loadData() {		
	}
	/**
	 * Builds the view for the method passed at construction.
	 */
	public void init() {
		show();		
	} 
	
	/**
	 * Puts every baseline value back into the method, clears page dirty and, for the AIO workflow,
	 * empties the region inputs and reloads the table, then resyncs controls. Keys present only in
	 * the current map are kept. Returns no task.
	 */
	@Action
	public Task  Cancel() {
        if (method.getWfType().equals("AIO_ANALYSIS_METHOD"))
        {
            AnalysisMethodGenomicTable.chrComboBox.setSelectedIndex(0);
            AnalysisMethodGenomicTable.startField.setText("");
            AnalysisMethodGenomicTable.stopField.setText("");
            AnalysisMethodGenomicTable.genomicRegionsMap.clear();
            AnalysisMethodGenomicTable.populateData();         
            AnalysisMethodGenomicTable.tablemodel.fireTableDataChanged();
            AnalysisMethodGenomicTable.isDirty = false; 
           
        }
        setbPageDirty(false);
		for(Object param: originalParaMap.keySet()){
			method.getParamMap().put(param, originalParaMap.get(param));
		}
		resetUISettings();

		return null;
	}

	/** Save As and Save: the region table of an All-in-One method into ADVANCE_FILTER_GENOMIC_REGIONS; false, with the
	 * message, when its filter is on without a region. */
	private boolean storeGenomicRegions() {
		if (method.getWfType().equals("AIO_ANALYSIS_METHOD"))
		{
			// Both the baseline and current maps must hold the filter flag; it is read as text and
			// parsed.
			Boolean originalVal = Boolean.valueOf(originalParaMap.getProperty(IParameters.ADVANCE_FILTER_FLAG).toString());
			Boolean currentVal = Boolean.valueOf(method.getParamMap().getProperty(IParameters.ADVANCE_FILTER_FLAG).toString());
			AnalysisMethodGenomicTable addGenomicRegion = new AnalysisMethodGenomicTable();
			Map<String, List<String>> dataFromModel = addGenomicRegion.getDataFromModel();       
			StringBuffer markerBuffer = new StringBuffer();
			Set<String> chrKeys = dataFromModel.keySet();
			// Joins regions as chr:entry pairs with semicolons and drops the trailing one. For
			// example, chr1 with entries a and b gives "chr1:a;chr1:b".
			for (String chrKey : chrKeys) 
			{
				List<String> value = dataFromModel.get(chrKey);
				for(Iterator ir = value.iterator(); ir.hasNext();)
				{
					String markerString = (String) ir.next();
					markerBuffer.append(chrKey+":"+markerString);
					markerBuffer.append(";");
				}
			}
			if(markerBuffer.length() >0)
			{
				markerBuffer.setLength(markerBuffer.length()-1);
			}
			// If the filter is on now, at least one region is required. If it was on only in the
			// baseline, the joined text, possibly empty, is stored. If it is off in both, the text
			// is stored as well. The first and last cases also clear a dirty list that holds the
			// region key.
			if (currentVal)
			{
				if(markerBuffer != null && markerBuffer.length() >0)
				{
					method.getParamMap().setProperty(IParameters.ADVANCE_FILTER_GENOMIC_REGIONS, markerBuffer.toString());
					//reset the IsDirty flag
					AnalysisMethodGenomicTable.isDirty = false;

					if (selParamPanel.getDirtyParams().contains(IParameters.ADVANCE_FILTER_GENOMIC_REGIONS)) {
						selParamPanel.getDirtyParams().clear();
					}
				}
				else
				{
					JOptionPane.showMessageDialog(null, Messages.getMessage(150919)
							+Messages.getMessage(150201) + " - ( " + "SNP Filter" + ")", ERROR_TITLE, JOptionPane.ERROR_MESSAGE);            				
					return false;
				}
			}
			else if (originalVal)
			{
				if(markerBuffer != null && markerBuffer.length() >0)
				{
					method.getParamMap().setProperty(IParameters.ADVANCE_FILTER_GENOMIC_REGIONS, markerBuffer.toString());
					//reset the IsDirty flag
					AnalysisMethodGenomicTable.isDirty = false;

					if (selParamPanel.getDirtyParams().contains(IParameters.ADVANCE_FILTER_GENOMIC_REGIONS)) {
						selParamPanel.getDirtyParams().clear();
					}
				}
				else
				{
					method.getParamMap().setProperty(IParameters.ADVANCE_FILTER_GENOMIC_REGIONS, markerBuffer.toString());
					//reset the IsDirty flag
					AnalysisMethodGenomicTable.isDirty = false;
				}
			}
			else
			{
				method.getParamMap().setProperty(IParameters.ADVANCE_FILTER_GENOMIC_REGIONS, markerBuffer.toString());
				//reset the IsDirty flag
				AnalysisMethodGenomicTable.isDirty = false;

				if (selParamPanel.getDirtyParams().contains(IParameters.ADVANCE_FILTER_GENOMIC_REGIONS)) {
					selParamPanel.getDirtyParams().clear();
				}				
			}
			

			// Empties the table's entry fields after every store.
			AnalysisMethodGenomicTable.chrComboBox.setSelectedIndex(0);
			AnalysisMethodGenomicTable.startField.setText("");
			AnalysisMethodGenomicTable.stopField.setText("");            
			AnalysisMethodGenomicTable.isDirty = false;
			AnalysisMethodGenomicTable.tablemodel.fireTableDataChanged();
		}
		return true;
	}

	/**
	 * Validates, then opens the create dialog and starts a CreateMethod command for a new method
	 * holding the current parameters under the entered name. Returns null whenever a check fails
	 * or the dialog yields no method.
	 */
	@Action
	public Task Save_As() {
		if (!AuthUtility.isValidUser()) return null ;
		if (!storeGenomicRegions()) return null;
		ArrayList dirtyParams = selParamPanel.getDirtyParams();		
		//selected panel, display warning to  make decision
		if(selParamPanel.isSelected){
			if(dirtyParams.size() != 0){    									 
				String panelName = selParamPanel.getDescriptionString();
				if(panelName.contains(Messages.getMessage(151149)) && !TumorNormalAnalysisMethodParamPanel.isSNPCallerFlagValid)
				{
					JOptionPane.showMessageDialog(null, Messages.getMessage(151407)+ " - ( " + panelName + ")", ERROR_TITLE, JOptionPane.ERROR_MESSAGE);            				
				}
				else if(panelName.contains(Messages.getMessage(151151)) && !TrioAnalysisMethodParamPanel.isSNPCallerFlagValid)
				{
					JOptionPane.showMessageDialog(null, Messages.getMessage(151407)+ " - ( " + panelName + ")", ERROR_TITLE, JOptionPane.ERROR_MESSAGE);            				
				}
				else
				{
					JOptionPane.showMessageDialog(null, Messages.getMessage(150919)
							+Messages.getMessage(150201) + " - ( " + panelName + ")", ERROR_TITLE, JOptionPane.ERROR_MESSAGE);            				
				}

				return null;
			}
		}
		//not selected panel clicked a different panel, revert to originalProperties
		else{
			// The shown panel is not selected, so its dirty keys are reverted from the baseline
			// and cleared, then the panel is shown again.
			if(dirtyParams.size() != 0){    									 
				//restore parameters from original properties file
				Iterator iter = dirtyParams.iterator();
				while(iter.hasNext()){
					Object param = iter.next();
					if(originalParaMap.get(param) != null)
						selParamPanel.getParamMap().put(param, originalParaMap.get(param));   								
				}
				selParamPanel.getDirtyParams().clear();
				dirtyParams = selParamPanel.getDirtyParams();
				String title=selParamPanel.getDescriptionString();

				if(dirtyParams.size() == 0){
					dirtyParams.clear();
					changeSelectedPanel(selParamPanel);
				}
				else{
					JOptionPane.showMessageDialog(null, Messages.getMessage(150919) +Messages.getMessage(150201) + " - ( " + title + ")", ERROR_TITLE, JOptionPane.ERROR_MESSAGE);            				
					return null;
				}
			}
		}
		
		// Tumor-normal methods need the samples flag or the CNV flag to be something other than
		// "false"; both properties must be present.
		if(method.getWfType().equals("TUMOR_NORMAL_ANALYSIS_METHOD"))
		{	
			Properties props = method.getParamMap();
			String F="false";
			String T="true";
			String TumorNormalExists = props.getProperty(IParameters.TUMOR_NORMAL_SAMPLES_FLAG);
			String CNVExists = props.getProperty(IParameters.CNV_CALLER_FLAG);
			if(TumorNormalExists.equals(F) && CNVExists.equals(F))
			{
				// do not allow the user to create analysis method if absolutely no samples are selected
				JOptionPane.showMessageDialog(null, Messages.getMessage(150919)+Messages.getMessage(151459) , ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
				return null;
			}
	
		}
		AnalysisMethodCreateDialog methodCreator = new AnalysisMethodCreateDialog(method,true);
		methodCreator.view();
		AnalysisMethod createdMethod = methodCreator.getMethod();
		// A null result means the dialog produced no method.
		if (createdMethod == null) {
			return null;
		}
		String analysisName = createdMethod.getName();
		if (analysisName != null) {
			if(analysisName.isEmpty()){
				JOptionPane.showMessageDialog(null, Messages.getMessage(150449), ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
				return null;
			}
			if(GenePanelUtility.checkSpecialCharsInName(analysisName)){
				String speChar = GenePanelUtility.getSpeacialCharsInName(analysisName);
				JOptionPane.showMessageDialog(null, Messages.getMessage(150698)+speChar, ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
				return null;
			}
			//Validate the name of the Analysis Method(Length of 50 characters)
			if(GenePanelUtility.checkForIncorrectLengthOfName(analysisName)){
				JOptionPane.showMessageDialog(null, Messages.applyPattern(150703, new Object[]{"50"}), ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
				return null;
			}  
			// Name must be unique: a query on the name column that returns any method blocks the
			// save.
			IGPREntityDao analysisMethodDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao");
			Map<String, String> properties = new HashMap<String, String>();
			properties.put(Messages.getMessage(150159), analysisName);
			List<AnalysisMethod> methodListWithDiffName = (ArrayList<AnalysisMethod>) analysisMethodDao.getEntityByColumn(properties);
			if (methodListWithDiffName == null || methodListWithDiffName.isEmpty()) {
				HashMap<String, Object> cmdParameters = new HashMap<String, Object>();
				// This local variable shadows the field; this.method is the source of every copied
				// value.
				AnalysisMethod method = new AnalysisMethod();
				method.setName(analysisName);
				Date currentTime = new Date();
				method.setCreateTime(currentTime);
				method.setLastModifiedTime(currentTime);
				method.setOwnerID(MostUsedBeans.getUserInfo().getId());
				// Wraps the current parameters in a new ExtendedProperties object for the new
				// method.
				ExtendedProperties newInstance = new ExtendedProperties(this.method.getParamMap());
				method.setParamMap(newInstance);
				method.setWfType(this.method.getWfType());
				method.setMetohdType(this.method.getMetohdType());
				method.setEntityType(this.method.getEntityType());
				// Id is "AnalysisMethod" followed by the current time in milliseconds.
				method.setId("AnalysisMethod"+(new Date()).getTime());
				enableSaveButton(false);	
				cmdParameters.put(Messages.getMessage(150296), method);
				cmdParameters.put("ACTION_CMD", Messages.getMessage(150140));
				return (Task) MostUsedBeans.getCommandManager().getCommandTask("CreateMethod", cmdParameters);
			} else {
				JOptionPane.showMessageDialog(null, Messages.getMessage(150920)+ Messages.getMessage(150199)+analysisName, ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
				return null;
			}
		}
		return null;
	}


	@Action
	public Task Import() {
		// Only logs; imports nothing.
		System.out.println("import selected");
		return null;
	}


	/**
	 * Stores regions, applies the same dirty-list rules as Save_As without the SNP-caller
	 * messages, and writes the parameter map through the DAO under the method's id. It then makes
	 * the current values the new baseline and resyncs controls.
	 */
	@Action
	public Task Save_Selected() {
		if (!storeGenomicRegions()) return null;

		//validate if the panels parameters are dirty..notify for panel parameter change 
		final ArrayList dirtyParams = selParamPanel.getDirtyParams();		
		//selected panel, display warning to  make decision
		if(selParamPanel.isSelected){
			if(dirtyParams.size() != 0){    									 
				JOptionPane.showMessageDialog(null, Messages.getMessage(150919) +Messages.getMessage(150201) + " - ( " + selParamPanel.getDescriptionString() + ")", ERROR_TITLE, JOptionPane.ERROR_MESSAGE);            				
				return null;
			}
		}
		//not selected panel clicked a different panel, revert to originalProperties
		else{
			if(dirtyParams.size() != 0){    									 
				//restore parameters from original properties file
				Iterator iter = dirtyParams.iterator();
				while(iter.hasNext()){
					Object param = iter.next();
					if(originalParaMap.get(param) != null)
						selParamPanel.getParamMap().put(param, originalParaMap.get(param));
				}						
				selParamPanel.getDirtyParams().clear();
				changeSelectedPanel(selParamPanel);
			}
		}

		IGPREntityDao analysisMethodDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao");
		// Alias of the field; the update writes the map in place.
		AnalysisMethod mettod = this.method;
		ExtendedProperties properties = mettod.getParamMap();
		Date currentTime = new Date();
		mettod.setLastModifiedTime(currentTime);
		analysisMethodDao.updateEntityData(mettod.getId(), Messages.getMessage(150204), properties,null);
		JOptionPane.showMessageDialog(null, Messages.getMessage(150921)+this.method.getName(),  Messages.getMessage(150197), JOptionPane.INFORMATION_MESSAGE);
		// The baseline is rewritten after the write, so a later Cancel returns to the saved
		// values.
		for(Object param: method.getParamMap().keySet()){
			originalParaMap.put(param, method.getParamMap().get(param));
		}		
		resetUISettings();
		// Runs after resetUISettings, whose redraw recomputes save state, so the page ends clean.
		enableSaveButton(false);
		((GPRAnalysisMethodTreeView) MainApp.getSpringAppContext().getBean("analysisMethodTreeView")).RefreshUI(); // the tree holds the saved method, as after Save As
		return null;

	}	
	/**
	 * For each step panel with a non-blank current value, sets its flag and its control from that
	 * value; blank or missing values leave both untouched. Every panel's dirty list is always
	 * cleared, then the shown panel is redrawn, which recomputes save state. A value " true "
	 * trims to "true" and ticks the box.
	 */
	public void resetUISettings(){
		for(int i=0;i<paramPanelList.size();i++)
		{
			String s = paramPanelList.get(i).getElementKey();
			String parameter = method.getParamMap().get(s) == null ? null : ((String ) method.getParamMap().get(s)).trim();
			//resetting parameters in data map
			if(parameter != null && parameter.isEmpty() == false)
			{
				Boolean isSelected = Boolean.parseBoolean(parameter);
				paramPanelList.get(i).isSelected = isSelected;
				JComponent job = stepNameCompoMap.get(s);
				if(job instanceof JCheckBox){
					((JCheckBox)job).setSelected(isSelected);
				}
				else if(job instanceof JRadioButton){
					((JRadioButton)job).setSelected(isSelected);														
				}
			}
			paramPanelList.get(i).getDirtyParams().clear();

		}
		changeSelectedPanel(selParamPanel);
	}

	/**
	 * Acts on the entity held by this component. For the same method name, template methods take
	 * the stored template before redrawing; a different method rebuilds the view; null empties it.
	 */
	public void refresh() {
		AnalysisMethod createdMethod = (AnalysisMethod) getEntity();
		if (createdMethod != null) {

			MainApp.getLocalUserSetting().put("LAST_SELECTED_ANALYSIS_METHOD",
					createdMethod.getId());

			if (this.method != null && createdMethod.getName().equals(this.method.getName())) {
				// When the stored template name differs from the baseline one, the baseline takes
				// the stored template and categories. The method's own map follows only if its
				// template still equals the baseline. The query is expected to return at least one
				// method.
				if(originalParaMap.containsKey(IParameters.TEMPLATE_NAME)){
					IGPREntityDao analysisMethodDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao");
					String analysisName = this.method.getName();
					Map<String, String> properties = new HashMap<String, String>();
					properties.put(Messages.getMessage(150159), analysisName);
					List<AnalysisMethod> methodListWithDiffName = (ArrayList<AnalysisMethod>) analysisMethodDao.getEntityByColumn(properties);
					ExtendedProperties newMethod=  methodListWithDiffName.get(0).getParamMap();

					if(originalParaMap.containsKey(IParameters.TEMPLATE_NAME)){
						String pre = (String) originalParaMap.get(IParameters.TEMPLATE_NAME);
						String newCondition = (String) newMethod.get(IParameters.TEMPLATE_NAME);
						if(pre != null && newCondition != null && !pre.equals(newCondition)){//updates this.method parameters

							if(pre.equals(this.method.getParamMap().get(IParameters.TEMPLATE_NAME))){
								this.method.getParamMap().put(IParameters.TEMPLATE_NAME, newMethod.get(IParameters.TEMPLATE_NAME));
								this.method.getParamMap().put(IParameters.SELECTED_CATEGORIES, newMethod.get(IParameters.SELECTED_CATEGORIES));
							}							
							originalParaMap.put(IParameters.TEMPLATE_NAME, newMethod.get(IParameters.TEMPLATE_NAME));
							originalParaMap.put(IParameters.SELECTED_CATEGORIES, newMethod.get(IParameters.SELECTED_CATEGORIES));		
						}
					}


				}			
				changeSelectedPanel(selParamPanel);
			} else {
				// Shared state is cleared before show() rebuilds, so keys and panels of the old
				// method do not carry into the new one.
				this.method = createdMethod;
				originalParaMap.clear();
				paramPanelList.clear();
				stepNameCompoMap.clear();
				selectedMethodName = this.method.getName();
				selectedMethodType = this.method.getWfType();
				this.removeAll();
				show();
				this.setVisible(true);
				this.updateUI();
				// Runs after show() has set defselParamPanel for the new method.
				setDefalutDisplayedPanel();
			}
		} else {
			// Clears the view and shared state; selectedMethodName keeps its last value.
			this.method = createdMethod;
			originalParaMap.clear();
			paramPanelList.clear();
			stepNameCompoMap.clear();
			this.removeAll();
			this.setVisible(true);
			this.updateUI();
		}	
	}

	/**
	 * Same flow as refresh() but takes the method from the command context and writes null back
	 * under that key, so a later read finds null. The same-name branch only redraws.
	 */
	public void refresh(Context context) {
		AnalysisMethod createdMethod = (AnalysisMethod) context.get(Messages.getMessage(150296));
		context.put(Messages.getMessage(150296), null);
		if (createdMethod != null) {
			MainApp.getLocalUserSetting().put("LAST_SELECTED_ANALYSIS_METHOD",
					createdMethod.getId());
			if (this.method != null && createdMethod.getName().equals(this.method.getName())) {
				changeSelectedPanel(selParamPanel);
				this.updateUI();
			} else {
				this.method = createdMethod;
				originalParaMap.clear();
				paramPanelList.clear();
				stepNameCompoMap.clear();
				selectedMethodName = this.method.getName();
				selectedMethodType = this.method.getWfType();
				this.removeAll();
				show();
				setDefalutDisplayedPanel();
				this.setVisible(true);
				this.updateUI();
			}
		} else {
			this.method = createdMethod;
			paramPanelList.clear();
			stepNameCompoMap.clear();
			originalParaMap.clear();
			this.removeAll();
			this.setVisible(true);
			this.updateUI();
		}
	}
	/**
	 * When no step matched a default rule, defselParamPanel is null and only the AIO check runs.
	 */
	public void setDefalutDisplayedPanel(){
		changeSelectedPanel(defselParamPanel);

	}
	/**
	 * The flag goes to the container bean, and only after the refresh methods have recorded a
	 * method name.
	 */
	public static void enableSaveButton(boolean dirty){

		if (selectedMethodName != null) {
			setbPageDirty(dirty);

		}
	}

}

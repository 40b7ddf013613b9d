/*
 * Builds and fills a Swing parameter panel for two trimming settings: a quality threshold and a
 * read-length range given as min and max percentages. getParamPanel creates the components,
 * attaches document and action listeners that report back through this panel, and lays everything
 * out in one of two designs chosen by a pipeline property. setParamPropertiesToUI then loads
 * stored values through checkAdaptorRemovalParams, which ends by calling checkRangeValue. That
 * method checks the min/max pair, shows prompt overlays, keeps the shared dirty-parameter set in
 * step, stores the range-use flag and enables the save button. getParamPanel must run first,
 * because the loaders use the components it creates.
 */
package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.genepanel.ui.paramPanels.actions.CheckBoxComponentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.IntegerDocumentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.IntegerRangeListener;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodDisplayView;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * The Class TrimmerParamPanel provides ability for displaying Trimmer parameters in the analysis method parameter panel.
 */
@Deprecated
public class TrimmerParamPanel extends AbstractParameterPanel {

	/**
	 * Message text that map values are compared against to treat them as unset. It is also passed
	 * with state 1 to each GPROverlayable, both at construction and when checkRangeValue accepts a
	 * range.
	 */
	protected final String EMPTY_STRING = Messages.getMessage(150160);
	JLabel AdaptorRemovalParamsLbl =null;
	JLabel AligenerParamsLbl = null;
	/**
	 * Created in both layout branches but added to neither panel. setParamPropertiesToUI calls
	 * setSelected on it, so getParamPanel must have run before that call.
	 */
	JCheckBox chkAdaptorRemovalParams = null;
	StyledLabel adaptorRemovalParamsLbl;
	GPRLabel toLbl;
	GPRLabel percentLbl;

	/**
	 * In the label design these checkboxes are never added to a panel. They still hold the state
	 * that checkAdaptorRemovalParams sets, and they are still handed to the field listeners.
	 */
	JCheckBox qltyThreshForTrimming;
	JCheckBox keepReadsWithLength;
	GPRLabel qltyThreshForTrimmingLbl;
	GPRLabel keepReadsWithLengthLbl;
	GPRLabel rangeQltyThreshForTrimmingLbl;
	GPRLabel rangeKeepReadsWithLengthLbl;
	
	/**
	 * Each OverlayTextField is the inner component of the matching GPROverlayable below. Document
	 * listeners attach to the field, while overlays are set on the wrapper.
	 */
	OverlayTextField qltyThreshForTrimmingField;
	OverlayTextField minReadLengthField;
	OverlayTextField maxReadLengthField;
	
	GPROverlayable qltyThreshForTrimmingValue;
	GPROverlayable minReadLengthValue;
	GPROverlayable maxReadLengthValue;
	
	JPanel bwaMEMmismatchPanel;
	JPanel mismatchPanel;
	JPanel bwaMEMScoreThreshForMatchPanel;
	JPanel scoreThreshForMatchPanel;

	/**
	 * Prompt shown on both read-length fields, built from pattern 150625 with the bounds 0 and 100
	 * that checkRangeValue enforces.
	 */
	final static String STR_ENTER_RANGE_VAL = Messages.applyPattern(150625,
			new Object[] { Messages.getMessage(150863), 0, 100 });
	
	/* overwrite super class */
	@Override
	public JPanel getParamPanel() {

		// paramsPanel holds the inputs. spacerPanel is placed under it with weighty 1.0, so it
		// takes the spare height and keeps the inputs pinned to the top.
		JPanel paramsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT)); // from left to right
		JPanel spacerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT)); // from left to right
		JPanel outerPanel = new JPanel(new GridBagLayout()); // gridbag

		adaptorRemovalParamsLbl = new StyledLabel(Messages.getMessage(150616));
		adaptorRemovalParamsLbl.addStyleRange(new StyleRange(0, Messages.getMessage(150616).length(), Font.BOLD, Color.black));
		//gprLabel
		qltyThreshForTrimmingLbl = new GPRLabel(Messages.getMessage(150622) + ":");
		qltyThreshForTrimmingLbl.setToolTipText(Messages.getMessage(150909));
		//check box
		qltyThreshForTrimming = new JCheckBox(Messages.getMessage(150622));
		qltyThreshForTrimming.setName(Messages.getMessage(150622));
		//text field
		qltyThreshForTrimmingValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		qltyThreshForTrimmingField = (OverlayTextField) qltyThreshForTrimmingValue.getActualComponent();
		// The listener receives the parameter key, the wrapper, the inner field and the use
		// checkbox. Its bounds of 0 and 50 match the range label built below.
		qltyThreshForTrimmingField.getDocument().addDocumentListener(
				new IntegerDocumentListener(this, IParameters.QUALITY_THRESHOLD_FOR_TRIMMING,
						qltyThreshForTrimmingValue, qltyThreshForTrimmingField, qltyThreshForTrimming, 3, 0, 50));
		// Toggling the checkbox reports under the USE_ key, together with the field it governs.
		qltyThreshForTrimming.addActionListener(new CheckBoxComponentListener(this,IParameters.USE_QUALITY_THRESHOLD_FOR_TRIMMING,qltyThreshForTrimmingField));
		//gprLabel
		String rangeQltyText = Integer.toString(0) + " - " + Integer.toString(50);
		rangeQltyThreshForTrimmingLbl = new GPRLabel(rangeQltyText);
		//gprLabel
		keepReadsWithLengthLbl = new GPRLabel(Messages.getMessage(150623) + ":");
		//checkbox
		keepReadsWithLength = new JCheckBox(Messages.getMessage(150623)+ "  ");
		// The keep-reads listener recognises this box by this name. The name and the label must
		// therefore both come from message 150623.
		keepReadsWithLength.setName(Messages.getMessage(150623));
		keepReadsWithLengthLbl.setToolTipText(Messages.getMessage(150910));
		//textfield
		minReadLengthValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		minReadLengthField = (OverlayTextField) minReadLengthValue.getActualComponent();
		//gprLabel
		percentLbl = new GPRLabel("%");
		//gprLabel
		toLbl = new GPRLabel("% to ");
		//textfield
		maxReadLengthValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		maxReadLengthField = (OverlayTextField) maxReadLengthValue.getActualComponent();
		//gprLabel
		String rangeKeepText = Integer.toString(0) + " - " + Integer.toString(100);
		rangeKeepReadsWithLengthLbl = new GPRLabel(rangeKeepText);
		
		// the read length range check box may not be deselected
		ActionListener keepReadsLis = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				final JCheckBox source = (JCheckBox) e.getSource();
				if (source.getName() != null
						&& source.getName().equalsIgnoreCase(Messages.getMessage(150623)) ) {
					String opMessage = Messages
							.applyPattern(150806, new Object[] { source.getName() });
					if (!source.isSelected()) {
						JOptionPane.showMessageDialog(null, opMessage, Messages.getMessage(150198),
								JOptionPane.ERROR_MESSAGE);
						// setSelected fires no ActionEvent, so re-ticking here does not re-enter
						// this listener.
						source.setSelected(true);
						return;
					}
				}
				checkRangeValue(source.isSelected());

			}
		};
		//action listner
		keepReadsWithLength.addActionListener(keepReadsLis);
		//document listener
		minReadLengthField.getDocument().addDocumentListener(
				new IntegerRangeListener(this, IParameters.READS_MIN_LENGTH, minReadLengthValue,
						IParameters.READS_MAX_LENGTH, maxReadLengthValue, keepReadsWithLength, true, 0, 100));
		//document listener
		maxReadLengthField.getDocument().addDocumentListener(
				new IntegerRangeListener(this, IParameters.READS_MAX_LENGTH, maxReadLengthValue,
						IParameters.READS_MIN_LENGTH, minReadLengthValue, keepReadsWithLength, false, 30, 100));

		// setting preferred size to panel
		paramsPanel.setPreferredSize(new Dimension(570, 80));
		spacerPanel.setPreferredSize(new Dimension(570, 80));

		// The property value is parsed as a boolean. True gives the checkbox design, and anything
		// else gives the label design.
		boolean alternateDesign = Boolean.parseBoolean(PipelineUtil.getProperty("SHOW_CHECKBOX_IN_ANALYSIS_METHOD").toString());
		if(alternateDesign) {
			paramsPanel.setLayout(new GridBagLayout());
			spacerPanel.setLayout(new GridBagLayout());
			// check box
			chkAdaptorRemovalParams = new JCheckBox();
	
			// Column 0 holds the checkboxes with a 105-pixel left inset, column 1 the inputs
			// (widened by ipadx 40), and column 2 the range labels.
			paramsPanel.add(qltyThreshForTrimming, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.BOTH, new Insets(0, 105, 0, 10), 0, 0));
			paramsPanel.add(qltyThreshForTrimmingValue, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 40, 0));
			paramsPanel.add(rangeQltyThreshForTrimmingLbl, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 0, 0));
	
			paramsPanel.add(keepReadsWithLength, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.BOTH, new Insets(0, 105, 0, 0), 0, 0));
			// Min, "% to ", max and "%" share one nested panel so the whole range fits in the
			// single column-1 cell of row 2.
			GPRPanel minAndmaxreadLengthGprPanel = new GPRPanel(new GridBagLayout());
			minAndmaxreadLengthGprPanel.add(minReadLengthValue, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 40, 0));
			minAndmaxreadLengthGprPanel.add(toLbl, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
			minAndmaxreadLengthGprPanel.add(maxReadLengthValue, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 40, 0));
			minAndmaxreadLengthGprPanel.add(percentLbl, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
			paramsPanel.add(minAndmaxreadLengthGprPanel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
			paramsPanel.add(rangeKeepReadsWithLengthLbl,new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 0, 0));
			
		}else{
			// The label design shows labels in column 0 instead of checkboxes. The use flags can
			// then only be set by checkAdaptorRemovalParams, not by clicking.
			GPRPanel adaptorRemovalGprPanel = new GPRPanel(new GridBagLayout());
			
			//jlabel
			AdaptorRemovalParamsLbl = new JLabel(Messages.getMessage(151146));
			// checkbox
			chkAdaptorRemovalParams = new JCheckBox();
			adaptorRemovalGprPanel.add(qltyThreshForTrimmingLbl, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 0, 0));
			adaptorRemovalGprPanel.add(qltyThreshForTrimmingValue, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 40, 0));
			adaptorRemovalGprPanel.add(rangeQltyThreshForTrimmingLbl, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
			
			JLabel jlabel1 = new JLabel(":");
			JLabel jlabel2 = new JLabel(":");
			JLabel jlabel3 = new JLabel(":");
			adaptorRemovalGprPanel.add(jlabel1, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 5, 0));
			adaptorRemovalGprPanel.add(jlabel2, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 5, 0));
			adaptorRemovalGprPanel.add(jlabel3, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 5, 0));
			
			adaptorRemovalGprPanel.add(keepReadsWithLengthLbl, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));
			
			jlabel1.setVisible(false);
			jlabel2.setVisible(false);
			jlabel3.setVisible(false);
			// Row 2 here spreads min, "% to ", max, "%" and the range label directly across
			// columns 1 to 5.
			adaptorRemovalGprPanel.add(minReadLengthValue, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 40, 0));
			adaptorRemovalGprPanel.add(toLbl, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
			adaptorRemovalGprPanel.add(maxReadLengthValue, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 40, 0));
			adaptorRemovalGprPanel.add(percentLbl, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
			adaptorRemovalGprPanel.add(rangeKeepReadsWithLengthLbl,new GridBagConstraints(5, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 0, 0));
			
			paramsPanel.add(adaptorRemovalGprPanel);
		}
		// Fixes the inner field sizes after placement. The 40-pixel ipadx on each wrapper's cell
		// adds width on top of this.
		setTextFeildSize();
		paramsPanel.setBorder(new TitledBorder(BorderFactory.createEmptyBorder(), Messages.getMessage(150616)));
		outerPanel.add(
				paramsPanel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(10, 25, 0, 0), 0, 0));
		
		// spacerPanel
		spacerPanel.setBorder(new TitledBorder(BorderFactory.createEmptyBorder(), " ")); //$NON-NLS-1$
		// weighty 1.0 gives this row all extra vertical space, so row 0 stays at its preferred
		// height.
		outerPanel.add(
				spacerPanel,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(10, 25, 0, 0), 0, 0));
		outerPanel.setVisible(true);
		return outerPanel;
	}

	/**
	 * Loads the Trimmer parameters into the UI and marks missing values as dirty.
	 * 
	 * @param paramMap
	 *            the param map
	 */
	public void checkAdaptorRemovalParams(Properties paramMap) {

		String adaptorParamsStr;
		boolean uQT;
		boolean uKR;
		
		// Each use flag defaults to false. A missing value or one equal to EMPTY_STRING gets the
		// prompt overlay, but is added to the dirty set only when its use flag is true. Present
		// values go into the text fields, and setText fires the document listeners attached in
		// getParamPanel.
		uQT = false;//default
		adaptorParamsStr = (String) paramMap.get(IParameters.USE_QUALITY_THRESHOLD_FOR_TRIMMING);
		// Boolean.parseBoolean gives true only for "true" in any case, so other text leaves the
		// box unticked.
		if (null != adaptorParamsStr && !adaptorParamsStr.equals(EMPTY_STRING))
			uQT = Boolean.parseBoolean(adaptorParamsStr);

		qltyThreshForTrimming.setSelected(uQT);
		adaptorParamsStr = (String) paramMap.get(IParameters.QUALITY_THRESHOLD_FOR_TRIMMING);
		if (null != adaptorParamsStr && !adaptorParamsStr.equals(EMPTY_STRING)) {
			// The threshold text is set as stored, while the min and max values are trimmed first.
			qltyThreshForTrimmingField.setText(adaptorParamsStr);
		} else {
			String opMessage = Messages.getMessage(150626);
			qltyThreshForTrimmingValue.setOverlayVisible(4, opMessage);
			
			if (uQT) {
				// Checking contains before add keeps each key in the dirty set at most once, here
				// and in every other marking below.
				if(!(getDirtyParams().contains(IParameters.QUALITY_THRESHOLD_FOR_TRIMMING)))
					getDirtyParams().add(IParameters.QUALITY_THRESHOLD_FOR_TRIMMING);
			}
		}

		uKR = false;
		adaptorParamsStr = (String) paramMap.get(IParameters.USE_KEEP_READS_WITH_LENGTH_IN_RANGE);
		if (null != adaptorParamsStr && !adaptorParamsStr.equals(EMPTY_STRING))
			uKR = Boolean.parseBoolean(adaptorParamsStr);
		keepReadsWithLength.setSelected(uKR);

		adaptorParamsStr = (String) paramMap.get(IParameters.READS_MIN_LENGTH);
		if (null != adaptorParamsStr && !adaptorParamsStr.equals(EMPTY_STRING)) {
			minReadLengthField.setText(adaptorParamsStr.trim());
		} else {
			minReadLengthValue.setOverlayVisible(4, STR_ENTER_RANGE_VAL);
			if (uKR) {
				if (!(getDirtyParams().contains(IParameters.READS_MIN_LENGTH)))
					getDirtyParams().add(IParameters.READS_MIN_LENGTH);
			}
		}
		adaptorParamsStr = (String) paramMap.get(IParameters.READS_MAX_LENGTH);
		if (null != adaptorParamsStr && !adaptorParamsStr.equals(EMPTY_STRING)) {
			maxReadLengthField.setText(adaptorParamsStr.trim());
		} else {
			maxReadLengthValue.setOverlayVisible(4, STR_ENTER_RANGE_VAL);
			if (uKR) {
				if (!(getDirtyParams().contains(IParameters.READS_MAX_LENGTH)))
					getDirtyParams().add(IParameters.READS_MAX_LENGTH);
			}
		}
		// checkRangeValue reads the pair from getAnalysisMethod().getParamMap(), not from
		// paramMap. setParamPropertiesToUI passes that same map.
		checkRangeValue(uKR);		
	}
	
	/**
	 * Gives all three inner fields the same fixed 15x20 size as their minimum, preferred and
	 * maximum.
	 */
	public void setTextFeildSize() {
		qltyThreshForTrimmingField.setMaximumSize(new Dimension(15, 20));
		qltyThreshForTrimmingField.setMinimumSize(new Dimension(15, 20));
		qltyThreshForTrimmingField.setPreferredSize(new Dimension(15, 20));

		minReadLengthField.setMaximumSize(new Dimension(15, 20));
		minReadLengthField.setMinimumSize(new Dimension(15, 20));
		minReadLengthField.setPreferredSize(new Dimension(15, 20));

		maxReadLengthField.setMaximumSize(new Dimension(15, 20));
		maxReadLengthField.setMinimumSize(new Dimension(15, 20));
		maxReadLengthField.setPreferredSize(new Dimension(15, 20));

	}

	/**
	 * Checks the read length range values and stores whether the range is used.
	 * 
	 * @param enable
	 *            whether the read length range is used
	 */
	public void checkRangeValue(boolean enable) {
		// Sentinel -1 is kept for max when its text does not parse, which sends control to the
		// failing max >= 0 branch.
		int min = -1;
		int max = -1;
		
		// The pair is read from the analysis method's map, while the use flag at the end is
		// written through getParamMap().
		Properties parantsMap = getAnalysisMethod().getParamMap();

		try {
			String minStr = parantsMap.getProperty(IParameters.READS_MIN_LENGTH);
			// A missing or empty min goes to the branch at 384, and non-numeric min text goes to
			// the outer catch. Both show the prompt on min and mark it dirty if enabled.
			if (minStr != null && !minStr.isEmpty()) {
				min = Integer.valueOf(minStr);
				// check min value
				if (min >= 0) {
					if (min > 100) {
						minReadLengthValue.setOverlayVisible(4, STR_ENTER_RANGE_VAL);
						if (enable) {
							if (!(getDirtyParams().contains(IParameters.READS_MIN_LENGTH)))
								getDirtyParams().add(IParameters.READS_MIN_LENGTH);
						}
					}
					minReadLengthValue.setOverlayVisible(1, EMPTY_STRING);

					// A missing or empty max is flagged by the branch at 370.
					String maxStr = parantsMap.getProperty(IParameters.READS_MAX_LENGTH);
					if (maxStr != null && !maxStr.isEmpty()) {
						try{
							// If this throws, max stays -1, so after the catch the max >= 0 test
							// fails and the branch at 363 flags max again.
							max = Integer.valueOf(maxStr);

							// check max value
							if (max > 100) {
								maxReadLengthValue.setOverlayVisible(4, STR_ENTER_RANGE_VAL);
								if (enable) {
									if (!(getDirtyParams().contains(IParameters.READS_MAX_LENGTH)))
										getDirtyParams().add(IParameters.READS_MAX_LENGTH);
								}
							}
						}catch(NumberFormatException e) {

							maxReadLengthValue.setOverlayVisible(4, STR_ENTER_RANGE_VAL);
							if (enable) {
								if (!(getDirtyParams().contains(IParameters.READS_MAX_LENGTH)))
									getDirtyParams().add(IParameters.READS_MAX_LENGTH);
							}
						}

						if (max >= 0) {
							// check min and max
							if (min < max && min <= 100 && max <= 100) {
								// Returns both wrappers to the state they were built with.
								minReadLengthValue.setOverlayVisible(1, EMPTY_STRING);
								maxReadLengthValue.setOverlayVisible(1, EMPTY_STRING);
								// Removal happens whatever enable is, while every addition to the
								// dirty set in this method needs enable to be true.
								if (getDirtyParams().contains(IParameters.READS_MIN_LENGTH))
									getDirtyParams().remove(IParameters.READS_MIN_LENGTH);
								if (getDirtyParams().contains(IParameters.READS_MAX_LENGTH))
									getDirtyParams().remove(IParameters.READS_MAX_LENGTH);
							} else {
								minReadLengthValue.setOverlayVisible(4, STR_ENTER_RANGE_VAL);
								if (enable) {
									if (!(getDirtyParams().contains(IParameters.READS_MIN_LENGTH)))
										getDirtyParams().add(IParameters.READS_MIN_LENGTH);
								}
							}
						} else {
							maxReadLengthValue.setOverlayVisible(4, STR_ENTER_RANGE_VAL);
							if (enable) {
								if (!(getDirtyParams().contains(IParameters.READS_MAX_LENGTH)))
									getDirtyParams().add(IParameters.READS_MAX_LENGTH);
							}
						}
					} else {
						maxReadLengthValue.setOverlayVisible(4, STR_ENTER_RANGE_VAL);
						if (enable) {
							if (!(getDirtyParams().contains(IParameters.READS_MAX_LENGTH)))
								getDirtyParams().add(IParameters.READS_MAX_LENGTH);
						}
					}
				} else {
					minReadLengthValue.setOverlayVisible(4, STR_ENTER_RANGE_VAL);
					if (enable) {
						if (!(getDirtyParams().contains(IParameters.READS_MIN_LENGTH)))
							getDirtyParams().add(IParameters.READS_MIN_LENGTH);
					}
				}
			} else {
				minReadLengthValue.setOverlayVisible(4, STR_ENTER_RANGE_VAL);
				if (enable) {
					if (!(getDirtyParams().contains(IParameters.READS_MIN_LENGTH)))
						getDirtyParams().add(IParameters.READS_MIN_LENGTH);
				}
			}
		} catch (NumberFormatException e) {
			minReadLengthValue.setOverlayVisible(4, STR_ENTER_RANGE_VAL);
			if (enable) {
				if (!(getDirtyParams().contains(IParameters.READS_MIN_LENGTH)))
					getDirtyParams().add(IParameters.READS_MIN_LENGTH);
			}
		}

		// Yields "true" or "false". It is stored and the save button is enabled on every call,
		// even when the range failed.
		String isEnable = ("" + enable).trim();
		getParamMap().put(IParameters.USE_KEEP_READS_WITH_LENGTH_IN_RANGE, isEnable);
		GPRAnalysisMethodDisplayView.enableSaveButton(true);
	}
	
	/**
	 * Sets the Properties to UI in Trimmer panel.
	 */
	@Override
	public void setParamPropertiesToUI() {
		String paramValue;

		// Reads USE_ADAPTOR_TRIMMING with the same defaulting rule as the other flags.
		Properties parantsMap = getAnalysisMethod().getParamMap();
		boolean uAT = false;
		paramValue = (String) parantsMap.get(IParameters.USE_ADAPTOR_TRIMMING);
		if (paramValue != null && !paramValue.equals(EMPTY_STRING))
			uAT = Boolean.parseBoolean(paramValue);
		chkAdaptorRemovalParams.setSelected(uAT);
		
		// Passes the same analysis-method map that checkRangeValue will read, so loading and
		// checking see the same values.
		checkAdaptorRemovalParams(parantsMap);

	}

	@Override
	public String getDescriptionString() {
		// The description is looked up by the string key TRIMMER, while the details text uses
		// numeric key 151452.
		return Messages.getMessage("TRIMMER");
	}

	@Override
	public String getDetailsString() {
		return Messages.getMessage(151452);
	}
}

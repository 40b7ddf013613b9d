/*
 * Builds a Swing form of five numeric CNV filter parameters and fills it from the analysis
 * method's parameter map, falling back to a defaults properties file. Each parameter is one row of
 * a label, a bounded text field and a range label. getParamPanel creates every component and lays
 * the rows out in a GridBagLayout, passing the shared yIndex row counter through the add methods.
 * setParamPropertiesToUI writes values into those components, so it must run after getParamPanel,
 * or the component fields are still null. For the AIO analysis type only the read depth and
 * minimum number of points rows are placed, and row 0 holds an estimate-from-data checkbox that
 * greys out all five parameter groups while it is selected.
 */
package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.job.AnalysisMethodType;
import com.telvizo.genepanel.ui.paramPanels.actions.CheckBoxComponentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.FloatDocumtentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.IntegerDocumentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.NumericDocumentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.ParameterActionListener;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;
import com.telvizo.utils.ExtendedProperties;
import com.jidesoft.swing.OverlayTextField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CNVFilterParamPanel extends AbstractParameterPanel{
	/**
	 * Next free GridBagLayout row. Each add method places its row at this index and returns it
	 * incremented, and getParamPanel stores the result back here.
	 */
	private int yIndex=0;
	private JCheckBox estimateParamsFromData;
	private GPRLabel minReadDepthFilterLabel, rangeMinReadDepthFilterLabel;
	private JCheckBox minReadDepthFilterCheckBox;
	/**
	 * Each GPROverlayable here wraps a new OverlayTextField, and the matching Field member holds
	 * that same text field, taken back out through getActualComponent. The wrapper is what goes on
	 * the panel; the field is what gets read, written and disabled.
	 */
	private GPROverlayable minReadDepthFilterValue;
	protected OverlayTextField minReadDepthFilterField;
	private GPRLabel minNoOfPointsLabel, rangeMinNoOfPointsLabel;
	private JCheckBox minNoOfPointsCheckBox;
	private GPROverlayable minNoOfPointsValue;
	private OverlayTextField minNoOfPointsField;
	private GPRLabel rangeMinHeightLabel,minHeightLabel;
	private JCheckBox minHeightCheckBox;
	private GPROverlayable minHeightValue;
	private OverlayTextField minHeightField;
	private GPRLabel mergeTwoAberrationsLabel;
	private JCheckBox mergeTwoAberrationsCheckBox;
	private GPROverlayable mergeTwoAberrationsValue;
	private GPRLabel rangeMergeTwoAberrationsLabel;
	private OverlayTextField mergeTwoAberrationsField;
	private GPRLabel minAberrationLable;
	private GPROverlayable minAberrationValue;
	private OverlayTextField minAberrationField;
	private GPRLabel rangeMinAberrationLabel;
	private JCheckBox minAberrationCheckBox;
	
	public void setParamPropertiesToUI(){
		// Saved values for this analysis method. The defaults file is consulted only for keys that
		// are missing or blank here.
		ExtendedProperties prop = getAnalysisMethod().getParamMap();
		Properties defaultProp = new Properties();
		// The Properties built on the line above is replaced at once; readFile may return null,
		// which the next check handles.
		defaultProp = PropertyFileReaderWriter.readFile("DEFAULT_CYTO_CNV_ANALYSIS_METHOD_PARAMS_FILE");
		// A null result becomes an empty Properties so the setters can call getProperty without
		// their own null check; every default lookup then yields null.
		if(defaultProp==null){
			defaultProp = new Properties();
		}
		//Reading values from properties file, and setting them to GUI components.		
		setMinReadDepthFilterValueToUI(prop,defaultProp);
		// Each setter dereferences checkbox and field members that are created only in
		// getParamPanel.
		setMinHeightValueToUI(prop,defaultProp);
		setMinNoOfPointsValueToUI(prop,defaultProp);
		setMergeTwoAberrationValueToUI(prop,defaultProp);
		setMinAberrationValurToUI(prop,defaultProp);
	}
	public JPanel getParamPanel() {
		JPanel genomicsFilterPanel =new JPanel(new GridBagLayout());
		JPanel panel = new JPanel(new FlowLayout());
		
		// The AIO increment reserves row 0 for the estimate checkbox. AIO trace: yIndex goes from
		// 0 to 1, read depth lands on row 1 and returns 2, min points lands on row 2 and returns
		// 3, and the other three place nothing and return 3. Then yIndex is reset to 0 and the
		// checkbox takes row 0, leaving yIndex at 1. Outside AIO the five rows fill rows 0 to 4
		// and yIndex ends at 5.
		if (getAnalysisMethod().getMetohdType().equals(AnalysisMethodType.AIO_ANALYSIS)) {
			yIndex++;
		}
		yIndex=addReadDepthFilterParamater(genomicsFilterPanel);
		yIndex=addMinNoOfPointsParameter(genomicsFilterPanel);
		yIndex=addMinHeightParameter(genomicsFilterPanel);
		yIndex=addMergeTwoAberrationsParameter(genomicsFilterPanel);
		yIndex=addMinAberration(genomicsFilterPanel);
		if (getAnalysisMethod().getMetohdType().equals(AnalysisMethodType.AIO_ANALYSIS)) {
			// Reset so the estimate checkbox goes into the top row that was left empty above.
			yIndex=0;
			yIndex=addEstimateParamsFromDataParamater(genomicsFilterPanel);
		}
		
		// The grid form sits inside a FlowLayout panel, which lays it out at its preferred size
		// instead of stretching it.
		panel.add(genomicsFilterPanel);		
		return panel;
	}
	/**
	 * Example of the fallback used by all five setters: if the map holds "0.3", the field shows
	 * 0.3; if it holds "" or lacks the key, the defaults file's value is used instead.
	 */
	private void setMinHeightValueToUI(Properties prop, Properties defaultProp) {
		//Reading values from properties file, and setting them to GUI components.
		minHeightCheckBox.setSelected(true);
		// The cast assumes values are stored as Strings; any other type would throw
		// ClassCastException here.
		String minHeightValue = (String)prop.get(IParameters.MIN_HEIGHT);
		if((minHeightValue == null) || (minHeightValue.equals(""))){
			minHeightField.setText(defaultProp.getProperty(IParameters.MIN_HEIGHT));
		}else{
			minHeightField.setText(minHeightValue);
		}
	}
	/**
	 * Same map-then-defaults fallback, for the merge distance key.
	 */
	private void setMergeTwoAberrationValueToUI(Properties prop, Properties defaultProp) {
		//Reading values from properties file, and setting them to GUI components.
		mergeTwoAberrationsCheckBox.setSelected(true);
		String mergeTwoAberrationValue = (String)prop.get(IParameters.MERGE_TWO_ABERRATIONS_IF_DISTANCE_LESS_THAN);
		if((mergeTwoAberrationValue == null) || (mergeTwoAberrationValue.equals(""))){
			mergeTwoAberrationsField.setText(defaultProp.getProperty(IParameters.MERGE_TWO_ABERRATIONS_IF_DISTANCE_LESS_THAN));
		}else{
			mergeTwoAberrationsField.setText(mergeTwoAberrationValue);
		}
	}

	/**
	 * Same map-then-defaults fallback, for the MIN_ABERRATION key.
	 */
	private void setMinAberrationValurToUI(Properties prop, Properties defaultProp) {
		//Reading values from properties file, and setting them to GUI components.
		minAberrationCheckBox.setSelected(true);
		String minAberrationValue = (String)prop.get(IParameters.MIN_ABERRATION);
		if((minAberrationValue == null) || (minAberrationValue.equals(""))){
			minAberrationField.setText(defaultProp.getProperty(IParameters.MIN_ABERRATION));
		}else{
			minAberrationField.setText(minAberrationValue);
		}
	}

	/**
	 * Same map-then-defaults fallback, for the minimum number of points key.
	 */
	private void setMinNoOfPointsValueToUI(Properties prop, Properties defaultProp) {
		//Reading values from properties file, and setting them to GUI components.
		minNoOfPointsCheckBox.setSelected(true);
		String minNoOfPointValue = (String)prop.get(IParameters.MIN_NUMBER_OF_POINTS);
		if((minNoOfPointValue == null) || (minNoOfPointValue.equals(""))){
			minNoOfPointsField.setText(defaultProp.getProperty(IParameters.MIN_NUMBER_OF_POINTS));
		}else{
			minNoOfPointsField.setText(minNoOfPointValue);
		}
	}
	/**
	 * Same map-then-defaults fallback, for the read depth key.
	 */
	private void setMinReadDepthFilterValueToUI(Properties prop, Properties defaultProp) {
		//Reading values from properties file, and setting them to GUI components.
		minReadDepthFilterCheckBox.setSelected(true);
		String minReadDepthValue = (String)prop.get(IParameters.MIN_READ_DEPTH_FILTER_FOR_RATIOS);
		if((minReadDepthValue == null) || (minReadDepthValue.equals(""))){
			minReadDepthFilterField.setText(defaultProp.getProperty(IParameters.MIN_READ_DEPTH_FILTER_FOR_RATIOS));
		}else{
			minReadDepthFilterField.setText(minReadDepthValue);
		}
		
	}
	
	
	
	/**
	 * The row is placed only outside AIO mode, but the components and listeners are always
	 * created, so the setters and the estimate listener can use them in either mode.
	 */
	private int addMergeTwoAberrationsParameter(JPanel genomicsFilterPanel) {
		mergeTwoAberrationsLabel = new GPRLabel(Messages.getMessage("MERGE_TWO_ABERRATIONS_IF_DISTANCE_LESS_THAN") + ":");
		mergeTwoAberrationsLabel.setToolTipText(Messages.getMessage("MERGE_TWO_ABERRATIONS_IF_DISTANCE_LESS_THAN"));
		mergeTwoAberrationsCheckBox = new JCheckBox(Messages.getMessage("MERGE_TWO_ABERRATIONS_IF_DISTANCE_LESS_THAN"));
		mergeTwoAberrationsCheckBox.setName(Messages.getMessage("MERGE_TWO_ABERRATIONS_IF_DISTANCE_LESS_THAN"));
		mergeTwoAberrationsCheckBox.addActionListener(new CheckBoxComponentListener(this,IParameters.MERGE_TWO_ABERRATIONS_IF_DISTANCE_LESS_THAN,mergeTwoAberrationsField));
		mergeTwoAberrationsCheckBox.setToolTipText(Messages.getMessage(151423));
		mergeTwoAberrationsValue = new GPROverlayable(new OverlayTextField(), 1, "");
		mergeTwoAberrationsField = (OverlayTextField)mergeTwoAberrationsValue.getActualComponent();
		// The listener's bounds 0 and 100 are repeated in the range text on the next line; change
		// both together.
		mergeTwoAberrationsField.getDocument().addDocumentListener(new IntegerDocumentListener(this,IParameters.MERGE_TWO_ABERRATIONS_IF_DISTANCE_LESS_THAN,mergeTwoAberrationsValue,mergeTwoAberrationsField,mergeTwoAberrationsCheckBox,3,0,100));
		// Yields the label text "0 - 100".
		String rangeText = Integer.toString(0) + " - " + Integer.toString(100);
		rangeMergeTwoAberrationsLabel = new GPRLabel(rangeText);
		if(!getAnalysisMethod().getMetohdType().equals(AnalysisMethodType.AIO_ANALYSIS)){
			// Anchor 13 is EAST and fill 0 is NONE, so labels sit right-aligned against the field
			// column; the 50 pixel left inset indents the whole form.
			genomicsFilterPanel.add(mergeTwoAberrationsLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 50, 0, 10), 0, 0));
			// weightx 1.0 gives the field column any extra width, fill 2 is HORIZONTAL, anchor 17
			// is WEST, and ipadx 0x28 adds 40 pixels to the field's width.
			genomicsFilterPanel.add(mergeTwoAberrationsValue, new GridBagConstraints(1, yIndex, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(0, 10, 0, 10), 0x28, 0));
			// The post-increment in the last cell of the row advances the counter only after all
			// three cells share the same row.
			genomicsFilterPanel.add(rangeMergeTwoAberrationsLabel, new GridBagConstraints(2, yIndex++, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 10, 0, 50), 0, 0));
		}
		mergeTwoAberrationsField.setMaximumSize(new Dimension(15, 20));
		mergeTwoAberrationsField.setMinimumSize(new Dimension(15, 20));
		mergeTwoAberrationsField.setPreferredSize(new Dimension(15, 20));
		// In AIO mode nothing was added, so yIndex comes back unchanged.
		return yIndex;
	}
	private int addMinHeightParameter(JPanel genomicsFilterPanel) {
		minHeightLabel = new GPRLabel(Messages.getMessage("MIN_HEIGHT") + ":");
		minHeightLabel.setToolTipText(Messages.getMessage(151964));
		minHeightCheckBox = new JCheckBox(Messages.getMessage("MIN_HEIGHT"));
		minHeightCheckBox.setName(Messages.getMessage("MIN_HEIGHT"));
		minHeightCheckBox.addActionListener(new CheckBoxComponentListener(this,IParameters.MIN_HEIGHT,minHeightField));
		minHeightCheckBox.setToolTipText(Messages.getMessage(151423));
		minHeightValue = new GPROverlayable(new OverlayTextField(), 1, "");
		minHeightField = (OverlayTextField)minHeightValue.getActualComponent();
		// Float bounds 0 and 1; Float.toString renders them as "0.0 - 1.0" on the next line.
		minHeightField.getDocument().addDocumentListener(new FloatDocumtentListener(this,IParameters.MIN_HEIGHT,minHeightValue,minHeightField,minHeightCheckBox,3,0f,1f));
		String rangeText = Float.toString(0f) + " - " + Float.toString(1f);
		rangeMinHeightLabel = new GPRLabel(rangeText);
		if(!getAnalysisMethod().getMetohdType().equals(AnalysisMethodType.AIO_ANALYSIS)){
			genomicsFilterPanel.add(minHeightLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 50, 0, 10), 0, 0));
			genomicsFilterPanel.add(minHeightValue, new GridBagConstraints(1, yIndex, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(0, 10, 0, 10), 0x28, 0));	
			genomicsFilterPanel.add(rangeMinHeightLabel, new GridBagConstraints(2, yIndex++, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 10, 0, 50), 0, 0));
		}
		minHeightField.setMaximumSize(new Dimension(15, 20));
		minHeightField.setMinimumSize(new Dimension(15, 20));
		minHeightField.setPreferredSize(new Dimension(15, 20));
		return yIndex;
	}
	/**
	 * Unlike merge distance, min height and min aberration, this row is placed in both modes.
	 */
	private int addMinNoOfPointsParameter(JPanel genomicsFilterPanel) {
		minNoOfPointsLabel = new GPRLabel(Messages.getMessage("MIN_NUMBER_OF_POINTS") + ":");
		minNoOfPointsLabel.setToolTipText(Messages.getMessage(151968));
		minNoOfPointsCheckBox = new JCheckBox(Messages.getMessage("MIN_NUMBER_OF_POINTS"));
		minNoOfPointsCheckBox.setName(Messages.getMessage("MIN_NUMBER_OF_POINTS"));
		minNoOfPointsCheckBox.addActionListener(new CheckBoxComponentListener(this,IParameters.MIN_NUMBER_OF_POINTS,minNoOfPointsField));
		minNoOfPointsCheckBox.setToolTipText(Messages.getMessage(151423));
		minNoOfPointsValue = new GPROverlayable(new OverlayTextField(), 1, "");
		minNoOfPointsField = (OverlayTextField)minNoOfPointsValue.getActualComponent();
		// Bounds 1 and 10, shown as "1 - 10" in the range label.
		minNoOfPointsField.getDocument().addDocumentListener(new IntegerDocumentListener(this,IParameters.MIN_NUMBER_OF_POINTS,minNoOfPointsValue,minNoOfPointsField,minNoOfPointsCheckBox,3,1,10));
		String rangeText = Integer.toString(1) + " - " + Integer.toString(10);
		rangeMinNoOfPointsLabel = new GPRLabel(rangeText);
		genomicsFilterPanel.add(minNoOfPointsLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 50, 0, 10), 0, 0));
		genomicsFilterPanel.add(minNoOfPointsValue, new GridBagConstraints(1, yIndex, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(0, 10, 0, 10), 0x28, 0));
		genomicsFilterPanel.add(rangeMinNoOfPointsLabel, new GridBagConstraints(2, yIndex++, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 10, 0, 50), 0, 0));
		minNoOfPointsField.setMaximumSize(new Dimension(15, 20));
		minNoOfPointsField.setMinimumSize(new Dimension(15, 20));
		minNoOfPointsField.setPreferredSize(new Dimension(15, 20));
		return yIndex;
	}
	
	private int addMinAberration(JPanel genomicsFilterPanel) {
		// Label, tooltip and checkbox text come from numeric message keys rather than named ones.
		minAberrationLable = new GPRLabel(Messages.getMessage(152033) + ":");
		minAberrationLable.setToolTipText(Messages.getMessage(152034));
		minAberrationCheckBox = new JCheckBox(Messages.getMessage(152033));
		minAberrationCheckBox.setName(Messages.getMessage(152033));
		minAberrationCheckBox.addActionListener(new CheckBoxComponentListener(this,IParameters.MIN_ABERRATION,minAberrationField));
		minAberrationCheckBox.setToolTipText(Messages.getMessage(152034));
		minAberrationValue = new GPROverlayable(new OverlayTextField(), 1, "");
		minAberrationField = (OverlayTextField)minAberrationValue.getActualComponent();
		// Unlike the other four rows, this listener gets no checkbox. Its bounds 0.0 and 100.0
		// match the "0.0 - 100.0" range text.
		minAberrationField.getDocument().addDocumentListener(new NumericDocumentListener(this,IParameters.MIN_ABERRATION,minAberrationValue,minAberrationField,3,0.0,100.0));
		String rangeText = Double.toString(0.0) + " - " + Double.toString(100.0);
		rangeMinAberrationLabel = new GPRLabel(rangeText);
		if(!getAnalysisMethod().getMetohdType().equals(AnalysisMethodType.AIO_ANALYSIS)){
			genomicsFilterPanel.add(minAberrationLable, new GridBagConstraints(0, yIndex, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 50, 0, 10), 0, 0));
			genomicsFilterPanel.add(minAberrationValue, new GridBagConstraints(1, yIndex, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(0, 10, 0, 10), 0x28, 0));
			genomicsFilterPanel.add(rangeMinAberrationLabel, new GridBagConstraints(2, yIndex++, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 10, 0, 50), 0, 0));
		}
		minAberrationField.setMaximumSize(new Dimension(15, 20));
		minAberrationField.setMinimumSize(new Dimension(15, 20));
		minAberrationField.setPreferredSize(new Dimension(15, 20));
		return yIndex;
	}
	
	/**
	 * Always placed, and always the first parameter row: row 0 normally, row 1 in AIO mode.
	 */
	private int addReadDepthFilterParamater(JPanel genomicsFilterPanel) {
		minReadDepthFilterLabel = new GPRLabel(Messages.getMessage("MIN_READ_DEPTH_FILTER_FOR_RATIOS") + ":");
		minReadDepthFilterLabel.setToolTipText(Messages.getMessage(151963));
		minReadDepthFilterValue = new GPROverlayable(new OverlayTextField(), 1, "");
		minReadDepthFilterField = (OverlayTextField)minReadDepthFilterValue.getActualComponent();
		minReadDepthFilterField.getDocument().addDocumentListener(new IntegerDocumentListener(this,IParameters.MIN_READ_DEPTH_FILTER_FOR_RATIOS,minReadDepthFilterValue,minReadDepthFilterField,minReadDepthFilterCheckBox,3,1,100));
		minReadDepthFilterCheckBox = new JCheckBox(Messages.getMessage("MIN_READ_DEPTH_FILTER_FOR_RATIOS"));
		minReadDepthFilterCheckBox.setName(Messages.getMessage("MIN_READ_DEPTH_FILTER_FOR_RATIOS"));
		minReadDepthFilterCheckBox.addActionListener(new CheckBoxComponentListener(this,IParameters.MIN_READ_DEPTH_FILTER_FOR_RATIOS,minReadDepthFilterField));
		minReadDepthFilterCheckBox.setToolTipText(Messages.getMessage(151423));
		// Bounds 1 and 100, matching the IntegerDocumentListener above.
		String rangeText = Integer.toString(1) + " - " + Integer.toString(100);
		rangeMinReadDepthFilterLabel = new GPRLabel(rangeText);
		genomicsFilterPanel.add(minReadDepthFilterLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 50, 0, 10), 0, 0));
		genomicsFilterPanel.add(minReadDepthFilterValue, new GridBagConstraints(1, yIndex, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(0, 10, 0, 10), 0x28, 0));
    	genomicsFilterPanel.add(rangeMinReadDepthFilterLabel, new GridBagConstraints(2, yIndex++, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 10, 0, 50), 0, 0));
		minReadDepthFilterField.setMaximumSize(new Dimension(15, 20));
		minReadDepthFilterField.setMinimumSize(new Dimension(15, 20));
		minReadDepthFilterField.setPreferredSize(new Dimension(15, 20));
		return yIndex;
	}
	
	/**
	 * Adds the estimate-from-data row at the current yIndex and returns the incremented index. It
	 * also wires the checkbox to the parameter map and to the enabling of all five parameter
	 * groups.
	 */
	private int addEstimateParamsFromDataParamater(JPanel genomicsFilterPanel) {
		// Starts unselected; it only becomes selected when the saved value is restored at the end
		// of this method.
		estimateParamsFromData = new JCheckBox("", false);
		estimateParamsFromData.setToolTipText(Messages.getMessage(152660));
		genomicsFilterPanel.add(new JLabel(Messages.getMessage(152659) + ":"), new GridBagConstraints(0, yIndex, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 50, 0, 10), 0, 0));
		// Unlike the numeric rows, this row uses a 12 pixel left inset and no fill or width
		// padding.
		genomicsFilterPanel.add(estimateParamsFromData, new GridBagConstraints(1, yIndex++, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 12, 0, 10), 0, 0));
		// Tied to the ESTIMATE_PARAMS_FROM_DATA key of the parameter map. A programmatic
		// setSelected fires item events but not action events, so the restore below does not go
		// through this listener.
		estimateParamsFromData.addActionListener(new ParameterActionListener(IParameters.ESTIMATE_PARAMS_FROM_DATA,getParamMap()));
		estimateParamsFromData.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(e.getSource() instanceof JCheckBox){
					// Selected means disable: each group's field loses both enabled and editable
					// state and its two labels grey out. Deselecting reverses all of it.
					boolean disableField = ((JCheckBox)e.getSource()).isSelected();					
					// Each group is skipped if its field is null. The labels are assumed non-null
					// whenever the field is not, since the add methods create them together.
					if(minReadDepthFilterField!=null){
						minReadDepthFilterField.setEnabled(!disableField);
						minReadDepthFilterField.setEditable(!disableField);
						minReadDepthFilterLabel.setEnabled(!disableField);
						rangeMinReadDepthFilterLabel.setEnabled(!disableField);
					}			
					if(minNoOfPointsField!=null){
						minNoOfPointsField.setEnabled(!disableField);
						minNoOfPointsField.setEditable(!disableField);
						minNoOfPointsLabel.setEnabled(!disableField);
						rangeMinNoOfPointsLabel.setEnabled(!disableField);
					}						
					if(mergeTwoAberrationsField!=null){
						mergeTwoAberrationsField.setEnabled(!disableField);
						mergeTwoAberrationsField.setEditable(!disableField);
						mergeTwoAberrationsLabel.setEnabled(!disableField);
						rangeMergeTwoAberrationsLabel.setEnabled(!disableField);
					}				
					if(minAberrationField!=null){
						minAberrationField.setEnabled(!disableField);
						minAberrationField.setEditable(!disableField);
						minAberrationLable.setEnabled(!disableField);
						rangeMinAberrationLabel.setEnabled(!disableField);
					}
					if(minHeightField!=null){
						minHeightField.setEnabled(!disableField);
						minHeightField.setEditable(!disableField);
						minHeightLabel.setEnabled(!disableField);
						rangeMinHeightLabel.setEnabled(!disableField);					
					}				
				}
			}
		});
		//Restoring the saved selection from the parameter map.
		if(getParamMap().keySet().contains(IParameters.ESTIMATE_PARAMS_FROM_DATA)){
			// Boolean.valueOf matches only "true", ignoring case. For example, "TRUE" selects the
			// box, while "yes" or "1" leaves it unselected.
			Object estimateParamsFromDataValue = getParamMap().get(IParameters.ESTIMATE_PARAMS_FROM_DATA);		
			if((estimateParamsFromDataValue != null) && Boolean.valueOf(estimateParamsFromDataValue.toString())){
				// The item listener was registered first, so this selection fires it and disables
				// all five groups as soon as the panel is built.
				estimateParamsFromData.setSelected(true);
			}
		}
		return yIndex;

	}
	/**
	 * The description uses a named message key; the details string below uses a numeric one.
	 */
	public String getDescriptionString(){
		return Messages.getMessage("CNV_FILTER");
	}
	public String getDetailsString(){
		return Messages.getMessage(151756);
	}
}

package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.ui.paramPanels.actions.CheckBoxComponentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.IntegerDocumentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.NumericDocumentListener;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;
import com.telvizo.utils.ExtendedProperties;
import com.jidesoft.swing.OverlayTextField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * This class deals with all behavior of the UI elements available for LOH filter.
 */
@Deprecated
public class LOHFilterParamPanel extends AbstractParameterPanel {

	/** The y index. */
	private int yIndex = 0;
	
	/** The min read depth filter field. */
	protected OverlayTextField minReadDepthFilterField;
	
	/** The min read depth filter check box. */
	JCheckBox minReadDepthFilterCheckBox;
	
	/** The max no of heterozygous label. */
	private GPRLabel maxNoOfHeterozygousLabel;
	
	/** The max no of heterozygous value. */
	private GPROverlayable maxNoOfHeterozygousValue;
	
	/** The max no of heterozygous field. */
	private OverlayTextField maxNoOfHeterozygousField;
	
	/** The max no of heterozygous check box. */
	private JCheckBox maxNoOfHeterozygousCheckBox;
	
	/** The range label. */
	private Component rangeLabel;
	
	/** The merge two calls label. */
	private GPRLabel mergeTwoCallsLabel;
	
	/** The merge two calls check box. */
	private JCheckBox mergeTwoCallsCheckBox;
	
	/** The merge two calls value. */
	private GPROverlayable mergeTwoCallsValue;
	
	/** The merge two calls field. */
	private OverlayTextField mergeTwoCallsField;
	
	/** The max no of heterozygous SN ps label. */
	private GPRLabel maxNoOfHeterozygousSNPsLabel;
	
	/** The max no of heterozygous SN ps check box. */
	private JCheckBox maxNoOfHeterozygousSNPsCheckBox;
	
	/** The max no of heterozygous SN ps value. */
	private GPROverlayable maxNoOfHeterozygousSNPsValue;
	
	/** The max no of heterozygous SN ps field. */
	private OverlayTextField maxNoOfHeterozygousSNPsField;
	
	/** The min LOH size label. */
	private GPRLabel minLOHSizeLabel;
	
	/** The min LOH size check box. */
	private JCheckBox minLOHSizeCheckBox;
	
	/** The min LOH size value. */
	private GPROverlayable minLOHSizeValue;
	
	/** The min LOH size field. */
	private OverlayTextField minLOHSizeField;
	
	/** The range min LOH size label. */
	private GPRLabel rangeMinLOHSizeLabel;


	/**
	 * LOH filter parameters are retrieved from the analysis method and set to the UI,
	 * falling back to the default values where a parameter is not set.
	 */
	@Override
	public void setParamPropertiesToUI() {		
		// Get current LOH Filter parameters from analysis method
		ExtendedProperties paramMap = getAnalysisMethod().getParamMap();
		// The setters called below write into check boxes and text fields that exist only after
		// getParamPanel has built them. Calling this method first fails with a
		// NullPointerException.
		Properties loHfilterParams = new Properties();
		
		// Get default property from file
		Properties defaultProperties = PropertyFileReaderWriter
				.readFile("DEFAULT_CYTO_CNV_ANALYSIS_METHOD_PARAMS_FILE");
		// A missing defaults file becomes an empty set rather than null, so the fallback lookups
		// below return null instead of throwing.
		if(defaultProperties == null) {
			// Assing Empty Properties
			defaultProperties = new Properties();
		}
		
		//Max number of heterozygous calls allowed
		setMaxNumberOfHeterozygousCallsAllowedValueToUI(paramMap, defaultProperties);	
	
		//Close Distance Allowed
		setMergeTwoCallsValueToUI(paramMap, defaultProperties);
		
		//Max # of Hz SNPs in LOH region
		setMaxNumberOfHeterozygousSNPsValueToUI(paramMap,defaultProperties);

		//Min LOH region size
		setMinLOHSizeValueToUI(paramMap, defaultProperties);
		
	}	


	/**
	 * Gets the panel which holds the parameter component.
	 * 
	 * @return the param panel
	 */
	@Override
	public JPanel getParamPanel()
	{
		// The grid is wrapped in a FlowLayout panel, which holds it at its preferred size instead
		// of stretching it to the container.
		JPanel comPanel = new JPanel(new GridBagLayout());
		JPanel comPanelIndent = new JPanel(new FlowLayout());

		// MAX_NUMBER_OF_HETEROZYGOUS_CALLS_ALLOWED
		addMaxNumberOfHeterozygousCallsAllowedParameter(comPanel);
		
		//Heading Text for the following parameters
		comPanel.add(new GPRLabel(Messages.getMessage(152045)), 
				new GridBagConstraints(0, yIndex++, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, 
						GridBagConstraints.NONE, new Insets(0,10,0,0), 0, 0));
		
		// MAX_NUMBER_OF_HETEROZYGOUS_SNPS_IN_LOH_REGION
		addMaxNumberOfHeterozygousSNPsInLOHRegion(comPanel);

		// MERGE_TWO_CALLS_IF_DISTANCE_LESS_THAN
		addMergeTwoCallsParameter(comPanel);

		// MIN_LOH_SIZE
		addMinLOHSize(comPanel);

		
		comPanelIndent.add(comPanel);
		// Callers receive the FlowLayout wrapper, not the grid itself.
		return comPanelIndent;

	}


	/**
	 * Sets the merge two calls if distance less than value to UI.
	 * 
	 * @param paramProperties
	 *            the param properties
	 * @param defaultProperties
	 *            the default properties
	 */
	private void setMergeTwoCallsValueToUI(Properties paramProperties, Properties defaultProperties)
	{
		// The check box is selected on every load, whatever value is found.
		mergeTwoCallsCheckBox.setSelected(true);
		// The cast requires the stored value to be a String; a value of any other type throws
		// ClassCastException.
		String values = (String) paramProperties.get(IParameters.MERGE_TWO_CALLS_IF_DISTANCE_LESS_THAN);
		// Both null and the empty string count as unset and take the default. A value of only
		// spaces counts as set and is shown as it is. If the key is also absent from the defaults,
		// the field receives null.
		if (values == null || values.equals(""))
		{
			// assign default value if not set
			mergeTwoCallsField.setText(defaultProperties
					.getProperty(IParameters.MERGE_TWO_CALLS_IF_DISTANCE_LESS_THAN));
		}
		else
		{
			mergeTwoCallsField.setText(values);
		}
		
	}


	/**
	 * Sets the max number of heterozygous calls allowed value to UI.
	 * 
	 * @param paramProperties
	 *            the param properties
	 * @param defaultProperties
	 *            the default properties
	 */
	private void setMaxNumberOfHeterozygousCallsAllowedValueToUI(Properties paramProperties,
			Properties defaultProperties)
	{
		maxNoOfHeterozygousCheckBox.setSelected(true);
		// This uses the same lookup as the merge-distance setter, with the same rules for casting
		// and for empty values.
		String values = (String) paramProperties.get(IParameters.MAX_NUMBER_OF_HETEROZYGOUS_CALLS_ALLOWED);
		if (values == null || values.equals(""))
		{
			// assign default value if not set
			maxNoOfHeterozygousField.setText(defaultProperties
					.getProperty(IParameters.MAX_NUMBER_OF_HETEROZYGOUS_CALLS_ALLOWED));
		}
		else
		{
			maxNoOfHeterozygousField.setText(values);
		}
		
	}

	
	/**
	 * Sets the max number of heterozygous SN ps value to UI.
	 * 
	 * @param paramProperties
	 *            the param properties
	 * @param defaultProperties
	 *            the default properties
	 */
	private void setMaxNumberOfHeterozygousSNPsValueToUI(Properties paramProperties,
			Properties defaultProperties)
	{
		maxNoOfHeterozygousSNPsCheckBox.setSelected(true);
		String values = (String) paramProperties.get(IParameters.MAX_NUMBER_OF_HETEROZYGOUS_SNPS_IN_LOH_REGION);
		if (values == null || values.equals(""))
		{
			// assign default value if not set
			maxNoOfHeterozygousSNPsField.setText(defaultProperties
					.getProperty(IParameters.MAX_NUMBER_OF_HETEROZYGOUS_SNPS_IN_LOH_REGION));
		}
		else
		{
			maxNoOfHeterozygousSNPsField.setText(values);
		}
	}
	
	
	/**
	 * Sets the min LOH size value to UI.
	 * 
	 * @param paramProperties
	 *            the param properties
	 * @param defaultProperties
	 *            the default properties
	 */
	private void setMinLOHSizeValueToUI(Properties paramProperties, Properties defaultProperties)
	{
		minLOHSizeCheckBox.setSelected(true);
		String values = (String) paramProperties.get(IParameters.MIN_LOH_SIZE);
		if (values == null || values.equals(""))
		{
			// assign default value if not set
			minLOHSizeField.setText(defaultProperties.getProperty(IParameters.MIN_LOH_SIZE));
		}
		else
		{
			minLOHSizeField.setText(values);
		}
	}

	/**
	 * Adds the max number of heterozygous calls allowed parameter.
	 * 
	 * @param panel the panel
	 * 
	 * @return the int
	 */
	private int addMaxNumberOfHeterozygousCallsAllowedParameter(JPanel panel)
	{
		maxNoOfHeterozygousLabel = new GPRLabel((Messages.getMessage("MAX_NUMBER_OF_HETEROZYGOUS_CALLS_ALLOWED") + ":"));
		maxNoOfHeterozygousLabel.setToolTipText(Messages
				.getMessage(151966));

		maxNoOfHeterozygousCheckBox = new JCheckBox(Messages
				.getMessage("MAX_NUMBER_OF_HETEROZYGOUS_CALLS_ALLOWED"));
		maxNoOfHeterozygousCheckBox.setName(Messages
				.getMessage("MAX_NUMBER_OF_HETEROZYGOUS_CALLS_ALLOWED"));
		
		maxNoOfHeterozygousCheckBox.addActionListener(new CheckBoxComponentListener(this,
				IParameters.MAX_NUMBER_OF_HETEROZYGOUS_CALLS_ALLOWED, maxNoOfHeterozygousField));
		
		maxNoOfHeterozygousCheckBox.setToolTipText(Messages
				.getMessage(151423));

		// The wrapper, not the text field, is what goes into the layout. Listeners and sizing
		// apply to the inner field, so the cast relies on getActualComponent returning the
		// OverlayTextField passed in here.
		maxNoOfHeterozygousValue = new GPROverlayable(new OverlayTextField(),
				1, "");
		maxNoOfHeterozygousField = (OverlayTextField) maxNoOfHeterozygousValue.getActualComponent();

		// The listener is registered on the field's document, so it fires on every edit, including
		// the setText calls made when values are loaded.
		maxNoOfHeterozygousField.getDocument().addDocumentListener(
				new NumericDocumentListener(this,
						IParameters.MAX_NUMBER_OF_HETEROZYGOUS_CALLS_ALLOWED, maxNoOfHeterozygousValue, maxNoOfHeterozygousField,
						3, 0.00d, 100.00d));

		// Range text shown beside the field
		String rangeTextArg = Double.toString(0.00d) + " - " + Double.toString(100.00d);
		// Double.toString renders the bounds as "0.0 - 100.0". Keep this text in step with the
		// bounds passed to the listener above.
		rangeLabel = new GPRLabel(rangeTextArg);

		// Add to the panel
		panel.add(maxNoOfHeterozygousLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		// A weightx of 1.0 gives this column all spare width, and an ipadx of 40 makes the cell 40
		// pixels wider than the component's minimum width.
		panel.add(maxNoOfHeterozygousValue, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10),
				40, 0));
		// Only this third cell advances yIndex, so the label, field and range text share one row.
		// The returned value is the next free row.
		panel.add(rangeLabel, new GridBagConstraints(2, yIndex++, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 0,
				0));

		setFieldSize(maxNoOfHeterozygousField);

		return yIndex;
	}

	/**
	 * Adds the max number of heterozygous SN ps in LOH region.
	 * 
	 * @param panel the panel
	 * 
	 * @return the int
	 */
	private int addMaxNumberOfHeterozygousSNPsInLOHRegion(JPanel panel)
	{
		maxNoOfHeterozygousSNPsLabel = new GPRLabel((Messages.getMessage(152037) + ":"));
		maxNoOfHeterozygousSNPsLabel.setToolTipText(Messages
				.getMessage(152038));

		maxNoOfHeterozygousSNPsCheckBox = new JCheckBox(Messages
				.getMessage(152037));
		maxNoOfHeterozygousSNPsCheckBox.setName(Messages
				.getMessage(152037));
		
		maxNoOfHeterozygousSNPsCheckBox.addActionListener(new CheckBoxComponentListener(this,
				IParameters.MAX_NUMBER_OF_HETEROZYGOUS_SNPS_IN_LOH_REGION, maxNoOfHeterozygousSNPsField));
		
		maxNoOfHeterozygousSNPsCheckBox.setToolTipText(Messages
				.getMessage(151423));

		maxNoOfHeterozygousSNPsValue = new GPROverlayable(new OverlayTextField(),
				1, "");
		maxNoOfHeterozygousSNPsField = (OverlayTextField) maxNoOfHeterozygousSNPsValue.getActualComponent();

		maxNoOfHeterozygousSNPsField.getDocument().addDocumentListener(
				new IntegerDocumentListener(this,
						IParameters.MAX_NUMBER_OF_HETEROZYGOUS_SNPS_IN_LOH_REGION, maxNoOfHeterozygousSNPsValue, maxNoOfHeterozygousSNPsField,
						maxNoOfHeterozygousSNPsCheckBox,
						3, 0, 100));

		// Range text shown beside the field
		String rangeTextArg = Integer.toString(0) + " - " + Integer.toString(100);
		// Integer bounds render as "0 - 100". This field takes an IntegerDocumentListener, which
		// also receives the check box, unlike the numeric fields.
		rangeLabel = new GPRLabel(rangeTextArg);

		// Add to the panel
		panel.add(maxNoOfHeterozygousSNPsLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		panel.add(maxNoOfHeterozygousSNPsValue, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10),
				40, 0));
		panel.add(rangeLabel, new GridBagConstraints(2, yIndex++, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 0,
				0));

		setFieldSize(maxNoOfHeterozygousSNPsField);

		return yIndex;
	}
	
	/**
	 * Adds the merge two calls parameter.
	 * 
	 * @param panel the panel
	 * 
	 * @return the int
	 */
	private int addMergeTwoCallsParameter(JPanel panel)
	{
		mergeTwoCallsLabel = new GPRLabel((Messages.getMessage("MERGE_TWO_CALLS_IF_DISTANCE_LESS_THAN") + ":"));
		mergeTwoCallsLabel.setToolTipText(Messages
				.getMessage(151967));

		mergeTwoCallsCheckBox = new JCheckBox(Messages
				.getMessage("MERGE_TWO_CALLS_IF_DISTANCE_LESS_THAN"));
		mergeTwoCallsCheckBox.setName(Messages
				.getMessage("MERGE_TWO_CALLS_IF_DISTANCE_LESS_THAN"));
		
		mergeTwoCallsCheckBox.addActionListener(new CheckBoxComponentListener(this,
				IParameters.MERGE_TWO_CALLS_IF_DISTANCE_LESS_THAN, mergeTwoCallsField));
		
		mergeTwoCallsCheckBox.setToolTipText(Messages
				.getMessage(151423));

		mergeTwoCallsValue = new GPROverlayable(new OverlayTextField(),
				1, "");
		mergeTwoCallsField = (OverlayTextField) mergeTwoCallsValue.getActualComponent();

		mergeTwoCallsField.getDocument().addDocumentListener(
				new NumericDocumentListener(this,
						IParameters.MERGE_TWO_CALLS_IF_DISTANCE_LESS_THAN, mergeTwoCallsValue, mergeTwoCallsField,
						3, 0.00d, 100.00d));

		// Range text shown beside the field
		String rangeTextArg = Double.toString(0.00d) + " - " + Double.toString(100.00d);
		// Each add method reassigns rangeLabel, so after the panel is built it refers only to the
		// label created last.
		rangeLabel = new GPRLabel(rangeTextArg);

		// Add to the panel
		panel.add(mergeTwoCallsLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		panel.add(mergeTwoCallsValue, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10),
				40, 0));
		panel.add(rangeLabel, new GridBagConstraints(2, yIndex++, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 0,
				0));

		// This is the same fixed 15 x 20 size that setFieldSize applies, set inline.
		mergeTwoCallsField.setMaximumSize(new Dimension(15, 20));
		mergeTwoCallsField.setMinimumSize(new Dimension(15, 20));
		mergeTwoCallsField.setPreferredSize(new Dimension(15, 20));

		return yIndex;
	}

	/**
	 * Adds the min LOH size.
	 * 
	 * @param panel the panel
	 * 
	 * @return the int
	 */
	private int addMinLOHSize(JPanel panel)
	{
		minLOHSizeLabel = new GPRLabel((Messages.getMessage(152039) + ":"));
		minLOHSizeLabel.setToolTipText(Messages.getMessage(152040));

		minLOHSizeCheckBox = new JCheckBox(Messages.getMessage(152039));
		minLOHSizeCheckBox.setName(Messages.getMessage(152039));
		
		minLOHSizeCheckBox.addActionListener(new CheckBoxComponentListener(this,
				IParameters.MIN_LOH_SIZE, minLOHSizeField));
		
		minLOHSizeCheckBox.setToolTipText(Messages
				.getMessage(152040));

		minLOHSizeValue = new GPROverlayable(new OverlayTextField(),
				1, "");
		minLOHSizeField = (OverlayTextField) minLOHSizeValue.getActualComponent();

		minLOHSizeField.getDocument().addDocumentListener(
				new NumericDocumentListener(this,
						IParameters.MIN_LOH_SIZE, minLOHSizeValue, minLOHSizeField,
						3, 0.00d, 100.00d));

		// Range text shown beside the field
		String rangeTextArg = Double.toString(0.00d) + " - " + Double.toString(100.00d);
		rangeMinLOHSizeLabel = new GPRLabel(rangeTextArg);

		// Add to the panel
		panel.add(minLOHSizeLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		panel.add(minLOHSizeValue, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10),
				40, 0));
		panel.add(rangeMinLOHSizeLabel, new GridBagConstraints(2, yIndex++, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 0,
				0));

		setFieldSize(minLOHSizeField);

		return yIndex;
	}

	/**
	 * Sets the field size.
	 * 
	 * @param field the new field size
	 */
	private void setFieldSize(OverlayTextField field)
	{
		// Minimum, maximum and preferred sizes are all 15 x 20, so any layout gives the field the
		// same size whichever of them it honours.
		field.setMaximumSize(new Dimension(15, 20));
		field.setMinimumSize(new Dimension(15, 20));
		field.setPreferredSize(new Dimension(15, 20));
	}

	/**
	 * Gets the description string.
	 * 
	 * @return the description string
	 */
	@Override
	public String getDescriptionString()
	{
		return Messages.getMessage("LOH_FILTER");
	}
	
	/**
	 * Gets the details string.
	 * 
	 * @return the details string
	 */
	@Override
	public String getDetailsString()
	{
		return Messages.getMessage(151757);
	}

}

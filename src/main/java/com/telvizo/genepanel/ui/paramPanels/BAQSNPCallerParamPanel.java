/*
 * Builds and fills a Swing form for a BAQ SNP caller's settings. getParamPanel creates each
 * labeled input, attaches a listener keyed by an IParameters constant, and lays the controls out
 * in a main grid plus a second grid for point-mutation settings. setParamPropertiesToUI then
 * copies stored values from the analysis method's Properties into those fields, falling back to a
 * defaults file or an overlay message when a value is missing. The tumor-normal checkbox goes
 * through updateValuesforCheckBox, which enables or disables the point-mutation fields and records
 * the flag. The layout and the checkbox logic both read the static method type on
 * GPRAnalysisMethodDisplayView, and setParamPropertiesToUI needs getParamPanel to have run first
 * so the fields exist.
 */
package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.ui.paramPanels.actions.IntegerDocumentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.NumericDocumentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.ParameterActionListener;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodDisplayView;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;
import com.jidesoft.swing.OverlayCheckBox;
import com.jidesoft.swing.OverlayTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * Class for BAQ SNP caller parameter panel
 */
@Deprecated
public class BAQSNPCallerParamPanel extends AbstractParameterPanel{
    /**
     * Value that every loader below treats as "no value", alongside null. It comes from the
     * message catalogue, and the overlay wrappers are also built with it.
     */
    protected final String EMPTY_STRING = Messages.getMessage(150160);

    /**
     * Caption labels for the main grid's column 0. Each one gets its text and its tooltip from the
     * message catalogue in getParamPanel.
     */
    private GPRLabel minQualityBaseLabel;
    private GPRLabel minQualityReadLabel;
    private GPRLabel gapOpnProbLabel;
    private GPRLabel gapExtProbLabel;
    private GPRLabel thresholdLbl;
    private GPRLabel mutationRateLbl;
    private GPRLabel useAnamalousPairsLbl;
    
    /**
     * Column 2 labels that show each field's allowed range as plain text.
     */
    private GPRLabel rangeMinQltyBaseLbl;
    private GPRLabel rangeMinQltyReadLbl;
    private GPRLabel rangeGapOpnProbLbl;
    private GPRLabel rangeGapExtProbLbl;
    private GPRLabel rangeThreshCallVariantLbl;
    private GPRLabel rangeMutationRateLbl;
    
    protected JSlider minQualityBase;
    protected JSlider gapOpnProb;
    protected JSlider gapExtProb;
    
    /**
     * Wrappers that pair an input component with an overlay. getActualComponent returns the inner
     * control, which is cast and stored in the matching field below.
     */
    private GPROverlayable minQualityBaseValue;
    private GPROverlayable minQualityRead;
    private GPROverlayable gapOpnProbValue;
    private GPROverlayable gapExtProbValue;
    private GPROverlayable threshold;
    private GPROverlayable mutationRate;
    private GPROverlayable useAnamalousPairsOverlay;
    
    /**
     * Inner text fields taken out of the wrappers. setParamPropertiesToUI writes into these, and
     * setTextFeildSize pins their size.
     */
    protected OverlayTextField minQualityBaseField;
    protected OverlayTextField minQualityReadField;
    protected OverlayTextField gapOpnProbField;
    protected OverlayTextField gapExtProbField;
    protected OverlayTextField thresholdField;
    protected OverlayTextField mutationRateField;
    private OverlayCheckBox useAnamalousPairs;
    
    /**
     * The checkbox is created on every build but is only placed in the layout when the method type
     * is tumor-normal.
     */
    private JCheckBox tumorNormalSamplesCheck;
    private JLabel tumorNormalSamplesCheckLbl;
    
    private GPRLabel readDepthLabel;
    private GPRLabel varQualityLabel;
    private GPRLabel genotypeQualityLabel;	

    /**
     * Wrappers for the point-mutation inputs. updateValuesforCheckBox toggles these together with
     * their inner fields.
     */
    private GPROverlayable readDepthPtMutationValue;
    private GPROverlayable varQualPtMutationValue;
    private GPROverlayable genotyeQualValue;

    private OverlayTextField readDepthPtMutationField;
    private OverlayTextField varQualPtMutationField;
    private OverlayTextField genotyeQualField;
    
    private GPRLabel rangeReadDepthPtMutationLbl;
    private GPRLabel rangeVarQualPtMutationLbl;
    private GPRLabel rangeGenotyeQualLbl;
    
    /**
     * Used only as a holder for heading text. Its text is copied into new GPRLabels, and the
     * tumor-normal branch swaps it for a different message.
     */
    private JLabel ptMutationlbl;

    /**
     * Creates every component anew on each call and overwrites the fields, so the fields always
     * refer to the most recently built panel. Returns panel2, the outer container.
     */
    @Override
    public JPanel getParamPanel() {

        // creating a panel to display the caller parameters
        JPanel panel = new JPanel(new GridBagLayout());

        // panel1 holds the point-mutation grid. panel2 is the returned container that stacks panel
        // and, for most method types, panel1.
        JPanel panel1 = new JPanel(new GridBagLayout());
        JPanel panel2 = new JPanel(new GridBagLayout());
               
        minQualityBaseLabel = new GPRLabel(Messages.getMessage(150364)+":");
        minQualityBaseLabel.setToolTipText(Messages.getMessage(150911));

        // Wrap a new text field and then take the inner field back out, so the listener can be
        // handed both the wrapper and the field.
        minQualityBaseValue = new GPROverlayable(new OverlayTextField(),1,EMPTY_STRING);
        minQualityBaseField = (OverlayTextField)minQualityBaseValue.getActualComponent();
        // The listener gets the panel, the parameter key and both components. Its last two numbers
        // match the 0 - 90 range shown in the label beside the field.
        minQualityBaseField.getDocument().addDocumentListener(new IntegerDocumentListener(this, IParameters.MIN_QUALITY_FOR_BASE, minQualityBaseValue, minQualityBaseField, null, 3, 0, 90));
        
        // Range text is built on its own, apart from the listener's arguments, so changing one
        // does not change the other. Here the result is "0 - 90".
        String rangeMinQltyBaseText = Integer.toString(0) + " - " + Integer.toString(90);
        rangeMinQltyBaseLbl = new GPRLabel(rangeMinQltyBaseText);
        //quality label for read        
        minQualityReadLabel = new GPRLabel(Messages.getMessage(150365)+":");
        minQualityReadLabel.setToolTipText(Messages.getMessage(150912));
        minQualityRead = new GPROverlayable(new OverlayTextField(),1,EMPTY_STRING);
        minQualityReadField = (OverlayTextField)minQualityRead.getActualComponent();        
        // This value may be fractional, so a NumericDocumentListener with double bounds 0.0 and
        // 100.0 is used instead of the integer listener.
        minQualityReadField.getDocument().addDocumentListener(new NumericDocumentListener(this, IParameters.MIN_QUALITY_FOR_READ, minQualityRead,minQualityReadField,3,0.0,100.0));
        
        // intValue drops the fraction, so 0.0 and 100.0 give the label "0 - 100".
        String rangeMinQltyReadText = Double.valueOf(0.0).intValue() + " - " + Double.valueOf(100.0).intValue();
        rangeMinQltyReadLbl = new GPRLabel(rangeMinQltyReadText);

        //GAP opening probability label
        gapOpnProbLabel = new GPRLabel(Messages.getMessage(150366)+":");
        gapOpnProbLabel.setToolTipText(Messages.getMessage(150913));
        gapOpnProbValue = new GPROverlayable(new OverlayTextField(),1,EMPTY_STRING);
        gapOpnProbField = (OverlayTextField)gapOpnProbValue.getActualComponent();
        // Same integer-listener pattern as the base-quality field, with bounds 0 and 100 that
        // match the range label.
        gapOpnProbField.getDocument().addDocumentListener(new IntegerDocumentListener(this, IParameters.GAP_OPENING_PROBABILITY, gapOpnProbValue, gapOpnProbField, null, 3,0, 100));
        
        String rangeGapOpnProbText = Integer.toString(0) + " - " + Integer.toString(100);
        rangeGapOpnProbLbl = new GPRLabel(rangeGapOpnProbText);
        //GAP extension probability        
        gapExtProbLabel = new GPRLabel(Messages.getMessage(150367)+":");
        gapExtProbLabel.setToolTipText(Messages.getMessage(150914));
        gapExtProbValue = new GPROverlayable(new OverlayTextField(),1,EMPTY_STRING);
        gapExtProbField = (OverlayTextField)gapExtProbValue.getActualComponent();
        gapExtProbField.getDocument().addDocumentListener(new IntegerDocumentListener(this, IParameters.GAP_EXTENSION_PROBABILITY, gapExtProbValue, gapExtProbField, null, 3, 0, 100));
        
        String rangeGapExtProbText = Integer.toString(0) + " - " + Integer.toString(100);
        rangeGapExtProbLbl = new GPRLabel(rangeGapExtProbText);
        //threshold        
        thresholdLbl = new GPRLabel(Messages.getMessage(150368)+":");
        thresholdLbl.setToolTipText(Messages.getMessage(150915));
        threshold = new GPROverlayable(new OverlayTextField(), 1,EMPTY_STRING);
        thresholdField = (OverlayTextField)threshold.getActualComponent();
        // Double bounds 0.0 and 1.0 allow fractional thresholds.
        thresholdField.getDocument().addDocumentListener(new NumericDocumentListener(this, IParameters.THRESHOLD_FOR_VARIANT_CALLING,threshold, thresholdField,3,0.0,1.0));
        
        // Truncating with intValue turns 0.0 and 1.0 into "0 - 1". A bound such as 0.5 would
        // display as 0.
        String rangeThreshText = Double.valueOf(0.0).intValue() + " - " + Double.valueOf(1.0).intValue();
        rangeThreshCallVariantLbl = new GPRLabel(rangeThreshText);
        //Mutation rate        
        mutationRateLbl = new GPRLabel(Messages.getMessage(150369)+":");   // Mutation rate
        mutationRateLbl.setToolTipText(Messages.getMessage(150916));
        mutationRate = new GPROverlayable(new OverlayTextField(), 1,EMPTY_STRING);
        mutationRateField = (OverlayTextField)mutationRate.getActualComponent();
        // Mutation rate uses the same decimal bounds as the threshold, 0.0 to 1.0.
        mutationRateField.getDocument().addDocumentListener(new NumericDocumentListener(this, IParameters.MUTATION_RATE, mutationRate,mutationRateField,3,0.0,1.0));
        
        String rangeMutationRateText = Double.valueOf(0.0).intValue() + " - " + Double.valueOf(1.0).intValue();
        rangeMutationRateLbl = new GPRLabel(rangeMutationRateText);
        
        //Use anamalous pairs
        useAnamalousPairsLbl = new GPRLabel(Messages.getMessage(150371)+":");  // Use anamalous pairs
        useAnamalousPairsLbl.setToolTipText(Messages.getMessage(150917));
        
        // The checkbox is wrapped like the text fields, but the layout below adds the inner
        // checkbox rather than the wrapper.
        useAnamalousPairsOverlay = new GPROverlayable(new OverlayCheckBox(), 0, EMPTY_STRING);
        useAnamalousPairs = (OverlayCheckBox)useAnamalousPairsOverlay.getActualComponent();
        // The listener is given the parameter key and the panel's parameter map, so clicks are
        // tied to that entry.
        useAnamalousPairs.addActionListener(new ParameterActionListener(IParameters.USE_ANAMALOUS_PAIRS, getParamMap()));
        //Tumor Normal Samples
        ActionListener tumorNormalListener = new ActionListener() {         	 
	  	          public void actionPerformed(ActionEvent actionEvent) {
	  	        	  JCheckBox checkBox = (JCheckBox) actionEvent.getSource();
	  	        	  BAQSNPCallerParamPanel.this.updateValuesforCheckBox(checkBox.isSelected());
	  	          }
	  	};
	  	// The JLabel only supplies text. The checkbox is built with the same text as its own
	  	// caption.
	  	tumorNormalSamplesCheckLbl = new JLabel(Messages.getMessage(151462));
	  	tumorNormalSamplesCheck = new JCheckBox(tumorNormalSamplesCheckLbl.getText()); 	  	
	  	tumorNormalSamplesCheck.addActionListener(tumorNormalListener);	  	
	  	
		readDepthLabel=new GPRLabel(Messages.getMessage(151385)+":");
		readDepthLabel.setToolTipText(Messages.getMessage(151492));
		
		varQualityLabel=new GPRLabel(Messages.getMessage(151387)+":");
		varQualityLabel.setToolTipText(Messages.getMessage(151497));
				
		readDepthPtMutationValue = new GPROverlayable(new OverlayTextField(),1,EMPTY_STRING);
		readDepthPtMutationField = (OverlayTextField)readDepthPtMutationValue.getActualComponent(); 	      	        
		// The range label for this field shows only a lower bound, ">= 0".
		readDepthPtMutationField.getDocument().addDocumentListener(new IntegerDocumentListener(this, IParameters.READ_DEPTH_FOR_SOMATIC_MUTATION_BAQ, readDepthPtMutationValue, readDepthPtMutationField, null, 1, 0, 0));
		
		String rangeReadDepthText = ">= " + Integer.toString(0);
		rangeReadDepthPtMutationLbl =  new GPRLabel(rangeReadDepthText);
		
		varQualPtMutationValue = new GPROverlayable(new OverlayTextField(),1,EMPTY_STRING);
		varQualPtMutationField = (OverlayTextField)varQualPtMutationValue.getActualComponent();
		varQualPtMutationField.getDocument().addDocumentListener(new IntegerDocumentListener(this, IParameters.VARIANT_QUALITY_FOR_SOMATIC_MUTATION_BAQ, varQualPtMutationValue, varQualPtMutationField, null, 1, 0, 0));
		
		String rangeVarQualText = ">= " + Integer.toString(0);
		rangeVarQualPtMutationLbl =  new GPRLabel(rangeVarQualText);
		
		genotypeQualityLabel = new GPRLabel(Messages.getMessage(151432)+":");
		genotypeQualityLabel.setToolTipText(Messages.getMessage(151433));
		
		genotyeQualValue =  new GPROverlayable(new OverlayTextField(),1,EMPTY_STRING);
		genotyeQualField = (OverlayTextField)genotyeQualValue.getActualComponent();
		// The genotype-quality field keeps the three-digit integer pattern used by the main-grid
		// fields.
		genotyeQualField.getDocument().addDocumentListener(new IntegerDocumentListener(this, IParameters.GENOTYE_QUALITY_BAQ, genotyeQualValue, genotyeQualField, null,3,0, 256));
		
		String rangeGenotyeText = Integer.toString(0) + " - " + Integer.toString(255);
		rangeGenotyeQualLbl = new GPRLabel(rangeGenotyeText);
        
		// Default heading text for the point-mutation grid. It is replaced when the method type is
		// tumor-normal.
		ptMutationlbl =  new JLabel(Messages.getMessage(151467));
	  	
        // GridBagConstraints arguments are gridx, gridy, gridwidth, gridheight, weightx, weighty,
        // anchor, fill, insets, ipadx, ipady. Column 0 holds right-aligned captions, column 1
        // holds the inputs widened by ipadx 40, and column 2 holds the range text.
        panel.add(minQualityBaseLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
         
        panel.add(minQualityBaseValue, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
        panel.add(rangeMinQltyBaseLbl, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        
        panel.add(minQualityReadLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        panel.add(minQualityRead, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
        panel.add(rangeMinQltyReadLbl, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 50), 0, 0));
        
        panel.add(gapOpnProbLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
        panel.add(gapOpnProbValue, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
        panel.add(rangeGapOpnProbLbl, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 50), 0, 0));
        
        panel.add(gapExtProbLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
        panel.add(gapExtProbValue, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
        panel.add(rangeGapExtProbLbl, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 50), 0, 0));
        
        panel.add(thresholdLbl, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
        panel.add(threshold, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
        panel.add(rangeThreshCallVariantLbl, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 50), 0, 0));
        
        panel.add(mutationRateLbl, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
        panel.add(mutationRate, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
        panel.add(rangeMutationRateLbl, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 50), 0, 0));
        
        // The bottom inset of 40 on the last row leaves space under the main grid.
        panel.add(useAnamalousPairsLbl, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 40, 10), 0, 0));
        // The inner checkbox is added here, not useAnamalousPairsOverlay, so that wrapper is never
        // placed in the layout.
        panel.add(useAnamalousPairs, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 40, 50), 40, 0));
		
		// Reads the static method type shared with GPRAnalysisMethodDisplayView and compares it
		// without regard to case.
		if(GPRAnalysisMethodDisplayView.selectedMethodType.equalsIgnoreCase("TUMOR_NORMAL_ANALYSIS_METHOD")){
			ptMutationlbl = new JLabel(Messages.getMessage(151464));
			
			// Only in this branch does the checkbox take row 0 of panel1. For other types row 0
			// stays empty.
			panel1.add(tumorNormalSamplesCheck, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
		}
		
		// A Swing component can sit in only one container, so each heading gets a new GPRLabel.
		// The same text appears at row 1, above read depth in row 2, and at row 3, above variant
		// quality in row 4.
		panel1.add(new GPRLabel(ptMutationlbl.getText()), new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		
		panel1.add(new GPRLabel(ptMutationlbl.getText()), new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		
		// weightx 1.0 on columns 0 and 2 splits extra width between the captions and the range
		// labels, which keeps the inputs in column 1 centred.
		panel1.add(readDepthLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 100, 0, 10), 0, 0));
        panel1.add(readDepthPtMutationValue, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
        panel1.add(rangeReadDepthPtMutationLbl, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 50), 0, 0));
        
        panel1.add(varQualityLabel, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 100, 0, 10), 0, 0));
        panel1.add(varQualPtMutationValue, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
        panel1.add(rangeVarQualPtMutationLbl, new GridBagConstraints(2, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 50), 0, 0));    
        
        // Genotype quality sits in row 5, directly under variant quality, with no heading of its
        // own.
        panel1.add(genotypeQualityLabel, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 100, 0, 10), 0, 0));
        panel1.add(genotyeQualValue, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
        panel1.add(rangeGenotyeQualLbl, new GridBagConstraints(2, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 50), 0, 0));
		
		// Must come after the fields are created above, because setTextFeildSize dereferences all
		// nine fields.
		setTextFeildSize();
		
		// For any type other than single-sample, both grids are stacked. Single-sample shows only
		// the main grid, with a 200-pixel bottom inset in place of the point-mutation grid.
		if(!GPRAnalysisMethodDisplayView.selectedMethodType.equalsIgnoreCase("SINGLE_SAMPLE_ANALYSIS_METHOD")){
			panel2.add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));						
			panel2.add(panel1, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
		}else{
			panel2.add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(10, 40, 200, 40), 0, 0));
		}

		return panel2;

    }
    /**
     * Pins the minimum, maximum and preferred size of all nine text fields to 15 by 20 pixels. It
     * throws a NullPointerException if getParamPanel has not yet created the fields.
     */
    public void setTextFeildSize()
    {
    	minQualityReadField.setMaximumSize(new Dimension(15, 20));
		minQualityReadField.setMinimumSize(new Dimension(15, 20));
		minQualityReadField.setPreferredSize(new Dimension(15, 20));
      	
    	minQualityBaseField.setMaximumSize(new Dimension(15, 20));
		minQualityBaseField.setMinimumSize(new Dimension(15, 20));
		minQualityBaseField.setPreferredSize(new Dimension(15, 20));
      	
    	gapOpnProbField.setMaximumSize(new Dimension(15, 20));
		gapOpnProbField.setMinimumSize(new Dimension(15, 20));
		gapOpnProbField.setPreferredSize(new Dimension(15, 20));
      	
    	gapExtProbField.setMaximumSize(new Dimension(15, 20));
		gapExtProbField.setMinimumSize(new Dimension(15, 20));
		gapExtProbField.setPreferredSize(new Dimension(15, 20));
      	
    	thresholdField.setMaximumSize(new Dimension(15, 20));
		thresholdField.setMinimumSize(new Dimension(15, 20));
		thresholdField.setPreferredSize(new Dimension(15, 20));
      	
    	mutationRateField.setMaximumSize(new Dimension(15, 20));
		mutationRateField.setMinimumSize(new Dimension(15, 20));
		mutationRateField.setPreferredSize(new Dimension(15, 20));
      	
    	readDepthPtMutationField.setMaximumSize(new Dimension(15, 20));
		readDepthPtMutationField.setMinimumSize(new Dimension(15, 20));
		readDepthPtMutationField.setPreferredSize(new Dimension(15, 20));
      	
    	varQualPtMutationField.setMaximumSize(new Dimension(15, 20));
		varQualPtMutationField.setMinimumSize(new Dimension(15, 20));
		varQualPtMutationField.setPreferredSize(new Dimension(15, 20));
      	
    	genotyeQualField.setMaximumSize(new Dimension(15, 20));
		genotyeQualField.setMinimumSize(new Dimension(15, 20));
		genotyeQualField.setPreferredSize(new Dimension(15, 20));
      	
    }

    @Override
    public String getDescriptionString() {
        // Looks up the description by a string key, unlike the numeric message ids used elsewhere.
        return Messages.getMessage("BAQ_SNP_CALLER");
    }

    /**
     * Copies stored values into the controls built by getParamPanel. Setting a field's text fires
     * its document listener, so loaded values pass through the same listeners as typed input.
     */
    @Override
    public void setParamPropertiesToUI() {  	
    	String minQualityBaseStr;
    	String minQualityReadStr;
    	String gapOpnProbStr;
    	String gapExtProbStr;
    	String thresholdStr;
    	String mutationRateStr;
    	String useAnamalousPairsStr;
    	
        // Entries are cast to String, so the map must hold string values under these keys.
        Properties paramMap = getAnalysisMethod().getParamMap();
        minQualityBaseStr = (String) paramMap.get(IParameters.MIN_QUALITY_FOR_BASE);
        // null or EMPTY_STRING counts as missing. A missing value shows an overlay message and
        // marks the key dirty, and the contains check keeps one entry per key.
        if (minQualityBaseStr != null && !minQualityBaseStr.equals(EMPTY_STRING)) {
        	minQualityBaseField.setText(minQualityBaseStr);        	
        } else {
			minQualityBaseValue.setOverlayVisible(4,Messages.getMessage(150399));
			if(!getDirtyParams().contains(IParameters.MIN_QUALITY_FOR_BASE)) {
			getDirtyParams().add(IParameters.MIN_QUALITY_FOR_BASE);
			}
        }
        
        minQualityReadStr = (String) paramMap.get(IParameters.MIN_QUALITY_FOR_READ);
        if (minQualityReadStr != null && !minQualityReadStr.equals(EMPTY_STRING)) {
        	minQualityReadField.setText(minQualityReadStr);
        } else {
			minQualityRead.setOverlayVisible(4,Messages.getMessage(150399));
			if(!getDirtyParams().contains(IParameters.MIN_QUALITY_FOR_READ)) {
			getDirtyParams().add(IParameters.MIN_QUALITY_FOR_READ);
			}			
        }

        gapOpnProbStr = (String) paramMap.get(IParameters.GAP_OPENING_PROBABILITY);
        if (gapOpnProbStr != null && !gapOpnProbStr.equals(EMPTY_STRING)) {
        	gapOpnProbField.setText(gapOpnProbStr);
        } else {
			gapOpnProbValue.setOverlayVisible(4,Messages.getMessage(150399));
			if(!getDirtyParams().contains(IParameters.GAP_OPENING_PROBABILITY)) {
			getDirtyParams().add(IParameters.GAP_OPENING_PROBABILITY);
			}			
        }

        gapExtProbStr = (String) paramMap.get(IParameters.GAP_EXTENSION_PROBABILITY);
        if (gapExtProbStr != null && !gapExtProbStr.equals(EMPTY_STRING)) {
        	gapExtProbField.setText(gapExtProbStr);
        } else {
			gapExtProbValue.setOverlayVisible(4,Messages.getMessage(150399));
			if(!getDirtyParams().contains(IParameters.GAP_EXTENSION_PROBABILITY)) {
			getDirtyParams().add(IParameters.GAP_EXTENSION_PROBABILITY);
			}			
        }
        
        thresholdStr = (String) paramMap.get(IParameters.THRESHOLD_FOR_VARIANT_CALLING);
        if (thresholdStr != null && !thresholdStr.equals(EMPTY_STRING)) {
        	thresholdField.setText(thresholdStr);
        } else {
			// Threshold and mutation rate each use their own overlay message, while the other
			// numeric fields share one.
			threshold.setOverlayVisible(4,Messages.getMessage(150372));
			if(!getDirtyParams().contains(IParameters.THRESHOLD_FOR_VARIANT_CALLING)) {
			getDirtyParams().add(IParameters.THRESHOLD_FOR_VARIANT_CALLING);
			}			
        }
        
        mutationRateStr = (String) paramMap.get(IParameters.MUTATION_RATE);
        if (mutationRateStr != null && !mutationRateStr.equals(EMPTY_STRING)) {
        	mutationRateField.setText(mutationRateStr);
        } else {
			mutationRate.setOverlayVisible(4,Messages.getMessage(150373));
			if(!getDirtyParams().contains(IParameters.MUTATION_RATE)) {
			getDirtyParams().add(IParameters.MUTATION_RATE);
			}						
        }
        
        // A missing anomalous-pairs value leaves the checkbox as it is, with no overlay and no
        // dirty mark. Boolean.valueOf gives true only for "true" in any letter case, so "TRUE"
        // selects it and "yes" does not.
        useAnamalousPairsStr = (String) paramMap.get(IParameters.USE_ANAMALOUS_PAIRS);
        if (useAnamalousPairsStr != null && !useAnamalousPairsStr.equals(EMPTY_STRING)) {
        	useAnamalousPairs.setSelected(Boolean.valueOf(useAnamalousPairsStr));
        }
        
        // The type here comes from the analysis method, while getParamPanel and
        // updateValuesforCheckBox read the static selectedMethodType.
        String wfType = getAnalysisMethod().getWfType();

        if(!wfType.equals("SINGLE_SAMPLE_ANALYSIS_METHOD")){
        	
			Properties props = new Properties();
			
			// Defaults are read from the file on each load. A null result becomes empty
			// Properties, so later getProperty calls return null instead of throwing.
			props = PropertyFileReaderWriter.readFile("DEFAULT_ANALYSIS_METHOD_PARAMS_FILE");
			if(props == null) {
				props = new Properties();
			}
			
        	// Only the tumor-normal type has the checkbox in the layout, so only this branch
        	// restores its state.
        	if(wfType.equalsIgnoreCase("TUMOR_NORMAL_ANALYSIS_METHOD")){

        		String tumorNormalSamples = null;    
            	tumorNormalSamples = (String) paramMap.get(IParameters.TUMOR_NORMAL_SAMPLES_FLAG);
            	
            	if (tumorNormalSamples != null && !tumorNormalSamples.equals(EMPTY_STRING)) {
            		// setSelected does not fire an ActionEvent, so the checkbox listener does not
            		// run. For false, updateValuesforCheckBox is called directly to disable the
            		// fields; for true, nothing more is done and the fields stay as built.
            		boolean ptMutationflag = Boolean.valueOf(tumorNormalSamples);
    	           	tumorNormalSamplesCheck.setSelected(Boolean.valueOf(tumorNormalSamples));
    	           	if(!ptMutationflag){
            			updateValuesforCheckBox(ptMutationflag);
    	           	}
                } else {
        			// With no stored flag, the threshold overlay and dirty mark are applied again.
        			// The checkbox then takes its state from the defaults file, where a missing
        			// key gives null and so false. The flag is removed from the dirty set, and
        			// updateValuesforCheckBox is not called on this path.
        			threshold.setOverlayVisible(4,Messages.getMessage(150372));
        			if(!getDirtyParams().contains(IParameters.THRESHOLD_FOR_VARIANT_CALLING)) {
        			getDirtyParams().add(IParameters.THRESHOLD_FOR_VARIANT_CALLING);
        			}
                	tumorNormalSamplesCheck.setSelected(Boolean.valueOf(props.getProperty(IParameters.TUMOR_NORMAL_SAMPLES_FLAG)));
                	getDirtyParams().remove(IParameters.TUMOR_NORMAL_SAMPLES_FLAG);
                }
        	}else{
        		// Other multi-sample types have no checkbox in the layout, so the flag is kept out
        		// of the dirty set.
        		getDirtyParams().remove(IParameters.TUMOR_NORMAL_SAMPLES_FLAG);
        	}
            	
        	String readDepthPtMutation = null;
	           
            // Each point-mutation field uses the stored value if there is one, otherwise the
            // defaults file. A key missing from both gives setText(null), which clears the field.
            readDepthPtMutation = (String) paramMap.get(IParameters.READ_DEPTH_FOR_SOMATIC_MUTATION_BAQ);
              
            if (readDepthPtMutation != null && !readDepthPtMutation.equals(EMPTY_STRING)) {
            	readDepthPtMutationField.setText(readDepthPtMutation);
            } else {
           		readDepthPtMutationField.setText(props.getProperty(IParameters.READ_DEPTH_FOR_SOMATIC_MUTATION_BAQ));
            }
            
            String varQualityPtMutation = null;
	           
            varQualityPtMutation = (String) paramMap.get(IParameters.VARIANT_QUALITY_FOR_SOMATIC_MUTATION_BAQ);
              
            if (varQualityPtMutation != null && !varQualityPtMutation.equals(EMPTY_STRING)) {
            	varQualPtMutationField.setText(varQualityPtMutation);
            } else {
           		varQualPtMutationField.setText(props.getProperty(IParameters.VARIANT_QUALITY_FOR_SOMATIC_MUTATION_BAQ));
            }  
            
            String genoytpeQuality = null;
           
            genoytpeQuality = (String) paramMap.get(IParameters.GENOTYE_QUALITY_BAQ);
              
            if (genoytpeQuality != null && !genoytpeQuality.equals(EMPTY_STRING)) {
            	genotyeQualField.setText(genoytpeQuality);
            } else {
           		genotyeQualField.setText(props.getProperty(IParameters.GENOTYE_QUALITY_BAQ));
            }  
        	
        }else{
    		// Single-sample layouts leave out the point-mutation grid, so its BAQ keys and the
    		// matching SNP keys are all removed from the dirty set.
    		getDirtyParams().remove(IParameters.TUMOR_NORMAL_SAMPLES_FLAG);
    		getDirtyParams().remove(IParameters.READ_DEPTH_FOR_SOMATIC_MUTATION_BAQ);
        	getDirtyParams().remove(IParameters.VARIANT_QUALITY_FOR_SOMATIC_MUTATION_BAQ);
    		
    		getDirtyParams().remove(IParameters.READ_DEPTH_FOR_SOMATIC_MUTATION_SNP);
        	getDirtyParams().remove(IParameters.VARIANT_QUALITY_FOR_SOMATIC_MUTATION_SNP);
        	getDirtyParams().remove(IParameters.GENOTYE_QUALITY_BAQ);
        	getDirtyParams().remove(IParameters.GENOTYE_QUALITY_SNP);
        }
        
    }
    
    /**
     * method to get the details information
     * @see com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel#getDetailsString()
     */
    @Override
    public String getDetailsString()
    {
        // Returns the catalogue text for the details view.
        return Messages.getMessage(150896);
    }
    
    /**
     * Does nothing unless the static method type is tumor-normal, and that includes the
     * save-button update at the end.
     */
    public void updateValuesforCheckBox(boolean selected) {
    	if(GPRAnalysisMethodDisplayView.selectedMethodType.equalsIgnoreCase("TUMOR_NORMAL_ANALYSIS_METHOD")){
	    	//Enable/Disable JTextField
	    	readDepthPtMutationValue.setEnabled(selected);
	    	readDepthPtMutationField.setEnabled(selected);	   
	    	readDepthPtMutationValue.setOverlayVisible(selected);
	    	
	    	varQualPtMutationValue.setEnabled(selected);
	    	varQualPtMutationField.setEnabled(selected);	
	    	varQualPtMutationValue.setOverlayVisible(selected);
	    	
	    	genotyeQualValue.setEnabled(selected);
	    	genotyeQualField.setEnabled(selected);	    	
	    	genotyeQualValue.setOverlayVisible(selected);
	    	
	    	// Stores the flag as the text "true" or "false" through getParamMap(), while the
	    	// values below are read through getAnalysisMethod().getParamMap().
	    	getParamMap().put(IParameters.TUMOR_NORMAL_SAMPLES_FLAG, String.valueOf(selected));
	    	
	    	// On selection the three fields are refilled with the same stored-value-then-defaults
	    	// logic as setParamPropertiesToUI, and the defaults file is read again each time.
	    	if(selected){
	    		Properties paramMap = getAnalysisMethod().getParamMap();
	    		
				Properties props = new Properties();
				
				props = PropertyFileReaderWriter.readFile("DEFAULT_ANALYSIS_METHOD_PARAMS_FILE");
				if(props == null) {
					props = new Properties();
				}
	    		
	    		String readDepthPtMutation = null;
		           
	            readDepthPtMutation = (String) paramMap.get(IParameters.READ_DEPTH_FOR_SOMATIC_MUTATION_BAQ);
	              
	            if (readDepthPtMutation != null && !readDepthPtMutation.equals(EMPTY_STRING)) {
	            	readDepthPtMutationField.setText(readDepthPtMutation);
	            } else {
	           		readDepthPtMutationField.setText(props.getProperty(IParameters.READ_DEPTH_FOR_SOMATIC_MUTATION_BAQ));
	            }
	            
	            String varQualityPtMutation = null;
		           
	            varQualityPtMutation = (String) paramMap.get(IParameters.VARIANT_QUALITY_FOR_SOMATIC_MUTATION_BAQ);
	              
	            if (varQualityPtMutation != null && !varQualityPtMutation.equals(EMPTY_STRING)) {
	            	varQualPtMutationField.setText(varQualityPtMutation);
	            } else {
	           		varQualPtMutationField.setText(props.getProperty(IParameters.VARIANT_QUALITY_FOR_SOMATIC_MUTATION_BAQ));
	            }
	            
	            String genoytpeQuality = null;
		           
	            genoytpeQuality = (String) paramMap.get(IParameters.GENOTYE_QUALITY_BAQ);
	              
	            if (genoytpeQuality != null && !genoytpeQuality.equals(EMPTY_STRING)) {
	            	genotyeQualField.setText(genoytpeQuality);
	            } else {
           		genotyeQualField.setText(props.getProperty(IParameters.GENOTYE_QUALITY_BAQ));
	            }
	            
	    	}else{
	    		// When deselected, the three disabled fields' keys are removed from the dirty set.
	    		getDirtyParams().remove(IParameters.READ_DEPTH_FOR_SOMATIC_MUTATION_BAQ);
	        	getDirtyParams().remove(IParameters.VARIANT_QUALITY_FOR_SOMATIC_MUTATION_BAQ);
		    	getDirtyParams().remove(IParameters.GENOTYE_QUALITY_BAQ);
	    	}
	    	// Runs after either branch, so every toggle in tumor-normal mode enables saving.
	    	GPRAnalysisMethodDisplayView.enableSaveButton(true);
    	}
    }
}

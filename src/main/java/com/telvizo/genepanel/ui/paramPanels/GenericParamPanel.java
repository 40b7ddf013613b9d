/*
 * Builds a Swing panel of analysis parameter components, keyed by parameter name, laid out in a
 * GridBagLayout, and keeps dependent components shown or hidden as related options change.
 * setParamPanelList must be called first: it stores the component map and registers this panel as
 * a listener on each component. getParamPanel and setParamPropertiesToUI both read that map.
 * Checkbox and radio-button listeners toggle related components when estimation from data, the
 * advance filter or the consensus mode changes. setParamPropertiesToUI loads stored property
 * values into the components and then reapplies the consensus and estimation visibility rules.
 */
package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.genepanel.job.AnalysisMethodType;
import com.telvizo.genepanel.ui.paramPanels.uiComponent.AnalysisMethodAdvanceFilter;
import com.telvizo.genepanel.ui.paramPanels.uiComponent.AnalysisMethodCheckBox;
import com.telvizo.genepanel.ui.paramPanels.uiComponent.AnalysisMethodComboBox;
import com.telvizo.genepanel.ui.paramPanels.uiComponent.AnalysisMethodMultipleRadioButtons;
import com.telvizo.genepanel.ui.paramPanels.uiComponent.AnalysisMethodMultipleUpperLableTextBox;
import com.telvizo.genepanel.ui.paramPanels.uiComponent.AnalysisMethodRadioButtons;
import com.telvizo.genepanel.ui.paramPanels.uiComponent.IAnalysisMethodComponent;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.utils.ExtendedProperties;
import com.jidesoft.swing.OverlayRadioButton;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class GenericParamPanel extends AbstractParameterPanel {

	private String description;
	private String details;
	/**
	 * Shared by every listener created in getParamPanel and updateXTHS2, so replacing it through
	 * setParamPanelList changes what those listeners act on.
	 */
	HashMap<String, IAnalysisMethodComponent> paramPanels ;
	/**
	 * Set after the first updateXTHS2 call so that later calls don't attach duplicate
	 * ActionListeners to the same radio buttons.
	 */
	private boolean xthsListenerFlage;
	
	public GenericParamPanel (String description, String details){
		this.description = description;
		this.details = details;
	}
	
	/**
	 * Must run before getParamPanel or setParamPropertiesToUI, which dereference paramPanels
	 * without a null check.
	 */
	@Override
	public void setParamPanelList (HashMap<String, IAnalysisMethodComponent> paramPanels){
		this.paramPanels = paramPanels;
		for (String key : this.paramPanels.keySet()){
			this.paramPanels.get(key).addRequiredListenere(this);
		}

	}
	
	@Override
	public JPanel getParamPanel() {

		JPanel mainPanel = new JPanel(new GridBagLayout());
		// Next free grid row; addComponentToPanel returns the updated row, so components stack in
		// the map's iteration order.
		int grid = 0;
		int isAioAlgo = 0;
		
		// The estimation-related visibility rules below apply only to AIO analysis methods.
		if(getAnalysisMethod().getMetohdType().equals(AnalysisMethodType.AIO_ANALYSIS)){
			isAioAlgo = 1;
		}
		
		int estimateCheckBox = 0;
		
		// Boolean.valueOf ignores case, so a stored "TRUE" gives 1, while "yes" or a missing key
		// gives 0.
		if (getParamMap().keySet().contains(IParameters.ESTIMATE_PARAMS_FROM_DATA)){
			Object value = getParamMap().get(IParameters.ESTIMATE_PARAMS_FROM_DATA);
			if (value != null && Boolean.valueOf(value.toString())){
				estimateCheckBox = 1;
			}
		}
		
		for (String key : paramPanels.keySet()){
			grid = paramPanels.get(key).addComponentToPanel(mainPanel, grid, 1);

			if (isAioAlgo == 1){
				// Parameters estimated from the data are hidden while estimation is on
				if (key.equals(IParameters.ABERRATION_SCORE_THRESHOLD) || key.equals(IParameters.MIN_AF_LOW_FREQ) || key.equals(IParameters.MIN_READ_SUPPORTING_VA_SURESELECT)){
					 // With estimation on, the second argument is false, so these three components
					 // start hidden.
					 paramPanels.get(key).updateVisibility(false, estimateCheckBox == 0 );
				}

				// The listener toggles a wider set than the initial hiding above: it also covers
				// the multiple-hit and summarization combo boxes, whose initial state is set by
				// setEnableComboBox.
				if (key.equals(IParameters.ESTIMATE_PARAMS_FROM_DATA) && (paramPanels.get(key) instanceof AnalysisMethodCheckBox)){
					((AnalysisMethodCheckBox)paramPanels.get(key)).getCheckBox().addItemListener(new ItemListener() {
						@Override
						public void itemStateChanged(ItemEvent e) {
							
							if (e.getSource() instanceof JCheckBox){
								boolean visibility = !((JCheckBox)e.getSource()).isSelected();
								
								for (String subKey : paramPanels.keySet()){
									if (subKey.equals(IParameters.ABERRATION_SCORE_THRESHOLD) || subKey.equals(IParameters.DISCARD_MULTIPLE_HIT_READS) ||
											subKey.equals(IParameters.SUMMARIZATION_METHOD) || subKey.equals(IParameters.MIN_AF_LOW_FREQ)|| subKey.equals(IParameters.MIN_READ_SUPPORTING_VA_SURESELECT)){
										paramPanels.get(subKey).updateVisibility(true, visibility );
									}
								}
							}
							
						}
					});
				}
			}
			
			// Recomputed for each key from the same map, so the value is the same on every
			// iteration.
			int isAdvanceFlag = 0;
			if (getParamMap().keySet().contains(IParameters.ADVANCE_FILTER_FLAG)){
				Object value = getParamMap().get(IParameters.ADVANCE_FILTER_FLAG);
				if (value != null && Boolean.valueOf(value.toString())){
					isAdvanceFlag = 1;
				}
			}
			
			// The filter track option is hidden while the advance filter is active
			if(key.equals(IParameters.FILTER_TRACK_FLAG)){paramPanels.get(key).updateVisibility(true, isAdvanceFlag == 0 );}
			
			if(key.equals(IParameters.ADVANCE_FILTER_FLAG)){
				// Hides the filter-track component here as well, whether or not its own key was
				// already visited in the loop.
				if(isAdvanceFlag == 1){paramPanels.get(IParameters.FILTER_TRACK_FLAG).updateVisibility(true, false);}
				if(paramPanels.get(key) instanceof AnalysisMethodAdvanceFilter){
				((AnalysisMethodAdvanceFilter)paramPanels.get(key)).getCheckBox().addItemListener(new ItemListener() {
				
				@Override
				public void itemStateChanged(ItemEvent e) {
					if (e.getSource() instanceof JCheckBox){
						// Selecting the advance filter hides both the filter-track option and the
						// genomic-regions input, and clearing it shows them again.
						boolean visibility = ! ((JCheckBox)e.getSource()).isSelected();                                                                                                 

                     for (String subKey : paramPanels.keySet()){
						if(subKey.equals(IParameters.FILTER_TRACK_FLAG)){
                     	paramPanels.get(subKey).updateVisibility(true, visibility );
						}

						if(subKey.equals(IParameters.ADVANCE_FILTER_GENOMIC_REGIONS)){
                     	paramPanels.get(subKey).updateVisibility(true, visibility );
						}

					}
					}
				}
				});
			}
			}

		}
	
		mainPanel.setVisible(true);
		return mainPanel;
	}

	@Override
	public void setParamPropertiesToUI() {
		// Values come from the analysis method's properties, not from getParamMap as in
		// getParamPanel.
		ExtendedProperties prop = getAnalysisMethod().getParamMap();
		for (String key : paramPanels.keySet()){
			paramPanels.get(key).updateParameterValues(prop);
		}


		// The type check guards the cast that updateXTHS2 makes on this component.
		if (paramPanels.keySet().contains(IParameters.MBC_V2_CONSENSUS) && paramPanels.get(IParameters.MBC_V2_CONSENSUS)instanceof AnalysisMethodMultipleRadioButtons){
			  updateXTHS2();
		  }

		if (paramPanels.keySet().contains(IParameters.ESTIMATE_PARAMS_FROM_DATA)){
			setEnableComboBox();
		}
		
	}

	@Override
	public String getDescriptionString() {
		return description;
	}


	@Override
	public String getDetailsString() {
		return details;
	}
	
	
	private void setEnableComboBox(){
		
		boolean estimateCheckBox = false;
		
		Object value = getParamMap().get(IParameters.ESTIMATE_PARAMS_FROM_DATA);
		// A missing value leaves the flag false, and this method never shows the combo boxes; it
		// only hides them when estimation is on.
		if (value != null){
			estimateCheckBox = Boolean.valueOf(value.toString());
		}

		// Both casts assume these keys map to combo-box components whenever the estimate key is
		// present.
		AnalysisMethodComboBox discardMultiComboBox = (AnalysisMethodComboBox)paramPanels.get(IParameters.DISCARD_MULTIPLE_HIT_READS);
		AnalysisMethodComboBox summarizatinoMethodComboBox = (AnalysisMethodComboBox)paramPanels.get(IParameters.SUMMARIZATION_METHOD);
		
		
		if (estimateCheckBox){
			discardMultiComboBox.updateVisibility(false, !estimateCheckBox );
			summarizatinoMethodComboBox.updateVisibility(false, !estimateCheckBox );
			
		}
	}

  private void updateXTHS2(){
	  AnalysisMethodMultipleRadioButtons multipleRadioButtonsPanels = (AnalysisMethodMultipleRadioButtons)paramPanels.get(IParameters.MBC_V2_CONSENSUS);
	  Map radioButtonsList = multipleRadioButtonsPanels.getRadioButtonsList();
	  // For the selected button, single MBC hides the barcode text box and any other choice shows
	  // it; every button gets a listener on the first call.
	  Iterator ite = radioButtonsList.keySet().iterator();  
	  String singleOrDuplex;
		while (ite.hasNext()) {
			singleOrDuplex = (String) ite.next();
			OverlayRadioButton xthsENAButton = ((AnalysisMethodRadioButtons) radioButtonsList.get(singleOrDuplex))
					.getRadioButton();
			if (xthsENAButton.isSelected()) {
				if (xthsENAButton.getName().equalsIgnoreCase(IParameters.SINGLE_MBC)) {
					enableXTHS2(false);
					multipleRadioButtonsPanels.updateVisibility(false, true);
				} else {
					enableXTHS2(true);
					multipleRadioButtonsPanels.updateVisibility(false, false);
				}
			}
			// Listeners are attached only on the first call
			if (!this.xthsListenerFlage) {
				xthsENAButton.addActionListener(addXTHSListener());
			}	  
	   }
	  // Set only after the loop so that every button seen in the first call receives a listener.
	  this.xthsListenerFlage = true;
   }

  private ActionListener addXTHSListener() {
		return new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				JRadioButton rb = ((JRadioButton) e.getSource());
				// Choosing single MBC shows a localized information dialog before hiding the
				// barcode text box; names other than SINGLE_MBC and DUPLEX_CONSENSUS are ignored.
				if (rb.isSelected()) {
					if (rb.getName().equalsIgnoreCase(IParameters.SINGLE_MBC)) {
						javax.swing.JOptionPane.showMessageDialog(null, Messages.getMessage(152768),
								Messages.getMessage(151499), javax.swing.JOptionPane.INFORMATION_MESSAGE);
						enableXTHS2(false);
					} else if (rb.getName().equalsIgnoreCase(IParameters.DUPLEX_CONSENSUS)) {
						enableXTHS2(true);
					}
				}
			}
		};
	}
  
  
  /**
   * Passes isEnable to the barcode text box and its negation to the consensus radio-button panel,
   * so the two are always set in opposite states.
   */
  private void enableXTHS2(boolean isEnable) {
		AnalysisMethodMultipleUpperLableTextBox XTHSTextBox = (AnalysisMethodMultipleUpperLableTextBox) paramPanels.get(IParameters.AMPLIFICATION_LEVEL_BARCODE_XTHS);
		AnalysisMethodMultipleRadioButtons multipleRadioButtonsPanels = (AnalysisMethodMultipleRadioButtons) paramPanels.get(IParameters.MBC_V2_CONSENSUS);
		XTHSTextBox.updateVisibility(false, isEnable);
		multipleRadioButtonsPanels.updateVisibility(false, !isEnable);
	}
}

/*
 * Checks the start and end text of a genomic region on each edit and enables the given button only
 * when both parse as non-negative integers, PipelineUtil.checkSpecialCharsInName returns false for
 * both, and end is greater than start. Every outcome sets the end overlay's state and the toEnable
 * flag, and updateAction then pushes that flag to the button. Parse failures, including empty or
 * out-of-int-range text, go to the catch block, which also disables the button.
 */
package com.telvizo.genepanel.ui.paramPanels.actions;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.genepanel.ui.paramPanels.uiComponent.AnalysisMethodGenomicTable;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodDisplayView;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.jidesoft.swing.OverlayTextField;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Performs validation for Genomic Region Start and End positions.
 */
public class GenomicRegionValidationListener implements DocumentListener {

	private OverlayTextField endfield, startfield;
	private GPRButton enableButton;
	private GPROverlayable endOverlay;
	private JPanel panel;
	
	/**
	 * Button state last computed by checkValidRegions; updateAction copies it to the button.
	 */
	private boolean toEnable = false;
	
	/* Instance of genomic region table */
	AnalysisMethodGenomicTable genomictable = new AnalysisMethodGenomicTable();

	public GenomicRegionValidationListener(JComboBox<String> enablefield, OverlayTextField startfield,
			GPROverlayable end, GPRButton enableButton, JPanel panel) {
		this.startfield = startfield;
		this.endOverlay = end;
		// The end overlay must wrap an OverlayTextField, otherwise this cast throws
		// ClassCastException.
		this.endfield = (OverlayTextField)end.getActualComponent();
		this.enableButton = enableButton;
		this.panel = panel;
	}
	
	@Override
	public void changedUpdate(DocumentEvent arg0) {
		checkValidRegions();
	}
	@Override
	public void insertUpdate(DocumentEvent arg0) {	
		checkValidRegions();
	}
	@Override
	public void removeUpdate(DocumentEvent arg0) {
		checkValidRegions();
	}
	/**
	 * Uses Integer.valueOf() to check for Integer Value, checks for Alpha and 
	 * Special Characters. If End is not greater than Start it disables 
	 * the enable button and shows an error overlay on the end field.
	 */
	private void checkValidRegions() {	
		// Flags the table instance created by this listener, on every check.
		genomictable.isDirty = true;
		int start = 0;
		int end = 0;
		String st = startfield.getText();
		String ed = endfield.getText();
		
		try {
			// Save is enabled as soon as either field has text, whether or not the region is
			// valid.
			if((st != null && !st.isEmpty()) || (ed != null && !ed.isEmpty()))
				GPRAnalysisMethodDisplayView.enableSaveButton(true);
			
			// If start parses above zero, end is not parsed here, due to short-circuiting. For
			// example start "" and end "50" throws here, and the catch block shows state 4 and
			// then state 2.
			if ((Integer.valueOf(st) > 0) || (Integer.valueOf(ed) > 0))
			{
				endOverlay.setOverlayVisible(4, null);
				toEnable = false;
			}
			
			if(ed != null && !ed.isEmpty()){
				endOverlay.setOverlayVisible(1, null);
				boolean stBoolean = PipelineUtil.checkSpecialCharsInName(st);
				boolean edBoolean = PipelineUtil.checkSpecialCharsInName(ed);
	
				start = Integer.valueOf(st);
				end = Integer.valueOf(ed);
				
				// Negative numbers such as "-5" fail here and disable the button.
				if((start >= 0) && (end >= 0))
				{
					if(stBoolean){
						endOverlay.setOverlayVisible(4, null);
						toEnable = false;
					}
					
					else if(edBoolean){
						endOverlay.setOverlayVisible(4, null);
						toEnable = false;
					}else{
						end = Integer.valueOf(ed);
						if(st == null || st.isEmpty()){
							/* Formatting error */
							{
								endOverlay.setOverlayVisible(2, null);
								toEnable = false;
								updateAction();
								return;
							}
						}
						else if(end > Integer.valueOf(st)){
							toEnable = true;
							panel.repaint();
							endOverlay.setOverlayVisible(1, null);
						}
						else{
							endOverlay.setOverlayVisible(4, null);
							toEnable = false;
						}
					}
				}else{
					endOverlay.setOverlayVisible(4, null);
					toEnable = false;
				}
			}else{
				endOverlay.setOverlayVisible(2, null);
				toEnable = false;
			}
			updateAction();
		} catch (RuntimeException e) {
			// Any failure disables the button; state 2 then replaces state 4 when either field is
			// empty.
			endOverlay.setOverlayVisible(4, null);
			// If field is empty
			if(st.isEmpty() || ed.isEmpty() || st == null || ed == null) {
				endOverlay.setOverlayVisible(2, null);
			}
			toEnable = false;
			updateAction();
		}
	}

	private void updateAction() {	
		enableButton.setEnabled(toEnable);
	}
	
	public boolean isToEnable() {
		return toEnable;
	}

	/**
	 * Changes only the flag; the button follows it at the next check.
	 */
	public void setToEnable(boolean toEnable) {
		this.toEnable = toEnable;
	}
	

}

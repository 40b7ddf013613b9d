/*
 * A panel whose header carries action buttons, and whose dirty flag controls which of those
 * buttons are enabled. The button list must be set through setButtons before init or
 * setButtonState run, because both loop over it. init binds each button whose trimmed text matches
 * an entry in strAction to an action from the application context's action maps, adds that button
 * to the header, and then marks the page clean. When the page is dirty, save, save as and cancel
 * are enabled and every other button is disabled; when it is clean, the reverse holds.
 */
package com.telvizo.genepanel.ui.treeNodeSplitPane;

import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.framework.component.IRightPaneLeftPaneContainer;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.ui.dividerPane.DividerViewPanel;
import com.telvizo.genepanel.utility.Messages;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.JOptionPane;

import org.apache.commons.chain.Context;
import org.jdesktop.application.Application;

/**
 * TrackPanel class whose header holds the action buttons.
 * 
 *
 */
public class TrackPanel extends DividerViewPanel implements IRightPaneLeftPaneContainer{

	private static final long serialVersionUID = -5816163315990194957L;

	private List<GPRButton> buttons;

	private static TrackPanel singletonTrackPanel;

    /*
     * (non-Javadoc)
     * 
     * @see com.telvizo.framework.component.IRightPaneLeftPaneContainer#isbPageDirty()
     */
    @Override
	public boolean isbPageDirty() {
		return isDirty();
	}

    /*
     * (non-Javadoc)
     * 
     * @see com.telvizo.framework.component.IRightPaneLeftPaneContainer#setbPageDirty(boolean)
     */
    @Override
	public void setbPageDirty(boolean bPageDirty) {
    	// The buttons are updated before the dirty flag is stored. This call needs the button list
    	// to be set already.
    	setButtonState(bPageDirty);
		setDirty(bPageDirty); 
	}

    private TrackPanel(String string, String string1, String string2, String string3){
    	super(string, string1, string2, string3);
    	// Both constructors pass through here, so the static field always holds the most recently
    	// constructed instance.
    	singletonTrackPanel = this;
    }

    private TrackPanel(String string, String string1, String string2){
       // Delegates to the four-argument constructor, with null as the fourth value.
       this(string, string1, string2, null);
    }

    public List<GPRButton> getButtons(){
    	return buttons;
    }
    public void setButtons(List<GPRButton> buttons){
    	this.buttons = buttons;
    }

	/**
	 * Enables the save, save as and cancel buttons when enabled is true and all other buttons when it is false.
	 * 
	 * @param enabled
	 */
	public void setButtonState(boolean enabled) {

		
		String buttonText;
			// Buttons are recognised by their trimmed label compared with localized messages. For
			// example, setButtonState(true) enables a "Save" button and disables a "Delete"
			// button.
			for (int i = 0; i < buttons.size(); i++) {
				buttonText = buttons.get(i).getText().trim();
				if( buttonText.equals(Messages.getMessage("SAVE_AS")) ||
						buttonText.equals(Messages.getMessage("SAVE")) ||
						buttonText.equals(Messages.getMessage("CANCEL"))){
					buttons.get(i).setEnabled(enabled);
				}
				else
				buttons.get(i).setEnabled(!enabled);
				
			}
	}

    @Override
	public void init(){
    	super.init();
    	GPRPanel header = getHeader();
    	ActionMap actionMap = Application.getInstance().getContext().getActionMap(leftComponent);
    	ActionMap addNelDelRlAM = Application.getInstance().getContext().getActionMap(rightComponent);
    	for(int i=0; i< buttons.size(); i++){
    		String currentButText = buttons.get(i).getText().trim();
    		// strAction and strActionCmd are parallel arrays: the label at index j maps to the
    		// action command at the same index. Buttons whose label matches no entry are never
    		// added to the header.
    		for(int j=0; j< strAction.length; j++){
    			if(currentButText.equals(strAction[j])){
    				if(currentButText.equals(Messages.getMessage("SAVE_AS")) || currentButText.equals(Messages.getMessage("SAVE"))){
    					// Save and save as take their actions from the right component's action
    					// map; all other matched buttons use the left component's map.
    					buttons.get(i).setAction(addNelDelRlAM.get(strActionCmd[j]));
    					buttons.get(i).setEnabled(false);
    				}else{
    					buttons.get(i).setAction(actionMap.get(strActionCmd[j]));
    				}
        	    	header.add(buttons.get(i));
        	    	// Swing's setAction replaces the button text with the action's name, so the
        	    	// original label is put back here.
        	    	buttons.get(i).setText(currentButText);
    				break;
    			}
    		}
    		// Mnemonics are assigned by label even for buttons that matched no action.
    		if(currentButText.equals(Messages.getMessage("ADD_NEW"))){
    			buttons.get(i).setMnemonic(KeyEvent.VK_N);
    		}else if(currentButText.equals(Messages.getMessage("DELETE"))){
    			buttons.get(i).setMnemonic(KeyEvent.VK_D);
    		}
    	}
		// Leaves save, save as and cancel disabled and the other buttons enabled.
		setbPageDirty(false);
    }

    @Override
    public void refresh(){
    	super.refresh();
    }

	@Override
	public void enableDisableButton(String command, Boolean currentState) {
		
	}

	@Override
	public void refresh(Context context) {
		super.refresh(context);
		
	}
	

	
	
	/**
	 * Shows an error message dialog on the main frame.
	 */
	public void callSaveOnDirty()
	{
		// Shows a modal error dialog on the main frame. The message and title are looked up by
		// numeric keys.
		JOptionPane.showMessageDialog(MainApp.mainFrame,
				Messages.getMessage(150728),
				Messages.getMessage(150198),
				JOptionPane.ERROR_MESSAGE);
	}
	
}

/*
 * Hosts the design screen's header of action buttons and ties their enabled state to the page's
 * dirty flag. The button list must be supplied through setButtons before init or setbPageDirty
 * runs, since both iterate it. init drops the Add New button when PipelineUtil says it is hidden,
 * and binds each button whose text matches an strAction entry to the command at the same index. It
 * adds those buttons to the header, gives some of them mnemonics and finally marks the page clean.
 * After that, a dirty page enables Save, Save As and Cancel and disables every other button, and a
 * clean page does the reverse.
 */
package com.telvizo.genepanel.ui.treeNodeSplitPane;

import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.framework.component.IRightPaneLeftPaneContainer;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.ui.dividerPane.DividerViewPanel;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

import org.apache.commons.chain.Context;
import org.jdesktop.application.Application;

/*
 * Design screen panel with a header of action buttons.
 */
public class DesignPanel extends DividerViewPanel implements IRightPaneLeftPaneContainer
{

    public boolean isbPageDirty()
	{
		return isDirty();
	}

	/**
	 * Updates the buttons first and then stores the flag that isbPageDirty reads back.
	 */
	public void setbPageDirty(boolean pageDirty)
	{
		setButtonState(pageDirty);
		setDirty(pageDirty);
	}

	private static final long serialVersionUID = 1931005837818379423L;
    
    private List<GPRButton> buttons;

    // last instance created
    private static DesignPanel singletonDesignPanel;


    private DesignPanel(String id, String title, String tipText) {
        this(id, title, tipText, null);
    }

    private DesignPanel(String id, String title, String tipText, String statusText) {
        super(id, title, tipText, statusText);
        // Each construction replaces the static reference, so it holds the newest instance.
        singletonDesignPanel = this;
    }

    public List<GPRButton> getButtons() {
        return buttons;
    }

    public void setButtons(List<GPRButton> buttons) {
        this.buttons = buttons;
    }
    
    /**
     * Labels are trimmed before comparison. Example: with buttons Save, Delete and Cancel, passing
     * true enables Save and Cancel and disables Delete, and passing false does the opposite.
     */
    public void setButtonState(boolean pageToBeDirty)
    {
    	for(int i=0; i < buttons.size(); i++)
		{
        	String name = buttons.get(i).getText().trim();

        	if(name.equals(Messages.getMessage("SAVE_AS")) ||
        	   name.equals(Messages.getMessage("SAVE") ) ||
        	   name.equals(Messages.getMessage("CANCEL"))){
        		buttons.get(i).setEnabled(pageToBeDirty);
        		continue;
        	}

        	buttons.get(i).setEnabled(!pageToBeDirty);
		}
    }
    
    
    public void init() {
        super.init();


        GPRPanel buttonPanel = getHeader();
        // Save and Save As take their actions from the right component's action map; every other
        // button uses the left component's map.
        ActionMap actionMap = Application.getInstance().getContext().getActionMap(leftComponent);
        ActionMap actionMapSaveCancel = Application.getInstance().getContext().getActionMap(rightComponent);
				
		// Removes only the first button labelled Add New and stops at once, so the removal does
		// not disturb the index loop.
		if( !PipelineUtil.isAddNewDesignVisible() ) 
        	for(int i=0;i<buttons.size();i++)
        		if( buttons.get(i).getLabel().equals(Messages.getMessage("ADD_NEW")) ) {
        			buttons.remove(i);
        			break;
        		}
				
        for (int i = 0; i < buttons.size(); i++) {
        	int actionCount = 0;
        	String name = buttons.get(i).getText().trim();
        	// Searches strAction for the button's text; the matching index selects the command
        	// name from strActionCmd. A button with no match is never added to the header, though
        	// it can still get a mnemonic below.
        	while(actionCount < strAction.length)
        	{
        		if (name.equals(strAction[actionCount]))
        		{
        			if(name.equals(Messages.getMessage("SAVE_AS")) ||
        			   name.equals(Messages.getMessage("SAVE"))){
        				buttons.get(i).setAction(actionMapSaveCancel.get(strActionCmd[actionCount]));
        				// Save buttons start disabled, and the closing setbPageDirty(false) keeps
        				// them that way.
        				buttons.get(i).setEnabled(false);
        			}
        			else
        				buttons.get(i).setAction(actionMap.get(strActionCmd[actionCount]));
        			if(name.equals(Messages.getMessage("ORDER"))){
        				// A blank label leaves a gap before the Order button, which shows its text
        				// to the left of a cart icon.
        				buttonPanel.add(new GPRLabel("        "));
        				buttons.get(i).setHorizontalTextPosition(SwingConstants.LEFT);
        				buttons.get(i).setIcon(new ImageIcon(GPRIcon.class.getResource("jideIcons/icon_Cart_16pix.png")));
        			}
        			buttonPanel.add(buttons.get(i));
        			
        			// setAction replaces the button's text with the action's name, so the trimmed
        			// original label is restored here.
        			buttons.get(i).setText(name);
        			break;
        		}
        		actionCount++;
        	}
        	if(name.equals(Messages.getMessage("ADD_NEW"))) {
        		buttons.get(i).setMnemonic(KeyEvent.VK_N);
        	}
        	else if(name.equals(Messages.getMessage("DOWNLOAD_NEW"))) {
        		buttons.get(i).setMnemonic(KeyEvent.VK_W);
        	}
        	else if(name.equals(Messages.getMessage("ORDER"))) {
        		buttons.get(i).setMnemonic(KeyEvent.VK_O);
        	}
        	else if(name.equals(Messages.getMessage("DELETE"))) {
        		buttons.get(i).setMnemonic(KeyEvent.VK_D);
        	}
		}
        
        // Leaves the page clean: Save, Save As and Cancel disabled, all other buttons enabled.
        setbPageDirty(false);
        
    }

	@Override
	public void enableDisableButton(String cmd, Boolean b) {
	}

	
	@Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void refresh(Context context) {
        super.refresh(context);
    }
    
    /**
     * Only shows an error dialog over the main frame; nothing is saved here.
     */
    public void callSaveOnDirty() {
        JOptionPane.showMessageDialog(MainApp.mainFrame, 
        		Messages.getMessage(150728),
                Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
    }
}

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
 * This class provides the view for Analysis Method functionality.
 * 
 */
public class AnalysisMethodPanel extends DividerViewPanel implements IRightPaneLeftPaneContainer
{

	private static final long	serialVersionUID	= -6728375999077445173L;

	/*
	 * List of action button
	 */
	private List<GPRButton>		buttons;
	
	/**
	 * Each constructor call overwrites this with the newest instance.
	 */
	private static AnalysisMethodPanel singletonAnalysisMethodPanel;

	 public boolean isbPageDirty(){
	 	
	 	return this.isDirty();
	 }
	
	/* (non-Javadoc)
	 * @see com.telvizo.genepanel.ui.dividerPane.DividerViewPanel#setbPageDirty(boolean)
	 */
	public void setbPageDirty(boolean bPageDirty)
	{
		// Buttons are updated before the flag, so setButtons must already have been called, or
		// this throws.
		setButtonState(bPageDirty);
		this.setDirty(bPageDirty);
	}
	
	private AnalysisMethodPanel (String lefttoolbarComponentName, String rightToolbarComponentName,
			String leftViewComponentName, String rightViewComponentName)
	{
		super(lefttoolbarComponentName, rightToolbarComponentName, leftViewComponentName,
				rightViewComponentName);
		singletonAnalysisMethodPanel=this;
	}

	private AnalysisMethodPanel (String lefttoolbarComponentName, String rightToolbarComponentName,
			String leftViewComponentName)
	{
		this(lefttoolbarComponentName, rightToolbarComponentName, leftViewComponentName, null);
	}
	
	/**
	 * Get the action buttons present in this view and return the button list
	 * 
	 * @return buttons Returns collection of buttons.
	 */
	public List<GPRButton> getButtons()
	{
		return buttons;
	}

	/**
	 * Set the list of action buttons which are passed as an argument.
	 * 
	 * @param buttons Collection of buttons.
	 */
	public void setButtons(List<GPRButton> buttons)
	{
		this.buttons = buttons;
	}

	/**
	 * This method enables or disables the buttons according to the dirty state.
	 */
	public void setButtonState(boolean bPageDirty)
	{
		// set the enabled state for every button present in this page view.
	if (GPRAnalysisMethodDisplayView.selectedMethodName!=null){
		// When a method is selected, SAVE_AS, SAVE and CANCEL are enabled only while dirty, and
		// every other button only while clean.
		for (int insCount = 0; insCount < buttons.size(); insCount++)
		{
			String strButtonName = buttons.get(insCount).getText().trim();

			if (strButtonName.equals(Messages.getMessage("SAVE_AS")))
			{
				buttons.get(insCount).setEnabled(bPageDirty);
			}
			else if (!strButtonName.equals(Messages.getMessage("SAVE"))
					&& !strButtonName.equals(Messages.getMessage("CANCEL")))
			{
				buttons.get(insCount).setEnabled(!bPageDirty);
			}
			else
			{
				buttons.get(insCount).setEnabled(bPageDirty);
			}
		}
	} 
	else{
		for (int insCount = 0; insCount < buttons.size(); insCount++)
		{
			String strButtonName = buttons.get(insCount).getText().trim();

			if (strButtonName.equals(Messages.getMessage("SAVE_AS")))
			{
				buttons.get(insCount).setEnabled(bPageDirty);
			}
			else if (!strButtonName.equals(Messages.getMessage("SAVE"))
					&& !strButtonName.equals(Messages.getMessage("CANCEL")))
			{
				// With no method selected, the button labelled by message 150065 stays enabled
				// whether or not the page is dirty.
				if (strButtonName.equals(Messages.getMessage(150065))){
					
					buttons.get(insCount).setEnabled(true);
					
				}
				else buttons.get(insCount).setEnabled(!bPageDirty);
			}
			else
			{
				buttons.get(insCount).setEnabled(bPageDirty);
			}
		}
	}
	}

	/**
	 * This method initializes the class variables, its listeners and create the
	 * layout for the view
	 */
	@Override
	public void init()
	{
		super.init();
		GPRPanel tempToolBar = getHeader();
		Application classPointer = Application.getInstance();
		// SAVE_AS, SAVE and CANCEL take their actions from the right component's map, and all
		// others from the left one.
		ActionMap actionMap = classPointer.getContext().getActionMap(leftComponent);
		ActionMap actionMap1 = classPointer.getContext().getActionMap(rightComponent);
		for (int insIndex = 0; insIndex < buttons.size(); insIndex++)
		{
			// Gets the button name which are available in action bar
			String strButtonCoName = buttons.get(insIndex).getText().trim();

			// strAction and strActionCmd are parallel arrays. The same index gives a button's
			// label and its action key.
			inner : for (int iIndex = 0; iIndex < DividerViewPanel.strAction.length; iIndex++)
			{
				// Check whether the button name is present in its strAction
				// or not.
				if (strButtonCoName.equals(DividerViewPanel.strAction[iIndex]))
				{
					/*
					 * if button name is SAVE_AS, SAVE or CANCEL then setEnabled
					 * false and assign the action from rightComponent
					 */
					if (strButtonCoName.equals(Messages.getMessage("SAVE_AS"))
							|| strButtonCoName.equals(Messages.getMessage("SAVE"))
							|| strButtonCoName.equals(Messages.getMessage("CANCEL")))
					{
						buttons.get(insIndex).setAction(
								actionMap1.get(DividerViewPanel.strActionCmd[iIndex]));
						buttons.get(insIndex).setEnabled(false);

					}
					else
					{
						buttons.get(insIndex).setAction(
								actionMap.get(DividerViewPanel.strActionCmd[iIndex]));
					}
					tempToolBar.add(buttons.get(insIndex));
					// setAction replaces the button text with the action's name, so the original
					// label is restored. Buttons whose label is not in strAction are never added
					// to the toolbar.
					buttons.get(insIndex).setText(strButtonCoName);
					break inner;
				}
			}
			// Setting mnemonic for action bar
			if (strButtonCoName.equals(Messages.getMessage("DELETE")))
			{
				buttons.get(insIndex).setMnemonic(KeyEvent.VK_D);
			}
			else if (strButtonCoName.equals(Messages.getMessage("SAVE_AS")))
			{
				buttons.get(insIndex).setMnemonic(KeyEvent.VK_S);
			}
			else if (strButtonCoName.equals(Messages.getMessage("CANCEL")))
			{
				buttons.get(insIndex).setMnemonic(KeyEvent.VK_C);
			}
			else if (strButtonCoName.equals(Messages.getMessage("IMPORT")))
			{
				buttons.get(insIndex).setMnemonic(KeyEvent.VK_I);
			}
			else if (strButtonCoName.equals(Messages.getMessage("EXPORT")))
			{
				buttons.get(insIndex).setMnemonic(KeyEvent.VK_E);
			}
		}
		// The page starts clean, which leaves SAVE, SAVE_AS and CANCEL disabled and the other
		// buttons enabled.
		setbPageDirty(false);
	}

	



	/*
	 * This overrided method used to refresh this page view. This is used to
	 * refresh this page view.
	 */
	public void refresh()
	{
		
		super.refresh();
	}

	
	/*
	 * This overrided method used to refresh this page view. This is used to
	 * refresh this page view.
	 */
	public void refresh(Context context)
	{
		
		super.refresh(context);
	}
	
	/*
	 * This method shows an error message dialog to the user.
	 */
	public void callSaveOnDirty()
	{
		// This only reports that the page is dirty; nothing is saved here.
		JOptionPane.showMessageDialog(MainApp.mainFrame,
				Messages.getMessage(150728), Messages.getMessage(150198),
				JOptionPane.ERROR_MESSAGE);
	}

	/* (non-Javadoc)
	 * @see com.telvizo.genepanel.ui.dividerPane.DividerViewPanel#enableDisableButton(java.lang.String, java.lang.Boolean)
	 */
	@Override
	public void enableDisableButton(String buttonName, Boolean state) {

		
	}

	
	
}

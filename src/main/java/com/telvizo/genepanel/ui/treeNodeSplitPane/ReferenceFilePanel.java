package com.telvizo.genepanel.ui.treeNodeSplitPane;

import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.ui.dividerPane.DividerViewPanel;
import com.telvizo.genepanel.utility.Messages;

import java.util.List;

import javax.swing.ActionMap;
import javax.swing.JOptionPane;

import org.apache.commons.chain.Context;
import org.jdesktop.application.Application;

/**
 * 
 * The Class ReferenceFilePanel extends the Divider View Panel class.
 * 
 */
public class ReferenceFilePanel extends DividerViewPanel {
	
	/**
	 * Default serial version id.
	 */
	private static final long serialVersionUID = 8221246183571348950L;
	
	/**
	 * The List contains the buttons for the associated views.
	 */
	private static List<GPRButton> buttons;
	/**
	 * The most recently created instance.
	 */
	private static ReferenceFilePanel singletonUserAnnotationFilePanel ;
	/**
	 * Instantiates a new reference file panel.
	 * 
	 * @param title
	 *            the String title
	 * @param subTitle
	 *            the String subTitle
	 * @param description
	 *            the description
	 * @param note
	 *            the note
	 */
	private ReferenceFilePanel(String title, String subTitle, String description, String note) {
		// Constructors are private. Each one records the new instance in the static field, which
		// holds the most recently built panel.
		super(title, subTitle, description, note);
		singletonUserAnnotationFilePanel = this ;
	}
	
	private ReferenceFilePanel(String title, String subTitle, String description) {
		this(title, subTitle, description, null);		
		singletonUserAnnotationFilePanel = this ;
	}
	
	/**
	 * Returns the most recently built panel, or null before any has been built.
	 */
	public static ReferenceFilePanel getInstance() {
		return singletonUserAnnotationFilePanel;
	}

	public boolean isbPageDirty() {
		return isDirty();
	}

	public void setbPageDirty(boolean bPageDirty) {
		setButtonState(bPageDirty);
		setDirty(bPageDirty);
	}

	/**
	 * Gets the buttons.
	 * 
	 * @return the buttons
	 */
	public List<GPRButton> getButtons() {
		return buttons;
	}

	/**
	 * Sets the buttons.
	 * 
	 * @param buttons
	 *            the new buttons
	 */
	public void setButtons(List<GPRButton> buttons) {
		// The list is static, so setting it on any instance replaces it for all instances.
		ReferenceFilePanel.buttons = buttons;
	}
	/**
	 * 
	 * This method enable and disable button based on param 
	 * @param bPageDirty
	 */
	public static void setButtonState(boolean bPageDirty) {

	
		// Save and Cancel are enabled only while dirty, the rest the reverse. Being static, this
		// acts on the shared list.
		for (int i = 0; i < buttons.size(); i++) {
			String btText = buttons.get(i).getText().trim();			
			if (btText.equals(Messages.getMessage("SAVE"))
					|| btText.equals(Messages.getMessage("CANCEL"))) {
				buttons.get(i).setEnabled(bPageDirty);
			} else {
				buttons.get(i).setEnabled(!bPageDirty);
			}

		}
	}
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.telvizo.genepanel.ui.dividerPane.DividerViewPanel#init()
	 */
	@Override
	public void init() {
		super.init();
		GPRPanel headerPanelTmp = getHeader();
		ActionMap actionMapleft = Application.getInstance().getContext()
				.getActionMap(leftComponent);
		ActionMap actionMapRight = Application.getInstance().getContext()
				.getActionMap(rightComponent);
		for (int i = 0; i < buttons.size(); i++) {
			String btText = buttons.get(i).getText().trim();
			for (int j = 0; j < DividerViewPanel.strAction.length; j++) {
				// Besides Save As, Add New, Export and Delete, message 151989 and Refresh also
				// bind to the left component's actions.
				if (btText.equals(DividerViewPanel.strAction[j])) {
					if ((!btText.equals(Messages
							.getMessage("SAVE_AS")))
							&& (!btText.equals(Messages
									.getMessage("ADD_NEW")))
							&& (!btText.equals(Messages
									.getMessage("EXPORT")))
							&& (!btText.equals(Messages
									.getMessage("DELETE")))
									&& (!btText.equals(Messages
											.getMessage(151989)))
									&& (!btText.equals(Messages.getMessage("REFRESH")))) {

						buttons.get(i).setAction(
								actionMapRight
										.get(DividerViewPanel.strActionCmd[j]));
					}

					else {

						buttons.get(i).setAction(
								actionMapleft
										.get(DividerViewPanel.strActionCmd[j]));
					}
					headerPanelTmp.add(buttons.get(i));
					// Restores the label that setAction replaced with the action name.
					buttons.get(i).setText(btText);
					break;
				}
			}

			if (btText.equals(Messages.getMessage("ADD_NEW"))) {
				buttons.get(i).setMnemonic('N');
			} else if (btText.equals(Messages.getMessage("DELETE"))) {
				buttons.get(i).setMnemonic('D');
			}else if (btText.equals(Messages.getMessage(151989))) {
				buttons.get(i).setMnemonic('A');
			}

		}

		// Starts clean, with Save and Cancel disabled.
		setbPageDirty(false);
	}

	
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telvizo.genepanel.ui.dividerPane.DividerViewPanel#refresh()
	 */
	@Override
	public void refresh() {
		super.refresh();
	}

	/**
	 * Refresh panel and find new node
	 * 
	 * 
	 * @param context
	 *            the context
	 */
	@Override
	public void refresh(Context context) {
		super.refresh(context);
	}
	

		public void callSaveOnDirty() {
			JOptionPane.showMessageDialog(MainApp.mainFrame,
					Messages.getMessage(150728),
					Messages.getMessage(150198),JOptionPane.ERROR_MESSAGE);
			
		}

	
}

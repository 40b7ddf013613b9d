package com.telvizo.genepanel.ui.dividerPane;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.framework.component.IRightPaneLeftPaneContainer;
import com.telvizo.genepanel.utility.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JSplitPane;

import org.apache.commons.chain.Context;

/**
 * A screen of a header of buttons over a left pane (the entities) and a right pane (the entity selected).
 * Subclasses put their buttons in getHeader(): a button whose text is strAction[i] gets the action
 * strActionCmd[i] of the left or the right pane.
 */
public abstract class DividerViewPanel extends TabPanel implements IRightPaneLeftPaneContainer {

	private static final long serialVersionUID = 1L;

	/** Texts of the header buttons. */
	public static final String[] strAction = {Messages.getMessage("ADD_NEW"), Messages.getMessage("DELETE"),
			Messages.getMessage("SAVE"), Messages.getMessage("SAVE_AS"), Messages.getMessage("CANCEL"),
			Messages.getMessage("EXPORT"), Messages.getMessage("IMPORT"), Messages.getMessage("ORDER"),
			Messages.getMessage("DOWNLOAD_NEW"), Messages.getMessage("REFRESH"),
			Messages.getMessage("UPDATE_ANNOTATIONS"), Messages.getMessage("ABORT_REF_IMPORT")};

	/** Names of the actions of the header buttons, in the order of strAction. */
	public static final String[] strActionCmd = {"Add_New", "Delete_Selected", "Save_Selected", "Save_As", "Cancel",
			"Export", "Import", "Order", "Download_New", "Refresh", "Update_Annotations", "ABORT_REF_IMPORT"};

	protected AbstractLeftComponent leftComponent;
	protected AbstractRightComponent rightComponent;
	private GPRPanel header;

	public DividerViewPanel(String name, String tabName, String description) {
		super(name, tabName, description);
	}

	public DividerViewPanel(String name, String tabName, String description, String imagePath) {
		super(name, tabName, description, imagePath);
	}

	/**
	 * Lays out the header and the two panes and builds the panes.
	 */
	@Override
	public void init() {
		// Clears the panel first, so init can run again without adding a second header and split
		// pane.
		removeAll();
		// Each init makes a new header and drops the buttons of the old one, so subclasses add
		// their buttons after init; getHeader returns null before it.
		header = new GPRPanel(new FlowLayout(FlowLayout.LEFT));
		// Both panes must be set before init, or this throws.
		leftComponent.init();
		rightComponent.init();
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftComponent, rightComponent);
		// The left pane takes a quarter of any extra width, and the right pane takes the rest.
		splitPane.setResizeWeight(0.25);
		setLayout(new BorderLayout());
		add(header, BorderLayout.NORTH);
		add(splitPane, BorderLayout.CENTER);
	}

	public GPRPanel getHeader() {
		return header;
	}

	@Override
	public void refresh() {
		leftComponent.refresh();
		rightComponent.refresh();
	}

	/**
	 * Hands the context to the left pane, then to the right pane.
	 */
	@Override
	public void refresh(Context context) {
		// The left pane goes first, so that any selection it takes from the context is in place
		// before the right pane reads it through getEntity.
		leftComponent.refresh(context);
		rightComponent.refresh(context);
	}

	public AbstractLeftComponent getLeftComponent() {
		return leftComponent;
	}

	public void setLeftComponent(AbstractLeftComponent leftComponent) {
		// The panes can be set in either order: whichever setter runs second links them.
		this.leftComponent = leftComponent;
		if (rightComponent != null) {
			rightComponent.setLeftComponent(leftComponent);
		}
	}

	public AbstractRightComponent getRightComponent() {
		return rightComponent;
	}

	public void setRightComponent(AbstractRightComponent rightComponent) {
		this.rightComponent = rightComponent;
		// The right pane must not be null here; the left one may still be null and is linked
		// later.
		rightComponent.setLeftComponent(leftComponent);
	}

	@Override
	public boolean isbPageDirty() {
		// The page's dirty flag and the tab's dirty flag are one flag.
		return isDirty();
	}

	@Override
	public void setbPageDirty(boolean bPageDirty) {
		setDirty(bPageDirty);
	}

	@Override
	public void enableDisableButton(String buttonName, Boolean state) {
	}
}

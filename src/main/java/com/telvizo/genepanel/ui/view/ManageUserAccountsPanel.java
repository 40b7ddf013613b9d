/*
 * Shows a user-account tab: a description box on top and, below it, either an add-user button with
 * a database-backed user table or a single message when no database connection is available. The
 * ManageUserTable must be supplied through setUserTable before init, because createUserTable asks
 * it for the table when a connection exists. The button is bound by name to the @Action method
 * doAction, which runs the add-user command and, once it finishes, calls refresh(Context) to
 * reload the table's database model.
 */
package com.telvizo.genepanel.ui.view;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.ui.tables.ManageUserTable;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.database.DatabaseTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideTitledBorder;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

/**
 * This class provides the ManageUser tab.
 */
public class ManageUserAccountsPanel extends TabPanel {
	
	
	public ManageUserAccountsPanel(String name, String description, String label) {
        super(name, description, label);
    }
    
	/**
	 * Injected through setUserTable; createUserTable dereferences it whenever a database
	 * connection exists.
	 */
	private ManageUserTable userTable;
	 
	private static final long serialVersionUID = 1L;
	/**
	 * Set only in the connected branch of createUserTable; refresh(Context) reads its model, so it
	 * needs that branch to have run.
	 */
	SortableTable createTable;
	private static Logger objLogger = Logger .getLogger(ManageUserAccountsPanel.class.getName());

	@Override
	public void refresh() {
		// Only revalidates the layout; the table data is reloaded by refresh(Context).
		this.validate();
	}

	/**
	 * The context argument is ignored, so doAction can pass null.
	 */
	public void refresh(Context context) {
        // The visible table model is wrapped (sorting and filtering), so TableModelWrapperUtils
        // unwraps it down to the DatabaseTableModel holding the rows.
        DatabaseTableModel databaseTableModel = (DatabaseTableModel) TableModelWrapperUtils.getActualTableModel(createTable.getModel(), DatabaseTableModel.class);
        // Clears cached rows first so the following refresh reads them from the database again.
        databaseTableModel.invalidateCache();
        databaseTableModel.refresh();
	}

    public void init() {
		setLayout(new GridBagLayout());
		// The description sits in row 0 and the table in row 2; GridBagLayout gives the empty row
		// 1 no height.
		add(getDescriptionPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(0, 7, 7, 7), 5, 0));
		add(createUserTable(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 7, 2, 7), 0, 0));
    }

    /* (non-Javadoc)
	 * @see com.telvizo.cgh.application.framework.TabPanel#callSaveOnDirty()
	 */
	@Override
	public void callSaveOnDirty() {
		
	}

				
	/**
	 * Do action to create new User.
	 * @return the task
	 */
	@Action
	public Task<?, ?> doAction() {
			// The add-user command is started with an empty parameter map.
			HashMap<String, Object> intializeParameters = new HashMap<String,Object>();
			CommandTask task = MostUsedBeans.getCommandManager().getCommandTask("ADD_USER_IN_APP", intializeParameters);
			// After the command completes, the user table is reloaded so the new account appears.
			task.setPostCommandAction(new PostCommandAction() {
				public boolean execute() {
					refresh(null);
					return true;
				}
			});
			// The cast requires the command manager's CommandTask to be a Task so the action
			// framework can run it.
			return (Task<?, ?>) task;
	}

	/**
	 * Creates the user table.
	 * @return the component
	 */
	private Component createUserTable() {
		GPRPanel licensePanel = new GPRPanel(new GridBagLayout());
		if(MainApp.isDBConnectionAvailable()){
		licensePanel.setBorder(new JideTitledBorder(GPRPanel.Panel_Rounded_Border, "", TitledBorder.LEFT, TitledBorder.BELOW_TOP));
		
		JButton addNewUser=new JButton();
		// The key "doAction" must match the @Action method's name; otherwise map.get returns no
		// action for the button.
		ActionMap map = Application.getInstance().getContext().getActionMap(this);
		addNewUser.setAction(map.get("doAction"));
		addNewUser.setText(Messages.getMessage(150256));
		addNewUser.setMnemonic(KeyEvent.VK_N);
		addNewUser.setIcon(new ImageIcon(GPRIcon.class.getResource("jideIcons/BusinessUserMale2+Spark-16x16.png")));
		// userTable must already be set here; the returned table is also kept in createTable for
		// later refreshes.
		createTable=userTable.CreateTable();
		licensePanel.add(addNewUser, new GridBagConstraints(0, 0, 1, 1, 1, 0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));
		licensePanel.add(new JScrollPane(createTable),
                new GridBagConstraints(0, 1, 1, 1, 1, 1,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
		}
		else
			licensePanel.add(new JLabel(Messages.getMessage(150257)), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(0, 0, 5, 0), 0, 0));
		
		// Logged on both branches, whether or not a database connection exists.
		objLogger.debug(Messages.getMessage(151067));
		return licensePanel;
	}

	/**
	 * Gets the description panel.
	 * @return the description panel
	 */
	private static Component getDescriptionPanel() {
        return SureCallViewUtils.createDescriptionBoxes(Messages.getMessage(150852),  null);
    }
	
	/**
	 * Gets the user table.
	 * @return the user table
	 */
	public ManageUserTable getUserTable() {
		return userTable;
	}

	/**
	 * Sets the user table.
	 * @param userTable the new user table
	 */
	public void setUserTable(ManageUserTable userTable) {
		this.userTable = userTable;
	}

}

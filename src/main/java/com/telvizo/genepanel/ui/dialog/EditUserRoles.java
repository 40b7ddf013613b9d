/*
 * A dialog for changing one user's enabled flag and role. The constructor builds the widgets
 * first, so `loadData` can then fill them. `loadData` takes the name, id and admin flag from the
 * context. It reads the user's domain and status and the current role through the "UserDao" entity
 * DAO, and lists every role name in the combo box. The Save button runs `updateUser` through the
 * application action map. `updateUser` returns an "UPDATE_USER_IN_DB" command task that closes the
 * dialog when it finishes. If the user is the only active admin, it shows an error and closes
 * instead. `domain` and `status` are static, so all instances share them.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.utility.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.commons.chain.Context;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationActionMap;
import org.jdesktop.application.ApplicationContext;
import org.jdesktop.application.Task;

public class EditUserRoles extends GPRDialog {
    private static final long serialVersionUID = 9118900309371719657L;
    JComboBox box;
    JCheckBox checkBox;
    JTextField userName;
    JLabel userNameLbl;
    JLabel roles;
    JButton save = new JButton();
    JButton close;
    String id;
    /**
     * Set only by `loadData`. `updateUser` unboxes it, so `loadData` must run before Save is
     * pressed, or unboxing a null throws a `NullPointerException`.
     */
    private Boolean isOnlyActiveAdmin;
    /**
     * Written only by `getUserDomain`, which resets it before each read, so its value always
     * belongs to the last id looked up.
     */
    static String domain = null;
    /**
     * The enabled flag of the last user looked up by `getUserDomain`. `loadData` copies it into
     * the check box straight after the call.
     */
    private static boolean status;

    /**
     * The widgets exist once construction ends, which `loadData` and the action binding rely on.
     */
    public EditUserRoles() {
        showUI();
    }

    /*
     * ===============================
     * Bussiness Actions 
     * ===============================
     */
    @Action
    public Task updateUser() {
        // The flag is unboxed here, so it must be non-null.
        if (!isOnlyActiveAdmin) {
            CommandManager cmdMgr = MostUsedBeans.getCommandManager();
            HashMap<Object, Object> commandMap = new HashMap<Object, Object>();
            commandMap.put("id", id);
            // The command receives the flag as text, "true" or "false", built by string
            // concatenation.
            commandMap.put("enable", checkBox.isSelected() + "");
            commandMap.put("role", (String) box.getSelectedItem());
            CommandTask cmdTask = cmdMgr.getCommandTask("UPDATE_USER_IN_DB", commandMap);
            // The dialog closes only after the command has run. On the admin branch below, it
            // closes at once.
            cmdTask.setPostCommandAction(new PostCommandAction() {
                @Override
                public boolean execute() {
                    close();
                    return true;
                }
            });
            // The action framework runs the returned task, which depends on the manager's
            // `CommandTask` also being a `Task`.
            return (Task) cmdTask;
        } else {
            JOptionPane.showMessageDialog(this, Messages.getMessage(150809), Messages
                    .getMessage(150198), JOptionPane.ERROR_MESSAGE);
            close();
            // Returning null means no background task starts for this click.
            return null;
        }
    }

    private void showUI() {
        setTitle(Messages.getMessage(150473));
        final JPanel pnlMainPanel = new JPanel(new BorderLayout());
        final JPanel pnlW1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlW1.add(getInnerPanel());
        pnlMainPanel.add(pnlW1, BorderLayout.CENTER);
        pnlMainPanel.add(getButtonPanel(), BorderLayout.SOUTH);
        add(pnlMainPanel);
        // A fixed 400 by 200 size holds the three form rows and the button row.
        setSize(new Dimension(400, 200));
        setResizable(false);
    }

    /*
     * ===============================
     * UI Methods 
     * ===============================
     */

    private JPanel getInnerPanel() {
        final JPanel pnlInnerPanel = new JPanel(new GridBagLayout());

        userNameLbl = new JLabel(Messages.getMessage(150252) + ":");
        userName = new JTextField(25);
        // The name is shown for reference only. `updateUser` sends the id, not this field.
        userName.setEnabled(false);
        roles = new JLabel(Messages.getMessage(150253) + ":");
        box = new JComboBox();
        checkBox = new JCheckBox();
        checkBox.setHorizontalTextPosition(SwingConstants.LEADING);
        // The grid has three rows: user name, enabled check box and role. Column 0 holds labels
        // anchored EAST, and column 1 holds fields anchored WEST, so each pair meets in the
        // middle.
        pnlInnerPanel.add(userNameLbl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(10, 5, 10, 0), 0, 0));
        pnlInnerPanel.add(userName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 7, 10, 0), 0, 0));
        pnlInnerPanel.add(new GPRLabel(Messages.getMessage(150248) + ":"), new GridBagConstraints(0, 1, 1, 1,
                0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(7, 5, 7, 0), 0, 0));
        pnlInnerPanel.add(checkBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(7, 7, 7, 0), 0, 0));

        new JPanel().setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));
        pnlInnerPanel.add(roles, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(7, 5, 5, 0), 0, 0));
        pnlInnerPanel.add(box, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(7, 7, 5, 0), 0, 0));

        GPRPanel panel = new GPRPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(pnlInnerPanel);
        return panel;
    }

    private JPanel getButtonPanel() {
        ApplicationContext ctx = Application.getInstance().getContext();
        ApplicationActionMap actionMap = ctx.getActionMap(this);
        // The action is looked up by the method name "updateUser". Because `setText` runs
        // afterwards, the localized label replaces whatever text the action put on the button.
        save.setAction(actionMap.get("updateUser"));
        close = new JButton(Messages.getMessage(150083));
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                close();
            }
        });
        // This must follow `setAction`, or the action's own text would overwrite it.
        save.setText(Messages.getMessage(150113));
        JPanel pnlButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlButtonPanel.add(save);
        pnlButtonPanel.add(close);
        return pnlButtonPanel;
    }

    /*
     * ===============================
     * Dialog Methods 
     * ===============================
     */
    @Override
    public void init() {

    }

    @Override
    public boolean loadData(Context c) {
        String name = (String) c.get("name");
        // The id is trimmed before use in every DAO call. A context without "id" throws here.
        id = ((String) c.get("id")).trim();
        isOnlyActiveAdmin = (Boolean) c.get("isOnlyActiveAdmin");
        // Called for its side effect on the static `status`. The returned domain is ignored.
        getUserDomain(id);
        checkBox.setSelected(status);

        // Items are appended without clearing the combo box, so each `loadData` call adds the full
        // role list again.
        for (String role : getAllRolesFromDB()) {
            box.addItem(role);
        }

        String s = getRole();
        // The current role is matched against the names just loaded.
        box.setSelectedItem(s);
        userName.setText(name);
        return true;
    }

    /*
     * ===============================
     * Utility Methods 
     * ===============================
     */
    private String getRole() {
        // Returns the "USER_ROLE" entity data stored for the current id.
        return (String) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("UserDao")
                .getEntityData(id, "USER_ROLE", null);
    }

    // Loads the user's domain and enabled status into the static fields
    private static String getUserDomain(String id) {
        // Expects index 0 to hold the domain and index 1 the enabled flag as text.
        final String[] arrayOfCount = (String[]) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("UserDao")
                .getEntityData(id, "USER_DOMAIN", null);
        // Both static fields are reset first, so a user with no data never keeps the previous
        // user's values.
        domain = null;
        status = false;
        if (arrayOfCount != null) {
            domain = arrayOfCount[0];
            // `parseBoolean` gives true only for "true" in any letter case. Any other text, or
            // null, gives false.
            status = Boolean.parseBoolean(arrayOfCount[1]);
        }
        return domain;
    }

    private static ArrayList<String> getAllRolesFromDB() {
        ArrayList<String> userRoles = new ArrayList<String>();
        // Returns the "USER_ROLE_NAME" column across the "UserDao" entities, cast to a raw list.
        return (ArrayList) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("UserDao")
                .getAllEntitiesColumnData("USER_ROLE_NAME", null);
    }
}

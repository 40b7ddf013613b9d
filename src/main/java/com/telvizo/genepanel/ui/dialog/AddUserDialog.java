package com.telvizo.genepanel.ui.dialog;

import com.telvizo.auth.DomainUserDetails;
import com.telvizo.auth.user.domain.DomainUsersList;
import com.telvizo.cgh.util.HeaderRenderer;
import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.utility.Messages;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

/**
 *
 * This class displays UI for the adding user to the application
 */
public class AddUserDialog extends GPRDialog {
    private static final long serialVersionUID = 924988393780498796L;
    
    private JPanel addUserPanel;
    private JPanel usersListPanel;
    private JTextField userNameSearchField;
    private DefaultTableModel userTableModel;
    private JTable domainUsersTable;
    /**
     * Result of the last populateList call. Table rows are added in this list's order, which lets
     * the mouse handler index the list with the selected table row.
     */
    private DomainUserDetails searchedUsers;
    private DomainUserDetails checkDomainUser;
    private Logger objLogger = Logger.getLogger(this.getClass().getName());
    /**
     * Card layout of switchPane; populateList shows TABLE_PANEL when rows exist and NO_USERS_PANEL
     * otherwise.
     */
    private CardLayout c = null;
    private JPanel switchPane = null;
    /**
     * Card names used both when adding the panels to switchPane and when switching between them.
     */
    static final String TABLE_PANEL = "TABLE_PANEL";
    static final String NO_USERS_PANEL = "NO_USERS_PANEL";
    
    
    AddUserDialog() {
        // Only bounds are set here; fields stay null until init calls createUI.
        setBounds(150, 250, 1000, 610);
    }
    
    @Action
    public Task doAction() {
        CommandManager cmdManager = MostUsedBeans.getCommandManager();
        HashMap<String, Object> cmdParameters = new HashMap<String, Object>();
        String domainf="";
        String domainAndUserName = getUserNameSearchField().getText();
        // Qualification happens only when the text is non-blank and does not already split into
        // exactly two parts on a backslash. Blank text skips this block and is sent unchanged.
        if(domainAndUserName != null && !domainAndUserName.trim().isEmpty() && domainAndUserName.split("\\\\").length != 2) {
        	
        	for (int i=0;i<domainUsersTable.getRowCount();i++){
        		if (domainAndUserName.equalsIgnoreCase((String) domainUsersTable.getValueAt(i, 3))){
        			domainf=(String) domainUsersTable.getValueAt(i, 1);
        			break;
        		}
        	}
        	// With no matching row, the current user's domain is used as the prefix instead.
        	if(domainf.isEmpty()) {        		
        		domainAndUserName = MostUsedBeans.getUserInfo().getDomain()+"\\"+domainAndUserName;     		
        	}
        	if(!domainf.trim().isEmpty()){
        		domainAndUserName = domainf+"\\"+domainAndUserName;
        	}
    	 	
        	String[] domainUserArray = domainAndUserName.split("\\\\");
    		
        	// Rejects a result that still has only one part, or has an empty user part after the
        	// backslash.
        	if (domainAndUserName == null || domainAndUserName.trim().isEmpty() || domainUserArray.length == 1 || domainUserArray.length == 2 && domainUserArray[1].trim().isEmpty()) {
				JOptionPane.showMessageDialog(null, Messages.getMessage(150286), Messages.getMessage(150198),
						JOptionPane.ERROR_MESSAGE);
				return null;
			}   		 
            
        }
        
        // The command receives both the final name and the search field itself.
        cmdParameters.put("text", domainAndUserName);
        cmdParameters.put("search", getUserNameSearchField());
        CommandTask task;
        task = cmdManager.getCommandTask("ADD_USER_IN_DB", cmdParameters);
        // After the command finishes, the list is reloaded with an empty search.
        task.setPostCommandAction(new PostCommandAction() {
            public boolean execute() {
                populateList("");
                return true;
            }
        });
        return (Task) task;
    }
    public void createUI(JPanel pan) {

        this.setTitle(Messages.getMessage(150256));

        this.setResizable(false);

        pan.setLayout(new BorderLayout());
        //Panel to add user..Which contains label, textfield and browse button.
        addUserPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        usersListPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        //Adding label to enter search value
        JLabel userNameLabel = new JLabel(Messages.getMessage(150256) + ":");
        
        //Creating textField to enter search value
        userNameSearchField = new JTextField();
        userNameSearchField.setPreferredSize(new Dimension(150, 25));
        userNameLabel.setDisplayedMnemonic(KeyEvent.VK_A);
        userNameLabel.setLabelFor(userNameSearchField);
        addUserPanel.add(userNameLabel);
        addUserPanel.add(userNameSearchField);

        //Creating Browse User Button
        JButton userBrowseButton = new JButton(Messages.getMessage(150259));
        userBrowseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // The check uses the untrimmed length, so text made only of spaces passes and is
                // searched as an empty string.
                if (getUserNameSearchField().getText().length() == 0) {
                    JOptionPane.showMessageDialog(null, Messages.getMessage(150286), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);

                } else {
                    populateList(getUserNameSearchField().getText().trim());
                }
            }
        });
        userBrowseButton.setMnemonic(KeyEvent.VK_F);

        //Creating Add User Button
        JButton addUserButton = new JButton();
        // The Add button is bound to the framework action "doAction" from this dialog's ActionMap,
        // so clicking it runs doAction and then its returned Task.
        ActionMap actionMap = Application.getInstance().getContext().getActionMap(this);
        addUserButton.setAction(actionMap.get("doAction"));
        addUserButton.setText(Messages.getMessage(150260));

        addUserPanel.add(userBrowseButton);
        //Show table of users

        String[] colNames = {Messages.getMessage(150251), Messages.getMessage(150230), Messages.getMessage(150252), Messages.getMessage(150290), Messages.getMessage(150291)};
        // All cells are read-only; the table only displays search results.
        userTableModel = new DefaultTableModel(colNames, 0) {
            private static final long serialVersionUID = -1786520698319648172L;

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        GridBagConstraints gridcons = new GridBagConstraints();
        gridcons.gridx = 0;
        gridcons.gridy = 0;
        gridcons.weightx = 1;
        gridcons.weighty = 1;
        gridcons.fill = GridBagConstraints.BOTH;
        gridcons.insets = new Insets(10, 10, 10, 10);

        c = new CardLayout();
        switchPane = new JPanel(c);
        switchPane.setPreferredSize(new Dimension(950, 500));

        JLabel informationLbl = new JLabel(Messages.getMessage(150289));
        informationLbl.setFont(informationLbl.getFont().deriveFont(Font.BOLD, 12.0F));
        JPanel noUserAddedPan = new JPanel(new GridBagLayout());
        noUserAddedPan.add(informationLbl);
        noUserAddedPan.setBackground(Color.white);

        domainUsersTable = new JTable(userTableModel);
        domainUsersTable.setRowSelectionAllowed(true);
        // Auto-resize is off so the minimum widths set below hold, and the scroll pane scrolls
        // sideways when the columns exceed the view.
        domainUsersTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        domainUsersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        domainUsersTable.setRowHeight(30);
        domainUsersTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Row and list share an index because populateList adds rows in list order and no
                // sorter is set on the table. Element 3 is the user name and element 1 the domain,
                // the same columns doAction searches.
                String userName = ((String[]) searchedUsers.getUserTableDetail().get(getDomainUsersTable().getSelectedRow()))[3];
                String domainName = ((String[]) searchedUsers.getUserTableDetail().get(getDomainUsersTable().getSelectedRow()))[1];
                getUserNameSearchField().setText(domainName + "\\" + userName);
            }
        });
        TableColumnModel colModel = domainUsersTable.getColumnModel();

        // Minimum widths per column are 30, 200, 200, 240 and 235.
        tableColumnModifier(colModel, 0, userTableModel
                .getColumnName(0), new LabelCellRenderer(), null, 30);

        tableColumnModifier(colModel, 1, userTableModel
                .getColumnName(1), new LabelCellRenderer(), null, 200);

        tableColumnModifier(colModel, 2, userTableModel
                .getColumnName(2), new LabelCellRenderer(), null, 200);

        tableColumnModifier(colModel, 3, userTableModel
                .getColumnName(3), new LabelCellRenderer(), null, 240);

        tableColumnModifier(colModel, 4, userTableModel
                .getColumnName(4), new LabelCellRenderer(), null, 235);

        userNameSearchField.addKeyListener( new KeyAdapter() {
        	public void keyReleased(KeyEvent e) {		
        		// Enter runs the same search as the browse button, but without the empty-text
        		// message.
        		if(e.getKeyChar() == '\n') {
        			populateList(getUserNameSearchField().getText().trim());
        		}
        	}
        });
        
        JScrollPane scrollpane_1 = new JScrollPane(domainUsersTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        JPanel scrollPanePanel = new JPanel(new GridBagLayout());
        scrollPanePanel.add(scrollpane_1, gridcons);

        //Adding Panels (noUserAddedPan & scrollPanePanel(panel with scroll bar) to the Flow of Panels with exchangable Layout
        switchPane.add(scrollPanePanel, TABLE_PANEL);
        switchPane.add(noUserAddedPan, NO_USERS_PANEL);

        //Create and keep Close Buttons
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton closeButton = new JButton();
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                close();
            }
        });
        closeButton.setText(Messages.getMessage(150083));
        addUserButton.setMnemonic(KeyEvent.VK_U);
        closeButton.setMnemonic(KeyEvent.VK_C);
        buttonPanel.add(addUserButton);
        buttonPanel.add(closeButton);
        pan.add(addUserPanel, BorderLayout.NORTH);
        pan.add(switchPane, BorderLayout.CENTER);//add Swithcheable panles
        pan.add(buttonPanel, BorderLayout.SOUTH);
        // The table is filled once at startup using an empty search string.
        populateList("");

    }

    /**
     * Sets one column's header text, the shared header renderer, the cell renderer and editor, and
     * a minimum width. Every call in this class passes a null editor.
     */
    private static void tableColumnModifier(TableColumnModel colModel,
            int columnNo, String cellValue, TableCellRenderer renderer, TableCellEditor editor, int width) {
        colModel.getColumn(columnNo).setHeaderValue(cellValue);
        colModel.getColumn(columnNo).setHeaderRenderer(new HeaderRenderer());
        colModel.getColumn(columnNo).setCellRenderer(renderer);
        colModel.getColumn(columnNo).setCellEditor(editor);
        colModel.getColumn(columnNo).setMinWidth(width);
    }

    void populateList(String searchField) {
    	
        // Text with a space is split at the first space into two trimmed parts; for example, "ab
        // cd ef" gives "ab" and "cd ef". Text without a space is passed as both arguments.
        if (searchField.contains(" ")) {
            int spaceIndex = searchField.indexOf(' ');
            this.searchedUsers = DomainUsersList.getDomainUsers(searchField.substring(0, spaceIndex).trim(), searchField.substring(spaceIndex, searchField.length()).trim());
        } else {
            this.searchedUsers = DomainUsersList.getDomainUsers(searchField, searchField);
        }
        //Get All Table Details in Entries

        Iterator entry = searchedUsers.getUserTableDetail().iterator();

        // Rows are removed from the last one down, so the remaining indices stay valid during
        // removal.
        if (userTableModel.getRowCount() != 0) {
            for (int i = userTableModel.getRowCount() - 1; i >= 0; i--) {
                userTableModel.removeRow(i);
            }
        }
        while (entry.hasNext()) {
            userTableModel.addRow((Object[]) entry.next());
        }
        //Show Users
        if (userTableModel.getRowCount() == 0) {
            // An empty result shows the no-users message card instead of an empty table.
            c.show(switchPane, NO_USERS_PANEL);
        } else {
            c.show(switchPane, TABLE_PANEL);
        }
        userTableModel.fireTableDataChanged();
    }

    public void init() {
        // Builds the whole UI into a new panel and adds that panel to the dialog.
        JPanel addUserPanelMain = new JPanel();
        createUI(addUserPanelMain);
        add(addUserPanelMain);

    }

    JPanel getUsersListPanel() {
        return usersListPanel;
    }

    JTextField getUserNameSearchField() {
        return userNameSearchField;
    }

    DefaultTableModel getUserTableModel() {
        return userTableModel;
    }

    JTable getDomainUsersTable() {
        return domainUsersTable;
    }

    DomainUserDetails getSearchedUsers() {
        return searchedUsers;
    }

    DomainUserDetails getCheckDomainUser() {
        return checkDomainUser;
    }

    public void setCheckDomainUser(DomainUserDetails checkDomainUser) {
        this.checkDomainUser = checkDomainUser;
    }

    JPanel getSwitchPane() {
        return switchPane;
    }

    Logger getObjLogger() {
        return objLogger;
    }

    /*
     * For each cell in the table decide it's Background color
     * Also To the Color of the text in certain cell...
     */
    public static class LabelCellRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object object, boolean isSelected, boolean hasFocus, int row,
                int column) {

            // Each call builds a new label inside a new panel, and that panel becomes the rendered
            // cell. The value's toString is called first, so cell values must be non-null.
            JLabel textLabel = new JLabel(object.toString());
            JPanel tblCellPnl = new JPanel();
            // Column 0 is centered on grey; the other columns are black text on white.
            if (column == 0) {
                //First column: center the text and change the background
                textLabel.setText("" + object);
                textLabel.setHorizontalAlignment(JLabel.CENTER);
                tblCellPnl.setBackground(new Color(200, 200, 200));
            } else {
                textLabel.setText("" + object);
                textLabel.setForeground(Color.black);
                tblCellPnl.setBackground(Color.white);
            }
            // Selection overrides both cases with white text on dark blue.
            if (isSelected) {
                tblCellPnl.setBackground(new Color(0, 0, 130));
                textLabel.setForeground(Color.WHITE);
            }
            tblCellPnl.add(textLabel);
            return tblCellPnl;

        }
    }
}

/*
 * Shows and manages distributed common storage locations. init reads the current storage path and
 * every CommonStorage through the CommonStorageDao, sorts them, and lays out the current path, a
 * table with one row per storage and an add button. Choosing a row's radio button, once confirmed,
 * runs a command that makes that storage current. The add button's Swing Application Framework
 * action returns a command task for a chosen folder. Both tasks call refresh when done, which
 * rebuilds the whole panel unless it is dirty, and a background thread fills sizes and free space
 * into the table.
 */
package com.telvizo.genepanel.ui.view;

import com.telvizo.auth.utility.AuthUtility;
import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.framework.component.IOldNewValuesValidate;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.CommonStorage;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.ui.dialog.GPRFileChooserDialog;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.sun.security.auth.module.NTSystem;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.AbstractCellEditor;
import javax.swing.ActionMap;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

/**
 * The class to manage the Distributed Common Storage settings
 *
 */
public class DistributedCommonStoragePanel extends TabPanel implements IOldNewValuesValidate {
	/** Factory instantiation creates the bean instances and injects bean references */
	private IGPRFactory instance = MostUsedBeans.getIgprFactoryInstance();
	private static final long serialVersionUID = -7395252110534731309L;
	/**
	 * Shown after the current-path label text; it stays empty until init reads it from the DAO.
	 */
	private String currentCommonStorage = "";
	/**
	 * Loaded and sorted by init; it supplies the table rows and the duplicate check in
	 * addNewCommonStorageAction.
	 */
	private List<CommonStorage> list;
	private IGPREntityDao dao;
	/**
	 * Recreated on every init; the size thread and the radio button editor read this field, so
	 * they act on whichever table it holds when they run.
	 */
	private JTable table;
	/**
	 * Set false by init when checkAdminAccess fails, which disables the add button built in
	 * getSubmitPanel.
	 */
	private boolean enableAddNewCSButton = Boolean.TRUE;
	/**
	 * The Simple Constructor
	 * @param name
	 * @param title
	 * @param description
	 */
	public DistributedCommonStoragePanel(String name, String title, String description) {
		super(name, title, description);
		// The DAO is looked up by bean name once and reused by every init.
		dao = instance.getGPREntityDao("CommonStorageDao");
	}

	public void init() {
		if(!checkAdminAccess()){
			enableAddNewCSButton = Boolean.FALSE;
		}
		// Read before the layout is built, because getDefAndCurrentCSPanel puts this value into
		// its label.
		currentCommonStorage = (String) dao.getEntityData(null, "SELECT_CURRENT_COMMON_STORAGE", null);
		// Collections.sort uses CommonStorage's natural order and needs a mutable list; the table
		// rows follow this order.
		list = (List<CommonStorage>) dao.getAllEntities();
		Collections.sort(list);
		setLayout(new GridBagLayout());
		this.add(SureCallViewUtils.createDescriptionBoxes("" + Messages.getMessage(152187), null), new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 7, 6, 7), 5, 0));
		this.add(createCommonStorageSettingPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 7, 7, 7), 0, 0));
		// Started only after the table exists, because the size thread reads the table field;
		// updateUI then re-applies the look and feel to the new table.
		updateCommonStorageSize();
		table.updateUI();
	}

	/**
	 * Creates the common storage settings panel
	 * @return GPRPanel
	 */
	private GPRPanel createCommonStorageSettingPanel() {
		GPRPanel panel = new GPRPanel(new GridBagLayout());
		// Rows are the current-path header, the storage table and the add button; the table and
		// button rows both have weighty 1 and share the extra height.
		panel.add(getDefAndCurrentCSPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(getcommonStorageTablePanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(getSubmitPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		return panel;
	}

	/**
	 * Creates the default and current storage panel which displays the current and default storage path in UI
	 * @return GPRPanel
	 */
	private GPRPanel getDefAndCurrentCSPanel(){
		GPRPanel panel = new GPRPanel(new GridBagLayout());

		 JTextPane dcLabel = new JTextPane();
         dcLabel.setContentType("text/html");
         dcLabel.setText(Messages.getMessage(152355));
         dcLabel.setEditable(false);
         JLabel currentPathLabel = new JLabel(" " + Messages.getMessage(152189) + " " + currentCommonStorage);
		 currentPathLabel.setFont(new Font(currentPathLabel.getFont().getName(), Font.PLAIN, 16));
		 currentPathLabel.setPreferredSize(new Dimension(currentPathLabel.getWidth(), 50));
         // Both components share one grid cell. The text pane is anchored north with a 65-pixel
         // bottom inset, and the path label is anchored south with a preferred height of 50, so
         // the label shows beneath the text.
         panel.add(dcLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 65, 5), 0, 0));
		 panel.add(currentPathLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		return panel;
	}

	/**
	 * Creates the common storage table panel which lists all common storages
	 * @return GPRPanel
	 */
	private GPRPanel getcommonStorageTablePanel() {
		GPRPanel panel = new GPRPanel(new GridBagLayout());
		String selectHeader = ColumnNames.SELECT.toString();
		// Column identifiers are the ColumnNames values, whose toString gives the header text, so
		// getColumn(selectHeader) finds the Select column. Each row's values must follow the enum
		// order, because other code reads cells by ordinal.
		DefaultTableModel model = new DefaultTableModel(getTableData(list), ColumnNames.values());
		table = new JTable(model) {

			private static final long serialVersionUID = 3292883210914669185L;
			@Override
			public boolean isCellEditable(int row, int column) {
				// Only the Select column can be edited, so the radio button editor is the only way
				// to change a row from the table.
				return column == 0; 
			}
		};
		table.setFillsViewportHeight(true);
		table.getColumn(selectHeader).setMaxWidth(50);
		table.getColumn(selectHeader).setCellRenderer(new RadioButtonCellEditorRenderer());
		table.getColumn(selectHeader).setCellEditor(new RadioButtonCellEditorRenderer());
		table.getTableHeader().setReorderingAllowed(false);
		// JIDE's AutoFilterTableHeader replaces the default header to add per-column filtering;
		// its font is made bold.
		AutoFilterTableHeader header = new AutoFilterTableHeader(table);
		header.setFont(header.getFont().deriveFont(Font.BOLD));
		table.setTableHeader(header);
		// The raw 11 and 1 are GridBagConstraints.NORTH and BOTH, so the scroll pane fills the
		// panel.
		panel.add(new JScrollPane(table), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 11, 1, new Insets(0, 0, 0, 0), 0, 0));
		panel.setOpaque(true);

		return panel;
	}

    public GPRPanel getSubmitPanel() {
        GPRPanel submitPanel = new GPRPanel(new GridBagLayout());
        GPRButton addNewCommonStorageBtn = new GPRButton();
        // Looks up this panel's @Action method addNewCommonStorageAction by name, so the key must
        // match that method name.
        ActionMap localActionMap = Application.getInstance().getContext().getActionMap(this);
        addNewCommonStorageBtn.setAction(localActionMap.get("addNewCommonStorageAction"));
        // The text is set after setAction, replacing any text the action supplied.
        addNewCommonStorageBtn.setText(Messages.getMessage(152200));
        addNewCommonStorageBtn.setEnabled(enableAddNewCSButton);
        submitPanel.add(addNewCommonStorageBtn, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        return submitPanel;
    }

	/**
	 * Gets the data for a given table from an ArrayList
	 * @param List<CommonStorage>
	 * @return Object[][]
	 */
	private Object[][] getTableData(List<CommonStorage> list){
		// Each CommonStorage becomes one row from its toList values; e.g. three storages give a
		// 3-row array, each row as long as that storage's toList result.
		return  list.stream().map(
				  new Function<CommonStorage, Object[]>() {
			          @Override
			          public Object[] apply(CommonStorage commonStorage) {
			              return commonStorage.toList().toArray();
			          }}).collect(Collectors.toList()).toArray(new Object[list.size()][]);
	}

	/**
	 * Updates the size of common storage
	 *
	 */
	public void updateCommonStorageSize() {
		// Runs on a new thread so walking storage folders does not block the caller; rows are read
		// and updated in order through the table model.
		new Thread(new Runnable() {
			@Override
			public void run() {

				TableModel tableModel = table.getModel();
				int rowCount = tableModel.getRowCount();
				for(int row = 0 ; row < rowCount; row++) {
					// PATH is tried first. LOCALPATH is used only when PATH does not exist and the
					// row's host equals the local host name, ignoring case. A row for another
					// machine whose shared path is unreachable is skipped.
					String path = tableModel.getValueAt(row, ColumnNames.PATH.ordinal()).toString();
					File file = new File(path);
					if (!file.exists() && tableModel.getValueAt(row, ColumnNames.HOST.ordinal()).toString().equalsIgnoreCase(PipelineUtil.getLocalHostName())) {
						String localPath = tableModel.getValueAt(row, ColumnNames.LOCALPATH.ordinal()).toString();
						file = new File(localPath);
					}
					// When no tried path exists, the SIZE and SPACE cells keep the values that
					// came from CommonStorage.toList.
					if(file.exists()) {
						tableModel.setValueAt(getSize(file, "FOLDER_SIZE"), row, ColumnNames.SIZE.ordinal());
						tableModel.setValueAt(getSize(file, "FREE_SPACE"), row, ColumnNames.SPACE.ordinal());
					}
				}
			}
		}).start();
	}

	/**
	 * Gets folder or free size of given path
	 * @param File (file)
	 * @param type
	 * @return
	 */
	public String getSize(File file, String type) {
		final List<String> units = Arrays.asList("B", "KB", "MB", "GB", "TB");
		final double decimals = 2;
		long actualSize = 0;
		// An unrecognised type leaves actualSize at 0, which returns "0 B".
		switch (type) {
		case "FOLDER_SIZE":
			actualSize = calculatefolderSize(file);
			break;
		case "FREE_SPACE":
			actualSize = file.getFreeSpace();
			break;
		case "DISK_SIZE":
			actualSize = file.getTotalSpace();
			break;
		default:
			break;
		}
		// Zero returns early because Math.log(0) is negative infinity and would give no usable
		// unit index.
		if (actualSize == 0) {
			return "0 B";
		}
		// unitIndex is the base-1024 exponent. For 1572864 bytes the log ratio is about 2.06,
		// giving index 2 (MB). Dividing by 1024^2 gives 1.5, times 100 rounds to 150, and 150 /
		// 100.0 prints "1.5 MB". For 500 bytes, index 0 gives "500.0 B".
		final int unitIndex = (int) Math.floor(Math.log(actualSize) / Math.log(1024));
		double power = Math.pow(10, decimals);
		// The rounded value goes back into the long as a whole number of hundredths, which the
		// double division below turns into two decimals.
		actualSize = Math.round(actualSize / Math.pow(1024, unitIndex) * power);
		return actualSize / power + " " + units.get(unitIndex);
	}

	/**
	 * Calculates the folder size deeply
	 * @param File(folder)
	 * @return
	 */
	public long calculatefolderSize(File folder) {
		long length = 0;
		// listFiles returns null for a non-directory or an I/O error, which counts as 0 bytes;
		// subdirectories are added by recursion, so the total covers the whole tree.
		if (folder.listFiles() != null) {
			for (File file : folder.listFiles()) {
					if (file.isFile())
					length += file.length();
				else
					length += calculatefolderSize(file);
			}
		}
		return length;
	}

    /**
     * Sets the new common storage path.
     *
     * @return addNewCommonStorageTask CommandTask object
     */
    @Action
    public Task addNewCommonStorageAction() {
        // The chooser is keyed by this class name, allows one directory only and starts at
        // user.home.
        GPRFileChooserDialog inputFileChooser = new GPRFileChooserDialog(DistributedCommonStoragePanel.class.getName());
        inputFileChooser.setDialogTitle(Messages.getMessage(152192));
        inputFileChooser.setApproveButtonText(Messages.getMessage(150071));
        inputFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        inputFileChooser.setMultiSelectionEnabled(false);
        inputFileChooser.setSelectedFile(new File(System.getProperty("user.home")));
        int showOpenDialog = inputFileChooser.showOpenDialog(MainApp.mainFrame);
        // Returning null, whether on cancel, a duplicate or a missing folder, leaves no task to
        // run.
        if (showOpenDialog == JFileChooser.APPROVE_OPTION ) {
        	String newCommonStoragePath = inputFileChooser.getSelectedFile().getAbsolutePath();
        	File file = new File(newCommonStoragePath);
        	if (file.exists()) {
                // A folder is a duplicate when it equals, ignoring case, the network path or local
                // path of any loaded storage. A path differing from an existing one only in letter
                // case is rejected.
                for (CommonStorage commonStorage : list) {
					if (commonStorage.getNetworkPath().equalsIgnoreCase(newCommonStoragePath) ||
                			commonStorage.getLocalPath().equalsIgnoreCase(newCommonStoragePath)) {
                		JOptionPane.showMessageDialog(null, Messages.getMessage(152194));
						return null;
					}
                }
                HashMap<String, String> params = new HashMap<String,String>();
                params.put("NEW_COMMONSTORAGE_PATH", newCommonStoragePath);
        		// The command receives the path under NEW_COMMONSTORAGE_PATH, and its post action
        		// rebuilds the panel so the new storage appears.
        		CommandTask addNewCommonStorageTask = MostUsedBeans.getCommandManager().getCommandTask("addNewCommonStorageTask", params);
        		addNewCommonStorageTask.setPostCommandAction(new PostCommandAction() {

    				@Override
    				public boolean execute() {
    					refresh();
    					return true;
    				}
    			});
				// Returned as a Task so the framework's @Action handling runs it, rather than
				// executing it here.
				return (Task) addNewCommonStorageTask;
        	}
        	else {
        		JOptionPane.showMessageDialog(null, Messages.getMessage(152195));
        	}
		}
		return null;
	}
	
	/**
	 * Sets the current common storage task to commandManager
	 * @param commonStoragePath
	 * @param commonStorageLocalPath
	 */
	public void setCurrentCommonStorageTask(String commonStoragePath, String commonStorageLocalPath) {
		// Unlike addNewCommonStorageAction, this executes the command itself. Only the shared path
		// goes into the command; both paths are stored as DISTRIBUTED_COMMON_STORAGE properties
		// after execute returns.
		HashMap<String, String> params = new HashMap<String,String>();
		params.put("CURRENT_COMMONSTORAGE_PATH", commonStoragePath);
		CommandTask setCurrentCommonStorageTask = MostUsedBeans.getCommandManager().getCommandTask("setCurrentCommonStorageTask", params);
		setCurrentCommonStorageTask.setPostCommandAction(new PostCommandAction() {

            @Override
            public boolean execute() {
                refresh();
                return true;
            }
        });
		setCurrentCommonStorageTask.execute();
  		PipelineUtil.setProperty("DISTRIBUTED_COMMON_STORAGE", commonStoragePath, false);
  		PipelineUtil.setProperty("DISTRIBUTED_COMMON_STORAGE_LOCAL", commonStorageLocalPath, false);
	}

	@Override
	public void refresh() {
		// A dirty panel is left as it is. Otherwise every child is removed and init reloads the
		// data and rebuilds the layout, so the add button, the table and its editors are all new
		// instances.
		if(!isDirty()){
			this.removeAll();
			init();
		}
	}
	@Override
	public void callSaveOnDirty() {
		// setNewValues does nothing here, so the outcome rests on isPageDirty alone: a dirty page
		// shows an error dialog, otherwise the dirty flag is cleared.
		setNewValues();
		if(isPageDirty()){
			JOptionPane.showMessageDialog(MainApp.mainFrame, Messages.getMessage(150761), Messages.getMessage(150198),
					JOptionPane.ERROR_MESSAGE);
		}
		else{
			setDirty(false);
		}
	}
	/**
	 * These stubs satisfy IOldNewValuesValidate; getValues returns null.
	 */
	public void setOldvalues() { /* Does Nothing */}
	public void setNewValues() { /* Does Nothing */}
	public Map<String, String[]> getValues() {
		return null;
	}
	
	/**
	 * Checks if logged in user is having administration access
	 * @return 
	 */
	private boolean checkAdminAccess() {
		// Either macOS check grants access at once. Elsewhere, one of the current Windows user's
		// group IDs from NTSystem must equal the fixed SID below.
		if(AuthUtility.isMacOS) {
			return Boolean.TRUE;
		}
		if (AuthUtility.isMac()) {
			return Boolean.TRUE;
		}
		final NTSystem ntSystem = new NTSystem();
		final String[] groupIds = ntSystem.getGroupIDs();
		for (String groupId : groupIds) {
			if (groupId.equals("S-1-5-32-544")) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}
	
	/**
	 * Ordinals serve as the table's column indexes and toString as header text, so reordering the
	 * constants changes which cell each ordinal lookup reads.
	 */
	public enum ColumnNames  {
        SELECT ("Select"),
        PATH ("Shared Common Storage Path"),
        HOST ("Machine/Host name"),
        LOCALPATH ("Local Common Storage Path"),
        SIZE ("Common Storage Size"),
        SPACE ("Free Disk Space");

        private final String identifier;

        ColumnNames(final String parent) {
            this.identifier = parent;
        }

        @Override
        public String toString() {
            return identifier;
        }
    }
	
	/**
	 * One JRadioButton serves every cell: it is set from the cell value before being returned, so
	 * only cells holding Boolean.TRUE show as selected.
	 */
	public class RadioButtonCellEditorRenderer extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener{
        private static final long serialVersionUID = -6959908431192341421L;
		
        private JRadioButton radioButton;

        public RadioButtonCellEditorRenderer() {
            super();
            radioButton = new JRadioButton();
            radioButton.addActionListener(this);
            radioButton.setOpaque(false);
        }
       
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            radioButton.setSelected(Boolean.TRUE.equals(value));
            return radioButton;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,int row, int column) {
            radioButton.setSelected(Boolean.TRUE.equals(value));
            return radioButton;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
			// 0 is YES_OPTION. On yes, the selected row's shared and local paths are read. If
			// either folder exists, that row becomes current; otherwise an error is shown and
			// refresh rebuilds the table, undoing the click. On no, refresh likewise reverts it.
			int showConfirmDialog = JOptionPane.showConfirmDialog(null,
					Messages.getMessage(152191), Messages.getMessage(152190), JOptionPane.YES_NO_OPTION);
			if (showConfirmDialog == 0) {
				String newCurrentCommonStorage = (String) table.getValueAt(table.getSelectedRow(),
						ColumnNames.PATH.ordinal());
				String newCurrentLocalCommonStorage = (String) table.getValueAt(table.getSelectedRow(),
						ColumnNames.LOCALPATH.ordinal());
				File folder = new File(newCurrentCommonStorage);
				File localFolder = new File(newCurrentLocalCommonStorage);
				if (folder.exists() || localFolder.exists()) {
					setCurrentCommonStorageTask(newCurrentCommonStorage, newCurrentLocalCommonStorage);
				} else {
					JOptionPane.showMessageDialog(null, Messages.getMessage(152481));
					refresh();
				}
			} else {
				refresh();
			}
			// Sizes are recomputed and editing stopped after either branch; getCellEditorValue
			// then passes the button's selected state back to the model.
			updateCommonStorageSize();
            stopCellEditing();
        }

        @Override
        public Object getCellEditorValue() {
            return radioButton.isSelected();
        }
    }
	
}

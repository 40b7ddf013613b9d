/*
 * Shows one design in two tabs: a read-only properties table and a paged, filterable view of the
 * design's track files. Each refresh variant swaps the `design` field, clears the component and
 * calls init, which rebuilds both tabs from the DAO. In the tracks tab, choosing a combo entry
 * loads that track's file into the table and builds a new pagination bar around it. Page size
 * comes from the static PAGE_ROW_COUNT. That value is measured once from the scroll pane height
 * and shared by every instance, so loading waits until the first resize has set it. The tracks tab
 * is only selectable while the stored design status allows it.
 */
package com.telvizo.genepanel.ui.treeNodeSplitPane;

import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRScrollPane;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.framework.component.IRightPaneLeftPaneContainer;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.ui.dividerPane.AbstractRightComponent;
import com.telvizo.genepanel.ui.tables.DesignPanelPaginationBar;
import com.telvizo.genepanel.ui.tables.FileTableModel;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.utils.DesignUtil;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.paging.PageNavigationBar;
import com.jidesoft.paging.PageNavigationSupport;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.chain.Context;

import scala.actors.threadpool.Arrays;

@Deprecated
public class GPRDesignDisplayView extends AbstractRightComponent {
	public PageNavigationBar getPageNavigationBar() {
		return pageNavigationBar;
	}

	public void setPageNavigationBar(PageNavigationBar pageNavigationBar) {
		this.pageNavigationBar = pageNavigationBar;
	}

	private static final long serialVersionUID = 32895427549032320L;
	private JideTabbedPane tabbedPane;
	private GPRDesign design;
	/**
	 * Null until a track is loaded, so the first navigation panel is built empty; each track
	 * selection replaces it with a bar bound to the new model.
	 */
	PageNavigationBar pageNavigationBar = null;
	/**
	 * Recreated by every getTracksTablePanel call; addPageNavigationPanel appends to whichever
	 * instance is current.
	 */
	GPRPanel mainPanel;
	/**
	 * A new panel is created on every getPagenavigationpanel call, so resetPageNavigationPanel
	 * only empties the most recent one.
	 */
	GPRPanel pagenavigationPanel;
	/**
	 * Created per tracks tab; showDeatilsOf replaces its model and header for each selected track.
	 */
	protected SortableTable table;

	private final String STR_CHROMOSOME = Messages.getMessage(150563);
	private final String STR_START = Messages.getMessage(150406);
	private final String STR_STOP = Messages.getMessage(150407);
	private final String STR_NAME = Messages.getMessage(150408);
	private final String STR_SCORE = Messages.getMessage(150409);
	private final String STR_STRAND = Messages.getMessage(150410);

	/**
	 * Column order handed to FileTableModel, so it must match the field order of the track files.
	 */
	String[] columnNames = { STR_CHROMOSOME, STR_START, STR_STOP, STR_NAME, STR_SCORE, STR_STRAND };
	FileTableModel fileTableModel;
	int previousPosition = -1;

	public void loadData() {

	}

	/**
	 * Dirty state lives in the Spring bean "design", not in this view, so it is shared with
	 * whatever else uses that bean.
	 */
	public static boolean isbPageDirty() {
		return ((IRightPaneLeftPaneContainer) (MainApp.getSpringAppContext().getBean("design"))).isbPageDirty();
	}

	public static void setbPageDirty(boolean bPageDirty) {
		((IRightPaneLeftPaneContainer) (MainApp.getSpringAppContext().getBean("design"))).setbPageDirty(bPageDirty);
	}

	protected String getFilePath() {
		return design.getSavedDesignFilePath();
	}

	private GPRPanel getTracksTablePanel() {
		mainPanel = new GPRPanel(new GridBagLayout());

		table = new SortableTable();
		table.setMultiColumnSortable(true);
		table.setAutoResort(true);
		table.getTableHeader().setReorderingAllowed(false);

		GPRLabel lblLabel = new GPRLabel(Messages.getMessage(151133));
		final JComboBox jComboBox = new JComboBox();
		// DESELECTED only restores the header renderer; the track is loaded on SELECTED.
		jComboBox.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				String trackName;
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					SureCallViewUtils.setHeaderRendererForTable(table, true);
				}
				if (e.getStateChange() == ItemEvent.SELECTED) {
					JComboBox comboBox = (JComboBox) e.getSource();
					trackName = comboBox.getSelectedItem().toString();

					// With no page size known yet nothing is loaded; the resize listener
					// re-selects the track once the size is measured.
					if (PAGE_ROW_COUNT == 0) {
						;
					} else {
						String trackFilePath;
						// A null path means the track has zero rows and showDeatilsOf left the
						// table untouched, so no pagination work is done.
						if ((trackFilePath = showDeatilsOf(trackName)) != null) {
							;
						} else {
							// no file path found do nothing
							return;
						}
						// Order matters: showDeatilsOf has already set the table model, the bar is
						// built on that model, and only then can the PageNavigationSupport wrapper
						// be found inside the table's model chain.
						resetPageNavigationPanel();// reset
						setPageNavigationBar(new DesignPanelPaginationBar(table, fileTableModel));
						PageNavigationSupport pageNavigationSupport = (PageNavigationSupport) TableModelWrapperUtils
								.getActualTableModel(table.getModel(), PageNavigationSupport.class);
						addPageNavigationPanel();// add new Navigator bar panel
						// set page size
						pageNavigationSupport.setPageSize(PAGE_ROW_COUNT);
						// highlight record
						hightlightTableRow();
					}
					SureCallViewUtils.setHeaderRendererForTable(table, true);
				}
			}
		});
		GPRScrollPane tableScrollPane = new GPRScrollPane(table);
		// Selecting the same item again fires no event, so the selection is cleared to -1 first;
		// the track picked before the first sizing is then loaded with the measured page size.
		tableScrollPane.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				boolean firstSizing = PAGE_ROW_COUNT == 0;
				setTableRowCount(e.getComponent());
				// load the track that was selected before the page size was known
				Object selectedTrack = jComboBox.getSelectedItem();
				if (firstSizing && PAGE_ROW_COUNT != 0 && selectedTrack != null) {
					jComboBox.setSelectedIndex(-1);
					jComboBox.setSelectedItem(selectedTrack);
				}
			}
		});

		// Track controls are shown only when the storage directory exists and can be listed
		// (File.list returns null otherwise); otherwise a single message label replaces them. With
		// no design, the tab stays empty.
		String tmpDirPath = PipelineUtil.getProperty("COMMON_STORAGE_DIR");
		if (design != null) {
			if (new File(tmpDirPath).exists() && new File(tmpDirPath).list() != null) {

				// fill the combo box with the tracks that have rows
				String[] trackNames = design.getTrackNames();
				if (trackNames != null && trackNames.length > (0)) {
					for (String trackName : trackNames) {
						int rowCount = getTrackFileRowCount(trackName);
						if (rowCount != (0)) {
							jComboBox.addItem(trackName);
						}
					}
				}

				mainPanel.add(lblLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				/* fill */GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 1, 1));
				mainPanel.add(jComboBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				/* fill */GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 1, 1));
				mainPanel.add(tableScrollPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				/* fill */GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 1, 1));
				// A gridwidth and gridheight of 0 equal GridBagConstraints.REMAINDER, so the bar
				// takes the rest of row 2.
				mainPanel.add(
						getPagenavigationpanel(), // Jide pagination bar
						new GridBagConstraints(0, 2, 0, 0, 0.0, 0.0, GridBagConstraints.WEST,
						/* fill */GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
			} else {
				GPRLabel lblLabel1 = new GPRLabel(Messages.getMessage(151091));
				mainPanel.add(lblLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				/* fill */GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 1, 1));
			}
		}

		return mainPanel;
	}

	/**
	 * Static and shared by all instances; 0 means the page size has not been measured yet.
	 */
	public static int PAGE_ROW_COUNT;

	/**
	 * Returns the track's file path after installing a filterable model and auto-filter header on
	 * the table, or null without touching the table when the row count is 0.
	 */
	public String showDeatilsOf(String trackName) {
		// get the row count and the file path of the track
		int fileRowCount = getTrackFileRowCount(trackName);
		String trackFilePath = DesignUtil.getPathForDesignColumnFile(design.getDesignID(), trackName);

		if (fileRowCount > 0) {
			fileTableModel = new FileTableModel(trackFilePath, fileRowCount, PAGE_ROW_COUNT, columnNames);
			FilterableTableModel filterTableModel = new FilterableTableModel(fileTableModel) {
				private static final long serialVersionUID = 1L;

				// Drops one "" entry from the values offered in a column's filter list, so blank
				// cells do not show up as a choice.
				public Object[] getPossibleValues(int column, Comparator comparator) {
					// return possible values with "" removed
					List list = new ArrayList(Arrays.asList(super.getPossibleValues(column, comparator)));
					if (list.contains("")) {
						list.remove(list.indexOf(""));
					}
					return list.toArray();
				}
			};
			table.setModel(filterTableModel);

			AutoFilterTableHeader header = new AutoFilterTableHeader(table);
			// Sorting is switched off on the paged file view; filtering goes through the
			// auto-filter header.
			table.setSortable(false);
			header.setAllowMultipleValues(true);
			header.setShowFilterIcon(true);
			header.setAutoFilterEnabled(true);
			header.setUseNativeHeaderRenderer(true);
			header.setShowFilterNameAsToolTip(true);
			table.setTableHeader(header);

			fileTableModel.fireTableDataChanged();
			return trackFilePath;
		} else {
			return null;
		}

	}

	/**
	 * Looks up the row count in the ROW_COUNT_MAP fetched from the DAO on every call, matching on
	 * the track name's last "_" segment, case-insensitive. Example: track "x_Regions" with key
	 * "Regions" matches because "regions" contains "regions". For a key "Covered_Probes", either
	 * "covered" or "probes" contained in that segment is enough. The first match in HashMap
	 * iteration order wins, its String value is parsed, and 0 is returned when nothing matches.
	 */
	private int getTrackFileRowCount(String trackName) {
		int trackFileRowCount = 0;
		// check if the trackName matches a map key or not
		HashMap hmap;

		hmap = (HashMap) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("DesignDao")
				.getEntityData(design.getDesignID(), "ROW_COUNT_MAP", null);

		Set<String> mapKeySet = hmap.keySet();
		for (Iterator<String> iterator = mapKeySet.iterator(); iterator.hasNext();) {
			String name = iterator.next();
			String[] trackNameArr = trackName.split("_");

			if (name.contains("_")) {
				String[] nameStringSplit = name.split("_");
				if (trackNameArr[trackNameArr.length - 1].toLowerCase().contains(nameStringSplit[0].toLowerCase())) {
					return Integer.parseInt((String) hmap.get(name));
				} else if (trackNameArr[trackNameArr.length - 1].toLowerCase()
						.contains(nameStringSplit[nameStringSplit.length - 1].toLowerCase())) {
					return Integer.parseInt((String) hmap.get(name));
				}
			}
			if (trackNameArr[trackNameArr.length - 1].toLowerCase().contains(name.toLowerCase())) {
				return Integer.parseInt((String) hmap.get(name));
			}
		}
		// if found return the value for that key
		// else return 0
		return trackFileRowCount;
	}

	/**
	 * Builds a fresh holder panel and styles the current bar before adding it; with no bar yet,
	 * the panel is returned empty.
	 */
	private GPRPanel getPagenavigationpanel() {
		pagenavigationPanel = new GPRPanel(new GridBagLayout());
		if (getPageNavigationBar() != null) {
			getPageNavigationBar().setOpaque(true);
			getPageNavigationBar().setBackground(new Color(228, 232, 237));
			getPageNavigationBar().getNavigationField().setType(1);
			pagenavigationPanel.add(getPageNavigationBar());
		}
		return pagenavigationPanel;
	}

	void resetPageNavigationPanel() {
		pagenavigationPanel.removeAll();
	}

	/**
	 * The layout changes after the panel is already showing, so revalidate and repaint are needed
	 * for the new bar to appear.
	 */
	void addPageNavigationPanel() {
		mainPanel.add(
				getPagenavigationpanel(), // Jide pagination bar
				new GridBagConstraints(0, 2, 0, 0, 0.0, 0.0, GridBagConstraints.WEST,
				/* fill */GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
		mainPanel.revalidate();
		mainPanel.repaint();
	}

	// sets the page size once from the visible height of the given component
	void setTableRowCount(Component component) {
		if (PAGE_ROW_COUNT == 0) {
			int tableVisibleCount = component.getHeight() / table.getRowHeight();
			PAGE_ROW_COUNT = tableVisibleCount - 1;

			PageNavigationSupport pageNavigationSupport = (PageNavigationSupport) TableModelWrapperUtils
					.getActualTableModel(table.getModel(), PageNavigationSupport.class);
			if (pageNavigationSupport != null) {
				pageNavigationSupport.setPageSize(PAGE_ROW_COUNT);
			}

		}
		// highlight first row
		if (table != null && table.getRowCount() != 0) {
			table.setRowSelectionInterval(0, 0);
		}

	}

	/**
	 * Builds a 7-row name/value table from the design and its DAO attributes. Missing attributes
	 * fall back to " - ", "Import Successful" or "false".
	 */
	private GPRPanel getPropertiesPanel() {
		GPRPanel panel = null;
		Object[][] data = null;
		String[] columnNames = null;
		panel = new GPRPanel(new GridBagLayout());

		if (design != null) {
			IGPREntityDao igprEntityDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("DesignDao");
			String owner_name = (String) igprEntityDao.getEntityData(design.getOwnerID(), "OWNER_NAME", null);

			columnNames = new String[] { Messages.getMessage(150348), Messages.getMessage(150349) };

			// get file path
			String path = null;
			path = getFilePath();
			if (path == null) {
				path = " - ";
			} else {
				// Keeps only the file name without its extension, e.g. ".../designs/panel_a.bed"
				// becomes "panel_a".
				path = path.substring(path.lastIndexOf(File.separator) + 1, path.lastIndexOf("."));
			}

			GPRDesign gprDesign = (GPRDesign) igprEntityDao.getEntityByID(design.getDesignID());
			HashMap hashMap = gprDesign.getEntityAttributes();

			String designID = " - ";
			if (hashMap.containsKey("DESIGN_ID")) {
				designID = hashMap.get("DESIGN_ID").toString();
			}

			String designStatus = "Import Successful";
			if (hashMap.containsKey("DESIGN_STATUS")) {
				designStatus = hashMap.get("DESIGN_STATUS").toString();
			}

			String isMolecularBarcode = "false";// default value false
			if (hashMap.containsKey("IS_MOLECULARBARCODE_DESIGN")) {
				isMolecularBarcode = hashMap.get("IS_MOLECULARBARCODE_DESIGN").toString();
			}

			// Type 0 and type 2 get their own labels; any other value keeps the default label.
			String designType = Messages.getMessage(150194);
			if (design.getDesignType() == 0) {
				designType = Messages.getMessage(150195);
			} else if (design.getDesignType() == 2) {
				designType = Messages.getMessage(151749);
			}
			// Row indexes are relied on elsewhere: row 0 holds the design name read by
			// ButtonEditor, and row 6 holds the status that carries the button.
			data = new Object[][] { { Messages.getMessage(150350), design.getDesignName() }, { Messages.getMessage(150829), designID }, { Messages.getMessage(150351), designType }, { Messages.getMessage(151831), isMolecularBarcode }, { Messages.getMessage(150352), owner_name }, { Messages.getMessage(150849), path }, { Messages.getMessage(151124), designStatus } };

			JTable tablePropTab = new JTable(new DefaultTableModel(data, columnNames) {
				private static final long serialVersionUID = 1L;

				// Only the status value cell is editable, so clicking its button can reach the
				// ButtonEditor.
				@Override
				public boolean isCellEditable(int row, int column) {
					if (row == 6 && column == 1) {
						return true;
					} else {
						return false;
					}
				}

				// The editor wraps a JCheckBox, so finishing an edit returns a Boolean; in that
				// case the status text is written back unchanged.
				@Override
				public void setValueAt(Object value, int row, int column) {
					// keep the current status text when the editor hands back a Boolean
					if (value != null && value instanceof Boolean && row == 6 && column == 1) {
						super.setValueAt(this.getValueAt(6, 1), row, column);
					} else {
						super.setValueAt(value, row, column);
					}
					this.fireTableRowsUpdated(row, column);
				}
			});
			// Tall rows leave room for the button drawn beside the status text.
			tablePropTab.setRowHeight(38);

			tablePropTab.getColumn(columnNames[1]).setCellRenderer(new ButtonRenderer());
			tablePropTab.getColumn(columnNames[1]).setCellEditor(new ButtonEditor(new JCheckBox()));

			SureCallViewUtils.setHeaderRendererForTable(tablePropTab, true);
			GPRScrollPane scrollPane = new GPRScrollPane(tablePropTab);
			panel.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, /* fill */
			GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		}

		return panel;
	}

	/**
	 * The properties tab goes in at index 0 and tracks at index 1; JideTabbedPaneCustom checks
	 * index 1.
	 */
	public void init() {
		setbPageDirty(false);// reset dirty state
		tabbedPane = new JideTabbedPaneCustom();
		tabbedPane.add(Messages.getMessage(150346), getPropertiesPanel());
		tabbedPane.add(Messages.getMessage(150347), getTracksTablePanel());
		setLayout(new GridBagLayout());
		add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
		/* fill */GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
		setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.gray));
		setVisible(true);
	}

	/**
	 * Reads the status from the DAO on every call rather than from the properties table.
	 */
	String getDesignStatus() {
		if (design == null) {
			return null;
		}
		String designStatus = (String) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("DesignDao")
				.getEntityData(design.getDesignID(), "DESIGN_STATUS", null);
		return designStatus;
	}

	/**
	 * Rebuilds the view for the design returned by getEntity, or an empty view
	 * if there is none.
	 */
	public void refresh() {
		// Both branches rebuild the view; with no entity, init builds tabs that show no design
		// data.
		GPRDesign entity = (GPRDesign) getEntity();
		if (entity != null) {
			design = entity;
			removeAll();
			init();
			updateUI();
		} else {
			design = null;
			removeAll();
			init();
			updateUI();
		}

	}

	/**
	 * Rebuilds the view for the design bean taken from the context; the view is
	 * cleared if the context holds no design.
	 * 
	 * @param context
	 */
	public void refresh(Context context) {

		// The design bean is removed from the context after reading, so a later refresh with the
		// same context sees none. Without a design, init is skipped and the view is left blank.
		String DESIGN = Messages.getMessage(150342);
		GPRDesign gprDesign = (GPRDesign) context.get(DESIGN);
		context.put(DESIGN, null);// setting design bean to null
		if (gprDesign != null) {
			design = gprDesign;
			removeAll();
			init();
			updateUI();
		} else {
			design = gprDesign;
			removeAll();
			updateUI();
		}
	}

	/**
	 * Rebuilds the view for the design with the given name in the current
	 * genome build; the view is cleared if no such design is found.
	 * 
	 * @param designName
	 */
	public void refresh(String designName) {

		// Reads the genome build from the current design, so a design must already be loaded; this
		// is the path taken by the status button.
		GPRDesign gprDesign2 = DesignUtil.getDesignByName(designName, design.getGenomeBuild());
		if (gprDesign2 != null) {
			design = gprDesign2;
			removeAll();
			init();
			updateUI();
		} else {
			design = gprDesign2;
			removeAll();
			updateUI();
		}
	}

	public void callSaveOnDirty() {

	}

	public void hightlightTableRow() {
		if (table != null && table.getRowCount() != 0) {
			table.setRowSelectionInterval(0, 0);
		}
	}

	/**
	 * Tabbed pane that only opens the tracks tab when the design was imported
	 * successfully.
	 */
	class JideTabbedPaneCustom extends JideTabbedPane {
		private static final long serialVersionUID = 1L;

		@Override
		public void setSelectedIndex(int index) {
			if (index == 1) {
				String designStatus = getDesignStatus();
				if (designStatus != null && designStatus.equals("Failed")) {
					JOptionPane.showMessageDialog(GPRDesignDisplayView.this, Messages.getMessage(151486),
							Messages.getMessage(150594), JOptionPane.WARNING_MESSAGE);
					return;
				} else if (designStatus != null && !designStatus.equals("Import Successful")) {
					JOptionPane.showMessageDialog(GPRDesignDisplayView.this, Messages.getMessage(151485),
							Messages.getMessage(150594), JOptionPane.WARNING_MESSAGE);
					return;
				}
			}
			super.setSelectedIndex(index);
		}

	}

	/**
	 * Draws the status text with the button in row 6; other rows show only the text. Boolean
	 * values keep the previous label text.
	 */
	class ButtonRenderer extends JPanel implements TableCellRenderer {
		private static final long serialVersionUID = 1L;
		private final JButton button = new JButton(Messages.getMessage(150135));
		private final JLabel label = new JLabel();

		public ButtonRenderer() {
			label.setOpaque(false);
			button.setOpaque(false);
			setOpaque(true);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			if (value != null && !(value instanceof Boolean)) {
				label.setText(value.toString());
			}
			if (row != 6) {
				button.setVisible(false);
			} else {
				if (value != null && !(value instanceof Boolean)) {
					label.setText(label.getText() + " ");
				}
				button.setVisible(true);
			}
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 4));
			panel.setOpaque(false);
			panel.add(label);
			panel.add(button);
			// add returns its argument, so the new inner panel is both attached to this renderer
			// and returned as the cell component.
			return add(panel);
		}
	}

	/**
	 * Built on a JCheckBox so DefaultCellEditor hands back a Boolean, which the model's setValueAt
	 * discards. Clicking the button rebuilds the view for the design named in row 0, then ends
	 * editing.
	 */
	class ButtonEditor extends DefaultCellEditor {
		private static final long serialVersionUID = 1L;
		protected JButton button;
		private final JLabel label = new JLabel();
		private final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 4));

		/**
		 * Captured from row 0 each time editing starts; the button listener reads it.
		 */
		private String designName = "";

		public String getDesignName() {
			return designName;
		}

		public ButtonEditor(JCheckBox checkBox) {
			super(checkBox);
			button = new JButton(Messages.getMessage(150135));
			// Lets Alt+R trigger the button from the keyboard.
			button.setMnemonic(KeyEvent.VK_R);
			button.setOpaque(false);
			button.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					refresh(getDesignName());// no update in model required
												// here
					ButtonEditor.this.stopCellEditing();
				}
			});

			label.setOpaque(false);
			panel.setOpaque(true);
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {

			if (!(table.getValueAt(6, 1) instanceof Boolean)) {
				label.setText((String) table.getValueAt(6, 1));
			}
			// Trimming before appending keeps the trailing space from growing each time editing
			// starts again.
			label.setText(label.getText().trim() + " ");
			button.setVisible(true);
			designName = (String) table.getValueAt(0, 1);
			panel.add(label);
			panel.add(button);
			return panel;
		}
	}
}

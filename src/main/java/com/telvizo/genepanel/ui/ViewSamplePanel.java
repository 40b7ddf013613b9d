/*
 * Shows the sample rows of every selected data file in an editable table on a deprecated wizard
 * page, with a combo box column for the platform. createWizardContent builds the panel once: a
 * description box, a button that reshapes the columns, and the table. The table's layout comes
 * from the first file's BAM flag and sample count. The selection listener, the model listener and
 * the guard fields work together so that editing the platform column copies the new value to all
 * rows that were selected. A page listener reloads the table on one NEXT event and, on another,
 * checks reference files and validates the rows before the page may close.
 */
package com.telvizo.genepanel.ui;

import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.ui.dialog.ShowHideAttributeDialog;
import com.telvizo.genepanel.utility.GenePanelUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.SureCallDataFile;
import com.telvizo.genepanel.utility.WizardDataMapper;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.wizard.DefaultWizardPage;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class creates a panel for wizard for showing the selected samples to the
 * user.
 */
@Deprecated
public class ViewSamplePanel extends DefaultWizardPage {

	private static final long serialVersionUID = 8755783383509157606L;
	/**
	 * Background for rows the model reports as invalid; see prepareRenderer.
	 */
	static Color YELLOW_COLOR = new Color(0xffff2e);
	/**
	 * Set by loadTableData to the number of comma-separated names in the mandatory-column property
	 * for the current data type and sample count. It keeps its old value for sample counts other
	 * than 1 to 3.
	 */
	int manadatoryColumnsCount;
	/**
	 * The editor and renderer are created on first use and then reused each time the column setup
	 * is applied again.
	 */
	PlatFormCellEditor platformEditor = null;
	PlatFormCellRenderer platformRenderer = null;
	/**
	 * A copy of the selected rows taken by the selection listener. The model listener writes the
	 * edited value into each of these rows, then sets this back to null.
	 */
	private int[] tableSelectedRows = null;
	/**
	 * Set while the model listener writes values itself, so any change events raised by those
	 * setValueAt calls return at once instead of running the copy again.
	 */
	boolean tableModelListenerIsChanging = false;
	/**
	 * Set on every selection change and cleared by the next model event. A model event with no
	 * selection change before it is ignored.
	 */
	boolean tableUpdated = false;
	private ShowHideAttributeDialog showHideAttributeDialog;
	/**
	 * Looked up with the keys "Ion Torrent" and "ILLUMINA" during NEXT validation of unaligned
	 * data, so it must be set before then.
	 */
	private Properties refCheck;

	JTable table = new JTable() {
		private static final long serialVersionUID = 1L;

		@Override
		public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
			// The set is read again for each cell, and rowIndex is checked against it as passed
			// in.
			Set invalidRows = ((DescribeSampleTableModel) this.getModel()).getInvalidRows();
			Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
			JComponent jc = (JComponent) c;

			if (vColIndex >= 0) {
				// Invalid wins over selected: a selected invalid row stays yellow.
				if ((invalidRows != null) && invalidRows.contains(rowIndex)) {
					// If invalid row- we'll paint it in yellow
					jc.setForeground(Color.BLACK);
					jc.setBackground(YELLOW_COLOR);
				} else if (isRowSelected(rowIndex)) {
					// If selected, we'll paint it as selected
					jc.setForeground(table.getSelectionForeground());
					jc.setBackground(table.getSelectionBackground());
				} else {
					// Otherwise we'll paint it by default
					jc.setForeground(table.getForeground());
					jc.setBackground(table.getBackground());
				}
			}

			return c;
		}
	};

	private DescribeSampleTableModel describeSampleTableModel = null;
	private PageListener pageListener = null;
	private GPRPanel panel = null;

	/**
	 * Constructor for the Class generate the describe Sample View per file
	 */
	public ViewSamplePanel(String title, String previousPage) {
		super(title);
		// Registering the page listener here means it exists before any page events fire.
		this.setLeftPaneItems(0);
		this.setPageListener();
	}

	public int[] getTableSelectedRows() {
		return tableSelectedRows;
	}

	public void setTableSelectedRows(int[] tableSelectedRows) {
		this.tableSelectedRows = tableSelectedRows;
	}

	public boolean isTableModelListenerIsChanging() {
		return tableModelListenerIsChanging;
	}

	public void setTableModelListenerIsChanging(boolean tableModelListenerIsChanging) {
		this.tableModelListenerIsChanging = tableModelListenerIsChanging;
	}

	public boolean isTableUpdated() {
		return tableUpdated;
	}

	public void setTableUpdated(boolean tableUpdated) {
		this.tableUpdated = tableUpdated;
	}

	public JTable getTable() {
		return table;
	}

	public void setTable(JTable table) {
		this.table = table;
	}

	public DescribeSampleTableModel getDescribeSampleTableModel() {
		return describeSampleTableModel;
	}

	public void setDescribeSampleTableModel(DescribeSampleTableModel describeSampleTableModel) {
		this.describeSampleTableModel = describeSampleTableModel;
	}

	@Override
	public boolean showBannerPane() {
		return false;
	}

	@Override
	public JComponent createWizardContent() {

		// Built only once, so repeated calls return the same panel and do not rebuild the table
		// model.
		if (panel == null) {
			panel = createSamplePanel();
			if (this.pageListener == null) {
				this.setPageListener();
			}
		}
		return panel;
	}

	/**
	 * This method creates a description panel in page2 of sample data wizard
	 * 
	 * @return GPRPanel
	 */
	public GPRPanel getDescriptionPanel() {
		// Creates a description panel to the wizard

		return SureCallViewUtils.createDescriptionBoxes(Messages.getMessage(150655), Messages
				.getMessage(150656));
	}

	/**
	 * This method adds the createDescripptionPanel and & createTablePanel to form
	 * the page2 of sample data wizard
	 * 
	 * @return GPRPanel having description and table panel
	 */
	private GPRPanel createSamplePanel() {
		GPRPanel panel = new GPRPanel(new GridBagLayout());
		// Three stacked rows: the description, the button anchored to the right, and the table.
		// Only the table has weight, so it alone fills the extra space.
		panel.add(getDescriptionPanel(), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 3, 0, 3), 0, 0));
		panel.add(getShowHideAttrButton(), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
				GridBagConstraints.NONE, new Insets(0, 3, 0, 3), 0, 0));
		panel.add(getTablePanel(), new GridBagConstraints(0, 2, 1, 1, 0.5, 0.5, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(5, 3, 0, 3), 0, 0));
		return panel;
	}

	private GPRButton getShowHideAttrButton() {

		GPRButton btnAddAttribute = new GPRButton(Messages.getMessage(150125));
		btnAddAttribute.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// showHideAttributeDialog must be set through its setter before this button is
				// clicked. The dialog's result is read right after view() returns.
				showHideAttributeDialog.setAddAttributeButton(true);
				showHideAttributeDialog.view();
				if (showHideAttributeDialog.isClosedButtonClicked()) {
					// Stopping the edit first commits a pending value to the model before the
					// columns are rebuilt.
					if (table.getCellEditor() != null) table.getCellEditor().stopCellEditing();
					describeSampleTableModel.refreshColumn();
					ArrayList mandatoryCols = showHideAttributeDialog.getMandatoryCols();

					// The chosen columns minus the mandatory ones become the extra columns handed
					// to SureCallDataFile.
					ArrayList ar = showHideAttributeDialog.getSelectedColumnList();
					ar.removeAll(mandatoryCols);

					SureCallDataFile.setColOtherThanFixedCol(ar);

					// A structure change makes the JTable recreate its columns, which drops their
					// widths, header renderer and platform editor. That is why each is set again
					// in the lines after.
					describeSampleTableModel.fireTableStructureChanged();
					setCustomColumnwidth(table);
					SureCallViewUtils.setHeaderRendererForTable(table, true);
					setColumnEditorAndRenderer();
					table.updateUI();

				}

			}
		});
		return btnAddAttribute;
	}

	/**
	 * This method creates a table panel to show the selected sample file details
	 * to the user
	 * 
	 * @return table panel
	 */
	private Component getTablePanel() {
		// Creates the initial table model
		describeSampleTableModel = new DescribeSampleTableModel();
		// The model is installed before the listeners and the data load, since both work on it.
		table.setModel(describeSampleTableModel);

		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setCellSelectionEnabled(true);
		table.getTableHeader().setResizingAllowed(true);
		table.getTableHeader().setReorderingAllowed(false);
		table.setShowGrid(true);
		SureCallViewUtils.setHeaderRendererForTable(table, true);

		// The listeners are attached before loadTableData. Its change events are ignored because
		// tableUpdated starts as false.
		this.setTableListener();

		JScrollPane scrollPane = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setBorder(GPRPanel.Panel_Rounded_Border);

		loadTableData();
		setCustomColumnwidth(table);
		return scrollPane;
	}

	private void setTableListener() {

		// Adding the listeners
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent selectionEvent) {

				ViewSamplePanel.this.setTableUpdated(true);
				// tableUpdated is set even while the selection is still changing, but only the
				// final selection is copied.
				if (selectionEvent.getValueIsAdjusting()) return;
				ViewSamplePanel sp = ViewSamplePanel.this;
				JTable table = sp.getTable();

				sp.setTableSelectedRows(table.getSelectedRows());

			}
		});

		describeSampleTableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent modelEvent) {
				if (ViewSamplePanel.this.isTableModelListenerIsChanging()) {
					return;
				}

				if (ViewSamplePanel.this.isTableUpdated()) {
					ViewSamplePanel.this.setTableUpdated(false);
				} else {
					return;
				}

				// The first row of the event is taken as the edited row. For a whole-table event
				// the column is TableModelEvent.ALL_COLUMNS (-1), which isComboTypeColumn rejects.
				int selectedRowNumber = modelEvent.getFirstRow();
				int selectedColumnNumber = modelEvent.getColumn();

				// calling method for getting combobox type column or not
				try {
					if (!isComboTypeColumn(selectedColumnNumber)) {
						return;
					}
					if (ViewSamplePanel.this.getTableSelectedRows() == null) {
						return;
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					return;
				}

				ViewSamplePanel vp = ViewSamplePanel.this;

				ViewSamplePanel.this.setTableModelListenerIsChanging(true);
				// For example, in an unaligned pair table, editing row 2 of column 7 while rows 1
				// to 3 are selected reads the new value from (2,7) and writes it into rows 1, 2
				// and 3.
				String defaultVal = (String) vp.getDescribeSampleTableModel()
						.getValueAt(selectedRowNumber, selectedColumnNumber);
				for (int i : vp.getTableSelectedRows()) {
					// Apply the edited value to every selected row
					vp.getDescribeSampleTableModel().setValueAt(defaultVal, i, selectedColumnNumber);
				}
				// Clearing this means a later edit is copied only after a new selection change.
				ViewSamplePanel.this.setTableSelectedRows(null);
				ViewSamplePanel.this.setTableModelListenerIsChanging(false);
			}

			// Uses the same column mapping as setColumnEditorAndRenderer: BAM 5/6/7 and unaligned
			// 5/7/9 for 1/2/3 samples. For any other count no column matches.
			private boolean isComboTypeColumn(int selectedColumnNumber) {
				if (getDescribeSampleTableModel().isBamTypeData()) {
					switch (getDescribeSampleTableModel().getNSamples()) {
					case 1:
						return selectedColumnNumber == 5;
					case 2:
						return selectedColumnNumber == 6;
					case 3:
						return selectedColumnNumber == 7;
					default:
						return false;
					}
				} else {
					switch (getDescribeSampleTableModel().getNSamples()) {
					case 1:
						return selectedColumnNumber == 5;
					case 2:
						return selectedColumnNumber == 7;
					case 3:
						return selectedColumnNumber == 9;
					default:
						return false;
					}
				}

			}

		});
	}

	/**
	 * Loads each data file to the table
	 */
	protected void loadTableData() {
		// Loads the table data to describe sample page

		WizardDataMapper wizardDataMapper = SureCallDataFile.wizardDataMapper;

		// Old rows are removed so that reloading on NEXT does not add them twice.
		if (this.describeSampleTableModel.getRowCount() > 0) this.describeSampleTableModel.removeAllRows();

		Set data = wizardDataMapper.getAllSelectedDataFiles();
		if ((data != null) && (data.size() > 0)) {
			Iterator iterator = data.iterator();
			if (iterator.hasNext()) {
				// Only the first file sets the BAM flag and sample count. Later files are added
				// under that same layout.
				SureCallDataFile dataFile = (SureCallDataFile) iterator.next();
				describeSampleTableModel.setBamTypeData(dataFile.isBAMDataFile());
				describeSampleTableModel.setNSamples(dataFile.getNSamples());
				// Invalid marks are cleared and the columns rebuilt for the new layout before any
				// rows are added.
				describeSampleTableModel.getInvalidRows().clear();
				describeSampleTableModel.fireTableStructureChanged();
				addSampleIntoModel(dataFile);
				while (iterator.hasNext()) {
					dataFile = (SureCallDataFile) iterator.next();

					addSampleIntoModel(dataFile);
				}
			}
		}

		// Applied after the structure change, because that change drops the platform editor and
		// renderer.
		this.setColumnEditorAndRenderer();

		this.describeSampleTableModel.fireTableDataChanged();
		SureCallViewUtils.setHeaderRendererForTable(table, true);

		Properties prop = MostUsedBeans.getConfigurationProperties("descSampleProp");
		if (this.describeSampleTableModel.isBamTypeData()) {
			switch (this.describeSampleTableModel.getNSamples()) {
			case 1:
				// The count is the number of comma-separated entries, so a value such as "A,B,C"
				// gives 3.
				this.manadatoryColumnsCount = prop.getProperty("MANDATORY_COLUMN").split(",").length;
				break;
			case 2:
				this.manadatoryColumnsCount = prop.getProperty("PAIR_MANDATORY_COLUMN").split(",").length;
				break;
			case 3:
				this.manadatoryColumnsCount = prop.getProperty("TRIO_MANDATORY_COLUMN").split(",").length;
				break;
			default:
				break;
			}
		} else {
			switch (this.describeSampleTableModel.getNSamples()) {
			case 1:
				this.manadatoryColumnsCount = prop.getProperty("UNALIGNED_MANDATORY_COLUMN").split(",").length;
				break;
			case 2:
				this.manadatoryColumnsCount = prop.getProperty("PAIR_UNALIGNED_MANDATORY_COLUMN").split(",").length;
				break;
			case 3:
				this.manadatoryColumnsCount = prop.getProperty("TRIO_UNALIGNED_MANDATORY_COLUMN").split(",").length;
				break;
			default:
				break;
			}
		}

		if (table != null) setCustomColumnwidth(table);
	}

	/**
	 * Set editor and render for described sample view table
	 * 
	 */
	public void setColumnEditorAndRenderer() {
		// pos picks the platform column with the same mapping that isComboTypeColumn uses.
		TableColumnModel colModel = table.getColumnModel();
		int pos = 0;

		if (this.describeSampleTableModel.isBamTypeData()) {
			switch (describeSampleTableModel.getNSamples()) {
			case 1:
				pos = 5;
				break;
			case 2:
				pos = 6;
				break;
			case 3:
				pos = 7;
			default:
				break;
			}
		} else {
			switch (describeSampleTableModel.getNSamples()) {
			case 1:
				pos = 5;
				break;
			case 2:
				pos = 7;
				break;
			case 3:
				pos = 9;
			default:
				break;
			}
		}

		TableColumn platformModel = colModel.getColumn(pos);
		if (this.platformEditor == null) {
			this.platformEditor = new PlatFormCellEditor();
		}
		if (this.platformRenderer == null) {
			this.platformRenderer = new PlatFormCellRenderer();
		}
		platformModel.setCellRenderer(platformRenderer);
		platformModel.setCellEditor(platformEditor);
	}

	/**
	 * Adds a row to the table with the selected data file
	 * 
	 * @param dataFile
	 */
	private void addSampleIntoModel(SureCallDataFile dataFile) {
		ArrayList<ArrayList<String>> descRows = dataFile.getDescSampleRows();
		HashMap<Integer, ArrayList<String>> extraColumnVal = dataFile.getExtraColumnVal();
		String fullPath = dataFile.getFilePath();
		// ind counts rows within this one file, and the extra-column map is keyed by it.
		int ind = 0;
		for (ArrayList<String> row : descRows) {
			ArrayList<String> ar = extraColumnVal.get(ind);
			// A missing entry gets an empty list, which is stored in the map returned by
			// getExtraColumnVal. That same list is then passed to addRow.
			if (ar == null) {
				ar = new ArrayList<String>();
				extraColumnVal.put(ind, ar);
			}

			this.describeSampleTableModel.addRow(row, fullPath, extraColumnVal.get(ind));
			ind++;
		}
	}

	public void setupWizardButtons() {

		// NEXT and BACK are fired with one event id and FINISH with another.
		this.fireButtonEvent(3301, "NEXT");
		this.fireButtonEvent(3301, "BACK");
		this.fireButtonEvent(3300, "FINISH");

	}

	private void setPageListener() {
		// Add the PageListener
		pageListener = new PageListener() {
			public void pageEventFired(PageEvent event) {

				// On this event the NEXT button causes a full reload of the table from the wizard
				// data mapper.
				if (event.getID() == 3199) {
					if ((event.getSource() instanceof JButton)) {
						if (((JButton) event.getSource()).getName().equals("NEXT")) {
							ViewSamplePanel.this.loadTableData();
						}
					}
				}

				if (event.getID() == 3200) {
					if ((event.getSource() instanceof JButton)) {
						JButton nextOrBack = (JButton) event.getSource();
						if (nextOrBack.getName().equals("NEXT")) {
							DescribeSampleTableModel describeModel = (DescribeSampleTableModel) table.getModel();
							// Stopping the edit puts the value being typed into the model before
							// it is checked.
							if (table.isEditing()) {
								table.getCellEditor().stopCellEditing();
							}

							boolean moveNext = true;
							// The reference-file check runs only for unaligned data. BAM data goes
							// straight to validateDescribeSample.
							if (!describeModel.isBamTypeData()) {
								boolean ionTorrentDt = false;
								boolean illuminaPlat = false;
								String ionTorrentPlt = refCheck.getProperty("Ion Torrent");
								String illuminaPlt = refCheck.getProperty("ILLUMINA");
								for (int i = 0; i < describeModel.getRowCount(); i++) {
									int col = -1;
									switch (describeModel.getNSamples()) {
									case 1:
										col = 5;
										break;
									case 2:
										col = 7;
										break;
									case 3:
										col = 9;
									default:
										break;
									}
									String colVal = (String) (describeModel.getValueAt(i, col));
									// Ion Torrent must match the whole cell, ignoring case.
									// Illumina only needs the first word of its configured name
									// somewhere in the cell. For example, if that name were
									// "ILLUMINA X", any cell containing "ILLUMINA" would count.
									if (colVal.equalsIgnoreCase(ionTorrentPlt)) {
										ionTorrentDt = true;
									} else {
										if (colVal.contains(illuminaPlt.split(" ")[0])) illuminaPlat = true;
									}
								}
								String ifPartsFileMiss = "";
								String messg = "";
								String ionFilterParaFiles = GenePanelUtil.checkForRefFiles("ION_TORRENT_FILE_CHECK");
								String unalignedTransformPara = GenePanelUtil.checkForRefFiles("UNALIGNED_FILE_PAGE2");
								/*
								 * to check for Ion Torrent
								 */
								if (!ionFilterParaFiles.trim().isEmpty() && ionTorrentDt) {

									// The names are joined with ", " and the last separator is
									// then cut at the final comma, so "a,b" becomes "a, b, " and
									// then "a, b".
									String[] ifFiles = ionFilterParaFiles.split(",");
									for (int i = 0; i < ifFiles.length; i++) {
										ifPartsFileMiss += ifFiles[i] + ", ";
									}
									messg += Messages.applyPattern(150810, new String[] {
											ionTorrentPlt, ifPartsFileMiss.substring(0, ifPartsFileMiss.lastIndexOf(",")) });

								}

								if (!unalignedTransformPara.trim().isEmpty() && illuminaPlat) {
									String ifPartsFileMiss1 = "";
									String ifParameters[] = unalignedTransformPara.split(",");
									for (int i = 0; i < ifParameters.length; i++) {
										ifPartsFileMiss1 += ifParameters[i] + ", ";
									}

									// When both platforms report, their messages are separated by
									// a blank line.
									messg = ((messg.isEmpty()) ? "" : messg + "\n\n")
											+ Messages.applyPattern(150810, new String[] {
													illuminaPlt, ifPartsFileMiss1.substring(0, ifPartsFileMiss1.lastIndexOf(",")) });

								}
								// Any message stops the page: the error is shown, closing is
								// refused, and moveNext skips validateDescribeSample.
								if (!messg.equalsIgnoreCase("")) {

									JOptionPane.showMessageDialog(ViewSamplePanel.this, messg, Messages.getMessage(150198),
											JOptionPane.ERROR_MESSAGE);

									setAllowClosing(false);
									moveNext = false;
								}
							}
							if (moveNext) {
								// The row validation result alone decides whether the page may
								// close.
								boolean valid = describeModel.validateDescribeSample(true);
								setAllowClosing(valid);
							}

						} else if (nextOrBack.getName().equals("BACK")) {
							// BACK only commits a pending edit. It runs no checks.
							if (table.isEditing()) {
								table.getCellEditor().stopCellEditing();
							}
						}
					}
				}

			}
		};

		// Adds the listener to the page's listenerList, which is how the page receives these
		// events.
		this.listenerList.add(PageListener.class, pageListener);
	}

	static void setCustomColumnwidth(JTable table) {
		// Unwraps any wrapper models to reach the DescribeSampleTableModel and count its columns.
		DescribeSampleTableModel descTableModel = (DescribeSampleTableModel) TableModelWrapperUtils.getActualTableModel(
				table.getModel(), DescribeSampleTableModel.class);
		int columnCount = descTableModel.getColumnCount();
		if (columnCount > 8) {
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			TableColumnModel colModel = table.getColumnModel();
			int width = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
			// With more than 8 columns, each gets an equal share of the screen width, with a 150
			// pixel minimum. On a 1920-pixel screen, 12 columns get 160 each, while 16 columns
			// would get 120, raised to 150, and the table scrolls sideways. With 8 or fewer, the
			// columns are stretched to fit the view.
			int columnWidth = width / columnCount;
			for (int i = 0; i < columnCount; i++) {
				colModel.getColumn(i).setPreferredWidth(columnWidth);
				colModel.getColumn(i).setMinWidth(150);
			}

		} else {
			table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		}

	}

	/**
	 * Combo box renderer for the platform column
	 */
	public static class PlatFormCellRenderer extends JComboBox implements TableCellRenderer {
		public PlatFormCellRenderer() {
			// One combo instance draws every platform cell, so its selection is reset for each
			// cell it paints.
			super(SureCallDataFile.platForms);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int rowIndex, int vColIndex) {
			try {
				// A null value leaves the selection from the last cell painted. If setting the
				// value throws, the first platform is shown instead.
				if (value != null) this.setSelectedItem(value);
			} catch (Exception e) {
				this.setSelectedItem(this.getItemAt(0));
			}

			return this;
		}
	}

	/**
	 * Combo box editor for the platform column
	 */
	public static class PlatFormCellEditor extends DefaultCellEditor {
		private static final long serialVersionUID = 1L;

		public PlatFormCellEditor() {
			// The combo is filled with the same platform list as the renderer.
			super(new JComboBox(SureCallDataFile.platForms));
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex,
				int vColIndex) {

			JComboBox combo = (JComboBox) getComponent();
			// Each time editing starts, the combo is set to the cell's current value.
			combo.setSelectedItem(value);

			return combo;
		}

	}

	public ShowHideAttributeDialog getShowHideAttributeDialog() {
		return showHideAttributeDialog;
	}

	public void setShowHideAttributeDialog(ShowHideAttributeDialog showHideAttributeDialog) {
		this.showHideAttributeDialog = showHideAttributeDialog;
	}

	/**
	 * @return the refCheck
	 */
	public Properties getRefCheck() {
		return refCheck;
	}

	/**
	 * @param refCheck
	 *            the refCheck to set
	 */
	public void setRefCheck(Properties refCheck) {
		this.refCheck = refCheck;
	}
}

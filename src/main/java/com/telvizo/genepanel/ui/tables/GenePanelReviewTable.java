/*
 * Builds a two-part Swing review table: jobs on one side of a split and sample details on the
 * other, both fed from one review model. init layers a quick text filter, a header-filterable
 * model and a sortable model over the review model, then hands the outer model to the split pane,
 * which creates both tables. Clicks and the space key go through setStatus, which checks rows, may
 * press the review tab's console or review button, and keeps the header checkbox in step via
 * setCheckBoxStatus. A right click on a finished job finds its VCF file and offers a popup of
 * plugins. The divider position is static, stored in a user setting, applied on first paint and
 * drives column widths in setColumnrenderer; setGenePanelReviewTableModel must be called before
 * init.
 */
package com.telvizo.genepanel.ui.tables;

import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRScrollPane;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.extensions.extensionpoints.SureCallPlugin;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.tableModel.NewGenePanelReviewTableModel;
import com.telvizo.genepanel.ui.utils.AgilentSwingUtil;
import com.telvizo.genepanel.ui.view.GenePanelReviewTab;
import com.telvizo.genepanel.utility.BrowserLauncher;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.mutation.application.SureCallJobArguements;
import com.telvizo.pluginmanager.SureCallPluginManager;
import com.telvizo.utils.SureCallJobArguementUtil;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableCustomizer;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.grid.TableSplitPane;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.paging.PageNavigationBar;
import com.jidesoft.paging.PageNavigationSupport;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * This class is used for to manage table for Gene Panel review tab. This table
 * is having two tables inside it, one for list of Jobs and another for sample.
 */

@SuppressWarnings("serial")
public class GenePanelReviewTable extends TableSplitPane {

	protected static Logger objLogger = Logger
			.getLogger(GenePanelReviewTable.class);
	private static final long serialVersionUID = -1833925139149987409L;

	/**
	 * Model column indexes used by the renderers, setStatus and the right-click handler; sample
	 * name comes before sample id (2, then 3).
	 */
	public static final int NO_COL_INDEX = 0;
	public static final int CHECKBOX_COL_INDEX = 1;
	public static final int SAMPLE_ID_COL_INDEX = 3;
	public static final int SAMPLE_NAME_COL_INDEX = 2;
	public static final int STATUS_COL_INDEX = 4;
	public static final int DATE_TIME = 5;
	public static final int ANALYSIS_METHOD = 6;
	public static final int ANALYSIS_TYPE = 7;
	public static final int USER = 8;
	/**
	 * Count of leading columns (row number and checkbox) that the header listener in
	 * setColumnrenderer keeps from being dragged in or out of place.
	 */
	private int NUMBER_OF_FROZEN_COLUMNS = 2;

	/**
	 * Drag state for column moves: columnValue is the origin index, taken from the first
	 * columnMoved event of a drag, and columnNewValue is the latest target; both are -1 when no
	 * drag is in progress.
	 */
	private int columnValue = -1;
	private int columnNewValue = -1;

	/**
	 * Static, so it is shared by every instance; paint applies dividerLoc once while it is true,
	 * and setTableProperties sets it again so the next paint reapplies the divider.
	 */
	public static boolean isDividerSetForFirstTime = true;

	private static Toolkit toolkit = Toolkit.getDefaultToolkit();
	/**
	 * Screen size is read once at class load; dividerLoc below defaults to its width minus 300
	 * (1920 gives 1620) until a stored DIVIDER_LOCATION replaces it.
	 */
	private static Dimension dim = toolkit.getScreenSize();

	// to set the end point of the divider line
	public static int dividerLoc = (int) dim.getWidth() - 300;

	/**
	 * Base model that the quick filter field wraps in init, so it must be set before init runs.
	 */
	private NewGenePanelReviewTableModel genePanelReviewTableModel;

	/**
	 * Main table of the first scroll pane the split pane creates; the sample info table is the
	 * main table of the second.
	 */
	private SortableTable jobTable = null;

	private SortableTable sampleInfoTable = null;

	protected FilterableTableModel filterableTableModel;

	protected PageNavigationBar pageNavigationBar;

	private ReviewCheckBoxHeader reviewCheckBoxHeader = new ReviewCheckBoxHeader(
			this);

	/**
	 * Outermost model, passed to the split pane and returned by getModel; getValueInTable reads
	 * through it, so its rows are in sorted order.
	 */
	SortableTableModel sortModel;

	private QuickTableFilterField filterField = null;

	/**
	 * The model chain must exist before setTableModels, and listeners, renderers and the
	 * navigation bar rely on the two scroll panes it produces.
	 */
	public void init() {
		setFilterField(new QuickTableFilterField(genePanelReviewTableModel) {
			private static final long serialVersionUID = 1L;

			// Removes context menu entries whose component name is empty, a single space, or equal
			// to one fixed localized message.
			protected JidePopupMenu createContextMenu() {
				JidePopupMenu popupMenu = super.createContextMenu();
				Component[] components = ((JidePopupMenu) popupMenu)
						.getComponents();

				for (Component comp : components) {
					if ("".equals(comp.getName()) || " ".equals(comp.getName())
							|| Messages.getMessage(150251).equals(comp.getName())) {
						popupMenu.remove(comp);

					}
				}
				return popupMenu;
			}
		});

		// Wraps the quick filter's display model, so header auto filters apply after the text
		// filter; custom filters are off for every column, and columns 0 and 1 (row number and
		// checkbox) have no auto filter.
		filterableTableModel = new FilterableTableModel(
				getFilterField().getDisplayTableModel()) {

			private static final long serialVersionUID = -6994990234784952475L;

			public boolean isAllowCustomFilter(int column) {
				return false;
			}

			public boolean isColumnAutoFilterable(int columnIndex) {
				if (columnIndex == 0 || columnIndex == 1) {
					return false;
				}
				return true;

			}
		};

		sortModel = new GPRSortableTableModel(filterableTableModel);
		filterField.setHintText(Messages.getMessage(150320));
		filterField.setShowMismatchColor(true);

		setTableModels(sortModel, null, null, true);

		setDividerSize(2);
		setShowGripper(true);
		// Index 0 holds the job table and index 1 the sample info table; later code reads both
		// without checking the array length.
		TableScrollPane[] scrollPanes = getTableScrollPanes();

		setJobTable((SortableTable) scrollPanes[0].getMainTable());
		getJobTable().setMultiColumnSortable(true);
		getJobTable().setAutoResort(true);

		// if user click on row then highlight the job
		getJobTable().addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// Unwraps to the paging level, then maps the clicked view row to the base model
				// row. A right click opens the plugin menu; a left single click toggles the row's
				// check, and a double click opens the row.
				TableModel sortableTableModel = TableModelWrapperUtils
						.getActualTableModel(getJobTable().getModel(),
								PageNavigationSupport.class);
				int rowAtPoint = getJobTable().rowAtPoint(e.getPoint());
				int rowNumber = TableModelWrapperUtils.getActualRowAt(
						sortableTableModel, rowAtPoint,
						NewGenePanelReviewTableModel.class);

				String result = (String) sortableTableModel.getValueAt(
						rowAtPoint, ANALYSIS_TYPE);

				GenePanelReviewTab grt = (GenePanelReviewTab) MainApp
						.getSpringAppContext().getBean("review");

				if (AgilentSwingUtil.isMouseRightClickButton(e)
						|| e.isPopupTrigger()) {
					String status = (String) sortableTableModel.getValueAt(
							rowAtPoint, GenePanelReviewTable.STATUS_COL_INDEX);
					// Only rows in one of these four finished states get a menu; a right click on
					// any other row does nothing.
					if (status.equalsIgnoreCase("Analyzed")
							|| status.equalsIgnoreCase("Checked In")
							|| status.equalsIgnoreCase("Checked Out")
							|| status.equalsIgnoreCase("Reviewed")) {

						SureCallPluginManager.getApplicationPluginManagerUtil();

						final HashMap inputData = new HashMap();
						String jobId = (String) genePanelReviewTableModel
								.getJobID(rowNumber, NO_COL_INDEX);
						System.out.println(jobId);
						String wfCode = (String) genePanelReviewTableModel
								.getColumnInfo(rowNumber, 1);
						boolean fileCheck = true;
						// First choice of VCF path is <COMMON_STORAGE_DIR>/<jobId>/<wfCode>.vcf,
						// e.g. job 42 with code ABC gives .../42/ABC.vcf.
						String vcfStr = PipelineUtil
								.getProperty("COMMON_STORAGE_DIR")
								+ File.separator
								+ jobId
								+ File.separator
								+ wfCode + ".vcf";
						File vcfFile = new File(vcfStr);
						if (!vcfFile.exists()) {
							// Fallback reads the job-arguments JSON under
							// <COMMON_STORAGE_DIR>/WorkflowOutput/<wfCode>/ and uses the first
							// entry of its output VCF list, but only if that file exists.
							StringBuilder builder = new StringBuilder(
									PipelineUtil
											.getProperty("COMMON_STORAGE_DIR"))
									.append(File.separator)
									.append("WorkflowOutput")
									.append(File.separator)
									.append(wfCode)
									.append(File.separator);

							File f = new File(
									builder.toString(),
									"SureCallJobArgs.json");

							if (f.exists()) {
								SureCallJobArguements sureCallJobArgs = SureCallJobArguementUtil
										.getSureCallJobArgumentsForJson(f);
								// A null parse result, an empty list or a missing first file each
								// fail the check; the short-circuit order means size and get(0)
								// are only reached when the earlier tests pass.
								if (sureCallJobArgs == null
										|| sureCallJobArgs.getOutputVCFList()
												.size() <= 0
										|| !(new File(
												sureCallJobArgs
														.getOutputVCFList().get(
																0)).exists())) {
									fileCheck = false;
								} else {
									vcfStr = new File(sureCallJobArgs
											.getOutputVCFList().get(0)).getPath();
								}

							} else {
								fileCheck = false;
							}

						}
						// A failed lookup shows an error dialog and returns, so no popup is shown.
						if (!fileCheck) {
							JOptionPane.showMessageDialog(MainApp.mainFrame,
									Messages.getMessage(151138), Messages.getMessage(150198),
									JOptionPane.ERROR_MESSAGE);
							return;
						}
						objLogger.debug("VCF file path : " + vcfStr);
						// inputData is final and shared by every menu item, so each plugin
						// receives the same FILE_PATH entry.
						inputData.put("FILE_PATH", vcfStr);

						final JPopupMenu pluginMenu = new JPopupMenu();

						// Adds one menu item per plugin registered under the
						// SampleReviewTableRightClick type; with none registered, the popup is
						// empty.
						for (SureCallPlugin plugin : (Collection<SureCallPlugin>) (Collection) SureCallPluginManager
								.getPluginsByType("SampleReviewTableRightClick")) {

							final SureCallPlugin sampleReviewTableRightClickPlugin = plugin;
							JMenuItem item = new JMenuItem(
									sampleReviewTableRightClickPlugin
											.getPluginDisplayName());
							pluginMenu.add(item);
							item.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent actionEvent) {
									// The plugin runs synchronously on the event thread, so the
									// wait cursor shows for the length of execute.
									MainApp.mainFrame.getContentPane()
											.setCursor(
													new Cursor(
															java.awt.Cursor.WAIT_CURSOR));
									Map returnData = sampleReviewTableRightClickPlugin
											.execute(inputData);
									MainApp.mainFrame.getContentPane()
											.setCursor(Cursor.getDefaultCursor());
									if (returnData != null) {
										if (returnData.get("ERROR_CODE") == null) {
											String url = (String) returnData
													.get("URL_STRING");
											if (url != null) {
												try {
													BrowserLauncher.openURL(url);
												} catch (IOException e) {
													e.printStackTrace();
												}
											}
											String filePath = (String) returnData.get("FILE_PATH");
											if (filePath != null) {
												if (JOptionPane
														.showConfirmDialog(
																MainApp.mainFrame,
																Messages.getMessage(151140) + Messages.getMessage(150494),
																Messages.getMessage(151139),
																JOptionPane.YES_NO_OPTION) == 0) {

													try {
														BrowserLauncher
																.openURL("file://"
																		+ new File(
																				filePath)
																				.getAbsoluteFile());
													} catch (IOException e) {
														e.printStackTrace();
													}

												}
											}
										} else {
											JOptionPane
													.showMessageDialog(
															MainApp.mainFrame,
															Messages.getMessage(151141),
															Messages.getMessage(151142),
															JOptionPane.ERROR_MESSAGE);
										}

									} else {
										// A null result from the plugin is only logged; the user
										// sees nothing.
										objLogger.debug("No return from the plugin "
												+ sampleReviewTableRightClickPlugin
														.getPluginName());
									}

								}

							});

						}

						// Popup appears at the click point on the table that received the event.
						pluginMenu.show((JComponent) e.getSource(), e.getX(), e.getY());

					}

				} else {

					if (e.getClickCount() == 2) {
						setStatus(true, rowNumber, false);
					} else {
						setStatus(false, rowNumber, false);
					}

				}

			}

		});

		// Space toggles the check on the job table's selected row without opening it, through the
		// key-typed path of setStatus.
		getJobTable().addKeyListener(new KeyAdapter() {

			@Override
			public void keyTyped(KeyEvent keyEvent) {
				super.keyTyped(keyEvent);
				if (keyEvent.getKeyChar() == ' ') {
					setStatus(false, getJobTable().getSelectedRow(), true);
				}
			}
		});

		getJobTable().setRowHeight(30);
		sampleInfoTable = (SortableTable) scrollPanes[1].getMainTable();

		// Single selection keeps getSelectedRow meaningful for setCheckBoxStatus, which acts on
		// one row.
		getSampleInfoTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getJobTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// if user click on row then highlight the job
		getSampleInfoTable().addMouseListener(new MouseAdapter() {

			// Same single-click and double-click handling as the job table, with no right-click
			// menu.
			@Override
			public void mouseClicked(MouseEvent e) {
				int rowAtPoint = getJobTable().rowAtPoint(e.getPoint());

				int rowNumber = TableModelWrapperUtils.getActualRowAt(
						TableModelWrapperUtils.getActualTableModel(
								getSampleInfoTable().getModel(),
								PageNavigationSupport.class), rowAtPoint,
						NewGenePanelReviewTableModel.class);
				if (e.getClickCount() == 2) {
					setStatus(true, rowNumber, false);

				} else {
					setStatus(false, rowNumber, false);
				}

			}

		});

		// Space here also acts on the job table's selected row, not the sample table's.
		getSampleInfoTable().addKeyListener(new KeyAdapter() {

			@Override
			public void keyTyped(KeyEvent keyEvent) {
				super.keyTyped(keyEvent);
				if (keyEvent.getKeyChar() == ' ') {
					setStatus(false, getJobTable().getSelectedRow(), true);
				}
			}
		});

		// The static bar over the sample info table is assigned before this table's own navigation
		// bar is created.
		GenePanelReviewTableNavigationBar.varyingPageNavigationBar = new PageNavigationBar(
				sampleInfoTable);

		pageNavigationBar = new GenePanelReviewTableNavigationBar(this);

		setTableProperties();

	}

	/**
	 * Installs renderers, the header checkbox, selection colors, the divider listener and column
	 * widths. reloadData calls it again because a structure change can recreate the columns and
	 * lose these settings.
	 */
	private void setTableProperties() {
		getJobTable().getColumnModel().getColumn(GenePanelReviewTable.STATUS_COL_INDEX)
				.setCellRenderer(new StatusCellRenderer());
		getJobTable().getColumnModel().getColumn(GenePanelReviewTable.ANALYSIS_TYPE)
				.setCellRenderer(new AnalysisTypeCellRenderer());

		TableColumn column = getJobTable().getColumnModel().getColumn(
				GenePanelReviewTable.CHECKBOX_COL_INDEX);

		SureCallViewUtils.setHeaderRendererForTable(getJobTable(), true);
		SureCallViewUtils.setHeaderRendererForTable(getSampleInfoTable(), true);

		// Set after the shared header renderer, so the checkbox column keeps its own header.
		column.setHeaderRenderer(getReviewCheckBoxHeader());

		getSampleInfoTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		getSampleInfoTable().setSelectionBackground(new Color(200, 200, 200));
		getSampleInfoTable().setSelectionForeground(Color.black);

		getJobTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		getJobTable().setSelectionBackground(new Color(200, 200, 200));
		getJobTable().setSelectionForeground(Color.black);

		// Releasing the divider stores its position in the static dividerLoc and in the
		// DIVIDER_LOCATION user setting as a string, then refits the columns to it.
		getDividerAt(0).addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				super.mouseReleased(e);
				dividerLoc = getDividerLocation(0);
				MainApp.getLocalUserSetting().put("DIVIDER_LOCATION",
						dividerLoc + "");
				setColumnrenderer(dividerLoc);
			}
		});

		// A stored location replaces the screen-based default; Integer.valueOf throws
		// NumberFormatException if the stored text is not a number.
		String prevLocation = (String) MainApp.getLocalUserSetting().get(
				"DIVIDER_LOCATION");

		if (prevLocation != null) {
			dividerLoc = Integer.valueOf(prevLocation);
		}

		setColumnrenderer(dividerLoc);

		// Makes the next paint move the divider to dividerLoc.
		isDividerSetForFirstTime = true;

		GenePanelUtility.setSameAllignMentForAllData(getJobTable());
		// setting same alignment for sample info table for all columns data
		GenePanelUtility.setSameAllignMentForAllData(getSampleInfoTable());

	}

	/**
	 * This method is used for change status of check box
	 * 
	 */

	void setStatus(boolean isFromDoubleClick, int rowNumber,
			boolean isKeyTypedPress) {
		// rowNumber is a base model row, so status, sample id and the checkbox are read and
		// written on NewGenePanelReviewTableModel directly.
		if (isFromDoubleClick) {

			int row = rowNumber;
			NewGenePanelReviewTableModel tableModel = (NewGenePanelReviewTableModel) TableModelWrapperUtils
					.getActualTableModel(getJobTable().getModel(),
							NewGenePanelReviewTableModel.class);
			String status = (String) tableModel.getValueAt(row,
					GenePanelReviewTable.STATUS_COL_INDEX);
			// If the review tab bean is null, nothing is opened and only the navigation field and
			// repaint below run.
			GenePanelReviewTab grt;
			grt = (GenePanelReviewTab) MainApp.getSpringAppContext().getBean(
					"review");
			if (grt != null) {
				FilterableTableModel actualFilterableTableModel = (FilterableTableModel) TableModelWrapperUtils
						.getActualTableModel(getJobTable().getModel(),
								FilterableTableModel.class);
				String seltectedSampleId = (String) tableModel.getValueAt(row,
						GenePanelReviewTable.SAMPLE_ID_COL_INDEX);
				boolean isReanalyzedJob = tableModel.isReAnnotationJob(
						GenePanelReviewTable.SAMPLE_ID_COL_INDEX,
						seltectedSampleId);
				// Waiting, Running and Starting open the console. Failed and Aborted also open the
				// console unless the job is a re-annotation, in which case they open the review
				// like every other status. E.g. Failed and not re-annotated gives the console;
				// Failed and re-annotated gives the review.
				if ((status.equalsIgnoreCase("Waiting")
						|| status
								.equalsIgnoreCase("Running")
						|| status
								.equalsIgnoreCase("Starting") || status
							.equalsIgnoreCase("Failed") || status
							.equalsIgnoreCase("Aborted")) && !((status
						.equalsIgnoreCase("Failed") || status
						.equalsIgnoreCase("Aborted")) && isReanalyzedJob)) {

					  // The row is checked and the tab is told which row was double-clicked before
					  // the button click fires.
					  tableModel.setValueAt(Boolean.TRUE, row, CHECKBOX_COL_INDEX);
					  grt.isDoubleClicked(true, row);
					  grt.getConsoleButton().doClick();

				}  else {
					  tableModel.setValueAt(Boolean.TRUE, row, CHECKBOX_COL_INDEX);
					  grt.isDoubleClicked(true, row);
					  grt.getReviewButton().doClick();
				}
				 
				   // Passing true skips the row toggle, because the row is already checked, and
				   // only recomputes the header state.
				   setCheckBoxStatus(true,isKeyTypedPress);
			}

		} else {
			 // Single click or space: flip the selected row's check, then recompute the header.
			 setCheckBoxStatus(false,isKeyTypedPress); 
		}
		// The navigation field is refreshed only when the bar is the custom subclass.
		if (getPageNavigationBar() instanceof GenePanelReviewTableNavigationBar) {
			((GenePanelReviewTableNavigationBar) getPageNavigationBar())
					.updateNavigationField();
		}

		getJobTable().repaint();

	}

	/**
	 * This method is used for clear selection of job from table.
	 * 
	 */
	public void clearSelection(NewGenePanelReviewTableModel tableModel) {
		// Resets each per-row check flag to false in place, so the list length is unchanged, then
		// empties the selected collection and unticks the header.
		ArrayList isCheckList = tableModel.getIsCheck();
		for (int i = 0; i < isCheckList.size(); i++) {
			isCheckList.set(i, Boolean.valueOf(false));
		}
		tableModel.getIsSelected().clear();
		getReviewCheckBoxHeader().setHeaderClicked(false);
		getReviewCheckBoxHeader().setSelected(false);

	}

	/**
	 * This method is used for to get job id from table model.
	 * 
	 */
	public Object getJobID(int rowNumber, int columnNumber) {
		// Delegates to the base model, so rowNumber is a model row, not a view row.
		return genePanelReviewTableModel.getJobID(rowNumber, columnNumber);

	}

	/**
	 * This method is used for to change display of header checkbox according to
	 * selected job.
	 * 
	 */
	protected void setCheckBoxStatus(boolean isHeader, boolean isKeyTypedPress) {
		// When not called for the header, flips the check on the job table's selected view row; a
		// null cell is treated as unchecked and becomes TRUE.
		SortableTable table = getJobTable();
		int selectedRow = table.getSelectedRow();
		if (!isHeader) {
			Boolean isSelected = (Boolean) table.getValueAt(selectedRow,
					ReviewCheckBoxHeader.column);
			if (isSelected != null) {
				if (isSelected) {
					table.setValueAt(!isSelected, selectedRow,
							ReviewCheckBoxHeader.column);
				} else {
					table.setValueAt(!isSelected, selectedRow,
							ReviewCheckBoxHeader.column);
				}
			}

			else {
				table.setValueAt(Boolean.TRUE, selectedRow,
						ReviewCheckBoxHeader.column);
			}

		}

		// The header shows checked unless some row holds FALSE. Null cells are skipped, so an
		// empty table counts as all selected; e.g. TRUE, null, TRUE gives a checked header.
		int rowCount = getJobTable().getRowCount();
		boolean allSelected = true;
		for (int i = 0; i < rowCount; i++) {

			Object value = getJobTable().getValueAt(i,
					ReviewCheckBoxHeader.column);
			if (value != null) {
				if (!((Boolean) value).booleanValue()) {
					allSelected = false;
					break;
				}
			}
		}
		if (allSelected) {
			getReviewCheckBoxHeader().setHeaderClicked(false);
			getReviewCheckBoxHeader().setSelected(true);
		} else {
			getReviewCheckBoxHeader().setHeaderClicked(false);
			getReviewCheckBoxHeader().setSelected(false);
		}

		table.repaint();

	}

	/**
	 * This method is used for to change page size of variable sample details
	 * table according to resizing of window.
	 * 
	 */
	public void componentResized(ComponentEvent componentEvent) {
		// Page size is the number of whole rows that fit in the sample table's viewport: 600 px
		// with 30 px rows gives 20, and 620 px also gives 20 because integer division drops the
		// partial row.
		JTable table = getTableScrollPanes()[1].getMainTable();
		int rowHeight = table.getRowHeight();
		int pageSize = getTableScrollPanes()[1].getViewport().getHeight()
				/ rowHeight;

		PageNavigationSupport model = (PageNavigationSupport) TableModelWrapperUtils
				.getActualTableModel(table.getModel(),
						PageNavigationSupport.class);

		PageNavigationSupport model2 = (PageNavigationSupport) TableModelWrapperUtils
				.getActualTableModel(table.getModel(),
						PageNavigationSupport.class);

		// The page size is applied only when a paging model is found in the wrapper chain.
		if (model != null && model2 != null) {
			model.setPageSize(pageSize);
			model2.setPageSize(pageSize);
		}

	}

	public GPRPanel getTablePanel() {
		// Each call wraps this split table in a new scroll pane and panel.
		GPRScrollPane scrollPane = new GPRScrollPane(this);
		GPRPanel rootPanel = new GPRPanel(new BorderLayout(4, 4));
		rootPanel.add(scrollPane);
		return rootPanel;
	}

	public Object getValueAt(int row, int column) {

		// Reads the base model, so row is in model order; getValueInTable reads the sorted model
		// instead.
		return getGenePanelReviewTableModel().getValueAt(row, column);
	}

	/**
	 * This method is used for to setting size of sample table and review table.
	 * 
	 */
	public void setColumnrenderer(int width) {
		// Shares width among all columns but the first two, which are fixed at 35 px. With 9
		// columns and width 1620, each gets 1620/7 = 231, above every minimum. Width 700 gives
		// 100, so columns 2, 3, 5, 6 and 8 use their own larger minimums. With exactly two columns
		// the division throws ArithmeticException.
		if (getJobTable() != null) {

			TableColumnModel tableColumnModel = getJobTable().getColumnModel();
			if (tableColumnModel != null) {
				int numberOfColumn = tableColumnModel.getColumnCount();
				int columnsGap = (numberOfColumn - 2);

				int column_width = width / columnsGap;

				for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
					TableColumn tableColumn = tableColumnModel.getColumn(i);

					switch (i) {

					case 0:
						tableColumn.setMinWidth(35);
						tableColumn.setPreferredWidth(35);
						break;

					case 1:
						tableColumn.setMinWidth(35);
						tableColumn.setPreferredWidth(35);
						break;
					case 2:
						setSize(200, column_width, tableColumn);
						break;
					case 3:
						setSize(170, column_width, tableColumn);
						break;
					case 4:
						setSize(80, column_width, tableColumn);
						break;
					case 5:
						setSize(132, column_width, tableColumn);
						break;
					case 6:
						setSize(150, column_width, tableColumn);
						break;
					case 7:
						setSize(100, column_width, tableColumn);
						break;
					case 8:
						setSize(180, column_width, tableColumn);
						break;

					default:
						break;

					}
				}

				// columnMoved fires repeatedly during one drag; only the first event sets the
				// origin, while each later event updates the target.
				tableColumnModel.addColumnModelListener(new TableColumnModelListener() {

					@Override
					public void columnMoved(TableColumnModelEvent event) {
						if (columnValue == -1) {
							columnValue = event.getFromIndex();
						}

						columnNewValue = event.getToIndex();

					}

					@Override
					public void columnAdded(TableColumnModelEvent event) {

					}

					@Override
					public void columnRemoved(TableColumnModelEvent event) {

					}

					@Override
					public void columnMarginChanged(ChangeEvent event) {

					}

					@Override
					public void columnSelectionChanged(ListSelectionEvent event) {

					}

				});

			}

			final SortableTable sortableTable = getJobTable();
			// moves a dragged column back if it left or entered the frozen columns
			sortableTable.getTableHeader().addMouseListener(new MouseAdapter() {

				@Override
				public void mouseReleased(MouseEvent e) {
					if (columnValue != -1) {
						if (columnValue < NUMBER_OF_FROZEN_COLUMNS
								|| columnNewValue < NUMBER_OF_FROZEN_COLUMNS) {
							sortableTable.moveColumn(columnNewValue,
									columnValue);
						}
					}
					columnValue = -1;
					columnNewValue = -1;
				}
			});

		}

		// The sample table widens only its last column when space changes.
		if (getSampleInfoTable() != null) {
			getSampleInfoTable().setAutoResizeMode(
					JideTable.AUTO_RESIZE_LAST_COLUMN);
		}
	}

	/**
	 * This method is used for set size of column in job info table.
	 */
	private void setSize(int width, int width2, TableColumn tableColumn) {
		// Uses the larger of the column's own minimum and the shared width as both the minimum and
		// preferred width; on a tie, the column's own width is used.
		if (width2 > width) {
			tableColumn.setMinWidth(width2);
			tableColumn.setPreferredWidth(width2);
		} else {
			tableColumn.setMinWidth(width);
			tableColumn.setPreferredWidth(width);
		}

	}

	public TableCustomizer getTableCustomizer() {
		// For JideTable instances, switches to a nested header with auto-filter dropdowns that
		// allow several values, filter icons and the filter name as a tooltip; other tables are
		// left unchanged.
		TableCustomizer tableCustomizer = new TableCustomizer() {
			public void customize(JTable table) {
				if (table instanceof JideTable) {
					((JideTable) table).setNestedTableHeader(true);
					// customize the table header and filter row.
					NestedTableHeader header = (NestedTableHeader) table
							.getTableHeader();
					header.setAutoFilterEnabled(true);
					header.setUseNativeHeaderRenderer(true);
					header.setAllowMultipleValues(true);
					header.setShowFilterIcon(true);
					header.setShowFilterNameAsToolTip(true);

				}
			}
		};
		return tableCustomizer;
	}

	/**
	 * This method is used for to setting divider location in table.
	 */

	public void paint(Graphics g) {
		// The divider is set only after the pane has painted once following a reset of the static
		// flag, which all instances share.
		super.paint(g);
		if (isDividerSetForFirstTime) {
			setDividerLocation(0, dividerLoc);
			isDividerSetForFirstTime = false;
		}
	}

	/**
	 * this method is used for to refresh job table.
	 * 
	 */
	public synchronized void refresh() {
		// Saves the job table selection, refreshes the base model and restores the selection. The
		// header checkbox is cleared only when the row count changed.
		synchronized (GenePanelReviewTable.this) {
			int oldRowCount = getGenePanelReviewTableModel().getRowCount();

			int[] selectedRows = TableUtils.saveSelection(getJobTable());

			getGenePanelReviewTableModel().refresh();

			TableUtils.loadSelection(getJobTable(), selectedRows);

			int newRowCount = getGenePanelReviewTableModel().getRowCount();
			validate();

			if (oldRowCount != newRowCount) {
				getReviewCheckBoxHeader().setHeaderClicked(false);
				getReviewCheckBoxHeader().setSelected(false);
			}
			((GenePanelReviewTableNavigationBar) getPageNavigationBar())
					.updateUI();
		}

	}

	/**
	 * This method is used for to reload data on table.
	 * 
	 */
	public void reloadData() {
		// The base model updates and refreshes before the structure change is fired;
		// setTableProperties runs last so renderers, the header and widths land on the rebuilt
		// columns.
		getGenePanelReviewTableModel().updateSelectPartString();
		refresh();
		filterableTableModel.fireTableStructureChanged();
		setTableProperties();
	}

	/**
	 * This method is used for to clean filter.
	 * 
	 */
	public void cleanFilter() {
		// Clears the header filters on this model only; the quick filter field's text filter uses
		// its own model and is left as it is.
		filterableTableModel.clearFilters();
		filterableTableModel.refresh();
	}

	public TableModel getModel() {

		// Returns the outer sortable model, not the base model returned by
		// getGenePanelReviewTableModel.
		return sortModel;
	}

	public PageNavigationBar getPageNavigationBar() {

		return pageNavigationBar;
	}

	public int getRowCount() {

		// Counts the job table's view rows, after filtering and paging.
		return getJobTable().getRowCount();
	}

	public Object getValueInTable(int i, int j) {
		return sortModel.getValueAt(i, j);
	}

	public NewGenePanelReviewTableModel getGenePanelReviewTableModel() {

		return genePanelReviewTableModel;
	}

	public void setGenePanelReviewTableModel(
			NewGenePanelReviewTableModel genePanelReviewTableModel) {

		this.genePanelReviewTableModel = genePanelReviewTableModel;
	}

	public SortableTable getJobTable() {
		return jobTable;
	}

	public void setJobTable(SortableTable jobTable) {
		this.jobTable = jobTable;
	}

	public ReviewCheckBoxHeader getReviewCheckBoxHeader() {
		return reviewCheckBoxHeader;
	}

	public void setReviewCheckBoxHeader(
			ReviewCheckBoxHeader reviewCheckBoxHeader) {
		this.reviewCheckBoxHeader = reviewCheckBoxHeader;
	}

	public SortableTable getSampleInfoTable() {
		return sampleInfoTable;
	}

	public QuickTableFilterField getFilterField() {
		return filterField;
	}

	public void setFilterField(QuickTableFilterField filterField) {
		this.filterField = filterField;
	}

}

/*
 * Shows the rows of a track's bed file in a paged table with auto-filter headers inside a tab.
 * refresh(Context) reads the current Track from the context, builds the layout once through init
 * and addComponents, and then loadData finds the track's bed file and showDetailsOfTrack installs
 * a fresh table model and pagination bar. The page size lives in the static PAGE_ROW_COUNT, shared
 * by every instance; it starts at 20 and the first resize of the scroll pane replaces it with the
 * number of rows that fit. When the context carries no track but flags a deletion, the tab is
 * emptied and marked uninitialized, so the next track builds the layout again.
 */
package com.telvizo.genepanel.ui;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRScrollPane;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.ui.tables.FileTableModel;
import com.telvizo.genepanel.ui.tables.TrackPanelPaginationBar;
import com.telvizo.genepanel.ui.view.SubMenuPanel;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.SCDataNotAccessibleException;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.paging.PageNavigationBar;
import com.jidesoft.paging.PageNavigationSupport;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.chain.Context;

import scala.actors.threadpool.Arrays;

/**
 * This panel is for displaying details of selected track.
 * 
 */

public class TrackDetailsTabPanel extends TabPanel {

	private static final long serialVersionUID = -7525688329059729600L;

	/**
	 * Created once in addComponents; each load replaces its model and header.
	 */
	protected SortableTable table;

	private FileTableModel fileTableModel;

	/**
	 * Static, so a page size computed in one tab applies to all tabs; setTableRowCount recomputes
	 * it only while it still equals 20.
	 */
	public static int PAGE_ROW_COUNT = 20;

	/**
	 * Replaced with a new TrackPanelPaginationBar on every load.
	 */
	protected PageNavigationBar pageNavigationBar = null;

	Track track;

	/**
	 * Rebuilt by every call to getPageNavigationPanel; resetPageNavigationPanel empties the one
	 * made last.
	 */
	private GPRPanel pagenavigationPanel;

	private GPRPanel panel;

	public PageNavigationBar getPageNavigationBar() {
		return pageNavigationBar;
	}

	/**
	 * @param pageNavigationBar
	 */
	public void setPageNavigationBar(PageNavigationBar pageNavigationBar) {

		this.pageNavigationBar = pageNavigationBar;
	}

	/**
	 * Ctor
	 * 
	 * @param name
	 * @param title
	 * @param description
	 */
	public TrackDetailsTabPanel(String name, String title, String description) {
		super(name, title, description);
	}

	/**
	 * Ctor
	 * 
	 * @param name
	 * @param title
	 * @param description
	 * @param rightPanel
	 */
	public TrackDetailsTabPanel(String name, String title, String description, String rightPanel) {
		super(name, title, description, rightPanel);
	}

	/**
	 * Ctor
	 * 
	 * @param name
	 * @param title
	 * @param description
	 * @param panel
	 */
	public TrackDetailsTabPanel(String name, String title, String description, SubMenuPanel panel) {
		super(name, title, description, panel);

	}

	@Override
	public void refresh() {
	}

	/**
	 * @param context
	 *            void
	 */
	public void refresh(Context context) {
		// A null context changes nothing.
		if (context != null) {
			Track trackObject = (Track) context.get("CURRENT_ENTITY");
			Boolean delete = (Boolean) context.get("TRACK_DELETE_SUUCCESSFULLY");

			this.track = trackObject;
			if (track != null) {

				// The layout is built once per initialization, but the data is reloaded on every
				// refresh with a track.
				if (!isTabInitilized()) {
					init();
					setTabInitilized(true);
				}
				try {
					loadData(track);
				} catch (SCDataNotAccessibleException e) {
					e.printStackTrace();
					return;
				}
			} else if (delete != null && delete) {
				removeAll();
				updateUI();
				setTabInitilized(false);
			}
		}
	}

	public void loadData(Track track) throws SCDataNotAccessibleException {
		// getTrackFilePath returns null when the folder has no matching bed file, and that null
		// goes on to FileTableModel.
		showDetailsOfTrack(getTrackFilePath(track), track);

	}

	/**
	 * void
	 */
	public void init() {

		// Without a track nothing is built, so table stays null until a refresh brings a track.
		if (track != null) {

			addComponents();
		}
	}

	/*
	 * Save method
	 */
	@Override
	public void callSaveOnDirty() {

	}

	/**
	 * @description This method is used to add different visual components in this panel.
	 * 
	 * @return{@link GPRPanel}
	 */

	public GPRPanel addComponents() {
		panel = this;
		panel.setLayout(new GridBagLayout());

		table = new SortableTable() {

			private static final long serialVersionUID = 1L;

			/**
			 * Tracks the viewport width only while the table is narrower than its parent, so
			 * that a horizontal scrollbar can appear otherwise.
			 */
			@Override
			public boolean getScrollableTracksViewportWidth() {
				return getPreferredSize().width < getParent().getWidth();
			}

		};

		table.setMultiColumnSortable(true);
		table.setAutoResort(true);
		table.getTableHeader().setReorderingAllowed(false);
		table.setSelectionBackground(new Color(200, 200, 200));
		table.setSelectionForeground(Color.black);
		GPRLabel label = new GPRLabel(Messages.getMessage(151133));

		final String exportSavePath = PipelineUtil.getProperty("COMMON_STORAGE_DIR");
		// A page size of 0 leaves the panel empty; otherwise a missing storage directory, or one
		// whose listing returns null, shows a message label instead of the table.
		if (track != null && PAGE_ROW_COUNT != 0) {

			if (!new File(exportSavePath).exists() || new File(exportSavePath).list() == null) {
				label = new GPRLabel(Messages.getMessage(151091));
				panel.add(label,
					new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 1, 1));
			} else {
				GPRScrollPane scrollpane = new GPRScrollPane(table);

				// Every resize recomputes the page size from the new height and passes it to the
				// model's paging support, if it has any.
				scrollpane.addComponentListener(new ComponentAdapter() {

					@Override
					public void componentResized(ComponentEvent evt) {

						Component c = (Component) evt.getComponent();
						setTableRowCount(c);
						PageNavigationSupport support =
							(PageNavigationSupport) TableModelWrapperUtils.getActualTableModel(table.getModel(),
								PageNavigationSupport.class);
						if (support != null) {
							support.setPageSize(PAGE_ROW_COUNT);
						}
					}

				});

				// The table's scroll pane spans two columns in row 1 and takes all spare space;
				// the navigation panel sits below it in row 2.
				panel.add(
					scrollpane,
					new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 1, 1));

				/* Adding page navigation panel. */
				panel.add(
					getPageNavigationPanel(),
					new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			}
		}

		return panel;
	}

	public void showDetailsOfTrack(String file, Track track) {
		List<String> rowData;

		rowData = track.getColumnNames(track.getColumnNames());
		// The column names come from the track, and the array sizes itself to the list.
		String[] columnNames = rowData.toArray(new String[3]);

		fileTableModel = new FileTableModel(file, track.getRowCount(), PAGE_ROW_COUNT, columnNames);
		// The wrapper takes the empty string out of each column's filter value list, so blank
		// cells do not appear as a filter choice; only the first "" found is removed.
		FilterableTableModel filterableTableModel = new FilterableTableModel(fileTableModel) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object[] getPossibleValues(int modelColumn, Comparator comparator) {
				List possibleValues =
					new ArrayList(Arrays.asList(super.getPossibleValues(modelColumn, comparator)));
				if (possibleValues.contains("")) {
					possibleValues.remove(possibleValues.indexOf(""));
				}
				return possibleValues.toArray();
			}
		};
		table.setModel(filterableTableModel);

		table.setSortable(false);

		// Empties the previous navigation panel and removes every mouse wheel listener on the
		// table before the new bar is created.
		resetPageNavigationPanel();

		setPageNavigationBar(new TrackPanelPaginationBar(table, fileTableModel));

		// Unlike the resize handler, this assumes the model has paging support and does not check
		// for null.
		PageNavigationSupport support =
			(PageNavigationSupport) TableModelWrapperUtils.getActualTableModel(table.getModel(),
				PageNavigationSupport.class);
		support.setPageSize(PAGE_ROW_COUNT);

		addPageNavigationPanel();
		hightlightTableRow();

		// A new auto-filter header replaces the table's header on every load, so filters start
		// empty for each track.
		AutoFilterTableHeader header = new AutoFilterTableHeader(table);
		header.setAllowMultipleValues(true);
		header.setShowFilterIcon(true);
		header.setAutoFilterEnabled(true);
		header.setUseNativeHeaderRenderer(true);
		header.setShowFilterNameAsToolTip(true);
		table.setTableHeader(header);
		SureCallViewUtils.setHeaderRendererForTable(table, true);

		// Rows are selected again after the change notice so the first row stays highlighted.
		fileTableModel.fireTableDataChanged();
		hightlightTableRow();

	}

	/**
	 * @description This method returns the path of the bed file of the given track.
	 * @param track
	 * @throws SCDataNotAccessibleException
	 */
	private String getTrackFilePath(Track track) throws SCDataNotAccessibleException {
		String savedFolderPath = track.getSavedFolderPath();
		File savedFolder = new File(savedFolderPath);

		// The saved folder is checked before listing it; refresh catches the declared
		// SCDataNotAccessibleException.
		GenePanelUtility.checkForSCFileNotFoundException(savedFolder,
			Messages.getMessage(152217));

		// Files are kept when their name starts with the track name, and the first path ending in
		// ".bed" wins. For track "panelA", both "panelA.bed" and "panelA_2.bed" match, and which
		// one is taken depends on the order listFiles returns.
		File[] listFiles = savedFolder.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {

				if (name.startsWith(track.getTrackName())) {

					return true;

				}
				return false;

			}
		});

		String absolutePath = null;
		for (File f : listFiles) {

			if (f.getPath().endsWith(".bed")) {
				absolutePath = f.getAbsolutePath();
				break;
			}

		}

		return absolutePath;

	}

	void setTableRowCount(Component c) {
		if (PAGE_ROW_COUNT == 20) {

			// Uses integer division and keeps one row fewer than fit: a height of 500 with
			// 20-pixel rows gives 500 / 20 - 1 = 24.
			PAGE_ROW_COUNT = (c.getHeight() / table.getRowHeight() - 1);
			PageNavigationSupport support =
				(PageNavigationSupport) TableModelWrapperUtils.getActualTableModel(table.getModel(),
					PageNavigationSupport.class);
			if (support != null) {
				support.setPageSize(PAGE_ROW_COUNT);
			}
		}

		// Selects the first row after each resize, if there is one.
		if (table != null && table.getRowCount() != 0) {
			table.setRowSelectionInterval(0, 0);
		}
	}

	/**
	 * Method to get pagination panel.
	 * 
	 * @return Panel with pagination components.
	 */
	private GPRPanel getPageNavigationPanel() {

		// A new panel is made on each call, and the current navigation bar is styled and added
		// only if one has been set.
		pagenavigationPanel = new GPRPanel(new GridBagLayout());

		if (getPageNavigationBar() != null) {
			getPageNavigationBar().setOpaque(true);
			getPageNavigationBar().setBackground(new Color(228, 232, 237));
			getPageNavigationBar().getNavigationField().setType(1);

			pagenavigationPanel.add(getPageNavigationBar());
		}

		return pagenavigationPanel;
	}

	/**
	 * Method to highlight first row of the table (Default).
	 */

	public void hightlightTableRow() {
		if (table != null && table.getRowCount() != 0) {
			table.setRowSelectionInterval(0, 0);
		}
	}

	/**
	 * Method to reset pagination panel. Removing components from panel.
	 */
	void resetPageNavigationPanel() {

		if (pagenavigationPanel != null) {
			pagenavigationPanel.removeAll();
		}

		// Removes every mouse wheel listener on the table, not only the ones the navigation bar
		// added.
		MouseWheelListener[] listeners = table.getMouseWheelListeners();
		for (MouseWheelListener listener : listeners) {
			table.removeMouseWheelListener(listener);
		}

	}

	/**
	 * Method to add pagination panel in this panel.
	 */
	void addPageNavigationPanel() {

		// The new navigation panel goes into row 2 below the table.
		panel.add(
			getPageNavigationPanel(),
			new GridBagConstraints(0, 2, 0, 0, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));

		// Components are added after the panel may already be showing, so it must be laid out and
		// painted again.
		panel.revalidate();
		panel.repaint();

	}

}

/*
 * Shows a selected known-variant site in two tabs: a read-only properties table holding the site
 * name and owner name, and a paged, filterable table read from the site's .bed file. refresh and
 * refresh(Context) set site, clear the panel and rerun init, which builds both tabs. The data tab
 * calls showDetailsOfSite to build the file model and its filter wrapper, then adds a pagination
 * bar over them. The page size is the static PAGE_ROW_COUNT, shared by all instances and
 * recomputed from the visible height the first time the scroll pane is resized. The dirty flag is
 * stored on the Spring bean "KnownVariantsFile", not in this object.
 */
package com.telvizo.genepanel.ui.treeNodeSplitPane;

import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRScrollPane;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.framework.component.IRightPaneLeftPaneContainer;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.KnownVariantSite;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.ui.dividerPane.AbstractRightComponent;
import com.telvizo.genepanel.ui.tables.FileTableModel;
import com.telvizo.genepanel.ui.tables.SitePanelPaginationBar;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.paging.PageNavigationBar;
import com.jidesoft.paging.PageNavigationSupport;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.chain.Context;

import scala.actors.threadpool.Arrays;

/**
 *Right panel view of SiteTree Node Selection
 *
 */
@Deprecated
public class GPRKnownVariantsFileDisplayView extends AbstractRightComponent {

	private static final long serialVersionUID = 1479852563962797677L;

	/**
	 * Tab containing Site Properties and Site
	 */
	private JideTabbedPane tabbedPane;

	/**
	 * Sortable Table
	 */
	protected SortableTable table;

	/**
	 * SitePanelPaginationBar for this pane
	 */
	protected PageNavigationBar pageNavigationBar = null;

	/**
	 * Current Site
	 */
	KnownVariantSite site;

	/**
	 * Filtable table model
	 */
	private FileTableModel fileTableModel;

	/**
	 *  Page Row Count for this TreeNode
	 */
	public static int PAGE_ROW_COUNT = 20;


	/**
	 * Get the page navigation bar.
	 */
	public PageNavigationBar getPageNavigationBar() {
		return pageNavigationBar;
	}

	/**
	 * Set a new pageNavigationBar.
	 */
	public void setPageNavigationBar(PageNavigationBar pageNavigationBar) {
		this.pageNavigationBar = pageNavigationBar;
	}

	public void loadData() {}

	/**
	 *
	 * @return bDirty as set by getter
	 */
	public static boolean isbPageDirty() {
		// The flag lives on the bean named "KnownVariantsFile", looked up on each call, so every
		// instance of this view reads and writes the same flag.
		return ((IRightPaneLeftPaneContainer) MainApp.getSpringAppContext().getBean("KnownVariantsFile")).isbPageDirty();
	}

	/**
	 *
	 * @param bDirty to set this
	 */
	public static void setbPageDirty(boolean bDirty) {
		((IRightPaneLeftPaneContainer) MainApp.getSpringAppContext().getBean("KnownVariantsFile")).setbPageDirty(bDirty);
	}

	/**
	 * Gets the path of the file
	 */
	@Override
	protected String getFilePath() {
	    // Throws NullPointerException when site is null; within this class it is called only under
	    // the site != null check in getPropertiesPanel.
	    return site.getSavedSiteFilePath();
	}

	/**
	 * Returns Site Properties Panel.
	 */
	private GPRPanel getPropertiesPanel() {
		JTable tabPropertiesTable = null;
		// With no site selected, the panel is returned empty.
		GPRPanel propertiesPanel = new GPRPanel(new GridBagLayout());

			if (site != null) {

				IGPREntityDao siteDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("KnownVariantSiteDao"); // $NON-NLS-1$
				// The owner name is fetched by owner ID through the "KnownVariantSiteDao" bean and
				// cast to String.
				String owner = (String)siteDao.getEntityData(site.getOwnerID(), "OWNER_NAME", null);

				String[] propertiesColumnNames = new String[] {Messages.getMessage(150348), Messages.getMessage(150349)};
				String fileNameLongPath = getFilePath();
				String fileName = (fileNameLongPath != null)? fileNameLongPath.substring(fileNameLongPath.lastIndexOf(File.separator) + 1, fileNameLongPath.lastIndexOf(".")) : "";  //$NON-NLS-1$
				siteDao.getEntityData(site.getSiteID(), "SITE_ID", null);

				// Two rows, one for the site name and one for the owner, under the two localized
				// column headers.
				Object[][] propertiesRowData = new Object[][]{ {Messages.getMessage(151583), site.getSiteName()}, {Messages.getMessage(150352), owner}};

				DefaultTableModel defaultTableModel = new DefaultTableModel(propertiesRowData,propertiesColumnNames) {

					private static final long serialVersionUID = 1L;

					// Every cell is read-only, so the properties cannot be changed from this tab.
					@Override
					public boolean isCellEditable(int row, int column) {
						return false;// Editing is Disabled
					} };
				tabPropertiesTable = new JTable(defaultTableModel);
				SureCallViewUtils.setHeaderRendererForTable(tabPropertiesTable, true);

				propertiesPanel.add(new GPRScrollPane(tabPropertiesTable), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
        return propertiesPanel;
	}

	/**
	 * Returns Sites Table Panel.
	 */
	private GPRPanel getSitesTablePanel() {
		GPRPanel sitesTablePanel = new GPRPanel(new GridBagLayout());

		// A new table replaces the field on every init, so the table from an earlier build is not
		// reused.
		table = new SortableTable() {

			private static final long serialVersionUID = 5146871947376318123L;

			@Override
			public boolean getScrollableTracksViewportWidth() {
				// Columns stretch to fill the viewport only while their total preferred width is
				// narrower than the parent. Otherwise they keep their widths and scroll
				// horizontally, since auto-resize is off.
				return this.getPreferredSize().width < this.getParent().getWidth();
			}

			@Override
			public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
				Component component = super.prepareRenderer(renderer, row, column);
				Object value = getValueAt(row, column);
				try {
					// getColumnIndex throws IllegalArgumentException when no column has the
					// comments header; the catch prints a message and the default renderer
					// component is returned.
					int commentsColumnIndex = getColumnModel().getColumnIndex(Messages.getMessage(151596));
					if (!(column == commentsColumnIndex)) return component;
					// Cells in the comments column become a label whose tooltip holds the full
					// text, so cut-off text can be read by hovering. The copied colors keep
					// selection highlighting.
					JLabel tooltipLabel = new JLabel(value.toString());
					tooltipLabel.setToolTipText(value.toString());
					tooltipLabel.setBackground(component.getBackground());
					tooltipLabel.setForeground(component.getForeground());
					tooltipLabel.setOpaque(true);
					return tooltipLabel;

				} catch (IllegalArgumentException e) {
					System.out.println("Comments column is not present in this site\n " + e.getMessage()); //$NON-NLS-1$
				}
				return component;
			}

		};
		table.setMultiColumnSortable(true);
		table.setAutoResort(true);
		table.getTableHeader().setReorderingAllowed(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		new GPRLabel(Messages.getMessage(151587));
		String commonStorageDirectory = PipelineUtil.getProperty("COMMON_STORAGE_DIR");
		// The table and pagination are built only when a site is set and the page size is
		// non-zero; otherwise this tab stays empty.
		if(site!=null && PAGE_ROW_COUNT !=0){

			// list() returns null when the path is not a readable directory. In that case, or when
			// the path does not exist, a message label is shown instead of the table.
			if(new File(commonStorageDirectory).exists() && new File(commonStorageDirectory).list()!=null){
			// This must run before the bar is created, because it assigns fileTableModel and the
			// table model that SitePanelPaginationBar is given.
			showDetailsOfSite();
			setPageNavigationBar(new SitePanelPaginationBar(table, fileTableModel));
			getPageNavigationBar().getNavigationField().setType(1);
			GPRScrollPane scrollPane = new GPRScrollPane(table);
			// fire this listener when table is initialized.
			scrollPane.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					setTableRowCount(e.getComponent());
					// change the pageSize immediately after the listener fires first time
					PageNavigationSupport model = (PageNavigationSupport) TableModelWrapperUtils
							.getActualTableModel(table.getModel(), PageNavigationSupport.class);
					if (model != null) {
						model.setPageSize(PAGE_ROW_COUNT);
					}
				}
			});
			sitesTablePanel.add(scrollPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 1, 1));
			// The navigation bar sits in row 2, below the scroll pane, and keeps its own size.
			sitesTablePanel.add(getPageNavigationPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
												   GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

			SureCallViewUtils.setHeaderRendererForTable(table, true);
			}
			else{
				sitesTablePanel.add(new GPRLabel(Messages.getMessage(151091)), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 1, 1));

			}

		}

		return sitesTablePanel;

	}

	/***
	 * Creates table representation of the site
	 */
	public void showDetailsOfSite() {

		// Requires site to be non-null; getSitesTablePanel calls this only after that check.
		String selectedSiteFolderPath = site.getSavedFolderPath();
	    File siteFolder = new File(selectedSiteFolderPath);
	    File[] files = siteFolder.listFiles(new FilenameFilter() {
	        @Override
	        public boolean accept(File dir, String name) {
	            if (name.startsWith(site.getSiteName())) {
	                return true;
	            } else {
	                return false;
	            }
	        }
	    });
	    String filePath = (files != null && files.length > 0) ? files[0].getAbsolutePath() : null;
	    String selectedSiteFolderSitePath = selectedSiteFolderPath + File.separator + site.getSiteName();
	    System.out.println("siteFolderPath " + selectedSiteFolderPath + "  site.getSiteName " + site.getSiteName() + "\n fileName:" + selectedSiteFolderSitePath);
	    // The model always reads "<folder>/<siteName>.bed". For example, folder "/s" and site "A"
	    // give "/s/A.bed".
	    String scrollableFileName = new File(selectedSiteFolderSitePath+".bed").getAbsolutePath();
	    List<String> columnNames = site.getColumnNames(site.getColumnNames());
	    String[] columnNames2 = columnNames.toArray(new String[3]);
	    // The file, the site's row count, the current page size and the header names are passed to
	    // the paged file model.
	    fileTableModel = new FileTableModel(scrollableFileName, site.getRowCount(), PAGE_ROW_COUNT,columnNames2,true);
	    FilterableTableModel model = new FilterableTableModel(fileTableModel) {
	        @SuppressWarnings("unchecked")
	        @Override
	        public Object[] getPossibleValues(int column, Comparator comparator) {
	            // Removes the first empty-string entry from the auto-filter value list, so blank
	            // cells are not offered as a filter choice.
	            List values = new ArrayList(Arrays.asList(super.getPossibleValues(column, comparator)));
	            if (values.contains("")) values.remove(values.indexOf(""));
	            return values.toArray();
	        }
	    };

		table.setModel(model);
	    // This turns off sorting on the table set up as sortable above, so the rows stay in the
	    // order the file model returns them.
	    table.setSortable(false);
	    AutoFilterTableHeader header = new AutoFilterTableHeader(table);
	    header.setAllowMultipleValues(true);
	    header.setShowFilterIcon(true);
	    header.setAutoFilterEnabled(true);
	    header.setUseNativeHeaderRenderer(true);
	    header.setShowFilterNameAsToolTip(true);
	    // The header is installed after setModel, so the auto-filter header works on the
	    // filterable model.
	    table.setTableHeader(header);
	    // Firing on the innermost model makes the filter wrapper and the table reload the first
	    // page.
	    fileTableModel.fireTableDataChanged();
	}

	/***
	 * Sets the row count on the table
	 * @param component table
	 */
	void setTableRowCount(Component component) {

		// 20 acts as a "not yet computed" marker. Since the field is static, once it changes,
		// later instances skip this branch. For example, a height of 450 and a row height of 16
		// give 450/16 = 28, minus 1 = 27 rows.
		if (PAGE_ROW_COUNT == 20) { // set the PAGE_ROW_COUNT only first time when the table is initializing
			PAGE_ROW_COUNT = (int) (component.getHeight() / table.getRowHeight()) - 1;

			// change the pageSize immediately after the listener fires first time
			PageNavigationSupport model = (PageNavigationSupport) TableModelWrapperUtils
					.getActualTableModel(table.getModel(), PageNavigationSupport.class);
			if (model != null) {
				model.setPageSize(PAGE_ROW_COUNT);
			}
		}
		// Selects the first row whenever the table has any rows, here and in hightlightTableRow.
		if(table!=null && table.getRowCount()!=0){
		    table.setRowSelectionInterval(0,0);
		}
	}

	/**
	 * Returns Page navigation Panel.
	 */
	private GPRPanel getPageNavigationPanel() {
		GPRPanel pageNavigationPanel = new GPRPanel(new GridBagLayout());
		// When no bar was created, an empty panel is returned.
		if (this.getPageNavigationBar() != null) {
			this.getPageNavigationBar().setOpaque(true);
			this.getPageNavigationBar().setBackground(new Color(228, 232, 237));
			this.getPageNavigationBar().getNavigationField().setType(1);
			pageNavigationPanel.add((Component) this.getPageNavigationBar());
		}
		return pageNavigationPanel;
	}


	/**
	 * Init Method
	 */
	@Override
	public void init() {
		// Every rebuild clears the shared dirty flag.
		setbPageDirty(false);
		// A new tab pane is built on each call; both refresh methods call removeAll first, so old
		// tabs do not pile up.
		tabbedPane = new JideTabbedPane();
		tabbedPane.add(Messages.getMessage(151585), getPropertiesPanel());
		tabbedPane.add(Messages.getMessage(151586), getSitesTablePanel());

	    this.setLayout(new GridBagLayout());
		this.add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				 GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

		this.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,
				Color.gray));
		this.setVisible(true);	}

	/**
	 * Refresh Method
	 */
	@Override
	public void refresh() {
		// The entity comes from the superclass and must be a KnownVariantSite, or the cast throws
		// ClassCastException.
		KnownVariantSite siteEntity = (KnownVariantSite) this.getEntity();
		if (siteEntity != null) {
			site = siteEntity;
			this.removeAll();
			init();
			this.updateUI();
		} else {
			site = null;
			this.removeAll();
			init();
			this.updateUI();
			// With no site, this rebuild creates no new bar, so this returns the bar left from an
			// earlier build, if any. The cast holds because this class only ever stores
			// SitePanelPaginationBar instances.
			PageNavigationBar paginationBar = getPageNavigationBar();
			if (paginationBar != null) {
				((SitePanelPaginationBar) paginationBar).updateUI();
			}
		}
	}

	/**
	 * Refresh Method
	 */
	@Override
	public void refresh(Context context) {
		// The site is taken from the "NEW_SITE" entry, which is then cleared so a later
		// refresh(Context) does not show it again. A null site gives empty tabs.
		KnownVariantSite siteEntity = (KnownVariantSite) context.get("NEW_SITE"); //$NON-NLS-1$
		context.put("NEW_SITE", null); //$NON-NLS-1$
		if(siteEntity!=null) {
			site = siteEntity;
			this.removeAll();
			init();
			this.updateUI();
		} else {
			site = siteEntity;
			this.removeAll();
			init();
			this.updateUI();
		}
	}

	@Override
	public void callSaveOnDirty() {}

	@Override
	public void hightlightTableRow() {
		// Uses the same guard as setTableRowCount, so an empty table is left without a selection.
		if(table!=null && table.getRowCount()!=0){
		    table.setRowSelectionInterval(0,0);
		}
	}

}

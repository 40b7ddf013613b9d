/*
 * A deprecated right-pane view for one track, built as two tabs: a read-only properties table and
 * a paged, filterable table of the track's saved file. Each refresh stores the new track, removes
 * all children and calls init, which rebuilds both tabs from that track. Loading the table needs
 * the common storage directory and a file in the track's folder whose name starts with the track
 * name; otherwise a message label is shown. Page size is the static PAGE_ROW_COUNT, which every
 * instance shares. It is recalculated from the scroll pane's height on the first resize.
 */
package com.telvizo.genepanel.ui.treeNodeSplitPane;

import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRScrollPane;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.framework.component.IRightPaneLeftPaneContainer;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.ui.dividerPane.AbstractRightComponent;
import com.telvizo.genepanel.ui.tables.FileTableModel;
import com.telvizo.genepanel.ui.tables.TrackPanelPaginationBar;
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
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.chain.Context;

import scala.actors.threadpool.Arrays;

@Deprecated
public class GPRTrackDisplayView extends AbstractRightComponent {

    private static final long serialVersionUID = 1479852563962797677L;
    private JideTabbedPane tabbedPane;
    /**
     * Replaced with a new instance each time the tracks tab is rebuilt, so any reference to the
     * old table goes stale after refresh.
     */
    protected SortableTable table;
    /**
     * The track being shown; the refresh methods assign it before init, and every panel builder
     * reads it.
     */
    private Track track;
    private FileTableModel fileTableModel;
    /**
     * Static and shared by all instances. The value 20 acts as the "not yet sized" marker that
     * setTableRowCount checks. A value of 0 makes getTracksTablePanel add nothing to the tab.
     */
    public static  int PAGE_ROW_COUNT=20;
    protected PageNavigationBar pageNavigationBar = null;


    /**
     * returns pagenavigation bar instance
     * @return
     */
    public PageNavigationBar getPageNavigationBar() {
        return pageNavigationBar;
    }


    /**
     * set page navigation bar
     * @param pageNavigationBar
     */
    public void setPageNavigationBar(PageNavigationBar pageNavigationBar) {
        this.pageNavigationBar = pageNavigationBar;
    }
    
	public void loadData() {
	}

	
	public static boolean isbPageDirty(){
		// The dirty flag lives on the "track" bean fetched from the Spring context, not on this
		// view, so all callers read and write the same state.
		return ( (IRightPaneLeftPaneContainer)MainApp.getSpringAppContext().getBean("track")).isbPageDirty();

	}
	   public static void setbPageDirty(boolean bPageDirty){
		   ( (IRightPaneLeftPaneContainer)MainApp.getSpringAppContext().getBean("track")).setbPageDirty(bPageDirty);

	   }

    
  
    

    protected String getFilePath() {
    	return track.getSavedTrackFilePath();    	
	}
    
    private final GPRPanel pagenavigationPanel = new GPRPanel(new GridBagLayout());

    /**
     * returns track details panel
     * @return
     */
    private GPRPanel getPropertiesPanel() {
    	
    	// When track is null, an empty panel is returned and the tab shows nothing.
    	GPRPanel propertiesPanel = new GPRPanel(new GridBagLayout());
        if (track != null) {
        	// The owner's display name is looked up through the TrackDao by owner ID rather than
        	// read from the track.
        	String usercreated=(String) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("TrackDao").getEntityData(track.getOwnerID(),"OWNER_NAME",null);        	
    		String[] columnNames = { Messages.getMessage(150348), Messages.getMessage(150349)};
    		// Three label/value rows: display name, genome build and the owner name found above.
    		Object[][] data = { { Messages.getMessage(151189), track.getDisplayName()}, {Messages.getMessage(152508),  track.getGenomeBuild()},{Messages.getMessage(150352),usercreated} };
    		JTable table = new JTable(new DefaultTableModel(data, columnNames) {
            	private static final long serialVersionUID = 1L;
    			public boolean isCellEditable(int row, int column) {
    				return false;
    			}
    		});
    		SureCallViewUtils.setHeaderRendererForTable(table, true);
    		GPRScrollPane pane = new GPRScrollPane(table);
    		propertiesPanel.add(pane,new  GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
							0, 0, 0, 0), 0, 0));
    	}
		return propertiesPanel;
    }

    /**
     * returns track viewer panel
     * @return
     */
    private GPRPanel getTracksTablePanel() {
    	GPRPanel tracksPanel = new GPRPanel(new GridBagLayout());
        table = new SortableTable() {
            @Override
            public boolean getScrollableTracksViewportWidth() {
                // Stretches the table to the viewport only when its preferred width is smaller.
                // Otherwise it keeps its own width, so AUTO_RESIZE_OFF columns scroll
                // horizontally.
                return getPreferredSize().width < getParent().getWidth();
            }
        };
        table.setMultiColumnSortable(true);
        table.setAutoResort(true);
        table.getTableHeader().setReorderingAllowed(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        String infoText = Messages.getMessage(151133);
        final GPRLabel infoLabel = new GPRLabel(infoText);
        String path = PipelineUtil.getProperty("COMMON_STORAGE_DIR");
		if (track != null && PAGE_ROW_COUNT!=0) {
			// All three checks must pass before showDetailsOfTrack runs, because that method takes
			// the first matching file without checking.
			if (new File(path).exists() && new File(path).list() != null && hasTrackFile()) {
				showDetailsOfTrack();
				// The pagination bar is built after showDetailsOfTrack, because it needs the
				// fileTableModel created there.
				this.setPageNavigationBar(new TrackPanelPaginationBar(table, fileTableModel));
				this.getPageNavigationBar().getNavigationField().setType(1);
				final  GPRScrollPane pane = new GPRScrollPane(table);
				pane.addComponentListener(new ComponentAdapter() {
					public void componentResized(ComponentEvent event) {
						// The resize listener sets the page size again after setTableRowCount, so
						// the wrapped model also picks up the value when the row count is no
						// longer 20.
						setTableRowCount(event.getComponent());												
						PageNavigationSupport pa = (PageNavigationSupport) TableModelWrapperUtils.getActualTableModel(table
								.getModel(), PageNavigationSupport.class);
						if (pa != null) {
							pa.setPageSize(PAGE_ROW_COUNT);
						}
					}
				});
				tracksPanel.add(pane, new  GridBagConstraints(0, 1,2, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1,1,1,1),
						1, 1));
				tracksPanel.add(getPageNavigationPanel(), new  GridBagConstraints(0, 2,
						1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));
			    SureCallViewUtils.setHeaderRendererForTable(table, true);
				
			} else {
				tracksPanel.add(new GPRLabel(Messages.getMessage(151091)), new  GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(1,1,1,1),
						1, 1));
			}
        }
        return tracksPanel;
    }

    private boolean hasTrackFile() {
        // A null folder or an unreadable listing counts as "no file". A match is any entry whose
        // name begins with the track name, so "trk1" matches "trk1.bed" and also "trk10".
        String folder = track.getSavedFolderPath();
        String[] names = folder == null ? null : new File(folder).list();
        if (names != null) {
            for (String name : names) {
                if (name.startsWith(track.getTrackName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * displays track contents on table
     */
    public void showDetailsOfTrack() {
        String path = track.getSavedFolderPath();
        File directory = new File(path);
		// Keeps only files whose names start with the track name. The table is loaded from
		// whichever of these the listing returns first.
		File[] files = directory.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				if (name.startsWith(track.getTrackName())) {
					return true;
				}
				return false;
			}
		});
		String filePath = files[0].getAbsolutePath();  
		List<String> columnNameList = track.getColumnNames(track.getColumnNames());
		String[] columnsData = (String[]) columnNameList.toArray(new String[3]);
		// The raw file model gets the track's total row count and the current page size. The table
		// sees it only through the filter wrapper below.
		fileTableModel = new FileTableModel(filePath, track.getRowCount(), PAGE_ROW_COUNT,
				columnsData);
		FilterableTableModel tableModel = new FilterableTableModel(fileTableModel) {
			/**
			 * Drops the empty value from the filter choices.
			 */
			public Object[] getPossibleValues(int columnIndex, Comparator comparator) {
				// Removes the first empty-string entry from the filter choices. For example, ["",
				// "A", "B"] becomes ["A", "B"].
				List<Object> list = new ArrayList<Object>(Arrays.asList(super.getPossibleValues(columnIndex,
						comparator)));
				if (list.contains("")) {
					int index = list.indexOf("");
					list.remove(index);
				}
				return list.toArray();
			}
			
		};
		table.setModel(tableModel);
		// Column sorting is turned off here even though the table was set up as multi-column
		// sortable, leaving the header for filtering only.
		table.setSortable(false);
		AutoFilterTableHeader header = new AutoFilterTableHeader(table);
		header.setAllowMultipleValues(true);
		header.setShowFilterIcon(true);
		header.setAutoFilterEnabled(true);
		header.setUseNativeHeaderRenderer(true);
		header.setShowFilterNameAsToolTip(true);
		// Assigning the table header to table
		table.setTableHeader(header);
		//to load data don't change order
		fileTableModel.fireTableDataChanged();
    }
    
    
    //when window resized table row count needs to change
    void setTableRowCount(Component component){
		// Runs the resize only while the shared count still holds 20. Example: height 430 and row
		// height 16 give 430/16 = 26, minus 1 = 25. Once changed, later resizes in any instance
		// skip this block. A height below two rows yields 0 or -1.
		if(PAGE_ROW_COUNT==20){
			//Page row count new height- new page row count
			PAGE_ROW_COUNT=(component.getHeight()/table.getRowHeight())-1;
			// The paging model is found by unwrapping the table's model chain. Nothing is set if
			// no layer supports page navigation.
			PageNavigationSupport pa = (PageNavigationSupport) TableModelWrapperUtils.getActualTableModel(table
					.getModel(), PageNavigationSupport.class);
			if (pa != null) {
				pa.setPageSize(PAGE_ROW_COUNT);
			}
			
		}
		//hightlight first row
		if (table != null && table.getRowCount() != 0) {
			// Selects the first row after every resize. An empty table is skipped, since selecting
			// row 0 would fail.
			table.setRowSelectionInterval(0, 0);
		}

    }

    /**
     *
     * returns page navigation panel instance
     * @return
     */
    private GPRPanel getPageNavigationPanel() {
        GPRPanel panel = new GPRPanel(new GridBagLayout());
        if (getPageNavigationBar() != null) {
            getPageNavigationBar().setOpaque(true);
            getPageNavigationBar().setBackground(new Color(228, 232, 237));
            // The same navigation-field type is applied again, as when the bar was built.
            getPageNavigationBar().getNavigationField().setType(1);
            panel.add(getPageNavigationBar());
        }
        return panel;
    }

    /**
     * Init
     */
    public void init() {
    	// Opening a track resets the shared dirty flag before the tabs are rebuilt.
    	setbPageDirty(false);
        tabbedPane = new JideTabbedPane();
        tabbedPane.add(Messages.getMessage(151187),getPropertiesPanel());
        // Tab order is fixed: properties first, then the track table. Both are built from the
        // current track.
        tabbedPane.add(Messages.getMessage(151188 ),getTracksTablePanel());
    
        this.setLayout(new GridBagLayout());
        this.add(tabbedPane, new  GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,
						0, 0, 5), 0, 0));
        this.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.gray));
        this.setVisible(true);
    }
    

    public void refresh()
    {
    	// The entity comes from the base class. Both branches rebuild the view the same way.
    	Track newTrack = (Track) getEntity();
    	if(newTrack != null){
    		this.track = newTrack;
    		this.removeAll();
    		init();
    		updateUI();
    	}else{
    		this.track = newTrack;
    		this.removeAll();
    		init();
    		updateUI();
			// With a null track, getTracksTablePanel does not create a bar, so this refreshes the
			// bar left from the previous track. It assumes that bar is a TrackPanelPaginationBar.
			PageNavigationBar pageNavigationBar = getPageNavigationBar();
			if (pageNavigationBar != null) {
				((TrackPanelPaginationBar) pageNavigationBar).updateUI();
			}
    	}
    }

  @Override

	public void refresh(Context context) {

		String recordName = Messages.getMessage(151183);
		

		// The track is passed under a key taken from the message bundle. It is cleared at once, so
		// the same context entry is used only once.
		Track newTrack = (Track) context.get(recordName);
	
		context.put(recordName, null);
		if (newTrack != null) {
			this.track = newTrack;
			this.removeAll();
			init();
			updateUI();
		} else {
			this.track = newTrack;
			this.removeAll();
			init();
			updateUI();
			
		}

	}

   
    @Override
	public void callSaveOnDirty() {
		
	}
    
    //setting first row highlighted
	public void hightlightTableRow() {
			// Same first-row selection as at the end of setTableRowCount. It does nothing before
			// the table is built or while it has no rows.
			if (table != null && table.getRowCount() != 0) {
				table.setRowSelectionInterval(0, 0);
			}

	}

}

/*
 * Shows client rows in a sortable, filterable table under a description box, and the number of
 * rows per page follows the visible height. init looks up the table model as a Spring bean. If
 * that lookup fails, init returns before adding any component, so the tab stays empty. refresh
 * reloads the same shared model and relies on init having set it.
 */
package com.telvizo.genepanel.ui.view;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.paging.PageNavigationSupport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class PipelineManagerPanel extends TabPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Set through setStatus before init to choose the title color. Its empty start value matches
	 * neither status key.
	 */
	private String status = "";

	private String logTitle = "Pipeline Manager Logs";
	ClientInfoTableModel tableModel = null;

	public ClientInfoTableModel getTableModel() {
		return tableModel;
	}

	public void setTableModel(ClientInfoTableModel tableModel) {
		this.tableModel = tableModel;
	}
	
	/**
	 * Status values that init checks: start picks a green title color, stop picks red, and any
	 * other value keeps the default color.
	 */
	private static final String PIPELINE_MANAGER_START = "PIPELINE_MANAGER_START";
	private static final String PIPELINE_MANAGER_STOP   = "PIPELINE_MANAGER_STOP";

	public PipelineManagerPanel(String name, String title, String description) {
		super(name, title, description);
	}

	/**
	 * 
	 * @param status
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public void init() {

		this.setLayout(new GridBagLayout());
		GPRPanel clientTablePanel = new GPRPanel(
				new BorderLayout(4, 4));
		
		try {
			// Any lookup exception is printed and leaves tableModel unchanged. With no earlier
			// setTableModel call it stays null, and init returns just below.
			tableModel = (ClientInfoTableModel) MainApp
					.getSpringAppContext().getBean("clientInfoTableModel");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (tableModel == null) {
			return;
		}
		
		final SortableTable table = new SortableTable(tableModel);

		table.setRowHeight(30);
		
		table.setSelectionBackground(new Color(200, 200, 200));
		table.setSelectionForeground(Color.black);
		final JScrollPane scroller = new JScrollPane(table);

		// Cell contents are hidden while the scroll thumb is being dragged and are drawn again
		// when the drag ends.
		scroller.getVerticalScrollBar().addAdjustmentListener(
				new AdjustmentListener() {
					public void adjustmentValueChanged(AdjustmentEvent event) {
						table.setCellContentVisible(!event.getValueIsAdjusting());
					}
				});

		scroller.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				int viewportHeight = scroller.getViewport().getHeight();
				int rowHeight = table.getRowHeight();
				// Integer division drops a partial row. A 455-pixel viewport with 30-pixel rows
				// gives 15 rows per page, and a viewport under 30 pixels gives 0.
				int pageRowCount = viewportHeight / rowHeight;
				// The paging model is searched for through any wrapping models. If none of them
				// supports paging, resizing changes nothing.
				PageNavigationSupport actualTableModel = (PageNavigationSupport) TableModelWrapperUtils
						.getActualTableModel(table.getModel(),
								PageNavigationSupport.class);
				if (actualTableModel != null)
					actualTableModel.setPageSize(pageRowCount);
			}
		});
		clientTablePanel.add(scroller);
		
		// This wrapper becomes the table's model, so table.getModel() in the resize listener
		// returns it rather than tableModel.
		FilterableTableModel filterTableModel = new FilterableTableModel(
				tableModel);
		for (int i = 0; i < filterTableModel.getColumnCount(); i++) {
			if (filterTableModel.getColumnClass(i) == Float.class) {
				break;
			}
		}
		table.setModel(filterTableModel);

		SureCallViewUtils.setHeaderRendererForTable(table, true);

		// The description row keeps its preferred height (weights 0). The table panel in row 1
		// takes all extra width and height (weights 1.0).
		this.add(getDescriptionPanel(), new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 7, 7, 7), 0, 0));
		this.add(clientTablePanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 7, 2, 7), 0, 0));
		
		TitledBorder titleBorder = new TitledBorder(BorderFactory.createEmptyBorder());
		titleBorder.setTitle(status);
		
		TitledBorder titleBorderLog = new TitledBorder(BorderFactory.createEmptyBorder());
		titleBorderLog.setTitle(logTitle);
		titleBorderLog.setTitleJustification(TitledBorder.CENTER);
		if (status.equals(PIPELINE_MANAGER_START)) {
			titleBorder.setTitleColor(new Color(71, 179, 26));
		} else if (status.equals(PIPELINE_MANAGER_STOP)) {
			titleBorder.setTitleColor(Color.red);
		}
		
	}

	@Override
	public void refresh() {
		// The cache is dropped before reloading so that rows are fetched again, and the adjusting
		// flag is true only while refresh runs. A null model, left when init returned early, would
		// fail here.
		tableModel.invalidateCache();
		tableModel.setAdjusting(true);
		tableModel.refresh();
		tableModel.setAdjusting(false);
	}

	/**
	 * Creates description boxes panel.
	 */
	private static JPanel getDescriptionPanel() {
		return SureCallViewUtils.createDescriptionBoxes(
				Messages.getMessage(151637),
				null);
	}
	
	@Override
	public void callSaveOnDirty() {
	}
}

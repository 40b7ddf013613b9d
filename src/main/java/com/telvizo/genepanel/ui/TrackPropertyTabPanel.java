/*
 * Shows a read-only property table for one Track inside a tab. refresh(Context) takes the current
 * entity from the context and stores it in the shared track field. The first time a track arrives,
 * it builds the table through init and addComponent, and later calls only push new values into the
 * existing model through loadData. When no track comes and the context reports a successful
 * deletion, the tab is emptied and marked uninitialized, so the next track rebuilds it.
 */
package com.telvizo.genepanel.ui;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRScrollPane;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.ui.view.SubMenuPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTable;

import org.apache.commons.chain.Context;

public class TrackPropertyTabPanel extends TabPanel {

	private static final long serialVersionUID = 7228140795817571406L;
	private Track track;

	JTable trackPropTable = null;

	public TrackPropertyTabPanel(String id, String title, String tip) {
		super(id, title, tip);
	}

	public TrackPropertyTabPanel(String id, String title, String tip,
			String toolTipMsg) {
		super(id, title, tip, toolTipMsg);
	}

	public TrackPropertyTabPanel(String id, String title, String tip,
			SubMenuPanel menu) {
		super(id, title, tip, menu);
	}

	public GPRPanel addComponent() {
		GPRPanel panel = this;
		panel.setLayout(new GridBagLayout());

		if (track != null) {
			trackPropTable = new JTable(new TrackPropertyTableModel(track));
			// Column 1 holds the values (name, owner, genome build), and its minimum width keeps
			// them readable.
			trackPropTable.getColumnModel().getColumn(1).setMinWidth(180);

			trackPropTable.getTableHeader().setReorderingAllowed(false);
			trackPropTable.getTableHeader().setResizingAllowed(false);
			SureCallViewUtils.setHeaderRendererForTable(trackPropTable, true);

			panel.add(new GPRScrollPane(trackPropTable),
					new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0), 0, 0));
		}

		return panel;
	}

	@Override
	public void refresh() {
		// DO Nothing
	}

	public void refresh(Context context) {
		if (context != null) {
			Track trackObj = (Track) context.get("CURRENT_ENTITY");
			Boolean isTrackDeleted = (Boolean) context
					.get("TRACK_DELETE_SUUCCESSFULLY");
			// The field is overwritten even with null, and in that case init and addComponent
			// build nothing until a track arrives.
			track = trackObj;
			if (track != null) {
				if (!isTabInitilized()) {
					init();
					setTabInitilized(true);
				}
				loadData(track);
			} else {
				// A missing flag counts as not deleted, so the earlier table stays on screen.
				if (isTrackDeleted != null && isTrackDeleted) {
					this.removeAll();
					this.updateUI();
					setTabInitilized(false);
				}
			}
		}
	}

	@Override
	public void callSaveOnDirty() {

	}

	public void loadData(Track track) {
		// Before the table exists, the model is left untouched and only a repaint happens.
		if (trackPropTable != null && track != null) {
			TrackPropertyTableModel model = (TrackPropertyTableModel) trackPropTable
					.getModel();
			model.setData(track);
		}
		this.repaint();
	}

	public void init() {
		if (track != null) {
			addComponent();
		}
	}

}

/*
 * A dialog that lists design import and create status messages in a table with a single close
 * button. loadData takes the message list from a commons-chain Context under the key
 * "DESIGN_IMPORT_STATUS_LIST" and makes the dialog modal and centred. It then calls init, which
 * builds the table from that list, and createUI, which lays out the table and the button. The list
 * must be set before init, because the table is built from whatever list is current at that point.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.genepanel.ui.tables.DesignImportStatusTable;
import com.telvizo.genepanel.ui.tables.DesignImportStatusTableModel;
import com.telvizo.genepanel.utility.Messages;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.commons.chain.Context;

/**
 * Design Import and Create Status
 *
 */
public class DesignImportStatusDialog extends GPRDialog {
	private static final long serialVersionUID = 4221291319836787610L;

	DesignImportStatusTable statusTable = null;
	DesignImportStatusTableModel tableModel = null;

	/**
	 * Replaced in loadData; until then, init would build the table from this empty list.
	 */
	private List<String> designsStatusList = new ArrayList<String>();

	@Override
	public void init() {
		statusTable = new DesignImportStatusTable(designsStatusList);
	}

	@Override
	public void createUI() {
		setTitle(Messages.getMessage(150813));
		Container container = getContentPane();

		container.setLayout(new GridBagLayout());
		// Clears the content pane first, so calling createUI again does not add a second copy of
		// the table and buttons.
		container.removeAll();

		int y = 0;
		container.add(getTablePanel(), new GridBagConstraints(0, y++, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));
		container.add(getButtonPanel(), new GridBagConstraints(0, y++, 1, 1, 1.0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

		setResizable(false);
	}

	private Component getButtonPanel() {
		GPRPanel panel = new GPRPanel(new FlowLayout(FlowLayout.RIGHT));
		GPRButton cancelButton = new GPRButton(Messages.getMessage(150071));
		panel.add(cancelButton);

		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				DesignImportStatusDialog.this.dispose();
			}
		});
		return panel;

	}

	private Component getTablePanel() {
		SureCallViewUtils.setHeaderRendererForTable(statusTable, false);

		statusTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		TableColumnModel columnModel = statusTable.getColumnModel();
		// Widths come from this base value of 150: the first column gets 50, the last gets a
		// minimum of 200 and a preferred width of 327, and each other column gets a preferred
		// width of 100. Auto-resize is off, so these widths hold and a horizontal scroll bar
		// appears if needed.
		int absoluteDiff = 150;
		
		int noOfColumns = columnModel.getColumnCount();
		for (int i = 0; i < noOfColumns; i++) {
			TableColumn column = columnModel.getColumn(i);
			if(i == 0) {
				column.setMinWidth(absoluteDiff - 100);
				column.setPreferredWidth(absoluteDiff - 100);
			} else if(i == noOfColumns - 1) {
				column.setMinWidth(absoluteDiff + 50);
				column.setPreferredWidth(absoluteDiff + 177);
			} else {
				column.setPreferredWidth(absoluteDiff - 50);
			}
		}

		statusTable.getTableHeader().setReorderingAllowed(false);

		return new JScrollPane(statusTable);
	}
	
	/**
	 * Throws ClassCastException if the context value is not an ArrayList. It always returns true
	 * and does not show the dialog itself.
	 */
	public boolean loadData(Context context) {
		designsStatusList = (ArrayList<String>) context.get("DESIGN_IMPORT_STATUS_LIST");

		setModal(true);
		setLocationRelativeTo(null);
		init();
		createUI();

		return true;
	}

}

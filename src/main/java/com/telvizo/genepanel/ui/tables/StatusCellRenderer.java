/*
 * Renders the job status column as coloured HTML text, adds an icon that marks re-annotation jobs,
 * and paints alternating row backgrounds. For each cell it reads the job number from column 3 of
 * the table's model. It then asks NewGenePanelReviewTableModel, found beneath any wrapping models,
 * whether that job is a re-annotation job and whether it failed. Those answers pick the icon, text
 * colour and displayed status, and a static lookup maps raw status strings to display strings.
 */
package com.telvizo.genepanel.ui.tables;

import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.genepanel.constants.IJobStatusConstants;
import com.telvizo.genepanel.tableModel.NewGenePanelReviewTableModel;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Custom renderer for the job status column.
 * 
 */
public class StatusCellRenderer extends JLabel implements TableCellRenderer {
	
	private static final long serialVersionUID = 2008891429405984825L;
	private static final Image reAnnotationIcon = new ImageIcon(
	      GPRIcon.class.getResource("jideIcons/ArrowCircularDouble-16x16.png")).getImage();
	private static final Image reAnnotationIcon_failed = new ImageIcon(
	      GPRIcon.class.getResource("jideIcons/ArrowCircularDouble-16x16_failed.png")).getImage();
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
												   boolean hasFocus, int row, int column) {
		
		// When value is null nothing is reset, so the reused label keeps the text, icon and
		// background of the cell it last rendered.
		if (value != null) {
			String actualStatus = value.toString();
			String status = getLocaleSpecificStatusString(value.toString());
			// getSelectedRow gives only the first selected row, so only that row gets the
			// selection colour.
			int selectedRow = table.getSelectedRow();
			
			NewGenePanelReviewTableModel model = (NewGenePanelReviewTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel(),
																															NewGenePanelReviewTableModel.class);
			FilterableTableModel filModel = (FilterableTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel(),
																														   FilterableTableModel.class);
			String jobNo = (String) table.getModel().getValueAt(row, 3);
			boolean isReAnnotation = model.isReAnnotationJob(3, jobNo);
			this.setText(actualStatus);
			if (isReAnnotation) {
				setIcon(new ImageIcon(reAnnotationIcon));
				boolean isJobCompleted = false;
				// Waiting, Starting and Running, compared ignoring case, count as unfinished; any
				// other status lets the failed check run.
				if (actualStatus.equalsIgnoreCase("Waiting") || 
					actualStatus.equalsIgnoreCase("Starting") ||
					actualStatus.equalsIgnoreCase("Running")) {
					isJobCompleted = false;
				} else {
					isJobCompleted = true;
				}
				if (isJobCompleted) {
					boolean isFailed = model.isReAnnotationJobFailed(3, jobNo);
					if (isFailed)
						setIcon(new ImageIcon(reAnnotationIcon_failed));
				}
			} else {
				// An empty icon replaces any icon left from the previous cell.
				setIcon(new ImageIcon());
			}
			
			// Re-annotation jobs that are Aborted or Failed are shown as Analyzed in black. Other
			// Aborted or Failed jobs show in red, Running and Starting in blue, and everything
			// else in black.
			if (isReAnnotation && (actualStatus.equalsIgnoreCase("Aborted")||actualStatus.equalsIgnoreCase("Failed"))) {
				setText("<html><font color='black'>"+
						getLocaleSpecificStatusString("Analyzed")+
						"</font></html>");
			} else if (actualStatus.equalsIgnoreCase("Aborted")||actualStatus.equalsIgnoreCase("Failed")) {
				setText("<html><font color='red'>"+ status +"</font></html>");
			} else {
				if (actualStatus.equalsIgnoreCase("Running")) {
					setText("<html><font color='blue'>"+status+"</font></html>");
				} else if (actualStatus.equalsIgnoreCase("Starting")) {
					setText("<html><font color='blue'>"+ status +"</font></html>");
				} else {
					setText("<html><font color='black'>"+ status +"</font></html>");
				}	
			}
			
			
			// Example: if row 4 is not selected it is painted white, and row 5 gets the tinted
			// background.
			if (selectedRow == row) {
				setBackground(new Color(182, 186, 197));
			} else {
				if (row % 2 == 0) {
					setBackground(Color.WHITE);
				} else {
					setBackground(new Color(242, 245, 250));
				}
			}
		}
		// Opaque so the row background colour is painted.
        setOpaque(true);
		return this;
	}
	
	/**
	 * Get the proper string representation for the current locale.
	 */
	private static String getLocaleSpecificStatusString(String status) {
		// Statuses are compared ignoring case, except Starting and Failed, which match only as
		// written. An unmatched status is returned unchanged, so it is displayed exactly as given.
		String localeSpecificString = status;
		if (status.equalsIgnoreCase("Waiting")) {
			localeSpecificString = IJobStatusConstants.WAITING_RENDERABLE;
		} else if (status.equalsIgnoreCase("Analyzed")) {
			localeSpecificString = IJobStatusConstants.ANALYSED_RENDERABLE;
		} else if (status.equalsIgnoreCase("Running")) {
			localeSpecificString = IJobStatusConstants.RUNNING_RENDERABLE;
		} else if (status.equalsIgnoreCase("Reviewed")) {
			localeSpecificString = IJobStatusConstants.REVIEWED_RENDERABLE;
		} else if (status.equalsIgnoreCase("Aborted")) {
			localeSpecificString = IJobStatusConstants.ABORTED_RENDERABLE;
		} else if (status.equalsIgnoreCase("Checked Out")) {
			localeSpecificString = IJobStatusConstants.CHECKED_OUT_RENDERABLE;
		} else if (status.equalsIgnoreCase("Checked In")) {
			localeSpecificString = IJobStatusConstants.CHECKED_IN_RENDERABLE;
		} else if (status.equals("Starting")) {
			localeSpecificString = IJobStatusConstants.STARTING_RENDERABLE;
		} else if (status.equals("Failed")) {
			localeSpecificString = IJobStatusConstants.FAILED_RENDERABLE;
		}
		
		return localeSpecificString;
	}
	
}

/*
 * Renders table header cells with left, bottom-aligned black text in a 13-point bold font. It also
 * fixes column widths by matching the header title against DataDownloadTableModel's title
 * constants. The number column in position 0 is pinned to 50 pixels, and the status and
 * destination columns are each pinned to half the table width.
 */
package com.telvizo.genepanel.ui.tables;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Renderer for the table cell header
 */
class HeaderRenderer extends DefaultTableCellRenderer {

    /**
     * unique identifier
     */
    private static final long serialVersionUID = -7896330374022469529L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int col) {
        JLabel lbl = (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
                hasFocus, row, col);

        // --- Header
        lbl.setHorizontalAlignment(JLabel.LEFT);
        lbl.setHorizontalTextPosition(SwingConstants.LEFT);
        lbl.setVerticalAlignment(JLabel.BOTTOM);
        lbl.setForeground(Color.black);

        Font boldFont = lbl.getFont().deriveFont(Font.BOLD, 13);

        // Row -1 is the header row, so only header cells get the bold font.
        if (row == -1) {
            lbl.setFont(boldFont);
        }

        // The widths are recalculated on every header paint, so they follow the current table
        // width. For example, an 800-pixel table gives 400 pixels each to status and destination.
        int tablewidth = table.getWidth();

        if (row == -1 && col == 0 && value.equals(DataDownloadTableModel.TITLE_NO)) {
            TableColumn column = table.getColumnModel().getColumn(col);
            column.setMaxWidth(50);
            column.setMinWidth(50);
        }

        else if (row == -1 && value.equals(DataDownloadTableModel.TITLE_STATUS)) {
            TableColumn column = table.getColumnModel().getColumn(col);
            column.setMaxWidth(tablewidth / 2);
            column.setMinWidth(tablewidth / 2);
        }

        else if (row == -1 && value.equals(DataDownloadTableModel.TITLE_DESTINATION)) {
            TableColumn column = table.getColumnModel().getColumn(col);
            column.setMaxWidth(tablewidth / 2);
            column.setMinWidth(tablewidth / 2);
        }

        return lbl;
    }

}

/*
 * Renders user-table cells as a new opaque JLabel on each call, with a leading space added to the
 * text. Column 0 shows the one-based row number on a light gray background. Column 3 turns gray
 * when its value equals message 150247. Column 4 is centered.
 */
package com.telvizo.genepanel.ui.tables;

import com.telvizo.genepanel.utility.Messages;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class is responsible for controlling the UI of the jLabels in the column.
 */
class LabelCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = -3366394158392540599L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int col) {

        JLabel id = new JLabel(value.toString());

        if (col == 4)
            id.setHorizontalAlignment(SwingConstants.CENTER);
        else
            id.setHorizontalAlignment(SwingConstants.LEFT);
        id.setVerticalAlignment(SwingConstants.CENTER);
        if (col == 0) {
            // row + 1 is added before the string join, so row 0 shows "1" and after padding " 1".
            id.setText(row + 1 + "");
            id.setBackground(new Color(200, 200, 200));
        }
        else if (col == 3) {

            if (value.toString().equals(Messages.getMessage(150247))) {
                id.setForeground(Color.black);
                id.setBackground(Color.gray);
            }
            else {
                id.setForeground(Color.black);
                id.setBackground(Color.white);
            }

        }
        else {
            id.setText(value + "");
            id.setForeground(Color.black);
            id.setBackground(Color.white);
        }

        id.setText(" " + id.getText());
        // Needed so that the backgrounds set above are actually painted.
        id.setOpaque(true);
        return id;
    }
}

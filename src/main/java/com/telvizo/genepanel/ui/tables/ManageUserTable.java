/*
 * Builds the manage-user table over the model given to setTableModel, which must be called before
 * CreateTable. The table wraps that model in a sortable model with header sorting turned off. It
 * disables selection, column resizing and reordering, and gives every column a styled GPRLabel
 * header. Columns 0 to 3 then get LabelCellRenderer with fixed width limits, and column 4 gets a
 * button renderer and a role editor.
 */
package com.telvizo.genepanel.ui.tables;

import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.util.UIProperties;
import com.telvizo.genepanel.tableModel.NewManageUserTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ManageUserTable {

    private NewManageUserTableModel tableModel;

    public SortableTable CreateTable() {

        SortableTable table = null;
        // isColumnSortable returns false for every column, which turns off header sorting for the
        // user.
        SortableTableModel sortableTableModel = new SortableTableModel(tableModel) {
            private static final long serialVersionUID = 5607657215437639225L;

            @Override
            public boolean isColumnSortable(int column) {
                return false;
            }

        };
        sortableTableModel.sortColumn(0);
        table = new SortableTable(sortableTableModel);

        TableColumnModel colModel = table.getColumnModel();

        table.setCellSelectionEnabled(false);
        table.setRowSelectionAllowed(false);
        table.setRowHeight(35);
        table.getTableHeader().setResizingAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        int columnCount = table.getColumnCount();

        // Each header renderer captures its own TableColumn, so the column-4 check uses that
        // column's model index. A new label is built for every paint.
        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
            TableColumn col = colModel.getColumn(columnIndex);
            col.setHeaderRenderer(new TableCellRenderer() {
                Dimension dimension = new Dimension(100, 25);
                Dimension minDimension = new Dimension(25, 25);

                @Override
                public Component getTableCellRendererComponent(JTable table, Object value,
                        boolean isSelected, boolean hasFocus, int row, int column) {
                    GPRLabel newGPRLabel = new GPRLabel(" " + value);
                    newGPRLabel.setPreferredSize(dimension);
                    newGPRLabel.setPreferredSize(minDimension);
                    UIProperties.setProperties(newGPRLabel,
                            UIProperties.LABELSTYLE.TABLEHEADER);
                    if (col.getModelIndex() == 4)
                        newGPRLabel.setHorizontalAlignment(SwingConstants.CENTER);
                    else
                        newGPRLabel.setHorizontalAlignment(SwingConstants.LEFT);
                    newGPRLabel.setVerticalAlignment(SwingConstants.CENTER);
                    return newGPRLabel;
                }
            });

        }
        // Column widths as min/max in pixels: 0 is 40/40, 1 is 200/250, 2 is 250/320, 3 is
        // 175/130, and 4 is 25/50. Only columns 0 and 3 apply their maximum.
        tableColumnModifier(colModel, 0, tableModel.getColumnName(0),
                new LabelCellRenderer(), null, 40, 40);
        tableColumnModifier(colModel, 1, tableModel.getColumnName(1),
                new LabelCellRenderer(), null, 200, 250);
        tableColumnModifier(colModel, 2, tableModel.getColumnName(2), new LabelCellRenderer(),
                null, 250, 320);
        tableColumnModifier(colModel, 3, tableModel.getColumnName(3), new LabelCellRenderer(),
                null, 175, 130);
        tableColumnModifier(colModel, 4, tableModel.getColumnName(4),
                new ButtonCellRenderer(), new EditRoleEditor(), 25, 50);

        return table;
    }

    /**
     * Treats the model index as the view column index. This holds because header reordering is
     * turned off above. A null editor is passed for columns 0 to 3.
     */
    private static void tableColumnModifier(TableColumnModel colModel, int tableModelIndex,
            String columnLabel, TableCellRenderer cellRenderer, TableCellEditor cellEditor,
            int minWidth, int maxWidth) {
        colModel.getColumn(tableModelIndex).setHeaderValue(columnLabel);
        colModel.getColumn(tableModelIndex).setCellRenderer(cellRenderer);
        colModel.getColumn(tableModelIndex).setCellEditor(cellEditor);
        colModel.getColumn(tableModelIndex).setMinWidth(minWidth);
        /* Only columns 0 and 3 get a maximum width */
        if (tableModelIndex == 0)
            colModel.getColumn(tableModelIndex).setMaxWidth(maxWidth);
        if (tableModelIndex == 3)
            colModel.getColumn(tableModelIndex).setMaxWidth(maxWidth);
    }

    public NewManageUserTableModel getTableModel() {
        return tableModel;
    }

    public void setTableModel(NewManageUserTableModel tableModel) {
        this.tableModel = tableModel;
    }

}

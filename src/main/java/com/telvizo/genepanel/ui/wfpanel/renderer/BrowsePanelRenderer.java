/*
 * Renders a table cell holding a file reference as a read-only text field inside a panel, with a
 * browse button only when the reanalysis flag is off at construction. All components are built
 * once in the constructor and reused for every cell painted. Each render takes the part of the
 * cell string before the first "?" and its first comma-separated entry, shows it as a bare file
 * name or a full path, checks its extension against the UNALIGNED_FILE_EXT pipeline property, and
 * lets a platform column override that result. Each render also resets the row height through
 * resizeRow.
 */
package com.telvizo.genepanel.ui.wfpanel.renderer;

import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.framework.worker.ReAnalyzeWorker;
import com.telvizo.genepanel.ui.wfpanel.editor.BrowsePanelEditor;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings("serial")
public class BrowsePanelRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 5227069668571308471L;
    private GPRPanel browsePanel;
    private GPRPanel firstPairPanel;
    private GPRPanel secondPairPanel;
    private JTextField filePath = new JTextField();
    private String filePathValue;
    private GPRButton browseMateButton = new GPRButton(Messages.getMessage(152127));
    private GPRButton browseButton = new GPRButton(Messages.getMessage(152127));
    /**
     * When false, only the file name is shown, not the directory part of the path.
     */
    private boolean isFullFilePath;

    public boolean isFullFilePath() {
        return this.isFullFilePath;
    }

    public void setIsFullFilePath(boolean isFullFilePath) {
        this.isFullFilePath = isFullFilePath;
    }

    public BrowsePanelRenderer() {
        this.browsePanel = new GPRPanel(new GridBagLayout());
        this.filePath.setEditable(false);
        this.filePath.setBorder(BorderFactory.createEmptyBorder());
        this.firstPairPanel = new GPRPanel(new GridBagLayout());
        firstPairPanel.setBackground(BrowsePanelEditor.backColor);
        firstPairPanel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        this.secondPairPanel = new GPRPanel(new GridBagLayout());
        this.secondPairPanel.setBackground(BrowsePanelEditor.backColor);

        this.secondPairPanel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        // The 30 px preferred height also feeds resizeRow, which adds 30 more to it.
        this.filePath.setPreferredSize(new Dimension(250, 30));
        // A gridwidth of 0 is REMAINDER, anchor 17 is WEST and fill 0 is NONE, so the field keeps
        // its preferred size at the left edge.
        firstPairPanel.add(this.filePath, new GridBagConstraints(0, 0, 0, 1, 1.0D, 0.0D, 17, 0, new Insets(5, 2, 8, 5), 0, 0));

        // The flag is read once here, so a later change does not add or remove the button on an
        // existing renderer.
        if (!ReAnalyzeWorker.ReAnalyzeFlag) {
            this.browseButton.setPreferredSize(new Dimension(this.browseButton.getPreferredSize().width, 30));
            firstPairPanel.add(this.browseButton, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(3, 5, 3, 5), 0, 0));
        }

        // Anchor 18 is NORTHWEST and fill 2 is HORIZONTAL, so the pair panel stretches across the
        // cell width.
        this.browsePanel.add(firstPairPanel, new GridBagConstraints(0, 0, 0, 1, 1.0D, 1.0D, 18, 2, new Insets(4, 1, 5, 5), 0, 0));

    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    	
    	// The value is cast to String, so a cell holding any other non-null type fails here; null
    	// or "" takes the else branch and clears the field.
    	if ((value != null) && (!((String) value).isEmpty())) {
            // Example: "/d/a.fastq,/d/b.fastq?x" gives val[0] "/d/a.fastq,/d/b.fastq", the first
            // entry "/d/a.fastq" and the display name "a.fastq".
            String[] val = value.toString().split("\\?");
            String displayval;
            if (!this.isFullFilePath) {
                displayval = new File(val[0].split(",")[0]).getName();
            } else {
                displayval = val[0].split(",")[0];
            }


            this.filePath.setText(displayval);
            this.filePathValue = val[0].split(",")[0];

            boolean isUnalignedFile = false;
            String[] unalignedType = PipelineUtil.getProperty("UNALIGNED_FILE_EXT").split(",");
            for (int k = 0; k < unalignedType.length; k++) {

            	// The test runs on the whole of val[0], so with a comma list it checks the end of
            	// the last entry.
            	if (val[0].endsWith(unalignedType[k])) {
            		isUnalignedFile = true;
            		break;
            	}
            }
            
            // The platform column is looked for at index 3 and then at index 4; if neither is
            // named PLATFORM, index stays -1 and no override applies.
            int index = -1;
            if(table.getColumnCount()>3 && table.getColumnName(3).equalsIgnoreCase(Messages.getMessage("PLATFORM")))
            {
            	index = 3;
            }
            else
            {
            	if(table.getColumnCount()>4)
            	{
            		if(table.getColumnName(4).equalsIgnoreCase(Messages.getMessage("PLATFORM")))
            		index = 4;
            	}
            	
            }
            //if this file is a single file reference, we should not show mate file selection
            if(index !=-1 && ("Ion Torrent").equalsIgnoreCase((String)table.getValueAt(row,index)))
            {
            	isUnalignedFile = false;
            }
            setComponentVisibility(isUnalignedFile);
            
        } else {
            setComponentVisibility(false);
            this.filePath.setText("");
            this.filePathValue = "";
            this.browseMateButton.setVisible(false);
            this.secondPairPanel.setVisible(false);
        }

        this.browsePanel.setBorder(BorderFactory.createEmptyBorder());
        resizeRow(table, row);

        return this.browsePanel;
    }

    /**
     * Example: with the 30 px field, h is 30 + 30 = 60 and the row becomes 61 px high; the panel
     * width is kept unchanged.
     */
    void resizeRow(JTable table, int row) {
        int h = 0;
        h += 30;
        h = (int) (h + this.filePath.getPreferredSize().getHeight());

        this.browsePanel.setSize(new Dimension(this.browsePanel.getWidth(), h+0));
        if (table != null) {
            table.setRowHeight(row, this.browsePanel.getHeight() + 1);
        }
    }

    private void setComponentVisibility(boolean value) {
    }
}

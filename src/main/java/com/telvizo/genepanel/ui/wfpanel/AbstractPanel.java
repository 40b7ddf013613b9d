/*
 * Base for wizard panels that show sample data in a JideTable and keep several column lists. The
 * table draws a black bottom rule under every row but the last, and shows a tooltip built from the
 * row's SAMPLE_FILE property, read through the WizardTableModel set on the table. The column list
 * given to setColumns is also copied as the mandatory list. A selected list, once set, overrides
 * the full list in getColumns, and the unselected list is trimmed against getColumns each time it
 * is read. setModel must come before setAnalysisPanel, which reads the model's data file.
 */
package com.telvizo.genepanel.ui.wfpanel;

import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.genepanel.ui.wfpanel.component.WizardAnalysisPanel;
import com.telvizo.genepanel.ui.wfpanel.tablemodel.WizardTableModel;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.ISureCallDataFile;
import com.jidesoft.grid.JideTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public abstract class AbstractPanel extends GPRPanel implements IWizardPanel {

	private static final long serialVersionUID = 3438809000185368345L;

	String html_start_tag = "<html>";
	String html_end_tag = "</html>";
	String html_break_tag = "<br/>";

	private ArrayList<WizardPanelColumn> columns;
	private ArrayList<WizardPanelColumn> selectedColumns;
	private ArrayList<WizardPanelColumn> unselectedColumns;
	private ArrayList<WizardPanelColumn> mandatoryColumns;
	

	/**
	 * The overrides reach the outer table field, so they rely on it being this same instance. The
	 * last row gets an empty border so no rule is drawn below the final row.
	 */
	JideTable table = new JideTable(){

		private static final long serialVersionUID = 1L;

		public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
		{
			Component c = super.prepareRenderer(renderer, row, column);
			JComponent jc=(JComponent)c;
			if(row!=table.getRowCount() -1){
				jc.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLACK));   
			}else{
				jc.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, Color.BLACK));
			}

			// Selection colours are applied only when both the row and the column are selected.
			// Every other cell is reset to the table's normal colours, which also clears colours
			// left on a reused renderer component.
			if (isRowSelected(row) && isColumnSelected(column)) {
				jc.setBackground(this.getSelectionBackground());
				jc.setForeground(this.getSelectionForeground());

			}else{
				jc.setBackground(this.getBackground());
				jc.setForeground(this.getForeground());

			}

			return c;
		}

		@Override
		public Component prepareEditor(TableCellEditor editor, int row, int column)
		{
			Component c = super.prepareEditor(editor, row, column);
			JComponent jc = (JComponent) c;
			if(row!=table.getRowCount()-1){
				jc.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLACK));   
			}else{
				jc.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, Color.BLACK));
			}

			return c;
		}

		@Override
		public String getToolTipText(MouseEvent e) {
			String fileName = "";
			WizardTableModel model = (WizardTableModel)table.getModel();
			ISureCallDataFile dataFile = (ISureCallDataFile)model.getSureCallDataFile();
			// The hovered view row is used directly as an index into the data file's list.
			AbstractSureCallDataFile abstractSureCallDataFile =  (AbstractSureCallDataFile)dataFile.getDataList().get(rowAtPoint(e.getPoint()));		
			String val = (String)abstractSureCallDataFile.getProperty("SAMPLE_FILE");
			StringBuilder tip = new StringBuilder(html_start_tag);
			if(val != null && !val.isEmpty()){
				// The value is split on '?'. With exactly three parts, only the first
				// comma-separated entry of the first part is used; otherwise the whole first part
				// is used. In both cases the text after the last File.separator is kept. Example
				// with '/' as separator: '/d/s1.bam,/d/s2.bam?x?y' gives 's1.bam'.
				String[] split = val.split("\\?");
				if(split.length==3){
					fileName = split[0].split(",")[0].substring(split[0].split(",")[0].lastIndexOf(File.separator)+1);
					tip.append(fileName);
					return tip.toString();
				}else{
					fileName = split[0].substring(split[0].lastIndexOf(File.separator)+1);
					tip.append(fileName);
					return tip.toString();
				}
			}
			// A null or empty SAMPLE_FILE value yields an empty string.
			return "";

		}
	};
	
	private boolean isMultiSample = false;
	private WizardTableModel model;
	private WizardAnalysisPanel analysisPanel;
	
	private boolean showScollPane = false;
	

	/**
	 * A non-null selected list wins over the full list, even when it is empty.
	 */
	public ArrayList<WizardPanelColumn> getColumns() {
		if(selectedColumns !=null){
			return selectedColumns;
		}
		return columns;
	}

	public void setColumns(ArrayList<WizardPanelColumn> columns) {
		this.columns = columns;
		// The mandatory list is a separate ArrayList, so later adds or removes on the list passed
		// in do not change it.
		this.mandatoryColumns = new ArrayList<WizardPanelColumn>(columns);
	}
	
	public ArrayList<WizardPanelColumn> getMandatoryColumns() {
		return mandatoryColumns;
	}

	/**
	 * The default returns null; subclasses that build a component override this method or the one
	 * taking a data file name.
	 */
	public JComponent createUI(){
		return null;
	}

	public WizardTableModel getModel() {
		return model;
	}

	public void setModel(WizardTableModel model) {
		this.model = model;
	}

	public boolean isMultiSample() {
		return isMultiSample;
	}

	public void setIsMultiSample(boolean isMultiSample) {
		this.isMultiSample = isMultiSample;
	}
	
	public WizardAnalysisPanel getAnalysisPanel() {
		return analysisPanel;
	}

	public void setAnalysisPanel(WizardAnalysisPanel analysisPanel) {
		// The model must already be set, because the analysis panel is given the model's data file
		// at once.
		this.analysisPanel = analysisPanel;
		analysisPanel.setDataFile(model.getSureCallDataFile());
	}
	
	/**
	 * stopCellEditing commits the pending editor value to the model; without it, an open editor's
	 * value would not yet be in the model.
	 */
	public void stopTableEditing() {
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
	}

	public JComponent createUI(String dataFileName){
		return null;
	}
	
	public abstract JButton getCloseButton();
	
	/**
	 * Get Selected Elements
	 */
	public Integer[] getSelectedRows() {
		// The indices are view rows as the table returns them, boxed one by one; no selection
		// gives an empty array.
		int[] a = table.getSelectedRows();
		Integer[] rows = new Integer[a.length];
		for(int i=0;i<a.length;i++){
			rows[i] = a[i];
		}
		return rows ;
	}

	public boolean isShowScollPane() {
		return showScollPane;
	}

	public void setShowScollPane(boolean showScollPane) {
		this.showScollPane = showScollPane;
	}

	public ArrayList<WizardPanelColumn> getSelectedColumns() {
		return selectedColumns;
	}

	public void setSelectedColumns(ArrayList<WizardPanelColumn> selectedColumns) {
		this.selectedColumns = selectedColumns;
	}

	public ArrayList<WizardPanelColumn> getUnselectedColumns() {
		// Removes in place every column currently returned by getColumns, so the stored list
		// itself shrinks. setUnselectedColumns must have been called first.
		unselectedColumns.removeAll(getColumns());
		return unselectedColumns;
	}

	public void setUnselectedColumns(
			ArrayList<WizardPanelColumn> unselectedColumns) {
		this.unselectedColumns = unselectedColumns;
	}

	public JideTable getTable() {
		return table;
	}

	
}

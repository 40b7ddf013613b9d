/*
 * A table cell editor that shows a read-only file name with a button that starts a sample file
 * change for the edited row. getTableCellEditorComponent records the table, row and column and
 * fills the text field from the first '?'-separated part of the cell value. If that part ends with
 * a configured unaligned extension, it locks the row's platform combo to Illumina. Both buttons
 * are bound to the changeFile action. changeFile reads the model's current SureCall data file,
 * gathers its analysis settings and input files into a map, and returns the "changeSample" command
 * task. changeFile and changeStatus need the table captured by an earlier edit call.
 */
package com.telvizo.genepanel.ui.wfpanel.editor;

import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.framework.worker.ReAnalyzeWorker;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.job.AnalysisType;
import com.telvizo.genepanel.ui.wfpanel.tablemodel.WizardTableModel;
import com.telvizo.genepanel.utility.AIOSureCallDataFile;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.TrioSureCallDataFile;
import com.telvizo.genepanel.utility.TumorSureCallDataFile;
import com.telvizo.genepanel.utility.UnAlignedSingleSureCallDataFile;
import com.jidesoft.grid.JideTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

public class BrowsePanelEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 1L;

	/**
	 * Height in pixels given to the path field and both buttons; resizeRow also adds it to the
	 * field's height.
	 */
	public static final int DEFAULT_INCREMENT_HEIGHT = 30;
	public static final int MIN_FILEPATH_WIDTH = 250;
	/**
	 * Public, static and mutable, so every instance shares it; it is read only at construction to
	 * colour the two inner panels.
	 */
	public static Color backColor = new Color(226, 228, 234);

	/**
	 * The component handed to the table for editing; it holds firstPairPanel.
	 */
	GPRPanel browsePanel;
	GPRPanel firstPairPanel;
	GPRPanel secondPairPanel;
	JTextField filePath = new JTextField();
	/**
	 * The whole first '?'-separated part of the cell value, comma list included, or "" for an
	 * empty cell.
	 */
	String filePathValue;
	String previousFilePathValue;
	GPRButton browseMateButton;
	GPRButton browseButton;
	/**
	 * Captured on the first edit call only; changeFile, changeStatus and resizeRow read it
	 * afterwards.
	 */
	JideTable table;

	// Table row and column number
	int column;
	int row;
	/**
	 * When true the field shows the full first path; otherwise it shows only File.getName of that
	 * path.
	 */
	private boolean isFullFilePath;
	private String platform;
	private String selectedFileNames;

	public boolean isFullFilePath() {
		return isFullFilePath;
	}

	public void setIsFullFilePath(boolean isFullFilePath) {
		this.isFullFilePath = isFullFilePath;
	}

	public BrowsePanelEditor() {

		browsePanel = new GPRPanel(new GridBagLayout());
		filePath.setEditable(false);
		filePath.setBorder(BorderFactory.createEmptyBorder());
		ActionMap actionMap = Application.getInstance().getContext().getActionMap(this);
		browseButton = new GPRButton();
		browseButton.setAction(actionMap.get("changeFile"));
		// Set after setAction because setAction copies the action's name onto the button and would
		// overwrite an earlier label.
		browseButton.setText(Messages.getMessage(152127));
		 browseMateButton = new GPRButton(Messages.getMessage(150098));
		 browseMateButton.setVisible(false);
		firstPairPanel = new GPRPanel(new GridBagLayout());
		firstPairPanel.setBackground(backColor);
		firstPairPanel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		secondPairPanel = new GPRPanel(new GridBagLayout());
		secondPairPanel.setBackground(backColor);
		secondPairPanel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		
		 // The label given at construction may be replaced here by the action's name, because
		 // setAction copies the action's properties onto the button.
		 browseMateButton.setAction(actionMap.get("changeFile"));
		filePath.setPreferredSize(new Dimension(MIN_FILEPATH_WIDTH, DEFAULT_INCREMENT_HEIGHT));
		// A gridwidth of 0 is GridBagConstraints.RELATIVE, and a weightx of 1 lets the field take
		// the row's spare width.
		firstPairPanel.add(filePath, new GridBagConstraints(0, 0, 0, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 2, 5, 5), 0, 0));
		// While the static re-analysis flag is set, the browse button is never added, so the cell
		// shows only the path.
		if (!ReAnalyzeWorker.ReAnalyzeFlag){			
		browseButton.setPreferredSize(new Dimension(browseButton.getPreferredSize().width,DEFAULT_INCREMENT_HEIGHT));
    	firstPairPanel.add(browseButton, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 5, 3, 5), 0, 0));
		}
		browseMateButton.setPreferredSize(new Dimension(browseMateButton.getPreferredSize().width, DEFAULT_INCREMENT_HEIGHT));
    	secondPairPanel.add(browseMateButton, new GridBagConstraints(1, 2, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 5, 3, 5), 0, 0));
		
		browsePanel.add(firstPairPanel, new GridBagConstraints(0, 0, 0, 1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(4, 1, 5, 5), 0, 0));
	}

	@Action
	public Task changeFile() {
		// Stays null for any model that is not a WizardTableModel, and the method then returns
		// null, so the framework starts no task.
		HashMap<String, Object> args = null;
		TableModel tableModel = table.getModel();
		if (tableModel instanceof WizardTableModel) {
			args = new HashMap<String, Object>();
			// Single-sample and CytoSeq files contribute themselves; tumor, AIO and trio files
			// contribute their own data lists. Each type reads its analysis method from its own
			// property key.
			List<AbstractSureCallDataFile> dataList = new ArrayList<AbstractSureCallDataFile>();
			AbstractSureCallDataFile surecallDataFile = ((WizardTableModel) tableModel).getSureCallDataFile();
			args.put("ANALYSIS_TYPE",
					((WizardTableModel) tableModel).getWizardMapper().getCurrentType());
			args.put("SELECTED_LIST_NUM",
					((WizardTableModel) tableModel).getWizardMapper().getList().indexOf(surecallDataFile));
			if (surecallDataFile.getAnalysisType().equals(AnalysisType.SINGLE_SAMPLE)) {
				dataList.add(surecallDataFile);
				args.put("SELECTED_ANALYSIS_METHOD",
						surecallDataFile.getSampleProperties().get("SELECTED_ANALYSIS_METHOD"));
			} else if (surecallDataFile.getAnalysisType().equals(AnalysisType.TUMOR)) {
				dataList = ((TumorSureCallDataFile) surecallDataFile).getDataList();

				args.put("SELECTED_ANALYSIS_METHOD",
						surecallDataFile.getSampleProperties().get("TUMOR_NORMAL_ANALYSIS_METHOD"));
			} else if (surecallDataFile.getAnalysisType().equals(AnalysisType.AIO)) {
				dataList = ((AIOSureCallDataFile) surecallDataFile).getDataList();
				args.put("SELECTED_ANALYSIS_METHOD",
						surecallDataFile.getSampleProperties().get("AIO_ANALYSIS_METHOD"));
			} else if (surecallDataFile.getAnalysisType().equals(AnalysisType.TRIO)) {
				dataList = ((TrioSureCallDataFile) surecallDataFile).getDataList();
				args.put("SELECTED_ANALYSIS_METHOD",
						surecallDataFile.getSampleProperties().get("TRIO_ANALYSIS_METHOD"));
			} else if (surecallDataFile.getAnalysisType().equals(AnalysisType.CYTOSEQ)) {
				dataList.add(surecallDataFile);
				args.put("SELECTED_ANALYSIS_METHOD",
						surecallDataFile.getSampleProperties().get("CNV_ANALYSIS_METHOD"));
			}
			if (surecallDataFile.getAnalysisType().equals(AnalysisType.AIO)) {
				// The null check comes before the cast to boolean; a non-Boolean value would throw
				// ClassCastException.
				if (surecallDataFile.getSampleProperties().get("isUnmachedRefChecked")!= null && (boolean)surecallDataFile.getSampleProperties().get("isUnmachedRefChecked")) {
					args.put("unmachedrefchecked", true);
					args.put("SELECTED_REFERENCE_AIO",
							surecallDataFile.getSampleProperties().get("SELECTED_REFERENCE_AIO"));
				} else {
					args.put("unmachedrefchecked", false);
				}
			}
			args.put("LIST_COUNT", 1);
			// Shared settings come from the first entry of dataList. If the analysis type matches
			// none of the five branches, dataList stays empty and get(0) throws
			// IndexOutOfBoundsException.
			args.put("DATA_TYPES", dataList.get(0).getSampleProperties().get("DATA_TYPES"));
			args.put("DESIGN_NAME", dataList.get(0).getSampleProperties().get("DESIGN_NAME"));
			args.put("SELECTED_COVERAGE", dataList.get(0).getSampleProperties().get("SELECTED_COVERAGE"));
			args.put("SELECTED_VARIANT_SITE",
					dataList.get(0).getSampleProperties().get("SELECTED_VARIANT_SITE"));
			args.put("SEQ_PLAT_FORM_STRING",
					dataList.get(0).getSampleProperties().get("SEQ_PLAT_FORM_STRING"));
			args.put("SELECTED_REFERENCE",
					dataList.get(0).getSampleProperties().get("SELECTED_REFERENCE"));
			args.put("SURE_CALL_DATA_FILES", surecallDataFile);
			args.put("ENRICHMENT_MRTHOD",
					dataList.get(0).getSampleProperties().get("ENRICHMENT_MRTHOD"));
			args.put("MOLECULAR_BARCODE",
					dataList.get(0).getSampleProperties().get("MOLECULAR_BARCODE"));
			args.put("LIBRARY_TYPE", dataList.get(0).getSampleProperties().get("LIBRARY_TYPE"));
			args.put("USE_MOLECULAR_BARCODE_DATA", dataList.get(0).getSampleProperties().get("USE_MOLECULAR_BARCODE_DATA"));
			
			// One entry per data file, each built by getSelectedFilesList, so a data list of three
			// samples gives three entries.
			List<List<List<File>>> listOfFiles = new ArrayList<List<List<File>>>();
			for (AbstractSureCallDataFile dataFile : dataList) {
				listOfFiles.add(getSelectedFilesList(dataFile));
			}
			args.put("INITIAL_FILES", listOfFiles);
			args.put("IS_CHANGE_FILE", true);
			// Unchecked cast of the task the command manager builds for "changeSample" from args.
			Task<Void, Void> changeSample = (Task<Void, Void>) MostUsedBeans.getCommandManager()
					.getCommandTask("changeSample", args);
			return changeSample;
		}
		return null;
	}

	/**
	 * Returns file groups: index 0 holds the first part's files, then the third part's files if
	 * present, then barcode index files for unaligned single data. For example, "a,b?x?c,d" gives
	 * [[a,b],[c,d]], and "a" with barcodes "i1" gives [[a], null, [i1]].
	 */
	private List<List<File>> getSelectedFilesList(AbstractSureCallDataFile dataFile) {
		// SAMPLE_FILE is split on '?'; the first and third parts hold comma-separated file paths
		String[] separatedSamples = ((String) dataFile.getSampleProperties().get("SAMPLE_FILE")).split("\\?");
		List<List<File>> listOfFiles = new ArrayList<List<File>>();
		List<File> fastq1 = new ArrayList<File>();
		String[] fastq1files = separatedSamples[0].split(",");
		for (int i = 0; i < fastq1files.length; i++) {
			fastq1.add(new File(fastq1files[i]));
		}
		listOfFiles.add(fastq1);
		List<File> fastq2 = new ArrayList<File>();
		// Exactly three parts are needed; a value such as "a?b" adds no second group.
		if (separatedSamples.length == 3) {
			String[] fastq2Files = separatedSamples[2].split(",");
			for (int i = 0; i < fastq2Files.length; i++) {
				fastq2.add(new File(fastq2Files[i]));
			}
			listOfFiles.add(fastq2);
		}
		List<File> indexFiles = new ArrayList<>();
		if (dataFile instanceof UnAlignedSingleSureCallDataFile) {
			if (((UnAlignedSingleSureCallDataFile) dataFile).getSelectedBarCodeLoc() != null
					&& !((UnAlignedSingleSureCallDataFile) dataFile).getSelectedBarCodeLoc().trim().isEmpty()) {
				String indexfiles = ((UnAlignedSingleSureCallDataFile) dataFile).getSelectedBarCodeLoc();
				if (indexfiles != null) {
					String[] index = indexfiles.split(",");
					for (int i = 0; i < index.length; i++) {
						indexFiles.add(new File(index[i]));
					}
					if (indexFiles.size() > 0) {
						// The null placeholder keeps the index files at position 2 when there is
						// no second read group.
						if (listOfFiles.size() == 1) {
							listOfFiles.add(null);
						}
						listOfFiles.add(indexFiles);
					} else {
						// Reached for a barcode value made only of commas, such as ",", which
						// splits to no elements.
						listOfFiles.add(null);
					}
				}
			}
		}
		return listOfFiles;
	}

	/**
	 * Toggles the mate button and its panel, then revalidates and repaints so the row redraws with
	 * the new layout.
	 */
	void changeStatus(boolean isShowBrowseMateBtn){
		browseMateButton.setVisible(isShowBrowseMateBtn);
		secondPairPanel.setVisible(isShowBrowseMateBtn);
		browsePanel.invalidate();
		browsePanel.validate();
		table.repaint();		
	}

	@Override
	public Component getTableCellEditorComponent(JTable editedTable, Object value, boolean isSelected, int row, int column) {
		// Only the first table is kept; calls from another table do not replace it.
		if (null == table) {
			table = (JideTable) editedTable;
		}
		this.row = row;
		this.column = column;
		// The value is cast to String, so a non-String cell value throws ClassCastException.
		if (value != null && !((String) value).isEmpty()) {
			String[] files = value.toString().split("\\?");
			// For "/d/s1.fq,/d/s2.fq?..." the field shows "s1.fq", or "/d/s1.fq" when
			// isFullFilePath is set.
			String filePathVal = isFullFilePath ? files[0].split(",")[0] : new File(files[0].split(",")[0]).getName();
			filePath.setText(filePathVal);
			filePathValue = files[0];
			boolean isUnalignedAdded = false;
			// UNALIGNED_FILE_EXT is a comma list. The test runs on the end of the whole first
			// part, so with several files only the last file's extension counts.
			String[] unalignedFiles = PipelineUtil.getProperty("UNALIGNED_FILE_EXT").split(",");
			for (int i = 0; i < unalignedFiles.length; i++) {
				if (files[0].endsWith(unalignedFiles[i])) {
					isUnalignedAdded = true;
					break;
				}
			}
			boolean mergePanelContent = validatePlatform(editedTable, row, isUnalignedAdded);
			setComponentVisibility(mergePanelContent);
		} else {
			setComponentVisibility(false);
			filePath.setText("");
			filePathValue = "";
			browseMateButton.setVisible(false);
			secondPairPanel.setVisible(false);
		}
		browsePanel.setBorder(BorderFactory.createEmptyBorder());
		return browsePanel;
	}
	
	/**
	 * Looks for a column named by the localized PLATFORM message at index 3, then at index 4, and
	 * the first match wins. The unaligned flag is returned unchanged.
	 */
	boolean validatePlatform(JTable editedTable, int row, boolean isUnalignedAdded) {
		boolean mergePanelContent = isUnalignedAdded;
		int column = -1;
		if (editedTable.getColumnCount() > 3
				&& (editedTable.getColumnName(3).equalsIgnoreCase(Messages.getMessage("PLATFORM")))) {
			column = 3;
		} else if (editedTable.getColumnCount() > 4
				&& (editedTable.getColumnName(4).equalsIgnoreCase(Messages.getMessage("PLATFORM")))) {
			column = 4;
		}
		if (column != -1) {
			this.platform = (String) editedTable.getValueAt(row, column);
			// The platform column's editor is assumed to be a DefaultComboBoxEditor; any other
			// editor makes this cast throw.
			DefaultComboBoxEditor editor = (DefaultComboBoxEditor) editedTable.getCellEditor(row, column);
			JComboBox component = (JComboBox) editor.getCellCombo();
			// Unaligned input forces the Illumina platform
			if (isUnalignedAdded) {
				component.setSelectedItem("Illumina");
				component.setEnabled(false);
			} else {
				// Re-enables the combo for input that is not unaligned, undoing an earlier lock on
				// the same combo.
				component.setEnabled(true);
			}
		}
		return mergePanelContent;
	}

	/**
	 * Panel height is the field's preferred height plus 30. With the constructor's 30-pixel field
	 * that is 60, and the row becomes 61 pixels high.
	 */
	void resizeRow() {
		double imageHeight = DEFAULT_INCREMENT_HEIGHT;
		double height = filePath.getPreferredSize().getHeight() + DEFAULT_INCREMENT_HEIGHT;
		this.browsePanel.setSize(new Dimension(browsePanel.getWidth(), (int) (height + 0)));
		if (this.table != null)
			this.table.setRowHeight(this.row, this.browsePanel.getHeight() + 1);
	}
	
	private void setComponentVisibility(boolean visible) {
	}

	@Override
	public Object getCellEditorValue() {
		return null;
	}

	class BrowseButtonActionListener implements ActionListener {

		/**
		 * The text field this listener was created for, kept together with the BAM-option flag.
		 */
		private JTextField field;
		private boolean showBamOption;

		public BrowseButtonActionListener(JTextField field, boolean showBamOption) {
			this.field = field;
			this.showBamOption = showBamOption;
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			GPRButton bn = (GPRButton) event.getSource();
		}
	}
}

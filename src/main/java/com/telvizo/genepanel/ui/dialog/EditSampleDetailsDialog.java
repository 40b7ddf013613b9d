/*
 * Lets the user review and bulk-edit each sample's analysis method, design, platform, variant site
 * or reference in a table. loadData takes the SampleWizardDataMapper from the context and flattens
 * each sample's property maps into one row. The mapper's current type decides the headers and
 * property keys. saveChanges copies the edited cells back into the same property maps, matching
 * rows by list order, then disposes the dialog. The keys array is state shared by both steps,
 * since column i is always read from and written to keys[i]. ComboBoxEditor builds the per-column
 * choices, keeps analysis method and design compatible, and caches those lookups in the two maps.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.util.GPRFontUtil;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.job.AnalysisMethodType;
import com.telvizo.genepanel.ui.wfpanel.tablemodel.WizardTableModel;
import com.telvizo.genepanel.ui.wfpanel.utility.WorkflowInformation;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.SampleWizardDataMapper;
import com.telvizo.genepanel.utility.TrioSureCallDataFile;
import com.telvizo.genepanel.utility.TumorSureCallDataFile;
import com.telvizo.utils.DesignUtil;
import com.jidesoft.grid.JideTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.chain.Context;

public class EditSampleDetailsDialog extends GPRDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Column index to sample-property key: column 0 holds the sample id, and loadData overwrites
	 * entries 1 and 2 for the tumor, trio and CNV types. saveChanges reads the array back, so it
	 * must match the layout loadData built.
	 */
	String[] keys = new String[] { "UI_SAMPLE_ID", "SELECTED_ANALYSIS_METHOD",
			"DESIGN_NAME", "SEQ_PLAT_FORM_STRING",
			"SELECTED_VARIANT_SITE" };
	/**
	 * Default headers; loadData replaces them for the single-analysis and CNV types. Columns are
	 * later found by comparing header text, so these message lookups also identify the analysis
	 * and design columns.
	 */
	private String[] columnNames = new String[] {
			"Set", 
			Messages.getMessage(150416),
			Messages.getMessage(150841),
			Messages.getMessage("PLATFORM") };
	private final int D_WIDTH = 1000;
	private final int D_HEIGHT = 700;
	/**
	 * Cache for getAnalysisMethods: design name to the analysis-method names compatible with it. A
	 * null key is allowed by HashMap.
	 */
	HashMap<String, Set<String>> designAnalysisMap = new HashMap<String, Set<String>>();
	/**
	 * Cache for getDesigns: analysis-method name to the design names compatible with it.
	 */
	HashMap<String, Set<String>> analysisDesignMap = new HashMap<String, Set<String>>();

	private SampleWizardDataMapper mapper;

	private WizardTableModel model;

	/**
	 * Found by header text in loadData; designCol stays -1 when no design column exists, as with
	 * the CNV headers.
	 */
	private int analysisCol = -1;
	private int designCol = -1;

	private JideTable table;

	/**
	 * The table is built here, so loadData can only be called after construction.
	 */
	public EditSampleDetailsDialog() {
		init();
	}

	public void init() {
		setSize(D_WIDTH, D_HEIGHT);
		setLocationRelativeTo(GenePanelUtility.getDialogOwnerFrame("mainFrame"));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// DISPOSE_ON_CLOSE still closes the window after this handler, so answering no discards
		// the edits. Answering yes saves them first.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent we) {
				if (JOptionPane.showConfirmDialog(EditSampleDetailsDialog.this, 
						Messages.getMessage(152052), 
						Messages.getMessage(152053),
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					saveChanges();
				}
			}
		});
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(getDataPanel(), BorderLayout.CENTER);
		getContentPane().add(getSubmitPanel(), BorderLayout.SOUTH);
	}

	private JPanel getDataPanel() {
		JPanel panel = new GPRPanel();
		panel.setLayout(new GridLayout(1, 0));
		// A custom JideTable whose listed columns render as combo boxes rather than plain text.
		table = new SampleDetailTable();
		table.setFillsViewportHeight(true);
		((DefaultTableCellRenderer) table.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		((DefaultTableCellRenderer) table.getTableHeader().getDefaultRenderer()).setFont(GPRFontUtil.HEADER);
		table.getTableHeader().setReorderingAllowed(false);
		// Every cell type gets the combo editor, which chooses its items from the column header.
		table.setDefaultEditor(Object.class, new ComboBoxEditor());
		panel.add(new JScrollPane(table));
		panel.setSize(D_WIDTH, D_HEIGHT - 100);
		panel.setOpaque(true);
		return panel;
	}

	private GPRPanel getSubmitPanel() {
		GPRPanel panel = new GPRPanel();
		panel.setBackground(Color.WHITE);
		panel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		panel.setLayout(new GridBagLayout());
		GPRButton okButton = new GPRButton("Save Changes");
		okButton.addActionListener((ActionEvent event) -> saveChanges());
		okButton.setPreferredSize(new Dimension(100, 30));
		panel.add(okButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		GPRButton cancelButton = new GPRButton(Messages.getMessage(150119));
		// Closes without writing back; edits live only in the table model until saveChanges copies
		// them out.
		cancelButton.addActionListener((ActionEvent event) -> dispose());
		cancelButton.setPreferredSize(new Dimension(100, 30));
		panel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		return panel;
	}

	/**
	 * Requires "SAMPLE_DATA_MAPPER" in the context. Rows follow the mapper list order, which
	 * saveChanges relies on. Always returns true.
	 */
	public boolean loadData(Context ctx) {
		mapper = (SampleWizardDataMapper) ctx.get("SAMPLE_DATA_MAPPER");

		List<Map<String, Object>> dataMapsList = new ArrayList<>();
		List<AbstractSureCallDataFile> samplesList = null;
		// Four columns by default; the single-analysis type widens this to five for the
		// variant-site column.
		Object[][] dataArray = new Object[mapper.getList().size()][4];
		switch (mapper.getCurrentType()) {
		case "SINGLE_ANALYSIS_SELECTED":
			columnNames = new String[] {
					"Set", 
					Messages.getMessage(150416),
					Messages.getMessage(150841),
					Messages.getMessage("PLATFORM"),
					Messages.getMessage("SELECTED_VARIANT_SITE")};
			dataArray = new Object[mapper.getList().size()][5];
			samplesList = mapper.getList();
			for (AbstractSureCallDataFile sample : samplesList)
				dataMapsList.add(sample.getSampleProperties());
			break;
		case "TUMOR_SELECTED":
			// Tumor and trio rows keep analysis method and sample id under the parent's keys.
			keys[1] = "TUMOR_NORMAL_ANALYSIS_METHOD";
			samplesList = mapper.getList();
			for (AbstractSureCallDataFile sample : samplesList) {
				// The parent's properties are copied, then each tumor sample's map is laid over
				// them. A key present in several children therefore shows the last child's value.
				Map<String, Object> map = new HashMap<String, Object>(((TumorSureCallDataFile) sample).getSampleProperties());
				for (AbstractSureCallDataFile tumorSample : ((TumorSureCallDataFile) sample).getTumorSamples())
					map.putAll(tumorSample.getSampleProperties());
				dataMapsList.add(map);
			}
			break;
		case "TRIO_SELECTED":
			keys[1] = "TRIO_ANALYSIS_METHOD";
			samplesList = mapper.getList();
			for (AbstractSureCallDataFile tumorSample : samplesList) {
				Map<String, Object> map = new HashMap<String, Object>(((TrioSureCallDataFile) tumorSample).getSampleProperties());
				for (AbstractSureCallDataFile trioSample : ((TrioSureCallDataFile) tumorSample).getTrioSamples())
					map.putAll(trioSample.getSampleProperties());
				dataMapsList.add(map);
			}
			break;
		case "CNV_ANALYSIS_SELECTED":
			// CNV swaps the design slot for the reference key and drops the design and platform
			// headers.
			keys[1] = "CNV_ANALYSIS_METHOD";
			keys[2] = "SELECTED_REFERENCE";
			columnNames = new String[] { 
					"Set", 
					Messages.getMessage(150416),
					Messages.getMessage(151441) };
			samplesList = mapper.getList();
			for (AbstractSureCallDataFile sample : samplesList)
				dataMapsList.add(sample.getSampleProperties());
			break;
		default:
			break;
		}
		int rowCount = 0;
		for (Map<String, Object> map : dataMapsList) {
			// Each map is copied column by column through keys. A map without a key leaves a null
			// cell, which the editor later shows as a blank choice. With an empty list, this loop
			// never runs and dataArray[0] is not read.
			for (int keyIterator = 0; keyIterator < dataArray[0].length; keyIterator++) {
				dataArray[rowCount][keyIterator] = map.get(keys[keyIterator]);
			}
			rowCount++;
		}
		// Wraps the built arrays in a fresh model, discarding any rows from an earlier load.
		table.setModel(new DefaultTableModel(dataArray, columnNames));
		// The lookup runs once both columns are found. With the CNV headers, designCol stays -1,
		// so it repeats on every load.
		if (designCol == -1 || analysisCol == -1) {
			for (int i = 0; i < columnNames.length; i++)
				if (columnNames[i].equalsIgnoreCase(
						Messages.getMessage(150416)))
					analysisCol = i;
				else if (columnNames[i].equalsIgnoreCase(
						Messages.getMessage(150841)))
					designCol = i;
		}
		return true;
	}

	/**
	 * Row n of the table is written back to the n-th sample in the mapper list, so the list must
	 * not be reordered between load and save.
	 */
	public void saveChanges() {
		int rowCount = 0;
		switch (mapper.getCurrentType()) {
		case "SINGLE_ANALYSIS_SELECTED":
			for (AbstractSureCallDataFile sample : mapper.getList()) {
				// Column 0 (sample id) is never written back; every other column goes to the key
				// in the same slot of keys.
				for (int i = 1; i < table.getColumnModel().getColumnCount(); i++)
					sample.getSampleProperties().put(keys[i], table.getValueAt(rowCount, i));
				rowCount++;
			}
			break;
		case "TUMOR_SELECTED":
			for (AbstractSureCallDataFile sample : mapper.getList()) {
				// Tumor samples split the write: the analysis method goes to the parent, and every
				// other column is copied into each tumor sample.
				for (int i = 1; i < table.getColumnModel().getColumnCount(); i++)
					if (i == 1) // analysis method
						((TumorSureCallDataFile) sample).getSampleProperties().put(keys[i], table.getValueAt(rowCount, i));
					else
						for (AbstractSureCallDataFile tumorSample : ((TumorSureCallDataFile) sample).getTumorSamples())
							tumorSample.getSampleProperties().put(keys[i], table.getValueAt(rowCount, i));
				rowCount++;
			}
			break;
		case "TRIO_SELECTED":
			for (AbstractSureCallDataFile sample : mapper.getList()) {
				// Trio samples follow the same split: the analysis method goes on the parent, and
				// the remaining columns go to each trio sample.
				for (int i = 1; i < table.getColumnModel().getColumnCount(); i++)
					if (i == 1) // analysis method
						((TrioSureCallDataFile) sample).getSampleProperties().put(keys[i], table.getValueAt(rowCount, i));
					else
						for (AbstractSureCallDataFile trioSample : ((TrioSureCallDataFile) sample).getTrioSamples())
							trioSample.getSampleProperties().put(keys[i], table.getValueAt(rowCount, i));
				rowCount++;
			}
			break;
		case "CNV_ANALYSIS_SELECTED":
			for (AbstractSureCallDataFile sample : mapper.getList()) {
				for (int i = 1; i < table.getColumnModel().getColumnCount(); i++)
					sample.getSampleProperties().put(keys[i], table.getValueAt(rowCount, i));
				rowCount++;
			}
			break;
		default:
			break;
		}
		// Runs after every type, including unknown ones, so saving always ends the dialog.
		setVisible(false);
		dispose();
	}

	@Override
	public String getTitle() {
		return Messages.getMessage(152050);
	}

	public WizardTableModel getModel() {
		return model;
	}

	public void setModal(WizardTableModel model) {
		this.model = model;
	}

	public SampleWizardDataMapper getMapper() {
		return mapper;
	}

	public void setMapper(SampleWizardDataMapper mapper) {
		this.mapper = mapper;
	}

	/**
	 * Builds a new combo box for each edit, with items chosen by the column header. A choice is
	 * applied to every selected row, and the linked analysis or design cell is cleared when it no
	 * longer fits.
	 */
	public class ComboBoxEditor extends AbstractCellEditor implements TableCellEditor {

		private static final long serialVersionUID = 8155665076452425563L;
		private Object value;

		@Override
		public Object getCellEditorValue() {
			return value;
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			// Kept so that getCellEditorValue returns the original value if no item is picked.
			this.value = value;

			String columnName = table.getColumnName(column);

			JComboBox<?> combo = null;
			if (columnName.equalsIgnoreCase(Messages.getMessage(150416))) {
				// String.valueOf turns a null cell into "null", hence the extra check on the next
				// line. Blank or missing designs map to " ", which lists all methods for the type.
				String selectedDesing = designCol == -1 ? " " : String
						.valueOf(table.getValueAt(row, designCol));
				selectedDesing = (selectedDesing == null || selectedDesing.equalsIgnoreCase("null")) ? " " : selectedDesing;
				List<String> dropDownList = new ArrayList<String>();
				dropDownList.add(" ");
				// searching the analysis methods based on design
				Set<String> analysises = getAnalysisMethods(selectedDesing);

				dropDownList.addAll(analysises);
				combo = new JComboBox<>(dropDownList.toArray());
			} else if (columnName.equalsIgnoreCase(Messages.getMessage(150841))) {
				// The analysis cell goes through the same null-to-blank handling, so an unset
				// method lists every design for the current type.
				String selectedAnalysis = 
								String.valueOf(table.getValueAt(row, analysisCol));
				selectedAnalysis = (selectedAnalysis == null || selectedAnalysis.equalsIgnoreCase("null")) ? " " : selectedAnalysis;
				// get the designs matching the selected analysis method
				Set<String> designs = getDesigns(String.valueOf(selectedAnalysis));
				List<String> dropDownList = new ArrayList<String>();
				dropDownList.add(" ");
				for (String str : designs)
					dropDownList.add(str);
				combo = new JComboBox<>(dropDownList.toArray());
			} else if (columnName.equalsIgnoreCase(Messages.getMessage("PLATFORM"))) {
				// Platform choices come from the Spring bean named "platforms".
				combo = new JComboBox<>(((List<String>) MainApp.getSpringAppContext().getBean("platforms")).toArray());
			} else if (columnName.equalsIgnoreCase(Messages.getMessage("SELECTED_VARIANT_SITE"))) {
				// Variant sites are offered only for the single-analysis type; other types get no
				// combo here.
				if (mapper.getCurrentType().equals("SINGLE_ANALYSIS_SELECTED"))
					combo = new JComboBox<>(WorkflowInformation.getVariantSites().toArray());
			} else if (columnName.equalsIgnoreCase(Messages.getMessage(151441)))
				combo = new JComboBox<>(WorkflowInformation.getReferences().toArray());

			if (combo != null) {
				// Selecting the current value before the listener is added keeps that preselection
				// from triggering the bulk update.
				combo.setSelectedItem(value);
				combo.addActionListener( (ActionEvent event) -> {
					// Editing is cancelled first so the value is set through setValueAt rather
					// than by the editor's commit.
					table.getCellEditor().cancelCellEditing();
					this.value = ((JComboBox<?>) event.getSource()).getSelectedItem();
					table.setValueAt(this.value, row, column);
					Set<String> relatedSet = new HashSet<>();
					Set<String> tmpSet = new HashSet<>();
					int relatedCol = -1;
					boolean override = false;
					// an edited analysis method or design limits the values allowed
					// in the linked column; selected rows whose linked value is
					// outside that set get it cleared
					if (columnName.equalsIgnoreCase(Messages.getMessage(150416))) {
						relatedCol = designCol;
						tmpSet = getDesigns(String.valueOf(this.value));
						for (String str : tmpSet)
							relatedSet.add(str);
						override = true;
					} else if (columnName.equalsIgnoreCase(Messages.getMessage(150841))) {
						override = true;
						relatedCol = analysisCol;
						relatedSet = getAnalysisMethods(String.valueOf(this.value));
					}
					// Bulk edit. If rows 2, 4 and 5 are selected and a design is picked, all three
					// rows get it. Any of them whose analysis method is outside
					// getAnalysisMethods(design) has that method set to " ".
					for (int rowId : table.getSelectedRows()) {
						table.setValueAt(this.value, rowId, column);
						if (override)
							if (!mapper.getCurrentType().equalsIgnoreCase("CNV_ANALYSIS_SELECTED")) {
								String relatedText = String.valueOf(table.getValueAt(rowId, relatedCol));
								relatedText = (relatedText == null) ? " " : relatedText;
								if (!relatedSet.contains(relatedText) && !relatedText.trim().equals(" "))
									table.setValueAt(" ", rowId, relatedCol);
							}
					}
				});
				return combo;
			}
			return null;
		}

		/**
		 * Computed once per design name and then served from designAnalysisMap. The candidate
		 * methods come from the map matching the mapper's current type.
		 */
		private Set<String> getAnalysisMethods(String design) {

			if (designAnalysisMap.get(design) == null) {
				Map<String, AnalysisMethod> allAnalysisMethods = new LinkedHashMap<String, AnalysisMethod>();
				if (mapper.getCurrentType().equalsIgnoreCase("SINGLE_ANALYSIS_SELECTED"))
					allAnalysisMethods = WorkflowInformation.getAnalysisMethodMap();
				else if (mapper.getCurrentType().equalsIgnoreCase("TUMOR_SELECTED"))
					allAnalysisMethods = WorkflowInformation.getTumorNormalAnalysisMethodsMap();
				else if (mapper.getCurrentType().equalsIgnoreCase("TRIO_SELECTED"))
					allAnalysisMethods = WorkflowInformation.getTrioAnalysisMethodsMap();
				else if (mapper.getCurrentType().equalsIgnoreCase("CNV_ANALYSIS_SELECTED"))
					allAnalysisMethods = WorkflowInformation.getCnvAnalysisMethodsMap();

				Set<String> tmpSet = new HashSet<String>();

				// A blank design (after trimming) keeps every method name for the type.
				if (design != null && !design.trim().equalsIgnoreCase(" ".trim())) {
					String[] splittedName = GenomeBuildUtil.getSplittedEntityName(design);
					// The design name is split into two parts to look up the design. A method is
					// kept only when isHalo of its method type equals the design's type.
					int designType = DesignUtil.getDesignByName(splittedName[0], splittedName[1]).
							getDesignType();
					for (AnalysisMethod ana : allAnalysisMethods.values())
						if (AnalysisMethodType.isHalo(ana.getMetohdType()) == designType)
							tmpSet.add(ana.getName());
				} else
					tmpSet.addAll(allAnalysisMethods.keySet());
				// Both filtered and unfiltered results are cached under the design name as passed
				// in.
				designAnalysisMap.put(design, tmpSet);
				return tmpSet;
			} else
				return designAnalysisMap.get(design);

		}

		/**
		 * Mirror of getAnalysisMethods: a known method name limits designs to those for the
		 * current type with the matching isHalo result. A blank name gives all designs for the
		 * type.
		 */
		private Set<String> getDesigns(String analysis) {

			if (analysisDesignMap.get(analysis) == null) {
				Set<String> analysisDesigns = new HashSet<>();
				// A name that resolves to no AnalysisMethod leaves the empty set, which is then
				// cached.
				if (analysis == null || !analysis.trim().equals(" ".trim())) {

					Object analysisMethodByName = WorkflowInformation.getAnalysisMethodByName(analysis);
					if (analysisMethodByName != null && analysisMethodByName instanceof AnalysisMethod) {
						AnalysisMethod analysisMethod = (AnalysisMethod) analysisMethodByName;
						analysisDesigns = WorkflowInformation.getDesignsForSpecificTypeMap(mapper.getCurrentType(),
								AnalysisMethodType.isHalo(analysisMethod.getMetohdType())).keySet();
					}
				} else
					analysisDesigns = WorkflowInformation.getDesignsMap(mapper.getCurrentType()).keySet();
				// The cached set is the key set returned by WorkflowInformation for that analysis
				// name.
				analysisDesignMap.put(analysis, analysisDesigns);
				return analysisDesigns;
			} else
				return analysisDesignMap.get(analysis);
		}

	}

	/**
	 * Draws the analysis, design, platform, variant-site and reference columns as combo boxes so
	 * that editable cells look the same whether or not they are being edited.
	 */
	public class SampleDetailTable extends JideTable {
		private static final long serialVersionUID = -7069008579517918350L;

		@Override
		public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {

			String columnName = getColumnName(col);
			if (columnName.equalsIgnoreCase(Messages.getMessage(150416)) ||
					columnName.equalsIgnoreCase(Messages.getMessage(150841)) ||
					columnName.equalsIgnoreCase(Messages.getMessage("PLATFORM")) ||
					columnName.equalsIgnoreCase(Messages.getMessage("SELECTED_VARIANT_SITE")) ||
					columnName.equalsIgnoreCase(Messages.getMessage(151441))) {
				// A fresh editable combo is drawn for each paint, holding only the cell value.
				JComboBox<?> combo = new JComboBox<>();
				combo.setEditable(true);
				combo.getEditor().getEditorComponent().setBackground(Color.WHITE);
				Object cellValue = getValueAt(row, col);
				if (cellValue != null && !cellValue.toString().trim().isEmpty()) {
					combo.setSelectedItem(cellValue);
					// Called only for cells with a non-blank value, after that value is set on the
					// combo.
					fireEditingStopped(this, row, col);
				}
				return combo;
			}
			// All other columns, such as the sample id, use the table's normal renderer.
			return super.prepareRenderer(renderer, row, col);
		}

	}
}

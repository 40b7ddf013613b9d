/*
 * Provides the genomic-region filter editor of an analysis-method parameter panel. The editor is a
 * chromosome combo box, start and stop fields, and a two-column table of "chromosome:start-end"
 * rows that is mirrored in the static genomicRegionsMap. Regions arrive in four ways: typed in and
 * added one at a time, loaded from a tab-separated file that is validated and merged with the
 * existing regions, read from the saved parameter string by populateData, or rebuilt from the map
 * by updateParameterValues. The UI components, table model, dirty flag and map are static, so each
 * constructed instance replaces them, and the static methods act on the panel built most recently.
 */
package com.telvizo.genepanel.ui.paramPanels.uiComponent;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.ui.dialog.GPRFileChooserDialog;
import com.telvizo.genepanel.ui.navigator.Parameter;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.ui.paramPanels.actions.GenomicRegionValidationListener;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodDisplayView;
import com.telvizo.genepanel.utility.ChromosomeUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.google.common.collect.LinkedHashMultiset;
import com.google.common.collect.Multiset;
import com.jidesoft.swing.OverlayTextField;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

@SuppressWarnings("restriction")
public class AnalysisMethodGenomicTable implements IAnalysisMethodComponent {

	private String key;
	/**
	 * Holds only the parameter passed to the constructor; getParams returns it and setParams can
	 * replace it.
	 */
	private List<Parameter> params;

	// UI Components
	public static JComboBox<String> chrComboBox;
	/**
	 * Overlay wrapper whose inner text field becomes stopField; the wrapper itself is what goes
	 * into the layout and to the validation listeners.
	 */
	private GPROverlayable stop;
	public static OverlayTextField startField;
	public static OverlayTextField stopField;
	public static JPanel advancefilterpanel;
	private JTable advancetable;
	private JScrollPane advancetablescrollPane;
	private GPRButton addbutton;
	private GPRButton removebutton;
	private GPRButton removeallbutton;
	private GPRButton browsebutton;
	private GPRLabel addRegionFromFileLabel;

	/**
	 * Two columns, a 1-based row number and a "chromosome:start-end" string; cells are not
	 * editable, so rows change only through the add, remove and load paths.
	 */
	public static DefaultTableModel tablemodel;
	/**
	 * Set by every edit path and reset to false only when createUI builds a new editor.
	 */
	public static boolean isDirty;
	public static AbstractParameterPanel paramPanel;
	/**
	 * Chromosome name to its list of "start-end" strings; LinkedHashMap keeps first-insertion
	 * order, and updateParameterValues serializes in that order.
	 */
	static public Map<String, List<String>> genomicRegionsMap = new LinkedHashMap<String, List<String>>();
	/**
	 * Valid regions from the most recently loaded file, keyed by normalized chromosome, before
	 * merging.
	 */
	private Map<String, List<String>> regionsFromFile = new LinkedHashMap<String, List<String>>();
	/**
	 * Merged, sorted and de-duplicated regions for every chromosome in the fixed list, rebuilt on
	 * each file load.
	 */
	private Map<String, List<String>> resultantMap = new LinkedHashMap<String, List<String>>();
	/**
	 * Captured in addRequiredListenere; updateParameterValues reads the advance filter flag from
	 * it.
	 */
	public static Properties paramMap;

	/**
	 * Counters for the last file load, reset at the start of populateResultantMap and read by
	 * addRegionsFromFile for its summary dialog.
	 */
	private long totalCount;
	private long skippedRowsCount;
	private long duplicateRowsCount;
	static Logger objLogger = Logger.getLogger(AnalysisMethodGenomicTable.class.getName());

	/**
	 * Dispatches by comparing the clicked button's text with the message each button was labelled
	 * with in createUI, so a button whose label changes stops matching any branch.
	 */
	ActionListener listener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {

			JButton selectedbtn = (JButton) e.getSource();
			if (selectedbtn.getText().equals(Messages.getMessage(150132))) {
				addActionClicked();
			} else if (selectedbtn.getText().equals(Messages.getMessage(151161))) {
				removeActionClicked();
			} else if (selectedbtn.getText().equals(Messages.getMessage(152711))) {
				removeAllActionClicked();
			}else if (selectedbtn.getText().equals(Messages.getMessage(150098))) {
				browseActionClicked();
			}

		}

	};

	ItemListener comboboxlistener = new ItemListener() {
		public void itemStateChanged(ItemEvent paramItemEvent) {
			// Marks the editor dirty and enables saving on both selection and deselection events
			// of the chromosome combo box.
			if (paramItemEvent.getStateChange() != 0) {
				isDirty = true;
				GPRAnalysisMethodDisplayView.enableSaveButton(true);
			}
		}
	};

	/**
	 * Builds no UI, so the static components keep whatever an earlier instance created.
	 */
	public AnalysisMethodGenomicTable() {

	}

	public AnalysisMethodGenomicTable(
			Parameter parameter, String toolTip) {

		// The editor wraps exactly one parameter, kept in a list to satisfy the component
		// interface.
		this.params = new ArrayList<>();
		this.params.add(parameter);
		key = parameter.getKey();

		// Init UI components
		stop = new GPROverlayable(new OverlayTextField(), 2, "");  //$NON-NLS-1$
		stop.setToolTipText(toolTip);

		// createUI reads stop, so the overlay must exist before this call.
		createUI();
	}

	public void init() {

	}

	// Function consisting of all the UI related initialization.
	private void createUI() {
		// A freshly built editor starts clean; any later edit path sets the flag again.
		isDirty = false;
		advancefilterpanel = new JPanel(new GridBagLayout());
		advancefilterpanel.setPreferredSize(new Dimension(500, 300));
		advancefilterpanel.setVisible(false);
		advancefilterpanel.setBorder(BorderFactory.createLineBorder(Color.lightGray, 1, true));

		// Index 0 is the default chromosome, and addActionClicked returns to it after each add.
		chrComboBox = new JComboBox<String>(ChromosomeUtil.getChrNames());
		chrComboBox.setSelectedIndex(0);
		chrComboBox.setMinimumSize(new Dimension(60, 24));
		chrComboBox.addItemListener(comboboxlistener);

		startField = new OverlayTextField();
		startField.setMinimumSize(new Dimension(80, 20));
		startField.setText("");

		stopField = (OverlayTextField) stop.getActualComponent();
		stopField.setMinimumSize(new Dimension(80, 20));
		stopField.setText("");
		addRegionFromFileLabel = new GPRLabel(Messages.getMessage(152722));
		browsebutton = new GPRButton(Messages.getMessage(150098));
		browsebutton.setEnabled(true);
		browsebutton.setMnemonic('B');
		browsebutton.addActionListener(listener);

		addbutton = new GPRButton(Messages.getMessage(150132));
		// Starts disabled; it is handed to the validation listeners registered below, which
		// receive both position fields.
		addbutton.setEnabled(false);
		addbutton.setPreferredSize(new Dimension(70, 30));
		addbutton.setMnemonic('A');
		addbutton.addActionListener(listener);

		removebutton = new GPRButton(Messages.getMessage(151161));
		removebutton.setMnemonic('R');
		removebutton.addActionListener(listener);

		removeallbutton = new GPRButton(Messages.getMessage(152711));
		removeallbutton.setMnemonic('M');
		removeallbutton.addActionListener(listener);

		// Both fields share the same listener arguments, so an edit to either start or stop
		// triggers the same check of chromosome, start and stop.
		startField.getDocument().addDocumentListener(
				new GenomicRegionValidationListener(chrComboBox, startField, stop, addbutton, advancefilterpanel));

		stopField.getDocument().addDocumentListener(
				new GenomicRegionValidationListener(chrComboBox, startField, stop, addbutton, advancefilterpanel));

		advancefilterpanel.add(addRegionFromFileLabel,
				new GridBagConstraints(0, 0, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 10, 0, 0), 0, 0));
		advancefilterpanel.add(browsebutton, new GridBagConstraints(2, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		advancefilterpanel.add(new GPRLabel(Messages.getMessage(150563)),
				new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 10, 0, 0), 0, 0));
		advancefilterpanel.add(chrComboBox, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(5, 1, 0, 0), 0, 0));
		advancefilterpanel.add(new GPRLabel(Messages.getMessage(150406)),
				new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 10, 0, 0), 0, 0));
		advancefilterpanel.add(startField, new GridBagConstraints(3, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 2, 0, 0), 0, 0));
		advancefilterpanel.add(new GPRLabel(Messages.getMessage(150407)),
				new GridBagConstraints(4, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 10, 0, 0), 0, 0));
		advancefilterpanel.add(stop, new GridBagConstraints(5, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, -4, 0, 0), 0, 0));
		advancefilterpanel.add(addbutton, new GridBagConstraints(6, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), 0, 0));

		advancetable = new JTable();
		Object[] identifiers = { Messages.getMessage(152713),
				Messages.getMessage(152712) };
		// Overrides editing so that rows stay consistent with genomicRegionsMap.
		tablemodel = new DefaultTableModel() {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		tablemodel.setColumnIdentifiers(identifiers);
		advancetable.setEnabled(true);
		advancetable.setCellSelectionEnabled(true);
		advancetable.setAutoscrolls(true);
		advancetable.setModel(tablemodel);
		advancetable.getTableHeader().setFont(advancetable.getFont().deriveFont(Font.BOLD, 14));
		advancetable.setRowHeight(25);
		advancetable.setSelectionBackground(new Color(200, 200, 200));
		advancetable.setSelectionForeground(Color.black);
		advancetable.setColumnSelectionAllowed(false);
		advancetable.setRowSelectionAllowed(true);
		// Value 2 is multiple-interval selection, which lets removeActionClicked delete several
		// non-adjacent rows at once.
		advancetable.setSelectionMode(2);
		advancetable.getTableHeader().setResizingAllowed(false);
		advancetable.getTableHeader().setReorderingAllowed(false);
		advancetable.getColumnModel().getColumn(0).setPreferredWidth(50);
		advancetable.getColumnModel().getColumn(1).setPreferredWidth(340);

		// Pins view columns to model columns; getValueAt(row, 1) elsewhere relies on column 1
		// holding the region string.
		advancetable.getColumnModel().getColumn(0).setModelIndex(0);
		advancetable.getColumnModel().getColumn(1).setModelIndex(1);

		advancetablescrollPane = new JScrollPane(advancetable);
		advancetablescrollPane.setBorder(BorderFactory.createLineBorder(Color.lightGray, 1, true));

		advancefilterpanel.add(advancetablescrollPane,
				new GridBagConstraints(0, 2, 6, 2, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(5, 10, 10, 0), 0, 0));
		advancefilterpanel.add(removebutton, new GridBagConstraints(6, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), 0, 0));
		advancefilterpanel.add(removeallbutton, new GridBagConstraints(6, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHEAST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 5, 10, 10), 0, 0));
	}

	/**
	 * Builds the region string from the current inputs, for example chr1, "100" and " 200 " give
	 * "chr1:100-200", then resets the inputs before storing the row.
	 */
	private void addActionClicked() {
		isDirty = true;
		String value = chrComboBox.getSelectedItem() + ":" + startField.getText().trim() + "-"
				+ stopField.getText().trim();
		chrComboBox.setSelectedIndex(0);
		startField.setText(Messages.getMessage(150160));
		stopField.setText(Messages.getMessage(150160));

		// The new row number is one past the current count, so with three rows the added region
		// gets number 4.
		int id = tablemodel.getRowCount();
		Object[] rowData = { id + 1, value.trim() };
		// The row is added only if the region is new for its chromosome; a duplicate shows an
		// error and leaves the table unchanged.
		addGenomicRegionInMap(value, rowData);

		tablemodel.fireTableDataChanged();
	}

	/**
	 * Removes selected rows after confirmation, then renumbers the rows that follow the first
	 * removed one.
	 */
	private void removeActionClicked() {
		isDirty = true;
		try {
			advancefilterpanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			if (tablemodel.getRowCount() != 0) {
				int[] i = advancetable.getSelectedRows();
				if (i.length >= 1) {
					int confirmdialog = JOptionPane.showConfirmDialog(null,
							Messages.getMessage(152717),
							Messages.getMessage(151499), JOptionPane.YES_NO_OPTION);
					if (confirmdialog == JOptionPane.YES_OPTION) {
						for (int j = 0; j < i.length; j++) {
							// Each earlier removal shifts later rows up by one, so subtracting j
							// works because the selected indices ascend; selecting rows 1 and 3
							// removes row 1, then the old row 3 at index 2.
							String genomicStringvalue = (String) tablemodel.getValueAt(i[j] - j, 1);
							tablemodel.removeRow(i[j] - j);
							removeGenomicRegionFromMap(genomicStringvalue);
						}
						// Renumbering starts at the first removed index, since rows above it keep
						// their numbers; with rows 1 to 5 and row 2 removed, old rows 3 to 5
						// become 2 to 4.
						for (int k = i[0]; k < tablemodel.getRowCount(); k++) {
							tablemodel.setValueAt(k + 1, k, 0);
						}
					}
				} else {
					JOptionPane.showMessageDialog(null, Messages.getMessage(152718),
							Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
				}
			} else {
				JOptionPane.showMessageDialog(null, Messages.getMessage(152719),
						Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
			}

			tablemodel.fireTableDataChanged();
			GPRAnalysisMethodDisplayView.enableSaveButton(true);
		} finally {
			advancefilterpanel.setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Clears both the table and the whole region map after confirmation; with an empty table it
	 * only shows an error.
	 */
	private void removeAllActionClicked() {
		isDirty = true;
		if (tablemodel.getRowCount() != 0) {
			int confirmdialog = JOptionPane.showConfirmDialog(null,
					Messages.getMessage(152720),
					Messages.getMessage(151499), JOptionPane.YES_NO_OPTION);
			if (confirmdialog == JOptionPane.YES_OPTION) {
				tablemodel.setRowCount(0);
				genomicRegionsMap.clear();
			}
		} else {
			JOptionPane.showMessageDialog(null, Messages.getMessage(152719),
					Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
		}
		GPRAnalysisMethodDisplayView.enableSaveButton(true);
		tablemodel.fireTableDataChanged();
	}
	
	private void browseActionClicked() {
		isDirty = true;
		GPRAnalysisMethodDisplayView.enableSaveButton(true);
		showFileChooserDialog();
	}

	/**
	 * Splits "chr:start-end" on ':' into chromosome and "start-end", and appends the position to
	 * that chromosome's list only when it is not already there.
	 */
	private void addGenomicRegionInMap(String region, Object[] rowData) {
		String[] token = region.split(":");
		String chromosome = token[0];
		String position = token[1];
		List<String> list = genomicRegionsMap.get(chromosome);
		if (list == null) {
			list = new ArrayList<String>();
		}
		if (!list.contains(position)) {
			list.add(position);
			genomicRegionsMap.put(chromosome, list);
			// The table row is added in the same branch as the map entry, so table and map stay in
			// step and duplicates never reach the table.
			tablemodel.addRow(rowData);
		}else{
			JOptionPane.showMessageDialog(null, Messages.getMessage(152716), Messages.getMessage(150198),
					JOptionPane.ERROR_MESSAGE);
		}
		tablemodel.fireTableDataChanged();
		GPRAnalysisMethodDisplayView.enableSaveButton(true);
	}

	/**
	 * Removes the first matching "start-end" from the chromosome's list; a chromosome or position
	 * that is not stored leaves the map unchanged.
	 */
	private void removeGenomicRegionFromMap(String region) {
		String[] token = region.split(":");
		String chromosome = token[0];
		String position = token[1];
		List<String> list = genomicRegionsMap.get(chromosome);
		if (list == null) {
			list = new ArrayList<String>();
		}
		if (list.contains(position)) {
			list.remove(position);
			genomicRegionsMap.put(chromosome, list);
		}
		tablemodel.fireTableDataChanged();
		GPRAnalysisMethodDisplayView.enableSaveButton(true);

	}
	
	// Function consisting of all the UI for showing file chooser.
	private void showFileChooserDialog() {
		final GPRFileChooserDialog fileChooserDialog = new GPRFileChooserDialog(
				AnalysisMethodGenomicTable.class.getName());
		fileChooserDialog.setDialogTitle(Messages
				.getMessage(152724));
		fileChooserDialog.setApproveButtonText(Messages
				.getMessage(150132));
		fileChooserDialog
				.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooserDialog.setMultiSelectionEnabled(false);

		FileFilter gprFileFilter = new FileFilter() {
			@Override
			public boolean accept(File file) {
				// Directories are accepted so the user can navigate through them; files must end
				// in ".bed" or "txt".
				if (file.isDirectory()) {
					return true;
				}
				String name = file.getName().toString();
				if (name.endsWith(".bed") || name.endsWith("txt")) //$NON-NLS-1$ //$NON-NLS-2$
					return true;
				else
					return false;
			}

			@Override
			public String getDescription() {
				return Messages
						.getMessage(152723);
			}
		};

		// Removing the accept-all filter leaves the region filter as the only choice.
		fileChooserDialog
				.removeChoosableFileFilter(fileChooserDialog.getAcceptAllFileFilter());
		fileChooserDialog.setFileFilter(gprFileFilter);

		int returnValue = fileChooserDialog
				.showOpenDialog(null);
		if (returnValue == JFileChooser.APPROVE_OPTION) {
			File selectedFile = fileChooserDialog.getSelectedFile();
			System.out.println(Messages.getMessage(152725)
					+ selectedFile.getAbsolutePath());
			addRegionsFromFile(selectedFile);
		}
	}

	/**
	 * Reads a tab-separated file of chromosome, start and end, keeps the valid rows in
	 * regionsFromFile, then merges them with the existing regions into resultantMap and counts
	 * skipped and duplicate rows.
	 */
	private void populateResultantMap(File selectedFile) {

		resultantMap.clear();
		regionsFromFile.clear();
		duplicateRowsCount = 0;
		totalCount = 0;
		skippedRowsCount = 0;

		// Fixed list of 25 chromosome names; it decides both which normalized names are valid and
		// the order of the merge.
		String[] chr = new String[] { "chr1", "chr2", "chr3", "chr4", "chr5", "chr6", "chr7", "chr8", "chr9", "chr10",
				"chr11", "chr12", "chr13", "chr14", "chr15", "chr16", "chr17", "chr18", "chr19", "chr20", "chr21",
				"chr22", "chrM", "chrX", "chrY" };

		// Names used to translate a numeric chromosome column: the number n selects entry n-1.
		String[] chromosomes = ChromosomeUtil.getChrNames();
		String positionregex = "\\d+";
		// Matches 1 to 25 with an optional leading zero, for example "7" or "07" but not "26" or
		// "007".
		String chromosomeregex = "\\b(0?[1-9]|1[0-9]|2[0-5])\\b";

		int numberOfInvalidRows = 0;
		int numberOfSpecialCharFreeRows = 0;
		String line = null;
		List<String> chromosomelist = Arrays.asList(chr);
		// When the property is true, each skipped line and each duplicated region is printed and
		// logged; the default is false.
		boolean enableInvalidChromosomeDebuggerMsg = Boolean
				.valueOf(PipelineUtil.getProperty("SHOW_LOGGER_STATEMENT_FOR_GENOMIC_REGION", "false")); //$NON-NLS-1$ //$NON-NLS-2$

		try {

			List<String> dataList = new ArrayList<>();
			BufferedReader br = new BufferedReader(new FileReader(selectedFile));
			while ((line = br.readLine()) != null) {
				totalCount++;
				// Columns are split on tabs only; columns beyond the third are ignored, and a line
				// with fewer than three is skipped.
				StringTokenizer stringTokenizer = new StringTokenizer(line, "\t");

				if (stringTokenizer.countTokens() >= 3) {
					String chromosome = stringTokenizer.nextToken().toString().trim();
					String startPosition = stringTokenizer.nextToken().toString().trim();
					String endPosition = stringTokenizer.nextToken().toString().trim();

					if (chromosome.matches(chromosomeregex)) {

						// For example, "07" parses to 7 and becomes the seventh name returned by
						// ChromosomeUtil.
						int key = Integer.valueOf(chromosome);
						chromosome = Arrays.asList(chromosomes).get(key - 1);
					} else if (chromosome.contains(" ")) {
						StringTokenizer st = new StringTokenizer(chromosome, " ");
						String chromosomevalue = "";
						int count = st.countTokens();
						for (int i = 0; i < count; i++) {
							String token = st.nextToken().trim();
							chromosomevalue.trim();
							chromosomevalue = chromosomevalue + token;
						}
						chromosome = chromosomevalue.trim();
					}

					// Positions must be digits only, so signs, decimals and blanks cause a skip; a
					// digit string beyond int range throws, and the outer catch prints it and
					// stops reading.
					if (startPosition.matches(positionregex) && endPosition.matches(positionregex)) {
						int start = Integer.parseInt(startPosition);
						int end = Integer.parseInt(endPosition);
						// The name is lowercased, then the numeric aliases 23, 24 and 25 and the
						// letters x, y and m after the prefix from message 150560 are rewritten to
						// an uppercase X, Y or M after that prefix.
						String chr_key = chromosome.toLowerCase();
						if (chr_key.contains(Messages.getMessage(150560) + "23")
								|| chr_key.contains(Messages.getMessage(150560) + "x")) {
							chr_key = Messages.getMessage(150560) + "X";
						} else if (chr_key.contains(Messages.getMessage(150560) + "24")
								|| chr_key.contains(Messages.getMessage(150560) + "y")) {
							chr_key = Messages.getMessage(150560) + "Y";
						} else if (chr_key.contains(Messages.getMessage(150560) + "25")
								|| chr_key.contains(Messages.getMessage(150560) + "m")) {
							chr_key = Messages.getMessage(150560) + "M";
						}
						// The normalized name must appear in the fixed list, must contain the
						// prefix, and must have start strictly below end, so "100-100" or
						// "200-100" is skipped.
						if (Collections.frequency(chromosomelist, chr_key.trim()) == 1
								&& chr_key.contains(Messages.getMessage(150560)) && start < end) {
							dataList.add(chr_key + "\t" + startPosition + "\t" + endPosition);

							List<String> pos = regionsFromFile.get(chr_key);
							if (pos == null) {
								pos = new ArrayList<String>();
							}

							// Stored as "start-end" from the original digit strings, which is the
							// form the comparator and the map expect.
							pos.add(startPosition + "-" + endPosition);
							regionsFromFile.put(chr_key, pos);
						} else {
							if (enableInvalidChromosomeDebuggerMsg) {
								System.out.println(Messages.getMessage(152726) + line);
								objLogger.debug(Messages.getMessage(152726) + line);
							}
							skippedRowsCount++;
						}
					} else {
						if (enableInvalidChromosomeDebuggerMsg) {
							System.out.println(Messages.getMessage(152726) + line);
							objLogger.debug(Messages.getMessage(152726) + line);
						}
						skippedRowsCount++;
					}
				} else {
					if (enableInvalidChromosomeDebuggerMsg) {
						System.out.println(Messages.getMessage(152726) + line);
						objLogger.debug(Messages.getMessage(152726) + line);
					}
					skippedRowsCount++;
				}
			}

			// Each of the 25 chromosomes gets an entry in resultantMap, even when empty, so the
			// later table rebuild walks chromosomes in the fixed order.
			for (String chromosome : chr) {
				List<String> existingPos = genomicRegionsMap.get(chromosome);
				if (existingPos == null) {
					existingPos = new ArrayList<String>();
				}
				List<String> pos = regionsFromFile.get(chromosome);
				if (pos == null) {
					pos = new ArrayList<String>();
				}
				existingPos.addAll(pos);
				// Sorting before distinct places equal regions next to each other; distinct keeps
				// the first of each, and the size difference is the duplicate count, for example
				// an existing "100-200" and a file holding "100-200" and "300-400" give 3 sorted,
				// 2 distinct and 1 duplicate.
				Collections.sort(existingPos, new GenomicRegionComparator());
				List<String> distinctRegions = existingPos.stream().distinct().collect(Collectors.toList());
				int sizeofDupicateElements = existingPos.size() - distinctRegions.size();
				if(enableInvalidChromosomeDebuggerMsg && sizeofDupicateElements >0){
					System.out.println(Messages.getMessage(152729)+chromosome + " :-");
					// print each duplicated region once
					Multiset<String> set = LinkedHashMultiset.create(existingPos);
					set.entrySet().removeIf(s -> s.getCount() == 1);
					set.stream().distinct().forEach(System.out::println);
				}
				duplicateRowsCount += sizeofDupicateElements < 0 ? sizeofDupicateElements * -1 : sizeofDupicateElements;
				resultantMap.put(chromosome, distinctRegions);
			}
			// Map and table are emptied because addRegionsFromFile rebuilds both from
			// resultantMap, which already contains the earlier regions.
			genomicRegionsMap.clear();
			br.close();
			tablemodel.setRowCount(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the table from the merged regions and then reports what was skipped, with a wait
	 * cursor for the whole load.
	 */
	private void addRegionsFromFile(File selectedFile) {
		advancefilterpanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		populateResultantMap(selectedFile);
		try{
			for (String chromosome : resultantMap.keySet()) {
				Iterator<String> iterator = resultantMap.get(chromosome).iterator();

				while (iterator.hasNext()) {
					// Rows are numbered consecutively from 1 because the table was emptied during
					// the merge.
					String value = chromosome + ":" + iterator.next();
					int id = tablemodel.getRowCount();
					Object[] rowData = { id + 1, value.trim() };
					addGenomicRegionInMapFromFile(value, rowData);
				}
			}

			tablemodel.fireTableDataChanged();

			// For example, 10 lines with 2 skipped and 1 duplicate give a warning about 3 of 10;
			// if every line is skipped, including an empty file where both counts are 0, an error
			// is shown; with nothing skipped and no duplicates, an information message is shown.
			long totalSkippedcount = skippedRowsCount + duplicateRowsCount;
			if (totalSkippedcount > 0 && skippedRowsCount != totalCount) {
				JOptionPane.showMessageDialog(null,
						totalSkippedcount + " " + Messages.getMessage(152727)
								+ " " + totalCount + " " + Messages.getMessage(152728),
						Messages.getMessage(150594), JOptionPane.WARNING_MESSAGE);
			} else if (skippedRowsCount == totalCount) {
				JOptionPane.showMessageDialog(null, Messages.getMessage(152732),
						Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
			} else if (skippedRowsCount == 0) {
				JOptionPane.showMessageDialog(null, Messages.getMessage(152733),
						Messages.getMessage(151499), JOptionPane.INFORMATION_MESSAGE);
			}
		}catch(Exception e){
			e.printStackTrace();
		} finally {
			advancefilterpanel.setCursor(Cursor.getDefaultCursor());
		}
		}

	/**
	 * Puts the chromosome's merged list from resultantMap into genomicRegionsMap as the same list
	 * object; each row of that chromosome repeats the same put, and the row itself is always
	 * added.
	 */
	private void addGenomicRegionInMapFromFile(String region, Object[] rowData) {
		String[] token = region.split(":");
		String chromosome = token[0];

		List<String> list = resultantMap.get(chromosome);
		if (list == null) {
			list = new ArrayList<String>();
		}
		genomicRegionsMap.put(chromosome, list);
		tablemodel.addRow(rowData);
	}

	@Override
	public int addComponentToPanel(JPanel container, int row, int colStartIndex) {
		container.add(advancefilterpanel, new GridBagConstraints(colStartIndex, row, 5, 3,
				0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 0, 5, 0), 0, 0));

		row++;
		return row;
	}

	@Override
	public void addRequiredListenere(AbstractParameterPanel parameterPanel) {
		// Order matters: the map is cleared before populateData reloads the saved regions, and
		// paramMap must be set before updateParameterValues reads the filter flag.
		paramPanel = parameterPanel;
		genomicRegionsMap.clear();
		populateData();
		paramMap = parameterPanel.getParamMap();
	}

	/**
	 * Refills genomicRegionsMap from the saved parameter string; it does not touch the table, and
	 * nothing is loaded when the saved map or the property is absent or empty.
	 */
	public static void populateData() {
		
		try{
			advancefilterpanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String regions = GPRAnalysisMethodDisplayView.originalParaMap != null
				? GPRAnalysisMethodDisplayView.originalParaMap.getProperty(IParameters.ADVANCE_FILTER_GENOMIC_REGIONS)
				: null;
		if ((regions != null) && (regions.length() > 0)) {
			// Expected format is "chr:start-end" items joined by ';', for example
			// "chr1:100-200;chr2:5-9"; an item with no ':' throws, and the catch prints it and
			// stops the parse.
			String[] token_1 = regions.split(";");
			for (String item : token_1) {
				String[] token_2 = item.split(":");
				String chromosome = token_2[0];
				String position = token_2[1];

				List<String> list = genomicRegionsMap.get(chromosome);
				if (list == null) {
					list = new ArrayList<String>();
				}
				if (!list.contains(position)) {
					list.add(position);
					genomicRegionsMap.put(chromosome, list);
				}
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		} finally{
			advancefilterpanel.setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Merges every table row into genomicRegionsMap, skipping positions already listed, and
	 * returns the static map itself, so callers see and share later changes.
	 */
	public Map<String, List<String>> getDataFromModel() {
		try{
		 advancefilterpanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (tablemodel != null && (tablemodel) instanceof DefaultTableModel) {

			int rowCount = tablemodel.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				// Column 1 holds "chromosome:start-end"; splitting on ':' gives the chromosome key
				// and the "start-end" position.
				String[] elements = ((String) tablemodel.getValueAt(i, 1)).split(":");
				String chromosome = elements[0];
				String position = elements[1];
				List<String> list = genomicRegionsMap.get(chromosome);
				if (list == null) {
					list = new ArrayList<String>();
				}
				if (!list.contains(position)) {
					list.add(position);
					genomicRegionsMap.put(chromosome, list);
				}
					}
		}
		return genomicRegionsMap;
		}finally{
			 advancefilterpanel.setCursor(Cursor.getDefaultCursor());
		}
	}

	@Override
	public void updateParameterValues(Properties parameterMap) {
		try{
			 advancefilterpanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		StringBuffer buffer = new StringBuffer();
		if ((genomicRegionsMap != null) && (genomicRegionsMap.size() > 0)) {
			for (String chromosome : genomicRegionsMap.keySet()) {
				Iterator<String> iterator = genomicRegionsMap.get(chromosome).iterator();
				while (iterator.hasNext()) {
					buffer.append(chromosome + ":" + iterator.next());
					buffer.append(";");
				}
			}
		}
		// Drops the trailing ';' left by the loop, so two regions give "chr1:1-5;chr2:3-9".
		if (buffer.length() > 0)
			buffer.setLength(buffer.length() - 1);
		String newstringval = buffer.toString();
	
		// The table is cleared and refilled so its rows follow the map's order and its numbering
		// has no gaps.
		tablemodel.setRowCount(0);
		if ((newstringval != null) && (newstringval.length() != 0)) {
			StringTokenizer st = new StringTokenizer(newstringval, ";");
			int count = st.countTokens();
			for (int i = 0; i < count; i++) {
				Object rowdata[] = { i + 1, st.nextToken().trim() };
				tablemodel.addRow(rowdata);
				String[] elements = ((String) rowdata[1]).split(":");
				String chromosome = elements[0].trim();
				String position = elements[1].trim();
				List<String> list = genomicRegionsMap.get(chromosome);
				if (list == null) {
					list = new ArrayList<String>();
				}
				if (!list.contains(position)) {
					list.add((String) rowdata[1]);
					genomicRegionsMap.put(chromosome, list);
				}
			}
			tablemodel.fireTableDataChanged();
		}
		// Expects paramMap to have been set by addRequiredListenere and to contain the flag
		// property; "true" shows the editor and any other value hides it.
		if (Boolean.valueOf(paramMap.getProperty(IParameters.ADVANCE_FILTER_FLAG).toString()))

		{
			advancefilterpanel.repaint();
			advancefilterpanel.setVisible(true);
		} else {
			advancefilterpanel.repaint();
			advancefilterpanel.setVisible(false);
		}
	} finally {
		 advancefilterpanel.setCursor(Cursor.getDefaultCursor());
	}
	}

	@Override
	public List<Parameter> getParams() {
		return params;
	}

	public void setParams(List<Parameter> params) {
		this.params = params;
	}

	public DefaultTableModel getTablemodel() {
		return tablemodel;
	}

	public void setTablemodel(DefaultTableModel tablemodel) {
		// Writes the static field, so the replacement is seen by every instance.
		AnalysisMethodGenomicTable.tablemodel = tablemodel;
	}

	@Override
	public void updateVisibility(boolean isParentVisible, boolean isParentEnabled) {
		advancefilterpanel.setVisible(!isParentEnabled);
	}
	
	/**
	 * Orders "start-end" strings by numeric start, then by numeric end, for example "100-150"
	 * before "100-200" and both before "150-160"; each string must contain two integer parts
	 * separated by '-'.
	 */
	private final class GenomicRegionComparator implements Comparator<String> {
		@Override
		public int compare(final String o1, final String o2) {
			StringTokenizer stk1 = new StringTokenizer(o1, "-");
			StringTokenizer stk2 = new StringTokenizer(o2, "-");
			String o1_start_temp = stk1.nextToken().toString().trim();
			String o1_end_temp = stk1.nextToken().toString().trim();
			int o1_start = Integer.parseInt(o1_start_temp);
			int o1_end = Integer.parseInt(o1_end_temp);
			String o2_start_temp = stk2.nextToken().toString().trim();
			String o2_end_temp = stk2.nextToken().toString().trim();
			int o2_start = Integer.parseInt(o2_start_temp);
			int o2_end = Integer.parseInt(o2_end_temp);
			if (o1_start > o2_start) {
				return 1;
			} else if (o1_start < o2_start) {
				return -1;
			} else {
				if (o1_end > o2_end) {
					return 1;
				} else if (o1_end < o2_end) {
					return -1;
				}
				return 0;
			}
		}
	};
}

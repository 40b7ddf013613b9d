/*
 * Loads a known-variant site file into a Swing table, lets the user map its columns onto a fixed
 * list of required column names, and passes the result to a command task that creates the variant
 * site. loadData reads the file path, site name and save-as flag from a command Context, parses a
 * .vcf file or a tab-separated text file into per-column string lists, then rebuilds the panel so
 * getTablePanel wraps that data in VariantsTableModel. In mapping mode the model adds a first row
 * of combo boxes that hold the mapping; in save-as mode every cell is editable and there is no
 * mapping row. importAction calls getOrderedVariantFile, which writes the mapped or edited rows to
 * a temporary .bed file, then starts the CreateKnownVariantSite task, whose post action closes the
 * dialog or re-enables it. loadData must run before importAction, because the task reads
 * GENOME_BUILD from the context that loadData stores.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.cgh.Main;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.KnownVariantSite;
import com.telvizo.genepanel.entities.RefSequence;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.SCDataNotAccessibleException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.commons.chain.Context;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

/**
 * KnownVariantsImportDialog shows for import known Variants
 * 
 */
public class KnownVariantsImportDialog extends GPRDialog {

	/**
	 * Fixed dialog size, applied again on every rebuild in addComponents; the dialog is made
	 * non-resizable in init.
	 */
	private final int D_WIDTH = 1020;
	private final int D_HEIGHT = 500;
	private static final long serialVersionUID = -379175781034844075L;
	/**
	 * Text to diplay when not selected any column in combo box
	 */
	final static String SELECT = Messages.getMessage(150828);
	/**
	 * Default column Header
	 */
	final static int CHROM = 0;
	final static int POS = 1; // col1
	final static int ID = 2; // col2
	final static int REF = 3; // col3
	final static int ALT = 4; // col4
	final static int QUAL = 5; // col5
	final static int FILTER = 6; // Col6
	final static int INFO = 7; // Col7
	/**
	 * Header name of the comment column. It is the last entry of the mandatory list and the only
	 * one that isMandatoryColumnMapped lets the user leave unmapped.
	 */
	String COMMENT_COL = Messages.getMessage(151596);

	/**
	 * Main variants table for mapped column
	 */
	private JTable variantsTable;

	private File inputSiteFile;
	private JPanel pnlBack;
	private Context context;
	/**
	 * Number of data rows, taken from the length of the first column list in loadData; the model
	 * adds one to it in mapping mode for the combo-box row.
	 */
	private int TOTAL_ROWS;
	/**
	 * Index into the configured VCF INFO keys that column 5 currently shows. It is static, so
	 * every instance of this dialog shares it, and ColumnMappingCellEditor changes it when the
	 * user picks another key.
	 */
	public static int SELECTED_COMMENT_COLUMN_NO = 0;
	/**
	 * File contents stored column-major: the outer list has one entry per file column, and each
	 * inner list holds that column's values in row order.
	 */
	private ArrayList<ArrayList<String>> arrayListOfFileData;
	private Map<String, KnownVariantSite> variantMap;
	private String inputVariantSiteName;
	/**
	 * Column header names shown by the table model, filled by the parser that handled the file.
	 */
	private ArrayList<String> columns;
	private Boolean isSaveAsDialog;
	/**
	 * Set while parsing a VCF row whose ALT field is not purely alphabetic; it makes
	 * getSubmitPanel show the note label.
	 */
	private Boolean isAnyCNV_SVEntry = false;
	private JLabel noteLbl;
	private JButton btnReset;
	private JButton btnOk;
	private JButton btnCancel;
	private boolean hasComment = true;
	/**
	 * Maps each configured INFO key to its values, one per VCF row that was kept, so a list index
	 * equals the data row index of the table.
	 */
	public HashMap<String, ArrayList<String>> commentAllData;
	/**
	 * Cached list of INFO keys read from configuration; it stays null while the property is
	 * missing or empty.
	 */
	private ArrayList<String> vcfInfoColumnsAsComments;

	// Listener that performs reset column mapping.
	ActionListener resetListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent event) {
			// Sets every column mapping back to the placeholder and repaints the mapping row.
			getVariantsTableModel().resetMapping();
		}
	};

	// Listener that performs cancels the dialog
	ActionListener cancelListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent event) {
			close();
		}
	};
	/**
	 * Model built in getTablePanel; it is replaced each time the panel is rebuilt.
	 */
	private VariantsTableModel variantsTableModel;

	public KnownVariantsImportDialog() {

	}

	/**
	 * Starts in mapping mode with no data loaded, so the table has no columns until loadData fills
	 * it and rebuilds the panel.
	 */
	public KnownVariantsImportDialog(String inputSiteFilePath) {
		setInputSiteFile(new File(inputSiteFilePath));
		setIsSaveAsDialog(false);
		init();
		setVisible(true);
	}

	/**
	 * Return title of dialog
	 */
	@Override
	public String getTitle() {
		return Messages.getMessage(151577);
	}

	/**
	 * isSaveAsDialog must be set before this runs, because building the submit panel unboxes that
	 * Boolean.
	 */
	public void init() {
		addComponents();
		setResizable(false);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}

	/**
	 * Add components to the panel
	 */
	private void addComponents() {
		setSize(D_WIDTH, D_HEIGHT);

		// Removes the panel from an earlier call, so that rebuilding after loadData replaces the
		// old table instead of adding a second one.
		if (pnlBack != null) {
			remove(pnlBack);
		}

		pnlBack = getPanelBack();
		add(pnlBack);
		// Centres the dialog over the frame that the utility looks up under the name "mainFrame".
		setLocationRelativeTo(GenePanelUtility.getDialogOwnerFrame("mainFrame"));
	}

	/**
	 * Initialize all panel on the dialog box
	 * 
	 * @return JPanel
	 */
	private JPanel getPanelBack() {

		JPanel pnlBack = new JPanel();
		pnlBack.setLayout(new GridBagLayout());
		JScrollPane tablePanel = getTablePanel();
		JPanel submitPanel = getSubmitPanel();

		// The table takes grid row 2 and spans five cells, so it absorbs the free space; the
		// button panel sits below it at row 8 and only stretches horizontally.
		pnlBack.add(tablePanel, new GridBagConstraints(0, 2, 5, 5, 1.0, 0.4, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
		pnlBack.add(submitPanel, new GridBagConstraints(0, 8, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		return pnlBack;
	}

	/**
	 * @param context
	 * @return true,if successfull in loading data from variantSite file was success else false
	 */
	public boolean loadData(Context context) {

		// Reads the save-as flag, the new site name and the input file path from the context; the
		// context is kept so importAction can read GENOME_BUILD later.
		this.context = context;
		setIsSaveAsDialog((Boolean) this.context.get("IS_SAVE_AS_DIALOG"));
		setInputVariantSiteName((String) this.context.get("NEW_VARIANT_SITE_NAME"));
		setInputSiteFile(new File((String) this.context.get("NEW_VARIANT_SITE_FILE_PATH")));
		ArrayList<ArrayList<String>> arrayListOfFileData = null;
		StringBuilder builder = new StringBuilder();
		try {
			File siteFile = getInputSiteFile();
			try {
				// If the file is not accessible, the exception is printed and false is returned
				// without showing the error dialog below.
				GenePanelUtility.checkForSCFileNotFoundException(siteFile, Messages.getMessage(152230));
			} catch (SCDataNotAccessibleException e) {
				e.printStackTrace();
				return false;
			}
			// The choice of parser depends only on the .vcf suffix; every other file is read as
			// tab-separated text.
			if (siteFile.getName().endsWith(".vcf")) {
				hasComment = false;
				arrayListOfFileData = getDataFromVcfFile(siteFile);
			} else {
				arrayListOfFileData = getDataFromBedFile(builder, siteFile);
			}
		} catch (IndexOutOfBoundsException e) {
			// An out-of-range index, for example a VCF data line with too few tab fields, adds
			// message 151795 to the builder so that the error dialog below shows it.
			e.printStackTrace();
			System.out.println(Messages.getMessage(151795) + e.getMessage());
			builder.append(Messages.getMessage(151795));

		} catch (Exception e) {
			System.out.println("Invalid Variant File " + e.getMessage());
		}
		// A null result or one with no columns counts as a failure; the builder text, which may be
		// empty, is appended in quotes to the error message.
		if (arrayListOfFileData == null || arrayListOfFileData.size() == 0) {
			JOptionPane.showMessageDialog(null, Messages.getMessage(151570)
					+ "\n" + "'" + builder.toString() + "'", Messages.getMessage(150198),
					JOptionPane.ERROR_MESSAGE);
			return false;
		} else {
			setArrayListOfFileData(arrayListOfFileData);
			// The row count comes from the first column; the parsers add one value to each column
			// per row, so all columns have this length.
			setRowCount(arrayListOfFileData.get(0).size());
			// Rebuilds the panel so the new table model sees the loaded data, the header names and
			// the CNV/SV note flag.
			addComponents();
			return true;
		}

	}

	public boolean isSaveAsDialog() {
		return isSaveAsDialog;
	}

	public void setIsSaveAsDialog(Boolean isSaveAsDialog) {
		this.isSaveAsDialog = isSaveAsDialog;
	}

	private void setInputVariantSiteName(String variantSiteName) {
		this.inputVariantSiteName = variantSiteName;
	}

	public String getInputVariantSiteName() {
		return inputVariantSiteName;
	}

	/**
	 * Initialize only 6 columns from vcf file
	 * 
	 * @param inputFile
	 * @return column-wise data read from the file
	 */
	private ArrayList<ArrayList<String>> getDataFromVcfFile(File inputFile) {
		// This will reference one line at a time
		BufferedReader bufferedReader = null;
		// Parses data lines of a VCF file into five filled columns plus INFO values. Lines
		// starting with "#" are skipped, and rows whose ALT field is not purely alphabetic are
		// left out.
		String inputLine = null;
		String tokens[] = null;
		String col_col5 = null;
		String col8_split_tokens[] = null;

		// Slots 0 to 4 hold chromosome, start, end, ALT and variant type. Slot 5 is never filled
		// here; for VCF files the model serves column 5 from commentAllData instead.
		String dataLine[] = new String[6];
		String commentLine[] = new String[1];

		// When no INFO keys are configured, an empty list is used, so no INFO values are
		// collected.
		ArrayList<String> comments = getMandatoryCommentColumnList();
		if (comments != null) {
			commentLine = new String[comments.size()];
		} else {
			comments = new ArrayList<String>();
		}
		boolean isValidRow = false;
		ArrayList<ArrayList<String>> columns = new ArrayList<ArrayList<String>>();
		commentAllData = new HashMap<String, ArrayList<String>>();
		try {
			bufferedReader = new BufferedReader(new FileReader(inputFile));
			while ((inputLine = bufferedReader.readLine()) != null) {
				inputLine.trim();
				tokens = inputLine.split("\t");

				// Meta and header lines starting with "#" are ignored; the headers come from
				// getMandatoryColumnList after the loop.
				if (!inputLine.startsWith("#")) {
					isValidRow = false;

					// Adds a "chr" prefix unless the name already contains chr, Chr or CHR; for
					// example "7" becomes "chr7".
					dataLine[0] = tokens[0];
					if (!(dataLine[0].contains("chr") || dataLine[0].contains("Chr") || dataLine[0]
							.contains("CHR"))) {
						dataLine[0] = "chr" + dataLine[0];
					}
					// Converts the 1-based VCF POS into a 0-based start, with the end at start
					// plus the REF length. For example, POS 100 with REF "AC" gives start 99 and
					// end 101.
					dataLine[1] = ((Integer.parseInt(tokens[1])) - 1) + "";
					dataLine[2] = Integer.parseInt(tokens[1]) - 1 + tokens[3].length() + "";
					dataLine[3] = tokens[4];

					// isAlpha accepts only letters, so "A" is kept, while "<DEL>" or "A,T" marks
					// the row as a CNV/SV entry and excludes it.
					if (isAlpha(tokens[4])) {
						isValidRow = true;
					} else {
						isAnyCNV_SVEntry = true;
					}
					dataLine[4] = RefSequence.getTypeFromRefAlt(tokens[3], tokens[4]);

					col8_split_tokens = null;
					// The eighth field (INFO) holds semicolon-separated key=value pairs.
					col_col5 = tokens[7];
					col_col5 = col_col5.trim();
					if (col_col5 != null) {
						hasComment = true;
						// Clears the per-row buffer so a key that is missing from this row gives
						// an empty string rather than the previous row's value.
						for (int index = 0; index < commentLine.length; index++) {
							commentLine[index] = "";
						}
						col8_split_tokens = col_col5.split(";");

						for (String string : col8_split_tokens) {
							String[] innerToken = string.split("=");

							// Only keys listed in the configuration are kept, at the position of
							// that key in the list, and their values are converted with the
							// utility's VCF character conversion.
							if (comments.contains(innerToken[0])) {
								int index = comments.indexOf(innerToken[0]);
								if (index >= 0 && index < commentLine.length)
									commentLine[index] = GenePanelUtility.convertVCFCharsTONormal1(innerToken[1]);
							}
						}

					}

					// Runs only for kept rows, so every INFO list stays the same length as the
					// data columns.
					for (int index = 0; isValidRow && index < comments.size(); index++) {
						String colName = comments.get(index);
						ArrayList<String> colData = commentAllData.get(colName);
						if (colData == null) {
							colData = new ArrayList<String>();
							commentAllData.put(colName, colData);
						}
						colData.add(commentLine[index]);

					}

					int dataLineSize = dataLine.length;
					if (isValidRow) {

						// The column lists are created on the first kept row: adding to a missing
						// index throws, and the handler creates the list at that index.
						for (int i = 0; i < dataLineSize; i++) {
							try {
								columns.get(i).add(dataLine[i]);
							} catch (IndexOutOfBoundsException exception) {
								ArrayList<String> new_col = new ArrayList<String>();
								new_col.add(dataLine[i]);
								columns.add(i, new_col);
							}

						}
					}

				}

			}

			// VCF columns are always named with the six mandatory names, so setColumnInComboBox
			// can map each of them automatically.
			this.columns = getMandatoryColumnList();
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return columns;
	}

	/**
	 * Parses a tab-separated file. A first line starting with "#" supplies the header names;
	 * otherwise the columns are numbered and the first line is treated as data. Returns null after
	 * adding a message to stringBuilder when the file is too narrow, has a second header line or
	 * has a header but no data.
	 */
	private ArrayList<ArrayList<String>> getDataFromBedFile(StringBuilder stringBuilder, File siteFile) throws Exception {
		ArrayList<ArrayList<String>> columns = null;
		String line = new String();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(siteFile));
			line = br.readLine();
			// A file with no lines throws; loadData catches this and shows its generic error with
			// an empty message.
			if(line==null) {
				br.close();
				throw new Exception();
			}
			Boolean hasHeader = new Boolean(false);
			this.columns = new ArrayList<String>();
			String[] crArray = line.split("\t");
			// The first line needs at least as many fields as the mandatory columns minus the
			// optional comment column, which is five.
			if(crArray.length < (getMandatoryColumnList().size()-1)){
				//invalid file, key values less than minimum required.
				stringBuilder.append(Messages.getMessage(151795));
				return null;
			}
			// The header line fixes the column names, and its field count fixes the number of
			// columns for every later row.
			if (line.startsWith("#")) {
				hasHeader = true;
				extractHeader(crArray);
			} else {
				createHeader(crArray);
			}
			int columnSize = crArray.length;
			columns = initColumnsArrayList(columnSize);
			// Without a header, the first line is already data and goes through the same cell
			// processing as the later lines.
			if (!hasHeader) {
				processEachLine(br, columns, crArray);
			}
			//hasData check for valid records in file.
			int validDataCount = 0;
			while ((line = br.readLine()) != null) {
				// Blank lines are skipped and do not count as data.
				if(line.trim().isEmpty()){
					System.err.println("Empty line found ");
					continue;
				}else if (line.startsWith("#")) {
					System.err.println("Multiple header founds :: " + line);
					stringBuilder.append(Messages.getMessage(151794));
					return null;
				}else{
					validDataCount++;
				}
				// Short rows are padded up to the header width so every column receives a value
				// for this row.
				crArray = fillEmptyColumnData(line, line.split("\t"), columnSize);
				processEachLine(br, columns, crArray);	
			}
			// valid file but no data found.
			if (hasHeader && validDataCount == 0) {
				// A header with no data rows is reported as an empty file.
				System.err.println("Empty file found ");
				stringBuilder.append(Messages.getMessage(151796));
				return null;
			}
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (br != null) {
				br.close();
			}
		}
		return columns;
	}

	/**
	 * Appends a tab followed by "?" until the split reaches columnSize. For example,
	 * "chr1\t10\t20" with a width of 4 becomes four fields whose last is "?", which processData
	 * later strips to an empty string.
	 */
	private String[] fillEmptyColumnData(String line,String[] crArray, int columnSize) {
		while (crArray.length < columnSize) {
			line = line.trim();
			line += "\t" + "?";
			crArray = line.split("\t");
		}
		return crArray;
	}

	/**
	 * One empty list per file column, so processData can add values by column index.
	 */
	private ArrayList<ArrayList<String>> initColumnsArrayList(int columnSize) {
		ArrayList<ArrayList<String>> columns = new ArrayList<ArrayList<String>>(columnSize);
		for (int i = 0; i < columnSize; i++) {
			columns.add(new ArrayList<String>());
		}
		return columns;
	}

	/**
	 * Without a header line, columns are named "1", "2" and so on in file order.
	 */
	private void createHeader(String[] crArray) {
		for (int i = 0; i < crArray.length; i++) {
			columns.add(String.valueOf(i + 1));
		}
	}

	/**
	 * The leading "#" is removed from the first header field only.
	 */
	private void extractHeader(String[] crArray) {
		for (int i = 0; i < crArray.length; i++) {
			if (i == 0) {
				columns.add(crArray[i].replace("#", ""));
			} else {
				columns.add(crArray[i]);
			}
		}
	}

	/**
	 * Stops at the first field that opens a multi-line quoted comment; the columns after it are
	 * filled while that comment is handled.
	 */
	private void processEachLine(BufferedReader br, ArrayList<ArrayList<String>> columns, String[] crArray) {
		for (int i = 0; i < crArray.length; i++) {
			if (processEachColumn(br, columns, crArray, i)) {
				break;
			}
		}
	}

	/**
	 * Passing -1 makes the field index equal to the target column index.
	 */
	private boolean processEachColumn(BufferedReader br, ArrayList<ArrayList<String>> columns, String[] crArray,
			int dataIndex) {
		return processData(br, columns, crArray, dataIndex, -1);
	}

	/**
	 * Cleans one field and adds it to column colIndex. dataIndex selects the field within crArray,
	 * which is not the original line when the remainder after a closing quote is processed.
	 */
	private boolean processData(BufferedReader br, ArrayList<ArrayList<String>> columns, String[] crArray,
			int colIndex, int dataIndex) {
		boolean readNextLine = false;
		if (dataIndex == -1) {
			dataIndex = colIndex;
		}
		String data = crArray[dataIndex];
		// A field with exactly one double quote opens a comment that continues on later lines;
		// fields with two or more quotes are treated as complete values.
		if (data.contains("\"")) {
			// a single quote opens a comment that continues on the following lines
			if (data.indexOf("\"") == data.lastIndexOf("\"")) {
				// Reads ahead from the same reader, so the comment lines are consumed here and the
				// main loop never sees them as rows.
				String[] processedData = getCommentData(br, columns, dataIndex);
				String startComment = data + "<Br/>" + processedData[0];
				if (dataIndex != -1) {
					dataIndex = 0;
				}
				startComment = startComment.replace("\"", "");
				startComment = startComment.replace("?", "");
				startComment = GenePanelUtility.convertVCFCharsTONormal(startComment);
				columns.get(colIndex).add(startComment);
				// Text after the closing quote holds the fields for the following columns,
				// starting at colIndex plus one.
				String[] remainProcessingData = processedData[1].trim().split("\t");
				if (!processedData[1].trim().isEmpty()) {
					colIndex++;
					for (int k = 0; k < remainProcessingData.length; k++) {
						// Processes the remainder recursively, so another opening quote in it can
						// span further lines.
						if (processData(br, columns, remainProcessingData, colIndex + k, k)) {
							break;
						}
					}
				}
				// Signals the caller to stop processing the current line.
				readNextLine = true;
			}
		} else {
			// Removes quotes and the "?" padding, then applies the utility's VCF character
			// conversion.
			data = data.replace("\"", "");
			data = data.replace("?", "");
			data = GenePanelUtility.convertVCFCharsTONormal(data);
			columns.get(colIndex).add(data);
		}
		return readNextLine;
	}

	/**
	 * Collects lines up to the first one containing a double quote. Element 0 is the comment text,
	 * joined with "<Br/>", and element 1 is what follows that quote. For example, lines "b" and
	 * "c\"\tX" give "b<Br/>c" and "X".
	 */
	private String[] getCommentData(BufferedReader br, ArrayList<ArrayList<String>> columns, int dataIndex) {
		String[] output = new String[2];
		try {
			String line = null;
			// At end of file both elements are left null.
			if ((line = br.readLine()) != null) {
				if (line.contains("\"")) {
					// Text before the first quote ends the comment; the remainder skips the quote
					// itself.
					String comment = line.substring(0, line.indexOf("\""));
					String remainProcessingData = line.substring(comment.length() + 1).trim();
					System.out.println("@@remainProcessingData  " + remainProcessingData);
					output[0] = comment;
					output[1] = remainProcessingData;
					return output;
				} else {
					// A line without a quote is entirely part of the comment, so reading continues
					// recursively.
					String endComment[] = getCommentData(br, columns, dataIndex);
					output[0] = line + "<Br/>" + endComment[0];
					output[1] = endComment[1];
					return output;
				}
			} else {
				return output;
			}

		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return output;
	}

	private void setSiteMap(Map<String, KnownVariantSite> variantMap) {
		this.variantMap = variantMap;
	}

	private Map<String, KnownVariantSite> getSiteMap() {
		return this.variantMap;
	}

	/**
	 * Returns the dialog submit including buttons
	 * 
	 * @return JPanel
	 */
	private JPanel getSubmitPanel() {
		// Rebuilt on every call to addComponents, so the note label and the visible buttons follow
		// the current mode and the parsed data.
		JPanel submitPanel = new JPanel();
		submitPanel.setBackground(Color.WHITE);
		submitPanel.setLayout(new GridBagLayout());

		setBtnReset(new JButton(Messages.getMessage(151582)));
		getBtnReset().addActionListener(resetListener);
		setNoteLbl(new JLabel(Messages.getMessage(152679)));
		// The note is added only when the VCF parser dropped rows with non-alphabetic ALT values.
		if (isAnyCNV_SVEntry) {
			submitPanel.add(getNoteLbl(), new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 5), 0, 0));
		}
		// Reset only clears the mapping row, so it is shown only in mapping mode.
		if (!isSaveAsDialog()) {
			submitPanel.add(getBtnReset(), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		}
		setBtnOk(new JButton(Messages.getMessage(150071)));
		// Binds OK to importAction through the application framework's action map for this dialog,
		// so the framework runs the task it returns.
		ActionMap actionMap = Application.getInstance().getContext().getActionMap(this);
		getBtnOk().setAction(actionMap.get("importAction"));
		// setAction replaces the button text with the action's own text, so the label is set again
		// afterwards.
		getBtnOk().setText(Messages.getMessage(150071));
		submitPanel.add(getBtnOk(), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		setBtnCancel(new JButton(Messages.getMessage(150119)));
		getBtnCancel().addActionListener(cancelListener);
		submitPanel.add(getBtnCancel(), new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		return submitPanel;
	}

	private JScrollPane getTablePanel() {

		// Choices offered in each column's mapping combo box.
		final ArrayList<String> variantsColList = getMandatoryColumnList();

		setVariantsTable(new JTable());

		getVariantsTable().setRowHeight(27);
		getVariantsTable().setPreferredScrollableViewportSize(new Dimension(700, 20));
		getVariantsTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		getVariantsTable().getTableHeader().setReorderingAllowed(false);
		getVariantsTable().setIntercellSpacing(new Dimension(1, 3));
		getVariantsTable().setCellSelectionEnabled(false);
		getVariantsTable().setColumnSelectionAllowed(false);
		getVariantsTable().setRowSelectionAllowed(true);
		getVariantsTable().setShowGrid(true);
		// Uses the header names and data from the last parse; before loadData both are unset and
		// the model has no columns.
		setVariantsTableModel(new VariantsTableModel(isSaveAsDialog(), getRowCount(), columns,
				getArrayListOfFileData()));
		getVariantsTable().setModel((getVariantsTableModel()));
		TableColumnModel tcm = getVariantsTable().getColumnModel();

		int numberOfColumns = getVariantsTable().getColumnCount();

		for (int i = 0; i < numberOfColumns; i++) {

			TableColumn currentColumn = tcm.getColumn(i);
			// In mapping mode each column gets a combo-box editor and renderer for choosing its
			// mapped name.
			if (!isSaveAsDialog()) {
				ColumnMappingCellEditor mappingCellEditor = new ColumnMappingCellEditor(new JComboBox(
						variantsColList.toArray()));
				currentColumn.setCellEditor(mappingCellEditor);
				currentColumn.setCellRenderer(new ComboBoxCellRenderer());
			}
			// The last column is given extra room as the widest column.
			if (i == numberOfColumns - 1) {
				currentColumn.setMinWidth(250);
			} else {
				currentColumn.setMinWidth(150);
			}
		}

		if (!isSaveAsDialog()) {
			// For VCF files, column 5 is the comment column, so its combo box lists the configured
			// INFO keys instead of the mandatory names.
			if (inputSiteFile.getName().endsWith(".vcf")) {
				TableColumn currentColumn = tcm.getColumn(5);
				ColumnMappingCellEditor commentCellEditor = new ColumnMappingCellEditor(new JComboBox(
						getMandatoryCommentColumnList().toArray()));
				currentColumn.setCellEditor(commentCellEditor);
				currentColumn.setCellRenderer(new ComboBoxCellRenderer());
			}
		}

		if (!isSaveAsDialog()) {
			// Pre-selects mappings for columns whose headers already match a mandatory name.
			setColumnInComboBox();
		}

		getVariantsTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		JScrollPane pane = new JScrollPane(getVariantsTable(), JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		return pane;

	}

	private void setColumnInComboBox() {
		// Writes the preselection through the table, so it passes the model's duplicate-mapping
		// check like a user choice.
		for (int i = 0; i < getVariantsTable().getColumnCount(); i++) {
			String colName = getVariantsTable().getColumnName(i);
			int index = isValidColumnName(colName);
			// The VCF comment column starts on the first configured INFO key.
			if (inputSiteFile.getName().endsWith(".vcf") && colName.equals(COMMENT_COL)) {
				getVariantsTable().setValueAt(getMandatoryCommentColumnList().get(0), 0, i);
			} else {
				if (index != -1) {
					// A header matching a mandatory name, ignoring case, is mapped to that name as
					// spelled in the list.
					getVariantsTable().setValueAt(getMandatoryColumnList().get(index), 0, i);
				}
			}
		}
	}

	/**
	 * Returns the position of the name in the mandatory list, or -1 when it matches none.
	 */
	private int isValidColumnName(Object colName) {
		for (int i = 0; i < getMandatoryColumnList().size(); i++) {
			if (getMandatoryColumnList().get(i).equalsIgnoreCase(String.valueOf(colName))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Builds the output text in memory, then copies it line by line to a new temporary .bed file.
	 * Returns null after showing an error when a required column is unmapped or the table has no
	 * rows.
	 */
	private File getOrderedVariantFile() {

		HashMap<String, Integer> mandatoryColMandatoryMap = new HashMap<String, Integer>();
		HashMap<String, Integer> optionalColMap = new HashMap<String, Integer>();

		int col = getVariantsTableModel().getColumnCount();

		StringBuilder sb = new StringBuilder();

		// In save-as mode this loop writes the header line; in mapping mode it records which table
		// column feeds each mandatory name.
		for (int j = 0; j < col; j++) {
			if (isSaveAsDialog()) {
				if (j == 0) {
					sb.append("#");
				}
				sb.append(getVariantsTableModel().getColumnName(j) + "\t");
			} else {
				Object obj = (getVariantsTableModel().getValueAt(0, j));
				String colName = obj.toString();
				// Columns still showing the placeholder are left out of the mandatory map.
				if (colName.equalsIgnoreCase(SELECT)) {
					String optionalCol = getVariantsTableModel().getColumnName(j);
					optionalColMap.put(optionalCol, j);
				} else if (j == 5 && inputSiteFile.getName().endsWith(".vcf")) {
					// For VCF files column 5 is always recorded as the comment column, whichever
					// INFO key is selected in it.
					mandatoryColMandatoryMap.put(Messages.getMessage(151596), j);
				} else {
					mandatoryColMandatoryMap.put(colName, j);
				}
			}

		}
		if (isSaveAsDialog()) {
			sb.append("\n");
		}

		// Check mandatory or not for import button
		if (!isSaveAsDialog() && !isMandatoryColumnMapped(mandatoryColMandatoryMap)) {
			// Required columns are all mandatory names except the comment column.
			JOptionPane.showMessageDialog(Main.mainFrame, Messages.getErrorMessage(151601),
					Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
			return null;
		}

		int valueRow = 0;
		int row = getVariantsTableModel().getRowCount();
		// In mapping mode the count includes the mapping row, so it is zero only when the file
		// produced no rows.
		if (row == 0) {
			JOptionPane.showMessageDialog(Main.mainFrame, Messages.getErrorMessage(151688),
					Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
			return null;
		}

		for (int i = 0; i < row; i++) {
			if (isSaveAsDialog()) {
				for (int m = 0; m < col; m++) {
					// Only the last column is converted back to VCF special characters in save-as
					// mode.
					if (m == col - 1) {
						sb.append(GenePanelUtility.ConvertTOVCFSpecialCharacters(getVariantsTableModel()
								.getValueAt(i, m).toString())
								+ "\t");
					} else {
						sb.append((getVariantsTableModel().getValueAt(i, m).toString()) + "\t");
					}
				}
			} else {
				valueRow = i;
				ArrayList<String> mandatoryColList = getMandatoryColumnList();
				// Output columns follow the mandatory list order, whatever their order in the
				// table, and unmapped optional names are skipped.
				for (int v = 0; v < mandatoryColList.size(); v++) {
					String mandatoryCol = (mandatoryColList.get(v)).toString();
					if (mandatoryColMandatoryMap.containsKey(mandatoryCol)) {
						// Model row 0 is the mapping row, so it becomes the "#" header line of
						// mapped names instead of data.
						if (valueRow == 0) {
							if (v == 0) {
								sb.append("#");
							}
							sb.append(mandatoryCol + "\t");
						} else {
							Integer position = mandatoryColMandatoryMap.get(mandatoryCol);
							// Comment values are converted back to VCF special characters before
							// writing.
							if (mandatoryCol.equalsIgnoreCase(Messages.getMessage(151596))) {
								sb.append(GenePanelUtility
										.ConvertTOVCFSpecialCharacters((getVariantsTableModel()
												.getValueAt(valueRow, position).toString()))
										+ "\t");
							} else {
								sb.append((getVariantsTableModel().getValueAt(valueRow, position).toString()) + "\t");
							}

						}
					}
				}
			}
			// Every value is followed by a tab, so each line ends with a tab before the newline.
			sb.append("\n");
		}

		File orderedFile = null;
		FileWriter fileWriter = null;
		BufferedWriter bufferedWriter = null;
		BufferedReader bufferedReader = null;

		String siteFileName = getInputSiteFile().getName();
		// Removes the extension: "sites.txt" becomes "sites", giving a temporary file such as
		// sites_<millis>.bed.
		siteFileName = siteFileName.substring(0, siteFileName.lastIndexOf("."));
		// The directory property is concatenated directly, so it must end with a path separator.
		String tmpFile = PipelineUtil.getProperty("APPLICATION_TEMP_DIR") + siteFileName + "_"
				+ System.currentTimeMillis() + ".bed";
		System.out.println("tmpFile " + tmpFile);
		File variantFile = new File(tmpFile);
		try {
			StringReader stringReader = new StringReader(sb.toString());
			bufferedReader = new BufferedReader(stringReader);
			fileWriter = new FileWriter(variantFile);
			bufferedWriter = new BufferedWriter(fileWriter);

			String past_line = null;

			// Copying through a reader writes each line with the platform line separator.
			past_line = bufferedReader.readLine();// contains Header

			while (past_line != null) {
				bufferedWriter.write(past_line);
				bufferedWriter.newLine();
				past_line = bufferedReader.readLine();
			}
			bufferedReader.close();
			bufferedWriter.close();

		} catch (IOException ex) {
			ex.printStackTrace();
		}
		orderedFile = variantFile;
		return orderedFile;
	}

	/**
	 * Names are matched exactly against the map keys, which come from the same mandatory list.
	 */
	private boolean isMandatoryColumnMapped(HashMap<String, Integer> map) {

		ArrayList<String> mandatoryList = getMandatoryColumnList();
		for (int n = 0; n < mandatoryList.size(); n++) {
			if (!(mandatoryList.get(n).equalsIgnoreCase(Messages.getMessage(151596)))) {
				if (!map.containsKey(mandatoryList.get(n))) {
					return false;
				}
			}

		}

		return true;
	}

	/**
	 * Writes the mapped data to a temporary file and starts the task that creates the known variant site
	 * 
	 * @return the task, or null if the column mapping is not valid
	 */
	@Action
	public Task<?, ?> importAction() {
		// Commits a cell edit that is still in progress, so the value being typed is included in
		// the written file.
		if (isSaveAsDialog() && getVariantsTable().getCellEditor() != null) {
			boolean isCellEditingStopped = getVariantsTable().getCellEditor().stopCellEditing();
			System.out.println("importAction stopCellEditing " + isCellEditingStopped);
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("NEW_VARIANT_SITE_NAME", getInputVariantSiteName());
		params.put("ORG_SITE_FILE_PATH", getInputSiteFile().getAbsolutePath());
		// Needs the context from loadData.
		params.put("GENOME_BUILD", context.get("GENOME_BUILD"));
		File file = getOrderedVariantFile();
		// Returning no task leaves the dialog open so the user can fix the mapping.
		if (file == null) {
			return null;
		}
		params.put("NEW_VARIANT_SITE_FILE_PATH", file.getAbsolutePath());
		params.put("KNOWN_VARIANT_IMPORT_DIALOG", this);
		// Disables the buttons while the task runs, preventing a second import.
		setComponentsVisibility(false);

		if (!isSaveAsDialog()) {
			// In mapping mode the dialog is closed before the task starts; only save-as mode keeps
			// it for a retry.
			this.dispose();
		}
		final CommandTask task = MostUsedBeans.getCommandManager().getCommandTask(
				"CreateKnownVariantSite", params);

		// Runs after the command finishes and decides from ERROR_MSG in the command context
		// whether the import succeeded.
		task.setPostCommandAction(new PostCommandAction() {

			public boolean execute() {
				// On success the dialog is disposed and a confirmation is shown over the main
				// frame.
				if (task.getCommandContext().get("ERROR_MSG") == null) {
					if (KnownVariantsImportDialog.this != null) {
						KnownVariantsImportDialog.this.dispose();
					}
					JOptionPane.showMessageDialog(MainApp.mainFrame,
							Messages.getMessage(151677),
							Messages.getMessage(151676), JOptionPane.INFORMATION_MESSAGE);

				} else {
					// On failure, save-as mode re-enables the buttons for another try; mapping
					// mode closes the dialog.
					if (isSaveAsDialog()) {
						setComponentsVisibility(true);
					} else {
						KnownVariantsImportDialog.this.dispose();
					}
				}

				return false;
			}
		});
		return task;
	}

	/**
	 * Disable all components on the panel
	 * 
	 * @param isEnable
	 */
	public void setComponentsVisibility(boolean isEnable) {
		// Enables or disables the buttons; their visibility does not change.
		getBtnOk().setEnabled(isEnable);
		getBtnCancel().setEnabled(isEnable);
		getBtnReset().setEnabled(isEnable);
	}

	/**
	 * @return List of mandatory column names
	 */
	private ArrayList<String> getMandatoryColumnList() {
		// A new list on each call. Its order defines the combo-box choices and the column order of
		// the output file, and its last entry is the optional comment column.
		ArrayList<String> mandatorList = new ArrayList<String>();
		mandatorList.add(Messages.getMessage(150561));
		mandatorList.add(Messages.getMessage(150406));
		mandatorList.add(Messages.getMessage(150407));
		mandatorList.add(Messages.getMessage(151594));
		mandatorList.add(Messages.getMessage(151595));
		mandatorList.add(COMMENT_COL);

		return mandatorList;
	}

	private ArrayList<String> getMandatoryCommentColumnList() {
		// Loaded on first use; while the property gives no keys, each call reads it again and
		// returns null.
		if (vcfInfoColumnsAsComments == null) {
			ArrayList<String> commentColList = new ArrayList<String>();
			String commentColStr = PipelineUtil.getProperty("VCF_INFO_COLUMNS_AS_COMMENTS");
			if (commentColStr != null && !commentColStr.trim().isEmpty()) {
				// Keys are split on commas and not trimmed, so "a, b" yields " b" with a leading
				// space.
				String[] commentColAry = commentColStr.split(",");
				if (commentColAry != null && commentColAry.length > 0) {
					for (String col : commentColAry) {
						commentColList.add(col);
					}
				}
			}
			// Only a non-empty list is cached.
			if (commentColList.size() > 0) {
				vcfInfoColumnsAsComments = commentColList;
			}
		}
		return vcfInfoColumnsAsComments;
	}

	public VariantsTableModel getVariantsTableModel() {
		return variantsTableModel;
	}

	public void setVariantsTableModel(VariantsTableModel variantsTableModel) {
		this.variantsTableModel = variantsTableModel;
	}

	public JTable getVariantsTable() {
		return variantsTable;
	}

	public void setVariantsTable(JTable variantsTable) {
		this.variantsTable = variantsTable;
	}

	public File getInputSiteFile() {
		return inputSiteFile;
	}

	public void setInputSiteFile(File inputSiteFile) {
		this.inputSiteFile = inputSiteFile;
	}

	public int getRowCount() {
		return TOTAL_ROWS;
	}

	public void setRowCount(int row) {
		this.TOTAL_ROWS = row;
	}

	public ArrayList<ArrayList<String>> getArrayListOfFileData() {
		return arrayListOfFileData;
	}

	public void setArrayListOfFileData(ArrayList<ArrayList<String>> arrayListOfFileData) {
		this.arrayListOfFileData = arrayListOfFileData;
	}

	public JButton getBtnReset() {
		return btnReset;
	}

	public void setBtnReset(JButton btnReset) {
		this.btnReset = btnReset;
	}

	public JButton getBtnOk() {
		return btnOk;
	}

	public void setBtnOk(JButton btnOk) {
		this.btnOk = btnOk;
	}

	public JButton getBtnCancel() {
		return btnCancel;
	}

	public void setBtnCancel(JButton btnCancel) {
		this.btnCancel = btnCancel;
	}

	/**
	 * True only for one or more ASCII letters; an empty string and any digit, comma or bracket
	 * give false.
	 */
	public boolean isAlpha(String name) {
		return name.matches("[a-zA-Z]+");
	}

	public JLabel getNoteLbl() {
		return noteLbl;
	}

	public void setNoteLbl(JLabel noteLbl) {
		this.noteLbl = noteLbl;
	}

	/**
	 * Combo-box editor for mapping cells; for column 5 it also updates the shared selected INFO
	 * key index.
	 */
	private static class ColumnMappingCellEditor extends DefaultCellEditor {

		private static final long serialVersionUID = -1005801549849373455L;

		public ColumnMappingCellEditor(JComboBox combox) {
			super(combox);
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			JComboBox editor = (JComboBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);
			// Choosing an entry in column 5 stores its index, which makes getValue show that INFO
			// key's values in that column.
			if (column == 5) {
				editor.addItemListener(new ItemListener() {

					@Override
					public void itemStateChanged(ItemEvent e) {
						int selectedIndex = ((JComboBox) e.getSource()).getSelectedIndex();
						if (selectedIndex != -1) {
							SELECTED_COMMENT_COLUMN_NO = selectedIndex;
						}
					}
				});
			}
			return editor;
		}
	}

	/**
	 * Draws the mapping row as a combo box and every other row as an HTML label.
	 */
	private static class ComboBoxCellRenderer extends JComboBox<Object> implements TableCellRenderer {

		private static final long serialVersionUID = 6021754903147504677L;

		public ComboBoxCellRenderer() {
			super();
		}

		// Just create combo box wherever in row==0;
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int col) {
			// The combo box holds only the current value, because it is only used for display;
			// choices come from the editor.
			if (row == 0) {
				removeAllItems();
				addItem(value.toString());
				return this;
			} else {
				JLabel renderer = new JLabel("<HTML>" + value.toString() + "</HTML>");
				// Values longer than 30 characters get a tooltip wrapped to a 350-pixel paragraph.
				if (value.toString().length() > 30) {
					renderer.setToolTipText("<HTML>" + "<p width=\"350\">" + value.toString() + "</p>" + "</HTML>");
				} else {
					renderer.setToolTipText("<HTML>" + value.toString() + "</HTML>");
				}
				return renderer;
			}
		}
	}

	/**
	 * Column-major table model. In mapping mode row 0 shows the mapping stored in variantsColList
	 * and model row r shows data row r-1; in save-as mode rows map directly to data.
	 */
	private class VariantsTableModel extends AbstractTableModel {

		private static final long serialVersionUID = -4265469162765510967L;
		private static final String EMPTY = "";
		int rowCnt;
		int colCnt;
		ArrayList<ArrayList<String>> data;
		private ArrayList<String> variantsColList;
		private ArrayList<String> colNamesInFile;

		public VariantsTableModel(boolean isSaveAs, int rowCnt, ArrayList<String> columnsInFile,
				ArrayList<ArrayList<String>> dataRow) {
			this.isSaveAsAction = isSaveAs;
			// A file with no rows also gets no mapping row.
			if (rowCnt == 0) {
				this.rowCnt = 0;
			} else {
				if (isSaveAs) {
					this.rowCnt = rowCnt;
				} else {
					// first row holds the column mapping
					this.rowCnt = rowCnt + 1;
				}
			}
			if (dataRow != null) {
				colCnt = dataRow.size();
			} else {
				colCnt = 0;
			}
			this.colNamesInFile = columnsInFile;
			data = dataRow;
			// Current mapping per column, starting as the placeholder for every column.
			variantsColList = new ArrayList<String>(colCnt);

			for (int i = 0; i < colCnt; i++) {
				variantsColList.add(SELECT);
			}
		}

		/**
		 * Only row 0 changes, so only that row is refreshed.
		 */
		public void resetMapping() {
			for (int i = 0; i < variantsColList.size(); i++) {
				variantsColList.set(i, SELECT);
			}
			fireTableRowsUpdated(0, 0);
		}

		@Override
		public int getRowCount() {
			return rowCnt;
		}

		@Override
		public int getColumnCount() {
			return colCnt;
		}

		@Override
		public Object getValueAt(int row, int col) {
			// Errors while reading a mapping-mode cell are printed and the cell shows an empty
			// string.
			if (isSaveAsAction) {
				return getValue(data, col, row);
			} else {
				try {
					if (row != 0 || isSaveAsAction) {
						return getValue(data, col, row - 1);
					} else if (col < variantsColList.size()) {
						return (variantsColList).get(col).trim();
					} else {
						return EMPTY;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return EMPTY;
				}
			}
		}

		/**
		 * Returns an empty string for any column or row beyond the stored data, so short columns
		 * do not fail.
		 */
		private Object getValue(ArrayList<ArrayList<String>> data, int col, int row) {
			// For VCF files, column 5 comes from the INFO values of the selected key, not from the
			// parsed columns.
			if (col == 5 && inputSiteFile.getName().endsWith(".vcf")) {
				ArrayList<String> commentData = commentAllData.get(vcfInfoColumnsAsComments.get(SELECTED_COMMENT_COLUMN_NO));
				if (row >= commentData.size()) {
					return EMPTY;
				} else {
					return (commentData.get(row)).toString().trim();
				}
			} else {
				if (col >= data.size()) {
					return EMPTY;
				} else {
					ArrayList<String> colmns = data.get(col);
					if (row >= colmns.size()) {
						return EMPTY;
					} else {
						return colmns.get(row).toString().trim();
					}
				}
			}
		}

		@Override
		public void setValueAt(Object value, int row, int col) {
			// Editing row 0 in mapping mode changes the mapping; any other edit writes into the
			// data lists.
			if (row == 0 && !isSaveAsAction) {
				String colName = String.valueOf(value).trim();
				int index = alreadyExists(colName, col);
				// The placeholder, or a name that no other column uses, is stored without asking.
				if (colName.equalsIgnoreCase(SELECT) || index == -1) {
					variantsColList.set(col, colName);
				} else {

					// A name already used by another column can only be moved: after confirmation
					// that column reverts to the placeholder and this one takes the name;
					// cancelling changes nothing.
					if (JOptionPane.showConfirmDialog(null,
							Messages.applyPattern(151607, new Object[] { colName }),
							Messages.getMessage(150594), JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {

						variantsColList.set(index, SELECT);
						variantsColList.set(col, colName);
						this.fireTableCellUpdated(0, index);
					}
				}
			} else {
				// In save-as mode the row index addresses the data directly, since there is no
				// mapping row.
				data.get(col).set(row, value.toString());
			}
		}

		@Override
		public String getColumnName(int col) {
			// Headers are the names chosen by the parser that read the file.
			return colNamesInFile.get(col);
		}

		@Override
		public boolean isCellEditable(int row, int col) {
			// Save-as mode allows every cell to be edited; mapping mode allows only the mapping
			// row.
			if (isSaveAsAction) {
				return true;
			} else if (row == 0) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Returns the first other column whose mapping equals the name ignoring case, or -1 if
		 * there is none.
		 */
		private int alreadyExists(String name, int column) {

			for (int i = 0; i < variantsColList.size(); i++) {
				String col = variantsColList.get(i);
				if (col.equalsIgnoreCase(name) && column != i) {
					return i;
				}
			}
			return -1;
		}

		public ArrayList<String> getMappingColList() {
			return variantsColList;
		}

		/**
		 * Replaces the whole mapping and redraws the mapping row.
		 */
		public void setMappingColList(ArrayList<String> variantsColList) {
			this.variantsColList = variantsColList;
			fireTableRowsUpdated(0, 0);
		}

		/**
		 * Fixed at construction; it controls whether row 0 is a mapping row and which cells can be
		 * edited.
		 */
		private boolean isSaveAsAction;
	}
}

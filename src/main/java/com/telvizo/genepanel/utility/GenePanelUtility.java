package com.telvizo.genepanel.utility;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.job.AnalysisMethodType;
import com.telvizo.genepanel.ui.wfpanel.utility.WorkflowInformation;

import htsjdk.samtools.SAMSequenceDictionary;
import htsjdk.samtools.SamReaderFactory;
import htsjdk.samtools.ValidationStringency;
import htsjdk.variant.utils.SAMSequenceDictionaryExtractor;

/**
 * Helpers of the GenePanel screens: name rules, VCF text escapes, license and
 * text files, zip archives of job folders, owner frames of dialogs.
 */
public class GenePanelUtility {
	private static Logger objLogger = Logger.getLogger(GenePanelUtility.class.getName());

	/** Longest name of a job, method, category ... */
	public static final int MAX_NAME_LENGTH = 50;

	/** Characters allowed in names besides letters and digits. */
	private static final String NAME_CHARS = " _-.";

	/** Characters allowed in reference names besides letters and digits (they name folders). */
	private static final String REFERENCE_NAME_CHARS = "_-";

	/** VCF characters that a free text must escape, and their escapes (VCF 4.3 percent encoding). */
	private static final String[][] VCF_ESCAPES = { { "%", "%25" }, { ":", "%3A" }, { ";", "%3B" }, { "=", "%3D" },
			{ ",", "%2C" }, { "\r", "%0D" }, { "\n", "%0A" }, { "\t", "%09" } };

	private GenePanelUtility() {
	}

	/**
	 * Tells the user the message, when there is one, if the file or folder does not exist; callers that pass none tell
	 * the user themselves.
	 *
	 * @throws SCDataNotAccessibleException with the message (or the path if it
	 *             is empty) when the file or folder does not exist
	 */
	public static void checkForSCFileNotFoundException(File file, String message) throws SCDataNotAccessibleException {
		// A null file counts as missing; its path is then reported as "".
		if (file == null || !file.exists()) {
			String path = file == null ? "" : file.getAbsolutePath();
			objLogger.error("Not accessible: " + path);
			if (message != null && !message.isEmpty()) {
				// The dialog blocks before the exception is thrown, so the user has closed it by
				// the time callers handle the exception.
				JOptionPane.showMessageDialog(null, message, Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
			}
			throw new SCDataNotAccessibleException(message == null || message.isEmpty() ? path : message);
		}
	}

	/**
	 * @return whether the name is longer than {@link #MAX_NAME_LENGTH}
	 */
	public static boolean checkForIncorrectLengthOfName(String name) {
		// A null name is never too long. Exactly 50 characters passes; 51 fails.
		return name != null && name.length() > MAX_NAME_LENGTH;
	}

	/**
	 * @return whether the text is longer than the maximum length
	 */
	public static boolean checkForIncorrectLength(String text, String maxLength) {
		// maxLength is parsed on each call. Spaces around it are allowed; a non-number throws
		// NumberFormatException.
		return text != null && text.length() > Integer.parseInt(maxLength.trim());
	}

	/**
	 * Returns the characters that are neither letters nor digits nor in allowed, each once, in
	 * first-seen order: "a#b#c!" gives "#!". Letters and digits of any script count, so "é"
	 * passes.
	 */
	private static String getSpecialChars(String name, String allowed) {
		Set<Character> special = new LinkedHashSet<Character>();
		if (name != null) {
			for (char c : name.toCharArray()) {
				if (!Character.isLetterOrDigit(c) && allowed.indexOf(c) < 0) {
					special.add(c);
				}
			}
		}
		StringBuilder result = new StringBuilder();
		for (Character c : special) {
			result.append(c);
		}
		return result.toString();
	}

	/**
	 * @return whether the name has a character other than letters, digits,
	 *         space, '_', '-' and '.'
	 */
	public static boolean checkSpecialCharsInName(String name) {
		return !getSpecialChars(name, NAME_CHARS).isEmpty();
	}

	/**
	 * @return the special characters of the name (see
	 *         {@link #checkSpecialCharsInName(String)}), each once
	 */
	public static String getSpeacialCharsInName(String name) {
		return getSpecialChars(name, NAME_CHARS);
	}

	/**
	 * @return whether the reference name has a character other than letters,
	 *         digits, '_' and '-'
	 */
	public static boolean checkSpecialCharsInReferenceName(String name) {
		return !getSpecialChars(name, REFERENCE_NAME_CHARS).isEmpty();
	}

	/**
	 * @return the text with the characters that VCF reserves escaped
	 */
	public static String ConvertTOVCFSpecialCharacters(String text) {
		String result = text;
		// "%" must be escaped first. Otherwise the "%" of escapes made earlier would be escaped
		// again, and ":" would end as "%253A".
		for (String[] escape : VCF_ESCAPES) {
			result = result.replace(escape[0], escape[1]);
		}
		return result;
	}

	/**
	 * @return the text with the escapes of
	 *         {@link #ConvertTOVCFSpecialCharacters(String)} undone
	 */
	public static String convertVCFCharsTONormal(String text) {
		String result = text;
		// This runs in reverse order so that "%25" is undone last: "%253A" comes back as "%3A",
		// not ":".
		for (int i = VCF_ESCAPES.length - 1; i >= 0; i--) {
			result = result.replace(VCF_ESCAPES[i][1], VCF_ESCAPES[i][0]);
			// Lower-case escapes such as "%3a" are undone as well.
			result = result.replace(VCF_ESCAPES[i][1].toLowerCase(), VCF_ESCAPES[i][0]);
		}
		return result;
	}

	/**
	 * @return an INFO value of a VCF line unescaped, without its quotes
	 */
	public static String convertVCFCharsTONormal1(String value) {
		String result = value.trim();
		// Quotes are removed only when both ends have one, so a lone '"' stays.
		if (result.length() > 1 && result.startsWith("\"") && result.endsWith("\"")) {
			result = result.substring(1, result.length() - 1);
		}
		return convertVCFCharsTONormal(result);
	}

	/**
	 * @return the column names prefix1, prefix2, ... joined by the separator;
	 *         with skipPositionColumns the first three columns (chromosome,
	 *         start, end) get no name
	 */
	public static String getTrackColumnString(String prefix, int columnCount, String separator, boolean skipPositionColumns) {
		StringBuilder result = new StringBuilder();
		// With skipPositionColumns the numbering starts at 4. Prefix "C", 5 columns and "," give
		// "C4,C5"; without it they give "C1,C2,C3,C4,C5". Fewer columns than the start gives "".
		for (int column = skipPositionColumns ? 4 : 1; column <= columnCount; column++) {
			if (result.length() > 0) {
				result.append(separator);
			}
			result.append(prefix).append(column);
		}
		return result.toString();
	}

	public static void clearTableDataModel(DefaultTableModel model) {
		model.setRowCount(0);
	}

	/**
	 * Aligns the cells of each column of the table to the left.
	 */
	public static void setSameAllignMentForAllData(JTable table) {
		for (int column = 0; column < table.getColumnCount(); column++) {
			TableCellRenderer renderer = table.getColumnModel().getColumn(column).getCellRenderer();
			if (renderer == null) {
				// A column without its own renderer uses the table's renderer for its class.
				// Changing that renderer changes every column of this table that shares it.
				renderer = table.getDefaultRenderer(table.getColumnClass(column));
			}
			// Only label-based renderers, such as DefaultTableCellRenderer, can be aligned; others
			// are left as they are.
			if (renderer instanceof JLabel) {
				((JLabel) renderer).setHorizontalAlignment(JLabel.LEFT);
			}
		}
	}

	/**
	 * @return the frame of that name (the main window is "mainFrame"), else
	 *         the first visible frame, or null
	 */
	public static Frame getDialogOwnerFrame(String name) {
		Frame visible = null;
		for (Frame frame : Frame.getFrames()) {
			// A name match wins even when it is invisible or comes after a visible frame. Only the
			// fallback has to be visible.
			if (name.equals(frame.getName())) {
				return frame;
			}
			if (visible == null && frame.isVisible()) {
				visible = frame;
			}
		}
		return visible;
	}

	/**
	 * @return the resource of the user's language (name_de.png for
	 *         name.png), else the resource itself
	 */
	public static URL getLocaleSpecificURL(Class<?> base, String path) {
		int dot = path.lastIndexOf('.');
		// A path with no dot, or with its only dot first, gets no language variant. For German,
		// "help.png" is looked up as "help_de.png" first.
		if (dot > 0) {
			String localized = path.substring(0, dot) + "_" + Locale.getDefault().getLanguage() + path.substring(dot);
			URL url = base.getResource(localized);
			if (url != null) {
				return url;
			}
		}
		return base.getResource(path);
	}

	/**
	 * @return the text of the file, or "" if it can't be read
	 */
	public static String getContentsofFile(File file) {
		try {
			// The whole file is read into memory and decoded as UTF-8; malformed bytes are
			// replaced, not rejected.
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			objLogger.error("Can't read " + file, e);
			return "";
		}
	}

	/**
	 * @return the text of the license file, or "" if there is none
	 */
	public static String getLicenseText(String fileName) {
		// A missing license file gives "" with a warning, before any read is tried.
		if (fileName == null || fileName.isEmpty() || !new File(fileName).isFile()) {
			objLogger.warn("No license file " + fileName);
			return "";
		}
		return getContentsofFile(new File(fileName));
	}

	/**
	 * @return the hardware address of the host's network card as "AA-BB-...",
	 *         or "" if there is none
	 */
	public static String getMacIDForHost(InetAddress address) {
		try {
			NetworkInterface card = NetworkInterface.getByInetAddress(address);
			// There is no address when no network card has this address, or the card has no
			// hardware address. Both give "".
			byte[] mac = card == null ? null : card.getHardwareAddress();
			if (mac == null) {
				return "";
			}
			StringBuilder result = new StringBuilder();
			for (byte b : mac) {
				if (result.length() > 0) {
					result.append('-');
				}
				// Each byte becomes two upper-case hex digits, even when negative: a byte of -1
				// gives "FF".
				result.append(String.format("%02X", b));
			}
			return result.toString();
		} catch (SocketException e) {
			objLogger.warn("No hardware address of " + address, e);
			return "";
		}
	}

	public static void callBrowSerLauncher(String url) {
		try {
			BrowserLauncher.openURL(url);
		} catch (IOException e) {
			// The failure is only logged. The user is not told and the caller cannot tell.
			objLogger.error("Can't open " + url, e);
		}
	}

	public static void openWebpage(URL url) {
		callBrowSerLauncher(url.toString());
	}

	/**
	 * @return the folder of the aligner programs (setting GENALIGNERS_HOME)
	 */
	public static String getGeneAlignerPath() {
		return PipelineUtil.getProperty("GENALIGNERS_HOME");
	}

	public static String getCommonStoragePath() {
		return PipelineUtil.getProperty("COMMON_STORAGE_DIR");
	}

	/**
	 * @return the file that keeps the list of downloadable data of that version
	 *         (null: the data download's) and genome build (hg19, the default,
	 *         has the plain name)
	 */
	public static String getSerializedFileName(String version, String genomeBuild) {
		if (version == null) {
			// With no version given, the version comes from the "dataManagementProp" bean, under
			// the key held by message 151260.
			version = ((Properties) MainApp.getSpringAppContext().getBean("dataManagementProp")).getProperty(Messages.getMessage(151260));
		}
		// For version "2.1" and build "hg38" the name is "DownloadData_2.1hg38.ser". For "hg19"
		// (any case) or a null build it is "DownloadData_2.1.ser".
		return new File(PipelineUtil.getProperty("APPLICATION_TEMP_DIR"), "DownloadData_" + version
				+ (genomeBuild == null || "hg19".equalsIgnoreCase(genomeBuild) ? "" : genomeBuild) + ".ser").getAbsolutePath();
	}

	public static SamReaderFactory getSamReaderFactory(ValidationStringency stringency, boolean eagerDecode) {
		SamReaderFactory factory = SamReaderFactory.makeDefault().validationStringency(stringency);
		// EAGERLY_DECODE makes the reader decode each record in full as it is read.
		return eagerDecode ? factory.enable(SamReaderFactory.Option.EAGERLY_DECODE) : factory;
	}

	/**
	 * @param fastaPathWithoutExtension the reference genome fasta, without
	 *            ".fasta": its sequence dictionary is that path with ".dict"
	 * @return the dictionary, or null if there is none
	 */
	public static SAMSequenceDictionary getRefSeqDictionary(String fastaPathWithoutExtension, String genomeBuild) {
		File dict = new File(fastaPathWithoutExtension + ".dict");
		// The build name only goes to the log; the dictionary is looked up by the path alone.
		if (!dict.isFile()) {
			objLogger.warn("No sequence dictionary of " + genomeBuild + ": " + dict);
			return null;
		}
		return SAMSequenceDictionaryExtractor.extractDictionary(Paths.get(dict.getAbsolutePath()));
	}

	/**
	 * Zips the folder into the archive folder as folder-name.zip. An archive of
	 * that name is replaced if deleteDuplicateFiles, else the new one gets a
	 * number. With deleteSource the folder is deleted once zipped.
	 *
	 * @return whether the archive was written
	 */
	public static boolean createZipFile(String folderPath, String archiveFolderPath, boolean deleteSource,
			boolean deleteDuplicateFiles) {
		File folder = new File(folderPath);
		File archiveFolder = new File(archiveFolderPath);
		// The result of mkdirs is not checked. If the folder can't be made, opening the archive
		// fails and false is returned.
		archiveFolder.mkdirs();
		File zip = new File(archiveFolder, folder.getName() + ".zip");
		// Unless duplicates are deleted, the first free name is taken: "job.zip", then
		// "job_1.zip", "job_2.zip", ... With deleteDuplicateFiles an existing "job.zip" is
		// overwritten.
		for (int i = 1; zip.exists() && !deleteDuplicateFiles; i++) {
			zip = new File(archiveFolder, folder.getName() + "_" + i + ".zip");
		}
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			addToZip(out, folder, folder.getName());
		} catch (IOException e) {
			objLogger.error("Can't archive " + folder, e);
			// A partly written archive is removed, and the source folder is kept.
			zip.delete();
			return false;
		}
		if (deleteSource) {
			try {
				FileUtils.deleteDirectory(folder);
			} catch (IOException e) {
				// A failed delete is only logged; the archive exists, so the result is still true.
				objLogger.error("Can't delete archived " + folder, e);
			}
		}
		return true;
	}

	private static void addToZip(ZipOutputStream out, File file, String entryName) throws IOException {
		if (file.isDirectory()) {
			// Folder entries end in "/", so empty folders are kept. Names always use "/" and start
			// with the folder's name, so unzipping gives back the folder.
			out.putNextEntry(new ZipEntry(entryName + "/"));
			out.closeEntry();
			// An unreadable folder is stored empty, with no error.
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					addToZip(out, child, entryName + "/" + child.getName());
				}
			}
		} else {
			out.putNextEntry(new ZipEntry(entryName));
			try (InputStream in = new FileInputStream(file)) {
				in.transferTo(out);
			}
			out.closeEntry();
		}
	}

	/**
	 * @return the type of the stored analysis method of that name (a job's
	 *         copy of an older method may lack it), or UNKNOWN if there is none
	 */
	public static AnalysisMethodType getAnalysisMetodTypeFromDB(AnalysisMethod analysisMethod) {
		// The type is looked up by name in the stored methods; the type of the object passed is
		// never used.
		AnalysisMethod stored = analysisMethod == null ? null : AbstractSureCallDataFile.getAnalysisMethod(analysisMethod.getName());
		return stored == null || stored.getMetohdType() == null ? AnalysisMethodType.UNKNOWN : stored.getMetohdType();
	}

	/**
	 * Fills the combo with "" and the names of the designs for the analysis
	 * (the wizard's SINGLE_ANALYSIS_SELECTED, CNV_ANALYSIS_SELECTED, ...),
	 * keeping the selection.
	 *
	 * @return the designs by name
	 */
	public static HashMap<String, GPRDesign> reloadComboDesign(JComboBox<Object> designCombo, String analysisType) {
		HashMap<String, GPRDesign> designs = WorkflowInformation.getDesignsMap(analysisType);
		fillCombo(designCombo, designs.keySet());
		return designs;
	}

	/**
	 * Fills the combo with "" and the names of the analysis methods for the
	 * analysis (the wizard's SINGLE_ANALYSIS_SELECTED, TUMOR_SELECTED,
	 * TRIO_SELECTED, CNV_ANALYSIS_SELECTED, AIO_ANALYSIS_SELECTED), keeping
	 * the selection.
	 */
	public static void reloadAnalysisMethods(JComboBox<Object> analysisCombo, String analysisType) {
		LinkedHashMap<String, AnalysisMethod> methods;
		// The comparison ignores case. Any other type, null included, gets the single-analysis
		// methods.
		if ("TUMOR_SELECTED".equalsIgnoreCase(analysisType)) {
			methods = WorkflowInformation.getTumorNormalAnalysisMethodsMap();
		} else if ("TRIO_SELECTED".equalsIgnoreCase(analysisType)) {
			methods = WorkflowInformation.getTrioAnalysisMethodsMap();
		} else if ("CNV_ANALYSIS_SELECTED".equalsIgnoreCase(analysisType)) {
			methods = WorkflowInformation.getCnvAnalysisMethodsMap();
		} else if ("AIO_ANALYSIS_SELECTED".equalsIgnoreCase(analysisType)) {
			methods = WorkflowInformation.getAioAnalysisMethodsMap();
		} else {
			methods = WorkflowInformation.getAnalysisMethodMap();
		}
		fillCombo(analysisCombo, methods.keySet());
	}

	private static void fillCombo(JComboBox<Object> combo, Set<String> names) {
		// The selection is read before removeAllItems clears it. It is kept only if its name is
		// still listed, else "" is selected.
		Object selected = combo.getSelectedItem();
		combo.removeAllItems();
		// "" comes first and stands for no choice.
		combo.addItem("");
		for (String name : names) {
			combo.addItem(name);
		}
		combo.setSelectedItem(selected != null && names.contains(selected.toString()) ? selected : "");
	}

	/**
	 * Fills the combo, when given, with the tags of the completed references of the current genome build and
	 * with those references.
	 *
	 * @return the references of each tag
	 */
	public static Map<String, List<ReferenceFile>> getReferenceTagMap(JComboBox<Object> referenceCombo) {
		Map<String, List<ReferenceFile>> tagMap = new LinkedHashMap<String, List<ReferenceFile>>();
		List<ReferenceFile> references = WorkflowInformation.getReferenceFiles();
		for (ReferenceFile reference : references) {
			for (String tag : reference.getReference_tags()) {
				// A reference with several tags goes into the list of each tag. Tags keep their
				// first-seen order.
				if (!tagMap.containsKey(tag)) {
					tagMap.put(tag, new ArrayList<ReferenceFile>());
				}
				tagMap.get(tag).add(reference);
			}
		}
		if (referenceCombo != null) {
			referenceCombo.removeAllItems();
			// Tags are added first, then the ReferenceFile objects themselves, so the combo holds
			// both Strings and references. Readers of the selection must check which one they
			// have.
			for (String tag : tagMap.keySet()) {
				referenceCombo.addItem(tag);
			}
			for (ReferenceFile reference : references) {
				referenceCombo.addItem(reference);
			}
		}
		return tagMap;
	}

	/**
	 * Fills the combo with the names of the completed references of the current genome build that were made
	 * from aligned, or from unaligned, files.
	 *
	 * @return the names, as the tooltips of the combo's items
	 */
	public static List<String> reloadComboReference(JComboBox<Object> referenceCombo, boolean isAligned) {
		List<String> names = new ArrayList<String>();
		referenceCombo.removeAllItems();
		for (ReferenceFile reference : WorkflowInformation.getReferenceFiles()) {
			// Any type other than "ALIGNED" (any case), null included, counts as unaligned.
			if ("ALIGNED".equalsIgnoreCase(reference.getReference_type()) == isAligned) {
				referenceCombo.addItem(reference.getReference_name());
				names.add(reference.getReference_name());
			}
		}
		return names;
	}

	/**
	 * @return "" (no tag) and the tags of the references made with the design
	 *         of that name, in any supported genome build
	 */
	public static String[] getTagsWithSameDesign(String designName) {
		Set<String> tags = new LinkedHashSet<String>();
		// The set puts "" first and keeps a tag that several builds share only once.
		tags.add("");
		for (String genomeBuild : GenomeBuildUtil.getSupportedGenomeBuilds()) {
			Map<String, String> conditions = new HashMap<String, String>();
			conditions.put("DESIGN", designName);
			conditions.put("GENOME_BUILD", genomeBuild);
			// There is one query per supported build. A result that is not a List adds nothing.
			Object found = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("ReferenceDao").getEntityData(null,
					"GET_ALL_REF_TAG", conditions);
			if (found instanceof List) {
				for (Object tag : (List<?>) found) {
					tags.add(String.valueOf(tag));
				}
			}
		}
		return tags.toArray(new String[tags.size()]);
	}

	// rules
	/**
	 * Tells the user when the rule set name is empty, or when the genome build has a rule set of that name
	 * (ignoring case).
	 *
	 * @param ruleSets {name, genome build, ...} of each stored rule set
	 * @return whether the name may be given to a new rule set of the build
	 */
	public static boolean checkForDuplicateRuleSetName(java.awt.Component parent, List<String[]> ruleSets, String name,
			String genomeBuild) {
		// A blank name is refused. Other names are compared trimmed.
		if (name == null || name.trim().isEmpty()) {
			javax.swing.JOptionPane.showMessageDialog(parent, Messages.getMessage("RULE_SET_NAME_EMPTY"),
					Messages.getMessage(150198), javax.swing.JOptionPane.ERROR_MESSAGE);
			return false;
		}
		for (String[] ruleSet : ruleSets) {
			// Names are compared ignoring case, but builds exactly, so a name taken in one build
			// is allowed in another. A null build matches only a stored null build.
			if (ruleSet[0] != null && ruleSet[0].equalsIgnoreCase(name.trim())
					&& (ruleSet[1] == null ? genomeBuild == null : ruleSet[1].equals(genomeBuild))) {
				javax.swing.JOptionPane.showMessageDialog(parent, Messages.applyPattern("RULE_SET_NAME_EXISTS",
						new Object[] { ruleSet[0], genomeBuild }), Messages.getMessage(150198),
						javax.swing.JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}
}

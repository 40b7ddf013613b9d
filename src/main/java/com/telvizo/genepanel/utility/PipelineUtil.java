package com.telvizo.genepanel.utility;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telvizo.auth.utility.AuthUtility;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.KnownVariantEntry;
import com.telvizo.genepanel.entities.KnownVariantSite;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.job.AnalysisMethodType;
import com.telvizo.genepanel.job.AnalysisType;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.mutation.application.SureCallJobArguements;
import com.telvizo.utils.DesignUtil;

import htsjdk.variant.variantcontext.VariantContext;
import htsjdk.variant.vcf.VCFFileReader;

/**
 * Settings of SureCall (the settings file SURECALL_CONFIG_FILE, see
 * {@link PropertyFileReaderWriter}) and helpers of the analysis pipeline: the
 * folders of the common storage, conversions of parameter values, JSON of job
 * and method files.
 */
public class PipelineUtil {
	private static Logger objLogger = Logger.getLogger(PipelineUtil.class.getName());

	private static final String SETTINGS_FILE = "SURECALL_CONFIG_FILE";

	/** Settings whose value names a folder of the program's own: made at first read. */
	private static final String[] OWN_FOLDERS = { "APPLICATION_TEMP_DIR", "COMMON_STORAGE_DIR" };

	private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");

	private static final String QC_CHART_EXTENSION = ".png";

	private static final AtomicLong ID_COUNTER = new AtomicLong();

	/** Library type and molecular barcode of the XT HS2 chemistry. */
	private static final String XT_HS2 = "XT HS2";

	private static Properties properties;

	private PipelineUtil() {
	}

	/**
	 * Read once per run; synchronized so that concurrent first callers read the file once.
	 */
	private static synchronized Properties getSettings() {
		if (properties == null) {
			properties = PropertyFileReaderWriter.readFile(SETTINGS_FILE);
			// Runs after properties is set, because getProperty calls back into getSettings and
			// would otherwise read the file again.
			for (String key : OWN_FOLDERS) {
				String folder = getProperty(key);
				if (folder != null && !folder.trim().isEmpty()) {
					new File(folder).mkdirs();
				}
			}
		}
		return properties;
	}

	/** Replaces each ${name} by the Java system property of that name (e.g. user.home). */
	public static String expand(String value) {
		// A name with no system property is left as written: "${nope}/x" stays "${nope}/x", while
		// "${user.home}/tmp" becomes the home folder followed by "/tmp".
		Matcher matcher = VARIABLE.matcher(value);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			String replacement = System.getProperty(matcher.group(1));
			// quoteReplacement keeps the '\' and '$' of Windows paths from being read as group
			// references.
			matcher.appendReplacement(result, Matcher.quoteReplacement(replacement != null ? replacement : matcher.group()));
		}
		matcher.appendTail(result);
		return result.toString();
	}

	/**
	 * @return the setting, with ${user.home} and other system properties
	 *         expanded, or null if it is not set
	 */
	public static String getProperty(String key) {
		String value = getSettings().getProperty(key);
		return value == null ? null : expand(value);
	}

	public static String getProperty(String key, String defaultValue) {
		String value = getProperty(key);
		return value == null ? defaultValue : value;
	}

	public static boolean getBooleanProperty(String key, boolean defaultValue) {
		String value = getProperty(key);
		// Only "true" in any case reads as true; any other text is false, and only a blank or
		// missing value takes the default.
		return value == null || value.trim().isEmpty() ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	public static int getIntProperty(String key, int defaultValue) {
		String value = getProperty(key);
		if (value != null) {
			try {
				// A value that is not a number is logged and gives the default, as a missing
				// setting does.
				return Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
				objLogger.warn("Setting " + key + " is not a number: " + value);
			}
		}
		return defaultValue;
	}

	/**
	 * Sets a setting for this run; with save, also in the user's settings file
	 * so that later runs read it.
	 */
	public static synchronized void setProperty(String key, String value, boolean save) {
		getSettings().setProperty(key, value);
		if (save) {
			// The file is read afresh so that only this key is written over; other values changed
			// in memory for this run are not saved.
			Properties saved = PropertyFileReaderWriter.readFile(SETTINGS_FILE);
			saved.setProperty(key, value);
			PropertyFileReaderWriter.writeFile(saved, SETTINGS_FILE);
		}
	}

	/**
	 * @return a copy of the settings as written (no expansion)
	 */
	public static Properties getAppProperties() {
		// A copy, so callers can't change the live settings; values stay raw, with their ${...}
		// unexpanded.
		Properties copy = new Properties();
		copy.putAll(getSettings());
		return copy;
	}

	public static boolean getCheckForAnnotationUpdatesOnAppStartup() {
		return getBooleanProperty("CHECK_UPDATES_ON_APP_START", true);
	}

	public static void setCheckUpdatesOnAppStart(boolean check) {
		setProperty("CHECK_UPDATES_ON_APP_START", String.valueOf(check), true);
	}

	public static boolean isAddNewDesignVisible() {
		return getBooleanProperty("ADD_NEW_DESIGN_VISIBLE", true);
	}

	/**
	 * @return whether the common storage is shared with hosts of another
	 *         operating system (then it is not checked as a local folder)
	 */
	public static boolean isCrossPlatForm() {
		return getBooleanProperty("IS_CROSS_PLATFORM", false);
	}

	/**
	 * @return whether the code paths of the XT HS2 chemistry are on
	 */
	public static boolean DoXTHSV2Codechanges() {
		return getBooleanProperty("XTHSV2_CODE_CHANGES", true);
	}

	/**
	 * @return the common storage shared by the hosts of a distributed setup, or
	 *         the local common storage if none is set
	 */
	public static String getDistributedCommonStorage() {
		String storage = getProperty("DISTRIBUTED_COMMON_STORAGE");
		// A blank value counts as unset.
		return storage == null || storage.trim().isEmpty() ? getProperty("COMMON_STORAGE_DIR") : storage;
	}

	public static File getCommonStorageFolder(String name) {
		return new File(getProperty("COMMON_STORAGE_DIR"), name);
	}

	public static File getTracksFolder() {
		return getCommonStorageFolder("Tracks");
	}

	public static File getSitesFolder() {
		// mkdir makes only the last level; the common storage itself is made when the settings are
		// first read.
		File folder = getCommonStorageFolder("Sites");
		folder.mkdir(); // the import of a known variants file makes each site's folder in it
		return folder;
	}

	public static String getArchivedJobsFolderPath() {
		return getCommonStorageFolder("ArchivedJobs").getAbsolutePath();
	}

	/**
	 * @return the folder under which each job has its output folder
	 */
	public static File getCurrentWorkflowOutputDir() {
		return getCommonStorageFolder("WorkflowOutput");
	}

	/**
	 * @return the output folder of a sample (or reference) of a job
	 */
	public static String getJobOutPutFolderPathFor(String jobId, String sampleId) {
		File jobFolder = new File(getCurrentWorkflowOutputDir(), jobId);
		// With a null sample id, this is the job's own folder.
		return (sampleId == null ? jobFolder : new File(jobFolder, sampleId)).getAbsolutePath();
	}

	/**
	 * @return the folder of the annotation sources of the genome build, or null
	 *         if there is none
	 */
	public static String getAnnotationFolderPath(String genomeBuild) {
		File folder = new File(getCommonStorageFolder("Annotations"), genomeBuild);
		// Null when the build has no folder, not only when the storage is missing.
		return folder.isDirectory() ? folder.getAbsolutePath() : null;
	}

	/**
	 * @return the QC chart images (png files named after the sample) of a
	 *         sample's output folder
	 */
	private static File[] getQCChartFiles(String folder, final String sampleName) {
		File[] files = new File(folder).listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				// The extension is compared in any case, so ".PNG" matches too.
				return name.startsWith(sampleName) && name.toLowerCase().endsWith(QC_CHART_EXTENSION);
			}
		});
		// listFiles gives null for a missing or unreadable folder; that counts as no charts.
		if (files == null) {
			return new File[0];
		}
		// Sorted by path, so the charts come in a fixed order.
		Arrays.sort(files);
		return files;
	}

	public static boolean isQCChartImagesAreAvailable(String jobId, String sampleFolderPath, String sampleName) {
		return getQCChartFiles(sampleFolderPath, sampleName).length > 0;
	}

	public static List<ImageIcon> getQCChartImages(String jobId, String sampleName, String sampleId) {
		List<ImageIcon> images = new ArrayList<ImageIcon>();
		for (File file : getQCChartFiles(getJobOutPutFolderPathFor(jobId, sampleId), sampleName)) {
			images.add(new ImageIcon(file.getAbsolutePath()));
		}
		return images;
	}

	public static String getLocalHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			objLogger.warn("Unknown local host name", e);
			return "localhost";
		}
	}

	/**
	 * @return a new id, unique on this host (time stamp and counter), fit for a
	 *         folder name
	 */
	public static String getUniqueID(Object forObject) {
		// The counter separates ids made within the same millisecond, e.g. "<time stamp>_7". It
		// restarts with each run, so ids from different runs are kept apart by the time stamp.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + "_" + ID_COUNTER.incrementAndGet();
	}

	/**
	 * @return whether the file or folder exists and can be read
	 */
	public static boolean checkForFileAccess(File file) {
		return file != null && file.exists() && file.canRead();
	}

	/**
	 * @return whether the name has a character other than letters, digits,
	 *         space, '_', '-' and '.'
	 */
	public static boolean checkSpecialCharsInName(String name) {
		return GenePanelUtility.checkSpecialCharsInName(name);
	}

	/**
	 * @return the file name without its extension, each special character
	 *         replaced by '_'
	 */
	public static String replaceSpeacialCharAndRemoveExtension(String fileName) {
		String name = new File(fileName).getName();
		// dot > 0 keeps a name that only starts with a dot. Example: "run.1.fastq.gz" gives
		// "run_1_fastq".
		int dot = name.lastIndexOf('.');
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		return name.replaceAll("[^A-Za-z0-9_\\-]", "_");
	}

	/**
	 * @return the flag without the suffix that names the chemistry
	 *         (e.g. "MIN_READS_SURESELECT" gives "MIN_READS")
	 */
	public static String removeExtraSuffix(String flag) {
		// Removed only at the end of the flag, e.g. "MIN_READS_HALOPLEX_HS" gives "MIN_READS".
		return flag.replaceAll("_(SURESELECT|HALOPLEX)(_HS)?$", "");
	}

	/**
	 * Removes the flags that the analysis method of that type does not use:
	 * those of the other chemistry (HaloPlex flags for a SureSelect method,
	 * SureSelect flags for a HaloPlex one, as {@link AnalysisMethodType#isHalo}).
	 */
	public static void removeUnusedFlags(AnalysisMethodType methodType, List<String> flags) {
		if (methodType == null) {
			return;
		}
		// isHalo 1 means HaloPlex, so the SureSelect flags go; any other value removes the
		// HaloPlex flags.
		String unused = AnalysisMethodType.isHalo(methodType) == 1 ? "SURESELECT" : "HALOPLEX";
		// Runs backwards, so a removal doesn't shift flags that are still to be checked. The
		// chemistry name may occur anywhere in the flag.
		for (int i = flags.size() - 1; i >= 0; i--) {
			if (flags.get(i).contains(unused)) {
				flags.remove(i);
			}
		}
	}

	/**
	 * @return the files of a selection (separated by ';', '|' or new lines) as
	 *         one comma-separated list of absolute paths
	 */
	public static String getCommaSeperatedFilesPath(String files) {
		List<String> paths = new ArrayList<String>();
		// ',' also separates, and blank entries are dropped: "a.bam; b.bam|" gives two paths, each
		// resolved against the working folder.
		for (String file : files.split("[;|\\n,]")) {
			if (!file.trim().isEmpty()) {
				paths.add(new File(file.trim()).getAbsolutePath());
			}
		}
		return combineStringsBySeparator(paths.toArray(new String[0]), ",");
	}

	/**
	 * @return the newest of the files whose names are the prefix followed by a
	 *         date of that format (and the suffix, if given), or null
	 */
	public static String getLatestFileName(File[] files, DateFormat dateFormat, String prefix, String suffix) {
		String latest = null;
		Date latestDate = null;
		if (files == null) {
			return null;
		}
		for (File file : files) {
			String name = file.getName();
			if (!name.startsWith(prefix)) {
				continue;
			}
			String datePart = name.substring(prefix.length());
			// Without a matching suffix, the last extension is cut instead; a '_' or '-' between
			// prefix and date is skipped.
			if (suffix != null && datePart.endsWith(suffix)) {
				datePart = datePart.substring(0, datePart.length() - suffix.length());
			} else if (datePart.lastIndexOf('.') > 0) {
				datePart = datePart.substring(0, datePart.lastIndexOf('.'));
			}
			try {
				Date date = dateFormat.parse(datePart.replaceFirst("^[_\\-]", ""));
				// Names that don't parse are skipped; among equal dates, the first file wins.
				if (latestDate == null || date.after(latestDate)) {
					latestDate = date;
					latest = file.getAbsolutePath();
				}
			} catch (ParseException e) {
				objLogger.debug("Not a dated file: " + name);
			}
		}
		return latest;
	}

	/**
	 * Compares two dotted version numbers ("4.0.1.46"); a missing version is
	 * older than any other.
	 *
	 * @return -1, 0 or 1 as the first is older, the same or newer
	 */
	public static int versionComparator(String version1, String version2) {
		if (version1 == null || version2 == null) {
			// Two nulls are equal; a single null is older.
			return version1 == version2 ? 0 : version1 == null ? -1 : 1;
		}
		String[] parts1 = version1.trim().split("\\.");
		String[] parts2 = version2.trim().split("\\.");
		for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
			// Missing parts count as 0, so "4.0" equals "4.0.0".
			int part1 = i < parts1.length ? parseVersionPart(parts1[i]) : 0;
			int part2 = i < parts2.length ? parseVersionPart(parts2[i]) : 0;
			if (part1 != part2) {
				return part1 < part2 ? -1 : 1;
			}
		}
		return 0;
	}

	private static int parseVersionPart(String part) {
		// Only the leading digits count: "46b" is 46 and "rc1" is 0. A part above
		// Integer.MAX_VALUE throws NumberFormatException.
		String digits = part.replaceAll("\\D.*$", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	public static String combineStringsBySeparator(String[] strings, String separator) {
		StringBuilder result = new StringBuilder();
		for (String string : strings) {
			// A separator follows only non-empty output, so leading empty strings vanish: {"",
			// "a"} gives "a". A null element is written as "null".
			if (result.length() > 0) {
				result.append(separator);
			}
			result.append(string);
		}
		return result.toString();
	}

	public static String[] convertStringToArray(String string, String separator) {
		if (string == null || string.trim().isEmpty()) {
			return new String[0];
		}
		// The separator is literal, not a regex. split drops trailing empty values: "a,,b," gives
		// "a", "", "b".
		String[] values = string.split(Pattern.quote(separator));
		for (int i = 0; i < values.length; i++) {
			values[i] = values[i].trim();
		}
		return values;
	}

	public static ArrayList<String> convertStringToList(String string, String separator) {
		return new ArrayList<String>(Arrays.asList(convertStringToArray(string, separator)));
	}

	/**
	 * @return the comma-separated values as a list
	 */
	public static ArrayList<String> convertStringToList(String string) {
		return convertStringToList(string, ",");
	}

	/**
	 * @return the values separated by ','
	 */
	public static String convertListToString(List<String> list) {
		return combineStringsBySeparator(list.toArray(new String[0]), ",");
	}

	/**
	 * @return the map as "key1:value1;key2:value2" (values as written by
	 *         {@link #convertListToString(List)}), read back by
	 *         {@link #convertStringToMap(String)}
	 */
	public static String convertMapToString(Map<String, String> map) {
		// Keys must hold no ':' and values no ';' for convertStringToMap to read them back the
		// same.
		StringBuilder result = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (result.length() > 0) {
				result.append(';');
			}
			result.append(entry.getKey()).append(':').append(entry.getValue());
		}
		return result.toString();
	}

	/**
	 * @return the map written by {@link #convertMapToString(Map)}, in its order
	 */
	public static Map<String, Object> convertStringToMap(String string) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (String entry : string.split(";")) {
			int colon = entry.indexOf(':');
			// Entries without a colon, or with an empty key, are dropped; values are read back as
			// Strings.
			if (colon > 0) {
				map.put(entry.substring(0, colon), entry.substring(colon + 1));
			}
		}
		return map;
	}

	private static Gson createGson(Map<?, ?> typeAdapters) {
		GsonBuilder builder = new GsonBuilder().setPrettyPrinting();
		if (typeAdapters != null) {
			// Keys must be Class objects, or the cast fails; each adapter is registered for that
			// exact class.
			for (Map.Entry<?, ?> entry : typeAdapters.entrySet()) {
				builder.registerTypeAdapter((Class<?>) entry.getKey(), entry.getValue());
			}
		}
		return builder.create();
	}

	/**
	 * @param typeAdapters Gson type adapters by the class they read
	 */
	public static <T> T createObjectFromJSON(Reader reader, Map<?, ?> typeAdapters, Class<T> type) {
		return createGson(typeAdapters).fromJson(reader, type);
	}

	public static String createJSONString(Object object, Map<?, ?> typeAdapters) {
		return createGson(typeAdapters).toJson(object);
	}

	public static byte[] serialize(Object object) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the stream flushes it before toByteArray. A failure, e.g. an object that isn't
		// Serializable, gives null.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
		} catch (IOException e) {
			objLogger.error("Can't serialize " + object, e);
			return null;
		}
		return bytes.toByteArray();
	}

	/**
	 * @return the object of the bytes, or null if they are null or can't be read
	 */
	public static Object deserialize(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			objLogger.error("Can't deserialize", e);
			return null;
		}
	}

	private static boolean hasEntity(String daoName, Map<String, Object> columns) {
		Object found = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao(daoName).getEntityByColumn(columns);
		// The DAO may answer with a list or with a single object; an empty list means no match.
		return found instanceof List ? !((List<?>) found).isEmpty() : found != null;
	}

	private static Map<String, Object> columns(String nameColumn, String name, String genomeBuild) {
		Map<String, Object> columns = new LinkedHashMap<String, Object>();
		columns.put(nameColumn, name);
		// Without a build, the name is matched across all builds.
		if (genomeBuild != null) {
			columns.put("GENOME_BUILD", genomeBuild);
		}
		return columns;
	}

	public static boolean isDuplicateDesignName(String designName, String genomeBuild) {
		return hasEntity("DesignDao", columns("DESIGN_NAME", designName, genomeBuild));
	}

	public static boolean isDuplicateReferenceFileName(String referenceName) {
		return hasEntity("ReferenceDao", columns("REFERENCE_NAME", referenceName, null));
	}

	public static boolean isDuplicateTrackName(String trackName, String genomeBuild) {
		return Track.getTrackByName(trackName, genomeBuild) != null;
	}

	public static boolean isDuplicateSiteName(String siteName, String genomeBuild) {
		return KnownVariantSite.getSiteByName(siteName, genomeBuild) != null;
	}

	/**
	 * @return the BED file of the track, or null if there is no such track
	 */
	public static String getTrackFileLocation(String trackName, String genomeBuild) {
		Track track = Track.getTrackByName(trackName, genomeBuild);
		return track == null ? null : track.getSavedTrackFilePath();
	}

	/**
	 * @return the BED file of the known variant site, or null if there is no
	 *         such site
	 */
	public static String getSiteFileLocation(String siteName, String genomeBuild) {
		KnownVariantSite site = KnownVariantSite.getSiteByName(siteName, genomeBuild);
		return site == null ? null : site.getSavedSiteFilePath();
	}

	/**
	 * Checks that the file of the selected entity ("name(build)", or "<NA>"
	 * for none) can be read; tells the user if not.
	 */
	public static boolean validateFileForWorkflowSubmission(String selected, String fileLocation) {
		// A null location (no such entity) fails in the same way as an unreadable file.
		if (fileLocation != null && checkForFileAccess(new File(fileLocation))) {
			return true;
		}
		// A modal dialog without a parent; it blocks the calling thread until the user closes it.
		JOptionPane.showMessageDialog(null, Messages.applyPattern("FILES_NOT_ACCESSIBLE_FOR_WORKFLOW", new Object[] { selected }),
				Messages.getMessage("WORKFLOW_SUBMISSION_TITLE"), JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/**
	 * @param selectedCoverage the track chosen as coverage of the samples,
	 *            "name(build)", "<NA>" for none, or the name of a file in the
	 *            folder of the design "name(build)"
	 */
	public static boolean validateTrackFilesForWrokflowSubmission(String selectedCoverage, String designName) {
		if (selectedCoverage == null || selectedCoverage.trim().isEmpty() || selectedCoverage.equals("<NA>")) {
			return true;
		}
		String[] track = GenomeBuildUtil.getSplittedEntityName(selectedCoverage);
		String location = getTrackFileLocation(track[0], track[1]);
		// Not a known track: the coverage is taken as a file in the folder of the design.
		if (location == null && designName != null && !designName.trim().isEmpty()) {
			String[] design = GenomeBuildUtil.getSplittedEntityName(designName);
			GPRDesign designInFolder = DesignUtil.getDesignByName(design[0], design[1]);
			location = designInFolder == null ? null : new File(designInFolder.getSavedFolderPath(), selectedCoverage).getAbsolutePath();
		}
		return validateFileForWorkflowSubmission(selectedCoverage, location);
	}

	/**
	 * @param selectedSite the known variant site chosen, "name(build)", or
	 *            "<NA>" for none
	 */
	public static boolean validateSiteFilesForWrokflowSubmission(String selectedSite) {
		if (selectedSite == null || selectedSite.trim().isEmpty() || selectedSite.equals("<NA>")) {
			return true;
		}
		String[] site = GenomeBuildUtil.getSplittedEntityName(selectedSite);
		return validateFileForWorkflowSubmission(selectedSite, getSiteFileLocation(site[0], site[1]));
	}

	public static StreamGobbler getStreamGobblerInstance(InputStream stream, String type) {
		return new StreamGobbler(stream, type);
	}

	/**
	 * Reads the output of a process in its own thread, so that the process
	 * does not block on a full pipe, and logs each line with its type.
	 */
	public static class StreamGobbler extends Thread {
		private final InputStream stream;

		private final String type;

		StreamGobbler(InputStream stream, String type) {
			this.stream = stream;
			this.type = type;
		}

		@Override
		public void run() {
			// Decodes with the platform's default charset; the loop ends when the process closes
			// its output.
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
				String line;
				while ((line = reader.readLine()) != null) {
					objLogger.info(type + "> " + line);
				}
			} catch (IOException e) {
				objLogger.warn("Stopped reading " + type, e);
			}
		}
	}

	/**
	 * Points the data source of the Spring context at the database of the DB settings (DBUtil).
	 */
	public static void setDBProperties(ApplicationContext context) {
		// Only the URL and user name are set; the data source keeps the rest of its configuration.
		BasicDataSource dataSource = context.getBean("dataSource", BasicDataSource.class);
		dataSource.setUrl(DBUtil.getJdbcUrl());
		dataSource.setUsername(DBUtil.getProperty(DBUtil.databaseUserName));
	}

	/**
	 * Mounts a shared common storage (a Windows share) with the credentials of the user who logs in;
	 * a local common storage needs no mount.
	 */
	public static void mountCommonStorage(String userName, String password) {
		String storageDir = getProperty("COMMON_STORAGE_DIR");
		// Only a path that starts with two backslashes (a share) is mounted, and only on Windows.
		if (storageDir == null || !storageDir.startsWith("\\\\") || !AuthUtility.isWin32) {
			return;
		}
		try {
			// Blocks until net use exits.
			new ProcessBuilder("net", "use", storageDir, password, "/user:" + userName).start().waitFor();
		} catch (IOException | InterruptedException e) {
			objLogger.error("Can't mount the common storage " + storageDir, e);
		}
	}

	/**
	 * @return whether the job is a tumor/normal pair analysis whose method
	 *         calls copy number variants
	 */
	public static boolean IsPairCNV(JobArguments jobArguments) {
		// Only TUMOR jobs qualify; a missing CNV flag parses as false.
		if (jobArguments == null || jobArguments.getAnalysisType() != AnalysisType.TUMOR
				|| jobArguments.getSureCallDataFile() == null) {
			return false;
		}
		AnalysisMethod method = jobArguments.getSureCallDataFile().getAnalysisMethod();
		return method != null && Boolean.parseBoolean(method.getParamMap().getProperty(IParameters.CNV_CALLER_FLAG));
	}

	/**
	 * @return whether the samples of the job are XT HS2 samples (library type
	 *         or molecular barcode "XT HS2")
	 */
	public static boolean ValidateXTHSV2Samples(JobArguments jobArguments) {
		if (jobArguments == null || jobArguments.getSureCallDataFile() == null) {
			return false;
		}
		for (AbstractSureCallDataFile sample : jobArguments.getSureCallDataFile().getDataList()) {
			// An exact, case-sensitive match on either property; one such sample is enough.
			if (XT_HS2.equals(sample.getProperty("LIBRARY_TYPE")) || XT_HS2.equals(sample.getProperty("MOLECULAR_BARCODE"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Records each sample of the data file in the sample master: a sample
	 * without a sequence gets a new row and its sequence number (and, without
	 * an id, the id "name of its first input file_sequence"), a recorded one
	 * gets its current sample id and name.
	 */
	public static void SaveandUpdateSamplesequencesinDB(AbstractSureCallDataFile dataFile) {
		IGPREntityDao sampleDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("SampleDao");
		for (AbstractSureCallDataFile sample : dataFile.getDataList()) {
			String sampleId = (String) sample.getProperty("SAMPLE_ID");
			Object sampleName = sample.getProperty("sampleName");
			// A sequence of 0 means the sample is not yet in the sample master.
			if (sample.getSampleSequence() == 0) {
				Map<String, Object> params = new LinkedHashMap<String, Object>();
				params.put("SAMPLE_NAME", sampleName);
				Object sequence = sampleDao.getEntityData(sampleId, "SAVE_SAMPLE_SEQUENCE", params);
				if (sequence != null) {
					// The text of the DAO's answer must be a number that fits in a long.
					sample.setSampleSequence(Long.parseLong(sequence.toString()));
					if (sampleId == null && !sample.getInputFiles().isEmpty()) {
						String file = new File(sample.getInputFiles().get(0)).getName();
						// The id is the first input file's name up to its first dot:
						// "S1.R1.fastq.gz" with sequence 12 gives "S1_12".
						sample.setProperty("SAMPLE_ID", file.replaceAll("\\..*", "") + "_" + sequence);
						Map<String, Object> criteria = new LinkedHashMap<String, Object>();
						criteria.put("SAMPLE_SEQ", sample.getSampleSequence());
						// Written back so that the new row carries the id made here.
						sampleDao.updateEntityData((String) sample.getProperty("SAMPLE_ID"), "UPDATE_SAMPLE_ID", sample.getSampleSequence(), criteria);
					}
				}
			} else {
				Map<String, Object> criteria = new LinkedHashMap<String, Object>();
				criteria.put("SAMPLE_SEQ", sample.getSampleSequence());
				sampleDao.updateEntityData(sampleId, "UPDATE_SAMPLE_ID", sample.getSampleSequence(), criteria);
				if (sampleName != null) {
					sampleDao.updateEntityData(sampleName.toString(), "UPDATE_SAMPLE_NAME_IN_VIEW_PANEL",
							sample.getSampleSequence(), criteria);
				}
			}
		}
	}

	/**
	 * @return whether the job found translocations: a record of structural
	 *         variant type BND (or TRA) in one of its output VCF files
	 */
	public static boolean runtransLocation(SureCallJobArguements sureCallJobArguements) {
		if (sureCallJobArguements == null || sureCallJobArguements.getOutputVCFList() == null) {
			return false;
		}
		for (String vcf : sureCallJobArguements.getOutputVCFList()) {
			if (vcf == null || !new File(vcf.trim()).isFile()) {
				continue;
			}
			// false: no index is required, and the file is read from start to end; it is closed
			// even on an early return.
			try (VCFFileReader reader = new VCFFileReader(new File(vcf.trim()), false)) {
				for (VariantContext variant : reader) {
					String type = variant.getAttributeAsString("SVTYPE", "");
					// Stops at the first translocation; the type is compared in any case.
					if (type.equalsIgnoreCase("BND") || type.equalsIgnoreCase("TRA")) {
						return true;
					}
				}
			} catch (RuntimeException e) {
				objLogger.warn("Can't read the output VCF " + vcf, e);
			}
		}
		return false;
	}

	/**
	 * @param columnNames the column names of the BED file's header (the
	 *            columns named Type and Comments give those of the entry)
	 * @param fieldValues a row of a known variants site: chromosome, start
	 *            (0-based), end, allele, type, comments
	 * @return the known variant of the row
	 */
	public static KnownVariantEntry getKnownVariantEntry(ArrayList<String> columnNames, String[] fieldValues, String siteID) {
		KnownVariantEntry entry = new KnownVariantEntry(siteID);
		entry.setChr(fieldValues[0].trim());
		// A missing or non-numeric position is logged and stored as 0.
		entry.setStart(parsePosition(fieldValues, 1));
		entry.setStop(parsePosition(fieldValues, 2));
		if (fieldValues.length > 3) {
			entry.setAllele(fieldValues[3].trim());
		}
		// From the fifth column on, columns are matched by header name, so Type and Comments may
		// come in any order; other columns are ignored.
		for (int i = 4; columnNames != null && i < columnNames.size() && i < fieldValues.length; i++) {
			// Removes the '#' that starts the header line.
			String column = columnNames.get(i).replace("#", "").trim();
			if (column.equalsIgnoreCase("Type")) {
				entry.setType(fieldValues[i].trim());
			} else if (column.equalsIgnoreCase("Comments") || column.equalsIgnoreCase("Comment")) {
				entry.setComments(fieldValues[i].trim());
			}
		}
		return entry;
	}

	private static int parsePosition(String[] fieldValues, int column) {
		try {
			return Integer.parseInt(fieldValues[column].trim());
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			objLogger.warn("No position in column " + (column + 1) + " of " + Arrays.toString(fieldValues));
			return 0;
		}
	}

	/**
	 * @return the id of the user of that name and domain (as the login looks
	 *         them up), or null if there is no such user or the database fails
	 */
	public static String getUserId(String userName, String domain, IGPREntityDao userDao) {
		if (userName == null || domain == null) {
			return null;
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		// The name is sent in lower case and the domain in upper case.
		params.put("user.name", userName.toLowerCase());
		params.put("USER_DOMAIN", domain.toUpperCase());
		Object row = userDao.getEntityData(null, "USER_ID", params);
		// The DAO reports a database failure as a row whose first value is "SQL_EXCEPTION"; any
		// answer that isn't a String[] also means no user.
		if (!(row instanceof String[]) || "SQL_EXCEPTION".equalsIgnoreCase(((String[]) row)[0])) {
			return null;
		}
		return ((String[]) row)[0];
	}

	/**
	 * Called once a waiting job of this machine was cancelled (set to
	 * Aborted). The waiting jobs of a machine are counted from the job summary
	 * (ClientDao SELECT_NO_OF_WAITING_JOB_COUNT), so the cancelled job has
	 * left that count with its status; this logs what is left.
	 */
	public static void reduceClientJobs() {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("MachineName", getLocalHostName());
		// Only counts and logs; nothing is changed here.
		Object waiting = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("ClientDao").getEntityData(null,
				"SELECT_NO_OF_WAITING_JOB_COUNT", params);
		objLogger.info("Jobs still waiting on " + getLocalHostName() + ": " + waiting);
	}
}

/*
 * Describes one input data file of the analysis wizard, a BAM file or read files with up to three
 * samples, and keeps its wizard settings in a per-file map held by the shared static
 * WizardDataMapper. The file must be registered with that mapper before put, get or
 * getDescSampleRows are called, since they fetch its map without a null check. getDescSampleRows
 * builds the sample table rows once, from the BAM header's read groups or from the selected sample
 * and mate files, caches them in that map and later only rewrites their design column. Files are
 * ordered by a creation counter, and the mapper's TreeMap also uses that counter to tell files
 * apart.
 */
package com.telvizo.genepanel.utility;

import htsjdk.samtools.SAMFileHeader;
import htsjdk.samtools.SAMReadGroupRecord;
import htsjdk.samtools.SamReader;
import htsjdk.samtools.ValidationStringency;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The class used to represent a Data File imported by the user in the SureCall
 * Data Analysis wizard.
 * 
 * 
 */
@Deprecated
public class SureCallDataFile implements Comparable<Object> {
	/**
	 * Keys for values kept in this file's wizard data map through put and get; each key string
	 * equals its constant's name.
	 */
	public static final String IS_VALIDE_REF = "IS_VALIDE_REF";
	public static final String SELECTED_DESIGN = "SELECTED_DESIGN";
	public static final String SELECTED_CHR_MAP_LIST = "SELECTED_CHR_MAP_LIST";
	public static final String SELECTED_GENOME_REF = "SELECTED_GENOME_REF";
	public static final String SELECTED_ANAYSIS_METHOD = "SELECTED_ANAYSIS_METHOD";
	public static final String NUM_OF_SAMPLES = "NUM_OF_SAMPLES";
	public static final String SELECTED_REF_AND_BAM_CHR_MAP_LIST = "SELECTED_REF_AND_BAM_CHR_MAP_LIST";
	public static final String IGNORED_REF_AND_BAM_CHR_MAP_LIST = "IGNORED_REF_AND_BAM_CHR_MAP_LIST";

	/**
	 * Map key under which getDescSampleRows caches the built rows.
	 */
	private static final String DESC_SAMPLE_ROWS = "DESC_SAMPLE_ROWS";
	private static final String DEFAULT_SAMPLE = "DefaultSample";
	public static final String SELECTED_MATE_PAIRED_FILE_PATH = "SELECTED_MATE_PAIRED_FILE_PATH";
	public static final String SAMPLE_2_FILE_PATH = "SAMPLE_2_FILE_PATH";
	public static final String SELECTED_MATE_PAIRED_2_FILE_PATH = "SELECTED_MATE_PAIRED_2_FILE_PATH";
	public static final String SAMPLE_3_FILE_PATH = "SAMPLE_3_FILE_PATH";
	public static final String SELECTED_MATE_PAIRED_3_FILE_PATH = "SELECTED_MATE_PAIRED_3_FILE_PATH";

	/**
	 * The first name is the default platform for every non-BAM row, and for BAM rows when there
	 * are fewer platforms than rows.
	 */
	public static String[] platForms = { "Illumina GA", "Illumina HiSeq", "Illumina MiSeq", "Ion Torrent" };
	/**
	 * Shared by all instances; a file only has a data map after addEntryForDataFile has been
	 * called on this mapper.
	 */
	public static WizardDataMapper wizardDataMapper = new WizardDataMapper();

	private String id;// internal id
	private String filePath;// file path (bam etc or fastq files)
	private boolean isBAMDataFile = false;
	private boolean isSingleEndData = false;
	private int nSamples;// number of samples
	/**
	 * Set from nSamples in the constructor: "pair" for two samples, "trioauto" for three, null
	 * otherwise.
	 */
	private String pairTrio = null;// pair or trioauto

	/**
	 * Static, so one list is shared by all data files.
	 */
	private static ArrayList<String> colOtherThanFixedCol = new ArrayList<String>();
	private LinkedHashMap<Integer, ArrayList<String>> extraColumnVal = new LinkedHashMap<Integer, ArrayList<String>>();
	/**
	 * Maps a platform name, with underscores in place of spaces, to lower-case aliases;
	 * initDescSample searches it to turn a read group platform into a display name.
	 */
	private static HashMap<String, ArrayList<String>> platformsWithMapping = new HashMap<String, ArrayList<String>>();
	private boolean isInvalid;

	public boolean isBAMDataFile() {
		return isBAMDataFile;
	}

	public void setBAMDataFile(boolean isBAMDataFile) {
		this.isBAMDataFile = isBAMDataFile;
	}

	public String getPairTrio() {
		return pairTrio;
	}

	public int getNSamples() {
		return nSamples;
	}

	public void setPairTrioStr(String pairTrioStr) {
		pairTrio = pairTrioStr;
	}

	public boolean isSingleEndData() {
		return isSingleEndData;
	}

	public void setSingleEndData(boolean isSingleEndData) {
		this.isSingleEndData = isSingleEndData;
	}

	/**
	 * Reset the instance number to 0
	 */
	public static void reSetInstaceCounter() {
		// Numbers handed out after this restart at 1, so a new file may share a number with an
		// older one; compareTo then returns 0 and the mapper's TreeMap treats both as one key.
		instanceCount = 0;
	}

	public int getIstanceNo() {
		return istanceNo;
	}

	/**
	 * Creation order number starting at 1; compareTo orders files by it.
	 */
	private int istanceNo = 0;
	private static int instanceCount = 0;

	public String getId() {
		return id;
	}

	public String getFilePath() {
		return filePath;
	}

	/**
	 * Create a new SureCallDataFile object and allocate a unique ID for the
	 * object.
	 * 
	 * @param filePath
	 * @param isBAMDataFile
	 * @param nSamples
	 * @param isSingleEndData
	 */
	public SureCallDataFile(String filePath, boolean isBAMDataFile, int nSamples, boolean isSingleEndData) {
		this.id = PipelineUtil.getUniqueID(this);
		this.filePath = filePath;
		// Pre-increment gives the first file 1, the second 2, and so on.
		this.istanceNo = ++instanceCount;
		this.isBAMDataFile = isBAMDataFile;
		this.nSamples = nSamples;
		// Example: nSamples 2 gives "pair"; values outside 1 to 3 leave pairTrio at its initial
		// null.
		switch (this.nSamples) {
		case 1:
			pairTrio = null;
			break;
		case 2:
			pairTrio = "pair";
			break;
		case 3:
			pairTrio = "trioauto";
			break;
		default:
			// nSamples greater than 3 should not happen
		}// switch n samples
		this.isSingleEndData = isSingleEndData;
	}

	@Override
	public java.lang.String toString() {
		return filePath;
	}

	/**
	 * Put the value for key & SureCallDataFile.
	 * 
	 * @param key
	 * @param value
	 */
	public void put(String key, Object value) {
		WizardDataMapper ddm = wizardDataMapper;
		// getDataMapFor returns null for an unregistered file, so this throws NullPointerException
		// unless addEntryForDataFile ran first.
		HashMap<String, Object> map = ddm.getDataMapFor(this);
		map.put(key, value);
	}

	/**
	 * Get the value for key & SureCallDataFile.
	 * 
	 * @param key
	 * @return
	 */

	public Object get(String key) {
		WizardDataMapper ddm = wizardDataMapper;
		Object ret = null;
		// Same precondition as put: the file must already be registered with the mapper.
		HashMap<String, Object> map = ddm.getDataMapFor(this);
		ret = map.get(key);
		return ret;
	}

	/**
	 * Returns the descriptive sample rows of this data file as an
	 * ArrayList&lt;ArrayList&lt;String&gt;&gt;. The rows are created on first
	 * use; afterwards the selected design is updated in each row.
	 * 
	 * @return
	 */
	public ArrayList<ArrayList<String>> getDescSampleRows() {
		ArrayList<ArrayList<String>> descSampleRows = null;
		WizardDataMapper ddm = wizardDataMapper;
		HashMap<String, Object> map = ddm.getDataMapFor(this);
		Object value = map.get(DESC_SAMPLE_ROWS);
		// The first call builds and caches the rows; later calls reuse the cached list and refresh
		// only the design column, so other edits to the rows persist.
		if (null == value) {
			descSampleRows = initDescSample();
			map.put(DESC_SAMPLE_ROWS, descSampleRows);
		} else {
			descSampleRows = (ArrayList<ArrayList<String>>) value;
			updateSampleInfo(descSampleRows);
		}

		return descSampleRows;
	}

	/**
	 * The design selected in the wizard is set to each sample row
	 * 
	 * @param descSampleRows
	 */
	private void updateSampleInfo(ArrayList<ArrayList<String>> descSampleRows) {
		if (null == descSampleRows) {
			return;
		}
		Iterator<ArrayList<String>> itr = descSampleRows.iterator();
		while (itr.hasNext()) {
			ArrayList<String> row = itr.next();
			String uexp = "";
			// The design is read fresh for every row; when none is set the column becomes empty.
			Object value = get(SELECTED_DESIGN);
			if (value != null) {
				uexp = value.toString();
			}
			int index = 0;
			// The index follows the layouts built in initDescSample: BAM rows add one column per
			// extra sample, non-BAM rows add two (the sample file and its mate). Example: a
			// non-BAM pair has sample, file, mate, sample 2, mate 2 and genome before it, so the
			// design sits at 6.
			if (isBAMDataFile) {
				switch (nSamples) {
				case 1:
					index = 4;
					break;
				case 2:
					index = 5;
					break;
				case 3:
					index = 6;
					break;
				default:
					// nSamples greater than 3 should not happen
				}// switch n samples
			} else {
				switch (nSamples) {
				case 1:
					index = 4;
					break;
				case 2:
					index = 6;
					break;
				case 3:
					index = 8;
					break;
				default:
					// nSamples greater than 3 should not happen
				}// switch n samples
			}
			row.set(index, uexp);
		}
	}

	/**
	 * Builds the sample rows, one per read group for a BAM file, a single
	 * default row otherwise.
	 *
	 * @return
	 */
	private ArrayList<ArrayList<String>> initDescSample() {
		if (platformsWithMapping.size() == 0) {
		}
		String genomeRef = (String) get(SELECTED_GENOME_REF);
		String uexp = (String) get(SELECTED_DESIGN);
		File bamFileF = new File(filePath);
		ArrayList<ArrayList<String>> strs = new ArrayList<ArrayList<String>>(1);
		ArrayList<String> s;
		if (isBAMDataFile) {
			// Opened with silent validation; each read group in the header becomes one row.
			SamReader reader = GenePanelUtility.getSamReaderFactory(ValidationStringency.SILENT, true).open(bamFileF);
			SAMFileHeader header = reader.getFileHeader();

			ArrayList<String> sampleName = new ArrayList<String>();
			ArrayList<String> readGroupIds = new ArrayList<String>();
			ArrayList<String> libraryNames = new ArrayList<String>();
			ArrayList<String> platforms = new ArrayList<String>();
			ArrayList<String> platformUnits = new ArrayList<String>();
			List<SAMReadGroupRecord> readGroups = header.getReadGroups();
			if ((null != readGroups) && readGroups.size() > 0) {
				for (SAMReadGroupRecord temp : readGroups) {
					readGroupIds.add(temp.getId());
					sampleName.add(temp.getSample());
					libraryNames.add(temp.getLibrary());
					platforms.add(temp.getPlatform());
					platformUnits.add(temp.getPlatformUnit());
				}
			} else {
				// Without read groups a single DefaultSample row is built, and its platform and
				// platform unit columns fall back to defaults.
				sampleName.add(DEFAULT_SAMPLE);
			}
			for (int index = 0; index < sampleName.size(); index++) {
				try {
					// Pauses 5 ms before each row, so each row's timestamp is taken at least 5 ms
					// after the previous one.
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();

				}
				catch (Exception e) {
					e.printStackTrace();
				}

				// BAM row layout: sample, file name, sample 2 path and sample 3 path when nSamples
				// reaches them, genome, run name, design, platform, platform unit.
				s = new ArrayList<String>();
				s.add(sampleName.get(index));
				s.add(bamFileF.getName());
				if (2 <= nSamples) {
					s.add((String) get(SAMPLE_2_FILE_PATH));
				}

				if (3 <= nSamples) {
					s.add((String) get(SAMPLE_3_FILE_PATH));
				}

				s.add(genomeRef);
				// Run name is the sample name, "_" and the current time in the given pattern.
				s.add(sampleName.get(index) + "_" + GenePanelDateUtil.getDateFormat("ddMMMyyyy_HH_mm_ss_SS").format(new Date()));
				s.add(uexp);
				String key = platForms[0];
				if (platforms.size() > index) {
					key = platforms.get(index);
				}
				// A platform other than the first is looked up, lower-cased, in each alias list;
				// on a match the entry key with underscores turned into spaces replaces it,
				// otherwise the read group value is kept.
				if (!platForms[0].equalsIgnoreCase(key)) {
					for (Map.Entry<String, ArrayList<String>> entry : platformsWithMapping.entrySet()) {
						boolean isPresent = entry.getValue().contains(key.toLowerCase());
						if (isPresent) {
							key = entry.getKey().replaceAll("_", " ");
							break;
						}
					}
				}
				s.add(key);
				// With fewer platform units than rows, as when there are no read groups, message
				// 150933 is used instead.
				if (platformUnits.size() <= index) {
					key = Messages.getMessage(150933);
				} else {
					key = platformUnits.get(index);
				}
				s.add(key);
				strs.add(s);
			}

			try {
				// An IOException on close is printed and ignored; the rows are still returned.
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// Non-BAM row layout: sample, file name, mate name, then for two or more samples
			// sample 2 and its mate, for three samples sample 3 and its mate, then genome, design,
			// default platform and message 150933. Unset paths give empty cells, but sample 3's
			// two cells are left out when its path is unset.
			s = new ArrayList<String>();

			s.add(DEFAULT_SAMPLE);
			s.add(bamFileF.getName());
			String fbss = null;
			Object mateValue = get(SELECTED_MATE_PAIRED_FILE_PATH);
			String fileName = "";
			if (mateValue != null) {
				fbss = mateValue.toString();
				// Only the file name of each stored path, not its directory, goes into the row.
				fileName = (new File(fbss)).getName();
			}
			s.add(fileName);
			fileName = "";
			if (2 <= nSamples) {
				Object ret = get(SAMPLE_2_FILE_PATH);
				if (ret != null) {
					fbss = ret.toString();
					fileName = (new File(fbss)).getName();
				}
				s.add(fileName);
				fileName = "";
				ret = get(SELECTED_MATE_PAIRED_2_FILE_PATH);
				if (ret != null) {
					fbss = ret.toString();
					fileName = (new File(fbss)).getName();
				}
				s.add(fileName);
			}
			fileName = "";
			if (3 <= nSamples) {
				Object ret = get(SAMPLE_3_FILE_PATH);
				if (ret != null) {
					fbss = ret.toString();
					fileName = (new File(fbss)).getName();
					s.add(fileName);
					fileName = "";

					ret = get(SELECTED_MATE_PAIRED_3_FILE_PATH);
					if (ret != null) {
						fbss = ret.toString();
						fileName = (new File(fbss)).getName();
					}
					s.add(fileName);
				}
			}

			s.add(genomeRef);
			fileName = "";
			Object ret = get(SELECTED_DESIGN);
			if (ret != null) {
				fileName = ret.toString();
			}
			s.add(fileName);

			s.add(platForms[0]);
			s.add(Messages.getMessage(150933));
			strs.add(s);
		}
		return strs;
	}

	@Override
	public int compareTo(Object o) {
		// An argument that is not a SureCallDataFile compares as equal, giving 0.
		int retVal = 0;
		if (o instanceof SureCallDataFile) {
			SureCallDataFile sampleToCompare = (SureCallDataFile) o;
			// Example: with creation numbers 5 and 2 this returns 1 when this file is number 5.
			if (getIstanceNo() > sampleToCompare.getIstanceNo()) {
				retVal = 1;
			} else if (getIstanceNo() < sampleToCompare.getIstanceNo()) {
				retVal = -1;
			}
		}
		return retVal;

	}

	/**
	 * @return the colOtherThanFixedCol
	 */
	public static ArrayList<String> getColOtherThanFixedCol() {
		return colOtherThanFixedCol;
	}

	/**
	 * @param colOtherThanFixedCol
	 *            the colOtherThanFixedCol to set
	 */
	public static void setColOtherThanFixedCol(final ArrayList<String> colOtherThanFixedCol) {
		// Replaces the list shared by every instance.
		SureCallDataFile.colOtherThanFixedCol = colOtherThanFixedCol;
	}

	/**
	 * @return the extraColumnVal
	 */
	public LinkedHashMap<Integer, ArrayList<String>> getExtraColumnVal() {
		return extraColumnVal;
	}

	/**
	 * @param extraColumnVal
	 *            the extraColumnVal to set
	 */
	public void setExtraColumnVal(LinkedHashMap<Integer, ArrayList<String>> extraColumnVal) {
		this.extraColumnVal = extraColumnVal;
	}

	public boolean isInValidRow() {
		return this.isInvalid;
	}

	public void setIsInvalidRow(boolean inLine) {
		this.isInvalid = inLine;
	}

}

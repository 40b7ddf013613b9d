package com.telvizo.genepanel.utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;

import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.job.AnalysisType;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.job.util.MutationPipelineUtil;
import com.telvizo.genepanel.ui.wfpanel.utility.WorkflowInformation;
import com.telvizo.utils.DesignUtil;
import com.telvizo.utils.ExtendedHashMap;
import com.telvizo.utils.ExtendedTreeMap;

/**
 * Sample data chosen in the analysis wizard (or for a reference): the sample properties the wizard columns edit,
 * the design information, the analysis method, and the rules that turn them into the {@link JobArguments} of a
 * job. The concrete classes are Spring prototype beans of GenePanel-context.xml.
 */
public abstract class AbstractSureCallDataFile implements ISureCallDataFile {
	private static Logger objLogger = Logger.getLogger(AbstractSureCallDataFile.class.getName());

	/** The sample property keys that every sample needs before it can be submitted. */
	private static final String[] MANDATORY_KEYS = { "sampleName", "SAMPLE_FILE" };

	private ExtendedTreeMap sampleProperties = new ExtendedTreeMap();
	private ExtendedHashMap designInfo = new ExtendedHashMap();
	private AnalysisMethod analysisMethod;
	private AnalysisType analysisType;
	private String jobTypeName;
	private String releasedVersion;
	private long sampleSequence;
	/**
	 * Transient, so it isn't part of the JSON form.
	 */
	private transient Properties keyColumnMapping = new Properties();
	{
		keyColumnMapping.setProperty("sampleName", "SAMPLE_NAME"); // message ids of the columns that show the keys
		keyColumnMapping.setProperty("SAMPLE_FILE", "150052");
	}
	private transient List<Object> validationList = new ArrayList<Object>();

	protected AbstractSureCallDataFile(AnalysisType analysisType, String jobTypeName) {
		this.analysisType = analysisType;
		this.jobTypeName = jobTypeName;
	}

	/**
	 * Builds the arguments of a new job from this data file and the command context (JOB_NAME_IN_UI, JOB_DEC,
	 * GENOME_BUILD, USER_NAME, USER_DOMAIN when given). Each sample without a SAMPLE_ID of its own gets one; the job
	 * folder is the output folder of the job and its first sample.
	 */
	public JobArguments createJobArguments(Context ctx) {
		JobArguments jobArguments = new JobArguments();
		// The job ID comes first because the default job name, generated SAMPLE_IDs and the job
		// folder are all built from it.
		jobArguments.setJobID(PipelineUtil.getUniqueID(jobArguments));
		jobArguments.setJobName(value(ctx, "JOB_NAME_IN_UI", jobArguments.getJobID()));
		jobArguments.setJobType(getJobTypeName());
		jobArguments.setAnalysisType(getAnalysisType());
		jobArguments.setReleasedVersion(releasedVersion != null ? releasedVersion : Messages.getMessage(150000));
		jobArguments.setUserName(value(ctx, "USER_NAME", System.getProperty("user.name")));
		jobArguments.setUserDomain(value(ctx, "USER_DOMAIN", PipelineUtil.getLocalHostName()));
		// A GENOME_BUILD in the context wins over the design's build. When both are null, the
		// workflow's build is used.
		String genomeBuild = value(ctx, "GENOME_BUILD", getDesignGenomeBuild());
		jobArguments.setGenomeBuild(genomeBuild != null ? genomeBuild : WorkflowInformation.getGenomeBuild());
		jobArguments.setGenomeReference(GenomeBuildUtil.getGenomeRefBuildPath(jobArguments.getGenomeBuild()));

		// the method that the sample names (the wizard's choice, e.g. another one for a re-analysis) wins
		AnalysisMethod named = getAnalysisMethod((String) sampleProperties.get(getAnalysisMethodKey()));
		// A method already set is kept only when the sample properties name none. With none set,
		// the named one is taken, even if it is null.
		if (named != null || analysisMethod == null) {
			analysisMethod = named;
		}
		int index = 0;
		Set<Object> sampleIds = new HashSet<Object>();
		for (AbstractSureCallDataFile sample : getDataList()) {
			index++;
			Object sampleId = sample.getProperty("SAMPLE_ID");
			// Blank or repeated ids are replaced. For example, sampleName /data/s1.bam in job J7
			// gives s1.bam_J7, and a second sample of that name gives s1.bam_J7_2.
			if (sampleId == null || sampleId.toString().trim().isEmpty() || sampleIds.contains(sampleId)) {
				Object name = sample.getProperty("sampleName");
				String base = (name == null || name.toString().trim().isEmpty()) ? "Sample" + index
						: new File(name.toString()).getName();
				sampleId = base + "_" + jobArguments.getJobID() + (sampleIds.contains(base + "_" + jobArguments.getJobID()) ? "_" + index : "");
				sample.setProperty("SAMPLE_ID", sampleId.toString());
			}
			sampleIds.add(sampleId);
			// A single sample is its own data list, so only the other samples are handed the
			// method.
			if (sample != this) {
				sample.setAnalysisMethod(analysisMethod);
			}
		}
		// The first sample's id names the job folder. An empty data list makes get(0) throw.
		AbstractSureCallDataFile first = getDataList().get(0);
		String sampleId = (String) first.getProperty("SAMPLE_ID");
		jobArguments.setJobFolder(PipelineUtil.getJobOutPutFolderPathFor(jobArguments.getJobID(), sampleId));

		ExtendedHashMap jobProperties = jobArguments.getJobProperties();
		jobProperties.put("SAMPLE_ID", sampleId);
		jobProperties.put("sampleName", first.getProperty("sampleName"));
		jobProperties.put("ANALYSIS_TYPE", getAnalysisType().getAnalysisType());
		jobProperties.put("JOB_DESC", value(ctx, "JOB_DEC", jobArguments.getJobName()));
		jobProperties.put("SAMPLE_IDS", getSampleIDs());
		// jobs: the platform as the job console reads it
		Object platform = first.getProperty("SEQ_PLAT_FORM_STRING");
		if (platform != null) {
			// Any platform other than exactly "Ion Torrent" counts as Illumina. Without a
			// platform, PLATFORM_TYPE is left out.
			jobProperties.put("PLATFORM_TYPE", "Ion Torrent".equals(platform) ? "ION_PLATFORM" : "ILLUMINA_PLATFORM");
		}
		jobArguments.setSureCallDataFile(this);
		objLogger.info("Job arguments created for job " + jobArguments.getJobID());
		return jobArguments;
	}

	private static String value(Context ctx, String key, String defaultValue) {
		// A null context or a missing key gives the default. Other values go in as their
		// toString().
		Object value = ctx == null ? null : ctx.get(key);
		return value == null ? defaultValue : value.toString();
	}

	/**
	 * @return the sample property that names the analysis method of this kind of data file
	 */
	protected String getAnalysisMethodKey() {
		switch (analysisType) {
		case TUMOR:
			return "TUMOR_NORMAL_ANALYSIS_METHOD";
		case TRIO:
			return "TRIO_ANALYSIS_METHOD";
		case AIO:
			return "AIO_ANALYSIS_METHOD";
		case CYTOSEQ:
			return "CNV_ANALYSIS_METHOD";
		// SINGLE_SAMPLE and any other type not listed above.
		default:
			return "SELECTED_ANALYSIS_METHOD";
		}
	}

	/**
	 * @return the analysis method of this name from the database, or null
	 */
	public static AnalysisMethod getAnalysisMethod(String name) {
		// Blank names skip the database lookup and give null.
		if (name == null || name.trim().isEmpty()) {
			return null;
		}
		IGPREntityDao analysisMethodDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao");
		Map<String, Object> conditions = new HashMap<String, Object>(1);
		conditions.put("ANALYSIS_METHOD_OF_NAME", name);
		return (AnalysisMethod) analysisMethodDao.getAllEntitiesColumnData("ANALYSIS_METHOD_OF_NAME", conditions);
	}

	/**
	 * Duplicates of a HaloPlex design's reads can only be told apart by their molecular barcodes: an analysis
	 * method that removes duplicates needs, for a HaloPlex design, one that carries them.
	 *
	 * @param designName the design's display name, "name(genome build)"
	 * @return false when the method removes duplicates and the design is a HaloPlex design without molecular barcodes
	 */
	public static boolean checkIfMolecularBarcodeSelectionValid(String analysisMethodName, String designName) {
		AnalysisMethod method = getAnalysisMethod(analysisMethodName);
		// "name(build)" splits into {name, build}.
		String[] nameAndBuild = GenomeBuildUtil.getSplittedEntityName(designName);
		GPRDesign design = DesignUtil.getDesignByName(nameAndBuild[0], nameAndBuild[1]);
		// Without a method or design, or for a design whose type isn't 1, the selection counts as
		// valid.
		if (method == null || design == null || design.getDesignType() != 1) {
			return true;
		}
		return !ReferenceUtil.isRemoveDuplicates(method) || MutationPipelineUtil.isHSDesign(design.getEntityAttributes());
	}

	/**
	 * Checks each sample: the files it names exist, the analysis method exists, its key properties are filled
	 * and no two samples share a name (SAME_SAMPLE_NAME of the first sample's keys). The findings are kept in
	 * {@link #getValidationList()}, which the samples share: element 0 holds the input conditions of each sample,
	 * element 1 its key properties, each a map from the check to true when it failed.
	 *
	 * @param level
	 *            1 checks the input conditions (the import page), 2 the keys (the describe page)
	 * @return true when every check of the level passed
	 */
	public boolean validate(int level) {
		List<Map<String, Object>> conditions = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> keys = new ArrayList<Map<String, Object>>();
		Set<String> names = new HashSet<String>();
		boolean sameName = false;
		boolean valid = true;
		for (AbstractSureCallDataFile sample : getDataList()) {
			HashMap<String, Object> condition = new HashMap<String, Object>();
			if (level == 1) {
				// The check reads the data file's own method and properties, not those of each
				// sample. It counts as missing only when neither the set method nor the named one
				// exists.
				condition.put("ANALYSIS_METHOD_EXIST", analysisMethod == null
						&& getAnalysisMethod((String) sampleProperties.get(getAnalysisMethodKey())) == null);
				boolean missingFile = false;
				for (String path : sample.getInputFiles()) {
					// Every input file is checked, and one missing file flags the sample.
					missingFile |= !new File(path).exists();
				}
				condition.put("REFERENCE_STATUS_FLAG", missingFile);
			}
			conditions.add(condition);
			HashMap<String, Object> key = new HashMap<String, Object>();
			for (String mandatory : MANDATORY_KEYS) {
				Object value = sample.getProperty(mandatory);
				// A blank value counts as missing, just like null.
				key.put(mandatory, value == null || value.toString().trim().isEmpty());
			}
			Object name = sample.getProperty("sampleName");
			// Set.add returns false for a name already seen. Names compare exactly, and blank
			// names never count as duplicates.
			sameName |= name != null && !name.toString().trim().isEmpty() && !names.add(name.toString());
			keys.add(key);
			// Level 1 weighs only the conditions; any other level weighs only the keys.
			valid &= level == 1 ? !condition.containsValue(true) : !key.containsValue(true);
		}
		// The data list must hold at least one sample, or get(0) throws.
		keys.get(0).put("SAME_SAMPLE_NAME", sameName); // of the data file: two of its samples share a name
		// Duplicate names fail only the key level, never level 1.
		valid &= level == 1 || !sameName;
		validationList = new ArrayList<Object>();
		validationList.add(conditions);
		validationList.add(keys);
		for (AbstractSureCallDataFile sample : getDataList()) {
			// All samples share one list, so any sample shows the whole data file's findings. Each
			// call replaces the list, and lists fetched earlier keep the old findings.
			sample.validationList = validationList;
		}
		return valid;
	}

	/**
	 * @return the input files that SAMPLE_FILE names ("file[,file]?pairedEnds[?mateFile[,mateFile]]")
	 */
	public List<String> getInputFiles() {
		List<String> files = new ArrayList<String>();
		Object sampleFile = sampleProperties.get("SAMPLE_FILE");
		if (sampleFile == null) {
			return files;
		}
		// "a_R1.fq,b_R1.fq?true?a_R2.fq" gives [a_R1.fq, b_R1.fq, a_R2.fq]. Parts that are exactly
		// true or false, or blank, are skipped.
		for (String part : sampleFile.toString().split("\\?")) {
			if (part.equals("true") || part.equals("false") || part.trim().isEmpty()) {
				continue;
			}
			for (String path : part.split(",")) {
				// Paths are trimmed. An empty entry between commas ("a,,b") is kept as "".
				files.add(path.trim());
			}
		}
		return files;
	}

	/**
	 * @return the SAMPLE_ID of each sample of this data file
	 */
	public List<String> getSampleIDs() {
		List<String> ids = new ArrayList<String>();
		for (AbstractSureCallDataFile sample : getDataList()) {
			// An id is null for a sample that has not been given one yet, for example before
			// createJobArguments.
			ids.add((String) sample.getProperty("SAMPLE_ID"));
		}
		return ids;
	}

	public SampleInfo getSampleInfo() {
		return new SampleInfo();
	}

	/**
	 * The identity of a single sample as its properties give it.
	 */
	public class SampleInfo {
		public String getSampleID() {
			return (String) getProperty("SAMPLE_ID");
		}

		public String getSampleName() {
			return (String) getProperty("sampleName");
		}

		public String getbamFileName() {
			List<String> files = getInputFiles();
			// The first input file, or null when SAMPLE_FILE is absent.
			return files.isEmpty() ? null : files.get(0);
		}
	}

	@Override
	public abstract ArrayList<AbstractSureCallDataFile> getDataList();

	public Object getProperty(String key) {
		return sampleProperties.get(key);
	}

	public void setProperty(String key, String value) {
		sampleProperties.put(key, value);
	}

	public ExtendedTreeMap getSampleProperties() {
		return sampleProperties;
	}

	public void setSampleProperties(ExtendedTreeMap sampleProperties) {
		// The map is taken as given, not copied.
		this.sampleProperties = sampleProperties;
	}

	public ExtendedHashMap getDesignInfo() {
		return designInfo;
	}

	public void setDesignInfo(ExtendedHashMap designInfo) {
		this.designInfo = designInfo;
	}

	/**
	 * @return the genome build of the design information, else of the design that the first sample names
	 *         ("name(build)"), or null
	 */
	public String getDesignGenomeBuild() {
		Object build = designInfo.get("GENOME_BUILD");
		// For several samples, the first sample's DESIGN_NAME is used. An empty data list makes
		// get(0) throw.
		Object design = getDataList().get(0).getProperty("DESIGN_NAME");
		// Only a name ending in ")" is split, so "Exome(hg19)" gives hg19. A GENOME_BUILD in the
		// design info wins over it.
		if (build == null && design != null && design.toString().endsWith(")")) {
			build = GenomeBuildUtil.getSplittedEntityName(design.toString())[1];
		}
		return build == null ? null : build.toString();
	}

	@Override
	public AnalysisMethod getAnalysisMethod() {
		return analysisMethod;
	}

	@Override
	public void setAnalysisMethod(AnalysisMethod analysisMethod) {
		this.analysisMethod = analysisMethod;
	}

	public AnalysisType getAnalysisType() {
		return analysisType;
	}

	public void setAnalysisType(AnalysisType analysisType) {
		this.analysisType = analysisType;
	}

	public String getJobTypeName() {
		return jobTypeName;
	}

	public void setJobTypeName(String jobTypeName) {
		this.jobTypeName = jobTypeName;
	}

	public String getReleasedVersion() {
		return releasedVersion;
	}

	public void setReleasedVersion(String releasedVersion) {
		this.releasedVersion = releasedVersion;
	}

	public long getSampleSequence() {
		return sampleSequence;
	}

	public void setSampleSequence(long sampleSequence) {
		this.sampleSequence = sampleSequence;
	}

	public Properties getKeyColumnMapping() {
		return keyColumnMapping;
	}

	public List<Object> getValidationList() {
		return validationList;
	}
}

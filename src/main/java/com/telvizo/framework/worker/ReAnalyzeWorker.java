/*
 * Rebuilds analysis panels for samples that are being re-analyzed. doJob reads the previous sample
 * data files from the chain context. For each one it works out the analysis type, design,
 * platform, genome build, known-variant site, reference and input files, asks JobUtil for a new
 * panel, and copies the old job's identifiers, base quality, barcode and reference settings onto
 * the panel's data file. addAlignedFiles and addUnAlignedFile check that the input files still
 * exist and build the nested file lists the panel needs. Per-file settings live in instance
 * fields, which doJob resets or overwrites for each file and the helpers read and write as it
 * runs.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.constants.Keys;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.KnownVariantSite;
import com.telvizo.genepanel.ui.dialog.DataFile;
import com.telvizo.genepanel.ui.wfpanel.AbstractPanel;
import com.telvizo.genepanel.utility.AIOSureCallDataFile;
import com.telvizo.genepanel.utility.AbstractSingleSureCallDataFile;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.AlignedCnvSureCallDataFile;
import com.telvizo.genepanel.utility.AlignedSingleSureCallDataFile;
import com.telvizo.genepanel.utility.ISureCallDataFile;
import com.telvizo.genepanel.utility.JobUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.SampleWizardDataMapper;
import com.telvizo.genepanel.utility.TrioSureCallDataFile;
import com.telvizo.genepanel.utility.TumorSureCallDataFile;
import com.telvizo.genepanel.utility.UnAlignedCnvSureCallDataFile;
import com.telvizo.genepanel.utility.UnAlignedSingleSureCallDataFile;
import com.telvizo.utils.DesignUtil;
import com.telvizo.utils.ExtendedHashMap;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.commons.chain.Context;

import scala.actors.threadpool.Arrays;

/**
 * A chain Work step whose fields hold the settings of the data file being processed, so concurrent
 * doJob calls on one instance would mix their settings.
 */
public class ReAnalyzeWorker extends Work {

	/**
	 * Design info of each sample in the order the samples are visited; cleared per data file and
	 * later assigned by index to the new panel's samples, so its order must match theirs.
	 */
	private List<ExtendedHashMap> designInfoForSamples = new ArrayList<ExtendedHashMap>();
	private boolean isALIGNED;
	private String analysisType;
	private String designName;
	private String platformName;
	private String kvName;
	private String refName;
	private String analysisMethodName;
	private AnalysisMethod analysisMethod;
	private String coverageFile;
	private String jobAnalysisVersion;
	/**
	 * Written only by addUnAlignedFile: false on each call, true once a barcode file list has been
	 * added; aligned inputs leave the previous value in place.
	 */
	private boolean barcodeSelected = false;
	private boolean isBam;
	/**
	 * True when an AIO data file carries isUnmachedRefChecked = true; it keeps reference samples
	 * from setting isALIGNED and is published as a system property before the panel is built.
	 */
	private boolean isUnmachedRefFlow = false;
	private String genomeBuild;
	private String sampleNameForPairOrTrio;
	private String molecularBarcode;
	/**
	 * Barcode file location of the last unaligned single, tumor or trio sample; null leads to the
	 * "Do Not Use" label when no molecular barcode was stored.
	 */
	private String selectedBarcoodeLoc = null;
	private String designType = null;
	public static boolean ReAnalyzeFlag;
	public boolean RemoveXTHS2BarcodeFlag;
	private String libraryType;
	private String molecularBarcodeFlag;

	/**
	 * Processes the entries of SURE_CALL_DATA_FILES in order and returns false at the first sample
	 * whose input files cannot be found, after a dialog. Files handled before that point have
	 * already been passed to PipelineUtil, and the context outputs are written only when every
	 * file succeeds. On success the panels, the last file's analysis type, a sample-id to
	 * genome-build map and the reanalyze markers go into the context.
	 */
	@Override
	public boolean doJob(final Context context) {
		// These two flags are cleared once per call rather than per file; each branch reassigns
		// isBam for every sample and isALIGNED for every sample except an unmatched-flow reference
		// inside an AIO file.
		isBam = false;
		isALIGNED = false;
		List<AbstractSureCallDataFile> surecallDataFiles = (List<AbstractSureCallDataFile>) context
				.get("SURE_CALL_DATA_FILES");
		ArrayList<AbstractPanel> abstractPanels = new ArrayList<AbstractPanel>();
		Map<Object, Object> genomeBuildMap = new HashMap<Object, Object>();
		for (AbstractSureCallDataFile dataFile : surecallDataFiles) {
			// Stays null for single and CNV files; AIO, tumor and trio fill it from their first
			// sub-sample, and it is resolved against the data file's own properties after the
			// branch.
			String enrichMentMethod = null;
			Object baseQuality;
			baseQuality = null;
			jobAnalysisVersion = dataFile.getReleasedVersion();
			List<List<File>> fileList = new ArrayList<List<File>>();
			designInfoForSamples.clear();
			// Clear the per-file settings so a value from the previous data file cannot leak into
			// this one; designName, platformName, genomeBuild and the analysis method are instead
			// overwritten inside each branch.
			sampleNameForPairOrTrio = null;
			molecularBarcode = null;
			selectedBarcoodeLoc = null;
			designType = null;
			RemoveXTHS2BarcodeFlag = false;
			libraryType = null;
			molecularBarcodeFlag = null;
			kvName = null;
			refName = null;
			coverageFile = null;
			isUnmachedRefFlow = false;
			// Branch order matters: AIO is tested first, and the CNV classes are tested before
			// AbstractSingleSureCallDataFile because the CNV branch handles them as that type.
			if (dataFile instanceof AIOSureCallDataFile) {
				AIOSureCallDataFile dataFileAio = (AIOSureCallDataFile) dataFile;
				genomeBuild = (String) dataFileAio.getDesignInfo().get("GENOME_BUILD");
				// Any exception while reading the first sample, for example an empty data list, is
				// caught and leaves enrichMentMethod null so the later fallback applies.
				try{
					 enrichMentMethod = ((AbstractSureCallDataFile) (dataFileAio.getDataList().get(0)))
					.getSampleProperties().get("ENRICHMENT_MRTHOD")!=null?(String)((AbstractSureCallDataFile) (dataFileAio.getDataList().get(0)))
							.getSampleProperties().get("ENRICHMENT_MRTHOD"):null;	
				}catch(Exception e){
				System.out.println("ENRICHMENT_METHOD not found");
				enrichMentMethod=null;
				}
				analysisMethod = dataFileAio.getAnalysisMethod();
				analysisMethodName = analysisMethod.getName();
				ArrayList<AbstractSureCallDataFile> aioSamples = (ArrayList<AbstractSureCallDataFile>) (ArrayList) dataFileAio
						.getAioSamples();
				designName = (String) dataFileAio.getDesignInfo().get("DESIGN_NAME");
				platformName = "Illumina";
				analysisType = "AIO_ANALYSIS_SELECTED";
				// To support getting the reference type in case of an unmatched reference
				if (dataFileAio.getSampleProperties().get("isUnmachedRefChecked") != null) {
					isUnmachedRefFlow = (boolean) dataFileAio.getSampleProperties().get("isUnmachedRefChecked");
				}
				for (AbstractSureCallDataFile subFile : aioSamples) {
					designInfoForSamples.add(subFile.getDesignInfo());
					// Only the first non-null MedianBaseQV among the AIO samples is kept, whereas
					// tumor and trio keep the last sample's value.
					if (baseQuality == null) {
						baseQuality = (Object) subFile.getSampleProperties().get("MedianBaseQV");
					}
					File alignedSampleFile = null;
					// In the unmatched-reference flow a sample typed REFERENCE is still added as
					// an aligned file but does not set isALIGNED; outside that flow every aligned
					// sample sets it.
					if (subFile instanceof AlignedSingleSureCallDataFile) {
					// To support a reference as tumor type in case of an unmatched reference
						if(!isUnmachedRefFlow ||(subFile.getSampleProperties().get("SAMPLE_TYPE")==null||
								!subFile.getSampleProperties().get("SAMPLE_TYPE").toString().equalsIgnoreCase("REFERENCE"))){
							
							isALIGNED = true;
						}
						// SAMPLE_FILE can carry extra fields after '?'; only the part before the
						// first '?' is used as the path.
						alignedSampleFile = new File(subFile
								.getSampleProperties().get("SAMPLE_FILE")
								.toString().split("\\?")[0]);
						if (!addAlignedFiles(alignedSampleFile,
								(AlignedSingleSureCallDataFile) subFile, fileList)) {
							return false;
						}
					} else {
						isALIGNED = false;
						// Each '?'-separated part is treated as a path except the literal "true"
						// and "false" markers; for example "a.fastq?false" adds only a.fastq.
						for (String unalignedFile : subFile.getSampleProperties()
								.get("SAMPLE_FILE").toString()
								.split("\\?")) {
							if (!unalignedFile.equals("true")
									&& !unalignedFile.equals("false")) {
								alignedSampleFile = new File(unalignedFile);
								if (!addUnAlignedFile(alignedSampleFile,
										(UnAlignedSingleSureCallDataFile) subFile,
										fileList))
									return false;
							}
						}
					}

					// A sample counts as BAM when its path ends in .bam; for unaligned input a
					// missing file forces false just below.
					isBam = alignedSampleFile.getAbsolutePath()
							.split("\\?")[0]
							.endsWith(".bam");
					Object selectedCoverageObj = subFile.getSampleProperties().get(
							"SELECTED_COVERAGE");
					if (selectedCoverageObj != null) {
						coverageFile = (String) selectedCoverageObj;
					}
					if (!isALIGNED) { // for unaligned input
						if (!alignedSampleFile.exists())
							isBam = false;
					}
					// kvName keeps the last sample's value and coverageFile the last non-null one,
					// while refName comes from the AIO container's SELECTED_REFERENCE_AIO.
					kvName = (String) subFile.getSampleProperties().get(
							"SELECTED_VARIANT_SITE");
					refName = (String) dataFileAio.getSampleProperties().get(
							"SELECTED_REFERENCE_AIO");
				}
				// The first AIO sample's whole SAMPLE_FILE string, '?' parts included, later
				// replaces SAMPLE_FILE on the panel's data file.
				sampleNameForPairOrTrio = ((AbstractSureCallDataFile) dataFileAio
						.getAioSamples().get(0)).getSampleProperties()
						.get("SAMPLE_FILE").toString();
				SampleWizardDataMapper.getInstance().setCurrentType(
						"AIO_ANALYSIS_SELECTED");
			} else if ((dataFile instanceof AlignedCnvSureCallDataFile)
					|| (dataFile instanceof UnAlignedCnvSureCallDataFile)) {
				AbstractSingleSureCallDataFile dataFileCNV = (AbstractSingleSureCallDataFile) dataFile;
				genomeBuild = (String) dataFileCNV.getDesignInfo().get("GENOME_BUILD");
				analysisMethod = dataFileCNV.getAnalysisMethod();
				analysisMethodName = analysisMethod.getName();
				designInfoForSamples.add(dataFileCNV.getDesignInfo());
				designName = (String) dataFileCNV.getDesignInfo().get("DESIGN_NAME");
				platformName = (String) dataFileCNV.getSampleProperties().get(
						"SEQ_PLAT_FORM_STRING");
				analysisType = "CNV_ANALYSIS_SELECTED";

				baseQuality = (Object) dataFileCNV.getSampleProperties().get(
						"MedianBaseQV");
				// Unlike the single-sample branch, the CNV path strips the '?' suffix before using
				// the path.
				File alignedFile = new File(dataFileCNV.getSampleProperties()
						.get("SAMPLE_FILE").toString()
						.split("\\?")[0]);
				if (dataFileCNV instanceof AlignedSingleSureCallDataFile) {
					isALIGNED = true;
					if (!addAlignedFiles(alignedFile,
							(AlignedSingleSureCallDataFile) dataFileCNV, fileList))
						return false;
				} else {
					isALIGNED = false;
					if (!addUnAlignedFile(alignedFile,
							(UnAlignedSingleSureCallDataFile) dataFileCNV, fileList))
						return false;
				}
				isBam = alignedFile.getAbsolutePath().split("\\?")[0]
						.endsWith(".bam");
				Object selectedCoverageObject = dataFileCNV.getSampleProperties().get(
						"SELECTED_COVERAGE");
				if (selectedCoverageObject != null) {
					coverageFile = (String) selectedCoverageObject;
				}

				if (!isALIGNED) { // for unaligned input
					if (!alignedFile.exists())
						isBam = false;
				}
				kvName = (String) dataFileCNV.getSampleProperties().get(
						"SELECTED_VARIANT_SITE");
				refName = (String) dataFileCNV.getSampleProperties().get(
						"SELECTED_REFERENCE");
				SampleWizardDataMapper.getInstance().setCurrentType(
						"CNV_ANALYSIS_SELECTED");
			} else if (dataFile instanceof AbstractSingleSureCallDataFile) {
				AbstractSingleSureCallDataFile dataFileSingle = (AbstractSingleSureCallDataFile) dataFile;
				genomeBuild = (String) dataFileSingle.getDesignInfo().get("GENOME_BUILD");
				analysisMethod = dataFileSingle.getAnalysisMethod();
				analysisMethodName = analysisMethod.getName();
				designInfoForSamples.add(dataFileSingle.getDesignInfo());
				designName = (String) dataFileSingle.getDesignInfo().get("DESIGN_NAME");
				platformName = (String) dataFileSingle.getSampleProperties().get(
						"SEQ_PLAT_FORM_STRING");
				analysisType = "SINGLE_ANALYSIS_SELECTED";
				baseQuality = (Object) dataFileSingle.getSampleProperties().get(
						"MedianBaseQV");
				// The whole SAMPLE_FILE string is the path here, while isBam below looks only at
				// the part before '?'.
				File sampleFile = new File(dataFileSingle.getSampleProperties()
						.get("SAMPLE_FILE").toString());
				if (dataFileSingle instanceof AlignedSingleSureCallDataFile) {
					isALIGNED = true;
					if (!addAlignedFiles(sampleFile,
							(AlignedSingleSureCallDataFile) dataFileSingle, fileList)) {
						return false;
					}
				} else {
					isALIGNED = false;
					if (!addUnAlignedFile(sampleFile,
							(UnAlignedSingleSureCallDataFile) dataFileSingle, fileList))
						return false;
				}

				isBam = dataFileSingle.getSampleProperties()
						.get("SAMPLE_FILE").toString()
						.split("\\?")[0]
						.endsWith(".bam");
				if (!isALIGNED) {
					if (!sampleFile.exists())
						isBam = false;
				}
				Object selectedCoverage = dataFileSingle.getSampleProperties().get(
						"SELECTED_COVERAGE");
				if (selectedCoverage != null) {
					coverageFile = (String) selectedCoverage;
				}

				kvName = (String) dataFileSingle.getSampleProperties().get(
						"SELECTED_VARIANT_SITE");
				// A missing MOLECULAR_BARCODE becomes "" rather than null, which later selects a
				// label from the barcode location and design type.
				molecularBarcode = dataFileSingle.getSampleProperties().get(
						"MOLECULAR_BARCODE") == null ? "" : (String) dataFileSingle
						.getSampleProperties().get("MOLECULAR_BARCODE");
				// An absent REMOVE_BARCODE_XTHS2_DATA counts as false.
				RemoveXTHS2BarcodeFlag = dataFileSingle.getSampleProperties().get("REMOVE_BARCODE_XTHS2_DATA")==null?false:(boolean)dataFileSingle.getSampleProperties().get("REMOVE_BARCODE_XTHS2_DATA");
				libraryType = (String) dataFileSingle.getSampleProperties().get("LIBRARY_TYPE");
				molecularBarcodeFlag = (String)dataFileSingle.getSampleProperties().get("USE_MOLECULAR_BARCODE_DATA");
				SampleWizardDataMapper.getInstance().setCurrentType(
						"SINGLE_ANALYSIS_SELECTED");
				// Barcode location and design type are read only from unaligned files; aligned
				// files keep the nulls set at the top of the loop.
				if (!isALIGNED) {
					selectedBarcoodeLoc = ((UnAlignedSingleSureCallDataFile) dataFileSingle).getSelectedBarCodeLoc();
					designType = (String) ((UnAlignedSingleSureCallDataFile) dataFileSingle).getDesignInfo().get("DESIGN_TYPE_KEY");
				}
			} else if (dataFile instanceof TumorSureCallDataFile) {
				TumorSureCallDataFile dataFileTumor = (TumorSureCallDataFile) dataFile;
				genomeBuild = (String) ((AbstractSureCallDataFile) dataFileTumor
						.getDataList().get(0)).getDesignInfo().get("GENOME_BUILD");
				try{
					 enrichMentMethod = ((AbstractSureCallDataFile) (dataFileTumor.getDataList().get(0)))
					.getSampleProperties().get("ENRICHMENT_MRTHOD")!=null?(String)((AbstractSureCallDataFile) (dataFileTumor.getDataList().get(0)))
							.getSampleProperties().get("ENRICHMENT_MRTHOD"):null;
				}catch(Exception e){
				System.out.println("ENRICHMENT_METHOD not found");
				enrichMentMethod=null;
				}
				// Every tumor sub-sample overwrites the shared settings, so after the loop
				// designName, platformName, coverage, barcode settings and SAMPLE_FILE come from
				// the last sub-sample, while designInfoForSamples gets one entry per sub-sample.
				for (AbstractSureCallDataFile subFile : (ArrayList<AbstractSureCallDataFile>) (ArrayList) dataFileTumor.getDataList()) {
					File file = new File(subFile.getSampleProperties()
							.get("SAMPLE_FILE").toString());
					if (subFile instanceof AlignedSingleSureCallDataFile) {
						isALIGNED = true;
						if (!addAlignedFiles(file,
								(AlignedSingleSureCallDataFile) subFile, fileList))
							return false;
					} else {
						isALIGNED = false;
						if (!addUnAlignedFile(file,
								(UnAlignedSingleSureCallDataFile) subFile, fileList))
							return false;
					}
					isBam = file.getAbsolutePath()
							.split("\\?")[0]
							.endsWith(".bam");
					if (!isALIGNED) {
						if (!file.exists())
							isBam = false;
					}
					baseQuality = (Object) subFile.getSampleProperties().get(
							"MedianBaseQV");
					designInfoForSamples.add(subFile.getDesignInfo());
					designName = (String) subFile.getDesignInfo().get("DESIGN_NAME");
					platformName = (String) subFile.getSampleProperties().get(
							"SEQ_PLAT_FORM_STRING");
					Object selectedCoverageObject = ((AbstractSingleSureCallDataFile) subFile)
							.getSampleProperties().get("SELECTED_COVERAGE");
					if (selectedCoverageObject != null) {
						coverageFile = (String) selectedCoverageObject;
					}
					sampleNameForPairOrTrio = subFile.getSampleProperties()
							.get("SAMPLE_FILE").toString();
					molecularBarcode = subFile.getSampleProperties().get(
							"MOLECULAR_BARCODE") == null ? "" : (String) subFile
							.getSampleProperties().get("MOLECULAR_BARCODE");
					RemoveXTHS2BarcodeFlag = subFile.getSampleProperties().get("REMOVE_BARCODE_XTHS2_DATA")==null?false:(boolean)subFile.getSampleProperties().get("REMOVE_BARCODE_XTHS2_DATA");
					libraryType = (String) subFile.getSampleProperties().get("LIBRARY_TYPE");
					molecularBarcodeFlag = (String)subFile.getSampleProperties().get("USE_MOLECULAR_BARCODE_DATA");
					if (!isALIGNED) {
						selectedBarcoodeLoc = ((UnAlignedSingleSureCallDataFile) subFile).getSelectedBarCodeLoc();
						designType = (String) ((UnAlignedSingleSureCallDataFile) subFile).getDesignInfo().get("DESIGN_TYPE_KEY");
					}

				}
				// The analysis method comes from the tumor container, not from its sub-samples.
				analysisMethod = dataFileTumor.getAnalysisMethod();
				analysisMethodName = analysisMethod.getName();
				analysisType = "TUMOR_SELECTED";
				SampleWizardDataMapper.getInstance().setCurrentType(
						"TUMOR_SELECTED");
			} else if (dataFile instanceof TrioSureCallDataFile) {
				TrioSureCallDataFile dataFileTrio = (TrioSureCallDataFile) dataFile;
				genomeBuild = (String) ((AbstractSureCallDataFile) dataFileTrio
						.getDataList().get(0)).getDesignInfo().get("GENOME_BUILD");
				try{
					 enrichMentMethod = ((AbstractSureCallDataFile) (dataFileTrio.getDataList().get(0)))
					.getSampleProperties().get("ENRICHMENT_MRTHOD")!=null?(String)((AbstractSureCallDataFile) (dataFileTrio.getDataList().get(0)))
							.getSampleProperties().get("ENRICHMENT_MRTHOD"):null;
				}catch(Exception e){
				System.out.println("ENRICHMENT_METHOD not found");
				enrichMentMethod=null;
				}
				// Same per-sample handling as the tumor branch: one design-info entry per
				// sub-sample, and the last sub-sample's settings win.
				for (AbstractSureCallDataFile subFile : (ArrayList<AbstractSureCallDataFile>) (ArrayList) dataFileTrio.getDataList()) {
					File file = new File(subFile.getSampleProperties()
							.get("SAMPLE_FILE").toString());

					if (subFile instanceof AlignedSingleSureCallDataFile) {
						isALIGNED = true;
						if (!addAlignedFiles(file,
								(AlignedSingleSureCallDataFile) subFile, fileList))
							return false;
					} else {
						isALIGNED = false;
						if (!addUnAlignedFile(file,
								(UnAlignedSingleSureCallDataFile) subFile, fileList))
							return false;
					}
					isBam = file.getAbsolutePath()
							.split("\\?")[0]
							.endsWith(".bam");
					if (!isALIGNED) {
						if (!file.exists())
							isBam = false;
					}
					baseQuality = (Object) subFile.getSampleProperties().get(
							"MedianBaseQV");
					designInfoForSamples.add(subFile.getDesignInfo());
					designName = (String) subFile.getDesignInfo().get("DESIGN_NAME");
					platformName = (String) subFile.getSampleProperties().get(
							"SEQ_PLAT_FORM_STRING");
					Object selectedCoverageObj = subFile.getSampleProperties().get(
							"SELECTED_COVERAGE");
					if (selectedCoverageObj != null) {
						coverageFile = (String) selectedCoverageObj;
					}
					sampleNameForPairOrTrio = subFile.getSampleProperties()
							.get("SAMPLE_FILE").toString();
					molecularBarcode = subFile.getSampleProperties().get(
							"MOLECULAR_BARCODE") == null ? "" : (String) subFile
							.getSampleProperties().get("MOLECULAR_BARCODE");
					RemoveXTHS2BarcodeFlag = subFile.getSampleProperties().get("REMOVE_BARCODE_XTHS2_DATA")==null?false:(boolean)subFile.getSampleProperties().get("REMOVE_BARCODE_XTHS2_DATA");
					libraryType = (String) subFile.getSampleProperties().get("LIBRARY_TYPE");
					molecularBarcodeFlag = (String)subFile.getSampleProperties().get("USE_MOLECULAR_BARCODE_DATA");
					if (!isALIGNED) {
						selectedBarcoodeLoc = ((UnAlignedSingleSureCallDataFile) subFile).getSelectedBarCodeLoc();
						designType = (String) ((UnAlignedSingleSureCallDataFile) subFile).getDesignInfo().get("DESIGN_TYPE_KEY");
					}

				}
				analysisMethod = dataFileTrio.getAnalysisMethod();
				analysisMethodName = analysisMethod.getName();
				analysisType = "TRIO_SELECTED";
				SampleWizardDataMapper.getInstance().setCurrentType(
						"TRIO_SELECTED");

			}

			// Each file list is wrapped in its own list
			List orderedFileList = new ArrayList();
			// Each collected file list is wrapped in its own single-element list at the same
			// index; for example [[a],[b,c]] becomes [[[a]],[[b,c]]].
			for (int i = 0; i < fileList.size(); i++) {
				List<File> list = fileList.get(i);
				if (orderedFileList.size() <= i) {
					orderedFileList.add(new ArrayList());
				}
				((List) orderedFileList.get(i)).add(list);
			}
			
			// Precedence is the first sub-sample's value, then the data file's own
			// ENRICHMENT_MRTHOD property, then ""; single and CNV files go straight to the second
			// step.
			enrichMentMethod = (enrichMentMethod !=null)?enrichMentMethod:dataFile.getSampleProperties().get("ENRICHMENT_MRTHOD")!=null?(String) dataFile
					.getSampleProperties().get("ENRICHMENT_MRTHOD"):"";
			// Published JVM-wide as the string "true" or "false" before getPanelForData runs.
			System.setProperty("isUnmachedRefFlow", isUnmachedRefFlow + "");
			// The panel key joins the type and "ReAnalyze", e.g. "TRIO_SELECTED:ReAnalyze"; design
			// and known-variant site are passed as display names looked up for the genome build,
			// and a null or "<NA>" site stays "<NA>".
			AbstractPanel abstractPanel = JobUtil.getPanelForData(analysisType
					+ ":" + "ReAnalyze", orderedFileList, isALIGNED, isBam,
					DesignUtil.getDesignByName(designName, genomeBuild)
					.getDisplayName(), platformName, (kvName != null && !kvName
					.equals("<NA>") ? KnownVariantSite.getSiteByName(kvName,
							genomeBuild).getDisplayName() : "<NA>"), refName,
					analysisMethodName, 0, barcodeSelected, coverageFile,
					enrichMentMethod,isUnmachedRefFlow,molecularBarcode,RemoveXTHS2BarcodeFlag,libraryType,molecularBarcodeFlag);
			String jobStatus = (String) dataFile.getSampleProperties().get(
					"PREVIOUS_JOB_STATUS");
			MostUsedBeans.getIgprFactoryInstance()
					.getGPREntityDao("JobDao");
			String jobidold = (String) dataFile.getSampleProperties().get(
					"OLD_RECORD_JOB_ID");
			((ISureCallDataFile) abstractPanel.getModel().getSureCallDataFile())
					.setAnalysisMethod(analysisMethod);
			Object sampleId = (Object) dataFile.getSampleProperties().get(
					"OLD_RECORD_SAMPLE_ID");
			// data is the new data file owned by the panel; the steps below copy settings from the
			// old dataFile onto it.
			AbstractSureCallDataFile data = abstractPanel.getModel()
					.getSureCallDataFile();
			// Must run after getPanelForData, since it writes into the panel's data and reads the
			// isBam computed above.
			setMedianBaseQV(dataFile, baseQuality, data);

			((ISureCallDataFile) data).setAnalysisMethod(analysisMethod);
			((AbstractSureCallDataFile) data)
					.setReleasedVersion(jobAnalysisVersion);
			// Each sample i takes designInfoForSamples entry i, so the new data list must be no
			// longer than the list of collected design info.
			ArrayList<AbstractSureCallDataFile> samples = (ArrayList<AbstractSureCallDataFile>) (ArrayList) ((ISureCallDataFile) data)
					.getDataList();
			for (int i = 0; i < samples.size(); i++) {
				samples.get(i).setDesignInfo(designInfoForSamples.get(i));
			}
			// Support for unmatched reference
			if (dataFile.getSampleProperties() != null && dataFile.getSampleProperties().get("isUnmachedRefChecked") != null) {
				((AbstractSureCallDataFile) data).getSampleProperties().put("IS_MATCHED_NORMAL",
						dataFile.getSampleProperties().get("IS_MATCHED_NORMAL"));
				((AbstractSureCallDataFile) data).getSampleProperties().put("isUnmachedRefChecked",
						dataFile.getSampleProperties().get("isUnmachedRefChecked"));
			}
			// Support for unmatched reference
			if (dataFile.getSampleProperties().get("isUnmachedRefChecked") != null
					&& (boolean) dataFile.getSampleProperties().get("isUnmachedRefChecked")) {
				((AbstractSureCallDataFile) data).getSampleProperties().put("IS_MATCHED_NORMAL", "false");
			} else {
				((AbstractSureCallDataFile) data).getSampleProperties().put("IS_MATCHED_NORMAL", "true");
			}
			((AbstractSureCallDataFile) data).getSampleProperties().put(
					"OLD_RECORD_JOB_ID", jobidold);
			((AbstractSureCallDataFile) data).getSampleProperties().put(
					"OLD_RECORD_SAMPLE_ID", sampleId);
			((AbstractSureCallDataFile) data)
					.getSampleProperties()
					.put("OLD_RECORD_FOLDER_PATH",
							dataFile.getSampleProperties().get(
									"OLD_RECORD_FOLDER_PATH"));
			((AbstractSureCallDataFile) data).getSampleProperties().put(
					"RefJoBID",
					dataFile.getSampleProperties().get("RefJoBID"));
			((AbstractSureCallDataFile) data).getSampleProperties().put(
					"RefSampleID",
					dataFile.getSampleProperties().get("RefSampleID"));
			// Only AIO, tumor and trio files set this, so single and CNV panels keep the
			// SAMPLE_FILE they were built with.
			if (sampleNameForPairOrTrio != null)
				((AbstractSureCallDataFile) data).getSampleProperties().put(
						"SAMPLE_FILE", sampleNameForPairOrTrio);
			// Records the SELECTED_REFERENCE currently on the new data as OLDER_REFERENCE_SAMPLE.
			String olderReference = (String) ((AbstractSureCallDataFile) data)
					.getSampleProperties().get("SELECTED_REFERENCE");
			((AbstractSureCallDataFile) data).getSampleProperties().put(
					"OLDER_REFERENCE_SAMPLE", olderReference);
			// molecularBarcode is null for AIO and CNV files, so only single, tumor and trio files
			// reach this step. A stored barcode is copied to every sample; an empty one is
			// replaced by a label: no barcode location gives "Do Not Use", design type 1 gives
			// "Use MBC", anything else "XT/XT2/XT HS".
			if (molecularBarcode != null) {
				if (!molecularBarcode.equals("")) {
					for (int i = 0; i < samples.size(); i++) {
						samples.get(i).getSampleProperties()
								.put("MOLECULAR_BARCODE", molecularBarcode);
					}
				} else {
					if (selectedBarcoodeLoc == null) {
						for (int i = 0; i < samples.size(); i++) {
							samples.get(i).getSampleProperties()
									.put("MOLECULAR_BARCODE", "Do Not Use");
						}
					} else if (designType != null && Integer.parseInt(designType) == 1) {
						for (int i = 0; i < samples.size(); i++) {
							samples.get(i).getSampleProperties()
									.put("MOLECULAR_BARCODE", "Use MBC");
						}
					} else {
						for (int i = 0; i < samples.size(); i++) {
							samples.get(i).getSampleProperties()
									.put("MOLECULAR_BARCODE", "XT/XT2/XT HS");
						}
					}
				}
			}
			// Keyed by the old sample id, so two files with the same id keep only the later build.
			genomeBuildMap.put(sampleId, genomeBuild);
			PipelineUtil.SaveandUpdateSamplesequencesinDB(data);
			abstractPanels.add(abstractPanel);
		}
		// analysisType is the last processed file's type; with an empty input list it keeps
		// whatever this instance held before.
		context.put("ANALYSIS_TYPE", analysisType);
		context.put(Keys.MULTIPLE_SAMPLE_LIST, abstractPanels);
		context.put("NEXT_SELECTED_TAB_INDEX", 1);
		context.put("REANALYZE", true);
		context.put("GENOME_BUILD_MAP", genomeBuildMap);
		return true;
	}

	/**
	 * Does nothing when baseQuality is null or prints as empty, so the panel's data keeps its own
	 * values. Otherwise single and CNV files get the properties directly on data, while trio,
	 * tumor and AIO files copy them per sub-sample by index through setRequiredData. That requires
	 * data to be the same container type as dataFile with at least as many sub-samples.
	 */
	private void setMedianBaseQV(AbstractSureCallDataFile dataFile,
			Object baseQuality, AbstractSureCallDataFile data) {
		if ((baseQuality != null) && (!baseQuality.toString().isEmpty())) {
			// The container's BAM flag comes from isBam, that is, from the last sample doJob
			// examined.
			data.getSampleProperties().put("IS_DATA_TYPE_BAM", isBam);
			
			if ((dataFile instanceof AbstractSingleSureCallDataFile)
					|| (dataFile instanceof AlignedCnvSureCallDataFile)
					|| (dataFile instanceof UnAlignedCnvSureCallDataFile)) {
				data.getSampleProperties().put("MedianBaseQV",
						baseQuality.toString());
				data.getSampleProperties().put("PREVIOUS_SAMPLE_NAME",
						dataFile.getSampleProperties().get("sampleName"));
				data.getSampleProperties().put("INPUT_UNALIGNED_FILE_PATH",
						dataFile.getSampleProperties().get("INPUT_UNALIGNED_FILE_PATH"));
				// The barcode location is copied only when both the old and the new file are
				// unaligned single files.
				if(dataFile instanceof UnAlignedSingleSureCallDataFile && data instanceof UnAlignedSingleSureCallDataFile ) {
						((UnAlignedSingleSureCallDataFile)data).setSelectedBarCodeLoc(((UnAlignedSingleSureCallDataFile)dataFile).getSelectedBarCodeLoc());
				}
			} else if (dataFile instanceof TrioSureCallDataFile) {
				// The cast assumes getPanelForData returned a trio file for a trio input; the
				// tumor and AIO branches below assume the same.
				TrioSureCallDataFile trioData = (TrioSureCallDataFile) data;
				TrioSureCallDataFile dataFile2 = (TrioSureCallDataFile) dataFile;
				for (int i = 0; i < ((TrioSureCallDataFile) dataFile2).getDataList()
						.size(); i++) {
					setRequiredData(baseQuality, (AbstractSureCallDataFile) trioData.getDataList().get(i),
							(AbstractSureCallDataFile) dataFile2.getDataList().get(i));
				}
			} else if (dataFile instanceof TumorSureCallDataFile) {
				TumorSureCallDataFile tumorData = (TumorSureCallDataFile) data;
				TumorSureCallDataFile dataFile2 = (TumorSureCallDataFile) dataFile;
				for (int i = 0; i < ((TumorSureCallDataFile) dataFile2)
						.getDataList().size(); i++) {
					setRequiredData(baseQuality, (AbstractSureCallDataFile) tumorData.getDataList().get(i),
							(AbstractSureCallDataFile) dataFile2.getDataList().get(i));
				}
			} else if (dataFile instanceof AIOSureCallDataFile) {
				AIOSureCallDataFile aioData = (AIOSureCallDataFile) data;
				AIOSureCallDataFile dataFile2 = (AIOSureCallDataFile) dataFile;
				for (int i = 0; i < ((AIOSureCallDataFile) dataFile2).getDataList()
						.size(); i++) {
					setRequiredData(baseQuality, (AbstractSureCallDataFile) aioData.getDataList().get(i),
							(AbstractSureCallDataFile) dataFile2.getDataList().get(i));
				}
			}
		}
	}

	/**
	 * Copies one sub-sample's settings onto its counterpart: the shared MedianBaseQV plus that
	 * sub-sample's previous name, unaligned input path and IS_DATA_TYPE_BAM. Per-sample BAM flags
	 * therefore come from the old record rather than from isBam; baseQuality is non-null because
	 * the caller checked it.
	 */
	private void setRequiredData(Object baseQuality,
			AbstractSureCallDataFile data,
			AbstractSureCallDataFile dataFile2) {
		data.getSampleProperties().put("MedianBaseQV",
				baseQuality.toString());
		data.getSampleProperties().put("PREVIOUS_SAMPLE_NAME",
				dataFile2.getSampleProperties().get("sampleName"));
		data.getSampleProperties().put("INPUT_UNALIGNED_FILE_PATH", dataFile2
				.getSampleProperties().get("INPUT_UNALIGNED_FILE_PATH"));
		data.getSampleProperties().put("IS_DATA_TYPE_BAM", dataFile2
				.getSampleProperties().get("IS_DATA_TYPE_BAM"));
		if( dataFile2 instanceof UnAlignedSingleSureCallDataFile && data instanceof UnAlignedSingleSureCallDataFile  ) {
	         ((UnAlignedSingleSureCallDataFile)data).setSelectedBarCodeLoc(((UnAlignedSingleSureCallDataFile)dataFile2).getSelectedBarCodeLoc());
		}
		
		}

	/**
	 * Appends one single-element list: the stored path if it exists, otherwise the BAM file name
	 * from the sample info. When neither exists it shows message 151438 with the missing path and
	 * returns false, leaving list unchanged.
	 */
	private boolean addAlignedFiles(File file,
			AlignedSingleSureCallDataFile dataFile, List<List<File>> list) {
		if (file.exists()) {
			 list.add((List<File>) Arrays.asList(new DataFile[]{new DataFile(file.getAbsolutePath())}));
		} else {
			
			File bamFile = new File(dataFile.getSampleInfo().getbamFileName());
			if (!bamFile.exists()) {
				JOptionPane.showMessageDialog(null, Messages.applyPattern(
						151438,
						new Object[] { bamFile.getPath() }));
				return false;
			}
			 list.add((List<File>) Arrays.asList(new DataFile[]{new DataFile(bamFile.getAbsolutePath())}));
		}

		return true;

	}

	/**
	 * Appends the sample's read files as one list per group, plus a barcode group when a barcode
	 * location is set. On a missing file a dialog shows its path and false is returned; groups
	 * appended before that stay in list.
	 */
	private boolean addUnAlignedFile(File file,
			UnAlignedSingleSureCallDataFile dataFile, List<List<File>> list) {
		List<File> unalignedFiles = new ArrayList<File>();
		// start marks where this sample's groups begin so the barcode group can be placed relative
		// to them.
		int start = list.size();
		barcodeSelected = false;
		// An existing stored file becomes the only group, and INPUT_UNALIGNED_FILE_PATH and
		// barcode handling are skipped.
		if (file.exists()) {
			unalignedFiles.add(file);
			list.add(unalignedFiles);
		} else {
			// '|' separates groups and ',' separates files within a group; for example "a1,a2|b1"
			// gives [[a1,a2],[b1]].
			String[] unAlignedFilePaths = dataFile.getSampleProperties()
					.get("INPUT_UNALIGNED_FILE_PATH").toString()
					.split("\\|");
			for (String pathlist : unAlignedFilePaths) {
				String[] files = pathlist.split(",");

				List<File> list1 = new ArrayList<File>();
				for (int j = 0; j < files.length; j++) {
					File fileTmp = new File(files[j]);

					if (!fileTmp.exists()) {
						JOptionPane.showMessageDialog(null, Messages
								.applyPattern(
										151438,
										new Object[] { fileTmp.getPath() }));
						return false;
					}
					list1.add(fileTmp);
				}
				list.add(list1);
			}
			String selectedBarCodeLoc = dataFile.getSelectedBarCodeLoc();
			// A null or blank location means no barcode group and barcodeSelected stays false.
			if (!(selectedBarCodeLoc == null || selectedBarCodeLoc.trim()
					.isEmpty())) {
				String[] files = selectedBarCodeLoc.split(",");
				List<File> list1 = new ArrayList<File>();
				for (int j = 0; j < files.length; j++) {
					File fileTmp = new File(files[j]);

					if (!fileTmp.exists()) {
						JOptionPane.showMessageDialog(null, Messages
								.applyPattern(
										151438,
										new Object[] { fileTmp.getPath() }));
						return false;
					}
					list1.add(fileTmp);
				}
				barcodeSelected = true;
				//add empty to add barcode on 3rd
				if (list.size() == start + 1) {
					list.add(new ArrayList<File>());
				}
				// The barcode group always goes to index start+2. With one read group an empty
				// list fills start+1, e.g. start 0 and "r1" gives [[r1],[],[bc]]. With two groups
				// it follows them, [[r1],[r2],[bc]]. With three or more it is inserted before the
				// third group.
				list.add(start + 2, list1);
			}
		}
		return true;
	}
}

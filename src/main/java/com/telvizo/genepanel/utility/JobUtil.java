/*
 * Static helpers for job setup in the gene panel wizard. One method rebuilds a job's arguments
 * from its folder, trying SureCallJobArgs.json first, then the job context properties plus
 * database lookups, then jobInput.json. The getPanelForData overloads all end in one method that
 * fills the chosen workflow panel's sample data files from the user's file groups and options, and
 * it sets the static ReAnalyzeWorker.ReAnalyzeFlag that other code reads. For Ion Torrent input,
 * the BAM read-group headers are checked for key sequence and flow order. The rest are small DAO
 * wrappers and a shared static list of analysis combo editors.
 */
package com.telvizo.genepanel.utility;

import com.telvizo.framework.main.MainApp;
import com.telvizo.framework.worker.ReAnalyzeWorker;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.ui.dialog.DataFile;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.ui.util.WorkflowInfoUtil;
import com.telvizo.genepanel.ui.wfpanel.AbstractPanel;
import com.telvizo.genepanel.ui.wfpanel.SingleSamplePanel;
import com.telvizo.genepanel.ui.wfpanel.WizardPanelColumn;
import com.telvizo.genepanel.ui.wfpanel.component.WizardAnalysisPanel;
import com.telvizo.genepanel.ui.wfpanel.editor.AnalysisComboEditor;
import com.telvizo.genepanel.ui.wfpanel.editor.DefaultComboBoxEditor;
import com.telvizo.genepanel.ui.wfpanel.tablemodel.SingleSampleTableModel;
import com.telvizo.genepanel.ui.wfpanel.tablemodel.TrioSampleTableModel;
import com.telvizo.genepanel.ui.wfpanel.tablemodel.TumorNormalSampleTableModel;
import com.telvizo.genepanel.ui.wfpanel.tablemodel.WizardTableModel;
import com.telvizo.genepanel.ui.wfpanel.utility.WorkflowInformation;
import com.telvizo.mutation.application.SureCallJobArguements;
import com.telvizo.utils.DesignUtil;

import htsjdk.samtools.SAMReadGroupRecord;
import htsjdk.samtools.ValidationStringency;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class JobUtil {

	/**
	 * Shared across all callers for the life of the class; addToAnalysisMethodEditorList appends
	 * to it and getAnalysisMethodEditors returns this same list, not a copy.
	 */
	private static List<AnalysisComboEditor> analysisMethodEditors = new ArrayList<AnalysisComboEditor>();

	/**
	 * Keeps the design of the sample (display name "name(build)") in its design info, as the job's re-analysis, its
	 * QC metrics and its reading back from the job folder look it up.
	 */
	private static void setDesignInfo(AbstractSureCallDataFile dataFile, String selectedDesign) {
		// The display name is split into its first and second parts (name and build) to find the
		// design; a null selection, or a name with no matching design, leaves the design info map
		// unchanged.
		GPRDesign design = selectedDesign == null ? null
				: DesignUtil.getDesignByName(GenomeBuildUtil.getSplittedEntityName(selectedDesign)[0],
						GenomeBuildUtil.getSplittedEntityName(selectedDesign)[1]);
		if (design != null) {
			dataFile.getDesignInfo().put("DESIGN_NAME", design.getDesignName());
			dataFile.getDesignInfo().put("GENOME_BUILD", design.getGenomeBuild());
			dataFile.getDesignInfo().put("DESIGN_ID_KEY", design.getDesignID());
			dataFile.getDesignInfo().put("DESIGN_TYPE_KEY", String.valueOf(design.getDesignType()));
		}
	}

	/**
	 * Returns null when a chosen JSON source cannot be read; read errors are printed, not
	 * rethrown. The DESIGN_ID backfill applies only to the SureCallJobArgs.json source.
	 */
	public static JobArguments getSureCallDataFileFromJobFolder(final String jobPath) throws SCDataNotAccessibleException {
		JobArguments jobArgumnet = null;
		// Checks the job folder before any file is opened; the method declares
		// SCDataNotAccessibleException for this check.
		GenePanelUtility.checkForSCFileNotFoundException(new File(jobPath), "");
		String sureCallDataPath = new File(jobPath, "SureCallJobArgs.json").getAbsolutePath();
		if(!new File(sureCallDataPath).exists()){
			// Fallback when SureCallJobArgs.json is absent: non-empty job context properties are
			// turned into job arguments. The analysis method is then filled in from the database.
			Properties props = WorkflowInfoUtil.getJobContextProperties(jobPath);
			if(props != null && !props.isEmpty()){
				jobArgumnet = WorkflowInfoUtil.createJobArgumentsFromJobContext(props, null);
				IGPRFactory factory = MostUsedBeans.getIgprFactoryInstance();
				// The analysis method name is read from JobDao by job ID. The full AnalysisMethod
				// entity is then loaded by that name and attached to the sample data file.
				String analysisMthodName = (String) factory.getGPREntityDao("JobDao").getEntityData(jobArgumnet.getJobID(), "GET_ANALYSIS_METHOD_FOR_JOB", null);
				IGPREntityDao analysisMethodDao = factory.getGPREntityDao("AnalysisMethodDao");
				 Map<String, Object> conditions = new HashMap<String, Object>(1);
				 conditions.put("ANALYSIS_METHOD_OF_NAME", analysisMthodName);
				 AnalysisMethod method = (AnalysisMethod)analysisMethodDao.getAllEntitiesColumnData("ANALYSIS_METHOD_OF_NAME", conditions);
				 jobArgumnet.getSureCallDataFile().setAnalysisMethod(method);
				return jobArgumnet;
			}
			else{
				boolean createJobArguments = true;
				if(createJobArguments) {
					// Last fallback when the context properties are null or empty: jobInput.json
					// is read as a plain JobArguments, not wrapped in SureCallJobArguements.
					File jobArgFile = new File(jobPath, "jobInput.json");
					String jobArgPath = jobArgFile.getAbsolutePath();
					GenePanelUtility.checkForSCFileNotFoundException(jobArgFile, "");
					try(InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(jobArgPath), "UTF-8")) {
						Map<Class<?>, Object> classAdapters = new HashMap<Class<?>, Object>();
						// The adapter is registered for the abstract data-file type so the JSON
						// reader has a way to build that field of the arguments.
						classAdapters.put(AbstractSureCallDataFile.class, new AbstractSureCallDataFileAdapter());
						 jobArgumnet =  PipelineUtil.createObjectFromJSON(inputStreamReader, classAdapters, JobArguments.class);
						 return jobArgumnet;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Reached only after an I/O error was printed; callers must handle a null
					// result.
					return null;
				}
			}
		}
		// Primary source: the file holds a SureCallJobArguements wrapper, and the JobArguments
		// inside it are returned.
		try(InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(sureCallDataPath), "UTF-8")) {
			Map<Class<?>, Object> classAdapters = new HashMap<Class<?>, Object>();
			classAdapters.put(AbstractSureCallDataFile.class, new AbstractSureCallDataFileAdapter());
			 SureCallJobArguements jobArgs =  PipelineUtil.createObjectFromJSON(inputStreamReader, classAdapters, SureCallJobArguements.class);
			 jobArgumnet = jobArgs.getJobArguements();
			 AbstractSureCallDataFile dataFile = null;
			try {

				// The DESIGN_ID backfill is limited to single-sample and AIO data files; any other
				// data file type is returned unchanged.
				if (jobArgumnet.getSureCallDataFile() instanceof AbstractSingleSureCallDataFile) {
					dataFile = (AbstractSingleSureCallDataFile) jobArgumnet.getSureCallDataFile();
				} else if (jobArgumnet.getSureCallDataFile() instanceof AIOSureCallDataFile) {
					dataFile = (AIOSureCallDataFile) jobArgumnet.getSureCallDataFile();
				}

				// When DESIGN_ID is missing or empty, the design is loaded by the DESIGN_ID_KEY
				// that setDesignInfo stores, and its DESIGN_ID attribute is copied in. Any
				// exception in this step, such as a missing key, is printed and the arguments are
				// still returned.
				if (dataFile != null && (dataFile.getDesignInfo().get("DESIGN_ID") == null ||
						dataFile.getDesignInfo().get("DESIGN_ID").toString().isEmpty())) {
					GPRDesign design = (GPRDesign) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("DesignDao").getEntityByID(
							dataFile.getDesignInfo().get("DESIGN_ID_KEY").toString());

					String designID = design.getEntityAttributes().get("DESIGN_ID").toString();

					dataFile.getDesignInfo().put("DESIGN_ID", designID);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return jobArgumnet;

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Delegates through the aio overload with aio false. That overload then passes null and false
	 * for the molecular barcode, XTHS2, library type and molecular-barcode-data options.
	 */
	public static AbstractPanel getPanelForData(String analysisMethodSelected, List<List<List<File>>> files,
			boolean dataTypeAligned, boolean isBarCodeSelected, String selectedDesign, String seqPlatform,
			String selectedKnownVariantSite, String selectedReference, String selectedAnalysisMethod, int selectedType,
			boolean isMolecularBarcode,String selectedCoverage, String molecularBarcodeMethod,boolean isMatchedNormal) {
		return getPanelForData(analysisMethodSelected, files, dataTypeAligned, isBarCodeSelected, selectedDesign, seqPlatform,
				selectedKnownVariantSite, selectedReference, selectedAnalysisMethod, selectedType, isMolecularBarcode,
				selectedCoverage,molecularBarcodeMethod,isMatchedNormal,false);
	}

	/**
	 * Files are taken from files in order for each sample in the panel's data list: first the
	 * sample's group, then, when barcodes are not selected, its barcode group, then its molecular
	 * barcode group if isMolecularBarcode is set. selectedType picks the entry within each group.
	 */
	public static AbstractPanel getPanelForData(String analysisMethodSelected, List<List<List<File>>> files,
												boolean dataTypeAligned, boolean isBarCodeSelected, String selectedDesign, String seqPlatform,
												String selectedKnownVariantSite, String selectedReference, String selectedAnalysisMethod, int selectedType,
												boolean isMolecularBarcode,String selectedCoverage, String molecularBarcodeMethod,boolean isMatchedNormal,boolean aio,
												String molecularBarcodeSelected,boolean removeXths2Barcode,String librarayType,String useMolecularBarcodeData) {

		// a suffix after ':' marks a re-analysis
		String[] splittedAnalysisMethodSel = analysisMethodSelected.split(":");
		// For example, "TUMOR_SELECTED:x" becomes "TUMOR_SELECTED" and sets the flag to true,
		// while plain "TUMOR_SELECTED" clears it.
		analysisMethodSelected = splittedAnalysisMethodSel[0];
		if(splittedAnalysisMethodSel.length==1) {
			// The flag is static, so it keeps this value for any other code that reads it until
			// the next call.
			ReAnalyzeWorker.ReAnalyzeFlag = false;
		}else {
			ReAnalyzeWorker.ReAnalyzeFlag = true;
		}
		// The part before ':' is used as a Spring bean name. The panel's table model owns the data
		// file whose children are filled below.
		AbstractPanel panel = (AbstractPanel) MainApp.getSpringAppContext().getBean(analysisMethodSelected);
		WizardTableModel wtm = panel.getModel();
		AbstractSureCallDataFile dataFile = wtm.getSureCallDataFile();
		// Cast to ArrayList because, for multi-sample workflows, children are later replaced in
		// place by position with dataList.set.
		ArrayList<AbstractSureCallDataFile> dataList = (ArrayList<AbstractSureCallDataFile>) dataFile.getDataList();
		List<List<File>> temp = null;
		WizardAnalysisPanel analysisPanel = panel.getAnalysisPanel();
		JComboBox combo = null;
		String selFileAbsPath = "";
		String jobId = null;
		String sampleId = null;
		// The analysis panel's second child is used as the analysis combo; setAnalysisMethod later
		// sets its selected item.
		if(analysisPanel !=null && analysisPanel.getComponentCount()>=2 ){
			Object obj = analysisPanel.getComponent(1);
			 combo = (JComboBox)obj;
		}
		// For single-sample panels, the editors of the columns whose headers match the two
		// localized message keys receive the chosen analysis method and molecular barcode.
		if(panel instanceof SingleSamplePanel) {
			for(WizardPanelColumn wpc : ((SingleSamplePanel) panel).getColumns()) {
				if (wpc.getName().equalsIgnoreCase(Messages.getMessage(150841))) {
				if(wpc.getEditor() instanceof DefaultComboBoxEditor) {
						((DefaultComboBoxEditor)wpc.getEditor()).setAnalysisMethodSelected(selectedAnalysisMethod);
					}
				}else if (wpc.getName().equalsIgnoreCase(Messages.getMessage(152741))) {
				if(wpc.getEditor() instanceof DefaultComboBoxEditor) {
					if(molecularBarcodeSelected !=null)
						((DefaultComboBoxEditor)wpc.getEditor()).setMolecularBarcodeSelected(molecularBarcodeSelected);
					}
				}
			}
		}
		if(analysisMethodSelected.equalsIgnoreCase("AIO_ANALYSIS_SELECTED")) {
			dataFile.setProperty("IS_MATCHED_NORMAL",String.valueOf(!isMatchedNormal));
		}
			// The parent data file gets the design here; each child gets the same design again
			// inside the loop.
			dataFile.setProperty("DESIGN_NAME", selectedDesign);
			setDesignInfo(dataFile, selectedDesign);
		int cnt = 0;
		int i=0;
		// For example, a trio re-analysis with three groups [C, M, F] becomes [C, E, M, F] after
		// add(1), [C, E, M, E, F] after add(3) and [C, E, M, E, F, E] after add(5). Each sample
		// group is then followed by its empty barcode group, as the loop expects.
		if(!isBarCodeSelected) {
			// on re-analysis the barcode entries are missing, insert empty placeholders
			if(analysisMethodSelected.equalsIgnoreCase("TUMOR_SELECTED") && ReAnalyzeWorker.ReAnalyzeFlag && files.size()==2) {
				files.add(1, new ArrayList());
			}
			if(analysisMethodSelected.equalsIgnoreCase("TRIO_SELECTED") && ReAnalyzeWorker.ReAnalyzeFlag && files.size()==3) {
				files.add(1, new ArrayList());
				files.add(3, new ArrayList());
				files.add(5, new ArrayList());
			}
			if(analysisMethodSelected.equalsIgnoreCase("AIO_ANALYSIS_SELECTED") && ReAnalyzeWorker.ReAnalyzeFlag && files.size()==2) {
				files.add(1, new ArrayList());
			}
		}
		// i moves through files (one step for the sample group, more for barcode groups), while
		// cnt counts samples and selects each sample's role.
		for (AbstractSureCallDataFile singleSureCallDataFile : dataList) {
			temp = files.get(i++);
			List<File> sampleFiles = null;
			List<List<File>> tempBarCodeFiles = null;
			// Reset for each sample so that paths do not carry over from the previous sample.
			selFileAbsPath = "";
			// A group entry is either a single File, which may be a DataFile backed by references,
			// or a List of files.
			if (temp.get(selectedType) instanceof File) {
				selFileAbsPath = ((File) temp.get(selectedType)).getAbsolutePath();

				// For a reference-backed file, the input path comes from the reference. Its sample
				// and job IDs are kept, so the last such sample processed supplies RefJoBID and
				// RefSampleID after the loop.
				if (temp.get(selectedType) instanceof DataFile && ((DataFile) temp.get(selectedType)).getReference() != null) {
					 selFileAbsPath = ((DataFile) temp.get(selectedType)).getReference().getInputPathForReference();
					 sampleId = ReferenceUtil.getSampleIdFromReference(
							(((DataFile) temp.get(selectedType)).getReference()));
					 jobId = ((DataFile) temp.get(selectedType)).getReference().getReference_job_id();
				} else if (temp.get(selectedType) instanceof DataFile && ((DataFile) temp.get(selectedType)).getTagReferences() != null) {
					String listOfPaths = "";
					List<ReferenceFile> referenceList = ((DataFile)temp.get(selectedType)).getTagReferences();
					 jobId = ((ReferenceFile)referenceList.get(0)).getReference_job_id();
					 sampleId = ReferenceUtil.getSampleIdFromReference(referenceList.get(0));
					for (ReferenceFile referenceFile : referenceList) {
						 listOfPaths = listOfPaths.trim() + referenceFile.getInputPathForReference() + ",";
					}
					// For example, "a,b," becomes "a,b" once the trailing comma is cut.
					selFileAbsPath = listOfPaths.substring(0, listOfPaths.lastIndexOf(","));
				}

			} else {
				sampleFiles = (List<File>) temp.get(selectedType);
			}

			if (sampleFiles != null) {
				for (File file : sampleFiles) {
					selFileAbsPath = selFileAbsPath.trim() + file.getAbsolutePath() + ",";
				}

				// For example, files /d/r1.fq and /d/r2.fq give "/d/r1.fq,/d/r2.fq". The trailing
				// comma is cut at its last index.
				selFileAbsPath = selFileAbsPath.substring(0, selFileAbsPath.lastIndexOf(","));
			}

			List<File> barCodeList = null;
			// These parameters are overwritten, not local copies, so once AIO reaches i == 4 or a
			// matched-normal re-analysis meets a REFERENCE sample, every later sample in the loop
			// is also treated as aligned with barcodes selected.
			if((aio && i==4 ) ||( ReAnalyzeWorker.ReAnalyzeFlag && isMatchedNormal && singleSureCallDataFile.getSampleProperties().get("SAMPLE_TYPE") !=null && singleSureCallDataFile.getSampleProperties().get("SAMPLE_TYPE").toString().equalsIgnoreCase("REFERENCE"))) {
				isBarCodeSelected = true;
				dataTypeAligned = true;
			}
			
			// For AIO with a matched normal, the gender comes from the reference behind the first
			// entry of files[1]. It is stored as REFERENCE_GENDER on sample 0 and as GENDER on
			// sample 1.
			if(analysisMethodSelected.equalsIgnoreCase("AIO_ANALYSIS_SELECTED") && isMatchedNormal) {
				if(files.get(1).get(0) instanceof DataFile && ((DataFile) files.get(1).get(0)).getReference() != null) {
						String gender = (String)((DataFile) files.get(1).get(0)).getReference().getEntityAttributes().get("SELECTED_GENDER");
						if(gender !=null) {
							if(cnt==1) {
								singleSureCallDataFile.setProperty("GENDER",gender);
							}
							if(cnt==0) {
								singleSureCallDataFile.setProperty("REFERENCE_GENDER",gender);
							}
						}
						
				}
			}
			// For unaligned data, the sample is swapped for an unaligned data file bean: the CNV
			// bean for CNV analysis, otherwise the single-sample bean.
			if (!dataTypeAligned) {
				// The index is found before the swap, because the replacement object is not yet in
				// the mapper's list.
				int index = wtm.getWizardMapper().getList().indexOf(singleSureCallDataFile);
				if (analysisMethodSelected.equalsIgnoreCase("CNV_ANALYSIS_SELECTED")) {
					singleSureCallDataFile = (AbstractSingleSureCallDataFile) MainApp.getSpringAppContext()
							.getBean("unAlignedCnvSureCallDataFile");
				} else {
					singleSureCallDataFile = (AbstractSingleSureCallDataFile) MainApp.getSpringAppContext()
							.getBean("unAlignedSingleSureCallDataFile");
				}
				String sampleFileName = "";
				// The sample name is the path of the group's first entry, or of the first file
				// when that entry is a list.
				if (temp.get(0) instanceof List) {
					List<File> filesTemp = (List<File>) temp.get(0);
					sampleFileName = filesTemp.get(0).getAbsolutePath();
				} else {
					File filesTemp = (File) temp.get(0);
					sampleFileName = filesTemp.getAbsolutePath();
				}


				// Paths longer than 300 characters are cut to their first 300 characters.
				if (sampleFileName.length() > 300) {
					sampleFileName = sampleFileName.substring(0,300);
				}

				((UnAlignedSingleSureCallDataFile) singleSureCallDataFile).setSampleFileName(sampleFileName);
				((UnAlignedSingleSureCallDataFile) singleSureCallDataFile).setProperty("sampleName", sampleFileName);
				((UnAlignedSingleSureCallDataFile) singleSureCallDataFile).getSampleProperties().put("ENRICHMENT_MRTHOD", molecularBarcodeMethod);
				// IS_MULTI_FASTQ is true only when the sample group held a list of more than one
				// file.
				if (sampleFiles != null && sampleFiles.size() > 1) {
					((UnAlignedSingleSureCallDataFile) singleSureCallDataFile).getSampleProperties().put("IS_MULTI_FASTQ", true);
				} else {
					((UnAlignedSingleSureCallDataFile) singleSureCallDataFile).getSampleProperties().put("IS_MULTI_FASTQ", false);
				}
				// Single and CNV workflows replace the model's own data file. dataFile is then
				// re-read so that setAnalysisMethod writes to the new object. Other workflows
				// replace only the child at position cnt.
				if (analysisMethodSelected.equalsIgnoreCase("SINGLE_ANALYSIS_SELECTED") ||
						analysisMethodSelected.equalsIgnoreCase("CNV_ANALYSIS_SELECTED")) {
					wtm.getWizardMapper().getList().set(index, singleSureCallDataFile);
					wtm.setSureCallDataFile(singleSureCallDataFile);
					dataFile = wtm.getSureCallDataFile();
				} else {
					dataList.set(cnt, singleSureCallDataFile);
				}

				// Roles by position: sample 0 is "Sample" (or "Child" for trio), sample 1 is
				// "Reference" (or "Mother" with her gender for trio), and sample 2 is "Father"
				// with his gender.
				if (cnt == 0) {
					if (analysisMethodSelected.equalsIgnoreCase("CNV_ANALYSIS_SELECTED")) {
						singleSureCallDataFile.setProperty("SAMPLE_TYPE", "Sample");
					} else if (analysisMethodSelected.equalsIgnoreCase("TUMOR_SELECTED")) {
						singleSureCallDataFile.setProperty("SAMPLE_TYPE", "Sample");
					} else if (analysisMethodSelected.equalsIgnoreCase("AIO_ANALYSIS_SELECTED")) {
						singleSureCallDataFile.setProperty("SAMPLE_TYPE", "Sample");
					} else if (analysisMethodSelected.equalsIgnoreCase("TRIO_SELECTED")) {
						singleSureCallDataFile.setProperty("SAMPLE_TYPE", "Child");
					}
				} else if (cnt == 1) {
					if (analysisMethodSelected.equalsIgnoreCase("TUMOR_SELECTED")) {
						singleSureCallDataFile.setProperty("SAMPLE_TYPE", "Reference");
					} else if (analysisMethodSelected.equalsIgnoreCase("AIO_ANALYSIS_SELECTED")) {
						singleSureCallDataFile.setProperty("SAMPLE_TYPE", "Reference");
					} else if (analysisMethodSelected.equalsIgnoreCase("TRIO_SELECTED")) {
						singleSureCallDataFile.setProperty("SAMPLE_TYPE", "Mother");
						singleSureCallDataFile.setProperty("GENDER", Messages.getMessage(151237));
					}
				} else if(cnt ==2){
					singleSureCallDataFile.setProperty("SAMPLE_TYPE", "Father");
					singleSureCallDataFile.setProperty("GENDER", Messages.getMessage(151238));
				}

			}

			// When the barcode group or the molecular group index runs past the end of files, the
			// exception leaves an empty barcode list. For AIO without molecular barcodes and
			// without re-analysis, one extra slot is skipped.
			if (!isBarCodeSelected) {

				List<List<File>> barCodeFiles;
				try {
					barCodeFiles = files.get(i++);
					if (isMolecularBarcode) {
						tempBarCodeFiles = files.get(i++);
					}else {
						if(analysisMethodSelected.equals("AIO_ANALYSIS_SELECTED") && !ReAnalyzeWorker.ReAnalyzeFlag) {
							i++;
						}
					}

				} catch (Exception e) {
					barCodeFiles = new ArrayList<List<File>>();
				}

				// A single File entry fails the cast to List and is wrapped in a one-element list,
				// unless its path is blank, in which case no barcode list is used.
				if (barCodeFiles.size() > selectedType) {
					try {
						barCodeList = barCodeFiles.get(selectedType);
					} catch (ClassCastException e) {
						if(barCodeFiles.get(selectedType) instanceof File && !((DataFile)barCodeFiles.get(selectedType)).getPath().trim().isEmpty()){
							barCodeList = new ArrayList<>();
							barCodeList.add((File)barCodeFiles.get(selectedType));
						}else{
							barCodeList = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
						barCodeList = null;
					}
				}

				// Only molecular barcode files that exist are kept, joined with commas. The result
				// is null when none exist or when no molecular group applies, and it is stored on
				// the unaligned sample.
				String bamPath = "";

				if	(isMolecularBarcode && tempBarCodeFiles != null && tempBarCodeFiles.size() > 0 && selectedType < tempBarCodeFiles.size()) {

					if (tempBarCodeFiles.get(selectedType) instanceof List) {

						List<File> bamFiles = (List<File>) tempBarCodeFiles.get(selectedType);
						for (File fileBam : bamFiles) {
							if (fileBam.equals(" ") || !(fileBam.exists()))
								continue;
							bamPath += fileBam.getAbsolutePath() + ",";
						}
						bamPath = bamPath.isEmpty() ? null : bamPath.substring(0, bamPath.lastIndexOf(","));

					} else if (tempBarCodeFiles.get(selectedType) instanceof File) {

						if (!((File) tempBarCodeFiles.get(selectedType)).exists()) {
							bamPath = null;
						}else{
							bamPath = ((File) tempBarCodeFiles.get(selectedType)).getAbsolutePath();
						}
					}
				}else{
				  bamPath = null;
				}

				((UnAlignedSingleSureCallDataFile) singleSureCallDataFile).setSelectedBarCodeLoc(bamPath);
			}

			String barCodeFileLoc = "";
			boolean isBarcodeProvided = false;
			// Null entries and entries named " " are skipped. isBarcodeProvided becomes true only
			// if at least one barcode file is kept.
			if (barCodeList != null && barCodeList.size() > 0) {
				for (File file : barCodeList) {
					if (file == null || file.getName().equals(" ")) {
						continue;
					}
					isBarcodeProvided = true;
					barCodeFileLoc = barCodeFileLoc.trim() + file.getAbsolutePath() + ",";

				}
				if (!barCodeFileLoc.trim().isEmpty())
					barCodeFileLoc = barCodeFileLoc.substring(0, barCodeFileLoc.lastIndexOf(","));
			}
			// Per-sample options are copied onto every child, so each sample carries the design,
			// platform and library settings on its own.
			singleSureCallDataFile.setProperty("DESIGN_NAME", selectedDesign);
			setDesignInfo(singleSureCallDataFile, selectedDesign);
			if (molecularBarcodeSelected != null)
				singleSureCallDataFile.setProperty("MOLECULAR_BARCODE", molecularBarcodeSelected);
			singleSureCallDataFile.getSampleProperties().put("REMOVE_BARCODE_XTHS2_DATA",removeXths2Barcode);
			if(useMolecularBarcodeData != null) {
				singleSureCallDataFile.setProperty("USE_MOLECULAR_BARCODE_DATA",useMolecularBarcodeData);
			}
			if(librarayType !=null){
				singleSureCallDataFile.setProperty("LIBRARY_TYPE",librarayType);
			}
			singleSureCallDataFile.setProperty("SEQ_PLAT_FORM_STRING", seqPlatform);

			if (dataTypeAligned)
				singleSureCallDataFile.getSampleProperties().put("DATA_TYPES", "ALIGNED");
			else
				singleSureCallDataFile.getSampleProperties().put("DATA_TYPES", "UNALIGNED");

			// For single and CNV analysis, a null known-variant site is stored as "<NA>". A real
			// selection is split into its two name parts to find the site file location.
			if (analysisMethodSelected.equalsIgnoreCase("SINGLE_ANALYSIS_SELECTED") ||
					analysisMethodSelected.equalsIgnoreCase("CNV_ANALYSIS_SELECTED")) {

				String resultVariantSiteLoc = "";
				resultVariantSiteLoc = selectedKnownVariantSite;
				singleSureCallDataFile.setProperty("SELECTED_VARIANT_SITE", ((resultVariantSiteLoc == null) ? "<NA>" : resultVariantSiteLoc));
				if(resultVariantSiteLoc != null && !resultVariantSiteLoc.equalsIgnoreCase("<NA>") && !resultVariantSiteLoc.equalsIgnoreCase("<<NA>>")){
					String[] arrayEntity = GenomeBuildUtil.getSplittedEntityName(resultVariantSiteLoc);
					String varientSiteLocation = PipelineUtil.getSiteFileLocation(arrayEntity[0],arrayEntity[1]);
					singleSureCallDataFile.setProperty("SELECTED_VARIANT_SITE_LOC", varientSiteLocation);

				}else{
					singleSureCallDataFile.setProperty("SELECTED_VARIANT_SITE_LOC", "<NA>");

				}
				singleSureCallDataFile.setProperty("SELECTED_VARIANT_RESULT_VCF_FILE_KEY","KnownVariantsResult");
			}
			// AIO samples get a fixed "Unknown" data type and an input DNA amount of "50.0"; the
			// AIO flag is added only when aio is true.
			if (analysisMethodSelected.equalsIgnoreCase("AIO_ANALYSIS_SELECTED")) {
				singleSureCallDataFile.setProperty("SAMPLE_DATA_TYPE", "Unknown");
				singleSureCallDataFile.setProperty("INPUT_DNA_AMOUNT", "50.0");
				if (aio) {
					singleSureCallDataFile.getSampleProperties().put("AIO", "true");

				} 

			}
			if (analysisMethodSelected.equalsIgnoreCase("CNV_ANALYSIS_SELECTED")) {
				singleSureCallDataFile.setProperty("SELECTED_REFERENCE", selectedReference);
				WorkflowInformation.setSelectedReferenceDetails(selectedReference,singleSureCallDataFile);
			}
			// The coverage file is found as a track file first. If none is found, the code looks
			// for a file named after the selection in the design's saved folder, and the path
			// stays null if neither exists. No selection, "<NA>" or "<<NA>>" stores "<NA>".
			if(selectedCoverage !=null && !selectedCoverage.equalsIgnoreCase("<NA>") && !selectedCoverage.equalsIgnoreCase("<<NA>>")){
				String[] arrayEntity = GenomeBuildUtil.getSplittedEntityName(selectedCoverage);
				String coverageFile = PipelineUtil.getTrackFileLocation(arrayEntity[0],arrayEntity[1]);
				if(coverageFile == null){
					String[] arrayEntityDesign = GenomeBuildUtil.getSplittedEntityName(selectedDesign);
					GPRDesign design = DesignUtil.getDesignByName(arrayEntityDesign[0],arrayEntityDesign[1]);
					File coveerageInDesignFolder = new File(design.getSavedFolderPath(),selectedCoverage);
					if(coveerageInDesignFolder.exists()){
						coverageFile = coveerageInDesignFolder.getAbsolutePath();
					}

				}
				((AbstractSingleSureCallDataFile)singleSureCallDataFile).setCoverageFilePath(coverageFile);
			}else{
				((AbstractSingleSureCallDataFile)singleSureCallDataFile).setCoverageFilePath("<NA>");
			}
			singleSureCallDataFile.setProperty("SELECTED_COVERAGE", selectedCoverage);
			singleSureCallDataFile.setProperty("DO_NOT_OVERWRITE_DESIGN_FROM_BAM","true");
			// SAMPLE_FILE encoding: with barcodes it is "paths?true?barcodes", for example
			// "/d/a.bam?true?/d/b1.fq,/d/b2.fq". Without barcodes each path gets its own flag, so
			// "a,b" becomes "a?false?b?false" after the final '?' is cut, and a single path
			// becomes "a?false".
			if (isBarcodeProvided) {
				singleSureCallDataFile.setProperty("SAMPLE_FILE", selFileAbsPath + "?" + isBarcodeProvided + "?" + barCodeFileLoc);
			} else {
				if(selFileAbsPath.indexOf(",")>-1){
					StringBuilder updatedPath = new StringBuilder();
					String[] paths = selFileAbsPath.split(",");
					for (String path : paths) {
						updatedPath.append(path).append("?"+isBarcodeProvided+"?");
					}
					singleSureCallDataFile.setProperty("SAMPLE_FILE", new StringBuilder(updatedPath.substring(0, updatedPath.lastIndexOf("?"))).toString());
				}else
				{
					singleSureCallDataFile.setProperty("SAMPLE_FILE", selFileAbsPath + "?" + isBarcodeProvided);
				}

			}

			cnt++;
			// Runs once for each sample, but always on the parent data file, so the last call sets
			// the final value.
			setAnalysisMethod(dataFile, combo, analysisMethodSelected, selectedAnalysisMethod);	

		}
		// With a matched normal, the job and sample IDs of the last reference-backed input are
		// recorded on the parent; they are null if no input had a reference.
		if(isMatchedNormal){
			dataFile.setProperty("RefJoBID", jobId);
			dataFile.setProperty("RefSampleID", sampleId);
		}
		return panel;
	}

	/**
	 * Each workflow stores its method under its own property key. The chosen method is stored only
	 * if it is in that workflow's list of allowed methods, otherwise "" is stored. The combo, when
	 * present, is set to the chosen method either way.
	 */
	private static void setAnalysisMethod(AbstractSureCallDataFile dataFile, JComboBox<?> combo,
			String analysisMethodSelected, String selectedAnalysisMethod) {

		List<String> listOfAnalysisMethods;
		String analysisMethodPropertyKey = "SELECTED_ANALYSIS_METHOD";
		if (analysisMethodSelected.equalsIgnoreCase("CNV_ANALYSIS_SELECTED")) {
			analysisMethodPropertyKey = "CNV_ANALYSIS_METHOD";
			listOfAnalysisMethods = WorkflowInformation.getCnvAnalysisMethods();
		} else if (analysisMethodSelected.equalsIgnoreCase("TUMOR_SELECTED")) {
			analysisMethodPropertyKey = "TUMOR_NORMAL_ANALYSIS_METHOD";
			listOfAnalysisMethods = WorkflowInformation.getTumorNormalAnalysisMethods();
		} else if (analysisMethodSelected.equalsIgnoreCase("AIO_ANALYSIS_SELECTED")) {
			analysisMethodPropertyKey = "AIO_ANALYSIS_METHOD";
			listOfAnalysisMethods = WorkflowInformation.getAioAnalysisMethods();
		} else if (analysisMethodSelected.equalsIgnoreCase("TRIO_SELECTED")) {
			analysisMethodPropertyKey = "TRIO_ANALYSIS_METHOD";
			listOfAnalysisMethods = WorkflowInformation.getTrioAnalysisMethods();
		} else {
			listOfAnalysisMethods = WorkflowInformation.getAnalysisMethod();
		}

		if(listOfAnalysisMethods !=null && listOfAnalysisMethods.contains(selectedAnalysisMethod)){
			dataFile.setProperty(analysisMethodPropertyKey,
					selectedAnalysisMethod);
		}else{
			dataFile.setProperty(analysisMethodPropertyKey,
					"");
		}

		if (combo != null) {
			combo.setSelectedItem(selectedAnalysisMethod);
		}

	}

	/**
	 * Opens the BAM header with silent validation. The result is false if any read group lacks a
	 * key sequence or a flow order; a header with no read groups gives true.
	 */
	public static boolean checkBamHedaer(File file) {
		boolean result = true;

		List<SAMReadGroupRecord> lst = GenePanelUtility.getSamReaderFactory(ValidationStringency.SILENT, true)
				.open(file.getAbsoluteFile()).getFileHeader().getReadGroups();
		for(SAMReadGroupRecord samRead : lst){
			String sampleSeq = samRead.getKeySequence();

			if(sampleSeq == null || sampleSeq.length()<=0)
				result =false;

			String flow = samRead.getFlowOrder();
			if(flow == null || flow.length()<=0)
				result =false;
		}


		return result;
	}

	/**
	 * Missing arguments are filled from the first child sample's properties. Headers are checked
	 * only when the sample path ends in none of the UNALIGNED_FILE_EXT extensions, the platform is
	 * "Ion Torrent", the design has type 1 with the molecular barcode flag, and the method's
	 * remove-duplicates parameter is true. The result lists the names of files that fail the
	 * check.
	 */
	public static List<String> getInvalidBamFiles(AbstractSureCallDataFile dataFile, String analysisMethodSelected, String selectedDesign, String seqPlatform, String selectedFile) {
		List<String> lst = new ArrayList<>();
		String selectedAnalysisMethod = analysisMethodSelected;
		String selDesign = selectedDesign;
		String seqPltform = seqPlatform;
		List<String> samples = new ArrayList<>();
		boolean isFastqFile = true;
		if(selectedFile != null) {
			samples.add(selectedFile);
		}

		if (dataFile instanceof AIOSureCallDataFile) {
			AIOSureCallDataFile aioDataFile = (AIOSureCallDataFile) dataFile;
			if(analysisMethodSelected == null){
				selectedAnalysisMethod = (String)aioDataFile.getSampleProperties().get("AIO_ANALYSIS_METHOD");
			}
			// Multi-sample data files are reduced to their first child, after taking the
			// workflow-specific method from the parent.
			dataFile =  aioDataFile.getData(0);
		}else if (dataFile instanceof TumorSureCallDataFile) {
			TumorSureCallDataFile tumorDataFile  = (TumorSureCallDataFile) dataFile;
			if(analysisMethodSelected == null){
				selectedAnalysisMethod = (String)tumorDataFile.getSampleProperties().get("TUMOR_NORMAL_ANALYSIS_METHOD");
			}
			dataFile = tumorDataFile.getData(0);

		} else if (dataFile instanceof TrioSureCallDataFile) {
			TrioSureCallDataFile trioDataFile  = (TrioSureCallDataFile) dataFile;
			if(analysisMethodSelected == null){
				selectedAnalysisMethod = (String)trioDataFile.getSampleProperties().get("TRIO_ANALYSIS_METHOD");
			}
			dataFile =  trioDataFile.getData(0);
		}
		if (dataFile != null) {
			// When no method was passed, the child's SELECTED_ANALYSIS_METHOD replaces any value
			// taken from the parent above.
			if (analysisMethodSelected == null) {
				selectedAnalysisMethod = (String) dataFile.getSampleProperties().get("SELECTED_ANALYSIS_METHOD");
			}
			if (selectedDesign == null) {
				selDesign = (String) dataFile.getSampleProperties().get("DESIGN_NAME");
			}
			if (seqPlatform == null) {
				seqPltform = (String) dataFile.getSampleProperties().get("SEQ_PLAT_FORM_STRING");
			}
			if (samples.size() == 0) {
				samples.add((String) dataFile.getSampleProperties().get("SAMPLE_FILE"));
			}

			String[] fastqFileExtensions = PipelineUtil.getProperty("UNALIGNED_FILE_EXT").split(",");
			String sample = samples.get(0);
			// The "?flag" suffix that getPanelForData writes into SAMPLE_FILE is dropped, so
			// "a.bam?false" becomes "a.bam".
			if (sample.contains("?")) {
				sample = sample.split("\\?")[0];
			}
			for(int i=0;i<fastqFileExtensions.length;i++) {
				String extension = fastqFileExtensions[i];
				if (sample.endsWith(extension)) {
					isFastqFile = false;
					break;
				}
			}
			// isFastqFile stays true only if no extension matched in the loop above.
			if (isFastqFile && seqPltform.equals("Ion Torrent")) {

				if (selDesign != null && !selDesign.trim().isEmpty() && selectedAnalysisMethod != null && !selectedAnalysisMethod.trim().isEmpty()) {
					AnalysisMethod analysisMethod = AbstractSureCallDataFile.getAnalysisMethod(selectedAnalysisMethod);
					String[] arrayEntity = GenomeBuildUtil.getSplittedEntityName(selDesign);
					GPRDesign design = DesignUtil.getDesignByName(arrayEntity[0], arrayEntity[1]);
					Object removeDupFlag = analysisMethod.getParamMap().get(IParameters.REMOVE_DUPLICATES_FLAG);
					Object isMolecularBrcodeDesignFlag = design.getEntityAttributes().get("IS_MOLECULARBARCODE_DESIGN");
					if (design.getDesignType() == 1 && isMolecularBrcodeDesignFlag != null && Boolean.valueOf(isMolecularBrcodeDesignFlag.toString()) && removeDupFlag != null && Boolean.valueOf(removeDupFlag.toString())) {

						for (String sam : samples) {
							if (sam.contains("?")) {
								sam = sam.split("\\?")[0];
							}
							File bamFile = new File(sam);
							if (!checkBamHedaer(bamFile)) {
								lst.add(bamFile.getName());
							}
						}

					}
				}
			}
		}
		return lst;
	}


	/**
	 * Gets the data file from a single, tumor-normal or trio table model and delegates; a null
	 * table or any other model type gives an empty list.
	 */
	public static List<String> getInvalidBamFiles(JTable table, String analysisMethodSelected , String selectedDesign , String seqPlatform, String selectedFile){
		List<String> lst = new ArrayList<>();
		if(table != null){
			TableModel singleSampleTableModel = table.getModel();

			AbstractSureCallDataFile dataFile = null;
			if (singleSampleTableModel instanceof SingleSampleTableModel) {
				dataFile = ((SingleSampleTableModel) singleSampleTableModel).getSureCallDataFile();
			} else if (singleSampleTableModel instanceof TumorNormalSampleTableModel) {
				dataFile = ((TumorNormalSampleTableModel) singleSampleTableModel).getSureCallDataFile();
			}else if (singleSampleTableModel instanceof TrioSampleTableModel) {
				dataFile = ((TrioSampleTableModel) singleSampleTableModel).getSureCallDataFile();
			}

			if(dataFile !=null){
				lst = getInvalidBamFiles(dataFile,analysisMethodSelected,selectedDesign,seqPlatform,selectedFile);
			}
		}
		return lst;
	}

	public static void updateReferenceJobId(IGPRFactory igprFactory, String referenceID, String jobId){
		// The query arguments are in the order job ID, then reference ID, as the named update
		// expects.
		igprFactory.getGPREntityDao("ReferenceDao").updateEntityData(null, "UPDATE_REFERENCE_MASTER_REFERENCE_JOB_ID_BY_REFERENCE_ID", new Object[]{jobId,referenceID}, null);
	}

	/**
	 * Counts this machine's waiting or running jobs through ClientDao, using the local host name
	 * as the condition; the result comes straight from the DAO call.
	 */
	public static int getRunningORWaitingJobCount(){
		Integer count = -1;
		IGPREntityDao jobDAO = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("ClientDao");
		Map<String, Object> conditionmap = new HashMap<String, Object> ();
		conditionmap.put("MachineName",PipelineUtil.getLocalHostName());
		count = (Integer)jobDAO.getEntityData(null, "SELECT_NO_OF_WAITING_OR_RUNNING_JOB_COUNT", conditionmap); 
		return count;
	}

	/**
	 * Returns the shared static list itself, so changes made by callers are seen by every other
	 * caller.
	 */
	public static List<AnalysisComboEditor> getAnalysisMethodEditors() {
		return analysisMethodEditors;
	}
	
	/**
	 * Recreates the list if it has been set to null, then appends; duplicates are not checked.
	 */
	public static void addToAnalysisMethodEditorList(AnalysisComboEditor analysisMethodEditor) {
		if(analysisMethodEditors == null) {
			analysisMethodEditors = new ArrayList<AnalysisComboEditor>();
		}
		analysisMethodEditors.add(analysisMethodEditor);
	}

	/**
	 * The aio-aware overload with no extra options: molecular barcode and library settings are
	 * null, and XTHS2 barcode removal is false.
	 */
	public static AbstractPanel getPanelForData(String analysisMethodSelected, List<List<List<File>>> files,
			boolean dataTypeAligned, boolean isBarCodeSelected, String selectedDesign, String seqPlatform,
			String selectedKnownVariantSite, String selectedReference, String selectedAnalysisMethod, int selectedType,
			boolean isMolecularBarcode,String selectedCoverage, String molecularBarcodeMethod,boolean isMatchedNormal,boolean aio) {
		return getPanelForData(analysisMethodSelected, files, dataTypeAligned, isBarCodeSelected, selectedDesign, seqPlatform,
				selectedKnownVariantSite, selectedReference, selectedAnalysisMethod, selectedType, isMolecularBarcode,
				selectedCoverage,molecularBarcodeMethod,isMatchedNormal,aio,null,false,null,null);
	}

	/**
	 * The overload with extra options for non-AIO callers: aio is passed as false and the rest is
	 * passed through unchanged.
	 */
	public static AbstractPanel getPanelForData(String analysisMethodSelected, List<List<List<File>>> files,
			boolean dataTypeAligned, boolean isBarCodeSelected, String selectedDesign, String seqPlatform,
			String selectedKnownVariantSite, String selectedReference, String selectedAnalysisMethod, int selectedType,
			boolean isMolecularBarcode,String selectedCoverage, String molecularBarcodeMethod,boolean isMatchedNormal,
			String molecularBarcodeSelected,boolean removeXths2Barcode,String librarayType,String useMolecularBarcodeData) {
		return getPanelForData(analysisMethodSelected, files, dataTypeAligned, isBarCodeSelected, selectedDesign, seqPlatform,
				selectedKnownVariantSite, selectedReference, selectedAnalysisMethod, selectedType, isMolecularBarcode,
				selectedCoverage,molecularBarcodeMethod,isMatchedNormal,false,molecularBarcodeSelected,removeXths2Barcode,
				librarayType,useMolecularBarcodeData);
	}

}

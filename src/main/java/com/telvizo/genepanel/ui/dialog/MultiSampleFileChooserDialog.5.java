package com.telvizo.genepanel.ui.dialog;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.constants.Keys;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.ui.wfpanel.AbstractPanel;
import com.telvizo.genepanel.ui.wfpanel.utility.UnalignedSampleValidation;
import com.telvizo.genepanel.ui.wfpanel.utility.WorkflowInformation;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.JobUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.ReferenceUtil;
import com.telvizo.utils.DesignUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;

import org.apache.commons.chain.Context;

import scala.actors.threadpool.Arrays;

/**
 * Dialog for choosing the sample files of a multi-sample workflow.
 */
public class MultiSampleFileChooserDialog extends GPRDialog {

	boolean isALIGNED = false;
	boolean single_analysis = false;
	private boolean pair_analysis = false;
	private boolean trio_analysis = false;
	boolean aio_analysis = false;
	List<File> aioUnmachedRefModel = new ArrayList<>();


	private JList<Object>[] listFiles = null;
	private DefaultListModel<Object>[] listModel = null;
	private JComboBox<String> dataTypeCombo = new JComboBox<>();
	private JComboBox<String> NewdataTypeCombo = new JComboBox<>();
	private Context context;
	private String analysisType;
	private JComboBox<String> comboMolecularBarcode = new JComboBox<>();
	private JComboBox<String> NewcomboMolecularBarcode = new JComboBox<>();

	HashMap<String, GPRDesign> designs;

	private UnalignedSampleValidation unalignedSampleValidation = null;
	private Boolean isReferenceImport;
	private JCheckBox importedReferenceCheckBox;
	private Boolean isAio;


	/**
	 * OnOK
	 */
	void ok() {
		boolean isXtHs2NoBarcode;
		String dataType = null;
		String molecularBarcodeSelection = null;

		if (!isALIGNED &&(single_analysis || pair_analysis || trio_analysis)){
			isXtHs2NoBarcode = (NewdataTypeCombo.getSelectedItem().toString().equals("XT HS2") &&
					NewcomboMolecularBarcode.getSelectedItem().toString().equals("No"));

			dataType = NewdataTypeCombo.getSelectedItem().toString();
			molecularBarcodeSelection = NewcomboMolecularBarcode.getSelectedItem().toString();
		}else{
			isXtHs2NoBarcode = false;
		}

		int count;

		// Count the selected samples
		if(!isALIGNED && getBucketSelection().isSelected()) {
			count = getTreePanelList(0).getRoot().getChildCount();
		}else {
			count = getListModel(0).getSize();
		}

		if (count == 0) {
			JOptionPane.showMessageDialog(this, Messages.getMessage(151510));
			return;
		}

		// Only one reference can be imported at a time
		if (isReferenceImport && count > 1) {
			JOptionPane.showMessageDialog(this, Messages.getMessage(152176),
					Messages.getMessage(151765),  JOptionPane.OK_OPTION);
			return;
		}

		// Check that every sample has all its files
		if (!isALIGNED && getBucketSelection().isSelected()) {
			List missingFileNames = checkNumberOfFiles();

			if (missingFileNames.size() > 0) {
				String missingFiles = "";
				for (Object missingFileName : missingFileNames) {
					missingFiles += (String) missingFileName;
					missingFiles += ", ";
				}
				missingFiles = missingFiles.substring(0, missingFiles.lastIndexOf(","));
				String barcodeInfo = "";
				if(getCheckBoxShowBarcode().isSelected())
					barcodeInfo = ", " +  Messages.getMessage(152126);

				JOptionPane.showMessageDialog(this, Messages.applyPattern(152123,
						new String[] {missingFiles + " ".trim(), barcodeInfo}));
				return;
			}

		}

		// Check for single File selection in case of Illumina
		if(!isALIGNED && getBucketSelection().isSelected() && !warnSingleSelectionInCaseOfIllumina()) {
			return;
		}

		int index;
		int nextIndex = isALIGNED ? 1 : 3;

		// Check if selection is empty or not
		if (!isReferenceImport) {
			if (isAnyConfigSelectionIsBlank()) {
				JOptionPane.showMessageDialog(this, Messages.getMessage(151512));
				return;
			}

			// The selected analysis method has to exist
			if (!isAnalysisMethodExists(getComboAnalysis().getSelectedItem().toString())) {
				JOptionPane.showMessageDialog(this, Messages.getMessage(151434));
				return;
			}

			String referenceFileName = "";
			String selectedReferenceVal = "";
			if (getComboReference().getSelectedItem() != null) {
				referenceFileName = getComboReference().getSelectedItem().toString();
				selectedReferenceVal = referenceFileName;
			}

			referenceFileName = GenomeBuildUtil.removeDisplayNameFromEntity(referenceFileName);

			if (analysisType.equalsIgnoreCase("CNV_ANALYSIS_SELECTED")) {
				if (!ReferenceUtil.validateRemoveDuplicate(referenceFileName, getComboAnalysis().getSelectedItem().toString())) {
					JOptionPane.showMessageDialog(this, Messages.getMessage(151972));
					return;
				}
			}

			if (analysisType.equalsIgnoreCase("CNV_ANALYSIS_SELECTED")
					&& !ReferenceUtil.validateReferenceFilesForWorkflowSubmission(referenceFileName)) {
				return;
			}

			String defaultName = getComboDesign().getSelectedItem().toString();
			String aDesignName = defaultName;
			if (null != analysisType && analysisType.equalsIgnoreCase("CNV_ANALYSIS_SELECTED")) {
				aDesignName = WorkflowInformation.getSelectedReferenceDesign(selectedReferenceVal);
			}
			if ((null == analysisType || !analysisType.equalsIgnoreCase("CNV_ANALYSIS_SELECTED"))
					&& !analysisType.equalsIgnoreCase("AIO_ANALYSIS_SELECTED")) {
				if (!DesignUtil.validateDesignFilesForWorkflowSubmission(aDesignName, analysisType)) {
					return;
				}
			}

			// Validate the track files
			if (!PipelineUtil.validateTrackFilesForWrokflowSubmission(getComboROI().getSelectedItem().toString(),
					aDesignName)) {
				return;
			}
			String selectedSiteVal = "<NA>";
			if (getComboSites().getSelectedItem() != null)
				selectedSiteVal = getComboSites().getSelectedItem().toString();

			// For single analysis site files are required!
			if (analysisType.equalsIgnoreCase("SINGLE_ANALYSIS_SELECTED")) {
				if (!PipelineUtil.validateSiteFilesForWrokflowSubmission(selectedSiteVal)) {
					return;
				}
			}

			boolean isIonTorrentPlatform = getComboPlatform().getSelectedItem().toString()
					.equalsIgnoreCase("Ion Torrent");

			String selectedMC = "";

			if(PipelineUtil.DoXTHSV2Codechanges()) {
				if (!isALIGNED && (single_analysis || pair_analysis || trio_analysis)) {

					if (getComboMolecularBarcode().getSelectedItem() != null)
						selectedMC = getComboMolecularBarcode().getSelectedItem().toString();
				}
			}

			DataFile model;
			List t;
			List t1;
			if (getBucketSelection().isSelected() && !isALIGNED) {
				if (!reLoadAllBuckets(false, false)) {
					return;
				}
			}

			GPRDesign references = designs.get(aDesignName);
			// Validate the SureSelect HS enrichment method of the design
			if(!isValidSureSelectHSEnrichmentMethod(references)) {
				reLoadAllBuckets(true, true);
				JOptionPane.showMessageDialog(this, Messages.getMessage(152563), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
				return;
			}

			int itemCount = getListModel(0).getSize();

			if ((aio_analysis && isUseImportedReference()) || (isIonTorrentPlatform && !isALIGNED)
					|| checkForListSize(itemCount, nextIndex)) {
				List ls;
				t1 = new ArrayList();
				for (DefaultListModel list : listModel) {
					ls = new ArrayList<>(Arrays.asList(list.toArray()));
					t1.add(ls);
				}

				if(aio_analysis && isUseImportedReference()){
					System.setProperty("isUnmachedRefFlow", "false");
					int cont;
					if (isALIGNED){
						cont = ((List<DataFile>) t1.get(0)).size();
						if(t1.size() > 1)
							t1.remove(1);
					}else{
						cont = ((List<DataFile>) t1.get(0)).size();
						if(t1.size() > 3)
							t1.remove(3);
						if(t1.size() > 3)
							t1.remove(3);
						if(t1.size() > 3)
							t1.remove(3);
					}

					Object referenceFile = getComboReference().getSelectedItem();

					Map localReferenceTagMap =  GenePanelUtility.getReferenceTagMap(null);

					// Add the Unmatched reference selected into the t1 list of datafile
					DataFile dataFile;
					for(int i =0; i< cont ; i++){
						if(referenceFile != null){

							if(referenceFile instanceof ReferenceFile) {
								ReferenceFile refData = (ReferenceFile)referenceFile;
								dataFile = new DataFile((refData).toString(), getCheckBoxShowPath().isSelected());
								dataFile.setReference(refData);
							}else{
								List tags = (List) localReferenceTagMap.get(String.valueOf(referenceFile));
								dataFile = new DataFile(String.valueOf(referenceFile), getCheckBoxShowPath().isSelected());
								dataFile.setTagReferences(tags);
							}

							aioUnmachedRefModel.add(dataFile);
						}
					}
					t =  new ArrayList(Arrays.asList(aioUnmachedRefModel.toArray()));
					t1.add(t);
				} else if(aio_analysis && !isUseImportedReference()) {
					System.setProperty("isUnmachedRefFlow", "true");
				}

				if (isIonTorrentPlatform && !isALIGNED) {
					if (isPair2Selected()) {
						JOptionPane.showMessageDialog(this, Messages.getMessage(151515));
						return;
					}
				}
				else if (isIonTorrentPlatform && isALIGNED) { // For duplicate removal of BAM analysis for reference
																// based
																// workflow
					AnalysisMethod aAnalysis = AbstractSureCallDataFile.getAnalysisMethod(getComboAnalysis().getSelectedItem().toString());
					String[] selectedAnalysisFileNames = GenomeBuildUtil.getSplittedEntityName(defaultName);
					GPRDesign aReference = DesignUtil.getDesignByName(selectedAnalysisFileNames[0], selectedAnalysisFileNames[1]);

					Object removeDuplicateFlag = aAnalysis.getParamMap().get(IParameters.REMOVE_DUPLICATES_FLAG);
					Object designAttribute = aReference.getEntityAttributes().get("IS_MOLECULARBARCODE_DESIGN");
					if (aReference.getDesignType() == 1 && (designAttribute != null)
							&& Boolean.valueOf(designAttribute.toString()) && (removeDuplicateFlag != null)
							&& Boolean.valueOf(removeDuplicateFlag.toString())) {
						List<DataFile> list = new ArrayList<DataFile>();
						for (Object items : t1) {
							for (int i = 0; i < ((List<DataFile>) items).size(); i++) {
								if(!(((List<DataFile>) items).get(i) instanceof File)) {
									Object objects = ((List<DataFile>) items).get(i);
									for(Object obj : (List<Object>) objects) {
										model = (DataFile) obj;
										if (!model.isValidBarCodeBamFile()) {
											list.add(model);
										}
									}
								} else {
									model = ((List<DataFile>) items).get(i);
									if (!model.isValidBarCodeBamFile()) {
										list.add(model);
									}

								}

							}
						}
						if (list.size() > 0) {
							String message = Messages.getMessage(151922);
							for (File m : list) {
								message += "\n" + m.getName();
							}
							JOptionPane.showMessageDialog(this, message,
									Messages.getMessage(151921),
									JOptionPane.ERROR_MESSAGE);

							return;
						}
					}
				}

				else if (!isIonTorrentPlatform && isALIGNED) { // For duplicate removal of BAM analysis for reference
																// based
																// workflow
					AnalysisMethod aAnalysis = AbstractSureCallDataFile.getAnalysisMethod(getComboAnalysis().getSelectedItem().toString());

					String[] selectedAnalysisFileNames = GenomeBuildUtil.getSplittedEntityName(aDesignName);
					GPRDesign aReference = DesignUtil.getDesignByName(selectedAnalysisFileNames[0], selectedAnalysisFileNames[1]);

					if (aReference != null) {
						Object removeDuplicateFlag = aAnalysis.getParamMap().get(IParameters.REMOVE_DUPLICATES_FLAG);
						Object designAttribute = aReference.getEntityAttributes().get("IS_MOLECULARBARCODE_DESIGN");
						if ((aReference.getDesignType() == 1) && (designAttribute != null)
								&& Boolean.valueOf(designAttribute.toString()) && (removeDuplicateFlag != null)
								&& Boolean.valueOf(removeDuplicateFlag.toString())) {
							JOptionPane.showMessageDialog(this,
									Messages.getMessage(151934),
									Messages.getMessage(151933),
									JOptionPane.WARNING_MESSAGE);
						}
					}
				}else if (!isALIGNED) {
					if (single_analysis || pair_analysis || trio_analysis) {
						// XT HS2 requires adaptor trimming
						if (comboMolecularBarcode.getSelectedItem().equals("XT HS2")) {
							AnalysisMethod analysisMethod = AbstractSureCallDataFile.getAnalysisMethod(getComboAnalysis().getSelectedItem().toString());

							Object useAdaptorTrimmedValue = analysisMethod.getParamMap().get(IParameters.USE_ADAPTOR_TRIMMING);
							if (useAdaptorTrimmedValue != null) {

								if (!Boolean.valueOf(useAdaptorTrimmedValue.toString())) {

									JOptionPane.showMessageDialog(this,
											Messages.getMessage(152743),
											Messages.getMessage(152744),
											JOptionPane.WARNING_MESSAGE);
									reLoadAllBuckets(true, true);
									showHidebarcodeListPane(false);
									return;
								}
							}
						}
						if (comboMolecularBarcode.getSelectedItem().equals("XT/XT2/XT HS")
								|| comboMolecularBarcode.getSelectedItem().equals("Use MBC")) {
							List<Object> barcodeFiles = null;
							barcodeFiles = (List<Object>) t1.get(2);

							if (pair_analysis) {
								barcodeFiles.addAll((Collection) t1.get(5));
							}

							if (trio_analysis) {
								barcodeFiles.addAll((Collection) t1.get(5));
								barcodeFiles.addAll((Collection) t1.get(8));
							}

							for (int i = 0; i < barcodeFiles.size(); i++) {
								if (barcodeFiles.get(i) instanceof DataFile) {
									JOptionPane.showMessageDialog(this, Messages.getMessage(152745));
									reLoadAllBuckets(true, true);
									return;
								}
							}
						}
					}
				}
				else if (!isIonTorrentPlatform && !isALIGNED && getCheckBoxShowBarcode().isSelected()) {

					List<Object> barcodeFiles = (List<Object>) t1.get(2);
					boolean isError = false;
					String message = Messages.getMessage(151970);

					for (int i = 0; i < barcodeFiles.size(); i++) {
						if (!(barcodeFiles.get(i) instanceof DataFile)) {

							List<Object> modelList = (List<Object>) barcodeFiles.get(i);
							for (Object barcodeFile : modelList) {

								if (!(barcodeFile instanceof File)) {

									message += "\n " + Messages.getMessage(151830) + " "
											+ (i + 1);
									isError = true;

								}
							}
						}
					}
					if (isError) {
						JOptionPane.showMessageDialog(this, message,
								Messages.getMessage(151933),
								JOptionPane.WARNING_MESSAGE);
					}
				}
				if (!isALIGNED && !unalignedSampleValidation.checkUnalignedSoftwareRequirement(this)) {
					return;
				}

				for (index = 0; index < listFiles.length; index += nextIndex) {
					if (isBlankInList(index)) {
						JOptionPane.showMessageDialog(this,
								Messages.applyPattern(151511,
										new String[] { (index + 1) + " ".trim() }));
						return;
					}
				}

				// Validate the molecular barcode selection
				if (!isALIGNED && !AbstractSureCallDataFile.checkIfMolecularBarcodeSelectionValid(getComboAnalysis().getSelectedItem().toString(), defaultName)) {
					JOptionPane.showMessageDialog(this, Messages.getMessage(151826));
					return;
				}

				// Confirm a selected target region for an analysis without QC metrics
				Object analysisParam = AbstractSureCallDataFile.getAnalysisMethod(getComboAnalysis().getSelectedItem().toString()).getParamHashMap().get(IParameters.QC_METRIC_FLAG);
				boolean isQCMetricAnalysis = ((analysisParam !=null) ? Boolean.parseBoolean((String)analysisParam) : false);
				String trackName = (String)getComboROI().getSelectedItem();
				if (!isQCMetricAnalysis && !trackName.isEmpty() && !trackName.equals("<NA>")) {
					int option = JOptionPane.showConfirmDialog(this, Messages.getMessage(152436), Messages.getMessage(150594), JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE);

					if (JOptionPane.YES_OPTION != option) {
						return;
					}
				}
			} else {
				if (getBucketSelection().isSelected() && !isALIGNED) {
					reLoadAllBuckets(true, true);
				}
				return;
			}
			int counter = 0;
			List<AbstractPanel> sampleList = new ArrayList<>();
			AbstractPanel sampleDetailPane;
			while (counter < itemCount) {
				String aROI = getComboROI().getSelectedItem().toString();

				String site = "<NA>";
				if (getComboSites().getSelectedItem() != null) {
					site = getComboSites().getSelectedItem().toString();
				}

				if (analysisType.equalsIgnoreCase("SINGLE_ANALYSIS_SELECTED")) {
					if (isALIGNED) {

						sampleDetailPane = JobUtil.getPanelForData(analysisType, t1, isALIGNED, isALIGNED, aDesignName,
								getComboPlatform().getSelectedItem().toString(), site, null,
								getComboAnalysis().getSelectedItem().toString(), counter,
								getCheckBoxShowBarcode().isSelected(), aROI, (String) dataTypeCombo.getSelectedItem(), false);
					} else { // is not ALIGNED File
						sampleDetailPane = JobUtil.getPanelForData(analysisType, t1, isALIGNED, isALIGNED, aDesignName,
								getComboPlatform().getSelectedItem().toString(), site, null,
								getComboAnalysis().getSelectedItem().toString(), counter,
								getCheckBoxShowBarcode().isSelected(), aROI, (String) dataTypeCombo.getSelectedItem(),
								false, selectedMC,isXtHs2NoBarcode,dataType,molecularBarcodeSelection);
					}

				} else if (analysisType.equalsIgnoreCase("CNV_ANALYSIS_SELECTED")) {
					String reference_RunDesign = WorkflowInformation.getSelectedReferenceDesign(selectedReferenceVal);

					sampleDetailPane = JobUtil.getPanelForData(analysisType, t1, isALIGNED, isALIGNED, reference_RunDesign,
							getComboPlatform().getSelectedItem().toString(), site, referenceFileName,
							getComboAnalysis().getSelectedItem().toString(), counter,
							getCheckBoxShowBarcode().isSelected(), aROI, (String) dataTypeCombo.getSelectedItem(), false,null,false, dataType,
							null);
				} else if (analysisType.equalsIgnoreCase("AIO_ANALYSIS_SELECTED")) {
					boolean impRefChk = (importedReferenceCheckBox != null) ? isUseImportedReference() : false;

					sampleDetailPane = JobUtil.getPanelForData(analysisType, t1, isALIGNED, isALIGNED, aDesignName,
							getComboPlatform().getSelectedItem().toString(), null, null,
							getComboAnalysis().getSelectedItem().toString(), counter,
							getCheckBoxShowBarcode().isSelected(), aROI, (String) dataTypeCombo.getSelectedItem(), impRefChk, importedReferenceCheckBox.isSelected(),
							null, false, dataType, null);
				} else if (isALIGNED) {

					sampleDetailPane = JobUtil.getPanelForData(analysisType, t1, isALIGNED, isALIGNED, aDesignName,
							getComboPlatform().getSelectedItem().toString(), null, null,
							getComboAnalysis().getSelectedItem().toString(), counter,
							getCheckBoxShowBarcode().isSelected(), aROI, (String) dataTypeCombo.getSelectedItem(), false);
				} else {
					sampleDetailPane = JobUtil.getPanelForData(analysisType, t1, isALIGNED, isALIGNED, aDesignName,
							getComboPlatform().getSelectedItem().toString(), null, null,
							getComboAnalysis().getSelectedItem().toString(), counter,
							getCheckBoxShowBarcode().isSelected(), aROI, (String) dataTypeCombo.getSelectedItem(),
							false,selectedMC,isXtHs2NoBarcode,dataType,molecularBarcodeSelection);
				}

				PipelineUtil.SaveandUpdateSamplesequencesinDB(sampleDetailPane.getModel().getSureCallDataFile());

				// To update Aligned sample which are selected from Change File Dialog
				if (counter == 0 && context.get("IS_CHANGE_FILE") != null
						&& Boolean.valueOf(context.get("IS_CHANGE_FILE").toString())) {
					AbstractSureCallDataFile oldSample = sampleDetailPane.getModel().getSureCallDataFile();
					int sampleIndex = sampleDetailPane.getModel().getWizardMapper().getList().indexOf(oldSample);
					sampleDetailPane.getModel().getWizardMapper().getList().remove(sampleIndex);

					sampleDetailPane.getModel().getWizardMapper().setDataFileAtPosition(oldSample, Integer.parseInt(context.get("SELECTED_LIST_NUM").toString()));

					context.put("UPDATED_SAMPLE", sampleDetailPane);
				} else {
					sampleList.add(sampleDetailPane);
				}
				// Mark the sample as not being reanalyzed
				sampleDetailPane.getModel().getSureCallDataFile().getSampleProperties().put("REANALYZE", false);
				if (importedReferenceCheckBox != null && importedReferenceCheckBox.isSelected()){
					if(analysisType.equalsIgnoreCase("AIO_ANALYSIS_SELECTED")) {
						sampleDetailPane.getModel().getSureCallDataFile().getSampleProperties().put("isUnmachedRefChecked", importedReferenceCheckBox.isSelected());
						if (getComboReference().getSelectedItem() != null)
							sampleDetailPane.getModel().getSureCallDataFile().getSampleProperties().put("SELECTED_REFERENCE_AIO", getComboReference().getSelectedItem().toString());
					}
				}
				counter++;
			}
			context.put(Keys.MULTIPLE_SAMPLE_LIST, sampleList);
			context.put("IS_OK_BUTTON", true);
			dispose();
		} else {
			// For Reference
			ArrayList<File>[] referenceFileList;
			if(isAio!=null && isAio) {
				referenceFileList=new ArrayList[3];
			}
			else {
			referenceFileList= new ArrayList[2];}
			if (!isALIGNED) {
				reLoadAllBuckets(false);
				int k = 0;
				for (DefaultListModel model : listModel) {
					List<File> referenceFileNames = new ArrayList<>();
					for (int x = 0; x < model.size(); x++) {
						if (model.get(x) instanceof File) {
							if (!((DataFile) model.get(x)).getPath().trim().isEmpty())
								referenceFileNames.add(new File(((DataFile) model.get(x)).getPath()));
						} else {
							List<DataFile> dataFiles = (List<DataFile>) model.get(x);
							for (DataFile dataFile : dataFiles) {
								referenceFileNames.add(new File(dataFile.getPath()));
							}
						}
					}
					if (referenceFileNames.size() > 0) {
						referenceFileList[k] = (ArrayList<File>) referenceFileNames;
						k++;
					}
				}
			} else {
				List<File> referenceFileNames = new ArrayList<>();
				referenceFileNames.add(new File(((DataFile) listModel[0].get(0)).getPath()));
				referenceFileList[0] = (ArrayList<File>) referenceFileNames;
			}

			context.put("SELECTED_REFERENCE_FILES", referenceFileList);
			context.put("ENRICHMENT_MRTHOD", dataTypeCombo.getSelectedItem().toString());
			context.put("REFERENCE_TYPE", isALIGNED);
			context.put("IS_OK_BUTTON", true);
			dispose();
			// Show reference information dialog
			MostUsedBeans.getCommandManager().getCommandTask("showReferenceDetailsDialog", (HashMap) context).run();
		}

	}
}

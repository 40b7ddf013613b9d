package com.telvizo.genepanel.ui.dialog;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.components.graphicComponents.SCBalloonTipBox;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.KnownVariantSite;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.job.AnalysisMethodType;
import com.telvizo.genepanel.ui.FileTreePanel;
import com.telvizo.genepanel.ui.wfpanel.renderer.AIOListCellRenderer;
import com.telvizo.genepanel.ui.wfpanel.renderer.DefaultComboBoxTooltipRenderer;
import com.telvizo.genepanel.ui.wfpanel.utility.WorkflowInformation;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.ISureCallDataFile;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.SureCallFileNameExtensionFilter;
import com.telvizo.genepanel.utility.UnAlignedSingleSureCallDataFile;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.apache.commons.chain.Context;

public class MultiSampleFileChooserDialog extends GPRDialog {

	boolean isALIGNED = false;

	private List<Track> roiTracks;
	private List<KnownVariantSite> knownVariantSites;
	private JLabel lblTmpMethod;
	private JLabel lblTmpPlatForm;
	private JLabel lblCustomDEsign;
	private JLabel lblMolecularbarcode;

	boolean single_analysis = false;
	private boolean pair_analysis = false;
	private boolean trio_analysis = false;
	private boolean unmachedrefchecked = false;
	boolean cnv_analysis = false;
	boolean aio_analysis = false;
	private boolean isSelectedList[] = new boolean[9];
	private WorkflowWizardFileChooserDialog fileChooser = null;
	private DefaultListModel<Object> listModel[] = null;
	private FileTreePanel treePanelList[];
	private JComboBox<String> dataTypeCombo = new JComboBox<String>();
	private JComboBox<String> NewdataTypeCombo = new JComboBox<String>();
	private JCheckBox bucketSelection;
	private Context context;
	private String analysisType;
	private JComboBox<Object> comboAnalysis;
	JComboBox<Object> comboDesign;
	private JComboBox<Object> comboPlatform;
	private JComboBox<String> comboMolecularBarcode = new JComboBox<String>();
	private JComboBox<String> NewcomboMolecularBarcode = new JComboBox<String>();
	private GPRPanel pnlBack;
	private GPRPanel pnlList;
	HashMap<String, GPRDesign> designs;
	private LinkedHashMap<String, AnalysisMethod> analysisMethods;
	private SureCallFileNameExtensionFilter bamFileFilterS;
	private SureCallFileNameExtensionFilter fastqFileFilterS;

	private GPRLabel lblNote;
	boolean smartSelectionEnabled = true;
	boolean isBlank = false;
	boolean selectBarcodeFile = true;
	int selectedDesignIsHalo = -1;
	int selectedMethodIsHalo = -1;
	private GPRLabel lblDesign;
	private DefaultComboBoxTooltipRenderer designComboTooltipRender =
	        new DefaultComboBoxTooltipRenderer();
	private JLabel platFormLabel = new JLabel(" : Illumina");
	private JLabel enrichmentMethod = new JLabel(Messages.getMessage(152760) + ":");
	private Boolean isReferenceImport;
	private GPRPanel pnlConfig;
	private JCheckBox importedReferenceCheckBox;
	private Boolean isAio;

	public String previosItem;

	/**
	 * This method updates the dialog with current information
	 */
	public boolean loadData(Context context) {
		this.context = context;

		single_analysis = false;
		pair_analysis = false;
		trio_analysis = false;
		cnv_analysis = false;
		aio_analysis = false;
		isReferenceImport = false;
		this.analysisType = (String) this.context.get("ANALYSIS_TYPE");
		this.isAio = (Boolean) this.context.get("IS_AIO");
		String typeStr = (String) this.context.get("DATA_TYPES");
		setSize(1170, 730);
		Object importReferenceObj = this.context.get("IS_REFERENCE_IMPORT");

		if (this.analysisType.equalsIgnoreCase("SINGLE_ANALYSIS_SELECTED")) {
			this.single_analysis = true;
		} else if (this.analysisType.equalsIgnoreCase("TUMOR_SELECTED")) {
			this.pair_analysis = true;
		} else if (this.analysisType.equalsIgnoreCase("AIO_ANALYSIS_SELECTED")) {
			this.aio_analysis = true;
		} else if (this.analysisType.equalsIgnoreCase("TRIO_SELECTED")) {
			this.trio_analysis = true;
			setSize(1170 + 50, 730);
		} else if (this.analysisType.equalsIgnoreCase("CNV_ANALYSIS_SELECTED")) {
			this.cnv_analysis = true;
			setSize(1170 + 50, 730);
		}

		if (typeStr.equalsIgnoreCase("ALIGNED")) {
			this.isALIGNED = true;
			this.setTitle(Messages.getMessage(151557));
		} else {
			this.isALIGNED = false;
			this.setTitle(Messages.getMessage(151556));
		}

		if (pnlList != null) {

			pnlBack.remove(pnlList);
		}
		isSelectedList = new boolean[9];
		treePanelList = null;
		if (this.isALIGNED) {
			pnlList = this.getListPanelAligned();

			bucketSelection.setVisible(false);

			if (single_analysis || cnv_analysis) {
				getClearButton().setText(Messages.getMessage(151528));
			} else {
				getClearButton().setText(Messages.getMessage(151527));
			}

			lblNote.setText("<HTML>" + Messages.getMessage(151538) + "<br>"
			        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
			        + Messages.getMessage(151841) + "</HTML>");
			changeListenerForClearButton(false);
			enrichmentMethod.setVisible(false);
			dataTypeCombo.setVisible(false);
			NewdataTypeCombo.setVisible(false);

		} else {

			bucketSelection.setVisible(false);
			if (!bucketSelection.isSelected()) {
				listModel = null;
				bucketSelection.setSelected(true);
				if (pnlList != null) {
					pnlBack.remove(pnlList);
				}
			}

			pnlList = this.getListPanel();
			pnlList = this.getTreePanel();
			changeListenerForClearButton(true);

			getClearButton().setText(Messages.getMessage(151527));

			lblNote.setText(Messages.getMessage(151839) + Messages.getMessage(151841));
		}

		if (analysisType.equalsIgnoreCase("AIO_ANALYSIS_SELECTED")) {
			importedReferenceCheckBox = createImportedReferenceCheckBox(1);
			pnlConfig.add(importedReferenceCheckBox,
			        new GridBagConstraints(0, 0, 2, 1, 0.2, 0.0, GridBagConstraints.WEST,
			                GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		}

		if (context.get("IS_CHANGE_FILE") != null
		        && ((((Boolean) context.get("IS_CHANGE_FILE")).booleanValue() == true))) {

			dataTypeCombo.setSelectedItem(context.get("ENRICHMENT_MRTHOD"));
			comboDesign.setEnabled(false);
			if (!this.isALIGNED) {

				if (context.get("LIBRARY_TYPE") != null) {

					NewdataTypeCombo.setSelectedItem(context.get("LIBRARY_TYPE"));
					if (NewdataTypeCombo.getSelectedItem().equals("XT/XT2/XT HS")) {
						comboMolecularBarcode.setSelectedItem("XT/XT2/XT HS");
					} else if (NewdataTypeCombo.getSelectedItem().equals("XT HS2")) {
						comboMolecularBarcode.setSelectedItem("XT HS2");
					} else if (NewdataTypeCombo.getSelectedItem().equals("QXT")) {
						comboMolecularBarcode.setSelectedItem("Do Not Use");
					}
				}
				if (context.get("USE_MOLECULAR_BARCODE_DATA") != null) {
					NewcomboMolecularBarcode
					        .setSelectedItem(context.get("USE_MOLECULAR_BARCODE_DATA"));
				}
			}

		}
		if (this.context.get("unmachedrefchecked") != null
		        && ((((Boolean) this.context.get("unmachedrefchecked")).booleanValue() == true))) {

			importedReferenceCheckBox.setSelected(true);
		}
		addSelectedFilesInTreeForChangeFile();

		if (bamFileFilterS != null) {
			fileChooser.removeChoosableFileFilter(bamFileFilterS);
		}
		if (fastqFileFilterS != null) {
			fileChooser.removeChoosableFileFilter(fastqFileFilterS);
		}
		String[] unalignedFileTypes = PipelineUtil.getProperty("UNALIGNED_FILE_EXT").split(",");
		String[] aligned_extentions = new String[unalignedFileTypes.length + 1];
		System.arraycopy(unalignedFileTypes, 0, aligned_extentions, 0, unalignedFileTypes.length);
		aligned_extentions[unalignedFileTypes.length] = ".bam".replace(".", "");

		if (isALIGNED) {
			fileChooser.addChoosableFileFilter(bamFileFilterS =
			        new SureCallFileNameExtensionFilter(Messages.getMessage(151160),
			                new String[] { ".bam".replace(".", "") }));
		} else {
			fileChooser.addChoosableFileFilter(fastqFileFilterS =
			        new SureCallFileNameExtensionFilter(Messages.getMessage(151159),
			                unalignedFileTypes));
		}
		if ((importReferenceObj != null) && (importReferenceObj.equals(true))) {
			getCheckBoxShowBarcode().setVisible(!cnv_analysis && !isALIGNED && !isAio
			        && !single_analysis && !pair_analysis && !trio_analysis);
		} else {
			getCheckBoxShowBarcode().setVisible(!cnv_analysis && !isALIGNED && !aio_analysis
			        && !single_analysis && !pair_analysis && !trio_analysis);
		}

		if (!isALIGNED) {
			if (cnv_analysis || aio_analysis || ((importReferenceObj != null)
			        && (importReferenceObj.equals(true)))) {
				selectBarcodeFile = false;
			} else {
				selectBarcodeFile = true;
			}
			fileChooser.reloadFileSets(selectBarcodeFile);
			getCheckBoxShowBarcode().setSelected(selectBarcodeFile);
			CustomizeFileChooserComponent.cutomizeNewFolderButton(customizedNewFolderButtonListener,
			        smartSelectionEnabled);
		} else {
			CustomizeFileChooserComponent.restoreDefaultNewFolderButton();
		}
		ISureCallDataFile list =
		        (ISureCallDataFile) this.context.get("SURE_CALL_DATA_FILES");
		if (list != null) {
			ArrayList<AbstractSureCallDataFile> inputFileList = (ArrayList) list.getDataList();
			for (AbstractSureCallDataFile iSureCallDataFile : inputFileList) {
				if ((iSureCallDataFile != null)
				        && (iSureCallDataFile instanceof UnAlignedSingleSureCallDataFile)) {
					String barcodeFile = ((UnAlignedSingleSureCallDataFile) iSureCallDataFile)
					        .getSelectedBarCodeLoc();
					if ((barcodeFile != null) && (!barcodeFile.trim().isEmpty())) {
						selectBarcodeFile = true;
						break;
					} else {
						selectBarcodeFile = false;
					}
				}
			}
			getCheckBoxShowBarcode().setSelected(selectBarcodeFile);
			if (!selectBarcodeFile) {
				showHidebarcodeListPane(getCheckBoxShowBarcode().isSelected());
			}
		}
		pnlBack.add(pnlList, new GridBagConstraints(0, 5, 4, 1, 1.0, 1.0, GridBagConstraints.WEST,
		        GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
		this.getComboDesign().removeAllItems();
		this.roiTracks = WorkflowInformation.getROITracks();
		if (this.getComboROI() != null) {
			reloadROI();
		}

		fillComboPlatform(getComboPlatform());
		reloadAnalysisMethods(-1);
		designs = GenePanelUtility.reloadComboDesign(this.getComboDesign(), this.analysisType);
		designComboTooltipRender.setTooltips(new ArrayList<String>());
		designComboTooltipRender.getTooltips().add("");
		designComboTooltipRender.getTooltips().addAll(designs.keySet());
		platFormLabel.setVisible(false);

		if ((importReferenceObj != null) && (importReferenceObj.equals(true))) {
			isReferenceImport = Boolean.valueOf(importReferenceObj.toString());
			pnlConfig.setVisible(false);
			lblDesign.setVisible(false);
			this.getComboDesign().setVisible(false);

		} else if (this.single_analysis) {
			getLblKnownVariantSite().setVisible(true);
			setSiteVisible(true);
			knownVariantSites = WorkflowInformation.getKnownVariantSites();
			reloadKV();
			setReferenceVisible(false);
			setDesignVisible(true);

		} else if (this.cnv_analysis) {
			setSiteVisible(false);
			knownVariantSites = WorkflowInformation.getKnownVariantSites();
			reloadKV();
			setReferenceVisible(true);
			reloadReferences(false);
			getComboPlatform().setSelectedItem("Illumina");
			getComboPlatform().setVisible(true);
			platFormLabel.setVisible(true);
			setDesignVisible(false);
			new SCBalloonTipBox(getComboReference(), "please select reference", 3,
			        SCBalloonTipBox.DEFAULT_DELAY_FOR_BALLOON_TIP).show();
		} else {
			setSiteVisible(false);
			setReferenceVisible(false);
			getLblKnownVariantSite().setVisible(false);
			setDesignVisible(true);
			if (aio_analysis) {
				getComboPlatform().setSelectedItem("Illumina");
				getComboReference().setVisible(isUseImportedReference());

				if ((context.get("unmachedrefchecked") == null)
				        || (((Boolean) context.get("unmachedrefchecked"))
				                .booleanValue() != true)) {
					reloadReferences(aio_analysis);

				}
				if ((this.context.get("unmachedrefchecked") != null)
				        && ((((Boolean) this.context.get("unmachedrefchecked"))
				                .booleanValue() == true))) {
					setDesignVisible(false);
					setReferenceVisible(true);
				}

			}
		}
		if (PipelineUtil.DoXTHSV2Codechanges() && !isALIGNED
		        && (single_analysis || pair_analysis || trio_analysis)) {
			pnlConfig.remove(lblTmpPlatForm);
			pnlConfig.remove(comboPlatform);

			lblMolecularbarcode = new JLabel(Messages.getMessage(152759) + ":");
			pnlConfig.add(lblMolecularbarcode,
			        new GridBagConstraints(6, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
			                GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
			comboMolecularBarcode.addItem("XT/XT2/XT HS");

			comboMolecularBarcode.addItem("XT HS2");
			comboMolecularBarcode.addItem("Use MBC");
			comboMolecularBarcode.addItem("Do Not Use");

			NewcomboMolecularBarcode.addItem("No");
			NewcomboMolecularBarcode.addItem("Yes");
			pnlConfig.add(NewcomboMolecularBarcode,
			        new GridBagConstraints(7, 2, 1, 1, 0.3, 0, GridBagConstraints.WEST,
			                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
			NewcomboMolecularBarcode.setEnabled(false);
			Dimension buttonSize = new Dimension(100, 25);

		}
		setSelectedComboValuesForChangeFiles();

		getComboDesign().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {

				GPRDesign selectedDesign =
				        designs.get(MultiSampleFileChooserDialog.this.comboDesign.getSelectedItem());

				boolean designhsviersion = IsHSDesign(selectedDesign);
				if ((getComboAnalysis().getSelectedItem() != null)
				        && (getComboDesign().getSelectedItem() != null)
				        && (!getComboAnalysis().getSelectedItem().toString().trim().isEmpty())
				        && (!getComboDesign().getSelectedItem().toString().trim().isEmpty())) {
					String curDesign = MultiSampleFileChooserDialog.this.comboDesign
					        .getSelectedItem().toString();
					int cur_selectedDesignIsHalo = designs.get(curDesign).getDesignType();
					if ((selectedDesignIsHalo != -1)
					        && (selectedDesignIsHalo != cur_selectedDesignIsHalo)) {
						{
							selectedDesignIsHalo = designs.get(curDesign).getDesignType();
							reloadAnalysisMethods(selectedDesignIsHalo);
						}
					}
					String design_name = GenomeBuildUtil.getSplittedEntityName(curDesign)[1];
					Object selectedROI = getComboSites().getSelectedItem();
					if (selectedROI != null) {
						GenomeBuildUtil.getSplittedEntityName(selectedROI.toString());

						reloadKV();

					}
					reloadROI();

					if (PipelineUtil.DoXTHSV2Codechanges() && !isALIGNED
					        && (single_analysis || pair_analysis || trio_analysis)) {

						changeItemsinMBC(selectedDesignIsHalo);

						if (comboMolecularBarcode.getSelectedItem().equals("XT/XT2/XT HS")) {
							showHidebarcodeListPane(true);
						}
						if (comboMolecularBarcode.getSelectedItem().equals("XT HS2")
						        || (comboMolecularBarcode.getSelectedItem().equals("Do Not Use"))) {
							showHidebarcodeListPane(false);
						}
					}

					setDefaultEnrichementMethod(designs.get(curDesign));
					return;
				}
				if (((MultiSampleFileChooserDialog.this.comboDesign.getItemCount() != 0)
				        && ((MultiSampleFileChooserDialog.this.getComboAnalysis()
				                .getSelectedItem() == null)
				                || (MultiSampleFileChooserDialog.this.comboAnalysis.getSelectedItem()
				                        .toString().trim().isEmpty())))
				        && (!MultiSampleFileChooserDialog.this.checkBothBlank())) {

					isBlank = false;
					getComboAnalysis().removeAllItems();
					if ((comboDesign.getSelectedItem() != null)
					        && (!comboDesign.getSelectedItem().toString().trim().isEmpty())) {

						String curDesign = comboDesign.getSelectedItem().toString();
						int cur_selectedDesignIsHalo = designs.get(curDesign).getDesignType();
						selectedDesignIsHalo = cur_selectedDesignIsHalo;

						reloadAnalysisMethods(cur_selectedDesignIsHalo);
						reloadROI();
						reloadKV();
						if (PipelineUtil.DoXTHSV2Codechanges() && !isALIGNED
						        && (single_analysis || pair_analysis || trio_analysis)) {
							changeItemsinMBC(selectedDesignIsHalo);

						}
					} else {
						reloadAnalysisMethods(-1);
						reloadROI();
						reloadKV();
						if (PipelineUtil.DoXTHSV2Codechanges() && !isALIGNED
						        && (single_analysis || pair_analysis || trio_analysis)) {
							changeItemsinMBC(selectedDesignIsHalo);
						}
					}
					getComboAnalysis().setEnabled(true);
					getComboROI().setEnabled(true);
					getComboSites().setEnabled(true);
					if (isALIGNED) {

					} else {
						if (selectedDesignIsHalo == 1) {
							if (designhsviersion) {
								NewdataTypeCombo.setSelectedItem("XT/XT2/XT HS");
								NewcomboMolecularBarcode.setSelectedItem("Yes");
								NewdataTypeCombo.setEnabled(false);
								NewcomboMolecularBarcode.setEnabled(true);

							} else {
								NewdataTypeCombo.setSelectedItem("XT/XT2/XT HS");
								NewcomboMolecularBarcode.setSelectedItem("No");
								NewdataTypeCombo.setEnabled(false);
								NewcomboMolecularBarcode.setEnabled(false);
							}

						} else {
							if (aio_analysis || cnv_analysis) {
								NewdataTypeCombo.setSelectedItem("XT/XT2/XT HS");
								NewdataTypeCombo.setEnabled(false);
							} else {
								NewdataTypeCombo.setEnabled(true);
								NewdataTypeCombo.setSelectedItem("XT HS2");
								NewcomboMolecularBarcode.setSelectedItem("No");
							}
						}

					}
					lblTmpMethod.setEnabled(true);
					lblTmpPlatForm.setEnabled(true);
					lblCustomDEsign.setEnabled(true);
					enrichmentMethod.setEnabled(true);
					if (PipelineUtil.DoXTHSV2Codechanges()) {
						getLblKnownVariantSite().setEnabled(true);
						if (NewdataTypeCombo.getSelectedItem().equals("QXT")) {

							getNewcomboMolecularBarcode().setSelectedItem("No");

							getNewcomboMolecularBarcode().setEnabled(false);
						} else if (NewdataTypeCombo.getSelectedItem().equals("XT/XT2/XT HS")
						        || (NewdataTypeCombo.getSelectedItem().equals("XT HS2"))) {
							if (selectedDesignIsHalo == 1) {
								if (designhsviersion) {
									getNewcomboMolecularBarcode().setEnabled(true);
								} else {
									getNewcomboMolecularBarcode().setEnabled(false);
								}
							} else {
								getNewcomboMolecularBarcode().setEnabled(true);
							}

						}
					}

					if (getComboPlatform() != null) {
						getComboPlatform().setSelectedItem("");
						getComboPlatform().setSelectedItem("Illumina");
						getComboPlatform().setEnabled(false);
					}
					changeStateOfEnrichmentMethod();
					if (aio_analysis) {
						dataTypeCombo.setEnabled(false);

					}
					if (PipelineUtil.DoXTHSV2Codechanges() && !isALIGNED
					        && (single_analysis || pair_analysis || trio_analysis)) {
						if (comboMolecularBarcode.getSelectedItem().toString().equals("Use MBC")
						        || (comboMolecularBarcode.getSelectedItem().toString()
						                .equals("XT/XT2/XT HS"))) {
							dataTypeCombo.setEnabled(false);
						}
						if (comboMolecularBarcode.getSelectedItem().equals("XT/XT2/XT HS")) {
							showHidebarcodeListPane(true);
						}
						if (comboMolecularBarcode.getSelectedItem().equals("XT HS2")
						        || (comboMolecularBarcode.getSelectedItem().equals("Do Not Use"))) {
							showHidebarcodeListPane(false);
						}
					}

					return;
				} else {
					reloadROI();
					reloadKV();
					if (PipelineUtil.DoXTHSV2Codechanges() && !isALIGNED
					        && (single_analysis || pair_analysis || trio_analysis)) {
						changeItemsinMBC(selectedDesignIsHalo);
					}
				}

			}
		});

		getComboReference().addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent arg0) {

				reloadROI();

				if (analysisType.equalsIgnoreCase("AIO_ANALYSIS_SELECTED")
				        || unmachedrefchecked == true) {
					Map data = GenePanelUtility.getReferenceTagMap(null);
					ReferenceFile referenceFile = null;
					Object item = arg0.getItem();
					if (item != null) {

						if (item instanceof ReferenceFile) {
							referenceFile = (ReferenceFile) item;
						} else {
							referenceFile = ((List<ReferenceFile>) data.get(String.valueOf(item)))
							        .get(0);
						}
					}

					String designName =
					        (String) referenceFile.getEntityAttributes().get("SELECTED_DESIGN")
					                + "(" + (String) referenceFile.getEntityAttributes()
					                        .get("GENOME_BUILD")
					                + ")";
					int count = getComboDesign().getModel().getSize();
					for (int i = 0; i < count; i++) {
						Object obj = getComboDesign().getModel().getElementAt(i);
						if (obj != null && obj.toString().equals(designName)) {
							getComboDesign().setSelectedIndex(i);
							break;
						}
					}
				}
				getComboAnalysis().setEnabled(true);
				getComboROI().setEnabled(true);
				getComboSites().setEnabled(true);
				dataTypeCombo.setEnabled(true);
				lblTmpMethod.setEnabled(true);
				lblTmpPlatForm.setEnabled(true);
				lblCustomDEsign.setEnabled(true);
				enrichmentMethod.setEnabled(true);
				getLblKnownVariantSite().setEnabled(true);
				if (PipelineUtil.DoXTHSV2Codechanges()) {
					getComboMolecularBarcode().setEnabled(true);
				}
				if (getComboPlatform() != null) {
					getComboPlatform().setSelectedItem("");
					getComboPlatform().setSelectedItem("Illumina");
					getComboPlatform().setEnabled(false);
				}
				if (aio_analysis) {
					dataTypeCombo.setEnabled(false);

				}
			}
		});
		if (aio_analysis) {
			getComboReference().setRenderer(new AIOListCellRenderer(importedReferenceCheckBox));
		}

		getComboAnalysis().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				if ((getComboAnalysis().getSelectedItem() != null)
				        && (getComboDesign().getSelectedItem() != null)
				        && (!getComboAnalysis().getSelectedItem().toString().trim().isEmpty())
				        && (!getComboDesign().getSelectedItem().toString().trim().isEmpty())) {

					AnalysisMethod selectedMethod =
					        analysisMethods.get(getComboAnalysis().getSelectedItem());
					if ((selectedMethodIsHalo != -1) && (AnalysisMethodType
					        .isHalo(selectedMethod.getMetohdType()) != selectedMethodIsHalo)) {

						designs = WorkflowInformation.getDesignsForSpecificTypeMap(analysisType,
						        AnalysisMethodType.isHalo(selectedMethod.getMetohdType()));
						loadDesigns();
					}
					return;
				}

				if (((getComboAnalysis().getItemCount() != 0)
				        && ((getComboDesign().getSelectedItem() == null)
				                || (getComboDesign().getSelectedItem().toString().trim()
				                        .isEmpty())))
				        && (!checkBothBlank())) {
					isBlank = false;
					getComboDesign().removeAllItems();

					if ((getComboAnalysis().getSelectedItem() != null)
					        && (!getComboAnalysis().getSelectedItem().toString().trim().isEmpty())) {

						AnalysisMethod selectedMethod =
						        analysisMethods.get(getComboAnalysis().getSelectedItem());
						selectedMethodIsHalo =
						        AnalysisMethodType.isHalo(selectedMethod.getMetohdType());
						designs = WorkflowInformation.getDesignsForSpecificTypeMap(analysisType,
						        AnalysisMethodType.isHalo(selectedMethod.getMetohdType()));
						loadDesigns();
					} else {

						designs = WorkflowInformation.getDesignsMap(analysisType);
						loadDesigns();
					}

					changeStateOfEnrichmentMethod();
					return;
				}
			}

		});

		if (PipelineUtil.DoXTHSV2Codechanges()) {
			getComboMolecularBarcode().addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent itemEvent) {
					// remember the item that was selected before the change
					if (itemEvent.getStateChange() == ItemEvent.DESELECTED) {
						previosItem = (String) itemEvent.getItem();
					}
				}
			});
			getComboMolecularBarcode().addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent event) {

					AnalysisMethod selectedMethod =
					        analysisMethods.get(getComboAnalysis().getSelectedItem());

					if (comboMolecularBarcode.getSelectedItem().toString().equals("XT HS2")) {
						if (previosItem != null
						        && previosItem.equalsIgnoreCase("XT/XT2/XT HS")) {
							int option = 0;
							String message = Messages.getMessage(151501);
							Component parent = (Component) event.getSource();
							String message1 = Messages.getMessage(151842);
							if (selectedMethod != null) {
								JOptionPane.showMessageDialog(null, message1,
								        Messages.getMessage(151933), JOptionPane.WARNING_MESSAGE);
								showHidebarcodeListPane(false);
							}
						} else {
							showHidebarcodeListPane(false);
						}

						dataTypeCombo.removeItem("QXT");

						dataTypeCombo.setSelectedItem("XT/XT2");

						dataTypeCombo.setEnabled(false);
					}

					if (comboMolecularBarcode.getSelectedItem().toString()
					        .equals("XT/XT2/XT HS")
					        || (comboMolecularBarcode.getSelectedItem().toString()
					                .equals("Do Not Use"))) {

						int count = dataTypeCombo.getItemCount();
						List<String> items = new ArrayList<String>();

						for (int i = 0; i < count; i++) {
							items.add(dataTypeCombo.getItemAt(i));
						}

						if (!items.contains("QXT")) {
							dataTypeCombo.addItem("QXT");
						}

						if (comboMolecularBarcode.getSelectedItem().toString()
						        .equals("XT/XT2/XT HS")) {

							dataTypeCombo.setSelectedItem("XT/XT2");

							dataTypeCombo.setEnabled(false);
							showHidebarcodeListPane(true);
						}

						if (comboMolecularBarcode.getSelectedItem().toString()
						        .equals("Do Not Use")) {

							if (selectedDesignIsHalo != 1) {
								dataTypeCombo.setEnabled(true);
							}

							if (previosItem != null
							        && (previosItem.equalsIgnoreCase("XT/XT2/XT HS")
							                || previosItem.equalsIgnoreCase("Use MBC"))) {
								int option = 0;
								String message = Messages.getMessage(151501);
								Component parent = (Component) event.getSource();
								String message1 = Messages.getMessage(151842);
								if (selectedMethod != null) {

									JOptionPane.showMessageDialog(null, message1,
									        Messages.getMessage(151933),
									        JOptionPane.WARNING_MESSAGE);
									showHidebarcodeListPane(false);
								}
							} else {
								showHidebarcodeListPane(false);
							}
						}
					}
					if (comboMolecularBarcode.getSelectedItem().toString().equals("Use MBC")) {

						dataTypeCombo.setEnabled(true);
						showHidebarcodeListPane(true);
					}
				}
			});
			getNewcomboMolecularBarcode().addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {

					if (NewcomboMolecularBarcode.getSelectedItem().toString().equals("No")) {

						comboMolecularBarcode.setSelectedItem("Do Not Use");
					} else if (NewdataTypeCombo.getSelectedItem().toString()
					        .equals("XT/XT2/XT HS")) {
						comboMolecularBarcode.setSelectedItem("XT/XT2/XT HS");

					} else if (NewdataTypeCombo.getSelectedItem().toString().equals("XT HS2")) {
						comboMolecularBarcode.setSelectedItem("XT HS2");

					}
				}
			});
			getNewdataTypeCombo().addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {

					if (NewdataTypeCombo.getSelectedItem().toString().equals("QXT")) {
						NewcomboMolecularBarcode.setSelectedItem("No");
						NewcomboMolecularBarcode.setEnabled(false);
						dataTypeCombo.setSelectedItem("QXT");

					} else if (NewdataTypeCombo.getSelectedItem().toString()
					        .equals("XT/XT2/XT HS")) {

						NewcomboMolecularBarcode.setSelectedItem("Yes");
						NewcomboMolecularBarcode.setEnabled(true);
						comboMolecularBarcode.setSelectedItem("XT/XT2/XT HS");

					} else if (NewdataTypeCombo.getSelectedItem().toString().equals("XT HS2")) {

						NewcomboMolecularBarcode.setSelectedItem("No");
						NewcomboMolecularBarcode.setEnabled(true);

					}
				}
			});
		}

		getComboAnalysis().setEnabled(false);
		getComboPlatform().setEnabled(false);
		getComboROI().setEnabled(false);
		getComboSites().setEnabled(false);
		dataTypeCombo.setEnabled(false);
		lblTmpMethod.setEnabled(false);
		lblTmpPlatForm.setEnabled(false);
		lblCustomDEsign.setEnabled(false);
		enrichmentMethod.setEnabled(false);
		getLblKnownVariantSite().setEnabled(false);
		if (PipelineUtil.DoXTHSV2Codechanges() && !isALIGNED
		        && (single_analysis || pair_analysis || trio_analysis)) {
			lblMolecularbarcode.setEnabled(true);
			comboMolecularBarcode.setEnabled(false);
		}
		new SCBalloonTipBox(getComboDesign(), "please select design", 3,
		        SCBalloonTipBox.DEFAULT_DELAY_FOR_BALLOON_TIP).show();
		return true;
	}

  }

/*
 * Collects a variant site name, a genome build and a .bed, .vcf or .txt file in a modal dialog,
 * then passes them to the command manager to open the known variants dialog. The constructor
 * creates components and listeners in init before createUI lays them out, and loadData may then
 * switch the dialog into save-as mode, which hides the file row, relabels the import button and
 * locks the genome build. The import button is bound to the importAction framework action. That
 * action runs checkDuplicateVariantsName and importVariantSite, checks for a reference FASTA and
 * its .fai index for the chosen build, and compares that build with the one VcfUtility reports for
 * the file. Only then does it close the dialog and return the task. The isSaveAs flag set by
 * loadData changes the title, skips the missing-build notice and reaches the task as
 * IS_SAVE_AS_DIALOG.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.VcfUtility;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.chain.Context;
import org.apache.commons.io.FilenameUtils;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationContext;
import org.jdesktop.application.Task;

/**
 * This class is used to show Import Variant site dialog
 */
public class KnownVariantsNameDialog extends GPRDialog {
    
	private static final long serialVersionUID = -8975552700120660169L;
	
	/** The variant site name text. */
	private JTextField variantSiteNameText;
	
	/** The bed file path. */
	JTextField bedFilePath;
		
	/** The import button. */
	GPRButton importButton;
	
	/** The cancel button. */
	private GPRButton cancelButton;
	
	/** The bed browse button. */
	private GPRButton bedBrowseButton;
	
	/** The bed file select label. */
	private GPRLabel bedFileSelectLabel;
		
	/** The is save as. */
	private boolean isSaveAs;

	/**
	 * To set the import button.
	 *
	 * @param importButton the importButton to set
	 */
	public void setImportButton(GPRButton importButton) {
		this.importButton = importButton;
	}

	/**
	 * To get the importButton.
	 *
	 * @return the importButton
	 */
	public GPRButton getImportButton() {
		return this.importButton;
	}

	/**
	 * To set the bed browse button.
	 *
	 * @param bedBrowseButton the bed browse button to set
	 */
	public void setBedBrowseButton(GPRButton bedBrowseButton) {
		this.bedBrowseButton = bedBrowseButton;
	}
	
	/** The genome build lbl. */
	private JLabel genomeBuildLbl;
	
	/** The genome build combo. */
	private JComboBox<String> genomeBuildCombo;

	/**
	 * To get the bed browse button.
	 *
	 * @return the bedBrowseButton
	 */
	public GPRButton getBedBrowseButton() {
		return this.bedBrowseButton;
	}

	/**
	 * Instantiates a new known variants name dialog.
	 */
	public KnownVariantsNameDialog() {
		// init must run before createUI, because createUI adds the fields and buttons that init
		// creates; 400 by 180 is the import-mode size, which loadData shrinks to 135 high for
		// save-as.
		this.setModal(true);
		this.setSize(400, 180);
		this.setLocationRelativeTo(null);
		this.init();
		this.setResizable(false);
		this.createUI();
		
	}
	
	/**
	 * Gets the title.
	 *
	 * @return the title
	 */
    @Override
    public String getTitle() {
    	// Read on each call, so the title follows the mode set by loadData rather than the mode at
    	// construction.
    	if (isSaveAs) {
	        return Messages.getMessage(151599);    	            
        } 
        return Messages.getMessage(151577);
    }
	
	/**
	 * Init dialog props.
	 */
	public void init() {	    
	    this.setVariantSiteNameText(new JTextField(40));
	    bedFilePath = new JTextField(150);
	    importButton = new GPRButton(Messages.getMessage(150065));
	    importButton.setEnabled(false);
	    cancelButton = new GPRButton(Messages.getMessage(150119));	    
	    this.setBedBrowseButton(new GPRButton(Messages.getMessage(150098)));
	    bedFileSelectLabel = new GPRLabel(Messages.getMessage(151578));
	    this.setGenomeBuildLbl(new JLabel(Messages.getMessage(152507)));
	    // The GENOME_BUILD property is a comma-separated list whose pieces become combo items
	    // untrimmed, so "A, B" yields "A" and " B"; if the default build is not among them, the
	    // non-editable combo ignores setSelectedItem and keeps its first item.
	    String propertyList = PipelineUtil.getProperty("GENOME_BUILD");
	    String[] genomeBuildList = propertyList.split(",");
        this.setGenomeBuildCombo(new JComboBox<String>(genomeBuildList));
	    this.getGenomeBuildCombo().setSelectedItem(GenomeBuildUtil.getDefaultGenomeBuild());
	    // Listeners are wired last because they bind the import button to the framework action and
	    // attach to the fields created above.
	    this.initListeners();		
	}
	
	/**
	 * When a site file is given, switches the dialog to save-as mode and loads its parameters.
	 *
	 * @param parentContext the parent context
	 * @return true, if successful
	 */
	public boolean loadData(Context parentContext) {
		String selectedSiteFile = (String) parentContext.get("SELECTED_SITE_FILE");
		// A missing or blank site file leaves the dialog in import mode; true is returned on both
		// paths.
		if(selectedSiteFile == null || selectedSiteFile.trim().isEmpty()) {
			return true;
		}
		// In save-as mode the file path is preset to the given site file and its row is hidden, so
		// importVariantSite still validates this path; setText also fires the document listener,
		// which enables the import button.
		isSaveAs = true;
		bedFilePath.setText(selectedSiteFile);
		bedFileSelectLabel.setVisible(false);
		bedFilePath.setVisible(false);
		this.getBedBrowseButton().setVisible(false);
		importButton.setText(Messages.getMessage(150071));
		// The build comes from the parent context and the combo is disabled so the saved site
		// keeps that build; a value not in the list leaves the previous selection in place.
		String genomeBuild = (String) parentContext.get("GENOME_BUILD");
	    this.getGenomeBuildCombo().setSelectedItem(genomeBuild);
	    this.getGenomeBuildCombo().setEnabled(false);
	    this.setSize(400, 135);
	    	    	
	    return true;
	}
	
	/**
	 * Inits the listeners.
	 */
	private void initListeners() {								
		// Registered only on the bed browse button, so isBedFile is true whenever this listener
		// runs and the chooser uses the bed, vcf and txt filter.
		ActionListener browseActionListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean isBedFile = false;
				Object source = e.getSource();
				if(source.equals(KnownVariantsNameDialog.this.getBedBrowseButton())){
					isBedFile=true;
				}
				KnownVariantsNameDialog.this.showFileChooserDialog(isBedFile);
			}
		};
		
		this.getBedBrowseButton().addActionListener(browseActionListener);
		
		// Added only to the cancel button below; for cancel the source is not the import button,
		// so closeGFFWindow stays true and the dialog closes.
		ActionListener buttonActionListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean closeGFFWindow = true;
				Object source = e.getSource();
				if(source.equals(KnownVariantsNameDialog.this.getImportButton())) {
					boolean isDuplicate = KnownVariantsNameDialog.this.checkDuplicateVariantsName();
					if(isDuplicate) {
						closeGFFWindow = false;
					} else {
						closeGFFWindow = KnownVariantsNameDialog.this.importVariantSite();
					}
				}				
				if(closeGFFWindow) {
					KnownVariantsNameDialog.this.close();
				}
			}
		};		
				
		// Keeps the import button enabled while the file path field has text: a removal that
		// empties the field disables it and an insertion enables it.
		DocumentListener bedFileDocumentListener = new DocumentListener() {			
			@Override
			public void removeUpdate(DocumentEvent e) {
				if(KnownVariantsNameDialog.this.bedFilePath.getText().length() == 0) {
					if(KnownVariantsNameDialog.this.importButton.isEnabled())
						KnownVariantsNameDialog.this.importButton.setEnabled(false);
				}
			}			
			@Override
			public void insertUpdate(DocumentEvent e) {
				if(KnownVariantsNameDialog.this.bedFilePath.getText().length() != 0) {
					if(!KnownVariantsNameDialog.this.importButton.isEnabled())
						KnownVariantsNameDialog.this.importButton.setEnabled(true);
				}			
			}	
			@Override
			public void changedUpdate(DocumentEvent e) {
				if(!KnownVariantsNameDialog.this.bedFilePath.getText().isEmpty()) {
					if(!KnownVariantsNameDialog.this.importButton.isEnabled())
						KnownVariantsNameDialog.this.importButton.setEnabled(true);
				}							
			}
		};		
					
		// setAction copies the action's text and enabled state onto the button, so the label is
		// reset from message 150065 right after; getButtonPanel later disables the button again.
		ApplicationContext context = Application.getInstance().getContext();
		ActionMap dialogActionMap = context.getActionMap(this);
		this.importButton.setAction(dialogActionMap.get("importAction"));
		this.importButton.setText(Messages.getMessage(150065));		
		
		this.cancelButton.addActionListener(buttonActionListener);	
		this.bedFilePath.getDocument().addDocumentListener(bedFileDocumentListener);
	}
	

	
	/**
	 * Validates the input and starts the known variants import task.
	 *
	 * @return the task
	 */
	@Action
	public Task<?, ?> importAction() {
	    // Both validations run first; each shows its own error on failure, and null is then
	    // returned with the dialog left open.
	    boolean isDuplicate = false;
	    boolean openDialog = true;
	    isDuplicate = this.checkDuplicateVariantsName();
	    if(isDuplicate) {
            openDialog = false;                  
        } else {
            openDialog = this.importVariantSite();
        }
	    if(openDialog) {
	        // A missing reference FASTA or index for the selected build stops the import with an
	        // error shown over the main frame.
	        if(isGenomeReferenceNotExist(this.getGenomeBuildCombo().getSelectedItem().toString())) {	            
	            JOptionPane.showMessageDialog(MainApp.mainFrame, Messages.getMessage(151663),
	                Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
	            return null;
	        } else {
	            HashMap<String, Object> mainParams = new HashMap<String, Object>();
	            String variantSiteName = this.getVariantSiteNameText().getText().trim();
	            String filePath = this.bedFilePath.getText().trim();
	                        	            
	            String fileGenomeBuild = (String) getGenomeBuildCombo().getSelectedItem();
	            String vcfGenomeBuild = VcfUtility.getGenomeBuildVersion(new File(filePath));
	            
	            // Only a known, differing build blocks the import: combo "B1" with a file
	            // reporting "B2" shows message 152644 filled with both values and returns null. An
	            // empty file build only shows a notice in import mode, and the import continues;
	            // in save-as mode it continues without a message.
	            if(!fileGenomeBuild.isEmpty() && !vcfGenomeBuild.isEmpty() && !fileGenomeBuild.equals(vcfGenomeBuild)) {                    
	                String replaceString[] = { vcfGenomeBuild, fileGenomeBuild };                           
	                String warningMessage = Messages.applyPattern(152644,
	                        replaceString);                        
	                JOptionPane.showMessageDialog(this, warningMessage, "Importing VCF",
	                            JOptionPane.ERROR_MESSAGE);
	                return null;
	            } else if (vcfGenomeBuild.isEmpty() && !isSaveAs){                  
	                JOptionPane.showMessageDialog(this, Messages.getMessage(152643), "Importing VCF",
	                        JOptionPane.INFORMATION_MESSAGE);
	            }
	            // The showKnownVariantsDialog command receives these keys; GENOME_BUILD is the
	            // combo's current selection.
	            mainParams.put("IS_SAVE_AS_DIALOG", isSaveAs);
	            // variants site properties
	            mainParams.put("NEW_VARIANT_SITE_NAME", variantSiteName);
	            mainParams.put("NEW_VARIANT_SITE_FILE_PATH", filePath);
	            mainParams.put("GENOME_BUILD", this.getGenomeBuildCombo().getSelectedItem());
	                
	            // The dialog closes before the task is created; the Swing Application Framework
	            // runs a Task returned from an @Action method.
	            this.close();
	            Task<?, ?> mainTask = (Task<?, ?>) MostUsedBeans.getCommandManager()
	                .getCommandTask("showKnownVariantsDialog", mainParams);
	            return mainTask;
	        }
	    }
		
		return null;		
	}
	
	/**
	 * Checks whether the fasta file of the genome reference or its index is missing.
	 *
	 * @param genomeBuild the genome build
	 * @return true, if the reference is missing
	 */
	private boolean isGenomeReferenceNotExist(String genomeBuild) {
	    // The path stays empty when there is no DAO, no result or an empty list, and new File("")
	    // does not exist, so those cases count as missing.
	    String genomeReferenceFastaPath = "";
        IGPREntityDao entityDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao(
            "GenomeReference");
        if(entityDao != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("REF_GENOME_BUILD", genomeBuild);            
            Object result = entityDao.getEntityData(null, "GENOME_REFS_OF_GB", params);
            if(result != null) {
                String[] referencesList = (String[]) result;
                if(referencesList != null && referencesList.length > 0) {
                    // Arrays.asList writes through to the array, so sorting puts the
                    // lexicographically smallest reference at referencesList[0]. For example,
                    // references {"refB","refA"} give
                    // COMMON_STORAGE_DIR/GenomeReferences/refA/refA/refA.fasta, and refA.fasta.fai
                    // must sit beside it.
                    List<String> referenceList = Arrays.asList(referencesList);
                    //By default get first item from the reference list.
                    Collections.sort(referenceList);
                    genomeReferenceFastaPath = PipelineUtil.getProperty("COMMON_STORAGE_DIR") + File.separator
                        + "GenomeReferences" + File.separator + referencesList[0] + File.separator 
                        + referencesList[0] + File.separator + referencesList[0] + ".fasta";                                        
                }
            }
        }
        
        // Returns false only when both the FASTA file and its ".fai" index exist.
        return new File(genomeReferenceFastaPath).exists() && new File(genomeReferenceFastaPath + ".fai").exists() ? false : true ;
    }
	
	/**
	 * Shows an error if the variant site name is empty or already used.
	 *
	 * @return true, if an error was shown
	 */
	public boolean checkDuplicateVariantsName() {
	    String title = Messages.getMessage(151573);
	    String variantSiteName = this.getVariantSiteNameText().getText().trim();	    
	    String commonErrMsg = "";
	    // An empty name is reported here too, so true means an error was shown, not only a
	    // duplicate; the duplicate test receives the selected genome build along with the name.
	    if(variantSiteName.isEmpty()) {
	        commonErrMsg = Messages.getMessage(151571);
	    } else {
	        if(PipelineUtil.isDuplicateSiteName(variantSiteName, genomeBuildCombo.getSelectedItem().toString())) {
	            commonErrMsg = Messages.getMessage(151572);
	        } 	        
	    }    
	    if(!commonErrMsg.trim().isEmpty()) {	
            JOptionPane.showMessageDialog(this, commonErrMsg,title, JOptionPane.ERROR_MESSAGE);
            return true;
        }
	    return false;
	}	

	/**
	 * Show hide gff file params.
	 */
	public void showHideGFFFileParams() {
		// Only revalidates the layout; no fields are shown or hidden here.
		this.validate();
	}
	
	/**
	 * Show file chooser dialog.
	 *
	 * @param isBedFile the is bed file
	 */
	public void showFileChooserDialog(final boolean isBedFile) {
		
		GPRFileChooserDialog chooser = new GPRFileChooserDialog(KnownVariantsNameDialog.class.getName());
		chooser.setApproveButtonText(Messages.getMessage(150065));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setMultiSelectionEnabled(false);
		// isBedFile selects both the chooser title and the filter description and extensions
		// below.
		if(isBedFile)
			chooser.setDialogTitle(Messages.getMessage(150089));
		else
			chooser.setDialogTitle(Messages.getMessage(150090));
		chooser.setFileFilter(new FileFilter() {			
			@Override
			public String getDescription() {
				if(isBedFile)
					return Messages.getMessage(151419);
				else
					return Messages.getMessage(150092);
			}			
			@Override
			public boolean accept(File f) {
			    // Directories are always accepted so the user can navigate. In bed mode .bed, .vcf
			    // and .txt match case-insensitively; otherwise .bed, .gff and .txt match. A name
			    // with no extension becomes "." and matches neither.
			    if (f.isDirectory()) {
                    return true;
                }
				String fileName = f.getName().toString();
				String txtExtn = ".txt";		
				String bedExtn = ".bed";		
	            String vcfExtn = ".vcf";
				String fileExtension = "." + FilenameUtils.getExtension(fileName);
				boolean isValid = false;
				if(!isBedFile && !f.isDirectory()) {
					if(fileExtension.equalsIgnoreCase(bedExtn) ||
							fileExtension.equalsIgnoreCase(".gff") ||
							fileExtension.equalsIgnoreCase(txtExtn)) {
						isValid = true;
					}
				} else if(fileExtension.equalsIgnoreCase(bedExtn) ||
				        fileExtension.equalsIgnoreCase(vcfExtn) ||
				        fileExtension.equalsIgnoreCase(txtExtn)) {
					isValid = true;
				}
				return isValid;
				
			}
		});
		
		int returnVal = chooser.showOpenDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			File selectedFile = chooser.getSelectedFile();
			String path = selectedFile.getAbsolutePath();
			if(isBedFile){
				this.bedFilePath.setText(path);	
				// A name is derived only while the name field is blank, so a typed name is kept.
				// The text after the last dot is cut only when that dot is not the first
				// character: "sample.v2.vcf" gives "sample.v2", while ".vcf" is kept whole before
				// PipelineUtil cleans it.
				if (this.getVariantSiteNameText().getText().trim().isEmpty()) {
				    int index = selectedFile.getName().lastIndexOf(".");
				    String vcfFileName = selectedFile.getName();
				    if (index > 0) {
				        vcfFileName = selectedFile.getName().substring(0, index);
				    }				    				   
				    String filteredFileName = PipelineUtil.replaceSpeacialCharAndRemoveExtension(vcfFileName);
				    this.getVariantSiteNameText().setText(filteredFileName);
				}			      		
			    this.importButton.setEnabled(true);
			} 
		} 
	}
	
	/**
	 * Validates the variant site name and the variant site file path.
	 *
	 * @return true, if valid
	 */
	public boolean importVariantSite(){	    
		// Checks run in a fixed order and stop at the first failure, each showing its own error:
		// empty name, special characters, name length, empty path, extension, then file existence.
		JTextField variantSiteNameText = this.getVariantSiteNameText();
		String variantSiteName = variantSiteNameText.getText().trim();		
		String title = Messages.getMessage(151574);
		if(variantSiteName == null || variantSiteName.isEmpty()) {			
			JOptionPane.showMessageDialog(this,
					Messages.getMessage(151579),
					title, JOptionPane.ERROR_MESSAGE);
			variantSiteNameText.requestFocusInWindow();
			return false;
		} 
		if (GenePanelUtility.checkSpecialCharsInName(variantSiteName)) {	        
	        String specialChars = GenePanelUtility.getSpeacialCharsInName(variantSiteName);
	        JOptionPane.showMessageDialog(
        		null,
        		Messages.getMessage(151575) + specialChars,
        		title,
        		JOptionPane.ERROR_MESSAGE);
	        variantSiteNameText.requestFocusInWindow();
	        return false;
        } else if (GenePanelUtility.checkForIncorrectLengthOfName(variantSiteName)) { 
        	JOptionPane.showMessageDialog(
        		null,
        		Messages.applyPattern(
        			151576,
        			new Object[] { "50" } 
        		), 
        		title, 
        		JOptionPane.ERROR_MESSAGE
        	);
            return false;
        }
		
		String bedFilePathNew = this.bedFilePath.getText().trim();
		if(bedFilePathNew == null || bedFilePathNew.isEmpty()) {			
			JOptionPane.showMessageDialog(this,
					Messages.getMessage(150097),
					title, JOptionPane.ERROR_MESSAGE);
			// An empty path disables the import button, which matches the document listener's rule
			// that an empty field disables import.
			this.importButton.setEnabled(false);
			this.bedFilePath.requestFocusInWindow();
			return false;
		}
		// Uppercasing makes the extension test case-insensitive, so "/data/s.Vcf" passes as
		// ".VCF".
		String bedFilePath = bedFilePathNew.toUpperCase();
		if (!bedFilePath.endsWith(".BED") && !bedFilePath.endsWith(".VCF") && !bedFilePath.endsWith(".TXT")) {
			
            JOptionPane.showMessageDialog(this,
            		Messages.getMessage(150097),
			        title, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if(!checkIfValidVariantSiteFile(bedFilePathNew)) {
			JOptionPane.showMessageDialog(this,
					Messages.applyPattern(150774,
							new Object[]{bedFilePathNew}),
					Messages.getMessage(151574), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;		
	}
		
	/**
	 * To check for bed file if it is valid or not.
	 *
	 * @param bedFilePath the bed file
	 * @return true, if successful
	 */
	private boolean checkIfValidVariantSiteFile(final String bedFilePath) {
		// Checks only that the path exists.
		File bedFile = new File(bedFilePath);
		if(bedFile.exists()) {
			return true;
		} 
		return false;
	}

	/**
	 * To create the UI.
	 */
	public void createUI() {
		Container contentPane = this.getContentPane();	
		// Two rows: the field panel takes all extra height through weighty 1.0, and the button row
		// keeps its preferred height.
		contentPane.setLayout(new GridBagLayout());		
		int row = 0;	
		contentPane.add(this.getVariantImportContentPane(),
				new GridBagConstraints(0, row++, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));
		contentPane.add(this.getButtonPanel(),
				new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
	}

	/**
	 * Gets the panel with the genome build, variant site name and file fields.
	 *
	 * @return the variant import content pane
	 */
	public GPRPanel getVariantImportContentPane() {
		GPRPanel panel = new GPRPanel(new GridBagLayout());				
		GPRLabel label = new GPRLabel(Messages.getMessage(151580));		
		int row = 0;
		// The genome build row is added only when more than one build is supported; without it the
		// name row becomes row 0, yet the combo still supplies the build to the checks and to the
		// task.
		if(GenomeBuildUtil.getSupportedGenomeBuilds().length > 1) {
	        panel.add(this.getGenomeBuildLbl(),
	                new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
	                    GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
	        panel.add(this.getGenomeBuildCombo(),
	                new GridBagConstraints(1, row++, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER,
	                    GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
	    }
		panel.add(label,
				new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(this.getVariantSiteNameText(),
				new GridBagConstraints(1, row++, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(bedFileSelectLabel,
				new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		// The path field spans columns 1 to 3 and the browse button sits in column 4 on the same
		// row; loadData hides the label, field and button in save-as mode.
		panel.add(bedFilePath,
				new GridBagConstraints(1, row, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(this.getBedBrowseButton(),
				new GridBagConstraints(4, row++, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));			
		return panel;
	}

	/**
	 * Gets the panel holding the import and cancel buttons.
	 *
	 * @return the button panel
	 */
	public GPRPanel getButtonPanel() {
		GPRPanel panel = new GPRPanel(new FlowLayout(FlowLayout.RIGHT));
		panel.add(this.getImportButton());
		panel.add(this.cancelButton);
		// Starts disabled until a file path is typed or chosen.
		this.importButton.setEnabled(false);
		return panel;
	}

	/**
	 * @param variantSiteNameText the variantSiteNameText to set
	 */
	public void setVariantSiteNameText(JTextField variantSiteNameText) {
		this.variantSiteNameText = variantSiteNameText;
	}

	/**
	 * @return the variantSiteNameText
	 */
	public JTextField getVariantSiteNameText() {
		return variantSiteNameText;
	}

    /**
     * @return the genomeBuildLbl
     */
    public JLabel getGenomeBuildLbl() {
        return genomeBuildLbl;
    }

    /**
     * @param genomeBuildLbl the genomeBuildLbl to set
     */
    public void setGenomeBuildLbl(JLabel genomeBuildLbl) {
        this.genomeBuildLbl = genomeBuildLbl;
    }

    /**
     * @return the genomeBuildCombo
     */
    public JComboBox<String> getGenomeBuildCombo() {
        return genomeBuildCombo;
    }

    /**
     * @param genomeBuildCombo the genomeBuildCombo to set
     */
    public void setGenomeBuildCombo(JComboBox<String> genomeBuildCombo) {
        this.genomeBuildCombo = genomeBuildCombo;
    }

}

/*
 * Presents a modal dialog where the user maps each chromosome name in the BAM length map to a
 * chromosome of the active reference genome, or marks it to be ignored. Building the UI loads the
 * reference sequence dictionary into a name-to-length map. The table model then pre-fills each row
 * by exact name, or else by equal length. Any mapping passed to the constructor is laid over that
 * afterwards. The model keeps an array of BAM names and a parallel array of chosen reference
 * names, and looks up both length columns on every read. Apply rebuilds the mapped and ignored
 * maps from the table, and callers read them and the changed flag through the getters after the
 * dialog closes.
 */
package com.telvizo.genepanel.ui;

import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.cgh.ui.util.UIProperties;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.ui.dialog.GPRDialog;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;

import htsjdk.samtools.SAMSequenceDictionary;
import htsjdk.samtools.SAMSequenceRecord;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 *This Dialog is created to provide refChr and ignoredRefchr mapping panel
 *to user.
 *
 */

public class NGSSampleGenRefMappingDialog extends GPRDialog {
	
	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(NGSSampleGenRefMappingDialog.class.getName());
	/**
	 * Set once from the default build and not reassigned anywhere in this class;
	 * getSelectedGenomeBuild returns it unchanged.
	 */
	private String genomeBuild = GenomeBuildUtil.getDefaultGenomeBuild();	
	
	private Map<String,Integer> chrLengthInfoMap; //BAM chr name keys and length values
	/**
	 * Filled in dictionary order by populateReferenceGenomeChrs; the LinkedHashMap keeps that
	 * order, which sets the combo item order and decides which of several same-length chromosomes
	 * auto-mapping picks.
	 */
	private Map<String,Integer> refSeqLenthMap; //refSeq chr name keys and length values
	/**
	 * Before Apply, the saved mapping that overrides auto-matching in createUI; Apply replaces it
	 * with a new map built from the table.
	 */
	private Map<String,String> bamRefGenMap; // BAM to reference chromosome map
	
	private Map<String,String> ignoredBamRefGenMap; // ignored BAM Chr name keys and refchrvalues
	
	private GPRPanel middlePanel = new GPRPanel(); // has the mapping table
	private GPRPanel lastPanel = new GPRPanel();	// has the apply and cancel buttons
	/**
	 * Both lists are read and changed only by the deprecated selection panel and its add/remove
	 * buttons.
	 */
	private JList selChrList = new JList(new DefaultListModel());
	private JList refChrList = new JList(new DefaultListModel());
	private JTable table;
	/**
	 * Kept as a field because the table model and the populate step re-enable it, and a successful
	 * Apply disables it.
	 */
	JButton applyButton = new JButton(Messages.getMessage(150078));
	/**
	 * The constructor value is overwritten during init by getReferencePanel with the active
	 * reference file name or "Not Available", so Apply and getSelectedRefGenome see that value.
	 */
	String refGenomeName;
	private boolean refGenomeChangedFlag = false;
	private GPRPanel mappingDialog=new GPRPanel();;
		
	public NGSSampleGenRefMappingDialog(Map<String,Integer> chrLengthInfoMap,String refGenomeName, 
			                            Map<String,String> bamRefGenMap, Map<String, String> ignoredBamRefGenMap) {
			// chrLengthInfoMap must be non-null, since the table model built inside init takes its
			// size; the maps are held by reference.
			this.chrLengthInfoMap  = chrLengthInfoMap;
			this.refGenomeName = refGenomeName;
			this.bamRefGenMap = bamRefGenMap;
			this.ignoredBamRefGenMap = ignoredBamRefGenMap;
			setTitle(Messages.getMessage(150736));
			// Must exist before init(), because the populate step puts the reference chromosomes
			// into it while the UI is built.
			this.refSeqLenthMap = new LinkedHashMap<String,Integer>();
			init();
	}
	
	/**
	 * Check whether refGenome is changed or not
	 * @return	Boolean 
	 */
	public boolean isReferenceGenomeChanged() {
		// Becomes true only on the Apply path that passes every count check, just before the
		// dialog closes.
		return refGenomeChangedFlag;
	}
	
	public void setReferenceGenomeFlag(boolean refGenomeChangedFlag) {
		this.refGenomeChangedFlag = refGenomeChangedFlag;	
	}

	/**
	 * @return the refChrMap
	 */
	public Map<String, String> getRefChrMap() {
		// Holds the map rebuilt from the table once Apply gets past the "Not Available" check,
		// even if the count check then rejects it; before that, the map given to the constructor.
		return bamRefGenMap;
	}
	/**
	 * @return the ignored refChrMap
	 */
	public Map<String, String> getIgnoredRefChrMap() {
		return ignoredBamRefGenMap;
	}
	
	public String getSelectedRefGenome() {
		return this.refGenomeName;
	}
	
	public String getSelectedGenomeBuild() {
		return this.genomeBuild;
	}
	

	
	/**
	 * Creating all panels and adding it.
	 */
	public void createUI() {
		this.mappingDialog.setLayout(new GridBagLayout());
		// The table must exist before populateReferenceGenomeChrs, which casts and refreshes its
		// model; getReferencePanel also sets refGenomeName, which Apply later tests.
		this.middlePanel = getTablePane();
		GPRPanel topPanel = getReferencePanel();		
		GPRPanel notePanel = getNotepanel();	
		populateReferenceGenomeChrs();
		this.lastPanel = getButtonPanel();	
		this.mappingDialog.add(topPanel, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
		this.mappingDialog.add(notePanel, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 0, 10), 0, 0));
		// The table panel is the only one with non-zero weights, so it takes all extra space when
		// the dialog is resized.
		this.mappingDialog.add(this.middlePanel, new GridBagConstraints(0, 3, 2, 2,
				1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5,
						0, 5, 5), 0, 0));
		this.mappingDialog.add(this.lastPanel, new GridBagConstraints(0, 7, 2, 1, 0,
				0, GridBagConstraints.EAST, 18,
				new Insets(5, 5, 5, 5), 0, 0));
		
		// The saved mapping is applied after auto-fill so it wins; rows found in neither saved map
		// end up blank, and Apply rejects the table until they are filled.
		if(this.bamRefGenMap!=null && this.table!=null) {
			MappingTableModel tableModel = (MappingTableModel) table.getModel();
			tableModel.setRefSLMap(bamRefGenMap,ignoredBamRefGenMap);	
		}
		
		setModal(true);
		// Preferred and minimum size are the same, so the dialog cannot be shrunk below its
		// opening size.
		Dimension preferredDimension=new Dimension(680,675);
		setPreferredSize(preferredDimension);
		setMinimumSize(preferredDimension);
		
	}
	

	/**
	 * @deprecated
	 * @return GPRPanel
	 */
	@Deprecated
	private GPRPanel getChrSelectionPanel() {
		// Builds two lists side by side, reference chromosomes on the left and selected ones on
		// the right, with the move buttons between them.
		GPRPanel gpr = new GPRPanel(new GridBagLayout());
		// Create a label for reference Genome list
		JLabel refLabel = new JLabel(Messages.getMessage(150045));
		// Create a label for selected Genome list
		JLabel mappedlabel = new JLabel(Messages.getMessage(150046));
		// scroll panes for both lists
		JScrollPane refPane = new JScrollPane(refChrList);
		JScrollPane selPane = new JScrollPane(selChrList);

		gpr.add(refLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						5, 5, 5, 5), 0, 0));
		gpr.add(mappedlabel, new GridBagConstraints(2, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						5, 5, 5, 5), 0, 0));
		gpr.add(refPane, new GridBagConstraints(0, 1, 1, 1, 0.5, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						5, 5, 5, 5), 0, 0));
		gpr.add(getAddRemovePanel(), new GridBagConstraints(1, 1, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						5, 5, 5, 5), 0, 0));
		gpr.add(selPane, new GridBagConstraints(2, 1, 1, 1, 0.5, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						5, 5, 5, 5), 0, 0));
		
		return gpr;
	}
	
	/**
	 * Add, remove, add all and remove all buttons for moving chromosomes between the two lists
	 * @return GPRPanel
	 */
	private GPRPanel getAddRemovePanel() {
		GPRPanel panel = new GPRPanel();
		JButton addBtn = new JButton(Messages.getMessage(150079));
		JButton addAllBtn = new JButton(Messages.getMessage(150080));
		JButton removeBtn = new JButton(Messages.getMessage(150081));
		JButton removeAllBtn = new JButton(Messages.getMessage(150082));

		addBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DefaultListModel refChrListModel = (DefaultListModel) refChrList.getModel();
				DefaultListModel selListModel = (DefaultListModel) selChrList.getModel();

				if ((refChrList.getSelectedIndices()).length > 0) {
					int[] selIndices = refChrList.getSelectedIndices();
					// Selected indices are read from highest to lowest, so that when names are
					// distinct, each removal leaves the lower indices still to be read pointing at
					// the same elements.
					for (int i = selIndices.length - 1; i >= 0; --i) {
						Object obj = refChrListModel.getElementAt(selIndices[i]);
						selListModel.addElement(obj);
						refChrListModel.removeElement(obj);
					}
				}
			}
		});
		addAllBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DefaultListModel refChrListModel = (DefaultListModel) refChrList.getModel();
				DefaultListModel selListModel = (DefaultListModel) selChrList.getModel();

				// The size is read before copying; every element is appended in order, then the
				// source list is cleared in one call.
				int noOfElement = refChrListModel.getSize();
				for (int i = 0; i < noOfElement; i++) {
					selListModel.addElement(refChrListModel.getElementAt(i));
				}
				refChrListModel.removeAllElements();
			}
		});
		removeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DefaultListModel refChrListModel = (DefaultListModel) refChrList.getModel();
				DefaultListModel selListModel = (DefaultListModel) selChrList.getModel();

				if ((selChrList.getSelectedIndices()).length > 0) {
					int[] selIndices = selChrList.getSelectedIndices();
					for (int i = selIndices.length - 1; i >= 0; --i) {
						Object obj = selListModel.getElementAt(selIndices[i]);
						refChrListModel.addElement(obj);
						selListModel.removeElement(obj);
					}
				}
			}
		});
		removeAllBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DefaultListModel refChrListModel = (DefaultListModel) refChrList.getModel();
				DefaultListModel selListModel = (DefaultListModel) selChrList.getModel();

				int noOfElement = selListModel.getSize();
				for (int i = 0; i < noOfElement; i++)
					refChrListModel.addElement(selListModel.getElementAt(i));
				selListModel.removeAllElements();

			}
		});
		panel.setLayout(new GridLayout(4, 1, 5, 5));
		panel.add(addBtn);
		panel.add(removeBtn);
		panel.add(addAllBtn);
		panel.add(removeAllBtn);

		return panel;
	}
	
	/**
	 * Loads the chromosome names and lengths of the active reference genome
	 * and refreshes the mapping table with them.
	 */
	private void populateReferenceGenomeChrs() {
		String refFastaPathName = getGenomeReference();
		// With the "Not Available" sentinel, the dictionary is not read, so refSeqLenthMap stays
		// empty, yet the table is still refreshed below.
		if(refFastaPathName!=null && !refFastaPathName.equalsIgnoreCase("Not Available") && refFastaPathName!=null) { 
			if(refFastaPathName.contains(".fasta")) {
				// The name is cut at its last ".fasta", e.g. "ref1.fasta" becomes "ref1", before
				// being passed to the dictionary lookup.
				refFastaPathName = refFastaPathName.substring(0,refFastaPathName.lastIndexOf(".fasta"));
			}			
				
			SAMSequenceDictionary samDict = GenePanelUtility.getRefSeqDictionary(refFastaPathName, "hg19");
			if(samDict!=null && samDict.size() > 0) {
				List<SAMSequenceRecord> samSeqs = samDict.getSequences();
				// A repeated sequence name overwrites the earlier length but keeps its first
				// position in the map.
				for(SAMSequenceRecord samSeq : samSeqs) {
					// chr name and its length
					refSeqLenthMap.put(samSeq.getSequenceName(),samSeq.getSequenceLength());
				}
			}
		}
		MappingTableModel tableModel = (MappingTableModel) table.getModel();
		// Auto-mapping is redone with the loaded names; the renderer setup then rebuilds the combo
		// with them and turns rows still unmatched into "Ignore" before the repaint.
		tableModel.setRefSeqLengthMap();
		setColumnRendererAndEditor(table);
		tableModel.fireTableDataChanged();
		applyButton.setEnabled(true); 
	}
	
	/**
	 * Populate header with current active Reference Genome.
	 * @return GPRPanel
	 */
	private GPRPanel getReferencePanel() {
		GPRPanel returnPanel = new GPRPanel(new FlowLayout(FlowLayout.TRAILING));
		refGenomeName = getGenomeReference();
		GPRLabel label = new GPRLabel(Messages.getMessage(150737)+refGenomeName);
		UIProperties.setProperties(label, UIProperties.LABELSTYLE.TABLEHEADER);
		returnPanel.add(label);
		return returnPanel;
	}
	
	/**
	 * Give user note about the how to perform mapping BAM chr name to its
	 * corresponding Ref Genome.
	 * @return	GPRPanel 
	 */
	private GPRPanel getNotepanel() {
		GPRPanel notePanel = new GPRPanel(new FlowLayout(FlowLayout.LEADING));
		GPRLabel note = new GPRLabel(Messages.getMessage(150738));
		notePanel.add(note);
		return notePanel;
	}


	/**
	* This method get the Genome Reference file Name, which is currently active.
	* @return Name of Reference Gemome file
	*/
	public static String getGenomeReference() {
		
		// Sentinel returned on every failure path; populateReferenceGenomeChrs and Apply both
		// compare against this exact text.
		String returnVal="Not Available";
		
		try {
			// Asks the entity DAO for the genome references of build "hg19" and uses only the
			// first one returned. For "ref1" it checks
			// COMMON_STORAGE_DIR/GenomeReferences/ref1/ref1/ref1.fasta and returns "ref1.fasta".
			IGPREntityDao gPREntityDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("GenomeReference");
			if(gPREntityDao != null){
				HashMap paramDictionary = new HashMap();
				paramDictionary.put("REF_GENOME_BUILD", "hg19");
				Object obj = gPREntityDao.getEntityData(null, "GENOME_REFS_OF_GB", paramDictionary);
				if(obj!=null){
					String[] genRefs=(String[])obj;
					if(genRefs!=null && genRefs.length>0){
						String refFastaPath = PipelineUtil.getProperty("COMMON_STORAGE_DIR")+File.separator
															+"GenomeReferences"+File.separator
															+genRefs[0]+File.separator+genRefs[0]+File.separator+genRefs[0]+".fasta";
						// The name is returned only if that file is present on disk; otherwise the
						// sentinel stays.
						if((new File(refFastaPath)).exists()){
							returnVal=genRefs[0]+".fasta";
						}	
					}
				}	
			}
		} catch (Exception e) {
			// Any exception, including a failed cast of the DAO result, is printed, and the
			// sentinel is returned.
			e.printStackTrace();
		}
		return returnVal;
	}
	
	/**
	 * Create JTable model for mapping CHR names of both input bam and reference genome
	 * @return gprpanel
	 */
	private GPRPanel getTablePane() {
		GPRPanel newPanel = new GPRPanel(new GridBagLayout());
		table = new JTable();
		MappingTableModel tableModel = new MappingTableModel(); 
		table.setModel(tableModel);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.setCellSelectionEnabled(true);
		table.getTableHeader().setResizingAllowed(true);
		table.getTableHeader().setReorderingAllowed(false);
		JScrollPane pane = new JScrollPane(table);
		// At this point refSeqLenthMap is still empty, so the combo holds only the blank item and
		// every row (all blank) is set to "Ignore". The populate step later replaces the name
		// array, so these values do not survive.
		setColumnRendererAndEditor(table);
		table.setRowHeight(20);
		SureCallViewUtils.setHeaderRendererForTable(table,true);
		newPanel.add(pane, new GridBagConstraints(0, 0, 4, 7, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5,
						5, 5, 5), 0, 0));

		
		return newPanel;
	}
	
	/**
	 * Add combo box or dropdown to the ref_chr column
	 * @param tablearg
	 */
	private void setColumnRendererAndEditor(JTable tablearg) {
		TableColumnModel cmodel = tablearg.getColumnModel();
		//setting the renderers for the columnns
		TableColumn comboCol = cmodel.getColumn(2);
		JComboBox refSeqCombo = new JComboBox();
		
		// The blank item always comes first; reference names follow in map order, and "Ignore" is
		// added only when at least one reference name exists.
		refSeqCombo.addItem("");
		if(refSeqLenthMap!=null && !refSeqLenthMap.isEmpty()){
			for(String refSeqKeys:refSeqLenthMap.keySet()){ 
				refSeqCombo.addItem(refSeqKeys);
			}	
			refSeqCombo.addItem("Ignore");
		} 
		// unmapped rows default to Ignore
		for(int i=0;i<tablearg.getRowCount();i++){
			// getValueAt turns null into "", so this equals call cannot see null, and every
			// unchosen row becomes "Ignore".
			if(tablearg.getValueAt(i,2).equals("")){
				tablearg.setValueAt("Ignore",i, 2);	
			}
		}
		
		// Each call installs a fresh editor and renderer, replacing those from the previous call,
		// so the combo reflects the current refSeqLenthMap.
		comboCol.setCellEditor(new GBComboEditor(refSeqCombo));
		comboCol.setCellRenderer(new GBLabelRenderer());
		
		TableColumn labelCol = cmodel.getColumn(3);
		labelCol.setCellRenderer(new GBLabelRenderer());	
	}
	
	/**
	 * This is combo box or drop-down editor for the INPUT BAM-REFERNCE GEONOME Table 
	 *
	 */
	class GBComboEditor extends DefaultCellEditor {

	    public GBComboEditor(JComboBox refSeqs) {
	      super(refSeqs);
	    }
	}
	
	/**
	 * This is cell render for BAM-REFERNCE GENOME table
	 *
	 */
	class GBLabelRenderer extends JLabel
	implements TableCellRenderer {
		public Component getTableCellRendererComponent
		(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			String str = "";
			setOpaque(true);
			if (value != null) {
				str = value.toString();
				// Compares the BAM length with the shown reference length as text. For example,
				// 1000 against "1000" stays plain, while a blank reference length turns red unless
				// column 2 is "Ignore".
				if (3 == column) {	// red colored only if BAM chr length is not equal to ref chr length and the chr is not ignored
					Object bamRefChrLeng = table.getValueAt(row, 1); //BAM chr length
					Object  bamRefCHRMap = table.getValueAt(row, 2); //ref map chr eg. mapped to chr1 mapped to Ignore..
					if ((bamRefChrLeng.toString()).equalsIgnoreCase(value.toString()) || (bamRefCHRMap.equals("Ignore")) ) {
						// A transparent label shows the table background, which hides the red that
						// this reused renderer instance may have set on an earlier cell.
						setOpaque(false);
					} else {
						setBackground(Color.RED);
					}
				}
			}
			setText(str);
			return this;
		}
	}
	
	/**
	 * Apply and Cancel buttons. On apply, saves the user's chromosome mapping.
	 * @return GPRPanel
	 */
	private GPRPanel getButtonPanel() {
		GPRPanel newPanel = new GPRPanel(new FlowLayout(FlowLayout.RIGHT));
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {		
				
				// If refGenomeName is null, the maps are not rebuilt and the count checks below
				// run on the existing maps.
				if(refGenomeName!=null){ 
					if(refGenomeName.equalsIgnoreCase("Not Available")){
						JOptionPane.showMessageDialog(null,Messages.getMessage(151006)
								,Messages.getMessage(150198),JOptionPane.ERROR_MESSAGE);
						// Without a reference genome, the dialog closes without saving, and the
						// changed flag stays false.
						close();
						return;
					}
						int rowCount=table.getRowCount();
						Map<String,String> bamRefLocalMap = new LinkedHashMap<String,String>();
						Map<String,String> ignoredBamRefLocalMap = new LinkedHashMap<String,String>();
						for(int i=0;i<rowCount;i++){
							String bamReferenceCHR = (String) table.getValueAt(i,0); //bamChr
							String refChr = (String) table.getValueAt(i,2); //mapped refChr
							// Blank rows go into neither map, so the size check below fails
							// whenever any row is left unchosen.
							if(refChr!=null && refChr.trim().length()>0){	
								if(refChr.equals("Ignore")){
									ignoredBamRefLocalMap.put(bamReferenceCHR, refChr);
								}else{
									bamRefLocalMap.put(bamReferenceCHR, refChr);
								}
							}	
						}
						bamRefGenMap = bamRefLocalMap;
						ignoredBamRefGenMap = ignoredBamRefLocalMap;
				} 
				
				// Every BAM chromosome must be in exactly one map. For example, 3 BAM names with 2
				// mapped and 1 ignored gives 3 == 2 + 1, which passes; one blank row gives 3 != 2
				// and shows the error.
				if(chrLengthInfoMap!=null && bamRefGenMap!=null && chrLengthInfoMap.size()==(bamRefGenMap.size()+ignoredBamRefGenMap.size())){
						// When every row is "Ignore", an error is shown and the dialog stays open
						// for changes.
						if(ignoredBamRefGenMap.size() ==  chrLengthInfoMap.size()) {
							JOptionPane.showMessageDialog(null,Messages.getMessage(151055)
									,Messages.getMessage(150198),JOptionPane.ERROR_MESSAGE);
							return ;
						} else {
							JOptionPane.showMessageDialog(null,Messages.getMessage(150059)
									,Messages.getMessage(150254),JOptionPane.INFORMATION_MESSAGE);	
							applyButton.setEnabled(false); 
							setReferenceGenomeFlag(true);
							close(); // To CLose the dlg
						}
				}else {
					JOptionPane.showMessageDialog(null,Messages.getMessage(151007)
							,Messages.getMessage(150198),JOptionPane.ERROR_MESSAGE);
				}
			}// End actionPerformed
		});
		
		JButton cancelBtn = new JButton(Messages.getMessage(150083));
		cancelBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				close();
			}
		});
		
		newPanel.add(applyButton);
		newPanel.add(cancelBtn);
		return newPanel;
		
	}
	/**
	 * This method call createUI() to populate all panels
	 */	
    public void init(){
    	createUI();
		this.add(this.mappingDialog);
    }
    
    /**
     * This is Table Model for BAM_CHR_NAME, BAM_CHR_LEN, REF_MAPPED_CHR_NAME and their respective values
     *
     */
    class MappingTableModel extends AbstractTableModel {
		 /**
		  * rowCount and the two arrays are rebuilt together by setBamChr, so index i in both
		  * arrays refers to the same BAM chromosome.
		  */
		 int rowCount = 0;
         String[] bamCHRNameList =null;
         String[] refCHRNameList =null;
         String[] COLUMNNAMES = {Messages.getMessage(150039), 
        		 				 Messages.getMessage(150040), 
        		 				 Messages.getMessage(150041), 
        		 				 Messages.getMessage(150042)};
        
         static final int BAM_CHR_I = 0;
         static final int BAM_SL_I = 1;
         static final int REF_CHR_I = 2;
         static final int REF_SL_I = 3;
         
         /**
          * Maps each BAM chr to the ref chr of the same name, or else to the first ref chr of the same length.
          */
    	public  void setRefSeqLengthMap(){
    		// setBamChr reallocates both arrays, so choices made earlier, such as the "Ignore"
    		// values from the first renderer setup, are dropped here.
    		setBamChr();
    		refCHRNameList = new String[rowCount];
    		Set<String> refSeqNameKeys = refSeqLenthMap.keySet();
    		Collection<Integer> refSeqLenghtval = refSeqLenthMap.values();
    		int size =0;
    		for(String key : bamCHRNameList) {
    			if (refSeqNameKeys.contains(key)) {
    				refCHRNameList[size]=key;
    			} else {
    				Integer chrLeg = chrLengthInfoMap.get(key);
    				// For example, BAM "1" of length 1000 with reference entries chrA=500 and
    				// chr1=1000 in that order maps to "chr1". A BAM name with no match keeps null
    				// and shows blank.
    				if(refSeqLenghtval.contains(chrLeg)) {
    					for(Map.Entry<String, Integer> entry : refSeqLenthMap.entrySet()) {
    						if(entry.getValue().intValue()==chrLeg.intValue()) {
    							refCHRNameList[size]=entry.getKey().toString();
    							break;
    						}
    					}
    				}
    			}	
    			// size is the row index and advances even when no match was found, keeping the two
    			// arrays aligned.
    			size=size+1;
    		}
    	}
    	
public  void setRefSLMap(Map<String,String> bamRefChrMap, Map<String,String> ignoredRefChrMap){
    		setBamChr();
    		refCHRNameList = new String[rowCount];
    		// Saved values are copied as they are, including "Ignore" from the ignored map; BAM
    		// names found in neither map get null.
    		Set<String> bamRefKeys = bamRefChrMap.keySet();
       		Set<String> bamIgnoredKeys = ignoredRefChrMap.keySet();
    		int size =0;
    		for(String key : bamCHRNameList) {
    			
    			if(bamRefKeys.contains(key)){
    				String refChrName=bamRefChrMap.get(key);
    				refCHRNameList[size]=refChrName;
    			}else if(bamIgnoredKeys!=null && bamIgnoredKeys.contains(key)){
    				String ignoredRefChrName=ignoredRefChrMap.get(key);
    				refCHRNameList[size]=ignoredRefChrName;
    			}	
    			size=size+1;
    		}
    	}
    	
         public MappingTableModel() {
        	setBamChr();
          }
         
         private void setBamChr() {
        	 // Row order follows the iteration order of the caller's chrLengthInfoMap key set.
        	 rowCount=chrLengthInfoMap.size();
     		bamCHRNameList = new String[rowCount];
     		refCHRNameList = new String[rowCount];
        	 Set<String> bamRefNames = chrLengthInfoMap.keySet();
     		int size =0;
     		for(String key : bamRefNames) {
     			bamCHRNameList[size]=key;
     			size=size+1;
     		}	 
         }
         
         public int getColumnCount() {
        	 return COLUMNNAMES.length;
         }

         public String getColumnName(int col) {
        	 return COLUMNNAMES[col];
          }

         public int getRowCount() {
        	 return rowCount;
         }

         public Object getValueAt(int row, int col) {
        	Object value = null;
        	String bamChrNaman=null;
        	String refChrName =null;
        	// The length checks make rows past either array read as blank instead of throwing.
        	if(bamCHRNameList.length>row){
        		bamChrNaman =bamCHRNameList[row];
        	}
          	if(refCHRNameList.length>row){
        		refChrName =refCHRNameList[row];
        	}
        	switch (col) {
			case BAM_CHR_I:	//BAM_CHR_I
				value=bamChrNaman;
				break;
			case BAM_SL_I :	// BAM_SL_I
				if(bamChrNaman!=null) {
					value = chrLengthInfoMap.get(bamChrNaman);
				}		
				break;
			case REF_CHR_I: // REF_CHR_I
				value = refChrName;  
				break;
			// The reference length is derived from the name currently in column 2, so it follows
			// edits; "Ignore", blank or an unknown name gives "".
			case REF_SL_I: // REF_SL_I
				if(refSeqLenthMap!=null && refChrName!=null){
					value = refSeqLenthMap.get(refChrName);	
				}
				break;	
			default:
				break;
			}
        	// Nulls are returned as "", which the "Ignore" default and the red-length renderer
        	// both rely on.
        	if (value == null) { value = "";}
        	return value;
         }

        public void setValueAt(Object value, int row, int col) {
           switch (col) {
			case REF_CHR_I: // REF_CHR_I
				if(value!=null){
					// Only column 2 is stored, as text; a null value is ignored. The row update
					// repaints column 3 so its length and colour are recomputed.
					refCHRNameList[row] = value.toString();
					fireTableRowsUpdated(row, row);
					applyButton.setEnabled(true); 
				}
				break;
			default:
				break;
		}
         }

        public boolean isCellEditable(int row, int col) {
        	// Only the reference chromosome column can be edited, through the combo editor
        	// installed by setColumnRendererAndEditor.
        	if(col==2){
        		return true;	
        	}
        	return false;
         }
      }
}

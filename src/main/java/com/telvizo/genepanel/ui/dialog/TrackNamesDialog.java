/*
 * Modal dialog that lists tracks read from a BED file, one row per track with a row number, an
 * editable name and a status, and lets the user rename them, pick a genome build and import or
 * discard them. Data comes in through loadData (context keys trackNameMap, TRACK_STATUS_MAP and
 * bedFilePath) or through the two-argument constructor. start then builds the components in init
 * before createUI lays them out. On import, importAction commits any cell edit, runs the empty,
 * duplicate and name-format checks, writes the edited names and the build back into the Track
 * objects and returns a CreateTrack command task. Cancel, Escape and closing the window each ask
 * for confirmation and then delete every track's folder before closing.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.util.HeaderRenderer;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.apache.commons.chain.Context;
import org.apache.commons.io.FileUtils;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

public class TrackNamesDialog extends GPRDialog {

	private static final long serialVersionUID = -8549187185519334796L;

	@Override
	public String getTitle() {
		return Messages.getMessage(151196);
	}
	
	/**
	 * Keys are the original track names. The iteration order of this map sets the table's row
	 * order, and importAction relies on that order to match rows to tracks by index.
	 */
	private Map<String, Track> trackNamesMap;
	
	/**
	 * Holds per-track status detail that is appended to the invalid status text in the table. It
	 * may be null, as it is when the two-argument constructor is used.
	 */
	private HashMap<String, String> trackStatusMap;

	private GPRButton importButton;

	private GPRButton cancelButton;

	private JTable trackNamesTable;
	
	private String bedFilePath;
	
	private JLabel genomeBuildLbl;
	
	private JComboBox <String> genomeBuildCombo;
	
	
	/**
	 * Builds and shows the dialog in one step. trackStatusMap stays null here, so invalid rows
	 * show only the bare status text.
	 */
	public TrackNamesDialog(Map<String, Track> trackNames, String bedFilePath) {
		setTrackNamesMap(trackNames);
		setBedFilePath(bedFilePath);
		start();
		setVisible(true);
	}

	/**
	 * Leaves every field null, so loadData must be called before the dialog can be used.
	 */
	public TrackNamesDialog() {
	}
	
	
	/**
	 * Always returns true. The unchecked casts mean that a wrong type in the context only shows up
	 * when the value is first used.
	 */
	public boolean loadData(Context context) {
		setTrackNamesMap((Map<String, Track>) context.get("trackNameMap"));
		trackStatusMap=(HashMap<String, String>) context.get("TRACK_STATUS_MAP");
		setBedFilePath((String) context.get("bedFilePath"));
		
		start();
		return true;
	}
	
	/**
	 * init must run before createUI, because createUI adds the buttons and genome build controls
	 * that init creates.
	 */
	private void start() {
		setModal(true);
		setSize(450, 300);
		setLocationRelativeTo(GenePanelUtility.getDialogOwnerFrame("mainFrame"));
		init();
		setResizable(false);
		createUI();
	}

	public void createUI() {
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		GPRPanel bottomPanel = new GPRPanel();
		bottomPanel.setLayout(new GridBagLayout());
		// Column 0 holds an empty panel with weightx 0.5 that takes up the spare width, which
		// pushes the label, the combo and the buttons to the east side.
		GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0);
		
		JPanel spaceHolder_1 = new JPanel();
		bottomPanel.add(spaceHolder_1, c);
		
		c.weightx = 0.0;
		c.gridx = 1;
		
		//if only 1 genome build adding genome build drop down has no relevance.
		if(GenomeBuildUtil.getSupportedGenomeBuilds().length>1)
		{
			// Even when the combo is not shown, init still creates it and its selected default
			// build is read by checkDuplicateTrackName and importAction.
			bottomPanel.add(getGenomeBuildLbl(), c);
			c.gridx = 2;
			bottomPanel.add(getGenomeBuildCombo(), c);
			c.gridx = 3;
		}
		
		// With the combo shown the buttons land in grid columns 3 and 4; otherwise they land in 1
		// and 2.
		bottomPanel.add(importButton, c);
		c.gridx++;
		bottomPanel.add(cancelButton, c);
		
		contentPane.add(new JScrollPane(this.getTrackNamesTable()), BorderLayout.CENTER);
		contentPane.add(bottomPanel, BorderLayout.SOUTH);
		
		// The window's close button does nothing on its own; TrackNamesDialogListener, added in
		// init, asks for confirmation instead.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	}

	/**
	 * initializes UI components
	 */
	public void init() {
		List<String> columnNames = new ArrayList<String>();
		
		columnNames.add(Messages.getMessage(151205));
		columnNames.add(Messages.getMessage(151189));
		columnNames.add(Messages.getMessage(151206));

		trackNamesTable = new JTable(trackNamesMap.size(), columnNames.size());

		// Row numbers shown to the user start at 1, while table indexes start at 0.
		int row = 1;
		List<List<String>> modelList = new ArrayList<List<String>>();

		for (String trackName : getTrackNamesMap().keySet()) {
			
			Track track = getTrackNamesMap().get(trackName);
			
			List<String> trackDataList = new ArrayList<String>();

			// Each row is [number, name, status]. The renderer, the table model and the checks
			// read the name at column 1 and the status at column 2.
			trackDataList.add("" + row);
			trackDataList.add(trackName);
			
			//if the bed file is valid
			if(track.isValidBedFile()){				
				trackDataList.add(Messages.getMessage(151224));
			}else{
					//if track file not valid and there was logged status
					if(trackStatusMap != null && trackStatusMap.containsKey(trackName)){
						// Example: track "t2" with logged status "x" shows as the invalid status
						// text followed by ": x". TrackNameRenderer and isCellEditable match by
						// prefix, so the suffix still marks the row as invalid.
						trackDataList.add(Messages.getMessage(151225)+": "+trackStatusMap.get(trackName));
					}else
						trackDataList.add(Messages.getMessage(151225));
				}
			
			modelList.add(trackDataList);
			row++;
		}

		importButton = new GPRButton(Messages.getMessage(150065));
		cancelButton = new GPRButton(Messages.getMessage(150119));

		TableCellRenderer cellRenderer = null;
		TableCellEditor cellEditor = null;

		TrackNamesTableModel model = new TrackNamesTableModel(columnNames, modelList);
		trackNamesTable.setModel(model);
		trackNamesTable.revalidate();
		trackNamesTable.repaint();
		model.fireTableDataChanged();
		// The structure change rebuilds the table's columns from the model, so the column widths
		// and renderers below must be set after this call.
		model.fireTableStructureChanged();

		trackNamesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		trackNamesTable.getTableHeader().setReorderingAllowed(false);
		TableColumnModel tcmodel = trackNamesTable.getColumnModel();

		for (int i = 0; i < columnNames.size(); i++) {
			String columnName = trackNamesTable.getModel().getColumnName(i);
			// cellRenderer and cellEditor are null, so each column falls back to the table's
			// default for String, which is the TrackNameRenderer registered next.
			tableColumnModifier(tcmodel, i, columnName, cellRenderer, cellEditor, 180, 220);
		}

		TrackNameRenderer myRenderer = new TrackNameRenderer();
		trackNamesTable.setDefaultRenderer(String.class, myRenderer);
		initListeners();
		this.addWindowListener(new TrackNamesDialogListener());
		
		//setup genome build selection
		String [] mappedGenomeBuilds = PipelineUtil.getProperty("GENOME_BUILD").split(",");
		setGenomeBuildCombo(new JComboBox<String>(mappedGenomeBuilds));
		getGenomeBuildCombo().setSelectedItem(GenomeBuildUtil.getDefaultGenomeBuild());
		setGenomeBuildLbl(new JLabel(Messages.getMessage(152507)));
		
	}

	private void initListeners() {
		ActionListener yesNoListener = new ActionListener() {
			public void actionPerformed(ActionEvent e1) {
				int action = JOptionPane.showConfirmDialog(TrackNamesDialog.this, Messages.getMessage(151210), Messages.getMessage(150487),
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				// 0 is JOptionPane.YES_OPTION; on No the dialog stays open and the folders are
				// kept.
				if (action == 0) {
					deleteTrackFolders();
					close();
				}
			}
		};

		ActionMap actionMap = Application.getInstance().getContext().getActionMap(this);
		// Binding importAction through the framework's action map means the Task it returns gets
		// executed. The text is set afterwards because setAction replaces the button text.
		importButton.setAction(actionMap.get("importAction"));
		importButton.setText(Messages.getMessage(150071));
		cancelButton.addActionListener(yesNoListener);
	}

	/**
	 * deletes the working folders of all tracks in the map from the file system.
	 */
	public void deleteTrackFolders() {
		// Each track's folder is named by its track ID under the tracks folder. Folders that do
		// not exist are skipped, and a failed delete is printed while the loop moves on to the
		// next track.
		File tracksFolder = PipelineUtil.getTracksFolder();
		File folder = null;
		Set<Entry<String, Track>> entrySet = getTrackNamesMap().entrySet();
		
		for (Iterator<Entry<String, Track>> iterator = entrySet.iterator(); iterator.hasNext();) {
			Track newTrack = iterator.next().getValue();
			folder = new File(tracksFolder, newTrack.getTrackID());
			if (folder.exists()) {
				try {
					FileUtils.deleteDirectory(folder);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * This method checks whether a track name is empty, repeated in the table
	 * or already exists for the selected genome build during the execution of import action
	 */
	public List<Integer> checkDuplicateTrackName() {
		// Only rows whose status equals the valid text are checked, but containsTrackName compares
		// them against every row. Only one message is shown, by priority: empty name first, then a
		// name that already exists for the build, then a name repeated in the table. Rows with an
		// empty name are not returned here; validateTrackNames returns them, and that is what
		// blocks the import.
		boolean isEmpty = false;
		boolean isDuplicate = false;
		boolean isTableDuplicate = false;
		TrackNamesTableModel model = (TrackNamesTableModel) getTrackNamesTable().getModel();
		List<Integer> duplicateRowList = new ArrayList<Integer>();
		String msg = "";
		String title = Messages.getMessage(151202);
		String data = "";
		for (int row = 0; row < getTrackNamesTable().getRowCount(); row++) {
			data = (String) getTrackNamesTable().getModel().getValueAt(row, 1);

			// Only names of tracks with a valid bed file are checked
			if (((String) getTrackNamesTable().getModel().getValueAt(row, 2)).equalsIgnoreCase(Messages.getMessage(151224))){
				if (data.isEmpty()) {
					isEmpty = true;
				} else if (model.containsTrackName(data, row)) {
					duplicateRowList.add(row);
					isTableDuplicate = true;
				} else if (PipelineUtil.isDuplicateTrackName(data, getGenomeBuildCombo().getSelectedItem().toString())) {
					duplicateRowList.add(row);
					isDuplicate = true;
				}
			}

		}
		if (isEmpty) {
			msg = Messages.getMessage(151200);
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
		} else if (isDuplicate) {
			msg = Messages.getMessage(151201);
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
		} else if (isTableDuplicate) {
			msg = Messages.getMessage(151204);
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
		}
		return duplicateRowList;
	}
	
	/**
	 * This method checks the names of tracks with a valid bed file for special
	 * characters and incorrect length; rows of such tracks with no name are returned as well
	 */
	public List<Integer> validateTrackNames() {
		// Scanning stops at the first special-character or length error, so at most one such row
		// is returned, together with any valid-status rows with an empty name that come before it.
		// Rows with the invalid status are ignored.
		List<Integer> duplicateRowList = new ArrayList<Integer>();
		boolean hasSpecialCharError = false;
		boolean hasIncorrectLength = false;
		String title = Messages.getMessage(151198);
		
		for (int row = 0; row < this.getTrackNamesTable().getRowCount(); row++) {
			String trackName = (String) this.getTrackNamesTable().getValueAt(row, 1);
			String status =  (String)this.getTrackNamesTable().getValueAt(row, 2);
			
			if (trackName != null && !trackName.isEmpty() && status.equalsIgnoreCase(Messages.getMessage(151224))){
				
				//check for special characters in track name
				if (GenePanelUtility.checkSpecialCharsInName(trackName)) {
					hasSpecialCharError = true;
					duplicateRowList.add(row);
					break;
				} else if(GenePanelUtility.checkForIncorrectLengthOfName(trackName)){
							hasIncorrectLength = true;
							duplicateRowList.add(row);
							break;
				}
			} else if (status.equalsIgnoreCase(Messages.getMessage(151224))) {
				// An empty name gets no message here because checkDuplicateTrackName has already
				// shown one; adding the row is what stops the import.
				duplicateRowList.add(row);
			}
		}
		if (hasSpecialCharError) {
			JOptionPane.showMessageDialog(null, Messages.getMessage(151199), title, JOptionPane.ERROR_MESSAGE);
		} else if (hasIncorrectLength) {
			JOptionPane.showMessageDialog(null, Messages.applyPattern(151203, new Object[]{"50"}), title, JOptionPane.ERROR_MESSAGE);
		}
		return duplicateRowList;
	}
	
	@Action
	public Task importAction() {
		
		//to stop current Editing of table cell
		if(trackNamesTable.isEditing()){
			// Stopping the edit commits the text being typed into the model, so the checks and the
			// renaming below see it.
			trackNamesTable.getCellEditor().stopCellEditing();
		}
		
	
		boolean trackNameChecksTrueNuance = true;
		
		List<Integer> duplicateRowList = checkDuplicateTrackName();
	 					
		List<Integer> invalidRowList = null; // 2 different validations 
		// validateTrackNames runs only when no duplicates were found, so each click shows at most
		// one kind of error message.
		if (duplicateRowList.size() > 0) 
			trackNameChecksTrueNuance = false;
		else {
			invalidRowList = validateTrackNames();
			if (invalidRowList.size() > 0) 
			trackNameChecksTrueNuance = false;
		}
		
		/**Find if there is atleast one valid bed file*/
		boolean isAtleastOneValdiBed = false;
		Set<Entry<String, Track>> entrySet = getTrackNamesMap().entrySet();
		
    	// The import needs at least one track whose file is valid; names alone are not enough.
    	for (final Map.Entry<String, Track> entry : entrySet) {
    		if(entry.getValue().isValidBedFile() && !isAtleastOneValdiBed)
    			isAtleastOneValdiBed = true;
    	}
		
		// If a name check fails while a valid file is present, null is returned and the dialog
		// stays open so the user can correct the names.
		if (trackNameChecksTrueNuance && isAtleastOneValdiBed) {
			
			Map<String, Track> tracksToRemove = new HashMap<String, Track>();
		
				HashMap<String, Object> contextMap = new HashMap<String, Object>();
				int index = 0;
				
				// index follows the row order that init built from the same key set, so keys must
				// not be added or removed between init and this loop. Every track is updated here,
				// including those whose file is invalid.
				for (String trackName : getTrackNamesMap().keySet()) {
	
					Track newTrack = getTrackNamesMap().get(trackName);
					
	
					String newTrackName = String.valueOf(this.getTrackNamesTable().getModel().getValueAt(index, 1));
					// Spaces become underscores, for example "my track" becomes "my_track".
					newTrackName = newTrackName.replaceAll(" ", "_");
	
					String columnNames = newTrack.getColumnNames();
					
					if (columnNames != null) {
						
						String[] split = columnNames.split(";");
						for (int i = 0; i < split.length; i++) {
							// Example: with old name "t1", new name "new_t1" and column names
							// "t1_start;t1_end;other", the result is
							// "new_t1_start;new_t1_end;other". Entries that do not start with the
							// old name stay unchanged, and in a matching entry replace changes
							// every occurrence.
							if (split[i].startsWith(trackName)) {
								split[i] = split[i].replace(trackName, String.valueOf(newTrackName));
							}
						}
						
						newTrack.setColumnNames(PipelineUtil.combineStringsBySeparator(split, ";"));
						newTrack.setTrackName(newTrackName);
						newTrack.setGenomeBuild(getGenomeBuildCombo().getSelectedItem());
						index++;
					} else {
						//tracks without column names are removed from trackNamesMap below
						index++;
						// Removal waits until after the loop, because changing the key set while
						// iterating over it would break the iteration.
						tracksToRemove.put(trackName ,newTrack);
					}
				}
		
				//remove tracks without column names.
				  Set<Entry<String, Track>> removeTrackSet = tracksToRemove.entrySet();   
			        
				  for(final Map.Entry<String, Track> removeTrack : removeTrackSet) { 
					  // The two-argument remove drops the entry only while the key still maps to
					  // that same Track.
					  getTrackNamesMap().remove(removeTrack.getKey(), removeTrack.getValue());
				   } 

				// The context holds the dialog's own map, so the command receives the renamed
				// Track objects.
				contextMap.put("NEW_TRACKS_MAP", getTrackNamesMap());
			
				Task apptask = 
					(Task) MostUsedBeans.getCommandManager().getCommandTask("CreateTrack", contextMap);
			
				// The cast assumes the command manager returns a CommandTask for CreateTrack.
				final CommandTask task = (CommandTask) apptask;
			
			task.setPostCommandAction(new PostCommandAction() {
	
				@Override
				public boolean execute() {
					// If ERROR_MSG is missing from the command's context, the run counts as a
					// success and the information message is shown; otherwise the stored text is
					// shown as an error.
					Object errorMsg = task.getCommandContext().get("ERROR_MSG");
					if (errorMsg == null) {
						String msg = Messages.getMessage(151553); 
						JOptionPane.showMessageDialog(MainApp.mainFrame, msg, Messages.getMessage(151552), JOptionPane.INFORMATION_MESSAGE);
					
					} else {
						String msg = (String) errorMsg; 
						JOptionPane.showMessageDialog(MainApp.mainFrame, msg, Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
					}
			
					return true;
				}
			});
			
			// The dialog closes before the framework runs the returned task.
			close();
			return apptask;
		} else {
			if(!isAtleastOneValdiBed){
				JOptionPane.showMessageDialog(MainApp.mainFrame, Messages.getMessage(151554), Messages.getMessage(151552), JOptionPane.ERROR_MESSAGE);
				// With no valid file the dialog closes without deleting the track folders, unlike
				// cancel.
				close();
			}
			return null;
		}
	}
	
	private void tableColumnModifier(TableColumnModel tcmodel, int columnIndex, String name, TableCellRenderer cellRenderer, TableCellEditor cellEditor, int minWidth, int maxWidth) {

		// The number column is kept 20 to 30 pixels wide and the status column at least 250 with
		// 350 preferred. Other columns get minWidth, which init passes as 180.
		tcmodel.getColumn(columnIndex).setHeaderValue(name);
		tcmodel.getColumn(columnIndex).setHeaderRenderer(new HeaderRenderer());
		tcmodel.getColumn(columnIndex).setCellRenderer(cellRenderer);
		tcmodel.getColumn(columnIndex).setCellEditor(cellEditor);
		
		if (name.trim().equalsIgnoreCase(Messages.getMessage(151205))) {
			tcmodel.getColumn(columnIndex).setMinWidth(20);
			tcmodel.getColumn(columnIndex).setMaxWidth(30);
		} else if (name.trim().equalsIgnoreCase(Messages.getMessage(151206))) {
			tcmodel.getColumn(columnIndex).setMinWidth(250);
			tcmodel.getColumn(columnIndex).setPreferredWidth(350);
		} else {
			tcmodel.getColumn(columnIndex).setMinWidth(minWidth);
		}
		
	}

	protected JRootPane createRootPane() {
		// JDialog calls this while it is being constructed, so Escape is bound for the dialog's
		// whole life. It asks the same confirmation as cancel and, on yes, deletes the track
		// folders and closes.
		JRootPane rootPane = new JRootPane();
		KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
		AbstractAction actionListener = new AbstractAction() {
			private static final long	serialVersionUID	= 1L;
			public void actionPerformed(ActionEvent actionEvent) {
				int action =JOptionPane.showConfirmDialog((Component) actionEvent.getSource(), Messages.getMessage(151210), Messages.getMessage(150487),JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
			    if(action == 0){
			    	deleteTrackFolders();
					close();
				}
			}
		};
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(stroke, "ESCAPE");
		rootPane.getActionMap().put("ESCAPE", actionListener);

		return rootPane;
	}


	public JTable getTrackNamesTable() {
		return trackNamesTable;
	}


	/**
	 * @param trackNamesTable
	 */
	public void setTrackNamesTable(JTable trackNamesTable) {
		this.trackNamesTable = trackNamesTable;
	}


	public String getBedFilePath() {
		return bedFilePath;
	}


	/**
	 * @param bedFilePath
	 */
	public void setBedFilePath(String bedFilePath) {
		this.bedFilePath = bedFilePath;
	}


	public GPRButton getImportButton() {
		return importButton;
	}


	/**
	 * @param importButton
	 */
	public void setImportButton(GPRButton importButton) {
		this.importButton = importButton;
	}


	public GPRButton getCancelButton() {
		return cancelButton;
	}


	/**
	 * @param cancelButton
	 */
	public void setCancelButton(GPRButton cancelButton) {
		this.cancelButton = cancelButton;
	}

	public Map<String, Track> getTrackNamesMap() {
		return trackNamesMap;
	}

	/**
	 * @param trackNamesMap
	 */
	public void setTrackNamesMap(Map<String, Track> trackNamesMap) {
		this.trackNamesMap = trackNamesMap;
	}

	public JLabel getGenomeBuildLbl() {
		return genomeBuildLbl;
	}

	/**
	 * @param genomeBuildLbl
	 */
	public void setGenomeBuildLbl(JLabel genomeBuildLbl) {
		this.genomeBuildLbl = genomeBuildLbl;
	}

	public JComboBox<String> getGenomeBuildCombo() {
		return genomeBuildCombo;
	}

	/**
	 * @param genomeBuildCombo
	 */
	public void setGenomeBuildCombo(JComboBox<String> genomeBuildCombo) {
		this.genomeBuildCombo = genomeBuildCombo;
	}

}

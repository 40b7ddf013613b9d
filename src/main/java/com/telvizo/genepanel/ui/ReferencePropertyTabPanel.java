/*
 * Shows a reference file's properties as a two-column table whose value column embeds a QC status
 * combo box, confirm and refresh buttons and a panel of tags. The row constants tell the model,
 * editor and renderer which rows hold the status, QC status and tags. refresh(name) looks a
 * reference up by name, builds the table only once, and then pushes new data into the existing
 * model; refresh(Context) rebuilds everything. Tag changes, from addTag or from a click on a tag
 * label, are written to the reference, and then the tag panels of both editor and renderer are
 * rebuilt.
 */
package com.telvizo.genepanel.ui;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRScrollPane;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.ui.treeNodeSplitPane.ReferenceFilePanel;
import com.telvizo.genepanel.ui.view.SubMenuPanel;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.ReferenceUtil;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.commons.chain.Context;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

/**
 * This class is used for the Property tab to show the reference file properties in navigation.
 *
 */
public class ReferencePropertyTabPanel extends TabPanel {
	/**
	 * Row indexes handed to the table model, the editor and the renderer, which must all agree on
	 * them.
	 */
	final int STATUS_ROW_NO = 7;
	final int QC_STATUS_ROW_NO = 8;
	final int TAGS_ROW = 11;

	private static final long serialVersionUID = 8428426815794857530L;
	private ReferenceFile reference;
	private JTable refPropTable = null;
	private JButton confirmButton;
	/**
	 * Tag list of the current reference, shared with TagsEditListener, which removes tags from it
	 * directly.
	 */
	private ArrayList<String> tags ;
	private PropertyTableButtonEditor cellEditor;
	private PropertyTableButtonRenderer cellRRenderer;
	private ActionMap map = Application.getInstance().getContext().getActionMap(this);

	/**
	 * Instantiates a new reference property tab panel.
	 *
	 * @param panel
	 *            the panel
	 * @param menuLabel
	 *            the menu label
	 * @param NodeType
	 *            the node type
	 */
	public ReferencePropertyTabPanel(String panel, String menuLabel, String NodeType) {
		super(panel, menuLabel, NodeType);
	}

	public ReferencePropertyTabPanel(String panel, String menuLabel, String NodeType, String imagePath) {
		super(panel, menuLabel, NodeType, imagePath);
	}

	public ReferencePropertyTabPanel(String panel, String menuLabel, String NodeType, SubMenuPanel subPanel) {
		super(panel, menuLabel, NodeType, subPanel);
	}

	@Override
	public void refresh() {
		//no refresh required
	}
	public void refresh(String refrenceName) {
		
		// If the Refrence is changed, load the Data.
		ReferenceFile newRefrence = ReferenceUtil.getReferenceFileByName(refrenceName);
		if(newRefrence !=null) {
			reference=newRefrence;
			// Components are built only on the first load; later calls only replace the model's
			// data and keep the existing editor and renderer.
			if( !this.isTabInitilized())
			{
				this.init();
				this.setTabInitilized( true);
			}
		
			loadData(reference);
		}
		
	}
	
	
	public void loadData(ReferenceFile referenceFile)
	{	
		// Before the table exists there is no model to update, so only a repaint happens.
		if (refPropTable != null) {						
			((ReferencePropertyTableModel)refPropTable.getModel()).setData(referenceFile);
		}
		repaint();
		
	}

	public void refresh(Context context) {
		if (context != null) {
			ReferenceFile reference = (ReferenceFile) context.get("CURRENT_ENTITY");
			Boolean referenceDeleted = (Boolean) context.get("REFERENCE_DELETE_SUUCCESSFULLY");

			// The field takes the context value even when it is null; a deletion flag then clears
			// the panel and marks the tab for rebuilding.
			this.reference = reference;
			if (reference != null) {
				this.removeAll();
				this.init();
				this.updateUI();

			} else if (referenceDeleted!=null && referenceDeleted.booleanValue()==true) {
				this.removeAll();
				this.updateUI();
				setTabInitilized(false);
			}

		}
	}

	/**
	 * Creates the tab components for the current reference and adds them to the panel.
	 */
	public void init() {
		if (reference != null) {
				removeAll();
				addComponents(reference);
		}
		
	}

	@Override
	public void callSaveOnDirty() {

	}
	/**
	 * Dirty state is not kept here; it is read from and written to the ReferenceFile panel bean in
	 * the Spring context.
	 */
	public static boolean isbPageDirty() {
		return ((ReferenceFilePanel)MainApp.getSpringAppContext().getBean("ReferenceFile")).isbPageDirty();
	}

	public static void setbPageDirty(boolean bPageDirty) {
		((ReferenceFilePanel)MainApp.getSpringAppContext().getBean("ReferenceFile")).setbPageDirty(bPageDirty);
	}
	public GPRPanel addComponents(ReferenceFile reference) {
		this.reference = reference;

		// The second header names the value column, which receives the custom renderer and editor
		// below.
		String[] columns = new String[] { Messages.getMessage(150348), Messages.getMessage(150349) };
		GPRPanel panel = this;
		panel.setLayout(new GridBagLayout());

		if (this.reference != null) {
			ReferencePropertyTableModel model = new ReferencePropertyTableModel(this.reference, STATUS_ROW_NO, QC_STATUS_ROW_NO);
			
			refPropTable = new JTable(model);
			// JTable applies this one height to every row, so all rows are 38 pixels tall.
			refPropTable.setRowHeight(38);
			refPropTable.getColumnModel().getColumn(1).setPreferredWidth(200);
			refPropTable.getColumnModel().getColumn(1).setMinWidth(180);
			refPropTable.getTableHeader().setReorderingAllowed(false);
			refPropTable.getTableHeader().setResizingAllowed(false);
			
			tags = reference.getReference_tags();
			JPanel tagspanel=getTagsPanel(tags);
			JComboBox qcStatus = new JComboBox();
			qcStatus.addItem("Blank");
			qcStatus.addItem("Accept");
			qcStatus.addItem("Not Accept");
			
			// The stored status selects the matching item; a value outside the three choices
			// leaves the selection unchanged.
			qcStatus.setSelectedItem(reference.getQCValidationStatus());
			// QC status can be changed only on references whose status is Completed, compared
			// ignoring case.
			if(!reference.getReference_status().equalsIgnoreCase("Completed"))
			{	
				qcStatus.setEnabled(false);	
			}
			confirmButton=new JButton(Messages.getMessage(150487));
			// Confirm starts disabled and is enabled by the item listener once a choice is
			// selected.
			confirmButton.setEnabled(false);
			// The editor and the renderer receive these same combo box, button and tag panel
			// objects.
			cellEditor = new PropertyTableButtonEditor(qcStatus, STATUS_ROW_NO, QC_STATUS_ROW_NO, confirmButton, TAGS_ROW, tagspanel);
			cellEditor.getRefreshButton().addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Reloads the reference by name so the table shows stored values, then ends
					// editing so the renderer draws the cell again.
					refresh(ReferencePropertyTabPanel.this.reference.getReference_name());
					cellEditor.stopCellEditing();

				}
			});
			cellEditor.getConfirmButton().addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Saves the selected choice as the QC validation status and disables confirm
					// until the selection changes again.
					ReferencePropertyTabPanel.this.reference.updateQCValidationStatus(cellEditor.getComboBox().getSelectedItem().toString());
					
					cellEditor.getConfirmButton().setEnabled(false);
					cellEditor.stopCellEditing();
				
				}
			});
			cellEditor.getComboBox().addItemListener(new ItemListener(){

				@Override
				public void itemStateChanged(ItemEvent e) {
					// Only SELECTED events enable confirm; the DESELECTED event for the old item
					// is ignored.
					if(ItemEvent.SELECTED == e.getStateChange()){
						cellEditor.getConfirmButton().setEnabled(true);
					}
				}
			});
			cellRRenderer = new PropertyTableButtonRenderer(qcStatus, STATUS_ROW_NO, QC_STATUS_ROW_NO, confirmButton, TAGS_ROW, tagspanel);
			refPropTable.getColumn(columns[1]).setCellRenderer(cellRRenderer);
			refPropTable.getColumn(columns[1]).setCellEditor(cellEditor);

			SureCallViewUtils.setHeaderRendererForTable(refPropTable, true);
			panel.add(new GPRScrollPane(refPropTable), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			
		}

		return panel;

	}
	@Action
	public Task<?, ?> addTag() {
		CommandManager comMgr = MostUsedBeans.getCommandManager();
		HashMap<String, Object> commandParam = new HashMap<String, Object>();
		commandParam.put("reference", reference);
		// The command opens the add-tag dialog for this reference; the post action runs after it
		// and rebuilds both tag panels from the reference's updated tags.
		final CommandTask task = (CommandTask) comMgr.getCommandTask("openAddTagDialog", commandParam);
		task.setPostCommandAction(new PostCommandAction() {

			@Override
			public boolean execute() {
				// Editor and renderer each get a newly built panel, and tags is refreshed so that
				// a later click removes from the current list.
				cellEditor.setTagsPanel(getTagsPanel(reference.getReference_tags()));
				cellRRenderer.setTagsPanel(getTagsPanel(reference.getReference_tags()));
				tags=reference.getReference_tags();
				refPropTable.repaint();
				return true;
			}
		});
		return task;
	}
	public JPanel getTagsPanel(ArrayList<String> tags) {
		JPanel tagspanel = new JPanel();
		tagspanel.setLayout(new FlowLayout());
		ArrayList<String> tagsList = tags;
		
		// Icons are loaded from classpath resources; the add button keeps only its icon, because
		// its text is cleared after setAction sets it.
		ImageIcon form = new ImageIcon(ReferencePropertyTabPanel.class.getResource("/com/telvizo/cgh/ui/components/viewer/addDesignIcon.png"));
		ImageIcon deleteForm = new ImageIcon(ReferencePropertyTabPanel.class.getResource("/com/telvizo/cgh/ui/components/viewer/Delete_Cross.png"));
		JButton addImageLabel = new JButton(form);
		addImageLabel.setAction(map.get("addTag"));
		addImageLabel.setIcon(form);
		addImageLabel.setText("");
		tagspanel.add(addImageLabel);
		
		// Each tag becomes a label with a delete icon to the right of its text, and pressing the
		// label removes that tag.
		for (String tag : tagsList) {
			JLabel labels = new JLabel(deleteForm, JLabel.RIGHT);
			labels.setText(tag);
			labels.setHorizontalTextPosition(JLabel.LEFT);
			labels.setBorder(Panel_Rounded_Border);
			labels.addMouseListener(new TagsEditListener());
			tagspanel.add(labels);
		}
		return tagspanel;
	}
	class TagsEditListener extends MouseAdapter {
		ReferencePropertyTabPanel object;

		public void mousePressed(MouseEvent e) {
			// Removes by label text, so with duplicate tags only the first match goes; the
			// shortened list is saved to the reference, editing stops, and both tag panels are
			// rebuilt.
			tags.remove(((JLabel) (e.getComponent())).getText());
			reference.updatesetReference_tags(tags);
			cellEditor.stopCellEditing();
			cellEditor.setTagsPanel(getTagsPanel(reference.getReference_tags()) );
			cellRRenderer.setTagsPanel(getTagsPanel(reference.getReference_tags()));
		}

	}
}

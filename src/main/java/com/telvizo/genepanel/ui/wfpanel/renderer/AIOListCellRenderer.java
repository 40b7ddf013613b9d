package com.telvizo.genepanel.ui.wfpanel.renderer;

import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.ui.dialog.DataFile;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Cell renderer for additional info files which may have tag reference files loaded with them
 *
 */
public class AIOListCellRenderer implements ListCellRenderer<Object> {

	protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

	/**
	 * A check box in the parent AIO that contains this list renderer. It
	 * represents whether or not imported reference files will be loaded with
	 * each sample
	 */
	private JCheckBox importedReferenceCheckBox;

	public AIOListCellRenderer(JCheckBox referenceCheckbox) {
		setImportedReferenceCheckBox(referenceCheckbox);
	}

	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// The delegate resets the icon on every call for non-Icon values, so a row never keeps the
		// library icon drawn for an earlier row.
		JLabel renderer = (JLabel) defaultRenderer.getListCellRendererComponent(list, value, index, isSelected,
				cellHasFocus);
		if (value != null) {
			// only add the Library Icon if
			// - the value isn't a reference file and
			// - if it's got a reference file imported
			// - if the checkbox is checked
			if (!(value instanceof ReferenceFile) && getImportedReferenceCheckBox().isSelected()) {
				// Any non-reference value that is not a DataFile counts as having imported
				// references. Only a DataFile with null tag references goes without the icon.
				boolean hasImportedRefs = true;
				if (value instanceof DataFile && ((DataFile) value).getTagReferences() == null) {
					hasImportedRefs = false;
				}
				if (hasImportedRefs) {
					renderer.setIcon(new ImageIcon(GPRIcon.class.getResource("jideIcons/Trio.png")));
				}
			}
		}
		return renderer;
	}

	public JCheckBox getImportedReferenceCheckBox() {
		return importedReferenceCheckBox;
	}

	public void setImportedReferenceCheckBox(JCheckBox importedReferenceCheckBox) {
		this.importedReferenceCheckBox = importedReferenceCheckBox;
	}

}

/*
 * Builds its form once in the constructor and wires the two buttons. loadData takes the reference
 * from the context and returns false when there is none, so the dialog is not shown. OK runs
 * addTag and closes only when the tag was added; an empty or duplicate tag shows an error and
 * keeps the dialog open. A new tag is added by handing a copy of the tag list, plus the tag, to
 * updatesetReference_tags.
 */
package com.telvizo.genepanel.ui.dialog;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.apache.commons.chain.Context;

import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.utility.Messages;

/**
 * Adds a tag to a reference (the context's "reference"), which saves it; a tag it has already is refused.
 */
public class AddTagDialog extends GPRDialog {

	private static final long serialVersionUID = 1L;

	private ReferenceFile reference;
	private JTextField tagText = new JTextField(20);
	private GPRButton okButton = new GPRButton(Messages.getMessage(150487));
	private GPRButton cancelButton = new GPRButton(Messages.getMessage(150119));

	public AddTagDialog() {
		super("mainFrame");
		setModal(true);
		setTitle(Messages.getMessage("ADD_TAG"));
		createUI();
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// On failure addTag has already shown its error, and the dialog stays open for
				// another try.
				if (addTag()) {
					close();
				}
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
	}

	@Override
	public void createUI() {
		GPRPanel panel = new GPRPanel(new GridBagLayout());
		panel.add(new GPRLabel(Messages.getMessage("TAG")), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));
		panel.add(tagText, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 10), 0, 0));
		GPRPanel buttons = new GPRPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		panel.add(buttons, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		setContentPane(panel);
		// Pressing Enter in the text field triggers OK.
		getRootPane().setDefaultButton(okButton);
		pack();
	}

	@Override
	public boolean loadData(Context context) {
		reference = (ReferenceFile) context.get("reference");
		// Positioned here rather than in createUI, after pack has sized the dialog.
		setLocationRelativeTo(getOwner());
		return reference != null;
	}

	/**
	 * @return whether the tag entered was added to the reference
	 */
	private boolean addTag() {
		String tag = tagText.getText().trim();
		// A tag of only blanks is empty after the trim.
		if (tag.isEmpty()) {
			JOptionPane.showMessageDialog(this, Messages.getMessage("TAG_EMPTY"), Messages.getMessage(150198),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// The comparison uses the trimmed text and String equality, so it is case-sensitive:
		// "BRCA" and "brca" are different tags.
		if (reference.getReference_tags().contains(tag)) {
			JOptionPane.showMessageDialog(this, Messages.getMessage("TAG_ALREADY_PRESENT"), Messages.getMessage(150198),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// The tags are copied rather than added to the reference's own list; the new list is
		// handed to the reference whole.
		ArrayList<String> tags = new ArrayList<String>(reference.getReference_tags());
		tags.add(tag);
		reference.updatesetReference_tags(tags);
		return true;
	}
}

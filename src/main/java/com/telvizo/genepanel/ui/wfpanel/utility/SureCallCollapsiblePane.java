/*
 * A collapsible pane whose title is rebuilt on every paint as the fixed base title plus the
 * 1-based position of the model's data file in the shared mapper list. For example, base 'Sample '
 * with the file at index 2 gives 'Sample 3', and a file missing from the list gets 0.
 */
package com.telvizo.genepanel.ui.wfpanel.utility;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.ui.wfpanel.tablemodel.WizardTableModel;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.SampleWizardDataMapper;
import com.jidesoft.pane.CollapsiblePane;

import java.awt.Graphics;

public class SureCallCollapsiblePane extends CollapsiblePane {
	private static SampleWizardDataMapper mapper = (SampleWizardDataMapper) MainApp.getSpringAppContext().getBean(
			"sampleWizardDataMapper");
	private static final long serialVersionUID = 1L;
	private String title;
	private WizardTableModel wizardTableModel;

	public SureCallCollapsiblePane(final String titl, final WizardTableModel wizardTableModel) {
		super(titl);
		this.title = titl;
		this.wizardTableModel = wizardTableModel;
	}

	@Override
	public void paint(final Graphics g) {
		AbstractSureCallDataFile sCDataFile = wizardTableModel.getSureCallDataFile();
		int indexVal = mapper.getList().indexOf(sCDataFile) + 1;
		String titl = title + indexVal;
		// Rewritten only while the current title still contains the base text; the same text is
		// also written to the file's UI_SAMPLE_ID property.
		if (getTitle().contains(title)) {
			setTitle(titl);
			sCDataFile.setProperty("UI_SAMPLE_ID", titl);
		}
		super.paint(g);
	}

}

package com.telvizo.genepanel.ui.view;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;

/**
 * The Class GenomeReferencePanel extends {@code TabPanel} and shows the path of the genome reference build.
 */
public class GenomeReferencePanel extends TabPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Instantiates a new genome reference panel corresponding to its tab in the model.
	 * @param name - Name of the tab on the panel.
	 * @param description - Description on the panel.
	 * @param label - Title as shown on the tab labelng
	 */
	public GenomeReferencePanel(String name, String description, String label) {
		super(name, description, label);
	}

	/**
	 * Shows the reference build path as one label under a titled border. The path is read only
	 * here, so refresh leaves the displayed value unchanged.
	 */
	public void init() {
		
		this.setLayout(new FlowLayout());
		this.setBorder(BorderFactory.createTitledBorder(Messages.getMessage(150087)));
		String genomeRefPath = GenomeBuildUtil.getGenomeRefBuildPath(null);
		GPRLabel pathLabel = new GPRLabel(genomeRefPath);
		this.add(pathLabel);
	}

	@Override
	public void callSaveOnDirty() {
		
	}

	/* (non-Javadoc)
	 * @see com.telvizo.cgh.application.framework.TabPanel#refresh()
	 */
	@Override
	public void refresh() {
		
	}
}

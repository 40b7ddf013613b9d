package com.telvizo.genepanel.ui.dialog;

/**
 * The file chooser of the VCF files that rule entries are imported from. Its class name keys the folder where
 * its last choice was made, which the track import's chooser shares.
 */
public class RuleEntryVCFImportDialog extends GPRFileChooserDialog {

	private static final long serialVersionUID = 1L;
}

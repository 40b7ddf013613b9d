package com.telvizo.genepanel.ui.dialog;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.entities.ActionName;
import com.telvizo.genepanel.entities.AuditTrailEntry;
import com.telvizo.genepanel.entities.RuleEntry;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.util.RuleSetUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.ruleSet.VariantRecategorizor;

import htsjdk.variant.variantcontext.Allele;
import htsjdk.variant.variantcontext.VariantContext;
import htsjdk.variant.vcf.VCFFileReader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;

/**
 * The file chooser of the VCF files that rule entries are imported from: the variants of the file become rules of
 * the rule set shown, variant auto-suppress rules, or (isRecategorizationVCF) re-categorization rules that give each
 * variant the category of its INFO CATEGORY (%20 for a space), from any old category. Cancelling gives the rule book
 * back its former dirty state. Its class name keys the folder where its last choice was made, which the track
 * import's chooser shares.
 */
public class RuleEntryVCFImportDialog extends GPRFileChooserDialog {

	private static final long serialVersionUID = 1L;
	private static Logger objLogger = Logger.getLogger(RuleEntryVCFImportDialog.class.getName());

	public RuleEntryVCFImportDialog() {
		// The constructor of the base class has already opened the last folder kept under this
		// class name.
		setFileFilter(new FileNameExtensionFilter("*.vcf", "vcf"));
	}

	@Override
	public boolean loadData(Context context) {
		RuleSet ruleSet = (RuleSet) context.get("CURRENT_RULE_SET");
		if (showOpenDialog(MainApp.mainFrame) != APPROVE_OPTION || getSelectedFile() == null) {
			// Cancelling gives back the dirty flag the rule book had before the chooser.
			RuleSetUtil.setRuleBookPageDirty(Boolean.TRUE.equals(context.get("IS_DIRTY")), ruleSet);
			return false;
		}
		boolean recategorization = Boolean.TRUE.equals(context.get("isRecategorizationVCF"));
		int imported = importRules(getSelectedFile(), ruleSet, recategorization);
		// Zero covers both an unreadable file and a file with no usable variant.
		if (imported == 0) {
			JOptionPane.showMessageDialog(MainApp.mainFrame, Messages.getMessage("RULE_VCF_NO_RULES"),
					Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
			RuleSetUtil.setRuleBookPageDirty(Boolean.TRUE.equals(context.get("IS_DIRTY")), ruleSet);
			return false;
		}
		((TabPanel) context.get("ENTITY_TABLE")).refresh();
		return true;
	}

	/**
	 * @return the number of rules added to the rule set
	 */
	static int importRules(File vcf, RuleSet ruleSet, boolean recategorization) {
		LinkedHashSet<RuleEntry> rules = recategorization
				? ruleSet.getReCategorizationRule().getReCategorizationRuleVariants(ActionName.RECATEGORIZATON.getActionName())
				: ruleSet.getVariantAutoSuppress().getAutoSuppressVariants();
		List<RuleEntry> read = new ArrayList<RuleEntry>();
		// false: the VCF is read without an index file. The reader is closed on every path.
		try (VCFFileReader reader = new VCFFileReader(vcf, false)) {
			for (VariantContext variant : reader) {
				String category = VariantRecategorizor.getCategory(variant.getAttributeAsString(VariantRecategorizor.CATEGORY, null));
				// A re-categorization rule needs a category, so variants without one are skipped.
				if (recategorization && (category == null || category.trim().isEmpty())) {
					continue;
				}
				// One rule per alternate allele: ALT "A,T" gives two rules with the same chr,
				// start and ref. A variant without alternate alleles gives none.
				for (Allele allele : variant.getAlternateAlleles()) {
					RuleEntry rule = new RuleEntry(recategorization ? ActionName.RECATEGORIZATON.getActionName()
							: ActionName.SUPPRESS.getActionName());
					rule.setChr(variant.getContig());
					// VCF positions are 1-based and stored 0-based, as in AddEditRuleDialog: POS
					// 100 becomes 99.
					rule.setStart(variant.getStart() - 1);
					rule.setRef(variant.getReference().getBaseString());
					rule.setAllele(allele.getDisplayString());
					if (recategorization) {
						// An empty old category matches any old category.
						rule.setOldValue("");
						rule.setNewValue(category.trim());
					} else {
						// The name of the variant's htsjdk type, such as SNP or INDEL.
						rule.setType(variant.getType().name());
					}
					read.add(rule);
				}
			}
		} catch (RuntimeException e) {
			objLogger.error("Cannot read " + vcf, e);
			return 0;
		}
		// The set keeps insertion order and holds each rule once. The count returned still
		// includes rules the set already held.
		rules.addAll(read);
		if (!read.isEmpty()) {
			// Only an import that read rules is audited, with the rule count and the file path.
			ruleSet.getRuleSetAudit().addAudit(new AuditTrailEntry(ruleSet.getRuleSetID(), "IMPORT_RULES",
					String.valueOf(read.size()), vcf.getAbsolutePath()));
		}
		return read.size();
	}
}

package com.telvizo.ruleSet;

import ca.mcgill.mcb.pcingola.vcf.VcfEntry;

import com.telvizo.genepanel.entities.RuleEntry;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Gives the variants that an HGVS coding rule names the rule's transcript (INFO TRANSCRIPT, from the rule's comment
 * "Transcript") and HGVS coding (INFO HGVS_C, the rule's new value).
 */
public class TransriptSetter {

	public static final String TRANSCRIPT = "TRANSCRIPT";
	public static final String HGVS_CODING = "HGVS_C";

	private final List<VcfEntry> variants;
	private final LinkedHashSet<RuleEntry> rules;

	public TransriptSetter(List<VcfEntry> variants, LinkedHashSet<RuleEntry> rules) {
		this.variants = variants;
		this.rules = rules;
	}

	/**
	 * @return the variants changed, by their locus (chr:position ref>alt)
	 */
	public Map<String, VcfEntry> apply() {
		Map<String, VcfEntry> changed = new LinkedHashMap<String, VcfEntry>();
		for (VcfEntry variant : variants) {
			for (RuleEntry rule : rules) {
				// Only a matching rule with a new value is applied. A matching rule without one is
				// passed over.
				if (RuleMatcher.matches(rule, variant) && rule.getNewValue() != null) {
					String transcript = rule.getValueFromComments("Transcript");
					// Written only when the coding, or a transcript the rule gives, differs. A
					// variant already holding both is not reported.
					if (!rule.getNewValue().equals(variant.getInfo(HGVS_CODING))
							|| (transcript != null && !transcript.equals(variant.getInfo(TRANSCRIPT)))) {
						variant.addInfo(HGVS_CODING, rule.getNewValue());
						// A rule without a "Transcript" comment leaves the variant's transcript as
						// it is.
						if (transcript != null) {
							variant.addInfo(TRANSCRIPT, transcript);
						}
						// Keyed by locus: variants with the same locus keep the last one.
						changed.put(RuleMatcher.locus(variant), variant);
					}
					// Only the first rule applied counts for a variant.
					break;
				}
			}
		}
		return changed;
	}
}

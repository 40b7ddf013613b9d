package com.telvizo.ruleSet;

import ca.mcgill.mcb.pcingola.vcf.VcfEntry;

import com.telvizo.genepanel.entities.RuleEntry;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Suppresses the variants that a variant auto-suppress rule names, and those lying in a region of the rule set's
 * track.
 */
public class SNPVariantSupresser extends Supresser {

	private final List<VcfEntry> variants;

	public SNPVariantSupresser(List<VcfEntry> variants, LinkedHashSet<RuleEntry> rules, String trackName,
			String trackFile, int overlapPercentage) {
		super(rules, trackName, trackFile, overlapPercentage);
		this.variants = variants;
	}

	/**
	 * Marks the variants suppressed.
	 *
	 * @param useOverlapPercentage whether a track region must cover the overlap percentage of a variant's reference
	 *            bases, rather than one of them
	 * @return the variants suppressed, in their order
	 */
	public Map<VcfEntry, VcfEntry> applySupression(boolean useOverlapPercentage) {
		Map<VcfEntry, VcfEntry> suppressed = new LinkedHashMap<VcfEntry, VcfEntry>();
		for (VcfEntry variant : variants) {
			// A variant is added once, however many rules or regions name it.
			if (isSuppressed(variant, useOverlapPercentage)) {
				variant.setSupressed(true);
				suppressed.put(variant, variant);
			}
		}
		return suppressed;
	}

	private boolean isSuppressed(VcfEntry variant, boolean useOverlapPercentage) {
		// Rules are checked first. A variant a rule names is suppressed without any region check.
		for (RuleEntry rule : rules) {
			if (RuleMatcher.matches(rule, variant)) {
				return true;
			}
		}
		// The last reference base, 0-based and included. An empty ref counts as one base. Example:
		// start 99, ref "ACG" gives end 101.
		int end = variant.getStart() + Math.max(variant.getRef().length(), 1) - 1;
		for (Region region : trackRegions) {
			if (covers(region, variant.getChromosomeName(), variant.getStart(), end, useOverlapPercentage)) {
				return true;
			}
		}
		return false;
	}
}

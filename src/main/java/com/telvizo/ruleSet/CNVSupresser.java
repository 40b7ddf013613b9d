package com.telvizo.ruleSet;

import ca.mcgill.mcb.pcingola.vcf.VcfEntry;

import com.telvizo.genepanel.entities.RuleEntry;
import com.telvizo.genepanel.ui.model.entry.CytoSeqCNVEntry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Suppresses the CNV calls that a region of a CNV auto-suppress rule (chr, start, stop as in a BED file) or of the
 * rule set's track overlaps by the overlap percentage; with considerType the region's type must be the call's
 * (DEL, DUP) where the region has one.
 */
public class CNVSupresser extends Supresser {

	private final List<CytoSeqCNVEntry> cnvs;
	private final boolean considerType;

	public CNVSupresser(List<CytoSeqCNVEntry> cnvs, LinkedHashSet<RuleEntry> rules, String trackName, String trackFile,
			int overlapPercentage, boolean considerType) {
		super(rules, trackName, trackFile, overlapPercentage);
		this.cnvs = cnvs;
		this.considerType = considerType;
	}

	/**
	 * Marks the calls suppressed.
	 *
	 * @param useOverlapPercentage whether a region must cover the overlap percentage of a call, rather than a part
	 * @return the calls suppressed by their VCF record, in their order
	 */
	public Map<VcfEntry, CytoSeqCNVEntry> applySupression(boolean useOverlapPercentage) {
		// A new list, so adding the rule regions leaves the shared trackRegions unchanged. Track
		// regions are tried before rule regions.
		List<Region> regions = new ArrayList<Region>(trackRegions);
		for (RuleEntry rule : rules) {
			// A rule without a chromosome, start or stop adds no region.
			if (rule.getChr() != null && rule.getStart() != null && rule.getStop() != null) {
				regions.add(new Region(rule.getChr(), rule.getStart(), rule.getStop(), rule.getType()));
			}
		}
		Map<VcfEntry, CytoSeqCNVEntry> suppressed = new LinkedHashMap<VcfEntry, CytoSeqCNVEntry>();
		for (CytoSeqCNVEntry cnv : cnvs) {
			for (Region region : regions) {
				// A call is marked at the first region that covers it. Later regions are not
				// tried.
				if (typeMatches(region, cnv) && covers(region, cnv.getChromosome(), cnv.getStart(), cnv.getEnd(), useOverlapPercentage)) {
					cnv.setSupressed(true);
					// Keyed by VCF record: calls that share a record keep the last one.
					suppressed.put(cnv.getVcfEntry(), cnv);
					break;
				}
			}
		}
		return suppressed;
	}

	private boolean typeMatches(Region region, CytoSeqCNVEntry cnv) {
		// A region without a type matches any call. Otherwise the type is compared ignoring case,
		// so "del" matches "DEL".
		return !considerType || region.type == null || region.type.isEmpty() || region.type.equalsIgnoreCase(cnv.getType());
	}
}

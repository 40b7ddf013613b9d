package com.telvizo.ruleSet;

import ca.mcgill.mcb.pcingola.vcf.VcfEntry;

import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.CategorizationTemplate;
import com.telvizo.genepanel.entities.RuleEntry;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Gives the variants that a re-categorization rule names the rule's new category (INFO CATEGORY, where a VCF file
 * writes the spaces of a category as %20). With
 * considerCurrentCategory a rule applies only to a variant whose category is the rule's old one, unless the rule
 * leaves the old category empty ("*": any). The new category must be one of the job's categorization template.
 */
public class VariantRecategorizor {

	/** The INFO key of a variant's category. */
	public static final String CATEGORY = "CATEGORY";

	private final List<VcfEntry> variants;
	private final LinkedHashSet<RuleEntry> rules;
	private final boolean considerCurrentCategory;

	public VariantRecategorizor(List<VcfEntry> variants, LinkedHashSet<RuleEntry> rules, boolean considerCurrentCategory) {
		this.variants = variants;
		this.rules = rules;
		this.considerCurrentCategory = considerCurrentCategory;
	}

	/**
	 * @param templateName the categorization template of the job
	 * @return the variants whose category changed, with their new category
	 */
	public Map<VcfEntry, String> apply(String templateName) {
		CategorizationTemplate template = getTemplate(templateName);
		Map<VcfEntry, String> changed = new LinkedHashMap<VcfEntry, String>();
		for (VcfEntry variant : variants) {
			// current is null when the variant has no CATEGORY, and is then matched only by a rule
			// whose old category is empty or "*", or by any rule when the current category is not
			// considered.
			String current = getCategory(variant.getInfo(CATEGORY));
			for (RuleEntry rule : rules) {
				// The first rule, in the set's order, that matches decides. A rule with no new
				// value, or with a new value not in the template, is passed over. With no stored
				// template, any new value is taken.
				if (RuleMatcher.matches(rule, variant) && oldCategoryMatches(rule, current) && rule.getNewValue() != null
						&& (template == null || template.getCatagoryByName(rule.getNewValue()) != null)) {
					// A variant already in the new category is not rewritten or reported, but the
					// break below still keeps later rules from applying to it.
					if (!rule.getNewValue().equals(current)) {
						// E.g. "Likely benign" is written "Likely%20benign"; getCategory turns it
						// back.
						variant.addInfo(CATEGORY, rule.getNewValue().replace(" ", "%20"));
						changed.put(variant, rule.getNewValue());
					}
					break;
				}
			}
		}
		return changed;
	}

	/**
	 * @return the category of an INFO CATEGORY value, its %XX escapes undone
	 */
	public static String getCategory(String infoValue) {
		if (infoValue == null || infoValue.indexOf('%') < 0) {
			return infoValue;
		}
		StringBuilder category = new StringBuilder();
		for (int i = 0; i < infoValue.length(); i++) {
			char c = infoValue.charAt(i);
			// Only a '%' followed by two hex digits is decoded, each into one char: "50%" and
			// "%zz" stay as they are, and "a%20b" gives "a b".
			if (c == '%' && i + 2 < infoValue.length() && infoValue.substring(i + 1, i + 3).matches("[0-9A-Fa-f]{2}")) {
				category.append((char) Integer.parseInt(infoValue.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				category.append(c);
			}
		}
		return category.toString();
	}

	private boolean oldCategoryMatches(RuleEntry rule, String current) {
		String old = rule.getOldValue();
		// The old category is compared ignoring case and surrounding blanks.
		return !considerCurrentCategory || old == null || old.trim().isEmpty() || old.trim().equals("*")
				|| old.trim().equalsIgnoreCase(current);
	}

	/** The stored template of that name, or null. */
	private static CategorizationTemplate getTemplate(String templateName) {
		Map<String, String> columns = new HashMap<String, String>();
		columns.put("NAME", templateName);
		return (CategorizationTemplate) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("CategorizationTemplateDao")
				.getEntityByColumn(columns);
	}
}

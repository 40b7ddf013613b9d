/*
 * Holds one rule set, split into four parts that can each be replaced: the variant suppression
 * rules, the CNV suppression rules, one holder for both the re-categorization and the HGVS coding
 * rules, and the audit of changes. Each part starts out empty, and a fresh id is generated for
 * every new instance.
 */
package com.telvizo.genepanel.entities;

import java.util.Date;
import java.util.UUID;

/**
 * A rule set of the rule book: suppression rules for variants and CNVs, re-categorization and HGVS coding rules, and
 * the audit of its changes.
 */
public class RuleSet extends AbstractGPREntity {

	/** The tabs of the rule book, one per kind of rule. */
	public enum RuleSetVariantType {
		/**
		 * RECATEGORIZATION and HGVS_CODING share the single ReCategorizationRuleVariant and are
		 * told apart there by action name, as isEmpty shows.
		 */
		VARIANT_AUTOSUPPRESS, CNV_AUTOSUPPRESS, RECATEGORIZATION, HGVS_CODING
	}

	/**
	 * "RuleSet" followed by the UUID's 32 hex digits with the hyphens removed.
	 */
	private String ruleSetID = "RuleSet" + UUID.randomUUID().toString().replace("-", "");
	private String ruleSetName;
	private AutoSuppressVariant variantAutoSuppress = new AutoSuppressVariant();
	private AutoSuppressVariant cnvAutoSuppress = new AutoSuppressVariant();
	private ReCategorizationRuleVariant reCategorizationRule = new ReCategorizationRuleVariant();
	private RuleSetAudit ruleSetAudit = new RuleSetAudit();
	/**
	 * A transient field is left out by Java serialization and by a default-configured Gson.
	 */
	private transient boolean loaded;

	public RuleSet() {
		setEntityType("RULE_SET");
		setCreateTime(new Date());
		setLastModifiedTime(getCreateTime());
	}

	@Override
	protected String getEntityName() {
		return ruleSetName;
	}

	/** Whether the rule set has no rules. */
	public boolean isEmpty() {
		// Looking up the two rule lists goes through getReCategorizationRuleVariants, which stores
		// an empty set for a missing action name. This check can therefore add keys to the
		// holder's map, and it needs all four parts to be non-null.
		return variantAutoSuppress.getAutoSuppressVariants().isEmpty()
				&& cnvAutoSuppress.getAutoSuppressVariants().isEmpty()
				&& reCategorizationRule.getReCategorizationRuleVariants(ActionName.RECATEGORIZATON.getActionName()).isEmpty()
				&& reCategorizationRule.getReCategorizationRuleVariants(ActionName.HGVS_CODING.getActionName()).isEmpty();
	}

	public String getRuleSetID() {
		return ruleSetID;
	}

	public String getRuleSetName() {
		return ruleSetName;
	}

	public void setRuleSetName(String ruleSetName) {
		this.ruleSetName = ruleSetName;
	}

	public AutoSuppressVariant getVariantAutoSuppress() {
		return variantAutoSuppress;
	}

	/**
	 * The value must not be null, since isEmpty dereferences this part.
	 */
	public void setVariantAutoSuppress(AutoSuppressVariant variantAutoSuppress) {
		this.variantAutoSuppress = variantAutoSuppress;
	}

	public AutoSuppressVariant getCnvAutoSuppress() {
		return cnvAutoSuppress;
	}

	public void setCnvAutoSuppress(AutoSuppressVariant cnvAutoSuppress) {
		this.cnvAutoSuppress = cnvAutoSuppress;
	}

	public ReCategorizationRuleVariant getReCategorizationRule() {
		return reCategorizationRule;
	}

	/**
	 * The value must not be null, since isEmpty asks this holder for both action names.
	 */
	public void setReCategorizationRule(ReCategorizationRuleVariant reCategorizationRule) {
		this.reCategorizationRule = reCategorizationRule;
	}

	public RuleSetAudit getRuleSetAudit() {
		return ruleSetAudit;
	}

	public void setRuleSetAudit(RuleSetAudit ruleSetAudit) {
		this.ruleSetAudit = ruleSetAudit;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
}

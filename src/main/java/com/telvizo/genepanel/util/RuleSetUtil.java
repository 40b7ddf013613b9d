package com.telvizo.genepanel.util;

import com.telvizo.auth.utility.AuthUtility;
import com.telvizo.framework.component.IRightPaneLeftPaneContainer;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.ActionName;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.AuditTrailEntry;
import com.telvizo.genepanel.entities.RuleEntry;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * The rule sets of the rule book: finding and loading them from the database, the names in use, the dirty state of
 * the rule book screen while a rule set is edited, and its audit trail as text.
 */
public class RuleSetUtil {

	private static Logger objLogger = Logger.getLogger(RuleSetUtil.class.getName());

	private RuleSetUtil() {
	}

	private static IGPREntityDao getRuleSetDao() {
		return MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("RuleSetDao");
	}

	private static IRightPaneLeftPaneContainer getRuleBook() {
		return (IRightPaneLeftPaneContainer) MainApp.getSpringAppContext().getBean("RuleBook");
	}

	/**
	 * @return the stored rule sets, without the rules deleted before they were saved
	 */
	@SuppressWarnings("unchecked")
	private static List<RuleSet> getAllRuleSets() {
		// The DAO result is cast unchecked; a null becomes an empty list.
		List<RuleSet> ruleSets = (List<RuleSet>) getRuleSetDao().getAllEntities();
		if (ruleSets == null) {
			return new ArrayList<RuleSet>();
		}
		for (RuleSet ruleSet : ruleSets) {
			// Deleted rules are removed in place from the entities the DAO returned.
			removeDeletedRules(ruleSet);
		}
		return ruleSets;
	}

	private static void removeDeletedRules(RuleSet ruleSet) {
		List<LinkedHashSet<RuleEntry>> rules = new ArrayList<LinkedHashSet<RuleEntry>>();
		// Covers the variant and CNV suppression rules and the re-categorization and HGVS coding
		// rules.
		rules.add(ruleSet.getVariantAutoSuppress().getAutoSuppressVariants());
		rules.add(ruleSet.getCnvAutoSuppress().getAutoSuppressVariants());
		rules.add(ruleSet.getReCategorizationRule().getReCategorizationRuleVariants(ActionName.RECATEGORIZATON.getActionName()));
		rules.add(ruleSet.getReCategorizationRule().getReCategorizationRuleVariants(ActionName.HGVS_CODING.getActionName()));
		for (LinkedHashSet<RuleEntry> entries : rules) {
			// Null entries are removed together with those marked deleted.
			entries.removeIf(entry -> entry == null || entry.isDeleted());
		}
	}

	/**
	 * Gives the rule set its rules and audit as stored (discarding unsaved changes) and marks it loaded.
	 */
	public static void loadRuleSet(RuleSet ruleSet) {
		// Unsaved edits are replaced by the stored state. A rule set with no stored copy keeps its
		// content.
		RuleSet stored = (RuleSet) getRuleSetDao().getEntityByID(ruleSet.getRuleSetID());
		if (stored != null) {
			removeDeletedRules(stored);
			ruleSet.setRuleSetName(stored.getRuleSetName());
			ruleSet.setVariantAutoSuppress(stored.getVariantAutoSuppress());
			ruleSet.setCnvAutoSuppress(stored.getCnvAutoSuppress());
			ruleSet.setReCategorizationRule(stored.getReCategorizationRule());
			ruleSet.setRuleSetAudit(stored.getRuleSetAudit());
		}
		// Marked loaded even when no stored copy exists.
		ruleSet.setLoaded(true);
	}

	/**
	 * @param genomeBuild the build of the rule set; null finds it in any build
	 * @return the stored rule set of that name, or null
	 */
	@SuppressWarnings("unchecked")
	public static RuleSet getRuleSetByName(String ruleSetName, String genomeBuild) {
		if (ruleSetName == null) {
			return null;
		}
		Map<String, String> columns = new HashMap<String, String>();
		// The name is trimmed; the build is used as given.
		columns.put("RULESET_NAME", ruleSetName.trim());
		if (genomeBuild != null) {
			columns.put("GENOME_BUILD", genomeBuild);
		}
		List<RuleSet> found = (List<RuleSet>) getRuleSetDao().getEntityByColumn(columns);
		if (found == null || found.isEmpty()) {
			return null;
		}
		// When several rule sets match, for example the same name in two builds with no build
		// given, the first one is returned.
		removeDeletedRules(found.get(0));
		return found.get(0);
	}

	/**
	 * @return {name, genome build, display name} of each stored rule set
	 */
	public static List<String[]> getAllRuleSetDisplayNames() {
		List<String[]> names = new ArrayList<String[]>();
		for (RuleSet ruleSet : getAllRuleSets()) {
			names.add(new String[] { ruleSet.getRuleSetName(), ruleSet.getGenomeBuild(), ruleSet.getDisplayName() });
		}
		return names;
	}

	/**
	 * @return the names of the rule sets that hold rules, each once
	 */
	public static List<String> getAllRuleSetNamesWithoutEmptyRuleSets() {
		// Case-insensitive: "Foo" and "foo" give one entry, the first one seen, and the order
		// ignores case.
		Set<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		for (RuleSet ruleSet : getAllRuleSets()) {
			if (!ruleSet.isEmpty()) {
				names.add(ruleSet.getRuleSetName());
			}
		}
		return new ArrayList<String>(names);
	}

	/**
	 * @return the names of the rule sets that an analysis method or a job uses
	 */
	@SuppressWarnings("unchecked")
	public static Set<String> getUsedRuleSets() {
		List<String> values = new ArrayList<String>();
		List<Object> methods = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao").getAllEntities();
		if (methods != null) {
			for (Object method : methods) {
				values.add(((AnalysisMethod) method).getParamMap().getProperty(IParameters.RULE_SET_VALUE));
			}
		}
		List<String> jobValues = (List<String>) getRuleSetDao().getEntityData(null, "USED_RULE_SETS", null);
		if (jobValues != null) {
			values.addAll(jobValues);
		}
		// Unlike above, this set is sorted and deduplicated with case mattering.
		Set<String> used = new TreeSet<String>();
		for (String value : values) {
			if (value == null) {
				continue;
			}
			// split reads ENTRY_SEPARATOR as a regular expression. An entry
			// "<build><BUILD_VALUE_SEPARATOR><name>" gives "<name>"; an entry with no separator is
			// taken whole.
			for (String entry : value.split(GenomeBuildUtil.ENTRY_SEPARATOR)) {
				int separator = entry.indexOf(GenomeBuildUtil.BUILD_VALUE_SEPARATOR);
				String name = separator < 0 ? entry : entry.substring(separator + GenomeBuildUtil.BUILD_VALUE_SEPARATOR.length());
				if (!name.trim().isEmpty()) {
					used.add(name.trim());
				}
			}
		}
		return used;
	}

	public static boolean isRuleBookPageDirty() {
		return getRuleBook().isbPageDirty();
	}

	/**
	 * Marks the rule book as being edited (or not). The first change of a rule set needs a valid logged-in user.
	 *
	 * @param ruleSet the rule set changed, null for a new one
	 * @return false when the change may not be made
	 */
	public static boolean setRuleBookPageDirty(boolean dirty, RuleSet ruleSet) {
		IRightPaneLeftPaneContainer ruleBook = getRuleBook();
		// Only the step from clean to dirty asks for a valid user. Further changes and clearing
		// the flag do not.
		if (dirty && !ruleBook.isbPageDirty() && !AuthUtility.isValidUser()) {
			return false;
		}
		ruleBook.setbPageDirty(dirty);
		objLogger.debug("Rule book " + (dirty ? "changed" : "unchanged") + (ruleSet == null ? "" : ": " + ruleSet.getDisplayName()));
		return true;
	}

	/**
	 * @return whether a suppression rule of the list is checked
	 */
	public static boolean isAutoSuppressEntriesSelected(List<RuleEntry> entries) {
		return isAnySelected(entries);
	}

	/**
	 * @return whether a re-categorization (or HGVS coding) rule of the list is checked
	 */
	public static boolean isReCategorizationEntriesSelected(List<RuleEntry> entries) {
		return isAnySelected(entries);
	}

	private static boolean isAnySelected(List<RuleEntry> entries) {
		if (entries != null) {
			for (RuleEntry entry : entries) {
				// Null and deleted entries never count as selected.
				if (entry != null && !entry.isDeleted() && entry.isSelected()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @return whether the database of the rule sets answers; tells the user when it does not
	 */
	public static boolean checkRulesetConnection() {
		if (getRuleSetDao().checkConnection()) {
			return true;
		}
		JOptionPane.showMessageDialog(MainApp.mainFrame, Messages.getMessage(150600), Messages.getMessage(150198),
				JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/**
	 * Tells the user that a rule set was not saved, unless the database is gone (which checkRulesetConnection says).
	 */
	public static void showRuleSetErrorMessageIfRequired() {
		// checkRulesetConnection already reports a lost database. The not-saved message is shown
		// only when the database answers, so the user sees one message.
		if (checkRulesetConnection()) {
			JOptionPane.showMessageDialog(MainApp.mainFrame, Messages.getMessage("RULE_SET_NOT_SAVED"),
					Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * @return the changes of the rule set, one a line, oldest first
	 */
	public static String getAuditTrailAsString(RuleSet ruleSet) {
		List<AuditTrailEntry> entries = ruleSet.getRuleSetAudit().getCurrentAudit();
		// With no entries, message 152301 is returned instead of the trail.
		if (entries.isEmpty()) {
			return Messages.getMessage(152301);
		}
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		StringBuilder text = new StringBuilder();
		for (AuditTrailEntry entry : entries) {
			// The action label comes from the message "AUDIT_" plus the action name; the raw
			// action name is used when no such message exists.
			String action = Messages.getMessagesOrNull("AUDIT_" + entry.getAction());
			text.append(format.format(entry.getTime())).append("  ")
					.append(Messages.applyPattern("AUDIT_LINE", new Object[] { action == null ? entry.getAction() : action,
							value(entry.getNewValue()), value(entry.getOldValue()) }))
					.append('\n');
		}
		return text.toString();
	}

	private static String value(String value) {
		// A null or empty old or new value is shown as "-".
		return value == null || value.isEmpty() ? "-" : value;
	}

}

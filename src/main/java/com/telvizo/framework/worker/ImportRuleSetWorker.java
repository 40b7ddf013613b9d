/*
 * Reads an exported rule-set text file line by line and rebuilds a RuleSet from it. A
 * "RuleSet_Name=" line gives the name, each "RuleSet ..." header line selects which section the
 * following tab-separated lines belong to, and the flag fields remember that section between
 * lines. Each parse method turns one data line into a RuleEntry and appends it to that section's
 * set. After the whole file is read, the four sets are handed to the RuleSet in one step.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.entities.ActionName;
import com.telvizo.genepanel.entities.AutoSuppressVariant;
import com.telvizo.genepanel.entities.RuleEntry;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.utility.Messages;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;

import org.apache.commons.chain.Context;

public class ImportRuleSetWorker extends Work {
	/**
	 * Counts accepted name lines; it is never reset between calls.
	 */
	int checkForSections = 0;

	/**
	 * The four entry sets are created lazily by their parse methods. They are not cleared at the
	 * start of doJob, so reusing one worker keeps adding to the earlier sets.
	 */
	private LinkedHashSet<RuleEntry> variantAutoSuppress;

	private LinkedHashSet<RuleEntry> cnvAutoSuppress;

	private LinkedHashSet<RuleEntry> reCategorizationRuleVariants;

	private LinkedHashSet<RuleEntry> hgvsCodingRuleVariants;

	private RuleSet ruleSet;

	/**
	 * Section flags: each recognised header sets exactly one of them true. An unrecognised section
	 * name changes none, so its lines go to the previous section.
	 */
	boolean vrntFlag = false;

	boolean cnvFlag = false;

	boolean reCatFlag = false;

	boolean hgvsCodingFlag = false;

	public ImportRuleSetWorker() {
		ruleSet = new RuleSet();
	}

	public RuleSet getRuleSet() {
		return ruleSet;
	}

	public void setRuleSet(RuleSet ruleSet) {
		this.ruleSet = ruleSet;
	}

	public boolean doJob(Context context) {
		String ruleSetFileName = context.get("RULE_SET_EXPORT_FILE_SELECTED")
				.toString();

		// Lines read before any section header find every flag false and are skipped.
		String s = null;
		try (BufferedReader br = new BufferedReader(new FileReader(
				ruleSetFileName))) {

			while ((s = br.readLine()) != null) {
				if (s.isEmpty())
					continue;
				// This test must stay before the "RuleSet" test, because "RuleSet_Name" also
				// starts with "RuleSet" and would otherwise be read as a section header. For
				// example, "RuleSet_Name=Panel" sets the name to "Panel".
				if (s.startsWith("RuleSet_Name")) {
					String[] rulesetname = s.split("=");
					if (rulesetname.length > 1) {
						getRuleSet().setRuleSetName(rulesetname[1]);
						checkForSections++;
					} else {
						System.out.println("Invalid .bad");
						setErrorMsg("ERROR_MSG");
						// Stops reading the file; the sets built so far are still stored below.
						break;
					}
					continue;
				}
				if (s.startsWith("RuleSet")) {
					HashMap<String, String> map = getKeyValue(s);
					if (map.get("RuleSet").equals("Variant_Auto_Suppress")) {
						vrntFlag = true;
						reCatFlag = false;
						cnvFlag = false;
						hgvsCodingFlag = false;
						setAttributes(map, getRuleSet().getVariantAutoSuppress());
					} else if (map.get("RuleSet").equals("CNV_Auto_Suppress")) {
						cnvFlag = true;
						reCatFlag = false;
						vrntFlag = false;
						hgvsCodingFlag = false;
						setAttributes(map, getRuleSet().getCnvAutoSuppress());
					} else if (map.get("RuleSet").equals("ReCategorization")) {
						reCatFlag = true;
						vrntFlag = false;
						cnvFlag = false;
						hgvsCodingFlag = false;
					} else if (map.get("RuleSet").equals("HGVS_Coding")) {
						reCatFlag = false;
						vrntFlag = false;
						cnvFlag = false;
						hgvsCodingFlag = true;
					}
					continue;
				}

				if (vrntFlag) {
					parseVariantEntry(s);
				} else if (cnvFlag) {
					parseCNVEntry(s);
				}
				if (reCatFlag) {
					parseReCategorizationEntry(s);
				}

				if (hgvsCodingFlag) {
					parseHGVSCodingEntry(s);
				}
			}
			br.close();

			// If a section had no data lines, its set field is still null when it is passed here.
			getRuleSet().getVariantAutoSuppress().setAutoSuppressVariants(
					variantAutoSuppress);
			getRuleSet().getCnvAutoSuppress().setAutoSuppressVariants(
					cnvAutoSuppress);
			getRuleSet().getReCategorizationRule()
					.setReCategorizationRuleVarians(
							ActionName.RECATEGORIZATON.getActionName(),
							reCategorizationRuleVariants);
			getRuleSet().getReCategorizationRule()
					.setReCategorizationRuleVarians(
							ActionName.HGVS_CODING.getActionName(),
							hgvsCodingRuleVariants);

		} catch (IOException e) {
			e.printStackTrace();
			setErrorMsg(Messages.getMessage("RULE_SET_NOT_SAVED"));
			return false;
		}
		setErrorMsg(null);
		return true;
	}

	/**
	 * Expects the columns chromosome, start, ref, allele and type. For example,
	 * "chr1\t100\tA\tG\tSNV" gives an entry starting at 100. A non-numeric start throws
	 * NumberFormatException.
	 */
	private void parseVariantEntry(String line) {
		String[] keyValues = line.split("\t");
		RuleEntry entry = new RuleEntry(ActionName.SUPPRESS.getActionName());
		entry.setChr(keyValues[0]);
		entry.setStart(Integer.parseInt(keyValues[1]));
		entry.setRef(keyValues[2]);
		entry.setAllele(keyValues[3]);
		entry.setType(keyValues[4]);

		if (variantAutoSuppress == null) {
			variantAutoSuppress = new LinkedHashSet<RuleEntry>();
		}

		variantAutoSuppress.add(entry);
	}

	/**
	 * CNV lines carry chromosome, start, stop and type, with no ref or allele.
	 */
	private void parseCNVEntry(String line) {
		String[] keyValues = line.split("\t");
		RuleEntry entry = new RuleEntry(ActionName.SUPPRESS.getActionName());
		entry.setChr(keyValues[0]);
		entry.setStart(Integer.parseInt(keyValues[1]));
		entry.setStop(Integer.parseInt(keyValues[2]));
		entry.setType(keyValues[3]);

		if (cnvAutoSuppress == null) {
			cnvAutoSuppress = new LinkedHashSet<RuleEntry>();
		}

		cnvAutoSuppress.add(entry);
	}

	private void parseReCategorizationEntry(String line) {
		String[] keyValues = line.split("\t");
		RuleEntry entry = new RuleEntry(ActionName.RECATEGORIZATON.getActionName());
		entry.setChr(keyValues[0]);
		entry.setStart(Integer.parseInt(keyValues[1]));
		entry.setRef(keyValues[2]);
		entry.setAllele(keyValues[3]);
		entry.setOldValue(keyValues[4]);
		entry.setNewValue(keyValues[5]);

		if (reCategorizationRuleVariants == null) {
			reCategorizationRuleVariants = new LinkedHashSet<RuleEntry>();
		}

		reCategorizationRuleVariants.add(entry);
	}

	/**
	 * Has the same six columns as a recategorization line, and an optional seventh column that is
	 * stored as the "Transcript" comment.
	 */
	private void parseHGVSCodingEntry(String line) {
		String[] keyValues = line.split("\t");
		RuleEntry entry = new RuleEntry(ActionName.HGVS_CODING.getActionName());
		entry.setChr(keyValues[0]);
		entry.setStart(Integer.parseInt(keyValues[1]));
		entry.setRef(keyValues[2]);
		entry.setAllele(keyValues[3]);
		entry.setOldValue(keyValues[4]);
		entry.setNewValue(keyValues[5]);
		if (keyValues.length > 6) {
			entry.addUpdateValueInComments("Transcript", keyValues[6]);
		}

		if (hgvsCodingRuleVariants == null) {
			hgvsCodingRuleVariants = new LinkedHashSet<RuleEntry>();
		}

		hgvsCodingRuleVariants.add(entry);
	}

	void setAttributes(HashMap<String, String> map,
			AutoSuppressVariant suppressVariant) {

		// A missing or non-numeric value makes parseInt throw, so the section keeps whatever
		// overlap percentage it already had.
		try {
			int overlapPercentage = Integer.parseInt(map.get("Overlap_Percentage"));
			suppressVariant.setOverlapPercentage(overlapPercentage);
		} catch (Exception e) {
			//Do nothing.
		}
		String selectedTrack = map.get("Selected_Track");

		// The literal text "null" is treated the same as an absent key.
		if (selectedTrack != null && !selectedTrack.equals("null")) {
			suppressVariant.setSelectedTrackForAutoSuppress(selectedTrack);
		}
	}

	/**
	 * Splits on runs of whitespace, then splits each token at its first "=" only, so values may
	 * contain "=". For example, "RuleSet=CNV_Auto_Suppress Overlap_Percentage=50" maps RuleSet to
	 * CNV_Auto_Suppress and Overlap_Percentage to 50.
	 */
	public HashMap<String, String> getKeyValue(String keyValue) {
		HashMap<String, String> keyValues = new HashMap<String, String>();
		String[] keyvals = keyValue.split("\\s+");
		for (int j = 0; j < keyvals.length; j++) {
			String[] vals = keyvals[j].split("=", 2);

			keyValues.put(vals[0], vals[1]);

		}

		return keyValues;
	}

}

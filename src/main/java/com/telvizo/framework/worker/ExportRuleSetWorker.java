/*
 * Exports one named rule set to a tab-separated text file with a .bed extension. doJob reads the
 * genome build, the selected rule set name and the export folder from the chain context, and looks
 * the rule set up through RuleSetUtil. It then writes a name line followed by four sections in a
 * fixed order: variant auto-suppress, CNV auto-suppress, recategorization and HGVS coding. Each
 * section is a "RuleSet=" header line followed by one tab-separated line per rule entry.
 * ruleSetGenomeBuild is set in doJob and read by the section writers when they resolve track file
 * paths.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.entities.ActionName;
import com.telvizo.genepanel.entities.AutoSuppressVariant;
import com.telvizo.genepanel.entities.ReCategorizationRuleVariant;
import com.telvizo.genepanel.entities.RuleEntry;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.util.RuleSetUtil;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedHashSet;

import org.apache.commons.chain.Context;

/**
 * Generates RuleSet file(.bed) from RuleSet data
 */
public class ExportRuleSetWorker extends Work {
	
	private RuleSet ruleSet;	
	/**
	 * Null when the context has no GENOME_BUILD; passed unchanged to both RuleSetUtil and
	 * PipelineUtil.
	 */
	private String ruleSetGenomeBuild;

	/**
	 * @return the ruleSet
	 */
	public RuleSet getRuleSet() {
		return ruleSet;
	}
	/**
	 * @param ruleSet
	 *            the ruleSet to set
	 */
	public void setRuleSet(RuleSet ruleSet) {
		this.ruleSet = ruleSet;
	}	

	@Override
	public boolean doJob(Context context) {
		// The error message is set first and cleared only after every section has been written, so
		// an early return or an IOException leaves it set.
		setErrorMsg("ERROR_MSG");
        if(context.get("GENOME_BUILD") != null) {
            ruleSetGenomeBuild = context.get("GENOME_BUILD").toString();
        }
		String selectedRuleSetName = context.get("SELECTED_RULE_SET").toString();
		
		// An empty name returns false before any lookup, and ruleSet keeps its earlier value.
		if (selectedRuleSetName != null && !selectedRuleSetName.equals("")) {			
			setRuleSet(RuleSetUtil.getRuleSetByName(selectedRuleSetName, ruleSetGenomeBuild));
		}
		else {
			return false;
		}
		if(getRuleSet() != null) {
			String filePath = context.get("RULE_SET_EXPORT_FILE_SELECTED").toString();
			if(filePath != null && !filePath.equals("")) {
				// For example, a filePath of "/exports" and a rule set named "Panel1" give
				// "/exports/Panel1.bed" on a Unix separator.
				String file = filePath + File.separator + getRuleSet().getRuleSetName() + ".bed";
				// create the folder structure...
				File directory = new File(filePath);
				// The folders are created first because PrintWriter only creates the file, not
				// missing parent directories.
				if(!directory.exists()){
					directory.mkdirs();
				}
				PrintWriter writer;
				try {
					writer = getWriterForFile(file);
					// The sections are written in this order, and each one ends with a flush.
					addLineToBED(writer, "RuleSet_Name=" + ruleSet.getRuleSetName(), "");
					writeVariantAutoSuppressToFile(writer, ruleSet.getVariantAutoSuppress());
					writeCNVAutoSuppressToFile(writer, ruleSet.getCnvAutoSuppress());
					writeReCategorizationToFile(writer, ruleSet.getReCategorizationRule(),ActionName.RECATEGORIZATON);
					writeReCategorizationToFile(writer, ruleSet.getReCategorizationRule(),ActionName.HGVS_CODING);
					writer.flush();
					writer.close();
					setErrorMsg(null);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// True is returned for any non-empty path, including when an IOException was
				// caught above.
				return true;
			}
		}
		// Reached when the lookup returned no rule set or the export path is empty.
		return false;
	}
	
	public PrintWriter getWriterForFile(String file) throws IOException {
		File localFile = new File(file);
		// PrintWriter(File) truncates an existing file, so a second export of the same name
		// replaces the first one.
		PrintWriter policyWriter = new PrintWriter(localFile);
		return policyWriter;			
	}
	
	/**
	 * The suffix is appended with no separator, so callers pass "" or text that starts with a tab.
	 */
	void addLineToBED(PrintWriter writer, String str, String suffix) {
		writer.println(str + suffix);
		writer.flush();
	}
	
	void writeVariantAutoSuppressToFile(PrintWriter writer, AutoSuppressVariant autoSuppressVariant) {
		// A null track becomes "", and a null track location also becomes "", so the header never
		// prints "null" for either one.
		String selectedTrack = autoSuppressVariant.getSelectedTrackForAutoSuppress() == null ? "" : autoSuppressVariant.getSelectedTrackForAutoSuppress();
		String trackIdValues = (PipelineUtil.getTrackFileLocation(selectedTrack,ruleSetGenomeBuild)) == null ? "" : PipelineUtil.getTrackFileLocation(selectedTrack,ruleSetGenomeBuild);
		String overlapPercentage = autoSuppressVariant.getOverlapPercentage()+"";
		// With an overlap of 50 and no track, this writes
		// "RuleSet=Variant_Auto_Suppress\tOverlap_Percentage=50\tSelected_Track=\tSelected_Track_Path=".
		addLineToBED(writer, "RuleSet=" + "Variant_Auto_Suppress", "\t" +"Overlap_Percentage="+overlapPercentage+"\t"+"Selected_Track="+selectedTrack+"\t"+"Selected_Track_Path="+trackIdValues);
		// The raw double cast lets the entries be iterated as RuleEntry; each line has five
		// columns: chr, start, ref, allele, type.
		for (RuleEntry policyEntry : (LinkedHashSet<RuleEntry>) (LinkedHashSet) autoSuppressVariant.getAutoSuppressVariants()) {
			writer.println(policyEntry.getChr() + "\t" +
					policyEntry.getStart() + "\t" +
					policyEntry.getRef() + "\t" +
					policyEntry.getAllele() + "\t" +
					policyEntry.getType()
					);
		}
		writer.flush();
	}

	void writeCNVAutoSuppressToFile(PrintWriter writer, AutoSuppressVariant autoSuppressVariant) {
		String selectedTrack = autoSuppressVariant.getSelectedTrackForAutoSuppress() == null ? "" : autoSuppressVariant.getSelectedTrackForAutoSuppress();
		String trackIdValues = (PipelineUtil.getTrackFileLocation(selectedTrack,ruleSetGenomeBuild)) == null ? "" : PipelineUtil.getTrackFileLocation(selectedTrack,ruleSetGenomeBuild);
		String overlapPercentage = autoSuppressVariant.getOverlapPercentage()+"";
		addLineToBED(writer, "RuleSet=" + "CNV_Auto_Suppress", "\t" +"Overlap_Percentage="+overlapPercentage+"\t"+"Selected_Track="+selectedTrack+"\t"+"Selected_Track_Path="+trackIdValues);
		// CNV rows use stop instead of ref and allele, giving four columns: chr, start, stop,
		// type.
		for (RuleEntry policyEntry : (LinkedHashSet<RuleEntry>) (LinkedHashSet) autoSuppressVariant.getAutoSuppressVariants()) {
			writer.println(policyEntry.getChr() + "\t" +
					policyEntry.getStart() + "\t" +
					policyEntry.getStop() + "\t" +
					policyEntry.getType()
					);
		}
		writer.flush();
	}
	void writeReCategorizationToFile(PrintWriter writer, ReCategorizationRuleVariant reCategorizationVariant, ActionName actionName) {
		// The same writer serves both actions; only the header word and the row width differ.
		if(ActionName.HGVS_CODING.equals(actionName)){
			addLineToBED(writer, "RuleSet=" + "HGVS_Coding", "");
		}else{
			addLineToBED(writer, "RuleSet=" + "ReCategorization", "");
		}

		// Entries are selected by the action's name string, so one ReCategorizationRuleVariant
		// holds both recategorization and HGVS coding rules.
		for (RuleEntry rcePolicyEntry : (LinkedHashSet<RuleEntry>) (LinkedHashSet) reCategorizationVariant.getReCategorizationRuleVariants(actionName.getActionName())) {
					// HGVS rows carry a seventh column, the comment value stored under
					// "Transcript"; recategorization rows stop at six columns.
					if(ActionName.HGVS_CODING.equals(actionName)){
				writer.println(rcePolicyEntry.getChr() + "\t" +
						rcePolicyEntry.getStart() + "\t" +
						rcePolicyEntry.getRef() + "\t" +
						rcePolicyEntry.getAllele() + "\t" +
						rcePolicyEntry.getOldValue() + "\t" +
						rcePolicyEntry.getNewValue() + "\t" +
						rcePolicyEntry.getValueFromComments("Transcript")
				);

			}else{
				writer.println(rcePolicyEntry.getChr() + "\t" +
						rcePolicyEntry.getStart() + "\t" +
						rcePolicyEntry.getRef() + "\t" +
						rcePolicyEntry.getAllele() + "\t" +
						rcePolicyEntry.getOldValue() + "\t" +
						rcePolicyEntry.getNewValue()
				);
			}
		}
		writer.flush();
	}

}

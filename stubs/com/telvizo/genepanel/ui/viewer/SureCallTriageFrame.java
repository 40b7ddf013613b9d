// Stand-in for SureCall's genome viewer frame (the triage of a sample: a genome renderer with its variant tables,
// not rebuilt here). It opens a frame listing the variants (and CNV calls) of the sample's VCF files of a finished
// job in sortable tables, with a short summary in place of the genome display, and lets the user apply a rule set
// of the job's genome build to them (command applyRuleSetTask) and discard the rule sets applied
// (command discardAppliedRuleSetTask), as the viewer's rule set actions do, and export the variant table or the
// display (ExportDataDialog); without a variant file it has no variant table, and neither applies nor exports.
package com.telvizo.genepanel.ui.viewer;

import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.main.MainApp;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.genepanel.action.ActionHelper;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.job.AnalysisType;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.ui.dialog.GPRDialog;
import com.telvizo.genepanel.ui.model.SureCallTableModel;
import com.telvizo.genepanel.ui.model.TriageTabData;
import com.telvizo.genepanel.ui.model.entry.ITableEntry;
import com.telvizo.genepanel.ui.tables.TriageTable;
import com.telvizo.genepanel.ui.utility.TriageUtil;
import com.telvizo.genepanel.util.RuleSetUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.mutation.application.SureCallJobArguements;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

import org.apache.commons.chain.impl.ContextBase;

public class SureCallTriageFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	private final JobArguments jobArguments;
	private final List<SureCallTableModel> tableModels = new ArrayList<SureCallTableModel>();
	private final TriageTabData variantTab;
	private final ActionHelper helper;
	private final List<String> appliedRuleSets = new ArrayList<String>();
	private final Map<String, Object> triageTableActionMap = new LinkedHashMap<String, Object>();
	private final JComboBox<String> ruleSetCombo = new JComboBox<String>();

	/**
	 * @param sampleId the sample whose VCF file (named after it) is listed; null for the job's first
	 */
	public SureCallTriageFrame(SureCallJobArguements sureCallJobArguements, String sampleId) {
		jobArguments = sureCallJobArguements.getJobArguements();
		AnalysisType analysisType = jobArguments.getAnalysisType();
		variantTab = new TriageTabData(analysisType);
		String file = null;
		for (String vcf : sureCallJobArguements.getOutputVCFList()) {
			if (file == null && (sampleId == null || new File(vcf).getName().startsWith(sampleId))) {
				file = vcf;
			}
		}
		JTabbedPane tabs = new JTabbedPane();
		if (file != null) {
			if (AnalysisType.CYTOSEQ.equals(analysisType) || AnalysisType.AIO.equals(analysisType)) {
				TriageTabData cnvTab = new TriageTabData(analysisType);
				SureCallTableModel cnvModel = new SureCallTableModel(sureCallJobArguements, cnvTab, file, true);
				cnvTab.setTable(new TriageTable(cnvModel));
				tableModels.add(cnvModel);
				tabs.addTab(Messages.getMessage("TRIAGE_CNV_TAB"), new JScrollPane(cnvTab.getTable()));
			}
			SureCallTableModel model = new SureCallTableModel(sureCallJobArguements, variantTab, file, false);
			variantTab.setTable(new TriageTable(model));
			tableModels.add(model);
			tabs.addTab(Messages.getMessage("TRIAGE_VARIANT_TAB"), new JScrollPane(variantTab.getTable()));
		}
		variantTab.setGenomeDisplay(new Summary());
		helper = new ActionHelper(tableModels, new ArrayList<String>(TriageUtil.getSampleNotes(sampleId)), variantTab);

		for (String[] ruleSet : RuleSetUtil.getAllRuleSetDisplayNames()) {
			if (ruleSet[1] == null || ruleSet[1].equals(jobArguments.getGenomeBuild())) {
				ruleSetCombo.addItem(ruleSet[0]);
			}
		}
		JButton apply = new JButton(Messages.getMessage("TRIAGE_APPLY_RULE_SET"));
		apply.setEnabled(file != null);
		apply.addActionListener(e -> applyRuleSet());
		JButton discard = new JButton(Messages.getMessage("TRIAGE_DISCARD_RULE_SETS"));
		discard.addActionListener(e -> discardAppliedRuleSets());
		JButton export = new JButton(Messages.getMessage(150323));
		export.setEnabled(file != null);
		export.addActionListener(e -> export());
		JPanel actions = new JPanel(new FlowLayout(FlowLayout.LEFT));
		actions.add(new JLabel(Messages.getMessage("TRIAGE_RULE_SET")));
		actions.add(ruleSetCombo);
		actions.add(apply);
		actions.add(discard);
		actions.add(export);

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		add(actions, BorderLayout.NORTH);
		add(tabs, BorderLayout.CENTER);
		add(variantTab.getGenomeDisplay(), BorderLayout.SOUTH);
		pack();
		setSize(1000, 600);
		TriageUtil.reSetTriageTitleWithAppliedRuleSets(appliedRuleSets, getJobID(), jobArguments.getGenomeBuild());
	}

	public String getJobID() {
		return jobArguments.getJobID();
	}

	public List<String> getAppliedRuleSets() {
		return appliedRuleSets;
	}

	/** What each rule set applied changed: its name to the maps of changed entries. */
	public Map<String, Object> getTriageTableActionMap() {
		return triageTableActionMap;
	}

	public ActionHelper getHelper() {
		return helper;
	}

	/** Applies the rule set chosen to the variants. */
	public CommandTask applyRuleSet() {
		final String ruleSetName = (String) ruleSetCombo.getSelectedItem();
		if (ruleSetName == null) {
			return null;
		}
		Map<String, Object> context = new HashMap<String, Object>();
		context.put("TABLE_MODELS", tableModels);
		context.put("SELECTED_RULE_SET", RuleSetUtil.getRuleSetByName(ruleSetName, jobArguments.getGenomeBuild()));
		context.put("table", variantTab.getTable());
		context.put("PARENT", this);
		final CommandTask task = MostUsedBeans.getCommandManager().getCommandTask("applyRuleSetTask", context);
		task.setPostCommandAction(new PostCommandAction() {
			public boolean execute() {
				Map<String, Object> changes = new LinkedHashMap<String, Object>();
				for (String key : new String[] { "SUPRESSED_CNV_ENTRIES_MAP", "SUPRESSED_SNP_ENTRIES_MAP",
						"CHANGED_TRANSCRIPT_ENTRIES_MAP", "RE_CATEGORIZED_ENTRIES_MAP" }) {
					Object changed = task.getCommandContext().get(key);
					if (changed instanceof Map && !((Map<?, ?>) changed).isEmpty()) {
						changes.put(key, changed);
					}
				}
				if (!changes.isEmpty()) {
					appliedRuleSets.add(ruleSetName);
					triageTableActionMap.put(ruleSetName, changes);
					TriageUtil.reSetTriageTitleWithAppliedRuleSets(appliedRuleSets, getJobID(), jobArguments.getGenomeBuild());
				}
				variantTab.getGenomeDisplay().repaint();
				return true;
			}
		});
		task.execute();
		return task;
	}

	/** Gives the variants back as the job left them. */
	public CommandTask discardAppliedRuleSets() {
		Map<String, Object> context = new HashMap<String, Object>();
		context.put("HELPER", helper);
		context.put("PARENT", this);
		CommandTask task = MostUsedBeans.getCommandManager().getCommandTask("discardAppliedRuleSetTask", context);
		task.execute();
		return task;
	}

	/** Opens the Export dialog on the variant table and the display. */
	public void export() {
		Map<String, Object> context = new HashMap<String, Object>();
		context.put("table", variantTab.getTable());
		context.put("fileName", getJobID());
		context.put("viewer", variantTab.getGenomeDisplay());
		GPRDialog dialog = (GPRDialog) MainApp.getSpringAppContext().getBean("exportDataDialog");
		if (dialog.loadData(new ContextBase(context))) {
			dialog.setVisible(true);
		}
	}

	/** The place of the genome display: the counts of the tables. */
	private class Summary extends JComponent implements IGenomeDisplay {
		private static final long serialVersionUID = 1L;

		Summary() {
			setPreferredSize(new Dimension(600, 24));
		}

		@Override
		protected void paintComponent(Graphics g) {
			int entries = 0;
			int suppressed = 0;
			for (SureCallTableModel model : tableModels) {
				for (ITableEntry entry : model.getAllEntries()) {
					entries++;
					suppressed += entry.isSupressed() ? 1 : 0;
				}
			}
			g.drawString(Messages.applyPattern("TRIAGE_SUMMARY", new Object[] { entries, suppressed, appliedRuleSets.size() }),
					8, 16);
		}
	}
}

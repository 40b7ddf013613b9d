/*
 * Applies the rule set's auto-suppress settings to the CNV entries and small-variant entries shown
 * in the triage view. The track named in each setting is looked up through TrackDao, and its file
 * path is resolved from the track's saved folder. For CYTOSEQ and AIO runs, CNVSupresser runs over
 * the unsuppressed CNV entries of model 0 when categories or a track are set. SNPVariantSupresser
 * then runs over the unsuppressed variants of the displayed model under the same condition. The
 * results are stored as SUPRESSED_CNV_ENTRIES_MAP and SUPRESSED_SNP_ENTRIES_MAP, which
 * ApplyRecategorizationRules reads, and the table is always repainted before true is returned.
 */
package com.telvizo.framework.worker;

import ca.mcgill.mcb.pcingola.vcf.VcfEntry;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.entities.RuleEntry;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.job.AnalysisType;
import com.telvizo.genepanel.ui.model.SureCallTableModel;
import com.telvizo.genepanel.ui.model.entry.CytoSeqCNVEntry;
import com.telvizo.genepanel.ui.model.entry.ITableEntry;
import com.telvizo.genepanel.ui.model.entry.VCFTableEntry;
import com.telvizo.genepanel.ui.tables.TriageTable;
import com.telvizo.ruleSet.CNVSupresser;
import com.telvizo.ruleSet.SNPVariantSupresser;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.chain.Context;

public class ApplySupressionRules extends Work {

	private IGPRFactory gprFactory;

	@Override
	public boolean doJob(Context context) {

		final List<SureCallTableModel> tableModels = (List<SureCallTableModel>) context.get("TABLE_MODELS");
		final RuleSet ruleSet = (RuleSet) context.get("SELECTED_RULE_SET");
		final TriageTable triageTable = (TriageTable) context.get("table");

		final AnalysisType analysisType = tableModels.get(0).getTriageTabData().getAnalysisType();

		final IGPREntityDao trackDao = gprFactory.getGPREntityDao("TrackDao");

		final Map<String, String> cpParams = new HashMap<>();
		// Tracks are looked up by name, with the same DAO call made for the CNV setting and the
		// variant setting.
		cpParams.put("track_name", ruleSet.getCnvAutoSuppress().getSelectedTrackForAutoSuppress());

		final Map<String, String> vpParams = new HashMap<>();
		vpParams.put("track_name", ruleSet.getVariantAutoSuppress().getSelectedTrackForAutoSuppress());

		// When several tracks share the name, the first one returned is used. If none is found the
		// track stays null, and suppression then depends only on the categories.
		final List<Track> cpTracks = (List<Track>) trackDao.getEntityByColumn(cpParams);
		Track cpTrack = null;
		if (cpTracks != null && !cpTracks.isEmpty()) {
			cpTrack = cpTracks.get(0);
		}
		final List<Track> vpTracks = (List<Track>) trackDao.getEntityByColumn(vpParams);
		Track vpTrack = null;
		if (vpTracks != null && !vpTracks.isEmpty()) {
			vpTrack = vpTracks.get(0);
		}
		// Stays 0 for other analysis types, where model 0 holds the variants. CNV runs move it to
		// 1.
		int index = 0;
		if (analysisType.equals(AnalysisType.CYTOSEQ) || analysisType.equals(AnalysisType.AIO)) {
			LinkedHashSet<RuleEntry> cnvSuppressCats = ruleSet.getCnvAutoSuppress().getAutoSuppressVariants();

			boolean considerType = ruleSet.getCnvAutoSuppress().isConsiderType();
			index = 1;

			if ((cnvSuppressCats != null && !cnvSuppressCats.isEmpty()) || cpTrack != null) {

				String trackFile = null;
				String trackName = null;

				// A .bed file is preferred, and otherwise the .txt path is used without checking
				// that it exists. For example, folder /tracks and name T1 give /tracks/T1.bed if
				// that file is present, else /tracks/T1.txt.
				if (cpTrack != null) {
					String cpTrackFolder = cpTrack.getSavedFolderPath();
					trackName = cpTrack.getTrackName();
					File cpBedFile = new File(cpTrackFolder, cpTrack.getTrackName() + ".bed");

					if (cpBedFile.exists()) {
						trackFile = cpBedFile.getAbsolutePath();
					} else {
						File cpTrackFile = new File(cpTrackFolder, cpTrack.getTrackName() + ".txt");
						trackFile = cpTrackFile.getAbsolutePath();
					}
				}

				// Every entry of model 0 is cast to CytoSeqCNVEntry, so that model must hold only
				// CNV entries here. CNVs that are already suppressed are excluded.
				final List<CytoSeqCNVEntry> cnvEntries = tableModels.get(0).getAllEntries().stream()
						.map(triageEntry -> (CytoSeqCNVEntry) triageEntry)
						.filter(cnvEntry -> !cnvEntry.isSupressed())
						.collect(Collectors.toList());

				CNVSupresser cns = new CNVSupresser(cnvEntries, cnvSuppressCats, trackName, trackFile,
						ruleSet.getCnvAutoSuppress().getOverlapPercentage(), considerType);

				context.put("SUPRESSED_CNV_ENTRIES_MAP", cns.applySupression(true));
			}
		}

		LinkedHashSet<RuleEntry> vpSuppressCats = ruleSet.getVariantAutoSuppress().getAutoSuppressVariants();

		if ((vpSuppressCats != null && !vpSuppressCats.isEmpty()) || vpTrack != null) {

			// Chosen the same way as in ApplyRecategorizationRules: the indexed model, unless the
			// triage table wraps a SureCallTableModel.
			SureCallTableModel tableModel = tableModels.get(index);

			if (TableModelWrapperUtils.getActualTableModel(triageTable.getModel()) instanceof SureCallTableModel) {

				tableModel = (SureCallTableModel) TableModelWrapperUtils.getActualTableModel(triageTable.getModel());
			}

			final List<ITableEntry> entries = tableModel.getAllEntries();

			String trackPath = null;
			String trackName = null;

			if (vpTrack != null) {
				String vpTrackFolder = vpTrack.getSavedFolderPath();
				trackName = vpTrack.getTrackName();
				File vpBedFile = new File(vpTrackFolder, vpTrack.getTrackName() + ".bed");

				if (vpBedFile.exists()) {
					trackPath = vpBedFile.getAbsolutePath();
				} else {
					File vpTrackFile = new File(vpTrackFolder, vpTrack.getTrackName() + ".txt");
					trackPath = vpTrackFile.getAbsolutePath();
				}
			}

			// Unlike the recategorization step, every entry is cast to VCFTableEntry, so the
			// chosen model must hold only VCF entries.
			final List<VcfEntry> vcfEntries = entries.stream().map(triageEntry -> {
				final VCFTableEntry vCFTableEntry = (VCFTableEntry) triageEntry;
				return vCFTableEntry.getVcfEntry();
			}).filter(vcf -> !vcf.isSupressed()).collect(Collectors.toList());

			SNPVariantSupresser svs = new SNPVariantSupresser(vcfEntries, vpSuppressCats, trackName, trackPath,
					ruleSet.getVariantAutoSuppress().getOverlapPercentage());

			context.put("SUPRESSED_SNP_ENTRIES_MAP", svs.applySupression(false));

		}

		// Runs even when no suppression was applied, so this step always returns true.
		triageTable.updateUI();
		triageTable.validate();
		return true;
	}

	/**
	 * @return the gprFactory
	 */
	public IGPRFactory getGprFactory() {
		return gprFactory;
	}

	/**
	 * @param gprFactory
	 *            the gprFactory to set
	 */
	public void setGprFactory(IGPRFactory gprFactory) {
		this.gprFactory = gprFactory;
	}
}

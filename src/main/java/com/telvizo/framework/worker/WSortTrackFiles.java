/*
 * Splits the BED file named in the context into per-track files, then sorts every track that has
 * data and deletes each track's folder. The track map and status map are put in the context before
 * the empty check, so later steps can read them even when no track was found. Each pass is timed
 * and logged with getTotalTime.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.utility.BedUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.chain.Context;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.time.DurationFormatUtils;
import org.apache.log4j.Logger;

/**
 * This work splits the original BED file as per the tracks.
 * It then sorts each track file and removes the unsorted track folder.
 *
 */
public class WSortTrackFiles extends Work {

	private static Logger objLogger = Logger.getLogger(WSortTrackFiles.class.getName());

	private String type;

	@Override
	public boolean doJob(Context context) {
		long startTime = 0;
		long commandTime = 0;

		String bedFilePath = (String) context.get("bedFilePath");

		HashMap<String, String> trackStatuses = new HashMap<String, String>();

		startTime = System.currentTimeMillis();
		objLogger.debug("#Starting splitBedFileNew");
		// splitBedFileNew fills trackStatuses as it splits, writing under the pipeline's tracks
		// folder.
		Map<String, Track> trackMap = BedUtil.splitBedFileNew(bedFilePath,trackStatuses, PipelineUtil.getTracksFolder());
		commandTime = System.currentTimeMillis();
		objLogger.debug("#Completed splitBedFileNew in "+getTotalTime(startTime, commandTime));
		context.put("trackNameMap", trackMap);
		context.put("TRACK_STATUS_MAP", trackStatuses);
		// No tracks sets the error message and fails the step without sorting.
		if(trackMap.size() == 0) {
			setErrorMsg(Messages.getMessage(151209));
			return false;
		}

		startTime = System.currentTimeMillis();
		objLogger.debug("#Starting sort track file");
		for (Iterator<Track> iterator = trackMap.values().iterator(); iterator.hasNext();) {
			Track track = (Track) iterator.next();
			// Layout is tracks folder / trackID / trackName, and the unsorted input is trackName
			// plus ".bed" beside that folder, e.g. tracks/T1/genes.bed.
			File trackFolderName =  new File(PipelineUtil.getTracksFolder(),track.getTrackID());

			File trackFolder = new File(trackFolderName, track.getTrackName());

			// Only tracks flagged valid with column names and at least one row are sorted; the
			// rest are marked invalid.
			if (track.isValidBedFile() ==true && track.getColumnNames()!=null && track.getRowCount() >0 ) {
				File uncompressedTrack = new File(trackFolder.getAbsolutePath() + ".bed");
				String outpath=  trackFolder + File.separator;
				// The header is "#" followed by the columns with ";" turned into tabs, e.g.
				// "chrom;start" gives "#chrom\tstart".
				String columns = "#" + track.getColumnNames().replace(";", "\t");
				int rowsGenerated = BedUtil.sort(uncompressedTrack,outpath, track.getChromosomeNames(), true, columns, true);
				// The row count is replaced by the number of rows the sort reports.
				track.setRowCount(rowsGenerated);
			} else {
				track.setValidBedFile(false);
			}
			try {
				// Runs for every track, sorted or not; a failed delete is only printed and the
				// loop continues.
				FileUtils.deleteDirectory(trackFolder);
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		commandTime = System.currentTimeMillis();
		objLogger.debug("#Completed sort track file in "+getTotalTime(startTime, commandTime));
		return true;
	}

	/**
	 * Formats the time elapsed between start and end
	 */
	public static String getTotalTime(long start, long end)
	{
		// E.g. a difference of 3723004 ms formats as "01:02:03,004".
		long diff = end - start;
		String durationFormat = DurationFormatUtils.formatDuration(diff,"HH:mm:ss,SSS");
		return durationFormat;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}

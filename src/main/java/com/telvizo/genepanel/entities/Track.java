package com.telvizo.genepanel.entities;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.utility.GenomeBuildUtil;

/**
 * An annotation track: a BED file saved as &lt;saved folder&gt;/&lt;track name&gt;.bed, owned by a user or "GLOBAL".
 */
public class Track extends AbstractBedEntity {

	private String trackID = "Track" + UUID.randomUUID().toString().replace("-", "");
	private String trackName;

	public Track() {
		setEntityType("TRACK");
		setCreateTime(new Date());
		setLastModifiedTime(getCreateTime());
	}

	@Override
	protected String getEntityName() {
		return trackName;
	}

	/**
	 * The stored track of this name and genome build, or null when there is none. Without a genome build, the name
	 * may be a display name "name(build)"; a plain name then matches the track of any build.
	 */
	public static Track getTrackByName(String trackName, String genomeBuild) {
		// An explicit build turns the split off. With no build, "exons(hg19)" is looked up as
		// exons in hg19, while a name without ")" matches any build.
		if (genomeBuild == null && trackName != null && trackName.endsWith(")")) {
			String[] nameAndBuild = GenomeBuildUtil.getSplittedEntityName(trackName);
			trackName = nameAndBuild[0];
			genomeBuild = nameAndBuild[1];
		}
		Map<String, Object> columns = new HashMap<String, Object>();
		columns.put("TRACK_NAME", trackName);
		if (genomeBuild != null) {
			columns.put("GENOME_BUILD", genomeBuild);
		}
		List<?> tracks = (List<?>) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("TrackDao")
				.getEntityByColumn(columns);
		// Only the first match is returned.
		return tracks == null || tracks.isEmpty() ? null : (Track) tracks.get(0);
	}

	/** The display names of all stored tracks. */
	public static ArrayList<String> getTrackNames() {
		ArrayList<String> names = new ArrayList<String>();
		// Every entity the TrackDao returns is cast to Track. A null list gives an empty result.
		List<?> tracks = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("TrackDao").getAllEntities();
		if (tracks != null) {
			for (Object track : tracks) {
				names.add(((Track) track).getDisplayName());
			}
		}
		return names;
	}

	public String getSavedTrackFilePath() {
		// There is no fallback: with no saved folder, File resolves the name against the working
		// directory. Renaming the track changes this path.
		return new File(getSavedFolderPath(), trackName + ".bed").getAbsolutePath();
	}

	public String getTrackID() {
		return trackID;
	}

	public String getTrackName() {
		return trackName;
	}

	public void setTrackName(String trackName) {
		this.trackName = trackName;
	}
}

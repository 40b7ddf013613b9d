package com.telvizo.genepanel.utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.Track;

/**
 * The tracks as the program holds them (TrackDao), listed for the screens that choose one.
 */
public class TrackUtil {

	/** The entry of a track combo box that chooses no track. */
	public static final String NO_TRACK = "<NA>";

	/**
	 * Static methods only; no instances.
	 */
	private TrackUtil() {
	}

	/**
	 * @return the stored tracks of the genome build, in the order they were saved
	 */
	private static List<Track> getTrackEntities(String genomeBuild) {
		Map<String, Object> columns = new HashMap<String, Object>();
		// Selects the tracks whose GENOME_BUILD column equals the build given.
		columns.put("GENOME_BUILD", genomeBuild);
		List<?> entities = (List<?>) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("TrackDao")
				.getEntityByColumn(columns);
		List<Track> tracks = new ArrayList<Track>();
		// A null result from the DAO gives an empty list. Each entity must be a Track, or the cast
		// throws.
		if (entities != null) {
			for (Object entity : entities) {
				tracks.add((Track) entity);
			}
		}
		return tracks;
	}

	/**
	 * @return the names of the tracks of the genome build
	 */
	public static List<String> getTracks(String genomeBuild) {
		List<String> names = new ArrayList<String>();
		for (Track track : getTrackEntities(genomeBuild)) {
			names.add(track.getTrackName());
		}
		return names;
	}

	/**
	 * @return the entries of a track combo box for the genome build: "&lt;NA&gt;" first, then each track's display
	 *         name "name(build)"
	 */
	public static ArrayList<String> getTrackListForComboBox(String genomeBuild) {
		ArrayList<String> entries = new ArrayList<String>();
		// NO_TRACK is always entry 0, so the combo box is never empty, even when the build has no
		// tracks.
		entries.add(NO_TRACK);
		for (Track track : getTrackEntities(genomeBuild)) {
			entries.add(track.getDisplayName());
		}
		return entries;
	}
}

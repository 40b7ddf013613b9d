/*
 * Stores each newly imported track listed in the Context's NEW_TRACKS_MAP. Each track's folder
 * under the tracks folder is found by track id; a track that is not a valid BED file or has no
 * rows has its folder deleted and is skipped. Otherwise the BED file is renamed to the track name
 * when that differs from the map key, and its first line is read. When the Postgres DAO reports a
 * connection, saveTrackInPg inserts the file; the track is then saved through the TrackDao and
 * index files are built for its BED file. An exception in one track is printed and the loop moves
 * on to the next.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.gui.util.CytoSeqUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.apache.commons.chain.Context;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.time.DurationFormatUtils;
import org.apache.log4j.Logger;

public class WCreateNewTrack extends Work {

	private static Logger objLogger = Logger.getLogger(WCreateNewTrack.class.getName());
	/**
	 * Injected prefix for the Postgres TYPE parameter; e.g. type X and file genes.bed give
	 * X_genes.
	 */
	private String type;

	private IGPRFactory gprFactory;

	public boolean doJob(Context ctx) {
		long startTime = System.currentTimeMillis();
		objLogger.debug("#Starting WCreateNewTrack file (Elastic Search saving)");

		@SuppressWarnings("unchecked")
		Map<String, Track> newTracks = (Map<String, Track>) ctx.get("NEW_TRACKS_MAP");
		IGPREntityDao elasticDao = gprFactory.getGPREntityDao("TrackDao");
		
		IGPREntityDao trackPgDao = gprFactory.getGPREntityDao("trackPgDao");
		
		for(Map.Entry<String, Track> entry : newTracks.entrySet()) {
			try {
				
				Track track = entry.getValue();
				
				File tracksUserFolderFolder = PipelineUtil.getTracksFolder();
		        
		        
		        File trackParentFolder = new File(tracksUserFolderFolder, track.getTrackID());
		        track.setSavedFolderPath(trackParentFolder.getAbsolutePath());
		        	

		        File[] filesList = trackParentFolder.listFiles();
				if(!track.isValidBedFile() || track.getRowCount()<=0) {
					if(trackParentFolder.exists()) {
						try {
							FileUtils.deleteDirectory(trackParentFolder);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					continue;
				}

		        // The name test runs first, so when the map key equals the track name ignoring
		        // case the listing is never read; otherwise the first file ending in .bed in any
		        // letter case is renamed to <trackName>.bed, and setting i to the length ends the
		        // loop.
		        for(int i=0;!(track.getTrackName().equalsIgnoreCase(entry.getKey())) && i< filesList.length;i++) {
			        	if(filesList[i].isFile() && filesList[i].getName().toLowerCase().endsWith(".bed".toLowerCase())){
			        		File newTrackName = new File(trackParentFolder,track.getTrackName()+".bed");
			        		filesList[i].renameTo(newTrackName);
			        		i = filesList.length;
			        	}
			        }
		        // The folder is listed again so that the lookup finds the renamed file.
		        filesList = trackParentFolder.listFiles();
		        File trackFile = getFileFromTrackFolder(filesList);
		        // A missing .bed file or a name without a dot skips the track entirely, including
		        // the TrackDao save and indexing.
		        if(trackFile == null) {
		        	continue;
		        }
		        
		        int indexOfDot = trackFile.getName().lastIndexOf(".");
		        if(indexOfDot == -1) {
		        	continue;
		        }
		        String folderName = trackFile.getName().substring(0, indexOfDot);

		        try (Scanner scanner = new Scanner(trackFile);) {
					
					if(scanner.hasNextLine()) {
						String columns = scanner.nextLine().trim();
						// Skip files whose first line has no columns
						if (!columns.isEmpty()) {
						
							// Needs at least three tab-separated fields; a shorter first line
							// throws inside this try, which skips the Postgres insert but not the
							// TrackDao save below.
							String columnValues[] = columns.split("\t");
							
							Map<String, String> columnsDataType = new HashMap<String, String>();
							columnsDataType.put(columnValues[1], Integer.class.getSimpleName());
							columnsDataType.put(columnValues[2], Integer.class.getSimpleName());
							
							if (trackPgDao.checkConnection()) {
								Map<Object,Object> params = new HashMap<Object, Object>();
								params.put("TYPE", type+"_"+folderName);
								params.put("HEADER", track.getColumnNames(track.getColumnNames()));
								saveTrackInPg(trackPgDao, track, trackFile, params);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				//This code is needed for saving data in Elastic Search
		        if(elasticDao!=null) {
			        // Runs whether or not the Postgres insert took place.
			        elasticDao.saveEntity(track);
		        }
		        File file = new File(track.getSavedTrackFilePath());
		        CytoSeqUtil.createIndexFilesOfBedFile(file);
		        
		        
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		long endTime = System.currentTimeMillis();
		long duration = endTime - startTime;
		objLogger.debug("#Completed WCreateNewTrack file (Elastic Search saving) in " + DurationFormatUtils.formatDuration(duration, "HH:mm:ss,SSS"));

		return true;
	}

	// Save the track into PostgresDb
	private void saveTrackInPg(IGPREntityDao trackPgDao, Track track, File trackFile, Map<Object,Object> params) {
		// Passes the BED file to the DAO as an INSERT_TRACK_IN_PG_DB update; exceptions are
		// printed and not rethrown, so doJob goes on to the TrackDao save.
		try {
			trackPgDao.updateEntityData(track.getTrackID(), "INSERT_TRACK_IN_PG_DB", new File(trackFile.getAbsolutePath()), params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns the first non-directory whose path ends in lowercase .bed, or null; unlike the
	 * rename loop, this match is case-sensitive.
	 */
	private File getFileFromTrackFolder(File[] filesList) {
		for(int i=0;i<filesList.length;i++) {
			File file = filesList[i];
			if(!file.isDirectory() && file.getAbsolutePath().endsWith(".bed")) {
				return file;
			}
		}
		return null;
	}


	public String getType() {
		return type;
	}


	public void setType(String type) {
		this.type = type;
	}

	public IGPRFactory getGprFactory() {
		return gprFactory;
	}

	public void setGprFactory(IGPRFactory gprFactory) {
		this.gprFactory = gprFactory;
	}
}

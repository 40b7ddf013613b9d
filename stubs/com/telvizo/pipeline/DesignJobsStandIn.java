/*
 * Part of the stand-in for the SureCall analysis pipeline (see AnalysisPipelineStandIn): its design jobs. The
 * program saves a design to import or download with the status "Waiting" and the name of the job to run
 * (DESIGN_JOB_NAME); the pipeline takes it up from the design table. Here an import copies the design's BED file
 * into the design's folder and splits it into its tracks (AIODesignCopySplitStep.splitTracks), a OneSeq design takes
 * the track files of its backbone and custom designs, and a download (also Update Annotations, which downloads a design
 * again) first fetches the design's current files from SureDesign (the SureDesignExternalAPI stand-in, with the
 * connection's settings). The rows of each track are recorded
 * (ROW_COUNT_MAP, ROW_COUNT_MAP_AIO for the all-in-one track file) and the design becomes "Import Successful", or
 * "Failed".
 */
package com.telvizo.pipeline;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvizo.earray8.rest.SureDesignExternalAPI;
import com.telvizo.genepanel.proxy.ProxyUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;
import com.telvizo.mutation.steps.AIODesignCopySplitStep;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Logger;

class DesignJobsStandIn implements Runnable {
	private static Logger objLogger = Logger.getLogger(DesignJobsStandIn.class.getName());

	private static final long POLL_MILLIS = 2000;

	private final String dbUrl;
	private final String dbUser;
	private final AIODesignCopySplitStep splitStep = new AIODesignCopySplitStep();

	DesignJobsStandIn(String dbUrl, String dbUser) {
		this.dbUrl = dbUrl;
		this.dbUser = dbUser;
	}

	@Override
	public void run() {
		while (true) {
			try (Connection db = DriverManager.getConnection(dbUrl, dbUser, null);
					ResultSet waiting = db.createStatement().executeQuery("SELECT id, data::text FROM design"
							+ " WHERE data->'entityAttributes'->>'DESIGN_STATUS' = 'Waiting' ORDER BY created")) {
				while (waiting.next()) {
					runJob(db, waiting.getString(1), JsonParser.parseString(waiting.getString(2)).getAsJsonObject());
				}
			} catch (SQLException | RuntimeException e) {
				objLogger.warn("Design jobs: " + e);
			}
			try {
				Thread.sleep(POLL_MILLIS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void runJob(Connection db, String id, JsonObject design) throws SQLException {
		JsonObject attributes = design.getAsJsonObject("entityAttributes");
		String job = text(attributes, "DESIGN_JOB_NAME");
		boolean download = job.contains("DOWNLOAD");
		setAttributes(db, id, AnalysisPipelineStandIn.row("DESIGN_STATUS", download ? "Downloading" : "Importing"));
		String name = text(design, "designName");
		File folder = new File(text(design, "savedFolderPath"));
		try {
			folder.mkdirs();
			Map<String, Integer> rows = new LinkedHashMap<String, Integer>();
			Map<String, Integer> aioRows = new LinkedHashMap<String, Integer>();
			if (job.startsWith("CYTOSEQ") && !download) {
				for (String component : (text(attributes, "BACKBONE_DESIGN") + "," + text(attributes, "CUSTOM_DESIGN")).split(",")) {
					copyDesign(db, component.trim(), text(design, "genomeBuild"), folder, rows);
				}
			} else {
				for (File source : download ? download(text(attributes, "DESIGN_ID"), name) : List.of(new File(text(design, "bedFile")))) {
					if (!source.isFile()) {
						throw new IllegalStateException("No design file " + source);
					}
					Files.copy(source.toPath(), new File(folder, source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
					rows.putAll(splitStep.splitTracks(source, folder, name));
				}
				File aioTracks = new File(text(attributes, "AIO_TRACK_FILE"));
				if (aioTracks.isFile()) {
					aioRows.putAll(splitStep.splitTracks(aioTracks, folder, aioTracks.getName().replaceFirst("\\.[^.]*$", "")));
				}
			}
			Map<String, Object> result = AnalysisPipelineStandIn.row("DESIGN_STATUS", "Import Successful", "IS_IMPORT_COMPLETED", "true",
					"ROW_COUNT_MAP", rows, "ROW_COUNT_MAP_AIO", aioRows);
			if (download) {
				result.put("IS_DOWNLOAD_COMPLETED", "true");
			}
			setAttributes(db, id, result);
			objLogger.info("Design " + name + " imported: " + rows);
		} catch (Exception e) {
			objLogger.error("Design " + name + " not imported", e);
			setAttributes(db, id, AnalysisPipelineStandIn.row("DESIGN_STATUS", "Failed"));
		}
	}

	/** Copies the track files of another design of the build into the folder and adds their rows. */
	private static void copyDesign(Connection db, String name, String build, File folder, Map<String, Integer> rows)
			throws Exception {
		try (PreparedStatement query = db.prepareStatement("SELECT data::text FROM design WHERE data->>'designName' = ?"
				+ " AND data->>'genomeBuild' = ?")) {
			query.setString(1, name);
			query.setString(2, build);
			ResultSet found = query.executeQuery();
			if (!found.next()) {
				throw new IllegalStateException("No design " + name + " of " + build);
			}
			JsonObject design = JsonParser.parseString(found.getString(1)).getAsJsonObject();
			for (File file : new File(text(design, "savedFolderPath")).listFiles((dir, file) -> file.endsWith(".bed"))) {
				Files.copy(file.toPath(), new File(folder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			JsonObject counts = design.getAsJsonObject("entityAttributes").getAsJsonObject("ROW_COUNT_MAP");
			for (Map.Entry<String, JsonElement> count : counts.entrySet()) {
				rows.put(count.getKey(), count.getValue().getAsInt());
			}
		}
	}

	/** Fetches the design's files from SureDesign with the settings of the connection, into a folder of its own. */
	private static List<File> download(String designId, String name) throws Exception {
		Properties settings = PropertyFileReaderWriter.readFile("SUREDESIGN_CONFIG_FILE");
		SureDesignExternalAPI api = new SureDesignExternalAPI(settings.getProperty("SUREDESIGN_HOST"),
				settings.getProperty("SUREDESIGN_PUBLIC_KEY_FILE", "public.key"));
		File folder = Files.createTempDirectory(name).toFile();
		List<File> files = new ArrayList<File>();
		try (InputStream zipped = api.downloadDesignFile(settings.getProperty("USERNAME"),
				ProxyUtil.decryptPass(settings.getProperty("PASSWORD")), Messages.getMessage(150607), designId, "alltracks.bed");
				ZipInputStream zip = new ZipInputStream(zipped)) {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File file = new File(folder, new File(entry.getName()).getName());
				Files.copy(zip, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				files.add(file);
			}
		}
		return files;
	}

	private static String text(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	private static void setAttributes(Connection db, String id, Map<String, Object> attributes) throws SQLException {
		try (PreparedStatement update = db.prepareStatement("UPDATE design SET data = jsonb_set(data, '{entityAttributes}',"
				+ " coalesce(data->'entityAttributes', '{}'::jsonb) || ?::jsonb) WHERE id = ?")) {
			update.setString(1, new Gson().toJson(attributes));
			update.setString(2, id);
			update.executeUpdate();
		}
	}
}

/*
 * Stand-in for the client of Agilent's SureDesign web service (com.telvizo.earray8), which can't be had. Instead of
 * the service it reads a local folder, named by the connection's URL setting (a file: URL or a path; ${name} is
 * replaced by the Java system property of that name). The folder holds a folder per SureDesign user, and in it a
 * folder per design, named by the design's id, with the design's files and a design.properties file: name,
 * description, species, applicationType, category, builds (comma-separated), ordered, readLength, platform,
 * baseDesign, components (ids of the designs it is made of, comma-separated). Sub-folders of a design folder are its
 * probe groups. A missing folder answers as an unreachable server, an unknown user or an empty password as refused
 * credentials. The public key that the real client encrypts the credentials with is not used.
 */
package com.telvizo.earray8.rest;

import com.telvizo.earray8.pojo.DesignDetails;
import com.telvizo.earray8.pojo.DesignInfo;
import com.telvizo.earray8.pojo.ProbeGroupInfo;
import com.telvizo.earray8.util.Constants;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.codehaus.jettison.json.JSONException;

public class SureDesignExternalAPI {

	private static final String DESIGN_FILE = "design.properties";

	private final String url;

	public SureDesignExternalAPI(String url, String publicKeyFile) {
		this.url = url;
	}

	public List<DesignInfo> getDesignsForUser(String userName, String password, String application,
			String applicationType) throws IllegalAccessException, IOException, JSONException {
		return getDesignsForUser(userName, password, application,
				applicationType == null ? null : Set.of(applicationType), Constants.SD_APIVERSION.V1);
	}

	public List<DesignInfo> getDesignsForUser(String userName, String password, String application,
			Constants.SD_APIVERSION version) throws IllegalAccessException, IOException, JSONException {
		return getDesignsForUser(userName, password, application, (Set<String>) null, version);
	}

	/**
	 * @param applicationTypes the application types of the designs listed; null for all
	 * @return the user's designs, by name
	 */
	public List<DesignInfo> getDesignsForUser(String userName, String password, String application,
			Set<String> applicationTypes, Constants.SD_APIVERSION version)
			throws IllegalAccessException, IOException, JSONException {
		List<DesignInfo> designs = new ArrayList<DesignInfo>();
		File[] folders = getUserFolder(userName, password).listFiles(File::isDirectory);
		Arrays.sort(folders);
		for (File folder : folders) {
			if (new File(folder, DESIGN_FILE).isFile()) {
				DesignInfo design = getDesignInfo(read(folder), folder, null);
				if (applicationTypes == null || applicationTypes.contains(design.getApplicationType())) {
					designs.add(design);
				}
			}
		}
		designs.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
		return designs;
	}

	public DesignDetails getDesignDetails(String userName, String password, String application, String designId,
			Constants.SD_APIVERSION version) throws IllegalAccessException, IOException, JSONException {
		return getDesignDetails(getDesignFolder(userName, password, designId), null);
	}

	/**
	 * @param build the genome build asked for: the details name only that build
	 */
	public DesignDetails getDesignDetails(String userName, String password, String application, String designId,
			String build, Constants.SD_APIVERSION version) throws IllegalAccessException, IOException, JSONException {
		return getDesignDetails(getDesignFolder(userName, password, designId), build);
	}

	/**
	 * @param fileType the end of the names of the files asked for (e.g. "alltracks.bed"); when no file of the design
	 *            has it, all its files come
	 * @return the design's files as a zip archive
	 */
	public InputStream downloadDesignFile(String userName, String password, String application, String designId,
			String fileType) throws IllegalAccessException, IOException {
		File folder = getDesignFolder(userName, password, designId);
		List<String> files = getFiles(folder);
		List<String> asked = new ArrayList<String>();
		for (String file : files) {
			if (file.toLowerCase().endsWith(fileType.toLowerCase())) {
				asked.add(file);
			}
		}
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			for (String file : asked.isEmpty() ? files : asked) {
				out.putNextEntry(new ZipEntry(file));
				Files.copy(new File(folder, file).toPath(), out);
				out.closeEntry();
			}
		}
		return new ByteArrayInputStream(zip.toByteArray());
	}

	private File getUserFolder(String userName, String password) throws IOException {
		File root = getRoot();
		if (!root.isDirectory()) {
			throw new ConnectException("SureDesign does not answer at " + url);
		}
		File folder = userName == null || userName.trim().isEmpty() ? null : new File(root, userName.trim());
		if (folder == null || !folder.isDirectory() || password == null || password.isEmpty()) {
			throw new SecurityException("SureDesign refuses the user name or password");
		}
		return folder;
	}

	private File getDesignFolder(String userName, String password, String designId) throws IOException {
		File folder = new File(getUserFolder(userName, password), designId);
		if (!new File(folder, DESIGN_FILE).isFile()) {
			throw new FileNotFoundException("No SureDesign design " + designId);
		}
		return folder;
	}

	private File getRoot() {
		String location = PipelineUtil.expand(url == null ? "" : url.trim());
		return location.startsWith("file:") ? new File(URI.create(location)) : new File(location);
	}

	private static Properties read(File folder) throws IOException {
		Properties properties = new Properties();
		try (FileInputStream in = new FileInputStream(new File(folder, DESIGN_FILE))) {
			properties.load(in);
		}
		return properties;
	}

	private static DesignInfo getDesignInfo(Properties p, File folder, String build) {
		Set<String> builds = new LinkedHashSet<String>();
		if (build != null) {
			builds.add(build);
		} else {
			for (String value : p.getProperty("builds", "").split(",")) {
				if (!value.trim().isEmpty()) {
					builds.add(value.trim());
				}
			}
		}
		DesignInfo design = new DesignInfo(p.getProperty("name", folder.getName()), p.getProperty("description", ""),
				folder.getName(), p.getProperty("species"), p.getProperty("applicationType"), p.getProperty("domain"),
				builds);
		design.setDesignCategory(p.getProperty("category"));
		design.setOrdered(Boolean.parseBoolean(p.getProperty("ordered")));
		return design;
	}

	private static DesignDetails getDesignDetails(File folder, String build) throws IOException {
		Properties p = read(folder);
		List<ProbeGroupInfo> probeGroups = null;
		for (File group : folder.listFiles(File::isDirectory)) {
			if (probeGroups == null) {
				probeGroups = new ArrayList<ProbeGroupInfo>();
			}
			probeGroups.add(new ProbeGroupInfo(getFiles(group)));
		}
		List<DesignDetails> components = null;
		for (String id : p.getProperty("components", "").split(",")) {
			if (!id.trim().isEmpty()) {
				if (components == null) {
					components = new ArrayList<DesignDetails>();
				}
				components.add(getDesignDetails(new File(folder.getParentFile(), id.trim()), build));
			}
		}
		return new DesignDetails(getDesignInfo(p, folder, build), getFiles(folder), probeGroups,
				Integer.parseInt(p.getProperty("readLength", "100").trim()), p.getProperty("platform", "Illumina"),
				Boolean.parseBoolean(p.getProperty("baseDesign")), components);
	}

	/** The names of the design's files, but its description. */
	private static List<String> getFiles(File folder) {
		List<String> files = new ArrayList<String>();
		for (File file : folder.listFiles(File::isFile)) {
			if (!file.getName().equals(DESIGN_FILE)) {
				files.add(file.getName());
			}
		}
		files.sort(null);
		return files;
	}
}

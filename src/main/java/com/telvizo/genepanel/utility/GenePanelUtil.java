package com.telvizo.genepanel.utility;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.ui.ImportPanel;

import java.io.File;
import java.net.URL;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * GenePanelUtil class for rquired for GenePanel
 * 
 * 
 */
@Deprecated
public class GenePanelUtil {
	public static Logger objLogger = Logger.getLogger(GenePanelUtil.class.getName());

	/**
	 * This method is used to check if the required reference files are present or not
	 * Return list of missing files
	 * @param selectedRef
	 * @return
	 */
	@Deprecated
	public static String checkForRefFiles(String selectedRef) {
		// The refCheck bean maps each reference name to a comma-separated list of file entries to
		// check.
		Properties p = (Properties) MainApp.getSpringAppContext().getBean("refCheck");
		String refFiles = p.getProperty(selectedRef);
		// An unknown reference has nothing to check, so the empty result means no files are
		// missing.
		if (refFiles == null) {
			return "";
		}
		String[] filelist = refFiles.split(",");
		String missingFiles = "";
		for (String file : filelist) {
			File f;
			String tempFilePath = " ";
			// For an "@" entry, the name without "@" is looked up as a property that names an
			// environment variable. The entry itself, "@" included, is also a key in p that gives
			// the rest of the path. If the variable is unset, only that rest is used.
			if (file.contains("@")) {
				String var = PipelineUtil.getProperty(file.replaceAll("@", ""));
				if (var != null) {
					tempFilePath = System.getenv(var);
					if (tempFilePath == null) {
						tempFilePath = "";
					}
					tempFilePath += p.getProperty(file);
				}
			} else if (file.contains("COMMON_STORAGE_DIR")) {
				tempFilePath = file.replace("COMMON_STORAGE_DIR", PipelineUtil.getProperty("COMMON_STORAGE_DIR"));
			} else {
				// A classpath resource is tried first. If none is found, the last path segment is
				// placed under SAM_TOOL_DIR, so "/a/b/x.jar" becomes SAM_TOOL_DIR + "x.jar".
				URL resource = ImportPanel.class.getResource(file);
				if (resource == null) {
					tempFilePath = PipelineUtil.getProperty("SAM_TOOL_DIR") + file.substring(file.lastIndexOf("/") + 1, file.length());
				} else {
					// Resource URL paths encode spaces as %20, and this is the only escape decoded
					// here.
					tempFilePath = resource.getPath().replaceAll("%20", " ");
				}
			}
			f = new File(tempFilePath);
			if (!f.exists()) {
				missingFiles += f.getAbsolutePath() + " , \n";
			}
		}
		if (!missingFiles.trim().isEmpty()) {
			// Cutting at the last comma drops the final separator but leaves a trailing space, so
			// "A , \nB , \n" becomes "A , \nB ".
			missingFiles = missingFiles.substring(0, missingFiles.lastIndexOf(","));
		}
		return missingFiles;
	}

	/**
	 * This method is used to replace the XML special characters in the String
	 * with their character entity references. The table mentioned below gives
	 * the list of XML character entity references.
	 * <table border="1" BGCOLOR="#6699FF">
	 * <tr>
	 * <td>Character</td>
	 * <td>Entity Reference</td>
	 * <td>Name</td>
	 * <td>Number</td>
	 * </tr>
	 * <tr>
	 * <td>&</td>
	 * <td>&amp;</td>
	 * <td>ampersand</td>
	 * <td>&amp#38;</td>
	 * </tr>
	 * <tr>
	 * <td>></td>
	 * <td>&gt;</td>
	 * <td>greater than</td>
	 * <td>&amp#62;</td>
	 * </tr>
	 * <tr>
	 * <td><</td>
	 * <td>&lt;</td>
	 * <td>less than</td>
	 * <td>&amp#60;</td>
	 * </tr>
	 * <tr>
	 * <td>"</td>
	 * <td>&quot;</td>
	 * <td>quotation mark</td>
	 * <td>&amp#34;</td>
	 * </tr>
	 * <tr>
	 * <td>'</td>
	 * <td>&apos;</td>
	 * <td>apostrophe</td>
	 * <td>&amp#39;</td>
	 * </tr>
	 * <tr>
	 * <td>¢</td>
	 * <td>&cent;</td>
	 * <td>cent</td>
	 * <td>&amp#162;</td>
	 * </tr>
	 * <tr>
	 * <td>£</td>
	 * <td>&pound;</td>
	 * <td>pound</td>
	 * <td>&amp#163;</td>
	 * </tr>
	 * <tr>
	 * <td>¥</td>
	 * <td>&yen;</td>
	 * <td>yen</td>
	 * <td>&amp#165;</td>
	 * </tr>
	 * <tr>
	 * <td>€</td>
	 * <td>&euro;</td>
	 * <td>euro</td>
	 * <td>&amp#8364;</td>
	 * </tr>
	 * <tr>
	 * <td>§</td>
	 * <td>&sect;</td>
	 * <td>section</td>
	 * <td>&amp#167;</td>
	 * </tr>
	 * <tr>
	 * <td>©</td>
	 * <td>&copy;</td>
	 * <td>copyright</td>
	 * <td>&amp#169;</td>
	 * </tr>
	 * <tr>
	 * <td>®</td>
	 * <td>&reg;</td>
	 * <td>registered trademark</td>
	 * <td>&amp#174;</td>
	 * </tr>
	 * <tr>
	 * <td>™</td>
	 * <td>&trade;</td>
	 * <td>trademark</td>
	 * <td>&amp#8482;</td>
	 * </tr>
	 * </table>
	 * 
	 * @param string
	 * @return String
	 */
	public static String replaceXMLSpcialCharacters(String string) {
		// Null and empty input are returned unchanged.
		if (null != string && !string.isEmpty()) {
			if (string.contains("&")) {
				// "&" must be replaced first, or the "&" of every entity added below would be
				// escaped again. For the same reason, calling this twice double-escapes, turning
				// "&lt;" into "&amp;lt;".
				string = string.replaceAll("&", "&amp;");
			}
			if (string.contains("<")) {
				string = string.replaceAll("<", "&lt;");
			}
			if (string.contains(">")) {
				string = string.replaceAll(">", "&gt;");
			}
			if (string.contains("\"")) {
				string = string.replaceAll("\"", "&quot;");
			}
			if (string.contains("'")) {
				string = string.replaceAll("'", "&apos;");
			}
			// Numeric references are used from here on because XML predefines only the five named
			// entities above.
			if (string.contains("¢")) {
				string = string.replaceAll("¢", "&#162;");
			}
			if (string.contains("£")) {
				string = string.replaceAll("£", "&#163;");
			}
			if (string.contains("¥")) {
				string = string.replaceAll("¥", "&#165;");
			}
			if (string.contains("€")) {
				string = string.replaceAll("€", "&#8364;");
			}
			if (string.contains("§")) {
				string = string.replaceAll("§", "&#167;");
			}
			if (string.contains("©")) {
				string = string.replaceAll("©", "&#169;");
			}
			if (string.contains("®")) {
				string = string.replaceAll("®", "&#174;");
			}
			if (string.contains("™")) {
				string = string.replaceAll("™", "&#8482;");
			}
		}
		return string;
	}
}

/*
 * Saves each known-variant site listed in NEW_VARIANTS_MAP and writes its rows as JSON. Each
 * site's folder under the sites folder is found by site id. An invalid or empty BED file has its
 * folder deleted; the import dialog taken from the Context is then made visible again in save-as
 * mode or otherwise disposed, and doJob returns false without handling the remaining sites.
 * Otherwise the BED file is renamed to the site name if needed and its header line supplies the
 * column names. Each later row becomes a KnownVariantEntry written as one JSON line to
 * <siteName>.json, and the site is saved through the KnownVariantSiteDao with a flag recording
 * whether reading finished.
 */
package com.telvizo.framework.worker;

import com.telvizo.auth.user.UserInfo;
import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.KnownVariantEntry;
import com.telvizo.genepanel.entities.KnownVariantSite;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.ui.dialog.KnownVariantsImportDialog;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.apache.commons.chain.Context;
import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class WCreateNewVariantSite extends Work {

	private static Logger objLogger = Logger.getLogger(WCreateNewVariantSite.class.getName());
	private String type;
	private IGPRFactory gprFactory;
	/**
	 * Reset from KNOWN_VARIANT_IMPORT_DIALOG on every doJob call and may be null.
	 */
	private KnownVariantsImportDialog dialog;

	public boolean doJob(Context ctx) {
		@SuppressWarnings("unchecked")
		Map<String, KnownVariantSite> newVariants = (Map<String, KnownVariantSite>) ctx.get("NEW_VARIANTS_MAP");
		dialog = (KnownVariantsImportDialog)ctx.get("KNOWN_VARIANT_IMPORT_DIALOG");
		Object genomeBuild = ctx.get("GENOME_BUILD");

		IGPREntityDao variantSiteDao = gprFactory.getGPREntityDao("KnownVariantSiteDao");
		for (Map.Entry<String, KnownVariantSite> entry : newVariants.entrySet()) {

			KnownVariantSite knownVariantSite = entry.getValue();

			File sitesUserFolderFolder = PipelineUtil.getSitesFolder();

			File siteParentFolder = new File(sitesUserFolderFolder, knownVariantSite.getSiteID());

			File[] filesList = siteParentFolder.listFiles();

			if (!knownVariantSite.isValidBedFile() || knownVariantSite.getRowCount() <= 0) {
				if (siteParentFolder.exists()) {
					try {
						FileUtils.deleteDirectory(siteParentFolder);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (null != dialog) {
					if (dialog.isSaveAsDialog()) {
						dialog.setComponentsVisibility(true);
					} else {
						dialog.dispose();
					}
				}
				return false;
			}

			boolean isSiteAddedToElasticsearch = false;
			IGPREntityDao elasticDao = null;
			if (!knownVariantSite.getSiteName().equalsIgnoreCase(entry.getKey())) {
				File newTrackName = new File(siteParentFolder, knownVariantSite.getSiteName() + ".bed");
				// Renames whichever file listFiles returned first; the file opened below is
				// <siteName>.bed in this folder, which this rename produces when the site name
				// differs from the map key.
				filesList[0].renameTo(newTrackName);
			}
			String siteID = knownVariantSite.getSiteID();
			String fileName = siteParentFolder + File.separator + knownVariantSite.getSiteName();
			knownVariantSite.setSavedFolderPath(siteParentFolder.getAbsolutePath());
			knownVariantSite.setGenomeBuild(genomeBuild);
			System.out.println(
					"siteFolder " + siteParentFolder + "  site.getSiteName " + knownVariantSite.getSiteName()
							+ "\n fileName:" + fileName);
			File bedFile = new File(fileName + ".bed");
			File jsonFile = new File(fileName + ".json");
			Gson gson = new Gson();

			BufferedWriter writer = null;
			FileWriter fileWriter = null;
			// If the JSON file cannot be opened, writer stays null and the rows are still read but
			// not written.
			try {
				fileWriter = new FileWriter(jsonFile);
				writer = new BufferedWriter(fileWriter);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try (Scanner scanner = new Scanner(bedFile);) {
				int lineCount = 0;
				ArrayList<String> columns = new ArrayList<String>();
				while (scanner.hasNextLine()) {
					String line = scanner.nextLine();
					String[] columnValues = line.split("\t");
					// The header line gives the column names with a leading # removed from the
					// first one; e.g. #chrom<TAB>pos<TAB>id gives chrom, pos, id.
					if (lineCount == 0) {
						for (int i = 0; i < columnValues.length; i++) {
							String columnName = columnValues[i];
							if (i == 0 && columnName.startsWith("#")) {
								columnName = columnName.substring(1); // removing #
							}
							columns.add(columnName);
						}
					} else {
						// Each data row is mapped to an entry using the header names; the current
						// user's id is set as owner on both the site and the entry for every row.
						KnownVariantEntry knownVariantSiteEntry = PipelineUtil.getKnownVariantEntry(columns,
								columnValues, siteID);
						UserInfo userInfo = MostUsedBeans.getUserInfo();
						knownVariantSite.setOwnerID(userInfo.getId());
						knownVariantSiteEntry.setOwnerID(userInfo.getId());
						// This code is needed for saving data in Elastic Search
						String knownVariantSiteInfo = gson.toJson(knownVariantSiteEntry);
						if (null != writer) {
							writer.write(knownVariantSiteInfo);
							writer.write("\n");
						}
						try {
							if (elasticDao != null && elasticDao.checkConnection()) {
								elasticDao.saveEntity(knownVariantSiteEntry);
							}
						} catch (Exception e) {
							isSiteAddedToElasticsearch = false;
							objLogger.debug("Error occurred while saving entry in elastic search db");
							e.printStackTrace();
						}
					}
					lineCount++;
				}

				// Reached once the loop ends; an exception caught per row inside the loop does not
				// stop this, while any other exception skips to the catch and leaves the flag
				// false.
				isSiteAddedToElasticsearch = true;

			} catch (Exception e) {
				objLogger.debug("Error occurred while creating json file for known variant site");
				e.printStackTrace();
			}

			HashMap entityAttrs = new HashMap();
			if (isSiteAddedToElasticsearch) {
				entityAttrs.put("IS_SITE_IN_ELASTIC_SEARCH", "true");
			} else {
				entityAttrs.put("IS_SITE_IN_ELASTIC_SEARCH", "false");
			}
			if (variantSiteDao != null) {
				// The site's attributes are set to a map holding only this flag before it is
				// saved.
				knownVariantSite.setEntityAttributes(entityAttrs);
				variantSiteDao.saveEntity(knownVariantSite);
			}
			// The writers are closed only after the DAO save, so buffered JSON reaches the file at
			// this point.
			try {
				if (null != writer) {
					writer.close();
				}
				if (null != fileWriter) {
					fileWriter.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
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

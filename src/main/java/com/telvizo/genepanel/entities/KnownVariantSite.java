package com.telvizo.genepanel.entities;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.telvizo.genepanel.bean.utils.MostUsedBeans;

/**
 * A known variant site: a BED file of variants saved as &lt;saved folder&gt;/&lt;site name&gt;.bed.
 */
public class KnownVariantSite extends AbstractBedEntity {

	/**
	 * The id is fixed at construction: "Site" plus a random UUID without its dashes, so 32 hex
	 * digits follow the prefix.
	 */
	private String siteID = "Site" + UUID.randomUUID().toString().replace("-", "");
	private String siteName;
	private String originalFilePath;

	public KnownVariantSite() {
		setEntityType("KNOWN_VARIANT_SITE");
		setCreateTime(new Date());
		setLastModifiedTime(getCreateTime());
	}

	public KnownVariantSite(String siteName, String originalFilePath) {
		this();
		this.siteName = siteName;
		this.originalFilePath = originalFilePath;
	}

	@Override
	protected String getEntityName() {
		return siteName;
	}

	/**
	 * The stored site of this name and genome build (any build when null), or null when there is none.
	 */
	public static KnownVariantSite getSiteByName(String siteName, String genomeBuild) {
		Map<String, Object> columns = new HashMap<String, Object>();
		columns.put("SITE_NAME", siteName);
		if (genomeBuild != null) {
			columns.put("GENOME_BUILD", genomeBuild);
		}
		List<?> sites = (List<?>) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("KnownVariantSiteDao")
				.getEntityByColumn(columns);
		// Only the first match is returned; with a null build several sites of one name can match,
		// and the DAO decides which comes first.
		return sites == null || sites.isEmpty() ? null : (KnownVariantSite) sites.get(0);
	}

	/** The saved BED file of the site, or the imported file while it is not saved yet. */
	public String getSavedSiteFilePath() {
		// Before the site has a saved folder, callers get the imported file, so a readable path
		// exists both before and after saving.
		if (getSavedFolderPath() == null) {
			return originalFilePath;
		}
		// For example, folder /data/sites and name dbsnp give /data/sites/dbsnp.bed.
		return new File(getSavedFolderPath(), siteName + ".bed").getAbsolutePath();
	}

	public String getSiteID() {
		return siteID;
	}

	public String getSiteName() {
		return siteName;
	}
}

package com.telvizo.genepanel.entities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.telvizo.genepanel.job.AnalysisMethodType;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.utils.ExtendedProperties;

/**
 * An analysis method: the parameters of the analysis steps, for one kind of workflow (wfType). A parameter may hold
 * one value per genome build or per sample ("hg19::a,hg38::b", "Mother::1,Father::2"): getParameter and
 * setParameter read and write such a value.
 */
public class AnalysisMethod extends AbstractGPREntity {

	private String id;
	private String name;
	private String wfType;
	private AnalysisMethodType metohdType;
	private ExtendedProperties paramMap = new ExtendedProperties();

	public AnalysisMethod() {
		// Fixed in the constructor, so every new analysis method is stored with this type.
		setEntityType("ANALYSIS_METHOD");
	}

	@Override
	protected String getEntityName() {
		return name;
	}

	/** The value that the parameter holds for the genome build or sample. */
	public String getParameter(String key, String qualifier) {
		return GenomeBuildUtil.getValueForGenomeBuild(paramMap.getProperty(key), qualifier);
	}

	/** Sets the value that the parameter holds for the genome build or sample. */
	public void setParameter(String key, String qualifier, String value) {
		// Only the qualifier's entry is written. The values for other builds or samples stay in
		// the same property.
		paramMap.setProperty(key, GenomeBuildUtil.addUpdateValueForGenomeBuild(paramMap.getProperty(key), value, qualifier));
	}

	/** The values the parameter would hold for each genome build or sample, with the value set for the qualifier. */
	public String[] getUpdatedParameterList(String key, String qualifier, String value) {
		String updated = GenomeBuildUtil.addUpdateValueForGenomeBuild(paramMap.getProperty(key), value, qualifier);
		List<String> values = new ArrayList<String>();
		// Each entry such as "hg19::a" yields "a". An entry without the separator, a plain value,
		// is taken whole.
		for (String entry : updated.split(GenomeBuildUtil.ENTRY_SEPARATOR)) {
			int separator = entry.indexOf(GenomeBuildUtil.BUILD_VALUE_SEPARATOR);
			values.add(separator < 0 ? entry : entry.substring(separator + GenomeBuildUtil.BUILD_VALUE_SEPARATOR.length()));
		}
		return values.toArray(new String[values.size()]);
	}

	/** A copy of the parameters as a map of strings. */
	public HashMap<String, String> getParamHashMap() {
		// Changing the copy does not touch the method. Keys and values are turned to text with
		// String.valueOf.
		HashMap<String, String> copy = new HashMap<String, String>();
		for (Map.Entry<Object, Object> entry : paramMap.entrySet()) {
			copy.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
		}
		return copy;
	}

	/** Replaces the parameters by those of the map. */
	public void setParamHashMap(HashMap<String, String> parameters) {
		// Clears first, so keys missing from the map are dropped. Passing this object's own
		// getParamHashMap is fine, since that map is a copy.
		paramMap.clear();
		paramMap.putAll(parameters);
	}

	/**
	 * The live parameters. Changes here go straight into the method, unlike getParamHashMap.
	 */
	public ExtendedProperties getParamMap() {
		return paramMap;
	}

	public void setParamMap(ExtendedProperties paramMap) {
		this.paramMap = paramMap;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public AnalysisMethodType getMetohdType() {
		return metohdType;
	}

	public void setMetohdType(AnalysisMethodType metohdType) {
		this.metohdType = metohdType;
	}

	public String getWfType() {
		return wfType;
	}

	public void setWfType(String wfType) {
		this.wfType = wfType;
	}
}

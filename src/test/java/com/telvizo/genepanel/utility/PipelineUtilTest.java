package com.telvizo.genepanel.utility;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class PipelineUtilTest {
	@Test
	public void versionsCompareByNumberAndMissingIsOldest() {
		assertEquals(1, PipelineUtil.versionComparator("4.0.1.46", "4.0.1.5"));
		assertEquals(0, PipelineUtil.versionComparator("4.1", "4.1.0.0"));
		assertEquals(-1, PipelineUtil.versionComparator(null, "4.0.0.0"));
	}

	@Test
	public void categoryAttributesReadBackInTheirOrder() {
		Map<String, String> categories = new LinkedHashMap<String, String>();
		categories.put("Category II", "Gene,Exon");
		categories.put("Category I", "Effect");

		Map<String, Object> read = PipelineUtil.convertStringToMap(PipelineUtil.convertMapToString(categories));

		assertEquals(categories, read);
		assertEquals("[Gene, Exon]", PipelineUtil.convertStringToList((String) read.get("Category II")).toString());
	}
}

/*
 * Part of the stand-in for the client of Agilent's SureDesign web service (com.telvizo.earray8), which can't be had:
 * the details of a design: its files, probe groups, sequencing read length and platform, and the designs it is made
 * of (a OneSeq design's backbone and custom designs).
 */
package com.telvizo.earray8.pojo;

import java.util.List;

public class DesignDetails {
	private final DesignInfo designInfo;
	private final List<String> files;
	private final List<ProbeGroupInfo> probeGroupInfos;
	private final int readLength;
	private final String platform;
	private final boolean baseDesign;
	private final List<DesignDetails> components;

	public DesignDetails(DesignInfo designInfo, List<String> files, List<ProbeGroupInfo> probeGroupInfos, int readLength,
			String platform, boolean baseDesign, List<DesignDetails> components) {
		this.designInfo = designInfo;
		this.files = files;
		this.probeGroupInfos = probeGroupInfos;
		this.readLength = readLength;
		this.platform = platform;
		this.baseDesign = baseDesign;
		this.components = components;
	}

	public DesignInfo getDesignInfo() {
		return designInfo;
	}

	public List<String> getFiles() {
		return files;
	}

	/** @return the probe groups, or null when the design has none */
	public List<ProbeGroupInfo> getProbeGroupInfos() {
		return probeGroupInfos;
	}

	public int getReadLength() {
		return readLength;
	}

	public String getPlatform() {
		return platform;
	}

	public boolean isBaseDesign() {
		return baseDesign;
	}

	/** @return the designs this one is made of, or null */
	public List<DesignDetails> getComponents() {
		return components;
	}
}

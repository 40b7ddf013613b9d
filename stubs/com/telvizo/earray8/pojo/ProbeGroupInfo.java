/*
 * Part of the stand-in for the client of Agilent's SureDesign web service (com.telvizo.earray8), which can't be had:
 * a probe group of a design and the names of its files.
 */
package com.telvizo.earray8.pojo;

import java.util.List;

public class ProbeGroupInfo {
	private final List<String> fileList;

	public ProbeGroupInfo(List<String> fileList) {
		this.fileList = fileList;
	}

	public List<String> getFileList() {
		return fileList;
	}
}

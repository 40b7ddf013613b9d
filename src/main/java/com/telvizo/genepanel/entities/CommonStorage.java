package com.telvizo.genepanel.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A distributed common storage: a shared network path, the local path it has on its host, and whether it is selected.
 * Serializable, since the settings write it next to the storage as &lt;name&gt;.ser.
 */
public class CommonStorage implements Serializable, Comparable<CommonStorage> {

	/**
	 * Fixed, so storages written earlier as .ser files still read back. Changing it or the field
	 * layout breaks them.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String networkPath;
	private String localPath;
	private String hostName;
	private String driveLetter;
	private boolean selected;
	private int type;

	/** A row of the common storage table: select, path, host, local path, size and free space (filled later). */
	public List<Object> toList() {
		return new ArrayList<Object>(Arrays.asList(selected, networkPath, hostName, localPath, "", ""));
	}

	@Override
	public int compareTo(CommonStorage other) {
		return String.valueOf(networkPath).compareToIgnoreCase(String.valueOf(other.networkPath));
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

	public String getNetworkPath() {
		return networkPath;
	}

	public void setNetworkPath(String networkPath) {
		this.networkPath = networkPath;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public void setDriveLetter(String driveLetter) {
		this.driveLetter = driveLetter;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setType(int type) {
		this.type = type;
	}
}

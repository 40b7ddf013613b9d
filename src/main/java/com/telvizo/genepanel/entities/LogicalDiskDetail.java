package com.telvizo.genepanel.entities;

/**
 * A line of "wmic logicaldisk get DeviceID,DriveType,VolumeSerialNumber": device id, drive type, volume serial.
 */
public class LogicalDiskDetail {

	private final String deviceId;
	private final int driveType;
	private final String volumeSerialNumber;

	/**
	 * Each column is trimmed of its padding. A drive type that is not an integer throws
	 * NumberFormatException, and a null argument throws.
	 */
	public LogicalDiskDetail(String deviceId, String driveType, String volumeSerialNumber) {
		this.deviceId = deviceId.trim();
		this.driveType = Integer.parseInt(driveType.trim());
		this.volumeSerialNumber = volumeSerialNumber.trim();
	}

	public String getDeviceId() {
		return deviceId;
	}

	public int getDriveType() {
		return driveType;
	}

	public String getVolumeSerialNumber() {
		return volumeSerialNumber;
	}
}

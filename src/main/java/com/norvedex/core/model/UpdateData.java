package com.norvedex.core.model;

/**
 * One entry of the firmware/app update list (UpdateXmlParser): vendor, device, version, download
 * address and description.
 */
public class UpdateData {

	private String vendorName;
	private String deviceName;
	private String version;
	private String url;
	private String scription;

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setScription(String scription) {
		this.scription = scription;
	}
}

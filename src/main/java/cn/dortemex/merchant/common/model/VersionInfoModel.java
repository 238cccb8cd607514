/*
 * Describes one app release record: key, version string and integer code, timestamps, release
 * notes, download link and count, a force-update flag, creator details and app channel. It is a
 * plain holder with one getter and setter per field and no logic between them, so nothing here
 * checks that VersionNo and VersionCode match.
 */
package cn.dortemex.merchant.common.model;

public class VersionInfoModel {
	private int PKID;// 主键id
	private String VersionNo;// 版本号
	private String CreateDateTime;// 创建时间
	private String LastUpdateTime;// 更新时间
	private String VersionInfo;// 更新信息说明
	private String DownloadURL;// 下载地址
	/**
	 * This class only stores the count; nothing here increments it.
	 */
	private int DownloadNum;// 下载次数
	/**
	 * A boolean field defaults to false, so a record whose flag was never set reads as not forced.
	 */
	private boolean ForceUpdate;// 强制升级
	/**
	 * An int, unlike the free-text VersionNo, so two releases can be ordered by plain numeric
	 * comparison, e.g. 12 > 11.
	 */
	private int VersionCode;// 升级码
	private String Creator;// 作者
	private String CreatorIP;// 作者IP地址
	private String ShopAppChannel;// app源
	
	public int getPKID() {
		return PKID;
	}
	public void setPKID(int pKID) {
		PKID = pKID;
	}
	public String getVersionNo() {
		return VersionNo;
	}
	public void setVersionNo(String versionNo) {
		VersionNo = versionNo;
	}
	public String getCreateDateTime() {
		return CreateDateTime;
	}
	public void setCreateDateTime(String createDateTime) {
		CreateDateTime = createDateTime;
	}
	public String getLastUpdateTime() {
		return LastUpdateTime;
	}
	public void setLastUpdateTime(String lastUpdateTime) {
		LastUpdateTime = lastUpdateTime;
	}
	public String getVersionInfo() {
		return VersionInfo;
	}
	public void setVersionInfo(String versionInfo) {
		VersionInfo = versionInfo;
	}
	public String getDownloadURL() {
		return DownloadURL;
	}
	public void setDownloadURL(String downloadURL) {
		DownloadURL = downloadURL;
	}
	public int getDownloadNum() {
		return DownloadNum;
	}
	public void setDownloadNum(int downloadNum) {
		DownloadNum = downloadNum;
	}
	public boolean isForceUpdate() {
		return ForceUpdate;
	}
	public void setForceUpdate(boolean forceUpdate) {
		ForceUpdate = forceUpdate;
	}
	public int getVersionCode() {
		return VersionCode;
	}
	public void setVersionCode(int versionCode) {
		VersionCode = versionCode;
	}
	public String getCreator() {
		return Creator;
	}
	public void setCreator(String creator) {
		Creator = creator;
	}
	public String getCreatorIP() {
		return CreatorIP;
	}
	public void setCreatorIP(String creatorIP) {
		CreatorIP = creatorIP;
	}
	public String getShopAppChannel() {
		return ShopAppChannel;
	}
	public void setShopAppChannel(String shopAppChannel) {
		ShopAppChannel = shopAppChannel;
	}
}

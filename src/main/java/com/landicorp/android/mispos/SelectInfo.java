package com.landicorp.android.mispos;

/**
 * 用于查询ISAM卡的参数信息。
 */
public class SelectInfo {
	/**
	 * Plain holder with no checks. String fields stay null until set.
	 */
	String userInfo;//【独有】存留用户信息
	String ctrlInfo;//【共有】电子现金灰锁控制信息
	String hardwareConfig;//设备硬件特征
	/**
	 * False until set, meaning no parameter update is reported.
	 */
	boolean havePar;//【共有】是否有参数升级
	
	/**
	 * @return the userInfo
	 */
	public String getUserInfo() {
		return userInfo;
	}
	/**
	 * @param userInfo the userInfo to set
	 */
	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}
	/**
	 * @return the ctrlInfo
	 */
	public String getCtrlInfo() {
		return ctrlInfo;
	}
	/**
	 * @param ctrlInfo the ctrlInfo to set
	 */
	public void setCtrlInfo(String ctrlInfo) {
		this.ctrlInfo = ctrlInfo;
	}
	/**
	 * @return the hardwareConfig
	 */
	public String getHardwareConfig() {
		return hardwareConfig;
	}
	/**
	 * @param hardwareConfig the hardwareConfig to set
	 */
	public void setHardwareConfig(String hardwareConfig) {
		this.hardwareConfig = hardwareConfig;
	}
	/**
	 * @return the havePar
	 */
	public boolean isHavePar() {
		return havePar;
	}
	/**
	 * @param havePar the havePar to set
	 */
	public void setHavePar(boolean havePar) {
		this.havePar = havePar;
	}
}

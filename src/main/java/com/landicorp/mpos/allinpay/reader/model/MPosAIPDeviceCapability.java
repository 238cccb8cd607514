/*
 * Records, as eight flags, which interfaces and which card, printing and signature features a
 * reader supports, and renders them as a Chinese text report.
 */
package com.landicorp.mpos.allinpay.reader.model;

public class MPosAIPDeviceCapability {
	/**
	 * The flags are plain booleans, so an object that was never filled in reports every feature as
	 * unsupported.
	 */
	private boolean isSupportAudio;
	private boolean isSupportBlueTooth;
	private boolean isSupportUSB;
	private boolean isSupportMagCard;
	private boolean isSupportICCard;
	private boolean isSupportRFCard;
	private boolean isSupportPrint;
	private boolean isSupportElecSign;
	
	public boolean isSupportAudio() {
		return isSupportAudio;
	}
	public boolean isSupportBlueTooth() {
		return isSupportBlueTooth;
	}
	public boolean isSupportElecSign() {
		return isSupportElecSign;
	}
	public boolean isSupportICCard() {
		return isSupportICCard;
	}
	public boolean isSupportMagCard() {
		return isSupportMagCard;
	}
	public boolean isSupportPrint() {
		return isSupportPrint;
	}
	public boolean isSupportRFCard() {
		return isSupportRFCard;
	}
	public boolean isSupportUSB() {
		return isSupportUSB;
	}
	public void setSupportAudio(boolean isAudioSupport) {
		this.isSupportAudio = isAudioSupport;
	}
	public void setSupportBlueTooth(boolean isBlueToothSupport) {
		this.isSupportBlueTooth = isBlueToothSupport;
	}
	public void setSupportElecSign(boolean isElecSignSupport) {
		this.isSupportElecSign = isElecSignSupport;
	}
	public void setSupportICCard(boolean isICCardSupport) {
		this.isSupportICCard = isICCardSupport;
	}
	public void setSupportMagCard(boolean isMagCardSupport) {
		this.isSupportMagCard = isMagCardSupport;
	}
	public void setSupportPrint(boolean isPrintSupport) {
		this.isSupportPrint = isPrintSupport;
	}
	public void setSupportRFCard(boolean isRFCardSupport) {
		this.isSupportRFCard = isRFCardSupport;
	}
	public void setSupportUSB(boolean isUSBSupport) {
		this.isSupportUSB = isUSBSupport;
	}
	
	/**
	 * Writes one line per flag in a fixed order: audio, Bluetooth, USB, magnetic stripe, contact
	 * IC, contactless IC, print, electronic signature. Each line has a Chinese label and the
	 * answer 是 for true or 否 for false. Every line, including the last, ends with a newline.
	 */
	public String toString(){
		String str = "是否支持音频："+(isSupportAudio?"是":"否")+"\n"+
				     "是否支持蓝牙："+(isSupportBlueTooth?"是":"否")+"\n"+
				     "是否支持USB："+(isSupportUSB?"是":"否")+"\n"+
				     "是否支持磁条卡："+(isSupportMagCard?"是":"否")+"\n"+
				     "是否支持接触式IC卡："+(isSupportICCard?"是":"否")+"\n"+
				     "是否支持非接触式IC卡："+(isSupportRFCard?"是":"否")+"\n"+
				     "是否支持打印："+(isSupportPrint?"是":"否")+"\n"+
				     "是否支持电子签名："+(isSupportElecSign?"是":"否")+"\n";
		return str;
	}
}

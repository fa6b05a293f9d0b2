/*
 * Describes one kind of device: its type, icon, release string, 5G support, and nine image
 * references for adding the device, which getAddImage collects into one ordered list.
 */
package com.fenrofen.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class KindDevice {

	/**
	 * Every field starts as null, or false for support5G, and each setter stores its value
	 * unchecked, empty strings included.
	 */
	private String kindDeviceType;
	private String kindDeviceIcon;
	private String kindDeviceRelease;
	/**
	 * Read through getSupport5G rather than an is-prefixed getter.
	 */
	private boolean support5G;
	
	private String powerOnImage;	//接通电源
	private String resetImage;		//复位
	private String scanQrcodeImage;	//扫描二维码
	private String resetApImage;	//重置AP
	private String wakeUpImage;		//唤醒设备
	private String placeholderImage;
	private String ledFlashQuickImage;
	private String ledFlashSlowImage;
	private String blueFlashImage;

	// 提供添加设备的图片
	public List<String> getAddImage() {
		// Always returns a new list of exactly nine entries in a fixed order: power-on, reset,
		// scan QR code, reset AP, wake-up, placeholder, fast LED flash, slow LED flash, blue
		// flash. Unset images are added as null rather than skipped, so positions never shift. For
		// example, index 2 is scanQrcodeImage even when powerOnImage is null.
		List<String> list = new ArrayList<>();
		list.add(powerOnImage);
		list.add(resetImage);
		list.add(scanQrcodeImage);
		list.add(resetApImage);
		list.add(wakeUpImage);
		list.add(placeholderImage);
		list.add(ledFlashQuickImage);
		list.add(ledFlashSlowImage);
		list.add(blueFlashImage);
		return list;
	}

	public String getBlueFlashImage() {
		return blueFlashImage;
	}

	public String getKindDeviceIcon() {
		return kindDeviceIcon;
	}

	public String getKindDeviceRelease() {
		return kindDeviceRelease;
	}

	public String getKindDeviceType() {
		return kindDeviceType;
	}

	public String getLedFlashQuickImage() {
		return ledFlashQuickImage;
	}

	public String getLedFlashSlowImage() {
		return ledFlashSlowImage;
	}

	public String getPlaceholderImage() {
		return placeholderImage;
	}

	public String getPowerOnImage() {
		return powerOnImage;
	}

	public String getResetApImage() {
		return resetApImage;
	}

	public String getResetImage() {
		return resetImage;
	}

	public String getScanQrcodeImage() {
		return scanQrcodeImage;
	}

	public boolean getSupport5G() {
		return support5G;
	}

	public String getWakeUpImage() {
		return wakeUpImage;
	}

	public void setBlueFlashImage(String blueFlashImage) {
		this.blueFlashImage = blueFlashImage;
	}

	public void setKindDeviceIcon(String kindDeviceIcon) {
		this.kindDeviceIcon = kindDeviceIcon;
	}

	public void setKindDeviceRelease(String kindDeviceRelease) {
		this.kindDeviceRelease = kindDeviceRelease;
	}

	public void setKindDeviceType(String kindDeviceType) {
		this.kindDeviceType = kindDeviceType;
	}

	public void setLedFlashQuickImage(String ledFlashQuickImage) {
		this.ledFlashQuickImage = ledFlashQuickImage;
	}

	public void setLedFlashSlowImage(String ledFlashSlowImage) {
		this.ledFlashSlowImage = ledFlashSlowImage;
	}

	public void setPlaceholderImage(String placeholderImage) {
		this.placeholderImage = placeholderImage;
	}

	public void setPowerOnImage(String powerOnImage) {
		this.powerOnImage = powerOnImage;
	}

	public void setResetApImage(String resetApImage) {
		this.resetApImage = resetApImage;
	}

	public void setResetImage(String resetImage) {
		this.resetImage = resetImage;
	}

	public void setScanQrcodeImage(String scanQrcodeImage) {
		this.scanQrcodeImage = scanQrcodeImage;
	}

	public void setSupport5G(boolean support5g) {
		this.support5G = support5g;
	}

	public void setWakeUpImage(String wakeUpImage) {
		this.wakeUpImage = wakeUpImage;
	}

}

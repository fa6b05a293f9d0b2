/*
 * Groups an order number, an end time and the list of service devices it covers.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MoreDeviceServiceInfo implements Serializable {
	private long endTime;
	private String orderNum;
	/**
	 * Starts as an empty list, so getDeviceList is non-null until setDeviceList stores null or
	 * another list.
	 */
	private List<ServiceDevice> deviceList = new ArrayList<>();

	public List<ServiceDevice> getDeviceList() {
		return deviceList;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setDeviceList(List<ServiceDevice> deviceList) {
		this.deviceList = deviceList;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

}

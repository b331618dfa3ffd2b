package com.sybelio.monitor.newadddevice.common;

/**
 * Receives the tapped network. freq is the scan frequency in MHz.
 */
public interface WifiSelectListener
{
	/**
	 * @param ssid 选择的wifi
	 * @param freq 选择的wifi频率
	 */
	public void selectWifi(String ssid, int freq);
}

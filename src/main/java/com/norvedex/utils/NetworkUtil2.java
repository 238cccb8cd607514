/*
 * Returns the text form of the first non-loopback address found while walking all network
 * interfaces and their addresses, or null when there is none or enumeration throws.
 */
package com.norvedex.utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * @Description 获取本机ip地址
 * 
 */
public class NetworkUtil2 {
	public String GetHostIP() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface networkinterface = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = networkinterface
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// The first match wins, so enumeration order decides which address is
					// returned, whether IPv4 or IPv6.
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception ex) {
			return null;
		}
		return null;
	}
}

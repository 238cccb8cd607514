package com.norvedex.core.model;

import android.net.Uri;

import com.dortemex.android.business.base.AppConfig;

/**
 * Address of the trade socket for a trade server name. The trade servers are reached through the
 * app's own gateway (AppConfig host setting), so every name resolves to that host; no fixed outside
 * address is used.
 */
public class AnalysisDomain {

	public static String analysisDomain(String domain) {
		String host = Uri.parse(AppConfig.getShopGateWayHost()).getHost();
		return host != null ? host : domain;
	}
}

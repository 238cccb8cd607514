/*
 * Adds nothing to PbocConsumeTrade: the constructor passes every connection, certificate, device
 * and Android argument straight to the parent, so all behavior is inherited.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;

import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;

public class DefaultTrade extends PbocConsumeTrade {

	public DefaultTrade(String host, int port, String cert,
						String certPassword, int timeout, AIPDeviceInfo deviceInfo, Context context, Handler handler) {
		super(host, port, cert, certPassword, timeout, deviceInfo, context, handler);
	}
}

package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;

import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;

/**
 * Adds no behaviour of its own; every constructor argument passes straight to PbocConsumeTrade.
 */
public class DefaultTrade extends PbocConsumeTrade {

	public DefaultTrade(String businessCode, int tradeType, String merchantId,
						String terminal_id, int readerType, AIPDeviceInfo deviceInfo, Context context, Handler handler) {
		super(businessCode, tradeType, merchantId, terminal_id, readerType, deviceInfo, context, handler);
	}
}

/*
 * Consumes like PbocConsumeTrade under its own log tag. The only other change is setOrderNumber,
 * which writes the order number into sendTradeData.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;

import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;

public class TobaccoConsumeTrade extends PbocConsumeTrade {

	public TobaccoConsumeTrade(String ip, int port, String cert, String certPassword, int timeout,
			AIPDeviceInfo aipDeviceInfo, Context context, Handler handler) {
		super(ip, port, cert, certPassword, timeout, aipDeviceInfo, context, handler);

		logTag = "TobaccoConsumeTrade";
	}

	@Override
	public void setOrderNumber(String orderNumber) {
		sendTradeData.setOrder_number(orderNumber);
	}

}

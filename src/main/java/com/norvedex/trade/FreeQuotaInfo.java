/*
 * Returns quota values read through the inherited getFreeV, passing the two amounts through
 * CommonUtil.recoverAmount and returning the identity value and cachedString unchanged. No server
 * MAC is required, and both trade callbacks do nothing.
 */
package com.norvedex.trade;

import com.norvedex.utils.CommonUtil;

public class FreeQuotaInfo extends ReaderSocketBase {

	@Override
	protected boolean requiresServerMac() {
		return false;
	}

	@Override
	protected void onTradeSucceeded() {

	}

	@Override
	protected void onTradeFailed2(String error) {

	}

	public String getMqAmt() {
		String mqAmt = getFreeV(FreeVisaType.VISA_QUOTA);

		return CommonUtil.recoverAmount(mqAmt);
	}

	public String getMmAmt() {
		String mmAmt = getFreeV(FreeVisaType.FREE_QUOTA);
		
		return CommonUtil.recoverAmount(mmAmt);
	}

	public String getMmmqID() {
		return getFreeV(FreeVisaType.FAST_IDENTITY);
	}

	public String getMmmqreserved() {
		return cachedString;
	}
}

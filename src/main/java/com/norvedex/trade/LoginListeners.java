package com.norvedex.trade;

/**
 * Callbacks of LoginTrade.
 */
public class LoginListeners {

	/** LoginTrade's check ends in the last-trade query, so it answers like that query. */
	public interface LoginCallback extends MembershipListeners.TraceQueryCallback {
	}
}

package com.norvedex.trade;

import com.norvedex.core.model.LastQuertTraceReponse;
import com.norvedex.membership.dao.MemberShip;

/**
 * Callbacks of the membership-service steps that first open the reader.
 */
public class MembershipListeners {

	/** Query of the last trade flows: the reader could not be opened, it failed, or the answer. */
	public interface TraceQueryCallback {
		void onOpenFail();

		void onError(int errorCode, String message);

		void onLastFlowingResult(MemberShip.RequestResult result, LastQuertTraceReponse records);
	}
}

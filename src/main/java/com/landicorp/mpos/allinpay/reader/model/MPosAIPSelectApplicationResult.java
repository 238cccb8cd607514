/*
 * Holds which of three application-selection outcomes occurred, together with the list of
 * candidate AIDs; both start as null.
 */
package com.landicorp.mpos.allinpay.reader.model;

import java.util.List;

public class MPosAIPSelectApplicationResult {
	public enum SelectApplication{
		SELECT_COMPLETE,
		SELECT_MANUAL,
		IC_CARD_FALLBACK
	}
	private SelectApplication result = null;
	public List<MPosAIPCandidateAID> getAids() {
		return aids;
	}

	private List<MPosAIPCandidateAID> aids = null;
	
	public SelectApplication getResult() {
		return result;
	}

	public void setAids(List<MPosAIPCandidateAID> aids) {
		this.aids = aids;
	}

	public void setResult(SelectApplication result) {
		this.result = result;
	}
}

/*
 * Carries one option for reading the card number, forceSwipe, which defaults to false but, being
 * boxed, can also be set to null.
 */
package com.landicorp.mpos.allinpay.reader.model;

public class MPosAIPGetPANParameter {
	private Boolean forceSwipe = false;

	public Boolean getForceSwipe() {
		return forceSwipe;
	}

	public void setForceSwipe(Boolean forceSwipe) {
		this.forceSwipe = forceSwipe;
	}
}

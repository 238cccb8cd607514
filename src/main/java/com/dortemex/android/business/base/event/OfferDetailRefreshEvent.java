package com.dortemex.android.business.base.event;

/**
 * Posted to reload the offer detail.
 */
public class OfferDetailRefreshEvent {
}

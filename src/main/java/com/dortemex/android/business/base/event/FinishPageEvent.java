package com.dortemex.android.business.base.event;

/**
 * Posted to close the scan page.
 */
public class FinishPageEvent {
}

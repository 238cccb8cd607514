package com.dortemex.android.business.base.event;

/**
 * Posted to close the pages that listen for it.
 */
public class FinishEvent {
}

package com.dortemex.android.business.base.event;

/**
 * Posted when a field of the basic-information form changed.
 */
public class BasicInfoChangedEvent {
}

package com.dortemex.android.business.base.event;

/**
 * Posted after employees were dispatched to an order.
 */
public class DispatchSuccessEvent {
}

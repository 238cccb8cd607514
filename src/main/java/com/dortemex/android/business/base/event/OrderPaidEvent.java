package com.dortemex.android.business.base.event;

/**
 * Posted after an order was paid.
 */
public class OrderPaidEvent {
}

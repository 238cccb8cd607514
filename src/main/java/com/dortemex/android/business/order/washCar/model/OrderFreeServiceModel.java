/*
 * Serializable class with no fields or methods; its instances carry no data.
 */
package com.dortemex.android.business.order.washCar.model;

import java.io.Serializable;

public class OrderFreeServiceModel implements Serializable {
}

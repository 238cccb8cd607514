/*
 * Serializable key/value string pair describing one vehicle attribute.
 */
package com.dortemex.android.business.order.detail.modelNew;

import java.io.Serializable;

public class VehicleProperty implements Serializable {
    public String propertyKey;
    public String propertyValue;
    
}

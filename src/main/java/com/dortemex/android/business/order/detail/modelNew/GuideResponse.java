/*
 * Serializable data holder pairing a guide's numeric id with its display name.
 */
package com.dortemex.android.business.order.detail.modelNew;

import java.io.Serializable;

public class GuideResponse implements Serializable {
    public int guideId;
    public String guideName;
}

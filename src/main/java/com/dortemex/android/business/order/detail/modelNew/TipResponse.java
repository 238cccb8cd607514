/*
 * Serializable tip with a short title and popup text.
 */
package com.dortemex.android.business.order.detail.modelNew;

import java.io.Serializable;

public class TipResponse implements Serializable {
    public String tipTitle;
    public String tipPopup;
}

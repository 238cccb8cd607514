/*
 * Serializable holder with public fields and no logic.
 */
package com.dortemex.android.business.quotation.quotationv2.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

public class ServicePidModel implements Serializable {

    public String checkId;
    public String routeUrl;
    /**
     * A boxed Boolean, so it can also be null, and unboxing a null into a boolean throws
     * NullPointerException.
     */
    public Boolean grayRelease;                  //是否灰度使用车型 true-使用新车型，false-使用旧车型
    public ArrayList<String> servicePidList;

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}

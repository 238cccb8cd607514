/*
 * String values accepted as the SDK compareType parameter by FaceCertification.
 */
package com.dortemex.android.lib.certification;

public interface CompareType {
    String ID_CARD = "idCard";        //活体检测和比对
    String NONE = "none";             //仅仅只做活体检测，不做比对
}

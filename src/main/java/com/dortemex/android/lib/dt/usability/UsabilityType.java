package com.dortemex.android.lib.dt.usability;

/**
 * The kinds of usability events; value is the name the report carries.
 */
public enum UsabilityType {
    lengthofstay("lengthofstay"),
    requesterror("requesterror"),
    datamissing("datamissing"),
    repeatoperation("repeatoperation"),
    codeerror("codeerror"),
    froze("froze");

    public final String value;

    UsabilityType(String value) {
        this.value = value;
    }
}

/*
 * Plain mutable holder pairing a check item string with a qa string; PackageOption keeps lists of
 * these as its exception entries.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

public class CheckItemQa {

    private String checkitem;
    private String qa;

    public String getCheckitem() {
        return checkitem;
    }

    public String getQa() {
        return qa;
    }

    public void setCheckitem(String checkitem) {
        this.checkitem = checkitem;
    }

    public void setQa(String qa) {
        this.qa = qa;
    }
}

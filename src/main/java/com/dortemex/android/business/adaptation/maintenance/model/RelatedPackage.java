/*
 * Holder for one related-package link: a bypackage string and a select flag, listed in
 * PackageOption's relate entries. The flag is read through getSelect rather than isSelect.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

public class RelatedPackage {

    private String bypackage;
    private boolean select;

    public String getBypackage() {
        return bypackage;
    }

    public boolean getSelect() {
        return select;
    }

    public void setBypackage(String bypackage) {
        this.bypackage = bypackage;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

/*
 * Mutable holder for one package choice: a bypackage string, a selected flag, a tag, and lists of
 * CheckItemQa exceptions and RelatedPackage links. The getters return the stored list references
 * directly, so any change made through one is seen by every holder of this object.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import java.util.List;

public class PackageOption {

    private String bypackage;
    /**
     * False until setSelected is called.
     */
    private boolean selected;
    private String tag;
    /**
     * Both lists stay null until their setters run, so callers must check for null before
     * iterating.
     */
    private List<CheckItemQa> exception;
    private List<RelatedPackage> relate;

    public String getBypackage() {
        return bypackage;
    }

    public List<CheckItemQa> getException() {
        return exception;
    }

    public List<RelatedPackage> getRelate() {
        return relate;
    }

    public String getTag() {
        return tag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setBypackage(String bypackage) {
        this.bypackage = bypackage;
    }

    public void setException(List<CheckItemQa> exception) {
        this.exception = exception;
    }

    public void setRelate(List<RelatedPackage> relate) {
        this.relate = relate;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

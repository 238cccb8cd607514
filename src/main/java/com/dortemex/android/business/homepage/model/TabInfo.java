/*
 * Describes one tab: a name and an int image for the default state, another pair for the selected
 * state, and the Fragment class the tab is tied to. It stores only the class, not a fragment
 * instance, so whoever reads it must create the fragment.
 */
package com.dortemex.android.business.homepage.model;

import androidx.fragment.app.Fragment;

public class TabInfo {

    private String defaultName;
    private String selectName;
    /**
     * Both images are ints that read 0 when never set.
     */
    private int defaultImg;
    private int selectImg;
    /**
     * The bound keeps this to Fragment subclasses at compile time; null is allowed and is returned
     * as is.
     */
    private Class<? extends Fragment> fragment;

    public int getDefaultImg() {
        return defaultImg;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public Class<? extends Fragment> getFragment() {
        return fragment;
    }

    public int getSelectImg() {
        return selectImg;
    }

    public String getSelectName() {
        return selectName;
    }

    public void setDefaultImg(int defaultImg) {
        this.defaultImg = defaultImg;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    public void setFragment(Class<? extends Fragment> fragment) {
        this.fragment = fragment;
    }

    public void setSelectImg(int selectImg) {
        this.selectImg = selectImg;
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }
}

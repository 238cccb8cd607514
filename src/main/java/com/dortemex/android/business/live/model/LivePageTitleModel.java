/*
 * Holds one titled page entry: a title string, the Fragment shown for it, and a flag for whether a
 * red dot marker should appear. Values come from the three-argument constructor or from the
 * setters, and the getters read them back unchanged.
 */
package com.dortemex.android.business.live.model;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public class LivePageTitleModel implements Serializable {
    private String   title;
    private Fragment fragment;
    private boolean isShowRedDot;

    public LivePageTitleModel() {

    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowRedDot() {
        return isShowRedDot;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setShowRedDot(boolean showRedDot) {
        isShowRedDot = showRedDot;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LivePageTitleModel(String title, Fragment fragment, boolean isShowRedDot) {
        this.title = title;
        this.fragment = fragment;
        this.isShowRedDot = isShowRedDot;
    }
}

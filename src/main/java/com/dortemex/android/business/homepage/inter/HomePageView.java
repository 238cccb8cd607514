/*
 * Callbacks a home page view exposes for load results, refresh, re-creation and teardown.
 */
package com.dortemex.android.business.homepage.inter;

public interface HomePageView {

    void  loadSuccess();

    void  loadFailed();

    void  refreshData();

    void  reCreateView();

    void destroyView();
}

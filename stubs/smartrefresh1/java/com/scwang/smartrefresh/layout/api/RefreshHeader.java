// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which the registry does not serve.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * A custom header (1.0.x API): its view is shown above the content while pulling down and while
 * refreshing, and it is told how far it has been pulled.
 */
public interface RefreshHeader {

    View getView();

    /** While the finger pulls: percent is offset / headerHeight. */
    void onPullingDown(float percent, int offset, int headerHeight, int extendHeight);

    /** While the header springs back or into its refreshing position. */
    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);
}

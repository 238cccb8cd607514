// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which the registry does not serve.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * A custom footer (1.0.x API): its view is shown below the content while pulling up and while
 * loading more, and it is told how far it has been pulled.
 */
public interface RefreshFooter {

    View getView();

    /** While the finger pulls: percent is offset / footerHeight. */
    void onPullingUp(float percent, int offset, int footerHeight, int extendHeight);

    /** While the footer springs back or into its loading position. */
    void onPullReleasing(float percent, int offset, int footerHeight, int extendHeight);
}

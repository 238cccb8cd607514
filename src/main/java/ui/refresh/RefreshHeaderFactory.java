/*
 * Creates the pull-down refresh header for a given refresh layout.
 */
package ui.refresh;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 下拉刷新头部创建器
 */

public interface RefreshHeaderFactory {
    @NonNull
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}

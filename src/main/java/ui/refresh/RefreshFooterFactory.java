/*
 * Creates the load-more footer for a given refresh layout.
 */
package ui.refresh;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 上拉加载底部创建器
 */

public interface RefreshFooterFactory {
    @NonNull
    LoadmoreFooter createRefreshFooter(Context context, RefreshLayout layout);
}

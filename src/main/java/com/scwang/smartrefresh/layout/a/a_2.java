/*
 * Factory that builds a footer view for a given refresh layout.
 */
package com.scwang.smartrefresh.layout.a;

import android.content.Context;

/**
 * 创建RefreshFooter
 */

public interface a_2 {
    d createRefreshFooter(Context context, h layout);
}

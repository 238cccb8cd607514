/*
 * Factory that builds a header view for a given refresh layout.
 */
package com.scwang.smartrefresh.layout.a;

import android.content.Context;

/**
 * 创建RefreshHeader的方法
 */

public interface b_2 {
    e createRefreshHeader(Context context, h layout);
}

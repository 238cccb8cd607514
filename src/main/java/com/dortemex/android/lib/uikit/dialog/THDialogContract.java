package com.dortemex.android.lib.uikit.dialog;

import android.app.Activity;

/**
 * 通用dialog 接口
 */
public interface THDialogContract {

    /**
     * Implementations expect setData before show, because each one builds its window from the
     * stored params.
     */
    void dismiss();

    boolean isShowing();

    /**
     * 获取数据模块
     *
     * @param thDialogBuilder THDialogBuilder
     */
    void setData(THDialogBuilder.DialogParams thDialogBuilder);

    /**
     * 传递Activity对象
     *
     * @param activity Activity
     */
    void show(Activity activity);
}

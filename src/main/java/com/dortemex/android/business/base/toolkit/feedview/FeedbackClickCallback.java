package com.dortemex.android.business.base.toolkit.feedview;

import android.app.Activity;

/**
 * 反馈接口回调
 */
public interface FeedbackClickCallback {
    /**
     * item点击
     */
    void onFeedBackClickCallBack(Activity activity, String operate, String source, String bl_id, String title, String content, String entry_name);
}

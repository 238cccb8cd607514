/*
 * Link span that draws in a caller-chosen colour without an underline and passes clicks to a chat
 * listener instead of using the default URLSpan behaviour, while reporting each click to the
 * analytics tracking helper.
 */
package com.android.tuhukefu.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.android.tuhukefu.listener.ChatEventListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 可设置颜色的超级链接
 */
public class URLSpanNoUnderline extends URLSpan {

    private String url;
    private String color;
    private ChatEventListener listener;

    public URLSpanNoUnderline(String url, String color, ChatEventListener listener) {
        super(url);
        this.url = url;
        this.color = color;
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        // super.onClick is not called, so the link opens only if the listener opens it; with a
        // null listener the click is only tracked.
        if (listener != null) listener.onUrlClick(url);
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);//去下划线
        // color must be a string that Color.parseColor accepts, such as #FF0000; otherwise drawing
        // throws IllegalArgumentException.
        ds.setColor(Color.parseColor(color));//设置超链接文本颜色
    }
}

/*
 * Holds the views of a title bar, found by id in the given root view, and gives the back area a
 * color change while it is pressed.
 */
package com.dortemex.android.business.monitor.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortemex.android.business.monitor.R;
import com.dortemex.android.platform.tool.listener.DownColorTouchListener;

/**
 * 导航栏视图持有者，为返回按钮添加按下变色效果
 */
public class TitleBarHolder {
    public View rootView;
    public RelativeLayout backLayout;
    public TextView actionTextView;
    public TextView titleView;
    public View statusBarView;

    public TitleBarHolder(View rootView) {
        this.rootView = rootView;
        // findViewById returns null when the layout lacks an id, so any of these fields may be
        // null.
        backLayout = rootView.findViewById(R.id.ll_back);
        titleView = rootView.findViewById(R.id.title);
        statusBarView = rootView.findViewById(R.id.status_bar);
        actionTextView = rootView.findViewById(R.id.tv);
        setupTouchEffect();
    }

    private void setupTouchEffect() {
        //创建按下变色的触摸监听器
        DownColorTouchListener touchListener = new DownColorTouchListener("#30171a25");
        //把监听器添加到组件上即可
        if (backLayout != null) {
            backLayout.setOnTouchListener(touchListener);
        }
    }
}

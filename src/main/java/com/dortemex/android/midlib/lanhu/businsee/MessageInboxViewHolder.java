package com.dortemex.android.midlib.lanhu.businsee;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortemex.android.midlib.lanhu.R;

/**
 * 消息/列表类页面的标题栏视图持有者：按 id 找到标题栏里的各个子视图。
 * 同一个子视图在不同页面里以不同的字段名使用，这些字段指向同一个视图。
 * 布局里没有的 id 对应字段为 null。
 */
public class MessageInboxViewHolder {
    /** 交给 setTitleBarColor 的名字（view、titleBar、titleBarLayout、titleBarView …）是标题栏里的状态栏条 status_bar；其余是标题栏根视图 */
    public View view;
    public View titleBar;
    public View titleBarLayout;
    public View titleBarView;
    public View titleBarRoot;
    public View titleBarContainer;
    public View titleBarBackground;
    public View titleBarContent;
    public View titleBackground;
    public View titleContentLayout;
    public View rlTitleBar;
    public View rootLayout;
    public View barContainer;
    public View topView;
    public View l;

    /** 返回按钮区域 */
    public View backView;
    public View backButton;
    public View backLayout;
    public View ll_back;
    public View llBack;
    public View rlBack;
    public View back;
    public View d;

    /** 返回图标 */
    public ImageView backIcon;
    public ImageView backImage;
    public ImageView ivBack;

    /** 标题及标题区域 */
    public TextView titleText;
    public TextView titleView;
    public TextView title;
    public TextView tvTitle;
    public TextView titleTextView;
    public TextView e;
    public View titleLayout;
    public View titleArea;
    public ImageView titleArrow;
    public ImageView ivTitleArrow;
    public TextView subTitleView;

    /** 右侧文字按钮 */
    public TextView rightText;
    public TextView rightTextView;
    public TextView rightView;
    public TextView tvRight;
    public TextView rightButton;
    public TextView tv;
    public TextView vs;
    public TextView h;

    /** 右侧图标及其区域 */
    public ImageView ivRight;
    public ImageView rightImage;
    public ImageView moreIcon;
    public View rightImageLayout;
    public View rightLayout;
    public View moreView;
    public View menuButton;
    public View rightActionView;

    public TextView tvUnreadCount;
    public View statusBarView;
    public View statusBar;
    public View bottomLine;
    public View titleBarDivider;

    public MessageInboxViewHolder(View rootView) {
        // The names the screens hand to setTitleBarColor (which sizes the view to the status bar's height) are the
        // bar's status strip, its first child; the bar itself keeps its back and title. A bar without one: the bar.
        View strip = rootView.findViewById(R.id.status_bar);
        if (strip == null) {
            strip = rootView;
        }
        view = strip;
        titleBar = strip;
        titleBarLayout = strip;
        titleBarView = strip;
        titleBarRoot = strip;
        titleBarContainer = rootView;
        titleBarBackground = strip;
        titleBarContent = rootView;
        titleBackground = rootView;
        titleContentLayout = rootView;
        rlTitleBar = rootView;
        rootLayout = rootView;
        barContainer = rootView;
        topView = rootView;
        l = strip;

        backView = rootView.findViewById(R.id.ll_back);
        backButton = backView;
        backLayout = backView;
        ll_back = backView;
        llBack = backView;
        rlBack = backView;
        back = backView;
        d = backView;

        backIcon = rootView.findViewById(R.id.back);
        backImage = backIcon;
        ivBack = backIcon;

        titleText = rootView.findViewById(R.id.title);
        titleView = titleText;
        title = titleText;
        tvTitle = titleText;
        titleTextView = titleText;
        e = titleText;
        titleLayout = rootView.findViewById(R.id.ll_title);
        titleArea = titleLayout;
        titleArrow = rootView.findViewById(R.id.iv_title);
        ivTitleArrow = titleArrow;
        subTitleView = rootView.findViewById(R.id.tv_extra_title);

        rightText = rootView.findViewById(R.id.tv);
        rightTextView = rightText;
        rightView = rightText;
        tvRight = rightText;
        rightButton = rightText;
        tv = rightText;
        vs = rightText;
        h = rightText;

        ivRight = rootView.findViewById(R.id.popup_btn);
        rightImage = ivRight;
        moreIcon = ivRight;
        rightImageLayout = rootView.findViewById(R.id.ll_popup_btn);
        rightLayout = rightImageLayout;
        moreView = rightImageLayout;
        menuButton = rightImageLayout;
        rightActionView = rightImageLayout;

        tvUnreadCount = rootView.findViewById(R.id.tv_unread_num);
        statusBarView = rootView.findViewById(R.id.status_bar);
        statusBar = statusBarView;
        bottomLine = rootView.findViewById(R.id.view_line);
        titleBarDivider = bottomLine;
    }
}

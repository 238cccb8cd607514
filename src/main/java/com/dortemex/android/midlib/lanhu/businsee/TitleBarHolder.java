package com.dortemex.android.midlib.lanhu.businsee;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortemex.android.midlib.lanhu.R;

/**
 * 标题栏视图持有者：按 id 找到标题栏里的各个子视图。
 * 同一个子视图在不同页面里以不同的字段名使用，这些字段指向同一个视图。
 * 布局里没有的 id 对应字段为 null。
 */
public class TitleBarHolder {
    /** 标题栏根视图（外层容器）；titleBarLayout、titleBarView、titleBar 等交给 setTitleBarColor 的名字是其中的状态栏条 status_bar */
    public View rootView;
    public View titleBarLayout;
    public View titleBarView;
    public View titleBar;
    public View titleBarRoot;
    public View titleBarContainer;
    public View titleBarBackground;
    public View titleBarBg;
    public View titleBarContent;
    public View titleContainer;
    public View titleLayout;
    public View barLayout;
    public View ll_root;
    public View contentLayout;
    public View l;
    public View rlNormal;

    /** 返回按钮区域 */
    public View backView;
    public View backButton;
    public View backLayout;
    public View ll_back;
    public View llBack;
    public View leftLayout;
    public View leftButton;
    public View d;

    /** 返回图标旁的文字（如“取消”） */
    public TextView leftText;

    /** 返回图标 */
    public ImageView backIcon;
    public ImageView backImage;
    public ImageView backImageView;

    /** 标题文字 */
    public TextView titleText;
    public TextView titleView;
    public TextView title;
    public TextView tvTitle;
    public TextView titleTextView;
    public TextView titleTv;
    public TextView e;

    /** 右侧文字按钮 */
    public TextView rightText;
    public TextView rightTextView;
    public TextView rightView;
    public TextView tvRight;
    public TextView rightButton;
    public TextView filterText;
    public TextView closeTv;

    /** 右侧图标及其区域 */
    public ImageView rightIcon;
    public ImageView rightIconView;
    public ImageView ivRight;
    public ImageView rightImage;
    public View rightLayout;

    public View statusBarView;
    public View statusBar;
    public View view_line;
    public View bottomLine;
    public View extraView;

    public TitleBarHolder(View rootView) {
        this.rootView = rootView;
        // The names the screens hand to setTitleBarColor (which sizes the view to the status bar's height) are the
        // bar's status strip, its first child; the bar itself keeps its back and title. A bar without one: the bar.
        View strip = rootView.findViewById(R.id.status_bar);
        if (strip == null) {
            strip = rootView;
        }
        titleBarLayout = strip;
        titleBarView = strip;
        titleBar = strip;
        titleBarRoot = strip;
        titleBarContainer = rootView;
        titleBarBackground = rootView;
        titleBarBg = strip;
        titleBarContent = rootView;
        titleContainer = strip;
        titleLayout = strip;
        barLayout = strip;
        ll_root = strip;
        contentLayout = rootView;
        l = strip;
        rlNormal = strip;

        backView = rootView.findViewById(R.id.ll_back);
        backButton = backView;
        backLayout = backView;
        ll_back = backView;
        llBack = backView;
        leftLayout = backView;
        leftButton = backView;
        d = backView;

        leftText = rootView.findViewById(R.id.tv_back_text);

        backIcon = rootView.findViewById(R.id.back);
        backImage = backIcon;
        backImageView = backIcon;

        titleText = rootView.findViewById(R.id.title);
        titleView = titleText;
        title = titleText;
        tvTitle = titleText;
        titleTextView = titleText;
        titleTv = titleText;
        e = titleText;

        rightText = rootView.findViewById(R.id.tv);
        rightTextView = rightText;
        rightView = rightText;
        tvRight = rightText;
        rightButton = rightText;
        filterText = rightText;
        closeTv = rightText;

        rightIcon = rootView.findViewById(R.id.popup_btn);
        rightIconView = rightIcon;
        ivRight = rightIcon;
        rightImage = rightIcon;
        rightLayout = rootView.findViewById(R.id.ll_popup_btn);

        statusBarView = rootView.findViewById(R.id.status_bar);
        statusBar = statusBarView;
        view_line = rootView.findViewById(R.id.view_line);
        bottomLine = view_line;
        extraView = rootView.findViewById(R.id.container);
    }
}

/*
 * Base activity whose onCreate runs a fixed setup order: optional title removal, the content
 * layout, then initViews, bindListener and initData, and last the input method manager that
 * hideInputWindow uses. Subclasses keep the title bar by overriding hasTitleBar.
 */
package com.dortemex.android.business.base.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import app.view.PageView;
import com.dortemex.android.lib.util.android.UiHelper;

/**
 * 特殊activity基类
 */
public abstract class RxBaseActivity extends TuhuShopBaseActivity implements PageView {
    private InputMethodManager inputMethodManager; // 系统输入键盘管理类

    /**
     * 带背景渐变色动画的跳转动画
     *
     * @param intent
     * @param activity
     */
    public static void startAlphaAnimationActivity(Intent intent, Activity activity) {
        activity.startActivity(intent);
        // The transition is applied to the calling activity right after it starts the new one.
        UiHelper.alphaOpenTransparent(activity);
    }

    /**
     * 收起输入键盘
     */
    public void hideInputWindow() {
        // Does nothing until onCreate has fetched the manager, which includes calls made from
        // initData, or when no view has focus.
        if (inputMethodManager != null && inputMethodManager.isActive() && getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // requestFeature has to run before setContentView, so the title check comes first; a
            // failure is printed and setup continues.
            if (!hasTitleBar()) {
                getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(getLayoutId());
        initViews(this, null);
        bindListener();
        initData();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * 是否保留窗口标题栏
     *
     * @return false时去除窗口标题栏
     */
    protected boolean hasTitleBar() {
        return false;
    }
}

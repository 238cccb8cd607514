/*
 * Base activity whose onCreate runs a fixed setup sequence: optional removal of the title bar,
 * layout inflation from getLayoutId, then the initViews, bindListener and initData hooks, and
 * finally caching the input method service that hideInputWindow uses. Subclasses supply the layout
 * and the hooks, and can override hasTitleBar to keep the default title bar.
 */
package com.dortemex.android.midlib.lanhu.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.dortemex.android.lib.util.android.UiHelper;
import app.view.PageView;

/**
 * Activity基类
 */
public abstract class RxBaseActivity extends BaseV2Activity implements PageView {

    private InputMethodManager inputMethodManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must be called before setContentView, so the title check comes first;
        // since hasTitleBar returns false unless overridden, the title is removed by default.
        if (!hasTitleBar()) {
            Window window = getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        setContentView(getLayoutId());

        initViews(this, null);

        bindListener();

        initData();

        // The service is fetched after initData, and hideInputWindow checks it for null, so a call
        // made before this point does nothing.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void startAlphaAnimationActivity(Intent intent, Activity activity) {
        activity.startActivity(intent);
        UiHelper.alphaOpenTransparent(activity);
    }

    public void hideInputWindow() {
        // The window token comes from the focused view, so with no focused view the keyboard is
        // left alone.
        if (null != inputMethodManager && inputMethodManager.isActive()
                && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
    }

    protected boolean hasTitleBar() {
        // 是否有默认的标题栏：true有 false无
        return false;
    }

}

/*
 * Shows an H5 page in a window pinned to the bottom of the screen at 70% of the screen height.
 * ARouter injects the url, title and needBar extras before creation. initData turns them into an
 * H5Config whose three environment URLs are all the same, so the page is identical in every build.
 * The base title bar is set up and then hidden.
 */
package com.dortemex.android.business.web.main.h5;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.lib.util.ScreenUtils2;

@Route(path = "/h5/float")
public class FloatH5Activity extends CommonH5Activity {

    @Autowired
    String url;
    @Autowired
    String title;
    @Autowired
    boolean needBar;

    @Override
    protected void initData() {
        // The same URL goes into the release, work and UT slots, so whichever one the base class
        // picks, the page is the same.
        h5Config = new H5Config();
        h5Config.setNeedBar(needBar);
        h5Config.setReleaseUrl(url);
        h5Config.setWorkUrl(url);
        h5Config.setUtUrl(url);
        h5Config.setTitle(title);
        isNeedBar = needBar;
        h5Url = url;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarViewController.rootView.setVisibility(View.GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View rootView = getWindow().getDecorView();
        // Below Android P the decor view is padded by the navigation bar height so the bottom of
        // the page is not covered.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            rootView.setPadding(0, 0, 0, ScreenUtils2.getNavigationBarHeight(this));
        }
        WindowManager.LayoutParams layoutParams1 = (WindowManager.LayoutParams) rootView.getLayoutParams();
        layoutParams1.gravity = Gravity.BOTTOM;
        layoutParams1.width = ScreenUtils2.getScreenDefaultWidth(this);
        // For example, a default screen height of 2000 px gives a 1400 px window.
        layoutParams1.height = (int) (ScreenUtils2.getScreenDefaultHeight(this) * 0.7);
        getWindowManager().updateViewLayout(rootView, layoutParams1);
    }


    @Override
    protected void onCreate(Bundle bundle) {
        // Injection runs before super.onCreate so the fields already hold the extras when the base
        // class's creation reads them.
        ARouter.getInstance().inject(this);
        super.onCreate(bundle);
    }
}

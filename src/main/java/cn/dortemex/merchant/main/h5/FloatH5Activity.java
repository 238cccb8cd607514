/*
 * Shows the common web page as a bottom-anchored window about 70% of the screen tall. Its URL,
 * title and bar flag come from ARouter-injected intent extras rather than an H5Config extra.
 */
package cn.dortemex.merchant.main.h5;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.business.base.model.H5Config;

public class FloatH5Activity extends CommonH5Activity {

    String url;

    String title;

    boolean needBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so url, title and needBar are filled before any
        // inherited code reads them.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void checkGuideIfNeeded() {
        // All three URL variants are set to the same value, so the debug flags cannot change the
        // page, and h5Url is set directly.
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
    protected void requestHasGuide() {
        super.requestHasGuide();
        // Hides the top area of the title bar in this floating window.
        mTitleBarViewController.topView.setVisibility(View.GONE);
    }


    @Override
    public void onAttachedToWindow() {
        // 设置窗口的布局及大小
        super.onAttachedToWindow();
        // Example: a default screen height of 2000 px gives a window 1400 px tall.
        int h = (int) (ScreenUtils2.getScreenDefaultHeight(this) * 0.7);
        // 获取窗口对象及参数
        Window dialogWindow = getWindow();
        View decorView = dialogWindow.getDecorView();
        // Below API 28 the decor view gets bottom padding equal to the navigation bar height, so
        // the content is not covered.
        if (Build.VERSION.SDK_INT < 28){
            decorView.setPadding(0, 0, 0, ScreenUtils2.getNavigationBarHeight(this));
        }
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decorView
                .getLayoutParams();
        // 设置窗口的对齐方式
        lp.gravity=Gravity.BOTTOM;
        // 设置窗口的宽高
        lp.width = ScreenUtils2.getScreenDefaultWidth(this);
        lp.height = h;
        // 设置窗口数据到WindowManager
        getWindowManager().updateViewLayout(decorView,lp);
    }

}

// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.webank.mbank.web.webview.PageStatusListener;
import com.webank.mbank.web.webview.WeBridge;
import com.webank.mbank.web.webview.WeBridgeWebView;

import java.util.Map;

/** What plugins and helpers may do with the browser screen. */
public interface BrowserControl {
    void close();

    void finish();

    Context getContext();

    Resources getResources();

    View getBackView();

    ImageView getRightBtn();

    FileChooseHelper getFileChooseListener();

    Map<String, Object> getNativeInfo();

    WeBridge getWeBridge();

    WeBridgeWebView getWebView();

    BrowserStatus status();

    void doBack(BackType backType, int step);

    void doMore(MoreMenuConfig config);

    void goBack(int step);

    void setBackPressListener(BrowserActivity.BackPressListener listener);

    void setBackType(BackType backType);

    void setBackType(BackType backType, int step);

    void setBackType(String backTypeName);

    void setBackType(String backTypeName, int step);

    void setBackTypeAndDoNow(BackType backType);

    void setBackTypeAndDoNow(String backType);

    void setBrowserCallback(BrowserLifecycleCallback callback);

    void setPageStatusListener(PageStatusListener listener);

    void setRightBtnStatus(boolean visible, int resId, Bitmap bitmap);

    void setTitle(int titleResId, int subTitleResId);

    void setTitle(String title);

    void setTitleBarBg(int progress, int alpha);

    void setTitleBarBg(int resId, Bitmap bitmap, int position, boolean back, boolean more);

    void setWebViewBgColor(int progress);

    void show(boolean showTitle, boolean showBack, boolean showMore);

    void showBackIcon(boolean visible, int resId, Bitmap bitmap);

    void showBackText(boolean show, String title, boolean showInTitleBar);
}

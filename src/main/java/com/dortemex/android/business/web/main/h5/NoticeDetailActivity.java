/*
 * Shows a notice page in a bridge WebView, reports the notice as read once the view is built, and
 * hands the notice id back to the caller on exit. createView builds the WebView, reads the PKID
 * and Url extras, then sets up the title bar and read marking. The title-bar back button and the
 * hardware back key both go through back(), which steps through web history before finishing.
 */
package com.dortemex.android.business.web.main.h5;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.web.main.LanHuBridgeWebView;
import com.dortemex.android.business.web.service.IBusinessWebService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.web.jsbridge.JsCallback;

@Route(path = "/h5/NoticeDetail")
public class NoticeDetailActivity extends BaseH5Activity {
    private String noticePkid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_h5_container;
    }

    /**
     * Goes back one page while the WebView has history; only when none is left does it return
     * RESULT_OK with the PKID extra, so the caller learns which notice was viewed.
     */
    private void back() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();

        } else {
            Intent intent = new Intent();
            intent.putExtra("PKID", noticePkid);
            setResult(RESULT_OK, intent);
            finishTransparent();
        }
    }

    private void initTitleBar() {
        View titleBarView = findViewById(R.id.view_title_bar_ref);
        mTitleBarViewController = new TitleBarViews(titleBarView);
        mTitleBarViewController.titleView.setText("公告详情");
        setTitleBarColor(mTitleBarViewController.statusBarView, R.color.th_color_white);
        mTitleBarViewController.backContainer.setVisibility(View.VISIBLE);

        // Routes the on-screen back button through the same history-first logic as the hardware
        // key.
        mTitleBarViewController.backContainer.setOnClickListener(v -> {
            back();
        });

    }

    private void setupWebView() {
        if (mWebView != null) {
            mWebView.setDrawingCacheEnabled(true);
        }
        markNoticeRead(null);
    }

    private void markNoticeRead(JsCallback jsCallback) {
        // If no service is registered, the notice is simply not reported as read.
        IBusinessWebService service = THServiceManager.get(IBusinessWebService.class);
        if (service != null) {
            service.makeSureReadNotice(noticePkid, 0, NoticeDetailActivity.this, false, false, null);
        }

    }

    @Override
    public void createView() {
        FrameLayout layout = findViewById(R.id.fl_container);
        mWebView = new LanHuBridgeWebView(this);
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        layout.addView(mWebView);
        mProgressBar = findViewById(R.id.pb);
        mWebView.checkItemName = "公告图片";

        // The id must be read before setupWebView runs, because markNoticeRead sends it.
        noticePkid = getIntent().getStringExtra("PKID");
        h5Url = getIntent().getStringExtra("Url");
        // The flag is appended with "&", so the incoming Url is expected to already carry a query
        // string.
        h5Url += "&readStatus=1";

        initTitleBar();
        setupWebView();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key-down back press, so the default finish does not run and
        // back() decides.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

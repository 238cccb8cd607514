/*
 * Shows one notice as a web page and reports it as read. createView builds a BridgeWebView into
 * fl_container, takes the notice id and URL from the "PKID" and "Url" extras, sets up the title
 * bar, then posts the read report. The title-bar back button and the hardware back key both go
 * through buildCarInfoJson. It first steps back through web history and only finishes the
 * activity, returning the id with RESULT_OK, when no history is left.
 */
package cn.dortemex.merchant.message_center;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.main.h5.BaseH5Activity;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.jsbridge.BridgeWebView;
import com.dortemex.android.midlib.lanhu.jsbridge.CallBackFunction;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

public class NoticeDetailActivity extends BaseH5Activity {

    /**
     * Notice id taken from the "PKID" extra; it is sent as noticeId in the read report and handed
     * back in the result Intent on exit.
     */
    private String pkId;

    @Override
    public void createView() {
        FrameLayout fl_container = findViewById(R.id.fl_container);
        mWebView = new BridgeWebView(this);
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        fl_container.addView(mWebView);

        mProgressBar = findViewById(R.id.pb);
        checkItemName = "公告图片";
        pkId =  getIntent().getStringExtra("PKID");
        h5Url = getIntent().getStringExtra("Url");
        // The flag is joined with '&', so the URL only stays well formed when the "Url" extra
        // already carries a query string.
        h5Url += "&readStatus=1";
        // mWebView is created above, so checkGuideIfNeeded can use it; the title bar is bound
        // before the read report goes out.
        requestHasGuide();
        checkGuideIfNeeded();
    }



    /**
     * Runs once from createView: it turns on the web view's drawing cache, then sends the read
     * report with no JS bridge callback.
     */
    private void checkGuideIfNeeded() {

        mWebView.setDrawingCacheEnabled(true);

        prepareCropPhoto(null);
    }

    /**
     * Reports the notice as read to the server.
     */
    private void prepareCropPhoto(final CallBackFunction callBackFunction) {
        // Request body: for example pkId "42" gives {"noticeId":"42","type":0}.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("noticeId", pkId);
        jsonObject.put("type", 0);
        // Posted to the shop gateway host; success and failure are both ignored, so the page shows
        // the same whether or not the report reaches the server.
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.message_make_sure_read_notice), jsonObject, false, true , new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
            }

            @Override
            public void failed(int errorCode, String failMessage) {

            }

        });
    }

    /**
     * Sets up the title bar with its back button.
     */
    private void requestHasGuide() {
        View view = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        mTitleBarViewController = new MessageInboxViewHolder(view);
        mTitleBarViewController.tvTitle.setText("公告详情");
        setTitleBarColor(mTitleBarViewController.titleBar,R.color.th_color_white);
        {
            mTitleBarViewController.backButton.setVisibility(View.VISIBLE);
            // The back button shares the same exit path as the hardware back key.
            mTitleBarViewController.backButton.setOnClickListener(this::onMediaClick);
        }
    }


    private void onMediaClick(View v) {
        buildCarInfoJson();
        // The click is reported to the Sensors Data helper after the navigation step has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of BACK is handled; returning true stops the base class from finishing
        // the activity, so web history is walked first.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            buildCarInfoJson();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Goes back in the web history, or finishes with the notice id as result.
     */
    private void buildCarInfoJson() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            Intent intent = new Intent();
            intent.putExtra("PKID", pkId);
            setResult(RESULT_OK, intent);
            finishTransparent();
        }
    }


    /**
     * The layout must supply fl_container, pb and the title bar view that createView looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_common_h5_container;
    }

}

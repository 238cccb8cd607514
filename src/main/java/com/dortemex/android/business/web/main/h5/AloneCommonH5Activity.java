/*
 * Hosts a web page in a bridge WebView built in code and added to fl_container, with the page URL
 * chosen from an H5Config passed in the intent extras. createView registers the activity on
 * EventBus and onDestroy unregisters it. In between, StatusMessage events drive the page: code 100
 * goes back in history or exits on a double press, 200 reloads, 300 fires the WebView's result
 * callback with an empty string, and 400 forwards the message to the page. The page can also ask
 * the app to open a native route through the goPage handler.
 */
package com.dortemex.android.business.web.main.h5;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.web.main.LanHuBridgeWebView;
import com.dortemex.android.business.web.service.IBusinessWebService;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.SoftKeyboardAssist;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.web.jsbridge.JsCallback;

import event.StatusMessage;

import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

import logging.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

@Route(path = "/commone/aloneh5")
public class AloneCommonH5Activity extends AloneBaseH5Activity {

    protected H5Config config;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
     * the first press always shows the toast.
     */
    long lastBackPressTime;

    FrameLayout container;
    /**
     * Created on the first forwarded message and reused for every later one.
     */
    private Timer pollTimer;

    /**
     * Back button event click processing
     */
    private void handleBackPress() {
        long currentTime = System.currentTimeMillis();
        // A second press within 2000 ms exits: a press at 10000 stores that time, and one at 11500
        // gives 1500, which is not over 2000, so the app exits.
        if (currentTime - lastBackPressTime > 2 * 1000) {
            showToast("再按一次退出程序");
            lastBackPressTime = currentTime;
        } else {

            // Saves the current shop id under lastshopid before exit, when the service is
            // available.
            IBusinessWebService service = THServiceManager.get(IBusinessWebService.class);
            if (service != null) {
                MmkvStore.setString(this, "lastshopid", service.getShopId());
            }
            //清除锁屏时间
            MmkvStore.setLong(this, "system_screen_off_time", 0L);
            Logger2.i("主动退出时间 " + DateUtil.getNowSystemTime());
            BaseApplication.getInstance().exitApp();

        }
    }

    private void resolveUrl() {
        if (AppConfig.isDebug) {
            // Debug builds with environment code 50 or above load the UT URL, lower codes load the
            // work URL, and release builds load the release URL; code 50 picks UT, 49 picks work.
            if (AppConfig.apiEnvironmentCode >= 50) {
                h5Url = config.getUtUrl();
            } else {
                h5Url = config.getWorkUrl();
            }
        } else {
            h5Url = config.getReleaseUrl();
        }
        Logger2.e("Nora", h5Url);
    }

    private void registerJsHandlers() {
        mWebView.registerHandler("goPage", (data, callback) -> handleGoPage(data, callback));
    }

    private void sendMessagePost(StatusMessage event) {
        if (mWebView != null) {
            // Pages that have used the th bridge get the message as parsed JSON through
            // th_message_post, but only once the page has finished loading; other pages get the
            // raw string through messagePostBack at once.
            if (mWebView.getThJsBridgeCalled()) {
                if (pollTimer == null) {
                    pollTimer = new Timer();  //实例化一个定时器
                }
                // Each message has its own task, which cancels itself once it has posted.
                pollTimer.scheduleAtFixedRate(new TimerTask() {
                    // Runs on the Timer's own thread, first at once and then every 1000 ms, and
                    // does nothing until isWebViewFinished is true.
                    public void run() {
                        if (mWebView != null && isWebViewFinished) {
                            cancel();
                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(event.getMsg());
                            mWebView.callThHandler("th_message_post", new Object[]{jsonObject}, ignoreResult -> {

                            });
                        }
                    }
                }, 0, 1000);
            } else {
                mWebView.callHandler("messagePostBack", event.getMsg(), result -> {
                });
            }
        }
    }

    @Override
    public void createView() {
        EventBus.getDefault().register(this);
        container = findViewById(R.id.fl_container);
        mWebView = new LanHuBridgeWebView(this);
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(mWebView);
        mProgressBar = findViewById(R.id.pb);
        // The three calls share one try block, so an exception in one skips the calls after it;
        // initTitleBar reads config, so it needs initData to have found an H5Config.
        try {
            initData();
            initTitleBar();
            registerJsHandlers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_h5_container;
    }


    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // These extras overwrite the app-wide AppConfig flags; a missing key yields false and
            // 0, which selects the release URL.
            AppConfig.isDebug = bundle.getBoolean("isDebug");
            AppConfig.apiEnvironmentCode = bundle.getInt("DebugType");
            config = (H5Config) bundle.get("H5Config");
            if (config != null) {
                isNeedBar = config.isNeedBar();
                resolveUrl();
            }
            mWebView.knowledgeUrl = (String) bundle.get("knowledgeInfo");
        }
    }

    /**
     * 初始化头部view
     */
    protected void initTitleBar() {
        View titleBar = findViewById(R.id.view_title_bar_ref);

        mTitleBarViewController = new TitleBarViews(titleBar);
        // 设置标题
        mTitleBarViewController.titleView.setText(config.getTitle());
        // 显示返回按钮
        mTitleBarViewController.backContainer.setVisibility(View.VISIBLE);
        // 设置返回按钮响应事件
        mTitleBarViewController.backContainer.setOnClickListener(v -> backAndFinishActivity());

        // 根据配置决定显示或隐藏头部导航栏
        if (isNeedBar) {
            mTitleBarViewController.rootContainer.setVisibility(View.VISIBLE);
            mTitleBarViewController.lineView.setVisibility(View.VISIBLE);
        } else {
            mTitleBarViewController.rootContainer.setVisibility(View.GONE);
            mTitleBarViewController.lineView.setVisibility(View.GONE);
        }
        setTitleBarColor(mTitleBarViewController.statusBarView, R.color.th_color_white);
    }

    @Subscribe
    public void onBaseEvent(StatusMessage event) {
        if (event.getCode() == 100) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                handleBackPress();
            }
        } else if (event.getCode() == 200) {
            mWebView.reload();
        } else if (event.getCode() == 300) {
            mWebView.resultCallback.onCallBack("");
        } else if (event.getCode() == 400) {
            if (mWebView != null) {
                // Forwarding waits 1000 ms before sendMessagePost checks which bridge the page
                // uses.
                postDelayed(() -> sendMessagePost(event), 1000);
            }
        }
    }

    @Override
    protected void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);
        SoftKeyboardAssist.assistActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means later events are no longer delivered to this activity once its
        // WebView is removed from the container.
        EventBus.getDefault().unregister(this);
        container.removeAllViews();
        super.onDestroy();
    }

    private static void handleGoPage(String data, JsCallback callback) {
        // Expects URL-encoded JSON of the form {"params":{"url":{"Android":"..."}}}; a missing
        // params or url object throws, the catch prints it, no route opens and callback is never
        // called.
        try {
            String decodeStr = URLDecoder.decode(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(decodeStr);
            JSONObject url = jsonObject.optJSONObject("params").getJSONObject("url");
            String androidurl = url.optString("Android");
            Logger2.d("url" + androidurl);
            RouterHelper.goActivityByRouter(Uri.parse(androidurl));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

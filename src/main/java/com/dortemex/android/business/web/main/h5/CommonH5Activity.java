/*
 * Shows an H5 page in a bridge web view that is built at runtime and placed into a frame
 * container. createView registers with EventBus, builds the web view, reads the intent's H5Config
 * to pick a URL for the current build and environment, sets up the title bar and registers a
 * "goPage" bridge handler. StatusMessage events then drive the page: history back or exit, reload,
 * an empty bridge callback, or a delayed message post. The global AppConfig.isBackLocked flag
 * blocks back handling while it is set, and onDestroy clears it, unregisters from EventBus and
 * cancels the message timer.
 */
package com.dortemex.android.business.web.main.h5;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.dialog.EvaluateDialog;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.web.main.LanHuBridgeWebView;
import com.dortemex.android.business.web.service.IBusinessWebService;
import com.dortemex.android.lib.logbest.LogBest;
import com.dortemex.android.lib.logbest.LogSendListener;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.SoftKeyboardAssist;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.web.jsbridge.JsCallback;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import event.StatusMessage;
import logging.Logger2;

@Route(path = "/h5/commonOrigin")
public class CommonH5Activity extends BaseH5Activity {
    /**
     * Holds the runtime-created web view; emptied in onDestroy.
     */
    FrameLayout container;

    /**
     * Created on first use by postMessageToWeb and reused for every later post until onDestroy
     * cancels it.
     */
    private Timer messageTimer;

    /**
     * Stays null if the intent has no config or the Flutter conversion fails; then no URL is
     * resolved and the title is empty.
     */
    protected H5Config h5Config;

    @Override
    public void createView() {
        // Registered before anything else so events can arrive; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
        container = (FrameLayout)findViewById(R.id.fl_container);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Read before the web view is built because the constructor takes it; an absent extra
            // gives false.
            hasPendingLoad = extras.getBoolean("isFromHomePage");
        }
        mWebView = new LanHuBridgeWebView(this, hasPendingLoad);
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(mWebView);
        mProgressBar = findViewById(R.id.pb);
        // Order matters: initData sets isNeedBar and h5Url, which initTitleBar and the check below
        // read. If any step throws, the rest of this block is skipped and the exception is only
        // printed.
        try {
            initData();
            initTitleBar();
            registerGoPageHandler();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The log upload runs only for the feedback entrance page, matched as a substring of the
        // resolved URL.
        if(h5Url != null && h5Url.contains("lanhuBase/knowledge-base/#/customerService/feedback?isEntrance=true")){
            uploadDailyLog();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_h5_container;
    }

    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            boolean isFromFlutter = extras.getBoolean("isFromFlutter", false);
            if (isFromFlutter) {
                try {
                    // The Flutter path does not carry an H5Config instance, so fastjson converts
                    // the extra to JSON text and parses it back into an H5Config; failure leaves
                    // h5Config null.
                    h5Config = JSON.parseObject(JSON.toJSON(extras.get("H5Config")).toString(), H5Config.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A value of any other type throws ClassCastException here, which createView's try
                // block catches.
                h5Config = (H5Config)extras.get("H5Config");
            }
            if (h5Config != null) {
                isNeedBar = h5Config.isNeedBar();
                resolveWebUrl();
            }
            // Set whether or not a config is present; stays null when the extra is absent.
            mWebView.knowledgeUrl = (String)extras.get("knowledgeInfo");
            // The rating dialog opens only when the flag is true and an application name is given.
            if (extras.getBoolean("isShowCommentDialog", false) && extras.getString("applicationName") != null) {
                EvaluateDialog.newInstance(this, extras.getString("applicationName"), null);
            }
        }
    }

    protected void initTitleBar() {
        View titleBarRefView = findViewById(R.id.view_title_bar_ref);
        mTitleBarViewController = new TitleBarViews(titleBarRefView);
        // An empty title is shown when no config was read.
        mTitleBarViewController.titleView.setText(h5Config != null ? h5Config.getTitle() : "");
        mTitleBarViewController.backContainer.setVisibility(View.VISIBLE);
        mTitleBarViewController.backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                backAndFinishActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //是否需要头部
        if (isNeedBar) {
            mTitleBarViewController.rootContainer.setVisibility(View.VISIBLE);
            mTitleBarViewController.lineView.setVisibility(View.VISIBLE);
        } else {
            mTitleBarViewController.rootContainer.setVisibility(View.GONE);
            mTitleBarViewController.lineView.setVisibility(View.GONE);
        }
        setTitleBarColor(mTitleBarViewController.statusBarView, R.color.th_color_white);
    }

    /**
     * Debug builds take the UT URL when apiEnvironmentCode is 50 or more and the work URL below
     * that (code 50 gives UT, 49 gives work). Release builds always take the release URL.
     */
    private void resolveWebUrl() {
        if (AppConfig.isDebug) {
            if (AppConfig.apiEnvironmentCode >= 50) {
                h5Url = h5Config.getUtUrl();
            } else {
                h5Url = h5Config.getWorkUrl();
            }
        } else {
            h5Url = h5Config.getReleaseUrl();
        }
        Logger2.e("Robin", h5Url);
    }



    /**
     * While the back lock is set, the press is dropped; onKeyDown also swallows KEYCODE_BACK, so
     * neither path goes back.
     */
    @Override
    public void onBackPressed() {
        if (!AppConfig.isBackLocked) {
            super.onBackPressed();
        }
    }

    /**
     * Code 100 steps back in web history or falls through to double-back exit, 200 reloads, 300
     * answers resultCallback with an empty string, and 400 posts the event's message to the page
     * after one second. Other codes are ignored.
     */
    @Subscribe
    public void onBaseEvent(StatusMessage event) {
        if (event.getCode() == 100) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                exitAppOnDoubleBack();
            }
        } else if (event.getCode() == 200) {
            mWebView.reload();
        } else if (event.getCode() == 300) {
            mWebView.resultCallback.onCallBack("");
        } else if (event.getCode() == 400) {
            if (mWebView != null) {
                // The message is posted 1000 ms later rather than at once.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        postMessageToWeb(event);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Starts at 0, so the first back press after launch always shows the toast instead of exiting.
     */
    long lastBackPressTime;

    /**
     * Exits only on two presses within 2000 ms: a press at t and another at t+1500 exits the app,
     * while a second press at t+2500 shows the toast again and restarts the window.
     */
    private void exitAppOnDoubleBack() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToast("再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            IBusinessWebService webService = THServiceManager.get(IBusinessWebService.class);
            if (webService != null) {
                // The current shop id is saved and the screen-off time is reset to 0 before the
                // app exits.
                MmkvStore.setString(this, "lastshopid", webService.getShopId());
            }
            MmkvStore.setLong(this, "system_screen_off_time", 0);
            Logger2.i("主动退出时间 " + DateUtil.getNowSystemTime());
            BaseApplication.getInstance().exitApp();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoftKeyboardAssist.assistActivity(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (container != null) {
            container.removeAllViews();
        }
        if (messageTimer != null) {
            messageTimer.cancel();
        }
        // Clears the global back lock so it does not keep blocking back on later screens.
        AppConfig.isBackLocked = false;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && AppConfig.isBackLocked) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pages that use the th bridge get the message as parsed JSON through th_message_post, but
     * only once the page has finished loading. Other pages get the raw string at once through
     * messagePostBack.
     */
    private void postMessageToWeb(final StatusMessage message) {
        if (mWebView != null) {
            if (mWebView.getThJsBridgeCalled()) {
                // A single Timer is shared; each call adds one more task, and each task cancels
                // only itself.
                if (messageTimer == null) {
                    messageTimer = new Timer();
                }
                // Retry every second until the page has finished loading, then post once
                messageTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        if (mWebView != null && isWebViewFinished) {
                            // TimerTask.cancel stops only this task, so it posts once. The run
                            // happens on the Timer thread, not the main thread.
                            cancel();
                            try {
                                // If the message is not valid JSON, the error is logged and
                                // reported to the usability tracker when one is registered. The
                                // message is not retried, because the task is already cancelled.
                                com.alibaba.fastjson.JSONObject postMsgRsp = JSON.parseObject(message.getMsg());
                                mWebView.callThHandler("th_message_post", new Object[] {postMsgRsp}, obj -> {
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger2.e("th_message_post - bridge方法 json解析异常：" + message.getMsg());
                                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null){
                                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
                                };
                            }
                        }
                    }
                }, 1000, 1000);
            } else {
                // The page's reply goes to handleMessagePostBack, which ignores it.
                mWebView.callHandler("messagePostBack", message.getMsg(), data -> handleMessagePostBack(data));
            }
        }
    }

    private void registerGoPageHandler() {
        mWebView.registerHandler("goPage", (data, jsCallback) -> handleGoPage(data, jsCallback));
    }

    /**
     * Expects URL-encoded JSON shaped as {"params":{"url":{"Android":"..."}}}. It decodes the
     * text, extracts the Android string and routes to it. A missing "params" or "url" throws, and
     * the exception is caught and printed. A missing "Android" routes an empty URI. The JS
     * callback is never answered.
     */
    private static void handleGoPage(String data, JsCallback callback) {
        try {
            String url = URLDecoder.decode(data, "UTF-8");
            JSONObject urlObject = new JSONObject(url);
            JSONObject paramObj = urlObject.optJSONObject("params");
            JSONObject androidObj = paramObj.getJSONObject("url");
            String androidUrl = androidObj.optString("Android");
            Logger2.d("url" + androidUrl);
            RouterHelper.goActivityByRouter(Uri.parse(androidUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleMessagePostBack(String data) {
        //Do nothing
    }

    /**
     * Uploads today's logs, with start and end both set to the yyyy-MM-dd date in the default time
     * zone. The completion callback logs success whatever code it receives.
     */
    private static void uploadDailyLog() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            final String today = sdf.format(new Date());
            LogBest.upload(today, today, new LogSendListener() {
                @Override
                public void onLogSendCompleted(int code, byte[] data) {
                    Logger2.e(today + "日志上报成功");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

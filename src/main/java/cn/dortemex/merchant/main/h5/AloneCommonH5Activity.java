/*
 * Hosts a web page in a bridge-enabled web view that is built in code and added to the
 * fl_container frame, with the page address and title taken from an H5Config passed in the intent
 * extras. createView registers with EventBus, builds the web view, then reads the extras, sets up
 * the title bar and registers a "goPage" JavaScript handler that routes the app to a native page.
 * Events posted on the bus drive the page: back navigation, reload, a reply to a pending bridge
 * callback, or a delayed message sent to the page. The extras also overwrite the global AppConfig
 * debug flags, which decide which of the three configured URLs is used.
 */
package cn.dortemex.merchant.main.h5;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import cn.dortemex.merchant.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.event.BaseEvent;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.LogUtils2.AppLog;
import com.dortemex.android.lib.util.SoftKeyboardAssist;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.jsbridge.BridgeWebView;
import com.dortemex.android.midlib.lanhu.jsbridge.CallBackFunction;
import com.dortemex.android.business.base.model.H5Config;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class AloneCommonH5Activity extends AloneBaseH5Activity {

    /**
     * Time in ms of the last back press that showed the exit prompt; it starts at 0, so the first
     * press always prompts.
     */
    long lastBackPressTime;
    FrameLayout containerLayout;
    protected H5Config h5Config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoftKeyboardAssist.assistActivity(this);
    }

    @Override
    public void createView() {
        // Registered here and unregistered in onDestroy, so onBaseEvent only receives events while
        // the activity is alive.
        EventBus.getDefault().register(this);
        containerLayout = findViewById(R.id.fl_container);
        // The view is created in code rather than inflated; -1 is MATCH_PARENT for both width and
        // height.
        mWebView = new BridgeWebView(this);
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(-1,-1));
        containerLayout.addView(mWebView);
        mProgressBar = findViewById(R.id.pb);
        // Order matters: checkGuideIfNeeded loads h5Config and isNeedBar, and requestHasGuide
        // reads both. Any exception is printed and swallowed, which leaves the screen with
        // whatever was set up before the failure.
        try {
            checkGuideIfNeeded();
            requestHasGuide();
            sendCarBrandResult();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void sendCarBrandResult(){
        mWebView.registerHandler("goPage", (data, function) -> scanByType(data,function));
    }

    private static void scanByType(String data,CallBackFunction function){
            try {
                // The payload is URL-decoded and then read as {"params":{"url":{"Android":...}}}.
                // A missing "params" or "url" throws and is caught here. A missing "Android" gives
                // "", so the router is called with Uri.parse("").
                data = URLDecoder.decode(data, "UTF-8");
                JSONObject jsonObject = new JSONObject(data);
                String urljsonObject = jsonObject.optJSONObject("params").getJSONObject("url").optString("Android");
                AppLog.d("url"+ urljsonObject);
                Router.goActivityByRouter(Uri.parse(urljsonObject));
            }
            catch (Exception e){
                e.printStackTrace();
            }
    }


    protected void checkGuideIfNeeded() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // Overwrites app-wide flags; missing keys become false and 0, replacing any earlier
            // values.
            AppConfig.isDebug = bundle.getBoolean("isDebug");
            AppConfig.debugType = bundle.getInt("DebugType");
            h5Config = (H5Config) bundle.get("H5Config");
            // Without a config, isNeedBar and url keep the values inherited from the base class.
            if(h5Config != null){
                isNeedBar = h5Config.isNeedBar();
                buildCarBrandJson();
            }
            knowledgeInfo = (String) bundle.get("knowledgeInfo");
        }
    }




    protected void requestHasGuide() {
        View taskCenter = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        mTitleBarViewController = new MessageInboxViewHolder(taskCenter);
        mTitleBarViewController.titleView.setText(h5Config != null ? h5Config.getTitle() : "");
        mTitleBarViewController.backView.setVisibility(View.VISIBLE);
        // The back arrow finishes the page directly, without going back in the web history.
        mTitleBarViewController.backView.setOnClickListener(v -> onPhotoDialogClick(v));
        if(isNeedBar){
            mTitleBarViewController.titleBarLayout.setVisibility(View.VISIBLE);
            mTitleBarViewController.bottomLine.setVisibility(View.VISIBLE);
        }else {
            mTitleBarViewController.titleBarLayout.setVisibility(View.GONE);
            mTitleBarViewController.bottomLine.setVisibility(View.GONE);
        }
        setTitleBarColor(mTitleBarViewController.titleBarRoot,R.color.th_color_white);

    }

    private void onPhotoDialogClick(View v) {
        backAndFinishActivity();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void buildCarBrandJson(){
        // Example: isDebug true with debugType 60 selects the UT URL, debugType 10 selects the
        // work URL, and isDebug false always selects the release URL.
        if (AppConfig.isDebug) {
            if (AppConfig.debugType >= 50)
                url = h5Config.getUtUrl();
            else
                url = h5Config.getWorkUrl();
        } else
            url = h5Config.getReleaseUrl();
    }

    /**
     * Code 100 handles back (web history first, then double-press exit), 200 reloads, 300 answers
     * the stored bridge callback with an empty string, and 400 forwards the event message to the
     * page.
     */
    @Subscribe
    public void onBaseEvent(BaseEvent baseEvent){
        if(baseEvent.getCode() == 100){
            if(mWebView.canGoBack()){
                mWebView.goBack();
            }else {
                takePhotoWithPermission();
            }
        }else if(baseEvent.getCode() == 200){
            mWebView.reload();
        }else if(baseEvent.getCode() == 300){
            mCallBackFunction.onCallBack("");
        }else if(baseEvent.getCode() == 400){
            if(mWebView != null) {
                // Posted 1000 ms later on the main thread; fetchWithdrawAccount checks mWebView
                // again when it actually runs.
                new Handler(Looper.getMainLooper()).postDelayed(() -> fetchWithdrawAccount(baseEvent), 1000);
            }
        }
    }

    private void fetchWithdrawAccount(BaseEvent baseEvent) {
        if(mWebView != null) {
            // Sends the event message to the page's "messagePostBack" handler and reports the
            // page's reply string to trackTabHost.
            mWebView.callHandler("messagePostBack", baseEvent.getMsg(), value -> trackTab(value));
        }
    }

    private static void trackTab(String url){
        SensorsDataAutoTrackHelper.trackTabHost(url);
    }

    private void takePhotoWithPermission() {
        // Example: a press at 10 000 ms shows the toast and records the time. A press at 11 500
        // (1500 ms later) saves the shop id, zeroes system_screen_off_time and exits the app. A
        // press at 12 500 instead would prompt again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToast("再按一次退出程序");

            lastBackPressTime = System.currentTimeMillis();
        } else {
            MmkvStore.setString(AloneCommonH5Activity.this, "lastshopid", LoginManager.getInstance().getShopId());
            MmkvStore.setLong(AloneCommonH5Activity.this, "system_screen_off_time", 0L);
            AppLog.i("主动退出时间 " + DateUtil.getNowSystemTime());
            BaseApplication.getInstance().exitApp();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Detaches the web view before the base class tears down.
        containerLayout.removeAllViews();
        super.onDestroy();

    }

    @Override
    public int getLayoutId() {
        // The layout must provide fl_container, pb and the title bar view used by requestHasGuide.
        return R.layout.activity_common_h5_container;
    }
}

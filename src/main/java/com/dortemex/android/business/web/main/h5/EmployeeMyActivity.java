/*
 * Hosts the employee "My" H5 page in a bridge web view and serves the page's JS calls. createView
 * reads the isEntrance flag and builds the title bar. loadPersonalCenter then picks the page URL,
 * and loadWebPage registers the getPhoto, goPage and changeName handlers and loads it. Those
 * handlers start native screens or the photo flow and keep the page's JsCallback until
 * onActivityResult or the upload listener answers it. EventBus events, registered in onCreate and
 * dropped in onDestroy, drive reloads, tab-switch reloading and back-key handling.
 */
package com.dortemex.android.business.web.main.h5;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.WebView;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.web.service.IBusinessWebService;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.web.jsbridge.BridgeWebView;
import com.dortemex.android.lib.web.jsbridge.JsCallback;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.upload.hepler.SinglePicUploadUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import event.StatusResult;
import eventbus.BackKeyEvent;
import eventbus.TabSwitchEvent;
import logging.Logger2;
import app.error.ApiException;

/**
 * 员工中心：即“我的”H5页面
 */
@Route(path = "/h5/EmployeeMy")
public class EmployeeMyActivity extends BaseH5Activity {
    /**
     * Read from the launching intent in createView and appended to the page URL as the isEntrance
     * query value.
     */
    private boolean isEntrance;
    /**
     * Created lazily by pickPhoto and reused afterwards, so the result and permission hooks only
     * reach it once a photo has been requested.
     */
    PhotoUtil photoUtil;
    /**
     * Holds the page's changeName callback until the input screen started with request code 3002
     * returns a value; it is cleared after one answer.
     */
    JsCallback pendingNameCallback;
    /**
     * Holds the page's editEmployeePhone callback until the screen started with request code 3004
     * returns a value; it is cleared after one answer.
     */
    JsCallback pendingPhoneCallback;
    /**
     * Time of the last back press that showed the exit toast, in milliseconds; it starts at 0, so
     * the first press always warns.
     */
    long lastBackPressTime;

    private final IBusinessWebService businessWebService = THServiceManager.get(IBusinessWebService.class);


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo helper gets first look at every result so camera and gallery returns reach it,
        // whatever the request code.
        if (Objects.nonNull(photoUtil)) {
            photoUtil.onActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode) {
            // Matches the red-packet account screen started from handleGoPage; only a RESULT_OK
            // return reloads the page and shows the progress bar again.
            case 8888:
                if (resultCode == RESULT_OK) {
                    //重新加载页面
                    mWebView.reload();
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
            // Matches the name input screen started by handleChangeName; the returned "value"
            // extra is handed back to the waiting JS callback.
            case 3002:
                if (data != null && data.getExtras().containsKey("value")) {
                    if (null != pendingNameCallback) {
                        String string = data.getExtras().getString("value");
                        // The callback is nulled right after use, so a second result with the same
                        // code does not call the page twice.
                        pendingNameCallback.onCallBack(string);
                        pendingNameCallback = null;
                    }
                }
                break;
            // Matches the phone edit screen started for the editEmployeePhone page key, and is
            // handled the same way as the name result.
            case 3004:
                if (data != null && data.getExtras().containsKey("value")) {
                    if (null != pendingPhoneCallback) {
                        String string = data.getExtras().getString("value");
                        pendingPhoneCallback.onCallBack(string);
                        pendingPhoneCallback = null;
                    }
                }
                break;
        }
    }


    /**
     * Overridden with an empty body; this activity sets up its web view in createView and
     * loadWebPage instead.
     */
    @Override
    public void initWebView() {

    }

    @Override
    public void createView() {
        mProgressBar = findViewById(R.id.pb);
        mWebView = findViewById(R.id.wb);
        // Must be read before loadPersonalCenter, which puts it into the URL; a missing extra
        // gives false.
        isEntrance = getIntent().getBooleanExtra("isEntrance", false);
        // The title bar and both views have to exist before the page loads, because the progress
        // and title listeners write to them.
        initTitleBar();
        loadPersonalCenter();
    }

    /**
     * Chooses the page URL and then loads it. When the web service allows host changes, a
     * non-cancelable dialog offers the URL for editing, and loading waits for the button press.
     * For example, with isEntrance true the URL ends in "?isEntrance=true". Otherwise the fixed
     * production address is used at once. The method runs again on every tab-switch event, so the
     * dialog can reappear.
     */
    private void loadPersonalCenter() {
        if (businessWebService != null && businessWebService.getAppCanChangeHost()) {//允许修改H5地址
            h5Url = getH5Host() + "/tech-operation/#/personal-center/index?isEntrance=" + isEntrance;
            final EditText editText = new EditText(this);
            editText.setText(h5Url);
            new AlertDialog.Builder(this)
                    .setTitle("你要修改地址吗")
                    .setView(editText)
                    .setCancelable(false)
                    .setPositiveButton("使用此地址", (dialog, which) -> {
                        String address = editText.getText().toString();
                        // An empty edit keeps the h5Url built above and still loads, so the page
                        // always opens after the button press.
                        if (TextUtils.isEmpty(address)) {
                            showToast("地址不能为空！");
                            loadWebPage();
                        } else {
                            h5Url = address;
                            loadWebPage();
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    })
                    .show();
        } else {
            h5Url = "https://shop.company.example/tech-operation/#/personal-center/index?isEntrance=" + isEntrance;
            loadWebPage();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_h5;

    }

    @Override
    protected void permissionAllowed(int permissionCode, String[] permissions) {
        super.permissionAllowed(permissionCode, permissions);
        if (photoUtil != null) {
            switch (permissionCode) {
                case 4:
                    photoUtil.onPermissionAllowed();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onAuthenStateEvent(StatusResult userEvent) {
        Logger2.i("my onEvent " + userEvent.getMsg());
        if (userEvent.getCode() == 200 && userEvent.getMsg() != null) {
            queryHasAuthed();
        }
    }

    public void queryHasAuthed() {
        // A null bizNo is sent as an empty string.
        queryALiPayAuth(bizNo == null ? "" : bizNo, new THHttpPlatFormResponse<Boolean>() {
            @Override
            public void success(Boolean authed) {
                // Only a confirmed result reloads the page, so it can show the new verification
                // state; either outcome then clears bizNo so the next query starts empty.
                if (authed) {
                    showToast("实名认证已成功");
                    Logger2.i("已认证成功");
                    mWebView.reload();
                    //重新加载页面
                    mProgressBar.setVisibility(View.VISIBLE);
                } else {
                    Logger2.i("未认证");
                    showToast("实名认证失败");
                }
                bizNo = "";
            }

            @Override
            public void failed(int code, String uiMsg, String errMsg) {
                bizNo = "";
            }
        });
    }

    private void takePhoto2() {
        photoUtil.takePhoto();
    }

    /**
     * Uploads the file at path and passes the server's "imageUrl" to the page's callback.
     * optString yields an empty string when that key is absent. On failure only a toast is shown,
     * and the callback is never called.
     */
    private void uploadPicture(final JsCallback function, String path) {
        SinglePicUploadUtil picUpload = new SinglePicUploadUtil(this, path, 1, new SinglePicUploadUtil.onPicUploadListener() {
            @Override
            public void onUploadFailed(String failMsg) {
                showToast(failMsg);
            }

            @Override
            public void onUploadCompleted(JSONObject resObj) {
                String imageUrl = resObj.optString("imageUrl");
                Logger2.i("APP给H5的图片：" + imageUrl);
                function.onCallBack(imageUrl);
            }

        });
        picUpload.uploadPic();
    }

    /**
     * The page's data argument is ignored; every getPhoto call starts the same pick flow.
     */
    private void handleGetPhoto(String data, JsCallback function) {
        pickPhoto(function);
    }

    /**
     * Dispatches on params.pageKey and opens the matching native screen. A missing params or param
     * object, or bad JSON, lands in the outer catch and only prints the stack trace. Unknown keys
     * do nothing. Only editEmployeePhone keeps the callback for a later answer.
     */
    private void handleGoPage(String data, JsCallback function) {
        try {
            JSONObject object = new JSONObject(data);
            JSONObject params = object.optJSONObject("params");
            JSONObject param = params.optJSONObject("param");
            JSONObject techInfo = param.optJSONObject("techInfo");
            String pageKey = params.optString("pageKey");
            if ("redPacket".equals(pageKey)) {
                try {
                    Bundle bundle = new Bundle();
                    boolean isApprove = param.optBoolean("isApprove");
                    if (businessWebService != null) {
                        bundle.putInt("techID", businessWebService.getTechId());
                    }
                    // isApprove is mapped to 1 when true and -1 otherwise; an absent key reads as
                    // false, so it gives -1.
                    bundle.putInt("authState", isApprove ? 1 : -1);
                    // Request code 8888 lets onActivityResult reload the page when this screen
                    // returns RESULT_OK.
                    RouterHelper.goActivityByRouterWithBundle(EmployeeMyActivity.this, "/employee/packetAccount", bundle, 8888);
                } catch (Exception f) {
                    f.printStackTrace();
                }
            } else if ("authenTication".equals(pageKey)) {//去账户实名认证
                String schemeUrl = "shop://company.example/app/externalLaunch";
                generateALiPayAuthUrl(schemeUrl);
            } else if ("shop_performance".equals(pageKey)) {//我的业绩
                if (techInfo != null) {
                    // Normally verified shops get the myPerformance screen with employee and tech
                    // IDs; other shops get the statistics screen keyed by the phone and ID number
                    // from techInfo.
                    if (businessWebService != null && businessWebService.isNormalVerifyShop()) {
                        Bundle bundle = new Bundle();
                        if (businessWebService != null) {
                            bundle.putString("employeeID", String.valueOf(businessWebService.getEmployeeId()));
                            bundle.putInt("techId", businessWebService.getTechId());
                        }
                        bundle.putBoolean("isFromMy", true);
                        RouterHelper.goActivityByRouterWithBundle("/employee/myPerformance", bundle);
                    } else {
                        //业绩统计
                        Bundle bundle = new Bundle();
                        bundle.putInt("tag", 0);
                        bundle.putString("phoneNo", techInfo.optString("phoneNo"));
                        bundle.putString("idNumber", techInfo.optString("idnumber"));
                        RouterHelper.goActivityByRouterWithBundle("/employee/performanceStatistics", bundle);
                    }
                    // Runs for both branches, and only when techInfo is present.
                    openTransparent();
                }
            } else if ("tuhu_kpi".equals(pageKey)) {//KPI
                // Opens the same screen as the myPerformance key, but only when the page sent
                // techInfo.
                if (techInfo != null) {
                    try {
                        Bundle bundle = new Bundle();
                        if (businessWebService != null) {
                            bundle.putInt("techId", businessWebService.getTechId());
                            bundle.putString("employeeID", String.valueOf(businessWebService.getEmployeeId()));
                        }
                        bundle.putBoolean("isFromMy", true);
                        RouterHelper.goActivityByRouterWithBundle("/employee/myPerformance", bundle);
                        openTransparent();
                    } catch (Exception f) {
                        f.printStackTrace();
                    }

                }
            } else if ("editEmployeePhone".equals(pageKey)) {//修改手机号码
                try {
                    // Stored before starting the screen so the 3004 result in onActivityResult can
                    // answer this call.
                    pendingPhoneCallback = function;
                    Bundle bundle = new Bundle();
                    bundle.putInt("authState", 1);
                    if (businessWebService != null) {
                        bundle.putInt("employeePKID", businessWebService.getEmployeeId());
                    }
                    // Without techInfo an empty phone is passed instead of failing.
                    bundle.putString("phone", techInfo != null ? techInfo.optString("phoneNo") : "");
                    RouterHelper.goActivityByRouterWithBundle(EmployeeMyActivity.this, "/businessEmployee/EmployeePhone", bundle, 3004);
                } catch (Exception f) {
                    f.printStackTrace();
                }
            } else if ("myPerformance".equals(pageKey)) {
                final Bundle bundle = new Bundle();
                if (businessWebService != null) {
                    bundle.putString("employeeID", String.valueOf(businessWebService.getEmployeeId()));
                    bundle.putInt("techId", businessWebService.getTechId());
                }
                bundle.putBoolean("isFromMy", true);
                RouterHelper.goActivityByRouterWithBundle("/employee/myPerformance", bundle);
                openTransparent();
            }
        } catch (Exception f) {
            try {
                f.printStackTrace();
            } catch (Exception c) {
                c.printStackTrace();
            }
        }
    }

    /**
     * Opens the shared input screen to edit the employee name, with the page's "params" string as
     * the starting text. The callback waits in pendingNameCallback until the 3002 result returns
     * the edited value.
     */
    private void handleChangeName(String data, JsCallback function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            pendingNameCallback = function;
            Bundle bundle = new Bundle();
            bundle.putInt("tag", 3002);
            bundle.putString("title", "编辑员工姓名");
            bundle.putString("value", jsonObject.optString("params"));
            RouterHelper.goActivityByRouterWithBundle(EmployeeMyActivity.this, "/businessEmployee/ShopEmployeeInput", bundle, 3002);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception f) {
                f.printStackTrace();
            }
        }
    }

    /**
     * Exits only on a second press within 2000 ms. For example, a press at 10000 ms with the
     * stored time at 0 gives 10000 > 2000, so it toasts and stores 10000. A press at 11500 gives
     * 1500, so the app exits. Before exiting, the shop ID and a zero screen-off time are written
     * to MMKV storage.
     */
    private void handleBackExit() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToast("再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            //记住上次登录的门店ID
            if (businessWebService != null) {
                MmkvStore.setString(this, "lastshopid", businessWebService.getShopId());
            }
            MmkvStore.setLong(this, "system_screen_off_time", 0);
            Logger2.i("主动退出时间 " + DateUtil.getNowSystemTime());
            BaseApplication.getInstance().exitApp();
        }
    }

    /**
     * Registers the JS handlers and the progress and title listeners, then loads h5Url. It runs on
     * every loadPersonalCenter call, so handlers are registered again on each tab-switch reload.
     */
    private void loadWebPage() {

        this.mWebView.registerHandler("getPhoto", (data, function) -> handleGetPhoto(data, function));
        this.mWebView.registerHandler("goPage", (data, function) -> handleGoPage(data, function));
        this.mWebView.registerHandler("changeName", (data, function) -> handleChangeName(data, function));


        this.mWebView.setProgressAndTitle(new BridgeWebView.ProgressAndTitleListener() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                if (mProgressBar == null) {
                    Logger2.e(getLocalClassName() + "mProgressBar未初始化");
                    return;
                }
                mProgressBar.setProgress(newProgress);
                // The bar is hidden only at 100; reload paths make it visible again, so each load
                // shows it until it completes.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onReceivedTitle(WebView webview, String title) {
                // The page title replaces the fixed title set in initTitleBar.
                if (!Objects.isNull(mTitleBarViewController)) {
                    mTitleBarViewController.titleView.setText(title);
                } else {
                    Logger2.e(getLocalClassName() + "mTitleBarViewController未初始化");
                }

            }
        });
        mWebView.setWebResourceUrl(h5Url);
        // In debug builds a stored swimlane value is set on the view and also sent as an
        // "orion_swimlane" request header.
        if (AppConfig.isDebug) {
            String orionSwinlaneStr = MmkvStore.getString(this, "key_orion_swim_lane", "");
            if (!android.text.TextUtils.isEmpty(orionSwinlaneStr)) {
                mWebView.setOrionSwimlane(orionSwinlaneStr);
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("orion_swimlane", orionSwinlaneStr);
                mWebView.loadUrl(h5Url, extraHeaders);
                JSHookAop.loadUrl(mWebView, h5Url, extraHeaders);
                // The early return stops the plain load below from loading the page a second time
                // without the header.
                return;
            }
        }
        mWebView.loadUrl(h5Url);
        // The analytics JS bridge hook is told about the same load each time loadUrl runs.
        JSHookAop.loadUrl(mWebView, h5Url);

    }

    /**
     * Builds the photo helper once, then replaces its callbacks on every call, so the latest page
     * callback receives the uploaded URL. The flow runs as a permission check, then takePhoto2 on
     * grant, then a picked file path, then uploadPicture.
     */
    private void pickPhoto(final JsCallback function) {
        if (null == photoUtil) {
            photoUtil = new PhotoUtil(this, "employee");
            photoUtil.setEditType(2);
        }
        photoUtil.setTakePhotoCallBack((String url, boolean isFromCamera) -> {
            Logger2.i("开始上传 " + url);
            uploadPicture(function, url);
        });
        photoUtil.setPermissionAllowedCallBack(() -> {
            takePhoto2();
        });
        photoUtil.checkCameraPermission();
    }

    private void initTitleBar() {
        View view = findViewById(R.id.view_title_bar_ref);
        mTitleBarViewController = new TitleBarViews(view);
        mTitleBarViewController.titleView.setText("我的");
        mTitleBarViewController.backContainer.setVisibility(View.VISIBLE);
        // Back here only steps back through web history; on the first page it does nothing and
        // never finishes the activity.
        mTitleBarViewController.backContainer.setOnClickListener((v) -> {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (isNeedBar) {
            mTitleBarViewController.rootContainer.setVisibility(View.VISIBLE);
        } else {
            mTitleBarViewController.rootContainer.setVisibility(View.GONE);
        }
        setTitleBarColor(mTitleBarViewController.statusBarView, R.color.th_color_white);
    }

    @Subscribe
    public void onEmployeeMyHome(TabSwitchEvent userEvent) {
        // The reload is posted 100 ms later rather than run inside the event callback.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPersonalCenter();
            }
        }, 100);
    }

    @Subscribe
    public void onEmployeeMyBackEvent(BackKeyEvent userEvent) {
        Logger2.i("my onEvent " + userEvent.getMsg());
        // The activity does not finish on back; with no web history left, the double-press rule in
        // handleBackExit decides.
        if (mWebView.canGoBack()) {//若H5可返回则返回上一页面，否则双击返回退出APP
            mWebView.goBack();
            return;
        } else {
            handleBackExit();
        }
    }

    @Subscribe
    public void onEmployeeMyRefreshEvent(ApiException refreshEvent) {
        // Any code other than 200 reloads the page.
        if (refreshEvent.getCode() != 200) {
            mWebView.reload();
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }
}

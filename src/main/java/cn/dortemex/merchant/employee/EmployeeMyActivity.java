/*
 * Hosts the employee "my" web page inside a bridge web view and answers the page's native
 * requests. createView reads the isEntrance extra and builds the title bar. requestHasGuide then
 * builds the page address, which a dialog can edit in debug mode, and buildCarInfoJson registers
 * the getPhoto, goPage and changeName handlers before loading it. Handlers that open another
 * screen keep the page's JsCallback in a field, and onActivityResult hands the returned value back
 * by request code; getPhoto instead uploads a captured picture and returns its address. EventBus
 * events received between the register call in onCreate and the unregister call in onDestroy drive
 * back navigation, reloads and auth checks.
 */
package cn.dortemex.merchant.employee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.event.EmployeeMyBackEvent;
import cn.dortemex.merchant.common.model.event.EmployeeMyRefreshEvent;
import cn.dortemex.merchant.employee.model.EmployeeHomeEvent;
import cn.dortemex.merchant.employee.packet.PacketAccountActivity;
import cn.dortemex.merchant.main.h5.BaseH5Activity;
import cn.dortemex.merchant.shop.ShopEmployeeInputActivity;
import cn.dortemex.merchant.shop.TuhuKPIActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.business.homepage.event.AuthenStateEvent;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.LogUtils2.AppLog;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.jsbridge.BridgeWebView;
import com.dortemex.android.midlib.lanhu.jsbridge.JsCallback;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.takephoto.helper.TakePhotoHelper;
import com.dortemex.android.platform.upload.uploader.PicUploader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class EmployeeMyActivity extends BaseH5Activity {

    /**
     * Set from the isEntrance extra (false when absent) and appended to the page address as the
     * isEntrance query parameter, so it must be read before requestHasGuide runs.
     */
    private boolean isEntrance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(EmployeeMyActivity.this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_h5;
    }

    @Override
    public void createView() {
        mProgressBar = findViewById(R.id.pb);
        mWebView = findViewById(R.id.wb);
        isEntrance = getIntent().getBooleanExtra("isEntrance", false);
        // Order matters: the title bar must exist before the page loads, because onReceivedTitle
        // writes into mTitleBarViewController and only logs an error while it is still null.
        checkGuideIfNeeded();
        requestHasGuide();
    }

    /**
     * Empty; handler registration and loading happen in buildCarInfoJson once the address is
     * settled.
     */
    @Override
    public void initWebView() {
    }

    private void checkGuideIfNeeded() {
        View view = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        mTitleBarViewController = new MessageInboxViewHolder(view);
        mTitleBarViewController.vs.setText("我的");
        mTitleBarViewController.back.setVisibility(View.VISIBLE);
        EmployeeMyActivity mContext = EmployeeMyActivity.this;
        mTitleBarViewController.back.setOnClickListener(v -> mContext.onMediaClick(v));
        // isNeedBar comes from the base class; true shows barContainer, false removes it from the
        // layout with GONE rather than only hiding it.
        if (isNeedBar) {
            mTitleBarViewController.barContainer.setVisibility(View.VISIBLE);
        } else {
            mTitleBarViewController.barContainer.setVisibility(View.GONE);
        }
        setTitleBarColor(mTitleBarViewController.view, R.color.th_color_white);

    }

    /**
     * Steps back in web history when there is any; on the first page it does nothing beyond
     * recording the click for analytics.
     */
    private void onMediaClick(View v) {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void requestHasGuide() {
        // In debug mode the address is built from getH5Host and shown in a non-cancelable dialog
        // so it can be changed before loading; otherwise the fixed host is used directly. Example:
        // isEntrance true gives an address ending in my?isEntrance=true.
        if (AppConfig.debugMode) {
            h5Url = getH5Host() + "/h5/technician/#/my?isEntrance=" + isEntrance;

            final EditText editText = new EditText(EmployeeMyActivity.this);
            editText.setText(h5Url);
            final AlertDialog.Builder inputDialog =
                    new AlertDialog.Builder(EmployeeMyActivity.this);
            inputDialog.setTitle("你要修改地址吗").setView(editText).setCancelable(false).setPositiveButton("使用此地址",
                    (dialog, which) -> {
                        String h5Url = editText.getText().toString();
                        // An empty entry only shows a toast; buildCarInfoJson is not called, so
                        // nothing is loaded for that attempt.
                        if (TextUtils.isEmpty(h5Url)) {
                            showToast("地址不能为空！");
                        } else {
                            // The lambda's local h5Url shadows the field, hence the explicit
                            // EmployeeMyActivity.this qualifier to store the edited address.
                            EmployeeMyActivity.this.h5Url = h5Url;
                            buildCarInfoJson();
                        }
                    }).show();
        } else {
            h5Url = "https://shop.example/h5/technician/#/my?isEntrance=" + isEntrance;
            buildCarInfoJson();
        }
    }

    private void buildCarInfoJson() {
        // The three handlers are registered before loadUrl so the page can call them as soon as it
        // runs; each receives the page's raw JSON string and its callback.
        mWebView.registerHandler("getPhoto", (String content, JsCallback callback) ->
                handleTakeFlawPhoto(content, callback));
        mWebView.registerHandler("goPage", (String content, JsCallback callback) ->
                recognizePlate(content, callback));
        mWebView.registerHandler("changeName", (String content, JsCallback callback) -> prepareScanCamera(content, callback));
        mWebView.setProgressAndTitle(new BridgeWebView.ProgressListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBar == null) {
                    AppLog.e(getLocalClassName() + "mProgressBar未初始化");
                    return;
                }
                mProgressBar.setProgress(newProgress);
                // At 100 the bar is hidden; the reload paths in this class make it visible again
                // before reloading.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mTitleBarViewController == null) {
                    AppLog.e(getLocalClassName() + "mTitleBarViewController未初始化");
                    return;
                }
                mTitleBarViewController.vs.setText(title);
            }

        });
        mWebView.setWebResourceUrl(h5Url);
        mWebView.loadUrl(h5Url);
    }

    /**
     * Holds the page callback from changeName until the input screen returns under request code
     * 3002; it is cleared after one use.
     */
    JsCallback pendingNameCallback;
    /**
     * getPhoto ignores its content and only needs the callback that later receives the uploaded
     * image address.
     */
    private void handleTakeFlawPhoto(String content, JsCallback callback) {
        prepareCropPhoto(callback);
    }


    /**
     * goPage dispatcher. It expects content shaped like
     * {"params":{"pageKey":...,"param":{"isApprove":...,"techInfo":{...}}}} and branches on
     * pageKey; unknown keys do nothing. Malformed JSON is caught by the outer try. A missing
     * params or params.param object makes the following dereferences throw into the inner catch,
     * so no screen opens.
     */
    private void recognizePlate(String content, JsCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            try {
                JSONObject paramsJsonArray = jsonObject.optJSONObject("params");
                JSONObject paramsJson = paramsJsonArray.optJSONObject("param");
                JSONObject techInfo = paramsJson.optJSONObject("techInfo");
                String from = paramsJsonArray.optString("pageKey");
                // Example: pageKey redPacket with isApprove true starts PacketAccountActivity with
                // authState 1 (false gives -1) under request 8888, and an OK result from it
                // reloads the page.
                if ("redPacket".equals(from)) {
                    boolean isAuthed = paramsJson.optBoolean("isApprove");
                    Intent intent = new Intent(getApplicationContext(),
                            PacketAccountActivity.class);
                    intent.putExtra("techID", LoginManager.getInstance().getTechId());
                    intent.putExtra("authState", isAuthed ? 1 : -1);
                    startActivityForResult(intent, 8888);
                } else if ("authenTication".equals(from)) {
                    String url = "shop://shop.example/app/externalLaunch";
                    generateALiPayAuthUrl(url);
                } else if ("shop_performance".equals(from)) {
                    // Opens nothing when techInfo is absent. A normal verify shop goes to the
                    // myPerformance route with the employee and tech ids; any other shop goes to
                    // performanceStatistics with phoneNo and idnumber from techInfo.
                    if (techInfo != null) {
                        if (LoginManager.getInstance().getShopCategory().isNormalVerifyShop()) {
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("employeeID",
                                    String.valueOf(LoginManager.getInstance().getEmployeeId()));
                            bundle2.putInt("techId", LoginManager.getInstance().getTechId());
                            bundle2.putBoolean("isFromMy", true);
                            Router.goActivityByRouterWithBundle(
                                    "/employee/myPerformance", bundle2);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("tag", 0);
                            bundle.putString("phoneNo", techInfo.optString("phoneNo"));
                            bundle.putString("idNumber",
                                    techInfo.optString("idnumber"));
                            Router.goActivityByRouterWithBundle(
                                    "/employee/performanceStatistics", bundle);
                        }
                        openTransparent();

                    }
                } else if ("tuhu_kpi".equals(from)) {
                    // techInfo must be present; its phoneNo and idnumber are passed on, and any
                    // failure to start the screen is only printed.
                    if (techInfo != null) {
                        try {
                            Intent intent = new Intent(getApplicationContext(),
                                    TuhuKPIActivity.class);
                            intent.putExtra("employeeID",
                                    LoginManager.getInstance().getEmployeeId());
                            intent.putExtra("phoneNo",
                                    techInfo.optString("phoneNo"));
                            intent.putExtra("idNumber",
                                    techInfo.optString("idnumber"));
                            startActivity(intent);
                            openTransparent();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if ("editEmployeePhone".equals(from)) {
                    try {
                        // The callback is stored before the screen starts so onActivityResult can
                        // answer it under request code 3004. authState is always 1 here, which
                        // puts EmployeePhoneActivity in edit mode; phone falls back to an empty
                        // string when techInfo is absent.
                        pendingPhoneCallback = callback;
                        Intent intent = new Intent(getApplicationContext(),
                                EmployeePhoneActivity.class);
                        intent.putExtra("authState", 1);
                        intent.putExtra("employeePKID",
                                LoginManager.getInstance().getEmployeeId());
                        intent.putExtra("phone",
                                techInfo != null ? techInfo.optString("phoneNo") : "");
                        startActivityForResult(intent, 3004);
                        openTransparent();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if ("myPerformance".equals(from)) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("employeeID",
                            String.valueOf(LoginManager.getInstance().getEmployeeId()));
                    bundle2.putInt("techId", LoginManager.getInstance().getTechId());
                    bundle2.putBoolean("isFromMy", true);
                    Router.goActivityByRouterWithBundle(
                            "/employee/myPerformance", bundle2);
                    openTransparent();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the page callback from editEmployeePhone until request 3004 returns; it is cleared
     * after one use.
     */
    JsCallback pendingPhoneCallback;
    /**
     * changeName: params is read as a plain string and prefilled in ShopEmployeeInputActivity; tag
     * and request code are both 3002, matching the onActivityResult branch. JSON parsing happens
     * before the callback is stored, so invalid JSON leaves pendingNameCallback unchanged.
     */
    private void prepareScanCamera(String content, JsCallback callback) {
        try {
            JSONObject json = new JSONObject(content);
            pendingNameCallback = callback;
            String title = "编辑员工姓名";
            String value = json.optString("params");
            Intent intent = new Intent(getApplicationContext(),
                    ShopEmployeeInputActivity.class);
            intent.putExtra("tag", 3002);
            intent.putExtra("title", title);
            intent.putExtra("value", value);
            startActivityForResult(intent, 3002);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Created lazily on the first getPhoto request and reused afterwards.
     */
    TakePhotoHelper photoHelper;

    /**
     * The callbacks are set again on every call so the newest JsCallback gets the result. Flow:
     * checkCameraPermission runs first, the permission callback then calls startVideoRecord, which
     * calls takePhoto, and the photo callback uploads the picture.
     */
    private void prepareCropPhoto(JsCallback jsCallback) {
        if (photoHelper == null) {
            photoHelper = new TakePhotoHelper(this, "employee");
            photoHelper.setEditType(2);
        }
        EmployeeMyActivity mContext = EmployeeMyActivity.this;
        photoHelper.setTakePhotoCallBack((path, isSuccess) -> {
            mContext.forwardPhotoForRecognition(jsCallback, path, isSuccess);
        });
        photoHelper.setPermissionAllowedCallBack(() -> {
            mContext.startVideoRecord();
        });
        photoHelper.checkCameraPermission();
    }

    private void forwardPhotoForRecognition(JsCallback jsCallback, String path,
            boolean success) {
        AppLog.i("开始上传 " + path);
        sendSpeechContent(jsCallback, path);
    }

    private void startVideoRecord() {
        photoHelper.takePhoto();
    }

    @Override
    protected void onPermissionAllowed2(int requestCode, String[] parsedPermissions) {
        super.onPermissionAllowed2(requestCode, parsedPermissions);
        if (photoHelper != null && requestCode == 4) {
            photoHelper.onPermissionAllowed();
        }
    }


    /**
     * Uploads the file at path and, on completion, passes the imageUrl field of the response to
     * the page; on failure only a toast is shown and the page callback is not called.
     */
    private void sendSpeechContent(JsCallback jsCallback, String path) {
        new PicUploader(this, path, 1, new PicUploader.UploadListener() {
            @Override
            public void onUploadCompleted(JSONObject imageJSON) {
                String picUrl = imageJSON.optString("imageUrl");
                AppLog.i("APP给H5的图片：" + picUrl);
                jsCallback.onCallBack(picUrl);
            }

            @Override
            public void onUploadFailed(String error) {
                showToast(error);
            }
        }).uploadPic();
    }


    /**
     * 查询状态
     */
    public void queryHasAuthed() {
        // bizNo comes from the base class, and null is sent as an empty string. It is reset to
        // empty after both success and failure, so a later query never reuses it.
        String mbizNo = bizNo == null ? "" : bizNo;
        queryALiPayAuth(mbizNo, new ResponseCallback<Boolean>() {
            @Override
            public void success(Boolean isSuccess) {
                // On success the page reloads to show the new state, and the progress bar is shown
                // again because it was hidden at 100 percent.
                if (isSuccess) {
                    showToast("实名认证已成功");
                    AppLog.i("已认证成功");
                    mWebView.reload();
                    mProgressBar.setVisibility(View.VISIBLE);
                } else {
                    AppLog.i("未认证");
                    showToast("实名认证失败");
                }
                bizNo = "";
            }

            @Override
            public void failed(int errorCode, String message, String exceptionType) {
                bizNo = "";
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the photo helper first, whatever the request code; the codes this
        // screen uses are handled afterwards.
        if (photoHelper != null) {
            photoHelper.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case 3004:
                // A missing result or an absent value extra returns early and keeps the pending
                // callback for a later attempt.
                if (data == null || !data.getExtras().containsKey("value")) {
                    return;
                }
                if (pendingPhoneCallback != null) {
                    pendingPhoneCallback.onCallBack(data.getExtras().getString("value"));
                    pendingPhoneCallback = null;
                }
                break;
            case 3002:
                if (data == null || !data.getExtras().containsKey("value")) {
                    return;
                }
                if (pendingNameCallback != null) {
                    pendingNameCallback.onCallBack(data.getExtras().getString("value"));
                    pendingNameCallback = null;
                }
                break;
            case 8888:
                // Only RESULT_OK from the packet account screen reloads the page.
                if (resultCode == Activity.RESULT_OK) {
                    mWebView.reload();
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Web history comes first; on the first page the event falls through to the double-press exit
     * in requestTakePhoto.
     */
    @Subscribe
    public void onEmployeeMyBackEvent(EmployeeMyBackEvent event) {
        AppLog.i("my onEvent " + event.getMsg());
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            requestTakePhoto();
        }

    }

    /**
     * Runs the auth status query only for code 200 with a non-null message.
     */
    @Subscribe
    public void onAuthenStateEvent(AuthenStateEvent event) {
        AppLog.i("my onEvent " + event.getMsg());
        if (event.getCode() == 200) {
            if (event.getMsg() != null) {
                queryHasAuthed();
            }
        }
    }

    /**
     * Reloads on any code other than 200.
     */
    @Subscribe
    public void onEmployeeMyRefreshEvent(EmployeeMyRefreshEvent event) {
        if (event.getCode() != 200) {
            mWebView.reload();
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After 100 ms this re-runs requestHasGuide, which rebuilds the address, registers the
     * handlers again and reloads the page; in debug mode the address dialog appears again.
     */
    @Subscribe
    public void onEmployeeMyHome(EmployeeHomeEvent event) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestHasGuide();
            }
        }, 100);

    }

    /**
     * Starts at 0, so the first back press always falls outside the 2 s window.
     */
    long lastBackPressTime;

    private void requestTakePhoto() {
        // Example: a press at 10000 ms shows the toast and stores that time; a second press at
        // 11500 ms (1500 ≤ 2000) exits, while one at 12500 ms shows the toast again and restarts
        // the window. Before exiting, the current shop id is saved and system_screen_off_time is
        // reset to 0.
        if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
            showToast("再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            MmkvStore.setString(this, "lastshopid",
                    LoginManager.getInstance().getShopId());
            MmkvStore.setLong(this, "system_screen_off_time", 0);
            AppLog.i("主动退出时间 " + DateUtil.getNowSystemTime());
            BaseApplication.getInstance().exitApp();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(EmployeeMyActivity.this);
    }
}

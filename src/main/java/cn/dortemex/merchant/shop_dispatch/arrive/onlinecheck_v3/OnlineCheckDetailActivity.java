/*
 * Shows an online inspection report in a web view and sets up the title bar and bottom buttons
 * from intent extras. createView injects the route extras, wires the views and reads the remaining
 * extras. It then picks the page URL, falling back to the report path on the H5 host with checkId
 * appended. The page gets its request parameters through the "getData" bridge handler and toggles
 * the bottom bar through "hideOnlineCheckBottomView". The submit button's current text decides
 * whether it opens customer confirmation, sends the report or submits the check. The confirmation
 * result comes back through onActivityResult, which either closes this page with a result or saves
 * the signature and reloads.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.web.main.h5.BaseH5Activity;
import com.dortemex.android.business.base.model.checkcar.OnlineCheckAddModel;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.business.web.main.LanHuBridgeWebView;
import com.dortemex.android.lib.web.jsbridge.BridgeWebView;
import com.dortemex.android.lib.web.jsbridge.JsCallback;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.dialog.DialogUtil;
import com.dortemex.android.platform.dialog.MultiCheckDialog;
import com.dortemex.android.platform.dialog.model.MultiCheckButtonModel;
import com.dortemex.android.platform.dispatch.checkcar.ICheckCarDispatch;
import com.dortemex.android.platform.network.token.TokenManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 在线检测报告页
 **/
@Route(path = "/h5/appCheckCarOnlineCheckReport")
public class OnlineCheckDetailActivity extends BaseH5Activity {

    private View bottomBarView;
    private ButtonBgUi backButton;
    private ButtonBgUi submitButton;
    String receiveId;
    String checkId;
    String reportUrl;
    /**
     * Stays false when the intent has no extras, because checkGuideIfNeeded returns before reading
     * it; otherwise a missing "isNormal" extra makes it true.
     */
    private boolean isNormal = false;
    /**
     * Set only from the "isPreview" extra; it decides the title text, tv_add visibility and
     * whether the bottom bar may appear.
     */
    private boolean isPreview;
    /**
     * Can be null when no service is registered; each use checks it first, so without it sending
     * the report and customer confirmation quietly do nothing.
     */
    private ICheckCarDispatch checkCarDispatch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_online_check_detail_web;
    }

    @Override
    public void createView() {
        // Runs before anything reads receiveId, checkId or reportUrl, which the injection step
        // fills from the intent.
        Router.inject(this);
        bottomBarView = findViewById(R.id.view_bottom_btn);
        backButton = findViewById(R.id.bt_back);
        submitButton = findViewById(R.id.btn_submit);
        checkCarDispatch = THServiceManager.get(ICheckCarDispatch.class);
        // bt_back, back and tv_add all use KeyCheckListener, which picks the handler by view id.
        backButton.setOnClickListener(new KeyCheckListener(this));
        mWebView = findViewById(R.id.wb);
        mProgressBar = findViewById(R.id.pb);
        // Needs mWebView, so it must stay after the findViewById above.
        configureVideoParams();
        // Called while isPreview is still false, so the title and tv_add visibility set here are
        // provisional; checkGuideIfNeeded calls it again once isPreview is read.
        takeCroppedPhoto();
        checkGuideIfNeeded();
        h5Url = reportUrl;
        if (TextUtils.isEmpty(h5Url)) {
            // Without a report URL the page becomes the report path on the H5 host plus
            // "?checkId=" and the id; a null checkId turns into the text "null" here.
            h5Url = startVideoRecord() + "?checkId=" + checkId;
        }
    }

    /**
     * In normal mode the page closes at once with a type 3 result; otherwise a dialog asks first,
     * and only the "back_receive" choice closes it while "cancel" just dismisses.
     */
    private void onBackButtonClick(View view) {
        if (isNormal) {
            buildCarInfoJson();
        } else {
            List<MultiCheckButtonModel> buttonModels = new ArrayList<>();
            buttonModels.add(new MultiCheckButtonModel("back_receive", "好的，返回到店记录页", true));
            buttonModels.add(new MultiCheckButtonModel("cancel", "取消", false));
            DialogUtil.showMultiCheckDialog(OnlineCheckDetailActivity.this, "提示", "客户不签字不影响三检和施工的完成，可让用户稍后签字或进入交车单统一签字确认", buttonModels, false, new MultiCheckDialog.OnSelectListener() {
                @Override
                public <T extends MultiCheckButtonModel> void onSelect(BaseDialog baseDialog, T model) {
                    baseDialog.dismissAllowingStateLoss();
                    switch (model.getButtonCode()) {
                        case "cancel":
                            break;
                        case "back_receive": {
                            buildCarInfoJson();
                        }
                        break;
                        default:
                            break;
                    }
                }
            });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initWebView() {
        super.initWebView();
        // Answers the page with the JSON from requestTakePhoto; the data the page sends is not
        // used.
        mWebView.registerHandler("getData", (data, jsCallback) -> recognizePlate(data, jsCallback));


        // 控制底部操作栏的显示
        mWebView.registerHandler("hideOnlineCheckBottomView", (data, jsCallback) -> {
            // Nothing happens when the page passes no callback. A true visibility shows the bar
            // only in preview mode, while false hides it in any mode.
            if (jsCallback != null) {
                try {
                    JSONObject object = new JSONObject(data);
                    JSONObject params = object.optJSONObject("params");
                    boolean visibility = params.optBoolean("visibility");
                    if (visibility) {
                        if (isPreview) {
                            bottomBarView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        bottomBarView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        mWebView.setProgressAndTitle(new BridgeWebView.ProgressAndTitleListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar and the submit listener are set only when loading reaches 100, so taps
                // before the first full load do nothing; each later full load, such as the reload
                // after a saved signature, sets a new listener.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                    if (isPreview) {
                        bottomBarView.setVisibility(View.VISIBLE);
                    } else {
                        bottomBarView.setVisibility(View.GONE);
                    }
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The button text is the mode switch set by checkGuideIfNeeded and
                            // requestHasGuide; any text other than these two, such as "提交检测报告",
                            // leads to the confirmed submit below.
                            if (submitButton.getText().toString().equals("客户确认并提交")) {
                                takeCameraPhoto();
                            } else if (submitButton.getText().toString().equals("发送报告至客户")) {
                                if(checkCarDispatch!=null){
                                    checkCarDispatch.carCheckHelperSendReportToCustomer(OnlineCheckDetailActivity.this,String.valueOf(checkId),checkCarDispatch.getOnlineCheckCode());
                                }
                            } else {
                                new AlertDialog.Builder(OnlineCheckDetailActivity.this).setTitle("提示")
                                        .setMessage("确定提交上线检查吗？提交后，无法撤回，请确认检测数据后操作。")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which) {
                                                // The submit runs only after the user confirms; "取消"
                                                // leaves the check untouched.
                                                takePhotoNow();
                                                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
                                            }
                                        })
                                        .setNegativeButton("取消", null).show();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);

                        }
                    });
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });
    }

    /**
     * 读取页面参数并设置底部按钮
     */
    private void checkGuideIfNeeded() {
        // Without extras, every field here keeps its prior value and the buttons keep the texts
        // from the layout.
        if (getIntent().getExtras() == null) {
            return;
        }
        boolean isNeedCusSign = getIntent().getExtras().getBoolean("isNeedCusSign");
        // Read with a default of true, so only an explicit false selects the customer-sign flow.
        isNormal = getIntent().getBooleanExtra("isNormal", true);
        isPreview = getIntent().getExtras().getBoolean("isPreview");

        // Falls back to a "receiveId" extra when the injected "recId" was absent.
        if (TextUtils.isEmpty(receiveId)) {
            receiveId = getIntent().getStringExtra("receiveId");
        }

        if (TextUtils.isEmpty(checkId)) {
            // The key here is capitalised "CheckId"; the injected key is "checkId". Both are text, as the route's
            // table and every caller hand the id on.
            checkId = getIntent().getExtras().getString("CheckId");
        }

        // Runs again now that isPreview is known, so preview mode gets its own title and tv_add is
        // hidden.
        takeCroppedPhoto();

        if (isNormal) {
            backButton.setText("返回");
            submitButton.setText("发送报告至客户");
        } else {
            submitButton.setText("客户确认并提交");
            // When the customer must sign, the submit button is made visible and the back button
            // stays. Otherwise requestHasGuide hides the back button and overwrites the text set
            // just above.
            if (isNeedCusSign) {
                submitButton.setVisibility(View.VISIBLE);
            } else {
                requestHasGuide();
            }
        }
    }

    /**
     * 隐藏返回按钮，只保留提交检测报告
     */
    private void requestHasGuide() {
        // Also runs after a signature is saved, which moves the submit button into the
        // confirmed-submit branch of the progress listener.
        backButton.setVisibility(View.GONE);
        submitButton.setText("提交检测报告");
    }

    /**
     * 返回结果并关闭页面
     */
    private void buildCarInfoJson() {
        // Each path that closes this page with a result for the caller comes here, always with
        // RESULT_OK and type 3.
        Intent intent = new Intent();
        intent.putExtra("type", 3);
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    /**
     * 把请求参数回传给H5
     *
     * @param data
     * @param jsCallback
     */
    private void recognizePlate(String data, final JsCallback jsCallback) {
        // With no callback, the parameters are not built, so the token below is neither read nor
        // locked.
        if (jsCallback != null) {
            String content = requestTakePhoto();
            jsCallback.onCallBack(content);
        }
    }



    /**
     * H5 请求所需的参数
     *
     * @return
     */
    private String requestTakePhoto() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("apiVersion", "188");
        jsonObject.put("channel", AppConfig.CHANNEL);
        // The token is sent only to pages on the configured H5 host and scheme; it is read under
        // the token manager's lock, and the lock is released right after.
        if (isH5HostPage()) {
            jsonObject.put("token", TokenManager.getInstance().getTokenValueWithLock());
            TokenManager.getInstance().unLockToken();
        }
        jsonObject.put("checkId", checkId);
        String json = jsonObject.toJSONString();

        return json;
    }

    /**
     * 当前页面是否属于H5域名
     */
    private boolean isH5HostPage() {
        // An empty or not yet loaded URL gives false, so no token is sent.
        String url = mWebView == null ? null : mWebView.getUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(getH5Host());
        // Host and scheme are both compared without case. For example, a page on the H5 host
        // served over http while the base uses https gives false.
        return page.getHost() != null
                && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getScheme() != null
                && page.getScheme().equalsIgnoreCase(base.getScheme());
    }

    /**
     * 上检报告页地址
     */
    private String startVideoRecord() {
        // The path is a hash route, so the "?checkId=" query added in createView sits after the
        // "#".
        return getH5Host() + "/h5/sale2/#/shopRecord/inspectionReport";
    }

    /**
     * 提交上线检查
     */
    private void takePhotoNow() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("checkId", checkId);
        jsonObject.put("channel", "app");
        // The success body is parsed as a whole response to read its top-level "message". The page
        // finishes only when parsing succeeds; a parse error leaves it open with no toast.
        ApiRequestBuilder.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.submit_check_second)).needOnlyData(false).response(new ResponseCallback<String>() {
            @Override
            public void success(String content) {
                try {
                    String message = com.alibaba.fastjson.JSONObject.parseObject(content).getString("message");
                    if (ObjectUtil.checkNotNull(message)) {
                        showToast(message);
                    }
                    finish();
                } catch (Exception e) {
                }
            }

            @Override
            public void failed(int code, String content, String errmsg) {
                showToast(content);
            }
        }).build().postBody(jsonObject);
    }

    /**
     * 查询建议追加的项目并跳转
     */
    private void takeWaterTimePhoto() {
        Map<String, String> maps = new HashMap<>();
        // String.valueOf turns a null checkId into the text "null" in the query.
        maps.put("checkId", String.valueOf(checkId));
        maps.put("way", "REPORT");
        ApiRequestBuilder.builder(null, AppConfig.getShopGateWayHost() + getString(R.string.suggest_package)).needOnlyData(false).response(new ResponseCallback<String>() {
            @Override
            public void success(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    OnlineCheckAddModel addModel = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.optString("data"), OnlineCheckAddModel.class);
                    if (addModel != null) {
                        // The returned code picks the next step. SUGGEST opens the append page
                        // with the other and suggested items as JSON strings, GO opens the online
                        // check page with only recId, and MESSAGE shows the top-level message. Any
                        // other code, a null model or a parse error does nothing.
                        if (TextUtils.equals(addModel.getCode(), "SUGGEST")) {
                            RouterNavigation navigation = new RouterNavigation(OnlineCheckDetailActivity.this, "/receiveCheck/onlineCheckAppend");
                            Bundle bundle = new Bundle();
                            bundle.putString("recId", receiveId);
                            bundle.putString("checkId", checkId);
                            bundle.putBoolean("needRefuse", false);
                            if (ObjectUtil.checkNotNull(addModel.getOtherItems())) {
                                bundle.putString("others", com.alibaba.fastjson.JSONObject.toJSONString(addModel.getOtherItems()));
                            }

                            if (ObjectUtil.checkNotNull(addModel.getSuggestItems())) {
                                bundle.putString("suggests", com.alibaba.fastjson.JSONObject.toJSONString(addModel.getSuggestItems()));
                            }
                            navigation.setBundle(bundle);
                            navigation.openRouter();
                        } else if (TextUtils.equals(addModel.getCode(), "GO")) {
                            RouterNavigation navigation = new RouterNavigation(OnlineCheckDetailActivity.this, "/receiveCheck/onlineCheck");
                            Bundle bundle = new Bundle();
                            bundle.putString("recId", receiveId);
                            navigation.setBundle(bundle);
                            navigation.openRouter();
                        } else if (TextUtils.equals(addModel.getCode(), "MESSAGE")) {
                            showToast(jsonObject.optString("message"));
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void failed(int code, String content, String errmsg) {
                showToast(content);
            }
        }).build().get(maps);

    }

    /**
     * 跳转到客户确认页
     */
    private void takeCameraPhoto() {
        // Without the dispatch service, tapping the submit button does nothing in this mode.
        if(checkCarDispatch!=null){
            Bundle bundle = new Bundle();
            bundle.putString("receiveId", receiveId);
            bundle.putString("checkId", String.valueOf(checkId));
            bundle.putString("reportUrl", reportUrl);
            bundle.putString("checkType", checkCarDispatch.getOnlineCheckCode());
            bundle.putInt("confirmType",checkCarDispatch.getFirstCheckConfirmNum());
            // Request code 1031 is the one onActivityResult matches to take the confirmation
            // result.
            checkCarDispatch.goCarCheckCustomerConfirmActivity(this,bundle,1031);
        }
    }

    /**
     * 初始化标题栏
     */
    private void takeCroppedPhoto() {
        TitleBarHelper.setImmersiveTitleBar(this, findViewById(R.id.status_bar));
        // back and tv_add each get a new KeyCheckListener on every call, which replaces the one
        // set earlier.
        findViewById(R.id.back).setOnClickListener(new KeyCheckListener(this));
        ((TextView) findViewById(R.id.tv_title)).setText(isPreview ? "上检报告预览" : "上检报告");
        TextView tvAdd = findViewById(R.id.tv_add);
        tvAdd.setVisibility(isPreview ? View.GONE : View.VISIBLE);
        tvAdd.setOnClickListener(new KeyCheckListener(this));
    }

    /**
     * The title-bar back leaves through backAndFinishActivity, without the type 3 result that
     * buildCarInfoJson sets.
     */
    private void onCloseClick(View view) {
        backAndFinishActivity();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Reached only from tv_add, which is hidden in preview mode.
     */
    private void onMediaClick(View view) {
        takeWaterTimePhoto();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    // 客户确认页返回的结果
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the confirmation page are handled. Type 3 closes this page with a
        // result, type 2 saves the returned "signUrl", and any other type is ignored.
        if (resultCode == RESULT_OK && requestCode == 1031) {
            int type = data.getIntExtra("type", 0);
            if (type == 3) {
                buildCarInfoJson();
            } else if (type == 2) {
                showShortToast(data.getExtras().getString("signUrl"), 2);
            }
        }
    }

    /**
     * 保存客户签名
     */
    private void showShortToast(String signUrl, final int type) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("signatureUrl", signUrl);
        jsonObject.put("checkId", checkId);
        ApiRequestBuilder.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.save_signature)).response(new ResponseCallback<String>() {
            @Override
            public void success(String content) {
                // After saving, the back button is hidden and the submit button relabelled. The
                // reload then fires the progress listener again, so the next submit tap goes to
                // the confirmed-submit branch.
                requestHasGuide();
                mWebView.reload();
            }

            @Override
            public void failed(int code, String content, String errmsg) {
                showToast(content);
            }
        }).build().postBody(jsonObject);
    }

    /**
     * 配置x5内核webview
     */

    private void configureVideoParams() {
        // Runs only when the X5 extension is present; otherwise the web view keeps its default
        // video settings.
        if (mWebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", true);
            data.putInt("DefaultVideoScreen", 2);
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * Picks the handler by view id, so one listener class serves all three buttons; clicks on any
     * other id are ignored.
     */
    private static class KeyCheckListener implements View.OnClickListener {
        private OnlineCheckDetailActivity mActivity;

        public KeyCheckListener(OnlineCheckDetailActivity activity) {
            mActivity = activity;
        }

        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (i == R.id.back) {
                mActivity.onCloseClick(view);
            } else if (i == R.id.tv_add) {
                mActivity.onMediaClick(view);
            } else if (i == R.id.bt_back) {
                mActivity.onBackButtonClick(view);
            }
        }
    }
}

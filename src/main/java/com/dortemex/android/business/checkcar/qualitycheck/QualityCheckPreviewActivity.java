/*
 * Shows the result of a vehicle quality check and offers the follow-up actions on it. After the
 * intent extras are injected, initViews looks up the views and the list adapter, and initData
 * requests the result for checkId. The success callback then fills the car header, the sectioned
 * item list, the pass/fail banner and the bottom buttons. The fields thirdCheckPass,
 * failedItemCount and signatureUrl, kept from that result, decide whether the main button submits
 * the report or applies for a new cross check, and which signing buttons show. A signature
 * returned from the sign screen under request code 1002 is saved to the server, and navigation
 * targets starting with "http" open in a web container while others go through the router.
 */
package com.dortemex.android.business.checkcar.qualitycheck;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.RxBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.adapter.QualityCheckResultAdapter;
import com.dortemex.android.business.checkcar.qualitycheck.model.DialogInfoModel;
import com.dortemex.android.business.checkcar.qualitycheck.model.QualityReportInfoModel;
import com.dortemex.android.business.checkcar.threecheck.model.QualityCheckListModel;
import com.dortemex.android.business.checkcar.threecheck.model.QualityCheckResultModel;
import com.dortemex.android.business.checkcar.threecheck.model.UserCarSimpleInfo;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dialog.THMultiCheckButtonDialog;
import com.dortemex.android.platform.dialog.model.MultiCheckButtonModel;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 质检结果页
 */
@Route(path = "/checkCar/qualityCheckPreview")
public class QualityCheckPreviewActivity extends RxBaseActivity {

    /**
     * Sent with the result request, the signature save, the report submit and the cross-check
     * transit route.
     */
    @Autowired
    String checkId;

    /**
     * Read from an integer "recId" extra and left at 0 when that extra is absent; onCreate then
     * falls back to recIdText.
     */
    @Autowired
    int recId;

    /**
     * Text form of the record id from the "reciveId" extra, used only when recId is still 0.
     */
    @Autowired(name = "reciveId")
    String recIdText;

    /**
     * Pass flag from the last loaded result; the main button submits the report when it is true
     * and applies for a cross check when it is false.
     */
    private boolean thirdCheckPass;
    /**
     * Holds the attention count stored by updateActionButtons; updateNotSignButton hides the
     * not-sign button while this is 0 or less.
     */
    private int failedItemCount;
    /**
     * Customer signature URL, taken from the loaded result or from the last successful save; it is
     * sent with the report and handed to the sign screen, and once set it hides the not-sign
     * button.
     */
    private String signatureUrl;
    private TextView carPlateView;
    private TextView carTypeView;
    private ImageView carLogoView;
    private THButton oneButton;
    private THButton customerSignButton;
    private THButton customerNotSignButton;
    private THButton commitButton;
    private View bottomLayout;
    private FrameLayout checkResultContainer;
    private View layoutView;

    private QualityCheckResultAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fills checkId, recId and recIdText from the intent before super.onCreate runs, so they
        // are set for anything that call starts.
        RouterHelper.inject(this);
        super.onCreate(savedInstanceState);
        try {
            // Example: no "recId" extra but "reciveId" = "42" gives recId 42; non-numeric text
            // throws, the exception is swallowed and recId stays 0.
            if (recId == 0 && !TextUtils.isEmpty(recIdText))
                recId = Integer.parseInt(recIdText);
        } catch (Exception e) {
        }
    }

    @Override
    public void bindListener() {
        // The label set in updateActionButtons matches these two roles: "submit report" when
        // passed, "redo cross check" when failed.
        oneButton.setOnClickListener(v -> {
            if (thirdCheckPass) {
                submitReport();
            } else {
                applyCrossCheck();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        customerSignButton.setOnClickListener(v -> {
            // Type 2 and the current signature go to the sign screen; its answer comes back in
            // onActivityResult under request code 1002.
            Intent intent = new Intent(QualityCheckPreviewActivity.this, QualityCheckSignActivity.class);
            intent.putExtra("checkId", checkId);
            intent.putExtra("type", 2);
            intent.putExtra("signatureUrl", signatureUrl);
            startActivityForResult(intent, 1002);
            openTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        customerNotSignButton.setOnClickListener(v -> {
            // Only the "back_receive" choice acts, by returning RESULT_OK and closing; "cancel"
            // just closes the dialog, because every selection dismisses it first.
            List<MultiCheckButtonModel> buttonModel = new ArrayList<>();
            buttonModel.add(new MultiCheckButtonModel("back_receive", "好的，返回到店记录页", true));
            buttonModel.add(new MultiCheckButtonModel("cancel", "取消", false));
            THDialogHelper.showMultiCheckDialog(
                    QualityCheckPreviewActivity.this,
                    "提示",
                    "客户不签字不影响三检和施工的完成，可让用户稍后签字或进入交车单统一签字确认",
                    buttonModel,
                    false,
                    new THMultiCheckButtonDialog.ButtonClickListener() {
                        @Override
                        public <T extends MultiCheckButtonModel> void onSelect(BaseDialog dialog, T button) {
                            dialog.dismiss();
                            switch (button.getButtonCode()) {
                                case "back_receive":
                                    setResult(RESULT_OK);
                                    finishTransparent();
                                    break;
                            }
                        }
                    });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        commitButton.setOnClickListener(v -> {
            // Sends the same report as the main button; this button is shown in the
            // passed-with-attention case, where the main button is hidden.
            submitReport();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.check_car_activity_quality_check_preview;
    }

    @Override
    public void initData() {
        // Loading the result is the only data step; every other piece of state is set from its
        // success callback or from later clicks.
        loadCheckResult();
    }

    @Override
    public void initViews(Context context, View rootLayout) {
        View titleBar = findViewById(R.id.viewTitleBar);
        TitleBarViews titleBarViews = new TitleBarViews(titleBar);
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(v -> onCloseClick(v));
        titleBarViews.titleView.setText("质检结果");
        titleBarViews.rootContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.color_345DDE));
        titleBarViews.statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_345DDE));
        setTitleBarColor(titleBarViews.statusBarView, R.color.color_345DDE);

        layoutView = findViewById(R.id.layout_view);
        mEmptyView = findViewById(R.id.empty_view);
        checkResultContainer = findViewById(R.id.flCheckView);
        carPlateView = findViewById(R.id.tvCarNo);
        carTypeView = findViewById(R.id.tvCarInfo);
        carLogoView = findViewById(R.id.ivCarLogo);
        bottomLayout = findViewById(R.id.llBottom);
        oneButton = findViewById(R.id.btn_ccaqcp_one_button);
        customerSignButton = findViewById(R.id.btn_ccaqcp_cus_sign);
        customerNotSignButton = findViewById(R.id.btn_ccaqcp_cus_not_sign);
        commitButton = findViewById(R.id.btn_ccaqcp_commit);

        RecyclerView qualityCheckRecyclerView = findViewById(R.id.rvCheckResult);
        qualityCheckRecyclerView.setLayoutManager(new LinearLayoutManager(QualityCheckPreviewActivity.this) {
            @Override
            public boolean canScrollVertically() {
                //禁用RecyclerView 垂直滑动
                return false;
            }
        });
        // The adapter starts empty and receives its sections in loadCheckResult.
        adapter = new QualityCheckResultAdapter();
        qualityCheckRecyclerView.setAdapter(adapter);
    }

    /**
     * 加载质检结果
     */
    private void loadCheckResult() {
        // On failure the retry action reruns this whole method; the content layout becomes visible
        // only in the success branch.
        showLoadingView();
        Map<String, String> param = new HashMap<>();
        param.put("checkId", checkId);
        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getString(R.string.quality_result_preview))
                .params(param)
                .loading(viewLoadFinished)
                .response(new THHttpPlatFormResponse<QualityCheckResultModel>() {

                    @Override
                    public void failed(int code, String message, String data) {
                        failedLoadView("", message, "点击重试", v -> {
                            loadCheckResult();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                    }

                    @Override
                    public void success(QualityCheckResultModel statusModel) {
                        finishLoadView();

                        boolean isThirdCheckPass = statusModel.isThirdCheckPass();
                        int failedItemCount = statusModel.getFailedItemCount();
                        int passedItemCount = statusModel.getPassedItemCount();

                        int attentionCount = statusModel.getAttentionCount();
                        String checkPersonName = statusModel.getCheckPersonName();
                        bindCarInfo(statusModel.getUserAndCar());

                        // Up to three sections are built in fixed order: failed, attention,
                        // passed. A section is added only when ObjectUtil.checkNotNull accepts its
                        // list, so an absent list produces no section at all.
                        List<QualityCheckListModel> listModels = new ArrayList<>();
                        if (ObjectUtil.checkNotNull(statusModel.getFailedItemList())) {
                            listModels.add(new QualityCheckListModel("不合格项", "请针对以下项目进行返工，并重新质检", statusModel.getFailedItemList()));
                        }
                        if (ObjectUtil.checkNotNull(statusModel.getAttentionList())) {
                            listModels.add(new QualityCheckListModel("需注意事项", "", statusModel.getAttentionList()));
                        }
                        if (ObjectUtil.checkNotNull(statusModel.getPassedItemList())) {
                            listModels.add(new QualityCheckListModel("合格质检项", "", statusModel.getPassedItemList()));
                        }
                        adapter.setNewData(listModels);

                        // The banner is driven by the failed item count, while the buttons are
                        // driven by the attention count.
                        showCheckResult(isThirdCheckPass, checkPersonName, failedItemCount);
                        updateActionButtons(isThirdCheckPass, attentionCount, statusModel.getCustomerSignatureUrl(), statusModel.isShowCustomerSignBtn());

                        // The content is revealed only after every binding above has run, so a
                        // partly filled page is never shown.
                        layoutView.setVisibility(View.VISIBLE);
                    }
                }).build().get();
    }

    /**
     * 保存客户电子签名
     */
    private void saveCustomerSign(String signUrl) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("checkId", checkId);
        jsonObject.put("signUrl", signUrl);
        // signType "CUS" marks the signature as the customer's.
        jsonObject.put("signType", "CUS");

        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.quality_save_sign))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        showToast(message);
                    }

                    @Override
                    public void success(Boolean model) {
                        // signatureUrl must change before updateNotSignButton runs: the button now
                        // hides because a signature is set. The true argument only stops the first
                        // condition from hiding it.
                        signatureUrl = signUrl;
                        updateNotSignButton(true);

                        showToast("客户签名保存成功");
                    }
                }).build().postBody(jsonObject);
    }


    private void applyCrossCheck() {

        JSONObject param = new JSONObject();
        // The body carries only recId, which is why a recId recovered from recIdText in onCreate
        // matters here.
        param.put("recId", recId);

        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.check_car_quality_cross_apply_cross))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        showToast(message);
                    }

                    @Override
                    public void success(Boolean model) {
                        // Example: recId 5 and checkId "abc" give
                        // "/checkCar/qualityCheckTransit?recId=5&checkId=abc"; it does not start
                        // with "http", so it goes through the router, and this page then closes.
                        String url = "/checkCar/qualityCheckTransit?recId=" + recId + "&checkId=" + checkId;
                        routeOrOpenUrl(url, false);
                        finishTransparent();
                    }

                })
                .build().postBody(param);
    }

    /**
     * 显示三检工单状态信息
     *
     * @param isThirdCheckPass 是否合格
     * @param checkPerson      质检技师
     * @param count            不合格项数量
     */
    private void showCheckResult(boolean isThirdCheckPass, String checkPerson, int count) {
        // Clears the previous banner so a reload replaces it instead of stacking a second one.
        checkResultContainer.removeAllViews();
        int resId;
        String checkText;
        if (isThirdCheckPass) {
            resId = R.layout.check_car_layout_check_pass;
            checkText = "合格";
        } else {
            resId = R.layout.check_car_layout_check_no_pass;
            // Example: count 3 gives "3 项不合格".
            checkText = String.format("%s 项不合格", count);
        }

        String checkPersonInfo = String.format("质检技师 %s", checkPerson);

        View layout = LayoutInflater.from(this).inflate(resId, null);
        TextView tvCheckResult = layout.findViewById(R.id.tvCheckResult);
        TextView tvCheckPerson = layout.findViewById(R.id.tvChecker);
        checkResultContainer.addView(layout);

        tvCheckResult.setText(checkText);
        // An empty name makes the line INVISIBLE, which keeps its space in the layout rather than
        // collapsing it.
        tvCheckPerson.setVisibility(TextUtils.isEmpty(checkPerson) ? View.INVISIBLE : View.VISIBLE);
        tvCheckPerson.setText(checkPersonInfo);
    }

    /**
     * Cases: passed with no attention items shows only the main button as "submit report"; passed
     * with attention items hides it and shows commit, plus customer sign when allowed; failed
     * shows the main button as "redo cross check" and hides sign and commit.
     */
    private void updateActionButtons(boolean isThirdCheckPass, int attentionCount, String showCustomerSign, boolean isShowCustomerSign) {
        // These fields are stored before any button update because updateNotSignButton and the
        // click handlers read them.
        thirdCheckPass = isThirdCheckPass;
        failedItemCount = attentionCount;
        signatureUrl = showCustomerSign;

        if (isThirdCheckPass) {
            if (attentionCount <= 0) {
                oneButton.setText("提交质检报告");
                oneButton.setVisibility(View.VISIBLE);
            } else {
                oneButton.setVisibility(View.GONE);
            }
        } else {
            oneButton.setText("重新交叉质检");
            oneButton.setVisibility(View.VISIBLE);
        }


        customerSignButton.setVisibility((isShowCustomerSign && isThirdCheckPass && attentionCount > 0) ? View.VISIBLE : View.GONE);
        updateNotSignButton(isShowCustomerSign);
        commitButton.setVisibility((isThirdCheckPass && attentionCount > 0) ? View.VISIBLE : View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
    }


    private void updateNotSignButton(boolean isShowCustomerSign) {
        // Example: passed, attention count 2, signing allowed and no signature makes the button
        // visible; after a signature is saved, signatureUrl is set and the button hides.
        boolean isHide = !isShowCustomerSign || !thirdCheckPass || failedItemCount <= 0 || !ObjectUtil.checkNull(signatureUrl);
        customerNotSignButton.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    private void submitReport() {
        JSONObject param = new JSONObject();
        param.put("checkId", checkId);
        param.put("recId", recId);
        // Skips an empty URL and the literal text "null", so the field is omitted rather than sent
        // as that string.
        if (!TextUtils.isEmpty(signatureUrl) && !"null".equalsIgnoreCase(signatureUrl))
            param.put("customerSignatureUrl", signatureUrl);
        param.put("optVersion", "3");

        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.quality_submit))
                .response(new THHttpPlatFormResponse<QualityReportInfoModel>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        showToast(message);
                    }

                    @Override
                    public void success(QualityReportInfoModel model) {
                        // Any exception in this handler is printed and, when a usability dispatch
                        // service is registered, reported through it instead of propagating.
                        try {
                            if (ObjectUtil.checkNotNull(model)) {
                                if (!model.isSubmitSuccess()) {
                                    // A failedOperateType of 1 with dialog info shows a
                                    // server-described dialog; any other failure shows the
                                    // server's toast message.
                                    if (model.getFailedOperateType() == 1 && ObjectUtil.checkNotNull(model.getDialogInfo())) {
                                        List<THDialogButtonModel> buttonModel = new ArrayList<>();
                                        for (DialogInfoModel.DialogButton dialogButton : model.getDialogInfo().getButtons()) {
                                            // Each server button dismisses the dialog and then
                                            // routes to its routeUrl when one is present.
                                            buttonModel.add(new THDialogButtonModel(dialogButton.getText(), (dialog, button) -> {
                                                dialog.dismiss();
                                                if (ObjectUtil.checkNotNull(dialogButton.getRouteUrl()))
                                                    routeOrOpenUrl(dialogButton.getRouteUrl(), false);
                                            }));
                                        }
                                        new THDialogBuilder()
                                                .setTitleText(model.getDialogInfo().getTitle())
                                                .setContentText(model.getDialogInfo().getContent())
                                                .setContentTextGravity(ObjectUtil.checkNull(model.getDialogInfo().getTitle()) ? Gravity.CENTER : Gravity.LEFT)
                                                .setContentTextIsBold(ObjectUtil.checkNull(model.getDialogInfo().getTitle()))
                                                .setBusinessElementId("quality_check_entrance_dialog")
                                                .setButtonList(buttonModel)
                                                .show(QualityCheckPreviewActivity.this);
                                    } else {
                                        THToast.getInstance().showTHToast(QualityCheckPreviewActivity.this, model.getToastMessage());
                                    }
                                } else {
                                    // Passing true also shows the saved toast, sets RESULT_OK and
                                    // closes this page after routing.
                                    openPageWithParams(model.getReportRouter(), true);
                                }
                            }
                        } catch (Exception crush) {
                            crush.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(crush, "");
                            }
                        }
                    }
                }).build().postBody(param);
    }


    private void openTarget(String target) {
        openPageWithParams(target, false);
    }

    private void openPageWithParams(String reportRouter, boolean isShowCommentDialog) {
        // When the router string fails ObjectUtil.checkNotNull, nothing happens: no navigation and
        // no page close.
        if (ObjectUtil.checkNotNull(reportRouter)) {
            // The query starts with "?", e.g. "/a/report" becomes
            // "/a/report?apiVersion=…&channel=…&deviceId=…&recId=5&checkId=abc".
            String url = reportRouter + "?apiVersion=" + AppConfig.apiVersionCode
                    + "&channel=" + AppConfig.cachedChannelId
                    + "&deviceId=" + AppConfig.cachedRegion
                    + "&recId=" + recId
                    + "&checkId=" + checkId;
            routeOrOpenUrl(url, true);
            if (isShowCommentDialog) {
                showToast("保存成功");
                setResult(RESULT_OK);
                finishTransparent();
            }
        }
    }

    /**
     * 绑定车辆信息
     */
    private void bindCarInfo(UserCarSimpleInfo carInfo) {
        // carInfo is dereferenced directly; the plate, type and brand icon come straight from the
        // loaded result.
        carPlateView.setText(carInfo.getCarPlate());
        carTypeView.setText(carInfo.getCarType());
        // 车辆品牌图标
        ImageLoaderUtils.INSTANCE.displayIcon(carLogoView, carInfo.getCarBrandUrl());
    }

    private void routeOrOpenUrl(String url, boolean isShowCommentDialog) {
        if (!TextUtils.isEmpty(url)) {
            // Any URL starting with "http", including "https", opens in the web container;
            // anything else is parsed as a router URI and carries isShowCommentDialog in a bundle.
            if (url.startsWith("http")) {
                openH5Page(url);
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isShowCommentDialog", isShowCommentDialog);
                RouterHelper.goActivityByRouterUriWithBundle(Uri.parse(url), bundle);
            }
        }
    }

    /**
     * 跳转Web
     */
    private void openH5Page(String url) {
        // The same URL fills all three environment fields, and isShowCommentDialog is always true
        // here, whatever the caller passed to routeOrOpenUrl.
        RouterNavigation postcard = new RouterNavigation(this, "/h5/commonOrigin");
        H5Config config = new H5Config();
        config.setNeedBar(true);
        config.setReleaseUrl(url);
        config.setWorkUrl(url);
        config.setUtUrl(url);
        postcard.addSerializableParam("applicationName", "JCZJ");
        postcard.addSerializableParam("isShowCommentDialog", true);
        postcard.addSerializableParam("H5Config", config);
        postcard.openRouter();
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1002 from the sign screen is handled here.
        if (resultCode == RESULT_OK && requestCode == 1002) {
            String url = data.getStringExtra("signUrl");
            // A missing "signChange" extra counts as changed, so an empty URL with no flag does
            // nothing and no toast is shown.
            boolean isSignChange = data.getBooleanExtra("signChange", true);
            if (!TextUtils.isEmpty(url)) {
                // A non-empty URL is saved; the save's success then updates signatureUrl and the
                // not-sign button.
                saveCustomerSign(url);
            } else {
                if (!isSignChange) {
                    showToast("签名未更改，无需重复提交");
                }
            }
        }
    }
}

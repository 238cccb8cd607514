/*
 * Shows a two-column grid of vehicle inspection items for one detection order and shop, and lets
 * the user store or submit the report built from them. Each onResume posts a delayed message to
 * WeakHandler, which fetches a shop secret. That request's success loads the report, fills the
 * grid, the composite rating and the car number, and then asks the handler to recheck whether
 * every item is complete. The report button opens the report detail only when that check passed. A
 * bottom sheet collects price, description and publish choice, and its two save options go through
 * the handler to submitReport, whose success finishes the activity 500 ms later. The injected
 * orderId and shopId are copied into MmkvStore, and every request reads them back from there.
 */
package com.dortemex.android.business.secondcar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.secondcar.adapter.CheckProjectAdapter2;
import com.dortemex.android.business.secondcar.category.DrivingLicenseScanActivity;
import com.dortemex.android.business.secondcar.dialog.CustomAlertDialog2;
import com.dortemex.android.business.secondcar.model.CheckProjectItem;
import com.dortemex.android.business.secondcar.model.SecondCarTokenSecretModel;
import com.dortemex.android.business.secondcar.service.IBusinessSecondCarService;
import com.dortemex.android.lib.util.encrypt.SignatureUtils;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.takephoto.TakeCaptureActivity;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import event.OperationResult;

import it.sauronsoftware.base64.Base64;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import permission.PermissionRequester;
import app.permission2.PermissionResultListener;
import app.secondcar.model.ReportInfo;

/**
 * 检测项目页面
 */
@Route(path = "/secondHand/carInfo")
public class CheckProjectItemActivity extends TuhuShopBaseActivity implements View.OnClickListener {
    private CheckProjectAdapter2 projectAdapter = null;
    private Button reportButton;
    private LinearLayout compositeRateLayout;
    private LinearLayout carInfoLayout;
    private TextView carInfoView;
    private TextView compositeRateView;
    private QMUIBottomSheet bottomSheet;

    public static final int FreshData_Msg = 0x01;//刷新提交按钮状态
    public static final int ReportData_Msg = 0x02;//提交报告
    public static final int ReportRate_Msg = 0x03;//刷新报告数据
    public static final int Complete_Msg = 0x04;//完成
    /**
     * Request code matched in onActivityResult; it is unrelated to the 1001 result type checked in
     * onFinishEvent, although the values are equal.
     */
    public static final int CameraRequestCode = 1001;

    /**
     * Last report returned by fetchCheckProjects, null until the first successful load or after a
     * null response. showBottomSheet dereferences it, so the sheet must only be shown after a
     * load.
     */
    private ReportInfo vehicleCheckReport = null;
    /**
     * Backing list shared with projectAdapter. fetchCheckProjects clears and refills this same
     * instance, so the adapter sees the change once notifyDataSetChanged runs.
     */
    private List<CheckProjectItem> checkProjectItems = null;
    /**
     * Recomputed by the FreshData_Msg case after each report load and read by the report button
     * branch of onClick.
     */
    private boolean reportEnabled = false;//是否可以生成报告
    private int reportStatus;//保存时候的状态 1=提交 0=暂存
    /**
     * Created in initData; sendHandlerMessage and the delayed posts send nothing while it is null.
     */
    private WeakHandler handler = null;
    /**
     * The bottom sheet views are assigned only in showBottomSheet. submitReport reads priceEdit,
     * notifyEdit and publishYesRadio, so a submit needs the sheet to have been built first.
     */
    private TextView saveNoSubView, saveAndSubView;
    private EditText priceEdit, notifyEdit;
    private RadioButton publishYesRadio, publishNoRadio;
    /**
     * Filled by the generated injector from the Intent extra of the same name during the ARouter
     * inject call in onCreate.
     */
    @Autowired
    public String orderId;
    @Autowired
    public String shopId;
    /**
     * Rating rules text from the last loaded report, shown in the dialog behind the composite-rate
     * row; it is null until a report loads.
     */
    private String compositeRateRules;

    private RecyclerView projectRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_second_car_activity_check_project_item);
        initView();
        // Injection must come before initIntentData, which reads orderId and shopId; the views are
        // bound first so that later steps can use them.
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);
        initIntentData();
        initTitleBar();
        // The handler is created here, and messages sent before that point are dropped. onResume
        // runs after onCreate and is the first to post one.
        initData();
    }

    /**
     * Only non-empty extras are persisted, and an empty or missing extra writes nothing. In that
     * case the requests get whatever MmkvStore already returns for that key. orderId is also
     * copied into AppConfig.cachedDeviceId, and shopId is handed to the second-car service when
     * that service is registered.
     */
    private void initIntentData() {
        if (!TextUtils.isEmpty(this.orderId)) {
            AppConfig.cachedDeviceId = this.orderId;
            MmkvStore.setString(this, "orderId", this.orderId);
        }
        if (!TextUtils.isEmpty(this.shopId)) {
            IBusinessSecondCarService serviceProvider = THServiceManager.get(IBusinessSecondCarService.class);
            if (serviceProvider != null) {
                serviceProvider.setShopId(this.shopId);
            }
            MmkvStore.setString(this, "shopId", this.shopId);
        }
    }

    private void initView() {
        projectRecyclerView = findViewById(R.id.rv_item);
        reportButton = findViewById(R.id.bt_report);
        compositeRateLayout = findViewById(R.id.ll_composite_rate);
        carInfoLayout = findViewById(R.id.ll_car_info);
        compositeRateView = findViewById(R.id.tv_rate);
        carInfoView = findViewById(R.id.tv_car_info);

        // The report button, the info rows and the composite-rate row all dispatch to onClick.
        reportButton.setOnClickListener(this);
        findViewById(R.id.ll_info).setOnClickListener(this);
        compositeRateLayout.setOnClickListener(this);
        carInfoLayout.setOnClickListener(this);

    }

    private void initData() {
        handler = new WeakHandler(new WeakReference<Activity>(this));

        // Span count 2 lays the items out two per row. The adapter keeps the list created here,
        // and later loads change that list in place.
        projectRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        checkProjectItems = new ArrayList<>();
        projectAdapter = new CheckProjectAdapter2(this, checkProjectItems, R.layout.business_second_car_item_check_project);

        projectRecyclerView.setAdapter(projectAdapter);

    }

    private void showBottomSheet() {
        // A new sheet is built on each call and its views are stored in fields for onClick and
        // submitReport. The publish radio matching the report's consumerPublishStatus is
        // pre-checked and highlighted: 1 selects yes, any other value selects no. Price and
        // description are prefilled from the report.
        bottomSheet = new QMUIBottomSheet(this);
        View sheetView = getLayoutInflater().inflate(R.layout.business_second_car_popup_layout_checkitem_submit, null);
        saveNoSubView = sheetView.findViewById(R.id.tv_save_noSub);
        saveNoSubView.setOnClickListener(this);
        saveAndSubView = sheetView.findViewById(R.id.tv_save_andSub);
        saveAndSubView.setOnClickListener(this);

        priceEdit = sheetView.findViewById(R.id.et_price);
        priceEdit.setOnClickListener(this);
        notifyEdit = sheetView.findViewById(R.id.et_notify);
        notifyEdit.setOnClickListener(this);

        publishYesRadio = sheetView.findViewById(R.id.rb_yes);
        publishYesRadio.setOnClickListener(this);
        publishNoRadio = sheetView.findViewById(R.id.rb_no);
        publishNoRadio.setOnClickListener(this);
        if (vehicleCheckReport.getConsumerPublishStatus() == 1) {
            publishYesRadio.setChecked(true);
            publishYesRadio.setBackground(getResources().getDrawable(R.drawable.business_second_car_retangle_border_blue_bg));
            publishYesRadio.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            publishNoRadio.setChecked(true);
            publishNoRadio.setBackground(getResources().getDrawable(R.drawable.business_second_car_retangle_border_blue_bg));
            publishNoRadio.setTextColor(Color.parseColor("#FFFFFF"));
        }
        priceEdit.setText(vehicleCheckReport.getConsumerPrice());
        notifyEdit.setText(vehicleCheckReport.getConsumerDescription());
        bottomSheet.addContentView(sheetView);
        bottomSheet.show();
    }

    private void goCarReportDetail() {

        // Nothing happens when the second-car service is not registered.
        IBusinessSecondCarService serviceProvider = THServiceManager.get(IBusinessSecondCarService.class);
        if (serviceProvider != null) {
            serviceProvider.goSecondCarReportDetail();
        }
    }

    private void dismissBottomSheet() {
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
    }

    private void takePhoto() {
        // The captured photo comes back in onActivityResult under CameraRequestCode.
        Intent intent = new Intent(CheckProjectItemActivity.this, TakeCaptureActivity.class);
        intent.putExtra("name", "行驶证");
        intent.putExtra("needWater", false);
        intent.putExtra("type", 2);
        startActivityForResult(intent, CameraRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result that carries data is forwarded; its photo_path extra,
        // which may be null, is passed to the driving license scan screen.
        if (requestCode == CameraRequestCode && resultCode == RESULT_OK && data != null) {

            Intent intent = new Intent(CheckProjectItemActivity.this, DrivingLicenseScanActivity.class);
            intent.putExtra("photo_path", data.getStringExtra("photo_path"));
            startActivity(intent);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // No branch returns early, so every click reaches the analytics call at the end and is
        // tracked once, whichever branch ran.
        int id = view.getId();
        if (id == R.id.bt_report) {
            // reportEnabled reflects the last FreshData_Msg check. Before any report has loaded it
            // is false, so the toast is shown.
            if (reportEnabled) {
                goCarReportDetail();
            } else {
                showToast("请先完成所有检测项目后再提交报告！");
            }
        } else if (id == R.id.ll_car_info) {
            // The photo is taken only once camera and storage permission is held; cancelling does
            // nothing.
            PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
                @Override
                public void onUserCancelPermission(String... permissions) {

                }

                @Override
                public void onHasPermission() {
                    takePhoto();
                }

            });
        } else if (id == R.id.ll_composite_rate) {
            // compositeRateRules is still null if no report has loaded yet.
            CustomAlertDialog2 customAlertDialog = new CustomAlertDialog2(this);
            customAlertDialog.builder().setTitle("综合评级细则").setMsg(compositeRateRules)
                    .setPositiveButton("我已阅读", view2 -> {
                        customAlertDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view2);
                    }).show();
        } else if (id == R.id.tv_save_noSub) {//暂存
            // Both save options set reportStatus before posting ReportData_Msg, because
            // submitReport and its success callback both read it.
            reportStatus = 0;
            dismissBottomSheet();
            sendHandlerMessage(ReportData_Msg);
        } else if (id == R.id.tv_save_andSub) {//提交
            reportStatus = 1;
            dismissBottomSheet();
            sendHandlerMessage(ReportData_Msg);
        } else if (id == R.id.rb_yes) {
            // Restyling happens only when the tapped radio is checked. It gets the blue background
            // and white text, and the other radio returns to the plain border with black text.
            if (publishYesRadio.isChecked()) {
                publishYesRadio.setBackground(getResources().getDrawable(R.drawable.business_second_car_retangle_border_blue_bg));
                publishYesRadio.setTextColor(Color.parseColor("#FFFFFF"));
                publishNoRadio.setBackground(getResources().getDrawable(R.drawable.business_second_car_retangle_border_bg));
                publishNoRadio.setTextColor(Color.parseColor("#000000"));
            }
        } else if (id == R.id.rb_no) {
            if (publishNoRadio.isChecked()) {
                publishNoRadio.setBackground(getResources().getDrawable(R.drawable.business_second_car_retangle_border_blue_bg));
                publishNoRadio.setTextColor(Color.parseColor("#FFFFFF"));
                publishYesRadio.setBackground(getResources().getDrawable(R.drawable.business_second_car_retangle_border_bg));
                publishYesRadio.setTextColor(Color.parseColor("#000000"));
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //检查检测项目是否完成
    private boolean checkAllItemsCompleted() {
        // A null or empty list counts as complete, and null entries are skipped. For example,
        // [done, null, done] gives true, while [done, not done] stops at the second item and gives
        // false.
        if (null != checkProjectItems) {
            for (int i = 0; i < checkProjectItems.size(); i++) {
                if (null != checkProjectItems.get(i)) {
                    if (!checkProjectItems.get(i).isIsCompleted()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    //返回已完成的检测项目个数
    private int countCompletedItems() {
        // For example, completion flags [true, false, true] give 2. The count feeds both the text
        // and the show condition of the temporary-save dialog.
        int itemCount = 0;
        for (int i = 0; i < checkProjectItems.size(); i++) {
            if (checkProjectItems.get(i).isIsCompleted()) {
                itemCount++;
            }
        }
        return itemCount;
    }

    private void sendHandlerMessage(int msg) {
        // The message is sent at once, with no delay, and is dropped if the handler has not been
        // created yet.
        Message message = new Message();
        message.what = msg;
        if (null != handler) {
            handler.sendMessage(message);
        }
    }

    //暂存或提交报告
    private void submitReport() {
        JSONObject jb = new JSONObject();
        // The order and shop come from MmkvStore, not from the fields. The publish status sent is
        // 1 when the yes radio is checked, otherwise 0.
        jb.put("DetectOrderId", MmkvStore.getInstance(this).getString("orderId", ""));
        jb.put("ShopId", MmkvStore.getInstance(this).getString("shopId", ""));
        if (publishYesRadio.isChecked()) {
            jb.put("consumerPublishStatus", 1);
        } else {
            jb.put("consumerPublishStatus", 0);
        }
        jb.put("reportStatus", reportStatus);
        jb.put("consumerPrice", priceEdit.getText().toString());
        jb.put("consumerDescription", notifyEdit.getText().toString());

        // A failure only shows the server message and leaves the activity open; the finishing step
        // below runs on success only.
        THHttpPlatFormRequest.builder(this, getApi(UrlConfig.getSecondCarBaseUrl(), R.string.business_second_car_save_vehicle_check_report))
                .loading(true).loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String msgDetail) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String data) {
                        // For a temporary save the dialog is built but shown only when all of
                        // these hold: the launching Intent has no nonzero int DetectOrderId extra,
                        // at least one item is complete, and the loaded report's own status is not
                        // 1. For example, 3 completed items on such a report show the message with
                        // 3.
                        if (reportStatus == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CheckProjectItemActivity.this);
                            builder.setTitle("报告已暂存");
                            builder.setMessage("你的报告已有" + countCompletedItems() + "个检测项目已完成，但是尚未提交，可以在[暂存报告]中找到尚未完成的车检报告");
                            Dialog saveReportDialog = builder.create();
                            if (getIntent().getIntExtra("DetectOrderId", 0) == 0) {
                                if (countCompletedItems() != 0) {
                                    if (vehicleCheckReport != null) {
                                        if (vehicleCheckReport.getReportStatus() != 1) {
                                            saveReportDialog.show();
                                        }
                                    }
                                }
                            }
                        } else {
                            showToast("提交报告成功！");
                            IBusinessSecondCarService serviceProvider = THServiceManager.get(IBusinessSecondCarService.class);
                            if (serviceProvider != null) {
                                serviceProvider.secondCheckWebGoJsFunc();
                            }

                        }
                        // Both branches finish the activity 500 ms later through Complete_Msg,
                        // including the one that just showed the dialog.
                        Message message = new Message();
                        message.what = Complete_Msg;
                        if (null != handler) {
                            handler.sendMessageDelayed(message, 500);
                        }
                    }
                })
                .build()
                .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(jb, false));
    }

    //初始化报告
    private void fetchCheckProjects() {
        JSONObject jb = new JSONObject();
        // These are the same MmkvStore keys that initIntentData wrote.
        jb.put("DetectOrderId", MmkvStore.getInstance(this).getString("orderId", ""));
        jb.put("ShopId", MmkvStore.getInstance(this).getString("shopId", ""));
        THHttpPlatFormRequest.builder(this, getApi(UrlConfig.getSecondCarBaseUrl(), R.string.business_second_car_get_vehicle_check_project))
                .loading(true).loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<ReportInfo>() {
                    @Override
                    public void failed(int code, String msg, String msgDetail) {
                        showToast(msg);
                    }

                    @Override
                    public void success(ReportInfo data) {
                        // The grid is emptied even when data is null. In that case
                        // vehicleCheckReport becomes null and no FreshData_Msg is sent, so
                        // reportEnabled keeps its previous value.
                        if (checkProjectItems != null) {
                            checkProjectItems.clear();
                            projectAdapter.notifyDataSetChanged();
                        }
                        vehicleCheckReport = data;
                        if (vehicleCheckReport != null) {
                            List<CheckProjectItem> checkProjectItem = vehicleCheckReport.getCheckProjectItems();//拿到所有项目
                            if (checkProjectItem != null) {
                                List<CheckProjectItem> list = CheckProjectItem.exchangeDataIndex(checkProjectItem);
                                checkProjectItems.addAll(list);
                                projectAdapter.notifyDataSetChanged();
                            }
                            String compositeRate = vehicleCheckReport.getCompositeRate();
                            compositeRateRules = vehicleCheckReport.getCompositeRateRules();
                            // The rating row is shown only for a non-empty rating. The car info
                            // row is centred vertically beside it, or fully centred when the row
                            // is hidden.
                            if (!TextUtils.isEmpty(compositeRate)) {
                                compositeRateLayout.setVisibility(View.VISIBLE);
                                carInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
                                compositeRateView.setText(compositeRate);
                            } else {
                                compositeRateLayout.setVisibility(View.GONE);
                                carInfoLayout.setGravity(Gravity.CENTER);
                            }

                            String carNo = vehicleCheckReport.getCarNo();
                            // A null or empty car number shows the unrecognised-car text instead.
                            if (!TextUtils.isEmpty(carNo)) {
                                carInfoView.setText(carNo);
                            } else {
                                carInfoView.setText(getResources().getString(R.string.unrecognize_car_info));
                            }
                            // The completion check runs only after the list has been refilled, so
                            // reportEnabled matches the newly loaded items.
                            sendHandlerMessage(FreshData_Msg);
                        }
                    }
                })
                .build()
                .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(jb, false));
    }

    /**
     * Runs on every resume through ReportRate_Msg. On success it starts fetchCheckProjects before
     * handling the secret, so the report reloads even when data is null or the secret step throws.
     * On failure neither step happens.
     */
    private void fetchShopSecret() {
        Map<String, String> param = new HashMap<>();
        param.put("shopId", MmkvStore.getInstance(this).getString("shopId", ""));
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.business_second_car_shop_app_get_secret))
                .loading(true).loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<SecondCarTokenSecretModel>() {
                    @Override
                    public void failed(int code, String msg, String msgDetail) {
                        showToast(msg);
                    }

                    @Override
                    public void success(SecondCarTokenSecretModel data) {
                        fetchCheckProjects();
                        if (data != null) {
                            String secreat = data.getSecret();
                            String token = data.getToken();
                            try {
                                // The secret is Base64-decoded as UTF-8 and passed to setEncrypt
                                // together with the token minus its first 2 and last 5 characters;
                                // a 20-character token, for example, yields its characters 2
                                // through 14. A null token, or one shorter than 7 characters,
                                // throws. The catch then prints the trace and no secret reaches
                                // the service.
                                String secreatData = SignatureUtils.setEncrypt(Base64.decode(secreat, "UTF-8"), token.substring(2, token.length() - 5));

                                IBusinessSecondCarService serviceProvider = THServiceManager.get(IBusinessSecondCarService.class);
                                if (serviceProvider != null) {
                                    serviceProvider.setShopSecret(secreatData);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                })
                .build()
                .get(param);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so OperationResult events stop reaching this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initTitleBar() {
        View view = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBar = new TitleBarViews(view);
        titleBar.titleView.setText(getResources().getString(R.string.car_detection_item_title));
        titleBar.backContainer.setVisibility(View.VISIBLE);
        // Back closes the screen through finishTransparent, the same call the Complete_Msg case
        // makes.
        titleBar.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    //接收结束页面的通知
    @Subscribe
    public void onFinishEvent(OperationResult result) {
        // Only results of type 1001 are handled. They call the service's secondCheckWebGoJsFunc,
        // as a successful submit does, and then finish the activity.
        if (result.getType() == 1001) {
            IBusinessSecondCarService serviceProvider = THServiceManager.get(IBusinessSecondCarService.class);
            if (serviceProvider != null) {
                serviceProvider.secondCheckWebGoJsFunc();
            }
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The 500 ms delay defers the secret and report reload. Every resume reloads the whole
        // grid, including a return from the camera or scan screens.
        Message message = new Message();
        message.what = ReportRate_Msg;
        if (null != handler) {
            handler.sendMessageDelayed(message, 500);
        }
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] list) {
        // Request code 5 is the only one handled; it starts the camera, just as the permission
        // callback in onClick does.
        if (requestCode == 5) {
            takePhoto();
        }

    }

    /**
     * Holds the activity weakly and ignores messages once the activity is gone or finishing, so a
     * delayed post arriving after the user has left does nothing. It runs on the looper of the
     * thread that created it, which is the main thread in initData.
     */
    private class WeakHandler extends Handler {
        WeakReference<Activity> activityRef;

        public WeakHandler(WeakReference<Activity> activityWeakReference) {
            activityRef = activityWeakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case FreshData_Msg:
                        reportEnabled = checkAllItemsCompleted();//检查是否都完成了检测项目
                        // The button colour only signals the state; the click branch checks
                        // reportEnabled again.
                        if (reportEnabled) {
                            reportButton.setBackgroundResource(R.color.th_lanhu_head_colors);
                        } else {
                            reportButton.setBackgroundResource(R.color.save_gray_bg);
                        }
                        break;
                    case ReportData_Msg://提交报告
                        submitReport();
                        break;
                    case ReportRate_Msg:
                        fetchShopSecret();
                        break;
                    case Complete_Msg:
                        finishTransparent();//关闭整个提交报告活动
                        break;
                }
            }
        }
    }

}

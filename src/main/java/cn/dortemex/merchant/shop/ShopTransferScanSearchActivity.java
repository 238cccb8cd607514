/*
 * Looks up a transfer batch by scanned or typed number, then opens ShopTransferScanCheckActivity
 * with the returned package list. The inherited tag field selects the mode: 2 shows the camera
 * area and 1 shows the text input. Switching modes closes or resumes the camera and hides or shows
 * the keyboard. Both modes end in queryPackages, which posts batchNo and shopId. A non-empty
 * "Data" array is parsed into PackageCheck objects and passed on under "packageCodes". An empty
 * result shows the response's "Msg" and starts the next scan.
 */
package cn.dortemex.merchant.shop;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.PackageCheck;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.Result;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.midlib.lanhu.businsee.LogSaver;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.ExpandedParamsHelper;
import com.dortemex.android.midlib.lanhu.scan.barcode.THBarCodeCaptureActivity;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.sensor.bury.SensorTracker;
import com.dortemex.android.platform.tool.touch.PressColorTouchListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * 门店 - 移库单号扫描查询界面
 */
public class ShopTransferScanSearchActivity extends THBarCodeCaptureActivity implements View.OnClickListener {

    /**
     * View references resolved in bindViews; they must be bound before updateTabState first runs.
     */
    private Button scanButton, inputFastButton;
    private View scanIndicator, inputIndicator;
    private RelativeLayout scanLayout;
    private LinearLayout inputLayout;
    private ClearEditText searchEditText;
    private Button queryButton;
    private TextView scanHintView;
    /*
     * 标题栏
     */
    public MessageInboxViewHolder titleBarViewController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView runs before super.onCreate, so the content view already exists while the
        // base class initialises.
        setContentView(R.layout.activity_shop_transfer_scan_search);
        super.onCreate(savedInstanceState);
        initTitleBar();
        bindViews();
        IntentFilter filter = new IntentFilter();
        filter.addAction("orderReceipted");
        // The screen opens in scan mode. updateTabState relies on bindViews having run just above.
        tag = 2;
        updateTabState();
        // The inherited scanTopMargin is set in pixels from 103 dp.
        scanTopMargin = DensityUtils2.dip2px(103f);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // The scan area is full width and three quarters as tall. A 1080 px wide screen gives 1080
        // × 810. The same size is also stored in scanAreaSize.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(screenWidth, screenWidth * 3 / 4);
        scanLayout.setLayoutParams(ll);
        scanAreaSize = new Point(screenWidth, screenWidth * 3 / 4);
        bindClickListeners();
    }

    /**
     * 更新顶部两个切换按钮和包含切换的两个界面的切换
     */
    private void updateTabState() {
        if (tag == 2) {
            // scanTime is reset to the current time each time the scan tab is shown.
            scanTime = System.currentTimeMillis();
            scanLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
            scanButton.setTextColor(getResources().getColor(R.color.welcome_tag_checked));
            inputFastButton.setTextColor(getResources().getColor(R.color.th_color_gray_33));
            scanIndicator.setBackgroundColor(getResources().getColor(R.color.welcome_tag_checked));
            inputIndicator.setBackgroundColor(getResources().getColor(R.color.touming));
        } else if (tag == 1) {
            scanLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            // Tag values other than 1 or 2 change nothing on screen.
            searchEditText.setHint("请输入移库单号");
            inputFastButton.setTextColor(getResources().getColor(R.color.welcome_tag_checked));
            scanButton.setTextColor(getResources().getColor(R.color.th_color_gray_33));
            scanIndicator.setBackgroundColor(getResources().getColor(R.color.touming));
            inputIndicator.setBackgroundColor(getResources().getColor(R.color.welcome_tag_checked));
        }
    }

    private void bindViews() {
        scanButton = (Button) findViewById(R.id.btn_scan);
        inputFastButton = (Button) findViewById(R.id.btn_input_fast);

        scanIndicator = findViewById(R.id.view1);
        inputIndicator = findViewById(R.id.view2);
        scanLayout = (RelativeLayout) findViewById(R.id.rl_scan);
        scanHintView = (TextView) findViewById(R.id.tv_scan_hint);
        inputLayout = (LinearLayout) findViewById(R.id.ll_input);
        searchEditText = (ClearEditText) findViewById(R.id.et_search);
        queryButton = (Button) findViewById(R.id.btn_query);
    }

    private void bindClickListeners() {
        // One press-colour listener instance is shared by both tab buttons.
        PressColorTouchListener colorDrawable = new PressColorTouchListener("#30171a25");
        inputFastButton.setOnTouchListener(colorDrawable);
        scanButton.setOnTouchListener(colorDrawable);

        scanButton.setOnClickListener(this);
        inputFastButton.setOnClickListener(this);
        queryButton.setOnClickListener(this);
    }


    /**
     * title bar
     */
    private void initTitleBar() {
        // Assigns the inherited titleBar field before wrapping it in the view holder.
        titleBar = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        titleBarViewController = new MessageInboxViewHolder(titleBar);
        titleBarViewController.titleView.setVisibility(View.VISIBLE);
        titleBarViewController.titleView.setText("移库扫描核对");
        titleBarViewController.backView.setVisibility(View.VISIBLE);
        titleBarViewController.backView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The keyboard is hidden before the screen closes, since the input tab may have
                // raised it.
                hideSoftInput();
                finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TitleBarHelper.setTitleBarColorForCaptureActivity(this, titleBarViewController.titleBarLayout, R.color.th_color_white, true);
    }

    @Override
    public void handleDecode(Result result, Bitmap barcode, float scaleFactor) {
        super.handleDecode(result, barcode, scaleFactor);
        // A decode with non-null text always starts a query, even if the text is empty. The
        // inherited scanResult is what gets sent.
        if (result.getText() != null) {
            logContent = "扫描移库单号" + scanResult + ", 扫描时间为" + scanTime + "ms";
            AppLog.i(logContent);
            //扫码超过8秒时保存日志
            if (scanTime > 8000) {
                LogSaver.saveLog("ScanOrderTime_" + LoginManager.getInstance().getShopId(), logContent, getClass().getSimpleName());
            }
            //发起包裹号查询请求
            queryPackages(scanResult);
        }
    }

    /**
     * 查询包裹号列表
     */
    protected void queryPackages(String boxNo) {
        Map<String, String> params = new ArrayMap<>();
        // The scanned or typed value is sent as batchNo.
        params.put("batchNo", boxNo);
        params.put("shopId", LoginManager.getInstance().getShopId());
        String url = ApiUrlProvider.getShopBaseUrl() + getResources().getString(R.string.API_QueryMovingPackageCode);
        ApiRequestBuilder.builder(this, url)
                .loading(true).loadingCanCancel(true)
                .dynamicParam(false).needOnlyData(false)
                .response(new ResponseCallback<JSONObject>() {
                    @Override
                    public void success(JSONObject responseObj) {
                        JSONArray array = responseObj.getJSONArray("Data");

                        if (array != null && array.size() > 0) {
                            // The array is serialised and parsed back as PackageCheck objects. The
                            // check activity reads the list with the same key and cast.
                            ArrayList<PackageCheck> packageChecks = (ArrayList<PackageCheck>) JSONArray.parseArray(array.toString(), PackageCheck.class);
                            Intent intent = new Intent(ShopTransferScanSearchActivity.this, ShopTransferScanCheckActivity.class);
                            intent.putExtra("packageCodes", packageChecks);
                            startActivity(intent);
                        } else {
                            // No package list: the response message is shown and the camera scans
                            // again.
                            showToast(responseObj.getString("Msg"));
                            beginNextScan();
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String errorCode) {
                        if ("error_net".equals(errorCode)) {
                            //网络异常继续扫
                            beginNextScan();
                        } else {
                            // Non-network failures show a dialog and do not restart scanning.
                            showDialog(msg);
                        }
                    }
                }).build()
                .postFormBody(ExpandedParamsHelper.expandedVerificationParams(url, params));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab button acts only when switching from the other mode, so repeated taps on
            // the active tab do nothing.
            case R.id.btn_scan:
                if (tag == 1) {
                    tag = 2;
                    scanHintView.setVisibility(View.VISIBLE);
                    hideSoftInput();
                    updateTabState();

                    // The camera is resumed after the tab state is updated.
                    onCameraResume();
                }
                break;
            case R.id.btn_input_fast:
                if (tag == 2) {
                    tag = 1;
                    scanHintView.setVisibility(View.GONE);
                    updateTabState();
                    // 关闭摄像头
                    closeCamera();
                    // 弹起软键盘
                    searchEditText.requestFocus();
                    // imm is an inherited InputMethodManager. SHOW_FORCED raises the keyboard even
                    // though the focus came from code.
                    imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
                }
                break;
            case R.id.btn_query:
                // The tracking event fires before validation, so it is sent even for empty input.
                SensorTracker.trackClickElement("shopmanage_detail_click", "/tabbar/shopInfo", "店铺 - 移库扫描核对 - 详情 - 确认", "clickelement");
                if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                    showToast("请输入移库单号");
                    // The click is tracked here as well, because the early return skips the
                    // tracking call at the end.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                hideSoftInput();
                queryPackages(searchEditText.getText().toString());
                break;
            case R.id.et_search:
                searchEditText.requestFocus();
                imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

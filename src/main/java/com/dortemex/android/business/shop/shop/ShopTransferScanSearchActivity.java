/*
 * Looks up a transfer batch number, either decoded by the camera or typed by hand, and opens the
 * check page with the result. The base-class field tag picks the mode: onClick switches it, and
 * updateModeView redraws the tabs and panels from it, while the camera is resumed or paused to
 * match. Both input paths end in queryPackages, which posts batchNo and shopId. A non-empty "Data"
 * array is parsed into PackageCheck entries and passed as the "packageCodes" extra to
 * ShopTransferScanCheckActivity. An empty result shows the server's "Msg" and resumes scanning.
 */
package com.dortemex.android.business.shop.shop;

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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.Result;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.model.PackageCheck;
import com.dortemex.android.business.shop.shopservice.IBusinessShopService;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.scancode.barcode.THBarCodeCaptureActivity;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.tool.listener.DownColorTouchListener;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.Logger2;

/**
 * 移库单扫码 / 手工录入查询页面
 */
@Route(path = "/shop/transferScan")
public class ShopTransferScanSearchActivity extends THBarCodeCaptureActivity implements View.OnClickListener{

    /**
     * 扫码
     */
    private Button scanButton;
    /**
     * 手工录入
     */
    private Button inputButton;
    /**
     * 扫码图标
     */
    private View scanIndicatorView;
    /***
     * 手工录入图标
     */
    private View inputIndicatorView;
    /**
     * 扫码布局
     */
    private RelativeLayout scanLayout;
    /**
     * 扫码提示文本
     */
    private TextView scanHintText;
    /**
     * 手工录入布局
     */
    private LinearLayout inputLayout;
    /**
     * 查询码
     */
    private ClearEditText searchEditText;
    /**
     * 查询按钮
     */
    private Button queryButton;
    /**
     * Set up in initTitleBar; holds the title text, the back area and the status bar view used for
     * colouring.
     */
    public TitleBarViews titleBarViewController;

    /**
     * description更新模式布局
     */
    private void updateModeView() {
        // tag: 2 扫码模式，1 手工录入模式
        if (tag == 2) {
            //设置初始扫码时间
            scanTime = System.currentTimeMillis();
            // Scan mode shows the camera panel and hides the input panel, then highlights the scan
            // tab in text and indicator colour while greying the other tab.
            scanLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
            scanButton.setTextColor(getResources().getColor(R.color.welcome_tag_checked));
            inputButton.setTextColor(getResources().getColor(R.color.th_color_gray_33));
            scanIndicatorView.setBackgroundColor(getResources().getColor(R.color.welcome_tag_checked));
            inputIndicatorView.setBackgroundColor(getResources().getColor(R.color.touming));
        } else if (tag == 1) {
            // Manual mode swaps the panels and the highlight and sets the hint of the batch number
            // field.
            scanLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            searchEditText.setHint("请输入移库单号");
            inputButton.setTextColor(getResources().getColor(R.color.welcome_tag_checked));
            scanButton.setTextColor(getResources().getColor(R.color.th_color_gray_33));
            scanIndicatorView.setBackgroundColor(getResources().getColor(R.color.touming));
            inputIndicatorView.setBackgroundColor(getResources().getColor(R.color.welcome_tag_checked));
        }
    }


    /**
     * description初始化监听器
     */
    private void initListener() {
        // One pressed-colour listener instance is shared by both tab buttons.
        DownColorTouchListener downColorTouchListener = new DownColorTouchListener("#30171a25");
        inputButton.setOnTouchListener(downColorTouchListener);
        scanButton.setOnTouchListener(downColorTouchListener);
        // All three buttons send their clicks to this activity's onClick, which tells them apart
        // by view id.
        scanButton.setOnClickListener(this);
        inputButton.setOnClickListener(this);
        queryButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        // Assigns titleBar, a field this class does not declare.
        titleBar = findViewById(R.id.view_title_bar_ref);
        titleBarViewController = new TitleBarViews(titleBar);

        titleBarViewController.titleView.setVisibility(View.VISIBLE);
        titleBarViewController.titleView.setText("移库扫描核对");
        titleBarViewController.backContainer.setVisibility(View.VISIBLE);
        titleBarViewController.backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Closes the soft keyboard, which manual mode may have opened, before the page
                // finishes.
                hideSoftInput();
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TitleBarHelper.setTitleBarColorForCaptureActivity(this, titleBarViewController.statusBarView, R.color.th_color_white, true);

    }

    private void initView() {
        scanButton = (Button)findViewById(R.id.btn_scan);
        inputButton = (Button)findViewById(R.id.btn_input_fast);
        scanIndicatorView = findViewById(R.id.view1);
        inputIndicatorView = findViewById(R.id.view2);
        scanLayout = (RelativeLayout)findViewById(R.id.rl_scan);
        scanHintText = (TextView)findViewById(R.id.tv_scan_hint);
        inputLayout = (LinearLayout)findViewById(R.id.ll_input);
        searchEditText = (ClearEditText)findViewById(R.id.et_search);
        queryButton = (Button)findViewById(R.id.btn_query);
    }

    /**
     * description查询包裹单号
     *
     * @param code 包裹单号
     */
    protected void queryPackages(String code) {
        Map<String, String> maps = new ArrayMap<>();
        // The batch number is sent as typed or as decoded, with no trimming or format check here.
        maps.put("batchNo", code);
        IBusinessShopService businessShopService = THServiceManager.get(IBusinessShopService.class);
        if (businessShopService != null) {
            maps.put("shopId", businessShopService.getShopId());
        }

        String url = UrlConfig.getShopBaseUrl() + getResources().getString(R.string.API_QueryMovingPackageCode);

        // Shows a loading indicator the user can cancel. needOnlyData(false) goes with a success
        // handler that reads "Data" and "Msg" from the whole JSON object itself.
        THHttpPlatFormRequest
                .builder(this, url)
                .loading(true)
                .loadingCanCancel(true)
                .dynamicParam(false)
                .needOnlyData(false)
                .response(new THHttpPlatFormResponse<JSONObject>() {
                    @Override
                    public void failed(int errorCode, String errorMessage, String errorname) {
                        // Network errors just restart scanning. Any other error shows its message
                        // in a dialog and does not call beginNextScan.
                        if ("error_net".equals(errorname)) {
                            beginNextScan();
                        } else {
                            showDialog(errorMessage);
                        }
                    }

                    @Override
                    public void success(JSONObject s) {

                        JSONArray result = s.getJSONArray("Data");
                        // A null or empty "Data" array counts as "nothing found" and takes the
                        // toast branch.
                        if (result != null && result.size() > 0) {
                            List<PackageCheck> model = JSON.parseArray(result.toString(), PackageCheck.class);

                            Intent intent = new Intent(ShopTransferScanSearchActivity.this, ShopTransferScanCheckActivity.class);
                            // Stored as an ArrayList under "packageCodes", the same key and type
                            // that ShopTransferScanCheckActivity reads back in its onCreate.
                            intent.putExtra("packageCodes", (ArrayList<PackageCheck>) model);
                            startActivity(intent);
                        } else {
                            showToast(s.getString("Msg"));
                            beginNextScan();
                        }
                    }
                })
                .build()
                .postFormBody(THHttpRequestParamsExpansionHelper.expandedVerificationParams(url, maps));
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        super.handleDecode(rawResult, barcode, scaleFactor);
        String packageBatchCode;
        // The null test is on rawResult, but the query uses the base class's scanResult field.
        if (rawResult.getText() != null) {
            // 记录扫码结果及耗时
            packageBatchCode = scanResult;
            logContent = "扫描移库单号" + packageBatchCode + ", 扫描时间为" + scanTime + "ms";
            Logger2.i(logContent);
            //查询
            queryPackages(packageBatchCode);
        }
    }

    /**
     * 描述: 点击响应事件
     *
     * @param v
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each tab acts only when switching away from the other mode, so tapping the active tab
        // does nothing.
        if (v.getId() == R.id.btn_scan) {
            if (tag == 1) {
                // tag must change before updateModeView, which draws the layout from it.
                tag = 2;
                scanHintText.setVisibility(View.VISIBLE);
                hideSoftInput();
                // 更新模式  布局
                updateModeView();
                //打开 继续扫码
                onCameraResume();
            }
        } else if (v.getId() == R.id.btn_input_fast) {
            if (tag == 2) {
                tag = 1;
                scanHintText.setVisibility(View.GONE);
                // 刷新模式布局
                updateModeView();
                // The camera is paused while typing and resumed by onCameraResume when the scan
                // tab is chosen again.
                onCameraPause();
                searchEditText.requestFocus();
                // imm is a base-class field; SHOW_FORCED opens the keyboard right after focus
                // moves to the field.
                imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
            }
        } else if (v.getId() == R.id.btn_query) {
            SensorBuryData.trackClickElement("shopmanage_detail_click", "/tabbar/shopInfo", "店铺 - 移库扫描核对 - 详情 - 确认", "clickelement");

            // An empty field returns early after its own tracking call, so every path records the
            // click exactly once.
            if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                showToast("请输入移库单号");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            hideSoftInput();
            //查询包裹单号
            queryPackages(searchEditText.getText().toString());
        } else if (v.getId() == R.id.et_search) {

            searchEditText.requestFocus();
            imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * activity初始化方法，请涵盖了页面初始化内容。
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate already has this
        // page's views in place.
        setContentView(R.layout.activity_shop_transfer_scan_search);
        super.onCreate(savedInstanceState);
        initTitleBar();
        initView();
        new IntentFilter().addAction("orderReceipted");

        //设置默认为扫码
        tag = 2;
        // 刷新模式布局
        updateModeView();
        //预览区重新布局后需要设置为103
        previewAreaTop = DensityUtils2.dip2px(103);
        // The scan panel is sized from the full screen width; for example, a 1080 px wide screen
        // gives a 1080 by 810 panel (3/4 of the width).
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenwidth = dm.widthPixels;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenwidth, screenwidth * 3 / 4);
        scanLayout.setLayoutParams(layoutParams);

        // The same width and height go into the base-class field point.
        point = new Point(screenwidth, screenwidth * 3 / 4);

        // Listeners are attached last, after initView has found every button they use.
        initListener();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public void setTitleBarColor(View v, int statusBarColor) {
        // The last argument is true only when the given colour is the white resource.
        TitleBarHelper.setTitleBarColor(this, v, statusBarColor, statusBarColor == R.color.th_color_white);
    }

}

/*
 * Lets staff check a transfer list against scanned barcodes. The list of PackageCheck entries
 * arrives in the intent extra "packageCodes" and is shown through PackageCheckAdapter.
 * handleDecode, the adapter's tap listener and checkBeforeSubmit share three counters:
 * packageList, matchedCount and extraCount. matchScannedCode marks the first matching open entry,
 * or appends an extra entry when nothing matches. When matchedCount reaches the list size minus
 * the extras, "完成" leads to doSubmit. doSubmit posts the done codes, and a success dialog closes
 * the page.
 */
package com.dortemex.android.business.shop.shop;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.Result;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.adapter.PackageCheckAdapter;
import com.dortemex.android.business.shop.shop.model.PackageCheck;
import com.dortemex.android.business.shop.shopservice.IBusinessShopService;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.SoundPlayer;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.CustomAlertDialog;
import com.dortemex.android.platform.scancode.barcode.THBarCodeCaptureActivity;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.ArrayList;
import java.util.Map;

import logging.Logger2;

/**
 * 门店移库扫描核对页面
 */

public class ShopTransferScanCheckActivity extends THBarCodeCaptureActivity {
    /**总共已经核对了几个*/
    int matchedCount;
    RecyclerView recyclerView;
    PackageCheckAdapter packageAdapter;
    /** 移库包裹列表*/
    ArrayList<PackageCheck> packageList;
    /**
     * Created in onCreate and released in onDestroy, so the sound methods and the volume keys only
     * work between those two calls.
     */
    SoundPlayer soundPlayer;
    /** 是否上次扫码匹配上*/
    boolean matchedInLastScan;
    /** 是否全部匹配成功了*/
    private boolean allMatched;
    /** 超过的几个扫码*/
    int extraCount;

    /**
     * 描述: 播放匹配失败声音
     */
    private void playFailSound() {
        // Used when a decoded code does not start with "ZP".
        soundPlayer.playRawSound(R.raw.matching_fail);
    }

    /**
     * 描述: 播放匹配成功声音
     */
    private void playSuccessSound() {
        soundPlayer.playRawSound(R.raw.matching_success);
    }

    /**
     * 弹出扫描核对完成的对话框
     */
    private void showScanCompleteDialog() {
        // Not cancelable, so the only way out is the button, which closes this page once the
        // server has accepted the submission.
        new CustomAlertDialog(this).builder()
                .setTitle("扫描核对完成")
                .setMsg("请在该移库单上签字或打钩，以便告知所有人")
                .setCancelable(false)
                .setPositiveButton("我知道了", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        finishWithAlphaTransparent();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                }).show();
    }

    /**
     * 比对扫码包裹号与包裹列表中的包裹号是否相等
     *
     * @param code 包裹号
     */
    private void matchScannedCode(String code) {
        Logger2.i("showMatchResult  " + code);
        // Reset on every scan so that a failed match here cannot carry a success from the previous
        // code.
        matchedInLastScan = false;
        for (int i = 0; i < packageList.size(); i++) {
            // An entry can match only if it is not yet matched, its status is not 1 (those were
            // counted in onCreate) and it is not flagged uncontacted. The break means one scan
            // marks at most one entry, even when two rows share a code.
            if (!packageList.get(i).isMatched() && packageList.get(i).getStatus() != 1 && !packageList.get(i).isUnContacted()
                    && code.equals(packageList.get(i).getCode())) {
                Logger2.i("匹配成功");
                matchedInLastScan = true;
                matchedCount++;
                packageList.get(i).setMatched(true);
                packageAdapter.notifyDataSetChanged();
                break;
            }
        }
        //判断是否有匹配成功
        if (matchedInLastScan) {
            playSuccessSound();
            //判断是否全部自动匹配完成
            if (matchedCount == packageList.size() - extraCount) {
                Logger2.i("全部自动匹配完成");
            }
        } else {
            // An unmatched code becomes a new row built with the second argument true. extraCount
            // keeps it out of the target used by checkBeforeSubmit.
            PackageCheck manualCheck = new PackageCheck(code, true);
            // List.contains uses PackageCheck.equals, so whether a repeated unknown code is caught
            // depends on how that class compares entries.
            if (!packageList.contains(manualCheck)) {
                packageList.add(manualCheck);
                packageAdapter.notifyDataSetChanged();
                extraCount++;
            } else {
                Logger2.i("扫重复包裹了");
            }
        }
    }

    /**
     * Holds the title bar views found in initTitleBar; the back area and the right-hand "完成" text
     * get their listeners there.
     */
    TitleBarViews titleBarController;

    private void initTitleBar() {
        View titleBar = findViewById(R.id.view_title_bar_ref);
        titleBarController = new TitleBarViews(titleBar);
        titleBarController.titleView.setVisibility(View.VISIBLE);
        titleBarController.titleView.setText("移库扫描核对");
        //左边容器
        titleBarController.backContainer.setVisibility(View.VISIBLE);
        //右边
        titleBarController.tvText.setVisibility(View.VISIBLE);
        titleBarController.tvText.setText("完成");
        titleBarController.backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finishWithAlphaTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleBarController.tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                checkBeforeSubmit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The white colour with the last argument true styles the status bar area above the
        // scanner preview.
        TitleBarHelper.setTitleBarColorForCaptureActivity(this, titleBarController.statusBarView, R.color.th_color_white, true);
    }

    /**
     * 描述: 提交核对结果前检查
     */
    private void checkBeforeSubmit() {
        // Same target as in matchScannedCode. Example: 4 entries (1 with status 1) and 2 extra
        // scans make size 6 and target 4. With matchedCount at 3 the dialog shows; its button
        // restarts scanning instead of submitting.
        if (matchedCount < packageList.size() - extraCount) {
            new CustomAlertDialog(this).builder()
                    .setTitle("还有未扫描到的包裹，请继续扫描")
                    .setMsg("若该包裹条形码残缺，可双击将其勾选")
                    .setCancelable(false)
                    .setPositiveButton("我知道了", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            beginNextScan();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    }).show();
        } else {
            doSubmit();
        }
    }

    /**
     * 描述: 提交移库核对
     */
    public void doSubmit() {
        // Collects the codes of every done entry as "code," pieces. Codes A and B give "A,B," with
        // a trailing comma, and an empty selection gives "".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < packageList.size(); i++) {
            if (packageList.get(i).isMatched() || packageList.get(i).getStatus() == 1 || packageList.get(i).isUnContacted()) {
                builder.append(packageList.get(i).getCode()).append(",");
            }
        }

        Map<String, String> maps = new ArrayMap<>();
        IBusinessShopService businessShopService = THServiceManager.get(IBusinessShopService.class);
        // Without the shop service, shopId is left out of the form and only packageCodes is sent.
        if (businessShopService != null) {
            maps.put("shopId", businessShopService.getShopId());
        }
        maps.put("packageCodes", builder.toString());

        String url = UrlConfig.getShopBaseUrl() + getResources().getString(R.string.API_SubmitMovingLibraryPackageCode);

        THHttpPlatFormRequest
                .builder(this, url)
                .loading(true)
                .dynamicParam(false)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, String errorMessage, String errorname) {
                        // Only a network error restarts scanning; other failures leave the scanner
                        // as it is and show nothing from this handler.
                        if ("error_net".equals(errorname)) {
                            beginNextScan();
                        }
                    }

                    @Override
                    public void success(String data) {
                        showScanCompleteDialog();
                    }
                })
                .build()
                .postFormBody(THHttpRequestParamsExpansionHelper.expandedVerificationParams(url, maps));

    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // The base class handles the decode first. The code below reads its scanResult, scanTime
        // and logContent fields rather than rawResult.
        super.handleDecode(rawResult, barcode, scaleFactor);
        String packageSerialCode;
        try {
            //扫码得到包裹条码后执行代码
            if (!TextUtils.isEmpty(scanResult)) {
                packageSerialCode = scanResult;
                logContent = "扫码匹配包裹号" + packageSerialCode + ", 扫描时间为" + scanTime + "ms";
                Logger2.i(logContent);
                // Only codes with the "ZP" prefix are matched; anything else gets a toast and the
                // failure sound and is not added to the list.
                if (packageSerialCode.startsWith("ZP")) {
                    matchScannedCode(packageSerialCode);
                } else {
                    showToast(packageSerialCode + "不是包裹号");
                    playFailSound();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        //扫码执行结束 执行下轮扫码
        beginNextScan();
    }

    /**
     * activity初始化方法，请涵盖了页面初始化内容。
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_transfer_scan_check);
        initTitleBar();
        //预览区重新布局后需要设置为75
        previewAreaTop = DensityUtils2.dip2px(75);
        soundPlayer = new SoundPlayer(getApplicationContext(), AudioManager.STREAM_MUSIC);
        // The cast assumes the extra was stored as an ArrayList of PackageCheck under
        // "packageCodes"; a missing extra or bundle would throw here.
        packageList = (ArrayList<PackageCheck>) getIntent().getExtras().get("packageCodes");
        matchedCount = 0;
        // Entries with status 1 start as counted. For example, 3 of 5 with status 1 give a
        // starting matchedCount of 3.
        for (int i = 0; i < packageList.size(); i++) {
            if (packageList.get(i).getStatus() == 1) {
                matchedCount++;
            }
        }
        if (matchedCount == packageList.size()) {
            allMatched = true;
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        packageAdapter = new PackageCheckAdapter(this, packageList);
        packageAdapter.setOnItemClickListener(new PackageCheckAdapter.PackageCheckItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Same guard as a scan match, so tapping an entry can count it once at most. Status 1
                // entries are already counted.
                if (!packageList.get(position).isMatched() && packageList.get(position).getStatus() != 1 && !packageList.get(position).isUnContacted()) {
                    matchedCount++;
                    packageList.get(position).setMatched(true);
                    packageAdapter.notifyDataSetChanged();

                }
            }
        });

        recyclerView.setAdapter(packageAdapter);
    }

    @Override
    protected void onDestroy() {
        // Frees the player before the base class tears down the activity.
        soundPlayer.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the page directly; the else-if chain then falls through to the super
            // call.
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_FOCUS) {
            // Returning true consumes camera and focus keys so their default handling does not
            // run.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume keys change the SoundPlayer volume and are consumed, so they do not also go
            // to the system handler.
            soundPlayer.volumnUp();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            soundPlayer.volumnDown();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

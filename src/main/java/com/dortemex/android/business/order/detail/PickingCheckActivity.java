/*
 * Checks the items of an order as they are picked, by matching scanned barcodes against an item
 * list loaded from the server. onCreate builds the views and calls queryProductBarCode, which
 * fills pickInfos. Each decoded scan goes to matchByBarCode, which marks the first unmatched item
 * holding that code, plays a sound and restarts scanning. On a miss, a dialog offers a retry or a
 * list of unmatched items; picking one goes to confirmSubstitute, which marks an item with that
 * PID and posts the substitution to the server. The matching flags on pickInfos, matchedCount and
 * emptyBarCodeCount are shared by all these paths and by the Done button.
 */
package com.dortemex.android.business.order.detail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.google.zxing.Result;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.adapter.TireOrderPickCheckAdapter;
import com.dortemex.android.business.order.detail.adapter.TireOrderPickUnMatchAdapter;
import com.dortemex.android.business.order.detail.model.TireOrderPickInfo;
import com.dortemex.android.business.order.dialog.PickCheckDialog;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.lib.util.SoundPlayer;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.CustomAlertDialog;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.scancode.barcode.THBarCodeCaptureActivity;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import event.OperationResult;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

/**
 * ARouter path for this screen; callers must supply an "OrderId" extra, which onCreate reads into
 * orderId.
 */
@Route(path = "/order/pickCheck")
public class PickingCheckActivity extends THBarCodeCaptureActivity {

    /**
     * Filled once by queryProductBarCode; each item's matching flag is the record of progress read
     * by every match path and by the Done check.
     */
    private List<TireOrderPickInfo> pickInfos;
    /**
     * Scratch list rebuilt on each showUnmatchedDialog call from items not yet matched, then
     * handed to the substitute dialog's adapter.
     */
    private List<TireOrderPickInfo> unmatchedInfos;

    String orderId;
    RecyclerView recyclerView;
    TireOrderPickCheckAdapter pickCheckAdapter;

    SoundPlayer soundPlayer;
    TitleBarViews titleBarViews;

    /**
     * Raised by each barcode, PID or substitute match and never lowered; matchByBarCode compares
     * it with pickInfos.size() to tell that everything is matched.
     */
    int matchedCount;
    /**
     * Number of loaded items whose barcode list was empty; subtracted from the Done target because
     * such items cannot be matched by scanning.
     */
    int emptyBarCodeCount = 0;
    /**
     * Set on a successful load, even an empty one; until then Done refuses to close.
     */
    boolean barCodeLoaded;
    boolean matchFound;
    PickCheckDialog unmatchedDialog;

    /**
     * Marks the first not-yet-matched item whose PID equals pid; an empty pid or no hit plays the
     * fail sound and opens the retry or substitute dialog. Unlike matchByBarCode it has no
     * all-matched check, and its retry button resumes the preview directly instead of calling
     * beginNextScan.
     */
    private void matchByPid(String pid) {
        matchFound = false;
        if (!TextUtils.isEmpty(pid)) {

            for (int i = 0; i < pickInfos.size(); i++) {
                // Skipping items already matched means two identical items need two scans, each
                // marking one item.
                if (!pickInfos.get(i).isMatching() && pickInfos.get(i).getPID().equals(pid)) {
                    matchFound = true;
                    ++matchedCount;
                    pickInfos.get(i).setMatching(true);
                    pickCheckAdapter.notifyDataSetChanged();
                    onMatchSuccess();
                    break;

                }
            }
        }
        if (!matchFound) {
            playMatchFailSound();
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(this).builder();
            customAlertDialog.setTitle("未匹配到相同条码的商品").setCancelable(false)
                    .setNegativeButton("实为同款商品", view -> showUnmatchedDialog())
                    .setPositiveButton("更换商品重新校验", view -> {
                        // Tells the inherited inactivity timer there was activity, then resumes
                        // the camera preview after 1000 ms.
                        inactivityTimer.onActivity();
                        restartPreviewAfterDelay(1000L);
                    }).show();
        }
    }

    private void initTitleBar() {
        View titleBar = findViewById(R.id.view_title_bar_ref);
        titleBarViews = new TitleBarViews(titleBar);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("拣货校验");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.tvText.setVisibility(View.VISIBLE);
        titleBarViews.tvText.setText("完成");
        // Back posts an OperationResult on the default EventBus for any subscriber and closes
        // without requiring the check to be complete.
        titleBarViews.backContainer.setOnClickListener(v -> {
            EventBus.getDefault().post(new OperationResult());
            finishWithAlphaTransparent();
        });

        titleBarViews.tvText.setOnClickListener(v -> {
            // Items whose barcode list was empty at load are left out of the target, so with 5
            // items of which 2 have no barcodes, the 3 barcoded items must be matched to finish.
            if (!barCodeLoaded || countMatchedWithBarCode() < pickInfos.size()-emptyBarCodeCount) {
                showToast("拣货还没完成");
            } else {
                finishWithAlphaTransparent();
            }
        });

        TitleBarHelper.setTitleBarColorForCaptureActivity(this, titleBarViews.statusBarView, R.color.th_color_white, true);

    }

    /**
     * Counts only matched items that have a non-empty barcode list, so items without barcodes
     * never count, just as they are left out of the Done target.
     */
    private int countMatchedWithBarCode() {
        int count = 0;
        for (TireOrderPickInfo info : pickInfos) {
            if (info.isMatching() && info.getBarCodeList() != null && !info.getBarCodeList().isEmpty()) {
                count++;
            }
        }
        return count;
    }

    private void matchByBarCode(String barCode) {
        matchFound = false;
        if (!TextUtils.isEmpty(barCode)) {
            // The label lets a hit in the inner barcode list end both loops, so one scan marks at
            // most one item.
            outerLoop:
            for (int i = 0; i < pickInfos.size(); i++) {
                if (!pickInfos.get(i).isMatching() && pickInfos.get(i).getBarCodeList() != null) {
                    for (int j = 0; j < pickInfos.get(i).getBarCodeList().size(); j++) {
                        if (barCode.equals(pickInfos.get(i).getBarCodeList().get(j))) {
                            matchFound = true;
                            ++matchedCount;
                            pickInfos.get(i).setMatching(true);
                            pickCheckAdapter.notifyDataSetChanged();
                            onMatchSuccess();
                            break outerLoop;
                        }
                    }
                }
            }
        }

        // When all items are matched, a scan that matched nothing restarts scanning with no
        // dialog; a matching scan was already restarted by onMatchSuccess. With an empty list, 0
        // equals 0, so every scan takes this branch.
        if (matchedCount == pickInfos.size()) {
            Logger2.i("全部自动匹配完成");
            if (!matchFound) {
                beginNextScan();
            }

        } else if (!matchFound) {
            playMatchFailSound();
            final CustomAlertDialog customAlertDialog = new CustomAlertDialog(this).builder();
            customAlertDialog.setTitle("未匹配到相同条码的商品").setCancelable(false)
                    .setNegativeButton("实为同款商品", view -> showUnmatchedDialog())
                    .setPositiveButton("更换商品重新校验", view -> beginNextScan()).show();
        }
    }

    /**
     * Runs when the user taps an item in the unmatched dialog. It closes the dialog, raises
     * matchedCount, marks the first unmatched item with the same PID, refreshes the list, plays
     * the success sound, restarts scanning, and finally sends the substitution to the server.
     */
    private void confirmSubstitute(TireOrderPickInfo item) {
        unmatchedDialog.dismiss();
        ++matchedCount;
        for (int i = 0; i < pickInfos.size(); i++) {
            if (!pickInfos.get(i).isMatching() && pickInfos.get(i).getPID() != null && pickInfos.get(i).getPID()
                    .equals(item.getPID())) {
                pickInfos.get(i).setMatching(true);
                break;
            }
        }

        pickCheckAdapter.notifyDataSetChanged();
        onMatchSuccess();
        doOrderPickingSubmit(item);

    }

    private void playMatchFailSound() {
        soundPlayer.playRawSound(R.raw.matching_fail);
    }

    /**
     * Every success path ends here: success sound first, then the scanner is readied for the next
     * code.
     */
    private void onMatchSuccess() {
        soundPlayer.playRawSound(R.raw.matching_success);
        beginNextScan();
    }

    /**
     * With unmatched items left, tapping one confirms it as a substitute and cancelling resumes
     * scanning; with none left, the preview simply resumes after one second.
     */
    private void showUnmatchedDialog() {
        unmatchedInfos.clear();
        for (int i = 0; i < pickInfos.size(); i++) {
            if (!pickInfos.get(i).isMatching()) {
                unmatchedInfos.add(pickInfos.get(i));
            }
        }
        if (unmatchedInfos.size() > 0) {
            TireOrderPickUnMatchAdapter pickUnMatchAdapter = new TireOrderPickUnMatchAdapter(unmatchedInfos);
            pickUnMatchAdapter.setItemClickListener(item -> PickingCheckActivity.this.confirmSubstitute(item));
            unmatchedDialog = new PickCheckDialog(this, pickUnMatchAdapter);
            unmatchedDialog.setOnCancelListener(dialog -> beginNextScan());
            unmatchedDialog.show();

        } else {
            inactivityTimer.onActivity();
            restartPreviewAfterDelay(1000L);
        }
    }

    /**
     * Full URL is the base URL followed by the API path held in a string resource.
     */
    private String getApi(String baseUrl, int apiResId) {
        return baseUrl + getResources().getString(apiResId);
    }

    /**
     * Sends a one-element JSON array: PID, OriginalBarCode (the item's first barcode, or "" when
     * the list is null or empty), ActualBarCode (the last decoded scanResult) and Type 1. Success
     * restarts scanning; failure shows the reason and also restarts.
     */
    public void doOrderPickingSubmit(TireOrderPickInfo item) {


        JSONArray mJSONArray = new JSONArray();
        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("PID", item.getPID());
            if (null == item.getBarCodeList() || item.getBarCodeList().size() == 0) {
                mJSONObject.put("OriginalBarCode", "");
            } else {
                mJSONObject.put("OriginalBarCode", item.getBarCodeList().get(0));
            }

            mJSONObject.put("ActualBarCode", scanResult);
            mJSONObject.put("Type", 1); //目前默认为1
            mJSONArray.put(mJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }

        // shopId is only sent when an IBusinessOrderService is registered with THServiceManager;
        // OrderId and jsonStr are always sent.
        Map<String, String> params = new ArrayMap<>();
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            params.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        params.put("OrderId", orderId);
        params.put("jsonStr", mJSONArray.toString());
        String api = getApi(UrlConfig.getShopBaseUrl(), R.string.Order_API_OrderPickingSubmit);
        THHttpPlatFormRequest
                .builder(this, api)
                .loading(true)
                .dynamicParam(false)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String result) {
                        beginNextScan();
                    }

                    @Override
                    public void failed(int status, String reason, String resultJsonElement) {
                        PickingCheckActivity.this.showToast(reason);
                        beginNextScan();
                    }
                })
                .build()
                .postFormBody(
                        THHttpRequestParamsExpansionHelper.expandedVerificationParams(api, params));
    }

    @Override
    public void handleDecode(Result result, Bitmap bm, float scaleFactor) {
        super.handleDecode(result, bm, scaleFactor);
        if (result.getText() != null) {
            logContent = "待安装订单验码" + scanResult + " ; 扫码时间 " + scanTime + "ms";
            Logger2.i(logContent);
            // matchByBarCode restarts scanning itself through onMatchSuccess, the retry
            // button or the substitute path; here it restarts only when there is no text.
            matchByBarCode(scanResult);
        } else {
            beginNextScan();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tire_order_picking_check);
        initTitleBar();
        previewAreaTop = DensityUtils2.dip2px(75.0F);
        soundPlayer = new SoundPlayer(getApplicationContext(), 3);
        orderId = getIntent().getStringExtra("OrderId");
        pickInfos = new ArrayList<>();
        unmatchedInfos = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        pickCheckAdapter = new TireOrderPickCheckAdapter();
        recyclerView.setAdapter(pickCheckAdapter);
        // Loading starts last, after the lists and adapter exist, because its success callback
        // writes into them.
        queryProductBarCode();

    }

    /**
     * The empty override replaces the base class behaviour, so no permission request is made from
     * here.
     */
    @Override
    protected void requestCameraPermission() {

    }

    @Override
    protected void onDestroy() {
        // The sound player is released before the base class tears down the activity.
        soundPlayer.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Camera and focus keys are consumed with no action.
        switch (keyCode) {
            case KeyEvent.KEYCODE_CAMERA: // 拍摄键
            case KeyEvent.KEYCODE_FOCUS: // 自动对焦
                return true;
            // Returning true consumes it, so only the sound player's volume changes.
            case KeyEvent.KEYCODE_VOLUME_DOWN: // volumn down
                soundPlayer.volumnDown();
                return true;
            // Uses break, not return, so after finishing with the transparent exit the key still
            // reaches super.onKeyDown; unlike the title back button, no OperationResult is posted.
            case KeyEvent.KEYCODE_BACK:
                finish();
                UiHelper.finishTransparent(this);
                break;
            // Handled the same way as volume down.
            case KeyEvent.KEYCODE_VOLUME_UP: // volumn up
                soundPlayer.volumnUp();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 查询销售单的相关信息；
     */
    public void queryProductBarCode() {
        Map<String, String> params = new ArrayMap<>();
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            params.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        params.put("OrderNo", orderId);

        String api = getApi(UrlConfig.getShopBaseUrl(), R.string.Order_API_QueryProductBarCodeV2);
        THHttpPlatFormRequest
                .builder(this, api)
                .loading(true)
                .dynamicParam(false)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String result) {
                        // Set before parsing, so a null or empty result still counts as loaded;
                        // the Done target is then 0 - 0 and Done closes at once.
                        barCodeLoaded = true;
                        List<TireOrderPickInfo> pickInfosOne = JSON.parseArray(result, TireOrderPickInfo.class);
                        if (pickInfosOne!=null && pickInfosOne.size()>0) {
                            for (int i=0;i<pickInfosOne.size();i++) {
                                // For example, 5 items of which 2 have empty lists give
                                // emptyBarCodeCount 2 and a Done target of 3.
                                if (pickInfosOne.get(i).getBarCodeList().size() == 0) {
                                    emptyBarCodeCount++;
                                }
                            }
                            pickInfos.addAll(pickInfosOne);
                            pickCheckAdapter.addData(pickInfos);
                            pickCheckAdapter.notifyDataSetChanged();
                            // scanTime is reset to the moment the list finished loading, only when
                            // the list has items.
                            scanTime = System.currentTimeMillis();
                        }
                    }

                    @Override
                    public void failed(int status, String reason, String resultJsonElement) {
                        // On failure pickInfos stays empty and barCodeLoaded stays false, so Done
                        // keeps showing the not-finished toast.
                        Logger2.i(reason);
                        PickingCheckActivity.this.showToast(reason);
                    }
                })
                .build()
                .postFormBody(
                        THHttpRequestParamsExpansionHelper.expandedVerificationParams(api, params));
    }
}

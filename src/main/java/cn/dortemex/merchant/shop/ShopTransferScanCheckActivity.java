/*
 * Receives a list of package entries from the launching intent and lets the user mark each one as
 * matched, either by scanning its barcode or by tapping its row. matchedCount counts satisfied
 * entries and starts from those already at status 1. Scanned codes that are not in the list are
 * appended and counted in extraCount. The "完成" title action compares matchedCount with the list
 * size minus extraCount: if it falls short, a reminder is shown and scanning resumes. Otherwise
 * the codes are posted as one comma-joined string, and a closing dialog is shown on success.
 */
package cn.dortemex.merchant.shop;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.PackageCheck;
import cn.dortemex.merchant.shop.adapter.PackageCheckAdapter;

import com.google.zxing.Result;
import com.lidroid.xutils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.SoundPlayer;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.businsee.LogSaver;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.ExpandedParamsHelper;
import com.dortemex.android.midlib.lanhu.scan.barcode.THBarCodeCaptureActivity;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.dialog.CommonAlertDialog;

import java.util.ArrayList;
import java.util.Map;

/**
 * 门店 - 移库扫描核对界面
 */
public class ShopTransferScanCheckActivity extends THBarCodeCaptureActivity {

    /*
     * 标题栏
     */
    MessageInboxViewHolder titleBarViewController;

    /**
     * Shared by the adapter, the tap handler, the scan matcher and doSubmit. Every change to it is
     * followed by notifyDataSetChanged so the list redraws.
     */
    ArrayList<PackageCheck> packageChecks;

    PackageCheckAdapter packageAdapter;

    RecyclerView packageRecyclerView;

    /**
     * Written and read only inside matchScannedCode; it records whether the current scan found a
     * list entry.
     */
    boolean scanMatched;
    //匹配次数
    int matchedCount;
    //扫描到的不在列表中的包裹数量
    int extraCount;

    /**
     * Uses the music stream. Volume keys are routed to it in onKeyDown, and it is released in
     * onDestroy.
     */
    SoundPlayer soundPlayer;

    //所有包裹都已匹配
    private boolean allScanned;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_transfer_scan_check);
        ViewUtils.inject(this);
        initTitleBar();

        // scanTopMargin is an inherited field, set here in pixels converted from 75 dp.
        scanTopMargin = DensityUtils2.dip2px(75f);
        soundPlayer = new SoundPlayer(getApplicationContext(), AudioManager.STREAM_MUSIC);
        // Unchecked cast. The extras must be present and hold an ArrayList under "packageCodes",
        // which ShopTransferScanSearchActivity puts there. A missing list fails at size() below.
        packageChecks = (ArrayList<PackageCheck>) getIntent().getExtras().get("packageCodes");
        //计算已匹配包裹数量
        matchedCount = 0;
        // Entries with status 1 count as matched from the start and are skipped by both scan and
        // tap matching. For example, 5 entries with two at status 1 give matchedCount 2.
        for (int i = 0; i < packageChecks.size(); i++) {
            if (packageChecks.get(i).getStatus() == 1) {
                matchedCount++;
            }
        }
        //所有包装被扫描或者自动匹配
        if (matchedCount == packageChecks.size()) {
            allScanned = true;
        }

        // The RecyclerView id comes from the library's R class, so the layout must contain a view
        // with that id.
        packageRecyclerView = (RecyclerView) findViewById(com.dortemex.android.midlib.lanhu.R.id.recyclerView);
        packageRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        packageAdapter = new PackageCheckAdapter(this, packageChecks);
        packageAdapter.setOnItemClickListener(new PackageCheckAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // A tap counts only for an entry that is neither matched, status 1 nor uncontacted,
                // so tapping the same row twice adds to matchedCount once.
                if (!packageChecks.get(position).isMatched() && packageChecks.get(position).getStatus() != 1 && !packageChecks.get(position).isUnContacted()) {
                    matchedCount++;
                    packageChecks.get(position).setMatched(true);
                    packageAdapter.notifyDataSetChanged();
                }
            }
        });
        packageRecyclerView.setAdapter(packageAdapter);

    }

    /**
     * title bar
     */
    private void initTitleBar() {
        View rootView = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        titleBarViewController = new MessageInboxViewHolder(rootView);
        titleBarViewController.titleView.setVisibility(View.VISIBLE);
        titleBarViewController.titleView.setText("移库扫描核对");
        titleBarViewController.backView.setVisibility(View.VISIBLE);
        titleBarViewController.rightTextView.setVisibility(View.VISIBLE);
        titleBarViewController.rightTextView.setText("完成");

        // Back closes the screen without submitting anything.
        titleBarViewController.backView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finishWithAlphaTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The right-hand "完成" text is the only path to confirmFinish and therefore to doSubmit.
        titleBarViewController.rightTextView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                confirmFinish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TitleBarHelper.setTitleBarColorForCaptureActivity(this, titleBarViewController.titleBarLayout, R.color.th_color_white, true);
    }

    /**
     * 提交已匹配的包裹号
     */
    public void doSubmit() {
        // Collects entries that are matched, at status 1 or isUnContacted, each followed by a
        // comma. Codes ZP1 and ZP2 give "ZP1,ZP2," with a trailing comma.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < packageChecks.size(); i++) {
            if (packageChecks.get(i).isMatched() || packageChecks.get(i).getStatus() == 1 || packageChecks.get(i).isUnContacted()) {
                s.append(packageChecks.get(i).getCode());
                s.append(",");
            }
        }
        Map<String, String> params = new ArrayMap<>();
        // The shop id comes from the current login session.
        params.put("shopId", LoginManager.getInstance().getShopId());
        params.put("packageCodes", s.toString());
        String url = ApiUrlProvider.getShopBaseUrl() + getResources().getString(R.string.API_SubmitMovingLibraryPackageCode);
        ApiRequestBuilder.builder(this, url)
                .loading(true)
                .dynamicParam(false)
                .response(new ResponseCallback<String>() {
                    @Override
                    public void success(String obj) {
                        showFinishDialog();
                    }

                    @Override
                    public void failed(int code, String msg, String errorCode) {
                        // Only network errors restart scanning. Other failures take no action
                        // here, and the screen stays open.
                        if ("error_net".equals(errorCode)) {
                            beginNextScan();
                        }
                    }
                }).build()
                .postFormBody(ExpandedParamsHelper.expandedVerificationParams(url, params));
    }

    /**
     * The dialog cannot be cancelled, so its single button is the only way to close the screen
     * after a successful submit.
     */
    private void showFinishDialog() {
        CommonAlertDialog dialog = new CommonAlertDialog(this).builder().setTitle(
                "扫描核对完成").setMsg(
                "请在该移库单上签字或打钩，以便告知所有人").setCancelable(false)
                .setPositiveButton("我知道了", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finishWithAlphaTransparent();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    }
                });
        dialog.show();
    }

    /**
     * 提示用户扫描没有完成，如果有少扫
     */
    private void confirmFinish() {
        // Appended extra entries never add to matchedCount, so the list size minus extraCount is
        // the number of original entries. With 6 entries, 2 of them extra, the target is 4; a
        // matchedCount of 3 shows the reminder.
        if (matchedCount < (packageChecks.size() - extraCount)) {
            CommonAlertDialog dialog = new CommonAlertDialog(this).builder().setTitle(
                    "还有未扫描到的包裹，请继续扫描").setMsg(
                    "若该包裹条形码残缺，可双击将其勾选").setCancelable(false)
                    .setPositiveButton("我知道了", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Dismissing the reminder resumes the camera scan.
                            beginNextScan();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
            dialog.show();
        } else {
            doSubmit();
        }
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode,
                             float scaleFactor) {
        // The super call runs first. The inherited scanResult and scanTime fields are read only
        // after it.
        super.handleDecode(rawResult, barcode, scaleFactor);
        try {
            if (!TextUtils.isEmpty(scanResult)) {
                logContent = "扫码匹配包裹号" + scanResult + ", 扫描时间为" + scanTime + "ms";
                AppLog.i(logContent);
                //扫码超过8秒时保存日志
                if (scanTime > 8000) {
                    LogSaver.saveLog("ScanOrderTime_" + LoginManager.getInstance().getShopId(), logContent, getClass().getSimpleName());
                }
                //包裹号以ZP开头时进行匹配
                if (scanResult.startsWith("ZP")) {
                    matchScannedCode(scanResult);
                } else {
                    // Codes without the ZP prefix are rejected with a toast and the fail sound,
                    // and the list is left unchanged.
                    showToast(scanResult + "不是包裹号");
                    playMatchFailSound();
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed, so the scan restart below still runs.
            e.printStackTrace();
        }

        // Runs after every decode, whether it matched, was rejected or was empty.
        beginNextScan();
    }

    private void matchScannedCode(String scannedCode) {
        // Only a match plays a sound; a code that is not found and gets appended plays none.
        AppLog.i("showMatchResult  " + scannedCode);
        scanMatched = false;
        // Only the first unmatched, non-status-1, contacted entry with an equal code is taken, and
        // the loop breaks. A code that appears twice in the list needs two scans.
        for (int i = 0; i < packageChecks.size(); i++) {
            if (!packageChecks.get(i).isMatched() && packageChecks.get(i).getStatus() != 1 && !packageChecks.get(i).isUnContacted() && scannedCode.equals(packageChecks.get(i).getCode())) {
                AppLog.i("匹配成功");
                scanMatched = true;
                //扫过的就自动选择
                matchedCount++;
                packageChecks.get(i).setMatched(true);
                packageAdapter.notifyDataSetChanged();
                break;
            }
        }
        if (scanMatched) {
            //匹配成功声音提示
            playMatchSuccessSound();

            // Reaching the target only logs here. Submitting still needs the "完成" action.
            if (matchedCount == packageChecks.size() - extraCount) {
                AppLog.i("全部自动匹配完成");
            }
        } else {
            // contains relies on PackageCheck's equals, so whether a repeated unknown code is
            // detected depends on that method.
            PackageCheck p = new PackageCheck(scannedCode, true);
            if (!packageChecks.contains(p)) {
                // 不在列表中的包裹，补充到列表
                packageChecks.add(p);
                packageAdapter.notifyDataSetChanged();
                // Raising extraCount together with the list size keeps the confirmFinish target
                // unchanged. After scanning an unknown ZP9, the list grows by 1 and extraCount
                // becomes 1.
                extraCount++;
            } else {
                AppLog.i("扫重复包裹了");
            }
        }
    }

    private void playMatchFailSound() {
        soundPlayer.playRawSound(R.raw.matching_fail);
    }

    private void playMatchSuccessSound() {
        soundPlayer.playRawSound(R.raw.matching_success);
    }

    @Override
    protected void onDestroy() {
        // The sound player is released before the base class tears down.
        soundPlayer.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // After finishing, the back key still breaks out to the super call.
            case KeyEvent.KEYCODE_BACK:
                finish();
                UiHelper.finishTransparent(this);
                break;
            case KeyEvent.KEYCODE_FOCUS:
            // Focus and camera keys are consumed so they do nothing on this screen.
            case KeyEvent.KEYCODE_CAMERA:
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume keys change the sound player's volume, and returning true stops the
                // default handling.
                soundPlayer.volumnUp();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                soundPlayer.volumnDown();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}

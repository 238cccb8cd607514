/*
 * Shows a battery photo loaded from a URL and lets the user start a new battery scan, then returns
 * what that scan produced. The scan button runs a pre-update check through OnlineCheckHelper, and
 * on confirmation opens the battery scan screen for a result. A matching OK result updates the
 * held fields and the photo, then closes this screen at once with the new data. The back button or
 * back key closes it with dataChanged false and whatever fields are currently held.
 */
package com.dortemex.android.business.checkcar.online2.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.helper.OnlineCheckHelper;
import com.dortemex.android.business.checkcar.online2.model.battery.scanresult.SmartDeviceCheckResult;
import com.dortemex.android.business.checkcar.online2.takephoto.model.OnlineTakePhotoModel;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.lib.util.NavigationBarUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;

public class OnlineCheckScanStorageViewActivity extends FragmentActivity {

    /**
     * Request code for the battery scan screen; onActivityResult ignores results that carry any
     * other code.
     */
    private final int requestCode = 12000;
    private PhotoView photoView;
    private String imgUrl;
    private String checkId;
    private String recId;
    private String itemSv;
    private String serialNumber;
    private boolean overSellCheck;
    /**
     * Stays true only when the intent has no extras; with extras but no scanEnableFlag, getBoolean
     * returns false and the scan button is hidden.
     */
    private boolean scanEnabled = true;
    private SmartDeviceCheckResult checkResult;
    private boolean manualInputConfig;
    private boolean applyManual;
    private OnlineTakePhotoModel takePhotoModel;
    private boolean batteryNoPower;

    /**
     * Always finishes with RESULT_OK; the scan result and photo model are added only when set, so
     * the receiver has to allow for them being absent.
     */
    private void finishWithResult(boolean isDataChanged) {
        Intent intent = new Intent();
        intent.putExtra("changeStorageBatteryData", isDataChanged);
        if (checkResult != null) {
            intent.putExtra("qrCodeResult", checkResult);
        }
        intent.putExtra("manualInputConfig", manualInputConfig);
        intent.putExtra("applyManual", applyManual);
        intent.putExtra("batteryNoPower", batteryNoPower);
        intent.putExtra("itemSv", itemSv);
        if (takePhotoModel != null) {
            intent.putExtra("takePhotoModel", takePhotoModel);
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Clears the helper's dialog flag whatever the choice, and opens the battery scan only on a
     * true answer, passing along the ids this screen received.
     */
    private void onBatteryDialogConfirm(Boolean b) {
        OnlineCheckHelper.getInstance().setIsShowingDialog(false);
        if (b) {
            Intent intent = new Intent(OnlineCheckScanStorageViewActivity.this, OnlineCheckScanStorageBatteryActivity.class);
            intent.putExtra("checkId", checkId);
            intent.putExtra("recId", recId);
            intent.putExtra("itemSv", itemSv);
            startActivityForResult(intent, requestCode);
        }
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                imgUrl = bundle.getString("imgUrl");
                checkId = bundle.getString("checkId");
                recId = bundle.getString("recId");
                itemSv = bundle.getString("itemSv");
                serialNumber = bundle.getString("serialNumber");
                overSellCheck = bundle.getBoolean("overSellCheck");
                scanEnabled = bundle.getBoolean("scanEnableFlag");
            }
        }
    }

    private void initTitleBar() {
        findViewById(R.id.back).setOnClickListener(v -> {
            finishWithResult(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TextView scan = findViewById(R.id.tv_scan);
        scan.setVisibility(scanEnabled ? View.VISIBLE : View.GONE);
        scan.setOnClickListener(v -> {
            OnlineCheckHelper.getInstance().onlineCheckBeforeUpdate(OnlineCheckScanStorageViewActivity.this
                    , "batteryScan"
                    , "", itemSv, checkId, overSellCheck, null, b -> onBatteryDialogConfirm(b));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        View statusBar = findViewById(R.id.status_bar);
        TitleBarHelper.setTitleBarColor(this, statusBar, R.color.th_color_transparent, false);
    }

    private void initView() {
        photoView = findViewById(R.id.iv_ico);
        ImageLoader.getInstance(this).url(imgUrl).into(photoView);
    }

    public boolean isInvalidContext() {
        return isDestroyed() || isFinishing();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are taken only when they are OK, for this screen's own request, carry data, and
        // arrive while the activity is neither finishing nor destroyed.
        if (resultCode == RESULT_OK && requestCode == this.requestCode && !isInvalidContext() && data != null) {
            String itemSv = data.getStringExtra("itemSv");
            manualInputConfig = data.getBooleanExtra("manualInputConfig", false);
            applyManual = data.getBooleanExtra("applyManual", false);
            batteryNoPower = data.getBooleanExtra("batteryNoPower", false);
            takePhotoModel = (OnlineTakePhotoModel) data.getSerializableExtra("takePhotoModel");
            boolean dataChanged = false;
            SmartDeviceCheckResult result = (SmartDeviceCheckResult) data.getSerializableExtra("qrCodeResult");
            // Only a returned scan result marks the data as changed and swaps the displayed photo;
            // the other flags are copied even without it.
            if (result != null) {
                imgUrl = result.getImageUrl();
                ImageLoader.getInstance(this).url(imgUrl).into(photoView);
                dataChanged = true;
                checkResult = result;
            }

            // A missing itemSv in the reply keeps the value this screen was opened with.
            if (ObjectUtil.checkNotNull(itemSv)) {
                this.itemSv = itemSv;
            }
            finishWithResult(dataChanged);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHookUtil.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_check_car_online_battery_view_photo_activity);
        initIntentData();
        initTitleBar();
        initView();
        NavigationBarUtils.fitNavigationBarColor(this, R.color.th_color_white);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of the back key is handled here; it returns unchanged data before the
        // default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishWithResult(false);
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Shows the car sticker photo whose image address and plate number come from the launching intent,
 * falling back to a default drawable when no image address is given. The screen closes in one of
 * three ways. The back button sets no result code. The retake button sets CODE_RE_TAKE_PHOTO, but
 * only after camera and storage permission is granted. The delete button sets CODE_DELETE_PHOTO,
 * but only after the user confirms in a dialog that names the plate.
 */
package com.dortemex.android.business.welcome.welcoming;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.dialog.THDialogHelper;
import permission.PermissionRequester;
import app.permission2.PermissionResultListener;

public class CarPasteInfoActivity extends TuhuShopBaseActivity {
    /**
     * 重新拍照
     */
    public static final int CODE_RE_TAKE_PHOTO = 3000;
    /**
     * 删除照片
     */
    public static final int CODE_DELETE_PHOTO = 3001;
    /**
     * 打开车贴
     */
    public static final int CODE_OPEN_CAR_PASTE = 3002;
    /**
     * Read from the "carPasteImg" extra; a null or empty value makes initView show the default
     * drawable instead of loading an image.
     */
    private String imagePath;
    /**
     * Read from the "carPlate" extra and used only inside the delete confirmation text.
     */
    private String carPlate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_paste_info);
        initIntentData();
        initTitleBar();
        initView();
    }

    // --------------------------------------------------- 内部方法 ---------------------------------------------------
    private void initIntentData() {
        // Without extras both fields stay null; TextUtils.isEmpty treats null like an empty
        // string, so the default image is still chosen.
        if (getIntent().getExtras() != null) {
            imagePath = getIntent().getExtras().getString("carPasteImg", "");
            carPlate = getIntent().getExtras().getString("carPlate", "");
        }
    }

    private void initTitleBar() {
        View titleBarRootView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleBarRootView);
        titleBarViews.titleView.setText("车贴照片");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        // Going back sets no result code, unlike the retake and delete paths, so the caller can
        // tell a plain exit apart from those two actions.
        titleBarViews.backContainer.setOnClickListener(view -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        PhotoView ivCar = findViewById(R.id.iv_ico);
        ButtonBgUi btCancel = findViewById(R.id.bt_cancel);
        ButtonBgUi btDelete = findViewById(R.id.bt_delete);
        if (TextUtils.isEmpty(imagePath)) {
            ivCar.setImageResource(R.drawable.business_base_icon_default);
        } else {
            ImageLoaderUtils.INSTANCE.displayBigBanner(ivCar, imagePath);
        }
        btCancel.setOnClickListener(v -> {
            // The retake result is set only in onHasPermission; if the user refuses, the empty
            // cancel handler leaves the page open and sets nothing.
            PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
                @Override
                public void onHasPermission() {
                    setResult(CODE_RE_TAKE_PHOTO);
                    finishTransparent();
                }

                @Override
                public void onUserCancelPermission(String... permission) {
                }
            });
           SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Delete does not finish at once; it first opens a confirmation, so a mistaken tap changes
        // nothing.
        btDelete.setOnClickListener(this::showDeleteConfirm);
    }

    @SensorsDataInstrumented
    private void showDeleteConfirm(View view) {
        // The confirm button leads to onConfirmDelete, which sets the result and closes the page;
        // the cancel button leads to dismissDialog, which only closes the dialog and keeps the
        // page open.
        THDialogHelper.showDialog(this, "提示",
                "是否删除【" + carPlate + "】的车贴照片？删除后该车辆不再享受车贴用户权益",
                "确认删除", this::onConfirmDelete,
                "取消", CarPasteInfoActivity::dismissDialog);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onConfirmDelete(BaseDialog baseDialog) {
        // The dialog is dismissed before the activity finishes so it is not left attached to a
        // closing window.
        baseDialog.dismiss();
        setResult(CODE_DELETE_PHOTO);
        finishTransparent();
    }

    /**
     * Static because it touches no activity state; it only closes the dialog it receives.
     */
    private static void dismissDialog(BaseDialog baseDialog) {
        baseDialog.dismiss();
    }
}

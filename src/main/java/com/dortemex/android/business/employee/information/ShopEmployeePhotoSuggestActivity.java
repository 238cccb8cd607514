/*
 * Shows the photo guidance screen before an employee photo is taken, for either a standard
 * portrait or an identity check, depending on the dispatchType extra. On start it reads its intent
 * extras, builds the title bar and button, then posts a config request whose reply fills in the
 * sample image and tips text. Pressing the button may first show a verification reminder dialog.
 * It then asks for location permission. Once permission is held, it forwards the same extras to
 * the take-photo screen and finishes itself.
 */
package com.dortemex.android.business.employee.information;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.model.ShopEmployeeFaceConfigModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import app.permission2.PermissionResultListener;
import permission.PermissionRequester;
import logging.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * 拍照建议
 */
@Route(path = "/employee/headerSetting")
public class ShopEmployeePhotoSuggestActivity extends TuhuShopBaseActivity {

    private ImageView previewImageView;
    private TextView tipsView;
    private Button takePhotoButton;
    /**
     * Intent extras forwarded unchanged to the take-photo screen in goToTakePhoto.
     */
    private boolean isNewEmployee;
    private String techId;
    /**
     * When true, the take-photo area is hidden, leaving the screen as guidance only.
     */
    private boolean isTakePhotoStandard;
    private LinearLayout takePhotoLayout;
    /**
     * These three values of dispatchType select the flow here and on the preview screen: standard
     * portrait, the turnover check, and the punch-card check.
     */
    public static final int STANDARD_AVATAR = 0;
    public static final int EMPLOYEE_TURNOVER = 1;
    public static final int EMPLOYEE_PUNCH_CARD = 2;
    private String idCardImagePath = "";
    /**
     * Defaults to STANDARD_AVATAR when the extra is missing.
     */
    private int dispatchType = 0;
    /**
     * False means the employee has no verified portrait yet; in the non-standard flows this
     * triggers a reminder dialog before continuing.
     */
    private boolean avatarVerifyStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_employee_photo_suggest);
        // The extras are read before initView and initData because both branch on dispatchType and
        // isTakePhotoStandard.
        if (getIntent() != null) {
            techId = getIntent().getStringExtra("techId");
            isNewEmployee = getIntent().getBooleanExtra("isNewEmployee", false);
            idCardImagePath = getIntent().getStringExtra("idCardImagePath");
            isTakePhotoStandard = getIntent().getBooleanExtra("isTakePhotoStandard", false);
            dispatchType = getIntent().getIntExtra("dispatchType", 0);
            avatarVerifyStatus = getIntent().getBooleanExtra("avatarVerifyStatus", false);
        }
        initView();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Callback for permission requests routed through the base activity; request code 6 marks the
     * location request and leads straight on to taking the photo.
     */
    @Override
    protected void permissionAllowed(int requestCode, String[] perm) {
        // 6: 定位权限请求
        if(requestCode == 6){
            Logger2.e("网络定位权限已经打开");
            goToTakePhoto();
        }
    }

    @Override
    protected void permissionDenied(int requestCode, String[] perm) {
        super.permissionDenied(requestCode, perm);
    }

    /**
     * Opens the take-photo screen at once if location is already granted. If the user cancels,
     * only a failure toast is shown and the user stays on this page.
     */
    private void requestLocationPermission() {
        PermissionRequester.requestLocation(this, new PermissionResultListener() {

            @Override
            public void onHasPermission() {
                goToTakePhoto();
            }

            @Override
            public void onUserCancelPermission(String... permission) {
                THToast.getInstance().showFailIconTHToast(ShopEmployeePhotoSuggestActivity.this, "请开启定位权限");
            }
        });
    }

    /**
     * 去拍照
     */
    private void goToTakePhoto() {
        Intent intent = new Intent(this, ShopEmployeeTakePhotoActivity.class);
        if (!TextUtils.isEmpty(techId)) {
            intent.putExtra("techId", techId);
        }
        if (!TextUtils.isEmpty(idCardImagePath)) {
            intent.putExtra("idCardImagePath", idCardImagePath);
        }

        intent.putExtra("avatarVerifyStatus", avatarVerifyStatus);
        intent.putExtra("dispatchType", dispatchType);
        intent.putExtra("isNewEmployee", isNewEmployee);
        startActivity(intent);
        finish();
    }

    @Override
    public void setTitleBarColor(View statusBarView, int color) {
        // The last argument is true only when the requested color is the white color resource.
        TitleBarHelper.setTitleBarColor(this, statusBarView, color, color == R.color.th_color_white);
    }

    /**
     * Posts the face-config request with a loading indicator. On success it shows the returned
     * sample image and tips only when each is non-empty, keeping the layout defaults otherwise. On
     * failure it shows the server message as a toast.
     */
    private void initData() {
        Map<String, Object> requestMap = new HashMap<>();
        // The standard portrait asks for config type 0, and both other flows share type 1. For
        // example, dispatchType 2 (punch card) sends configType 1.
        if (dispatchType == STANDARD_AVATAR) {
            requestMap.put("configType", STANDARD_AVATAR);
        } else {
            requestMap.put("configType", 1);
        }

        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_detectFaceConfig))
                .loading(true)
                .response(new THHttpPlatFormResponse<ShopEmployeeFaceConfigModel>() {

                    @Override
                    public void failed(int code, String msg, String source) {
                        showToast(msg);
                    }

                    @Override
                    public void success(ShopEmployeeFaceConfigModel response) {
                        if (response != null) {
                            if (!TextUtils.isEmpty(response.getPreviewAvatar())) {
                                ImageLoaderUtils.INSTANCE.displayBanner(previewImageView, response.getPreviewAvatar());
                            }
                            if (!TextUtils.isEmpty(response.getTips())) {
                                tipsView.setText(response.getTips());
                            }
                        }
                    }
                })
                .build().postBody(requestMap);
    }

    private void initView() {
        View viewTitleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(viewTitleBar);
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(view -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
        previewImageView = findViewById(R.id.iv_suggestPhoto);
        tipsView = findViewById(R.id.tv_tips);
        takePhotoLayout = findViewById(R.id.ll_go_take_photo);
        // A guidance-only visit hides the take-photo area; the button below is still wired up.
        if (isTakePhotoStandard) {
            takePhotoLayout.setVisibility(View.GONE);
        }
        takePhotoButton = findViewById(R.id.btn_go_take_photo);
        takePhotoButton.setOnClickListener(view -> {
            // The standard portrait goes straight to the permission request. The other flows first
            // check avatarVerifyStatus.
            if (dispatchType == STANDARD_AVATAR) {
                requestLocationPermission();
            } else {
                if (!avatarVerifyStatus) {
                    // Unverified employees see a two-button reminder. "前往验证" closes it and
                    // continues to the permission request, while "关闭" only closes it.
                    THDialogHelper.showDialog(ShopEmployeePhotoSuggestActivity.this, "提醒", "您还未采集头像信息，请先完成头像信息认证", false, "前往验证",
                            baseDialog -> {
                                baseDialog.dismiss();
                                requestLocationPermission();
                            }, "关闭", BaseDialog::dismiss);
                } else {
                    requestLocationPermission();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Title and button text follow the flow: standard portrait versus identity check.
        if (dispatchType == STANDARD_AVATAR) {
            titleBarViews.titleView.setText("形象照");
            takePhotoButton.setText("去拍照");
        } else {
            titleBarViews.titleView.setText("身份认证");
            takePhotoButton.setText("拍照认证");
        }
    }


}

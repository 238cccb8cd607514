/*
 * Previews a composed employee photo, a background image with the captured result image in one
 * frame layout, and lets the user retake it or confirm it. Confirming snapshots the frame layout
 * into a bitmap, writes it as a JPEG on a worker thread, then uploads it from the UI thread. What
 * follows the upload depends on dispatchType. A standard portrait notifies a Flutter page and
 * EventBus and closes. The turnover check saves the avatar on the server and closes. The
 * punch-card check saves the avatar, then records a punch with the device's last network location.
 * avatarImagePath is the shared state linking these steps: it is set by the upload and read by the
 * later requests.
 */
package com.dortemex.android.business.employee.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.idlefish.flutterboost.FlutterBoost;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import app.permission2.PermissionResultListener;
import permission.PermissionRequester;
import event.TechnicianProfile;
import logging.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ShopEmployeePreViewActivity extends TuhuShopBaseActivity {

    private Button reTakeButton;
    private Button ensureButton;
    private ImageView backgroundImageView;
    private ImageView resultImageView;
    private String localImagePath;
    /**
     * Pending save job, kept so onDestroy can remove it from the thread pool if it has not
     * started.
     */
    private Runnable saveBitmapTask;
    private String backgroundImageUrl;
    private String resultImageUrl;
    /**
     * Full uploaded image URL, built as upload host plus path; it is null until an upload
     * succeeds.
     */
    private String avatarImagePath;
    private FrameLayout compoundLayout;
    /**
     * Drawing cache of compoundLayout from the last confirm tap; it is recycled in onDestroy.
     */
    private Bitmap drawingBitmap;
    private String techId;
    private boolean isNewEmployee;
    private String idCardImagePath;
    private int dispatchType;
    /**
     * Host returned by the upload; it becomes the prefix of avatarImagePath.
     */
    private String uploadHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_employee_pre_view);

        Intent intent = getIntent();
        if (intent != null) {
            techId = getIntent().getStringExtra("techId");
            isNewEmployee = getIntent().getBooleanExtra("isNewEmployee", false);
            idCardImagePath = getIntent().getStringExtra("idCardImagePath");
            backgroundImageUrl = intent.getStringExtra("backGroundImage");
            resultImageUrl = intent.getStringExtra("resultImage");
            dispatchType = intent.getIntExtra("dispatchType", 0);
        }
        initView();
        initTitleBar();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the drawing cache is recycled here; the save job works on its own copy made in
        // onEnsureClick.
        if (drawingBitmap != null && !drawingBitmap.isRecycled()) {
            drawingBitmap.recycle();
        }
        if (compoundLayout.getVisibility() == View.VISIBLE) {
            compoundLayout.setVisibility(View.GONE);
        }
        ThreadPoolManager.getInstance().remove(saveBitmapTask);
        saveBitmapTask = null;
    }

    /**
     * Request code 6 is the location request. It punches with the current avatarImagePath, so it
     * is only meaningful after an upload has set that value.
     */
    @Override
    protected void permissionAllowed(int requestCode, String[] perm) {
        // 6: 定位权限请求
        if(requestCode == 6){
            Logger2.e("网络定位权限已经打开");
            punchWithLocation(avatarImagePath);
        }
    }

    @Override
    protected void permissionDenied(int requestCode, String[] perm) {
        super.permissionDenied(requestCode, perm);
    }

    /**
     * 带参数打卡
     */
    @SuppressLint("MissingPermission")
    private void punchWithLocation(String url) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        double latitude = 0.0;
        double longitude = 0.0;
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        map.put("punchImagePath", url);
        map.put("punchStatus", true);
        THHttpPlatFormRequest.builder(
                this,
                AppConfig.getShopGateWayHost() + this.getString(R.string.API_addTechPunchRecord))
                .loading(true)
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int statusCode, String resultMsg, String exceptionMsg) {
                        showToast(resultMsg);
                        finishTransparent();
                    }

                    @Override
                    public void success(Boolean response) {
                        if (response) {
                            Logger2.d("打卡成功");
                            finishTransparent();
                        }
                    }
                }).build().postBody(map);
    }

    /**
     * Punches with the given URL once location permission is held. If the user cancels, nothing
     * happens and the page stays open.
     */
    private void checkLocationPermission(String url) {

        PermissionRequester.requestLocation(this, new PermissionResultListener() {

            @Override
            public void onHasPermission() {
                punchWithLocation(url);
            }

            @Override
            public void onUserCancelPermission(String... permission) {

            }
        });
    }

    /**
     * Runs on the thread pool. The file is written first, and the upload is then started on the UI
     * thread, so it always reads a complete file.
     */
    private void saveBitmapToFile(Bitmap bitmap, String path) {
        ImageUtils.saveBitmapToJpeg(bitmap, path);
        runOnUiThread(() -> uploadImage(path));
    }

    /**
     * Confirm tap: captures what compoundLayout currently shows and starts the save-then-upload
     * chain.
     */
    @SensorsDataInstrumented
    private void onEnsureClick(View view) {
        compoundLayout.buildDrawingCache();
        drawingBitmap = compoundLayout.getDrawingCache();
        // The file name is the current time in milliseconds with a .jpg suffix, so each tap writes
        // a new file.
        localImagePath = FileUtils2.generatePath(this, "employee", System.currentTimeMillis() + "", ".jpg");
        // A separate ARGB_8888 copy is saved so the worker does not depend on the drawing cache.
        // If no cache was produced, nothing is saved or uploaded, but the click is still tracked.
        Bitmap bitmap = drawingBitmap != null ? drawingBitmap.copy(Bitmap.Config.ARGB_8888, false) : null;
        if (bitmap != null) {
            // The path is captured in a local so a later tap that changes localImagePath does not
            // redirect an earlier job.
            String path = localImagePath;
            saveBitmapTask = () -> saveBitmapToFile(bitmap, path);
            ThreadPoolManager.getInstance().execute(saveBitmapTask);
        }

        SensorBuryData.trackClickElement("enSure_click", "shopEmployee/previewPhoto", "头像标准化 - 确认", String.valueOf(dispatchType));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Saves the uploaded avatar and the result image on the server; techId is added only when
     * present. On success the turnover check posts its profile event and closes. Any other type,
     * in practice the punch-card check, goes on to the location permission and punch.
     */
    private void editAvatar() {
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("avatarImagePath", avatarImagePath);
        params.put("faceImagePath", resultImageUrl);
        if (techId != null) {
            params.put("techId", techId);
        }

        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_editAvatar))
                .loading(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int statusCode, String resultMsg, String exceptionMsg) {
                        showToast(resultMsg);
                    }

                    @Override
                    public void success(String response) {
                        showToast("头像保存成功");
                        if (dispatchType == ShopEmployeePhotoSuggestActivity.EMPLOYEE_TURNOVER) {
                            EventBus.getDefault().post(new TechnicianProfile(dispatchType, true));
                            finishTransparent();
                        } else {
                            checkLocationPermission(avatarImagePath);
                        }

                    }
                }).build().postBody(params);
    }

    private void uploadImage(String imagePath) {
        // A loading indicator is shown for the upload and dismissed on both success and failure.
        loading();
        TuHuUpload.startNotRefreshToken(imagePath, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long progress, long count) {

            }

            @Override
            public void success(UploadResultResponse data) {
                dismissLoading();

                uploadHost = data.getDefaultHost();
                avatarImagePath = uploadHost + data.getPath();

                // The standard portrait skips the server save: it hands both URLs to the Flutter
                // page and to EventBus listeners, then closes.
                if (dispatchType == ShopEmployeePhotoSuggestActivity.STANDARD_AVATAR) {
                    Map<Object, Object> paramsMap = new HashMap<>();
                    paramsMap.put("avatarImagePath", avatarImagePath);
                    paramsMap.put("faceImagePath", resultImageUrl);
                    FlutterBoost.instance().sendEventToFlutter("/tech/headImgEdit", paramsMap);
                    EventBus.getDefault().post(new TechnicianProfile(dispatchType, avatarImagePath, resultImageUrl));
                    finishTransparent();
                } else {
                    editAvatar();
                }
            }

            @Override
            public void failed(String errorMsg) {
                dismissLoading();
                showToast(errorMsg);
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shopimage);
    }

    private void initTitleBar() {
        View viewTitleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(viewTitleBar);

        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(view -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Loads both images into the compound layout, which is what gets snapshotted on confirm.
     * Retake reopens the take-photo screen with techId and idCardImagePath when non-empty, plus
     * the new-employee flag, and closes this preview.
     */
    private void initView() {
        ImageLoader.getInstance(context).url(backgroundImageUrl).into(findViewById(R.id.iv_background));
        ImageLoader.getInstance(context).url(resultImageUrl).into(findViewById(R.id.iv_result_pic));
        reTakeButton = findViewById(R.id.btn_rePhotograph);
        reTakeButton.setOnClickListener(view -> {
            SensorBuryData.trackClickElement("reTakePhoto_click", "shopEmployee/previewPhoto", "头像标准化 - 重拍", String.valueOf(dispatchType));
            Intent intent = new Intent(this, ShopEmployeeTakePhotoActivity.class);
            if (!TextUtils.isEmpty(techId)) {
                intent.putExtra("techId", techId);
            }
            if (!TextUtils.isEmpty(idCardImagePath)) {
                intent.putExtra("idCardImagePath", idCardImagePath);
            }
            intent.putExtra("isNewEmployee", isNewEmployee);
            startActivity(intent);
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        compoundLayout = findViewById(R.id.fl_compound);
        ensureButton = findViewById(R.id.btn_ensure);
        ensureButton.setOnClickListener(this::onEnsureClick);
    }
}

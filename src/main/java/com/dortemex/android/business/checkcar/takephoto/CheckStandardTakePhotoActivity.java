/*
 * Drives a guided photo checklist for a vehicle before work starts. It fetches an ordered list of
 * photo items from the server, selects the first one without a result, and shows the camera with
 * an overlay chosen by that item's name. A shutter tap takes a preview snapshot and writes the
 * JPEG on a pool thread. The file is then compressed in place and uploaded, and the returned URL
 * is posted to a save endpoint. On success the item's result is filled and the selection moves to
 * the next pending item; the screen finishes once no item is pending. itemResultList, currentPos,
 * resultShown and guidanceInfo are shared by the UI callbacks and the network callbacks. The
 * guidance request is only issued after the item list has loaded.
 */
package com.dortemex.android.business.checkcar.takephoto;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Preview;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.takephoto.adapter.StandardCheckTakePhotoAdapter;
import com.dortemex.android.business.checkcar.takephoto.model.CheckCarStandardWorkInfoModel;
import com.dortemex.android.business.checkcar.takephoto.model.ItemResultListModel;
import com.dortemex.android.business.checkcar.takephoto.model.PreWorkGuidanceInfoModel;
import com.dortemex.android.business.checkcar.takephoto.model.exampleImageInfoModel;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.uikit.upload.THUploadView;
import com.dortemex.android.lib.uikit.upload.enumtype.THUploadStatusType;
import com.dortemex.android.lib.uikit.upload.enumtype.THUploadType;
import com.dortemex.android.lib.toast.ToastHelper;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.NavigationBarUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THBaseLoadingDialog;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.Logger2;
import permission.PermissionRequester;
import app.permission2.PermissionResultListener;
import app.image.compress.ImageCompressor;

/**
 * 自定义Camera，拍摄照片
 */
@Route(path = "/checkCar/takePhotoBeforeConstruction")
public class CheckStandardTakePhotoActivity extends TuhuShopBaseActivity {

    /**
     * Created lazily by loading() and set back to null by dismissLoading(), so each show after a
     * dismiss builds a new dialog.
     */
    private THBaseLoadingDialog loadingDialog;

    private CameraView cameraView;
    private ImageView flashButton;
    private ImageView retakeButton;
    private THTextView retakeTextView;
    private ImageView takePhotoButton;
    private ImageView auxiliaryView;
    private ImageView previewImage;
    private ConstraintLayout tipLayout;
    private THUploadView exampleUploadView;

    private StandardCheckTakePhotoAdapter photoAdapter;
    /**
     * Items in server order; an item counts as pending while its result (the saved image URL) is
     * empty. Stays null until fetchCheckItems succeeds.
     */
    private List<ItemResultListModel> itemResultList;

    /**
     * Only a user preference: nothing is set on the camera when it toggles. onTakePhoto lights the
     * torch for a capture and onPictureTaken turns it off again.
     */
    private boolean flashOn = false;
    /**
     * True while the current item already has a result and the saved image is shown in place of
     * the camera; updateView hides the auxiliary overlay in that state.
     */
    private boolean resultShown;

    private FrameLayout landMaskLayout;
    private FrameLayout exampleLayout;
    private THTextView titleText;
    private THTextView hintText;
    private THUploadView verticalExampleUploadView;

    //屏幕宽度
    private double screenWidth;
    //预览窗口高度
    private double previewHeight;

    // 当前正在拍摄的位置
    private int currentPos;
    /**
     * Null until fetchPreWorkGuidance succeeds; openKnowledgeBase and loadExampleImages do nothing
     * while it is null.
     */
    private PreWorkGuidanceInfoModel guidanceInfo;
    private RecyclerView photoList;
    // 拍摄项数量
    private int itemCount;
    /**
     * Both ids default to -1 when the intent lacks them. The GET requests then omit them, but
     * saveItemResult still sends them as the string "-1".
     */
    private int recId;
    private int serviceId;
    /**
     * Chooses between the two string resources used for each endpoint path.
     */
    private boolean isEntrustService;
    /**
     * Holds only the most recent write task, so onDestroy can hand it to the pool's remove.
     */
    private Runnable saveTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView because initView sizes the landscape mask from
        // screenWidth and previewHeight. fetchCheckItems runs last because its callback uses the
        // photoAdapter that initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_checkcar_standard_take_photo_activity);
        initData();
        initTitleBar();
        initView();
        NavigationBarUtils.fitNavigationBarColor(this, R.color.dark_black);
        fetchCheckItems();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the last picture-write task to the pool's remove, then clears the field so the
        // activity no longer references it.
        ThreadPoolManager.getInstance().remove(saveTask);
        saveTask = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 拍照
     */
    public void onTakePhoto() {
        // Three guards make a tap a silent no-op: there is no camera view, a capture is already
        // running, or the preview is not GL_SURFACE.
        if (cameraView == null) {
            return;
        }
        if (cameraView.isTakingPicture()) {
            return;
        }
        if (cameraView.getPreview() != Preview.GL_SURFACE) {
            return;
        }

        // A snapshot copies a frame from the preview, so with flash on the torch is lit first and
        // the capture waits 500 ms. Without flash the delay is 0, but the capture is still posted
        // to a later pass of the main loop.
        int delay = 0;
        if (flashOn) {
            cameraView.setFlash(Flash.TORCH);
            delay = 500;
        }

        // 保留jpeg待后面保存
        MainHandlerUtil.getHandler().postDelayed(this::takeSnapshot, delay);
    }

    @Override
    public void loading(boolean isTouch) {
        // If the activity is finishing or the dialog is already up, nothing happens, so repeated
        // calls never stack dialogs; isTouch sets whether the user can cancel it.
        if (loadingDialog == null) {
            loadingDialog = new THBaseLoadingDialog(this);
        }
        if (!isFinishing()) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.setCancelable(isTouch);
                loadingDialog.show();
            }
        }
    }

    @Override
    public void dismissLoading() {
        if (!isFinishing()) {
            // Setting the field to null after dismissing makes the next loading() build a fresh
            // dialog; nothing is done while the activity is finishing.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    protected void initData() {
        Intent intent = getIntent();
        if (ObjectUtil.checkNotNull(intent)) {
            recId = intent.getIntExtra("recId", -1);
            isEntrustService = intent.getBooleanExtra("isEntrustService", false);
            serviceId = intent.getIntExtra("serviceId", -1);
        }
        // The preview is taken as 4:3 portrait over the full width; for example, a width of 1080
        // gives a previewHeight of 1440.
        screenWidth = (double) ScreenUtils2.getScreenWidth(this);
        previewHeight = screenWidth * 4 / 3;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    protected void initView() {
        cameraView = findViewById(R.id.cv_camera);
        // Binding the camera to the activity's lifecycle lets CameraView open and close it with
        // the screen's start and stop.
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new CameraListener() {

            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);
            }

            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                // A picture delivered while video is recording is dropped, and no upload starts.
                if (cameraView.isTakingVideo()) {
                    Logger2.e("Captured while taking video.");
                    return;
                }
                if (result == null) {
                    Logger2.e("PictureResult is null");
                }
                // Turns off the torch that onTakePhoto lit for this capture.
                if (flashOn) {
                    cameraView.setFlash(Flash.OFF);
                }
                // Hands the JPEG bytes to savePicture, which moves the file writing off the main
                // thread.
                savePicture(result.getData());
            }
        });
        flashButton = findViewById(R.id.iv_camera_flash);
        auxiliaryView = findViewById(R.id.iv_auxiliary_view);
        retakeTextView = findViewById(R.id.tv_re_take_photo_text);
        takePhotoButton = findViewById(R.id.iv_take_photo);
        retakeButton = findViewById(R.id.iv_re_take_photo);
        tipLayout = findViewById(R.id.cl_bcstpa_tip);
        landMaskLayout = findViewById(R.id.fl_bcstpa_land_mask_layout);
        exampleLayout = findViewById(R.id.fl_bcstpa_example_layout);
        exampleUploadView = findViewById(R.id.tuuv_bcstpa_example_pic);
        titleText = findViewById(R.id.tv_bcstpa_title_text);
        hintText = findViewById(R.id.tv_bcstpa_hint_content);
        verticalExampleUploadView = findViewById(R.id.thuv_bcstpa_vertical_example_pic);

        // The mask is built landscape (previewHeight wide, screenWidth tall), then rotated 90
        // degrees about its centre and shifted so the centre lands on the preview's centre. With
        // 1080 and 1440: X = -180 and Y = 180, the centre sits at (540, 720), and after rotation
        // the mask covers 1080 x 1440.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) previewHeight, (int) screenWidth);
        landMaskLayout.setLayoutParams(layoutParams);
        landMaskLayout.setRotation(90);
        landMaskLayout.setY((float) ((previewHeight - screenWidth) / 2));
        landMaskLayout.setX((float) ((screenWidth - previewHeight) / 2));

        exampleUploadView.setOnUploadClickListener(
            new THUploadView.OnUploadClickListener() {

                @Override
                public void onClick(View view, THUploadStatusType thUploadStatusType, THUploadType thUploadType) {
                    // Taps that come in quick succession on the same view id are ignored; a tap
                    // that passes opens the knowledge-base page for the current item.
                    if (FastDoubleClickUtils.isFastDoubleClick(R.id.tuuv_bcstpa_example_pic)) return;

                    openKnowledgeBase();
                }
            });

        verticalExampleUploadView.setOnUploadClickListener(
            new THUploadView.OnUploadClickListener() {

                @Override
                public void onClick(View view,
                        THUploadStatusType thUploadStatusType, THUploadType thUploadType) {
                    if (FastDoubleClickUtils.isFastDoubleClick(R.id.thuv_bcstpa_vertical_example_pic)) return;

                    openKnowledgeBase();
                }
            });

        // Refusing the camera or storage permission closes the screen; once permission is granted,
        // nothing further is done here.
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {

            @Override
            public void onUserCancelPermission(String... permission) {
                finish();
            }

            @Override
            public void onHasPermission() {
            }
        });

        flashButton.setOnClickListener(v -> {
            // The tracking call runs on both paths, so ignored double taps are still recorded.
            if (FastDoubleClickUtils.isFastDoubleClick(R.id.iv_camera_flash)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            toggleFlash();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        takePhotoButton.setOnClickListener(v -> {
            if (FastDoubleClickUtils.isFastDoubleClick(R.id.iv_take_photo)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            onTakePhoto();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        retakeButton.setOnClickListener(this::onRetakeClick);
        retakeTextView.setOnClickListener(this::onRetakeTextClick);
        tipLayout.setOnClickListener(this::onTipClick);
        exampleLayout.setOnClickListener(this::onExampleLayoutClick);

        previewImage = findViewById(R.id.iv_preview);
        photoList = findViewById(R.id.rv_photos);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoList.setLayoutManager(linearLayoutManager);
        photoAdapter = new StandardCheckTakePhotoAdapter();
        // Adds space on the left of each thumbnail in the horizontal strip.
        photoList.addItemDecoration(new SpaceItemDecoration(12, Decoration.LEFT));

        photoAdapter.setOnItemChildClickListener(
            new BaseQuickAdapter.OnItemChildClickListener() {

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int positon) {
                    // Tapping a thumbnail's content area only changes the selection.
                    // refreshCurrentItem then shows either that item's saved image or the camera;
                    // no result is changed.
                    if (positon > -1 && positon < itemResultList.size()) {
                        if (view.getId() == R.id.cl_bcstpiil_content) {
                            if (positon < itemResultList.size()) {
                                currentPos = positon;
                                refreshCurrentItem();
                            }
                        }
                    }
                }
            });
        photoList.setAdapter(photoAdapter);
    }

    /**
     * 切换闪光灯
     */
    private void toggleFlash() {
        if (cameraView == null) {
            return;
        }
        // The front camera refuses the toggle with a toast, and flashOn keeps its value.
        if (cameraView.getFacing() == Facing.FRONT) {

            Logger2.e("前置摄像头，不支持闪光灯设置");
            ToastUtil2.getInstance().showShort(this, "前置摄像头，不支持闪光灯设置");
        } else {
            // Only the flag and the icon change here; the flash itself is applied at capture time
            // in onTakePhoto.
            flashOn = !flashOn;
            // 更换Drawable
            if (flashOn) {
                if (flashButton != null) {
                    flashButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_camera_solid_flash_on));
                }
            } else {
                if (flashButton != null) {
                    flashButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_camera_solid_flash_off));
                }
            }
        }
    }

    private void setPreviewState(boolean showPreview, String src) {
        // true shows the saved image (loaded from src when it is non-null) with the retake
        // controls, and hides the camera, flash and shutter. false reverses every visibility.
        if (showPreview) {
            if (ObjectUtil.checkNotNull(src)) {
                ImageLoader.getInstance(this).url(src).placeHolder(0).into(previewImage);
            }
            previewImage.setVisibility(View.VISIBLE);
            cameraView.setVisibility(View.GONE);
            flashButton.setVisibility(View.GONE);
            takePhotoButton.setVisibility(View.GONE);
            retakeButton.setVisibility(View.VISIBLE);
            retakeTextView.setVisibility(View.VISIBLE);
        } else {
            previewImage.setVisibility(View.GONE);
            cameraView.setVisibility(View.VISIBLE);
            flashButton.setVisibility(View.VISIBLE);
            takePhotoButton.setVisibility(View.VISIBLE);
            retakeButton.setVisibility(View.GONE);
            retakeTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 重新逻辑
     */
    private void retake() {
        // Clears only the local result of the current item, and no request is sent. updateView
        // redraws the tip or mask for a pending item, and dismissLoadingLater switches back to
        // camera mode.
        resultShown = false;
        if (ObjectUtil.checkNotNull(itemResultList) && itemResultList.size() > currentPos
            && ObjectUtil.checkNotNull(itemResultList.get(currentPos))) {
            itemResultList.get(currentPos).setResult("");
        }

        updateView();
        dismissLoadingLater();
    }

    /**
     * Posts to the UI thread, so it can be called from network or compression callbacks.
     */
    protected final void updatePreviewState(boolean showPreview, String src) {
        runOnUiThread(() -> setPreviewState(showPreview, src));
    }

    @SensorsDataInstrumented
    private void onRetakeClick(View view) {

        if (FastDoubleClickUtils.isFastDoubleClick(R.id.iv_re_take_photo)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        retake();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onRetakeTextClick(View view) {
        if (FastDoubleClickUtils.isFastDoubleClick(R.id.tv_re_take_photo_text)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        retake();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The overlay drawable and the tip/mask are chosen by node name. Only four names are handled,
     * and any other name leaves the overlay, tip and mask as they were. A pending front or rear
     * view shows the tip layout, a pending left or right view shows the rotated landscape mask,
     * and a done item hides both.
     */
    private void updateView() {
        if (ObjectUtil.checkNull(itemResultList)) {
            Logger2.e("Error！配置拍照项为空！");
            return;
        }
        ItemResultListModel item = itemResultList.get(currentPos);
        String itemName = item.getNodeName();
        switch (itemName) {
            case "前视图":
                auxiliaryView.setImageDrawable(getDrawable(R.drawable.business_check_car_font_part_bg));
                if (ObjectUtil.checkNotNull(item.getResult())) {
                    tipLayout.setVisibility(View.GONE);
                    landMaskLayout.setVisibility(View.GONE);
                } else {
                    tipLayout.setVisibility(View.VISIBLE);
                    landMaskLayout.setVisibility(View.GONE);
                }
                break;
            case "后视图":
                auxiliaryView.setImageDrawable(getDrawable(R.drawable.business_check_car_behind_part_bg));
                if (ObjectUtil.checkNotNull(item.getResult())) {
                    tipLayout.setVisibility(View.GONE);
                    landMaskLayout.setVisibility(View.GONE);
                } else {
                    tipLayout.setVisibility(View.VISIBLE);
                    landMaskLayout.setVisibility(View.GONE);
                }
                break;
            case "左视图":
                auxiliaryView.setImageDrawable(getDrawable(R.drawable.business_check_car_left_part_bg));
                if (ObjectUtil.checkNotNull(item.getResult())) {
                    tipLayout.setVisibility(View.GONE);
                    landMaskLayout.setVisibility(View.GONE);
                } else {
                    tipLayout.setVisibility(View.GONE);
                    landMaskLayout.setVisibility(View.VISIBLE);
                }
                break;
            case "右视图":
                auxiliaryView.setImageDrawable(getDrawable(R.drawable.business_check_car_right_part_bg));
                if (ObjectUtil.checkNotNull(item.getResult())) {
                    tipLayout.setVisibility(View.GONE);
                    landMaskLayout.setVisibility(View.GONE);
                } else {
                    tipLayout.setVisibility(View.GONE);
                    landMaskLayout.setVisibility(View.VISIBLE);
                }
                break;
        }

        // The capture overlay is hidden while the saved image is shown, since there is no live
        // camera under it.
        if (resultShown) {
            auxiliaryView.setVisibility(View.GONE);
        } else {
            auxiliaryView.setVisibility(View.VISIBLE);
        }

        // A full refresh lets the adapter move its highlight to currentPos and redraw the result
        // states.
        photoAdapter.setSelectPos(currentPos);
        photoAdapter.notifyDataSetChanged();
    }

    @SensorsDataInstrumented
    private void onTipClick(View view) {
        if (FastDoubleClickUtils.isFastDoubleClick(R.id.cl_bcstpa_tip)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        openKnowledgeBase();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onExampleLayoutClick(View view) {
        if (FastDoubleClickUtils.isFastDoubleClick(R.id.fl_bcstpa_example_layout)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        openKnowledgeBase();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Looks up the example entry whose title equals the current node name and opens its document
     * in a dialog page. It returns early, doing nothing, when there is no guidance, no example
     * list or no matching docUrl.
     */
    private void openKnowledgeBase() {
        if (ObjectUtil.checkNull(guidanceInfo)) {
            return;
        }
        List<exampleImageInfoModel> exampleImages = guidanceInfo.getExampleImages();
        if (ObjectUtil.checkNull(exampleImages)) {
            Logger2.e("知识库路由地址未返回！");
            return;
        }
        String curTitle = "";
        if (itemResultList != null && itemResultList.get(currentPos) != null) {
            curTitle = itemResultList.get(currentPos).getNodeName();
        }
        String docUrl = "";
        for (exampleImageInfoModel model : exampleImages) {
            // The loop does not break, so if several titles match, the last one's docUrl is used.
            if (curTitle.equals(model.getImageTitle())) {
                docUrl = model.getDocUrl();
            }
        }
        if (ObjectUtil.checkNull(docUrl)) {
            Logger2.e("知识库路由地址未返回！");
            return;
        }

        Bundle bundle = new Bundle();
        // A docUrl without "http" anywhere is parsed as an in-app route: its id and path query
        // parameters go to the in-app dialog container. Anything containing "http" is passed whole
        // as a web URL. Both branches use the same fixed title.
        if (!docUrl.contains("http") && !docUrl.contains("https")) {
            try {
                Uri uri = Uri.parse(docUrl);
                String id = uri.getQueryParameter("id");
                String path = uri.getQueryParameter("path");
                bundle.putString("path", path);
                bundle.putString("id", id);
                bundle.putString("title", "施工前防护");
                RouterHelper.goActivityByRouterWithBundle("/web/ewDialogContainer", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            bundle.putString("url", docUrl);
            bundle.putString("title", "施工前防护");
            RouterHelper.goActivityByRouterWithBundle("/web/dialogContainer", bundle);
        }
    }

    /**
     * Closes the loading dialog and returns the screen to live camera mode.
     */
    private void dismissLoadingAndReset() {
        dismissLoading();
        updatePreviewState(false, null);
    }

    /**
     * Posts to the UI thread, so the compression callback, upload failure and capture error paths
     * can all call it.
     */
    private void dismissLoadingLater() {
        runOnUiThread(this::dismissLoadingAndReset);
    }

    /**
     * Uploads without a token refresh. On success the loading dialog closes, the local JPEG is
     * deleted on the pool, and the URL is saved for the item at currentPos as it stands when the
     * upload finishes, not when the photo was taken.
     */
    private void uploadImg(String filePath) {
        TuHuUpload.startNotRefreshToken(filePath, new TuHuUpload.TuHuUploadListener() {

            @Override
            public void success(UploadResultResponse uploadResultResponse) {
                dismissLoading();
                ThreadPoolManager.getInstance().execute(() -> deleteLocalFile(filePath));
                String url = uploadResultResponse.getUrl();
                if (ObjectUtil.checkNotNull(itemResultList)) {
                    ItemResultListModel item = itemResultList.get(currentPos);
                    saveItemResult(url, item);
                }
            }

            @Override
            public void Progress(long progress, long maxProgress) {
            }

            @Override
            public void failed(String msg) {
                // The failure path shows the message and returns to camera mode; the local file is
                // not deleted on this path.
                ToastHelper.showInfo(CheckStandardTakePhotoActivity.this, msg);
                dismissLoadingLater();
            }
        }, UploadConfig.Type.IMG, null, false);
    }

    private static void deleteLocalFile(String filePath) {
        FileUtils2.deleteFile(filePath);
    }

    /**
     * Runs on a pool thread. The file name combines the fixed "arrive" name with the current time
     * in milliseconds and a .jpg suffix, so each capture gets its own path.
     */
    private void writePictureFile(byte[] data) {
        String fileName = "arrive";
        String subName = "" + System.currentTimeMillis();
        String path = FileUtils2.generatePath(this, fileName, subName, ".jpg");
        Logger2.e(String.format("path = %s", path));

        ImageUtils.createFileWithByte(data, path);

        compressPicture(path);
    }

    /**
     * Null data returns before the dialog is shown. Otherwise a non-cancelable loading dialog
     * stays up until the upload succeeds or a failure path dismisses it.
     */
    private void savePicture(byte[] data) {
        if (data == null) {
            Logger2.i("picture data is null");
            return;
        }

        loading(false);

        try {
            saveTask = () -> writePictureFile(data);

            ThreadPoolManager.getInstance().execute(saveTask);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
            dismissLoadingLater();
        }
    }

    /**
     * The result arrives later in the CameraListener's onPictureTaken.
     */
    private void takeSnapshot() {
        cameraView.takePictureSnapshot();
    }

    @WorkerThread
    private void compressPicture(String filePath) {
        // Source and target are the same path, so the compressed image overwrites the written
        // JPEG.
        ImageCompressor.compress(filePath, filePath,
            (success, compressPath) -> onCompressed(filePath, success, compressPath));
    }

    /**
     * Whether to upload depends only on compressPath being non-null; the success flag is not read.
     * A null path ends the flow by dismissing the dialog and returning to the camera.
     */
    private void onCompressed(String filePath, boolean success, String compressPath) {
        if (compressPath != null) {
            // The upload starts on the UI thread from the original path, which by now holds the
            // compressed image.
            runOnUiThread(() -> uploadCompressed(filePath));
        } else {
            dismissLoadingLater();
        }
    }

    private void uploadCompressed(String filePath) {
        uploadImg(filePath);
    }

    /**
     * Posts the service id, record id, uploaded image URL and the item's node input id to the save
     * endpoint, showing the loading dialog while the request runs. The item's local result is set
     * only after the server accepts the save.
     */
    private void saveItemResult(String url, final ItemResultListModel item) {
        HashMap<String, String> request = new HashMap<>();
        request.put("serviceId", String.valueOf(serviceId));
        request.put("recId", String.valueOf(recId));
        request.put("image", url);
        request.put("nodeInputId", item.getNodeInputId());
        THHttpPlatFormRequest httpRequest = THHttpPlatFormRequest
            .builder(
                this, AppConfig.getShopGateWayHost() + getResources().getString(
                    isEntrustService ? R.string.entrust_post_check_standard_work_save_item : R.string.post_check_standard_work_save_item)

            ).loading(true)
            .response(new THHttpPlatFormResponse<String>() {

                @Override
                public void success(String data) {
                    item.setResult(url);

                    Logger2.e(String.format("mItemResultList: %s", JSON.toJSONString(itemResultList)));

                    // Advances by one but stays on the last index; with 4 items, a save at index 3
                    // leaves currentPos at 3.
                    if (currentPos < itemCount - 1) {
                        currentPos++;
                    }

                    // Once no item is pending, the list and view are refreshed one last time and
                    // the screen closes.
                    if (allItemsDone()) {
                        photoAdapter.notifyDataSetChanged();
                        refreshCurrentItem();
                        finish();
                        return;
                    }

                    // 跳转到位置
                    boolean flag = false;
                    // Searches forward from currentPos for the first pending item, then wraps to
                    // the start. Example: with results on items 0, 2 and 3, saving item 2 moves
                    // currentPos to 3; the forward search finds nothing, and the wrap search stops
                    // at 1.
                    for (int i = currentPos; i < itemResultList.size(); i++) {
                        ItemResultListModel currentItem = itemResultList.get(i);
                        if (ObjectUtil.checkNotNull(currentItem) && ObjectUtil.checkNull(currentItem.getResult())) {
                            currentPos = i;
                            flag = true;
                            break;
                        }
                    }

                    if (!flag) {
                        for (int i = 0; i < currentPos; i++) {
                            ItemResultListModel currentItem = itemResultList.get(i);
                            if (ObjectUtil.checkNotNull(currentItem) && ObjectUtil.checkNull(currentItem.getResult())) {
                                currentPos = i;
                                break;
                            }
                        }
                    }

                    refreshCurrentItem();
                }

                @Override
                public void failed(int code, String msg, String errorMsg) {
                    // Only a toast is shown: the item keeps its old result and currentPos does not
                    // move, although the uploaded file has already been deleted locally.
                    THToast.getInstance().showTHToast(CheckStandardTakePhotoActivity.this, msg);
                }
            }).build();
        httpRequest.postBody(request);
    }

    /**
     * A null list counts as done, and null entries are skipped; only a non-null item with an empty
     * result makes it false.
     */
    private boolean allItemsDone() {
        if (ObjectUtil.checkNull(itemResultList)) {
            return true;
        }

        for (int i = 0; i < itemResultList.size(); i++) {
            ItemResultListModel item = itemResultList.get(i);
            if (ObjectUtil.checkNotNull(item) && ObjectUtil.checkNull(item.getResult())) {
                return false;
            }
        }
        return true;
    }

    private void initTitleBar() {
        // The status bar area is made transparent over the dark camera screen; the back icon
        // finishes the activity without saving anything.
        TitleBarHelper
            .setTitleBarColor(this, findViewById(R.id.status_bcstpa_bar), R.color.th_color_transparent, false);
        findViewById(R.id.imv_bcstpa_back).setOnClickListener(this::onBackClick);
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Shows the first image URL of the example entry whose title matches the current node name
     * (the last match wins) on both example views. The shoot guidance text goes into both the
     * title and the hint. Any exception is caught and reported to the usability tracker, if one is
     * registered, so a bad payload does not crash the screen.
     */
    private void loadExampleImages() {
        try {
            String itemName = "";
            if (itemResultList != null && itemResultList.get(currentPos) != null) {
                itemName = itemResultList.get(currentPos).getNodeName();
            }
            if (ObjectUtil.checkNotNull(guidanceInfo)) {
                List<exampleImageInfoModel> imageUrl = guidanceInfo.getExampleImages() != null ? guidanceInfo.getExampleImages() : new ArrayList<>();
                String url = "";
                for (exampleImageInfoModel model : imageUrl) {
                    if (itemName.equals(model.getImageTitle())) {
                        List<String> imgUrls = model.getImageUrlList();
                        if (ObjectUtil.checkNotNull(imgUrls)) {
                            imgUrls.size();
                            url = imgUrls.get(0);
                        }
                    }
                }
                if (ObjectUtil.checkNotNull(url)) {
                    if (exampleUploadView != null) {
                        exampleUploadView.setSamplePicture(url);
                    }

                    if (verticalExampleUploadView != null) {
                        verticalExampleUploadView.setSamplePicture(url);
                    }
                }

                if (titleText != null && ObjectUtil.checkNotNull(guidanceInfo.getShootGuidance())) {
                    titleText.setText(guidanceInfo.getShootGuidance());
                }

                if (hintText != null && ObjectUtil.checkNotNull(guidanceInfo.getShootGuidance())) {
                    hintText.setText(guidanceInfo.getShootGuidance());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * The bounds check uses itemCount from the last fetch. A done item is shown as its saved
     * image; a pending one gets camera mode, which also closes any loading dialog. The overlay and
     * example images then follow the new currentPos.
     */
    private void refreshCurrentItem() {
        if (currentPos >= itemCount) {
            Logger2.e("Error！数组越界！");
            return;
        }
        if (ObjectUtil.checkNull(itemResultList)) {
            Logger2.e("Error！配置拍照项为空！");
            return;
        }
        // 显示预览
        if (ObjectUtil.checkNotNull(itemResultList.get(currentPos)) && ObjectUtil
            .checkNotNull(itemResultList.get(currentPos).getResult())) {
            resultShown = true;
            updatePreviewState(true, itemResultList.get(currentPos).getResult());
        } else {
            resultShown = false;
            dismissLoadingLater();
        }

        updateView();
        loadExampleImages();
    }

    /**
     * The ids are sent only when they are not -1. If every item already has a result, currentPos
     * keeps its previous value (0 on first load). The guidance request is chained from success, so
     * it never runs before the items exist; a failure leaves the screen empty and silent.
     */
    private void fetchCheckItems() {
        HashMap<String, String> request = new HashMap<>();
        if (serviceId != -1) {
            request.put("serviceId", String.valueOf(serviceId));
        }
        if (recId != -1) {
            request.put("recId", String.valueOf(recId));
        }
        THHttpPlatFormRequest httpRequest = THHttpPlatFormRequest
            .builder(
                this, AppConfig.getShopGateWayHost() + getResources().getString(
                    isEntrustService ? R.string.entrust_get_check_standard_work_items : R.string.get_check_standard_work_items)
            )
            .loading(true)
            .response(new THHttpPlatFormResponse<CheckCarStandardWorkInfoModel>() {
                @Override
                public void success(CheckCarStandardWorkInfoModel data) {
                    if (data != null) {
                        itemResultList = data.getItemResultList();
                        if (ObjectUtil.checkNotNull(itemResultList)) {
                            itemCount = itemResultList.size();
                            for (int i = 0; i < itemResultList.size(); i++) {
                                ItemResultListModel item = itemResultList.get(i);
                                if (ObjectUtil.checkNotNull(item) && ObjectUtil.checkNull(item.getResult())) {
                                    currentPos = i;
                                    break;
                                }
                            }
                        }
                        photoAdapter.setSelectPos(currentPos);
                        photoAdapter.setNewData(itemResultList);
                        refreshCurrentItem();
                        fetchPreWorkGuidance();
                    }
                }

                @Override
                public void failed(int code, String msg, String errorMsg) {
                }
            })
            .build();
        httpRequest.get(request);
    }

    /**
     * On success the guidance is stored and the example images are reloaded for the current item.
     * On failure guidanceInfo stays null, so the knowledge-base taps do nothing.
     */
    private void fetchPreWorkGuidance() {
        HashMap<String, String> request = new HashMap<>();
        if (serviceId != -1) {
            request.put("serviceId", String.valueOf(serviceId));
        }
        if (recId != -1) {
            request.put("recId", String.valueOf(recId));
        }
        THHttpPlatFormRequest httpRequest = THHttpPlatFormRequest
            .builder(
                this, AppConfig.getShopGateWayHost() + getResources().getString(
                    isEntrustService ? R.string.entrust_get_pre_work_guidance : R.string.get_pre_work_guidance)
            )
            .loading(true)
            .response(new THHttpPlatFormResponse<PreWorkGuidanceInfoModel>() {
                @Override
                public void success(PreWorkGuidanceInfoModel data) {
                    if (data != null) {
                        guidanceInfo = data;
                        loadExampleImages();
                    }
                }

                @Override
                public void failed(int code, String msg, String errorMsg) {
                }
            })
            .build();
        httpRequest.get(request);
    }

}

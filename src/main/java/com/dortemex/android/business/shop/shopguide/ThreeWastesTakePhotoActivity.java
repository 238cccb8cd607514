/*
 * Takes one or more photos with a CameraView preview snapshot and saves each one to a local JPEG
 * on a pool thread. Each photo may then be compressed and watermarked before it is uploaded, and
 * the screen returns a JSON array of upload descriptions (url, host, path, fileType) as its
 * result. Intent extras choose the mode. When photoMaxCount is above 1, thumbnails collect in a
 * horizontal list and are uploaded on submit; otherwise a single shot is uploaded at once and
 * shown for confirmation. With needFuzzyRecognition, each photo is uploaded right away and sent to
 * a server blur check, and only photos judged clear are kept in jsonObjects. Background steps hand
 * work back through runOnUiThread, and the imagePath field carries the latest photo's path between
 * them.
 */
package com.dortemex.android.business.shop.shopguide;

import logging.Logger2;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shopguide.adapter.ThreeWastesPhotoAdapter;
import com.dortemex.android.business.shop.shopguide.model.ThreeWastesImgPreviewModel;
import com.dortemex.android.business.shop.shopguide.util.ResultIntentUtils;
import com.dortemex.android.business.shop.shopguide.util.TimeTrackingUtils;
import com.dortemex.android.business.shop.shopservice.IBusinessShopService;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.uikit.loading.LoadingTextProgressDialog;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.handler.ProgressDialogHandler;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.tool.PreviewPicOrVideoActivity;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import permission.PermissionRequester;
import app.permission2.PermissionResultListener;
import app.image.compress.ImageCompressor;
import logging.LoadEndNotifier;

/**
 * 三废拍照界面
 */
@Route(path = "/shop/threeWastes/takePhoto")
public class ThreeWastesTakePhotoActivity extends TuhuShopBaseActivity {

    /**
     * Set in initView and opened only after camera and storage access is granted, either through
     * the requester callback or through permissionAllowed.
     */
    private CameraView cameraView;
    /**
     * Holds the user's flash choice rather than the camera's flash mode, which is never set to ON
     * here. When it is true, onTakePhoto lights the torch 500 ms before the snapshot and
     * onPictureTaken switches it off.
     */
    private boolean flashOn = false;
    private PhotoUtil photoUtil;
    private ImageView previewImageView;
    private LinearLayout previewLayout;
    private THTextView titleView;
    private ImageButton flashButton;
    private THTextView flipButton;
    private ConstraintLayout cameraLayout;
    private ImageButton flashlightButton;
    /**
     * Kept in a field so the same runnable can be removed from the thread pool after it has routed
     * the photo, and again in onDestroy.
     */
    private Runnable saveImageRunnable;
    /**
     * Overlay that shows the photo just saved while it is compressed, uploaded or checked. It is
     * hidden by a tap, by updatePreviewMode, by addPreviewImage and when a blur-check upload
     * fails.
     */
    private ImageView localPreviewImage;
    /**
     * imagePath holds the latest photo's local file. It is written on the pool thread and read by
     * the preview and upload steps, and it is set to null by a retake and by a blurred or failed
     * check. Any waterType other than "no_water" turns on the in-place watermark.
     */
    private String imagePath, waterType = "no_water";
    /**
     * Submit button for multi-shot mode; it is visible only while the list is non-empty and
     * photoMaxCount is above 1.
     */
    private ImageView submitImageView;
    private RecyclerView photoRecyclerView;
    /**
     * Thumbnails of the kept photos, handed to photoAdapter as its data, so changes appear after
     * notifyDataSetChanged. In blur-check mode, index i here matches index i in jsonObjects, and
     * the delete handler depends on that.
     */
    private List<ThreeWastesImgPreviewModel> imgPreviewModels = new ArrayList<>();
    // 是否需要主动压缩图片 - true：需要 , false：不需要
    private boolean need_compress;
    private String title = "";
    private ThreeWastesPhotoAdapter photoAdapter;
    /**
     * Upper bound for imgPreviewModels. A value of 1 means single-shot mode, with the thumbnail
     * strip hidden and photoAdapter left null.
     */
    private int photoMaxCount = 1;
    /**
     * When true, every photo is uploaded straight away and checked for blur by the server before
     * it is kept.
     */
    private boolean needFuzzyRecognition;
    // 模糊识别拍摄次数
    private int submitCount = 0;
    // 上传成功的url列表
    private List<String> uploadedUrls;
    /**
     * Filled together with uploadedUrls in the order uploads complete, so index i in both lists
     * refers to the same upload.
     */
    private List<UploadResultResponse> uploadedResults = new ArrayList<>();
    /**
     * Upload descriptions to return: in single mode the confirmed upload, in blur-check mode every
     * photo judged clear. onReTakePhoto empties it.
     */
    private List<JSONObject> jsonObjects = new ArrayList<>();

    /**
     * Shutter handler. It ignores fast repeat taps and taps while a capture is running, returns
     * silently unless the preview is GL_SURFACE, and refuses once imgPreviewModels holds
     * photoMaxCount items. In single mode that list stays empty, so the count check does not block
     * there.
     */
    public void onTakePhoto(View view) {
        // 防误触
        if (FastDoubleClickUtils.isFastDoubleClick(R.id.bt_take_photo)) {
            return;
        }
        if (null != cameraView && !cameraView.isTakingPicture()) {
            if (cameraView.getPreview() != Preview.GL_SURFACE) {
                return;
            }
            // 已达到最大拍摄数量
            if (imgPreviewModels.size() >= photoMaxCount) {
                THToast.getInstance().showTHToast(this, "已达到最大拍摄数量");
                return;
            }
            // With the flash choice on, the torch is lit and the snapshot waits 500 ms so the
            // light is on when the frame is grabbed. Otherwise the snapshot is posted to the main
            // thread with no delay.
            int delay = 0;
            if (flashOn) {
                cameraView.setFlash(Flash.TORCH);
                delay = 500;
            }
            MainHandlerUtil.getHandler().postDelayed(() -> {
                takeSnapshot();
            }, delay);
        }
    }

    /**
     * The snapshot is taken from the preview stream, and its result arrives in the onPictureTaken
     * listener set up in initView.
     */
    private void takeSnapshot() {
        cameraView.takePictureSnapshot();
    }

    /**
     * 重新拍摄
     */
    public void onReTakePhoto(View view) {
        // Clears the pending upload so the next confirmed shot replaces it instead of being added
        // to it, then goes back to the camera view.
        imagePath = null;
        jsonObjects.clear();
        updatePreviewMode(true);
    }

    /**
     * 确认拍照提交
     */
    public void onSubmit(View view) {
        // Returns whatever jsonObjects holds, wrapped in a JSON array, and closes the screen. In
        // single mode this is the one upload made for the confirmed photo.
        updatePreviewMode(true);
        JSONArray jsonArray = new JSONArray();
        jsonArray.addAll(jsonObjects);
        setResultAndFinish(true, "", jsonArray);
    }

    /**
     * 前后摄像头
     */
    @SensorsDataInstrumented
    private void onChangeFace(View view) {
        // Switching cameras always drops both the flash choice and the torch and sets both icons
        // to off, because the front camera refuses either control.
        if (cameraView != null) {
            cameraView.setFlash(Flash.OFF);
            flashOn = false;
            cameraView.setFacing(cameraView.getFacing() == Facing.BACK ? Facing.FRONT : Facing.BACK);
            updateFlashView(false, false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);}

    /**
     * 闪光灯控制
     */
    public void onFlashClick(View view) {
        // Toggles only the flash choice. The camera's mode is set to OFF, which also turns off a
        // lit torch, and the icons are drawn from the new value before the field flips.
        if (cameraView != null) {
            // 前置摄像头，不支持闪光灯设置
            if (cameraView.getFacing() == Facing.FRONT) {
                Logger2.e("前置摄像头，不支持闪光灯设置");
                ToastUtil2.getInstance().showShort(this, "前置摄像头，不支持闪光灯设置");
                return;
            }
            cameraView.setFlash(Flash.OFF);
            updateFlashView(!flashOn, false);
            flashOn = !flashOn;
        }
    }

    /**
     * 手电筒控制
     */
    public void onFlashTouch(View view) {
        if (cameraView != null) {
            // 前置摄像头，不支持手电筒设置
            if (cameraView.getFacing() == Facing.FRONT) {
                Logger2.e("前置摄像头，不支持闪光灯设置");
                ToastUtil2.getInstance().showShort(this, "前置摄像头，不支持手电筒设置");
                return;
            }
            // Toggles the torch directly. Lighting it clears the flash choice so the two are not
            // both active; switching it off leaves the flash choice as it was.
            boolean isOpen = cameraView.getFlash() == Flash.TORCH;
            cameraView.setFlash(isOpen ? Flash.OFF : Flash.TORCH);
            flashOn = isOpen ? flashOn : false;
            updateFlashView(false, !isOpen);
        }
    }

    /**
     * The torch block runs after the flash block, so it decides the final flashlight icon and,
     * when the torch is lit, forces the flash icon off. For example, (true, false) ends with flash
     * on and flashlight off, and (false, true) ends with flash off and flashlight on.
     */
    private void updateFlashView(boolean flashOpen, boolean flashLightOpen) {
        if (flashOpen) {
            if (flashButton != null) {
                flashButton.setImageResource(R.drawable.platform_take_photo_flash_on);
            }
            if (flashlightButton != null) {
                flashlightButton.setImageResource(R.drawable.platform_take_photo_flashlight_on);
            }
        } else {
            if (flashButton != null) {
                flashButton.setImageResource(R.drawable.platform_take_photo_flash_off);
            }
        }
        if (flashLightOpen) {
            if (flashlightButton != null) {
                flashlightButton.setImageResource(R.drawable.platform_take_photo_flashlight_on);
            }
            if (flashButton != null) {
                flashButton.setImageResource(R.drawable.platform_take_photo_flash_off);
            }
        } else {
            if (flashlightButton != null) {
                flashlightButton.setImageResource(R.drawable.platform_take_photo_flashlight_off);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run first because initView reads title and photoMaxCount, and initTitleBar
        // must set flipButton before any updatePreviewMode call uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_shop_three_wastes_take_photo);
        initData();
        initTitleBar();
        initView();
    }

    /**
     * Every extra is read as a string. Boolean.parseBoolean gives true only for "true" in any
     * letter case and false for null or anything else. photoMaxCount stays 1 when the extra is
     * absent, and a non-numeric value such as "two" makes parseInt throw, which resets it to 1.
     */
    private void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle intentExtras = getIntent().getExtras();
            title = intentExtras.getString("photoTitle", "");
            waterType = intentExtras.getString("waterType", "no_water");

            try {
                need_compress = Boolean.parseBoolean(intentExtras.getString("need_compress_resource", "false"));
            } catch (Exception ex) {
                need_compress = false;
                ex.printStackTrace();
            }

            try {
                needFuzzyRecognition = Boolean.parseBoolean(intentExtras.getString("needFuzzyRecognition", "false"));
            } catch (Exception ex) {
                needFuzzyRecognition = false;
                ex.printStackTrace();
            }

            try {
                if (ObjectUtil.checkNotNull(intentExtras.getString("photoMaxCount"))) {
                    photoMaxCount = Integer.parseInt(intentExtras.getString("photoMaxCount"));
                }
            } catch (Exception ex) {
                photoMaxCount = 1;
                ex.printStackTrace();
            }
        }
    }

    private void initView() {
        cameraLayout = findViewById(R.id.cl_take_photo);
        submitImageView = findViewById(R.id.iv_submit_img_list);
        previewLayout = findViewById(R.id.ll_preview);
        previewImageView = findViewById(R.id.imv_preview);
        flashButton = findViewById(R.id.imb_operate_flash);
        flashlightButton = findViewById(R.id.imb_flashlight);
        titleView = findViewById(R.id.tv_title_text);
        localPreviewImage = findViewById(R.id.imv_bstwtp_local_preview);
        titleView.setText(title);
        cameraView = findViewById(R.id.camera);
        // Binding the camera to the activity lifecycle lets the library close and reopen it as the
        // activity pauses and resumes.
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraError(@NonNull CameraException exception){
                super.onCameraError(exception);
            }

            @Override
            public void onPictureTaken(@NonNull PictureResult result){
                super.onPictureTaken(result);
                // Frames delivered during video recording are ignored. The torch lit for the flash
                // choice is switched off once the picture exists, then the JPEG bytes go to
                // savePicture.
                if (cameraView.isTakingVideo()) {
                    Logger2.e("Captured while taking video.");
                    return;
                }
                if (result == null) {
                    Logger2.e("PictureResult is null");
                }
                if (flashOn) {
                    cameraView.setFlash(Flash.OFF);
                }
                savePicture(result.getData());
            }
        });
        // The camera is opened only once camera and storage access is granted; declining closes
        // the screen.
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                if (null != cameraView && !cameraView.isOpened()) {
                    cameraView.open();
                }
            }

            @Override
            public void onUserCancelPermission(String... denies) {
                ThreeWastesTakePhotoActivity.this.finishTransparent();
            }
        });

        photoRecyclerView = findViewById(R.id.qrl_rv_photos);
        // The thumbnail strip and its adapter exist only in multi-shot mode. addPreviewImage,
        // which calls photoAdapter, is reached only when photoMaxCount is above 1.
        if (photoMaxCount > 1) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            photoRecyclerView.setLayoutManager(layoutManager);
            photoAdapter = new ThreeWastesPhotoAdapter();
            photoAdapter.setNewData(imgPreviewModels);
            photoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                // Delete removes the photo and, in blur-check mode, its upload description at the
                // same index, so the two lists stay aligned. Tapping the image opens the
                // full-screen viewer at that position.
                if (position > -1 && position < imgPreviewModels.size()) {
                    int id = view.getId();
                    if (id == R.id.iv_bwitwp_delete) {
                        if (position < imgPreviewModels.size()) {
                            imgPreviewModels.remove(position);
                            if (needFuzzyRecognition) {
                                jsonObjects.remove(position);
                            }
                        }
                        // Same visibility rule as addPreviewImage: submit is hidden when the list
                        // is empty or in single mode.
                        if (imgPreviewModels.isEmpty() || photoMaxCount <= 1) {
                            submitImageView.setVisibility(View.GONE);
                        } else {
                            submitImageView.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (id == R.id.iv_bwitwp_image) {
                        previewPic(imgPreviewModels, position);
                    }
                }
            });
            photoRecyclerView.setAdapter(photoAdapter);
            photoRecyclerView.addItemDecoration(new SpaceItemDecoration(12f, Decoration.LEFT));
        } else {
            findViewById(R.id.qrl_camera_result_view).setVisibility(View.GONE);
        }

        submitImageView.setOnClickListener( v -> {
            // In blur-check mode each kept photo is already uploaded, so submit returns
            // jsonObjects at once. Otherwise the collectors are reset and every photo with a
            // non-null image URL is uploaded now, and uploadImage closes the screen when the
            // number of successes reaches the list size.
            if (!imgPreviewModels.isEmpty()) {
                if (needFuzzyRecognition) {
                    submitFuzzyResults();
                } else {
                    if (uploadedUrls == null) {
                        uploadedUrls = new ArrayList<>();
                    } else {
                        uploadedUrls.clear();
                    }
                    uploadedResults.clear();

                    for (ThreeWastesImgPreviewModel photo : imgPreviewModels) {
                        if (ObjectUtil.checkNotNull(photo.getImgUrl())) {
                            uploadImage(photo.getImgUrl(), imgPreviewModels.size(), false, "");
                        }
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Tapping the overlay only hides it; any upload or check in progress carries on.
        localPreviewImage.setOnClickListener(v-> {
            localPreviewImage.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Passes a copy of the list as an ArrayList extra together with the tapped index. If the
     * launch throws, the error is printed and reported to the usability tracker when that service
     * is available.
     */
    private void previewPic(List<ThreeWastesImgPreviewModel> picList, int position) {
        try {
            ArrayList<ThreeWastesImgPreviewModel> models = new ArrayList<>();
            models.addAll(picList);
            Intent intent = new Intent(this, PreviewPicOrVideoActivity.class);
            intent.putExtra("defaultIndex", position);
            intent.putExtra("pics", models);
            startActivity(intent);
            openTransparent();
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Wires the back and camera-flip buttons and lays the title bar under the status bar.
     */
    private void initTitleBar() {
        // 返回
        findViewById(R.id.tv_back_text).setOnClickListener(this::onBackClick);
        flipButton = findViewById(R.id.tv_camera_flip);
        flipButton.setOnClickListener(this::onChangeFace);
        TitleBarHelper.setImmersiveTitleBar(this, findViewById(R.id.status_bar));
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);}

    /**
     * 更新界面
     */
    private void updatePreviewMode(boolean showPreview) {
        // Posted to the UI thread because upload callbacks call it. true shows the live camera and
        // the flip button; false hides them and shows the confirm layout with imagePath loaded
        // into previewImageView. The overlay is hidden in both cases.
        runOnUiThread(() -> {
            localPreviewImage.setVisibility(View.GONE);
            if (showPreview) {
                previewLayout.setVisibility(View.GONE);
                flipButton.setVisibility(View.VISIBLE);
                cameraLayout.setVisibility(View.VISIBLE);
                cameraView.setVisibility(View.VISIBLE);
            } else {
                previewLayout.setVisibility(View.VISIBLE);
                flipButton.setVisibility(View.GONE);
                cameraLayout.setVisibility(View.GONE);
                if (cameraView != null)
                    cameraView.setVisibility(View.GONE);
                ImageLoader.getInstance(this).url(imagePath).placeHolder(0).into(previewImageView);
            }
        });
    }

    /**
     * 将拍摄的图片添加到预览列表
     */
    private void addPreviewImage() {
        // Runs on the UI thread. It stops at photoMaxCount and adds nothing when imagePath is
        // null, which lets a blurred or failed check call it just to hide the overlay and refresh
        // the submit button. For example, with photoMaxCount 3 and two items, a third is added and
        // submit stays visible.
        localPreviewImage.setVisibility(View.GONE);
        if (imgPreviewModels == null) {
            imgPreviewModels = new ArrayList<>();
        }
        if (imgPreviewModels.size() == photoMaxCount) {
            return;
        }
        if (ObjectUtil.checkNotNull(imagePath)) {
            imgPreviewModels.add(new ThreeWastesImgPreviewModel(imagePath));
        }
        if (imgPreviewModels.isEmpty() || photoMaxCount <= 1) {
            submitImageView.setVisibility(View.GONE);
        } else {
            submitImageView.setVisibility(View.VISIBLE);
        }
        photoAdapter.notifyDataSetChanged();
    }


    /**
     * 保存相片
     */
    private void savePicture(byte[] pictureByteArray) {
        //1.创建非GUI线程
        //2.保存图片到sd卡中

        /******
         * 线程原则：耗时操作放入非UI线程。
         */
        try {
            // Null data from the camera is logged and dropped, and the screen stays in camera
            // mode.
            if (pictureByteArray == null) {
                Logger2.i("picture data is null");
                return;
            }
            saveImageRunnable = () -> {
                //保存图片
                String savePath = FileUtils2.generatePath(ThreeWastesTakePhotoActivity.this, "shop", String.valueOf(System.currentTimeMillis()), ".jpg");
                // Each shot gets a new file named from the current milliseconds; if no path is
                // produced, the previous imagePath is reused.
                if (ObjectUtil.checkNotNull(savePath)) {
                    imagePath = savePath;
                }
                Logger2.e(String.format("path = %s", imagePath));
                // The bytes are written before the overlay is shown and before compression or
                // watermarking, both of which read the file at imagePath.
                ImageUtils.createFileWithByte(pictureByteArray, imagePath);
                runOnUiThread(this::showLocalPreview);
                // 是否压缩图片
                if (need_compress) {
                    // Compression writes over the same file and continues in compressAndHandle,
                    // which does the watermarking and routing for this branch.
                    ImageCompressor.compress(imagePath, imagePath, this::compressAndHandle);
                } else {
                    // The watermark is drawn into the same file, so it is in place before any
                    // upload reads it.
                    if (!TextUtils.equals(waterType, "no_water")) {
                        PhotoUtil.makeWaterPic(ThreeWastesTakePhotoActivity.this, imagePath, imagePath,
                                PhotoUtil.getDefaultWaterMsg(), true, "");
                    }
                    // Routing is skipped once the activity is closing. Blur-check mode uploads and
                    // checks at once whatever the photo count, multi-shot mode only adds a
                    // thumbnail, and single mode uploads for confirmation.
                    if (!isFinishing() && !isDestroyed()) {
                        if (needFuzzyRecognition) {
                            runOnUiThread(() -> {
                                uploadForFuzzyRetry();
                            });
                        } else if (photoMaxCount > 1) {
                            // 如果多重拍摄，将拍摄图片添加到预览列表中
                            addPreviewImageOnUiThread();
                        } else {
                            runOnUiThread(() -> {
                                uploadForNormal();
                            });
                        }
                        ThreadPoolManager.getInstance().remove(saveImageRunnable);
                    }
                }
            };
            ThreadPoolManager.getInstance().execute(saveImageRunnable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread and does nothing unless imagePath passes ObjectUtil.checkNotNull.
     */
    private void showLocalPreview() {
        if (ObjectUtil.checkNotNull(imagePath)) {
            ImageLoader.getInstance(ThreeWastesTakePhotoActivity.this)
                    .url(imagePath)
                    .placeHolder(0)
                    .into(localPreviewImage);
            localPreviewImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 通知主线程，将预览图加入列表
     */
    private void addPreviewImageOnUiThread() {
        runOnUiThread(this::addPreviewImage);
    }

    /**
     * Single-mode upload. On success the description is kept for onSubmit and the confirm view is
     * shown; on failure the camera view returns and nothing is kept.
     */
    private void uploadForNormal() {
        uploadImgForNormal(imagePath, jsonObject -> {
            if (jsonObject != null && jsonObject.getString("url") != null)  {
                jsonObjects.add(jsonObject);
                updatePreviewMode(false);
            } else {
                updatePreviewMode(true);
            }
        });
    }

    /**
     * Upload step of the blur check, used after compression. Only an upload that yields a url goes
     * on to uploadForFuzzy; a failed one just hides the overlay, so the photo is dropped and the
     * user can shoot again.
     */
    private void uploadForFuzzyRecognition() {
        uploadImgForNormal(imagePath, jsonObject -> {
            if (jsonObject != null && jsonObject.getString("url") != null)  {
                uploadForFuzzy(jsonObject);
            } else {
                localPreviewImage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same steps as uploadForFuzzyRecognition, called from the uncompressed branch of savePicture.
     */
    private void uploadForFuzzyRetry() {
        uploadImgForNormal(imagePath, jsonObject -> {
            if (jsonObject != null && jsonObject.getString("url") != null)  {
                uploadForFuzzy(jsonObject);
            } else {
                localPreviewImage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Created on the first check. Each check calls addObservable before its request and
     * removeObservable in both callbacks, and the duration it reports goes to reportTimeConsuming.
     */
    private LoadEndNotifier loadObserver;
    /**
     * Sends shopId (when the shop service exists), submitCount and the uploaded imageUrl to the
     * endpoint named in resources and expects a Boolean back. true keeps the description and moves
     * on: a thumbnail in multi mode, the confirm view in single mode. false or null shows a
     * blurred-photo toast, clears imagePath, returns to shooting and adds one to submitCount.
     */
    private void uploadForFuzzy(JSONObject model) {
        if (model == null) {
            Logger2.e("ThreeWastesTakePhotoActivity - uploadImgForFuzzy", "jsonObject不能为空");
            return;
        }
        String imgUrl = model.getString("url");
        if (loadObserver == null) {
            loadObserver = new LoadEndNotifier();
            loadObserver.setLoadEndListener(duration -> {
                reportTimeConsuming(duration);
            });
        }
        if (loadObserver != null) {
            loadObserver.addObservable();
        }
        String url = getResources().getString(R.string.business_shop_fuzzy_recognition);
        JSONObject jsonObject = new JSONObject();
        IBusinessShopService shopService = THServiceManager.get(IBusinessShopService.class);
        if (shopService != null) {
            jsonObject.put("shopId", shopService.getShopId());
        }
        jsonObject.put("submitCount", submitCount);
        jsonObject.put("imageUrl", imgUrl);
        // The request's own loading indicator is turned off, and this dialog with the text "识别中"
        // (recognizing) is shown instead; it is hidden in both callbacks.
        LoadingTextProgressDialog loadingDialog = LoadingTextProgressDialog.getInstance(new WeakReference<>(this));
        if (loadingDialog != null) {
            loadingDialog.setText("识别中");
            loadingDialog.show();
        }
        THHttpPlatFormRequest.builder(this, url)
                .loading(false).response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void success(Boolean isPhotoClear) {
                        if (isPhotoClear != null && isPhotoClear) {
                            jsonObjects.add(model);
                            if (photoMaxCount > 1) {
                                addPreviewImageOnUiThread();
                            } else {
                                // 提交状态
                                updatePreviewMode(false);
                            }
                        } else {
                            THToast.getInstance().showHorizontalFailIconTHToast(ThreeWastesTakePhotoActivity.this, "照片模糊，请重拍", "");
                            // Clearing imagePath makes the following addPreviewImage add nothing,
                            // so a blurred photo never enters the list, while the overlay and
                            // submit button are still refreshed.
                            imagePath = null;
                            if (photoMaxCount > 1) {
                                addPreviewImageOnUiThread();
                            } else {
                                // 拍照状态
                                updatePreviewMode(true);
                            }
                            submitCount++;
                        }
                        if (ObjectUtil.checkNotNull(loadObserver)) {
                            loadObserver.removeObservable();
                        }
                        if (loadingDialog != null) {
                            loadingDialog.hideLoading();
                        }
                    }

                    @Override
                    public void failed(int failTypeFlag, String failMessage, String returnCode) {
                        // A failed request drops the photo the same way as a blurred one, but
                        // submitCount does not grow.
                        THToast.getInstance().showTHToast(ThreeWastesTakePhotoActivity.this, failMessage);
                        imagePath = null;
                        if (photoMaxCount > 1) {
                            addPreviewImageOnUiThread();
                        } else {
                            updatePreviewMode(true);
                        }
                        if (loadingDialog != null) {
                            loadingDialog.hideLoading();
                        }
                        if (loadObserver != null) {
                            loadObserver.removeObservable();
                        }
                    }
                }).build().postBody(jsonObject);
    }

    /**
     * The result intent is built by ResultIntentUtils from the flag, message and data; RESULT_OK
     * is set whatever execSuccess is, and the screen closes with finishTransparent.
     */
    private <T> void setResultAndFinish(boolean execSuccess, String execMessage, T data) {
        Intent toResult = ResultIntentUtils.makeResultIntent(execSuccess, execMessage, data);
        setResult(RESULT_OK, toResult);
        finishTransparent();
    }

    /**
     * Reports the blur-check duration under this screen's track URL together with the current
     * attempt count.
     */
    private void reportTimeConsuming(long durationMillis) {
        TimeTrackingUtils.trackTimeConsuming(getTrackUrl(), submitCount, durationMillis);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the pool to drop the save runnable when the activity is destroyed.
        ThreadPoolManager.getInstance().remove(saveImageRunnable);
    }

    /**
     * Handles the compressor's result on a pool thread, so watermarking and routing run off the UI
     * thread whichever thread the callback arrives on.
     */
    private void compressAndHandle(boolean compress, String outPath) {
        ThreadPoolManager.getInstance().execute(() -> {
            onCompressed(compress, outPath);
        });
    }

    private void onCompressed(boolean compress, String outPath) {
        handleCompressImage(compress, outPath);
    }

    /**
     * After a successful compression the watermark goes on outPath; otherwise it goes on the
     * original at imagePath. savePicture passes imagePath as both input and output, so the two are
     * the same file.
     */
    private void handleCompressImage(boolean compress, String outPath) {
        if (compress) {
            if (!TextUtils.equals(waterType, "no_water")) {
                PhotoUtil.makeWaterPic(ThreeWastesTakePhotoActivity.this, outPath, outPath,
                        PhotoUtil.getDefaultWaterMsg(), true, "");
            }
        } else {
            if (!TextUtils.equals(waterType, "no_water")) {
                PhotoUtil.makeWaterPic(ThreeWastesTakePhotoActivity.this, imagePath, imagePath,
                        PhotoUtil.getDefaultWaterMsg(), true, "");
            }
        }
        if (!isFinishing() && !isDestroyed()) {
            // In multi mode, a compressed photo follows the same blur-check or thumbnail path as
            // the uncompressed one. Single mode uploads, with the blur check when enabled, and
            // then shows the confirm view.
            if (photoMaxCount > 1) {
                if (needFuzzyRecognition) {
                    runOnUiThread(() -> {
                        uploadForFuzzyRecognition();
                    });
                } else {
                    addPreviewImageOnUiThread();
                }
            } else if (needFuzzyRecognition) {
                runOnUiThread(() -> {
                    uploadForFuzzyRecognition();
                });
            } else {
                runOnUiThread(() -> {
                    uploadForNormal();
                });
            }
            ThreadPoolManager.getInstance().remove(saveImageRunnable);
        }
    }

    /**
     * Base-class permission hook; it opens the camera if it is not already open, as the requester
     * callback in initView does.
     */
    @Override
    protected void permissionAllowed(int requestCode, String[] permissions) {
        super.permissionAllowed(requestCode, permissions);
        if (null != cameraView && !cameraView.isOpened()) {
            cameraView.open();
        }
    }

    /**
     * Without camera and storage access the screen shows a hint and closes.
     */
    @Override
    protected void permissionDenied(int requestCode, String[] permissions) {
        super.permissionDenied(requestCode, permissions);
        Logger2.e("相机权限没有打开");
        ToastUtil2.getInstance().showShort(this, "请打开相机及存储权限");
        finishTransparent();
    }

    @Override
    public String getTrackUrl() {
        return "/shop/threeWastes/takePhoto";
    }

    /**
     * Upload used by multi-shot submit. Each success appends host plus path and the raw response,
     * and once listSize successes are collected it builds the result array in completion order,
     * not list order, and finishes. A failure only signals the progress handler and adds nothing,
     * so that pass does not reach listSize.
     */
    protected void uploadImage(String imagePath, int listSize, boolean isPrivate, String tag) {
        // The progress handler is created once and shared by both upload methods. It receives what
        // 1 with the progress in arg1, 2 on failure and 3 on success.
        if (progressHandler == null) {
            progressHandler = new ProgressDialogHandler(new WeakReference<Activity>(this), "图片上传中", ProgressDialogHandler.LoadingType.Loading);
        }
        TuHuUpload.startNotRefreshToken(imagePath, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long current, long max) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = (int) current;
                progressHandler.sendMessage(msg);
            }

            @Override
            public void failed(String msg) {
                progressHandler.sendEmptyMessage(2);
            }

            @Override
            public void success(UploadResultResponse data) {
                progressHandler.sendEmptyMessage(3);
                uploadedUrls.add(data.getDefaultHost() + data.getPath());
                uploadedResults.add(data);
                if (uploadedUrls.size() == listSize) {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < uploadedUrls.size(); i++) {
                        UploadResultResponse item = uploadedResults.get(i);
                        JSONObject obj = new JSONObject();
                        obj.put("url", uploadedUrls.get(i));
                        obj.put("host", item.getDefaultHost());
                        obj.put("path", item.getPath());
                        obj.put("fileType", "jpg");
                        jsonArray.add(obj);
                    }
                    setResultAndFinish(true, "", jsonArray);
                }
            }
        }, isPrivate ? UploadConfig.Type.PRIVATE : UploadConfig.Type.IMG, UploadConfig.UploadBizType.APPPublish, tag);
    }

    protected ProgressDialogHandler progressHandler;

    /**
     * Uploads one file as a public image and reports a description through the callback: url is
     * host followed directly by path with nothing added between them, plus host, path and fileType
     * "jpg". It reports null on failure, on a missing host or path, or on any exception while
     * building the object, and a failed upload also shows its message as a toast.
     */
    private void uploadImgForNormal(String imagePath, IDispatchOneResultCallback<JSONObject> callback) {
        if (progressHandler == null) {
            progressHandler = new ProgressDialogHandler(new WeakReference<Activity>(this), "图片上传中", ProgressDialogHandler.LoadingType.Loading);
        }
        TuHuUpload.startNotRefreshToken(imagePath, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long current, long max) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = (int) current;
                progressHandler.sendMessage(msg);
            }

            @Override
            public void failed(String msg) {
                progressHandler.sendEmptyMessage(2);
                THToast.getInstance().showTHToast(ThreeWastesTakePhotoActivity.this, msg);
                callback.callback(null);
            }

            @Override
            public void success(UploadResultResponse data) {
                progressHandler.sendEmptyMessage(3);

                try {
                    if (ObjectUtil.checkNotNull(data.getDefaultHost()) && ObjectUtil.checkNotNull(data.getPath())) {
                        String url = data.getDefaultHost() + data.getPath();
                        JSONObject obj = new JSONObject();
                        obj.put("url", url);
                        obj.put("host", data.getDefaultHost());
                        obj.put("path", data.getPath());
                        obj.put("fileType", "jpg");

                        callback.callback(obj);
                    } else {
                        callback.callback(null);
                    }
                } catch (Exception ex) {
                    callback.callback(null);
                }
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.APPPublish, "");
    }

    /**
     * 提交模糊识别结果
     */
    private void submitFuzzyResults() {
        // Blur-check photos are already uploaded and verified, so the collected descriptions are
        // returned directly.
        JSONArray jsonArray = new JSONArray();
        jsonArray.addAll(jsonObjects);
        setResultAndFinish(true, "", jsonArray);
    }
}

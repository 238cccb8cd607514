/*
 * Runs a camera screen for one pre-check item. A shot is written to a watermarked JPEG and shown
 * as a preview. On submit the previewed image is saved to a new path, compressed and uploaded, and
 * the returned URL plus the chosen defect marker values are appended to the item, which is then
 * saved through one of three helpers. Intent flags pick the car-wash, standard or default helper,
 * and the Flutter flag changes how the item is read and whether a result Intent is returned.
 * imagePath holds the latest shot, markerValues mirrors the tags on tagLayout by index, and
 * submitting blocks further submits until a failure or a continue-shooting success clears it.
 * After a save the screen returns to the camera for another shot, or finishes once the item holds
 * ten images or continuing was not asked.
 */
package com.dortemex.android.business.checkcar.precheck2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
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
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.takephoto.view.OnlineExceptionPictureTagLayout;
import com.dortemex.android.business.checkcar.precheck.helper.PreCheckHelper;
import com.dortemex.android.business.checkcar.precheck.model.PreCheckImageMarkerModel;
import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel;
import com.dortemex.android.business.checkcar.precheck.model.PreCheckOptionModel;
import com.dortemex.android.business.checkcar.precheck2.adapter.MakerNewAdapter;
import com.dortemex.android.business.checkcar.precheck5.helper.PreCheckHelper2;
import com.dortemex.android.business.checkcar.wash.helper.CarWashStepHelper;
import com.dortemex.android.business.checkcar.wash.model.CarWashCommonDialog;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.uikit.toast.Toaster;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.takephoto.camera.CameraUtil;
import com.dortemex.android.platform.takephoto.camera.ISaveImageCallback;
import com.dortemex.android.platform.takephoto.model.ImgMarkerModel;
import com.dortemex.android.platform.takephoto.service.ITakePhotoService;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;

import app.image.compress.ImageCompressor;
import app.permission2.PermissionResultListener;
import logging.LoadEndNotifier;
import logging.Logger2;
import permission.PermissionRequester;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 车检拍照
 */
@Route(path = "/businessCheckCar/preCheckTakePhoto")
public class PreCheckCameraActivity extends TuhuShopBaseActivity {

    /**
     * Item being photographed: read from the Intent in initData, gains one ImgModel per successful
     * upload, and is handed back to the caller in finishWithResult.
     */
    private PreCheckItemModel checkItem = null;
    private String imagePath;
    /**
     * Markers copied from the item's image markers; stays null when the item has none, which
     * leaves the marker strip unset and skips the at-least-one-marker check in submitPhotos.
     */
    private List<ImgMarkerModel> markerModels;
    /**
     * Values of the tags currently on tagLayout, in tag order; each tag view's Integer tag is its
     * index here, so addTab and removeTag must keep the list and the views in step. Joined with
     * commas into the saved image's error markers.
     */
    private ArrayList<Integer> markerValues = new ArrayList<>();
    /**
     * Grows by 100 per added tag and goes back to 0 when tags are cleared or the last tag is
     * removed.
     */
    private int tagOffset = 0;
    /**
     * 页面传入的 key
     */
    private String intentKey;
    /**
     * 车检 id
     */
    private String checkId;
    /**
     * 车检单步骤 id
     */
    private String stepId;
    /**
     * 车检预约单号
     */
    private String recId;

    /**
     * Horizontal strip of marker buttons; tapping one adds a tag for that marker.
     */
    private RecyclerView exceptionList;
    /**
     * 预览区域的 root view
     */
    private LinearLayout previewLayout;
    /**
     * 预览照片 view
     */
    private ImageView previewImage;
    /**
     * Shows the item's display name, set in initData.
     */
    private TextView titleText;
    /**
     * 拍照区域
     */
    private LinearLayout takePhotoLayout;
    /**
     * Drawn as on when flash-on-shot mode (torchOn) is active; updateFlashView never leaves both
     * this and the torch button showing on.
     */
    private ImageButton flashButton;
    /**
     * Drawn as on while the continuous torch light is on.
     */
    private ImageButton torchButton;
    /**
     * Overlay holding the defect tags added from the marker strip; a click on a tag view removes
     * it through removeTag.
     */
    private OnlineExceptionPictureTagLayout tagLayout;
    /**
     * 正在提交图片，防止多次点击重复提交
     */
    private boolean submitting = false;

    /**
     * Cap for continue-shooting: once a save leaves this many images on the item, the screen
     * finishes instead of going back to the camera.
     */
    private final int maxImageCount = 10;
    /**
     * Used only by the car-wash save path.
     */
    private String serviceId;
    private CameraView cameraView;
    /**
     * Flash-on-shot mode: when true, onTakePhoto switches the torch on and waits 500 ms before the
     * snapshot, and onPictureTaken switches it off again.
     */
    private boolean torchOn = false;
    /**
     * Latest job handed to ThreadPoolManager, either the file write or the compress-and-upload;
     * onDestroy removes it from the pool.
     */
    private Runnable saveTask;
    /**
     * When true the item arrives as JSON text, finishWithResult sets no result Intent, and a
     * car-wash failure dialog is returned as JSON.
     */
    private boolean fromFlutter;
    private PhotoUtil photoUtil;
    /**
     * Routes saves to CarWashStepHelper; checked before isStandardPreCheck, so it wins when both
     * are set.
     */
    private boolean isCarWashPreCheck = false;
    /**
     * Passed through to the car-wash save only.
     */
    private String operateScene;
    /**
     * Car-wash save only; -1 when the Intent lacks it.
     */
    private int serviceType;
    /**
     * 是否是标准化车检
     */
    private boolean isStandardPreCheck = false;
    /**
     * 是否在关闭界面时候返回执行成功码
     */
    private boolean submitted;

    /**
     * Read from the MMKV key openChildDeleteFile (default true) in onCreate; chooses between
     * deleting temporary images on a worker thread or inline.
     */
    private boolean deleteFileInWorker;

    /**
     * 是否是带养
     */
    private boolean isEntrustService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //添加到观察者里面
        perfMonitor = new LoadEndNotifier();
        // The monitor is registered before super.onCreate and removed at the end of onCreate, so
        // the measured span covers layout, view setup and the permission request.
        perfMonitor.setLoadEndListener(aBoolean -> SensorBuryData.trackPagePerformanceMonitor("/customCamera/preCheck", aBoolean));
        perfMonitor.addObservable();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.busienss_check_car_activity_pre_check_camera);
        // initView must run before initData, which writes the title into titleText, and
        // initMakerView needs the markerModels that initData builds.
        initView();
        initData();
        initMakerView();

        // A denial only logs and shows a toast asking for camera and storage permission; the grant
        // callback does nothing, and permissionAllowed below opens the camera if it is still
        // closed.
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
            @Override
            public void onUserCancelPermission(String... strings) {
                Logger2.e("相机权限没有打开");
                ToastUtil2.getInstance().showShort(PreCheckCameraActivity.this, "请打开相机及存储权限");
            }

            @Override
            public void onHasPermission() {

            }

        });

        deleteFileInWorker = MmkvStore.getBoolean(this, "openChildDeleteFile", true);
        perfMonitor.removeObservable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the last queued background job from the pool when the screen goes away.
        ThreadPoolManager.getInstance().remove(saveTask);
    }

    /**
     * 加载 view
     */
    private void initView() {

        // 状态栏设置为透明
        TitleBarHelper.setTitleBarColor(this, findViewById(R.id.status_bar), R.color.th_color_transparent, false);
        takePhotoLayout = findViewById(R.id.ll_take_photo);
        previewLayout = findViewById(R.id.ll_preview);
        previewImage = findViewById(R.id.imv_preview);
        titleText = findViewById(R.id.tv_title);
        flashButton = findViewById(R.id.imb_operate_flash);
        torchButton = findViewById(R.id.imb_flashlight);
        exceptionList = findViewById(R.id.rv_exception_list);

        tagLayout = findViewById(R.id.rl_tag);
        // Each tag view carries its index into markerValues as its View tag; removeTag relies on
        // that.
        tagLayout.setTagClick(view -> removeTag(view));

        cameraView = findViewById(R.id.camera);
        // Binding CameraView to the activity lifecycle lets it open and close with the screen.
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);

            }

            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                // 防止录视频的时候，点击拍摄照片
                if (cameraView.isTakingVideo()) {
                    Logger2.e("Captured while taking video.");
                    return;
                }

                if (result == null) {
                    Logger2.e("PictureResult is null");
                }

                // In flash-on-shot mode onTakePhoto switched the torch on before the shot; it goes
                // off once the picture has arrived.
                if (torchOn) {
                    cameraView.setFlash(Flash.OFF);
                }
                // The JPEG bytes go to a background write; savePicture ignores a null array.
                savePicture(result.getData());
            }
        });
    }

    /**
     * Reads the launch extras. The item comes as fastjson text from Flutter or as a Serializable
     * otherwise. Each non-null image marker is copied into an ImgMarkerModel with code, name,
     * value and color, and null entries are skipped.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            fromFlutter = intent.getBooleanExtra("isFromFlutter", false);
            intentKey = intent.getStringExtra("key");

            if (fromFlutter) {
                checkItem = JSON.parseObject(intent.getStringExtra("preCheckItem"), PreCheckItemModel.class);
            } else {
                checkItem = (PreCheckItemModel) intent.getSerializableExtra("preCheckItem");
            }
            checkId = intent.getStringExtra("checkId");
            stepId = intent.getStringExtra("stepId");
            recId = intent.getStringExtra("recId");
            // -1 when the extra is missing.
            serviceType = intent.getIntExtra("serviceType", -1);
            serviceId = intent.getStringExtra("serviceId");
            isCarWashPreCheck = intent.getBooleanExtra("isCarWashPreCheck", false);
            isStandardPreCheck = intent.getBooleanExtra("isStandardPreCheck", false);
            operateScene = intent.getStringExtra("operateScene");
            isEntrustService = intent.getBooleanExtra("isEntrustService", false);
            if (checkItem != null) {
                String displayName = checkItem.getDisplayName();
                if (titleText != null) {
                    titleText.setText(displayName);
                }

                // When checkNotNull rejects the item's marker list, markerModels stays null, so no
                // marker strip is built and no marker is required on submit.
                if (ObjectUtil.checkNotNull(checkItem.getImageMarkers())) {
                    markerModels = new ArrayList<>();
                    for (PreCheckImageMarkerModel imageMarker : checkItem.getImageMarkers()) {
                        if (imageMarker != null) {
                            ImgMarkerModel markerModel = new ImgMarkerModel();
                            markerModel.setMarkerCode(imageMarker.getMarkerCode());
                            markerModel.setMarkerName(imageMarker.getMarkerName());
                            markerModel.setMarkerValue(imageMarker.getMarkerValue());
                            markerModel.setColor(imageMarker.getColor());
                            markerModels.add(markerModel);
                        }
                    }
                }
            }
        }

        if (photoUtil == null) {
            photoUtil = new PhotoUtil(this, "order");
        }
    }

    /**
     * Builds the horizontal marker strip over markerModels and returns early, leaving the list
     * unset, when there are none. Each click adds a tag for the clicked marker.
     */
    private void initMakerView() {
        if (!ObjectUtil.checkNotNull(markerModels)) {
            return;
        }

        // markerValues is replaced here, so it starts empty for this screen.
        markerValues = new ArrayList<>();
        BaseQuickAdapter markerAdapter = new MakerNewAdapter(R.layout.business_check_car_pre_check_marker_tag);
        markerAdapter.setOnItemClickListener((adapter, view, position) -> onMarkerClick(adapter, view, position));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        exceptionList.addItemDecoration(new SpaceItemDecoration(12.0F, Decoration.LEFT_NEED_RIGHT_SPACE));
        exceptionList.setLayoutManager(layoutManager);
        exceptionList.setAdapter(markerAdapter);
        markerAdapter.setNewData(markerModels);
    }

    private LoadEndNotifier perfMonitor;

    /**
     * Position indexes markerModels directly because the adapter was given that same list.
     */
    private void onMarkerClick(BaseQuickAdapter adapter, View view, int position) {
        PreCheckCameraActivity.this.addTab(markerModels.get(position));
    }

    /**
     * Clears the tag views and their values together so markerValues stays aligned with
     * tagLayout's children; called each time a new shot is previewed. With a null tagLayout
     * nothing is cleared.
     */
    private void clearTags() {
        if (tagLayout != null) {
            tagLayout.removeAllViews();
            tagOffset = 0;
            if (ObjectUtil.checkNotNull(markerValues)) {
                markerValues.clear();
            }
        }
    }

    /**
     * Returns early on null data. Otherwise schedules writePictureFile on the shared pool and
     * keeps the job in saveTask so it can be removed later. An exception thrown while scheduling
     * is printed and sent to the usability tracking service when that service is registered.
     */
    private void savePicture(byte[] data) {
        if (data == null) {
            Logger2.i("picture data is null");
            return;
        }
        try {
            saveTask = () -> writePictureFile(data);
            ThreadPoolManager.getInstance().execute(saveTask);
        } catch (Exception e) {
            e.printStackTrace();
            ITrackUsabilityDispatch item = THServiceManager.get(ITrackUsabilityDispatch.class);
            if (item != null) {
                item.trackCodeError(e, "");
            }
        }
    }

    /**
     * Runs on a pool thread. The previous shot's file is deleted first, so one captured file
     * exists at a time; the new file in the arrive folder is named by the current time in
     * milliseconds. The bytes are written, then watermarked in place, since source and target are
     * the same path, with the default watermark text and recId.
     */
    private void writePictureFile(byte[] data) {
        if (!TextUtils.isEmpty(imagePath)) {
            FileUtils2.deleteFile(imagePath);
        }
        imagePath = FileUtils2.generatePath(this, "arrive", String.valueOf(System.currentTimeMillis()), ".jpg");
        Logger2.e(String.format("path = %s", imagePath));
        ImageUtils.createFileWithByte(data, imagePath);
        //添加水印
        PhotoUtil.makeWaterPic(this, imagePath, imagePath, PhotoUtil.getDefaultWaterMsg(), true, recId);
        // The preview switch and the pool removal happen only while the activity is alive, so a
        // finished screen's views are not touched.
        if (!isFinishing() && !isDestroyed()) {
            showPreviewOrCamera(true);
            ThreadPoolManager.getInstance().remove(saveTask);
        }
    }

    /**
     * 显示拍照区域或者预览区域
     *
     * @param showPreview 是否展示预览的 view
     */
    private void showPreviewOrCamera(final boolean showPreview) {
        // Callers include pool threads and save callbacks, so the visibility change is posted to
        // the UI thread.
        runOnUiThread(() -> showPreview(showPreview));
    }

    /**
     * 在 UI 线程中展示当前界面
     *
     * @param showPreview 是否展示预览的 view
     */
    private void showPreview(boolean showPreview) {
        // Showing the preview clears tags left from the previous shot, hides the camera area and
        // loads the file at imagePath with no placeholder. Going back to the camera only swaps
        // visibility; imagePath and any tags stay.
        if (showPreview) {
            clearTags();
            takePhotoLayout.setVisibility(View.GONE);
            previewLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(this).url(imagePath).placeHolder(0).into(previewImage);
        } else {
            takePhotoLayout.setVisibility(View.VISIBLE);
            previewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The new tag is placed at the center of tagLayout, and its index argument is the current
     * count, which is its position in markerValues after the add. Example: with two tags present
     * count is 2, so the new tag gets index 2 and its value lands at markerValues[2]. The hint to
     * tap the dot to move it shows only for the first tag.
     */
    private void addTab(ImgMarkerModel imgMarkerModel) {

        // A null markerValues counts as zero tags.
        int count = ObjectUtil.checkNotNull(markerValues) ? markerValues.size() : 0;

        //缺陷标签
        tagLayout.addLab(tagLayout.getWidth() / 2, tagLayout.getHeight() / 2, imgMarkerModel.getMarkerName
                (), count,
                imgMarkerModel.getColor(), ContextCompat.getColorStateList(this, R.color.gray50),
                ContextCompat.getColorStateList(this, R.color.white100));
        //缺陷点
        this.markerValues.add(imgMarkerModel.getMarkerValue());
        this.tagOffset += 100;
        if (markerValues.size() == 1) {

            Toaster.builder(this, "点击圆点切换位置").useToastFrame(true).build()
                    .show();
        }
    }

    /**
     * The view's tag is its index in markerValues. With no values the click is ignored and the
     * view stays. After removal every remaining child is renumbered 0 to n-1 in child order.
     * Example: tags 0, 1 and 2 with tag 1 removed leave values [v0, v2] and children retagged 0
     * and 1.
     */
    private void removeTag(View view) {
        int count = markerValues.size();
        if (count == 1) {
            tagOffset = 0;
        }
        if (count < 1) {
            return;
        }
        //破损点
        int index = (int) view.getTag();
        // An out-of-range index leaves markerValues untouched, but the view is still removed
        // below.
        if (markerValues != null && index < count) {
            markerValues.remove(index);
        }

        //删除标签
        tagLayout.removeView(view);
        //更新TAG
        for (int i = 0; i < tagLayout.getChildCount(); ++i) {
            View child = tagLayout.getChildAt(i);
            child.setTag(i);
        }
    }

    /**
     * 拍照
     */
    public void onTakePhoto(View view) {

        // Ignored while a picture is already in progress, and only the GL_SURFACE preview takes a
        // snapshot here. In flash-on-shot mode the torch is switched on and the snapshot is posted
        // 500 ms later; otherwise it is posted with no delay.
        if (cameraView != null) {
            if (cameraView.isTakingPicture()) {
                return;
            }
            if (cameraView.getPreview() == Preview.GL_SURFACE) {
                int delay = 0;
                if (torchOn) {
                    cameraView.setFlash(Flash.TORCH);
                    delay = 500;
                }
                MainHandlerUtil.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cameraView.takePictureSnapshot();
                    }
                }, delay);
            }
        }
    }

    /**
     * 补光
     */
    public void onFlashTouch(View view) {
        // Toggles the continuous torch on the back camera; the front camera only shows a toast.
        // The toggle follows the flash mode read back from CameraView, not a field. Switching the
        // torch on clears flash-on-shot mode so the two never run together, and the buttons show
        // torch on; switching it off shows both off.
        if (cameraView != null) {
            if (cameraView.getFacing() == Facing.FRONT) {
                Logger2.e("前置摄像头，不支持闪光灯设置");
                ToastUtil2.getInstance().showShort(this, "前置摄像头，不支持手电筒设置");
                return;
            }
            //对闪光灯和补光区别作处理
            Flash f = cameraView.getFlash();
            boolean isTorchOn = f == Flash.TORCH;
            cameraView.setFlash(isTorchOn ? Flash.OFF : Flash.TORCH);
            if (!isTorchOn) {
                torchOn = false;
            }
            updateFlashView(false, !isTorchOn);
        }
    }

    /**
     * Toggles flash-on-shot mode. The camera flash is set OFF, which also stops a running torch,
     * and torchOn only records the choice that onTakePhoto applies as a 500 ms torch before the
     * snapshot. The buttons then show the flash state with the torch off.
     */
    public void onFlashClick(View view) {
        if (cameraView != null) {
            if (cameraView.getFacing() == Facing.FRONT) {
                Logger2.e("前置摄像头，不支持闪光灯设置");
                ToastUtil2.getInstance().showShort(this, "前置摄像头，不支持闪光灯设置");
                return;
            }
            cameraView.setFlash(Flash.OFF);
            this.torchOn = !this.torchOn;
            updateFlashView(this.torchOn, false);
        }
    }

    /**
     * 切换摄像头
     */
    public void onChangeFace(View view) {
        // Switching between back and front cameras resets both lighting modes, since the two light
        // handlers refuse to run on the front camera.
        if (cameraView != null) {
            cameraView.setFlash(Flash.OFF);
            this.torchOn = false;
            cameraView.setFacing(cameraView.getFacing() == Facing.BACK ? Facing.FRONT : Facing.BACK);
            updateFlashView(false, false);
        }
    }

    /**
     * 更新闪光灯补光
     *
     * @param flash 闪光灯是否打开
     * @param torch 补光是否打开
     */
    private void updateFlashView(boolean flash, boolean torch) {
        // Only changes button backgrounds; callers change the camera. The torch block runs second,
        // so if both flags were true the torch would show on and the flash off.
        if (flash) {
            if (flashButton != null) {
                flashButton.setBackground(getResources().getDrawable(R.drawable.business_check_car_flash_on));
            }
            if (torchButton != null) {
                torchButton.setBackground(getResources().getDrawable(R.drawable.business_check_car_pre_check_light_off));
            }
        } else {
            if (flashButton != null) {
                flashButton.setBackground(getResources().getDrawable(R.drawable.business_check_car_flash_off));
            }
        }

        if (torch) {
            if (torchButton != null) {
                torchButton.setBackground(getResources().getDrawable(R.drawable.business_check_car_pre_check_light_on));
            }
            if (flashButton != null) {
                flashButton.setBackground(getResources().getDrawable(R.drawable.business_check_car_flash_off));
            }
        } else {
            if (torchButton != null) {
                torchButton.setBackground(getResources().getDrawable(R.drawable.business_check_car_pre_check_light_off));
            }
        }
    }

    /**
     * 拍照完成，继续拍照提交
     */
    public void onSubmitAndTake(View view) {
        // Submits and, below the image cap, returns to the camera for another shot.
        submitPhotos(true);
    }

    /**
     * 拍照完成，提交
     */
    public void onSubmit(View view) {
        // Submits and finishes after a successful save.
        submitPhotos(false);
    }

    /**
     * 拍照完成，返回
     *
     * @param view 点击事件
     */
    public void onBack(View view) {
        // Returns RESULT_OK with the item only if an earlier save on this screen succeeded.
        finishWithResult(submitted);
    }

    /**
     * 完成拍照，重新拍照
     *
     * @param view 点击事件
     */
    public void onReTakePhoto(View view) {
        // Goes back to the camera without submitting; the file at imagePath stays until the next
        // capture deletes it.
        showPreviewOrCamera(false);
    }

    /**
     * 保存图片，然后压缩，然后上传
     *
     * @param takeNext 是否继续拍照
     * @param path     图片路径
     */
    private void saveAndCompressImage(boolean takeNext, String path) {

        // Used when threaded saving is off. CameraUtil.saveImage writes what previewImage shows to
        // path and returns success; the compressor writes back to the same path, and the upload
        // uses the compressed path if compression reported success, else the original. A failed
        // save shows tag delete buttons again and clears submitting so the user can retry.
        if (CameraUtil.saveImage(this, path, previewImage)) {
            ImageCompressor.compress(path, path, (isCompress, compressPath) -> {
                Logger2.i("压缩前 = " + path);
                Logger2.i("压缩后 = " + compressPath);
                uploadImg(isCompress ? compressPath : path, takeNext);
            });
        } else {
            showToast("保存图片失败");
            tagLayout.showDeleteBt(true);
            submitting = false;
        }

    }

    /**
     * 上传图片
     *
     * @param imagePath 图片路径
     */
    private void uploadImg(String imagePath, boolean takeNext) {
        // The upload service is called on the UI thread. Either way the local file is then
        // deleted, on a worker thread or inline per deleteFileInWorker. Success passes the
        // returned value on as the image URL to appendImageRecord; failure clears submitting and
        // shows the returned text as a toast.
        runOnUiThread(() -> THServiceManager.get(ITakePhotoService.class).uploadImg(PreCheckCameraActivity.this,
                imagePath, (isSuccess, result) -> {
                    if (isSuccess) {
                        showToast("图片上传成功");
                        if (deleteFileInWorker) {
                            FileUtils2.deleteFileInWorkerThread(imagePath, null);
                        } else {
                            FileUtils2.deleteFile(imagePath);
                        }
                        appendImageRecord(takeNext, result);
                    } else {
                        submitting = false;

                        showToast(result);

                        if (deleteFileInWorker) {
                            FileUtils2.deleteFileInWorkerThread(imagePath, null);
                        } else {
                            FileUtils2.deleteFile(imagePath);
                        }
                    }
                }));
    }

    /**
     * 添加图片记录，showAndTakeNext 用于判断上传成功后是否继续拍照
     *
     * @param showAndTakeNext 是否继续拍照
     * @param url             图片 URL
     */
    private void appendImageRecord(boolean showAndTakeNext, String url) {
        // 根据点击过的标签创建此次保存的图片的异常标签列表

        if (checkItem != null) {
            // A null imgs list is created so the record can be appended.
            if (checkItem.getImgs() == null) {
                checkItem.setImgs(new ArrayList<>());
            }
            PreCheckItemModel.ImgModel imgModel = new PreCheckItemModel.ImgModel();
            imgModel.setUrl(url);

            // Marker values are joined by commas in tag order: values [3, 7, 12] give "3,7,12",
            // and no tags give an empty string.
            StringBuilder errorMarkers = new StringBuilder();
            if (ObjectUtil.checkNotNull(markerValues)) {
                for (int i = 0; i <= markerValues.size() - 1; i++) {
                    if (i < markerValues.size() - 1) {
                        errorMarkers.append(markerValues.get(i)).append(",");
                    } else {
                        errorMarkers.append(markerValues.get(i));
                    }
                }
            }
            imgModel.setErrorMarkers(errorMarkers.toString());
            // The record is added before the save so the helper sends it; each failure callback
            // removes it again through removeLastImageRecord.
            checkItem.getImgs().add(imgModel);

            // 结果词为 AbNormal 的选项设为选中
            List<PreCheckOptionModel> options = checkItem.getOptions();
            // Every option whose first result word is AbNormal becomes chosen and every other
            // option with words becomes unchosen; options whose word list fails checkNotNull keep
            // their flag.
            if (options != null) {
                for (PreCheckOptionModel option : options) {
                    if (option != null) {
                        List<String> tempWords = option.getResultWords();
                        if (ObjectUtil.checkNotNull(tempWords)) {
                            option.setChosen(TextUtils.equals(tempWords.get(0), "AbNormal"));
                        }
                    }
                }
            }

            // The car-wash save also takes serviceId, recId, operateScene, serviceType and
            // isEntrustService, and its failure callback may carry a dialog to hand back to the
            // caller.
            if (isCarWashPreCheck) {
                CarWashStepHelper.saveSingleCheck(
                        PreCheckCameraActivity.this,
                        checkItem,
                        false,
                        serviceId,
                        recId,
                        operateScene,
                        serviceType,
                        isEntrustService,
                        () -> onCarWashSaveSuccess(showAndTakeNext),
                        (dialog) -> onCarWashSaveFailed(dialog)
                );
            } else if (isStandardPreCheck) {
                PreCheckHelper2.Companion.getInstance().saveSingleCheck(PreCheckCameraActivity.this,
                        checkItem,
                        false,
                        checkId,
                        stepId,
                        () -> onStandardSaveSuccess(showAndTakeNext),
                        () -> onStandardSaveFailed()
                );
            } else {
                PreCheckHelper.Companion.getInstance().saveSingleCheck(PreCheckCameraActivity.this,
                        checkItem,
                        false,
                        checkId,
                        stepId,
                        () -> onSaveSuccess(showAndTakeNext),
                        () -> onSaveFailed()
                );
            }
        } else {
            // Without an item nothing is saved; only the submit lock is released.
            submitting = false;
        }
    }

    /**
     * Callback for the default helper, returning null as Kotlin Unit. Marks the screen as
     * submitted, then goes back to the camera when continuing was asked and the item holds fewer
     * than maxImageCount images, else finishes with RESULT_OK. Example: continuing with 9 images
     * returns to the camera; the 10th finishes.
     */
    private Unit onSaveSuccess(boolean showAndTakeNext) {
        submitted = true;

        int imgCount = checkItem != null && checkItem.getImgs() != null ? checkItem.getImgs().size() : 0;
        if (showAndTakeNext && imgCount < maxImageCount) {
            submitting = false;
            tagLayout.showDeleteBt(true);

            // 重新拍照，则显示拍照区域
            showPreviewOrCamera(false);
        } else {
            // submitting stays true on this path, so no new submit starts while the screen closes.
            finishWithResult(true);
            tagLayout.showDeleteBt(true);
        }
        return null;
    }

    /**
     * Removes the just-appended record so the item lists only saved images, then releases the
     * submit lock.
     */
    private Unit onSaveFailed() {
        removeLastImageRecord();
        submitting = false;
        showToast("提交失败");
        return null;
    }

    private void onCarWashSaveSuccess(boolean showAndTakeNext) {
        // Same continue-or-finish rule as onSaveSuccess.
        handleSaveResult(showAndTakeNext);
    }

    /**
     * With a dialog from the helper the screen closes with RESULT_CANCELED and returns it, as
     * fastjson text under dialog for Flutter callers or as an extra under carWashCommonDialog
     * otherwise. Without a dialog it only shows a failure toast and stays open for a retry.
     */
    private void onCarWashSaveFailed(CarWashCommonDialog dialog) {
        removeLastImageRecord();
        submitting = false;
        if (dialog != null) {
            Intent intentDialog = new Intent();
            if (fromFlutter) {
                intentDialog.putExtra("dialog", JSON.toJSONString(dialog));
            } else {
                intentDialog.putExtra("carWashCommonDialog", dialog);
            }
            setResult(Activity.RESULT_CANCELED, intentDialog);
            finishTransparent();
        } else {
            showToast("提交失败");
        }
    }

    /**
     * Callback for the standard helper; returns null as Kotlin Unit.
     */
    private Unit onStandardSaveSuccess(boolean showAndTakeNext) {
        handleSaveResult(showAndTakeNext);
        return null;
    }

    /**
     * Same undo-and-unlock steps as onSaveFailed, for the standard helper.
     */
    private Unit onStandardSaveFailed() {
        removeLastImageRecord();
        submitting = false;
        showToast("提交失败");
        return null;
    }

    /**
     * Drops the image record appended in appendImageRecord when its save did not complete.
     */
    private void removeLastImageRecord() {
        // Null or empty imgs leave nothing to remove.
        if (checkItem != null && checkItem.getImgs() != null && !checkItem.getImgs().isEmpty()) {
            checkItem.getImgs().remove(checkItem.getImgs().size() - 1);
        }
    }

    /**
     * Flutter callers get no result Intent. For others with resultOk true, RESULT_OK carries the
     * updated item plus checkId and stepId; with false no result is set here.
     */
    private void finishWithResult(boolean resultOk) {
        if (resultOk && !fromFlutter) {
            Intent intentItem = new Intent();
            intentItem.putExtra("preCheckItem", checkItem);
            intentItem.putExtra("checkId", checkId);
            intentItem.putExtra("stepId", stepId);
            setResult(Activity.RESULT_OK, intentItem);
        }
        finishTransparent();
    }

    /**
     * 提交图片
     *
     * @param takeNext 是否选择继续拍照
     */
    private void submitPhotos(final boolean takeNext) {
        // Repeat taps are dropped until a save ends or fails. With markers configured at least one
        // tag is needed. The save runs 200 ms later via postDelayed; before that tag delete
        // buttons are hidden and the captured file at imagePath is deleted, since saving takes its
        // image from previewImage, not from that file.
        if (submitting) {
            return;
        }

        //判断是否至少选择一个标签
        if (ObjectUtil.checkNotNull(markerModels) && markerValues.size() == 0) {
            showToast("请至少选择1个瑕疵点！");
            return;
        }
        submitting = true;
        String path = FileUtils2.generatePath(PreCheckCameraActivity.this, "arrive", ".jpg");
        // An empty path aborts the submit and releases the lock.
        if (TextUtils.isEmpty(path)) {
            showToast("保存图片失败");
            submitting = false;
            return;
        }
        //防多次点击
        tagLayout.showDeleteBt(false);
        if (deleteFileInWorker) {
            FileUtils2.deleteFileInWorkerThread(imagePath, null);
        } else {
            FileUtils2.deleteFile(imagePath);
        }
        postDelayed(() -> saveCapturedImage(path, takeNext), 200);
    }

    /**
     * 保存图片；isOpenThreadSaveImage 为 false 时直接保存并压缩上传
     */
    private void saveCapturedImage(String path, boolean takeNext) {
        // The MMKV flag isOpenThreadSaveImage (default true) picks the path. When false,
        // saveAndCompressImage does the work directly. When true, the callback form of saveImage
        // reports success, and compression plus upload run as a pool job kept in saveTask so
        // onDestroy can remove it. Failure handling matches the direct path.
        if (!MmkvStore.getBoolean(this, "isOpenThreadSaveImage", true)) {
            saveAndCompressImage(takeNext, path);
            return;
        }

        CameraUtil.saveImage(this, path, previewImage, new ISaveImageCallback() {

            @Override
            public void saveImageResult(boolean saveSuccess) {
                if (saveSuccess) {

                    saveTask = () -> ImageCompressor.compress(path, path, (isCompress, compressPath) -> {
                        Logger2.i("压缩前 = " + path);
                        Logger2.i("压缩后 = " + compressPath);
                        uploadImg(isCompress ? compressPath : path, takeNext);
                    });

                    ThreadPoolManager.getInstance().execute(saveTask);
                } else {
                    showToast("保存图片失败");
                    tagLayout.showDeleteBt(true);
                    submitting = false;
                }
            }

        });
    }

    /**
     * 提交照成功，根据是否重新拍照显示对应布局。不再重新拍照，则关闭
     *
     * @param showAndTakeNext 是否继续拍照
     */
    private void handleSaveResult(boolean showAndTakeNext) {
        // Shared by the car-wash and standard successes; setting submitted makes a later back
        // press return RESULT_OK. Example: continuing with 9 images goes back to the camera, and
        // the 10th finishes.
        submitted = true;
        int imgCount = checkItem != null && checkItem.getImgs() != null ? checkItem.getImgs().size() : 0;
        if (showAndTakeNext && imgCount < maxImageCount) {
            submitting = false;
            tagLayout.showDeleteBt(true);

            // 重新拍照，则显示拍照区域
            showPreviewOrCamera(false);
        } else {
            finishWithResult(true);
            tagLayout.showDeleteBt(true);
        }
    }

    /**
     * 监听硬件按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the same result as onBack; the event is still passed to
        // super.onKeyDown afterward.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finishWithResult(submitted);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the camera after a permission grant if the lifecycle binding has not already opened
     * it.
     */
    @Override
    protected void permissionAllowed(int requestCode, String[] perms) {
        super.permissionAllowed(requestCode, perms);
        if (cameraView != null && !cameraView.isOpened()) {
            cameraView.open();
        }
    }


    /**
     * 启动界面的统一跳转方法
     */
    public static void startCarWashPreCheckCameraActivity(Activity activity, PreCheckItemModel checkItem,
                                                          String serviceId, String recId, String operateScene,
                                                          int requestCode,  boolean isEntrustService,int serviceType) {
        // Full car-wash launcher: sets isCarWashPreCheck so saves go through CarWashStepHelper.
        // The item travels as a Serializable extra. A requestCode of zero or below starts the
        // screen without waiting for a result, so the caller gets no item back.
        if (activity != null) {
            Intent intent = new Intent(activity, PreCheckCameraActivity.class);
            intent.putExtra("preCheckItem", checkItem);
            intent.putExtra("serviceId", serviceId);
            intent.putExtra("recId", recId);
            intent.putExtra("isCarWashPreCheck", true);
            intent.putExtra("operateScene", operateScene);
            intent.putExtra("isEntrustService", isEntrustService);
            intent.putExtra("serviceType", serviceType);
            if (requestCode > 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }

        }
    }

    /**
     * Chains through the overload below with an empty operateScene.
     */
    public static void startCarWashPreCheckCameraActivity(Activity activity, PreCheckItemModel checkItem,
                                                          String serviceId, String recId, int requestCode) {
        startCarWashPreCheckCameraActivity(activity, checkItem, serviceId, recId, "", requestCode);
    }

    /**
     * Fills isEntrustService as false and serviceType as -1, the value initData also uses when the
     * extra is missing.
     */
    public static void startCarWashPreCheckCameraActivity(Activity activity, PreCheckItemModel checkItem,
                                                          String serviceId, String recId, String operateScene,
                                                          int requestCode) {

        startCarWashPreCheckCameraActivity(activity, checkItem, serviceId, recId, operateScene, requestCode, false,
                -1);
    }

    /**
     * 启动界面的统一跳转方法
     */
    public static void startPreCheckCameraActivity(Activity activity, PreCheckItemModel checkItem, String checkId,
                                                   String stepId, String recId, int requestCode) {
        // Default mode: no mode flag is set, so saves go through PreCheckHelper; the requestCode
        // rule matches the car-wash launcher.
        if (activity != null) {
            Intent intent = new Intent(activity, PreCheckCameraActivity.class);
            intent.putExtra("preCheckItem", checkItem);
            intent.putExtra("checkId", checkId);
            intent.putExtra("stepId", stepId);
            intent.putExtra("recId", recId);

            if (requestCode > 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Same extras as the default launcher plus isStandardPreCheck, so saves go through
     * PreCheckHelper2.
     */
    public static void startStandardPreCheckCameraActivity(Activity activity, PreCheckItemModel checkItem,
                                                           String checkId, String stepId, String recId, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, PreCheckCameraActivity.class);
            intent.putExtra("preCheckItem", checkItem);
            intent.putExtra("checkId", checkId);
            intent.putExtra("stepId", stepId);
            intent.putExtra("recId", recId);
            intent.putExtra("isStandardPreCheck", true);

            if (requestCode > 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }
}

/*
 * Runs a custom camera screen on the legacy Camera API that takes or picks one photo, lets the
 * user pin marker tags from a supplied list onto it, and returns the saved file path plus the
 * chosen marker values as the activity result. onCreate reads the extras and builds views, then
 * onResume asks for camera and storage permission and openCamera stacks the preview, photo view,
 * tag layer and control overlay in one container. A capture flows from takePicture through
 * TakePictureCallback, which writes the JPEG, optionally watermarks it and sets photoPath before
 * switching the controls to review mode. Confirm composes the image, compresses it and ends in
 * finishWithPhoto. The shared camera field is released on every pause and reopened on every
 * resume, and the capturing and submitting flags stop repeated taps from starting overlapping
 * work.
 */
package com.dortemex.android.midlib.lanhu.common_activity.takephoto;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.R;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.common_activity.takephoto.adapter.MakerAdapter;
import com.dortemex.android.midlib.lanhu.common_activity.takephoto.model.ImgMarkerModel;
import com.dortemex.android.midlib.lanhu.common_activity.takephoto.util.ImageComposer;
import com.dortemex.android.midlib.lanhu.common_activity.takephoto.view.PictureTagLayoutV2;
import com.dortemex.android.midlib.lanhu.common_activity.takephoto.view.dialog.FlawChooserDialog;
import com.dortemex.android.midlib.lanhu.net.callback.NetCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionUtil;
import com.dortemex.android.midlib.lanhu.util.WatermarkUtils;
import com.dortemex.android.platform.scancode.barcode.camera.BarcodeCameraManager;
import com.dortemex.android.thbase.lanhu.dialog.DialogHelper;
import com.dortemex.android.thbase.lanhu.file.AlbumStorage;
import com.dortemex.android.thbase.lanhu.file.ImageFileUtils;
import com.dortemex.android.thbase.lanhu.widgets.Decoration;
import com.dortemex.android.thbase.lanhu.widgets.SpaceDecoration;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：自定义样式的拍照界面
 */
@SuppressWarnings("deprecation")
public class TakeCaptureActivityV2 extends BaseActivity implements View.OnClickListener, FocusHelper.RefocusListener {

    /**
     * Result extra key; finishWithPhoto stores the compressed path under it, or the uncompressed
     * one when compression reports failure.
     */
    public static final String tagPhotoPath = "photo_path";
    /**
     * Request codes matched in onActivityResult: the gallery pick returns a content Uri, while the
     * other code reads a path from the "picUrl" extra.
     */
    private int pickRequestCode = 1;
    private int cameraRequestCode = 2;

    /**
     * 返回按钮
     */
    private View backButton;

    /**
     * 容纳摄像头预览的FrameLayout
     */
    private FrameLayout cameraContainer;

    /**
     * 切换前后摄像头按钮
     */
    private ImageView switchCameraButton;

    /**
     * 闪光灯按钮
     */
    private ImageView flashButton;

    /**
     * 标题
     */
    private TextView titleText;

    /**
     * 闪光灯
     */
    private ImageView lightIcon;

    /**
     * 闪光灯
     */
    private LinearLayout lightLayout;

    /**
     * 拍照按钮
     */
    private ImageView takePhotoButton;

    /**
     * 记录查看view
     */
    private RelativeLayout infoLayout;

    /**
     * 相册选择按钮
     */
    private TextView usePhotoButton;
    /**
     * 确认按钮
     */
    private QMUIRoundButton confirmButton;

    /**
     * 标签列表
     */
    private RecyclerView markerList;

    /**
     * 外部传递进来的标签model list
     */
    private List<ImgMarkerModel> markerModels;

    /**
     * 标签值list
     */
    private ArrayList<Integer> markerIndexes;

    /**
     * 加入摄像头视图
     */
    private View cameraInfoView;

    /**
     * 加入标签布局
     */
    private View tagLayoutView;

    /**
     * 标签容器
     */
    private PictureTagLayoutV2 tagLayout;

    /**
     * 瑕疵选择弹窗
     */
    private FlawChooserDialog flawDialog;

    /**
     * Reports back through needFocuse because this activity is its RefocusListener; it is started
     * after each openCamera and stopped in onPause.
     */
    private FocusHelper focusHelper = null;

    /**
     * Receives the JPEG bytes from camera.takePicture; one instance is reused for every capture.
     */
    private TakePictureCallback pictureCallback = null;

    /**
     * Built anew by each openCamera and set to null by releaseCamera, which uses its null state to
     * decide whether the container views need clearing.
     */
    private CameraPreview cameraPreview = null;

    /**
     * 显示已拍摄照片的视图
     */
    private ImageView photoView;

    /**
     * Created in CameraPreview.surfaceCreated for the current camera, restarted only by the focus
     * button and dropped in surfaceDestroyed.
     */
    private BarcodeCameraManager barcodeScanner;

    /**
     * Passed to camera.autoFocus; the handler it forwards to, onAutoFocusComplete, ignores the
     * result.
     */
    private Camera.AutoFocusCallback autoFocusCallback = null;

    /**
     * 记录已拍摄的图片路径
     */
    private String photoPath = null;

    /**
     * 已拍摄的图片是否来自相册
     */
    private boolean photoFromAlbum = false;

    /**
     * The single open camera, shared with CameraPreview.surfaceDestroyed, which may also release
     * it and set this field to null.
     */
    private Camera camera = null;

    /**
     * 相机权限
     */
    private DialogHelper permissionDialog;

    /**
     * cameraId is the id handed to Camera.open and toggles between 0 and frontCameraId in
     * switchCamera; frontCameraId is -1 when findFrontCameraId finds no front camera.
     */
    private int cameraId = 0;
    private int frontCameraId = 0;
    /**
     * True from takePicture until the picture callback runs; while set, further shutter taps and
     * focus requests return early.
     */
    private boolean capturing = false;

    /**
     * 是否正在提交
     */
    private boolean submitting = false;

    /**
     * 是否允许从相册选择图片
     */
    private boolean needAlbum = true;

    /**
     * 会否需要闪光灯
     */
    private boolean needLight = true;

    /**
     * 是否需要水印
     */
    private boolean needWater = true;

    /**
     * 标题文字
     */
    private String titleName;

    /**
     * 保存照片的最大边长
     */
    public static final int kPhotoMaxSaveSideLen = 1600;


    /**
     * Turning the screen off releases the camera and closes the screen; the receiver is registered
     * in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF)) {
                releaseCamera();
                finish();
            }
        }
    };

    /**
     * 启动拍照界面：支持标签
     *
     * @param activity     来源activity
     * @param titleName    标题
     * @param needLight    是否需要灯光
     * @param needAlbum    是否需要调用相册
     * @param needGetWater 是否需要水印
     * @param markerList   标签列表
     * @param requestCode  请求返回码
     */
    public static void startActivityForResult(final Activity activity, String titleName, ArrayList<ImgMarkerModel> markerList, boolean needLight, boolean needAlbum, boolean needGetWater, final int requestCode) {
        // These extra keys must match the ones read in readIntentExtras, or the screen falls back
        // to its defaults.
        Intent intent = new Intent(activity, TakeCaptureActivityV2.class);
        intent.putParcelableArrayListExtra("imgMaker", markerList);
        intent.putExtra("needLight", needLight);
        intent.putExtra("needWater", needGetWater);
        intent.putExtra("needAlbum", needAlbum);
        intent.putExtra("titleName", titleName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: readIntentExtras must run before initView, which reads titleName and
        // needLight, and initView must run before initCamera, which changes the switch button it
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_capture_v2);
        ViewUtils.inject(this);//XUtils注入布局
        registerScreenOffReceiver();
        readIntentExtras();
        initView();
        initCamera();
        initFlawDialog();
    }

    private void registerScreenOffReceiver() {
        IntentFilter ift = new IntentFilter();
        ift.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, ift);
    }

    /**
     * Returns without a camera; otherwise stops and restarts the barcode scanner, which is all the
     * focus button in the overlay does.
     */
    private synchronized void restartScanner() {
        if (camera == null) {
            return;
        }
        if (barcodeScanner != null) {
            barcodeScanner.stop();
        }
        if (barcodeScanner != null) {
            barcodeScanner.start();
        }
    }

    /**
     * 读取intent extra 信息
     */
    private void readIntentExtras() {
        // Each flag defaults to true when the caller did not supply it.
        needAlbum = getIntent().getBooleanExtra("needAlbum", true);
        needLight = getIntent().getBooleanExtra("needLight", true);
        needWater = getIntent().getBooleanExtra("needWater", true);
        titleName = getIntent().getStringExtra("titleName");
        markerModels = getIntent().getParcelableArrayListExtra("imgMaker");
    }

    /**
     * Several fields are first looked up in the activity layout and then reassigned from the
     * inflated camera_info overlay, so the later lookups are the ones every other method uses.
     */
    public void initView() {
        backButton = findViewById(R.id.back);
        cameraContainer = findViewById(R.id.cameraPreview);
        switchCameraButton = findViewById(R.id.img_change_camera);
        titleText = findViewById(R.id.tv_title);
        flashButton = findViewById(R.id.img_flash);
        lightIcon = findViewById(R.id.img_light);
        lightLayout = findViewById(R.id.ll_light);
        takePhotoButton = findViewById(R.id.img_take);
        infoLayout = findViewById(R.id.ll_info);
        usePhotoButton = findViewById(R.id.use_photo);
        confirmButton = findViewById(R.id.qrb_confirm);
        markerList = findViewById(R.id.recyclerView);
        //相机上面信息view
        cameraInfoView = LayoutInflater.from(this).inflate(R.layout.camera_info, cameraContainer, false);
        // The overlay is inflated without attaching; openCamera adds it to the container as the
        // top layer.
        cameraInfoView.findViewById(R.id.tv_rotation).setOnClickListener(this);
        infoLayout = cameraInfoView.findViewById(R.id.ll_info);
        cameraInfoView.findViewById(R.id.focus).setOnClickListener(this);
        switchCameraButton = cameraInfoView.findViewById(R.id.img_change_camera);
        switchCameraButton.setOnClickListener(this);
        flashButton = cameraInfoView.findViewById(R.id.img_flash);
        flashButton.setOnClickListener(this);
        lightIcon = cameraInfoView.findViewById(R.id.img_light);
        lightLayout = cameraInfoView.findViewById(R.id.ll_light);
        lightLayout.setOnClickListener(this);
        titleText = cameraInfoView.findViewById(R.id.tv_title);
        usePhotoButton.setOnClickListener(this);
        // A title longer than 10 characters is drawn with the smaller 12 text size; a null title
        // leaves the text view invisible but still taking space.
        if (titleName != null) {
            titleText.setText(titleName);
            if (titleName.length() > 10) {
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_12));
            }
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.INVISIBLE);
        }
        //灯光图标隐藏
        lightLayout.setVisibility(needLight ? View.VISIBLE : View.GONE);

        //标签layout
        tagLayoutView = LayoutInflater.from(this).inflate(R.layout.activity_tag_layout_v2, cameraContainer, false);
        // The tag layer is inflated once and re-added by every openCamera at index 2, above the
        // photo.
        tagLayout = tagLayoutView.findViewById(R.id.rl_tag);
        // Clicking a placed tag deletes it through removeTag.
        tagLayout.setTagClick(view -> removeTag(view));
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        usePhotoButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        lightLayout.setOnClickListener(this);
    }

    /**
     * 标签被移除
     */
    private void removeTag(View view) {
        // Each tag view carries its position as its view tag, matching its entry in markerIndexes;
        // when the last tag is about to go, the vertical offset resets so the next tag starts at
        // the top slot again.
        int markerCount = markerIndexes.size();
        if (markerCount == 1) {
            markerOffsetY = 0;
        }
        if (markerCount < 1) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // The tag is an int, so List.remove(int) removes by position, not by value; e.g. with
        // three tags, removing tag 1 drops the second stored marker value.
        int tag = (int) view.getTag();
        if (markerIndexes != null && tag < markerCount) {
            markerIndexes.remove(tag);
        }
        tagLayout.removeView(view);
        // Renumbers the remaining children 0..n-1 so later removals still line up with
        // markerIndexes positions; after the example above the old tags 0 and 2 become 0 and 1.
        for (int i = 0, max = tagLayout.getChildCount(); i < max; i++) {
            View childView = tagLayout.getChildAt(i);
            childView.setTag(i);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Runs each time a photo is shown; the adapter and layout manager are rebuilt from
     * markerModels, but nothing happens when no marker models were passed in.
     */
    private void showMarkers() {
        if (ObjectUtil.checkNotNull(markerModels)) {
            // The index list is created once and kept, so indexes of tags already placed survive
            // when the photo is shown again.
            if (markerIndexes == null) {
                markerIndexes = new ArrayList<Integer>();
            }
            markerList.setVisibility(View.VISIBLE);
            MakerAdapter adapter = new MakerAdapter();
            adapter.setOnItemClickListener((adapter1, view, position) -> onMarkerItemClick(adapter1, view, position));
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(RecyclerView.VERTICAL);
            markerList.setLayoutManager(manager);
            // The spacing decoration is added only once, since repeated calls would otherwise
            // stack extra gaps.
            if (markerList.getItemDecorationCount() == 0) {
                markerList.addItemDecoration(new SpaceDecoration(15.0f, Decoration.TOP));
            }
            markerList.setAdapter(adapter);
            adapter.setNewData(markerModels);
        }
    }

    /**
     * The adapter was given markerModels itself, so the clicked position indexes that same list.
     */
    private void onMarkerItemClick(BaseQuickAdapter adapter, View view, int position) {
        ImgMarkerModel model = markerModels.get(position);
        addMarker(model);
    }

    /**
     * With no camera the screen closes at once; the switch button is hidden when there is only one
     * camera or no front-facing one.
     */
    private void initCamera() {
        focusHelper = new FocusHelper(this);
        focusHelper.setRefocuseListener(this);
        pictureCallback = new TakePictureCallback();
        autoFocusCallback = (success, camera) -> onAutoFocusComplete(success, camera);
        int numberOfCameras = Camera.getNumberOfCameras();

        if (numberOfCameras < 1) {
            showToast("你的设备木有摄像头。。。");
            finish();
            return;
        }
        if (numberOfCameras == 1) {
            switchCameraButton.setVisibility(View.INVISIBLE);
        } else {
            switchCameraButton.setVisibility(View.VISIBLE);
        }
        cameraId = 0;
        //查找前置摄像头
        frontCameraId = findFrontCameraId();
        if (-1 == frontCameraId) {
            switchCameraButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The layout params are MATCH_PARENT in both directions, and the dialog starts hidden; while
     * it is showing, onKeyDown swallows the back key.
     */
    private void initFlawDialog() {
        flawDialog = new FlawChooserDialog(this, R.layout.activity_choose_flaw);
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(-1, -1);
        flawDialog.ViewAddMoBackgrond(lParams);
        flawDialog.Hide();
    }

    /**
     * Runs after onActivityResult when returning from the gallery, so a freshly picked photoPath
     * is shown here; the camera opens only once permission is granted, and a refusal leaves the
     * screen without a camera.
     */
    @Override
    protected void onResume() {
        super.onResume();
        com.qmuiteam.qmui.util.e.setFullScreen(this);//设置页面全屏
        initStatusBar();
        PermissionUtil.requestCameraStorage(this, new PermissionCallback() {
            @Override
            public void onHasPermission() {
                openCamera();
            }

            @Override
            public void onUserCancelPermission(String... permission) {

            }
        });
        if (photoPath != null) {
            showPhotoPreview();
        }
    }

    /**
     * 显示预览图片
     */
    private void showPhotoPreview() {
        // Puts the screen in review mode for a photo loaded by path, hiding the live preview and
        // capture controls and showing confirm.
        photoView.setVisibility(View.VISIBLE);
        BitmapUtils bitmapUtils = new BitmapUtils(this);
        bitmapUtils.display(photoView, photoPath);
        if (cameraPreview != null) {
            cameraPreview.setVisibility(View.GONE);
        }
        showMarkers();
        // When the light is enabled its control turns INVISIBLE so it keeps its space; otherwise
        // it is GONE.
        lightLayout.setVisibility(needLight ? View.INVISIBLE : View.GONE);
        switchCameraButton.setVisibility(View.INVISIBLE);
        flashButton.setVisibility(View.INVISIBLE);
        infoLayout.setVisibility(View.GONE);
        takePhotoButton.setVisibility(View.GONE);
        usePhotoButton.setVisibility(View.INVISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while the flaw dialog is showing, so it cannot close the screen
        // underneath.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (flawDialog != null && flawDialog.isShowed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * If Camera.open throws, the failure is logged, the permission dialog may appear, and the view
     * setup below still runs with camera left null.
     */
    @SuppressWarnings("deprecation")
    private void openCamera() {
        try {
            camera = Camera.open(cameraId);//打开摄像头
            setCameraOrientation(this, cameraId, camera);//设置摄像头的方向
        } catch (RuntimeException e) {
            AppLog.e("Unexpected error initializing camera " + e.toString());
            showPermissionDialog();
        }
        ViewGroup.LayoutParams layoutParams = cameraContainer.getLayoutParams();
        // The container is sized as a 4:3 box from the screen height; e.g. a height of 1080 gives
        // a width of 1440, since the multiply happens before the integer division.
        layoutParams.width = (4 * ScreenUtils2.getScreenHeight(this)) / 3;
        cameraContainer.setLayoutParams(layoutParams);
        cameraPreview = new CameraPreview(this, camera);
        photoView = new ImageView(this);
        ViewGroup.LayoutParams lParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        photoView.setScaleType(ImageView.ScaleType.FIT_XY);
        photoView.setVisibility(View.INVISIBLE);
        photoView.setLayoutParams(lParams);
        // The tag and overlay views are reused across reopenings, and a view that still has a
        // parent cannot be added again, so the container is cleared first; layers then go in fixed
        // order: preview 0, photo 1, tags 2, overlay 3 on top.
        if (cameraContainer.getChildCount() != 0) {
            cameraContainer.removeAllViews();
        }
        cameraContainer.addView(cameraPreview, 0, lParams);
        cameraContainer.addView(photoView, 1, lParams);
        cameraContainer.addView(tagLayoutView, 2, lParams);
        cameraContainer.addView(cameraInfoView, 3, lParams);
        // Focus monitoring starts before the controls are reset to capture mode by startPreView.
        focusHelper.start();
        startPreView();

    }

    /**
     * 没有相机权限时提示去设置
     */
    private void showPermissionDialog() {
        // The settings prompt appears only on Android M and later, and only when the camera
        // permission is actually missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionDialog = new DialogHelper(this);
            permissionDialog.builder().setTitle("请手动设置相机权限").setCancelable(true)
                    .setNegativeButton("取消").setPositiveButton("设置", view -> openAppSettings(view)).show();
        }
    }

    /**
     * 打开应用详情设置页
     */
    private void openAppSettings(View view) {
        // Opens this app's detail page in system settings; on return, onResume requests the
        // permission again and retries opening.
        permissionDialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 8006);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released on every pause because onResume reopens it and rebuilds the view
        // stack.
        releaseCamera();
        focusHelper.stop();
    }

    /**
     * 释放摄像头资源
     */
    private void releaseCamera() {
        // Release errors are only logged; the field is cleared either way so later calls see no
        // camera.
        if (camera != null) {
            try {
                camera.release();
            } catch (RuntimeException ex) {
                AppLog.d(ex.getMessage());
            }
            camera = null;
        }
        // Clearing the container also detaches the reused tag and overlay views so openCamera can
        // add them again.
        if (cameraPreview != null) {
            cameraContainer.removeAllViews();
            cameraPreview = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The focus helper's listener is cleared so it can no longer call back into this activity.
        super.onDestroy();
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
        }
        if (focusHelper != null) {
            focusHelper.setRefocuseListener(null);
            focusHelper = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; every path, including the early returns, records the click with
        // trackViewOnClick.
        int id = v.getId();
        if (id == R.id.back) {//返回
            // A visible marker list means a photo is in review, so back returns to the live
            // preview and clears placed tags, their values, the offset and photoPath instead of
            // closing the screen.
            if (markerList.getVisibility() == View.VISIBLE) {
                tagLayout.removeAllViews();
                markerOffsetY = 0;
                markerIndexes.clear();
                photoPath = null;
                startPreView();
            } else {
                finish();
            }
        } else if (id == R.id.img_change_camera) {//切換摄像头
            switchCamera();
        } else if (id == R.id.img_flash) {//闪光灯变
            // Flash taps are ignored while the front camera is active.
            if (cameraId == frontCameraId) {//前置摄像头不用做处理
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The flash cycles off to on; torch goes to off and also resets the light icon; any
            // other mode, including a null result from getFlashMode3, goes to off.
            String flashStatus = getFlashMode3();
            AppLog.i("闪光灯 flashStatus =" + flashStatus);
            if (TextUtils.equals(flashStatus, Camera.Parameters.FLASH_MODE_OFF)) {
                turnOnFlash();
                flashButton.setImageResource(R.drawable.camera_flash_on);
            } else if (TextUtils.equals(flashStatus, Camera.Parameters.FLASH_MODE_TORCH)) {
                turnOffFlash();
                lightIcon.setImageResource(R.drawable.midlib_icon_camera_light_normal);
                flashButton.setImageResource(R.drawable.camera_flash_off);
            } else {
                turnOffFlash();
                flashButton.setImageResource(R.drawable.camera_flash_off);
            }
        } else if (id == R.id.ll_light) {// 探灯
            // The light button turns torch on from off; from on it turns off and resets the flash
            // icon; torch, null or any other mode goes to off.
            if (TextUtils.equals(getFlashMode3(), Camera.Parameters.FLASH_MODE_OFF)) {//开始模式
                turnOnTorch();
                lightIcon.setImageResource(R.drawable.midlib_icon_camera_light_click);
            } else if (TextUtils.equals(getFlashMode3(), Camera.Parameters.FLASH_MODE_ON)) {
                turnOffFlash();
                flashButton.setImageResource(R.drawable.camera_flash_off);
                lightIcon.setImageResource(R.drawable.midlib_icon_camera_light_normal);
            } else {
                turnOffFlash();
                lightIcon.setImageResource(R.drawable.midlib_icon_camera_light_normal);
            }
        } else if (id == R.id.focus) {//重新启动对焦
            restartScanner();
        } else if (id == R.id.qrb_confirm) {//提交点击，增加标签判断
            // Repeated confirm taps are ignored while a save is running; the flag is reset only on
            // failure, because success finishes the screen.
            if (submitting) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // When markers were supplied, at least one tag must be placed before the photo can be
            // confirmed.
            if (ObjectUtil.checkNotNull(markerModels) && markerIndexes.size() == 0) {
                showToast("请至少选择1个瑕疵点！");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            submitting = true;
            // A new destination under the fixed "arrive" category; an empty path aborts the save
            // and allows another try.
            String dstFilePath = AlbumStorage.generatePath(this, getPhotoCategory(), ".jpg");
            if (TextUtils.isEmpty(dstFilePath)) {
                showToast("保存图片失败");
                submitting = false;
            } else {
                // Tag delete buttons are hidden before the image is composed, and the compose runs
                // 200 ms later on the main handler; a failed save shows them again.
                tagLayout.showDeleteBt(false);
                MainHandlerUtil.getHandler().postDelayed(() -> handleCapturedPhoto(dstFilePath), 200);
            }
        } else if (id == R.id.img_take) {//拍照按钮
            takePicture();
        } else if (id == R.id.use_photo) {//调用相册
            // The picked image comes back in onActivityResult under pickRequestCode.
            Intent intentFromGallery = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            );
            startActivityForResult(intentFromGallery, pickRequestCode);
            openTransparent();
        } else if (id == R.id.tv_rotation) {//旋转预览
            rotatePreview();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 处理照片
     */
    private void handleCapturedPhoto(String dstFilePath) {
        // The file behind a captured photo is deleted before the composed image is written to
        // dstFilePath. A picture picked from the album is kept.
        if (!photoFromAlbum) {
            AlbumStorage.deleteFile(photoPath);
        }
        // On a successful save the file goes on to compression; on failure the delete buttons
        // return and submitting is cleared so confirm can be tapped again.
        if (ImageComposer.saveImage(this, dstFilePath, photoView)) {
            compressPhoto(dstFilePath);
        } else {
            tagLayout.showDeleteBt(true);
            showToast("保存图片失败");
            submitting = false;
        }
        SensorsDataAutoTrackHelper.trackTabHost(dstFilePath);
    }

    /**
     * 这句代码是旋转预览的角度
     */
    private void rotatePreview() {
        // Each tap adds 90 degrees and applies the value modulo 360; e.g. 270 becomes 360, which
        // sets 0, while the stored value keeps growing until setCameraOrientation resets it on the
        // next open. A null camera throws inside the try and is only printed.
        try {
            displayOrientation += 90;
            camera.setDisplayOrientation(displayOrientation % 360);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 偏移量 保持标签从上至下居中排列
     */
    int markerOffsetY = 0;

    /**
     * Places the tag at the horizontal centre, one third down plus the running offset; e.g. with a
     * 900 px tall layer the first three tags land at y 300, 400 and 500. The marker value, not the
     * list position, is stored, in the same order as the tag children.
     */
    private void addMarker(ImgMarkerModel model) {
        tagLayout.addLab(tagLayout.getWidth() / 2, tagLayout.getHeight() / 3 + markerOffsetY, model.getMarkerName(), 0, model.getColor());
        markerIndexes.add(model.getMarkerValue());
        //标签y轴偏移量
        markerOffsetY += 100;
        // The hint toast appears only after the first tag is placed.
        if (markerIndexes.size() == 1) {
            showToast("点击圆点切换位置");
        }
    }

    /**
     * 设置闪光灯状态 开启
     */
    private void turnOnFlash() {
        // Sets flash to fire on capture; does nothing without a camera, and parameter errors are
        // swallowed so the icon may change even when the mode did not.
        try {
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                camera.setParameters(params);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 设置闪光灯状态 持续照明
     */
    private void turnOnTorch() {
        // Sets the flash to stay lit; the same null check and silent error handling as turnOnFlash
        // apply.
        try {
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(params);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 设置闪光灯状态 关闭
     */
    private void turnOffFlash() {
        // Turns the flash off; shared by both light controls, with the same null check and silent
        // error handling.
        try {
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns null with no camera or when reading parameters fails; callers compare with
     * TextUtils.equals, so null falls through to their final branch.
     */
    private String getFlashMode3() {
        if (camera == null) {
            return null;
        }
        Camera.Parameters cameraParameters = null;
        try {
            cameraParameters = camera.getParameters();
            return cameraParameters.getFlashMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 把图片进行压缩
     */
    private void compressPhoto(String dstFilePath) {
        // Compresses in place, using the same path as input and output; the result arrives in the
        // callback passed on to finishWithPhoto.
        app.image.compress.ImageCompressor.compress(dstFilePath, dstFilePath, (success, outFilePath) -> finishWithPhoto(dstFilePath, success, outFilePath));
    }

    /**
     * 拍完照
     */
    private void finishWithPhoto(String inputFilePath, boolean success, String outFilePath) {
        // When compression reports failure the uncompressed path is returned instead, so the
        // caller always gets a path; the chosen marker values go back under "markerList" in the
        // order the tags were added.
        AppLog.i("压缩前 = " + inputFilePath);
        AppLog.i("压缩后 = " + outFilePath);
        Intent intent = new Intent();
        if (success) {
            intent.putExtra(tagPhotoPath, outFilePath);
        } else {
            intent.putExtra(tagPhotoPath, inputFilePath);
        }
        //标签值
        intent.putIntegerArrayListExtra("markerList", markerIndexes);
        setResult(Activity.RESULT_OK, intent);
        finishTransparent();
    }

    /**
     * The flag is cleared either by the picture callback or here when takePicture throws; a null
     * camera raises a NullPointerException, which this catch also handles.
     */
    private void takePicture() {
        if (capturing) {
            return;
        }
        capturing = true;
        try {
            camera.takePicture(null, null, pictureCallback);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            capturing = false;
        }
    }

    /**
     * Resets every control to capture mode and then restarts the camera preview, which stops after
     * a picture is taken.
     */
    public void startPreView() {
        infoLayout.setVisibility(View.VISIBLE);
        takePhotoButton.setVisibility(View.VISIBLE);
        switchCameraButton.setVisibility(View.VISIBLE);
        flashButton.setVisibility(View.VISIBLE);
        lightLayout.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        photoView.setVisibility(View.INVISIBLE);
        markerList.setVisibility(View.GONE);
        if (cameraPreview != null) {
            cameraPreview.setVisibility(View.VISIBLE);
        }
        lightLayout.setVisibility(needLight ? View.VISIBLE : View.GONE);
        usePhotoButton.setVisibility(needAlbum ? View.VISIBLE : View.GONE);

        // Start camera preview.
        try {
            // Preview errors are only printed, leaving the controls visible over a frozen or empty
            // preview.
            if (camera != null) {
                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles cameraId between 0 and frontCameraId, then fully releases and reopens so
     * orientation, preview surface and layers are rebuilt for the new camera.
     */
    private void switchCamera() {
        if (camera != null) {
            camera.stopPreview();
        }
        if (cameraId == 0) {
            cameraId = frontCameraId;
        } else {
            cameraId = 0;
        }
        releaseCamera();
        openCamera();
    }

    @Override
    public void needFocuse() {
        setFocusArea();
    }


    /**
     * Skipped without a camera or during capture; any pending focus is cancelled before a new one
     * starts.
     */
    private void autoFocus() {
        if (camera == null || capturing) {
            return;
        }
        try {
            camera.cancelAutoFocus();
            camera.autoFocus(autoFocusCallback);
        } catch (Exception ex) {
            AppLog.d(ex.toString());
        }
    }

    /**
     * Falls back to plain autoFocus when parameters are null or the device supports no focus
     * areas; parameter read errors abort without focusing.
     */
    private void setFocusArea() {
        if (camera == null || capturing) {
            return;
        }

        Camera.Parameters p;
        try {
            p = camera.getParameters();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (p == null) {
            autoFocus();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            int maxFocusAreas = p.getMaxNumFocusAreas();
            if (maxFocusAreas <= 0) {
                autoFocus();
                return;
            }

            // The focus rectangle is in driver coordinates, where both axes run from -1000 to
            // 1000. The centre is the driver origin (0,0), the middle of the view, and the box
            // reaches 300 to each side, giving rect (-300,-300,300,300).
            int screenHeight = ScreenUtils2.getScreenHeight(this);
            Point center = new Point(0, 0);
            List<Camera.Area> areas = new ArrayList<Camera.Area>();
            int left = center.x - 200 - 100;
            int top = center.y - 200 - 100;
            int right = center.x + 200 + 100;
            int bottom = center.y + 200 + 100;
            // Clamping keeps the rect inside the driver range.
            left = left < -1000 ? -1000 : left;
            top = top < -1000 ? -1000 : top;
            right = right > 1000 ? 1000 : right;
            bottom = bottom > 1000 ? 1000 : bottom;
            // The single area gets weight 100, within the 1 to 1000 range that Camera.Area
            // accepts.
            areas.add(new Camera.Area(new Rect(left, top, right, bottom), 100));
            p.setFocusAreas(areas);

            try {
                camera.setParameters(p);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Focus is triggered after the area is set, and also directly on devices older than Ice
        // Cream Sandwich.
        autoFocus();
    }

    private static void onAutoFocusComplete(boolean success, Camera camera) {
    }

    /**
     * The same fixed category is used for the raw capture file and for the final confirmed file.
     */
    private String getPhotoCategory() {
        return "arrive";
    }

    @Override
    public void userDoInUI(int what, Object data, NetCallback callback, BaseActivity.UiAction action) {
    }

    /**
     * Clears capturing, writes the JPEG bytes to a new file, then either watermarks it or uses it
     * as is, and finally switches the UI to review mode on the main thread.
     */
    public class TakePictureCallback implements Camera.PictureCallback {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            capturing = false;
            String outputPath = AlbumStorage.generatePath(TakeCaptureActivityV2.this, getPhotoCategory(), ".jpg");

            // With no output path the photo is dropped, and capture mode is not restored here.
            if (TextUtils.isEmpty(outputPath)) {
                showToast("保存图片失败");
                return;
            }

            FileOutputStream outStream;

            try {
                File file = new File(outputPath);

                // The finally block closes the stream even when the write fails; that failure then
                // reaches the outer catch.
                outStream = new FileOutputStream(file);
                try {
                    outStream.write(data);
                } finally {
                    outStream.close();
                }

                AppLog.i("takeCapture", "原始图片 " + file.getAbsolutePath() + "  " + "图片大小 = " + AlbumStorage.formatFileSize(file.length()));

                // Watermarking runs through a callback; only its success path is handled, and it
                // replaces photoPath with the watermarked file.
                if (needWater) {
                    //获得水印
                    WatermarkUtils.getWateredPicUrl(TakeCaptureActivityV2.this, outputPath, file.getName().replace(".jpg", ""), WatermarkUtils.getDefaultWaterMsg(), new WatermarkUtils.WatermarkCallback() {
                        @Override
                        public void makeSuccess(String waterMarkPath) {
                            // The raw capture is deleted here, and because photoFromAlbum is
                            // false, confirm later deletes the watermarked file too after
                            // composing the final image.
                            photoPath = waterMarkPath;
                            photoFromAlbum = false;
                            AlbumStorage.deleteFile(outputPath);
                            showCapturedPhotoOnUi();
                        }
                    });

                } else {
                    // Without a watermark the raw file itself becomes photoPath, and confirm
                    // deletes it after composing.
                    photoPath = outputPath;
                    photoFromAlbum = false;
                    showCapturedPhotoOnUi();
                }
            } catch (Exception e) {
                // A failed write is reported, and the live preview starts again.
                e.printStackTrace();
                showToast("保存图片失败");
                startPreView();
            }
        }
    }

    /**
     * Posts to the UI thread so the switch is safe from whatever thread the watermark callback
     * uses.
     */
    private void showCapturedPhotoOnUi() {
        runOnUiThread(() -> showCapturedPhoto());
    }

    /**
     * 显示已拍摄照片
     */
    private void showCapturedPhoto() {
        // Unlike showPhotoPreview, the live preview is not hidden; the photo view sits above it in
        // the container and covers it.
        showMarkers();
        lightLayout.setVisibility(needLight ? View.INVISIBLE : View.GONE);
        switchCameraButton.setVisibility(View.INVISIBLE);
        flashButton.setVisibility(View.INVISIBLE);
        infoLayout.setVisibility(View.GONE);
        takePhotoButton.setVisibility(View.GONE);
        usePhotoButton.setVisibility(View.INVISIBLE);
        photoView.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        // The file is decoded into a bitmap and set directly on the photo view.
        Bitmap score1 = ImageFileUtils.fileToBitmap(photoPath);
        photoView.setImageBitmap(score1);
    }

    /**
     * Returns the first front-facing camera id, or -1 when none exists or when reading any
     * camera's info throws.
     */
    private int findFrontCameraId() {
        int cameraId = -1;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            try {
                Camera.getCameraInfo(i, info);
            } catch (RuntimeException e) {
                cameraId = -1;
                break;
            }
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    /**
     * Set by setCameraOrientation on each open and increased by rotatePreview.
     */
    int displayOrientation = 0;

    /**
     * Combines the sensor mounting angle with the display rotation; e.g. a back sensor at 90 with
     * rotation 0 gives (90 - 0 + 360) % 360 = 90.
     */
    private void setCameraOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        // Front cameras are mirrored, so the sum is reversed; e.g. a sensor at 270 with rotation 0
        // gives 270, then (360 - 270) % 360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (info.orientation + degrees) % 360;
            displayOrientation = (360 - displayOrientation) % 360;
        } else {
            displayOrientation = (info.orientation - degrees + 360) % 360;
        }
        if (camera != null) {
            camera.setDisplayOrientation(displayOrientation);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick usually returns null data, which leaves photoPath unchanged; a gallery
        // photo is marked as coming from the album so confirm does not delete the user's file.
        if (data != null) {
            if (requestCode == pickRequestCode) {
                photoPath = ImageComposer.getAbsolutePath(this, data.getData());
                photoFromAlbum = true;
            } else if (requestCode == cameraRequestCode) {
                photoPath = data.getStringExtra("picUrl");
                photoFromAlbum = false;
            }
        }
    }

    /**
     * A SurfaceView bound to the camera given at construction; it starts the preview once its
     * surface exists and adjusts sizes whenever the surface changes.
     */
    public class CameraPreview extends SurfaceView implements
            SurfaceHolder.Callback {

        private SurfaceHolder holder = null;
        /**
         * This copy is used for preview setup, while surfaceDestroyed releases the outer camera
         * field instead.
         */
        private Camera camera = null;

        @SuppressWarnings("deprecation")
        public CameraPreview(Context context, Camera camera) {
            super(context);
            this.camera = camera;
            this.holder = getHolder();
            this.holder.addCallback(this);
            this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Errors, including a null camera, are only logged, and in that case no barcode
            // scanner is created.
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
                barcodeScanner = new BarcodeCameraManager(TakeCaptureActivityV2.this.context, camera);
            } catch (Exception ex) {
                AppLog.d("Error setting camera preview: "
                        + ex.getMessage());
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w,
                                   int h) {
            AppLog.d("surfaceChanged format:" + format + ", w:" + w
                    + ", h:" + h);
            // If the surface is not created or null, don't proceed.
            if (this.holder.getSurface() == null) {
                return;
            }

            // Stop the preview.
            try {
                // stopPreview can throw when no preview is running, and that case is ignored.
                camera.stopPreview();
            } catch (Exception e) {
            }

            try {
                // set preview size and make any resize, rotate or reformatting changes here
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size bestPreviewSize = findBestPreviewSize(parameters.getSupportedPreviewSizes(), w, h);
                parameters.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
                // The picture size follows the surface ratio; e.g. a 1440x1080 surface asks for
                // about 1.333.
                Camera.Size bestPictureSize = findBestPictureSize(parameters.getSupportedPictureSizes(), (double) w / h);
                parameters.setPictureSize(bestPictureSize.width, bestPictureSize.height);
                // Rotation 0 keeps the driver from rotating the saved JPEG.
                parameters.setRotation(0);

                camera.setParameters(parameters);

            } catch (Exception e) {
                AppLog.d(e.toString());
            }

            // Start preview with new settings.
            try {
                camera.setPreviewDisplay(this.holder);
                camera.startPreview();
            } catch (Exception e) {
                AppLog.d("Error starting camera preview: " + e.getMessage());
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (TakeCaptureActivityV2.this.camera != null) {
                holder.removeCallback(this);
                TakeCaptureActivityV2.this.camera.setPreviewCallback(null);
                TakeCaptureActivityV2.this.camera.stopPreview();
                TakeCaptureActivityV2.this.camera.lock();
                TakeCaptureActivityV2.this.camera.release();
                TakeCaptureActivityV2.this.camera = null;
            }

            if (barcodeScanner != null) {
                if (TakeCaptureActivityV2.this.camera != null) {
                    barcodeScanner.stop();
                }
                barcodeScanner = null;
            }
        }

        /**
         * Returns null for a null or empty list. The first pass keeps sizes within 0.05 of the
         * target ratio and picks the height closest to the surface height; e.g. for 1440x1080
         * (1.333) among 1920x1080, 1280x960 and 1440x1080 it skips 1920x1080 and picks 1440x1080
         * with difference 0.
         */
        @SuppressWarnings("deprecation")
        private Camera.Size findBestPreviewSize(List<Camera.Size> sizes,
                                                int width, int height) {
            double targetRatio = (double) width / height;
            if (sizes == null) {
                return null;
            }
            Camera.Size optimalSize = null;
            double minDiff = Double.MAX_VALUE;

            int targetHeight = height;
            // Try to find an size match aspect ratio and size  
            for (Camera.Size size : sizes) {
                double ratio = (double) size.width / size.height;
                if (Math.abs(ratio - targetRatio) > 0.05)
                    continue;
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
            // Cannot find the one match the aspect ratio, ignore the requirement  
            if (optimalSize == null) {
                // When no size matches the ratio, the closest height wins regardless of shape;
                // ties keep the earlier size because the comparison is strict.
                minDiff = Double.MAX_VALUE;
                for (Camera.Size size : sizes) {
                    if (Math.abs(size.height - targetHeight) < minDiff) {
                        optimalSize = size;
                        minDiff = Math.abs(size.height - targetHeight);
                    }

                }
            }
            return optimalSize;
        }

        /**
         * If any size has a long side of at least 1600, the result is one of those: the first is
         * taken, then replaced by one whose ratio is closer by more than 0.05, or a smaller one
         * with a similar ratio. Otherwise the largest small size wins, and the result depends on
         * list order.
         */
        @SuppressWarnings("deprecation")
        private Camera.Size findBestPictureSize(List<Camera.Size> sizes, double targetRatio) {
            if (sizes == null) {
                return null;
            }
            Camera.Size optimalSize = null;

            double minDiff = Double.MAX_VALUE;
            int maxSize = 0;

            for (Camera.Size size : sizes) {
                int fixedSize = Math.max(size.width, size.height);

                boolean match = true;
                // A small size is accepted only while nothing has been picked yet or the current
                // pick is smaller; once a 1600+ size is held, no small size can replace it.
                if (fixedSize < kPhotoMaxSaveSideLen) {
                    // smaller size than kPhotoMaxSaveSideLen, search for the maximum
                    match = maxSize == 0 || fixedSize > maxSize;
                } else if (kPhotoMaxSaveSideLen <= maxSize) {
                    // bigger size than kPhotoMaxSaveSideLen, search for the one with the nearest ratio
                    // or the one with a similar ratio but a smaller size
                    double sizeDiff = Math.abs((double) size.width / size.height - targetRatio);

                    // Example with target 1.333: 4000x3000 is taken first; 1920x1080 (difference
                    // 0.444) fails both tests; 2048x1536 (difference 0, smaller side 2048) passes
                    // the second test and replaces it.
                    match = (sizeDiff + 0.05 < minDiff)
                            || (sizeDiff < minDiff + 0.05 && fixedSize < maxSize);
                }

                // On a match the ratio difference and long side are updated, so later sizes are
                // compared against the new pick.
                if (match) {
                    minDiff = Math.abs((double) size.width / size.height - targetRatio);
                    optimalSize = size;
                    maxSize = fixedSize;
                }
            }


            return optimalSize;
        }
    }

}

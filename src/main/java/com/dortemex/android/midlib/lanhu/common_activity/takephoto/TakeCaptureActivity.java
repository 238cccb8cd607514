/*
 * Runs a full-screen photo capture screen on the legacy android.hardware.Camera API, then lets the
 * user review and tag the photo before it is confirmed. The intent's integer capture type decides
 * which tag buttons, flash controls, album entry, watermarking and storage folder apply. Each
 * resume requests camera and storage permission and then opens the camera, and every open rebuilds
 * one container with four layers: the SurfaceView preview, the still ImageView, the tag overlay
 * and the control overlay. The shutter writes the JPEG bytes to a generated album path, optionally
 * adds a watermark, and switches to review mode. Tags are kept either as FlawLable entries (with
 * selectedCheckPoints updated beside them) or as damage and bump counters on CheckImgModel.
 * Confirming redraws photoImage into a new file and compresses it, then either returns it as the
 * activity result or, in immersive mode, uploads it and repeats until maxCount uploads.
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
import android.text.InputFilter;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.dialog.DialogUtil;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import app.image.compress.ImageCompressor;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.R;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.common_activity.ShopServicePreviewActivity;
import com.dortemex.android.platform.takephoto.model.ExampleImageModel;
import com.dortemex.android.midlib.lanhu.common_activity.takephoto.adapter.ExampleImageAdapter;
import com.dortemex.android.midlib.lanhu.common_activity.takephoto.util.ImageComposer;
import com.dortemex.android.midlib.lanhu.common_activity.takephoto.model.CheckPointDetailBean;
import com.dortemex.android.midlib.lanhu.common_activity.takephoto.model.DefectPointDetailBean;
import com.dortemex.android.midlib.lanhu.common_activity.takephoto.model.FlawLable;
import com.dortemex.android.midlib.lanhu.common_activity.takephoto.view.PictureTagLayout;
import com.dortemex.android.midlib.lanhu.common_activity.takephoto.view.popup.FlawChooserDialog;
import com.dortemex.android.midlib.lanhu.common_activity.takephoto.view.popup.event.FlawSelectEvent;
import com.dortemex.android.midlib.lanhu.event.PictureUploadEvent;
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionUtil;
import com.dortemex.android.midlib.lanhu.model.three_check_model.CheckImgModel;
import com.dortemex.android.midlib.lanhu.net.callback.NetCallback;
import com.dortemex.android.midlib.lanhu.upload.UploadHelper;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.midlib.lanhu.util.WatermarkUtils;
import com.dortemex.android.platform.scancode.barcode.camera.AutoFocusManager;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.thbase.lanhu.model.InquiryImg;
import com.dortemex.android.thbase.lanhu.storage.AlbumStorage;
import com.dortemex.android.thbase.lanhu.storage.BitmapFileSaver;
import com.dortemex.android.thbase.lanhu.widgets.Decoration;
import com.dortemex.android.thbase.lanhu.widgets.SpaceDecoration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 拍照页面
 */
public class TakeCaptureActivity extends BaseActivity implements  View.OnClickListener , FocusHelper.RefocusListener {

    //选择拍照尺寸时的边长阈值
    public static final int kPhotoMaxSaveSideLen = 1600;

    /**
     * Key of the result extra that holds the final photo path in the RESULT_OK intent built by
     * onCompressResult.
     */
    public static final String tagPhotoPath = "photo_path";
    /**
     * onActivityResult tells an album pick (1) from an editor return (2) by these codes; the
     * settings screen is started with 8006, which matches neither.
     */
    private int albumRequestCode = 1;
    private int editRequestCode = 2;
    private FlawChooserDialog flawChooseDialog;
    private PictureTagLayout pictureTagLayout;
    /**
     * Read from the "flaw" extra; obtainSelectedTags and clearSelectedFlaw toggle the isSelected
     * flags of its details, and the list goes back to the caller as "DefectPointDetail".
     */
    private List<DefectPointDetailBean> defectPoints;
    /**
     * removeTag and the delete button remove the same index from this list and from flawLabels, so
     * entries are expected to line up by position.
     */
    private List<CheckPointDetailBean> selectedCheckPoints;
    private List<ExampleImageModel> exampleImages;

    private FocusHelper focusHelper;
    private Camera camera;
    /**
     * Last orientation applied to the preview; setCameraDisplayOrientation sets it and
     * rotatePreview adds 90 to it, applying only the value modulo 360.
     */
    int displayOrientation;
    /**
     * True from the shutter press until onPictureTaken or a failed takePicture; it blocks a second
     * shutter press and any focus request in between.
     */
    private boolean capturing;
    private CameraPreview cameraPreview;
    private PictureSaveCallback pictureCallback;
    private Camera.AutoFocusCallback autoFocusCallback;
    /**
     * Created in surfaceCreated and stopped and cleared in surfaceDestroyed, so it is null
     * whenever no preview surface exists.
     */
    private AutoFocusManager callback;

    /**
     * Index of the first front-facing camera, or -1 when there is none or its info cannot be read.
     */
    private int frontCameraId;
    /**
     * Id passed to Camera.open; it starts at the CAMERA_FACING_BACK constant and switchCamera
     * toggles it between that value and frontCameraId.
     */
    private int cameraId;

    private String tipName;
    /**
     * Defaults to -1 when the "type" extra is absent; the type lists in canUseAlbum, canShowLight,
     * needWatermark, updateLayoutByType and getImageType treat -1 as none of their cases.
     */
    private int captureType = -1;
    /**
     * One entry per label drawn by addTagsToPic; the view tag of each label is its index in this
     * list.
     */
    private List<FlawLable> flawLabels = new ArrayList<>();

    /**
     * Path of the still under review; a non-null value makes onResume show that still, and the
     * cancel button and a finished upload set it back to null.
     */
    private String photoPath = null;
    /**
     * Set only by an album pick, so deleteCapturedPhoto can skip the user's own album file.
     */
    private String albumPhotoPath = null;

    private CheckImgModel checkImgModel;

    private boolean needAlbum = true;
    private boolean needLight = true;
    private boolean needWater =true;
    private String damageLabel;
    private String bumpLabel;

    /**
     * In immersive mode uploadedCount starts from the "num" extra and the screen finishes once it
     * reaches maxCount; for example num 1 and maxValue 3 finish after two more uploads.
     */
    private int maxCount = 0;
    private boolean immersive = false;
    private int uploadedCount = 0;

    /**
     * readIntentExtras must run before initView, which reads tipName, captureType, the labels and
     * exampleImages; initView must run before initCamera, which changes the visibility of
     * changeCameraImage. The camera itself is opened later, in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_capture);

        // Registration receives FlawSelectEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        selectedCheckPoints = new ArrayList<>();

        registerScreenOffReceiver();

        readIntentExtras();
        initView();
        initCamera();
        initFlawDialog();
    }

    /**
     * When the screen turns off, the camera is freed and the screen closes, and any still from the
     * camera is deleted, so nothing half-reviewed stays on disk.
     */
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                //释放相机资源并删除当前图片
                releaseCamera();
                deleteCapturedPhoto();
                finishTransparent();
            }
        }
    };

    /**
     * Registered once in onCreate and unregistered in onDestroy.
     */
    private void registerScreenOffReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, filter);
    }

    /**
     * Restarts the AutoFocusManager created in surfaceCreated by stopping it and starting it
     * again; it does nothing without an open camera or before the surface exists.
     */
    private synchronized void restartCameraScan() {
        if (camera == null) {
            return;
        }
        if (callback != null) {
            callback.stop();
        }
        if (callback != null) {
            callback.start();
        }
    }

    /**
     * Every extra has a default, so a bare intent gives album, light and watermark enabled, not
     * immersive, type -1 and counts of 0.
     */
    private void readIntentExtras() {
        needAlbum = getIntent().getBooleanExtra("needAlbum", true);
        needLight = getIntent().getBooleanExtra("needLight", true);
        needWater = getIntent().getBooleanExtra("needWater", true);
        immersive = getIntent().getBooleanExtra("immersive", false);

        tipName = getIntent().getStringExtra("name");
        captureType = getIntent().getIntExtra("type", -1);
        uploadedCount = getIntent().getIntExtra("num", 0);
        maxCount = getIntent().getIntExtra("maxValue", 0);

        // These unchecked casts yield null when the extras are missing.
        defectPoints = (List<DefectPointDetailBean>) getIntent().getSerializableExtra("flaw");
        exampleImages = (List<ExampleImageModel>) getIntent().getSerializableExtra("exampleList");
        checkImgModel = (CheckImgModel) getIntent().getSerializableExtra("preCheck");
        // A missing "preCheck" is replaced by a fresh model so the damage and bump counters can be
        // changed without null checks.
        if (checkImgModel == null) {
            checkImgModel = new CheckImgModel();
        }

        // The "tap" extra picks the two label texts: 0 and 1 set both, 2 sets only bumpLabel and
        // leaves damageLabel null, and any other value leaves both null.
        int tag = getIntent().getIntExtra("tap", -1);
        if (tag == 0) {
            damageLabel = "有破损";
            bumpLabel = "有烟烫";
        } else if (tag == 1) {
            damageLabel = "有破损/有凹凸";
            bumpLabel = "有划痕";
        } else if (tag == 2) {
            bumpLabel = "有异常";
        }
    }

    /**
     * Bound in bindViews from the activity layout; the flash, light, camera switch, title and info
     * views come from the camera_info overlay in initView.
     */
    private LinearLayout addLayout, addCustomLayout, addBumpLayout, addDamageLayout, deleteLayout;
    private FrameLayout cameraContainer;
    private View tagLayoutView;
    private View cameraInfoView;
    private ImageView changeCameraImage;
    private TextView titleText;
    private ImageView flashImage, lightImage;
    private LinearLayout lightLayout;
    private ImageView okImage, takeImage, cancelImage;
    private RelativeLayout infoLayout;
    private TextView usePhotoText, addPicText, tapName1Text, tapName2Text, exampleText;
    private RecyclerView exampleRecycler;
    private LinearLayout dotLayout;

    /**
     * Builds the two overlays with attachToRoot false; they are only added to cameraContainer by
     * openCamera, at positions 2 and 3 above the preview and the still.
     */
    public void initView() {
        bindViews();

        tapName1Text.setText(damageLabel);
        tapName2Text.setText(bumpLabel);

        ExampleImageAdapter exampleAdapter;
        // Inflated against cameraContainer only for its layout params, because openCamera clears
        // and refills the container on each open.
        cameraInfoView = LayoutInflater.from(this).inflate(R.layout.camera_info, cameraContainer, false);
        cameraInfoView.findViewById(R.id.tv_rotation).setOnClickListener(this);
        infoLayout = cameraInfoView.findViewById(R.id.ll_info);
        cameraInfoView.findViewById(R.id.focus).setOnClickListener(this);
        changeCameraImage = cameraInfoView.findViewById(R.id.img_change_camera);
        changeCameraImage.setOnClickListener(this);
        flashImage = cameraInfoView.findViewById(R.id.img_flash);
        flashImage.setOnClickListener(this);
        lightImage = cameraInfoView.findViewById(R.id.img_light);
        lightLayout = cameraInfoView.findViewById(R.id.ll_light);
        lightLayout.setOnClickListener(this);
        titleText = cameraInfoView.findViewById(R.id.tv_title);

        usePhotoText.setOnClickListener(this);
        if (tipName != null) {
            // Type 9 shows the name as a requirement line at the smaller text_size_12 size; other
            // types show the plain name.
            if (captureType == 9) {
                titleText.setText("拍摄要求：" + tipName);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_12));
            } else {
                titleText.setText(tipName);
            }
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.INVISIBLE);
        }

        // These types start without the add-flaw and delete buttons; the tag buttons for a type
        // appear only in review mode through updateLayoutByType.
        if (captureType == 0 || captureType == 3
                || captureType == 7 || captureType == 8
                || captureType == 9) {
            addLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
        }

        lightLayout.setVisibility(canShowLight() ? View.VISIBLE : View.GONE);

        tagLayoutView = LayoutInflater.from(this).inflate(R.layout.activity_tag_layout, cameraContainer, false);
        pictureTagLayout = tagLayoutView.findViewById(R.id.rl_tag);
        // A long press on any tag label deletes it through removeTag.
        pictureTagLayout.setLongClicked(view -> removeTag(view));

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        exampleRecycler.setLayoutManager(manager);

        exampleAdapter = new ExampleImageAdapter();
        // Checking the decoration count stops a second SpaceDecoration from doubling the spacing
        // if the decoration is already present.
        if (exampleRecycler.getItemDecorationCount() == 0) {
            exampleRecycler.addItemDecoration(new SpaceDecoration(12.0F, Decoration.BOTTOM));
        }
        exampleRecycler.setAdapter(exampleAdapter);
        exampleAdapter.setNewData(exampleImages);
        exampleAdapter.setOnItemClickListener((adapter, view, position) -> previewExample(adapter, view, position));
    }

    /**
     * Uses two bookkeeping schemes. For types 3 and 7 the view tag is 0 for a damage label or 1
     * for a bump label, as set by addDefectTag, and the matching counter drops by one. For other
     * types the view tag is the label's index in flawLabels, so that index is removed from
     * flawLabels and selectedCheckPoints and its code is cleared in defectPoints.
     */
    private void removeTag(View view) {
        if (captureType == 3 || captureType == 7) {
            int num = (int) view.getTag();
            if (num == 0) {
                checkImgModel.setDamageNum(checkImgModel.getDamageNum() - 1);
            } else if (num == 1) {
                checkImgModel.setBumpNum(checkImgModel.getBumpNum() - 1);
            }
            pictureTagLayout.removeView(view);
            if (pictureTagLayout.getChildCount() == 0) {
                deleteLayout.setVisibility(View.GONE);
            }
        } else {
            // A count of 1 means this removal empties the list, so the delete button is hidden and
            // the next label starts again at offset 0.
            int countTags = flawLabels.size();
            if (countTags == 1) {
                deleteLayout.setVisibility(View.GONE);
                tagOffsetY = 0;
            }
            // With no flaw labels there is nothing to remove, so only the click is reported.
            if (countTags < 1) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            int num = (int) view.getTag();

            if (flawLabels != null) {
                flawLabels.remove(num);
                clearSelectedFlaw(selectedCheckPoints.get(num).getExceptionCode());
                selectedCheckPoints.remove(num);
            }

            pictureTagLayout.removeView(view);
            // Renumbers the remaining labels to 0..n-1 so view tags keep matching list indexes;
            // for example removing the middle of tags 0, 1, 2 leaves tags 0 and 1.
            for (int i = 0; i < pictureTagLayout.getChildCount(); i++) {
                pictureTagLayout.getChildAt(i).setTag(i);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Wraps every example image URL in an InquiryImg with the fixed second argument "1" and opens
     * the preview screen at the tapped position with editing turned off.
     */
    private void previewExample(BaseQuickAdapter adapter, View view, int position) {
        List<InquiryImg> imageData = new ArrayList<>();
        for (ExampleImageModel image : exampleImages) {
            imageData.add(new InquiryImg(image.getImageUrl(), "1"));
        }

        Intent intent = new Intent(this, ShopServicePreviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("editable", false);
        intent.putExtra("imglist", (Serializable) imageData);
        startActivity(intent);

        openTransparent();
    }

    /**
     * Only checks the hardware here: with no camera it shows a toast and finishes, and it hides
     * the switch button when there is a single camera or no front camera.
     */
    private void initCamera() {
        focusHelper = new FocusHelper(this);
        focusHelper.setRefocuseListener(this);
        pictureCallback = new PictureSaveCallback();
        autoFocusCallback = (success, camera) -> {
            onAutoFocusResult(success, camera);
        };
        int count = Camera.getNumberOfCameras();
        if (count < 1) {
            showToast("你的设备木有摄像头。。。");
            finish();
        } else {
            if (count == 1) {
                changeCameraImage.setVisibility(View.INVISIBLE);
            } else {
                changeCameraImage.setVisibility(View.VISIBLE);
            }
            cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            frontCameraId = findFrontCameraId();
            if (-1 == frontCameraId) {
                changeCameraImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The dialog is built once, sized to fill its parent and hidden; the add-flaw button opens it
     * and FlawSelectEvent closes it.
     */
    private void initFlawDialog() {
        flawChooseDialog = new FlawChooserDialog(this, R.layout.activity_choose_flaw);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        flawChooseDialog.ViewAddMoBackgrond(params);
        flawChooseDialog.Hide();
    }

    /**
     * Scans every part i and every detail j for an exception code equal to the selected one. Each
     * match is marked selected and appended to selectedCheckPoints, and the inner break stops at
     * the first match within a part while the outer loop goes on. The returned tag therefore comes
     * from the last part that holds the code, or it is null when nothing matches or defectPoints
     * is null. selectedDetail and its code must be non-null, because equals is called on the code.
     */
    public FlawLable obtainSelectedTags(List<DefectPointDetailBean> defectPoints, CheckPointDetailBean selectedDetail) {
        FlawLable tag = null;
        if (defectPoints != null) {
            for (int i = 0; i < defectPoints.size(); i++) { //拿到部位

                List<CheckPointDetailBean> details = defectPoints.get(i).getCheckPointDetail();//异常项

                if (details != null) {
                    for (int j = 0; j < details.size(); j++) {
                        CheckPointDetailBean curDetail = details.get(j);

                        if (curDetail != null && selectedDetail.getExceptionCode().equals(curDetail.getExceptionCode())) {

                            curDetail.setIsSelected(true);
                            selectedCheckPoints.add(curDetail);

                            AppLog.i("类型 " + defectPoints.get(i).getCheckPointName() + " 添加瑕疵 " + curDetail.getExceptionOptions());

                            tag = new FlawLable(curDetail.getExceptionOptions(), curDetail.getExceptionLevel(), i, j);
                            tag.setShowing(false);
                            break;
                        }
                    }
                }
            }
        }
        return tag;
    }

    /**
     * Redraws by walking the whole list and adding a label only for entries not yet showing, each
     * tagged with its index i. The offset grows by 100 for every entry, shown or not, so entry i
     * sits at height/3 + 100*(i+1); for example the third entry lands at height/3 + 300. The only
     * caller passes this.flawLabels, so the parameter and the field are the same list.
     */
    public void addTagsToPic(List<FlawLable> flawLabels) {
        if (flawLabels != null) {
            tagOffsetY = 0;
            for (int i = 0; i < flawLabels.size(); i++) {
                tagOffsetY += 100;
                if (!flawLabels.get(i).isShowing()) {
                    pictureTagLayout.addLab(pictureTagLayout.getWidth() / 2, pictureTagLayout.getHeight() / 3 + tagOffsetY, flawLabels.get(i).getExceptionOptions(), i, flawLabels.get(i).getExceptionLevel());

                    this.flawLabels.get(i).setShowing(true);
                    AppLog.i("添加瑕疵点 " + flawLabels.get(i).getExceptionOptions());

                    deleteLayout.setVisibility(View.VISIBLE);
                } else {
                    AppLog.i(flawLabels.get(i).getExceptionOptions() + "已添加 ");
                }
            }
        }
    }

    /**
     * Enforces the same limit of 4 flaw labels as the add button, resolves the chosen bean into a
     * FlawLable and draws it, then closes the dialog and shows the confirm button. Any exception
     * is printed and the event is dropped.
     */
    @Subscribe
    public void onEventMainThread(FlawSelectEvent event) {
        try {
            AppLog.i("onEventMainThread 收到 " + flawLabels.size());
            if (flawLabels.size() >= 4) {
                showToast("单张瑕疵照最多选择4个瑕疵点");
                flawChooseDialog.CloseHide();//关闭
                return;
            }
            if (event.getCheckPointDetailBean() != null) { //过滤不合格数据
                FlawLable tagModel = obtainSelectedTags(defectPoints, event.getCheckPointDetailBean());
                if (tagModel != null) {
                    flawLabels.add(tagModel);//记录flaw瑕疵
                }
            }
            addTagsToPic(flawLabels);

            if (flawLabels.size() == 0) {
                deleteLayout.setVisibility(View.GONE);
            }

            flawChooseDialog.CloseHide();//关闭
            okImage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each resume requests permissions again and reopens the camera in the grant callback, since
     * onPause frees it. onActivityResult runs before onResume, so a path returned by the album or
     * the editor is shown here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        com.qmuiteam.qmui.util.e.setFullScreen(this);
        hideSystemBars();

        PermissionUtil.requestCameraStorage(this, new PermissionCallback() {
            @Override
            public void onHasPermission() {
                openCamera();
            }

            @Override
            public void onUserCancelPermission(String... permissions) {
            }
        });

        if (photoPath != null) {
            showCapturedPhoto();
        }
    }

    /**
     * Shows the tag buttons for the current type: 1 adds flaws, 3 adds bump and damage, 6 and 7
     * add bump, 8 adds a custom reason. The edit link is hidden for types 2, 3, 6, 7, 8 and 9.
     */
    private void updateLayoutByType() {
        if (captureType == 1) {
            addLayout.setVisibility(View.VISIBLE);
        }

        if (captureType == 3) {
            addBumpLayout.setVisibility(View.VISIBLE);
            addDamageLayout.setVisibility(View.VISIBLE);
        } else if (captureType == 7 || captureType == 6) {
            addBumpLayout.setVisibility(View.VISIBLE);
        } else if (captureType == 8) {
            addCustomLayout.setVisibility(View.VISIBLE);
        }

        if (captureType == 2 || captureType == 3
                || captureType == 6 || captureType == 7
                || captureType == 8 || captureType == 9) {
            addPicText.setVisibility(View.GONE);
        } else {
            addPicText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 拍完后的预览
     */
    private void showCapturedPhoto() {
        photoImage.setVisibility(View.VISIBLE);
        new BitmapUtils(this).display(photoImage, photoPath);
        if (cameraPreview != null) {
            cameraPreview.setVisibility(View.GONE);
        }

        updateLayoutByType();
        // When the light is allowed the light row becomes INVISIBLE and keeps its space; otherwise
        // it becomes GONE.
        lightLayout.setVisibility(canShowLight() ? View.INVISIBLE : View.GONE);
        changeCameraImage.setVisibility(View.INVISIBLE);
        flashImage.setVisibility(View.INVISIBLE);
        infoLayout.setVisibility(View.GONE);
        takeImage.setVisibility(View.GONE);
        usePhotoText.setVisibility(View.INVISIBLE);
        okImage.setVisibility(View.VISIBLE);
        cancelImage.setVisibility(View.VISIBLE);

        if (immersive) {
            dotLayout.setVisibility(View.VISIBLE);
            exampleText.setVisibility(View.GONE);
            exampleRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Returning true swallows Back while the flaw dialog is shown, so the activity does not close
     * under it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { //返回按钮的处理
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((flawChooseDialog != null) && (flawChooseDialog.isShowed())) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * If Camera.open or the orientation call throws, the error is logged and the permission dialog
     * may appear, but the method goes on with camera still null. Each call also builds a new
     * preview and a new photoImage, so a still shown earlier has to be reloaded from photoPath.
     */
    private void openCamera() {
        try {
            camera = Camera.open(cameraId);
            setCameraDisplayOrientation(this, cameraId, camera);
        } catch (RuntimeException e) {
            AppLog.e("Unexpected error initializing camera " + e.toString());

            showCameraPermissionDialog();
        }

        applyFrame();

        cameraPreview = new CameraPreview(this, camera);
        photoImage = new ImageView(this);
        photoImage.setScaleType(ImageView.ScaleType.FIT_XY);
        photoImage.setVisibility(View.INVISIBLE);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        photoImage.setLayoutParams(params);
        // The overlays are reused across opens, and a view that still has a parent cannot be added
        // again, so the container is emptied first.
        if (cameraContainer.getChildCount() != 0) {
            cameraContainer.removeAllViews();
        }

        // The index order sets drawing order: the preview sits lowest, then the still, then the
        // tags, then the controls on top.
        cameraContainer.addView(cameraPreview, 0, params);
        cameraContainer.addView(photoImage, 1, params);
        cameraContainer.addView(tagLayoutView, 2, params);
        cameraContainer.addView(cameraInfoView, 3, params);

        focusHelper.start();
        startPreView();
    }

    /**
     * Pairs with onResume: the camera is freed whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
        focusHelper.stop();
    }

    /**
     * The camera is set to null even if a release step throws. The container is emptied only when
     * a preview exists, which also detaches the reused overlays.
     */
    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.lock();
                camera.release();
            } catch (RuntimeException e) {
                AppLog.d(e.getMessage());
            }
            camera = null;
        }

        if (cameraPreview != null) {
            cameraContainer.removeAllViews();
            cameraPreview = null;
        }
    }

    /**
     * Undoes the registrations made in onCreate and drops the refocus listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
        }
        if (focusHelper != null) {
            focusHelper.setRefocuseListener(null);
            focusHelper = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Recreated by every openCamera and used as the drawing source when a confirmed photo is
     * saved.
     */
    private ImageView photoImage;

    /**
     * Routes each click by view id; every path, including the early returns, ends with
     * SensorsDataAutoTrackHelper.trackViewOnClick.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.ll_add) {
            if (flawLabels.size() >= 4) {
                showToast("单张瑕疵照最多选择4个瑕疵点");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The current defect list, with its selection flags, is handed to the dialog through
            // an intent.
            Intent it = new Intent();
            it.putExtra("flaw", (Serializable) defectPoints);
            flawChooseDialog.setIntentData(it);
            flawChooseDialog.OpenShow();
        } else if (v.getId() == R.id.ll_add_bump) {
            // 1 for bump and 0 for damage; these match the view tags that removeTag and the delete
            // branch read.
            addDefectTag(1);
        } else if (v.getId() == R.id.ll_add_damage) {
            addDefectTag(0);

        } else if (v.getId() == R.id.ll_delete) {
            AppLog.i("删除");
            // Type 1 removes the newest flaw label at index countTags-1 from both lists and from
            // the overlay; for example with 3 labels index 2 goes.
            if (captureType == 1) {

                int countTags = flawLabels.size();
                if (countTags == 1) {
                    deleteLayout.setVisibility(View.GONE);
                    tagOffsetY = 0;
                } else if (countTags < 1) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (flawLabels != null) {
                    View view = pictureTagLayout.getChildAt(countTags - 1);
                    try {
                        flawLabels.remove(countTags - 1);
                        clearSelectedFlaw(selectedCheckPoints.get(countTags - 1).getExceptionCode());
                        selectedCheckPoints.remove(countTags - 1);
                        pictureTagLayout.removeView(view);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (captureType == 3 || captureType == 7
                    || captureType == 8) {
                View view = pictureTagLayout.getChildAt(pictureTagLayout.getChildCount() - 1);
                if (view != null) {
                    int tag = (int) view.getTag();

                    if (tag == 0) {
                        checkImgModel.setDamageNum(checkImgModel.getDamageNum() - 1);
                    } else {
                        checkImgModel.setBumpNum(checkImgModel.getBumpNum() - 1);
                    }
                    pictureTagLayout.removeView(view);

                    if (pictureTagLayout.getChildCount() == 0) {
                        tagOffsetY = 0;
                        deleteLayout.setVisibility(View.GONE);
                    }
                }
            }
        } else if (v.getId() == R.id.img_change_camera) {
            switchCamera();
        } else if (v.getId() == R.id.img_flash) {
            // The flash button is ignored while the front camera is active.
            if (cameraId == frontCameraId) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            String flashStatus = getFlashMode2();
            AppLog.i("闪光灯 flashStatus =" + flashStatus);
            // Cycles off to on; torch goes to off and also resets the light icon; any other mode,
            // including null without a camera, goes to off.
            if (TextUtils.equals("off", flashStatus)) {
                turnFlashOn();
                flashImage.setImageResource(R.drawable.camera_flash_on);
            } else if (TextUtils.equals("torch", flashStatus)) {
                turnFlashOff();
                lightImage.setImageResource(R.drawable.midlib_icon_camera_light_normal);
                flashImage.setImageResource(R.drawable.camera_flash_off);
            } else {
                turnFlashOff();
                flashImage.setImageResource(R.drawable.camera_flash_off);
            }
        } else if (v.getId() == R.id.ll_light) {
            // off turns the torch on; on and any other mode, such as torch or null, turn the flash
            // off and reset the icons.
            if (TextUtils.equals("off", getFlashMode2())) {
                //点亮常亮灯光
                turnTorchOn();
                lightImage.setImageResource(R.drawable.midlib_icon_camera_light_click);
            } else if (TextUtils.equals("on", getFlashMode2())) {
                // 关闭闪光灯
                turnFlashOff();
                flashImage.setImageResource(R.drawable.camera_flash_off);
                lightImage.setImageResource(R.drawable.midlib_icon_camera_light_normal);
            } else {
                //关闭常亮灯光
                turnFlashOff();
                lightImage.setImageResource(R.drawable.midlib_icon_camera_light_normal);
            }
        } else if (v.getId() == R.id.focus) {
            restartCameraScan();
        } else if (v.getId() == R.id.img_ok) {
            // submitting blocks a second confirm while compression or upload is running. It is
            // cleared on each failure path and after an upload; the non-immersive path finishes
            // the screen instead.
            if (submitting) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Type 1 needs at least one flaw label, type 3 needs a damage or bump count, and type
            // 7 needs a bump count before saving.
            if ((captureType == 1) && flawLabels.size() == 0) {
                showToast("请至少选择1个瑕疵点！");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if ((captureType == 3)
                    && (checkImgModel.getDamageNum() == 0 && checkImgModel.getBumpNum() == 0)) {
                showToast("请至少选择1个异常原因！");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if ((captureType == 7)
                    && (checkImgModel.getBumpNum() == 0)) {
                showToast("请至少选择1个异常原因！");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            submitting = true;

            final String absPath = AlbumStorage.generatePath(this, getImageType(), ".jpg");

            if (TextUtils.isEmpty(absPath)) {
                showToast("保存图片失败");
                submitting = false;
            } else {
                deleteCapturedPhoto();

                // The new file is written from photoImage, not from photoPath, which is deleted
                // just before unless it came from the album.
                if (ImageComposer.saveImage(this, absPath, photoImage)) {
                    compressPhoto(absPath);

                } else {
                    showToast("保存图片失败");
                    submitting = false;
                }
            }
        } else if (v.getId() == R.id.img_take) {
            takePhoto();
        } else if (v.getId() == R.id.img_cancle) {
            // Clears the tags and restores the live preview, then drops the captured file unless
            // it came from the album.
            resetCapture();
            deleteCapturedPhoto();
            photoPath = null;
        } else if (v.getId() == R.id.use_photo) {
            // Opens the system image picker; the result is resolved in onActivityResult.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, albumRequestCode);

            openTransparent();

        } else if (v.getId() == R.id.add_pic) {
            // An existing path goes straight to the editor; otherwise the current photoImage is
            // first written to a new file, and that file is edited. The editor's "picUrl" result
            // becomes photoPath.
            if (photoPath != null) {
                Intent intent = new Intent(this, PhotoEdit3Activity.class);
                intent.putExtra("imgName", tipName);
                intent.putExtra("picUrl", photoPath);
                startActivityForResult(intent, editRequestCode);

                openTransparent();

            } else {
                final String path = AlbumStorage.generatePath(this, getImageType(), ".jpg");

                if (TextUtils.isEmpty(path)) {
                    showToast("保存图片失败");
                } else {
                    if (ImageComposer.saveImage(this, path, photoImage)) {
                        Intent intent = new Intent(this, PhotoEdit3Activity.class);
                        intent.putExtra("imgName", tipName);
                        intent.putExtra("picUrl", path);
                        startActivityForResult(intent, editRequestCode);

                        openTransparent();
                    } else {
                        showToast("保存图片失败");
                    }
                }
            }
        } else if (v.getId() == R.id.ll_add_custom) {
            // Asks for a custom reason; confirming adds it as a yellow bump-type label and
            // cancelling only restores full screen.
            com.qmuiteam.qmui.widget.dialog.QMUIDialog.EditTextDialogBuilder inputDialog = new com.qmuiteam.qmui.widget.dialog.QMUIDialog.EditTextDialogBuilder(this);
            inputDialog.setTitle("提示")
                    .setPlaceholder("输入异常原因")
                    .setCanceledOnTouchOutside(false)
                    .addAction("取消", (dialog, index) -> {
                        dismissDialogRestoreScreen(dialog, index);
                    })
                    .addAction("确认", (dialog, index) -> {
                        onFlawInputConfirmed(inputDialog, dialog, index);
                    });
            inputDialog.show();

            // The entered reason is limited to 20 characters.
            inputDialog.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        } else if (v.getId() == R.id.tv_rotation) {
            rotatePreview();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Repeats the full-screen calls used in onResume before dismissing the dialog.
     */
    private void dismissDialogRestoreScreen(com.qmuiteam.qmui.widget.dialog.QMUIDialog dialog, int index) {
        com.qmuiteam.qmui.util.e.setFullScreen(this);
        hideSystemBars();
        dialog.dismiss();
    }

    /**
     * An empty entry is replaced by a default no-reason text, so every confirm adds a label.
     */
    private void onFlawInputConfirmed(com.qmuiteam.qmui.widget.dialog.QMUIDialog.EditTextDialogBuilder inputDialog, com.qmuiteam.qmui.widget.dialog.QMUIDialog dialog, int index) {
        com.qmuiteam.qmui.util.e.setFullScreen(this);
        hideSystemBars();
        dialog.dismiss();
        String text = inputDialog.getEditText().getText().toString();
        if (TextUtils.isEmpty(text))
            text = "未注明原因";
        addCustomTag(text);
    }

    /**
     * Steps the preview by 90 degrees on each press; for example 90 becomes 180, 270, then 360,
     * which is applied as 0. Any exception, including a null camera, is printed and ignored.
     */
    private void rotatePreview() {
        try {
            displayOrientation += 90;
            camera.setDisplayOrientation(displayOrientation % 360);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so with no photo and no album pick nothing is
     * deleted, and an album file is never deleted here.
     */
    private void deleteCapturedPhoto() {
        if (!TextUtils.equals(photoPath, albumPhotoPath)) {
            AlbumStorage.deleteFile(photoPath);
        }
    }

    /**
     * Removes every label and clears flawLabels, and for types 3 and 7 zeroes the counters and the
     * label offset, before going back to the live preview.
     */
    private void resetCapture() {
        pictureTagLayout.removeAllViews();
        flawLabels.clear();

        if (captureType == 3 || captureType == 7) {
            tagOffsetY = 0;
            checkImgModel.setDamageNum(0);
            checkImgModel.setBumpNum(0);
        }

        startPreView();

    }

    /**
     * Clears isSelected on every detail with this code in every part, matching obtainSelectedTags,
     * which marks every match; defectPoints and each detail list must be non-null.
     */
    private void clearSelectedFlaw(String code) {
        for (int i = 0; i < defectPoints.size(); i++) { //拿到部位
            for (int j = 0; j < defectPoints.get(i).getCheckPointDetail().size(); j++) {
                if (code.equals(defectPoints.get(i).getCheckPointDetail().get(j).getExceptionCode())) {
                    defectPoints.get(i).getCheckPointDetail().get(j).setIsSelected(false);
                }
            }
        }

    }

    /**
     * Vertical offset of the next label below one third of the overlay height; each added label
     * raises it by 100 and it returns to 0 when the labels are cleared.
     */
    int tagOffsetY = 0;

    /**
     * Places the label at the horizontal center and at height/3 plus the offset, then raises the
     * matching counter; for example two damage labels land at height/3 and height/3 + 100 and
     * leave damageNum 2.
     */
    private void addDefectTag(int type) {
        if (type == 0) {
            pictureTagLayout.addLab(pictureTagLayout.getWidth() / 2, pictureTagLayout.getHeight() / 3 + tagOffsetY, damageLabel, 0, "Red");
            checkImgModel.setDamageNum(checkImgModel.getDamageNum() + 1);
        } else {
            pictureTagLayout.addLab(pictureTagLayout.getWidth() / 2, pictureTagLayout.getHeight() / 3 + tagOffsetY, bumpLabel, 1, "Yellow");
            checkImgModel.setBumpNum(checkImgModel.getBumpNum() + 1);
        }

        tagOffsetY += 100;
        deleteLayout.setVisibility(View.VISIBLE);
        AppLog.i("添加异常 " + (type == 0 ? damageLabel + checkImgModel.getDamageNum() : bumpLabel + checkImgModel.getBumpNum()));
    }

    /**
     * Works like a bump label but with the user's text; it is tagged 1 and counted in bumpNum, so
     * deleting it lowers that count.
     */
    private void addCustomTag(String des) {
        pictureTagLayout.addLab(pictureTagLayout.getWidth() / 2, pictureTagLayout.getHeight() / 3 + tagOffsetY, des, 1, "Yellow");
        checkImgModel.setBumpNum(checkImgModel.getBumpNum() + 1);

        tagOffsetY += 100;
        deleteLayout.setVisibility(View.VISIBLE);
        AppLog.i("添加异常 " + bumpLabel + checkImgModel.getBumpNum());
    }

    /**
     * Reads, changes and writes back the camera parameters; with no camera it does nothing, and a
     * rejected mode is swallowed silently.
     */
    private void turnFlashOn() {
        try {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                //闪光灯模式
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
        }
    }

    private void turnTorchOn() {
        try {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
        }
    }

    private void turnFlashOff() {
        try {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Callers compare the result with "off", "on" and "torch" through TextUtils.equals, so a null
     * from a missing camera or a failed read falls into their final else branches.
     */
    private String getFlashMode2() {
        if (camera == null) {
            return null;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            return parameters.getFlashMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean submitting = false;

    /**
     * Compresses in place, since input and output are the same path; the outcome arrives in
     * onCompressResult.
     */
    private void compressPhoto(final String absPath) {
        ImageCompressor.compress(absPath, absPath, (success, outfile) -> onCompressResult(absPath, success, outfile));
    }

    private void onCompressResult(String absPath, boolean success, String outfile) {
        AppLog.i("原图 = " + absPath);
        AppLog.i("压缩后 = " + outfile);

        // In immersive mode the output file is uploaded; otherwise the result carries the
        // compressed file on success and the uncompressed file on failure, together with the
        // counters and the defect list.
        if (immersive) {
            uploadPhoto(outfile);

        } else {
            Intent data = new Intent();
            if (success) {
                data.putExtra(tagPhotoPath, outfile);

            } else {
                AppLog.i("tiny 压缩失败 添加原图");
                data.putExtra(tagPhotoPath, absPath);
            }
            data.putExtra("preCheck", checkImgModel);
            data.putExtra("DefectPointDetail", (Serializable) defectPoints);

            setResult(RESULT_OK, data);
            finishTransparent();
        }
    }

    /**
     * Only the JPEG callback is passed; shutter and raw images are not requested.
     */
    private void takePhoto() {
        if (capturing) {
            return;
        }
        capturing = true;
        try {
            camera.takePicture(null, null, pictureCallback);
        } catch (RuntimeException e) {
            e.printStackTrace();
            capturing = false; //保持用户继续点击拍照
        }
    }

    /**
     * The intent flag and the type must both allow the album; for example type 3 with needAlbum
     * false hides the album entry.
     */
    private boolean canUseAlbum() {
        return needAlbum&&(captureType == 0
                || captureType == 1
                || captureType == 2
                || captureType == 3
                || captureType == 4
                || captureType == 8);
    }

    /**
     * The light row is offered only for types 1, 2 and 4, and only when the "needLight" extra
     * allows it.
     */
    private boolean canShowLight() {
        return needLight&&( captureType == 1
                || captureType == 2
                || captureType == 4);
    }

    /**
     * Types 2, 3, 6, 7, 8 and 9 watermark every capture unless the "needWater" extra is false.
     */
    private boolean needWatermark() {
        return needWater&&(captureType == 2
                || captureType == 3
                || captureType == 6
                || captureType == 7
                || captureType == 8
                || captureType == 9);
    }

    /**
     * Resets the screen to live capture: the shutter and controls are shown, the review and tag
     * controls are hidden, the light row and album entry follow the type rules, and the camera
     * preview restarts.
     */
    public void startPreView() {
        infoLayout.setVisibility(View.VISIBLE);
        takeImage.setVisibility(View.VISIBLE);
        changeCameraImage.setVisibility(View.VISIBLE);
        flashImage.setVisibility(View.VISIBLE);
        lightLayout.setVisibility(View.VISIBLE);

        addLayout.setVisibility(View.GONE);

        okImage.setVisibility(View.GONE);
        cancelImage.setVisibility(View.GONE);

        // In immersive mode the example list shows only when exampleImages is non-null; otherwise
        // it stays INVISIBLE, which keeps its space.
        if (immersive) {
            dotLayout.setVisibility(View.GONE);

            if (ObjectUtil.checkNotNull(exampleImages)) {
                exampleText.setVisibility(View.VISIBLE);
                exampleRecycler.setVisibility(View.VISIBLE);
            } else {
                exampleText.setVisibility(View.INVISIBLE);
                exampleRecycler.setVisibility(View.INVISIBLE);
            }
        }

        addPicText.setVisibility(View.INVISIBLE);
        photoImage.setVisibility(View.INVISIBLE);

        deleteLayout.setVisibility(View.GONE);
        addBumpLayout.setVisibility(View.GONE);
        addDamageLayout.setVisibility(View.GONE);
        addCustomLayout.setVisibility(View.GONE);

        if (cameraPreview != null) {
            cameraPreview.setVisibility(View.VISIBLE);
        }
        lightLayout.setVisibility(canShowLight() ? View.VISIBLE : View.GONE);
        usePhotoText.setVisibility(canUseAlbum() ? View.VISIBLE : View.GONE);

        try {
            if (camera != null) {
                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first front-facing camera index; a failed info read also returns -1, which hides
     * the switch button.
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
                return -1;
            }
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    /**
     * Maps the display rotation to degrees and combines it with the sensor orientation. Back
     * camera with sensor 90 and ROTATION_0: (90 - 0 + 360) % 360 = 90. Front camera with sensor
     * 270 and ROTATION_0: 270 first, then mirrored to (360 - 270) % 360 = 90. The result is kept
     * in displayOrientation so rotatePreview continues from it.
     */
    private void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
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
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (info.orientation + degrees) % 360;
            // 前置摄像头需要镜像补偿
            displayOrientation = (360 - displayOrientation) % 360;
        } else {
            displayOrientation = (info.orientation - degrees + 360) % 360;
        }
        if (camera != null) {
            camera.setDisplayOrientation(displayOrientation);
        }
    }

    /**
     * Turns the JPEG bytes into a file under photoPath and switches the screen to review mode.
     */
    public class PictureSaveCallback implements Camera.PictureCallback {

        /**
         * Moves photoPath to the watermarked copy and deletes the unwatermarked file, so only one
         * file remains per capture.
         */
        private void onWatermarkDone(final String sourceFile, String waterUrl) {
            photoPath = waterUrl;
            AlbumStorage.deleteFile(sourceFile);

            postShowPhoto();
        }

        @Override
        public void onPictureTaken(final byte[] data, final Camera camera) {
            // Cleared before anything else, so a failed save still lets the user press the shutter
            // again.
            capturing = false;
            final String absPath = AlbumStorage.generatePath(TakeCaptureActivity.this, getImageType(), ".jpg");
            if (TextUtils.isEmpty(absPath)) {
                showToast("保存图片失败");
            } else {
                try {
                    if (camera != null) {
                        camera.stopPreview();
                    }
                    File outFile = new File(absPath);
                    // The stream is closed in the finally block even when the write throws.
                    FileOutputStream outputStream = new FileOutputStream(outFile);
                    try {
                        outputStream.write(data);
                    } finally {
                        outputStream.close();
                    }

                    AppLog.i("takeCapture", "原始图片 " + outFile.getAbsolutePath() + "  图片大小 = " + AlbumStorage.formatFileSize(outFile.length()));

                    if (needWatermark()) {//添加水印
                        // The file name without its .jpg suffix is passed along with the source
                        // path and the default watermark text.
                        WatermarkUtils.getWateredPicUrl(TakeCaptureActivity.this, absPath, outFile.getName().replace(".jpg", ""), WatermarkUtils.getDefaultWaterMsg(),
                                waterUrl -> onWatermarkDone(absPath, waterUrl));
                    } else {

                        photoPath = absPath;
                        postShowPhoto();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("保存图片失败");
                    startPreView();
                }
            }
        }
    }

    /**
     * The focus outcome is not used; focus is simply requested again on the next refocus signal.
     */
    private static void onAutoFocusResult(boolean success, Camera camera) {

    }

    /**
     * Switching closes the current camera and runs openCamera again, which rebuilds the container
     * and recomputes the orientation for the new lens.
     */
    private void switchCamera() {
        if (null != camera) {
            camera.stopPreview();
        }
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            cameraId = frontCameraId;
        } else {
            cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        releaseCamera();
        openCamera();
    }

    /**
     * Any running focus cycle is cancelled first so that a new autoFocus call starts fresh;
     * nothing happens during a capture.
     */
    private void triggerAutoFocus() {
        if (camera != null && !capturing) {
            try {
                camera.cancelAutoFocus();
                camera.autoFocus(autoFocusCallback);
            } catch (Exception e) {
                AppLog.d(e.toString());
            }
        }
    }

    /**
     * Falls back to plain autofocus when the parameters are null or the device supports no focus
     * areas; otherwise it sets one centered focus area with weight 100 before autofocusing.
     */
    private void focusAtCenter() {
        if (camera == null || capturing) {
            return;
        }
        Camera.Parameters parameters = null;
        try {
            parameters = camera.getParameters();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (parameters == null) {
            triggerAutoFocus();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            int maxFocusAreas = parameters.getMaxNumFocusAreas();
            if (maxFocusAreas <= 0) {
                triggerAutoFocus();
                return;
            }
            // The center of the camera's -1000..1000 area is (0, 0), so the rect is (-300,
            // -300, 300, 300).
            Point p = new Point(0, 0);
            List<Camera.Area> areas = new ArrayList<>();
            int left = p.x - 300;
            int top = p.y - 300;
            int right = p.x + 300;
            int bottom = p.y + 300;
            // Clamping keeps the rectangle inside the camera's -1000..1000 range if the center
            // point moves; for the centered rect nothing changes.
            left = left < -1000 ? -1000 : left;
            top = top < -1000 ? -1000 : top;
            right = right > 1000 ? 1000 : right;
            bottom = bottom > 1000 ? 1000 : bottom;
            areas.add(new Camera.Area(new Rect(left, top, right, bottom), 100));
            parameters.setFocusAreas(areas);
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        triggerAutoFocus();
    }

    /**
     * runOnUiThread runs the update at once on the UI thread and posts it from any other thread,
     * such as the watermark callback.
     */
    private void postShowPhoto() {
        this.runOnUiThread(this::showPhotoResult);
    }

    /**
     * Switches to review mode and decodes photoPath into photoImage. The preview is restarted
     * behind it, so the live camera keeps running underneath the still.
     */
    private void showPhotoResult() {
        updateLayoutByType();
        lightLayout.setVisibility(canShowLight() ? View.INVISIBLE : View.GONE);
        changeCameraImage.setVisibility(View.INVISIBLE);
        flashImage.setVisibility(View.INVISIBLE);
        infoLayout.setVisibility(View.GONE);
        takeImage.setVisibility(View.GONE);
        usePhotoText.setVisibility(View.INVISIBLE);
        photoImage.setVisibility(View.VISIBLE);
        okImage.setVisibility(View.VISIBLE);
        cancelImage.setVisibility(View.VISIBLE);

        if (immersive) {
            dotLayout.setVisibility(View.VISIBLE);
            exampleText.setVisibility(View.GONE);
            exampleRecycler.setVisibility(View.GONE);
        }

        Bitmap bitmap = BitmapFileSaver.fileToBitmap(photoPath);
        photoImage.setImageBitmap(bitmap);
        try {
            if (camera != null) {
                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the container width to four thirds of the screen height from ScreenUtils2; for example
     * a height of 1080 gives a width of 1440.
     */
    private void applyFrame() {
        ViewGroup.LayoutParams lp = cameraContainer.getLayoutParams();
        lp.width = ScreenUtils2.getScreenHeight(this) * 4 / 3;
        cameraContainer.setLayoutParams(lp);
    }

    /**
     * A SurfaceView that ties the camera given at construction to its surface and picks the
     * preview and picture sizes.
     */
    public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

        private SurfaceHolder holder;
        /**
         * Copy of the camera from construction; surfaceDestroyed releases the activity's field
         * instead.
         */
        private Camera camera;

        public CameraPreview(Context context, Camera camera) {
            super(context);
            this.camera = camera;

            holder = getHolder();
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        /**
         * Attaches and starts the preview, then creates the AutoFocusManager that
         * restartCameraScan and surfaceDestroyed use.
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();

                callback = new AutoFocusManager(TakeCaptureActivity.this.context, camera);
            } catch (Exception e) {
                AppLog.d("Error setting camera preview: " + e.getMessage());
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            AppLog.d("surfaceChanged format:" + format + ", w:" + w + ", h:" + h);

            if (this.holder.getSurface() == null) {
                return;
            }

            try {
                camera.stopPreview();
            } catch (Exception e) {
            }

            try {
                Camera.Parameters parameters = camera.getParameters();

                List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
                Camera.Size previewSize = chooseBestPreviewSize(previewSizes, w, h);
                parameters.setPreviewSize(previewSize.width, previewSize.height);

                List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
                Camera.Size pictureSize = chooseBestPictureSize(pictureSizes, w / (double) h);
                parameters.setPictureSize(pictureSize.width, pictureSize.height);

                parameters.setRotation(0);

                camera.setParameters(parameters);
            } catch (Exception e) {
                AppLog.d(e.toString());
            }

            try {
                camera.setPreviewDisplay(this.holder);
                camera.startPreview();
            } catch (Exception e) {
                AppLog.d("Error starting camera preview: " + e.getMessage());
            }
        }

        /**
         * Frees the activity's camera if it is still held, which covers a surface torn down
         * without releaseCamera, and stops the focus manager.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (TakeCaptureActivity.this.camera != null) {
                holder.removeCallback(this);
                TakeCaptureActivity.this.camera.setPreviewCallback(null);
                TakeCaptureActivity.this.camera.stopPreview();
                TakeCaptureActivity.this.camera.lock();
                TakeCaptureActivity.this.camera.release();
                TakeCaptureActivity.this.camera = null;
            }

            if (callback != null) {
                callback.stop();
                callback = null;
            }
        }

        /**
         * Prefers sizes whose ratio is within 0.05 of the surface ratio and, among those, the
         * height closest to the surface height. For a 1440x1080 surface (1.333), 1920x1080 is out
         * at 1.778, and 1440x1080 (height off by 0) beats 1280x960 (off by 120). If no ratio fits,
         * the closest height wins whatever its ratio.
         */
        private Camera.Size chooseBestPreviewSize(List<Camera.Size> amongList, int w, int h) {
            double expectRatio = w / (double) h;
            double tolerance = 0.05;
            Camera.Size best = null;
            if (amongList == null) {
                return null;
            }
            double maxDiff = Double.MAX_VALUE;
            for (Camera.Size size : amongList) {
                double currentRatio = size.width / (double) size.height;
                if (Math.abs(currentRatio - expectRatio) <= tolerance) {
                    if (Math.abs(size.height - h) < maxDiff) {
                        maxDiff = Math.abs(size.height - h);
                        best = size;
                    }
                }
            }
            if (best == null) { //不够完美 退一步
                maxDiff = Double.MAX_VALUE;
                for (Camera.Size size : amongList) {
                    if (Math.abs(size.height - h) < maxDiff) {
                        maxDiff = Math.abs(size.height - h);
                        best = size;
                    }
                }
            }

            return best;
        }

        /**
         * Sizes whose longest side is under 1600 are kept only while no larger one has been seen,
         * and the biggest of them wins. A size of 1600 or more replaces any small one; after that
         * it must beat the ratio gap by more than 0.05, or be within 0.05 and smaller. For ratio
         * 1.333, 4000x3000 then 2048x1536 picks 2048x1536, and a later 1920x1080 (gap 0.444)
         * loses.
         */
        private Camera.Size chooseBestPictureSize(List<Camera.Size> amongList, double expectRatio) {
            double tolerance = 0.05;
            double minDiff = Double.MAX_VALUE;
            Camera.Size best = null;
            if (amongList == null) {
                return null;
            }
            int bestSideLen = 0;
            for (Camera.Size size : amongList) {
                int maxSize = Math.max(size.width, size.height);
                if (maxSize < kPhotoMaxSaveSideLen) { // 尺寸过小时取其中最大的
                    if (bestSideLen == 0 || maxSize > bestSideLen) {
                        best = size;
                        bestSideLen = maxSize;
                        minDiff = Math.abs(size.width / (double) size.height - expectRatio);
                    }
                    continue;
                }

                // 尺寸够大时：已选尺寸过小则直接采用；
                // 否则比例明显更接近的优先，比例相近时取较小的尺寸
                double ratio = size.width / (double) size.height;
                double diff = Math.abs(ratio - expectRatio);
                if (bestSideLen < kPhotoMaxSaveSideLen
                        || diff + tolerance < minDiff
                        || (diff < minDiff + tolerance
                        && maxSize < bestSideLen)) {
                    minDiff = diff;
                    best = size;
                    bestSideLen = maxSize;
                }
            }
            return best;
        }
    }

    /**
     * Shown only on API 23 and later when CAMERA is not granted; after an open failure with the
     * permission granted, nothing is shown.
     */
    private void showCameraPermissionDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!(checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                DialogUtil.showDialog(this, "提示", "请手动设置相机权限", true, "设置",
                        dialog -> openAppSettings(dialog),
                        "取消",
                        dialog -> cancelPermissionDialog(dialog));
            }
        }
    }

    /**
     * Opens this app's system details page; request code 8006 has no branch in onActivityResult,
     * and the next onResume asks for permission and opens the camera again.
     */
    private void openAppSettings(BaseDialog dialog) {
        dialog.dismiss();

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivityForResult(intent, 8006);
    }

    /**
     * Cancelling closes the screen, since it cannot work without the camera.
     */
    private void cancelPermissionDialog(BaseDialog dialog) {
        dialog.dismiss();
        finishTransparent();
    }

    /**
     * FocusHelper's refocus signal leads to a centered focus request.
     */
    @Override
    public void needFocuse() {
        focusAtCenter();
    }

    /**
     * A null data intent, as from a cancelled picker or editor, leaves photoPath unchanged; album
     * results resolve the Uri to a file path and remember it as the album file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == albumRequestCode) {
                photoPath = ImageComposer.getAbsolutePath(this, data.getData());
                albumPhotoPath = photoPath;
            } else if (requestCode == editRequestCode) {
                photoPath = data.getStringExtra("picUrl");
            }
        }
    }

    /**
     * Category string passed to AlbumStorage.generatePath for every capture, confirm and edit file
     * of this type.
     */
    private String getImageType() {
        if (captureType == 1 || captureType == 2
                || captureType == 4) {
            return "used_car";

        } else if (captureType == 3 || captureType == 6
                || captureType == 7 || captureType == 9) {
            return "arrive";

        } else if (captureType == 8) {
            return "order";

        } else {
            return "other";
        }
    }

    /**
     * On success the local file is deleted, the count rises, a PictureUploadEvent with the URL is
     * posted, and the screen either finishes at maxCount or resets for the next photo. On failure
     * the file is deleted, but the still stays in photoImage, so confirming again writes a new
     * file from it.
     */
    private void uploadPhoto(String absPath) {
        loading();

        UploadHelper.startNotRefreshToken(absPath, new UploadHelper.UploadListener() {
            @Override
            public void success(UploadResultResponse response) {
                showToast("图片上传成功");
                AlbumStorage.deleteFile(absPath);
                dismissLoading();
                uploadedCount++;

                EventBus.getDefault().post(new PictureUploadEvent(1, response.getUrl()));

                AppLog.e("签字图片:" + response.getUrl());

                if (uploadedCount >= maxCount) {
                    finishTransparent();

                } else {
                    resetCapture();
                }

                submitting = false;
                photoPath = null;
            }

            @Override
            public void failed(String msg) {
                dismissLoading();
                submitting = false;
                showToast(msg);
                AlbumStorage.deleteFile(absPath);
            }

            @Override
            public void Progress(long currentbyte, long totlebyte) {

            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shoporder);
    }

    /**
     * Binds the views from the activity layout and sends their clicks to onClick.
     */
    private void bindViews() {
        addLayout = findViewById(R.id.ll_add);
        addCustomLayout = findViewById(R.id.ll_add_custom);
        addBumpLayout = findViewById(R.id.ll_add_bump);
        addDamageLayout = findViewById(R.id.ll_add_damage);
        deleteLayout = findViewById(R.id.ll_delete);
        cameraContainer = findViewById(R.id.cameraPreview);
        okImage = findViewById(R.id.img_ok);
        takeImage = findViewById(R.id.img_take);
        cancelImage = findViewById(R.id.img_cancle);
        infoLayout = findViewById(R.id.ll_info);
        usePhotoText = findViewById(R.id.use_photo);
        addPicText = findViewById(R.id.add_pic);
        tapName1Text = findViewById(R.id.tapName1);
        tapName2Text = findViewById(R.id.tapName2);
        exampleRecycler = findViewById(R.id.rvExample);
        exampleText = findViewById(R.id.tvExample);
        dotLayout = findViewById(R.id.llDot);

        TextView back = findViewById(R.id.back);

        addLayout.setOnClickListener(this);
        addDamageLayout.setOnClickListener(this);
        addBumpLayout.setOnClickListener(this);
        okImage.setOnClickListener(this);
        back.setOnClickListener(this);
        takeImage.setOnClickListener(this);
        cancelImage.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        addPicText.setOnClickListener(this);
        addCustomLayout.setOnClickListener(this);
    }

    /**
     * Empty implementation of the BaseActivity callback; this screen does not act on it.
     */
    @Override
    public void userDoInUI(int taskID, Object object, NetCallback callback, ActivityCallback activityCallback) {

    }


}

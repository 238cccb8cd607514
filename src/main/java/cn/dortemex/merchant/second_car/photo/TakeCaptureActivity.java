/*
 * Runs a landscape photo-capture screen on the legacy android.hardware.Camera: it previews, takes
 * or imports a photo, lets the user pin defect tags on it, then saves and compresses it and either
 * returns the path to the caller or uploads it. onCreate reads the intent extras and builds the
 * views, and onResume asks for permission and opens the camera, which stacks the preview, captured
 * image, tag layer and controls in cameraContainer. A shot goes through PictureSaveCallback, with
 * an optional watermark, sets photoPath and swaps the preview for the captured image. The ok
 * button then writes that image to a new file and compresses it; in immersive mode the file is
 * uploaded and the screen loops for the next shot. captureType decides which tag buttons, album,
 * light and watermark apply, and flawLabels, selectedCheckPoints and checkImage's counters track
 * the tags alongside the children of pictureTagLayout.
 */
package cn.dortemex.merchant.second_car.photo;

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

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.PhotoEdit3Activity;
import cn.dortemex.merchant.second_car.dialog.FlawChooseDialog;
import cn.dortemex.merchant.second_car.model.CheckPointDetailBean;
import cn.dortemex.merchant.second_car.model.DefectPointDetailBean;
import cn.dortemex.merchant.second_car.model.FlawLable;
import cn.dortemex.merchant.second_car.model.FlawTagChanged;
import cn.dortemex.merchant.second_car.photo.adapter.ExampleImageAdapter;
import cn.dortemex.merchant.second_car.photo.camera.FocusHelper;
import cn.dortemex.merchant.second_car.photo.camera.PhotoFileUtils;
import cn.dortemex.merchant.second_car.photo.camera.PictureTagLayout;
import cn.dortemex.merchant.second_car.photo.model.ExampleImageModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.BitmapUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.dortemex.android.lib.dialog.DialogUtils;
import app.image.compress.ImageCompressor;
import com.dortemex.android.lib.util.DeviceUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.common_activity.ShopServicePreviewActivity;
import com.dortemex.android.midlib.lanhu.event.RefreshEvent;
import com.dortemex.android.midlib.lanhu.model.three_check_model.CheckImgModel;
import com.dortemex.android.midlib.lanhu.net.callback.ApiCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionUtils;
import com.dortemex.android.midlib.lanhu.upload.UploadUtils;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.midlib.lanhu.util.WatermarkUtils;
import com.dortemex.android.platform.scancode.barcode.camera.BarcodeCameraManager;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.thbase.lanhu.model.InquiryImg;
import com.dortemex.android.thbase.lanhu.util.FileUtils;
import com.dortemex.android.thbase.lanhu.util.ImageFileUtils;
import com.dortemex.android.thbase.lanhu.widgets.Decoration;
import com.dortemex.android.thbase.lanhu.widgets.SpaceDecoration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TakeCaptureActivity extends BaseActivity implements View.OnClickListener, FocusHelper.RefocusListener {

    /**
     * Extra key under which onPhotoCompressed hands back the final file path in the non-immersive
     * result: the compressed path, or the original when compression reports failure.
     */
    public static final String tagPhotoPath = "photo_path";
    /**
     * chooseBestPictureSize uses this as its threshold: sizes whose longer side is below it only
     * win while nothing at or above it has been chosen.
     */
    public static final int kPhotoMaxSaveSideLen = 1600;// 保存图片的长度，相机拍摄最大的图片尺寸。
    //图库
    private int albumRequestCode = 1;
    /**
     * onActivityResult uses this to tell an edited-image result from an album pick; the settings
     * screen opened with request 8006 matches neither and is ignored.
     */
    private int editRequestCode = 2;          // 编辑图片请求码
    /**
     * Null whenever no camera is open. openCamera sets it, and releaseCamera and
     * CameraPreview.surfaceDestroyed release it and set it back to null, so most users check it
     * before each call.
     */
    private Camera camera;
    /**
     * Non-null only while the preview layers are in cameraContainer; releaseCamera clears the
     * container and this field together.
     */
    private CameraPreview mPreview;
    /**
     * -1 when no front-facing camera was found, which keeps the switch button hidden; switchCamera
     * toggles cameraId between 0 and this value.
     */
    private int frontCameraId;
    /**
     * Index passed to Camera.open; it starts at 0, and img_flash compares it with frontCameraId to
     * skip flash handling on the front camera.
     */
    private int cameraId;
    /**
     * Set just before takePicture and cleared in onPictureTaken or when takePicture throws; while
     * set, repeated shutter taps and autofocus requests are ignored.
     */
    private boolean capturing;    //  正在拍摄
    /**
     * Grows by 100 for each tag placed and goes back to 0 when the tags are cleared or the last
     * one is removed, so the next tag starts again at a third of the layer height.
     */
    int tagOffsetY = 0;   //  标签y偏移量, 用于避免标签重叠。

    /**
     * Set from the "type" extra, default -1. In this class 1 uses dialog-chosen flaw labels, 3
     * offers damage and bump buttons, 6 and 7 a bump button, and 8 a free-text reason; it also
     * gates album, light, watermark and the photo category.
     */
    private int captureType = -1;
    /**
     * Kept index-aligned with selectedCheckPoints and with the integer tags of the views in
     * pictureTagLayout for type 1. onEventMainThread and the add button stop at 4 entries.
     */
    private List<FlawLable> flawLabels = new ArrayList<>();

    /**
     * Receives the JPEG bytes from camera.takePicture.
     */
    private PictureSaveCallback pictureCallback;
    /**
     * Passed to camera.autoFocus; it forwards to an empty method, so the focus outcome is not
     * used.
     */
    private Camera.AutoFocusCallback autoFocusCallback;
    /**
     * Created in CameraPreview.surfaceCreated and dropped in surfaceDestroyed; restartFocus only
     * restarts it while both it and the camera exist.
     */
    private BarcodeCameraManager barcodeCameraManager;
    /**
     * Path of the image currently on show, or null when there is none. Capture, the album pick and
     * the editor result set it; cancel and a successful upload clear it.
     */
    private String photoPath = null; // 当前图片的路径
    /**
     * Each delete of photoPath first checks whether it equals this value, so a picture chosen from
     * the gallery is left in place on disk.
     */
    private String albumPhotoPath = null; // 从相册选择的图片路径
    private boolean needAlbum = true; // 是否允许从相册添加图片
    private boolean needLight = true;
    private boolean needWater = true; // 是否需要图片水印
    /**
     * Set when ok starts saving, so a second tap is ignored; it is cleared on a save failure and
     * in both upload callbacks.
     */
    private boolean uploading = false; // 正在上传图片
    /**
     * Created hidden in initFlawDialog. ll_add opens it with defectPointDetails, and a choice
     * comes back as a FlawTagChanged event.
     */
    private FlawChooseDialog flawChooseDialog;
    /**
     * Read from the "flaw" extra. Selecting or removing tags flips isSelected on its items, and
     * the list is sent back as "DefectPointDetail" in the result.
     */
    private List<DefectPointDetailBean> defectPointDetails; // 异常点
    /**
     * Same order as flawLabels; removing a tag removes the same index here and clears the matching
     * selection in defectPointDetails.
     */
    private List<CheckPointDetailBean> selectedCheckPoints; // 保存当前已经选中的项
    /**
     * From "maxValue", default 0. In immersive mode the screen finishes once savedPhotoCount
     * reaches it, so with 0 the first upload already ends the screen.
     */
    private int maxPhotoCount = 0;  // 最多拍照的数量
    private boolean immersive = false; // 是否是沉浸式拍照, 支持连拍(exampleImages)
    /**
     * Starts at the "num" extra and is incremented per successful upload; for example num 1 and
     * maxValue 3 finish after two uploads.
     */
    private int savedPhotoCount = 0;  // 已经拍摄的次数

    /**
     * May be null when the extra is absent; the adapter receives it as is, and startPreView shows
     * the example list only when it is present.
     */
    private List<ExampleImageModel> exampleImages; // 拍照参照
    /**
     * From "preCheck", or a new model when absent. Its damage and bump counters count the type 0
     * and type 1 tags for types 3 and 7, and it is returned under "preCheck".
     */
    private CheckImgModel checkImage;//存储异常点

    /**
     * From the "name" extra; shown as the title, prefixed with the requirement label for type 9,
     * and passed to the editor as "imgName".
     */
    private String checkName; //拍照顶部文案
    /**
     * Damage-tag text; readIntentExtras sets it only for "tap" 0 and 1, so in other cases it stays
     * null.
     */
    private String tapText1;
    /**
     * Bump-tag text; readIntentExtras sets it for "tap" 0, 1 and 2.
     */
    private String tapText2;

    //Views
    private LinearLayout flawAddLayout, customFlawLayout, bumpAddLayout, damageAddLayout, deleteLayout;  // 添加异常部位
    /**
     * Holds four layers in z-order: camera preview, captured image, tag layer and control overlay;
     * openCamera rebuilds them on every open.
     */
    private FrameLayout cameraContainer;
    /**
     * These come from the inflated cameraInfoView, not from the activity layout.
     */
    private ImageView changeCameraButton, flashButton, lightButton;
    private LinearLayout lightLayout;
    private TextView titleView;
    private ImageView okButton, takeButton, cancelButton;
    private RelativeLayout infoLayout;
    private TextView usePhotoButton, addPicButton;
    private TextView tapName1View, tapName2View;
    private RecyclerView exampleRecycler;  // 展示拍照样例
    private TextView exampleTitleView;
    private LinearLayout dotLayout;

    /**
     * Inflated once in initView and added again to cameraContainer by each openCamera; initView
     * also rebinds infoLayout from it, replacing the lookup done in bindViews.
     */
    private View cameraInfoView;
    private View tagLayoutView;
    /**
     * Each child view carries an Integer tag: for type 1 an index into flawLabels, and for the
     * counter-based types 0 for damage or 1 for bump.
     */
    private PictureTagLayout pictureTagLayout;
    /**
     * Replaced by a new ImageView on each openCamera, so the screen must load the photo into it
     * again after the camera reopens.
     */
    private ImageView capturedImageView;
    /**
     * Drives refocusing through the RefocusListener set in setupCamera; openCamera starts it and
     * onPause stops it.
     */
    private FocusHelper previewCallbackHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the extras are read before initView because it uses captureType,
        // checkName and the tap texts, and setupCamera runs after initView because it changes
        // changeCameraButton, which initView assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_capture);
        EventBus.getDefault().register(this);
        selectedCheckPoints = new ArrayList<>();
        registerScreenOffReceiver();
        readIntentExtras();

        initView();
        setupCamera();
        initFlawDialog();
    }


    //   异常点选择框
    private void initFlawDialog() {
        // The flaw chooser is built full screen once and hidden at once; the ll_add click shows
        // it, and its choice arrives through onEventMainThread.
        flawChooseDialog = new FlawChooseDialog(this, R.layout.activity_choose_flaw);
        FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(-1, -1);
        flawChooseDialog.ViewAddMoBackgrond(vlp);
        flawChooseDialog.Hide();
    }

    private void setupCamera() {
        // The focus helper and both camera callbacks are created before the camera count check, so
        // they exist even when the screen finishes early.
        previewCallbackHelper = new FocusHelper(this);
        previewCallbackHelper.setRefocuseListener(this);

        pictureCallback = new PictureSaveCallback();
        autoFocusCallback = (success, focusCamera) -> noopCameraOpened(success, focusCamera);

        int numberOfCameras = Camera.getNumberOfCameras();
        // With no camera the screen shows a toast and finishes; the return skips the button setup
        // that follows.
        if (numberOfCameras < 1) {
            showToast("你的设备木有摄像头。。。");
            finish();
            return;
        }
        if (numberOfCameras == 1) {
            changeCameraButton.setVisibility(View.INVISIBLE);
        } else {
            changeCameraButton.setVisibility(View.VISIBLE);
        }

        // Camera index 0 is the starting camera; findFrontCameraId returns -1 when no front camera
        // exists, and in that case switching stays hidden even with two cameras.
        cameraId = 0;
        frontCameraId = findFrontCameraId();
        if (-1 == frontCameraId) {
            changeCameraButton.setVisibility(View.INVISIBLE);
        }
    }

    private void readIntentExtras() {
        // Missing extras fall back to these defaults; the Serializable lists stay null when their
        // extras are absent.
        needAlbum = getIntent().getBooleanExtra("needAlbum", true);
        needLight = getIntent().getBooleanExtra("needLight", true);
        needWater = getIntent().getBooleanExtra("needWater", true);
        immersive = getIntent().getBooleanExtra("immersive", false);
        checkName = getIntent().getStringExtra("name");
        captureType = getIntent().getIntExtra("type", -1);
        savedPhotoCount = getIntent().getIntExtra("num", 0);
        maxPhotoCount = getIntent().getIntExtra("maxValue", 0);
        defectPointDetails = (List<DefectPointDetailBean>) getIntent().getSerializableExtra("flaw");
        // exampleImages
        exampleImages = (List<ExampleImageModel>) getIntent().getSerializableExtra("exampleList");
        checkImage = (CheckImgModel) getIntent().getSerializableExtra("preCheck");
        // A default model gives the tag counters something to update when the caller sent no
        // "preCheck".
        if (checkImage == null) {
            checkImage = new CheckImgModel();
        }
        // "tap" selects the tag captions. Value 2 sets only the bump caption, and any value other
        // than 0, 1 or 2 leaves both captions null.
        int tag = getIntent().getIntExtra("tap", -1);
        if (tag == 0) {
            tapText1 = "有破损";
            tapText2 = "有烟烫";
        } else if (tag == 1) {
            tapText1 = "有破损/有凹凸";
            tapText2 = "有划痕";
        } else if (tag == 2) {
            tapText2 = "有异常";
        }
    }

    public void initView() {
        // bindViews must run first, because the lines that follow use the views it looks up.
        bindViews();
        tapName1View.setText(tapText1);
        tapName2View.setText(tapText2);
        cameraInfoView = LayoutInflater.from(this).inflate(R.layout.camera_info, cameraContainer, false);
        // This replaces the infoLayout found by bindViews with the one inside the overlay, which
        // the show and hide methods then act on.
        infoLayout = cameraInfoView.findViewById(R.id.ll_info);
        View focusView = cameraInfoView.findViewById(R.id.focus);
        focusView.setOnClickListener(this);
        changeCameraButton = cameraInfoView.findViewById(R.id.img_change_camera);
        changeCameraButton.setOnClickListener(this);
        flashButton = cameraInfoView.findViewById(R.id.img_flash);
        flashButton.setOnClickListener(this);
        lightButton = cameraInfoView.findViewById(R.id.img_light);
        lightLayout = cameraInfoView.findViewById(R.id.ll_light);
        lightLayout.setOnClickListener(this);
        titleView = cameraInfoView.findViewById(R.id.tv_title);
        usePhotoButton.setOnClickListener(this);
        if (checkName != null) {
            // Type 9 shows the name as a shooting requirement in smaller text; other types show
            // the plain name.
            if (captureType == 9) {
                titleView.setText("拍摄要求：" + checkName);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_12));
            } else {
                titleView.setText(checkName);
            }

            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }

        // These types never use the flaw-label add button or the delete control.
        if (captureType == 0 ||
                captureType == 3 ||
                captureType == 7 ||
                captureType == 8 ||
                captureType == 9) {
            flawAddLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
        }

        lightLayout.setVisibility(canShowLight() ? View.VISIBLE : View.GONE);

        tagLayoutView = LayoutInflater.from(this).inflate(R.layout.activity_tag_layout, cameraContainer, false);
        pictureTagLayout = tagLayoutView.findViewById(R.id.rl_tag);
        // A long press on a tag removes it through onTagRemoved.
        pictureTagLayout.setLongClicked( view -> onTagRemoved(view));

        // 样例
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        exampleRecycler.setLayoutManager(layoutManager);
        ExampleImageAdapter adapter = new ExampleImageAdapter();
        // The guard stops a second spacing decoration from stacking on the list if initView runs
        // again.
        if (exampleRecycler.getItemDecorationCount() == 0) {
            exampleRecycler.addItemDecoration(new SpaceDecoration(12.0F, Decoration.BOTTOM));
        }
        exampleRecycler.setAdapter(adapter);
        adapter.setNewData(exampleImages);
        // Tapping an example opens every example in the preview screen, starting at the tapped
        // position.
        adapter.setOnItemClickListener((adapter1, view, position) -> previewExample(adapter1, view, position));
    }

    private void onTagRemoved(View view) {
        // Types 3 and 7 count tags in checkImage; every other type treats the view tag as an index
        // into flawLabels and selectedCheckPoints.
        if (captureType != 3 && captureType != 7) {
            final int tag = flawLabels.size();
            // When the last remaining label is being removed, the delete control is hidden and the
            // offset reset, so the next tag starts at the top position.
            if (tag == 1) {
                deleteLayout.setVisibility(View.GONE);
                tagOffsetY = 0;
            }
            if (tag < 1) {
                return;
            }
            int index = (int) view.getTag();
            if (flawLabels != null) {
                flawLabels.remove(index);
                clearSelection(selectedCheckPoints.remove(index).getExceptionCode());
            }
            pictureTagLayout.removeView(view);

            // The remaining tags are renumbered 0..n-1 so they keep matching list indices.
            // Example: removing tag 1 of tags 0, 1 and 2 drops index 1 from both lists, and the
            // former tag 2 becomes 1.
            for (int i = 0; i < pictureTagLayout.getChildCount(); i++) {
                pictureTagLayout.getChildAt(i).setTag(i);
            }
        } else {
          // Here the tag is the type: 0 lowers the damage count and 1 the bump count, and the
          // delete control hides once no tags remain.
          int type = (int) view.getTag();
            if (type == 0) {
                checkImage.setDamageNum(checkImage.getDamageNum() - 1);
            } else if (type == 1) {
                checkImage.setBumpNum(checkImage.getBumpNum() - 1);
            }
            pictureTagLayout.removeView(view);
            if (pictureTagLayout.getChildCount() == 0) {
                deleteLayout.setVisibility(View.GONE);
            }
        }
    }

    private void previewExample(BaseQuickAdapter adapter, View view, int position) {
        // Each example URL is wrapped as an InquiryImg, and the preview opens with editing turned
        // off.
        List<InquiryImg> imgList = new ArrayList<>();
        for (ExampleImageModel imageModel : exampleImages) {
            imgList.add(new InquiryImg(imageModel.getImageUrl(), "1"));
        }
        Intent intent = new Intent(this, ShopServicePreviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("editable",false);
        intent.putExtra("imglist",(Serializable) imgList);
        startActivity(intent);
        openTransparent();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Full screen is re-applied on each resume, because other screens or dialogs may have
        // changed the window.
        QMUIDisplayHelper.setFullScreen(this);
        applyFullScreen();
        // The camera opens only once the permission callback reports access; onPause released it,
        // so each resume opens it again.
        PermissionUtils.requestCameraStorage(this, new PermissionCallback() {
            @Override
            public void onHasPermission() {
                openCamera();
            }

            @Override
            public void onUserCancelPermission(String... permission) {

            }
        });

        // A path set by onActivityResult (album or editor), which runs before onResume, is shown
        // in place of the live preview.
        if (photoPath != null) {
            showPhotoResult();
        }
    }

    //基础异常
    public FlawLable obtainSelectedTags(List<DefectPointDetailBean> detailBean, CheckPointDetailBean checkPointDetailBean) {
        // Searches every group for items whose exception code matches the chosen one, marks each
        // match selected, adds it to selectedCheckPoints and builds a label holding its group
        // index i and item index j. It returns null when nothing matches or detailBean is null,
        // and the chosen bean's code must not be null.
        FlawLable flawLable = null;
        if (detailBean != null) {
            for (int i = 0; i < detailBean.size(); i++) {
                List<CheckPointDetailBean> pointDetailBeans = detailBean.get(i).getCheckPointDetail();
                if (pointDetailBeans != null) {
                    for (int j = 0; j < pointDetailBeans.size(); j++) {
                        CheckPointDetailBean typeAPointInfo = pointDetailBeans.get(j);
                        if (typeAPointInfo == null) {
                            continue;
                        }
                        if (checkPointDetailBean.getExceptionCode().equals(typeAPointInfo.getExceptionCode())) {
                            // The break leaves only the inner loop, so the search goes on in later
                            // groups.
                            typeAPointInfo.setIsSelected(true);
                            selectedCheckPoints.add(typeAPointInfo);
                            AppLog.i("类型 " + detailBean.get(i).getCheckPointName() + " 添加瑕疵 " + typeAPointInfo.getExceptionOptions());
                            flawLable = new FlawLable(typeAPointInfo.getExceptionOptions(), typeAPointInfo.getExceptionLevel(), i, j);
                            flawLable.setShowing(false);
                            break;
                        }
                    }
                }
            }
        }
        return flawLable;

    }

    /**
     * Every label is visited so that the offsets stay by position: label i sits at height/3 +
     * 100*(i+1), so the third label (i=2) lands 300 px below a third of the layer. Labels already
     * showing are skipped, and the view tag is the list index.
     */
    public void addTagsToPic(List<FlawLable> flawLabels) {
        if (flawLabels != null) {
            tagOffsetY = 0;
            for (int i = 0; i < flawLabels.size(); i++) {
                tagOffsetY += 100;
                if (!flawLabels.get(i).isShowing()) {
                    pictureTagLayout.addLab(pictureTagLayout.getWidth()/2, pictureTagLayout.getHeight()/3 +tagOffsetY, flawLabels.get(i).getExceptionOptions(),i,flawLabels.get(i).getExceptionLevel());
                    // The caller passes this same list, so marking it here stops the label being
                    // added again.
                    this.flawLabels.get(i).setShowing(true);
                    AppLog.i("添加瑕疵点 " + flawLabels.get(i).getExceptionOptions());
                    deleteLayout.setVisibility(View.VISIBLE);
                } else {
                    AppLog.i(flawLabels.get(i).getExceptionOptions() + "已添加 ");
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(FlawTagChanged flawTagChanged) {
        try {
            AppLog.i("onEventMainThread 收到 " + flawLabels.size());
            // The cap is checked before adding, so at most 4 labels exist; at the limit the dialog
            // closes without a change.
            if (flawLabels.size() >= 4) {
                showToast("单张瑕疵照最多选择4个瑕疵点");
                flawChooseDialog.CloseHide();
                return;
            }
            // A null bean adds nothing but still redraws the tags and closes the dialog.
            if (flawTagChanged.getCheckPointDetailBean() != null) {
                FlawLable flawLabel = obtainSelectedTags(defectPointDetails, flawTagChanged.getCheckPointDetailBean());
                if (flawLabel != null) {
                    flawLabels.add(flawLabel);
                }
            }

            addTagsToPic(flawLabels);
            if (flawLabels.size() == 0) {
                deleteLayout.setVisibility(View.GONE);
            }
            flawChooseDialog.CloseHide();
            // The ok button stays visible after a choice so the tagged photo can be confirmed.
            okButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateTypeViews() {
        // Shows the tag buttons for the current type when a photo is on screen; startPreView hides
        // them all again.
        if (captureType == 1) {
            flawAddLayout.setVisibility(View.VISIBLE);
        }
        if (captureType == 3) {
            bumpAddLayout.setVisibility(View.VISIBLE);
            damageAddLayout.setVisibility(View.VISIBLE);
        } else if (captureType == 7 || captureType == 6) {
            bumpAddLayout.setVisibility(View.VISIBLE);
        } else if (captureType == 8) {
            customFlawLayout.setVisibility(View.VISIBLE);
        }

        // For these types the edit button is hidden; the others may open the editor.
        if (captureType == 2 || captureType == 3 ||
                captureType == 6 || captureType == 7 ||
                captureType == 8 ||
                captureType == 9) {
            addPicButton.setVisibility(View.GONE);
        } else {
            addPicButton.setVisibility(View.VISIBLE);
        }
    }

    private void showPhotoResult() {
        // Used after returning from the album or editor; it loads the file through xUtils
        // BitmapUtils into the view that openCamera has just recreated.
        capturedImageView.setVisibility(View.VISIBLE);
        BitmapUtils bitmapUtils = new BitmapUtils(this);
        bitmapUtils.display(capturedImageView, photoPath);
        if (mPreview != null) {
            mPreview.setVisibility(View.GONE);
        }
        updateTypeViews();

        // When light is allowed for this type the control keeps its space but is hidden; otherwise
        // it is removed from the layout.
        lightLayout.setVisibility(canShowLight() ? View.INVISIBLE : View.GONE);
        changeCameraButton.setVisibility(View.INVISIBLE);
        flashButton.setVisibility(View.INVISIBLE);
        infoLayout.setVisibility(View.GONE);
        takeButton.setVisibility(View.GONE);
        usePhotoButton.setVisibility(View.INVISIBLE);
        okButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        if (immersive) {
            dotLayout.setVisibility(View.VISIBLE);
            exampleTitleView.setVisibility(View.GONE);
            exampleRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the flaw chooser is open, back is consumed, so neither the dialog nor the activity
        // closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (flawChooseDialog != null && flawChooseDialog.isShowed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // If Camera.open fails, the error is logged and the permission dialog is offered, but the
        // view setup below still runs.
        try {
            camera = Camera.open(cameraId);
            setCameraDisplayOrientation(this, cameraId, camera);
        } catch (RuntimeException e) {
            AppLog.e("Unexpected error initializing camera " + e.toString());
            showPermissionDialog();
        }

        ViewGroup.LayoutParams params = cameraContainer.getLayoutParams();
        // The preview frame is made 4:3 in width from the screen height, so a 1080 px high screen
        // gives a 1440 px wide frame.
        params.width = ScreenUtils2.getScreenHeight(this) * 4 / 3;
        cameraContainer.setLayoutParams(params);

        mPreview = new CameraPreview(this, camera);
        // A new image view is made for each open, so the bitmap shown before the camera reopened
        // is not kept.
        capturedImageView = new ImageView(this);
        capturedImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        capturedImageView.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams captureLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        capturedImageView.setLayoutParams(captureLayoutParams);
        // Old layers are removed so that the fixed indices below give preview, captured image,
        // tags and controls in that order.
        if (cameraContainer.getChildCount() != 0) {
            cameraContainer.removeAllViews();
        }
        cameraContainer.addView(mPreview, 0, captureLayoutParams);
        cameraContainer.addView(capturedImageView, 1, captureLayoutParams);
        cameraContainer.addView(tagLayoutView, 2, captureLayoutParams);
        cameraContainer.addView(cameraInfoView, 3, captureLayoutParams);
        // Starting the focus helper and calling startPreView put the screen back into shooting
        // mode.
        previewCallbackHelper.start();
        startPreView();
    }

    @Override
    protected void onPause() {
        // The camera is released on pause so it is free while the screen is hidden; onResume opens
        // it again.
        super.onPause();
        releaseCamera();
        previewCallbackHelper.stop();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The order is clear the callback, stop the preview, then release; any runtime error
            // is logged, and the field is set to null either way.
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
        // Removing all container views also removes the tag and control layers; openCamera adds
        // them back.
        if (mPreview != null) {
            cameraContainer.removeAllViews();
            mPreview = null;
        }
    }


    /**
     * Turning the screen off discards the unsaved photo (not an album pick) and closes the
     * screen, with the camera released first.
     */
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                releaseCamera();
                if (!TextUtils.equals(photoPath, albumPhotoPath)) {
                    FileUtils.deleteFile(photoPath);
                }
                finishTransparent();
            }
        }
    };

    private void registerScreenOffReceiver() {
        // ACTION_SCREEN_OFF reaches only receivers registered in code, so this runs in onCreate
        // and is undone in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, filter);
    }

    // 重启条码相机管理器以重新对焦
    private synchronized void restartFocus() {
        // Tapping the focus overlay restarts the barcode camera manager; this does nothing unless
        // a camera is open and surfaceCreated has made the manager.
        if (camera != null) {
            if (barcodeCameraManager != null) {
                barcodeCameraManager.stop();
            }
            if (barcodeCameraManager != null) {
                barcodeCameraManager.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering the receiver and EventBus and dropping the focus listener stop callbacks
        // reaching the destroyed activity.
        super.onDestroy();
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
        }
        if (previewCallbackHelper != null) {
            previewCallbackHelper.setRefocuseListener(null);
            previewCallbackHelper = null;
        }
        EventBus.getDefault().unregister(this);
    }

    private void clearSelection(String findCode) {
        // Clears isSelected on every item in every group whose code matches, so the chooser shows
        // it as free again; defectPointDetails and each group's item list must be non-null.
        for (int i = 0; i < defectPointDetails.size(); i++) {
            List<CheckPointDetailBean> dfpointofType = defectPointDetails.get(i).getCheckPointDetail();
            for (int j = 0; j < dfpointofType.size(); j++) {
                if (findCode.equals(defectPointDetails.get(i).getCheckPointDetail().get(j).getExceptionCode())) {
                    defectPointDetails.get(i).getCheckPointDetail().get(j).setIsSelected(false);
                }
            }
        }
    }

    private void addDefectTag(int type) {
        // Type 0 adds a red damage tag with tapText1 and type 1 a yellow bump tag with tapText2;
        // the view tag is the type, which delete and long press read back.
        if (type == 0) {
            pictureTagLayout.addLab(pictureTagLayout.getWidth()/2, pictureTagLayout.getHeight()/3 + tagOffsetY, tapText1, 0, "Red");
            checkImage.setDamageNum(checkImage.getDamageNum() + 1);
        } else {
            pictureTagLayout.addLab(pictureTagLayout.getWidth()/2, pictureTagLayout.getHeight()/3 + tagOffsetY, tapText2, 1, "Yellow");
            checkImage.setBumpNum(checkImage.getBumpNum() + 1);
        }
        // The offset grows after placing, so the first tag sits exactly at a third of the height
        // and the next one 100 px lower.
        tagOffsetY += 100;
        deleteLayout.setVisibility(View.VISIBLE);

        AppLog.i("添加异常 " + (type == 0 ? tapText1 + checkImage.getDamageNum() : tapText2+checkImage.getBumpNum()));
    }

    private void addBumpTag(String reason) {
        // A free-text reason is stored as a yellow type 1 tag and counted as a bump.
        pictureTagLayout.addLab(pictureTagLayout.getWidth()/2, pictureTagLayout.getHeight()/3 + tagOffsetY, reason, 1, "Yellow");
        checkImage.setBumpNum(checkImage.getBumpNum() + 1);
        tagOffsetY += 100;
        deleteLayout.setVisibility(View.VISIBLE);
        AppLog.i("添加异常 " + tapText2 + checkImage.getBumpNum());
    }

    private void turnFlashOn() {
        // Errors from unsupported flash modes are swallowed, so the mode then stays as it was.
        try {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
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
                // "torch" is the value of Camera.Parameters.FLASH_MODE_TORCH and keeps the light
                // on for the whole preview.
                parameters.setFlashMode("torch");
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

    private String getFlashMode2() {
        // Returns null when no camera is open or the parameters cannot be read; onClick then takes
        // its final else branch and turns the flash off.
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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel clears the tags, restarts the preview and deletes the shot unless it came
            // from the gallery.
            case R.id.img_cancle://取消拍摄的瑕疵照
                resetTags();
                if (!TextUtils.equals(photoPath, albumPhotoPath)) {
                    FileUtils.deleteFile(photoPath);
                }
                photoPath = null;
                break;
            case R.id.img_ok:       //没保存过拍摄的照片 保存照片
                if (uploading) {
                    return;
                }
                // Type 1 needs at least one flaw label, type 3 at least one damage or bump tag,
                // and type 7 at least one bump tag.
                if (captureType == 1 && flawLabels.size() == 0) {
                    showToast("请至少选择1个瑕疵点！");
                    return;
                }
                if (captureType == 3 && (checkImage.getDamageNum() == 0 && checkImage.getBumpNum() == 0)) {
                    showToast("请至少选择1个异常原因！");
                    return;
                }
                if (captureType == 7 && (checkImage.getBumpNum() == 0)) {
                    showToast("请至少选择1个异常原因！");
                    return;
                }

                // uploading is set before any file work, so a second tap is ignored; it stays true
                // until compression and upload finish.
                uploading = true;
                String capturePath = FileUtils.generatePath(this, getPhotoType(), ".jpg");
                if (TextUtils.isEmpty(capturePath)) {
                    showToast("保存图片失败");
                    uploading = false;
                    return;
                }
                // The image is saved from what capturedImageView displays, into a new file. The
                // previous file is deleted first, unless it was picked from the album.
                if (!TextUtils.equals(photoPath, albumPhotoPath)) {
                    FileUtils.deleteFile(photoPath);
                }
                boolean result = PhotoFileUtils.saveImage(this, capturePath, capturedImageView);
                if (result) {
                    // Compression runs asynchronously and finishes in onPhotoCompressed.
                    compressPhoto(capturePath);
                } else {
                    showToast("保存图片失败");
                    uploading = false;
                }
                break;
            case R.id.use_photo:
                // Opens the system image picker; the chosen URI comes back through
                // onActivityResult with albumRequestCode.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, albumRequestCode);
                openTransparent();
                break;
            case R.id.back:
                //退出编辑
                finish();
                break;
            case R.id.img_take: //拍照
                takePicture();
                break;
            case R.id.ll_light:
                // The light control turns the torch on from off. From flash-on it turns the flash
                // off and resets both icons, and from torch, auto or an unknown mode it turns the
                // light off.
                if (TextUtils.equals(getFlashMode2(), Camera.Parameters.FLASH_MODE_OFF)) {
                    //打开手电筒功能
                    turnTorchOn();
                    lightButton.setImageResource(R.drawable.icon_camera_light_click);
                } else if (TextUtils.equals(getFlashMode2(), Camera.Parameters.FLASH_MODE_ON)) {
                    //关闭手电筒功能
                    turnFlashOff();
                    flashButton.setImageResource(R.drawable.camera_flash_off);
                    lightButton.setImageResource(R.drawable.icon_camera_light_normal);
                } else {
                    //关闭手电筒功能
                    turnFlashOff();
                    lightButton.setImageResource(R.drawable.icon_camera_light_normal);
                }
                break;
            case R.id.img_flash:
                // On the front camera the flash button does nothing.
                if (cameraId == frontCameraId) { // 前置摄像头, 闪光灯无效。
                    return;
                }
                String flashstatus = getFlashMode2();
                AppLog.i("闪光灯 flashStatus =" + flashstatus);
                // From off it switches to flash-on; from torch it switches off and resets the
                // light icon too; any other mode also ends off.
                if (TextUtils.equals(flashstatus, Camera.Parameters.FLASH_MODE_OFF)) {
                    turnFlashOn();
                    flashButton.setImageResource(R.drawable.camera_flash_on);
                } else if (TextUtils.equals(flashstatus, "torch")) {
                    turnFlashOff();
                    lightButton.setImageResource(R.drawable.icon_camera_light_normal);
                    flashButton.setImageResource(R.drawable.camera_flash_off);
                } else {
                    turnFlashOff();
                    flashButton.setImageResource(R.drawable.camera_flash_off);
                }
                break;
            case R.id.focus:
                restartFocus();
                break;
            case R.id.img_change_camera:
                switchCamera();
                break;
            case R.id.ll_add:
                if (flawLabels.size() >= 4) {
                    showToast("单张瑕疵照最多选择4个瑕疵点");
                    return;
                }
                // The chooser gets the current defect groups, including their isSelected flags.
                Intent i = new Intent();
                i.putExtra("flaw", (Serializable) defectPointDetails);
                flawChooseDialog.setIntentData(i);
                flawChooseDialog.OpenShow();
                break;
            case R.id.ll_delete:
                AppLog.i("删除");
                // For type 1 the last label is removed with the last child view, which assumes the
                // children are in the same order as flawLabels. With one label left the control
                // hides, and with none the tap does nothing.
                if (captureType == 1) {
                    final int len = flawLabels.size();
                    if (len == 1) {
                        deleteLayout.setVisibility(View.GONE);
                        tagOffsetY = 0;
                    } else if (len < 1) {
                        return;
                    }

                    if (flawLabels != null) {
                        View view = pictureTagLayout.getChildAt(len - 1);
                        try {
                            flawLabels.remove(len - 1);
                            CheckPointDetailBean checkPointDetailBean = selectedCheckPoints.get(len - 1);
                            String exceptionCode = checkPointDetailBean.getExceptionCode();
                            clearSelection(exceptionCode);
                            selectedCheckPoints.remove(len - 1);
                            pictureTagLayout.removeView(view);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (captureType == 3 || captureType == 7 ||
                        captureType == 8) {
                    View lastChild = pictureTagLayout.getChildAt(pictureTagLayout.getChildCount() - 1);
                    if (lastChild != null) {
                        int type = (int) lastChild.getTag();
                        if (type == 0) {
                            checkImage.setDamageNum(checkImage.getDamageNum() - 1);
                        } else {
                            checkImage.setBumpNum(checkImage.getBumpNum() - 1);
                        }
                        pictureTagLayout.removeView(lastChild);
                        if (pictureTagLayout.getChildCount() == 0) {
                            tagOffsetY = 0;
                            deleteLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case R.id.add_pic:
                // With a current photo its path goes to the editor as is. Otherwise the displayed
                // image is first written to a new file, and the editor's "picUrl" result becomes
                // photoPath.
                if (photoPath != null) {
                    Intent edit_intent = new Intent(TakeCaptureActivity.this, PhotoEdit3Activity.class);
                    edit_intent.putExtra("imgName", checkName);
                    edit_intent.putExtra("picUrl", photoPath);
                    startActivityForResult(edit_intent, editRequestCode);
                    openTransparent();
                } else {
                    String savePath = FileUtils.generatePath(this, getPhotoType(), ".jpg");
                    if (TextUtils.isEmpty(savePath)) {
                        showToast("保存图片失败");
                        return;
                    }
                    boolean isSaveSuccess = PhotoFileUtils.saveImage(this, savePath, capturedImageView);
                    if (isSaveSuccess) {
                        Intent edit_intent = new Intent(TakeCaptureActivity.this, PhotoEdit3Activity.class);
                        edit_intent.putExtra("imgName", checkName);
                        edit_intent.putExtra("picUrl", savePath);
                        startActivityForResult(edit_intent, editRequestCode);
                        openTransparent();
                    } else {
                        showToast("保存图片失败");
                    }

                }
                break;
            case R.id.ll_add_custom:
                // 自定义异常
                final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
                builder
                        .setTitle("提示")
                        .setPlaceholder("输入异常原因")
                        .setCanceledOnTouchOutside(false)
                        .addAction("取消", (dialog, index) -> {
                            QMUIDisplayHelper.setFullScreen(TakeCaptureActivity.this);
                            applyFullScreen();
                            dialog.dismiss();

                        })
                        .addAction("确认", (dialog, index) -> {
                            QMUIDisplayHelper.setFullScreen(TakeCaptureActivity.this);
                            applyFullScreen();
                            dialog.dismiss();
                            String text = builder.getEditText().getText().toString();
                            // An empty entry becomes the default "not specified" reason.
                            String reason = TextUtils.isEmpty(text) ? "未注明原因" : text;
                            addBumpTag(reason);
                        });
                builder.show();
                // The length limit is applied after the dialog is shown and caps the reason at 20
                // characters.
                builder.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                break;
            case R.id.ll_add_bump:
                addDefectTag(1);
                break;
            case R.id.ll_add_damage:
                // 有破损
                addDefectTag(0);
                break;
            default:
                break;
        }
    }

    private void resetTags() {
        // Removes every tag view and label. The counters and offset are reset only for types 3 and
        // 7, and startPreView returns the controls to shooting mode.
        pictureTagLayout.removeAllViews();
        flawLabels.clear();
        if (captureType == 3 || captureType == 7 ) {
            tagOffsetY = 0;
            checkImage.setDamageNum(0);
            checkImage.setBumpNum(0);
        }
        startPreView();
    }


    private void takePicture() {
        // The capturing flag stops a second takePicture while one is pending; a throw from
        // takePicture, including one for a null camera, clears it again.
        if (capturing) {
            return;
        }
        capturing = true;
        try {
            camera.takePicture(null, null, pictureCallback);
        } catch (RuntimeException e) {
            e.printStackTrace();
            capturing = false;
        }
    }

    private boolean canShowAlbum() { // 选图样式
        // The album is offered only when "needAlbum" allows it and the type is 0–4 or 8.
        return needAlbum && (captureType == 0 || captureType == 1 ||
                captureType == 2 || captureType == 3 ||
                captureType == 4 ||
                captureType == 8);
    }

    private boolean canShowLight() { // 开灯
        // The light is offered only when "needLight" allows it and the type is 1, 2 or 4.
        return needLight && (captureType == 1 || captureType == 2 || captureType == 4);
    }

    private boolean needWatermark() {  //添加水印
        // "needWater" false turns off the watermark for every type; otherwise types 2, 3 and 6–9
        // get one.
        if (!needWater) {
            return false;
        }
        return captureType == 2 || captureType == 3
                || captureType == 6 ||
                captureType == 7 ||
                captureType == 8 ||
                captureType == 9;
    }

    /**
     * 开始预览界面
     */
    public void startPreView() {
        // Resets every control to shooting mode. openCamera, resetTags and the failed-save path
        // call it, and the light and album controls are set again at the end from the per-type
        // rules.
        infoLayout.setVisibility(View.VISIBLE);
        takeButton.setVisibility(View.VISIBLE);
        // The switch button needs both more than one camera and a front camera that was found.
        changeCameraButton.setVisibility(Camera.getNumberOfCameras() > 1 && frontCameraId != -1 ? View.VISIBLE : View.INVISIBLE);
        flashButton.setVisibility(View.VISIBLE);
        lightLayout.setVisibility(View.VISIBLE);
        flawAddLayout.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        // In immersive mode the example list appears during shooting when ObjectUtil.checkNotNull
        // accepts the list, and the dot layout is hidden.
        if (immersive) {
            dotLayout.setVisibility(View.GONE);
            if (ObjectUtil.checkNotNull(exampleImages)) {
                exampleTitleView.setVisibility(View.VISIBLE);
                exampleRecycler.setVisibility(View.VISIBLE);
            } else {
                exampleTitleView.setVisibility(View.INVISIBLE);
                exampleRecycler.setVisibility(View.INVISIBLE);
            }
        }
        addPicButton.setVisibility(View.INVISIBLE);
        capturedImageView.setVisibility(View.INVISIBLE);
        deleteLayout.setVisibility(View.GONE);
        bumpAddLayout.setVisibility(View.GONE);
        damageAddLayout.setVisibility(View.GONE);
        customFlawLayout.setVisibility(View.GONE);
        if (mPreview != null) {
            mPreview.setVisibility(View.VISIBLE);
        }
        lightLayout.setVisibility(canShowLight() ? View.VISIBLE : View.GONE);
        usePhotoButton.setVisibility(canShowAlbum() ? View.VISIBLE : View.GONE);
        try {
            // startPreview can throw while no surface is attached; the error is logged and the
            // surface callbacks start the preview later.
            if (camera != null) {
                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换摄像头
     */
    private void switchCamera() {
        // Toggles between index 0 and the front camera: with front id 1, taps go 0→1→0. Releasing
        // and reopening rebuilds all layers with the new camera.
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
        // Called through FocusHelper's listener; on the device DeviceUtils.isMi8() reports, a
        // centre focus area is set before focusing, and other devices just run autofocus.
        if (DeviceUtils.isMi8()) {
            focusAreaAutoFocus();
        } else {
            autoFocusCamera();
        }
    }

    private void autoFocusCamera() {
        // Focus is skipped while a shot is pending; cancelling first ends any focus cycle still
        // running before the new one starts.
        if (camera != null && !capturing) {
            try {
                camera.cancelAutoFocus();
                camera.autoFocus(autoFocusCallback);
            } catch (Exception e) {
                AppLog.d(e.toString());
            }
        }
    }

    private void focusAreaAutoFocus() {
        // If the parameters cannot be read, nothing happens. Null parameters or no focus-area
        // support fall back to plain autofocus.
        if (camera != null && !capturing) {
            Camera.Parameters parameters;
            try {
                parameters = camera.getParameters();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            if (null == parameters) {
                autoFocusCamera();
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (parameters.getMaxNumFocusAreas() <= 0) {
                    autoFocusCamera();
                    return;
                }

                // Camera.Area rectangles live in the -1000..1000 driver space, so the rectangle is
                // clamped to that range. The centre of that space is (0, 0), which gives a
                // 600-wide box of -300..300 on both axes, so nothing is clamped here.
                Point point = new Point(0, 0);
                List<Camera.Area> focusAreas = new ArrayList<>();
                int left = point.x - 300;
                int top = point.y - 300;
                int right = point.x + 300;
                int bottom = point.y + 300;
                left = left < -1000 ? -1000 : left;
                top = top < -1000 ? -1000 : top;
                right = right > 1000 ? 1000 : right;
                bottom = bottom > 1000 ? 1000 : bottom;

                Rect rect = new Rect(left, top, right, bottom);
                // A single area with weight 100 is used; if setParameters fails, autofocus still
                // runs with the old settings.
                Camera.Area area = new Camera.Area(rect, 100);
                focusAreas.add(area);
                parameters.setFocusAreas(focusAreas);

                try {
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            autoFocusCamera();
        }
    }

    private void updatePhotoDisplay() {
        // The watermark callback may call this from outside the UI thread, so the view changes are
        // posted to the UI thread.
        runOnUiThread(() -> showCapturedPhoto());
    }

    /**
     * 显示拍照结果
     */
    private void showCapturedPhoto() {
        // Shows the just-taken photo, decoding the file with ImageFileUtils. takePicture stops the
        // camera preview, so it is started again below, hidden behind the captured image.
        updateTypeViews();
        lightLayout.setVisibility(canShowLight() ? View.INVISIBLE : View.GONE);
        changeCameraButton.setVisibility(View.INVISIBLE);
        flashButton.setVisibility(View.INVISIBLE);
        infoLayout.setVisibility(View.GONE);
        takeButton.setVisibility(View.GONE);
        usePhotoButton.setVisibility(View.INVISIBLE);
        capturedImageView.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        if (immersive) {
            dotLayout.setVisibility(View.VISIBLE);
            exampleTitleView.setVisibility(View.GONE);
            exampleRecycler.setVisibility(View.GONE);
        }

        Bitmap bitmap = ImageFileUtils.fileToBitmap(photoPath);
        capturedImageView.setImageBitmap(bitmap);

        if (camera != null) {
            camera.startPreview();
        }
    }

    /**
     * 获取前置摄像头id
     */
    private int findFrontCameraId() {
        // Returns the index of the first front-facing camera, or -1 when there is none or when
        // reading any camera's info throws.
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

    private void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        // degrees is how far the display is turned from its natural orientation.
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
            default:
                break;
        }

        int result;
        // The front camera is mirrored, so its angle is reversed: sensor 270 at rotation 0 gives
        // (270+0)%360=270, then (360−270)%360=90. A back sensor at 90 with display rotation 90
        // gives (90−90+360)%360=0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }

        if (camera != null) {
            camera.setDisplayOrientation(result);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return null data and leave photoPath unchanged. An album pick also
        // records the path as albumPhotoPath so later deletes skip it.
        if (data != null) {
            if (requestCode == albumRequestCode) {
                photoPath = PhotoFileUtils.getAbsolutePath(this, data.getData());
                albumPhotoPath = photoPath;
            } else if (requestCode == editRequestCode) {
                photoPath = data.getStringExtra("picUrl");
            }
        }
    }

    private void showPermissionDialog() {
        // Shown only on API 23+ while camera permission is missing: "Settings" opens this app's
        // details page and "Cancel" closes the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permissionGranted = checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            if (!permissionGranted) {
                DialogUtils.showDialog(this, "提示", "请手动设置相机权限", true, "设置", (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName())); // 根据包名跳转到系统自带的应用程序信息界面
                    startActivityForResult(intent, 8006); // 开始授权管理的界面
                }, "取消", (dialog, which) -> {
                    dialog.dismiss();
                    finishTransparent();
                });
            }
        }
    }

    /**
     * Handles the JPEG from takePicture by writing the raw bytes to a new file under the current
     * photo type, then either adding a watermark or showing the file directly.
     */
    public class PictureSaveCallback implements Camera.PictureCallback {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // The flag is cleared first, so a failure below does not block further shots.
            capturing = false;
            final String path = FileUtils.generatePath(TakeCaptureActivity.this, getPhotoType(), ".jpg");
            if (TextUtils.isEmpty(path)) {
                showToast("保存图片失败");
            } else {
                try {
                    if (camera != null) {
                        camera.stopPreview();
                    }
                    File pictureFile = new File(path);
                    // The stream is closed in finally even when the write fails; the failure then
                    // reaches the catch, which shows a toast and restarts the preview.
                    FileOutputStream fos = new FileOutputStream(pictureFile);
                    try {
                        fos.write(data);
                    } finally {
                        fos.close();
                    }
                    AppLog.i("takeCapture", "原始图片 " + pictureFile.getAbsolutePath() + "  图片大小 = " + FileUtils.formatFileSize(pictureFile.length()));
                    // Watermarking is asynchronous; its result path replaces photoPath in
                    // onCompressed, and the unwatermarked file is then deleted.
                    if (needWatermark()) {
                        WatermarkUtils.getWateredPicUrl(TakeCaptureActivity.this, path, pictureFile.getName()
                                .replace(".jpg", ""), WatermarkUtils.getDefaultWaterMsg(), waterUrl -> onCompressed(path, waterUrl));
                    } else {
                        photoPath = path;
                        updatePhotoDisplay();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("保存图片失败");
                    startPreView();
                }
            }
        }

        private void onCompressed(String origin, String compress) {
            // The watermarked file becomes the current photo, and the raw capture is deleted.
            photoPath = compress;
            FileUtils.deleteFile(origin);
            updatePhotoDisplay();
        }
    }

    /**
     * Target of autoFocusCallback; the focus result is not needed.
     */
    private static void noopCameraOpened(boolean success, Camera camera) {
    }

    private String getPhotoType() {
        // Maps captureType to the category passed to FileUtils.generatePath: 1, 2 and 4 go to
        // "used_car", 3, 6, 7 and 9 to "arrive", 8 to "order", and anything else to "other".
        String type = "other";
        switch (captureType) {
            case 1:
            case 2:
            case 4:
                type = "used_car";
                break;
            case 3:
            case 6:
            case 7:
            case 9:
                type = "arrive";
                break;
            case 8:
                type = "order";
                break;
        }
        return type;
    }

    private void compressPhoto(final String path) {
        // The file is compressed in place, with the same path as input and output.
        ImageCompressor.compress(path, path, (ok , compress) -> onPhotoCompressed(path, ok, compress));
    }

    private void onPhotoCompressed(String origin, boolean ok, String compress) {
        AppLog.i("原图 = " + origin);
        AppLog.i("压缩后 = " + compress);

        // Immersive mode uploads the result path even when ok is false. Otherwise the caller gets
        // the compressed path, or the original when compression failed, together with the counters
        // and defect groups.
        if (immersive) {
            uploadSignPhoto(compress);
        } else {
            Intent data = new Intent();
            if (ok) {
                data.putExtra(tagPhotoPath, compress);
            } else {
                AppLog.i("tiny 压缩失败 添加原图");
                data.putExtra(tagPhotoPath, origin);
            }
            data.putExtra("preCheck", checkImage);
            data.putExtra("DefectPointDetail", (Serializable) defectPointDetails);
            setResult(Activity.RESULT_OK, data);
            finishTransparent();
        }
    }

    //压缩完毕, 上传图片
    private void uploadSignPhoto(String path) {
        // On success the local file is deleted, the count rises and a RefreshEvent with the URL is
        // posted; the screen then finishes at maxPhotoCount or clears the tags for the next shot.
        // On failure the file is deleted and uploading is cleared, so the user can tap ok again.
        loading();
        UploadUtils.startNotRefreshToken(path, new UploadUtils.UploadCallback() {
            @Override
            public void success(UploadResultResponse uploadResultResponse) {
                showToast("图片上传成功");
                FileUtils.deleteFile(path);
                dismissLoading();
                savedPhotoCount++;
                EventBus.getDefault().post(new RefreshEvent(1, uploadResultResponse.getUrl()));
                AppLog.e("签字图片:" + uploadResultResponse.getUrl());
                if (savedPhotoCount >= maxPhotoCount) {
                    finishTransparent();
                } else {
                    resetTags();
                }
                uploading = false;
                photoPath = null;
            }

            @Override
            public void failed(String s) {
                dismissLoading();
                uploading = false;
                showToast(s);
                FileUtils.deleteFile(path);
            }

            @Override
            public void Progress(long l, long l1) {

            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shoporder);
    }

    @Override
    public void userDoInUI(int i, Object o, ApiCallback apiCallback, UiCallback uiCallback) {
    }

    /**
     * Looks up the views that live in the activity layout and sends all their clicks to onClick;
     * the overlay views are bound in initView.
     */
    private void bindViews() {
        flawAddLayout = findViewById(R.id.ll_add);
        customFlawLayout = findViewById(R.id.ll_add_custom);
        bumpAddLayout = findViewById(R.id.ll_add_bump);
        damageAddLayout = findViewById(R.id.ll_add_damage);
        deleteLayout = findViewById(R.id.ll_delete);
        cameraContainer = findViewById(R.id.cameraPreview);
        okButton = findViewById(R.id.img_ok);
        takeButton = findViewById(R.id.img_take);
        cancelButton = findViewById(R.id.img_cancle);
        infoLayout = findViewById(R.id.ll_info);
        usePhotoButton = findViewById(R.id.use_photo);
        addPicButton = findViewById(R.id.add_pic);
        tapName1View = findViewById(R.id.tapName1);
        tapName2View = findViewById(R.id.tapName2);
        exampleRecycler = findViewById(R.id.rvExample);
        exampleTitleView = findViewById(2131299484);
        dotLayout = findViewById(R.id.llDot);
        TextView backView = findViewById(R.id.back);
        flawAddLayout.setOnClickListener(this);
        damageAddLayout.setOnClickListener(this);
        bumpAddLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        takeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        addPicButton.setOnClickListener(this);
        customFlawLayout.setOnClickListener(this);
    }

    /**
     * A SurfaceView tied to the camera object it was built with; its surface callbacks attach,
     * size and start that camera's preview.
     */
    public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
        private SurfaceHolder holder;
        private Camera camera;

        public CameraPreview(Context context, Camera camera) {
            super(context);
            this.camera = camera;
            this.holder = getHolder();
            this.holder.addCallback(this);
            // Push buffers were required for camera previews on old platform versions; newer ones
            // ignore the setting.
            this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        /**
         * The barcode manager is created only after the preview is attached, which is why
         * restartFocus checks it for null.
         */
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
                barcodeCameraManager = new BarcodeCameraManager(TakeCaptureActivity.this.mContext, camera);
            } catch (Exception e) {
                AppLog.d("Error setting camera preview: " + e.getMessage());
            }
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            // Releases the activity's camera if it is still open when the surface goes away, and
            // then drops the barcode manager.
            if (TakeCaptureActivity.this.camera != null) {
                holder.removeCallback(this);
                TakeCaptureActivity.this.camera.setPreviewCallback(null);
                TakeCaptureActivity.this.camera.stopPreview();
                TakeCaptureActivity.this.camera.lock();
                TakeCaptureActivity.this.camera.release();
                TakeCaptureActivity.this.camera = null;
            }
            if (barcodeCameraManager != null) {
                if (TakeCaptureActivity.this.camera != null) {
                    barcodeCameraManager.stop();
                }
                barcodeCameraManager = null;
            }
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            AppLog.d("surfaceChanged format:" + format + ", w:" + w + ", h:" + h);
            // Without a surface there is nothing to reconfigure.
            if (this.holder.getSurface() == null) {
                return;
            }

            // stop preview before making changes
            try {
                camera.stopPreview();
            } catch (Exception e) {
                // ignore: tried to stop a non-existent preview
            }
            try {
                Camera.Parameters cameraParameter = camera.getParameters();
                // A null size from either chooser throws inside this try; the error is logged and
                // the camera keeps its previous parameters.
                Camera.Size previewSize = chooseBestPreviewSize(cameraParameter.getSupportedPreviewSizes(), w, h);
                cameraParameter.setPreviewSize(previewSize.width, previewSize.height);

                double sizeRatio = w * 1.0 / h;  //选择图片尺寸, 必须与预览的窗口一致。否则预览界面的会被拉伸。
                Camera.Size pictureSize = chooseBestPictureSize(cameraParameter.getSupportedPictureSizes(), sizeRatio);
                cameraParameter.setPictureSize(pictureSize.width, pictureSize.height);
                // A rotation of 0 means the driver does not rotate the saved JPEG.
                cameraParameter.setRotation(0);
                camera.setParameters(cameraParameter);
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
         * First pass: sizes within 0.05 of the surface aspect, picking the one whose height is
         * nearest the surface height. Example: for 1440x1080, sizes 1920x1080, 1440x1080 and
         * 640x480 give 1440x1080 (height gap 0). Only if none match the aspect does the second
         * pass take the nearest height alone.
         */
        private Camera.Size chooseBestPreviewSize(List<Camera.Size> supportedPreviewSizes, int width, int height) {
            double sizeRatio = width * 1.0 / height;
            if (supportedPreviewSizes == null)
                return null;

            Camera.Size bestSize = null;
            // Try to find an size match aspect ratio and size
            double minHeightDiff = Double.MAX_VALUE;
            for (Camera.Size size : supportedPreviewSizes) {
                double ratio = (double) size.width / size.height;
                if (Math.abs(ratio - sizeRatio) <= 0.05 && Math.abs(size.height - height) < minHeightDiff) {
                    bestSize = size;
                    minHeightDiff = Math.abs(size.height - height);
                }
            }

            // Cannot find the one match the aspect ratio, ignore the requirement
            if (bestSize == null) {
                minHeightDiff = Double.MAX_VALUE;
                for (Camera.Size size : supportedPreviewSizes) {
                    if (Math.abs(size.height - height) < minHeightDiff) {
                        bestSize = size;
                        minHeightDiff = Math.abs(size.height - height);
                    }
                }
            }
            return bestSize;
        }

        /**
         * Picks by the longer side. Example: ratio 16/9 with 1280x960, 4000x3000 and 1920x1080 in
         * that order: 1280 is taken first, 4000 replaces it because it is at least 1600, and
         * 1920x1080 wins because its ratio gap of 0, plus 0.05, is below 0.444.
         */
        private Camera.Size chooseBestPictureSize(List<Camera.Size> supportedPictureSizes, double sizeRatio) {
            if (supportedPictureSizes == null)
                return null;

            Camera.Size bestSize = null;
            double minRatioDiff = Double.MAX_VALUE;
            int maxSideLen = 0;
            for (Camera.Size size : supportedPictureSizes) {
                int sideLen = Math.max(size.width, size.height);
                boolean find = false;
                // Below the threshold a size wins only while the best so far is smaller, so once a
                // size of 1600 or more is chosen, no smaller size replaces it.
                if (sideLen < kPhotoMaxSaveSideLen) {
                    if (maxSideLen == 0 || sideLen > maxSideLen) {
                        find = true;
                    }
                } else  {
                    // Among large sizes, a clearly closer aspect (by more than 0.05) wins, and a
                    // nearly equal aspect wins when its side is shorter.
                    if (kPhotoMaxSaveSideLen <= maxSideLen) { // 大于1600 非常规的图片大小, 最大限度保持比例。
                        double ratio = Math.abs(size.width * 1.0 / size.height - sizeRatio);
                        if (ratio + 0.05 < minRatioDiff) {
                            find = true;
                        } else if ((ratio < 0.05 + minRatioDiff) && sideLen < maxSideLen) {
                            find = true;
                        }
                    } else {
                        find = true;
                    }
                }
                if (find) {
                    bestSize = size;
                    maxSideLen = sideLen;
                    minRatioDiff = Math.abs(size.width * 1.0 / size.height - sizeRatio);
                }
            }

            return bestSize;
        }
    }

}

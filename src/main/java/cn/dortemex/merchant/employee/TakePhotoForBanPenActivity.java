/*
 * Runs a full-screen camera screen that fills a list of photo slots, grouped by the BanpenModel
 * groups passed in the launch intent, and returns the filled list to the caller. onCreate flattens
 * the groups into qualityImgs, and a ViewPager, a thumbnail ListView and the right-hand panel all
 * index into that list through currentIndex, with locate and countImagesBefore converting between
 * slot index and group. A captured or picked photo is saved, compressed, stored on the current
 * slot and then uploaded. The upload callback records the server path and adjusts the group's
 * count. The camera opens only once the SurfaceView's surface exists, through onResume, a delayed
 * handler message and surfaceCreated, and it is released in surfaceDestroyed.
 */
package cn.dortemex.merchant.employee;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.view.FilterView;
import cn.dortemex.merchant.common.view.ListViewOuterViewGroup;
import cn.dortemex.merchant.employee.adapter.PhotoThumbAdapter;
import cn.dortemex.merchant.employee.model.QualityImg;
import cn.dortemex.merchant.shop_dispatch.arrive.adapter.PhotoPagerAdapter;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import app.image.compress.ImageCompressor;
import com.dortemex.android.lib.scancode.qrcode.decoding.InactivityTimer;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.LogUtils2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.midlib.lanhu.common_activity.takephoto.view.VerticalSeekBar;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.platform.dialog.CommonAlertDialog;
import com.dortemex.android.platform.dialog.LoadingDialog;
import com.dortemex.android.platform.takephoto.util.PhotoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Activity that is also the double-tap listener for the photo gesture detector, the surface
 * callback for the camera preview and the click listener for every button on the screen.
 */
public class TakePhotoForBanPenActivity
        extends BaseActivity
        implements GestureDetector.OnDoubleTapListener, SurfaceHolder.Callback, View.OnClickListener {
    /**
     * True from surfaceCreated until surfaceDestroyed releases the camera; onCameraResume uses it
     * to open the camera straight away instead of waiting for a new surface.
     */
    public boolean isPreviewing;
    public com.dortemex.android.platform.scancode.barcode.BeepManager beepManager;
    public com.dortemex.android.lib.scancode.barcode.AmbientLightManager ambientLightManager;
    public InactivityTimer inactivityTimer;
    public SurfaceHolder surfaceHolder;
    ImageView backButton;
    /**
     * Receives the delayed ONCAMERARESUME message posted by onResume, then opens the camera view
     * and closes the loading dialog shown while it waited; an exception is only printed, so the
     * dialog stays open if onCameraResume throws.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ONCAMERARESUME:
                    try {
                        onCameraResume();
                        loadingDialog2.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }
    };
    ViewStub vb_view;
    /**
     * Groups received from the caller; getImgNum is the number of slots a group currently has in
     * qualityImgs, and getNum is the count that uploads and deletes change.
     */
    ArrayList<BanpenModel> qualityPhotoModels;// 所有拍照分组
    PhotoThumbAdapter thumbAdapter;
    PhotoPagerAdapter photoPagerAdapter;
    LoadingDialog loadingDialog2;
    CommonAlertDialog permissionDialog;// 相机权限提示框
    GestureDetector gestureDetector; // View绑定GestureDetector
    private View rootView;
    private SurfaceView surfaceView;  // 摄像头获取视频流
    private int requestCode = 10001; // 请求picker相册
    private Camera camera;//摄像头
    private Camera.Parameters cameraParameters = null; // 设置摄像头参数
    private com.dortemex.android.lib.scancode.barcode.camera.CameraConfigurationManager cameraManager;//摄像头配置
    private com.dortemex.android.lib.scancode.barcode.camera.AutoFocusManager autoFocusManager;
    /**
     * Set once the first camera has been opened, so cameraManager reads the camera's parameters
     * only a single time per activity instance.
     */
    private boolean cameraParamsInited;// 相机参数是否初始化
    private FilterView viewfinderView;// 扫码显示的部分
    /**
     * 100 dp in pixels; showCameraMode treats a panel x of the screen width minus this value as
     * "panel shown" and slides it off.
     */
    private int rightPanelOffset;// 右侧区域的偏移
    private int screenWidth;
    private int currentIndex;//当前坐标
    /**
     * Group of the slot added by the last add click; the list click handler and showPage use it to
     * decrement that group's slot count when a pending add is undone.
     */
    private int currentGroupIndex;// 当前的组号
    private int startPosition;// 直接进入对应组的坐标
    private boolean isAdd;// 从其他页面进入时直接新增
    /**
     * Compared against 1 and 2: below 1, showPage may set the next label and reveal the add
     * button; below 2, preview mode shows the right panel; from 2 up, the panel is left as it is.
     */
    private int qualityStatus;
    /**
     * redoPending means the current slot was blanked for a retake and oldImg must be put back if
     * the user leaves without uploading; addPending means the current slot was inserted by an add
     * click and must be removed if the user leaves it empty.
     */
    private boolean redoPending, addPending;
    /**
     * One entry per pager page, in group order; each entry stores the index of its group through
     * setPosition.
     */
    private ArrayList<QualityImg> qualityImgs;// 所有的图片
    private int maxTextLength;
    private int dotSize;
    private ImageView deletePhotoImage;
    private TextView deletePhotoText;
    private String receiveId;
    /**
     * Slot saved by the redo button; it is written back into qualityImgs when a pending redo is
     * abandoned.
     */
    private QualityImg oldImg; //如果重拍的等等操作 可以直接从这里取值
    private int displayWidth = 0;
    // 上次点击时间，用于防止重复点击
    private long lastClickTime = 0;
    private TextView currentTypeText, currentPositionText, // 当前块的拍照名称 当前块的照片张数
            takePhotoText, usePhotoText, addPhotoText;// 拍照 相册 增加
    private TextView redoText, nextText;// 重新拍摄 、下一项
    private RelativeLayout right;// 右侧区域
    private LinearLayout takePhotoLayout;// 拍照方式的所有选项
    private ListView dotListView;// 可以显示出所有照片的列表
    private ListViewOuterViewGroup listOuter;// 为了能展示出照片的名称

    private VerticalSeekBar zoomBar;// 修改摄像头调焦

    private ArrayList<ImageView> imageViews;
    private RelativeLayout rlPhotos;

    private ViewPager viewPager;
    /**
     * Passed to takePicture for the shutter moment; it does nothing.
     */
    private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        //快门按下的时候onShutter()
        @Override
        public void onShutter() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on and hides the status bar while photos are being taken.
        Window window = getWindow();
        //设置全屏
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ban_pen_take_photo);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        displayWidth = dm.widthPixels;
        //初始化手势
        initGestureDetector();
        // The intent reading and slot building are inside this try, so missing extras are only
        // printed and leave qualityImgs unset.
        try {
            checkGuideIfNeeded();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            // Reads the groups, the starting slot, the status level, the receiving id used as the
            // slot key, an optional page to open and whether to begin by adding a photo.
            qualityPhotoModels = (ArrayList<BanpenModel>) getIntent().getExtras().get("qualityPhotoModels");
            currentIndex = getIntent().getExtras().getInt("currentIndex");
            qualityStatus = getIntent().getExtras().getInt("qualityStatus");
            receiveId = getIntent().getExtras().getString("receiveId");
            startPosition = getIntent().getExtras().getInt("position", 0);
            isAdd = getIntent().getExtras().getBoolean("isAdd", false);

            qualityImgs = new ArrayList<>();
            // Each group gives one slot per existing picture, filled with its domain, path and
            // full network URL, or a single empty slot if it has none. For example, groups with 2,
            // 0 and 1 pictures give slots 0–1, 2 and 3, four in all.
            for (int i = 0; i < qualityPhotoModels.size(); i++) {
                BanpenModel model = qualityPhotoModels.get(i);
                if (model.getPicUrls() == null) {
                    model.setPicUrls(new ArrayList<ImgModel>());
                }
                if (model.getPicUrls().size() > 0) {
                    for (int j = 0; j < model.getPicUrls().size(); j++) {
                        QualityImg img = new QualityImg(model.getTitle(), model.getMaxLimit());
                        img.setDomain(model.getPicUrls().get(j).getDoMain());
                        img.setPath(model.getPicUrls().get(j).getUrl());
                        img.setNetUrl(model.getPicUrls().get(j).getDoMain() + model.getPicUrls().get(j).getUrl());
                        img.setPosition(i);
                        qualityImgs.add(img);
                    }
                } else {
                    QualityImg img = new QualityImg(model.getTitle(), model.getMaxLimit(), i);
                    qualityImgs.add(img);
                }
            }
            // Builds the thumbnail list, the pager and the zoom bar from the slots built above, so
            // it must run after them.
            requestHasGuide();
        } catch (Exception e) {
            e.printStackTrace();
        }

        isPreviewing = false;
        // These helpers from the scan-code library are created here; only the timer and beep
        // manager are driven in onCameraResume, and cameraManager supplies the picture size in
        // surfaceChanged.
        inactivityTimer = new InactivityTimer(this);
        beepManager = new com.dortemex.android.platform.scancode.barcode.BeepManager(this);
        ambientLightManager = new com.dortemex.android.lib.scancode.barcode.AmbientLightManager(this);
        cameraManager = new com.dortemex.android.lib.scancode.barcode.camera.CameraConfigurationManager(this);
        rightPanelOffset = DensityUtils2.dip2px(100);
        // setCurrentItem fires onPageSelected, which sends the screen through showPage to the
        // requested slot.
        if (startPosition != 0) {
            viewPager.setCurrentItem(startPosition);
        }
        if (isAdd) {// 从其他地方跳转过来的 直接增加
            // Posted so the add click runs after onCreate has finished; the right panel is hidden
            // and the add button is clicked as if the user had tapped it.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    right.setVisibility(View.GONE);
                    addPhotoText.performClick();
                }
            });
            isAdd = false;
        }

    }

    /**
     * Looks up every view this screen uses and registers the activity as click listener; it must
     * run before requestHasGuide and any code that reads these fields.
     */
    private void checkGuideIfNeeded() {
        rlPhotos = (RelativeLayout) findViewById(R.id.rl_photos);
        backButton = (ImageView) findViewById(R.id.iv_back);
        deletePhotoImage = (ImageView) findViewById(R.id.iv_del_photo);
        deletePhotoText = (TextView) findViewById(R.id.tv_del_photo);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        dotListView = (ListView) findViewById(R.id.dotListView);
        zoomBar = (VerticalSeekBar) findViewById(R.id.zoomBar);
        listOuter = (ListViewOuterViewGroup) findViewById(R.id.listOuter);
        right = (RelativeLayout) findViewById(R.id.rl_right);
        takePhotoLayout = (LinearLayout) findViewById(R.id.ll_take_photo);
        takePhotoText = (TextView) findViewById(R.id.tv_take_photo);
        usePhotoText = (TextView) findViewById(R.id.use_photo);
        addPhotoText = (TextView) findViewById(R.id.tv_add_photo);

        currentTypeText = (TextView) findViewById(R.id.tv_current_type);
        currentPositionText = (TextView) findViewById(R.id.tv_current_position);
        redoText = (TextView) findViewById(R.id.tv_redo_take_photo);
        nextText = (TextView) findViewById(R.id.tv_next);

        takePhotoText.setOnClickListener(this);
        usePhotoText.setOnClickListener(this);
        addPhotoText.setOnClickListener(this);
        redoText.setOnClickListener(this);
        nextText.setOnClickListener(this);

        backButton.setOnClickListener(this);
        deletePhotoImage.setOnClickListener(this);
        deletePhotoText.setOnClickListener(this);
    }

    /**
     * Sets up the thumbnail list and the pager, then applies the current slot's state and wires
     * the zoom bar to the camera.
     */
    private void requestHasGuide() {

        LogUtils2.AppLog.i("maxTextLength =" + maxTextLength);

        thumbAdapter = new PhotoThumbAdapter(qualityPhotoModels, this);
        dotSize = DensityUtils2.dip2px(40);
        int margin_50 = DensityUtils2.dip2px(50);
        // The thumbnail column is the display width minus 200 dp, with 50 dp above and below,
        // centered vertically.
        int totaleWidth = displayWidth - DensityUtils2.dip2px(200);
        RelativeLayout.LayoutParams sv_layoutParams2 = new RelativeLayout.LayoutParams(totaleWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        sv_layoutParams2.setMargins(0, margin_50, 0, margin_50);
        sv_layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        listOuter.setLayoutParams(sv_layoutParams2);
        dotListView.setAdapter(thumbAdapter);// 配置底部的缩略数据
        // Each list row is a group; the click moves the pager to that group's first slot.
        dotListView.setOnItemClickListener((parent, view, position, id) -> {
            try {
                // currentGroupIndex equal to the group count is treated as the end of shooting,
                // and the click is ignored.
                if (currentGroupIndex == qualityPhotoModels.size()) { // 结束拍照了
                    //不能再跳转
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // Leaving a slot with an unfinished retake or add first undoes it, the same way
                // showPage does, so the slot list stays consistent before the jump.
                if (redoPending) { // 如果当前页面是重拍 将值初始化
                    qualityImgs.set(currentIndex, oldImg);
                    photoPagerAdapter.notifyDataSetChanged();
                    redoPending = false;
                }
                if (addPending) {
                    addPending = false;
                    qualityImgs.remove(currentIndex);
                    imageViews.remove(currentIndex);
                    qualityPhotoModels.get(currentGroupIndex).setImgNum(qualityPhotoModels.get(currentGroupIndex).getImgNum() - 1);
                    photoPagerAdapter.notifyDataSetChanged();
                }
                // Clicking the group that already holds the current slot toggles the overlay with
                // the photo names instead of moving; the listOuter x decides which way when the
                // names are not showing.
                if (currentIndex == countImagesBefore(position)) {
                    if (listOuter.isShowImgTypeName()) {
                        listOuter.hideDotView();
                    } else {
                        if (listOuter.getX() < 0) {
                            listOuter.showDotView();
                        } else {
                            listOuter.hideDotView();
                        }
                    }
                } else {
                    LogUtils2.AppLog.d("总数 ：" + qualityImgs.size() + "position : " + position + "转换 ： " + countImagesBefore(position));
                    // countImagesBefore gives the index of the group's first slot; the page change
                    // then updates currentIndex through showPage before the labels below read it.
                    viewPager.setCurrentItem(countImagesBefore(position));
                    currentPositionText.setText((locate(currentIndex)[1] + 1) + "/" + qualityPhotoModels.get(locate(currentIndex)[0]).getImgNum());
                    if (qualityImgs != null && currentIndex < qualityImgs.size()) {
                        currentTypeText.setText(qualityImgs.get(currentIndex).getType());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        });
        initViewPager();
        refreshPhotoState();
        zoomBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    Camera.Parameters params = camera.getParameters();
                    int max = params.getMaxZoom();
                    // A max zoom of 0 means the camera has no zoom, so nothing is set.
                    if (max == 0) {
                        return;
                    }
                    int target = (progress * max);

                    LogUtils2.AppLog.i("焦距 " + (target / 100));
                    params.setZoom(target / 100);
                    LogUtils2.AppLog.i("now 预览宽高 " + params.getPreviewSize().width + "    " + params.getPreviewSize().height);
                    camera.setParameters(params);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        // Puts the name overlay back at x 0 if it starts off to the right.
        if (listOuter.getX() > 0) {
            listOuter.setX(0);
        }
        LogUtils2.AppLog.i("listOuter.getX = " + listOuter.getX());
    }

    /**
     * A slot that already has a network URL or a local file is shown as a photo; an empty slot
     * opens the camera preview. A slot with a network URL also hides the capture options
     * immediately.
     */
    private void refreshPhotoState() {
        if (currentIndex < qualityImgs.size()) {
            if (!TextUtils.isEmpty(qualityImgs.get(currentIndex).getNetUrl())) { // 网络图片直接展示
                takePhotoLayout.setVisibility(View.GONE);
                usePhotoText.setVisibility(View.GONE);
                showPreviewMode();
            } else {
                if (TextUtils.isEmpty(qualityImgs.get(currentIndex).getUrl())) {
                    showCameraMode();
                } else {
                    showPreviewMode();
                }
            }
        }
    }

    // 设置底部的缩略图
    private void showPage(int index) {
        // Indexes past the end are clamped to the last slot.
        if (index >= qualityImgs.size()) {
            index = qualityImgs.size() - 1;
        }
        // A retake left before its upload completed gets its old slot back.
        if (redoPending) { // 如果当前页面是重拍 将值初始化
            qualityImgs.set(currentIndex, oldImg);
            photoPagerAdapter.notifyDataSetChanged();
            redoPending = false;
        }
        // An added slot left empty is removed together with its page view, and its group loses the
        // slot it gained.
        if (addPending) {
            if (qualityImgs.size() > currentIndex) {
                qualityImgs.remove(currentIndex);
                imageViews.remove(currentIndex);
                qualityPhotoModels.get(currentGroupIndex).setImgNum(qualityPhotoModels.get(currentGroupIndex).getImgNum() - 1);
                photoPagerAdapter.notifyDataSetChanged();
                addPending = false;
            }
        }
        // Only after any undo has run does currentIndex move to the new page, so the removal above
        // always hits the slot being left.
        if (qualityImgs.size() > currentIndex) {
            currentIndex = index;
            // Shows the position inside the group as "n/total". For example, groups with 2 and 3
            // slots and index 3 give group 1, offset 1, shown as "2/3".
            currentPositionText.setText((locate(currentIndex)[1] + 1) + "/" + qualityPhotoModels.get(locate(currentIndex)[0]).getImgNum());
            currentTypeText.setText(qualityImgs.get(currentIndex).getType());
        }

        // On the last slot the next button reads as finish and adding is hidden.
        if (index == qualityImgs.size() - 1) { // 是最后一张
            nextText.setText("完成");
            addPhotoText.setVisibility(View.INVISIBLE);
        } else {
            if (qualityStatus < 1) {
                nextText.setText("跳到下一项");
                if (addPhotoText.getVisibility() == View.INVISIBLE) {
                    addPhotoText.setVisibility(View.VISIBLE);
                }
            }
        }
        // 缩略图的更新 最好是全部更新
        thumbAdapter.setCurrentIndex(locate(currentIndex)[0]);
        thumbAdapter.notifyDataSetChanged();
        // Scrolls the list when currentIndex is at or beyond its visible edges.
        if (dotListView.getFirstVisiblePosition() >= currentIndex) {
            dotListView.setSelection(currentIndex);
        } else {
            if (dotListView.getLastVisiblePosition() <= currentIndex) {
                dotListView.setSelection(currentIndex);
            }
        }
        refreshPhotoState();
    }

    /**
     * Builds one ImageView per slot and hands both lists to the pager adapter; the pager's page
     * changes drive showPage.
     */
    public void initViewPager() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {// 设置当前的坐标
                LogUtils2.AppLog.i("onPageSelected " + arg0);
                showPage(arg0);
            }
        });
        imageViews = new ArrayList<>();
        for (int i = 0; i < qualityImgs.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each page forwards its touches to the gesture detector, so a single tap toggles the
            // name overlay and a double tap restarts focus.
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
            imageViews.add(imageView);
        }
        photoPagerAdapter = new PhotoPagerAdapter(this, imageViews, qualityImgs);
        viewPager.setAdapter(photoPagerAdapter);
        // Opens on the starting slot; only slot 0 sets camera or preview mode here, because other
        // start slots get it from the page change.
        if (qualityImgs.size() > 0 && currentIndex < qualityImgs.size()) {
            viewPager.setCurrentItem(currentIndex);
            currentPositionText.setText((locate(currentIndex)[1] + 1) + "/" + qualityPhotoModels.get(locate(currentIndex)[0]).getImgNum());
            currentTypeText.setText(qualityImgs.get(currentIndex).getType());
            if (currentIndex == 0) {
                if (currentIndex < qualityImgs.size() && TextUtils.isEmpty(qualityImgs.get(currentIndex).getUrl())) {
                    showCameraMode();
                } else {
                    showPreviewMode();
                }
            }
        }
    }

    /**
     * Stops the camera preview and, where the status allows, shows the right panel with the
     * retake, next and add actions.
     */
    private void showPreviewMode() {
        if (camera != null) {
            camera.stopPreview();
        }
        if (qualityStatus < 2) {
            // 可以拍照的状态
            right.setVisibility(View.VISIBLE);
        } else
            return;
        if (currentIndex == qualityImgs.size() - 1) {
            nextText.setText("完成");
        } else {
            nextText.setText("跳到下一项");
        }
        int index_group = locate(currentIndex)[0];
        // Adding is hidden when the group has a nonzero maxLimit and its uploaded count has
        // reached it; a limit of 0 means no limit.
        if (qualityPhotoModels.get(index_group).getMaxLimit() != 0 && qualityPhotoModels.get(index_group).getNum() >= qualityPhotoModels.get(index_group).getMaxLimit()) {
            //不能增加 直接隐藏
            addPhotoText.setVisibility(View.INVISIBLE);
        } else {
            addPhotoText.setVisibility(View.VISIBLE);
        }

        // The panel slides in over 500 ms only when it sits exactly at the screen or display
        // width, that is, fully off screen; otherwise the capture options are hidden at once.
        if (right.getX() == screenWidth || right.getX() == displayWidth) {
            ObjectAnimator moveIn = null;
            if (right.getX() == screenWidth) {
                moveIn = ObjectAnimator.ofFloat(right, "x", screenWidth, screenWidth - right.getWidth());
            } else {
                moveIn = ObjectAnimator.ofFloat(right, "x", displayWidth, displayWidth - right.getWidth());
            }
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(takePhotoLayout, "alpha", 1, 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(moveIn).with(fadeIn);
            animatorSet.setDuration(500);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    takePhotoLayout.setVisibility(View.GONE);
                    usePhotoText.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animatorSet.start();
        } else {
            takePhotoLayout.setVisibility(View.GONE);
            usePhotoText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the capture and gallery options, hides the right panel and restarts the camera
     * preview.
     */
    private void showCameraMode() {
        takePhotoLayout.setVisibility(View.VISIBLE);
        usePhotoText.setVisibility(View.VISIBLE);
        // The panel slides off over 500 ms only when it sits exactly one panel offset inside the
        // screen or display width; in any other position it is hidden at once.
        if ((right.getX() == screenWidth - rightPanelOffset) || right.getX() == displayWidth - rightPanelOffset) {
            ObjectAnimator moveIn = null;
            if (right.getX() == screenWidth - rightPanelOffset) {
                moveIn = ObjectAnimator.ofFloat(right, "x", right.getX(), screenWidth);
            } else {
                moveIn = ObjectAnimator.ofFloat(right, "x", right.getX(), displayWidth);
            }
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(takePhotoLayout, "alpha", 0f, 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(moveIn).with(fadeIn);
            animatorSet.setDuration(500);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    right.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animatorSet.start();
        } else {
            right.setVisibility(View.GONE);
        }
        // The camera may not be open yet, so startPreview is guarded and its errors only printed.
        try {
            if (camera != null) {
                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 重写ondoubletap 和手势
    private void initGestureDetector() {
        // Only double taps and confirmed single taps are used; every basic gesture callback
        // returns false.
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {

                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }
        });
        gestureDetector.setOnDoubleTapListener(this);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent arg0) {
        // A confirmed single tap on a photo toggles the overlay with the photo names.
        if (listOuter.isShowImgTypeName()) {
            listOuter.hideDotView();
        } else {
            listOuter.showDotView();
        }

        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // A double tap stops and restarts autofocus so the camera focuses again.
        restartFocus();
        return true;
    }

    // 点击dotlistview需要 从坐标index  转换到 position 而不是坐标
    private int countImagesBefore(int index) {
        // Adds up the uploaded count of every group before the given one, with a group at 0
        // counted as 1 slot. For example, counts 0, 2 and 3 with index 2 give 1 + 2 = 3.
        int sum = 0;// 每个条目之前的所有条目图片的总和
        for (int i = 0; i < index; i++) {
            if (qualityPhotoModels.get(i).getNum() == 0) {
                sum = sum + 1;
            } else {
                sum = sum + qualityPhotoModels.get(i).getNum();
            }
        }
        return sum;
    }

    // 获取到分组数和每一块的坐标
    private int[] locate(int index) {
        // Returns {group, offset in group} by subtracting each group's slot count until the index
        // fits. An index beyond all slots leaves the last group and offset 0.
        int[] ss = new int[2];
        for (int i = 0; i < qualityPhotoModels.size(); i++) {
            ss[0] = i;
            if ((index + 1) <= qualityPhotoModels.get(i).getImgNum()) {
                ss[1] = index;
                break;
            } else {
                index = index - qualityPhotoModels.get(i).getImgNum();
            }
        }
        return ss;
    }

    private boolean isClickAllowed() {
        long currentTimestamp = System.currentTimeMillis();
        // Accepts a click only when more than 1000 ms have passed since the last accepted one;
        // rejected clicks do not reset the timer.
        if (currentTimestamp - lastClickTime > 1000) {
            lastClickTime = currentTimestamp;
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Swaps the current slot for a blank copy with the same type, tag and group, keeping the
        // old slot in oldImg, and opens the camera. The retake is committed by a successful upload
        // or rolled back on leaving the slot.
        case R.id.tv_redo_take_photo: { // 重新拍摄 = 删除当前信息--如果有的话--置空URL
            if (currentIndex < qualityImgs.size() && isClickAllowed()) {
                oldImg = qualityImgs.get(currentIndex);
                QualityImg newImg = new QualityImg(oldImg.getType(), oldImg.getTag());
                newImg.setImgName("新增");
                newImg.setNetUrl(null);
                newImg.setUrl(null);
                newImg.setNetUrl(false);
                newImg.setPosition(oldImg.getPosition());
                qualityImgs.set(currentIndex, newImg);
                ((ImageView) photoPagerAdapter.getViews().get(currentIndex)).setImageResource(R.color.th_color_transparent);
                photoPagerAdapter.notifyDataSetChanged();
                thumbAdapter.notifyDataSetChanged();
                showCameraMode();
                redoPending = true;
            }
        }
        break;
        // The picture goes to PhotoSaver, which saves, compresses and uploads it into the current
        // slot.
        case R.id.tv_take_photo: {// 拍照
            if (camera != null) {
                try {

                    camera.takePicture(shutterCallback, null, new PhotoSaver());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        break;
        // Opens the gallery picker; its result comes back in onActivityResult under requestCode.
        case R.id.use_photo: { // 用相册的图片
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, requestCode);
            openTransparent();
        }
        break;
        // Inserts a blank slot of the same type, tag and group right after the current one and
        // gives it its own page view. The pager adapter is rebuilt so the new page exists before
        // moving to it.
        case R.id.tv_add_photo: {
            if (currentIndex < qualityImgs.size() && isClickAllowed()) {
                int[] iii = locate(currentIndex);
                // The group gains a slot now; if the added slot is left empty, showPage or the
                // list click takes it back.
                qualityPhotoModels.get(iii[0]).setImgNum(qualityPhotoModels.get(iii[0]).getImgNum() + 1);
                currentGroupIndex = iii[0];
                qualityImgs.add(currentIndex + 1,
                        new QualityImg(qualityImgs.get(currentIndex).getType(), qualityImgs.get(currentIndex).getTag(), null, qualityImgs.get(currentIndex).getPosition()));
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        gestureDetector.onTouchEvent(event);
                        return true;
                    }
                });
                imageViews.add(currentIndex + 1, imageView);
                photoPagerAdapter = new PhotoPagerAdapter(this, imageViews, qualityImgs);
                viewPager.setAdapter(photoPagerAdapter);
                viewPager.setCurrentItem(currentIndex + 1);
                showCameraMode();
                // Set after the page change so the move onto the new slot does not undo the add.
                addPending = true;
            }
        }
        break;
        case R.id.tv_del_photo: {
            if (isClickAllowed()) {
                // The deleted slot is no longer an add or redo to undo on leaving it.
                redoPending = false;
                addPending = false;
                // The group's uploaded count drops by one before the slot is cleared or removed.
                int[] iii = locate(currentIndex);
                int img_num = qualityPhotoModels.get(iii[0]).getImgNum();

                qualityPhotoModels.get(iii[0]).setNum(qualityPhotoModels.get(iii[0]).getNum() - 1);

                if (currentIndex >= qualityImgs.size()) {
                    currentIndex = qualityImgs.size() - 1;
                }
                // The only slot of a group is kept and blanked so every group keeps at least one
                // page; with more slots, the current one and its view are removed.
                if (img_num == 1) {
                    qualityImgs.get(currentIndex).setImgName("新增");
                    qualityImgs.get(currentIndex).setNetUrl(null);
                    qualityImgs.get(currentIndex).setUrl(null);
                    qualityImgs.get(currentIndex).setNetUrl(false);
                    ((ImageView) photoPagerAdapter.getViews().get(currentIndex)).setImageResource(R.color.th_color_transparent);
                    photoPagerAdapter.notifyDataSetChanged();
                    thumbAdapter.notifyDataSetChanged();
                    showCameraMode();
                } else {
                    qualityPhotoModels.get(iii[0]).setImgNum(img_num - 1);

                    qualityImgs.remove(currentIndex);

                    imageViews.remove(currentIndex);
                    // The adapter is rebuilt so the pager drops the removed page.
                    viewPager.removeAllViews();
                    photoPagerAdapter = new PhotoPagerAdapter(this, imageViews, qualityImgs);
                    viewPager.setAdapter(photoPagerAdapter);
                    // A fresh adapter starts at page 0, so moving to page 0 would select nothing
                    // new; showPage is called directly to update the screen.
                    if (currentIndex - 1 == 0) {
                        showPage(0);
                    } else {
                        viewPager.setCurrentItem(currentIndex - 1);
                    }
                }
            }
        }
        break;
        // Jumps to the first slot of the next group. For example, with counts 0 and 2, a slot in
        // group 0 moves to countImagesBefore(1) = 1.
        case R.id.tv_next: {
            if (isClickAllowed()) {
                photoPagerAdapter.notifyDataSetChanged();
                thumbAdapter.notifyDataSetChanged();
                int[] index = locate(currentIndex);
                currentIndex = countImagesBefore(index[0] + 1);// 组
                showPreviewMode();
                if (currentIndex <= qualityImgs.size() - 1) {
                    viewPager.setCurrentItem(currentIndex);
                } else if (currentIndex == qualityImgs.size()) {
                    finishWithResult();
                }
            }
        }
        break;
        case R.id.iv_back: {
            finishWithResult();
        }
        break;
        default:
            break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Returns the whole slot list under "imglist" with RESULT_OK and closes the screen.
     */
    private void finishWithResult() {
        LogUtils2.AppLog.i("拍照完成了，返回钣喷拍照");

        Intent data = new Intent();
        data.putExtra("imglist", qualityImgs); // 把qualityImgs 传到activity中去
        setResult(RESULT_OK, data);
        finish();
        UiHelper.finishTransparent(this);
    }


    /**
     * Uploads the file at path; on success, the current slot gets the returned domain, path and
     * image URL.
     */
    private void uploadPic2(String path) {
        com.dortemex.android.platform.upload.image.ImageUploader uploader = new com.dortemex.android.platform.upload.image.ImageUploader(this, path, 1,
                new com.dortemex.android.platform.upload.image.ImageUploader.UploadCallback() {

                    @Override
                    public void onUploadCompleted(JSONObject jsonObject) {
                        String imgUrl = jsonObject.optString("imageUrl");
                        String path = jsonObject.optString("path");
                        String domain = jsonObject.optString("host");
                        LogUtils2.AppLog.e("imgUrl:" + imgUrl + "\npath:" + path + "\ndomain:" + domain);
                        if (!TextUtils.isEmpty(imgUrl)) {
                            // The slot's group comes from locate; an index equal to the group
                            // count is pulled back to the last group.
                            int index_group = locate(currentIndex)[0];
                            if (index_group >= qualityPhotoModels.size()) {
                                index_group = index_group - 1;
                            }
                            if (qualityImgs.size() > 0 && qualityImgs.size() > currentIndex) {
                                qualityImgs.get(currentIndex).setDomain(domain);
                                qualityImgs.get(currentIndex).setPath(path);
                                qualityImgs.get(currentIndex).setNetUrl(imgUrl);
                                qualityImgs.get(currentIndex).setCreateTime(System.currentTimeMillis());
                                // A successful upload adds one to the group's uploaded count.
                                qualityPhotoModels.get(index_group).setNum(qualityPhotoModels.get(index_group).getNum() + 1);
                            }
                            if (addPending) {
                                addPending = false;
                            }

                            // A retake replaces a photo that was already counted, so the count
                            // gained above is taken back, not below 0, and the old slot is no
                            // longer restored.
                            if (redoPending) {
                                if (qualityPhotoModels.get(index_group).getNum() != 0) {
                                    qualityPhotoModels.get(index_group).setNum(qualityPhotoModels.get(index_group).getNum() - 1);
                                }
                                redoPending = false;
                            }
                            photoPagerAdapter.notifyDataSetChanged();
                            thumbAdapter.notifyDataSetChanged();
                            showPreviewMode();
                        }
                    }

                    @Override
                    public void onUploadFailed(String errorMsg) {
                        showToast(errorMsg);
                    }
                });
        uploader.uploadPic();
    }

    /**
     * Stores a local file on the current slot, clears its network URL, marks it as not yet
     * uploaded and keys it with receiveId; out-of-range indexes are ignored.
     */
    private void setPhotoPath(String path) {
        if (qualityImgs.size() > 0 && currentIndex < qualityImgs.size()) {
            qualityImgs.get(currentIndex).setUrl(path);
            qualityImgs.get(currentIndex).setNetUrl(null);
            qualityImgs.get(currentIndex).setNetUrl(false);
            qualityImgs.get(currentIndex).setImgName("新增");
            qualityImgs.get(currentIndex).setKey(receiveId);
            qualityImgs.get(currentIndex).setIsUploadSuceess(false);
            qualityImgs.get(currentIndex).setCreateTime(System.currentTimeMillis());
        }
    }

    /**
     * Receives the JPEG bytes from takePicture and sends them to the current slot and the upload.
     */
    private final class PhotoSaver implements Camera.PictureCallback {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // An empty generated path means no file location, so the picture is dropped with a
            // message.
            String imagePath = FileUtils2.generatePath(TakePhotoForBanPenActivity.this, "other", ".jpg");
            if (TextUtils.isEmpty(imagePath)) {
                showToast("保存图片失败");
            } else {
                try {
                    FileOutputStream fos = null;
                    File file = new File(imagePath);
                    fos = new FileOutputStream(file);
                    //写入sd卡中
                    fos.write(data);
                    fos.close();

                    Bitmap.Config config = Bitmap.Config.ARGB_8888;
                    // Compresses the saved file with ARGB_8888; the callback picks the compressed
                    // or original file.
                    ImageCompressor.compress(config, file, imagePath, (sourceSuc, compressPath) -> {
                        onCompressed(file, sourceSuc, compressPath);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void onCompressed(File file, boolean sourceSuc, String compressPath) {
            // When compression fails, the original full-size file is stored and uploaded instead.
            if (sourceSuc) {
                File compressedFile = new File(compressPath);
                LogUtils2.AppLog.i("拍照的图片的大小 " + FileUtils2.formatFileSize(file.length()) + " tiny 压缩后 " + FileUtils2.formatFileSize(compressedFile.length()));

                setPhotoPath(compressPath);
                uploadPic2(compressPath);

            } else {
                LogUtils2.AppLog.i("tiny 压缩失败 添加原图");
                setPhotoPath(file.getAbsolutePath());
                uploadPic2(file.getAbsolutePath());
            }
        }

    }


    /**
     * Shows a loading dialog and opens the camera 250 ms later through mHandler.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (vb_view == null) {
            vb_view = (ViewStub) findViewById(R.id.vb_view);
        }
        loadingDialog2 = LoadingDialog.show(this, "请稍后...", true, true, null);
        loadingDialog2.show();
        mHandler.sendEmptyMessageDelayed(ONCAMERARESUME, 250);
    }

    /**
     * Makes sure a preview SurfaceView is in the container and opens the camera, either now if a
     * surface is already live or from surfaceCreated once it exists.
     */
    public void onCameraResume() {
        LogUtils2.AppLog.e("onCamermResume", "onCamermResume");
        viewfinderView = (FilterView) findViewById(R.id.viewfinder_view);
        viewfinderView.setVisibility(View.VISIBLE);
        // surfaceDestroyed sets surfaceView to null, so each return after that builds a fresh
        // SurfaceView in place of the container's old content.
        if (surfaceView == null) {
            LogUtils2.AppLog.e("scan", "surfaceView    开始创建 ");
            surfaceView = new SurfaceView(this);
            LinearLayout ll_container = (LinearLayout) findViewById(R.id.ll_container);
            ll_container.removeAllViews();
            surfaceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            ll_container.addView(surfaceView);
            surfaceHolder = surfaceView.getHolder();
        } else {
            LogUtils2.AppLog.e("scan", "surfaceView    已经存在 ");
            surfaceHolder = surfaceView.getHolder();
        }
        if (isPreviewing) {
            LogUtils2.AppLog.e("scan", "isPreviewing  存在Surface");
            openCamera(surfaceHolder);
        } else {
            LogUtils2.AppLog.e("scan", "isPreviewing  不存在  surfaceCreated 中初始化相机 ");
            surfaceHolder.addCallback(this);
        }
        beepManager.updatePrefs();
        inactivityTimer.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        onCameraPause();
    }

    @Override
    public void onDestroy() {
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Stops the timer and light manager; the surface callback is removed only when no preview
     * surface is live.
     */
    public void onCameraPause() {
        if (inactivityTimer != null) {
            inactivityTimer.onPause();
        }
        if (ambientLightManager != null) {
            ambientLightManager.stop();
        }
        LogUtils2.AppLog.e("onCameraPause()", "=============== onCameraPause()  isPreviewing = " + isPreviewing);
        if (!isPreviewing) {
            if (surfaceView != null && surfaceHolder != null) {
                LogUtils2.AppLog.e("onCameraPause()", "=============== onCameraPause()       surfaceHolder.removeCallback");
                surfaceHolder.removeCallback(this);
            }
        }
    }

    /**
     * Opens camera 0 on the given surface, rotated to the display, and starts the preview. Any
     * failure opening it shows the permission prompt.
     */
    private void openCamera(SurfaceHolder holder) {
        if (holder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }

        try {
            camera = Camera.open(0);
            camera.setPreviewDisplay(holder);
            holder.addCallback(this);
            camera.setDisplayOrientation(getPreviewDegree(this));
            camera.startPreview();
            LogUtils2.AppLog.i("initCamera() 相机初始化好了");
            if (!cameraParamsInited) {
                cameraParamsInited = true;
                cameraManager.initFromCameraParameters(camera);
            }

        } catch (IOException ioe) {
            LogUtils2.AppLog.e(ioe.toString());
            showPermissionDialog();

        } catch (RuntimeException e) {
            LogUtils2.AppLog.e("Unexpected error initializing camera " + e.toString());
            showPermissionDialog();
        }
    }

    /**
     * The first surface creation opens the camera and sets the zoom bar's max to the camera's max
     * zoom, which onProgressChanged depends on.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils2.AppLog.i("surfaceCreated");
        if (!isPreviewing) {
            isPreviewing = true;
            openCamera(holder);
            try {
                autoFocusManager = new com.dortemex.android.lib.scancode.barcode.camera.AutoFocusManager(this, camera);
                Camera.Parameters params = camera.getParameters();
                int max = params.getMaxZoom();
                if (zoomBar != null) {
                    zoomBar.setMax(max);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Applies JPEG output at quality 95, with picture and preview size both set to the resolution
     * chosen by cameraManager.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtils2.AppLog.e("==============  surfaceChanged ===============width  " + width + " height " + height);
        try {
            if (camera != null) {
                cameraParameters = camera.getParameters();
                cameraParameters.setPictureFormat(ImageFormat.JPEG);
                cameraParameters.setPictureSize(cameraManager.getCameraResolution().x, cameraManager.getCameraResolution().y);
                cameraParameters.setPreviewSize(cameraManager.getCameraResolution().x, cameraManager.getCameraResolution().y);
                cameraParameters.setJpegQuality(95);
                try {
                    camera.setParameters(cameraParameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                camera.startPreview();
                if (qualityImgs.size() > 0 && currentIndex < qualityImgs.size()
                        && currentIndex < qualityImgs.size()) {
                    // If the current slot already has a photo, the preview just started is stopped
                    // so the photo stays on screen.
                    if (!TextUtils.isEmpty(qualityImgs.get(currentIndex).getNetUrl()) || !TextUtils.isEmpty(qualityImgs.get(currentIndex).getUrl())) {
                        camera.stopPreview();
                        LogUtils2.AppLog.i("相机停止预览");
                    }
                }
            }
        } catch (Exception e) {
            showToast("调用相机出现异常");
            e.printStackTrace();
        }
    }

    /**
     * Releases the camera when the surface goes away, clears surfaceView and isPreviewing so the
     * next onCameraResume builds a new surface and opens the camera again.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils2.AppLog.e("==============  surfaceDestroyed");
        LogUtils2.AppLog.e("==============  holder == surfaceHolder " + (holder == surfaceHolder));
        try {
            if (camera != null) {
                if (surfaceHolder != null) {
                    surfaceHolder.removeCallback(this);
                    surfaceHolder = null;
                }
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.lock();
                camera.release();
                camera = null;
                isPreviewing = false;
                holder.removeCallback(this);
                surfaceView = null;
            }
            if (autoFocusManager != null && camera != null) {
                autoFocusManager.stop();
                autoFocusManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shown after a camera open failure; on Android 6.0 and later, if camera permission is
     * missing, it offers to open this app's settings page.
     */
    private void showPermissionDialog() {
        //判断sdk版本是否为6.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否有权限
            boolean cameraPermission = checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED;
            if (!cameraPermission) {
                permissionDialog = new CommonAlertDialog(this);
                permissionDialog.builder()
                        .setTitle("请手动设置相机权限")
                        .setCancelable(true)
                        .setNegativeButton("取消")
                        .setPositiveButton(
                                "设置",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        permissionDialog.dismiss();
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.parse("package:" + getPackageName()));
                                        startActivityForResult(intent, 8006);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                })
                        .show();
            }
        }
    }

    // 设置焦距
    private void setInvestor(boolean isScale) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            int maxZoom = parameters.getMaxZoom();
            if (maxZoom == 0) {
                return;
            }
            List<Integer> zoomRatios = parameters.getZoomRatios();
            int zoomIndex = parameters.getZoom();
            int zoomValue = 0;
            if (isScale) {// 放大
                if (zoomIndex < (zoomRatios.size() - 1)) {
                    zoomIndex = zoomIndex + 1;
                }
                zoomValue = zoomRatios.get(zoomIndex);
            } else {
                if (zoomIndex > 0) {
                    zoomIndex = zoomIndex - 1;
                }
                zoomValue = zoomRatios.get(zoomIndex);
            }
            showToast("焦距 " + (zoomRatios.get(zoomIndex)) / 100f);
            LogUtils2.AppLog.i("now     zoomIndex = " + zoomIndex);
            LogUtils2.AppLog.i("now     zoomValue = " + zoomValue);
            parameters.setZoom(zoomIndex);
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Back returns the current slots as the result instead of cancelling; camera, focus and volume
     * keys are consumed so they do nothing here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK: {
            finishWithResult();
        }
        break;

        case KeyEvent.KEYCODE_CAMERA:
        case KeyEvent.KEYCODE_FOCUS:
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        case KeyEvent.KEYCODE_VOLUME_UP:
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Reports smooth-zoom support, or false when no camera is open.
     */
    public boolean isSupportZoom() {
        if (camera == null) {
            return false;
        }
        LogUtils2.AppLog.i("isSupportZoom = " + camera.getParameters().isSmoothZoomSupported());
        return camera.getParameters().isSmoothZoomSupported();
    }

    @Override
    public void userDoInUI(int arg0, Object arg1, HttpRequest2 arg2, BaseActivity.ActionCallback arg3) {

    }

    /**
     * Maps the display rotation to a preview rotation for a rear camera held in landscape use: 0 →
     * 90, 90 → 0, 180 → 270 and 270 → 180.
     */
    public int getPreviewDegree(Activity activity) {
        // 获得手机的方向
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degree = 0;
        // 根据手机的方向计算相机预览画面应该选择的角度
        switch (rotation) {
        case Surface.ROTATION_0:
            degree = 90;
            break;
        case Surface.ROTATION_90:
            degree = 0;
            break;
        case Surface.ROTATION_180:
            degree = 270;
            break;
        case Surface.ROTATION_270:
            degree = 180;
            break;
        }
        LogUtils2.AppLog.i("degree = " + degree);
        return degree;
    }

    // 切换闪光灯，期间暂停自动对焦
    public synchronized void setTorch(boolean newSetting) {
        boolean currentSetting = cameraManager.getTorchState(camera);
        if (newSetting != currentSetting) {
            if (camera != null) {
                if (autoFocusManager != null) {
                    autoFocusManager.stop();
                }
                cameraManager.setTorch(camera, newSetting);
                if (autoFocusManager != null) {
                    autoFocusManager.start();
                }
            }
        }
    }

    /**
     * Stopping and starting autofocus makes the camera run a new focus pass.
     */
    private synchronized void restartFocus() {
        if (camera != null) {
            if (autoFocusManager != null) {
                autoFocusManager.stop();
            }
            if (autoFocusManager != null) {
                autoFocusManager.start();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCodes, int resultCode, Intent data) {
        super.onActivityResult(requestCodes, resultCode, data);
        if (data == null) {
            return;
        }
        // A picked gallery image is stored on the current slot by its file path and uploaded like
        // a camera photo.
        if (requestCodes == requestCode) {// 相册结果
            Uri imageUri = data.getData();
            String path = PhotoUtils.getAbsolutePath(this, imageUri);
            setPhotoPath(path);
            uploadPic2(path);
        }
    }

    /**
     * What value of the message that mHandler uses to run onCameraResume after the delay set in
     * onResume.
     */
    private static final int ONCAMERARESUME = 110;

}

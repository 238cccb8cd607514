/*
 * Full-screen preview of one check item's photos. The user swipes through them and, unless the
 * screen is read-only, can take, append, retake or delete photos up to maxCount. picList holds the
 * stored address strings, which are shown with baseUrl in front when it is set, and currentIndex
 * tracks the page shown in the flipper. A capture runs in this order: a button sets appending or
 * retakeMode, camera permission is requested, TakeCaptureActivity returns a file path, the file is
 * uploaded, and addPicture stores the returned address and clears the mode flag. Leaving through
 * back or the back icon returns picList as the activity result.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.event.BaseEvent;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import app.permission2.PermissionResultListener;
import permission.PermissionRequester;

import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.LogUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.view.MyViewFlipper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.platform.dispatch.checkcar.ICheckCarDispatch;
import com.dortemex.android.platform.takephoto.TakeCaptureActivity;
import com.dortemex.android.platform.takephoto.model.ExampleImageModel;
import com.dortemex.android.platform.upload.pic.PicUploadModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class OnlineCheckAbnormalPicPreviewActivity extends BaseV2Activity {

    private static final int REQUEST_CAPTURE = 1002;

    private MyViewFlipper imageFlipper;
    private TextView selectedText;
    private LinearLayout retakeLayout;
    private TextView countText;
    private TextView retakeText;
    private TextView deleteText;
    private ImageView backView;

    private String checkItemName;
    private ArrayList<String> picList;
    private int currentIndex = 0;

    private String baseUrl;

    /**
     * appending and retakeMode are set by buttons before a capture and decide where addPicture
     * places the new address.
     */
    private boolean appending = false;
    private boolean retakeMode = false;
    private boolean readOnly;
    /**
     * Default of 3 applies unless the "maxValue" extra overrides it.
     */
    private int maxCount = 3;

    private LinearLayout takePhotoLayout;
    private TextView takeMoreText;

    private ICheckCarDispatch checkCarDispatch;
    private boolean immersive = false;

    private List<ExampleImageModel> exampleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abnormal_pic_preview);
        // Registered here and unregistered in onDestroy, so onErrorImgChange receives BaseEvent
        // posts only while this screen exists.
        EventBus.getDefault().register(this);
        QMUIDisplayHelper.setFullScreen(this);

        initStatusBar();

        // Must run before initOrientation and initView, which read readOnly, picList, maxCount and
        // checkItemName.
        initIntentData();

        initOrientation();

        initView();

        checkCarDispatch = THServiceManager.get(ICheckCarDispatch.class);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initOrientation() {
        // Read-only viewing is portrait; taking or editing photos forces landscape.
        if (readOnly) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void initIntentData() {
        picList = getIntent().getStringArrayListExtra("picList");
        // A missing extra becomes an empty list, so later size checks never meet null.
        if (picList == null) {
            picList = new ArrayList<>();
        }
        // 拍照项目名称
        checkItemName = getIntent().getStringExtra("checkItemName");
        // 是否只读
        readOnly = getIntent().getBooleanExtra("isReadOnly", false);
        // 沉浸式
        immersive = getIntent().getBooleanExtra("immersive", false);
        // 图片路径前缀
        baseUrl = getIntent().getStringExtra("baseUrl");
        // 最大数量
        maxCount = getIntent().getIntExtra("maxValue", 3);
        // 示例图
        exampleList = (List<ExampleImageModel>) getIntent().getSerializableExtra("exampleList");
    }

    private void initView() {
        takePhotoLayout = findViewById(R.id.ll_take_photo);
        imageFlipper = findViewById(R.id.img_preview);
        selectedText = findViewById(R.id.tv_selected);
        retakeLayout = findViewById(R.id.ll_retake);
        countText = findViewById(R.id.tv_count);
        takeMoreText = findViewById(R.id.tv_take_more);
        retakeText = findViewById(R.id.tv_retake);
        deleteText = findViewById(R.id.tv_delete);
        backView = findViewById(R.id.iv_back);

        takePhotoLayout.setOnClickListener(this::onClick);
        retakeText.setOnClickListener(this::onClick);
        takeMoreText.setOnClickListener(this::onClick);
        deleteText.setOnClickListener(this::onClick);
        backView.setOnClickListener(this::onClick);

        // Depends only on picList and flags, so it can run before the flipper pages exist.
        refreshButtons();

        selectedText.setText(checkItemName);

        imageFlipper.setAutoStart(false);

        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                Log.i("MyGesture", "onShowPress");
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A horizontal fling of more than 120 px to the right goes back one page. The
                // flipper wraps, so with 3 photos on page 0 it moves to page 2 and the counter
                // reads "3/3".
                if (e2.getX() - e1.getX() > 120) {
                    // 向右滑动，显示上一张
                    Animation rInAnim = AnimationUtils.loadAnimation(OnlineCheckAbnormalPicPreviewActivity.this, R.anim.slide_right_in);
                    Animation rOutAnim = AnimationUtils.loadAnimation(OnlineCheckAbnormalPicPreviewActivity.this, R.anim.slide_right_out);
                    imageFlipper.setInAnimation(rInAnim);
                    imageFlipper.setOutAnimation(rOutAnim);

                    if (picList != null && picList.size() > 1) {
                        imageFlipper.showPrevious();
                    }
                    // Read back from the flipper so currentIndex follows any wrap-around.
                    currentIndex = imageFlipper.getDisplayedChild();
                    refreshPreview();
                    return true;
                } else if (e2.getX() - e1.getX() < -120) {
                    Animation lInAnim = AnimationUtils.loadAnimation(OnlineCheckAbnormalPicPreviewActivity.this, R.anim.slide_left_in);
                    Animation lOutAnim = AnimationUtils.loadAnimation(OnlineCheckAbnormalPicPreviewActivity.this, R.anim.slide_left_out);
                    imageFlipper.setInAnimation(lInAnim);
                    imageFlipper.setOutAnimation(lOutAnim);

                    if (picList != null && picList.size() > 1) {
                        imageFlipper.showNext();
                    }
                    currentIndex = imageFlipper.getDisplayedChild();
                    refreshPreview();
                }

                return true;
            }
        });

        imageFlipper.setGestureDetector(gestureDetector);

        refreshImages();
    }

    private void refreshPreview() {
        // The counter appears only with two or more photos; INVISIBLE keeps its space in the
        // layout.
        if (picList.size() > 1) {
            countText.setVisibility(View.VISIBLE);
            countText.setText(String.format("%d/%d", currentIndex + 1, picList.size()));
        } else {
            countText.setVisibility(View.INVISIBLE);
        }
    }

    private void refreshButtons() {
        // Read-only mode keeps the bar for the counter but hides every action.
        if (readOnly) {
            retakeLayout.setVisibility(View.VISIBLE);

            takePhotoLayout.setVisibility(View.INVISIBLE);
            takeMoreText.setVisibility(View.GONE);
            retakeText.setVisibility(View.GONE);
            deleteText.setVisibility(View.GONE);

            refreshPreview();
            return;
        }
        if (picList.size() > 0) {
            retakeLayout.setVisibility(View.VISIBLE);

            takePhotoLayout.setVisibility(View.INVISIBLE);
            // With maxCount 3 and 3 photos, "take more" is hidden; retake and delete stay
            // available.
            if (picList.size() >= maxCount) {
                takeMoreText.setVisibility(View.GONE);
            } else {
                takeMoreText.setVisibility(View.VISIBLE);
            }
            retakeText.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.VISIBLE);

            refreshPreview();
        } else {
            // With no photos, only the large take-photo area is shown.
            retakeLayout.setVisibility(View.GONE);

            takePhotoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds every page from picList; callers then move the flipper to currentIndex with
     * setDisplayedChild.
     */
    private void refreshImages() {
        int size = picList.size();

        imageFlipper.removeAllViews();

        for (int i = 0; i < picList.size(); i++) {
            // Stored values are relative when baseUrl is set: prefix P and value a.jpg load P +
            // a.jpg.
            imageFlipper.addView(trackTab(TextUtils.isEmpty(baseUrl) ? picList.get(i) : baseUrl + picList.get(i)));
        }
    }

    private ImageView trackTab(String url) {
        ImageView imageItem = new ImageView(this);
        imageItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Read-only shows the whole photo; edit mode crops to fill the page.
        if (readOnly) {
            imageItem.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            imageItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageLoaderUtils.INSTANCE.displayBanner(imageItem, url);
        return imageItem;
    }

    private void deletePicture() {
        // Example: deleting index 2 of 3 photos leaves 2 and moves to index 1. Deleting index 0
        // keeps index 0, which now shows the former second photo.
        if (picList != null && picList.size() > currentIndex) {
            picList.remove(currentIndex);
            refreshImages();
            if (currentIndex != 0) {
                currentIndex -= 1;
                imageFlipper.setDisplayedChild(currentIndex);
            }
            refreshButtons();
        }
    }

    private void requestCameraPermission() {
        // Capture starts only once permission is held; cancelling does nothing.
        PermissionRequester.requestCameraStorage(this,
                new PermissionResultListener() {
                    @Override
                    public void onHasPermission() {
                        LogUtils2.AppLog.e("onHasPermission 已经相机授权");

                        startCapture();
                    }

                    @Override
                    public void onUserCancelPermission(String... permission) {
                    }
                });
    }

    @Override
    protected void onPermissionAllowed2(int requestCode, String... permissions) {
        // Permission granted through the base activity with request code 4 also starts the
        // capture.
        if (requestCode == 4) {
            startCapture();
        }
    }

    private void startCapture() {
        Intent intents = new Intent(this, TakeCaptureActivity.class);
        intents.putExtra("name", checkItemName);
        intents.putExtra("tap", 2);
        intents.putExtra("type", 7);
        intents.putExtra("immersive", immersive);
        intents.putExtra("maxValue", maxCount);
        intents.putExtra("exampleList", (Serializable) exampleList);

        // 已拍摄照片数量，重拍模式下不计当前这张
        if (retakeMode) {
            intents.putExtra("num", picList.size() - 1);
        } else {
            intents.putExtra("num", picList.size());
        }

        startActivityForResult(intents, REQUEST_CAPTURE);
    }

    /**
     * 上传图片
     */
    private void uploadPic3(final String path) {
        // On failure, retakeMode is cleared and the error shown. On both outcomes the local file
        // is deleted after handling.
        PicUploadModel model3 = new PicUploadModel(this, path, 3,
                new PicUploadModel.OnUploadListener() {

                    @Override
                    public void onUploadFailed(String msg) {
                        retakeMode = false;
                        showToast(msg);
                        FileUtils2.deleteFile(path);
                    }

                    @Override
                    public void onUploadCompleted(JSONObject obj) {
                        // Without baseUrl the full "imageUrl" is stored; with baseUrl the relative
                        // "path" is stored and prefixed at display time.
                        String url = obj.optString(TextUtils.isEmpty(baseUrl) ? "imageUrl" : "path");
                        addPicture(url);
                        FileUtils2.deleteFile(path);
                    }
                });
        model3.uploadPic();
    }

    private GestureDetector gestureDetector = null;

    /**
     * An empty address is ignored and leaves the mode flags set. A retake replaces the current
     * slot, or appends if currentIndex equals the list size. An append adds at the end and jumps
     * to it: 2 photos become 3, index 2, counter "3/3". Otherwise the address is added at the end
     * and the current page stays.
     */
    private void addPicture(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (retakeMode) {
                if (currentIndex == picList.size()) {
                    picList.add(url);
                } else {
                    picList.set(currentIndex, url);
                }
                retakeMode = false;
            } else if (appending) {
                picList.add(url);
                currentIndex = picList.size() - 1;
                appending = false;
            } else {
                picList.add(url);
            }

            refreshImages();
            refreshButtons();
            imageFlipper.setDisplayedChild(currentIndex);
        }
    }

    /**
     * The event message is taken as the new address. appending is set after addPicture, so it
     * applies to the next addition, not this one.
     */
    @Subscribe
    public void onErrorImgChange(BaseEvent baseEvent) {
        String filePath = baseEvent.getMsg();
        addPicture(filePath);
        appending = true;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // A result is set and the screen closed only when the check-car dispatch service
                // was found.
                if (checkCarDispatch != null) {
                    Class cls_onlinecheck_routine = checkCarDispatch.getOnlineCheckRoutineCheckActivityClass();
                    Intent intent = new Intent();
                    intent.setClass(this, cls_onlinecheck_routine);
                    intent.putStringArrayListExtra("picList", picList);
                    setResult(RESULT_OK, intent);
                    finishTransparent();
                }
                break;

            case R.id.ll_take_photo:
                // The limit is checked here so the camera is never opened once picList already
                // holds maxCount photos.
                if (picList.size() >= maxCount) {
                    showToast("最多只能拍" + maxCount + "张照片！");
                } else {
                    requestCameraPermission();
                }
                break;

            case R.id.tv_take_more:
                if (picList.size() >= maxCount) {
                    showToast("最多只能拍" + maxCount + "张照片！");
                } else {
                    appending = true;
                    requestCameraPermission();
                }
                break;

            case R.id.tv_retake:
                // No limit check, because a retake replaces a photo rather than adding one.
                retakeMode = true;
                requestCameraPermission();
                break;

            case R.id.tv_delete:
                deletePicture();
                break;

            default:
                break;
        }

        // Runs for every click, including the default branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event returns picList; the event is still passed to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("picList", picList);
            setResult(RESULT_OK, intent);
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAPTURE:
                // An empty path or a cancelled capture clears retakeMode only; a valid path goes
                // on to the upload.
                if (resultCode == RESULT_OK) {
                    String photoPath = data.getStringExtra("photo_path");
                    if (!TextUtils.isEmpty(photoPath)) {
                        try {
                            uploadPic3(photoPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        retakeMode = false;
                        showToast("拍照失败");
                    }
                } else {
                    retakeMode = false;
                }
                break;
        }
    }
}

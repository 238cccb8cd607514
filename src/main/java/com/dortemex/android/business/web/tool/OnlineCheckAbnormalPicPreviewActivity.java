/*
 * Shows the photos taken for one check item in a swipeable flipper and, unless opened read-only,
 * lets the user take a first photo, take more up to a cap, retake the shown one or delete it. The
 * intent supplies the list, cap, base URL and example images, and picList is the shared state that
 * refreshPreviewViews rebuilds the flipper from and updateVisibility reads to choose the buttons.
 * A new photo goes from onClick through takePhoto's permission request and launchCamera to the
 * capture screen, then through onActivityResult and uploadPhoto into addPic. There, the retaking
 * or takingMore flag set before the camera opened decides where the photo lands. The back key or
 * back icon returns the current list as the activity result.
 */
package com.dortemex.android.business.web.tool;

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

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.web.main.h5.R;
import com.dortemex.android.business.web.service.IBusinessWebService;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.view.MyViewFlipper;
import com.dortemex.android.platform.takephoto.TakeCaptureActivity;
import com.dortemex.android.platform.takephoto.model.ExampleImageModel;
import com.dortemex.android.platform.upload.hepler.SinglePicUploadUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import app.permission2.PermissionResultListener;
import event.StatusMessage;
import logging.Logger2;
import permission.PermissionRequester;

public class OnlineCheckAbnormalPicPreviewActivity extends TuhuShopBaseActivity {

    /**
     * Ordered image entries, one per flipper child; they are relative paths when baseUrl is set
     * and full URLs otherwise.
     */
    private ArrayList<String> picList;
    private LinearLayout takePhotoLayout;
    private MyViewFlipper imagePreview;
    private String checkItemName;
    private TextView selectedText;
    private GestureDetector gestureDetector = null;
    private LinearLayout retakeLayout;
    private TextView countText;
    /**
     * Index of the flipper child on screen, re-synced after swipes, deletes and adds so that
     * retake and delete act on the visible picture.
     */
    private int currentIndex = 0;
    /**
     * Set before the camera opens for an extra photo and cleared by addPic once the upload lands.
     */
    private boolean takingMore = false;
    /**
     * Set by the retake button and cleared by addPic, a permission cancel, an empty or cancelled
     * capture result, or a failed upload.
     */
    private boolean retaking = false;
    private TextView takeMoreText;
    private TextView retakeText;
    private TextView deleteText;
    private boolean readOnly;
    private ImageView backView;
    /**
     * Photo cap, 3 unless the intent's "maxValue" overrides it; it gates the take-more and
     * first-photo buttons.
     */
    private int maxCount = 3;
    private boolean immersive = false;
    /**
     * When non-empty, entries are prefixed with it for display, and uploads store the server's
     * "path" field instead of "imageUrl".
     */
    private String baseUrl;
    private java.util.List<com.dortemex.android.platform.takephoto.model.ExampleImageModel> exampleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abnormal_pic_preview);
        // Paired with the unregister in onDestroy; while registered, StatusMessage events reach
        // onErrorImgChange.
        EventBus.getDefault().register(this);
        QMUIDisplayHelper.setFullScreen(this);
        ScreenUtils2.hideBottomUIMenu(this);
        // Must run before applyOrientation and initView, since both read readOnly, picList and the
        // other intent values.
        initIntentData();
        applyOrientation();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 在线验车 屏幕锁定功能
     */
    private void applyOrientation() {
        // 设置只读状态下固定竖屏
        if (readOnly) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void initIntentData() {
        picList = getIntent().getStringArrayListExtra("picList");
        // A missing list becomes empty, so later size() calls need no null check.
        if (picList == null) {
            picList = new ArrayList<>();
        }
        checkItemName = getIntent().getStringExtra("checkItemName");
        readOnly = getIntent().getBooleanExtra("isReadOnly", false);
        immersive = getIntent().getBooleanExtra("immersive", false);
        baseUrl = getIntent().getStringExtra("baseUrl");
        maxCount = getIntent().getIntExtra("maxValue", 3);
        // Unchecked cast that may yield null; it is passed on unchanged to the capture screen.
        exampleList = (java.util.List<ExampleImageModel>) getIntent().getSerializableExtra("exampleList");
    }

    private void initView() {
        takePhotoLayout = (LinearLayout) findViewById(R.id.ll_take_photo);
        imagePreview = (MyViewFlipper) findViewById(R.id.img_preview);
        selectedText = (TextView) findViewById(R.id.tv_selected);
        retakeLayout = (LinearLayout) findViewById(R.id.ll_retake);
        countText = (TextView) findViewById(R.id.tv_count);
        takeMoreText = (TextView) findViewById(R.id.tv_take_more);
        retakeText = (TextView) findViewById(R.id.tv_retake);
        deleteText = (TextView) findViewById(R.id.tv_delete);
        backView = (ImageView) findViewById(R.id.iv_back);

        // All buttons route to the single onClick method, which dispatches on the view id.
        takePhotoLayout.setOnClickListener(this::onClick);
        retakeText.setOnClickListener(this::onClick);
        takeMoreText.setOnClickListener(this::onClick);
        deleteText.setOnClickListener(this::onClick);
        backView.setOnClickListener(this::onClick);
        updateVisibility();
        selectedText.setText(checkItemName);
        imagePreview.setAutoStart(false);
        gestureDetector = new GestureDetector(OnlineCheckAbnormalPicPreviewActivity.this, new GestureDetector.OnGestureListener() {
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
                // A horizontal drag of more than 120 pixels to the right shows the previous
                // picture, and one past -120 to the left shows the next; for example, x moving
                // from 300 to 450 gives 150, so the previous picture is shown.
                if (e2.getX() - e1.getX() > 120) {
                    // 开始建立View切换的动画
                    Animation inAnim = AnimationUtils.loadAnimation(
                            OnlineCheckAbnormalPicPreviewActivity.this, R.anim.slide_right_in);
                    Animation outAnim = AnimationUtils.loadAnimation(
                            OnlineCheckAbnormalPicPreviewActivity.this, R.anim.slide_right_out);
                    // 设置View切换时的动画效果
                    imagePreview.setInAnimation(inAnim);
                    imagePreview
                            .setOutAnimation(outAnim);
                    // With one picture or none there is no switch, but the index is still read
                    // back from the flipper and the counter refreshed.
                    if (picList != null && picList.size() > 1) {
                        imagePreview.showPrevious();
                    }
                    currentIndex = imagePreview.getDisplayedChild();
                    updateCountText();
                    return true;
                } else if (e2.getX() - e1.getX() < -120) {
                    // 开始建立View切换的动画
                    Animation inAnim = AnimationUtils.loadAnimation(
                            OnlineCheckAbnormalPicPreviewActivity.this, R.anim.slide_left_in);
                    Animation outAnim = AnimationUtils.loadAnimation(
                            OnlineCheckAbnormalPicPreviewActivity.this, R.anim.slide_left_out);
                    // 设置View切换时的动画效果
                    imagePreview.setInAnimation(inAnim);
                    imagePreview
                            .setOutAnimation(outAnim);

                    if (picList != null && picList.size() > 1) {
                        imagePreview.showNext();
                    }
                    currentIndex = imagePreview.getDisplayedChild();
                    updateCountText();
                    return true;
                }
                // Flings under the threshold are also reported as handled.
                return true;
            }
        });
        imagePreview.setGestureDetector(gestureDetector);
        refreshPreviewViews();
    }

    /**
     * The counter is 1-based: index 1 of 3 pictures reads "2/3". With one picture or none it is
     * hidden but keeps its space.
     */
    private void updateCountText() {
        if (picList.size() > 1) {
            countText.setVisibility(View.VISIBLE);
            countText.setText(String.format("%d/%d", currentIndex + 1, picList.size()));
        } else {
            countText.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * The size check keeps the removal in range. After the views are rebuilt, the index steps back
     * one unless it is already 0. Deleting index 2 of 3 shows index 1, while deleting index 0 of 3
     * stays at 0, which is now the former second picture.
     */
    private void deleteCurrentPic() {
        if (picList != null && picList.size() > currentIndex) {
            picList.remove(currentIndex);
            refreshPreviewViews();
            if (currentIndex != 0) {
                currentIndex--;
                imagePreview.setDisplayedChild(currentIndex);
            }
            updateVisibility();
        }
    }

    /**
     * Read-only mode fits the whole image inside the view, while edit mode crops it to fill. The
     * first setScaleType is always replaced by the branch below.
     */
    private ImageView createPreviewImage(String url) {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (readOnly) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Loading is left to the business service; if none is registered, the view stays empty.
        IBusinessWebService service = THServiceManager.get(IBusinessWebService.class);
        if (service != null) {
            service.displayImage(imageView, url);
        }
        return imageView;
    }

    /**
     * Only retaking is reset on a permission cancel; takingMore keeps whatever value onClick gave
     * it.
     */
    private void takePhoto() {
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                Logger2.e("onHasPermission 已经相机授权");
                launchCamera();
            }

            @Override
            public void onUserCancelPermission(String... permission) {
                retaking = false;
            }
        });
    }

    /**
     * 权限申请成功，调用相机
     */
    @Override
    protected void permissionAllowed(int requestCode, String[] perms) {
        // A base-class permission callback with request code 4 also leads to the camera.
        if (requestCode == 4) {
            launchCamera();
        }
    }


    private void launchCamera() {
        Intent intent = new Intent(this, TakeCaptureActivity.class);
        intent.putExtra("name", checkItemName);
        intent.putExtra("tap", 2);
        intent.putExtra("type", 7);
        intent.putExtra("needTechId", true);
        intent.putExtra("immersive", immersive);
        intent.putExtra("maxValue", maxCount);
        intent.putExtra("exampleList",(Serializable) exampleList);
        // "num" tells the capture screen how many photos already exist. A retake counts one fewer
        // because the shown photo will be replaced, so 3 pictures give num 2.
        if (retaking) {
            intent.putExtra("num", picList.size() - 1);
        } else {
            intent.putExtra("num", picList.size());
        }
        startActivityForResult(intent, requestCodeCapture);
    }

    /**
     * Rebuilds every child from picList, so callers must reselect currentIndex afterwards. With
     * baseUrl set, each entry is shown as baseUrl followed by the stored path.
     */
    private void refreshPreviewViews() {
        int len =picList.size();
        imagePreview.removeAllViews();
        for (int i = 0; i < picList.size(); i++) {
            String imgUrl;
            if (TextUtils.isEmpty(baseUrl)) {
                imgUrl = picList.get(i);
            } else {
                imgUrl = baseUrl + picList.get(i);
            }
            imagePreview.addView(createPreviewImage(imgUrl));
        }
    }

    /**
     * Empty URLs are ignored and any retake or take-more flag is left as it was. A retake replaces
     * the entry at currentIndex, or appends when the index equals the size. Take-more appends and
     * moves the index to the new picture. Otherwise the new picture is appended and the index does
     * not move.
     */
    private void addPic(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            if (retaking) {
                if (currentIndex == picList.size()) {
                    picList.add(imgUrl);
                } else {
                    picList.set(currentIndex, imgUrl);
                }
                retaking = false;
            } else if (takingMore) {
                picList.add(imgUrl);
                currentIndex = picList.size() - 1;
                takingMore = false;
            } else {
                picList.add(imgUrl);
            }
            // The rebuild drops all children, so the displayed child is set again from
            // currentIndex. In the plain append case the index is unchanged and the view stays on
            // the same picture.
            refreshPreviewViews();
            updateVisibility();

            imagePreview.setDisplayedChild(currentIndex);
        }

    }

    private void updateVisibility() {
        // Read-only mode shows the bar but hides all three actions, leaving only the counter.
        if (readOnly) {
            retakeLayout.setVisibility(View.VISIBLE);
            takePhotoLayout.setVisibility(View.INVISIBLE);
            takeMoreText.setVisibility(View.GONE);
            retakeText.setVisibility(View.GONE);
            deleteText.setVisibility(View.GONE);
            updateCountText();
            return;
        }
        if (picList.size() > 0) {
            retakeLayout.setVisibility(View.VISIBLE);
            takePhotoLayout.setVisibility(View.INVISIBLE);
            // Take-more disappears once the count reaches the cap, for example 3 of 3.
            if (picList.size() >= maxCount) {
                takeMoreText.setVisibility(View.GONE);
            } else {
                takeMoreText.setVisibility(View.VISIBLE);
            }
            retakeText.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.VISIBLE);
            updateCountText();
        } else {
            // With no pictures only the large take-photo button shows, and the counter is not
            // touched in this branch.
            retakeLayout.setVisibility(View.GONE);
            takePhotoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by launchCamera and onActivityResult to recognise the capture result.
     */
    private static final int requestCodeCapture = 1002;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Success with a path starts the upload. An empty path clears the retake flag and shows a
        // failure toast, and any other result for this code, such as a cancel, also clears it.
        // Exceptions thrown while starting the upload are printed and dropped.
        if (requestCode == requestCodeCapture && resultCode == RESULT_OK) {
            String filePath = data.getStringExtra("photo_path");
            if (!TextUtils.isEmpty(filePath)) {
                try {
                    uploadPhoto(filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                retaking = false;
                showToast("拍照失败");
            }
        } else if (requestCode == requestCodeCapture) {
            retaking = false;
        }
    }

    private void uploadPhoto(final String filePath) {
        new  SinglePicUploadUtil(this, filePath, 3, new SinglePicUploadUtil.onPicUploadListener() {
            @Override
            public void onUploadCompleted(JSONObject json) {
                // The key follows baseUrl, so the stored value matches how refreshPreviewViews
                // builds display URLs. The local file is deleted after both success and failure.
                String data = json.optString(TextUtils.isEmpty(baseUrl) ? "imageUrl" : "path");
                addPic(data);
                FileUtils2.deleteFile(filePath);
            }

            @Override
            public void onUploadFailed(String errorMsg) {
                retaking = false;
                showToast(errorMsg);
                FileUtils2.deleteFile(filePath);
            }
        }).uploadPic();
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.tv_retake) {
            retaking = true;
            takePhoto();
        } else if (view.getId() == R.id.tv_take_more) {
            // Take-more and the first photo stop at the cap with a toast; retake has no check
            // because it replaces a picture rather than adding one. Early returns call the
            // tracking helper themselves.
            if (picList.size() >= maxCount) {
                showToast("最多只能拍" + maxCount + "张照片！");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            takingMore = true;
            takePhoto();
        } else if (view.getId() == R.id.ll_take_photo) {
            if (picList.size() >= maxCount) {
                showToast("最多只能拍" + maxCount + "张照片！");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            takePhoto();
        } else if (view.getId() == R.id.tv_delete) {
            deleteCurrentPic();
        } else if (view.getId() == R.id.iv_back) {
            // If no service is registered, tapping back does nothing beyond tracking. The list
            // goes into the result only when the service supplies a target class.
            IBusinessWebService service = THServiceManager.get(IBusinessWebService.class);
            if (service != null) {
                Class clz = service.getOnlineCheckRoutineCheckActivityClass();
                Intent intent = new Intent();
                if (clz != null) {
                    intent.setClass(this, clz);
                    intent.putStringArrayListExtra("picList", picList);
                }
                setResult(RESULT_OK, intent);
                finishTransparent();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Subscribe
    public void onErrorImgChange(StatusMessage event) {
        // The message text is treated as a picture URL and placed using the current flags.
        // takingMore is then set, so the next addPic appends and moves the view to the new
        // picture.
        addPic(event.getMsg());
        takingMore = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the current list as the result and finishes, and the key event is still
        // passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("picList", picList);
            setResult(RESULT_OK, intent);
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }
}

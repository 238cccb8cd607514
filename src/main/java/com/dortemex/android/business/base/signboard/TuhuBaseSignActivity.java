/*
 * Base activity for a full-screen signature pad: subclasses choose one of two layouts and fill in
 * template hooks, while this class binds views, wires clicks and runs the save-and-upload path.
 * onCreate sets the layout, then calls getData, view binding, listener wiring, onPostInit and
 * onLateInit in that order. Saving goes save button, storage permission, then save(), which either
 * returns an unchanged existing signature or captures the drawn bitmap. The bitmap is written as
 * JPEG on a pool thread, compressed, then uploaded from the UI thread, with results reported
 * through the onUpload hooks. The pending save task and the home-key watcher are released in
 * onDestroy.
 */
package com.dortemex.android.business.base.signboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.R;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.HomeKeyWatcher;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.jk.text.JKRoundTextView;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.lib.widget.view.PaintView;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import app.image.compress.ImageCompressor;
import app.permission2.PermissionResultListener;
import logging.Logger2;
import permission.PermissionRequester;

/**
 * 电子签名面板
 */
public abstract class TuhuBaseSignActivity extends TuhuShopBaseActivity implements SignActions {

    protected RecyclerView recyclerView;
    protected ImageView selectImage;
    protected TextView offerTipsText;
    protected View detailLayout;
    protected View offerTipsLayout;
    protected TextView money;
    protected ImageView signImage;
    protected ImageView backButton;
    protected ButtonBgUi clearButton;
    protected JKRoundTextView saveButton;
    protected TextView titleView;
    protected TextView nameView;
    protected TextView tireStorageTag;
    protected TextView confirmNum;
    protected View confirmNumFlag;
    protected TextView abnormalCount;
    protected TextView uncheckCount;
    protected TextView attentionCount;
    protected View abnormalCountFlag;
    protected View uncheckCountFlag;
    protected View attentionCountFlag;
    protected TextView tip;
    protected TextView tip2;
    protected LinearLayout countLayout;
    protected TextView detailView;
    protected LinearLayout bbslsNoticeLayout;
    protected TextView bbslsNoticeIcon;
    protected TextView bbslsNoticeText;
    protected TextView bbslsNoticeGoDetail;
    protected RelativeLayout bbslstLayout;
    protected PaintView paintView;
    protected String signUrl;
    /**
     * Set to true when the home key watcher reports a press or a long press.
     */
    private boolean homeKeyPressed;
    private HomeKeyWatcher homeListener;
    /**
     * Captured on the UI thread in save() and read later on the pool thread by saveBitmapToFile,
     * so it carries the drawing across threads.
     */
    private Bitmap signBitmap;
    /**
     * Kept so cancelSaveTask can ask the pool to drop the pending save when the activity is
     * destroyed.
     */
    private Runnable saveRunnable;

    /**
     * Clears the reference after removal so a second call does nothing; exceptions from the pool
     * are printed and swallowed so teardown continues.
     */
    private void cancelSaveTask() {
        try {
            if (saveRunnable != null) {
                ThreadPoolManager.getInstance().remove(saveRunnable);
                saveRunnable = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each constant carries a layout resource id in type, but onCreate chooses the layout by
     * comparing against NORMAL, and any other value gets the second layout.
     */
    public enum LayoutType {

        /**
         * 普通布局
         */
        NORMAL(R.layout.business_base_signboard_layout_sign),
        /**
         * 特殊布局
         */
        SPECIAL(R.layout.business_base_signboard_layout_sign2);

        int type;

        LayoutType(int type) {
            this.type = type;
        }
    }

    // Template methods.
    protected void getData() {
    }

    /**
     * The only hook subclasses must implement; onCreate calls it once before any view is bound.
     */
    protected abstract LayoutType getLayoutType();

    /**
     * Called after views are bound and click listeners set, with onLateInit following; both
     * default to doing nothing.
     */
    protected void onPostInit() {
    }

    protected void onLateInit() {
    }

    protected void onSelectClick() {
    }

    protected void onShowDetail() {
    }

    /**
     * Receives the uploader's failure message and the local path that was uploaded: the compressed
     * file, or the raw JPEG if compression failed.
     */
    protected void onUploadFailed(String picName, String path) {
    }

    protected void onUploadProgress(long currentSize, long totalSize) {
    }

    /**
     * Receives the upload response together with the same local path that was sent.
     */
    protected void onUploadSuccess(UploadResultResponse response, String path) {
    }

    /**
     * Default back-button action; the hardware back key in onKeyDown makes the same
     * finishTransparent call.
     */
    protected void onBack() {
        finishTransparent();
    }

    /**
     * save() runs only once storage permission is held; if the user declines, nothing happens and
     * no message is shown.
     */
    protected void checkStoragePermissionAndSave() {

        PermissionRequester.requestStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                save();
            }

            @Override
            public void onUserCancelPermission(String... permissionsName) {

            }
        });
    }

    protected void setPaintText(String text) {
        logging.Logger2.i("TuhuBaseSignActivity - setPaintText: " + text);
        // Does nothing when the chosen layout has no paint view.
        if (null != paintView) {
            paintView.setHintText(text);
        }
    }

    /**
     * Settings are applied in order: visibility, drawn flag, clear with clearBitmap passed
     * through, then whether drawing is allowed; reset() passes VISIBLE, false, true, true for an
     * empty, editable pad.
     */
    protected void setPaintProperties(int visible, boolean hasDraw, boolean clearBitmap, boolean canDraw) {
        logging.Logger2.i("TuhuBaseSignActivity - setProperties start");
        if (null != paintView) {
            paintView.setVisibility(visible);
            paintView.setHasdraw(hasDraw);
            paintView.clear(clearBitmap);
            paintView.setIscandraw(canDraw);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window feature and fullscreen flags are set before setContentView, as
        // requestWindowFeature requires; a failure is reported to the usability tracker when that
        // service is registered, and creation continues.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(ex, "");
            }
        }

        // Any type other than NORMAL, including null, uses the second layout.
        if (getLayoutType() == LayoutType.NORMAL) {
            setContentView(R.layout.business_base_signboard_layout_sign);
        } else {
            setContentView(R.layout.business_base_signboard_layout_sign2);
        }

        // Order matters: getData runs before views are bound, and listeners are wired afterwards
        // so their null checks see the bound views. An exception in any step skips the remaining
        // steps and is reported like the one above.
        try {
            getData();
            initView();
            initListener();
            onPostInit();
            onLateInit();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(ex, "");
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the home key watcher and asks the pool to drop any queued save.
        if (homeListener != null) {
            homeListener.stop();
        }

        cancelSaveTask();
    }

    @SensorsDataInstrumented
    private void onDetailClick(View view) {
        onShowDetail();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSaveClick(View view){
        logging.Logger2.i("clickSave");
        // When isFastClick reports a repeat tap, the click is dropped before the permission
        // prompt; the click is tracked on both paths.
        if (isFastClick()) {
            logging.Logger2.i("click too fast，return");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        checkStoragePermissionAndSave();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onClearClick(View view){
        reset();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Each listener is attached only if its view was found, so a layout that lacks a view is
     * tolerated; both the detail text and the notice's go-detail link lead to onShowDetail.
     */
    private void initListener() {
        if (ObjectUtil.checkNotNull(selectImage)) {
            selectImage.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    onSelectClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        if (ObjectUtil.checkNotNull(detailView)) {
            detailView.setOnClickListener(this::onDetailClick);
        }

        if (ObjectUtil.checkNotNull(backButton)) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    onBack();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        if (ObjectUtil.checkNotNull(saveButton)) {
            saveButton.setOnClickListener(this::onSaveClick);
        }

        if (ObjectUtil.checkNotNull(clearButton)) {
            clearButton.setOnClickListener(this::onClearClick);
        }

        if (ObjectUtil.checkNotNull(bbslsNoticeGoDetail)) {
            bbslsNoticeGoDetail.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    onShowDetail();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        // The home key watcher starts even when none of the buttons were found.
        initHomeListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on a back key down event, then still passes the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds every field by id; findViewById returns null for any id that the chosen layout does
     * not contain.
     */
    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        selectImage = findViewById(R.id.iv_select);
        offerTipsText = findViewById(R.id.tv_confirm_offer_tips);
        detailLayout = findViewById(R.id.ll_detail_layout);
        offerTipsLayout = findViewById(R.id.ll_confirm_offer_tips);
        money = findViewById(R.id.tv_money);
        signImage = findViewById(R.id.iv_sign);
        backButton = findViewById(R.id.back);
        clearButton = findViewById(R.id.clear);
        saveButton = findViewById(R.id.save);
        // Tints the save button with the configured color, e.g. "#CB3737" under ZQ with no
        // explicit color; saveButton must exist here, or initView throws and onCreate skips the
        // later init steps.
        saveButton.getDelegate().setBackgroundColor(Color.parseColor(SignConfig.getInstance().getPrimaryColor()));
        titleView = findViewById(R.id.tv_title);
        nameView = findViewById(R.id.tv_name);
        confirmNum = findViewById(R.id.tv_confirm_num);
        tireStorageTag = findViewById(R.id.tire_storage_tag);
        confirmNumFlag = findViewById(R.id.tv_confirm_num_flag);
        abnormalCount = findViewById(R.id.tv_abnormal_count);
        uncheckCount = findViewById(R.id.tv_uncheck_count);
        attentionCount = findViewById(R.id.tv_attention_count);
        abnormalCountFlag = findViewById(R.id.tv_abnormal_count_flag);
        uncheckCountFlag = findViewById(R.id.tv_uncheck_count_flag);
        attentionCountFlag = findViewById(R.id.tv_attention_count_flag);
        tip = findViewById(R.id.tv_tip);
        tip2 = findViewById(R.id.tv_tip2);
        nameView = findViewById(R.id.tv_name);
        countLayout = findViewById(R.id.ll_count);
        detailView = findViewById(R.id.tv_detail);
        bbslsNoticeLayout = findViewById(R.id.ll_bbsls_notice);
        bbslsNoticeIcon = findViewById(R.id.tv_bbsls_notice_icon);
        bbslsNoticeText = findViewById(R.id.tv_bbsls_notice_text);
        bbslsNoticeGoDetail = findViewById(R.id.tv_bbsls_notice_go_detail);
        bbslstLayout = findViewById(R.id.rl_bbslst_relative_layout);
        paintView = findViewById(R.id.pv_paintView_normal);

        detailView.setTextColor(Color.parseColor(SignConfig.getInstance().getPrimaryColor()));
        if (ObjectUtil.checkNotNull(detailView)) {
            // The arrow icon follows the channel: ZQ gets its own drawable, and every other
            // channel gets the LH one.
            if (SignConfig.getInstance().getAppChannel() == SignConfig.CHANNEL_ZQ) {
                detailView.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.business_base_signboard_icon_zq_right), null);
            } else {
                detailView.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.business_base_signboard_icon_lh_right), null);
            }
        }
    }

    /**
     * Short and long home presses show the same toast and set homeKeyPressed; the watcher is
     * stopped in onDestroy.
     */
    private void initHomeListener() {
        homeListener = new HomeKeyWatcher(this);
        homeListener.setOnHomeBtnPressListener(new HomeKeyWatcher.OnHomeBtnPressListener() {
            @Override
            public void onHomeBtnLongPress() {
                showToast("请不要按Home键离开本页面！");
                homeKeyPressed = true;
            }

            @Override
            public void onHomeBtnPress() {
                showToast("请不要按Home键离开本页面！");
                homeKeyPressed = true;
            }
        });
        homeListener.start();
    }

    /**
     * Shows loading, then uploads the file as an image under the shop-order business type without
     * refreshing the token; each callback is forwarded to its matching hook, with the local path
     * added where the hook takes one.
     */
    private void uploadImage(final String path) {
        loading();
        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long currentSize, long totalSize) {
                onUploadProgress(currentSize, totalSize);
            }

            @Override
            public void failed(String s) {
                onUploadFailed(s, path);
            }

            @Override
            public void success(UploadResultResponse uploadResultContentResponse) {
                onUploadSuccess(uploadResultContentResponse, path);
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shoporder);
    }

    @Override
    public void reset() {
        // Hides the preview of an earlier signature and shows an empty, drawable pad.
        signImage.setVisibility(View.GONE);
        setPaintProperties(View.VISIBLE, false, true, true);
    }

    @Override
    public void save() {
        logging.Logger2.i("saveSign");
        // If an earlier signature image is still showing, nothing was redrawn, so it returns
        // RESULT_OK with signChange false and finishes without saving or uploading.
        if (ObjectUtil.checkNotNull(signImage) && signImage.getVisibility() == View.VISIBLE) {
            Intent backSingImage = new Intent();
            backSingImage.putExtra("signChange", false);
            setResult(Activity.RESULT_OK, backSingImage);
            finish();
            return;
        }

        boolean isPaint = false;

        // Without a paint view isPaint stays false, so the user is asked to sign.
        if (null != paintView) {
            signBitmap = paintView.getBitmap(null);
            isPaint = paintView.isHasdraw();
        }

        if (!isPaint) {
            showToast("请签名");
            return;
        }

        // Generates a fresh .jpg path; an empty result aborts with a failure toast.
        final String path = FileUtils2.generatePath(this, "arrive", ".jpg");
        if (TextUtils.isEmpty(path)) {
            showToast("保存图片失败");
            return;
        }

        try {
            logging.Logger2.i("saveSign mRunnable");
            // The write runs on a pool thread; only the most recently scheduled task is remembered
            // for cancellation.
            saveRunnable = () -> saveBitmapToFile(path);

            ThreadPoolManager.getInstance().execute(saveRunnable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs off the UI thread: writes signBitmap as JPEG, then compresses that file onto the same
     * path; a failed write shows a toast on the UI thread and stops.
     */
    private void saveBitmapToFile(final String path)
    {
        logging.Logger2.i("saveSign mRunnable run");
        // A non-empty return from saveBitmapToJpeg is taken as a successful write.
        if (!TextUtils.isEmpty(ImageUtils.saveBitmapToJpeg(signBitmap, path, 100))) {
            ImageCompressor.compress(path, path, (success, signUrl) -> onCompressDone(path, success, signUrl));
        } else {
            runOnUiThread(() -> showSaveFailedToast());
            logging.Logger2.i("保存图片失败");
        }
    }

    /**
     * Falls back to the uncompressed file when compression fails: with success false, path is
     * uploaded and signUrl is ignored. The local signUrl shadows the field, which this class never
     * sets. The upload is posted to the UI thread.
     */
    private void onCompressDone(String path, boolean success, String signUrl) {
        logging.Logger2.i("signUrl = " + signUrl);
        final String resultPath = success ? signUrl : path;
        runOnUiThread(() -> uploadSign(resultPath));
    }

    private void uploadSign(final String path)
    {
        uploadImage(path);
    }

    private void showSaveFailedToast()
    {
        showToast("保存图片失败");
    }
}

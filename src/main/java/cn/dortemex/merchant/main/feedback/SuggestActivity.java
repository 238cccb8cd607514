/*
 * Collects a merchant's complaint or suggestion and posts it to the shop gateway. onCreate first
 * sets up the title bar and starts the asynchronous fetch of suggestion types. It then builds the
 * text counter, the photo grid and the type list, and the type request's success fills that list
 * later. Photos come from a chooser dialog through the photo helper and are uploaded, and their
 * URLs are inserted at the front of photoList behind an "add" placeholder cell. Submitting
 * validates the input, sends one JSON body and closes the screen after a confirmation dialog,
 * while onResume refreshes the unread feedback badge.
 */
package cn.dortemex.merchant.main.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.web.main.h5.CommonH5Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.SoftKeyboardAssist;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.platform.dialog.ShowExampleImgDialog;
import com.dortemex.android.platform.dialog.EditPicDialogUINew;
import com.dortemex.android.platform.sensor.bury.SensorTracker;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.widget.FloatImageView;
import com.dortemex.android.business.base.model.H5Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉建议
 */
public class SuggestActivity extends BaseV2Activity {

    /**
     * Server-supplied suggestion types; the same list instance is handed to suggestAdapter, so
     * flipping select flags here changes what the adapter draws. Stays null until loadSuggestTypes
     * succeeds.
     */
    private List<SuggestType.SuggestTypeItem> suggestTypes;
    private SuggestAdapter suggestAdapter = new SuggestAdapter();
    /**
     * Backing list of photoAdapter: uploaded photos first, newest at index 0, followed by addItem
     * while a slot is still free.
     */
    private List<PhotoType> photoList = new ArrayList<>();
    private PhotoAdapter photoAdapter = new PhotoAdapter();
    private EditText etContent;
    /**
     * true sends submitType "real", false sends "anonymous"; toggled by the tv_show and tv_hide
     * options.
     */
    private Boolean isRealName = true;
    private EditText etContact;
    private PhotoUtil takePhotoHelper;
    /**
     * Side length in pixels of each square photo cell, computed once in checkGuideIfNeeded.
     */
    private int imageSize;
    /**
     * Single shared placeholder with type UPLOADED_ADD; the same instance is removed and
     * re-appended as the grid fills and empties.
     */
    private PhotoType addItem;
    /**
     * Id of the chosen suggestion type; -1 means none chosen and makes validateInput fail.
     */
    private int selectedTypeId = -1;
    /**
     * Cap on photoList slots with the placeholder counted; upload success drops the placeholder
     * once this is reached, so at most six photos remain.
     */
    private int maxPhotoCount = 6;
    private EditPicDialogUINew dialog;
    private MessageInboxViewHolder mTitleBarRef;
    private FloatImageView fvFloat;
    private ShowExampleImgDialog previewDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        SoftKeyboardAssist.assistActivity(this);
        // Binds the @OnClick handler below to its views, so it follows setContentView.
        ViewUtils.inject(this);
        initTitleBar();
        // Asynchronous: its success callback arrives after the rest of onCreate, so suggestTypes
        // is still null when checkGuideIfNeeded hands it to the adapter.
        loadSuggestTypes();

        checkGuideIfNeeded();
    }

    private void checkGuideIfNeeded() {
        etContact = findViewById(R.id.et_contact);
        final TextView tvCount = findViewById(R.id.tv_count);
        etContent = findViewById(R.id.et_content);
        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps input at 200 characters: setText with the first 200 fires this watcher
                // again, and that second pass updates the counter. Pasting 250 characters leaves
                // 200.
                if (s.toString().length() > 200) {
                    etContent.setText(s.toString().substring(0, 200));
                    return;
                }
                // The counter shows the trimmed length, so surrounding spaces are kept but not
                // counted, e.g. "  hello  " shows 5/200.
                tvCount.setText(s.toString().trim().length() + "/" + 200);
            }

        });
        RecyclerView rvPhoto = findViewById(R.id.rv_photo);
        // Four columns with vertical scrolling disabled, so the grid grows inside the page instead
        // of scrolling on its own.
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        addItem = new PhotoType(UPLOADED_ADD, "");
        photoList.add(addItem);
        photoAdapter.setNewData(photoList);
        rvPhoto.setAdapter(photoAdapter);
        photoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.delete) {
                // Delete is only visible on real photos, so position points at a photo. The
                // placeholder is re-appended if it was missing: with six photos and no
                // placeholder, deleting one leaves five photos plus the add cell.
                photoList.remove(position);
                if (!TextUtils.equals(photoList.get(photoList.size() - 1).getType(),
                    UPLOADED_ADD)) {
                    photoList.add(addItem);
                }
                photoAdapter.notifyDataSetChanged();
            } else if(view.getId() == R.id.img) {
                // 打开图片
                if(((PhotoType) photoAdapter.getData().get(position)).getType().equals(UPLOADED_ADD)) {
                    // The placeholder opens the album/camera chooser; a real photo opens the
                    // preview via trackTab with its URL.
                    requestHasGuide();
                } else  {
                    trackTab(((PhotoType) photoAdapter.getData().get(position)).getUrl());
                }
            }
        });
        // Four cells plus five 8dp gaps fill the screen width: on a 1080px screen where 8dp is
        // 24px, (1080 - 120) / 4 = 240px per cell.
        imageSize =
            (ScreenUtils2.getScreenWidth(this) - DensityUtils2.dip2px(8.0F) * 5) / 4;
        suggestAdapter.setNewData(suggestTypes);
        RecyclerView rvSuggest = findViewById(R.id.rv_suggest);
        rvSuggest.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvSuggest.setAdapter(suggestAdapter);
        // Single choice: clear every flag, mark the tapped item and remember its id for submit.
        // Relies on suggestTypes being the adapter's current list so positions match.
        suggestAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < suggestTypes.size(); i++) {
                suggestTypes.get(i).setSelect(false);
            }
            selectedTypeId = suggestTypes.get(position).getId();
            suggestTypes.get(position).setSelect(true);
            adapter.notifyDataSetChanged();
        });

        fvFloat = findViewById(R.id.fv_float);
        // The floating button records the click and opens the help H5 page with the "suggest"
        // entry.
        fvFloat.setOnClickListener(view -> {
            SensorTracker.trackClickElement("helpAndIm_click", "/knowledge/suggest", "投诉建议 - 帮助与客服", "");
            JumpHelper.jumpHelpH5Activity(this, "suggest");

            // Reports the click to the analytics auto-track helper after the handler's own work.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Shows the photo-source dialog, creating it on first use; the three listeners are reassigned
     * on each call and each dismisses the dialog.
     */
    private void requestHasGuide() {
        if (dialog == null) {
            dialog = new EditPicDialogUINew(this, R.style.AlertDialogStyle);
        }
        dialog.setView(8);
        dialog.setSelectPicListener(view -> {
            pickPhoto();
            dialog.dismiss();

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        dialog.setRedoListener(view -> {
            checkCameraAndTakePhoto();

            dialog.dismiss();

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        dialog.setCancelListener(view -> {
            dialog.dismiss();
            AppLog.e("弹框取消");

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        dialog.show();
    }

    /**
     * Album path: the helper's result callback uploads the chosen file.
     */
    private void pickPhoto() {
        ensureTakePhotoHelper();
        takePhotoHelper.setTakePhotoCallBack((picturePath, partial) -> uploadImage(picturePath, partial));
        takePhotoHelper.pickPhoto();
    }

    /**
     * Camera path: takePhoto runs only after the helper reports camera permission granted, and the
     * result is uploaded like an album pick.
     */
    private void checkCameraAndTakePhoto() {
        ensureTakePhotoHelper();
        takePhotoHelper.setTakePhotoCallBack((picturePath, partial) -> uploadImage(picturePath, partial));
        takePhotoHelper.setPermissionAllowedCallBack(() -> takePhoto());
        takePhotoHelper.checkCameraPermission();
    }

    /**
     * Only reached from the permission callback, so ensureTakePhotoHelper has already created the
     * helper.
     */
    private void takePhoto() {
        takePhotoHelper.takePhoto();
    }

    /**
     * Progress is ignored and a failed upload only shows its message as a toast, leaving photoList
     * unchanged.
     */
    private void uploadImage(String picturePath, boolean partial) {
        TuHuUpload.startNotRefreshToken(picturePath, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long contentLength, long progress) {

            }

            @Override
            public void success(UploadResultResponse uploadResultResponse) {
                String url=uploadResultResponse.getUrl();
                // 新增图片，最多6张
                if (photoList.size() == maxPhotoCount) {
                    // New photos go to index 0, so the last slot is the placeholder; with five
                    // photos plus placeholder, this upload removes it and yields six photos and no
                    // add cell.
                    photoList.remove(photoList.size() - 1);
                }
                photoList.add(0, new PhotoType(UPLOADED_TAKE, url));
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(String msg) {
                showToast(msg);
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shoporderback);
    }

    /**
     * Creates the photo helper once and keeps it so onActivityResult forwards results to the same
     * instance; result and permission callbacks are set per action.
     */
    private void ensureTakePhotoHelper() {
        if (takePhotoHelper == null) {
            takePhotoHelper = new PhotoUtil(this, "order");
            takePhotoHelper.setEditType(1);
            takePhotoHelper.setNeedWaterTime(true);
            takePhotoHelper.setTakePhotoCancel(() -> onTakePhotoCancel());
        }
    }

    private static void onTakePhotoCancel() {
        AppLog.e("取消添加照片");
    }

    /**
     * Type tags for PhotoType: the add placeholder versus an uploaded photo.
     */
    private static final String UPLOADED_ADD = "add";
    private static final String UPLOADED_TAKE = "take";

    /**
     * Draws each suggestion type as a text row whose left drawable is checked or unchecked
     * according to the item's select flag.
     */
    public static class SuggestAdapter extends BaseQuickAdapter {

        SuggestAdapter() {
            super(R.layout.item_suggest);
        }

        @Override
        protected void convert(BaseViewHolder helper, final Object item) {
            bindSuggestType(helper, (SuggestType.SuggestTypeItem) item);
        }

        protected void bindSuggestType(final BaseViewHolder helper, final SuggestType.SuggestTypeItem suggestType) {
            helper.setText(R.id.tv_suggest, suggestType.getName());
            if (suggestType.isSelect()) {
                ((TextView) helper.getView(R.id.tv_suggest)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.cb_stroke_blue_clicked, 0, 0, 0);
            } else {
                ((TextView) helper.getView(R.id.tv_suggest)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.cb_stroke_gray_unclick, 0, 0, 0);
            }
        }

    }

    /**
     * Non-static so bindPhoto can read the activity's imageSize.
     */
    public class PhotoAdapter extends BaseQuickAdapter {
        PhotoAdapter() {
            super(R.layout.item_suggest_photo);
        }

        @Override
        protected void convert(BaseViewHolder helper, final Object item) {
            bindPhoto(helper, (PhotoType) item);
        }

        protected void bindPhoto(final BaseViewHolder helper, final PhotoType photoType) {
            // Forces each cell to the square imageSize computed for four columns.
            helper.getView(R.id.img)
                .setLayoutParams(
                    new FrameLayout.LayoutParams(imageSize,
                        imageSize));
            if (photoType == null || TextUtils.equals(photoType.getType(),
                UPLOADED_ADD)) {
                // INVISIBLE hides the delete badge on the placeholder while still keeping its
                // layout space.
                helper.getView(R.id.delete)
                    .setVisibility(View.INVISIBLE);
                helper.setImageResource(R.id.img,
                    R.drawable.add_img);
            } else {
                helper.getView(R.id.delete)
                    .setVisibility(View.VISIBLE);
                ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.img), photoType.getUrl());
            }
            // Registers both children so taps reach the activity's item-child click listener,
            // which tells them apart by view id.
            helper.addOnClickListener(R.id.img);
            helper.addOnClickListener(R.id.delete);
        }

    }

    /**
     * 是否实名
     */
    @OnClick({R.id.btn_submit, R.id.tv_hide, R.id.tv_show})
    public void onClickListener(View v) {
        // Bound through ViewUtils.inject in onCreate. The two name options act as a radio pair:
        // each marks itself blue, clears the other and sets isRealName.
        switch (v.getId()) {
            case R.id.tv_show:
                ((TextView) findViewById(R.id.tv_hide)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.cb_stroke_gray_unclick, 0, 0, 0);
                ((TextView) findViewById(R.id.tv_show)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.cb_stroke_blue_clicked, 0, 0, 0);
                isRealName = true;
                break;
            case R.id.tv_hide:
                ((TextView) findViewById(R.id.tv_hide)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.cb_stroke_blue_clicked, 0, 0, 0);
                ((TextView) findViewById(R.id.tv_show)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.cb_stroke_gray_unclick, 0, 0, 0);
                isRealName = false;
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: type chosen, text present,
     * at least 10 characters after trimming, and a valid phone format only when a contact is
     * typed. For example "   abc  " passes the emptiness check but fails the length check.
     */
    private boolean validateInput() {
        if (selectedTypeId == -1) {
            showToast("请选择意见类型");
            return false;
        }
        if (TextUtils.isEmpty(etContent.getText())) {
            showToast("请输入您的建议");
            return false;
        }
        if (etContent.getText().toString().trim().length() < 10) {
            showToast("输入的建议不能少于10个字");
            return false;
        }
        if (!TextUtils.isEmpty(etContact.getText().toString()) && !CommonUtils2.checkPhone(etContact.getText().toString())) {
            showToast("您输入的手机号不符合格式");
            return false;
        }
        return true;
    }

    /**
     * 提交
     */
    private void submit() {
        if(!validateInput()) {
            return;
        }
        // Request body: shop id, trimmed text, photo URLs, real or anonymous, trimmed phone
        // (possibly empty) and the chosen type id.
        JSONObject data = new JSONObject();
        data.put("shopId", LoginManager.getInstance().getShopId());
        data.put("memo", etContent.getText().toString()
            .trim());
        List<String> images = new ArrayList<>();
        // 跳过“添加”占位项，它不一定在列表末尾（满6张时不存在）
        for(int i = 0; i < photoAdapter.getData().size(); i ++ ) {
            PhotoType photo = (PhotoType) photoAdapter.getData().get(i);
            if (!TextUtils.equals(photo.getType(), UPLOADED_ADD)) {
                images.add(photo.getUrl());
            }
        }
        data.put("imageList", images);
        if(isRealName) {
            data.put("submitType", "real");
        } else  {
            data.put("submitType", "anonymous");
        }
        data.put("phone", etContact.getText()
            .toString().trim());
        data.put("suggestionTypeId", selectedTypeId);
        // Success shows a blocking confirmation whose button closes the screen; failure only
        // toasts, leaving the form intact for another try.
        this.doPostJsonRequest(
            this.getApi(AppConfig.getShopGateWayHost(),
                R.string.add_suggestion), null, data, true, false,
            new ResponseCallback() {
                @Override
                public void failed(int statusCode, String message) {
                    showToast(message);
                }

                @Override
                public void success(ApiResponse response) {
                    showSubmitSuccessDialog();
                }
            });
    }

    /**
     * Back and outside touches cannot cancel it, so the screen closes only through the action
     * button.
     */
    private void showSubmitSuccessDialog() {
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(this).setMessage(R.string.handle_suggest)
            .addAction(R.string.sure, (dialog1, index) -> onSubmitDialogClick(dialog1, index)).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void onSubmitDialogClick(QMUIDialog qmuiDialog, int index) {
        qmuiDialog.dismiss();
        finish();
    }

    /**
     * 获取建议意见
     */
    private void loadSuggestTypes() {
        // The response value is parsed as an array of SuggestTypeItem; the new list replaces both
        // the field and the adapter data so click positions stay aligned.
        this.doGetFormRequest(
            this.getApi(AppConfig.getShopGateWayHost(),
                R.string.suggestion_type_list), null, true, false,
            new ResponseCallback() {
                @Override
                public void failed(int statusCode, String message) {
                    showToast(message);
                }

                @Override
                public void success(ApiResponse response) {
                    suggestTypes = JSON.parseArray(response.getStringValue(), SuggestType.SuggestTypeItem.class);
                    suggestAdapter.setNewData(suggestTypes);
                }
            });
    }

    /**
     * Runs on every onResume, so the badge updates after returning from the feedback page. The
     * response value is parsed as a decimal integer; zero or less hides the badge.
     */
    private void loadUnreadCount() {
        this.doPostJsonRequestV2(
            this.getApi(AppConfig.getShopGateWayHost(),
                R.string.suggest_unread_list_size), new JSONObject(), false, false,
            new ResponseCallback() {
                @Override
                public void failed(int statusCode, String message) {
                    showToast(message);
                }

                @Override
                public void success(ApiResponse response) {
                    int unreadCount = Integer.parseInt(response.getStringValue());
                    if(unreadCount > 0) {
                        mTitleBarRef.tvUnreadCount.setVisibility(View.VISIBLE);
                        mTitleBarRef.tvUnreadCount.setText(String.valueOf(unreadCount));
                    } else {
                        mTitleBarRef.tvUnreadCount.setVisibility(View.GONE);
                    }
                }
            });
    }

    /**
     * The right button opens the feedback H5 page with the same URL put into all three URL fields
     * of H5Config; the back view calls onBackPressed.
     */
    private void initTitleBar() {
        View titleBarView = this.findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        mTitleBarRef = new MessageInboxViewHolder(titleBarView);
        mTitleBarRef.tvTitle.setText(R.string.feedback);
        mTitleBarRef.tvRight.setText(R.string.suggest_my_feedback);
        mTitleBarRef.tvRight.setVisibility(View.VISIBLE);
        mTitleBarRef.tvRight.setTextSize(14);
        mTitleBarRef.tvRight.setOnClickListener(view -> {
            SensorTracker.trackClickElement("mysuggest_click", "/knowledge/suggest", "投诉建议 - 我的反馈","");
            String url = AppConfig.getKnowledgeHost() + "/h5/#/feedback";
            Intent intent = new Intent(this, CommonH5Activity.class);
            H5Config config = new H5Config();
            config.setReleaseUrl(url);
            config.setWorkUrl(url);
            config.setUtUrl(url);
            intent.putExtra("H5Config", config );
            startActivity(intent);
            openTransparent();

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        mTitleBarRef.backView.setVisibility(View.VISIBLE);
        mTitleBarRef.backView.setOnClickListener(view -> {
            onBackPressed();

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        setTitleBarColor(mTitleBarRef.titleBarLayout, R.color.th_color_white);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadUnreadCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks stop here, so the helper only receives RESULT_OK results.
        if (resultCode != RESULT_OK) {
            return;
        }

        // 相册与拍照的返回结果交给拍照工具处理
        switch (requestCode) {
            case 8001:
            case 8002:
                // The helper is null if no photo action was started in this instance; exceptions
                // from result handling are printed instead of propagating.
                try {
                    if (takePhotoHelper != null) {
                        takePhotoHelper.onActivityResult(requestCode,resultCode,data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Reuses one preview dialog, updating its image URL each time and calling show only when it is
     * not already visible.
     */
    private void trackTab(String imgUrl) {
        if (previewDialog == null) {
            previewDialog = new ShowExampleImgDialog(this);
        }
        previewDialog.setImgUrl(imgUrl);
        if (!previewDialog.isShowing()) {
            previewDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the preview if still showing so its window does not outlive the activity.
        if (previewDialog != null && previewDialog.isShowing()) {
            previewDialog.dismiss();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is passed to the floating button before normal dispatch, whose result is
        // returned unchanged; fvFloat is assigned during onCreate.
        fvFloat.setDispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}

/*
 * Lets the user write a reply to a question (showType 0) or a comment on one (any other showType),
 * attach up to nine photos, and post it. onCreate reads the Intent extras, initView sets the
 * title, header text and hint for the mode, and PhotoUtil feeds camera or gallery results into
 * imagePaths, which the horizontal image list displays. On submit the text must have at least five
 * characters after trimming. Each image is uploaded into its own slot of uploadedUrls, and
 * prepareReply runs only when every upload has succeeded. prepareReply asks for location
 * permission, adds areaInfo if a location fix arrives, and posts; on success the screen closes
 * with RESULT_OK.
 */
package com.dortemex.android.business.employee.carownerforhelpV2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.carownerforhelpV2.adapter.CarHelpCommentAdapter;
import com.dortemex.android.lib.location.LocationClient;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.ProgressHUD;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import app.permission2.PermissionResultListener;
import permission.PermissionRequester;
import logging.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Its fields are shared between the click handler and the upload callbacks; while a batch is
 * uploading, imagePaths and uploadedUrls line up index by index.
 */
public class CarHelpReplyActivity extends TuhuShopBaseActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView questionView;
    private TextView commentView;
    private TextView cancelView;
    private TextView submitView;
    private EditText replyEditText;
    private ImageView takePhotoView, addPicView;
    private RecyclerView imageListView;
    private CarHelpCommentAdapter adapter;
    private LinearLayout editLayout;

    /**
     * 0:回答问题
     * 1:评论
     */
    private int showType;
    /**
     * question, info and userName only set the header text and hint in initView; topicId and
     * sourceId go into the posted body as strings.
     */
    private String question, info, userName;
    private int topicId, sourceId;
    /**
     * uploadImages fills it with one empty string per image, and each upload callback overwrites
     * its own slot with the returned URL; a submit without images clears it so prepareReply leaves
     * out imageUrls.
     */
    private List<String> uploadedUrls = new ArrayList<>();
    /**
     * Local paths of the chosen photos; onClick refuses to take or pick another once it holds 9.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * uploadImages creates a new dialog for each batch; it is dismissed once successCount plus
     * failCount equals the number of images.
     */
    private ProgressHUD uploadingDialog;


    /**
     * The keyboard is requested only if the EditText actually took focus.
     */
    private void focusEditAndShowKeyboard() {
        if (replyEditText.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(replyEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Waits 300 ms before focusing; called when the camera or picker returns or is cancelled, and
     * when the edit area is tapped.
     */
    public void showSoftKeyboard() {
        postDelayed(this::focusEditAndShowKeyboard, 300L);
    }


    private PhotoUtil photoUtil;

    /**
     * Returns early on a second call, so the callbacks are registered only once; onCreate calls it
     * after initView because onPhotoTaken needs adapter.
     */
    private void initPhotoUtil() {
        if (photoUtil != null) {
            return;
        }
        photoUtil = new PhotoUtil(this, "employee");
        photoUtil.setEditType(1);
        photoUtil.setNeedWaterTime(true);
        photoUtil.setTakePhotoCallBack((result, isQR) -> onPhotoTaken(result, isQR));
        photoUtil.setTakePhotoCancel(this::onTakePhotoCancelled);
    }

    /**
     * A null or empty result adds nothing and shows a failure toast; isQR is not used. The
     * keyboard is reopened either way.
     */
    private void onPhotoTaken(String result, boolean isQR) {
        if (!TextUtils.isEmpty(result)) {
            imagePaths.add(result);
            adapter.notifyDataSetChanged();
        } else {
            showToast("拍照失败！");
        }
        showSoftKeyboard();
    }

    private void onTakePhotoCancelled() {
        showSoftKeyboard();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 8001 and 8002 are passed to PhotoUtil, and any exception it throws is
        // caught and printed instead of propagating.
        if (requestCode == 8001 || requestCode == 8002) {
            try {
                if (photoUtil != null)
                    photoUtil.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] permissions) {
        super.permissionAllowed(requestCode, permissions);
        // Request code 4 is the one passed on to PhotoUtil as a granted permission.
        if (photoUtil != null
                && requestCode == 4)
            photoUtil.onPermissionAllowed();
    }

    /**
     * The lambda's adapter parameter shadows the field, hence this.adapter; the item at position
     * is removed and the whole list redrawn.
     */
    private void onImageRemoved(BaseQuickAdapter adapter, View view, int position) {
        this.adapter.getData().remove(position);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_take_photo) {
            // On this early return the click is tracked here, because the shared tracking call at
            // the end is skipped.
            if (imagePaths.size() >= 9) {
                showToast("最多上传9张图片!");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The callback is set before the permission check, so takePhoto runs once camera
            // permission is granted.
            photoUtil.setPermissionAllowedCallBack(() -> photoUtil.takePhoto());
            photoUtil.checkCameraPermission();
        } else if (v.getId() == R.id.iv_add_pic) {
            if (imagePaths.size() >= 9) {
                showToast("最多上传9张图片!");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            photoUtil.pickPhoto();
        } else if (v.getId() == R.id.tv_submit) {
            // Length is measured after trimming: "  abcd  " counts 4 characters and is rejected,
            // while the body posted later is the untrimmed text.
            if (String.valueOf(replyEditText.getText()).trim().length() < 5) {
                showToast("回答内容不能少于5个字");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (imagePaths.size() == 0) {
                // Clearing here stops URLs from an earlier upload batch from being sent with a
                // reply that now has no images.
                uploadedUrls.clear();
                prepareReply();
            } else {
                uploadImages();
            }
        } else if (v.getId() == R.id.tv_cancel) {
            this.finish();
            UiHelper.finishTransparent(this);
        } else if (v.getId() == R.id.ll_edit) {
            showSoftKeyboard();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void uploadImages() {
        // Counters reset for each batch. With 3 images, uploadedUrls becomes ["", "", ""] and
        // three uploads start; they may finish in any order, but each writes only its own index.
        successCount = 0;
        failCount = 0;
        // one slot per image, filled by position as uploads complete
        uploadedUrls.clear();
        for (int i = 0; i < imagePaths.size(); i++) {
            uploadedUrls.add("");
        }
        uploadingDialog = getUploadingDialog();
        uploadingDialog.show();
        for (int i = 0; i < imagePaths.size(); i++) {
            uploadImage(imagePaths.get(i), i);
        }
    }

    /**
     * Builds the request body; the ids are sent as strings, and uploadedUrls is copied into a new
     * list for imageUrls.
     */
    private void prepareReply() {

        final JSONObject reply = new JSONObject();
        reply.put("topicId", String.valueOf(topicId));
        reply.put("sourceId", String.valueOf(sourceId));

        // imageUrls is sent only when uploadedUrls has entries. The submit path without images
        // empties that list first.
        if (uploadedUrls.size() != 0) {
            List<String> urls = new ArrayList<>();
            for (String url : uploadedUrls) {
                urls.add(url);
            }
            reply.put("imageUrls", urls);
        }
        reply.put("body", String.valueOf(replyEditText.getText()));

        // If permission is granted, a location fix is attempted first; if the user declines, the
        // reply is posted at once without areaInfo.
        PermissionRequester.requestLocation(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                submitAfterLocation(reply);
            }

            @Override
            public void onUserCancelPermission(String... strings) {
                postReplyRequest(reply);
            }
        });
    }

    private void submitAfterLocation(final JSONObject data) {
        // If location fails, the reply is still posted, without areaInfo. On success, district is
        // stored as "district".
        LocationClient.getOneShotClient(context, new LocationClient.LocationCallback() {
            @Override
            public void onLocationOK(String city, String province, String district, String latitude, String longitude) {
                JSONObject areaInfo = new JSONObject();
                areaInfo.put("province", province);
                areaInfo.put("district", district);
                areaInfo.put("city", city);
                data.put("areaInfo", areaInfo);
                postReplyRequest(data);
            }

            @Override
            public void onLocationError() {
                postReplyRequest(data);
            }
        }).getLocation();
    }

    /**
     * On failure the server message is shown and the screen stays open with imagePaths intact, so
     * the user can submit again; on success imagePaths is cleared, RESULT_OK is set and the screen
     * closes.
     */
    private void postReplyRequest(JSONObject params) {
        THHttpPlatFormRequest.builder(CarHelpReplyActivity.this, getApi(UrlConfig.getNewCarHelpHost(), R.string.API_Reply_Topic))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, String errorMessage, String requestID) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void success(String response) {
                        showToast("保存成功");
                        setResult(RESULT_OK);
                        imagePaths.clear();
                        finish();
                        UiHelper.finishTransparent(CarHelpReplyActivity.this);
                    }
                }).build().postBody(params);
    }

    /**
     * Returns a new dialog on every call.
     */
    public ProgressHUD getUploadingDialog() {
        return new ProgressHUD(this, "图片上传中...");
    }

    /**
     * Only changed inside the upload callbacks and reset by uploadImages.
     */
    private int successCount, failCount;

    /**
     * Whichever callback brings successCount plus failCount up to the image count ends the batch.
     * Example: with 3 images, 2 succeed and 1 fails; after the third callback 2 + 1 == 3, so the
     * dialog closes, "上传失败1张" is shown and no reply is posted.
     */
    private void uploadImage(String path, final int position) {
        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long currentNum, long totalNum) {

            }

            @Override
            public void success(final UploadResultResponse model) {
                if (null != model) {
                    synchronized (CarHelpReplyActivity.class) {
                        uploadedUrls.set(position, model.getUrl());
                        successCount++;
                    }
                    // The reply is posted only if every image in the batch succeeded.
                    if (imagePaths.size() == (successCount + failCount)) {
                        uploadingDialog.dismiss();
                        if (successCount == imagePaths.size()) {
                            Logger2.i("全部上传完毕", "全部上传完毕");
                            prepareReply();
                        } else {
                            showToast("上传失败" + failCount + "张");
                        }
                    }
                }
            }

            @Override
            public void failed(final String message) {
                // Each failed image shows its own message, before the summary toast at the end of
                // the batch.
                synchronized (CarHelpReplyActivity.class) {
                    failCount++;
                    showToast(message);
                }
                if (imagePaths.size() == (successCount + failCount)) {
                    uploadingDialog.dismiss();
                    if (successCount == imagePaths.size()) {
                        Logger2.i("全部上传完毕", "全部上传完毕");
                        prepareReply();
                    } else {
                        showToast("上传失败" + failCount + "张");
                    }
                }
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.certificates);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_help_question_and_answer);
        initIntentData();
        initView();
        initPhotoUtil();
    }

    private void initIntentData() {
        // Missing extras default to 0, which means answer mode and ids of 0.
        showType = getIntent().getIntExtra("showType", 0);
        topicId = getIntent().getIntExtra("topicId", 0);
        question = getIntent().getStringExtra("question");
        info = getIntent().getStringExtra("info");
        sourceId = getIntent().getIntExtra("sourceId", 0);
        userName = getIntent().getStringExtra("userName");
    }

    private void initView() {
        setTitleBarColor(findViewById(R.id.status_bar), R.color.th_color_white);
        titleView = findViewById(R.id.tv_title);
        questionView = findViewById(R.id.tv_question);
        commentView = findViewById(R.id.tv_comment);
        cancelView = findViewById(R.id.tv_cancel);
        submitView = findViewById(R.id.tv_submit);
        replyEditText = findViewById(R.id.et_reply);
        takePhotoView = findViewById(R.id.iv_take_photo);
        imageListView = findViewById(R.id.rv_img_list);
        takePhotoView = findViewById(R.id.iv_take_photo);
        addPicView = findViewById(R.id.iv_add_pic);
        editLayout = findViewById(R.id.ll_edit);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageListView.setLayoutManager(layoutManager);
        adapter = new CarHelpCommentAdapter();
        adapter.setOnItemChildClickListener((adapter, view, position) -> onImageRemoved(adapter, view, position));
        imageListView.setAdapter(adapter);
        // Thumbnails are spaced 20 dp apart, converted to pixels for this screen.
        imageListView.addItemDecoration(new SpaceItemDecoration(DensityUtils2.dp2px(this, 20.0F)));
        // The adapter shows imagePaths, so a path added in onPhotoTaken appears after
        // notifyDataSetChanged.
        adapter.setNewData(imagePaths);
        takePhotoView.setOnClickListener(this);
        addPicView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        // Answer mode shows the question in dark text; comment mode shows info and question on two
        // grey lines, with a hint that names the person being replied to.
        if (showType == 0) {
            titleView.setText("回答");
            questionView.setText(question);
            questionView.setTextColor(Color.parseColor("#28323F"));
            questionView.setVisibility(View.VISIBLE);
            commentView.setVisibility(View.GONE);
            replyEditText.setHint("师傅，越专业的回答，可以得到越多的感谢，回答不少于5个字～");
        } else {
            titleView.setText("评论");
            commentView.setText(info + "\n" + question);
            commentView.setTextColor(Color.parseColor("#A4AAB5"));
            questionView.setVisibility(View.GONE);
            commentView.setVisibility(View.VISIBLE);
            replyEditText.setHint("回复 " + userName + "：");
        }
    }

    /**
     * Adds a left gap of spacing to every item except the one at layout position 0, so the first
     * thumbnail has no gap before it.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = 0;
            }
        }
    }
}

/*
 * Runs the screen for adding a new abnormal item to a construction process, or for editing or
 * deleting an existing one. The mode depends on whether the intent's errorItemId is zero. onCreate
 * reads the intent extras and then initView wires up three text fields with length counters, a
 * four-column media grid and two single-choice result-word lists, and loads either the word groups
 * (add mode) or the item detail (edit mode). Each photo from the capture activity and each video
 * from the recorder is uploaded, then added both to mediaList, which save sends, and to the
 * adapter's display list, which also keeps a trailing add tile. Confirm requires every text field
 * and a checked word in each non-empty word list before it posts the save request. Voice input
 * fills a chosen field through a press-and-hold popup whose timer follows the speech callbacks.
 */
package com.dortemex.android.business.checkcar.constructionorder;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.constructionorder.adapter.ConstructionItemImgAdapter;
import com.dortemex.android.business.checkcar.constructionorder.adapter.ConstructionResultWordAdapter;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionErrorDetailModel;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionImgVideoModel;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionOrderImg;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionResultGroupModel;
import com.dortemex.android.business.checkcar.constructionorder.model.ResultWordModel;
import com.dortemex.android.business.checkcar.popup.VoiceInputPopupWindow;
import com.dortemex.android.lib.speech.text.IflyrecHelper;
import com.dortemex.android.lib.util.CountDownHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.EditPicDialog;
import com.dortemex.android.platform.dialog.handler.ProgressDialogHandler;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.takephoto.TakeCaptureActivity;
import com.dortemex.android.platform.tool.PreviewPicOrVideoActivity;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.SinglePicUploadUtil;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.platform.video.recorder.VideoConfigV2;
import com.dortemex.android.platform.video.recorder.VideoRecordActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;
import permission.PermissionRequester;
import app.permission2.PermissionResultListener;

/**
 * 施工过程 手动添加异常项
 */
@Route(path = "/workProcess/addItems")
public class ConstructionOrderAppendActivity extends TuhuShopBaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * 添加地址
     */
    private final String addPath = "/constructProcess/addUnusual";

    /**
     * Read in onCreate with a default of true; when set, the temporary photo file is deleted on a
     * worker thread after an upload finishes or fails, otherwise it is deleted inline.
     */
    private boolean openChildDeleteFile;
    /**
     * Project name, problem description and suggestion fields, sent as checkTitle, checkResult and
     * suggestion; confirm refuses to save while any of them is empty.
     */
    private EditText projectNameEdit;
    private EditText desEdit;
    private EditText ideaEdit;

    /**
     * Show each field's current length against 100 or 200; the text watchers in bindTextWatchers
     * update them.
     */
    private TextView projectNameCount;
    private TextView desCount;
    private TextView ideaCount;

    /**
     * The delete button is hidden in add mode, so deleteItem is only reachable for an item loaded
     * by getData.
     */
    private QMUIRoundButton confirmButton;
    private QMUIRoundButton cancelButton;
    private QMUIRoundButton deleteButton;

    private RecyclerView mediaRecycler;
    /**
     * Holds the display list: one entry per media item, plus a trailing entry of type "10000" that
     * onImgClicked treats as the add tile.
     */
    private ConstructionItemImgAdapter imgAdapter;

    /**
     * Both word lists use this activity as item click listener, which makes each of them
     * single-choice.
     */
    private RecyclerView desResultRecycler; // 问题描述结果集
    private ConstructionResultWordAdapter desResultAdapter; // 问题描述结果集

    private RecyclerView ideaResultRecycler; // 建议描述结果集
    private ConstructionResultWordAdapter ideaResultAdapter; // 建议描述结果集

    /**
     * Set only by loadResultWords, so it stays null in edit mode; confirm reads checked word ids
     * from it first and falls back to errorDetail's groups.
     */
    private List<ConstructionResultGroupModel> resultWordGroups;

    /**
     * Media sent as imageList on save. Its positions match the adapter's data, which differs only
     * by the trailing add tile, so onImgRemoved can remove the same index from both lists.
     */
    private List<ConstructionImgVideoModel> mediaList = new ArrayList<>();

    /**
     * Filled by getData in edit mode; stays null in add mode or when the detail request fails.
     */
    private ConstructionErrorDetailModel errorDetail;
    /**
     * Zero means a new item. Any other value is the item being edited and is sent as checkItemId
     * by the detail, delete and save requests.
     */
    private int errorItemId;

    /**
     * Created on the first video upload and fed messages 1, 2 and 3 for progress, failure and
     * success; onDestroy clears its pending messages.
     */
    private Handler progressHandler;
    private EditPicDialog editPicDialog;

    /**
     * Optional name from the intent used to prefill the project field; recId is passed through
     * unchanged into the save request.
     */
    private String projectName;
    private String recId;

    private int navBarHeight;

    /**
     * Request code for the camera screen; the video recorder uses the literal 9001 instead.
     */
    private final int photoRequestCode = 10001;
    private final int defaultType = 1;

    private final int defaultFlag = 0;
    private InputMethodManager inputMethodManager;

    // 语音输入相关
    VoiceInputPopupWindow voiceInputPopup;
    IflyrecHelper iflyrecHelper;
    /**
     * permissionRequesting keeps the popup's touch listener from starting a second permission
     * request while one is pending; recordPermissionGranted gates recording and only the listener
     * in requestMediaPermission sets it.
     */
    private boolean permissionRequesting;
    private boolean recordPermissionGranted;

    /**
     * Replaced on each start of speech; timerSeconds counts the seconds since then and countTimer
     * formats it for the popup.
     */
    private CountDownHelper countDownHelper;
    int timerSeconds;

    /**
     * Edit mode only: fetches the item by checkItemId and fills the texts, media grid and both
     * word lists from it. On failure it only shows the server message, and errorDetail keeps its
     * previous value.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("checkItemId", String.valueOf(errorItemId));
        THHttpPlatFormRequest.builder(ConstructionOrderAppendActivity.this, AppConfig.getShopGateWayHost() + getString(R.string.construction_error_check_item_detail))
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<ConstructionErrorDetailModel>() {
                    @Override
                    public void failed(int code, String msg, String todo) {
                        showToast(msg);
                    }

                    @Override
                    public void success(ConstructionErrorDetailModel errorDetail) {
                        ConstructionOrderAppendActivity.this.errorDetail = errorDetail;
                        if (errorDetail != null) {
                            projectNameEdit.setText(errorDetail.getCheckTitle());
                            desEdit.setText(errorDetail.getCheckResult());
                            ideaEdit.setText(errorDetail.getSuggestion());
                            // The returned list becomes mediaList, so later uploads and removals
                            // change the list that save sends.
                            mediaList = errorDetail.getImageList();
                            imgAdapter.setNewData(buildImgList(mediaList));
                            // Groups are matched by type string: the describe group feeds the
                            // problem list and the suggest group feeds the suggestion list. Other
                            // types are ignored, and a later group of the same type replaces an
                            // earlier one.
                            for (int i = 0; i < errorDetail.getResultWordGroupList().size(); i++) {
                                if (TextUtils.equals(errorDetail.getResultWordGroupList().get(i).getType(), "UserDefineItemDescribe")) {
                                    desResultAdapter.setNewData(errorDetail.getResultWordGroupList().get(i).getResultWordList());
                                } else if (TextUtils.equals(errorDetail.getResultWordGroupList().get(i).getType(), "UserDefineItemSuggest")) {
                                    ideaResultAdapter.setNewData(errorDetail.getResultWordGroupList().get(i).getResultWordList());
                                }
                            }
                        }
                    }
                })
                .build()
                .get(map);
    }

    /**
     * 用于关闭页面回收键盘
     */
    private void hideSoftInput() {
        // Hiding needs a window token, so nothing happens when no view has focus.
        if (inputMethodManager.isActive() && ConstructionOrderAppendActivity.this.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(ConstructionOrderAppendActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initIntentData() {
        // A missing extra gives 0, which selects add mode in initView.
        errorItemId = getIntent().getIntExtra("errorItemId", 0);

        projectName = getIntent().getStringExtra("projectName");

        recId = getIntent().getStringExtra("recId");
    }

    private void initTitleBar() {
        View titleBarLayout = findViewById(R.id.title_bar);
        TitleBarViews titleBarViews = new TitleBarViews(titleBarLayout);
        titleBarViews.titleView.setText("手动添加异常项");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        // Back closes the page the same way cancel does, then reports the click to the analytics
        // helper.
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {

        projectNameCount = findViewById(R.id.tv_num1);
        desCount = findViewById(R.id.tv_num2);
        ideaCount = findViewById(R.id.tv_num3);

        bindTextWatchers();

        confirmButton = findViewById(R.id.qrb_confirm);
        confirmButton.setOnClickListener(this);

        cancelButton = findViewById(R.id.qrb_cancel);
        cancelButton.setOnClickListener(this);

        deleteButton = findViewById(R.id.qrb_delete);
        deleteButton.setOnClickListener(this);

        LinearLayout voiceInputLl = findViewById(R.id.ll_voice_input);
        voiceInputLl.setOnClickListener(this);

        LinearLayout voiceInputLl2 = findViewById(R.id.ll_voice_input2);
        voiceInputLl2.setOnClickListener(this);

        LinearLayout voiceInputLl3 = findViewById(R.id.ll_voice_input3);
        voiceInputLl3.setOnClickListener(this);

        mediaRecycler = findViewById(R.id.rv_media);

        // Each grid cell is a quarter of the screen width left after 56dp of spacing; for example,
        // a 1080px screen at density 3 gives (1080 - 168) / 4 = 228px per cell.
        int rvWidth = (ScreenUtils2.getScreenWidth(ConstructionOrderAppendActivity.this) - DensityUtils2.dp2px(this, 56)) / 4;
        imgAdapter = new ConstructionItemImgAdapter(rvWidth, true);
        // Vertical scrolling is turned off, so the grid does not scroll on its own; ten entries in
        // four columns take three rows.
        mediaRecycler.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mediaRecycler.setAdapter(imgAdapter);
        // mediaList is still empty at this point, so only the add tile shows until getData or an
        // upload adds media.
        imgAdapter.setNewData(buildImgList(mediaList));

        //删除功能
        imgAdapter.setOnItemChildClickListener((adapter, view, position) -> onImgRemoved(adapter, view, position));
        // Child clicks, the remove control, go to onImgRemoved; clicks on a whole cell go to
        // onImgClicked, which either opens the picker dialog or a preview.
        imgAdapter.setOnItemClickListener((adapter, view, position) -> onImgClicked(adapter, view, position));

        desResultRecycler = findViewById(R.id.rv_des_result);
        desResultAdapter = new ConstructionResultWordAdapter();
        LinearLayoutManager desLinearLayoutManager = new LinearLayoutManager(this);
        desLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        desResultRecycler.setLayoutManager(desLinearLayoutManager);
        desResultRecycler.setAdapter(desResultAdapter);
        desResultAdapter.setOnItemClickListener(this);

        ideaResultRecycler = findViewById(R.id.rv_idea_result);
        ideaResultAdapter = new ConstructionResultWordAdapter();
        LinearLayoutManager ideaLinearLayoutManager = new LinearLayoutManager(this);
        ideaLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ideaResultRecycler.setLayoutManager(ideaLinearLayoutManager);
        ideaResultRecycler.setAdapter(ideaResultAdapter);
        ideaResultAdapter.setOnItemClickListener(this);
        // The mode is fixed here: a zero id hides delete and loads fresh word groups, while any
        // other id loads the saved item, whose detail carries its own word groups.
        if (errorItemId == 0) {// 手动添加异常项
            deleteButton.setVisibility(View.GONE);
            confirmButton.setText("确认添加");
            loadResultWords();
        } else {// 编辑异常项
            confirmButton.setText("保存");
            getData();
        }
    }

    /**
     * Posts only checkItemId. On success it shows a toast and closes the page; on failure it shows
     * the server message and the page stays open.
     */
    private void deleteItem() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("checkItemId", errorItemId);
        THHttpPlatFormRequest.builder(ConstructionOrderAppendActivity.this, AppConfig.getShopGateWayHost() + getString(R.string.construction_delete_error_check_item))
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int code, String msg, String todo) {
                        showToast(msg);
                    }

                    @Override
                    public void success(Boolean errorDetail) {
                        showToast("删除成功");
                        finishTransparent();
                    }
                })
                .build()
                .postBody(jsonObject);
    }

    /**
     * Builds display entries from media. Type 1 (video, as uploadVideo stores it) shows the
     * first-frame image and carries the object URL as its second field; other types show the
     * object URL itself.
     */
    private List<ConstructionOrderImg> buildImgList(List<ConstructionImgVideoModel> mediaList) {
        List<ConstructionOrderImg> imgList = new ArrayList<>();
        for (ConstructionImgVideoModel model : mediaList) {
            if (model.getType() == 1) {
                imgList.add(new ConstructionOrderImg(model.getVideoFirstImageUrl(), model.getObjUrl(), String.valueOf(model.getType())));
            } else {
                imgList.add(new ConstructionOrderImg(model.getObjUrl(), "", String.valueOf(model.getType())));
            }
        }
        // The add tile is appended only below ten entries; for example, nine media give ten
        // entries ending in the tile, and ten media give ten entries with no tile.
        if (imgList.size() < 10) {
            imgList.add(new ConstructionOrderImg("", "10000"));
        }
        return imgList;
    }

    /**
     * Add mode only: asks for the describe and suggest word groups of the WORK_PROCESS group.
     * Success stores them in resultWordGroups and fills both lists; on failure resultWordGroups
     * stays null.
     */
    private void loadResultWords() {
        JSONObject jsonObject = new JSONObject();
        List<String> typeList = new ArrayList<>();
        typeList.add("UserDefineItemDescribe");
        typeList.add("UserDefineItemSuggest");
        jsonObject.put("typeList", typeList);
        jsonObject.put("wordGroup", "WORK_PROCESS");
        THHttpPlatFormRequest.builder(ConstructionOrderAppendActivity.this, AppConfig.getShopGateWayHost() + getString(R.string.construction_result_words_list))
                .response(new THHttpPlatFormResponse<List<ConstructionResultGroupModel>>() {
                    @Override
                    public void failed(int code, String msg, String todo) {
                        showToast(msg);
                    }

                    @Override
                    public void success(List<ConstructionResultGroupModel> resultGroupList) {
                        ConstructionOrderAppendActivity.this.resultWordGroups = resultGroupList;
                        if (resultWordGroups != null) {
                            for (int i = 0; i < resultWordGroups.size(); i++) {
                                if (TextUtils.equals(resultWordGroups.get(i).getType(), "UserDefineItemDescribe")) {
                                    desResultAdapter.setNewData(resultWordGroups.get(i).getResultWordList());
                                } else if (TextUtils.equals(resultWordGroups.get(i).getType(), "UserDefineItemSuggest")) {
                                    ideaResultAdapter.setNewData(resultWordGroups.get(i).getResultWordList());
                                }
                            }
                        }
                    }
                })
                .build()
                .postBody(jsonObject);

    }

    /**
     * 输入框文字变化监听
     */
    private void bindTextWatchers() {
        // Each watcher is attached before any text is set, so the prefilled project name also
        // updates its counter.
        projectNameEdit = findViewById(R.id.et_project_name);
        projectNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An analytics event is sent on every text change, whether the text was typed,
                // dictated or set by code.
                SensorBuryData.trackClickElement("voiceInput_click", addPath, "施工单 - 异常项 - 语音输入 - 项目", "clickElement");
                // The counter uses the current length; for example, "abc" shows "3/100".
                projectNameCount.setText(s.toString().length() + "/100");
            }
        });
        if (!TextUtils.isEmpty(projectName)) {
            projectNameEdit.setText(projectName);
        }
        desEdit = findViewById(R.id.et_des);
        desEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SensorBuryData.trackClickElement("voiceInput_click", addPath, "施工单 - 异常项 - 语音输入 - 问题", "clickElement");
                desCount.setText(s.toString().length() + "/200");
            }
        });

        ideaEdit = findViewById(R.id.et_idea);
        ideaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SensorBuryData.trackClickElement("voiceInput_click", addPath, "施工单 - 异常项 - 语音输入 - 建议", "clickElement");
                ideaCount.setText(s.toString().length() + "/200");
            }
        });

    }

    /**
     * 删除图片操作
     *
     * @param adapter  适配器
     * @param view     view
     * @param position 位置
     */
    private void onImgRemoved(BaseQuickAdapter adapter, View view, int position) {
        // The same position is removed from both lists; this relies on them matching index for
        // index.
        imgAdapter.getData().remove(position);
        mediaList.remove(position);
        imgAdapter.notifyItemRemoved(position);
        // A size of 9 after removal with no add tile at the end means the grid was full at ten
        // media, so the tile is appended again.
        if (imgAdapter.getData().size() == 9 && !"10000".equals(imgAdapter.getData().get(8).getType())) {
            // A full refresh follows because notifyItemRemoved above does not cover the tile
            // appended here.
            imgAdapter.getData().add(new ConstructionOrderImg("", "10000"));
            imgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击图片操作
     *
     * @param adapter  适配器
     * @param view     view
     * @param position 图片位置
     */
    private void onImgClicked(BaseQuickAdapter adapter, View view, int position) {
        // The add tile opens the photo/video picker; any other entry opens the preview at that
        // position.
        if (imgAdapter.getData().get(position).getType().equals("10000")) {
            showEditPicDialog();
        } else {
            previewPic(imgAdapter.getData(), position);
        }
    }

    /**
     * 启动相机拍照。
     */
    private void openCamera() {
        // The capture activity returns its result to onActivityResult under photoRequestCode, with
        // the file in the "photo_path" extra.
        Intent intent = new Intent(this, TakeCaptureActivity.class);
        // 异常项
        intent.putExtra("name", "手动添加异常项");
        intent.putExtra("tap", 2);
        intent.putExtra("type", 7);
        intent.putExtra("needAlbum", false);
        intent.putExtra("needTechId", false);
        startActivityForResult(intent, photoRequestCode);
    }

    private void openVideoRecorder() {
        // The result returns under request code 9001; onActivityResult uploads it only when the
        // returned type extra is 0. The bit rate is 1024 * 1024 = 1048576.
        VideoRecordActivity.goVideoRecorder(ConstructionOrderAppendActivity.this,
                9001,
                new VideoConfigV2.Builder()
                        .setRecordMaxTime(10)
                        .setBitRate(1024 * 1024)
                        .setFrameRate(15)
                        .setCachePath("arrive")
                        .setNeedCompress(true)
                        .build()
        );
    }

    /**
     * Requests storage and audio permission under code 8006. A grant sets recordPermissionGranted,
     * while a cancel only clears the pending flag, so the next touch asks again; exceptions are
     * reported to the usability tracker when it is registered.
     */
    private void requestMediaPermission() {
        try {
            // 录音权限
            String[] RECORD_PERMISSIONS = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
            };
            PermissionRequester.request(this, RECORD_PERMISSIONS, 8006,
                    "该操作需要录音、存储、读写权限", new PermissionResultListener() {
                        @Override
                        public void onHasPermission() {
                            permissionRequesting = false;
                            recordPermissionGranted = true;
                        }

                        @Override
                        public void onUserCancelPermission(String... permissions) {
                            permissionRequesting = false;
                            Logger2.i("onUserCancelPermission = " + JSON.toJSONString(permissions));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Builds the save body from the live field texts, mediaList and the checked word ids; a
     * checkItemId of 0 marks a new item.
     */
    private void saveErrorItem(List<Integer> idList) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("checkItemId", this.errorItemId);
        jsonObject.put("suggestion", ideaEdit.getText().toString());
        jsonObject.put("checkTitle", projectNameEdit.getText().toString());
        jsonObject.put("checkResult", desEdit.getText().toString());
        jsonObject.put("imageList", mediaList);
        jsonObject.put("recId", recId);
        jsonObject.put("resultWordIdList", idList);

        THHttpPlatFormRequest.builder(ConstructionOrderAppendActivity.this, AppConfig.getShopGateWayHost() + getString(R.string.construction_save_error_check_item))
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int code, String msg, String todo) {
                        showToast(msg);
                    }

                    @Override
                    public void success(Boolean response) {
                        showToast("保存成功");
                        // On success the page closes 500 ms after the toast; on failure it stays
                        // open with the server message.
                        postDelayed(() -> finishAfterSave(), 500);
                    }

                    private void finishAfterSave() {
                        finishTransparent();
                    }
                })
                .build()
                .postBody(jsonObject);
    }

    /**
     * The helper exists only after speech has begun once, so this is guarded against null.
     */
    private void stopTimer() {
        if (countDownHelper != null) {
            countDownHelper.stopAll();
        }
    }

    /**
     * 展示图片视频选择弹窗
     */
    private void showEditPicDialog() {
        // Created once and reused. Its listeners are this activity, so its buttons arrive in
        // onClick as btn_take_photo and btn_take_video.
        if (editPicDialog == null) {
            editPicDialog = new EditPicDialog(ConstructionOrderAppendActivity.this, R.style.AlertDialogStyle);
            editPicDialog.hideTitle();
            editPicDialog.setVideoView(0);
            editPicDialog.setPickPhoto(8);
            editPicDialog.setView(8);
            editPicDialog.setRedoListener(this);
            editPicDialog.setVideoListener(this);
        }
        editPicDialog.show();
    }

    /**
     * 图片上传
     *
     * @param photoPath 图片路径
     */
    private void uploadPic(String photoPath) {
        // On success with a non-empty imageUrl it adds a type 0 model to mediaList and a display
        // entry before the trailing tile. The temporary file is deleted whether the upload
        // succeeded or failed.
        SinglePicUploadUtil.onPicUploadListener singlePicUploadListener = new SinglePicUploadUtil.onPicUploadListener() {
            @Override
            public void onUploadCompleted(org.json.JSONObject json) {
                String url = json.optString("imageUrl");
                if (!TextUtils.isEmpty(url)) {
                    mediaList.add(new ConstructionImgVideoModel(url, 0, null));
                    // Inserting at size - 1 puts the new picture just ahead of the add tile.
                    imgAdapter.getData().add(imgAdapter.getData().size() - 1, new ConstructionOrderImg(url, ""));
                    // Reaching eleven means the tenth media item was just added; for example, nine
                    // media plus tile is ten, the insert makes eleven, and dropping the last entry
                    // removes the tile, leaving ten media.
                    if (imgAdapter.getData().size() >= 11) {
                        imgAdapter.getData().remove(imgAdapter.getData().size() - 1);
                    }
                    imgAdapter.notifyDataSetChanged();
                }
                if (openChildDeleteFile) {
                    FileUtils2.deleteFileInWorkerThread(photoPath, null);
                } else {
                    FileUtils2.deleteFile(photoPath);
                }
            }

            @Override
            public void onUploadFailed(String msg) {
                showToast(msg);
                if (openChildDeleteFile) {
                    FileUtils2.deleteFileInWorkerThread(photoPath, null);
                } else {
                    FileUtils2.deleteFile(photoPath);
                }
            }
        };

        SinglePicUploadUtil uploadUtil = new SinglePicUploadUtil(ConstructionOrderAppendActivity.this, photoPath, 3, singlePicUploadListener);
        uploadUtil.uploadPic();
    }

    /**
     * Uploads a recorded video with progress shown through progressHandler. Success adds a type 1
     * entry whose picture is the default host joined to the returned frame path, and applies the
     * same ten-item tile rule as uploadPic.
     */
    private void uploadVideo(String path) {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("file", path);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
            return;
        }
        if (progressHandler == null) {
            // Holds the activity only through a weak reference.
            progressHandler = new ProgressDialogHandler(new WeakReference<Activity>(ConstructionOrderAppendActivity.this));
        }

        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long current, long total) {
                Logger2.e("Progress " + " current:" + current + ";total:" + total);
                Message msg = Message.obtain();
                msg.what = 1;
                // The byte count is narrowed to int for the message's arg1; total is only logged.
                msg.arg1 = Long.valueOf(current).intValue();
                progressHandler.sendMessage(msg);
            }

            @Override
            public void failed(String msg) {
                // Message 2 reports failure and message 3 reports success to the progress dialog
                // handler.
                progressHandler.sendEmptyMessage(2);
                showToast(msg);
            }

            @Override
            public void success(UploadResultResponse result) {
                progressHandler.sendEmptyMessage(3);
                if (result != null) {
                    mediaList.add(new ConstructionImgVideoModel(result.getUrl(), 1, result.getDefaultHost() + result.getFrame()));
                    imgAdapter.getData().add(imgAdapter.getData().size() - 1, new ConstructionOrderImg(result.getDefaultHost() + result.getFrame(), result.getUrl(), "1"));
                    if (imgAdapter.getData().size() >= 11) {
                        imgAdapter.getData().remove(imgAdapter.getData().size() - 1);
                    }
                    imgAdapter.notifyDataSetChanged();
                }
            }
        }, UploadConfig.Type.VIDEO);
    }

    public String countTimer(int timerSeconds) {
        String timer;
        // Durations of an hour or more show as h:mm:ss, e.g. 3725 gives "01:02:05". Shorter ones
        // show as mm:ss, e.g. 75 gives "01:15".
        if (timerSeconds >= 3600) {
            int h = timerSeconds / 3600;
            int m = timerSeconds % 3600 / 60;
            int s = timerSeconds % 60;
            timer = formatTime(h) + ":" + formatTime(m) + ":" + formatTime(s);
        } else {
            int m = timerSeconds % 3600 / 60;
            int s = timerSeconds % 60;
            timer = formatTime(m) + ":" + formatTime(s);
        }
        return timer;
    }

    @Override
    public void finish() {
        // Hides the keyboard after the page has been asked to finish.
        super.finish();
        hideSoftInput();
    }

    /**
     * Zero-pads values below ten; for example, 7 becomes "07" and 12 stays "12".
     */
    public String formatTime(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }


    /**
     * 初始化讯飞录音
     */
    public void inputVoice(EditText voiceEdit) {
        // Builds a new speech helper on every call, bound to the chosen field, so dictated text
        // goes to whichever field's voice button was tapped last.
        iflyrecHelper = new IflyrecHelper(getApplicationContext(), voiceEdit, "tuhu_shop");
        iflyrecHelper.initVoice(this);
        iflyrecHelper.setSpeechListener(new IflyrecHelper.SpeechListener() {
            @Override
            public void onBeginOfSpeech() {
                // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
                voiceInputPopup.updateSpeechTime("00:00");
                // The timer starts only once the recorder reports it is ready, not when the popup
                // opens.
                startTimer();
            }

            @Override
            public void onEndOfSpeech() {
                // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
                if (iflyrecHelper.isRecording()) {
                    Logger2.i(" 取消录音 ");
                    // 取消录音
                    iflyrecHelper.cancelRecord();
                }
                // The timer stops when the end of speech is detected.
                stopTimer();
            }
        });

        // The popup and its touch listener are created on the first call and reused afterwards;
        // the listener reaches the current helper through the field.
        if (voiceInputPopup == null) {
            voiceInputPopup = new VoiceInputPopupWindow(ConstructionOrderAppendActivity.this,
                    new View.OnTouchListener() {
                        // Holds the press time on ACTION_DOWN, then is overwritten with the held
                        // duration on release.
                        long downTime = 0;

                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            // The first touch without permission only starts the request and is
                            // not recorded, so after granting the user presses again.
                            if (!recordPermissionGranted && !permissionRequesting) {
                                permissionRequesting = true;
                                requestMediaPermission();
                            }
                            if (recordPermissionGranted) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    Logger2.i("按下");
                                    downTime = System.currentTimeMillis();
                                    iflyrecHelper.setCanRecord(true);
                                    iflyrecHelper.startRecordTask();
                                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                                    Logger2.i("松手");
                                    downTime = System.currentTimeMillis() - downTime;
                                    // A press shorter than 1200 ms cancels the record task; for
                                    // example, an 800 ms tap records nothing.
                                    if (downTime < 1200) {
                                        iflyrecHelper.setCanRecord(false);
                                        iflyrecHelper.cancelRecordTask();
                                    }
                                    if (iflyrecHelper.isRecording()) {
                                        Logger2.i(" 取消录音 ");
                                        // 取消录音
                                        iflyrecHelper.cancelRecord();
                                    }
                                    // The popup closes on every release or cancel, whatever the
                                    // press length.
                                    if (voiceInputPopup != null && voiceInputPopup.isShowing()) {
                                        voiceInputPopup.dismiss();
                                    }
                                }
                            }

                            // Every event is consumed, including those that arrive while
                            // permission is missing.
                            return true;
                        }
                    });

        }
        // Shown at the bottom of the scroll view, raised by the navigation bar height; initState
        // resets the popup and any running timer is stopped.
        voiceInputPopup.showAtLocation((View) findViewById(R.id.scrollview), Gravity.BOTTOM, 0, navBarHeight);
        voiceInputPopup.initState();
        stopTimer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled capture or recording does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == photoRequestCode) {
                // An empty path shows the photo-failed toast instead of uploading.
                String picPath = data.getStringExtra("photo_path");
                if (!TextUtils.isEmpty(picPath)) {
                    try {
                        uploadPic(picPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                        }
                    }
                } else {
                    showToast("拍照失败");
                }
            } else if (requestCode == 9001) {
                if (data != null) {
                    String path = data.getStringExtra("path");
                    String imagePath = data.getStringExtra("imagePath");
                    // Type 0 is a video and gets uploaded; type 1 only logs the image path, and a
                    // missing type (-1) is ignored.
                    int type = data.getIntExtra("type", -1);
                    if (type == 0) {
                        Logger2.i("视频地址：\n" + path + "\n缩略图地址：" + imagePath);
                        uploadVideo(path);
                    } else if (type == 1) {
                        Logger2.i("图片地址：\n" + imagePath);
                    }
                }
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // One handler serves the voice buttons, the picker dialog's buttons and the three action
        // buttons, and ends by reporting the click to the analytics helper.
        int viewId = v.getId();
        if (viewId == R.id.ll_voice_input) {
            // 语音输入法按钮
            inputVoice(projectNameEdit);
        } else if (viewId == R.id.ll_voice_input2) {
            inputVoice(desEdit);
        } else if (viewId == R.id.ll_voice_input3) {
            inputVoice(ideaEdit);
        } else if (viewId == R.id.btn_take_photo) {
            // The picker dialog is closed before the permission request so it does not stay on top
            // of the camera screen.
            if (editPicDialog != null && editPicDialog.isShowing()) {
                editPicDialog.dismiss();
            }
            PermissionRequester.requestCameraStorage(ConstructionOrderAppendActivity.this, new PermissionResultListener() {
                @Override
                public void onHasPermission() {
                    openCamera();
                }

                @Override
                public void onUserCancelPermission(String... permissions) {
                }
            });
        } else if (viewId == R.id.btn_take_video) {
            SensorBuryData.trackClickElement("video_click", addPath, "施工单 - 异常项 - 视频录制", "clickElement");
            if (editPicDialog != null && editPicDialog.isShowing()) {
                editPicDialog.dismiss();
            }
            PermissionRequester.requestMedia(ConstructionOrderAppendActivity.this, new PermissionResultListener() {
                @Override
                public void onHasPermission() {
                    openVideoRecorder();
                }

                @Override
                public void onUserCancelPermission(String... permissions) {
                }
            });
        } else if (viewId == R.id.qrb_confirm) {
            // The same event name is sent in both modes; only the label tells adding apart from
            // saving.
            if (errorItemId == 0) {
                SensorBuryData.trackClickElement("confirm_add_click", addPath, "施工单 - 异常项 - 确认添加", "clickElement");
            } else {
                SensorBuryData.trackClickElement("confirm_add_click", addPath, "施工单 - 异常项 - 保存", "clickElement");
            }
            boolean selectDesResult = false;
            boolean selectIdeaResult = false;
            List<Integer> idList = new ArrayList<>();
            // Word ids come from the group models, while the required-choice check below reads the
            // adapters' data.
            if (resultWordGroups != null || errorDetail != null) {
                List<ConstructionResultGroupModel> modelList = resultWordGroups != null ? resultWordGroups : errorDetail.getResultWordGroupList();
                for (ConstructionResultGroupModel groupModel : modelList) {
                    if (groupModel != null) {
                        for (ResultWordModel child : groupModel.getResultWordList()) {
                            if (child.isChecked()) {
                                idList.add(child.getPkId());
                            }
                        }
                    }
                }
            }
            // An empty list counts as satisfied; for example, when no suggest group is returned, a
            // suggestion word is not required.
            if (desResultAdapter.getData().size() > 0) {
                for (ResultWordModel desChild : desResultAdapter.getData()) {
                    if (desChild.isChecked()) {
                        selectDesResult = true;
                        break;
                    }
                }
            } else {
                selectDesResult = true;
            }
            if (ideaResultAdapter.getData().size() > 0) {
                for (ResultWordModel ideaChild : ideaResultAdapter.getData()) {
                    if (ideaChild.isChecked()) {
                        selectIdeaResult = true;
                        break;
                    }
                }
            } else {
                selectIdeaResult = true;
            }
            // Save runs only when all three texts are non-empty and each non-empty word list has a
            // checked entry; otherwise one generic toast is shown.
            if (TextUtils.isEmpty(ideaEdit.getText().toString()) || TextUtils.isEmpty(projectNameEdit.getText().toString())
                    || TextUtils.isEmpty(desEdit.getText().toString()) || !selectDesResult || !selectIdeaResult) {
                showToast("请完成必填内容！");
            } else {
                saveErrorItem(idList);
            }
        } else if (viewId == R.id.qrb_delete) {
            SensorBuryData.trackClickElement("delete_click", addPath, "施工单 - 异常项 - 删除", "clickElement");
            deleteItem();
        } else if (viewId == R.id.qrb_cancel) {
            SensorBuryData.trackClickElement("confirm_cancel_click", addPath, "施工单 - 异常项 - 取消", "clickElement");
            finishTransparent();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // pageCode is assigned before super.onCreate runs.
        pageCode = "/workProcess/addItems";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_construction_order_add);

        // Read once per screen; uploadPic and uploadVideo capture its current value.
        openChildDeleteFile = MmkvStore.getBoolean(this, "openChildDeleteFile", true);
        // Errors during setup are reported and then swallowed, so the page can stay open partly
        // initialised.
        try {
            initIntentData();
            initTitleBar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }

        // hideSoftInput depends on this manager, which is assigned here after setup; navBarHeight
        // positions the voice popup.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        navBarHeight = ScreenUtils2.getNavigationBarHeight(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending progress messages so none are handled after the page is destroyed.
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Single-choice selection: every entry is unchecked, then the tapped one is checked, so
        // tapping a checked word keeps it checked. For example, tapping index 2 of three leaves
        // only index 2 checked.
        List<ResultWordModel> data = adapter.getData();
        for (ResultWordModel model : data) {
            model.setChecked(false);
        }
        data.get(position).setChecked(true);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void permissionAllowed(int request, String[] permissions) {
        permissionRequesting = false;
        // Request code 4 opens the camera and 3 opens the video recorder; any other granted code
        // only clears the pending flag.
        if (request == 4) {
            openCamera();
        } else if (request == 3) {
            openVideoRecorder();
        }
    }

    @Override
    protected void permissionDenied(int request, String[] denied) {
        super.permissionDenied(request, denied);
        // Clearing the flag lets the next touch in the voice popup request permission again.
        permissionRequesting = false;
    }

    /**
     * 图片预览
     *
     * @param imgList 图
     * @param index   位置
     */
    public void previewPic(List<ConstructionOrderImg> imgList, int index) {
        // Previews a copy of the display list without the trailing add tile; the index still
        // matches because the tile is always last.
        try {
            List<ConstructionOrderImg> picList = new ArrayList<>();
            picList.addAll(imgList);
            // 移除添加图片
            if (!picList.isEmpty() && "10000".equals(picList.get(picList.size() - 1).getType())) {
                picList.remove(picList.size() - 1);
            }
            Intent intent = new Intent(this, PreviewPicOrVideoActivity.class);
            intent.putExtra("defaultIndex", index);
            intent.putExtra("pics", (Serializable) picList);
            startActivity(intent);
            openTransparent();
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Resets the count and starts a helper that ticks every 1000 ms. Each tick increments
     * timerSeconds and refreshes the popup on the UI thread while it is showing; for example,
     * after 75 ticks it shows "01:15".
     */
    public void startTimer() {
        timerSeconds = 0;
        countDownHelper = new CountDownHelper(this, 1000);
        countDownHelper.addTimeListener(new CountDownHelper.CountDownCallback() {

            @Override
            public void onInterval() {
                timerSeconds++;
                runOnUiThread(() -> {
                    refreshTime();
                });
            }

            private void refreshTime() {
                if (voiceInputPopup != null && voiceInputPopup.isShowing()) {
                    voiceInputPopup.updateSpeechTime(countTimer(timerSeconds));
                }
            }
        });
    }
}

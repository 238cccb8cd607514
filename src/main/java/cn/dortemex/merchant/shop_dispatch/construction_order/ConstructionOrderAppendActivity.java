/*
 * Runs the screen where a construction-order exception item is added or edited. An errorItemId of
 * 0 from the intent means a new item, and the screen loads the selectable result words; any other
 * id loads the saved item together with its words. The user fills in a title, a description and a
 * suggestion by typing or by hold-to-talk voice input, picks one word in each of two horizontal
 * word lists, and attaches photos or videos that are uploaded as soon as they are captured. Media
 * is held twice: imageVideoList keeps the uploaded models sent on save, and the grid adapter keeps
 * the same entries in the same order plus a trailing add tile while fewer than ten are attached.
 * Confirm validates the form and posts a save, delete posts a removal, and both close the screen
 * on success.
 */
package cn.dortemex.merchant.shop_dispatch.construction_order;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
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

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv2.widget.SpeechPopup;
import cn.dortemex.merchant.qipeilongv2.adapter.InquiryImgAdapter;
import cn.dortemex.merchant.second_car.photo.TakeCaptureActivity;
import cn.dortemex.merchant.shop_dispatch.construction_order.adapter.ConstructionResultWordAdapter;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.ConstructionErrorDetailModel;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.ConstructionImgVideoModel;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.ConstructionResultGroupModel;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.ResultWordModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.speech.text.VoiceInputHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.CountDownHelper;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.track.TrackUtils;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.PicUploader;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.common_activity.ShopServicePreviewActivity;
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionHelper;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.upload.UploadHelper;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.midlib.lanhu.util.ProgressHandler;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.video.recorder.VideoConfigV2;
import com.dortemex.android.platform.video.recorder.VideoRecordActivity;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.dialog.MediaDialog;
import com.dortemex.android.thbase.lanhu.file.FileUtils;
import com.dortemex.android.thbase.lanhu.model.InquiryImg;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the form buttons, the three voice-input rows and the media
 * dialog's photo and video buttons, and as the item-click listener for both result-word adapters.
 */
public class ConstructionOrderAppendActivity extends BaseV2Activity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Page path passed with every tracking event sent from this screen, which differs from the
     * pageCode set in onCreate.
     */
    private final String trackPath = "/constructProcess/addUnusual";
    /**
     * 拍照code
     */
    private final int captureRequestCode = 10001;
    /**
     * Replaced on every startTimer call and stopped through stopTimer; it stays null until the
     * first speech begins.
     */
    private CountDownHelper timer;
    /**
     * 显示语音弹窗
     */
    SpeechPopup speechDialog;
    /**
     * 语音时间
     */
    int speechSeconds;
    /**
     * 语音
     */
    VoiceInputHelper voiceHelper;
    /**
     * Becomes true only in the PermissionHelper success callback and is never reset, so the
     * permission request runs at most until one grant succeeds.
     */
    private boolean permissionGranted;
    /**
     * Guards against a second permission request from further touches while one is still pending;
     * it is cleared on grant, on cancel and in the base-class grant and deny hooks.
     */
    private boolean permissionRequesting;

    private InputMethodManager inputMethodManager;

    /**
     * 0 means a new item, which decides the button text, the initial request and the checkItemId
     * sent on save and delete.
     */
    private int errorItemId;
    private String projectName;
    /**
     * Taken from the intent and sent unchanged in the save request.
     */
    private String recId;

    private EditText projectNameEdit, descriptionEdit, ideaEdit;
    private TextView projectCountText, descriptionCountText, ideaCountText;
    private QMUIRoundButton confirmButton, cancelButton, deleteButton;
    private RecyclerView mediaRecycler, descriptionRecycler, ideaRecycler;

    private InquiryImgAdapter mediaAdapter;
    private ConstructionResultWordAdapter descriptionAdapter, ideaAdapter;

    /**
     * Set only by requestErrorDetail; onClick falls back to its word groups when resultGroupList
     * was never loaded.
     */
    private ConstructionErrorDetailModel errorDetail;
    /**
     * Set only by requestResultWords, so it stays null while an existing item is being edited.
     */
    private List<ConstructionResultGroupModel> resultGroupList;
    /**
     * Starts empty so that the grid shows only the add tile, is replaced by the server list when
     * editing, and must stay index-aligned with the adapter data because a tap on a delete icon
     * removes the same position from both.
     */
    private List<ConstructionImgVideoModel> imageVideoList = new ArrayList<>();

    private MediaDialog mediaDialog;
    /**
     * Created lazily on the first video upload and cleared in onDestroy.
     */
    private Handler uploadHandler;

    /**
     * Used as the bottom y-offset of the speech popup so that it sits above the system navigation
     * bar.
     */
    private int navigationBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set while the base class runs its
        // own onCreate.
        pageCode = "/workProcess/addItems";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_construction_order_add);
        // An exception in any of the three setup steps is only printed, so the steps after it do
        // not run and the activity stays open with those views unbound.
        try {
            loadIntentArgs();
            initTitleBar();
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept for hideKeyboard, which finish calls.
        inputMethodManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);

        navigationBarHeight = ScreenUtils2.getNavigationBarHeight(getApplicationContext());
    }

    private void loadIntentArgs() {
        // A missing extra yields 0, which puts the screen into add mode.
        errorItemId = getIntent().getIntExtra("errorItemId", 0);
        projectName = getIntent().getStringExtra("projectName");
        recId = getIntent().getStringExtra("recId");
    }

    private void initViews() {
        projectCountText = findViewById(R.id.tv_num1);
        descriptionCountText = findViewById(R.id.tv_num2);
        ideaCountText = findViewById(R.id.tv_num3);

        initTextWatchers();

        confirmButton = findViewById(R.id.qrb_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.qrb_cancel);
        cancelButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.qrb_delete);
        deleteButton.setOnClickListener(this);

        LinearLayout voiceInput = findViewById(R.id.ll_voice_input);
        voiceInput.setOnClickListener(this);
        LinearLayout voiceInput2 = findViewById(R.id.ll_voice_input2);
        voiceInput2.setOnClickListener(this);
        LinearLayout voiceInput3 = findViewById(R.id.ll_voice_input3);
        voiceInput3.setOnClickListener(this);

        mediaRecycler = findViewById(R.id.rv_media);
        // Four tiles share the screen width minus 56dp of padding; for example, on a 1080 px
        // screen at density 3.0, 56dp is 168 px, so each tile is (1080 - 168) / 4 = 228 px.
        int itemSize = (ScreenUtils2.getScreenWidth(this) - DensityUtils2.dp2px(this, 56.0F)) / 4;
        mediaAdapter = new InquiryImgAdapter(itemSize, true);
        // Vertical scrolling is turned off so that the grid lays out all of its rows instead of
        // scrolling on its own.
        mediaRecycler.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mediaRecycler.setAdapter(mediaAdapter);
        // With the empty list this yields a single add tile.
        mediaAdapter.setNewData(toInquiryImgs(imageVideoList));//先赋值空数据
        mediaAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onMediaItemChildClick(adapter, view, position);
        });
        mediaAdapter.setOnItemClickListener((adapter, view, position) -> {
            onMediaItemClick(adapter, view, position);
        });

        descriptionRecycler = findViewById(R.id.rv_des_result);
        descriptionAdapter = new ConstructionResultWordAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        descriptionRecycler.setLayoutManager(linearLayoutManager);
        descriptionRecycler.setAdapter(descriptionAdapter);
        descriptionAdapter.setOnItemClickListener(this);

        ideaRecycler = findViewById(R.id.rv_idea_result);
        ideaAdapter = new ConstructionResultWordAdapter();
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        ideaRecycler.setLayoutManager(manager2);
        ideaRecycler.setAdapter(ideaAdapter);
        ideaAdapter.setOnItemClickListener(this);

        // A new item has nothing to delete and only needs the word options; an existing item gets
        // its words from the detail response instead.
        if (errorItemId == 0) {
            //新添加
            deleteButton.setVisibility(View.GONE);
            confirmButton.setText("确认添加");
            requestResultWords();
        } else {
            confirmButton.setText("保存");
            requestErrorDetail();
        }
    }

    private void onMediaItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Removes the tapped entry from the adapter data and from imageVideoList at the same
        // index; this index sharing holds because the add tile is always last and the media
        // entries come first.
        mediaAdapter.getData().remove(position);
        imageVideoList.remove(position);
        mediaAdapter.notifyItemRemoved(position);
        // 只在列表末尾还没有添加按钮时补回添加按钮
        if (mediaAdapter.getData().size() == 9
                && !"10000".equals(mediaAdapter.getData().get(8).getType())) {
            // When 10 media were attached there was no add tile, so after a delete 9 entries
            // remain and the tile is appended again; if the tile was already present, the list has
            // fewer than 9 entries or ends in the tile, and nothing is added.
            mediaAdapter.getData().add(new InquiryImg("", "10000"));
            mediaAdapter.notifyDataSetChanged();
        }
    }

    private void onMediaItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Entries are told apart by their type string, where "10000" marks the add tile created in
        // toInquiryImgs.
        if (mediaAdapter.getData().get(position).getType().equals("10000")) {
            //添加按钮，点击打开弹窗选拍照还是视频
            showMediaDialog();
        } else {
            previewPic(mediaAdapter.getData(), position);
        }
    }

    private void initTextWatchers() {
        projectNameEdit = findViewById(R.id.et_project_name);
        // afterTextChanged also fires on setText, so filling the field from the intent or from the
        // detail response sends a tracking event and refreshes the counter as well.
        projectNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                TrackUtils.trackClickElement("voiceInput_click", trackPath, "施工单 - 异常项 - 语音输入 - 项目", "clickElement");
                // The counter shows the current length against 100, for example "12/100".
                projectCountText.setText(s.toString().length() + "/100");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Set after the watcher is attached so that the counter already reflects the prefilled
        // name.
        if (!TextUtils.isEmpty(projectName)) {
            projectNameEdit.setText(projectName);
        }

        descriptionEdit = findViewById(R.id.et_des);
        descriptionEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                TrackUtils.trackClickElement("voiceInput_click", trackPath, "施工单 - 异常项 - 语音输入 - 问题", "clickElement");
                // Same pattern as the title field, with a limit of 200 shown in the counter.
                descriptionCountText.setText(s.toString().length() + "/200");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        ideaEdit = findViewById(R.id.et_idea);
        ideaEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                TrackUtils.trackClickElement("voiceInput_click", trackPath, "施工单 - 异常项 - 语音输入 - 建议", "clickElement");
                ideaCountText.setText(s.toString().length() + "/200");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    private void initTitleBar() {
        TitleBarHolder titleBarHolder = new TitleBarHolder(findViewById(R.id.title_bar));
        titleBarHolder.titleText.setText("手动添加异常项");
        titleBarHolder.backButton.setVisibility(View.VISIBLE);
        titleBarHolder.backButton.setOnClickListener((view -> {
            onTitleBackClick(view);
        }));
        setTitleBarColor(titleBarHolder.titleBarLayout, R.color.th_color_white);
    }

    /**
     * Closes the screen through the base-class transparent finish, then reports the click to the
     * analytics helper.
     */
    private void onTitleBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds the grid data from the media models; videos (type 1) show their first-frame image and
     * carry the video URL, while anything else shows its object URL directly.
     */
    private List<InquiryImg> toInquiryImgs(List<ConstructionImgVideoModel> models) {
        List<InquiryImg> inquiryImgs = new ArrayList<>();
        for (ConstructionImgVideoModel model : models) {
            if (model.getType() == 1) {
                inquiryImgs.add(new InquiryImg(model.getVideoFirstImageUrl(), model.getObjUrl(), String.valueOf(model.getType())));
            } else {
                inquiryImgs.add(new InquiryImg(model.getObjUrl(), "", String.valueOf(model.getType())));
            }
        }
        // Appends the add tile only while at most 9 media are present: 9 models give 10 entries
        // including the tile, and 10 models give 10 entries with no tile.
        if (inquiryImgs.size() < 10) {
            inquiryImgs.add(new InquiryImg("", "10000"));
        }
        return inquiryImgs;
    }

    private void requestErrorDetail() {
        Map<String, String> map = new HashMap<>();
        // The id is sent as a form parameter named checkItemId.
        map.put("checkItemId", String.valueOf(errorItemId));
        doGetFormRequest(AppConfig.getShopGateWayHost() + getString(R.string.construction_error_check_item_detail),
                map, true, true, new ResponseCallback() {
                    @Override
                    public void success(NetResponse rsp) {
                        // The response body is parsed into the detail model; when the body parses
                        // to null the form is left as it is.
                        errorDetail = JSONObject.parseObject(rsp.getStringValue(), ConstructionErrorDetailModel.class);
                        if (errorDetail != null) {
                            projectNameEdit.setText(errorDetail.getCheckTitle());
                            descriptionEdit.setText(errorDetail.getCheckResult());
                            ideaEdit.setText(errorDetail.getSuggestion());

                            // Replaces the empty list from initViews with the server list, which
                            // then becomes the list that uploads append to and that save sends.
                            imageVideoList = errorDetail.getImageList();
                            mediaAdapter.setNewData(toInquiryImgs(imageVideoList));

                            // Each saved word group is routed by its type string to the
                            // description or the suggestion adapter; groups of any other type are
                            // ignored.
                            for (int i = 0; i < errorDetail.getResultWordGroupList().size(); i++) {
                                if (TextUtils.equals(errorDetail.getResultWordGroupList().get(i).getType(), "UserDefineItemDescribe")) {
                                    descriptionAdapter.setNewData(errorDetail.getResultWordGroupList().get(i).getResultWordList());
                                } else if (TextUtils.equals(errorDetail.getResultWordGroupList().get(i).getType(), "UserDefineItemSuggest")) {
                                    ideaAdapter.setNewData(errorDetail.getResultWordGroupList().get(i).getResultWordList());
                                }
                            }
                        }
                    }

                    @Override
                    public void failed(int errCode, String message) {
                        showToast(message);
                    }
                });
    }

    private void requestResultWords() {
        // Requests both word groups of the WORK_PROCESS word group in one call, and the response
        // is split by type below.
        JSONObject jsonObject = new JSONObject();

        List<String> typeList = new ArrayList<>();
        typeList.add("UserDefineItemDescribe");
        typeList.add("UserDefineItemSuggest");
        jsonObject.put("typeList", typeList);
        jsonObject.put("wordGroup", "WORK_PROCESS");
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getString(R.string.construction_result_words_list),
                jsonObject,
                true, false, new ResponseCallback() {
                    @Override
                    public void success(NetResponse rsp) {
                        // Kept in a field because onClick later reads the checked flags from these
                        // group models.
                        resultGroupList = JSONObject.parseArray(rsp.getStringValue(), ConstructionResultGroupModel.class);
                        if (resultGroupList != null) {
                            for (int i = 0; i < resultGroupList.size(); i++) {
                                if (TextUtils.equals(resultGroupList.get(i).getType(), "UserDefineItemDescribe")) {
                                    descriptionAdapter.setNewData(resultGroupList.get(i).getResultWordList());
                                } else if (TextUtils.equals(resultGroupList.get(i).getType(), "UserDefineItemSuggest")) {
                                    ideaAdapter.setNewData(resultGroupList.get(i).getResultWordList());
                                }
                            }
                        }
                    }

                    @Override
                    public void failed(int errCode, String message) {
                        showToast(message);
                    }
                });
    }

    private void requestDeleteItem() {
        JSONObject jsonObject = new JSONObject();
        // Sends the current errorItemId; the delete button is hidden in add mode, so this only
        // runs for an existing item.
        jsonObject.put("checkItemId", errorItemId);
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getString(R.string.construction_delete_error_check_item),
                jsonObject,
                true, true, new ResponseCallback() {
                    @Override
                    public void success(NetResponse rsp) {
                        showToast("删除成功");
                        finishTransparent();

                    }

                    @Override
                    public void failed(int errCode, String message) {
                        showToast(message);
                    }
                });
    }


    /**
     * Sends the whole form in one request; in add mode checkItemId is 0, and the same endpoint is
     * used for both adding and editing.
     */
    private void requestSaveItem(List<Integer> resultWordIdList) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("checkItemId", errorItemId);
        jsonObject.put("suggestion", ideaEdit.getText().toString());
        jsonObject.put("checkTitle", projectNameEdit.getText().toString());
        jsonObject.put("checkResult", descriptionEdit.getText().toString());
        // The list of media models is embedded as-is and serialized by fastjson together with the
        // rest of the object.
        jsonObject.put("imageList", imageVideoList);
        jsonObject.put("recId", recId);
        jsonObject.put("resultWordIdList", resultWordIdList);//结果id
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getString(R.string.construction_save_error_check_item),
                jsonObject,
                true, true, new ResponseCallback() {
                    @Override
                    public void success(NetResponse rsp) {
                        showToast("保存成功");
                        // Finishes 500 ms after the toast is shown rather than immediately.
                        new Handler().postDelayed(this::finishAfterSave, 500);
                    }

                    private void finishAfterSave() {
                        finishTransparent();
                    }

                    @Override
                    public void failed(int errCode, String message) {
                        showToast(message);
                    }
                });
    }

    //上传图片
    private void uploadPicture(String imagePath) {
        // Uploads the captured photo; the local file is deleted afterwards in both the success and
        // the failure callback.
        new PicUploader(this, imagePath, 3, new PicUploader.UploadListener() {
            @Override
            public void onUploadCompleted(org.json.JSONObject jsonObject) {

                String url = jsonObject.optString("imageUrl");
                if (!TextUtils.isEmpty(url)) {
                    imageVideoList.add(new ConstructionImgVideoModel(url, 0, null));
                    // Inserts the new photo just before the add tile so that the tile stays last
                    // and the index matches the position appended to imageVideoList.
                    mediaAdapter.getData().add(mediaAdapter.getData().size() - 1, new InquiryImg(url,
                            ""));
                    // Reaching 11 entries means 10 photos plus the tile, so the tile is dropped;
                    // for example, 9 media plus the tile (10 entries) plus one upload gives 11,
                    // and the grid ends with 10 media.
                    if (mediaAdapter.getData().size() >= 11) {
                        mediaAdapter.getData().remove(mediaAdapter.getData().size() - 1);
                    }
                    mediaAdapter.notifyDataSetChanged();
                }

                // Removes the temporary capture file once it has been handled; it is not
                // referenced afterwards.
                FileUtils.deleteFile(imagePath);
            }

            @Override
            public void onUploadFailed(String message) {
                showToast(message);
                FileUtils.deleteFile(imagePath);
            }
        }).uploadPic();
    }

    //上传视频
    private void uploadVideo(String videoPath) {
        Map<String, Object> hashMap = new HashMap<>();
        try {
            hashMap.put("file", videoPath);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Reuses one handler across uploads; it holds the activity only through a WeakReference.
        if (uploadHandler == null) {
            uploadHandler = new ProgressHandler(new WeakReference<Activity>(this));
        }
        UploadHelper.startNotRefreshToken(videoPath, new UploadHelper.UploadCallback() {
            @Override
            public void Progress(long current, long total) {
                AppLog.e("Progress  current:" + current + ";total:" + total);
                // Sends what=1 to the progress handler, with the uploaded byte count narrowed to
                // an int in arg1.
                Message mssage = Message.obtain();
                mssage.what = 1;
                mssage.arg1 = Long.valueOf(current).intValue();
                uploadHandler.sendMessage(mssage);
            }

            @Override
            public void success(UploadResultResponse result) {
                // Sends what=3 before touching the lists, so the handler is notified even when the
                // result is null.
                uploadHandler.sendEmptyMessage(3);
                if (result != null) {
                    // Stores the video with type 1 and its first-frame URL, matching the shape
                    // toInquiryImgs builds for saved videos.
                    imageVideoList.add(new ConstructionImgVideoModel(result.getUrl(), 1, result.getFrame()));
                    mediaAdapter.getData().add(mediaAdapter.getData().size() - 1, new InquiryImg(result.getFrame(),
                            result.getUrl(), "1"));
                    if (mediaAdapter.getData().size() >= 11) {
                        mediaAdapter.getData().remove(mediaAdapter.getData().size() - 1);
                    }
                    mediaAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failed(String msg) {
                // Sends what=2 on failure and shows the error message.
                uploadHandler.sendEmptyMessage(2);
                showToast(msg);
            }
        }, UploadConfig.Type.VIDEO);
    }

    private void showMediaDialog() {
        // Built once and then reused; the video, album and one other view are hidden, and the
        // activity is registered as the listener, so its button taps arrive in onClick as
        // btn_take_photo or btn_take_video.
        if (mediaDialog == null) {
            mediaDialog = new MediaDialog(this, R.style.AlertDialogStyle);
            mediaDialog.hideTitle();
            mediaDialog.setVideoView(View.GONE);
            mediaDialog.setPickPhoto(View.GONE);
            mediaDialog.setView(View.GONE);
            //拍照
            mediaDialog.setRedoListener(this);
            //视频
            mediaDialog.setVideoListener(this);
        }
        mediaDialog.show();
    }

    /**
     * 预览图片
     */
    public void previewPic(List<InquiryImg> imgList, int position) {
        // Works on a copy so that the adapter list keeps its add tile.
        try {
            List<InquiryImg> list = new ArrayList<>();
            list.addAll(imgList);
            // 去掉末尾的添加按钮，图片已满时没有添加按钮
            if ("10000".equals(imgList.get(imgList.size() - 1).getType())) {
                // Removing the tile only from the end keeps the indexes of the media entries, so
                // the passed position still points at the tapped item.
                list.remove(imgList.size() - 1);
            }
            Intent intent = new Intent(this, ShopServicePreviewActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("editable", false);
            intent.putExtra("imglist", (Serializable) list);
            // The preview is opened read-only (editable false) with request code 8004;
            // onActivityResult has no case for that code.
            startActivityForResult(intent, 8004);
            openTransparent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 语音计时，每秒刷新弹窗上的时间
     */
    public void startTimer() {
        // Each call makes a new CountDownHelper with a 1000 ms interval. The previous one must already
        // be stopped through stopTimer, or both would keep counting.
        speechSeconds = 0;
        // The CountDownHelper calls onInterval once per 1000 ms interval, so speechSeconds counts
        // whole seconds since speech began.
        timer = new CountDownHelper(this, 1000);
        timer.addTimeListener(new CountDownHelper.CountDownCallback() {
            @Override
            public void onInterval() {
                // The callback may not run on the main thread, so the popup update is posted with
                // runOnUiThread.
                speechSeconds++;
                runOnUiThread(this::refreshSpeechTime);

            }

            private void refreshSpeechTime() {
                // The check skips updates once the popup has been dismissed or before it is
                // created.
                if (speechDialog != null && speechDialog.isShowing()) {
                    speechDialog.updateSpeechTime(countTimer(speechSeconds));
                }
            }
        });
    }

    /**
     * 将秒数格式化为 时:分:秒 或 分:秒
     */
    public String countTimer(int time) {
        // Formats a number of seconds; for example, 125 gives minute 2 and second 5, so "02:05",
        // and 3725 gives "01:02:05".
        int hour;
        int minute;
        int second;
        // Only times above 3600 seconds get an hour field.
        if (time > 3600) {
            hour = time / 3600;
            minute = time % 3600 / 60;
            second = time % 60;
            return formatTime(hour) + ":" + formatTime(minute) + ":"
                    + formatTime(second);
        } else {
            minute = time % 3600 / 60;
            second = time % 60;
            return formatTime(minute) + ":" + formatTime(second);
        }
    }

    /**
     * 不足两位时补零
     */
    public String formatTime(int time) {
        // Pads single digits with a zero: 7 becomes "07", while 42 stays "42".
        if (time < 10) {
            return "0" + String.valueOf(time);
        } else {
            return String.valueOf(time);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only delegates to the base class; the grant results come back through the
        // onPermissionsGranted and onPermissionsDenied hooks below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 语音输入
     */
    public void inputVoice(EditText editText) {
        // A new helper is created on every voice tap and bound to the field that was tapped, so
        // recognized text goes to that field; the popup's touch listener reads the voiceHelper
        // field, so it always drives the latest helper.
        voiceHelper = new VoiceInputHelper(getApplicationContext(), editText, "example_shop");
        voiceHelper.initVoice(this);
        voiceHelper.setSpeechListener(new VoiceInputHelper.SpeechListener() {
            @Override
            public void onBeginOfSpeech() {
                // Resets the popup clock and starts counting when the recognizer reports that
                // speech began.
                speechDialog.updateSpeechTime("00:00");
                startTimer();
            }

            @Override
            public void onEndOfSpeech() {
                // Cancels a recording that is still running and stops the clock at the end of
                // speech.
                if (voiceHelper.isRecording()) {
                    AppLog.i(" 取消录音 ");
                    voiceHelper.cancelRecord();
                }
                stopTimer();
            }
        });
        // The popup and its touch listener are created once and reused for all three fields.
        if (speechDialog == null) {
            speechDialog = new SpeechPopup(this, new View.OnTouchListener() {
                // Holds the press time in milliseconds on ACTION_DOWN, then is overwritten with
                // the press duration on ACTION_UP.
                long downTime = 0L;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The first touch without permission starts one request; touches while it is
                    // pending do nothing.
                    if (!permissionGranted) {
                        if (!permissionRequesting) {
                            permissionRequesting = true;
                            requestRecordPermission();
                        }
                    }
                    // Checked again after the request, so a grant that is delivered at once lets
                    // this same touch proceed.
                    if (permissionGranted) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            AppLog.i("按下");
                            downTime = System.currentTimeMillis();
                            voiceHelper.setCanRecord(true);
                            voiceHelper.startRecordTask();
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            AppLog.i("松手");
                            // For example, a press at 10000 ms and a release at 10900 ms gives 900
                            // ms, which is below the 1200 ms threshold, so the record task is
                            // cancelled.
                            downTime = System.currentTimeMillis() - downTime;
                            if (downTime < 1200) {
                                //控制录音时间短暂
                                voiceHelper.setCanRecord(false);
                                voiceHelper.cancelRecordTask();
                            }
                            if (voiceHelper.isRecording()) {
                                AppLog.i(" 取消录音 ");
                                voiceHelper.cancelRecord();
                            }
                            if (speechDialog != null && speechDialog.isShowing())
                                speechDialog.dismiss();
                        }
                    }
                    // Consumes every touch event so that the popup handles the whole
                    // press-and-release gesture.
                    return true;
                }
            });
        }
        // Shown at the bottom of the scroll view, lifted by the navigation bar height.
        speechDialog.showAtLocation(findViewById(R.id.scrollview), Gravity.BOTTOM, 0, navigationBarHeight);
        speechDialog.initState();
        // Stops any clock left from an earlier recording; the new one starts only when speech
        // begins.
        stopTimer();
    }


    private void stopTimer() {
        if (timer != null) {
            // stopAll halts the helper; the null check covers the case where no speech has begun
            // yet.
            timer.stopAll();
        }
    }


    /**
     * 申请录制音频权限（内部包括存储卡读写、存储）
     */
    private void requestRecordPermission() {
        try {
            // Requests storage read/write and audio recording together under request code 8006,
            // with a rationale message.
            PermissionHelper.request(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO}, 8006, "该操作需要录音、存储、读写权限",
                    new PermissionCallback() {
                        @Override
                        public void onHasPermission() {

                            // Clearing the pending flag and setting the grant flag lets the next
                            // touch start recording.
                            permissionRequesting = false;
                            permissionGranted = true;
                        }

                        @Override
                        public void onUserCancelPermission(String... permissions) {
                            // Only clears the pending flag, so the next touch on the popup asks
                            // again.
                            permissionRequesting = false;
                            AppLog.i("onUserCancelPermission = " + JSON.toJSONString(permissions));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void hideKeyboard() {
        // Skips the call when no view has focus, because the window token comes from the focused
        // view.
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void goTakePhoto() {
        // Opens the in-app camera without album access; the result comes back under
        // captureRequestCode with the file path in "photo_path".
        Intent takePhotoIntent = new Intent(this, TakeCaptureActivity.class);
        takePhotoIntent.putExtra("name", "手动添加异常项");
        takePhotoIntent.putExtra("tap", 2);
        takePhotoIntent.putExtra("type", 7);
        takePhotoIntent.putExtra("needAlbum", false);
        startActivityForResult(takePhotoIntent, captureRequestCode);
    }

    private void goRecordVideo() {
        // Uses request code 0x2329, which onActivityResult matches; the recorder is configured
        // with a maximum record time of 10, a bit rate of 1024 * 1024 = 1048576, 15 frames per
        // second and compression after recording.
        VideoRecordActivity.goVideoRecorder(ConstructionOrderAppendActivity.this, 0x2329, new VideoConfigV2.Builder()
                .setRecordMaxTime(10) //视频录制最大时长
                .setBitRate(1024 * 1024) //视频比特率
                .setFrameRate(15) //视频帧率
                .setCachePath("arrive") //录制视频的时候临时缓存视频的位置
                .setNeedCompress(true) //拍完是否需要压缩
                .build());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Shared by both word adapters, and it clears only the adapter that was tapped, so each
        // list allows one checked word; tapping the checked word keeps it checked.
        List<ResultWordModel> list = adapter.getData();
        for (ResultWordModel model : list) {
            model.setChecked(false);
        }
        list.get(position).setChecked(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Every branch falls through to the analytics call after the switch.
        switch (v.getId()) {
            case R.id.qrb_confirm:
                //点击确认添加
                if (errorItemId == 0) {
                    TrackUtils.trackClickElement("confirm_add_click", trackPath, "施工单 - 异常项 - 确认添加", "clickElement");
                } else {
                    //保存
                    TrackUtils.trackClickElement("confirm_add_click", trackPath, "施工单 - 异常项 - 保存", "clickElement");
                }
                // Collects the ids of all checked words across both groups into one list for the
                // save request.
                List<Integer> resultWordIdList = new ArrayList<>();
                // Prefers the groups from requestResultWords and uses the detail groups otherwise;
                // when neither has loaded, the id list stays empty.
                if (resultGroupList != null || errorDetail != null) {
                    List<ConstructionResultGroupModel> temp = resultGroupList;
                    if (temp == null) {
                        temp = errorDetail.getResultWordGroupList();
                    }
                    for (ConstructionResultGroupModel model : temp) {
                        if (model != null) {
                            for (ResultWordModel resultWordModel : model.getResultWordList()) {
                                if (resultWordModel.isChecked()) {
                                    resultWordIdList.add(resultWordModel.getPkId());
                                }
                            }
                        }
                    }
                }
                // A non-empty description word list needs one checked word; for example, three
                // words with none checked leaves this false and blocks the save.
                boolean description = false;
                List<ResultWordModel> desList = descriptionAdapter.getData();
                if (desList.size() > 0) {
                    for (ResultWordModel model : desList) {
                        if (model.isChecked()) {
                            description = true;
                            break;
                        }
                    }
                } else {
                    // An empty word list does not block the save.
                    description = true;
                }
                boolean idea = false;
                List<ResultWordModel> ideaList = ideaAdapter.getData();
                if (ideaList.size() > 0) {
                    for (ResultWordModel model : ideaList) {
                        if (model.isChecked()) {
                            idea = true;
                            break;
                        }
                    }
                } else {
                    idea = true;
                }

                // All three text fields must be non-empty and both word rules must hold before the
                // save is sent.
                if (!TextUtils.isEmpty(ideaEdit.getText().toString())
                        && !TextUtils.isEmpty(projectNameEdit.getText().toString())
                        && !TextUtils.isEmpty(descriptionEdit.getText().toString())
                        && description && idea) {
                    //请求
                    requestSaveItem(resultWordIdList);
                } else {
                    showToast("请完成必填内容！");
                }
                break;
            case R.id.qrb_cancel:
                TrackUtils.trackClickElement("confirm_cancel_click", trackPath, "施工单 - 异常项 - 取消", "clickElement");
                // Closes the screen without sending anything.
                finishTransparent();
                break;
            case R.id.qrb_delete:
                TrackUtils.trackClickElement("delete_click", trackPath, "施工单 - 异常项 - 删除", "clickElement");
                // Closes the screen only after the server confirms the delete.
                requestDeleteItem();
                break;
            case R.id.ll_voice_input:
                // Each voice row binds voice input to its own text field.
                inputVoice(projectNameEdit);
                break;
            case R.id.ll_voice_input2:
                inputVoice(descriptionEdit);
                break;
            case R.id.ll_voice_input3:
                inputVoice(ideaEdit);
                break;
            case R.id.btn_take_photo:
                // The dialog is dismissed before the permission prompt so it does not stay on top
                // of the camera flow.
                if (mediaDialog != null && mediaDialog.isShowing()) {
                    mediaDialog.dismiss();
                }
                // Opens the camera only once camera and storage access are granted; a cancel does
                // nothing.
                PermissionHelper.requestCameraStorage(this, new PermissionCallback() {
                    @Override
                    public void onHasPermission() {
                        goTakePhoto();
                    }

                    @Override
                    public void onUserCancelPermission(String... permissions) {
                    }
                });
                break;
            case R.id.btn_take_video:
                TrackUtils.trackClickElement("video_click", trackPath, "施工单 - 异常项 - 视频录制", "clickElement");
                if (mediaDialog != null && mediaDialog.isShowing()) {
                    mediaDialog.dismiss();
                }
                PermissionHelper.requestMedia(this, new PermissionCallback() {
                    @Override
                    public void onHasPermission() {
                        goRecordVideo();
                    }

                    @Override
                    public void onUserCancelPermission(String... permissions) {

                    }
                });
                break;

            default:

        }
        // Reports every click to the analytics helper, including the dialog buttons.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending upload messages so that none are delivered after the activity is gone.
        if (uploadHandler != null) {
            uploadHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish path, including back, cancel, save and delete.
        hideKeyboard();
    }

    @Override
    protected void onPermissionsGranted(int requestCode, String[] permissions) {
        // Maps the base-class request codes 4 and 3 to the photo and video actions.
        permissionRequesting = false;
        if (requestCode == 4) {
            goTakePhoto();
        } else if (requestCode == 3) {
            goRecordVideo();
        }
    }

    @Override
    protected void onPermissionsDenied(int requestCode, String[] permissions) {
        super.onPermissionsDenied(requestCode, permissions);
        // Clears the pending flag so that a later touch can request again.
        permissionRequesting = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Usable as a case label because the field is final and initialized with a
                // constant.
                case captureRequestCode:
                    // An empty path means the camera produced no photo, and a toast is shown
                    // instead of an upload.
                    final String imagePath = data.getStringExtra("photo_path");
                    if (!TextUtils.isEmpty(imagePath)) {
                        try {
                            uploadPicture(imagePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        showToast("拍照失败");
                    }
                    break;
                // Matches the request code passed in goRecordVideo.
                case 0x2329:
                    if (data != null) {
                        String videoUrl = data.getStringExtra("path");
                        String imgUrl = data.getStringExtra("imagePath");
                        int type = data.getIntExtra("type", -1);
                        // Only type 0 uploads the recorded video; type 1 only logs the image path
                        // and adds nothing to the grid.
                        if (type == 0) {
                            AppLog.i("视频地址：\n" + videoUrl + "\n缩略图地址：" + imgUrl);
                            uploadVideo(videoUrl);
                        } else if (type == 1) {
                            AppLog.i("图片地址：\n" + imgUrl);
                        }
                    }
                    break;
            }
        }
    }
}

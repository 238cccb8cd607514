/*
 * Shows one check item of a construction order, lets the user complete each of its steps, and
 * posts the choices back to the server. The item's detail is loaded by receive id and check item
 * id into checkDetail. The steps' completion flags are computed from it, and the step list and
 * knowledge list are filled. The step adapter edits checkDetail's steps in place and calls back
 * through the ConstructionOperation methods for photos, previews, voice input, deletion and
 * completion checks. After every change, the per-step complete flags decide whether the submit
 * button is enabled. Photos go through permission, then PhotoHelper, then upload, which appends
 * the image and re-evaluates the step. Voice input pairs a speech helper with a press-to-talk
 * popup and a seconds timer.
 */
package cn.dortemex.merchant.shop_dispatch.construction_order;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv2.popup.SpeechPopup;
import cn.dortemex.merchant.qipeilongv2.adapter.InquiryImgAdapter;
import cn.dortemex.merchant.shop_dispatch.construction_order.adapter.ConstructionKnowledgeAdapter;
import cn.dortemex.merchant.shop_dispatch.construction_order.adapter.ConstructionOrderCheckAdapter;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.CheckMainModel;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.ConstructionCarInfo;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.ConstructionCheckDetailModel;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.ConstructionCheckOptionModel;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.ConstructionGroupModel;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.ConstructionImgModel;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.ConstructionKnowledgeModel;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.ConstructionProductModel;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.ConstructionServiceModel;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.ConstructionStepModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.speech.text.SpeechTextHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.CountDownHelper;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.PicUploader;
import com.dortemex.android.midlib.lanhu.businsee.RepoNavigator;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.common_activity.ShopServicePreviewActivity;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionUtils;
import com.dortemex.android.midlib.lanhu.track.TrackHelper;
import com.dortemex.android.midlib.lanhu.util.PhotoHelper;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo;
import com.dortemex.android.thbase.lanhu.model.InquiryImg;
import com.dortemex.android.thbase.lanhu.model.knowledge.KnowledgeDocDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe :施工单详情（子项）
 */
public class ConstructionOrderDetailActivity extends BaseConstructionActivity implements View.OnClickListener, ConstructionOperation {

    private RecyclerView knowledgeList, checkItemList;
    private QMUIRoundButton submitButton, cancelButton;
    private LinearLayout parentLayout;
    private TitleBarHolder titleBar;

    /**
     * itemIndex is the position of the current item in the parent model's check item list, and
     * checkItemId is the id whose detail is loaded. Both come from the intent (missing extras give
     * 0) and are advanced together by loadMainData.
     */
    private int itemIndex, checkItemId;
    private ConstructionKnowledgeAdapter knowledgeAdapter;
    private ConstructionOrderCheckAdapter checkAdapter;
    private int navigationBarHeight;
    /**
     * Set only by the grant callback of requestRecordPermission; until then, press-to-talk touches
     * only trigger a permission request.
     */
    private boolean recordPermitted;
    /**
     * Prevents a second permission request while one is outstanding; it is set on touch and
     * cleared on grant, on cancel, and in onPermissionsGranted and onPermissionsDenied.
     */
    private boolean permissionRequesting;
    private CountDownHelper timer;
    /**
     * Stays null until a load succeeds and parses. Its step children are mutated in place by the
     * adapter, by photo upload and by deletion, and saveCheckItems serializes them as they are at
     * submit time.
     */
    private ConstructionCheckDetailModel checkDetail;
    protected PhotoHelper photoHelper;
    SpeechTextHelper speechHelper;
    SpeechPopup speechPopup;
    /**
     * Counts timer ticks since speech began; startTimer resets it to zero.
     */
    int speechSeconds;
    /**
     * Page code used for the click tracking of the problem button and the document link, separate
     * from this screen's own pageCode.
     */
    private final String progressPageCode = "/constructProcess/progress";
    /**
     * Label applied to the submit button on every load; loadMainData replaces it with "保存" when
     * moving to the last item.
     */
    private String saveButtonText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so this screen's code is already in place while the base
        // class sets itself up.
        pageCode = "/workProcess/checkItems";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_construction_order_detail);
        // The order matters: extras feed the title and the request, and the views must exist
        // before loadCheckDetail uses submitButton and the adapters. An exception in any step
        // skips the steps after it and is only printed.
        try {
            loadIntentExtras();
            initTitleBar();
            initViews();
            loadCheckDetail();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Used as the vertical offset when the speech popup is shown at the bottom of the screen.
        navigationBarHeight = ScreenUtils2.getNavigationBarHeight(getApplicationContext());
    }

    private void loadIntentExtras() {
        itemIndex = getIntent().getIntExtra("index", 0);
        checkItemId = getIntent().getIntExtra("checkItemId", 0);
        receiveId = getIntent().getStringExtra("recId");
        saveButtonText = getIntent().getStringExtra("save_name");
        // Stored in the inherited carInfo field; loadKnowledgeDocs adds vehicle data to its
        // request only when this is non-null.
        carInfo = (ConstructionCarInfo) getIntent().getSerializableExtra("carInfo");
    }

    private void initViews() {
        knowledgeList = findViewById(R.id.rv_knowledge);
        checkItemList = findViewById(R.id.rv_check_items);
        mEmptyView = findViewById(com.dortemex.android.business.login.R.id.empty_view);
        parentLayout = findViewById(R.id.ll_parent);
        submitButton = findViewById(R.id.qrb_submit);
        submitButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.qrb_cancel);
        cancelButton.setOnClickListener(this);
        // Vertical scrolling is disabled for this list, so it lays out every row at full height
        // instead of scrolling inside its own bounds.
        knowledgeList.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        knowledgeAdapter = new ConstructionKnowledgeAdapter(this);
        knowledgeList.setAdapter(knowledgeAdapter);

        checkItemList.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        checkAdapter = new ConstructionOrderCheckAdapter();
        // Rows call back into this activity through ConstructionOperation for photos, voice input,
        // previews and completion checks.
        checkAdapter.setOperation(this);
        checkItemList.setAdapter(checkAdapter);
    }

    private void initTitleBar() {
        View view = this.findViewById(com.dortemex.android.business.login.R.id.title_bar);
        titleBar = new TitleBarHolder(view);
        // Initial title from the "name" extra; loadMainData later replaces it with the next item's
        // display name.
        titleBar.titleView.setText(getIntent().getStringExtra("name"));
        titleBar.backView.setVisibility(View.VISIBLE);
        titleBar.backView.setOnClickListener(view1 -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        titleBar.rightView.setText("施工问题");
        titleBar.rightView.setVisibility(View.VISIBLE);
        // Opens the problem page with the current item's display name, which is empty if the
        // detail has not loaded yet, plus the receive id.
        titleBar.rightView.setOnClickListener(view1 -> {
            TrackHelper.trackClickElement("problem_click", progressPageCode, "施工项目 - 施工问题", "clickElement");
            Intent intent = new Intent(ConstructionOrderDetailActivity.this, ConstructionOrderAppendActivity.class);
            intent.putExtra("projectName", checkDetail == null ? "" : checkDetail.getDisplayName());
            intent.putExtra("recId", receiveId);
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        setTitleBarColor(titleBar.titleBarLayout, R.color.th_color_white);
    }

    private void loadCheckDetail() {
        // Both lists are cleared and redrawn before the request, so rows from a previous item do
        // not remain on screen while loadMainData reloads for the next one.
        showLoadingView();
        submitButton.setText(saveButtonText);
        checkAdapter.getData().clear();
        checkAdapter.notifyDataSetChanged();
        knowledgeAdapter.getData().clear();
        knowledgeAdapter.notifyDataSetChanged();
        Map<String, String> checkItemMap = new HashMap<>();
        checkItemMap.put("receiveId", receiveId);
        checkItemMap.put("checkItemId", String.valueOf(checkItemId));
        doGetFormRequest(AppConfig.getShopGateWayHost()+ getString(R.string.construction_check_item_detail), checkItemMap, viewLoadFinished, false, new ResponseCallback() {
            @Override
            public void success(NetResponse netResponse) {
                checkDetail = JSONObject.parseObject(netResponse.getStringValue(), ConstructionCheckDetailModel.class);
                if (checkDetail != null) {
                    // Every step's flag is evaluated with focus false before setNewData, so rows
                    // render with the correct state and no focus change happens during loading.
                    for (int l = 0; l < checkDetail.getChildren().size(); l++) { // 先计算每一步的完成状态
                        judgeProjectComplete(l, false);
                    }
                    checkAdapter.setNewData(checkDetail.getChildren());
                    judgeSubmitState();
                    // Builds the pid list as each service pid followed by its product pids. For
                    // example, service A with products P1 and P2 plus service B with none gives
                    // [A, P1, P2, B]. Documents are requested only when at least one service
                    // exists.
                    if (checkDetail.getServiceOrderList().size() > 0) {
                        List<String> services = new ArrayList<>();
                        for (int k = 0; k < checkDetail.getServiceOrderList().size(); k++) {
                            services.add(checkDetail.getServiceOrderList().get(k).getPid());
                            for (int j = 0; j < checkDetail.getServiceOrderList().get(k).getProductList().size(); j++) {
                                services.add(checkDetail.getServiceOrderList().get(k).getProductList().get(j).getPid());
                            }
                        }
                        loadKnowledgeDocs(services);
                    }
                    // The services are shown right away; their document lists are filled in later,
                    // when loadKnowledgeDocs' response arrives and notifies the adapter.
                    knowledgeAdapter.setNewData(checkDetail.getServiceOrderList());
                }
                // The loading view is finished 500 ms later, even when parsing produced no detail.
                new Handler().postDelayed(this::finishLoad, 500L);
            }

            private void finishLoad() {
                finishLoadView();
            }

            @Override
            public void failed(int code, String msg) {
                // The retry button reruns the whole load, which clears both lists again first.
                failedLoadView("获取施工单详情失败", msg, "点击重试", (View.OnClickListener) view -> {
                    retryLoad(view);
                });
            }

            private void retryLoad(View view) {
                loadCheckDetail();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 提交施工单子项选择结果
     */
    private void saveCheckItems() {
        // The body carries the item id, the receive id and a list with one entry per step.
        JSONObject params = new JSONObject();
        params.put("checkItemId", checkItemId);
        params.put("receiveId", receiveId);
        JSONArray array = new JSONArray();
        for (ConstructionStepModel model : checkDetail.getChildren()) {
            JSONObject object = new JSONObject();
            // Each entry uses the step's display id. The first checked option adds its
            // checkSubItemId plus the step's image groups (type 1) or its text (type 2); type 0
            // adds only the id. A step with nothing checked is sent with the id alone.
            object.put("checkItemId", model.getDisplayId());
            for (ConstructionCheckOptionModel option : model.getCheckSubItemList()) {
                if (option.isChecked()) {
                    object.put("checkSubItemId", option.getCheckSubItemId());
                    if (option.getCheckType() == 1) {
                        object.put("imageGroupList", model.getImageGroupList());
                    } else if (option.getCheckType() == 2) {
                        object.put("textValue", option.getTextValue());
                    }
                    // Only the first checked option of a step is sent, which matches the rule
                    // judgeProjectComplete uses.
                    break;
                }
            }
            array.add(object);
        }
        params.put("list",array);
        doPostJsonRequestV2(AppConfig.getShopGateWayHost()+ getString(R.string.construction_save_check_item), params, true, true,  new ResponseCallback() {
            @Override
            public void success(NetResponse netResponse) {
                showToast("保存成功");
                // The success toast is shown first, and the inherited getData call follows 500 ms
                // later.
                new Handler().postDelayed(this::reloadData, 500L);
            }

            private void reloadData() {
                getData();
            }

            @Override
            public void failed(int code, String msg) {
                // On failure only the server message is shown; the edited step data stays in
                // place, so the user can submit again.
                showToast(msg);
            }
        });
    }

    /**
     * 获取规范文档
     */
    private void loadKnowledgeDocs(List<String> services) {
        // The request sends the collected pids, the receive id and the logged-in shop id, plus a
        // vehicle block built from carInfo when one was passed in.
        String host = AppConfig.getShopGateWayHost();
        String url = host + getString(R.string.API_Construction_Doc);
        JSONObject params = new JSONObject();
        params.put("pids", services);
        params.put("receiveId", receiveId);
        params.put("installShopId", CurrentLoginInfo.getInstance().getShopId());
        if (carInfo != null) {
            JSONObject carInfoParam = new JSONObject();
            carInfoParam.put("capacity", carInfo.getPaiLiang());
            carInfoParam.put("tid", carInfo.getTid());
            carInfoParam.put("year", carInfo.getNian());
            carInfoParam.put("brand", carInfo.getBrand());
            carInfoParam.put("salesName", carInfo.getSalesName());
            carInfoParam.put("vehicle", carInfo.getVehicle());
            params.put("vehicleScreenWiperRequest", carInfoParam);
        }
        // A failed request is ignored, so services keep whatever document lists they already had.
        doPostJsonRequest(url, null, params, false, false, new ResponseCallback() {
            @Override
            public void success(NetResponse netResponse) {
                // The documents are read from the raw JSON: the "detailInfo" string inside "data"
                // is parsed as a list of knowledge models.
                org.json.JSONObject object = netResponse.rawJson.optJSONObject("data");
                List<ConstructionKnowledgeModel> list = JSONObject.parseArray(object.optString("detailInfo"), ConstructionKnowledgeModel.class);
                if (list != null && list.size() > 0) {
                    for (ConstructionKnowledgeModel knowledgeModel : list) {
                        // Each returned model is matched against every service. A service with
                        // products matches on its own pid or on any product pid, and the first
                        // match copies the first label's docs and leaves the product loop. A
                        // service without products matches only on its own pid. A later model that
                        // matches the same service overwrites its list, and models without labels
                        // change nothing.
                        for (ConstructionServiceModel service : checkDetail.getServiceOrderList()) {
                            if (service.getProductList() != null && service.getProductList().size() > 0) {
                                for (ConstructionProductModel product : service.getProductList()) {
                                    if (TextUtils.equals(knowledgeModel.getPid(), service.getPid())|| TextUtils.equals(knowledgeModel.getPid(), product.getPid())) {
                                        if (knowledgeModel.getLabelNames().size() > 0) {
                                            service.setList(knowledgeModel.getLabelNames().get(0).getDocs());
                                            break;
                                        }
                                    }
                                }
                            } else {
                                if (TextUtils.equals(knowledgeModel.getPid(), service.getPid())) {
                                    if (knowledgeModel.getLabelNames().size() > 0) {
                                        service.setList(knowledgeModel.getLabelNames().get(0).getDocs());
                                    }
                                }
                            }
                        }
                    }
                    // A single refresh is issued after all matches, and only when the response
                    // contained at least one model.
                    knowledgeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failed(int code, String msg) {

            }
        });
    }

    /**
     * 上传图片，成功后添加到列表并刷新
     */
    private void uploadPhoto(String path, ConstructionGroupModel model, int index) {
        // Only a completed upload with a non-empty imageUrl changes anything; a failure just shows
        // the uploader's message.
        PicUploader picUploader = new PicUploader(this, path, 3, new PicUploader.UploadCallback() {
            @Override
            public void onUploadCompleted(org.json.JSONObject jsonObject) {
                String url = jsonObject.optString("imageUrl");
                if (!TextUtils.isEmpty(url)) {
                    ConstructionImgModel imgModel = new ConstructionImgModel(url);
                    // The image is appended to its group, then the step flag is recomputed, the
                    // row is redrawn and the submit state is re-evaluated. Both the redraw and the
                    // button check read the updated flag, so they must come after it.
                    model.getImageList().add(imgModel);
                    judgeProjectComplete(index, true);
                    checkAdapter.notifyItemChanged(index);
                    judgeSubmitState();
                    AppLog.e("添加成功了一张图片");
                }
            }

            @Override
            public void onUploadFailed(String s) {
                showToast(s);
            }
        });
        picUploader.uploadPic();
    }

    /**
     * 切换到下一个检查项并刷新，已是最后一项时关闭页面
     */
    @Override
    public void loadMainData(CheckMainModel model) {
        // The index is advanced before the bounds check. For example, with 3 items at index 1, it
        // becomes 2, the last item, so the button turns into "保存" and item 2 loads; the next call
        // makes it 3, which is not below 3, and the page closes.
        itemIndex++;
        if (itemIndex >= model.getCheckItemList().size()) {
            finishTransparent();
        } else {
            if (itemIndex == model.getCheckItemList().size() - 1) {
                saveButtonText = "保存";
            }
            checkItemId = model.getCheckItemList().get(itemIndex).getDisplayId();
            titleBar.titleView.setText(model.getCheckItemList().get(itemIndex).getDisplayName());
            loadCheckDetail();
        }
    }

    /**
     * Each call creates a new 1000 ms helper and a fresh listener, so seconds are counted from
     * zero for each speech session.
     */
    public void startTimer() {
        //开始计时
        speechSeconds = 0;
        timer = new CountDownHelper(this, 1000);
        timer.addTimeListener(new CountDownHelper.CountDownCallback() {
            @Override
            public void onInterval() {
                speechSeconds++;
                // The popup text is updated through runOnUiThread, so the view is always touched
                // on the UI thread whichever thread the tick arrives on.
                runOnUiThread(this::updateSpeechTime);
            }

            private void updateSpeechTime() {
                if (speechPopup != null && speechPopup.isShowing()) {
                    // Ticks that arrive while the popup is hidden still count but change nothing
                    // on screen.
                    speechPopup.updateSpeechTime(countTimer(speechSeconds));
                }
            }
        });
    }

    /**
     * Formats elapsed seconds. For example, 75 gives "01:15" and 3725 gives "01:02:05". Hours are
     * shown from 3600 seconds on.
     */
    public String countTimer(int sec) {
        String time;
        if (sec >= 3600) {
            time = formatTime(sec / 3600) + ":" + formatTime(sec % 3600 / 60) + ":" + formatTime(sec % 60);
        } else {
            time = formatTime(sec % 3600 / 60) + ":" + formatTime(sec % 60);
        }
        return time;
    }

    public String formatTime(int num) {
        // Values below 10 get a leading zero, and larger values are left unchanged, so 7 gives
        // "07" and 123 hours give "123".
        return num < 10 ? ("0" + num) : String.valueOf(num);
    }

    /**
     * The edit type and the time watermark are set again on each call. launchCamera is registered
     * so the helper runs it once it reports the camera permission allowed.
     */
    private void prepareCamera() {
        photoHelper.setEditType(1);
        photoHelper.setNeedWaterTime(true);
        photoHelper.setPermissionAllowedCallBack(this::launchCamera);
        photoHelper.checkCameraPermission();
    }

    private void launchCamera() {
        photoHelper.takePhoto();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPermissionsGranted(int requestCode, String[] perms) {
        permissionRequesting = false;
        // Only request code 5 is forwarded to the photo helper, and only if it exists; every grant
        // clears the requesting flag.
        if (photoHelper != null && requestCode == 5) {
            photoHelper.onPermissionAllowed();
        }
    }

    @Override
    protected void onPermissionsDenied(int requestCode, String[] perms) {
        super.onPermissionsDenied(requestCode, perms);
        permissionRequesting = false;
    }

    @Override
    public void takePhoto(ConstructionGroupModel model, int index) {
        // The helper is created on the first photo and reused after that. Its callback is replaced
        // on every call, so the result goes to the most recent step and index.
        if (photoHelper == null) {
            photoHelper = new PhotoHelper(this, "arrive");
            photoHelper.setSaveResourceToLibrary(false);
        }
        photoHelper.setTakePhotoCallBack((path, isSuccess)-> onPhotoTaken(model, index, path, isSuccess));
        // Camera and storage permissions are checked before the camera is prepared; cancelling
        // leaves everything unchanged.
        PermissionUtils.requestCameraStorage(this, new PermissionCallback() {
            @Override
            public void onHasPermission() {
                prepareCamera();
            }

            @Override
            public void onUserCancelPermission(String... permissions) {

            }
        });
    }

    private void onPhotoTaken(ConstructionGroupModel model, int index, String picurl, boolean isSuccess) {
        // Success is judged only by a non-empty path; the isSuccess flag is not consulted.
        if (!TextUtils.isEmpty(picurl)) {
            uploadPhoto(picurl, model, index);
        } else {
            AppLog.e("picurl==null");
            showToast("拍照失败");
        }
    }

    @Override
    public void previewPic(List<InquiryImg> imgs, int position) {
        try {
            // The previewed list is a copy, so removing an entry does not change the caller's
            // list. With more than one entry the last one is dropped, while a single entry is
            // shown as is; position is passed unchanged and the preview is read-only.
            ArrayList<InquiryImg> imgList = new ArrayList<>();
            imgList.addAll(imgs);
            if (imgs.size() > 1) {
                imgList.remove(imgs.size() - 1);
            }
            Intent intent = new Intent(this, ShopServicePreviewActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("editable", false);
            intent.putExtra("imglist", imgList);
            startActivity(intent);
            openTransparent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void inputVoice(EditText editText, int index) {
        // A new speech helper is bound to the given field on each call, so recognised text goes to
        // the field being edited. The popup is built only once, and its touch listener reads the
        // speechHelper field, so it always drives the latest helper.
        speechHelper = new SpeechTextHelper(getApplicationContext(), editText, "tuhu_shop");
        speechHelper.initVoice(this);
        speechHelper.setSpeechListener(new SpeechTextHelper.SpeechListener() {
            @Override
            public void onBeginOfSpeech() {
                // When speech begins, the shown time resets to "00:00" and a fresh timer starts.
                // When it ends, any recording still running is cancelled and the timer stops.
                speechPopup.updateSpeechTime("00:00");
                startTimer();
            }

            @Override
            public void onEndOfSpeech() {
                if (speechHelper.isRecording()) {
                    AppLog.i(" 取消录音 ");
                    speechHelper.cancelRecord();
                }
                stopTimer();
            }
        });
        if (speechPopup == null) {
            speechPopup = new SpeechPopup(this, new View.OnTouchListener() {
                long downTime = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The first touch without permission only starts a request and is otherwise
                    // ignored, so the user has to press again after granting.
                    if (!recordPermitted && !permissionRequesting) {
                        permissionRequesting = true;
                        requestRecordPermission();
                    }
                    if (recordPermitted) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            AppLog.i("按下");
                            downTime = System.currentTimeMillis();
                            speechHelper.setCanRecord(true);
                            speechHelper.startRecordTask();
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            AppLog.i("松手");
                            // downTime is reused to hold the press length in milliseconds, and a
                            // release under 1200 ms cancels the record task (for example 800 ms).
                            // After any release, a recording still running is cancelled and the
                            // popup is dismissed.
                            downTime = System.currentTimeMillis() - downTime;
                            if (downTime < 1200) {
                                speechHelper.setCanRecord(false);
                                speechHelper.cancelRecordTask();
                            }
                            if (speechHelper.isRecording()) {
                                AppLog.i(" 取消录音 ");
                                speechHelper.cancelRecord();
                            }
                            if (speechPopup != null && speechPopup.isShowing()) {
                                speechPopup.dismiss();
                            }
                        }
                    }
                    // Returning true makes the popup consume every touch, including those ignored
                    // while permission is missing.
                    return true;
                }
            });
        }
        // The popup sits at the bottom, raised by the navigation bar height. initState resets it,
        // and stopTimer halts any timer left from an earlier session.
        speechPopup.showAtLocation(findViewById(R.id.scrollview), Gravity.BOTTOM, 0, navigationBarHeight);
        speechPopup.initState();
        stopTimer();
    }

    private void stopTimer() {
        // The timer stays null until the first speech begins.
        if (timer != null) {
            timer.stopAll();
        }
    }

    private void requestRecordPermission() {
        try {
            // Requests storage and audio recording together under code 8006 with a rationale
            // message. A cancel clears only the requesting flag, so the next touch asks again.
            PermissionUtils.request(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 8006,
                    "该操作需要录音、存储、读写权限", new PermissionCallback() {
                        @Override
                        public void onHasPermission() {
                            permissionRequesting = false;
                            recordPermitted = true;
                        }

                        @Override
                        public void onUserCancelPermission(String... s) {
                            permissionRequesting = false;
                            AppLog.i("onUserCancelPermission = " + JSON.toJSONString(s));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean judgeProjectComplete(int index, boolean focus) {
        boolean isComplete = false;
        if (focus) {
            // When focus is true, focus moves to the parent layout before the step is evaluated;
            // the load loop passes false to skip this.
            parentLayout.requestFocus();
            parentLayout.requestFocusFromTouch();
        }
        if (checkDetail != null && checkDetail.getChildren().size() > 0) {
            ConstructionStepModel model = checkDetail.getChildren().get(index);
            for (ConstructionCheckOptionModel option : model.getCheckSubItemList()) {
                if (option.isChecked()) {
                    if (option.getCheckType() == 0) {
                        isComplete = true;
                        break;
                    } else if (option.getCheckType() == 1) {
                        if (model.getImageGroupList() != null) {
                            isComplete = model.getImageGroupList().size() > 0;
                            for (int i = 0; i < model.getImageGroupList().size(); i++) {
                                if (model.getImageGroupList().get(i).getImageList().size() == 0) {  // 每个照片都要有
                                    isComplete = false;
                                    break;
                                }
                            }
                        }
                    } else if (option.getCheckType() == 2) {
                        isComplete = !TextUtils.isEmpty(option.getTextValue());
                    }
                    break;
                }
            }
            model.setComplete(isComplete);
        }
        return isComplete;

    }

    @Override
    public void dialogConfirmDelete(List<InquiryImg> imglist, int imgPosition, int index, ConstructionGroupModel model, InquiryImgAdapter imgAdapter) {
        showMsgDialog("提示", "确定要删除此照片吗？", "是", "否", (dialog, which) -> deleteImage(model, imgPosition, imglist, imgAdapter, index, dialog, which), null);
    }

    private void deleteImage(ConstructionGroupModel model, int imgPosition, List<InquiryImg> imglist, InquiryImgAdapter imgAdapter, int index, DialogInterface dialog, int which) {
        // Deletes only when the position exists in the model's images. It removes the same
        // position from the adapter's list and from the model, so the two must stay aligned, then
        // re-evaluates the step and the button as upload does.
        if (model.getImageList() != null && model.getImageList().size() > imgPosition) {
            imglist.remove(imgPosition);
            model.getImageList().remove(imgPosition);
            imgAdapter.notifyItemRemoved(imgPosition);
            judgeProjectComplete(index, true);
            checkAdapter.notifyItemChanged(index);
            judgeSubmitState();
        }
    }

    @Override
    public void goRNPage(List<KnowledgeDocDetail> docs) {
        // The click is tracked even when there are no documents; navigation happens only with at
        // least one.
        TrackHelper.trackClickElement("document_click", progressPageCode, "施工项目 - 查看文档", "clickElement");
        if (docs != null && docs.size() > 0) {
            RepoNavigator.goRepoFilter(this, docs, "施工过程", null, "施工单", "");
        }
    }

    @Override
    public void judgeSubmitState() {
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) submitButton.getBackground();
        // The button is greyed and disabled at the first incomplete step. It takes the head color
        // and is enabled only when every step is complete, which includes an item with no steps.
        for (int i = 0; i < checkDetail.getChildren().size(); i++) {
            if (!checkDetail.getChildren().get(i).isComplete()) {
                background.setBgData(ContextCompat.getColorStateList(this, R.color.color_DADCE0));
                background.setStrokeData(DensityUtils2.dip2px(1.0f), ContextCompat.getColorStateList(this, R.color.color_DADCE0));
                submitButton.setEnabled(false);
                return;
            }
        }
        background.setBgData(ContextCompat.getColorStateList(this, R.color.head_colors));
        background.setStrokeData(DensityUtils2.dip2px(1.0f), ContextCompat.getColorStateList(this, R.color.head_colors));
        submitButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the page and submit posts the current selections; both clicks are tracked
        // afterwards.
        switch (v.getId()) {
            case R.id.qrb_cancel:
                finishTransparent();
                break;
            case R.id.qrb_submit:
                saveCheckItems();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with the listed request codes are passed on, and only when a
        // photo helper exists; everything else is dropped.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 8001:
                case 8002:
                case 8003:
                case 8005:
                    try {
                        if (photoHelper != null) {
                            photoHelper.onActivityResult(requestCode, resultCode, data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}

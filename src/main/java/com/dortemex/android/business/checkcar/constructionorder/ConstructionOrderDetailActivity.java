/*
 * Shows one check item of a work order: its steps load from the shop gateway, the user completes
 * each step by choosing an option and adding photos or text (typed or by voice), and the answers
 * are posted back. The "source" extra picks one of two modes. In construction mode Submit saves
 * and then opens an H5 report page. In the other mode Save calls the inherited getData after 500
 * ms, and loadMainData moves through a list of check items by index. Adapter callbacks change the
 * shared checkDetail model, then judgeProjectComplete refreshes that step's flag and
 * judgeSubmitState enables the buttons only when every step is complete.
 */
package com.dortemex.android.business.checkcar.constructionorder;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.model.knowledge.KnowledgeDocDetail;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.constructionorder.adapter.ConstructionItemImgAdapter;
import com.dortemex.android.business.checkcar.constructionorder.adapter.ConstructionKnowledgeAdapter;
import com.dortemex.android.business.checkcar.constructionorder.adapter.ConstructionOrderCheckAdapter;
import com.dortemex.android.business.checkcar.constructionorder.model.CheckMainModel;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionCarInfo;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionCheckDetailModel;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionCheckOptionModel;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionGroupModel;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionImgModel;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionKnowledgeDataModel;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionKnowledgeModel;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionOrderImg;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionProductModel;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionServiceModel;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionStepModel;
import com.dortemex.android.business.checkcar.popup.VoiceInputPopupWindow;
import com.dortemex.android.lib.speech.text.IflyrecHelper;
import com.dortemex.android.lib.util.CountDownHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.document.IDocumentDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.main.IMainDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.dispatch.web.IWebDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.tool.PreviewPicOrVideoActivity;
import com.dortemex.android.platform.upload.hepler.SinglePicUploadUtil;

import app.construction.callback.ConstructionOrderListener;
import app.permission2.PermissionResultListener;
import logging.Logger2;
import permission.PermissionRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 施工过程明细查看 - 检查单项目详情
 */
@Route(path = "/workProcess/checkItems")
public class ConstructionOrderDetailActivity extends BaseConstructionActivity implements ConstructionOrderListener, View.OnClickListener {

    private ConstructionOrderCheckAdapter checkAdapter;
    private ConstructionKnowledgeAdapter knowledgeAdapter;
    /**
     * The loaded item with its steps (children) and service orders. It stays null until the first
     * successful load, and the save, completeness and submit-state methods all read it.
     */
    private ConstructionCheckDetailModel checkDetail;
    private TitleBarViews titleBar;
    private int checkItemId;
    /**
     * Position of the current item in the main model's check item list. It is only set outside
     * construction mode and is advanced by loadMainData.
     */
    private int checkItemIndex;
    /**
     * Taken from the loaded detail and passed to the H5 page as "workProcessId".
     */
    private String workProcessId;
    private RecyclerView checkItemsRecyclerView;
    private RecyclerView knowledgeRecyclerView;
    private QMUIRoundButton cancelButton, saveButton, submitButton;
    private LinearLayout parentLayout;
    private String reportUrl;
    private CountDownHelper secondTimer;
    /**
     * True only when the "source" extra equals "construction". It picks the mode and decides which
     * buttons and title actions are shown.
     */
    private boolean fromConstruction;
    /**
     * Page path passed to the SensorBuryData click tracking calls in this screen.
     */
    private final String progressPath = "/constructProcess/progress";
    //录音权限请求是否进行中
    private boolean permissionPending;
    IflyrecHelper voiceInput;
    /**
     * Set only when the record permission request reports a grant. Until then, touches on the
     * voice popup never start recording.
     */
    private boolean recordPermissionGranted;
    /**
     * Whole seconds since the current recording began. startTimer resets it and each 1000 ms tick
     * increments it.
     */
    int elapsedSeconds;
    VoiceInputPopupWindow voicePopup;
    private int navigationBarHeight;
    /**
     * Label for the save button, applied at each load. In construction mode it is "保存"; otherwise
     * it comes from the "save_name" extra until loadMainData reaches the last item.
     */
    private String saveButtonText = "";
    protected PhotoUtil photoUtil;
    private IMainDispatch mainDispatch;
    /**
     * Product ids last sent for knowledge documents, passed on again when a document page is
     * opened. It stays null if no service orders were ever loaded.
     */
    private List<String> knowledgeDocIds = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class already sees this page code during its own
        // setup.
        pageCode = "/workProcess/checkItems";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_construction_order_detail);
        // The order matters: intent data sets fromConstruction, which the title bar and view setup
        // read, and the views and adapters must exist before the first load clears and fills them.
        try {
            initIntentData();
            initTitleBar();
            initView();
            loadCheckItemDetail();
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        navigationBarHeight = ScreenUtils2.getNavigationBarHeight(getApplicationContext());
    }



    private void initIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            // Any source other than "construction", including a missing extra, selects the battery
            // replacement mode.
            fromConstruction = "construction".equals(intent.getStringExtra("source"));
            if (fromConstruction) {//与施工相关的
                reportUrl = intent.getStringExtra("reportUrl");
                // In this mode the id arrives as a string extra. If it is missing or not numeric,
                // checkItemId keeps its default of 0 and the error is only logged.
                String param = intent.getStringExtra("checkItemId");
                try {
                    checkItemId = Integer.parseInt(param);
                } catch (Exception e) {
                    Logger2.e("Integer.parseInt(checkItemId) 转化值失败");
                }
                saveButtonText = "保存";
            } else {//与更换蓄电池比较相关的
                // In this mode the index and id arrive as int extras defaulting to 0, and carInfo
                // is later sent with the knowledge document request.
                checkItemIndex = intent.getIntExtra("index", 0);
                saveButtonText = intent.getStringExtra("save_name");
                carInfo = (ConstructionCarInfo) intent.getSerializableExtra("carInfo");
                checkItemId = intent.getIntExtra("checkItemId", 0);
            }
            // Both modes read the work order id, which is sent with every request and passed to
            // the follow-up pages.
            receiveId = intent.getStringExtra("recId");
        }
    }

    private void initTitleBar(){
        View view = findViewById(R.id.title_bar);
        titleBar = new TitleBarViews(view);
        String name = "";
        if (getIntent() != null) {
            name = getIntent().getStringExtra("name");
        }
        // A missing title extra falls back to the battery replacement title. In construction mode
        // the loaded item's display name replaces it after a successful load.
        name = ObjectUtil.checkNull(name) ? "更换蓄电池" : name;
        titleBar.titleView.setText(name);
        //返回
        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //施工问题
        titleBar.tvText.setText("施工问题");
        // The construction problem entry is hidden in construction mode and shown only in the
        // battery replacement flow.
        if (fromConstruction) {
            titleBar.tvText.setVisibility(View.GONE);
        } else {
            titleBar.tvText.setVisibility(View.VISIBLE);
        }
        titleBar.tvText.setOnClickListener(v -> {
            SensorBuryData.trackClickElement("problem_click", progressPath, "施工项目 - 施工问题", "clickElement");
            Intent feedIntent = new Intent(this, ConstructionOrderAppendActivity.class);
            // The display name can be tapped before the detail has loaded, so an empty string is
            // sent while checkDetail is still null.
            feedIntent.putExtra("projectName", checkDetail==null?"":checkDetail.getDisplayName());
            feedIntent.putExtra("recId", receiveId);
            startActivity(feedIntent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        knowledgeRecyclerView = findViewById(R.id.rv_knowledge);
        checkItemsRecyclerView = findViewById(R.id.rv_check_items);
        mEmptyView = findViewById(R.id.empty_view);
        parentLayout = findViewById(R.id.ll_parent);
        //保存
        saveButton = findViewById(R.id.qrb_save);
        saveButton.setOnClickListener(this);
        //取消
        cancelButton = findViewById(R.id.qrb_cancel);
        cancelButton.setOnClickListener(this);
        //提交
        submitButton = findViewById(R.id.qrb_submit);
        submitButton.setOnClickListener(this);
        //取消按钮在非施工过程
        if (fromConstruction) {
            cancelButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
        }
        // Vertical scrolling is disabled on both lists, so they do not scroll on their own. The
        // screen is laid out around an outer scroll view (R.id.scrollview).
        knowledgeRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        knowledgeAdapter = new ConstructionKnowledgeAdapter(this);
        knowledgeRecyclerView.setAdapter(knowledgeAdapter);

        checkItemsRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        checkAdapter = new ConstructionOrderCheckAdapter();
        // The adapter gets this activity as its listener, which is how row actions reach
        // takePhoto, dialogConfirmDelete, inputVoice, previewPic and the completeness checks here.
        checkAdapter.setOperation(this);
        checkItemsRecyclerView.setAdapter(checkAdapter);
    }

    /**
     * Loads the current checkItemId. It runs on create, again from the retry button, and from
     * loadMainData when moving to the next item.
     */
    private void loadCheckItemDetail() {
        showLoadingView();
        saveButton.setText(saveButtonText);
        //清空检查项数据
        checkAdapter.getData().clear();
        checkAdapter.notifyDataSetChanged();
        //清空知识数据
        knowledgeAdapter.getData().clear();
        knowledgeAdapter.notifyDataSetChanged();

        Map<String, String> params = new HashMap<>();
        params.put("receiveId", receiveId); //工单ID
        // 需要什么条件，查询哪个检查项的数据传入对应的id
        params.put("checkItemId", String.valueOf(checkItemId));
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.construction_check_item_detail))
                .loading(viewLoadFinished)
                .response(new THHttpPlatFormResponse<ConstructionCheckDetailModel>() {
                    @Override
                    public void failed(int code, String message, String exceptionMessage) {
                        // The retry action simply calls this method again with the same receiveId
                        // and checkItemId.
                        failedLoadView("获取施工单详情失败", message,"点击重试", view -> {
                            loadCheckItemDetail();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        });
                    }

                    @Override
                    public void success(ConstructionCheckDetailModel detail) {
                        checkDetail = detail;
                        if (checkDetail != null) {
                            workProcessId = detail.getWorkProcessId();
                            if (fromConstruction) {
                                titleBar.titleView.setText(detail.getDisplayName());
                            }

                            //判断是否已经有选择了
                            for (int i = 0; i < checkDetail.getChildren().size(); i++) {
                                judgeProjectComplete(i, false);
                            }

                            //最上层的检查项
                            checkAdapter.setNewData(checkDetail.getChildren());
                            judgeSubmitState();

                            if (checkDetail.getServiceOrderList().size() > 0) {
                                //知识文档
                                List<String> pIds = new ArrayList<>();
                                for (int i = 0; i < checkDetail.getServiceOrderList().size(); i++) {
                                    pIds.add(checkDetail.getServiceOrderList().get(i).getPid());
                                    for (int j = 0; j < checkDetail.getServiceOrderList().get(i).getProductList().size(); j++) {
                                        pIds.add(checkDetail.getServiceOrderList().get(i).getProductList().get(j).getPid());
                                    }
                                }
                                loadKnowledgeDocs(pIds);
                            }
                            // The service rows are bound now. The knowledge callback attaches
                            // documents to these same service objects later and refreshes the
                            // adapter.
                            knowledgeAdapter.setNewData(checkDetail.getServiceOrderList());
                        }

                        // The loaded view is finished 500 ms after success, whether or not the
                        // detail was null.
                        postDelayed(() -> {
                            finishLoadView();
                        }, 500);
                    }
                })
                .build().get(params);
    }

    private void loadKnowledgeDocs(List<String> pIds) {
        // Keeps the requested ids so goRNPage can pass the same list to the document page.
        knowledgeDocIds = pIds;
        THServiceManager.get(IDocumentDispatch.class).getKnowledgeDoc(this,
                pIds, JSON.toJSONString(carInfo), receiveId, new IDispatchOneResultCallback<String>() {
                    @Override
                    public void callback(String result) {
                        ConstructionKnowledgeDataModel knowledgeData = JSON.parseObject(result, ConstructionKnowledgeDataModel.class);
                        List<ConstructionKnowledgeModel> data = knowledgeData.getDetailInfo();
                        // An empty or missing result changes nothing and triggers no refresh.
                        if (data != null && data.size() > 0){
                            for (ConstructionKnowledgeModel p : data) {
                                for (ConstructionServiceModel serviceModel : checkDetail.getServiceOrderList()) {
                                    // A service with products matches an entry when the entry's
                                    // pid equals either the service's pid or the current product's
                                    // pid. The break stops scanning that service's products after
                                    // the first match that has labels.
                                    if (null != serviceModel.getProductList() && serviceModel.getProductList().size() > 0) {
                                        for (ConstructionProductModel productModel : serviceModel.getProductList()) {
                                            if (TextUtils.equals(p.getPid(), serviceModel.getPid()) || TextUtils.equals(p.getPid(), productModel.getPid())) {
                                                if (p.getLabelNames().size()>0) {
                                                    // Only the first label's documents are attached.
                                                    // When several entries match the same service, the
                                                    // later one overwrites the earlier.
                                                    serviceModel.setList(p.getLabelNames().get(0).getDocs());
                                                    break;
                                                }
                                            }
                                        }
                                    } else {
                                        if (TextUtils.equals(p.getPid(), serviceModel.getPid())) {
                                            if (p.getLabelNames().size()>0) {
                                                serviceModel.setList(p.getLabelNames().get(0).getDocs());
                                            }
                                        }
                                    }
                                }
                            }
                            knowledgeAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void requestRecordPermission() {
        try {
            // Request code 8006 covers storage and audio together. The listener, not the result
            // code, decides the flags here.
            PermissionRequester.request(ConstructionOrderDetailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 8006, "该操作需要录音、存储、读写权限", new PermissionResultListener() {
                @Override
                public void onHasPermission() {
                    permissionPending = false;
                    recordPermissionGranted = true;
                }

                @Override
                public void onUserCancelPermission(String... permission) {
                    // A refusal only clears the pending flag, so the next touch on the voice popup
                    // asks again.
                    permissionPending = false;
                    Logger2.i("onUserCancelPermission = " + JSON.toJSONString(permission));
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
     * Builds the save body from checkDetail. nextStep is true only for the Submit button, and
     * then, in construction mode, it opens the H5 report once the server accepts the save.
     */
    private void saveCheckItems(boolean nextStep) {
        if (checkDetail == null) {
            return;
        }
        JSONObject object = new JSONObject();
        object.put("checkItemId", checkItemId);
        object.put("receiveId", receiveId);

        JSONArray list = new JSONArray();
        for (ConstructionStepModel stepModel : checkDetail.getChildren()) {
            JSONObject stepObj = new JSONObject();
            // Each step is sent under its displayId. A step with no checked option still gets an
            // entry holding only this id.
            stepObj.put("checkItemId", stepModel.getDisplayId());

            //拿到上传的值
            for (ConstructionCheckOptionModel option : stepModel.getCheckSubItemList()) {
                if (option.isChecked()) {
                    stepObj.put("checkSubItemId", option.getCheckSubItemId());

                    if (option.getCheckType() == 1) {//图片
                        stepObj.put("imageGroupList", stepModel.getImageGroupList());
                    } else if (option.getCheckType() == 2) {//文字
                        stepObj.put("textValue", option.getTextValue());
                    }

                    break;
                }
            }

            list.add(stepObj);
        }
        object.put("list", list);

        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.construction_save_check_item))
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String exceptionMessage) {
                        showToast(message);
                    }

                    @Override
                    public void success(String data) {
                        // A plain save and any save outside construction mode show a toast instead
                        // of opening the report page.
                        if (fromConstruction && nextStep) {
                            openConstructionH5();
                        } else {
                            showToast("保存成功");
                        }

                        //更新状态
                        if(!fromConstruction) {
                            postDelayed(() -> {
                                getData();
                            }, 500);
                        }
                    }
                }).build().postBody(object);
    }

    private void openConstructionH5() {
        // 构造参数
        H5Config h5Config = new H5Config();
        h5Config.setNeedBar(true);
        h5Config.setReleaseUrl(reportUrl);
        h5Config.setWorkUrl(reportUrl);
        h5Config.setUtUrl(reportUrl);

        // The main dispatch is looked up once and cached. If the service is unavailable, nothing
        // opens and the screen stays as it is.
        if (null == mainDispatch) {
            mainDispatch = THServiceManager.get(IMainDispatch.class);
        }
        if (null != mainDispatch) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("H5Config", h5Config);
            bundle.putString("receiveId", receiveId); //工单ID
            bundle.putString("workProcessId", workProcessId); //施工项目ID
            bundle.putBoolean("needSign", true);
            mainDispatch.goConstructionOrderH5Activity(this, bundle, 10001);
            openTransparent();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.qrb_save) {//保存
            // Save and Submit share saveCheckItems. Only Submit passes true, which leads to the H5
            // page in construction mode.
            saveCheckItems(false);
        } else if (view.getId() == R.id.qrb_cancel) {//取消
            finishTransparent();
        } else if (view.getId() == R.id.qrb_submit) {//提交
            saveCheckItems(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void startCameraCapture() {
        // Reached only through the permission-allowed callback set in prepareCamera.
        photoUtil.takePhoto();
    }

    private void prepareCamera() {
        // Sets edit type 1 and a time watermark for each capture. The capture starts only once
        // PhotoUtil confirms camera permission, either at once or later through permissionAllowed.
        photoUtil.setEditType(1);
        photoUtil.setNeedWaterTime(true);
        photoUtil.setPermissionAllowedCallBack(() -> startCameraCapture());//权限交互
        photoUtil.checkCameraPermission();
    }

    private void onPhotoTaken(ConstructionGroupModel imageGroup, int pos, String path, boolean failed) {

        // An empty or null path shows a failure toast. The failed flag from the callback is not
        // read; only the path decides.
        if (!TextUtils.isEmpty(path)) {
            uploadPicture(path, imageGroup, pos);
        } else {
            Logger2.e("picurl==null");
            showToast("拍照失败");
        }
    }

    /**
     * The shown steps leave position as the step row index. It is used both to recompute that
     * step's completeness and to refresh its row.
     */
    private void uploadPicture(String path, ConstructionGroupModel group, int position){
        SinglePicUploadUtil picUploadUtil = new SinglePicUploadUtil(ConstructionOrderDetailActivity.this, path, 3, new SinglePicUploadUtil.onPicUploadListener() {
            @Override
            public void onUploadCompleted(org.json.JSONObject picUploadResJson) {
                String url = picUploadResJson.optString("imageUrl");
                // An upload response without an imageUrl is dropped silently. The image is not
                // added and nothing is refreshed.
                if (!TextUtils.isEmpty(url)) {
                    group.getImageList().add(new ConstructionImgModel(url));
                    // The image is appended before completeness is recomputed, so a step whose
                    // last empty group just got its first photo becomes complete. The submit state
                    // is updated after the row.
                    judgeProjectComplete(position, true);
                    checkAdapter.notifyItemChanged(position);
                    judgeSubmitState();
                    Logger2.e("添加成功了一张图片");
                }
            }

            @Override
            public void onUploadFailed(String errorMessage) {
                showToast(errorMessage);
            }
        });
        picUploadUtil.uploadPic();
    }

    @Override
    public void takePhoto(ConstructionGroupModel group, int position){
        // One PhotoUtil is created and reused. Storage to the gallery is turned off once at
        // creation.
        if (photoUtil == null) {
            photoUtil = new PhotoUtil(this, "arrive");
            photoUtil.setSaveResourceToLibrary(false);
        }
        // The callback is replaced on every call, so the photo result goes to the group and row of
        // the most recent tap.
        photoUtil.setTakePhotoCallBack((path, b) -> onPhotoTaken(group, position, path, b));

        // Camera and storage are requested first, then prepareCamera runs PhotoUtil's own
        // permission check before shooting. A refusal does nothing.
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                prepareCamera();
            }

            @Override
            public void onUserCancelPermission(String... permission) {

            }
        });
    }



    @Override
    protected void permissionAllowed(int requestCode, String[] permissionString) {
        permissionPending = false;
        // Only request code 5 is forwarded to PhotoUtil, which then starts the capture through the
        // callback set in prepareCamera. Any grant clears the voice permission pending flag.
        if (photoUtil != null && requestCode == 5) {
            photoUtil.onPermissionAllowed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with codes 8001 to 8003 reach PhotoUtil, which hands the photo
        // path back through the callback set in takePhoto. Everything else is ignored here.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case 8001:
                case 8002:
                case 8003:
                    try {
                        if (photoUtil != null) photoUtil.onActivityResult(requestCode, resultCode, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void permissionDenied(int requestCode, String[] permissionString) {
        super.permissionDenied(requestCode, permissionString);
        permissionPending = false;
    }


    /**
     * Each call builds a new helper ticking every 1000 ms and restarts the count from zero. The
     * popup's time label is refreshed on the UI thread, and only while the popup is showing.
     */
    public void startTimer() {
        elapsedSeconds = 0;
        secondTimer = new CountDownHelper(this, 1000);
        secondTimer.addTimeListener(new CountDownHelper.CountDownCallback() {
            @Override
            public void onInterval() {
                elapsedSeconds++;
                runOnUiThread(() -> {
                    //判断界面是否点击了取消
                    if (voicePopup != null && voicePopup.isShowing()) {
                        voicePopup.updateSpeechTime(countTimer(elapsedSeconds));
                    }
                });

            }
        });
    }

    private void stopTimer() {
        if (secondTimer != null) secondTimer.stopAll();
    }

    /**
     * Under an hour this gives minutes:seconds, for example 75 gives "01:15". From 3600 on it gives
     * hours:minutes:seconds, for example 3725 gives "01:02:05".
     */
    public String countTimer(int duration) {
        // For example, 3599 gives "59:59" and 3600 gives "01:00:00".
        String s = "";
        if (duration >= 3600) { //大于1小时
            s += formatTime(duration / 3600);
            s += ":";
            duration %= 3600;
            s += formatTime(duration / 60);
            s += ":";
            duration %= 60;
        } else {
            // Here duration is below 3600, so % 3600 has no effect and this is plain whole
            // minutes. For example, 599 gives 9, shown as "09".
            s += formatTime(duration % 3600 / 60);
            s += ":";
            duration %= 60;
        }
        // Both branches have already reduced duration below 60, so this yields the remaining
        // seconds.
        s += formatTime(duration % 60);
        return s;
    }

    public String formatTime(int time) {
        // Values below 10 get a leading zero: 7 gives "07". Larger values are unchanged, so 12
        // hours gives "12" and 100 hours gives "100".
        if (time < 10) {
            return "0" + time;
        } else {
            return String.valueOf(time);
        }
    }

    //提示框---up
    @Override
    public void dialogConfirmDelete(List<ConstructionOrderImg> imgList, int pos, int selectPos, ConstructionGroupModel group, ConstructionItemImgAdapter imgAdapter){
        // Only the "是" button removes the photo. "否" has no listener and just closes the dialog.
        showMsgDialog("提示", "确定要删除此照片吗？","是", "否", (dialog, which) -> {
            removeImage(group, pos, imgList, imgAdapter, selectPos, dialog, which);
        }, null);
    }

    @SensorsDataInstrumented
    private void removeImage(ConstructionGroupModel group, int pos, List<ConstructionOrderImg> imgList, ConstructionItemImgAdapter imgAdapter, int selectPos, DialogInterface dialog, int which) {
        // The bounds check uses the group's image list, and the same index is then removed from
        // the adapter's imgList. The two lists are expected to line up one to one.
        if (null != group.getImageList() && group.getImageList().size() > pos) {
            imgList.remove(pos);
            group.getImageList().remove(pos);
            imgAdapter.notifyItemRemoved(pos);
            // selectPos is the step row. Its completeness is recomputed after the removal, so
            // deleting a group's only photo can turn the step incomplete and disable Save and
            // Submit.
            judgeProjectComplete(selectPos, true);
            checkAdapter.notifyItemChanged(selectPos);
            judgeSubmitState();
        }
        //神策统计弹框选择结果
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
    //提示框---down



    //文档点击跳转查询
    @Override
    public void goRNPage(List<KnowledgeDocDetail> docs) {
        // The click is tracked before the checks, so empty document lists are tracked too.
        SensorBuryData.trackClickElement("document_click", progressPath, "施工项目 - 查看文档", "clickElement");
        if (docs != null && docs.size() > 0) {
            IWebDispatch iWebDispatch = THServiceManager.get(IWebDispatch.class);
            if (iWebDispatch != null) {
                List<String> pids = new ArrayList<>();
                for (KnowledgeDocDetail doc : docs) {
                    // Null documents are skipped. The page receives the tapped documents' ids
                    // together with the product ids from the last knowledge request.
                    if (doc != null) {
                        pids.add(doc.getDocId());
                    }
                }
                iWebDispatch.goToH5KnowledgeDocPage(this, null, pids, knowledgeDocIds, "施工单施工过程", null);
            }
        }
    }

    //语音录制组件
    @Override
    public void inputVoice(EditText textInput, int position) {
        // A new helper is created for each call, bound to the tapped row's EditText. The popup's
        // touch handler reads this field, so it always drives the newest helper.
        voiceInput = new IflyrecHelper(getApplicationContext(), textInput, "example_shop");
        voiceInput.initVoice(ConstructionOrderDetailActivity.this);
        voiceInput.setSpeechListener(new IflyrecHelper.SpeechListener() {
            @Override
            public void onBeginOfSpeech() {
                // voicePopup is created further down in this method before the popup is shown, so
                // it exists by the time speech begins.
                voicePopup.updateSpeechTime("00:00");
                startTimer();
            }

            @Override
            public void onEndOfSpeech() {
                // Speech that ends on its own also cancels a recording still in progress, and
                // always stops the timer.
                if (voiceInput.isRecording()) {
                    Logger2.i(" 取消录音 ");
                    voiceInput.cancelRecord();
                }
                stopTimer();
            }
        });

        // The popup and its touch handler are created once and reused for every row.
        if (voicePopup == null) {
            voicePopup = new VoiceInputPopupWindow(ConstructionOrderDetailActivity.this, new View.OnTouchListener() {
                // Holds the press time and, after release, the hold duration in milliseconds.
                long time = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Without the permission, the first touch starts a request. Later touches
                    // while it is pending are consumed but do nothing.
                    if (!recordPermissionGranted && !permissionPending) {
                        permissionPending = true;
                        requestRecordPermission();
                    }

                    if (recordPermissionGranted) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {//按下
                            Logger2.i("按下");
                            time = System.currentTimeMillis();

                            voiceInput.setCanRecord(true);
                            voiceInput.startRecordTask();
                        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {//松手
                            Logger2.i("松手");
                            // The same field now holds the hold duration. For example, a press at
                            // 10,000 ms released at 10,800 ms gives 800.
                            time = System.currentTimeMillis() - time;

                            // Holds under 1200 ms cancel the record task. An 800 ms tap is
                            // discarded, while a 2000 ms hold continues and only stops an active
                            // recording below.
                            if (time < 1200) {//判断时间
                                voiceInput.setCanRecord(false);
                                voiceInput.cancelRecordTask();
                            }

                            if (voiceInput.isRecording()) {
                                Logger2.i(" 取消录音 ");
                                voiceInput.cancelRecord();
                            }

                            if (voicePopup != null && voicePopup.isShowing()) {
                                voicePopup.dismiss();
                            }
                        }
                    }
                    // Every touch is consumed, including touches ignored while permission is
                    // missing.
                    return true;
                }
            });
        }

        // Shown at the bottom of the scroll view, lifted by the navigation bar height measured in
        // onCreate. Any timer left from a previous session is stopped.
        voicePopup.showAtLocation((View) findViewById(R.id.scrollview), Gravity.BOTTOM, 0, navigationBarHeight);
        voicePopup.initState();
        stopTimer();
    }

    /**
     * The first checked option decides: type 0 completes at once; type 1 needs at least one image
     * group and no empty group; type 2 needs non-empty text. With no checked option the step is
     * incomplete. For example, groups holding 2 and 0 images give false.
     */
    @Override
    public boolean judgeProjectComplete(int position, boolean isFocus){
        //有焦点
        if (isFocus) {
            // Calls from photo upload and removal pass true and move focus onto parentLayout. The
            // initial pass after loading passes false.
            parentLayout.requestFocus();
            parentLayout.requestFocusFromTouch();
        }

        boolean isComplete = false;
        // With no detail or no steps, nothing is stored and false is returned. Otherwise position
        // must be a valid step index.
        if (checkDetail != null && checkDetail.getChildren().size() > 0) {
            //检查该检查项是否完成
            ConstructionStepModel stepModel = checkDetail.getChildren().get(position);
            for (ConstructionCheckOptionModel option : stepModel.getCheckSubItemList()) {
                if (option.isChecked()) {
                    if (option.getCheckType() == 0) {
                        isComplete = true;
                    } else if (option.getCheckType() == 1) {//图片
                        if (stepModel.getImageGroupList() != null && stepModel.getImageGroupList().size() > 0) {
                            isComplete = true;
                            for (int i = 0; i < stepModel.getImageGroupList().size(); i++) {
                                if (stepModel.getImageGroupList().get(i).getImageList().size() == 0) {
                                    isComplete = false;
                                    break;
                                }
                            }
                        }
                    } else if (option.getCheckType() == 2) {//文字
                        if (!TextUtils.isEmpty(option.getTextValue())) {
                            isComplete = true;
                        }
                    }

                    break;
                }
            }

            // The flag is written back to the step, where judgeSubmitState reads it.
            stepModel.setComplete(isComplete);
        }
        return isComplete;
    }

    @Override
    public void judgeSubmitState(){
        //判断提交状态
        QMUIRoundButtonDrawable roundButtonBackground = (QMUIRoundButtonDrawable) saveButton.getBackground();
        QMUIRoundButtonDrawable submitButtonBackground = (QMUIRoundButtonDrawable) submitButton.getBackground();
        boolean complete = true;
        // An empty steps list counts as complete. checkDetail must be non-null, which holds on the
        // shown call paths after a successful load.
        for (int i = 0; i < checkDetail.getChildren().size(); i++) {
            if (!checkDetail.getChildren().get(i).isComplete()) {
                complete = false;
                break;
            }
        }

        // Save and Submit are always styled and enabled together: th_lanhu_head_colors when every
        // step is complete, color_DADCE0 and disabled otherwise.
        if (complete) {
            roundButtonBackground.setBgData(ContextCompat.getColorStateList(ConstructionOrderDetailActivity.this, R.color.th_lanhu_head_colors));
            roundButtonBackground.setStrokeData(DensityUtils2.dip2px(1.0F), ContextCompat.getColorStateList(ConstructionOrderDetailActivity.this, R.color.th_lanhu_head_colors));
            saveButton.setEnabled(true);
            submitButtonBackground.setBgData(ContextCompat.getColorStateList(ConstructionOrderDetailActivity.this, R.color.th_lanhu_head_colors));
            submitButtonBackground.setStrokeData(DensityUtils2.dip2px(1.0F), ContextCompat.getColorStateList(ConstructionOrderDetailActivity.this, R.color.th_lanhu_head_colors));
            submitButton.setEnabled(true);
        } else {
            roundButtonBackground.setBgData(ContextCompat.getColorStateList(ConstructionOrderDetailActivity.this, R.color.color_DADCE0));
            roundButtonBackground.setStrokeData(DensityUtils2.dip2px(1.0F), ContextCompat.getColorStateList(ConstructionOrderDetailActivity.this, R.color.color_DADCE0));
            saveButton.setEnabled(false);
            submitButtonBackground.setBgData(ContextCompat.getColorStateList(ConstructionOrderDetailActivity.this, R.color.color_DADCE0));
            submitButtonBackground.setStrokeData(DensityUtils2.dip2px(1.0F), ContextCompat.getColorStateList(ConstructionOrderDetailActivity.this, R.color.color_DADCE0));
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void loadMainData(CheckMainModel mainModel) {
        // The index advances before the check. With 3 items, index 1 becomes 2, which is the last,
        // so the label becomes "保存" and that item loads. At index 2 it becomes 3 and the screen
        // closes.
        checkItemIndex += 1;
        if (checkItemIndex >= mainModel.getCheckItemList().size()) {//结束流程
            finishTransparent();
        } else {
            if(checkItemIndex == mainModel.getCheckItemList().size() - 1){//判断当前是否为最后一个子项目
                saveButtonText = "保存";
            }
            // The next item's displayId becomes checkItemId and its name the title, then the
            // detail reloads with cleared lists.
            checkItemId = mainModel.getCheckItemList().get(checkItemIndex).getDisplayId();
            titleBar.titleView.setText(mainModel.getCheckItemList().get(checkItemIndex).getDisplayName());
            loadCheckItemDetail();
        }
    }

    @Override
    public void previewPic(List<ConstructionOrderImg> imgList, int pos){
        try {
            ArrayList<ConstructionOrderImg> pics = new ArrayList<>();
            pics.addAll(imgList);
            // When there is more than one entry, the last one is left out of the preview. A
            // single-entry list is shown as is. pos becomes the starting index.
            if (imgList.size() > 1){
                //去除最后一项
                pics.remove(imgList.size()-1);
            }
            Intent intent = new Intent(this, PreviewPicOrVideoActivity.class);
            intent.putExtra("defaultIndex", pos);
            intent.putExtra("pics", pics);
            startActivity(intent);
            openTransparent();
        } catch (Exception e){
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }
}

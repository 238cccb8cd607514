/*
 * Runs a per-order feedback form for unsuitable goods. It loads a TireOrderFeedBackModel from the
 * shop gateway in edit or browse form, depending on mark, and shows its vehicle, product and
 * responsibility lists in three non-scrolling RecyclerViews inside a NestedScrollView. Adapter
 * rows report back through EventBus PicDataEvents, which either scroll to a field or set
 * currentItem and currentPicEvent before a photo, album pick or VIN scan starts. Captures come
 * back through onActivityResult or the PhotoUtil callback and are uploaded, and the resulting URL
 * is appended to whatever currentItem is when the upload succeeds. On submit, products are checked
 * and flagged complete, and only the complete ones are posted together with every vehicle and
 * reason item.
 */
package com.dortemex.android.business.order.feedback;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.feedback.adapter.FieldResultAdapter;
import com.dortemex.android.business.order.feedback.adapter.TireFeedBackGoodsAdapter;
import com.dortemex.android.business.order.feedback.adapter.TireFeedBackPicInfoAdapter;
import com.dortemex.android.business.order.feedback.model.FeedBackProductItem;
import com.dortemex.android.business.order.feedback.model.FeedBackVehicleInformationItem;
import com.dortemex.android.business.order.feedback.model.PicDataEvent;
import com.dortemex.android.business.order.feedback.model.TireOrderFeedBackModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.EditPicDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.takephoto.TakeCaptureActivity;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import java.util.HashMap;
import java.util.Map;

import logging.Logger2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import permission.PermissionRequester;
import app.permission2.PermissionResultListener;

@Route(path = "/order/orderFeedBack")
public class TireOrderQuestionFeedbackActivityV2 extends TuhuShopBaseActivity implements View.OnClickListener {

    /**
     * Filled by RouterHelper.inject and then read again by initIntentData. orderNo must not be
     * null, because every request strips the "TH" prefix from it.
     */
    @Autowired
    String orderNo;
    @Autowired
    String orderId;
    /**
     * A value of 0 loads editable data and forces edit mode, and 2 hides both submit and the edit
     * toggle. Any other value loads browse data with the edit toggle visible.
     */
    @Autowired
    int mark;

    /**
     * Must remain a compile-time constant because onActivityResult uses it as a case label; the
     * same holds for vinRequestCode.
     */
    private final int cameraRequestCode = 10001;

    private final int vinRequestCode = 9090;

    private TitleBarViews titleBar;
    private TextView tvCall;
    private TextView tvOrderNo;
    /**
     * Set once in initView, shown in tv_call and dialed by dialCustomerService.
     */
    private String shopPhone;
    private RecyclerView rlBasicInfoList;
    private RecyclerView rlGoodsList;
    /**
     * 车辆信息
     */
    private TireFeedBackPicInfoAdapter picInfoAdapter;
    /**
     * 商品信息
     */
    private TireFeedBackGoodsAdapter goodsAdapter;

    /**
     * 是否是编辑状态
     */
    private boolean editMode = false;

    private ButtonBgUi btSubmit;
    private QMUIEmptyView mEmptyView;
    private NestedScrollView scrollView;

    /**
     * Replaced on every successful load. The adapters are bound to its lists, so images added to
     * currentItem and reason selections are stored directly in it.
     */
    private TireOrderFeedBackModel model;
    private LinearLayout llParent;

    private EditPicDialog editPicDialog;
    private PhotoUtil photoUtil;
    /**
     * Row that the next captured, picked or scanned image belongs to. onTakePhotoEvent sets it
     * from the event's positions, and upload callbacks read it only when they complete.
     */
    private FeedBackVehicleInformationItem currentItem;
    /**
     * Event that selected currentItem; its isProduct flag decides which adapter is refreshed after
     * an image is added.
     */
    private PicDataEvent currentPicEvent;

    //责任归属
    private RecyclerView rvReason;
    /**
     * Single-select list of responsibility reasons, kept single by onReasonClick.
     */
    private FieldResultAdapter fieldResultAdapter;

    /**
     * Dispatches the submit button, the phone line, and the camera and album buttons. The tracking
     * call at the end runs for every click.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (R.id.bt_submit == v.getId()) {
            validateAndSubmit();
        } else if (R.id.tv_call == v.getId()) {
            callPhone();
        } else if (R.id.btn_take_photo == v.getId()) {//相机
            editPicDialog.dismiss();
            //对VIN特殊处理
            if (TextUtils.equals(currentItem.getDicKey(), "VIN")) {
                // Ignores a rapid second tap so the scan screen is not launched twice.
                if (!FastClickUtil.isFastDoubleClick()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("needConfirm", false);
                    // If the order service is not registered, nothing opens.
                    if (null != THServiceManager.get(IBusinessOrderService.class)) {
                        THServiceManager.get(IBusinessOrderService.class).goVINBeginScanActivity(this, bundle, vinRequestCode);
                    }
                }
            } else {
                photoUtil.setEditType(1);
                photoUtil.setNeedWaterTime(true);
                // The capture runs only after PhotoUtil reports that camera permission is granted;
                // setEditType and the watermark flag must be set before that.
                photoUtil.setPermissionAllowedCallBack(() -> doTakePhoto());
                photoUtil.checkCameraPermission();
            }
        } else if (R.id.btn_pick_photo == v.getId()) {//相册
            editPicDialog.dismiss();
            photoUtil.setEditType(1);
            photoUtil.pickPhoto();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The order matters: injection and extras come first, then views, then PhotoUtil, then
     * loading, because the load methods use mEmptyView and scrollView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tire_order_question_feedback_activity_v2);
        // Router injection fills orderNo, orderId and mark, and initIntentData then reads the same
        // extras again.
        RouterHelper.inject(this);
        initIntentData();
        initTitleBar();
        initView();
        initPhotoUtil();
        //根据不同情况，加载不同的接口
        if (mark == 0) {
            loadEditData();
        } else {
            loadBrowseData();
        }
        // Registration lets adapter rows deliver PicDataEvents to onTakePhotoEvent; it is undone
        // in onDestroy.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the back key is handled. In edit mode a confirm dialog decides whether to leave;
     * otherwise the screen closes with the transparent exit. The method returns false for every
     * key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editMode) {
                //展示弹层
                showMsgDialog("提示", "信息还未保存，确定退出吗？",
                        "退出", "取消", (dialog, which) -> onKeyExitConfirm(dialog, which), null);
            } else {
                finishTransparent();
            }
        }
        return false;
    }

    /**
     * Receives row events from the adapters and picks the target row and capture path.
     */
    @Subscribe
    public void onTakePhotoEvent(PicDataEvent picDataEvent) {

        // Scroll events carry a target screen y in des and do nothing else.
        if (picDataEvent.isScroll()) {
            scrollToField(picDataEvent.getDes());
            return;
        }

        //让父布局获取焦点
        llParent.requestFocus();
        // Moves focus onto the parent layout, so a field inside a row loses focus before anything
        // further happens.
        llParent.requestFocusFromTouch();

        // Cancel-focus events stop after the focus change.
        if (picDataEvent.isCancelFocus()) {
            return;
        }

        currentPicEvent = picDataEvent;
        if (picDataEvent.isProduct()) {
            // Product events index the product first and then its image slot, while vehicle events
            // use only the child position. For example, parent 1 and child 0 select the first
            // image item of the second product.
            currentItem = model.getProductItems().get(picDataEvent.getParentPosition()).getProductImgItems().get(picDataEvent.getChildPosition());
        } else {
            currentItem = model.getVehicleInformationItems().get(picDataEvent.getChildPosition());
        }
        // Product images always go to the capture screen, even for a VIN key; only vehicle rows
        // send VIN to the scanner.
        if (picDataEvent.isProduct()) {
            takePhoto();
        } else {
            //对VIN特殊处理
            if (TextUtils.equals(currentItem.getDicKey(), "VIN")) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("needConfirm", false);
                if (null != THServiceManager.get(IBusinessOrderService.class)) {
                    THServiceManager.get(IBusinessOrderService.class).goVINBeginScanActivity(this, bundle, vinRequestCode);
                }
            } else {
                takePhoto();
            }
        }
    }

    /**
     * Repeats the router's work; a missing mark becomes 0 here, which selects the editable load.
     */
    private void initIntentData() {
        orderNo = getIntent().getStringExtra("orderNo");
        orderId = getIntent().getStringExtra("orderId");
        mark = getIntent().getIntExtra("mark", 0);
    }

    private void initTitleBar() {
        View titleView = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(titleView);
        titleBar.titleView.setVisibility(View.VISIBLE);
        titleBar.titleView.setText("商品不适配反馈");
        titleBar.tvText.setText("编辑");
        titleBar.tvText.setVisibility(View.GONE);
        titleBar.tvText.setTextColor(Color.parseColor("#666666"));
        // The edit toggle flips editMode and reloads the editable form. It stays hidden until
        // refreshViews shows it in browse form.
        titleBar.tvText.setOnClickListener(v -> {
            editMode = !editMode;
            loadEditData();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        titleBar.backContainer.setVisibility(View.VISIBLE);
        // Mirrors onKeyDown: in edit mode leaving requires confirming the dialog.
        titleBar.backContainer.setOnClickListener(v -> {
            if (editMode) {
                //展示弹层
                showMsgDialog("提示", "信息还未保存，确定退出吗？",
                        "退出", "取消", (dialog, which) -> onExitConfirm(dialog, which), null);
            } else {
                finishTransparent();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        tvCall = findViewById(R.id.tv_call);
        tvOrderNo = findViewById(R.id.tv_order_no);
        rlBasicInfoList = findViewById(R.id.rl_basic_info_list);
        rlGoodsList = findViewById(R.id.rl_goods_list);
        scrollView = findViewById(R.id.scroll_view);
        btSubmit = findViewById(R.id.bt_submit);
        mEmptyView = findViewById(R.id.empty_view);
        llParent = findViewById(R.id.ll_parent);
        rvReason = findViewById(R.id.rv_reason);

        // Shows the raw order number, including any prefix.
        tvOrderNo.setText(orderNo);
        // Each list sits inside the NestedScrollView, so its layout manager refuses vertical
        // scrolling and only the outer view scrolls; the same holds for the two managers below.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rlBasicInfoList.setLayoutManager(linearLayoutManager);
        LinearLayoutManager goodsLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rlGoodsList.setLayoutManager(goodsLayoutManager);
        LinearLayoutManager reasonLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvReason.setLayoutManager(reasonLayoutManager);


        // Fixed number, shown in tv_call and used by the call dialog.
        shopPhone = "0000-0000000";
        tvCall.setText(shopPhone);
        tvCall.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
    }

    /**
     * 编辑
     */
    private void loadEditData() {
        // Hides the form and shows the loading state until the response arrives.
        startLoadDataPage();
        Map<String, String> map = new HashMap<>();
        // The gateway takes the order number without "TH"; for example, "TH12345" becomes "12345".
        map.put("orderId", orderNo.replace("TH", ""));
        // shopId is sent only when the order service is available.
        if (null != THServiceManager.get(IBusinessOrderService.class)) {
            map.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        // The same endpoint serves both modes; "false" asks for the editable form.
        map.put("browse", "false");
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.order_unsuitable_order_duty_detail)
        ).loading(false).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int code, String reason, String description) {
                // On failure the empty view offers a retry that calls this method again, and the
                // form stays hidden.
                mEmptyView.show(false, "获取不适配反馈数据失败", reason, "点击重试", view -> {
                    loadEditData();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
                showToast(reason);
            }

            @Override
            public void success(String s) {
                //解析数据，展示
                model = null;
                model = JSON.parseObject(s, TireOrderFeedBackModel.class);
                finishLoadData();
                if (null != model) {
                    //默认选中
                    selectDefaultReason();
                    // Passing true makes the vehicle and goods adapters editable.
                    refreshViews(true);
                }
            }
        }).build().get(map);
    }


    /**
     * Same request as loadEditData but with browse set to "true", rendered read-only; retry calls
     * this method.
     */
    private void loadBrowseData() {
        startLoadDataPage();
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderNo.replace("TH", ""));
        if (null != THServiceManager.get(IBusinessOrderService.class)) {
            map.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        map.put("browse", "true");
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.order_unsuitable_order_duty_detail)
        ).loading(false).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int code, String reason, String description) {
                mEmptyView.show(false, "获取不适配反馈数据失败", reason, "点击重试", view -> {
                    loadBrowseData();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
                showToast(reason);
            }

            @Override
            public void success(String s) {
                //解析数据，展示
                model = JSON.parseObject(s, TireOrderFeedBackModel.class);
                finishLoadData();
                if (null != model) {
                    // Passing false builds the adapters in read-only form.
                    refreshViews(false);
                }
            }
        }).build().get(map);
    }

    /**
     * Shows the loading empty view and hides the form.
     */
    private void startLoadDataPage() {
        mEmptyView.setLoadingShowing(true);
        mEmptyView.show();
        scrollView.setVisibility(View.GONE);
    }

    /**
     * Hides the empty view and shows the form.
     */
    private void finishLoadData() {
        mEmptyView.hide();
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * 选择默认的责任归属
     */
    private void selectDefaultReason() {
        //判断责任归属是否已有选中项，如果没有，默认选中第一项
        for (int i = 0; i < model.getReasonList().size(); i++) {
            // An existing selection wins. For example, [false, true] is left unchanged, while
            // [false, false] gets its first entry selected.
            if (model.getReasonList().get(i).isSelected()) {
                return;
            }
        }
        // An empty reason list stays empty, with nothing selected.
        if (model.getReasonList().size() == 0) {
            return;
        } else {
            model.getReasonList().get(0).setSelected(true);
        }
    }

    /**
     * Sets button and toggle visibility from mark and editMode, then rebuilds all three adapters
     * on the current model's lists.
     */
    private void refreshViews(boolean editResult) {
        //根据标记，设置控件状态
        if (mark == 2) {
            btSubmit.setVisibility(View.GONE);
            titleBar.tvText.setVisibility(View.GONE);
        } else {
            // mark 0 forces edit mode on every refresh, so the toggle never appears for it.
            if (mark == 0) {
                editMode = true;
            }
            if (editMode) {
                titleBar.tvText.setVisibility(View.GONE);
                btSubmit.setVisibility(View.VISIBLE);
            } else {
                titleBar.tvText.setVisibility(View.VISIBLE);
                btSubmit.setVisibility(View.GONE);
            }
        }
        //车辆信息
        picInfoAdapter = new TireFeedBackPicInfoAdapter(this, editResult, false, -1);
        // New adapters are created on each refresh, so later notify calls in uploadImg and
        // onVinScanResult act on these instances.
        rlBasicInfoList.setAdapter(picInfoAdapter);
        picInfoAdapter.setNewData(model.getVehicleInformationItems());

        //商品信息
        goodsAdapter = new TireFeedBackGoodsAdapter(this, editResult);
        rlGoodsList.setAdapter(goodsAdapter);
        goodsAdapter.setNewData(model.getProductItems());

        //责任归属
        fieldResultAdapter = new FieldResultAdapter();
        rvReason.setAdapter(fieldResultAdapter);
        fieldResultAdapter.setNewData(model.getReasonList());

        // Reason clicks are wired in both edit and browse form.
        fieldResultAdapter.setOnItemClickListener((adapter, view, position) -> onReasonClick(adapter, view, position));

    }

    /**
     * PhotoUtil is tagged "order" and hands every captured or picked path to onTakePhotoResult.
     */
    private void initPhotoUtil() {
        photoUtil = new PhotoUtil(this, "order");
        photoUtil.setTakePhotoCallBack((path, dialogFragment) -> onTakePhotoResult(path, dialogFragment));
    }

    /**
     * 拍照回调
     */
    private void onTakePhotoResult(String path, boolean dialogFragment) {
        // A non-empty path is uploaded into currentItem; an empty one only shows a failure toast.
        if (!TextUtils.isEmpty(path)) {
            uploadImg(path);
            Logger2.e("添加成功了一张图片");
        } else {
            Logger2.e("picurl==null");
            showToast("拍照失败");
        }
    }

    @SensorsDataInstrumented
    private void onExitConfirm(DialogInterface dialog, int which) {
        // Positive button of the back-button dialog; closes without saving.
        finishTransparent();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    @SensorsDataInstrumented
    private void onConfirmSubmit(DialogInterface dialog, int which) {
        submitFeedback();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Keeps exactly one reason selected.
     */
    private void onReasonClick(BaseQuickAdapter adapter, View view, int position) {

        // Tapping the row that is already selected changes nothing.
        if (model.getReasonList().get(position).isSelected()) {
            return;
        }

        // Selects the tapped row and clears all others. For example, position 2 in [true, false,
        // false] gives [false, false, true].
        for (int i = 0; i < model.getReasonList().size(); i++) {
            if (position == i) {
                model.getReasonList().get(i).setSelected(true);
            } else {
                model.getReasonList().get(i).setSelected(false);
            }
        }

        // A full refresh is needed because two rows change.
        fieldResultAdapter.notifyDataSetChanged();

    }

    @SensorsDataInstrumented
    private void onKeyExitConfirm(DialogInterface dialog, int which) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * 处理提交操作
     */
    private void validateAndSubmit() {
        // Every vehicle item needs at least one image. The first empty one stops submission, and
        // its dicValue is named in the message.
        for (int i = 0; i < model.getVehicleInformationItems().size(); i++) {
            if (model.getVehicleInformationItems().get(i).getImgUrlItems().size() == 0) {
                showMsgDialog("提示", "请至少上传一张" + model.getVehicleInformationItems().get(i).getDicValue());
                return;
            }
        }

        // Counts fully valid products and partly filled ones across all products.
        int validateSuccessCount = 0;
        int validateFailedCount = 0;
        for (int i = 0; i < model.getProductItems().size(); i++) {
            //商品检查项
            int fieldResultSuccessCount = 0;
            // Counts selected field results; at least one is needed.
            for (int j = 0; j < model.getProductItems().get(i).getProductFieldResultItems().size(); j++) {
                if (model.getProductItems().get(i).getProductFieldResultItems().get(j).isSelected()) {
                    fieldResultSuccessCount++;
                }
            }
            //商品检查图片
            int productImgUploadPicCount = 0;
            int productImgRequiredCount = 0;
            // Counts required image items and how many of them have at least one image; optional
            // items are ignored.
            for (int j = 0; j < model.getProductItems().get(i).getProductImgItems().size(); j++) {
                if (model.getProductItems().get(i).getProductImgItems().get(j).isRequired()) {
                    productImgRequiredCount++;
                }
                if (model.getProductItems().get(i).getProductImgItems().get(j).isRequired() && model.getProductItems().get(i).getProductImgItems().get(j).getImgUrlItems().size() != 0) {
                    productImgUploadPicCount++;
                }
            }

            boolean fieldResultOk = fieldResultSuccessCount != 0;
            // For example, 2 required items with 1 filled gives 1 != 2, so the check fails. With
            // no required items it is 0 == 0, so the check passes at once.
            boolean productImgResultOk = productImgUploadPicCount == productImgRequiredCount;
            // A product also needs a non-empty problem description.
            boolean descriptionOk = !TextUtils.isEmpty(model.getProductItems().get(i).getProblemDescription());

            //通过校验加一
            if (fieldResultOk && productImgResultOk && descriptionOk) {
                validateSuccessCount++;
                model.getProductItems().get(i).setComplete(true);
            }

            //部分填写但未通过校验加一
            if (!(fieldResultOk && productImgResultOk && descriptionOk) && (productImgResultOk || descriptionOk || fieldResultOk)) {
                validateFailedCount++;
                model.getProductItems().get(i).setComplete(false);
            }

        }
        // With no valid product, nothing is sent.
        if (validateSuccessCount == 0) {
            showMsgDialog("提示", "请至少填写一个商品的所有信息");
        } else if (validateFailedCount != 0) {
            showMsgDialog("提示", "您有商品的信息未填写完整，是否提交已完成的商品信息？", "取消", "确定", null, (dialog, which) -> onConfirmSubmit(dialog, which));
        } else {
            // This runs when every product is either complete or entirely unfilled.
            submitFeedback();
        }
    }

    /**
     * 提交已完成的反馈信息
     */
    private void submitFeedback() {
        JSONObject params = new JSONObject();
        // The order id is sent with "TH" removed, as in the load requests.
        params.put("orderId", orderNo.replace("TH", ""));

        //商品信息，只提交已完成的商品
        JSONArray productArray = new JSONArray();
        for (int i = 0; i < model.getProductItems().size(); i++) {
            FeedBackProductItem productItem = model.getProductItems().get(i);
            // Products not flagged complete are left out entirely.
            if (productItem.isComplete()) {
                JSONObject productObject = new JSONObject();
                productObject.put("orderId", productItem.getOrderId());
                productObject.put("listId", productItem.getListId());
                productObject.put("pid", productItem.getPid());
                productObject.put("name", productItem.getName());
                productObject.put("category", productItem.getCategory());
                productObject.put("problemDescription", productItem.getProblemDescription());

                JSONArray fieldResultArray = new JSONArray();
                for (int j = 0; j < productItem.getProductFieldResultItems().size(); j++) {
                    FeedBackVehicleInformationItem fieldItem = productItem.getProductFieldResultItems().get(j);
                    JSONObject fieldObject = new JSONObject();
                    fieldObject.put("dicKey", fieldItem.getDicKey());
                    fieldObject.put("dicValue", fieldItem.getDicValue());
                    // Every field result is sent with its selection flag, not just the selected
                    // ones.
                    fieldObject.put("isSelected", fieldItem.isSelected());
                    fieldResultArray.add(fieldObject);
                }
                productObject.put("productFieldResultItems", fieldResultArray);

                JSONArray productImgArray = new JSONArray();
                for (int j = 0; j < productItem.getProductImgItems().size(); j++) {
                    FeedBackVehicleInformationItem imgItem = productItem.getProductImgItems().get(j);
                    JSONObject imgObject = new JSONObject();
                    imgObject.put("dicKey", imgItem.getDicKey());
                    imgObject.put("dicValue", imgItem.getDicValue());
                    imgObject.put("imgRemark", imgItem.getImgRemark());
                    imgObject.put("exampleImg", imgItem.getExampleImg());
                    // The uploaded URL list is placed into the JSON as it is.
                    imgObject.put("imgUrlItems", imgItem.getImgUrlItems());
                    productImgArray.add(imgObject);
                }
                productObject.put("productImgItems", productImgArray);
                productArray.add(productObject);
            }
        }
        params.put("productItems", productArray);

        //车辆信息
        JSONArray vehicleArray = new JSONArray();
        // All vehicle items are sent; validateAndSubmit has already required an image for each.
        for (int i = 0; i < model.getVehicleInformationItems().size(); i++) {
            FeedBackVehicleInformationItem vehicleItem = model.getVehicleInformationItems().get(i);
            JSONObject vehicleObject = new JSONObject();
            vehicleObject.put("dicKey", vehicleItem.getDicKey());
            vehicleObject.put("dicValue", vehicleItem.getDicValue());
            vehicleObject.put("imgRemark", vehicleItem.getImgRemark());
            vehicleObject.put("exampleImg", vehicleItem.getExampleImg());
            vehicleObject.put("imgUrlItems", vehicleItem.getImgUrlItems());
            vehicleArray.add(vehicleObject);
        }
        params.put("vehicleInformationItems", vehicleArray);

        //责任归属
        JSONArray reasonArray = new JSONArray();
        // All reasons are sent with their flags; the selected one is marked by isSelected.
        for (int i = 0; i < model.getReasonList().size(); i++) {
            FeedBackVehicleInformationItem reasonItem = model.getReasonList().get(i);
            JSONObject reasonObject = new JSONObject();
            reasonObject.put("dicKey", reasonItem.getDicKey());
            reasonObject.put("dicValue", reasonItem.getDicValue());
            reasonObject.put("isSelected", reasonItem.isSelected());
            reasonArray.add(reasonObject);
        }
        params.put("reason", reasonArray);

        // Unlike the loads, this request shows a loading indicator.
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_InsterOrderDutyDetailAsync)
        ).loading(true).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int code, String reason, String description) {
                showToast(reason);
            }

            @Override
            public void success(String s) {
                showToast("提交成功");
                // The caller receives RESULT_OK; the screen then closes with the transparent exit.
                setResult(RESULT_OK);
                TireOrderQuestionFeedbackActivityV2.this.finish();
                UiHelper.finishTransparent(TireOrderQuestionFeedbackActivityV2.this);
            }
        }).build().postBody(params);
    }

    /**
     * 滚动到具体的检查项
     */
    private void scrollToField(int des) {
        int[] location = new int[2];
        // The scroll view's top is read now, before the delay.
        scrollView.getLocationOnScreen(location); // 获取ScrollView的位置
        int position = des; // 目标位置的屏幕纵坐标

        //延迟滚动
        postDelayed(() -> scrollToPosition(position, location), 100);

    }

    /**
     * 滚动到指定位置
     */
    private void scrollToPosition(int position, int[] location) {
        // fling(0) is called before the relative scroll.
        scrollView.fling(0);
        // The offset is the target y minus the view's top y. For example, a target at 1200 with
        // the view at 200 scrolls down 1000 px.
        scrollView.smoothScrollBy(0, position - location[1]);
    }

    private void doTakePhoto() {
        // Called only after PhotoUtil's camera permission check passes.
        photoUtil.takePhoto();
    }

    /**
     * Routes results by request code; anything other than RESULT_OK is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //vin文本
                case vinRequestCode:
                    String vinImg = intent.getStringExtra("vinImg");
                    String vinText = intent.getStringExtra("vin");
                    // Without an image the text is dropped and a failure toast is shown.
                    if (!TextUtils.isEmpty(vinImg)) {
                        try {
                            uploadImg(vinImg);
                            if (!TextUtils.isEmpty(vinText)) {
                                currentItem.setImgRemark(vinText);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    } else {
                        showToast("识别失败");
                    }
                    break;
                // The capture screen returns a local path, which is uploaded into currentItem.
                case cameraRequestCode:
                    String picurl = intent.getStringExtra("photo_path");
                    if (!TextUtils.isEmpty(picurl)) {
                        try {
                            uploadImg(picurl);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    } else {
                        showToast("拍照失败");
                    }
                    break;
                //交给PhotoUtil处理的图片回调
                case 8001:
                case 8002:
                case 8003:
                    try {
                        if (photoUtil != null) {
                            photoUtil.onActivityResult(requestCode, resultCode, intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                        }
                    }
                    break;
                // This result carries an already hosted picUrl plus the VIN text, both handled by
                // onVinScanResult.
                case 30001:
                    if (intent.getBooleanExtra("success", false)) {
                        onVinScanResult(intent.getStringExtra("result"), intent.getStringExtra("picUrl"));
                    } else {
                        showToast("识别失败");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Appends the URL directly, with no upload, and sets the VIN text as the remark when present.
     */
    private void onVinScanResult(String vinNumber, String picUrl) {
        if (!TextUtils.isEmpty(picUrl)) {
            try {
                currentItem.getImgUrlItems().add(picUrl);
                // A product row refreshes only its parent product, while vehicle rows refresh the
                // whole list.
                if (currentPicEvent.isProduct()) {
                    goodsAdapter.notifyItemChanged(currentPicEvent.getParentPosition());
                } else {
                    picInfoAdapter.notifyDataSetChanged();
                }
                if (!TextUtils.isEmpty(vinNumber)) {
                    currentItem.setImgRemark(vinNumber);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
        } else {
            showToast("识别失败");
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        //检查权限
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                openCaptureActivity();
            }

            @Override
            public void onUserCancelPermission(String... permission) {

            }
        });
    }

    /**
     * Passes currentItem's dicValue as the name extra along with fixed tap and type values; the
     * result arrives under cameraRequestCode.
     */
    private void openCaptureActivity() {
        Intent intent = new Intent(this, TakeCaptureActivity.class);
        intent.putExtra("name", currentItem.getDicValue());
        intent.putExtra("tap", 2);
        intent.putExtra("type", 8);
        startActivityForResult(intent, cameraRequestCode);
    }

    /**
     * Uploads a local file with a blocking loading indicator. The resulting URL goes to whatever
     * currentItem is when success is called.
     */
    private void uploadImg(String url) {
        loading();
        TuHuUpload.startNotRefreshToken(url, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long total, long current) {

            }

            @Override
            public void failed(String errorMessage) {
                // On failure the indicator is dismissed, the error is shown, and the model is left
                // untouched.
                dismissLoading();
                showToast(errorMessage);
            }

            @Override
            public void success(UploadResultResponse uploadResult) {
                dismissLoading();
                currentItem.getImgUrlItems().add(uploadResult.getUrl());
                // Uses the same refresh rule as onVinScanResult.
                if (currentPicEvent.isProduct()) {
                    goodsAdapter.notifyItemChanged(currentPicEvent.getParentPosition());
                } else {
                    picInfoAdapter.notifyDataSetChanged();
                }
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.certificates);
    }

    @Override
    protected void permissionAllowed(int permissionRequestCode, String[] permissions) {
        // Permission code 5 opens the capture screen and code 9 opens the call dialog.
        if (permissionRequestCode == 5) {
            openCaptureActivity();
        } else if (permissionRequestCode == 9) {
            showCallDialog();
        }
    }

    private void callPhone() {
        // Shows the call dialog once the phone permission is granted; a denial does nothing.
        PermissionRequester.requestCallPhone(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                showCallDialog();
            }

            @Override
            public void onUserCancelPermission(String... permission) {

            }
        });
    }

    private static void dismissDialog(BaseDialog dialog) {
        // Cancel action of the call dialog.
        dialog.dismiss();
    }

    private void dialCustomerService(BaseDialog dialog) {
        // Closes the dialog before dialing shopPhone.
        dialog.dismiss();
        UiHelper.doCall(this, shopPhone);
    }

    @SuppressLint("MissingPermission")
    private void showCallDialog() {
        // The dialog shows shopPhone, with "拨打" to dial and "取消" to close.
        THDialogHelper.showDialog(this, "示例客服电话", shopPhone, false, "拨打", dialog -> dialCustomerService(dialog), "取消", dialog -> dismissDialog(dialog));
    }

}

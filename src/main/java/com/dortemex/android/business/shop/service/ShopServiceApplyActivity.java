/*
 * Runs the screen where a shop applies to list a service item or views that application, fed by
 * intent extras and a detail request that fills the header and a list of audit conditions with
 * their photos. Each condition can hold up to four photos, and while the screen is editable a
 * shared placeholder image sits at the end of each list as the "add photo" cell. New photos come
 * from the camera or gallery through PhotoUtil and are queued locally. On submit they are uploaded
 * one request each, and the returned URLs are posted with the application. The apply button's
 * action depends on serviceState, isEdit, isDataLoaded and isOver, which loadServiceInfo keeps up
 * to date.
 */
package com.dortemex.android.business.shop.service;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.initconfig.BusinessApplicationManager;
import com.dortemex.android.business.shop.service.adapter.ShopServiceApplyAdapter;
import com.dortemex.android.business.shop.service.model.ServiceApplyDetail;
import com.dortemex.android.business.shop.service.model.ServiceAuditInfo;
import com.dortemex.android.business.shop.service.model.ServiceConditionInfo;
import com.dortemex.android.business.shop.service.model.ShopServiceApplyImg;
import com.dortemex.android.business.shop.service.model.ShopServicePlaceholder;
import com.dortemex.android.business.shop.shopservice.IBusinessShopService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.EditPicDialog;
import com.dortemex.android.platform.dialog.ProgressHUD;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.tool.PreviewPicActivity;
import com.dortemex.android.platform.tool.inter.ChildItemClickInterface;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import logging.Logger2;
import permission.PermissionRequester;
import app.permission2.PermissionResultListener;

/**
 * 服务项目申请上架界面
 */
@Route(path = "/shop/serviceDetailVC")
public class ShopServiceApplyActivity extends TuhuShopBaseActivity implements ChildItemClickInterface, View.OnClickListener {
    TitleBarViews titleBar;
    TextView serviceNameText;
    // 价格 标题
    TextView priceTitleText;
    TextView priceText;

    TextView stateText;
    TextView responsiblePersonText;
    ImageView phoneIcon;
    RecyclerView recyclerView;
    TextView tipsText;

    ButtonBgUi applyButton;
    LinearLayout applyLayout;

    ShopServiceApplyAdapter adapter;
    /**
     * Condition rows shown by the list; loadServiceInfo refills it with clear and addAll rather
     * than replacing it, and onPhotoTaken edits its image lists by index.
     */
    List<ServiceAuditInfo> serviceConditions;
    protected PhotoUtil photoUtil;  //初始化拍照类
    /**
     * Set in onChildItemClick before the photo dialog or the preview opens; onPhotoTaken and the
     * preview result in onActivityResult use it to find which condition the result belongs to.
     */
    private int clickedConditionIndex;      //点击的需要添加照片的项目
    private int clickedImageIndex;  //点击的图片的位置
    /**
     * Incremented once for each photo onPhotoTaken adds; uploadPendingImages only consults it for
     * serviceState 0, to demand at least one new photo.
     */
    private int newPhotoCount;  //新增的照片数量
    /**
     * Computed once in initView and passed to the adapter.
     */
    private int imageWidth;     //图片宽度
    EditPicDialog editPicDialog;    //添加图片的弹出框

    private String productId;       //服务项目id
    private int serviceState;   //服务状态
    /**
     * One shared instance marked by type "-1"; it is added and removed by identity, so contains
     * and remove only match this object.
     */
    private ShopServiceApplyImg placeholderImg; //增加图片的占位图
    private String serviceName;
    private String servicePrice;
    private boolean showPrice;
    /**
     * 负责人
     */
    private String responsiblePerson;
    private String responsibleTel;
    /**
     * 是否可以编辑，
     * true：从查看模式 -->编辑模式；
     * false：从编辑状态-->查看状态
     */
    private boolean isEdit;
    /**
     * Set true only after a successful load in edit mode, and reset to false when such a load
     * fails; for serviceState 3 it decides whether the apply button submits or reloads first.
     */
    private boolean isDataLoaded; //数据是否加载完
    private boolean isOver;//是否结算完成
    /**
     * True when the call was started from the phone icon, false from the contact dialog;
     * permissionAllowed with request type 9 uses it to decide whether to ask for confirmation
     * before dialing.
     */
    private boolean isCallPending;

    /**
     * Created fresh for each upload batch in uploadPendingImages and dismissed when the batch's
     * success and fail counts add up to uploadTotalCount.
     */
    Dialog uploadingDialog;
    /*多张图片上传，开个全局变量吧，第一时间保存上传的结果*/
    ArrayList<ShopServiceApplyImg> uploadList;
    /**
     * Batch counters, reset in uploadPendingImages. uploadTotalCount counts the images actually
     * sent. The other two are bumped by each upload callback. uploadList holds the same image
     * objects as the adapter rows, so marking one as uploaded also updates what submitApply later
     * reads.
     */
    int uploadSuccessCount;
    int uploadFailCount;
    int uploadTotalCount;

    /**
     * Shared by the "select" and "redo" buttons of editPicDialog. Taking a photo first goes
     * through a camera permission check whose callback starts the capture. Picking from the
     * gallery calls pickPhoto directly.
     */
    private View.OnClickListener photoPickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (editPicDialog != null && editPicDialog.isShowing()) {
                editPicDialog.dismiss();
            }
            int i = view.getId();
            if (i == R.id.btn_take_photo) {
                editPicDialog.dismiss();
                photoUtil.setEditType(1);
                photoUtil.setNeedWaterTime(true);
                photoUtil.setPermissionAllowedCallBack(permissionCallback);
                photoUtil.checkCameraPermission();
            } else if (i == R.id.btn_pick_photo) {
                photoUtil.setEditType(1);
                photoUtil.setNeedWaterTime(true);
                photoUtil.pickPhoto();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    /**
     * Runs once the camera permission check passes, and only then opens the camera.
     */
    PhotoUtil.TakePhotoPermissionAllowedCallBack permissionCallback = new PhotoUtil.TakePhotoPermissionAllowedCallBack() {
        @Override
        public void onPermissionAllowed() {
            photoUtil.takePhoto();

        }
    };

    /**
     * Uploads one local image and records the outcome in the batch counters. uploadlistIndex
     * indexes uploadList, not the adapter rows. No network counts as an immediate failure, so the
     * batch can still finish.
     */
    private void uploadImage(final ShopServiceApplyImg uploadServiceImg, final int uploadlistIndex) {
        if (!NetworkUtils.checkNet(this)) {
            showToast("您的网络已断开");
            onUploadFailed();
            return;
        }

        TuHuUpload.startNotRefreshToken(uploadServiceImg.getUrl(), new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long speed, long progress) {

            }

            @Override
            public void failed(String msg) {
                showToast(msg);
                onUploadFailed();
            }

            @Override
            public void success(UploadResultResponse uploadResultResponse) {
                // The counters and list items are updated under a class-wide lock. The completion
                // test below reads the counters after the lock is released.
                synchronized (ShopServiceApplyActivity.class) {
                    uploadList.get(uploadlistIndex).setNetUrl(true);
                    uploadList.get(uploadlistIndex).setNetUrl(uploadResultResponse.getUrl()); //返回线上显示地址（显示需要水印）
                    uploadSuccessCount++;
                }
                // The batch ends when every sent image has reported. With 3 images, 2 successes
                // and 1 failure give 2 + 1 = 3, so the dialog closes and a toast reports the 1
                // failure. Only when all 3 succeed does submitApply run.
                if (uploadTotalCount == (uploadSuccessCount + uploadFailCount)) {
                    // 全部上传完毕
                    uploadingDialog.dismiss();
                    if (uploadSuccessCount == uploadTotalCount) {
                        Logger2.i("全部上传完毕", "全部上传完毕");
                        Logger2.i("全部上传完毕", "=============全部上传成功, 开始回写服务器==============");
                        submitApply();
                    } else {
                        showToast("上传失败" + uploadFailCount + "张");
                    }
                }
            }


        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.certificates);

    }

    /**
     * Failure path shared by the network check and the upload failure callback. It only reports
     * the failure count and never calls submitApply.
     */
    private void onUploadFailed() {
        synchronized (ShopServiceApplyActivity.class){
            uploadFailCount++;
        }
        // A failure can complete the batch too; the dialog then closes with the failure count.
        if (uploadTotalCount == (uploadSuccessCount + uploadFailCount)) {
            uploadingDialog.dismiss();
            showToast("上传失败" + uploadFailCount + "张");
        }
    }

    /**
     * Must run after serviceState is read from the intent. State 0 gets the apply title. Any other
     * value, including the default -1, gets the detail title.
     */
    private void initTitleBar() {
        View refTitle = super.findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(refTitle);
        titleBar.titleView.setVisibility(View.VISIBLE);
        if (serviceState == 0) {
            titleBar.titleView.setText("申请项目上架");
        } else {
            titleBar.titleView.setText("项目详情");
        }
        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(v -> {
            finishWithAlphaTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    /**
     * Builds the views and the adapter before loadServiceInfo runs, since the load callbacks write
     * into these views. The apply layout and button start hidden and are revealed by the load
     * result.
     */
    private void initView() {
        responsiblePersonText = findViewById(R.id.tv_district_head);
        serviceNameText = findViewById(R.id.tv_service_name);
        priceTitleText = findViewById(R.id.tv_show_price_title);
        priceText = findViewById(R.id.tv_price);
        stateText = findViewById(R.id.tv_state);
        responsiblePersonText = findViewById(R.id.tv_district_head);
        phoneIcon = findViewById(R.id.iv_phone);
        recyclerView = findViewById(R.id.recyclerView);
        tipsText = findViewById(R.id.tv_tips);
        applyButton = findViewById(R.id.btn_apply);
        applyLayout = findViewById(R.id.ll_apply);
        //申请按钮不显示(在加载数据后，根据是否工厂端决定该布局是否显示)
        serviceConditions = new ArrayList<>();
        phoneIcon.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        applyLayout.setVisibility(View.GONE);
        applyButton.setVisibility(View.GONE);
        // Four images share the width left after a 60dp margin. For example, a 1080px screen at
        // density 3 gives (1080 - 180) / 4 = 225px per image.
        imageWidth = (ScreenUtils2.getScreenWidth(this) - DensityUtils2.dp2px(this, 60.0F)) / 4;
        //初始化拍照工具类，用以回调选中照片
        photoUtil = new PhotoUtil(this, "shop");
        photoUtil.setTakePhotoCallBack((picUrl, isLarge) -> onPhotoTaken(picUrl, isLarge));
        //如果是工厂端 显示无法申请
        IBusinessShopService businessShopService = THServiceManager.get(IBusinessShopService.class);
        if (businessShopService != null && businessShopService.shopIsFactory()) {
            applyLayout.setVisibility(View.GONE);
        }
        // The "-1" type is what onChildItemClick and getUploadList check to tell this cell from a
        // real photo.
        placeholderImg = new ShopServiceApplyImg("", "-1");// 增加图片的占位图 标识 非图片
        adapter = new ShopServiceApplyAdapter(imageWidth, placeholderImg);
        adapter.setNewData(serviceConditions);
        adapter.setServiceInterface(this);

        //查找界面的recyclerview，然后初始化
        initRecycleView(recyclerView, new LinearLayoutManager(this), adapter, null);// 列表初始化
    }

    /**
     * 确认提交审核的弹出框
     */
    private void confirmApply() {
        // With conditions, every condition must show a photo before the confirm dialog appears,
        // and confirming uploads the pending images first. Without conditions, confirming submits
        // straight away with an empty image array.
        if (serviceConditions.size() > 0) {
            if (checkAllImagesAttached()) //如果每个分类都添加了图片 添加图片或者申请上架
                THDialogHelper.showDialog(ShopServiceApplyActivity.this, "", "是否确认申请" + serviceName + "服务?", "确认", (BaseDialog dialog) -> {
                            uploadPendingImages();
                            dialog.dismiss();
                        }
                        , "取消", (BaseDialog dialog) -> {
                            dialog.dismiss();
                        });
        } else {
            THDialogHelper.showDialog(ShopServiceApplyActivity.this, "", "是否确认申请" + serviceName + "服务?", "确认", (BaseDialog dialog) -> {
                        submitApply();
                        dialog.dismiss();
                    }
                    , "取消", (BaseDialog dialog) -> {
                        dialog.dismiss();
                    });
        }
    }

    /**
     * 调用后台接口 回写服务器 添加图片或者申请上架
     */
    private void submitApply() {
        // Collects every image already marked as uploaded, each paired with its condition's pkid,
        // in row order. For example, two uploaded photos under a condition with pkid 12 become two
        // entries that both carry serviceConditionId 12. Placeholders and local-only photos are
        // skipped because they are not marked as uploaded.
        JSONArray auditImgs = new JSONArray();
        if (serviceConditions.size() > 0) {
            int condtionSize = adapter.getData().size();
            Logger2.i("遍历整个列表，添加网络图片地址");
            for (int conditionIndex = 0; conditionIndex < condtionSize; conditionIndex++) {// 遍历条件列表
                if (adapter.getData().get(conditionIndex).getServiceConditionImgList() != null) {
                    for (ShopServiceApplyImg photo : adapter.getData().get(conditionIndex).getServiceConditionImgList()) { //遍历图片列表
                        // Photos loaded from the server are also marked as uploaded, so they are
                        // sent again together with the new uploads.
                        if (photo.isNetUrl()) {//仅仅添加上传过的网络图片
                            JSONObject photoObj = new JSONObject();
                            photoObj.put("serviceConditionId", adapter.getData().get(conditionIndex).getPkid());
                            photoObj.put("serviceConditionImg", photo.getNetUrl());
                            auditImgs.add(photoObj); //点击新增的服务图片，添加到参数列表
                        }
                    }
                }
            }
            Logger2.i(auditImgs.toJSONString());
        }

        JSONObject req = new JSONObject();
        req.put("servicePid", this.productId);
        IBusinessShopService businessShopService = THServiceManager.get(IBusinessShopService.class);
        if (businessShopService != null) {
            // parseInt requires getShopId to be a decimal integer string; otherwise it throws
            // NumberFormatException. loadServiceInfo sends the same value unparsed.
            req.put("shopId", Integer.parseInt(businessShopService.getShopId())); //门店id
        }
        req.put("auditImgs", auditImgs);
        THHttpPlatFormRequest.builder(this, BusinessApplicationManager.isLanHu() ? getApi(AppConfig.getShopGateWayHost(), R.string.add_shop_service_Info_lan_hu) : getApi(AppConfig.getShopGateWayHost(), R.string.add_shop_service_Info))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String Error) {
                        showToast(message);
                    }

                    @Override
                    public void success(String data) {
                        showToast("提交成功");
                        // The placeholder event is posted only for a first application or an
                        // edited re-application, then the screen closes either way.
                        if (serviceState == 0 || (serviceState == 3 && isEdit)) {
                            EventBus.getDefault().post(new ShopServicePlaceholder());
                        }
                        finishTransparent();
                    }
                }).build().postBody(req);
    }

    /**
     * 拨打负责人的电话号码
     */
    private void callResponsiblePerson() {
        // Marks the call as coming from the phone icon, so a later permission grant with request
        // type 9 shows the confirmation dialog instead of dialing at once.
        isCallPending = true;
        PermissionRequester.requestCallPhone(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                THDialogHelper.showDialog(ShopServiceApplyActivity.this, "确定拨号吗？", (TextUtils.isEmpty(responsiblePerson) ? "" : responsiblePerson + "：") + responsibleTel, false, "确定", (BaseDialog dialog) -> {
                    dialog.dismiss();
                    UiHelper.doCall(ShopServiceApplyActivity.this, responsibleTel);
                }, "取消", (BaseDialog dialog) -> {
                    dialog.dismiss();
                });
            }

            @Override
            public void onUserCancelPermission(String... permissions) {

            }
        });
    }


    //查找是否有未添加图片的项目
    private boolean checkAllImagesAttached() {
        // Checks each condition row. A row whose image list holds exactly one item stops the check
        // with a toast naming that condition. While the placeholder is present, that single item
        // is the placeholder, so the row has no photo. Rows with a null list pass.
        boolean isAllAttachHasPhoto = false;

        //全部申请：验证是否已经上传 ，没有上传提示 未上传后退出
        int conditionSize = adapter.getData().size();
        for (int i = 0; i < conditionSize; i++) {
            // Only the first offending condition is reported, and the method returns on it.
            if (adapter.getData().get(i).getServiceConditionImgList() != null
                    && adapter.getData().get(i).getServiceConditionImgList().size() == 1) {
                showToast(adapter.getData().get(i).getAuditCondition() + "项目没有照片");
                return isAllAttachHasPhoto;
            }
        }
        isAllAttachHasPhoto = true;
        return isAllAttachHasPhoto;
    }

    /**
     * 获取展示信息
     * isEdit :true： 用户重新申请的时候，点击编辑的时候需要走这个接口，
     * false: 默认获取的时候调用
     */
    private void loadServiceInfo() {
        // Fetches the detail and redraws the header, the apply controls and the condition rows.
        // The request carries isEdit, and the branches below rely on it: edit mode switches the
        // screen to the apply layout, while view mode styles the button by state.
        JSONObject params = new JSONObject();
        params.put("servicePID", productId);
        IBusinessShopService businessShopService = THServiceManager.get(IBusinessShopService.class);
        if (businessShopService != null) {
            params.put("shopID", businessShopService.getShopId());
        }
        // The same request serves both the initial view and entering edit mode for a
        // re-application.
        params.put("isEdit", isEdit);
        THHttpPlatFormRequest.builder(this,
                BusinessApplicationManager.isLanHu() ?
                        getApi(AppConfig.getShopGateWayHost(), R.string.API_SelectShopServiceInfo_lan_hu)
                        : getApi(AppConfig.getShopGateWayHost(), R.string.API_SelectShopServiceInfo))
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<ServiceApplyDetail>() {
                    @Override
                    public void failed(int code, String message, String Error) {
                        // A failed edit load clears isDataLoaded, so the next apply click reloads
                        // instead of submitting.
                        if (isEdit) {
                            isDataLoaded = false;
                        }
                        applyLayout.setVisibility(View.GONE);
                        showToast(message);

                        onRefreshFail();
                    }

                    @Override
                    public void success(ServiceApplyDetail serviceApplyDetail) {
                        // A null body skips all updates, but onRefreshSuccess still runs below.
                        if (null != serviceApplyDetail) {
                            responsiblePerson = serviceApplyDetail.getResponsiblePerson();
                            responsibleTel = serviceApplyDetail.getResponsiblePersonTel();
                            isOver = serviceApplyDetail.getIsOver();
                            String statusName = serviceApplyDetail.getStatusName();

                            if (TextUtils.isEmpty(responsibleTel))
                                phoneIcon.setVisibility(View.GONE);
                            else phoneIcon.setVisibility(View.VISIBLE);

                            serviceNameText.setText(serviceName);
                            // Name and number are joined directly with no separator, and a null
                            // part would print as "null".
                            responsiblePersonText.setText(responsiblePerson + responsibleTel);
                            // 服务状态 0-未申请 1-审核中 2-已上架 3-上架不成功
                            serviceState = serviceApplyDetail.getStatus();
                            if (serviceState == 0 || serviceState == 3) {
                                stateText.setTextColor(getResources().getColor(R.color.text_home_num_color));
                            } else if (serviceState == 1) {
                                stateText.setTextColor(getResources().getColor(R.color.th_color_light_orange));
                            } else if (serviceState == 2) {
                                stateText.setTextColor(getResources().getColor(R.color.th_lanhu_head_colors));
                            }

                            priceTitleText.setText(serviceApplyDetail.getSettlementTypeDesc() + "：");
                            // The price shows only when the intent allowed it and a settlement
                            // parameter exists. A unit of "元" shows the formatted intent price.
                            // Any other unit shows the parameter as a percentage, so a parameter
                            // of 15 displays as "15%". Otherwise the "pending" text is shown.
                            if(showPrice && ObjectUtil.checkNotNull(serviceApplyDetail.getSettlementParam())){
                                if ("元".equals(serviceApplyDetail.getSettlementTypeUnit())) {
                                    priceText.setText(FormatUtils.formatPrice(servicePrice));
                                } else {
                                    priceText.setText(serviceApplyDetail.getSettlementParam() + "%");
                                }
                            }else {
                                priceText.setText("待定");
                            }

                            stateText.setText(statusName);

                            // In edit mode the button keeps the visibility and enabled state set
                            // by the earlier view-mode load, and only its label and the title
                            // change.
                            if (isEdit) {//主要针对 编辑状态
                                isDataLoaded = true;
                                titleBar.titleView.setText("申请项目上架");
                                applyButton.setText("申请上架");//提交按钮需要显示出来
                            } else {//非使用状态，默认的显示状态（初始加载）
                                applyButton.setVisibility(View.VISIBLE);

                                // 服务状态 0-未申请 1-审核中 2-已上架 3-上架不成功
                                switch (serviceState) {
                                    case 0:
                                        adapter.setEditAble(true);
                                        titleBar.titleView.setText("申请项目上架");
                                        applyButton.setText("申请上架");
                                        applyButton.setBackgroundResource(R.color.th_lanhu_head_colors);
                                        break;
                                    case 1:
                                        adapter.setEditAble(false);
                                        applyButton.setText("审核中");
                                        applyButton.setBackgroundResource(R.color.home_end_of_page);
                                        applyButton.setEnabled(false);
                                        break;
                                    case 2:
                                        adapter.setEditAble(false);
                                        applyButton.setText("下架");
                                        applyButton.setBackgroundResource(R.color.th_lanhu_head_colors);
                                        break;
                                    case 3:
                                        adapter.setEditAble(false);
                                        applyButton.setText("重新申请");
                                        applyButton.setBackgroundResource(R.color.th_lanhu_head_colors);
                                        break;
                                }

                                // A failed listing can only be re-applied once isOver is true.
                                // Until then the tips text shows and the button is disabled and
                                // greyed.
                                if (serviceState == 3) {
                                    if (isOver) {
                                        tipsText.setVisibility(View.GONE);
                                        applyButton.setEnabled(true);
                                        applyButton.setBackgroundResource(R.color.th_lanhu_head_colors);
                                    } else {
                                        tipsText.setVisibility(View.VISIBLE);
                                        applyButton.setEnabled(false);
                                        applyButton.setBackgroundResource(R.color.home_end_of_page);
                                    }
                                } else {
                                    tipsText.setVisibility(View.GONE);
                                }
                            }
                            // Factory shops never see the apply area, and their rows are not
                            // rebuilt. The same check already ran in initView.
                            List<ServiceConditionInfo> conditionInfos = serviceApplyDetail.getConditionImgsInfo();
                            if (ObjectUtil.checkNotNull(conditionInfos)) {
                                IBusinessShopService businessShopService = THServiceManager.get(IBusinessShopService.class);
                                if (businessShopService != null && businessShopService.shopIsFactory()) {
                                    //如果是工厂端 显示无法申请
                                    applyLayout.setVisibility(View.GONE);
                                } else {
                                    applyLayout.setVisibility(View.VISIBLE);
                                    List<ServiceAuditInfo> list = new ArrayList<>();
                                    int listSize = conditionInfos.size();
                                    for (int i = 0; i < listSize; i++) {
                                        ServiceConditionInfo info = conditionInfos.get(i);
                                        List<String> imgList = info.getServiceConditionImgList();
                                        ServiceAuditInfo auditInfo = new ServiceAuditInfo();
                                        auditInfo.setAuditCondition(info.getAuditCondition());
                                        auditInfo.setPkid(info.getPkid());
                                        List<ShopServiceApplyImg> photoList = new ArrayList<>();
                                        if (ObjectUtil.checkNotNull(imgList)) {
                                            for (int index = 0; index < imgList.size(); index++) {
                                                ShopServiceApplyImg photo = new ShopServiceApplyImg();
                                                photo.setNetUrl(true);
                                                photo.setNetUrl(imgList.get(index));
                                                photo.setType(auditInfo.getAuditCondition());
                                                photoList.add(photo);
                                            }
                                        }

                                        // The add cell is appended only when the rows are editable
                                        // (state 0, or state 3 in edit mode) and fewer than 4
                                        // photos are loaded. A row with 4 photos gets no
                                        // placeholder.
                                        if ((serviceState == 0 || (serviceState == 3 && isEdit))
                                                && photoList.size() < 4) {//控制上传图片的数量为4张
                                            photoList.add(placeholderImg);
                                        }

                                        auditInfo.setServiceConditionImgList(photoList);
                                        list.add(auditInfo);
                                    }
                                    // An empty result keeps the previous rows instead of clearing
                                    // them.
                                    if (list.size() > 0) {
                                        serviceConditions.clear();
                                        serviceConditions.addAll(list);
                                    }
                                }
                            } else {
                                applyLayout.setVisibility(View.GONE);
                            }
                        }
                        // Edit mode unlocks the adapter whatever the state switch above set it to.
                        if (isEdit) {
                            adapter.setEditAble(true);
                        }
                        //刷新adapter
                        onRefreshSuccess();
                    }
                }).build().postBody(params);
    }

    /**
     * Resets the header to dashes and clears the rows before reloading. It does nothing while in
     * edit mode.
     */
    private void onRefresh() {
        if (!isEdit) {
            serviceNameText.setText("-");
            responsiblePersonText.setText("-");
            stateText.setText("-");
            priceText.setText("-");
            phoneIcon.setVisibility(View.GONE);
            serviceConditions.clear();
            adapter.setEmptyView(R.layout.platform_widget_empty_view);
            adapter.notifyDataSetChanged();
            loadServiceInfo();
        }
    }

    /**
     * When no rows are loaded, a failure view whose retry button calls onRefresh replaces the
     * empty view.
     */
    private void onRefreshFail() {
        adapter.loadMoreFail();
        if (adapter.getData().size() == 0) {
            View emptyView = LayoutInflater.from(this).inflate(R.layout.business_base_layout_load_fail, null);
            emptyView.findViewById(R.id.bt_retry).setOnClickListener(this::onRetryClick);

            adapter.setEmptyView(emptyView);
            adapter.isUseEmpty(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Load-more stays off because the whole list arrives in one response.
     */
    private void onRefreshSuccess() {
        adapter.setEnableLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    @SensorsDataInstrumented
    private void onRetryClick(View v) {
        onRefresh();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 处理添加拍照的回调   判断是否是 添加图片的标识
     */
    private void onPhotoTaken(String picurl, boolean isLarge) {
        // The new photo goes after the existing ones and the placeholder moves back to the end
        // while room remains. For example, [p1, add] becomes [p1] after the removal, then [p1,
        // new], then [p1, new, add]. With 3 photos the list becomes 4 photos and no add cell. The
        // new photo's type is the condition pkid as a string, which keeps it distinct from "-1".
        if (!TextUtils.isEmpty(picurl)) {
            try {
                if (serviceConditions.get(clickedConditionIndex).getServiceConditionImgList() == null) {
                    serviceConditions.get(clickedConditionIndex).setServiceConditionImgList(new ArrayList<>());
                }
                // Removal is by identity with the shared placeholder, and the result is only
                // logged.
                boolean isDel = serviceConditions.get(clickedConditionIndex).getServiceConditionImgList().remove(placeholderImg);
                Logger2.i("isDel = " + isDel);
                //此处 ServiceAuditInfo 获取的位置，跟照片中不一样，这个是点击对应条目的位置 图片是 1 2 3 ...
                serviceConditions.get(clickedConditionIndex).getServiceConditionImgList().add(new ShopServiceApplyImg(picurl, "" + serviceConditions.get(clickedConditionIndex).getPkid()));
                if (serviceConditions.get(clickedConditionIndex).getServiceConditionImgList().size() < 4) {//控制上传图片的数量为4张
                    serviceConditions.get(clickedConditionIndex).getServiceConditionImgList().add(placeholderImg);
                }
                newPhotoCount++;
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger2.e("添加成功了一张图片");
        } else {
            Logger2.e("picurl==null");
            showToast("拍照失败");
        }
    }

    /**
     * The delete icon removes the photo and restores the add cell when the row is editable and has
     * room. A tap on the "-1" cell opens the photo source dialog. A tap on any other image opens
     * the preview with request code 8004.
     */
    @Override
    public void onChildItemClick(int position, int childPositon, int cliclId) {
        if (cliclId == R.id.iv_del_photo) {
            ArrayList<ShopServiceApplyImg> imgList = (ArrayList<ShopServiceApplyImg>) adapter.getData().get(position).getServiceConditionImgList();
            // childPositon indexes the row's list directly, placeholder included.
            imgList.remove(childPositon);
            if ((serviceState == 0 || (serviceState == 3 && isEdit))
                    && imgList.size() < 4 && !imgList.contains(placeholderImg)) {//控制上传图片的数量为4张
                imgList.add(placeholderImg);
            }
            adapter.notifyItemChanged(position);
        } else {
            clickedConditionIndex = position;
            clickedImageIndex = childPositon;
            // The indices are stored before branching, so onPhotoTaken and the preview result in
            // onActivityResult can find the right row.
            if (adapter.getData().get(position).getServiceConditionImgList().get(childPositon).getType().equals("-1")) {// 点击了添加图片按钮
                if (editPicDialog == null) {
                    editPicDialog = new EditPicDialog(this, R.style.AlertDialogStyle);
                    editPicDialog.setView(8);
                    editPicDialog.setSelectPicListener(photoPickListener);
                    editPicDialog.setRedoListener(photoPickListener);
                }
                editPicDialog.setTitle(serviceConditions.get(position).getAuditCondition());
                editPicDialog.show();
            } else {// 点击图片查看大图预览
                try {
                    ArrayList<ShopServiceApplyImg> imgList = (ArrayList<ShopServiceApplyImg>) adapter.getData().get(position).getServiceConditionImgList();
                    // The placeholder is removed before the list is handed to the preview, so the
                    // preview shows only photos. Since the add cell sits last, childPositon still
                    // points at the tapped photo. onActivityResult puts the placeholder back.
                    imgList.remove(placeholderImg);
                    Intent intent = new Intent(this, PreviewPicActivity.class);
                    intent.putExtra("defaultIndex", childPositon);
                    if (serviceState == 0 || (serviceState == 3 && isEdit)) {
                        intent.putExtra("isNeedDel", true);
                    } else {
                        intent.putExtra("isNeedDel", false);
                    }
                    intent.putExtra("pics", imgList);
                    startActivityForResult(intent, 8004);
                    openTransparent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Validates, then uploads every local photo in parallel. submitApply runs only after all of
     * them succeed, from the last success callback. If nothing is pending it submits immediately.
     * A getUploadList exception shows its message and aborts.
     */
    private void uploadPendingImages() {
        if (serviceState == 0 && newPhotoCount == 0) {
            showToast("请至少添加1张照片");
        } else {
            try {
                uploadList = getUploadList();
            } catch (Exception e) {
                e.printStackTrace();
                showToast(e.getMessage());
                return;
            }
            // The counters are reset before the first upload starts, because callbacks from this
            // batch increment them.
            if (uploadList.size() > 0) {//有需要上传的图片，开始循环上传
                uploadTotalCount = 0;
                uploadSuccessCount = 0;
                uploadFailCount = 0;
                uploadingDialog = getUploadingDialog();
                uploadingDialog.show();
                for (int i = 0; i < uploadList.size(); i++) {
                    // getUploadList already excludes uploaded images, so here uploadTotalCount
                    // ends equal to the list size.
                    if (!uploadList.get(i).isNetUrl()) { //不是上传过的图片才上传
                        uploadTotalCount += 1;
                        uploadImage(uploadList.get(i), i);
                    }
                }
            } else {/*全部上传过，直接去回写*/
                Logger2.i("没有新图片需要上传，直接提交");
                submitApply();
            }
        }
    }

    /**
     * Returns the adapter's own image objects, not copies, which is why a successful upload's
     * setNetUrl shows up in submitApply. A row whose list holds a single item makes it throw, with
     * the condition name in the message.
     */
    public ArrayList<ShopServiceApplyImg> getUploadList() throws Exception {
        ArrayList<ShopServiceApplyImg> uploadList = new ArrayList<>();
        /*
       全部申请：需要把所有的type标识的item或者，添加到 上传列表 uploadlist中，方便上传验证
        */
        int conditionSize = adapter.getData().size();
        for (int i = 0; i < conditionSize; i++) {
            if (adapter.getData().get(i).getServiceConditionImgList() != null) {
                List<ShopServiceApplyImg> imgList = adapter.getData().get(i).getServiceConditionImgList();
                // Same single-item rule as checkAllImagesAttached, repeated here because
                // confirmApply skips that check when there are no conditions.
                if (imgList != null && imgList.size() == 1) {
                    throw new Exception(adapter.getData().get(i).getAuditCondition() + "项目没有照片");
                }
                for (int j = 0; j < imgList.size(); j++) {
                    // Selects photos not yet uploaded and not the "-1" placeholder.
                    if (!imgList.get(j).isNetUrl() && !"-1".equals(imgList.get(j).getType())) {// 2种情况下要提交，1上传过的新图 ； 2.去掉标识的图片
                        uploadList.add(imgList.get(j));
                    }

                }
            }
        }

        return uploadList;
    }

    /**
     * Returns a new dialog on each call; uploadPendingImages keeps it in uploadingDialog to
     * dismiss later.
     */
    public ProgressHUD getUploadingDialog() {
        return new ProgressHUD(this, "图片上传中...");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 8001 to 8003 are handed to photoUtil, and the callback set in initView is how a
        // chosen picture reaches onPhotoTaken. Code 8004 is the preview started in
        // onChildItemClick.
        switch (requestCode) {
            //直接上传根据处理类处理结果
            case 8001:
            case 8002:
            case 8003:
                try {
                    if (null != photoUtil)
                        photoUtil.onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //查看预览图片
            case 8004:
                Logger2.i("收到编辑回调");
                // On RESULT_OK the returned list replaces the row's photos, and the placeholder is
                // re-added if the row is editable and has room.
                if (resultCode == RESULT_OK) {
                    try {
                        @SuppressWarnings("unchecked")
                        ArrayList<ShopServiceApplyImg> picurlNum = (ArrayList<ShopServiceApplyImg>) data.getExtras().get("pics");
                        List<ShopServiceApplyImg> imgList = adapter.getData().get(clickedConditionIndex).getServiceConditionImgList();
                        if (picurlNum != null) {
                            int oldNum = imgList.size();
                            Logger2.i("收到编辑回调 原有图片 " + oldNum + " 现有=" + picurlNum.size());
                            // oldNum is the size after the placeholder was removed for the
                            // preview. The replacement is accepted only if it did not grow, so the
                            // preview can delete photos but not add them. For example, 3 photos
                            // returning 2 are applied, while 3 returning 4 are ignored.
                            if (clickedImageIndex < oldNum && picurlNum.size() <= oldNum) {//现有图片集中的数量要小于原始集合 并且集合里面 要有显示的图片
                                imgList.clear();
                                imgList.addAll(picurlNum);
                            }
                        }
                        //重新添加占位图 如果图片被删除完
                        if ((serviceState == 0 || (serviceState == 3 && isEdit))
                                && imgList.size() < 4 && !imgList.contains(placeholderImg)) {//控制上传图片的数量为4张
                            imgList.add(placeholderImg);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Logger2.i(e.getMessage());
                        e.printStackTrace();
                    }

                } else if (serviceState == 0 || (serviceState == 3 && isEdit)) {
                    // The preview was left without a result: the placeholder removed before it
                    // opened is put back.
                    List<ShopServiceApplyImg> imgList = adapter.getData().get(clickedConditionIndex).getServiceConditionImgList();
                    if (imgList != null && imgList.size() < 4 && !imgList.contains(placeholderImg)) {
                        imgList.add(placeholderImg);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_phone) {
            // Numbers of 7 characters or fewer, and a null number, do nothing.
            if (responsibleTel != null && responsibleTel.length() > 7) {
                callResponsiblePerson();
            }
        } else if (id == R.id.btn_apply) {
            // State 0 applies, unless the shop is a factory, which gets the contact dialog. State
            // 2 shows the contact dialog. State 1 does nothing. State 3 applies only once isOver
            // is true.
            switch (this.serviceState) {
                case 0:
                    IBusinessShopService businessShopService = THServiceManager.get(IBusinessShopService.class);
                    if (businessShopService != null && businessShopService.shopIsFactory()) {
                        showCallDialog();
                    } else {
                        confirmApply();
                    }
                    break;
                case 2:
                    showCallDialog();
                    break;
                case 1:
                    break;
                case 3:
                    // The first click turns on edit mode and reloads. The next click submits only
                    // if that load succeeded, and otherwise reloads again.
                    if (this.isOver) {
                        try {
                            if (isEdit) {
                                if (isDataLoaded) {
                                    confirmApply();
                                } else {
                                    loadServiceInfo();
                                }
                            } else {
                                isEdit = true;
                                loadServiceInfo();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * serviceState defaults to -1 when the extra is missing. initTitleBar reads it before initView
     * builds the views, and loadServiceInfo runs last because its callbacks use both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_service_apply);
        this.productId = this.getIntent().getStringExtra("serviceProductID");
        // A placeholder for the state until loadServiceInfo replaces it with the server status.
        this.serviceState = this.getIntent().getIntExtra("serviceState", -1);
        this.serviceName = this.getIntent().getStringExtra("serviceName");
        this.servicePrice = this.getIntent().getStringExtra("servicePrice");
        this.showPrice = this.getIntent().getBooleanExtra("isShowPrice", false);
        initTitleBar();
        initView();
        loadServiceInfo();
    }

    /**
     * Request type 4 is passed to photoUtil. For request type 9, a call started from the phone
     * icon asks for confirmation first, and any other call dials directly.
     */
    @Override
    protected void permissionAllowed(int requestType, String[] permissions) {
        super.permissionAllowed(requestType, permissions);
        if (null != photoUtil && requestType == 4) {
            photoUtil.onPermissionAllowed();
        } else if (requestType == 9) {
            if (isCallPending) {
                THDialogHelper.showDialog(ShopServiceApplyActivity.this, "确定拨号吗？", (TextUtils.isEmpty(responsiblePerson) ? "" : responsiblePerson + "：") + responsibleTel, false, "确定", (BaseDialog dialog) -> {
                    callAfterPermission(dialog);
                }, "取消", (BaseDialog dialog) -> {
                    dialog.dismiss();
                });
            } else {
                UiHelper.doCall(this, responsibleTel);
            }

        }

    }

    /**
     * The dialog is closed before dialing.
     */
    private void callAfterPermission(BaseDialog dialog) {
        dialog.dismiss();
        UiHelper.doCall(this, responsibleTel);
    }

    /**
     * 显示拨号电话
     */
    private void showCallDialog() {
        // Used for factory shops in state 0 and for listed services in state 2. The positive
        // button goes through onCallConfirmed, and the other button only closes the dialog.
        showMsgDialog("请联系本片区负责人",
                responsiblePerson + ":" + responsibleTel,
                "拨打电话",
                "我知道了",
                this::onCallConfirmed,
                (di, i) -> {
                    di.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(di, i);
                });
    }

    @SensorsDataInstrumented
    private void onCallConfirmed(DialogInterface dialogInterface, int which) {
        // Clearing the flag makes a permission grant with request type 9 dial without a second
        // confirmation, since the user already chose to call in this dialog.
        isCallPending = false;
        PermissionRequester.requestCallPhone(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                UiHelper.doCall(ShopServiceApplyActivity.this, responsibleTel);
            }

            @Override
            public void onUserCancelPermission(String... permissions) {

            }
        });
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
    }
}

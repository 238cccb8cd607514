/*
 * Drives the merchant screen for applying to list a service item: it shows the item's review
 * status and collects the photos that each audit condition requires. onCreate reads the service
 * id, state, name and price from the intent and binds the views. loadServiceInfo then posts a
 * query whose reply fills the header, sets up the state-dependent apply button and rebuilds the
 * per-condition photo lists in conditionList. Photos enter through TakePhotoHelper into the
 * condition at currentConditionPosition, and a shared placeholder entry of type "-1" serves as the
 * add tile while a list holds fewer than four entries. Applying runs confirmApply and
 * uploadImages, which counts upload successes and failures and calls submitService with the remote
 * URLs only when every local photo succeeded. The editable-state test, state 0 or state 3 with
 * isEdit set, recurs in several handlers and has to stay the same in all of them.
 */
package cn.dortemex.merchant.shop.service;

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

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop.service.adapter.ShopServiceApplyAdapter;
import cn.dortemex.merchant.shop.service.model.ServiceChangeEvent;
import cn.dortemex.merchant.shop.service.model.ServiceCondition;
import cn.dortemex.merchant.shop.service.model.ShopServiceApplyImg;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import app.permission2.PermissionResultListener;
import permission.PermissionRequester;

import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.platform.dialog.DialogUtil;
import com.dortemex.android.platform.dialog.LoadingDialog;
import com.dortemex.android.platform.dialog.PhotoOptionDialog;
import com.dortemex.android.platform.takephoto.helper.TakePhotoHelper;
import com.dortemex.android.platform.tool.PreviewPicActivity;
import com.dortemex.android.platform.tool.callback.OnChildItemClickListener;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.platform.upload.uploader.FileUploader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * 服务申请页面
 */
public class ShopServiceApplyActivity extends BaseV2Activity implements View.OnClickListener, OnChildItemClickListener {

    /**
     * Set to true only in the state-3 branch of onClick. loadServiceInfo sends it to the server,
     * and together with state 3 it decides whether lists get the placeholder and whether deleting
     * is allowed.
     */
    private boolean isEdit;//是否编辑重新申请
    private String serviceProductId;//服务ID
    /**
     * Starts from the intent extra and is replaced by the server's "status" after every successful
     * load, so later branches act on the server value.
     */
    private int serviceState;//服务审核状态 0 未申请 1 审核中 2 已通过 3 未通过
    /**
     * Filled from the server's "isOver". In state 3 it alone decides whether the reapply button is
     * enabled and whether tapping it does anything.
     */
    private boolean isOver;
    /**
     * A single shared instance with an empty url and type "-1". Lists add and remove this same
     * object, and click handlers recognise it as the add tile by that type.
     */
    private ShopServiceApplyImg placeholderImg;
    TextView serviceNameText;//服务名
    TextView responsiblePersonText;//责任人
    TextView priceText;//建议零售价
    TextView stateText;//审核状态文字
    private String serviceName;
    private String servicePrice;
    private boolean showPrice;
    private String responsiblePerson;
    private String responsiblePersonTel;
    ImageView phoneIcon;//电话图标
    RecyclerView conditionRecyclerView;//审核条件
    TextView tipsText;//提示文字
    ButtonBgUi applyButton;//申请上架
    LinearLayout applyLayout;//申请上架布局
    ShopServiceApplyAdapter conditionAdapter;
    Dialog uploadingDialog;//正在上传对话框
    /**
     * Recorded in onChildItemClick before the picker or preview opens, because the photo callback
     * and the 8004 result arrive later and need to know which row they apply to.
     */
    private int currentConditionPosition;
    private int currentImagePosition;
    /**
     * True when dialing starts from the phone icon and false when it starts from the contact
     * dialog. onPermissionAllowed2 reads it for request code 9 to choose between showing a confirm
     * dialog and dialing directly.
     */
    private boolean callPending;//是否正在待打电话
    MessageInboxViewHolder titleBarHolder;//标题栏
    /**
     * Counts photos added through the camera or the picker during this screen's life. uploadImages
     * refuses to continue in state 0 while it is zero.
     */
    private int addedPhotoCount;//添加图片数量
    ArrayList<ShopServiceApplyImg> uploadList;
    PhotoOptionDialog photoOptionDialog;
    /**
     * 图片选择item
     */
    private int imageSize;
    protected TakePhotoHelper takePhotoHelper;
    List<ServiceCondition> conditionList;//服务api返回带的拍照信息的类
    private boolean editDataLoaded;//编辑模式数据加载成功
    /**
     * The three counters describe one upload batch: totalUploadCount is the number of local images
     * handed to uploadImage, and the batch is finished once uploadedCount plus uploadFailedCount
     * reaches it.
     */
    int uploadedCount;//当前批次上传成功的图片
    int uploadFailedCount;//当前批次上传失败的图片
    int totalUploadCount;//当前批次上传总共的图片

    /**
     * Shared by the photo dialog's select and redo listeners. It dismisses the dialog, then either
     * takes a photo (after a camera permission check) or opens the picker, both with edit type 1
     * and the time flag set.
     */
    private View.OnClickListener selectPicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != photoOptionDialog && photoOptionDialog.isShowing()) {
                photoOptionDialog.dismiss();
            }

            switch (v.getId()) {
                case R.id.btn_take_photo:
                    photoOptionDialog.dismiss();
                    takePhotoHelper.setEditType(1);
                    takePhotoHelper.setNeedWaterTime(true);
                    // The camera path goes through a permission check, and the callback registered
                    // here calls takePhoto once permission is granted. The picker path starts
                    // without that step.
                    takePhotoHelper.setPermissionAllowedCallBack(permissionGrantedCallback);
                    takePhotoHelper.checkCameraPermission();
                    break;
                case R.id.btn_pick_photo:
                    takePhotoHelper.setEditType(1);
                    takePhotoHelper.setNeedWaterTime(true);
                    takePhotoHelper.pickPhoto();
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Registered before checkCameraPermission, so a grant continues straight into taking the
     * photo.
     */
    TakePhotoHelper.PermissionAllowedCallBack permissionGrantedCallback = new TakePhotoHelper.PermissionAllowedCallBack() {

        @Override
        public void onPermissionAllowed() {
            takePhotoHelper.takePhoto();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop_service_apply);
        serviceProductId = getIntent().getStringExtra("serviceProductID");
        // A missing serviceState extra reads as 0, so the screen then starts as a new application
        // until the server reply replaces the state.
        serviceState = getIntent().getExtras().getInt("serviceState");
        serviceName = getIntent().getExtras().getString("serviceName");
        servicePrice = getIntent().getExtras().getString("servicePrice");
        showPrice = getIntent().getBooleanExtra("isShowPrice", false);

        // These two calls must run before loadServiceInfo, because its callback writes into the
        // title bar, the views and the adapter they create.
        checkGuideIfNeeded();
        requestHasGuide();
        //加载服务信息
        loadServiceInfo();
    }

    private void checkGuideIfNeeded() {
        View titleView = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        titleBarHolder = new MessageInboxViewHolder(titleView);
        titleBarHolder.titleText.setVisibility(View.VISIBLE);
        // The title depends on the intent's state only; the load callback may retitle the screen
        // after the server reports the real state.
        if (serviceState == 0) {
            titleBarHolder.titleText.setText("申请项目上架");
        } else {
            titleBarHolder.titleText.setText("项目详情");
        }
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        // The back arrow closes the screen through the transparent-finish transition and records
        // the click.
        titleBarHolder.backView.setOnClickListener(v -> onBackClicked(v));
        setTitleBarColor(titleBarHolder.titleBarLayout, R.color.th_color_white);
    }

    private void onBackClicked(View v) {
        finishWithAlphaTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void requestHasGuide() {
        responsiblePersonText = findViewById(R.id.tv_district_head);
        serviceNameText = findViewById(R.id.tv_service_name);
        priceText = findViewById(R.id.tv_price);

        stateText = findViewById(R.id.tv_state);
        responsiblePersonText = findViewById(R.id.tv_district_head);
        phoneIcon = findViewById(R.id.iv_phone);
        conditionRecyclerView = findViewById(com.dortemex.android.midlib.lanhu.R.id.recyclerView);
        tipsText = findViewById(R.id.tv_tips);
        applyButton = findViewById(R.id.btn_apply);
        applyLayout = findViewById(R.id.ll_apply);
        conditionList = new ArrayList<>();

        phoneIcon.setOnClickListener(this);
        applyButton.setOnClickListener(this);

        // The apply area and button stay hidden until the server reply decides whether they are
        // shown.
        applyLayout.setVisibility(View.GONE);

        applyButton.setVisibility(View.GONE);
        // Four tiles fit across the screen after 60dp of margins. For example, a 1080px-wide
        // screen at density 3 gives (1080 - 180) / 4 = 225px per tile.
        imageSize = (ScreenUtils2.getScreenWidth(this) - DensityUtils2.dp2px(this, 60)) / 4;
        takePhotoHelper = new TakePhotoHelper(this, "shop");
        // Every photo taken or picked comes back through onPhotoPicked, which files it under
        // currentConditionPosition.
        takePhotoHelper.setTakePhotoCallBack((photoUrl, isEdit) -> onPhotoPicked(photoUrl, isEdit));
        //如果是工厂，踢掉上架操作
        if (LoginManager.getInstance().getShopCategory().isFactory()) {
            applyLayout.setVisibility(View.GONE);
        }

        // The type "-1" is what onChildItemClick and getUploadList use to tell this tile apart
        // from real photos.
        placeholderImg = new ShopServiceApplyImg("", "-1");
        conditionAdapter = new ShopServiceApplyAdapter(imageSize, placeholderImg);
        conditionAdapter.setNewData(conditionList);
        // Adapter child clicks, whether delete, add or preview, are all routed to
        // onChildItemClick.
        conditionAdapter.setServiceInterface((position, imgPosition, id) -> onChildItemClick(position, imgPosition, id));
        this.initRecycleView(conditionRecyclerView, new LinearLayoutManager(this), conditionAdapter, null);
    }

    /**
     * Puts the new photo in place of the add tile and appends the tile again while the list is
     * under four entries. For example, [A, tile] becomes [A] after the removal, then [A, B], then
     * [A, B, tile]; starting from [A, B, C, tile], the list ends as [A, B, C, D] with no tile.
     */
    private void onPhotoPicked(String photoUrl, boolean isEdit) {
        if (!TextUtils.isEmpty(photoUrl)) {
            try {
                if (conditionList.get(currentConditionPosition).getServiceConditionImgList() == null) {
                    conditionList.get(currentConditionPosition).setServiceConditionImgList(new ArrayList<ShopServiceApplyImg>());
                }
                boolean isDel = conditionList.get(currentConditionPosition).getServiceConditionImgList().remove(placeholderImg);
                AppLog.i("isDel = " + isDel);
                // The new image's type is the condition's pkid as text, which differs from "-1",
                // so the adapter and getUploadList treat it as a real photo.
                conditionList.get(currentConditionPosition).getServiceConditionImgList().add(new ShopServiceApplyImg(photoUrl, conditionList.get(currentConditionPosition).getPkid() + ""));
                if (conditionList.get(currentConditionPosition).getServiceConditionImgList().size() < 4) {
                    conditionList.get(currentConditionPosition).getServiceConditionImgList().add(placeholderImg);
                }
                addedPhotoCount++;
                conditionAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppLog.e("添加成功了一张图片");
        } else {
            AppLog.e("picurl==null");
            // An empty url is taken to mean that capturing the photo failed.
            showToast("拍照失败");
        }

    }

    /**
     * 拨打电话
     */
    private void callResponsiblePerson() {
        // Marks this request as coming from the phone icon, so a grant that arrives through
        // onPermissionAllowed2 still shows the confirm dialog first.
        callPending = true;
        PermissionRequester.requestCallPhone(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                // The message puts "name：" in front of the number only when a responsible person's
                // name is present; otherwise the number is shown alone.
                DialogUtil.showDialog(ShopServiceApplyActivity.this, "确定拨号吗？",
                        (TextUtils.isEmpty(ShopServiceApplyActivity.this.responsiblePerson) ? "" : ShopServiceApplyActivity.this.responsiblePerson + "：") +
                                ShopServiceApplyActivity.this.responsiblePersonTel,
                        false, "确定", dialog -> callPhoneConfirmed(dialog),
                        "取消", dialog -> callPhoneCancelled(dialog));
            }

            @Override
            public void onUserCancelPermission(String... permissions) {

            }

            private void callPhoneConfirmed(BaseDialog dialog) {
                dialog.dismiss();
                // Dials only after the user confirms in the dialog.
                UiHelper.doCall(ShopServiceApplyActivity.this, responsiblePersonTel);
            }

            private void callPhoneCancelled(BaseDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 加载服务信息
     */
    //查询服务信息
    private void loadServiceInfo() {
        // The request carries the service id, the shop id and the current isEdit flag, so the
        // reply can differ between a plain view and a re-application.
        JSONObject object = new JSONObject();
        object.put("servicePID", serviceProductId);
        object.put("shopID", LoginManager.getInstance().getShopId());
        object.put("isEdit", isEdit);//是否编辑

        this.doPostJsonRequestV2(this.getApi(AppConfig.getShopGateWayHost(), R.string.API_SelectShopServiceInfo), object, true, true, new ResponseCallback() {
            @Override
            public void success(ApiResponse result) {
                org.json.JSONObject json = result.getJsonObject();
                if (null != json) {
                    responsiblePerson = json.optString("responsiblePerson");
                    responsiblePersonTel = json.optString("responsiblePersonTel");
                    isOver = json.optBoolean("isOver");
                    String stateName = json.optString("statusName");
                    // The phone icon is shown only when the server returns a number; onClick
                    // additionally requires more than seven characters before dialing.
                    if (TextUtils.isEmpty(responsiblePersonTel)) {
                        phoneIcon.setVisibility(View.GONE);
                    } else {
                        phoneIcon.setVisibility(View.VISIBLE);
                    }
                    serviceNameText.setText(serviceName);
                    // Name and number are joined without a separator.
                    responsiblePersonText.setText(responsiblePerson + responsiblePersonTel);//补充区域负责人
                    // From here on, every branch uses the server's state rather than the intent's.
                    serviceState = json.optInt("status");
                    // Text colour by state: states 0 and 3 share one colour, state 1 uses orange,
                    // state 2 uses the header colour, and any other value leaves the colour
                    // unchanged.
                    if (serviceState == 0 || serviceState == 3) {
                        stateText.setTextColor(getResources().getColor(R.color.text_home_num_color));
                    } else if (serviceState == 1) {
                        stateText.setTextColor(getResources().getColor(R.color.th_color_light_orange));
                    } else if (serviceState == 2) {
                        stateText.setTextColor(getResources().getColor(R.color.th_lanhu_head_colors));
                    }
                    if (showPrice) {
                        // The price is formatted only when the intent allows showing it; otherwise
                        // the text reads as pending.
                        priceText.setText(CommonUtils2.formatPrice(servicePrice));
                    } else {
                        priceText.setText("待定");
                    }
                    stateText.setText(stateName);

                    // 是否点击了编辑按钮
                    if (isEdit) {
                        editDataLoaded = true;
                        titleBarHolder.titleText.setText("申请项目上架");
                        applyButton.setText("申请上架");
                    } else {
                        applyButton.setVisibility(View.VISIBLE);
                        // In a non-edit load only state 0 makes photos editable. State 1 disables
                        // the button, while states 2 and 3 keep it for delisting or reapplying.
                        switch (serviceState) {
                            case 0://未申请 0 待审核 1 已通过 2 不通过 3
                                conditionAdapter.setEditAble(true);
                                titleBarHolder.titleText.setText("申请项目上架");
                                applyButton.setText("申请上架");
                                applyButton.setBackgroundResource(R.color.th_lanhu_head_colors);
                                break;
                            case 1:
                                conditionAdapter.setEditAble(false);
                                applyButton.setText("审核中");
                                applyButton.setBackgroundResource(R.color.home_end_of_page);
                                applyButton.setEnabled(false);//设置申请按钮不可点
                                break;
                            case 2:
                                conditionAdapter.setEditAble(false);
                                applyButton.setText("下架");
                                applyButton.setBackgroundResource(R.color.th_lanhu_head_colors);
                                break;
                            case 3:
                                conditionAdapter.setEditAble(false);
                                applyButton.setText("重新申请");
                                applyButton.setBackgroundResource(R.color.th_lanhu_head_colors);
                                break;
                        }
                        // For a rejected item, the isOver flag decides whether reapplying is
                        // possible: if it is false, the button is greyed and disabled and the tip
                        // text is shown.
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
                    // Condition rows come only from a non-empty "conditionImgsInfo"; if it is
                    // missing or empty, the apply area is hidden and the old list stays.
                    JSONArray configJson = json.optJSONArray("conditionImgsInfo");
                    if (configJson != null && configJson.length() > 0) {
                        //如果是工厂，踢掉上架操作
                        if (LoginManager.getInstance().getShopCategory().isFactory()) {
                            applyLayout.setVisibility(View.GONE);
                        } else {
                            applyLayout.setVisibility(View.VISIBLE);
                            List<ServiceCondition> list = new ArrayList<>();
                            // Each row takes its text and pkid from the reply, and every image URL
                            // in it is marked as already remote, so submitService sends it again
                            // without uploading it.
                            for (int i = 0, len = configJson.length(); i < len; i++) {
                                org.json.JSONObject config = configJson.optJSONObject(i);
                                JSONArray images = config.optJSONArray("serviceConditionImgList");
                                ServiceCondition bean = new ServiceCondition();
                                bean.setAuditCondition(config.optString("auditCondition"));
                                bean.setPkid(config.optInt("pkid"));
                                List<ShopServiceApplyImg> imgList = new ArrayList<>();
                                if (images != null && images.length() > 0) {
                                    for (int j = 0; j < images.length(); j++) {
                                        ShopServiceApplyImg shopServiceApplyImg = new ShopServiceApplyImg();
                                        shopServiceApplyImg.setNetUrl(true);
                                        shopServiceApplyImg.setNetUrl(images.optString(j));
                                        shopServiceApplyImg.setType(bean.getAuditCondition());
                                        imgList.add(shopServiceApplyImg);
                                    }
                                }
                                // 待审核状态 或者是已拒绝并且修改状态下 要加上添加图片按钮
                                if (serviceState == 0 || (serviceState == 3 && isEdit)) {
                                    if (imgList.size() < 4) {
                                        imgList.add(placeholderImg);
                                    }
                                }
                                bean.setServiceConditionImgList(imgList);
                                list.add(bean);
                            }
                            // conditionList is replaced only when at least one row was built, so
                            // the adapter keeps its earlier rows otherwise.
                            if (list.size() > 0) {
                                conditionList.clear();
                                conditionList.addAll(list);
                            }
                        }
                    } else {
                        applyLayout.setVisibility(View.GONE);
                    }
                }
                // This runs even when the reply had no JSON body, so edit mode stays editable
                // after any successful load.
                if (isEdit) {
                    conditionAdapter.setEditAble(true);
                }
                finishLoad();
            }

            @Override
            public void failed(int code, String errorMessage) {
                // A failed edit-mode load leaves editDataLoaded false, so the next state-3 tap
                // reloads instead of submitting.
                if (isEdit) {
                    editDataLoaded = false;
                }
                applyLayout.setVisibility(View.GONE);
                showToast(errorMessage);
                showLoadError();
            }
        });

    }

    /**
     * 提交服务申请
     */
    private void submitService() {
        // Builds the audit image list only from entries flagged as remote. These are the server's
        // images plus any uploaded in this batch, whose objects uploadImage updated in place.
        com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
        JSONObject jsonObject;
        if (conditionList.size() > 0) {
            int count = conditionAdapter.getData().size();
            AppLog.i("遍历整个列表，添加网络图片地址");
            for (int i = 0; i < count; i++) {
                if (conditionAdapter.getData().get(i).getServiceConditionImgList() != null) {
                    for (ShopServiceApplyImg bean : conditionAdapter.getData().get(i).getServiceConditionImgList()) {
                        if (bean.isNetUrl()) {
                            jsonObject = new JSONObject();
                            //服务条件ID
                            jsonObject.put("serviceConditionId", conditionAdapter.getData().get(i).getPkid());
                            jsonObject.put("serviceConditionImg", bean.getNetUrl());//图片URL
                            jsonArray.add(jsonObject);
                        }
                    }
                }
            }
            AppLog.i(jsonArray.toJSONString());
        }
        jsonObject = new JSONObject();
        jsonObject.put("servicePid", serviceProductId);
        // The shop id is parsed to an int here, so a non-numeric id throws before any request is
        // sent.
        jsonObject.put("shopId", Integer.parseInt(LoginManager.getInstance().getShopId()));
        jsonObject.put("auditImgs", jsonArray);
        this.doPostJsonRequestV2(this.getApi(AppConfig.getShopGateWayHost(), R.string.add_shop_service_Info), jsonObject, true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse result) {
                showToast("提交成功");
                // Other screens are notified only after a new application or a rejected item's
                // re-application. Either way the screen closes on success.
                if (serviceState == 0 || (serviceState == 3 && isEdit)) {
                    /**提交成功后通知服务状态变化**/
                    EventBus.getDefault().post(new ServiceChangeEvent());
                }
                finishTransparent();
            }

            @Override
            public void failed(int code, String errorMessage) {
                // On failure the screen stays open with its photos in place, so the user can tap
                // apply again.
                showToast(errorMessage);
            }
        });
    }

    private void finishLoad() {
        //不再显示更多，一次加载完所有数据
        conditionAdapter.setEnableLoadMore(false);
        // All condition rows arrive in one reply, so paging is switched off and the list redrawn.
        conditionAdapter.notifyDataSetChanged();
    }

    //设置为加载更多失败，然后显示页面加载失败视图

    private void showLoadError() {
        // The failure view with its retry button is installed only when the adapter holds no rows;
        // otherwise the existing rows remain visible.
        conditionAdapter.loadMoreFail();
        if (conditionAdapter.getData().size() == 0) {
            View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
            emptyView.findViewById(R.id.bt_retry).setOnClickListener(v -> onRetryClick(v));
            conditionAdapter.setEmptyView(emptyView);
            conditionAdapter.isUseEmpty(true);
        }
        conditionAdapter.notifyDataSetChanged();
    }

    /**
     * 重试
     *
     * @param v View
     */
    private void onRetryClick(View v) {
        // A retry goes through reloadData, which does nothing in edit mode.
        reloadData();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //重新加载数据
    private void reloadData() {
        // Only outside edit mode are the header fields reset to "-" and the rows cleared before
        // the query is sent again.
        if (!isEdit) {
            serviceNameText.setText("-");
            responsiblePersonText.setText("-");
            stateText.setText("-");
            priceText.setText("-");
            phoneIcon.setVisibility(View.GONE);
            conditionList.clear();
            conditionAdapter.setEmptyView(R.layout.platform_widget_empty_view);
            conditionAdapter.notifyDataSetChanged();
            //加载服务信息
            loadServiceInfo();
        }
    }

    @Override
    protected void onPermissionAllowed2(int requestCode, String[] permissions) {
        super.onPermissionAllowed2(requestCode, permissions);
        //拍照//选择图片之前权限检查
        if (takePhotoHelper != null && requestCode == 4) {
            takePhotoHelper.onPermissionAllowed();
        } else if (requestCode == 9) {
            if (this.callPending) {
                // The dialog text leaves out the name prefix when no name is known.
                if (TextUtils.isEmpty(responsiblePerson)) {
                    DialogUtil.showDialog(ShopServiceApplyActivity.this, "确定拨号吗？", responsiblePersonTel,
                            false, "确定", dialog -> onCallConfirmed(dialog),
                            "取消", dialog -> onCallCancelled(dialog));
                } else {
                    DialogUtil.showDialog(ShopServiceApplyActivity.this, "确定拨号吗？", responsiblePerson + "：" + responsiblePersonTel,
                            false, "确定", dialog -> onCallConfirmed(dialog),
                            "取消", dialog -> onCallCancelled(dialog));
                }
            } else {
                UiHelper.doCall(this, responsiblePersonTel);
            }
        }

    }

    private void onCallConfirmed(BaseDialog dialog) {
        dialog.dismiss();
        // Dials only from the confirm button of the code-9 dialog.
        UiHelper.doCall(ShopServiceApplyActivity.this, responsiblePersonTel);
    }

    private static void onCallCancelled(BaseDialog dialog) {
        dialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 8004 is the preview screen started in onChildItemClick; codes 8001 to 8003 are
        // handed to TakePhotoHelper.
        switch (requestCode) {
            case 8004:
                AppLog.i("收到编辑回调");
                if (resultCode == RESULT_OK) {
                    try {
                        // The preview returns the possibly reduced photo list under "pics"; a
                        // missing extra or a failed cast lands in the catch and is logged.
                        ArrayList<ShopServiceApplyImg> li = (ArrayList<ShopServiceApplyImg>) data.getExtras().get("pics");
                        ArrayList<ShopServiceApplyImg> imgList = (ArrayList<ShopServiceApplyImg>) conditionAdapter.getData().get(currentConditionPosition).getServiceConditionImgList();
                        if (li != null) {
                            int oldSize = imgList.size();
                            AppLog.i("收到编辑回调 原有图片 " + oldSize + " 现有=" + li.size());
                            // The returned list replaces the row's list only if the opened index
                            // was inside the old list and the result is not longer. For example,
                            // with three photos (the tile was removed before preview) and two
                            // returned, 1 < 3 and 2 <= 3, so the row becomes those two and then
                            // gets the tile back.
                            if ((currentImagePosition < oldSize && li.size() <= oldSize)) {
                                imgList.clear();
                                imgList.addAll(li);
                            }
                        }
                        if (serviceState == 0 || (serviceState == 3 && isEdit)) {
                            // The contains check keeps the tile from being added twice when it was
                            // already restored.
                            if (imgList.size() < 4 && !imgList.contains(placeholderImg)) {
                                imgList.add(placeholderImg);
                            }
                        }
                        conditionAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        AppLog.i(e.getMessage());
                        e.printStackTrace();
                    }
                } else if (serviceState == 0 || (serviceState == 3 && isEdit)) {
                    List<ShopServiceApplyImg> imgList = conditionAdapter.getData().get(currentConditionPosition).getServiceConditionImgList();
                    if (imgList != null && imgList.size() < 4 && !imgList.contains(placeholderImg)) {
                        imgList.add(placeholderImg);
                    }
                    conditionAdapter.notifyDataSetChanged();
                }
                break;
            case 8001:
            case 8002:
            case 8003:
                try {
                    // Exceptions from the photo helper's result handling are printed and do not
                    // end the screen.
                    if (takePhotoHelper != null) {
                        takePhotoHelper.onActivityResult(requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onChildItemClick(int position, int imagePosition, int id) {
        // Delete removes the entry by index, and in an editable state re-adds the tile when the
        // list drops below four. For example, deleting from [A, B, C, D] gives [A, B, C, tile].
        if (id == R.id.iv_del_photo) {
            ArrayList<ShopServiceApplyImg> li = (ArrayList<ShopServiceApplyImg>) conditionAdapter.getData().get(position).getServiceConditionImgList();
            li.remove(imagePosition);
            if (serviceState == 0 || (serviceState == 3 && isEdit)) {
                if (li.size() < 4 && !li.contains(placeholderImg)) {
                    li.add(placeholderImg);
                }
            }
            // Only the touched row is redrawn.
            conditionAdapter.notifyItemChanged(position);
        } else {
            //这两步的位置取值不可以放在回调中，否则在回调中用此 position 去取数组时，因为 position 被重复赋值导致数组越界使程序异常退出
            currentConditionPosition = position;
            currentImagePosition = imagePosition;

            /**区分是添加或编辑照片**/
            ShopServiceApplyImg tempTag = (ShopServiceApplyImg) conditionAdapter.getData().get(position).getServiceConditionImgList().get(imagePosition);
            String img = tempTag.getType();
            if (img.equals("-1")) {
                // The option dialog is created on first use and reused after that. Its title is
                // reset for each row so it names the current condition.
                if (photoOptionDialog == null) {
                    photoOptionDialog = new PhotoOptionDialog(this, R.style.AlertDialogStyle);
                    photoOptionDialog.setView(8);
                    photoOptionDialog.setSelectPicListener(selectPicListener);
                    photoOptionDialog.setRedoListener(selectPicListener);
                }
                photoOptionDialog.setTitle(conditionList.get(position).getAuditCondition());
                // The choice made in the dialog is handled by selectPicListener, and the result
                // lands in the row stored just above.
                photoOptionDialog.show();
            } else {
                try {
                            /*点击行，预览编辑图片*/
                    ArrayList<ShopServiceApplyImg> iv = (ArrayList<ShopServiceApplyImg>) conditionAdapter.getData().get(position).getServiceConditionImgList();
                    //把占位的图片（加号图片）这种就剔除掉
                    iv.remove(placeholderImg);
                    // The tile is always appended last, so removing it leaves imagePosition
                    // pointing at the same photo for the preview's starting index.
                    Intent intent2 = new Intent(this, PreviewPicActivity.class);
                    intent2.putExtra("defaultIndex", imagePosition);
                    boolean isNeedDel;
                    // The preview may offer deletion only in the same editable states that show
                    // the add tile.
                    if (serviceState == 0 || (serviceState == 3 && isEdit)) {
                        isNeedDel = true;
                    } else {
                        isNeedDel = false;
                    }
                    intent2.putExtra("isNeedDel", isNeedDel);
                    intent2.putExtra("pics", iv);
                    // The edited list returns through onActivityResult with code 8004.
                    ShopServiceApplyActivity.this.startActivityForResult(intent2, 8004);
                    ShopServiceApplyActivity.this.openTransparent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 上传图片
     */
    private void uploadImages() {
        // A new application needs at least one photo added on this screen; a re-application may
        // rely on server images alone.
        if (serviceState == 0 && addedPhotoCount == 0) {
            showToast("请至少添加1张照片");
            return;
        }
        try {
            // getUploadList throws when a row has no photo, and its message, which names that
            // condition, is shown as the toast.
            uploadList = getUploadList();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
            return;
        }
        // When nothing local remains, for example after a retry whose earlier uploads succeeded,
        // submission goes straight to the server.
        if (uploadList.size() > 0) {
            totalUploadCount = 0;
            uploadedCount = 0;
            uploadFailedCount = 0;
            uploadingDialog = getUploadingDialog();
            uploadingDialog.show();
            // Only local entries are counted and uploaded. The loop index is passed along so the
            // callback writes the remote URL back into uploadList at that position.
            for (int i = 0; i < uploadList.size(); i++) {
                if (!uploadList.get(i).isNetUrl()) {
                    totalUploadCount++;
                    uploadImage(uploadList.get(i), i);
                }
            }
        } else {
            AppLog.i("没有新图片需要上传，直接提交");
            submitService();
        }
    }

    /**
     * 收集尚未上传的本地图片
     *
     * @throws Exception 某个审核条件没有照片时
     */
    public ArrayList<ShopServiceApplyImg> getUploadList() throws Exception {
        // Walks every row, stops with an exception at the first row whose list holds exactly one
        // entry, and otherwise collects entries that are neither remote nor the "-1" tile.
        ArrayList<ShopServiceApplyImg> upList = new ArrayList<>();
        int count = conditionAdapter.getData().size();
        for (int i = 0; i < count; i++) {
            if (conditionAdapter.getData().get(i).getServiceConditionImgList() != null) {
                List<ShopServiceApplyImg> list = conditionAdapter.getData().get(i).getServiceConditionImgList();
                // In an editable row the single entry is the add tile, so a size of one counts as
                // no photo.
                if (list.size() == 1) {
                    throw new Exception(conditionAdapter.getData().get(i).getAuditCondition() + "项目没有照片");
                }
                for (int j = 0; j < list.size(); j++) {
                    if (!list.get(j).isNetUrl() && !"-1".equals(list.get(j).getType())) {
                        upList.add(list.get(j));
                    }
                }
            }
        }
        return upList;
    }

    public LoadingDialog getUploadingDialog() {
        // A new loading dialog is built on each call, and uploadImages keeps it in the field so
        // the completion checks can dismiss it.
        LoadingDialog uploadingDialog = new LoadingDialog(ShopServiceApplyActivity.this
                , "图片上传中...", false, false, null, false);
        return uploadingDialog;
    }

    private void uploadImage(final ShopServiceApplyImg img, final int index) {
        // With no network the image counts as failed at once, and no upload is started.
        if (!NetworkUtils.checkNet(this)) {
            showToast("您的网络已断开");
            onUploadFailed();
            return;
        }
        FileUploader.startNotRefreshToken(img.getUrl(), new FileUploader.UploadCallback() {
            @Override
            public void success(UploadResultResponse result) {
                // Counters are updated under a lock on the class, which onUploadFailed shares, so
                // concurrent callbacks cannot lose a count.
                synchronized (ShopServiceApplyActivity.class) {
                    // uploadList holds the same objects as the adapter rows, so marking this entry
                    // remote is what lets submitService include it and lets a later retry skip it.
                    uploadList.get(index).setNetUrl(true);
                    uploadList.get(index).setNetUrl(result.getUrl());
                    uploadedCount++;
                }
                // Both the success and failure paths check for completion. Once successes plus failures equal
                // the number of images sent, the dialog closes. The form is submitted only if
                // every image succeeded; otherwise a toast reports the number of failures.
                if (totalUploadCount == uploadFailedCount + uploadedCount) {
                    // The loading dialog closes as soon as the batch is fully counted, whatever
                    // the outcome.
                    uploadingDialog.dismiss();
                    if (uploadedCount == totalUploadCount) {
                        AppLog.i("全部上传完毕", "全部上传完毕");
                        AppLog.i("全部上传完毕", "=============全部上传成功, 开始回写服务器==============");
                        submitService();
                    } else {
                        showToast("上传失败" + uploadFailedCount + "张");
                    }
                }
            }

            @Override
            public void Progress(long progress, long total) {

            }

            @Override
            public void failed(String message) {
                // The server's message is shown first, then the failure is counted towards
                // completion.
                showToast(message);
                onUploadFailed();
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.certificates);
    }

    /**
     * Counts one failure and, once the batch is fully counted, closes the dialog and reports how
     * many failed without submitting. Images that did upload stay marked remote, so the next apply
     * uploads only the rest.
     */
    private void onUploadFailed() {
        synchronized (ShopServiceApplyActivity.class) {
            uploadFailedCount++;
        }
        if (totalUploadCount == uploadFailedCount + uploadedCount) {
            uploadingDialog.dismiss();
            showToast("上传失败" + uploadFailedCount + "张");
        }
    }


    private void showCallDialog() {
        // Shows the responsible person's contact. One handler requests call permission and dials,
        // the other only dismisses.
        showMsgDialog("请联系本片区负责人", this.responsiblePerson + ":" + this.responsiblePersonTel, "拨打电话", "我知道了", (dialog, arg1) -> onNegativeDialogClick(dialog, arg1), (dialog, arg1) -> onAcknowledgeDialogClick(dialog, arg1));
    }

    private void onNegativeDialogClick(DialogInterface dialog, int which) {
        // A false value makes a later code-9 permission result dial at once, with no second
        // confirm dialog.
        callPending = false;
        PermissionRequester.requestCallPhone(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                // When permission is already granted, dialing starts immediately.
                UiHelper.doCall(ShopServiceApplyActivity.this, responsiblePersonTel);
            }

            @Override
            public void onUserCancelPermission(String... permissions) {

            }
        });
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private static void onAcknowledgeDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_phone:
                // Dialing from the icon needs a number longer than seven characters; shorter or
                // missing numbers are ignored silently.
                if (responsiblePersonTel != null && responsiblePersonTel.length() > 7) {
                    callResponsiblePerson();
                }
                break;
            case R.id.btn_apply:
                // Apply dispatch by state: in state 0 factories get the contact dialog and others
                // confirmApply, state 1 does nothing, state 2 shows the contact dialog, and state
                // 3 acts only when isOver is set.
                switch (serviceState) {
                    case 0://未申请 0 待审核 1 已通过 2 不通过 3
                        if (LoginManager.getInstance().getShopCategory().isFactory()) {
                            showCallDialog();
                        } else {
                            confirmApply();
                        }
                        break;
                    case 1:
                        break;
                    case 2:
                        showCallDialog();
                        break;
                    case 3:
                        if (isOver) {
                            try {
                                // Reapplying takes two taps. The first sets isEdit and reloads in
                                // edit mode; once that load succeeds, editDataLoaded is true and
                                // the next tap confirms. If the load failed, the tap retries it.
                                if (isEdit) {
                                    if (editDataLoaded) {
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
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * 检测是否所有条件都有照片
     */
    private boolean checkAllPhotosPresent() {
        // Rows with a null list are skipped. The first row whose list holds exactly one entry,
        // which is only the tile in an editable row, stops the check with a toast naming its
        // condition.
        int count = conditionAdapter.getData().size();
        for (int i = 0; i < count; i++) {
            if (conditionAdapter.getData().get(i).getServiceConditionImgList() != null) {
                if (conditionAdapter.getData().get(i).getServiceConditionImgList().size() == 1) {
                    showToast(conditionAdapter.getData().get(i).getAuditCondition() + "项目没有照片");
                    return false;
                }
            }
        }
        return true;
    }

    private void confirmApply() {
        // With condition rows, every row must have a photo and local photos are uploaded before
        // submitting; with no rows, confirming submits directly.
        if (conditionList.size() > 0) {
            //有拍照检查
            if (checkAllPhotosPresent()) {
                DialogUtil.showDialog(ShopServiceApplyActivity.this, "", "是否确认申请" + serviceName + "服务?",
                        "确认", dialog -> onSubmitConfirmed(dialog),
                        "取消", dialog -> onApplyCancelled(dialog));
            }
        } else {
            DialogUtil.showDialog(ShopServiceApplyActivity.this, "", "是否确认申请" + serviceName + "服务?",
                    "确认", dialog -> onApplyConfirmed(dialog),
                    "取消", dialog -> openUnknownSourcesSettings(dialog));
        }
    }

    private void onSubmitConfirmed(BaseDialog dialog) {
        // The upload starts before the dialog is dismissed, and uploadImages shows its own loading
        // dialog.
        uploadImages();
        dialog.dismiss();
    }

    private static void onApplyCancelled(BaseDialog dialog) {
        dialog.dismiss();
    }

    private void onApplyConfirmed(BaseDialog dialog) {
        // Without condition rows, nothing needs uploading, so confirming submits directly.
        submitService();
        dialog.dismiss();
    }

    private static void openUnknownSourcesSettings(BaseDialog dialog) {
        // Only dismisses the dialog; the application is left unchanged.
        dialog.dismiss();
    }
}

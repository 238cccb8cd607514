/*
 * Lets the user pick a handover photo type for a return task, add a remark and upload the photo
 * passed in the intent. onCreate reads the extras and builds the views, then loadPicTypes fetches
 * the allowed types into the adapter, and a failure there closes the screen. Submitting needs a
 * selected type. uploadImage then sends the file and, on success, savePicDetails posts the
 * returned URL with the type code, remark and task id. The screen closes only when that save
 * succeeds. The type list, its selected position and the three extras are the state these steps
 * share.
 */
package com.dortemex.android.business.order.needbackv2;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.initconfig.AppConfig;
import com.dortemex.android.business.order.needbackv2.adapter.OrderNeedBackPicTypeAdapter;
import com.dortemex.android.business.order.needbackv2.model.OrderBackPicTypeModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.utils.OrderStatusUtils;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.SoftKeyboardAssist;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.group.relativeLayout.KeyboardListenRelativeLayout;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传交接照片界面
 */
public class OrderNeedBackUploadPicActivity extends TuhuShopBaseActivity {

    /**
     * Read from the intent; the same string is shown as the preview image and passed as the upload
     * path.
     */
    private String imgUrl;
    /**
     * Order id, used only for the photo type query.
     */
    private String orderId;
    /**
     * Return task id, which savePicDetails sends under the key orderId.
     */
    private String orderBackTaskId;

    private OrderNeedBackPicTypeAdapter picTypeAdapter;
    /**
     * Starts empty so the adapter has data before the type request returns; success replaces the
     * reference with the response list.
     */
    private List<OrderBackPicTypeModel> picTypes = new ArrayList<>();

    /**
     * 加载交接照片类型
     */
    private void loadPicTypes() {
        JSONObject json = new JSONObject();
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            json.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        json.put("orderId", orderId);
        THHttpPlatFormRequest.builder(this, OrderStatusUtils.getYeWuGateWayHost()
                        + getResources().getString(R.string.Order_API_GetUploadImageTypeList))
                .response(new THHttpPlatFormResponse<List<OrderBackPicTypeModel>>() {
                    @Override
                    public void failed(int id, String serverError, String requestId) {
                        showToast(serverError);
                        // Without the type list no photo can be submitted, so a failed load closes
                        // the screen.
                        finishTransparent();
                    }

                    @Override
                    public void success(List<OrderBackPicTypeModel> data) {
                        picTypes = data;
                        picTypeAdapter.setNewData(picTypes);
                    }
                }).build().get(json);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_need_back_upload_pic);
        SoftKeyboardAssist.assistActivity(this);
        initTitleBar();
        initView();
        // Runs after initView because the response handler uses the picTypeAdapter created there.
        loadPicTypes();
    }

    private void initTitleBar() {
        TitleBarViews titleBarViews = new TitleBarViews(findViewById(R.id.view_title_bar_ref));
        titleBarViews.titleView.setText("上传退货交接照片");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(this::onBackClick);
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        if (getIntent().getExtras() != null) {
            imgUrl = getIntent().getExtras().getString("imgUrl", "");
            orderId = getIntent().getExtras().getString("orderId", "");
            orderBackTaskId = getIntent().getExtras().getString("orderBackTaskId", "");
        }

        ImageView image = findViewById(R.id.iv_order_need_back_photo);
        // Height is two fifths of the screen width; for example, a 1080 px wide screen gives 432
        // px.
        image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.getScreenWidth(this)*2/5));
        // No preview is loaded when imgUrl is empty or the extra was missing.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoaderUtils.INSTANCE.displayBanner(image, imgUrl);
        }

        RecyclerView picTypeList = findViewById(R.id.rv_pic_type);
        // Vertical scrolling is turned off, so the type list does not scroll on its own.
        picTypeList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        picTypeAdapter = new OrderNeedBackPicTypeAdapter();
        picTypeAdapter.setOnItemClickListener(this::onPicTypeClick);
        picTypeList.setAdapter(picTypeAdapter);
        // Binds the empty initial list; loadPicTypes swaps in the fetched types.
        picTypeAdapter.setNewData(picTypes);

        EditText etRemark = findViewById(R.id.et_remark);
        THButton btnAonbupCancel = findViewById(R.id.bt_aonbup_cancel);
        btnAonbupCancel.setOnClickListener(v -> {
            SensorBuryData.trackClickElement("detail_sentPhoto_click",
                    "/order/needReturnOrder/detail",
                    "退回详情 - 上传退货交接图片 - 取消",
                    "");
            finishTransparent();
        });

        THButton btnAonbupSubmit = findViewById(R.id.bt_aonbup_submit);
        btnAonbupSubmit.setOnClickListener(v -> onSubmitClick(etRemark, v));

        TextView etNum = findViewById(R.id.tv_num);
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over 100; for example, 12 characters show
                // as 12/100.
                etNum.setText(s.toString().length() + "/100");
            }
        });

        LinearLayout llButtomBtn = findViewById(R.id.ll_bottom_btn);
        KeyboardListenRelativeLayout rlAll = findViewById(R.id.rl_all);
        // The layout reports keyboard state changes as integer codes, which toggleBottomBar maps
        // to the visibility of the button bar.
        rlAll.setOnKeyboardStateChangedListener(isSoftKeyboardPopup -> toggleBottomBar(llButtomBtn, isSoftKeyboardPopup));

        // Only channel 0 recolors the two tip views with the configured primary color;
        // Color.parseColor throws IllegalArgumentException if that value is not a valid color
        // string.
        if(AppConfig.getInstance().getAppChannel()==0){
            findViewById(R.id.view_tips_type).setBackgroundColor(Color.parseColor(AppConfig.getInstance().getPrimaryColor()));
            findViewById(R.id.view_tips_content).setBackgroundColor(Color.parseColor(AppConfig.getInstance().getPrimaryColor()));
        }
    }

    private void onBackClick(View v) {
        finishTransparent();
    }

    private void onPicTypeClick(BaseQuickAdapter adapter, View view, int position) {
        // Types whose upload button status is false cannot be selected, so a type that has reached
        // its limit never becomes the submitted type.
        if (picTypeAdapter.getData().get(position).isUploadButtonStatus()) {
            picTypeAdapter.setSelectPos(position);
            // Redraws every row so that both the previously selected row and the new one update.
            picTypeAdapter.notifyDataSetChanged();
        } else {
            showToast("此类型图片上传已达最大张数");
        }
    }

    private void onSubmitClick(EditText etRemark, View v) {
        //判断是否要选择照片类型
        if (picTypeAdapter.getSelectPos() == -1) {
            showToast("请选择照片类型");
            return;
        }
        // Tracked only after the selection check passes.
        SensorBuryData.trackClickElement("detail_sentPhoto_click",
                "/order/needReturnOrder/detail",
                "退回详情 - 上传退货交接图片 - 确认上传",
                "");
        // The code of the selected type and the trimmed remark are carried through the upload into
        // the save request.
        uploadImage(imgUrl, picTypeAdapter.getData().get(picTypeAdapter.getSelectPos()).getCode(),
                etRemark.getText().toString().trim());
    }

    private static void toggleBottomBar(LinearLayout llButtomBtn, int isSoftKeyboardPopup) {
        // -3 hides the bottom buttons; -2 and any other code show them.
        switch (isSoftKeyboardPopup) {
            case -2:
                llButtomBtn.setVisibility(View.VISIBLE);
                break;
            case -3:
                llButtomBtn.setVisibility(View.GONE);
                break;
            default:
                llButtomBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 上传交接图片明细
     */
    private void savePicDetails(String picUrl, int code, String remark) {
        JSONObject obj = new JSONObject();
        // Builds one detail entry holding the type code, the uploaded URL, the task id under
        // orderId, and the remark.
        obj.put("uploadType", code);
        obj.put("picUrl", picUrl);
        obj.put("orderId", orderBackTaskId);
        obj.put("remark", remark);
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            obj.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        // The request takes a list of details, here with a single element.
        List<JSONObject> picDetails = new ArrayList<>();
        picDetails.add(obj);
        JSONObject json = new JSONObject();
        // operator is sent as an empty string.
        json.put("operator", "");
        json.put("picDetails", picDetails);
        THHttpPlatFormRequest.builder(this, OrderStatusUtils.getYeWuGateWayHost()
                        + getResources().getString(R.string.Order_API_SaveOrderPics))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int id, String serverError, String requestId) {
                        // The screen stays open on failure, so submitting again repeats both the
                        // upload and the save.
                        showToast(serverError);
                    }

                    @Override
                    public void success(String data) {
                        finishTransparent();
                    }
                }).build().postBody(json);
    }

    /**
     * 上传图片
     *
     * @param path 路径
     */
    private void uploadImage(String path, int code, String remark) {
        // Shows the loading indicator for the upload; both callbacks dismiss it before reporting
        // the error or saving.
        loading();
        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
            // Upload progress is ignored and not shown.
            @Override
            public void Progress(long current, long total) {

            }

            @Override
            public void failed(String msg) {
                dismissLoading();
                showToast(msg);
            }

            @Override
            public void success(UploadResultResponse uploadResultResponse) {
                dismissLoading();
                // The returned URL, not the local path, is what savePicDetails stores.
                String url = uploadResultResponse.getUrl();
                savePicDetails(url, code, remark);
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shoporderback);
    }
}

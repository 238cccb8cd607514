/*
 * Shows the complaint filed for one order, fetched by the "orderNo" extra. onCreate binds the
 * views and then requests the detail. A successful response fills the texts and a read-only photo
 * grid, and the complaint status chooses which result panels are visible. The phone label offers a
 * call to the number from the same response, and the satisfaction button opens the evaluation
 * screen. Any child screen that returns RESULT_OK, the evaluation included, triggers a full
 * reload, which is how the shown status moves on after evaluating.
 */
package cn.dortemex.merchant.qipeilongv3;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.purchase.qpl.QPLSatisfactionEvaluateActivity;
import cn.dortemex.merchant.qipeilongv3.BaseQPLPayActivity;
import cn.dortemex.merchant.qipeilongv2.adapter.InquiryImgAdapter;
import cn.dortemex.merchant.qipeilongv3.model.ComplaintDetailModel;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.common_activity.ShopServicePreviewActivity;
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionUtil;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.util.ActivityUtils;
import com.dortemex.android.thbase.lanhu.DebugConfig;
import com.dortemex.android.thbase.lanhu.model.InquiryImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QPLComplaintDetailActivity extends BaseQPLPayActivity {
    private TextView tvOrderNo;
    private TextView tvSupplier;
    private TextView tvResult;
    private TextView tvContent;
    private TextView tvEvaluateResult;
    private TextView tvSupplierType;
    private TextView tvOtherAdvice;
    private TextView tvLabelTel;

    private LinearLayout llProcessing;
    private LinearLayout llWaitEvaluate;
    private LinearLayout llSatisfaction;

    private QMUIRoundButton qrbSatisfaction;
    private RecyclerView rvPhotos;

    private InquiryImgAdapter imgAdapter;
    /**
     * Null until the detail request succeeds. Until then the phone tap does nothing but track the
     * click.
     */
    private ComplaintDetailModel detailModel;
    private String orderNo;
    /**
     * Values returned by getComplainantStatus. 0 shows the processing panel, 1 shows the result
     * panel with the evaluate button, and 2 shows the result panel with the recorded evaluation.
     */
    private final int STATUS_PROCESSING = 0;
    private final int STATUS_WAIT_EVALUATE = 1;
    private final int STATUS_EVALUATED = 2;
    private LinearLayout llImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_complaint_detail);
        initTitleBar();
        // Read before getComplaintDetail because it is the request's qplOrderNo parameter.
        orderNo = getIntent().getStringExtra("orderNo");
        initView();
        getComplaintDetail();
    }

    private void initTitleBar() {
        View titleBarView = findViewById(com.dortemex.android.business.live.R.id.title_bar);
        TitleBarHolder holder = new TitleBarHolder(titleBarView);
        holder.titleText.setText("投诉详情");
        holder.backView.setVisibility(View.VISIBLE);
        holder.backView.setOnClickListener(this::onTitleBackClick);
        setTitleBarColor(holder.titleBar, R.color.th_color_white);
    }

    /**
     * back to last page
     */
    private void onTitleBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initView() {
        rvPhotos = findViewById(R.id.rv_photos);
        int width = (ScreenUtils2.getScreenWidth(this) - DensityUtils2.dp2px(this, 32.0f)) / 4;
        // The grid here is read-only. Images come only from the response, so there is no add tile
        // and taps only open the preview.
        imgAdapter = new InquiryImgAdapter(width, false);
        imgAdapter.setOnItemClickListener(this::onImageItemClick);
        rvPhotos.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvPhotos.setAdapter(imgAdapter);

        // mEmptyView is an inherited field. It is assigned here before getComplaintDetail calls
        // the loading helpers.
        mEmptyView = findViewById(R.id.empty_view);
        tvOrderNo = findViewById(R.id.tv_orderNo);
        tvResult = findViewById(R.id.tv_result);
        tvSupplier = findViewById(R.id.tv_supplier);
        tvContent = findViewById(R.id.tv_content);
        tvSupplierType = findViewById(R.id.tv_supplier_type);
        tvEvaluateResult = findViewById(R.id.tv_evaluate_result);
        tvOtherAdvice = findViewById(R.id.tv_other_advice);
        tvLabelTel = findViewById(R.id.tv_label_tel);
        tvLabelTel.setOnClickListener(this::onCallPhoneClick);

        llProcessing = findViewById(R.id.ll_processing);
        llImg = findViewById(R.id.ll_img);
        llWaitEvaluate = findViewById(R.id.ll_wait_evaluate);
        llSatisfaction = findViewById(R.id.ll_satisfaction);
        qrbSatisfaction = findViewById(R.id.qrb_satisfaction);
        qrbSatisfaction.setOnClickListener(this::onSatisfactionClick);
    }

    private void onImageItemClick(BaseQuickAdapter adapter, View view, int position) {
        previewPic(imgAdapter.getData(), position);
    }

    private void onCallPhoneClick(View view) {
        // Before the detail arrives there is no phone number, so the tap only records the click.
        if (detailModel != null) {
            PermissionUtil.requestCallPhone(this, new PermissionCallback() {
                @Override
                public void onHasPermission() {
                    ActivityUtils.showCallDialog(QPLComplaintDetailActivity.this, detailModel.getComplaintPhone(), null);
                }

                @Override
                public void onUserCancelPermission(String... permission) {
                }
            });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onSatisfactionClick(View view) {
        onClickTrack("handle_click", "投诉详情 - 满意度评价");
        Intent intent = new Intent(this, QPLSatisfactionEvaluateActivity.class);
        intent.putExtra("orderNo", orderNo);
        // Request code 10000. onActivityResult reloads on RESULT_OK no matter which code returns.
        startActivityForResult(intent, 10000);
        openTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Unlike the complaint form's preview, the whole list is passed, since it holds only images.
     */
    public void previewPic(List<InquiryImg> imgList, int position) {
        try {
            ArrayList<InquiryImg> imglist = new ArrayList<>();
            imglist.addAll(imgList);
            Intent intent = new Intent(this, ShopServicePreviewActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("editable", false);
            intent.putExtra("imglist", imglist);
            startActivityForResult(intent, 8004);
            openTransparent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each status sets all four views, so a reload that changes the status leaves no stale panel.
     * A status outside 0 to 2 leaves the views as they were.
     */
    private void showStatusView(int statusCode) {
        switch (statusCode) {
            case STATUS_PROCESSING:
                llProcessing.setVisibility(View.VISIBLE);
                llWaitEvaluate.setVisibility(View.GONE);
                qrbSatisfaction.setVisibility(View.GONE);
                llSatisfaction.setVisibility(View.GONE);
                break;
            case STATUS_WAIT_EVALUATE:
                llProcessing.setVisibility(View.GONE);
                llWaitEvaluate.setVisibility(View.VISIBLE);
                qrbSatisfaction.setVisibility(View.VISIBLE);
                llSatisfaction.setVisibility(View.GONE);
                break;
            case STATUS_EVALUATED:
                llProcessing.setVisibility(View.GONE);
                llWaitEvaluate.setVisibility(View.VISIBLE);
                qrbSatisfaction.setVisibility(View.GONE);
                llSatisfaction.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void getComplaintDetail() {
        showLoadingView();
        Map<String, String> requestDataMap = new HashMap<>();
        // The complaint is looked up by the order number alone.
        requestDataMap.put("qplOrderNo", orderNo);
        doGetFormRequest(DebugConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Complaint_Detail), requestDataMap, false, false, new DownloadCallback() {
            @Override
            public void success(NetResponse response) {
                detailModel = JSONObject.parseObject(response.getStringValue(), ComplaintDetailModel.class);
                if (detailModel != null) {
                    tvOrderNo.setText(detailModel.getOrderNo());
                    tvSupplier.setText(detailModel.getComplainantShopName());
                    tvSupplierType.setText(detailModel.getComplainantTypeDesc());
                    tvContent.setText(detailModel.getComplainantContent());
                    // Each URL becomes a tile with an empty type. The image section is hidden when
                    // the list is null or empty; for example, two URLs give two tiles in the first
                    // row of the four-column grid.
                    if (detailModel.getComplainantImage() != null && detailModel.getComplainantImage().size() > 0) {
                        List<InquiryImg> imageList = new ArrayList<>();
                        for (int i = 0; i < detailModel.getComplainantImage().size(); i++) {
                            imageList.add(new InquiryImg(detailModel.getComplainantImage().get(i), ""));
                        }
                        imgAdapter.setNewData(imageList);
                        llImg.setVisibility(View.VISIBLE);
                    } else {
                        llImg.setVisibility(View.GONE);
                    }
                    // Panel visibility follows the status from this response, so it is refreshed
                    // on every reload.
                    showStatusView(detailModel.getComplainantStatus());
                    tvLabelTel.setText(Html.fromHtml(getResources().getString(R.string.qpl_complaint_tel, detailModel.getComplaintText(), detailModel.getComplaintPhone())));
                    tvEvaluateResult.setText(detailModel.getFeedbackGrade());
                    tvResult.setText(detailModel.getHandleContent());
                    tvOtherAdvice.setText(detailModel.getFeedbackContent());
                }
                // The loading view is finished even when the parse yields null, and the fields
                // then keep their layout text.
                finishLoadView();
            }

            @Override
            public void failed(int code, String errMsg) {
                // Failure shows an error view whose retry button repeats the whole request,
                // loading view included.
                failedLoadView("获取投诉详情失败", errMsg, "再试一次", view -> {
                    getComplaintDetail();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child screen that returns RESULT_OK causes a reload. The evaluation returning OK
        // is what moves the shown status from 1 to 2.
        if (resultCode == RESULT_OK) {
            getComplaintDetail();
        }
    }

    @Override
    public String getTrackUrl() {
        // Fixed page path returned to the base class for tracking.
        return "/qpl/complaint/detail";
    }
}

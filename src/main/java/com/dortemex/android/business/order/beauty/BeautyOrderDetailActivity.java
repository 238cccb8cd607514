/*
 * Shows a completed beauty order, passed in as an OrderRecordModel under the "order" extra, and
 * who was dispatched to it. onCreate stores the record and its number, fills the title bar and
 * detail views, then queries the dispatch employee list. If anyone is assigned, the reply shows a
 * line naming the employees and hides the bottom button. If nobody is, it shows that button for
 * adding a technician. finishDispatch repeats the same query so the screen follows a new
 * assignment.
 */
package com.dortemex.android.business.order.beauty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.OtherOrderBaseActivity;
import com.dortemex.android.business.order.detail.model.OrderDispatchEmployeeModel;
import com.dortemex.android.business.order.detail.model.OrderRecordModel;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.tool.widget.HidePhoneView;
import com.dortemex.android.platform.widget.textview.TuhuMediumTextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeautyOrderDetailActivity extends OtherOrderBaseActivity {

    /**
     * Set once in onCreate and read by initView, loadDispatchEmployees and callVirtualNumber, so
     * it must be non-null before they run.
     */
    private OrderRecordModel orderRecord;

    private TextView dispatchInfoView;

    private THButton reassignButton;

    private void loadDispatchEmployees(){
        Map<String, String> params = new HashMap<>();
        // Every "TH" in the order number is removed before sending, so "TH123" becomes "123".
        params.put("orderId", orderRecord.getOrderNo().replace("TH",""));
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.order_dispatch_query_order_employee))
                .params(params)
                .response(new THHttpPlatFormResponse<List<OrderDispatchEmployeeModel>>() {
                    @Override
                    public void success(List<OrderDispatchEmployeeModel> employees) {
                        StringBuilder sbSaleEmploy = new StringBuilder();
                        StringBuilder sbBeautyEmploy = new StringBuilder();
                        // Names of type 0 go to the first list and names of type 1 to the second,
                        // comma separated, and other types are skipped.
                        if(ObjectUtil.checkNotNull(employees)) {
                            for (OrderDispatchEmployeeModel employee : employees) {
                                if (employee.getType() == 0) {
                                    if (!TextUtils.isEmpty(sbSaleEmploy.toString())) {
                                        sbSaleEmploy.append(",");
                                    }
                                    sbSaleEmploy.append(employee.getEmployeeName());
                                } else if (employee.getType() == 1) {
                                    if (!TextUtils.isEmpty(sbBeautyEmploy.toString())) {
                                        sbBeautyEmploy.append(",");
                                    }
                                    sbBeautyEmploy.append(employee.getEmployeeName());
                                }
                            }
                        }
                        if (TextUtils.isEmpty(sbSaleEmploy.toString()) && TextUtils.isEmpty(sbBeautyEmploy.toString())) {
                            // The button is set up only while it is gone, so repeated replies with
                            // no employees do not set it up again.
                            if (reassignButton.getVisibility() == View.GONE) {
                                reassignButton.setText("补派技师");
                                reassignButton.setVisibility(View.VISIBLE);
                                reassignButton.setOnClickListener((View v) -> {
                                            showSelectEmployee();
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        });
                            }
                        } else {
                            String employeeStr = "该订单已由 ";
                            // Example: names A and B of type 0 and C of type 1 give "该订单已由 A,B,C
                            // 接单。". With only A the middle part is "A,--", and the replace below
                            // strips ",--" to leave "A". With only C it is just "C".
                            employeeStr += sbSaleEmploy.toString() +
                                    (TextUtils.isEmpty(sbSaleEmploy.toString()) ? "" : ",") +
                                    (TextUtils.isEmpty(sbBeautyEmploy.toString()) ? "--" : sbBeautyEmploy.toString());
                            employeeStr += " 接单。";
                            employeeStr = employeeStr.replace(",--", "");
                            dispatchInfoView.setText(employeeStr);
                            dispatchInfoView.setVisibility(View.VISIBLE);
                            // Once employees exist the button is hidden, even if an earlier empty
                            // reply had shown it.
                            reassignButton.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failed(int code, String message, String exception) {

                    }
                })
                .build()
                .get();
    }

    @Override
    public void finishDispatch() {
        // Runs the same employee query as onCreate, so the info line and button follow the new
        // dispatch.
        loadDispatchEmployees();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_order_detail);
        // The "order" extra must be an OrderRecordModel; any other type is ignored and leaves
        // orderRecord unset.
        if (getIntent() != null){
            Serializable object = getIntent().getSerializableExtra("order");
            if (object instanceof OrderRecordModel) {
                this.orderRecord = (OrderRecordModel) object;
                if (orderRecord != null) {
                    // Copies the number into the inherited orderNo field; the local TextView named
                    // orderNo in initView is a different variable.
                    orderNo = orderRecord.getOrderNo();
                }
            }
        }
        initTitleBar();
        initView();
        // The query runs after initView, so reassignButton and dispatchInfoView exist when the
        // reply arrives.
        loadDispatchEmployees();
    }

    private void callVirtualNumber() {
        PrivateNumberUtil privateNumberUtil = new PrivateNumberUtil();
        // Passes the stored user phone to PrivateNumberUtil with fixed "order" and 4 arguments,
        // and is invoked from the phone view's call callback.
        privateNumberUtil.getVirtualNumByDecrypt(this, orderRecord.getUserTel(), "order", 4);
    }

    private void initTitleBar(){
        View titleBarView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleBarView);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("美容订单详情");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView(){
        // 订单区域
        TextView orderTitle = (TextView) findViewById(R.id.tv_order_title);
        reassignButton = (THButton)findViewById(R.id.btn_bottom);
        // Starts hidden, and only the employee reply can show it.
        reassignButton.setVisibility(View.GONE);
        dispatchInfoView = (TextView)findViewById(R.id.tv_text);
        findViewById(R.id.ll_order_channel).setVisibility(View.GONE);
        TextView orderNo = (TextView) findViewById(R.id.tv_service_code);
        TextView orderStatus = (TextView) findViewById(R.id.tv_service_state);
        HidePhoneView hpvUserTel = findViewById(R.id.hpvUserTel);
        // 项目区域
        TextView codeTypes = (TextView) findViewById(R.id.tv_project_name);
        TuhuMediumTextView tvTotalAmount = findViewById(R.id.tv_total_price);
        LinearLayout llPrice = findViewById(R.id.ll_price);
        View viewPriceLine = findViewById(R.id.view_price_line);

        orderTitle.setText("订单号");
        orderNo.setText(orderRecord.getOrderNo());
        // Status text is fixed and not taken from orderRecord.
        orderStatus.setText("已完成");
        hpvUserTel.setPhoneNo(orderRecord.getUserTel());
        hpvUserTel.setCusUserId("");
        hpvUserTel.isOrderDetail(true);
        hpvUserTel.setCallPhoneListener(() -> callVirtualNumber());
        hpvUserTel.setPageName("美容订单");
        codeTypes.setText(orderRecord.getCodeType());
        // A cost that parses to zero, such as "0.00", hides the price row and its divider, while a
        // null or non-numeric cost throws here.
        if (Double.parseDouble(orderRecord.getCost()) == 0) {
            viewPriceLine.setVisibility(View.GONE);
            llPrice.setVisibility(View.GONE);
        }
        // The total is still formatted even when the row is hidden.
        tvTotalAmount.setText(FormatUtils.formatPrice(orderRecord.getCost()));
        findViewById(R.id.rv_product_knowledge_label).setVisibility(View.GONE);
    }
}

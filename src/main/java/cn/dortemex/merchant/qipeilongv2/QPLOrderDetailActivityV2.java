/*
 * Shows one parts inquiry either as a quote under review or as a placed order, and runs the
 * actions on it: accepting quoted items, cancelling, receiving goods, paying and contacting
 * service. onCreate picks the path from the intent's status: 1 or 5 loads the quote, anything else
 * loads the order. Each load replaces orderModel and status with the server's copy, fills the
 * shared labels, then switches the layout to the offer or order view. In the offer view a
 * one-second Handler countdown runs until 24 hours after the quote time, and EventBus selection
 * events recompute selectedCount and selectedTotal.
 */
package cn.dortemex.merchant.qipeilongv2;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.purchase.util.QplCustomerServiceHelper;
import cn.dortemex.merchant.common.model.OrderReturnMessageModel;
import com.dortemex.android.business.purchase.qpl.QPLChooseProductActivity;
import com.dortemex.android.business.purchase.qpl.QPLReceptionResultActivity;
import cn.dortemex.merchant.qipeilong.adapter.QPLOrderTemplateInfoAdapter;
import com.dortemex.android.business.purchase.purchase.adapter.QPLReceiveRecordAdapter;
import com.dortemex.android.business.purchase.qpl.model.QPLReceiveResultModel;
import cn.dortemex.merchant.qipeilongv2.adapter.QPLInquiryProductAdapter;
import cn.dortemex.merchant.qipeilongv2.adapter.QPLOfferOrderAdapter;
import com.dortemex.android.business.purchase.eventdata.QPLEventData;
import cn.dortemex.merchant.qipeilongv2.model.QPLOrderDetailModelV2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.midlib.lanhu.analytics.AnalyticsTracker;
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionUtil;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.pay.BaseCommonPayActivity;
import com.dortemex.android.midlib.lanhu.util.ActivityUtils;
import com.dortemex.android.midlib.lanhu.util.HostUtil;
import com.dortemex.android.thbase.lanhu.DebugConfig;
import com.dortemex.android.thbase.lanhu.user.UserManager;
import com.dortemex.android.thbase.lanhu.widgets.Decoration;
import com.dortemex.android.thbase.lanhu.widgets.SpaceDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QPLOrderDetailActivityV2 extends BaseCommonPayActivity implements View.OnClickListener {
    /**
     * Page path sent with every button click tracked through AnalyticsTracker in onClick.
     */
    private static final String ENQUIRY_DETAIL_PATH = "/qpl/enquiry/detail";
    private TitleBarHolder      titleBar;

    /**
     * Starts as the intent's status and is replaced by the server status after each load. Expiry
     * sets it to -2, which blocks further selection changes in onRefreshEvent. Only the values 0,
     * 5, 7 and 10 pick buttons in updateButtons, and 5, 8 and 10 change the order view.
     */
    private int                 status;
    /**
     * Sum of submitNum over the selected quote items; bt_confirm refuses to continue while this is
     * 0.
     */
    private int                 selectedCount;
    /**
     * Sum of price times submitNum over the selected items. The price is parsed with
     * Double.parseDouble, so a non-numeric price string throws instead of adding 0.
     */
    private double              selectedTotal;
    private TextView tvOrderType,tvOrderState,tvProductFee,tvFastFee,tvInfo,tvCostFee,tvTotalPrice,tvPrice,tvOrderNo,tvSupplier,tvTimer,tvContracts,tvPhone,tvLocation,tvCarPlate,tvVinCode,tvSalesName,tvHousePhone,tvInfoValue,btHour,btMinute,btSecond;
    private ButtonBgUi btConfirm;
    private LinearLayout llOperation,llTimer,llPrice,llCall;
    private RelativeLayout rlOfferBt;
    private QMUIRoundButton rbtnCancelInquiry,rbtnCancelOrder,rbtnContactService,rbtnPartialReceipt,rbtnFullReceipt,rbtnPay;
    private RecyclerView rvOrderInfo,rvReceiveRecords,rvProductList;
    private QPLReceiveRecordAdapter receiveRecordAdapter;
    private QPLInquiryProductAdapter inquiryProductAdapter;
    private QPLOrderTemplateInfoAdapter orderTemplateAdapter;
    private QPLOfferOrderAdapter offerOrderAdapter;

    private ImageView ivCall;
    /**
     * Each run subtracts one second first and then checks what is left. While time remains it
     * redraws the timer and posts itself again one second later; at zero or below it stops
     * reposting and marks the quote expired. Because checkQuoteValid calls run() directly, the
     * first second is taken off at once.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            remainingMillis -= 1000;
            if (remainingMillis > 0) {
                updateCountdown();
                handler.postDelayed(this, 1000);
            } else {
                // 倒计时结束，报价失效
                onQuoteExpired();
            }
        }
    };
    /**
     * Created with the activity, so the countdown callbacks run on the thread that built it;
     * onDestroy and a successful confirmInquiry remove the pending task from it.
     */
    private Handler                             handler         = new Handler();
    /**
     * Milliseconds left until the quote deadline, set by checkQuoteValid and counted down by
     * countdownTask.
     */
    private long                                remainingMillis = 0;
    /**
     * Starts as an empty model and is replaced wholesale by each successful detail or quote load;
     * the bind, button and request methods all read from it.
     */
    private QPLOrderDetailModelV2               orderModel      = new QPLOrderDetailModelV2();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleBar and initViews look up their views.
        setContentView(R.layout.activity_qpl_inquiry_order_detail);
        initTitleBar();
        initViews();
        // The intent's status only chooses which request to send here; the loaded model's status
        // then takes over.
        status = getIntent().getIntExtra("status", 0);
        if (status == 1 || status == 5){
            titleBar.titleView.setText("报价单详情");
            loadQuoteDetail(false);
        }else{
            titleBar.titleView.setText("询价订单详情");
            loadOrderDetail();
        }
        // Registration makes onRefreshEvent receive QPLEventData; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        mEmptyView = findViewById(R.id.qv_empty_view);
        tvOrderType = findViewById(R.id.tv_order_type);
        llOperation = findViewById(R.id.ll_operation);
        tvOrderState = findViewById(R.id.tv_order_state);
        rvOrderInfo = this.findViewById(R.id.rv_order_info);
        rvReceiveRecords = this.findViewById(R.id.rv_receive_records);
        rvProductList = this.findViewById(R.id.rv_product_list);
        rlOfferBt = this.findViewById(R.id.rl_offer_bt);
        tvProductFee = findViewById(R.id.tv_product_fee);
        tvFastFee = findViewById(R.id.tv_fast_fee);
        tvCostFee = findViewById(R.id.tv_cost_fee);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        tvPrice = findViewById(R.id.tv_price);
        tvInfo = findViewById(R.id.tv_info);
        llTimer = findViewById(R.id.ll_timer);
        llPrice = findViewById(R.id.ll_price);
        ivCall = findViewById(R.id.iv_call);
        llCall = findViewById(R.id.ll_call);
        // The call row is clickable even when the phone icon is hidden; onClick checks the trader
        // mobile again before dialing.
        llCall.setOnClickListener(this);
        btHour = findViewById(R.id.bt_hour);
        btMinute = findViewById(R.id.bt_minute);
        btSecond = findViewById(R.id.bt_second);
        tvOrderNo = findViewById(R.id.tv_order_no);
        tvSupplier = findViewById(R.id.tv_supplier);
        tvTimer = findViewById(R.id.tv_timer);
        tvContracts = findViewById(R.id.tv_contracts);
        tvPhone = findViewById(R.id.tv_phone);
        tvLocation = findViewById(R.id.tv_location);
        tvCarPlate = findViewById(R.id.tv_car_plate);
        tvVinCode = findViewById(R.id.tv_vin_code);
        tvSalesName = findViewById(R.id.tv_sales_name);
        tvHousePhone = findViewById(R.id.tv_house_phone);
        tvInfoValue = findViewById(R.id.tv_info_value);
        btConfirm = this.findViewById(R.id.bt_confirm);
        btConfirm.setOnClickListener(this);
        rbtnCancelOrder = this.findViewById(R.id.rbtn_cancel_order);
        rbtnCancelOrder.setOnClickListener(this);
        rbtnCancelInquiry = this.findViewById(R.id.rbtn_cancel_inquiry);
        rbtnCancelInquiry.setOnClickListener(this);
        rbtnContactService = this.findViewById(R.id.rbtn_contact_service);
        rbtnContactService.setOnClickListener(this);
        rbtnPartialReceipt = this.findViewById(R.id.rbtn_partial_receipt);
        rbtnPartialReceipt.setOnClickListener(this);
        rbtnFullReceipt = this.findViewById(R.id.rbtn_full_receipt);
        rbtnFullReceipt.setOnClickListener(this);
        rbtnPay = this.findViewById(R.id.rbtn_pay);
        rbtnPay.setOnClickListener(this);
    }

    /**
     * Sets the bottom buttons for the current status and purchase flag. It first restyles the
     * full-receipt button: on purchase orders the pay button shows and full receipt turns into a
     * white outlined button with a 1dp gray stroke. Otherwise pay is hidden and full receipt is
     * filled with the header color and white text. The 1 in that branch is passed unconverted, so
     * it is one pixel. It then hides four buttons and shows the ones the status needs. The
     * cancel-inquiry button is not reset here.
     */
    private void updateButtons(){
        //采购订单显示付款按钮
        if (orderModel.isPurchase()){
            rbtnPay.setVisibility(View.VISIBLE);
            final QMUIRoundButtonDrawable qmuiCommonListItemView = (QMUIRoundButtonDrawable) rbtnFullReceipt.getBackground();
            qmuiCommonListItemView.setBgData(getResources().getColorStateList(R.color.th_color_white));
            qmuiCommonListItemView.setStrokeData(DensityUtils2.dip2px(1), getResources().getColorStateList(R.color.th_color_gray));
            rbtnFullReceipt.setTextColor(getResources().getColor(R.color.text_label_color));
            rbtnFullReceipt.setBackground(qmuiCommonListItemView);
        }else{
            rbtnPay.setVisibility(View.GONE);
            final QMUIRoundButtonDrawable qmuiCommonListItemView = (QMUIRoundButtonDrawable) rbtnFullReceipt.getBackground();
            qmuiCommonListItemView.setBgData(getResources().getColorStateList(R.color.th_lanhu_head_colors));
            qmuiCommonListItemView.setStrokeData(1, getResources().getColorStateList(R.color.th_lanhu_head_colors));
            rbtnFullReceipt.setTextColor(getResources().getColor(R.color.th_color_white));
            rbtnFullReceipt.setBackground(qmuiCommonListItemView);
        }

        rbtnPartialReceipt.setVisibility(View.GONE);
        rbtnFullReceipt.setVisibility(View.GONE);
        rbtnContactService.setVisibility(View.GONE);
        rbtnCancelOrder.setVisibility(View.GONE);
        // Order type "2" skips the whole switch, so after the reset above only the pay and
        // cancel-inquiry buttons keep whatever visibility they had.
        if (!TextUtils.equals("2",orderModel.getOrderType())){
            //按订单状态显示底部按钮
            switch (status) {
                case 0:
                    rbtnCancelInquiry.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    rbtnContactService.setVisibility(View.VISIBLE);
                    rbtnCancelOrder.setVisibility(View.VISIBLE);
                    break;
                case 10:
                    rbtnPartialReceipt.setVisibility(View.VISIBLE);
                    rbtnFullReceipt.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    rbtnContactService.setVisibility(View.VISIBLE);
                    break;
                // Any other status, such as 8, shows no extra button; the operation area stays
                // visible only for purchase orders, which still have the pay button.
                default:
                    //采购订单显示底部按钮区域，否则隐藏
                    if (orderModel.isPurchase()){
                        llOperation.setVisibility(View.VISIBLE);
                    }else{
                        llOperation.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    private void initTitleBar() {
        View topBar = findViewById(com.example.lib_dialog.R.id.view_title_bar_ref);
        titleBar = new TitleBarHolder(topBar);
        titleBar.backView.setVisibility(View.VISIBLE);
        titleBar.backView.setOnClickListener(this::onBackClick);
        // The reject action in the title bar starts hidden; showOfferView shows it, and
        // showOrderDetailView and onQuoteExpired hide it again.
        titleBar.rightView.setText("不想要了");
        titleBar.rightView.setVisibility(View.GONE);
        titleBar.rightView.setTextColor(Color.parseColor("#FF1B88EE"));
        titleBar.rightView.setOnClickListener(this::onRejectClick);
        setTitleBarColor(titleBar.titleBarLayout, R.color.th_color_white);
    }

    /**
     * Closes the screen first, then reports the click to the Sensors Data auto-tracker, as the
     * other click handlers do.
     */
    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * Asks for confirmation first, because cancelling the inquiry cannot be undone. Only the
     * positive button leads to onRejectConfirmed; the negative button has no listener.
     */
    private void onRejectClick(View v){
        showMsgDialog("确认内容", "是否确定不要货了？确定后不可撤销，请谨慎操作", "确定", "再想想", this::onRejectConfirmed, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onRejectConfirmed(DialogInterface dialog, int which) {
        cancelInquiry();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Fills the labels that both views share from orderModel. The delivery fee is prefixed "+ "
     * and the system coupon amount "- ", so the total shows as product plus delivery minus coupon.
     * The phone icon is shown only when the trader mobile is non-empty.
     */
    private void bindOrderData() {
        tvOrderState.setText(orderModel.getStatusName());
        tvProductFee.setText(CommonUtils2.formatPrice(orderModel.getProductPrice()));
        tvFastFee.setText("+ " + CommonUtils2.formatPrice(orderModel.getDeliveryFee()));
        tvCostFee.setText("- " + CommonUtils2.formatPrice(orderModel.getSysConponMoney()));
        tvTotalPrice.setText(CommonUtils2.formatPrice(orderModel.getTotalPrice()));

        tvSupplier.setText(orderModel.getTraderShopName());
        tvContracts.setText(orderModel.getContracts());
        tvPhone.setText(orderModel.getPhone());
        if (TextUtils.isEmpty(orderModel.getTraderMobile())) {
            ivCall.setVisibility(View.GONE);
        } else {
            ivCall.setVisibility(View.VISIBLE);
        }
        tvHousePhone.setText(orderModel.getTraderMobile());
        tvLocation.setText(orderModel.getAddress());
        tvCarPlate.setText(orderModel.getCarPlateNumber());
        tvVinCode.setText(orderModel.getVINcode());
        tvSalesName.setText(orderModel.getSalesName());
        tvSalesName.setText(orderModel.getSalesName());
        tvInfoValue.setText(orderModel.getTraderAddress());
    }

    /**
     * Switches to the placed-order layout: product lines, order template info, status and supplier
     * shown; timer, offer buttons and reject action hidden. The price block is hidden only for
     * status 5. Buttons then follow updateButtons, and statuses 8 and 10 also list the receive
     * records.
     */
    private void showOrderDetailView() {
        // Turning off vertical scrolling on this list stops it from scrolling on its own; the same
        // is done for every list on this screen.
        rvProductList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        inquiryProductAdapter = new QPLInquiryProductAdapter(1);
        inquiryProductAdapter.setNewData(orderModel.getItems());
        // Removes any spacing decorations left by an earlier load before adding one, so reloading
        // does not stack the gaps.
        while (rvProductList.getItemDecorationCount() > 0) {
            rvProductList.removeItemDecorationAt(0);
        }
        rvProductList.addItemDecoration(new SpaceDecoration(1, Decoration.TOP));
        rvProductList.setAdapter(inquiryProductAdapter);
        rvOrderInfo.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        orderTemplateAdapter = new QPLOrderTemplateInfoAdapter();
        orderTemplateAdapter.setNewData(orderModel.getOrderItems());
        rvOrderInfo.setAdapter(orderTemplateAdapter);
        tvOrderState.setVisibility(View.VISIBLE);
        tvSupplier.setVisibility(View.VISIBLE);
        llOperation.setVisibility(View.VISIBLE);
        titleBar.rightView.setVisibility(View.GONE);
        llTimer.setVisibility(View.GONE);
        rlOfferBt.setVisibility(View.GONE);
        if (status == 5){
            llPrice.setVisibility(View.GONE);
        }else{
            llPrice.setVisibility(View.VISIBLE);
        }
        updateButtons();
        if (status == 8 || status == 10) {
            showReceiveRecords();
        }
    }

    /**
     * Switches to the quote layout: grouped quote items that can be selected, the countdown row,
     * the accept button area and the reject action. Order status, total price block and supplier
     * are hidden. Unlike showOrderDetailView it adds the 8-unit spacing without removing older
     * decorations first.
     */
    private void showOfferView(){
        rvProductList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        offerOrderAdapter = new QPLOfferOrderAdapter();
        offerOrderAdapter.setNewData(orderModel.getGroupItems());
        rvProductList.addItemDecoration(new SpaceDecoration(8, Decoration.TOP));
        rvProductList.setAdapter(offerOrderAdapter);
        rvOrderInfo.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        orderTemplateAdapter = new QPLOrderTemplateInfoAdapter();
        orderTemplateAdapter.setNewData(orderModel.getOrderItems());
        rvOrderInfo.setAdapter(orderTemplateAdapter);
        rlOfferBt.setVisibility(View.VISIBLE);
        tvOrderState.setVisibility(View.GONE);
        llTimer.setVisibility(View.VISIBLE);
        llPrice.setVisibility(View.GONE);
        tvSupplier.setVisibility(View.GONE);
        titleBar.rightView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a fresh adapter over the sign logs each time it runs. Old decorations are removed
     * first so the 8-unit bottom gap between records appears only once.
     */
    private void showReceiveRecords() {
        rvReceiveRecords.setVisibility(View.VISIBLE);
        receiveRecordAdapter = new QPLReceiveRecordAdapter();
        rvReceiveRecords.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        while (rvReceiveRecords.getItemDecorationCount() > 0) {
            rvReceiveRecords.removeItemDecorationAt(0);
        }
        rvReceiveRecords.addItemDecoration(new SpaceDecoration(8, Decoration.BOTTOM));
        receiveRecordAdapter.setNewData(orderModel.getSignLogs());
        rvReceiveRecords.setAdapter(receiveRecordAdapter);
    }

    /**
     * Requests the order by the orderUid and orderNo extras. On success it takes the server
     * status, binds the shared labels, shows the order number and switches to the order view. A
     * null parse result leaves the screen as it was. On failure it shows a toast plus an error
     * page whose retry button repeats this same request.
     */
    private void loadOrderDetail() {
        showLoadingView();
        JSONObject params = new JSONObject();
        params.put("orderUid", getIntent().getStringExtra("orderUid"));
        params.put("orderNo", getIntent().getStringExtra("orderNo"));
        doPostJsonRequest(getApi(HostUtil.getQPLHost(),R.string.API_QPL_OrderDetailV2), "", params, viewLoadFinished, false, false, new DownloadCallback() {
            @Override
            public void success(NetResponse response) {
                finishLoadView();
                orderModel = JSONObject.parseObject(response.getStringValue(), QPLOrderDetailModelV2.class);
                if (orderModel != null) {
                    // The server status replaces the intent's value, so updateButtons and
                    // showOrderDetailView act on the current state.
                    status = orderModel.getStatus();
                    bindOrderData();
                    tvOrderNo.setText(orderModel.getOrderNo());
                    showOrderDetailView();
                }
            }

            @Override
            public void failed(int errCode, String errMsg) {
                showToast(errMsg);
                failedLoadView("获取订单详情失败", errMsg, "点击重试", v -> {
                    loadOrderDetail();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        });
    }

    /**
     * Requests the quote by the quoteUid extra; the number label shows the inquiry number instead
     * of the order number. Status 1 opens the offer view and starts or expires the countdown; any
     * other status uses the order view. isAutoContact is true only after a successful
     * confirmInquiry, so customer service opens once the refreshed detail has arrived.
     */
    private void loadQuoteDetail(boolean isAutoContact) {
        showLoadingView();
        JSONObject params = new JSONObject();
        params.put("quoteUid", getIntent().getStringExtra("quoteUid"));
        doPostJsonRequest(getApi(HostUtil.getQPLHost(),R.string.API_QPL_GetQuoteDetailInfo), "", params, viewLoadFinished, false, false, new DownloadCallback() {
            @Override
            public void success(NetResponse response) {
                finishLoadView();
                orderModel = JSONObject.parseObject(response.getStringValue(), QPLOrderDetailModelV2.class);
                if (orderModel != null) {
                    status = orderModel.getStatus();
                    bindOrderData();
                    tvOrderNo.setText(orderModel.getInquiryNo());
                    if (status == 1){
                        showOfferView();
                        //已过期
                        if (!checkQuoteValid(orderModel.getQuetoDateTime())){
                            onQuoteExpired();
                        }
                    }else{
                        showOrderDetailView();
                    }
                    if (isAutoContact){
                        contactService();
                    }
                }
            }

            @Override
            public void failed(int errCode, String errMsg) {
                showToast(errMsg);
                failedLoadView("获取订单详情失败", errMsg, "点击重试", v -> {
                    loadQuoteDetail(false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        });
    }

    /**
     * Parses the quote time in the pattern yyyy-MM-dd HH:mm:ss and sets the deadline 86,400,000 ms
     * (24 hours) later. For example, quoted at 10:00:00 and checked at 09:30:00 the next day
     * leaves 1,800,000 ms, so the countdown starts and true is returned. A past deadline returns
     * false without starting it. Any exception, including a null or badly formatted time, is
     * printed and returns false.
     */
    private boolean checkQuoteValid(String dateTime){
        try {
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime));
            AppLog.d("time :" + mCalendar.getTimeInMillis());
            mCalendar.setTimeInMillis(mCalendar.getTimeInMillis() + 1000 * 60 * 60 * 24);
            AppLog.d("24hour :" + 1000 * 60 * 60 * 24);
            AppLog.d("newTime :" + mCalendar.getTimeInMillis());
            remainingMillis = mCalendar.getTimeInMillis() - System.currentTimeMillis();

            if (remainingMillis > 0) {
                // Running the task directly draws the first value now instead of after a
                // one-second delay; it then reposts itself.
                countdownTask.run();
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Cancels the inquiry by its uid and number. Both the title-bar reject action and the
     * cancel-inquiry button end here; on success the screen closes, on failure only the server
     * message is shown.
     */
    private void cancelInquiry(){
        JSONObject params = new JSONObject();
        params.put("InquiryUid", orderModel.getInquiryUid());
        params.put("InquiryNo", orderModel.getInquiryNo());
        doPostJsonRequest(getApi(HostUtil.getQPLHost(),R.string.API_QPL_CancelInquiry), "", params,true, false, false, new DownloadCallback() {
            @Override
            public void success(NetResponse response) {
                showToast("取消询价成功!");
                finishTransparent();
            }

            @Override
            public void failed(int errCode, String errMsg) {
                showToast(errMsg);
            }
        });
    }

    /**
     * The dialog text says only whole orders can be cancelled, and the positive button sends the
     * cancel request in onCancelOrderConfirmed.
     */
    private void showCancelOrderDialog(){
        showMsgDialog("取消订单", "目前只支持整单取消，如果部分取消请联系小仓客服，是否确认取消？",
                "确定取消", "再想想", this::onCancelOrderConfirmed, null);
    }

    /**
     * Cancels the whole order by order number and closes the screen on success. The tracking call
     * runs when the request is sent, not when the response arrives.
     */
    private void onCancelOrderConfirmed(DialogInterface dialog, int which){
        JSONObject params = new JSONObject();
        params.put("OrderNo",orderModel.getOrderNo());
        doPostJsonRequest(getApi(HostUtil.getQPLHost(),R.string.API_QPL_CancelInquiryOrder), "", params,true, false, false, new DownloadCallback() {
            @Override
            public void success(NetResponse response) {
                showToast("取消订单成功!");
                finishTransparent();
            }
            @Override
            public void failed(int errCode, String errMsg) {
                showToast(errMsg);
            }
        });
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Sends the receiver details plus one QuoteItems entry for each selected item across all
     * groups, each entry with the quote item UID and its submitNum as count. With one item
     * selected in each of two groups, two entries are sent. On success the countdown is stopped
     * and the quote is reloaded with isAutoContact true.
     */
    private void confirmInquiry(){
        JSONObject params = new JSONObject();
        params.put("InquiryUID", orderModel.getInquiryUid());
        params.put("InquiryNo", orderModel.getInquiryNo());
        params.put("Receptor", orderModel.getContracts());
        params.put("phone", orderModel.getPhone());
        params.put("address", orderModel.getAddress());
        JSONArray inquiryJson = new JSONArray();
        for (int j = 0; j < orderModel.getGroupItems().size(); j++) {
            for (int i = 0; i < orderModel.getGroupItems().get(j).getItems().size(); i++) {
                if (orderModel.getGroupItems().get(j).getItems().get(i).isSelect()){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("QuoteItemUID", orderModel.getGroupItems().get(j).getItems().get(i).getUID());
                    jsonObject.put("count", orderModel.getGroupItems().get(j).getItems().get(i).getSubmitNum());
                    inquiryJson.add(jsonObject);
                }
            }
        }
        params.put("QuoteItems", inquiryJson);
        doPostJsonRequest(getApi(HostUtil.getQPLHost(),R.string.API_QPL_SureInquiry), "", params,true, false, false, new DownloadCallback() {
            @Override
            public void success(NetResponse response) {
                showToast("确认要货成功!");
                if (handler != null){
                    handler.removeCallbacks(countdownTask);
                }
                loadQuoteDetail(true);
            }
            @Override
            public void failed(int errCode, String errMsg) {
                showToast(errMsg);
            }
        });
    }

    /**
     * Opens product selection for a partial receipt of this order with request code 10000;
     * onActivityResult closes this screen when that result is RESULT_OK.
     */
    private void openChooseProduct(){
        Intent intent = new Intent(this, QPLChooseProductActivity.class);
        intent.putExtra("OrderType", "Inquiry");
        intent.putExtra("OrderNo", orderModel.getOrderNo());
        intent.putExtra("IsFromOrderDetail", true);
        startActivityForResult(intent,10000);
        ActivityUtils.alphaOpenTransparent(this);
    }

    /**
     * Receives the whole order through the shop gateway. On success it opens the reception result
     * screen with the parsed data, returns RESULT_OK to the caller and closes. Error code 10002
     * shows the message in a dialog and reloads the order, since the order state may have changed;
     * any other error only shows a toast.
     */
    private void confirmReceipt(){
        JSONObject object = new JSONObject();
        object.put("qplOrderNo", orderModel.getOrderNo());
        doPostJsonRequestV2(getApi(DebugConfig.getShopGateWayHost(),R.string.qpl_pur_receipted), object,true, false, new DownloadCallback() {
            @Override
            public void success(NetResponse response) {
                QPLReceiveResultModel model = JSONObject.parseObject(response.json.optString("data"),QPLReceiveResultModel.class);
                final Intent intent = new Intent(QPLOrderDetailActivityV2.this, QPLReceptionResultActivity.class);
                intent.putExtra("model", model);
                startActivity(intent);
                setResult(RESULT_OK);
                finishTransparent();
            }

            @Override
            public void failed(int errCode, String errMsg) {
                if (errCode == 10002){
                    showMsgDialog("提示", errMsg, "我知道了", "", null,null);
                    loadOrderDetail();
                }else{
                    showToast(errMsg);
                }
            }
        });
    }

    /**
     * Opens customer service with a summary of the inquiry. When nothing has been selected, both
     * totals are first filled from every item: items priced "10" with submitNum 2 and "5.5" with
     * submitNum 1 give count 3 and total 25.5, sent as "3,25.5". The summary line is the plate and
     * VIN, a newline, then the sales name.
     */
    private void contactService(){
        if (orderModel != null) {
            // The fallback runs only when both totals are 0, and the sums stay in the fields, so a
            // later call reuses them without adding the items again.
            if (selectedCount == 0 && selectedTotal == 0){
                for (int i = 0; i < orderModel.getItems().size(); i++) {
                    selectedCount = selectedCount + orderModel.getItems().get(i).getSubmitNum();
                    selectedTotal = selectedTotal + Double.parseDouble(orderModel.getItems().get(i).getPrice()) * orderModel.getItems().get(i).getSubmitNum();
                }
            }
            QplCustomerServiceHelper.getInstance().open(this, 2, true,
                    orderModel.getCarPlateNumber() + " " + orderModel.getVINcode()+ "\n" + orderModel.getSalesName(), selectedCount + "," + selectedTotal,
                    orderModel.getInquiryUid(), orderModel.getInquiryNo(), orderModel.getTotalPrice());
        }
    }

    /**
     * Splits remainingMillis into days, hours, minutes and seconds, and shows only the last three,
     * each padded to two digits. For example, 3,725,000 ms gives 0 days, 1 hour, 2 minutes and 5
     * seconds, shown as 01, 02, 05. The day count is computed but not shown.
     */
    private void updateCountdown() {
        long days = remainingMillis / (24 * 60 * 60 * 1000);
        long hours = (remainingMillis - (days * 24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long minutes = (remainingMillis - days * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000) / (60 * 1000);
        long seconds = (remainingMillis - days * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000 - minutes * 60 * 1000) / 1000;
        String hourStr, minuteStr, secondStr;
        if (hours < 10) {
            hourStr = "0" + hours;
        } else {
            hourStr = hours + "";
        }
        if (minutes < 10) {
            minuteStr = "0" + minutes;
        } else {
            minuteStr = minutes + "";
        }
        if (seconds < 10) {
            secondStr = "0" + seconds;
        } else {
            secondStr = seconds + "";
        }
        btHour.setText(hourStr);
        btMinute.setText(minuteStr);
        btSecond.setText(secondStr);
    }
    /**
     * Puts the screen into the expired state: status -2 blocks selection events, the timer text
     * turns red and reads that the quote has expired, the digits reset to 00, and the accept area
     * and reject action are hidden. It is reached both from a countdown that runs out and from a
     * quote already past its deadline on load.
     */
    private void onQuoteExpired() {
        status = -2;
        tvTimer.setText("报价已失效");
        tvTimer.setTextColor(Color.parseColor("#FFF95355"));
        rlOfferBt.setVisibility(View.GONE);
        btHour.setText("00");
        btMinute.setText("00");
        btSecond.setText("00");
        titleBar.rightView.setVisibility(View.GONE);
    }

    @Subscribe
    public void onRefreshEvent(QPLEventData data){
        if (data.isRefresh()){
            loadOrderDetail();
        }else{
            if (status == -2){
                showToast("报价单失效");
                return;
            }
            // Totals are rebuilt from scratch on every event, so they always match the current
            // selection flags.
            selectedCount = 0;
            selectedTotal = 0;
            for (int j = 0; j < orderModel.getGroupItems().size(); j++) {
                for (int i = 0; i < orderModel.getGroupItems().get(j).getItems().size(); i++) {
                    // Selecting an item also clears every other item in the same group, so at most
                    // one item per group stays selected. Deselecting clears only the item named by
                    // the event.
                    if (data.isSelect()) {
                        if (j == data.getParentPosition()){
                            if (i == data.getChildPosition()){
                                orderModel.getGroupItems().get(data.getParentPosition()).getItems().get(i).setSelect(true);
                            }else{
                                orderModel.getGroupItems().get(data.getParentPosition()).getItems().get(i).setSelect(false);
                            }
                        }
                    }else{
                        if (j == data.getParentPosition()){
                            if (i == data.getChildPosition()){
                                orderModel.getGroupItems().get(data.getParentPosition()).getItems().get(data.getChildPosition()).setSelect(false);
                            }
                        }
                    }
                    // This check runs after the flags of the current item are updated, so the
                    // totals include the change just made. For example, one selected item priced
                    // "12.5" with submitNum 2 plus one priced "3" with submitNum 1 gives count 3
                    // and total 28.0.
                    if (orderModel.getGroupItems().get(j).getItems().get(i).isSelect()){
                        selectedCount = selectedCount +  orderModel.getGroupItems().get(j).getItems().get(i).getSubmitNum();
                        selectedTotal = selectedTotal + Double.parseDouble(orderModel.getGroupItems().get(j).getItems().get(i).getPrice()) * orderModel.getGroupItems().get(j).getItems().get(i).getSubmitNum();
                    }
                }
            }
            tvPrice.setText(CommonUtils2.formatPrice(String.valueOf(selectedTotal)));
            // The label reads that shipping is not included and states the selected item count.
            tvInfo.setText("(不含运费)(共" + selectedCount + "件)");
            offerOrderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Every path that does not return early reaches the single tracking call after the switch.
        switch (v.getId()) {
            case R.id.ll_call:
                // The call dialog opens only after the phone permission is granted and a trader
                // mobile exists; if the user declines the permission, nothing happens.
                PermissionUtil.requestCallPhone(this, new PermissionCallback() {

                    @Override
                    public void onHasPermission() {
                        if (orderModel != null && !TextUtils.isEmpty(orderModel.getTraderMobile())){
                            ActivityUtils.showCallDialog(QPLOrderDetailActivityV2.this, orderModel.getTraderMobile(),"电话");
                        }
                    }

                    @Override
                    public void onUserCancelPermission(String... permission) {

                    }
                });
                break;
            case R.id.rbtn_cancel_order:
                AnalyticsTracker.trackClickElement("click_name", ENQUIRY_DETAIL_PATH, "取消订单", "");
                showCancelOrderDialog();
                break;
            case R.id.rbtn_cancel_inquiry:
                AnalyticsTracker.trackClickElement("click_name", ENQUIRY_DETAIL_PATH, "取消询价", "");
                showMsgDialog("提示", "取消询价单后，将不会收到报价，确定取消吗？", "确定取消", "再想想", this::onCancelInquiryConfirmed, null);
                break;
            case R.id.rbtn_partial_receipt:
                AnalyticsTracker.trackClickElement("click_name", ENQUIRY_DETAIL_PATH, "部分收货", "");
               //跳转到自选商品界面
                openChooseProduct();
                break;
            case R.id.rbtn_full_receipt:
                AnalyticsTracker.trackClickElement("click_name", ENQUIRY_DETAIL_PATH, "整单收货", "");
                showMsgDialog("整单收货确认", "确认后，会自动完成入库，请谨慎操作", "确认收货", "再想想", this::onFullReceiptConfirmed, null);
                break;
            case R.id.rbtn_contact_service:
                AnalyticsTracker.trackClickElement("click_name", ENQUIRY_DETAIL_PATH, "联系客服", "");
                //跳转到联系客服
                contactService();
                break;
            case R.id.rbtn_pay:
                AnalyticsTracker.trackClickElement("click_name", ENQUIRY_DETAIL_PATH, "付款", "");
                pay();
                break;
            case R.id.bt_confirm:
                AnalyticsTracker.trackClickElement("click_name", ENQUIRY_DETAIL_PATH, "确定要货", "");
                // Refuses to confirm with nothing selected; the click is tracked here because the
                // return skips the tracking call at the end.
                if (selectedCount == 0){
                    showToast("至少选择一个商品");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                showMsgDialog("报价单确认", "确认后，会自动创建订单，请确定是否要货", "确定要货", "再想想", this::onSureReceiptConfirmed, null);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Positive-button handler of the cancel-inquiry dialog; it sends the same request as the
     * title-bar reject action.
     */
    private void onCancelInquiryConfirmed(DialogInterface dialog, int which) {
        cancelInquiry();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Positive-button handler of the full-receipt dialog.
     */
    private void onFullReceiptConfirmed(DialogInterface dialog, int which) {
        confirmReceipt();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Positive-button handler of the quote confirmation dialog, which turns the selected quote
     * items into an order.
     */
    private void onSureReceiptConfirmed(DialogInterface dialog, int which) {
        confirmInquiry();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Starts payment for this single order on the current shop with the QiPeiLong channel.
     * ResultStatus 1 opens the cashier. Status 2 shows one line per returned order, as order
     * number, a colon and its message. Any other value shows a retry toast.
     */
    private void pay() {
        JSONObject params = new JSONObject();
        List<String> orderList = new ArrayList<>();
        orderList.add(orderModel.getOrderNo());
        params.put("OrderLs", orderList);
        params.put("ShopId", UserManager.getInstance().getShopId());
        params.put("Channel", "QiPeiLong");
        doPostJsonRequest(getApi(HostUtil.getNewShopBaseUrl(),R.string.API_LaunchOrdersTrade), "", params,true, false, new DownloadCallback() {
            @Override
            public void success(NetResponse response) {
                int returnStatus = response.getJsonObject().optInt("ResultStatus");
                switch (returnStatus) {
                    case 1:
                        startCashier();
                        break;
                    case 2:
                        List<OrderReturnMessageModel> list = JSON.parseArray(response.getJsonObject().optString("ReturnMessageArrList"), OrderReturnMessageModel.class);
                        String msg = "";
                        for (int i = 0; i < list.size(); i++) {
                            msg = msg + list.get(i).getOrderNo() + ":" + list.get(i).getReturnMessage() + "\n";
                        }
                        showMsgDialog("提示", msg);
                        break;
                    default:
                        showToast("支付异常，请重试");
                        break;
                }
            }

            @Override
            public void failed(int errCode, String errMsg) {
                showToast(errMsg);
            }
        });
    }

    /**
     * Fills the inherited payment fields for this one order, then requests the cashier token; any
     * exception is only printed.
     */
    private void startCashier(){
        try {
            orderType = "Normal";
            originOrderNo = orderModel.getOrderNo();

            orderIdList = new ArrayList<>();
            orderIdList.add(orderModel.getOrderNo());

            orderNoList = new ArrayList<>();
            orderNoList.add(orderModel.getOrderNo());
            isQPl = true;
            getCashierToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result closes this screen, whatever the request code; the only request
        // started here is the partial-receipt selection.
        if (resultCode == RESULT_OK) {
            finishTransparent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending countdown stops it from firing against a destroyed screen;
        // unregistering pairs with the register call in onCreate.
        handler.removeCallbacks(countdownTask);
        EventBus.getDefault().unregister(this);
    }
}

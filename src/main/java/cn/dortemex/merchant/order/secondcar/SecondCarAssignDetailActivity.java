/*
 * Lets the user assign a pending second-car order to an appraiser at a chosen hour and submit the
 * assignment. onCreate reads the order id, number and creation time from the intent and fills the
 * header from them. If the number is missing but an id is present, it fetches the order detail
 * instead. It also fetches the shop's appraiser list into one adapter that a side popup shows.
 * Tapping a popup row sets selectedAppraiser, and the time picker sets appointTime. Save checks
 * both before posting the assignment, and on success it returns RESULT_OK with a refresh flag and
 * closes.
 */
package cn.dortemex.merchant.order.secondcar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order.secondcar.model.AssignListModel;
import cn.dortemex.merchant.second_car.model.AppraisersModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.util.ApiUrlUtil;
import com.dortemex.android.midlib.lanhu.util.StatusBarUtils;
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SecondCarAssignDetailActivity extends BaseV2Activity implements View.OnClickListener {

    @ViewInject(R.id.tv_order_number)
    private TextView tvOrderNo;
    @ViewInject(R.id.tv_order_status)
    private TextView tvOrderStatus;
    @ViewInject(R.id.tv_create_time)
    private TextView tvCreateTime;
    @ViewInject(R.id.tv_choose_appraiser)
    private TextView tvChooseAppraiser;

    @ViewInject(R.id.tv_choose_time)
    private TextView tvChooseTime;
    /**
     * 单据编号
     */
    private String orderNo;
    /**
     * 创建时间
     */
    private String createTime;

    //选择预检时间
    @ViewInject(R.id.ll_choose_check_time)
    private LinearLayout llChooseCheckTime;
    @ViewInject(R.id.ll_choose_appraiser)
    private LinearLayout llChooseAppraiser;
    @ViewInject(com.dortemex.mpos.R.id.view_title_bar_ref)
    private View titleBarView;
    @ViewInject(R.id.bt_save)
    private Button saveButton;

    /**
     * 订单id
     */
    private String orderId;
    /**
     * 评估师列表
     */
    private List<AppraisersModel> appraisers;
    /**
     * 当前选择的评估师
     */
    private AppraisersModel selectedAppraiser;

    private AppraiserPopupWindow appraiserPopup;
    private AppraiserAdapter appraiserAdapter;

    private String appointTime; //预约检测时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_car_assgin_detail);
        ViewUtils.inject(this);
        appraisers = new ArrayList<>();
        // A non-null placeholder, so the save check can call getId() before any row is tapped.
        // That check treats an id of 0 as nothing chosen.
        selectedAppraiser = new AppraisersModel();
        // Order matters: initViews creates appraiserAdapter, which loadAppraisers' success
        // callback uses, so it must run before loadAppraisers.
        initTitleBar();
        // readIntentExtras may start loadOrderDetail before initViews writes the intent values
        // into the header. A detail response that arrives after that overwrites those values.
        readIntentExtras();
        initViews();
        loadAppraisers();
    }

    /**
     * Posts the current shop id and replaces the appraisers field with the parsed "data" array.
     */
    private void loadAppraisers() {
        JSONObject params = new JSONObject();
        params.put("shopId", CurrentLoginInfo.getInstance().getShopId());
        doPostJsonRequest(getApi(ApiUrlUtil.getSecondCarBaseUrl(),R.string.API_GetAppraisersList) , "", params, true, false, true, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                // This replaces the field with a new list instead of filling the old one. The
                // new list is handed to the adapter at once, so an open popup shows it too.
                appraisers = JSON.parseArray(response.json.optString("data"), AppraisersModel.class);
                appraiserAdapter.setNewData(appraisers);
            }

            @Override
            public void failed(int flag, String errorMsg) {
                // On failure only a toast is shown, and the previous list stays in the field and
                // the adapter.
                showToast(errorMsg);
            }
        });
    }

    /**
     * 加载订单详情
     */
    private void loadOrderDetail(){
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        doPostJsonRequest(getApi(ApiUrlUtil.getSecondCarBaseUrl(),R.string.API_GetOrderDetail) , "", params, true, false, true, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                AssignListModel model = JSON.parseObject(response.json.optString("data"), AssignListModel.class);
                // If no model is parsed, the header keeps what initViews wrote from the intent
                // extras.
                if (model != null){
                    tvOrderNo.setText(model.getOrderIdStr());
                    tvOrderStatus.setText(model.getOrderStatus());
                    tvCreateTime.setText(model.getCreateDate());
                }
            }

            @Override
            public void failed(int flag, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    /***
     * description: 初始化视图
     ***/
    private void initViews() {
        // The adapter is created here, before any popup exists, because the popup's constructor
        // binds its RecyclerView to this same instance.
        this.appraiserAdapter = new AppraiserAdapter();
        tvOrderNo.setText(orderNo);
        // The status label is always set to the pending-assignment text, whatever the intent
        // carried.
        tvOrderStatus.setText("待分配");
        tvCreateTime.setText(createTime);
        llChooseCheckTime.setOnClickListener(this);
        llChooseAppraiser.setOnClickListener(this);
        saveButton.setOnClickListener(this);


    }

    /***
     * description: 获取传入的参数
     ***/
    private void readIntentExtras() {
        // These keys must match the extras put by the list screen: "orderId", "orderNo" and
        // "create_time".
        orderId = getIntent().getStringExtra("orderId");
        orderNo = getIntent().getStringExtra("orderNo");
        createTime = getIntent().getStringExtra("create_time");
        // The detail request is the fallback only when the caller passed an id but no number. When
        // the number is present, the header relies on the extras alone.
        if (TextUtils.isEmpty(orderNo) && !TextUtils.isEmpty(orderId)){
            loadOrderDetail();
        }
    }

    /***
     * description: 初始化标题栏
     ***/
    private void initTitleBar() {
        View titleBar = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(titleBar);
        titleBarHolder.tvTitle.setText(getResources().getString(R.string.assign_detail));
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        // Back closes the screen without setResult, so the caller does not get RESULT_OK and keeps
        // the order in its list.
        titleBarHolder.backView.setOnClickListener(this::onBackClick);
        StatusBarUtils.setTitleBarColor(this, titleBarHolder.titleBarLayout, R.color.th_color_white, true);

    }

    //点击返回
    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /***
     * description: 显示时间选择器
     ***/
    private void showTimePicker() {
        // The selectable range starts one hour from now and ends six months from now, and the
        // picker opens on the earliest value. For example, opening at 14:20 makes 15:20 today the
        // first choice.
        Calendar minDate = Calendar.getInstance();
        minDate.add(Calendar.HOUR,1);
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.MONTH, 6);

        final TimePickerBuilder timePicker = new TimePickerBuilder(this, this::onTimeSelected);
        // Only year, month, day and hour columns are shown; minutes and seconds are hidden, and
        // the hour column carries a ":00" label.
        boolean[] types = new boolean[]{true, true, true, true, false, false};
        timePicker.setType(types)
                .setLabel("年", "月", "日", ":00", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)
                .setDate(minDate)
                .setRangDate(minDate, maxDate)
                .setBackgroundId(0x00FFFFFF)
                .setDecorView(null)
                .build()
                .show();
    }

    /***
     * description: 时间点选回调
     ***/
    private void onTimeSelected(Date date, View v) {
        //时间选择回调
        long dateTime = DateUtil.getMillis(date);
        //判断选择时间是否过期
        if (dateTime < DateUtil.getMillis(new Date())) {
            showToast("选择时间过期，请重新选择");
            return;
        }
        appointTime = formatAppointTime(date);
        tvChooseTime.setText(appointTime);
    }

    /**
     * 格式化预检时间
     *
     * @param date
     */
    private String formatAppointTime(Date date) {
        // Minutes are never formatted: "HH:00" writes the hour followed by a literal ":00". A date
        // at 14:37 becomes "... 14:00", and submitAssign later appends ":00" for seconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:00");
        return simpleDateFormat.format(date);
    }

    /**
     * 评估师选择框
     */
    private void showAppraiserPopup() {
        // The popup is built once on first use and reused. Its dismiss listener restores the
        // window alpha on every way it closes: cancel, row tap or outside touch.
        if (appraiserPopup == null) {
            View chooseAppraiserView = getLayoutInflater().inflate(R.layout.appraiser_list_pop_window, null);
            TextView cancelChoose = chooseAppraiserView.findViewById(R.id.cancel_choose);
            cancelChoose.setOnClickListener(this::onCancelAppraiserClick);
            appraiserPopup = new AppraiserPopupWindow(this, chooseAppraiserView);
            appraiserPopup.setOnDismissListener(this::onAppraiserPopupDismiss);
        }
        // Showing an already visible popup would be redundant, so a second tap while it is open
        // does nothing.
        if (!appraiserPopup.isShowing()) {
            appraiserPopup.showAtLocation(titleBarView, Gravity.RIGHT, 0, 0);
            // The list is set again on each opening, because loadAppraisers replaces the field
            // with a new list instead of filling the old one.
            appraiserAdapter.setNewData(appraisers);
            // Dims the activity window behind the popup; onAppraiserPopupDismiss sets it back to
            // 1.
            backgroundAlpha(0.4f);
        }
    }

    //评估师弹框点击取消
    private void onCancelAppraiserClick(View v) {
        appraiserPopup.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //评估选择框消失
    private void onAppraiserPopupDismiss() {
        backgroundAlpha(1f);
    }

    /**
     * Changes the alpha on the activity window's attributes and reapplies them. A value of 1f is
     * fully opaque and 0.4f is the dimmed state used while the popup shows.
     */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_check_time:
                showTimePicker();
                break;
            case R.id.ll_choose_appraiser:
                showAppraiserPopup();
                break;
            case R.id.bt_save:
                // The appraiser is checked before the time, so with neither chosen only the
                // appraiser message appears. Each early return logs the click itself, because the
                // trailing trackViewOnClick is skipped.
                if (selectedAppraiser.getId() == 0){
                    showToast("请选择评估师！");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (TextUtils.isEmpty(appointTime)){
                    showToast("请选择预约时间！");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                submitAssign();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * 提交分配
     */
    private void submitAssign() {
        // The appraiser id goes out as a string, and the order date becomes "yyyy-MM-dd HH:00:00"
        // once ":00" is appended to appointTime.
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        params.put("appraiserId", selectedAppraiser.getId() + "");
        params.put("appraiserName", selectedAppraiser.getName());
        params.put("appraiserAccount", selectedAppraiser.getAccount());
        params.put("orderDate", appointTime + ":00");
        doPostJsonRequest(getApi(ApiUrlUtil.getSecondCarBaseUrl(), R.string.API_AppraisersOrder) , "postData", params, true, false, true, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                showToast("保存成功");
                //回传数据到上一页
                Intent intent = new Intent();
                // The list screen only checks RESULT_OK and its request code; the "refresh" extra
                // is not read there.
                intent.putExtra("refresh", true);
                setResult(RESULT_OK, intent); //实现关闭当前页面回传数据到上一页面
                finishTransparent();
            }

            @Override
            public void failed(int flag, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    /***
     * description: 选择评估师弹框
     ***/
    private class AppraiserPopupWindow extends PopupWindow {
        private Activity activity;
        private RecyclerView appraiserList;

        /**
         * Style and size are set first, then the list inside the content view is bound to the
         * outer activity's adapter. Rows and selection therefore live in the activity, not in the
         * popup.
         */
        public AppraiserPopupWindow(Activity activity, View contentView) {
            super(contentView);
            this.activity = activity;
            initPopupStyle();
            appraiserList = contentView.findViewById(R.id.appraiser_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            appraiserList.setLayoutManager(layoutManager);
            appraiserList.setAdapter(appraiserAdapter);
        }

        /**
         * @methodName initPopupStyle
         * @description 初始化弹框动画和尺寸
         * @return void
         */
        private void initPopupStyle() {
            setAnimationStyle(R.style.popup_left_anim_style);
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            // The width is 60% of the display width, truncated to int: a 1080 px display gives 648
            // px. The height fills the parent.
            int width = windowManager.getDefaultDisplay().getWidth();
            setWidth((int) (width * 0.6));
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Being focusable, together with a non-null transparent background, lets the
            // PopupWindow close on an outside touch.
            setFocusable(true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }

    /**
     * Binds each AppraisersModel to an appraiser_item row, showing the name and making the whole
     * row clickable.
     */
    private class AppraiserAdapter extends BaseQuickAdapter<AppraisersModel, BaseViewHolder> {
        private AppraiserAdapter() {
            super(R.layout.appraiser_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, AppraisersModel item) {
            bindAppraiserItem(helper, item);
        }

        /**
         * @methodName bindAppraiserItem
         * @description 绑定评估师信息到视图上
         * @param helper
         * @param item void
         */
        protected void bindAppraiserItem(BaseViewHolder helper, AppraisersModel item) {
            TextView appraiserName = helper.getView(R.id.appraiser_name);
            LinearLayout llAppraiseItem = helper.getView(R.id.ll_appraiser_item);
            appraiserName.setText(item.getName());
            // The listener is set on every bind, so a recycled row always refers to the item it
            // currently shows.
            llAppraiseItem.setOnClickListener(v -> onAppraiserSelected(item,v));
        }

        //选择评估师
        private void onAppraiserSelected(AppraisersModel appraiser, View v) {
            // Stores the list's own model instance. Dismissing the popup here also runs the
            // dismiss listener, so the window alpha is restored.
            selectedAppraiser = appraiser;
            tvChooseAppraiser.setText(appraiser.getName());
            appraiserPopup.dismiss();
        }

    }

}

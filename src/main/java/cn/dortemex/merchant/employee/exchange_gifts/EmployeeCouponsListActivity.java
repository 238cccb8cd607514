/*
 * Lists the logged-in user's coupons for one brand, filtered by a status picked from a popup under
 * the title bar and sorted by one of two tabs. Each change of status or sort order updates its
 * field and calls requestCoupons. requestCoupons posts the mobile number, brand id, status and
 * order to the shop gateway. A successful reply replaces the coupon list, and refreshCouponList
 * hands it to the adapter. CouponAdapter styles each row from the coupon's promotion type and type
 * code, and from the activity's status field as it stands at bind time.
 */
package cn.dortemex.merchant.employee.exchange_gifts;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.YouHuiQuanModel;
import cn.dortemex.merchant.common.view.SelectOrderStatusPopup;
import cn.dortemex.merchant.shop.brandintegral.IntegralBrand;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 可使用优惠券列表
 */

public class EmployeeCouponsListActivity extends BaseV2Activity implements View.OnClickListener {
    private TextView sortByReceiveTimeText, sortByDueTimeText;
    private View sortByReceiveTimeLine, sortByDueTimeLine;
    private CouponAdapter couponAdapter;
    /**
     * Read from the "brandInfo" intent extra in onCreate; requestCoupons needs it for the brand
     * id.
     */
    private IntegralBrand brand;
    private List<YouHuiQuanModel> coupons = new ArrayList<>();
    private SelectOrderStatusPopup statusPopup;
    /**
     * Status filter sent to the server and read by bindItem: 0 usable, 1 used, 2 expired, as set
     * in onStatusItemClick.
     */
    private int status = 0;
    /**
     * Sort key sent to the server: "exchange" for receive time, the default, or "endTime" for due
     * time.
     */
    private String orderBy = "exchange";
    private View titleBar;
    private MessageInboxViewHolder titleBarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_coupons_list);
        // Expects the launching intent to carry an IntegralBrand under "brandInfo".
        brand = (IntegralBrand) getIntent().getExtras().get("brandInfo");
        initTitleBar();
        // initViews must run before bindSortClicks, which sets listeners on the sort tabs found
        // there. The first refresh inside it shows the empty view until the request returns.
        this.initViews();
        bindSortClicks();
        this.requestCoupons();

    }

    private void initViews() {
        sortByReceiveTimeText = findViewById(R.id.tv_sort_by_receive_time);
        sortByDueTimeText = findViewById(R.id.tv_sort_by_due_time);
        sortByReceiveTimeLine = findViewById(R.id.view_sort_by_receive_time);
        sortByDueTimeLine = findViewById(R.id.view_sort_by_due_time);
        RecyclerView rvCoupons = findViewById(R.id.rv_coupons);
        rvCoupons.setLayoutManager(new LinearLayoutManager(this));
        couponAdapter = new CouponAdapter();
        couponAdapter.bindToRecyclerView(rvCoupons);
        rvCoupons.setAdapter(couponAdapter);
        this.refreshCouponList();
    }

    private void refreshCouponList() {
        // setNewData makes the current coupons list the adapter's data, so the checks below go
        // through getData.
        couponAdapter.setNewData(coupons);
        if (couponAdapter.getData().isEmpty()) {
            // The empty view is set only when there is nothing to show. isUseEmpty then turns it
            // on or off, so a non-empty list hides an empty view left from an earlier empty
            // result.
            couponAdapter.setEmptyView(R.layout.platform_widget_empty_view);
        }
        couponAdapter.isUseEmpty(couponAdapter.getData().isEmpty());
        couponAdapter.notifyDataSetChanged();
    }

    private void requestCoupons() {
        JSONObject params = new JSONObject();
        params.put("mobile", LoginManager.getInstance().getMobile());
        params.put("brandId", brand.getBrandID());
        params.put("status", status);
        params.put("orderBy", orderBy);
        // The path comes from the get_user_promotion string on the shop gateway host. The reply's
        // string value is parsed as a JSON array.
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_user_promotion), params, true, true, new ResponseCallback() {
            @Override
            public void success(final ApiResponse apiResponse) {
                // The parsed list replaces coupons as a whole rather than being appended. A failed
                // request leaves the previous list shown and only toasts the message.
                coupons = JSON.parseArray(apiResponse.getStringValue(), YouHuiQuanModel.class);
                refreshCouponList();
            }

            @Override
            public void failed(int errorCode, String errorMessage) {
                showToast(errorMessage);
            }
        });
    }

    /**
     * Row adapter over item_coupon_layout; convert hands every row to bindItem.
     */
    private class CouponAdapter extends BaseQuickAdapter<YouHuiQuanModel, BaseViewHolder> {
        CouponAdapter() {
            super(R.layout.item_coupon_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, YouHuiQuanModel item) {
            bindItem(helper, item);
        }

        //适配不同状态的优惠券列表，不同的优惠券类型
        protected void bindItem(BaseViewHolder viewHolder, YouHuiQuanModel item) {
            RelativeLayout layoutCouponsBg = viewHolder.getView(R.id.layout_coupon_bg);
            TextView tvDescription = viewHolder.getView(R.id.tv_description);
            LinearLayout layoutLimitTime = viewHolder.getView(R.id.layout_limit_time);
            TextView icRmb = viewHolder.getView(R.id.ic_rmb);
            TextView tvDiscount = viewHolder.getView(R.id.tv_discount);
            TextView tvCouponTitle = viewHolder.getView(R.id.tv_title); //优惠券标题
            TextView tvLimitMoney = viewHolder.getView(R.id.tv_limit_money);
            TextView tvTime = viewHolder.getView(R.id.tv_start_end_time);
            ImageView imv = viewHolder.getView(R.id.immed);                //已使用，已过期图标icon
            TextView tvCouponType = viewHolder.getView(R.id.tv_coupon_type);//优惠券类型

            // Minimum spend is parsed from a string and truncated. "100.5" gives 100 and shows the
            // limit text. "0.5" gives 0, and an unparsable value stays 0; both hide the limit
            // text.
            int minMoney = 0;
            try {
                 minMoney = (int) Double.parseDouble(item.getMinMoney());
            } catch (Exception e) {

            }
            if (minMoney == 0) {
                tvLimitMoney.setVisibility(View.GONE);
            } else {
                tvLimitMoney.setVisibility(View.VISIBLE);
                tvLimitMoney.setText(item.getShowTitle());
            }

            // Default display: the discount as a whole number with the currency sign shown. The
            // cases below may replace it.
            int discount = item.getDiscount();
            tvDiscount.setText(discount+"");
            adjustTextSize(tvDiscount,discount+"");
            icRmb.setVisibility(View.VISIBLE);
            String promotionType;
            // An empty promotion type becomes "3", which matches no case and so hides the type
            // label.
            if (TextUtils.isEmpty(item.getPromotionType())){
                promotionType = "3";
            }else {
                promotionType = item.getPromotionType();
            }
            switch (promotionType){
                case "0":
                    tvCouponType.setVisibility(View.VISIBLE);//优惠券类型特征显示
                    tvCouponType.setText("满减券");//优惠券类型
                    tvDiscount.setText(discount+"");
                    adjustTextSize(tvDiscount,discount+"");

                    break;
                case "1":
                case "2":
                    String couponTypeText = "";
                    String couponDiscountText = "";
                    if (promotionType.equals("1")) {
                        couponTypeText = "后返券";
                        couponDiscountText = "用后返券";
                    } else if (promotionType.equals("2")) {
                        couponTypeText = "实付券";
                        couponDiscountText = "免费券";
                    }
                    tvCouponType.setVisibility(View.VISIBLE);
                    tvCouponType.setText(couponTypeText);
                    //优惠金额为0时显示类型文案，否则显示金额
                    if (discount == 0) {
                        // Example: a type "2" coupon with discount 0 reads 免费券 at 20sp with no
                        // currency sign. With discount 50 it reads 50 at 34sp.
                        tvDiscount.setText(couponDiscountText);
                        tvDiscount.setTextSize(20);
                        icRmb.setVisibility(View.GONE);
                    } else {
                        tvDiscount.setText(discount+"");
                        adjustTextSize(tvDiscount,discount+"");
                    }
                    break;
                default:
                    tvCouponType.setVisibility(View.GONE);

            }
            // The type code is checked after the promotion-type switch, so these branches override
            // the discount text and size set above. Type 99 is skipped when the promotion type is
            // "2" and otherwise also hides the limit text.
            if (item.getType() == 3) {
                tvDiscount.setText(String.valueOf(0.05));
                tvDiscount.setTextSize(34);
                icRmb.setVisibility(View.VISIBLE);

            } else if (item.getType() == 99 && !promotionType.equals("2")) {
                tvDiscount.setText("免");
                tvLimitMoney.setVisibility(View.GONE);
                tvDiscount.setTextSize(20);
                icRmb.setVisibility(View.GONE);
            }else if (item.getType() == 15){
                tvDiscount.setText(String.valueOf(0.01));
                tvDiscount.setTextSize(34);
                icRmb.setVisibility(View.VISIBLE);
            }
            // Rows are recycled, so the time row is hidden first. Each status branch below shows
            // it again only when it has a date, so no date is left over from a previous coupon.
            layoutLimitTime.setVisibility(View.GONE);

            if (status == 0) //未使用优惠券
            {
                //标题内容颜色
                tvCouponTitle.setTextColor(Color.parseColor("#f16527"));
                //优惠券类型背景及文字颜色
                tvCouponType.setBackgroundResource(R.drawable.bg_coupon_type_yellow);
                tvCouponType.setTextColor(Color.parseColor("#ff8b572a"));
                //优惠券背景
                layoutCouponsBg.setBackgroundResource(R.drawable.icon_coupon_bg_list);
                //优惠券有效期显示
                if (!item.getStartTime().equals("null")) {
                    String startEndTime = item.getStartTime() + "-" + item.getEndTime();
                    tvTime.setText(startEndTime);
                    layoutLimitTime.setVisibility(View.VISIBLE);
                } else
                    layoutLimitTime.setVisibility(View.GONE);
                //优惠券即将过期标志
                if (item.isCouponsState()) {
                    imv.setVisibility(View.VISIBLE);
                    imv.setBackgroundResource(R.drawable.ic_coupon_outdating);
                } else {
                    imv.setVisibility(View.GONE);
                }

            } else {
                tvCouponTitle.setTextColor(ContextCompat.getColor(mContext, R.color.th_color_696969));//优惠券标题文字
                //已过期或者已使用时，优惠券类型文字颜色
                tvCouponType.setTextColor(Color.parseColor("#d9d9d9"));
                //已过期或者已使用时，优惠券背景
                layoutCouponsBg.setBackgroundResource(R.drawable.icon_coupon_pass_bg);
                imv.setVisibility(View.VISIBLE);
                // Any status other than 0 and 1, which is 2 from the popup, falls to the expired
                // branch.
                if (status == 1) {
                    //已使用，图标
                    imv.setBackgroundResource(R.drawable.ic_oupon_used);
                    // The used time is trimmed before the "null" check; the start-time checks are
                    // not trimmed.
                    if (!item.getUsedTime().trim().equals("null")) {

                        String UsedDate = "使用日期 " + item.getUsedTime();//优惠券使用日期显示
                        tvTime.setText(UsedDate);
                        layoutLimitTime.setVisibility(View.VISIBLE);
                    } else {
                        layoutLimitTime.setVisibility(View.GONE);
                    }
                } else {
                    //有效期
                    if (!item.getStartTime().equals("null")) {
                        String startEndText = item.getStartTime() + "-" + item.getEndTime();
                        tvTime.setText(startEndText);
                        layoutLimitTime.setVisibility(View.VISIBLE);
                    } else {
                        layoutLimitTime.setVisibility(View.GONE);
                    }
                    imv.setBackgroundResource(R.drawable.ic_coupon_outdated);
                }

            }
            //标题
            if (!item.getPromtionName().equals("null") && item.getPromtionName().length() > 0) {
                tvCouponTitle.setText(item.getPromtionName());
                tvCouponTitle.setVisibility(View.VISIBLE);
            } else {
                tvCouponTitle.setVisibility(View.INVISIBLE);
            }
            //描述
            tvDescription.setText(item.getDescription());
        }

    }

    /**
     * Both tabs go to this activity's onClick, which tells them apart by view id.
     */
    private void bindSortClicks() {
        sortByDueTimeText.setOnClickListener(this);
        sortByReceiveTimeText.setOnClickListener(this);
    }

    private void initTitleBar() {
        titleBar = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        titleBarHelper = new MessageInboxViewHolder(titleBar);
        titleBarHelper.titleText.setText("可使用优惠券");
        titleBarHelper.titleArrow.setVisibility(View.VISIBLE);
        titleBarHelper.titleArrow.setImageResource(R.drawable.arraw_down);
        // Tapping the title area opens the status popup.
        titleBarHelper.titleArea.setOnClickListener(this::onFilterClick);
        titleBarHelper.backButton.setVisibility(View.VISIBLE);
        titleBarHelper.backButton.setOnClickListener(this::onBackClick);
        setTitleBarColor(titleBarHelper.titleBarLayout, R.color.th_color_white);
    }

    private void onFilterClick(View view) {
        showStatusPopup();

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onBackClick(View view) {
        finishTransparent();

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showStatusPopup() {
        // The popup is built once and reused. Each show marks the current status again and
        // attaches the item listener again.
        if (statusPopup == null) {
            statusPopup = new SelectOrderStatusPopup(this, LayoutInflater.from(this).inflate(R.layout.poup_select_order_status, null));
        }
        statusPopup.setSelect(status);
        statusPopup.setOnClickListener(this::onStatusItemClick);
        // Prevents a second show when the title is tapped while the popup is open.
        if (!statusPopup.isShowing()) {
            statusPopup.showAsDropDown(titleBar);
        }
    }

    private void onStatusItemClick(View view) {
        // Each case sets status before requestCoupons so the new filter goes into the request,
        // then renames the title and closes the popup. Ids outside the three cases are still
        // tracked but change nothing.
        switch (view.getId()) {
            case R.id.tv_can_use:
                status = 0;
                requestCoupons();
                titleBarHelper.titleText.setText("可使用优惠券");
                statusPopup.setSelect(status);
                statusPopup.dismiss();
                break;
            case R.id.tv_passed:
                status = 2;
                requestCoupons();
                titleBarHelper.titleText.setText("已过期优惠券");
                statusPopup.setSelect(status);
                statusPopup.dismiss();
                break;
            case R.id.tv_used:
                status = 1;
                requestCoupons();
                titleBarHelper.titleText.setText("已使用优惠券");
                statusPopup.setSelect(status);
                statusPopup.dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onClick(View v) {
        // Changing the sort order keeps the current status. Only orderBy and the tab highlight
        // change before the reload.
        switch (v.getId()) {
            case R.id.tv_sort_by_due_time:
                updateSortTabs(1);
                orderBy = "endTime";
                requestCoupons();
                break;
            case R.id.tv_sort_by_receive_time:
                updateSortTabs(0);
                orderBy = "exchange";
                requestCoupons();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void updateSortTabs(int position) {
        // Position 0 highlights the receive-time tab and any other value the due-time tab. The
        // other tab gets a transparent underline and gray text.
        if (position == 0) {
            sortByReceiveTimeLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f57c33));
            sortByReceiveTimeText.setTextColor(ContextCompat.getColor(this, R.color.color_f57c33));
            sortByDueTimeLine.setBackgroundColor(ContextCompat.getColor(this, R.color.touming));
            sortByDueTimeText.setTextColor(ContextCompat.getColor(this, R.color.th_color_gray_33));
        } else {
            sortByDueTimeLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f57c33));
            sortByDueTimeText.setTextColor(ContextCompat.getColor(this, R.color.color_f57c33));
            sortByReceiveTimeLine.setBackgroundColor(ContextCompat.getColor(this, R.color.touming));
            sortByReceiveTimeText.setTextColor(ContextCompat.getColor(this, R.color.th_color_gray_33));
        }
    }

    //用来改变优惠券金额文字大小
    private void adjustTextSize(TextView title, String content) {
        // Sizes are in sp. "1000" has four characters and gets 25; "999" gets 34.
        if (null != content && content.length() >= 4) {
            title.setTextSize(25);
        } else
            title.setTextSize(34);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the back key's down event the activity closes through finishTransparent. The event is
        // still passed to super, and its result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

}

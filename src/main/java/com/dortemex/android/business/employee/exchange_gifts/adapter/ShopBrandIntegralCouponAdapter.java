/*
 * Binds brand points coupons in two modes. In exchange mode each row compares the coupon's cost
 * with balance: affordable coupons get the normal style and a clickable "兑换" button that hands the
 * coupon to ExchangeListener, while others are greyed and not clickable. Otherwise the button only
 * tells where to exchange, chosen by whether an employee is logged in. setBalance recomputes every
 * row.
 */
package com.dortemex.android.business.employee.exchange_gifts.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.exchange_gifts.model.BrandIntegralCoupon;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;

import java.util.List;

public class ShopBrandIntegralCouponAdapter extends BaseQuickAdapter<BrandIntegralCoupon, BaseViewHolder> {
    /**
     * Starts at 0, so until setBalance is called every coupon costing more than 0 shows as
     * unavailable.
     */
    private int balance;
    private boolean isExchange;
    private boolean employeeLogin;

    private ExchangeListener listener;

    /**
     * Without a listener, taps on an affordable coupon only reach the analytics tracking.
     */
    public ShopBrandIntegralCouponAdapter(List<BrandIntegralCoupon> data, boolean isExchange) {
        super(R.layout.item_brand_integral_coupon, data);
        this.isExchange = isExchange;
        IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
        if (service != null) {
            employeeLogin = service.isEmployeeLogin();
        }
    }

    public ShopBrandIntegralCouponAdapter(List<BrandIntegralCoupon> data, boolean isExchange, ExchangeListener listener) {
        super(R.layout.item_brand_integral_coupon, data);
        this.isExchange = isExchange;
        this.listener = listener;
        IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
        if (service != null) {
            employeeLogin = service.isEmployeeLogin();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandIntegralCoupon item) {
        helper.setText(R.id.tv_name, item.getRuleName());
        helper.setText(R.id.tv_ingegral, "需花费" + item.getPoint() + "积分");
        if (isExchange) {
            helper.setText(R.id.tv_exchange, "兑换");
            // Padding is converted from 10 by 5 dp to pixels.
            helper.getView(R.id.tv_exchange).setPadding(DensityUtils2.dip2px(10),
                    DensityUtils2.dip2px(5),DensityUtils2.dip2px(10),DensityUtils2.dip2px(5));
            // A cost equal to the balance is still exchangeable: balance 100 and cost 100 gives
            // the active style.
            if (item.getPoint() > balance) {
                helper.getView(R.id.tv_name).setBackgroundResource(R.drawable.icon_unavailable_coupon_bg);

                helper.setBackgroundRes(R.id.tv_exchange, R.color.touming);
                helper.setTextColor(R.id.tv_exchange, ContextCompat.getColor(mContext, R.color.th_color_696969));
                // Rows are recycled, so a listener left from an earlier affordable binding has to
                // be removed here.
                helper.getView(R.id.tv_exchange).setOnClickListener(null);
            } else {
                helper.getView(R.id.tv_name).setBackgroundResource(R.drawable.icon_coupon_bg);

                helper.setBackgroundRes(R.id.tv_exchange, R.drawable.selector_exchange_of_goods);
                helper.setTextColor(R.id.tv_exchange, ContextCompat.getColor(mContext, R.color.th_color_white));

                // The item is captured per binding, so the listener passes the coupon shown in
                // this row.
                helper.getView(R.id.tv_exchange).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.exchange(item);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        } else {
            // In this mode this method sets no backgrounds and no click listener.
            helper.setText(R.id.tv_exchange, employeeLogin ? "去礼品区兑换" : "进货时兑换");
        }
    }

    public interface ExchangeListener {
        void exchange(BrandIntegralCoupon coupon);
    }

    /**
     * Redraws all rows so each availability check uses the new balance.
     */
    public void setBalance(int balance) {
        this.balance = balance;
        notifyDataSetChanged();
    }
}

/*
 * Shows a brand's points coupons with their name and point cost. In exchange mode, each row
 * compares the coupon's cost with the balance. Affordable rows get the active style and an
 * exchange button that calls the ExchangeListener; the rest get a grey style with no click
 * handler. Outside exchange mode, the button text comes from the business web service and depends
 * on whether an employee is logged in.
 */
package com.dortemex.android.business.web.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.web.common.model.BrandIntegralCoupon;
import com.dortemex.android.business.web.main.h5.R;
import com.dortemex.android.business.web.service.IBusinessWebService;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;

import java.util.List;

public class ShopBrandIntegralCouponAdapter extends BaseQuickAdapter<BrandIntegralCoupon, BaseViewHolder> {

    private boolean exchangeMode;
    private ExchangeListener listener;

    /**
     * Starts at 0, so in exchange mode every coupon that costs more than 0 points shows as
     * unavailable until setBalance supplies the real amount.
     */
    private int balance;

    /**
     * The listener stays null with this constructor, so tapping an affordable coupon only records
     * the click tracking.
     */
    public ShopBrandIntegralCouponAdapter(List<BrandIntegralCoupon> data, boolean exchangeMode) {
        super(R.layout.item_brand_integral_coupon, data);
        this.exchangeMode = exchangeMode;
    }

    public ShopBrandIntegralCouponAdapter(List<BrandIntegralCoupon> data, boolean exchangeMode, ExchangeListener listener) {
        super(R.layout.item_brand_integral_coupon, data);
        this.exchangeMode = exchangeMode;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final BrandIntegralCoupon item) {
        helper.setText(R.id.tv_name, item.getRuleName());

        helper.setText(R.id.tv_ingegral, "需花费" + item.getPoint() + "积分");

        if (exchangeMode) {
            helper.setText(R.id.tv_exchange, "兑换");
            helper.getView(R.id.tv_exchange).setPadding(DensityUtils2.dip2px(10.0F), DensityUtils2.dip2px(5.0F), DensityUtils2.dip2px(10.0F), DensityUtils2.dip2px(5.0F));

            // Example: with a balance of 500, a coupon costing 800 gets the unavailable style. One
            // costing 500 or 300 stays exchangeable, since only a cost strictly above the balance
            // blocks it.
            if (item.getPoint() > balance) {
                helper.getView(R.id.tv_name).setBackgroundResource(R.drawable.icon_unavailable_coupon_bg);
                helper.setBackgroundRes(R.id.tv_exchange, R.color.touming);
                helper.setTextColor(R.id.tv_exchange, ContextCompat.getColor(mContext, R.color.th_color_696969));
                // Rows are recycled, so without this a view last bound to an affordable coupon
                // would keep its exchange handler.
                helper.getView(R.id.tv_exchange).setOnClickListener(null);
            } else {
                helper.getView(R.id.tv_name).setBackgroundResource(R.drawable.icon_coupon_bg);
                helper.setBackgroundRes(R.id.tv_exchange, R.drawable.selector_exchange_of_goods);
                helper.setTextColor(R.id.tv_exchange, ContextCompat.getColor(mContext, R.color.th_color_white));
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
            // When the service lookup returns null, the button keeps whatever text it already had.
            IBusinessWebService service = THServiceManager.get(IBusinessWebService.class);
            if (service != null) {
                helper.setText(R.id.tv_exchange, service.isEmployeeLogin() ? "去礼品区兑换" : "进货时兑换");
            }
        }
    }

    public void setBalance(int currentBrandIngegral) {
        this.balance = currentBrandIngegral;
        // Redraws every row because each coupon's affordability depends on the balance.
        notifyDataSetChanged();
    }


    public interface ExchangeListener {
        void exchange(BrandIntegralCoupon item);
    }
}

/*
 * Binds BrandIntegralCoupon rows that show the rule name and point cost, in one of two modes fixed
 * at construction. In exchange mode, each row's button is enabled or greyed by comparing the cost
 * with the balance given through setBalance, and a tap on an enabled button hands the coupon to
 * the optional ExchangeListener. In display mode, the button only shows a hint label that depends
 * on whether an employee is logged in.
 */
package cn.dortemex.merchant.shop.brandintegral;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.util.DensityUtils2;

import java.util.List;

public class ShopBrandIntegralCouponAdapter extends BaseQuickAdapter<BrandIntegralCoupon, BaseViewHolder> {

    /**
     * Stays 0 until setBalance is called, so in exchange mode any coupon costing more than 0
     * points starts out unavailable.
     */
    private int balance;
    private boolean exchangeMode = false;
    private ExchangeListener exchangeListener;

    public ShopBrandIntegralCouponAdapter(@Nullable List<BrandIntegralCoupon> data, boolean exchangeMode) {
        super(R.layout.item_brand_integral_coupon, data);
        this.exchangeMode = exchangeMode;
    }

    public ShopBrandIntegralCouponAdapter(@Nullable List<BrandIntegralCoupon> data, boolean exchangeMode, ExchangeListener exchangeListener) {
        super(R.layout.item_brand_integral_coupon, data);
        this.exchangeMode = exchangeMode;
        this.exchangeListener = exchangeListener;
    }

    /**
     * Receives the coupon whose enabled exchange button was tapped.
     */
    public interface ExchangeListener {
        void exchange(BrandIntegralCoupon coupon);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, BrandIntegralCoupon item) {

        bindCoupon(helper, item);
    }

    protected void bindCoupon(final BaseViewHolder helper, BrandIntegralCoupon item) {

        final BrandIntegralCoupon coupon = (BrandIntegralCoupon) item;
        helper.setText(R.id.tv_name, coupon.getRuleName());
        // A cost of 200, for example, renders "需花费200积分".
        helper.setText(R.id.tv_ingegral, "需花费" + coupon.getPoint() + "积分");
        if (exchangeMode) {
            helper.setText(R.id.tv_exchange, "兑换");
            helper.getView(R.id.tv_exchange).setPadding(DensityUtils2.dip2px(10),
                    DensityUtils2.dip2px(5),
                    DensityUtils2.dip2px(10),
                    DensityUtils2.dip2px(5));
            // A cost equal to the balance still counts as affordable: with a balance of 500, a
            // 500-point coupon is enabled and a 501-point one is not.
            if (coupon.getPoint() > balance) {
                helper.getView(R.id.tv_name).setBackgroundResource(R.drawable.icon_unavailable_coupon_bg);
                helper.setBackgroundRes(R.id.tv_exchange, R.color.touming);
                helper.setTextColor(R.id.tv_exchange, ContextCompat.getColor(mContext, R.color.th_color_696969));
                // Row views are recycled, so the listener and styling left by an earlier
                // affordable row are cleared and reset here.
                helper.getView(R.id.tv_exchange).setOnClickListener(null);
            } else {
                helper.getView(R.id.tv_name).setBackgroundResource(R.drawable.icon_coupon_bg);
                helper.setBackgroundRes(R.id.tv_exchange, R.drawable.selector_exchange_of_goods);
                helper.setTextColor(R.id.tv_exchange, ContextCompat.getColor(mContext, R.color.th_color_white));
                helper.getView(R.id.tv_exchange).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is optional; with the two-argument constructor, a tap is
                        // only reported to analytics.
                        if (exchangeListener != null) {
                            exchangeListener.exchange(coupon);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

        } else {
            // Display mode sets no listener or colours on the button; only the label text differs
            // between an employee and a shop login.
            helper.setText(R.id.tv_exchange, LoginManager.getInstance().isEmployeeLogin() ? "去礼品区兑换" : "进货时兑换");
        }

    }

    public void setBalance(int balance) {
        this.balance = balance;
        // Rebinds every row so each availability state follows the new balance.
        notifyDataSetChanged();
    }
}

package com.dortemex.android.business.adaptation.maintenance.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.dortemex.android.business.adaptation.maintenance.model.ShopCoupon;
import com.dortemex.android.lib.dialog.view.roundview.JKRoundTextView;
import com.dortemex.android.lib.util.DensityUtils2;

import java.util.List;

/**
 * 商品上的门店优惠券标签：每张券一个圆角标签（前缀 + 名称），依次放进 layout；没有券时隐藏 layout。
 */
public class CouponLayoutHelper {

    public static void initProductCouponLayout(Context context, List<ShopCoupon> coupons, LinearLayout layout) {
        if (layout == null) {
            return;
        }
        layout.removeAllViews();
        if (context == null || coupons == null || coupons.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        int margin = DensityUtils2.dp2px(context, 4);
        for (ShopCoupon coupon : coupons) {
            if (coupon == null) {
                continue;
            }
            JKRoundTextView tag = new JKRoundTextView(context);
            tag.getDelegate().setStrokeColor(Color.parseColor("#FF5500"));
            tag.getDelegate().setStrokeWidth(1);
            tag.getDelegate().setCornerRadius(2);
            tag.setTextColor(Color.parseColor("#FF5500"));
            tag.setTextSize(10f);
            tag.setPadding(margin, margin / 2, margin, margin / 2);
            String prefix = coupon.getPrefix();
            tag.setText(TextUtils.isEmpty(prefix) ? coupon.getName() : prefix + " " + coupon.getName());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, margin, 0);
            layout.addView(tag, lp);
        }
    }
}

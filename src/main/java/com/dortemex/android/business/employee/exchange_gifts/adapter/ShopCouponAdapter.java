/*
 * Binds coupon cards: the value in a size picked by its length, an optional minimum-spend line, a
 * title, a type label and, for the default type, a start-end date range. The type field picks
 * between the coloured card (0) and a grey card with the immed image shown (any other value).
 * setType does not refresh rows, so it only affects rows bound after it is called.
 */
package com.dortemex.android.business.employee.exchange_gifts.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.exchange_gifts.model.CouponInfo;

public class ShopCouponAdapter extends BaseQuickAdapter<CouponInfo, BaseViewHolder> {

    private int type = 0;

    public ShopCouponAdapter() {
        super(R.layout.item_shop_coupon);
    }

    /**
     * 设置优惠券金额大小
     */
    private void setCouponTextSize(TextView moneyTextView, String money) {
        // Length counts characters, so "1000" and "99.5" both get 25 while "999" and null get 34.
        if (money != null && money.length() >= 4) {
            // 金额为4位及以上时，字号25
            moneyTextView.setTextSize(25);
        } else {
            // 金额为其他时，字号34
            moneyTextView.setTextSize(34);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponInfo item) {
        RelativeLayout mRowLayout = helper.getView(R.id.layout_coupon_bg);
        TextView mTitleNew = helper.getView(R.id.tv_description);
        LinearLayout limitTimeLayout = helper.getView(R.id.layout_limit_time);
        TextView icRmb = helper.getView(R.id.ic_rmb);
        TextView mPrice = helper.getView(R.id.tv_discount);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvLimitMoney = helper.getView(R.id.tv_limit_money);
        TextView mTimeNew = helper.getView(R.id.tv_start_end_time);
        ImageView immedImageView = helper.getView(R.id.immed);
        TextView tvCouponType = helper.getView(R.id.tv_coupon_type);
        // A condition that is missing or not a number leaves 0, which hides the minimum-spend
        // line; "100.0" parses to 100 and shows it.
        int condition = 0;
        try {
            condition = (int) Double.parseDouble(item.getCondition());
        } catch (Exception exception) {

        }
        if (condition == 0) {
            tvLimitMoney.setVisibility(View.GONE);
        } else {
            tvLimitMoney.setVisibility(View.VISIBLE);
            tvLimitMoney.setText(item.getConditionString());
        }
        mPrice.setText(item.getCondition());
        // Hidden by default; only the coloured card with a start date other than the text "null"
        // shows the date range.
        limitTimeLayout.setVisibility(View.GONE);
        if (type == 0) {
            tvTitle.setTextColor(Color.parseColor("#f16527"));
            tvCouponType.setBackgroundResource(R.drawable.bg_coupon_type_yellow);
            tvCouponType.setTextColor(Color.parseColor("#ff8b572a"));
            mRowLayout.setBackgroundResource(R.drawable.icon_coupon_bg_list);
            // The start date is compared with the text "null", not with a null reference.
            if (!item.getStartDate().equals("null")) {
                mTimeNew.setText(item.getStartDate() + "-" + item.getEndDate());
                limitTimeLayout.setVisibility(View.VISIBLE);
            } else {
                limitTimeLayout.setVisibility(View.GONE);
            }
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.th_color_696969));
            tvCouponType.setTextColor(Color.parseColor("#d9d9d9"));
            immedImageView.setVisibility(View.VISIBLE);
            mRowLayout.setBackgroundResource(R.drawable.icon_coupon_pass_bg);
        }

        // This replaces the condition text set earlier in this method, so the card shows the
        // coupon value.
        mPrice.setText(String.valueOf(item.getCouponValue()));
        setCouponTextSize(mPrice, item.getCouponValue());
        icRmb.setVisibility(View.VISIBLE);
        try {
            // A name that is empty or the text "null" makes the title INVISIBLE, which keeps its
            // space in the layout; any exception in this check is only logged.
            if (!item.getCouponName().equals("null") && item.getCouponName().length() > 0) {
                tvTitle.setText(item.getCouponName());
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mTitleNew.setText(item.getConditionTypeString());
    }

    public void setType(int type) {
        this.type = type;
    }
}

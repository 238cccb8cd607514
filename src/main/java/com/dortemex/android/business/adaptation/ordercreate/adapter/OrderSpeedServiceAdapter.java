/*
 * Shows quick service options as cards with a check state, a name, a price in HK$ or yuan, a free
 * badge for a zero price and an optional image. Each bind reformats the price through priceFormat
 * and sizes the card to about half the screen width. Card taps go to the OnItemClickListener2
 * given in the constructor or through setOnItemClickListener, and each tap is then recorded for
 * analytics.
 */
package com.dortemex.android.business.adaptation.ordercreate.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.ordercreate.model.SpeedyServiceListModel;
import com.dortemex.android.lib.util.DensityUtils2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class OrderSpeedServiceAdapter extends BaseQuickAdapter<SpeedyServiceListModel, BaseViewHolder> {
    /**
     * Locale.US symbols keep the decimal point as ".", so the formatted text parses back with
     * Double.parseDouble. The pattern always gives two decimals, e.g. 12.5 becomes "12.50".
     */
    private DecimalFormat priceFormat = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US));
    private OnItemClickListener2 listener;


    /**
     * Any parse failure, including null or non-numeric text, yields 0.0, so such a price shows as
     * "0.00" and gets the free badge.
     */
    private Double parsePrice(String price) {
        try {
            return Double.parseDouble(price);
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0;
        }
    }

    public OrderSpeedServiceAdapter(OnItemClickListener2 listener) {
        super(R.layout.activity_order_headrecycler_view_item);
        this.listener = listener;

    }

    @Override
    protected void convert(BaseViewHolder helper, SpeedyServiceListModel item) {
        item.getPid();
        String name = item.getName();
        item.getPrice();

        RelativeLayout LayoutCard = helper.getView(R.id.OrderHeadLeft);
        // setGone(true) shows the left card and setGone(false) hides the right one, so each row
        // uses only the left card.
        helper.setGone(R.id.OrderHeadLeft, true);
        helper.setGone(R.id.OrderHeadRight, false);


        ImageView spreadOffZengRight = helper.getView(R.id.Order_Spread_Off_zeng_Right);
        spreadOffZengRight.setVisibility(View.GONE);
        helper.setBackgroundRes(R.id.Order_Spread_Off_Left, item.isCheckStatus() ? R.drawable.order_checkon2 : R.drawable.order_checkoff);
        TextView tvOrderLeftTitleTop = helper.getView(R.id.Order_Left_Title_Top);
        tvOrderLeftTitleTop.setText(name + "");
        String formatSpeedPrice = priceFormat.format(parsePrice(item.getPrice()));
        // A price that rounds to 0.00, such as 0.004, counts as free.
        if (Double.parseDouble(formatSpeedPrice) == 0) {
            //免费
            spreadOffZengRight.setVisibility(View.VISIBLE);
        } else {
            spreadOffZengRight.setVisibility(View.GONE);
        }
        TextView orderPriceTop = helper.getView(R.id.Order_Left_Price_Top);
        // Currency "HKD" gets an "HK$" prefix; any other value, including null, gets "¥".
        if ("HKD".equals(item.getCurrency())) {
            orderPriceTop.setText("HK$" + priceFormat.format(parsePrice(formatSpeedPrice) + 0));
        } else {
            orderPriceTop.setText("¥" + priceFormat.format(parsePrice(formatSpeedPrice) + 0));
        }
        ImageView imgLeft = helper.getView(R.id.Order_Head_Img_Left);
        imgLeft.setVisibility(View.VISIBLE);
        tvOrderLeftTitleTop.setTextColor(item.isCheckStatus() ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        orderPriceTop.setTextColor(item.isCheckStatus() ? Color.parseColor("#df3448") : Color.parseColor("#999999"));
        orderPriceTop.setVisibility(View.VISIBLE);
        // The image stays visible only when the name contains the given text, and its drawable
        // follows the check state.
        if (name.contains("四轮定位")) {
            imgLeft.setImageResource(item.isCheckStatus() ? R.drawable.order_silun1 : R.drawable.order_silun);
        } else {
            imgLeft.setVisibility(View.GONE);
        }
        // Width is half of (screen width minus 35dp), less 3dp. On a 1080px screen at density 3
        // that gives (1080-105)/2-9 = 478px.
        int maxWidth = (DensityUtils2.getWidth(mContext) -
                DensityUtils2.dip2px(35f)) / 2 - DensityUtils2.dip2px(3f);

        int maxHeight = DensityUtils2.dip2px(76f);


        ViewGroup.MarginLayoutParams lp1 = new LinearLayout.LayoutParams(maxWidth, maxHeight);
        lp1.setMargins(0, 0, DensityUtils2.dip2px(3f), 0);
        LayoutCard.setLayoutParams(lp1);
        LayoutCard.setOnClickListener(v -> onItemClick(item, v));
        //底部的分割线
        if (helper.getAdapterPosition() == mData.size() - 1) {
            helper.setGone(R.id.Layout_kon, true);
        } else {
            helper.setGone(R.id.Layout_kon, false);
        }
    }

    //注册接口
    public interface OnItemClickListener2 {
        void onRclViewOnItemItemClick(SpeedyServiceListModel item);
    }

    public void setOnItemClickListener(OnItemClickListener2 mOnItemClickListener) {
        this.listener = mOnItemClickListener;
    }

    @SensorsDataInstrumented
    private void onItemClick(SpeedyServiceListModel item, View v) {
        if (listener != null) {
            listener.onRclViewOnItemItemClick(item);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}

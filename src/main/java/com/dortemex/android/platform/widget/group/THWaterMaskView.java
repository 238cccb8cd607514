/*
 * Overlays rows for date/time, shop name and address on a pick-up photo. Each setter hides its row
 * for null, an empty string or the literal text "null". Otherwise it shows the row and fills the
 * row's text views.
 */
package com.dortemex.android.platform.widget.group;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortemex.android.platform.widget.R;

/**
 * @ Description:提车水印
 */

public class THWaterMaskView extends RelativeLayout {


    private LinearLayout ll_time;
    private LinearLayout ll_shop;
    private LinearLayout ll_address;
    private TextView tv_date;
    private TextView tv_time;
    private TextView tv_address;
    private TextView tv_shop_name;


    public THWaterMaskView(Context context) {
        this(context, null);
    }

    public THWaterMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);


        LayoutInflater.from(context).inflate(R.layout.platform_widget_th_layout_water_mask_view, this, true);

        ll_time = findViewById(R.id.ll_time);
        ll_shop = findViewById(R.id.ll_shop);
        ll_address = findViewById(R.id.ll_address);
        tv_date = findViewById(R.id.tv_date);
        tv_time = findViewById(R.id.tv_time);
        tv_address = findViewById(R.id.tv_address);
        tv_shop_name = findViewById(R.id.tv_shop_name);

    }

    /**
     * 设置地址
     */
    public void setAddress(String address) {
        if (TextUtils.isEmpty(address) || TextUtils.equals("null", address)) {
            ll_address.setVisibility(GONE);
        } else {
            ll_address.setVisibility(VISIBLE);
            tv_address.setText(address);
        }

    }

    /**
     * 设置时间
     */
    public void setDataTime(String date, String time) {
        // The row hides only when both values are empty, or both are "null". A mixed pair, such as
        // an empty date with a "null" time, matches neither test, so the row stays visible.
        if ((TextUtils.isEmpty(date) && TextUtils.isEmpty(time)) ||
                (TextUtils.equals("null", date) && TextUtils.equals("null", time))) {
            ll_time.setVisibility(GONE);
        } else {
            ll_time.setVisibility(VISIBLE);
            // With only one of the two values present, the other view still gets its value as
            // passed, which may be null or empty.
            tv_time.setText(time);
            tv_date.setText(date);
        }
    }

    /**
     * 设置门店名称
     */
    public void setShopName(String shopName) {
        if (TextUtils.isEmpty(shopName) || TextUtils.equals("null", shopName)) {
            ll_shop.setVisibility(GONE);
        } else {
            ll_shop.setVisibility(VISIBLE);
            tv_shop_name.setText(shopName);
        }
    }

}

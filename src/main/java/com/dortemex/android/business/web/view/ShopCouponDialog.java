/*
 * A dialog for exchanging a shop's coupons, with a brand line, points and coupon count, a coupon
 * list fed by the given adapter and an optional brand list. The constructor sizes it and wires one
 * click listener. setData fills the labels and passes the balance to the adapter, and showBrands
 * and hideBrands switch the brand list on and off.
 */
package com.dortemex.android.business.web.view;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.web.adapter.IntegralBrandPopouWindowAdapter;
import com.dortemex.android.business.web.adapter.ShopBrandIntegralCouponAdapter;
import com.dortemex.android.business.web.main.h5.R;
import com.dortemex.android.lib.util.DensityUtils2;

public class ShopCouponDialog extends Dialog {

    private TextView brandText;
    private TextView brandIntegralText;
    private TextView availableCouponsText;
    private ShopBrandIntegralCouponAdapter couponAdapter;
    private LinearLayout titleLayout;
    private LinearLayout availableCouponsLayout;
    public LinearLayout dialogLayout;
    RecyclerView brandRecyclerView;
    Activity activity;
    public ShopCouponDialog(Activity activity, View.OnClickListener onClickListener, ShopBrandIntegralCouponAdapter adapter) {
        super(activity, R.style.AlertDialogStyle);
        setContentView(R.layout.dialog_shop_exchange_coupons);

        this.activity = activity ;
        this.couponAdapter = adapter;
        dialogLayout = (LinearLayout) findViewById(R.id.ll_dialog);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close_dialog);
        titleLayout = (LinearLayout) findViewById(R.id.ll_dialog_title);
        availableCouponsLayout = (LinearLayout) findViewById(R.id.ll_available_coupons);
        brandText = (TextView) findViewById(R.id.tv_brand);
        brandIntegralText = (TextView) findViewById(R.id.tv_brand_integral);
        availableCouponsText = (TextView) findViewById(R.id.tv_available_coupons);
        RecyclerView couponRecyclerView = findViewById(R.id.recycler_view);
        brandRecyclerView = findViewById(R.id.recycler_brand);
        // The same listener serves the close icon, the available-coupons row and the title row, so
        // it must tell them apart by view.
        ivClose.setOnClickListener(onClickListener);
        availableCouponsLayout.setOnClickListener(onClickListener);
        titleLayout.setOnClickListener(onClickListener);

        couponRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        couponRecyclerView.setAdapter(adapter);

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The size is the screen minus fixed margins. At 3 px per dp, a 1080x2340 screen gives
        // 900x1890.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                metrics.widthPixels-DensityUtils2.dip2px(60),
                metrics.heightPixels-DensityUtils2.dip2px(150));
        dialogLayout.setLayoutParams(params);
    }

    public void hideBrands(){
        brandRecyclerView.setVisibility(View.GONE);
    }

    /**
     * The balance already arrives as an int, so no parsing is done here before it goes to the
     * adapter.
     */
    public void setData(String brand, int currentBrandIngegral, int couponNum) {
        brandIntegralText.setText(currentBrandIngegral + " 分");
        availableCouponsText.setText(couponNum + " 张");
        brandText.setText(brand);
        couponAdapter.setBalance(currentBrandIngegral);
    }

    /**
     * Sets a new layout manager and adapter on each call, so the latest adapter passed in replaces
     * the previous one.
     */
    public void showBrands(IntegralBrandPopouWindowAdapter brandsAdapter){
        brandRecyclerView.setVisibility(View.VISIBLE);
        brandRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        brandRecyclerView.setAdapter(brandsAdapter);
    }
}

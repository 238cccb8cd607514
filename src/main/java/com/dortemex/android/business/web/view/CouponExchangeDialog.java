/*
 * Shows a coupon exchange dialog sized from the screen, with a non-scrolling coupon list fed by
 * the given adapter and labels for points and coupon count. The caller supplies one click listener
 * for every clickable part. Values arrive through setData, which also passes the points balance on
 * to the adapter.
 */
package com.dortemex.android.business.web.view;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.web.adapter.ShopBrandIntegralCouponAdapter;
import com.dortemex.android.business.web.main.h5.R;

import logging.Logger2;

public class CouponExchangeDialog extends Dialog {

    private TextView brandIntegralText;
    private TextView availableCouponsText;
    private ShopBrandIntegralCouponAdapter couponAdapter;

    /**
     * The one listener is wired to the close icon, the usable-coupons row and the
     * operate-description text, so it has to tell them apart by view.
     */
    public CouponExchangeDialog(Activity activity, View.OnClickListener onClickListener, ShopBrandIntegralCouponAdapter adapter) {
        super(activity, R.style.AlertDialogStyle);
        setContentView(R.layout.dialog_exchange_coupons);

        couponAdapter = adapter;
        LinearLayout llDialog = findViewById(R.id.ll_dialog);
        FrameLayout frDialog = findViewById(R.id.fr_dialog);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close_dialog);
        brandIntegralText = findViewById(R.id.tv_brand_integral);
        availableCouponsText = findViewById(R.id.tv_available_coupons);
        LinearLayout llCanUseCoupons = (LinearLayout) findViewById(R.id.ll_can_use_coupon);
        TextView tvPaoWuXian = (TextView) findViewById(R.id.tv_operate_desc);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        ivClose.setOnClickListener(onClickListener);
        llCanUseCoupons.setOnClickListener(onClickListener);
        tvPaoWuXian.setOnClickListener(onClickListener);

        // Vertical scrolling is turned off in the layout manager, so the list does not scroll on
        // its own inside the dialog.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The frame takes 85% of screen width and 70% of screen height, for example 918x1638 on a
        // 1080x2340 display. The inner layout only wraps its content.
        LinearLayout.LayoutParams layoutParams1=new LinearLayout.LayoutParams((int)(displayMetrics.widthPixels * 0.85),(int)(displayMetrics.heightPixels * 0.7));
        frDialog.setLayoutParams(layoutParams1);
        FrameLayout.LayoutParams layoutParams2=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        llDialog.setLayoutParams(layoutParams2);
    }

    //二次抛物线
    public void paowuxian(View view) {

        final ValueAnimator valueAnimator = new ValueAnimator();

        valueAnimator.setDuration(3000);
        valueAnimator.setObjectValues(new PointF(0,0));
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setEvaluator(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float fraction, PointF startValue, PointF endValue) {

                // Ignores the start and end values and derives each point from fraction alone. x
                // grows linearly to 600, and y is 100 t² with t running up to 3. At half time the
                // point is (300, 225) and at the end it is (600, 900), a parabola traced over the
                // 3000 ms run.
                float t = fraction * 3f;
                Logger2.e("" + t);
                PointF pointF = new PointF();
                pointF.x = fraction * 200f * 3f;
                pointF.y = 100f * t * t;
                return pointF;
            }
        });

        valueAnimator.start();

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF)animation.getAnimatedValue();
            }
        });
    }

    /**
     * The points text is parsed as an integer for the adapter balance. If it is not numeric, the
     * two labels are already set, the balance stays unchanged and the exception is only printed.
     */
    public void setData(String currentBrandIngegral, int couponNum) {

        try {
            brandIntegralText.setText(currentBrandIngegral + " 分");
            availableCouponsText.setText(couponNum + " 张");
            couponAdapter.setBalance(Integer.parseInt(currentBrandIngegral));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

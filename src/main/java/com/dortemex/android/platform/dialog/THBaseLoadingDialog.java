/*
 * Shows a centred, undimmed loading indicator over an activity that outside touches cannot close.
 * The activity-only constructor plays a Lottie animation from assets under the loading HUD theme,
 * while the drawable constructors show a static drawable given a rotating view animation, clear
 * the window background and can add a text line. When building the layout throws, each constructor
 * falls back to a plain QMUILoadingView. showThBaseLoadingDialog and dismissThBaseLoadingDialog
 * wrap show and dismiss with guards for a finishing activity and an already removed window.
 */
package com.dortemex.android.platform.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public class THBaseLoadingDialog extends Dialog {
    public THBaseLoadingDialog(Activity context) {
        super(context, R.style.platform_dialog_ProgressHUD);
        mActivity = context;
        // Any exception while inflating or loading the animation replaces the whole content with a
        // QMUILoadingView inside 30 px padding, so a dialog is still shown.
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.platform_dialog_thbase_dialog_loading, null);
            LottieAnimationView lottieAnimationView = view.findViewById(R.id.lottie_animation_view);
            lottieAnimationView.setImageAssetsFolder("images/");
            lottieAnimationView.setAnimation("lottie_loading_json.json");
            setContentView(view);
        } catch (Exception e) {
            e.printStackTrace();
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setPadding(30, 30, 30, 30);
            linearLayout.addView(new QMUILoadingView(context));
            setContentView(linearLayout);
        }
        // Centres the window and sets dimAmount to 0 so the screen behind is not darkened.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0f;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Kept only to check isFinishing before showing.
     */
    private Activity mActivity;
    private TextView tvLoading;

    public THBaseLoadingDialog(Activity context, int drawable) {
        super(context);
        mActivity = context;
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.platform_dialog_thbase_dialog_loading, null);
            LottieAnimationView lottieAnimationView = view.findViewById(R.id.lottie_animation_view);
            lottieAnimationView.setImageResource(drawable);
            lottieAnimationView.setAnimation(createAnimation());
            setContentView(view);
        } catch (Exception e) {
            e.printStackTrace();
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setPadding(30, 30, 30, 30);
            linearLayout.addView(new QMUILoadingView(context));
            setContentView(linearLayout);
        }
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // Removing the window background leaves only the drawable visible, unlike the first
        // constructor, which leaves the background as its theme sets it.
        getWindow().setBackgroundDrawable(null);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0f;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

    /**
     * A null textColor becomes -1, which setLoadingText treats as keeping the layout's text color;
     * an exception from setLoadingText also triggers the fallback layout.
     */
    public THBaseLoadingDialog(Activity context, int drawable, String loadingTxt, Integer textColor) {
        super(context);
        mActivity = context;
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.platform_dialog_thbase_dialog_loading, null);
            LottieAnimationView lottieAnimationView = view.findViewById(R.id.lottie_animation_view);
            lottieAnimationView.setImageResource(drawable);
            lottieAnimationView.setAnimation(createAnimation());
            setContentView(view);
            // the text view can only be found once the content view is set
            setLoadingText(loadingTxt, textColor == null ? -1 : textColor);
        } catch (Exception e) {
            e.printStackTrace();
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setPadding(30, 30, 30, 30);
            linearLayout.addView(new QMUILoadingView(context));
            setContentView(linearLayout);
        }
        getWindow().getAttributes().gravity = Gravity.CENTER;
        getWindow().setBackgroundDrawable(null);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0f;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

    public void setLoadingText(String loadingTxt, int textColor) {
        tvLoading = findViewById(R.id.tv_loading);
        // The label is looked up again on each call; null or empty text hides it, and the color is
        // applied only when it is not -1.
        if (!TextUtils.isEmpty(loadingTxt)) {
            tvLoading.setText(loadingTxt);
            tvLoading.setVisibility(View.VISIBLE);
            if (-1 != textColor) {
                tvLoading.setTextColor(textColor);
            }
        } else {
            tvLoading.setVisibility(View.GONE);
        }
    }

    public void showThBaseLoadingDialog() {
        // Skips show for a finishing activity and does not show a dialog that is already showing.
        if (!mActivity.isFinishing() && !isShowing()) {
            show();
        }
    }

    public void dismissThBaseLoadingDialog() {
        if (isShowing()) {
            try {
                dismiss();
            } catch (IllegalArgumentException e) {
                // the window was already removed along with the destroyed activity
                e.printStackTrace();
            }
        }
    }

    private RotateAnimation createAnimation() {
        // One full turn about the view's centre every 1000 ms, repeated without end at constant
        // speed; setFillAfter keeps the last rotation when the animation ends.
        RotateAnimation refreshingAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        refreshingAnimation.setFillAfter(true);
        refreshingAnimation.setRepeatCount(Animation.INFINITE);
        refreshingAnimation.setDuration(1000);
        refreshingAnimation.setInterpolator(new LinearInterpolator());
        return refreshingAnimation;
    }
}

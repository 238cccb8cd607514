/*
 * Builds and shows a custom bottom snackbar with an optional icon, text, action button and close
 * control. Callers set options on the nested Builder, whose build() copies them into a new
 * instance. The constructor creates a Material Snackbar only for an Activity context, hides its
 * stock look and inserts an inflated custom view. show() and dismiss() act on that Snackbar and do
 * nothing when none was made, and button or close taps call the listener, dismiss the bar and
 * report the click.
 */
package com.dortemex.android.lib.uikit.snackbar;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.snackbar.Snackbar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.uikit.util.ImageUtil;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

public class ThSnackBar {
    /**
     * Owned by this instance. Set only by an Activity-based construction, and show() or
     * dismiss() act on this instance's own bar.
     */
    private Snackbar currentSnackBar;


    private Context context;

    /**
     * These fields are copied from the Builder once in the constructor, so later Builder changes
     * do not reach this instance.
     */
    private CharSequence content;

    private String icon;

    private String btnText;

    private int bottomMargin;

    private int duration;

    private boolean canDismiss;

    private ThSnackBarClickListener clickListener;

    public ThSnackBar(Context context, Builder builder) {
        // With a null context or builder, every field keeps its default and no Snackbar is
        // created, so show() and dismiss() do nothing.
        if (context != null && builder != null) {
            this.context = context;
            content = builder.content;
            btnText = builder.btnText;
            icon = builder.icon;
            bottomMargin = builder.bottomMargin;
            duration = builder.duration;
            clickListener = builder.clickListener;
            canDismiss = builder.canDismiss;
            initSnackBar(this.context);
        }
    }

    public static ThSnackBar.Builder builder(Context context, final CharSequence content) {
        return new ThSnackBar.Builder(context, content);
    }

    public static class Builder {
        private Context context;
        private CharSequence content;
        private String icon;
        private String btnText;
        /**
         * This value is passed straight to Snackbar.make as its duration, in milliseconds.
         */
        private int duration = 5000;//默认5秒
        /**
         * This value is passed through DensityUtils2.dp2px in initSnackBar before it becomes the
         * bottom margin.
         */
        private int bottomMargin = 40;//默认40dp
        private boolean canDismiss;
        private ThSnackBarClickListener clickListener;

        public Builder(Context context, final CharSequence content) {
            this.context = context;
            this.content = content;
        }

        /**
         * 设置ThSnackBar内容
         */
        public Builder setSnackBarContent(CharSequence content) {
            this.content = content;
            return this;
        }

        /**
         * 设置ThSnackBar左侧图片地址
         */
        public Builder setSnackBarIcon(String icon) {
            this.icon = icon;
            return this;
        }

        /**
         * 设置ThSnackBar按钮文字
         */
        public Builder setSnackBarBtnText(String btnText) {
            this.btnText = btnText;
            return this;
        }

        /**
         * 设置ThSnackBar距底部距离
         */
        public Builder setSnackBarBottomMargin(int bottomMargin) {
            this.bottomMargin = bottomMargin;
            return this;
        }

        /**
         * 设置ThSnackBar显示时间
         */
        public Builder setSnackBarDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * 设置ThSnackBar是否可以dismiss
         */
        public Builder setSnackBarCanDismiss(boolean canDismiss) {
            this.canDismiss = canDismiss;
            return this;
        }

        /**
         * 设置ThSnackBar按钮点击事件
         */
        public Builder setThSnackBarClickListener(ThSnackBarClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * 更换Context
         */
        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public ThSnackBar build() {
            return new ThSnackBar(this.context, this);
        }
    }

    private void initSnackBar(Context context) {
        // A non-Activity context leaves currentSnackBar null, because the anchor is looked up
        // through the Activity's content view.
        if(context instanceof Activity) {
            // The built-in text is empty; all visible text comes from the custom view added below.
            currentSnackBar = Snackbar.make(((Activity) context).findViewById(android.R.id.content), "", duration);
            View view = createView(context);
            Snackbar.SnackbarLayout sbView = (Snackbar.SnackbarLayout) currentSnackBar.getView();
            // The custom view gets a fixed width from DensityUtils2.dp2px(343.0f) and sits
            // centered at the bottom. Its 16 side margins and the builder's bottom margin go
            // through the same call.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils2.dp2px(343.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
            params.bottomMargin = DensityUtils2.dp2px(bottomMargin);
            params.leftMargin = DensityUtils2.dp2px(16.0f);
            params.rightMargin = DensityUtils2.dp2px(16.0f);
            view.setLayoutParams(params);

            // Zero padding and a transparent background remove the stock frame, so only the custom
            // view's own background shows.
            sbView.setPadding( 0, 0,     0, 0);
            sbView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            sbView.addView(view);
        }
    }

    private View createView(Context context) {
        // With a null root, the inflated view is returned unattached, and initSnackBar then sets
        // its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.uikit_tuhu_layout_snack_bar, null, true);
        LinearLayout ll = view.findViewById(R.id.llSnackBar);
        ShapeableImageView image = view.findViewById(R.id.siv_small_picture);
        THTextView textView = view.findViewById(R.id.tv_snack_bar_content);
        THButton button = view.findViewById(R.id.btn_snack_bar_check);
        THTextView close = view.findViewById(R.id.tv_snack_bar_close);

        // Each optional part is shown only when ObjectUtil.checkNotNull accepts its value;
        // otherwise it is GONE and takes no space.
        if (ObjectUtil.checkNotNull(icon)) {
            image.setVisibility(View.VISIBLE);
            ImageUtil.displayImage(image, icon);
        } else {
            image.setVisibility(View.GONE);
        }

        if (canDismiss) {
            close.setVisibility(View.VISIBLE);
        } else {
            // When the close control is hidden, the button's right margin is replaced with
            // DensityUtils2.dp2px(12.0f).
            close.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
            layoutParams.rightMargin = DensityUtils2.dp2px(12.0f);
            button.setLayoutParams(layoutParams);
        }

        if (ObjectUtil.checkNotNull(btnText)) {
            button.setText(btnText);
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }

        // Both listeners are attached even when their views are GONE, and a GONE view receives no
        // taps.
        button.setOnClickListener(v -> onButtonClick(v));

        close.setOnClickListener(v -> onCloseClick(v));

        if (ObjectUtil.checkNotNull(content)) {
            textView.setText(content);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);

        }

        // The background is set on the inner LinearLayout, because the snackbar's own background
        // was made transparent.
        ll.setBackground(DrawableUtil.getDrawable(
                DensityUtils2.dp2px(8.0f), context.getResources().getColor(R.color.black80), 0, 0));

        return view;
    }


    @SensorsDataInstrumented
    private void onButtonClick(View view) {
        if(clickListener != null) {
            clickListener.buttonClick();
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        if(clickListener != null) {
            clickListener.closeSnackBar();
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * buttonClick follows an action-button tap and closeSnackBar follows a close tap, each just
     * before the bar is dismissed.
     */
    public interface ThSnackBarClickListener {
        void buttonClick();
        void closeSnackBar();
    }


    /**
     * Acts on the bar built by this instance, if any.
     */
    public void dismiss() {
        if (currentSnackBar != null) {
            currentSnackBar.dismiss();
        }
    }

    /**
     * Does nothing when no Snackbar was made, for example with a non-Activity context or a null
     * builder.
     */
    public void show() {
        if (currentSnackBar != null) {
            currentSnackBar.show();
        }
    }
}

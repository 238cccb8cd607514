/*
 * Builds the view for one toast from a ToastStyle. It inflates a fixed layout, applies text size
 * and text appearance, then picks one visual at most. A non-null toastIcon string goes in one of
 * two icon text views chosen by iconOrientationType; otherwise an image is loaded from imageUrl or
 * else imageResId; otherwise all icon views are hidden. Main and additional text views are shown
 * only when their strings pass ObjectUtil.checkNotNull, and the root gets a background drawable
 * before the view is returned.
 */
package com.dortemex.android.lib.uikit.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.uikit.util.ImageUtil;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

import toastapi.ViewFactory;

/**
 * Supplies views to the toastapi view factory contract.
 */
public class ToastViewCreator implements ViewFactory<View> {

    /**
     * The layout is inflated from the application context with a null parent, so the layout root's
     * own layout_ attributes are not applied.
     */
    @Override
    public View createView(Context appContext, ToastStyle toastStyle) {
        // 加载布局
        View layout = LayoutInflater.from(appContext.getApplicationContext())
                                    .inflate(R.layout.uikit_tuhu_layout_toast, null, false);
        // These casts throw ClassCastException if the layout's ids point at views of other types.
        LinearLayout toast_root = (LinearLayout) layout.findViewById(R.id.ll_utlt_toast);
        THTextView    iconView  = (THTextView) layout.findViewById(R.id.tv_utlt_toast_icon);
        THTextView    iconViewLeft  = (THTextView) layout.findViewById(R.id.tv_utlt_toast_icon_left);
        THTextView    text      = (THTextView) layout.findViewById(android.R.id.message);
        THTextView    text_extend      = (THTextView) layout.findViewById(R.id.tv_utlt_toast_text_extend);
        ImageView     imageView = (ImageView) layout.findViewById(R.id.iv_utlt_toast_image);

        // Both icon views get the same textSize, which defaults to 20 in ToastStyle.
        iconView.setTextSize(toastStyle.textSize);
        iconViewLeft.setTextSize(toastStyle.textSize);
        // The main and additional texts share textAppearanceResId.
        text.setTextAppearance(toastStyle.textAppearanceResId);
        text_extend.setTextAppearance(toastStyle.textAppearanceResId);
        // icon
        if (ObjectUtil.checkNotNull(toastStyle.toastIcon)) {
            iconView.setText(toastStyle.toastIcon);
            imageView.setVisibility(View.GONE);

            iconViewLeft.setText(toastStyle.toastIcon);

            // Only the value 1 selects the left icon view; 0 and any other value show the other
            // icon view.
            if (toastStyle.iconOrientationType == 1){
                iconView.setVisibility(View.GONE);
                iconViewLeft.setVisibility(View.VISIBLE);
            }else {
                iconView.setVisibility(View.VISIBLE);
                iconViewLeft.setVisibility(View.GONE);
            }
        } else if (toastStyle.imageResId != 0 || ObjectUtil.checkNotNull(toastStyle.imageUrl)) {
            //显示图片
            iconView.setVisibility(View.GONE);
            // The image takes precedence only when no toastIcon string is set.
            imageView.setVisibility(View.VISIBLE);
            // The icon size comes from iconWidth and iconHeight, each 50 by default, converted to
            // pixels by DensityUtils2.dp2px.
            int width    = DensityUtils2.dp2px(toastStyle.iconWidth);
            int height   = DensityUtils2.dp2px(toastStyle.iconHeight);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            imageView.setLayoutParams(params);

            // When both a URL and a resource id are set, the URL wins.
            if (ObjectUtil.checkNotNull(toastStyle.imageUrl)) {
                ImageUtil.displayImage(imageView, toastStyle.imageUrl);
            } else {
                ImageUtil.displayImage(imageView, toastStyle.imageResId);
            }
        } else {
            // With no icon and no image, all three visual views are hidden so only text remains.
            iconView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            iconViewLeft.setVisibility(View.GONE);
        }

        // text
        if (ObjectUtil.checkNotNull(toastStyle.toastText)) {
            // If checkNotNull rejects toastText, the main text view is hidden instead.
            text.setText(toastStyle.toastText);
            text.setVisibility(View.VISIBLE);
            Log.i("THToast","ToastStyle: createView: toastText = " + toastStyle.toastText);
        } else {
            text.setVisibility(View.GONE);
        }

        // text_extend
        if (ObjectUtil.checkNotNull(toastStyle.toastAdditionalText)) {
            // The additional text follows the same show-or-hide rule as the main text.
            text_extend.setText(toastStyle.toastAdditionalText);
            text_extend.setVisibility(View.VISIBLE);
            Log.i("THToast","ToastStyle: createView: toastAdditionalText = " + toastStyle.toastAdditionalText);
        } else {
            text_extend.setVisibility(View.GONE);
        }

        Drawable drawable_utcy_backgroud = DrawableUtil
                .getDrawable(DensityUtils2.dp2px(8.0F), appContext.getResources().getColor(R.color.black60),
                             0,0);
        // The background uses 8 dp converted to pixels and the black60 color, passed to
        // DrawableUtil.getDrawable with two zero arguments.
        toast_root.setBackground(drawable_utcy_backgroud);

        // Returns the inflated root, not toast_root.
        return layout;
    }

}

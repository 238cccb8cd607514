/*
 * A horizontal row of a spinning image, an icon text and an optional label, set up from XML
 * attributes or from setters. Attributes are read before the layout is inflated, and initView then
 * applies fallbacks: a zero color becomes gray400, a missing icon uses the uikit_icon_huzi string,
 * and a missing label uses a built-in loading text. The spin starts when the view is built, is
 * cancelled on detach and starts again on attach. Setters update both the field and the views; the
 * icon and text setters drop values that ObjectUtil.checkNotNull rejects.
 */
package com.dortemex.android.lib.uikit.loading;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

/**
 * 旋转加载图标与文案组成的加载视图
 */
public class THLoadingPullView extends LinearLayout {
    /**
     * Starts as gray400 for views built in code. With XML attributes it is overwritten by the
     * attribute, which is 0 when unset; getLoadingColor then returns 0 even though the views show
     * gray400.
     */
    @ColorInt
    private int loadingColor = getResources().getColor(R.color.gray400);
    private String loadingIcon;
    private String loadingText;
    private boolean showText = true;
    private ImageView loadingImage;
    private THTextView iconView, textView;
    private ObjectAnimator animator;

    public THLoadingPullView(@NonNull Context context) {
        this(context, null);
    }

    public THLoadingPullView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THLoadingPullView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initView();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Without attributes, as for views built in code, the field defaults stand: gray400, no
        // icon or label, and the label shown.
        if (context == null || attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.THLoadingPullView);
        if (a == null) {
            return;
        }

        loadingColor = a.getColor(R.styleable.THLoadingPullView_uikitLoadingPullColor, 0);
        loadingIcon = a.getString(R.styleable.THLoadingPullView_uikitLoadingPullIcon);
        loadingText = a.getString(R.styleable.THLoadingPullView_uikitLoadingPullText);
        showText = a.getBoolean(R.styleable.THLoadingPullView_uikitLoadingPullShowText, true);
        // recycle returns the TypedArray to the system pool, so it must not be read after this
        // line.
        a.recycle();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflates with this view as root, so the layout's children are added directly under this
        // LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.uikit_tuhu_layout_loading_pull_view, this);
        loadingImage = view.findViewById(R.id.imv_lutlpv_loading);
        iconView = view.findViewById(R.id.tv_lutlpv_loading_icon);
        textView = view.findViewById(R.id.tv_lutlpv_loading_text);
        // One turn every 800ms at a steady speed, repeating forever. It ends at 359 rather than
        // 360, so the restart frame does not repeat angle 0. It is cancelled on detach and
        // started again on attach.
        animator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0f, 359f);
        animator.setDuration(800);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();

        // Used only for display; the field keeps a 0 read from XML.
        int color = loadingColor == 0 ? getResources().getColor(R.color.gray400) : loadingColor;
        loadingImage.setColorFilter(color);
        iconView.setTextColor(color);
        textView.setTextColor(color);
        iconView.setText(ObjectUtil.checkNotNull(loadingIcon) ? loadingIcon : getResources().getString(R.string.uikit_icon_huzi));
        // Hiding uses GONE rather than INVISIBLE, so a hidden label frees its width in the row.
        if (showText) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(ObjectUtil.checkNotNull(loadingText) ? loadingText : "正在加载...");
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isStarted check stops an animator that is already running from jumping back to 0 on
        // attach, as on the first attach after construction.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public int getLoadingColor() {
        return loadingColor;
    }

    public String getLoadingIcon() {
        return loadingIcon;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public boolean ismShowText() {
        return showText;
    }

    /**
     * Applied to the views as given, without the gray400 fallback that initView uses for 0.
     */
    public void setLoadingColor(@ColorInt int loadingColor) {
        this.loadingColor = loadingColor;
        if (loadingImage != null) {
            loadingImage.setColorFilter(loadingColor);
        }
        if (iconView != null) {
            iconView.setTextColor(this.loadingColor);
        }
        if (textView != null) {
            textView.setTextColor(this.loadingColor);
        }
    }

    public void setLoadingIcon(String loadingIcon) {
        // A rejected value leaves both the field and the shown icon unchanged.
        if (ObjectUtil.checkNotNull(loadingIcon)) {
            this.loadingIcon = loadingIcon;
            if (iconView != null) {
                iconView.setText(loadingIcon);
            }
        }
    }

    public void setLoadingText(String loadingText) {
        if (ObjectUtil.checkNotNull(loadingText)) {
            this.loadingText = loadingText;
            if (textView != null) {
                textView.setText(loadingText);
            }
        }
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
        if (textView != null) {
            textView.setVisibility(showText ? View.VISIBLE : View.GONE);
        }
    }
}

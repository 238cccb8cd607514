/*
 * Shows an empty-page placeholder: a body holding a picture, a message and an optional button, or
 * a spinning loading frame in its place. Construction inflates the layout, caches its child views
 * and reads XML attributes into fields. It then applies the button, picture visibility, content
 * and loading state, in that order. refreshContent derives the default message and picture from
 * the stored status and size codes, preferring a caller's text and drawable. The loading animator
 * is built lazily, and is cancelled and dropped on detach.
 */
package com.dortemex.android.lib.uikit.empty;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.color.ThemeManager;
import com.dortemex.android.lib.uikit.util.ImageUtil;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

/**
 * THEmptyView空状态
 */
public class THEmptyView extends LinearLayout {

    /**
     * 图片
     */
    private ImageView picture;

    /**
     * 文本
     */
    private TextView textView;

    /**
     * 按钮
     */
    private THButton button;

    /**
     * 空页面状态
     */
    private int statusType;

    /**
     * 图片尺寸状态
     */
    private int pictureSizeType;

    /**
     * 空页面文本描述
     */
    private String emptyText;

    /**
     * 按钮文本
     */
    private String buttonText;

    /**
     * 是否显示默认图片
     */
    private boolean showPicture;

    /**
     * 默认图片
     */
    private Drawable emptyDrawable;

    /**
     * 是否显示加载动画状态视图
     */
    private boolean showLoading;

    /**
     * EmptyView 正文内容
     */
    private LinearLayout body;

    /**
     * 加载动画视图
     */
    private FrameLayout loadingFrame;

    /**
     * 加载动画旋转图片
     */
    private ImageView loadingFrameImage;

    /**
     * 加载图标
     */
    private ImageView loadingImage;

    /**
     * 加载动画
     */
    private ObjectAnimator loadingAnimator;

    public THEmptyView(@NonNull Context context) {
        this(context, null);

    }

    public THEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Inflating with attachToRoot true adds the layout's children to this LinearLayout, so the
        // findViewById calls below search them; an id that is not found leaves its field null,
        // which the later null checks cover.
        LayoutInflater.from(getContext()).inflate(R.layout.uikit_tuhu_layout_empty, this, true);

        button = findViewById(R.id.btn_empty);
        picture = findViewById(R.id.iv_empty_pic);
        textView = findViewById(R.id.tv_empty_text);
        body = findViewById(R.id.ll_utle_empty_body);
        loadingFrame = findViewById(R.id.fl_utle_empty_loading);
        loadingFrameImage = findViewById(R.id.imv_utle_empty_loading_frame);
        loadingImage = findViewById(R.id.imv_utle_empty_loading_huzi);

        //默认居中，纵向排列
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);

        if (context != null && attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.THEmptyView);
            if (array != null) {
                // With no attributes, statusType and pictureSizeType stay 0 (NETWORK and FULL).
                // When attributes exist but these entries are absent, both fall back to 1 (CONTENT
                // and HALF).
                statusType = array.getInt(R.styleable.THEmptyView_statusType,1);
                pictureSizeType = array.getInt(R.styleable.THEmptyView_pictureSizeType,1);
                emptyText = array.getString(R.styleable.THEmptyView_emptyStateText);
                buttonText = array.getString(R.styleable.THEmptyView_emptyStateBtnText);
                showPicture = array.getBoolean(R.styleable.THEmptyView_isShowPicture, true);
                emptyDrawable = array.getDrawable(R.styleable.THEmptyView_uikitEmptyImage);
                showLoading = array.getBoolean(R.styleable.THEmptyView_uikitEmptyShowLoading,false);

                array.recycle();
            }
        }

        // A null button text hides the button, and no listener is attached yet.
        setButton(buttonText, null);
        // Without attributes, showPicture keeps its field default of false, so a view built in
        // code starts with its picture hidden.
        setIsShowPicture(showPicture);
        // Passing true lets a drawable supplied in XML take the place of the status picture.
        refreshContent(true);

        // This runs last so that it can hide the body just filled whenever loading is requested.
        setShowLoading(showLoading);
    }

    /**
     * 动效初始化
     */
    private void setupLoadingAnimator(){
        // setting up animator
        loadingAnimator = ObjectAnimator.ofFloat(loadingFrameImage, "rotation", 0f, 359f);
        // One full turn takes 800 ms and then restarts from 0 without end at constant speed, until
        // the animator is paused or cancelled.
        loadingAnimator.setDuration(800);
        loadingAnimator.setRepeatMode(ValueAnimator.RESTART);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // setting loading icon color
        int color = ThemeManager.getInstance().themeColor;
        // The tint is applied only when the animator is built, so the colour read from
        // ThemeManager at that moment stays until setupLoadingAnimator runs again.
        loadingFrameImage.setColorFilter(color);
        loadingImage.setColorFilter(color);
    }

    /**
     * 根据参数刷新页面数据
     * @param needRefreshPicByStatus true 有传递的图片时使用传递的图片 false 根据状态刷新图片
     */
    private void refreshContent(boolean needRefreshPicByStatus) {
        int pictureId = 0;
        String contentText = "";
        // Each branch picks the status's default string unless emptyText is non-empty, and the
        // FULL or HALF variant of its picture; for example, statusType 3 with pictureSizeType 1
        // gives the malfunction text and uikit_empty_malfunction_half.
        if (statusType == THEmptyStatusType.NETWORK.getValue()) {
            contentText = (emptyText == null || "".equals(emptyText))
                    ? getResources().getString(R.string.uikit_empty_text_network) : emptyText;

            pictureId = pictureSizeType == THEmptyPictureSizeType.FULL.getValue()
                    ? R.drawable.uikit_empty_network_full : R.drawable.uikit_empty_network_half;

        } else if (statusType == THEmptyStatusType.CONTENT.getValue()) {
            contentText = (emptyText == null || "".equals(emptyText))
                    ? getResources().getString(R.string.uikit_empty_text_content) : emptyText;

            pictureId = pictureSizeType == THEmptyPictureSizeType.FULL.getValue()
                    ? R.drawable.uikit_empty_content_full : R.drawable.uikit_empty_content_half;

        } else if (statusType == THEmptyStatusType.PERMISSION.getValue()) {
            contentText = (emptyText == null || "".equals(emptyText))
                    ? getResources().getString(R.string.uikit_empty_text_permission) : emptyText;

            pictureId = pictureSizeType == THEmptyPictureSizeType.FULL.getValue()
                    ? R.drawable.uikit_empty_permission_full : R.drawable.uikit_empty_permission_half;

        } else if (statusType == THEmptyStatusType.MALFUNCTION.getValue()) {
            contentText = (emptyText == null || "".equals(emptyText))
                    ? getResources().getString(R.string.uikit_empty_text_malfunction) : emptyText;

            pictureId = pictureSizeType == THEmptyPictureSizeType.FULL.getValue()
                    ? R.drawable.uikit_empty_malfunction_full : R.drawable.uikit_empty_malfunction_half;

        } else if (statusType == THEmptyStatusType.OTHER.getValue()) {
            contentText = (emptyText == null || "".equals(emptyText))
                    ? getResources().getString(R.string.uikit_empty_text_other) : emptyText;

            pictureId = pictureSizeType == THEmptyPictureSizeType.FULL.getValue()
                    ? R.drawable.uikit_empty_other_full : R.drawable.uikit_empty_other_half;

        }else if(statusType == THEmptyStatusType.PRODUCT.getValue()) {
            contentText = (emptyText == null || "".equals(emptyText))
                    ? getResources().getString(R.string.uikit_empty_text_product) : emptyText;

            pictureId = pictureSizeType == THEmptyPictureSizeType.FULL.getValue()
                    ? R.drawable.uikit_empty_product_full : R.drawable.uikit_empty_product_half;

        }

        //设置内容
        if (textView != null) {
            textView.setText(contentText);
        }

        //设置图片
        if (picture != null) {
            // FULL pictures are 160dp square with no bottom margin, and HALF pictures are 60dp
            // square with a 4dp margin; at density 2.0 that is 320px or 120px.
            int pictureSize = pictureSizeType == THEmptyPictureSizeType.FULL.getValue()
                    ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,160,getResources().getDisplayMetrics())
                    : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,60,getResources().getDisplayMetrics());
            // Only LinearLayout params are resized, and they are changed in place on the existing
            // params object.
            if (picture.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LayoutParams) picture.getLayoutParams();
                layoutParams.width = pictureSize;
                layoutParams.height = pictureSize;
                layoutParams.bottomMargin = (pictureSizeType == THEmptyPictureSizeType.FULL.getValue()) ? 0 : DensityUtils2.dp2px(4.0f);

            }

            //用户没有明确传递图片则使用默认的图片资源
            if(!needRefreshPicByStatus || emptyDrawable == null ) {
                picture.setImageDrawable(getResources().getDrawable(pictureId));
            } else {
                picture.setImageDrawable(emptyDrawable);
            }
        }
    }

    /**
     * 重新附加到窗口时恢复加载动画
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Restarts loading after a reattach, since onDetachedFromWindow drops a running animator;
        // setShowLoading then rebuilds it.
        if (showLoading && loadingFrame != null
                && (loadingAnimator == null || !loadingAnimator.isRunning())) {
            setShowLoading(true);
        }
    }

    /**
     * 从窗口分离时释放加载动画
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Dropping the reference makes the next setShowLoading call build a fresh animator and
        // apply the theme tint again.
        if (loadingAnimator != null && loadingAnimator.isRunning()) {
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
    }

    /**
     * 是否在加载状态
     */
    public boolean getShowLoading(){
        return showLoading;
    }

    /**
     * Description: 设置按钮名称、按钮事件监听
     * @param btnTextIds 内容文本
     * @param listener 按钮点击监听
     */
    public THEmptyView setButton(String btnTextIds, OnClickListener listener) {
        // The text is set first, then the listener.
        setButtonText(btnTextIds);
        setButtonListener(listener);

        return this;
    }

    /**
     * Description: 设置按钮事件监听
     */
    public THEmptyView setButtonListener(OnClickListener listener) {
        if (button != null) {
            button.setOnClickListener(listener);
        }

        return this;
    }

    /**
     * Description: 设置按钮名称
     */
    public THEmptyView setButtonText(String btnTextIds) {
        if (button != null) {
            button.setText(btnTextIds);

            // Only a null text hides the button; an empty string still shows it.
            button.setVisibility(btnTextIds != null ? VISIBLE : GONE);
        }

        return this;
    }

    /**
     * Description: 设置图片根据图片路径
     */
    public THEmptyView setEmptyImage(String imagePath) {
        // The path is handed to ImageUtil only when ObjectUtil.checkNotNull accepts it.
        // emptyDrawable is not updated here, so a later refreshContent(true) puts the status or
        // stored picture back.
        if (picture != null && ObjectUtil.checkNotNull(imagePath)) {
            ImageUtil.displayImage(picture, imagePath);
        }

        return this;
    }

    /**
     * Description: 设置图片根据图片ID
     */
    public THEmptyView setEmptyImage(int drawableId) {
        if (picture != null) {
            ImageUtil.displayImage(picture, drawableId);

            // Storing the drawable makes later refreshContent(true) calls, such as the one from
            // setPictureSize, keep this image instead of the status default.
            emptyDrawable = getResources().getDrawable(drawableId);
        }

        return this;
    }

    /**
     * Description: 设置空状态描述文本
     */
    public THEmptyView setEmptyText(String content) {
        // Null or empty text is ignored and the current message stays. A stored emptyText also
        // overrides the status default in later refreshes, including one after setStatusType.
        if (textView != null && content != null && !"".equals(content)) {
            this.emptyText = content;
            textView.setText(content);
        }

        return this;
    }

    /**
     * Description: 设置是否展示默认图片
     */
    public THEmptyView setIsShowPicture(boolean isShowPicture) {
        if (picture != null) {
            // Only visibility changes; refreshContent still updates the picture while it is
            // hidden.
            picture.setVisibility(isShowPicture ? View.VISIBLE : View.GONE);
        }

        return this;
    }

    /**
     * Description: 设置图片尺寸
     */
    public THEmptyView setPictureSize(THEmptyPictureSizeType sizeType) {
        if (sizeType != null) {
            // A null size is ignored. Refreshing with true resizes the picture while keeping any
            // custom drawable.
            pictureSizeType = sizeType.getValue();
            refreshContent(true);
        }

        return this;
    }

    /**
     * Description: 设置是否显示加载占位图
     */
    public THEmptyView setShowLoading(boolean isShow) {

        showLoading = isShow;

        if (loadingFrame != null) {
            // if loading state frame is attached to the view, initialize the animation frame
            if (loadingAnimator == null) setupLoadingAnimator();

            if(showLoading) {
                loadingAnimator.start();
            } else {
                // Hiding pauses the animator rather than cancelling it, and the frame is then
                // hidden.
                loadingAnimator.pause();
            }
            loadingFrame.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        }

        if (body != null) {
            // The body always takes the opposite visibility of the loading frame, and it is
            // updated even when the layout has no loading frame.
            body.setVisibility(showLoading ? View.GONE : View.VISIBLE);
        }

        return this;
    }

    /**
     * Description: 设置空页面状态类型
     */
    public THEmptyView setStatusType(THEmptyStatusType type) {
        if (type != null) {
            // A null type is ignored. Otherwise the custom drawable is cleared, but a non-empty
            // emptyText still replaces the status message.
            statusType = type.getValue();
            emptyDrawable = null;
            refreshContent(false);
        }

        return this;
    }

}

/*
 * Shows a bottom-anchored dialog whose title area, buttons, content and look come from a
 * BottomPopup.Builder. setData copies the builder's values into fields, and show(...) adds the
 * fragment through a support FragmentManager. When the fragment starts, onCreateDialog sets up the
 * window and listeners, then onCreateView inflates the layout, sets up the two-segment chooser,
 * styles the title and buttons in bindContent, inserts the caller's view, sizes it with
 * updateDialogHeight and paints a background rounded only at the top. setData must run before the
 * fragment is shown, because these callbacks read the fields it fills. Show and dismiss events go
 * to PopupTracker before the caller's listeners.
 */
package com.dortemex.android.lib.uikit.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.color.ThemeManager;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupLeftBtnType;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupTitleType;
import com.dortemex.android.lib.uikit.textview.THFontStyle;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

import java.util.List;

public class BottomPopupDialogFragment extends DialogFragment implements BottomPopupDelegate {

    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    private final String tag = getClass().getName();

    /**
     * Used as the base of the top-rounded background, but only when backgroundResId is 0.
     */
    protected GradientDrawable cornerBackground;

    /**
     * A non-zero resource id takes precedence over both cornerBackground and backgroundColor in
     * onCreateView.
     */
    protected int backgroundResId;

    /**
     * Both default to true until setData copies the builder's values; onCreateDialog applies them
     * to the dialog.
     */
    protected boolean cancelOnTouchOutside = true, cancelable = true;

    protected DialogInterface.OnDismissListener dismissListener;

    protected DialogInterface.OnKeyListener keyListener;

    protected DialogInterface.OnShowListener showListener;

    protected DialogInterface.OnCancelListener cancelListener;

    /**
     * Values above 0.8 are clamped to 0.8 in updateDialogHeight.
     */
    protected double heightRatio = 0; // 0 意味着不起作用，使用内容本身的高度。

    /**
     * 弹框的基本布局
     */
    protected LinearLayout baseLayout;

    /**
     * 标题区域
     */
    protected ConstraintLayout titleView;

    /**
     * 标题栏
     */
    protected RelativeLayout titleBar;

    /**
     * 标题内容
     */
    protected TextView titleText;

    /**
     * 标题文字下的文本
     */
    protected THTextView titleIcon;

    /**
     * 内容视图
     */
    protected LinearLayout contextView;

    /**
     * 标题栏左按钮，是文字还是返回箭头
     */
    protected THTextView leftButton;

    /**
     * 标题栏右按钮，是文字还是×
     */
    protected THTextView rightButton;

    /**
     * titleChoose的chooseList
     */
    protected RecyclerView chooseList;

    /**
     * 配置列表
     */
    protected BottomPopupSegmentAdapter chooseAdapter;

    /**
     * Assigned in onCreateDialog; updateDialogHeight needs it to cap the window height.
     */
    private Window window;

    /**
     * 0 means no colour was chosen, and onCreateView falls back to the palette's white.
     */
    protected int backgroundColor;

    /**
     * 0 is SOFT_INPUT_STATE_UNSPECIFIED, so the window's default keyboard behaviour applies unless
     * the builder sets a mode.
     */
    private int softInputMode = 0;

    /**
     * Passed to TextView.setTextSize(float), so the unit is sp; it is applied only when a title is
     * set.
     */
    protected int titleTextSize = 16;

    /**
     * Kept so PopupTracker.trackShowElement can report this popup's configuration when it appears.
     */
    private BottomPopup.Builder builder;

    protected View contentView;

    protected String title, subtitle;

    protected List<String> chooseItems;

    protected THBottomPopupLeftBtnType leftButtonType;

    protected THBottomPopupRightBtnType rightButtonType;

    protected THBottomPopupTitleType titleType;

    protected View.OnClickListener leftClickListener, rightClickListener, iconClickListener;

    protected BottomPopup.TitleChooseListener chooseListener;

    /**
     * Runs from the listener installed in onCreateDialog. It records the owner activity's class
     * name as the tracking page before reporting the show, then calls the caller's show listener.
     */
    private void handleShow(Dialog dialog, DialogInterface dialogInterface) {
        if (dialog.getOwnerActivity() != null) {
            PopupTracker.pageName = dialog.getOwnerActivity().getLocalClassName();
        }
        PopupTracker.trackShowElement(builder);
        if (showListener != null) {
            showListener.onShow(dialogInterface);
        }
    }

    /**
     * Chooses one of three sizing rules. A positive heightRatio fixes the content height. Content
     * taller than 80% of the screen caps the window and lets the content take the rest. Anything
     * else wraps the content. It is called from onCreateView only when a content view was
     * supplied.
     */
    private void updateDialogHeight() {
        int titleHeight = 0;
        // 第一步先获取弹窗的完整高度，以做后续比较
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs give each view's natural, unconstrained size, which is what the 80%
        // limit is compared against.
        baseLayout.measure(widthMeasureSpec, heightMeasureSpec);
        titleView.measure(widthMeasureSpec, heightMeasureSpec);
        int dialogHeight = baseLayout.getMeasuredHeight();
        Log.d(tag, "updateDialogHeight: dialogHeight = " + dialogHeight);

        // Uses the full display height, e.g. 2000 px gives maxHeight 1600.
        int maxHeight = (int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.80);
        // 1. 如果设置过heightRatio, 那么使用heightRatio设置实际holder的高度, 不超过0.8
        if (heightRatio > 0) {
            // For example a ratio of 0.9 becomes 0.8. The cast to float narrows the stored double
            // slightly.
            heightRatio = (float) Math.min(heightRatio, 0.8);
            if (titleView.getVisibility() == View.VISIBLE) {
                titleHeight = titleView.getMeasuredHeight();
            }
            // The title height is subtracted so title plus content equals the ratio. For example,
            // a 2000 px screen with ratio 0.5 and a visible 150 px title gives 1000 − 150 = 850 px
            // for the content.
            int contentHeight = (int) (Resources.getSystem().getDisplayMetrics().heightPixels * heightRatio) - titleHeight;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
            contextView.setLayoutParams(lp);

        }
        // 2. 看内容的高度, 如果超出屏幕高度的0.8就直接收缩窗口到0.8, 否则就直接包裹内容的高度
        else if (dialogHeight > maxHeight) {
            // The window is capped at maxHeight. Without this, WRAP_CONTENT from onCreateDialog
            // would let tall content grow beyond 80%.
            WindowManager.LayoutParams windowLp = window.getAttributes();
            windowLp.height = maxHeight;
            window.setAttributes(windowLp);
            // Height 0 with weight 1 makes the content fill whatever the title leaves inside the
            // capped window.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
            contextView.setLayoutParams(lp);
        }
        // 3. 内容的高度小于屏幕高度的0.8, 就使用包裹内容的高度
        else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contextView.setLayoutParams(lp);
        }
    }


    /**
     * 根据设置好的参数，绑定弹窗内部的view
     */
    private void bindContent() {

        // Read on each bind, so the confirm text follows the theme colour current at creation
        // time.
        int themeColor = ThemeManager.getInstance().themeColor;

        // 当该项选中时，走该分支，标题有两行
        if (titleType == THBottomPopupTitleType.TEXT_WITH_ICON) {
            titleView.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
            titleIcon.setVisibility(View.VISIBLE);
            chooseList.setVisibility(View.GONE);
        }
        // 当该项选中时，走该分支，标题为配置选择器
        else if (titleType == THBottomPopupTitleType.CHOOSE) {
            titleView.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
            titleIcon.setVisibility(View.GONE);
            chooseList.setVisibility(View.VISIBLE);
        }
        else if (titleType == THBottomPopupTitleType.NONE) {
            // Only the outer title area is hidden, which also hides the title bar, subtitle and
            // chooser inside it.
            titleView.setVisibility(View.GONE);
        }
        // 剩余情况：只有一行标题
        else {
            // Also taken when titleType is null, giving a single-line title bar.
            titleView.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
            titleIcon.setVisibility(View.GONE);
            chooseList.setVisibility(View.GONE);
        }


        // 设置左侧按钮显示
        if (leftButtonType == THBottomPopupLeftBtnType.TEXT) {
            // The label is fixed text; only the button type comes from the builder.
            leftButton.setText("取消");
            leftButton.setTextSize(16f);
            leftButton.setTextColor(getResources().getColor(R.color.gray500));
        } else if (leftButtonType == THBottomPopupLeftBtnType.ARROW) {
            // The iconfont style makes the glyph string resource render as an arrow icon, which is
            // why the size is larger than the text variant.
            leftButton.setCustomFontStyle(THFontStyle.TUHU_ICONFONT);
            leftButton.setTextSize(20f);
            leftButton.setText(getString(R.string.uikit_icon_xianxing_jiantou_zhizuo));
            leftButton.setTextColor(getResources().getColor(R.color.gray600));
        } else {
            // Any other type, including null, hides the button.
            leftButton.setVisibility(View.GONE);
        }


        // 设置右侧按钮显示
        if (rightButtonType == THBottomPopupRightBtnType.TEXT) {
            rightButton.setText("确定");
            rightButton.setTextSize(16f);
            rightButton.setTextColor(themeColor);
        } else if (rightButtonType == THBottomPopupRightBtnType.CROSS) {
            rightButton.setCustomFontStyle(THFontStyle.TUHU_ICONFONT);
            rightButton.setTextSize(20f);
            rightButton.setText(getString(R.string.uikit_icon_xianxing_guanbi));
            rightButton.setTextColor(getResources().getColor(R.color.gray600));
        } else {
            rightButton.setVisibility(View.GONE);
        }

        // 设置点击事件
        if (leftClickListener != null) {
            leftButton.setOnClickListener(leftClickListener);
        }
        if (rightClickListener != null) {
            rightButton.setOnClickListener(rightClickListener);
        }

        if (iconClickListener != null) {
            titleIcon.setOnClickListener(iconClickListener);
        }

        // When title is null, the inflated layout's text and size stay unchanged.
        if (title != null) {
            titleText.setText(title);
            titleText.setTextSize(titleTextSize);
        }
        if (subtitle != null) {
            titleIcon.setText(subtitle);
        }
    }

    @Override
    public void dismiss() {
        // Allowing state loss avoids the IllegalStateException that a plain dismiss throws after
        // the activity has saved its state.
        super.dismissAllowingStateLoss();
    }

    /**
     * Reports true whenever the fragment is added, visible or being removed. Only when none of
     * these holds does it fall back to whether the underlying dialog is showing, and it reports
     * false if there is no dialog.
     */
    @Override
    public boolean isShowing() {
        // 未添加、不可见且未在移除时，以 dialog 的显示状态为准
        boolean isRestored = !isAdded() && !isVisible() && !isRemoving();
        if (isRestored) {
            return getDialog() != null && getDialog().isShowing();
        } else {
            return true;
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate because the style is read when the dialog is created, which happens
        // later.
        setStyle(STYLE_NORMAL, R.style.THBottomPopup);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Stored so updateDialogHeight, which runs later from onCreateView, can resize the window.
        window = dialog.getWindow();
        if (null != window) {
            // Clears the decor padding so the MATCH_PARENT width really reaches the screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.windowAnimations = R.style.THBottomPopup_BottomToTopAnim;
            window.setAttributes(layoutParams);
            // 设置键盘弹出模式
            window.setSoftInputMode(softInputMode);
        }
        // These values come from setData. setCancelable on the fragment, not the dialog, is what
        // DialogFragment keeps across recreation.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        this.setCancelable(cancelable);
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener);
        }
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        // Always installed, even without a caller listener, so the show is tracked; the caller's
        // showListener is called from inside handleShow.
        dialog.setOnShowListener(dialogInterface -> handleShow(dialog, dialogInterface));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.uikit_tuhu_layout_popup_bottom, container, false);

        // 绑定 view
        contextView = view.findViewById(R.id.ll_popup_bottom_context_view);
        baseLayout = view.findViewById(R.id.ll_popup_base);
        titleView = view.findViewById(R.id.cl_popup_bottom_title_view);
        titleBar = view.findViewById(R.id.rl_popup_bottom_title);
        leftButton = view.findViewById(R.id.tv_popup_bottom_btn_left);
        rightButton = view.findViewById(R.id.tv_popup_bottom_btn_right);
        titleText = view.findViewById(R.id.tv_popup_bottom_title_text);
        titleIcon = view.findViewById(R.id.tv_popup_bottom_title_icon);
        chooseList = view.findViewById(R.id.rv_lutpb_popup_bottom_title_choose);
        // 6 dp converted to pixels for the chooser's rounded grey background.
        int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
                .getDisplayMetrics());
        // 初始化配置选择器的变量
        chooseList.setBackground(DrawableUtil.getDrawable(radius, ColorPalette.getInstance()
                .getGray50(), 0, 0));
        // The adapter keeps only the first two items, and a null or single-item list gives an
        // empty chooser.
        chooseAdapter = new BottomPopupSegmentAdapter(chooseItems, getContext());
        if (chooseListener != null) {
            chooseAdapter.setOnClickListener(chooseListener);
        }
        // 创建自定义的GridLayoutManager
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                // 返回false，禁用滚动
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        chooseList.setLayoutManager(gridLayoutManager);
        chooseList.setAdapter(chooseAdapter);

        // Runs after every view reference above is assigned, because bindContent touches all of
        // them.
        bindContent();
        if (contentView != null) {
            //  先移除
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            contextView.addView(contentView);
            // Without a content view the window keeps the WRAP_CONTENT height set in
            // onCreateDialog.
            updateDialogHeight();
        }


        // radius is reused here for the dimension resource, now in pixels for the outer
        // background.
        radius = (int) getResources().getDimension(R.dimen.uikit_th_corner_dp_8);
        // GradientDrawable corner radii are four x/y pairs in the order top-left, top-right,
        // bottom-right, bottom-left, so only the top corners are rounded.
        float[] radiusArray = new float[8];
        radiusArray[0] = radius; // 左上角
        radiusArray[1] = radius; // 左上角
        radiusArray[2] = radius; // 右上角
        radiusArray[3] = radius; // 右上角
        radiusArray[4] = 0; // 右下角
        radiusArray[5] = 0; // 右下角
        radiusArray[6] = 0; // 左下角
        radiusArray[7] = 0; // 左下角
        // Precedence is resource id first, then the builder's drawable, then a plain colour.
        if (backgroundResId == 0) {
            GradientDrawable background;
            if (ObjectUtil.checkNull(cornerBackground)) {
                int color = backgroundColor == 0 ? ColorPalette.getInstance().getWhite100() : backgroundColor;
                background = DrawableUtil.getDrawable(radiusArray, color, 0, 0);
            } else {
                background = DrawableUtil.getDrawable(cornerBackground, radiusArray, 0, 0);
            }
            view.setBackground(background);
        } else {
            view.setBackgroundResource(backgroundResId);
        }
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        // Tracking and the caller's listener run after the framework has handled the dismissal.
        super.onDismiss(dialogInterface);
        PopupTracker.trackDismissElement();
        if (dismissListener != null) {
            dismissListener.onDismiss(dialogInterface);
        }
    }

    @Override
    public void setData(BottomPopup.Builder builder) {
        // With a null builder every field keeps its current value, so the defaults above apply.
        if (builder == null) {
            Log.e(tag, "setData: THBottomPopupBuilder is null!");
            return;
        }
        this.builder = builder;
        // The content view is read from the builder field named backgroundColor.
        contentView = builder.backgroundColor;
        title = builder.title;
        subtitle = builder.icon;
        leftButtonType = builder.leftBtnType;
        rightButtonType = builder.rightBtnType;
        titleType = builder.titleType;
        leftClickListener = builder.leftBtnClick;
        rightClickListener = builder.rightBtnClick;
        iconClickListener = builder.iconClick;
        chooseListener = builder.titleChooseListener;
        chooseItems = builder.titleChooseList;
        backgroundColor = builder.backgroundColorValue;
        cornerBackground = builder.backgroundDrawable;
        backgroundResId = builder.backgroundResId;
        cancelOnTouchOutside = builder.canceledOnTouchOutside;
        cancelable = builder.cancelable;
        dismissListener = builder.dismissListener;
        keyListener = builder.keyListener;
        showListener = builder.showListener;
        cancelListener = builder.cancelListener;
        // Becomes heightRatio, so 0 means the popup wraps its content.
        heightRatio = builder.heightPercent;
        softInputMode = builder.softInputMode;
        titleTextSize = builder.titleTextSize;
    }

    @Override
    public void show(Activity context) {
        // Each guard logs and returns, so the caller gets no signal that nothing was shown.
        if (context == null) {
            Log.e(tag, "activity is null");
            return;
        }

        // 如果不是 FragmentActivity 也不用展示
        if (!(context instanceof FragmentActivity)) {
            Log.e(tag, "activity is not FragmentActivity");
            return;
        }

        if (context.isDestroyed() || context.isFinishing()) {
            Log.e(tag, "activity is destroyed or finishing");
            return;
        }

        try {
            // Uses the isShowing rule above, so a fragment that is already added is not shown
            // twice.
            if (this.isShowing()) {
                Log.e(tag, "This dialogFragment is showing");
                return;
            }
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            if (fragmentManager == null) {
                Log.e(tag, "fragmentManager is null");
                return;
            }
            // 先从 fragmentManager 中移除自身，再显示
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();

            // The tag is the simple class name, so several popups of the same class share one tag.
            super.show(fragmentManager, this.getClass().getSimpleName());
            Log.i(tag, "show: use THBaseDialogFragment");
        } catch (IllegalStateException e) {
            Log.e(tag, "An illegalStateException has occurred" + e.getMessage());
        } catch (WindowManager.BadTokenException e) {
            Log.e(tag, "A badTokenException has occurred" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike show(Activity), this variant skips the activity checks and the removal step, and
     * depends only on the isShowing guard.
     */
    public void show(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            Log.e(tag, "fragmentManager is null");
            return;
        }

        if (this.isShowing()) {
            Log.e(tag, "This dialogFragment is showing");
            return;
        }

        try {
            super.show(fragmentManager, this.getClass().getSimpleName());
            Log.i(tag, "show: use THBottomPopupDialogFragment");
        } catch (IllegalStateException e) {
            Log.e(tag, "An illegalStateException has occurred" + e.getMessage());
        } catch (WindowManager.BadTokenException e) {
            Log.e(tag, "A badTokenException has occurred" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each tracking override calls super first and then reports the lifecycle event to
        // FragmentTrackHelper.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}

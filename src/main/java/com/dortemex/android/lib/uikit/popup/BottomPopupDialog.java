/*
 * Renders a BottomPopup as a full-width Dialog anchored to the bottom of the screen. setData
 * copies the builder into fields, then configureWindow sets window layout and listeners.
 * createContentView then inflates the layout, fills the title and buttons through updateViews,
 * adds any custom view, sizes it through updateDialogHeight and applies the background. show
 * registers lifecycle callbacks and displays the dialog, so setData must run first. The step order
 * also matters because configureWindow stores the window that updateDialogHeight reads, and
 * dispatchShow and dispatchDismiss report to PopupTracker before calling the caller's listeners.
 */
package com.dortemex.android.lib.uikit.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.color.ThemeManager;
import com.dortemex.android.lib.uikit.push.dialog.DialogLifecycleCallbacks;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupLeftBtnType;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupTitleType;
import com.dortemex.android.lib.uikit.textview.THFontStyle;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

import java.util.List;

/**
 * 底部弹出面板，使用Dialog。
 */
public class BottomPopupDialog extends Dialog implements BottomPopupDelegate {
    /**
     * These views are looked up in createContentView and stay null until setData has run.
     */
    protected LinearLayout contentLayout;
    protected ConstraintLayout titleView;
    protected THTextView leftButton;
    protected RelativeLayout titleLayout;
    protected THTextView rightButton;
    protected TextView titleTextView;
    protected THTextView titleIcon;
    protected RecyclerView chooseRecyclerView;

    /**
     * Fields from here to titleTextSize are copied from the builder in setData; changing the
     * builder afterwards does not affect this dialog.
     */
    protected String iconString;
    protected String titleString;
    protected THBottomPopupLeftBtnType leftBtnType;
    protected THBottomPopupRightBtnType rightBtnType;
    protected THBottomPopupTitleType titleType;
    protected View.OnClickListener leftClick;
    protected View.OnClickListener rightClick;
    protected View.OnClickListener iconClick;
    protected BottomPopup.TitleChooseListener titleChooseListener;
    protected List<String> chooseItems;
    protected View customView;
    protected BottomPopupSegmentAdapter chooseAdapter;

    protected LinearLayout contextView;
    protected int backgroundColor;
    protected GradientDrawable backgroundDrawable;
    protected int backgroundResId;
    protected boolean cancelable = true;
    protected boolean canceledOnTouchOutside = true;
    protected OnCancelListener cancelListener;
    protected OnDismissListener dismissListener;
    protected OnKeyListener keyListener;
    protected OnShowListener showListener;
    protected double heightPercent = 0;

    /**
     * Set in configureWindow and read by updateDialogHeight when content exceeds the height cap.
     */
    private Window window;
    private String logTag = this.getClass().getName();
    private int softInputMode = 0;

    protected int titleTextSize = BottomPopupDelegate.DEFAULT_TEXT_SIZE;

    /**
     * Kept only to pass to PopupTracker when the dialog shows.
     */
    private BottomPopup.Builder builder;

    public BottomPopupDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Runs after the fields are copied, because it reads softInputMode, the cancel flags and the
     * listeners. Zero decor padding and a transparent window background let the content view's own
     * rounded background reach the screen edges.
     */
    private void configureWindow() {
        window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.THBottomPopup_BottomToTopAnim;  // 添加动画
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setSoftInputMode(softInputMode);
        }
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setCancelable(cancelable);
        // Key and cancel listeners are set only when non-null, leaving Dialog's defaults
        // otherwise.
        if (keyListener != null) {
            setOnKeyListener(keyListener);
        }
        if (cancelListener != null) {
            setOnCancelListener(cancelListener);
        }
        // Show and dismiss listeners are always installed so tracking runs even when the caller
        // supplied none.
        setOnShowListener(dialogInterface -> dispatchShow(dialogInterface));
        setOnDismissListener(dialogInterface -> dispatchDismiss(dialogInterface));

    }

    /**
     * Inflated without a parent, so the root's layout_* attributes are not applied and the window
     * size set in configureWindow governs.
     */
    private void createContentView() {
        // 底部内容填充
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.uikit_tuhu_layout_popup_bottom, null, false);
        contextView = contentView.findViewById(R.id.ll_popup_bottom_context_view);
        contentLayout = contentView.findViewById(R.id.ll_popup_base);
        titleView = contentView.findViewById(R.id.cl_popup_bottom_title_view);
        titleLayout = contentView.findViewById(R.id.rl_popup_bottom_title);
        leftButton = contentView.findViewById(R.id.tv_popup_bottom_btn_left);
        rightButton = contentView.findViewById(R.id.tv_popup_bottom_btn_right);
        titleTextView = contentView.findViewById(R.id.tv_popup_bottom_title_text);
        titleIcon = contentView.findViewById(R.id.tv_popup_bottom_title_icon);
        chooseRecyclerView = contentView.findViewById(R.id.rv_lutpb_popup_bottom_title_choose);
        // 6dp converted to pixels for the current density, e.g. 18 px at density 3.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getContext().getResources().getDisplayMetrics());
        chooseRecyclerView.setBackground(DrawableUtil.getDrawable((int) radius, ColorPalette.getInstance().getGray50(), 0, 0));
        chooseAdapter = new BottomPopupSegmentAdapter(chooseItems, getContext());
        if (titleChooseListener != null) {
            chooseAdapter.setOnClickListener(titleChooseListener);
        }
        // Two columns with scrolling disabled in both directions, so the choice list cannot scroll
        // inside the panel.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        chooseRecyclerView.setLayoutManager(manager);
        chooseRecyclerView.setAdapter(chooseAdapter);

        // 这里设置各个控件显示的内容
        updateViews();

        // Only custom content triggers the height calculation; without it the window keeps
        // WRAP_CONTENT.
        if (customView != null) {
            ViewGroup parent = (ViewGroup) customView.getParent();
            // addView throws if the view still has a parent, so that parent's children are cleared
            // first.
            if (parent != null) {
                parent.removeAllViews();
            }
            contextView.addView(customView);
            updateDialogHeight();
        }

        // The first four radii entries, the top-left and top-right pairs in GradientDrawable's
        // order, get the dimen corner size; the bottom four are 0.
        int corner = (int) getContext().getResources().getDimension(R.dimen.uikit_th_corner_dp_8);
        float[] radii = {corner, corner, corner, corner,
                0, 0, 0, 0};
        // Precedence: a non-zero resource id wins. Otherwise a supplied drawable is reshaped with
        // the radii, and failing that the colour is used, with 0 mapped to the palette white.
        if (backgroundResId == 0) { // 使用颜色设置背景
            GradientDrawable drawable;
            if (ObjectUtil.checkNull(backgroundDrawable)) {
                drawable = DrawableUtil.getDrawable(radii,
                        backgroundColor == 0 ? ColorPalette.getInstance().getWhite100() : backgroundColor, 0, 0);
            } else {
                drawable = DrawableUtil.getDrawable(backgroundDrawable, radii, 0, 0);
            }
            contentView.setBackground(drawable);
        } else { // 使用资源设置背景
            contentView.setBackgroundResource(backgroundResId);
        }
        // 设置dialog显示的View
        setContentView(contentView);

    }

    /**
     * pageName is static and shared by all popups; with no owner activity it keeps whatever the
     * last show set.
     */
    private void dispatchShow(DialogInterface dialogInterface) {
        if (getOwnerActivity() != null) {
            PopupTracker.pageName = getOwnerActivity().getLocalClassName();
        }
        PopupTracker.trackShowElement(builder);
        if (showListener != null) {
            showListener.onShow(dialogInterface);
        }
    }

    /**
     * Tracking is reported before the caller's listener on every dismissal, cancels included.
     */
    private void dispatchDismiss(DialogInterface dialogInterface) {
        PopupTracker.trackDismissElement();
        if (dismissListener != null) {
            dismissListener.onDismiss(dialogInterface);
        }
    }

    /**
     * 根据内容计算pop，使内容显示完整
     */
    private void updateDialogHeight() {
        // 测量contentLayout宽高
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED in both directions measures the natural size without limit, so the result
        // can exceed the screen height.
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentLayout.measure(widthMeasureSpec, heightMeasureSpec); // 测量完成

        // The title's measured height is needed below when a height percent is set.
        titleView.measure(widthMeasureSpec, heightMeasureSpec);

        int dialogHeight = contentLayout.getMeasuredHeight();
        Log.d(logTag, "updateDialogHeight: dialogHeight = " + dialogHeight);
        // 80% of the physical screen height, e.g. 1920 px on a 2400 px display.
        int maxHeight = (int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.8);
        // Example: heightPercent 0.9 on a 2400 px screen is clamped to 0.8, giving 1920 px.
        // Subtracting a visible 150 px title leaves a 1770 px content area. The clamp also writes
        // back to the field.
        if (heightPercent > 0) { // 当设置高度百分比
            heightPercent = (float) Math.min(heightPercent, 0.8);
            int titleHeight = titleView.getVisibility() == View.VISIBLE? titleView.getMeasuredHeight(): 0;
            int contentHeight = (int) (Resources.getSystem().getDisplayMetrics().heightPixels * heightPercent) - titleHeight;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, contentHeight);
            contextView.setLayoutParams(params);
        } else if (dialogHeight > maxHeight) { // 内容高度超过最大高度时
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.height = maxHeight;
            window.setAttributes(layoutParams);
            contextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        } else {
            // Content fits under the cap, so the content area just wraps its children.
            contextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Title visibility follows titleType, with null handled like TEXT. Title text and size are
     * applied only when a title string exists, so a custom titleTextSize without a title has no
     * effect.
     */
    private void updateViews() {
        int themeColor = ThemeManager.getInstance().themeColor;
        if (titleType == THBottomPopupTitleType.TEXT_WITH_ICON) {
            titleView.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            titleIcon.setVisibility(View.VISIBLE);
            chooseRecyclerView.setVisibility(View.GONE);
        } else if (titleType == THBottomPopupTitleType.CHOOSE) {
            titleView.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
            titleIcon.setVisibility(View.GONE);
            chooseRecyclerView.setVisibility(View.VISIBLE);
        } else if (titleType == THBottomPopupTitleType.NONE) {
            // NONE hides the whole title bar and leaves its inner views as inflated.
            titleView.setVisibility(View.GONE);
        } else { // TEXT
            titleView.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            titleIcon.setVisibility(View.GONE);
            chooseRecyclerView.setVisibility(View.GONE);
        }
        if (titleString != null) {
            titleTextView.setText(titleString);
            titleTextView.setTextSize(titleTextSize);
        }
        if (iconString != null) {
            titleIcon.setText(iconString);
        }
        // TEXT uses a fixed label at 16sp in gray; ARROW switches to the icon font and shows a
        // string-resource glyph at 20sp; null or NONE hides the button.
        if (leftBtnType == THBottomPopupLeftBtnType.TEXT) {
            leftButton.setText("取消");
            leftButton.setTextSize(16);
            leftButton.setTextColor(getContext().getResources().getColor(R.color.gray500));
        } else if (leftBtnType == THBottomPopupLeftBtnType.ARROW) {
            leftButton.setCustomFontStyle(THFontStyle.TUHU_ICONFONT);
            leftButton.setTextSize(20);
            leftButton.setText(getContext().getString(R.string.uikit_icon_xianxing_jiantou_zhizuo));
            leftButton.setTextColor(getContext().getResources().getColor(R.color.gray600));
        } else { // NONE
            leftButton.setVisibility(View.GONE);
        }
        if (rightBtnType == THBottomPopupRightBtnType.TEXT) {
            rightButton.setText("确定");
            rightButton.setTextSize(16);
            // The right label takes the theme colour read at the start of this method.
            rightButton.setTextColor(themeColor);
        } else if (rightBtnType == THBottomPopupRightBtnType.CROSS) {
            rightButton.setCustomFontStyle(THFontStyle.TUHU_ICONFONT);
            rightButton.setTextSize(20);
            rightButton.setText(getContext().getString(R.string.uikit_icon_xianxing_guanbi));
            rightButton.setTextColor(getContext().getResources().getColor(R.color.gray600));
        } else {
            rightButton.setVisibility(View.GONE);
        }
        // Listeners are attached only when non-null, and nothing here dismisses the dialog on a
        // button tap.
        if (leftClick != null) {
            leftButton.setOnClickListener(leftClick);
        }
        if (rightClick != null) {
            rightButton.setOnClickListener(rightClick);
        }
        if (iconClick != null) {
            titleIcon.setOnClickListener(iconClick);
        }
    }

    /**
     * Both overrides forward to Dialog, so the class meets BottomPopupDelegate with Dialog's own
     * behaviour.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    /**
     * A null builder is logged and leaves the dialog without content. A second call reruns
     * configureWindow and createContentView, replacing the content view.
     */
    @Override
    public void setData(BottomPopup.Builder builder) {
        if (builder == null) {
            Log.e(logTag, "setData: THBottomPopupBuilder is null!");
            return;
        }

        this.builder = builder;
        customView = builder.backgroundColor;
        titleString = builder.title;
        iconString = builder.icon;
        leftBtnType = builder.leftBtnType;
        rightBtnType = builder.rightBtnType;
        titleType = builder.titleType;
        leftClick = builder.leftBtnClick;
        rightClick = builder.rightBtnClick;
        iconClick = builder.iconClick;
        titleChooseListener = builder.titleChooseListener;
        chooseItems = builder.titleChooseList;
        backgroundColor = builder.backgroundColorValue;
        backgroundDrawable = builder.backgroundDrawable;
        backgroundResId = builder.backgroundResId;
        canceledOnTouchOutside = builder.canceledOnTouchOutside;
        cancelable = builder.cancelable;
        dismissListener = builder.dismissListener;
        keyListener = builder.keyListener;
        showListener = builder.showListener;
        cancelListener = builder.cancelListener;
        heightPercent = builder.heightPercent;
        softInputMode = builder.softInputMode;
        titleTextSize = builder.titleTextSize;

        // 配置window
        configureWindow();
        // 创建内容View
        createContentView();
    }

    /**
     * The activity is used only to register DialogLifecycleCallbacks with its application; the
     * dialog shows on the context it was built with. Any exception from registering or showing is
     * printed and swallowed, so callers get no failure signal.
     */
    @Override
    public void show(Activity activity) {
        try {
            Log.i("THBottomPopup", "show: use THBottomPopupDialog");
            if (activity != null) {
                activity.getApplication().registerActivityLifecycleCallbacks(new DialogLifecycleCallbacks(this));
            }
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

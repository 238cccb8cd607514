/*
 * Shows a popover bubble in a PopupWindow anchored to a view. The bubble can hold text, buttons,
 * an icon, a custom view or a menu list. PopoverBuilder gathers the options, and build() passes
 * them to the private constructor. The constructor wraps the close and menu callbacks so they
 * dismiss the window first, then installs a THPopoverView as content. show() checks the hosting
 * Activity and may flip the arrow between top and bottom when the popover would not fit
 * vertically. It then turns the arrow position into x and y offsets from measured sizes,
 * optionally clamps x to the screen, and calls showAsDropDown. A flip is stored in the window and
 * persists for later show() calls.
 */
package com.dortemex.android.lib.uikit.popover;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.textview.THFontStyle;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.ObjectUtil;
import com.dortemex.android.lib.uikit.util.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class PopoverWindow extends PopupWindow {
    /**
     * The current arrow placement. show() may replace it with its vertical mirror, and later
     * show() calls start from the replaced value.
     */
    private THPopoverArrowPosition arrowPosition;
    /**
     * Held weakly so the window does not keep the Activity reachable. show() gives up once the
     * reference is cleared.
     */
    private WeakReference<Context> contextRef;
    /**
     * 悬浮框的最大宽度
     */
    private int maxWidth;
    /**
     * 日志打印 Tag
     */
    private String logTag = getClass().getName();
    /**
     * 纵向时，是否判断显示位置
     */
    private boolean needVerifyPosition = true;
    /**
     * 横向时，是否把悬浮框限制在屏幕内
     */
    private boolean needVerifyXPosition = false;
    /**
     * Stays null if construction stopped early for a finishing Activity. Each later use checks it
     * for null.
     */
    private THPopoverView popoverView;

    private PopoverWindow(Context context,
                          String popoverText, String leftButtonText, String rightButtonText,
                          String popoverIcon, boolean showCloseButton,
                          THPopoverArrowPosition arrowPosition,
                          int backgroundColor,
                          View.OnClickListener leftButtonClickListener,
                          View.OnClickListener rightButtonClickListener,
                          View.OnClickListener closeClickListener,
                          int padding, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom,
                          int maxWidth,
                          List<THPopoverListModel> menuList,
                          THPopoverView.OnPopoverMenuItemClickListener popoverMenuItemClickListener,
                          THFontStyle textFontStyle, int textLineHeight, int textSize, int textColor,
                          int arrowMarginRight, int arrowMarginLeft, View customView, boolean showLine,
                          int menuItemTextColor, int menuItemIconColor, boolean needVerifyPosition,
                          int popoverWidth) {
        // Both dimensions wrap content, so the window takes the measured size of the popover view.
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contextRef = new WeakReference<>(context);
        // Returning here leaves arrowPosition, popoverView, maxWidth and the content view unset.
        // The window still exists, but show() refuses it through the same Activity check.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            Log.e("THPopover", "THPopover - 页面已销毁，不显示THPopover");
            return;
        }
        // measurePopoverWidth uses this cap when computing the centring and clamping offsets.
        this.maxWidth = maxWidth;
        this.needVerifyPosition = needVerifyPosition;

        // 关闭按钮点击事件
        View.OnClickListener popoverCloseClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The window is dismissed before the caller's listener runs, so the caller sees it
                // already closed. Tracking is reported last.
                if (isShowing()) {
                    dismiss();
                }
                if (closeClickListener != null) {
                    closeClickListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        // 菜单点击事件
        THPopoverView.OnPopoverMenuItemClickListener menuItemClickListener = new THPopoverView.OnPopoverMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, String itemCode, THPopoverListModel itemData) {
                // Menu taps follow the same order: dismiss, then forward the position, item code
                // and model unchanged.
                if (isShowing()) {
                    dismiss();
                }
                if (popoverMenuItemClickListener != null) {
                    popoverMenuItemClickListener.onMenuItemClick(position, itemCode, itemData);
                }
            }
        };

        // Stored before the view is built, so both the view and the offset rules in show() start
        // from the builder's choice.
        this.arrowPosition = arrowPosition;
        // The wrapped listeners go into the view instead of the caller's own, so every close or
        // menu tap also dismisses the window.
        popoverView = new THPopoverView(context, popoverText, leftButtonText, rightButtonText,
                popoverIcon, showCloseButton, arrowPosition, backgroundColor,
                leftButtonClickListener, rightButtonClickListener, popoverCloseClickListener,
                padding, paddingLeft, paddingRight, paddingTop, paddingBottom, maxWidth, menuList,
                menuItemClickListener, textFontStyle, textLineHeight, textSize, textColor,
                arrowMarginRight, arrowMarginLeft, customView, showLine,
                menuItemTextColor, menuItemIconColor, popoverWidth);

        setContentView(popoverView);
        // With a close button the window is not focusable. Without one it takes focus, which lets
        // the PopupWindow receive key input such as back.
        setFocusable(!showCloseButton);
    }

    /**
     * 垂直方向，上下变化
     */
    private THPopoverArrowPosition flipArrowPosition() {
        // Mirrors the arrow vertically while keeping its horizontal side: TOP_CENTER becomes
        // BOTTOM_CENTER, BOTTOM_LEFT becomes TOP_LEFT, and so on. TOP_LEFT and any value without
        // its own case map to BOTTOM_LEFT. LEFT and RIGHT never arrive here, because show() skips
        // the vertical check for them.
        THPopoverArrowPosition newPosition;
        switch (arrowPosition) {
            case TOP_CENTER:
                newPosition = THPopoverArrowPosition.BOTTOM_CENTER;
                break;
            case TOP_RIGHT:
                newPosition = THPopoverArrowPosition.BOTTOM_RIGHT;
                break;
            case BOTTOM_LEFT:
                newPosition = THPopoverArrowPosition.TOP_LEFT;
                break;
            case BOTTOM_RIGHT:
                newPosition = THPopoverArrowPosition.TOP_RIGHT;
                break;
            case BOTTOM_CENTER:
                newPosition = THPopoverArrowPosition.TOP_CENTER;
                break;
            default:
                newPosition = THPopoverArrowPosition.BOTTOM_LEFT;
        }
        return newPosition;
    }

    /**
     * 获取悬浮框高度
     */
    private int measurePopoverHeight() {
        // Each call re-measures the content with UNSPECIFIED as the spec on both axes. The result
        // is the natural height with no cap.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = getContentView().getMeasuredHeight();
        Log.d(logTag, "popoverHeight = " + height);
        return height;
    }

    public static PopoverBuilder builder(Context context) {
        return new PopoverBuilder(context);
    }

    /**
     * 获取悬浮框宽度
     */
    private int measurePopoverWidth() {
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The width is the natural width capped at maxWidth. For example, a natural 400 with
        // maxWidth 300 gives 300.
        int width = Math.min(getContentView().getMeasuredWidth(), maxWidth);
        Log.d(logTag, "popoverWidth = " + width);
        return width;
    }

    /**
     * 判断悬浮框纵向位置是否需要调整
     */
    private boolean needChangeVertical(View anchorView, int yoff, boolean isNeedTop) {
        // getLocationInWindow gives window coordinates. Subtracting the status height makes top a
        // distance below that bar, and bottom is top plus the anchor's measured height.
        int[] location = {0, 0};
        anchorView.getLocationInWindow(location);
        int top = location[1];
        int statusHeight = ScreenUtil.getStatusHeight(anchorView.getContext());
        int barHeight = ScreenUtil.getNavigationBarHeight(anchorView.getContext());
        int anchorViewHeight = anchorView.getMeasuredHeight();
        int popoverHeight = measurePopoverHeight();
        int screenHeight = ScreenUtil.getScreenHeight(anchorView.getContext());
        top = top - statusHeight;
        int bottom = top + anchorViewHeight;
        boolean needChange = true;
        int distance = -1;
        Log.e(logTag, "THPopover - needChangeVertical: popoverHeight = " + popoverHeight + ", anchorViewHeight = " + anchorViewHeight +", screenHeight = " + screenHeight + ", statusHeight = " + statusHeight + ", navigationBarHeight = " + barHeight +", top = " + top);
        if (isNeedTop) {
            // Above the anchor, the popover fits when the space over the anchor, shifted by yoff,
            // is at least its height. For example, top 500, yoff 0 and height 200 keep the
            // placement.
            distance = top + yoff;
            if (distance >= popoverHeight) {
                needChange = false;
            }
        }else {
            // Below the anchor, the popover's lower edge must stay within the screen height minus
            // the navigation and status heights. With screen 2000 and bars of 100 and 60, the
            // limit is 1840. An anchor bottom of 1700 plus height 200 gives 1900, so the arrow
            // flips.
            distance = bottom + yoff + popoverHeight;
            if (distance <= screenHeight - barHeight - statusHeight) {
                needChange = false;
            }
        }
        Log.e(logTag, "THPopover - needChange = " + needChange + ", distance = " + distance);
        return needChange;
    }

    /**
     * 调整纵向偏移
     */
    private int adjustVerticalOffset(View anchorView, int yoff) {
        // When vertical checking is off, yoff is returned unchanged and the arrow is kept.
        if (needVerifyPosition) {
            Boolean isNeedTop;
            // BOTTOM arrows put the popover above the anchor, so they test the space on top. All
            // others test the space below.
            if(arrowPosition == THPopoverArrowPosition.BOTTOM_CENTER ||
                    arrowPosition == THPopoverArrowPosition.BOTTOM_RIGHT ||
                    arrowPosition == THPopoverArrowPosition.BOTTOM_LEFT) {
                isNeedTop = true;
            }else {
                isNeedTop = false;
            }
            // A flip updates both the stored arrow and the view's arrow, and negates yoff. A gap
            // of 10 below thus becomes 10 above once show() applies the flipped position's
            // offsets.
            if (needChangeVertical(anchorView, yoff, isNeedTop)) {
                arrowPosition = flipArrowPosition();
                if (popoverView != null) {
                    popoverView.setPopoverArrowPosition(arrowPosition);
                }
                return -yoff;
            }
        }
        return yoff;
    }

    /**
     * 调整横向偏移，使悬浮框左右两边都留在屏幕内
     */
    private int adjustHorizontalOffset(View anchorView, int xoff) {
        // Shifts xoff left by any overflow past the right screen edge, then right by any overflow
        // past the left edge. For example, anchor x 900, xoff 0, width 300 and screen 1080 give
        // left 900 and an overflow of 120, so xoff becomes -120. If the popover is wider than the
        // screen, the left check runs last, so the left edge ends at 0.
        int[] location = {0, 0};
        anchorView.getLocationInWindow(location);
        int screenWidth = ScreenUtil.getScreenWidth(anchorView.getContext());
        int popoverWidth = measurePopoverWidth();
        int left = location[0] + xoff;
        if (left + popoverWidth > screenWidth) {
            xoff -= left + popoverWidth - screenWidth;
            left = location[0] + xoff;
        }
        if (left < 0) {
            xoff -= left;
        }
        return xoff;
    }

    /**
     * Package-private access to the current arrow, which reflects any flip made by show().
     */
    THPopoverArrowPosition getArrowPosition() {
        return arrowPosition;
    }

    /**
     * 设置悬浮框文字
     */
    public void setPopoverText(String popoverText) {
        // Ignored when ObjectUtil.checkNotNull rejects the text, or when construction stopped
        // before the view existed.
        if (ObjectUtil.checkNotNull(popoverText)) {
            if (popoverView != null) {
                popoverView.setPopoverText(popoverText);
            }
        }
    }

    /**
     * 显示悬浮框
     */
    public void show(View view, int xoff, int yoff) {
        if (null == contextRef) {
            return;
        }
        // A cleared reference gives null, which fails the instanceof test below, so nothing is
        // shown.
        Context context = contextRef.get();
        if (!(context instanceof Activity)) {
            Log.e("THPopover", "THPopover - show - context 不是 Activity");
            return;
        }
        Activity activity = (Activity) context;
        // Checked again because the Activity may finish between construction and show().
        if (activity.isFinishing() || activity.isDestroyed()) {
            Log.e("THPopover", "THPopover - show - 页面已销毁，不显示THPopover");
            return;
        }
        // A call while the window is already visible is ignored, so offsets are not recomputed for
        // an open popover.
        if (isShowing()) {
            Log.e("THPopover", "THPopover - show - isShowing = true");
            return;
        }
        // The vertical adjustment must run before the switch, because it may change arrowPosition
        // and the switch reads the new value.
        if (arrowPosition != THPopoverArrowPosition.LEFT && arrowPosition != THPopoverArrowPosition.RIGHT) {
            // 左右箭头时，不调整纵向位置
            yoff = adjustVerticalOffset(view, yoff);
        }
        // showAsDropDown places the window's top-left at the anchor's bottom-left plus the
        // offsets, so each case shifts from that point. TOP_LEFT takes the default and stays
        // there.
        switch (arrowPosition) {
            case TOP_CENTER:
                // Centres the popover on the anchor horizontally. An anchor width of 100 and a
                // popover width of 300 add -150 + 50 = -100 to xoff.
                xoff += -measurePopoverWidth() / 2 + view.getWidth() / 2;
                break;
            case TOP_RIGHT:
                xoff += -measurePopoverWidth() + view.getWidth();
                break;
            case BOTTOM_LEFT:
                // Moving up by the anchor height plus the popover height puts the popover's bottom
                // edge at the anchor's top.
                yoff += -view.getHeight() - measurePopoverHeight();
                break;
            case BOTTOM_RIGHT:
                xoff += -measurePopoverWidth() + view.getWidth();
                yoff += -view.getHeight() - measurePopoverHeight();
                break;
            case BOTTOM_CENTER:
                xoff += -measurePopoverWidth() / 2 + view.getWidth() / 2;
                yoff += -view.getHeight() - measurePopoverHeight();
                break;
            case LEFT:
                // Places the popover to the anchor's right, centred vertically. An anchor height
                // of 80 and a popover height of 200 add (-80 + 40) - 100 = -140 to yoff.
                xoff += view.getWidth();
                yoff += (-view.getHeight() + view.getHeight() / 2) - (measurePopoverHeight() / 2);
                break;
            case RIGHT:
                // Places the popover to the anchor's left, with its right edge at the anchor's
                // left edge, centred vertically the same way as LEFT.
                xoff += -measurePopoverWidth();
                yoff += -view.getHeight() + view.getHeight() / 2 - measurePopoverHeight() / 2;
                break;
            default:
                break;
        }
        // Clamping runs last, so it corrects the final xoff, including the centring and
        // right-aligning shifts above.
        if (needVerifyXPosition) {
            xoff = adjustHorizontalOffset(view, xoff);
        }
        Log.e(logTag, "showTHPopover: x:" + xoff + ", y:" + yoff);
        showAsDropDown(view, xoff, yoff);
    }

    /**
     * 显示悬浮框
     */
    public void show(View view) {
        // With zero offsets, placement comes only from the arrow position and any vertical flip.
        show(view, 0, 0);
    }

    /**
     * 悬浮框 Builder
     */
    public static class PopoverBuilder {

        /**
         * 使用悬浮框的 Activity
         */
        private Context context;
        /**
         * 悬浮框文字
         */
        private String popoverText;
        /**
         * 左侧按钮文字
         */
        private String leftButtonText;
        /**
         * 右侧按钮文字
         */
        private String rightButtonText;
        /**
         * 悬浮框 Icon 图标
         */
        private String popoverIcon;
        /**
         * 是否显示关闭按钮
         */
        private boolean showCloseButton = false;
        /**
         * 左侧按钮点击事件
         */
        private View.OnClickListener leftButtonClickListener;
        /**
         * 右侧按钮点击事件
         */
        private View.OnClickListener rightButtonClickListener;
        /**
         * 列表菜单点击事件
         */
        private THPopoverView.OnPopoverMenuItemClickListener popoverMenuItemClickListener;
        /**
         * 箭头位置
         */
        private THPopoverArrowPosition arrowPosition = THPopoverArrowPosition.TOP_LEFT;
        /**
         * 背景色
         */
        private int backgroundColor = 0;
        /**
         * 关闭按钮的点击事件
         * {@link #isCloseShow}
         */
        private View.OnClickListener closeClickListener = null;
        /**
         * 需要校验显示位置
         * @see #needVerifyPopoverPosition
         */
        private boolean needVerifyPosition = true;
        /**
         * 横向是否需要校验显示位置
         * @see #needVerifyPopoverXPosition
         */
        private boolean needVerifyXPosition = false;
        /**
         * 各边的内边距
         */
        private int padding = -1;
        /**
         * Like padding, these default to -1 and are passed to THPopoverView unchanged when not
         * set.
         */
        private int paddingStart = -1;
        private int paddingEnd = -1;
        private int paddingTop = -1;
        private int paddingBottom = -1;
        /**
         * 悬浮框的最大宽度
         */
        private int maxWidth = DensityUtils2.dp2px(335f);
        /**
         * Defaults to WRAP_CONTENT and is passed to THPopoverView. measurePopoverWidth does not
         * read it.
         */
        private int popoverWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * 悬浮框文字样式
         */
        private THFontStyle textFontStyle = THFontStyle.TYPEFACE_DEFAULT;
        /**
         * These text defaults are plain numbers forwarded to THPopoverView as given.
         */
        private int textLineHeight = 22;
        private int textSize = 14;
        private int textColor = ColorPalette.getInstance().getWhite100();
        /**
         * 箭头距离右侧边框的距离
         */
        private int arrowMarginRight = 12;
        /**
         * 箭头距离左侧边框的距离
         */
        private int arrowMarginLeft = 12;
        /**
         * 自定义悬浮框 View
         */
        private View customView;
        /**
         * 是否需要绘制分隔线
         */
        private boolean showLine = true;
        /**
         * 列表文字颜色
         */
        private int menuItemTextColor = ColorPalette.getInstance().getWhite100();
        /**
         * 列表 Icon 颜色
         */
        private int menuItemIconColor = ColorPalette.getInstance().getWhite100();
        /**
         * 列表的数据列表
         */
        private List<THPopoverListModel> menuList;

        /**
         * Each setter only stores its value and returns the builder for chaining. build() checks
         * nothing except the context.
         */
        public PopoverBuilder arrowMarginLeft(int arrowMarginLeft) {
            this.arrowMarginLeft = arrowMarginLeft;
            return this;
        }

        public PopoverBuilder arrowMarginRight(int arrowMarginRight) {
            this.arrowMarginRight = arrowMarginRight;
            return this;
        }

        public PopoverBuilder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * Only a null context is rejected. A finishing Activity still gets a window, which has no
         * content and which show() will refuse.
         */
        public PopoverWindow build() {
            if (context == null) {
                throw new RuntimeException("context cannot be null!");
            }
            PopoverWindow popoverWindow = new PopoverWindow(context, popoverText,
                    leftButtonText, rightButtonText, popoverIcon,
                    showCloseButton, arrowPosition, backgroundColor, leftButtonClickListener,
                    rightButtonClickListener, closeClickListener, padding, paddingStart,
                    paddingEnd, paddingTop, paddingBottom, maxWidth, menuList,
                    popoverMenuItemClickListener, textFontStyle, textLineHeight, textSize, textColor,
                    arrowMarginRight, arrowMarginLeft, customView, showLine,
                    menuItemTextColor, menuItemIconColor, needVerifyPosition, popoverWidth);
            // Assigned directly on the new window because the constructor has no parameter for it.
            // It must be set before show() reads it.
            popoverWindow.needVerifyXPosition = needVerifyXPosition;
            return popoverWindow;
        }

        public PopoverBuilder closeClickListener(View.OnClickListener closeClickListener) {
            this.closeClickListener = closeClickListener;
            return this;
        }

        public PopoverBuilder customView(View customView) {
            this.customView = customView;
            return this;
        }

        /**
         * 是否显示关闭按钮
         */
        public PopoverBuilder isCloseShow(boolean isCloseShow){
            // Also decides focus: true makes the window non-focusable in the constructor.
            this.showCloseButton = isCloseShow;
            return this;
        }

        public PopoverBuilder leftButtonClickListener(View.OnClickListener leftButtonClickListener) {
            this.leftButtonClickListener = leftButtonClickListener;
            return this;
        }

        public PopoverBuilder leftButtonText(String leftButtonText) {
            this.leftButtonText = leftButtonText;
            return this;
        }

        public PopoverBuilder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public PopoverBuilder menuItemIconColor(int menuItemIconColor) {
            this.menuItemIconColor = menuItemIconColor;
            return this;
        }

        public PopoverBuilder menuItemTextColor(int menuItemTextColor) {
            this.menuItemTextColor = menuItemTextColor;
            return this;
        }

        /**
         * The list reference is stored as given.
         */
        public PopoverBuilder menuList(List<THPopoverListModel> menuList) {
            this.menuList = menuList;
            return this;
        }

        /**
         * 纵向，是否需要校验位置
         */
        public PopoverBuilder needVerifyPopoverPosition(boolean needVerifyPosition) {
            // false keeps the requested yoff and arrow even when the popover would leave the
            // screen vertically.
            this.needVerifyPosition = needVerifyPosition;
            return this;
        }

        /**
         * 横向，是否需要校验位置
         */
        public PopoverBuilder needVerifyPopoverXPosition(boolean needVerifyXPosition) {
            // true makes show() clamp xoff so the measured popover width fits between 0 and the
            // screen width.
            this.needVerifyXPosition = needVerifyXPosition;
            return this;
        }

        public PopoverBuilder onPopoverMenuItemClickListener(THPopoverView.OnPopoverMenuItemClickListener popoverMenuItemClickListener) {
            this.popoverMenuItemClickListener = popoverMenuItemClickListener;
            return this;
        }

        public PopoverBuilder padding(int padding) {
            this.padding = padding;
            return this;
        }

        public PopoverBuilder paddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        public PopoverBuilder paddingEnd(int paddingEnd) {
            this.paddingEnd = paddingEnd;
            return this;
        }

        public PopoverBuilder paddingStart(int paddingStart) {
            this.paddingStart = paddingStart;
            return this;
        }

        public PopoverBuilder paddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        /**
         * The starting arrow. It chooses the offset rule in show() and may be flipped vertically
         * there.
         */
        public PopoverBuilder popoverArrowPosition(THPopoverArrowPosition arrowPosition) {
            this.arrowPosition = arrowPosition;
            return this;
        }

        public PopoverBuilder popoverIcon(String popoverIcon) {
            this.popoverIcon = popoverIcon;
            return this;
        }

        public PopoverBuilder popoverText(String popoverText) {
            this.popoverText = popoverText;
            return this;
        }

        public PopoverBuilder popoverWidth(int popoverWidth) {
            this.popoverWidth = popoverWidth;
            return this;
        }

        public PopoverBuilder rightButtonClickListener(View.OnClickListener rightButtonClickListener) {
            this.rightButtonClickListener = rightButtonClickListener;
            return this;
        }

        public PopoverBuilder rightButtonText(String rightButtonText) {
            this.rightButtonText = rightButtonText;
            return this;
        }

        public PopoverBuilder showLine(boolean showLine) {
            this.showLine = showLine;
            return this;
        }

        public PopoverBuilder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public PopoverBuilder textFontStyle(THFontStyle textFontStyle) {
            this.textFontStyle = textFontStyle;
            return this;
        }

        public PopoverBuilder textLineHeight(int textLineHeight) {
            this.textLineHeight = textLineHeight;
            return this;
        }

        public PopoverBuilder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /**
         * Private, so instances come only from PopoverWindow.builder(context).
         */
        private PopoverBuilder(Context context) {
            this.context = context;
        }
    }

}

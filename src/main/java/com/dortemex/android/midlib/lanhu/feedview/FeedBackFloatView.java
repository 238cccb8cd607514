/*
 * A draggable floating button that opens an operation popup and hides itself while the popup is
 * open. The popup is built once in the constructor, and its dismiss listener makes the button
 * visible again. Sticking to an edge records the position and switches the background and arrow
 * glyph; a click sends a tracking event and opens the popup at that stored position. autoShowPop
 * opens the popup on its own the first time, then stores a flag so later calls skip it.
 */
package com.dortemex.android.midlib.lanhu.feedview;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.widget.view.FloatWindow;
import com.dortemex.android.midlib.lanhu.R;
import com.dortemex.android.platform.sensor.bury.SensorTracker;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * @description 反馈悬浮按钮
 */
public class FeedBackFloatView extends FloatWindow {
    private List<OperationModel> operations;
    private final OperationPopup operationPopup;
    /**
     * Last stuck position from onStickLeft or onStickRight; both stay 0 until the first stick
     * callback, and onFloatClick opens the popup at this position.
     */
    private int posX;
    private int posY;
    /**
     * Held weakly so the floating view does not keep the activity reachable.
     */
    private final WeakReference<Activity> activityRef;
    private WindowManager windowManager;

    public FeedBackFloatView(Activity activity, List<OperationModel> operations, String pageViewEvent) {
        super(activity);
        activityRef = new WeakReference<>(activity);
        this.operations = operations;
        TextView tvIcon = findViewById(R.id.tvIconArrow);
        tvIcon.setTypeface(Typeface.createFromAsset(activityRef.get().getAssets(), "fonts/iconfont.ttf"));
        operationPopup = new OperationPopup(activityRef.get(), operations, pageViewEvent);
        // Restores the button whenever the popup closes, undoing the GONE set when the popup
        // opened.
        operationPopup.setOnDismissListener(this::showFloat);

    }

    /**
     * 显示主图标
     */
    private void showFloat() {
        setVisibility(View.VISIBLE);
    }

    /**
     * 自动弹框（仅一次）
     */
    public void autoShowPop() {
        // The flag defaults to true, so the first call opens the popup; the flag is then written
        // as false and later calls do nothing.
        boolean can =
                MmkvStore.getInstance(activityRef.get()).getBoolean("autoShowFeedPop", true);
        if (can && operationPopup != null) {
            operationPopup.showOperationPopup();
            setVisibility(View.GONE);
            MmkvStore.setBoolean(activityRef.get(),"autoShowFeedPop",false);
        }

    }

    /**
     * 显示主图标
     */
    public void showView() {
        setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏主图标
     */
    public void hideView() {
        setVisibility(View.GONE);
        if (operationPopup != null) operationPopup.dismissOperationPop();

    }

    /**
     * Removes this view from the window manager when one is set, then closes the popup.
     */
    public void destroyFloatView() {
        if (windowManager != null) {
            windowManager.removeViewImmediate(this);
        }
        if (operationPopup != null) operationPopup.dismissOperationPop();
    }

    /**
     * Delegates to SupportUtils with the operation list passed to the constructor.
     */
    public boolean needSupport() {
        return SupportUtils.isContainsTechSupport(operations);
    }

    /**
     * Forwards the support entry's colour, message, link and red-dot flag to the popup.
     */
    public void updateSupportView(String fgColor, String msg, String openTechUrl, boolean showRed) {
        if(operationPopup!=null){
            operationPopup.updateSupportView(fgColor,msg,openTechUrl,showRed);
        }
    }

    @Override
    protected void onMoveToLeft(View view) {

    }

    @Override
    protected void onMoveToRight(View view) {

    }

    @Override
    protected void onFloatClick(View view) {
        // Tracking failures are caught and printed, so a click still opens the popup.
        try {
            SensorTracker.trackClickElement("click_tools_pop", "/app/toolsPop",activityRef.get().getClass().getSimpleName(),"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Opens the popup at the position saved by the last stick callback, then hides the button
        // until the popup is dismissed.
        operationPopup.showOperationPopup(posX,posY);
        setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_feed_back_float_view;
    }

    @Override
    protected Location getDefaultLocation() {
        return Location.RIGHT;
    }

    @Override
    protected void onStickLeft(View view, int postionX, int positionY) {
        // Saved for onFloatClick; on the left edge the left background is used and the glyph is
        // set to icon_arrow_right.
        this.posX = postionX;
        this.posY = positionY;
        View ll = view.findViewById(R.id.flFloatBtn);
        ll.setBackgroundResource(
                R.drawable.bg_feedback_float_view_left);

        TextView tvIcon = view.findViewById(R.id.tvIconArrow);

        tvIcon.setText(getResources().getString(R.string.icon_arrow_right));
    }

    @Override
    protected void onStickRight(View view, int postionX, int positionY) {
        // Mirror of onStickLeft, using the right-side background and the icon_arrow_left glyph.
        this.posX = postionX;
        this.posY = positionY;
        View ll = view.findViewById(R.id.flFloatBtn);
        ll.setBackgroundResource(
                R.drawable.bg_feedback_float_view_right);
        TextView tvIcon = view.findViewById(R.id.tvIconArrow);

        tvIcon.setText(getResources().getString(R.string.icon_arrow_left));
    }
}

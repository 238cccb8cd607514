/*
 * Shows the draggable feedback button for a page and, on tap, the operations popup built from the
 * same list. The layoutLeft and layoutRight hooks restyle the button for its side and record its
 * position, which onClick hands to the popup so it opens there. The button is set GONE while the
 * popup is up and made visible again by the popup's dismiss listener. autoShowPop opens the popup
 * without a position only on first use, guarded by a flag kept in MmkvStore.
 */
package com.dortemex.android.business.base.toolkit.feedview;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.dortemex.android.business.base.R;
import com.dortemex.android.business.base.toolkit.feedview.model.OperationModel;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.widget.view.FloatWindow;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.lang.ref.WeakReference;
import java.util.List;

public class FeedBackFloatView extends FloatWindow {

    private List<OperationModel> operations;
    private final WeakReference<Activity> activityRef;
    private final FeedbackPositionedPopup popup;
    private int lastX, lastY;

    public FeedBackFloatView(Activity context, List<OperationModel> ops, String businessConfigCode) {
        super(context);
        activityRef = new WeakReference<>(context);
        operations = ops;
        TextView iconArrowTextView = findViewById(R.id.tvIconArrow);
        try {
            // The arrow glyph needs the icon font. If the asset or the activity is missing, the
            // exception is only printed and the text view keeps its default typeface.
            Typeface typeFace = Typeface.createFromAsset(activityRef.get().getAssets(), "fonts/iconfont.ttf");
            iconArrowTextView.setTypeface(typeFace);
        } catch (Exception e) {
            e.printStackTrace();
        }

        popup = new FeedbackPositionedPopup(activityRef.get(), ops, businessConfigCode);
        // Pairs with the GONE in onClick and autoShowPop: whenever the popup is dismissed, the
        // button comes back.
        popup.setOnDismissListener(this::showFloatView);
    }

    @Override
    protected void onClick(View v) {
        try {
            SensorBuryData.trackClickElement("click_tools_pop", "/app/toolsPop", activityRef.get().getClass().getSimpleName(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // lastX and lastY hold whatever the latest layoutLeft or layoutRight call stored, or 0 and
        // 0 if neither has run yet.
        popup.showOperationPopup(lastX, lastY);
        setVisibility(View.GONE);
    }

    @Override
    protected Location getLocation() {
        return Location.RIGHT;
    }

    @Override
    protected void dockLeft(View view) {

    }

    @Override
    protected void dockRight(View view) {

    }

    @Override
    protected void layoutLeft(View floatView, int x, int y) {
        lastX = x;
        lastY = y;
        floatView.findViewById(R.id.flFloatBtn).setBackgroundResource(R.drawable.bg_feedback_float_view_left);
        TextView iconArrowTextView = floatView.findViewById(R.id.tvIconArrow);
        iconArrowTextView.setText(getResources().getString(R.string.icon_arrow_right));
    }

    @Override
    protected void layoutRight(View floatView, int x, int y) {
        lastX = x;
        lastY = y;
        floatView.findViewById(R.id.flFloatBtn).setBackgroundResource(R.drawable.bg_feedback_float_view_right);
        TextView iconArrowTextView = floatView.findViewById(R.id.tvIconArrow);
        iconArrowTextView.setText(getResources().getString(R.string.icon_arrow_left));
    }

    public void autoShowPop() {
        // The key defaults to true, so the popup opens automatically the first time, and the write
        // below turns later calls into no-ops for this store.
        boolean isFirstLaunch = MmkvStore.getInstance(activityRef.get()).getBoolean("autoShowFeedPop", true);
        if (isFirstLaunch && popup != null) {
            popup.showOperationPopup();
            setVisibility(View.GONE);
            MmkvStore.setBoolean(activityRef.get(), "autoShowFeedPop", false);
        }
    }

    private void showFloatView() {
        setVisibility(View.VISIBLE);
    }

    public void destroyFloatView() {
        if (popup != null) {
            popup.dismissOperationPop();
        }
        // The popup is dismissed first. Removal from the window manager is skipped when the view
        // has no parent, so calling this twice, or before the view is attached, does not try to
        // remove an unattached view.
        if (windowManager != null && getParent() != null) {
            windowManager.removeViewImmediate(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_feed_back_float_view;
    }

    public void hideView() {
        if (popup != null) {
            popup.dismissOperationPop();
        }
        setVisibility(View.GONE);
    }

    public boolean needSupport() {
        return FeedbackUtils.isContainsTechSupport(operations);
    }

    /**
     * 显示   浮动视图
     */
    public void showView() {
        setVisibility(View.VISIBLE);
    }

    /**
     * 该方法会刷新 反馈浮动视图的“技术问答”
     */
    public void updateSupportView(String msg, String recId, String problemDesc, boolean isSolve) {
        if (popup != null) {
            popup.updateSupportView(msg, recId, problemDesc, isSolve);
        }
    }
}

/*
 * Shows a popup of feedback operations for an activity and hands a tapped item on for handling.
 * The constructor stores the list and source page and calls initView, which inflates the layout,
 * builds the window and wires the adapter and the collapse row. showOperationPopup places the
 * popup, and dismissOperationPop or a tap closes it. updateSupportView stores an edit id, title
 * and content that every later item tap passes on: first to the activity, if it implements
 * FeedbackClickCallback, and then to FeedbackUtils.doAction.
 */
package com.dortemex.android.business.base.toolkit.feedview;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.R;
import com.dortemex.android.business.base.toolkit.feedview.adapter.FeedBackOperationAdapter;
import com.dortemex.android.business.base.toolkit.feedview.model.OperationModel;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import tip.FilterPopupWindow;

/**
 * Describe 反馈底部操作弹框
 */

public class FeedbackOperationPopup {
    /**
     * Held weakly so an open popup does not keep its activity alive. Each use calls get() again,
     * and a null result throws inside the try blocks that wrap most of those uses.
     */
    protected final WeakReference<Activity> activityRef;
    /**
     * 操作pop
     */
    protected FilterPopupWindow popupWindow;
    /**
     * 操作列表
     */
    protected View contentView;
    /**
     * 数据
     */
    private final List<OperationModel> operationModels;
    /**
     * 适配器
     */
    private FeedBackOperationAdapter adapter;
    /**
     * 记录点击来源位置（业务方传入）
     */
    private final String sourcePage;
    /**
     * 支持的 editContentID
     */
    private String supportEditContent;
    /**
     * 支持的--标题
     */
    private String supportTitle;
    /**
     * 支持的--内容
     */
    private String supportContent;

    /**
     * @param operationModels 操作列表
     * @param sourcePage      来源页面
     */
    public FeedbackOperationPopup(Activity activity, List<OperationModel> operationModels, String sourcePage) {
        this.activityRef = new WeakReference<>(activity);
        this.operationModels = operationModels;
        this.sourcePage = sourcePage;
        initView();
    }

    protected void initView() {

        // Inflated with no parent, so the root's layout params are not applied and the window's
        // wrap-content size decides the size.
        contentView = activityRef.get().getLayoutInflater().inflate(R.layout.layout_pop_feed_back_operation, null);
        popupWindow = new FilterPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvIconArrow = contentView.findViewById(R.id.tvIconArrow);
        // A missing or unreadable icon font is caught and printed, and the arrow keeps its default
        // typeface.
        try {
            tvIconArrow.setTypeface(Typeface.createFromAsset(activityRef.get().getAssets(), "fonts/iconfont.ttf"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RecyclerView rvOperation = contentView.findViewById(R.id.rvOperation);
        // Vertical scrolling is turned off, so the list does not scroll inside the popup.
        rvOperation.setLayoutManager(new LinearLayoutManager(activityRef.get()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        adapter = new FeedBackOperationAdapter(operationModels);
        // Item taps go to onOperationItemClick, which reads from this class's adapter field rather
        // than the listener's adapter parameter.
        adapter.setOnItemClickListener((adapter, view, position) -> FeedbackOperationPopup.this.onOperationItemClick(adapter, view, position));
        rvOperation.setAdapter(adapter);
        //收起pop
        LinearLayout llPackUp = contentView.findViewById(R.id.llPackUp);
        llPackUp.setOnClickListener(v -> onPackUpClick(v));
        // A fully transparent background together with outside-touchable lets a touch outside the
        // popup close it without drawing any backdrop.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);

        // Stored for showOperationPopup. offsetX counts from the end edge, and popupHeight, from
        // the bottom edge, is 200dp plus the content view's measured height plus 50dp.
        offsetX = DensityUtils2.dip2px(8.0F);
        popupHeight = DensityUtils2.dip2px(200.0F) + contentView.getMeasuredHeight() + DensityUtils2.dip2px(50.0F);

    }

    /**
     * 点击收起pop
     *
     * @param view 被点击的视图
     */
    @SensorsDataInstrumented
    private void onPackUpClick(View view) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Reports the click to Sensors Analytics after the popup has been closed.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 关闭pop
     */
    public void dismissOperationPop() {

        try {
            // Dismisses only a showing popup whose activity is not finishing; any exception,
            // including one from a null activity, is printed and ignored.
            if (popupWindow != null && popupWindow.isShowing() && !activityRef.get().isFinishing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * popup收起是触发事件
     *
     * @param onDismissListener 收起监听
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(onDismissListener);
        }
    }

    private int popupHeight;
    private int offsetX;

    /**
     * 展示操作列表
     */
    public void showOperationPopup() {

        try {
            // The window is rebuilt only when it is null; after a normal dismiss it stays non-null
            // and is shown again as it is.
            if (popupWindow == null) {
                initView();
            }
            if (!popupWindow.isShowing() && !activityRef.get().isFinishing()) {
                // BOTTOM|END makes offsetX count from the end edge and popupHeight from the bottom
                // edge of the decor view.
                popupWindow.showAtLocation(activityRef.get().getWindow().getDecorView(), Gravity.BOTTOM | GravityCompat.END, offsetX, popupHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param code    editContentId
     * @param title   支持标题
     * @param content 支持内容
     * @param showDot 是否展示红点
     */
    public void updateSupportView(String code, String title, String content, boolean showDot) {
        // Stored before the adapter check, so later taps get these values even when no list
        // refresh happens.
        this.supportTitle = title;
        this.supportContent = content;
        this.supportEditContent = code;
        try {
            if (adapter != null) {
                // Only the first item with the technical support code gets the red-dot flag, and
                // then the whole list is rebound.
                for (OperationModel model : adapter.getData()) {
                    if (TextUtils.equals(model.getCode(), "TECHNICAL_SUPPORT")) {
                        model.setHasRed(showDot);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 操作item点击
     *
     * @param adapter  适配器
     * @param view     视图
     * @param position 位置
     */
    private void onOperationItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rejects a position outside the current data. The popup is closed before any handling
        // runs.
        if (ObjectUtil.checkNotNull(this.adapter) && position >= 0 && position < this.adapter.getData().size()) {
            popupWindow.dismiss();
            //优先回调
            try {
                // The activity callback runs first, then doAction always runs for the same code,
                // so an activity that implements the callback gets both its own handling and the
                // default navigation.
                if (activityRef.get() instanceof FeedbackClickCallback) {
                    ((FeedbackClickCallback) activityRef.get()).onFeedBackClickCallBack(activityRef.get(), this.adapter.getData().get(position).getCode(), sourcePage,
                            supportEditContent, supportTitle,
                            supportContent, this.adapter.getData().get(position).getName());
                }
                //执行对应操作
                FeedbackUtils.doAction(activityRef.get(), this.adapter.getData().get(position).getCode(), sourcePage,
                        supportEditContent, supportTitle,
                        supportContent, this.adapter.getData().get(position).getName());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}

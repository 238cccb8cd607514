/*
 * Binds each step of a vertical process timeline into one row: a round marker, the step title, an
 * optional description, an action button and, when the step carries verify orders, a nested list
 * drawn by ArriveShopDetailVerifyOrderInfoAdapter. convert picks the marker style from the step
 * status (DONE, ING or anything else). It uses the row position both for the marker number and to
 * hide the connector lines at the first and last rows. Button taps go to handleButtonClick, which
 * forwards them to the listener from setOperationButtonClickListener and then reports the click
 * for analytics. showAllVerify is read only inside convert, so it must be set before rows are
 * bound.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopProcessInfoModel;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.textview.THFontStyle;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.util.ObjectUtil;

/**
 * 接车单详情操作Adapter
 *
 */
public class ArriveShopDetailOperationAdapter extends
        BaseQuickAdapter<ArriveShopProcessInfoModel, BaseViewHolder> {

    /**
     * Read only for rows with verify orders: when true, the "all orders" entry and its divider are
     * shown and its clicks go to the base adapter's child click listener. Changing it does not
     * rebind rows already on screen.
     */
    private boolean showAllVerify;
    /**
     * May stay null; taps are then only tracked. It is read at tap time, so a listener set later
     * still receives taps on rows bound earlier.
     */
    private ButtonClickListener operationButtonClickListener;

    public ArriveShopDetailOperationAdapter() {
        super(R.layout.business_welcome_arrive_shop_detail_operation_point_item);
    }

    /**
     * 拼接节点描述，附加描述以橙色显示在前
     *
     * @param context         上下文
     * @param display         当前节点描述
     * @param displayOther    附加的描述
     * @return 拼接后的文本
     */
    private SpannableStringBuilder buildDescriptionSpan(Context context, String display, String displayOther) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // With an extra description, it comes first in orange and the main text follows on a new
        // line: displayOther "Late" and display "Wait" give "Late\nWait" with only the first four
        // characters orange. Without one the result is just display, or an empty builder when both
        // are absent.
        if (ObjectUtil.checkNotNull(displayOther)) {
            builder.append(displayOther);
            int length = displayOther.length();
            // The span covers positions 0 to the length of displayOther and is exclusive at its
            // end, so the newline and display appended afterwards keep the default colour.
            builder.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.orange500)),
                    0,
                    length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (ObjectUtil.checkNotNull(display)) {
                builder.append("\n");
                builder.append(display);
            }
        } else {
            if (ObjectUtil.checkNotNull(display)) {
                builder.append(display);
            }
        }
        return builder;
    }

    @SensorsDataInstrumented
    private void handleButtonClick(THButton button, ArriveShopProcessInfoModel model, View view){
        // The listener runs before tracking, and tracking runs even when no listener is set.
        if (operationButtonClickListener != null) {
            operationButtonClickListener.onButtonClick(button, model);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Maps the option status to the button: GRAY_OUT shows it disabled, SHOW shows it enabled, and
     * any other value hides it. Comparing against the literal means a null status falls through to
     * the hidden branch instead of throwing.
     */
    private void updateButtonStatus(THButton button, String optionStatus) {
        if ("GRAY_OUT".equals(optionStatus)) {
            button.setVisibility(View.VISIBLE);
            button.setButtonEnable(false);
        } else if ("SHOW".equals(optionStatus)) {
            button.setVisibility(View.VISIBLE);
            button.setButtonEnable(true);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ArriveShopProcessInfoModel item) {
        // A null item returns early and leaves the recycled row showing whatever it was bound to
        // before.
        if (item == null) {
            return;
        }
        THTextView tvPoint = helper.getView(R.id.tv_bwasdopi_point);
        THButton button = helper.getView(R.id.btn_bwasdopi_point_button);
        int colorBlue = ColorPalette.getInstance().getBlue500();

        int pos = helper.getAdapterPosition();

        updateButtonStatus(button, item.getOptionStatus());
        button.setButtonType(item.getShowLevel());
        button.setText(item.getButtonName());
        // A new lambda on each bind captures this row's item, so a recycled button always reports
        // the step it currently shows.
        button.setOnClickListener((v)-> handleButtonClick(button, item, v));
        // setGone(id, true) shows a view. The top connector is hidden on the first row and the
        // bottom one on the last. The long line is also hidden when the step has verify orders.
        // With three steps, row 0 has no top connector and row 2 has neither the bottom connector
        // nor the long line.
        helper.setText(R.id.tv_bwasdopi_point_text, item.getCurNodeDesc())
                .setText(R.id.tv_bwasdopi_point_info, buildDescriptionSpan(mContext, item.getDisplay(), item.getDisplayOther()))
                .setGone(R.id.tv_bwasdopi_point_info, ObjectUtil.checkNotNull(item.getDisplay()))
                .setGone(R.id.view_bwasdopi_line_top_point, pos != 0)
                .setGone(R.id.view_bwasdopi_line_bottom_point, pos != getItemCount() - 1)
                .setGone(R.id.view_bwasdopi_line, pos != getItemCount() - 1 && ObjectUtil.checkNull(item.getLocalVerifyOrderInfo()));

        if (ObjectUtil.checkNotNull(item.getLocalVerifyOrderInfo())) {
            helper.setGone(R.id.ll_bwasdopi_order_view, true);
            if (showAllVerify) {
                helper.setGone(R.id.view_bwasdopi_order_line, true)
                        .setGone(R.id.ll_bwasdopi_all_order, true)
                        .addOnClickListener(R.id.ll_bwasdopi_all_order);
            } else {
                helper.setGone(R.id.view_bwasdopi_order_line, false)
                        .setGone(R.id.ll_bwasdopi_all_order, false);
            }
            // A fresh layout manager and nested adapter are created on every bind of such a row.
            // They use a gray50 background and dividers between orders.
            RecyclerView onlineOrderList = helper.getView(R.id.rv_bwasdopi_online_orders);
            onlineOrderList.setLayoutManager(new LinearLayoutManager(mContext));
            ArriveShopDetailVerifyOrderInfoAdapter adapter = new ArriveShopDetailVerifyOrderInfoAdapter();
            adapter.setBgColor(ColorPalette.getInstance().getGray50());
            adapter.setShowLine(true);
            onlineOrderList.setAdapter(adapter);
            adapter.setNewData(item.getLocalVerifyOrderInfo());
        } else {
            helper.setGone(R.id.ll_bwasdopi_order_view, false);
        }

        // DONE draws an icon-font glyph in blue200 on a transparent background. ING draws the step
        // number in white on a blue circle with a bold title. Any other status draws the number in
        // gray600 on a gray100 circle. The top connector is blue200 for DONE and ING; the bottom
        // one is blue200 only for DONE.
        if ("DONE".equals(item.getStatus())) {
            // 已完成
            helper.setTextColor(R.id.tv_bwasdopi_point_text, ColorPalette.getInstance().getGray600())
                    .setTypeface(R.id.tv_bwasdopi_point_text, Typeface.DEFAULT)
                    .setBackgroundColor(R.id.view_bwasdopi_line_top_point, ColorPalette.getInstance().getBlue200())
                    .setBackgroundColor(R.id.view_bwasdopi_line_bottom_point, ColorPalette.getInstance().getBlue200());
            tvPoint.setCustomFontStyle(THFontStyle.TUHU_ICONFONT);
            tvPoint.setTextSize(16);
            tvPoint.setTextColor(ColorPalette.getInstance().getBlue200());
            tvPoint.setText(mContext.getString(R.string.uikit_icon_stepsjiedian_zhong_wancheng));
            // Clears the circle drawable a recycled view may still carry from the numbered
            // branches.
            tvPoint.setBackgroundColor(ColorPalette.getInstance().getTransparent());
        } else if ("ING".equals(item.getStatus())){
            // 进行中
            helper.setTextColor(R.id.tv_bwasdopi_point_text, colorBlue)
                    .setTypeface(R.id.tv_bwasdopi_point_text, Typeface.DEFAULT_BOLD)
                    .setBackgroundColor(R.id.view_bwasdopi_line_top_point, ColorPalette.getInstance().getBlue200())
                    .setBackgroundColor(R.id.view_bwasdopi_line_bottom_point, ColorPalette.getInstance().getGray200());
            tvPoint.setCustomFontStyle(THFontStyle.TUHU_MEDIUM);
            tvPoint.setTextSize(12);
            // Numbers start at 1, so the row at position 2 shows "3".
            tvPoint.setText(String.valueOf(pos + 1));
            tvPoint.setTextColor(ColorPalette.getInstance().getWhite100());
            // The circle size is 16dp converted to pixels; the fill is the same blue used for the
            // in-progress title.
            Drawable drawable = DrawableUtil.getDrawableCircle(DensityUtils2.dp2px(16F), colorBlue, 0, 0);
            tvPoint.setBackground(drawable);

        } else {
            // 未开始
            helper.setTextColor(R.id.tv_bwasdopi_point_text, ColorPalette.getInstance().getGray600())
                    .setTypeface(R.id.tv_bwasdopi_point_text, Typeface.DEFAULT)
                    .setBackgroundColor(R.id.view_bwasdopi_line_top_point, ColorPalette.getInstance().getGray200())
                    .setBackgroundColor(R.id.view_bwasdopi_line_bottom_point, ColorPalette.getInstance().getGray200());

            tvPoint.setCustomFontStyle(THFontStyle.TUHU_MEDIUM);
            tvPoint.setTextSize(12);
            tvPoint.setText(String.valueOf(pos + 1));
            tvPoint.setTextColor(ColorPalette.getInstance().getGray600());
            Drawable drawable = DrawableUtil.getDrawableCircle(DensityUtils2.dp2px(16F), ColorPalette.getInstance().getGray100(), 0, 0);
            tvPoint.setBackground(drawable);

        }


    }

    public void setOperationButtonClickListener(ButtonClickListener operationButtonClickListener) {
        this.operationButtonClickListener = operationButtonClickListener;
    }

    public void setShowAllVerify(boolean showAllVerify) {
        this.showAllVerify = showAllVerify;
    }

    /**
     * 操作按钮点击回调
     */
    public interface ButtonClickListener {

        /**
         * 操作按钮被点击
         *
         * @param button 按钮
         * @param item   操作数据
         */
        void onButtonClick(THButton button, ArriveShopProcessInfoModel item);

    }
}

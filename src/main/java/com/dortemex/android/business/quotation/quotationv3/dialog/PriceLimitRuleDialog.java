/*
 * Bottom dialog that shows price-limit details from a ModifyExtendInfo placed in its arguments by
 * newInstance. initViewData always wires the close icon first, then fills seven TextViews. Missing
 * prices show "无", and a missing upper cost shows as "∞". A close tap dismisses the dialog and
 * reports the click to the analytics helper.
 */
package com.dortemex.android.business.quotation.quotationv3.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.quotation.R;
import com.dortemex.android.business.quotation.quotationv2.model.ModifyExtendInfo;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;

import org.jetbrains.annotations.Nullable;

/**
 * @des 达到调价上限的原因弹窗
 */
public class PriceLimitRuleDialog extends BaseDialog {
    @Override
    protected void bindData(@Nullable @androidx.annotation.Nullable ViewHolder holder) {
        if (holder != null) {
            initViewData(holder);
        }
    }


    private void initViewData(ViewHolder holder) {
        ImageView imageView = holder.getView(R.id.iv_price_limit_rule_close);
        // Wired before the bundle check, so the dialog can still be closed when no arguments
        // exist.
        imageView.setOnClickListener(v -> onCloseClick(v));
        if (getOtherData() == null) {
            return;
        }
        ModifyExtendInfo modifyExtendInfo = (ModifyExtendInfo) getOtherData().getSerializable("modifyExtendInfo");
        TextView tv_source = holder.getView(R.id.tv_source);
        TextView tv_quality = holder.getView(R.id.tv_quality);
        TextView tv_cost_zone = holder.getView(R.id.tv_cost_zone);
        TextView tv_sale_price = holder.getView(R.id.tv_sale_price);
        TextView tv_rule = holder.getView(R.id.tv_rule);
        TextView tv_product_cost = holder.getView(R.id.tv_product_cost);
        TextView tv_limit_price = holder.getView(R.id.tv_limit_price);
        // With no model, every TextView keeps its text from the layout.
        if (modifyExtendInfo != null) {
            tv_source.setText(modifyExtendInfo.getSource());
            tv_quality.setText(modifyExtendInfo.getQuality());
            // Builds the cost range. For example, min 100 with max 200 gives "100~200", min 100
            // with no max gives "100~∞", and no min with max 200 gives "~200".
            StringBuilder stringBuilder = new StringBuilder();
            if (modifyExtendInfo.getMinCost() != null) {
                stringBuilder.append(modifyExtendInfo.getMinCost());
            }
            stringBuilder.append("~");
            if (modifyExtendInfo.getMaxCost() != null) {
                stringBuilder.append(modifyExtendInfo.getMaxCost());
            } else {
                stringBuilder.append("∞");
            }
            // When both bounds are null the range is not shown, and the layout's text stays.
            if (modifyExtendInfo.getMinCost() != null || modifyExtendInfo.getMaxCost() != null) {
                tv_cost_zone.setText(stringBuilder.toString());
            }
            if (modifyExtendInfo.getGuidePrice() != null) {
                // Amounts get a "¥" prefix; for example, 59.9 shows as "¥59.9".
                tv_sale_price.setText("¥" + modifyExtendInfo.getGuidePrice());
            } else {
                tv_sale_price.setText("无");
            }
            tv_rule.setText(modifyExtendInfo.getLimitRule());
            if (modifyExtendInfo.getCost() != null) {
                tv_product_cost.setText("¥" + modifyExtendInfo.getCost());
            } else {
                tv_product_cost.setText("无");
            }
            if (modifyExtendInfo.getUpperLimit() != null) {
                tv_limit_price.setText("¥" + modifyExtendInfo.getUpperLimit());
            } else {
                tv_limit_price.setText("无");
            }
        }

    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * diffHeight goes into the same configs slot where the other dialogs pass -2.
     */
    public static PriceLimitRuleDialog newInstance(@NonNull ModifyExtendInfo modifyExtendInfo, int diffHeight) {
        PriceLimitRuleDialog dialog = new PriceLimitRuleDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("modifyExtendInfo", modifyExtendInfo);
        dialog.configs(-1, R.layout.business_quotation_layout_price_limit_rule, -1, diffHeight, BaseDialog.LayoutIndexs.Bottom, bundle);
        return dialog;
    }
}

/*
 * Binds one quoted product row inside a supplier card. The row shows an optional quality label,
 * the OE number, warranty text, the sell price, an optional suggested price, a selection icon and
 * a quantity stepper. The selection icon is only registered as a child click target, so the parent
 * InquiryOfferOrderDetailAdapter decides whether a tap counts. Quantity changes are written
 * straight into the model, and an event goes out only for selected items. The label colours are
 * chosen from the product's numeric quality code.
 */
package com.dortemex.android.business.purchase.inquiry.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.eventdata.QPLEventDataV3;
import com.dortemex.android.business.purchase.qpl.model.OfferProductModel;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.platform.widget.group.AddOrCutNumView;

import org.greenrobot.eventbus.EventBus;

public class InquiryOfferOrderProductAdapter extends BaseQuickAdapter<OfferProductModel, BaseViewHolder> {


    public InquiryOfferOrderProductAdapter() {
        super(R.layout.item_qpl_v3_inquiry_offer_product);
    }
    @Override
    protected void convert(BaseViewHolder holder, OfferProductModel item) {
        // With a quality name, the label is shown and the product name gets leading spaces.
        // Without one, the label is hidden and the name is shown as is.
        if (TextUtils.isEmpty(item.getItemQualityName())) {
            holder.setGone(R.id.qrb_label, false);
            holder.setText(R.id.tv_product_name, item.getItemName());
        } else {
            holder.setGone(R.id.qrb_label, true);
            holder.setText(R.id.tv_product_name, "             " + item.getItemName());
        }
        // The OE text is always set, but the view is hidden when the OE value is empty.
        holder.setText(R.id.tv_oe_no, "OE号：" + item.getItemOe()).setGone(R.id.tv_oe_no, !TextUtils.isEmpty(item.getItemOe()));
        holder.setText(R.id.qrb_warranty, String.valueOf(item.getGoodInfo()));
        // The sell price must be a numeric string, because Double.valueOf throws on null or on
        // text that is not a number.
        holder.setText(R.id.tv_price, FormatUtils.formatPrice(Double.valueOf(item.getItemSellPrice())));
        // INVISIBLE rather than GONE keeps the space for the suggested-price caption and value
        // even when they are hidden.
        holder.getView(R.id.tv_jianyi).setVisibility(TextUtils.isEmpty(item.getSuggestPrice()) ? View.INVISIBLE : View.VISIBLE);
        holder.getView(R.id.tv_retail_price).setVisibility(TextUtils.isEmpty(item.getSuggestPrice()) ? View.INVISIBLE : View.VISIBLE);
        holder.setText(R.id.tv_retail_price, FormatUtils.formatPrice(item.getSuggestPrice()));
        holder.setImageResource(R.id.iv_select, item.isSelect() ? R.drawable.business_base_icon_selected : R.drawable.business_base_icon_unselect);
        // Taps on the icon are routed to the parent's item-child click listener, which applies the
        // invalid-supplier check.
        holder.addOnClickListener(R.id.iv_select);
        AddOrCutNumView addOrCutNumView = holder.getView(R.id.add_or_cut);
        addOrCutNumView.setOnNumChangeListener(num -> updateItemNum(item, num));
        // A stored quantity of 0 is shown as 1. The model keeps 0 until the stepper reports a
        // change.
        addOrCutNumView.setNum(item.getItemNum() == 0 ? 1 : item.getItemNum());
        QMUIRoundButton qrbLabel = holder.getView(R.id.qrb_label);
        qrbLabel.setText(item.getItemQualityName());
        QMUIRoundButtonDrawable qmuiRoundBackground = (QMUIRoundButtonDrawable) qrbLabel.getBackground();
        // Quality codes 1, 2 and 3 each get their own text, stroke and fill colours. Any other
        // code, including 0 or a negative one, falls to the last branch.
        if (item.getItemQuality() == 1) {
            qrbLabel.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.th_color_light_orange));
            qmuiRoundBackground.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.th_color_light_orange));
            qmuiRoundBackground.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_26F8AC59));
        } else if (item.getItemQuality() == 2) {
            qrbLabel.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.color_16BC84));
            qmuiRoundBackground.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_16BC84));
            qmuiRoundBackground.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_2616BC84));
        } else if (item.getItemQuality() == 3) {
            qrbLabel.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.color_8D97F7));
            qmuiRoundBackground.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_8D97F7));
            qmuiRoundBackground.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_EEF0FE));
        } else {
            qrbLabel.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.th_lanhu_head_colors));
            qmuiRoundBackground.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.th_lanhu_head_colors));
            qmuiRoundBackground.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_3F1B88EE));
        }
    }

    /**
     * The new quantity is always stored, but event code 11 is posted only for selected products,
     * so changes to unselected rows send no notification.
     */
    private static void updateItemNum(final OfferProductModel item, int num) {
        item.setItemNum(num);
        if (item.isSelect()) {
            EventBus.getDefault().post(new QPLEventDataV3(11));
        }
    }
}

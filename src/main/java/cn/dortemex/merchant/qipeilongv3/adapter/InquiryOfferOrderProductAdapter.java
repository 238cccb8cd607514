/*
 * Renders one quoted product: its name with an optional quality tag, OE number, warranty, price,
 * suggested price, a select icon and a quantity stepper. Clicks on the select icon are passed on
 * as child clicks to the owning adapter, which toggles the selection. Quantity changes are written
 * into the model and post event 11 only for selected products. The tag's colors are chosen from
 * the quality code.
 */
package cn.dortemex.merchant.qipeilongv3.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv3.model.OfferProductModel;
import cn.dortemex.merchant.qipeilongv3.model.QPLEventDataV3;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.platform.widget.group.AddOrCutNumView;

import org.greenrobot.eventbus.EventBus;

/** @Description : 询价报价商品适配器 */
public class InquiryOfferOrderProductAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder viewHolder, Object item) {
        renderProduct(viewHolder, (OfferProductModel) item);
    }

    public InquiryOfferOrderProductAdapter() {
        super(R.layout.item_qpl_v3_inquiry_offer_product);
    }

    protected void renderProduct(BaseViewHolder helper, OfferProductModel item) {
        // 品质标签显示处理
        if (TextUtils.isEmpty(item.getItemQualityName())) {
            helper.setGone(R.id.qrb_label, false);
            helper.setText(R.id.tv_name, item.getItemName());
        } else {
            helper.setGone(R.id.qrb_label, true);
            helper.setText(R.id.tv_name, "             " + item.getItemName());
        }

        // OE号
        helper.setText(R.id.tv_oe_no, "OE号：" + item.getItemOe());
        // The OE line is hidden whenever the OE number is empty, so a bare label is never shown.
        helper.setGone(R.id.tv_oe_no, !TextUtils.isEmpty(item.getItemOe()));
        // 保修
        helper.setText(R.id.qrb_warranty, String.valueOf(item.getGoodInfo()));
        // 价格
        helper.setText(R.id.tv_price, CommonUtils2.formatPrice(Double.valueOf(item.getItemSellPrice())));
        // 建议价
        helper.getView(R.id.tv_jianyi).setVisibility(
                TextUtils.isEmpty(item.getSuggestPrice()) ? View.INVISIBLE : View.VISIBLE);
        // The label and price become INVISIBLE rather than GONE when there is no suggested price,
        // so they keep their space and the row doesn't shift.
        helper.getView(R.id.tv_retail_price).setVisibility(
                TextUtils.isEmpty(item.getSuggestPrice()) ? View.INVISIBLE : View.VISIBLE);
        helper.setText(R.id.tv_retail_price, CommonUtils2.formatPrice(item.getSuggestPrice()));
        // 选中
        helper.setImageResource(R.id.iv_select,
                item.isSelect() ? R.drawable.icon_selected : R.drawable.icon_unselect);
        // Registers the icon for child clicks; InquiryOfferOrderDetailAdapter's child-click
        // listener handles the toggle.
        helper.addOnClickListener(R.id.iv_select);
        // 设置数量
        AddOrCutNumView addOrCutNumView = helper.getView(R.id.add_or_cut);
        // The listener is replaced on every bind, so it writes into the item that is bound now,
        // not one from an earlier bind of this recycled view.
        addOrCutNumView.setOnNumChangeListener(num -> {
            item.setItemNum(num);
            if (item.isSelect()) {
                EventBus.getDefault().post(new QPLEventDataV3(11));
            }
        });
        // A stored quantity of 0 is displayed as 1.
        addOrCutNumView.setNum(item.getItemNum() == 0 ? 1 : item.getItemNum());
        // 设置标签
        QMUIRoundButton qmuiRoundButton = helper.getView(R.id.qrb_label);
        qmuiRoundButton.setText(item.getItemQualityName());
        // The cast assumes the tag button's background is a QMUIRoundButtonDrawable.
        QMUIRoundButtonDrawable bgdTag = (QMUIRoundButtonDrawable) qmuiRoundButton.getBackground();
        // Codes 1, 2 and 3 each get their own text, stroke and fill colors, and any other code
        // uses the default head color. Every branch sets all three, so a recycled tag never keeps
        // old colors.
        if (item.getItemQuality() == 1) {
            qmuiRoundButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.th_color_light_orange));
            bgdTag.setStrokeData(1,
                    ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.th_color_light_orange));
            bgdTag.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_26F8AC59));
        } else if (item.getItemQuality() == 2) {
            qmuiRoundButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.color_16BC84));
            bgdTag.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_16BC84));
            bgdTag.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_2616BC84));
        } else if (item.getItemQuality() == 3) {
            qmuiRoundButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.color_8D97F7));
            bgdTag.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_8D97F7));
            bgdTag.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_EEF0FE));
        } else {
            qmuiRoundButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.th_lanhu_head_colors));
            bgdTag.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.th_lanhu_head_colors));
            bgdTag.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_3F1B88EE));
        }
    }
}

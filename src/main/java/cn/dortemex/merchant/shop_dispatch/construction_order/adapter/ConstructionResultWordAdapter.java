/*
 * Binds each result word to a rounded button labelled with its name, whose stroke, fill and text
 * colors are picked from the item's checked flag.
 */
package cn.dortemex.merchant.shop_dispatch.construction_order.adapter;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.ResultWordModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.android.ContextHolder;

public class ConstructionResultWordAdapter extends BaseQuickAdapter<ResultWordModel, BaseViewHolder> {
    public ConstructionResultWordAdapter() {
        super(R.layout.item_construction_result_word);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResultWordModel item) {
        bindWord(helper, item);
    }


    protected void bindWord(BaseViewHolder baseViewHolder, ResultWordModel model) {

        baseViewHolder.setText(R.id.qrb_result_word, model.getName());

        QMUIRoundButton qrb_result_word = baseViewHolder.getView(R.id.qrb_result_word);

        // The button's background is cast to QMUIRoundButtonDrawable and changed in place rather
        // than replaced.
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) qrb_result_word.getBackground();


        // Both branches set stroke, fill and text color, so a recycled holder never keeps the
        // previous item's look; the stroke width is 1 dp converted to px either way and only the
        // color resources differ.
        if (model.isChecked()) {
            background.setStrokeData(DensityUtils2.dip2px(1.0F), ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.text_home_num_color));
            background.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_FEE3E4));
            qrb_result_word.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.text_home_num_color));
        } else {
            background.setStrokeData(DensityUtils2.dip2px(1.0F), ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.th_color_gray));
            background.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_F6F6F7));
            qrb_result_word.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.th_color_gray));
        }

    }

}

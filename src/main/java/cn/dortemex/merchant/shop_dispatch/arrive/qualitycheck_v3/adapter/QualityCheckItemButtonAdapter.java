/*
 * Draws each sub item of a check item as a button showing its prefix text. The icon, text color
 * and background are picked from its code and whether it is chosen. Codes normal and abnormal each
 * have a coloured chosen look and a grey unchosen look, and taps go to the item click listener the
 * owning adapter sets.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.adapter;

import android.graphics.Color;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.model.CheckSubItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class QualityCheckItemButtonAdapter extends BaseQuickAdapter<CheckSubItem, BaseViewHolder> {

    public QualityCheckItemButtonAdapter() {
        super(R.layout.item_quality_check_item_button);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CheckSubItem checkSubItem) {
        bindButton(baseViewHolder,checkSubItem);
    }

    /**
     * Every branch sets the icon, text color and background, so a recycled row never keeps the
     * previous item's styling.
     */
    protected void bindButton(BaseViewHolder baseViewHolder,CheckSubItem checkSubItem){
        baseViewHolder.setText(R.id.tv_button,checkSubItem.getPrefix());

        //设置合格与不合格图标
        if("normal".equals(checkSubItem.getCode())){
            if(checkSubItem.getChosen()){
                baseViewHolder.setImageResource(R.id.iv_button,R.drawable.qualified_green);
                baseViewHolder.setTextColor(R.id.tv_button,Color.parseColor("#16BC84"));
                baseViewHolder.setBackgroundRes(R.id.ll_button,R.drawable.shape_bg_16bc84_round_corner);
            }else{
                // Unchosen normal and abnormal buttons share the grey text and background and
                // differ only in their grey icon.
                baseViewHolder.setImageResource(R.id.iv_button,R.drawable.qualified_grey);
                baseViewHolder.setTextColor(R.id.tv_button, Color.parseColor("#A3AAB4"));
                baseViewHolder.setBackgroundRes(R.id.ll_button,R.drawable.shape_bg_a3aab4_round_corner);
            }
        }else if("abnormal".equals(checkSubItem.getCode())){
            if(checkSubItem.getChosen()){
                baseViewHolder.setImageResource(R.id.iv_button,R.drawable.unqualified_red);
                baseViewHolder.setTextColor(R.id.tv_button,Color.parseColor("#F95355"));
                baseViewHolder.setBackgroundRes(R.id.ll_button,R.drawable.shape_bg_f95355_round_corner);
            }else{
                baseViewHolder.setImageResource(R.id.iv_button,R.drawable.unqualified_grey);
                baseViewHolder.setTextColor(R.id.tv_button,Color.parseColor("#A3AAB4"));
                baseViewHolder.setBackgroundRes(R.id.ll_button,R.drawable.shape_bg_a3aab4_round_corner);
            }
        }else{
            // Codes other than the two known ones get only grey text and background; the icon is
            // cleared here.
            baseViewHolder.setImageDrawable(R.id.iv_button,null);
            baseViewHolder.setTextColor(R.id.tv_button,Color.parseColor("#A3AAB4"));
            baseViewHolder.setBackgroundRes(R.id.ll_button,R.drawable.shape_bg_a3aab4_round_corner);
        }
    }
}

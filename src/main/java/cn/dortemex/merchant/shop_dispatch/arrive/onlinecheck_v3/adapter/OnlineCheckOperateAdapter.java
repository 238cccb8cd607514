/*
 * Binds CheckSubItemModel entries as selectable option tiles inside one sub-check group, with
 * layout and visibility chosen by each item's view type. The constructor maps type 1 to the input
 * layout and types 2 to 4 to one shared choose layout. The types therefore differ only in which of
 * the value, unit and handler views bindOperateItem shows. Tile colours depend on whether the item
 * is chosen and, if it is, whether its result words carry the "AbNormal" code. Chosen items with
 * docs report them through the callback on each bind and show a knowledge view, whose taps reach
 * the item-child click listener set by the outer adapter.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.CheckItemActionListener;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.CheckSubItemModel;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.OnlineCheckResultWordsModel;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.List;

public class OnlineCheckOperateAdapter extends BaseMultiItemQuickAdapter<CheckSubItemModel, BaseViewHolder> {
    /**
     * Must be non-null whenever a chosen item with docs is bound, because buryingPoint is called
     * on it without a check.
     */
    private CheckItemActionListener callback;
    private List<CheckSubItemModel> checkItems;
    String flagCode;
    /**
     * Sent along with the docs on every buryingPoint call.
     */
    private String parentName;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CheckSubItemModel checkSubItemModel) {
        bindOperateItem(baseViewHolder, checkSubItemModel);
    }

    public void setmFlagCode(String str) {
        this.flagCode = str;
    }

    /**
     * The list goes to the multi-item base class, which reads each item's type to pick a layout;
     * only types 1 to 4 have a layout registered here.
     */
    OnlineCheckOperateAdapter(CheckItemActionListener checkItemActionListener, String str, List<CheckSubItemModel> list) {
        super(list);
        this.checkItems = list;
        this.callback = checkItemActionListener;
        this.parentName = str;
        addItemType(1, R.layout.item_online_check_v3_input);
        addItemType(2, R.layout.item_online_check_v3_choose);
        addItemType(3, R.layout.item_online_check_v3_choose);
        addItemType(4, R.layout.item_online_check_v3_choose);
    }

    protected void bindOperateItem(BaseViewHolder baseViewHolder, final CheckSubItemModel checkSubItemModel) {
        baseViewHolder.setText(R.id.tv_prefix, checkSubItemModel.getPrefix());
        baseViewHolder.setText(R.id.tv_value, checkSubItemModel.getTextValue());
        baseViewHolder.setText(R.id.tv_unit, checkSubItemModel.getSuffix());
        // With BRVAH's setGone, the photo hint is shown only when the item needs a photo.
        baseViewHolder.setGone(R.id.ll_need_photo, checkSubItemModel.isNeedPhoto());
        if (baseViewHolder.getItemViewType() == 1) {
            // For input items the handler view appears only when one of the result words has the
            // "Abrasion" code.
            baseViewHolder.setGone(R.id.qrb_handler, hasAbrasionWords(checkSubItemModel.getResultWords()));
            baseViewHolder.setGone(R.id.tv_value, true);
            baseViewHolder.setGone(R.id.tv_unit, true);
        } else if (baseViewHolder.getItemViewType() == 2) {
            baseViewHolder.setGone(R.id.tv_value, false);
            baseViewHolder.setGone(R.id.tv_unit, false);
        } else if (baseViewHolder.getItemViewType() == 3) {
            baseViewHolder.setGone(R.id.tv_value, true);
            baseViewHolder.setGone(R.id.tv_unit, true);
        } else if (baseViewHolder.getItemViewType() == 4) {
            if (TextUtils.isEmpty(checkSubItemModel.getTextValue())) {
                baseViewHolder.setGone(R.id.tv_value, false);
            } else {
                baseViewHolder.setGone(R.id.tv_value, true);
            }
        }
        QMUIRoundLinearLayout qMUIRoundLinearLayout = (QMUIRoundLinearLayout) baseViewHolder.getView(R.id.qrl_item);
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) qMUIRoundLinearLayout.getBackground();
        if (checkSubItemModel.isChosen()) {
            // A chosen item whose words include "AbNormal" gets one border and text colour set;
            // any other chosen item gets the second set.
            if (hasAbnormalWords(checkSubItemModel.getResultWords())) {
                background.setStrokeData(DensityUtils2.dip2px(1.0f), this.mContext.getResources().getColorStateList(R.color.text_home_num_color));
                background.setBgData(this.mContext.getResources().getColorStateList(R.color.color_F5F6F7));
                baseViewHolder.setTextColor(R.id.tv_prefix, Color.parseColor("#F95355"));
                baseViewHolder.setTextColor(R.id.tv_value, Color.parseColor("#F95355"));
                baseViewHolder.setTextColor(R.id.tv_unit, Color.parseColor("#F95355"));
            } else {
                background.setStrokeData(DensityUtils2.dip2px(1.0f), this.mContext.getResources().getColorStateList(R.color.head_colors));
                background.setBgData(this.mContext.getResources().getColorStateList(R.color.color_F5F6F7));
                baseViewHolder.setTextColor(R.id.tv_prefix, Color.parseColor("#1B88EE"));
                baseViewHolder.setTextColor(R.id.tv_value, Color.parseColor("#1B88EE"));
                baseViewHolder.setTextColor(R.id.tv_unit, Color.parseColor("#1B88EE"));
            }
            // Runs on every bind of a chosen item with docs, so scrolling the item back into view
            // reports it again.
            if (ObjectUtil.checkNotNull(checkSubItemModel.getDocs())) {
                this.callback.buryingPoint(this.parentName, checkSubItemModel.getDocs());
            }
            // The knowledge view is shown only for chosen items that have docs; unchosen items
            // always hide it.
            baseViewHolder.setGone(R.id.llKnowledge, ObjectUtil.checkNotNull(checkSubItemModel.getDocs()));
        } else {
            background.setStrokeData(DensityUtils2.dip2px(1.0f), this.mContext.getResources().getColorStateList(R.color.color_F5F6F7));
            background.setBgData(this.mContext.getResources().getColorStateList(R.color.color_F5F6F7));
            baseViewHolder.setTextColor(R.id.tv_prefix, Color.parseColor("#27313E"));
            baseViewHolder.setTextColor(R.id.tv_value, Color.parseColor("#27313E"));
            baseViewHolder.setTextColor(R.id.tv_unit, Color.parseColor("#27313E"));
            baseViewHolder.setGone(R.id.llKnowledge, false);
        }
        // Registering llKnowledge sends its taps to the OnItemChildClickListener instead of the
        // row's item click.
        baseViewHolder.addOnClickListener(R.id.llKnowledge);
        qMUIRoundLinearLayout.setBackground(background);
    }

    /**
     * Compares each word's code case-sensitively against "Abrasion" and stops at the first match;
     * a null or empty list gives false.
     */
    private boolean hasAbrasionWords(List<OnlineCheckResultWordsModel> list) {
        if (list == null || list.size() == 0) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals("Abrasion", list.get(i).getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same rule as hasAbrasionWords but looks for the "AbNormal" code; a match switches a
     * chosen tile to its second border and text colours.
     */
    private boolean hasAbnormalWords(List<OnlineCheckResultWordsModel> list) {
        if (list == null || list.size() == 0) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals("AbNormal", list.get(i).getCode())) {
                return true;
            }
        }
        return false;
    }
}

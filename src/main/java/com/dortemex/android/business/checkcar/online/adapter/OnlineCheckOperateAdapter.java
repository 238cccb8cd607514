/*
 * Binds the CheckSubItemModel options of one check group using four view types: type 1 uses the
 * input layout, and types 2 to 4 share the choose layout, differing only in which value and unit
 * views show. Chosen items get a blue outline, or a red one when their result words include the
 * "AbNormal" code; unchosen items are plain gray. When a chosen item has docs, binding reports it
 * through the CheckItemView with the parent title and shows the knowledge entry. Clicks on that
 * entry reach the owner's item-child-click listener.
 */
package com.dortemex.android.business.checkcar.online.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import app.checkcar.CheckItemView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online.model.CheckSubItemModel;
import com.dortemex.android.business.checkcar.online.model.OnlineCheckResultWordsModel;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.List;

public class OnlineCheckOperateAdapter extends BaseMultiItemQuickAdapter<CheckSubItemModel, BaseViewHolder> {
    /**
     * Called without a null check whenever a chosen item has docs, so it must be set in that case.
     */
    private CheckItemView buryingPointListener;
    String flagCode;

    /**
     * Group title sent with each logging call.
     */
    private String parentTitle;


    private List<CheckSubItemModel> checkItems;

    OnlineCheckOperateAdapter(CheckItemView buryingPointListener, String parentTitle, List<CheckSubItemModel> checkItems) {
        // The base class picks a layout from each item's type, so types 1 to 4 are mapped to
        // layouts below.
        super(checkItems);
        this.checkItems = checkItems;
        this.buryingPointListener = buryingPointListener;
        this.parentTitle = parentTitle;

        addItemType(1, R.layout.item_online_check_v3_input);
        addItemType(2, R.layout.item_online_check_v3_choose);
        addItemType(3, R.layout.item_online_check_v3_choose);
        addItemType(4, R.layout.item_online_check_v3_choose);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckSubItemModel item) {
        // Text is set on all three views for every type; the visibility checks below decide which
        // of them show.
        helper.setText(R.id.tv_prefix, item.getPrefix());
        helper.setText(R.id.tv_value, item.getTextValue());
        helper.setText(R.id.tv_unit, item.getSuffix());
        helper.setGone(R.id.ll_need_photo, item.isNeedPhoto());

        if (helper.getItemViewType() == 1) {
            // Type 1 shows the handler button only when the result words contain "Abrasion", and
            // always shows value and unit.
            helper.setGone(R.id.qrb_handler, hasAbrasion(item.getResultWords()));
            helper.setGone(R.id.tv_value, true);
            helper.setGone(R.id.tv_unit, true);
        } else if (helper.getItemViewType() == 2) {
            // Type 2 hides value and unit, leaving only the prefix.
            helper.setGone(R.id.tv_value, false);
            helper.setGone(R.id.tv_unit, false);
        } else if (helper.getItemViewType() == 3) { // 只有选择按钮样式
            helper.setGone(R.id.tv_value, true);
            helper.setGone(R.id.tv_unit, true);

        } else if (helper.getItemViewType() == 4) {
            // Type 4 shows the value only when its text is non-empty, so "" hides it.
            if (TextUtils.isEmpty(item.getTextValue())) {
                helper.setGone(R.id.tv_value, false);
            } else {
                helper.setGone(R.id.tv_value, true);
            }
        }

        QMUIRoundLinearLayout llProjectRoundLayout = helper.getView(R.id.qrl_item);
        // The cast assumes the background is a QMUIRoundButtonDrawable. It is changed in place,
        // and each branch sets stroke and fill so recycled rows drop their old styling.
        QMUIRoundButtonDrawable qmuiRoundLinearLayout = (QMUIRoundButtonDrawable) llProjectRoundLayout.getBackground();
        if (item.isChosen()) {
            // For a chosen item, the abnormal check comes first: if its result words contain
            // "AbNormal", it is drawn in red instead of blue.
            if (hasAbnormal(item.getResultWords())) {
                // 选中异常的样式
                qmuiRoundLinearLayout.setStrokeData(DensityUtils2.dip2px(1.0F), mContext.getResources().getColorStateList(R.color.text_home_num_color));
                qmuiRoundLinearLayout.setBgData(mContext.getResources().getColorStateList(R.color.color_F5F6F7));
                helper.setTextColor(R.id.tv_prefix, Color.parseColor("#F95355"));
                helper.setTextColor(R.id.tv_value, Color.parseColor("#F95355"));
                helper.setTextColor(R.id.tv_unit, Color.parseColor("#F95355"));
            } else {
                // 选中的样式
                qmuiRoundLinearLayout.setStrokeData(DensityUtils2.dip2px(1.0F), mContext.getResources().getColorStateList(R.color.th_lanhu_head_colors));
                qmuiRoundLinearLayout.setBgData(mContext.getResources().getColorStateList(R.color.color_F5F6F7));
                helper.setTextColor(R.id.tv_prefix, Color.parseColor("#1B88EE"));
                helper.setTextColor(R.id.tv_value, Color.parseColor("#1B88EE"));
                helper.setTextColor(R.id.tv_unit, Color.parseColor("#1B88EE"));
            }


            // 如果知识库对应的docs不为null，则埋点
            if (ObjectUtil.checkNotNull(item.getDocs())) {
                // This runs on every bind of a chosen item that has docs, so scrolling the row
                // back into view reports it again.
                this.buryingPointListener.buryingPoint(parentTitle, item.getDocs());
            }
            // docs不为null就可以弹出
            helper.setGone(R.id.llKnowledge, ObjectUtil.checkNotNull(item.getDocs()));
        } else {
            // 普通未选择样式
            qmuiRoundLinearLayout.setStrokeData(DensityUtils2.dip2px(1.0F), mContext.getResources().getColorStateList(R.color.color_F5F6F7));
            qmuiRoundLinearLayout.setBgData(mContext.getResources().getColorStateList(R.color.color_F5F6F7));
            helper.setTextColor(R.id.tv_prefix, Color.parseColor("#27313E"));
            helper.setTextColor(R.id.tv_value, Color.parseColor("#27313E"));
            helper.setTextColor(R.id.tv_unit, Color.parseColor("#27313E"));
            // The knowledge entry is hidden for unchosen items, so clicks on it only come from
            // chosen items.
            helper.setGone(R.id.llKnowledge, false);
        }
        // Registering the view lets its clicks reach the item-child-click listener, which
        // OnlineCheckDisplayAdapter uses to open the docs.
        helper.addOnClickListener(R.id.llKnowledge);
        llProjectRoundLayout.setBackground(qmuiRoundLinearLayout);
    }

    /**
     * Returns true at the first result word whose code is exactly "AbNormal" (case-sensitive); a
     * null or empty list gives false.
     */
    private boolean hasAbnormal(List<OnlineCheckResultWordsModel> list) {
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

    /**
     * Same scan as hasAbnormal, matching the code "Abrasion".
     */
    private boolean hasAbrasion(List<OnlineCheckResultWordsModel> list) {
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

    public void setmFlagCode(String flagCode) {
        this.flagCode = flagCode;
    }
}

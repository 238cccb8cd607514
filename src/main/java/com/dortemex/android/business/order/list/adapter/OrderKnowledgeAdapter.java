/*
 * Shows knowledge tags as round buttons labelled with each tag's label name. Tags that need
 * feedback are restyled as outlines by changing the button's QMUI round background: a transparent
 * fill, a 1-pixel stroke and text in the head color.
 */
package com.dortemex.android.business.order.list.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.base.model.knowledge.KnowledgeTagModel;
import com.dortemex.android.business.order.R;
import com.dortemex.android.lib.util.android.ContextHolder;

public class OrderKnowledgeAdapter extends BaseQuickAdapter<KnowledgeTagModel, BaseViewHolder> {
    public OrderKnowledgeAdapter() {
        super(R.layout.item_operation_knowledge);
    }

    @Override
    protected void convert(BaseViewHolder helper, KnowledgeTagModel item) {
        // Tags without feedback leave the background and text color as the view already has them.
        if (item.isNeedFeedBack()) {
            QMUIRoundButton knowledgeButton = helper.getView(R.id.round_btn_knowledge_base);
            // The cast needs the button's background to be a QMUIRoundButtonDrawable; any other
            // background throws ClassCastException.
            QMUIRoundButtonDrawable knowledgeRoundBackground = (QMUIRoundButtonDrawable) knowledgeButton.getBackground();
            knowledgeRoundBackground.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.th_color_transparent));
            knowledgeRoundBackground.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.th_lanhu_head_colors));
            knowledgeButton.setTextColor(ContextCompat.getColor(mContext, R.color.th_lanhu_head_colors));
        }

        helper.setText(R.id.round_btn_knowledge_base, item.getLabelName());
    }
}

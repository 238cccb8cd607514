/*
 * Adapter for a row of option tabs, each showing its model's title. One position, selectedPos, is
 * drawn filled with the head colour and white text. Every other position is drawn white with a
 * grey stroke and label-coloured text. Each tab is sized to a quarter of the screen width minus
 * 24, which fits four per row.
 */
package com.dortemex.android.business.order.received.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.received.model.ReceptionByOrderNoTabModel;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;

/**
 * 快跑量以单号收货
 */
public class QPLReceptionByOrderNoAdapter extends BaseQuickAdapter<ReceptionByOrderNoTabModel, BaseViewHolder> {

    /**
     * Position drawn as selected; it starts at the first item. setSelectedPos only stores the
     * value, so rows change only after the caller rebinds them.
     */
    private int selectedPos = 0;

    public QPLReceptionByOrderNoAdapter() {
        super(R.layout.item_qpl_reception);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ReceptionByOrderNoTabModel item) {
        TextView button = holder.getView(R.id.tv_option);
        QMUIRoundFrameLayout container = holder.getView(R.id.fl_option);
        button.setText(item.getTitle());

        if (selectedPos == holder.getAdapterPosition()) {
            button.setTextColor(mContext.getResources().getColor(R.color.th_color_white));
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Same width in both branches. For example, a 1080 px screen gives (1080 - 24) / 4 =
            // 264 px per tab.
            layoutParams.width = (ScreenUtils2.getScreenWidth(mContext) - 24) / 4;
            // The cast expects the frame layout's background to be a QMUIRoundButtonDrawable. That
            // drawable is changed in place and set back.
            QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) container.getBackground();
            background.setBgData(mContext.getResources().getColorStateList(R.color.th_lanhu_head_colors));
            // The stroke is 0.5 dp turned into pixels, and it uses the same colour list as the
            // fill.
            background.setStrokeData(DensityUtils2.dp2px(mContext, 0.5f), mContext.getResources().getColorStateList(R.color.th_lanhu_head_colors));
            container.setBackground(background);
        } else {
            button.setTextColor(mContext.getResources().getColor(R.color.text_label_color));
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.width = (ScreenUtils2.getScreenWidth(mContext) - 24) / 4;
            QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) container.getBackground();
            background.setBgData(mContext.getResources().getColorStateList(R.color.th_color_white));
            background.setStrokeData(DensityUtils2.dp2px(mContext, 0.5f), mContext.getResources().getColorStateList(R.color.order_button_bg_unEnabled));
            container.setBackground(background);
        }
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }
}

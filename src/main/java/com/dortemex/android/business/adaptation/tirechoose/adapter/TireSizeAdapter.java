/*
 * Lists tire size strings as rounded rows and highlights the row whose text equals the size passed
 * to the constructor. The highlighted size is fixed at construction and has no setter, so changing
 * it means building a new adapter. Clicks on the row are exposed as child clicks on qrb_choose.
 */
package com.dortemex.android.business.adaptation.tirechoose.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.lib.util.android.ContextHolder;

public class TireSizeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private String mTireSize;

    public TireSizeAdapter(String recommendSize) {
        super(R.layout.item_tire_size_v2_bt);
        mTireSize = recommendSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        QMUIRoundLinearLayout qmuiRoundButton = helper.getView(R.id.qrb_choose);
        helper.setGone(R.id.iv_right, true);
        TextView textView = helper.getView(R.id.tv_name);
        textView.setText(item);

        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) qmuiRoundButton.getBackground();

        // TextUtils.equals is null-safe and treats two nulls as equal, so a null recommended size
        // highlights no non-null item. For example, with recommendSize "205/55R16" only that exact
        // string gets the highlighted background, stroke and text color, and every other size gets
        // the plain style.
        if (TextUtils.equals(item, mTireSize)) {
            background.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_EEF7FF));
            background.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.th_lanhu_head_colors));
            textView.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.th_lanhu_head_colors));

        } else {
            background.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.background_f5));
            background.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.shop_text_color));
            textView.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.shop_text_color));

        }
        helper.addOnClickListener(R.id.qrb_choose);
    }
}

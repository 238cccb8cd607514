/*
 * Binds the refusal message list as single-choice rows: each row shows the message text and an
 * icon-font checkbox, checked only when the row's adapter position equals checkedPos. The icon
 * font is loaded from assets on the first bind and cached for every later row. setCheckedPos only
 * stores the index, so rows show a new choice only when they are rebound.
 */
package com.dortemex.android.business.checkcar.online2.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.model.OnlineRefuseMsgV2;

public class OnlineCheckSmsMsgAdapterV2 extends BaseQuickAdapter<OnlineRefuseMsgV2, BaseViewHolder> {
    /**
     * -1 means no row is checked.
     */
    private int checkedPos = -1;

    private Typeface typeface;

    public OnlineCheckSmsMsgAdapterV2() {
        super(R.layout.item_online_check_refuse_msg);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineRefuseMsgV2 item) {

        // The asset font is loaded once instead of creating a new Typeface on each bind; the
        // context comes from the row view.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(helper.getConvertView()
                    .getContext().getAssets(),
                    "fonts/iconfont.ttf");
        }
        TextView textView = helper.getView(R.id.tv_check_box);
        textView.setTypeface(typeface);
        helper.setText(R.id.tv_check, item.getDesc());

        // Both branches set the glyph and the colour, so a recycled row never keeps the checked
        // look.
        if (checkedPos == helper.getAdapterPosition()) {
            textView.setText(helper.getConvertView().getContext().getResources().getText(R.string.icon_font_checked));
            textView.setTextColor(helper.getConvertView().getContext().getResources().getColor(R.color.th_lanhu_head_colors));
        } else {
            textView.setText(helper.getConvertView().getContext().getResources().getText(R.string.icon_font_unchecked));
            textView.setTextColor(helper.getConvertView().getContext().getResources().getColor(R.color.button_bg_unEnabled));
        }

    }

    public int getCheckedPos() {
        return checkedPos;
    }

    public void setCheckedPos(int checkedPos) {
        this.checkedPos = checkedPos;
    }
}

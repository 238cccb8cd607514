/*
 * Lists contact entries as a single-choice list: each row shows a name and an icon-font check box,
 * and checkedPos holds the selected adapter position, with -1 meaning none.
 */
package com.dortemex.android.business.checkcar.online.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online.model.ContactInfoModel;

public class OnlineCheckSmsMsgAdapter extends BaseQuickAdapter<ContactInfoModel, BaseViewHolder> {
    private Typeface iconTypeface;
    private int checkedPos = -1;

    public OnlineCheckSmsMsgAdapter() {
        super(R.layout.item_online_check_refuse_msg);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactInfoModel item) {
        // The icon font is loaded from assets on the first bind and cached in the adapter, so
        // later binds reuse it.
        if (iconTypeface == null) {
            iconTypeface = Typeface.createFromAsset(helper.getConvertView().getContext().getAssets(), "fonts/iconfont.ttf");
        }

        TextView checkBox = ((TextView) helper.getView(R.id.tv_check_box));
        checkBox.setTypeface(iconTypeface);

        helper.setText(R.id.tv_check, item.getDisplayName());

        // Only the row whose position equals checkedPos shows the checked glyph and its colour;
        // every other row is reset to unchecked, which clears stale state on recycled views.
        if (checkedPos == helper.getAdapterPosition()) {
            checkBox.setText(helper.getConvertView().getContext().getResources().getText(R.string.icon_font_checked));
            checkBox.setTextColor(helper.getConvertView().getContext().getResources().getColor(R.color.th_lanhu_head_colors));
        } else {
            checkBox.setText(helper.getConvertView().getContext().getResources().getText(R.string.icon_font_unchecked));
            checkBox.setTextColor(helper.getConvertView().getContext().getResources().getColor(R.color.button_bg_unEnabled));
        }
    }

    public int getCheckedPos() {
        return checkedPos;
    }

    /**
     * Only stores the position; the caller must refresh the rows, as the fragment does with
     * notifyDataSetChanged.
     */
    public void setCheckedPos(int position) {
        checkedPos = position;
    }
}

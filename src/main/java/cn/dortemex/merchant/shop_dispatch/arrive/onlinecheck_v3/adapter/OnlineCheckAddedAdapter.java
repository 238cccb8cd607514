/*
 * Binds each OnlineCheckAddItem into a row with a title, a label line and a checkbox image, all
 * styled from the item's chosen flag. convert simply forwards to bindAddedItem. That method sets
 * the text, both colours and the checkbox icon on every call, so a recycled row carries no state
 * from its last item.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.OnlineCheckAddItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.android.ContextHolder;

public class OnlineCheckAddedAdapter extends BaseQuickAdapter<OnlineCheckAddItem, BaseViewHolder> {
    public OnlineCheckAddedAdapter() {
        super(R.layout.item_online_check_added);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OnlineCheckAddItem onlineCheckAddItem) {
        bindAddedItem(baseViewHolder, onlineCheckAddItem);
    }

    protected void bindAddedItem(BaseViewHolder baseViewHolder, OnlineCheckAddItem onlineCheckAddItem) {
        // The title id comes from the dialog library's R rather than this module's R, so the row
        // layout must contain a view with that id or getView returns nothing to cast.
        TextView textView = (TextView) baseViewHolder.getView(com.example.lib_dialog.R.id.tv_title);
        textView.setText(onlineCheckAddItem.getPackageName());
        TextView textView2 = (TextView) baseViewHolder.getView(R.id.tv_des);
        textView2.setText(onlineCheckAddItem.getLabelMsg());
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_choose);
        // Chosen rows give the title and the label line the same colour, and the checkbox shows
        // its checked image.
        if (onlineCheckAddItem.isChoose()) {
            textView.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.head_colors));
            textView2.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.head_colors));
            imageView.setImageResource(R.drawable.icon_checkbox_checked);
        } else {
            textView.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.text_label_color));
            // Unchosen rows give the label line a different colour resource than the title.
            textView2.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.text_non_editable_color));
            imageView.setImageResource(R.drawable.icon_checkbox_uncheck);
        }
    }
}

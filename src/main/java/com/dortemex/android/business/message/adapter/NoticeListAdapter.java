package com.dortemex.android.business.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.dortemex.android.business.message.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.widget.textview.MaxLineTextView;
import com.dortemex.android.business.homepage.model.NoticeListModel;

/**
 * Binds notice rows. Read and unread rows differ only in their text colours.
 */
public class NoticeListAdapter extends BaseQuickAdapter<NoticeListModel, BaseViewHolder> {

    private Typeface iconTypeface;

    public NoticeListAdapter(Context context) {
        super(R.layout.item_notice);
        // The icon font is loaded once per adapter, not on every bind.
        iconTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/iconfont.ttf");
    }

    protected void bindNotice(BaseViewHolder holder, NoticeListModel model) {
        ((MaxLineTextView) holder.getView(R.id.tv_title)).setText(model.getTheme(), (isExpand, expandText) -> {
            if (isExpand) {
                holder.setGone(R.id.tv_content, true);
                holder.setGone(R.id.tv_expand_title, false);
            } else {
                holder.setGone(R.id.tv_content, false);
                holder.setText(R.id.tv_expand_title, expandText);
                holder.setGone(R.id.tv_expand_title, true);
            }
        });
        holder.setText(R.id.tv_content, model.getContent());
        holder.setText(R.id.tv_time, model.getShowTime());
        // Each tag shows only when its value is exactly 1. Any other value hides it.
        holder.setGone(R.id.bt_tag_top, model.getIsTop() == 1);
        holder.setGone(R.id.bt_tag_emergency, model.getStPriority() == 1);
        holder.setTypeface(R.id.tv_arrow, iconTypeface);
        // Every colour is set in both branches because rows are recycled and would otherwise keep
        // the previous item's colours. The time stays grey either way.
        if (model.getIsRead() == 1){
            holder.setTextColor(R.id.tv_title, Color.parseColor("#A3AAB4"));
            holder.setTextColor(R.id.tv_expand_title, Color.parseColor("#A3AAB4"));
            holder.setTextColor(R.id.tv_content, Color.parseColor("#A3AAB4"));
            holder.setTextColor(R.id.tv_time, Color.parseColor("#A3AAB4"));
        }else {
            holder.setTextColor(R.id.tv_title, Color.parseColor("#27313E"));
            holder.setTextColor(R.id.tv_expand_title, Color.parseColor("#27313E"));
            holder.setTextColor(R.id.tv_content, Color.parseColor("#6E7681"));
            holder.setTextColor(R.id.tv_time, Color.parseColor("#A3AAB4"));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeListModel item) {
        bindNotice(helper,item);

    }

}

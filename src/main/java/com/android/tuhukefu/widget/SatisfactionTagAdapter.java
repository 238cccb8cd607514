/*
 * Renders each satisfaction tag as a text chip in a list adapter, reusing inflated rows through a
 * holder kept in the view tag and choosing background and text colour from the bean's selected
 * flag.
 */
package com.android.tuhukefu.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.android.tuhukefu.adapter.ContextListAdapter;
import com.android.tuhukefu.bean.SatisfactionTagBean;
import com.dortemex.kefu.R;

import java.util.List;

public class SatisfactionTagAdapter extends ContextListAdapter<SatisfactionTagBean> {
    public SatisfactionTagAdapter(Context context, List<SatisfactionTagBean> items) {
        super(context, items);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // TextView cached in a holder; otherwise the cached holder is reused and no view lookup is
        // repeated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kefu_adapter_satisfaction_tag, null);
            holder = new TagViewHolder();
            holder.tagText = (TextView) convertView.findViewById(R.id.tv_tag);
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }
        SatisfactionTagBean bean = items.get(position);
        // Both branches set the background and the colour, so a recycled row never keeps the
        // selected look of the tag it showed before.
        if (bean.isSelected()) {
            holder.tagText.setBackgroundResource(R.drawable.kefu_satisfation_tag_selected);
            holder.tagText.setTextColor(Color.parseColor("#DF3348"));
        } else {
            holder.tagText.setBackgroundResource(R.drawable.kefu_satisfation_tag_no_selected);
            holder.tagText.setTextColor(Color.parseColor("#333333"));
        }
        holder.tagText.setText(bean.getTag());
        return convertView;
    }


    private static class TagViewHolder {
        private TextView tagText;
    }
}

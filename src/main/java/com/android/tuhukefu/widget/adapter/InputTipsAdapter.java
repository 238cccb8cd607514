/*
 * Shows input suggestions in a list adapter, colouring the first occurrence of the current keyword
 * in each suggestion and drawing the text in fake bold. Rows are recycled through a holder kept in
 * the view tag.
 */
package com.android.tuhukefu.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.tuhukefu.adapter.ContextListAdapter;
import com.android.tuhukefu.bean.InputTipsBean;
import com.dortemex.kefu.R;

import java.util.List;

public class InputTipsAdapter extends ContextListAdapter<InputTipsBean> {

    /**
     * Shared by all rows and read during getView, so a new value shows only in rows bound after it
     * is set.
     */
    private String keyWord;

    public InputTipsAdapter(Context context, List<InputTipsBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InputTipsViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kefu_item_input_tips, null);
            holder = new InputTipsViewHolder();
            holder.contentText = (TextView)convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (InputTipsViewHolder) convertView.getTag();
        }
        String content = items.get(position).getContent();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        if(!TextUtils.isEmpty(keyWord)){
            // indexOf is case-sensitive and finds only the first match. For content "how to pay"
            // and keyword "pay", index is 7 and the span covers 7 to 10. A missing keyword leaves
            // the text uncoloured.
            int index = content.indexOf(keyWord);
            if(index != -1){
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF679BDD"));
                builder.setSpan(foregroundColorSpan,index,index+keyWord.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        holder.contentText.getPaint().setFakeBoldText(true);
        holder.contentText.setText(builder);
        return convertView;
    }

    private static class InputTipsViewHolder {
        private TextView contentText;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}

package com.dortemex.android.business.purchase.external_mining.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.external_mining.model.ExternalMiningProductModel;

import java.util.regex.Pattern;

public class ExternalMiningProductAdapter extends BaseQuickAdapter<ExternalMiningProductModel, BaseViewHolder> {

    private String searchValue;

    public ExternalMiningProductAdapter() {
        super(R.layout.item_external_mining_product);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExternalMiningProductModel item) {
        QMUISpanTouchFixTextView textView = helper.getView(R.id.tv_order_type);
        // Highlighting runs only when a search value is set and appears in the name. A null or
        // empty value shows the name as plain text.
        if(!TextUtils.isEmpty(searchValue)&&item.getDisplayName().contains(searchValue)){
            // split on the search value as literal text, not as a regex
            String[] content = item.getDisplayName().split(Pattern.quote(searchValue), -1);
            SpannableString spannableString = new SpannableString("");
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannableString);
            spannableStringBuilder.append(item.getDisplayName());
            // Each segment between matches gets the dark colour, and the searchValue.length()
            // characters after it get the grey match colour. Example: name "ab-cd" with search "-"
            // splits into ["ab","cd"]. "ab" is 0..2 dark, 2..3 grey, "cd" is 3..5 dark.
            int offset = 0;
            for (int i = 0 ; i < content.length ; i++){
                String value = content[i];
                // Offsets are accumulated over the segments and matches, so each segment is placed
                // at its own position. A leading match splits off an empty segment, so the grey
                // span below starts at 0.
                if(!TextUtils.isEmpty(value)){
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#27313E")),
                            offset, offset + value.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#6E7681"));
                    // After the last segment there is no match left. Here 3+2+1 > 5, so the span
                    // is skipped rather than running past the end.
                    if((offset+value.length()+searchValue.length())<=item.getDisplayName().length()){
                        spannableStringBuilder.setSpan(foregroundColorSpan
                        ,offset+value.length(),offset+value.length()+searchValue.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                offset += value.length() + searchValue.length();
            }

            textView.setText(spannableStringBuilder);

        }else{
            textView.setTextColor(Color.parseColor("#27313E"));
            textView.setText(item.getDisplayName());
        }
    }

    public void setSearchValue(String value){
        this.searchValue = value;
    }
}

/*
 * Shows each search result's display name. When the name contains the current search value, each
 * occurrence is coloured grey and the text around it dark. The activity sets the value through
 * setSearchValue before appending new results, so rows are highlighted against the latest keyword.
 */
package com.dortemex.android.business.quotation.quotationv1.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.dortemex.android.business.quotation.R;
import com.dortemex.android.business.quotation.quotationv1.model.QuotationCategoryProductModel;

import java.util.regex.Pattern;

public class QuotationSearchProductAdapter extends BaseQuickAdapter<QuotationCategoryProductModel, BaseViewHolder> {
    private String searchValue;

    public QuotationSearchProductAdapter() {
        super(R.layout.item_external_mining_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuotationCategoryProductModel item) {
        bindSearchResult(helper, item);
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    /**
     * 绑定数据
     */
    protected void bindSearchResult(BaseViewHolder helper, QuotationCategoryProductModel model) {
        QMUISpanTouchFixTextView textView = helper.getView(R.id.tv_order_type);
        String displayName = model.getSearchDisplayName();
        // Highlighting needs a non-empty value that appears in a non-empty name; otherwise the
        // whole name is shown in the dark colour with no spans.
        if (!TextUtils.isEmpty(searchValue) && !TextUtils.isEmpty(displayName) && displayName.contains(searchValue)) {
            // 按搜索词字面拆分，避免特殊字符被当作正则
            String[] split = displayName.split(Pattern.quote(searchValue), -1);
            // The limit of -1 keeps trailing empty segments, so the array always has one more
            // entry than there are matches and the loop below lines up with them.
            ForegroundColorSpan foregroundColorSpan;
            StringBuilder stringBuilder = new StringBuilder();
            // The builder starts empty and then receives displayName, so the span offsets below
            // index directly into displayName.
            SpannableString spannableString = new SpannableString(stringBuilder.toString());
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(spannableString);
            spanBuilder.append(displayName);
            // Each split segment is dark at its own position, and the keyword-length span right
            // after it is grey. For example "A机油B机油" with "机油" splits to ["A","B",""]. That
            // gives dark 0–1, grey 1–3, dark 3–4 and grey 4–6. Empty segments (a leading match,
            // matches next to each other) colour only the grey span after them.
            int start = 0;
            for (int i = 0; i < split.length; i++) {
                String tempStr = split[i];
                if (!TextUtils.isEmpty(tempStr))
                    spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#27313E")),
                            start, start+tempStr.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#6E7681"));
                // The last segment has no match after it, so its grey span would run past the end.
                // In the "A机油B机油" example, the final "" at 6 would need 6–8 of a 6-character name,
                // so it is skipped.
                if (start+tempStr.length()+searchValue.length() <= displayName.length())
                    spanBuilder.setSpan(
                            foregroundColorSpan,start+tempStr.length(),
                            start+tempStr.length()+searchValue.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                start += tempStr.length() + searchValue.length();
            }
            textView.setText(spanBuilder);
        } else {
            // The colour is set directly because this branch applies no spans.
            textView.setTextColor(Color.parseColor("#27313E"));
            textView.setText(displayName);
        }
    }
}

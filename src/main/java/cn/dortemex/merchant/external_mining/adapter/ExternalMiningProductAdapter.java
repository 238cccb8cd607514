/*
 * Shows each product category's display name. When the name contains the current search term, each
 * occurrence of the term gets one color and the text between occurrences gets another. The search
 * screen sets the term before it adds new results.
 */
package cn.dortemex.merchant.external_mining.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.external_mining.model.ExternalMiningProductModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

import java.util.regex.Pattern;

public class ExternalMiningProductAdapter extends BaseQuickAdapter<ExternalMiningProductModel, BaseViewHolder> {

    /**
     * When null or empty, highlighting is off and the name is shown plainly.
     */
    private String searchValue;

    @Override
    protected void convert(BaseViewHolder helper, ExternalMiningProductModel item) {
        bindItem(helper, item);
    }

    public ExternalMiningProductAdapter() {
        super(R.layout.item_external_mining_product);
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    protected void bindItem(BaseViewHolder helper, ExternalMiningProductModel item) {
        QMUISpanTouchFixTextView textView = helper.getView(R.id.tv_order_type);
        if (!TextUtils.isEmpty(searchValue) && item.getDisplayName().contains(searchValue)) {
            // Split on the search text literally so that it can be highlighted between the pieces
            String[] displayNames = item.getDisplayName().split(Pattern.quote(searchValue), -1);
            SpannableString title = new SpannableString("");
            SpannableStringBuilder ssb = new SpannableStringBuilder(title);
            ssb.append(item.getDisplayName());
            // offset is where the current piece starts in the full name; after each piece it moves
            // past that piece and the match that follows it.
            int offset = 0;
            // Because split uses limit -1, a term at the very end of the name leaves a trailing
            // empty piece, so the match before it is still colored.
            for (int i = 0; i < displayNames.length; i++) {
                String value = displayNames[i];
                // Empty pieces, such as the one before a match at the very start, get no span.
                if (!TextUtils.isEmpty(value)) {
                    ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#27313E"));
                    // Offsets are accumulated over the pieces and matches, so each piece is placed
                    // at its own position in the name.
                    ssb.setSpan(span1, offset, offset + value.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                }
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#6E7681"));
                // The last piece has no match after it, and this check keeps its span inside the
                // name. For the name "abcab" and the term "ab", split gives "", "c" and "";
                // matches are colored at 0-2 and 3-5, and for the final empty piece 5+0+2=7
                // exceeds 5, so nothing is added.
                if (offset + value.length() + searchValue.length() <= item.getDisplayName().length()) {
                    ssb.setSpan(span, offset + value.length(), offset + value.length() + searchValue.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                offset += value.length() + searchValue.length();
            }
            textView.setText(ssb);
        } else {
            // The color is set on the view here, while the highlighted branch uses spans instead.
            textView.setTextColor(Color.parseColor("#27313E"));
            textView.setText(item.getDisplayName());
        }
    }
}

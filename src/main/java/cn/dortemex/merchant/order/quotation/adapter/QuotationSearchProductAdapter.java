/*
 * Renders product search results and highlights every occurrence of the current search text inside
 * each product's display name. The name is split on the search text, then walked piece by piece
 * with a running offset: each non-empty piece gets the base colour and each match that follows a
 * piece gets the match colour. The search text is shared by all rows, so setSearchValue must be
 * called before the list is refreshed.
 */
package cn.dortemex.merchant.order.quotation.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.quotation.quotationv1.model.QuotationCategoryProductModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

import java.util.regex.Pattern;

public class QuotationSearchProductAdapter extends BaseQuickAdapter<QuotationCategoryProductModel, BaseViewHolder> {
    /**
     * Null or empty means no highlighting: every name is shown in the base colour.
     */
    private String searchValue;

    public QuotationSearchProductAdapter() {
        super(R.layout.item_external_mining_product);
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuotationCategoryProductModel item) {
        bindSearchProductItem(helper, item);
    }

    /**
     * Highlighting needs a non-empty search text that actually occurs in a non-empty display name;
     * anything else falls to the plain branch.
     */
    protected void bindSearchProductItem(BaseViewHolder helper, final QuotationCategoryProductModel model) {
        QMUISpanTouchFixTextView qmuiSpanTextView = helper.getView(R.id.tv_order_type);
        String searchDisplayName = model.getSearchDisplayName();
        if (!TextUtils.isEmpty(searchValue) && !TextUtils.isEmpty(searchDisplayName) && searchDisplayName.contains(searchValue)) {
            // Pattern.quote makes split treat the search text literally, even if it contains regex
            // characters. A limit of -1 keeps leading and trailing empty pieces.
            String[] split = searchDisplayName.split(Pattern.quote(searchValue), -1);
            SpannableString spannableString = new SpannableString("");
            // The builder holds the whole name, and spans are laid on it by index, so offsets
            // count characters of the full name.
            SpannableStringBuilder builder = new SpannableStringBuilder(spannableString);
            builder.append(searchDisplayName);
            // Offset of the current piece in the name; after each piece it jumps over the piece
            // and the match that follows it.
            int start = 0;
            for (int i = 0, len = split.length; i < len; i++) {
                String valueB = split[i];
                if (!TextUtils.isEmpty(valueB)) {
                    // Each non-empty piece gets the segment colour at its own position in the
                    // name.
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#27313E")), start, start + valueB.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                ForegroundColorSpan foregroundGreen = new ForegroundColorSpan(Color.parseColor("#6E7681"));
                // The last piece has no match after it, so its would-be match span would run past
                // the end; this check skips it. Example: name "abXab", search "ab" splits into "",
                // "X", "". Piece 0 gives a match at 0-2 and start becomes 2. Piece 1 colours "X"
                // at 2-3 and a match at 3-5, and start becomes 5. For piece 2, 5+0+2 = 7 > 5, so
                // nothing is added.
                if (start + valueB.length() + searchValue.length() <= searchDisplayName.length()) {
                    builder.setSpan(foregroundGreen, start + valueB.length(),
                            start + valueB.length() + searchValue.length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                start += valueB.length() + searchValue.length();
            }
            qmuiSpanTextView.setText(builder);
        } else {
            // The plain branch sets the text colour directly instead of using spans.
            qmuiSpanTextView.setTextColor(Color.parseColor("#27313E"));
            qmuiSpanTextView.setText(searchDisplayName);
        }
    }
}

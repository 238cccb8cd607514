/*
 * Shows related orders as a key label followed by a comma-separated list of order ids, each id
 * made a touchable span. buildSpannableText colors the key and the id run, and breaks the line
 * after the key when there are three or more ids. Tapping an id passes that id to the
 * RelationOrderListener set through setmListener, if any.
 */
package com.dortemex.android.business.order.detail.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.RelationOrderModel;

public class RelationOrderAdapter extends BaseQuickAdapter<RelationOrderModel, BaseViewHolder> {

    public RelationOrderAdapter() {
        super(R.layout.item_tire2_relation_order);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RelationOrderModel model) {
        QMUISpanTouchFixTextView tvOrderType = (QMUISpanTouchFixTextView) baseViewHolder.getView(R.id.tv_order_type);
        // Text is built only when there is a value; with an empty value the view is cleared.
        if (!TextUtils.isEmpty(model.getKeyValue())) {
            tvOrderType.setText(buildSpannableText(model.getKeyName(), model.getKeyValue()));
            // The span-touch text view needs its movement method set so the touchable spans
            // receive taps.
            tvOrderType.setMovementMethodDefault();
        } else {
            tvOrderType.setText("");
        }
    }



    /**
     * Example: key K and value A,B give two ids and the separator ": ", so the text is "K: A、B".
     * The key span covers 0 to 1, the id color span 2 to 5, and the id spans 3 to 4 and 5 to 6.
     */
    private SpannableStringBuilder buildSpannableText(String key, String value) {
        final String encodeRe = ",";
        final String[] text = value.split(encodeRe);
        // 增加换行处理
        final String broadOrder = text.length >= 3 ? ":\n" : ": ";
        value = key + broadOrder + value.replace(encodeRe, "、");
        // The builder starts from an empty string, so start equals the offset found in value.
        final SpannableString spStr = new SpannableString("");
        final SpannableStringBuilder builder = new SpannableStringBuilder(spStr);
        builder.append(value);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, key.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#1B88EE")), key.length() + broadOrder.length() - 1, value.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // split drops trailing empty strings, so a value made only of commas yields no ids and the
        // loop is skipped.
        if (text.length > 0) {
            int searchFrom = key.length() + broadOrder.length();
            for (int i = 0; i < text.length; i++) {
                String subStr = text[i];
                // The first occurrence of the id after the key and the earlier ids marks where its
                // clickable span starts.
                final int index = value.indexOf(subStr, searchFrom);
                searchFrom = index + subStr.length();
                final int start = index + spStr.length();
                final int position = i;
                builder.setSpan(new QMUITouchableSpan(Color.parseColor("#1B88EE"), Color.parseColor("#1B88EE"), Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")) {
                    @Override
                    public void onSpanClick(View view) {
                        if (listener != null) {
                            listener.goOrderDetail(text[position]);
                        }
                    }
                }, start, start + subStr.length(), 0);
            }
        }
        return builder.append("");
    }

    /**
     * Stays null until setmListener is called; id taps are ignored while it is null.
     */
    private RelationOrderListener listener;

    public void setmListener(RelationOrderListener listener) {
        this.listener = listener;
    }

    public interface RelationOrderListener {
        void goOrderDetail(String orderId);
    }
}

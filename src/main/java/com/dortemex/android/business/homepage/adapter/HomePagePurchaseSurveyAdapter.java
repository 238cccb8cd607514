/*
 * Binds one purchase survey entry per row, showing its title, its count as text and a count color
 * chosen from the entry's code.
 */
package com.dortemex.android.business.homepage.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.PurchaseSurveyModel;

public class HomePagePurchaseSurveyAdapter extends BaseQuickAdapter<PurchaseSurveyModel, BaseViewHolder> {

    public HomePagePurchaseSurveyAdapter() {
        super(R.layout.homepage_item_purchase_survey);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PurchaseSurveyModel item) {
        holder.setText(R.id.tvTitle, item.getTitle());
        // String.valueOf turns the count into text; setText given a bare int would treat it as a
        // string resource id.
        holder.setText(R.id.tvNum, String.valueOf(item.getCount()));
        // The four codes waitOrder, waitExamine, waitReceived and waitEvaluate share color_EF4034,
        // and every other code uses color_111F36. The code must be non-null, as a String switch
        // throws NullPointerException on null.
        switch (item.getCode()) {
            case "waitOrder":
            case "waitExamine":
            case "waitReceived":
            case "waitEvaluate":
                holder.setTextColor(R.id.tvNum, ContextCompat.getColor(mContext, R.color.color_EF4034));
                break;
            default:
                holder.setTextColor(R.id.tvNum, ContextCompat.getColor(mContext, R.color.color_111F36));
                break;
        }
    }
}

/*
 * Binds each answer model to an answer row showing a category line, the time, the topic title and
 * the text of the first content entry. The category line goes through an HTML-capable string
 * resource, so markup in that resource is rendered as styled text.
 */
package com.dortemex.android.business.employee.carownerforhelpV2.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.carownerforhelpV2.model.CarHelpAnswerModel;
import com.dortemex.android.lib.util.android.ContextHolder;

public class CarHelpAnswerAdapter extends BaseQuickAdapter<CarHelpAnswerModel, BaseViewHolder> {

    public CarHelpAnswerAdapter() {
        super(R.layout.item_car_help_answer);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarHelpAnswerModel item) {
        TextView textViewCategory = helper.getView(R.id.tv_category);
        TextView textViewTime = helper.getView(R.id.tv_time);
        TextView textViewTitle = helper.getView(R.id.tv_title);
        TextView textViewContent = helper.getView(R.id.tv_content);

        String categoryName = item.getCarSeriesName();
        String title = item.getTopic_title();
        // Only the first content entry is shown; a null or empty content list leaves the text
        // blank.
        String content = "";
        if (item.getContent() != null && item.getContent().size() > 0) {
            content = item.getContent().get(0).getContent();
        }
        // Cleared to empty rather than left alone, since the row view may be recycled from another
        // answer.
        if (!TextUtils.isEmpty(categoryName))
            textViewCategory.setText(Html.fromHtml(ContextHolder.getContext().getString(R.string.car_owner_from_category, categoryName)));
        else
            textViewCategory.setText("");
        textViewTime.setText(item.getTime());
        textViewTitle.setText(title);
        textViewContent.setText(content);
    }
}

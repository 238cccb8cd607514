/*
 * Binds each search result entry: its name, and its description when there is one, with every
 * literal occurrence of the keyword colored. A flag view is shown for entries already marked
 * checked. The keyword comes from setSpannableString and is read at bind time. setVisibleItems
 * replaces the data with a leading slice of a list.
 */
package com.dortemex.android.business.checkcar.online2.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.model.SelectItemModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CheckCarSubSearchResultAdapter extends BaseQuickAdapter<SelectItemModel.ItemList, BaseViewHolder> {
    String keyword;

    public CheckCarSubSearchResultAdapter() {
        super(R.layout.business_checkcar_item_sub_search_result_item);
    }

    /**
     * Wraps text in a SpannableString and colors each case-sensitive literal match of keyword.
     * find() resumes after the end of each match, so matches never overlap. Example: in "brake pad
     * brake" with keyword "brake", the spans cover 0–5 and 10–15.
     */
    @NonNull
    private Spanned highlightMatches(String text, String keyword) {
        SpannableString spannableString = new SpannableString(text);
        Pattern         pattern;
        try {
            // The keyword is quoted so it is matched as literal text, and characters such as "."
            // or "(" carry no pattern syntax. A pattern that fails to compile
            // is reported, and the text is returned without highlighting. A null keyword is not
            // caught here.
            pattern = Pattern.compile(Pattern.quote(keyword));
        } catch (PatternSyntaxException e) {
            e.printStackTrace();

            // The usability tracker is used only when one is registered with the service manager.
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class)
                        .trackCodeError(e, "");
            }

            return spannableString;
        }


        if (pattern != null) {
            Matcher matcher = pattern.matcher(spannableString);
            while (matcher.find()) {
                int start = matcher.start();
                int end   = matcher.end();
                // EXCLUSIVE_EXCLUSIVE means text inserted at either edge of a match does not take
                // the highlight color.
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_345DDE)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }

    @Override
    protected void convert(BaseViewHolder holder, final SelectItemModel.ItemList item) {
        TextView     tv_item_title       = holder.getView(R.id.tv_sub_search_result_item_title);
        tv_item_title.setText(highlightMatches(item.name, keyword));
        // The description view is shown only when there is a description, and hidden otherwise.
        if (ObjectUtil.checkNotNull(item.description)) {
            TextView tv_item_description = holder.getView(R.id.tv_sub_search_result_item_description);
            tv_item_description.setVisibility(View.VISIBLE);
            tv_item_description.setText(highlightMatches(item.description, keyword));

        } else {
            holder.getView(R.id.tv_sub_search_result_item_description).setVisibility(View.GONE);
        }
        // The flag follows the same checked field the outer adapter uses to refuse adding an entry
        // twice.
        TextView tv_item_flag = holder.getView(R.id.tv_sub_search_result_item_flag);
        if (item.checked) {
            tv_item_flag.setVisibility(View.VISIBLE);
        } else {
            tv_item_flag.setVisibility(View.GONE);
        }
    }

    public void setSpannableString(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Copies the first num entries into a new list and shows only those. num must not exceed
     * itemlist.size(), or get throws IndexOutOfBoundsException. Example: 5 entries with num 3
     * shows entries 0, 1 and 2.
     */
    public void setVisibleItems(List<SelectItemModel.ItemList> itemlist, int num) {
        List<SelectItemModel.ItemList> visibleItems = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            visibleItems.add(itemlist.get(i));
        }
        this.setNewData(visibleItems);
    }
}

/*
 * Feeds a ListView of car brands grouped by sort letter, showing a letter header above the first
 * brand of each group, plus the brand's logo, its name and a mark for brands flagged as good-at.
 * getView asks getSectionForPosition for the character code of a row's first sort letter. It then
 * asks getPositionForSection for the first index whose uppercased sort letter has that code, and
 * shows the header only when that index is the row itself. The brand list is held by reference and
 * swapped through updateListView, which also redraws the list.
 */
package com.dortemex.android.business.employee.carownerforhelpV2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.carownerforhelpV2.model.CarBrandSimpleModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

import java.util.List;

/**
 * 汽车品牌列表Adapter
 */
public class CarBrandListAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Held by reference, not copied; may be null, which getCount reports as zero, but the other
     * methods index it directly.
     */
    private List<CarBrandSimpleModel> brands;
    private Context context;

    public CarBrandListAdapter(Context context, List<CarBrandSimpleModel> brands) {
        this.context = context;
        this.brands = brands;
    }

    @Override
    public int getCount() {
        return this.brands == null ? 0 : this.brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The brand model is read twice in this method: once here for the header letter and again
        // below for the logo, name and mark.
        final CarBrandSimpleModel mContent = brands.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the row's root layout params come from the ListView
            // rather than the XML root.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_help_sel_car_brand, null);
            holder.title = convertView.findViewById(R.id.title);
            holder.catalog = convertView.findViewById(R.id.catalog);
            holder.logo = convertView.findViewById(R.id.iv_brand_logo);
            holder.select = convertView.findViewById(R.id.iv_select);
            // The holder is kept in the tag so recycled rows reuse the looked-up views instead of
            // searching again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Example: sort letters "A","A","B" give position 1 section 65, and the first match for 65
        // is index 0, so no header; position 2 gives 66, first matched at index 2, so header "B"
        // shows.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            // 当前第一次出现的位置显示字母表的提示文字
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(mContent.getSortLetters());
        } else {
            holder.catalog.setVisibility(View.GONE);
        }

        CarBrandSimpleModel carBrandSimpleModel = brands.get(position);
        ImageLoaderUtils.INSTANCE.displayIcon(holder.logo, carBrandSimpleModel.getWebImageUrl());
        holder.title.setText(carBrandSimpleModel.getName());
        // Both branches set visibility because a recycled row may still carry the previous brand's
        // state.
        if (carBrandSimpleModel.isGoodAtBrand()) {
            holder.select.setVisibility(View.VISIBLE);
        } else {
            holder.select.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * @param list the data to set
     */
    public void updateListView(List<CarBrandSimpleModel> list) {
        // Replaces the held reference, then notifies so the ListView re-queries count and rows.
        this.brands = list;
        notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    // 当前位置首字母的ASCII码
    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw first character as an int, not uppercased; sort letters must be
        // non-empty or charAt throws.
        return brands.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan from the start on every call, so each getView costs O(n); returns -1 when no
        // brand's uppercased first letter has this code.
        for (int i = 0; i < getCount(); i++) {
            // 判断该项大写首字母是否与所给分组一致
            if (brands.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }


    static class ViewHolder {
        ImageView logo;
        TextView title;
        TextView catalog;
        ImageView select;
    }
}

/*
 * Feeds a ListView of brands sorted by letter; each row has an optional letter header, a logo, a
 * name and a check mark. The two SectionIndexer methods work as a pair: getSectionForPosition
 * takes a row's first sort letter, getPositionForSection finds the first row with that letter, and
 * getView shows the header only where the two agree. Selection is kept as up to three row indexes
 * in selectedPositions. select toggles those indexes, and updateListView carries them over when
 * the list is replaced.
 */
package com.dortemex.android.business.selectcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dortemex.android.business.selectcar.R;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.platform.tool.comparator.GroupMemberModel;

import java.util.ArrayList;
import java.util.List;

public class CarBrandAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * These are list indexes, not models; updateListView moves them to the new list.
     */
    List<Integer> selectedPositions = new ArrayList<Integer>();
    private Context context;
    /**
     * Stored as given rather than copied; updateListView swaps in a new list.
     */
    private List<GroupMemberModel> groupMembers = null;

    public CarBrandAdapter(Context context, List<GroupMemberModel> list) {
        this.context = context;
        groupMembers = list;
    }

    @Override
    public int getCount() {
        return groupMembers.size();
    }

    @Override
    public Object getItem(int position) {
        return groupMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they change whenever the list is reordered or replaced.
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan that returns the first row whose uppercased first sort letter equals the
        // uppercased section char, or -1. For rows "a","A","B" and section 'A' it returns 0.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = groupMembers.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == Character.toUpperCase((char) section)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the live selection list itself, so callers see the current indexes, and any change
     * they make alters the selection.
     */
    public List<Integer> getPositions() {
        return selectedPositions;
    }

    @Override
    public Object[] getSections() {
        // Returns null, so no section objects are offered; getView relies only on the two index
        // lookups.
        return null;
    }

    /**
     * 获取ListView分类的字母
     */
    @Override
    public int getSectionForPosition(int position) {

        // Returns the first sort character as its char code, without uppercasing; for "B" that is
        // 66. getPositionForSection uppercases it again, so "b" and "B" rows fall into one
        // section.
        return groupMembers.get(position).getSortLetters().charAt(0);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final GroupMemberModel mContent = groupMembers.get(position);
        // A new row is inflated only when there is no recycled view; the holder kept in its tag
        // avoids repeating the findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_car_brand_item, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.logoView = (ImageView) convertView.findViewById(R.id.iv_brand_logo);
            viewHolder.selectView = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置 则认为是第一次出现
        if (position == getPositionForSection(section)) {
            viewHolder.catalogView.setVisibility(View.VISIBLE);
            viewHolder.catalogView.setText(mContent.getSortLetters());
        } else {
            viewHolder.catalogView.setVisibility(View.GONE);
        }
        ImageLoaderUtils.INSTANCE.displayIcon(viewHolder.logoView, groupMembers.get(position).getUrl());
        groupMembers.get(position).setSimpleName(groupMembers.get(position).getSimpleName());
        viewHolder.titleView.setText(groupMembers.get(position).getSimpleName());

        // The check mark follows selectedPositions and is set both ways, because a recycled row
        // may still be showing it.
        if (selectedPositions.contains(position)) {
            viewHolder.selectView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectView.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * 返回结果：
     * true:选择成功;
     * false：已经不能再选了（限制最多3个）
     */
    public boolean select(int position) {
        // Tapping a selected row deselects it and always succeeds; tapping an unselected row adds
        // it only while fewer than three are held.
        if (selectedPositions.contains(position)) {
            // 当重选时，直接从list里移除
            for (int i = 0; i < selectedPositions.size(); i++) {
                // The stored Integer is unboxed for the comparison, so an index matches position
                // by value.
                if (selectedPositions.get(i) == position) {
                    selectedPositions.remove(i);
                }
            }
        } else {
            // 最多只能选3個
            if (selectedPositions.size() < 3) {
                selectedPositions.add(position);
            } else {
                // Returns without notifyDataSetChanged because nothing changed. With [0, 4, 7]
                // held, select(9) gives false, while select(4) leaves [0, 7] and gives true.
                return false;
            }
        }
        notifyDataSetChanged();
        return true;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<GroupMemberModel> list) {
        // The selected brands are looked up again in the new list, so their indexes follow them;
        // a selected brand that the new list leaves out is no longer selected.
        List<GroupMemberModel> selectedMembers = new ArrayList<>();
        // The models are read through the old list before it is replaced, because the stored
        // indexes are only valid for that list.
        for (int position : selectedPositions) {
            selectedMembers.add(groupMembers.get(position));
        }
        groupMembers = list;
        selectedPositions.clear();
        for (GroupMemberModel member : selectedMembers) {
            // Matching uses indexOf, so it depends on GroupMemberModel equality and takes the
            // first match. If old index 2 held a brand that is now at index 0, the selection
            // becomes [0].
            if (list.indexOf(member) >= 0) {
                selectedPositions.add(list.indexOf(member));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Caches a row's four views in the row's tag so that getView can rebind a recycled row
     * directly.
     */
    static class ViewHolder {
        TextView catalogView;
        TextView titleView;
        ImageView logoView;
        ImageView selectView;
    }

}

/*
 * Lists members by name in the given order and shows a letter header above the first row of each
 * letter group. Section numbers are the character codes of each member's first sort letter, and
 * getView shows the header only when a row's position equals the first position found for its
 * section. Rows reuse their views through a holder stored in the view tag.
 */
package com.dortemex.android.business.order.needback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dortemex.android.business.order.R;
import com.dortemex.android.platform.tool.comparator.GroupMemberModel;

import java.util.List;

/**
 * 排序Adapter
 */
public class GroupMemberAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    private List<GroupMemberModel> members;

    public GroupMemberAdapter(Context mContext, List<GroupMemberModel> members) {
        this.context = mContext;
        this.members = members;
    }

    @Override
    public int getCount() {
        return this.members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stores the given list itself, not a copy, and then redraws the list.
     */
    public void updateListView(List<GroupMemberModel> list) {
        this.members = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GroupMemberModel member = members.get(position);
        GroupMemberViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new GroupMemberViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.business_order_item_group_member, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupMemberViewHolder) convertView.getTag();
        }

        final int section = getSectionForPosition(position);
        //判断当前的位置是否跟第一次出现该字母的位置一直
        if (position == getPositionForSection(section)) {
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.catalog.setText(member.getSortLetters());
        } else {
            viewHolder.catalog.setVisibility(View.GONE);
        }

        viewHolder.title.setText(this.members.get(position).getName());
        return convertView;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Sort letters must be non-empty, as charAt(0) throws on an empty string.
        return members.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Scans from the top comparing the upper-cased first letter, so it returns the lowest
        // matching index, or -1 when no member has that letter.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = members.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    final static class GroupMemberViewHolder {
        TextView title;
        TextView catalog;
    }
}

/*
 * Shows a list of service standards passed to the fragment as a JSON array string. newInstance
 * stores the string in the arguments, onCreateView parses it into ShopStandardModel entries, and
 * an inner expandable adapter draws each entry as a header with its name and one child row with
 * its detail. The adapter reads the fragment's standardList directly, so it always shows the list
 * from the latest parse.
 */
package com.dortemex.android.business.shop.service.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.service.model.ShopStandardModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务规范
 */
public class ShopStandardServiceFragment extends BaseFragment2 {
    private ExpandableListView listView;
    /**
     * Replaced on every onCreateView by the parsed argument list.
     */
    List<ShopStandardModel> standardList = new ArrayList<>();

    /**
     * Must run after listView is assigned in onCreateView.
     */
    private void initView() {
        StandardDetailAdapter adapter = new StandardDetailAdapter();
        listView.setGroupIndicator(null);
        listView.setAdapter(adapter);
    }

    /**
     * The string is expected to be a JSON array of ShopStandardModel objects, parsed later in
     * onCreateView.
     */
    public static ShopStandardServiceFragment newInstance(String hushiString) {
        Bundle bundle = new Bundle();
        bundle.putString("hushiString", hushiString);
        ShopStandardServiceFragment fragment = new ShopStandardServiceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_shop_tuhu_service, null);
        listView = rootView.findViewById(R.id.lv_service);
        // A missing argument is parsed as an empty string.
        standardList = JSON.parseArray(getArguments().getString("hushiString", ""),ShopStandardModel.class);
        // A null parse result becomes an empty list, which gives the adapter zero groups.
        if (standardList == null) {
            standardList = new ArrayList<>();
        }
        initView();
        return rootView;
    }

    /**
     * Inner class, so it reads the enclosing fragment's standardList and uses its activity to
     * inflate rows.
     */
    class StandardDetailAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return standardList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each standard has exactly one child, the row that shows its detail text.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return standardList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The child is the same model as its group; the child row shows its detail and the
            // header shows its name.
            return standardList.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            StandardGroupHolder groupHolder = null;
            if (convertView == null) {
                groupHolder = new StandardGroupHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.shop_tuhu_service_title_item, null);
                groupHolder.groupName = convertView.findViewById(R.id.tv_group_name);
                groupHolder.arrow = convertView.findViewById(R.id.iv_group_arrow);
                groupHolder.rootLayout = convertView.findViewById(R.id.rl_all_item);
                groupHolder.divider = convertView.findViewById(R.id.line);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (StandardGroupHolder) convertView.getTag();
            }
            // A bullet and two spaces go before the name, so "A" shows as "•  A".
            groupHolder.groupName.setText("•" + "  " + ((ShopStandardModel) getGroup(groupPosition)).getName());
            // Expanded: down arrow and divider hidden; collapsed: right arrow and divider shown.
            if (isExpanded) {
                groupHolder.arrow.setImageResource(R.drawable.business_shop_arrow_down_blue);
                groupHolder.divider.setVisibility(View.GONE);
            } else {
                groupHolder.arrow.setImageResource(R.drawable.business_shop_arrow_right_blue);
                groupHolder.divider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            StandardChildHolder childHolder = null;
            if (convertView == null) {
                childHolder = new StandardChildHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.shop_tuhu_service_detail_item, null);
                childHolder.name = convertView.findViewById(R.id.tv_name);
                convertView.setTag(childHolder);
            } else {
                childHolder = (StandardChildHolder) convertView.getTag();
            }
            childHolder.name.setText(((ShopStandardModel) getChild(groupPosition, childPosition)).getDetail());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Cached in the row's tag so recycled headers skip the view lookups.
         */
        class StandardGroupHolder {
            RelativeLayout rootLayout;
            TextView groupName;
            ImageView arrow;
            View divider;
        }

        class StandardChildHolder {
            TextView name;
        }
    }
}

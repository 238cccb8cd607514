/*
 * Shows a list of named standards, each followed by a numbered list of its detail lines.
 * newInstance stores a JSON array string in the arguments, and onCreateView parses it with
 * fastjson into ShopStandardModel objects for the outer adapter. For each row, the outer adapter
 * splits the detail text on newlines and hands the pieces to a fresh StandardDetailAdapter. Both
 * adapters reuse row views through the shared ViewHolder.
 */
package com.dortemex.android.business.shop.service.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.service.model.ShopStandardModel;
import com.dortemex.android.lib.widget.group.MListView;

import java.util.ArrayList;
import java.util.List;

public class ShopStandardFragment extends BaseFragment2 {

    ListView listView;
    /**
     * Replaced wholesale in onCreateView. The adapter reads this field on every call, so it sees
     * the new list without being rebuilt.
     */
    private List<ShopStandardModel> standardList = new ArrayList<>();

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return standardList.size();
        }

        @Override
        public Object getItem(int i) {
            return standardList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_xingji, null);

                viewHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.detailListView = (MListView) view.findViewById(R.id.lv_detail);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.titleView.setText(standardList.get(i).getName());
            // Splitting on newline turns "a\nb\nc" into three numbered rows. A trailing newline
            // adds no empty row, because String.split drops trailing empty strings.
            String detailString = standardList.get(i).getDetail();
            String[] detailStrings = detailString.split("\n");
            List<String> stringList = new ArrayList<>();
            for (int j = 0; j < detailStrings.length; j++) {
                stringList.add(detailStrings[j]);
            }
            // A new detail adapter is set on every bind, so a recycled row never keeps the
            // previous item's lines.
            viewHolder.detailListView.setAdapter(new StandardDetailAdapter(stringList));

            return view;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_shop_xingji, null);
        listView = (ListView) view.findViewById(R.id.lv_xingji);
        String standardStrings = getArguments().getString("xingjiString", "");

        // Parsing can yield null (for example for blank input), so the fallback keeps getCount
        // from reading a null list.
        standardList = JSON.parseArray(standardStrings, ShopStandardModel.class);
        if (standardList == null) {
            standardList = new ArrayList<>();
        }
        listView.setAdapter(adapter);
        return view;
    }

    /**
     * Packs the raw JSON string into the arguments Bundle, which is restored along with the
     * fragment.
     */
    public static ShopStandardFragment newInstance(String standardStrings) {
        Bundle bundle = new Bundle();
        bundle.putString("xingjiString", standardStrings);
        ShopStandardFragment shopStandardFragment = new ShopStandardFragment();
        shopStandardFragment.setArguments(bundle);
        return shopStandardFragment;
    }

    /**
     * Shared by both adapters. The outer adapter fills titleView and detailListView, the inner one
     * fills numberView and detailView, and the remaining fields stay null.
     */
    static class ViewHolder {
        TextView titleView;
        MListView detailListView;
        TextView numberView;
        TextView detailView;
    }

    private class StandardDetailAdapter extends BaseAdapter {

        List<String> details = new ArrayList<>();

        private StandardDetailAdapter(List<String> details) {
            this.details = details;
        }

        @Override
        public int getCount() {
            return details.size();
        }

        @Override
        public Object getItem(int i) {
            return details.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.xingji_service_detail_item, null);
                holder.numberView = (TextView) view.findViewById(R.id.num);
                holder.detailView = (TextView) view.findViewById(R.id.tv_detail);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // i + 1 is evaluated before the string concatenation because + runs left to right, so
            // position 0 shows "1." and position 2 shows "3.".
            holder.numberView.setText(i + 1 + ".");
            holder.detailView.setText(details.get(i));
            return view;
        }
    }

}

/*
 * Lists a shop's service types, each with its own toggleable service items, from the ShopInfo JSON
 * in the arguments. The outer adapter draws one row per type and gives each row a new inner
 * EnvironmentItemAdapter over that type's items. Tapping an item's switch flips its flag on the
 * shared ShopInfo model and tells ShopDataActivity a commit is possible. The status field gates
 * the switches: 0 disables them. getItemIds reads back the ids of all flagged items.
 */
package com.dortemex.android.business.shop.shop.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.ShopDataActivity;
import com.dortemex.android.business.shop.shop.model.ServiceItem;
import com.dortemex.android.business.shop.shop.model.ShopInfo;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.group.MListView;
import logging.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺环境
 */

public class EnvironmentFragment extends BaseFragment2 {
    /**
     * Status is copied before the adapter is attached, so the first render already uses it. If
     * parsing throws, the adapter is never attached, and its methods, which dereference shopData,
     * are not reached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shopenvironment,null);
        listView= (ListView) mView.findViewById(R.id.lv_enviroment);
        try {
            shopData = JSON.parseObject(getArguments().getString("data"), ShopInfo.class);
            Logger2.e("ShopEnvironmentFragment",""+shopData.getStatus());
            status=shopData.getStatus();
            listView.setAdapter(adapter);


        }catch (Exception e){
            e.printStackTrace();
        }
        return mView;
    }
    /**
     * Redrawing the outer list rebuilds every inner adapter, and the inner rows read the new
     * status value.
     */
    public void setStatus(int status){
        this.status=status;
        adapter.notifyDataSetChanged();
    }

    /**
     * Shared by both row kinds: outer type rows use titleView and itemsList, inner item rows use
     * listNameView and statusView.
     */
    static class ViewHolder{
        TextView titleView;
        MListView itemsList;
        TextView listNameView;
        ImageView statusView;
    }

    ListView listView;
    private ShopInfo shopData;
    /**
     * Built when the fragment is constructed, but it reads shopData only when called, after
     * onCreateView has parsed it.
     */
    private BaseAdapter adapter=new BaseAdapter() {
        @Override
        public int getCount() {
            return shopData.getItems().size();
        }

        @Override
        public Object getItem(int position) {
            return shopData.getItems().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView==null){
                holder=new ViewHolder();
                convertView=LayoutInflater.from(getActivity()).inflate(R.layout.shop_all_enviroment_item,null);
                holder.titleView=convertView.findViewById(R.id.tv_name);
                holder.itemsList=convertView.findViewById(R.id.mlv);
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }
            // The heading is hidden only for the first type; the text is still set below. For
            // types [A, B], row A shows no heading and row B shows "B".
            if(position==0){
                holder.titleView.setVisibility(View.GONE);
            }else{
                holder.titleView.setVisibility(View.VISIBLE);
            }

            holder.titleView.setText(shopData.getItems().get(position).getTyepName());
            // Passes the outer position as typeIndex so the inner click handler can write back to
            // the matching type in shopData.
            holder.itemsList.setAdapter(new EnvironmentItemAdapter(position,shopData.getItems().get(position).getItems()));
            return convertView;
        }
    };

    /**
     * 获取已选中的服务子项的id集合
     * */
    public List<Integer> getItemIds() {
        // Walks the types and then the items in list order. Example: type 0 has ids 3 (on) and 5
        // (off), and type 1 has id 7 (on), giving [3, 7]. The result is empty when nothing is
        // flagged.
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < shopData.getItems().size(); i++) {
            for (int j = 0; j < shopData.getItems().get(i).getItems().size(); j++) {
                if (shopData.getItems().get(i).getItems().get(j).isFlag()) {
                    items.add(shopData.getItems().get(i).getItems().get(j).getItemID());
                }
            }
        }
        return items;
    }


    /**
     * Item adapter for one service type; typeIndex is that type's position in shopData's item
     * list.
     */
    private class EnvironmentItemAdapter extends BaseAdapter{
        List<ServiceItem>items;
        int typeIndex;

        private EnvironmentItemAdapter(int typeIndex,List<ServiceItem> data) {
            items=data;
            this.typeIndex=typeIndex;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView==null){
                holder=new ViewHolder();
                convertView= LayoutInflater.from(getActivity()).inflate(R.layout.shop_enviroment_item,null);
                holder.listNameView=(TextView) convertView.findViewById(R.id.tv_list_name);
                holder.statusView=(ImageView) convertView.findViewById(R.id.iv_list_status);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder) convertView.getTag();
            }

            holder.listNameView.setText(items.get(position).getItemName());
                // The switch drawable is set only while attached to an activity; otherwise a
                // recycled row keeps its previous background.
                if (ObjectUtil.checkNotNull(getActivity())) {
                    if (items.get(position).isFlag()) {
                        holder.statusView.setBackground(getActivity().getResources().getDrawable(R.drawable.business_shop_plugin_blue_switch_on));
                    } else {
                        holder.statusView.setBackground(getActivity().getResources().getDrawable(R.drawable.business_shop_plugin_switch_off));
                    }
                }
            // Status 0 makes the switch neither enabled nor clickable; any other value allows
            // toggling.
            holder.statusView.setEnabled(status!=0);
            holder.statusView.setClickable(status!=0);

            // A new listener is set on every bind, so a recycled row always captures its current
            // position.
            holder.statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The commit signal fires on every tap, including a second tap that restores
                    // the original value.
                    if(activity != null) {
                        ((ShopDataActivity) activity).SetCanCommit();
                    }
                    items.get(position).setFlag(!items.get(position).isFlag());
                    // Writes the toggled value through the typeIndex path into shopData, which
                    // getItemIds reads.
                    shopData.getItems().get(typeIndex).getItems().get(position).setFlag(items.get(position).isFlag());
                    // Redraws this inner list so the switch drawable follows the new flag.
                    EnvironmentItemAdapter.this.notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return convertView;
        }
    }

    /**
     * Defaults to 0, so switches stay disabled until onCreateView reads the real status.
     */
    private int status=0;

    /**
     * The JSON is kept as a string argument and parsed in onCreateView.
     */
    public static EnvironmentFragment newInstance(String data){
        EnvironmentFragment fragment=new EnvironmentFragment();
        Bundle bundle=new Bundle();
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

}

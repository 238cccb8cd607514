/*
 * Shows the products of a return order as non-clickable rows, each with the product name and the
 * quantity to send back. getItemView builds each row from the activity and list fields held by the
 * BaseListAdapter parent, reusing recycled views through a holder kept in the view tag.
 */
package com.dortemex.android.business.order.needback.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.adapter.BaseListAdapter;
import com.dortemex.android.business.order.needbackv2.model.OrderBackEnterWareHouseProductsModel;

import java.util.List;

public class OrderBackProductAdapter extends BaseListAdapter<OrderBackEnterWareHouseProductsModel> {

    public OrderBackProductAdapter(Activity activity, List<OrderBackEnterWareHouseProductsModel> list) {
        super(activity, list);
    }

    static class OrderBackProductViewHolder {
        TextView orderNoText;
        TextView numText;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        OrderBackProductViewHolder holder = null;
        if (convertView == null) {
            holder = new OrderBackProductViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.tire_order_need_back_order_in_order_item, null);
            holder.orderNoText = (TextView) convertView.findViewById(R.id.tv_orderNo);
            holder.numText = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (OrderBackProductViewHolder) convertView.getTag();
        }

        OrderBackEnterWareHouseProductsModel model = list.get(position);

        // orderNoText is filled with the product name, not an order number.
        holder.orderNoText.setText(model.getName());
        // The quantity gets an asterisk prefix, so a need-return num of 3 shows as *3.
        holder.numText.setText("*" + model.getNeedReturnNum());

        return convertView;
    }
}

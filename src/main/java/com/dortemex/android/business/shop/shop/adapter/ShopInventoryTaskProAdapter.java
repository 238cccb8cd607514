/*
 * Lists the products of an inventory task with their ID, name and available quantity. It uses a
 * holder pattern: the holder with the three text views is built once per inflated row, stored in
 * the tag and read back when a row is recycled. A null list gives zero rows.
 */
package com.dortemex.android.business.shop.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.ormlite.model.ShopInventoryTaskPro;

import java.util.List;

public class ShopInventoryTaskProAdapter extends BaseAdapter {
    private Context context;
    private List<ShopInventoryTaskPro> proList;

    public ShopInventoryTaskProAdapter(Context context,
                                       List<ShopInventoryTaskPro> proList) {
        this.proList = proList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return proList == null ? 0 : proList.size();
    }

    @Override
    public Object getItem(int position) {
        return proList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the three text views of one row; its fields are set and read only through the static
     * helpers.
     */
    private static class ShopInventoryTaskProViewHolder {
        private TextView idView;
        private TextView nameView;
        private TextView numView;

        static TextView getIdView(ShopInventoryTaskProViewHolder holder) {
            return holder.idView;
        }

        static TextView getNameView(ShopInventoryTaskProViewHolder holder) {
            return holder.nameView;
        }

        static TextView getNumView(ShopInventoryTaskProViewHolder holder) {
            return holder.numView;
        }

        static void setIdView(ShopInventoryTaskProViewHolder holder, TextView textView) {
            holder.idView = textView;
        }

        static void setNameView(ShopInventoryTaskProViewHolder holder, TextView textView) {
            holder.nameView = textView;
        }

        static void setNumView(ShopInventoryTaskProViewHolder holder, TextView textView) {
            holder.numView = textView;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopInventoryTaskProViewHolder holder;
        // New rows get their views looked up and a holder attached, and recycled rows reuse the
        // holder from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_shop_inventory_task_details, parent, false);
            holder = new ShopInventoryTaskProViewHolder();
            ShopInventoryTaskProViewHolder.setIdView(holder, convertView.findViewById(R.id.id));
            ShopInventoryTaskProViewHolder.setNameView(holder, convertView.findViewById(R.id.name));
            ShopInventoryTaskProViewHolder.setNumView(holder, convertView.findViewById(R.id.num));
            convertView.setTag(holder);
        } else {
            holder = (ShopInventoryTaskProViewHolder) convertView.getTag();
        }
        ShopInventoryTaskPro pro = proList.get(position);
        ShopInventoryTaskProViewHolder.getIdView(holder).setText(pro.getPID());
        ShopInventoryTaskProViewHolder.getNameView(holder).setText(pro.getName());
        // A null quantity shows an empty string, so a recycled row does not keep the previous
        // product's number; appending an empty string turns a present number into text.
        if (pro.getAvailableQuantity() != null) {
            ShopInventoryTaskProViewHolder.getNumView(holder).setText(pro.getAvailableQuantity() + "");
        } else {
            ShopInventoryTaskProViewHolder.getNumView(holder).setText("");
        }
        return convertView;
    }
}

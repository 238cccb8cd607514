/*
 * Supplies the rows of a customer-service list, one row per IMServiceModel in a list passed in by
 * the caller. getView inflates a row or reuses one, keeping a ServiceViewHolder in the view's tag.
 * It then picks an icon by service name, shows the name as the title, and sets the unread badge
 * from the model's count.
 */
package com.dortemex.android.business.homepage.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.IMServiceModel;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

import java.util.List;

/**
 * 客服
 */
public class ServiceOperationAdapter extends BaseAdapter {

    /**
     * Held by reference; getOperations exposes this same list, so caller edits change what the
     * rows show once the list view refreshes.
     */
    private final List<IMServiceModel> services;
    private final Activity activity;

    public ServiceOperationAdapter(Activity activity, List<IMServiceModel> services) {
        this.activity = activity;
        this.services = services;
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids follow the list order.
        return position;
    }

    public List<IMServiceModel> getOperations() {
        return services;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.homepage_item_service_operation_popup, null);
            holder = new ServiceViewHolder();
            holder.icon = convertView.findViewById(R.id.iv);
            holder.title = convertView.findViewById(R.id.text);
            holder.unreadBadge = convertView.findViewById(R.id.tvUnreadCount);
            convertView.setTag(holder);
        } else {
            holder = (ServiceViewHolder) convertView.getTag();
        }
        // Only an exact "门店客服" name gets the first icon; any other name, null included, gets the
        // second.
        if (TextUtils.equals(services.get(position).getServiceName(), "门店客服")) {
            holder.icon.setImageResource(R.drawable.homepage_icon_th_service);
        } else {
            holder.icon.setImageResource(R.drawable.homepage_icon_qpl_service);
        }
        holder.title.setText(services.get(position).getServiceName());
        // A count of 0 or less hides the badge, and above 99 it shows "99+": 150 shows "99+" and 5
        // shows "5".
        holder.unreadBadge.setVisibility(services.get(position).getCount() > 0 ? View.VISIBLE : View.GONE);
        String unreadCount = services.get(position).getCount() > 99 ? "99+" : services.get(position).getCount() + "";
        holder.unreadBadge.setText(unreadCount);
        return convertView;
    }

    static class ServiceViewHolder {
        ImageView icon;
        TextView title;
        ButtonBgUi unreadBadge;
    }
}

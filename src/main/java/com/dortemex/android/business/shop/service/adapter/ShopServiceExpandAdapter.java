/*
 * Expandable list adapter whose groups are ServiceCategory entries and whose children come from
 * each category's service list. A lone group named "-1" or "-2" is drawn as an empty view or a
 * load-failure view instead of a normal header, and the failure view's retry button calls the
 * OnLoadFailListener. Tapping a service opens ShopServiceApplyActivity with the service's name,
 * price, price-visibility flag, product id and the state given at construction. The group list is
 * kept by reference, so the owner changes it in place and calls notifyDataSetChanged.
 */
package com.dortemex.android.business.shop.service.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.service.ShopServiceApplyActivity;
import com.dortemex.android.business.shop.service.model.ServiceCategory;
import com.dortemex.android.business.shop.service.model.ShopServiceItem;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.android.UiHelper;

import java.lang.ref.WeakReference;
import java.util.List;

import listener.OnLoadFailListener;

/**
 * 服务Adapter
 */
public class ShopServiceExpandAdapter extends BaseExpandableListAdapter {

    /**
     * Held weakly so the adapter does not keep the activity alive; once it is collected, child
     * taps open nothing.
     */
    private WeakReference<Activity> activityRef;
    private List<ServiceCategory> groups;

    /**
     * Passed unchanged to the apply screen as the "serviceState" extra.
     */
    private int serviceState;
    private OnLoadFailListener loadListener;

    public ShopServiceExpandAdapter(Activity activity, int serviceState, List<ServiceCategory> groupList) {
        this.activityRef = new WeakReference<>(activity);
        this.groups = groupList;
        this.serviceState = serviceState;
    }

    public void setLoadListener(OnLoadFailListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public ShopServiceItem getChild(int groupPosition, int childPosition) {
        // Expects the group's service list to be non-null; getChildrenCount reports 0 otherwise,
        // so the list view does not ask for such children.
        return groups.get(groupPosition).getShopServiceList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ServiceChildHolder holder;
        if (convertView == null) {
            holder = new ServiceChildHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_service, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ServiceChildHolder) convertView.getTag();
        }
        holder.nameView.setText(getChild(groupPosition, childPosition).getServiceName());
        // Price cases: an item without a sale price shows nothing, a category that shows prices
        // shows the formatted sale price, and any other case shows "¥-".
        if (getChild(groupPosition, childPosition).needShowSalePrice()) {
            if (groups.get(groupPosition).isShowPrice()) {
                holder.priceView.setText(FormatUtils.formatPrice(getChild(groupPosition, childPosition).getSalePrice()));
            } else {
                holder.priceView.setText("¥-");
            }
        } else {
            holder.priceView.setText("");
        }
        // The listener is set again on every bind, so a recycled row always reports its current
        // positions.
        convertView.setOnClickListener(v->onChildClick(groupPosition,childPosition,v));

        return convertView;
    }

    /**
     * 点击事件
     */
    @SensorsDataInstrumented
    private void onChildClick(final int groupPosition, final int childPosition, View v) {
        Activity activity = activityRef.get();
        if (activity != null) {
            Intent intent = new Intent(activity, ShopServiceApplyActivity.class);
            intent.putExtra("serviceName", getChild(groupPosition, childPosition).getServiceName());
            intent.putExtra("servicePrice", getChild(groupPosition, childPosition).getSalePrice());
            intent.putExtra("isShowPrice", groups.get(groupPosition).isShowPrice());
            intent.putExtra("serviceState", this.serviceState);
            // The same extras are read from getChild on each line, so they all describe the tapped
            // item.
            intent.putExtra("serviceProductID", getChild(groupPosition, childPosition).getServicePID());

            activity.startActivity(intent);
            UiHelper.openTransparent(activity);
        }
        // Tracking runs even when the activity is gone and nothing was opened.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Guards a null list or an index past the end by reporting no children.
        if (groups == null || groupPosition >= groups.size()) {
            return 0;
        }
        if (groups.get(groupPosition).getShopServiceList() == null) {
            return 0;
        }
        return groups.get(groupPosition).getShopServiceList().size();
    }

    @Override
    public ServiceCategory getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the plain group positions.
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The "-1" and "-2" names are placeholder markers and are honoured only when that group is
        // the only one; these views are inflated fresh and carry no holder tag.
        if("-1".equals(getGroup(groupPosition).getServiceCategoryName()) && getGroupCount() == 1){
            return LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.platform_widget_empty_view, null);
        }else if("-2".equals(getGroup(groupPosition).getServiceCategoryName()) && getGroupCount() == 1){
            View loadFail = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.business_base_layout_load_fail, null);
            QMUIAlphaButton btRetry = loadFail.findViewById(R.id.bt_retry);
            btRetry.setOnClickListener(v->onRetryClick(v));
            return loadFail;
        }

        ServiceGroupHolder holder = null;
        try {
            // A recycled view may be one of the placeholder views, which have no
            // ServiceGroupHolder tag, so the tag type is checked before reuse.
            if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ServiceGroupHolder)) {
                holder = new ServiceGroupHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_service_group_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_group_name);
                holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_group_arrow);
                convertView.setTag(holder);
            } else {
                holder = (ServiceGroupHolder) convertView.getTag();
            }
            if (holder != null && holder.nameView != null) {
                holder.nameView.setText(getGroup(groupPosition).getServiceCategoryName());
                // The arrow points down when the group is open and right when it is closed.
                if (isExpanded) {
                holder.arrowView.setImageResource(R.drawable.business_shop_icon_arrow_down);
                } else {
                    holder.arrowView.setImageResource(R.drawable.business_base_icon_arrow_right);
                }
            }
        } catch (Exception ex) {
            // Any binding error is logged, and the view is returned as far as it was bound.
            ex.printStackTrace();
        }
        return convertView;
    }

    /**
     * 重试
     */
    @SensorsDataInstrumented
    private void onRetryClick(View v) {
        if (loadListener != null) {
            // Retry is delegated entirely to the listener; the adapter itself reloads nothing.
            loadListener.onLoadFail();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Cached in the row's tag so later binds skip the view lookups.
     */
    static class ServiceGroupHolder {
        TextView nameView;
        ImageView arrowView;
    }

    static class ServiceChildHolder {
        TextView nameView;
        TextView priceView;
    }
}

/*
 * Binds LocationDetail rows to a list layout, showing each location's name. The row whose location
 * code equals the stored selection gets a gray50 background, orange500 text and a visible
 * indicator view. Every other row gets a white background, gray600 text and a hidden indicator.
 * The selection is one int field written by setSelectedPosition and read only inside convert. A
 * new value therefore shows only on rows bound after the change, so callers must refresh the list
 * after setting it.
 */
package com.dortemex.android.business.monitor.setting.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.monitor.R;
import com.dortemex.android.business.monitor.setting.model.LocationDetail;

import java.util.List;

public class LeftAdapter extends BaseQuickAdapter<LocationDetail, BaseViewHolder> {
    protected List<LocationDetail> locationDetails;

    /**
     * Compared with LocationDetail.getLocationCode in convert. An int field starts at 0, so before
     * any call a location whose code is 0 is drawn as selected.
     */
    private int selectedLocationCode;

    public LeftAdapter() {
        super(R.layout.business_monitor_monitor_setting_recyclerview_item_left);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationDetail item) {
        View view_location = helper.getView(R.id.view_location);
        TextView tv_location = helper.getView(R.id.tv_location);
        tv_location.setText(item.getLocationName());
        LinearLayout ll_left = helper.getView(R.id.ll_left);
        // Both branches set all three properties. Recycled row views keep no styling from an
        // earlier item.
        if (item.getLocationCode() == selectedLocationCode) {
            ll_left.setBackgroundColor(mContext.getResources().getColor(R.color.gray50));
            tv_location.setTextColor(mContext.getResources().getColor(R.color.orange500));
            view_location.setVisibility(View.VISIBLE);
        } else {
            ll_left.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            tv_location.setTextColor(mContext.getResources().getColor(R.color.gray600));
            // INVISIBLE rather than GONE keeps the indicator's layout space, so the location text
            // does not shift when the selection moves.
            view_location.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Takes a location code, not a list position. The value is matched against each item's
     * getLocationCode, and the highlight changes only when rows are rebound.
     */
    public void setSelectedPosition(int selectedLocationCode) {
        this.selectedLocationCode = selectedLocationCode;
    }
}

/*
 * Renders each VIP rights group as a titled row holding a nested, non-scrolling list of its
 * rights, with each group's details handed to a fresh inner adapter on every bind.
 */
package com.dortemex.android.business.welcome.welcoming.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.welcoming.model.CustomerVIPRightListModel;
import com.dortemex.android.business.welcome.welcoming.model.CustomerVIPRightsModel;

public class WelcomeSearchUserRightsAdapter extends BaseQuickAdapter<CustomerVIPRightListModel, BaseViewHolder> {

    public WelcomeSearchUserRightsAdapter() {
        super(R.layout.layout_black_card_vip_rights);
    }

    @Override
    protected void convert(BaseViewHolder holder, CustomerVIPRightListModel item) {

        holder.setText(R.id.tv_right_title, item.getDescription());
        RecyclerView rv = holder.getView(R.id.rv_rights);
        // Disabling vertical scroll lets the nested list expand within the outer row rather than
        // scroll on its own.
        rv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        BaseQuickAdapter<CustomerVIPRightsModel, BaseViewHolder> adapter = new CustomerVIPRightsAdapter();
        rv.setAdapter(adapter);
        adapter.setNewData(item.getPermissionDetails());

    }
}

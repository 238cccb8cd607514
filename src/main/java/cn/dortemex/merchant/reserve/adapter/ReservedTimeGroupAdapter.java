/*
 * Binds ReservePackageListModel groups as rows with an hour label and a total. Each row contains a
 * nested list of that group's reservations. On every bind the nested RecyclerView gets a new
 * non-scrolling layout manager and a new ReserveUserGroupAdapter filled with the group's items. A
 * tap on a user row opens ReserveInfoActivity for that reservation, looked up by position in the
 * same group list.
 */
package cn.dortemex.merchant.reserve.adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.model.ReserveInfoModel;
import cn.dortemex.merchant.reserve.model.ReservePackageListModel;
import cn.dortemex.merchant.reserve.view.ReserveInfoActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ReservedTimeGroupAdapter extends BaseQuickAdapter<ReservePackageListModel, BaseViewHolder> {

    public ReservedTimeGroupAdapter(){
        super(R.layout.item_reserved_time_group);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReservePackageListModel item) {
        renderGroup(helper, item);
    }

    protected void renderGroup(BaseViewHolder helper, ReservePackageListModel item) {
        helper.setText(R.id.tv_reserve_time, item.getHour());
        helper.setText(R.id.tv_car_num, item.getTotal());

        // 复用了UserGroup
        RecyclerView userRecyclerView = helper.getView(R.id.rv_reserved_user);
        // Vertical scrolling is turned off so the nested list scrolls with the outer list instead
        // of on its own.
        userRecyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        userRecyclerView.setFocusableInTouchMode(false);
        // A new adapter is made on each bind, so a recycled row never shows the previous group's
        // users.
        ReserveUserGroupAdapter userAdapter = new ReserveUserGroupAdapter();
        userRecyclerView.setAdapter(userAdapter);
        userAdapter.setNewData(item.getItems());
        // The lambda captures this group, so the position it receives indexes the same list passed
        // to setNewData.
        userAdapter.setOnItemClickListener((adapter, view, position) -> openReserveInfo(item, adapter, view, position));
    }

    private void openReserveInfo(ReservePackageListModel item, BaseQuickAdapter adapter, View view, int position){
        Intent intent = new Intent(mContext, ReserveInfoActivity.class);
        // The item is cast to ReserveInfoModel before its id is read, and the id goes into the
        // extra that ReserveInfoActivity receives as "reserveId".
        intent.putExtra("reserveId", ((ReserveInfoModel) item.getItems().get(position)).getReserveId());
        mContext.startActivity(intent);
    }
}

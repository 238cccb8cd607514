/*
 * Lists the order's services. Each row shows the service name, a take-photo or view-photos button
 * chosen by photo status, and a nested non-scrolling list of picture types with their photo state.
 * Both buttons are registered as child clicks, so the hosting screen's listener decides what they
 * do.
 */
package com.dortemex.android.business.checkcar.wash.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.wash.model.CarWashOrderInfoModel;

public class CarWashWorkServiceAdapter extends BaseQuickAdapter<CarWashOrderInfoModel, BaseViewHolder> {
    public CarWashWorkServiceAdapter() {
        super(R.layout.business_checkcar_car_wash_work_item_service);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CarWashOrderInfoModel item) {

        helper.setText(R.id.tv_name,item.getName());

        // The divider shows on every row except the first, separating each service from the one
        // above it.
        helper.setGone(R.id.dv_line,helper.getAdapterPosition() != 0);

        boolean isHadPhoto = item.getPhotoStatus();

        // Exactly one of the two buttons is visible: the take-photo button when there are no
        // photos, the view-photos button when there are.
        helper.setGone(R.id.bt_take_photo,!isHadPhoto);
        helper.setGone(R.id.tb_view_photos,isHadPhoto);


        RecyclerView rvPhotoInfoRecyclerView = helper.getView(R.id.recyclerView);


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        rvPhotoInfoRecyclerView.setLayoutManager(mLayoutManager);

        // Each bind creates a new inner adapter, replacing whatever the recycled holder showed
        // before.
        CarWashWorkServicePhotoInfoAdapter photoInfoAdapter = new CarWashWorkServicePhotoInfoAdapter();
        photoInfoAdapter.setNewData(item.getPictureTypes());

        rvPhotoInfoRecyclerView.setAdapter(photoInfoAdapter);

        helper.addOnClickListener(R.id.bt_take_photo);
        helper.addOnClickListener(R.id.tb_view_photos);


    }
}

/*
 * Renders one card per wash project, using an empty-state layout (type 0) or a layout with a
 * nested two-column grid of key construction points (type 1). For type 1 rows, each bind builds a
 * new CarWashWorkCorePointInfoAdapter and fills it with the project's point list. Image taps
 * inside that grid go to the ImagePreviewCallback set through setWashWorkOperate. Every row also
 * registers its detail button as a child click for the outer adapter's listener.
 */
package com.dortemex.android.business.checkcar.wash.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.wash.model.CarWashWorkDataModel;
import com.dortemex.android.lib.uikit.empty.THEmptyView;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;

import app.callback.ImagePreviewCallback;

public class CarWashWorkCorePointAdapter extends BaseMultiItemQuickAdapter<CarWashWorkDataModel, BaseViewHolder> {
    public CarWashWorkCorePointAdapter() {
        // The base adapter replaces a null list with an empty one. Each row's view type comes from
        // the model's item type, so that type has to match one of the two layouts registered
        // below.
        super(null);
        addItemType(0, R.layout.business_checkcar_car_wash_work_item_core_point_empty);
        addItemType(1, R.layout.business_checkcar_car_wash_work_item_core_point);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CarWashWorkDataModel item) {

        // This runs for both view types, so both layouts need a tv_name view; the suffix reads
        // "construction key points".
        helper.setText(R.id.tv_name, item.getProjectName() + " 施工关键点");

        if (helper.getItemViewType() == 1) {
            RecyclerView rv_core_point_data = helper.getView(R.id.recyclerView);

            //此类可设置是否允许RecyclerView滚动,
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            rv_core_point_data.setLayoutManager(gridLayoutManager);
            // 基础样式添加
            if (rv_core_point_data.getItemDecorationCount() < 1) {
                rv_core_point_data.addItemDecoration(new SpaceItemDecoration((float) 8, Decoration.RIGHT, 2));
                rv_core_point_data.addItemDecoration(new SpaceItemDecoration((float) 12, Decoration.TOP, 2));
            }

            CarWashWorkCorePointInfoAdapter coorPointAdapter = new CarWashWorkCorePointInfoAdapter();
            coorPointAdapter.setNewData(item.getWorkCorePointList());
            // Child clicks inside the grid come back here with the inner adapter, which lets the
            // preview use the inner list's data.
            coorPointAdapter.setOnItemChildClickListener((adapter, view, position) -> onChildImageClick(adapter,view,position));
            rv_core_point_data.setAdapter(coorPointAdapter);
        } else {
            THEmptyView thEmptyView = helper.getView(R.id.th_no_core_point_view);
            thEmptyView.setEmptyImage("https://img2.example/orgrimmar/4017/gCoNAxyfvHynPNkDhXwMig_w320_h320.png");

        }

        // The detail button is visible only when ObjectUtil.checkNotNull accepts the point list;
        // otherwise it is gone.
        helper.setGone(R.id.tb_see_work_standard_detail, ObjectUtil.checkNotNull(item.getWorkCorePointList()));
        helper.addOnClickListener(R.id.tb_see_work_standard_detail);
    }

    private void onChildImageClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores clicks on other child views, a missing callback, and a negative position.
        if(view.getId() == R.id.iv_img && washWorkOperate != null && position >=0){
            washWorkOperate.preViewImg(adapter.getData(),position);
        }
    }

    ImagePreviewCallback washWorkOperate;

    public void setWashWorkOperate(ImagePreviewCallback washWorkOperate) {
        this.washWorkOperate = washWorkOperate;
    }
}

/*
 * Binds each QualityCheckListModel to a row with its title and description, and nests a
 * RecyclerView inside the row that lists the item's check results through
 * QualityCheckResultDetailAdapter.
 */
package com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.threecheck.model.QualityCheckListModel;

public class QualityCheckResultAdapter extends BaseQuickAdapter<QualityCheckListModel, BaseViewHolder> {

    public QualityCheckResultAdapter() {
        super(R.layout.check_car_item_check_result);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QualityCheckListModel item) {
        helper.setText(R.id.tvCheckResult, item.getCheckItemTitle());
        helper.setText(R.id.tvCheckDesc, item.getCheckItemDesc());
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.rvCheckItem);
        // The nested list refuses vertical scrolling, so vertical swipes over it are left to the
        // outer list.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                //RecyclerView竖直方向不可滑动
                return false;
            }
        });
        // A new detail adapter is built on each bind, so a recycled row always shows the current
        // item's results.
        QualityCheckResultDetailAdapter adapter = new QualityCheckResultDetailAdapter(item.getCheckResult());
        recyclerView.setAdapter(adapter);
    }
}

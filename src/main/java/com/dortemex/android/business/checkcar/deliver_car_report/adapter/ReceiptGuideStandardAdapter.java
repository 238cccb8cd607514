/*
 * Binds one guide standard: its text plus a nested, non-scrolling grid of pictures handled by
 * ReceiptGuideStandardPicAdapter. The isMaintain flag, set by the parent list, controls the row
 * padding and the span sizes of both the outer grid and each picture grid. It also sets the
 * picture adapter's multiple-picture mode.
 */
package com.dortemex.android.business.checkcar.deliver_car_report.adapter;

import android.util.TypedValue;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.deliver_car_report.model.ReceiptGuideCheckItemModel;
import com.dortemex.android.lib.util.ObjectUtil;

public class ReceiptGuideStandardAdapter extends BaseQuickAdapter<ReceiptGuideCheckItemModel, BaseViewHolder> {
    /**
     * Set through setIsMaintain by the owning list adapter; defaults to false.
     */
    boolean isMaintain = false;
    public ReceiptGuideStandardAdapter() {
        super(R.layout.business_check_car_item_receipt_guide_standard);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiptGuideCheckItemModel item) {
        LinearLayout linearLayout = (LinearLayout)helper.getView(R.id.ll_bccirgs_standard_item);
        int with = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics());
        if (!isMaintain){
            // In the two-column layout, odd positions sit in the right column and get 4dp left
            // padding, while even ones get 4dp right padding, leaving an 8dp gap between the
            // columns.
            if (helper.getAdapterPosition() % 2 != 0){
                linearLayout.setPadding(with, 0, 0, 0);
            }else {
                linearLayout.setPadding(0, 0, with, 0);
            }
        }
        helper.setText(R.id.tv_bccirgs_standard_text, item.getContent());
        RecyclerView recyclerView = helper.getView(R.id.vv_bccirgs_standard_pic);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2){
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: in maintain mode, three images fill a row of two and then a row of one;
                // with one image, or when isMaintain is false, each image takes a full row.
                if (isMaintain  && ObjectUtil.checkNotNull(item.getImgItemList()) && item.getImgItemList().size() > 1){
                    return 1;
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        ReceiptGuideStandardPicAdapter adapter = new ReceiptGuideStandardPicAdapter();
        adapter.setNewData(item.getImgItemList());
        adapter.setIsMultiplePic(isMaintain);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Installs its own lookup on any GridLayoutManager this adapter is attached to, replacing the
     * one already set. In maintain mode position 0 spans the full row and the rest take half;
     * otherwise every row takes half.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isMaintain && position == 0){
                        return 2;
                    }
                    return 1;
                }
            });
        }
    }

    /**
     * Call before the first layout; the flag also reaches each picture adapter created in convert.
     */
    public void setIsMaintain(boolean isMaintain){
        this.isMaintain = isMaintain;
    }
}

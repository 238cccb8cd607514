/*
 * Renders each guide category as a card with a title icon and a nested two-column grid of
 * ReceiptGuideStandardAdapter rows. convert sets the card margins by position and builds a
 * non-scrolling grid for the category's item list. It then picks the icon from the category code
 * and tells the nested adapter whether this is the "Maintain" category.
 */
package com.dortemex.android.business.checkcar.deliver_car_report.adapter;

import android.util.TypedValue;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.deliver_car_report.model.ReceiptGuideCheckListModel;

public class ReceiptGuideListAdapter extends BaseQuickAdapter<ReceiptGuideCheckListModel, BaseViewHolder> {
    public ReceiptGuideListAdapter() {
        super(R.layout.business_check_car_item_receipt_guide_standard_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiptGuideCheckListModel item) {
        LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.ll_bccirgsl_standard);
        // The cast holds only while ll_bccirgsl_standard is the row's root view inside the
        // RecyclerView.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) linearLayout.getLayoutParams();
        // Example at density 2.0: 32px, 24px and 16px.
        int firstMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, mContext.getResources().getDisplayMetrics());
        int otherMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
        int buddleMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, mContext.getResources().getDisplayMetrics());

        // Only the first card gets the larger 16dp top gap, and every card has an 8dp bottom
        // margin.
        if (helper.getAdapterPosition() == 0) {
            lp.topMargin = firstMargin;
            lp.bottomMargin = buddleMargin;
        } else {
            lp.topMargin = otherMargin;
            lp.bottomMargin = buddleMargin;
        }

        RecyclerView recyclerView = helper.getView(R.id.rv_bccirgsl_guide_standard);
        // Scrolling is turned off so the nested grid does not scroll inside the outer list.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2) {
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
                return item.getCode().equals("Maintain") ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        ReceiptGuideStandardAdapter adapter = new ReceiptGuideStandardAdapter();
        adapter.setNewData(item.getItemList());
        recyclerView.setAdapter(adapter);


        int iconRes;
        // getCode() must not be null, both here and in the span lookup above.
        switch (item.getCode()) {
            case "Maintain":
                //保养标准
                iconRes = R.drawable.business_check_car_standard_maintain;
                // isMaintain is read only when rows bind and spans are measured in the later
                // layout pass, so setting it after setAdapter still applies to the first layout.
                adapter.setIsMaintain(true);
                break;
            case "Tyre":
                //轮胎标准
                iconRes = R.drawable.business_check_car_standard_tyre;
                adapter.setIsMaintain(false);
                break;
            case "CarWash":
                //洗车美容标准
                iconRes = R.drawable.business_check_car_standard_car_wash;
                adapter.setIsMaintain(false);
                break;
            default:
                // Unknown codes reuse the car wash icon and the non-maintain layout.
                iconRes = R.drawable.business_check_car_standard_car_wash;
                adapter.setIsMaintain(false);
                break;
        }
        helper.setImageResource(R.id.iv_bccirgsl_standard_title, iconRes);
    }
}

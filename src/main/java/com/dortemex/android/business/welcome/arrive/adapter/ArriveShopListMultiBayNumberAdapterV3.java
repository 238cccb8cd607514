/*
 * Shows each bay-number model as a colored tag whose colors depend on the model's number type, its
 * delay flag and a query key supplied by the caller. convert reads the key field on every bind, so
 * setQueryKey only affects rows bound after it runs. Every branch sets all four color properties
 * (normal and pressed background, normal and pressed text), so a recycled tag never keeps the
 * colors of an earlier row.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveListBayNumberInfoModel;
import com.dortemex.android.lib.widget.TagView;

public class ArriveShopListMultiBayNumberAdapterV3 extends BaseQuickAdapter<ArriveListBayNumberInfoModel, BaseViewHolder> {

    /**
     * Filter key from the caller; it stays null until setQueryKey runs, and equalsIgnoreCase
     * treats null as no match.
     */
    String queryKey;

    public ArriveShopListMultiBayNumberAdapterV3() {
        super(R.layout.business_welcome_item_multi_bay_number_layout_v3);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArriveListBayNumberInfoModel item) {
        TagView tvBayNumberNameAndType = helper.getView(R.id.tv_bay_number_name_and_type);
        tvBayNumberNameAndType.setText(item.getBayNumberName());
        // A number type of 1 selects the tyre color set; any other value takes the blue set.
        boolean isTyre = 1 == item.getNumberType();
        // Grey takes priority over both other sets. With the key "ClosedLeave" every row is grey;
        // otherwise only a tyre row with delay flag 2 is grey. For example, type 1 with flag 2 is
        // grey, type 1 with flag 0 is green, and type 2 with flag 2 is blue.
        if ("ClosedLeave".equalsIgnoreCase(queryKey) || (isTyre && 2 == item.getDelayFlag())) {
            tvBayNumberNameAndType.setBackgroundNormalColor(mContext.getResources().getColor(R.color.business_welcome_F5F6F7));
            tvBayNumberNameAndType.setBackgroundColorPressed(mContext.getResources().getColor(R.color.business_welcome_F5F6F7));
            tvBayNumberNameAndType.setTagTextColor(mContext.getResources().getColor(R.color.business_welcome_666F80));
            tvBayNumberNameAndType.setPressedTextColor(mContext.getResources().getColor(R.color.business_welcome_666F80));
        } else {
            if (isTyre) {
                tvBayNumberNameAndType.setBackgroundNormalColor(mContext.getResources().getColor(R.color.green50));
                tvBayNumberNameAndType.setBackgroundColorPressed(mContext.getResources().getColor(R.color.green50));
                tvBayNumberNameAndType.setTagTextColor(mContext.getResources().getColor(R.color.green500));
                tvBayNumberNameAndType.setPressedTextColor(mContext.getResources().getColor(R.color.green500));

            } else {
                tvBayNumberNameAndType.setBackgroundNormalColor(mContext.getResources().getColor(R.color.business_welcome_F0F6FF));
                tvBayNumberNameAndType.setBackgroundColorPressed(mContext.getResources().getColor(R.color.business_welcome_F0F6FF));
                tvBayNumberNameAndType.setTagTextColor(mContext.getResources().getColor(R.color.business_welcome_305DF0));
                tvBayNumberNameAndType.setPressedTextColor(mContext.getResources().getColor(R.color.business_welcome_305DF0));
            }

        }
    }

    /**
     * Only stores the key and does not notify the adapter, so rows already on screen keep their
     * colors until they are rebound.
     */
    public void setQueryKey(String queryKey) {
        this.queryKey = queryKey;
    }
}

/*
 * Binds check result entries into rows of the item_quality_check_v2_detail layout. convert hands
 * each row's item to renderDetail, which shows the item's display name and picks one of two mark
 * images from its numeric value.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.model.ThirdCheckResultData;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.android.ContextHolder;

public class QualityCheckDetailAdapter extends BaseQuickAdapter<ThirdCheckResultData, BaseViewHolder> {
    public QualityCheckDetailAdapter() {
        super(R.layout.item_quality_check_v2_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThirdCheckResultData item) {
        renderDetail(helper, item);
    }

    protected void renderDetail(BaseViewHolder helper, ThirdCheckResultData thirdCheckResultData) {
        helper.setText(R.id.tv_describe, thirdCheckResultData.getDisplayName());
        // A NumericValue of exactly 0 shows the cuohao drawable, and any other value, such as 1 or
        // -1, shows duihao.
        helper.setImageDrawable(R.id.iv_mark, thirdCheckResultData.getNumericValue() == 0 ? ContextHolder.getContext().getResources().getDrawable(R.drawable.cuohao) : ContextHolder.getContext().getResources().getDrawable(R.drawable.duihao));

    }
}

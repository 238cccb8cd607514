/*
 * Binds rework log entries into rows of the item_quality_check_v2_rework layout; convert passes
 * each item to renderRework, which copies its created time and check result strings into two text
 * views.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.model.ThirdCheckReworkModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class QualityCheckReworkAdapter extends BaseQuickAdapter<ThirdCheckReworkModel, BaseViewHolder> {
    public QualityCheckReworkAdapter() {
        super(R.layout.item_quality_check_v2_rework);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThirdCheckReworkModel item) {
        renderRework(helper, item);
    }

    protected void renderRework(BaseViewHolder helper, ThirdCheckReworkModel thirdCheckReworkModel) {
        helper.setText(R.id.tv_quality_time, thirdCheckReworkModel.getCreatedTime());
        // The check result string goes as-is into the unqualified-number view, and nothing is
        // counted here.
        helper.setText(R.id.tv_unqualified_num, thirdCheckReworkModel.getCheckResult());
    }
}

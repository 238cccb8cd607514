/*
 * Shows each InquiryDetailItem as a label–value row, adding a colon after the name.
 */
package cn.dortemex.merchant.qipeilongv2.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv2.model.InquiryDetailItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class InquirySheetDetailInfoAdapter extends BaseQuickAdapter<InquiryDetailItem, BaseViewHolder> {

    public InquirySheetDetailInfoAdapter() {
        super(R.layout.item_qpl_inquiry_sheet_detail_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, InquiryDetailItem item) {
        bindDetailItem(helper, item);
    }

    protected void bindDetailItem(BaseViewHolder holder, InquiryDetailItem item) {
        // String concatenation turns a null name into "null:" rather than leaving the label empty.
        holder.setText(R.id.tv_name, item.getItemName() + ":");
        holder.setText(R.id.tv_value, item.getItemValue());
    }
}

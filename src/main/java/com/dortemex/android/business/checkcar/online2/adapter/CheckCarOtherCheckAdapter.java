/*
 * Binds an "other check" row whose title and detail or edit icon visibility depend on the entry
 * type: 2 is a plain item, 3 a package with its sub-item count, 9 a custom item. Taps on the
 * detail and delete icons are forwarded as child clicks.
 */
package com.dortemex.android.business.checkcar.online2.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.model.MutableCustomerDescriptionItem;

/**
 * 其他检查项适配器
 */
public class CheckCarOtherCheckAdapter extends BaseQuickAdapter<MutableCustomerDescriptionItem, BaseViewHolder> {

    public CheckCarOtherCheckAdapter() {
        super(R.layout.business_checkcar_item_other_check);
    }

    @Override
    protected void convert(BaseViewHolder helper, MutableCustomerDescriptionItem item) {
        ImageView ivInquiry = helper.getView(R.id.iv_other_check_item_detail);
        ImageView ivEdit = helper.getView(R.id.iv_edit_other_check_item);
        // Types other than 2, 3 and 9 leave the title and icons unset, so a recycled row keeps the
        // previous entry's values.
        if (item.type == 2) {
            helper.setText(R.id.tv_other_check_item_title, item.name);
            ivInquiry.setVisibility(View.GONE);
            ivEdit.setVisibility(View.GONE);
        } else if (item.type == 3) {
            //检查包，显示子项数量
            helper.setText(R.id.tv_other_check_item_title, item.name + "(" + item.checkItemList.size() + ")");
            ivInquiry.setVisibility(View.VISIBLE);
            ivEdit.setVisibility(View.GONE);
        } else if (item.type == 9) {
            //自定义项
            helper.setText(R.id.tv_other_check_item_title, item.name);
            ivInquiry.setVisibility(View.GONE);
            ivEdit.setVisibility(View.VISIBLE);
        }

        helper.addOnClickListener(R.id.iv_other_check_item_detail);
        helper.addOnClickListener(R.id.iv_delete_other_check_item);
    }
}

/*
 * Binds one check entry in a description's flow list. The type decides the label and which of the
 * inquiry and edit icons are visible: 3 is a package, 2 a plain item, 9 an editable item. Taps on
 * the inquiry, edit and delete icons are forwarded to the child-click listener that
 * CheckCarCustomDescriptionAdapter installs.
 */
package com.dortemex.android.business.checkcar.online2.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.model.MutableCustomerDescriptionItem;

/**
 * 自定义项内部适配器
 */
public class CheckCarCustomDescriptionItemAdapter extends BaseQuickAdapter<MutableCustomerDescriptionItem, BaseViewHolder> {
    public CheckCarCustomDescriptionItemAdapter() {
        super(R.layout.business_checkcar_item_custom_description_check);
    }

    @Override
    protected void convert(BaseViewHolder helper, MutableCustomerDescriptionItem item) {
        TextView tvCustomDescriptionItem = helper.getView(R.id.tv_custom_description_check_item);
        //根据类型展示不同的内容
        if (item.type == 3) {
            //检查包，显示子项数量
            tvCustomDescriptionItem.setText(item.name + "(" + item.checkItemList.size() + ")");
            // Example: a package named "Brakes" with three sub-items shows "Brakes(3)" and only
            // the inquiry icon. checkItemList must be non-null for type 3.
            helper.getView(R.id.iv_inquiry_custom_description_check_item).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_edit_custom_description_check_item).setVisibility(View.GONE);
        } else if (item.type == 2) {
            tvCustomDescriptionItem.setText(item.name);
            helper.getView(R.id.iv_inquiry_custom_description_check_item).setVisibility(View.GONE);
            helper.getView(R.id.iv_edit_custom_description_check_item).setVisibility(View.GONE);
        } else if (item.type == 9) {
            tvCustomDescriptionItem.setText(item.name);
            helper.getView(R.id.iv_inquiry_custom_description_check_item).setVisibility(View.GONE);
            helper.getView(R.id.iv_edit_custom_description_check_item).setVisibility(View.VISIBLE);
        }

        // Types other than 2, 3 and 9 do not set the text or icons, so a recycled view keeps what
        // the previous entry showed. The delete icon's visibility is never changed here, so it
        // stays as the layout defines it.
        helper.addOnClickListener(R.id.iv_inquiry_custom_description_check_item);
        helper.addOnClickListener(R.id.iv_edit_custom_description_check_item);
        helper.addOnClickListener(R.id.iv_delete_custom_description_check_item);
    }
}

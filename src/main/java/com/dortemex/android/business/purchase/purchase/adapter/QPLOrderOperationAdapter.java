/*
 * Renders one operation button per QPLOrderOperationModel and stores the operation code as the
 * button's tag. Each button's style depends on its importance and on the order status passed at
 * construction.
 */
package com.dortemex.android.business.purchase.purchase.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.purchase.model.QPLOrderOperationModel;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.button.THButtonType;

public class QPLOrderOperationAdapter extends BaseQuickAdapter<QPLOrderOperationModel, BaseViewHolder> {
    /**
     * Status name of the order that owns these buttons; only the literal "已取消" changes the
     * styling.
     */
    private String orderStatus;
    private boolean factoryOrder = false;

    public QPLOrderOperationAdapter(String orderStatus) {
        super(R.layout.business_purchase_th_common_operation_bt);
        this.orderStatus = orderStatus;
    }

    @Override
    protected void convert(BaseViewHolder helper, QPLOrderOperationModel item) {
        THButton button = helper.getView(R.id.qrb_operation_name);

        // For factory orders the addQplQuoteForCustom button gets a fixed label instead of the
        // server description.
        if (factoryOrder && "addQplQuoteForCustom".equals(item.getCode())) {//加入订单
            button.setText("加入订单");
        } else {
            button.setText(item.getDescription());
        }
        button.setTag(item.getCode());


        // Important buttons are level one unless the order status is "已取消", which drops them to
        // level two; all other buttons are level three.
        if (item.isImportance()) {    //高亮背景
            if ("已取消".equals(orderStatus)) {
                button.setButtonType(THButtonType.TWO_LEVEL);
            } else {
                button.setButtonType(THButtonType.ONE_LEVEL);
            }
        } else {            // 不高亮
            button.setButtonType(THButtonType.THREE_LEVEL);
        }
    }

    /**
     * Read during convert, so it must be set before data is bound to affect the buttons.
     */
    public void setFactoryOrder(boolean factoryOrder) {
        this.factoryOrder = factoryOrder;
    }


}

/*
 * Binds refund contact rows with name, masked phone and address, and copies the row's details when
 * its copy button is tapped. The tap runs onCopyClick, which copies through copyInfo and then
 * reports the click to the tracker.
 */
package com.dortemex.android.business.shop.shop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.model.GroupModel;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.UiHelper;

public class RefundInfoAdapter extends BaseQuickAdapter<GroupModel, BaseViewHolder> {

    public RefundInfoAdapter() {
        super(R.layout.item_shop_refund_list);
    }

    private void copyInfo(GroupModel item) {
        StringBuilder infoCollect = new StringBuilder();
        // Name, full unmasked phone and extra info are joined with no separator; a null field is
        // appended as the text null by StringBuilder.
        infoCollect.append(item.itemUserName).append(item.itemUserPhone).append(item.itemExtraInfo);
        UiHelper.copy(mContext, infoCollect.toString(), "信息已复制", RefundInfoAdapter::showCopiedToast);
    }


    /**
     * Passed to UiHelper.copy as the callback; it shows whatever string it receives as a centered
     * toast.
     */
    private static void showCopiedToast(Context context, String copiedStr) {
        ToastUtil2.getInstance().showCenterToast(context, copiedStr);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupModel item) {
        helper.setText(R.id.tv_name, item.itemUserName);

        TextView tv = helper.getView(R.id.tv_phone);
        tv.setText(changPhoneNumber(item.itemUserPhone));

        helper.setText(R.id.tv_address, item.itemExtraInfo);
        TextView copy = helper.getView(R.id.tv_copy);
        copy.setOnClickListener((v) -> onCopyClick(item, v));

    }

    @SensorsDataInstrumented
    private void onCopyClick(GroupModel item, View view) {
        copyInfo(item);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Same masking as in ContactUsAdapter: 12345678901 becomes 123****8901, and 10 or fewer
     * characters give an empty string.
     */
    public String changPhoneNumber(String phone) {
        if (phone.length() > 10) {
            StringBuilder num = (new StringBuilder()).append(phone.substring(0, 3));
            String middle = phone.substring(3, 7);
            num.append(middle.replace(middle, "****")).append(phone.substring(7, 11));
            return num.toString();
        }
        return "";
    }
}

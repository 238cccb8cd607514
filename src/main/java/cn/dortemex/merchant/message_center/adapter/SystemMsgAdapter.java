/*
 * Binds a SystemMsg into an item_system_msg row. The row shows the message text in a color chosen
 * by its read flag, and the push time formatted by DateUtil.getMillisToStringTime.
 */
package cn.dortemex.merchant.message_center.adapter;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.SystemMsg;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.DateUtil;

/**
 * 系统消息 adapter
 */
public class SystemMsgAdapter extends BaseQuickAdapter<SystemMsg, BaseViewHolder> {

    public SystemMsgAdapter() {
        super(R.layout.item_system_msg);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMsg item) {
        bindMessage(helper, item);
    }

    protected void bindMessage(BaseViewHolder helper, SystemMsg item) {
        helper.setText(R.id.tv_msg, item.getPushMessage());
        // Read messages use th_color_696969 and unread messages use th_color_gray_33. Both
        // branches set a color because rows are reused between positions.
        if (item.getRead()) {
            helper.setTextColor(R.id.tv_msg, ContextCompat.getColor(mContext, R.color.th_color_696969));
        } else {
            helper.setTextColor(R.id.tv_msg, ContextCompat.getColor(mContext, R.color.th_color_gray_33));
        }
        helper.setText(R.id.tv_time, DateUtil.getMillisToStringTime(item.getPushDate()));

    }

}

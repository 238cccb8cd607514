package cn.dortemex.merchant.message.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.message.model.MessageInboxModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

/**
 * 消息中心顶部管家列表
 *
 */

public class MessageTopCenterManagerListAdapter extends BaseQuickAdapter<MessageInboxModel, BaseViewHolder> {

    public MessageTopCenterManagerListAdapter() {
        super(R.layout.item_message_center_manager_top_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageInboxModel data) {
        convertTop(helper,data);
    }

    protected void convertTop(BaseViewHolder helper, MessageInboxModel data){
        View llContent = helper.getView(R.id.item_root);

        if(data.getLocalData()){
            // 如果是本地数据,展示数据，并变为底色
            helper.setImageResource(R.id.iv_image,data.getLocalImage());
            llContent.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_fog_blue));
        }else{
            llContent.setBackgroundColor(ContextCompat.getColor(mContext,R.color.th_color_white));
            ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_image),data.getLogo());
        }


        TextView tvUnreadDot = helper.getView(R.id.tv_unread_dot);
        TextView tvUnreadNum = helper.getView(R.id.tv_unread_num);
        int count = data.getUnReadCount();
        String noticeType = data.getNoticeType();
        if(count > 0){
            if(TextUtils.equals(noticeType,"REDDOT")){
                tvUnreadDot.setVisibility(View.VISIBLE);
                tvUnreadNum.setVisibility(View.GONE);
            }else if (TextUtils.equals(noticeType,"COUNT")){
                tvUnreadDot.setVisibility(View.GONE);
                tvUnreadNum.setText(count > 99?"99+":count + "");
                tvUnreadNum.setVisibility(View.VISIBLE);
            }
        }else{
            tvUnreadDot.setVisibility(View.GONE);
            tvUnreadNum.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_name, data.getName());
    }
}

package cn.dortemex.merchant.shop.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.TuhusReplyModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.DateUtil;

import java.util.List;

public class ShopCommentReplyAdapter extends BaseQuickAdapter<TuhusReplyModel,BaseViewHolder> {

    public ShopCommentReplyAdapter(List<TuhusReplyModel> data) {
        super(R.layout.tuhu_reply_layout,data);
    }

    @Override
    protected void convert(final BaseViewHolder helper,  TuhusReplyModel item) {
        bindReply(helper,item);
    }

    /**
     * 绑定回复内容.
     */
    protected void bindReply(final BaseViewHolder helper,final TuhusReplyModel model){
        helper.setText(R.id.tv_tuhu_reply_content,model.getCommentContent());
        try {
            // Reformats createTime to a year-month-day string and drops its first two characters.
            // If parsing fails, the time view is cleared so a recycled row shows no stale time.
            helper.setText(R.id.tv_tuhu_reply_time, DateUtil.DateToStringYMD(DateUtil.parseDate(model.getCreateTime())).substring(2));
        } catch (Exception e) {
            e.printStackTrace();
            helper.setText(R.id.tv_tuhu_reply_time, "");
        }

    }
}

package com.dortemex.android.business.shop.shop.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.model.ShopComment;
import com.dortemex.android.lib.util.DateUtil;

import java.util.List;

/**
 * Nested list of replies shown inside a review row.
 */
public class ShopCommentReplyAdapter extends BaseQuickAdapter<ShopComment, BaseViewHolder> {

    public ShopCommentReplyAdapter(@Nullable List<ShopComment> data) {
        super(R.layout.tuhu_reply_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopComment item) {
        helper.setText(R.id.tv_tuhu_reply_content, item.getCommentContent());
        try {
            // The first two characters of the formatted date are dropped. A parse or format
            // failure is logged and clears the time text, so a recycled row shows no stale time.
            helper.setText(R.id.tv_tuhu_reply_time, DateUtil.DateToStringYMD(DateUtil.parseDate(item.getCreateTime())).substring(2));
        } catch (Exception e) {
            e.printStackTrace();
            helper.setText(R.id.tv_tuhu_reply_time, "");
        }
    }

}

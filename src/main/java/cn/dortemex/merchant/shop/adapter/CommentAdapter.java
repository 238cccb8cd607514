/*
 * Binds CommentModel items as a one-level choice list. Each row shows the item's name, with one
 * background when the item reports itself selected and another otherwise. Selection lives in the
 * model objects, so changing it means updating the item and refreshing its row.
 */
package cn.dortemex.merchant.shop.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop.model.CommentModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 评论选择之一级选择框
 */

public class CommentAdapter extends BaseQuickAdapter<CommentModel, BaseViewHolder> {

    public CommentAdapter() {
        super(R.layout.choose_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentModel item) {
        bindComment(helper, item);
    }

    protected void bindComment(BaseViewHolder helper, CommentModel item) {
        if(item.isSelect()){
            helper.setBackgroundRes(R.id.tv_item,R.drawable.choose_item_right);
        }else{
            helper.setBackgroundRes(R.id.tv_item,R.drawable.choose_eara_item_selector);
        }
        helper.setText(R.id.tv_item,item.getName());
    }
}

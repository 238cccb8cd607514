/*
 * Shows comment category tabs, each with a name and an icon. The tab at selectPos is marked as
 * chosen with a checked text color, its selected icon and an underline, and every other tab gets
 * the plain color and unselected icon. setSelectPos only stores the index, so rows change their
 * look only when they are next bound.
 */
package com.dortemex.android.business.homepage.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.CategoryModel;

public class ShopCommentTypeAdapter extends BaseQuickAdapter<CategoryModel, BaseViewHolder> {
    public ShopCommentTypeAdapter() {
        super(R.layout.item_shop_comment_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryModel item) {
        helper.setText(R.id.type_title, item.getTypeName());
        // Compared with the holder's adapter position. selectPos starts at 0, so the first row is
        // selected until setSelectPos is called.
        if (selectPos == helper.getAdapterPosition()) {
            helper.setTextColor(R.id.type_title, mContext.getResources().getColor(R.color.comment_checked));
            helper.setImageResource(R.id.type_icon, item.getIconSelected());
            // With BaseViewHolder's setGone, true shows the line and false hides it, so only the
            // selected row has an underline.
            helper.setGone(R.id.iv_line, true);
        } else {
            helper.setTextColor(R.id.type_title, mContext.getResources().getColor(R.color.home_end_of_page));
            helper.setImageResource(R.id.type_icon, item.getIconUnSelected());
            helper.setGone(R.id.iv_line, false);
        }
    }

    /**
     * Index of the selected row, in adapter positions.
     */
    private int selectPos;

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }
}

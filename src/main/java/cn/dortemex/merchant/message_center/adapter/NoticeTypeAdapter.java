/*
 * Lists notice types by name and marks the selected one. currentPosition holds the selected row,
 * starting at 0. On each bind the arrow icon shows only on the row whose layout position equals
 * currentPosition. setCurrentPosition does not refresh the list, so callers must notify the
 * adapter themselves for the arrow to move.
 */
package cn.dortemex.merchant.message_center.adapter;

import android.content.Context;
import android.graphics.Typeface;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.message_center.model.NoticeType;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class NoticeTypeAdapter extends BaseQuickAdapter<NoticeType, BaseViewHolder> {

    private Typeface iconTypeface;

    /**
     * Layout position of the selected type; defaults to 0, so the first row is marked until a
     * caller changes it.
     */
    private int currentPosition;

    public NoticeTypeAdapter(Context context) {
        super(R.layout.item_notice_type);
        iconTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/iconfont.ttf");
        currentPosition = 0;
    }

    protected void bindNoticeType(BaseViewHolder holder, NoticeType noticeType) {
        holder.setText(R.id.tv_name, noticeType.getName());
        holder.setTypeface(R.id.tv_arrow, iconTypeface);
        // true from the comparison shows the arrow; for example, with currentPosition 2 only the
        // third row shows it.
        holder.setGone(R.id.tv_arrow, currentPosition == holder.getLayoutPosition());
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeType item) {
        bindNoticeType(helper, item);
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}

/*
 * Binds each reserve-type filter option to a row of item_notice_type, showing its type name and
 * marking the chosen option. The chosen flag drives two things together: the name takes the
 * head_colors colour instead of text_left_lable, and the arrow icon view is shown only on the
 * chosen row.
 */
package cn.dortemex.merchant.reserve.adapter;

import android.app.Activity;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.model.ReserveFilterTypeModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ReserveDashboardTypeFilterAdapter extends BaseQuickAdapter<ReserveFilterTypeModel, BaseViewHolder> {
    /**
     * Loaded once per adapter from the Activity's assets and applied to the arrow view on every
     * bind so its icon-font glyph renders.
     */
    private Typeface iconTypeface;

    public ReserveDashboardTypeFilterAdapter(Activity ctx) {
        super(R.layout.item_notice_type);
        iconTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/iconfont.ttf");
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveFilterTypeModel item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, ReserveFilterTypeModel typeModel) {
        helper.setText(com.example.lib_dialog.R.id.tv_name, typeModel.getReserveTypeName());
        helper.setTypeface(R.id.tv_arrow, iconTypeface);
        helper.setTextColor(com.example.lib_dialog.R.id.tv_name, ContextCompat.getColor(mContext, typeModel.isChosen() ? R.color.head_colors : R.color.text_left_lable));
        // setGone with true makes the view visible and with false removes it from layout, so rows
        // that are not chosen have no arrow.
        helper.setGone(R.id.tv_arrow, typeModel.isChosen());
    }

}

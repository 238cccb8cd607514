/*
 * Binds generic filter options into item_notice_type rows, showing each option's name. The
 * option's status flag marks it as chosen: its name uses head_colors instead of text_left_lable
 * and the arrow icon view is shown, while every other row hides the arrow.
 */
package cn.dortemex.merchant.reserve.adapter;

import android.app.Activity;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.model.ReserveOptionsModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ReserveFilterAdapter extends BaseQuickAdapter<ReserveOptionsModel, BaseViewHolder> {
    /**
     * Icon font loaded once from assets in the constructor and set on the arrow view in every
     * bind, so the Activity's assets must contain fonts/iconfont.ttf.
     */
    private Typeface iconTypeface;

    public ReserveFilterAdapter(Activity ctx) {
        super(R.layout.item_notice_type);
        iconTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/iconfont.ttf");
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveOptionsModel item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, ReserveOptionsModel optionsModel) {
        helper.setText(com.example.lib_dialog.R.id.tv_name, optionsModel.getName());
        helper.setTypeface(R.id.tv_arrow, iconTypeface);
        helper.setTextColor(com.example.lib_dialog.R.id.tv_name, ContextCompat.getColor(mContext, optionsModel.isStatus() ? R.color.head_colors : R.color.text_left_lable));
        helper.setGone(R.id.tv_arrow, optionsModel.isStatus());
    }

}

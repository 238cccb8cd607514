/*
 * Binds ReserveChooseItemModel items as filter options in the notice-type layout. Each option
 * shows its name in the highlight color when chosen, along with an icon-font arrow that is visible
 * only for chosen items. The icon font is loaded once from assets when the adapter is built and is
 * applied to the arrow on every bind.
 */
package cn.dortemex.merchant.reserve.adapter;

import android.app.Activity;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.model.ReserveChooseItemModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ReserveTypeFilterAdapter extends BaseQuickAdapter<ReserveChooseItemModel, BaseViewHolder> {
    private Typeface typeface;

    public ReserveTypeFilterAdapter(Activity context) {
        super(R.layout.item_notice_type);
        // The font file is read from the activity's assets, so the adapter needs an Activity at
        // construction.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/iconfont.ttf");
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveChooseItemModel item) {
        renderFilterItem(helper, item);
    }

    protected void renderFilterItem(BaseViewHolder helper, ReserveChooseItemModel item){
        // The name view's id comes from the lib_dialog module's R class, while the arrow uses this
        // app's R.
        helper.setText(com.example.lib_dialog.R.id.tv_name, item.getName());
        helper.setTypeface(R.id.tv_arrow, typeface);
        helper.setTextColor(com.example.lib_dialog.R.id.tv_name,
          item.isChosen() ? ContextCompat.getColor(mContext, R.color.head_colors) : ContextCompat.getColor(mContext, R.color.text_left_lable));
        helper.setGone(R.id.tv_arrow, item.isChosen());
    }
}

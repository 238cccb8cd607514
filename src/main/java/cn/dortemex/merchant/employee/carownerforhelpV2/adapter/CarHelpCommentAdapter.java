/*
 * Shows a list of image URL strings, one thumbnail per row, each with a delete button. Taps on
 * iv_del go to the adapter's child-click listener, so the host can act on the tapped position.
 */
package cn.dortemex.merchant.employee.carownerforhelpV2.adapter;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

public class CarHelpCommentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CarHelpCommentAdapter() {
        super(R.layout.item_car_help_image_del);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindImage(helper, item);
    }

    protected void bindImage(BaseViewHolder holder, final String value) {
        holder.addOnClickListener(R.id.iv_del);
        ImageLoaderUtils.INSTANCE.displayBanner(holder.getView(R.id.iv_img), value);
    }

}

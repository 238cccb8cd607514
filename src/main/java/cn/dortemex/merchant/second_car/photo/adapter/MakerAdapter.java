/*
 * Shows each ImgMarkerModel as a row from item_flaw_view: the marker name goes in tv_flaw, and
 * both that text and the iv_icon image are tinted with the color string from the model.
 */
package cn.dortemex.merchant.second_car.photo.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.second_car.photo.model.ImgMarkerModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MakerAdapter extends BaseQuickAdapter<cn.dortemex.merchant.second_car.photo.model.ImgMarkerModel, BaseViewHolder> {

    public MakerAdapter() {
        super(R.layout.item_flaw_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, cn.dortemex.merchant.second_car.photo.model.ImgMarkerModel item) {
        bindMarker(helper, item);
    }

    protected void bindMarker(BaseViewHolder helper, cn.dortemex.merchant.second_car.photo.model.ImgMarkerModel item) {
        helper.setText(R.id.tv_flaw, ((cn.dortemex.merchant.second_car.photo.model.ImgMarkerModel) item).getMarkerName());
        // getColor must return a string that Color.parseColor accepts, such as "#RRGGBB",
        // "#AARRGGBB" or a named color; otherwise parseColor throws IllegalArgumentException and
        // the row fails to bind. The string is parsed twice, once for the text and once for the
        // icon.
        helper.setTextColor(R.id.tv_flaw, Color.parseColor(((cn.dortemex.merchant.second_car.photo.model.ImgMarkerModel) item).getColor()));
        ((ImageView) helper.getView(R.id.iv_icon)).setColorFilter(Color.parseColor(((cn.dortemex.merchant.second_car.photo.model.ImgMarkerModel) item).getColor()));
    }
}

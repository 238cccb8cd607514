/*
 * Binds each item, a PreCheckOutPartModel, into a fixed-size square grid cell that shows the part
 * photo and its name. The constructor works out one pixel size for every cell and keeps one
 * LayoutParams object; convert casts the item and hands it to renderPart, which applies that
 * shared size and the current scale type. setScaleType only changes the field, so it affects cells
 * bound after the call and leaves visible ones alone until they are rebound.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.midlib.lanhu.model.PreCheckOutPartModel;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

public class PreCheckImgAdapter extends BaseQuickAdapter {

    private ViewGroup.LayoutParams layoutParams;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {

        renderPart(baseViewHolder, (PreCheckOutPartModel) item);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public PreCheckImgAdapter(Activity activity, int leftRightMargin, int gridNum) {
        super(R.layout.arriveshop_grid_item);
        // All of this is integer arithmetic. Take a 1080 px screen, a 20 dp margin that becomes 60
        // px, and gridNum 4: 1080*3/4 = 810, minus 60 gives 750, divided by 4 gives 187 px. A
        // gridNum of 0 would divide by zero.
        int itemWidth = (ScreenUtils2.screenWidthPx * 3 / 4 - DensityUtils2.dp2px(activity, leftRightMargin)) / gridNum;
        // This one LayoutParams instance is set on every bound image view, so all cells share the
        // same width and height.
        layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
    }

    protected void renderPart(BaseViewHolder holder, final PreCheckOutPartModel item) {

        final ImageView imageView = holder.getView(R.id.image_arriveshop_image);
        imageView.setLayoutParams(layoutParams);
        // The scale type is applied again on every bind, so a recycled cell picks up the latest
        // value from setScaleType.
        imageView.setScaleType(scaleType);
        holder.getView(com.example.lib_dialog.R.id.tv_name).setVisibility(View.VISIBLE);
        holder.setText(com.example.lib_dialog.R.id.tv_name, item.getPartName());
        ImageLoaderUtils.INSTANCE.displayIcon(imageView, item.getPartPhoto());
    }
}

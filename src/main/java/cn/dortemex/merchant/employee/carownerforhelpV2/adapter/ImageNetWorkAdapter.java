/*
 * Shows image URLs, one per cell. Each cell can be forced to a square of the size given at
 * construction. The no-argument constructor passes 0, which keeps the size set in the item layout.
 */
package cn.dortemex.merchant.employee.carownerforhelpV2.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

public class ImageNetWorkAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int imageSize;

    public ImageNetWorkAdapter(int imageSize) {
        super(R.layout.item_image_view);
        this.imageSize = imageSize;
    }

    public ImageNetWorkAdapter() {
        this(0);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindImage(helper, item);
    }

    protected void bindImage(BaseViewHolder holder, String value) {
        ImageView imageView = holder.getView(R.id.iv_pic_item);
        //通过代码设置 imageView 大小
        if (imageSize > 0) {
            AbsListView.LayoutParams imgLp = new AbsListView.LayoutParams(imageSize, imageSize);
            imageView.setLayoutParams(imgLp);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        ImageLoaderUtils.INSTANCE.displayIcon(imageView, value);
    }

}

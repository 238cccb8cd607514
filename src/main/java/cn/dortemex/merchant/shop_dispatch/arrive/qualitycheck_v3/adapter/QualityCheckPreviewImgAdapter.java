/*
 * Shows preview photos from URL strings as equal squares sized so that four fit across the screen
 * after a fixed 60dp allowance. Each photo is loaded through the banner image loader.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

public class QualityCheckPreviewImgAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    /**
     * Computed once per adapter from the screen width, using integer division. On a 1080px screen
     * at density 3, 60dp is 180px and each photo is (1080 - 180) / 4 = 225px.
     */
    private int imageSize = (ScreenUtils2.getScreenWidth(ContextHolder.getContext()) - DensityUtils2.dp2px(ContextHolder.getContext(),60.0F))/4;
    private final int imageMargin= DensityUtils2.dp2px(ContextHolder.getContext(), 4.0F);

    public QualityCheckPreviewImgAdapter() {
        super(R.layout.item_quality_check_preview_img);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String url) {
        bindImage(baseViewHolder,url);
    }

    protected void bindImage(BaseViewHolder baseViewHolder ,String url){
        ImageView imageView = baseViewHolder.getView(R.id.iv_img);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize,imageSize);
        // Only left and right margins of 4dp are set, and LinearLayout params assume the image's
        // parent is a LinearLayout.
        layoutParams.setMargins(imageMargin,0,imageMargin,0);
        imageView.setLayoutParams(layoutParams);

        ImageLoaderUtils.INSTANCE.displayBanner(imageView,url);
    }
}

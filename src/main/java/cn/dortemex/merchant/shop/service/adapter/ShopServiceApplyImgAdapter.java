/*
 * Renders one cell of the condition image grid in one of three states. A set url is loaded into
 * the image view; otherwise netUrl is loaded when the item is flagged as a network address;
 * otherwise a take-photo placeholder is shown. Every cell is an imageSize square with 4dp left and
 * right margins and 8dp top and bottom margins. The delete icon appears, and is registered as a
 * child-click target, only on image cells of an adapter built as deletable. The icon font is
 * loaded once per adapter, on the first bind.
 */
package cn.dortemex.merchant.shop.service.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop.service.model.ShopServiceApplyImg;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DensityUtils2;

/** Description：服务审批图片 */
public class ShopServiceApplyImgAdapter
        extends BaseQuickAdapter<ShopServiceApplyImg, BaseViewHolder> {

    private int imageSize;
    /** 是否可删除 */
    private boolean deletable;

    /**
     * Converted from dp to pixels once in the constructor and reused for every cell.
     */
    int verticalMargin;
    int horizontalMargin;
    /**
     * Null until the first bind, then reused by every later cell of this adapter.
     */
    Typeface iconTypeface;

    @Override
    protected void convert(BaseViewHolder holder, ShopServiceApplyImg item) {
        bindImg(holder, item);
    }

    public ShopServiceApplyImgAdapter(int imageSize, boolean deletable) {
        super(R.layout.item_shop_service_apply_img);
        this.imageSize = imageSize;
        this.deletable = deletable;
        verticalMargin = DensityUtils2.dip2px(8.0f);
        horizontalMargin = DensityUtils2.dip2px(4.0f);
    }

    protected void bindImg(BaseViewHolder helper, ShopServiceApplyImg item) {
        // If the font cannot be loaded, the error is printed and binding goes on with the view's
        // current typeface.
        try {
            TextView tvTakePhoto = helper.getView(R.id.tv_take_photo);
            if (iconTypeface == null) {
                iconTypeface =
                        Typeface.createFromAsset(tvTakePhoto.getContext().getAssets(), "fonts/iconfont.ttf");
            }
            tvTakePhoto.setTypeface(iconTypeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayout llTakePhotoInner = helper.getView(R.id.ll_take_photo_inner);
        ImageView ivImg = helper.getView(R.id.iv_img);
        // One LayoutParams object serves both the placeholder and the image, so whichever is
        // visible fills the same square. Each cell spans imageSize plus two margins in each
        // direction.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(imageSize, imageSize);
        layoutParams.setMargins(
                horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        llTakePhotoInner.setLayoutParams(layoutParams);
        ivImg.setLayoutParams(layoutParams);
        // A non-empty url wins over netUrl, matching the order used by getShowImageUrl.
        if (!TextUtils.isEmpty(item.getUrl())) {
            llTakePhotoInner.setVisibility(View.GONE);
            ivImg.setVisibility(View.VISIBLE);
            ImageLoaderUtils.INSTANCE.displayBanner(ivImg, item.getUrl());
            if (deletable) {
                // In BaseViewHolder, setGone's boolean means "visible": true shows the icon and
                // false removes it. addOnClickListener routes icon taps to the outer adapter's
                // child-click handler.
                helper.setGone(R.id.iv_del_photo, true);
                helper.addOnClickListener(R.id.iv_del_photo);
            } else {
                helper.setGone(R.id.iv_del_photo, false);
            }
        } else if (item.isNetUrl()) {
            llTakePhotoInner.setVisibility(View.GONE);
            ivImg.setVisibility(View.VISIBLE);
            ImageLoaderUtils.INSTANCE.displayBanner(ivImg, item.getNetUrl());
            if (deletable) {
                helper.setGone(R.id.iv_del_photo, true);
                helper.addOnClickListener(R.id.iv_del_photo);
            } else {
                helper.setGone(R.id.iv_del_photo, false);
            }
        } else {
            // With no address to show there is nothing to delete, so the icon is removed.
            llTakePhotoInner.setVisibility(View.VISIBLE);
            ivImg.setVisibility(View.GONE);
            helper.setGone(R.id.iv_del_photo, false);
        }
    }
}

/*
 * Binds image URL strings into cells that each have an image and a delete button. Taps on either
 * view are reported through the item-child click listener registered by the owner, and the
 * constructor flag decides whether the delete button is shown.
 */
package com.dortemex.android.business.order.feedback.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

public class ImageEditAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private boolean showDelete;

    public ImageEditAdapter(boolean showDelete) {
        super(R.layout.item_feed_back_image_del);
        this.showDelete = showDelete;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.addOnClickListener(R.id.iv_del);
        helper.addOnClickListener(R.id.iv_img);
        // setGone shows the view when the flag is true and sets it to GONE when false, so a
        // read-only strip has no delete buttons.
        helper.setGone(R.id.iv_del, showDelete);
        ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_img), item);
    }

}

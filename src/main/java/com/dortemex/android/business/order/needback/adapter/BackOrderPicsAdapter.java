/*
 * Shows a strip of square return photos, each with a delete button. Deletion is passed to the
 * PicDeleteListener with the picture's pkid, and the listener's callback removes the row here and
 * refreshes the adapter it passes back.
 */
package com.dortemex.android.business.order.needback.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.needback.callback.PicDeleteListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.needback.model.OrderBackImageModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

public class BackOrderPicsAdapter extends BaseQuickAdapter<OrderBackImageModel, BaseViewHolder> {

    /**
     * Side length in pixels for every square tile, supplied by the owning adapter.
     */
    private int itemSize;
    private PicDeleteListener picRepository;

    BackOrderPicsAdapter(int pic_item_width, PicDeleteListener picRepository) {
        super(R.layout.item_order_back_pic);
        this.itemSize = pic_item_width;
        this.picRepository = picRepository;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBackImageModel item) {
        View layoutPic = helper.getView(R.id.fl_img_layout);
        // Width and height both use itemSize, so each tile is square.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemSize, itemSize);
        layoutPic.setLayoutParams(params);

        if (!TextUtils.isEmpty(item.getPicUrl())) {
            ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.img), item.getPicUrl());
        }
        helper.getView(R.id.delete).setOnClickListener(view -> {
            /*移除item*/
            picRepository.deletePic(item.getPkid(), o -> removeItem(helper, o));
        });
    }

    /**
     * Reads the holder's current adapter position when the callback runs, so earlier removals do
     * not shift the wrong picture out; a null parent adapter only skips the second refresh.
     */
    private void removeItem(BaseViewHolder helper, BaseQuickAdapter parentAdapter) {
        getData().remove(helper.getAdapterPosition());
        notifyDataSetChanged();
        if (null != parentAdapter) {
            parentAdapter.notifyDataSetChanged();
        }
    }

}

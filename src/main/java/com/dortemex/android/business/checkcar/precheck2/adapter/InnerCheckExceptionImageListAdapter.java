package com.dortemex.android.business.checkcar.precheck2.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

import java.util.List;

/**
 * The abnormal items of a pre-check with their photos: name, marked faults, the first two photos
 * (each can be opened or deleted) and a button that deletes all photos of the item. All taps are
 * child clicks handled by the owning screen.
 */
public class InnerCheckExceptionImageListAdapter extends BaseQuickAdapter<PreCheckItemModel, BaseViewHolder> {

    public InnerCheckExceptionImageListAdapter() {
        super(R.layout.business_checkcar_item_inner_check_exception_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, PreCheckItemModel item) {
        helper.setText(R.id.tv_exception_name, item.getDisplayName());
        helper.setText(R.id.tv_exception_desc, item.getExceptionDesc(3, true));
        List<PreCheckItemModel.ImgModel> imgs = item.getImgs();
        int count = imgs == null ? 0 : imgs.size();
        bindImage(helper, count > 0 ? imgs.get(0) : null, R.id.iv_exception_image_one, R.id.fl_exception_image_delete_one);
        bindImage(helper, count > 1 ? imgs.get(1) : null, R.id.iv_exception_image_two, R.id.fl_exception_image_delete_two);
        helper.addOnClickListener(R.id.tv_delete);
        helper.addOnClickListener(R.id.iv_exception_image_one);
        helper.addOnClickListener(R.id.fl_exception_image_delete_one);
        helper.addOnClickListener(R.id.iv_exception_image_two);
        helper.addOnClickListener(R.id.fl_exception_image_delete_two);
    }

    private void bindImage(BaseViewHolder helper, PreCheckItemModel.ImgModel img, int imageId, int deleteId) {
        boolean shown = img != null;
        helper.setGone(imageId, shown);
        helper.setGone(deleteId, shown);
        if (shown) {
            ImageView imageView = helper.getView(imageId);
            ImageLoaderUtils.INSTANCE.displayBanner(imageView, img.getUrl());
        }
    }
}

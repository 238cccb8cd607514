/*
 * Renders a strip of photo nodes in which one row, chosen by selectPos, is highlighted. convert
 * compares each row's layout position with selectPos to choose the selected or unselected styling.
 * setSelectPos only stores the new index, so rows already bound keep their old look until they are
 * bound again.
 */
package com.dortemex.android.business.checkcar.takephoto.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.takephoto.model.ItemResultListModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.ObjectUtil;

public class StandardCheckTakePhotoAdapter extends BaseQuickAdapter<ItemResultListModel, BaseViewHolder> {

    /**
     * Starts at 0, so the row at layout position 0 is highlighted until setSelectPos stores
     * another index.
     */
    private int selectPos = 0;

    /**
     * These view fields are overwritten on every convert call, so they only point at the views of
     * the row bound most recently.
     */
    private ShapeableImageView bgImage, contentImage;

    private THTextView tipText;

    private ImageView arrowImage;

    public StandardCheckTakePhotoAdapter() {
        super(R.layout.business_checkcar_standard_take_photo_item_img_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemResultListModel item) {
        bgImage = helper.getView(R.id.iv_bcstpiil_image_bg);
        contentImage = helper.getView(R.id.iv_bcstpiil_image_content);
        tipText = helper.getView(R.id.tv_take_photo_tip);
        arrowImage = helper.getView(R.id.iv_bcstpiil_arrow);

        // A null item shows an empty label instead of failing.
        tipText.setText(ObjectUtil.checkNotNull(item) ? item.getNodeName() : "");
        // Selected row: blue label and the selection frame as background. The captured photo goes
        // into the content image when a result exists, and the arrow is shown.
        if (helper.getLayoutPosition() == selectPos) {
            bgImage.setVisibility(View.VISIBLE);
            tipText.setTextColor(mContext.getResources().getColor(R.color.blue300));
            bgImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.business_check_car_image_select_bg));
            if (ObjectUtil.checkNotNull(item) && ObjectUtil.checkNotNull(item.getResult())) {
                contentImage.setVisibility(View.VISIBLE);
                ImageLoaderUtils.INSTANCE.displayIcon(contentImage, item.getResult());
            } else {
                contentImage.setVisibility(View.GONE);
            }
            arrowImage.setVisibility(View.VISIBLE);
        } else {
            // Unselected row: white label, and the captured photo is drawn straight into the
            // background image, or a blank placeholder if there is no result. Both branches set
            // the visibility of every view, because a recycled row can carry the other branch's
            // state.
            bgImage.setVisibility(View.VISIBLE);
            tipText.setTextColor(mContext.getResources().getColor(R.color.white100));
            if (ObjectUtil.checkNotNull(item) && ObjectUtil.checkNotNull(item.getResult())) {
                ImageLoaderUtils.INSTANCE.displayIcon(bgImage, item.getResult());
            } else {
                bgImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.business_checkcar_img_empty_bg));
            }
            contentImage.setVisibility(View.GONE);
            arrowImage.setVisibility(View.GONE);
        }

        // Taps on the whole content container are sent to the adapter's child-click listener.
        helper.addOnClickListener(R.id.cl_bcstpiil_content);
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }
}

/*
 * Binds each post to a row with its title, an optional category source line, a reply count and up
 * to three square thumbnails built in code. Thumbnail size and gap are computed once per adapter
 * from the screen width and density. The thumbnail row is emptied and rebuilt on every bind, and
 * it is hidden when the post has no images.
 */
package com.dortemex.android.business.employee.carownerforhelpV2.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.carownerforhelpV2.model.CarHelpPostModel;
import com.dortemex.android.business.employee.carownerforhelpV2.model.CarHelpTopicImageModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.android.ContextHolder;

import java.util.List;

public class CarHelpMainAdapter extends BaseQuickAdapter<CarHelpPostModel, BaseViewHolder> {

    /**
     * One third of the screen width less 40dp; e.g. a 1080px screen at density 3 (40dp = 120px)
     * gives (1080 - 120) / 3 = 320px squares.
     */
    private final int itemWidth = (ScreenUtils2.getScreenWidth(ContextHolder.getContext())
            - DensityUtils2.dp2px(ContextHolder.getContext(), 40f)) / 3;

    /**
     * Gap placed left of the second and third thumbnails only, so the first sits flush at the
     * start.
     */
    private final int itemMargin = DensityUtils2.dp2px(ContextHolder.getContext(), 4f);

    public CarHelpMainAdapter() {
        super(R.layout.item_car_help_post);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CarHelpPostModel item) {
        TextView textViewTitle = helper.getView(R.id.tv_title);
        LinearLayout imageLayout = helper.getView(R.id.ll_image_container);
        TextView textViewQuestionFrom = helper.getView(R.id.tv_question_form);
        TextView textViewReplies = helper.getView(R.id.tv_num_of_reply);


        textViewTitle.setText(item.getTitle());
        // Only null hides the line; an empty category name still leaves it visible.
        if (item.getCategoryName() != null) {
            textViewQuestionFrom.setVisibility(View.VISIBLE);
            textViewQuestionFrom.setText(Html.fromHtml(mContext.getString(R.string.car_owner_from_category, item.getCategoryName())));
        } else {
            textViewQuestionFrom.setVisibility(View.GONE);
        }

        // The count is turned into a string to fill the resource's string placeholder.
        textViewReplies.setText(mContext.getString(R.string.car_owner_num_of_replies, "" + item.getReplyCount()));

        // Clears views left from a recycled row; without this, thumbnails from earlier posts would
        // pile up.
        imageLayout.removeAllViews();
        List<CarHelpTopicImageModel> imageUrls = item.getImageUrls();
        // Images past the third are not shown; each block below adds one more thumbnail as the
        // count allows.
        if (imageUrls != null && imageUrls.size() >= 1) {
            int imgCount = imageUrls.size();

            if (imgCount >= 1) {
                ImageView imageView = new ImageView(ContextHolder.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                imageView.setLayoutParams(layoutParams);
                // FIT_XY stretches each image to fill the square, ignoring its aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoaderUtils.INSTANCE.displayIcon(imageView, imageUrls.get(0).getUrl());
                imageLayout.addView(imageView);
            }

            if (imgCount >= 2) {
                ImageView imageView = new ImageView(ContextHolder.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                layoutParams.leftMargin = itemMargin;
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoaderUtils.INSTANCE.displayIcon(imageView, imageUrls.get(1).getUrl());
                imageLayout.addView(imageView);
            }

            if (imgCount >= 3) {
                ImageView imageView = new ImageView(ContextHolder.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                layoutParams.leftMargin = itemMargin;
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoaderUtils.INSTANCE.displayIcon(imageView, imageUrls.get(2).getUrl());
                imageLayout.addView(imageView);
            }
            // Shown whenever at least one thumbnail was added, since a recycled row may have been
            // hidden.
            imageLayout.setVisibility(View.VISIBLE);
        } else {
            imageLayout.setVisibility(View.GONE);
        }
    }
}

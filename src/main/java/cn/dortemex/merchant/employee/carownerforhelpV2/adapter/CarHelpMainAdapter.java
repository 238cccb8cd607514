/*
 * Shows a help post in a feed row with its title, category, reply count and up to three
 * thumbnails. The thumbnails are ImageViews built at bind time and added to a horizontal container
 * that is emptied first. With no image URLs the container is hidden. The image size and the gap
 * between images are fixed once per adapter, from the screen width.
 */
package cn.dortemex.merchant.employee.carownerforhelpV2.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.model.carownerforhelp.CarHelpPostModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;

import java.util.List;

/**
 * Each image takes one third of the screen width minus 40dp, and a 4dp margin separates
 * neighbouring images. For example, a 1080px screen at density 3 gives (1080 - 120) / 3 = 320px
 * per image and a 12px gap. Both values are read from ContextHolder when the adapter is
 * constructed, so it needs a context at that time.
 */
public class CarHelpMainAdapter extends BaseQuickAdapter<CarHelpPostModel, BaseViewHolder> {
    //每个图片大小
    private final int imageSize = (ScreenUtils2.getScreenWidth(ContextHolder.getContext())
            - DensityUtils2.dp2px(ContextHolder.getContext(), 40)) / 3;
    //两个图片的间距
    private final int imageMargin = DensityUtils2.dp2px(ContextHolder.getContext(), 4);

    public CarHelpMainAdapter() {
        super(R.layout.item_car_help_post);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarHelpPostModel item) {
        bindPost(helper, item);
    }

    protected void bindPost(BaseViewHolder holder, CarHelpPostModel postModel) {
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        LinearLayout ll = (LinearLayout) holder.getView(R.id.ll_image_container);
        TextView tvCategory = (TextView) holder.getView(R.id.tv_question_form);
        TextView tvNumOfReply = (TextView) holder.getView(R.id.tv_num_of_reply);

        tvTitle.setText(postModel.getTitle());
        tvCategory.setText(Html.fromHtml(mContext.getString(R.string.car_owner_from_category, postModel.getCategoryName())));
        // The reply count is joined with "" so it can be passed as a string format argument.
        tvNumOfReply.setText(mContext.getString(R.string.car_owner_num_of_replies, postModel.getReplyCount() + ""));

        // Rows are recycled, so without this step the images of the previous post would stay in
        // the container and the new ones would be added after them.
        ll.removeAllViews();
        ImageView imageView;
        LinearLayout.LayoutParams layoutParams;
        List<String> bannerList = postModel.getImageUrls();
        // A null list counts as zero images. When there are more than three URLs, only the first
        // three are shown.
        int bannerSize = bannerList == null ? 0 : bannerList.size();
        if (bannerSize >= 1) {
            if (bannerSize >= 1) {
                imageView = new ImageView(ContextHolder.getContext());
                layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoaderUtils.INSTANCE.displayIcon(imageView, bannerList.get(0));
                ll.addView(imageView);
            }
            if (bannerSize >= 2) {
                imageView = new ImageView(ContextHolder.getContext());
                layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
                // Only the second and third images get a left margin, so gaps fall between images
                // and never before the first. Three images span 3 × 320 + 2 × 12 = 984px in the
                // example above.
                layoutParams.leftMargin = imageMargin;
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoaderUtils.INSTANCE.displayIcon(imageView, bannerList.get(1));
                ll.addView(imageView);
            }
            if (bannerSize >= 3) {
                imageView = new ImageView(ContextHolder.getContext());
                layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
                layoutParams.leftMargin = imageMargin;
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoaderUtils.INSTANCE.displayIcon(imageView, bannerList.get(2));
                ll.addView(imageView);
            }
            ll.setVisibility(View.VISIBLE);
        } else {
            ll.setVisibility(View.GONE);
        }
    }
}

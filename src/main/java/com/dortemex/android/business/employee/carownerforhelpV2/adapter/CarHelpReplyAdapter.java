/*
 * Binds each reply in a reply list: avatar, user name, the author's vehicle name, the content
 * wrapped in an HTML-capable string resource, and the raw time. Name, vehicle name and reply text
 * are set to empty when the user or the content is missing, so recycled rows show no stale values.
 */
package com.dortemex.android.business.employee.carownerforhelpV2.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.carownerforhelpV2.model.CarHelpPostDetailReplyModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.widget.CircleImageView;

public class CarHelpReplyAdapter extends BaseQuickAdapter<CarHelpPostDetailReplyModel, BaseViewHolder> {

    public CarHelpReplyAdapter() {
        super(R.layout.item_car_help_reply);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarHelpPostDetailReplyModel item) {
        CircleImageView imageViewHead = helper.getView(R.id.iv_head_img);
        TextView textViewUserName = helper.getView(R.id.tv_user_name);
        TextView textViewCategory = helper.getView(R.id.tv_category);
        TextView textViewReply = helper.getView(R.id.tv_reply);
        TextView textViewTime = helper.getView(R.id.tv_time);

        // Stays null when the reply has no user, and is passed to the image loader as null.
        String imgUrl = null;
        String category = "";
        textViewUserName.setText("");
        if (item.getUser() != null) {
            imgUrl = item.getUser().getAvatar();
            textViewUserName.setText(item.getUser().getName());
            if (item.getUser().getVehicleOwner() != null) {
                category = item.getUser().getVehicleOwner().getVehicleOwnerFullName();
            }
        }
        ImageLoaderUtils.INSTANCE.displayIcon(imageViewHead, imgUrl);
        textViewCategory.setText(category);

        String content = "";
        if (item.getContent() != null && item.getContent().size() > 0) {
            content = item.getContent().get(0).getContent();
        }

        // The content is placed into the resource before HTML parsing, so markup inside the
        // content itself is rendered too.
        if (!TextUtils.isEmpty(content))
            textViewReply.setText(Html.fromHtml(ContextHolder.getContext().getString(R.string.car_owner_reply_content, content)));
        else
            textViewReply.setText("");

        textViewTime.setText(item.getTime());
    }
}

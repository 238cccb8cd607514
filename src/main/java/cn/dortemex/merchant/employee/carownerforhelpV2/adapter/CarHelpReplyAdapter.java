/*
 * Shows a reply in a list row: the avatar from the reply's user data, the user name, the reply
 * text inside a styled template, the reply time, and the category of the post it belongs to. When
 * user data is missing the avatar is null, and when topic data is missing the category is empty.
 */
package cn.dortemex.merchant.employee.carownerforhelpV2.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.model.carownerforhelp.CarHelpPersonalInfoModel;
import cn.dortemex.merchant.employee.model.carownerforhelp.CarHelpPostModel;
import cn.dortemex.merchant.employee.model.carownerforhelp.CarHelpReplyModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.widget.CircleImageView;

public class CarHelpReplyAdapter extends BaseQuickAdapter<CarHelpReplyModel, BaseViewHolder> {

    public CarHelpReplyAdapter() {
        super(R.layout.item_car_help_reply);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarHelpReplyModel item) {
        bindReply(helper, item);
    }

    protected void bindReply(BaseViewHolder holder, CarHelpReplyModel replyModel) {
        CircleImageView circleImageView = (CircleImageView) holder.getView(R.id.iv_head_img);
        TextView tvUserName = (TextView) holder.getView(R.id.tv_user_name);
        TextView tvCategory = (TextView) holder.getView(R.id.tv_category);
        TextView tvReply = (TextView) holder.getView(R.id.tv_reply);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        // This value stays null when there is no user data and is passed to displayIcon unchanged,
        // so that loader decides what to show for null.
        String avater = null;
        if (replyModel.getUser() != null && replyModel.getUser().getData() != null) {
            CarHelpPersonalInfoModel personalInfoModel = (CarHelpPersonalInfoModel) replyModel.getUser().getData();
            avater = personalInfoModel.getAvatar();
        }
        ImageLoaderUtils.INSTANCE.displayIcon(circleImageView, avater);
        tvUserName.setText(replyModel.getUserName());
        String content = replyModel.getReplyContent();
        // Text that is not empty is put into car_owner_reply_content and rendered through
        // Html.fromHtml. Null or empty text is cleared explicitly so a recycled row does not keep
        // the previous reply.
        if (!TextUtils.isEmpty(content)) {
            tvReply.setText(Html.fromHtml(ContextHolder.getContext().getString(R.string.car_owner_reply_content, content)));
        } else {
            tvReply.setText("");
        }
        tvTime.setText(replyModel.getReplyTime());
        String category = "";
        // The topic's data must be a CarHelpPostModel for this cast. When the topic is absent, the
        // category stays "".
        if (replyModel.getTopic() != null && replyModel.getTopic().getData() != null) {
            CarHelpPostModel postModel = (CarHelpPostModel) replyModel.getTopic().getData();
            category = postModel.getCategoryName();
        }
        tvCategory.setText(category);
    }
}

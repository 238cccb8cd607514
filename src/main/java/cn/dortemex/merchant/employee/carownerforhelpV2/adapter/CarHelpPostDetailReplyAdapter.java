/*
 * Shows one reply on a post's detail page: the author's avatar, name and tech badge, the reply
 * text, a grid of reply pictures, an optional quoted block for the reply being answered, the time,
 * and the vote state. Each bind installs a new layout manager and image adapter on the nested
 * RecyclerView, but the spacing decoration is added only once per view. Times less than a day old
 * show the model's formatted text, and older times show the raw timestamp. Taps on vote and
 * comment go to child-click listeners.
 */
package cn.dortemex.merchant.employee.carownerforhelpV2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.model.carownerforhelp.CarHelpAnswerModel;
import cn.dortemex.merchant.employee.model.carownerforhelp.CarHelpPersonalInfoModel;
import cn.dortemex.merchant.employee.model.carownerforhelp.CarHelpPostDetailReplyModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.group.recyelerview.decoration.GridSpacingItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CarHelpPostDetailReplyAdapter extends BaseQuickAdapter<CarHelpPostDetailReplyModel, BaseViewHolder> {

    //图片大小
    private final int spanCount = 3;
    /**
     * This is the side length of each picture cell: the screen width minus 88dp, divided over
     * spanCount columns. For example, a 1080px screen at density 3 gives (1080 - 264) / 3 = 272px.
     * It is computed once, when the adapter is constructed.
     */
    private final int imageSize = (ScreenUtils2.getScreenWidth(ContextHolder.getContext())
            - DensityUtils2.dp2px(ContextHolder.getContext(), 88)) / spanCount;

    public CarHelpPostDetailReplyAdapter() {
        super(R.layout.item_car_help_post_detail_answer);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarHelpPostDetailReplyModel item) {
        bindReply(helper, item);
    }

    protected void bindReply(BaseViewHolder holder, CarHelpPostDetailReplyModel replyModel) {
        ImageView ivHead = (ImageView) holder.getView(R.id.iv_head);
        ImageView ivTechTag = (ImageView) holder.getView(R.id.iv_tech_tag);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvCategory = (TextView) holder.getView(R.id.tv_category);
        TextView tvReply = (TextView) holder.getView(R.id.tv_content);
        RecyclerView recyclerView = holder.getView(R.id.rv_reply_pics);
        // Setting a new GridLayoutManager on every bind replaces whatever manager the recycled
        // view had before.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, spanCount, LinearLayoutManager.VERTICAL, false));
        //复用的 item 已有间距装饰时不再重复添加
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, mContext.getResources().getDimensionPixelSize(R.dimen.dp_4), false));
        }
        // A new adapter is made for each bind and sized to the cell width. It receives this
        // reply's URL list, so no pictures carry over from an earlier item.
        ImageNetWorkAdapter adapter = new ImageNetWorkAdapter(imageSize);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(replyModel.getImageUrls());
        ViewGroup llReplyTo = (ViewGroup) holder.getView(R.id.ll_reply_to);
        TextView tvReplyToTitle = (TextView) holder.getView(R.id.tv_reply_to_title);
        TextView tvReplyToContent = (TextView) holder.getView(R.id.tv_reply_to_content);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        ImageView ivVote = (ImageView) holder.getView(R.id.iv_vote);
        TextView tvVote = (TextView) holder.getView(R.id.tv_vote_num);
        //head
        String head = "";
        String name = "";
        boolean isTech = false;
        // When user data is missing, the avatar and name stay empty and isTech stays false, so the
        // badge is hidden and the car type is shown.
        if (replyModel.getUser() != null && replyModel.getUser().getData() != null) {
            CarHelpPersonalInfoModel personalInfoModel = (CarHelpPersonalInfoModel) replyModel.getUser().getData();
            head = personalInfoModel.getAvatar();
            isTech = personalInfoModel.isTech();
            name = personalInfoModel.getName();
        }
        if (isTech) {
            //技师需要显示 tech tag，然后隐藏爱车
            tvCategory.setText("");
        } else {
            tvCategory.setText(replyModel.getCarType());
        }
        ImageLoaderUtils.INSTANCE.displayCarHelpHead(ivHead, head);
        // Whether the badge shows depends only on isTech.
        ivTechTag.setVisibility(isTech ? View.VISIBLE : View.GONE);
        tvName.setText(name);
        tvReply.setText(replyModel.getContent());
        //reply to
        if (replyModel.getReplyto() != null && replyModel.getReplyto().getData() != null) {
            CarHelpAnswerModel replyTo = (CarHelpAnswerModel) replyModel.getReplyto().getData();
            // The quoted header uses the same one-day rule as the reply's own time, choosing
            // between the formatted time and the raw timestamp.
            tvReplyToTitle.setText(ContextHolder.getContext().getString(R.string.car_help_reply_to_reply, replyTo.getUserName(), isWithinOneDay(replyTo.getTime()) ? replyTo.getTimeFormat() : replyTo.getTime()));
            tvReplyToContent.setText(replyTo.getContent());
            llReplyTo.setVisibility(View.VISIBLE);
        } else {
            llReplyTo.setVisibility(View.GONE);
        }
        //time
        if (isWithinOneDay(replyModel.getTime())) {
            tvTime.setText(replyModel.getTimeFormat());
        } else {
            tvTime.setText(replyModel.getTime());
        }
        //vote
        if (replyModel.getHasVoted() > 0) {
            ivVote.setImageResource(R.drawable.car_help_voted);
        } else {
            ivVote.setImageResource(R.drawable.car_help_not_voted);
        }
        // A count of zero shows the "vote" label instead of a number.
        if (replyModel.getVoteCount() > 0) {
            tvVote.setText(replyModel.getVoteCount() + "");
        } else {
            tvVote.setText(ContextHolder.getContext().getString(R.string.car_help_vote));
        }
        // Registering these views passes taps on the vote area and the comment button to the
        // host's child-click listener.
        holder.addOnClickListener(R.id.ll_vote_container);
        holder.addOnClickListener(R.id.tv_comment);
    }

    /**
     * Parses the time as yyyy-MM-dd HH:mm:ss in the default time zone and measures its age in
     * whole seconds. An age of exactly 86400 seconds still counts as within a day. A time 23 hours
     * old gives 82800, so the result is true; a time 25 hours old gives 90000, so it is false. A
     * future time gives a negative age, which is true. When the string cannot be parsed, the stack
     * trace is printed and the result is false, so callers fall back to the raw string.
     */
    private boolean isWithinOneDay(String fromDate) {
        try {
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date begin = dfs.parse(fromDate);
            long between = (System.currentTimeMillis() / 1000 - begin.getTime() / 1000);
            return between <= 24 * 3600;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

}

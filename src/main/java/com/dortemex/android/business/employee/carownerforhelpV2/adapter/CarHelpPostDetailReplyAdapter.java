/*
 * Binds each reply on a post detail screen: avatar, name, a tech badge, the author's vehicle name,
 * content text, a nested three-column grid of reply images, one quoted sub-reply, the time and the
 * vote state. isRecent decides, for both the reply and the quoted sub-reply, whether to show the
 * model's formatted time or its raw timestamp. Clicks on the vote container and the comment button
 * are registered as child clicks for the host to handle.
 */
package com.dortemex.android.business.employee.carownerforhelpV2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.carownerforhelpV2.model.CarHelpAnswerModel;
import com.dortemex.android.business.employee.carownerforhelpV2.model.CarHelpPersonalInfoModel;
import com.dortemex.android.business.employee.carownerforhelpV2.model.CarHelpPostDetailReplyModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.android.ContextHolder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import decoration.GridSpacingItemDecoration;

public class CarHelpPostDetailReplyAdapter extends BaseQuickAdapter<CarHelpPostDetailReplyModel, BaseViewHolder> {

    /**
     * Column count of the nested image grid, also used by its spacing decoration.
     */
    private final int spanCount;
    private final int imageWidth;

    public CarHelpPostDetailReplyAdapter() {
        super(R.layout.item_car_help_post_detail_answer);
        spanCount = 3;
        // Screen width less 88dp, divided by three; e.g. 1080px at density 3 (88dp = 264px) gives
        // (1080 - 264) / 3 = 272px per image.
        imageWidth = (ScreenUtils2.getScreenWidth(ContextHolder.getContext()) - DensityUtils2.dp2px(ContextHolder.getContext(), 88f)) / 3;
    }

    /**
     * Parses the time as "yyyy-MM-dd HH:mm:ss" in the default time zone and treats it as recent
     * when at most 86400 seconds (one day) have passed; e.g. 23 hours ago is 82800, so true. A
     * later time gives a negative difference and also counts as recent, and a parse failure
     * returns false, so the raw string is shown.
     */
    private boolean isRecent(String comeInTime) {

        try {
            // A new instance per call, so no format object is shared between calls.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // 定义时间格式
            long config = 86400L;
            return (System.currentTimeMillis() / 1000) - (format.parse(comeInTime).getTime() / 1000) <= config;

        }catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CarHelpPostDetailReplyModel item) {
        ImageView imageViewHead = helper.getView(R.id.iv_head);
        ImageView imageViewTech = helper.getView(R.id.iv_tech_tag);
        TextView textViewName = helper.getView(R.id.tv_name);
        TextView textViewCategory = helper.getView(R.id.tv_category);
        TextView textViewContent = helper.getView(R.id.tv_content);
        RecyclerView recyclerView = helper.getView(R.id.rv_reply_pics);
        // A new layout manager is set on every bind, including for recycled rows.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, spanCount, GridLayoutManager.VERTICAL, false));
        // Decorations stack when added again, so the count check keeps recycled rows from gaining
        // extra spacing on each bind.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, mContext.getResources().getDimensionPixelSize(R.dimen.dp_4), false));
        }
        // A fresh image adapter per bind, sized to imageWidth so the images form squares in the
        // grid.
        ImageNetWorkAdapter imageAdapter = new ImageNetWorkAdapter(imageWidth);
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setNewData(item.getImageUrls());

        ViewGroup linearLayoutReplyTo = helper.getView(R.id.ll_reply_to);
        TextView textViewReplyToTitle = helper.getView(R.id.tv_reply_to_title);
        TextView textViewReplyToContent = helper.getView(R.id.tv_reply_to_content);
        TextView textViewTime = helper.getView(R.id.tv_time);
        ImageView imageViewVote = helper.getView(R.id.iv_vote);
        TextView textViewVoteNum = helper.getView(R.id.tv_vote_num);


        String headImg = "";
        String name = "";
        boolean isTech = false;
        // Cleared first so a recycled row keeps no old vehicle name when the reply has no user.
        textViewCategory.setText("");
        if (item.getUser() != null) {
            CarHelpPersonalInfoModel userItem = item.getUser();
            headImg = userItem.getAvatar();
            name = userItem.getName();
            // Title codes 21, 22 and 23 mark a tech author; for them the badge is shown and the
            // vehicle name is left empty.
            isTech = userItem.getTitle() == 21 || userItem.getTitle() == 22 || userItem.getTitle() == 23;
            if (!isTech && userItem.getVehicleOwner() != null) {
                textViewCategory.setText(userItem.getVehicleOwner().getVehicleOwnerFullName());
            } else {
                textViewCategory.setText("");
            }
        }
        // With no user, headImg stays empty and the default portrait placeholder is passed in its
        // place.
        ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(imageViewHead, headImg, R.drawable.car_help_default_portrait);
        imageViewTech.setVisibility(isTech ? View.VISIBLE : View.GONE);
        textViewName.setText(name);

        String content = "";
        if (item.getContent() != null && item.getContent().size() > 0) {
            content = item.getContent().get(0).getContent();
        }
        textViewContent.setText(content);

        // Only the first sub-reply is quoted, and its time follows the same recent-or-raw rule as
        // the reply's own time.
        if (item.getSubReply() != null && item.getSubReply().size() > 0) {
            CarHelpAnswerModel subReply = item.getSubReply().get(0);
            textViewReplyToTitle.setText(ContextHolder.getContext().getString(R.string.car_help_reply_to_reply, subReply.getUser().getName(), isRecent(subReply.getTime()) ? subReply.getTimeFormat() : subReply.getTime()));
            if (subReply.getContent() != null && subReply.getContent().size() > 0) {
                textViewReplyToContent.setText(subReply.getContent().get(0).getContent());
            } else {
                textViewReplyToContent.setText("");
            }
            linearLayoutReplyTo.setVisibility(View.VISIBLE);
        } else {
            linearLayoutReplyTo.setVisibility(View.GONE);
        }

        if(isRecent(item.getTime())){
            textViewTime.setText(item.getTimeFormat());
        } else {
            textViewTime.setText(item.getTime());
        }

        // Any positive value counts as voted.
        if (item.getHasVoted() > 0) {
            imageViewVote.setImageResource(R.drawable.car_help_voted);
        } else {
            imageViewVote.setImageResource(R.drawable.car_help_not_voted);
        }

        // With zero votes the label text is shown instead of "0".
        if(item.getVoteCount()>0){
            textViewVoteNum.setText(""+item.getVoteCount());
        } else {
            textViewVoteNum.setText(ContextHolder.getContext().getString(R.string.car_help_vote));
        }

        helper.addOnClickListener(R.id.ll_vote_container);
        helper.addOnClickListener(R.id.tv_comment);
    }
}

/*
 * Binds shop review rows: reviewer details and rating, avatar, level icon, the shop's reply or a
 * reply button, follow-up chase data and a nested list of further replies. When the row at adapter
 * position clickPosition is bound, HighlightTask is posted on its reply view and fades a highlight
 * out over about 1.5 seconds. After the fade, hasComment decides the next step: "2" collapses the
 * row with collapseView, which clears clickPosition once the view is gone, and any other value
 * clears clickPosition at once.
 */
package com.dortemex.android.business.shop.shop.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.model.Comment;
import com.dortemex.android.business.shop.shopservice.IBusinessShopService;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;

public class ShopCommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {

    /**
     * Adapter position of the row to highlight; -1 means none, and the highlight flow sets it back
     * to -1 when it ends.
     */
    private int clickPosition = -1;
    /**
     * Height recorded by the last collapse, from which the collapse animation shrinks. It stays 0
     * until a collapse has run.
     */
    private int itemHeight = 0;
    /**
     * Only the value "2" makes the highlight end in a collapse; the default "00" and anything else
     * just reset clickPosition.
     */
    private String hasComment = "00";

    public ShopCommentAdapter() {
        super(R.layout.row_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, Comment data) {
        helper.setText(R.id.tv_comment_time, data.getCreateTime());
        // The user name goes through UiHelper.filterPhone with the app-wide phone filter config
        // before display.
        helper.setText(R.id.tv_username, UiHelper.filterPhone(data.getCommentUserName(), AppConfig.phoneFilterConfig));
        helper.setText(R.id.tv_comment_content, data.getCommentContent());
        helper.setText(R.id.tv_score, String.valueOf(data.getRate()));
        helper.setRating(R.id.ratingbar, data.getRate());
        //头像
        if (TextUtils.isEmpty(data.getU_Imagefile())) {
            helper.setImageResource(R.id.iv_head_img, R.drawable.business_shop_default_head_shot);
        } else {
            ImageLoaderUtils.INSTANCE.displayHead(helper.getView(R.id.iv_head_img), data.getU_Imagefile());
        }
        if (data.getIsTop() == 1) {
            helper.setGone(R.id.view_red_tag, true);
        } else {
            helper.setGone(R.id.view_red_tag, false);
        }
        //用户等级
        helper.setImageDrawable(R.id.iv_user_level, null);
        if (data.getUserGrade() != null) {
            // A null grade, or any grade other than V0 to V4, leaves the level icon cleared.
            switch (data.getUserGrade()) {
                case "V0":
                    helper.setImageResource(R.id.iv_user_level, R.drawable.ico_dy_jb0);
                    break;
                case "V1":
                    helper.setImageResource(R.id.iv_user_level, R.drawable.ico_dy_jb1);
                    break;
                case "V2":
                    helper.setImageResource(R.id.iv_user_level, R.drawable.ico_dy_jb2);
                    break;
                case "V3":
                    helper.setImageResource(R.id.iv_user_level, R.drawable.ico_dy_jb3);
                    break;
                case "V4":
                    helper.setImageResource(R.id.iv_user_level, R.drawable.ico_dy_jb4);
                    break;
            }
        }

        View rl_data = helper.getView(R.id.ll_root_row_comment);
        // Posting runs the highlight later on the UI thread rather than during binding; the task
        // then reschedules itself on the same view.
        if (clickPosition == helper.getAdapterPosition()) {
            View reply = helper.getView(R.id.tv_reply_content);
            reply.post(new HighlightTask(reply, rl_data));
        } else {
            // A recycled view may still be GONE from an earlier collapse. It is restored by
            // wrapping its content.
            if (rl_data.getVisibility() == View.GONE) {
                rl_data.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                rl_data.requestLayout();
                rl_data.setVisibility(View.VISIBLE);
            }
        }

        if (data.getResponse() == null) {
            helper.setGone(R.id.ll_reply, false);
            //员工登录时不显示回复入口
            if (THServiceManager.get(IBusinessShopService.class).isEmployeeLogin()) {
                helper.setGone(R.id.ll_reply_btn, false);
            } else {
                helper.setGone(R.id.ll_reply_btn, true);
                // Taps on the reply button reach the adapter's child click listener; the listener
                // is registered only when the button is shown.
                helper.addOnClickListener(R.id.ll_reply_btn);
            }
        } else {
            helper.setGone(R.id.ll_reply, true);
            helper.setGone(R.id.ll_reply_btn, false);
            helper.setText(R.id.tv_reply_content, data.getResponse().getCommentContent());
            // Reply times containing "/Date" are converted with DateUtil.getMillisToShortYearDate;
            // all others use the preformatted createTimeStr.
            if(data.getResponse().getCreateTime().contains("/Date")){
                helper.setText(R.id.tv_shop_reply_time, DateUtil.getMillisToShortYearDate(data.getResponse().getCreateTime()));
            }else {
                helper.setText(R.id.tv_shop_reply_time, data.getResponse().getCreateTimeStr());
            }
        }
        //展示回访数据
        if (data.getChase() == null) {
            helper.setGone(R.id.ll_chase_reply, false);
        } else {
            helper.setGone(R.id.ll_chase_reply, true);
            helper.setText(R.id.tv_chase_reply_content, data.getChase().getCommentContent());
            helper.setText(R.id.tv_chase_reply_time, data.getChase().getCreateTimeStr());
            // Satisfaction 1 shows the good icon and 2 the not-good icon; 0 and any other value
            // hide it.
            switch (data.getChase().getSatisfaction()) {
                case 0:
                    helper.setGone(R.id.iv_comment_satisfaction, false);
                    break;
                case 1:
                    helper.setGone(R.id.iv_comment_satisfaction, true);
                    helper.setImageResource(R.id.iv_comment_satisfaction, R.drawable.icon_comment_good);
                    break;
                case 2:
                    helper.setGone(R.id.iv_comment_satisfaction, true);
                    helper.setImageResource(R.id.iv_comment_satisfaction, R.drawable.icon_comment_not_good);
                    break;
                default:
                    helper.setGone(R.id.iv_comment_satisfaction, false);
            }
        }

        if (data.getTuhus() == null) {
            helper.setGone(R.id.recyclerView, false);
        } else {
            helper.setGone(R.id.recyclerView, true);
            // A new nested adapter and LinearLayoutManager are set on every bind, so the list
            // always reflects this comment's tuhus.
            ShopCommentReplyAdapter shopCommentReplyAdapter = new ShopCommentReplyAdapter(data.getTuhus());
            RecyclerView commentReplyList = helper.getView(R.id.recyclerView);
            commentReplyList.setLayoutManager(new LinearLayoutManager(mContext));
            commentReplyList.setAdapter(shopCommentReplyAdapter);
        }

        // Taps on the score area and the arrow are also routed to the child click listener, on
        // every row.
        helper.addOnClickListener(R.id.rl_score);
        helper.addOnClickListener(R.id.ll_arrow);
    }

    /**
     * Setting a position starts nothing by itself; the highlight begins only when convert next
     * binds that position.
     */
    public void setClickPosition(int position) {
        this.clickPosition = position;
    }

    /**
     * Read when a highlight finishes, not when it starts, so a change made during the fade still
     * applies.
     */
    public void setHasComment(String hasComment) {
        this.hasComment = hasComment;
    }

    public int getClickPosition() {
        return clickPosition;
    }

    /**
     * Fades the reply view's background in steps 250 ms apart, then at step 7 collapses or resets.
     * Trace: the first run sets step 1 and reposts, and later runs reach step 6 at 1250 ms and
     * step 7 at 1500 ms. Step 7 still reposts, so an eighth run raises step to 8 and matches no
     * branch, which ends the chain.
     */
    private class HighlightTask implements Runnable {

        View data;
        int step;
        View rl_data;

        public HighlightTask(View data, View rl_data) {
            this.data = data;
            this.rl_data = rl_data;
            step = 0;
        }

        @Override
        public void run() {
            if (step < 7) {
                data.postDelayed(this, 250);
            }
            step++;
            if (step == 1) {
                // Steps 1 to 5 use the same color with alpha FF, CC, 99, 66 and 33, so the
                // highlight fades; step 6 sets opaque white.
                data.setBackgroundColor(Color.parseColor("#ffff66"));
            } else if (step == 2) {
                data.setBackgroundColor(Color.parseColor("#CCffff66"));
            } else if (step == 3) {
                data.setBackgroundColor(Color.parseColor("#99ffff66"));
            } else if (step == 4) {
                data.setBackgroundColor(Color.parseColor("#66ffff66"));
            } else if (step == 5) {
                data.setBackgroundColor(Color.parseColor("#33ffff66"));
            } else if (step == 6) {
                data.setBackgroundColor(Color.parseColor("#ffffff"));
            } else if (step == 7) {
                //动画过后判断是否需要收缩
                if (hasComment.equals("2")) {
                    collapseView(rl_data);
                } else {
                    clickPosition = -1;
                }
            }
        }
    }

    /**
     * 默认信息 收缩动画
     */
    private void collapseView(final View v) {
        // Saves the pre-collapse height in itemHeight, from which the animation shrinks.
        final int initialHeight = v.getMeasuredHeight();
        itemHeight = initialHeight;
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end the view is made GONE rather than given height 0, so its height stays
                // at the last animated value until a later bind restores WRAP_CONTENT.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Height shrinks linearly from itemHeight; for 300 px at interpolatedTime 0.5
                    // it is 300 - 150 = 150 px.
                    v.getLayoutParams().height = itemHeight - (int) (itemHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            // Tells the animation framework that the transformation changes the view's bounds,
            // which this layout-based height change does.
            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // clickPosition is cleared only if the view actually reached GONE.
                if (v.getVisibility() == View.GONE) {
                    clickPosition = -1;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        //执行动画的时长
        anim.setDuration(500);
        v.startAnimation(anim);
    }
}

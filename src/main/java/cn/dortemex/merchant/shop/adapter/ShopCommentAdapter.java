/*
 * Binds store comments into rows showing the commenter, rating, level icon, any store reply, any
 * follow-up review and any nested replies. It can also briefly highlight one row's reply. A caller
 * sets clickPosition to an adapter position, and when that row is bound a HighlightRunnable fades
 * the reply text's background over 250 ms ticks. After the fade, the runnable either collapses the
 * whole row through collapseReplyView when hasComment is "2", or just resets clickPosition to -1.
 */
package cn.dortemex.merchant.shop.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.Comment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.android.UiHelper;

/**
 * 评论的adapter
 */
public class ShopCommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {

    /**
     * -1 means no row is targeted; any other value is the adapter position whose reply gets
     * highlighted.
     */
    private int clickPosition=-1;
    public ShopCommentAdapter() {
        super(R.layout.row_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, Comment item) {
        bindComment(helper, item);
    }

    /**
     * Only the value "2" changes behavior, making the highlighted row collapse after the fade. The
     * default "00" and any other value simply end the highlight.
     */
    private String hasComment="00";

    public void setHasComment(String hasComment){

        this.hasComment=hasComment;
    }
    protected void bindComment(BaseViewHolder helper, Comment item) {

        // collapseReplyView can leave a row's view GONE, so resetting it here makes recycled rows
        // visible again.
        helper.getConvertView().setVisibility(View.VISIBLE);
        helper.setText(R.id.tv_comment_time, item.getCreateTime());
        // The user name passes through UiHelper.filterPhone with AppConfig.PHONE_FILTER before
        // display.
        helper.setText(R.id.tv_username, UiHelper.filterPhone(item.getCommentUserName(), AppConfig.PHONE_FILTER));
        helper.setText(R.id.tv_comment_content, item.getCommentContent());
        helper.setText(R.id.tv_score, String.valueOf(item.getRate()));
        helper.setRating(R.id.ratingbar, item.getRate());

        if (TextUtils.isEmpty(item.getU_Imagefile())) {
            helper.setImageResource(R.id.iv_head_img, R.drawable.default_head_shot);
        }else {
            ImageLoaderUtils.INSTANCE.displayHead(helper.getView(R.id.iv_head_img),item.getU_Imagefile());
        }
        if(item.getIsTop()==1){

            helper.setGone(R.id.view_red_tag,true);
        }else{
            helper.setGone(R.id.view_red_tag,false);
        }
        // Cleared first so a recycled row never keeps the previous comment's level icon.
        helper.setImageDrawable(R.id.iv_user_level, null);
        if (item.getUserGrade() != null) {
            // Grades V0 to V4 map to level icons. Other values leave the icon cleared.
            switch (item.getUserGrade()) {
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
        // Posting defers the first tick until the view's message queue runs; the runnable then
        // reschedules itself.
        if (clickPosition==helper.getAdapterPosition()){
            View targetView=helper.getView(R.id.tv_reply_content);
            targetView.post(new HighlightRunnable(targetView,helper.getConvertView()));
        }
        if (item.getResponse() == null) {
            helper.setGone(R.id.ll_reply, false);
            // With no store reply, the reply button shows only when the logged-in user is not an
            // employee. Only in that case is its click forwarded to the adapter's child-click
            // listener.
            if (LoginManager.getInstance().isEmployeeLogin()) {
                helper.setGone(R.id.ll_reply_btn, false);

            } else {
                helper.setGone(R.id.ll_reply_btn, true);
                helper.addOnClickListener(R.id.ll_reply_btn);
            }

        } else {
            helper.setGone(R.id.ll_reply, true);
            helper.setGone(R.id.ll_reply_btn, false);
            helper.setText(R.id.tv_reply_content, item.getResponse().getCommentContent());
            // A create time containing "/Date" is converted through DateUtil; otherwise the
            // preformatted string is used. getCreateTime must not be null.
            if (item.getResponse().getCreateTime().contains("/Date")) {
                helper.setText(R.id.tv_shop_reply_time, DateUtil.getMillisToShortYearDate(item.getResponse().getCreateTime()));
            } else {
                helper.setText(R.id.tv_shop_reply_time, item.getResponse().getCreateTimeStr());
            }
        }
        if (item.getChase() == null) {
            helper.setGone(R.id.ll_chase_reply, false);
        } else {
            helper.setGone(R.id.ll_chase_reply, true);
            helper.setText(R.id.tv_chase_reply_content, item.getChase().getCommentContent());
            helper.setText(R.id.tv_chase_reply_time, item.getChase().getCreateTimeStr());
            switch (item.getChase().getSatisfaction()) {
                case 0:
                    // 无明确的态度
                    helper.setGone(R.id.iv_comment_satisfaction, false);
                    break;
                case 1:
                    // 表示满意
                    helper.setGone(R.id.iv_comment_satisfaction, true);
                    helper.setImageResource(R.id.iv_comment_satisfaction, R.drawable.icon_comment_good);
                    break;
                case 2:
                    // 表示不满意
                    helper.setGone(R.id.iv_comment_satisfaction, true);
                    helper.setImageResource(R.id.iv_comment_satisfaction, R.drawable.icon_comment_not_good);
                    break;
                default:
                    helper.setGone(R.id.iv_comment_satisfaction, false);
                    break;
            }
        }

        if (item.getTuhus() == null) {
            helper.setGone(com.dortemex.android.midlib.lanhu.R.id.recyclerView, false);
        } else {
            helper.setGone(com.dortemex.android.midlib.lanhu.R.id.recyclerView, true);
            // A new nested adapter and layout manager are created on every bind of a row that has
            // nested replies. They replace whatever the recycled RecyclerView held before.
            ShopCommentReplyAdapter adapter = new ShopCommentReplyAdapter(item.getTuhus());
            RecyclerView recyclerView = helper.getView(com.dortemex.android.midlib.lanhu.R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
        }


        // Clicks on the score area and the arrow are forwarded for every row through the
        // child-click listener, whatever the row's content.
        helper.addOnClickListener(R.id.rl_score).addOnClickListener(R.id.ll_arrow);
    }

    /**
     * Shrinks the view's height linearly over 500 ms from its measured height; e.g. 300 px at
     * interpolatedTime 0.5 becomes 150. On the final frame it sets the view GONE. Because the
     * height comes from getMeasuredHeight, the view must already have been laid out.
     */
    private void collapseReplyView(final  View targetView) {

        final int initialHeight = targetView.getMeasuredHeight();
        final int initialLayoutHeight = targetView.getLayoutParams().height;
        Animation a=new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime==1){
                    targetView.setVisibility(View.GONE);
                }else{
                    ViewGroup.LayoutParams layoutParams=targetView.getLayoutParams();
                    layoutParams.height=initialHeight-(int)(initialHeight*interpolatedTime);
                    targetView.requestLayout();
                }
            }
            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restores the layout height saved before the animation, such as a wrap-content
                // value, so the view measures normally when shown again. clickPosition is reset
                // only if the collapse actually reached GONE.
                targetView.getLayoutParams().height = initialLayoutHeight;
                targetView.requestLayout();
                if(targetView.getVisibility()==View.GONE){

                    clickPosition=-1;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        a.setDuration(500);
        targetView.startAnimation(a);
    }
    /**
     * All progress is kept in tickCount, so each highlight needs a fresh instance, which
     * bindComment creates.
     */
    class HighlightRunnable implements Runnable{


        View targetView;
        View convertView;
        int tickCount;

        public HighlightRunnable(View target,View convertView){

            this.targetView=target;
            this.convertView=convertView;
            tickCount=0;
        }
        @Override
        public void run() {

            // Rescheduling happens before the increment while tickCount is below 7. The first run
            // comes from bindComment's post, then seven delayed runs follow at 250 ms, about 1.75
            // s in all. The eighth run sees tickCount 7, does not reschedule, and increments it to
            // 8, which matches no branch.
            if(tickCount<7){

                targetView.postDelayed(this,250);
            }
            tickCount++;
            if(tickCount==1){

                // Ticks 2 to 5 reuse this yellow with alpha stepping down through CC, 99, 66 and
                // 33, in the #AARRGGBB form Color.parseColor reads. Tick 6 sets white.
                targetView.setBackgroundColor(Color.parseColor("#ffff66"));
            }else if(tickCount==2){

                targetView.setBackgroundColor(Color.parseColor("#CCffff66"));
            }else if(tickCount==3){

                targetView.setBackgroundColor(Color.parseColor("#99ffff66"));
            }else if(tickCount==4){

                targetView.setBackgroundColor(Color.parseColor("#66ffff66"));
            }else if(tickCount==5){

                targetView.setBackgroundColor(Color.parseColor("#33ffff66"));
            }else if(tickCount==6){

                targetView.setBackgroundColor(Color.parseColor("#ffffff"));
            }else if(tickCount==7){
                // end animation

                if(hasComment.equals("2")){

                    // This collapses the whole row view, not just the reply text; the fade is
                    // already complete at this point.
                    collapseReplyView(convertView);
                }else {

                    clickPosition=-1;
                }
            }
        }
    }

    public int getClickPosition() {
        return clickPosition;
    }

    /**
     * A new position takes effect only when that row is next bound, since bindComment is where the
     * highlight starts.
     */
    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }
}

/*
 * Binds lecturer info into list rows: name, profile with a fallback text, role with follower
 * count, avatar or a default icon, verified badges and the follow-state label. Follower counts
 * above 9999 are shortened to units of ten thousand.
 */
package com.dortemex.android.business.live.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.live.R;
import com.dortemex.android.business.live.model.LiveTeacherInfoModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

import java.text.DecimalFormat;

/**
 * 讲师信息适配器
 *
 */
public class LiveTeacherAdapter extends BaseQuickAdapter<LiveTeacherInfoModel, BaseViewHolder> {

    public LiveTeacherAdapter() {
        super(R.layout.business_live_item_teach_info);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveTeacherInfoModel item) {
        if (item != null) {
            helper.setText(R.id.tv_name, item.getName());
            // An empty or null profile shows a placeholder saying the lecturer left nothing.
            helper.setText(R.id.tvProfile, TextUtils.isEmpty(item.getProfile()) ? "这个讲师很懒，什么都没留下~~" : item.getProfile());
            // Post type 0 is labelled "主讲" (lead), and any other value, -1 included, is labelled
            // "助教" (assistant).
            String postType = item.getPostType() == 0 ? "主讲" : "助教";
            String follow = formatFollowCount(item.getFollowCount());
            helper.setText(R.id.tvTeacherFans, String.format("%s  %s人关注", postType, follow));
            if (!TextUtils.isEmpty(item.getAvatar())) {
                ImageLoaderUtils.INSTANCE.displayHead(helper.getView(R.id.imv_head), item.getAvatar());
            } else {
                helper.setImageResource(R.id.imv_head, R.drawable.business_live_icon_teacher_default);
            }
            // setGone shows a view when its flag is true, so both the avatar badge and the text
            // badge appear only for authenticated lecturers.
            helper.setGone(R.id.imv_head_vip, item.isAuthenticated());
            helper.setGone(R.id.tv_vip, item.isAuthenticated());
            helper.setText(R.id.btFollowState, item.isFollowed() ? "已关注" : "+ 关注");
        }
    }

    /**
     * Counts up to 9999 are printed as plain integers. Larger ones are divided by 10000 and
     * formatted with at most two decimals plus "万", so 12345 becomes "1.23万".
     */
    private String formatFollowCount(int followCount) {
        String follow = followCount + "";
        if (followCount > 9999) {
            follow = new DecimalFormat(".##").format(followCount / 10000.00d) + "万";
        }
        return follow;
    }
}

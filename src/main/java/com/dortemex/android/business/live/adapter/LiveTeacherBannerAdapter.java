/*
 * Supplies lecturer cards to a recycling banner pager, keeping a view holder in each card view's
 * tag. Each bind fills the card from the lecturer at that position and attaches a follow-button
 * handler that posts the opposite follow state to the server. When the request succeeds, the
 * handler updates the model. It updates the button's text and colours only if the holder still
 * shows the same position. The holder's position field is the state that links a pending request
 * to the card it came from.
 */
package com.dortemex.android.business.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.live.R;
import com.dortemex.android.business.live.model.LiveTeacherInfoModel;
import com.dortemex.android.lib.banner.infiniteviewpager.RecyclingPagerAdapter;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.widget.CircleImageView;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 讲师介绍适配器
 *
 */

public class LiveTeacherBannerAdapter extends RecyclingPagerAdapter {

    /**
     * Used to inflate cards, resolve colours and read the follow endpoint path from resources.
     */
    private final Context context;
    /**
     * Replaced wholesale by setData and may become null there, which getCount treats as no pages.
     */
    private List<LiveTeacherInfoModel> teachers;

    public LiveTeacherBannerAdapter(Context context) {
        this.context = context;
        teachers = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return teachers == null ? 0 : teachers.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        final TeacherViewHolder teacherViewHolder;
        // A recycled view already carries its holder in the tag, so view lookups run once per
        // inflated view.
        if (convertView != null) {
            teacherViewHolder = (TeacherViewHolder) convertView.getTag();

        } else {
            //创建View和TeacherViewHolder,并把创建出来的TeacherViewHolder赋值给View的tag
            convertView = LayoutInflater.from(context).inflate(R.layout.business_live_item_teach_info, container, false);
            teacherViewHolder = new TeacherViewHolder(convertView);
            convertView.setTag(teacherViewHolder);
        }
        final LiveTeacherInfoModel teacherInfoModel = teachers.get(position);
        // Records which position this holder now shows. followTeacher compares it later to detect
        // whether the card was rebound while its request was in flight.
        teacherViewHolder.position = position;
        //给相关的View重新绑定数据
        if (teacherInfoModel != null) {
            teacherViewHolder.nameView.setText(teacherInfoModel.getName());
            //简介没有的时候，做个兜底
            teacherViewHolder.profileView.setText(TextUtils.isEmpty(teacherInfoModel.getProfile()) ? "这个讲师很懒，什么都没留下~~" : teacherInfoModel.getProfile());
            String follow = formatFollowCount(teacherInfoModel.getFollowCount());
            // Post type -1 drops the role label and shows only the follower count. 0 shows "主讲"
            // (lead) and any other value shows "助教" (assistant).
            if (teacherInfoModel.getPostType() == -1) {
                teacherViewHolder.fansView.setText(String.format("%s人关注", follow));
            } else {
                String postType = teacherInfoModel.getPostType() == 0 ? "主讲" : "助教";
                teacherViewHolder.fansView.setText(String.format("%s  %s人关注", postType, follow));
            }
            if (!TextUtils.isEmpty(teacherInfoModel.getAvatar())) {
                ImageLoaderUtils.INSTANCE.displayHead(teacherViewHolder.avatarView, teacherInfoModel.getAvatar());
            } else {
                teacherViewHolder.avatarView.setImageResource(R.drawable.business_live_icon_teacher_default);
            }
            // Visibility is set in both directions because a recycled card may still show the
            // badges of a verified lecturer.
            teacherViewHolder.vipIconView.setVisibility(teacherInfoModel.isAuthenticated() ? View.VISIBLE : View.GONE);
            teacherViewHolder.vipTextView.setVisibility(teacherInfoModel.isAuthenticated() ? View.VISIBLE : View.GONE);
            teacherViewHolder.followButton.setText(teacherInfoModel.isFollowed() ? "已关注" : "+ 关注");
            // Styling is applied on every bind so a recycled button does not keep another
            // lecturer's colours. The click handler set next replaces any earlier one, so a tap
            // always uses this bind's model and holder.
            applyFollowButtonStyle(teacherViewHolder.followButton, teacherInfoModel.isFollowed());
            //给关注按钮设置点击事件
            teacherViewHolder.followButton.setOnClickListener(view -> followTeacher(teacherInfoModel, teacherViewHolder, view));
        }
        //返回ConvertView
        return convertView;
    }

    /**
     * Caches the card's child views after a single lookup. Position is the only field rewritten on
     * each bind.
     */
    private static class TeacherViewHolder {
        public int position;
        CircleImageView avatarView;
        ImageView vipIconView;
        TextView nameView;
        TextView vipTextView;
        QMUIRoundButton followButton;
        TextView fansView;
        AppCompatTextView profileView;

        public TeacherViewHolder(View convertView) {
            avatarView = (CircleImageView) convertView.findViewById(R.id.imv_head);
            vipIconView = (ImageView) convertView.findViewById(R.id.imv_head_vip);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            vipTextView = (TextView) convertView.findViewById(R.id.tv_vip);
            followButton = (QMUIRoundButton) convertView.findViewById(R.id.btFollowState);
            fansView = (TextView) convertView.findViewById(R.id.tvTeacherFans);
            profileView = (AppCompatTextView) convertView.findViewById(R.id.tvProfile);
        }
    }

    /**
     * Values up to 9999 stay as plain integers. Larger ones become ten-thousands with at most two
     * decimals plus "万"; for example, 25800 gives 2.58 and the text "2.58万".
     */
    private String formatFollowCount(int followCount) {
        String follow = followCount + "";
        if (followCount > 9999) {
            follow = new DecimalFormat(".##").format(followCount / 10000.00d) + "万";
        }
        return follow;
    }

    /**
     * The annotation and the trackViewOnClick call at the end record the tap with the Sensors
     * analytics SDK once the request has been sent.
     */
    @SensorsDataInstrumented
    private void followTeacher(final LiveTeacherInfoModel teacherInfoModel, final TeacherViewHolder teacherViewHolder, View view) {

        Map<String, String> params = new HashMap<>();
        // The target state and the bound position are captured at tap time. This lets the response
        // apply the requested state and notice if the holder was rebound.
        final boolean targetFollowed = !teacherInfoModel.isFollowed();
        final int boundPosition = teacherViewHolder.position;
        // status carries the requested state as the text "true" or "false", the opposite of the
        // current flag. id carries the lecturer id.
        params.put("status", teacherInfoModel.isFollowed() ? "false" : "true");
        params.put("id", String.valueOf(teacherInfoModel.getId()));
        // The URL is the shop gateway host followed by the path held in a string resource.
        // postBody sends the parameters.
        THHttpPlatFormRequest build =
                THHttpPlatFormRequest.builder(null,
                                AppConfig.getShopGateWayHost() + context.getResources().getString(R.string.business_live_follow_teacher))
                        .params(params)
                        .response(new THHttpPlatFormResponse<String>() {
                            // A failed request changes nothing, so the model and the button keep
                            // the previous state.
                            @Override
                            public void failed(int requestId, String error, String exception) {

                            }

                            @Override
                            public void success(String o) {
                                // The model is updated before the position check. A card that has
                                // scrolled away therefore shows the new state when it is bound
                                // again.
                                teacherInfoModel.setFollowed(targetFollowed);
                                // If the holder has been reused for another position, its button
                                // now belongs to a different lecturer and is left untouched.
                                if (teacherViewHolder.position != boundPosition) {
                                    return;
                                }
                                teacherViewHolder.followButton.setText(teacherInfoModel.isFollowed() ? "已关注" : "+ 关注");
                                applyFollowButtonStyle(teacherViewHolder.followButton, teacherInfoModel.isFollowed());
                            }
                        })
                        .build();
        build.postBody();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Both states use white text and a stroke in the same colour as the fill. Followed uses the
     * C5CAD3 grey resource, and not followed uses business_live_share_dialog_time. The stroke
     * width is passed as a raw 1, not converted from dp.
     */
    private void applyFollowButtonStyle(QMUIRoundButton qmuiRoundButton, boolean followed) {
        QMUIRoundButtonDrawable qmuiRoundBg = (QMUIRoundButtonDrawable) qmuiRoundButton.getBackground();
        if (followed) {
            qmuiRoundBg.setBgData(ContextCompat.getColorStateList(context, R.color.business_live_color_C5CAD3));
            qmuiRoundBg.setStrokeData(1, ContextCompat.getColorStateList(context, R.color.business_live_color_C5CAD3));
            qmuiRoundButton.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            qmuiRoundBg.setBgData(ContextCompat.getColorStateList(context, R.color.business_live_share_dialog_time));
            qmuiRoundBg.setStrokeData(1, ContextCompat.getColorStateList(context, R.color.business_live_share_dialog_time));
            qmuiRoundButton.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    /**
     * Replaces the list reference and asks the pager to rebuild its cards.
     */
    public void setData(List<LiveTeacherInfoModel> teachers) {
        this.teachers = teachers;
        notifyDataSetChanged();
    }

    /**
     * Returns the held list itself, so changes made by the caller affect what the pager shows.
     */
    public List<LiveTeacherInfoModel> getDatas() {
        return teachers;
    }
}

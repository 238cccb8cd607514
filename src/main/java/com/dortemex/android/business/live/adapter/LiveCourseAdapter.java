/*
 * Binds each offline course into a list row showing the cover image, name, location, a start~end
 * date range and a sign-up button whose text and colours follow the enrollment flag. Taps on the
 * sign-up button and on the whole course card are registered as child clicks. The hosting screen
 * receives both through the adapter's child-click listener and tells them apart by view id.
 */
package com.dortemex.android.business.live.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.live.R;
import com.dortemex.android.business.live.model.OfflineCourseModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.DensityUtils2;

/**
 * 课程适配器
 *
 */
public class LiveCourseAdapter extends BaseQuickAdapter<OfflineCourseModel, BaseViewHolder> {

    public LiveCourseAdapter() {
        super(R.layout.business_live_item_course);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OfflineCourseModel item) {
        ImageLoaderUtils.INSTANCE.displayBanner(helper.getView(R.id.ivImg), item.getCoverImg());
        helper.setText(R.id.tvCourseName, item.getName());
        // Province and city are joined with no separator between them.
        helper.setText(R.id.tvLocation, String.format("%s%s", item.getProvince(), item.getCity()));
        // Both timestamps go through DateUtil.getMonthDate and are joined with a tilde, giving
        // text shaped like start~end.
        helper.setText(R.id.tvDate, String.format("%s~%s", DateUtil.getMonthDate(item.getStartTimeNum()), DateUtil.getMonthDate(item.getEndTimeNum())));
        helper.addOnClickListener(R.id.btSignUp).addOnClickListener(R.id.clCourse);
        QMUIRoundButton qMUIRoundButton = helper.getView(R.id.btSignUp);
        // The cast needs the button's background to be a QMUIRoundButtonDrawable. The drawable is
        // restyled in place rather than replaced.
        QMUIRoundButtonDrawable qmuiRoundBg = (QMUIRoundButtonDrawable) qMUIRoundButton.getBackground();
        // Rows are recycled, so both branches set the text, fill, stroke and text colour. Dropping
        // any of them would let a row keep the styling of the course it showed before. Enrolled
        // courses get an outlined "已报名" (signed up) button; the rest get a filled "立即报名" (sign up
        // now) button.
        if (item.isEnroll()) {
            qMUIRoundButton.setText("已报名");
            qmuiRoundBg.setBgData(ContextCompat.getColorStateList(mContext, R.color.transparent));
            qmuiRoundBg.setStrokeData(DensityUtils2.dip2px(1), ContextCompat.getColorStateList(mContext, R.color.color_345DDE));
            qMUIRoundButton.setTextColor(ContextCompat.getColor(mContext, R.color.color_345DDE));
        } else {
            qMUIRoundButton.setText("立即报名");
            qmuiRoundBg.setBgData(ContextCompat.getColorStateList(mContext, R.color.color_345DDE));
            qmuiRoundBg.setStrokeData(DensityUtils2.dip2px(1), ContextCompat.getColorStateList(mContext, R.color.color_345DDE));
            qMUIRoundButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }
    }
}

/*
 * Binds each routine-check project row: name, check count, a status tag worked out from the done
 * flag and saved count, an abnormal count and an optional tech-support strip. convert fills the
 * row fields and then hands off to bindTechSupport. The constructor builds one gradient
 * background, and every row's tech-support strip shares it. Each bind registers the tech-support
 * button as a child-click target, so taps on it reach the hosting screen's item child click
 * listener.
 */
package com.dortemex.android.business.checkcar.online2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckRoutineCheckProjectModel;
import com.dortemex.android.business.checkcar.online2.model.TechSupportModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.TagView;

import java.util.List;

/**
 * 例检-检查列表
 */
public class OnlineCheckRoutineCheckListAdapter extends BaseQuickAdapter<OnlineCheckRoutineCheckProjectModel, BaseViewHolder> {

    /**
     * Built once and set on every row's tech-support layout, so all rows draw this one drawable
     * instance; a change to it shows in all of them.
     */
    private final GradientDrawable techSupportBackground;

    /**
     * The context is used only to convert the corner radius from dp to pixels for the current
     * display density.
     */
    public OnlineCheckRoutineCheckListAdapter(Context context) {
        super(R.layout.business_check_car_item_online_check_routine);
        // Left-to-right gradient through four colours in #AARRGGBB form, so the first two hex
        // digits of each colour are its alpha.
        techSupportBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#33DAFFED"), Color.parseColor("#80D5F4F2"), Color.parseColor("#B3C8DBFF"), Color.parseColor("#1AE6D3FF")});
        techSupportBackground.setGradientCenter(0.43F, 0.5F);
        techSupportBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        // Radii come as four x/y pairs in top-left, top-right, bottom-right, bottom-left order, so
        // the top corners stay square and only the bottom two are rounded by 4dp.
        techSupportBackground.setCornerRadii(new float[]{0F, 0F, 0F, 0F, radius, radius, radius, radius});
    }

    /**
     * Shows the tech-support strip only when the project yields a tech-support entry, and fills it
     * from that entry; otherwise the strip is set gone.
     */
    private void bindTechSupport(BaseViewHolder helper, OnlineCheckRoutineCheckProjectModel item) {
        List<TechSupportModel> techSupportList = item.getTechSupportList();
        TechSupportModel techSupportModel = null;
        if (ObjectUtil.checkNotNull(techSupportList)) {
            // Only the first entry is displayed; any later entries are ignored.
            techSupportModel = techSupportList.get(0);
        }
        if (techSupportModel != null) {
            // Fallback avatar used when the entry has no avatar URL.
            String url = "https://img1.tuhu.org/HzCn0-LK5wdY_KmBjT7HTg_w168_h126.png";
            if (ObjectUtil.checkNotNull(techSupportModel.getAvatarUrl())) {
                url = techSupportModel.getAvatarUrl();
            }
            ImageLoaderUtils.INSTANCE.displayHead(helper.getView(R.id.iv_tech_support_image), url);
            // Default label from resources, replaced by the entry's own button text when it has
            // one.
            String btnText = mContext.getString(R.string.business_check_car_online_check_tech_support_btn_text);
            if (ObjectUtil.checkNotNull(techSupportModel.getButtonDesc())) {
                btnText = techSupportModel.getButtonDesc();
            }
            helper.<THButton>getView(R.id.thb_tech_support).setText(btnText);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            if (ObjectUtil.checkNotNull(techSupportModel.getSceneName())) {
                spannableStringBuilder.append(techSupportModel.getSceneName());
                // The builder is still empty here, so the bold span runs from 0 over exactly the
                // scene name and the tip appended next stays regular; scene "Brakes" with tip
                // "check pads" gives a bold "Brakes" followed directly by "check pads", with no
                // separator.
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, techSupportModel.getSceneName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (ObjectUtil.checkNotNull(techSupportModel.getTipDesc())) {
                spannableStringBuilder.append(techSupportModel.getTipDesc());
            }
            helper.setText(R.id.tv_tech_support, spannableStringBuilder);
            // Registers the button as a child-click target, so taps go to the item child click
            // listener rather than to the row click.
            helper.addOnClickListener(R.id.thb_tech_support);
            helper.getView(R.id.tech_support_layout).setBackground(techSupportBackground);
            // setGone with true makes the view visible; false hides it with GONE.
            helper.setGone(R.id.tech_support_layout, true);
        } else {
            helper.setGone(R.id.tech_support_layout, false);
        }
    }

    /**
     * Each bind sets every status-dependent view again because recycled holders keep values from
     * their previous item. Status is chosen in priority order: done first, then saved but not
     * done, then not started.
     */
    @Override
    protected void convert(BaseViewHolder helper, OnlineCheckRoutineCheckProjectModel item) {
        if (item != null) {
            // The append row depends only on there being appended items, whatever the status.
            helper.setGone(R.id.group_append_row, item.getAppendCount() > 0);
            helper.setText(R.id.tv_check_name, item.getDisplayName());
            helper.setText(R.id.tv_check_num, mContext.getString(R.string.business_check_car_quantity_item, String.valueOf(item.getCheckCount())));
            TagView tagView = helper.getView(R.id.tv_check_status);
            // Finished: green tag, with the same colours for the normal and pressed states, so the
            // tag does not change when pressed.
            if (item.isHasDone()) {
                helper.setText(R.id.tv_check_status, mContext.getString(R.string.business_check_car_finished));
                tagView.setBackgroundNormalColor(ContextCompat.getColor(mContext, R.color.business_check_car_light_green));
                tagView.setBackgroundColorPressed(ContextCompat.getColor(mContext, R.color.business_check_car_light_green));
                tagView.setTagTextColor(ContextCompat.getColor(mContext, R.color.pre_check_company_selected));
                tagView.setPressedTextColor(ContextCompat.getColor(mContext, R.color.pre_check_company_selected));
                helper.setGone(R.id.fl_check_status, true);
            } else if (item.getSaveCount() > 0) {
                helper.setText(R.id.tv_check_status, mContext.getString(R.string.business_check_car_in_progress));
                tagView.setBackgroundNormalColor(ContextCompat.getColor(mContext, R.color.business_check_car_light_orange));
                tagView.setBackgroundColorPressed(ContextCompat.getColor(mContext, R.color.business_check_car_light_orange));
                tagView.setTagTextColor(ContextCompat.getColor(mContext, R.color.business_check_car_orange));
                tagView.setPressedTextColor(ContextCompat.getColor(mContext, R.color.business_check_car_orange));
                helper.setGone(R.id.fl_check_status, true);

                if (item.getAppendCount() > 0) {
                    helper.setText(R.id.tv_to_do_check_num, mContext.getString(R.string.business_check_car_append_to_be_check, String.valueOf(item.getAppendCount())));
                } else {
                    helper.setText(R.id.tv_to_do_check_num, mContext.getString(R.string.business_check_car_to_be_check, String.valueOf(item.getUndoCount())));
                }

            } else {
                // Not started: the status tag is hidden and the to-do line carries the go-to-check
                // prompt.
                helper.setGone(R.id.fl_check_status, false);
                helper.setText(R.id.tv_to_do_check_num, mContext.getString(R.string.business_check_car_go_to_check));
            }

            // Hides the to-do line for finished items. The finished branch sets no text on that
            // line, so this step keeps a recycled row's old text out of view.
            helper.setGone(R.id.tv_to_do_check_num, !item.isHasDone());

            // Divider, dot and abnormal count are shown or hidden together, and shown only when
            // errors were recorded.
            if (item.getErrorCount() > 0) {
                helper.setGone(R.id.layout_divide_line_one, true);
                helper.setGone(R.id.fl_check_status_dot, true);
                helper.setGone(R.id.tv_check_abnormal_num, true);
                helper.setText(R.id.tv_check_abnormal_num, mContext.getString(R.string.business_check_car_abnormal_quantity_item, String.valueOf(item.getErrorCount())));
            } else {
                helper.setGone(R.id.layout_divide_line_one, false);
                helper.setGone(R.id.fl_check_status_dot, false);
                helper.setGone(R.id.tv_check_abnormal_num, false);
            }

            // Shown only when the holder's adapter position equals the data size. Adapter
            // positions include header rows, so with one header the last item matches, e.g. 3
            // items at positions 1 to 3 with size 3.
            helper.setGone(R.id.view_space, getData().size() == helper.getAdapterPosition());
            // Runs last and on every bind, so the strip state always follows the current item.
            bindTechSupport(helper, item);
        }
    }
}

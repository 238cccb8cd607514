/*
 * Draws one step of a progress indicator for each TaskCategoryInfoModel: a round dot with a
 * connecting line on each side. bindStep sets the step name and picks which side lines are visible
 * from the item's showGravity. It then hands the dot and both lines to applyStepStyle, which
 * colors and sizes them from this step's status and the status of the step before it.
 */
package cn.dortemex.merchant.index_home.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.homepage.model.TaskCategoryInfoModel;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.DensityUtils2;

/**
 * 首页业务管理步骤适配器
 *
 */
public class BusinessManagerStepAdapter extends BaseQuickAdapter<TaskCategoryInfoModel, BaseViewHolder> {

    public BusinessManagerStepAdapter() {
        super(R.layout.item_business_manage_step);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskCategoryInfoModel item) {
        bindStep(helper, item);
    }

    protected void bindStep(BaseViewHolder helper, TaskCategoryInfoModel item) {
        helper.setText(R.id.tvStepName, item.getCategoryName());
        // showGravity 1 keeps only the left line, -1 keeps only the right line, and any other
        // value keeps both. setVisible hides with INVISIBLE, so a hidden line still takes its
        // space.
        if (item.getShowGravity() == 1) {
            helper.setVisible(R.id.viewLeft, true);
            helper.setVisible(R.id.viewRight, false);
        } else if (item.getShowGravity() == -1){
            helper.setVisible(R.id.viewLeft, false);
            helper.setVisible(R.id.viewRight, true);
        }else{
            helper.setVisible(R.id.viewLeft, true);
            helper.setVisible(R.id.viewRight, true);
        }
        applyStepStyle(helper.getView(R.id.qbDot), helper.getView(R.id.viewLeft),
                helper.getView(R.id.viewRight),
                item.getCategoryStatus(), item.getBeforeTaskStatus());
    }

    /**
     * Expects the dot's background to be a QMUIRoundButtonDrawable, since it is cast without a
     * check. This step's status drives the dot and the right line. previousStatus drives only the
     * left line, so the line left of a dot shows the preceding step's color.
     */
    private void applyStepStyle(QMUIRoundButton roundButton, View leftView, View rightView, int stepStatus, int previousStatus) {
        ColorStateList bordColor;
        ColorStateList bgColor;
        int lineColor;
        int width;
        int stroke;
        QMUIRoundButtonDrawable roundButtonDrawable = (QMUIRoundButtonDrawable) roundButton.getBackground();
        ViewGroup.LayoutParams layoutParams = roundButton.getLayoutParams();

        // Statuses 4 and 2 each have their own border and fill colors. Statuses 3 and 1 share
        // colors, but 3 enlarges the dot. Any unknown value falls back to the case 1 style.
        // Example: status 3 gives a 24dp dot with a 5dp gray border, while status 1 gives a 16dp
        // dot with a 3dp border.
        switch (stepStatus) {
            case 4:
                bordColor = mContext.getResources().getColorStateList(R.color.color_e1f1ff);
                bgColor = ContextHolder.getContext().getResources().getColorStateList(R.color.th_lanhu_head_colors);
                lineColor = ContextCompat.getColor(mContext, R.color.th_lanhu_head_colors);
                width = DensityUtils2.dip2px(16F);
                stroke = DensityUtils2.dip2px(3F);
                break;
            case 2:
                bordColor = mContext.getResources().getColorStateList(R.color.text_money_clicked);
                bgColor = ContextHolder.getContext().getResources().getColorStateList(R.color.th_color_light_orange);
                lineColor = ContextCompat.getColor(mContext, R.color.th_color_light_orange);
                width = DensityUtils2.dip2px(16F);
                stroke = DensityUtils2.dip2px(3F);
                break;
            case 3:
                bordColor = mContext.getResources().getColorStateList(R.color.th_color_gray_ee);
                bgColor = ContextHolder.getContext().getResources().getColorStateList(R.color.brand_font);
                lineColor = ContextCompat.getColor(mContext, R.color.brand_font);
                width = DensityUtils2.dip2px(24F);
                stroke = DensityUtils2.dip2px(5F);
                break;
            case 1:
            default:
                bordColor = mContext.getResources().getColorStateList(R.color.th_color_gray_ee);
                bgColor = ContextHolder.getContext().getResources().getColorStateList(R.color.brand_font);
                lineColor = ContextCompat.getColor(mContext, R.color.brand_font);
                width = DensityUtils2.dip2px(16F);
                stroke = DensityUtils2.dip2px(3F);
                break;

        }

        int previousStatusColor = 0;
        // Only 2 and 4 change the left line's color; every other value, including 1, uses the
        // brand color. Example: previousStatus 2 with stepStatus 3 gives an orange left line and a
        // brand-colored right line.
        switch (previousStatus) {
            case 2:
                previousStatusColor = ContextCompat.getColor(mContext, R.color.th_color_light_orange);
                break;
            case 4:
                previousStatusColor = ContextCompat.getColor(mContext, R.color.th_lanhu_head_colors);
                break;
            case 3:
            default:
                previousStatusColor = ContextCompat.getColor(mContext, R.color.brand_font);
        }
        roundButtonDrawable.setStrokeData(stroke, bordColor);
        roundButtonDrawable.setBgData(bgColor);
        // Width and height get the same value, which keeps the dot circular, and are written into
        // the view's existing layout params.
        layoutParams.height = width;
        layoutParams.width = width;
        rightView.setBackgroundColor(lineColor);
        leftView.setBackgroundColor(previousStatusColor);
    }
}

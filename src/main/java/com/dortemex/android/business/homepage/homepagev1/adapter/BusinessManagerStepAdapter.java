/*
 * Binds each TaskCategoryInfoModel to a step item with a name, a round dot and left and right
 * connector views. convert first chooses which connectors are visible from showGravity. It then
 * passes the item's own status and the previous task's status to updateStepStyle. That method
 * restyles the dot's QMUIRoundButtonDrawable and both connector colors on every bind, so recycled
 * views are fully reset.
 */
package com.dortemex.android.business.homepage.homepagev1.adapter;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.TaskCategoryInfoModel;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.android.ContextHolder;

public class BusinessManagerStepAdapter extends BaseQuickAdapter<TaskCategoryInfoModel, BaseViewHolder> {
    public BusinessManagerStepAdapter() {
        super(R.layout.item_business_manage_step);
    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    private void updateStepStyle(QMUIRoundButton tvStep, View viewLeft, View viewRight, int state, int beforeTaskStatus) {
        // The cast requires the layout to give qbDot a QMUIRoundButtonDrawable background; any
        // other drawable throws ClassCastException.
        QMUIRoundButtonDrawable roundBgDrawable = (QMUIRoundButtonDrawable) tvStep.getBackground();
        // The existing LayoutParams object is changed in place below rather than replaced.
        ViewGroup.LayoutParams layoutParams = tvStep.getLayoutParams();
        ColorStateList strokeColor, bgColor;
        int shadowColor, size, borderWidth;
        switch (state) {
            case 3:
                strokeColor = mContext.getResources().getColorStateList(R.color.th_color_gray_ee);
                bgColor = ContextHolder.getContext().getResources().getColorStateList(R.color.brand_font);
                shadowColor = ContextCompat.getColor(mContext, R.color.brand_font);
                size = DensityUtils2.dip2px(24);
                borderWidth = DensityUtils2.dip2px(5);
                break;
            case 2:
                strokeColor = mContext.getResources().getColorStateList(R.color.text_money_clicked);
                bgColor = ContextHolder.getContext().getResources().getColorStateList(R.color.th_color_light_orange);
                shadowColor = ContextCompat.getColor(mContext, R.color.th_color_light_orange);
                size = DensityUtils2.dip2px(16);
                borderWidth = DensityUtils2.dip2px(3);
                break;
            case 4://揽虎
                strokeColor = mContext.getResources().getColorStateList(R.color.color_e1f1ff);
                bgColor = ContextHolder.getContext().getResources().getColorStateList(R.color.th_lanhu_head_colors);
                shadowColor = ContextCompat.getColor(mContext, R.color.th_lanhu_head_colors);
                size = DensityUtils2.dip2px(16);
                borderWidth = DensityUtils2.dip2px(3);
                break;
            // Covers every status other than 2, 3 and 4 with the same colors as 3 but the smaller
            // 16dp dot.
            default:
                strokeColor = mContext.getResources().getColorStateList(R.color.th_color_gray_ee);
                bgColor = ContextHolder.getContext().getResources().getColorStateList(R.color.brand_font);
                shadowColor = ContextCompat.getColor(mContext, R.color.brand_font);
                size = DensityUtils2.dip2px(16);
                borderWidth = DensityUtils2.dip2px(3);
                break;
        }
        int leftColor;
        // 2 gives light orange, 4 gives the Lanhu head color, and any other value falls back to
        // the brand color.
        switch (beforeTaskStatus) {
            case 2:
                leftColor = ContextCompat.getColor(mContext, R.color.th_color_light_orange);
                break;
            case 4:
                leftColor = ContextCompat.getColor(mContext, R.color.th_lanhu_head_colors);
                break;
            default:
                leftColor = ContextCompat.getColor(mContext, R.color.brand_font);
        }
        roundBgDrawable.setStrokeData(borderWidth, strokeColor);
        roundBgDrawable.setBgData(bgColor);
        layoutParams.height = size;
        layoutParams.width = size;
        viewRight.setBackgroundColor(shadowColor);
        viewLeft.setBackgroundColor(leftColor);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, TaskCategoryInfoModel resultBean) {
        baseViewHolder.setText(R.id.tvStepName, resultBean.getCategoryName());
        // 按显示位置控制两侧连线是否可见
        if (resultBean.getShowGravity() == 1) {
            baseViewHolder.setVisible(R.id.viewLeft, true);
            baseViewHolder.setVisible(R.id.viewRight, false);
        } else if (resultBean.getShowGravity() == -1) {
            baseViewHolder.setVisible(R.id.viewLeft, false);
            baseViewHolder.setVisible(R.id.viewRight, true);
        } else {
            baseViewHolder.setVisible(R.id.viewLeft, true);
            baseViewHolder.setVisible(R.id.viewRight, true);
        }
        updateStepStyle((QMUIRoundButton) baseViewHolder.getView(R.id.qbDot), baseViewHolder.getView(R.id.viewLeft), baseViewHolder.getView(R.id.viewRight), resultBean.getCategoryStatus(), resultBean.getBeforeTaskStatus());
    }
}

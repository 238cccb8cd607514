/*
 * Binds the option list of the routine-check result dialog. Each row shows a checkbox, the option
 * text, a highlighted or plain frame driven by the item's local selected flag, and an optional
 * guiding tip. Whether the tip shows depends on its display flag and on its trigger type checked
 * against the selection state. Taps on the row, the tip area and the expand icon are registered as
 * child clicks, so the dialog's child-click handling decides what each one does.
 */
package com.dortemex.android.business.checkcar.online2.adapter;

import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.helper.OnlineGuidingTipHelper;
import com.dortemex.android.business.checkcar.online2.model.OnlineRoutineCheckOptionModel;
import com.dortemex.android.business.checkcar.view.widget.QMUIRoundConstraintLayout;
import com.dortemex.android.lib.uikit.choosebutton.THCheckBoxView;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.platform.widget.textview.TuhuIconFontTextView;

/**
 * 选择例检结果弹窗
 */
public class OnlineCheckShowSelectOptionsDialogAdapter extends BaseQuickAdapter<OnlineRoutineCheckOptionModel, BaseViewHolder> {

    public OnlineCheckShowSelectOptionsDialogAdapter() {
        super(R.layout.business_check_car_item_online_check_select_option);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineRoutineCheckOptionModel item) {
        QMUIRoundConstraintLayout rootLayout = helper.getView(R.id.cl_bcciocso_root_layout);
        // The root layout's round background is restyled in place rather than replaced.
        QMUIRoundButtonDrawable roundLinearLayout = (QMUIRoundButtonDrawable) rootLayout.getBackground();

        THCheckBoxView checkBox = helper.getView(R.id.cbv_bcciocso_check_box);
        // Checkbox state and frame colours both follow the same local selected flag, so the two
        // always agree after a bind.
        checkBox.setButtonSelected(item.isLocalSelected());

        helper.setText(R.id.tv_check_name, item.getOptionContent());

        THTextView hintTextView = helper.getView(R.id.tv_bcgtl_hint_text);
        ConstraintLayout guidingTipLayout = helper.getView(R.id.cl_bcciocso_guiding_tip_layout);
        TuhuIconFontTextView expandIcon = helper.getView(R.id.tv_bcgtl_expand_icon);
        View sweepingAnimation = helper.getView(R.id.view_bcgtl_sweeping_animation);

        if (item.isLocalSelected()) {
            roundLinearLayout.setBgData(AppCompatResources.getColorStateList(mContext, R.color.blue50));
            // Stroke width is 1dp converted to pixels for the device density.
            roundLinearLayout.setStrokeData(DensityUtils2.dip2px(1), AppCompatResources.getColorStateList(mContext, R.color.blue500));
        } else {
            roundLinearLayout.setBgData(AppCompatResources.getColorStateList(mContext, R.color.white100));
            roundLinearLayout.setStrokeData(DensityUtils2.dip2px(1), AppCompatResources.getColorStateList(mContext, R.color.gray200));
        }

        // A tip is considered only when it exists and is flagged for display.
        if(item.getGuidingTip() != null && item.getGuidingTip().isDisplay()){
            boolean isDisplayGuidingTip = false;

            // The trigger type decides visibility: "always" shows the tip, "selected" shows it
            // only on a selected option and "unselected" only on an unselected one; any other
            // value leaves it hidden.
            switch (item.getGuidingTip().getTriggerActionType()){
                case "always":
                    isDisplayGuidingTip = true;
                    break;
                case "selected":
                    isDisplayGuidingTip = item.isLocalSelected();
                    break;
                case "unselected":
                    isDisplayGuidingTip = !item.isLocalSelected();
                    break;
                default:
                    break;
            }

            // Visibility is set explicitly in every branch because recycled rows keep the previous
            // item's state.
            if(isDisplayGuidingTip){
                guidingTipLayout.setVisibility(View.VISIBLE);
                //设置文本
                helper.setText(R.id.tv_bcgtl_hint_text, item.getGuidingTip().getTipText());

                //调整hint_text文案和图标
                OnlineGuidingTipHelper.adjustHintTextAndIcon(mContext, hintTextView, expandIcon, item, "2");

            } else {
                guidingTipLayout.setVisibility(View.GONE);
            }

        } else {
            guidingTipLayout.setVisibility(View.GONE);
        }

        // The sweeping animation view is hidden on every bind, whatever the item's state.
        sweepingAnimation.setVisibility(View.GONE);

        // All three targets report through the item child click callback, where they can be told
        // apart by view id.
        helper.addOnClickListener(R.id.cl_bcciocso_root_layout);
        helper.addOnClickListener(R.id.cl_bcciocso_guiding_tip_layout);
        helper.addOnClickListener(R.id.tv_bcgtl_expand_icon);
    }
}

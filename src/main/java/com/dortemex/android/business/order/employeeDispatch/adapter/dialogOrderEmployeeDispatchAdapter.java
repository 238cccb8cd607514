/*
 * Binds DispatchEmploee items in a dispatch dialog list, each row showing name, ID, an optional
 * medal, off-duty time, one status label and badges for major, reserve and unverified employees.
 * Selection is drawn by a radio view or a check box depending on isRadio, and non-editable rows
 * are faded with both controls hidden. getCheckedNum counts checked items over the whole data
 * list, while majorTechPos and isRadio are read at bind time, so rows reflect changes to them only
 * once rebound.
 */
package com.dortemex.android.business.order.employeeDispatch.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIColorHelper;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.tire.model.DispatchEmploee;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.choosebutton.THRadioView;
import com.dortemex.android.lib.widget.InertCheckBox;

import java.util.List;

public class dialogOrderEmployeeDispatchAdapter extends BaseQuickAdapter<DispatchEmploee, BaseViewHolder> {

    /**
     * Compared with getEmployeeId in convert, so it holds an employee ID; -1 means no major badge
     * unless an employee has that ID.
     */
    private int majorTechPos = -1;
    /**
     * True selects the radio view for selection, false (the default) the check box.
     */
    private boolean isRadio;

    public dialogOrderEmployeeDispatchAdapter() {
        super(R.layout.dialog_order_item_employee);
    }

    @Override
    protected void convert(BaseViewHolder helper, DispatchEmploee item) {
        helper.setText(R.id.tv_name, item.getEmployeeName());
        helper.setText(R.id.tv_employeeId, String.format("ID:%s",item.getEmployeeId()));
        InertCheckBox checkBox = helper.getView(R.id.iv_select_box);
        THRadioView mTHRadioView = helper.getView(R.id.rv_doie_radio);
        // Only the control for the current mode receives the checked state; the other is made
        // invisible below, so its stale state is never seen.
        if (isRadio) {
            mTHRadioView.setButtonSelected(item.isChecked());
        } else {
            checkBox.setChecked(item.isChecked());
        }
        // A null or empty medal URL removes the image from layout; otherwise it is shown.
        if(TextUtils.isEmpty(item.getMedalUrl())) {
            helper.setGone(R.id.iv_metal,false);
        } else {
            helper.setGone(R.id.iv_metal,true);
            ImageView iconImgView = helper.getView(R.id.iv_metal);
            // Load the medal only if the view has no tag yet
            if (iconImgView.getTag() == null) {
                ImageLoaderUtils.INSTANCE.displayIcon(iconImgView, item.getMedalUrl());
            }
        }
        // Editable rows get a white background and show only the control for the current mode; the
        // other uses INVISIBLE so both share the same space.
        if (item.isEditable()) {
            helper.setBackgroundColor(R.id.cl_employee_item, ContextCompat.getColor(mContext, R.color.th_color_white));
            if (isRadio) {
                mTHRadioView.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.INVISIBLE);
            } else {
                mTHRadioView.setVisibility(View.INVISIBLE);
                checkBox.setVisibility(View.VISIBLE);
            }
            helper.setTextColor(R.id.tv_name, Color.parseColor("#111F36"));
            helper.setTextColor(R.id.tv_employeeId, Color.parseColor("#969CA6"));
            helper.setTextColor(R.id.tv_time, Color.parseColor("#969CA6"));
            ((ImageView) helper.getView(R.id.iv_time)).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.business_order_time));
        } else {
            // White at half opacity fades non-editable rows; the texts use alpha 0x55 for the same
            // effect.
            int color = QMUIColorHelper.setColorAlpha(ContextCompat.getColor(mContext, R.color.th_color_white), 0.5f);
            checkBox.setVisibility(View.INVISIBLE);
            mTHRadioView.setVisibility(View.INVISIBLE);
            helper.setBackgroundColor(R.id.cl_employee_item, color);
            helper.setTextColor(R.id.tv_name, Color.parseColor("#55111F36"));
            helper.setTextColor(R.id.tv_employeeId, Color.parseColor("#55969CA6"));
            helper.setTextColor(R.id.tv_time, Color.parseColor("#55969CA6"));
            ((ImageView) helper.getView(R.id.iv_time)).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.business_order_light_time));
        }
        // A null or empty off-duty time shows "--"; otherwise substring(5) drops the first five
        // characters, so "abcdefgh" would show "fgh".
        helper.setText(R.id.tv_time, TextUtils.isEmpty(item.getOffDutyTime()) ? "--" : (item.getOffDutyTime().substring(5)));
        // As in the search list, the first tag wins over the status code; codes 1 to 3 show a
        // fixed label and other codes hide it.
        if(item.getTags()==null || item.getTags().size()==0){
            switch (item.getEmployeeStatus()) {
                case 1:
                    helper.setText(R.id.round_status, "离职");
                    helper.getView(R.id.round_status).setVisibility(View.VISIBLE);
                    break;
                case 2:
                    helper.setText(R.id.round_status, "挂起");
                    helper.getView(R.id.round_status).setVisibility(View.VISIBLE);
                    break;
                case 3:
                    helper.setText(R.id.round_status, "调派");
                    helper.getView(R.id.round_status).setVisibility(View.VISIBLE);
                    break;
                default:
                    helper.getView(R.id.round_status).setVisibility(View.GONE);
                    break;
            }
        }else {
            helper.setText(R.id.round_status,item.getTags().get(0).getName());
            helper.getView(R.id.round_status).setVisibility(View.VISIBLE);
        }

        // setGone shows each badge when its flag is true: major for the ID equal to majorTechPos,
        // reserve for reserve technicians, certification only for unverified employees.
        helper.setGone(R.id.btn_major, this.majorTechPos == item.getEmployeeId());
        helper.setGone(R.id.btn_reserve, item.isReserveTech());
        helper.setGone(R.id.tv_certification,item.isVerified()? false : true);

    }


    /**
     * Counts by walking the whole data list on each call; null entries are skipped and an empty
     * list gives 0.
     */
    public int getCheckedNum() {
        int num = 0;
        List<DispatchEmploee> dataList = getData();
        if (dataList != null) {
            for (DispatchEmploee item : getData()) {
                if (item != null && item.isChecked()) {
                    num++;
                }
            }
        }
        return num;
    }

    public int getMajorTechPos() {
        return majorTechPos;
    }

    /**
     * Takes effect only on rows bound after the call.
     */
    public void setIsRadio(boolean isRadio) {
        this.isRadio = isRadio;
    }

    public void setMajorTechPos(int majorTechPos) {
        this.majorTechPos = majorTechPos;
    }
}

/*
 * Binds employee rows for a dispatch dialog, choosing between two row layouts depending on whether
 * the driving licence check is on and whether an employee still has to upload a licence. Each bind
 * decides whether the employee can be selected, draws a radio or checkbox glyph depending on the
 * mode, and switches between an enabled and a dimmed style. It shows a status badge, a medal, a
 * major-tech marker, verification and licence markers, and an upload link. After an upload
 * finishes, the row is marked as licensed and the host's item click listener is triggered so the
 * normal selection logic runs. The host sets the activity, mode flags and major-tech value through
 * setters.
 */
package com.dortemex.android.business.order.employeeDispatch.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIColorHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.tire.model.DispatchEmploee;
import com.dortemex.android.business.order.tire.model.DispatchEmployeeTags;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.choosebutton.THRadioView;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.employee.IEmployeeDispatch;

import java.util.List;

public class DialogEmployeeDispatchAdapter extends BaseQuickAdapter<DispatchEmploee, BaseViewHolder> {

    /**
     * -1 means none is set; convert compares this value with an employee id, not with a list
     * position.
     */
    private int majorTechPos = -1;

    private Activity activity;

    /**
     * When true, employees without a licence cannot be selected while no major tech is set, and
     * rows flagged for upload use the driving layout.
     */
    private boolean checkDriverLicence;
    private boolean isRadio;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_DRIVING_LICENCE = 2;

    public DialogEmployeeDispatchAdapter(List<DispatchEmploee> data) {
        super(data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_dispatch_item_employee, parent, false);
            return new BaseViewHolder(view);
        } else if (viewType == TYPE_DRIVING_LICENCE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_order_item_employee_commit_driving, parent, false);
            return new BaseViewHolder(view);
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected int getDefItemViewType(int position) {
        if (!this.checkDriverLicence) {
            return TYPE_NORMAL;
        }
        DispatchEmploee employee = getItem(position);
        if (employee != null) {
            if (employee.isShowJumpDriverLicence()) {
                return TYPE_DRIVING_LICENCE;
            } else {
                return TYPE_NORMAL;
            }
        }
        return super.getDefItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, DispatchEmploee item) {
        helper.setText(R.id.tv_name, item.getEmployeeName());
        helper.setText(R.id.tv_employeeId, String.format("ID:%s", item.getEmployeeId()));
        THTextView tvSelect = (THTextView) helper.getView(R.id.tv_select);
        ImageView ivNoSelectEnable = helper.getView(R.id.iv_no_select_enable);
        THRadioView rvRadio = helper.getView(R.id.rv_doie_radio);
        // Radio mode selects via THRadioView; multi-select swaps icon-font glyphs and colours on
        // tvSelect.
        if (isRadio) {
            rvRadio.setButtonSelected(item.isChecked());
        } else {
            if (item.isChecked()) {
                tvSelect.setText(mContext.getString(R.string.uikit_icon_mianxing_fuxuan_yixuan));
                tvSelect.setTextColor(Color.parseColor("#305DF0"));
            } else {
                tvSelect.setText(mContext.getString(R.string.uikit_icon_xianxing_fuxuan_weixuan));
                tvSelect.setTextColor(Color.parseColor("#BAC1CF"));
            }
        }

        // Selectability is recomputed on every bind, so it follows the current majorTechPos and
        // checkDriverLicence values rather than anything stored earlier.
        if (majorTechPos == -1 && checkDriverLicence && !item.isHasDriverLicence()) {
            item.setCanSelect(false);
        } else {
            item.setCanSelect(true);
        }
        // 显示勋章
        if (TextUtils.isEmpty(item.getMedalUrl())) {
            helper.setGone(R.id.iv_metal, false);
        } else {
            helper.setGone(R.id.iv_metal, true);
            ImageView ivMetal = helper.getView(R.id.iv_metal);
            // The icon is loaded only while the view's tag is null, so a recycled view that
            // already has a tag keeps its current image.
            if (ivMetal.getTag() == null) {
                ImageLoaderUtils.INSTANCE.displayIcon(ivMetal, item.getMedalUrl());
            }
        }

        // A checked employee always gets the enabled style, even when it is no longer editable or
        // selectable, so the current selection stays readable.
        if ((item.isEditable() && item.isCanSelect()) || item.isChecked()) {
            ivNoSelectEnable.setVisibility(View.GONE);
            helper.setBackgroundColor(R.id.cl_employee_item, ContextCompat.getColor(mContext, R.color.th_color_white));
            if (isRadio) {
                rvRadio.setVisibility(View.VISIBLE);
                tvSelect.setVisibility(View.INVISIBLE);
            } else {
                rvRadio.setVisibility(View.INVISIBLE);
                tvSelect.setVisibility(View.VISIBLE);
            }

            helper.setTextColor(R.id.tv_name, Color.parseColor("#0A0F1A"));
            THTextView nameView = helper.itemView.findViewById(R.id.tv_name);
            nameView.setTextAppearance(R.style.UIKIT_CN16_medium24);

            helper.setTextColor(R.id.tv_employeeId, Color.parseColor("#8B93A3"));
            helper.setTextColor(R.id.tv_time, Color.parseColor("#8B93A3"));

            ImageView ivTime = helper.getView(R.id.iv_time);
            ivTime.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.business_order_time));
        } else {
            // Disabled rows use white at half alpha as the background, which dims them against the
            // list.
            int lightBackgroundColor = QMUIColorHelper.setColorAlpha(ContextCompat.getColor(mContext, R.color.th_color_white), 0.5f);
            tvSelect.setVisibility(View.INVISIBLE);
            ivNoSelectEnable.setVisibility(View.VISIBLE);
            if (isRadio) {
                ivNoSelectEnable.setImageDrawable(mContext.getDrawable(R.drawable.uikit_radio_disabled_unselected));
            }
            rvRadio.setVisibility(View.INVISIBLE);
            helper.setBackgroundColor(R.id.cl_employee_item, lightBackgroundColor);
            helper.setTextColor(R.id.tv_name, Color.parseColor("#666F8B"));
            THTextView nameView = helper.itemView.findViewById(R.id.tv_name);
            nameView.setTextAppearance(R.style.UIKIT_CN16_regular24);

            helper.setTextColor(R.id.tv_employeeId, Color.parseColor("#8B93A3"));
            helper.setTextColor(R.id.tv_time, Color.parseColor("#8B93A3"));

            ImageView ivTime = helper.getView(R.id.iv_time);
            ivTime.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.business_order_light_time));
        }

        // Drops the first five characters of the off-duty time; a non-empty value must therefore
        // have at least five characters.
        helper.setText(R.id.tv_time, TextUtils.isEmpty(item.getOffDutyTime()) ? "--" : item.getOffDutyTime().substring(5));
        // The first tag takes precedence; the numeric status badge is used only when there are no
        // tags.
        if (item.getTags() != null && item.getTags().size() != 0) {
            helper.setText(R.id.round_status, ((DispatchEmployeeTags) item.getTags().get(0)).getName());
            helper.getView(R.id.round_status).setVisibility(View.VISIBLE);
        } else {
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
            }
        }
        // BaseViewHolder.setGone shows the view when the flag is true, so the major badge appears
        // only for the employee whose id equals majorTechPos.
        helper.setGone(R.id.btn_major, majorTechPos == item.getEmployeeId());
        helper.setGone(R.id.btn_reserve, item.isReserveTech());

        // The certification marker is shown for employees who are not verified.
        helper.setGone(R.id.tv_certification, !item.isVerified());

        if (checkDriverLicence && !item.isHasDriverLicence()) {
            helper.setGone(R.id.tv_driving, true);
        } else {
            helper.setGone(R.id.tv_driving, false);
        }

        if (checkDriverLicence && item.isShowJumpDriverLicence()) {
            // 前往提交驾驶证
            helper.setGone(R.id.ll_goto_upload_driving, true);
            LinearLayout llGotoUploadDriving = helper.getView(R.id.ll_goto_upload_driving);
            // The listener is set on every bind, so a recycled row always refers to the item it
            // currently shows.
            llGotoUploadDriving.setOnClickListener(v -> {
                //路由过去
                onUploadLicenceClick(item, helper, v);
            });
        } else {
            helper.setGone(R.id.ll_goto_upload_driving, false);
        }

    }

    @SensorsDataInstrumented
    private void onUploadLicenceClick(DispatchEmploee item, BaseViewHolder helper, View it) {
        IEmployeeDispatch iEmployeeDispatch = THServiceManager.get(IEmployeeDispatch.class);
        if (iEmployeeDispatch != null && activity != null) {
            iEmployeeDispatch.startUploadDrivingLiscenceActivity(activity, imgUrl -> {
                selectAfterLicenceUpload(item, helper, imgUrl);
            });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }

    /**
     * 上传驾驶证之后的回调
     *
     * @param item        item
     * @param helper      helper
     * @param drivingLicenceImgUrl drivingLicenceImgUrl
     */
    private void selectAfterLicenceUpload(DispatchEmploee item, BaseViewHolder helper, String drivingLicenceImgUrl) {
        item.setShowJumpDriverLicence(false);
        item.setHasDriverLicence(true);
        item.setCanSelect(true);
        this.getOnItemClickListener().onItemClick(this, null, helper.getAbsoluteAdapterPosition());
    }

    public int getMajorTechPos() {
        return majorTechPos;
    }

    public void setMajorTechPos(int majorTechPos) {
        this.majorTechPos = majorTechPos;
    }

    /**
     * Returns 0 for an empty list and skips null entries.
     */
    public int getCheckedNum() {
        int count = 0;
        if (getData() != null) {
            for (DispatchEmploee employee : getData()) {
                if (employee != null && employee.isChecked()) {
                    count++;
                }
            }
        }
        return count;
    }

    public Activity getmActivity() {
        return activity;
    }

    public void setmActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isCheckDriverLicence() {
        return checkDriverLicence;
    }

    /**
     * Changes the view types, so data already bound needs to be rebound before the change shows.
     */
    public void setCheckDriverLicence(boolean checkDriverLicence) {
        this.checkDriverLicence = checkDriverLicence;
    }

    /**
     * 设置是否单选，默认多选
     * @param radio 是否单选
     */
    public void setIsRadio(boolean radio) {
        this.isRadio = radio;
    }
}

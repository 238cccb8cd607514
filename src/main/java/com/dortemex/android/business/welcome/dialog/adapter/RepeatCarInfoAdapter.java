/*
 * Renders each duplicate-car candidate as a card with logo, vehicle title, sales-name line, plate
 * and a border that marks the selected row. selectPosition starts at 0, so the first row is
 * highlighted before any choice. setSelectPosition only stores the index, and callers must notify
 * the adapter to redraw. The sales-name line restores the layout's own text color, captured from
 * the first bound row, whenever a real name is shown. That name has its first five characters
 * tinted orange. A missing name shows a placeholder entirely in orange.
 */
package com.dortemex.android.business.welcome.dialog.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.dialog.model.CheckDuplicateCarModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

import java.util.List;

/**
 * 重复车辆信息展示 Adapter
 */
public class RepeatCarInfoAdapter extends BaseQuickAdapter<CheckDuplicateCarModel.DuplicateCarInfo, BaseViewHolder> {
    /**
     * Compared against layout positions in convert; 0 highlights the first row by default.
     */
    private int selectPosition = 0;

    /**
     * The sales name's text color from the layout, taken from the first row that is bound.
     */
    private ColorStateList salesNameDefaultColors;

    public RepeatCarInfoAdapter(@Nullable List<CheckDuplicateCarModel.DuplicateCarInfo> data) {
        super(R.layout.business_welcome_repeat_car_info_adapter_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CheckDuplicateCarModel.DuplicateCarInfo item) {
        // A null item leaves every view in the holder as it was last bound.
        if (item != null) {
            //车型logo
            ImageView iv_car_logo = helper.getView(R.id.iv_car_logo);
            ImageLoaderUtils.INSTANCE.displayHead(iv_car_logo, item.getLogoUrl());
            //标题品牌车型名称
            TextView tv_new_car_vehicle = helper.getView(R.id.tv_new_car_vehicle);
            tv_new_car_vehicle.setText(item.getVehicle());
            //标题品牌车型名称下面附加系列名称
            TextView tv_salesName = helper.getView(R.id.tv_salesName);
            // The empty-name branch overwrites the text color with orange, so the original layout
            // color must be saved before any bind changes it. It is saved once, on the first bind,
            // while the view still has its inflated color.
            if (salesNameDefaultColors == null) {
                salesNameDefaultColors = tv_salesName.getTextColors();
            }
            if (!TextUtils.isEmpty(item.getSalesName())) {
                SpannableStringBuilder style = new SpannableStringBuilder(item.getSalesName());
                // For example, a 10-character name gets characters 0 to 4 tinted and the rest in
                // the default color. A name of exactly five characters or fewer gets no span at
                // all.
                if (style.length() > 5) {
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#F96E2D")), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                // This restores the default color because a recycled view may still be orange from
                // an earlier empty-name binding.
                tv_salesName.setTextColor(salesNameDefaultColors);
                tv_salesName.setText(style);
            } else {
                tv_salesName.setText("未知年款信息");
                tv_salesName.setTextColor(Color.parseColor("#F96E2D"));
            }
            //车牌号
            TextView carPlateNoView = helper.getView(R.id.tv_car_plate);
            carPlateNoView.setText(item.getCarPlate());
            //外部框是否选中状态
            LinearLayout ll_root_layout = helper.getView(R.id.ll_root_layout);
            // This adapter checks the layout position, while the other option adapters compare the
            // adapter position.
            if (selectPosition == helper.getLayoutPosition()) {
                ll_root_layout.setBackground(mContext.getDrawable(R.drawable.business_welcome_car_iten_info_checked));
            } else {
                ll_root_layout.setBackground(mContext.getDrawable(R.drawable.business_welcome_shape_white_all_corners_4dp));
            }
        }
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}

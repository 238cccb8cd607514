/*
 * Binds work bay number labels in a RecyclerView list and colors each label by its state. convert
 * reads a HomePageMyWorkBayNumberInfoModel and picks a gray, green or blue color pair. It then
 * sets the label's text, its text color and a background built in the background color. The
 * disabled flag given to the constructor grays out every label.
 */
package com.dortemex.android.business.homepage.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.HomePageMyWorkBayNumberInfoModel;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.DrawableUtil;

import logging.Logger2;

/**
 * 功能描述：我的工位信息控件
 *
 */
public class HomePageMyWorkBayNumberAdapter extends BaseQuickAdapter<HomePageMyWorkBayNumberInfoModel, BaseViewHolder> {

    public HomePageMyWorkBayNumberAdapter(boolean disabled) {
        super(R.layout.business_homepage_layout_item_my_work_bay_number_info);
        this.disabled = disabled;

    }

    private boolean disabled;
    /**
     * Items whose own delay flag equals this value are drawn gray, like disabled ones.
     */
    private int delayFlag = 2;

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HomePageMyWorkBayNumberInfoModel bayNumberInfoModel) {

        // A null item is logged and skipped, leaving the reused row as it was.
        if (null == bayNumberInfoModel) {
            Logger2.e("HomePageMyWorkBayNumberAdapter - convert - bayNumberInfoModel为空");
            return;
        }

        THTextView tvBayNumberName = holder.getView(R.id.tv_bhlimwbni_label);

        int numberType = bayNumberInfoModel.getNumberType();
        // Number type 1 selects the green pair; any other type selects blue.
        boolean isQuickly = 1 == numberType;

        int backgroundColor, textColor;

        // Gray takes precedence over type: with disabled false, a model whose delay flag is 2 and
        // number type is 1 is still drawn gray, not green.
        if (disabled || delayFlag == bayNumberInfoModel.getDelayFlag()) {
            backgroundColor = ColorPalette.getInstance().getGray50();
            textColor = ColorPalette.getInstance().getGray500();
        } else {
            if (isQuickly) {
                backgroundColor = ColorPalette.getInstance().getGreen50();
                textColor = ColorPalette.getInstance().getGreen500();
            } else {
                backgroundColor = ColorPalette.getInstance().getBlue50();
                textColor = ColorPalette.getInstance().getBlue500();
            }
        }

        tvBayNumberName.setText(bayNumberInfoModel.getBayNumberName());
        tvBayNumberName.setTextColor(textColor);
        // The 2dp value is converted to pixels for the screen density before DrawableUtil builds
        // the background in the chosen color.
        tvBayNumberName.setBackground(DrawableUtil.getDrawable(DensityUtils2.dp2px(2.0F), backgroundColor, 0, 0));
    }
}

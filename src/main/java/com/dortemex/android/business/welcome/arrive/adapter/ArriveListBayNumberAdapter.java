/*
 * Shows bay tabs as a row of round buttons. The selected tab is tinted, and only the outer ends
 * get rounded top corners. A click on each button is routed to the adapter's child click listener.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveListBayNumberInfoModel;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.android.ContextHolder;

/**
 * 分区
 *
 */
public class ArriveListBayNumberAdapter extends BaseQuickAdapter<ArriveListBayNumberInfoModel, BaseViewHolder> {

    /**
     * -1 means no choice has been made yet. getSelectPos resolves it, but convert reads the field
     * directly, so no tab is highlighted until that happens.
     */
    private int selectPos = -1;

    /**
     * Converted once to pixels and used for the rounded top corners of the end tabs.
     */
    private int cornerRadius = DensityUtils2.dip2px(4.0F);

    /**
     * Package-private, so only code in this package can create the adapter.
     */
    ArriveListBayNumberAdapter() {
        super(R.layout.item_arrive_list_bay_number_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArriveListBayNumberInfoModel item) {
        QMUIRoundButton roundButton = helper.getView(R.id.rbt_bay_number);
        roundButton.setText(item.getTabName());
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) roundButton.getBackground();
        if (selectPos == helper.getAdapterPosition()) {
            background.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.color_E3F0FD));
            roundButton.setTextColor(ContextCompat.getColor(mContext, R.color.th_lanhu_head_colors));
        } else {
            background.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.th_color_white));
            roundButton.setTextColor(ContextCompat.getColor(mContext, R.color.text_label_color));
        }
        background.setStrokeData(0, ContextHolder.getContext().getResources().getColorStateList(R.color.touming));
        // The array pairs are top-left, top-right, bottom-right and bottom-left. With three tabs,
        // tab 0 gets radius on its top-left only, tab 2 on its top-right only, and tab 1 on none.
        // A single tab gets both.
        int topLeftRadius = helper.getAdapterPosition() == 0 ? cornerRadius : 0;
        int topRightRadius = helper.getAdapterPosition() == getData().size() - 1 ? cornerRadius : 0;
        background.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, 0, 0, 0, 0});
        // Keeps the given radii instead of deriving them from the view bounds.
        background.setIsRadiusAdjustBounds(false);
        helper.addOnClickListener(R.id.rbt_bay_number);
    }

    /**
     * On the first call it picks the first item marked as the default choice and caches that
     * index. For example, flags [false, true, true] give 1. With no default, or no data, it gives
     * 0. Later calls return the cached value.
     */
    public int getSelectPos() {
        if (selectPos == -1) {
            for (int i = 0; i < getData().size(); i++) {
                if (getData().get(i).isDefaultChoose()) {
                    selectPos = i;
                    break;
                }
            }
            if (selectPos == -1) {
                selectPos = 0;
            }
        }
        return selectPos;
    }

    /**
     * Stores the index without refreshing, so the highlight changes only after rows are rebound.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }
}

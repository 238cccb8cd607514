/*
 * Lists tire parts, each with a check icon, a part name and a quantity stepper. convert binds the
 * stepper to the item's tire count and writes every change straight back into the model, so the
 * adapter's data holds the edited counts. In editable mode the stepper is enabled with a range of
 * 1 to 9999; otherwise it is disabled.
 */
package com.dortemex.android.business.adaptation.maintenance.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.model.RepairTirePartModel;
import com.dortemex.android.platform.widget.group.AddOrCutNumView;

public class RepairTirePartAdapter extends BaseQuickAdapter<RepairTirePartModel, BaseViewHolder> {

    private boolean editable;

    public RepairTirePartAdapter(boolean editable) {
        super(R.layout.item_repair_tire_part);
        this.editable = editable;
    }

    /**
     * Changes the model in place without refreshing the list; the stepper already shows the new
     * number.
     */
    private static void updateTireNum(RepairTirePartModel item, int num) {
        item.setTireNum(num);
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairTirePartModel item) {
        TextView btnTirePart = (TextView) helper.getView(R.id.bt_tire_part);
        ImageView ivCheck = (ImageView) helper.getView(R.id.iv_check);
        AddOrCutNumView view = (AddOrCutNumView) helper.getView(R.id.view_add_cut_num);
        view.setNum(item.getTireNum());

        // The listener is replaced on each bind, so a reused row updates the item it shows now.
        view.setOnNumChangeListener((n) -> updateTireNum(item, n));

        btnTirePart.setText(item.getPartName());

        // A selected part shows the checked icon and dark text; an unselected one shows the
        // unchecked icon and light grey text.
        if (item.isSelect()) {
            ivCheck.setImageResource(R.drawable.business_adaptation_baoyang_tire_addinfo_iv_checked);
            btnTirePart.setTextColor(Color.parseColor("#333333"));
        } else {
            ivCheck.setImageResource(R.drawable.business_adaptation_baoyang_tire_addinfo_iv_unchecked);
            btnTirePart.setTextColor(Color.parseColor("#999999"));
        }

        // The 1 to 9999 limits are set only in editable mode; a read-only stepper is just
        // disabled.
        if (!editable) {
            view.setEnable(false);
        } else {
            view.setMaxNum(9999);
            view.setMinNum(1);
            view.setEnable(true);
        }

    }
}

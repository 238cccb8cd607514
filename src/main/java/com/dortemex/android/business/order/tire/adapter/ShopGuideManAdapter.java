/*
 * Lists sales staff with a single-choice checkbox, a last off-work time and a certification badge.
 * The chosen row is held in selectPos. It starts at -1 and, until set, is taken from the first
 * default-status item that gets bound. Callers read or overwrite it through the accessors.
 */
package com.dortemex.android.business.order.tire.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.tire.model.ShopGuideManModel;
import com.dortemex.android.lib.widget.InertCheckBox;

/**
 * 销售适配器
 */
public class ShopGuideManAdapter extends BaseQuickAdapter<ShopGuideManModel, BaseViewHolder> {

    /**
     * -1 means nothing is selected yet.
     */
    private int selectPos = -1;


    public ShopGuideManAdapter() {
        super(R.layout.item_arrive_batch_dispatch_employee);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ShopGuideManModel item) {
        // This runs at bind time, so the default is found only once its row is bound. Rows bound
        // earlier in the same pass stay unchecked until they are rebound.
        if (selectPos==-1&&item.isDefaultStatus()){
            selectPos=baseViewHolder.getAdapterPosition();
        }

        baseViewHolder.setGone(R.id.iv_metal, false);
        baseViewHolder.setText(R.id.tv_name, item.getEmpName());

        if (baseViewHolder.getAdapterPosition() ==selectPos ) {
            InertCheckBox cb_select = (InertCheckBox) baseViewHolder.getView(R.id.cb_select);
            cb_select.setChecked(true);
        } else {
            InertCheckBox cb_select = (InertCheckBox) baseViewHolder.getView(R.id.cb_select);
            cb_select.setChecked(false);
        }
        baseViewHolder.setText(R.id.tv_time, "最近下工时间：" + (TextUtils.isEmpty(item.getNearestWorkOffTime()) ? "--" : item.getNearestWorkOffTime()));
        // With BaseQuickAdapter's setGone, true shows the badge and false removes it from the
        // layout.
        baseViewHolder.setGone(R.id.btn_verified, item.isTechCertified());
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }
}

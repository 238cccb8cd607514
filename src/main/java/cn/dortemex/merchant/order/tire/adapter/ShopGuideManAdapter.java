/*
 * Shows shop staff as a single-choice list in the batch dispatch employee row layout. selectPos
 * holds the chosen adapter position, with -1 meaning none. bindItem sets the name, the last
 * clock-off time and the certified badge. It lets the first bound row whose model has default
 * status claim the selection while none is set, then checks the box only on the row at selectPos.
 */
package cn.dortemex.merchant.order.tire.adapter;

import android.text.TextUtils;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.order.tire.model.ShopGuideManModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.widget.InertCheckBox;

public class ShopGuideManAdapter extends BaseQuickAdapter<ShopGuideManModel, BaseViewHolder> {

    /**
     * Adapter position of the checked row; -1 until a default row is bound or a caller sets it,
     * and setting it does not refresh rows.
     */
    private int selectPos;

    public ShopGuideManAdapter() {
        super(R.layout.item_arrive_batch_dispatch_employee);
        this.selectPos = -1;
    }


    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }


    public int getSelectPos() {
        return this.selectPos;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShopGuideManModel shopGuideManModel) {
        bindItem(baseViewHolder, shopGuideManModel);
    }


    protected void bindItem(BaseViewHolder holder, ShopGuideManModel item) {
        // Only applies while nothing is selected: for example, if the row at position 3 is the
        // default, selectPos becomes 3 and the check below ticks that same row in this bind.
        if (selectPos == -1 && item.isDefaultStatus()) {
            selectPos = holder.getAdapterPosition();
        }
        holder.setGone(R.id.iv_metal, false);
        holder.setText(R.id.tv_name, item.getEmpName());
        if (holder.getAdapterPosition() == selectPos) {
            ((InertCheckBox) holder.getView(R.id.cb_select)).setChecked(true);
        } else {
            ((InertCheckBox) holder.getView(R.id.cb_select)).setChecked(false);
        }
        // An empty or null clock-off time shows "--" after the label.
        holder.setText(R.id.tv_time, "最近下工时间：" + (TextUtils.isEmpty(item.getNearestWorkOffTime()) ? "--" : item.getNearestWorkOffTime()));
        holder.setGone(R.id.btn_verified, item.isTechCertified());
    }
}

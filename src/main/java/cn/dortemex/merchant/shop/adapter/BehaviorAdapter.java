/*
 * Binds behavior items into a list in which exactly the row whose adapter position equals the
 * shared ClickPosition is drawn as selected, with the selected shape and white text. All other
 * rows use the unselected shape and gray text. The adapter only reads the position; callers change
 * it and then refresh the rows.
 */
package cn.dortemex.merchant.shop.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop.model.Behavior;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.thbase.lanhu.model.ClickPosition;

/**
 * 行为指示Adapter
 */
public class BehaviorAdapter extends BaseQuickAdapter<Behavior,BaseViewHolder> {
    public ClickPosition getClickPosition() {

        return clickPosition;
    }

    public void setClickPosition(ClickPosition clickPosition) {

        this.clickPosition = clickPosition;
    }

    ClickPosition clickPosition;

    /**
     * The position object must not be null, because every bind reads it.
     */
    public BehaviorAdapter(ClickPosition position) {
        super(R.layout.item_employee_behavior);
        this.clickPosition=position;
    }

    @Override
    protected void convert(BaseViewHolder helper, Behavior item) {
        bindBehavior(helper, item);
    }

    protected void bindBehavior(BaseViewHolder helper, Behavior item) {
        helper.setText(R.id.tv_item, item.getDisplayName());
        // Both branches set the background and the text color, so a recycled row never keeps a
        // stale selection look.
        if(clickPosition.getPosition()==helper.getAdapterPosition()){
            helper.setBackgroundRes(R.id.ll_item,R.drawable.shape_employee_behavior_selected);
            helper.setTextColor(R.id.tv_item,helper.getConvertView().getResources().getColor(R.color.th_color_white));
        }else{
            helper.setBackgroundRes(R.id.ll_item,R.drawable.shape_employee_behavior_unselected);
            helper.setTextColor(R.id.tv_item,helper.getConvertView().getResources().getColor(R.color.th_color_gray));
        }
    }
}

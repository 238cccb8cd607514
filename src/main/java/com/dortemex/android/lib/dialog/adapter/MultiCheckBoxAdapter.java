/*
 * Binds the rows of a check-list dialog: each row shows the item's text, a selected or unselected
 * icon and a divider. In multi-check mode the icon follows each item's own checked flag. In
 * single-check mode it follows the single selectedPos, which callers change through
 * setSelectedPos.
 */
package com.dortemex.android.lib.dialog.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lib_dialog.R;
import com.dortemex.android.lib.dialog.model.MultiCheckItem;

public class MultiCheckBoxAdapter<T extends MultiCheckItem> extends BaseQuickAdapter<T, BaseViewHolder> {

    boolean multiCheck;
    boolean showLastDivider;
    int selectedPos;

    public  MultiCheckBoxAdapter() {
        this(false,false,false);
    }

    public  MultiCheckBoxAdapter(boolean showLastDivide) {
        this(false,false,showLastDivide);
    }

    public MultiCheckBoxAdapter(boolean multiCheck,boolean leftCheck,boolean showLastDivider) {
        // Only this constructor can pass leftCheck true; the other two pass false and so always
        // use item_multi_check_dialog_right_check.
        super(leftCheck?R.layout.item_multi_check_dialog:R.layout.item_multi_check_dialog_right_check);
        this.multiCheck = multiCheck;
        this.showLastDivider = showLastDivider;
        // -1 means no row is selected in single-check mode. In multi-check mode selectedPos stays
        // 0, but bindCheckItem never reads it.
        if(!multiCheck){
            selectedPos = -1;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        bindCheckItem(helper, item);
    }

    protected void bindCheckItem(BaseViewHolder helper, T item){
        helper.setText(R.id.tv_select_type, item.getValue());
        if(multiCheck){
            if (item.isChecked()) {
                helper.setImageResource(R.id.iv_select_type,R.drawable.icon_selected);
            } else {
                helper.setImageResource(R.id.iv_select_type,R.drawable.icon_unselect);
            }
        }else {
            if (helper.getAdapterPosition() == selectedPos) {
                helper.setImageResource(R.id.iv_select_type,R.drawable.icon_selected);
            } else {
                helper.setImageResource(R.id.iv_select_type,R.drawable.icon_unselect);
            }
        }
        // setGone shows the view when its second argument is true, so the divider appears only on
        // the last row, and only when showLastDivider is set; for example, with 5 items only
        // position 4 shows it.
        if(showLastDivider&&helper.getAdapterPosition() == getData().size() - 1){
            helper.setGone(R.id.line,false);
        }else{
            helper.setGone(R.id.line,true);
        }
    }

    public boolean isMultiCheck() {
        return multiCheck;
    }

    /**
     * Only the field changes: rows already on screen keep their icons until they are bound again.
     */
    public void setMultiCheck(boolean multiCheck) {
        this.multiCheck = multiCheck;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }
}

/*
 * Binds MultiCheckItem rows, each a label plus a check icon, in either multi-select mode, where
 * the icon follows each item's own checked flag, or single-select mode, where it follows the one
 * adapter position held in selectedPos. The constructor fixes the row layout, icon left or right,
 * and the mode. Icons are set only when a row is bound, so changing either field needs a rebind
 * before the rows change.
 */
package com.dortemex.android.platform.dialog.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.platform.dialog.R;
import com.dortemex.android.platform.dialog.model.MultiCheckItem;

public class MultiCheckBoxAdapter<T extends MultiCheckItem> extends BaseQuickAdapter<T, BaseViewHolder> {

    boolean isMultiCheck;

    /**
     * In single-select mode this starts at -1, which matches no row, so nothing shows as selected
     * until it is set.
     */
    int selectedPos;

    public int getSelectedPos() {
        return selectedPos;
    }

    public boolean isMultiCheck() {
        return isMultiCheck;
    }

    public void setMultiCheck(boolean multiCheck) {
        isMultiCheck = multiCheck;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public MultiCheckBoxAdapter() {
        this(false, false, false);
    }

    public MultiCheckBoxAdapter(boolean hasOther) {
        this(false, false, hasOther);
    }

    boolean hasOther;

    /**
     * @param isMultiCheck 是否是多选
     * @param leftCheck    是否左侧是CheckBox
     */
    public MultiCheckBoxAdapter(boolean isMultiCheck, boolean leftCheck, boolean hasOther) {
        // The layout is chosen once here; leftCheck cannot be changed later.
        super(leftCheck ? R.layout.platform_dialog_item_multi_check_dialog : R.layout.platform_dialog_item_multi_check_dialog_right_check);
        this.isMultiCheck = isMultiCheck;
        this.hasOther = hasOther;
        if (!isMultiCheck) {
            selectedPos = -1;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        helper.setText(R.id.tv_select_type, item.getValue());
        if (isMultiCheck) {
            if (item.isChecked()) {
                helper.setImageResource(R.id.iv_select_type, R.drawable.platform_dialog_icon_selected);
            } else {
                helper.setImageResource(R.id.iv_select_type, R.drawable.platform_dialog_icon_unselect);
            }
        } else {

            // Compares the holder's adapter position, not an item field, so reordering data
            // without moving selectedPos moves the highlight.
            if (helper.getAdapterPosition() == selectedPos) {
                helper.setImageResource(R.id.iv_select_type, R.drawable.platform_dialog_icon_selected);
            } else {
                helper.setImageResource(R.id.iv_select_type, R.drawable.platform_dialog_icon_unselect);
            }
        }
        // With hasOther, only the last row shows its divider; every other row, and every row
        // without hasOther, hides it.
        if (hasOther && helper.getAdapterPosition() == getData().size() - 1) {
            helper.setGone(R.id.line, false);
        } else {
            helper.setGone(R.id.line, true);
        }
    }

}

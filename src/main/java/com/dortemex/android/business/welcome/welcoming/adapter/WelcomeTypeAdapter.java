/*
 * Shows welcome types as buttons where only the row at the current type index is enabled and all
 * others are disabled.
 */
package com.dortemex.android.business.welcome.welcoming.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dortemex.android.business.welcome.R;

/**
 * 迎客类型列表，仅当前类型的按钮可用
 */
public class WelcomeTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Defaults to 0, so the first row is enabled until setCurrentType is called.
     */
    int currentType;

    public WelcomeTypeAdapter() {
        super(R.layout.welcome_item_welcome_type);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        QMUIRoundButton btType = holder.getView(R.id.bt_type);
        btType.setText(item);
        if (currentType == holder.getAdapterPosition()) {
            btType.setEnabled(true);
        } else {
            btType.setEnabled(false);
        }
    }

    /**
     * Only stores the index; visible buttons update only after the caller notifies the adapter of
     * a change.
     */
    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }
}

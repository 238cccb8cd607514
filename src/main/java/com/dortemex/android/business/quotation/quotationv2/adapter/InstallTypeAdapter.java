/*
 * Binds install-type entries to item_install_type rows. Each row shows the entry's display name
 * and is styled as selected, normal or disabled. One selected row is tracked by index; callers set
 * it through setSelectPosition, and convert compares it with each row's adapter position when the
 * row is bound.
 */
package com.dortemex.android.business.quotation.quotationv2.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.quotation.R;
import com.dortemex.android.business.quotation.quotationv2.model.QuotationInstallTypeModel;

/**
 * @desc: 安装方式
 */
public class InstallTypeAdapter extends BaseQuickAdapter<QuotationInstallTypeModel, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is drawn as selected until a caller sets another index.
     */
    private int selectPosition;

    public InstallTypeAdapter() {
        super(R.layout.item_install_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuotationInstallTypeModel item) {
        final TextView tvInstallType = helper.getView(R.id.tv_install_type);
        tvInstallType.setText(item.getDisplayName());
        // Disabled entries take the unable style whatever the selection, so they never appear
        // selected.
        if (item.getIsUserable()) {
            if (helper.getAdapterPosition() == selectPosition) {
                tvInstallType.setBackgroundResource(R.drawable.shape_install_type_select);
                tvInstallType.setTextColor(ContextCompat.getColor(mContext, R.color.th_color_white));
            } else {
                tvInstallType.setBackgroundResource(R.drawable.shape_install_type_normal);
                tvInstallType.setTextColor(Color.parseColor("#1B88EE"));
            }
        } else {
            tvInstallType.setBackgroundResource(R.drawable.shape_install_type_unable);
            tvInstallType.setTextColor(Color.parseColor("#a3aab4"));
        }
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Only stores the index. Rows already on screen keep their old styling until the adapter is
     * notified to rebind them.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}

/*
 * Renders each install type as a text chip in one of three styles and remembers which row is
 * selected. convert checks the model's availability flag first. Unavailable types always get the
 * disabled look, whatever the selection. Available types compare their adapter position with
 * selectPosition to choose between the selected and normal styles.
 */
package com.dortemex.android.business.adaptation.ordercreate.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.base.model.adaptation.InstallTypeModel;

public class AdaptationInstallTypeAdapter extends BaseQuickAdapter<InstallTypeModel, BaseViewHolder> {
    /**
     * Defaults to 0, so the first row shows as selected until a caller sets another index.
     */
    private int selectPosition;

    public AdaptationInstallTypeAdapter() {
        super(R.layout.adaptation_item_install_type);
    }

    @Override
    protected void convert(BaseViewHolder holder, InstallTypeModel bean) {
        TextView tvInstallType = (TextView) holder.getView(R.id.tv_install_type);
        tvInstallType.setText(bean.getDisplayName());
        if (bean.getIsUserable()) {
            if (holder.getAdapterPosition() == selectPosition) {
                tvInstallType.setBackgroundResource(R.drawable.adaptation_shape_install_type_select);
                tvInstallType.setTextColor(ContextCompat.getColor(mContext, R.color.th_color_white));
            } else {
                tvInstallType.setBackgroundResource(R.drawable.adaptation_shape_install_type_normal);
                tvInstallType.setTextColor(Color.parseColor("#1B88EE"));
            }
        } else {
            tvInstallType.setBackgroundResource(R.drawable.adaptation_shape_install_type_unable);
            tvInstallType.setTextColor(Color.parseColor("#a3aab4"));
        }
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Only stores the index; rows show the new highlight when they are next bound.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}

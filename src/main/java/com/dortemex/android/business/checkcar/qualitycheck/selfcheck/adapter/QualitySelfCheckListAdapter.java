/*
 * Binds the quality self-check list. Each row shows a numbered check item, its abnormal problem, a
 * choice between the first two check options, the repair mode and a nested photo grid. Option and
 * repair-mode taps are exposed as child clicks, so the caller changes the model and the change
 * shows on the next bind. Photo taps come from a QualitySelfCheckImgAdapter built on each bind: an
 * add tap goes to the ChildItemClickListener, while a delete edits the row's URL list itself and
 * rebinds the row.
 */
package com.dortemex.android.business.checkcar.qualitycheck.selfcheck.adapter;

import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.qualitycheck.selfcheck.model.SelfCheckItemModel;
import com.dortemex.android.business.checkcar.qualitycheck.selfcheck.model.SelfCheckOptionModel;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.List;

import app.listener2.ChildItemClickListener;

import com.dortemex.android.lib.widget.group.recyelerview.decoration.GridSpacingItemDecoration;

public class QualitySelfCheckListAdapter extends BaseQuickAdapter<SelfCheckItemModel, BaseViewHolder> {
    public QualitySelfCheckListAdapter() {
        super(R.layout.business_check_car_item_quality_self_check);
    }

    @Override
    protected void convert(BaseViewHolder holder, SelfCheckItemModel item) {
        if (null == item) {
            return;
        }
        // 序号
        holder.setText(R.id.tv_bcciqsc_sequence_tag, String.valueOf(holder.getAdapterPosition() + 1));
        // 检查项
        holder.setText(R.id.tv_bcciqsc_check_item, item.getItemName());
        // 异常问题
        holder.setText(R.id.tv_bcciqsc_check_abnormal_problem, item.getErrorOptionName());

        // Stays false when there are fewer than two options, which also hides the repair-mode row
        // below.
        boolean repairSelected = false;
        List<SelfCheckOptionModel> checkOptions = item.getCheckOptions();
        // Only the first two options are read: index 0 drives the left box and index 1 the right
        // one. With fewer than two options the whole option area is hidden.
        if (checkOptions != null && checkOptions.size() >= 2) {
            // 是否免修
            final SelfCheckOptionModel unrepairOption = checkOptions.get(0);
            final QMUIRoundLinearLayout llBcciqscUnrepairOption = holder.getView(R.id.ll_bcciqsc_unrepair_option);
            // The cast relies on the layout giving this view a QMUI round background. Stroke, fill
            // and radio glyph are set in both branches, so a recycled row never keeps an old
            // state.
            final QMUIRoundButtonDrawable llBcciqscUnrepairOptionBackground = (QMUIRoundButtonDrawable) llBcciqscUnrepairOption.getBackground();

            // When selected, the box gets a 0.5dp red500 stroke, a red50 fill, the filled radio
            // glyph and red text. Otherwise it gets a gray stroke, a white fill, the empty glyph
            // and gray text.
            if (unrepairOption.getSelected()) {
                llBcciqscUnrepairOptionBackground.setStrokeData(DensityUtils2.dip2px(0.5f), ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.red500)));
                llBcciqscUnrepairOptionBackground.setBgData(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.red50)));
                holder.setText(R.id.tv_bcciqsc_unrepair_option_radio, mContext.getString(R.string.uikit_icon_xianxing_danxuan_xuanzhong));
                holder.setTextColor(R.id.tv_bcciqsc_unrepair_option_radio, ContextCompat.getColor(mContext, R.color.red500));
                holder.setTextColor(R.id.tv_bcciqsc_unrepair_option_text, ContextCompat.getColor(mContext, R.color.red500));
            } else {
                llBcciqscUnrepairOptionBackground.setStrokeData(DensityUtils2.dip2px(0.5f), ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.gray400)));
                llBcciqscUnrepairOptionBackground.setBgData(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.white100)));
                holder.setText(R.id.tv_bcciqsc_unrepair_option_radio, mContext.getString(R.string.uikit_icon_xianxing_danxuan_weixuan));
                holder.setTextColor(R.id.tv_bcciqsc_unrepair_option_radio, ContextCompat.getColor(mContext, R.color.gray300));
                holder.setTextColor(R.id.tv_bcciqsc_unrepair_option_text, ContextCompat.getColor(mContext, R.color.gray700));
            }

            // 是否修配
            final SelfCheckOptionModel repairOption = checkOptions.get(1);
            final QMUIRoundLinearLayout llBcciqscRepairOption = holder.getView(R.id.ll_bcciqsc_repair_option);
            final QMUIRoundButtonDrawable llBcciqscRepairOptionBackground = (QMUIRoundButtonDrawable) llBcciqscRepairOption.getBackground();

            repairSelected = repairOption.getSelected();
            // Same pattern as the first option, with green for the selected state.
            if (repairSelected) {
                llBcciqscRepairOptionBackground.setStrokeData(DensityUtils2.dip2px(0.5f), ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.green700)));
                llBcciqscRepairOptionBackground.setBgData(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.green50)));
                holder.setText(R.id.tv_bcciqsc_repair_option_radio, mContext.getString(R.string.uikit_icon_xianxing_danxuan_xuanzhong));
                holder.setTextColor(R.id.tv_bcciqsc_repair_option_radio, ContextCompat.getColor(mContext, R.color.green700));
                holder.setTextColor(R.id.tv_bcciqsc_repair_option_text, ContextCompat.getColor(mContext, R.color.green700));
            } else {
                llBcciqscRepairOptionBackground.setStrokeData(DensityUtils2.dip2px(0.5f), ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.gray400)));
                llBcciqscRepairOptionBackground.setBgData(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.white100)));
                holder.setText(R.id.tv_bcciqsc_repair_option_radio, mContext.getString(R.string.uikit_icon_xianxing_danxuan_weixuan));
                holder.setTextColor(R.id.tv_bcciqsc_repair_option_radio, ContextCompat.getColor(mContext, R.color.gray300));
                holder.setTextColor(R.id.tv_bcciqsc_repair_option_text, ContextCompat.getColor(mContext, R.color.gray700));
            }

            holder.setGone(R.id.ll_bcciqsc_repair_sort, true);
        } else {
            holder.setGone(R.id.ll_bcciqsc_repair_sort, false);
        }

        // 选择修配时才显示修配方式
        final int rl_bcciqsc_repair_mode = R.id.rl_bcciqsc_repair_mode;
        holder.setGone(rl_bcciqsc_repair_mode, repairSelected);
        // A null repair type value shows the placeholder in gray400. Any other value shows
        // getRepairTypeName, even while the row is hidden.
        if (item.getRepairTypeValue() == null) {
            holder.setText(R.id.tv_bcciqsc_repair_mode_value, "请选择");
            holder.setTextColor(R.id.tv_bcciqsc_repair_mode_value, ContextCompat.getColor(mContext, R.color.gray400));
        } else {
            holder.setText(R.id.tv_bcciqsc_repair_mode_value, item.getRepairTypeName());
            holder.setTextColor(R.id.tv_bcciqsc_repair_mode_value, ContextCompat.getColor(mContext, R.color.gray700));
        }

        //初始化图片上传列表
        RecyclerView rv = holder.getView(R.id.rv_bcciqsc_upload_recyclerview);
        // Vertical scrolling is off, so the four-column inner grid does not scroll inside the
        // outer list.
        rv.setLayoutManager(new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Holders are recycled, so without this check each bind would add another 8dp decoration
        // and the gaps would keep growing.
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils2.dip2px(8.0f), false));
        }
        QualitySelfCheckImgAdapter adapter = new QualitySelfCheckImgAdapter(new QualitySelfCheckImgAdapter.ImageActionListener() {
            @Override
            public void addImg(int itemIndex) {
                if (itemClickListener != null) {
                    // Passes the outer row position, the tapped cell index and 0. With a null
                    // listener the tap does nothing here.
                    itemClickListener.onChildItemClick(holder.getAdapterPosition(), itemIndex, 0);
                }
            }

            @Override
            public void deleteImg(int itemIndex, String delUrl) {
                if (ObjectUtil.checkNotNull(item.getResourceUrls())) {
                    // List.remove drops only the first equal URL and returns false when none
                    // matches, in which case nothing is refreshed. On success, notifyItemChanged
                    // rebinds this row, which rebuilds the grid and brings the add tile back if
                    // fewer than four URLs remain.
                    if (item.getResourceUrls().remove(delUrl)) {
                        notifyItemChanged(holder.getAdapterPosition());
                    }
                }
            }
        });
        adapter.setData(item.getResourceUrls());
        rv.setAdapter(adapter);

        // These ids become child clicks of this adapter, delivered with this row's position.
        holder.addOnClickListener(R.id.ll_bcciqsc_unrepair_option);
        holder.addOnClickListener(R.id.ll_bcciqsc_repair_option);
        holder.addOnClickListener(rl_bcciqsc_repair_mode);

    }

    /**
     * Read when an add tile is tapped rather than at bind time, so a listener set later still
     * applies to rows already shown.
     */
    private ChildItemClickListener itemClickListener;

    /**
     * 设置条目点击事件监听
     */
    public void setItemClickListener(ChildItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

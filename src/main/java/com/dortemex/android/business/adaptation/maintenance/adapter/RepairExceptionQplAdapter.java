/*
 * Draws part entries of item type 1 as rows showing the part name after "换", tags colored by the
 * part's level, and a nested list of its abnormal check items that cannot scroll. The tag logic
 * matches the dialog adapter's. Check items are always bound here, with the divider flag true.
 */
package com.dortemex.android.business.adaptation.maintenance.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTag;
import com.dortemex.android.business.adaptation.maintenance.model.exception.QplParts;
import com.dortemex.android.lib.util.DensityUtils2;

import java.util.List;

/**
 * 异常维修项-配件 对应不同item布局 Adapter
 */
public class RepairExceptionQplAdapter<T extends MultiItemEntity>
        extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    private List<T> dataList;
    /**
     * The only registered type; its value equals TYPE_QPL in RepairExceptionDialogAdapter, and
     * entries with any other item type have no layout in this adapter.
     */
    private static final int TYPE_QPL = 1;// 配件

    public RepairExceptionQplAdapter(List<T> data) {
        super(data);
        this.dataList = data;
        addItemType(TYPE_QPL, R.layout.business_adaptation_item_qpl_exception);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, T item) {
        // Only QplParts are bound; any other entry leaves the row as it was inflated or recycled.
        if (item instanceof QplParts) {
            QplParts temp = (QplParts) item;
            helper.setText(R.id.item_group_name, "换" + temp.getQplPartName());
            ViewGroup viewGroup = helper.getView(R.id.item_group_tag_layout);
            addTagViews(temp.getTags(), viewGroup, helper, temp.getLevel());
            RecyclerView mDesRV = helper.getView(R.id.des_list);
            // Each bind creates a fresh nested adapter; the layout manager refuses vertical
            // scrolling, so the check items stretch inside this row.
            BaseQuickAdapter mDesAdapter = new RepairDesDialogAdapter(true);
            mDesRV.setNestedScrollingEnabled(false);
            mDesRV.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            mDesRV.setAdapter(mDesAdapter);
            mDesAdapter.setNewData(temp.getAbnormalItems());
        }
    }

    /**
     * 添加 TAG view
     */
    private void addTagViews(List<MaintenanceTag> tags, ViewGroup viewGroup, BaseViewHolder helper, String level) {
        if (tags != null && !tags.isEmpty()) {
            viewGroup.setVisibility(View.VISIBLE);
            // The container is cleared before tags are added, so recycled rows don't stack tags
            // from earlier binds; null or empty tags hide it and return.
            viewGroup.removeAllViews();
        } else {
            viewGroup.setVisibility(View.GONE);
            return;
        }
        String tagName;
        String tagColor;
        // One LayoutParams, with a 10 px right margin and vertical centering, is reused for every
        // tag in the loop.
        LinearLayout.LayoutParams tagViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tagViewLayoutParams.setMargins(0, 0, 10, 0);
        tagViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        for (int j = 0; j < tags.size(); j++) {
            MaintenanceTag maintenanceTag = tags.get(j);
            tagName = maintenanceTag.getTag();
            tagColor = maintenanceTag.getTagColor();
            TextView tagView = new TextView(helper.itemView.getContext());
            tagView.setText(tagName);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tagView.setTextColor(Color.parseColor("#FFFFFF"));
            tagView.setBackgroundResource(R.drawable.business_adaptation_baoyang_tag_bg);
            // mutate before recoloring, so the shared tag background resource is not changed for
            // other tags.
            GradientDrawable myGrad_tmp = (GradientDrawable) tagView.getBackground().mutate();
            // Level is matched ignoring case: Urgency and Suggest get fixed fills with a
            // zero-width stroke. Any other level, null included, keeps the default look.
            if ("Urgency".equalsIgnoreCase(level)) {
                myGrad_tmp.setStroke(0, Color.parseColor("#FFFFFF"));
                myGrad_tmp.setColor(Color.parseColor("#D93B30"));
            } else if ("Suggest".equalsIgnoreCase(level)) {
                myGrad_tmp.setStroke(0, Color.parseColor("#FFFFFF"));
                myGrad_tmp.setColor(Color.parseColor("#FE9859"));
            }
            // 4 dp converted to pixels horizontally, 1 raw pixel vertically.
            tagView.setPadding(DensityUtils2.dip2px(4.0F), 1, DensityUtils2.dip2px(4.0F), 1);
            tagView.setLayoutParams(tagViewLayoutParams);
            viewGroup.addView(tagView);
        }
    }
}

/*
 * Shows preview result groups, each a header with a name and count over a nested
 * QualityCheckPreviewAdapter that receives the group's children and type.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.model.QualityCheckPreviewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.widget.group.recyelerview.decoration.GroupItemDecoration;

public class QualityCheckPreviewMainAdapter extends BaseQuickAdapter<QualityCheckPreviewGroup,BaseViewHolder> {


    public QualityCheckPreviewMainAdapter() {
        super(R.layout.item_quality_check_preview_main);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, QualityCheckPreviewGroup qualityCheckPreviewGroup) {
        bindGroup(baseViewHolder,qualityCheckPreviewGroup);
    }

    protected void bindGroup(BaseViewHolder baseViewHolder, QualityCheckPreviewGroup group){
        baseViewHolder.setText(R.id.tv_type_name,group.getName());
        // The spacer is visible on every row except the last one in the data.
        baseViewHolder.setGone(R.id.view_margin,baseViewHolder.getAdapterPosition()!=getData().size()-1);
        baseViewHolder.setText(R.id.tv_type_num,""+group.getNum());

        // Types 0 and 1 use the same count color and type 2 another. Any other type leaves the
        // text color as the reused view last had it.
        if(group.getType() == 0)
            baseViewHolder.setTextColor(R.id.tv_type_num, baseViewHolder.getConvertView().getResources().getColor(R.color.text_home_num_color));
        else if (group.getType() == 1)
            baseViewHolder.setTextColor(R.id.tv_type_num, baseViewHolder.getConvertView().getResources().getColor(R.color.text_home_num_color));
        else if(group.getType()==2)
            baseViewHolder.setTextColor(R.id.tv_type_num, baseViewHolder.getConvertView().getResources().getColor(R.color.text_green_ok));


        RecyclerView view = baseViewHolder.getView(R.id.recyclerView);
        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Holders are reused, so the decoration is added only when none exists; otherwise each
        // rebind would stack another one.
        if (view.getItemDecorationCount() == 0) {
            view.addItemDecoration(new GroupItemDecoration());
        }
        // A new child adapter is created on every bind. The group type is forwarded, so type 1
        // shows the warning icon on each child row.
        view.setAdapter(new QualityCheckPreviewAdapter(group.getChildren(),group.getType()));
    }
}

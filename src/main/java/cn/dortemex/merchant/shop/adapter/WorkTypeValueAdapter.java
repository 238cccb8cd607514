/*
 * Shows the levels of one work-type group as buttons in the grid built by WorkTypeAdapter. A level
 * is drawn as checked only when the parent's selected position equals this adapter's groupIndex
 * and the level's index in the data equals the group's checked index. Every other level gets the
 * unchecked style.
 */
package cn.dortemex.merchant.shop.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop.model.WorkTypeInfo;
import cn.dortemex.merchant.shop.model.WorkeTypeLevelInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class WorkTypeValueAdapter extends BaseQuickAdapter<WorkeTypeLevelInfo,BaseViewHolder> {


    //组索引值
    public int groupIndex;
    /**
     * The group whose getCheckedIndex() is matched against each level's index.
     */
    public WorkTypeInfo workTypeInfo;

    /**
     * Read on every bind for its selectedTab, so a change to the parent's selection shows here on
     * the next rebind.
     */
    WorkTypeAdapter parentAdapter;

    public WorkTypeValueAdapter(int groupIndex,WorkTypeInfo info,WorkTypeAdapter parentAdapter) {
        super(R.layout.item_shop_employee_work_type_value);
        this.groupIndex=groupIndex;
        this.workTypeInfo=info;
        this.parentAdapter=parentAdapter;
    }

    @Override
    protected void convert(final BaseViewHolder helper,  WorkeTypeLevelInfo item) {
        bindLevel(helper,item);
    }

    /**
     * 绑定列表单条内容.
     */
    protected void bindLevel(final BaseViewHolder helper,final WorkeTypeLevelInfo info){
        helper.setText(R.id.btn,info.getLevelName());

        // If selectedTab is null, neither branch runs and the button keeps the colors it already
        // had.
        if (parentAdapter.selectedTab!=null){
            if (parentAdapter.selectedTab.getPosition()==groupIndex){

                // Subtracting the header count turns the adapter position into a data index; for
                // example, position 3 with one header is index 2, so it is checked only when the
                // checked index is 2.
                if (workTypeInfo.getCheckedIndex()==helper.getAdapterPosition()-getHeaderLayoutCount()){
                    helper.setTextColor(R.id.btn,helper.getConvertView().getResources().getColor(R.color.th_lanhu_head_colors));
                    helper.setBackgroundRes(R.id.btn,R.drawable.shape_worktype_checked);
                }else {
                    helper.setTextColor(R.id.btn,helper.getConvertView().getResources().getColor(R.color.text_non_editable_color));
                    helper.setBackgroundRes(R.id.btn,R.drawable.shape_worktype_unchecked);
                }
            }else {
                // Levels of groups that are not selected are always unchecked, so only the
                // selected group can show a checked level.
                helper.setTextColor(R.id.btn,helper.getConvertView().getResources().getColor(R.color.text_non_editable_color));
                helper.setBackgroundRes(R.id.btn,R.drawable.shape_worktype_unchecked);
            }
        }
    }
}

/*
 * Lists work-type groups; each row shows a group title above a nested four-column grid of that
 * group's levels. The grid is served by a new WorkTypeValueAdapter, which reads this adapter's
 * selectedTab to style its buttons. A click on a level in any grid is passed to this adapter's
 * OnItemChildClickListener, so the host handles every group through one listener.
 */
package cn.dortemex.merchant.shop.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop.model.WorkTypeInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.LogUtils2;
import com.dortemex.android.thbase.lanhu.model.ClickPosition;

public class WorkTypeAdapter extends BaseQuickAdapter<WorkTypeInfo,BaseViewHolder> {

    //点击某一分组下的某一项
    ClickPosition selectedTab;

    /**
     * The ClickPosition object is held, not copied, so a position the caller sets on it later
     * takes effect at the next bind.
     */
    public WorkTypeAdapter(ClickPosition selectedTab) {
        super(R.layout.item_shop_employee_work_type);
        this.selectedTab=selectedTab;
    }

    @Override
    protected void convert(final BaseViewHolder helper,WorkTypeInfo item) {
       bindWorkType(helper,item);
    }

    /**
     * 绑定列表单条内容.
     */
    protected void bindWorkType(final BaseViewHolder helper,final WorkTypeInfo info){
        helper.setText(R.id.tv_group_title,info.getName());
        //每个分组的索引
        int currentGroupIndex=getData().indexOf(info);
        // A new grid layout manager is set on every bind, because recycled rows reuse the nested
        // RecyclerView.
        RecyclerView itemRecyclerView = helper.getView(R.id.itemRecyclerView);
        itemRecyclerView.setLayoutManager(new GridLayoutManager(mContext,4));

        // The title is highlighted only for the group whose index equals the selected position;
        // for example, position 2 colors the third group.
        if (selectedTab.getPosition() == currentGroupIndex) {
            helper.setTextColor(R.id.tv_group_title,mContext.getResources().getColor(R.color.th_lanhu_head_colors));
        } else {
            helper.setTextColor(R.id.tv_group_title,mContext.getResources().getColor(R.color.text_left_lable));
        }
        // Receives this group's index and info, plus this adapter, so each level can compare
        // itself against selectedTab and the group's checked index.
        WorkTypeValueAdapter workTypeValueAdapter=new WorkTypeValueAdapter(currentGroupIndex,info,this);

        workTypeValueAdapter.setNewData(info.getLevelResponses());
        itemRecyclerView.setAdapter(workTypeValueAdapter);
        // The listener gets the nested adapter and the position inside that group, not the group's
        // row position.
        workTypeValueAdapter.setOnItemClickListener((adapter, view, position)->dispatchItemChildClick(adapter,view,position));
    }


    /**
     * Logs the position, then calls the child-click listener; any exception from finding or
     * calling it is caught and printed, not thrown back into the click handling.
     */
    private void dispatchItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        try {
            LogUtils2.AppLog.i("onItemClick "+i);
            getOnItemChildClickListener().onItemChildClick(adapter,view,i);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

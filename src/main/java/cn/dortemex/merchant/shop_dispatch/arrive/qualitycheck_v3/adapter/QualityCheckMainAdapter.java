/*
 * Shows the top-level quality-check groups, each a bold title over a nested vertical list driven
 * by a QualityCheckItemAdapter built for that group. It passes the shared listener and photo size
 * down to the nested adapter. It also turns the nested adapter's update and rework child clicks
 * into listener calls carrying this row's position, the item position and a marker value.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.listener.OnChildItemClickListener;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.model.QualityCheckMain;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.group.recyelerview.NestedRecycleView;

public class QualityCheckMainAdapter extends BaseQuickAdapter<QualityCheckMain,BaseViewHolder> {

    OnChildItemClickListener callback;
    int imageSize;

    public QualityCheckMainAdapter(OnChildItemClickListener callback,int imageSize) {
        super(R.layout.item_quality_check_main);
        this.callback = callback;
        this.imageSize = imageSize;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, QualityCheckMain qualityCheckMain) {
        bindMain(baseViewHolder,qualityCheckMain);
    }

    protected void bindMain(BaseViewHolder baseViewHolder, QualityCheckMain qualityCheckMain){

        TextView tvItemName = baseViewHolder.getView(R.id.tv_item_name);
        tvItemName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvItemName.setText(qualityCheckMain.getDisplayName());

        NestedRecycleView recyclerView = baseViewHolder.getView(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(baseViewHolder.getConvertView().getContext()));
        // The group's adapter position is captured at bind time as the nested adapter's group
        // index, and a new nested adapter is created on every bind.
        QualityCheckItemAdapter itemAdapter = new QualityCheckItemAdapter(callback,imageSize,baseViewHolder.getAdapterPosition());
        itemAdapter.setOnItemChildClickListener((adapter, view, position) -> onMainChildClick(baseViewHolder,adapter,view,position));
        itemAdapter.setNewData(qualityCheckMain.getChildren());
        itemAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(itemAdapter);
    }

    /**
     * Maps the nested child clicks onto the third listener argument: ll_update sends -1 and
     * ll_need_rework sends -2, both with the view id last. Any other id is ignored. position here
     * is the nested adapter's item position.
     */
    private void onMainChildClick(BaseViewHolder baseViewHolder,BaseQuickAdapter adapter, View view, int position){
        if(view.getId()==R.id.ll_update){
            AppLog.i(baseViewHolder.getAdapterPosition()+"点击了拍照 "+position);
            if(callback!=null){
                callback.onChildItemClick(baseViewHolder.getAdapterPosition(),position,-1,view.getId());
            }
        }else if(view.getId()==R.id.ll_need_rework){
            AppLog.i(baseViewHolder.getAdapterPosition()+"点击了 "+position);
            if(callback!=null){
                callback.onChildItemClick(baseViewHolder.getAdapterPosition(),position,-2,view.getId());
            }
        }
    }
}

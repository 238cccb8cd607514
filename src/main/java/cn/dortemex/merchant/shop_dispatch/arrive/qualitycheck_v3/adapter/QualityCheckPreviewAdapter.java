/*
 * Lists quality-check results for a preview screen. Each row shows a title, a result icon, an
 * optional rework reason, the chosen options and a four-column photo strip. When the type passed
 * in equals 1 it sets the icon for every row; otherwise each row's checkResult picks it. Tapping a
 * photo opens the row's whole image list at that index through QualityCheckHelper.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.checkcar.qualitycheck.helper.QualityCheckHelper;
import cn.dortemex.merchant.qualityCheck.model.QualityCheckOptionModel;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.model.QualityCheckItem2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.group.recyelerview.NestedRecycleView;

import java.util.List;

public class QualityCheckPreviewAdapter extends BaseQuickAdapter<QualityCheckItem2,BaseViewHolder> {

    /**
     * Group type from the enclosing preview group; it is compared only against 1 here.
     */
    private final int type;

    public QualityCheckPreviewAdapter(List<QualityCheckItem2> data, int type) {
        super(R.layout.item_quality_check_preview);
        // The list is assigned straight to mData, so this adapter displays the caller's list
        // object itself.
        this.mData = data;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, QualityCheckItem2 qualityCheckItem2) {
        bindPreview(baseViewHolder,qualityCheckItem2);
    }

    protected void bindPreview(BaseViewHolder baseViewHolder,QualityCheckItem2 qualityCheckItem2){
        baseViewHolder.setText(R.id.tv_item_name,qualityCheckItem2.getContentTitle());
        //设置合格与不合格图标
        if(type ==1)
            baseViewHolder.setImageResource(R.id.iv_result,R.drawable.icon_warning2);
        else if(qualityCheckItem2.isCheckResult())
            baseViewHolder.setImageResource(R.id.iv_result,R.drawable.icon_quality_ok);
        else
            baseViewHolder.setImageResource(R.id.iv_result,R.drawable.icon_quality_un_ok);

        // The reason label and value are shown or hidden together, based only on the reason name.
        if(TextUtils.isEmpty(qualityCheckItem2.getReworkReasonName())){
            baseViewHolder.setGone(R.id.tv_reason,false);
            baseViewHolder.setGone(R.id.tv_reason_value,false);
        }else{
            baseViewHolder.setGone(R.id.tv_reason,true);
            baseViewHolder.setGone(R.id.tv_reason_value,true);
            baseViewHolder.setText(R.id.tv_reason,"原因");
            // A remark, when present, is appended in parentheses: name X with remark Y shows X(Y).
            baseViewHolder.setText(R.id.tv_reason_value,TextUtils.isEmpty(qualityCheckItem2.getReworkReasonRemark())?qualityCheckItem2.getReworkReasonName() :qualityCheckItem2.getReworkReasonName()+"("+qualityCheckItem2.getReworkReasonRemark()+")");
        }

        // Options are joined one per line and the final newline is cut off, so options A and B
        // give A\nB.
        if(ObjectUtil.checkNotNull(qualityCheckItem2.getChooseOptions())){
            baseViewHolder.setGone(R.id.tv_items,true);
            StringBuilder checkItem = new StringBuilder();
            for (QualityCheckOptionModel optionModel:qualityCheckItem2.getChooseOptions()
                 ) {
                checkItem.append(optionModel.getOptionContent()).append("\n");
            }
            baseViewHolder.setText(R.id.tv_items,checkItem.substring(0,checkItem.length()-1).toString());
        }else
            baseViewHolder.setGone(R.id.tv_items,false);

        NestedRecycleView recyclerView = baseViewHolder.getView(R.id.recyclerView_photo);
        // A null or empty image list hides the photo strip.
        if(qualityCheckItem2.getImageUrlList()!=null&&qualityCheckItem2.getImageUrlList().size()>0){
            QualityCheckPreviewImgAdapter imgAdapter = new QualityCheckPreviewImgAdapter();
            imgAdapter.setNewData(qualityCheckItem2.getImageUrlList());
            recyclerView.setVisibility(View.VISIBLE);
            // Nested scrolling is turned off so the photo grid does not scroll on its own inside
            // the row.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(),4));
            recyclerView.setAdapter(imgAdapter);
            imgAdapter.setOnItemClickListener((adapter, view, position) -> onImageClick(qualityCheckItem2,adapter,view,position));
        } else
            recyclerView.setVisibility(View.GONE);

    }

    /**
     * Passes the full image list and the tapped index, so the viewer starts at that photo;
     * mContext is the base adapter's context.
     */
    private void onImageClick(QualityCheckItem2 item2,BaseQuickAdapter adapter, View view, int position){
        QualityCheckHelper.getInstance().showStandardImg(mContext,item2.getImageUrlList(),position);
    }
}

/*
 * Renders the check items of one quality-check group. Each item has a description line, a
 * two-column grid of pass/fail style buttons and an optional four-column photo grid. Button taps
 * rewrite the chosen flags of the item's sub items and report to the shared
 * OnChildItemClickListener, and photo and delete taps go to that same listener. The update and
 * rework rows are registered as item-child clicks for the enclosing adapter to handle. Listener
 * calls here carry the group position given at construction, the item's adapter position, a child
 * position and a code or view id.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.listener.OnChildItemClickListener;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.model.CheckSubItem;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.model.QualityCheckItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.group.recyelerview.NestedRecycleView;

public class QualityCheckItemAdapter extends BaseQuickAdapter<QualityCheckItem,BaseViewHolder> {

    /**
     * The two leading spaces separate the label from the description, so bindDescribe starts its
     * spans two characters past the description's end.
     */
    private final String standardImgLabel ="  查看质检标准图片";

    OnChildItemClickListener listener;
    /**
     * groupPosition is the enclosing row's position, captured when the parent bound this adapter,
     * and is sent as the first listener argument.
     */
    int imageSize,groupPosition;

    public QualityCheckItemAdapter(OnChildItemClickListener callback,int imageSize,int groupPosition) {
        super(R.layout.item_quality_check_item);
        this.listener = callback;
        this.imageSize = imageSize;
        this.groupPosition = groupPosition;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, QualityCheckItem qualityCheckItem) {
        bindItem(baseViewHolder,qualityCheckItem);
    }

    protected void bindItem(BaseViewHolder baseViewHolder,QualityCheckItem qualityCheckItem){
        baseViewHolder.setText(R.id.tv_check_item,qualityCheckItem.getDisplayName());
        bindDescribe(baseViewHolder,qualityCheckItem);

        // Only the first sub item's needPhoto flag decides whether the required marker appears; a
        // null or empty sub item list clears it.
        if(qualityCheckItem.getCheckSubItems()!=null&&qualityCheckItem.getCheckSubItems().size()>0&&qualityCheckItem.getCheckSubItems().get(0).getNeedPhoto())
            baseViewHolder.setText(R.id.tv_need_pic,"(必传)");
        else
            baseViewHolder.setText(R.id.tv_need_pic,"");

        // The rework row shows when any sub item is both chosen and has code abnormal; the loop
        // stops at the first such item.
        boolean isRework = false;
        if(qualityCheckItem.getCheckSubItems()!=null){
            for (int i =0;i<qualityCheckItem.getCheckSubItems().size();i++){
                if(qualityCheckItem.getCheckSubItems().get(i).getChosen()&& "abnormal".equals(qualityCheckItem.getCheckSubItems().get(i).getCode())){
                    isRework = true;
                    break;
                }
            }
        }
        // The rework row's click is registered only in the branch that makes it visible.
        if(isRework){
            baseViewHolder.addOnClickListener(R.id.ll_need_rework);
            baseViewHolder.setGone(R.id.ll_need_rework,true);
        }else
            baseViewHolder.setGone(R.id.ll_need_rework,false);

        NestedRecycleView recyclerView = baseViewHolder.getView(R.id.recyclerView_button);
        // A new button adapter is built on every bind, so rebinding after a tap picks up the
        // updated chosen flags.
        recyclerView.setLayoutManager(new GridLayoutManager(baseViewHolder.getConvertView().getContext(),2));
        QualityCheckItemButtonAdapter buttonAdapter = new QualityCheckItemButtonAdapter();
        buttonAdapter.setNewData(qualityCheckItem.getCheckSubItems());
        buttonAdapter.setOnItemClickListener((adapter, view, position) -> onSubItemClick(qualityCheckItem,baseViewHolder,adapter,view,position));
        recyclerView.setAdapter(buttonAdapter);

        // ll_update is a child click of this adapter, so it goes to the item-child listener set by
        // the enclosing main adapter rather than to the shared listener.
        baseViewHolder.addOnClickListener(R.id.ll_update);

        // The photo grid appears only for a non-empty image list. Photo taps go through
        // onChildClick and delete taps through onDelClick.
        if(qualityCheckItem.getImgList()!=null&&qualityCheckItem.getImgList().size()>0){
            baseViewHolder.setGone(R.id.recyclerView_photo,true);
            NestedRecycleView photoRecyclerView = baseViewHolder.getView(R.id.recyclerView_photo);
            photoRecyclerView.setLayoutManager(new GridLayoutManager(baseViewHolder.getConvertView().getContext(),4));
            CheckImgAdapter imgAdapter = new CheckImgAdapter(imageSize);
            imgAdapter.setNewData(qualityCheckItem.getImgList());
            imgAdapter.setOnItemClickListener((adapter, view, position) -> onChildClick(baseViewHolder,adapter,view,position));
            imgAdapter.setOnItemChildClickListener((adapter, view, position) -> onDelClick(baseViewHolder,adapter,view,position));
            photoRecyclerView.setAdapter(imgAdapter);
        }else
            baseViewHolder.setGone(R.id.recyclerView_photo,false);

        //设置已被标记不合格检查项背景
        if (qualityCheckItem.getCheckResult() == 1) {
            baseViewHolder.setBackgroundRes(R.id.ll_check_item, R.color.bg_notice);
        } else {
            baseViewHolder.setBackgroundRes(R.id.ll_check_item, R.color.th_color_white);
        }
    }

    /**
     * Marks every sub item that shares the tapped one's code as chosen and clears all others.
     * Example: with sub items [normal, abnormal], a tap on position 1 clears item 0, chooses item
     * 1 and sends code 400; a tap on position 0 sends code 200. The listener fires once per
     * matching sub item. A tapped item with any other code just clears every flag.
     */
    private void onSubItemClick(QualityCheckItem qualityCheckItem,BaseViewHolder baseViewHolder,BaseQuickAdapter adapter, View view, int position) {
        // Needs a listener; a position beyond the sub item list is ignored and no flag changes.
        if(listener!=null&&position<qualityCheckItem.getCheckSubItems().size()){
            for (int i=0;i<qualityCheckItem.getCheckSubItems().size();i++){
                if("normal".equals(qualityCheckItem.getCheckSubItems().get(position).getCode())&&"normal".equals(qualityCheckItem.getCheckSubItems().get(i).getCode())){
                    qualityCheckItem.getCheckSubItems().get(i).setChosen(true);
                    AppLog.i(qualityCheckItem.getCheckSubItems().get(i).getPrefix()+"   "+"选中了");
                    listener.onChildItemClick(groupPosition,baseViewHolder.getAdapterPosition(),position,200);
                }
                else if("abnormal".equals(qualityCheckItem.getCheckSubItems().get(position).getCode())&&"abnormal".equals(qualityCheckItem.getCheckSubItems().get(i).getCode())){
                    qualityCheckItem.getCheckSubItems().get(i).setChosen(true);
                    AppLog.i(qualityCheckItem.getCheckSubItems().get(i).getPrefix()+"   "+"选中了");
                    listener.onChildItemClick(groupPosition,baseViewHolder.getAdapterPosition(),position,400);
                } else
                    qualityCheckItem.getCheckSubItems().get(i).setChosen(false);
            }
            // The button adapter redraws its icons, then notifying this row rebinds it so the
            // rework row and button grid follow the new flags.
            adapter.notifyDataSetChanged();
            notifyItemChanged(baseViewHolder.getAdapterPosition());
        }
    }

    /**
     * Photo taps pass the tapped view's id as the code, which sets them apart from the numeric
     * codes of button taps.
     */
    private void onChildClick(BaseViewHolder baseViewHolder,BaseQuickAdapter adapter, View view, int position){
        if(listener!=null){
            listener.onChildItemClick(groupPosition,baseViewHolder.getAdapterPosition(),position,view.getId());
        }
    }

    private void onDelClick(BaseViewHolder baseViewHolder,BaseQuickAdapter adapter, View view, int position){
        // Only the delete icon is forwarded; child clicks with any other id are dropped.
        if(view.getId()==R.id.iv_del&&listener!=null){
            listener.onChildItemClick(groupPosition,baseViewHolder.getAdapterPosition(),position,view.getId());
        }
    }

    /**
     * Builds the description: the function description, plus the clickable standard-image label
     * when the item has standard images. Example: a description of length 3 makes the spans cover
     * index 5 to the end, skipping the label's two leading spaces.
     */
    private void bindDescribe(BaseViewHolder baseViewHolder,QualityCheckItem checkItem){
        int start = 0;
        String text = "";
        if(!TextUtils.isEmpty(checkItem.getFunctionDes())){
            start = checkItem.getFunctionDes().length();
            text = checkItem.getFunctionDes();
        }

        if(checkItem.getCheckImageList()!=null&&checkItem.getCheckImageList().size()>0){
            text+=standardImgLabel;
            TextView tvDescribe = baseViewHolder.getView(R.id.tv_describe);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(text);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        // A tap on the label reports child position 0 with code 600.
                        listener.onChildItemClick(groupPosition,baseViewHolder.getAdapterPosition(),0,600);
                    }
                    // The tap is also reported to the Sensors Data tracking helper.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            };
            spannableStringBuilder.setSpan(clickableSpan,start+2,text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDescribe.setText(spannableStringBuilder);

            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#1B88EE"));
            spannableStringBuilder.setSpan(blueSpan,start+2,text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod lets the ClickableSpan receive taps. The text is set again so the
            // view carries both spans.
            tvDescribe.setMovementMethod(LinkMovementMethod.getInstance());
            tvDescribe.setText(spannableStringBuilder);
        }else
            baseViewHolder.setText(R.id.tv_describe,text);

        // The description view is hidden when there is neither a description nor a label.
        baseViewHolder.setGone(R.id.tv_describe,!TextUtils.isEmpty(text));
    }
}

/*
 * Binds a dialog's row of buttons, one per model, and registers a child click on each button so
 * the adapter's child-click listener receives presses. The first button is highlighted unless its
 * name is the literal compared below, and any model already flagged is highlighted too.
 */
package com.dortemex.android.lib.dialog.adapter;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lib_dialog.R;
import com.dortemex.android.lib.dialog.model.MultiCheckButtonModel;

public class MultiCheckDialogButtonAdapter<T extends MultiCheckButtonModel> extends BaseQuickAdapter<T,BaseViewHolder> {


    public MultiCheckDialogButtonAdapter() {
        super(R.layout.item_multi_check_dialog_button);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        bindButton(helper,item);
    }

    protected void bindButton(BaseViewHolder helper,T item){
        helper.setText(R.id.btn,item.getButtonName());
        // The highlight is written back into the model, so the item stays highlighted on later
        // binds even if it moves away from position 0.
        if(helper.getAdapterPosition()==0&&!TextUtils.equals("取消",item.getButtonName())){
            item.setNeedHighLight(true);
        }
        if(item.isNeedHighLight()){
            helper.setTextColor(R.id.btn, ContextCompat.getColor(mContext,R.color.th_lanhu_head_colors));
        }else{
            helper.setTextColor(R.id.btn, ContextCompat.getColor(mContext,R.color.th_color_gray_33));
        }
        // The press is reported through the adapter's child-click listener, not its item-click
        // listener.
        helper.addOnClickListener(R.id.btn);
    }
}

/*
 * Binds gift or service rows, each with a check box, a name and an editable quantity. A quantity
 * typed into a row goes to the NumUpdateListener together with the row's position. The checked
 * state sets the name's colour, and the minus control is greyed out at a quantity of 1 or less.
 * Taps on the content area, the minus control and the plus control are registered as child clicks,
 * so the handling lives in the adapter's child-click listener. Each EditText keeps its current
 * watcher in a tag, so a recycled row carries only one watcher.
 */
package com.dortemex.android.business.order.dialog.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.OrderFreeProGiftConfigModel;

import com.dortemex.android.business.order.dialog.NumUpdateListener;

public class OrderFreeProItemListAdapter extends BaseQuickAdapter<OrderFreeProGiftConfigModel, BaseViewHolder> {
    private NumUpdateListener listener;

    public OrderFreeProItemListAdapter() {
        super(R.layout.business_order_free_pro_list_item);
    }



    private int lastPosition;   //上一次选中的item
    @Override
    protected void convert(@NonNull BaseViewHolder helper, OrderFreeProGiftConfigModel model) {

        helper.setChecked(R.id.iv_insert_select_box,model.isChecked());
        TextView tvCategoryName = helper.getView(R.id.tv_categoryName);
        tvCategoryName.setText(model.getServiceName());
        //输入框内容变化
        EditText tvNum = helper.getView(R.id.tv_num);
        // The earlier watcher belongs to the model that was bound before. Removing it means an
        // edit fires one update, checked against the model bound now.
        Object oldWatcher = tvNum.getTag(R.id.tv_num);
        if (oldWatcher instanceof TextWatcher) {
            tvNum.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)){
                    String num = s.toString().trim();
                    // Text equal to the model's quantity is ignored. For example, with a quantity
                    // of 2, typing "3" calls update(position, 3), and "2" does nothing.
                    if (!TextUtils.equals(num,String.valueOf(model.getNum()))){
                        // parseInt throws NumberFormatException on text that is not a whole number
                        // or that is outside int range.
                        int newNum = Integer.parseInt(num);
                        if(listener!=null){
                            // The position is read at edit time, so it follows the row if the list
                            // has shifted.
                            listener.update(helper.getLayoutPosition(), newNum);
                        }
                    }
                }
            }
        };
        tvNum.addTextChangedListener(watcher);
        tvNum.setTag(R.id.tv_num, watcher);
            // The watcher is already attached here, so setting the text fires it. Because the text
            // equals model.getNum(), no update is sent.
            helper.setText(R.id.tv_num,String.valueOf(model.getNum()));
        if (model.isChecked()){
            tvCategoryName.setTextColor(ContextCompat.getColor(mContext,R.color.tuHu_color_305DF0));
        }else {
            tvCategoryName.setTextColor(ContextCompat.getColor(mContext,R.color.tuHu_color_363D4D));
        }
        // For example, a quantity of 1 gives the grey minus control and 2 gives the black one.
        if (model.getNum()<=1){
            helper.setTextColor(R.id.tv_cut,ContextCompat.getColor(mContext,R.color.tuHu_color_BAC1CF));
        }else {
            helper.setTextColor(R.id.tv_cut,ContextCompat.getColor(mContext,R.color.black));
        }
        helper.addOnClickListener(R.id.cl_content);
        helper.addOnClickListener(R.id.tv_cut);
        helper.addOnClickListener(R.id.tv_add);
    }


    public void setListener(NumUpdateListener listener) {
        this.listener = listener;
    }
}

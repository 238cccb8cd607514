/*
 * Chooses how to show each CheckItem from its type. Types 0 and 1 become category headers, type 2
 * becomes an option question, and type 3 becomes a remark box; any other type binds nothing. For
 * type 2 the holder depends on how many options the item has, whether the adapter is editable, and
 * whether the second option carries detail entries. The isEditable flag is fixed at construction
 * and is passed on to the holders that accept it.
 */
package com.dortemex.android.business.secondcar.adapter;

import android.content.Context;

import app.secondcar.model.CheckItem;
import app.secondcar.model.CheckPoint;

import com.dortemex.android.business.secondcar.viewHolder.common.CategoryViewHolder;
import com.dortemex.android.business.secondcar.viewHolder.common.CheckItemViewHolder;
import com.dortemex.android.business.secondcar.viewHolder.common.CommentViewHolder;
import com.dortemex.android.business.secondcar.viewHolder.common.DoubleRadioViewHolder;
import com.dortemex.android.business.secondcar.viewHolder.common.RatingRadioViewHolder;
import com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper.CommonRecyclerAdapter;
import com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper.MultiItemTypeSupport;
import com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper.RecyclerViewHolder;
import com.dortemex.android.platform.takephoto.model.CheckPointDetailBean;

import java.util.List;

/**
 * Description: 检车项Adapter
 */
public class CheckItemAdapter extends CommonRecyclerAdapter<CheckItem> {

    /**
     * Static, so every instance of the adapter shares this one flag.
     */
    public static boolean enableAnimation = true;  //是否显示动画标记

    private boolean isEditable; // 是否可以编辑不同的选项
    /**
     * Holds the type of the most recently bound item only; each convert call overwrites it.
     */
    private int viewType = -1;

    public CheckItemAdapter(Context context, List<CheckItem> data, MultiItemTypeSupport<CheckItem> listener) {
        super(context, data, listener);
        this.isEditable = false;
    }

    public CheckItemAdapter(Context context, List<CheckItem> data, MultiItemTypeSupport<CheckItem> listener, boolean isEditable) {
        super(context, data, listener);
        this.isEditable = isEditable;
    }

    @Override
    public void convert(RecyclerViewHolder holder, CheckItem item) {
        viewType = item.getType();
        switch (viewType) {
            case 0:      // 类目
            case 1:      // 类目
                new CategoryViewHolder(holder.itemView).setDataAndShow(item, holder.getAdapterPosition());
                break;
            case 2:      // 选项列表
                List<CheckPoint> checkValue = item.getCheckValue();
                // A read-only item with more than two options shows as a star rating, for example
                // three options with isEditable false; with isEditable true the same item binds
                // nothing here.
                if (!isEditable && checkValue != null && checkValue.size() > 2) {
                    // 不可编辑且checkValue里有多个元素时显示星级
                    new RatingRadioViewHolder(holder.itemView).setDataAndShow(item);
                }
                // Exactly two options: if the second option has detail entries, the detailed
                // holder is used, otherwise a two-choice radio; a null second option, or zero or
                // one option, leaves the row unbound.
                if (checkValue != null && checkValue.size() == 2) {
                    CheckPoint checkPoint = checkValue.get(1);   // 取第二个元素
                    if (checkPoint != null) {
                        List<CheckPointDetailBean> checkPointDetail = checkPoint.getCheckPointDetail();
                        if (checkPointDetail != null && checkPointDetail.size() > 0) {
                            new CheckItemViewHolder(holder.itemView).setDataAndShow(item, isEditable);
                        } else {
                            new DoubleRadioViewHolder(holder.itemView).setDataAndShow(item, isEditable);
                        }
                    }
                }
                break;
            case 3:      // 备注输入框
                new CommentViewHolder(holder.itemView).setDataAndShow(item, isEditable);
                break;
        }
    }
}

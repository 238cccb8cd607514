/*
 * Binds the to-do list of unfinished routine-check parts, showing each name and highlighting the
 * row whose adapter position matches selectPos. Both selection indexes start at -1, meaning
 * nothing is selected, and their setters only store them, so the adapter must be notified before a
 * new selection is redrawn.
 */
package com.dortemex.android.business.checkcar.online2.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.model.OnlineRoutineCheckUnCompleteModel;

/**
 * 例检-待办适配器
 */
public class OnlineCheckRoutineTodoAdapter extends BaseQuickAdapter<OnlineRoutineCheckUnCompleteModel, BaseViewHolder> {

    /** 当前选择的部位进度 */
    private int selectPos = -1;
    /** 当前选择的项目进度 */
    private int selectProjectPos = -1;

    public OnlineCheckRoutineTodoAdapter() {
        super(R.layout.business_check_car_online_check_to_do_item_routine_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineRoutineCheckUnCompleteModel item) {
        if (item == null) return;
        helper.setText(R.id.tv_name, item.getDisplayName());
        // The background is set in both cases, so a recycled row that was highlighted goes back to
        // white.
        helper.setBackgroundRes(R.id.tv_name, selectPos == helper.getAdapterPosition() ? R.color.business_check_car_cyan_blue : R.color.th_color_white);
    }

    /**
     * 获取选择的部位进度
     *
     * @return position
     */
    public int getSelectPos() {
        return selectPos;
    }

    /**
     * 设置选择的部位进度
     *
     * @param selectPos pos
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    /**
     * 获取选择的项目进度
     *
     * @return projectPos
     */
    public int getSelectProjectPos() {
        return selectProjectPos;
    }

    /**
     * 设置选择的项目进度
     *
     * @param selectProjectPos pos
     */
    public void setSelectProjectPos(int selectProjectPos) {
        this.selectProjectPos = selectProjectPos;
    }
}

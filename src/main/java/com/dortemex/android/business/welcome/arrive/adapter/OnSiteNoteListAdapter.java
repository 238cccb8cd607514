/*
 * Renders each on-site remark as a row with its author, remark text and time; the data is supplied
 * later through the base adapter.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.RemarkInfoModel;
import com.dortemex.android.lib.util.ObjectUtil;

/**
 * 到店备注Item
 */
public class OnSiteNoteListAdapter extends BaseQuickAdapter<RemarkInfoModel, BaseViewHolder> {

    public OnSiteNoteListAdapter() {
        super(R.layout.business_welcome_layout_on_site_note_info);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, RemarkInfoModel model) {
        // Author and time fall back to an empty string when ObjectUtil.checkNotNull returns false,
        // so a recycled row is always overwritten; the remark text below is set without that
        // check.
        viewHolder.setText(R.id.tv_note_person, ObjectUtil.checkNotNull(model.getEmployeeName()) ? model.getEmployeeName() : "");

        //备注
        viewHolder.setText(R.id.tv_note_text, model.getRemark());

        //时间
        viewHolder.setText(R.id.tv_note_time, ObjectUtil.checkNotNull(model.getRemarkTime()) ? model.getRemarkTime() : "");

    }
}

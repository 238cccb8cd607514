/*
 * Lists bookable time slots, each with a label and an optional remark or reserved/capacity count.
 * Slots that are not enabled are drawn at half opacity, and the row at clickPos shows the check
 * icon and highlight color. Selection is set from outside through setClickPos.
 */
package com.dortemex.android.business.reservation.dialog.adapter;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.model.ReserveTimeModel;

/**
 * 时间段列表
 */
public class ReserveSelectTimeAdapter extends BaseQuickAdapter<ReserveTimeModel, BaseViewHolder> {

    /**
     * -1 means no slot is selected.
     */
    private int clickPos = -1;

    public ReserveSelectTimeAdapter() {
        super(R.layout.item_appoint_date);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveTimeModel item) {
        helper.setText(R.id.tv_time, item.getDatePart());
        //展示时间后的数字或者标签
        if (!TextUtils.isEmpty(item.getRemark())) {
            String content = "";
            if (item.getEnableNum() != 0) {
                content = item.getReservedNum() + "/" + item.getEnableNum() + " ";
            }
            helper.setText(R.id.tv_remark, "（" + content + item.getRemark() + "）");
        } else if (item.getEnableNum() != 0) {
            String content = "<font color=\"#27313e\">（</font><font color=\"#1b88ee\">" + item.getReservedNum() + "</font><font color=\"#27313e\">/" + item.getEnableNum() + "）</font>";
            Spanned Content;
            // From API 24 the mode-taking fromHtml is used; older releases only have the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Content = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
            } else {
                Content = Html.fromHtml(content);
            }
            helper.setText(R.id.tv_remark, Content);
        } else {
            // Cleared so a recycled row does not keep a previous slot's remark.
            helper.setText(R.id.tv_remark, "");
        }
        // Disabled slots are only dimmed here; the adapter does not block choosing them.
        if (item.isEnable()) {
            helper.setAlpha(R.id.rl_time, 1f);
        } else {
            helper.setAlpha(R.id.rl_time, 0.5f);
        }
        if (clickPos == helper.getAdapterPosition()) {
            helper.getView(R.id.iv_select).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.th_lanhu_head_colors));
        } else {
            helper.getView(R.id.iv_select).setVisibility(View.INVISIBLE);
            helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.text_left_lable));
        }
    }

    public int getClickPos() {
        return clickPos;
    }

    public void setClickPos(int clickPos) {
        this.clickPos = clickPos;
    }
}

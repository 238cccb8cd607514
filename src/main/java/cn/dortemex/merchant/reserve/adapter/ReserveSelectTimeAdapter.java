/*
 * Binds ReserveTimeModel items as selectable time slots. Each row shows the slot's date part and a
 * remark line built from the reserved and enabled counts and an optional remark. Disabled slots
 * are drawn at half opacity, and the position held in selectedPos gets a checkmark and highlight
 * color. Selection is set from outside through setClickPos, and the caller must refresh the list
 * afterward.
 */
package cn.dortemex.merchant.reserve.adapter;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.model.ReserveTimeModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ReserveSelectTimeAdapter extends BaseQuickAdapter<ReserveTimeModel, BaseViewHolder> {

    public ReserveSelectTimeAdapter() {
        super(R.layout.item_appoint_date);
    }

    /**
     * -1 means no time slot is selected.
     */
    private int selectedPos = -1;

    public int getClickPos() {
        return selectedPos;
    }

    public void setClickPos(int clickPos) {
        this.selectedPos = clickPos;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveTimeModel item) {
        renderTime(helper, item);
    }

    protected void renderTime(BaseViewHolder helper, ReserveTimeModel item) {
        helper.setText(R.id.tv_time, item.getDatePart());
        if (!TextUtils.isEmpty(item.getRemark())) {
            // With a remark, the counts are prefixed only when enableNum is nonzero. For example,
            // 3 reserved of 10 with remark R gives "（3/10 R）", and an enableNum of 0 gives "（R）".
            helper.setText(R.id.tv_remark, "（" +
                    (item.getEnableNum() != 0 ? item.getReservedNum() + "/" + item.getEnableNum()+ " " : "")
                    + item.getRemark() + "）" );
        } else {
            if (item.getEnableNum() != 0) {
                // Without a remark, the counts are shown as HTML so the reserved number gets its
                // own font color. For example, 3 of 10 renders as "（3/10）".
                String remarkStr = "<font color=\"#27313e\">（</font><font color=\"#1b88ee\">" + item.getReservedNum() + "</font><font color=\"#27313e\">/" +
                        item.getEnableNum() + "）</font>";
                // API 24 and above take the mode-flag overload, and older versions fall back to
                // the single-argument form.
                helper.setText(R.id.tv_remark, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html
                        .fromHtml(remarkStr, Html.FROM_HTML_MODE_LEGACY) :
                        Html.fromHtml(remarkStr));
            } else {
                // The text is cleared explicitly so a recycled row does not keep an earlier slot's
                // remark.
                helper.setText(R.id.tv_remark, "");
            }
        }
        if (item.isEnable()) {
            helper.setAlpha(R.id.rl_time, 1f);
        } else {
            // Disabled slots are dimmed but still bound normally, so selection is not blocked
            // here.
            helper.setAlpha(R.id.rl_time, 0.5f);
        }
        if (selectedPos == helper.getAdapterPosition()) {
            helper.getView(R.id.iv_selected).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.head_colors));
        } else {
            helper.getView(R.id.iv_selected).setVisibility(View.INVISIBLE);
            helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.text_left_lable));
        }
    }
}

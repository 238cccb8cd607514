/*
 * Shows pickup time choices and highlights one of them by adapter position. currentIndex starts at
 * -1, meaning nothing is chosen, and the first row bound with isDefaultTime claims the selection
 * during its own bind. Once currentIndex is 0 or more, later default rows are ignored, and setting
 * it back to -1 lets the default row claim it again on its next bind.
 */
package cn.dortemex.merchant.shoppingcart.adapter;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shoppingcart.model.PurchaseSendDate;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.lib.util.DeviceIdHelper;

/**
 * 选择自提时间
 */
public class SelectDeliveryTimeAdapter extends BaseQuickAdapter<PurchaseSendDate, BaseViewHolder> {
    /**
     * Holds the highlighted adapter position; -1 means no row is chosen yet.
     */
    private int currentIndex = -1;

    public SelectDeliveryTimeAdapter() {
        super(R.layout.item_qpl_select_delivery_type_time);
    }

    @Override
    protected void convert(BaseViewHolder helper, PurchaseSendDate item) {
        bindDate(helper, item);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    protected void bindDate(BaseViewHolder holder, PurchaseSendDate model) {
        QMUIRoundButtonDrawable roundButtonDrawable = (QMUIRoundButtonDrawable) ((QMUIRoundButton) holder.getView(R.id.qrb_time_info)).getBackground();
        holder.setText(R.id.qrb_time_info, model.getSendDateStr());
        // Only bound rows can claim the default. With rows [A, B(default), C] and currentIndex -1,
        // binding A changes nothing and binding B sets currentIndex to 1, so B is drawn
        // highlighted in the same call.
        if (currentIndex < 0 && model.isDefaultTime()) {
            currentIndex = holder.getAdapterPosition();
        }
        // Every row sets all three styles so that recycled holders do not keep a stale highlight.
        if (holder.getAdapterPosition() == currentIndex) {
            roundButtonDrawable.setBgData(ContextCompat.getColorStateList(DeviceIdHelper.getApplicationContext(), R.color.color_261B88EE));
            roundButtonDrawable.setStrokeData(1, ContextCompat.getColorStateList(DeviceIdHelper.getApplicationContext(), R.color.color_98CAF7));
            holder.setTextColor(R.id.qrb_time_info, DeviceIdHelper.getApplicationContext().getResources().getColor(R.color.th_lanhu_head_colors));
        } else {
            roundButtonDrawable.setBgData(ContextCompat.getColorStateList(DeviceIdHelper.getApplicationContext(), R.color.th_color_white));
            roundButtonDrawable.setStrokeData(1, ContextCompat.getColorStateList(DeviceIdHelper.getApplicationContext(), R.color.th_color_gray));
            holder.setTextColor(R.id.qrb_time_info, DeviceIdHelper.getApplicationContext().getResources().getColor(R.color.text_non_editable_color));
        }
    }
}

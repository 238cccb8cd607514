/*
 * Shows delivery method options as a single-choice list whose highlighted row is the one whose
 * adapter position equals currentIndex. The selection starts at 0, so the first option is
 * highlighted until the host calls setCurrentIndex. That setter only stores the index, so the host
 * must refresh the list afterwards for the new highlight to be drawn.
 */
package cn.dortemex.merchant.shoppingcart.adapter;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shoppingcart.model.PurchaseDeliveryTypeDetailModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.dortemex.android.lib.util.DeviceIdHelper;

public class SelectDeliveryMethodAdapter extends BaseQuickAdapter<PurchaseDeliveryTypeDetailModel, BaseViewHolder> {

    private int currentIndex = 0;

    public SelectDeliveryMethodAdapter() {
        super(R.layout.item_qpl_inquiry_options);
    }

    @Override
    protected void convert(BaseViewHolder helper, PurchaseDeliveryTypeDetailModel item) {
        bindMethod(helper, item);
    }

    /**
     * Stores the index only; no notify call follows, so rows already on screen keep their old
     * colours until they are rebound.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    protected void bindMethod(BaseViewHolder holder, PurchaseDeliveryTypeDetailModel model) {
        // The cast needs the background of qrl_item to be a QMUIRoundButtonDrawable, or it throws
        // ClassCastException.
        QMUIRoundButtonDrawable roundButtonDrawable = (QMUIRoundButtonDrawable) ((QMUIRoundLinearLayout)holder.getView(R.id.qrl_item)).getBackground();
        holder.setText(R.id.tv_name, model.getName());
        // Both branches set background, stroke and text colour, because a recycled holder may
        // still carry the highlighted style of an earlier row.
        if (holder.getAdapterPosition() == currentIndex) {
            roundButtonDrawable.setBgData(ContextCompat.getColorStateList(DeviceIdHelper.getApplicationContext(), R.color.color_261B88EE));
            roundButtonDrawable.setStrokeData(1, ContextCompat.getColorStateList(DeviceIdHelper.getApplicationContext(), R.color.color_98CAF7));
            holder.setTextColor(R.id.tv_name, DeviceIdHelper.getApplicationContext().getResources().getColor(R.color.th_lanhu_head_colors));
        }else {
            roundButtonDrawable.setBgData(ContextCompat.getColorStateList(DeviceIdHelper.getApplicationContext(), R.color.background_home));
            roundButtonDrawable.setStrokeData(1, ContextCompat.getColorStateList(DeviceIdHelper.getApplicationContext(), R.color.background_home));
            holder.setTextColor(R.id.tv_name, DeviceIdHelper.getApplicationContext().getResources().getColor(R.color.text_label_color));
        }
    }
}

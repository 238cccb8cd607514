/*
 * Binds each TakeSendCarPhoneModel into a selectable contact row built from
 * item_take_send_car_customer_tel. The adapter keeps one selected index. convert passes each row
 * to bindPhoneItem, which fills a HidePhoneView with a prefix and a number. It then styles the
 * row's rounded border and checkbox icon by whether the row's position matches that index. Callers
 * change the selection through setCurrentIndex, and rows show the change only after the list is
 * rebound, for example with notifyDataSetChanged.
 */
package cn.dortemex.merchant.shop_dispatch.take_send_car.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.take_send_car.model.TakeSendCarPhoneModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.midlib.lanhu.widget.HidePhoneView;

public class TakeSendCarCustomerTelAdapter extends BaseQuickAdapter<TakeSendCarPhoneModel, BaseViewHolder> {

    /**
     * -1 matches no row position, so no row is highlighted until a caller sets an index.
     */
    private int currentIndex = -1;

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Only stores the value; no row is redrawn here.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public TakeSendCarCustomerTelAdapter() {
        super(R.layout.item_take_send_car_customer_tel);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TakeSendCarPhoneModel item) {
        bindPhoneItem(holder, item);
    }

    protected void bindPhoneItem(BaseViewHolder holder, TakeSendCarPhoneModel item) {
        HidePhoneView hpvPhone = holder.getView(R.id.hpv_phone);
        // If ObjectUtil.checkNull flags desc, phoneDesc becomes the prefix; otherwise desc plus
        // one space is used. The number prefers phoneNumber and falls back to customerPhone in the
        // same way.
        hpvPhone.setPrefixAndPhoneNo(ObjectUtil.checkNull(item.getDesc()) ? item.getPhoneDesc() : item.getDesc() + " ", ObjectUtil.checkNull(item.getPhoneNumber()) ? item.getCustomerPhone() : item.getPhoneNumber());
        hpvPhone.setCusUserId("");
        hpvPhone.setPageName("远程确认");

        QMUIRoundLinearLayout qrlItem = holder.getView(R.id.qrl_item);
        // The qrl_item background in the layout must be a QMUIRoundButtonDrawable, otherwise this
        // cast throws ClassCastException.
        QMUIRoundButtonDrawable qmuiRoundButtonDrawable = (QMUIRoundButtonDrawable) qrlItem.getBackground();
        // Compared with the holder's adapter position, not the data index. Both branches set the
        // stroke and the icon, so a recycled row never keeps the selection look of the row it
        // showed before.
        if (currentIndex == holder.getAdapterPosition()) {
            qmuiRoundButtonDrawable.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.head_colors));
            holder.setImageResource(R.id.iv_hide_phone_view_model_checkbox_img, R.drawable.icon_selected);
        } else {
            qmuiRoundButtonDrawable.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_14000000));
            holder.setImageResource(R.id.iv_hide_phone_view_model_checkbox_img, R.drawable.icon_unselect);
        }
    }


}

/*
 * Binds customer phone entries to rows that show a labelled, masked number and a selection mark.
 * Calls go through a virtual number when the phone view's call action fires. convert chooses the
 * phone and label with fallbacks and draws a row as selected when its position equals
 * currentIndex, which callers read and set through the accessors.
 */
package com.dortemex.android.business.checkcar.threecheck.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.threecheck.model.TakeSendCarPhoneModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.platform.tool.widget.HidePhoneView;

public class TakeSendCarCustomerTelAdapter extends BaseQuickAdapter<TakeSendCarPhoneModel, BaseViewHolder> {

    /**
     * -1 matches no adapter position, so at first no row is highlighted.
     */
    private int currentIndex = -1;

    public TakeSendCarCustomerTelAdapter() {
        super(R.layout.item_take_send_car_customer_tel);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder holder, TakeSendCarPhoneModel item) {
        HidePhoneView hpvUserTel = holder.getView(R.id.hpvUserTel);
        String phoneStr = "";
        // When ObjectUtil.checkNull flags getPhoneNumber, the customer phone is shown instead. The
        // label falls back from getDesc to getPhoneDesc the same way.
        if (ObjectUtil.checkNull(item.getPhoneNumber())) {
            phoneStr = item.getCustomerPhone();
        } else {
            phoneStr = item.getPhoneNumber();
        }
        String desc = "";
        if (ObjectUtil.checkNull(item.getDesc())) {
            desc = item.getPhoneDesc();
        } else {
            desc = item.getDesc();
        }

        hpvUserTel.setPrefixAndPhoneNo(desc + "  ", item.getUserEncryptTel(), phoneStr, item.getUserMaskTel());
        hpvUserTel.setCusUserId("");
        hpvUserTel.setPageName("远程确认");
        hpvUserTel.isOrderDetail(true);
        // phoneStr is reassigned above, so the lambda cannot capture it; this effectively final
        // copy can be captured.
        String finalPhoneStr = phoneStr;
        hpvUserTel.setCallPhoneListener(() -> {
            callVirtualNumber(item, finalPhoneStr);
        });

        QMUIRoundLinearLayout qrl_item = holder.getView(R.id.qrl_item);
        // The cast requires the row background to be a QMUIRoundButtonDrawable. The stroke stays 1
        // wide, and only its colour marks selection.
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) qrl_item.getBackground();
        if (currentIndex == holder.getAdapterPosition()) {
            background .setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.th_lanhu_head_colors));
            holder.setImageResource(R.id.iv_select, R.drawable.business_base_icon_selected);
        } else {
            background .setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_14000000));
            holder.setImageResource(R.id.iv_select, R.drawable.business_base_icon_unselect);
        }
    }

    private void callVirtualNumber(TakeSendCarPhoneModel model, String finalPhoneStr) {
        // In any other context the call action does nothing.
        if (mContext instanceof FragmentActivity) {
            PrivateNumberUtil privateNumberUtil = new PrivateNumberUtil();
            privateNumberUtil.getVirtualNumByDecrypt((FragmentActivity) mContext, model.getUserEncryptTel(), finalPhoneStr, "", 10);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Only stores the index. Rows show the new highlight once the caller notifies the adapter and
     * convert runs again.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}

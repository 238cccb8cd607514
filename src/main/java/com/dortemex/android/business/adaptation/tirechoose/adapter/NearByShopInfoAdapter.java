/*
 * Binds each nearby shop row: radio state, name, distance, address and a stock label, plus a
 * quantity editor that writes back into the bound NearByShopInfo. Typing, the reduce button and
 * the add button all change the EditText, so its TextWatcher is the one place that clamps the text
 * into range and stores it with setSelectedQuantity. The radio and the two contact areas are only
 * registered as child clicks here, for whoever sets the adapter's child click listener.
 */
package com.dortemex.android.business.adaptation.tirechoose.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.tirechoose.model.NearByShopInfo;
import com.dortemex.android.lib.uikit.choosebutton.THRadioView;

public class NearByShopInfoAdapter extends BaseQuickAdapter<NearByShopInfo, BaseViewHolder> {


    public NearByShopInfoAdapter() {
        super(R.layout.business_adaptation_item_nearby_shop_info );
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder holder, final NearByShopInfo item) {
        ((THRadioView) holder.getView(R.id.thr_nearby_shop)).setButtonSelected(item.isChecked());
        ((TextView)holder.getView(R.id.tv_nearby_shop_name)).setText(item.getShopName());
        ((TextView)holder.getView(R.id.tv_nearby_distance)).setText(item.getDistanceStr());
        ((TextView)holder.getView(R.id.tv_nearby_address)).setText(item.getAddress());
        ((TextView)holder.getView(R.id.tv_nearby_stock)).setText(String.format("库存 %s", item.getQuantity()));

        final EditText numberInput = holder.getView(R.id.et_nearby_number);
        // A stored selection above the current stock is pulled down before it is shown; for
        // example, selected 5 with stock 3 becomes 3.
        if (item.getSelectedQuantity() >= item.getQuantity()) {
            item.setSelectedQuantity(item.getQuantity());
        }
        // Rows are recycled, so this EditText may still carry the watcher bound to an earlier
        // item. That watcher is kept in the view tag under the input's own id and removed before
        // setText; otherwise setting this item's value would fire the old watcher and write into
        // the old item.
        TextWatcher oldWatcher = (TextWatcher) numberInput.getTag(R.id.et_nearby_number);
        if (oldWatcher != null) {
            numberInput.removeTextChangedListener(oldWatcher);
        }
        numberInput.setText(String.valueOf(item.getSelectedQuantity()));
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field is left alone so the user can clear it and type again; the item
                // keeps its last quantity.
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                int count = 0;
                try {
                    // Text that does not parse as an int leaves count at 0, and the next check
                    // turns that into "1" (or "0" when there is no stock).
                    count = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Out-of-range text is replaced, which fires this watcher again with the clamped
                // value, and that second pass stores it. With stock 0 the lower bound is 0 instead
                // of 1.
                if (count < Math.min(1, item.getQuantity())) {
                    numberInput.setText(String.valueOf(Math.min(1, item.getQuantity())));
                } else if (count > item.getQuantity()){
                    numberInput.setText(item.getQuantity() + "");
                } else {
                    item.setSelectedQuantity(count);
                }
            }
        };
        numberInput.addTextChangedListener(watcher);
        numberInput.setTag(R.id.et_nearby_number, watcher);
        holder.getView(R.id.iv_nearby_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // At 1 or below only the text is reset to "1" and the watcher does the storing;
                // with no stock the watcher then turns it into 0.
                if (item.getSelectedQuantity() <= 1) {
                    numberInput.setText("1");
                } else {
                    item.setSelectedQuantity(item.getSelectedQuantity() - 1);
                    numberInput.setText(item.getSelectedQuantity() + "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.getView(R.id.iv_nearby_add).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // At the limit the text is only re-set to the stock; below it the item is
                // incremented first, so the watcher receives a value equal to the one already
                // stored.
                if (item.getSelectedQuantity() >= item.getQuantity()) {
                    numberInput.setText(item.getQuantity() + "");
                } else {
                    item.setSelectedQuantity(item.getSelectedQuantity() + 1);
                    numberInput.setText(item.getSelectedQuantity() + "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.addOnClickListener(R.id.thr_nearby_shop);
        holder.addOnClickListener(R.id.ll_nearby_contact_director);
        holder.addOnClickListener(R.id.ll_nearby_contact_shop);
    }
}

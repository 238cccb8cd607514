/*
 * Binds a rating item to up to five radio buttons, one for each CheckPoint in the item's check
 * value list, in list order. Each bind clears the old listeners and restores each button's checked
 * state from its CheckPoint. It then attaches a listener that writes the new state back and posts
 * an ExpandPosition on the default EventBus. The fifth button is shown only when the list has more
 * than four entries, and entries after the fifth are never shown.
 */
package com.dortemex.android.business.secondcar.viewHolder.common;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import app.secondcar.model.CheckItem;
import app.secondcar.model.CheckPoint;
import app.secondcar.model.ExpandPosition;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.secondcar.R;
import com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RatingRadioViewHolder extends BaseViewHolder {
    private Context context;
    private TextView tvType;
    private RadioButton rate1;
    private RadioButton rate2;
    private RadioButton rate3;
    private RadioButton rate4;
    private RadioButton rate5;

    public RatingRadioViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        tvType = this.getView(R.id.tv_type);
        rate1 = this.getView(R.id.rate_1);
        rate2 = this.getView(R.id.rate_2);
        rate3 = this.getView(R.id.rate_3);
        rate4 = this.getView(R.id.rate_4);
        rate5 = this.getView(R.id.rate_5);
    }


    /**
     * The list must have at least four entries: indexes 0 to 3 are read unconditionally, and get
     * on a shorter list throws IndexOutOfBoundsException. A null checkItem returns with nothing
     * changed.
     */
    public void setDataAndShow(CheckItem checkItem) {
        if (checkItem != null) {
            tvType.setText(checkItem.getItemName());

            // The list is taken from the item and changed in place; the button at position n maps
            // to entry n.
            List<CheckPoint> checkValue = checkItem.getCheckValue();
            // The previous listeners are cleared before any state is restored: checking one
            // button makes the group uncheck another, whose old listener would see that change.
            rate1.setOnCheckedChangeListener(null);
            rate2.setOnCheckedChangeListener(null);
            rate3.setOnCheckedChangeListener(null);
            rate4.setOnCheckedChangeListener(null);
            rate5.setOnCheckedChangeListener(null);
            // A null entry skips its button. The button keeps the text and checked state from the
            // previous bind and, because listeners were cleared, gets no listener.
            CheckPoint checkValue0 = checkValue.get(0);
            if (checkValue0 != null) {
                rate1.setText(checkValue0.getCheckPointName());
                // Here the state is restored before the new listener is attached.
                if (checkValue0.isChecked()) {
                    // No listener is attached while the state is set, so rebinding neither posts
                    // ExpandPosition nor writes to the model.
                    rate1.setChecked(true);
                } else {
                    rate1.setChecked(false);
                }
                CheckPoint temp = checkValue0;
                rate1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // temp is this bind's CheckPoint. When checking this button unchecks
                        // another, that button's listener also runs, so its CheckPoint is cleared
                        // and a second event is posted.
                        temp.setChecked(isChecked);
                        EventBus.getDefault().post(new ExpandPosition());
                        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);

                    }
                });
                // Stores the same object back at its index, so the list contents do not change.
                checkValue.set(0, checkValue0);
            }
            CheckPoint checkValue1 = checkValue.get(1);
            if (checkValue1 != null) {
                rate2.setText(checkValue1.getCheckPointName());
                if (checkValue1.isChecked()) {
                    rate2.setChecked(true);
                } else {
                    rate2.setChecked(false);
                }
                CheckPoint temp = checkValue1;
                rate2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        temp.setChecked(isChecked);
                        EventBus.getDefault().post(new ExpandPosition());
                        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);

                    }
                });
                checkValue.set(1, checkValue1);
            }
            // From here on the checked state is set before the text. The order has no effect,
            // because this button's listener is still cleared at that point.
            CheckPoint checkValue2 = checkValue.get(2);
            if (checkValue2 != null) {
                if (checkValue2.isChecked()) {
                    rate3.setChecked(true);
                } else {
                    rate3.setChecked(false);
                }
                rate3.setText(checkValue2.getCheckPointName());
                CheckPoint temp = checkValue2;
                rate3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        temp.setChecked(isChecked);
                        EventBus.getDefault().post(new ExpandPosition());
                        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);

                    }
                });
                checkValue.set(2, checkValue2);
            }
            CheckPoint checkValue3 = checkValue.get(3);
            if (checkValue3 != null) {
                if (checkValue3.isChecked()) {
                    rate4.setChecked(true);
                } else {
                    rate4.setChecked(false);
                }
                rate4.setText(checkValue3.getCheckPointName());
                CheckPoint temp = checkValue3;
                rate4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        temp.setChecked(isChecked);
                        EventBus.getDefault().post(new ExpandPosition());
                        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);

                    }
                });
                checkValue.set(3, checkValue3);
            }

            // A size of exactly four hides the fifth button and leaves its listener cleared; five
            // or more entries show it and bind it to index 4.
            if (checkValue.size() > 4) {
                rate5.setVisibility(View.VISIBLE);

                CheckPoint checkValue4 = checkValue.get(4);
                if (checkValue4 != null) {
                    if (checkValue4.isChecked()) {
                        rate5.setChecked(true);
                    } else {
                        rate5.setChecked(false);
                    }
                    rate5.setText(checkValue4.getCheckPointName());
                    CheckPoint temp = checkValue4;
                    rate5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            temp.setChecked(isChecked);
                            EventBus.getDefault().post(new ExpandPosition());
                            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);

                        }
                    });
                    checkValue.set(4, checkValue4);
                }
            } else {
                // Hiding the button leaves its old text and checked state in place; it simply
                // becomes invisible.
                rate5.setVisibility(View.GONE);
            }
            // Sets the same list back on the item after the in-place writes above.
            checkItem.setCheckValue(checkValue);
        }
    }
}

/*
 * Binds a two-choice inspection item to two radio buttons, normal and abnormal, each tied to one
 * CheckPoint in the item's check value list. Checking either button writes the flag into its
 * CheckPoint and posts an ExpandPosition on the default EventBus. In submit mode only one side
 * stays visible: normal if it is checked, otherwise abnormal.
 */
package com.dortemex.android.business.secondcar.viewHolder.common;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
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

public class DoubleRadioViewHolder extends BaseViewHolder {

    private Context context;
    private TextView tvType;
    private RadioButton rbNormal;
    private RadioButton rbUnnormal;

    public DoubleRadioViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        tvType = this.getView(R.id.tv_type);
        rbNormal = this.getView(R.id.rb_normal);
        rbUnnormal = this.getView(R.id.rb_unnormal);
    }


    public void setDataAndShow(CheckItem dataModel, boolean isSubmit) {
        if (dataModel != null) {
            tvType.setText(dataModel.getItemName());

            List<CheckPoint> checkValue = dataModel.getCheckValue();
            CheckPoint checkValue0 = null;
            CheckPoint checkValue1 = null;
            // Two entries map directly, with index 0 as normal and index 1 as abnormal. For any
            // size other than one or two, both stay null and both buttons are left blank.
            if (checkValue != null && checkValue.size() == 2) {
                checkValue0 = checkValue.get(0);
                checkValue1 = checkValue.get(1);
            }
            // a single option with details or one of these names is the abnormal choice
            if (checkValue != null && checkValue.size() == 1 ) {
                // For example, a single entry with a non-empty detail list goes to the abnormal
                // button, and the normal button shows no text.
                if (checkValue.get(0).getCheckPointDetail().size()>0
                        ||"有改装".equals(checkValue.get(0).getCheckPointName())
                        ||"故障".equals(checkValue.get(0).getCheckPointName())
                        ||"水泡车".equals(checkValue.get(0).getCheckPointName())
                        ||"火烧车".equals(checkValue.get(0).getCheckPointName())) {
                    checkValue1 = checkValue.get(0);
                } else {
                    checkValue0 = checkValue.get(0);
                }
            }

            // Old listeners are removed first, so the text and state changes below are not
            // reported to CheckPoints from a previous bind.
            rbNormal.setOnCheckedChangeListener(null);
            rbUnnormal.setOnCheckedChangeListener(null);
            if (checkValue0 != null) {
                rbNormal.setText(checkValue0.getCheckPointName());
                CheckPoint temp = checkValue0;
                rbNormal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (temp != null) {
                            temp.setChecked(isChecked);
                            EventBus.getDefault().post(new ExpandPosition());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    }
                });
                // The new listener is already attached, so a change in checked state here runs it.
                // It sets the same flag again and posts ExpandPosition.
                if (checkValue0.isChecked()) {
                    rbNormal.setChecked(true);
                } else {
                    rbNormal.setChecked(false);
                }
                // Writes the same object back at index 0, keeping the normal entry first in the
                // list.
                checkValue.set(0, checkValue0);
            } else {
                rbNormal.setText("");
            }

            if (checkValue1 != null) {
                rbUnnormal.setText(checkValue1.getCheckPointName());

                CheckPoint temp = checkValue1;
                rbUnnormal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (temp != null) {
                            temp.setChecked(isChecked);
                            EventBus.getDefault().post(new ExpandPosition());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    }
                });
                if (checkValue1.isChecked()) {
                    rbUnnormal.setChecked(true);
                } else {
                    rbUnnormal.setChecked(false);
                }
                // A lone abnormal entry occupies the list's only slot, so it is stored at index 0;
                // with two entries it goes to index 1.
                if (checkValue0 == null) {
                    checkValue.set(0, checkValue1);
                } else {
                    checkValue.set(1, checkValue1);
                }
            } else {
                rbUnnormal.setText("");
            }
            dataModel.setCheckValue(checkValue);

            // Both buttons are made visible first, because a recycled view may have one hidden
            // from an earlier submit-mode bind.
            rbNormal.setVisibility(View.VISIBLE);
            rbUnnormal.setVisibility(View.VISIBLE);
            if (isSubmit) {
                // When normal is checked, it stays visible with its right margin zeroed and
                // abnormal is hidden. Otherwise normal is hidden and abnormal shows, even when
                // nothing is checked.
                if (checkValue0 != null && checkValue0.isChecked()) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rbNormal.getLayoutParams();
                    params.rightMargin = 0;
                    rbNormal.setLayoutParams(params);
                    rbUnnormal.setVisibility(View.GONE);
                } else {
                    rbNormal.setVisibility(View.GONE);
                }
            }


        }
    }

}

/*
 * Binds one selectable check-point option: a row whose checkbox, background color and the bean's
 * selected flag are kept in step. Tapping the row flips the checkbox. The checkbox listener then
 * copies the new state into the bean, repaints the row blue or gray and posts an ExpandPosition on
 * the default EventBus. The bean is written to directly, so a selection stays in the model across
 * rebinds.
 */
package com.dortemex.android.business.secondcar.viewHolder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.secondcar.model.ExpandPosition;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.secondcar.R;
import com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper.BaseViewHolder;
import com.dortemex.android.platform.takephoto.model.CheckPointDetailBean;

import org.greenrobot.eventbus.EventBus;

public class CheckPointViewHolder extends BaseViewHolder {
    private LinearLayout layout;
    private CheckBox checkBox;
    private TextView tvItem;

    public CheckPointViewHolder(View itemView) {
        super(itemView);
        layout = this.getView(R.id.ll_item);
        checkBox = this.getView(R.id.cb_select);
        tvItem = this.getView(R.id.tv_item);
    }

    /**
     * A null bean leaves the row as it was, including any listeners from an earlier bind.
     */
    public void setDataAndShow(CheckPointDetailBean mdl) {
        if (mdl != null) {
            tvItem.setText(mdl.getExceptionOptions());

            layout.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Calling setChecked here also runs the checkbox listener below, so the bean
                    // and background are set twice, and the ExpandPosition event comes from that
                    // listener, not this one.
                    if (!checkBox.isChecked()) {
                        checkBox.setChecked(true);
                        layout.setBackgroundResource(R.color.rectangle_blue_color_with_alpha);
                        mdl.setIsSelected(true);
                    } else {
                        checkBox.setChecked(false);
                        layout.setBackgroundResource(R.color.rectangle_gray_color_with_alpha);
                        mdl.setIsSelected(false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @SensorsDataInstrumented
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mdl.setIsSelected(isChecked);

                    if (isChecked) {
                        layout.setBackgroundResource(R.color.rectangle_blue_color_with_alpha);
                    } else {
                        layout.setBackgroundResource(R.color.rectangle_gray_color_with_alpha);
                    }

                    EventBus.getDefault().post(new ExpandPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                }
            });
            // Restores the stored selection after the listener is attached. If this changes the
            // state the recycled view had, the listener runs, repaints the row and posts
            // ExpandPosition. If the state already matches, no listener runs and the background
            // stays as it was.
            checkBox.setChecked(mdl.isIsSelected());
        }
    }

}

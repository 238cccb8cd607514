/*
 * Binds one check item, which is expected to carry exactly two check points, into a pair of radio
 * buttons and a two-column grid of detail entries. The first point drives the left radio and hides
 * the grid when chosen. The second point drives the right radio, shows the grid and supplies its
 * entries. Each bind detaches the previous radio listeners, restores the saved checked states and
 * writes them back into the item. Every toggle updates the matching point, posts an ExpandPosition
 * event on the default EventBus and reports the click to analytics; in preview only the chosen
 * side stays visible.
 */
package com.dortemex.android.business.secondcar.viewHolder.common;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.secondcar.model.CheckItem;
import app.secondcar.model.CheckPoint;
import app.secondcar.model.ExpandPosition;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.secondcar.R;
import com.dortemex.android.business.secondcar.adapter.CheckPointDetailAdapter;
import com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper.BaseViewHolder;
import com.dortemex.android.platform.takephoto.model.CheckPointDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CheckItemViewHolder extends BaseViewHolder {
    public TextView typeText;
    private RadioButton normalRadio, unnormalRadio;
    private RecyclerView groupItemList;
    private Context context;

    public CheckItemViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        typeText = itemView.findViewById(R.id.tv_type);
        normalRadio = itemView.findViewById(R.id.rb_normal);
        unnormalRadio = itemView.findViewById(R.id.rb_unnormal);
        groupItemList = itemView.findViewById(R.id.rv_group_item);
        // Two columns with vertical scrolling turned off, so the detail grid never scrolls on its
        // own inside the row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        groupItemList.setLayoutManager(layoutManager);
    }

    /**
     * 设置数据并展示
     *
     * @param item        设置数据
     * @param isPreview 是否是预览页
     */
    public void setDataAndShow(final CheckItem item, boolean isPreview) {
        // Runs before the null check, so the grid drops its old child views even when nothing new
        // is bound.
        groupItemList.removeAllViews();
        if (item == null) {
            return;
        }
        //检测项目名称
        typeText.setText(item.getItemName());
        //检测项目的检测点
        final List<CheckPoint> checkValue = item.getCheckValue();
        // The previous item's radio listeners are cleared first, so neither a radio left unused
        // nor the radio the group unchecks while the states below are restored changes that item.
        normalRadio.setOnCheckedChangeListener(null);
        unnormalRadio.setOnCheckedChangeListener(null);
        // Items without exactly two check points return here, after the name is set; the grid is
        // left untouched.
        if (checkValue == null || checkValue.size() != 2) {
            return;
        }
        //异常否判断
        final CheckPoint firstPoint = checkValue.get(0);
        final CheckPoint secondPoint = checkValue.get(1);
        //默认异常信息展示
        List<CheckPointDetailBean> checkPointDetails = new ArrayList<>();
        // In preview the grid lists only the details marked selected, e.g. three details with one
        // selected give one cell; otherwise the point's whole detail list is handed to the
        // adapter.
        if (null != secondPoint) {
            if (isPreview) {
                for (CheckPointDetailBean c : secondPoint.getCheckPointDetail()) {
                    if (c.isIsSelected()) {
                        checkPointDetails.add(c);
                    }
                }
            } else {
                checkPointDetails = secondPoint.getCheckPointDetail();
            }
        }

        // A new adapter is built on every bind, so the grid's entries come only from this item's
        // second point.
        CheckPointDetailAdapter checkItemDetailAdapter = new CheckPointDetailAdapter(this.context,
                checkPointDetails, R.layout.business_second_car_item_elec_unnormal);
        groupItemList.setAdapter(checkItemDetailAdapter);
        checkItemDetailAdapter.notifyDataSetChanged();

        if (null != firstPoint) {
            normalRadio.setText(firstPoint.getCheckPointName());
            // Attached before the saved state is restored below, so a setChecked call that changes
            // the radio's state runs this listener, which writes the same value back to the point
            // and also posts an ExpandPosition event.
            normalRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a check hides the grid; an uncheck leaves it as it is.
                    if (isChecked) {
                        groupItemList.setVisibility(View.GONE);
                    }
                    if (null != firstPoint) {
                        firstPoint.setChecked(isChecked);
                    }

                    //回调点击位置
                    EventBus.getDefault().post(new ExpandPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                }
            });
            if (firstPoint.isChecked()) {
                normalRadio.setChecked(true);
            } else {
                normalRadio.setChecked(false);
            }
            checkValue.set(0, firstPoint);
        }

        if (null != secondPoint) {
            unnormalRadio.setText(secondPoint.getCheckPointName());
            unnormalRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Choosing the second point reveals the grid of details, the reverse of
                        // the first radio's listener.
                        groupItemList.setVisibility(View.VISIBLE);
                    }
                    if (null != secondPoint) {
                        secondPoint.setChecked(isChecked);
                    }

                    //回调点击位置
                    EventBus.getDefault().post(new ExpandPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                }
            });
            if (secondPoint.isChecked()) {
                unnormalRadio.setChecked(true);
            } else {
                unnormalRadio.setChecked(false);
            }
            if (null == firstPoint) {
                checkValue.set(0, secondPoint);
            } else {
                checkValue.set(1, secondPoint);
            }
        }

        // The second point takes priority: if both points are checked the grid shows, and if
        // neither is, the visibility left by the previous bind or click is kept.
        if (null != secondPoint && secondPoint.isChecked()) {
            groupItemList.setVisibility(View.VISIBLE);
        } else if (null != firstPoint && firstPoint.isChecked()) {
            groupItemList.setVisibility(View.GONE);
        }

        item.setCheckValue(checkValue);

        // Both radios are made visible again first, because an earlier preview bind of this holder
        // may have hidden one.
        normalRadio.setVisibility(View.VISIBLE);
        unnormalRadio.setVisibility(View.VISIBLE);
        // Preview shows just one radio: a checked first point shows alone with its right margin
        // removed; otherwise the first radio is hidden and the second stays, whether or not the
        // second point is checked.
        if (isPreview) {
            //处理farstpoint和secondPoint是否显示
            if (firstPoint == null || !firstPoint.isChecked()) {
                normalRadio.setVisibility(View.GONE);
            } else {
                LinearLayout.LayoutParams rbLayoutParams = (LinearLayout.LayoutParams) normalRadio.getLayoutParams();
                rbLayoutParams.rightMargin = 0;
                normalRadio.setLayoutParams(rbLayoutParams);
                unnormalRadio.setVisibility(View.GONE);
            }
        }

    }
}

/*
 * Shows a centered dialog that lists arrive-at-shop records as tappable rows. The caller creates
 * it with newInstance, passes data with setData, and the data is rendered when the base dialog
 * calls bindData. Each row shows the record with a fixed label in front of it. Tapping a row
 * closes the dialog and opens the arrive-shop detail route, passing the raw record as recId. The
 * close button only dismisses the dialog.
 */
package com.dortemex.android.business.order.employeeDispatch;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.adapter.HeadColorStringAdapter;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.List;

public class ArriveShopTipsDialog extends BaseDialog {

    private HeadColorStringAdapter adapter;
    private Activity activity;
    private List<String> records;
    private String title;

    /**
     * Displayed text and route parameter come from the same records list: rows get a prefixed
     * copy, while clicks read the unprefixed original by position.
     */
    private void setUpViews(ViewHolder holder) {

        holder.setClickListener(R.id.btn_cancel, view -> {
            SensorBuryData.trackClickElement("select_click", "", "选择到店弹框 - 关闭", "clickElement");
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        holder.setText(R.id.tv_dialog_title,title);

        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new HeadColorStringAdapter();
        List<String> displayRecords = new ArrayList<>();
        // A null records list leaves the adapter empty, so no row exists to click and the later
        // records.size() call is never reached.
        if (ObjectUtil.checkNotNull(records)) {
            for (String record : records) {
                String tip = "施工到店记录:" + record;
                displayRecords.add(tip);
            }
        }

        adapter.setNewData(displayRecords);
        // Positions match records indices because displayRecords is built one-to-one and in the
        // same order.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            SensorBuryData.trackClickElement("select_click", "", "选择到店弹框 - 到店记录", "clickElement");
            this.dismiss();
            RouterNavigation routerNavigation = new RouterNavigation("/welcome/arriveShopDetail");
            // For an out-of-range position the route still opens, but without a recId parameter.
            if (position >= 0 && position < records.size()) {
                routerNavigation.addStringParams("recId", String.valueOf(records.get(position)));

            }
            routerNavigation.openRouter();

        });
        recyclerView.setAdapter(adapter);
    }

    public static ArriveShopTipsDialog newInstance() {
        ArriveShopTipsDialog dialog = new ArriveShopTipsDialog();
        Bundle bundle = new Bundle();
        // The cast truncates, so a 1080-pixel-wide screen gives a 864-pixel dialog and a
        // 1081-pixel screen gives 864 as well.
        int screenWidth = (int) (ScreenUtils2.getScreenWidth(DeviceIdHelper.getApplicationContext()) * 0.8);
        dialog.configs(-1, R.layout.dialog_employee_arrive_tips, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, BaseDialog.LayoutIndexs.Center, bundle);
        return dialog;
    }

    @Override
    protected void bindData(@Nullable ViewHolder holder) {
        setUpViews(holder);
    }

    /**
     * Call this before the dialog is shown, because setUpViews reads these fields only once, when
     * the view is bound.
     */
    public void setData(Activity activity, List<String> records, String title) {
        this.activity = activity;
        this.records = records;
        this.title = title;
    }
}

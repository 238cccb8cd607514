package com.dortemex.android.business.shop.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TimePicker;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.shop.R;

import java.util.Locale;

/**
 * Title: 营业时间选择
 * Receives the current hours as extra "time" ("HH:mm-HH:mm") and returns the picked hours as
 * extras "onwork" and "offwork" ("HH:mm") with RESULT_OK. Back leaves without a result.
 */
public class TimeSelectorActivity extends TuhuShopBaseActivity {

    private TimePicker onworkPicker;
    private TimePicker offworkPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_time_selector);
        initTitleBar();
        onworkPicker = findViewById(R.id.tp_onwork);
        offworkPicker = findViewById(R.id.tp_offwork);
        onworkPicker.setIs24HourView(true);
        offworkPicker.setIs24HourView(true);
        // Without a readable current value the pickers start at 08:00 and 18:00.
        int[] onwork = {8, 0};
        int[] offwork = {18, 0};
        String time = getIntent().getStringExtra("time");
        if (!TextUtils.isEmpty(time) && time.contains("-")) {
            String[] parts = time.split("-", 2);
            onwork = parse(parts[0], onwork);
            offwork = parse(parts[1], offwork);
        }
        setTime(onworkPicker, onwork);
        setTime(offworkPicker, offwork);
        findViewById(R.id.tv_time_confirm).setOnClickListener(v -> {
            confirm();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initTitleBar() {
        TitleBarViews views = new TitleBarViews(findViewById(R.id.view_title_bar_ref));
        views.titleView.setText("营业时间");
        views.backContainer.setVisibility(View.VISIBLE);
        views.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(views.statusBarView, R.color.th_color_white);
    }

    private static int[] parse(String text, int[] fallback) {
        String[] hm = text.trim().split(":");
        if (hm.length != 2) {
            return fallback;
        }
        try {
            int hour = Integer.parseInt(hm[0].trim());
            int minute = Integer.parseInt(hm[1].trim());
            if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
                return fallback;
            }
            return new int[]{hour, minute};
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void setTime(TimePicker picker, int[] hm) {
        picker.setHour(hm[0]);
        picker.setMinute(hm[1]);
    }

    private static String format(TimePicker picker) {
        return String.format(Locale.CHINA, "%02d:%02d", picker.getHour(), picker.getMinute());
    }

    private void confirm() {
        String onwork = format(onworkPicker);
        String offwork = format(offworkPicker);
        if (onwork.compareTo(offwork) >= 0) {
            showToast("结束时间需晚于开始时间");
            return;
        }
        Intent data = new Intent();
        data.putExtra("onwork", onwork);
        data.putExtra("offwork", offwork);
        setResult(RESULT_OK, data);
        finishTransparent();
    }
}

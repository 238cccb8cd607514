/*
 * Shows the text passed by AppChangeLogActivity in the "info" intent extra, under a title bar with
 * a back button. onCreate sets up the title bar first and then fills the text view. The back
 * button closes the screen with the transparent exit and records the click for analytics.
 */
package cn.dortemex.merchant.main.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.dortemex.merchant.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;

public class AppChangeLogDetailActivity extends BaseV2Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_change_log_detail);
        checkGuideIfNeeded();
        requestHasGuide();
    }

    private void checkGuideIfNeeded() {
        View view = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder titleBar = new MessageInboxViewHolder(view);
        titleBar.titleView.setText("版本记录");
        titleBar.backView.setVisibility(View.VISIBLE);
        titleBar.backView.setOnClickListener(this::onBackClick);
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The text view is left unchanged if the view or the intent is missing. Any exception raised
     * while setting the text is caught and printed, so the screen still opens.
     */
    private void requestHasGuide() {
        try {
            TextView textView = findViewById(R.id.tv_version_info);
            if (textView != null) {
                Intent intent = getIntent();
                if (intent != null) {
                    textView.setText(intent.getStringExtra("info"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

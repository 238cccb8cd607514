/*
 * Lists the customer phone matches passed in by the caller and lets staff greet the customer with
 * one of them, or leave to use another number. The list comes from the userTelResult parcelable
 * extra and is shown in a single column. Tapping a row hands that entry's mobile to doGreetByTel
 * from WelcomeBaseActivity. The bottom button returns RESULT_OK so the caller can switch to a
 * different number, while back closes with no result set.
 */
package com.dortemex.android.business.welcome.welcoming;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.welcoming.model.WelcomeResultModel;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.widget.InertCheckBox;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;

import java.util.ArrayList;

public class WelcomingCustomerSelectPhoneActivity extends WelcomeBaseActivity {

    /**
     * Assigned in initViews, which must run before setupConfirmButton uses it.
     */
    private ButtonBgUi bt_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcoming_customer_phone_list);
        initTitleBar();
        initViews();
        setupConfirmButton();
    }

    private void setupConfirmButton() {
        // The label offers greeting with another phone number, so RESULT_OK from this button
        // carries that choice rather than a picked list entry.
        bt_ok.setText("用其它手机号迎客");
        bt_ok.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View v) {
        setResult(RESULT_OK);
        finish();
        // Closes with the same two calls the back button uses: finish first, then
        // UiHelper.finishTransparent on this activity.
        UiHelper.finishTransparent(WelcomingCustomerSelectPhoneActivity.this);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initViews() {
        bt_ok = findViewById(R.id.bt_ok);
        RecyclerView rv_list = findViewById(R.id.rv_list);
        // Read from the intent with no null check and handed to the adapter as is.
        ArrayList<WelcomeResultModel> list = getIntent().getParcelableArrayListExtra("userTelResult");
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        PhoneSelectAdapter adapter = new PhoneSelectAdapter();
        adapter.setNewData(list);
        rv_list.setAdapter(adapter);
    }

    private void initTitleBar() {
        View view = findViewById(R.id.view_title_bar_ref);
        MessageInboxViewHolder header = new MessageInboxViewHolder(view);
        header.titleView.setText("请选择顾客手机号");
        header.backView.setVisibility(View.VISIBLE);
        header.backView.setOnClickListener(this::onBackClick);
        setTitleBarColor(header.titleBarView, R.color.th_lanhu_head_colors);
    }

    private void onBackClick(View v) {
        // Back sets no result, so the caller receives the default RESULT_CANCELED.
        finish();
        UiHelper.finishTransparent(WelcomingCustomerSelectPhoneActivity.this);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private class PhoneSelectAdapter extends BaseQuickAdapter<WelcomeResultModel, BaseViewHolder> {

        private PhoneSelectAdapter() {
            super(R.layout.item_welcoming_order_phone_and_channel);
        }

        @Override
        protected void convert(BaseViewHolder helper, WelcomeResultModel item) {
            // Row text is the formatted mobile, two spaces, then the name.
            helper.setText(R.id.tv_phone, item.getMobileFormat() + "  " + item.getName());
            InertCheckBox checkBox = helper.getView(R.id.cb_select_phone);
            // The shared row layout's detail arrow and checkbox are both hidden, leaving a plain
            // tappable row.
            helper.getView(R.id.iv_detail).setVisibility(View.GONE);
            // Gives pressed feedback: gray on press, then white again on release or cancel. Other
            // actions, such as move, leave the color unchanged.
            helper.getView(R.id.rl_all).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) { // 按下时的操作
                        v.setBackgroundColor(Color.parseColor("#DFDFDF"));
                    } else if (event.getAction() == MotionEvent.ACTION_UP) { // 抬起时的操作
                        v.setBackgroundColor(ContextCompat.getColor(WelcomingCustomerSelectPhoneActivity.this, R.color.th_color_white));
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        v.setBackgroundColor(ContextCompat.getColor(WelcomingCustomerSelectPhoneActivity.this, R.color.th_color_white));
                    }
                    // Returning false leaves the event unconsumed, so the click listener set below
                    // still fires.
                    return false;
                }
            });
            helper.getView(R.id.rl_all).setOnClickListener(v -> onPhoneClick(item, v));
            checkBox.setVisibility(View.GONE);
        }

        private void onPhoneClick(WelcomeResultModel item, View v) {
            // Only the mobile comes from the row; the remaining arguments are fixed values whose
            // meaning lies in doGreetByTel.
            doGreetByTel("", item.getMobile(), "", "", 0, true, null);
        }
    }
}

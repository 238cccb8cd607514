/*
 * Collects and checks a customer phone number before a reservation is added. onCreate injects
 * route parameters, sets up the title bar and then prepares the input. The input is pre-filled
 * from the "phone" extra, and a valid number starts the phone search while an invalid one shows a
 * toast.
 */
package cn.dortemex.merchant.reserve.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.util.ReserveUtils;

import com.melnonor.viewbguilib.ButtonBgUi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.router.Router;

public class ReserveAddInputPhoneActivity extends ReserveBaseActivity {
    /**
     * Filled by Router.inject in onCreate, before buildCarInfo reads it.
     */
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_add_input_phone);
        // Must run before buildCarInfo so this.phone is set when the input is pre-filled.
        Router.inject(this);
        ReserveUtils.addActivity(this);
        initTitleBar();
        buildCarInfo();

    }

    /**
     * Wires the next button, opens the keyboard on the input and pre-fills the number.
     */
    private void buildCarInfo() {
        final ClearEditText searchEdit = findViewById(R.id.search_edit);
        final ButtonBgUi mNextBtn = findViewById(R.id.bt_next);
        mNextBtn.setOnClickListener(v -> {
            // The trimmed text must pass CommonUtils2.checkPhone; otherwise a toast asks for a
            // complete number and no search runs.
            if (!CommonUtils2.checkPhone(searchEdit.getText().toString().trim())) {
                showToast("请输入完整的手机号");
                return;
            }
            doPhoneSearch(searchEdit.getText().toString().trim());
        });
        showInputMethod(searchEdit);
        Intent intent = getIntent();
        if (ObjectUtil.checkNotNull(intent)) {
            String phone = intent.getStringExtra("phone");
            if (ObjectUtil.checkNotNull(phone)) {
                searchEdit.setText(phone);
            }
        }
        // Applied after the intent extra, so a non-empty injected phone replaces whatever was set
        // just above.
        if(!TextUtils.isEmpty(this.phone)){
            searchEdit.setText(this.phone);
        }
    }

    private void initTitleBar() {
        titleBar = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(titleBar);
        titleBarHolder.titleText.setText("添加预约");
        titleBarHolder.backButton.setVisibility(View.VISIBLE);
        titleBarHolder.backButton.setOnClickListener(this::onTimeDialogClick);
    }

    /**
     * Back button handler: closes the screen with finishTransparent and records the click.
     */
    private void onTimeDialogClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

/*
 * Provides a debug screen, reached through the router path in the annotation, for opening an RN
 * page by a business-line and module name typed by hand. The two names persist in the private
 * rn_debug preferences: onCreate fills the inputs from them and onPause writes the trimmed inputs
 * back, so the last values reappear on the next visit. Choosing a radio button passes the dev or
 * non-dev choice to the business service, and the open button checks both inputs before asking
 * that service to start the page.
 */
package com.dortemex.android.business.base.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.R;
import com.dortemex.android.business.base.service.IBusinessBaseService;
import com.dortemex.android.lib.util.service.THServiceManager;

@Route(path = "/rn/debug/index")
public class DebugActivity extends AppCompatActivity {

    private static final String PREFS_NAME = "rn_debug";
    private static final String KEY_USE_DEV_ENV = "use_dev_env";
    private static final String KEY_BIZ = "biz";
    private static final String KEY_MODULE = "module";

    private SharedPreferences prefs;
    private RadioGroup envGroup;

    private EditText bizInput;
    private EditText moduleInput;
    private Button openButton;
    private TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_base_debug_activity_rn_debug);

        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        envGroup = findViewById(R.id.rn_debug_env_group);
        bizInput = findViewById(R.id.rn_debug_biz_input);
        moduleInput = findViewById(R.id.rn_debug_module_input);
        openButton = findViewById(R.id.rn_debug_btn_open);
        errorText = findViewById(R.id.rn_debug_tv_error);

        bizInput.setText(prefs.getString(KEY_BIZ, ""));
        moduleInput.setText(prefs.getString(KEY_MODULE, ""));

        // Only checked-state changes reach the service; the group's initial selection comes from
        // the layout and is not sent.
        envGroup.setOnCheckedChangeListener((group, checkedId) -> onEnvChanged(group, checkedId));

        openButton.setOnClickListener(v -> {
            launchRnPage();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        errorText.setText(THServiceManager.get(IBusinessBaseService.class).getRnErrorText());
    }

    @SensorsDataInstrumented
    private void onEnvChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the dev radio, including -1 when the group is cleared, counts
        // as non-dev.
        boolean isDevEnv = checkedId == R.id.rn_debug_radio_dev;
        THServiceManager.get(IBusinessBaseService.class).changeRNEnv(getApplication(), isDevEnv);
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving trims the text, so "  shop  " is stored as "shop" and whitespace-only input is
        // stored as an empty string.
        String biz = bizInput.getText() != null ? bizInput.getText().toString().trim() : "";
        String module = moduleInput.getText() != null ? moduleInput.getText().toString().trim() : "";
        prefs.edit()
                .putString(KEY_BIZ, biz)
                .putString(KEY_MODULE, module)
                .apply();
    }

    public static boolean isDevEnv(Context context) {
        if (context == null) {
            // A null context gets the same default as a missing key, which is the dev environment.
            return true;
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_USE_DEV_ENV, true);
    }

    private void launchRnPage() {
        String biz = bizInput.getText() != null ? bizInput.getText().toString().trim() : "";
        String module = moduleInput.getText() != null ? moduleInput.getText().toString().trim() : "";
        // Both checks run on trimmed text, so input made only of spaces is rejected with a short
        // toast and nothing is launched.
        if (TextUtils.isEmpty(biz)) {
            Toast.makeText(this, "请输入业务线", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(module)) {
            Toast.makeText(this, "请输入组件名", Toast.LENGTH_SHORT).show();
            return;
        }
        THServiceManager.get(IBusinessBaseService.class).startRNPage(this, biz, module);
    }
}

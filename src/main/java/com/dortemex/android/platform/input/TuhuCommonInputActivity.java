/*
 * Shows a full-screen text editor prefilled from the "value" extra and returns the edited text to
 * the caller. onCreate reads the "title" and "maxEms" extras before initTitleBar builds the title
 * bar, so the title is already set when it is shown. The "完成" button checks the trimmed text
 * against maxEms, then returns it as the "content" extra with RESULT_OK. The back arrow, the back
 * key and a successful "完成" all close through finishTransparent. A text watcher keeps the
 * character counter current, and onPause hides the soft keyboard that onCreate requested.
 */
package com.dortemex.android.platform.input;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.NavigationBarUtils;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;

/**
 * 文本输入弹框
 */
public class TuhuCommonInputActivity extends FragmentActivity {

    /**
     * Stays empty when no extras are passed, so the title bar then shows an empty title.
     */
    String title = "";
    /** 输入框 */
    AppCompatEditText et_input;
    /** 输入数量 */
    TextView tv_text_num;
    /** 限制输入最大字数 */
    private int maxEms;
    /**
     * Set in onCreate and read again in onPause, so onPause relies on onCreate having run first.
     */
    private InputMethodManager imm;

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        Activity activity = this;
        View statusBarBar = findViewById(R.id.status_bar);
        View layoutBack = findViewById(R.id.fl_back);
        TextView tvTitle = (TextView) findViewById(R.id.title);
        TextView tvRight = (TextView) findViewById(R.id.tv);
        tvTitle.setText(title);
        layoutBack.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvRight.setText("完成");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(v -> {
            // The limit applies only when maxEms is positive, and it counts the trimmed text. For
            // example, with maxEms 3, "  abc  " passes because it counts as 3, while the counter
            // shows 7.
            if (maxEms > 0 && (et_input.getText().toString().trim().length() > maxEms)) {
                String content = "最多只能输入" + maxEms + "个字";
                // Skips the toast while the activity is already finishing.
                if (!activity.isFinishing()) {
                    ToastUtil2.getInstance().showShort(activity, content, Toast.LENGTH_SHORT);
                }
                // The click is still tracked when the input is rejected, before returning without
                // a result.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The result holds the trimmed text, and setResult runs before finishing so the caller
            // receives it.
            Intent data = new Intent();
            data.putExtra("content", et_input.getText().toString().trim());
            setResult(RESULT_OK, data);
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TitleBarHelper.setTitleBarColor(activity, statusBarBar, R.color.platform_input_th_color_white, true);
    }

    /**
     * Shared exit path: finish() first, then UiHelper.finishTransparent on this activity.
     */
    public void finishTransparent() {
        finish();
        UiHelper.finishTransparent(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHookUtil.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.platform_input_activity_common_input);
        et_input = (AppCompatEditText) findViewById(R.id.et_input);
        tv_text_num = (TextView) findViewById(R.id.tv_text_num);
        // Null when the caller passes no "value" extra. The selection call below handles that
        // case.
        String content = getIntent().getStringExtra("value");
        Bundle extras = getIntent().getExtras();
        // Without extras, maxEms stays 0, which disables the length check in the "完成" handler.
        if (extras != null) {
            title = extras.getString("title", "");
            maxEms = extras.getInt("maxEms", 0);
        }
        et_input.setText(content);
        // Puts the caret after the prefilled text, or at the start when the "value" extra is absent.
        et_input.setSelection(content != null ? content.length() : 0);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_input, InputMethodManager.SHOW_FORCED);
        initTitleBar();

        try {
            // The watcher is attached after the prefilled text was set, so the counter stays at
            // its layout default until the first edit.
            et_input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @SuppressLint("SetTextI18n")
                @Override
                public void afterTextChanged(Editable s) {
                    int length = s.toString().length();
                    tv_text_num.setText("已输入" + length + "字");
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        NavigationBarUtils.fitNavigationBarColor(this, R.color.platform_input_th_color_white);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Switches on the event's own key code rather than the keyCode parameter. Back closes the
        // screen and is still passed on to super.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                finishTransparent();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        /*
         * 隐藏软键盘
         */
        if (imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        super.onPause();
    }
}

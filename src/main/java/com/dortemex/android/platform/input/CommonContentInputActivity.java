/*
 * A screen for editing one piece of text. It reads a title, a maximum length, starting text and a
 * position from the launching Intent. It caps input with a length filter and keeps an "n/max"
 * counter updated as the user types. On confirm it returns the trimmed text under "value" and
 * echoes "position" back with RESULT_OK. Pressing back just finishes, with no result set.
 */
package com.dortemex.android.platform.input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.NavigationBarUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

public class CommonContentInputActivity extends FragmentActivity {
    /**
     * Defaults to 50 and is replaced by the "maxLength" extra. The same value drives the input
     * filter, the counter text and the limit toast.
     */
    private int maxLength = 50;
    private TextView tvTitle;
    private EditText editText;
    /**
     * Hides the keyboard from the edit field's window. Exceptions are caught, so teardown in
     * onDestroy goes on even if the service call fails.
     */
    private void hintSoft() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTitleBar() {
        View statusBar = findViewById(R.id.status_bar);
        tvTitle = findViewById(R.id.title);
        View backView = findViewById(R.id.ll_back);
        tvTitle.setText("");
        // Tints the back area while it is pressed and clears the tint on release or cancel.
        // Returning false lets the click listener below still receive the tap.
        backView.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                view.setBackgroundColor(Color.parseColor("#30171a25"));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                view.setBackgroundColor(Color.parseColor("#00000000"));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                view.setBackgroundColor(Color.parseColor("#00000000"));
            }
            return false;
        });
        // Finishes without calling setResult, so the caller gets the default RESULT_CANCELED.
        backView.setOnClickListener(view -> {
            finish();
            UiHelper.finishTransparent(this);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        TitleBarHelper.setTitleBarColor(this, statusBar,
                R.color.platform_input_th_color_white, true);
    }

    private void showToast(String tipMsg) {
        showToast(tipMsg, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityHookUtil.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.platform_input_activity_common_content_input);
        initTitleBar();
        //初始化View
        String title = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When extras are missing, the title stays "" and maxLength stays 50.
            title = bundle.getString("title", "");
            maxLength = bundle.getInt("maxLength", 50);
        }
        tvTitle.setText(title);
        editText = findViewById(R.id.sg_detail_ie);
        // The filter stops the text from ever growing past maxLength. That is why the watcher
        // below tests for equality rather than for greater-than.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        final TextView tipTV = findViewById(R.id.sg_detail_tip);
        ButtonBgUi confirmButton = findViewById(R.id.sg_detail_bt);
        //设置默认值并控制长度
        String text = getIntent().getStringExtra("text");
        // Starting text longer than the limit is cut first. For example, 60 characters with
        // maxLength 50 keeps the first 50 and shows "50/50". The cursor is then placed at the end.
        if (ObjectUtil.checkNotNull(text)) {
            if (text.length() > maxLength) {
                text = text.substring(0, maxLength);
            }
            tipTV.setText(text.length() + "/" + maxLength);
            editText.setText(text);
            editText.setSelection(text.length());
        }
        // The watcher is added after the starting text is set, so preset text never triggers the
        // limit toast.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                // Whatever ObjectUtil.checkNull rejects leaves the counter unchanged.
                if (ObjectUtil.checkNull(text) || ObjectUtil.checkNull(text.toString())) {
                    return;
                }
                String str = text.toString();
                tipTV.setText(str.length() + "/" + maxLength);
                // With maxLength 50, typing the 50th character shows the "cannot exceed 50" toast.
                // Any further typing is blocked by the filter.
                if (str.length() == maxLength) {
                    showToast("输入文字不能大于" + maxLength + "字");
                }
            }
        });
        confirmButton.setOnClickListener(view -> {
            // The emptiness check uses the raw text, while the returned value is trimmed.
            if (ObjectUtil.checkNull(editText.getText().toString())) {
                showToast("请输入内容");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("value", editText.getText().toString().trim());
            // Echoes the caller's "position" extra, or -1 if there was none, so the caller can
            // tell which item was edited.
            intent.putExtra("position", getIntent().getIntExtra("position", -1));
            setResult(RESULT_OK, intent);
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });


        NavigationBarUtils.fitNavigationBarColor(this, R.color.platform_input_th_color_white);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hintSoft();
    }

    private void showToast(final String msg, final int showTime) {
        // Skips empty messages and does nothing once the activity is finishing. The duration is
        // passed through to showShort.
        if (TextUtils.isEmpty(msg) || isFinishing()) return;

        ToastUtil2.getInstance().showShort(this, msg, showTime);

    }
}

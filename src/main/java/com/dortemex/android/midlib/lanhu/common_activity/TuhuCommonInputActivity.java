/*
 * Shows an editable text field prefilled from the "value" extra, with the "title" extra in the
 * title bar and a live character count under the field. Pressing the title bar's done button
 * returns the trimmed text as "content" with RESULT_OK, unless the "maxEms" extra is positive and
 * the trimmed text is longer than it. The back button and the back key finish without setting a
 * result. The soft keyboard is requested in onCreate and hidden again in onPause.
 */
package com.dortemex.android.midlib.lanhu.common_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.R;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;

public class TuhuCommonInputActivity extends BaseActivity {

    String title = "";
    AppCompatEditText inputEditText;
    TextView countView;
    private int maxLength;
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_input);

        inputEditText = findViewById(R.id.et_input);
        countView = findViewById(R.id.tv_text_num);

        String value = getIntent().getStringExtra("value");
        title = getIntent().getExtras().getString("title", "");
        // A missing "maxEms" gives 0, which onDoneClick treats as no length limit.
        maxLength = getIntent().getExtras().getInt("maxEms", 0);
        inputEditText.setText(value);
        // Puts the caret after the prefilled text, so a 5-character value gives index 5, or at
        // the start when the "value" extra is absent.
        inputEditText.setSelection(value != null ? value.length() : 0);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard as soon as the screen opens, so the user can type
        // without tapping the field first.
        inputMethodManager.showSoftInput(inputEditText,
                InputMethodManager.SHOW_FORCED);
        setupTitleBar();
        try {
            inputEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Counts the untrimmed text, so "ab " shows 3 here even though onDoneClick
                    // checks and returns the trimmed length of 2.
                    int count = editable.toString().length();
                    countView.setText("已输入" + count + "字");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 设置 title
     */

    private void setupTitleBar() {

        // Builds the holder from the included title bar view and connects the back and done
        // buttons to this activity's handlers.
        View titleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarHolder title = new TitleBarHolder(titleBar);
        title.titleView.setText(this.title);

        title.backView.setVisibility(View.VISIBLE);
        title.backView.setOnClickListener(this::onBackClick);

        title.rightView.setText("完成");
        title.rightView.setVisibility(View.VISIBLE);
        title.rightView.setOnClickListener(this::onDoneClick);


        setTitleBarColor(title.titleBarView, R.color.th_color_white);
    }

    /**
     * Finishes without calling setResult, so the caller receives the default canceled result and
     * no "content" extra.
     */
    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onDoneClick(View view) {
        // With maxEms 10, a trimmed text of 12 characters shows the toast and keeps the screen
        // open; with maxEms 0 any length is accepted.
        if (maxLength > 0 && inputEditText.getText().toString().trim().length() > maxLength) {
            showToast("最多只能输入" + maxLength + "个字");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        Intent i = new Intent();
        i.putExtra("content", inputEditText.getText().toString().trim());
        setResult(RESULT_OK, i);
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onPause() {
        // Only hides the keyboard when a view has focus, because the window token is taken from
        // that view.
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also ends the screen through finishTransparent, and the key event still
        // goes on to the superclass afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            finishTransparent();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void userDoInUI(int what, Object data, HttpRequest2 httpRequest2, ResponseResult responseResult) {

    }
}

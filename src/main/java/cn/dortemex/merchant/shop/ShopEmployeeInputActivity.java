/*
 * Lets a user edit a single text field of an employee or shop record and hands the edited text
 * back to the caller. onCreate reads the field code ("tag"), a starting value and an optional
 * title from the launching intent. initTitleBar then uses that code to pick the title, input type,
 * length filter and which of the two edit boxes to show. Typing updates the colour of the save
 * button. Pressing save runs the per-field check in checkGuideIfNeeded, which either shows a toast
 * or sets RESULT_OK with a "value" extra and finishes.
 */
package cn.dortemex.merchant.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.http.HttpRequest2;

public class ShopEmployeeInputActivity extends BaseActivity {

    /**
     * Starting text for the edit box, taken from the "value" extra; it may be null, and is passed
     * unchanged to setupInputField.
     */
    private String defaultValue;
    private String title;
    /**
     * Field code from the "tag" extra, -1 when the extra is absent. Both initTitleBar and
     * checkGuideIfNeeded switch on it, so a new field needs a matching case in each.
     */
    private int mode;
    /**
     * Result intent; each successful branch of checkGuideIfNeeded creates a new one just before
     * setResult.
     */
    private Intent intent;

    @ViewInject(R.id.et_multiline)
    EditText et_multiline;

    @ViewInject(R.id.et_single)
    EditText et_single;

    @ViewInject(R.id.tv_hint)
    TextView tv_hint;

    @ViewInject(R.id.ll_single_line)
    LinearLayout ll_single_line;

    MessageInboxViewHolder messageInboxViewHolder;

    InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_employee_input);
        ViewUtils.inject(this);
        try {
            // mode and defaultValue are read before title, so they keep their values if the next
            // line throws.
            mode = getIntent().getIntExtra("tag", -1);
            defaultValue = getIntent().getStringExtra("value");
            // With no extras at all, getExtras() returns null and the exception is caught, leaving
            // title null. TextUtils.isEmpty(null) is true, so initTitleBar then falls back to its
            // built-in titles.
            title = getIntent().getExtras().getString("title", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_multiline, InputMethodManager.SHOW_FORCED);
        // Must run after mode, title and defaultValue are set, because it configures the screen
        // from them.
        initTitleBar();
        // The watcher is attached after initTitleBar has put in the default text, so that initial
        // setText does not pass through it. requestHasGuide is called there explicitly instead.
        et_single.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 员工姓名、手机号不允许空格
                if ((mode == 3002 || mode == 3004)
                        && s.toString().contains(" ")) {
                    // Only modes 3002 and 3004 strip spaces. setText fires this watcher again, but
                    // the second pass finds no space and stops, e.g. "138 00" becomes "13800" in
                    // two passes.
                    et_single.setText(et_single
                            .getText().toString().replace(" ", ""));
                }
                // Recolours the save button after every edit, including the edit made by the
                // space-stripping setText.
                requestHasGuide();
            }
        });
    }

    /**
     * Runs when save is tapped. It validates et_single (et_multiline for 3012) according to mode.
     * On success it returns the text in the "value" extra; on failure it leaves the screen open
     * with a toast. Modes with no case, including -1, do nothing, so the screen stays open.
     */
    private void checkGuideIfNeeded() {
        String str = et_single.getText().toString();
        int length = str.length();
        switch (mode) {
            case 3011://联系电话
                // Mode 3011 accepts only exactly 11 characters that pass CommonUtils2.checkPhone.
                // Lengths 1 to 10 get the format toast without calling the checker.
                if (length == 0) {
                    showToast("手机号不能为空");
                } else if (length > 11) {
                    showToast("手机号不能超过11位");
                } else if (length == 11) {
                    // Only the trimmed text is checked, but the untrimmed str is what gets
                    // returned.
                    if (CommonUtils2.checkPhone(str.trim())) {
                        intent = new Intent();
                        intent.putExtra("value", str);
                        setResult(RESULT_OK, intent);
                        finishTransparent();
                    } else {
                        showToast("手机号格式不正确");
                    }
                } else {
                    showToast("手机号格式不正确");
                }
                break;
            case 4009://紧急联系人电话，可以为空
                // Same rules as 3011 except that empty input is accepted and returned as "".
                if (length == 0) {
                    intent = new Intent();
                    intent.putExtra("value", str);
                    setResult(RESULT_OK, intent);
                    finishTransparent();
                } else if (length > 11) {
                    showToast("手机号不能超过11位");
                } else if (length == 11) {
                    if (CommonUtils2.checkPhone(str.trim())) {
                        intent = new Intent();
                        intent.putExtra("value", str);
                        setResult(RESULT_OK, intent);
                        finishTransparent();
                    } else {
                        showToast("手机号格式不正确");
                    }
                } else {
                    showToast("手机号格式不正确");
                }
                break;
            case 3004://手机号
                if (length == 0) {
                    showToast("手机号不能为空");
                } else if (length > 11) {
                    showToast("手机号不能超过11位");
                } else if (CommonUtils2.checkPhone(str.trim())) {
                    intent = new Intent();
                    intent.putExtra("value", str);
                    setResult(RESULT_OK, intent);
                    finishTransparent();
                } else {
                    showToast("手机号格式不正确");
                }
                break;

            case 3002://员工姓名
                // Accepts 1 to 5 characters; the filter set in initTitleBar allows up to 20 to be
                // typed.
                if (length == 0) {
                    showToast("员工姓名不能为空");
                } else if (length > 5) {
                    showToast("员工姓名太长");
                } else {
                    intent = new Intent();
                    intent.putExtra("value", str);
                    setResult(RESULT_OK, intent);
                    finishTransparent();
                }
                break;
            case 3003://员工工号
                // Accepts 1 to 20 characters; the 20-character filter on et_single means typing
                // alone cannot exceed this.
                if (length == 0) {
                    showToast("员工工号不能为空");
                } else if (length > 20) {
                    showToast("员工工号不能超过最大字符限制");
                } else {
                    intent = new Intent();
                    intent.putExtra("value", et_single.getText().toString());
                    setResult(RESULT_OK, intent);
                    finishTransparent();
                }
                break;
            case 4004://邮箱
                // Only this mode trims before use. Whitespace-only input such as "  " gives
                // trimmed length 0 but raw length 2, so it gets the first toast, while truly empty
                // input gets the second. The trimmed text is what is returned.
                String mailStr = str.trim();
                if (mailStr.length() == 0 && length > 0) {
                    showToast("请输入正确的邮箱");
                } else if (mailStr.length() == 0) {
                    showToast("请输入邮箱");
                } else if (CommonUtils2.isEmail(mailStr)) {
                    intent = new Intent();
                    intent.putExtra("value",mailStr);
                    setResult(RESULT_OK, intent);
                    finishTransparent();
                } else {
                    showToast("请输入正确的邮箱");
                }
                break;
            // These modes accept any text, including empty, and return it unchanged.
            case 3005://微信
                intent = new Intent();
                intent.putExtra("value", str);
                setResult(RESULT_OK, intent);
                finishTransparent();
                break;
            case 4006://学校
                intent = new Intent();
                intent.putExtra("value", str);
                setResult(RESULT_OK, intent);
                finishTransparent();
                break;
            case 4005://籍贯
            case 4007://紧急联系人
            case 4008://紧急联系人姓名
            case 3006://QQ
                intent = new Intent();
                intent.putExtra("value", str);
                setResult(RESULT_OK, intent);
                finishTransparent();
                break;
            case 3012://具体地址
                // Reads the multiline box, the one setupInputField shows when given an empty
                // label.
                if (et_multiline.getText().toString().length() == 0) {
                    showToast("具体地址不能为空");
                } else {
                    intent = new Intent();
                    intent.putExtra("value", et_multiline.getText().toString());
                    setResult(RESULT_OK, intent);
                    finishTransparent();
                }
                break;
            case 3007://技能标签
                intent = new Intent();
                intent.putExtra("value", str);
                setResult(RESULT_OK, intent);
                finishTransparent();
                break;
            default:
                break;
        }
    }


    /**
     * An empty or null label selects the multiline box and hides the single-line row; otherwise
     * the label goes into tv_hint beside et_single. Only the visible box receives hintValue and
     * value.
     */
    private void setupInputField(String hint, String hintValue, String value) {
        if (TextUtils.isEmpty(hint)) {
            ll_single_line.setVisibility(View.GONE);
            et_multiline.setVisibility(View.VISIBLE);
            et_multiline.setHint(hintValue);
            et_multiline.setText(value);
            // Puts the cursor after the default text so typing appends to it.
            et_multiline.setSelection(et_multiline.getText().length());
        } else {
            ll_single_line.setVisibility(View.VISIBLE);
            et_multiline.setVisibility(View.GONE);
            tv_hint.setText(hint);
            et_single.setHint(hintValue);
            et_single.setText(value);
        }
        // Sets the initial save colour. This needs messageInboxViewHolder, so this method may only
        // run after initTitleBar has created it.
        requestHasGuide();
    }

    private void requestHasGuide() {
        // Looks only at et_single, so in the multiline modes the colour follows the hidden
        // single-line box.
        if (TextUtils.isEmpty(et_single.getText().toString())) {
            messageInboxViewHolder.rightText.setTextColor(getResources().getColor(R.color.th_color_gray));
        } else{
            messageInboxViewHolder.rightText.setTextColor(getResources().getColor(R.color.th_lanhu_head_colors));
        }
    }

    /**
     * Binds the title bar views and sets the back and save handlers. It configures et_single for
     * the current mode and fills the edit box through setupInputField.
     */
    private void initTitleBar() {

        View titleView = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        // Must be created before setupInputField runs below, because that method ends in
        // requestHasGuide, which uses this holder.
        messageInboxViewHolder = new MessageInboxViewHolder(titleView);
        messageInboxViewHolder.titleText
                .setVisibility(View.VISIBLE);
        messageInboxViewHolder.backView
                .setVisibility(View.VISIBLE);
        messageInboxViewHolder.backView
                .setOnClickListener(this::onBackClick);
        // Filters and input types are set before setupInputField calls setText. TextView applies
        // filters to setText, so a default value longer than the limit is cut, e.g. a 13-character
        // number becomes 11 characters in mode 3011.
        switch (mode) {
            case 3011://联系电话
                messageInboxViewHolder.titleText
                        .setText(TextUtils.isEmpty(title) ? "修改联系电话" : title);
                et_single.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                setupInputField("联系电话", "请输入联系电话", defaultValue);
                break;
            case 3004://手机号
                messageInboxViewHolder.titleText
                        .setText(TextUtils.isEmpty(title) ? "修改手机号" : title);
                et_single.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                et_single.setInputType(InputType.TYPE_CLASS_PHONE);
                setupInputField("手机号", "请输入手机号", defaultValue);
                break;

            case 3002://员工姓名
                messageInboxViewHolder.titleText
                        .setText(TextUtils.isEmpty(title) ? "修改员工姓名" : title);
                et_single.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                setupInputField("员工姓名", "请输入员工姓名", defaultValue);
                break;
            case 3003://员工工号
                messageInboxViewHolder.titleText
                        .setText(TextUtils.isEmpty(title) ? "修改员工工号" : title);
                et_single.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                setupInputField("员工工号", "请输入员工工号", defaultValue);
                break;
            case 4004://邮箱
                // Modes 4004 through 4009 use a fixed title and ignore the "title" extra.
                messageInboxViewHolder.titleText
                        .setText("修改邮箱");
                et_single.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                setupInputField("邮箱", "请输入邮箱", defaultValue);
                break;
            case 3005://微信
                messageInboxViewHolder.titleText
                        .setText(TextUtils.isEmpty(title) ? "修改微信号" : title);
                et_single.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                setupInputField("微信号", "20个字以内", defaultValue);
                break;
            case 4005://籍贯
                messageInboxViewHolder.titleText
                        .setText("修改籍贯");
                et_single.setInputType(InputType.TYPE_CLASS_TEXT);
                et_single.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                setupInputField("籍贯", "请输入籍贯", defaultValue);
                break;
            case 4006://学校
                messageInboxViewHolder.titleText
                        .setText("修改毕业院校");
                et_single.setInputType(InputType.TYPE_CLASS_TEXT);
                et_single.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                setupInputField("毕业院校", "请输入毕业院校", defaultValue);
                break;
            case 3007://技能标签
                messageInboxViewHolder.titleText
                        .setText(TextUtils.isEmpty(title) ? "修改技能标签" : title);
                setupInputField("技能标签", "请输入技能标签", defaultValue);
                break;
            case 3006://QQ
                messageInboxViewHolder.titleText
                        .setText(TextUtils.isEmpty(title) ? "修改QQ号" : title);
                et_single.setInputType(InputType.TYPE_CLASS_NUMBER);
                et_single.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                setupInputField("QQ号", "20个字以内", defaultValue);
                break;
            case 4007://紧急联系人
                messageInboxViewHolder.titleText
                        .setText("修改紧急联系人");
                et_single.setInputType(InputType.TYPE_CLASS_TEXT);
                et_single.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                setupInputField("紧急联系人", "20个字以内", defaultValue);
                break;
            case 4008://紧急联系人姓名
                messageInboxViewHolder.titleText
                        .setText("修改紧急联系人姓名");
                et_single.setInputType(InputType.TYPE_CLASS_TEXT);
                et_single.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                setupInputField("紧急联系人姓名", "20个字以内", defaultValue);
                break;
            case 4009: //紧急联系人电话

                messageInboxViewHolder.titleText
                        .setText("修改紧急联系电话");
                et_single.setInputType(InputType.TYPE_CLASS_PHONE);
                et_single.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                setupInputField("紧急联系人电话", "11位数号码", defaultValue);
                break;
            case 3012://具体地址
                messageInboxViewHolder.titleText
                        .setText(TextUtils.isEmpty(title) ? "修改具体地址" : title);
                // The empty label selects the multiline box.
                setupInputField("", "请输入具体地址", defaultValue);
                break;
            default:
                messageInboxViewHolder.titleText
                        .setText(TextUtils.isEmpty(title) ? "修改" : title);
                // A null label also selects the multiline box for unknown modes, but
                // checkGuideIfNeeded has no branch for them.
                setupInputField(null, "请输入", defaultValue);
                break;
        }

        et_single.requestFocus();
        messageInboxViewHolder.rightText
                .setVisibility(View.VISIBLE);
        messageInboxViewHolder.rightText
                .setOnClickListener(this::onSaveClick);
        // The label is set after setupInputField, but requestHasGuide has already coloured it.
        messageInboxViewHolder.rightText
                .setText("保存");
        setTitleBarColor(messageInboxViewHolder.titleBar, R.color.th_color_white);
    }


    private void onBackClick(View v) {
        // Closes without setResult, so the caller receives no "value" extra.
        finishTransparent();
        // Reports the click to the analytics helper after the finish call.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onSaveClick(View v) {
        // Any toast or finish comes from checkGuideIfNeeded; this handler only adds click tracking
        // afterwards.
        checkGuideIfNeeded();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 收起键盘
     */
    @Override
    public void onPause() {
        // Uses the focused view's window token, so nothing is hidden when no view has focus.
        if (imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
        // The keyboard is hidden before the superclass pause runs.
        super.onPause();
    }


    /**
     * Overrides the base activity's callback with an empty body, so any response routed here has
     * no effect on this screen.
     */
    @Override
    public void userDoInUI(int arg0, Object arg1, HttpRequest2 request,
                           ResponseResult data) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finishTransparent runs on back key-down, and the event is still passed to the superclass
        // afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

}

/*
 * Edits one employee field chosen by the integer "tag" extra and hands the new text back to the
 * caller as the "value" extra of a RESULT_OK intent. onCreate reads the tag, the starting value
 * and an optional title from the launching intent. initTitleBar then uses the tag to set the
 * title, input type and length filter, and to pick which of the two editors is shown. The save
 * label in the title bar calls save, which checks the text against rules for the same tag and
 * either shows a toast or sets the result and closes. A text watcher keeps the save label's colour
 * in step with whether the single-line editor is empty.
 */
package com.dortemex.android.business.employee.information;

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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.lib.util.FormatUtils;

/**
 * Registered with the router under this path so it can be opened by path. The result set by save
 * reaches the caller only if the caller started this screen for a result.
 */
@Route(path = "/businessEmployee/ShopEmployeeInput")
public class ShopEmployeeInputActivity extends TuhuShopBaseActivity {
    /**
     * Holds the label and the single-line editor; showField hides the whole row when the
     * multi-line editor is used instead.
     */
    LinearLayout singleLineLayout;

    /**
     * Label for the single-line editor, set from the hintText argument of showField.
     */
    TextView              hintView;
    /**
     * Editor used whenever showField gets a non-empty label; save and updateConfirmColor both read
     * it.
     */
    EditText              singleLineEdit;
    /**
     * Shown only when showField gets an empty or null label, as for tag 3012 and unknown tags;
     * save reads it only for 3012.
     */
    EditText              multiLineEdit;
    InputMethodManager    inputMethodManager;
    /**
     * Field selector from the "tag" extra, -1 when absent. Both initTitleBar and save switch on
     * it, so a new field needs a case with the same number in each.
     */
    private int           tag;
    /**
     * Starting text from the "value" extra, placed in whichever editor is shown; may be null.
     */
    private String        value;
    /**
     * Title from the "title" extra. For tags 3002 to 3012 and unknown tags it replaces the
     * built-in title when non-empty, while tags 4004 to 4009 ignore it.
     */
    private String        title;
    /**
     * Rebuilt on each successful save and carries the entered text as the "value" extra.
     */
    private Intent        resultIntent;
    private TitleBarViews titleBar;

    /**
     * Greys the save label while the single-line editor is empty and uses the highlight colour
     * otherwise; it reads only the single-line editor.
     */
    private void updateConfirmColor() {
        if (TextUtils.isEmpty(singleLineEdit.getText().toString())) {
            titleBar.tvText.setTextColor(getResources().getColor(R.color.th_color_gray));
        } else {
            titleBar.tvText.setTextColor(getResources().getColor(R.color.th_lanhu_head_colors));
        }
    }

    /**
     * Focuses the single-line editor and asks the input method to show the keyboard for it;
     * initTitleBar calls it after a delay.
     */
    private void showKeyboard() {
        singleLineEdit.setFocusable(true);
        singleLineEdit.requestFocus();
        inputMethodManager.showSoftInput(singleLineEdit, 0);
    }

    /**
     * An empty or null hintText shows the multi-line editor alone; any other value shows the
     * labelled single-line editor. For example, tag 3012 passes "" and gets the multi-line editor,
     * while 3004 passes its label and gets the single-line one. The closing colour refresh is
     * needed because initTitleBar runs before onCreate attaches the text watcher, so setText here
     * does not trigger it.
     */
    private void showField(String hintText, String hint, String content) {
        if (TextUtils.isEmpty(hintText)) {
            singleLineLayout.setVisibility(View.GONE);
            multiLineEdit.setVisibility(View.VISIBLE);
            multiLineEdit.setHint(hint);
            // In the multi-line branch the text is set only when non-empty, and the cursor is
            // moved to its end.
            if (!TextUtils.isEmpty(content)) {
                multiLineEdit.setText(content);
                multiLineEdit.setSelection(content.length());
            }
        } else {
            singleLineLayout.setVisibility(View.VISIBLE);
            multiLineEdit.setVisibility(View.GONE);
            hintView.setText(hintText);
            singleLineEdit.setHint(hint);
            // A null value leaves the editor empty, since TextView treats null text as empty.
            singleLineEdit.setText(content);
        }
        updateConfirmColor();
    }

    /**
     * Builds the title bar and configures the editors for the current tag. It must run after tag,
     * value and title are read and the editors are found, because every case writes to them.
     */
    private void initTitleBar() {
        View titleBarRef = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(titleBarRef);
        titleBar.titleView.setVisibility(View.VISIBLE);
        titleBar.backContainer.setVisibility(View.VISIBLE);
        // The back arrow closes without calling setResult, so the caller receives no new value.
        titleBar.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Each case sets the title, any input type or length filter, then the label and hint. A
        // LengthFilter stops typing past its count, for example 11 characters for phone fields.
        switch (tag) {
            case 3002: // 员工姓名
                String nameTitle = "修改员工姓名";
                titleBar.titleView.setText(TextUtils.isEmpty(title) ? nameTitle : title);
                singleLineEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
                showField("员工姓名", "请输入员工姓名", value);
                break;
            case 3003: // 员工工号
                String jobNUmberTitle = "修改员工工号";
                titleBar.titleView.setText(TextUtils.isEmpty(title) ? jobNUmberTitle : title);
                singleLineEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
                showField("员工工号", "请输入员工工号", value);
                break;
            case 3004: // 手机号
                String phoneTitle = "修改手机号";
                titleBar.titleView.setText(TextUtils.isEmpty(title) ? phoneTitle : title);
                // The phone input type brings up a dial-pad keyboard; the 11-character cap matches
                // the length check in save.
                singleLineEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                singleLineEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
                showField("手机号", "请输入手机号", value);
                break;
            case 3005: // 微信号
                String wechatTitle = "修改微信号";
                titleBar.titleView.setText(TextUtils.isEmpty(title) ? wechatTitle : title);
                singleLineEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
                showField("微信号", "20个字以内", value);
                break;
            case 3006: // QQ号
                String qqTitle = "修改QQ号";
                titleBar.titleView.setText(TextUtils.isEmpty(title) ? qqTitle : title);
                singleLineEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                singleLineEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
                showField("QQ号", "20个字以内", value);
                break;
            case 3007: // 技能标签
                String etcTitle = "修改技能标签";
                titleBar.titleView.setText(TextUtils.isEmpty(title) ? etcTitle : title);
                showField("技能标签", "请输入技能标签", value);
                break;
            case 3011: // 联系电话
                String addressTitle = "修改联系电话";
                titleBar.titleView.setText(TextUtils.isEmpty(title) ? addressTitle : title);
                singleLineEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
                showField("联系电话", "请输入联系电话", value);
                break;
            case 3012: // 具体地址
                String detailTitle = "修改具体地址";
                titleBar.titleView.setText(TextUtils.isEmpty(title) ? detailTitle : title);
                // The empty label selects the multi-line editor, and save reads that editor for
                // this tag.
                showField("", "请输入具体地址", value);
                break;
            case 4004: // 邮箱
                titleBar.titleView.setText("修改邮箱");
                singleLineEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                showField("邮箱", "请输入邮箱", value);
                break;
            case 4005: // 籍贯
                titleBar.titleView.setText("修改籍贯");
                singleLineEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                singleLineEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
                showField("籍贯", "请输入籍贯", value);
                break;
            case 4006: // 毕业院校
                titleBar.titleView.setText("修改毕业院校");
                singleLineEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                singleLineEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
                showField("毕业院校", "请输入毕业院校", value);
                break;
            case 4007: // 紧急联系人
                titleBar.titleView.setText("修改紧急联系人");
                singleLineEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                singleLineEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
                showField("紧急联系人", "20个字以内", value);
                break;
            case 4008: // 紧急联系人姓名
                titleBar.titleView.setText("修改紧急联系人姓名");
                singleLineEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                singleLineEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
                showField("紧急联系人姓名", "20个字以内", value);
                break;
            case 4009: // 紧急联系人电话
                titleBar.titleView.setText("修改紧急联系电话");
                singleLineEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                singleLineEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
                showField("紧急联系人电话", "11位数号码", value);
                break;
            // Unknown tags, including -1 from a missing extra, get the multi-line editor and a
            // generic title.
            default:
                titleBar.titleView.setText(TextUtils.isEmpty(title) ? "修改" : title);
                showField(null, "请输入", value);
                break;
        }
        // The 300 ms delay lets the window appear and gain focus before the keyboard is requested,
        // because a request made for an unfocused view may be ignored.
        singleLineEdit.postDelayed(this::showKeyboard, 300L);
        titleBar.tvText.setVisibility(View.VISIBLE);
        // The title bar's text view serves as the save button.
        titleBar.tvText.setOnClickListener(view -> {
            save();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        titleBar.tvText.setText("保存");
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    /**
     * Validates the text for the current tag. On success it returns the text as the "value" extra
     * and closes; on failure a toast explains why and the screen stays open. Single-line text is
     * returned as typed, and only tag 4004 returns trimmed text.
     */
    private void save() {
        // Read once here; the multi-line editor is read separately, and only for 3012.
        String text = singleLineEdit.getText().toString();
        int len = text.length();

        switch (tag) {
            case 3002:
                if (len == 0) {
                    showToast("员工姓名不能为空");
                } else if (len > 5) {
                    showToast("员工姓名太长");
                } else {
                    resultIntent = new Intent();
                    resultIntent.putExtra("value", text);
                    setResult(RESULT_OK, resultIntent);
                    finishTransparent();
                }
                break;
            case 3003:
                if (len == 0) {
                    showToast("员工工号不能为空");
                } else if (len > 20) {
                    showToast("员工工号不能超过最大字符限制");
                } else {
                    resultIntent = new Intent();
                    resultIntent.putExtra("value", singleLineEdit.getText().toString());
                    setResult(RESULT_OK, resultIntent);
                    finishTransparent();
                }
                break;
            case 3004:
                if (len == 0) {
                    showToast("手机号不能为空");
                } else if (len > 11) {
                    showToast("手机号不能超过11位");
                } else {
                    // Lengths from 1 to 11 reach FormatUtils.checkPhone, which alone decides
                    // whether the number is accepted.
                    if (FormatUtils.checkPhone(text.trim())) {
                        //只有手机号确定有效
                        resultIntent = new Intent();
                        resultIntent.putExtra("value", text);
                        setResult(RESULT_OK, resultIntent);
                        finishTransparent();
                    } else {
                        showToast("手机号格式不正确");
                    }
                }
                break;
            case 3005:
                // These tags accept any text, including an empty string, without a check.
                resultIntent = new Intent();
                resultIntent.putExtra("value", text);
                setResult(RESULT_OK, resultIntent);
                finishTransparent();
                break;
            case 3006:
                resultIntent = new Intent();
                resultIntent.putExtra("value", text);
                setResult(RESULT_OK, resultIntent);
                finishTransparent();
                break;
            case 3007:
                resultIntent = new Intent();
                resultIntent.putExtra("value", text);
                setResult(RESULT_OK, resultIntent);
                finishTransparent();
                break;
            case 3011:
                // Unlike 3004, only exactly 11 characters go to the format check. For example, 10
                // digits fall through to the final else and show the format toast.
                if (len == 0) {
                    showToast("手机号不能为空");
                } else if (len > 11) {
                    showToast("手机号不能超过11位");
                } else if (len == 11) {
                    if (FormatUtils.checkPhone(text.trim())) {
                        //只有手机号确定有效
                        resultIntent = new Intent();
                        resultIntent.putExtra("value", text);
                        setResult(RESULT_OK, resultIntent);
                        finishTransparent();
                    } else {
                        showToast("手机号格式不正确");
                    }
                } else {
                    showToast("手机号格式不正确");
                }
                break;
            case 3012:
                // Only emptiness is checked, so text made only of whitespace counts as non-empty
                // and is saved as typed.
                if (multiLineEdit.getText().toString().length() == 0) {
                    showToast("具体地址不能为空");
                } else {
                    resultIntent = new Intent();
                    resultIntent.putExtra("value", multiLineEdit.getText().toString());
                    setResult(RESULT_OK, resultIntent);
                    finishTransparent();
                }
                break;
            case 4004:
                String emailStr = text.trim();
                if ((emailStr.length() == 0) && (len > 0)) {
                    showToast("请输入正确的邮箱");
                } else if (emailStr.length() == 0) {
                    showToast("请输入邮箱");
                } else if (FormatUtils.isEmail(emailStr)) {
                    resultIntent = new Intent();
                    resultIntent.putExtra("value", emailStr);
                    setResult(RESULT_OK, resultIntent);
                    finishTransparent();
                } else {
                    showToast("请输入正确的邮箱");
                }
                break;
            case 4005:
                resultIntent = new Intent();
                resultIntent.putExtra("value", text);
                setResult(RESULT_OK, resultIntent);
                finishTransparent();
                break;
            case 4006:
                resultIntent = new Intent();
                resultIntent.putExtra("value", text);
                setResult(RESULT_OK, resultIntent);
                finishTransparent();
                break;
            // Both emergency-contact text tags are saved without a check.
            case 4007:
            case 4008:
                resultIntent = new Intent();
                resultIntent.putExtra("value", text);
                setResult(RESULT_OK, resultIntent);
                finishTransparent();
                break;
            case 4009:
                // 紧急联系人电话
                if (len == 0) {
                    resultIntent = new Intent();
                    resultIntent.putExtra("value", text);
                    setResult(RESULT_OK, resultIntent);
                    finishTransparent();
                } else if (len > 11) {
                    showToast("手机号不能超过11位");
                } else if (len == 11) {
                    if (FormatUtils.checkPhone(text.trim())) {
                        //只有手机号确定有效
                        resultIntent = new Intent();
                        resultIntent.putExtra("value", text);
                        setResult(RESULT_OK, resultIntent);
                        finishTransparent();
                    } else {
                        showToast("手机号格式不正确");
                    }
                } else {
                    showToast("手机号格式不正确");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are found and the extras read before initTitleBar, because it writes to the
        // views and switches on tag.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_employee_input);
        singleLineLayout = findViewById(R.id.ll_single_line);
        hintView = findViewById(R.id.tv_hint);
        singleLineEdit = findViewById(R.id.et_single);
        multiLineEdit = findViewById(R.id.et_multiline);

        // If the intent has no extras, getIntExtra has already set tag to -1 and getExtras()
        // returns null, so the exception is printed here and title stays null. TextUtils.isEmpty
        // treats a null title as empty, so the default title is used.
        try {
            tag = getIntent().getIntExtra("tag", -1);
            value = getIntent().getStringExtra("value");
            title = getIntent().getExtras().getString("title", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // This forced request targets the multi-line editor before any view is configured; the
        // delayed request in initTitleBar targets the single-line editor.
        inputMethodManager.showSoftInput(multiLineEdit, InputMethodManager.SHOW_FORCED);

        initTitleBar();

        // Attached after initTitleBar, so the starting text set by showField does not pass through
        // it.
        singleLineEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // For tags 3002 and 3004 every space is removed by writing the cleaned text back.
                // That setText re-enters this method, which finds no space the second time and
                // stops; typing "138 0013" leaves "1380013".
                if (tag == 3002 || tag == 3004) {
                    if (s.toString().contains(" ")) {    // 不支持输入空格
                        singleLineEdit.setText(singleLineEdit.getText().toString().replace(" ", ""));
                    }
                }
                // Runs after every edit, so the label colour always follows whether the
                // single-line editor is empty.
                updateConfirmColor();
            }
        });
    }

    /**
     * 按返回键 finishTransparent()
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press closes the screen without a result, and the event is still passed on to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
            finishTransparent();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 隐藏键盘
     */
    @Override
    public void onPause() {
        // Hides the keyboard for whichever view has focus; the null check comes first because
        // getCurrentFocus() returns null when no view is focused.
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        super.onPause();
    }
}

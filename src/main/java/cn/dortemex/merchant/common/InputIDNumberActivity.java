/*
 * Lets the user edit an identity number, checks it on the server and hands it back to the caller.
 * The current value arrives in the "value" extra and fills the field, and the soft keyboard is
 * shown. Save posts the trimmed, upper-cased number with the shop id under request flag 1000.
 * userDoInUI handles that response and returns the same normalized number as "value" with
 * RESULT_OK only when the server reports Legality true. Back and the back key close without a
 * result, and onPause hides the keyboard that onCreate opened.
 */
package cn.dortemex.merchant.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.dortemex.merchant.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.midlib.lanhu.util.ActivityAnimUtil;
import com.dortemex.android.midlib.lanhu.util.HostUtil;
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo;

import org.json.JSONObject;

/**
 * 录入身份证
 *
 */
public class InputIDNumberActivity extends BaseActivity {

    @ViewInject(R.id.et_id_number)
    ClearEditText idNumberEdit;

    @ViewInject(R.id.tv_notice)
    TextView noticeText;

    /**
     * Fetched in onCreate to show the keyboard and reused in onPause to hide it, so onCreate must
     * run first.
     */
    InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_input_id_number);
        ViewUtils.inject(this);

        initTitleBar();

        // The notice line is hidden from the start, and nothing in this screen shows it again.
        noticeText.setVisibility(View.GONE);

        // The default "" makes the selection index 0 when no value is passed; setSelection at the
        // text length puts the caret after any prefilled digits.
        String idNumber = getIntent().getExtras().getString("value","");
        idNumberEdit.setText(idNumber);
        idNumberEdit.setSelection(idNumber.length());
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 2 is InputMethodManager.SHOW_FORCED, so the keyboard opens without the user tapping
        // the field.
        inputMethodManager.showSoftInput(idNumberEdit, 2);
    }

    private void initTitleBar() {
        // The title bar is looked up directly rather than injected, so it comes from a different R
        // class than the other views.
        View mTitleBar = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        TitleBarHolder tbh = new TitleBarHolder(mTitleBar);
        tbh.titleText.setText("填写身份证");

        tbh.rightText.setText("保存");
        tbh.rightText.setVisibility(View.VISIBLE);
        tbh.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed empty input only toasts and sends nothing; the click is tracked on both
                // paths.
                if (idNumberEdit.getText().toString().trim().equals("")) {
                    showToast("请填写您的身份证！");
                } else {
                    submitIdNumber();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });

        tbh.backView.setVisibility(View.VISIBLE);
        tbh.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                ActivityAnimUtil.finishTransparent(InputIDNumberActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        setTitleBarColor(tbh.titleBarLayout, R.color.th_color_white);
    }

    private void submitIdNumber() {
        RequestParams params = new RequestParams();
        // Trimming and upper-casing turn a typed " 1234x " into "1234X"; the same transform is
        // applied when returning the result, so the caller gets exactly the string that was
        // checked.
        params.addQueryStringParameter("idNumber", idNumberEdit.getText().toString().trim().toUpperCase());
        params.addQueryStringParameter("id", CurrentLoginInfo.getInstance().getShopId());
        // Flag 1000 ties this request to the case in userDoInUI that handles its response.
        loadData(1000, HttpRequest.HttpMethod.POST, getApi(HostUtil.getTechHost(), R.string.API_CheckIDNumber), params, false, false);
    }

    @Override
    public void userDoInUI(int requestFlag, Object cancellableParams, HttpRequest2 response, BaseActivity.ResponseResult result) {
        switch (requestFlag) {
            case 1000:
                // Any other code shows the server's message and leaves the screen open for another
                // try.
                if(result.code.equals("10000")){
                    // The verdict is read from the boolean Legality inside the response's Data
                    // object; false keeps the screen open with a toast.
                    JSONObject jsonObject = result.data.optJSONObject("Data");
                    if(jsonObject.optBoolean("Legality")){  //合法就做下一步
                        Intent intent = new Intent();
                        intent.putExtra("value",idNumberEdit.getText().toString().trim().toUpperCase());
                        setResult(RESULT_OK,intent);
                        finish();
                        ActivityAnimUtil.finishTransparent(this);
                    }else{
                        showToast("请输入正确的身份证号码！");
                    }
                }else{
                    showToast(result.message);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        // The keyboard is hidden only when the input method is active and some view has focus,
        // since the focused view supplies the window token.
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        super.onPause();
    }

    /**
     * 重写安卓回退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the transparent exit animation and still passes the event to
        // the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            ActivityAnimUtil.finishTransparent(InputIDNumberActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }
}

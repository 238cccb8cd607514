/*
 * Looks up a person by mobile number through the shop gateway and shows whether the number belongs
 * to an employee, with the name and phone when it does. The optional "linkphone" and "linkman"
 * extras set up the screen. With a phone, that number is put in the search box and queried at
 * once; without one, a default icon and hint appear. A query can also start from the right-hand
 * button or the keyboard's search key, and clearing the box brings back the default view.
 */
package cn.dortemex.merchant.main.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

import java.util.HashMap;
import java.util.Map;

public class AuthenticationActivity extends BaseV2Activity {
    @ViewInject(R.id.status_bar)
    private View statusBarRef;
    @ViewInject(R.id.iv_vertify_icon)
    private ImageView iv_vertify_icon;
    @ViewInject(R.id.tv_vertify_result)
    private TextView tv_vertify_result;
    @ViewInject(R.id.tv_vertify_name)
    private TextView tv_vertify_name;
    @ViewInject(R.id.tv_vertify_phone)
    private TextView tv_vertify_phone;
    @ViewInject(R.id.et_search)
    private ClearEditText et_search;
    @ViewInject(R.id.ll_back)
    private RelativeLayout ll_back;
    @ViewInject(R.id.rl_right)
    private RelativeLayout rl_right;


    @ViewInject(R.id.tv_search)
    private TextView tv_search;


    /**
     * Phone and name passed in by the caller. The phone is the first query. On a non-employee
     * result, the name is shown only when the searched number still matches the phone.
     */
    private String linkPhone;
    private String linkMan;
    private static final int defaultFlag = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authen);
        // Binds every @ViewInject field, so it must run before any of those views is used.
        ViewUtils.inject(this);

        linkPhone = getIntent().getStringExtra("linkphone");
        linkMan = getIntent().getStringExtra("linkman");

        et_search.setHint("请输入要查询的手机号");
        // Numeric keyboard with a search key; the editor-action listener turns that key into a
        // query.
        et_search.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        //设置按钮点击效果
        com.dortemex.android.platform.tool.touch.PressedColorTouchListener lastTouchListener =
                new com.dortemex.android.platform.tool.touch.PressedColorTouchListener("#30171a25");
        ll_back.setOnTouchListener(lastTouchListener);
        rl_right.setOnTouchListener(lastTouchListener);
        tv_search.setVisibility(View.GONE);

        // Runs before requestHasGuide adds the listeners, so setting the box text here does not
        // reach the text watcher.
        trackTab(linkPhone);
        requestHasGuide();
        setTitleBarColor(statusBarRef, R.color.th_color_white);

    }

    /**
     * A null or empty value resets the result area to the default icon and hint, with the phone
     * line hidden. Any other value is copied into the search box, with the cursor at its end, and
     * queried at once.
     */
    private void trackTab(String flag) {

        //默认显示验证图标
        if (flag == null || flag.length() == 0) {
            iv_vertify_icon.setImageResource(R.drawable.icon_vertify_default);
            tv_vertify_result.setVisibility(View.VISIBLE);
            tv_vertify_phone.setVisibility(View.GONE);
            tv_vertify_name.setVisibility(View.VISIBLE);
            tv_vertify_result.setText("");
            tv_vertify_name.setText("仅限查询示例片区负责人数据");
        }
        //直接展示搜索结果

        else {
            et_search.setText(flag);
            et_search.setSelection(flag.length());//将光标移至文字末尾
            checkGuideIfNeeded();
        }

    }

    /**
     * 设置返回、查询按钮及输入框的监听
     */
    private void requestHasGuide() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                UiHelper.finishTransparent(AuthenticationActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkGuideIfNeeded();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Only an empty box matters here. It calls trackTab with an empty string to restore the
        // default view, and otherwise the last result stays on screen while the user types.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //文本变空时，默认显示角标
                if (et_search.getText().toString().equals("")) {
                    trackTab("");
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    checkGuideIfNeeded();
                }
                // Returning false lets the editor also handle the search action in its default way
                // after the query starts.
                return false;
            }
        });

    }


    /**
     * 重写回退事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the key-down event, and still passes the key on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            UiHelper.finishTransparent(AuthenticationActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按输入的手机号查询员工信息并展示结果
     */
    protected void checkGuideIfNeeded() {
        // A blank or whitespace-only box shows a toast and sends nothing. The server gets the
        // trimmed text.
        if (et_search.getText().toString().trim().equals("")) {
            showToast("请输入要查询的手机号！");
        } else {
            Map<String, String> param = new HashMap<>(1);
            param.put("mobile", et_search.getText().toString().trim());
            doGetFormRequest(
                    getApi(AppConfig.getShopGateWayHost(), R.string.API_SelectHrEmployee),
                    param, true, true, new ResponseCallback() {
                        @Override
                        public void success(ApiResponse response) {
                            // The response's boolean flag picks the branch. A missing flag reads
                            // as false, so the number counts as not an employee.
                            if (response.getJsonObject().optBoolean("isTuhu")) {
                                tv_vertify_result.setVisibility(View.VISIBLE);
                                tv_vertify_phone.setVisibility(View.VISIBLE);
                                tv_vertify_name.setVisibility(View.VISIBLE);
                                tv_vertify_result.setText("示例员工");
                                tv_vertify_phone.setText(response.getJsonObject().optString("mobile"));
                                tv_vertify_name.setText(response.getJsonObject().optString("name"));
                                iv_vertify_icon.setImageResource(R.drawable.icon_right);

                            } else {
                                tv_vertify_result.setVisibility(View.VISIBLE);
                                tv_vertify_phone.setVisibility(View.VISIBLE);
                                tv_vertify_result.setText("非示例员工");
                                // Shows the box text untrimmed, unlike the value sent in the
                                // request.
                                tv_vertify_phone.setText(et_search.getText().toString());
                                iv_vertify_icon.setImageResource(R.drawable.icon_wrong);
                                // Compares the untrimmed box text with the passed-in phone, so the
                                // caller's name appears only on an exact match and is hidden
                                // otherwise. When linkPhone is null, equals returns false.
                                if (et_search.getText().toString().equals(linkPhone)) {
                                    tv_vertify_name.setVisibility(View.VISIBLE);
                                    tv_vertify_name.setText(linkMan);
                                } else {
                                    tv_vertify_name.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void failed(int error, String message) {
                            showToast(message);
                        }
                    });
        }
    }
}

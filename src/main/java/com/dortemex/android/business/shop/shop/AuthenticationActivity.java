/*
 * Checks whether a phone number belongs to an employee by querying a backend lookup, then shows
 * the outcome as a result label, name, phone and icon. onCreate binds the views, reads the
 * optional "linkphone" and "linkman" extras, and passes linkphone to showSearchKeyword. That call
 * either shows the idle state or fills the box and searches at once. initListener needs the views
 * bound first; it wires the back button, the right-side button, the keyboard search action, and a
 * watcher that restores the idle state when the box is cleared.
 */
package com.dortemex.android.business.shop.shop;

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

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.model.ContactPerson;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.tool.listener.DownColorTouchListener;

import java.util.HashMap;
import java.util.Map;

public class AuthenticationActivity extends TuhuShopBaseActivity {
    private ClearEditText searchEdit;
    private RelativeLayout backLayout;
    private RelativeLayout rightLayout;
    private TextView searchButton;
    private TextView nameView;
    private TextView phoneView;
    private TextView resultView;
    private ImageView iconView;
    private View statusBarView;
    private static final int DEFAULT_TYPE = 0;
    /**
     * Both values come from the launching intent and may be null. A non-matching result shows
     * linkman only when the typed number equals linkphone.
     */
    private String linkphone;
    private String linkman;

    /**
     * Null or empty input resets the panel to its idle look: default icon, blank result, hidden
     * phone, and a fixed hint in the name view. Any other value goes into the box with the cursor
     * at its end and is searched immediately.
     */
    private void showSearchKeyword(String searchKeyword) {
        if (searchKeyword == null || searchKeyword.length() == 0) {
            iconView.setImageResource(R.drawable.business_shop_icon_vertify_default);
            resultView.setVisibility(View.VISIBLE);
            phoneView.setVisibility(View.GONE);
            nameView.setVisibility(View.VISIBLE);
            resultView.setText("");
            nameView.setText("仅限查询安行片区负责人数据");
        } else {
            searchEdit.setText(searchKeyword);
            searchEdit.setSelection(searchKeyword.length());
            searchEmployee();// 搜索
        }
    }

    private void initListener() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEmployee();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String tempString = searchEdit.getText().toString();
                // Only clearing the box acts here. Non-empty edits wait for an explicit search,
                // and the empty branch of showSearchKeyword never sets the box text, so this
                // cannot loop.
                if (tempString.equals("")) {
                    showSearchKeyword("");
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchEmployee();
                }

                // Returning false lets the editor's default handling still run after the search
                // starts.
                return false;
            }
        });
    }

    protected void searchEmployee() {
        // Whitespace-only input counts as empty and only shows a toast. Otherwise the trimmed
        // number is sent as the single "mobile" parameter.
        if (searchEdit.getText().toString().trim().equals("")) {
            showToast("请输入要查询的手机号！");
        } else {
            Map<String, String> mparams = new HashMap<>(1);
            mparams.put("mobile", searchEdit.getText().toString().trim());
            THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.API_SelectHrEmployee))  //是否loading时可以取消
                                 .loadingCanCancel(true)
                                 .response(new THHttpPlatFormResponse<ContactPerson>() {
                                     @Override
                                     public void success(ContactPerson mtestEntity) {
                                         // A null body leaves the panel unchanged.
                                         if (mtestEntity != null) {
                                             // Match: all three texts are shown, with the returned
                                             // mobile and name and the right-mark icon.
                                             if (mtestEntity.getIsTuhu()) {
                                                 resultView.setVisibility(View.VISIBLE);
                                                 phoneView.setVisibility(View.VISIBLE);
                                                 nameView.setVisibility(View.VISIBLE);
                                                 resultView.setText("安行员工");
                                                 phoneView.setText(mtestEntity.getMobile());
                                                 nameView.setText(mtestEntity.getName());
                                                 iconView.setImageResource(R.drawable.icon_right);
                                             } else {
                                                 resultView.setVisibility(View.VISIBLE);
                                                 phoneView.setVisibility(View.VISIBLE);
                                                 resultView.setText("非安行员工");
                                                 // Shows the box text untrimmed, while the request
                                                 // used the trimmed value.
                                                 phoneView.setText(searchEdit.getText().toString());
                                                 iconView.setImageResource(R.drawable.icon_wrong);
                                                 // Exact, untrimmed comparison: a box holding
                                                 // linkphone plus a trailing space hides linkman.
                                                 if (searchEdit.getText().toString().equals(linkphone)) {
                                                     nameView.setVisibility(View.VISIBLE);
                                                     nameView.setText(linkman);
                                                 } else {
                                                     nameView.setVisibility(View.GONE);
                                                 }
                                             }
                                         }
                                     }

                                     @Override
                                     public void failed(int code, String message, String data) {
                                         // Failures only show the message, and the panel keeps its
                                         // previous content.
                                         showToast(message);
                                     }
                                 }).build().get(mparams);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_authen);
        backLayout = (RelativeLayout) findViewById(R.id.ll_back);
        searchEdit = (ClearEditText) findViewById(R.id.et_search);
        rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
        searchButton = (TextView) findViewById(R.id.tv_search);
        nameView = (TextView) findViewById(R.id.tv_vertify_name);
        phoneView = (TextView) findViewById(R.id.tv_vertify_phone);
        resultView = (TextView) findViewById(R.id.tv_vertify_result);
        iconView = (ImageView) findViewById(R.id.iv_vertify_icon);
        statusBarView = findViewById(R.id.status_bar);
        linkphone = getIntent().getStringExtra("linkphone");
        linkman = getIntent().getStringExtra("linkman");
        searchEdit.setHint("请输入要查询的手机号");
        // Number input plus the search IME action let the keyboard's search key reach
        // searchEmployee through the editor listener.
        searchEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // One listener is shared by both header buttons to give them the pressed-color effect.
        DownColorTouchListener listener = new DownColorTouchListener("#30171a25");

        backLayout.setOnTouchListener(listener);
        rightLayout.setOnTouchListener(listener);

        // The text search button is hidden, so searches start from rightLayout or the keyboard
        // action.
        searchButton.setVisibility(View.GONE);
        // Runs before initListener, so the text set here does not reach the watcher. With a
        // linkphone extra, this fires the first lookup right away.
        showSearchKeyword(linkphone);

        initListener();
        setTitleBarColor(statusBarView, R.color.th_color_white);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes the activity on a back key press, then still passes the event on to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();// 返回

        }
        return super.onKeyDown(keyCode, event);
    }


}

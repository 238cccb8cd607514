/*
 * Search screen that opens the keyboard shortly after start and, while the field has text, shows
 * that text under four search options. One option calls goArriveShopSearchActivity on
 * IBusinessHomepageService. The other three route to /order/searchOrder with searchType order, tel
 * or product. The order option sends thSearchContent, a TH-prefixed form rebuilt on each text
 * change. The others send keyword, which captureKeyword updates only when the field is non-empty.
 */
package com.dortemex.android.business.homepage.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.activity.RxBaseActivity;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.service.IBusinessHomepageService;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

public class HomePageSearchActivity extends RxBaseActivity {
    /**
     * Last non-empty field text, taken when an option is clicked; sent by the arrive-shop, phone
     * and product searches.
     */
    private String keyword;
    /**
     * Order-number form of the query, rebuilt by buildThSearchContent on every non-empty text
     * change.
     */
    private String thSearchContent;
    private ClearEditText searchEdit;
    private LinearLayout searchTypeLayout;
    private InputMethodManager inputMethodManager;
    private TextView recText;
    private TextView orderText;
    private TextView telText;
    private TextView productText;

    // Order numbers are searched with a "TH" prefix
    private void buildThSearchContent(String text) {
        if (ObjectUtil.checkNull(text)) {
            thSearchContent = "TH";
        }
        // The prefix test ignores case and the prefix is always rewritten in upper case: "th123"
        // and "123" both become "TH123".
        if (text.toLowerCase().startsWith("th")) {
            thSearchContent = "TH" + text.substring(2);
        } else {
            thSearchContent = "TH" + text;
        }
    }
    /**
     * Hides the option list and blanks every label when the field is emptied.
     */
    private void clearResults() {
        searchTypeLayout.setVisibility(View.GONE);
        recText.setText("");
        orderText.setText("");
        productText.setText("");
        telText.setText("");
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        hideSoftInput();
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Focuses the field first so the keyboard opens for it.
     */
    private void showSoftKeyboard() {
        searchEdit.requestFocus();
        inputMethodManager.showSoftInput(searchEdit, 0);
    }

    @SensorsDataInstrumented
    private void onArriveShopSearchClick(View v) {
        SensorBuryData.trackClickElement("home_search_click", "/app/homeSearch", "首页 - 搜索 - 到店记录", "");
        // With an empty field, keyword keeps its previous value.
        captureKeyword();
        IBusinessHomepageService service = THServiceManager.get(IBusinessHomepageService.class);
        if (service != null) {
            service.goArriveShopSearchActivity(this, keyword);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onOrderSearchClick(View v) {
        SensorBuryData.trackClickElement("home_search_click", "/app/homeSearch", "首页 - 搜索 - 订单编号", "");
        captureKeyword();
        Bundle args = new Bundle();
        args.putString("searchType", "order");
        // This comes from the last text change, not from captureKeyword.
        args.putString("searchContent", thSearchContent);
        RouterHelper.goActivityByRouterWithBundle("/order/searchOrder", args);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPhoneSearchClick(View v) {
        SensorBuryData.trackClickElement("home_search_click", "/app/homeSearch", "首页 - 搜索 - 客户电话", "");
        captureKeyword();
        Bundle args = new Bundle();
        args.putString("searchType", "tel");
        args.putString("searchContent", keyword);
        RouterHelper.goActivityByRouterWithBundle("/order/searchOrder", args);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onProductSearchClick(View v) {
        SensorBuryData.trackClickElement("home_search_click", "/app/homeSearch", "首页 - 搜索 - 商品名称", "");
        captureKeyword();
        Bundle args = new Bundle();
        args.putString("searchType", "product");
        args.putString("searchContent", keyword);
        RouterHelper.goActivityByRouterWithBundle("/order/searchOrder", args);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * Ignores empty text, so an option click on an empty field reuses the earlier keyword. It also
     * closes the keyboard before navigation.
     */
    private void captureKeyword() {
        String value = searchEdit.getText().toString();
        if (TextUtils.isEmpty(value)) {
            return;
        }
        keyword = value;
        hideSoftInput();
    }
    /**
     * The rec, product and phone labels show the raw query, while the order label shows
     * thSearchContent without its two-letter prefix, so input "th88" shows "88".
     */
    private void showSearchResults(String query) {
        searchTypeLayout.setVisibility(View.VISIBLE);
        recText.setText(query);
        buildThSearchContent(query);

        if (ObjectUtil.checkNotNull(thSearchContent) && thSearchContent.toLowerCase().startsWith("th")) {
            orderText.setText(thSearchContent.substring(2));
        } else {
            orderText.setText(thSearchContent);
        }
        productText.setText(query);
        telText.setText(query);
    }
    private void hideSoftInput() {
        // Does nothing when the input method is inactive or no view has focus.
        if (inputMethodManager.isActive() && this.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    private void initTitleBar() {
        View statusView = findViewById(R.id.status_bar);
        searchEdit = (ClearEditText)findViewById(R.id.searchEdit);
        // A number keyboard with a search action key.
        searchEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        TextView cancelText = (TextView)findViewById(R.id.tv_cancel);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                HomePageSearchActivity.this.onCancelClick(v);
            }
        });
        // Does the same as the back button, inline.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                HomePageSearchActivity.this.hideSoftInput();
                HomePageSearchActivity.this.finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setTitleBarColor(statusView, R.color.th_color_white);
        // Posted 300 ms later, after initViews has assigned inputMethodManager and the field is
        // attached.
        searchEdit.postDelayed(new Runnable() {
            @Override
            public final void run() {
                HomePageSearchActivity.this.showSoftKeyboard();
            }
        }, 300L);
    }

    @Override
    public void bindListener() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.homepage_layout_order_and_arrive_search;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews(Context context, View view) {
        SensorBuryData.trackShowElement("show_home_search", "/app/homeSearch", "首页 - 搜索", "");
        initTitleBar();
        // It must be set before the delayed showSoftKeyboard runs.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        searchTypeLayout = (LinearLayout)findViewById(R.id.llSearchType);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit: non-empty text refreshes all four labels, and empty text
                // hides them.
                String query = searchEdit.getText().toString();
                if (!TextUtils.isEmpty(query)) {
                    showSearchResults(query);
                } else {
                    clearResults();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        recText = (TextView)findViewById(R.id.tvRecValue);
        orderText = (TextView)findViewById(R.id.tvOrderValue);
        telText = (TextView)findViewById(R.id.tvTelValue);
        productText = (TextView)findViewById(R.id.tvProductValue);
        LinearLayout llRec = (LinearLayout)findViewById(R.id.llRec);
        LinearLayout llOrder = (LinearLayout)findViewById(R.id.llOrder);
        LinearLayout llTel = (LinearLayout)findViewById(R.id.llTel);
        LinearLayout llProduct = (LinearLayout)findViewById(R.id.llProduct);
        llRec.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                HomePageSearchActivity.this.onArriveShopSearchClick(v);
            }
        });
        llOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                HomePageSearchActivity.this.onOrderSearchClick(v);
            }
        });
        llTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                HomePageSearchActivity.this.onPhoneSearchClick(v);
            }
        });
        llProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                HomePageSearchActivity.this.onProductSearchClick(v);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press closes the keyboard and finishes the screen, and the event is still passed
        // to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            hideSoftInput();
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }
}

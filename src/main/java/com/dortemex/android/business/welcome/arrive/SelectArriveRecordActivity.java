/*
 * Shows a bottom sheet for picking an arrival record. It has two tabbed fragment pages and a
 * search box that swaps the tabs for a result list. A search stores the typed text in userPhone,
 * clears and shows the list, hides the keyboard and sends a GET with type "0" and userTel. The
 * response fills an adapter that is created on the first success. Tapping a result whose vehicle
 * type needs no completing returns that vehicle type and record id with RESULT_OK. RESULT_OK
 * results from other screens go to VehicleCheckHelper, whose callback can also finish with a car
 * brand. Closing returns RESULT_CANCELED.
 */
package com.dortemex.android.business.welcome.arrive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.adapter.SelectArriveRecordAdapter;
import com.dortemex.android.business.welcome.arrive.fragment.SelectArriveRecordFragment;
import com.dortemex.android.business.welcome.arrive.model.SelectArriveRecordModel;
import com.dortemex.android.business.welcome.util.TidValidCallback;
import com.dortemex.android.business.welcome.util.VehicleCheckHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectArriveRecordActivity extends TuhuShopBaseActivity {
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private RecyclerView searchResultList;
    /**
     * Phone number of the latest search. getData sends it, and the response handler compares it
     * with the value captured when the request was made.
     */
    private String userPhone;
    private InputMethodManager inputMethodManager;
    private SelectArriveRecordAdapter adapter;
    /**
     * Public, and returned as arrivalRecordId by finishWithCarBrand. This class only reads it.
     */
    public String selectArrivalRecordId;
    /**
     * Passed to VehicleCheckHelper together with userId and recId when another screen returns
     * RESULT_OK.
     */
    public CarBrandModel mCarBrandModel = null;
    private String userId;
    private String recId;
    /**
     * Receives the outcome of VehicleCheckHelper. A valid vehicle ends this screen with that
     * brand, and a failure only shows the message.
     */
    public TidValidCallback mCarTidValidCallback = new TidValidCallback() {
        @Override
        public void carTidValid(CarBrandModel carBrandModel) {
            finishWithCarBrand(carBrandModel);

        }

        @Override
        public void failed(String desc) {
            showToast(desc);
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        View decorView = window.getDecorView();
        // The decor view's layout params are edited in place and pushed back through
        // updateViewLayout. Changing them alone would not resize the attached window.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) decorView.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        params.width = ScreenUtils2.getScreenWidth(this);
        // Uses integer arithmetic on the screen height minus the status bar. For example, a 2000
        // px screen with an 80 px status bar gives 1920 * 7 / 10 = 1344 px, so the sheet sits at
        // the bottom and covers 70% of the usable height.
        params.height = (ScreenUtils2.getScreenHeight(this) - ScreenUtils2.statusBarHeight) * 7 / 10; // 设置高度
        getWindowManager().updateViewLayout(decorView, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_select_arrive_record);
        initView();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    private void initView() {

        ((ImageView) findViewById(R.id.iv_close)).setOnClickListener(this::onCloseClick);

        tabStrip = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);

        // Titles and fragments are added in pairs, so title i labels page i. The fragments get
        // arguments "0" and "1" in that order.
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        titleList.add("全部");
        fragmentList.add(SelectArriveRecordFragment.getInstance("0"));
        titleList.add("我的");
        fragmentList.add(SelectArriveRecordFragment.getInstance("1"));

        CustomFragmentPagerAdapter adapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        adapter.setTitle(titleList);

        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorinFollower(true);

        findViewById(R.id.back).setVisibility(View.GONE);

        QMUIRoundRelativeLayout qmuiRoundRelativeLayout = findViewById(R.id.rl_search);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) qmuiRoundRelativeLayout.getLayoutParams();
        // Sets the left margin in code because the back view is hidden.
        layoutParams.leftMargin = DensityUtils2.dp2px(this, 16.f);
        qmuiRoundRelativeLayout.setLayoutParams(layoutParams);

        searchResultList = findViewById(R.id.rv_search_list);

        ClearEditText editText = findViewById(R.id.search_edit);
        // Makes the keyboard show a search action, which onSearchEditorAction handles.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setHint("请输入手机号");
        editText.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(editText, v, actionId, event));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box empties and hides the result list and brings the tabs back.
                // Nothing else restores the tabs after a search.
                if (ObjectUtil.checkNull(s.toString())) {
                    showSearchResults(false);
                }
            }
        });
        ((TextView) findViewById(R.id.tv_search)).setOnClickListener(v -> onSearchClick(editText, v));
    }

    /**
     * Drops any old rows both when showing and when hiding. A new search therefore starts blank
     * until its response arrives, and hidden results are not kept.
     */
    private void showSearchResults(boolean show) {
        if (null != adapter) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        searchResultList.setVisibility(show ? View.VISIBLE : View.GONE);
        tabStrip.setVisibility(show ? View.GONE : View.VISIBLE);
        viewPager.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Only the IME search action with non-empty text runs a search. It takes the same steps as the
     * search button.
     */
    private boolean onSearchEditorAction(ClearEditText editText, TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (ObjectUtil.checkNotNull(editText.getText())) {
                String content = editText.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    userPhone = content;
                    showSearchResults(true);
                    hideSoftInput();

                    getData();
                }
            }
        }
        // Returns false, so the event is not reported as handled and the editor's default handling
        // still runs.
        return false;
    }

    /**
     * Empty text does nothing. Otherwise it stores the number, switches to the result list, hides
     * the keyboard and then requests.
     */
    private void onSearchClick(ClearEditText editText, View view) {
        String content = editText.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            userPhone = content;
            showSearchResults(true);
            hideSoftInput();

            getData();
        }
    }

    private void getData() {
        Map<String, String> params = new HashMap<>(2);
        // Captures the number this request is for, so the response can be checked against later
        // searches.
        final String requestPhone = userPhone;
        params.put("type", "0");
        params.put("userTel", userPhone);

        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost()
                + this.getResources().getString(R.string.welcome_receive_list_for_qpl_enquiry))
                .response(new THHttpPlatFormResponse<JSONObject>() {
                    @Override
                    public void success(JSONObject data) {
                        // Drops a response if the user has searched for a different number since
                        // this request was sent. Two searches for the same number are both
                        // applied.
                        if (!TextUtils.equals(requestPhone, userPhone)) {
                            return;
                        }
                        List<SelectArriveRecordModel> selectArriveRecordModels = null;
                        try {
                            // Re-serializes the currentPageData array and parses it into model
                            // objects. If this throws, the list stays null, the error goes to the
                            // usability tracker when one is registered, and the empty view is
                            // shown below.
                            selectArriveRecordModels = JSON.parseArray(JSON.toJSONString(data.getJSONArray("currentPageData")), SelectArriveRecordModel.class);
                        } catch (Exception e) {
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }

                        // The adapter is built once, on the first successful response. Until then,
                        // showSearchResults has no rows to clear.
                        if (null == adapter) {
                            adapter = new SelectArriveRecordAdapter();
                            adapter.setOnItemClickListener((adapter, view, position) -> handleItemClick(adapter, view, position));
                            searchResultList.setLayoutManager(new LinearLayoutManager(SelectArriveRecordActivity.this));
                            adapter.bindToRecyclerView(searchResultList);
                            searchResultList.setAdapter(adapter);
                        }

                        // On a null list the old rows are left as they were. The earlier clear in
                        // showSearchResults is what empties them.
                        if (ObjectUtil.checkNotNull(selectArriveRecordModels)) {
                            adapter.setNewData(selectArriveRecordModels);
                        } else {
                            adapter.setEmptyView(R.layout.platform_widget_empty_view);
                        }

                    }

                    @Override
                    public void failed(int statusCode, String desc, String errorCode) {
                        showToast(desc);
                    }

                    // Handles taps on a result row. It ignores positions outside the current data
                    // and rows whose vehicle type needs more car info.
                    private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        List data = adapter.getData();
                        if (data.size() > position) {
                            if (!((SelectArriveRecordModel) data.get(position)).getVehicleType().isNeedCompleteCarInfo()) {
                                Intent intent = new Intent();
                                SelectArriveRecordModel carBrandModels = (SelectArriveRecordModel) data.get(position);
                                // Copies the record's VIN onto its vehicle type before the vehicle
                                // type is placed in the result intent.
                                carBrandModels.getVehicleType().setVIN(carBrandModels.getVin());
                                intent.putExtra("carBrandModels", carBrandModels.getVehicleType());
                                intent.putExtra("arrivalRecordId", carBrandModels.getRecId());
                                setResult(Activity.RESULT_OK, intent);
                                SelectArriveRecordActivity.this.finish();

                                // Runs after finish() so the closing transition uses the
                                // transparent fade.
                                UiHelper.alphaFinishTransparent(SelectArriveRecordActivity.this);
                            }
                        }
                    }
                }).build().get(params);

    }

    private void hideSoftInput() {
        // Hides the keyboard only when a view has focus, because that view's window token is
        // needed to hide it.
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void onCloseClick(View v) {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finishWithAlphaTransparent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are forwarded to VehicleCheckHelper. super is called either way.
        if (resultCode == Activity.RESULT_OK) {
            VehicleCheckHelper.onActivityResult(this, requestCode, data, userId, recId, mCarBrandModel, mCarTidValidCallback);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the user id that onActivityResult passes to VehicleCheckHelper.
     */
    public void setSelectUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Stores the record id that onActivityResult passes to VehicleCheckHelper.
     */
    public void setSelectRecId(String recId) {
        this.recId = recId;
    }


    /**
     * Returns the given brand with selectArrivalRecordId rather than recId, then closes with the
     * fade transition.
     */
    private void finishWithCarBrand(CarBrandModel carBrandModel) {
        Intent intent = new Intent();
        intent.putExtra("carBrandModels", carBrandModel);
        intent.putExtra("arrivalRecordId", selectArrivalRecordId);
        setResult(Activity.RESULT_OK, intent);
        SelectArriveRecordActivity.this.finish();

        UiHelper.alphaFinishTransparent(SelectArriveRecordActivity.this);
    }
}

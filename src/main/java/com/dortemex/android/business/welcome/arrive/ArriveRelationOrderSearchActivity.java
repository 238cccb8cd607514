/*
 * Searches orders to link to an arrival record (recId) by order number, phone number or car plate,
 * and then binds the order the user picks. The user picks a search type from a bubble dropdown,
 * which sets up the input field: digits for the first two types, a custom plate keyboard for
 * plates. A text watcher keeps searchValue in sync with the field. Each new search runs
 * onRetryRequest, which resets paging and calls searchOrders; each response is appended to
 * orderList, which the adapter displays. Tapping a row's bind button either returns the order to
 * the caller (washCar channel) or starts a bind request chosen by bindWay.
 */
package com.dortemex.android.business.welcome.arrive;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.adapter.ArriveRelationOrderAdapter;
import com.dortemex.android.business.welcome.arrive.adapter.ArriveRelationSearchTypeAdapter;
import com.dortemex.android.business.welcome.arrive.model.NameTypeIndexModel;
import com.dortemex.android.business.welcome.util.OrderDispatchHelper;
import com.dortemex.android.business.welcome.welcoming.model.ArriveRelationOrder;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.uikit.footer.THFooterView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.lib.widget.bubble.BubbleDialog;
import com.dortemex.android.lib.widget.bubble.BubbleLayout;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.input.keyboard.CarInputDialog;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 到店记录-关联已有订单界面搜索
 */
@Route(path = "/welcome/relationOrderSearch")
public class ArriveRelationOrderSearchActivity extends BaseListActivity {
    public ArriveRelationOrderSearchActivity() {

    }

    /**
     * Shows the name of the current search type and is the anchor the bubble dropdown points at.
     */
    private TextView searchTypeView;


    // 搜索方式下拉
    private BubbleDialog bubbleDialog;

    /**
     * Options in the dropdown, rebuilt on every open so they hold only the types not currently
     * selected; the adapter is given this same list instance.
     */
    List<NameTypeIndexModel> searchTypes;
    ArriveRelationSearchTypeAdapter searchTypeAdapter;

    /**
     * Its popupContainer holds the scan button, which is visible only in order-number mode.
     */
    TitleBarViews titleBar;

    /**
     * Shown only while searching by order number.
     */
    private TextView tagView;
    private ClearEditText searchEdit;
    /**
     * Set in initView; hideSoftInput dereferences it, so it must be called only after initView.
     */
    InputMethodManager inputMethodManager;
    /**
     * Arrival record id from the launching intent, sent with the search, precheck and bind
     * requests.
     */
    private String recId;

    /**
     * When equal to "washCar", it selects a different search endpoint and makes binding return the
     * order to the caller instead of binding it here.
     */
    private String channel;

    /**
     * Per-type input length caps, applied as LengthFilter when the search type changes.
     */
    private final int maxOrderIdLength = 99;
    private final int maxPhoneLength = 11;
    private final int maxCarPlateLength = 8;
    /**
     * Value that searchOrders sends; written by the text watcher, by the search actions and by the
     * scan result.
     */
    private String searchValue;
    /**
     * One of orderIdType, phoneType or carPlateType; it starts as order number to match the
     * numeric setup in initView.
     */
    int searchType = 1;
    private final int orderIdType = 1;
    private final int phoneType = 2;
    private final int carPlateType = 3;
    /**
     * Handed to the adapter through setNewData in initView, so appending here and then refreshing
     * the adapter updates the list on screen.
     */
    private List<ArriveRelationOrder> orderList;

    /**
     * Read from the intent with a default of 1; the value 5 sends binding through precheckBind,
     * and any other value is passed to OrderDispatchHelper.bindRecId.
     */
    private int bindWay = 1;

    // 车牌软键盘
    CarInputDialog carInputDialog;

    /**
     * Sends a GET for one page of matches. An empty value shows a toast for the current type and
     * sends no request. Results are appended, not replaced, so callers that want a fresh search
     * reset the list first.
     */
    private void searchOrders() {
        if (TextUtils.isEmpty(searchValue)) {
            switch (searchType) {
                case orderIdType:
                    showToast("请输入正确的订单号");
                    break;
                case phoneType:
                    showToast("请输入正确的手机号");
                    break;
                case carPlateType:
                    showToast("请输入正确的车牌号");
                    break;
                default:
                    break;
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        // String concatenation turns a missing recId into the text "null" rather than leaving the
        // entry out.
        params.put("recId", "" + recId);

        // Maps the local type constant to the server's code; an unknown type leaves searchType out
        // of the request.
        switch (searchType) {
            case orderIdType: {
                params.put("searchType", "ORDER_ID");
            }
            break;
            case phoneType: {
                params.put("searchType", "USER_TEL");
            }
            break;
            case carPlateType: {
                params.put("searchType", "CAR_PLATE");
            }
            break;
            default:
                break;
        }
        params.put("searchValue", searchValue);
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);

        IBusinessWelcomeService welService = THServiceManager.get(IBusinessWelcomeService.class);
        // shopId is added only when the welcome service is registered.
        if (welService != null) {
            params.put("shopId", welService.getShopId());
        }
        // Endpoint depends on channel; the loading indicator can be cancelled by the user.
        THHttpPlatFormRequest.builder(ArriveRelationOrderSearchActivity.this, TextUtils.equals(channel, "washCar") ? AppConfig.getShopGateWayHost() + getString(R.string.welcome_receive_search_orders_for_wash_car_bind) : AppConfig.getShopGateWayHost() + getString(R.string.welcome_receive_search_bind_order)).loadingCanCancel(true).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int errorCode, String message, String displayStyle) {
                // Skips toast and list updates once the screen is finishing.
                if (!isFinishing()) {
                    showToast(message);
                    onRefreshFail();
                }
            }

            @Override
            public void success(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optInt yields 0 when the field is missing.
                    totalCount = jsonObject.optInt("totalCount");
                    String bottomDescription = jsonObject.optString("bottomDescription");
                    JSONArray itemDataArray = jsonObject.optJSONArray("currentPageData");
                    // Items are read when the page has an array and the server reports a total or
                    // the page itself has items.
                    if (itemDataArray != null && (totalCount > 0 || itemDataArray.length() > 0)) {
                        // Each order starts collapsed. When the server reports a total of 0 but
                        // sends items, the page size becomes the total: for example, 0 reported
                        // with 3 items gives totalCount 3.
                        List<ArriveRelationOrder> orders = JSON.parseArray(itemDataArray.toString(), ArriveRelationOrder.class);
                        if (null != orders) {
                            for (int i = 0; i < orders.size(); i++) {
                                orders.get(i).setExpand(false);
                            }
                            orderList.addAll(orders);
                            if (totalCount == 0) {
                                totalCount = orders.size();
                            }
                        }
                    }
                    // The footer is rebuilt on every response, so an old bottom description is
                    // dropped when the new response has none.
                    baseQuickAdapter.removeAllFooterView();
                    if (ObjectUtil.checkNotNull(bottomDescription)) {
                        THFooterView footerView = new THFooterView(context);
                        footerView.setFooterText(bottomDescription);
                        baseQuickAdapter.setFooterView(footerView);
                    }
                    onRefreshSuccess();
                } catch (JSONException e) {
                    // A malformed response is only logged; neither onRefreshSuccess nor
                    // onRefreshFail is called.
                    e.printStackTrace();
                }
            }
        }).build().get(params);
    }

    /**
     * Creates the plate keyboard once; later calls only reapply the window mode and the OK action.
     * Both key callbacks set inputMode to the text length so openCarInput picks the keyboard type
     * for the next character.
     */
    private void initCarInputDialog() {
        if (carInputDialog == null) {
            carInputDialog = new CarInputDialog(this, new CarInputDialog.OnSelectListener() {
                @Override
                public void onSelect(String key, int defaultPosition) {
                    // Keys are always appended at the end of the text, whatever the cursor
                    // position, and the cursor is then moved to the end.
                    searchEdit.getText().append(key);
                    searchEdit.setSelection(searchEdit.getText().length());
                    inputMode = searchEdit.getText().length();
                    openCarInput();
                }

                @Override
                public void onDelete(int defaultPosition) {
                    // Delete removes only the last character and does nothing on an empty field;
                    // the keyboard type is then recomputed from the new length.
                    int length = searchEdit.getText().length();
                    String value = searchEdit.getText().toString();
                    if (length > 0) {
                        searchEdit.setText(value.subSequence(0, length - 1));
                    }
                    searchEdit.setSelection(searchEdit.getText().length());


                    inputMode = searchEdit.getText().length();
                    Logger2.i("defaultPosition= " + inputMode);
                    Logger2.i("text = " + searchEdit.getText().toString());
                    openCarInput();
                }
            });
            carInputDialog.setSureText("搜索");
        }
        carInputDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The keyboard's confirm button, labelled "搜索", runs onSearchConfirmClick.
        carInputDialog.setOkOnClickListener(this::onSearchConfirmClick);
    }


    /**
     * Builds the search-type dropdown, created lazily on the first type click; its list is bound
     * to the searchTypes instance that onSearchTypeClick refills.
     */
    private void initBubbleDialog() {
        BubbleLayout bubbleLayout = new BubbleLayout(this);
        bubbleLayout.setBubbleColor(Color.parseColor("#FFFFFF"));
        bubbleLayout.setLookLength(DensityUtils2.dp2px(this, 8.0F));
        bubbleLayout.setLookWidth(DensityUtils2.dp2px(this, 8.0F));
        bubbleLayout.setPadding(0, 0, 0, 0);

        View bubbleView = LayoutInflater.from(this).inflate(R.layout.pop_bubble_white_bg, null);
        bubbleDialog = new BubbleDialog(this);
        bubbleDialog.addContentView(bubbleView);
        bubbleDialog.calBar(true);
        bubbleDialog.setPosition(BubbleDialog.Position.BOTTOM);
        bubbleDialog.setBubbleLayout(bubbleLayout);
        // A no-argument ColorDrawable has color 0, which is transparent, so only the white bubble
        // is visible.
        bubbleDialog.getWindow().setBackgroundDrawable(new ColorDrawable());

        RecyclerView typeList = bubbleView.findViewById(R.id.rl_buttons);
        typeList.setLayoutManager(new LinearLayoutManager(this));
        searchTypes = new ArrayList<>();
        searchTypeAdapter = new ArriveRelationSearchTypeAdapter();
        searchTypeAdapter.setOnItemClickListener(this::onSearchTypeSelected);
        typeList.setAdapter(searchTypeAdapter);
        searchTypeAdapter.setNewData(searchTypes);


    }

    // 搜索按钮--确定
    @SensorsDataInstrumented
    private void onSearchConfirmClick(View v) {
        // A plate needs at least 7 characters: 6 characters show a toast and keep the keyboard
        // open, while 7 or 8 close it and search.
        if (searchEdit.getText().length() >= 7) {
            searchValue = searchEdit.getText().toString();
            carInputDialog.dismiss();
            searchOrders();
        } else {
            showToast("请输入正确的车牌号");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void hideSoftInput() {
        // Hides the system keyboard only while the IME is active and some view has focus.
        if (inputMethodManager.isActive()) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Applies the type picked in the dropdown. The position indexes the filtered searchTypes list,
     * so the type comes from the model's typeIndex, not from the position.
     */
    private void onSearchTypeSelected(BaseQuickAdapter adapter, View view, int position) {
        searchValue = "";
        inputMode = 0;
        // At this point searchType still holds the old type, so clearing the text lets the watcher
        // reopen the plate keyboard when leaving plate mode; the order and phone branches below
        // dismiss it again.
        searchEdit.setText("");
        searchType = searchTypes.get(position).getTypeIndex();
        searchTypeView.setText(searchTypes.get(position).getName());

        tagView.setVisibility(searchType == orderIdType ? View.VISIBLE : View.GONE);
        titleBar.popupContainer.setVisibility(searchType == orderIdType ? View.VISIBLE : View.GONE);
        //切换类型先将列表清空
        resetList();

        if (searchType == orderIdType) {
            searchEdit.requestFocus();
            searchEdit.setHint("请输入完整订单号");

            searchEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            searchEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxOrderIdLength)});

            if (carInputDialog != null && carInputDialog.isShowing()) {
                carInputDialog.dismiss();
            }
        } else if (searchType == phoneType) {
            searchEdit.requestFocus();
            searchEdit.setHint("请输入手机号");
            searchEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            searchEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxPhoneLength)});
            if (carInputDialog != null && carInputDialog.isShowing()) {
                carInputDialog.dismiss();
            }
        } else if (searchType == carPlateType) {
            searchEdit.setHint("请输入车牌号");
            // TYPE_NULL keeps the system keyboard from editing the field; plate text comes only
            // from the custom keyboard.
            searchEdit.setInputType(InputType.TYPE_NULL);
            searchEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCarPlateLength)});
            openCarInput();
        }
        // The dropdown closes after every selection, whatever the type.
        bubbleDialog.dismiss();
    }

    /**
     * Sets up the title bar; the scan button starts the scan screen with request code 8011, whose
     * result onActivityResult handles.
     */
    private void initTitleBar() {
        View titleView = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(titleView);

        titleBar.titleView.setVisibility(View.VISIBLE);
        titleBar.titleView.setText("关联订单搜索");

        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        titleBar.popupContainer.setVisibility(View.VISIBLE);
        titleBar.popupContainer.setOnClickListener(v -> {
            startActivityForResult(new Intent(getApplicationContext(), ArriveRelationOrderScanActivity.class), 8011);
            openTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        titleBar.popupButton.setImageResource(R.drawable.business_base_scan_icon_blue);
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);

    }

    /**
     * 初始化view
     */
    private void initView() {
        // Fields used later by the callbacks (searchEdit, orderList, inputMethodManager,
        // carInputDialog) are all set here, so searches and dialogs must not run before this
        // completes.
        View searchButton = findViewById(R.id.tv_search);

        searchEdit = findViewById(R.id.search_edit);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.requestFocus();
        searchEdit.setOnEditorActionListener(this::onSearchEditorAction);
        searchEdit.setOnClickListener(this::onSearchEditClick);

        // Starts in order-number mode, matching the initial searchType of 1.
        searchEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        searchEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxOrderIdLength)});

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps searchValue equal to the field. Emptying the field resets inputMode to 0,
                // and in plate mode reopens the keyboard at the type used for an empty field.
                searchValue = searchEdit.getText().toString();
                if (s.length() == 0) {
                    inputMode = 0;
                    if (searchType == carPlateType) {
                        openCarInput();
                    }
                }
            }
        });

        searchButton.setOnClickListener(this::onSearchButtonClick);


        searchTypeView = findViewById(R.id.tv_search_type);
        tagView = findViewById(R.id.tv_tag);
        LinearLayout searchTypeButton = findViewById(R.id.ll_search_type);
        searchTypeButton.setOnClickListener(this::onSearchTypeClick);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        // Pull-to-refresh is wired to refreshSearch but is disabled a few lines below.
        initSwipeRefreshLayout(swipeRefreshLayout, this::refreshSearch);
        baseQuickAdapter = new ArriveRelationOrderAdapter();
        orderList = new ArrayList<>();
        baseQuickAdapter.setNewData(orderList);
        // Scrolling to the end calls loadNextPage.
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, this::loadNextPage);

        baseQuickAdapter.setOnItemClickListener(ArriveRelationOrderSearchActivity::onOrderItemClick);
        baseQuickAdapter.setOnItemChildClickListener(this::onOrderItemChildClick);

        // Needed by hideSoftInput.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Message shown by the base list when a search returns nothing.
        noDataMsg = "抱歉，没有搜索结果";
        swipeRefreshLayout.setEnabled(false);
        // Created up front so the isShowing checks and onSearchConfirmClick always have a dialog.
        initCarInputDialog();
    }

    /**
     * On the IME search action with text, it hides the keyboard, starts a fresh search and records
     * a click event. With empty text it clears the list and paging locally without a request. It
     * returns false, so the action is not reported as consumed.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String searchKeyword = searchEdit.getText().toString();
            if (!TextUtils.isEmpty(searchKeyword)) {
                searchValue = searchKeyword;
                hideSoftInput();
                onRetryRequest();
                SensorBuryData.trackClickElement("record_search_button", "/welcome/arriveShopList", "搜索按钮", "");
            } else {
                orderList.clear();
                pageIndex = 1;
                totalCount = 0;
                baseQuickAdapter.notifyDataSetChanged();
            }
        }

        return false;
    }

    @SensorsDataInstrumented
    private void onSearchEditClick(View v) {

        // In plate mode, tapping the field opens the custom keyboard and hides the system one.
        if (searchType == carPlateType) {
            openCarInput();
            hideSoftInput();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 搜索
    @SensorsDataInstrumented
    private void onSearchButtonClick(View v) {
        // Reads the field directly and then starts a fresh search; an empty field clears the list,
        // and searchOrders then shows its per-type toast.
        searchValue = searchEdit.getText().toString();
        if (searchType == carPlateType) {
            if (carInputDialog != null && carInputDialog.isShowing()) {
                carInputDialog.dismiss();
            }
        }
        onRetryRequest();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 搜索类型
    @SensorsDataInstrumented
    private void onSearchTypeClick(View v) {
        // Refills the dropdown with only the other two types. For example, when phone is current,
        // the list is [订单, 车牌], and position 1 maps to carPlateType through its typeIndex.
        if (bubbleDialog == null) {
            initBubbleDialog();
        }
        searchTypes.clear();
        if (searchType != orderIdType) {
            searchTypes.add(new NameTypeIndexModel("订单", orderIdType));
        }
        if (searchType != phoneType) {
            searchTypes.add(new NameTypeIndexModel("手机号", phoneType));
        }
        if (searchType != carPlateType) {
            searchTypes.add(new NameTypeIndexModel("车牌", carPlateType));
        }
        searchTypeAdapter.notifyDataSetChanged();
        bubbleDialog.setClickedView(searchTypeView);
        bubbleDialog.show();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 重新搜索
    private void refreshSearch() {
        onRetryRequest();
    }

    private void loadNextPage() {
        // The page number is advanced before the request is sent.
        pageIndex++;
        Logger2.i("initRecycleView pageIndex " + pageIndex);
        searchOrders();
    }

    /**
     * Row taps only log; binding is started from the row's child button.
     */
    private static void onOrderItemClick(BaseQuickAdapter adapter, View view, int position) {
        Logger2.i("setOnItemClickListener ");
    }

    /**
     * Handles only the btn_relation button and only orders marked bindable. In the washCar channel
     * it returns orderId, serviceCode, serviceCodeChannel and isVerifyOrder as an OK result and
     * closes; otherwise it starts queryOrderState. Any exception is printed and, if the usability
     * tracker is registered, reported to it.
     */
    private void onOrderItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        if (view.getId() == R.id.btn_relation) {
            try {

                if (orderList.get(position).isCanBind()) {
                    // 洗车调用

                    if (TextUtils.equals(channel, "washCar")) {
                        String orderId = orderList.get(position).getOrderId();
                        String serviceCode = orderList.get(position).getServiceCode();
                        String serviceCodeChannel = orderList.get(position).getServiceCodeChannel();
                        boolean isVerifyOrder = orderList.get(position).isVerifyOrder();

                        Intent intent = new Intent();
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("serviceCode", serviceCode);
                        intent.putExtra("serviceCodeChannel", serviceCodeChannel);
                        intent.putExtra("isVerifyOrder", isVerifyOrder);
                        setResult(RESULT_OK, intent);
                        finishTransparent();
                        return;
                    } else {
                        queryOrderState(orderList.get(position));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
        }

    }

    /**
     * The flag is ignored; the screen closes once the dispatch finishes.
     */
    private void onBindCheckFinished(Boolean b) {
        finishTransparent();
    }

    /**
     * Continues the post-bind dispatch only when the check passed, and passes the pre-bind flag
     * through.
     */
    private void onRecIdChecked(String orderId, boolean isChecked, boolean isPreBind) {
        if (isChecked) {
            OrderDispatchHelper.afterBindRecIdCheckDispatch(this, orderId, recId, isPreBind, this::onBindCheckFinished);
        }
    }

    /**
     * Posts recId and orderId as a JSON body. Success hides the keyboard and closes the screen;
     * failure shows a "关联失败" toast with the server message and stays on the screen.
     */
    private void precheckBind(String orderId) {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("recId", recId);
        params.put("orderId", orderId);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_precheck_bind)).loading(true).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String data) {
                hideSoftInput();
                finishTransparent();
            }

            @Override
            public void failed(int errorCode, String message, String displayStyle) {
                THToast.getInstance().showFailIconTHToast(ArriveRelationOrderSearchActivity.this, "关联失败", message);
            }
        }).build().postBody(params);

    }

    /**
     * Returns paging to the first page and clears the adapter's data in place; totalCount is left
     * unchanged here.
     */
    private void resetList() {
        isRefresh = true;
        pageIndex = 1;
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
    }

    /**
     * Current plate text length, used only to choose the custom keyboard type.
     */
    private int inputMode = 0;

    /**
     * Switches the keyboard type and shows the dialog at the bottom, anchored to recyclerView, if
     * it is not already visible.
     */
    private void setKeyboardType(int type) {
        carInputDialog.setINPUT_TYPE(type);
        if (!carInputDialog.isShowing()) {
            carInputDialog.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
        }
    }

    private void openCarInput() {
        // Length 0 selects type 1, length 1 selects type 2, and any longer length selects type 0;
        // for example, after two characters the type is 0.
        if (inputMode == 0) {
            setKeyboardType(1);
        } else if (inputMode == 1) {
            setKeyboardType(2);
        } else {
            setKeyboardType(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result from the scan screen (8011).
        if (resultCode == RESULT_OK && requestCode == 8011) {
            if (data.getExtras() != null) {
                String result = data.getExtras().getString("result");

                //使用正则，去掉字符串中的非数字字符
                Pattern pattern1 = Pattern.compile("[^0-9]");
                Matcher matcher1 = pattern1.matcher(result);
                // Keeps only digits, so "NO.12-34" becomes "1234".
                searchValue = matcher1.replaceAll("").trim();
                searchEdit.setText(searchValue);
                try {
                    // The field's length filter can make the text shorter than searchValue, and
                    // selecting past the end would throw, so the call is guarded.
                    searchEdit.setSelection(searchValue.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onRetryRequest();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrive_relation_order_search);
        try {
            // Reads recId, channel and bindWay (default 1) before the views are built, because the
            // callbacks rely on them; any setup exception is logged and reported to the usability
            // tracker if registered.
            recId = getIntent().getStringExtra("recId");
            channel = getIntent().getStringExtra("channel");
            bindWay = getIntent().getIntExtra("bindWay", 1);
            initTitleBar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the keyboard and closes with the transparent transition, and the key is still
        // passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            hideSoftInput();
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRetryRequest() {
        Logger2.i("onRetryRequest ");
        resetList();
        searchOrders();
    }

    public void queryOrderState(ArriveRelationOrder order) {
        String recId = this.recId;
        final String orderId = order.getOrderId();
        // bindWay 5 uses the precheck endpoint; any other value goes through OrderDispatchHelper,
        // whose callback continues in onRecIdChecked with "到店记录" as the source label.
        if (bindWay == 5) {
            precheckBind(orderId);
        } else {
            OrderDispatchHelper.bindRecId(this, orderId, recId, bindWay, null, (isChecked, isPreBind) -> onRecIdChecked(orderId, isChecked, isPreBind), "到店记录");
        }
    }
}

/*
 * Lets a user search the shop's orders by order number, product name or phone number, shows the
 * matches in a paged list and keeps a persisted list of recent searches. Typing opens a dropdown
 * popup with the three search kinds. Choosing one sets searchType and calls search(content), which
 * records the query at the top of the history, stores searchKeyword and calls onRetryRequest to
 * load page 1. requestOrderList builds a JSON request from searchType and searchKeyword.
 * onOrderListLoaded converts the reply and appends it to orders, the list the result adapter
 * displays. History is read in onCreate and written back, capped at 10, in onSaveInstanceState and
 * onDestroy.
 */
package com.dortemex.android.business.order.list.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.list.adapter.SearchHistoryAdapter;
import com.dortemex.android.business.order.list.adapter.TireOrderAdapterV2;
import com.dortemex.android.business.order.model.HistoryRecordModel;
import com.dortemex.android.business.order.model.MktShopOrderResponseModel;
import com.dortemex.android.business.order.model.OrderDeliveryModel;
import com.dortemex.android.business.order.model.OrderExtendInfo;
import com.dortemex.android.business.order.model.OrderInfoModel;
import com.dortemex.android.business.order.model.OrderItemModel;
import com.dortemex.android.business.order.model.ShopOrderBaseModel;
import com.dortemex.android.business.order.model.ShopOrderItemModel;
import com.dortemex.android.business.order.model.ShopOrderResultModel;
import com.dortemex.android.business.order.model.orderExtendModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.repository.OrderDispatchRepository;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.tool.listener.DownColorTouchListener;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

@Route(path = "/order/searchOrder")
public class SearchOrderActivity extends BaseListActivity implements View.OnClickListener {
    /**
     * Key under which the history is stored in MmkvStore as a JSON array of HistoryRecordModel.
     */
    public static final String SEARCH_HISTORY = "search_history";

    /**
     * initView binds the adapter to this same list through setNewData, so onOrderListLoaded
     * appends to it and onRetryRequest clears it, then each calls notifyDataSetChanged. Result
     * clicks index into it by adapter position.
     */
    List<OrderInfoModel> orders = new ArrayList<>();
    /**
     * initView also assigns this object to the base class's baseQuickAdapter, so notifying either
     * one refreshes the same list.
     */
    private TireOrderAdapterV2 tireAdapter;

    private LinearLayout inputLayout;
    public InputMethodManager imm;
    private ClearEditText searchEditText;
    private TextView productText;
    private TextView telText;
    private TextView orderNoText;

    /**
     * Created on the first suggestion by showSearchPopup and re-shown with showAsDropDown after
     * that.
     */
    private PopupWindow searchPopup;
    private View popupView;
    /**
     * Latest text seen by afterTextChanged, which the click handler on the edit text reuses.
     */
    private String currentInput = null;
    // 是否获得焦点
    private boolean windowFocused;
    /**
     * Result list. updateHistoryVisibility and onOrderListLoaded toggle it against historyList.
     */
    private RecyclerView resultList;
    private LinearLayout tipLayout;
    private ImageView tipImage;
    private TextView tipText;
    private ImageView iconImage;
    RecyclerView historyList;
    List<HistoryRecordModel> searchHistory = new ArrayList<>();
    SearchHistoryAdapter historyAdapter;
    /**
     * 1订单
     * 2商品
     * 3手机号
     */
    private int searchType = 1;
    /**
     * Text sent by requestOrderList. It is set by search(content) and by the tire-scan intent
     * path.
     */
    String searchKeyword;

    /**
     * Hides the keyboard before opening the detail route. The order number is appended to the
     * route query as is.
     */
    private void openOrderDetail(String orderNo) {
        hideSoftInput();
        RouterHelper.goActivityByRouter("/order/detail?orderNo=" + orderNo);
        UiHelper.openTransparent(this);
    }


    /**
     * Sends one page request with businessType, the shop id when the order service is registered,
     * and page and size. It adds only the criterion that matches searchType. The size entry also
     * sets pageSize to 20.
     */
    private void requestOrderList() {
        JSONObject request = new JSONObject();
        request.put("businessType", "7");

        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            request.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        request.put("page", pageIndex);
        request.put("size", pageSize = 20);
        if (searchType == 3) {
            request.put("userTel", searchKeyword);
        } else if (searchType == 2) {
            JSONObject orderItem = new JSONObject();
            orderItem.put("productName", searchKeyword);
            request.put("generalOrderExtendRequest", orderItem);
        } else if (searchType == 1) {

            // Order numbers are sent with a "TH" prefix. When the text contains "th" in any case,
            // only the piece between the first and second "th" is kept. For example, "th123"
            // lowercases and splits into ["", "123"], giving "TH123". "12th34th56" gives "TH34".
            // Text without "th", such as "123", is sent as "TH123". A null keyword adds no
            // orderNo.
            try {
                String key = searchKeyword;
                if (key != null) {
                    if (key.toLowerCase().contains("th")) {
                        String[] keys = searchKeyword.toLowerCase().split("th");
                        if (keys.length > 1) {
                            key = keys[1];
                        }
                    }
                    request.put("orderNo", "TH" + key);
                }
            } catch (NumberFormatException e) {
                // On this exception the error is reported, a toast is shown and no request is
                // sent.
                if(THServiceManager.get(ITrackUsabilityDispatch.class)!=null){
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
                }
                Logger2.i("content " + searchKeyword);
                showToast("您输入的内容不符合格式");
                return;
            }


        }

        // Success goes to onOrderListLoaded and failure to onOrderListFailed.
        OrderDispatchRepository.getOrderNewList(this, request,
                result -> onOrderListLoaded(result),
                (errorCode, description) -> onOrderListFailed(errorCode, description));

    }

    /**
     * Does nothing when the popup was never created or is already hidden.
     */
    private void dismissPopup() {
        if (null != searchPopup && searchPopup.isShowing()) {
            searchPopup.dismiss();
        }
    }

    /**
     * 获取历史列表
     */
    private void initHistory() {
        // Assigned before the early return below, so imm is set even when the stored history is
        // malformed. onClick, showKeyboard and the back button use it without a null check.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // "[]" is the default when nothing has been stored yet.
        String history = MmkvStore.getString(this, SEARCH_HISTORY, "[]", "TUHU_MERCHANT");

        // A stored value that is not a JSON array leaves searchHistory empty and returns before
        // the adapter is made, so historyAdapter stays null. search() checks for that.
        if (!history.startsWith("[")) {
            return;
        }
        try {
            // On a parse failure the stored value is reset to an empty array, so the next launch
            // starts clean.
            searchHistory = JSON.parseArray(history, HistoryRecordModel.class);
        } catch (Exception e) {
            Logger2.e(e.getMessage());
            searchHistory = new ArrayList<>();
            MmkvStore.setString(this, SEARCH_HISTORY, "[]", "TUHU_MERCHANT");
        }
        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }

        // Vertical scrolling is turned off for the history list's own layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        historyAdapter = new SearchHistoryAdapter(searchHistory);
        historyAdapter.setOnItemChildClickListener((adapter, view, position) -> onHistoryItemChildClick(adapter, view, position));

        historyList.setLayoutManager(layoutManager);
        historyList.setAdapter(historyAdapter);
    }

    /**
     * The popup layout is inflated once and kept in popupView. Each call builds a new PopupWindow
     * around it and looks up the three text views that showSuggestion fills right after.
     * showSuggestion calls this only while searchPopup is null.
     */
    private void showSearchPopup() {
        LayoutInflater inflater = LayoutInflater.from(this);
        if (popupView == null) {
            popupView = inflater.inflate(R.layout.poup, null);
        }
        View all = popupView.findViewById(R.id.all);
        View phone = popupView.findViewById(R.id.ll_phone);
        View product = popupView.findViewById(R.id.ll_goods);
        View orderNo = popupView.findViewById(R.id.ll_orderNo);
        productText = popupView.findViewById(R.id.tv_product);
        telText = popupView.findViewById(R.id.tv_tel);
        orderNoText = popupView.findViewById(R.id.tv_orderNo);
        searchPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0x50000000);
        searchPopup.setBackgroundDrawable(dw);
        searchPopup.showAsDropDown(inputLayout);
        searchPopup.update();
        // Tapping the popup's outer "all" area just closes it.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPopup.dismiss();
            }
        });
        phone.setOnTouchListener(new DownColorTouchListener());
        product.setOnTouchListener(new DownColorTouchListener());
        orderNo.setOnTouchListener(new DownColorTouchListener());
        // Each row sets searchType (3 phone, 2 product, 1 order), closes the popup and searches
        // the current text of the box.
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchType = 3;
                searchPopup.dismiss();
                search(searchEditText.getText().toString());
            }

        });
        product.setOnClickListener(v -> {
            searchType = 2;
            searchPopup.dismiss();
            search(searchEditText.getText().toString());
        });
        orderNo.setOnClickListener(v -> {
            searchType = 1;
            searchPopup.dismiss();
            search(searchEditText.getText().toString());
        });

    }


    /**
     * Called once from initView. orders is still empty then, so this shows the history list.
     */
    private void updateResultVisibility() {
        inputLayout.setVisibility(View.VISIBLE);
        if (orders.size() == 0) {
            historyList.setVisibility(View.VISIBLE);
        } else {
            resultList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores totalCount for the base list's paging and appends the converted page to orders. When
     * nothing has matched at all, it shows the tip text with its image hidden. The result list is
     * always shown and the history list hidden. onRefreshSuccess then ends the refresh or
     * load-more state in the base class.
     */
    private void onOrderListLoaded(MktShopOrderResponseModel result) {
        if (null != result) {
            totalCount = result.getTotal();
            List<OrderInfoModel> newOrders = convertOrders(result.getResults());
            if (ObjectUtil.checkNotNull(newOrders)) {
                orders.addAll(newOrders);
            }
        }

        if (orders.size() == 0) {
            tipLayout.setVisibility(View.VISIBLE);
            tipImage.setVisibility(View.GONE);
            tipText.setText("未查找到结果");
        } else {
            tipLayout.setVisibility(View.GONE);
        }
        resultList.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.GONE);
        baseQuickAdapter.notifyDataSetChanged();

        onRefreshSuccess();
    }

    /**
     * pageIndex is stepped back so the next loadNextPage asks for the same page again. For
     * example, a failed page 3 sets pageIndex to 2, and the next load-more requests 3 again.
     */
    private void onOrderListFailed(Integer errorCode, String description) {
        pageIndex = pageIndex - 1;
        onRefreshFail();
    }

    private void getData() {
        requestOrderList();

    }

    /**
     * Only the icon next to the box is registered here, in initView. It focuses the box and forces
     * the keyboard open.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_icon) {
            searchEditText.requestFocus();
            imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Tapping an entry's text fills the box with its content and stored type, but it sends no
     * request. The filled text opens the suggestion popup, and the row picked there sets the type
     * that is searched. The delete icon removes the entry from memory only. It is persisted when
     * saveSearchHistory next runs.
     */
    private void onHistoryItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.tv_userTel) {
            if (position < searchHistory.size()) {
                showSuggestion(searchHistory.get(position).getSearchContent());
                search(searchHistory.get(position).getSearchContent(), searchHistory.get(position).getSearchType());
            }

        } else if (id == R.id.iv_delete) {
            try {
                if (position < searchHistory.size()) {
                    searchHistory.remove(position);
                    historyAdapter.notifyItemRemoved(position);
                }

            } catch (Exception e) {
                e.printStackTrace();
                if(THServiceManager.get(ITrackUsabilityDispatch.class)!=null){
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
                }

            }

        }
    }

    /**
     * initView must run before initHistory, which needs historyList. Both must run before
     * initListener, whose intent-driven search() writes into searchHistory and historyAdapter.
     * updateHistoryVisibility runs last and overrides the visibility set in initView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_order);
        super.onCreate(savedInstanceState);
        initTitleBar();
        initView();

        initHistory();
        initListener();

        updateHistoryVisibility();

    }

    /**
     * History is also written here, so entries survive when the activity is stopped and may be
     * killed.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveSearchHistory();
    }

    @Override
    protected void onDestroy() {
        saveSearchHistory();
        super.onDestroy();
    }

    /**
     * Posted from initListener with a 300 ms delay when the intent asks for no direct search.
     */
    private void showKeyboard() {
        searchEditText.requestFocus();
        imm.showSoftInput(searchEditText, 0);
    }


    /**
     * Registers the text and click handlers. It then reads the launch intent and may start a
     * search at once.
     */
    private void initListener() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Non-empty text shows the suggestion popup. Cleared text hides the popup and shows
            // either the history or the tip.
            @Override
            public void afterTextChanged(Editable s) {
                currentInput = s.toString();
                if (!TextUtils.isEmpty(currentInput)) {
                    showSuggestion(currentInput);

                } else {
                    dismissPopup();
                    updateHistoryVisibility();
                }
            }
        });
        // Clicking a box that already has text re-opens the suggestions. Clicking an empty box
        // clears the old results.
        searchEditText.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(currentInput)) {
                showSuggestion(currentInput);

            } else {
                orders.clear();
                tireAdapter.notifyDataSetChanged();
                dismissPopup();
            }
        });

        // With isTireScanSearch set, the content is requested at once as an order number. That
        // path skips search(), so no history entry is added, and it hides the input row. Otherwise
        // a "searchType" extra of "tel", "product" or "order" maps to type 3, 2 or 1 and searches
        // the content. A null content makes search() return. Any other or missing type just opens
        // the keyboard.
        if (getIntent() != null) {
            String type = getIntent().getStringExtra("searchType");
            String content = getIntent().getStringExtra("searchContent");
            boolean isTireSearch = getIntent().getBooleanExtra("isTireScanSearch", false);

            if (isTireSearch) {
                searchKeyword = content;
                searchType = 1;
                inputLayout.setVisibility(View.GONE);
                requestOrderList();
            } else {
                switch (type == null ? "" : type) {
                    case "tel":
                        searchType = 3;
                        search(content);


                        break;
                    case "product":
                        searchType = 2;
                        search(content);

                        break;
                    case "order":
                        searchType = 1;
                        search(content);

                        break;
                    default:
                        searchEditText.postDelayed(this::showKeyboard, 300);
                        break;
                }
            }

        }
    }

    /**
     * The back control hides the keyboard when a view has focus and closes with finishTransparent.
     * imm is set by initHistory later in onCreate, before any click can arrive.
     */
    private void initTitleBar() {
        View titleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleBar);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("搜索订单");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imm.isActive() && getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finishTransparent();
            }
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }


    /**
     * showSuggestion does nothing while the window lacks focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        windowFocused = hasFocus;
    }

    /**
     * Product and phone rows show the text as typed. The order row shows it with the same "TH"
     * rule as requestOrderList: "th88" or "88" both give "TH88". "th" alone splits into no pieces
     * and shows just "TH". Empty text brings the icon back and closes the popup.
     */
    protected void showSuggestion(String inputPhoneNo) {
        if (windowFocused) {
            if (inputPhoneNo.length() > 0) {
                iconImage.setVisibility(View.GONE);
                if (searchPopup == null) {
                    showSearchPopup();

                } else {
                    // Re-shows the existing popup under the input row instead of building a new
                    // one.
                    searchPopup.showAsDropDown(inputLayout);
                }

                productText.setText("" + inputPhoneNo);
                telText.setText("" + inputPhoneNo);
                if (inputPhoneNo.toLowerCase().contains("th")) {
                    String[] orderNos = inputPhoneNo.toLowerCase().split("th");
                    if (orderNos.length > 1) {
                        String orderNo = orderNos[1];
                        orderNoText.setText("TH" + orderNo);
                    } else {
                        orderNoText.setText("TH");
                    }


                } else {
                    orderNoText.setText("TH" + inputPhoneNo);
                }


            } else {
                iconImage.setVisibility(View.VISIBLE);
                if (searchPopup != null && searchPopup.isShowing()) {
                    searchPopup.dismiss();
                }
            }
        }
    }


    /**
     * Sets the type and the box text, moves the cursor to the end and hides the keyboard. It does
     * not request or record history. Setting the text fires the TextWatcher, which can open the
     * popup. Any exception, such as from a null text, is reported instead of thrown.
     */
    public void search(String userTel, int searchType) {
        try {
            this.searchType = searchType;
            searchEditText.setText(userTel);
            searchEditText.setSelection(userTel.length());
            hideSoftInput();
        } catch (Exception e) {
            e.printStackTrace();
            if(THServiceManager.get(ITrackUsabilityDispatch.class)!=null){
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
            }
        }
    }

    /**
     * Does nothing when imm is unset, the input method is inactive or no view has focus.
     */
    public void hideSoftInput() {
        if (imm != null && imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        }
    }

    /**
     * Runs a full search. It fills the box first, which can open the popup through the
     * TextWatcher, and only then closes the popup. The loop removes entries with the same content
     * and entries past index 9 as it reaches them. The new record is then put at the front, so [a,
     * b, c] searched with "b" becomes [b, a, c].
     */
    private void search(String content) {
        if (null == content) {
            return;
        }
        search(content, searchType);
        if (searchPopup != null && searchPopup.isShowing()) {
            searchPopup.dismiss();
        }

        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }

        for (int j = 0; j < searchHistory.size(); j++) {
            if (content.equals(searchHistory.get(j).getSearchContent())) {
                try {
                    searchHistory.remove(j);
                } catch (Exception e) {
                    e.printStackTrace();
                    if(THServiceManager.get(ITrackUsabilityDispatch.class)!=null){
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
                    }
                }

            } else if (j > 9) {
                try {
                    searchHistory.remove(j);
                } catch (Exception e) {
                    e.printStackTrace();
                    if(THServiceManager.get(ITrackUsabilityDispatch.class)!=null){
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
                    }
                }

            }
        }
        HistoryRecordModel historyRecordModel = new HistoryRecordModel();
        historyRecordModel.setSearchTime(DateUtil.getNowSystemTime());
        historyRecordModel.setSearchType(searchType);
        historyRecordModel.setSearchContent(content);
        searchHistory.add(0, historyRecordModel);

        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }

        // The keyword is stored before onRetryRequest so that the request built next uses it.
        searchKeyword = content;
        if (tireAdapter != null) {
            tireAdapter.notifyDataSetChanged();
        }

        onRetryRequest();

    }

    /**
     * Registered in initView as the list's load-more callback. It advances the page and requests
     * it. On failure, onOrderListFailed undoes the increment.
     */
    private void loadNextPage() {
        pageIndex++;
        getData();
    }


    /**
     * Shared by new searches, swipe-to-refresh and the base class retry. It resets to page 1 and
     * empties the list before requesting, so old results disappear at once.
     */
    @Override
    public void onRetryRequest() {
        isRefresh = true;
        pageIndex = 1;
        orders.clear();
        baseQuickAdapter.notifyDataSetChanged();
        getData();
    }

    /**
     * Must run before initHistory and initListener because it looks up every view they use.
     */
    public void initView() {
        tipLayout = (LinearLayout) findViewById(R.id.ll_tishi);
        tipImage = findViewById(R.id.iv_tishi);
        tipText = findViewById(R.id.tv_tishi);
        iconImage = findViewById(R.id.iv_icon);
        historyList = findViewById(R.id.lv_history);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        resultList = findViewById(R.id.recyclerView);
        inputLayout = findViewById(R.id.ll_input);
        searchEditText = findViewById(R.id.et_search);
        iconImage.setOnClickListener(this);
        // One adapter serves as both the base class's baseQuickAdapter and tireAdapter, and it is
        // bound to orders.
        baseQuickAdapter = tireAdapter = new TireOrderAdapterV2();
        tireAdapter.setNewData(orders);
        initSwipeRefreshLayout(swipeRefreshLayout, this::onRetryRequest);
        // This call wires loadNextPage as the load-more callback.
        initRecycleView(resultList, new LinearLayoutManager(this), baseQuickAdapter, this::loadNextPage);
        initRecycleView(resultList, new LinearLayoutManager(this), tireAdapter, null);
        tireAdapter.setOnItemChildClickListener((adapter, view, position) -> onResultItemChildClick(adapter, view, position));
        resultList.addItemDecoration(new SpaceItemDecoration(8.0F,
                Decoration.TOP_NEED_SPACE));
        searchEditText.setmClearDrawable(getResources().getDrawable(R.drawable.business_order_delete_black));
        updateResultVisibility();
    }

    /**
     * Positions match because the adapter displays the orders list itself.
     */
    private void onResultItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        openOrderDetail(orders.get(position).getOrderNo());

    }

    /**
     * Flattens each result into an OrderInfoModel for the adapter. Null entries, and entries whose
     * orderBase is null, are left out. Order items keep only their image and name. The boolean
     * warehouse flag becomes 1 or 0. A null or empty input returns an empty list, never null.
     */
    private List<OrderInfoModel> convertOrders(List<ShopOrderResultModel> results) {
        List<OrderInfoModel> orderList = new ArrayList<>();
        if (ObjectUtil.checkNotNull(results)) {
            for (ShopOrderResultModel shopOrderResultModel : results) {
                if (shopOrderResultModel != null) {
                    ShopOrderBaseModel orderBase = shopOrderResultModel.getOrderBase();
                    OrderInfoModel orderInfoModel = new OrderInfoModel();
                    orderExtendModel orderExtend = shopOrderResultModel.getOrderExtend();
                    if (orderExtend != null) {
                        orderInfoModel.setTagList(orderExtend.getTagList());
                    }
                    OrderDeliveryModel orderDelivery = shopOrderResultModel.getOrderDelivery();
                    if (orderDelivery != null) {
                        orderInfoModel.setDeliveryCode(orderDelivery.getDeliveryCode());
                    }
                    List<ShopOrderItemModel> orderItems = shopOrderResultModel.getOrderItems();
                    if (ObjectUtil.checkNotNull(orderItems)) {
                        List<OrderItemModel> orderItemModels = new ArrayList<>();
                        for (ShopOrderItemModel orderItem : orderItems) {
                            OrderItemModel orderItemModel = new OrderItemModel();
                            orderItemModel.setProductImage(orderItem.getProductImage());
                            orderItemModel.setName(orderItem.getName());
                            orderItemModels.add(orderItemModel);
                        }

                        orderInfoModel.setOrderItems(orderItemModels);
                    }
                    if (orderBase != null) {
                        orderInfoModel.setOrderNo(orderBase.getOrderNo());
                        orderInfoModel.setOrderDateTime(orderBase.getOrderDatetime());
                        orderInfoModel.setSumMoney(orderBase.getSumMoney());
                        orderInfoModel.setCurrency(orderBase.getCurrency());
                        OrderExtendInfo orderExtendInfo = orderBase.getOrderExtendInfo();
                        if (orderExtendInfo != null) {
                            orderInfoModel.setOrderTag(orderExtendInfo.getOrderTag());
                            orderInfoModel.setShowStatusValue(orderExtendInfo.getShowStatusValue());
                            if (ObjectUtil.checkNotNull(orderExtendInfo.getTotalItemCount())) {
                                orderInfoModel.setTotalItemCount(orderExtendInfo.getTotalItemCount());

                            }
                            orderInfoModel.setIsShopWareHouse(orderExtendInfo.getIsShopWareHouse() ? 1 : 0);

                        }
                        orderList.add(orderInfoModel);
                    }

                }
            }
        }
        return orderList;
    }

    /**
     * Keeps only the first 10 entries, which are the newest since search() inserts at the front.
     * It then writes them as JSON under SEARCH_HISTORY. For example, 12 entries are cut to 10 and
     * the two oldest are dropped.
     */
    private void saveSearchHistory() {
        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }

        if (searchHistory.size() > 10) {
            searchHistory = searchHistory.subList(0, 10);
        }

        String history = JSON.toJSONString(searchHistory);
        Logger2.e("保存的数据：" + history);
        MmkvStore.setString(this, SEARCH_HISTORY, history, "TUHU_MERCHANT");
    }

    /**
     * With any history, only the history list is shown. With none, the tip and the result area are
     * shown instead.
     */
    private void updateHistoryVisibility() {
        if (searchHistory.size() > 0) {
            historyList.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            resultList.setVisibility(View.GONE);
        } else {
            historyList.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the popup is open, back only closes it and consumes the event. Otherwise the activity
     * closes with finishTransparent and the event still goes on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (null != searchPopup && searchPopup.isShowing()) {
                searchPopup.dismiss();
                return true;
            }

            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }
}

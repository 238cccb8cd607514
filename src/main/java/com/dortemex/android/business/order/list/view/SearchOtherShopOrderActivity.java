/*
 * Lets the user look up orders by order number or phone number, pages the matching results from a
 * gateway endpoint into a list, and saves a search history, capped at ten entries, in MmkvStore as
 * a JSON array. Typing opens a dropdown popup with a phone option and an order-number option.
 * Choosing one sets searchType, clears the results and runs search(String), which records the
 * keyword in the history and calls getData. getData posts the page request, and its callback
 * merges rows into resultAdapter, switches load-more on or off against the returned total and
 * replaces the history list with the results. pageIndex, searchKeyword and isRefreshing are shared
 * by the refresh, load-more and response paths.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.list.adapter.SearchHistoryAdapter;
import com.dortemex.android.business.order.list.adapter.WashCarAdapter;
import com.dortemex.android.business.order.model.HistoryRecordModel;
import com.dortemex.android.business.order.model.OrderInfoModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.utils.OrderStatusUtils;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.tool.listener.DownColorTouchListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import logging.Logger2;

/**
 * 洗车 -- 搜索订单页面
 */


public class SearchOtherShopOrderActivity extends TuhuShopBaseActivity{
    /**
     * 输入框
     */
    private ClearEditText searchEditText;
    /**
     * 搜索的内容
     */
    private String searchKeyword;
    /**
     * 搜索类型 1.订单号    3.手机号
     */
    private int searchType=1;
    /**
     * Preview labels inside the popup, filled by showSuggestion; they stay null until initPopup
     * first runs, and the product row they belong to is hidden there.
     */
    private TextView productText,telText,orderNoText;
    private RecyclerView historyRecycler;
    private LinearLayout tipLayout;
    private ImageView iconImage,tipImage;
    private TextView tipText;
    /**
     * Newest entry sits at index 0; SearchHistoryAdapter is given this same list, so every add or
     * remove here needs a matching notify call on historyAdapter.
     */
    private List<HistoryRecordModel> historyRecords;
    private SearchHistoryAdapter historyAdapter;
    private PopupWindow popupWindow;
    private InputMethodManager inputMethodManager;
    /**
     * MmkvStore key under the "TUHU_MERCHANT" store, read in initHistoryList and written by
     * saveHistory.
     */
    public static final String SEARCH_HISTORY="search_other_shop_order_history";
    /**
     * Last text seen by the TextWatcher; the field's click listener checks it to decide between
     * reopening the popup and clearing the results.
     */
    private String inputText = null;
    private boolean hasWindowFocus; //是否取得焦点
    /**
     * Inflated once and kept, so a later initPopup reuses the same view.
     */
    private View popupView;
    private LinearLayout inputLayout;

    /**
     * Load-more starts disabled in initView and is turned on only when a response shows more rows
     * remain than are loaded.
     */
    private BaseQuickAdapter resultAdapter;
    /**
     * One-based page number sent to the server; refresh and search reset it to 1, and the
     * load-more listener increments it.
     */
    private int pageIndex=1;
    private SwipeRefreshLayout refreshLayout;
    /**
     * True only from refresh until its response; the success path, the failure path and the
     * order-number format error path each clear it together with the spinner.
     */
    private boolean isRefreshing=false;
    private RecyclerView resultRecycler;

    /**
     * Both checks let this run before the popup has been created or after it has closed.
     */
    private void dismissPopup(){
        if(popupWindow!=null)
            if(popupWindow.isShowing())
                popupWindow.dismiss();
    }

    /**
     * Needs historyRecycler from initView, so onCreate calls it after initView.
     */
    private void initHistoryList(){
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); //输入法管理器
        // The "[]" default makes the first launch parse to an empty list instead of failing.
        String searchHistory = MmkvStore.getString(this, SEARCH_HISTORY, "[]", "TUHU_MERCHANT"); //存储
        historyRecords = JSON.parseArray(searchHistory, HistoryRecordModel.class);
        // Keeps historyRecords non-null for the size checks in updateHistoryVisibility and the
        // search loop.
        if (historyRecords == null) {
            historyRecords = new ArrayList<>();
        }
        // Vertical scrolling is turned off for the history list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        historyAdapter=new SearchHistoryAdapter(historyRecords);
        historyAdapter.setOnItemChildClickListener((a,v,p)->onHistoryChildClick(a,v,p));
        historyRecycler.setLayoutManager(linearLayoutManager);
        historyRecycler.setAdapter(historyAdapter);
    }

    /**
     * Builds the request for the current pageIndex (20 rows per page) and adds one filter field
     * chosen by searchType: phoneNo for 3, orderId for 1, none for other values.
     */
    private void getData(){
        JSONObject  params = new JSONObject();
        params.put("pageIndex",pageIndex);
        params.put("pageSize",20);
        // shopId is sent only when an IBusinessOrderService is registered.
        if(THServiceManager.get(IBusinessOrderService.class)!=null)
            params.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        if(searchType == 3) {
            params.put("phoneNo", searchKeyword);
        } else if (searchType == 1) {
            String orderId=searchKeyword;

            try {
                // Strips an "th" prefix case-insensitively, e.g. "TH123456" lowercases to
                // "th123456", splits to ["", "123456"], and sends orderId "123456"; if nothing
                // follows "th", the keyword is sent unchanged.
                if(searchKeyword.toLowerCase().contains("th")){
                    String[] s=searchKeyword.toLowerCase().split("th");
                    if(s.length>1)
                        orderId =s[1];
                }
            }catch (NumberFormatException e){
                if(THServiceManager.get(ITrackUsabilityDispatch.class)!=null)
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
                Logger2.i("content "+searchKeyword);
                showToast("您输入的内容不符合格式");
                if(isRefreshing){
                    refreshLayout.setRefreshing(false);
                    isRefreshing=false;
                }
                return;
            }

            // The lowercased, stripped value is sent, not the raw input.
            params.put("orderId",orderId);
        }

        // Posts params as the body to the order list path on the shop gateway host, with a loading
        // indicator shown during the call.
        THHttpPlatFormRequest
                .builder(this,getApi(AppConfig.getShopGateWayHost(),R.string.order_wash_car_order_list))
                .loading(true)
                .response(new THHttpPlatFormResponse<String>(){
                    @Override
                    public void success(String s) {
                        try {
                            // Called before parsing so the load-more footer resets even when the
                            // JSON below throws.
                            resultAdapter.loadMoreComplete();
                            org.json.JSONObject all=new org.json.JSONObject(s);
                            int total=all.optInt("total");
                            List<OrderInfoModel> models= JSON.parseArray(all.optString("orderList"),OrderInfoModel.class);
                            // An empty adapter means page 1, because refresh and the popup options
                            // clear it first, so rows replace the list; otherwise the page is
                            // appended.
                            if(resultAdapter.getData()==null||resultAdapter.getData().size()==0) {
                                if(models!=null)
                                    resultAdapter.setNewData(models);
                            }else {
                                if (models != null)
                                    resultAdapter.addData(models);
                            }
                            // Counts every loaded row across pages, not just this response.
                            int size = resultAdapter.getData()!=null?resultAdapter.getData().size():0;
                            if(size==0){
                                tipLayout.setVisibility(View.VISIBLE);
                                tipImage.setVisibility(View.GONE);
                                tipText.setText("未查找到结果");
                            }else {
                                tipLayout.setVisibility(View.GONE);
                            }
                            // Example: with total 45 and 20 rows per page, size is 20 and then 40,
                            // so load-more stays on; after the third page size is 45 and it is
                            // switched off.
                            if(size>=total){
                                if(resultAdapter.isLoadMoreEnable())
                                    resultAdapter.setEnableLoadMore(false);
                            }else {
                                resultAdapter.setEnableLoadMore(true);
                            }

                            // Any successful parse replaces the history list with the results,
                            // including the empty case that shows the "no results" tip.
                            resultRecycler.setVisibility(View.VISIBLE);
                            historyRecycler.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if(THServiceManager.get(ITrackUsabilityDispatch.class)!=null)
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
                        }
                        // Placed after the try/catch so a parse failure still stops the refresh
                        // spinner.
                        if(isRefreshing){
                            refreshLayout.setRefreshing(false);
                            isRefreshing=false;
                        }
                    }
                    @Override
                    public void failed(int code, String message, String data) {
                        showToast(message);
                        if(isRefreshing){
                            refreshLayout.setRefreshing(false);
                            isRefreshing=false;
                        }
                    }
                })
                .build()
                .postBody(params);
    }

    /**
     * Creates the popup and wires the phone and order-number options to their handlers, then shows
     * it below the input row.
     */
    private void initPopup(){
        LayoutInflater inflater=LayoutInflater.from(this);
        if(popupView==null)
            popupView = inflater.inflate(R.layout.poup,null);
        RelativeLayout all=popupView.findViewById(R.id.all);
        LinearLayout phone=popupView.findViewById(R.id.ll_phone);
        LinearLayout product=popupView.findViewById(R.id.ll_goods);
        // The product option is always hidden, so only phone and order number can be picked.
        product.setVisibility(View.GONE);
        LinearLayout orderNo=popupView.findViewById(R.id.ll_orderNo);
        productText=popupView.findViewById(R.id.tv_product);
        telText=popupView.findViewById(R.id.tv_tel);
        orderNoText=popupView.findViewById(R.id.tv_orderNo);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x50000000));
        popupWindow.showAsDropDown(inputLayout);
        popupWindow.update();
        // Tapping the popup's root area closes it without searching.
        all.setOnClickListener(v->onPopupAllClick(v));
        phone.setOnTouchListener(new DownColorTouchListener());
        orderNo.setOnTouchListener(new DownColorTouchListener());
        phone.setOnClickListener(v->onPhoneOptionClick(v));
        orderNo.setOnClickListener(v->onOrderNoOptionClick(v));
    }

    /**
     * Shows the input row plus the history list when there are no results, and the result list
     * otherwise.
     */
    private void showSearchViews(){
        inputLayout.setVisibility(View.VISIBLE);
        if(resultAdapter==null||resultAdapter.getData()==null||resultAdapter.getData().size()==0){
            historyRecycler.setVisibility(View.VISIBLE);
        }else {
            resultRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the popup while the field has text; clearing the field forgets the keyword, closes the
     * popup and shows the history again.
     */
    private void initListener(){
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                inputText =s.toString();
                if (!TextUtils.isEmpty(inputText)) {
                    showSuggestion(inputText);
                } else {
                    // Clearing searchKeyword makes a later pull-to-refresh stop without fetching.
                    searchKeyword="";
                    dismissPopup();
                    updateHistoryVisibility();
                }
            }
        });
        // Tapping an empty field also drops the shown results, which the TextWatcher path does not
        // do.
        searchEditText.setOnClickListener(v->{
            if (!TextUtils.isEmpty(inputText)) {
                showSuggestion(inputText);
            } else {
                searchKeyword="";
                resultAdapter.setNewData(null);
                dismissPopup();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Sets the page title, and the back control closes the keyboard before finishing.
     */
    private void initTitleBar(){
        View include = findViewById(R.id.view_title_bar_ref);

        TitleBarViews titleBarViews = new TitleBarViews(include);
        titleBarViews.middleTextView.setVisibility(View.VISIBLE);
        titleBarViews.middleTextView.setText("搜索订单");
        titleBarViews.leftContainer.setVisibility(View.VISIBLE);
        titleBarViews.leftContainer.setOnClickListener(v -> {
            hideSoftInput();
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarViews.topLayout, R.color.th_color_white);
    }

    /**
     * Tapping a history entry restores its keyword and type into the field and opens the popup,
     * but requests no data itself; the fetch runs only when a popup option is chosen.
     */
    private void onHistoryChildClick(BaseQuickAdapter adapter,View v,int p){
        int id=v.getId();
        if(id==R.id.tv_userTel){
            // Guards against a position that is no longer in the list.
            if (p < historyRecords.size()) {
                showSuggestion(historyRecords.get(p).getSearchContent());
                search(historyRecords.get(p).getSearchContent(),historyRecords.get(p).getSearchType());
            }
        }else if(id==R.id.iv_delete){
            try {
                if (p < historyRecords.size()) {
                    // The deletion is persisted only when saveHistory runs later.
                    historyRecords.remove(p);
                    historyAdapter.notifyItemRemoved(p);
                }
            }catch (Exception e){
                e.printStackTrace();
                if(THServiceManager.get(ITrackUsabilityDispatch.class)!=null)
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
            }
        }


    }

    @SensorsDataInstrumented
    private void onPopupAllClick(View v){
        popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    @SensorsDataInstrumented
    private void onPhoneOptionClick(View v){
        searchType = 3;
        popupWindow.dismiss();
        resultAdapter.setNewData(null);
        search(searchEditText.getText().toString());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    @SensorsDataInstrumented
    private void onOrderNoOptionClick(View v){
        // Same as the phone option but with order-number type 1, which makes getData strip the
        // "th" prefix.
        searchType = 1;
        popupWindow.dismiss();
        resultAdapter.setNewData(null);
        search(searchEditText.getText().toString());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the order detail for the tapped row's order number; items that are not OrderInfoModel
     * are ignored.
     */
    private void onResultChildClick(BaseQuickAdapter adapter,View view,int position){
        Object o=adapter.getItem(position);
        if(o!=null&&o instanceof OrderInfoModel){
            OrderStatusUtils.openOrderDetail(this, ((OrderInfoModel) o).getOrderNo());
        }
    }

    /**
     * 保存搜索历史记录
     */
    private void saveHistory() {
        // Keeps the ten newest entries, e.g. twelve entries save indexes 0 to 9.
        if (historyRecords.size() > 10) {
            historyRecords = historyRecords.subList(0, 10);
        }
        String content= JSON.toJSONString(historyRecords);
        Logger2.e("保存的数据："+content);
        MmkvStore.setString(this, SEARCH_HISTORY,content, "TUHU_MERCHANT");
    }

    /**
     * With history, only the history list shows; without it, the tip and the result list show
     * instead.
     */
    private void updateHistoryVisibility(){
        if (historyRecords.size() > 0) {
            historyRecycler.setVisibility(View.VISIBLE);

            tipLayout.setVisibility(View.GONE);
            resultRecycler.setVisibility(View.GONE);
        } else {
            historyRecycler.setVisibility(View.GONE);

            tipLayout.setVisibility(View.VISIBLE);
            resultRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新
     */
    private void refresh(){
        // Reloads from page 1 with the current keyword; otherwise it stops the spinner right away.
        if(ObjectUtil.checkNotNull(searchKeyword)) {
            pageIndex=1;
            resultAdapter.setNewData(null);
            isRefreshing=true;
            getData();
        }
        else {
            refreshLayout.setRefreshing(false);
            isRefreshing=false;
            Logger2.e("跨店订单搜索刷新：搜索内容为null");
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        // Needs a focused view because the keyboard is hidden through that view's window token.
        if (inputMethodManager != null && inputMethodManager.isActive() &&getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Binds the views and sets up the result list with pull-to-refresh, load-more and item taps.
     */
    public void initView(){
        tipLayout=findViewById(R.id.ll_tishi);
        tipImage=findViewById(R.id.iv_tishi);
        tipText=findViewById(R.id.tv_tishi);
        iconImage=findViewById(R.id.iv_icon);
        historyRecycler=findViewById(R.id.lv_history);
        refreshLayout=findViewById(R.id.swipeRefreshLayout);
        resultRecycler=findViewById(R.id.recyclerView);
        inputLayout=findViewById(R.id.ll_input);
        searchEditText =  findViewById(R.id.et_search);
        searchEditText.setHint("订单号(后6位)/手机号");
        resultAdapter=new WashCarAdapter();
        // Pull-to-refresh goes to refresh().
        initSwipeRefreshLayout(refreshLayout,()-> refresh());
        initRecycleView(resultRecycler,
                new LinearLayoutManager(this),
                resultAdapter,
                new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // Asks for the next page; success appends it because the adapter is not
                        // empty.
                        pageIndex++;
                        getData();
                    }
                });
        resultAdapter.setOnItemChildClickListener((adapter,view,position)->onResultChildClick(adapter,view,position));
        // Off until the first response shows that more rows remain.
        resultAdapter.setEnableLoadMore(false);
        resultRecycler.addItemDecoration(new SpaceItemDecoration(8.0F, Decoration.TOP_NEED_SPACE));
        searchEditText.setmClearDrawable(getResources().getDrawable(R.drawable.business_order_delete_black));
        // resultAdapter is new and empty here, so this shows the history list; onCreate later
        // adjusts it with updateHistoryVisibility.
        showSearchViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_order);
        initTitleBar();
        initView();
        initHistoryList();
        initListener();
        updateHistoryVisibility();
    }

    @Override
    protected void onDestroy() {
        // Saves the history before teardown, as onSaveInstanceState also does.
        saveHistory();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press first only closes an open popup; otherwise the page closes through
        // finishTransparent.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return true;
                }
            }
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveHistory();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Kept so showSuggestion can skip showing the popup while the window lacks focus.
        hasWindowFocus = hasFocus;
    }

    /**
     * Change the suggestion list after the input value changed
     */
    protected void showSuggestion(String searchText) {

        // Without window focus nothing changes, not even the preview labels.
        if (!hasWindowFocus) {
            return;
        }
        if (searchText.length() > 0) {
            iconImage.setVisibility(View.GONE);
            // The first call builds the popup; later calls show the existing one again.
            if(popupWindow==null)
                initPopup();
            else
                popupWindow.showAsDropDown(inputLayout);

            productText.setText(""+searchText);
            telText.setText(""+searchText);
            // The order-number preview shows what getData will send, e.g. "th123456" previews
            // "123456", and a bare "th" previews nothing.
            if(searchText.toLowerCase().contains("th")) {
                String[] strings = searchText.toLowerCase().split("th");
                if (strings.length > 1)
                    orderNoText.setText(strings[1]);
                else
                    orderNoText.setText("");
            }
            else
                orderNoText.setText(""+searchText);

        } else {
            // With empty text the search icon returns and any open popup closes.
            iconImage.setVisibility(View.VISIBLE);
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }
    }

    /**
     * Recording historical records
     */
    private void search(String keyword) {
        // Records the keyword in the history, resets to page 1 and fetches, using the searchType
        // already set by the calling option.
        if(keyword == null) return;
        // This sets the field text, which fires the TextWatcher and can reopen the popup, so the
        // dismiss below must come after it.
        search(keyword,searchType);
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
        // Example: with history [A, B, C], searching B removes B at index 1, the loop ends, and
        // the prepend below gives [B, A, C].
        for (int i = 0; i < historyRecords.size(); i++) {
            if (keyword.equals(historyRecords.get(i).getSearchContent())) {
                try {
                    historyRecords.remove(i);
                }catch (Exception e){
                    e.printStackTrace();
                    if(THServiceManager.get(ITrackUsabilityDispatch.class)!=null)
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
                }
                continue;
            }
            // Entries past index 9 are dropped as the loop reaches them.
            if (i > 9) {
                try {
                    historyRecords.remove(i);
                }catch (Exception e){
                    e.printStackTrace();
                    if(THServiceManager.get(ITrackUsabilityDispatch.class)!=null)
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
                }
            }
        }
        HistoryRecordModel historyRecord = new HistoryRecordModel();
        historyRecord.setSearchTime(DateUtil.getNowSystemTime());
        historyRecord.setSearchType(searchType);
        historyRecord.setSearchContent(keyword);
        // Prepended so the newest search is first and survives the ten-entry cap in saveHistory.
        historyRecords.add(0, historyRecord);
        historyAdapter.notifyDataSetChanged();

        searchKeyword = keyword;
        pageIndex=1;
        // Only refreshes the list; the option handlers have already cleared the results, so the
        // response fills them as page 1.
        resultAdapter.notifyDataSetChanged();
        getData();
    }

    /**
     * Puts the keyword into the field with its search type and hides the keyboard, without
     * fetching; failures are logged and reported.
     */
    private void search(String keyword,int type){
        try {
            searchType = type;
            searchEditText.setText(keyword);
            // Moves the cursor to the end of the inserted keyword.
            searchEditText.setSelection(keyword.length());
            hideSoftInput();
        }catch (Exception e){
            e.printStackTrace();
            if(THServiceManager.get(ITrackUsabilityDispatch.class)!=null)
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
        }
    }
}

/*
 * Lets the user search products by name or PID and returns the chosen product to the calling
 * screen as an activity result. Pressing the keyboard search action, tapping the search button,
 * toggling the "only" filter with text present, or pulling to refresh each clears the list, fixes
 * the query in submittedQuery, resets to page 1 and calls search. Scrolling to the end loads the
 * next page with that same query. search asks FunctionSwitchManager for the state of
 * SKU_SWITCH_KEY, and doSearch passes that state to the request and reads the matching response
 * fields. userId, exceptionId and isFactoryOrder come from the launching intent and shape the
 * request and the result.
 */
package com.dortemex.android.business.quotation.quotationv2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager
import com.dortemex.android.business.base.view.activity.BaseListActivity
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.adapter.QuotationSearchProductAdapter
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper
import com.dortemex.android.business.quotation.quotationv2.model.QuotationSearchProductListResModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationSearchProductModel
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.widget.ClearEditText
import com.dortemex.android.platform.THHttpPlatFormResponse

@Route(path = "/quotation/quoteSearchProduct")
class QuotationSearchProductView : BaseListActivity(), View.OnClickListener {

  /**
   * Created lazily in showSearchKeyboard; hideSoftInput does nothing while it is still null.
   */
  private var inputMethodManager: InputMethodManager? = null
  /**
   * Filter flag sent with every request; the icon at iv_select mirrors it, and initView's
   * performClick sets it to true before any search runs.
   */
  private var isSelectChecked = false
  private lateinit var searchEdit: ClearEditText
  private lateinit var searchEditForQpl: ClearEditText
  /**
   * Backing list handed to the adapter in initView; both response handlers append each page's
   * items here.
   */
  private var productList = arrayListOf<QuotationSearchProductModel>()
  private var userId: String? = null

  /**
   * When true, the chosen product is returned as a JSON string instead of as the model object.
   */
  private var isFactoryOrder = false
  /**
   * The query of the current result list, used for every page of it.
   */
  private var submittedQuery = ""
  /**
   * 可组合商品id
   */
  private var exceptionId: String? = null

  companion object {
    /**
     * Name of the function switch whose state picks which request variant doSearch sends and which
     * response fields it reads.
     */
    private const val SKU_SWITCH_KEY = "offer-order-search-sku-switch-java"
  }

  override fun onRetryRequest() {
  }

  private fun showSearchKeyboard() {
    if (inputMethodManager == null) {
      inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }
    // SHOW_FORCED opens the keyboard at once on the search field, which initView has already
    // focused.
    inputMethodManager?.showSoftInput(searchEditForQpl, InputMethodManager.SHOW_FORCED)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_quotation_search_product_v2)
    userId = intent.getStringExtra("userId")
    exceptionId = intent.getStringExtra("exceptionId")
    isFactoryOrder = intent.getBooleanExtra("isFactoryOrder", false)
    initView()
    // Must run after initView, because it needs searchEditForQpl to be assigned.
    showSearchKeyboard()
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
      // The keyboard is hidden first; returning the superclass result keeps the normal back
      // handling.
      hideSoftInput()
    }
    return super.onKeyDown(keyCode, event)
  }

  private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
    // 3 is the value of EditorInfo.IME_ACTION_SEARCH, the action set on the field in initView;
    // blank text starts nothing, and returning false leaves the editor's default handling in
    // place.
    if (actionId == 3) {
      if (!TextUtils.isEmpty(searchEditForQpl.text.toString())) {
        hideSoftInput()
        refresh()
      }

    }
    return false
  }

  @SensorsDataInstrumented
  private fun onSelectFilterClick(v: View) {
    if (isSelectChecked) {
      isSelectChecked = false
      findViewById<ImageView>(R.id.iv_select).setImageResource(R.drawable.business_base_icon_unselect)
    } else {
      isSelectChecked = true
      findViewById<ImageView>(R.id.iv_select).setImageResource(R.drawable.business_base_icon_selected)
    }
    // A search is re-run only when the field has text; otherwise only the flag and icon change,
    // and the new flag applies to the next search.
    if (!TextUtils.isEmpty(searchEditForQpl.text.toString())) {
      hideSoftInput()
      refresh()
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v)
  }

  @SensorsDataInstrumented
  private fun onSelectFilterToggle(v: View) {
    if (isSelectChecked) {
      isSelectChecked = false
      findViewById<ImageView>(R.id.iv_select).setImageResource(R.drawable.business_base_icon_unselect)
    } else {
      isSelectChecked = true
      findViewById<ImageView>(R.id.iv_select).setImageResource(R.drawable.business_base_icon_selected)
    }
    // Same steps as onSelectFilterClick; this is the listener that stays on ll_only after
    // initView.
    if (!TextUtils.isEmpty(searchEditForQpl.text.toString())) {
      hideSoftInput()
      refresh()
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v)
  }

  private fun onProductItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
    // i indexes the adapter data, which holds the rows of every page loaded so far.
    val item: QuotationSearchProductModel =
      baseQuickAdapter.data.get(i) as QuotationSearchProductModel
    // The exceptionId from the launching intent is copied onto the item so the caller gets it back
    // with the selection.
    if (ObjectUtil.checkNotNull(exceptionId)) {
      item.exceptionId = exceptionId
    }
    val intent = Intent()
    if (isFactoryOrder) {
      intent.putExtra("selectProduct", JSON.toJSONString(item))
    } else {
      intent.putExtra("selectProduct", item)
    }

    setResult(Activity.RESULT_OK, intent)
    // RESULT_OK with the selectProduct extra is set before finishing, so the caller receives it.
    finishTransparent()

  }

  private fun requestNextPage() {
    // The query stays submittedQuery, so after submitting "abc" and then editing the field to
    // "abd", page 2 still requests "abc".
    pageIndex++
    search()
  }

  private fun onPullRefresh() {
    // Stops the spinner first; the remaining steps match refresh.
    swipeRefreshLayout.isRefreshing = false
    baseQuickAdapter.data.clear()
    baseQuickAdapter.notifyDataSetChanged()
    submittedQuery = searchEditForQpl.text.toString()
    pageIndex = 1
    search()
  }

  private fun search() {

    // With an empty query only a toast is shown and no request is sent, so the list stays cleared.
    if (TextUtils.isEmpty(submittedQuery)) {
      showToast("请输入商品名称或PID进行搜索")
      return
    }
    // The request is sent only from the switch callback, once its state is known.
    FunctionSwitchManager.getInstance()
      .queryFunctionState(SKU_SWITCH_KEY) { isEnable -> doSearch(isEnable) }
  }

  private fun doSearch(isOpen: Boolean) {

    // The branches differ only in the flag sent and the fields read: open reads total and results,
    // closed reads totalCount and selectProductList; a null model gives a total of 0 and adds no
    // rows. Each page requests 20 items.
    if (isOpen) {
      QuotationHelper.getInstance()
        .searchOfferSheetProductByPIDOrName(this, isOpen, userId, isSelectChecked, submittedQuery, pageIndex, 20, object : THHttpPlatFormResponse<QuotationSearchProductListResModel>() {
          override fun failed(errorType: Int, errorMessage: String?, errorData: String?) {
            // On failure the rows of earlier pages stay, and the server message is shown.
            onRefreshFail()
            showToast(errorMessage)
          }

          override fun success(model: QuotationSearchProductListResModel?) {
            totalCount = model?.total ?: 0
            val results = model?.results
            (baseQuickAdapter as QuotationSearchProductAdapter).searchValue = submittedQuery
            (baseQuickAdapter as QuotationSearchProductAdapter).isOpen = true
            results?.let {
              productList.addAll(it)
            }

            onRefreshSuccess()
          }

        })
    } else {
      QuotationHelper.getInstance()
        .searchOfferSheetProductByPIDOrName(this, isOpen, userId, isSelectChecked, submittedQuery, pageIndex, 20, object : THHttpPlatFormResponse<QuotationSearchProductListResModel>() {
          override fun failed(errorType: Int, errorMessage: String?, errorData: String?) {
            onRefreshFail()
            showToast(errorMessage)
          }

          override fun success(model: QuotationSearchProductListResModel?) {
            totalCount = model?.totalCount?:0
            val selectProductList = model?.selectProductList
            (baseQuickAdapter as QuotationSearchProductAdapter).searchValue = submittedQuery
            (baseQuickAdapter as QuotationSearchProductAdapter).isOpen = false
            selectProductList?.let {
              productList.addAll(it)
            }

            onRefreshSuccess()
          }
        })
    }
  }

  private fun hideSoftInput() {
    inputMethodManager?.let {
      // Hides only while the input method is active and some view has focus, because the window
      // token is taken from the focused view.
      if (it.isActive) {
        if (currentFocus != null) {
          inputMethodManager?.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
      }
    }
  }

  private fun initView() {
    recyclerView = findViewById(R.id.recyclerView)
    swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
    searchEdit = findViewById(R.id.search_edit)
    searchEditForQpl = findViewById(R.id.search_edit_for_qpl)
    findViewById<ImageView>(R.id.back).setOnClickListener(this)
    findViewById<TextView>(R.id.tv_search).setOnClickListener(this)
    searchEdit.visibility = View.GONE
    searchEditForQpl.visibility = View.VISIBLE
    searchEditForQpl.hint = "请输入商品名称或PID进行搜索"
    setTitleBarColor(findViewById(R.id.status_bar), R.color.th_color_white)
    searchEditForQpl.imeOptions = EditorInfo.IME_ACTION_SEARCH
    searchEditForQpl.requestFocus()
    searchEditForQpl.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? -> onEditorAction(v, actionId, event) }
    findViewById<LinearLayout>(R.id.ll_only).setOnClickListener { v -> onSelectFilterClick(v) }
    findViewById<LinearLayout>(R.id.ll_only).visibility = View.VISIBLE
    // Fires onSelectFilterClick once while the field is empty, so the filter starts checked and no
    // request is sent; the next line then replaces that listener.
    findViewById<LinearLayout>(R.id.ll_only).performClick()
    findViewById<LinearLayout>(R.id.ll_only).setOnClickListener { v -> onSelectFilterToggle(v) }

    baseQuickAdapter = QuotationSearchProductAdapter()
    // productList becomes the adapter data that the response handlers fill.
    baseQuickAdapter.setNewData(productList)
    baseQuickAdapter.setOnItemClickListener { adapter, view, i -> onProductItemClick(adapter, view, i) }
    // The load-more callback moves to the next page through requestNextPage.
    initRecycleView(recyclerView, LinearLayoutManager(this), baseQuickAdapter) { requestNextPage() }

    initSwipeRefreshLayout(swipeRefreshLayout) { onPullRefresh() }
  }


  private fun refresh() {
    // Clears the shown rows and takes the field text as the new submittedQuery before searching
    // page 1.
    baseQuickAdapter.data.clear()
    baseQuickAdapter.notifyDataSetChanged()
    submittedQuery = searchEditForQpl.text.toString()
    pageIndex = 1
    search()
  }

  @SensorsDataInstrumented
  override fun onClick(v: View) {
    when (v.id) {
      // Finishes without calling setResult, so the caller gets no selected product.
      R.id.back -> finishTransparent()
      R.id.tv_search -> refresh()
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v)
  }
}

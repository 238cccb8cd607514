/*
 * Runs a search screen where the user picks either a product or a category and returns the pick to
 * the calling screen. QuotationRepository.isOpenAddProductByPID() is checked at each branch point
 * and chooses between two modes. Product mode loads results in pages of 20 for the submitted
 * query, with a 'selected only' filter. Category mode fills the list with a single call. The
 * search key, search button, filter toggle and pull-to-refresh all restart at page 1 through the
 * same clear-and-load steps, and load-more raises pageIndex. Tapping a row returns it as a result
 * extra and closes the screen.
 */
package cn.dortemex.merchant.quotationv2.view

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.dortemex.merchant.R
import cn.dortemex.merchant.quotationv2.QuotationRepository
import cn.dortemex.merchant.quotationv2.adapter.QuotationSearchCategoryAdapter
import cn.dortemex.merchant.quotationv2.adapter.QuotationSearchProductAdapter
import cn.dortemex.merchant.quotationv2.model.QuotationSearchCategoryModel
import cn.dortemex.merchant.quotationv2.model.QuotationSearchProductModel
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dortemex.android.lib.widget.ClearEditText
import com.dortemex.android.midlib.lanhu.base.BaseListActivity
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback
import com.dortemex.android.midlib.lanhu.net.NetResponse

/**
 * Result-returning screen: the caller receives RESULT_OK with "selectProduct" or "selectCategory"
 * in the intent, depending on the mode.
 */
class QuotationSearchProductView : BaseListActivity(), View.OnClickListener {
    /**
     * Handed to the product adapter in product mode; each product page from the server is appended
     * here before onRefreshSuccess.
     */
    private var allProductList = arrayListOf<QuotationSearchProductModel>()
    /**
     * Created lazily in showKeyboard; hideKeyboard does nothing while it is still null.
     */
    private var inputMethodManager: InputMethodManager? = null

    private lateinit var searchEdit: ClearEditText
    private lateinit var searchEditForQpl: ClearEditText

    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        setContentView(R.layout.activity_quotation_search_product_v2)

        initView()
        // Runs after initView, so the search field already holds focus when the soft keyboard is
        // requested.
        showKeyboard()
    }

    private fun initView() {

        recyclerView = findViewById(R.id.recyclerView)
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)

        searchEdit = findViewById(R.id.search_edit)
        searchEditForQpl = findViewById(R.id.search_edit_for_qpl)

        findViewById<ImageView>(R.id.back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_search).setOnClickListener(this)

        // Only searchEditForQpl is used for input; the other field stays hidden.
        searchEdit.visibility = View.GONE

        searchEditForQpl.visibility = View.VISIBLE
        searchEditForQpl.hint = if (QuotationRepository.isOpenAddProductByPID()) "请输入商品名称或PID进行搜索" else "请输入搜索内容"
        setTitleBarColor(findViewById(R.id.status_bar), R.color.th_color_white)
        searchEditForQpl.imeOptions = EditorInfo.IME_ACTION_SEARCH
        searchEditForQpl.requestFocus()
        // The search key submits only non-empty text; returning false lets the editor's default
        // handling run as well.
        searchEditForQpl.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(
                    searchEditForQpl.text.toString()
                )
            ) {
                // 提交按键动作
                hideKeyboard()
                reloadData()
            }

            false
        }
        // Toggles the 'selected only' filter sent with product searches, flips the icon, and
        // re-runs the search from page 1 when the field has text.
        findViewById<LinearLayout>(R.id.ll_only).setOnClickListener {
            if (selectedOnly) {
                selectedOnly = false
                findViewById<ImageView>(R.id.iv_select)
                    .setImageResource(R.drawable.icon_unselect)
            } else {
                selectedOnly = true
                findViewById<ImageView>(R.id.iv_select)
                    .setImageResource(R.drawable.icon_selected)
            }
            if (!TextUtils.isEmpty(searchEditForQpl.text.toString())) {
                hideKeyboard()
                reloadData()
            }
        }
        if (QuotationRepository.isOpenAddProductByPID()) {
            findViewById<LinearLayout>(R.id.ll_only).visibility = View.VISIBLE
            // performClick runs the listener above once, so in product mode selectedOnly starts as
            // true with the selected icon; with the field still empty, no search is sent.
            findViewById<LinearLayout>(R.id.ll_only).performClick()
        } else {
            findViewById<LinearLayout>(R.id.ll_only).visibility = View.GONE
        }
        // This listener replaces the one above for all later taps and behaves the same way.
        findViewById<LinearLayout>(R.id.ll_only).setOnClickListener {
            if (selectedOnly) {
                selectedOnly = false
                findViewById<ImageView>(R.id.iv_select)
                    .setImageResource(R.drawable.icon_unselect)
            } else {
                selectedOnly = true
                findViewById<ImageView>(R.id.iv_select)
                    .setImageResource(R.drawable.icon_selected)
            }
            if (!TextUtils.isEmpty(searchEditForQpl.text.toString())) {
                hideKeyboard()
                reloadData()
            }
        }

        baseQuickAdapter = if (QuotationRepository.isOpenAddProductByPID()) {
            QuotationSearchProductAdapter().apply {
                setNewData(allProductList)
            }
        } else {
            QuotationSearchCategoryAdapter()
        }
        // The cast follows the same mode check that picked the adapter, so each row's type matches
        // the adapter that holds it.
        baseQuickAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent()
            if (QuotationRepository.isOpenAddProductByPID()) {
                val searchModel =
                    baseQuickAdapter.data[position] as QuotationSearchProductModel
                intent.putExtra("selectProduct", searchModel)
            } else {
                val searchModel =
                    baseQuickAdapter.data[position] as QuotationSearchCategoryModel
                intent.putExtra("selectCategory", searchModel)
            }

            setResult(Activity.RESULT_OK, intent)

            finishTransparent()
        }
        initRecycleView(
            recyclerView,
            LinearLayoutManager(this),
            baseQuickAdapter,
            BaseQuickAdapter.RequestLoadMoreListener { // 加载更多
                // Fetches the next page with the query kept in submittedQuery. For example, after
                // searching "abc" and editing the field to "abcd" without submitting, page 2 is
                // still fetched for "abc".
                pageIndex++
                loadProducts()
            })
        initSwipeRefreshLayout(
            swipeRefreshLayout,
            SwipeRefreshLayout.OnRefreshListener {
                // The spinner stops right away; the rest repeats reloadData's reset to page 1 with
                // the field's current text.
                swipeRefreshLayout.isRefreshing = false

                baseQuickAdapter.data.clear()
                baseQuickAdapter.notifyDataSetChanged()

                submittedQuery = searchEditForQpl.text.toString()
                pageIndex = 1
                loadProducts()

            })
    }

    /**
     * Sent as the filter flag on product searches only; category searches do not pass it.
     */
    private var selectedOnly = false

    /**
     * The query of the current result list, used for every page of it.
     */
    private var submittedQuery = ""

    private fun loadProducts() {
        // An empty query never reaches the network: the button, and a load-more with no submitted
        // query, end here with a hint toast.
        if (TextUtils.isEmpty(submittedQuery)) {
            showToast(if (QuotationRepository.isOpenAddProductByPID()) "请输入商品名称或PID进行搜索" else "请输入搜索内容")
            return
        }
        if (QuotationRepository.isOpenAddProductByPID()) {
            QuotationRepository.getInstance()
                .searchOfferSheetProductByPIDOrName(this,
                    selectedOnly,
                    submittedQuery,
                    pageIndex, 20, object : ResponseCallback {
                        override fun success(respInfo: NetResponse) {
                            // totalCount is kept from each page's response, while the page's rows
                            // come from selectProductList.
                            totalCount = respInfo.jsonObject.optInt("totalCount")
                            val products = JSON.parseArray(
                                respInfo.jsonObject.optString("selectProductList"),
                                QuotationSearchProductModel::class.java
                            )
                            (baseQuickAdapter as QuotationSearchProductAdapter).searchValue = submittedQuery
                            allProductList.addAll(products)

                            onRefreshSuccess()
                        }

                        override fun failed(code: Int, msg: String?) {
                            onRefreshFail()
                            showToast(msg)
                        }
                    })
        } else {
            // Category mode has no paging and reads the live field text instead of submittedQuery;
            // setNewData swaps in the whole result list at once.
            QuotationRepository.getInstance()
                .searchOfferSheetProductByName(this, searchEditForQpl.text.toString(),
                    object : ResponseCallback {
                        override fun success(response: NetResponse?) {
                            val categories =
                                JSON.parseArray(
                                    response?.stringValue,
                                    QuotationSearchCategoryModel::class.java
                                )
                            (baseQuickAdapter as QuotationSearchCategoryAdapter).searchValue = searchEditForQpl.text.toString()
                            baseQuickAdapter.setNewData(categories)

                            onRefreshSuccess()
                        }

                        // Unlike product mode, a failed category search only shows the message and
                        // does not call onRefreshFail.
                        override fun failed(code: Int, msg: String?) {
                            showToast(msg)
                        }
                    })
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> {
                finishTransparent()
            }
            // Unlike the search key, the button neither checks for empty text nor hides the
            // keyboard; loadProducts shows the hint for an empty query.
            R.id.tv_search -> {
                reloadData()
            }
        }
    }

    /**
     * 加载数据
     */
    private fun reloadData() {
        // Clears the shown rows and restarts at page 1 with the field's current text, which is the
        // common starting point for every new search.
        baseQuickAdapter.data.clear()
        baseQuickAdapter.notifyDataSetChanged()

        submittedQuery = searchEditForQpl.text.toString()
        pageIndex = 1
        loadProducts()
    }

    override fun onRetryRequest() {

    }


    private fun showKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        inputMethodManager?.showSoftInput(
            searchEditForQpl,
            InputMethodManager.SHOW_FORCED
        )
    }

    private fun hideKeyboard() {
        // Needs a focused view because its window token is what the keyboard is hidden from.
        if (inputMethodManager != null && inputMethodManager?.isActive == true && currentFocus != null) { //隐藏键盘
            inputMethodManager?.hideSoftInputFromWindow(
                currentFocus?.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Hides the keyboard on a back press, then lets the normal back handling proceed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            hideKeyboard()
        }

        return super.onKeyDown(keyCode, event)
    }
}

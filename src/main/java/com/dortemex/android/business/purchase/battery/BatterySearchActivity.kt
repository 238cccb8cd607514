/*
 * Runs a search screen that sends the typed query to the view model and pages through the results
 * in a list. A query can be submitted either with the search button or with the keyboard's search
 * action. A new search replaces the list with the first page, and scrolling to the end asks for
 * the next page of the same query. The searchContent field links these two paths, so a search has
 * to run before any further page can load.
 */
package com.dortemex.android.business.purchase.battery

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.business.purchase.BR
import com.dortemex.android.business.purchase.R
import com.dortemex.android.business.purchase.battery.adapter.BatteryManagerAdapter
import com.dortemex.android.business.purchase.battery.viewmodel.BatteryManagerViewModel
import com.dortemex.android.business.purchase.databinding.BatterySearchActivityBinding
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.widget.ClearEditText
import com.dortemex.android.platform.widget.EmptyView

/**
 * 蓄电池搜索界面
 */
class BatterySearchActivity : BaseMVVMActivity<BatterySearchActivityBinding, BatteryManagerViewModel>() {
    /**
     * Built on first access, which is when onCreate attaches it to the list.
     */
    val adapter: BatteryManagerAdapter by lazy {
        BatteryManagerAdapter(this)
    }

    /**
     * Set on every submit attempt, even an empty one, and reused by onLoadMore so that later pages
     * follow the last submitted query.
     */
    lateinit var searchContent: String
    lateinit var searchEdit: ClearEditText
    lateinit var imm: InputMethodManager

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_battery_search
    }

    override fun initVariableId(): Int {
        return BR.viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitleBar()

        // initTitleBar must run first because it assigns searchEdit, which is passed to
        // showSoftInput on the next line.
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        adapter.setOnLoadMoreListener({ onLoadMore() }, binding.recyclerView)

        viewModel.searchInitDisplay()
        findViewById<ClearEditText>(R.id.search_edit).hint = "输入商品名称或采购任务号搜索"
    }

    /**
     * 初始化标题栏
     */
    private fun initTitleBar() {
        searchEdit = findViewById(R.id.search_edit)
        searchEdit.imeOptions = EditorInfo.IME_ACTION_SEARCH
        searchEdit.requestFocus()
        val tvSearch = findViewById<TextView>(R.id.tv_search)
        findViewById<View>(R.id.back).setOnClickListener { onBackClick(it) }
        tvSearch.setOnClickListener { onSearchClick(it) }
        searchEdit.setOnEditorActionListener { v, actionId, event -> onEditorAction(v, actionId, event) }
        setTitleBarColor(findViewById(R.id.status_bar), R.color.th_color_white)
    }

    private fun onBackClick(view: View) {
        hideSoftInput()
        finishTransparent()
    }

    /**
     * 点击搜索
     */
    private fun onSearchClick(view: View) {
        // The not-null assertion throws if the field's text is null. Empty text is ignored and
        // starts no search.
        searchContent = searchEdit.text!!.toString()
        if (!TextUtils.isEmpty(searchContent)) {
            hideSoftInput()
            search()
        }
    }

    /**
     * 根据EditText输入的内容进行搜索并监听回车键搜索
     */
    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchContent = searchEdit.text!!.toString()
            if (!TextUtils.isEmpty(searchContent)) {
                hideSoftInput()
                search()
            }
        }
        // Returning false leaves the editor action unconsumed, so the default handling still runs
        // after a search starts.
        return false
    }

    /**
     * 上拉加载
     */
    private fun onLoadMore() {
        // Reads the page number of the last loaded result and asks for the next one. For example,
        // with curPage 2 it requests page 3. It throws if no page data has been loaded yet.
        val curPage = viewModel.data.get()?.page?.curPage!!
        viewModel.refreshData(searchContent, curPage + 1, failed = { adapter.loadMoreFail() }) {
            adapter.loadMoreComplete()
            // Load more stays off once the view model reports the last page.
            adapter.setEnableLoadMore(!viewModel.isLastPage())
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 搜索
     */
    private fun search() {
        loading()
        // Load more is switched off while the first page of a new query loads. It is switched back
        // on only in the success branch.
        adapter.setEnableLoadMore(false)
        viewModel.refreshData(searchContent, failed = {
            dismissLoading()
            showToast(it)
        }) {
            dismissLoading()
            adapter.setNewData(viewModel.listData.get())
            // An empty view is shown when the result list fails the null check. Otherwise paging
            // is enabled unless the first page is already the last.
            if (ObjectUtil.checkNull(viewModel.listData.get()))
                adapter.emptyView = EmptyView(this)
            else
                adapter.setEnableLoadMore(!viewModel.isLastPage())
        }
    }

    /**
     * 隐藏软件盘
     */
    private fun hideSoftInput() {
        val view = this.currentFocus
        // The keyboard is hidden only when the input method is active and some view has focus,
        // because the window token comes from that focused view.
        if (imm.isActive && view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}

/*
 * Android screen that searches by the typed text through BatteryManagerViewModel and shows the
 * results page by page in a RecyclerView. onCreate builds the search field, opens the keyboard and
 * attaches the list and its load-more listener. The search button or the keyboard's search action
 * stores the text in searchContent and calls search(), which reloads the list. LoadMoreListener
 * then asks for the next page with that same stored text. Load-more is turned on only after a
 * search returns a non-empty result that is not the last page.
 */
package cn.dortemex.merchant.battery

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dortemex.merchant.R
import cn.dortemex.merchant.battery.adapter.BatteryManagerAdapter
import cn.dortemex.merchant.battery.viewmodel.BatteryManagerViewModel
import cn.dortemex.merchant.databinding.ActivityBatterySearchBinding

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.widget.ClearEditText
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.thbase.lanhu.widgets.EmptyView

class BatterySearchActivity : BaseMVVMActivity<ActivityBatterySearchBinding, BatteryManagerViewModel>() {


    lateinit var searchEdit: ClearEditText
    /**
     * Set only when a search starts; LoadMoreListener reads it so later pages use the same text,
     * even if the field has since been edited.
     */
    lateinit var searchContent: String
    private val adapter by lazy { BatteryManagerAdapter(this) }
    lateinit var imm: InputMethodManager

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_battery_search
    }

    override fun initVariableId(): Int {
        return 32
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSearchView()
        // initSearchView runs first so searchEdit exists for showSoftInput here; imm is assigned
        // before any user click can reach hideKeyboard.
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED)
        binding.batterySearchRv.layoutManager = LinearLayoutManager(this)
        binding.batterySearchRv.adapter = adapter
        adapter.setOnLoadMoreListener(LoadMoreListener(), binding.batterySearchRv)
        viewModel.searchInitDisplay()
        findViewById<ClearEditText>(R.id.search_edit).hint = "输入商品名称或采购任务号搜索"
    }


    private fun initSearchView() {
        searchEdit = findViewById(R.id.search_edit)
        searchEdit.imeOptions = EditorInfo.IME_ACTION_SEARCH
        searchEdit.requestFocus()
        val tvSearch = findViewById<TextView>(com.example.lib_dialog.R.id.tv_search)
        findViewById<View>(R.id.back).setOnClickListener {
            hideKeyboard()
            finishTransparent()
        }
        tvSearch.setOnClickListener {
            searchContent = searchEdit.text!!.toString()
            // Empty text does nothing: no request is made and the keyboard stays open.
            if (!TextUtils.isEmpty(searchContent)) {
                hideKeyboard()
                search()
            }
        }
        searchEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchContent = searchEdit.text!!.toString()
                if (!TextUtils.isEmpty(searchContent)) {
                    hideKeyboard()
                    search()
                }
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            false
        }
        setTitleBarColor(findViewById(R.id.status_bar), R.color.th_color_white)
    }

    private fun hideKeyboard() {
        // Both checks guard the non-null assertion on currentFocus below.
        if (imm.isActive && currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    private fun search() {
        loading()
        // Load-more is off while a new search loads, so a page request cannot run against the
        // previous results.
        adapter.setEnableLoadMore(false)
        viewModel.refreshData(searchContent, { message ->
            dismissLoading()
            showToast(message)
        }, { data ->
            dismissLoading()
            adapter.setNewData(viewModel.listData.get())
            // An empty result shows EmptyView and leaves load-more off.
            if (ObjectUtil.checkNull(viewModel.listData.get())) {
                adapter.emptyView = EmptyView(this@BatterySearchActivity)
            } else {
                adapter.setEnableLoadMore(!viewModel.isLastPage)
            }
        })
    }

    // Requests the page after the current one for the same search text
    inner class LoadMoreListener : BaseQuickAdapter.RequestLoadMoreListener {
        override fun onLoadMoreRequested() {
            // The next page is the current page plus one; for example, after page 1 this requests
            // page 2. The assertion throws if the view model has no data or page yet.
            viewModel.refreshData(searchContent, viewModel.data.get()?.page?.curPage!! + 1, {
                adapter.loadMoreFail()
            }, {
                adapter.loadMoreComplete()
                // Load-more stays on until the view model reports the last page.
                adapter.setEnableLoadMore(!viewModel.isLastPage)
                adapter.notifyDataSetChanged()
            })
        }
    }
}

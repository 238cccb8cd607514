/*
 * Lets the user search parts by keyword for the vehicle given by the "tid" and "vin" extras, and
 * shows the results in a paged list. The keyboard search key or the search button stores the
 * keyword in searchValue and calls onRetryRequest, which resets paging and the lists and then
 * calls loadParts. loadParts posts the keyword, page and extras and appends each returned page to
 * allList; scrolling to the end raises pageIndex and loads the next page. Tapping a part not
 * already in the "parts" extra opens the edit screen, and when that returns OK this screen passes
 * its result to the caller and closes.
 */
package cn.dortemex.merchant.auto_parts_one_stop.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dortemex.merchant.R
import cn.dortemex.merchant.auto_parts_one_stop.adapter.InquiryOrderSearchPartsListAdapter
import cn.dortemex.merchant.auto_parts_one_stop.model.InquiryOrderPartModel
import cn.dortemex.merchant.qipeilongv3.model.InquiryProductModel

import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.lib.widget.ClearEditText
import com.dortemex.android.midlib.lanhu.base.BaseListActivity
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback
import com.dortemex.android.midlib.lanhu.net.NetResponse
import com.dortemex.android.thbase.lanhu.DebugConfig

import java.util.ArrayList

class InquiryOrderPartsSearchActivity : BaseListActivity(), View.OnClickListener {

    private var statusBar: View? = null
    /**
     * The last non-empty keyword submitted. Every page request sends it as keyWord, including
     * load-more pages, so paging continues the same search until a new keyword is submitted.
     */
    private var searchValue: String? = null
    /**
     * The search input shown on this screen; initViews hides searchEdit and shows this one
     * instead.
     */
    private var searchEditForQpl: ClearEditText? = null
    private var searchEdit: ClearEditText? = null
    private var searchButton: TextView? = null
    private val inputMethodManager: InputMethodManager by lazy { getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager }
    private val partsListAdapter: InquiryOrderSearchPartsListAdapter by lazy { InquiryOrderSearchPartsListAdapter() }
    /**
     * Collects the rows of every loaded page; it is handed to the adapter in initViews and emptied
     * on each new search.
     */
    private val allList: ArrayList<InquiryOrderPartModel> by lazy { ArrayList<InquiryOrderPartModel>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qpl_inquiry_order_search_parts)
        initViews()
        bindListeners()
    }

    private fun bindListeners() {
        findViewById<View>(R.id.back).setOnClickListener(this)
        // Only the IME search action with non-empty text starts a search. Empty text is ignored,
        // and returning false does not mark the event as handled.
        this.searchEditForQpl?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchEditForQpl?.text.toString().also {
                    if (it.isNotEmpty()) {
                        this.searchValue = it
                        hideKeyboard()
                        onRetryRequest()
                    }
                }
            }
            false
        }
        // Runs the same steps as the keyboard search key, so both ways of searching behave alike.
        searchButton?.setOnClickListener {
            searchEditForQpl?.text.toString().also {
                if (it.isNotEmpty()) {
                    this.searchValue = it
                    hideKeyboard()
                    onRetryRequest()
                }
            }
        }
        setTitleBarColor(statusBar, R.color.th_color_white)
    }

    private fun initViews() {
        searchEditForQpl = findViewById(R.id.search_edit_for_qpl)
        searchButton = findViewById(R.id.tv_search)
        searchEdit = findViewById(R.id.search_edit)
        statusBar = findViewById(R.id.status_bar)
        searchEdit?.visibility = View.GONE
        searchEditForQpl?.visibility = View.VISIBLE
        searchEditForQpl?.hint = getString(R.string.qpl_search_hint)
        // Makes the keyboard show a search key, whose action the listener in bindListeners checks
        // for.
        searchEditForQpl?.imeOptions = EditorInfo.IME_ACTION_SEARCH
        searchEditForQpl?.requestFocus()
        baseQuickAdapter = partsListAdapter
        recyclerView = findViewById(R.id.recyclerView)
        // Load-more raises pageIndex before loading. For example, a search loads page 1, and
        // scrolling to the end requests page 2; a failed request steps pageIndex back again.
        initRecycleView(recyclerView, LinearLayoutManager(this), baseQuickAdapter, BaseQuickAdapter.RequestLoadMoreListener { pageIndex++; loadParts() })

        // A part whose stdPartName equals the itemName of any entry in the "parts" extra is
        // refused with a toast. Otherwise a new InquiryProductModel gets the part's name and part
        // number and opens the edit screen under EDIT_PARTS_INFO, which onActivityResult handles.
        partsListAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val data = partsListAdapter.data[position]
            val part = InquiryProductModel()
            val products = intent.getSerializableExtra("parts") as ArrayList<InquiryProductModel>
            for (product in products) {
                if (product.itemName == data.stdPartName) {
                    showToast("配件已添加，请勿重复添加！")
                    return@OnItemClickListener
                }
            }
            part.itemName = data.stdPartName
            part.itemOe = data.partNum
            InquiryOrderEditPartsInfoActivity.startActivity(this, EDIT_PARTS_INFO, part, false)
        }
        partsListAdapter.setNewData(allList)
        inputMethodManager.showSoftInput(searchEditForQpl, InputMethodManager.SHOW_FORCED)
    }

    /**
     * 加载配件列表
     */
    private fun loadParts() {
        showLoadingView()
        // The page size is fixed at 500. tid and vin come from the extras that startActivity puts
        // on the intent.
        val params = JSONObject().apply {
            put("keyWord", searchValue)
            put("pageIndex", pageIndex)
            put("pageSize", 500)
            put("tid", intent.getStringExtra("tid"))
            put("vin", intent.getStringExtra("vin"))
        }
        doPostJsonRequestV2(getApi(DebugConfig.getShopGateWayHost(), R.string.accessories_search), params, true, false, object : DownloadCallback() {
            override fun success(netResponse: NetResponse?) {
                netResponse?.let {
                    // Parses the response's stringValue as an array of parts and appends them
                    // after the pages already loaded. A null response adds nothing, but
                    // onRefreshSuccess is still called.
                    allList.addAll(JSONObject.parseArray(it.stringValue, InquiryOrderPartModel::class.java))
                }
                onRefreshSuccess()
            }

            override fun failed(i: Int, s: String?) {
                showToast(s)
                // A failed page adds nothing; step back so the same page is requested again.
                if (pageIndex > 1) pageIndex--
                onRefreshFail()
            }
        })
    }

    /**
     * 隐藏键盘
     */
    private fun hideKeyboard() {
        // Hides the keyboard only while the input method is active and some view has focus, using
        // that view's window token.
        if (inputMethodManager.isActive && currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onClick(v: View?) {
        // Only the back view is registered with this listener. The click is tracked for any view
        // that reaches here.
        if (v!!.id == R.id.back) {
            hideKeyboard()
            finishTransparent()
            overridePendingTransition(0, 0)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Resets to page 1 and empties both lists before loading, so a new keyword replaces the old
     * results rather than adding to them.
     */
    override fun onRetryRequest() {
        isRefresh = false
        pageIndex = 1
        allList.clear()
        baseQuickAdapter.data.clear()
        baseQuickAdapter.notifyDataSetChanged()
        loadParts()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Hides the keyboard when the back key goes down, then leaves the back handling to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event!!.action == KeyEvent.ACTION_DOWN) {
            hideKeyboard()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An OK result from the edit screen is passed back unchanged as this screen's result, and
        // the screen closes without animation. Any other result leaves the search open.
        if (requestCode == EDIT_PARTS_INFO && Activity.RESULT_OK == resultCode) {
            setResult(Activity.RESULT_OK, data)
            hideKeyboard()
            finishTransparent()
            overridePendingTransition(0, 0)
        }
    }

    companion object {
        const val EDIT_PARTS_INFO = 10100

        /**
         * Puts tid, vin and the parts already chosen on the intent. The caller gets the chosen
         * part through its own onActivityResult under the request code it passes in.
         */
        fun startActivity(activity: TuhuShopBaseActivity, tid: String, vin: String, parts: ArrayList<InquiryProductModel>, request: Int) {
            activity.startActivityForResult(Intent(activity, InquiryOrderPartsSearchActivity::class.java).apply {
                putExtra("tid", tid)
                putExtra("parts", parts)
                putExtra("vin", vin)
            }, request)
            activity.openTransparent()
        }
    }
}

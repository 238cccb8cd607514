/*
 * Shows the welcome records as a paged list split into three status tabs, plus a search mode by
 * plate number that types through a custom on-screen keyboard instead of the system one. onResume,
 * tab changes and pull-to-refresh all go through onRetryRequest, which resets paging and bumps
 * listRequestSeq so that loadWelcomeList ignores replies to older requests. Row buttons fetch a
 * confirm URL, render it as a QR code in a bottom popup and can send an SMS, after which a shared
 * 60-step countdown locks the SMS button. A popover on each row can cancel a welcome; afterwards
 * the search is re-run or the cancelled tab is reloaded.
 */
package com.dortemex.android.business.welcome.welcoming

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.BaseListActivity
import com.dortemex.android.business.welcome.R
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity
import com.dortemex.android.business.welcome.welcoming.adapter.WelcomeXjRecordAdapter
import com.dortemex.android.business.welcome.welcoming.model.WelcomeXjRecordListModel
import com.dortemex.android.business.welcome.welcoming.model.WelcomeXjRecordResultModel
import com.dortemex.android.business.welcome.welcoming.model.WelcomeXjStatusTab
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.uikit.button.THButton
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2
import com.dortemex.android.lib.uikit.footer.THFooterView
import com.dortemex.android.lib.uikit.keyboard.KeyboardPopup
import com.dortemex.android.lib.uikit.keyboard.THKeyboardView
import com.dortemex.android.lib.uikit.keyboard.model.THKeyboardType
import com.dortemex.android.lib.uikit.popover.PopoverWindow
import com.dortemex.android.lib.uikit.popover.THPopoverArrowPosition
import com.dortemex.android.lib.uikit.popup.BottomPopup
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType
import com.dortemex.android.lib.uikit.search.THSearchView
import com.dortemex.android.lib.uikit.tabselect.THTabBar
import com.dortemex.android.lib.uikit.textview.THTextView
import com.dortemex.android.lib.uikit.toast.THToast
import com.dortemex.android.lib.uikit.toast.Toaster
import com.dortemex.android.lib.uikit.util.DensityUtils2
import com.dortemex.android.lib.util.CountDownHelper
import com.dortemex.android.lib.util.FormatUtils
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import logging.Logger2
import java.util.Hashtable

/**
 * 迎客记录
 */
class WelcomingXJRecordListActivity : BaseListActivity() {
    private var titleBar: TitleBarViews? = null
    /**
     * Inner edit field of the search view, typed into only through keyboardPopup's callbacks; its
     * length is capped at 10 characters in initTitleBar.
     */
    private var searchEditText: EditText? = null
    /**
     * Custom keyboard shown in search mode; it is created once in initKeyboard and dismissed by
     * hideKeyBoard.
     */
    private var keyboardPopup: KeyboardPopup? = null


    /**
     * Holds search results only, separate from recordAdapter, so that entering or leaving search
     * mode never touches the paged list.
     */
    private var searchAdapter: WelcomeXjRecordAdapter? = null
    /**
     * Selected tab index (0, 1 or 2), also sent as the "status" request parameter; cancelWelcome
     * forces it to 2.
     */
    private var statusFilter = 0
    private var recordAdapter: WelcomeXjRecordAdapter? = null
    /**
     * Three tab labels whose indexes line up with the server's status values; loadWelcomeList
     * rewrites them with counts.
     */
    private val tabTitles = ArrayList<String>()
    /**
     * Read from the launching intent in initData and handed to recordAdapter; the adapter's
     * callBack resets it to 0.
     */
    private var welcomeId: Long? = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.business_welcome_activity_welcome_xj_record_list)
        initTitleBar()
        initView()
        // initData must run after initView, because it writes into recordAdapter, which initView
        // creates.
        initData()
    }

    override fun onDestroy() {
        // Stops any SMS countdown so its listener does not update popup views after the activity
        // is gone.
        countDownTimer?.stopAll()
        hideKeyBoard()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While search mode is visible, any key restores the list mode and consumes the event. The
        // block must stay in step with the two cancel listeners in initTitleBar, which repeat the
        // same steps.
        if (findViewById<LinearLayout>(R.id.ll_search_view).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.ll_search_view).visibility = View.GONE
            searchEditText?.setText("")
            findViewById<RecyclerView>(R.id.rv_search_record_list).visibility = View.GONE
            swipeRefreshLayout.visibility = View.VISIBLE
            findViewById<THTabBar>(R.id.tb_record_status_tab).visibility = View.VISIBLE
            titleBar?.rootContainer?.visibility = View.VISIBLE
            // Clearing the search results means reopening search starts from an empty list.
            searchAdapter?.data?.clear()
            searchAdapter?.notifyDataSetChanged()
            hideKeyBoard()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 every time the screen returns, including the first display after
        // onCreate, so no explicit first load is needed.
        onRetryRequest()
    }

    override fun onRetryRequest() {
        // Bumping the sequence makes any in-flight list response, including a pending load-more
        // page, be ignored when it arrives.
        listRequestSeq++
        pageIndex = 1
        isRefresh = true
        // Empties the list before the reload, because loadWelcomeList only appends to the adapter.
        baseQuickAdapter?.setNewData(null)
        loadWelcomeList(statusFilter)
    }

    private fun initTitleBar() {
        titleBar = TitleBarViews(findViewById(R.id.view_title_bar_ref))
        with(titleBar) {
            this?.backContainer?.visibility = View.VISIBLE
            this?.backContainer?.setOnClickListener { finishTransparent() }
            this?.popupButton?.setImageResource(R.drawable.business_welcome_icon_search)
            this?.popupContainer?.visibility = View.VISIBLE
            // Entering search mode hides the list, tabs and title bar and shows the search list
            // together with the custom keyboard.
            this?.popupContainer?.setOnClickListener {
                findViewById<LinearLayout>(R.id.ll_search_view).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_search_record_list).visibility = View.VISIBLE
                swipeRefreshLayout.visibility = View.GONE
                findViewById<THTabBar>(R.id.tb_record_status_tab).visibility = View.GONE
                titleBar?.rootContainer?.visibility = View.GONE
                showSearchKeyboard()
            }
            // Cancel link and the search view's own cancel both leave search mode with the same
            // steps as onKeyDown.
            findViewById<LinearLayout>(R.id.ll_cancel_search).setOnClickListener {
                findViewById<LinearLayout>(R.id.ll_search_view).visibility = View.GONE
                searchEditText?.setText("")
                findViewById<RecyclerView>(R.id.rv_search_record_list).visibility = View.GONE
                swipeRefreshLayout.visibility = View.VISIBLE
                findViewById<THTabBar>(R.id.tb_record_status_tab).visibility = View.VISIBLE
                titleBar?.rootContainer?.visibility = View.VISIBLE
                searchAdapter?.data?.clear()
                searchAdapter?.notifyDataSetChanged()
                hideKeyBoard()
            }
            findViewById<THSearchView>(R.id.search_record).setCancelClickListener {
                findViewById<LinearLayout>(R.id.ll_search_view).visibility = View.GONE
                searchEditText?.setText("")
                findViewById<RecyclerView>(R.id.rv_search_record_list).visibility = View.GONE
                swipeRefreshLayout.visibility = View.VISIBLE
                findViewById<THTabBar>(R.id.tb_record_status_tab).visibility = View.VISIBLE
                titleBar?.rootContainer?.visibility = View.VISIBLE
                searchAdapter?.data?.clear()
                searchAdapter?.notifyDataSetChanged()
                hideKeyBoard()
            }
            this?.titleView?.text = "迎客記錄"
            this?.lineView?.visibility = View.GONE

            setTitleBarColor(this?.statusBarView, R.color.th_color_white)
        }
        initKeyboard()
        with(findViewById<THSearchView>(R.id.search_record)) {
            searchEditText = findViewById(R.id.et_utls_edit_area)
            val filters = arrayOfNulls<InputFilter>(1)
            // Caps plate input at 10 characters; characters appended beyond that by the keyboard
            // are rejected by the filter.
            filters[0] = InputFilter.LengthFilter(10)
            searchEditText?.filters = filters
            // Stops the system soft keyboard from appearing on focus, since keyboardPopup supplies
            // input instead.
            disableSoftInput(searchEditText)
            searchEditText?.requestFocus()

            // Tapping the field or the search view brings the custom keyboard back after it has
            // been dismissed.
            searchEditText?.setOnClickListener {
                showSearchKeyboard()
            }
            findViewById<THSearchView>(R.id.search_record).setOnClickListener {
                showSearchKeyboard()
            }
        }
    }

    private fun initView() {
        tabTitles.add("待確認")
        tabTitles.add("已確認")
        tabTitles.add("已取消")
        // The tab bar is populated with the plain labels first; counts are added after the first
        // list response.
        findViewById<THTabBar>(R.id.tb_record_status_tab).setList(tabTitles)
        // Changing tabs stores the index and reloads from page 1 for the new status.
        findViewById<THTabBar>(R.id.tb_record_status_tab).setOnSelectTabListener {
            statusFilter = it
            onRetryRequest()
        }
        findViewById<RecyclerView>(R.id.rv_search_record_list).layoutManager = LinearLayoutManager(this)
        val searchFooter = THFooterView(context)
        searchAdapter = WelcomeXjRecordAdapter()
        searchAdapter?.setFooterView(searchFooter)
        findViewById<RecyclerView>(R.id.rv_search_record_list).adapter = searchAdapter
        // Row buttons: confirm opens the QR popup with the SMS section, watch-progress opens it
        // without SMS, the more button opens the cancel popover, and detail opens
        // ArriveShopInfoActivity with recId.
        searchAdapter?.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
                if (view.id == R.id.tb_customer_confirm) {
                    val item = searchAdapter?.data?.get(position) as WelcomeXjRecordListModel?
                    showCustomerConfirm(item, true)
                } else if (view.id == R.id.tb_watch_progress) {
                    val item = searchAdapter?.data?.get(position) as WelcomeXjRecordListModel?
                    showCustomerConfirm(item, false)
                } else if (view.id == R.id.ll_more_operation) {
                    val item = searchAdapter?.data?.get(position) as WelcomeXjRecordListModel?
                    showMorePopup(view, item?.welcomeId)
                } else if (view.id == R.id.tb_rec_detail) {
                    val intent = Intent(this, ArriveShopInfoActivity::class.java)
                    val item = searchAdapter?.data?.get(position) as WelcomeXjRecordListModel?
                    intent.putExtra("recId", item?.recId)
                    startActivity(intent)
                    openTransparent()
                }
            }
        // Tapping a search result row opens WelcomingXJCustomerActivity for that record's
        // welcomeId.
        searchAdapter?.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { _, _, position ->
                val intent = Intent(this, WelcomingXJCustomerActivity::class.java)
                val item = searchAdapter?.data?.get(position) as WelcomeXjRecordListModel?
                intent.putExtra("welcomeId", item?.welcomeId)
                startActivity(intent)
                openTransparent()
            }

        // These assign the base list activity's own fields, which its refresh and paging helpers
        // operate on.
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        recyclerView = findViewById(R.id.rv_record_list)

        with(recordAdapter) {
            this?.setFooterView(searchFooter)
            // When the adapter invokes callBack with a record, the welcomeId is zeroed here and on
            // the adapter, then the confirm record is fetched with isShow and isRefresh true, so
            // the popup opens with the SMS countdown already running.
            recordAdapter = WelcomeXjRecordAdapter().apply {
                callBack = {
                    this@WelcomingXJRecordListActivity.welcomeId = 0L
                    with(baseQuickAdapter as WelcomeXjRecordAdapter) {
                        welcomeId = this@WelcomingXJRecordListActivity.welcomeId
                    }
                    fetchConfirmRecord(it, true, true)
                }
            }
            // Same row-button dispatch as the search list, but reading items from recordAdapter.
            recordAdapter?.setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.tb_customer_confirm) {
                    val item = recordAdapter?.data?.get(position) as WelcomeXjRecordListModel?
                    showCustomerConfirm(item, true)
                } else if (view.id == R.id.tb_watch_progress) {
                    val item = recordAdapter?.data?.get(position) as WelcomeXjRecordListModel?
                    showCustomerConfirm(item, false)
                } else if (view.id == R.id.ll_more_operation) {
                    val item = recordAdapter?.data?.get(position) as WelcomeXjRecordListModel?
                    showMorePopup(view, item?.welcomeId)
                } else if (view.id == R.id.tb_rec_detail) {
                    val intent = Intent(this@WelcomingXJRecordListActivity, ArriveShopInfoActivity::class.java)
                    val item = recordAdapter?.data?.get(position) as WelcomeXjRecordListModel?
                    intent.putExtra("recId", item?.recId)
                    startActivity(intent)
                    openTransparent()
                }
            }
            recordAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                val intent = Intent(this@WelcomingXJRecordListActivity, WelcomingXJCustomerActivity::class.java)
                val item = recordAdapter?.data?.get(position) as WelcomeXjRecordListModel?
                intent.putExtra("welcomeId", item?.welcomeId)
                startActivity(intent)
                openTransparent()
            }
        }
        recordAdapter?.setFooterView(THFooterView(context))
        // loadWelcomeList appends results to baseQuickAdapter cast to WelcomeXjRecordAdapter, so
        // it must be the paged list adapter.
        baseQuickAdapter = recordAdapter
        findViewById<RecyclerView>(R.id.rv_record_list).adapter = baseQuickAdapter
        // Pull-to-refresh shares onRetryRequest with tab changes and onResume.
        initSwipeRefreshLayout(swipeRefreshLayout) {
            onRetryRequest()
        }
        initRecycleView(recyclerView, LinearLayoutManager(this), recordAdapter, {
            // Load-more advances the page before requesting; a failed response undoes the advance
            // in loadWelcomeList, so the next load-more retries the same page.
            pageIndex++
            loadWelcomeList(statusFilter)
        })
    }

    private fun initData() {
        // Defaults to 0 when the extra is missing; the result is nullable only because intent or
        // extras may be null.
        welcomeId = intent?.extras?.getLong("welcomeId", 0L)
        recordAdapter?.welcomeId = welcomeId
    }

    /**
     * 获取焦点时不弹出系统软键盘
     */
    private fun disableSoftInput(et: EditText?) {
        // setShowSoftInputOnFocus is looked up by reflection and called with false; any failure is
        // printed and reported to the usability tracker, and the field keeps its default
        // behaviour.
        try {
            val set = EditText::class.java.getMethod(
                "setShowSoftInputOnFocus",
                Boolean::class.javaPrimitiveType
            )
            set.isAccessible = true
            set.invoke(et, false)
        } catch (e: Exception) {
            e.printStackTrace()
            THServiceManager.get(ITrackUsabilityDispatch::class.java)?.trackCodeError(e, "")
        }
    }

    private fun initKeyboard() {
        // Guarded so that the popup and its listener are created only once.
        if (keyboardPopup == null) {
            keyboardPopup = KeyboardPopup(this, object : THKeyboardView.KeyboardSelectListener {
                override fun onConfirm(keyboard: View?) {
                    // An empty query shows a prompt for a plate number; otherwise old results are
                    // cleared before the new search is sent.
                    if (TextUtils.isEmpty(findViewById<THSearchView>(R.id.search_record).searchText)) {
                        Toaster.builder(this@WelcomingXJRecordListActivity, "請輸入車牌號碼").useToastFrame(true).build().show()
                    } else {
                        searchAdapter?.data?.clear()
                        searchAdapter?.notifyDataSetChanged()
                        searchWelcome(findViewById<THSearchView>(R.id.search_record).searchText)
                    }
                }

                override fun onClear(keyboard: View?) {}
                override fun onSelect(keyboard: View?, value: String?) {
                    // Keys append at the end of the text regardless of cursor position.
                    searchEditText?.append(value)
                }

                override fun onDelete(keyboard: View?) {
                    // Deletes the character before the cursor; at position 0, or with no editable
                    // text, nothing happens. With "ABC" and the cursor at 3, the range 2..3
                    // removes "C".
                    val index: Int = searchEditText?.selectionStart ?: 0
                    val editable = searchEditText?.editableText
                    if (index > 0 && editable != null) {
                        editable.delete(index - 1, index)
                    }
                }

                override fun onClose(keyboard: View?) {}
            })
        }
    }

    /**
     * Generation counter for list requests, captured by each request and compared when its reply
     * arrives. Example: switching tabs twice gives sequences 1 and 2; if the reply for 1 arrives
     * after 2 was issued, it is dropped.
     */
    private var listRequestSeq = 0

    private fun loadWelcomeList(statusFilter: Int) {
        // Page loads reuse the current sequence, so only a later onRetryRequest makes their
        // replies stale.
        val requestSeq = listRequestSeq
        val params = HashMap<String, String>()
        params["status"] = statusFilter.toString()
        params["currentPage"] = pageIndex.toString()
        params["pageSize"] = pageSize.toString()
        THHttpPlatFormRequest
            .builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.business_welcome_get_welcome_list))
            .params(params)
            .response(object : THHttpPlatFormResponse<JSONObject>() {
                override fun success(obj: JSONObject?) {
                    if (requestSeq != listRequestSeq) return
                    // The reply carries one entry per status tab; only the entry flagged chosen
                    // supplies the rows and totalCount, while each entry's showCount goes into
                    // that tab's label.
                    val tabList = JSON.parseArray(obj?.getString("statusInfoList"), WelcomeXjStatusTab::class.java)
                    tabList?.let { list ->
                        for (tab in list) {
                            if (tab.chosen) {
                                totalCount = tab.list?.total ?: 0
                                // Rows are appended, so paging accumulates on top of earlier pages
                                // and onRetryRequest must clear the list first.
                                tab.list?.results?.let { (baseQuickAdapter as WelcomeXjRecordAdapter).addData(it) }
                            }
                            when (tab.status) {
                                // Example: an entry with status 1 and showCount 5 turns label 1
                                // into "已確認 5"; status values outside 0 to 2 leave the labels
                                // unchanged.
                                0 -> tabTitles[0] = "待確認 ${tab.showCount}"
                                1 -> tabTitles[1] = "已確認 ${tab.showCount}"
                                2 -> tabTitles[2] = "已取消 ${tab.showCount}"
                            }
                        }
                    }
                    // Resetting the list may change the tab bar's selection, so the current
                    // statusFilter is selected again right after.
                    findViewById<THTabBar>(R.id.tb_record_status_tab).setList(tabTitles)
                    findViewById<THTabBar>(R.id.tb_record_status_tab).setSelected(statusFilter)
                    onRefreshSuccess()
                }

                override fun failed(errorCode: Int, errorMsg: String?, traceId: String?) {
                    if (requestSeq != listRequestSeq) return
                    showToast(errorMsg)
                    // Undoes the load-more increment so the failed page can be requested again.
                    pageIndex--
                    onRefreshFail()
                }
            }).build().postBody()
    }

    /**
     * Countdown steps left before the SMS button is re-enabled; it is shared by sendSmsConfirm and
     * showConfirmPopup, and each of them resets it to 60 when starting.
     */
    private var updateTimes: Int = 60
    private fun sendSmsConfirm(id: Long?, tvSmsPhoneNo: View, btSms: THButton) {
        val jsonObject = JSONObject()
        jsonObject["welcomeId"] = id
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.business_welcome_send_sms_confirm))
            .response(object : THHttpPlatFormResponse<String>() {
                override fun success(obj: String?) {
                    THToast.getInstance().showSuccessIconTHToast(this@WelcomingXJRecordListActivity, "傳送成功")
                    // Shows the label with the number the SMS went to.
                    tvSmsPhoneNo.visibility = View.VISIBLE
                    // Any running countdown is stopped and a fresh helper is created, so only
                    // one listener ticks.
                    countDownTimer?.stopAll()
                    countDownTimer = CountDownHelper(null, 1000)
                    updateTimes = 60
                    // Each tick lowers updateTimes; from 60 the first tick shows "傳送簡訊(59s)" with
                    // the button disabled, and the tick that reaches 0 stops the helper, resets
                    // the count and restores the enabled button.
                    countDownTimer?.addTimeListener {
                        updateTimes -= 1
                        if (updateTimes == 0) {
                            countDownTimer?.stopAll()
                            updateTimes = 60
                            btSms.setText("傳送簡訊")
                            btSms.setButtonEnable(true)
                            btSms.isEnabled = true
                            tvSmsPhoneNo.visibility = View.VISIBLE
                        } else {
                            btSms.setText("傳送簡訊($updateTimes" + "s)")
                            btSms.setButtonEnable(false)
                            btSms.isEnabled = false
                        }
                    }
                }

                override fun failed(errorCode: Int, errorMsg: String?, traceId: String?) {
                    THToast.getInstance().showFailIconTHToast(this@WelcomingXJRecordListActivity, "發送失敗")
                    // On failure the phone label is hidden again.
                    tvSmsPhoneNo.visibility = View.GONE
                }
            }).build().postBody(jsonObject)
    }

    // 搜索車輛
    private fun searchWelcome(plateNo: String) {
        val params = HashMap<String, String>()
        params["value"] = plateNo
        // Search asks for a single page of up to 100 rows and has no paging.
        params["pageSize"] = "100"
        params["currentPage"] = "1"
        THHttpPlatFormRequest
            .builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.business_welcome_search_welcome_list))
            .params(params)
            .response(object : THHttpPlatFormResponse<WelcomeXjRecordResultModel>() {
                override fun success(t: WelcomeXjRecordResultModel?) {
                    // A reply without results leaves the old list and the keyboard as they are;
                    // otherwise the results replace the list and the keyboard closes.
                    t?.results?.let {
                        searchAdapter?.setNewData(it)
                        hideKeyBoard()
                    }
                }

                override fun failed(errorCode: Int, errorMsg: String?, traceId: String?) {
                    showToast(errorMsg)
                }
            }).build().postBody()
    }

    private fun fetchConfirmRecord(welcomeModel: WelcomeXjRecordListModel?, isShow: Boolean, isRefresh: Boolean) {
        val params = mutableMapOf<String, String>()
        // A null model or id is sent as the text "null", following Kotlin's toString on a null
        // value.
        params["welcomeId"] = welcomeModel?.welcomeId.toString()
        THHttpPlatFormRequest
            .builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.business_welcome_get_welcome_confirm_record))
            .params(params)
            .response(object : THHttpPlatFormResponse<JSONObject>() {
                override fun success(obj: JSONObject?) {
                    obj?.let {
                        // The reply's "url" field becomes the QR code content; a null reply shows
                        // nothing.
                        showConfirmPopup(welcomeModel, it.getString("url"), isShow, isRefresh)
                    }
                }

                override fun failed(errorCode: Int, errorMsg: String?, traceId: String?) {
                    showToast(errorMsg)
                }
            }).build().get(params)
    }

    private fun showCustomerConfirm(welcomeModel: WelcomeXjRecordListModel?, isShow: Boolean) {
        // Opened from a row button, so no countdown starts; the user must press the SMS button to
        // send.
        fetchConfirmRecord(welcomeModel, isShow, false)
    }

    private fun showConfirmPopup(
        welcomeModel: WelcomeXjRecordListModel?,
        url: String?,
        isShow: Boolean,
        isRefresh: Boolean
    ) {
        // A new content view and popup are built on every call, so countdowns always update the
        // currently shown popup's views.
        val contentView = LayoutInflater.from(this).inflate(R.layout.business_welcome_layout_xj_customer_confirm, null)
        ImageLoaderUtils.INSTANCE.displayIcon(contentView.findViewById<AppCompatImageView>(R.id.iv_car_brand_logo), welcomeModel?.logoUrl)
        contentView.findViewById<THTextView>(R.id.tv_car_plate).text = welcomeModel?.carPlate
        contentView.findViewById<THTextView>(R.id.tv_sms_phone_no).text = "已傳送至+" + FormatUtils.formatPhoneNoShow(welcomeModel?.userTel)
        val windowView = BottomPopup()
        windowView.setTitleText("邀請客戶確認")
        // The progress variant hides the SMS title and button and changes both titles, keeping
        // only the QR code.
        if (!isShow) {
            contentView.findViewById<THTextView>(R.id.tv_title_sms).visibility = View.GONE
            contentView.findViewById<THButton>(R.id.bt_sms).visibility = View.GONE
            windowView.setTitleText("邀請查看進度")
            contentView.findViewById<THTextView>(R.id.tv_title_scan).text = "請客戶掃描QR Code查看服務進度"
        }
        // The QR bitmap is 240 dp square converted to pixels; a null or empty url gives a null
        // bitmap and an empty image.
        contentView.findViewById<AppCompatImageView>(R.id.iv_scan_code).setImageBitmap(
            createQRCodeImage(
                url,
                DensityUtils2.dp2px(240f),
                DensityUtils2.dp2px(240f)
            )
        )
        // The SMS button sends for this record and hands in this popup's label and button so the
        // countdown updates them.
        contentView.findViewById<THButton>(R.id.bt_sms).setOnClickListener {
            sendSmsConfirm(welcomeModel?.welcomeId, contentView.findViewById<THTextView>(R.id.tv_sms_phone_no), contentView.findViewById<THButton>(R.id.bt_sms))
        }
        windowView.setRightBtnType(THBottomPopupRightBtnType.CROSS)
        windowView.setRightBtnClick {
            windowView.dismiss()
        }
        windowView.setCustomView(contentView)
        windowView.show(this)
        // With isRefresh the phone label is shown and the same 60-step countdown starts right
        // after the popup opens, replacing any running one, and the SMS button stays disabled
        // until it ends.
        if (isRefresh) {
            contentView.findViewById<THTextView>(R.id.tv_sms_phone_no).visibility = View.VISIBLE
            countDownTimer?.stopAll()
            countDownTimer = CountDownHelper(null, 1000)
            updateTimes = 60
            countDownTimer?.addTimeListener {
                updateTimes -= 1
                if (updateTimes == 0) {
                    countDownTimer?.stopAll()
                    updateTimes = 60
                    contentView.findViewById<THButton>(R.id.bt_sms).setText("傳送簡訊")
                    contentView.findViewById<THButton>(R.id.bt_sms).setButtonEnable(true)
                    contentView.findViewById<THButton>(R.id.bt_sms).isEnabled = true
                    contentView.findViewById<THButton>(R.id.bt_sms).visibility = View.VISIBLE
                } else {
                    contentView.findViewById<THButton>(R.id.bt_sms).setText("傳送簡訊($updateTimes" + "s)")
                    contentView.findViewById<THButton>(R.id.bt_sms).setButtonEnable(false)
                    contentView.findViewById<THButton>(R.id.bt_sms).isEnabled = false
                }
            }
        }
    }

    /**
     * Only one countdown helper is kept; every start calls stopAll on the previous one first, so a
     * single listener ticks at a time.
     */
    private var countDownTimer: CountDownHelper? = null

    private fun showMorePopup(view: View, welcomeId: Long?) {
        // A popover with the single item "取消迎客", anchored to the row's more button with its arrow
        // at top left.
        val morePop = PopoverWindow.builder(this)
            .paddingStart(DensityUtils2.dp2px(8f))
            .paddingStart(DensityUtils2.dp2px(16f))
            .paddingEnd(DensityUtils2.dp2px(16f))
            .popoverText("取消迎客")
            .popoverArrowPosition(THPopoverArrowPosition.TOP_LEFT)
            .build()
        val item = morePop.contentView
        // Tapping the item closes the popover and asks for confirmation; only the "取消迎客" choice
        // sends the cancel request.
        item?.findViewById<LinearLayout>(com.dortemex.android.lib.uikit.R.id.ll_utlp_popover_item)?.setOnClickListener {
            morePop.dismiss()
            THDialogHelper2.showTHDialog(this,
                "",
                "是否取消迎客",
                "不取消",
                { a, _ ->
                    a.dismiss()
                },
                "取消迎客",
                { a, _ ->
                    a.dismiss()
                    cancelWelcome(welcomeId)
                }
            )
        }
        morePop.show(view)
    }

    private fun cancelWelcome(welcomeId: Long?) {
        val params = JSONObject()
        params["welcomeId"] = welcomeId
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.business_welcome_cancel_welcome))
            .response(object : THHttpPlatFormResponse<JSONObject>() {
                override fun success(obj: JSONObject?) {
                    THToast.getInstance().showSuccessIconTHToast(this@WelcomingXJRecordListActivity, "取消成功")
                    // 判断取消我邀请还是在搜索界面取消迎客
                    if (findViewById<LinearLayout>(R.id.ll_search_view).visibility == View.VISIBLE) {
                        searchAdapter?.data?.clear()
                        searchAdapter?.notifyDataSetChanged()
                        searchWelcome(findViewById<THSearchView>(R.id.search_record).searchText)
                    } else {
                        // loadWelcomeList's success selects tab 2 in the tab bar, so the
                        // highlighted tab follows this change.
                        statusFilter = 2
                        onRetryRequest()
                    }
                }

                override fun failed(errorCode: Int, errorMsg: String?, traceId: String?) {
                    showToast(errorMsg)
                }
            })
            .build()
            .postBody(params)
    }

    /**
     * 生成二维码图片
     *
     * @param content 二维码中的内容
     * @param w 二维码图片的宽
     * @param h 二维码图片的高
     */
    fun createQRCodeImage(content: String?, w: Int, h: Int): Bitmap? {
        try {
            // Content that ObjectUtil.checkNull reports returns null before any encoding.
            if (ObjectUtil.checkNull(content)) {
                return null
            }
            val hints = Hashtable<EncodeHintType, Any>()
            // UTF-8 is set so that non-ASCII text in the content encodes correctly.
            hints[EncodeHintType.CHARACTER_SET] = "utf-8"
            val qrCodeWriter = QRCodeWriter()

            // 开始利用二维码数据创建Bitmap图片，分别设为黑（0xFF000000）白（0xFFFFFFFF）两色
            val bitMatrix: BitMatrix? = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, w, h, hints)
            // Pixels are stored row by row at index y * w + x; with w = 240, the point (3, 2) goes
            // to 2 * 240 + 3 = 483.
            val pixels = IntArray(w * h)
            for (y in 0 until h) {
                for (x in 0 until w) {
                    if (bitMatrix?.get(x, y) == true) {
                        // Set modules become opaque black and all others opaque white, which gives
                        // a fully opaque ARGB_8888 bitmap.
                        pixels[y * w + x] = 0xff000000.toInt()
                    } else {
                        pixels[y * w + x] = 0xffffffff.toInt()
                    }
                }
            }
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
            return bitmap
        } catch (e: WriterException) {
            Logger2.e(e.message)
            THServiceManager.get(ITrackUsabilityDispatch::class.java)?.trackCodeError(e, "")
        }
        return null
    }


    private fun hideKeyBoard() {
        try {
            // Focus is cleared first; the popup is dismissed only when it is showing and the
            // activity is not finishing, and any exception is reported, not thrown.
            searchEditText?.clearFocus()
            if (!isFinishing) {
                if (keyboardPopup != null) {
                    if (keyboardPopup!!.isShowing) {
                        keyboardPopup!!.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            THServiceManager.get(ITrackUsabilityDispatch::class.java)?.trackCodeError(e, "")
        }
    }

    private fun showSearchKeyboard() {
        searchEditText?.requestFocus()
        // The keyboard type is set on every call, before the early return, so an already-showing
        // keyboard switches too.
        keyboardPopup?.setKeyboardType(THKeyboardType.KEYBOARD_VIN)
        if (keyboardPopup != null && keyboardPopup!!.isShowing) {
            return
        }
        // Shown at the bottom of the window that holds the search view.
        keyboardPopup?.showAtLocation(findViewById<THSearchView>(R.id.search_record), Gravity.BOTTOM, 0, 0)
    }
}

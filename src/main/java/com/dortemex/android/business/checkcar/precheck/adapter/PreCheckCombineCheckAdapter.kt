/*
 * Binds a combined vehicle pre-check form in a RecyclerView. Each PreCheckItemModel's listItemType
 * picks one of seven row layouts, and convert wires that row so user input is written back into
 * the model's options or children. Text, button, insurance-company and date edits then call
 * PreCheckHelper.getInstance().dataChange(), while fault-lamp toggles post a StatusMessage on
 * EventBus. Picking an insurance company runs a network request whose result fills a reusable
 * bottom sheet with search. Picking a date opens one shared, lazily built year-month dialog.
 */
package com.dortemex.android.business.checkcar.precheck.adapter

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.precheck.helper.PreCheckCombineItemType
import com.dortemex.android.business.checkcar.precheck.helper.PreCheckHelper
import com.dortemex.android.business.checkcar.precheck.model.InsuranceCompanyListModel
import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.util.KeyboardUtil
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.android.ContextHolder
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.widget.ClearEditText
import com.dortemex.android.lib.widget.group.radiolabelgroup.LabelItem
import com.dortemex.android.lib.widget.group.radiolabelgroup.RadioLabelLayout
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration
import com.dortemex.android.lib.widget.recyclerview.Decoration
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dialog.SelectFastTimeDialog
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import event.StatusMessage
import logging.Logger2
import org.greenrobot.eventbus.EventBus

class PreCheckCombineCheckAdapter(itemList: List<PreCheckItemModel>) : BaseMultiItemQuickAdapter<PreCheckItemModel, BaseViewHolder>(itemList) {
    private var insuranceAdapter: AdaptationInsuranceAdapter? = null
    private var bottomSheet: QMUIBottomSheet? = null
    /**
     * Built on first use with mContext and shared by every date row. Its listeners are replaced on
     * each show, so only the latest row's callback receives the picked value.
     */
    private val timeDialog: SelectFastTimeDialog by lazy {
        val dialog = SelectFastTimeDialog(mContext, R.style.AlertDialogStyle)
        dialog.initYearAndAllValue(5, 0)
        dialog.setDayView(false)
        dialog
    }

    /**
     * On every text change it copies the whole text into the first option's textValue. It changes
     * nothing in the model when the model or its options are null or empty, but dataChange is
     * still called.
     */
    class ModelTextWatcher(private val model: PreCheckItemModel?) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            model?.options?.firstOrNull()?.textValue = "$s"
            PreCheckHelper.getInstance().dataChange()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * SELECT_DIALOG and SELECT_DATE share one layout and differ only in their hint and click
     * behaviour inside convert.
     */
    init {
        addItemType(PreCheckCombineItemType.VIN_CODE.type, R.layout.item_pre_check_combine_check_vin)
        addItemType(PreCheckCombineItemType.NUMBER_TEXT.type, R.layout.item_pre_check_combine_check_input)
        addItemType(PreCheckCombineItemType.TAKE_PHOTO.type, R.layout.item_pre_check_combine_check_take_photo)
        addItemType(PreCheckCombineItemType.SELECT_LIST.type, R.layout.item_pre_check_combine_check_list)
        addItemType(PreCheckCombineItemType.SELECT_BUTTON.type, R.layout.item_pre_check_combine_check_button)
        addItemType(PreCheckCombineItemType.SELECT_DIALOG.type, R.layout.item_pre_check_combine_check_dialog)
        addItemType(PreCheckCombineItemType.SELECT_DATE.type, R.layout.item_pre_check_combine_check_dialog)
    }

    override fun convert(helper: BaseViewHolder, model: PreCheckItemModel?) {
        // The title is set for every row, including unknown types that fall through to the empty
        // else branch.
        helper.setText(R.id.tv_title, model?.displayName)
        when (model?.listItemType) {
            PreCheckCombineItemType.VIN_CODE.type -> {
                // Registered as child clicks, so taps reach whatever item-child-click listener the
                // owner sets on this adapter rather than being handled here.
                helper.addOnClickListener(R.id.iv_vin)
                helper.addOnClickListener(R.id.tv_vin_result)
                model.options?.let {
                    helper.setText(R.id.tv_vin_result, it.firstOrNull()?.textValue)
                }
            }
            PreCheckCombineItemType.NUMBER_TEXT.type -> {
                val et_kilometer = helper.getView<EditText>(R.id.et_Kilometer)
                (et_kilometer.getTag(R.id.et_Kilometer) as? TextWatcher)?.let { et_kilometer.removeTextChangedListener(it) }
                model.options?.let {
                    et_kilometer.setText(it.firstOrNull()?.textValue)
                }
                val kilometerWatcher = ModelTextWatcher(model)
                et_kilometer.addTextChangedListener(kilometerWatcher)
                // The watcher is stored in a tag keyed by the view id so the next bind of this
                // view can find and remove it.
                et_kilometer.setTag(R.id.et_Kilometer, kilometerWatcher)
            }
            PreCheckCombineItemType.TAKE_PHOTO.type -> {
                helper.addOnClickListener(R.id.iv_dashboard_takephoto)
                helper.addOnClickListener(R.id.tv_dashboard_takephoto)
                helper.addOnClickListener(R.id.iv_dashboard_photo)
                // The camera icon is shown exactly when the prompt text and the photo are hidden,
                // and the reverse, so the row shows one of two states.
                helper.setGone(R.id.iv_dashboard_takephoto, ObjectUtil.checkNull(model.imgs))
                helper.setGone(R.id.tv_dashboard_takephoto, !ObjectUtil.checkNull(model.imgs))
                helper.setGone(R.id.iv_dashboard_photo, !ObjectUtil.checkNull(model.imgs))
                model.imgs?.let {
                    // Only the first image is shown; an empty list passes a null url.
                    ImageLoaderUtils.INSTANCE.displayBanner(helper.getView(R.id.iv_dashboard_photo), it.firstOrNull()?.url)
                }
            }
            PreCheckCombineItemType.SELECT_LIST.type -> {
                //故障灯
                val tvTrouble: RecyclerView = helper.getView(R.id.rv_trouble_lamp)
                val cotext = ContextHolder.getContext()
                // A ROWS-column grid with vertical scrolling turned off, so the nested list lays
                // out all its items inside the outer list instead of scrolling on its own.
                tvTrouble.layoutManager = object : GridLayoutManager(cotext, ROWS) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                // A new fault adapter is created on every bind. A tap flips chosen on every option
                // of the tapped child independently rather than selecting a single one.
                val faultAdapter = PreCheckFaultAdapter()
                faultAdapter.setOnItemClickListener { _, _, position ->
                    val itemModel = faultAdapter.data[position] as PreCheckItemModel
                    itemModel.options?.forEach {
                        it.chosen = !it.chosen
                    }
                    faultAdapter.notifyItemChanged(position)
                    EventBus.getDefault().post(StatusMessage())
                }
                // The recycled RecyclerView keeps its decorations, so this check stops a new
                // spacing decoration from being added on every rebind.
                if (tvTrouble.itemDecorationCount == 0) {
                    tvTrouble.addItemDecoration(SpaceItemDecoration(8f, Decoration.TOP, ROWS))
                }
                (tvTrouble.itemAnimator as? SimpleItemAnimator)?.apply {
                    supportsChangeAnimations = false
                }
                tvTrouble.adapter = faultAdapter
                faultAdapter.setNewData(model.children)
            }
            PreCheckCombineItemType.SELECT_BUTTON.type -> {
                val rgButton = helper.getView<RadioLabelLayout>(R.id.rg_button_list)
                rgButton.canCancelCheckItem(false)
                val labelItems: MutableList<LabelItem> = mutableListOf()
                model.options?.forEach {
                    labelItems.add(LabelItem(it.optionContent))
                }
                rgButton.setLables(labelItems, true)
                // Selection is single-choice: only the option at the clicked index is marked
                // chosen. For example, index 1 of three options gives false, true, false.
                rgButton.setOnLableClickListener { index, _ ->
                    run {
                        model.options?.forEachIndexed { i, preCheckOptionModel ->
                            preCheckOptionModel.chosen = i == index
                        }
                    };
                    PreCheckHelper.getInstance().dataChange()
                }
                // Restores the checked label from the model; if several options are chosen, the
                // last one wins.
                model.options?.forEachIndexed { index, preCheckOptionModel ->
                    if (preCheckOptionModel.chosen) {
                        rgButton.checkLableIndex = index
                    }
                }
                // Applied after checkLableIndex so the restored selection is drawn.
                rgButton.updateLabel()
            }
            PreCheckCombineItemType.SELECT_DIALOG.type -> {
                helper.getView<TextView>(R.id.tv_value).hint = "请选择保险公司"
                helper.setText(R.id.tv_value, model.options?.firstOrNull()?.textValue)
                // Each tap starts a company request with an empty name filter. The picked name is
                // stored in the first option, and the row is rebound to show it.
                helper.getView<LinearLayout>(R.id.llItem).setOnClickListener { view ->
                    requestInsuranceCompanies(null) { string ->
                        run {
                            model.options?.firstOrNull()?.textValue = string
                            notifyItemChanged(helper.adapterPosition)
                            PreCheckHelper.getInstance().dataChange()
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            PreCheckCombineItemType.SELECT_DATE.type -> {
                helper.getView<TextView>(R.id.tv_value).hint = "请选择保险到期日期"
                helper.setText(R.id.tv_value, model.options?.firstOrNull()?.textValue)
                helper.getView<LinearLayout>(R.id.llItem).setOnClickListener { view ->
                    showTimeDialog { time ->
                        run {
                            model.options?.firstOrNull()?.textValue = time
                            notifyItemChanged(helper.adapterPosition)
                            PreCheckHelper.getInstance().dataChange()
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            else -> {

            }
        }
    }

    /**
     * The listeners are re-set on every show because the dialog is shared. The month is
     * zero-padded to two digits, so month 3 gives "<year>-03" and month 11 gives "<year>-11".
     */
    private fun setTimeDialogListeners(time: (String) -> Unit) {
        timeDialog.setOncompleteListener { view ->
            val month = timeDialog.month
            val dateStr = StringBuilder(timeDialog.year.toString())
                    .append("-")
                    .append(if (month < 10) "0$month" else "$month")
            time.invoke(dateStr.toString())
            timeDialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        timeDialog.setOnCancelListener(View.OnClickListener { view ->
            timeDialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        })
    }

    /**
     * If building or showing the dialog throws, the exception is printed and, when an
     * ITrackUsabilityDispatch service is registered, reported to it. No date is delivered in that
     * case.
     */
    private fun showTimeDialog(time: (String) -> Unit) {
        try {
            setTimeDialogListeners(time)
            timeDialog.window?.setGravity(Gravity.BOTTOM)
            timeDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
            }
        }
    }

    /**
     * The first parameter is the company-name filter, and null becomes an empty string. mContext
     * must be an Activity because the request builder receives it cast to one. The GET goes to the
     * shop gateway host plus the string-resource path and shows a loading indicator.
     */
    private fun requestInsuranceCompanies(listener: String?, callback: (String) -> Unit) {
        val params: MutableMap<String, String> = HashMap()
        params["insuranceCompanyName"] = listener ?: ""
        val context = mContext as Activity
        THHttpPlatFormRequest
                .builder(context, AppConfig.getShopGateWayHost() + mContext.getString(R.string.check_car_insurance_company_list))
                .params(params)
                .loading(true)
                .response(object : THHttpPlatFormResponse<List<InsuranceCompanyListModel>>() {
                    // A failure is only logged: no dialog appears and the callback is never
                    // invoked.
                    override fun failed(code: Int, message: String?, detail: String?) {
                        Logger2.d(message)
                    }

                    /**
                     * 请求成功
                     *
                     * @param data 请求结果
                     */
                    override fun success(data: List<InsuranceCompanyListModel>?) {
                        // A null result is ignored, while an empty list still opens or refreshes
                        // the sheet.
                        if (data != null) {
                            showInsuranceCompanyDialog(data, callback)
                        }
                    }
                })
                .build()
                .get()
    }

    /**
     * The bottom sheet and its adapter are built only when no sheet exists. Searches from inside
     * the sheet call requestInsuranceCompanies again and come back here with the sheet already
     * built, so only the list and the item listener are refreshed.
     */
    private fun showInsuranceCompanyDialog(list: List<InsuranceCompanyListModel>, callback: (String) -> Unit) {
        val textListener: (String) -> Unit = callback
        val layout = View.inflate(mContext, R.layout.checkcar_select_company, null)
        if (null == bottomSheet) {
            bottomSheet = QMUIBottomSheet(mContext)
            bottomSheet?.setCanceledOnTouchOutside(true)
            bottomSheet?.addContentView(layout)
            layout.findViewById<ImageView>(R.id.title_back).visibility = View.GONE
            val title = layout.findViewById<TextView>(R.id.title_concext)
            val close = layout.findViewById<ImageView>(R.id.title_cancel)
            val searchLayout = layout.findViewById<View>(R.id.searchLayout)
            val back = layout.findViewById<View>(R.id.back)
            val searchEdit = layout.findViewById<ClearEditText>(R.id.search_edit)
            val searchBtn = layout.findViewById<TextView>(R.id.tv_search)
            searchLayout.visibility = View.VISIBLE
            back.visibility = View.GONE
            searchEdit.hint = "请输入搜索内容"
            searchEdit.imeOptions = EditorInfo.IME_ACTION_SEARCH
            // The search handlers capture the callback from the call that built the sheet. Because
            // the sheet is rebuilt after each dismiss, they serve the row that opened it.
            searchBtn.setOnClickListener { v ->
                requestInsuranceCompanies("${searchEdit.text}", textListener)
                KeyboardUtil.hideSoftInput(mContext, searchEdit)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            searchEdit.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    requestInsuranceCompanies("${searchEdit.text}", textListener)
                    KeyboardUtil.hideSoftInput(mContext, searchEdit)
                }
                // Returning false leaves the editor action unconsumed, so the default IME handling
                // still runs after the search starts.
                false
            }
            title.text = "选择保险公司"
            close.setOnClickListener { v ->
                run {
                    bottomSheet?.dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
            val recyclerView = layout.findViewById<RecyclerView>(R.id.m_ci_recycler_view)
            recyclerView.layoutManager = LinearLayoutManager(mContext)
            insuranceAdapter = AdaptationInsuranceAdapter().apply {
                setNewData(list)
            }
            recyclerView.adapter = insuranceAdapter
            // Clearing the field on dismiss forces the next call to build a fresh sheet, adapter
            // and set of listeners.
            bottomSheet?.setOnDismissListener { di ->
                run {
                    bottomSheet = null
                }
            }
        }


        // The item listener is replaced on every call so that positions index into the current
        // list, for example search results, and report to the current callback.
        insuranceAdapter!!.setOnItemClickListener { adapter, _, position ->
            run {
                textListener.invoke(list[position].insuranceCompanyName)
                bottomSheet?.dismiss()
            }
        }
        // Replaces the rows when an existing sheet is reused, such as after a search.
        insuranceAdapter?.setNewData(list)
        // show is skipped while the sheet is already open, so refreshing the search results does
        // not reopen it.
        bottomSheet?.run {
            if (!isShowing) {
                show()
            }
        }
    }

    companion object {
        /**
         * Used both as the fault grid's span count and as the column count given to its spacing
         * decoration.
         */
        private const val ROWS = 6
    }
}

/*
 * Binds a recycler list of pre-check items, picking one of seven layouts per item by its
 * listItemType and wiring each kind of input: VIN and photo taps, a mileage field, a grid of child
 * items, a single-choice button row, an insurer picker and a year-month picker. Edits follow one
 * pattern: the new value is written into the item's options first, then passed to
 * checkOperate.saveOtherSingleCheck. Its success callback refreshes the row and signals
 * PreCheckHelper, and its failure callback restores the previous value. The insurer picker fetches
 * companies over HTTP into a reusable bottom sheet. The date picker reuses one lazily built dialog
 * whose listeners are rebound on every show.
 */
package com.dortemex.android.business.checkcar.precheck5.adapter

import android.app.Activity
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.config.CheckCarConfig
import com.dortemex.android.business.checkcar.precheck.adapter.AdaptationInsuranceAdapter
import com.dortemex.android.business.checkcar.precheck.helper.PreCheckCombineItemType
import com.dortemex.android.business.checkcar.precheck.helper.PreCheckHelper
import com.dortemex.android.business.checkcar.precheck.model.InsuranceCompanyListModel
import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel
import com.dortemex.android.business.checkcar.precheck.model.PreCheckOptionModel
import com.dortemex.android.business.checkcar.precheck2.util.DrawableBuilder2
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.KeyboardUtil
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.widget.ClearEditText
import com.dortemex.android.lib.widget.group.radiolabelgroup.LabelItem
import com.dortemex.android.lib.widget.group.radiolabelgroup.RadioLabelLayout
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dialog.SelectFastTimeDialog
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch

import event.StatusMessage
import logging.Logger2
import precheck.callback.OtherSingleCheckSaver

import java.util.HashMap

import org.greenrobot.eventbus.EventBus

/**
 * @Description 预检单-车况检查(items)-各种类型
 */
class PreCheckCombineCheckAdapterV2 constructor(itemList: MutableList<PreCheckItemModel>) :
    BaseMultiItemQuickAdapter<PreCheckItemModel, BaseViewHolder>(itemList) {
    /**
     * Saver shared by every edit path; while it is null the save call is skipped, so neither the
     * success nor the rollback callback runs and the changed model value simply stays.
     */
    var checkOperate: OtherSingleCheckSaver? = null
    /**
     * Kept only while the sheet is alive: its dismiss listener sets this back to null, so the next
     * company request builds a fresh sheet.
     */
    private var bottomSheet: QMUIBottomSheet? = null

    /**
     * Assigned in the same branch that creates bottomSheet, which is what lets showCompanySheet
     * dereference it with !! afterwards.
     */
    private var insuranceAdapter: AdaptationInsuranceAdapter? = null

    /**
     * Each item type maps to its own row layout; convert branches on the same listItemType values
     * to bind them.
     */
    init {
        addItemType(PreCheckCombineItemType.VIN_CODE.type, R.layout.business_checkcar_layout_vin_check) // VIN码
        addItemType(PreCheckCombineItemType.NUMBER_TEXT.type, R.layout.business_checkcar_layout_mileage_check) // 公里数
        addItemType(PreCheckCombineItemType.TAKE_PHOTO.type, R.layout.business_checkcar_layout_dashboard_check) // 仪表盘拍照
        addItemType(PreCheckCombineItemType.SELECT_LIST.type, R.layout.business_checkcar_layout_faultlight_check) // 故障灯列表
        addItemType(PreCheckCombineItemType.SELECT_BUTTON.type, R.layout.business_checkcar_layout_pre_check_button_group) // 一个单选项
        addItemType(PreCheckCombineItemType.SELECT_DIALOG.type, R.layout.business_checkcar_layout_pre_select_insurance) // 选择保险
        addItemType(PreCheckCombineItemType.SELECT_DATE.type, R.layout.business_checkcar_layout_pre_select_date_dialog) // 选择时间
    }

    /**
     * Renames the generated getter so it does not clash on the JVM with the explicit
     * getTimeDialog() function below.
     */
    @get:JvmName("timeDialogLazy")
    private val timeDialog by lazy {
        // Built once, on first use, with the adapter's context, so every date row shares this
        // single dialog instance.
        val dialog = SelectFastTimeDialog(mContext, R.style.AlertDialogStyle)
        dialog.initYearAndAllValue(5, 0)
        dialog.setDayView(false)
        dialog.buttonComplete?.setTextColor(Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()))
        dialog
    }

    /**
     * Receives the grid adapter explicitly because the click arrives from inside the nested grid,
     * not from this outer adapter.
     */
    private fun toggleOptionChosen(malfunctionListAdapter: MalfunctionListAdapter, adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = malfunctionListAdapter.data[position]
        // This flips every option of the tapped child, not just one, then saves the child as the
        // other item kinds save themselves; a failed save flips it back.
        item.options?.forEach {
            it.chosen = !it.chosen
        }
        // Redraws only the tapped cell; the grid turns off change animations, so this does not
        // flash.
        malfunctionListAdapter.notifyItemChanged(position)
        checkOperate?.saveOtherSingleCheck(item, { notifyDataChange() }, {
            item.options?.forEach { it.chosen = !it.chosen }
            malfunctionListAdapter.notifyItemChanged(position)
        })
    }

    /**
     * Tracks the previous choice as the last option flagged chosen, defaulting to 0 when none is.
     * Example: options a, b, c with b chosen; tapping c sets flags to false, false, true, and if
     * the save fails index 1 is chosen again.
     */
    private fun onRadioLabelClick(model: PreCheckItemModel, v: PreCheckCombineCheckAdapterV2, layout: RadioLabelLayout, i: Int, radItem: LabelItem) {
        val options = model.options ?: return
        var oldSelectIndex = 0
        for (k in options.indices) {
            if (options[k].chosen) oldSelectIndex = k
        }
        for (k in options.indices) {
            // Writes exactly one chosen flag before saving, so the saver always sees a single
            // selection.
            options[k].chosen = k == i
        }
        v.checkOperate?.saveOtherSingleCheck(model, {
            notifyDataChange()
        }, {
            restoreRadioSelection(options, oldSelectIndex, layout)
        })
    }

    /**
     * One call site for the global change signal, used by the success paths after a save.
     */
    private fun notifyDataChange() {
        PreCheckHelper.getInstance().dataChange()
    }

    /**
     * Rolls back both the model flags and the label view; without the view update the layout would
     * keep showing the rejected choice.
     */
    private fun restoreRadioSelection(
        options: List<PreCheckOptionModel>,
        oldSelectIndex: Int,
        layout: RadioLabelLayout,
    ) {
        for (k in options.indices) {
            options[k].chosen = k == oldSelectIndex
        }
        layout.setCheckLableIndex(oldSelectIndex)
        layout.updateLabel()
    }

    /**
     * Requires mContext to be an Activity, since it is cast for the request builder. A null query
     * is sent as an empty company name; a null list on success is ignored, and failures are only
     * logged.
     */
    private fun requestInsuranceCompanies(query: String? = null, onSuccess: (String) -> Unit) {
        THHttpPlatFormRequest.builder(mContext as Activity,
            AppConfig.getShopGateWayHost().plus(mContext.getString(R.string.check_car_insurance_company_list)))
            .params(HashMap<String, String?>().apply {
                put("insuranceCompanyName", query ?: "")
            }).loading(true).response(object : THHttpPlatFormResponse<List<InsuranceCompanyListModel?>?>() {
                override fun success(list: List<InsuranceCompanyListModel?>?) {
                    if (list != null) {
                        showCompanySheet(list, onSuccess)
                    }
                }

                override fun failed(code: Int, message: String?, detail: String?) {
                    Logger2.d(message)
                }
            }).build().get()
    }

    /**
     * Builds a fresh list of five fixed labels on every call. onInsuranceItemChildClick treats the
     * last entry specially and opens the remote company search for it instead of storing the
     * label.
     */
    private fun getInsuranceTypes(): ArrayList<String> {
        val services = ArrayList<String>()
        services.add("平安保险")
        services.add("人保财险")
        services.add("太平洋保险")
        services.add("中国人寿保险")
        services.add("选择其他")
        return services
    }

    private fun getTimeDialog(): SelectFastTimeDialog {
        return timeDialog
    }

    /**
     * Rebinds both listeners on every show. The dialog is shared, so without this the complete
     * button would still call the onSuccess of the row that opened it first.
     */
    private fun bindTimeDialogListeners(onSuccess: (String) -> Unit) {
        getTimeDialog().setOncompleteListener { v: View? ->
            val month = getTimeDialog().getMonth()
            // Pads single-digit months with a leading zero: month 3 gives a "-03" suffix, and
            // month 11 gives "-11".
            onSuccess(getTimeDialog().getYear().toString().plus("-").plus(if (month < 10) "0".plus(month) else month))
            getTimeDialog().dismiss()
        }
        getTimeDialog().setOnCancelListener(View.OnClickListener { v: View? ->
            getTimeDialog().dismiss()
        })
    }

    /**
     * Builds the sheet only when none exists. Later calls, such as a search run from inside the
     * sheet, only swap the list and the click handler into the open sheet and skip show() while it
     * is showing.
     */
    private fun showCompanySheet(list: List<InsuranceCompanyListModel?>, onSuccess: (String) -> Unit) {
        val root = View.inflate(mContext, R.layout.checkcar_select_company, null)
        if (bottomSheet == null) {
            bottomSheet = QMUIBottomSheet(mContext).apply {
                setCanceledOnTouchOutside(true)
            }
            bottomSheet?.addContentView(root)
            val filterBack = root.findViewById<ImageView>(R.id.title_back)
            filterBack.visibility = View.GONE
            val filterTitle = root.findViewById<TextView>(R.id.title_concext)
            val filterCancel = root.findViewById<ImageView>(R.id.title_cancel)
            val searchLayout = root.findViewById<View>(R.id.searchLayout)
            val searchBack = root.findViewById<View>(R.id.back)
            val etSearch = root.findViewById<ClearEditText>(R.id.search_edit)
            val tvSearch = root.findViewById<TextView>(R.id.tv_search)
            searchLayout.visibility = View.VISIBLE
            searchBack.visibility = View.GONE
            etSearch.hint = "请输入搜索内容"
            etSearch.imeOptions = EditorInfo.IME_ACTION_SEARCH
            // The search button and the keyboard search action both re-request with the typed
            // text; the result comes back through this same method and refills the open sheet.
            tvSearch.setOnClickListener { v: View? ->
                requestInsuranceCompanies(etSearch.getText().toString(), onSuccess)
                KeyboardUtil.hideSoftInput(mContext, etSearch)
            }
            etSearch.setOnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    requestInsuranceCompanies(etSearch.getText().toString(), onSuccess)
                    KeyboardUtil.hideSoftInput(mContext, etSearch)
                    // Both branches return false, so the editor action is never reported as
                    // consumed.
                    return@setOnEditorActionListener false
                }
                return@setOnEditorActionListener false
            }
            filterTitle.text = "选择保险公司"
            filterCancel.setOnClickListener { v: View? ->
                bottomSheet?.dismiss()
            }
            val companyListRV = root.findViewById<RecyclerView>(R.id.m_ci_recycler_view)
            companyListRV.layoutManager = LinearLayoutManager(mContext)
            insuranceAdapter = AdaptationInsuranceAdapter()
            insuranceAdapter?.setNewData(list)
            companyListRV.adapter = insuranceAdapter
            bottomSheet?.setOnDismissListener { dialogInterface: DialogInterface? ->
                bottomSheet = null
            }
        }
        // Re-set on every call so that the click index reads from the list passed this time, not
        // from the list the sheet was built with.
        insuranceAdapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            onSuccess(list[i]?.insuranceCompanyName ?: "")
            bottomSheet?.dismiss()
        }
        insuranceAdapter?.setNewData(list)
        if (!(bottomSheet?.isShowing ?: true)) {
            bottomSheet?.show()
        }
    }

    /**
     * Any exception while binding or showing the dialog is printed and, if an
     * ITrackUsabilityDispatch service is registered, reported through it with an empty string
     * argument.
     */
    private fun showTimeDialog(onSuccess: (String) -> Unit) {
        try {
            bindTimeDialogListeners(onSuccess)
            getTimeDialog().window?.setGravity(Gravity.BOTTOM)
            getTimeDialog().show()
        } catch (e: Exception) {
            e.printStackTrace()
            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                THServiceManager.get(ITrackUsabilityDispatch::class.java)
                    ?.trackCodeError(e, "")
            }
        }
    }

    /**
     * Reacts only to taps on the label text. The last label triggers a company request with no
     * query, and the name picked in the sheet becomes the stored value. Any other label stores its
     * own text directly. In both cases a failed save restores the old text without refreshing the
     * row.
     */
    private fun onInsuranceItemChildClick(insuranceListAdapter: InsuranceListAdapter, v: PreCheckCombineCheckAdapterV2, model: PreCheckItemModel, helper: BaseViewHolder, adapter: BaseQuickAdapter<*, *>?, view: View, i: Int) {
        if (view.id == R.id.tv_insurance_item_name) {
            if (i == insuranceListAdapter.data.size - 1) {
                requestInsuranceCompanies(null, onSuccess = { value ->
                    val oldValue = model.options?.firstOrNull()?.textValue
                    model.options?.firstOrNull()?.textValue = value
                    v.checkOperate?.saveOtherSingleCheck(model, {
                        // Updates the list adapter's highlight state only after the save
                        // succeeded, then redraws the outer row.
                        insuranceListAdapter.clickPos = i
                        insuranceListAdapter.selectInsurance = value
                        v.notifyItemChanged(helper.adapterPosition)
                        PreCheckHelper.getInstance().dataChange()
                    }, {
                        restoreInsuranceText(model, oldValue)
                    })
                })
            } else {
                val oldInsurance = model.options?.firstOrNull()?.textValue
                model.options?.firstOrNull()?.textValue = insuranceListAdapter.data[i] as String
                v.checkOperate?.saveOtherSingleCheck(model, {
                    applyInsuranceSelection(insuranceListAdapter, i, v, helper)
                }, {
                    restoreInsuranceText(model, oldInsurance)
                })
            }
        }
    }

    /**
     * Declared as an extension of this adapter, yet it acts only on its explicit arguments: it
     * marks the clicked index and label as selected and redraws the outer row.
     */
    private fun PreCheckCombineCheckAdapterV2.applyInsuranceSelection(insuranceListAdapter: InsuranceListAdapter, i: Int, v: PreCheckCombineCheckAdapterV2, helper: BaseViewHolder) {
        insuranceListAdapter.clickPos = i
        insuranceListAdapter.selectInsurance = insuranceListAdapter.data[i] as String
        v.notifyItemChanged(helper.adapterPosition)
        PreCheckHelper.getInstance().dataChange()
    }

    /**
     * Changes only the model value; callers that need the row redrawn do it themselves.
     */
    private fun restoreInsuranceText(model: PreCheckItemModel, value: String?) {
        model.options?.firstOrNull()?.textValue = value
    }

    /**
     * Removes the watcher stored in the view tag before calling setText. A recycled holder still
     * carries the previous item's watcher, which would otherwise write this item's text into the
     * old model. Setting the text before the new watcher is attached also keeps binding from
     * firing a save signal.
     */
    private fun convertNumberText(model: PreCheckItemModel, helper: BaseViewHolder) {
        val etMileage = helper.getView<AppCompatEditText>(R.id.etMileage)
        val tvMileageNotice = helper.getView<AppCompatTextView>(R.id.tvMileageNotice)
        (etMileage.getTag(R.id.etMileage) as? TextWatcher)?.let { etMileage.removeTextChangedListener(it) }
        helper.setVisible(R.id.tv_tips, model.required)
        model.options?.let {
            etMileage.setText(it.firstOrNull()?.textValue)
        }
        val mileageWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // Each keystroke writes the raw text into the first option and signals a data
                // change; the mileage check below only affects the notice.
                model.options?.firstOrNull()?.textValue = editable.toString()
                notifyDataChange()
                val inputMileageString = etMileage.text.toString()
                if (!ObjectUtil.checkNotNull(inputMileageString)) {
                    tvMileageNotice.visibility = View.GONE
                    return
                }
                var inputMileage = 0
                try {
                    // Text that does not parse as an Int falls back to 0 for the comparison below.
                    inputMileage = inputMileageString.toInt()
                } catch (ex: Exception) {

                }
                if (model.latestMileage == null) {
                    return
                }
                // Shows the notice when the input differs from the last recorded mileage by at
                // least mileageCheckInterval in either direction. Example: last 10000 and interval
                // 500: input 10600 differs by 600 and shows it, input 10400 differs by 400 and
                // hides it.
                if (inputMileage - model.latestMileage!! >= model.mileageCheckInterval!! ||
                        model.latestMileage!! - inputMileage >= model.mileageCheckInterval!!) {
                    tvMileageNotice.visibility = View.VISIBLE
                    tvMileageNotice.text = "偏差较大，上次公里数为${model.latestMileage}"
                    return
                }

                tvMileageNotice.visibility = View.GONE
            }
        }
        // Stored under the field's own id so that the next bind of this holder can find and remove
        // it.
        etMileage.setTag(R.id.etMileage, mileageWatcher)
        etMileage.addTextChangedListener(mileageWatcher)
    }

    /**
     * Same save-and-rollback pattern as the insurer picker, but here a failed save also redraws
     * the row, so the old date shows again.
     */
    private fun onSelectDateClick(adapter: PreCheckCombineCheckAdapterV2, model: PreCheckItemModel, helper: BaseViewHolder, view: View) {
        adapter.showTimeDialog { value ->
            val oldInsurance = model.options?.firstOrNull()?.textValue
            model.options?.firstOrNull()?.textValue = value
            adapter.checkOperate?.saveOtherSingleCheck(model, {
                adapter.notifyItemChanged(helper.adapterPosition)
                PreCheckHelper.getInstance().dataChange()
            }, {
                model.options?.firstOrNull()?.textValue = oldInsurance
                adapter.notifyItemChanged(helper.adapterPosition)
            })
        }
    }

    /**
     * Rounds to the nearest pixel using the system display density. Example: density 1.5 and 1dp
     * gives 1.5 + 0.5 = 2.0, which is 2px.
     */
    fun dip2px(dipValue: Float): Int {
        val scale: Float = Resources.getSystem().displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

    /**
     * Must be called before any edit can be persisted or trigger its callbacks.
     */
    fun setPreOtherCombineCheckOperate(checkOperate: OtherSingleCheckSaver?) {
        this.checkOperate = checkOperate
    }

    protected override fun convert(helper: BaseViewHolder, model: PreCheckItemModel?) {
        // The title is set before the null check, so a null model still gets its title cleared.
        helper.setText(R.id.tvTitle, model?.displayName)
        model ?: return
        when (model.listItemType) {
            PreCheckCombineItemType.VIN_CODE.type -> {
                // VIN and photo taps are only registered as child clicks; what they do is up to
                // the adapter's child click listener.
                helper.addOnClickListener(R.id.ivVin)
                helper.addOnClickListener(R.id.tvVin)
                helper.setVisible(R.id.tv_tips, model.required)
                model.options?.let {
                    helper.setText(R.id.tvVin, it.firstOrNull()?.textValue)
                }
            }
            PreCheckCombineItemType.NUMBER_TEXT.type -> {
                convertNumberText(model, helper)
            }
            PreCheckCombineItemType.TAKE_PHOTO.type -> {
                helper.addOnClickListener(R.id.ivTakePhoto)
                helper.addOnClickListener(R.id.tvPhotoStatus)
                helper.setVisible(R.id.tv_tips, model.required)
                helper.setVisible(R.id.tvPhotoStatus, ObjectUtil.checkNotNull(model.imgs))
            }
            PreCheckCombineItemType.SELECT_LIST.type -> {
                val rvGrid = helper.getView<RecyclerView>(R.id.rvGrid)
                // Five columns with vertical scrolling turned off, so the grid lays out all
                // children inside the outer row instead of scrolling on its own.
                rvGrid?.layoutManager = object : GridLayoutManager(mContext, 5) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                // A new grid adapter is made on every bind and filled from model.children, so
                // tapping a cell changes the child models themselves.
                val malfunctionListAdapter = MalfunctionListAdapter().apply {
                    onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                        toggleOptionChosen(this, adapter, view, position)
                    }
                }
                (rvGrid.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
                rvGrid.adapter = malfunctionListAdapter
                malfunctionListAdapter.setNewData(model.children)
            }
            PreCheckCombineItemType.SELECT_BUTTON.type -> {
                // The checked background adds a 1dp stroke in the configured primary color; the
                // unchecked one below has none. Both share the fill and the 4dp corners.
                val selectorBg1 = DrawableBuilder2.getInstance()
                        .setFillColor(Color.parseColor("#F5F5F5"))
                        .setStrokeWidth(dip2px(1f))
                        .setStrokeColor(Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()))
                        .setRoundRadius(DensityUtils2.dip2px(4f))
                        .generateDrawable()
                val selectorBg2 = DrawableBuilder2.getInstance()
                        .setFillColor(Color.parseColor("#F5F5F5"))
                        .setStrokeWidth(0)
                        .setRoundRadius(DensityUtils2.dip2px(4f))
                        .generateDrawable()
                val layout = helper.getView<RadioLabelLayout>(R.id.rg_button_list)
                layout.canCancelCheckItem(false)
                layout.setCheckedLableBg2(selectorBg1)
                layout.setUncheckedLableBg2(selectorBg2)
                layout.setCheckedLableTextColor(Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()))
                val lables = ArrayList<LabelItem>()
                val v = this
                model.options?.forEach {
                    lables.add(LabelItem(it.optionContent))
                }
                layout.setLables(lables, true, R.layout.business_checkcar_radio_lable_item_layout)
                layout.setOnLableClickListener { i, radItem ->
                    onRadioLabelClick(model, v, layout, i, radItem)
                }
                // Restores the stored selection into the view by calling setCheckLableIndex for
                // each option that is flagged chosen, then redraws the labels.
                model.options?.indices?.forEach { i ->
                    if (model.options?.get(i)?.chosen == true) {
                        layout.setCheckLableIndex(i)
                    }
                }
                layout.updateLabel()
            }
            PreCheckCombineItemType.SELECT_DIALOG.type -> {
                val insuranceList = helper.getView<RecyclerView>(R.id.rv_other_check_insurance_list)
                // Zero change duration makes the highlight update from notifyItemChanged take
                // effect without a fade.
                insuranceList.layoutManager = FlowLayoutManager()
                (insuranceList.itemAnimator)?.changeDuration = 0
                val insuranceListAdapter = InsuranceListAdapter(getInsuranceTypes())
                insuranceList.adapter = insuranceListAdapter
                // Seeds the list adapter with the saved text so the stored choice can be
                // highlighted on bind.
                insuranceListAdapter.selectInsurance = model.options?.firstOrNull()?.textValue
                val v = this
                insuranceListAdapter.setOnItemChildClickListener { adapter, view, i ->
                    onInsuranceItemChildClick(insuranceListAdapter, v, model, helper, adapter, view, i)
                }
            }
            PreCheckCombineItemType.SELECT_DATE.type -> {
                val selectDate = helper.getView<LinearLayout>(R.id.llItem)
                // A null or empty stored value shows the placeholder text instead.
                val insuranceTime = model.options?.firstOrNull()?.textValue?.takeIf {
                    it.isNotEmpty()
                } ?: "请选择"
                helper.setText(R.id.tvInsuranceTime, insuranceTime)
                val v = this
                // The click shares the lazily built date dialog; the picked year-month string goes
                // through the same save-and-rollback path as the other edits.
                selectDate.setOnClickListener { view ->
                    onSelectDateClick(v, model, helper, view)
                }
            }
        }
    }
}

/*
 * A RecyclerView multi-type adapter that draws pre-check form rows from PreCheckItemModel, picking
 * a layout by listItemType and binding each row so user edits write back into the model's options,
 * either as textValue or as chosen flags. Most edits then call
 * PreCheckHelper.getInstance().dataChange(), while the fault-light grid posts a StatusMessage on
 * EventBus instead. Date rows share one lazily built month dialog. The insurance row shows a fixed
 * list whose last entry starts a server query, and a successful query opens a searchable bottom
 * sheet that returns the picked name through the same callback. Mileage rows store their
 * TextWatcher in a view tag, so a recycled view drops its old watcher before it gets new text.
 */
package com.dortemex.android.business.checkcar.precheck2.adapter

import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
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
import com.dortemex.android.business.checkcar.precheck5.adapter.MalfunctionListAdapter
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
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.HashMap

/**
 * Each bind rebuilds the row's listeners and nested adapters from the model, so nothing from a
 * previous model relies on surviving in a recycled view except the mileage watcher tag.
 */
class PreCheckCombineCheckAdapterV2(itemList: List<PreCheckItemModel>): BaseMultiItemQuickAdapter<PreCheckItemModel, BaseViewHolder>(itemList) {

    /**
     * Maps each listItemType value to its row layout. convert has a branch for each of these seven
     * types, and a model of any other type only gets its title set.
     */
    init {
        addItemType(PreCheckCombineItemType.VIN_CODE.type, R.layout.business_checkcar_layout_vin_check);
        addItemType(PreCheckCombineItemType.NUMBER_TEXT.type, R.layout.business_checkcar_layout_mileage_check);
        addItemType(PreCheckCombineItemType.TAKE_PHOTO.type, R.layout.business_checkcar_layout_dashboard_check);
        addItemType(PreCheckCombineItemType.SELECT_LIST.type, R.layout.business_checkcar_layout_faultlight_check);
        addItemType(PreCheckCombineItemType.SELECT_BUTTON.type, R.layout.business_checkcar_layout_check_button_group);
        addItemType(PreCheckCombineItemType.SELECT_DIALOG.type, R.layout.business_checkcar_layout_select_insurance);
        addItemType(PreCheckCombineItemType.SELECT_DATE.type, R.layout.business_checkcar_layout_dialog);
    }

    /**
     * Turns dp into px with the system display density, rounding half up by adding 0.5 before
     * truncation; e.g. 1f at density 2.75 gives 3.25, which becomes 3. Only the checked stroke
     * width uses it; the corner radius goes through DensityUtils2.
     */
    fun dip2px(dipValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

    /**
     * When model is null, listItemType is null and matches no branch, so the title is set to null
     * and nothing else is bound.
     */
    override fun convert(helper: BaseViewHolder, model: PreCheckItemModel?) {
        helper.setText(R.id.tvTitle, model?.displayName)

        when (model?.listItemType) {
            PreCheckCombineItemType.VIN_CODE.type -> {
                // Clicks on the icon and the VIN text are handed to the adapter's item-child click
                // listener rather than handled here; tv_tips shows only for required rows.
                helper.addOnClickListener(R.id.ivVin, R.id.tvVin)
                helper.setVisible(R.id.tv_tips,model.required)
                model.options?.let {
                    // The first option's textValue is the VIN shown; an empty options list shows
                    // null text.
                    helper.setText(R.id.tvVin, it.firstOrNull()?.textValue)
                }
            }
            PreCheckCombineItemType.NUMBER_TEXT.type -> {
                val mileageView = helper.getView<AppCompatEditText>(R.id.etMileage)
                val mileageNoticeView = helper.getView<AppCompatTextView>(R.id.tvMileageNotice)
                (mileageView.getTag(R.id.etMileage) as? TextWatcher)?.let { mileageView.removeTextChangedListener(it) }
                helper.setVisible(R.id.tv_tips,model.required)
                model.options?.let {
                    mileageView.setText(it.firstOrNull()?.textValue)
                }
                // The new watcher is attached only after setText, so filling the field on bind
                // does not call dataChange.
                val mileageWatcher = MileageTextWatcher(model, mileageView, mileageNoticeView)
                mileageView.setTag(R.id.etMileage, mileageWatcher)
                mileageView.addTextChangedListener(mileageWatcher)
            }
            PreCheckCombineItemType.TAKE_PHOTO.type -> {
                helper.addOnClickListener(R.id.ivTakePhoto,
                        R.id.tvPhotoStatus)
                helper.setVisible(R.id.tv_tips,model.required)
                // The photo status text shows only when imgs passes ObjectUtil.checkNotNull.
                helper.setVisible(R.id.tvPhotoStatus, ObjectUtil.checkNotNull(model.imgs))
            }
            PreCheckCombineItemType.SELECT_LIST.type -> {
                val rvGrid = helper.getView<RecyclerView>(R.id.rvGrid)
                // A five-column grid that reports no vertical scrolling, so scroll gestures stay
                // with the outer list; a new MalfunctionListAdapter is made on every bind.
                rvGrid?.layoutManager = object : GridLayoutManager(mContext, 5) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                val adapter = MalfunctionListAdapter()
                adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                    val items = adapter.data[position]
                    // A tap flips chosen on every option of the tapped child, not just one; e.g.
                    // options [true, false] become [false, true]. The cell is then redrawn and a
                    // StatusMessage is posted rather than dataChange being called.
                    items.options?.forEach { option ->
                        option.chosen = !option.chosen
                    }
                    adapter.notifyItemChanged(position)
                    EventBus.getDefault().post(StatusMessage())
                }
                (rvGrid.itemAnimator as? SimpleItemAnimator)?.apply {
                    // With change animations off, notifyItemChanged redraws the cell in place
                    // instead of cross-fading it.
                    supportsChangeAnimations = false
                }
                rvGrid.adapter = adapter
                adapter.setNewData(model.children)
            }
            PreCheckCombineItemType.SELECT_BUTTON.type -> {
                // Both drawables share fill and padding. Only the checked one has a 1dp stroke in
                // the configured primary colour, and both are built anew on each bind.
                val checkedDrawable = DrawableBuilder2.getInstance()
                        .setPadding(16, 5, 16, 5)
                        .setFillColor(Color.parseColor("#F5F5F5"))
                        .setStrokeWidth(dip2px(1f))         // 边框的宽度 px
                        .setStrokeColor(Color.parseColor(CheckCarConfig.getInstance().primaryColor))    // 边框的颜色
                        .setRoundRadius(DensityUtils2.dip2px(4f))  // 圆角度数 px
                        .generateDrawable()
                val uncheckableDrawable = DrawableBuilder2.getInstance()
                        .setPadding(16, 5, 16, 5)
                        .setFillColor(Color.parseColor("#F5F5F5"))
                        .setStrokeWidth(0)         // 边框的宽度 px
                        .setRoundRadius(DensityUtils2.dip2px(4f))  // 圆角度数 px
                        .generateDrawable()
                val rgButtonList = helper.getView<RadioLabelLayout>(R.id.rg_button_list)
                rgButtonList.canCancelCheckItem(false)
                rgButtonList.setCheckedLableBg2(checkedDrawable)//设置 选中Drawable
                rgButtonList.setUncheckedLableBg2(uncheckableDrawable)//设置 未选中Drawable
                rgButtonList.setCheckedLableTextColor(Color.parseColor(CheckCarConfig.getInstance().primaryColor))
                // One label per option, in order, so a label index equals an option index; the
                // click listener and the restore loop below depend on this.
                val lables = mutableListOf<LabelItem>()
                model.options?.forEach {
                    lables.add(LabelItem(it.optionContent))
                }
                rgButtonList.setLables(lables, true)
                // Single choice: the clicked index becomes chosen and every other option is
                // cleared before listeners are told of the change.
                rgButtonList.setOnLableClickListener { index, labelItem ->
                    model.options?.forEachIndexed { i, option ->
                        if (i == index) {
                            option.chosen = true
                        } else {
                            option.chosen = false
                        }
                    }
                    PreCheckHelper.getInstance().dataChange()
                }
                // Restores the checked label from the model, passing each chosen option's index in
                // order.
                model.options?.forEachIndexed { index, vinOption ->
                    if (vinOption.chosen) {
                        rgButtonList.setCheckLableIndex(index)
                    }
                }
                // fix时 必须放在所有设置的最后
                rgButtonList.updateLabel()
            }
            PreCheckCombineItemType.SELECT_DATE.type -> {
                val llItem = helper.getView<LinearLayout>(R.id.llItem)
                // The first option's textValue holds the picked month as text and is shown as is.
                helper.setText(R.id.tvInsuranceTime, model.options?.firstOrNull()?.textValue)
                llItem.setOnClickListener {
                    // On completion the month string goes into the first option, and this row is
                    // rebound so tvInsuranceTime shows it. adapterPosition is read when the dialog
                    // completes, not when the row was bound.
                    showTimeDialog { time ->
                        model.options?.firstOrNull()?.textValue = time
                        notifyItemChanged(helper.adapterPosition)
                        PreCheckHelper.getInstance().dataChange()
                    }
                }
            }
            PreCheckCombineItemType.SELECT_DIALOG.type -> {
                val rv_other_check_insurance_list = helper.getView<RecyclerView>(R.id.rv_other_check_insurance_list)
                rv_other_check_insurance_list.layoutManager = FlowLayoutManager()
                // A zero change duration serves the same purpose as turning change animations off
                // in the grid above.
                rv_other_check_insurance_list.itemAnimator?.changeDuration = 0
                val adapter = InsuranceListAdapter(defaultInsuranceCompanies())
                rv_other_check_insurance_list.adapter = adapter
                // Highlights whichever default name matches the stored value; setSelectInsurance
                // receives null when there are no options.
                adapter.setSelectInsurance(model.options?.firstOrNull()?.textValue)
                adapter.setOnItemChildClickListener { _, view, position ->
                    if (view.id != R.id.tv_insurance_item_name) {
                        return@setOnItemChildClickListener
                    }
                    // The last entry does not select itself. It queries companies with no name
                    // filter, and clickPos, the highlight and the model change only once a company
                    // is picked in the sheet. Any other entry is stored at once, e.g. position 1
                    // stores the second name from defaultInsuranceCompanies.
                    if (position == adapter.data.size - 1) {
                        queryInsuranceCompanies(null) { name ->
                            adapter.clickPos = position
                            adapter.setSelectInsurance(name)
                            model.options?.firstOrNull()?.textValue = name
                            notifyItemChanged(helper.adapterPosition)
                            PreCheckHelper.getInstance().dataChange()
                        }
                    } else {
                        adapter.clickPos = position
                        adapter.setSelectInsurance(adapter.data[position])
                        model.options?.firstOrNull()?.textValue = adapter.data[position]
                        notifyItemChanged(helper.adapterPosition)
                        PreCheckHelper.getInstance().dataChange()
                    }
                }

            }
        }
    }

    /**
     * Listeners are rebound on every call, so completing the shared dialog calls the callback of
     * the row that opened it last. Any exception while binding or showing is printed and, if an
     * ITrackUsabilityDispatch service is registered, reported to it, and the dialog is not shown.
     */
    private fun showTimeDialog(success: (time: String) -> Unit) {
        try {
            bindDialogListeners(success)
            timeDialog.window?.setGravity(Gravity.BOTTOM)
            timeDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
            }
        }
    }

    private fun bindDialogListeners(success: (time: String) -> Unit) {
        timeDialog.setOncompleteListener {
            val month = timeDialog.month
            // The month is zero-padded to two digits: year Y with month 3 gives "Y-03", and month
            // 11 gives "Y-11".
            success(timeDialog.year.toString() + "-" + if (month < 10) "0$month" else month.toString())
            timeDialog.dismiss()
        }
        // Cancel only dismisses, so the callback is not called and the row keeps its old value.
        timeDialog.setOnCancelListener(View.OnClickListener { timeDialog.dismiss() })
    }

    /**
     * Built on first use, so mContext must be set by the first date tap. The day column is turned
     * off, so only year and month are picked, and the complete button takes the configured primary
     * colour.
     */
    private val timeDialog by lazy {
        var timeDialog = SelectFastTimeDialog(mContext, com.dortemex.android.business.checkcar.R.style.AlertDialogStyle)
        timeDialog.initYearAndAllValue(5, 0)
        timeDialog.setDayView(false)
        timeDialog.buttonComplete?.setTextColor(Color.parseColor(CheckCarConfig.getInstance().primaryColor))
        timeDialog
    }

    /**
     * The sheet and its list adapter live together; the dismiss listener clears bottomSheet, so
     * the next call inflates fresh views and a new AdaptationInsuranceAdapter.
     */
    private var bottomSheet: QMUIBottomSheet? = null
    private var insuranceAdapter: AdaptationInsuranceAdapter? = null
    /**
     * When a sheet already exists, as when searching from inside an open sheet, only the list and
     * the item listener are refreshed. The search listeners keep the success callback captured
     * when the sheet was built.
     */
    private fun showInsuranceCompanyDialog(list: List<InsuranceCompanyListModel>, success: (name: String) -> Unit) {
        val v = View.inflate(mContext, R.layout.checkcar_select_company, null)
        if (bottomSheet == null) {
            bottomSheet = QMUIBottomSheet(mContext)
            bottomSheet?.setCanceledOnTouchOutside(true)
            bottomSheet?.addContentView(v)
            val title_back = v.findViewById<ImageView>(R.id.title_back)
            title_back.visibility = View.GONE
            val title_concext = v.findViewById<TextView>(R.id.title_concext)
            val title_cancel = v.findViewById<ImageView>(R.id.title_cancel)
            val searchLayout = v.findViewById<View>(R.id.searchLayout)
            val back = v.findViewById<View>(R.id.back)
            val searchEdit = v.findViewById<ClearEditText>(R.id.search_edit)
            val tvSearch = v.findViewById<TextView>(R.id.tv_search)
            searchLayout.visibility = View.VISIBLE
            back.visibility = View.GONE
            searchEdit.hint = "请输入搜索内容"
            searchEdit.imeOptions = EditorInfo.IME_ACTION_SEARCH
            tvSearch.setOnClickListener {
                queryInsuranceCompanies(searchEdit.text.toString(), success)
                KeyboardUtil.hideSoftInput(mContext, searchEdit)
            }
            searchEdit.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    queryInsuranceCompanies(searchEdit.text.toString(), success)
                    KeyboardUtil.hideSoftInput(mContext, searchEdit)
                }
                false
            }
            title_concext.text = "选择保险公司"
            title_cancel.setOnClickListener { bottomSheet?.dismiss() }

            val m_ci_recycler_view = v.findViewById<RecyclerView>(R.id.m_ci_recycler_view)
            m_ci_recycler_view.layoutManager = LinearLayoutManager(mContext)
            insuranceAdapter = AdaptationInsuranceAdapter()
            insuranceAdapter!!.setNewData(list)
            m_ci_recycler_view.adapter = insuranceAdapter
            bottomSheet?.setOnDismissListener({ bottomSheet = null })
        }
        // Set again on every call so positions index into the list passed this time, which is also
        // the list given to setNewData just below.
        insuranceAdapter!!.setOnItemClickListener { adapter, view, position ->
            success(list[position].insuranceCompanyName)
            bottomSheet?.dismiss()
        }
        insuranceAdapter?.setNewData(list)
        // Shown only if not already on screen, so search results replace the list inside the open
        // sheet.
        if (bottomSheet != null && !bottomSheet!!.isShowing) {
            bottomSheet?.show()
        }
    }

    /**
     * A null name is sent as an empty string. The last default entry passes null and the search
     * passes the typed text. mContext is cast to Activity, so the adapter must be created with an
     * Activity context.
     */
    private fun queryInsuranceCompanies(name: String?, success: (name: String) -> Unit) {
        val params = HashMap<String, String?>()
        params["insuranceCompanyName"] = name ?: ""
        THHttpPlatFormRequest.builder(mContext as Activity, AppConfig.getShopGateWayHost() + mContext.getString(R.string.check_car_insurance_company_list))
                .params(params)
                .loading(true)
                .response(object : THHttpPlatFormResponse<List<InsuranceCompanyListModel>>() {
                    // A failure is only logged: no sheet opens and the model is unchanged.
                    override fun failed(i: Int, s: String?, s1: String?) {
                        Logger2.d(s)
                    }

                    override fun success(models: List<InsuranceCompanyListModel>?) {
                        // A null body does nothing; otherwise the sheet opens or refreshes with
                        // this list.
                        models?.let { list -> showInsuranceCompanyDialog(list, success) }
                    }
                })
                .build().get()
    }

    /**
     * A fresh list is built each bind. The last entry must stay last, because the click handler
     * treats position size-1 as the trigger for the company query.
     */
    private fun defaultInsuranceCompanies(): ArrayList<String> {
        val list = ArrayList<String>()
        list.add("平安保险")
        list.add("人保财险")
        list.add("太平洋保险")
        list.add("中国人寿保险")
        list.add("选择其他")
        return list
    }

    /**
     * Every text change goes into the first option and triggers dataChange before the mileage is
     * checked.
     */
    class MileageTextWatcher(private val item: PreCheckItemModel,
                             private val editText: AppCompatEditText,
                             private val noticeView: AppCompatTextView) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            item.options?.firstOrNull()?.textValue = s.toString()
            PreCheckHelper.getInstance().dataChange()

            val mileageStr = editText.text.toString()

            // Text rejected by ObjectUtil.checkNotNull hides the notice. Text that does not parse
            // as an Int leaves mileage at 0 and is compared as 0.
            if (ObjectUtil.checkNotNull(mileageStr)) {
                var mileage = 0
                try {
                    mileage = Integer.parseInt(mileageStr)
                } catch (e: Exception) {
                }

                // With no previous mileage the notice keeps whatever visibility it had. When
                // latestMileage is set, mileageCheckInterval must be non-null, or the check below
                // throws.
                if (null==item.latestMileage){
                    return
                }
                // Both abs terms are equal, so this is one test of whether the gap reaches the
                // interval; e.g. latest 10000 with interval 500 hides the notice for 10400 and
                // shows it for 10500 or 9500.
                if (Math.abs(mileage - item.latestMileage!!) >= item.mileageCheckInterval!! || Math.abs(item.latestMileage!! - mileage) >= item.mileageCheckInterval!!) {
                    noticeView.visibility = View.VISIBLE
                    noticeView.text = "偏差较大，上次公里数为${item.latestMileage}"
                } else {
                    noticeView.visibility = View.GONE
                }
            } else {
                noticeView.visibility = View.GONE
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }
}

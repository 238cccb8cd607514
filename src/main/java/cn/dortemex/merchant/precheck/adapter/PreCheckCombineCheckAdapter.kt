/*
 * Binds each pre-check row to one of seven layouts according to its item type and writes what the
 * user types, picks or toggles back into that item's options. Most edits then call
 * PreCheckManager.getInstance().dataChange(), while the fault-lamp grid posts a RefreshEvent
 * instead. The VIN and photo rows only register child click ids, so their clicks are handled
 * through the adapter's child click listener. Choosing an insurance company first fetches the list
 * from the network and then shows it in a searchable bottom sheet. The expiry date uses a picker
 * that is created the first time it is needed.
 */
package cn.dortemex.merchant.precheck.adapter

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

import cn.dortemex.merchant.R
import cn.dortemex.merchant.common.model.Label
import cn.dortemex.merchant.common.view.RadioLabelLayout
import cn.dortemex.merchant.precheck.PreCheckCombineItemType
import cn.dortemex.merchant.precheck.PreCheckManager
import cn.dortemex.merchant.precheck.model.InsuranceCompanyListModel
import cn.dortemex.merchant.precheck.model.PreCheckItemModel

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.dortemex.android.lib.util.KeyboardUtil
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.android.ContextHolder
import com.dortemex.android.lib.util.log.AppLog
import com.dortemex.android.lib.widget.ClearEditText
import com.dortemex.android.midlib.lanhu.event.RefreshEvent
import com.dortemex.android.platform.RequestBuilder
import com.dortemex.android.platform.ResponseListener
import com.dortemex.android.thbase.lanhu.AppConfig
import com.dortemex.android.thbase.lanhu.dialog.TimePickerDialog
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils
import com.dortemex.android.thbase.lanhu.widgets.Decoration
import com.dortemex.android.thbase.lanhu.widgets.SpaceItemDecoration

import org.greenrobot.eventbus.EventBus

/**
 * 组合检查
 */
class PreCheckCombineCheckAdapter(itemList: List<PreCheckItemModel>) : BaseMultiItemQuickAdapter<PreCheckItemModel, BaseViewHolder>(itemList) {


    /**
     * SELECT_DIALOG and SELECT_DATE share one layout, so both branches bind the same tv_value text
     * and llItem row.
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

    /**
     * Built together with bottomSheet and replaced whenever a new sheet is built, because the
     * sheet's RecyclerView uses this adapter.
     */
    private var insuranceAdapter: AdaptationInsuranceAdapter? = null

    /**
     * Non-null only while a sheet exists; the dismiss listener clears it, so the next request
     * builds a fresh sheet.
     */
    private var bottomSheet: QMUIBottomSheet? = null

    /**
     * All binding goes through bindItem, which can be overridden.
     */
    override fun convert(helper: BaseViewHolder, item: PreCheckItemModel?) {
        bindItem(helper, item)
    }

    /**
     * Vin码
     * 里程数
     * 拍照
     * 单选列表
     * 单选按钮
     * 弹窗
     * 日期框
     */
    protected fun bindItem(helper: BaseViewHolder, bindBean: PreCheckItemModel?) {
        //标题
        helper.setText(R.id.tv_title, bindBean?.displayName)
        // The title is set before this check, so a null model still clears the title of a recycled
        // row.
        if (bindBean == null) return
        when (bindBean.itemType) {
            // Only the first option's textValue is shown, and nothing else about the VIN is read
            // or written here.
            PreCheckCombineItemType.VIN_CODE.type -> {
                // Vin码、点击识别事件
                helper.addOnClickListener(R.id.iv_vin)
                // Vin码结果、点击结果事件
                helper.addOnClickListener(R.id.tv_vin_result)
                // vin码显示
                bindBean.options?.let { helper.setText(R.id.tv_vin_result, it.firstOrNull()?.textValue) }
            }
            PreCheckCombineItemType.NUMBER_TEXT.type -> {
                // 里程数直接在edittext展示
                val editText = helper.getView<EditText>(R.id.et_Kilometer)
                (editText.getTag(R.id.et_Kilometer) as? TextWatcher)?.let { editText.removeTextChangedListener(it) }
                // The old watcher, stored as a view tag, is removed just above. Without that, this
                // setText on a recycled view would write into the previously bound item and fire
                // dataChange for it.
                bindBean.options?.let { editText.setText(it.firstOrNull()?.textValue) }
                val kilometerWatcher = object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                        // Only the first option stores the value, so with empty options the typed
                        // text is dropped; a null Editable would be stored as "null".
                        bindBean.options?.firstOrNull()?.textValue = p0.toString()
                        // 通知观察者，数据有变化
                        PreCheckManager.getInstance().dataChange()
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                }
                editText.addTextChangedListener(kilometerWatcher)
                // The watcher is stored so the next bind of this recycled view can remove it.
                editText.setTag(R.id.et_Kilometer, kilometerWatcher)
            }
            PreCheckCombineItemType.TAKE_PHOTO.type -> {
                // 拍照事件
                helper.addOnClickListener(R.id.iv_dashboard_takephoto)
                // 拍照事件
                helper.addOnClickListener(R.id.tv_dashboard_takephoto)
                // 照片事件
                helper.addOnClickListener(R.id.iv_dashboard_photo)
                // 照片显示
                helper.setGone(R.id.iv_dashboard_takephoto, ObjectUtil.checkNull(bindBean.imgs))
                // iv_dashboard_takephoto follows checkNull(imgs), while the text and the photo
                // view follow its negation.
                helper.setGone(R.id.tv_dashboard_takephoto, !ObjectUtil.checkNull(bindBean.imgs))
                helper.setGone(R.id.iv_dashboard_photo, !ObjectUtil.checkNull(bindBean.imgs))
                bindBean.imgs?.run {
                    // Only the first image's url is displayed.
                    ImageLoaderUtils.INSTANCE.displayBanner(helper.getView(R.id.iv_dashboard_photo), this.firstOrNull()?.url)
                }
            }
            PreCheckCombineItemType.SELECT_LIST.type -> {
                // 故障灯检测
                val recycleView = helper.getView<RecyclerView>(R.id.rv_trouble_lamp)
                // Six columns, with vertical scrolling disabled so the grid does not scroll inside
                // the outer list.
                val gridLayoutManager = object : GridLayoutManager(ContextHolder.getContext(), 6) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                recycleView.layoutManager = gridLayoutManager
                // A new adapter and layout manager are created on every bind, and the child list
                // comes from bindBean.children.
                val adapter = PreCheckFaultAdapter()
                adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                        // The cast assumes the children are PreCheckItemModel, and every option of
                        // the tapped child has its chosen flag flipped.
                        adapter.data.run {
                            (this[position] as PreCheckItemModel).options?.forEach {
                                it.chosen = !it.chosen
                            }
                        }
                        adapter.notifyItemChanged(position)
                        // This path posts a RefreshEvent rather than calling dataChange.
                        EventBus.getDefault().post(RefreshEvent())
                    }
                }
                // Recycled views keep their decorations, so one is added only when none exists;
                // otherwise spacing would grow on each bind.
                if (recycleView.itemDecorationCount == 0) {
                    recycleView.addItemDecoration(SpaceItemDecoration(8f, Decoration.TOP, 6))
                }
                (recycleView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
                recycleView.adapter = adapter
                adapter.setNewData(bindBean.children)
            }
            PreCheckCombineItemType.SELECT_BUTTON.type -> {
                // 单选框
                val manySelectView = helper.getView<RadioLabelLayout>(R.id.rg_button_list)
                // 不能取消，单选框必须有一个选项被选中
                manySelectView.canCancelCheckItem(false)
                // One label per option, in the same order as options, so label positions map to
                // option indices.
                val labels = ArrayList<Label>()
                bindBean.options?.forEach { options ->
                    labels.add(Label(options.optionContent))
                }

                manySelectView.setLables(labels, true)
                manySelectView.setOnLableClickListener(object : RadioLabelLayout.OnLableClickListener {
                    override fun onLableClick(position: Int, label: Label?) {
                        // 遍历选择的位置，其他位置置为false，当前位置置为true
                        bindBean.options?.size?.run {
                            // Exactly the tapped index becomes chosen. With three options and
                            // position 1, the flags become false, true, false.
                            for (index in 0 until this) {
                                bindBean.options!![index].chosen = index == position
                            }
                        }
                        // 通知观察者，数据有变化
                        PreCheckManager.getInstance().dataChange()
                    }
                })
                // The check state is restored from the model on every bind. If several options are
                // flagged chosen, the last one set wins.
                bindBean.options?.size?.run {
                    for (index in 0 until this) {
                        if (bindBean.options!![index].chosen) {
                            manySelectView.setCheckLableIndex(index)
                        }
                    }
                }
                // 更新选择
                manySelectView.updateLabel()
            }
            PreCheckCombineItemType.SELECT_DIALOG.type -> {
                // 弹窗选择
                val tv_value = helper.getView<TextView>(R.id.tv_value)
                // The hint shows while the first option has no textValue.
                tv_value.hint = "请选择保险公司"
                helper.setText(R.id.tv_value, bindBean.options?.firstOrNull()?.textValue)
                // Each tap requests the list again, starting with an empty name filter.
                helper.getView<LinearLayout>(R.id.llItem).setOnClickListener { v ->
                    loadInsuranceCompanies { value ->
                        bindBean.options?.firstOrNull()?.textValue = value
                        // adapterPosition is read when the callback runs, and the notify re-runs
                        // bindItem so the new value appears.
                        this@PreCheckCombineCheckAdapter.notifyItemChanged(helper.adapterPosition)
                        // 通知观察者，数据有变化
                        PreCheckManager.getInstance().dataChange()
                    }
                }
            }
            PreCheckCombineItemType.SELECT_DATE.type -> {
                // 日期框
                val tv_value = helper.getView<TextView>(R.id.tv_value)
                tv_value.hint = "请选择保险到期日期"
                helper.setText(R.id.tv_value, bindBean.options?.firstOrNull()?.textValue)
                // Every tap replaces the picker's listeners with ones bound to this row.
                helper.getView<LinearLayout>(R.id.llItem).setOnClickListener { v ->
                    datePickerLazy.showDatePicker() {
                        bindBean.options?.firstOrNull()?.textValue = it
                        this@PreCheckCombineCheckAdapter.notifyItemChanged(helper.adapterPosition)
                        // 通知观察者，数据有变化
                        PreCheckManager.getInstance().dataChange()
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Created on first use because it needs mContext, which is only available once the adapter is
     * attached. It is reused afterwards.
     */
    private val datePickerLazy: Lazy<TimePickerDialog> = lazy {
        TimePickerDialog(mContext, R.style.AlertDialogStyle).apply {
            initYearAndAllValue(5, 0)
            setDayView(false)
        }
    }

    private val Lazy<TimePickerDialog>.datePicker: TimePickerDialog
        get() = this.value

    /**
     * Setting the listeners on each call means only the latest row's callback receives the
     * confirmed value. Any exception is printed and the picker is not shown.
     */
    private fun Lazy<TimePickerDialog>.showDatePicker(b: (String) -> Unit) {
        try {
            //  确定按钮点击
            this.datePicker.setOncompleteListener(View.OnClickListener {
                val month = this.datePicker.month
                // The month is zero-padded to two digits, so month 3 gives "<year>-03" and month
                // 11 gives "<year>-11"; no day is included.
                val value = this.datePicker.year.toString() + "-" + if (month < 10) ("0$month") else month.toString()
                b.invoke(value)
                this.datePicker.dismiss()
            })
            //  取消按钮点击
            this.datePicker.setOnCancelListener(View.OnClickListener {
                this.datePicker.dismiss()
            })
            // Anchors the picker to the bottom of the screen.
            this.datePicker.window?.setGravity(Gravity.BOTTOM)
            this.datePicker.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     *  加载保险公司列表
     */
    private fun loadInsuranceCompanies(inputValue: String? = null, b: (value: String) -> Unit) {
        // A null filter is sent as an empty insuranceCompanyName.
        val requestMap = hashMapOf(
                Pair("insuranceCompanyName", inputValue ?: "")
        )
        // The adapter's context must be an Activity, or this cast throws.
        RequestBuilder.builder(mContext as Activity, AppConfig.getShopGateWayHost() + mContext.getString(R.string.welcome_insurance_company_list))
                .params(requestMap)
                .loading(true)
                .response(object : ResponseListener<List<InsuranceCompanyListModel>> {
                    override fun success(respInfo: List<InsuranceCompanyListModel>?) {
                        // A null result shows nothing.
                        if (null != respInfo) {
                            showInsuranceCompanyDialog(respInfo, b)
                        }
                    }

                    override fun failed(code: Int, errorMessage: String?, data: String?) {
                        // On failure the error is only logged, and the user gets no dialog.
                        AppLog.d(errorMessage)
                    }
                })
                .build()
                .get()
    }

    /**
     * 展示保险公司选择弹窗
     */
    private fun showInsuranceCompanyDialog(list: List<InsuranceCompanyListModel>, c: (value: String) -> Unit) {
        // A new view is inflated on each call but is only used when the sheet has to be built.
        val contentView = View.inflate(mContext, R.layout.checkcar_select_company, null)
        // The sheet is built only once while it lives. Later calls, such as a search inside it,
        // only refresh its data and its click handler.
        if (bottomSheet == null) {
            bottomSheet = QMUIBottomSheet(mContext)
            bottomSheet?.setCanceledOnTouchOutside(true)
            bottomSheet?.setContentView(contentView)
            val backIcon = contentView.findViewById<ImageView>(R.id.title_back)
            backIcon.visibility = View.GONE
            val titleView = contentView.findViewById<TextView>(R.id.title_concext)
            val dismissView = contentView.findViewById<ImageView>(R.id.title_cancel)
            val m_ll_search = contentView.findViewById<View>(R.id.searchLayout)
            val m_iv_shadow = contentView.findViewById<View>(R.id.back)
            val editText = contentView.findViewById<ClearEditText>(R.id.search_edit)
            val tv_search = contentView.findViewById<TextView>(R.id.tv_search)
            m_ll_search.visibility = View.VISIBLE
            m_iv_shadow.visibility = View.GONE
            editText.hint = "请输入搜索内容"
            editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
            // A search re-runs the request with the typed text, using the callback captured when
            // the sheet was built. The results come back into this method and reuse the open
            // sheet.
            tv_search.setOnClickListener { v ->
                val inputValue = editText.text.toString()
                loadInsuranceCompanies(inputValue, c)
                //  触发搜索后隐藏键盘
                KeyboardUtil.hideSoftInput(mContext, editText)
            }
            editText.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val inputValue = editText.text.toString()
                    loadInsuranceCompanies(inputValue, c)
                    //  触发搜索后隐藏键盘
                    KeyboardUtil.hideSoftInput(mContext, editText)
                }
                // Returning false leaves the editor action unconsumed.
                false
            }
            titleView.text = "选择保险公司"
            dismissView.setOnClickListener { bottomSheet?.dismiss() }
            val recyclerView = contentView.findViewById<RecyclerView>(R.id.m_ci_recycler_view)
            recyclerView.layoutManager = LinearLayoutManager(mContext)
            insuranceAdapter = AdaptationInsuranceAdapter()
            insuranceAdapter?.setNewData(list)
            recyclerView.adapter = insuranceAdapter
            // Clearing the field on dismiss makes the next request build a new sheet and adapter.
            bottomSheet?.setOnDismissListener { bottomSheet = null }
        }

        // Rebound on every call so a tapped position indexes the list that was just shown,
        // including search results.
        insuranceAdapter!!.setOnItemClickListener { adapter, view, position ->
            c.invoke(list[position].insuranceCompanyName)
            bottomSheet?.dismiss()
        }
        insuranceAdapter?.setNewData(list)
        // A sheet that is already open is just updated and not shown again.
        if (bottomSheet != null && !bottomSheet!!.isShowing) {
            bottomSheet?.show()
        }

    }
}

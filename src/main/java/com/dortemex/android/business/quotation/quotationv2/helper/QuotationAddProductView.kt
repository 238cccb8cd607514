/*
 * Runs a bottom-sheet popup for adding or editing one quotation line, either a product or a
 * service. A product is found through search and has a quantity, a cost and limit-price rules. A
 * service has a typed name and a fixed quantity of one. showPopup builds the sheet once through
 * initPopup, then calls applyPopupState to reset the widgets and rebind every listener for the
 * current mode before showing it. Callers then fill the sheet through setViewDefaultText,
 * updateCurrentProduct or setViewShowPrice. When a button fires, the caller reads the getters
 * (num, price, currentProductInfo), which draw on shared fields such as modifyExtendInfo, reason,
 * preNum, productPid and currentHourlyWageModel. dismissPopup hides the sheet and posts clearInput
 * to run 200 ms later.
 */
package com.dortemex.android.business.quotation.quotationv2.helper

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.QuotationSearchProductView
import com.dortemex.android.business.quotation.quotationv2.model.LimitPrice
import com.dortemex.android.business.quotation.quotationv2.model.ModifyExtendInfo
import com.dortemex.android.business.quotation.quotationv2.model.QuotationButtonModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductPriceModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationSearchProductModel
import com.dortemex.android.business.quotation.quotationv3.adapter.QuotationHourlyWageAdapter
import com.dortemex.android.business.quotation.quotationv3.dialog.ExceedLimitReasonDialog
import com.dortemex.android.business.quotation.quotationv3.dialog.PriceLimitRuleDialog
import com.dortemex.android.business.quotation.quotationv3.model.QuotationHourlyWageInstallServiceModel
import com.dortemex.android.business.quotation.quotationv3.model.QuotationProductHourlyWageModel
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.FormatUtils
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.util.android.ContextHolder
import com.dortemex.android.lib.util.android.UiHelper
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.widget.recyclerview.Decoration
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import com.dortemex.android.platform.widget.group.AddOrCutNumView
import com.dortemex.android.business.adaptation.maintenance.util.TextColorHelper
import java.text.DecimalFormat
import java.util.ArrayList

/**
 * 产品编辑／产品添加
 *
 */
class QuotationAddProductView(var activity: Activity, var offerSheetId: Int) {

    /**
     * Root of the inflated layout, set in initPopup or replaced through the view property. Every
     * findViewById in the class goes through it, so calls made before the first showPopup change
     * no widget and the getters find nothing.
     */
    private var contentView: View? = null
    /**
     * Created only on the first showPopup. Once it is non-null, initPopup never inflates the
     * layout a second time.
     */
    private var bottomSheet: QMUIBottomSheet? = null
    /**
     * Receives the code of the pressed left or right button. Either setOnItemClickListener
     * overload replaces it.
     */
    private var buttonClickListener: ModifyDialogListener? = null
    /**
     * Told about quantity changes, but only in product mode. In service mode the quantity listener
     * just records preNum.
     */
    private var numChangeListener: PidChangeListener? = null

    /**
     * Shared by initPopup, which attaches it to the list and its click handler, and by
     * loadHourlyWages, which fills it and sets its selection.
     */
    private val quotationHourlyWageAdapter by lazy { QuotationHourlyWageAdapter() }

    /**
     * Set by updateSelectProduct or updateCurrentProduct and cleared by clearInput. In product
     * mode, currentProductInfo reads pid, name and exceptionId from it, and all three are null
     * when nothing is selected.
     */
    var selectProduct: QuotationSearchProductModel? = null//选择的商品数据
    /**
     * productType maps true to 1 and false to 2. The closures bound in applyPopupState capture the
     * value passed in that call.
     */
    var isAddProduct = false//true 为商品，false 为服务
    /**
     * Passed to numChangeListener with every product quantity change. showPopup stores 0 when it
     * is given null.
     */
    var currentId: Int = 0

    /**
     * When true, dismissing the sheet asks QuotationHelper to refresh the offer sheet detail.
     * Nothing in this class resets it.
     */
    var needRefreshDetail: Boolean = false
    /**
     * Upper bound for the quantity view, read only when applyPopupState runs; null becomes 9999.
     * The userId overload of showPopup clears it before applying state, so a value set beforehand
     * is lost on that path.
     */
    private var maxNum: Int? = null
    /**
     * Toggled by the eye icon. True shows the cost as plain text, false masks it as a password.
     */
    var showCost = false

    /**
     * Sent with the activity-price query and as the "userId" extra when the product search screen
     * opens.
     */
    var userId: String? = null
    /**
     * Quantity before the latest change. rollbackNum restores it, and the activity-price success
     * callback compares the new quantity against it. From outside it can be written only through
     * updatePreNum.
     */
    var preNum: Int? = null
        private set
    /**
     * Install service chosen for the current product. It is set automatically when exactly one
     * option exists, or when the user taps one. When present, currentProductInfo adds its partType
     * and installType to the payload.
     */
    private var currentHourlyWageModel: QuotationHourlyWageInstallServiceModel? = null
    /**
     * Three-state flag. True shows the freight and limit-rule block in setViewDefaultText. Only an
     * explicit false, not null, turns on the warning-price checks in the price watcher, the focus
     * listener and the right button.
     */
    var isEntityLimit: Boolean? = null
    /**
     * Stored only to be forwarded to numChangeListener with each product quantity change.
     */
    var isFromSearch: Boolean? = null
    /**
     * Set to true just before the code sets the quantity itself (setViewDefaultText, clearInput),
     * and back to false by the quantity-change listener.
     */
    var isInitNum: Boolean? = null
    /**
     * Limit data (freight, cost, upper and lower limits, markup rate, reason list) for the current
     * item. Replaced on every full showPopup call and nulled by clearInput.
     */
    var modifyExtendInfo: ModifyExtendInfo? = null
    /** The buttons the popup shows, left then right. */
    var buttons: List<QuotationButtonModel>? = null
    /**
     * Over-limit reason currently chosen. showPopup seeds it from modifyExtendInfo, the reason
     * dialog replaces it, and the right button clears it when the price is within the warning
     * limit.
     */
    var reason: ModifyExtendInfo.Reason? = null

    /**
     * pid of the current item. isServiceProduct compares it with two fixed values, and it is also
     * displayed, sent with quantity changes and used in the activity-price query. clearInput
     * resets it to empty.
     */
    private var productPid: String? = ""
    /**
     * Purchase limit taken from the last price model, 0 when absent. clearInput resets it.
     */
    private var productLimit = 0

    /**
     * Read-only view of isEntityLimit used by every limit check in the class.
     */
    val isEntityLimitPrice: Boolean?
        get() = isEntityLimit

    /**
     * Exposes the content root. Setting it swaps the view that all lookups use, without touching
     * bottomSheet, so initPopup will not rebuild it.
     */
    var view: View?
        get() = contentView
        set(view) {
            contentView = view
        }

    /**
     * Must be set before showPopup. applyPopupState shows this pid and uses isServiceProduct to
     * decide focus, quantity visibility and the decimal-point rule in the price filter.
     */
    fun setProductPid(productPid: String?) {
        this.productPid = productPid
    }

    /**
     * Builds the two buttons, left first: cancel and confirm for editing, continue-add and
     * confirm-add for adding. The code strings are what the listener callbacks receive.
     */
    fun getButtonList(isEdit: Boolean): List<QuotationButtonModel> {
        val buttonList: ArrayList<QuotationButtonModel> = ArrayList<QuotationButtonModel>()
        if (isEdit) {
            buttonList.add(QuotationButtonModel().setData("CANCEL", "取消", false))
            buttonList.add(QuotationButtonModel().setData("CONFIRM", "确认", true))
        } else {
            buttonList.add(QuotationButtonModel().setData("CONTINUE_ADD", "继续添加", false))
            buttonList.add(QuotationButtonModel().setData("CONFIRM_ADD", "确定", true))
        }
        return buttonList
    }

    /**
     * Short entry point. It stores userId, clears maxNum and calls the full overload with the
     * default buttons. Price, cost and quantity are editable, the item is not on sale,
     * isEntityLimit is false (so warning checks are active), isOnlyRecord is false and
     * modifyExtendInfo is null.
     */
    fun showPopup(userId: String? = "", isEdit: Boolean, isAddProduct: Boolean, currentId: Int, isFromSearch: Boolean? = null, remainingTitle: String? = null) {
        this.userId = userId
        maxNum = null
        showPopup(isEdit, isAddProduct, currentId, getButtonList(isEdit), false, true, true, true, false, isFromSearch, false, null, remainingTitle)
    }

    /**
     * Full entry point. It records the limit state, builds the sheet once, resets and rebinds the
     * widgets, then shows the sheet unless isOnlyRecord is set or the activity is finishing. For a
     * product with a locked price, it also queries the activity price for the quantity now in the
     * view.
     */
    fun showPopup(isEdit: Boolean, isAddProduct: Boolean, currentId: Int?, buttonList: List<QuotationButtonModel>, onSale: Boolean,
        modifyPrice: Boolean, modifyCost: Boolean, modifyNum: Boolean, isEntityLimit: Boolean? = null, isFromSearch: Boolean? = null, isOnlyRecord: Boolean = false, modifyExtendInfo: ModifyExtendInfo? = null, remainingTitle: String? = null) {
        this.isEntityLimit = isEntityLimit
        this.isFromSearch = isFromSearch
        // Must be stored before applyPopupState, which reads modifyExtendInfo to echo a saved
        // reason and to set up the limit listeners.
        this.modifyExtendInfo = modifyExtendInfo
        this.reason = modifyExtendInfo?.modifyReason
        // A null id is stored as 0, so currentId is never null.
        this.currentId = currentId ?: 0
        if (bottomSheet == null) {
            initPopup()
        }
        // Runs on every call, so visibility and listeners left from the previous mode are replaced
        // by this call's flags and buttons.
        applyPopupState(isEdit, isAddProduct, buttonList, onSale, modifyPrice, modifyCost, modifyNum, remainingTitle)

        // With isOnlyRecord, state is updated but the sheet stays hidden. The isFinishing check
        // keeps the sheet from showing over an activity that is closing.
        if (!isOnlyRecord && bottomSheet != null && !activity.isFinishing) {
            bottomSheet?.show()
        }

        // Reads num from the quantity view, so the quantity must already be set when this query is
        // sent.
        if (!modifyPrice && isAddProduct) {//不可改价的商品，查询活动价
            QuotationHelper.getInstance().queryProductActivityPrice(activity, userId, productPid, num, object : THHttpPlatFormResponse<List<QuotationProductPriceModel>>() {
                override fun failed(errorCode: Int, errorMsg: String?, putCode: String?) {
                    // On failure the quantity falls back to preNum, the error is shown as a toast,
                    // and show() is called again under the same conditions as above.
                    rollbackNum()
                    ToastUtil2.getInstance().showCenterToast(activity, errorMsg)
                    if (!isOnlyRecord && bottomSheet != null && !activity.isFinishing) {
                        bottomSheet?.show()
                    }
                }

                override fun success(list: List<QuotationProductPriceModel>?) {
                    //更新前的数量
                    var currentNum = preNum ?: 0

                    preNum = num

                    if (ObjectUtil.checkNotNull(list) && list != null) {
                        // Only the first price model is used.
                        val model = list[0]
                        model?.let {
                            val activityLimit = model.productLimit ?: 0
                            // Warns only when crossing the limit: the old quantity was within it,
                            // the limit is at least 2, and the new quantity exceeds it. Example:
                            // limit 3, old 2, new 4 gives a toast; old 4, new 5 gives none,
                            // because 4 was already over the limit.
                            if (currentNum <= activityLimit && 2 <= activityLimit && activityLimit < (num ?: 0)) {
                                ToastUtil2.getInstance().showCenterToast(activity, activity.getString(R.string.quotation_exceed_activity_restore_original))
                            }
                            // The prices from the model are shown whether or not the warning
                            // fired.
                            setViewShowPrice(model)
                        }
                    }
                }
            })
        }
    }

    /**
     * Puts the quantity view back to preNum. It does nothing when the view already shows that
     * number or when preNum is null.
     */
    fun rollbackNum() {
        // Both sides are compared as strings, so a null preNum becomes "null" here and then fails
        // the let below.
        if (TextUtils.equals(preNum.toString(), contentView?.findViewById<AddOrCutNumView>(R.id.num_view)?.num)) {//数量一致就不回退
            return
        }
        preNum?.let {
            contentView?.findViewById<AddOrCutNumView>(R.id.num_view)?.setNum(it)
        }
    }

    /**
     * Sets the baseline that rollbackNum returns to and that the activity-price callback compares
     * against.
     */
    fun updatePreNum(num: Int?) {
        preNum = num
    }

    /**
     * Records the selection only. Unlike updateCurrentProduct, it leaves productPid and the views
     * unchanged.
     */
    fun updateSelectProduct(selectModel: QuotationSearchProductModel) {
        this.selectProduct = selectModel
    }

    /**
     * 更改当前TextView的值
     * @param name 商品名字
     * @param pid 商品pid
     * @param price 商品价格
     * @param originalPrice 原价
     * @param cost 成本
     * @param num 数量
     * @param flag 为1时同时展示原价
     */
    fun setViewDefaultText(name: String?, pid: String?, price: String?, originalPrice: String?, cost: String?, num: Int?, flag: Int? = null) {
        // The name goes into both the editable field and the read-only label, because
        // applyPopupState shows only one of them depending on isEdit.
        contentView?.findViewById<EditText>(R.id.et_input_product_name)?.setText(name)
        contentView?.findViewById<TextView>(R.id.tv_display_product_name)?.text = name
        contentView?.findViewById<TextView>(R.id.tv_display_pid)?.text = pid
        contentView?.findViewById<EditText>(R.id.et_price)?.setText(price)

        // When originalPrice is present and flag is 1, the label shows the formatted price
        // followed by the formatted original price in parentheses. Any other flag shows the price
        // alone.
        var avgPrice = ""
        if (!ObjectUtil.checkNull(originalPrice)) {
            avgPrice = "（原价: " + FormatUtils.formatPrice(originalPrice) + "）"
        }
        if (flag == 1) {
            contentView?.findViewById<TextView>(R.id.tv_display_price)?.text = FormatUtils.formatPrice(price) + avgPrice
        } else {
            contentView?.findViewById<TextView>(R.id.tv_display_price)?.text = FormatUtils.formatPrice(price).toString()
        }

        // Catches a NumberFormatException from parsing the cost. That clears both cost views and
        // reports the error to the usability tracker, if one is registered.
        try {
            if (ObjectUtil.checkNotNull(cost)) {
                contentView?.findViewById<EditText>(R.id.et_input_cost)?.setText(cost)
                contentView?.findViewById<TextView>(R.id.tv_display_cost)?.text = FormatUtils.formatPrice(cost)
                //成本为0时，隐藏 限价规则
                if (cost?.toDouble() == 0.toDouble()) {
                    // A cost that parses to exactly zero hides the limit-rule row. Any other cost
                    // leaves that row's visibility as it was.
                    contentView?.findViewById<LinearLayout>(R.id.ll_limit_rule)?.visibility = View.GONE
                }
            } else {
                // 成本为空时，限价规则也要隐藏
                contentView?.findViewById<LinearLayout>(R.id.ll_limit_rule)?.visibility = View.GONE
                // With no cost, the currency title is blanked and a placeholder is shown.
                // clearInput restores the title to "¥".
                contentView?.findViewById<TextView>(R.id.et_input_cost_title)?.text = ""
                contentView?.findViewById<EditText>(R.id.et_input_cost)?.setText("无")
                contentView?.findViewById<TextView>(R.id.tv_display_cost)?.text = "无"
            }
        } catch (e: NumberFormatException) {
            contentView?.findViewById<EditText>(R.id.et_input_cost)?.setText("")
            contentView?.findViewById<TextView>(R.id.tv_display_cost)?.text = ""
            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
            }
        }

        // The given quantity becomes the rollback baseline. A null num leaves the quantity view as
        // it is.
        preNum = num
        num?.let {
            // Marks the quantity as set by code just before setNum.
            isInitNum = true
            contentView?.findViewById<AddOrCutNumView>(R.id.num_view)?.setNum(it)
        }
        // The limit, freight and total block is shown only when isEntityLimit is exactly true, and
        // hidden in every other case.
        if (isEntityLimitPrice == true) {
            contentView?.findViewById<LinearLayout>(R.id.ll_limit_rule)?.visibility = View.VISIBLE
            modifyExtendInfo?.freight?.let { freight ->
                val freightPrice = freight.toDouble()

                contentView?.findViewById<LinearLayout>(R.id.ll_freight)?.visibility = View.VISIBLE
                contentView?.findViewById<TextView>(R.id.tv_freight)?.text = "¥" + modifyExtendInfo?.freight.toString()
            } ?: run {
                // With no freight value, the freight row is still shown, with failure text in
                // place of an amount.
                contentView?.findViewById<LinearLayout>(R.id.ll_freight)?.visibility = View.VISIBLE
                contentView?.findViewById<TextView>(R.id.tv_freight)?.text = "获取失败"
            }

            // A missing upperLimit hides the whole limit-rule row again, even though it was made
            // visible just above.
            modifyExtendInfo?.upperLimit?.let { upperLimit ->
                val upperPrice = upperLimit.toDouble()
                contentView?.findViewById<TextView>(R.id.tv_upperLimit)?.visibility = View.VISIBLE
                contentView?.findViewById<TextView>(R.id.tv_upperLimit)?.text = "商品上限价：¥" + modifyExtendInfo?.upperLimit.toString()
            } ?: run {
                contentView?.findViewById<LinearLayout>(R.id.ll_limit_rule)?.visibility = View.GONE
            }

            try {
                // Total equals price plus freight, shown with two decimals. Example: price "80",
                // freight "12.5" gives "¥92.50". An empty price with freight shows the freight
                // alone; no freight shows the price, or "¥0.00" when the price is empty. A parse
                // error is printed and the total row is left as it was.
                var sumPrice = 0.0
                if (ObjectUtil.checkNotNull(modifyExtendInfo?.freight)) {
                    modifyExtendInfo?.freight?.let { freightStr ->
                        val freight = freightStr.toDouble()
                        if (!TextUtils.isEmpty(price)) {
                            sumPrice += price!!.toDouble() + freight
                        } else {
                            sumPrice = freight
                        }
                        contentView?.findViewById<LinearLayout>(R.id.ll_product_price)?.visibility = View.VISIBLE
                        contentView?.findViewById<TextView>(R.id.tv_product_price)?.text =
                            "¥" + formatPrice(sumPrice)
                    }
                } else {
                    if (!TextUtils.isEmpty(price)) {
                        sumPrice += price!!.toDouble()
                    }
                    contentView?.findViewById<LinearLayout>(R.id.ll_product_price)?.visibility = View.VISIBLE
                    contentView?.findViewById<TextView>(R.id.tv_product_price)?.text =
                        "¥" + formatPrice(sumPrice)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            contentView?.findViewById<LinearLayout>(R.id.ll_limit_rule)?.visibility = View.GONE
            contentView?.findViewById<LinearLayout>(R.id.ll_freight)?.visibility = View.GONE
            contentView?.findViewById<LinearLayout>(R.id.ll_product_price)?.visibility = View.GONE
        }
    }

    /**
     * Shows the activity price followed by the original price in parentheses, or only the original
     * price when there is no activity price. The edit box receives the activity price when
     * present, otherwise the original price or empty.
     */
    fun setViewShowPrice(model: QuotationProductPriceModel?) {
        model?.let { p ->
            //展示 原价+活价
            var productAveragePrice: String? = p.originalPrice
            var productPrice = p.activityPrice
            var priceType = p.priceType
            var displayPrice = if (ObjectUtil.checkNull(productPrice)) {
                FormatUtils.formatPrice(productAveragePrice)
            } else {
                val avgPrice = if (ObjectUtil.checkNull(productAveragePrice)) "" else "（原价: " + FormatUtils.formatPrice(productAveragePrice) + "）"
                FormatUtils.formatPrice(productPrice) + avgPrice
            }
            contentView?.findViewById<TextView>(R.id.tv_display_price)?.text = displayPrice
            contentView?.findViewById<EditText>(R.id.et_price)?.setText(if (ObjectUtil.checkNull(productPrice)) productAveragePrice ?: "" else productPrice)


            // The limit tip is hidden when it has no text or when priceType is "2".
            // TextColorHelper colors the numbers found in the tip.
            contentView?.findViewById<TextView>(R.id.tv_activity_limit_tip)?.visibility = if (ObjectUtil.checkNull(p.productLimitTip) || TextUtils.equals(priceType, "2")) View.GONE else View.VISIBLE
            contentView?.findViewById<TextView>(R.id.tv_activity_limit_tip)?.text = if (ObjectUtil.checkNotNull(p.productLimitTip)) TextColorHelper.setMatcherNumColor(p.productLimitTip, ContextCompat.getColor(ContextHolder.getContext(), R.color.text_home_num_color)) else ""

            // Stores the purchase limit, 0 when absent. clearInput resets it.
            productLimit = p.productLimit ?: 0
            // Price types "2" and "13" get a tag icon on the price label unless the label is
            // empty. Every other type has its drawables cleared, so an icon from an earlier item
            // does not linger.
            if (TextUtils.equals(priceType, "2") || TextUtils.equals(priceType, "13")) {
                if (TextUtils.isEmpty(displayPrice)) {
                    contentView?.findViewById<TextView>(R.id.tv_display_price)?.let {
                        QuotationIconHelper.clearDrawables(it)
                    }
                } else {
                    contentView?.findViewById<TextView>(R.id.tv_display_price)?.let {
                        QuotationIconHelper.setTagIcon(it, priceType)
                    }
                }
            } else {
                contentView?.findViewById<TextView>(R.id.tv_display_price)?.let {
                    QuotationIconHelper.clearDrawables(it)
                }
            }
        }
    }

    /**
     * Takes effect only the next time applyPopupState runs. The userId overload of showPopup
     * resets it to null.
     */
    fun setMaxNum(maxNum: Int?) {
        this.maxNum = maxNum
    }

    /**
     * Wraps the selected product in a one-element request with count fixed at 1, copies count into
     * num and the name into skuName, then loads hourly wages. i, area and flatPath are passed
     * through unchanged.
     */
    fun getProductsServiceDataInfo(i: Int, area: String?, flatPath: String?, selectModel: QuotationSearchProductModel, success: () -> Unit) {
        val serviceChargeProductInfoGetArray = JSONArray()
        val serviceChargeProductInfoGetObject = JSONObject()
        serviceChargeProductInfoGetObject["productName"] = selectModel.name
        serviceChargeProductInfoGetObject["skuId"] = selectModel.pid ?: ""
        serviceChargeProductInfoGetObject["count"] = 1
        serviceChargeProductInfoGetObject["num"] = serviceChargeProductInfoGetObject["count"]
        serviceChargeProductInfoGetObject["skuName"] = serviceChargeProductInfoGetObject["productName"]
        serviceChargeProductInfoGetArray.add(serviceChargeProductInfoGetObject)
        loadHourlyWages(i, area, flatPath, serviceChargeProductInfoGetArray, success)
    }

    /**
     * 加载工时费
     * @param success 请求返回后回调
     */
    private fun loadHourlyWages(i: Int, area: String?, flatPath: String?, serviceChargeProductInfoGetArray: JSONArray, success: () -> Unit) {
        // Clears the list selection before the request, so a position from the previous product is
        // not shown while loading.
        quotationHourlyWageAdapter.setSelectPos(-1)
        QuotationHelper.getInstance().getProductsManHourPrice(activity, i, area, flatPath, serviceChargeProductInfoGetArray) { list: List<QuotationProductHourlyWageModel>? ->
            if (ObjectUtil.checkNull(list)) {
                // With no result at all, the wage section is hidden, the model is cleared and the
                // flag is set to true, so no choice is required.
                contentView?.findViewById<TextView>(R.id.tv_hourly_wage)?.visibility = View.GONE
                contentView?.findViewById<RecyclerView>(R.id.rv_hourly_wage)?.visibility = View.GONE
                contentView?.findViewById<Space>(R.id.space_hourly_wage_top)?.visibility = View.GONE
                contentView?.findViewById<Space>(R.id.space_hourly_wage_bottom)?.visibility = View.GONE
                quotationHourlyWageAdapter.setNewData(null)
                currentHourlyWageModel = null
                hasSelectedHourlyWage = true
            } else if (ObjectUtil.checkNull(list?.get(0)?.installServices)) {
                // Same handling when the first entry has no install services.
                contentView?.findViewById<TextView>(R.id.tv_hourly_wage)?.visibility = View.GONE
                contentView?.findViewById<RecyclerView>(R.id.rv_hourly_wage)?.visibility = View.GONE
                contentView?.findViewById<Space>(R.id.space_hourly_wage_top)?.visibility = View.GONE
                contentView?.findViewById<Space>(R.id.space_hourly_wage_bottom)?.visibility = View.GONE
                quotationHourlyWageAdapter.setNewData(null)
                currentHourlyWageModel = null
                hasSelectedHourlyWage = true
            } else {
                contentView?.findViewById<TextView>(R.id.tv_hourly_wage)?.visibility = View.VISIBLE
                contentView?.findViewById<RecyclerView>(R.id.rv_hourly_wage)?.visibility = View.VISIBLE
                contentView?.findViewById<Space>(R.id.space_hourly_wage_top)?.visibility = View.VISIBLE
                contentView?.findViewById<Space>(R.id.space_hourly_wage_bottom)?.visibility = View.VISIBLE
                // Only the first entry's install services are listed. Any further entries are
                // ignored.
                val installServices: ArrayList<QuotationHourlyWageInstallServiceModel>? = list?.get(0)?.installServices
                quotationHourlyWageAdapter.setNewData(installServices)
                var hourlyWageModel: QuotationHourlyWageInstallServiceModel? = null
                // A single option is selected automatically. With several options,
                // hasSelectedHourlyWage stays false until the user taps one, which lets the caller
                // require a choice.
                if (installServices?.size == 1) {
                    hasSelectedHourlyWage = true
                    quotationHourlyWageAdapter.setSelectPos(0)
                    hourlyWageModel = installServices[0]
                } else {
                    hasSelectedHourlyWage = false
                }
                currentHourlyWageModel = hourlyWageModel
            }
            // Called in all three branches, after the list and the flags are updated.
            success.invoke()
        }
    }

    /**
     * One-time setup of the sheet's fixed parts: inflation, the close button, the input filters,
     * the dismiss handling and the hourly-wage list. Listeners that depend on mode are bound
     * later, in applyPopupState.
     */
    private fun initPopup() {
        if (bottomSheet == null) {
            bottomSheet = QMUIBottomSheet(activity)
            val contentViewLayout = LayoutInflater.from(activity).inflate(R.layout.layout_quotation_add_product, null)
            contentView = contentViewLayout
            contentView?.findViewById<FrameLayout>(R.id.fl_close)?.setOnClickListener {
                dismissPopup()
            }
            // The same filter is used for price and cost: at most two decimals, at most seven
            // integer digits, and no decimal point while the pid is a service pid.
            contentView?.findViewById<EditText>(R.id.et_price)?.filters = arrayOf(priceInputFilter)
            contentView?.findViewById<EditText>(R.id.et_input_cost)?.filters = arrayOf(priceInputFilter)
            bottomSheet?.addContentView(contentView)
            // On dismiss, price focus is cleared, which lets the focus listener hide the price
            // range text. The detail refresh runs only when needRefreshDetail is set.
            bottomSheet?.setOnDismissListener {
                contentView?.findViewById<EditText>(R.id.et_price)?.clearFocus()
                if (needRefreshDetail) {
                    QuotationHelper.getInstance().notifyRefreshOfferSheetDetail()
                }
            }
            quotationHourlyWageAdapter.setOnItemClickListener { _, _, i ->
                if (i > -1 && quotationHourlyWageAdapter.data.size > i) {
                    hasSelectedHourlyWage = true
                    quotationHourlyWageAdapter.setSelectPos(i)
                    quotationHourlyWageAdapter.notifyDataSetChanged()
                    currentHourlyWageModel = quotationHourlyWageAdapter.data[i]
                }
            }
            contentView?.findViewById<RecyclerView>(R.id.rv_hourly_wage)?.layoutManager = LinearLayoutManager(activity)
            contentView?.findViewById<RecyclerView>(R.id.rv_hourly_wage)?.addItemDecoration(SpaceItemDecoration(8f, Decoration.BOTTOM))
            contentView?.findViewById<RecyclerView>(R.id.rv_hourly_wage)?.adapter = quotationHourlyWageAdapter
        }
    }

    /**
     * Dismisses only a sheet that is showing on an active activity. clearInput is posted 200 ms
     * later, and only when the activity is a TuhuShopBaseActivity; otherwise the inputs are not
     * cleared here.
     */
    fun dismissPopup() {
        if (bottomSheet != null && !activity.isFinishing && bottomSheet?.isShowing == true) {
            bottomSheet?.dismiss()
        }
        (activity as? TuhuShopBaseActivity)?.postDelayed({
            clearInput()
        }, 200)
    }

    /**
     * Resets the widgets and rebinds every click, focus and text listener. The closures capture
     * this call's buttonList and flags, and the widgets are reused across calls.
     */
    private fun applyPopupState(isEdit: Boolean, isAddProduct: Boolean, buttonList: List<QuotationButtonModel>, isOnSale: Boolean,
        canModifyPrice: Boolean, canModifyCost: Boolean, canModifyNum: Boolean, title: String?) {
        this.isAddProduct = isAddProduct
        this.buttons = buttonList
        // Title example: isEdit true, title null, product mode gives "编辑产品". A non-null title
        // replaces the product or service word.
        var editTitle = if (isEdit) "编辑" else "添加"
        var commodityType: String = title ?: if (isAddProduct) "产品" else "服务"
        val titleStr: String = editTitle + commodityType
        contentView?.findViewById<TextView>(R.id.tv_quotation_dialog_title)?.text = titleStr
        // The limit, freight, total and reason rows all start hidden for each show. The
        // upper-limit text uses INVISIBLE, so it keeps its space in the layout.
        contentView?.findViewById<LinearLayout>(R.id.ll_limit_rule)?.visibility = View.GONE
        contentView?.findViewById<LinearLayout>(R.id.ll_freight)?.visibility = View.GONE
        contentView?.findViewById<LinearLayout>(R.id.ll_product_price)?.visibility = View.GONE
        contentView?.findViewById<TextView>(R.id.tv_upperLimit)?.visibility = View.INVISIBLE
        contentView?.findViewById<QMUIRoundLinearLayout>(R.id.ll_other_reason)?.visibility = View.GONE
        contentView?.findViewById<LinearLayout>(R.id.ll_exceed_limit_reason)?.visibility = View.GONE
        contentView?.findViewById<LinearLayout>(R.id.ll_product_pid_layout)?.visibility = View.VISIBLE
        contentView?.findViewById<TextView>(R.id.tv_exceed_limit_reason)?.text = ""
        contentView?.findViewById<EditText>(R.id.et_other_reason)?.setText("")
        contentView?.findViewById<TextView>(R.id.tv_other_reason_tip)?.text = "0/200"

        //有超限价原因 回显
        if (modifyExtendInfo?.modifyReason?.modifyReasonType == 1) {
            contentView?.findViewById<LinearLayout>(R.id.ll_exceed_limit_reason)?.visibility = View.VISIBLE
            contentView?.findViewById<TextView>(R.id.tv_exceed_limit_reason)?.text = modifyExtendInfo?.modifyReason?.modifyReasonText
        } else if (modifyExtendInfo?.modifyReason?.modifyReasonType == 2) {
            contentView?.findViewById<LinearLayout>(R.id.ll_exceed_limit_reason)?.visibility = View.VISIBLE
            contentView?.findViewById<TextView>(R.id.tv_exceed_limit_reason)?.text = "其他原因"
            contentView?.findViewById<QMUIRoundLinearLayout>(R.id.ll_other_reason)?.visibility = View.VISIBLE
            var modifyReasonText = modifyExtendInfo?.modifyReason?.modifyReasonText
            modifyReasonText?.let { reasonText ->
                val text = if (reasonText.length > 200) reasonText.substring(0, 200) else reasonText
                contentView?.findViewById<TextView>(R.id.tv_other_reason_tip)?.text = text.length.toString() + "/200"
                contentView?.findViewById<EditText>(R.id.et_other_reason)?.setText(text)
                contentView?.findViewById<EditText>(R.id.et_other_reason)?.setSelection(text.length)
            }
        }

        contentView?.findViewById<TextView>(R.id.tv_product_title)?.text = "商品"
        contentView?.findViewById<EditText>(R.id.et_input_product_name)?.hint =  if (isAddProduct) "请输入关键词搜索" else "请直接输入服务名称"
        // In product mode, tapping the name opens the search screen with request code 3000,
        // passing userId when present. The selection comes back through the activity's result
        // handling. In service mode the tap does nothing here.
        contentView?.findViewById<EditText>(R.id.et_input_product_name)?.setOnClickListener {
            if (isAddProduct) {//商品才能搜索，服务手动输入
                var intent = Intent(activity, QuotationSearchProductView::class.java)
                userId?.let {
                    intent.putExtra("userId", it)
                }
                activity.startActivityForResult(intent, 3000)
                UiHelper.openTransparent(activity)
            }
        }
        // The name field is typeable only in service mode with a service pid. In every other case
        // it takes no focus, so the tap only opens search.
        setEditTextFocusable(contentView?.findViewById<EditText>(R.id.et_input_product_name),!isAddProduct && isServiceProduct())

        // The button row is hidden when ObjectUtil.checkNull flags the list. Labels come from
        // entries 0 and 1.
        contentView?.findViewById<LinearLayout>(R.id.ll_btn)?.visibility = if (ObjectUtil.checkNull(buttonList)) View.GONE else View.VISIBLE
        if (ObjectUtil.checkNotNull(buttonList)) {
            if (ObjectUtil.checkNotNull(buttonList[0])) contentView?.findViewById<Button>(R.id.btn_left)?.text = buttonList[0].description
            if (ObjectUtil.checkNotNull(buttonList[1])) contentView?.findViewById<Button>(R.id.btn_right)?.text = buttonList[1].description
        }
        contentView?.findViewById<Button>(R.id.btn_left)?.setOnClickListener {
            // The left button reports the first entry's code.
            buttonClickListener?.onLeftButtonClick(buttonList[0].code)
        }
        // The right button runs extra checks only when isEntityLimitPrice is exactly false and the
        // stored switch is on. Otherwise it reports the second code with no reason and no limit.
        contentView?.findViewById<Button>(R.id.btn_right)?.setOnClickListener {
            if (isEntityLimitPrice == false) {
                if (MmkvStore.getBoolean(activity, "switch-quotation-edit-service", false) && modifyExtendInfo?.upperLimit != null) {
                    try {
                        // Compares in cents. Example: upperLimit "150" with price "180" gives
                        // 18000 > 15000, so a reason is required; an "other" reason first copies
                        // the box text. A blank price counts as -1 and always passes. A parse
                        // error is printed and no callback is made.
                        val upperLimitPrice = (modifyExtendInfo?.upperLimit?.toDouble() ?: 0.0) * 100
                        val currentPrice: Double =
                            if (ObjectUtil.checkNull(contentView?.findViewById<EditText>(R.id.et_price)?.text.toString())) -1.0 else contentView?.findViewById<EditText>(R.id.et_price)?.text.toString().toDouble() * 100

                        // 当前填写价格超过警示价时需要填写原因
                        if (currentPrice <= upperLimitPrice) {
                            reason = null
                        } else {
                            if (reason?.modifyReasonType == 2) {
                                reason?.modifyReasonText = contentView?.findViewById<EditText>(R.id.et_other_reason)?.text.toString()
                            }
                            if (TextUtils.isEmpty(reason?.modifyReasonText)) {
                                ToastUtil2.getInstance().showShort(activity, "超出警示价，请选择原因")
                                return@setOnClickListener
                            }
                        }

                        // Passes the upper limit in yuan (cents / 100) as the third argument.
                        buttonClickListener?.onRightButtonClick(buttonList[1].code ?: "", reason, (upperLimitPrice / 100))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return@setOnClickListener
                }
                // For a service pid with no upper limit under the switch, a reason is always
                // required, and the callback passes no limit.
                if (MmkvStore.getBoolean(activity, "switch-quotation-edit-service", false) && isServiceProduct()) {
                    if (reason?.modifyReasonType == 2) {
                        reason?.modifyReasonText = contentView?.findViewById<EditText>(R.id.et_other_reason)?.text.toString()
                    }
                    if (TextUtils.isEmpty(reason?.modifyReasonText)) {
                        ToastUtil2.getInstance().showShort(activity, "原因不能为空！")
                        return@setOnClickListener
                    }
                    buttonClickListener?.onRightButtonClick(buttonList[1].code ?: "", reason, null)
                    return@setOnClickListener
                }
            }

            buttonClickListener?.onRightButtonClick(buttonList[1].code ?: "", null, null)
        }

        // The quantity row is hidden for service pids or when quantity may not be changed.
        contentView?.findViewById<LinearLayout>(R.id.ll_num_layout)?.visibility = if (isServiceProduct() || !canModifyNum) View.GONE else View.VISIBLE//判断商品还是服务，如果是服务肯定为1了
        contentView?.findViewById<QMUIRoundLinearLayout>(R.id.ll_input_price_layout)?.visibility = if (!canModifyPrice) View.GONE else View.VISIBLE
        // Each value shows either its input box or its read-only label, never both, depending on
        // whether it can be changed.
        contentView?.findViewById<TextView>(R.id.tv_display_price)?.visibility = if (!canModifyPrice) View.VISIBLE else View.GONE
        contentView?.findViewById<QMUIRoundLinearLayout>(R.id.ll_input_product_name)?.visibility = if (!isEdit) View.VISIBLE else View.GONE
        contentView?.findViewById<TextView>(R.id.tv_display_product_name)?.visibility = if (!isEdit) View.GONE else View.VISIBLE
        contentView?.findViewById<TextView>(R.id.tv_display_cost)?.visibility = if (!canModifyCost) View.VISIBLE else View.GONE
        contentView?.findViewById<LinearLayout>(R.id.ll_input_cost_layout)?.visibility = if (!canModifyCost) View.GONE else View.VISIBLE
        contentView?.findViewById<TextView>(R.id.tv_display_pid)?.text = productPid
        contentView?.findViewById<TextView>(R.id.tv_price_hint)?.visibility = if (isOnSale) View.VISIBLE else View.GONE

        setEditTextFocusable(contentView?.findViewById<EditText>(R.id.et_price), canModifyPrice)
        // The outer cost layer is shown only in product mode with an editable price.
        setCostLayerVisibility(contentView?.findViewById<LinearLayout>(R.id.ll_cost_out_layer_layout), canModifyPrice, isAddProduct)

        // clearInput disables the quantity view, so it is enabled again on each show. A null
        // maxNum caps quantity at 9999.
        contentView?.findViewById<AddOrCutNumView>(R.id.num_view)?.setMaxNum(maxNum ?: 9999)
        contentView?.findViewById<AddOrCutNumView>(R.id.num_view)?.setEnable(true)
        contentView?.findViewById<AddOrCutNumView>(R.id.num_view)?.setEditAble(true)
        // In product mode the change goes to numChangeListener and preNum is not updated here; the
        // activity-price success callback updates it. Service mode just records the new quantity
        // as preNum.
        contentView?.findViewById<AddOrCutNumView>(R.id.num_view)?.setOnAfterNumChangeListener { num ->
            if (isAddProduct) numChangeListener?.pidChangeNum(productPid, num, currentId, this@QuotationAddProductView.isEntityLimit, this@QuotationAddProductView.isFromSearch, canModifyPrice)
            else preNum = num
            isInitNum = false
        }
        // Toggles cost masking, then moves the cursor to the end, because changing the
        // transformation method resets it.
        contentView?.findViewById<ImageView>(R.id.iv_hide)?.setOnClickListener {
            if (showCost) {
                showCost = false
                contentView?.findViewById<ImageView>(R.id.iv_hide)?.setImageResource(R.drawable.business_quotation_eye_closed)
                contentView?.findViewById<EditText>(R.id.et_input_cost)?.transformationMethod = PasswordTransformationMethod.getInstance()
                contentView?.findViewById<TextView>(R.id.tv_display_cost)?.transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                showCost = true
                contentView?.findViewById<ImageView>(R.id.iv_hide)?.setImageResource(R.drawable.business_quotation_eye)
                contentView?.findViewById<EditText>(R.id.et_input_cost)?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                contentView?.findViewById<TextView>(R.id.tv_display_cost)?.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
            contentView?.findViewById<EditText>(R.id.et_input_cost)?.setSelection(contentView?.findViewById<EditText>(R.id.et_input_cost)?.text?.length ?: 0)
        }
        // Only with the switch off: gaining focus shows the allowed range (lower to upper limit)
        // when both exist, and losing focus hides it.
        contentView?.findViewById<EditText>(R.id.et_price)?.setOnFocusChangeListener { _, hasFocus ->
            if (isEntityLimitPrice == false) {
                modifyExtendInfo?.run {
                    if (!MmkvStore.getBoolean(activity, "switch-quotation-edit-service", false)) {
                        if (hasFocus) {//焦点
                            if (lowerLimit != null && upperLimit != null) {
                                contentView?.findViewById<TextView>(R.id.tv_price_modify_zone)?.visibility = View.VISIBLE
                                contentView?.findViewById<TextView>(R.id.tv_price_modify_zone)?.text = "(价格修改区间：" + formatPrice(lowerLimit) + "-" + formatPrice(upperLimit) + ")"
                            }
                        } else {
                            contentView?.findViewById<TextView>(R.id.tv_price_modify_zone)?.visibility = View.GONE
                        }
                    }
                }
            }
        }
        // Opens the reason list. The last entry counts as "other" (type 2, free text). Any other
        // entry sets type 1 with that label as its text and clears the free-text box. An index
        // outside the list is ignored and the dialog stays open.
        contentView?.findViewById<TextView>(R.id.tv_exceed_limit_reason)?.setOnClickListener {
            modifyExtendInfo?.run {
                reasonSelectList?.let { reasonList ->
                    val reasonDialog = ExceedLimitReasonDialog.newInstance(reasonList)
                    reasonDialog.setIShowDialogCallback { type: Int ->
                        if (type < reasonList.size) {
                            contentView?.findViewById<TextView>(R.id.tv_exceed_limit_reason)?.text = reasonList[type]
                            if (type == reasonList.size - 1) {//其他原因情况下
                                contentView?.findViewById<QMUIRoundLinearLayout>(R.id.ll_other_reason)?.visibility = View.VISIBLE
                                reason = ModifyExtendInfo.Reason().apply {
                                    modifyReasonType = 2
                                }
                            } else {//不是其他原因
                                contentView?.findViewById<EditText>(R.id.et_other_reason)?.setText("")
                                contentView?.findViewById<TextView>(R.id.tv_other_reason_tip)?.text = "0/200"
                                contentView?.findViewById<QMUIRoundLinearLayout>(R.id.ll_other_reason)?.visibility = View.GONE
                                reason = ModifyExtendInfo.Reason().apply {
                                    modifyReasonType = 1
                                    modifyReasonText = contentView?.findViewById<TextView>(R.id.tv_exceed_limit_reason)?.text.toString()
                                }
                            }
                            reasonDialog.dismiss()
                        }
                    }
                    reasonDialog.setCancelable(true)
                    reasonDialog.show()
                }
            }
        }
        // Updates the character counter only for text that ObjectUtil.checkNull does not flag. A
        // toast fires when the text reaches exactly 200 characters.
        contentView?.findViewById<EditText>(R.id.et_other_reason)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (!ObjectUtil.checkNull(s) && !ObjectUtil.checkNull(s.toString())) {
                    val content = s.toString()
                    contentView?.findViewById<TextView>(R.id.tv_other_reason_tip)?.text = content.length.toString() + "/200"
                    if (content.length == 200) ToastUtil2.getInstance().showShort(activity, "输入文字不能大于200字")
                }
            }
        })
        contentView?.findViewById<EditText>(R.id.et_price)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // When isEntityLimitPrice is exactly false, one of three warning modes runs and the
            // method returns. Otherwise it recomputes the price-plus-freight total.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (isEntityLimitPrice == false) {
                    modifyExtendInfo?.run {
                        if (MmkvStore.getBoolean(activity, "switch-quotation-edit-service", false) && this.upperLimit != null) {
                            try {
                                contentView?.findViewById<TextView>(R.id.tv_price_modify_zone)?.visibility = View.VISIBLE

                                // topLimitPrice is upperLimit × 100. The red threshold is
                                // upperLimit × markupRate when a markup rate exists. Example:
                                // upperLimit 100, markupRate 120 gives 10000 and 12000. A price of
                                // 130 is red, 110 is orange, and 90 shows the advisory. Without a
                                // markup rate the two thresholds are equal and the orange band is
                                // empty.
                                val topLimitPrice: Double = (this.upperLimit?.toDouble() ?: 0.0) * 100

                                val currentPrice: Double =
                                    if (ObjectUtil.checkNull(contentView?.findViewById<EditText>(R.id.et_price)?.text.toString())) -1.0 else contentView?.findViewById<EditText>(R.id.et_price)?.text.toString().toDouble() * 100
                                val upperLimitPrice: Double = if (this.markupRate != null) (this.upperLimit?.toDouble() ?: 0.0) * (this.markupRate?.toDouble() ?: 0.0) else (this.upperLimit?.toDouble() ?: 0.0) * 100

                                val builder = StringBuilder()
                                if (currentPrice > upperLimitPrice) {
                                    builder.append("收费过高，存在投诉风险")
                                    contentView?.findViewById<TextView>(R.id.tv_price_modify_zone)?.setTextColor(ContextCompat.getColor(activity, R.color.color_D93B30))
                                    contentView?.findViewById<LinearLayout>(R.id.ll_exceed_limit_reason)?.visibility = View.VISIBLE
                                } else if (topLimitPrice < currentPrice && currentPrice < upperLimitPrice) {
                                    builder.append("收费可能过高，存在一定风险")
                                    contentView?.findViewById<TextView>(R.id.tv_price_modify_zone)?.setTextColor(ContextCompat.getColor(activity, R.color.color_F96E2D))
                                    contentView?.findViewById<LinearLayout>(R.id.ll_exceed_limit_reason)?.visibility = View.VISIBLE
                                } else {
                                    builder.append("修改警示价：").append(formatPrice(this.upperLimit)).append("，建议不要超过警示价")
                                    contentView?.findViewById<TextView>(R.id.tv_price_modify_zone)?.setTextColor(ContextCompat.getColor(activity, R.color.color_F96E2D))
                                    contentView?.findViewById<LinearLayout>(R.id.ll_exceed_limit_reason)?.visibility = View.GONE
                                }
                                contentView?.findViewById<TextView>(R.id.tv_price_modify_zone)?.text = builder.toString()
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        } else if (MmkvStore.getBoolean(activity, "switch-quotation-edit-service", false) && isServiceProduct()) {
                            //服务类商品只显示原因填写
                            contentView?.findViewById<LinearLayout>(R.id.ll_exceed_limit_reason)?.visibility = View.VISIBLE
                        } else {
                            // With the switch off, a price above upperLimit is replaced with the
                            // limit. Example: limit "150" and typed 160 become "150.0". The
                            // setText runs this watcher again, now with a value within the limit.
                            this.upperLimit?.let { upperLimit ->
                                val upperLimitPrice = upperLimit.toDouble()
                                try {
                                    val currentPrice = contentView?.findViewById<EditText>(R.id.et_price)?.text.toString().toDouble()
                                    if (upperLimitPrice < currentPrice) {
                                        contentView?.findViewById<EditText>(R.id.et_price)?.setText(upperLimitPrice.toString())
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                    // Keeps the total below from being computed when the warning-price checks
                    // apply.
                    return
                }

                // Same total as in setViewDefaultText, but the price comes from the price getter,
                // which by this point already holds the new text.
                try {
                    var sumPrice = 0.0
                    if (ObjectUtil.checkNotNull(modifyExtendInfo?.freight)) {
                        modifyExtendInfo?.freight?.let { freightStr ->
                            val freight = freightStr.toDouble()
                            if (!TextUtils.isEmpty(price)) {
                                sumPrice += price.toDouble() + freight
                            } else {
                                sumPrice = freight
                            }
                            contentView?.findViewById<LinearLayout>(R.id.ll_product_price)?.visibility = View.VISIBLE
                            contentView?.findViewById<TextView>(R.id.tv_product_price)?.text =
                                "¥" + formatPrice(sumPrice)
                        }
                    } else {
                        if (!TextUtils.isEmpty(price)) {
                            sumPrice += price.toDouble()
                        }
                        contentView?.findViewById<LinearLayout>(R.id.ll_product_price)?.visibility = View.VISIBLE
                        contentView?.findViewById<TextView>(R.id.tv_product_price)?.text =
                            "¥" + formatPrice(sumPrice)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun afterTextChanged(s: Editable) {}

        })
        // Opens the rule dialog with the limit data and the current sheet height. It does nothing
        // while no limit data is set.
        contentView?.findViewById<TextView>(R.id.tv_limitRule)?.setOnClickListener {
            modifyExtendInfo?.run {
                var dialogHeight = contentView?.height
                if (modifyExtendInfo != null && dialogHeight != null) {
                    PriceLimitRuleDialog.newInstance(this, dialogHeight).apply {
                        this.setCancelable(true)
                    }.show()
                }
            }
        }
    }

    /**
     * Two decimals with DecimalFormat's default half-even rounding. Example: 92.5 gives "92.50";
     * null gives "0.00".
     */
    private fun formatPrice(num: Double?): String {
        if (num == null) return "0.00"
        val df = DecimalFormat("0.00")
        return df.format(num)
    }

    /**
     * Both flags are set so that touch cannot give focus either when the field is locked.
     */
    private fun setEditTextFocusable(es: EditText?, isFocusable: Boolean) {
        es?.isFocusable = isFocusable
        es?.isFocusableInTouchMode = isFocusable
    }

    /**
     * The layer is visible only when the price is editable and the item is a product.
     */
    private fun setCostLayerVisibility(layout: LinearLayout?, canModifyPrice: Boolean, isAddProduct: Boolean) {
        if (!canModifyPrice) {
            layout?.visibility = View.GONE
        } else {
            if (isAddProduct) {
                layout?.visibility = View.VISIBLE
            } else {
                layout?.visibility = View.GONE
            }
        }
    }

    /**
     * Returning "" rejects a keystroke and null accepts it. With empty text, "." becomes "0.".
     * With two decimals already present, "12.34" rejects input at the end (5 − 5 < 3) but accepts
     * it at position 0. An integer part of "1234567" with no dot accepts only ".".
     */
    private val priceInputFilter = InputFilter { source, start, end, dest, dstart, dend ->
        if (isServiceProduct() && source == ".") {//如果是服务时，不允许小数点
            return@InputFilter ""
        }

        if (dest.isEmpty() && source == ".") {//支持输入0.x
            return@InputFilter "0."
        }
        val str = dest.toString().split(".")
        if (str.size > 1 && str[1].length == 2) {
            if (dest.length - dstart < 3) {
                return@InputFilter ""
            }
        }
        if (str[0].length == 7 && str.size == 1 && source != ".") {
            return@InputFilter ""
        }
        null
    }

    /**
     * True only for the two fixed pid values checked here. Price input, name focus, quantity
     * visibility and reason handling all depend on it.
     */
    private fun isServiceProduct() = TextUtils.equals("FU-QTFW|1", productPid) || TextUtils.equals("FU-QTFW|2", productPid)

    val productType: Int
        get() {
            return if (isAddProduct) 1 else 2
        }

    /**
     * Parsed from the quantity view's text; null before the layout exists.
     */
    val num: Int?
        get() {
            return contentView?.findViewById<AddOrCutNumView>(R.id.num_view)?.num?.toInt()
        }

    val price: String
        get() {
            return contentView?.findViewById<EditText>(R.id.et_price)?.text.toString()
        }

    val productName: String
        get() {
            return contentView?.findViewById<EditText>(R.id.et_input_product_name)?.text.toString()
        }

    /**
     * Reads the total back from its label, dropping "¥". Returns null when the label is empty or
     * does not parse, so it is meaningful only after a total has been computed.
     */
    val productPrice: Double?
        get() {
            val txt = contentView?.findViewById<TextView>(R.id.tv_product_price)?.text.toString().replace("¥", "")
            var price: Double? = null
            if (!TextUtils.isEmpty(txt)) {
                try {
                    price = txt.toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return price
        }

    /**
     * Only product mode reports a cost, taken from modifyExtendInfo; service mode and a missing
     * cost both return "".
     */
    val cost: String
        get() {
            return if (isAddProduct) {
                modifyExtendInfo?.cost?.toString() ?: ""
            } else {
                ""
            }
        }
    /**
     * False only while several install services are offered and none has been tapped. clearInput
     * and the no-option and single-option cases set it to true.
     */
    var hasSelectedHourlyWage = true

    /**
     * True means the price field is empty, that is, the input is incomplete.
     */
    fun checkInput(): Boolean {
        val price = contentView?.findViewById<EditText>(R.id.et_price)?.text.toString()
        if (price.isEmpty()) return true
        return false
    }

    /**
     * Returns the sheet to a fresh state: selection, limits and pid are cleared, quantity is reset
     * to 1 and disabled, hourly wages are hidden and the list selection is removed. isEntityLimit,
     * reason and buttons are left as they are.
     */
    fun clearInput() {
        selectProduct = null
        currentHourlyWageModel = null
        modifyExtendInfo = null
        hasSelectedHourlyWage = true
        contentView?.findViewById<EditText>(R.id.et_input_product_name)?.setText("")
        contentView?.findViewById<TextView>(R.id.tv_display_product_name)?.text = ""
        contentView?.findViewById<TextView>(R.id.tv_display_pid)?.text = ""
        contentView?.findViewById<EditText>(R.id.et_price)?.setText("")
        contentView?.findViewById<TextView>(R.id.tv_display_price)?.text = ""
        contentView?.findViewById<EditText>(R.id.et_input_cost)?.setText("")
        contentView?.findViewById<TextView>(R.id.et_input_cost_title)?.text = "¥"
        contentView?.findViewById<TextView>(R.id.tv_display_cost)?.text = ""
        // Kept equal to the quantity set just below, so rollbackNum sees no difference.
        preNum = 1
        contentView?.findViewById<AddOrCutNumView>(R.id.num_view)?.setEditAble(false)
        contentView?.findViewById<AddOrCutNumView>(R.id.num_view)?.setEnable(false)
        isInitNum = true
        contentView?.findViewById<AddOrCutNumView>(R.id.num_view)?.setNum(1)
        contentView?.findViewById<TextView>(R.id.tv_price_hint)?.visibility = View.GONE
        contentView?.findViewById<TextView>(R.id.tv_activity_limit_tip)?.text = ""
        contentView?.findViewById<TextView>(R.id.tv_activity_limit_tip)?.visibility = View.GONE
        productPid = ""
        productLimit = 0
        contentView?.findViewById<TextView>(R.id.tv_display_price)?.let {
            QuotationIconHelper.clearDrawables(it)
        }
        contentView?.findViewById<TextView>(R.id.tv_hourly_wage)?.visibility = View.GONE
        contentView?.findViewById<RecyclerView>(R.id.rv_hourly_wage)?.visibility = View.GONE
        contentView?.findViewById<Space>(R.id.space_hourly_wage_top)?.visibility = View.GONE
        contentView?.findViewById<Space>(R.id.space_hourly_wage_bottom)?.visibility = View.GONE
        contentView?.findViewById<EditText>(R.id.et_price)?.clearFocus()
        contentView?.findViewById<TextView>(R.id.tv_price_modify_zone)?.visibility = View.GONE
        contentView?.findViewById<LinearLayout>(R.id.ll_exceed_limit_reason)?.visibility = View.GONE
        contentView?.findViewById<QMUIRoundLinearLayout>(R.id.ll_other_reason)?.visibility = View.GONE
        quotationHourlyWageAdapter.setSelectPos(-1)
    }

    /**
     * Applies a search result: pid, name, price, the on-sale hint, whether the price is editable,
     * and the suggested-price row.
     */
    fun updateCurrentProduct(selectModel: QuotationSearchProductModel) {
        selectProduct = selectModel
        productPid = selectModel.pid ?: ""

        contentView?.findViewById<EditText>(R.id.et_input_product_name)?.setText(selectModel.name)
        contentView?.findViewById<TextView>(R.id.tv_display_product_name)?.text = selectModel.name
        contentView?.findViewById<TextView>(R.id.tv_display_pid)?.text = selectModel.pid
        contentView?.findViewById<EditText>(R.id.et_price)?.setText(selectModel.price.toString())
        contentView?.findViewById<TextView>(R.id.tv_display_price)?.text = FormatUtils.formatPrice(selectModel.price.toString())
        contentView?.findViewById<TextView>(R.id.tv_price_hint)?.visibility = if (selectModel.onSale) View.VISIBLE else View.GONE
        // This only ever turns the price box on; a locked price is handled by the toggles below.
        if (selectModel.modifyPrice) contentView?.findViewById<EditText>(R.id.et_price)?.visibility = View.VISIBLE

        setEditTextFocusable(contentView?.findViewById<EditText>(R.id.et_price), selectModel.modifyPrice)
        setCostLayerVisibility(contentView?.findViewById<LinearLayout>(R.id.ll_cost_out_layer_layout), selectModel.modifyPrice, isAddProduct)
        contentView?.findViewById<QMUIRoundLinearLayout>(R.id.ll_input_price_layout)?.visibility = if (selectModel.modifyPrice) View.VISIBLE else View.GONE
        contentView?.findViewById<TextView>(R.id.tv_display_price)?.visibility = if (selectModel.modifyPrice) View.GONE else View.VISIBLE

        if (ObjectUtil.checkNotNull(selectModel.suggestPrice)) {
            contentView?.findViewById<TextView>(R.id.tv_suggest_price)?.text = selectModel.suggestPrice
            contentView?.findViewById<LinearLayout>(R.id.ll_suggest_price)?.visibility = View.VISIBLE
        } else {
            contentView?.findViewById<LinearLayout>(R.id.ll_suggest_price)?.visibility = View.GONE
        }

        // Shows the warning when the suggested price exceeds the price. Example: suggestion "120"
        // with price 100. A suggestion that does not parse counts as 0 and never warns.
        contentView?.findViewById<LinearLayout>(R.id.ll_warning)?.visibility = if ((selectModel.suggestPrice?.toDoubleOrNull() ?: 0.0) > selectModel.price.toDouble()) View.VISIBLE else View.GONE

    }

    /**
     * Builds the request payload. Exactly one of offerSheetProducts and offerSheetServices gets an
     * entry; the other stays empty.
     */
    val currentProductInfo: JSONObject
        get() {
        val resultObject = JSONObject()
        val offerSheetProductsArray = JSONArray()
        val offerSheetServicesArray = JSONArray()


        if (isAddProduct) {
            val offerSheetProductsObject = JSONObject()
            offerSheetProductsObject["pid"] = selectProduct?.pid
            offerSheetProductsObject["exceptionItemId"] = selectProduct?.exceptionId
            offerSheetProductsObject["productName"] = selectProduct?.name
            currentHourlyWageModel?.let {
                offerSheetProductsObject["partType"] = it.partType
                offerSheetProductsObject["skuInstallType"] = it.installType
            }
            offerSheetProductsObject["num"] = contentView?.findViewById<AddOrCutNumView>(R.id.num_view)?.num
            var price: Number? = null
            try {
                price = contentView?.findViewById<EditText>(R.id.et_price)?.text.toString().toDouble()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The product price includes freight. Example: entered 80 with freight "12.5" gives
            // 92.5. A price that does not parse, with freight present, sends the freight alone;
            // with neither, the price is null.
            if (modifyExtendInfo != null) {
                modifyExtendInfo?.freight?.let { freightStr ->
                    val freight = freightStr.toDouble()
                    price = if (price == null) {
                        freight
                    } else {
                        price!!.toDouble() + freight
                    }
                }
            }
            offerSheetProductsObject["price"] = price
            offerSheetProductsObject["cost"] = modifyExtendInfo?.cost
            // Holds the same values that getCurrentLimitPrice returns, attached to this product
            // entry.
            val limitPrice = LimitPrice()
            limitPrice.cost = modifyExtendInfo?.cost
            limitPrice.freight = modifyExtendInfo?.freight
            limitPrice.guidePrice = modifyExtendInfo?.guidePrice
            limitPrice.upperPrice = modifyExtendInfo?.upperLimit
            offerSheetProductsObject["limitPrice"] = limitPrice

            offerSheetProductsArray.add(offerSheetProductsObject)
        } else {
            val offerSheetServicesObject = JSONObject()
            // A service takes its pid from the displayed label and its name from the typed field.
            // Its num is the string "1" and its price is the raw field text.
            offerSheetServicesObject["pid"] = contentView?.findViewById<TextView>(R.id.tv_display_pid)?.text ?: ""
            offerSheetServicesObject["productName"] = contentView?.findViewById<EditText>(R.id.et_input_product_name)?.text.toString()
            offerSheetServicesObject["exceptionItemId"] = selectProduct?.exceptionId
            offerSheetServicesObject["num"] = "1"

            offerSheetServicesObject["price"] = contentView?.findViewById<EditText>(R.id.et_price)?.text.toString()

            offerSheetServicesArray.add(offerSheetServicesObject)
        }

        resultObject["offerSheetProducts"] = offerSheetProductsArray
        resultObject["offerSheetServices"] = offerSheetServicesArray
        return resultObject
    }

    /**
     * The install service that was selected automatically or tapped; null when none applies or
     * after clearInput.
     */
    val currentProductHourlyWageModel: QuotationHourlyWageInstallServiceModel?
        get() {
        return currentHourlyWageModel
    }

    fun setOnItemClickListener(listener: ModifyDialogListener) {
        buttonClickListener = listener
    }

    /**
     * The popup's left and right buttons reported by their position in buttons.
     */
    fun setOnItemClickListener(listener: BaseQuickAdapter.OnItemClickListener) {
        // Positions 0 and 1 map to the left and right buttons. The codes, reason and limit that
        // the popup passes are dropped on this path.
        buttonClickListener = object : ModifyDialogListener {
            override fun onLeftButtonClick(comment: String?) {
                listener.onItemClick(null, contentView?.findViewById(R.id.btn_left), 0)
            }

            override fun onRightButtonClick(content: String, reason: ModifyExtendInfo.Reason?, workingHourFee: Double?) {
                listener.onItemClick(null, contentView?.findViewById(R.id.btn_right), 1)
            }
        }
    }

    /**
     * Receives product quantity changes together with pid, currentId and the limit flags.
     */
    fun setOnNumChangeListener(listener: PidChangeListener) {
        numChangeListener = listener
    }


    /**
     * A fresh snapshot of the limit fields. Every field is null when modifyExtendInfo is not set.
     */
    fun getCurrentLimitPrice(): LimitPrice {
        val limitPrice = LimitPrice()
        limitPrice.cost = modifyExtendInfo?.cost
        limitPrice.freight = modifyExtendInfo?.freight
        limitPrice.guidePrice = modifyExtendInfo?.guidePrice
        limitPrice.upperPrice = modifyExtendInfo?.upperLimit
        return limitPrice
    }
}

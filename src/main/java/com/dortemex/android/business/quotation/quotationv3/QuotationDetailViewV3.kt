package com.dortemex.android.business.quotation.quotationv3

import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationAddProductView
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper
import com.dortemex.android.business.quotation.quotationv2.model.NewItem
import com.dortemex.android.business.quotation.quotationv2.model.QuotationButtonModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductPriceIsModifyModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductPriceModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationSearchProductModel
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.platform.THHttpPlatFormResponse

class QuotationDetailViewV3 {

    /**
     * The Boolean argument is ignored; every call refreshes the offer sheet detail.
     */
    private object OperateBtnRefresh : Function1<Boolean, Unit> {
        override fun invoke(p1: Boolean) {
            QuotationHelper.getInstance().notifyRefreshOfferSheetDetail()
        }

    }

    private object OperateBtnNoop : Function0<Unit> {
        override fun invoke() {

        }

    }

    private object OperateBtnRefreshAction : Function0<Unit> {
        override fun invoke() {
            QuotationHelper.getInstance().notifyRefreshOfferSheetDetail()
        }

    }

    private inner class OperateBtnFinish : Function1<Boolean, Unit> {
        override fun invoke(p1: Boolean) {
            finishTransparent()
        }
    }

    private object OperateBtnNoopString : Function1<String, Unit> {
        override fun invoke(p1: String) {
        }

    }

    /**
     * 搜索
     */
    private inner class SearchProductAction(
            private val view: QuotationAddProductView,
            private val model: QuotationSearchProductModel
    ) : Function0<Unit> {
        override fun invoke() {
            // With the up-limit flag set, modifiability is queried at once for quantity 1 instead
            // of opening the popup first.
            if (MmkvStore.getBoolean(view.activity, "sku_price_use_up_limit_price", false)) {
                view.updateSelectProduct(model)
                val item = NewItem()
                item.num = 1
                item.skuId = model.pid
                val skuPartType = NewItem.SkuPartType()
                skuPartType.partType = addProductView?.currentProductHourlyWageModel?.partType
                skuPartType.skuInstallType = addProductView?.currentProductHourlyWageModel?.installType
                item.skuPartType = skuPartType

                queryProductCanModify(
                        null, 1,
                        model.name, model.pid, model.price.toString(), model.originalPrice, null,
                        model.modifyPrice, 1, view.offerSheetId,
                        null, item, true, false, addProductView?.getButtonList(false)
                )
            } else {
                view.showPopup(detailModel.userId, false, true, 0, true)
                view.updateCurrentProduct(model)
            }

        }
    }

    private object SubmitPopNoop : Function0<Unit> {
        override fun invoke() {
        }

    }

    private object LeftButtonNoop : Function0<Unit> {
        override fun invoke() {
        }
    }

    /*
    添加商品/服务按钮
     */
    private inner class ClearInputAction : Function0<Unit> {
        override fun invoke() {
            // Reset so the next added item is not tied to an earlier exception item.
            exceptionItemId = ""
            //清空保存的上次输入
            addProductView?.clearInput()
            //设置需要刷新标识
            addProductView?.needRefreshDetail = true
        }
    }

    private inner class AddProductAction : Function0<Unit> {
        override fun invoke() {
            // The view's current height is passed on as the starting position; null if no view is
            // attached.
            val originY = addProductView?.view?.height
            QuotationHelper.getInstance().addOfferProduct(
                    this@QuotationDetailViewV3, detailModel.recordId,
                    4,
                    0, offerSheetId,
                    addProductView?.currentProductInfo, originY, ClearInputAction()
            )
            addProductView?.run {

                // The tracking label tells a product from a service and carries the entered "num".
                onClickTrack("add_click", if (isAddProduct) {
                    "商品 - ${this.currentProductInfo.get("num")}"
                } else {
                    "服务 - ${this.currentProductInfo.get("num")}"
                })
            }
        }
    }

    private object RightButtonNoop : Function0<Unit> {
        override fun invoke() {
        }
    }

    private inner class RightRefreshAction : Function0<Unit> {
        override fun invoke() {
            // Close the popup before the detail refresh.
            addProductView?.dismissPopup()
            QuotationHelper.getInstance().notifyRefreshOfferSheetDetail()
        }
    }

    /**
     * 预报价变更是否可修改
     */
    private class ModifyPriceResponse(
            private val isRestore: Boolean,
            private val defaultModifyPrice: Boolean?,
            private val detail: QuotationDetailViewV3,
            private val productPid: String?,
            private val itemType: Int?,
            private val serviceType: Int?,
            private val presetButtons: List<QuotationButtonModel>?,
            private val skipFreight: Boolean,
            private val priceText: String?,
            private val unitText: String?,
            private val priceLabel: String?,
            private val extraInfo: Int?,
            private val defaultCost: String?
    ) : THHttpPlatFormResponse<QuotationProductPriceIsModifyModel>() {

        override fun failed(errorCode: Int, errorMessage: String?, originMessage: String?) {
            detail.showToast(errorMessage)
        }

        override fun success(model: QuotationProductPriceIsModifyModel?) {
            val showPrice = model?.onSale ?: false
            val btnList = model?.buttonList ?: ArrayList()
            // On restore the caller's default wins over the server value; with neither given,
            // price editing is allowed.
            val modifyPrice = if (isRestore) defaultModifyPrice ?: true else model?.modifyPrice ?: true
            val modifyNum = model?.modifyNum ?: false
            val maxNum = model?.maxNum ?: 0
            val modifyCost = model?.modifyCost ?: false
            val modifyExtendInfo = model?.modifyExtendInfo
            // Appends the fixed "其他原因" choice to the server's reason list, so the model object
            // itself is changed; nothing is added when the list is null.
            modifyExtendInfo?.reasonSelectList?.add("其他原因")
            detail.addProductView?.run {
                setProductPid(productPid)
                // A max of 0 (also the default when absent) is passed as null, meaning no limit.
                setMaxNum(maxNum.takeIf { it != 0 })
                // A restore shows the caller's preset buttons, so presetButtons must be non-null
                // then; otherwise the server list (or an empty one) is used.
                showPopup(
                        !isRestore,
                        itemType == 1,
                        serviceType,
                        if (isRestore) presetButtons!! else btnList,
                        showPrice,//是否展示商品价格
                        modifyPrice,//是否可以修改价格
                        modifyCost,
                        modifyNum,
                        model?.entityLimitDisplay,
                        isRestore,
                        skipFreight,// 是否跳过运费的标识
                        modifyExtendInfo
                )
            }

            // Freight is taken off only for a limited-display entity on a fresh query that does
            // not skip freight, e.g. price "120" and freight "20" give 100.0. Unparseable text
            // gives 0.0.
            val tempPrice = try {
                if (model?.entityLimitDisplay == true && !isRestore && modifyExtendInfo?.freight != null && !skipFreight) {
                    modifyExtendInfo.freight?.let { freight -> priceText?.toDouble()?.minus(freight.toDouble()) }
                } else {
                    priceText?.toDouble()
                }
            } catch (e: Exception) {
                0.0
            }

            detail.addProductView?.run {
                // With the up-limit flag on and limited display, the server's cost replaces the
                // caller's defaultCost.
                if (MmkvStore.getBoolean(detail, "sku_price_use_up_limit_price", false) && model?.entityLimitDisplay == true) {
                    this.setViewDefaultText(unitText, productPid, tempPrice.toString(), priceLabel,
                                            "${modifyExtendInfo?.cost}", extraInfo, itemType)
                } else {
                    this.setViewDefaultText(unitText, productPid, tempPrice.toString(), priceLabel,
                                            defaultCost, extraInfo, itemType)
                }
            }
        }

    }

    private class PriceUpdateResponse(private val response: THHttpPlatFormResponse<String>?,
                                      private val detail: QuotationDetailViewV3,
                                      private val num: Int?) :
            THHttpPlatFormResponse<List<QuotationProductPriceModel>?>() {

        override fun failed(errorCode: Int, errorMessage: String?, originMessage: String?) {
            // Undo the count change so the view matches the last accepted quantity.
            detail.addProductView?.rollbackNum()
            detail.showToast(errorMessage)
        }

        override fun success(modelList: List<QuotationProductPriceModel>?) {
            // The chained response is told of success before the price is applied.
            response?.success(null)
            // Read the previous count before updatePreNum overwrites it, so the limit check below
            // can compare old and new.
            val restoreNum = detail.addProductView?.preNum ?: 0
            detail.addProductView?.updatePreNum(num)

            //根据规则修改数量 或 还原价格
            if (ObjectUtil.checkNotNull(modelList)) {

                //更新预报价页面状态
                modelList?.run {
                    // Only the first price model drives the view.
                    val item = get(0)
                    item?.run {
                        val tempLimitNum = productLimit ?: 0

                        // Toast only with no chained response, a limit of at least 2, an old count
                        // within it and a new count above it, e.g. limit 3, old 2, new 5. A null
                        // num counts as 0 and never triggers.
                        if (ObjectUtil.checkNull(response)
                                && restoreNum <= tempLimitNum
                                && 2 <= tempLimitNum && tempLimitNum < num ?: 0
                        ) {
                            detail.showToast(detail.getString(R.string.quotation_exceed_activity_restore_original))
                        }

                        detail.addProductView?.setViewShowPrice(item)
                    }
                }
            }
        }
    }
}

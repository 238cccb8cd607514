/*
 * Shows one quotation, keyed by offerSheetId, lets the store edit its lines, coupon, remark,
 * install type and guide, and runs the action buttons the server sends. Each load flows one way:
 * fetchQuotationDetail posts the query, convertDetailModel builds detailModel from the raw
 * response with amounts divided by 100, QuotationCardMerger builds the cards, and
 * bindQuotationDetail and bindDetailSections redraw from detailModel. Loads run in onCreate, on
 * pull-to-refresh, on a StatusMessage with code 50, and in onResume while dataLoaded is true. Line
 * edits go through the shared QuotationAddProductView, whose listeners call queryProductCanModify
 * or queryActivityPrice. detailModel is lateinit, so any handler that reads it needs a finished
 * load.
 */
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
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.google.android.material.appbar.AppBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.dortemex.android.business.base.model.CarBrandModel
import com.dortemex.android.business.base.model.customer.CustomerModel
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.quotation.quotationv2.model.InstallTypeModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationInfoModel
import com.dortemex.android.business.quotation.quotationv3.adapter.QuotationExceptionsAdapterNew
import com.dortemex.android.business.quotation.quotationv3.adapter.QuotationExceptionsItemAdapterNew
import com.dortemex.android.business.quotation.quotationv3.adapter.QuotationOrdersAdapter
import com.dortemex.android.business.quotation.quotationv3.dialog.QuotationHandleTargetDialog
import com.dortemex.android.business.quotation.quotationv3.model.NewQuotationDetailModel
import com.dortemex.android.business.quotation.quotationv3.model.QuotationDetailModel
import com.dortemex.android.business.quotation.quotationv3.model.TireData
import com.dortemex.android.business.quotation.service.IBusinessQuotationService
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.track.pageview.TrackPage
import com.dortemex.android.lib.track.pageview.TrackablePage
import com.dortemex.android.lib.util.CountDownHelper
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.widget.group.StickyScrollView
import com.dortemex.android.lib.widget.group.swiperefreshlayout.VerticalSwipeRefreshLayout
import com.dortemex.android.platform.dialog.THDialogHelper
import com.dortemex.android.platform.dispatch.quotation.IQuotationDispatch
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import com.dortemex.android.platform.dispatch.welcome.ISelectProductTypeDialogListener
import com.dortemex.android.platform.dispatch.welcome.IShowProductTypeDialogListener
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import kotlin.jvm.JvmField
import logging.LoadEndNotifier
import org.json.JSONObject
import quotation.popup.QuickCheckTipPopup
import android.net.Uri
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.quotation.quotationv3.helper.QuotationCardMerger
import com.dortemex.android.business.quotation.quotationv3.model.TireStyleListModel
import com.dortemex.android.platform.THHttpPlatFormRequest
import app.model2.CustomerProfile
import android.content.Intent
import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import com.dortemex.android.business.base.toolkit.JumpHelper
import com.dortemex.android.business.quotation.quotationv2.CustomerConfirmActivity
import com.dortemex.android.business.quotation.quotationv2.model.QuotationCustomerOpinion
import com.dortemex.android.business.quotation.quotationv2.model.QuotationDetailIntentData
import com.dortemex.android.lib.util.FormatUtils
import com.dortemex.android.platform.widget.textview.TuhuRegularTextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.quotation.quotationv2.constant.QuotationAddSourceType
import com.dortemex.android.business.quotation.quotationv2.model.QuotationCheckItemModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductModel
import com.dortemex.android.business.quotation.quotationv2.model.SecondCheckErrorItem
import com.dortemex.android.business.quotation.quotationv3.helper.ModelConverter
import com.dortemex.android.business.quotation.quotationv3.model.QuotationHourlyWageDetailModel
import com.dortemex.android.platform.tool.PreviewPicActivity
import com.dortemex.android.platform.tool.model.ViewPicCommonModel
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.dortemex.android.business.quotation.quotationv2.QuotationSearchProductView
import com.dortemex.android.business.quotation.quotationv2.adapter.InstallTypeAdapter
import com.dortemex.android.business.quotation.quotationv2.model.QuotationInstallTypeModel
import com.dortemex.android.lib.util.ScreenUtils2
import com.dortemex.android.lib.util.android.UiHelper
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManager
import com.dortemex.android.lib.widget.textview.ButtonBgUi
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import android.view.Gravity
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil
import com.dortemex.android.business.quotation.quotationv2.helper.ModifyDialogListener
import com.dortemex.android.business.quotation.quotationv2.helper.PidChangeListener
import com.dortemex.android.business.quotation.quotationv2.model.ModifyExtendInfo
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductCardModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationUserCarSimpleInfo
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.business.quotation.quotationv2.QuotationForceSubmitRemarkActivity
import com.dortemex.android.business.quotation.quotationv3.model.OperatorInfo
import com.dortemex.android.business.quotation.quotationv3.model.QuotationOrderModel
import com.dortemex.android.business.quotation.widget.ScrolllessLinearLayoutManager
import com.dortemex.android.lib.widget.CircleImageView
import android.app.Activity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import com.dortemex.android.business.quotation.quotationv2.model.UpdateCouponsModel
import com.dortemex.android.business.quotation.widget.ListDividerDecoration
import java.math.BigDecimal
import androidx.fragment.app.FragmentManager
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.business.quotation.quotationv2.QuotationCouponListActivity
import com.dortemex.android.business.quotation.quotationv2.repository.QuotationRepository
import com.dortemex.android.business.quotation.quotationv3.dialog.QuotationHourlyWageInfoDialog
import com.dortemex.android.lib.track.pageview.lifecycle.PageLifecycle
import com.dortemex.android.platform.input.CommonContentInputActivity
import event.StatusMessage
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException

@Route(path = "/quotation/quoteDetailV3")
class QuotationDetailViewV3 : TuhuShopBaseActivity(), View.OnClickListener, AppBarLayout.OnOffsetChangedListener, ISelectProductTypeDialogListener, TrackablePage {
    /**
     * Ignores its Boolean argument and asks the shared QuotationHelper instance to refresh the
     * offer-sheet detail.
     */
    private object OperateBtnRefresh : Function1<Boolean, Unit> {
        override fun invoke(p1: Boolean) {
            QuotationHelper.getInstance().notifyRefreshOfferSheetDetail()
        }

    }

    /**
     * Empty Function0 for callers that need a callback but want no follow-up.
     */
    private object OperateBtnNoop : Function0<Unit> {
        override fun invoke() {

        }

    }

    /**
     * Function0 form of OperateBtnRefresh: asks QuotationHelper to refresh the offer-sheet detail.
     */
    private object OperateBtnRefreshAction : Function0<Unit> {
        override fun invoke() {
            QuotationHelper.getInstance().notifyRefreshOfferSheetDetail()
        }

    }

    /**
     * Inner so that, ignoring its Boolean, it can close this activity through finishTransparent.
     */
    private inner class OperateBtnFinish : Function1<Boolean, Unit> {
        override fun invoke(p1: Boolean) {
            finishTransparent()
        }
    }

    /**
     * Accepts a String and does nothing, for callers that require a String callback.
     */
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
        /**
         * Runs once getProductsServiceDataInfo has loaded data for the product picked in search.
         * With the stored price-limit flag on, the product is first checked with the server
         * through queryProductCanModify; with it off, the popup opens straight away for the
         * customer and is filled from the picked model.
         */
        override fun invoke() {
            // The flag is written by refreshSkuPriceLimitState; until that switch answer arrives
            // it holds the last stored value, or false if none was ever stored.
            if (MmkvStore.getBoolean(view.activity, "sku_price_use_up_limit_price", false)) {
                view.updateSelectProduct(model)
                // A one-piece NewItem carrying the sku id plus the part type and install type of
                // the view's current hourly-wage model.
                val item = NewItem()
                item.num = 1
                item.skuId = model.pid
                val skuPartType = NewItem.SkuPartType()
                skuPartType.partType = addProductView?.currentProductHourlyWageModel?.partType
                skuPartType.skuInstallType = addProductView?.currentProductHourlyWageModel?.installType
                item.skuPartType = skuPartType

                // Argument order: no line id, flag 1, name, pid, price as text, originalPrice, no
                // cost, modifyPrice, count 1, offer sheet, no new count, the item, isFromSearch
                // true, isEditingNum false, and the view's button list as preset buttons for the
                // popup.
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

    /**
     * Empty callback.
     */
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
        /**
         * Completion step handed to addOfferProduct. Clearing exceptionItemId stops products
         * imported later through request 3002 from being tagged with the old exception item; the
         * saved popup input is wiped and needRefreshDetail is set on the view.
         */
        override fun invoke() {
            exceptionItemId = ""
            //清空保存的上次输入
            addProductView?.clearInput()
            //设置需要刷新标识
            addProductView?.needRefreshDetail = true
        }
    }

    private inner class AddProductAction : Function0<Unit> {
        /**
         * Adds the popup's currentProductInfo as a new line; originY is the popup's current
         * height, and ClearInputAction runs as the helper's completion.
         */
        override fun invoke() {
            val originY = addProductView?.view?.height
            QuotationHelper.getInstance().addOfferProduct(
                    this@QuotationDetailViewV3, detailModel.recordId,
                    4,
                    0, offerSheetId,
                    addProductView?.currentProductInfo, originY, ClearInputAction()
            )
            // Tracks add_click with a 商品 (product) or 服务 (service) prefix chosen by isAddProduct,
            // followed by the entered num, for example "商品 - 2".
            addProductView?.run {

                onClickTrack("add_click", if (isAddProduct) {
                    "商品 - ${this.currentProductInfo.get("num")}"
                } else {
                    "服务 - ${this.currentProductInfo.get("num")}"
                })
            }
        }
    }

    /**
     * Empty callback.
     */
    private object RightButtonNoop : Function0<Unit> {
        override fun invoke() {
        }
    }

    private inner class RightRefreshAction : Function0<Unit> {
        /**
         * Completion for updateProduct: closes the popup first, then asks QuotationHelper to
         * refresh the detail.
         */
        override fun invoke() {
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

        /**
         * On failure only a toast appears; the popup keeps whatever it was showing.
         */
        override fun failed(errorCode: Int, errorMessage: String?, originMessage: String?) {
            detail.showToast(errorMessage)
        }

        /**
         * queryProductCanModify builds this response by position, so the fields hold: isRestore =
         * isFromSearch, defaultModifyPrice = modifyPriceFromSearch, itemType = flag, serviceType =
         * line id, presetButtons = buttonListForSearch, skipFreight = isEditingNum, priceText =
         * price, unitText = name, priceLabel = originalPrice, extraInfo = num, defaultCost = cost.
         * Absent server values fall back to not on sale, an empty button list, no count change, no
         * cost change and a max of 0.
         */
        override fun success(model: QuotationProductPriceIsModifyModel?) {
            val showPrice = model?.onSale ?: false
            val btnList = model?.buttonList ?: ArrayList()
            // Searched products take the caller's modifyPrice, true when it is null; every other
            // call takes the server's value, also true when null.
            val modifyPrice = if (isRestore) defaultModifyPrice ?: true else model?.modifyPrice ?: true
            val modifyNum = model?.modifyNum ?: false
            val maxNum = model?.maxNum ?: 0
            val modifyCost = model?.modifyCost ?: false
            val modifyExtendInfo = model?.modifyExtendInfo
            // Adds 其他原因 (other reason) as the last reason choice; the list belongs to this
            // response's model, so it is appended once per response.
            modifyExtendInfo?.reasonSelectList?.add("其他原因")
            detail.addProductView?.run {
                setProductPid(productPid)
                // A server max of 0 means no cap, so null is passed to the view instead.
                setMaxNum(maxNum.takeIf { it != 0 })
                // A restore shows the caller's preset buttons when given; otherwise the server
                // list (or an empty one) is used.
                showPopup(
                        !isRestore,
                        itemType == 1,
                        serviceType,
                        if (isRestore) presetButtons ?: btnList else btnList,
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

            // Price written into the popup. Freight is taken off only for entity-limited items
            // that are not from search, have a freight value and do not skip freight: price "120"
            // with freight 20 gives 100.0. Text that fails to parse becomes 0.0.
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
                // With the stored limit flag on and an entity-limited item, the cost field is
                // filled from the server's modifyExtendInfo cost; otherwise the caller's cost is
                // kept.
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

    /**
     * Response for queryActivityPrice. response is the caller's own callback, null when the count
     * changes in the popup, and num is the count the user just entered.
     */
    private class PriceUpdateResponse(private val response: THHttpPlatFormResponse<String>?,
                                      private val detail: QuotationDetailViewV3,
                                      private val num: Int?) :
            THHttpPlatFormResponse<List<QuotationProductPriceModel>?>() {

        /**
         * A failed lookup puts the popup's count back to the previous value the view kept, then
         * shows the error.
         */
        override fun failed(errorCode: Int, errorMessage: String?, originMessage: String?) {
            detail.addProductView?.rollbackNum()
            detail.showToast(errorMessage)
        }

        /**
         * The caller's callback runs first. restoreNum is read before updatePreNum stores the new
         * count, so the check below compares against the count before this edit.
         */
        override fun success(modelList: List<QuotationProductPriceModel>?) {
            response?.success(null)
            val restoreNum = detail.addProductView?.preNum ?: 0
            detail.addProductView?.updatePreNum(num)

            //根据规则修改数量 或 还原价格
            if (ObjectUtil.checkNotNull(modelList)) {

                //更新预报价页面状态
                modelList?.run {
                    // Only the first price entry of the list is used.
                    val item = get(0)
                    item?.run {
                        val tempLimitNum = productLimit ?: 0

                        // Warns that the count passed the activity limit and the price goes back
                        // to normal, only when no caller callback was given, the old count was
                        // within a limit of at least 2 and the new count is above that limit.
                        // Example: old 2, limit 3, new 5 shows the toast; new 3 does not.
                        if (ObjectUtil.checkNull(response)
                                && restoreNum <= tempLimitNum
                                && 2 <= tempLimitNum && tempLimitNum < num ?: 0
                        ) {
                            detail.showToast(detail.getString(R.string.quotation_exceed_activity_restore_original))
                        }

                        // The popup price is refreshed from the first entry whether or not the
                        // toast was shown.
                        detail.addProductView?.setViewShowPrice(item)
                    }
                }
            }
        }
    }

    /**
     * Routing, tracking and request-code constants. Request codes 10008 to 10011 are declared
     * twice with equal values, e.g. COUPON_LIST and RESULT_CODE_MODIFY_COUPON, so either name
     * matches the same result in onActivityResult.
     */
    companion object {
        /**
         * Same text as the order tag compared in fetchQuotationDetail and the tag sent by
         * confirmInstallType; both places use the literal.
         */
        const val SERVICE_NAME = "上门服务"
        const val GUIDE_CODE = "/quotedPrice/Detail"
        /**
         * Key names matching the map under ActivityResult and its data entry read in the 61350
         * branch of onActivityResult.
         */
        const val RESLUT_KEY = "ActivityResult"
        const val RESULT_DATA = "data"
        /**
         * Matches the thRequestCodeForFlutter value written into the add-by-search Flutter url and
         * the 61350 branch of onActivityResult.
         */
        const val REQ_CODE_FLUTTER = 61350
        const val SELECT_TIRE = 10011
        const val SELECT_GUIDE = 10010
        const val REMARK = 10009
        const val COUPON_LIST = 10008
        const val ADD_PRODUCT = 3000
        /**
         * Same name as the switch queried in onInquiryClick.
         */
        const val SWITCH_REPLACE_INQUIRY_ROUTER = "switch-replace-inquiry-router"
        const val IMPORT_BY_INQUIRY = 3002
        /**
         * Same name as the switch queried in onAddProductClick.
         */
        const val QUOTATION_ADD_PRODUCT_BY_SEARCH: String = "business_quotation_add_product_by_search"

        /**
         * 页面性能监控
         */
        private fun trackPagePerformance(duration: Long) {
            // Called by the load-end listener set up in onCreate, with the duration that listener
            // measured.
            SensorBuryData.trackPagePerformanceMonitor("/receiveCheck/quoteDetailV2", duration)
        }
    

        const val RESULT_CODE_MODIFY_COUPON = 10008
        const val RESULT_CODE_MODIFY_REMARK = 10009
        const val RESULT_CODE_MODIFY_SERVICE_STAFF = 10010
        const val RESULT_CODE_MODIFY_TIRE = 10011
    
}

    /**
     * Exception item that new products are being added for; public so other code can set it. Each
     * product imported through request 3002 is tagged with it, and ClearInputAction and
     * notifyRefresh reset it to empty.
     */
    var exceptionItemId: String = ""

    /** 底部弹框 */
    private var bottomSheet: QMUIBottomSheet? = null

    /** 底部弹框 */
    private var actionSheet: QMUIBottomSheet? = null

    /** 底部弹框 */
    private var bottomSheet2: QMUIBottomSheet? = null

    /**
     * True when an order tag equals 上门服务 and the install type is 到店安装; copied into isDoorService
     * after each load.
     */
    private var doorService: Boolean = false
    /**
     * Install type key from the last load; the install dialog preselects the option with this key.
     */
    private var installType2: String? = ""
    private var installTypeName: String? = ""
    /**
     * Install type options, fetched through QuotationRepository on the first tap of the install
     * row and reused on later taps.
     */
    var installType: InstallTypeModel? = null

    /**
     * Single popup view created in initView and shared by adding and editing lines; the listeners
     * and both nested response classes write into it.
     */
    var addProductView: QuotationAddProductView? = null
    private var headerView: View? = null
    private var footerView: View? = null
    protected var titleView: TextView? = null

    private var swipeRefreshLayout: VerticalSwipeRefreshLayout? = null
    /**
     * When true, onResume reloads the detail. A successful load and most child-screen returns set
     * it; onCreate, onInquiryClick, the coupon row and the exception adapter's setNeedRefresh
     * callback clear it.
     */
    private var dataLoaded: Boolean = false
    private var scrollView: StickyScrollView? = null

    /**当前页码游标*/
    private var pageIndex = 0
    /**一页的数量*/
    private var pageSize = 0
    /**处理成功或失败弹框*/
    private var handleTargetDialog: QuotationHandleTargetDialog? = null

    /**
     * LoadEndNotifier created in onCreate; each fetchQuotationDetail adds an observable and
     * removes it when the request ends, and its load-end listener reports page performance.
     */
    private var dialogHelper: LoadEndNotifier? = null

    /**
     * Popup closed by dismissLoadingDialog, which also drops the reference so a second call does
     * nothing.
     */
    private var loadingDialog6: QuickCheckTipPopup? = null

    /**档案数据*/
    @Autowired
    @JvmField
    var isArchiveData: Boolean = false

    /**报价ID*/
    @Autowired
    @JvmField
    var offerSheetId: Int = 0

    /**
     * Countdown driver for the submit sheet built in initSubmitPop; replaced each time that sheet
     * is built.
     */
    private var loadingDialog2: CountDownHelper? = null

    /** 用户模型 */
    private var customerModel: CustomerModel? = null

    /** 下单渠道类型 */
    private var channelTypeList: WelcomeOrderChannelTypeListModel? = null

    /** 选择对应的产品型号 */
    private var productTypeDialogListener: IShowProductTypeDialogListener? = null

    /**
     * Set through setTrackPage; getTrackPage returns a fresh TrackPage while it is null.
     */
    private var trackPage: TrackPage? = null

    /**
     * Lets judgeIntro run once, on the first load whose status is 0.
     */
    private var firstLoad: Boolean = true

    /**
     * Page-wide tracking properties returned by getTrackProperties; cuserid is added once the
     * customer profile loads.
     */
    private val jsonParams = JSONObject()

    /**
     * Status from the most recent load, passed to submit, save, the confirm screen and both
     * exception adapters.
     */
    private var offerSheetStatus: Int? = 0

    /**
     * The adapters are created once with the activity and fed new data on each bind.
     */
    private val orderAdapter: QuotationOrdersAdapter = QuotationOrdersAdapter()

    private val exceptionsAdapter: QuotationExceptionsAdapterNew = QuotationExceptionsAdapterNew()

    private val exceptionsAdapter2: QuotationExceptionsItemAdapterNew = QuotationExceptionsItemAdapterNew()


    /**
     * Copied from detailModel in showPriceInfo and sent as text to the customer-confirm screen.
     */
    private var totalAmount: Double? = 0.0

    /**
     * Reads offerSheetId on first access, which happens in the load callback after onCreate has
     * set the id; later changes to the id are not picked up.
     */
    private val quotationInfoLazy = lazy {
        return@lazy QuotationInfoModel().apply {
            offerId = offerSheetId
        }
    }

    /**
     * Assigned only in convertDetailModel within this class, so reading it before the first
     * successful load throws UninitializedPropertyAccessException.
     */
    lateinit var detailModel: QuotationDetailModel
    /**
     * Raw response from the last successful load; convertDetailModel reads it to rebuild
     * detailModel.
     */
    private var newQuotationDetail: NewQuotationDetailModel = NewQuotationDetailModel()

    /**
     * Looked up from THServiceManager on first use and reused afterwards; the result may be null,
     * so callers use safe calls.
     */
    private val businessQuotationServiceLazy = lazy { THServiceManager.get(IBusinessQuotationService::class.java) }


    /**
     * Stores the edit-service switch state in MMKV under the same key; this class only writes it.
     */
    private fun queryEditServiceSwitch() {
        FunctionSwitchManager.getInstance().queryFunctionState("switch-quotation-edit-service") {
            saveEditServiceSwitch(this@QuotationDetailViewV3, it)
        }
    }

    private fun saveEditServiceSwitch(context: Context, on: Boolean) {
        MmkvStore.setBoolean(context, "switch-quotation-edit-service", on)
    }

    /**
     * Shows nothing itself: it hands the state of the price-limit dialog switch to success, which
     * judgeEntityLimitPrice treats as its confirmation.
     */
    private fun queryPriceLimitDialog(success: (Boolean) -> Unit) {
        FunctionSwitchManager.getInstance().queryFunctionState("sku_price_use_up_limit_price_dialog") {
            success(it)
        }
    }

    /**
     * Closes the dialog and leaves the sheet unsubmitted.
     */
    private fun cancelDialog(thDialog: BaseDialog) {
        thDialog.dismiss()
    }

    /**
     * Closes the dialog, then submits even though some products are priced at zero.
     */
    private fun submitAnyway(thDialog: BaseDialog) {
        thDialog.dismiss()
        QuotationHelper.instance.submitOfferSheet(this, offerSheetId, offerSheetStatus) { }
    }

    /**
     * Before submitting, joins all product pids for tracking, then stops at the first product
     * whose price is 0 or less, null counting as 0, to ask for confirmation; confirming submits
     * through submitAnyway. With no such product, or no products at all, it submits right away.
     */
    private fun judgePriceAndSubmit() {
        if (ObjectUtil.checkNotNull(detailModel.productList)) {
            val sb = StringBuilder()
            // Example: pids A, null, B build "A,,B," and removeSuffix leaves "A,,B".
            detailModel.productList.indices.forEach {
                sb.append(detailModel.productList[it]?.pid ?: "").append(",")
            }
            sourcePage = sb.toString().removeSuffix(",")
            trackClickEvent("submit_quotation_sheet_button_click", sourcePage, offerSheetId.toString())
            // The product_id event is sent for each product up to and including the first one with
            // a zero price, since return leaves the loop there.
            detailModel.productList.forEach {
                SensorBuryData.trackClickElement("product_id", "/quotedPrice/detail", it.pid, "")
                if ((it.price ?: 0.0) <= 0.0) {
                    THDialogHelper.showDialog(this@QuotationDetailViewV3, "提示", "部分实物商品销售价为0，是否确认提交？", "确认",
                        { submitAnyway(it) }, "取消", { cancelDialog(it) })
                    return
                }
            }
        }
        QuotationHelper.instance.submitOfferSheet(this, offerSheetId, offerSheetStatus) { }
    }

    /**
     * Statuses 6, 100 and 9 make bindQuotationDetail show the customer-confirm row instead of the
     * customer opinion.
     */
    private fun isClosedStatus(): Boolean {
        return detailModel.offerSheetStatus == 6 || detailModel.offerSheetStatus == 100 || detailModel.offerSheetStatus == 9
    }

    /**
     * Statuses 0 and 2 allow editing: the remark, coupon, install and guide rows get an arrow and
     * stay enabled, and the coupon and remark rows use different defaults.
     */
    private fun isEditable(): Boolean {
        return detailModel.offerSheetStatus == 0 || detailModel.offerSheetStatus == 2
    }

    /**
     * Joined pid list from the last judgePriceAndSubmit; empty before any submit, and reused as
     * the pids value when CONFIRM_SIGNATURE is tracked.
     */
    private var sourcePage: String = ""

    /**
     * Without a pid only the caller's callback runs. Otherwise the activity price is fetched for
     * the given count and PriceUpdateResponse updates the popup.
     */
    private fun queryActivityPrice(userId: String?, pid: String?, amount: Int?, defaultValue: THHttpPlatFormResponse<String>?) {
        if (ObjectUtil.checkNull(pid)) {
            defaultValue?.success(null)
            return
        }
        QuotationHelper.instance.queryProductActivityPrice(this, userId, pid, amount, PriceUpdateResponse(defaultValue, this, amount))
    }

    /**
     * Opens the tire list with the record id, the car copied field by field from carInfo, the
     * customer once loaded, and the order channel as JSON with its exceptionId when set.
     */
    private fun goTireList(order: WelcomeOrderChannelTypeListModel?) {
        val bundle = Bundle()
        detailModel.recordId?.let {
            bundle.putString("recId", it)
        }
        val carModel = CarBrandModel()
        carModel.tireSizeForSingle = detailModel.carInfo?.tireSize
        carModel.carId = detailModel.carInfo?.carId
        carModel.tid = detailModel.carInfo?.tid
        carModel.vehicleId = detailModel.carInfo?.vehicleId
        carModel.brand = detailModel.carInfo?.carBrand
        carModel.paiLiang = detailModel.carInfo?.displacement
        carModel.salesName = detailModel.carInfo?.salesName
        carModel.vehicle = detailModel.carInfo?.vehicle
        carModel.vinCode = detailModel.carInfo?.vinCode
        carModel.nian = detailModel.carInfo?.year
        carModel.distance = detailModel.carInfo?.totalMileage
        carModel.logoUrl = detailModel.carInfo?.carBrandUrl
        bundle.putSerializable("car", carModel)
        customerModel?.let {
            bundle.putSerializable("user", it)
        }
        order?.also {
            bundle.putString("orderChannel", JSON.toJSONString(it))
            if (ObjectUtil.checkNotNull(it.exceptionId)) {
                bundle.putString("exceptionId", it.exceptionId)
            }
        }
        // Mileage is sent only when carInfo has totalMileage; the text is parsed as an Int.
        if (detailModel.carInfo?.totalMileage != null) {
            bundle.putInt("mileage", (detailModel.carInfo?.totalMileage
                ?: "0").toInt())
        }
        bundle.putInt("offerSheetId", offerSheetId)
        getBusinessQuotationService()?.goTireListActivity(this, bundle)
    }

    /**
     * Parses a JSON array of TireData and stores every tireSize on the car model, in order; input
     * that ObjectUtil reports as empty leaves the model untouched.
     */
    private fun setTireSizes(carModel: CarBrandModel?, tireSizes: String?) {
        if (ObjectUtil.checkNotNull(tireSizes)) {
            val data = JSON.parseArray(tireSizes, TireData::class.java)
            val list = mutableListOf<String>()
            repeat(data.size) {
                list.add(data[it].tireSize)
            }
            carModel?.tires = list
        }
    }

    /**
     * Safe to call repeatedly: the first call dismisses and clears the reference, later calls find
     * null.
     */
    private fun dismissLoadingDialog() {
        loadingDialog6?.let {
            it.dismissDialog()
            loadingDialog6 = null
        }
    }

    /**
     * Car data without plate or carId, used for the demand page and new-car maintenance.
     */
    private fun buildCarBrandModel(): CarBrandModel {
        val carModel = CarBrandModel()
        carModel.brand = detailModel.carInfo?.carBrand
        carModel.brandUrl = detailModel.carInfo?.carBrandUrl
        carModel.salesName = detailModel.carInfo?.salesName
        carModel.vinCode = detailModel.carInfo?.vinCode
        carModel.vehicle = detailModel.carInfo?.vehicle
        carModel.nian = detailModel.carInfo?.year
        carModel.paiLiang = detailModel.carInfo?.displacement
        carModel.tid = detailModel.carInfo?.tid
        carModel.vehicleId = detailModel.carInfo?.vehicleId
        return carModel
    }

    /**
     * Car data with plate and carId, used for inquiry and purchase imports and for tid and carId
     * in the 3002 import; with no carInfo the model stays empty.
     */
    private fun buildCarBrandModelWithPlate(): CarBrandModel {
        val carModel = CarBrandModel()
        detailModel.carInfo?.let {
            carModel.brand = it.carBrand
            carModel.brandUrl = it.carBrandUrl
            carModel.carPlate = it.carPlate
            carModel.vehicle = it.vehicle
            carModel.vinCode = it.vinCode
            carModel.tid = it.tid
            carModel.carId = it.carId
        }
        return carModel
    }

    /**
     * Sends a click event whose element JSON holds offerSheetId, the pid list and, when buryData
     * is set, its pageinstanceid. Any exception is printed and reported as a code error instead of
     * reaching the caller.
     */
    private fun trackClickEvent(event: String, sourcePage: String, offerSheetId: String) {
        try {
            val jsonObjectString = com.alibaba.fastjson.JSONObject()
            jsonObjectString["offerSheetId"] = offerSheetId
            jsonObjectString["pids"] = sourcePage
            buryData?.let {
                jsonObjectString["pageinstanceid"] = it.getString("pageinstanceid")
            }
            SensorBuryData.trackClickElement(event, GUIDE_CODE, jsonObjectString.toJSONString(), "clickElement")
        }catch (e:Exception){
            e.printStackTrace()
            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
            }
        }

    }

    /**
     * Completion for the 3002 import: resets exceptionItemId, then asks the dispatch to refresh
     * the detail.
     */
    private fun notifyRefresh(dispatch: IQuotationDispatch) {
        exceptionItemId = ""
        dispatch.quotationNotifyRefreshOfferSheetDetail()
    }

    /**
     * Adds userId as a query parameter with ? or & depending on whether url already has a query:
     * "a?x=1" with 9 gives "a?x=1&userId=9", and "a" gives "a?userId=9". A url ObjectUtil reports
     * as empty yields ""; an absent userId leaves url as it is.
     */
    private fun appendUserId(url: String, userId: String?): String {
        if (ObjectUtil.checkNull(url)) {
            return ""
        }
        val builder = StringBuffer(url)
        if (ObjectUtil.checkNotNull(userId)) {
            if (url.contains("?")) {
                builder.append("&").append("userId=").append(userId)
            } else {
                builder.append("?").append("userId=").append(userId)
            }
        }
        return builder.toString()
    }

    /**
     * Returns the cached lazy lookup.
     */
    private fun getBusinessQuotationService(): IBusinessQuotationService? {
        return businessQuotationServiceLazy.value
    }


    /**
     * Delegates to quotationInfoLazy; holds the offer id plus the userId, vin and tid copied in on
     * each load.
     */
    private val quotationInfoModel: QuotationInfoModel by quotationInfoLazy
    /**
     * Each call adds one observer to dialogHelper, and both the success and failure callbacks
     * remove it, so the adds and removes stay paired.
     */
    private fun fetchQuotationDetail(apiPath: String, type: Int, needShowLoading: Boolean = false) {
        // Paired with removeObservable in both callbacks, so each request adds exactly one
        // observable and drops it when it ends.
        dialogHelper?.addObservable()
        // Both id keys carry offerSheetId; queryType is 0 for the first load from onCreate and 1
        // for every reload.
        val body = com.alibaba.fastjson.JSONObject()
        body["offerOrderId"] = offerSheetId
        body["offerSheetId"] = offerSheetId
        body["queryArchiveData"] = isArchiveData
        body["source"] = 1
        body["queryType"] = type
        val builder = THHttpPlatFormRequest.builder(this, apiPath)
        // The request's loading UI appears only when asked; only the first load in onCreate asks.
        builder.loading(needShowLoading).response(object : THHttpPlatFormResponse<String>() {
            override fun success(respInfo: String) {
                // Marks data as loaded, so the next onResume reloads.
                dataLoaded = true
                newQuotationDetail =
                    JSON.parseObject(respInfo, NewQuotationDetailModel::class.java)
                // Must run before anything below reads detailModel.
                convertDetailModel()
                if (ObjectUtil.checkNull(detailModel) && THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch::class.java)
                        .trackDataMissing(apiPath, "报价单详情数据缺失")
                }
                // Copies userId into quotationInfoModel, read by the add-by-search screens and
                // imports, then loads the customer profile.
                quotationInfoModel.userId = detailModel.userId
                loadCustomerDetail()
                //合并产品/服务项目
                var itemList = QuotationCardMerger.mergeProductCardList(detailModel.productList, detailModel.serviceList)
                //合并异常详情
                itemList = QuotationCardMerger.mergeProductException(itemList)
                //加入二次校验异常项
                itemList = QuotationCardMerger.addExceptionToCardList(detailModel.secondCheckErrorItem, itemList)
                offerSheetStatus = detailModel.offerSheetStatus
                // The intro guide runs at most once per activity, on the first load that comes
                // back with status 0.
                if(offerSheetStatus == 0 && firstLoad){
                    firstLoad = false
                    pageCode = "/quotedPrice/Detail"
                    judgeIntro()
                }
                bindQuotationDetail(detailModel)
                bindDetailSections(detailModel, itemList)
                // doorService is rewritten for each tag, true for a tag equal to 上门服务 when the
                // install type is 到店安装.
                if (ObjectUtil.checkNotNull(detailModel.orderTags)) {
                    detailModel.orderTags?.forEach {
                        //设置是否存在上门服务
                        doorService = TextUtils.equals(it, "上门服务") && isStoreInstallItem(detailModel.installTypeName)
                    }
                } else {
                    doorService = false
                }
                isDoorService = doorService
                // Stops the refresh spinner whether or not the load came from a pull.
                if (swipeRefreshLayout != null)
                    findViewById<VerticalSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                dialogHelper?.removeObservable()
            }

            // On failure detailModel keeps its previous content; only a toast shows, and the
            // spinner and observable are cleared.
            override fun failed(code: Int, errorMessage: String?, data: String?) {
                showToast(errorMessage)
                if (swipeRefreshLayout != null) findViewById<VerticalSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                dialogHelper?.removeObservable()
            }
        }).build().postBody(body)
    }

    /**
     * Stores the price-limit switch in MMKV whenever its answer arrives; SearchProductAction and
     * ModifyPriceResponse read it back.
     */
    private fun refreshSkuPriceLimitState() {
        FunctionSwitchManager.getInstance()
            .queryFunctionState("sku_price_use_up_limit_price") { userHasPermission ->
                MmkvStore.setBoolean(
                    this,
                    "sku_price_use_up_limit_price",
                    userHasPermission
                )
            }
    }

    /**
     * Fetches the customer profile for userId and carId. A profile with a user model sets
     * customerModel, which later goes into order bundles and tracking, and records cuserid in the
     * page properties; failures are ignored.
     */
    private fun loadCustomerDetail() {
        val params: MutableMap<String, String?> = HashMap()
        params["userId"] = detailModel.userId
        params["carId"] = detailModel.carInfo?.carId
        THHttpPlatFormRequest
            .builder(
                this,
                getApi(AppConfig.getShopGateWayHost(), R.string.welcome_customer_detail_by_id)
            )
            .params(params)
            .response(object : THHttpPlatFormResponse<CustomerProfile>() {

                override fun success(customerProfile: CustomerProfile?) {
                    if (customerProfile?.userModel != null) {
                        customerModel = customerProfile?.userModel
                        putPagePublicPropertiesToJSONObj(
                            "cuserid",
                            if (ObjectUtil.checkNotNull(customerModel) && ObjectUtil.checkNotNull(
                                    customerModel?.userID
                                )
                            ) customerModel?.userID else ""
                        )
                    }
                }

                override fun failed(code: Int, errorMessage: String, data: String) {

                }
            }).build()
            .get()
    }

    /**
     * Saves the order channel for the later goTireList call, fetches tire series for the car and
     * opens tire-size selection with them.
     */
    private fun loadTireSeries(data: WelcomeOrderChannelTypeListModel?) {
        channelTypeList = data
        val params: MutableMap<String, String?> = HashMap()
        params["brand"] = detailModel.carInfo?.carBrand
        params["vehicleId"] = detailModel.carInfo?.vehicleId
        params["tid"] = detailModel.carInfo?.tid
        THHttpPlatFormRequest
            .builder(
                this,
                getApi(AppConfig.getShopGateWayHost(), R.string.welcome_car_tire_series_list)
            )
            .params(params)
            .loading(false)
            .response(object : THHttpPlatFormResponse<TireStyleListModel>() {

                // A null model ends the flow without opening the selection screen.
                override fun success(tireStyleListModel: TireStyleListModel?) {
                    if (tireStyleListModel != null) {
                        // The series list, as JSON, is what the selection screen receives under
                        // carTires.
                        val carTiresString = JSON.toJSONString(tireStyleListModel.data)
                        setTireSizes(
                            JSON.parseObject(
                                JSON.toJSONString(detailModel.carInfo),
                                CarBrandModel::class.java
                            ), carTiresString
                        )
                        val post =
                            Bundle().apply {
                                putString("carTires", carTiresString)
                            }
                        // Request 10011 comes back to onActivityResult as RESULT_CODE_MODIFY_TIRE,
                        // which stores the chosen size and calls goTireList with the saved
                        // channel.
                        getBusinessQuotationService()?.goSelectTireSizeActivity(
                            this@QuotationDetailViewV3,
                            post,
                            10011
                        )
                    }

                }

                override fun failed(code: Int, errorMessage: String, data: String) {

                }
            }).dynamicParam(true).needOnlyData(false).build()
            .postBody()
    }

    /**
     * Styles an action button. Important buttons are filled with color_345DDE; others are white
     * with a light stroke, except NOT_ENQUIRY, which is grey with a question icon. In both groups
     * SUBMIT is greyed out and disabled while the sheet has no products and no services.
     */
    private fun updateButtonStyle(
        view: QMUIRoundButton,
        it: QuotationButtonModel
    ) {
        if (it.importance == true) {
            if (TextUtils.equals("SUBMIT", it.code) && detailModel.productList.size == 0 && detailModel.serviceList.size == 0) {
                view.isEnabled = false
                view.isClickable = false

                // The cast expects the round drawable a QMUIRoundButton uses as background; it is
                // changed in place and assigned back.
                val builder = view.background as QMUIRoundButtonDrawable

                builder.setBgData(ContextCompat.getColorStateList(this, R.color.th_color_C5CAD3))
                builder.setStrokeData(
                    2,
                    ContextCompat.getColorStateList(
                        this,
                        R.color.th_color_C5CAD3
                    )
                )
                view.background = builder
                view.setTextColor(ContextCompat.getColor(this, R.color.th_color_white))
            } else {
                view.isEnabled = true
                view.isClickable = true
                val builder = view.background as QMUIRoundButtonDrawable

                builder.setBgData(ContextCompat.getColorStateList(this, R.color.color_345DDE))
                builder.setStrokeData(
                    2,
                    ContextCompat.getColorStateList(
                        this,
                        R.color.color_345DDE
                    )
                )
                view.background = builder
                view.setTextColor(ContextCompat.getColor(this, R.color.th_color_white))
            }
        } else {
            if (TextUtils.equals("SUBMIT", it.code) && detailModel.productList.size == 0 && detailModel.serviceList.size == 0) {
                view.isEnabled = false
                view.isClickable = false

                val builder = view.background as QMUIRoundButtonDrawable

                builder.setBgData(ContextCompat.getColorStateList(this, R.color.th_color_C5CAD3))
                builder.setStrokeData(
                    2,
                    ContextCompat.getColorStateList(
                        this,
                        R.color.th_color_C5CAD3
                    )
                )
                view.background = builder
                view.setTextColor(ContextCompat.getColor(this, R.color.th_color_white))
            } else {
                view.isEnabled = true
                view.isClickable = true
                val builder = view.background as QMUIRoundButtonDrawable
                if (TextUtils.equals("NOT_ENQUIRY", it.code)) {
                    view.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(this, R.drawable.business_base_icon_question),
                        null
                    )
                    builder.setBgData(
                        ContextCompat.getColorStateList(
                            this,
                            R.color.color_DADCE0
                        )
                    )
                    builder.setStrokeData(
                        2,
                        ContextCompat.getColorStateList(
                            this,
                            R.color.color_DADCE0
                        )
                    )
                    view.background = builder
                    view.setTextColor(ContextCompat.getColor(this, R.color.th_color_white))
                } else {
                    builder.setBgData(ContextCompat.getColorStateList(this, R.color.th_color_white))
                    builder.setStrokeData(
                        2,
                        ContextCompat.getColorStateList(
                            this,
                            R.color.th_color_F1F2F5
                        )
                    )
                    view.background = builder
                    view.setTextColor(ContextCompat.getColor(this, R.color.color_111F36))
                }


            }
        }
    }


    /**
     * Opens a Flutter page through FlutterBoost: the uri path is the page name and every query
     * parameter becomes a String argument, except thRequestCodeForFlutter, which becomes the
     * request code. Example: ".../addProductBySearch?userId=7&thRequestCodeForFlutter=61350" gives
     * arguments {userId=7} and code 61350.
     */
    private fun openFlutterPage(pageUrl: String) {
        val uri = Uri.parse(pageUrl)
        val pageName = uri.path
        val params = HashMap<String, Any>()
        // Stays -1 when the parameter is absent, empty or not a number.
        var requestCode = -1
        uri.queryParameterNames?.forEach {
            if ("thRequestCodeForFlutter" == it) {
                val code = uri.getQueryParameter(it)
                if (!TextUtils.isEmpty(code)) {
                    try {
                        requestCode = code!!.toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                params[it] = uri.getQueryParameter(it)!!
            }
        }
        val options = FlutterBoostRouteOptions
                .Builder()
                .pageName(pageName)
                .arguments(params)
                .requestCode(requestCode)
                .build()
        FlutterBoost.instance().open(options)
    }

    /**
     * Status 7 gets its own title bar color; every other status, null included, gets color_345DDE.
     */
    private fun updateTitleBarColor(status: Int?) {
        val titleBarColorRes = when (status) {
            7 -> R.color.text_home_num_color
            else -> R.color.color_345DDE
        }
        headerView?.setBackgroundColor(ContextCompat.getColor(this, titleBarColorRes))
        setTitleBarColor(headerView, titleBarColorRes)
    }

    /**
     * Runs the action for a server button code; message is the button's tip, used only by
     * NOT_ENQUIRY. Codes not listed close the page.
     */
    private fun handleOperateBtn(tag: String?, message: String?) {
        when (tag) {
            "QUICKCHECK" -> {
                val activity = this@QuotationDetailViewV3
                // Asks for confirmation first; confirming adds the package through
                // addPackageAfterConfirm.
                THDialogHelper.showDialog(
                        this@QuotationDetailViewV3,
                        "上检前请确认商品/工时费已全部添加",
                        null,
                        "快捷上检",
                        {
                            dialog ->
                            addPackageAfterConfirm(dialog)
                        },
                        "取消",
                        {
                            dialog ->
                            dismissConfirmDialog(dialog)
                        }
                )
            }
            "CREATE_ORDER" -> {
                // Hands the products to the helper to check whether the quotation can become an
                // order.
                QuotationHelper.getInstance().checkOfferToOrder(this@QuotationDetailViewV3, offerSheetId, detailModel.productList)
            }
            "COPY" -> {
                // Copies the sheet using the offer id held in quotationInfoModel.
                QuotationHelper.getInstance().copyOfferOrder(this@QuotationDetailViewV3, quotationInfoModel.offerId)
            }
            "RETURN" -> {
                finishTransparent()
            }
            "CONFIRM_SIGNATURE" -> {
                //当前页签名
                trackClickEvent(
                        "client_confirmation_button_click",
                        sourcePage,
                        offerSheetId.toString()
                )
                // The customer-confirm screen gets the id, status, the pageIndex and pageSize
                // counts, the total as text, the phone, record id, QR url and created time; userId
                // stays empty until the customer profile has loaded.
                val intent = Intent(this@QuotationDetailViewV3, CustomerConfirmActivity::class.java)
                intent.putExtra("offerSheetId", offerSheetId.toString())
                intent.putExtra("offerSheetStatus", offerSheetStatus)
                intent.putExtra("productNumber", pageIndex)
                intent.putExtra("serviceNumber", pageSize)
                intent.putExtra("totalAmount", totalAmount.toString())
                intent.putExtra("userTel", detailModel.carInfo?.userTel)
                intent.putExtra("recId", detailModel.recordId)
                intent.putExtra("qrCodeUrl", detailModel.customerOfferSheetUrl)
                intent.putExtra("quotationCreateTime", detailModel.createdTime)
                if (ObjectUtil.checkNotNull(customerModel) && ObjectUtil.checkNotNull(customerModel?.userID)) {
                    intent.putExtra("userId", customerModel?.userID)
                } else {
                    intent.putExtra("userId", "")
                }
                startActivity(intent)

            }
            "RESUBMIT" -> {
                // Resubmitting skips the item check in checkAndSubmit and goes straight to the
                // zero-price check.
                judgePriceAndSubmit()
            }
            "REEDIT" -> {
                QuotationHelper.getInstance().reEditOfferSheet(this@QuotationDetailViewV3, offerSheetId) { }

            }
            "IMPORT_FROM_INQUIRY" -> {
                // Imports from inquiries with the quotation info and the plated car as JSON.
                var bundle = Bundle()
                bundle.putString("quotationInfo", JSON.toJSONString(quotationInfoModel))
                bundle.putString("carBrandModels", JSON.toJSONString(buildCarBrandModelWithPlate()))
                getBusinessQuotationService()?.goQuotationInquiryListActivity(this@QuotationDetailViewV3, bundle)
            }
            "IMPORT_FROM_PURCHASE" -> {
                var bundle = Bundle()
                bundle.putString("quotationInfo", JSON.toJSONString(quotationInfoModel))
                bundle.putString("carBrandModels", JSON.toJSONString(buildCarBrandModelWithPlate()))
                // A non-numeric record id sends recId 0; a null record id sends none.
                try {
                    if (detailModel.recordId != null) {
                        bundle.putInt("recId", Integer.parseInt(detailModel.recordId))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    bundle.putInt("recId", 0)
                }
                getBusinessQuotationService()?.goQuotationPurchaseListActivity(this@QuotationDetailViewV3, bundle)

            }
            "QPL_PURCHASE" -> {
                // The callback opens the batch purchase screen with the products as JSON, or an
                // empty string when there are none.
                QuotationHelper.getInstance().getProductEnquiryInvalid(this@QuotationDetailViewV3, offerSheetId) {
                    var productJson = if (ObjectUtil.checkNotNull(detailModel.productList)) JSON.toJSONString(detailModel.productList) else ""
                    getBusinessQuotationService()?.goQuotationBatchCreatePurchaseView(this@QuotationDetailViewV3, productJson)
                }
            }
            "VIEW_ORDER" -> {
                // No orders: nothing happens. One order: its detail opens. More: a target dialog
                // lists them.
                if (ObjectUtil.checkNull(detailModel.orderIds)) {
                    return
                }
                if (detailModel.orderIds?.size == 1) {
                    var oddNo = detailModel.orderIds?.get(0)?.orderNo
                    JumpHelper.jumpOrderDetail(oddNo)
                } else {
                    // The dialog is built once and reused; picking an order opens it and sets
                    // needReloadData.
                    if (handleTargetDialog == null) {
                        handleTargetDialog = QuotationHandleTargetDialog(this@QuotationDetailViewV3)
                        handleTargetDialog?.run {
                            needReloadData = false
                            iHandleClick = object : QuotationHandleTargetDialog.HandleClickListener {
                                override fun handleClick(oddId: String, oddNo: String) {
                                    JumpHelper.jumpOrderDetail(oddNo)
                                    handleTargetDialog?.needReloadData = true

                                }

                            }
                        }
                    }
                    handleTargetDialog?.showPopup(1, detailModel.orderIds, "", "")
                }
            }
            "SAVE" -> {
                // Saves with the current status; the completion does nothing here.
                QuotationHelper.getInstance().saveOfferSheet(this@QuotationDetailViewV3, offerSheetId, offerSheetStatus) { }
            }
            "CANCEL" -> {
                val dialogActivity = this@QuotationDetailViewV3
                // Offers to leave without saving; 是 closes the page, 否 keeps it open.
                THDialogHelper.showDialog(
                        this@QuotationDetailViewV3,
                        "提示",
                        "您还未添加任何商品，返回不会保存此报价单，是否确认取消？",
                        "是",
                        {
                            dialog ->
                            dismissAndFinish(dialog)
                        },
                        "否",
                        {
                            dialog ->
                            dismissDialog2(dialog)
                        }
                )
            }
            "NOT_ENQUIRY" -> {
                // Shows the button's tip with a single dismiss button.
                THDialogHelper.showOneButtonDialog(this@QuotationDetailViewV3, "提示", message,
                        "我知道了", false) {
                    d ->
                    run {
                        dismissDialog(d)
                    }
                }
            }
            "SUBMIT" -> {
                checkAndSubmit()
            }
            "DELETE" -> {
                val dialogActivity2 = this@QuotationDetailViewV3
                // Deleting closes the dialog first; the helper's first callback finishes the page
                // and the second does nothing.
                THDialogHelper.showDialog(
                        this@QuotationDetailViewV3,
                        null,
                        "是否删除报价单？",
                        "删除",
                        {
                            dialog ->
                            confirmDeleteOfferSheet(dialogActivity2, dialog)
                        },
                        "取消",
                        {
                            dialog ->
                            dismissCancelDialog(dialog)
                        }
                )
            }

            else -> {
                // Any code not matched above closes the page.
                finishTransparent()
            }
        }

    }

    /**
     * Dismisses before deleting so the dialog is gone whatever the request does.
     */
    private fun confirmDeleteOfferSheet(activity: QuotationDetailViewV3, dialog: BaseDialog) {
        dialog.dismiss()
        QuotationHelper.getInstance().deleteOfferSheet(activity, activity.offerSheetId, {
            activity.finishTransparent()
        }, { })

    }

    /**
     * A null opinion hides the row; empty advice text shows 无 (none).
     */
    private fun showCustomerOpinion(customerOpinion: QuotationCustomerOpinion?) {
        if (customerOpinion == null) {
            findViewById<View>(R.id.view_opinion).visibility = View.GONE
        } else {
            findViewById<View>(R.id.view_opinion).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_customer_opinion_time).text = customerOpinion.operatingTime
            findViewById<TextView>(R.id.tv_customer_opinion).text = if (TextUtils.isEmpty(customerOpinion.operationalAdvice)) "无" else customerOpinion.operationalAdvice
        }
    }

    /**
     * Fills the coupon name, coupon amount, remark and guide rows. With no applied coupon, the
     * available coupons are queried and the name row shows blank when one is found, or 无可用优惠券
     * (none available) otherwise.
     */
    private fun showCouponInfo(detailModel: QuotationDetailModel) {
        // Re-enables the row each bind; refreshArrowIcon later sets its final enabled state.
        findViewById<TextView>(R.id.tv_coupon_name)?.setEnabled(true)
        if (ObjectUtil.checkNull(detailModel.coupons)) {

            QuotationDetailIntentData(detailModel.productList, detailModel.serviceList, detailModel.userId, detailModel.coupons).let {
                var q = QuotationHelper.getInstance().createCouponlistReq(it);

                // The first callback shows the none-available text; the second inspects the
                // returned proofList.
                QuotationHelper.getInstance().getUserCoupon(this@QuotationDetailViewV3, q, {
                    findViewById<TextView>(R.id.tv_coupon_name)
                            ?.text = "无可用优惠券"
                }, {

                    // Blank when the proof list is present and filterCoupons keeps a first entry,
                    // otherwise the none-available text.
                    if (ObjectUtil.checkNotNull(it.getData().getProofList()) && ObjectUtil.checkNotNull(QuotationHelper.getInstance().filterCoupons(it.data.proofList).get(0))) {
                        findViewById<TextView>(R.id.tv_coupon_name)
                                ?.text = ""
                    } else {
                        findViewById<TextView>(R.id.tv_coupon_name)
                                ?.text = "无可用优惠券"
                    }
                })

            }
        } else {
            // With a coupon applied, the first coupon's name is shown.
            findViewById<TextView>(R.id.tv_coupon_name)
                    ?.text = if (ObjectUtil.checkNull(detailModel.coupons)) "不使用优惠券" else if (detailModel.coupons?.get(0) != null) detailModel.coupons?.get(0)?.name else null
        }

        // The amount is divided by 100 for display: couponMoney 500 shows "-" plus
        // formatPrice(5.0). A 0 amount hides the row when not editable; with no coupon the row
        // hides when not editable and shows -¥0.00 when editable.
        if (ObjectUtil.checkNotNull(detailModel.coupons) && ObjectUtil.checkNotNull(detailModel.coupons?.get(0)?.couponMoney)) {
            findViewById<TuhuRegularTextView>(R.id.tv_quotation_coupon)
                    ?.text = "-" + FormatUtils.formatPrice(detailModel.coupons?.get(0)?.couponMoney!!.toDouble() / 100)
            //券面额为0且非编辑状态时不展示优惠金额一栏
            if (detailModel.coupons?.get(0)?.couponMoney?.toInt() == 0 && !isEditable()) {
                findViewById<LinearLayout>(R.id.ll_quotation_coupon).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_quotation_coupon).visibility = View.VISIBLE
            }
        } else {
            if (!isEditable()) {
                findViewById<LinearLayout>(R.id.ll_quotation_coupon).visibility = View.GONE
            } else {
                findViewById<TuhuRegularTextView>(R.id.tv_quotation_coupon)
                        ?.text = "-¥0.00"
            }
        }

        // Editable sheets show the remark as it is; others fall back to 暂无备注 (no remark) when it
        // is null.
        findViewById<TextView>(R.id.tv_content)
                ?.text = if (isEditable()) detailModel.remark else detailModel.remark ?: "暂无备注"
        // The guide name shows when editable or when a name is set; otherwise 无.
        findViewById<TextView>(R.id.tv_guide_man)
                ?.text = if (isEditable() || detailModel.shoppingGuideName != null) detailModel.shoppingGuideName else "无"
    }

    private fun dismissDialog(dialog: BaseDialog) {
        dialog.dismiss()
    }

    private fun dismissCancelDialog(dialog: BaseDialog) {
        dialog.dismiss()
    }

    /**
     * The help icon for hourly-wage deductions shows only when a deduction list exists.
     */
    private fun updateArtificialHelpView(quotationDetailModel: QuotationDetailModel) {
        if (ObjectUtil.checkNull(quotationDetailModel.deductionDetailList)) {
            findViewById<ImageView>(R.id.iv_quotation_artifical_help).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_quotation_artifical_help).visibility = View.VISIBLE
        }
    }

    /**
     * Used for closed statuses. A signed sheet shows a 查看 (view) link to the signature image; a
     * sheet with a skip-sign report shows the skip time and opens the report from both the row and
     * the text; otherwise the confirm way is shown.
     */
    private fun updateCustomerConfirmView(quotationDetailModel: QuotationDetailModel) {
        findViewById<View>(R.id.view_opinion).visibility = View.GONE
        findViewById<View>(R.id.view_opinion_other).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_customer_confirm_tag).text = "客户确认时间"
        findViewById<TextView>(R.id.tv_customer_confirm_time).text = quotationDetailModel.confirmTime
        if (ObjectUtil.checkNotNull(quotationDetailModel.signUrl)) {
            findViewById<LinearLayout>(R.id.ll_sign).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_type).visibility = View.GONE
            findViewById<TextView>(R.id.tv_customer_sign_pre).setTextColor(ContextCompat.getColor(this@QuotationDetailViewV3, R.color.color_345DDE))
            findViewById<TextView>(R.id.tv_customer_sign_pre).text = "查看"
            findViewById<ImageView>(R.id.iv_arrow_right).visibility = View.GONE
            // The row click only records the click for tracking; the text opens the preview.
            findViewById<LinearLayout>(R.id.ll_sign).setOnClickListener {
                trackClick(it)
            }
            findViewById<TextView>(R.id.tv_customer_sign_pre).setOnClickListener {
                openSignPreview(quotationDetailModel, this@QuotationDetailViewV3, it)
            }
        } else if (ObjectUtil.checkNotNull(quotationDetailModel.signReportUrl)) {
            findViewById<TextView>(R.id.tv_customer_confirm_tag).text = "跳过签字时间"
            findViewById<TextView>(R.id.tv_customer_confirm_time).text = if (quotationDetailModel.skipSignTime == null) {
                ""
            } else {
                quotationDetailModel.skipSignTime
            }
            findViewById<TextView>(R.id.tv_customer_sign_pre).setTextColor(Color.parseColor("#FF111F36"))
            findViewById<TextView>(R.id.tv_customer_sign_pre).text = "已确认跳过签字"

            // Tracks that the skipped-signature entry was shown.
            SensorBuryData.trackShowElement("enter_skip_sign", "/quotedPirce/skipSign", "报备单跳过签字", "")
            findViewById<LinearLayout>(R.id.ll_sign).setOnClickListener {
                openSignReport(quotationDetailModel, this@QuotationDetailViewV3, it)
            }
            findViewById<TextView>(R.id.tv_customer_sign_pre).setOnClickListener {
                openSignReport2(quotationDetailModel, this@QuotationDetailViewV3, it)
            }
            findViewById<ImageView>(R.id.iv_arrow_right).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_sign).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_type).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_sign).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_type).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_customer_confirm_type).text = quotationDetailModel.confirmWay
        }
    }

    private var isFirstLoad = true

    // 关闭弹窗并退出页面
    private val dismissAndFinish: (BaseDialog) -> Unit = { dialog ->
        dialog.dismiss()
        finishTransparent()
    }

    /**
     * Closes the dialog only, keeping the page open.
     */
    private val dismissDialog2: (BaseDialog) -> Unit = { it.dismiss() }

    //添加打包项目
    private val addPackageAfterConfirm: (BaseDialog) -> Unit = {
        it.dismiss()
        QuotationHelper.instance.quotationAddPackage(this, offerSheetId, detailModel.recordId) {}
    }

    /**
     * Closes the dialog only.
     */
    private val dismissConfirmDialog: (BaseDialog) -> Unit = { it.dismiss() }

    /**
     * Hands the clicked view to Sensors Data click tracking.
     */
    @SensorsDataInstrumented
    private fun trackClick(view: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Opens the picture preview on the signature image at index 0, applies the transparent
     * transition and tracks the click.
     */
    @SensorsDataInstrumented
    private fun openSignPreview(detailModel: QuotationDetailModel, viewV3: QuotationDetailViewV3, it: View?) {
        val pics: ArrayList<ViewPicCommonModel> = ArrayList()
        pics.add(ViewPicCommonModel(detailModel.signUrl))
        val intent = Intent(viewV3, PreviewPicActivity::class.java)
        intent.putExtra("defaultIndex", 0)
        intent.putExtra("pics", pics)
        viewV3.startActivity(intent)
        viewV3.openTransparent()
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    /**
     * Opens the skip-sign report in a web page when its url is set, then tracks the click.
     */
    @SensorsDataInstrumented
    private fun openSignReport(detailModel: QuotationDetailModel, viewV3: QuotationDetailViewV3, it: View) {
        val signReportUrl = detailModel.signReportUrl
        if (signReportUrl != null) {
            viewV3.getBusinessQuotationService()?.goWebActivity(viewV3, signReportUrl, "", true, -1)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    /**
     * Used by the text next to the row; opens the same report as openSignReport.
     */
    @SensorsDataInstrumented
    private fun openSignReport2(detailModel: QuotationDetailModel, viewV3: QuotationDetailViewV3, it: View) {
        val signReportUrl = detailModel.signReportUrl
        if (signReportUrl != null) {
            viewV3.getBusinessQuotationService()?.goWebActivity(viewV3, signReportUrl, "", true, -1)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    /**
     * Ignores null input; otherwise loads product and service data for the car with the QUOTATION
     * source type and continues in SearchProductAction.
     */
    private fun searchProduct(view: QuotationAddProductView?, model: QuotationSearchProductModel?) {
        if (view != null && model != null) {
            val type: Int = QuotationAddSourceType.QUOTATION.type
            view.getProductsServiceDataInfo(type, detailModel.carInfo?.tid, detailModel.carInfo?.carId, model, SearchProductAction(view, model))
        }
    }

    //是否是到店安装
    private fun isStoreInstallItem(v2NodeName: String?): Boolean {
        // Compared by exact text.
        return "到店安装" == v2NodeName
    }

    //显示添加商品弹窗
    private fun showAddProductSheet(requestFrom: String?) {
        // Reuses the sheet only while it is showing; otherwise a new sheet and view are built, so
        // the listeners capture the current requestFrom, which the sub-actions pass on as the
        // exception id.
        if (actionSheet == null || !actionSheet!!.isShowing) {
            actionSheet = QMUIBottomSheet(this)
            val view: View = this.getLayoutInflater().inflate(R.layout.layout_quotation_add_product_or_service, null)

            val quotation_close = view.findViewById<ImageView>(R.id.quotation_close)
            val ll_add_product = view.findViewById<LinearLayout>(R.id.ll_add_adapter_product)
            // Choosing products by type is offered only when the sheet has a record id.
            if (ObjectUtil.checkNotNull(detailModel) && ObjectUtil.checkNotNull(detailModel.recordId)) {
                ll_add_product.visibility = View.VISIBLE
            } else {
                ll_add_product.visibility = View.GONE
            }

            val ll_select_from_inquiry: LinearLayout = view.findViewById(R.id.ll_select_from_inquiry)
            val ll_import_from_order = view.findViewById<LinearLayout>(R.id.ll_import_from_order)
            val ll_search_product = view.findViewById<LinearLayout>(R.id.ll_search_product)
            val ll_add_service = view.findViewById<LinearLayout>(R.id.ll_add_service)
            quotation_close.setOnClickListener({ v -> closeSheet(v) })
            // 选择商品点击事件
            ll_add_product.setOnClickListener({ v -> openProductTypeDialog(requestFrom, v) })
            // 报价单去询价
            ll_select_from_inquiry.setOnClickListener { onInquiryClick(requestFrom, it) }
            // 采购单
            ll_import_from_order.setOnClickListener { onPurchaseListClick(this@QuotationDetailViewV3, requestFrom, it) }

            //       补充商品
            ll_search_product.setOnClickListener { onAddProductClick(this@QuotationDetailViewV3, requestFrom, it) }
            //       添加服务
            ll_add_service.setOnClickListener { onHourlyWageClick(this@QuotationDetailViewV3, requestFrom, it) }

            actionSheet?.addContentView(view)
        }
        actionSheet?.show()
    }

    /**
     * The on-site service row and its tip show together, and only for store install.
     */
    private fun setStoreInstallVisibility(ll_improve_plan: View, item_common_header_container_root_layout_1: View, firstNode: String?) {
        if (isStoreInstallItem(firstNode)) {
            ll_improve_plan.visibility = View.VISIBLE
            item_common_header_container_root_layout_1.visibility = View.VISIBLE
        } else {
            ll_improve_plan.visibility = View.GONE
            item_common_header_container_root_layout_1.visibility = View.GONE
        }
    }

    @SensorsDataInstrumented
    private fun closeSheet(v: View) {
        actionSheet?.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Opens the metal-spray service page. Release builds use the first host; debug builds pick a
     * host by environment code 50, 49 or 30 and keep the first for other codes. deep chooses the
     * deep-processing path over the add-service-type path.
     */
    private fun openAddServiceWeb() {
        var domain = "https://shoph5.example"
        if (AppConfig.isDebug) {
            when (AppConfig.apiEnvironmentCode) {
                50 -> domain = "https://shoph5ut.example"
                49 -> domain = "https://shoph5-test.example"
                30 -> domain = "https://shoph5-work.example"
            }
        }
        val host: String = domain
        val url = if (detailModel.deep == true) {
            "$host/shoph5-order/#/crossShopRepair/deepProcessing?offerSheetId=$offerSheetId"
        } else {
            "$host/shoph5-order/#/crossShopRepair/addServiceType?offerSheetId=$offerSheetId"
        }

        getBusinessQuotationService()?.goWebActivity(this, url, "", true, -1)
    }

    /**
     * Closes the add sheet, then opens the product type dialog with the record id, flag "1",
     * requestFrom and car fields, and tracks the click.
     */
    @SensorsDataInstrumented
    private fun openProductTypeDialog(requestFrom: String?, v: View) {
        if (actionSheet != null) {
            actionSheet!!.dismiss()
        }
        if (productTypeDialogListener != null && productTypeDialogListener != null) {
            productTypeDialogListener!!.onShowProductTypeDialog(this, detailModel.recordId,
                    "1", requestFrom,
                    detailModel.carInfo?.vehicleId,
                    detailModel.carInfo?.displacement,
                    detailModel.carInfo?.year,
                    detailModel.carInfo?.tid)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Without a record id: price check and submit. Otherwise the server checks the sheet's items;
     * when it reports some as not added, initSubmitPop asks before submitting.
     */
    private fun checkAndSubmit() {
        if (ObjectUtil.checkNull(detailModel.recordId)) {
            judgePriceAndSubmit()
        } else {
            detailModel.recordId?.let {
                QuotationHelper.instance.checkQuotationItem(this,
                        offerSheetId, it) { quotationCheckItemModel: QuotationCheckItemModel ->
                    if (quotationCheckItemModel.missing == true) {
                        initSubmitPop(quotationCheckItemModel)
                    } else {
                        judgePriceAndSubmit()
                    }
                }
            }
        }
    }

    /**
     * Clears dataLoaded before leaving, lets the inquiry switch pick the route, and tracks the
     * click.
     */
    @SensorsDataInstrumented
    private fun onInquiryClick(requestFrom: String?, v: View) {
        if (actionSheet != null) {
            actionSheet!!.dismiss()
        }
        // onActivityResult sets it again for both OK and other results of request 3002, so
        // onResume still reloads.
        dataLoaded = false
        // 查下开关，是否需要使用新的询价系统
        FunctionSwitchManager.getInstance().queryFunctionState("switch-replace-inquiry-router") { flag -> openInquiryRouter(requestFrom, flag) }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Builds detailModel from newQuotationDetail: shared fields by ModelConverter, money divided
     * by 100 to two places, epoch milliseconds formatted as yyyy-MM-dd HH:mm:ss, renamed fields
     * copied, and the lists rebuilt item by item. Any exception is printed and reported, leaving
     * whatever was assigned up to that point.
     */
    private fun convertDetailModel() {
        try {
            detailModel = ModelConverter.modelA2B(newQuotationDetail, QuotationDetailModel::class.java)
            // 总金额
            detailModel.totalAmount = div(newQuotationDetail.totalAmount ?: 0L, 100, 2)
            // 商品总金额
            detailModel.productAmount = div(newQuotationDetail.productAmount ?: 0L, 100, 2)
            // 服务总金额
            detailModel.serviceAmount = div(newQuotationDetail.serviceAmount ?: 0L, 100, 2)
            //总优惠金额
            detailModel.promotionMoney = div(newQuotationDetail.promotionMoney ?: 0L, 100, 2)
            //抵扣金额
            detailModel.sumDeductionAmount = div(newQuotationDetail.sumDeductionAmount ?: 0L, 100, 2)
            // Null times become 0L and still format, so these strings are set whenever conversion
            // gets this far.
            detailModel.confirmTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(newQuotationDetail.confirmTime ?: 0L))
            detailModel.skipSignTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(newQuotationDetail.skipSignTime ?: 0L))
            detailModel.createdTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(newQuotationDetail.createdTime ?: 0L))
            detailModel.validDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(newQuotationDetail.validDate ?: 0L))
            detailModel.secondCheckErrorItem = newQuotationDetail.secondCheckErrorItems
            detailModel.offerSheetNo = newQuotationDetail.offerOrderNo
            detailModel.customerOfferSheetUrl = newQuotationDetail.customerOfferOrderUrl
            detailModel.offerSheetStatus = newQuotationDetail.status
            detailModel.offerSheetId = newQuotationDetail.offerOrderId
            detailModel.artificalCoupon = newQuotationDetail.artificialCoupon
            detailModel.customerOpinion = newQuotationDetail.feedback
            // The converted lists are cleared and refilled below, so each item carries converted
            // amounts and times.
            detailModel.deductionDetailList?.clear()
            detailModel.productList.clear()
            detailModel.serviceList.clear()
            // Each suggested item is converted and takes offerSheetId from offerOrderId.
            for (i in 0 until (newQuotationDetail.nextSuggestItems?.size ?: 0)) {
                val item: SecondCheckErrorItem = ModelConverter.modelA2B(newQuotationDetail.nextSuggestItems?.get(i), SecondCheckErrorItem::class.java)
                item.offerSheetId = newQuotationDetail.nextSuggestItems?.get(i)?.offerOrderId
                detailModel.nextSuggestItem?.add(item)
            }
            // Each deduction amount is divided by 100 like the totals.
            for (deductionDetailItem in newQuotationDetail.deductionDetailList) {
                val model: QuotationHourlyWageDetailModel = ModelConverter.modelA2B(deductionDetailItem, QuotationHourlyWageDetailModel::class.java)
                model.deductionAmount = div(deductionDetailItem?.deductionAmount
                        ?: 0L, 100, 2)
                detailModel.deductionDetailList?.add(model)
            }
            // Example: price 12345, cost 8000 and originalPrice 15000 become 123.45, 80.0 and
            // "150.0".
            for (product in newQuotationDetail.productList) {
                val quotationProductModel: QuotationProductModel = ModelConverter.modelA2B(product, QuotationProductModel::class.java)
                // 单价
                quotationProductModel.price = div(product.price ?: 0L, 100, 2)
                quotationProductModel.cost = div(product.cost ?: 0L, 100, 2)
                // 原价
                quotationProductModel.originalPrice = div(product.originalPrice ?: 0L, 100, 2).toString()
                // 设置活动过期时间
                quotationProductModel.activityDeadline = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(product.activityDeadline
                        ?: 0L))
                // 产品标签
                quotationProductModel.productPreTagList = product.preTagList
                quotationProductModel.productProTagList = product.proTagList
                detailModel.productList.add(quotationProductModel)
            }
            // Services are converted exactly like products.
            for (product in newQuotationDetail.serviceList) {
                val quotationProductModel: QuotationProductModel = ModelConverter.modelA2B(product, QuotationProductModel::class.java)
                // 单价
                quotationProductModel.price = div(product.price ?: 0L, 100, 2)
                quotationProductModel.cost = div(product.cost ?: 0L, 100, 2)
                // 原价
                quotationProductModel.originalPrice = div(product.originalPrice ?: 0L, 100, 2).toString()
                // 设置活动过期时间
                quotationProductModel.activityDeadline = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(product.activityDeadline
                        ?: 0L))
                // 产品标签
                quotationProductModel.productPreTagList = product.preTagList
                quotationProductModel.productProTagList = product.proTagList
                detailModel.serviceList.add(quotationProductModel)
            }
        } catch (e: Exception) {
            // Conversion errors are reported instead of reaching the load callback.
            e.printStackTrace()
            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
            }
        }

    }

    /**
     * Both routes use request 3002 and pass the plated car's vin and requestFrom as
     * exceptionItemId. With the switch on, the InquiryList path is URL-encoded into an enhanced
     * web view route; with it off, the H5 host page opens in a web activity.
     */
    private fun openInquiryRouter(requestFrom: String?, isRefactorRouter: Boolean) {
        //开启新的路由逻辑
        if (isRefactorRouter) {
            RouterHelper.goActivityByRouter("shopapp:///common/enhancedWebView?id=qpl&path=" + URLEncoder.encode("/InquiryList?source=QUOTED&vin=" + buildCarBrandModelWithPlate().vinCode
                    + "&exceptionItemId=" + requestFrom, "UTF-8"), this, 3002)
        } else {
            val inquiryUrl: String = AppConfig.getQplH5Host() + "/ew/inquiry3/#/InquiryList?source=QUOTED&vin=" + buildCarBrandModelWithPlate().vinCode +
                    "&exceptionItemId=" + requestFrom
            getBusinessQuotationService()?.goWebActivity(this, inquiryUrl, "", false, 3002)
        }
    }

    /**
     * Read by showInstallTypeDialog to preset the on-site checkbox.
     */
    var isDoorService = false
    /**
     * Draws the bottom action buttons. A QUICKCHECK entry is taken out of the list and shown as
     * the warning banner with its own button; one remaining button fills the single slot, two fill
     * the right slot with the first and the left with the second. Other counts leave both slots as
     * they were.
     */
    private fun updateButtons(buttons: ArrayList<QuotationButtonModel>?) {
        findViewById<LinearLayout>(R.id.ll_quotation_button).visibility = if (ObjectUtil.checkNull(buttons)) View.GONE else View.VISIBLE
        dismissLoadingDialog()

        val detailView = this@QuotationDetailViewV3

        // The banner is hidden first and shown again only if QUICKCHECK is present.
        findViewById<LinearLayout>(R.id.ll_warning).visibility = View.GONE
        if (null != buttons) {
            val buttonsSize = buttons.size
            for (i in 0 until buttonsSize) {
                // The loop breaks right after removeAt, so no index past the shortened list is
                // read.
                if (TextUtils.equals(buttons[i].code, "QUICKCHECK")) {
                    buttons.removeAt(i)
                    findViewById<LinearLayout>(R.id.ll_warning).visibility = View.VISIBLE
                    findViewById<QMUIRoundButton>(R.id.qrb_online_check).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_online_check).text = "部分商品上检中无异常,点击“快捷上检”核验"
                    break
                }
            }
        }

        // The banner button asks for confirmation and then adds the package.
        findViewById<QMUIRoundButton>(R.id.qrb_online_check).setOnClickListener { view -> onQuickCheckClick(detailView, view) }

        // Drawables are cleared because updateButtonStyle adds an icon only for NOT_ENQUIRY.
        if (null != buttons && buttons.size == 1) {
            findViewById<QMUIRoundButton>(R.id.qrb_operation_name).visibility = View.VISIBLE
            findViewById<QMUIRoundLinearLayout>(R.id.qrl_operation_name).visibility = View.GONE
            findViewById<QMUIRoundButton>(R.id.qrb_operation_name).text = buttons[0].description
            findViewById<QMUIRoundButton>(R.id.qrb_operation_name).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            findViewById<QMUIRoundButton>(R.id.qrb_operation_name).setOnClickListener { view -> onSingleOperationClick(detailView, buttons, view) }

            updateButtonStyle(findViewById(R.id.qrb_operation_name), buttons[0])
        } else if (null != buttons && buttons.size == 2) {

            // Right slot: buttons[0], handled by onRightOperationClick; left slot: buttons[1],
            // handled by onOperateButtonClick.
            findViewById<QMUIRoundLinearLayout>(R.id.qrl_operation_name).visibility = View.VISIBLE
            findViewById<QMUIRoundButton>(R.id.qrb_operation_name).visibility = View.GONE
            findViewById<QMUIRoundButton>(R.id.qrb_operation_name_right).text = buttons[0].description
            findViewById<QMUIRoundButton>(R.id.qrb_operation_name_left).text = buttons[1].description
            findViewById<QMUIRoundButton>(R.id.qrb_operation_name_right).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            findViewById<QMUIRoundButton>(R.id.qrb_operation_name_left).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            findViewById<QMUIRoundButton>(R.id.qrb_operation_name_right).setOnClickListener { view -> onRightOperationClick(detailView, buttons, view) }
            findViewById<QMUIRoundButton>(R.id.qrb_operation_name_left).setOnClickListener { onOperateButtonClick(buttons) }
            updateButtonStyle(findViewById(R.id.qrb_operation_name_right), buttons[0])
            updateButtonStyle(findViewById(R.id.qrb_operation_name_left), buttons[1])
        }
    }


    /**
     * Imports from purchase lists, tagging the import with exceptionId when given; a record id
     * that does not parse becomes 0.
     */
    @SensorsDataInstrumented
    private fun onPurchaseListClick(detailView: QuotationDetailViewV3, exceptionId: String?, view: View) {
        if (null != detailView.actionSheet) {
            detailView.actionSheet!!.dismiss()
        }
        val bundle = Bundle()
        bundle.putString("quotationInfo", JSON.toJSONString(detailView.quotationInfoModel))
        bundle.putString("carBrandModels", JSON.toJSONString(detailView.buildCarBrandModelWithPlate()))
        if (null != exceptionId) {
            bundle.putString("exceptionId", exceptionId)
        }
        try {
            detailView.detailModel.recordId?.let {
                bundle.putInt("recId", Integer.parseInt(it))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            bundle.putInt("recId", 0)
        }
        val service = detailView.getBusinessQuotationService()
        service?.goQuotationPurchaseListActivity(detailView, bundle)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Confirms first; confirming adds the package through onQuickCheckConfirm.
     */
    @SensorsDataInstrumented
    private fun onQuickCheckClick(detailView: QuotationDetailViewV3, view: View) {
        THDialogHelper.showDialog(detailView, "上检前请确认商品/工时费已全部添加", null, "快捷上检", { dialog -> onQuickCheckConfirm(detailView, dialog) }, "取消", { dialog -> dismissDialog3(dialog) })
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Closes the add sheet and lets the add-by-search switch choose between Flutter and the native
     * search screen.
     */
    @SensorsDataInstrumented
    private fun onAddProductClick(detailView: QuotationDetailViewV3, exceptionId: String?, view: View) {
        if (null != detailView.actionSheet) {
            detailView.actionSheet!!.dismiss()
        }
        FunctionSwitchManager.getInstance().queryFunctionState("business_quotation_add_product_by_search") { on -> openAddProductPage(exceptionId, detailView, on) }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun dismissDialog3(dialog: BaseDialog) {
        dialog.dismiss()
    }

    /**
     * Switch on: the Flutter page with userId, an optional exceptionId and request code 61350.
     * Off: QuotationSearchProductView for request 3000. Both results reach searchProduct through
     * onActivityResult.
     */
    private fun openAddProductPage(exceptionId: String?, detailView: QuotationDetailViewV3, on: Boolean) {
        if (on) {
            if (ObjectUtil.checkNotNull(exceptionId)) {
                detailView.openFlutterPage("/th_flutter_router/businessQuotation/addProductBySearch?userId=" + detailView.quotationInfoModel.userId + "&exceptionId=" + exceptionId + "&thRequestCodeForFlutter=61350")
            } else {
                detailView.openFlutterPage("/th_flutter_router/businessQuotation/addProductBySearch?userId=" + detailView.quotationInfoModel.userId + "&thRequestCodeForFlutter=61350")
            }
        } else {
            val intent = Intent(detailView, QuotationSearchProductView::class.java)
            intent.putExtra("userId", detailView.quotationInfoModel.userId)
            intent.putExtra("exceptionId", exceptionId)
            detailView.startActivityForResult(intent, 3000)
            UiHelper.openTransparent(detailView)
        }
    }

    /**
     * Dismisses first, then adds the package for the offer and record.
     */
    private fun onQuickCheckConfirm(detailView: QuotationDetailViewV3, dialog: BaseDialog) {
        dialog.dismiss()
        QuotationHelper.getInstance().quotationAddPackage(detailView, detailView.offerSheetId, detailView.detailModel.recordId) { }
    }

    /**
     * Opens the hourly-wage page built from hourlyWageUrl, with exceptionItemId appended when
     * given and userId added through appendUserId.
     */
    @SensorsDataInstrumented
    private fun onHourlyWageClick(detailView: QuotationDetailViewV3, exceptionItemId: String?, view: View) {
        if (null != detailView.actionSheet) {
            detailView.actionSheet!!.dismiss()
        }

        val url: String = if (ObjectUtil.checkNotNull(exceptionItemId)) {
            detailView.appendUserId(detailView.detailModel.hourlyWageUrl + "&exceptionItemId=" + exceptionItemId, detailView.detailModel.userId ?: "")
        } else {
            detailView.appendUserId("${detailView.detailModel.hourlyWageUrl}", detailView.detailModel.userId ?: "")
        }

        // Tracks the click under the quotation-list path.
        SensorBuryData.trackClickElement("create_quote", "/quotedPrice/list", "", "clickElement")

        val service = detailView.getBusinessQuotationService()
        service?.goWebActivity(detailView, url, "", true, -1)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * The single slot runs the first button's code and tip.
     */
    @SensorsDataInstrumented
    private fun onSingleOperationClick(detailView: QuotationDetailViewV3, buttons: ArrayList<QuotationButtonModel>, view: View) {
        detailView.handleOperateBtn(buttons[0].code, buttons[0].tip)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Builds the install type sheet unless one is showing. Options come from installType, the one
     * whose key equals installType2 is preselected, and the on-site row shows only for store
     * install. The on-site check lives in a Ref.BooleanRef owned by this sheet, so a toggle that
     * is not confirmed is lost.
     */
    private fun showInstallTypeDialog() {

        if (null == bottomSheet || !bottomSheet!!.isShowing) {
            bottomSheet = QMUIBottomSheet(this)
            val view = layoutInflater.inflate(R.layout.layout_quotation_select_install_type, null)
            //获取屏幕的高度
            view.findViewById<LinearLayout>(R.id.quotation_install_type_area).layoutParams = LinearLayout.LayoutParams(-1, ScreenUtils2.getScreenHeight(this) / 2)
            val detailView = this@QuotationDetailViewV3
            view.findViewById<ImageView>(R.id.quotation_close).setOnClickListener { dismissBottomSheet() }

            val iv_on_site_service = view.findViewById<View>(R.id.quotation_ll_on_site_service)
            val tv_on_site = view.findViewById<ImageView>(R.id.quotation_iv_on_site_service)
            val type_tip_layout = view.findViewById<View>(R.id.quotation_tv_on_site_service_tip)
            val titleDescription = view.findViewById<TextView>(R.id.quotation_description)
            titleDescription.text = "无需安装，不含安装费"
            // Starts from isDoorService, set by the last load.
            val checkCheckout_home = Ref.BooleanRef()
            checkCheckout_home.element = isDoorService
            updateCheckIcon(tv_on_site, checkCheckout_home.element)
            iv_on_site_service.setOnClickListener { toggleOnSiteServiceCheck(checkCheckout_home, tv_on_site) }

            val install_type = view.findViewById<RecyclerView>(R.id.quotation_install_type)
            install_type.layoutManager = FlowLayoutManager()
            val adapter = InstallTypeAdapter()
            // No loaded options give an empty list.
            val types = if (null == installType) null else installType!!.installTypes
            val data = ArrayList<QuotationInstallTypeModel>()
            if (null != types) {
                for (keyValue in types) {
                    val model = QuotationInstallTypeModel()
                    model.displayName = keyValue.value
                    model.setIsUserable(true)
                    model.installTypeValue = keyValue.key
                    if (TextUtils.equals(keyValue.key, installType2)) {
                        model.setSelect(true)
                        // indexOf finds the entry's position in types, which matches data since
                        // one model is added per entry.
                        adapter.selectPosition = types.indexOf(keyValue)
                    }
                    data.add(model)
                }
            }
            adapter.setNewData(data)
            // The initial on-site visibility follows the preselected option; with none selected
            // the row keeps its layout state.
            if (ObjectUtil.checkNotNull(adapter) && adapter.selectPosition in adapter.data.indices) {
                val selectItem = adapter.data[adapter.selectPosition] as QuotationInstallTypeModel
                setStoreInstallVisibility(iv_on_site_service, type_tip_layout, selectItem.displayName)
            }
            install_type.adapter = adapter
            //选择安装方式
            adapter.setOnItemClickListener { quickAdapter, itemView, position ->
                onInstallTypeItemClick(adapter, iv_on_site_service, type_tip_layout, position)
            }

            //确定按钮
            val confirm = view.findViewById<ButtonBgUi>(R.id.quotation_confirm)
            // Confirm reads the adapter's selection and the checkbox state.
            confirm.setOnClickListener { confirmInstallType(adapter, checkCheckout_home) }
            bottomSheet?.addContentView(view)
        }

        bottomSheet?.show()
    }

    /**
     * The right slot runs the first button's code and tip.
     */
    @SensorsDataInstrumented
    private fun onRightOperationClick(detailView: QuotationDetailViewV3, buttons: ArrayList<QuotationButtonModel>, view: View) {
        detailView.handleOperateBtn(buttons[0].code, buttons[0].tip)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Reads offerSheetId from the intent extras, 0 when the key is absent, overriding the injected
     * value.
     */
    private fun initData() {
        if (intent.extras != null) {
            intent.extras?.let { offerSheetId = it.getInt("offerSheetId") }
        }
    }



    /**
     * Wires the views and the shared add-product popup. The popup is built with offerSheetId, so
     * initData must run first.
     */
    private fun initView() {
        val appBarLayout = findViewById<AppBarLayout>(R.id.appBar)
        appBarLayout.addOnOffsetChangedListener(this)
        scrollView = findViewById(R.id.scrollView)
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        // The scroll view is the child whose scroll state decides whether a pull starts a refresh.
        swipeRefreshLayout?.setScrollUpChild(scrollView)
        swipeRefreshLayout?.setProgressBackgroundColorSchemeResource(android.R.color.white)
        swipeRefreshLayout?.setColorSchemeResources(
            R.color.color_345DDE,
            R.color.colorPrimary,
            R.color.colorPrimaryDark
        )
        // A pull reloads with queryType 1.
        swipeRefreshLayout?.setOnRefreshListener {
            reloadQuotationDetail(this)
        }
        headerView = findViewById(R.id.statusBar)
        footerView = findViewById(R.id.title_bar_view)
        titleView = findViewById(R.id.tv_title)
        // Built once here and reused for every add and edit.
        addProductView = QuotationAddProductView(this, offerSheetId)
        addProductView?.setOnNumChangeListener(object : PidChangeListener {
            // Runs when the popup's count changes. Entity-limited items are rechecked with the
            // server through queryProductCanModify, when isInitNum is false and the source is
            // known; other items fetch an activity price only when their price is not editable.
            override fun pidChangeNum(
                pid: String?,
                num: Int,
                currentId: Int?,
                entityLimit: Boolean?,
                isFromSearch: Boolean?,
                modifyPrice: Boolean?
            ) {
                if (entityLimit == true) {
                    if (addProductView?.isInitNum == false && isFromSearch != null) {
                        // Search source: a NewItem with the new count and current part types, and
                        // no newSkuNum; otherwise newSkuNum carries the count. Both pass
                        // isEditingNum true, so ModifyPriceResponse does not subtract freight.
                        if (isFromSearch == true) {
                            val newItem = NewItem()
                            newItem.num = num
                            newItem.skuId = pid
                            val skuPartType = NewItem.SkuPartType()
                            skuPartType.partType =
                                addProductView?.currentProductHourlyWageModel?.partType
                            skuPartType.skuInstallType =
                                addProductView?.currentProductHourlyWageModel?.installType
                            newItem.skuPartType = skuPartType

                            queryProductCanModify(
                                currentId,
                                1,
                                addProductView?.productName,
                                pid,
                                addProductView?.price,
                                null,
                                addProductView?.cost,
                                addProductView?.selectProduct?.modifyPrice,
                                null,
                                offerSheetId,
                                null,
                                newItem,
                                true,
                                true
                            )
                        } else {
                            queryProductCanModify(
                                currentId,
                                1,
                                addProductView?.productName,
                                pid,
                                addProductView?.price,
                                null,
                                addProductView?.cost,
                                null,
                                null,
                                offerSheetId,
                                num,
                                null,
                                false,
                                true
                            )
                        }
                    }
                } else {
                    if (modifyPrice == false) {
                        // No callback is passed, so PriceUpdateResponse may show the limit toast.
                        queryActivityPrice(detailModel.userId, pid, num, null)
                    }
                }
            }
        })
        // Handles the popup's buttons. Each add or confirm first rejects bad input, where
        // checkInput returns true, and adding a product needs an hourly wage chosen;
        // judgeEntityLimitPrice then decides whether to go on.
        addProductView?.setOnItemClickListener(object : ModifyDialogListener {
            override fun onLeftButtonClick(code: String) {
                // CANCEL only closes the popup.
                if ("CANCEL" == code) {
                    addProductView?.dismissPopup()
                } else if ("CONTINUE_ADD" == code) {
                    // 检查输入的金额是否正确
                    if (addProductView?.checkInput() == true) {
                        showToast("请输入正确的金额!")
                        return
                    }
                    // 检查是否选择了工时费
                    if (addProductView?.isAddProduct == true && addProductView?.hasSelectedHourlyWage == false) {
                        ToastUtil2.getInstance().showGravityToast(this@QuotationDetailViewV3, "请选择工时费", 0, Gravity.TOP)
                        return
                    }
                    // onFail does nothing, so a refused limit check leaves the popup as it is.
                    judgeEntityLimitPrice({}, {
                        addProductView?.currentProductInfo?.let { addProduct(it) }
                    })
                }
            }

            override fun onRightButtonClick(code: String, reason: ModifyExtendInfo.Reason?, warningPrice: Double?) {
                if ("CONFIRM" == code) {
                    // 检查输入的金额是否正确
                    if (addProductView?.checkInput() == true) {
                        showToast("请输入正确的金额!")
                        return
                    }
                    addProductView?.let {
                        // The line id is read before the limit check, which can answer later
                        // through the switch query.
                        val currentId = it.currentId
                        judgeEntityLimitPrice({}, {
                            updateProduct(currentId, reason, warningPrice)
                        })
                    }
                } else if ("CONFIRM_ADD" == code) {
                    // 检查输入的金额是否正确
                    if (addProductView?.checkInput() == true) {
                        showToast("请输入正确的金额!")
                        return
                    }
                    // 检查是否选择了工时费
                    if (addProductView?.isAddProduct == true && addProductView?.hasSelectedHourlyWage == false) {
                        ToastUtil2.getInstance().showGravityToast(this@QuotationDetailViewV3, "请选择工时费", 0, Gravity.TOP)
                        return
                    }
                    // Captured before the limit check so the add uses the info current at the tap.
                    val productInfo = addProductView?.currentProductInfo
                    if (null != productInfo) {
                        judgeEntityLimitPrice({}, {
                            addProduct(productInfo)
                        })
                    }
                    // Tracking runs whether or not the limit check lets the add go ahead.
                    addProductView?.run {
                        onClickTrack(
                            "add_click",
                            if (isAddProduct) "商品 - " + currentProductInfo["num"] else "服务 - " + currentProductInfo["num"]
                        )
                    }
                }
            }
        })
        titleView?.text = "报价单"
        findViewById<TextView>(R.id.tv_header_title)?.text = "报价单"
        // Back goes through onCloseClick2, which asks before leaving an empty draft.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onCloseClick2(this, it) }
        // Status 0 gives the color_345DDE title bar until the first load sets the real status
        // color.
        updateTitleBarColor(0)
        // These rows go to onClick.
        findViewById<TextView>(R.id.tv_coupon_name).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_content).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_install_name).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_guide_man).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_inquire).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_quotation_artifical_help).setOnClickListener(this)
    }

    private fun dismissBottomSheet() {
        bottomSheet?.dismiss()
    }

    // The second button of the list triggers its operation
    private fun onOperateButtonClick(list: ArrayList<QuotationButtonModel>) {
        // The left slot shows list[1], so this runs that button's code and tip.
        handleOperateBtn(list[1].code, list[1].tip)
    }

    // Toggles the on-site service checkbox
    private fun toggleOnSiteServiceCheck(check: Ref.BooleanRef, onSiteServiceCheck: ImageView) {
        // Flips the sheet's own flag and redraws the checkbox to match.
        check.element = !check.element
        updateCheckIcon(onSiteServiceCheck, check.element)
    }

    /**
     * Null info leaves the car rows untouched. Otherwise vin and tid go into quotationInfoModel
     * for imports, and the rows show brand-vehicle, sales name, plate and mileage in km.
     */
    private fun bindUserCarInfo(info: QuotationUserCarSimpleInfo?) {
        if (info != null) {
            quotationInfoModel.vinCode = info.vinCode
            quotationInfoModel.tid = info.tid
            ImageLoaderUtils.INSTANCE.displayIcon(findViewById(R.id.iv_car_brand_logo), info.carBrandUrl)
            val salesName =
                if (TextUtils.isEmpty(info.salesName)) "" else info.salesName
            findViewById<TextView>(R.id.tv_vehicle).text = info.carBrand + "-" + info.vehicle
            findViewById<TextView>(R.id.tv_car_vehicle_and_sales_name).text = salesName
            findViewById<TextView>(R.id.tv_car_plate).text = info.carPlate
            findViewById<TextView>(R.id.tv_total_millage).text = "行驶里程：" + info.totalMileage + "公里"

            // The contact button requests a private number for the stored phone only when it is
            // non-empty.
            findViewById<TextView>(R.id.tv_contact_customer).setOnClickListener {
                if (!TextUtils.isEmpty(info.userTel)) {
                    PrivateNumberUtil().getVirtualNumByDecrypt(
                        this,
                        info.userTel,
                        "quotation",
                        6
                    )
                }
            }
        }
    }

    // Selects a usable install type and updates the on-site service views
    private fun onInstallTypeItemClick(
        installTypeAdapter: InstallTypeAdapter,
        onSiteServiceLL: View,
        onSiteServiceTip: View,
        position: Int
    ) {
        // Positions outside the data and options not marked usable are ignored.
        if (position >= 0 && position < installTypeAdapter.data.size) {
            val installTypeModel = installTypeAdapter.data[position]
            if (installTypeModel.isUserable) {
                installTypeAdapter.selectPosition = position
                installTypeAdapter.notifyDataSetChanged()
                setStoreInstallVisibility(onSiteServiceLL, onSiteServiceTip, installTypeModel.displayName)
            }
        }
    }

    // Saves the selected install type, with on-site service when it is checked
    private fun confirmInstallType(installTypeAdapter: InstallTypeAdapter, check: Ref.BooleanRef) {
        // Reads the adapter's current selection; the on-site tag is sent only for store install
        // with the box checked, otherwise an empty list.
        val displayName = installTypeAdapter.data[installTypeAdapter.selectPosition].displayName
        val installTypeValue = installTypeAdapter.data[installTypeAdapter.selectPosition].installTypeValue
        bottomSheet?.dismiss()
        val list = if (isStoreInstallItem(displayName) && check.element) listOf("上门服务") else emptyList()
        QuotationHelper.getInstance().updateExtendInfo(this, offerSheetId, installTypeValue, list)
    }

    /**
     * A card list ObjectUtil reports as empty hides the exception list; any other list goes to
     * updateExceptionView. Suggested items follow the same pattern with bindTodoList.
     */
    private fun bindDetailSections(
        model: QuotationDetailModel,
        list: List<QuotationProductCardModel>?
    ) {
        val todoList = model.nextSuggestItem
        if (ObjectUtil.checkNull(list)) {
            findViewById<RecyclerView>(R.id.rv_exception).visibility = View.GONE
        } else if ((list?.size ?: 0) >= 0) {
            model.readOnly == true
            updateExceptionView(list)
        }

        if (ObjectUtil.checkNull(todoList)) {
            findViewById<LinearLayout>(R.id.todo_layout).visibility = View.GONE
        } else if ((todoList?.size ?: 0) >= 0) {
            bindTodoList(model.nextSuggestItem)
        }
    }

    /**
     * Swaps the checkbox background between the checked and unchecked drawables.
     */
    private fun updateCheckIcon(img: ImageView, isSelected: Boolean) {
        if (isSelected) {
            img.setBackgroundResource(R.drawable.business_base_icon_checkbox_checked)
        } else {
            img.setBackgroundResource(R.drawable.business_base_icon_checkbox_uncheck)
        }
    }


    /**
     * A null list returns without changes; an empty one hides the list. The layout manager is set
     * once, while the adapter gets read-only state, status, second-check items, vehicle, offer id
     * and data on every call.
     */
    private fun updateExceptionView(exceptions: List<QuotationProductCardModel>?) {
        if (exceptions == null) return
        if (exceptions.isEmpty()) {
            findViewById<RecyclerView>(R.id.rv_exception).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_exception).visibility = View.VISIBLE
        }
        if (findViewById<RecyclerView>(R.id.rv_exception).adapter == null) {
            findViewById<RecyclerView>(R.id.rv_exception).layoutManager = ScrolllessLinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rv_exception).isNestedScrollingEnabled = false
        }
        findViewById<RecyclerView>(R.id.rv_exception).adapter = exceptionsAdapter
        exceptionsAdapter.setReadOnly(detailModel.readOnly)
        exceptionsAdapter.setOfferSheetStatus(offerSheetStatus)
        exceptionsAdapter.setSecondCheckErrorItemList(detailModel.secondCheckErrorItem)
        // Urgency shows whenever second-check errors exist.
        if (ObjectUtil.checkNotNull(detailModel.secondCheckErrorItem)) {
            exceptionsAdapter.setShowUrgency(true)
        } else {
            exceptionsAdapter.setShowUrgency(false)
        }
        exceptionsAdapter.setVehicleId(detailModel.carInfo?.vehicleId ?: "")
        detailModel.offerSheetId?.let {
            exceptionsAdapter.setOfferSheetId(it.toInt())
        }
        // The adapter can clear dataLoaded, so the next onResume skips its reload.
        exceptionsAdapter.setNeedRefresh { dataLoaded = false }
        exceptionsAdapter.setNewData(exceptions)
    }

    /**
     * Sheet shown when the item check finds items not added. Its two submit buttons start disabled
     * with a 3-second count, and a go-check button adds the package instead.
     */
    private fun initSubmitPop(checkItemModel: QuotationCheckItemModel) {

        try {
            SensorBuryData.trackShowElement(
                    "force_commit_quotation_dialog_show",
                    "/quotation/detail", "报价单—是否强制提交报价单—展示", ""
            )
        } catch (e: Exception) {
            e.printStackTrace()
            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                THServiceManager.get(ITrackUsabilityDispatch::class.java)
                        .trackCodeError(e, "")
            }
        }

        // A new sheet is built unless one is showing, and each build makes a new countdown with
        // countNum back at 3.
        if (bottomSheet2 == null || !bottomSheet2!!.isShowing) {
            bottomSheet2 = QMUIBottomSheet(this)
            val rootView = layoutInflater.inflate(R.layout.layout_quotation_v3_dialog_tip, null)
            val ivCancel = rootView.findViewById<ImageView>(R.id.quotation_dialog_tip_iv_cancel)
            val tvTitle = rootView.findViewById<TextView>(R.id.quotation_dialog_tip_tv_title)
            val tvMsg = rootView.findViewById<TextView>(R.id.tvMessage)
            val layout3 = rootView.findViewById<LinearLayout>(R.id.layout_three)
            val layout2 = rootView.findViewById<LinearLayout>(R.id.layout_two)

            val tvCancel = rootView.findViewById<TextView>(R.id.tvAddComment)
            val tvOK = rootView.findViewById<TextView>(R.id.tvConfirmSubmit)
            val tvHackRemaker = rootView.findViewById<TextView>(R.id.tvCancelSubmit)

            tvTitle.visibility = View.VISIBLE
            tvTitle.text = "确认是否提交报价单"
            if (ObjectUtil.checkNotNull(checkItemModel.checkTips)) {
                tvMsg.text = FormatUtils.fromHtml(checkItemModel.checkTips)
            }

            layout3.visibility = View.VISIBLE
            layout2.visibility = View.GONE

            tvCancel.apply {
                isEnabled = true
                setTextColor(Color.parseColor("#345DDE"))
                text = "去快捷上检"
            }
            tvOK.apply {
                isEnabled = false
                setTextColor(Color.parseColor("#C5CAD3"))
                text = "继续提交(3s)"
            }
            tvHackRemaker.apply {
                isEnabled = false
                setTextColor(Color.parseColor("#C5CAD3"))
                text = "备注并提交(3s)"
            }

            // Each tick lowers countNum: 2 and 1 update the labels, and at 0 both buttons get
            // #345DDE text, become enabled and the helper stops.
            var countNum = 3
            loadingDialog2 = CountDownHelper(this, 1000)
            loadingDialog2?.addTimeListener {
                countNum--
                if (countNum == 0) {
                    tvOK.apply {
                        isEnabled = true
                        setTextColor(Color.parseColor("#345DDE"))
                        text = "继续提交"
                    }
                    tvHackRemaker.apply {
                        isEnabled = true
                        setTextColor(Color.parseColor("#345DDE"))
                        text = "备注并提交"
                    }
                    loadingDialog2?.stopAll()
                } else {
                    tvOK.apply {
                        isEnabled = false
                        text = "继续提交("+countNum+"s)"
                    }
                    tvHackRemaker.apply {
                        isEnabled = false
                        text = "备注并提交("+countNum+"s)"
                    }
                }
            }
            // Tapping the title closes the sheet.
            tvTitle.setOnClickListener {
                bottomSheet2?.dismiss()
            }
            // A forced submit still goes through the zero-price check in judgePriceAndSubmit.
            tvOK.setOnClickListener {
                bottomSheet2?.dismiss()
                try {
                    SensorBuryData.trackClickElement(
                            "force_commit_quotation_click",
                            "/quotation/detail","报价单—是否强制提交报价单—强制提交—点击","clickElement"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch::class.java)
                                .trackCodeError(e, "")
                    }
                }
                judgePriceAndSubmit()
            }

            // Opens the remark screen with the offer id; this class does not submit on this path.
            tvHackRemaker.setOnClickListener {
                bottomSheet2?.dismiss()
                try {
                    SensorBuryData.trackClickElement(
                            "add_comment_click",
                            "/quotation/detail","报价单—是否强制提交报价单—强制提交—添加备注—点击","clickElement"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch::class.java)
                                .trackCodeError(e, "")
                    }
                }
                //填写备注
                val intent = Intent(context, QuotationForceSubmitRemarkActivity::class.java)
                intent.putExtra("offerSheetId", offerSheetId)
                startActivity(intent)

            }

            ivCancel.setOnClickListener {
                bottomSheet2?.dismiss()
            }

            // The go-check button closes the sheet, tracks the click and adds the package.
            tvCancel.setOnClickListener {
                bottomSheet2?.dismiss()
                try {
                    SensorBuryData.trackClickElement(
                            "back_onlinecheck_click",
                            "/quotation/detail","报价单—是否强制提交报价单—返回上检—点击","clickElement"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch::class.java)
                                .trackCodeError(e, "")
                    }
                }
                QuotationHelper.getInstance().quotationAddPackage(this, offerSheetId, detailModel.recordId) { }
            }
            bottomSheet2?.addContentView(rootView)
        }
        bottomSheet2?.show()
    }

    /**
     * Null operator info leaves the name and phone empty; the validity row is filled only when
     * validDate is set.
     */
    private fun showOperatorInfo(operatorInfo: OperatorInfo?) {
        //员工头像
        ImageLoaderUtils.INSTANCE.displayIcon(findViewById<CircleImageView>(R.id.iv_worker), operatorInfo?.avatar)
        findViewById<TextView>(R.id.tv_worker_name).text = operatorInfo?.name
        findViewById<TextView>(R.id.tv_worker_phone).text = operatorInfo?.phone
        //valid_date 报价有效期
        if (ObjectUtil.checkNotNull(detailModel.validDate)) {
            findViewById<TextView>(R.id.tv_quotation_deadline).text = StringBuffer().append("报价有效期 ").append(detailModel.validDate)
        }
    }

    /**
     * Hides the list when ObjectUtil reports orders as empty. Layout manager, adapter and click
     * listener are set once, on the first non-empty list; later calls only swap the data.
     */
    private fun updateOrderList(orders: ArrayList<QuotationOrderModel>?) {
        findViewById<RecyclerView>(R.id.rv_quotation_orders).visibility = if (ObjectUtil.checkNull(orders)) View.GONE else View.VISIBLE
        if (ObjectUtil.checkNull(orders)) return
        if (findViewById<RecyclerView>(R.id.rv_quotation_orders).adapter == null) {
            findViewById<RecyclerView>(R.id.rv_quotation_orders).layoutManager = ScrolllessLinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rv_quotation_orders).isNestedScrollingEnabled = false
            findViewById<RecyclerView>(R.id.rv_quotation_orders).adapter = orderAdapter
            // Clicks outside the list's range are ignored.
            orderAdapter.setOnItemClickListener { _, _, position ->
                if (position in 0 until (orders?.size ?: 0)) {
                    JumpHelper.jumpOrderDetail(orders?.get(position)?.orderNo)
                }
            }
        }
        orderAdapter.setNewData(orders)
    }

    /**
     * Editable sheets get a right arrow and an enabled row; others lose the icon and are disabled.
     */
    private fun updateArrowIcon(view: TextView) {
        if (isEditable()) {
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.business_base_arraw_right), null)
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        view.isEnabled = isEditable()
    }

    /**
     * Same rule as updateArrowIcon, applied to the coupon row.
     */
    private fun refreshArrowIcon(view: TextView) {
        if (isEditable()) {
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.business_base_arraw_right), null)
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        view.isEnabled = isEditable()
    }

    /**
     * 价格信息
     */
    private fun showPriceInfo(detailModel: QuotationDetailModel) {
        // Splits the total into large and small digits: 123.45 shows "123" and ".45"; 100.0 shows
        // "100" and ".0".
        totalAmount = detailModel.totalAmount
        findViewById<TuhuRegularTextView>(R.id.tv_quotation_product_price).text = FormatUtils.formatPrice(detailModel.productAmount)
        findViewById<TuhuRegularTextView>(R.id.tv_quotation_service_price).text = FormatUtils.formatPrice(detailModel.serviceAmount)
        //总价，做大小显示
        if (detailModel.totalAmount.toString().contains(".")) {
            val s = detailModel.totalAmount.toString()
            val ss = s.split("\\.".toRegex()).toTypedArray()
            // Only a two-part split updates the total views.
            if (ss.size == 2) {
                findViewById<TuhuRegularTextView>(R.id.tv_quotation_total_price).text = ss[0]
                findViewById<TuhuRegularTextView>(R.id.tv_quotation_total_price_decimal).text = StringBuffer().append(".").append(ss[1])
                findViewById<TuhuRegularTextView>(R.id.tv_quotation_total_price_decimal).visibility = View.VISIBLE
            }
        } else {
            findViewById<TuhuRegularTextView>(R.id.tv_quotation_total_price).text = detailModel.totalAmount.toString()
            findViewById<TuhuRegularTextView>(R.id.tv_quotation_total_price_decimal).visibility = View.GONE
        }
    }


    /**
     * Set to the product count on each bind.
     */
    private var productPageIndex = 0

    /**
     * Read-only sheets hide the add section. Metal-spray sheets use the edit-metal-spray strings
     * and drop the add icon; others use the add strings. The click listener is set in both cases.
     */
    private fun updateAddProductSection(readOnly: Boolean?) {
        productPageIndex = detailModel.productList.size
        if (readOnly == true) {
            findViewById<ConstraintLayout>(R.id.ll_add_product).visibility = View.GONE
        } else {
            if (detailModel.offerOrderTypeIsMetalSpray()) {
                findViewById<TextView>(R.id.tv_add_product_or_service).setText(R.string.business_quotation_edit_metal_spray)
                findViewById<TextView>(R.id.tv_add_product_or_service_operate).setText(R.string.business_quotation_edit)
                findViewById<ImageView>(R.id.iv_add_product_or_service).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_add_product_or_service).setText(R.string.business_quotation_add_product_or_service)
                findViewById<TextView>(R.id.tv_add_product_or_service_operate).setText(R.string.business_quotation_add)
                findViewById<ImageView>(R.id.iv_add_product_or_service).visibility = View.VISIBLE
            }

            findViewById<ConstraintLayout>(R.id.ll_add_product).visibility = View.VISIBLE

            if (ObjectUtil.checkNull(detailModel.secondCheckErrorItem)) {
                findViewById<TextView>(R.id.tv_add_product_or_service_tip).visibility = View.GONE
            }

        }
        findViewById<QMUIRoundLinearLayout>(R.id.add_product_or_service).setOnClickListener(this)
    }

    /**
     * Reload with queryType 1 and no loading UI, as used by pull-to-refresh.
     */
    private fun reloadQuotationDetail(detailView: QuotationDetailViewV3) {
        detailView.fetchQuotationDetail(AppConfig.getShopGateWayHost() + detailView.getString(R.string.offerOrder_queryDetail), 1, false)
    }

    /**
     * Null returns early; an empty list hides the block. The title shows the suggested item count,
     * for example (3). The adapter and one divider decoration are attached once; data and status
     * are set on every call.
     */
    private fun bindTodoList(list: List<SecondCheckErrorItem>?) {
        if (list == null) return
        if (list.size == 0) {
            findViewById<LinearLayout>(R.id.todo_layout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.todo_layout).visibility = View.VISIBLE
        }


        detailModel.nextSuggestItem?.let {
            if (it.size > 0) {
                findViewById<TextView>(R.id.tv_todo).text = "本次到店遗留问题，建议下次处理(${detailModel.nextSuggestItem?.size})"
                findViewById<TextView>(R.id.tv_todo).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_todo).visibility = View.GONE
            }
        }

        if (findViewById<RecyclerView>(R.id.rv_todo_list).adapter == null) {
            findViewById<RecyclerView>(R.id.rv_todo_list).isNestedScrollingEnabled = false
            findViewById<RecyclerView>(R.id.rv_todo_list).layoutManager = ScrolllessLinearLayoutManager(this)
            exceptionsAdapter2.isNextSuggest = true
            findViewById<RecyclerView>(R.id.rv_todo_list).adapter = exceptionsAdapter2
            // The count check keeps repeated binds from stacking dividers.
            if (findViewById<RecyclerView>(R.id.rv_todo_list).itemDecorationCount == 0) {
                val itemDecoration = ListDividerDecoration(this, DividerItemDecoration.VERTICAL)
                itemDecoration.setShowLastDivider(true)
                itemDecoration.setDrawable(
                    resources.getColor(R.color.th_color_white),
                    12f
                )
                findViewById<RecyclerView>(R.id.rv_todo_list).addItemDecoration(itemDecoration)
            }
        }

        exceptionsAdapter2.setNewData(list)

        offerSheetStatus?.let {
            exceptionsAdapter2.setOfferSheetStatus(it)
        }
    }

    /**
     * Leaves directly unless the sheet is a status 0 draft whose product and service lists are
     * both reported empty, in which case leaving must be confirmed.
     */
    private fun onCloseClick2(detailView: QuotationDetailViewV3, view: View?) {
        if (detailView.offerSheetStatus != 0 || !ObjectUtil.checkNull(detailView.detailModel.productList) || !ObjectUtil.checkNull(detailView.detailModel.serviceList)) {
            detailView.finishTransparent()
        } else {
            THDialogHelper.showDialog(detailView, "提示", "您还未添加任何商品，返回不会保存此报价单，是否确认取消？", "是", { dialog ->
                onCancelConfirmed(detailView, dialog)
            }, "否", { dialog ->
                onCancelDeclined(dialog)
            })
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Draws the header and body from the loaded model; statuses 0 and 2 use the plain title,
     * others the status header and tech info.
     */
    private fun bindQuotationDetail(model: QuotationDetailModel) {
        if (model.readOnly == true ||
            model.offerOrderTypeIsMetalSpray()
        ) {
            findViewById<TextView>(R.id.tv_inquire).visibility = View.INVISIBLE// 隐藏询价
        } else {
            findViewById<TextView>(R.id.tv_inquire).visibility = View.VISIBLE
        }
        if (model.offerSheetStatus == 0 || model.offerSheetStatus == 2) {
            findViewById<ConstraintLayout>(R.id.clTechInfo).visibility = View.GONE
            findViewById<View>(R.id.viewGap).visibility = View.GONE
            findViewById<TextView>(R.id.tv_header_title).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_header_quotation_status).visibility = View.GONE
            titleView?.visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.clTechInfo).visibility = View.VISIBLE
            findViewById<View>(R.id.viewGap).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_header_title).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_header_quotation_status).visibility = View.VISIBLE
            titleView?.visibility = View.GONE
        }
        // Status 7 with a refuse reason text shows 不同意原因 (reason for disagreeing).
        if (model.offerSheetStatus == 7 && ObjectUtil.checkNotNull(model.refuseReason)) {
            if (ObjectUtil.checkNotNull(model.refuseReason?.reason)) {
                 findViewById<TextView>(R.id.tv_quotation_status_reason).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_quotation_status_reason).text =
                    StringBuffer().append("不同意原因：").append(model.refuseReason?.reason)
            } else {
                findViewById<TextView>(R.id.tv_quotation_status_reason).visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.tv_quotation_status_reason).visibility = View.GONE
        }
        titleView?.text = model.statusName
        findViewById<TextView>(R.id.tv_header_title)?.text = model.statusName
        // The status icon loads only when a url is set; otherwise the previous image stays.
        if (ObjectUtil.checkNotNull(model.statusIcon)) ImageLoaderUtils.INSTANCE.displayIcon(findViewById<ImageView>(R.id.iv_header_quotation_status), model.statusIcon) else Unit
        updateTitleBarColor(model.offerSheetStatus)
        bindUserCarInfo(model.carInfo)
        showOperatorInfo(model.operatorInfo)
        updateAddProductSection(model.readOnly)
        showPriceInfo(model)
        updateOrderList(model.orderIds)
        updateButtons(model.buttonList)
        // Closed statuses show the customer-confirm row, others the customer opinion.
        if (this.isClosedStatus()) {
            this.updateCustomerConfirmView(model)
        } else {
            this.showCustomerOpinion(model.customerOpinion)
        }
        this.showCouponInfo(model)
        this.updateArtificialHelpView(model)
        updateArrowIcon(findViewById<TextView>(R.id.tv_content))
        refreshArrowIcon(findViewById<TextView>(R.id.tv_coupon_name))
        if (model.readOnly == true) {
            findViewById<LinearLayout>(R.id.ll_coupon).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_coupon).visibility = View.VISIBLE
        }
        updateArrowIcon(findViewById<TextView>(R.id.tv_install_name))
        updateArrowIcon(findViewById<TextView>(R.id.tv_guide_man))
        // The install row text changes only when the model has an install type; installType2 and
        // installTypeName are updated either way.
        if (ObjectUtil.checkNotNull(model.installType)) {
            findViewById<TextView>(R.id.tv_install_name).text = model.installTypeName
        }
        installType2 = model.installType
        installTypeName = model.installTypeName
    }

    private fun onCancelConfirmed(detailView: QuotationDetailViewV3, dialog: BaseDialog) {
        dialog.dismiss()
        detailView.finishTransparent()
    }

    private fun onCancelDeclined(dialog: BaseDialog) {
        dialog.dismiss()
    }

    /**
     * Sends the product or service entered in the add popup; afterwards the input is cleared and
     * the detail is marked for refresh.
     */
    private fun addProduct(productInfo: com.alibaba.fastjson.JSONObject) {
        QuotationHelper.getInstance().addOfferProduct(
                this, detailModel.recordId,
                4,
                0, offerSheetId,
                productInfo, addProductView?.view?.height, ClearInputAction()
        )
    }

    /**
     * Saves the count, price and cost entered for an existing line; afterwards the popup closes and
     * the detail refreshes.
     */
    private fun updateProduct(currentId: Int, reason: ModifyExtendInfo.Reason?, warningPrice: Double?) {
        // The count defaults to 1 when the view has none; the view's current limit price goes
        // along with price and cost.
        addProductView?.let {
            QuotationHelper.getInstance().updateProduct(this, currentId, it.num ?: 1, offerSheetId, it.productType,
                    it.price, it.cost, reason, warningPrice, it.getCurrentLimitPrice(), RightRefreshAction())
        }
    }

    /**
     * Runs onSuccess unless the popup is in entity-limit price mode with a parsable price and an
     * upper limit; then the price-limit dialog switch decides, true meaning go on. A null price
     * runs neither callback, and a price that fails to parse runs onFail.
     */
    private fun judgeEntityLimitPrice(onFail: () -> Unit, onSuccess: () -> Unit) {
        if (addProductView == null || addProductView?.isEntityLimitPrice != true) {
            onSuccess.invoke()
            return
        }
        try {
            val money = addProductView?.price?.toDouble()
            if (money != null) {
                if (addProductView?.modifyExtendInfo?.upperLimit == null) {
                    onSuccess.invoke()
                } else {
                    //实物限制提价
                    val queryPriceLimitDialogFunction = object : Function1<Boolean?, Unit> {
                        override fun invoke(isTrueOrConfirm: Boolean?) {
                            if (isTrueOrConfirm == true) {
                                onSuccess.invoke()
                            } else {
                                onFail.invoke()
                            }
                        }
                    }
                    queryPriceLimitDialog(queryPriceLimitDialogFunction)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onFail.invoke()
        }
    }



    /**
     * Exact division on BigDecimal values, rounded half up to scale places. Every call here
     * divides by 100 with scale 2, for example 12345 gives 123.45 and 1 gives 0.01.
     */
    fun div(v1: Long, v2: Long, scale: Int): Double {
        // A negative scale throws IllegalArgumentException with this message.
        require(scale >= 0) { "The scale must be a positive integer or zero" }
        // Building from the decimal string keeps the Long exact.
        val b1 = BigDecimal(v1.toString())
        val b2 = BigDecimal(v2.toString())
        // A zero divisor throws ArithmeticException; 2005 / 1000 at scale 2 rounds 2.005 up to
        // 2.01.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).toDouble()
    }


    /**
     * userId is empty until the customer profile has loaded.
     */
    override fun getTrackBundle(): Bundle? {
        val bundle = Bundle()
        bundle.putString("userId", if (ObjectUtil.checkNotNull(customerModel)) {
            if (ObjectUtil.checkNotNull(customerModel?.userID)) customerModel?.userID else ""
        } else "")
        return bundle
    }

    /**
     * Falls back to a new TrackPage when none was set.
     */
    override fun getTrackPage(): TrackPage {
        return trackPage ?: TrackPage()
    }

    /**
     * Returns the live object, so later puts and removes show up in tracking.
     */
    override fun getTrackProperties(): JSONObject {
        return jsonParams
    }

    /**
     * Only RESULT_OK results act on the sheet; any other result sets dataLoaded so onResume
     * reloads. RESULT_OK for codes other than 3002 leaves dataLoaded as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Stores the picked tire size and continues to the tire list with the channel
                // saved by loadTireSeries.
                RESULT_CODE_MODIFY_TIRE -> {
                    if (data?.extras != null) {
                        val selectTireStr: String? = data.extras!!.getString("selectTire")
                        detailModel.carInfo?.tireSize = selectTireStr
                        goTireList(this.channelTypeList)
                    }
                }
                // Result of the native search screen; the picked product goes on to searchProduct.
                3000 -> {
                    val model = data?.extras?.get("selectProduct") as QuotationSearchProductModel
                    searchProduct(addProductView, model)
                }
                // Import from the inquiry page: each product in callBackData's products array is
                // tagged with the current exceptionItemId, so {"products":[{...}]} is sent as
                // {"offerSheetProducts":[{..., "exceptionItemId":""}]} when none is set;
                // notifyRefresh runs as the dispatch's completion.
                3002 -> {
                    val responseListStr = data?.extras?.getString("callBackData")
                    val proArray = JSONObject(responseListStr).optJSONArray("products")
                    for (i in 0 until proArray.length()) {
                        proArray.getJSONObject(i).put("exceptionItemId",exceptionItemId )
                    }
                    val params = JSONObject()
                    params.put("offerSheetProducts", proArray)

                    val dispatch = THServiceManager.get(IQuotationDispatch::class.java)
                    val detailView = this
                    dispatch.addOfferProduct(detailView, detailModel.recordId, dispatch.offerSheetQuotationSourceType, 0, offerSheetId, params.toString(), buildCarBrandModelWithPlate().tid, buildCarBrandModelWithPlate().carId) { notifyRefresh(dispatch) }

                    // Lets the following onResume reload as well.
                    dataLoaded = true
                }
                // Result of the Flutter add-by-search page: the map under ActivityResult holds the
                // product JSON under data.
                61350 -> {
                    if (ObjectUtil.checkNotNull(data) && ObjectUtil.checkNotNull(data?.extras)) {
                    }
                    val resultMap = data!!.extras!!.get("ActivityResult") as Map<*, *>
                    val model = JSON.parseObject(resultMap["data"].toString(), QuotationSearchProductModel::class.java)
                    if (ObjectUtil.checkNotNull(model)) {
                        searchProduct(addProductView, model)
                    }
                }
                // The remark text comes back as value and is saved through the helper.
                RESULT_CODE_MODIFY_REMARK -> {
                    val remark = data?.getStringExtra("value")
                    QuotationHelper.getInstance().updateExtendInfo(this, offerSheetId, remark = remark)
                }
                // The chosen guide's name and id, 0 when absent, are saved through the helper.
                RESULT_CODE_MODIFY_SERVICE_STAFF -> {
                    val employeeName = data?.getStringExtra("employeeName")
                    val employeeId = data?.getIntExtra("employeeId", 0)
                    QuotationHelper.getInstance().updateExtendInfo(this, offerSheetId, shoppingGuideName = employeeName, shoppingGuideId = employeeId)
                }
                // Chosen coupon ids, null when no data came back, are sent as the sheet's coupons.
                RESULT_CODE_MODIFY_COUPON -> {
                    val proofIds = if (data != null) data?.getStringArrayListExtra("proofIds") else null
                    val updateCouponsModel = UpdateCouponsModel()
                    updateCouponsModel.offerSheetId = offerSheetId.toString()
                    updateCouponsModel.proofIds = proofIds
                    QuotationHelper.getInstance().updateQuotationCoupons(this, updateCouponsModel)
                }
                else -> {
                }
            }
        } else {
            dataLoaded = true
        }


    }


    /**
     * JSON errors are printed and the property is skipped.
     */
    fun putPagePublicPropertiesToJSONObj(key: String?, value: Any?) {
        try {
            jsonParams.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Removes a key from the same properties getTrackProperties returns.
     */
    fun removePagePublicPropertiesToJSONObj(key: String?) {
        jsonParams.remove(key)
    }

    override fun setTrackPage(trackPage: TrackPage?) {
        this.trackPage = trackPage
    }

    /**
     * No page lifecycle is supplied to tracking.
     */
    override fun getPageLifecycle(): PageLifecycle? {
        return null
    }

    /**
     * Tracking and screen urls both use the detail path.
     */
    override fun getTrackUrl(): String {
        return "/quotedPrice/Detail"
    }

    override fun getScreenUrl(): String {
        return "/quotedPrice/Detail"
    }

    /**
     * Handles the rows wired in initView and updateAddProductSection.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.add_product_or_service -> {

                // Metal-spray sheets open the spray service web page; others open the add sheet
                // with no exception id.
                if (detailModel.offerOrderTypeIsMetalSpray()) {
                    //添加钣喷服务
                    SensorBuryData.trackClickElement("btns_click", "/quotedPrice/Detail", "报价单详情 - 编辑钣喷部位及报价", "")
                    openAddServiceWeb()
                } else {
                    //添加普通商品
                    showAddProductSheet(null)
                }
            }
            R.id.tv_coupon_name -> {
                onClickTrack("select_coupon_click", "优惠券选择")
                // Cleared so onResume does not reload when the coupon page returns OK; request
                // 10008 then applies the chosen coupons.
                dataLoaded = false
                val productList = detailModel.productList
                val serviceList = detailModel.serviceList
                val userId = detailModel.userId
                val coupons = detailModel.coupons
                val data = QuotationDetailIntentData(productList, serviceList, userId, coupons)
                QuotationCouponListActivity.startActivity(this, offerSheetId, data, 10008, detailModel.userId)
            }
            R.id.tv_content -> {
                //报价单备注
                startActivityForResult(Intent(this, CommonContentInputActivity::class.java).putExtra("title", "报价单备注").putExtra("text", detailModel.remark).putExtra("maxLength", 200), 10009);
            }
            R.id.tv_install_name -> {
                //安装类型切换
                if (ObjectUtil.checkNull(installType)) {
                    // The first callback shows the error text as a toast; the second stores the
                    // options and opens the dialog.
                    QuotationRepository(BaseApplication.getInstance()).installation({
                        showToast(it)
                    }, {
                        installType = it
                        showInstallTypeDialog()
                    })
                } else {
                    showInstallTypeDialog()
                }
                onClickTrack("install_type_change_click", "安装类型切换")
            }
            R.id.tv_guide_man -> {
                //导购员变更
                val serviceInterface = getBusinessQuotationService()
                // The guide picker opens with dispatch type 4 and the current guide id, for
                // request 10010.
                serviceInterface?.employeeDispatchActivityClass?.let {
                    val intent = Intent(this, it)
                    intent.putExtra("dispatchType", 4)
                    intent.putExtra("guideId", detailModel.shoppingGuideId)
                    startActivityForResult(intent, 10010)
                }
            }
            R.id.iv_quotation_artifical_help -> {
                //工时费优惠说明
                val sumDeductionAmount = if (ObjectUtil.checkNull(detailModel.sumDeductionAmount)) "0" else detailModel.sumDeductionAmount.toString()
                // The deduction total goes as text, "0" when absent, with the deduction list;
                // isCancelable false keeps back and outside taps from closing it.
                val newInstance = QuotationHourlyWageInfoDialog.newInstance(sumDeductionAmount, detailModel.deductionDetailList)
                val fragmentManagerReference: Reference<FragmentManager> = WeakReference(this.supportFragmentManager)
                newInstance?.let {
                    it.isCancelable = false
                }
                fragmentManagerReference.get()?.let { fragmentManager ->
                    newInstance?.show("QuotationDetailView", fragmentManager)
                }
            }
            R.id.tv_inquire -> {
                // 新建需求
                val serviceInterface = getBusinessQuotationService()
                // Opens demand creation with the car, without plate, as JSON.
                serviceInterface?.goCreateDemand(this, JSON.toJSONString(buildCarBrandModel()))
            }
        }
    }

    /**
     * Order matters: the load notifier exists before the first fetch adds to it, the layout before
     * views are found, injection before initData, initData before initView so the popup gets the
     * id, and EventBus registration before any refresh event arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogHelper = LoadEndNotifier()
        dialogHelper?.setLoadEndListener {
            trackPagePerformance(it)
        }
        setContentView(R.layout.activity_quotation_detail_v3);
        productTypeDialogListener = THServiceManager.get(IShowProductTypeDialogListener::class.java)
        RouterHelper.inject(this)
        EventBus.getDefault().register(this)
        initData()
        initView()
        // Cleared so the first onResume does not start a second load while this one runs.
        dataLoaded = false
        // The first load uses queryType 0 and shows loading.
        fetchQuotationDetail("${AppConfig.getShopGateWayHost()}${getString(R.string.offerOrder_queryDetail)}", 0, true)
        // Both switch queries only store their answers in MMKV.
        queryEditServiceSwitch()
        refreshSkuPriceLimitState()
    }

    /**
     * Parses the channel, then reads the single tire size from carInfo copied into a CarBrandModel
     * through JSON; without a size, tire series load first and a size is chosen, otherwise the
     * tire list opens right away.
     */
    override fun onCreateTireOrder(orderChannel: String?) {
        var orderChannelTypeListModel: WelcomeOrderChannelTypeListModel? = null
        if (ObjectUtil.checkNotNull(orderChannel)) {
            orderChannelTypeListModel = JSON.parseObject(orderChannel, WelcomeOrderChannelTypeListModel::class.java)
        }
        val carBrandModel = JSON.parseObject(JSON.toJSONString(detailModel.carInfo), CarBrandModel::class.java)
        val tireSize = carBrandModel.tireSizeForSingle
        //没有单胎规格时先查询轮胎系列
        if (TextUtils.isEmpty(tireSize)) {
            loadTireSeries(orderChannelTypeListModel)
        } else {
            goTireList(orderChannelTypeListModel)
        }
    }

    /**
     * No action for this order type.
     */
    override fun onCreateOilChangeOrder(orderChannel: String?) {}

    /**
     * No action for this order type.
     */
    override fun onCreateBeautyGroupBuyOrder(orderChannel: String?) {}

    /**
     * No action for this order type.
     */
    override fun onCreateSecondCarOrder(orderChannel: String?) {}

    /**
     * Opens fit-car products with the customer, the car copied field by field, record id, offer
     * id, the channel with its exceptionId, and mileage when set; nothing happens when the service
     * is absent.
     */
    override fun onCreatefitCarOrder(orderChannel: String?) {
        var orderChannelTypeListModel: WelcomeOrderChannelTypeListModel? = null
        if (ObjectUtil.checkNotNull(orderChannel)) {
            orderChannelTypeListModel = JSON.parseObject(orderChannel, WelcomeOrderChannelTypeListModel::class.java)
        }
        val serviceInterface = getBusinessQuotationService()
        if (serviceInterface != null) {
            val bundle = Bundle()
            bundle.putSerializable("user", customerModel)
            val model = CarBrandModel();
            model.setTireSizeForSingle(detailModel.carInfo?.tireSize)
            model.setCarId(detailModel.carInfo?.carId)
            model.setTID(detailModel.carInfo?.tid)
            model.setVehicleId(detailModel.carInfo?.vehicleId)
            model.setBrand(detailModel.carInfo?.carBrand)
            model.setPaiLiang(detailModel.carInfo?.displacement)
            model.setSalesName(detailModel.carInfo?.salesName)
            model.setVehicle(detailModel.carInfo?.vehicle)
            model.setVinCode(detailModel.carInfo?.vinCode)
            model.setNian(detailModel.carInfo?.year)
            model.setDistance(detailModel.carInfo?.totalMileage)
            model.setLogoUrl(detailModel.carInfo?.carBrandUrl)
            bundle.putSerializable("car", model)
            bundle.putString("recId", detailModel.recordId)
            bundle.putInt("offerSheetId", offerSheetId)
            orderChannelTypeListModel?.let {
                bundle.putString("orderChannel", JSON.toJSONString(it))
                if (ObjectUtil.checkNotNull(it.exceptionId)) {
                    bundle.putString("exceptionId", orderChannelTypeListModel.exceptionId)
                }

            }
            if (detailModel.carInfo?.totalMileage != null) {
                bundle.putInt("mileage", (detailModel.carInfo?.totalMileage ?: "0").toInt())
            }
            serviceInterface.goFitCarListActivity(this, bundle)
            openTransparent()
        }
    }

    /**
     * Like onCreatefitCarOrder, but the car is carInfo copied through JSON and the full-car parts
     * screen opens.
     */
    override fun onCreateFullCarPatsOrder(orderChannel: String?) {
        var orderChannelTypeListModel: WelcomeOrderChannelTypeListModel? = null
        if (ObjectUtil.checkNotNull(orderChannel)) {
            orderChannelTypeListModel = JSON.parseObject(orderChannel, WelcomeOrderChannelTypeListModel::class.java)
        }
        val serviceInterface = getBusinessQuotationService()
        if (serviceInterface != null) {
            val bundle = Bundle()
            bundle.putSerializable("user", customerModel)
            bundle.putSerializable("car", JSON.parseObject(JSON.toJSONString(detailModel.carInfo), CarBrandModel::class.java))
            bundle.putString("recId", detailModel.recordId)
            bundle.putInt("offerSheetId", offerSheetId)
            orderChannelTypeListModel?.let {
                bundle.putString("orderChannel", JSON.toJSONString(it))
                if (ObjectUtil.checkNotNull(it.exceptionId)) {
                    bundle.putString("exceptionId", orderChannelTypeListModel.exceptionId)
                }

            }
            if (detailModel.carInfo?.totalMileage != null) {
                bundle.putInt("mileage", (detailModel.carInfo?.totalMileage ?: "0").toInt())
            }
            serviceInterface.goFullCarPartsAdaptationActivity(this, bundle)
            openTransparent()
        }
    }

    /**
     * 跳转新车版保养列表
     */
    override fun onCreateBaoyangOrder(orderChannel: String?) {
        // New-car maintenance gets the customer when loaded, the car without plate, record id,
        // channel, mileage and offer id.
        var orderChannelTypeListModel: WelcomeOrderChannelTypeListModel? = null
        if (ObjectUtil.checkNotNull(orderChannel)) {
            orderChannelTypeListModel = JSON.parseObject(orderChannel, WelcomeOrderChannelTypeListModel::class.java)
        }

        getBusinessQuotationService()?.goNewCarMaintenance(this, Bundle().apply {
            customerModel?.let { putSerializable("user", it) }
            putSerializable("car", buildCarBrandModel())
            detailModel.recordId?.let { putString("recId", it) }
            orderChannelTypeListModel?.let {
                putString("orderChannel", JSON.toJSONString(it))
                if (ObjectUtil.checkNotNull(it.exceptionId)) {
                    putString("exceptionId", orderChannelTypeListModel.exceptionId)
                }
            }
            if (detailModel.carInfo?.totalMileage != null) {
                putInt("mileage", (detailModel.carInfo?.totalMileage ?: "0").toInt())
            }
            putInt("offerSheetId", offerSheetId)
        })
    }

    /**
     * No action for factory orders.
     */
    override fun onGoToFactoryOrder() {}

    /**
     * No action for metal spray from the type dialog.
     */
    override fun onGoToMetalSpray() {}

    /**
     * Unregisters from EventBus and closes the loading popup and the add-product popup.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this);
        dismissLoadingDialog()
        super.onDestroy()
        addProductView?.let {
            it.dismissPopup()
        }
    }

    /**
     * Pull-to-refresh works only while the app bar is fully expanded, at offset 0.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        swipeRefreshLayout?.isEnabled = verticalOffset == 0
    }

    @Subscribe
    fun onRefreshOfferDetailEvent(event: StatusMessage?) {
        event?.let {
            // Code 50 triggers a reload with queryType 1; other codes are ignored.
            if (it.code == 50) {
                fetchQuotationDetail("${AppConfig.getShopGateWayHost()}${getString(R.string.offerOrder_queryDetail)}", 1, false)
            }
        }
    }

    /**
     * Asks the server whether the line's price, count and cost may change; ModifyPriceResponse
     * then opens and fills the popup. The arguments reach the response by position, so their order
     * must stay aligned with its constructor.
     */
    fun queryProductCanModify(id: Int?, flag: Int?, name: String?, pid: String?,
                              price: String?, originalPrice: String?, cost: String?,
                              modifyPriceFromSearch: Boolean?, num: Int?, offerSheetId: Int?,
                              newSkuNum: Int?, newItem: NewItem?, isFromSearch: Boolean, isEditingNum: Boolean, buttonListForSearch: List<QuotationButtonModel>? = null) {
        QuotationHelper.getInstance().queryProductIsCanModify(this@QuotationDetailViewV3, flag, id, offerSheetId, newSkuNum, newItem,
                ModifyPriceResponse(isFromSearch, modifyPriceFromSearch, this@QuotationDetailViewV3, pid, flag, id, buttonListForSearch, isEditingNum, price, name, originalPrice, num, cost))
    }

    override fun onResume() {
        super.onResume()
        // Reloads only after a load has succeeded or a child-screen return has set dataLoaded
        // again.
        if (dataLoaded) {
            fetchQuotationDetail("${AppConfig.getShopGateWayHost()}${getString(R.string.offerOrder_queryDetail)}", 1, false)
        }
    }

    /**
     * Back is always allowed.
     */
    fun isBackEnabled(): Boolean {
        return true
    }

}

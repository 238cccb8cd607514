/*
 * Opens the in-app customer-service chat for inquiry, quote-confirmation and order questions,
 * attaches a dynamic card to the conversation, and routes taps on that card's links back to the
 * matching detail screen. Most public entry points, meaning the open overloads, sendCard and
 * sendCardForSale, first fetch an IM number from the shop gateway. They then pass it as the chat
 * group to startCustomerService, which picks a card layout by mark and starts the chat through
 * KeFuChatHelper. startCustomerService also registers this object as the notification-permission
 * handler and installs a session listener that shows new messages as a snackbar and EventBus event
 * in the foreground, or as a system notification in the background. The chat calls onClick with a
 * card's link text, and handleLink parses it to open purchase, inquiry or web pages, calling
 * getQplOrderStatus when the gateway must resolve a uid to a page.
 */
package com.dortemex.android.business.purchase.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.android.tuhukefu.bean.DynamicForm
import com.android.tuhukefu.bean.KeFuSession
import com.android.tuhukefu.callback.TextClickCallback
import com.android.tuhukefu.listener.SessionListener
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager
import com.dortemex.android.business.base.toolkit.kefu.helper.KeFuChatHelper
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.purchase.R
import com.dortemex.android.business.purchase.inquiry.InquiryOfferDetailActivity
import com.dortemex.android.business.purchase.inquiry.InquiryOrderDetailActivityV4
import com.dortemex.android.business.purchase.inquiry.model.InquiryDetailModel
import com.dortemex.android.business.purchase.inquiry.model.InquiryListModel
import com.dortemex.android.business.purchase.inquiry.model.InquiryProductModel
import com.dortemex.android.business.purchase.purchase.PurchaseOrderDetailActivity
import com.dortemex.android.business.purchase.qpl.model.QPLCardModel
import com.dortemex.android.business.purchase.qpl.model.QplImNumberModel
import com.dortemex.android.business.purchase.service.IBusinessPurchaseService
import com.dortemex.android.lib.toast.ToastHelper
import com.dortemex.android.lib.util.DateUtil
import com.dortemex.android.lib.util.FormatUtils
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import com.dortemex.android.platform.tool.inter.INotificationPermission
import event.StatusMessage
import java.net.URLEncoder
import kotlin.jvm.JvmStatic
import logging.Logger2
import org.greenrobot.eventbus.EventBus

/**
 * Implements TextClickCallback so card-link taps in the chat reach onClick, and
 * INotificationPermission so the application can ask this object to show the permission dialog.
 * The constructor is private, so callers go through getInstance.
 */
class QplCustomerServiceHelper private constructor() : TextClickCallback, INotificationPermission {

    companion object {
        /**
         * Enum holder for the single instance. INSTANCE is created once when the enum class
         * initialises and assigns the field then, so the non-null assertion in getInstance holds
         * because nothing here sets the private field back to null.
         */
        enum class QplEnum {
            INSTANCE;

            private var instance: QplCustomerServiceHelper? = QplCustomerServiceHelper()

            fun getInstance(): QplCustomerServiceHelper = instance!!
        }
        /**
         * JvmStatic lets Java callers write QplCustomerServiceHelper.getInstance() without going
         * through Companion.
         */
        @JvmStatic
        fun getInstance(): QplCustomerServiceHelper = QplEnum.INSTANCE.getInstance()

        /**
         * Mark values pick the branch in startCustomerService. MARK_NONE opens the chat with no
         * card, MARK_INQUIRY and MARK_ORDER_INQUIRY build an inquiry-style card, MARK_CONFIRM a
         * quote-confirmation card, and MARK_AUTO a card from the caller's title, link and image.
         * Any other value starts no chat, but the session listener is still installed.
         */
        const val MARK_NONE = 0
        const val MARK_INQUIRY = 1
        const val MARK_CONFIRM = 2
        /**
         * 订单咨询
         */
        const val MARK_ORDER_INQUIRY = 3

        /**动态模板自动发送/自动弹出**/
        const val MARK_AUTO = 100

        /**
         * Card links built from this prefix plus a uid come back through onClick into the inquiry
         * branch of handleLink, where the uid is resolved by getQplOrderStatus. Links built from
         * the purId prefix below reach the purchase-order branch instead.
         */
        private const val INQUIRY_UID_URL_PREFIX = "tuhushop:///inquiry?uid="
        private const val INQUIRY_PUR_ID_URL_PREFIX = "tuhushop:///inquiry?purId="
        /**
         * sendCard and sendCardForSale compare serviceType only against SERVICE_TYPE_COMMON. Any
         * other value, including SERVICE_TYPE_QPL or null, takes the inquiry-card path.
         */
        private const val SERVICE_TYPE_COMMON = "commonService"
        private const val SERVICE_TYPE_QPL = "qplService"

        /**
         * 根据purId，打开采购单详情
         *
         * @param purIdString 采购单号
         * @param activity    activity
         */
        private fun openPurchaseDetailByPurId(purIdString: String, activity: TuhuShopBaseActivity, isFlutter: Boolean) {
            // isFlutter comes from the new-purchase-order-detail feature switch queried in
            // handleLink. purIdString must parse as a decimal Int in both branches: "123" gives
            // 123, while "12a" makes toInt or parseInt throw NumberFormatException.
            if (isFlutter) {
                val realFlutterUrl = "/th_flutter_router/businessPurchase/orderDetail?purId=" + purIdString.toInt()
                RouterHelper.goAnyActivityByRouterUrl(activity, realFlutterUrl)
            }else{
                val intent = Intent(activity, PurchaseOrderDetailActivity::class.java)
                intent.putExtra("purId", Integer.parseInt(purIdString))
                activity.startActivity(intent)
            }
        }

        /**
         * 根据订单号，打开采购单详情
         *
         * @param uri      uri
         * @param activity activity
         */
        private fun openPurchaseDetailByOrderNo(uri: Uri, activity: TuhuShopBaseActivity, isFlutter: Boolean) {
            // Both branches read the order number from the uri's uid query parameter. The native
            // screen receives it under the extra key OrderNo, and the Flutter route receives it as
            // the OrderNo query.
            if (isFlutter) {
                val realFlutterUrl = "/th_flutter_router/businessPurchase/orderDetail?OrderNo=" + uri.getQueryParameter("uid")
                RouterHelper.goAnyActivityByRouterUrl(activity, realFlutterUrl)
            }else{
                val intent = Intent(activity, PurchaseOrderDetailActivity::class.java)
                intent.putExtra("OrderNo", uri.getQueryParameter("uid"))
                activity.startActivity(intent)
            }
        }
    }

    /**
     * 打开客服
     *
     * @param activity    当前Activity
     * @param mark        询价&确认报价区分标记
     * @param groupId     客服分组ID
     * @param title       标题
     * @param itemDesc    询价件列表/询价商品描述
     * @param btName      按钮标题
     * @param orderNo     报价单号
     * @param uid         报价单id
     * @param price       报价单价格
     * @param detailUrl   详情链接
     * @param imgUrl      商品图片链接
     * @param isAutoShow  是否自动弹出
     * @param isAutoSend  是否自动发送
     */
    private fun startCustomerService(activity: Activity?, mark: Int, groupId: String?, title: String?, itemDesc: String?,
                             secondaryInfo: String?, btName: String?, orderNo: String?, uid: String? = null, price: String? = null,
                             detailUrl: String? = null, imgUrl: String? = null, isAutoSend: Boolean? = true, isAutoShow: Boolean? = true) {
        // Registered before the chat starts so the application routes notification-permission
        // requests to showRequestDialog on this shared instance. Each call registers the same
        // object again.
        BaseApplication.getInstance().setINotificationPermission(this)
        when (mark) {
            // MARK_NONE turns autoShow and autoSend off and passes no card, so only the group and
            // the order number reach the chat.
            MARK_NONE -> KeFuChatHelper.getInstance().startQueryPriceChart(activity, groupId, "汽配龙询价", "/enquiry/inquiryMain",
                    false, false, null, orderNo, this@QplCustomerServiceHelper, true)
            MARK_INQUIRY -> {
                val dynamicForm: DynamicForm = DynamicForm.createQuiryDynamicForm(title, itemDesc, secondaryInfo, INQUIRY_UID_URL_PREFIX + uid, btName, orderNo)
                dynamicForm.text = title + " " + itemDesc?.replace("\n", " ") + " " + secondaryInfo?.replace("\n", "") + " " + orderNo
                // isAutoShow and isAutoSend default to true in the signature, so these elvis
                // fallbacks apply only when a caller passes null explicitly.
                KeFuChatHelper.getInstance().startQueryPriceChart(activity, groupId, "汽配龙询价", "/enquiry/inquiryMain",
                        isAutoShow ?: false, isAutoSend ?: true, dynamicForm, orderNo, this@QplCustomerServiceHelper, true)
            }
            MARK_CONFIRM -> {
                // Without a comma, the raw secondaryInfo and price are shown. With one,
                // secondaryInfo is read as count,amount: "3,120.5" splits into "3" and "120.5",
                // which gives the line 商品件数：3件 and an amount line from
                // FormatUtils.formatPrice("120.5") with the (含税) suffix. Anything after a second
                // comma is ignored.
                var moneyStr = price
                var itemStr: String? = secondaryInfo
                if (secondaryInfo != null && secondaryInfo.contains(",")) {
                    val data = secondaryInfo.split(",").toTypedArray()
                    itemStr = "商品件数：" + data[0] + "件"
                    moneyStr = "金额：" + FormatUtils.formatPrice(data[1]) + "(含税)"
                }
                val dynamicForm = DynamicForm.createConfirmDynamicForm("报价单确认", itemDesc, itemStr, moneyStr, INQUIRY_UID_URL_PREFIX + uid, btName, orderNo)
                dynamicForm.text = "报价单确认 " + itemDesc?.replace("\n", " ") + " " + itemStr?.replace("\n", "") + " " + orderNo
                KeFuChatHelper.getInstance().startQueryPriceChart(activity, groupId, "汽配龙询价", "/enquiry/inquiryMain",
                        isAutoShow ?: false, isAutoSend ?: true, dynamicForm, orderNo, this@QplCustomerServiceHelper, true)
            }
            MARK_ORDER_INQUIRY -> {
                // Uses the same card builder as MARK_INQUIRY, but with the fixed title 订单咨询 and a
                // purId link. A tap carries neither orderNo nor uid, so it reaches the purId
                // branch of handleLink and opens the purchase-order detail.
                val dynamicForm = DynamicForm.createQuiryDynamicForm("订单咨询", itemDesc, secondaryInfo, INQUIRY_PUR_ID_URL_PREFIX + uid, btName, orderNo)
                dynamicForm.text = "订单咨询 " + itemDesc?.replace("\n", " ") + " " + secondaryInfo?.replace("\n", "") + " " + orderNo
                KeFuChatHelper.getInstance().startQueryPriceChart(activity, groupId, "汽配龙询价", "/enquiry/inquiryMain",
                        isAutoShow ?: false, isAutoSend ?: true, dynamicForm, orderNo, this@QplCustomerServiceHelper, true)
            }
            MARK_AUTO -> {
                // Builds the auto card for sendCard and sendCardForSale. The link is the caller's
                // detailUrl, the button falls back to 查看更多, and the image goes into the card's
                // active region. Unlike the other branches, isAutoSend falls back to false here
                // and the chat title is 客服.
                val dynamicForm = DynamicForm.createQuiryDynamicForm(title, itemDesc, secondaryInfo, detailUrl, btName ?: "查看更多", orderNo)
                dynamicForm.text = title + " " + itemDesc?.replace("\n", " ") + " " + secondaryInfo?.replace("\n", "") + " " + orderNo
                dynamicForm.activeRegion.itemImgUrl = imgUrl
                KeFuChatHelper.getInstance().startQueryPriceChart(activity, groupId, "客服", "/enquiry/inquiryMain",
                        isAutoShow ?: false, isAutoSend ?: false, dynamicForm, orderNo, this@QplCustomerServiceHelper, true)
            }
            else -> {
            }
        }

        // The listener is replaced on every call, so the groupId, orderNo and activity captured
        // here belong to the most recent chat opened through this helper.
        KeFuChatHelper.getInstance().sessionListener = object : SessionListener {
            override fun interfaceDisconnected() {
                Logger2.d(" 客服断开链接 ")
            }

            override fun onSessionChange(session: KeFuSession?) {
                try {
                    // An Exception from tracking is caught and passed to the usability dispatcher
                    // when one is registered, so it does not stop the notification handling below.
                    SensorBuryData.trackShowElement("show_im_banner", "/im/qpl", session?.toString(), "")
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                        THServiceManager.get<ITrackUsabilityDispatch>(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
                    }
                }
                // A notice is shown only when the session asks for one and a top activity exists.
                // The foreground and background cases then take different routes.
                if (session != null && session.isNeedShowNotificationBar && BaseApplication.getInstance().topActivity != null) {
                    if (BaseApplication.getInstance().isAppOnFront) {
                        // No snackbar or event is produced when the top activity's class name
                        // contains TuHuKeFuActivity.
                        val className = BaseApplication.getInstance().topActivity.localClassName
                        if (!className.contains("TuHuKeFuActivity")) {
                            KeFuChatHelper.getInstance().showSnackBarByKeFuSession(BaseApplication.getInstance().topActivity, session,
                                    groupId, "汽配龙询价", orderNo, "/enquiry/inquiryMain")
                            // Besides the snackbar, an EventBus StatusMessage is posted. It
                            // carries a JSON envelope with success, msg and a data object holding
                            // message, time and unreadCount.
                            val jsonObject: JSONObject = JSONObject()
                            var content = if (session.messageContent == null) "" else session.messageContent
                            // A null message becomes an empty string first. The text is then
                            // URL-encoded twice in UTF-8, so a subscriber must decode it twice: a
                            // space becomes + after the first pass and %2B after the second.
                            content = URLEncoder.encode(content, "UTF-8")
                            content = URLEncoder.encode(content, "UTF-8")
                            jsonObject["message"] = content
                            jsonObject["time"] = DateUtil.formatMsecToDateTimes(session.time)
                            jsonObject["unreadCount"] = session.unreadCount
                            val json = JSONObject()
                            json["appVersion"] = AppConfig.cachedToken
                            json["success"] = true
                            json["msg"] = ""
                            json["data"] = jsonObject
                            EventBus.getDefault().post(StatusMessage(400, json.toJSONString()))
                        }
                    } else {
                        // In the background, the message becomes a system notification only if
                        // notifications are enabled and the purchase service supplies a router
                        // activity class. The intent asks that class to run qplOnlineService, and
                        // FLAG_ACTIVITY_SINGLE_TOP makes an instance already on top receive it
                        // rather than a new one.
                        if (ToastHelper.isNotifyEnable(activity)) {
                            val purchaseService = THServiceManager.get<IBusinessPurchaseService>(IBusinessPurchaseService::class.java)
                            if (null != purchaseService) {
                                val realClass = purchaseService.fakeMethodRouterActivityClass
                                if (null != realClass) {
                                    val intent = Intent(activity, realClass)
                                    intent.putExtra("methodName", "qplOnlineService")
                                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    NotificationHelper.ShowNotification(BaseApplication.getInstance().topActivity, intent, "客服消息", session.messageContent)
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 通过网关接口获取IM编号，然后打开客服
     *
     * @param activity      当前Activity
     * @param mark          询价&确认报价区分标记
     * @param isRequestImNo 为true时卡片标题为询价单咨询，否则为新询价单
     * @param itemDesc      询价件列表/询价商品描述
     * @param uid           报价单id
     * @param orderNo       报价单号
     * @param price         报价单价格
     * @param success       获取imno成功后回调
     */
    private fun requestImNumberAndOpen(activity: Activity?, mark: Int, isRequestImNo: Boolean, itemDesc: String?,
                                       secondaryInfo: String?, uid: String?, orderNo: String?, price: String?, success: (() -> Unit)?) {
        // Nothing is requested for a null or finishing activity. On success, the IM number becomes
        // the chat groupId, and isRequestImNo chooses the card title; the button is fixed to 查看更多,
        // isAutoShow is forced to false and isAutoSend keeps its default of true. A response
        // without iMNo opens nothing and shows no message, while a failure toasts the gateway's
        // error text.
        if (activity != null && !activity.isFinishing) {
            THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.qpl_get_im_number))
                    .response(object : THHttpPlatFormResponse<QplImNumberModel>(){
                        override fun failed(errorType: Int, errorMsg: String?, orgErrorMsg: String?) {
                            ToastUtil2.getInstance().showShort(activity, errorMsg)
                        }

                        override fun success(model: QplImNumberModel?) {
                            if ( null != model?.iMNo) {
                                startCustomerService(activity, mark, model.iMNo.toString(), if (isRequestImNo) "询价单咨询" else "新询价单", itemDesc, secondaryInfo, "查看更多", orderNo, uid, price, isAutoShow = false)
                            }
                        }

                    }).build().get()
        }
    }

    /**
     * 通过网关接口获取IM编号
     *
     * @param activity 当前Activity
     * @param callback 通过网关接口获取IM编号后回调
     */
    private fun requestImNumber(activity: Activity, callback: ((String) -> Unit)) {
        // Makes the same gateway call as requestImNumberAndOpen, without the activity checks. It
        // hands the raw iMNo to callback only when that value is present, and it toasts the error
        // on failure.
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.qpl_get_im_number))
                .response(object : THHttpPlatFormResponse<QplImNumberModel>(){
                    override fun failed(errorType: Int, errorMsg: String?, orgErrorMsg: String?) {
                        ToastUtil2.getInstance().showShort(activity, errorMsg)
                    }

                    override fun success(model: QplImNumberModel?) {
                        if ( null != model?.iMNo) {
                            callback(model.iMNo)
                        }
                    }
                }).build().get()
    }

    /**
     * 打开后续链接
     *
     * @param text 文本
     */
    private fun handleLink(text: String?) {
        // Receives the link text of a tapped card through onClick; null text does nothing.
        if (text == null) {
            return
        }
        val activityLinkedList = BaseApplication.getInstance().activityLinkedList
        // The target is the activity second from the end of the application's list, one below the
        // top entry; a list of three gives index 1. With fewer than two activities nothing opens.
        // If that activity is not a TuhuShopBaseActivity, the cast gives null, and the branches
        // that need it do nothing.
        val index = activityLinkedList.size - 2
        if (index < 0) {
            return
        }
        val activity = activityLinkedList[index] as? TuhuShopBaseActivity
        val uri = Uri.parse(text)
        // Branches are tried in order, and only the first match runs: qpl router links, then
        // enhanced web view links, then inquiry links, then plain http or https URLs. Text that
        // matches none of them is ignored.
        when {
            text.contains("tuhushop:///qpl/") -> RouterHelper.goActivityByRouter(uri)
            text.contains("tuhushop:///common/enhancedWebView") -> RouterHelper.goActivityByRouter(text)
            text.contains("tuhushop:///inquiry") -> {
                if (text.split("?").size <= 1)
                    return
                if (!TextUtils.isEmpty(uri.getQueryParameter("orderNo"))) {
                    activity?.let {
                        // The feature switch result arrives in the lambda as isFlutter and picks
                        // either the Flutter route or the native detail screen.
                        FunctionSwitchManager.getInstance().queryFunctionState("new-purchase-order-detail-function-on"){isFlutter->
                            openPurchaseDetailByOrderNo(uri, activity,isFlutter)
                        }
                    }
                } else if (!TextUtils.isEmpty(uri.getQueryParameter("uid"))) {
                    uri.getQueryParameter("uid")?.let {
                        getQplOrderStatus(activity, it)
                    }
                    Logger2.d("uid:" + uri.getQueryParameter("uid"))
                } else {
                    // purId stays a string here and is parsed to Int only when the detail screen
                    // opens.
                    if (ObjectUtil.checkNotNull(uri.getQueryParameter("purId"))) {
                        val purId = uri.getQueryParameter("purId")
                        if (purId != null) {
                            activity?.let {
                                FunctionSwitchManager.getInstance().queryFunctionState("new-purchase-order-detail-function-on"){isFlutter->
                                    openPurchaseDetailByPurId(purId, activity, isFlutter)
                                }
                            }
                        }
                        Logger2.d("purId:" + uri.getQueryParameter("purId"))
                    }
                }
            }
            // Web links open in an H5 page through QplFreightRuleHelper, but only when a
            // TuhuShopBaseActivity was found.
            text.startsWith("http://") || text.startsWith("https://") -> activity?.let {
                QplFreightRuleHelper.getInstance().openH5Activity(activity, text)
            }
        }
    }

    /**
     * 查询询价单/订单状态
     *
     * @param activity      当前Activity
     * @param pointData     查询数据（uid、订单号）
     * @param pointDataType 查询数据类型
     */
    fun getQplOrderStatus(activity: Activity?, pointData: String?, pointDataType: String? = "1") {
        // A null activity sends nothing. pointData is the value to look up, a uid when called from
        // handleLink, and pointDataType defaults to "1". Both go inside postData of a POST body
        // that also carries channel, version and other AppConfig fields.
        activity?.let {
            val postJsonData = JSONObject()
            postJsonData["pointData"] = pointData
            postJsonData["pointDataType"] = pointDataType
            // The request is built with its response handler first and is sent only by postBody at
            // the end, after the body parameters are assembled.
            val request = THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.API_QPL_Card_Detail))
                    .response(object: THHttpPlatFormResponse<QPLCardModel>(){
                        override fun success(model: QPLCardModel?) {
                            if (model != null) {
                                // cardDetailType picks the screen: 1 opens the inquiry detail by
                                // enquiryId, 2 the quote list by enquiryNo and 3 the purchase
                                // order by purId. Any other value, or a null model, opens nothing.
                                when (model.cardDetailType) {
                                    1 -> {//询价单页
                                        val intent = Intent(activity, InquiryOrderDetailActivityV4::class.java)
                                        intent.putExtra("inquiryId", model.enquiryId)
                                        activity.startActivity(intent)
                                    }
                                    2 -> {//寻配单(报价单列表)
                                        val intent1 = Intent(activity, InquiryOfferDetailActivity::class.java)
                                        intent1.putExtra("inquiryNo", model.enquiryNo)
                                        activity.startActivity(intent1)
                                    }
                                    3 -> {//采购单
                                        val intent2 = Intent(activity, PurchaseOrderDetailActivity::class.java)
                                        intent2.putExtra("purId", model.purId)
                                        activity.startActivity(intent2)
                                    }
                                }
                            }
                        }

                        override fun failed(errorType: Int, errorMsg: String?, orgErrorMsg: String?) {
                            ToastUtil2.getInstance().showCenterToast(activity, errorMsg)
                        }
                    }).build()
            val params = JSONObject()
            params["postData"] = postJsonData
            params["umengChannel"] = AppConfig.appChannelName
            // Only channel is URL-encoded; the other fields go in as they are. shopType is added
            // only when the purchase service is registered.
            params["channel"] = URLEncoder.encode(AppConfig.cachedChannelId, "UTF-8")
            val service: IBusinessPurchaseService? = THServiceManager.get<IBusinessPurchaseService>(IBusinessPurchaseService::class.java)
            if (null != service) {
                params["shopType"] = service.shopTypeValue.toString()
            }
            params["apiVersion"] = AppConfig.apiVersionCode
            params["deviceId"] = AppConfig.cachedRegion
            request.postBody(params)
        }

    }

    /**
     * Receives card-link taps from the chat, because the card-opening calls in
     * startCustomerService pass this object as the click callback.
     */
    override fun onClick(text: String?) {
        handleLink(text)
    }

    /**
     * Reached through the INotificationPermission registration made in startCustomerService. A
     * finishing activity gets no dialog.
     */
    override fun showRequestDialog(activity: Activity) {
        if (activity.isFinishing) {
            return
        }
        val dialog: NotificationPermissionDialog = NotificationPermissionDialog(activity)
        dialog.show()
    }

    /**
     * 打开客服
     *
     * @param activity 当前Activity
     * @param mark     询价&确认报价区分标记
     */
    fun open(activity: Activity?, mark: Int) {
        // Passes no item or order data and sets isRequestImNo to false. With MARK_NONE, the chat
        // opens without a card.
        requestImNumberAndOpen(activity, mark, false, null, null, null, null, null, null)
    }

    /**
     * 打开客服
     *
     * @param activity 当前Activity
     * @param mark     询价&确认报价区分标记
     * @param success  获取imno成功后回调
     */
    fun open(activity: Activity?, mark: Int, success: () -> Unit) {
        // Same as the two-argument open, with success forwarded to requestImNumberAndOpen.
        requestImNumberAndOpen(activity, mark, false, null, null, null, null, null, success)
    }

    /**
     * 打开客服，可以传入询价件信息
     *
     * @param activity        当前Activity
     * @param mark            询价&确认报价区分标记
     * @param isRequestImNo   为true时卡片标题为询价单咨询，否则为新询价单
     * @param itemDesc        询价件列表
     * @param uid             报价单id
     * @param inquiryNo       报价单号
     * @param price           报价单价格
     */
    fun open(activity: Activity?, mark: Int, isRequestImNo: Boolean, itemDesc: String, secondaryInfo: String, uid: String, inquiryNo: String, price: String) {
        // Forwards the caller's strings unchanged. itemDesc and secondaryInfo become the card
        // body, uid the link id and inquiryNo the order number; price is the amount MARK_CONFIRM
        // shows when secondaryInfo has no comma.
        requestImNumberAndOpen(activity, mark, isRequestImNo, itemDesc, secondaryInfo, uid, inquiryNo, price, null)
    }

    /**
     * 打开客服，可以传入询价件信息
     *
     * @param activity        当前Activity
     * @param mark            询价&确认报价区分标记
     * @param isRequestImNo   为true时卡片标题为询价单咨询，否则为新询价单
     * @param itemDesc        询价件列表
     * @param uid             报价单id
     * @param inquiryNo       报价单号
     * @param price           报价单价格
     * @param success         获取imno成功后回调
     */
    fun open(activity: Activity?, mark: Int, isRequestImNo: Boolean, itemDesc: String, secondaryInfo: String, uid: String, inquiryNo: String, price: String, success: (() -> Unit)?) {
        requestImNumberAndOpen(activity, mark, isRequestImNo, itemDesc, secondaryInfo, uid, inquiryNo, price, success)
    }

    /**
     * 打开客服，可以传入询价件信息
     *
     * @param activity        当前Activity
     * @param mark            询价&确认报价区分标记
     * @param inquiryModel    询价件信息
     * @param extraInfo       附加文本
     */
    fun open(activity: Activity?, mark: Int, isRequestImNo: Boolean, inquiryModel: InquiryDetailModel?, extraInfo: String = "") {
        // A null model opens nothing. The vehicle line joins carNo and vinCode, each followed by a
        // space, and puts carType on a new line: carNo A1, vinCode V9 and carType T give "A1 V9 ",
        // a newline, then T. Missing parts are skipped. The vehicle line becomes itemDesc, the
        // goods list plus extraInfo becomes secondaryInfo, and price is empty.
        inquiryModel ?: return
        val title = StringBuffer()
        if (ObjectUtil.checkNotNull(inquiryModel.carNo)) {
            title.append(inquiryModel.carNo)
            title.append(" ")
        }
        if (ObjectUtil.checkNotNull(inquiryModel.vinCode)) {
            title.append(inquiryModel.vinCode)
            title.append(" ")
        }
        if (ObjectUtil.checkNotNull(inquiryModel.carType)) {
            title.append("\n")
            title.append(inquiryModel.carType)
        }
        requestImNumberAndOpen(activity, mark, isRequestImNo, title.toString(), buildItemsText(inquiryModel.goodsItemList, extraInfo), inquiryModel.enquiryId.toString(), inquiryModel.enquiryNo, "", null)
    }


    /**
     * 打开客服，可以传入询价件列表
     *
     * @param activity 当前Activity
     * @param mark     询价&确认报价区分标记
     * @param model    询价单列表数据
     */
    fun open(activity: Activity?, mark: Int, model: InquiryListModel) {
        // Builds the same vehicle line as the InquiryDetailModel overload but always passes
        // isRequestImNo true, so card marks get the 询价单咨询 title; it adds no extra text.
        val title = StringBuffer()
        if (ObjectUtil.checkNotNull(model.carNo)) {
            title.append(model.carNo)
            title.append(" ")
        }
        if (ObjectUtil.checkNotNull(model.vinCode)) {
            title.append(model.vinCode)
            title.append(" ")
        }
        if (ObjectUtil.checkNotNull(model.carType)) {
            title.append("\n")
            title.append(model.carType)
        }
        requestImNumberAndOpen(activity, mark, true, title.toString(), buildItemsText(model.itemList), model.enquiryId.toString(), model.enquiryNo, "", null)
    }

    private fun buildItemsText(items: List<InquiryProductModel>?, extrInfo: String = ""): String {
        // Numbers items from 1, one per line, as index, name, quality and description: items A
        // (quality Q, description D) and B give "1.A Q D" and "2.B …", each ending in a newline.
        // extrInfo is appended right after the last line when ObjectUtil.checkNotNull accepts it,
        // so a null or empty list yields only that text.
        val itemStr = StringBuilder()
        if (items != null && items.isNotEmpty()) {
            for (i in 0 until items.size) {
                val inquiryProductModel: InquiryProductModel = items[i]
                itemStr.append(i + 1)
                        .append(".")
                        .append(inquiryProductModel.itemName)
                        .append(" ")
                        .append(inquiryProductModel.expectQuality)
                        .append(" ")
                        .append(inquiryProductModel.itemDescription)
                        .append("\n")
            }
        }
        if (ObjectUtil.checkNotNull(extrInfo)) {
            itemStr.append(extrInfo)
        }
        return itemStr.toString()
    }

    /**
     * 当前IM在发送场景

     * @param serviceType 指定入口类型 （"commonService" 代表普通模板，传入的item等就是UI上直接显示的，"qplService"代表询价模板）
     */
    fun sendCard(activity: Activity?, serviceType: String?, groupId: String?, title: String?, itemDesc: String?,
                 secondaryInfo: String?, btName: String?, orderNo: String?, detailUrl: String?, imgUrl: String?,isAutoShow:Boolean? = false,isAutoSend:Boolean? = false) {
        // A null or finishing activity does nothing. The common path starts the chat at once with
        // the given groupId and a review card titled 报备单审核. In that call, itemDesc fills the title
        // slot, detailUrl the path slot, and null the slot where the other calls pass this helper
        // as click callback.
        if (activity != null && !activity.isFinishing) {
            if (TextUtils.equals(serviceType, SERVICE_TYPE_COMMON)) {                                                 //普通的动态模板入口，点击进去不能打开询价单
                val dynamicForm: DynamicForm = DynamicForm.createConfirmDynamicForm("报备单审核", itemDesc, secondaryInfo, "", detailUrl, btName, orderNo)
                dynamicForm.text = itemDesc?.replace("\n", " ") + " " + secondaryInfo?.replace("\n", "") + " " + orderNo
                KeFuChatHelper.getInstance().startQueryPriceChart(activity, groupId, itemDesc, detailUrl,isAutoShow ?: false,isAutoSend ?: false,
                        dynamicForm, "", null, false)
            } else {                                                                                                 //询价单动态模板入口，点击进去可以打开询价单
                // Any other serviceType fetches the IM number first and uses it as the chat group,
                // ignoring the groupId argument. markId is MARK_AUTO when either auto flag is
                // true; otherwise it is MARK_NONE, which opens the chat without a card.
                val markId = if (isAutoSend == true || isAutoShow == true) MARK_AUTO else MARK_NONE
                    THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.qpl_get_im_number))
                            .response(object : THHttpPlatFormResponse<QplImNumberModel>(){
                                override fun failed(errorType: Int, errorMsg: String?, orgErrorMsg: String?) {
                                    ToastUtil2.getInstance().showShort(activity, errorMsg)
                                }

                                override fun success(model: QplImNumberModel?) {
                                    if ( null != model?.iMNo) {
                                        startCustomerService(activity, markId, model.iMNo.toString(), title
                                                ?: "", itemDesc, secondaryInfo, btName, orderNo, null, null, detailUrl, imgUrl,
                                                isAutoSend, isAutoShow)
                                    }
                                }
                            }).build().get()
            }
        }
    }

    /**
     * 当前IM在发送场景
     * @param serviceType 指定入口类型 ("commonService"代表普通模板，传入的item等就是UI上直接显示的，"qplService"代表询价场景)
     */
    fun sendCardForSale(activity: Activity?, serviceType: String?, groupId: String?, title: String?, itemDesc: String?,
                 secondaryInfo: String?, btName: String?, orderNo: String?, detailUrl: String?, imgUrl: String?,isAutoShow:Boolean? = false,isAutoSend:Boolean? = false) {
        if (activity != null && !activity.isFinishing) {
            if (TextUtils.equals(serviceType, SERVICE_TYPE_COMMON)) {                                                 // 普通的动态模板入口，点击进去不能打开询价单
                val dynamicForm: DynamicForm = DynamicForm.createConfirmDynamicForm("报备单审核", itemDesc, secondaryInfo, "", detailUrl, btName, orderNo)
                dynamicForm.text = itemDesc?.replace("\n", " ") + " " + secondaryInfo?.replace("\n", "") + " " + orderNo
                KeFuChatHelper.getInstance().startQueryPriceChart(activity, groupId, itemDesc, detailUrl,isAutoShow ?: false,isAutoSend ?: false,
                    dynamicForm, "", null, false)
            } else {                                                                                                 // 询价单动态模板入口，点击进去可以打开询价单
                val markId = if (isAutoSend == true || isAutoShow == true) MARK_AUTO else MARK_NONE
                // This is the only difference from sendCard. A groupId that ObjectUtil.checkNull
                // flags as missing is fetched from the gateway as in sendCard; otherwise the given
                // groupId is used directly and no request is made.
                if (ObjectUtil.checkNull(groupId)) {
                    THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.qpl_get_im_number))
                        .response(object : THHttpPlatFormResponse<QplImNumberModel>(){
                            override fun failed(errorType: Int, errorMsg: String?, orgErrorMsg: String?) {
                                ToastUtil2.getInstance().showShort(activity, errorMsg)
                            }

                            override fun success(model: QplImNumberModel?) {
                                if (null != model?.iMNo) {
                                    startCustomerService(activity, markId, model.iMNo.toString(), title
                                        ?: "", itemDesc, secondaryInfo, btName, orderNo, null, null, detailUrl, imgUrl,
                                        isAutoSend, isAutoShow)
                                }
                            }
                        }).build().get()
                } else {
                    startCustomerService(activity, markId, groupId ?: "", title
                        ?: "", itemDesc, secondaryInfo, btName, orderNo, null, null, detailUrl, imgUrl,
                        isAutoSend, isAutoShow)
                }
            }
        }
    }

}

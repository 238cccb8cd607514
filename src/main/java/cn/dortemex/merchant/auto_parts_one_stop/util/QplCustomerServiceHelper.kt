/*
 * Opens customer-service chat sessions that carry a prefilled card describing an inquiry, quote or
 * order, and routes taps on those cards back into app screens. The public open overloads and
 * sendCard first fetch an IM number from the shop gateway. startChat then builds a DynamicForm
 * chosen by the mark code and hands it to KeFuManager, with this object as card click listener.
 * startChat also installs a session listener: when the app is in front it shows an in-app banner
 * and posts a MessageEvent, and when it is in the background it raises a system notification.
 * onClick parses the card URL prefixes built here to open detail screens. The single shared
 * instance comes from an enum holder in the companion object.
 */
package cn.dortemex.merchant.auto_parts_one_stop.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import cn.dortemex.merchant.R
import cn.dortemex.merchant.auto_parts_one_stop.activity.InquiryOrderDetailActivityV4
import cn.dortemex.merchant.main.h5.FakeMethodRouterActivity
import cn.dortemex.merchant.qipeilongv3.InquiryOfferDetailActivity
import cn.dortemex.merchant.qipeilongv3.PurchaseOrderDetailActivity
import cn.dortemex.merchant.qipeilongv3.model.InquiryDetailModel
import cn.dortemex.merchant.qipeilongv3.model.InquiryListModel
import cn.dortemex.merchant.qipeilongv3.model.InquiryProductModel
import com.alibaba.fastjson.JSONObject
import com.android.tuhukefu.bean.DynamicForm
import com.android.tuhukefu.bean.KeFuSession
import com.android.tuhukefu.callback.OnCardClickListener
import cn.dortemex.merchant.auto_parts_one_stop.util.SessionListener
import com.dortemex.android.lib.util.DateUtil
import com.dortemex.android.lib.util.CommonUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.log.AppLog
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.midlib.lanhu.analytics.AnalyticsTracker
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback
import com.dortemex.android.midlib.lanhu.base.callback.INotificationPermission
import com.dortemex.android.midlib.lanhu.businsee.kefu.manager.KeFuManager
import com.dortemex.android.midlib.lanhu.event.MessageEvent
import com.dortemex.android.midlib.lanhu.net.Http
import com.dortemex.android.midlib.lanhu.net.NetResponse
import com.dortemex.android.midlib.lanhu.router.RouterHelper
import com.dortemex.android.midlib.lanhu.util.ActivityUtils
import com.dortemex.android.thbase.lanhu.DebugConfig
import com.dortemex.android.thbase.lanhu.login.UserManager
import com.dortemex.android.thbase.lanhu.model.QPLCardModel
import com.dortemex.android.thbase.lanhu.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import java.net.URLEncoder
import java.util.HashMap

/**
 * Implements OnCardClickListener so chat cards reach onClick, and INotificationPermission so
 * BaseApplication can call showRequestDialog; the private constructor leaves the enum holder in
 * the companion as the only creator.
 */
class QplCustomerServiceHelper private constructor() : OnCardClickListener,
    INotificationPermission {

    /**
     * Opens a chat of card type mark with no card content: every text field, the uid and the price
     * are null and hasOrder is false, so the card title becomes "新询价单".
     */
    fun open(
        activity: Activity?,
        mark: Int
    ) {
        openInquiryByImNumber(
            activity,
            mark,
            hasOrder = false,
            itemDesc = null,
            secondaryInfo = null,
            uid = null,
            inquiryNo = null,
            price = null,
            success = null
        )
    }

    /**
     * Same as the plain overload, except that the caller's success lambda is forwarded into
     * openInquiryByImNumber.
     */
    fun open(
        activity: Activity?,
        mark: Int,
        success: () -> Unit
    ) {
        openInquiryByImNumber(
            activity,
            mark,
            hasOrder = false,
            itemDesc = null,
            secondaryInfo = null,
            uid = null,
            inquiryNo = null,
            price = null,
            success = success
        )
    }

    @JvmOverloads
    fun open(
        activity: Activity?,
        mark: Int,
        hasOrder: Boolean,
        itemDesc: String,
        secondaryInfo: String,
        uid: String,
        inquiryNo: String,
        price: String,
        success: (() -> Unit)? = null
    ) {
        openInquiryByImNumber(
            activity, mark, hasOrder, itemDesc, secondaryInfo, uid, inquiryNo, price, success
        )
    }

    /**
     * Unlike open, the caller picks the channel by serviceType. "commonService" opens the chat at
     * once on the given groupId without any network call. Any other value, null included, first
     * fetches an IM number and uses it as the group id. Nothing happens when activity is null or
     * finishing.
     */
    fun sendCard(
        activity: Activity?,
        serviceType: String?,
        groupId: String?,
        title: String?,
        itemDesc: String?,
        secondaryInfo: String?,
        btName: String?,
        orderNo: String?,
        detailUrl: String?,
        imgUrl: String?,
        isAutoShow: Boolean? = false,
        isAutoSend: Boolean? = false
    ) {
        activity?.apply {
            if (!isFinishing) {
                // TextUtils.equals accepts null on either side, so a null serviceType falls
                // through to the else branch.
                if (TextUtils.equals(serviceType, SERVICE_TYPE_COMMON)) {
                    // 通用服务
                    KeFuManager.getInstance().startQueryPriceChart(activity, groupId, itemDesc, detailUrl,
                        isAutoShow, isAutoSend,
                        DynamicForm.createConfirmDynamicForm(
                            "报备单审核",
                            itemDesc,
                            secondaryInfo,
                            "",
                            detailUrl,
                            btName,
                            orderNo
                        ).apply {
                            // Replaces the form text with a one-line summary: newlines in itemDesc
                            // become spaces and those in secondaryInfo are dropped. For example,
                            // "A\nB", "x\ny" and "N1" give "A B xy N1". A null piece is printed by
                            // the string template as "null".
                            text = "${itemDesc?.replace("\n", " ")} ${
                                secondaryInfo?.replace(
                                    "\n",
                                    ""
                                )
                            } $orderNo"
                        }, "", null, false)
                } else {
                    // 其它都走汽配龙通道
                    val type = if (isAutoSend == true || isAutoShow == true) TYPE_INQUIRY_DETAIL else TYPE_GENERAL
                    // If either auto flag is true, the TYPE_INQUIRY_DETAIL card with detailUrl and
                    // imgUrl is sent; if both are false or null, TYPE_GENERAL opens the chat with
                    // no card. The request is a GET with an empty parameter map, sent to the
                    // gateway host joined with the qpl_get_im_number resource path.
                    Http.doGetFormRequest(activity,
                        DebugConfig.getShopGateWayHost() + resources.getString(R.string.qpl_get_im_number),
                        HashMap<String?, Any?>(),
                        true,
                        false,
                        object : DownloadCallback {
                            override fun failed(code: Int, msg: String) {
                                // A failed request only shows the returned message; no chat is
                                // opened.
                                ToastUtils.getInstance().showShort(this@apply, msg)
                            }

                            override fun success(respInfo: NetResponse) {
                                // The "iMNo" value from the response becomes the groupId of the
                                // chat, and a null title is passed on as an empty string.
                                respInfo.jsonObject.optString("iMNo")?.let {
                                    startChat(
                                        this@apply,
                                        type,
                                        it,
                                        title ?: "",
                                        itemDesc,
                                        secondaryInfo,
                                        btName,
                                        orderNo,
                                        null,
                                        null,
                                        detailUrl,
                                        imgUrl,
                                        isAutoSend,
                                        isAutoShow
                                    )
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * Builds two text blocks from an inquiry detail. The first is vehicle info: carNo and vinCode,
     * each followed by a space, then carType on a new line. For example, "A1", "V9" and "T" give
     * "A1 V9 \nT". The second is the numbered product list plus extraInfo. Despite its local name,
     * itemDesc is passed in the secondaryInfo slot. A null model does nothing.
     */
    fun open(
        activity: Activity?,
        mark: Int,
        hasOrder: Boolean,
        model: InquiryDetailModel?,
        extraInfo: String = ""
    ) {
        model?.apply {
            var itemDesc = "";

            val infoBuilder = StringBuffer();
            // Each vehicle field is appended only when ObjectUtil.checkNotNull accepts it, so an
            // absent field leaves no gap marker.
            if (ObjectUtil.checkNotNull(carNo)) {
                infoBuilder.append(carNo).append(" ");
            }
            if (ObjectUtil.checkNotNull(vinCode)) {
                infoBuilder.append(vinCode).append(" ");
            }
            if (ObjectUtil.checkNotNull(carType)) {
                infoBuilder.append("\n").append(carType);
            }
            itemDesc = formatProducts(goodsItemList, extraInfo)
            // enquiryId becomes the uid used in the card link, enquiryNo is shown as the order
            // number, and the price is empty.
            openInquiryByImNumber(
                activity,
                mark,
                hasOrder,
                infoBuilder.toString(),
                itemDesc,
                enquiryId.toString(),
                enquiryNo,
                "",
                null
            )
        }
    }

    /**
     * Writes one numbered line per product as "index.name quality description". For example, two
     * products give "1.Pad OEM front\n2.Oil 5W full\n". extraInfo is then appended when
     * ObjectUtil.checkNotNull accepts it, so a null or empty list yields only extraInfo.
     */
    private fun formatProducts(products: List<InquiryProductModel>?, extraInfo: String? = "") =
        StringBuilder().apply {
            products?.apply {
                if (isNotEmpty()) {
                    forEachIndexed { index, product ->
                        append(index + 1)
                        append(".")
                        append(product.itemName)
                        append(" ")
                        append(product.expectQuality)
                        append(" ")
                        append(product.itemDescription)
                        append("\n")
                    }
                }
            }

            if (ObjectUtil.checkNotNull(extraInfo)) {
                append(extraInfo)
            }

        }.toString()

    /**
     * List-item variant of the detail overload. hasOrder is fixed to true, so the title is
     * "询价单咨询". Products come from itemList and no extra text is added. The model parameter is
     * non-null.
     */
    fun open(activity: Activity?, mark: Int, model: InquiryListModel) {
        model.apply {
            var itemDesc = ""
            val infoBuilder = StringBuffer()
            if (ObjectUtil.checkNotNull(carNo)) {
                infoBuilder.append(carNo).append(" ")
            }
            if (ObjectUtil.checkNotNull(vinCode)) {
                infoBuilder.append(vinCode).append(" ")
            }
            if (ObjectUtil.checkNotNull(carType)) {
                infoBuilder.append("\n").append(carType)
            }
            itemDesc = formatProducts(itemList, "")

            openInquiryByImNumber(
                activity,
                mark,
                true,
                infoBuilder.toString(),
                itemDesc,
                enquiryId.toString(),
                enquiryNo,
                "",
                null
            )
        }
    }

    /**
     * Shared path for every open overload. After the IM number arrives, startChat gets mark as the
     * card type, a title chosen by hasOrder, the button "查看更多" and inquiryNo as the order number.
     * Auto-send is set to true and auto-show to false, and detailUrl and imgUrl are null.
     */
    private fun openInquiryByImNumber(
        activity: Activity?,
        mark: Int,
        hasOrder: Boolean,
        itemDesc: String?,
        secondaryInfo: String?,
        uid: String?,
        inquiryNo: String?,
        price: String?,
        success: (() -> Unit)?
    ) {
        // A null or finishing activity skips the request entirely, so callers get no toast and no
        // chat.
        if (activity != null && !activity.isFinishing) {
            Http.doGetFormRequest(activity, DebugConfig.getShopGateWayHost() + activity.resources.getString(R.string.qpl_get_im_number),
                HashMap<String?, Any?>(),
                true,
                false,
                object : DownloadCallback {
                    override fun failed(code: Int, msg: String) {
                        ToastUtils.getInstance().showShort(activity, msg)
                    }

                    override fun success(respInfo: NetResponse) {
                        // The fetched IM number is used as groupId; uid and price are forwarded so
                        // the card link and quote amount can be built.
                        respInfo.jsonObject.optString("iMNo")?.let {
                            startChat(
                                activity,
                                mark,
                                it,
                                if (hasOrder) "询价单咨询" else "新询价单",
                                itemDesc,
                                secondaryInfo,
                                "查看更多",
                                inquiryNo,
                                uid,
                                price,
                                null,
                                null,
                                true,
                                false
                            )
                        }
                    }
                })
        }
    }

    /**
     * 获取IM编号
     */
    private fun fetchImNumber(activity: Activity, onResult: (String) -> Unit) {
        // Issues the same IM-number request as the other entry points but hands the number to
        // onResult instead of opening a chat; on failure it shows the message as a toast.
        Http.doGetFormRequest(activity,
            DebugConfig.getShopGateWayHost() + activity.resources.getString(R.string.qpl_get_im_number),
            HashMap<String?, Any?>(),
            true,
            false,
            object : DownloadCallback {
                override fun failed(code: Int, msg: String) {
                    ToastUtils.getInstance().showShort(activity, msg)
                }

                override fun success(respInfo: NetResponse) {
                    respInfo.jsonObject.optString("iMNo")?.let {
                        onResult(it)
                    }
                }
            })
    }

    /**
     * context 用 activity
     * orderNo  询单编号or订单编，在客服会话中展示
     * btName  聊天页卡片按钮名称
     * imgUrl  卡片图片
     * isAutoSend  是否自动发送消息
     * title  卡片title
     * itemDesc  卡片描述
     */
    private fun startChat(
        activity: Activity,
        mark: Int,
        groupId: String?,
        title: String?,
        itemDesc: String?,
        secondaryInfo: String?,
        btName: String?,
        orderNo: String?,
        uid: String? = null,
        price: String? = null,
        detailUrl: String? = null,
        imgUrl: String? = null,
        isAutoSend: Boolean? = true,
        isAutoShow: Boolean? = true
    ) {
        // Registers this helper with the application on every chat start, so later
        // notification-permission prompts reach showRequestDialog.
        BaseApplication.getInstance().setINotificationPermission(this)
        // mark selects the card layout. A value matching none of the five constants opens nothing,
        // but the session listener below is still installed.
        when (mark) {
            TYPE_INQUIRY -> {
                KeFuManager.getInstance().startQueryPriceChart(
                    activity,
                    groupId,
                    "汽配龙询价",
                    "/enquiry/inquiryMain",
                    isAutoShow ?: false,
                    isAutoSend ?: true,
                    DynamicForm.createQuiryDynamicForm(
                        title,
                        itemDesc,
                        secondaryInfo,
                        UID_INQUIRY_URL_PREFIX + uid,
                        btName,
                        orderNo
                    ).apply {
                        // Same one-line summary as in sendCard, but prefixed with the card title.
                        text = "$title ${itemDesc?.replace("\n", " ")} ${
                            secondaryInfo?.replace(
                                "\n",
                                ""
                            )
                        } $orderNo"
                    },
                    orderNo,
                    this,
                    true
                )
            }
            TYPE_QUOTE -> {
                var quoteInfo = secondaryInfo
                var quotePrice = price
                // A secondaryInfo holding a comma is read as "count,amount". For example,
                // "3,120.5" shows a count of 3 and the amount CommonUtils2.formatPrice("120.5").
                // Fields after the second are ignored, and without a comma both values pass
                // through unchanged.
                if (secondaryInfo != null && secondaryInfo.contains(",")) {
                    val temp = secondaryInfo.split(",").toTypedArray()
                    quoteInfo = "商品件数：${temp[0]}件"
                    quotePrice = "金额：${CommonUtils2.formatPrice(temp[1])}(含税)"
                }
                // Quote confirmation card; unlike the other branches it also fills the price field
                // with quotePrice.
                KeFuManager.getInstance()
                    .startQueryPriceChart(
                        activity,
                        groupId,
                        "汽配龙询价",
                        "/enquiry/inquiryMain",
                        isAutoShow ?: false, isAutoSend ?: true,
                        DynamicForm.createConfirmDynamicForm(
                            "报价单确认",
                            itemDesc,
                            quoteInfo,
                            quotePrice,
                            UID_INQUIRY_URL_PREFIX + uid,
                            btName,
                            orderNo
                        ).apply {
                            text = "报价单确认 ${itemDesc?.replace("\n", " ")} ${
                                quoteInfo?.replace(
                                    "\n",
                                    ""
                                )
                            } $orderNo"
                        },
                        orderNo,
                        this,
                        true
                    )
            }
            TYPE_ORDER -> {
                KeFuManager.getInstance()
                    .startQueryPriceChart(
                        activity,
                        groupId,
                        "汽配龙询价",
                        "/enquiry/inquiryMain",
                        isAutoShow ?: false, isAutoSend ?: true,
                        DynamicForm.createQuiryDynamicForm(
                            "订单咨询",
                            itemDesc,
                            secondaryInfo,
                            PUR_ID_INQUIRY_URL_PREFIX + uid,
                            btName,
                            orderNo
                        ).apply {
                            text = "订单咨询 ${itemDesc?.replace("\n", " ")} ${
                                secondaryInfo?.replace(
                                    "\n",
                                    ""
                                )
                            } $orderNo"
                        },
                        orderNo,
                        this,
                        true
                    )
            }
            // Detail card sent from sendCard. It links to the caller's detailUrl instead of a
            // built URI, uses the label "客服", and lets both auto flags default to false. The
            // button label falls back to "查看更多".
            TYPE_INQUIRY_DETAIL -> {
                KeFuManager.getInstance()
                    .startQueryPriceChart(
                        activity,
                        groupId,
                        "客服",
                        "/enquiry/inquiryMain",
                        isAutoShow ?: false, isAutoSend ?: false,
                        DynamicForm.createQuiryDynamicForm(
                            title,
                            itemDesc,
                            secondaryInfo,
                            detailUrl,
                            btName?:"查看更多",
                            orderNo
                        ).apply {
                            text = "$title ${itemDesc?.replace("\n", " ")} ${
                                secondaryInfo?.replace(
                                    "\n",
                                    ""
                                )
                            } $orderNo"
                            // Only this branch sets a card image, taken from imgUrl.
                            activeRegion.itemImgUrl = imgUrl
                        },
                        orderNo,
                        this,
                        true
                    )
            }
            // Plain chat with no form; both auto flags are fixed to false, so nothing is shown or
            // sent automatically.
            TYPE_GENERAL -> {
                KeFuManager.getInstance().startQueryPriceChart(
                    activity,
                    groupId,
                    "汽配龙询价",
                    "/enquiry/inquiryMain",
                    false,
                    false,
                    null,
                    orderNo,
                    this,
                    true
                )
            }
        }
        // Every startChat call passes a new listener that captures this call's activity, groupId
        // and orderNo for banners and notifications.
        KeFuManager.getInstance().setSessionListener(object : SessionListener {
            override fun onSessionChange(kefuSession: KeFuSession?) {
                BaseApplication.getInstance().run {
                    // The branch follows BaseApplication.isAppOnFront: an in-app banner when in
                    // front, a system notification otherwise.
                    if (isAppOnFront) { // 应用前台
                        // When the top activity's localClassName contains "TuHuKeFuActivity", no
                        // banner, tracking or event is produced.
                        if (!(BaseApplication.getInstance()
                                .topActivity.localClassName.contains("TuHuKeFuActivity"))
                        ) {
                            // Analytics errors are caught and printed so the banner still appears.
                            try {
                                AnalyticsTracker.trackShowElement(
                                    "show_im_banner",
                                    "/im/qpl",
                                    kefuSession?.toString(),
                                    ""
                                )
                            } catch (e:Exception){
                                e.printStackTrace()
                            }
                            // Shows the snack bar on the activity that started this chat, using
                            // the captured groupId and orderNo.
                            KeFuManager.getInstance()
                                .showSnackBarByKeFuSession(
                                    activity,
                                    kefuSession,
                                    groupId,
                                    "汽配龙询价",
                                    orderNo,
                                    "/enquiry/inquiryMain"
                                )
                            kefuSession?.let {
                                val jsonObject = JSONObject()
                                // The message is URL-encoded twice with UTF-8. For example, "a b"
                                // becomes "a+b" and then "a%2Bb". A null message is encoded as an
                                // empty string.
                                jsonObject["message"] = URLEncoder.encode(
                                    URLEncoder.encode(
                                        it.messageContent ?: "",
                                        "UTF-8"
                                    ), "UTF-8"
                                )
                                // The session time passes through DateUtil.formatMsecToDateTimes,
                                // and the unread count is copied as is.
                                jsonObject["time"] = DateUtil.formatMsecToDateTimes(it.time)
                                jsonObject["unreadCount"] = it.unreadCount
                                // Wraps the session fields in an envelope with appVersion, success
                                // true, an empty msg and the data object. The envelope is posted
                                // on EventBus as a JSON string with event code 400.
                                val json = JSONObject()
                                json["appVersion"] = DebugConfig.appVersion
                                json["success"] = true
                                json["msg"] = ""
                                json["data"] = jsonObject
                                EventBus.getDefault()
                                    .post(MessageEvent(400, json.toJSONString()))
                            }
                        }

                    } else { // 应用在后台
                        // Background tracking is also guarded so a tracker error does not stop the
                        // notification.
                        try {
                            AnalyticsTracker.trackShowElement(
                                "show_im_notify",
                                "/im/qpl",
                                kefuSession?.toString(),
                                ""
                            )
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                        // A notification is raised only when ToastUtils reports notifications
                        // enabled for the captured activity; otherwise the message is dropped.
                        if (ToastUtils.getInstance()
                                .isNotificationEnabled(activity)
                        ) {
                            // Tapping the notification opens FakeMethodRouterActivity with
                            // methodName "qplOnlineService". FLAG_ACTIVITY_SINGLE_TOP reuses that
                            // activity if it is already on top.
                            val i =
                                Intent(activity, FakeMethodRouterActivity::class.java)
                            i.putExtra("methodName", "qplOnlineService")
                            i.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                            // The notification is built on the current top activity and shows the
                            // session's message content.
                            ActivityUtils.ShowNotification(
                                BaseApplication.getInstance().topActivity,
                                i,
                                "客服消息",
                                kefuSession!!.messageContent
                            )
                        }
                    }
                }
            }

            override fun interfaceDisconnected() {
                // Disconnection is only logged; no reconnect is attempted here.
                AppLog.d(" 客服断开链接 ")
            }
        })
    }

    /**
     *
     * @param url 点击跳转地址
     */
    override fun onClick(url: String?) {
        // A null URL is ignored.
        if (url == null) return
        val activityLinkedList =
            BaseApplication.getInstance().activityLinkedList
        // The target is the entry just beneath the newest one in activityLinkedList; with fewer
        // than two activities the click does nothing.
        val index = activityLinkedList.size - 2
        if (index < 0) return
        // If that activity is not a TuhuShopBaseActivity, preActivity is null and every branch
        // that needs it silently does nothing.
        val preActivity = activityLinkedList[index] as? TuhuShopBaseActivity
        val uri = Uri.parse(url)
        if (url.contains("tuhushop:///qpl/")) {
            RouterHelper.goActivityByRouter(uri)
        } else if (url.contains("tuhushop:///inquiry")) {
            // An inquiry URI without a query string is ignored.
            if (url.split("?").size > 1) {
                if (!TextUtils.isEmpty(uri.getQueryParameter("orderNo"))) {
                   preActivity?.apply {
                       val intent = Intent(this, PurchaseOrderDetailActivity::class.java)
                       // The value sent under the "OrderNo" extra is read from the uid parameter,
                       // not from orderNo.
                       intent.putExtra("OrderNo", uri.getQueryParameter("uid"))
                       startActivity(intent)
                   }
                } else if (!TextUtils.isEmpty(uri.getQueryParameter("uid"))) {
                    uri.getQueryParameter("uid")?.let {
                        openCardDetail(preActivity, it,"1")
                    }

                    AppLog.d("uid:" + uri.getQueryParameter("uid"))
                } else if (ObjectUtil.checkNotNull(uri.getQueryParameter("purId"))) {
                    val orderNo = uri.getQueryParameter("purId")
                    if (orderNo != null ) {
                        preActivity?.apply {
                            val intent = Intent(this, PurchaseOrderDetailActivity::class.java)
                            // The purId text is parsed with toInt, so "7" opens order 7.
                            intent.putExtra("purId", orderNo.toInt())
                            startActivity(intent)
                        }
                    }
                    AppLog.d("purId:" + uri.getQueryParameter("purId"))
                }
            }
        } else {
            // h5链接跳转
            if ((url.startsWith("http://") || url.startsWith("https://"))&&preActivity!=null)
                // Web links are opened only when a TuhuShopBaseActivity was found beneath the
                // newest activity.
                FreightRuleDialogUtil.getInstance().openH5Activity(preActivity, url)
        }

    }

    override fun showRequestDialog(activity: Activity) {
        activity.apply {
            // A finishing activity gets no dialog, which avoids showing a window on a closing
            // screen.
            if (isFinishing) return
            RequestDialog(this).show()
        }
    }

    /**
     * 打开卡片详情
     */
    private fun openCardDetail(activity: Activity?,cardUid:String,cardDetailType:String = "1"){
        // Asks the gateway for a card's detail type and ids, then opens the matching screen. A
        // null activity makes no request.
        activity?.let { context->
            val json = JSONObject()
            // pointData carries the card uid and pointDataType the detail type; onClick always
            // passes "1".
            json["pointData"] = cardUid
            json["pointDataType"] = cardDetailType
            val url = DebugConfig.getShopGateWayHost() + context.resources.getString(R.string.API_QPL_Card_Detail)
            val postData = JSONObject()
            // The request wraps the point data with umengChannel, a URL-encoded channel, the shop
            // type as text, apiVersion "183" and the device id.
            postData["postData"] = json
            postData["umengChannel"] = DebugConfig.umengChannel
            postData["channel"] = URLEncoder.encode(DebugConfig.channel, "UTF-8")
            postData["shopType"] = UserManager.getInstance().shopTypeValue.toString()
            postData["apiVersion"] = "183"
            postData["deviceId"] = DebugConfig.deviceId
            Http.doPostJsonRequest(context, url, postData, true, false, object : DownloadCallback{
                override fun failed(code: Int, msg: String) {
                    ToastUtils.getInstance().showShort(context, msg)
                }

                override fun success(respInfo: NetResponse) {
                    // The full response string is parsed into QPLCardModel; a null result opens
                    // nothing.
                    JSONObject.parseObject(respInfo.stringValue, QPLCardModel::class.java)?.run {
                        // Type 1 opens InquiryOrderDetailActivityV4 with the enquiry id, 2 opens
                        // the offer screen with the enquiry number, and 3 opens the purchase order
                        // with purId. Any other type opens nothing.
                        when(getCardDetailType()){
                            1->{
                                Intent(context, InquiryOrderDetailActivityV4::class.java).apply {
                                    putExtra("inquiryId", getEnquiryId())
                                }.let {
                                    context.startActivity(it)
                                }
                            }

                            2->{
                                // 报价单
                                Intent(context, InquiryOfferDetailActivity::class.java).apply {
                                    putExtra("inquiryNo", getEnquiryNo())
                                }.let {
                                    context.startActivity(it)
                                }
                            }

                            3->{
                                // 订单
                                Intent(context, PurchaseOrderDetailActivity::class.java).apply {
                                    putExtra("purId", getPurId())
                                }.let {
                                    context.startActivity(it)
                                }
                            }
                        }

                    }
                }

            })
        }

    }

    companion object {
        /**
         * These mark codes are matched by startChat's when; sendCard picks between TYPE_GENERAL
         * and TYPE_INQUIRY_DETAIL.
         */
        const val TYPE_GENERAL = 0 //客服
        const val TYPE_INQUIRY = 1 //询价
        const val TYPE_QUOTE = 2 //报价
        const val TYPE_ORDER = 3 //订单
        const val TYPE_INQUIRY_DETAIL = 100 //询价详情卡片发送

        private const val UID_INQUIRY_URL_PREFIX = "tuhushop:///inquiry?uid="
        private const val PUR_ID_INQUIRY_URL_PREFIX = "tuhushop:///inquiry?purId="

        /**
         * sendCard compares serviceType against this value to choose the direct channel.
         */
        private const val SERVICE_TYPE_COMMON = "commonService"
        private const val SERVICE_TYPE_QPL = "qplService"

        /**
         * Both Kotlin and Java callers get the one helper held by the enum constant.
         */
        @JvmStatic
        val instance: QplCustomerServiceHelper
            get() = QplEnum.INSTANCE.getInstance()

        /**
         * The JVM initializes the single enum constant once, on first use, so exactly one helper
         * is ever created.
         */
        enum class QplEnum {
            INSTANCE;

            // Declared nullable but always assigned a new helper, so the non-null assertion in
            // getInstance succeeds.
            private val helper: QplCustomerServiceHelper? = QplCustomerServiceHelper()

            fun getInstance(): QplCustomerServiceHelper = helper!!
        }
    }
}

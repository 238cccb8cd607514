/*
 * Lets staff pick how a quotation (offer sheet) is sent to the customer for confirmation, then
 * carries out that choice. onCreate reads the sheet's identifiers and figures from the intent
 * extras, initView wires the list adapter, and initData asks QuotationRepository for the available
 * push types, filling the list and a colored tip line. Every repository call takes one of two
 * paths, chosen by a flag that onCreate reads from MmkvStore. A row tap dispatches on the row's
 * numeric type to a mini-program push, in-app signing, SMS with a 60-second resend countdown, a QR
 * code dialog or a web page. A successful signing, or back after a mini-program push succeeded,
 * returns RESULT_OK to the caller.
 */
package com.dortemex.android.business.quotation.quotationv2

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv1.QuotationSignActivity
import com.dortemex.android.business.quotation.quotationv2.adapter.PushTypeAdapter
import com.dortemex.android.business.quotation.quotationv2.model.CommonTipModel
import com.dortemex.android.business.quotation.quotationv2.model.PushType
import com.dortemex.android.business.quotation.quotationv2.repository.QuotationRepository
import com.dortemex.android.business.quotation.quotationv3.dialog.SignQrCodeDialog
import com.dortemex.android.business.quotation.service.IBusinessQuotationService
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.track.pageview.TrackPage
import com.dortemex.android.lib.track.pageview.TrackablePage
import com.dortemex.android.lib.track.pageview.lifecycle.PageLifecycle
import com.dortemex.android.lib.util.CountDownHelper
import com.dortemex.android.lib.util.DateUtil
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.dialog.CommonDialog
import com.dortemex.android.platform.dialog.THDialogHelper
import com.dortemex.android.platform.sensor.bury.SensorBuryData

import java.util.Date

import org.json.JSONException
import org.json.JSONObject

/**
 * 报价单推送客户确认页
 * 包含小程序、短信、二维码和签字等方式
 */
@Route(path = "/quotationDetail/userCheck")
class CustomerConfirmActivity : TuhuShopBaseActivity(), BaseQuickAdapter.OnItemClickListener, TrackablePage {

    // 自定义属性
    private var offerSheetId: String? = null
    /**
     * These values come from the extras in onCreate and are only forwarded to the signing screen
     * in goDirectSign; getInt yields 0 when an extra is missing.
     */
    private var offerSheetStatus = 0
    private var productNumber = 0
    private var serviceNumber = 0
    private var totalAmount: String? = null

    /**
     * 二维码url
     */
    private var qrCodeUrl: String? = null

    /**
     * 报价单创建时间
     */
    private var quotationCreateTime: String? = null

    /**
     * 是否通过小程序发送过报告
     */
    private var smallAppSent = false
    /**
     * Latest list received in initData, also handed to the adapter through setNewData; onItemClick
     * reads rows from the adapter's data.
     */
    private var pushTypes: ArrayList<PushType.Type>? = null
    private var commonDialog: CommonDialog? = null

    /**
     * 是否开启Flutter报价单
     */
    private var isFlutterQuotation = false
    /**
     * Set by the tracking framework through setTrackPage; until then getTrackPage hands out a
     * fresh TrackPage.
     */
    private var trackPage: TrackPage? = null
    /**
     * Created in initView, which runs before initData, so repository callbacks and onItemClick
     * find it set.
     */
    private var pushTypeAdapter: PushTypeAdapter? = null
    /**
     * Starts empty but becomes null when the extras lack userId, so each use goes through
     * ObjectUtil.checkNotNull with an empty-string fallback.
     */
    private var userId: String? = ""
    private var userTel: String? = null

    /**
     * 跳转签字页的requestCode
     */
    private val signRequestCode = 1001
    /**
     * 报价单新状态
     */
    private var offerSheetStatusNew = ""

    /**
     * Key for the confirmation tip requests made at the end of onCreate.
     */
    private var recId: String? = null
    private val quotationRepository = QuotationRepository(BaseApplication.getInstance())
    /**
     * One counter shared by every SMS countdown; reset to 60 on each successful send and
     * decremented once per timer tick.
     */
    private var countDownSeconds = 60
    /**
     * Calls listeners added in sendSmsCode once every 1000 ms until stopAll is called.
     */
    private val countDownTimer = CountDownHelper(this, 1000)
    /**
     * Returned by getTrackProperties; onCreate stores the customer id under cuserid.
     */
    private val pagePublicProperties = JSONObject()

    /**
     * 跳转到签字并提醒页
     */
    private fun openSignAndReportPage() {
        // Release builds use the default host; debug builds switch it by
        // AppConfig.apiEnvironmentCode, and any code not listed keeps the default.
        var host = "https://h5.example"
        if (AppConfig.isDebug) {
            when (AppConfig.apiEnvironmentCode) {
                30 -> {
                    host = "https://h5-work.example"
                }
                50 -> {
                    host = "https://h5-ut.example"
                }
                49 -> {
                    host = "https://h5-test.example"
                }
            }
        }
        // The id is inserted by string template, so a null offerSheetId becomes the text null in
        // the query.
        val url = "$host/shoph5-machine/#/orderOther/signAndReport?id=$offerSheetId"
        openWebPage(url)
        // This page closes right after launching the web page, so this path sends nothing back
        // through onActivityResult.
        finish()
    }

    /**
     * 打开网页
     * @param url String
     */
    private fun openWebPage(url: String) {
        // The service is looked up at runtime; when get returns null, the safe call skips opening
        // the page.
        val service = THServiceManager.get(IBusinessQuotationService::class.java)
        service?.goWebActivity(this, url, "", true, -1)
    }

    /**
     * 显示顶部提示
     * @param newTips List<CommonTipModel>
     */
    private fun showNewTips(newTips: List<CommonTipModel>) {
        // Each tip is appended and then colored: the span covers the last text.length characters.
        // Tips "Ab" then "cde" get spans 0..2 and 2..5.
        val sb = SpannableStringBuilder()
        newTips.forEach { commonTipModel ->
            val foregroundColorSpan = ForegroundColorSpan(Color.parseColor(commonTipModel.color))
            sb.append(commonTipModel.text)
            sb.setSpan(
                foregroundColorSpan,
                sb.length - commonTipModel.text.length,
                sb.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        findViewById<TextView>(R.id.tv_tips).text = sb
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initTitleBar and initView look up their views.
        setContentView(R.layout.activity_three_check_customer_confirm_v2)
        initTitleBar()
        // Extras are read before initData, which does nothing when offerSheetId is missing.
        val bundle = intent.extras
        if (bundle != null) {
            userId = bundle.getString("userId")
            offerSheetId = bundle.getString("offerSheetId")
            offerSheetStatus = bundle.getInt("offerSheetStatus")
            // The empty default keeps offerSheetStatusNew non-null for the request in initData.
            offerSheetStatusNew = bundle.getString("offerSheetStatusNew", "")
            productNumber = bundle.getInt("productNumber")
            serviceNumber = bundle.getInt("serviceNumber")
            totalAmount = bundle.getString("totalAmount")
            userTel = bundle.getString("userTel")
            recId = bundle.getString("recId")
            qrCodeUrl = bundle.getString("qrCodeUrl")
            quotationCreateTime = bundle.getString("quotationCreateTime")
            putPagePublicPropertiesToJSONObj("cuserid", if (ObjectUtil.checkNotNull(userId)) userId else "")
        }
        // This flag picks the repository path in initData, sendSmsCode, sendReportToSmallApp,
        // showQrCode and the tip request below.
        isFlutterQuotation = MmkvStore.getBoolean(context, "isOpenFlutterQuotation", false)
        initView()
        initData()
        if (isFlutterQuotation) {
            // The first lambda only looks up the tip view; the second receives the tip text,
            // showing the view when the text is non-null and hiding it otherwise.
            quotationRepository.offerSheetTipsNew(recId, {
                findViewById<TextView>(R.id.customerConfirmTip)
            }) {
                if (ObjectUtil.checkNotNull(it)) {
                    findViewById<TextView>(R.id.customerConfirmTip).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.customerConfirmTip).text = it
                } else {
                    findViewById<TextView>(R.id.customerConfirmTip).visibility = View.GONE
                }
            }
        } else {
            // This path also sends userTel with recId.
            quotationRepository.offerSheetTips(recId, userTel, {
                findViewById<TextView>(R.id.customerConfirmTip)
            }) {
                if (ObjectUtil.checkNotNull(it)) {
                    findViewById<TextView>(R.id.customerConfirmTip).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.customerConfirmTip).text = it
                } else {
                    findViewById<TextView>(R.id.customerConfirmTip).visibility = View.GONE
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed after super.onDestroy so a dialog left open does not outlive the activity.
        commonDialog?.dismiss()
    }

    /**
     * RecyclerView Item点击事件
     * @param adapter BaseQuickAdapter<*, *>?
     * @param view View?
     * @param position Int
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Rows come from the adapter's current data as set by initData.
        val item = pushTypeAdapter!!.data[position]
        // The row's typeName is sent as the clicked element's name.
        SensorBuryData.trackClickElement(
            "certain_click",
            "/quotedPrice/certainStyle",
            item.typeName,
            "clickElement"
        )
        // Type 1 goes to the mini-program push, 2 to in-app signing, 3 to SMS, 4 to the QR code
        // and 5 to the web sign-and-report page; any other value does nothing.
        when (item.type) {
            1 -> {
                sendOrResendToSmallApp(item, position)
            }
            2 -> {
                goDirectSign()
            }
            3 -> {
                sendSmsCode(item, position)
            }
            4 -> {
                showQrCode(item, position)
            }
            5 -> {
                openSignAndReportPage()
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the signing screen started in goDirectSign is forwarded,
        // and this page closes too; a cancel leaves the user here.
        if (resultCode == RESULT_OK && requestCode == signRequestCode) {
            setResult(RESULT_OK)
            finishTransparent()
        }
    }

    /**
     * 初始化标题栏
     */
    private fun initTitleBar() {
        val titleBar = TitleBarViews(findViewById(R.id.view_title_bar_ref))
        titleBar.titleView.text = "客户确认"
        titleBar.backContainer.visibility = View.VISIBLE
        // Back returns RESULT_OK only once a mini-program push has succeeded here; otherwise it
        // closes without setting a result.
        titleBar.backContainer.setOnClickListener { v ->
            if (smallAppSent) {
                //已通过小程序发送过时返回RESULT_OK
                setResult(RESULT_OK, Intent())
                finishTransparent()
            } else {
                finishTransparent()
            }
        }
        TitleBarHelper.setTitleBarColor(this, titleBar.statusBarView, R.color.th_color_white, true)
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        pushTypeAdapter = PushTypeAdapter(this)
        findViewById<RecyclerView>(R.id.customer_confirm_rv).apply {
            layoutManager = LinearLayoutManager(this@CustomerConfirmActivity)
            adapter = pushTypeAdapter
            // With no item animator, the per-second notifyItemChanged calls during the SMS
            // countdown redraw the row without change animations.
            itemAnimator = null
        }
        // This activity handles taps through onItemClick.
        pushTypeAdapter!!.setOnItemClickListener(this)
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // Both branches return without offerSheetId, leaving the list empty. The flag path sends
        // offerSheetStatusNew and reads confirmTypes; the other reads pushTypes.
        if (isFlutterQuotation) {
            if (offerSheetId == null) {
                return
            }
            loading()
            quotationRepository.getPushTypesNew(
                offerSheetId!!, offerSheetStatusNew, { msg ->
                    dismissLoading()
                    // On failure the repository's message is shown and the list stays as it was.
                    showToast(msg)
                }, { pushType ->
                    dismissLoading()
                    // Only a non-null list replaces the adapter data, so an empty response body
                    // keeps any earlier rows.
                    if (ObjectUtil.checkNotNull(pushType!!.confirmTypes)) {
                        pushTypes = pushType.confirmTypes
                        pushTypeAdapter?.setNewData(pushTypes)
                    }
                    // newTips feed the colored tip line in showNewTips, on both paths.
                    if (pushType.newTips != null) {
                        showNewTips(pushType.newTips!!)
                    }
                }
            )
        } else {
            if (offerSheetId == null) {
                return
            }
            loading()
            quotationRepository.getPushTypes(offerSheetId!!, { msg ->
                dismissLoading()
                showToast(msg)
            }, { pushType ->
                dismissLoading()
                if (ObjectUtil.checkNotNull(pushType!!.pushTypes)) {
                    pushTypes = pushType.pushTypes
                    pushTypeAdapter?.setNewData(pushTypes)
                }
                if (pushType.tips != null) {
                    var index = 0
                    var tips = ""
                    for (tipItem in pushType.tips) {
                        tips += "${index + 1}、${tipItem}<BR>"
                        index += 1
                    }
                }
                if (pushType.newTips != null) {
                    showNewTips(pushType.newTips!!)
                }
            })
        }
    }

    /**
     * 通过短信发送给客户，成功后开始60秒倒计时
     * @param pushType PushType.Type 通知类型
     * @param position RecyclerView Item位置
     */
    private fun sendSmsCode(pushType: PushType.Type, position: Int) {
        // A row still holding countDownText is mid-countdown, so taps on it are ignored until the
        // countdown clears the text.
        if (ObjectUtil.checkNotNull(pushType.countDownText)) {
            return
        }
        loading()
        if (isFlutterQuotation) {
            // offerSheetId?.toInt() passes null when the id is missing and throws
            // NumberFormatException when it is not numeric.
            quotationRepository.pushProceduresForApp(offerSheetId?.toInt(), pushType.type, { msg ->
                dismissLoading()
                showToast(msg)
            }, {
                dismissLoading()
                showToast("短信发送成功")
                // Worked numbers: starting at 60, the first tick shows 59 and the fifty-ninth
                // shows 1; the sixtieth reaches 0, clears the text, stops the timer and renames
                // the row, about 60 seconds after sending.
                countDownSeconds = 60
                pushType.countDownText = "短信发送成功 ${countDownSeconds}秒后可重新发送"
                pushTypeAdapter?.notifyItemChanged(position)
                // The listener captures this row and position, so only that row is redrawn on each
                // tick.
                countDownTimer.addTimeListener {
                    if (--countDownSeconds < 1) {
                        pushType.countDownText = null
                        countDownTimer.stopAll()
                        // After the countdown the row is relabeled as a resend, and its next tap
                        // can send again.
                        pushType.typeName = "再次通过短信发送客户"
                    } else {
                        pushType.countDownText = "短信发送成功 ${countDownSeconds}秒后可重新发送"
                    }
                    pushTypeAdapter?.notifyItemChanged(position)
                }
            })
        } else {
            quotationRepository.pushProcedures(offerSheetId?.toInt(), pushType.type, { msg ->
                dismissLoading()
                showToast(msg)
            }, { sendSuccess ->
                dismissLoading()
                // This path also needs success true in the returned object; a null result ends
                // with loading dismissed and no message.
                if (sendSuccess != null) {
                    val isSuccess = sendSuccess.getBoolean("success")
                    if (isSuccess) {
                        showToast("短信发送成功")
                        countDownSeconds = 60
                        pushType.countDownText = "短信发送成功 ${countDownSeconds}秒后可重新发送"
                        pushTypeAdapter?.notifyItemChanged(position)
                        countDownTimer.addTimeListener {
                            if (--countDownSeconds < 1) {
                                pushType.countDownText = null
                                countDownTimer.stopAll()
                                pushType.typeName = "再次通过短信发送客户"
                            } else {
                                pushType.countDownText = "短信发送成功 ${countDownSeconds}秒后可重新发送"
                            }
                            pushTypeAdapter?.notifyItemChanged(position)
                        }
                    } else {
                        showToast("发送失败")
                    }
                }
            })
        }
    }

    /**
     * 发送报告到小程序
     * @param pushType PushType.Type
     * @param position RecyclerView Item位置
     */
    private fun sendReportToSmallApp(pushType: PushType.Type, position: Int) {
        // Both the first send and a confirmed resend pass through here, so each one is tracked.
        onClickTrack("sign_type_click", "小程序")
        loading()
        if (isFlutterQuotation) {
            quotationRepository.pushProceduresForApp(
                offerSheetId?.toInt(),
                pushType.type,
                { msg ->
                    dismissLoading()
                    showToast(msg)
                },
                {
                    dismissLoading()
                    // Once set, later type-1 taps ask for confirmation first and the back button
                    // returns RESULT_OK.
                    smallAppSent = true
                    // Every type-1 row is renamed, not only the tapped one, and the whole list is
                    // redrawn.
                    pushTypeAdapter?.data?.forEach { type ->
                        if (type.type == 1) {
                            type.typeName = "再次发送报告到小程序"
                            pushTypeAdapter?.notifyDataSetChanged()
                        }
                    }
                    showToast("已发送")
                })
        } else {
            quotationRepository.pushProcedures(
                offerSheetId?.toInt(),
                pushType.type,
                { msg ->
                    dismissLoading()
                    showToast(msg)
                },
                { sendSuccess ->
                    dismissLoading()
                    if (sendSuccess != null && sendSuccess.getBoolean("success")) {
                        smallAppSent = true
                        pushTypeAdapter?.data?.forEach { type ->
                            if (type.type == 1) {
                                type.typeName = "再次发送报告到小程序"
                                pushTypeAdapter?.notifyDataSetChanged()
                            }
                        }
                        showToast("已发送")
                    } else {
                        showToast("发送失败")
                    }
                })
        }
    }

    /**
     * 发送到小程序，已发送过时先弹窗确认
     * @param type PushType.Type?
     * @param position RecyclerView Item位置
     */
    private fun sendOrResendToSmallApp(type: PushType.Type?, position: Int) {
        // The first push goes straight out; later ones go through showResendDialog.
        if (!smallAppSent) {
            sendReportToSmallApp(type!!, position)
        } else {
            showResendDialog(type, position)
        }
    }

    /**
     * 显示签字二维码
     * @param pushType PushType.Type
     * @param position RecyclerView Item位置
     */
    private fun showQrCode(pushType: PushType.Type, position: Int) {
        // The flag path fetches the QR url and creation time from the repository; no dialog is
        // shown when the url is empty.
        if (isFlutterQuotation) {
            quotationRepository.pushGetQrCode(
                offerSheetId?.toInt(),
                pushType.type,
                { msg ->
                    dismissLoading()
                    showToast(msg)
                },
                { info ->
                    if (!TextUtils.isEmpty(info.url)) {
                        // Date(long) reads createdTime as epoch milliseconds before DateUtil
                        // formats it.
                        val date = Date(info.createdTime)
                        val codeDialog = SignQrCodeDialog.newInstance(
                            info.url,
                            DateUtil.DateToString(date)
                        )
                        codeDialog.setCancelable(true)
                        codeDialog.show()
                    }
                })
        } else {
            // This path uses qrCodeUrl and quotationCreateTime exactly as the extras supplied
            // them, which may be null.
            val codeDialog = SignQrCodeDialog.newInstance(qrCodeUrl, quotationCreateTime)
            codeDialog.setCancelable(true)
            codeDialog.show()
        }
    }

    /**
     * 显示再次发送到小程序弹窗
     * @param pushType Type
     * @param position Int
     */
    private fun showResendDialog(pushType: PushType.Type?, position: Int) {
        // Both buttons dismiss the dialog; only "再次发送" sends the push again.
        THDialogHelper.showDialog(
            this,
            "提示",
            "已向顾客发送过小程序推送，请确认是否再次发送",
            "再次发送",
            { dialog ->
                onResendConfirmed(pushType, position, dialog)
            },
            "取消",
            { dialog ->
                onResendCancelled(dialog)
            }
        )
    }

    /**
     * 确认发送
     * @param pushType Type
     * @param position Int
     * @param dialog BaseDialog
     */
    private fun onResendConfirmed(pushType: PushType.Type?, position: Int, dialog: BaseDialog) {
        dialog.dismiss()
        // After dismissing, the resend repeats the first-send path, including its tracking and row
        // renaming.
        sendReportToSmallApp(pushType as PushType.Type, position)
    }

    /**
     * 取消发送
     * @param dialog BaseDialog
     */
    private fun onResendCancelled(dialog: BaseDialog) {
        dialog.dismiss()
    }

    /**
     * 跳转直接签字页
     */
    private fun goDirectSign() {
        // Click properties use fastjson's JSONObject, separate from the org.json page properties.
        val propertiesNew = com.alibaba.fastjson.JSONObject()
        propertiesNew["offerSheetId"] = offerSheetId
        // buryData comes from the base activity and may be null, in which case pageinstanceid is
        // left out.
        val buryData = this.buryData
        if (buryData != null) {
            propertiesNew["pageinstanceid"] = buryData.getString("pageinstanceid")
        }
        SensorBuryData.trackClickElement(
            "direct_signature_button_click",
            "/quotedPrice/certainStyle",
            propertiesNew.toJSONString(),
            "clickElement"
        )
        onClickTrack("sign_type_click", "签字")
        val intent = Intent(this, QuotationSignActivity::class.java)
        intent.putExtra("viewType", -1)
        intent.putExtra("offerSheetId", offerSheetId)
        intent.putExtra("offerSheetStatus", offerSheetStatus)
        // This extra uses the key mOfferSheetStatusNew, which differs from the key this page reads
        // in onCreate.
        intent.putExtra("mOfferSheetStatusNew", offerSheetStatusNew)
        intent.putExtra("productNumber", productNumber)
        intent.putExtra("serviceNumber", serviceNumber)
        intent.putExtra("totalAmount", totalAmount)
        // The flag chosen in onCreate goes along under the key isFunction.
        intent.putExtra("isFunction", isFlutterQuotation)
        intent.putExtra("userId", if (ObjectUtil.checkNotNull(userId)) userId else "")
        // The result comes back to onActivityResult under signRequestCode.
        startActivityForResult(intent, signRequestCode)
        openTransparent()
    }

    /**
     * A missing userId is tracked as an empty string, as in goDirectSign.
     */
    override fun getTrackBundle() = Bundle().apply {
        putString("userId", if (ObjectUtil.checkNotNull(userId)) userId else "")
    }

    override fun getTrackPage(): TrackPage {
        // The fallback TrackPage is not stored, so each call before setTrackPage gets a new
        // instance.
        return trackPage ?: TrackPage()
    }

    override fun getTrackProperties() = pagePublicProperties

    override fun setTrackPage(page: TrackPage?) {
        trackPage = page
    }

    /**
     * Null means this page supplies no PageLifecycle of its own to the tracking framework.
     */
    override fun getPageLifecycle(): PageLifecycle? = null

    /**
     * The same path is sent with the click events in onItemClick and goDirectSign.
     */
    override fun getScreenUrl(): String {
        return "/quotedPrice/certainStyle"
    }

    override fun getTrackUrl(): String {
        return "/quotedPrice/detail/customerSign"
    }

    override fun getTrackPrefixName(): String {
        return "报价单客户确认 - "
    }

    /**
     * org.json's put removes the key when value is null and throws JSONException for a null key;
     * that exception is printed and the properties stay unchanged.
     */
    fun putPagePublicPropertiesToJSONObj(key: String?, value: Any?) {
        try {
            pagePublicProperties.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Removing a key that is absent leaves the properties unchanged.
     */
    fun removePagePublicPropertiesToJSONObj(key: String?) {
        pagePublicProperties.remove(key)
    }

}

/*
 * Shows the result of a repair-order prepayment. On create it asks the shop gateway for the
 * payment result of the record id from the intent, caches the reply fields and fills the result
 * views. If the H5 page reported success but the server has not marked the payment finished, or if
 * the query fails, it queries again 1.5 seconds after each reply until maxQueryCount polls have
 * run, and then shows whatever it has. Once a result is shown, it may send a tagged message to the
 * shared handler, which saves a success or failure screenshot and adds it to the album. onDestroy
 * clears that handler, and both the back key and the confirm button simply finish the activity.
 */
package cn.dortemex.merchant.shop.dispatch.prepay

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.dortemex.merchant.R
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.lib.util.LogUtils2
import com.dortemex.android.lib.util.FileUtils2
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.lib.util.CommonUtils2
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.base.a.ResponseCallback
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder
import com.dortemex.android.midlib.lanhu.net.ApiResponse

class PrePayResultActivity : BaseV2Activity() {
    private var resultImage: ImageView? = null
    private var confirmInfoView: TextView? = null
    private var refNoView: TextView? = null
    private var orderNoView: TextView? = null
    private var amountView: TextView? = null
    private var tradeTypeView: TextView? = null
    private var tradeTimeView: TextView? = null
    private var screenInfoView: TextView? = null
    private var confirmButton: TextView? = null

    private var recordId: String? = null
    /**
     * Kept by onWindowFocusChanged; scheduleScreenshot reads it to decide whether to delay the
     * capture.
     */
    private var windowFocused = false
    private var h5PaySuccess = false
    private var payFinish = false
    /**
     * Counts the polls run by queryRunnable, not the first query. With maxQueryCount 6 that makes
     * at most 7 requests: the first at count 0, then polls that raise it to 1 through 6, after
     * which scheduleRetry shows the result.
     */
    private var queryCount = 0
    private val maxQueryCount = 6

    private var payAmount: String? = null
    private var payStatusName: String? = null
    private var payTime: String? = null
    private var payWayName: String? = null
    private var repairRecordNo: String? = null
    private var refNo: String? = null

    private var queryRunnable: Runnable? = null
    /**
     * Serves two jobs: it carries the screenshot tags 1111 and 2222 to autoScreen, and it runs the
     * delayed polling runnable.
     */
    private var handler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            autoScreen(msg.what)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_h5_pay_result)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

        // Sent as the query parameter and used as the prefix of the screenshot file names.
        recordId = intent.getStringExtra("recId")
        // Decides whether an unfinished or failed reply leads to another poll instead of an
        // immediate result.
        h5PaySuccess = intent.getBooleanExtra("h5PaySuccess", false)

        // The views must be bound before the request starts, because the reply callbacks and
        // showResult dereference them with !!.
        initView()
        initTitleBar()
        checkGuideIfNeeded()
    }

    fun initTitleBar() {
        val titleBarViewController = MessageInboxViewHolder(findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref))
        titleBarViewController.title.text = "支付结果"
        titleBarViewController.ll_back.visibility = View.VISIBLE
        titleBarViewController.ll_back.setOnClickListener {
            requestHasGuide()
        }
        setTitleBarColor(titleBarViewController.titleBarRoot, R.color.th_color_white)
    }

    fun initView() {
        resultImage = findViewById(R.id.iv_result_state)
        confirmInfoView = findViewById(R.id.tv_confirm_info)
        amountView = findViewById(R.id.tv_amount)
        tradeTypeView = findViewById(R.id.tv_trade_type)
        findViewById<TextView>(R.id.tv_order_type).text = "维修单号："
        orderNoView = findViewById(R.id.tv_orderNo)
        refNoView = findViewById(R.id.tv_tranRefNum)
        tradeTimeView = findViewById(R.id.tv_tradetime)
        screenInfoView = findViewById(R.id.tv_screen_info)

        confirmButton = findViewById(R.id.tv_comfirm)
        confirmButton?.setOnClickListener { requestHasGuide() }
    }

    /**
     * Each successful reply overwrites every cached field, so showResult always shows the latest
     * reply. optString yields an empty string for a missing key, which showResult renders as "-".
     */
    private fun checkGuideIfNeeded() {
        val params = HashMap<String, String?>()
        params["recId"] = recordId
        doGetFormRequest(
            getApi(AppConfig.getShopGateWayHost(), R.string.pre_payment_pay_result),
            params,
            true,
            false,
            object : ResponseCallback {
                override fun success(respInfo: ApiResponse) {
                    payFinish = respInfo.jsonObject.optBoolean("payFinish")
                    payAmount = respInfo.jsonObject.optString("payAmount")
                    payStatusName = respInfo.jsonObject.optString("payStatusName")
                    payTime = respInfo.jsonObject.optString("payTime")
                    payWayName = respInfo.jsonObject.optString("payWayName")
                    repairRecordNo = respInfo.jsonObject.optString("repairRecordNo")
                    refNo = respInfo.jsonObject.optString("refNo")

                    // The H5 page reported success but the server has not confirmed it yet: poll again
                    if (!payFinish && h5PaySuccess) {
                        scheduleRetry()
                    } else {
                        showResult()
                    }
                }

                // Failed queries leave the cached fields from the last good reply, or null if
                // there was none.
                override fun failed(code: Int, msg: String) {
                    if (h5PaySuccess) {
                        scheduleRetry()
                    } else {
                        // The error dialog appears only when the H5 page did not report success.
                        // Otherwise the failure is retried silently.
                        showResult()
                        showMsgDialog("查询失败", msg)
                    }
                }
            }
        )
    }

    private fun requestHasGuide() {
        finishWithAlphaTransparent()
    }

    private fun scheduleRetry() {
        // Stops polling once the activity is destroyed. The handler is created again if onDestroy
        // has cleared it.
        if (isDestroyed) return
        if (handler == null) {
            handler = Handler()
        }
        // The runnable is built once and reposted on each retry, so queryCount keeps rising across
        // polls.
        if (queryRunnable == null) {
            queryRunnable = object : Runnable {
                override fun run() {
                    queryCount++
                    if (queryCount == 1) {
                        // Only the first poll switches the status text to the orange waiting
                        // message. Later polls leave it unchanged.
                        confirmInfoView!!.text = "正在查询中，请耐心等待！"
                        confirmInfoView!!.setTextColor(ContextCompat.getColor(this@PrePayResultActivity, R.color.th_color_light_orange))
                    }
                    checkGuideIfNeeded()
                }
            }
        }
        // Example: after the sixth poll, queryCount is 6 and 6 < 6 is false, so the cached reply
        // is shown instead of another post.
        if (queryCount < maxQueryCount) {
            handler!!.postDelayed(queryRunnable!!, 1500L)
        } else {
            showResult()
        }
    }

    private fun showResult() {
        // A null or empty field is shown as "-" so that no row is left blank.
        orderNoView!!.text = if (TextUtils.isEmpty(repairRecordNo)) "-" else repairRecordNo
        tradeTypeView!!.text = if (TextUtils.isEmpty(payWayName)) "-" else payWayName
        amountView!!.text = CommonUtils2.formatPriceWithoutMark(payAmount)
        tradeTimeView!!.text = if (TextUtils.isEmpty(payTime)) "-" else payTime
        refNoView!!.text = if (TextUtils.isEmpty(refNo)) "-" else refNo
        confirmInfoView!!.text = payStatusName
        screenInfoView!!.visibility = View.VISIBLE

        // 1111 marks a successful payment screenshot, 2222 a failed one
        if (payFinish) {
            resultImage!!.setImageResource(R.drawable.icon_pay_result_success)
            confirmInfoView!!.setTextColor(ContextCompat.getColor(this, R.color.th_color_light_green))
            scheduleScreenshot(1111)
        } else {
            // On failure, a channelName passed in the intent replaces the payment way from the
            // server, if it is non-empty.
            val channelName = intent.getStringExtra("channelName")
            if (!TextUtils.isEmpty(channelName)) {
                tradeTypeView!!.text = channelName
            }
            confirmButton!!.setBackgroundResource(R.drawable.shape_button_unchecked)
            confirmButton!!.setTextColor(ContextCompat.getColor(this, R.color.text_label_color))
            resultImage!!.setImageResource(R.drawable.icon_pay_result_fail)
            confirmInfoView!!.setTextColor(ContextCompat.getColor(this, R.color.text_home_num_color))
            // The failure screenshot is taken when the H5 page reported no success, or when
            // polling has used up every attempt.
            if (!h5PaySuccess || (h5PaySuccess && queryCount >= maxQueryCount)) {
                scheduleScreenshot(2222)
            }
        }
    }

    private fun scheduleScreenshot(message: Int) {
        // Screenshots are on unless the stored "isAotuScreen" flag is false.
        if (MmkvStore.getInstance(this).getBoolean("isAotuScreen", true)) {
            try {
                // Without window focus the screen may not be drawn yet, so wait a little
                if (!windowFocused) {
                    // The 600 ms delay gives the window time to be drawn before the capture.
                    handler!!.sendEmptyMessageDelayed(message, 600L)
                } else {
                    handler!!.sendEmptyMessage(message)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun autoScreen(tag: Int) {
        try {
            // The tag picks the file name suffix: 1111 gives _Y and 2222 gives _N. 3333 gives _?,
            // and any other tag saves nothing.
            val url = when (tag) {
                1111 -> FileUtils2.saveScreenShotWithoutTitleBar(this, "${recordId}_Y")
                2222 -> FileUtils2.saveScreenShotWithoutTitleBar(this, "${recordId}_N")
                3333 -> FileUtils2.saveScreenShotWithoutTitleBar(this, "${recordId}_?")
                else -> null
            }
            // A null or empty path from the save is reported as a failed screenshot.
            if (url != null && url.isNotEmpty()) {
                showToast("截图成功")
                LogUtils2.AppLog.i("屏幕截图已经保存到 $url")
                screenInfoView!!.visibility = View.VISIBLE
                // Adds the saved file to the device album so that it shows up in the gallery.
                FileUtils2.insertIntoAlbum(this, url)
            } else {
                showToast("截图失败")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (_: OutOfMemoryError) {
            showToast("内存不足，截图失败")
            System.gc()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        windowFocused = hasFocus
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back goes through the confirm button's listener, so it also finishes with the alpha
        // transition instead of the default back handling.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            confirmButton!!.performClick()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Removes any pending poll and screenshot so neither runs after the activity is gone.
        if (handler != null) {
            // Passing null removes every pending runnable and message, so no poll or screenshot
            // runs later.
            handler!!.removeCallbacksAndMessages(null)
            handler = null
        }
        System.gc()
        super.onDestroy()
    }
}

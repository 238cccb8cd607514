/*
 * Fetches a model-based inspection result for a shop and shows it as a dialog. The flow is
 * getShopCheckDialog, then requestLlmRectifyMessage (retrying through retryRequest), then
 * createMessageView and setupButtonList, which may start an AutoExecuteTimer. The response, button
 * list, adapter, auto-execute index and timer are kept as fields of one LlmRectifyDialog instance.
 * They are cleared by reset when the dialog is dismissed, so each instance drives one dialog at a
 * time. Every exit path ends by invoking finishCallback, except the exhausted-retry path, which
 * invokes only failCallback.
 */
package com.dortemex.android.business.homepage.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.imageview.ShapeableImageView
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.business.base.model.message.MessageInboxMessageModel
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.router.RouterUrlParser
import com.dortemex.android.business.homepage.R
import com.dortemex.android.business.homepage.dialog.adapter.HomePageLlmRectifyDialogButtonAdapter
import com.dortemex.android.business.homepage.dialog.adapter.HomePageLlmRectifyDialogPictureAdapter
import com.dortemex.android.business.homepage.service.IBusinessHomepageService
import com.dortemex.android.business.homepage.util.model.BusinessHomepageLlmRectifyMessageButtonModel
import com.dortemex.android.business.homepage.util.model.BusinessHomepageLlmRectifyMessageContentPictureModel
import com.dortemex.android.business.homepage.util.model.BusinessHomepageLlmRectifyMessageModel
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.uikit.color.ColorPalette
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder
import com.dortemex.android.lib.uikit.textview.THTextView
import com.dortemex.android.lib.uikit.util.DensityUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import com.dortemex.android.platform.tool.PreviewPicActivity
import java.io.Serializable
import java.util.ArrayList
import logging.Logger2
import span.RoundedBackgroundSpan

class LlmRectifyDialog() {

    /**
     * Number of failed attempts in the current flow. getShopCheckDialog zeroes it, and
     * retryRequest increments it before deciding whether to request again.
     */
    private var retryCount: Int = 0

    /**
     * The latest non-null response body. createMessageView reads it through a local copy, and
     * reset clears it on dismiss.
     */
    private var message: BusinessHomepageLlmRectifyMessageModel? = null

    // 按钮列表
    private var buttonList: List<BusinessHomepageLlmRectifyMessageButtonModel>? = null

    // 自动执行的按钮索引
    private var autoExecuteIndex: Int? = null

    // 倒计时
    private var countDownTimer: CountDownTimer? = null

    /**
     * Internal so that AutoExecuteTimer, a separate class, can refresh the counting button each
     * tick. It is null until setupButtonList runs and again after reset.
     */
    internal var buttonAdapter: HomePageLlmRectifyDialogButtonAdapter? = null

    /**
     * Stops any running countdown and drops the reference, so calling it twice or with no timer
     * does nothing harmful. The click handler, the timer's own onFinish and the early-exit path
     * all call it.
     */
    internal fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Runs from the dialog's dismiss listener, clearing every per-dialog field so a later request
     * starts without stale buttons or a live timer. retryCount is left alone here and is reset in
     * getShopCheckDialog instead.
     */
    private fun reset() {
        cancelCountDown()
        buttonList = null
        buttonAdapter = null
        autoExecuteIndex = null
        message = null
    }

    /**
     * 获取大模型检测结果消息
     *
     * @param activity 弹窗所在的activity
     * @param params 请求参数
     * @param callback 读消息回调
     * @param failCallback 重试后仍失败回调
     * @param finishCallback 流程结束回调
     */
    private fun requestLlmRectifyMessage(
        activity: Activity,
        params: MutableMap<String, String>,
        callback: IDispatchOneResultCallback<Boolean>,
        failCallback: IDispatchNotResultCallback?,
        finishCallback: IDispatchNotResultCallback?
    ) {
        // The endpoint is the shop gateway host joined with a path taken from a string resource.
        // The same url is reported when usability tracking records missing data.
        val url = AppConfig.getShopGateWayHost() + BaseApplication.getInstance()
            .getString(R.string.business_homepage_get_llm_rectify_message)
        THHttpPlatFormRequest.builder(null, url)
            .params(params)
            .response(object : THHttpPlatFormResponse<BusinessHomepageLlmRectifyMessageModel>() {
                override fun success(json: BusinessHomepageLlmRectifyMessageModel?) {
                    if (json != null) {
                        // Stored before building the view, because createMessageView reads the
                        // field rather than taking the response as a parameter.
                        message = json

                        // When the response has no usable button list, a single fallback button is
                        // made with operate DEFINE_OPERATE, so the dialog always has at least one
                        // way to close.
                        if (ObjectUtil.checkNotNull(message?.buttonList)) {
                            buttonList = message?.buttonList
                        } else {
                            val defaultList = ArrayList<BusinessHomepageLlmRectifyMessageButtonModel>()
                            defaultList.add(
                                BusinessHomepageLlmRectifyMessageButtonModel("我知道了", "DEFINE_OPERATE", "white")
                            )
                            buttonList = defaultList
                        }
                        val thDialog = THDialogBuilder()

                        // Building the view also runs setupButtonList, which may already start the
                        // countdown before the dialog is shown.
                        val dialogView =
                            createMessageView(
                                activity,
                                callback,
                                thDialog,
                                finishCallback,
                                params["broadcast"] ?: "false"
                            )
                        // A null view means the message type was not WARN_MESSAGE or TEXT_MESSAGE.
                        // Both that case and a finished or destroyed activity skip showing the
                        // dialog.
                        if (dialogView != null && !activity.isDestroyed && !activity.isFinishing) {
                            thDialog.setCustomView(dialogView)
                                .setNeedCompleteCustomView(true)
                                .setOnDismissListener { reset() }
                                .setOnShowListener {
                                    SensorBuryData.trackShowElement("llm_rectify_check_dialog", "/llm_rectify_check_dialog", "环境卫生大模型检查-弹窗-显示", "showElement")
                                }
                                .show(activity)
                        } else {
                            // Stops a countdown that setupButtonList may have started for a dialog
                            // that will never be shown, so its onFinish cannot fire callbacks
                            // later.
                            cancelCountDown()
                            finishCallback?.callback()
                        }
                    } else {
                        // An empty body counts as a failure and goes through the same retry budget
                        // as a transport error. It is also logged, and reported as missing data
                        // when the usability service is registered.
                        retryRequest(activity, params, callback, failCallback, finishCallback)
                        Logger2.e("BusinessHomePageHelper - getLlmRectifyMessage - 接口数据为空")
                        if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                            THServiceManager.get(ITrackUsabilityDispatch::class.java)
                                .trackDataMissing(url, "查询蓝虎端霸屏消息大模型检测结果 - 接口数据缺失")
                        }
                    }
                }

                // A network or server failure uses the shared retry path. The error code and data
                // are not examined.
                override fun failed(code: Int, errorMessage: String, data: String) {
                    retryRequest(activity, params, callback, failCallback, finishCallback)
                }

            }).build().postBody()
    }

    /**
     * 重新请求大模型检测接口
     */
    private fun retryRequest(
        activity: Activity,
        params: MutableMap<String, String>,
        callback: IDispatchOneResultCallback<Boolean>,
        failCallback: IDispatchNotResultCallback?,
        finishCallback: IDispatchNotResultCallback?
    ) {
        // With retryCount zeroed at the start of a flow, the first and second failures re-request,
        // and the third failure raises the count to 3 and calls failCallback. That gives three
        // requests in total.
        retryCount += 1
        if (retryCount < 3) {
            requestLlmRectifyMessage(activity, params, callback, failCallback, finishCallback)
        } else {
            failCallback?.callback()
        }
    }

    /**
     * 创建LLM大模型检查弹窗
     *
     * @param isBroadcast 是否播报
     */
    private fun createMessageView(
        activity: Activity,
        callback: IDispatchOneResultCallback<Boolean>,
        thDialog: THDialogBuilder,
        finishCallback: IDispatchNotResultCallback?,
        isBroadcast: String
    ): View? {
        // Inflated with no parent. The caller attaches the view through
        // THDialogBuilder.setCustomView.
        val dialogView: View? = LayoutInflater.from(activity).inflate(R.layout.business_homepage_dialog_llm_rectify_message, null, false)
        val msg = message
        if (msg != null && dialogView != null) {
            // 顶部标题图UI
            val sivTopImage: ShapeableImageView = dialogView.findViewById(R.id.siv_bhdlrm_top_image)
            val lottieTrumpet: LottieAnimationView = dialogView.findViewById(R.id.lav_bhdlrm_trumpet)
            val tvTitle: THTextView = dialogView.findViewById(R.id.tv_bhdlrm_title)
            val tvSubTitle: THTextView = dialogView.findViewById(R.id.tv_bhdlrm_sub_title)
            // 文本部分内容文案
            val tvContent: THTextView = dialogView.findViewById(R.id.tv_bhdlrm_content)
            // 图片部分备注文案
            val tvFooterText: THTextView = dialogView.findViewById(R.id.tv_bhdlrm_footer_text)
            val rvPictureList: RecyclerView = dialogView.findViewById(R.id.rv_bhdlrm_picture_list)
            // 按钮列表
            val rvButtonList: RecyclerView = dialogView.findViewById(R.id.rv_bhdlrm_button_list)
            // 内容部分
            val llContentView: LinearLayout = dialogView.findViewById(R.id.ll_bhdlrm_content_view)
            // 按钮部分
            val llButtonView: LinearLayout = dialogView.findViewById(R.id.ll_bhdlrm_button_view)

            // 消息文本内容
            val type = msg.type
            val content = msg.content

            // 播报图标
            lottieTrumpet.visibility = if (TextUtils.equals(isBroadcast, "true")) View.VISIBLE else View.GONE
            // 顶部标题图
            ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(sivTopImage, msg.titlePictureUrl, R.drawable.uikit_placeholder_lanhu)
            // The top image is 67dp tall for WARN_MESSAGE and 88dp for TEXT_MESSAGE. Any other
            // type aborts with null, and the caller then ends the flow without a dialog.
            val mHeight = when (type) {
                "WARN_MESSAGE" -> DensityUtils2.dp2px(67F)
                "TEXT_MESSAGE" -> DensityUtils2.dp2px(88F)
                else -> return null
            }
            // The height is changed only when the image sits in a FrameLayout, whose params type
            // the cast expects.
            val layoutParam = sivTopImage.layoutParams as? FrameLayout.LayoutParams
            layoutParam?.let {
                it.height = mHeight
            }
            sivTopImage.layoutParams = layoutParam

            // 消息标题文本内容 (start)
            if (content != null) {
                val spannableStringBuilder = SpannableStringBuilder()

                // The title is the header followed, when a tag text exists, by a space and the
                // tag. The tag alone is styled with a rounded badge span.
                spannableStringBuilder.append(content.contentHeader)

                val tag = content.contentTag
                // 标签文案 (end)
                if (tag != null && ObjectUtil.checkNotNull(tag.text)) {
                    spannableStringBuilder.append(" ")
                    spannableStringBuilder.append(tag.text)

                    // The span covers the last lenTag characters. For a header of 7 characters and
                    // tag "OK", the total length is 7 + 1 + 2 = 10, so the span runs from 8 to 10.
                    val lenTag = tag.text!!.length
                    val lenSp = spannableStringBuilder.length

                    // Only the exact value "green" picks the green shades. Any other color value,
                    // including null, falls back to the red shades for text, border and background
                    // alike.
                    val mTextColor = if ("green" == tag.color) {
                        ColorPalette.getInstance().green600
                    } else {
                        ColorPalette.getInstance().red600
                    }
                    val mTextBackColor = if ("green" == tag.color) {
                        ColorPalette.getInstance().green500
                    } else {
                        ColorPalette.getInstance().red500
                    }
                    val mBackgroundColor = if ("green" == tag.color) {
                        ColorPalette.getInstance().green50
                    } else {
                        ColorPalette.getInstance().red50
                    }

                    val roundedBackgroundSpan = RoundedBackgroundSpan(mTextColor, 12, mTextBackColor, 0.5F, mBackgroundColor, 2F)
                    spannableStringBuilder.setSpan(roundedBackgroundSpan, lenSp - lenTag, lenSp, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                tvTitle.text = spannableStringBuilder

                // 改变UI样式（两个类型）
                when(type) {
                    "WARN_MESSAGE" -> {
                        // WARN_MESSAGE shows the subtitle, picture grid and footer, and hides the
                        // plain content text.
                        tvContent.visibility = View.GONE
                        tvFooterText.visibility = View.VISIBLE
                        // 图片列表
                        rvPictureList.visibility = if (content.pictureList != null) View.VISIBLE else View.GONE
                        // 副标题
                        tvSubTitle.visibility = if (ObjectUtil.checkNotNull(content.contentSubHeader)) View.VISIBLE else View.GONE
                        tvSubTitle.text = content.contentSubHeader
                        // 初始化图片的 adapter
                        if (content.pictureList != null) {
                            // Fewer than two pictures give a single column, and two or more give
                            // two columns. For example, 3 pictures lay out as 2 columns over 2
                            // rows. The same flag is passed to the adapter.
                            val isHorizontal: Boolean = (content.pictureList?.size ?: 0) < 2
                            val pictureAdapter = HomePageLlmRectifyDialogPictureAdapter(isHorizontal, content.pictureMarkUrl)
                            rvPictureList.adapter = pictureAdapter
                            // Vertical scrolling is disabled so the grid shows all its items
                            // inside the dialog instead of scrolling on its own.
                            rvPictureList.layoutManager = object : GridLayoutManager(activity, if (isHorizontal) 1 else 2) {
                                override fun canScrollVertically(): Boolean = false
                            }
                            pictureAdapter.setNewData(content.pictureList)

                            // 点击图片
                            pictureAdapter.setOnItemChildClickListener { adapter, view, pos ->
                                if (view.id == R.id.siv_bhdlrmp_picture) {
                                    val intent = Intent(activity, PreviewPicActivity::class.java)
                                    val list: List<BusinessHomepageLlmRectifyMessageContentPictureModel> = content.pictureList ?: throw NullPointerException("null cannot be cast to non-null type java.io.Serializable")
                                    // The whole picture list is handed to the preview screen, and
                                    // defaultIndex set to the tapped position makes it open on the
                                    // picture that was clicked.
                                    intent.putExtra("pics", list as Serializable)
                                    intent.putExtra("isTitleTextEllipsizeEnd", true)
                                    intent.putExtra("isIndicatorShowTop", true)
                                    intent.putExtra("defaultIndex", pos)
                                    activity.startActivity(intent)
                                }
                            }
                        }

                        // 图片备注特殊文案
                        val spannableStringBuilderFooter = SpannableStringBuilder()
                        // This alias refers to the same builder object, so it holds every segment
                        // appended in the loop below by the time it is assigned to the footer.
                        val spannableString: CharSequence = spannableStringBuilderFooter
                        if (ObjectUtil.checkNotNull(content.contentFooterSpecialContent)) {
                            // Segments are appended in list order. A segment with null content is
                            // skipped. A segment with null color is appended without a span. A
                            // colored segment gets a rounded span with zero border width and a
                            // transparent background.
                            content.contentFooterSpecialContent?.forEach {
                                if (it.content != null) {
                                    // UI样式
                                    val startTag = spannableStringBuilderFooter.length
                                    spannableStringBuilderFooter.append(it.content)
                                    val endTag =spannableStringBuilderFooter.length
                                    if (it.color != null) {
                                        // The parsed color goes in the first span argument, the
                                        // same position that receives the text color in the title
                                        // badge span.
                                        val tagBgColor = parseTextColor(it.color)
                                        val tagTextColor = ColorPalette.getInstance().transparent
                                        val bold: Typeface = if (it.bold == true) Typeface.DEFAULT_BOLD else Typeface.DEFAULT

                                        // 设置粗体样式
                                        val span = RoundedBackgroundSpan(tagBgColor, 12, tagTextColor, 0F, ColorPalette.getInstance().transparent, 0F, 0, 0, 0, 0, bold)
                                        spannableStringBuilderFooter.setSpan(span, startTag, endTag, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                    }
                                }
                            }
                        }
                        // 图片备注文案
                        tvFooterText.text = if (ObjectUtil.checkNotNull(content.contentFooterSpecialContent)) spannableString else content.contentFooter

                        // WARN_MESSAGE spacing: small 4dp insets on the text and a 12dp gap above
                        // the content and below the buttons.
                        val spaceSmall = DensityUtils2.dp2px(4F)
                        val spaceMini = DensityUtils2.dp2px(2F)
                        val spaceMedium = DensityUtils2.dp2px(8F)
                        val spaceLarge = DensityUtils2.dp2px(12F)

                        tvTitle.setPadding(spaceSmall, 0, spaceSmall, spaceMini)
                        tvSubTitle.setPadding(spaceSmall, 0, spaceSmall, spaceMedium)
                        llContentView.setPadding(spaceSmall, spaceLarge, spaceSmall, 0)
                        llButtonView.setPadding(0, 0, 0, spaceLarge)
                    }
                    "TEXT_MESSAGE" -> {
                        // TEXT_MESSAGE shows only contentText under the title and hides the
                        // subtitle, pictures and footer.
                        tvSubTitle.visibility = View.GONE
                        rvPictureList.visibility = View.GONE
                        tvFooterText.visibility = View.GONE
                        tvContent.visibility = View.VISIBLE
                        tvContent.text = content.contentText

                        // TEXT_MESSAGE spacing uses wider side insets of 16dp than WARN_MESSAGE
                        // does.
                        val spaceMini = DensityUtils2.dp2px(2F)
                        val spaceMedium = DensityUtils2.dp2px(8F)
                        val spaceLarge = DensityUtils2.dp2px(15F)
                        val spaceHuge = DensityUtils2.dp2px(16F)

                        tvTitle.setPadding(0, 0, 0, spaceMini)
                        tvSubTitle.setPadding(0, 0, 0, spaceMedium)
                        llContentView.setPadding(spaceHuge, spaceLarge, spaceHuge, 0)
                        llButtonView.setPadding(spaceMedium, 0, spaceMedium, spaceHuge)
                    }
                    else -> return null
                }
            }
            // 消息内容部分 (END)

            setupButtonList(rvButtonList, activity, callback, thDialog, finishCallback)
        }
        // The view may be returned even when message is null or content is null. In that case the
        // buttons are still set up if content alone was null.
        return dialogView
    }

    /**
     * 字体颜色处理
     */
    private fun parseTextColor(textColor: String?): Int {
        // Only strings starting with "#" are parsed. For example, "#FF0000" gives that color,
        // while "red", an empty string, null, or a malformed "#XYZ" (which Color.parseColor
        // rejects) all give red500.
        return if (textColor == null || textColor.isEmpty()) {
            ColorPalette.getInstance().red500
        } else {
            try {
                if (textColor.startsWith("#")) {
                    Color.parseColor(textColor)
                } else {
                    ColorPalette.getInstance().red500
                }
            } catch (e: IllegalArgumentException) {
                ColorPalette.getInstance().red500
            }
        }
    }

    /**
     * 创建并启动按钮倒计时任务
     */
    private fun startAutoExecuteCountDown(
        activity: Activity,
        callback: IDispatchOneResultCallback<Boolean>,
        thDialog: THDialogBuilder,
        finishCallback: IDispatchNotResultCallback?
    ) {
        // Any earlier timer is stopped first so two countdowns never rewrite the same button text.
        cancelCountDown()

        val index = autoExecuteIndex
        val list = buttonList
        // autoExecuteIndex is -1 when no button has autoExecuteTime, and that case returns without
        // starting a countdown, as does an out-of-range index or an empty list.
        if (index == null || index < 0 || list.isNullOrEmpty() || index >= list.size) return
        val button = list[index]
        val autoTime = button.autoExecuteTime ?: return
        val originalText = button.text ?: return
        // The countdown is shown by rewriting the model's text in place. For text "Go" with
        // autoExecuteTime 5, the button reads "Go(5秒)" right away, before the first tick.
        button.text = "$originalText(${autoTime}秒)"
        buttonAdapter?.notifyItemChanged(index)

        // The duration is the configured seconds times 1000, so 5 gives 5000 ms with ticks every
        // 1000 ms. The dialog itself is passed so the timer can reach buttonAdapter and
        // cancelCountDown.
        countDownTimer = AutoExecuteTimer(button, originalText, this, index, thDialog, callback, finishCallback, activity, autoTime * 1000L).apply { start() }
    }

    /**
     * Counts down on one button and, when time runs out, acts as if that button had been clicked.
     * onTick rewrites the button's label with the seconds left and refreshes its row, and onFinish
     * dismisses the dialog, reports the outcome, optionally routes, and clears the timer field on
     * the owning dialog.
     */
    private class AutoExecuteTimer(
        private val button: BusinessHomepageLlmRectifyMessageButtonModel,
        private val originalText: String,
        private val dialog: LlmRectifyDialog,
        private val index: Int,
        private val thDialog: THDialogBuilder,
        private val callback: IDispatchOneResultCallback<Boolean>,
        private val finishCallback: IDispatchNotResultCallback?,
        private val activity: Activity,
        millisInFuture: Long
    ) : CountDownTimer(millisInFuture, 1000L) {

        override fun onTick(millisUntilFinished: Long) {
            // Integer division rounds down, so 1 is added to show whole seconds left. For example,
            // 4999 ms shows 5 and 999 ms shows 1.
            val remaining = (millisUntilFinished / 1000).plus(1)
            if (remaining > 0) {
                button.text = "$originalText(${remaining}秒)"
                dialog.buttonAdapter?.notifyItemChanged(index)
            }
        }

        override fun onFinish() {
            // Unlike a click, this path calls callback before finishCallback. In both paths,
            // navigation happens after the two callbacks.
            thDialog.dismiss()
            val hasUrl = "URL_OPERATE" == button.operate && ObjectUtil.checkNotNull(button.url)
            // The boolean is false only for a URL_OPERATE button with a URL, in which case the
            // router opens that URL. Every other button reports true.
            callback.callback(!hasUrl)
            finishCallback?.callback()
            if (hasUrl) {
                RouterHelper.goAnyActivityByRouterUrl(activity, button.url ?: "")
            }
            dialog.cancelCountDown()
        }
    }

    /**
     * 初始化按钮列表
     */
    private fun setupButtonList(
        rvButtonList: RecyclerView?,
        activity: Activity,
        callback: IDispatchOneResultCallback<Boolean>,
        thDialog: THDialogBuilder,
        finishCallback: IDispatchNotResultCallback?
    ) {
        buttonList?.let { data ->
            // 查找第一个自动跳转按钮的下标，没有时为 -1
            autoExecuteIndex = data.indexOfFirst {
                it.autoExecuteTime != null
            }

            // 初始化button的adapter
            buttonAdapter = HomePageLlmRectifyDialogButtonAdapter()
            // The span count equals the number of buttons, so all buttons share one row. For
            // example, 2 buttons each take half the width.
            rvButtonList?.layoutManager = object : GridLayoutManager(activity, data.size) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            rvButtonList?.adapter = buttonAdapter
            // With no item animator, the per-second notifyItemChanged from the countdown redraws
            // the label without a change animation.
            rvButtonList?.itemAnimator = null
            buttonAdapter?.setOnItemChildClickListener { adapter, view, pos ->
                if (adapter.getItem(pos) is BusinessHomepageLlmRectifyMessageButtonModel) {
                    val item = adapter?.getItem(pos)
                    val button = if (item is BusinessHomepageLlmRectifyMessageButtonModel) {
                        item
                    } else null
                    if (view.id == R.id.tv_bhdlrmb_btn) {
                        SensorBuryData.trackClickElement("llm_rectify_check_dialog", "/llm_rectify_check_dialog", "环境卫生大模型检查-弹窗-按钮点击-${button?.text}", "clickElement")
                        // The countdown is cancelled before dismissing, so a manual click cannot
                        // be followed by the timer's onFinish firing the callbacks a second time.
                        cancelCountDown()
                        thDialog.dismiss()
                        // Same outcome rule as the timer: the callback gets false only when the
                        // button routes to a URL, and true otherwise. Here finishCallback runs
                        // before callback.
                        val hasUrl = "URL_OPERATE" == button?.operate && ObjectUtil.checkNotNull(button?.url)
                        finishCallback?.callback()
                        callback.callback(!hasUrl)
                        if (hasUrl) {
                            RouterHelper.goAnyActivityByRouterUrl(activity, button?.url ?: "")
                        }
                    }
                }
            }
            buttonAdapter?.setNewData(buttonList)
            // Started after the adapter has its data, so the notifyItemChanged call inside refers
            // to an existing row.
            startAutoExecuteCountDown(activity, callback, thDialog, finishCallback)
        }
    }

    /**
     * 获取店内检查弹窗
     *
     * @param activityCurrent 弹窗所在的activity
     * @param message 消息-入参
     * @param readMessageCallback 读消息回调
     * @param failCallback 请求重试后仍失败回调
     * @param finishCallback 流程结束回调
     */
    fun getShopCheckDialog(activityCurrent: Activity?, message: MessageInboxMessageModel?, readMessageCallback: IDispatchOneResultCallback<Boolean>, failCallback: IDispatchNotResultCallback?, finishCallback: IDispatchNotResultCallback?) {
        // 判断activity是否有效
        if (activityCurrent == null) {
            Logger2.e("BusinessHomePageHelper - getShopCheckDialog - activity 为空")
            finishCallback?.callback()
            return
        }
        if (activityCurrent.isFinishing || activityCurrent.isDestroyed) {
            Logger2.e("BusinessHomePageHelper - getShopCheckDialog - activity 已销毁")
            finishCallback?.callback()
            return
        }
        // 当前返回栈栈顶activity和传入的不一致，说明生命周期不匹配
        val baseApp = BaseApplication.getInstance()
        // Compares the activity's class name with the name the application tracks as the top
        // activity. A mismatch means the caller is not the visible screen, so no dialog is shown.
        if (activityCurrent.localClassName != baseApp.topActivityName) {
            Logger2.e("BusinessHomePageHelper - getShopCheckDialog - 传入activity不是当前显示的activity")
            finishCallback?.callback()
            return
        }

        if (message == null) {
            Logger2.e("BusinessHomePageHelper - getShopCheckDialog - message 为空")
            finishCallback?.callback()
            return
        }
        // The request parameters come only from the query of redirectUrl, so without it there is
        // nothing to send.
        if (ObjectUtil.checkNull(message.redirectUrl)) {
            Logger2.e("BusinessHomePageHelper - getShopCheckDialog - message的路由为空，无法获得关键入参")
            finishCallback?.callback()
            return
        }

        // A new flow starts with a fresh retry budget of three requests.
        retryCount = 0
        // 门店查询大模型检测结果接口
        val params = RouterUrlParser(message.redirectUrl).queryParams
        if (ObjectUtil.checkNotNull(params)) {
            val homepageService = THServiceManager.get(IBusinessHomepageService::class.java)
            homepageService?.let {
                params["shopId"] = it.getShopId()
            }
            // Stored as a string in the same map, and createMessageView later reads it back to
            // decide whether the trumpet animation is shown.
            params["broadcast"] = message.isBroadcast.toString()
            requestLlmRectifyMessage(activityCurrent, params, readMessageCallback, failCallback, finishCallback)
        } else {
            Logger2.e("BusinessHomePageHelper - getShopCheckDialog - message的路由为空，无法获得关键入参")
            finishCallback?.callback()
        }
    }
}

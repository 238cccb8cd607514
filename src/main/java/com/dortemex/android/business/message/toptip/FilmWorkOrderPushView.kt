/*
 * Push view for a film work order that drops in from the top. setData reads strings from a map,
 * and bindViews writes them into the title, shop-name and time texts and the button. The title is
 * a span string in which the work time and the service name, when present, each get their own
 * rounded coloured background. initView loads the robot image and wires three ways to dismiss: an
 * upward fling, the close view, and the check button, which first opens the router URL when it
 * can.
 */
package com.dortemex.android.business.message.toptip

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.message.R
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.uikit.button.THButton
import com.dortemex.android.lib.uikit.color.ColorPalette
import com.dortemex.android.lib.uikit.push.view.PushDialogBaseView
import com.dortemex.android.lib.uikit.textview.THTextView
import com.dortemex.android.lib.util.ObjectUtil
import span.RoundedBackgroundSpan

class FilmWorkOrderPushView : PushDialogBaseView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    public override fun viewLayoutId(): Int {
        return R.layout.business_message_layout_film_work_order_top_tip
    }

    /**
     * These fields are set only by setData and are read by bindViews, getTitleText and
     * jumpToRouter.
     */
    private var url: String? = null //委托url地址
    private var title: String? = null //标题
    private var reserveTime: String? = null //预约时间
    private var shopName: String? = null //门店名称
    private var workTime: String? = null
    private var serviceName: String? = null //服务名称
    private var btnText: String? = null //按钮文字

    override fun initView() {
        ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(
            findViewById(R.id.iv_bmlfwott_robot),
            ROBOT_IMAGE_URL,
            R.drawable.uikit_placeholder_lanhu
        )
        // The detector's listener returns false on ACTION_DOWN. Being clickable lets the view's
        // own touch handling claim the gesture, so the later move and up events still reach the
        // listener and a fling can be seen.
        contentView.isClickable = true
        val detector = GestureDetector(mContext,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onFling(
                    e1: MotionEvent,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    // Negative vertical velocity means an upward fling. It is consumed only when a
                    // dialog exists to dismiss; otherwise false is returned.
                    if (velocityY < 0) {  //向上滑
                        pushDialog?.apply {
                            dismiss()
                            return true
                        }
                    }
                    return false
                }
            })
        contentView.setOnTouchListener { v, event -> detector.onTouchEvent(event) }

        findViewById<View>(R.id.btn_bmlfwott_check).setOnClickListener {
            jumpToRouter()
        }



        findViewById<View>(R.id.view_bmlfwott_close).setOnClickListener {
            pushDialog.dismiss()
        }
    }

    //跳转委托检查列表
    private fun jumpToRouter() {
        // Navigation needs an Activity and a URL that passes ObjectUtil.checkNotNull. The dialog
        // is dismissed in every case.
        if (context is Activity && ObjectUtil.checkNotNull(url)) {
            RouterHelper.goAnyActivityByRouterUrl(mContext as Activity, url!!)
        }
        pushDialog.dismiss()
    }

    private fun bindViews() {
        val tvTitle = findViewById<THTextView>(R.id.tv_bmlfwott_title)
        val tvTop = findViewById<THTextView>(R.id.tv_bmfwott_shop_name)
        val tvBottom = findViewById<THTextView>(R.id.tv_bmfwott_order_time)
        val btn = findViewById<THButton>(R.id.btn_bmlfwott_check)
        tvTitle.text = getTitleText()
        tvTop.text = shopName
        tvBottom.text = reserveTime
        btn.setText(btnText)
    }

    private fun getTitleText(): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        builder.append(title)
        if (ObjectUtil.checkNotNull(workTime)) {
            builder.append("  ").append(workTime)
            // The span starts at the length minus the work time's length, so it covers only the
            // appended time. Example: title "Film" and work time "10:00" give length 11 and a span
            // over 6 to 11. The exclusive end keeps text appended later out of this span.
            builder.setSpan(
                RoundedBackgroundSpan(
                    ColorPalette.getInstance().white100,
                    14,
                    Color.WHITE,
                    0f,
                    ColorPalette.getInstance().red500,
                    2f,
                    4, 3,
                    4, 3
                ),
                builder.length - (workTime?.length ?: 0), builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        if (ObjectUtil.checkNotNull(serviceName)) {
            builder.append(" ").append(serviceName)
            // Same approach as the time tag, but with a single leading space and the blue
            // background.
            builder.setSpan(
                RoundedBackgroundSpan(
                    ColorPalette.getInstance().white100,
                    14,
                    Color.WHITE,
                    0f,
                    ColorPalette.getInstance().blue500,
                    2f,
                    4, 3,
                    4, 3
                ),
                builder.length - (serviceName?.length ?: 0), builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return builder
    }

    fun setData(extraData: Map<String, String>) {
        // If the map fails the check, the earlier field values stay and bindViews still runs with
        // them.
        if (ObjectUtil.checkNotNull(extraData)) {
            url = extraData["url"]
            title = extraData["title"]
            reserveTime = extraData["reserveTime"]
            // The shop name comes from the reserveShop key.
            shopName = extraData["reserveShop"]
            workTime = extraData["workTime"]
            serviceName = extraData["serviceName"]
            btnText = extraData["btnText"]
        }
        bindViews()
    }

    companion object {
        /**
         * initView loads this into the robot image view and shows a placeholder drawable until it
         * arrives.
         */
        const val ROBOT_IMAGE_URL = "https://img3.cdn.example/zUaTKznQNA9vOd9zTlpARw_w96_h100.png"
    }
}

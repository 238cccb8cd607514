/*
 * Shows the product currently being explained in a live sale as an overlay card, for users who are
 * not teacher or assistant. observeActions registers a navigation observer, and once main
 * navigation reports true, initSuccess subscribes to four sources: explain events, shelf updates,
 * full-screen toggles and price visibility. An explain event fills the card through initProduct,
 * then shows it either large with a 15-second countdown that shrinks it, or small right away. The
 * fields product, disposableOfTimer and isShowSmallWindow are shared between these paths, and
 * onDestroyView releases every subscription and the observer.
 */
package com.baijiayun.liveuibase.liveshow.shop

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.bumptech.glide.Glide
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.LPLiveProductModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.listeners.CallbackManager
import com.baijiayun.liveuibase.widgets.RadiusImageView
import com.baijiayun.liveuibase.widgets.webview.ControllerWebView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

class ShopExplainFragment : BasePadFragment() {
    companion object {
        fun newInstance(): ShopExplainFragment = ShopExplainFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_shop_explain_fragment
    }

    /**
     * Both overlays start hidden and appear only once an explain event arrives. The struck-through
     * list price is set up once here, because initProduct only changes its text and colour.
     */
    override fun init(view: View) {
        super.init(view)
        this.view!!.findViewById<ConstraintLayout>(R.id.shop_explain_product_container).visibility = View.GONE
        this.view!!.findViewById<ConstraintLayout>(R.id.shop_explain_close_container).visibility = View.GONE
        this.view!!.findViewById<TextView>(R.id.shop_explain_product_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * The product on the card, or null when the card is cleared. Explain events compare against it
     * to skip repeats, and shelf updates match against it.
     */
    private var product: LPLiveProductModel? = null

    private var disposableOfExplain: Disposable? = null
    private var disposableOfProductUpdate: Disposable? = null
    private var disposableOfProductPriceUpdate: Disposable? = null
    /**
     * Binds one product's data and click action to the card. It does not change the card's size or
     * visibility, which the showExplainProduct methods handle.
     */
    private fun initProduct(product: LPLiveProductModel) {
        this.product = product
        view!!.findViewById<ConstraintLayout>(R.id.shop_explain_product_container).setOnClickListener {
            // A registered shop callback takes precedence when the card is tapped. Only when no
            // callback is set does the product's buyUrl open in the embedded web view.
            CallbackManager.getInstance().shopProductCallback?.also {
                it.onExplainProduct(contextReference, product)
            } ?: run {
                openProductDetail(product.buyUrl)
            }
        }
        view!!.findViewById<TextView>(R.id.shop_explain_product_name).text = product.name
        context?.also {
            // A discount price of zero or below shows a fixed label. Otherwise the price is
            // formatted with two decimals into the prefix string, so 9.5 becomes "9.50".
            if (product.discountPrice <= 0.0) {
                view!!.findViewById<TextView>(R.id.shop_explain_product_real_price).text = "免费"
            } else {
                view!!.findViewById<TextView>(R.id.shop_explain_product_real_price).text = String.format(it.getString(R.string.bjy_base_sell_price_prefix), DecimalFormat("0.00").format(product.discountPrice))
            }
            view!!.findViewById<TextView>(R.id.shop_explain_product_price).text = DecimalFormat("0.00").format(product.price).toString()
            Glide.with(it)
                    .asBitmap()
                    .load(product.imgUrl)
                    .into(view!!.findViewById<RadiusImageView>(R.id.shop_explain_product_icon))
        }
        // Empty button text from the partner config hides the buy button. Non-empty text shows the
        // button, removes the price area background and recolours both prices.
        if(TextUtils.isEmpty(routerViewModel.liveRoom.partnerConfig.productSpeakBtnText)) {
            view!!.findViewById<TextView>(R.id.shop_explain_product_buy_btn).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.shop_explain_product_buy_btn).text = routerViewModel.liveRoom.partnerConfig.productSpeakBtnText
            view!!.findViewById<TextView>(R.id.shop_explain_product_buy_btn).visibility = View.VISIBLE
            view!!.findViewById<ConstraintLayout>(R.id.shop_explain_product_price_container).background = null
            view!!.findViewById<TextView>(R.id.shop_explain_product_real_price).setTextColor(Color.parseColor("#FFF73D62"))
            view!!.findViewById<TextView>(R.id.shop_explain_product_price).setTextColor(Color.parseColor("#66FE2C55"))
        }

        // Price visibility is only forced for students. Other user types keep whatever the layout
        // sets.
        if (routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Student) {
            view!!.findViewById<ConstraintLayout>(R.id.shop_explain_product_price_container).visibility = if(routerViewModel.liveRoom.liveShowVM.isProductPriceVisible) View.VISIBLE else View.GONE
        }

        // The original price is hidden when the model marks it hidden, independent of the discount
        // label.
        view!!.findViewById<TextView>(R.id.shop_explain_product_price).visibility = if (product.isDiscountPriceHide) View.GONE else View.VISIBLE
    }
    override fun observeActions() {
        routerViewModel.actionNavigateToMain.observeForever(navigateToMainObserver)
    }
    /**
     * The observer is lazy so the same instance is passed to observeForever and later to
     * removeObserver. A new lambda would never be removed.
     */
    private val navigateToMainObserver by lazy {
        Observer<Boolean> {
            if (it == true) {
                initSuccess()
            }
        }
    }
    /**
     * Sets up all subscriptions once the room has reached its main state. Every handler reads
     * view!!, so these run only while the fragment's view exists, and onDestroyView disposes them.
     */
    private fun initSuccess() {
        // The filter drops explain events for teachers and assistants, so the card never appears
        // for them.
        disposableOfExplain = routerViewModel.liveRoom.liveShowVM.observableOfProductExplain.observeOn(AndroidSchedulers.mainThread())
                .filter { !routerViewModel.liveRoom.isTeacherOrAssistant }
                .subscribe {
                    // An empty id means the explanation ended, so any countdown stops, both
                    // overlays hide and product is cleared.
                    if (TextUtils.isEmpty(it.id)) {
                        RxUtils.dispose(disposableOfTimer)
                        view!!.findViewById<ConstraintLayout>(R.id.shop_explain_product_container).visibility = View.GONE
                        view!!.findViewById<ConstraintLayout>(R.id.shop_explain_close_container).visibility = View.GONE
                        product = null
                        return@subscribe
                    }
                    // Repeating the same product id is ignored, so a duplicate event does not
                    // restart the countdown or reset the layout.
                    if (it.id == product?.id) return@subscribe
                    product = it
                    initProduct(product!!)
                    // The partner config decides between the large popup, which later shrinks, and
                    // going straight to the small card.
                    if (routerViewModel.liveRoom.partnerConfig.enableLiveSellrecommendProductPopup) {
                        showExplainProductBig()
                    } else {
                        showExplainProductSmall()
                    }
                }
        // hide the explained product once it is no longer on shelf
        disposableOfProductUpdate = routerViewModel.liveRoom.liveShowVM.observableOfSellProducts.observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // If the current product appears in the update and is still on shelf, the
                    // handler returns early. In every other case the card is hidden: the product
                    // is missing, off shelf, or product is already null.
                    it.forEach { productUpdate ->
                        if (productUpdate.id == product?.id) {
                            if (productUpdate.isOnShelf) return@subscribe
                        }
                    }
                    RxUtils.dispose(disposableOfTimer)
                    view!!.findViewById<ConstraintLayout>(R.id.shop_explain_product_container).visibility = View.GONE
                    view!!.findViewById<ConstraintLayout>(R.id.shop_explain_close_container).visibility = View.GONE
                    product = null
                }
        // Full-screen state changes the small card's end margin, so the small card is laid out
        // again when the mode flips. This only happens while the small card is visible.
        routerViewModel.switch2FullScreen.observe(this, Observer {
            it?.also {
                if(isShowSmallWindow && view!!.findViewById<ConstraintLayout>(R.id.shop_explain_product_container).visibility == View.VISIBLE) {
                    showExplainProductSmall()
                }
            }
        })
        // The student filter runs before the thread switch. The visibility is read from liveShowVM
        // at that point, not taken from the emitted value.
        disposableOfProductPriceUpdate = routerViewModel.liveRoom.liveShowVM.observableOfProductPriceVisible
                .filter { routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Student }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    view!!.findViewById<ConstraintLayout>(R.id.shop_explain_product_price_container).visibility = if (routerViewModel.liveRoom.liveShowVM.isProductPriceVisible) View.VISIBLE else View.GONE
                }

    }

    /**
     * The web view's option listener hides the web view itself. resetUrl loads the address before
     * the view is shown.
     */
    private fun openProductDetail(url: String) {
        view!!.findViewById<ControllerWebView>(R.id.shop_explain_product_detail_webview).setOnOptListener {
            view!!.findViewById<ControllerWebView>(R.id.shop_explain_product_detail_webview).visibility = View.GONE
        }
        view!!.findViewById<ControllerWebView>(R.id.shop_explain_product_detail_webview).resetUrl(url)
        view!!.findViewById<ControllerWebView>(R.id.shop_explain_product_detail_webview).visibility = View.VISIBLE
    }

    /**
     * The navigation observer was added with observeForever, so it has to be removed by hand here.
     * The four disposables are released alongside it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        routerViewModel.actionNavigateToMain.removeObserver(navigateToMainObserver)
        RxUtils.dispose(disposableOfTimer)
        RxUtils.dispose(disposableOfExplain)
        RxUtils.dispose(disposableOfProductUpdate)
        RxUtils.dispose(disposableOfProductPriceUpdate)
    }

    /**
     * Countdown of the large popup. It is disposed before each restart and on every clear path, so
     * a stale timer cannot shrink a card that has since been replaced or hidden.
     */
    private var disposableOfTimer: Disposable? = null

    /**
     * True while the card is in small mode. The full-screen handler reads it to know whether a
     * relayout is needed.
     */
    private var isShowSmallWindow = false

    private fun showExplainProductBig() {
        isShowSmallWindow = false
        RxUtils.dispose(disposableOfTimer)
        // count down 15 seconds, then shrink to the small window
        disposableOfTimer = Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            view!!.findViewById<TextView>(R.id.shop_explain_time).text = (15 - it).toString() + "s后 关闭"
            if (it == 15L) {
                RxUtils.dispose(disposableOfTimer)
                showExplainProductSmall()
            }
        }
        // Tapping the close area skips the rest of the countdown and shrinks the card at once.
        view!!.findViewById<ConstraintLayout>(R.id.shop_explain_close_container).setOnClickListener {
            RxUtils.dispose(disposableOfTimer)
            showExplainProductSmall()
        }
        view!!.findViewById<AppCompatImageView>(R.id.shop_explain_close_small).visibility = View.GONE
        view!!.findViewById<ConstraintLayout>(R.id.shop_explain_close_container).visibility = View.VISIBLE
        // Width and height of 0 mean the card is sized by constraints: it stretches between the
        // 35dp margins, and the "h," ratio derives its height from its width.
        val layoutParams = ConstraintLayout.LayoutParams(0, 0)
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.marginStart = getDp(35f).toInt()
        layoutParams.marginEnd = getDp(35f).toInt()
        if (routerViewModel.isSupportLiveShow && !routerViewModel.isLiveEE) {
            // In live-show mode the width is fixed at 60% of screen height. A 2000px screen gives
            // a width of 1200px, and the 1:1.15 ratio then makes the height 1380px.
            layoutParams.width = (DisplayUtils.getScreenHeightPixels(context!!) * 0.6).toInt()
            layoutParams.dimensionRatio = "h,1:1.15"
        } else {
            layoutParams.dimensionRatio = "h, 296 : 319.47"
        }
        view!!.findViewById<ConstraintLayout>(R.id.shop_explain_product_container).layoutParams = layoutParams
        view!!.findViewById<ConstraintLayout>(R.id.shop_explain_product_container).visibility = View.VISIBLE

        view!!.findViewById<ConstraintLayout>(R.id.shop_explain_product_container).background = DrawableBuilder()
                .rectangle()
                .solidColor(ContextCompat.getColor(context!!, R.color.base_white))
                .cornerRadius(getDp(15))
                .build()
        // Only the image's top corners are rounded to match the 15dp card corners. invalidate
        // redraws the image with the new radii.
        view!!.findViewById<RadiusImageView>(R.id.shop_explain_product_icon).setLeftTopRadius(getDp(15))
        view!!.findViewById<RadiusImageView>(R.id.shop_explain_product_icon).setRightTopRadius(getDp(15))
        view!!.findViewById<RadiusImageView>(R.id.shop_explain_product_icon).invalidate()
    }

    private fun showExplainProductSmall() {
        isShowSmallWindow = true
        view!!.findViewById<AppCompatImageView>(R.id.shop_explain_close_small).visibility = View.VISIBLE
        // The small close button only hides the container. The product field stays set, so a
        // repeat explain event for the same id will not bring the card back.
        view!!.findViewById<AppCompatImageView>(R.id.shop_explain_close_small).setOnClickListener {
            view!!.findViewById<ConstraintLayout>(R.id.shop_explain_product_container).visibility = View.GONE
        }
        view!!.findViewById<ConstraintLayout>(R.id.shop_explain_close_container).visibility = View.GONE
        // Height 0 with the ratio below derives the height from the width. At 122dp wide, 13:20
        // gives about 188dp, and 13:22 adds room for the buy button.
        val layoutParams = ConstraintLayout.LayoutParams(getDp(122).toInt(), 0)
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        if (routerViewModel.isSupportLiveShow && !routerViewModel.isLiveEE) {
            layoutParams.width = getDp(110).toInt()
            layoutParams.height = getDp(184).toInt()
            layoutParams.bottomMargin = getDp(54).toInt()
            // The switch2FullScreen value is a pair whose first item marks full screen. When it is
            // not full screen, the card also clears the main video's width.
            if (routerViewModel.switch2FullScreen.value?.first == true) {
                layoutParams.marginEnd = getDp(60).toInt()
            } else {
                layoutParams.marginEnd = getDp(60).toInt() + context!!.resources.getDimensionPixelSize(R.dimen.bjy_base_main_video_width)
            }
        } else {
            layoutParams.dimensionRatio = if(TextUtils.isEmpty(routerViewModel.liveRoom.partnerConfig.productSpeakBtnText)) {
                "h, 13 : 20"
            } else {
                "h, 13 : 22"
            }
            layoutParams.marginEnd = getDp(8).toInt()
            layoutParams.bottomMargin = getDp(83).toInt()
        }

        view!!.findViewById<ConstraintLayout>(R.id.shop_explain_product_container).layoutParams = layoutParams
        view!!.findViewById<ConstraintLayout>(R.id.shop_explain_product_container).visibility = View.VISIBLE

        view!!.findViewById<ConstraintLayout>(R.id.shop_explain_product_container).background = DrawableBuilder()
                .rectangle()
                .solidColor(ContextCompat.getColor(context!!, R.color.base_white))
                .cornerRadius(getDp(4))
                .build()
        // The 4dp top corners match the small card's background radius.
        view!!.findViewById<RadiusImageView>(R.id.shop_explain_product_icon).setLeftTopRadius(getDp(4))
        view!!.findViewById<RadiusImageView>(R.id.shop_explain_product_icon).setRightTopRadius(getDp(4))
        view!!.findViewById<RadiusImageView>(R.id.shop_explain_product_icon).invalidate()
    }
}

/*
 * Activity that shows a quotation as a QR poster and saves it to the album. It reads offerSheetId
 * and url from the intent and fetches the offer sheet detail through QuotationRepository. On
 * success it inflates a separate layout, fills it with car info, amounts, discounts, product and
 * service lists and a QR code of url, and adds it to the frame. The save button renders that view
 * to a fixed-size bitmap on the main thread, writes and registers it on a pool thread, then
 * reports back on the UI thread. quotationDetailModel is set only by the success callback, and
 * rendering does nothing until it is set.
 */
package cn.dortemex.merchant.quotationv2.view

import android.annotation.SuppressLint
import android.app.Application
import android.graphics.Bitmap
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dortemex.merchant.R
import cn.dortemex.merchant.qrcode.QrCodeUtils
import cn.dortemex.merchant.quotationv2.adapter.PushTypeAdapter
import cn.dortemex.merchant.quotationv2.adapter.QuotationProductAdapter
import cn.dortemex.merchant.quotationv2.bean.PushType
import cn.dortemex.merchant.quotationv2.model.QuotationDetailModel
import cn.dortemex.merchant.quotationv2.repository.QuotationRepository
import cn.dortemex.merchant.servicecertification.util.ScreenshotUtils

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.FormatUtils
import com.dortemex.android.lib.util.MainHandlerUtil
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.log.AppLog
import com.dortemex.android.lib.util.manager.ThreadPoolManager
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder
import com.dortemex.android.midlib.lanhu.util.StatusBarUtils
import com.dortemex.android.thbase.lanhu.file.AlbumFileUtils
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils

class CustomerConfirmQuotationQrView : BaseV2Activity() {

    private var offerSheetId: String? = null
    /**
     * Text encoded into the QR code; stays null when the intent has no "url" extra.
     */
    private var url: String? = null
    /**
     * Shared state between the network callback and renderQrView; null until the detail request
     * succeeds.
     */
    private var quotationDetailModel: QuotationDetailModel? = null
    private lateinit var pushTypeAdapter: PushTypeAdapter
    private lateinit var pushTypes: ArrayList<PushType.Type>

    private val presenter = QuotationRepository(BaseApplication.getInstance() as Application)

    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        setContentView(R.layout.activity_customer_confirm_quotation_qr)
        // Extras must be read before initData, because the request sends offerSheetId.
        loadIntentExtras()
        initTitleBar()
        initData()
    }

    private fun loadIntentExtras() {
        offerSheetId = intent?.extras?.getString("offerSheetId")
        url = intent?.extras?.getString("url")
    }

    private fun initTitleBar() {
        val titleBarViewController = TitleBarHolder(findViewById(com.dortemex.android.business.login.R.id.title_bar))
        titleBarViewController.title.text = "报价单信息"
        titleBarViewController.ll_back.visibility = View.VISIBLE
        titleBarViewController.ll_back.setOnClickListener { finishTransparent() }
        StatusBarUtils.setTitleBarColor(this, titleBarViewController.titleBarLayout, R.color.th_color_white, true)
    }

    /**
     * Shows the loading state, then requests the detail. The first callback hides loading and
     * shows the value it receives as a toast; the second stores the model and renders the poster.
     * Both paths dismiss loading.
     */
    private fun initData() {
        loading()
        presenter.getOfferSheetDetail(offerSheetId, {
            dismissLoading()
            showToast(it)
        }, {
            dismissLoading()
            quotationDetailModel = it
            renderQrView()
        })
    }

    private fun renderQrView() {
        if (quotationDetailModel != null) {
            // Screen metrics are read so the info block below can be sized to the full screen
            // width.
            val dm = DisplayMetrics()
            val wm = getSystemService(WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getMetrics(dm)

            // A square QR of 212 dp per side; on a density of 3 that is 636 × 636 px.
            val wh = DensityUtils2.dp2px(this, 212f)
            val bitmap = QrCodeUtils.createQRCodeImage(url, wh, wh)
            // Inflated with no parent, so it stays detached until it is added to the frame at the
            // end of this method.
            @SuppressLint("InflateParams") val contentView = View.inflate(this, R.layout.qr_bitmap, null)
            contentView.findViewById<LinearLayout>(R.id.ll_quote_info).apply {
                val layoutParams = this.layoutParams
                layoutParams.width = dm.widthPixels
                this.layoutParams = layoutParams
            }
            // Model fields are placed into the text templates as they are; a missing value shows
            // as "null".
            contentView.findViewById<TextView>(R.id.qr_time).text = "报价有效期：${quotationDetailModel?.createdTime}"
            contentView.findViewById<ImageView>(R.id.qr_iv).setImageBitmap(bitmap)
            val productView = contentView.findViewById<RecyclerView>(R.id.product_rv)
            val serviceView = contentView.findViewById<RecyclerView>(R.id.service_rv)
            contentView.findViewById<TextView>(R.id.car_brand).apply { text = quotationDetailModel?.carInfo?.vehicle }
            contentView.findViewById<TextView>(R.id.car_style).apply { text = quotationDetailModel?.carInfo?.salesName }
            contentView.findViewById<TextView>(R.id.car_info).text = FormatUtils.fromHtml(getString(R.string.quotation_info_split,
                    quotationDetailModel?.carInfo?.userTel,
                    quotationDetailModel?.carInfo?.carPlate,
                    "行驶公里 ${quotationDetailModel?.carInfo?.totalMileage}"))
            contentView.findViewById<TextView>(R.id.qr_name).text = "报 价 技 师：${quotationDetailModel?.createdUser}"
            contentView.findViewById<TextView>(R.id.qr_tv_total).text = "${FormatUtils.formatPrice(quotationDetailModel?.totalAmount)}"
            contentView.findViewById<TextView>(R.id.service_amount).text = "${FormatUtils.formatPrice(quotationDetailModel?.serviceAmount)}"
            contentView.findViewById<TextView>(R.id.product_amount).text = "${FormatUtils.formatPrice(quotationDetailModel?.productAmount)}"
            // The coupon row starts hidden and is shown only when promotionMoney is above zero,
            // with null treated as 0.0. For example, 12.5 gives "-" followed by formatPrice(12.5).
            contentView.findViewById<LinearLayout>(R.id.ll_coupon).visibility = View.GONE
            contentView.findViewById<TextView>(R.id.qr_tv_coupon).apply {
                if ((quotationDetailModel?.promotionMoney ?: 0.0) > 0) {
                    contentView.findViewById<LinearLayout>(R.id.ll_coupon).visibility = View.VISIBLE
                    text = StringBuilder().append('-').append(FormatUtils.formatPrice(quotationDetailModel?.promotionMoney)).toString()
                }
            }
            // The second discount row works the same way, but a null artificalCoupon skips the
            // block. Its value is converted to Double and passed to formatPriceByFen, not
            // formatPrice.
            contentView.findViewById<LinearLayout>(R.id.ll_artifical).visibility = View.GONE
            contentView.findViewById<TextView>(R.id.qr_tv_artifical).apply {
                quotationDetailModel?.artificalCoupon?.let {
                    if (it > 0) {
                        contentView.findViewById<LinearLayout>(R.id.ll_artifical).visibility = View.VISIBLE
                        text = "-${FormatUtils.formatPriceByFen(it.toDouble())}"
                    }
                }
            }
            ImageLoaderUtils.INSTANCE.displayBanner(contentView.findViewById(R.id.car_brand_img), quotationDetailModel?.carInfo?.carBrandUrl)
            // Products and services use separate adapters, both set to read-only mode.
            val productAdapter = QuotationProductAdapter()
            val serviceAdapter = QuotationProductAdapter()
            productAdapter.setReadOnly(true)
            serviceAdapter.setReadOnly(true)
            productView.layoutManager = LinearLayoutManager(this@CustomerConfirmQuotationQrView)
            serviceView.layoutManager = LinearLayoutManager(this@CustomerConfirmQuotationQrView)
            productView.adapter = productAdapter
            serviceView.adapter = serviceAdapter
            serviceAdapter.setNewData(quotationDetailModel?.serviceList)
            productAdapter.setNewData(quotationDetailModel?.productList)
            // The click listener is attached only after a successful render, so the save button
            // has no listener while data is loading or after a failed request.
            findViewById<FrameLayout>(R.id.frame).addView(contentView)
            findViewById<QMUIRoundButton>(R.id.qrb_save).setOnClickListener(QrSaveClickListener(contentView, this))
        }
    }

    /**
     * A nested class that holds the activity and the rendered poster view.
     */
    private class QrSaveClickListener(private val contentView: View, private val activity: CustomerConfirmQuotationQrView) : View.OnClickListener {
        override fun onClick(v: View) {
            // Stops early before the loading state is shown.
            if (ObjectUtil.checkNull(contentView))
                return
            activity.loading()
            // The bitmap is captured here on the main thread, where views are drawn, at a fixed
            // 375 × 552 dp, before any work moves to the pool.
            val bitmap = ScreenshotUtils.viewToBitmap(contentView, DensityUtils2.dp2px(activity, 375f), DensityUtils2.dp2px(activity, 552f))
            //save to album
            ThreadPoolManager.getInstance().execute({
                // saveQR runs its callback on the pool thread, so UI changes must be posted back
                // through runOnUiThread.
                activity.saveQR(bitmap) {
                    //report the result on the UI thread
                    activity.runOnUiThread {
                        if (it) {
                            activity.dismissLoading()
                            activity.showToast("保存成功")
                            // After a successful save, the screen closes 500 ms later through the
                            // main handler.
                            MainHandlerUtil.getHandler().postDelayed({ activity.finishTransparent() }, 500)
                        } else {
                            activity.dismissLoading()
                            activity.showToast("保存失败")
                        }
                    }
                }
            })
        }
    }

    /**
     * Generates a .jpg path under "other", writes the bitmap there and inserts the file into the
     * album. Any exception from these steps is logged and reported as false, so onResult is called
     * exactly once on the calling thread.
     */
    private fun saveQR(bitmap: Bitmap, onResult: (Boolean) -> Unit) {
        try {
            val bitmapPath: String = AlbumFileUtils.generatePath(this, "other", ".jpg")
            ScreenshotUtils.saveBitmap(bitmap, bitmapPath)
            AlbumFileUtils.insertIntoAlbum(this, bitmapPath)
            onResult(true)
        } catch (e: Exception) {
            AppLog.e(e.message)
            onResult(false)
        }
    }

}

/*
 * Shows a customer-facing quotation: it reads the sheet id and link from the launching intent,
 * fetches the quotation detail through the repository, and on success inflates a preview view
 * holding car info, amounts, discounts, product and service lists and a QR code of the link. That
 * preview is added to the page's frame, and the save button renders it to a bitmap, writes the
 * image on a pool thread and reports the result back on the UI thread. onCreate's order matters:
 * the extras must be read before initData, because the fetch uses offerSheetId and showQrCode uses
 * url.
 */
package com.dortemex.android.business.quotation.quotationv2

import android.content.Context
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

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dortemex.android.business.quotation.R
import qrcode.QrCodeGenerate
import com.dortemex.android.business.quotation.quotationv2.adapter.PushTypeAdapter
import com.dortemex.android.business.quotation.quotationv2.adapter.QuotationProductAdapter
import com.dortemex.android.business.quotation.quotationv2.repository.QuotationRepository
import com.dortemex.android.business.quotation.quotationv2.model.PushType
import com.dortemex.android.business.quotation.quotationv2.model.QuotationDetailModel
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.FileUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.MainHandlerUtil
import com.dortemex.android.lib.util.CommonUtils2
import com.dortemex.android.lib.util.log.AppLog
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper
import com.dortemex.android.lib.util.manager.ThreadPoolManager
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder
import com.dortemex.android.midlib.lanhu.util.BitmapUtils

/**
 * 用户看到的报价单展示二维码界面
 */
class CustomerConfirmQuotationQrView : BaseV2Activity() {

    /**
     * Built with the application instance rather than this activity.
     */
    private val quotationRepository: QuotationRepository = QuotationRepository(BaseApplication.getInstance())
    private var pushTypeAdapter:PushTypeAdapter? = null
    private var pushTypes:ArrayList<PushType.Type>?=null
    private var offerSheetId:String?=null
    private var url:String?=null
    /**
     * Stays null until the fetch succeeds; showQrCode does nothing while it is null.
     */
    private var quotationDetail:QuotationDetailModel? = null

    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        setContentView(R.layout.activity_customer_confirm_quotation_qr)
        // Must run before initData, which passes offerSheetId to the repository.
        checkGuideIfNeeded()
        this.requestHasGuide()
        initData()
    }

    /**
     * 读取页面传入的报价单id和二维码链接
     */
    private fun checkGuideIfNeeded(){
        // Either value is null when the intent has no extras or lacks the key; both are passed on
        // unchecked.
        offerSheetId = intent?.extras?.getString("offerSheetId")
        url = intent?.extras?.getString("url")
    }

    /**
     * 初始化标题栏
     */
    private fun requestHasGuide(){
        // Wraps the included title bar in MessageInboxViewHolder to reach its title, back area and
        // root views.
        val title_bar = findViewById<View>(R.id.title_bar)
        val viewholder = MessageInboxViewHolder(title_bar)
        with(viewholder){
            title.text = "报价单信息"
            ll_back.visibility = View.VISIBLE
            ll_back.setOnClickListener {
                finishTransparent()
            }
            TitleBarHelper.setTitleBarColor(this@CustomerConfirmQuotationQrView,titleBarRoot,R.color.th_color_white,true)
        }
    }

    /**
     * The loading indicator is dismissed on both paths. The first callback receives a message
     * shown as a toast. The second receives the detail model, stores it and builds the preview.
     */
    private fun initData() {
        loading()
        quotationRepository.getOfferSheetDetail(offerSheetId,{
            dismissLoading()
            showToast(it)
        },{
            dismissLoading()
            this@CustomerConfirmQuotationQrView.quotationDetail = it
            showQrCode()
        })
    }

    private fun showQrCode() {
        if (quotationDetail != null) {
            val metrics =  DisplayMetrics()
            val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Only widthPixels is used, to stretch the preview's info block to the full screen
            // width.
            wm.defaultDisplay.getMetrics(metrics)
            // The QR image is square: 212dp converted to pixels for both sides.
            val h: Int = DensityUtils2.dp2px(this@CustomerConfirmQuotationQrView,212f)
            val w: Int = h
            val qrCodeImg = QrCodeGenerate.createQRCodeImage(url, w, h)
            // Inflated without a parent; it is attached to the frame only after all fields are
            // filled.
            val view = View.inflate(this@CustomerConfirmQuotationQrView, R.layout.qr_bitmap, null)
            //通过screen宽度计重新设置预览的宽度
            val ll_quote_info:LinearLayout = view.findViewById(R.id.ll_quote_info)
            var layoutParams = ll_quote_info.layoutParams
            // On a display 1080 pixels wide, the info block becomes 1080 pixels wide whatever the
            // layout XML says.
            layoutParams.width = metrics.widthPixels
            ll_quote_info.layoutParams = layoutParams
            view.findViewById<TextView>(R.id.qr_time).text =
                "报价有效期：" + quotationDetail?.createdTime
            view.findViewById<ImageView>(R.id.qr_iv).setImageBitmap(qrCodeImg)
            val product_rv = view.findViewById<RecyclerView>(R.id.product_rv)
            val service_rv = view.findViewById<RecyclerView>(R.id.service_rv)
            view.findViewById<TextView>(R.id.car_brand).text = quotationDetail?.carInfo?.vehicle
            view.findViewById<TextView>(R.id.car_style).text = quotationDetail?.carInfo?.salesName
            // The string resource takes three arguments (phone, plate, mileage text), and the
            // formatted result is parsed as HTML.
            view.findViewById<TextView>(R.id.car_info).text = CommonUtils2.fromHtml(getString(R.string.quotation_info_split , quotationDetail?.carInfo?.userTel,
                    quotationDetail?.carInfo?.carPlate,  "行驶公里 ${quotationDetail?.carInfo?.totalMileage}"))
            view.findViewById<TextView>(R.id.qr_name).text =
                "报 价 技 师：" + quotationDetail?.createdUser
            view.findViewById<TextView>(R.id.qr_tv_total).text = "${CommonUtils2.formatPrice(quotationDetail?.totalAmount)}"
            view.findViewById<TextView>(R.id.service_amount).text = "${CommonUtils2.formatPrice(quotationDetail?.serviceAmount)}"
            view.findViewById<TextView>(R.id.product_amount).text = "${CommonUtils2.formatPrice(quotationDetail?.productAmount)}"
            //设置优惠券
            view.findViewById<LinearLayout>(R.id.ll_coupon).visibility = View.GONE
            var qr_tv_coupon = view.findViewById<TextView>(R.id.qr_tv_coupon)
            // The Elvis operator binds tighter than the comparison, so a null amount counts as 0.0
            // and keeps the row hidden. For example, 15.5 shows the row as "-" followed by
            // formatPrice(15.5).
            if (quotationDetail?.promotionMoney?:0.0 > 0) {
                view.findViewById<LinearLayout>(R.id.ll_coupon).visibility = View.VISIBLE
                qr_tv_coupon.text = ('-').plus(CommonUtils2.formatPrice(quotationDetail?.promotionMoney))
            }

            //设置人工活动减
            view.findViewById<LinearLayout>(R.id.ll_artifical).visibility = View.GONE
            var qr_tv_artifical = view.findViewById<TextView>(R.id.qr_tv_artifical)
            // The row is shown only when the toInt() result is positive. That integer is formatted
            // with the fen-based price formatter.
            quotationDetail?.artificalCoupon?.toInt()?.let {
                if(it>0){
                    view.findViewById<LinearLayout>(R.id.ll_artifical).visibility = View.VISIBLE
                    qr_tv_artifical.text = "-".plus(CommonUtils2.formatPriceByFen(it.toDouble()))
                }
            }


            val carbarnd = view.findViewById<View>(R.id.car_brand_img)
            ImageLoaderUtils.INSTANCE.displayBanner(carbarnd, quotationDetail?.carInfo?.carBrandUrl)
            // Two separate read-only adapter instances, so the product and service lists keep
            // independent data.
            val adapterproduct = QuotationProductAdapter()
            val adapterService = QuotationProductAdapter()
            adapterproduct.readOnly = true
            adapterService.readOnly = true
            product_rv.layoutManager = LinearLayoutManager(this@CustomerConfirmQuotationQrView)
            service_rv.layoutManager =
                LinearLayoutManager(this@CustomerConfirmQuotationQrView)
            product_rv.adapter = adapterproduct
            service_rv.adapter = adapterService

            // toList() hands each adapter its own list; a null source list passes null to
            // setNewData.
            adapterService.setNewData(quotationDetail?.serviceList?.toList())
            adapterproduct.setNewData(quotationDetail?.productList?.toList())
            // Each successful fetch adds another preview view here, so this path is reached once
            // per page in the shown flow.
            findViewById<FrameLayout>(R.id.frame).addView(view)
            findViewById<QMUIRoundButton>(R.id.qrb_save).setOnClickListener {
                if (ObjectUtil.checkNull(view)) {//没有初始化 直接返回
                    return@setOnClickListener
                }
                loading()
                // The saved image uses a fixed 375×552dp size in pixels, independent of the
                // on-screen width set above.
                val h: Int = DensityUtils2.dp2px(this@CustomerConfirmQuotationQrView,552f)
                val w: Int = DensityUtils2.dp2px(this@CustomerConfirmQuotationQrView,375f)
                // The view is rendered to a bitmap on the main thread. Only the file writing is
                // handed to the thread pool.
                val bitmap = BitmapUtils.viewToBitmap(view,w,h)
                val threadPoolUtils = ThreadPoolManager.getInstance()
                threadPoolUtils.execute {
                    saveQrImage(bitmap){
                        // saveQrImage runs its callback on the pool thread, so the loading and
                        // toast updates are posted back to the UI thread.
                        runOnUiThread {
                            if(it){
                                dismissLoading()
                                showToast("保存成功")
                                // After a successful save, the page closes 500 ms after the
                                // success toast is shown.
                                MainHandlerUtil.getHandler().postDelayed({
                                    finishTransparent()},500)
                            }else{
                                dismissLoading()
                                showToast("保存失败")
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Generates a .jpg path under the "other" location, writes the bitmap there, then inserts the
     * file into the album. Any Exception from these steps is logged by its message and reported as
     * false. The callback runs on the calling thread.
     */
    private fun saveQrImage(bitmap: Bitmap, callback: (Boolean) -> Unit) {
        try{
            val path = FileUtils2.generatePath(this@CustomerConfirmQuotationQrView,
                    "other", ".jpg")
            BitmapUtils.saveBitmap(bitmap,path)
            FileUtils2.insertIntoAlbum(this@CustomerConfirmQuotationQrView,path)
            callback(true)
        }catch (ex:Exception){

            AppLog.e(ex.message)
            callback(false)
        }
    }
}

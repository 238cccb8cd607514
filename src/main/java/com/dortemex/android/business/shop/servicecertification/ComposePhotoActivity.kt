/*
 * Shows a photo with a watermark drawn over it and returns the result to the caller. onCreate
 * reads the "photoPath" extra and requests one location fix. Whichever callback fires,
 * composeAndShow then builds the watermark view, composes and saves a JPEG on a worker thread, and
 * loads it into the image view on the UI thread. The saved file's path is kept in imgPath. onClick
 * returns that path with RESULT_OK for the use button, while the retake button returns a reset
 * marker instead.
 */
package com.dortemex.android.business.shop.servicecertification

import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.shop.tools.ShopLocation
import com.dortemex.android.business.shop.shopservice.IBusinessShopService
import com.dortemex.android.lib.imageloader.ImageLoader
import com.dortemex.android.lib.location.LocationClient
import com.dortemex.android.lib.util.DateUtil
import com.dortemex.android.lib.util.FileUtils2
import com.dortemex.android.lib.util.ImageUtils
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.manager.ThreadPoolManager
import com.dortemex.android.lib.util.service.THServiceManager
import logging.Logger2
import java.util.Date

/**
 *
 * Describe : 水印相机
 */
class ComposePhotoActivity : TuhuShopBaseActivity(), View.OnClickListener {


    /**
     * Path of the composed JPEG, set only by saveComposedBitmap; onClick sends it back to the
     * caller.
     */
    var imgPath: String? = ""
    /**
     * The shot address and coordinates are filled only by onLocationOK; after a location error
     * they keep these initial values.
     */
    var shopAddress: String? = ""
    var currentLat: String? = ""
    var currentLng: String? = ""

    /**
     *
     * @param bgView 背景布局（包含水印）
     * @param imgPath 原图绝对路径
     */
    private fun saveComposedBitmap(bgView: View, imgPath: String) {
        // The parameter imgPath is the original photo, while this.imgPath is replaced with the
        // path of the new file in the "other" folder.
        this.imgPath = ImageUtils.saveBitmapToJpeg(
            ImageUtils.composeWaterBitmap(
                bgView, imgPath,
                QMUIDisplayHelper.getScreenWidth(this@ComposePhotoActivity),
                QMUIDisplayHelper.getScreenHeight(this@ComposePhotoActivity)
            ), FileUtils2.generatePath(this@ComposePhotoActivity, "other", ".jpg")
        )
    }

    /**
     * 添加水印布局
     */
    private fun buildWaterView(): View {
        // Inflated without a parent, so the view is only measured and drawn into the bitmap, never
        // shown on screen.
        val bgView = View.inflate(BaseApplication.getInstance(), R.layout.water_service_certification, null)
        val water_photo_address = bgView.findViewById<TextView>(R.id.water_photo_address)
        val water_photo_name = bgView.findViewById<TextView>(R.id.water_photo_name)
        val water_photo_year = bgView.findViewById<TextView>(R.id.water_photo_year)
        val water_photo_time = bgView.findViewById<TextView>(R.id.water_photo_time)
        val water_photo_store_address = bgView.findViewById<TextView>(R.id.water_photo_store_address)
        val water_photo_distance = bgView.findViewById<TextView>(R.id.water_photo_distance)


        water_photo_address.text = shopAddress //拍摄地址

        val shopService = THServiceManager.get(IBusinessShopService::class.java)
        water_photo_name.text = shopService?.getShopName()

        water_photo_year.text = DateUtil.DateToShortStr(Date())
        water_photo_time.text = DateUtil.getTime(Date())
        water_photo_store_address.text = ShopLocation.address
        // Any coordinate that fails to parse as a number throws here; the exception is only logged
        // and the distance view keeps its layout text.
        try {
            val latStore = ShopLocation.obtainLatitude()?.toDouble()
            val lngStore = ShopLocation.obtainLongitude()?.toDouble()
            val latCurrent = currentLat?.toDouble()
            val lngCurrent = currentLng?.toDouble()
            // toInt drops the fraction, so a distance of 123.9 is shown as "123m".
            water_photo_distance.text = LocationClient.linearDistance(latStore, lngStore, latCurrent, lngCurrent).toInt()
                .toString() + "m"

        } catch (e: Exception) {
            Logger2.e(e.message)
        }
        return bgView
    }


    private fun composeAndShow(imgPath: String, iv: ImageView) {
        // Building the view and saving the bitmap run on a pool thread; only the image load is
        // posted back to the UI thread.
        ThreadPoolManager.getInstance().execute {
            saveComposedBitmap(buildWaterView(), imgPath)
            // Reads the field just updated by saveComposedBitmap on this same worker, so it always
            // loads the newly saved file.
            runOnUiThread { ImageLoader.getInstance(this@ComposePhotoActivity).url(this@ComposePhotoActivity.imgPath).into(iv) }
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Fullscreen flags are set on the window before the content view is created.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compose_photo)

        val iv = findViewById<ImageView>(R.id.compose_photo_iv)
        val tvReTake = findViewById<TextView>(R.id.compose_photo_retake)
        val tvUse = findViewById<TextView>(R.id.compose_photo_use)

        // Without extras no location is requested and nothing is composed, but the two buttons are
        // still wired below.
        val extras = intent.extras
        if (extras != null) {
            var photoPath: String? = extras.getString("photoPath")
            if (ObjectUtil.checkNull(photoPath)) {
                showToast("请重新拍摄")
            } else {
                // Both callbacks end in composeAndShow, so the photo is watermarked whether or not
                // the fix succeeds; only the address and distance text differ.
                LocationClient.getOneShotClient(
                    BaseApplication.getInstance(), object : LocationClient.LocationCallback {
                        override fun onLocationError() {
                            // The toast tells a disabled GPS provider apart from any other
                            // location failure.
                            val lm = getSystemService(LOCATION_SERVICE) as LocationManager
                            val gpsEnable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                            if (!gpsEnable) {
                                showToast("请打开GPS")
                            } else {
                                showToast("定位失败")
                            }
                            if (photoPath != null) composeAndShow(photoPath!!, iv)
                        }

                        override fun onLocationOK(
                            country: String?,
                            province: String?,
                            city: String?,
                            lat: String?,
                            lng: String?
                        ) {
                            // The client's last resolved address becomes the shot address printed
                            // on the watermark.
                            shopAddress = LocationClient.lastAddress
                            currentLat = lat
                            currentLng = lng
                            if (photoPath != null) {
                                composeAndShow(photoPath!!, iv)
                            }
                        }
                    }).getLocation()
            }
        }

        //使用
        tvUse.setOnClickListener(this)
        //不使用（重拍）
        tvReTake.setOnClickListener(this)
    }


    /**
     * Both buttons put their extra into the activity's own launch intent and return it with
     * RESULT_OK. The caller can tell them apart only by the "imgPath" or "reset" extra.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.compose_photo_use -> {
                // imgPath holds the composed file only after the background save in composeAndShow
                // has finished; before that it keeps its initial value, and this check keeps the
                // screen open.
                if (ObjectUtil.checkNull(imgPath)) {
                    showToast("请重新拍摄")
                    return
                }
                intent.putExtra("imgPath", imgPath)
            }
            R.id.compose_photo_retake -> {
                intent.putExtra("reset", "reset")
            }
        }
        this.setResult(RESULT_OK, intent)
        finish()
    }

}

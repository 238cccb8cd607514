/*
 * Shows a just-taken photo with a watermark drawn onto it, then hands the chosen result back to
 * the activity that launched this one. onCreate reads the photo path and asks for one location
 * fix. LocationCallback then calls startCompose whether the fix works or fails. startCompose
 * builds the watermark view, merges it with the photo, saves the result to a file and loads that
 * file into the ImageView. The fields are shared state: the callback fills shopAddress, currentLat
 * and currentLng, and the background task reads them and writes imgPath. onClick returns either a
 * retake marker or imgPath.
 */
package cn.dortemex.merchant.servicecertification

import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import cn.dortemex.merchant.R

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.login.info.LoginManager
import com.dortemex.android.lib.imageloader.ImageLoader
import com.dortemex.android.lib.util.DateUtil
import com.dortemex.android.lib.util.FileUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.LogUtil
import com.dortemex.android.lib.util.manager.ThreadPoolManager
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.location.LocationHelper
import com.dortemex.android.midlib.lanhu.util.ImageUtils
import com.dortemex.android.midlib.lanhu.util.ShopLocationUtil

import java.util.Date

class ComposePhotoActivity : BaseV2Activity(), View.OnClickListener {

    /**
     * Stays empty until composeAndSave assigns the path returned by saveBitmap; onClick checks it
     * with ObjectUtil.checkNull before returning it.
     */
    var imgPath: String? = ""
    var shopAddress: String? = ""
    var currentLat: String? = ""
    var currentLng: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flags are set before super.onCreate and setContentView, so the window is fullscreen
        // before the layout is inflated.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compose_photo)
        val imageView = findViewById<ImageView>(R.id.compose_photo_iv)
        val retakeView = findViewById<TextView>(R.id.compose_photo_retake)
        val useView = findViewById<TextView>(R.id.compose_photo_use)
        val bundle = intent.extras
        // Without extras there is no location request and no composing, so imgPath stays empty and
        // "use" only shows a toast.
        if (null != bundle) {
            val photoPath = bundle.getString("photoPath")
            if (ObjectUtil.checkNull(photoPath)) {
                showToast("请从新拍摄")
            } else {
                LocationHelper.getOneShotClient(BaseApplication.getInstance(), LocationCallback(photoPath!!,this,imageView))
                    .getLocation()
            }
        }
        useView.setOnClickListener(this)
        retakeView.setOnClickListener(this)
    }

    // Builds the watermark off the main thread, then shows the saved image
    private fun startCompose(photoPath:String,imageView:ImageView) {
        // Inflating, composing and saving run on a pool thread; only the image load is posted back
        // with runOnUiThread, because views are touched on the main thread.
        ThreadPoolManager.getInstance().execute {
            val view = createWaterView()
            composeAndSave(view,photoPath)
            runOnUiThread {
                ImageLoader.getInstance(this).url(imgPath).into(imageView)
            }
        }
    }

    private fun composeAndSave(view:View,photoPath:String){
        // The output bitmap is sized to the screen's width and height in pixels.
        val bitmap = ImageUtils.composeWaterBitmap(
            view,
            photoPath,
            QMUIDisplayHelper.getScreenWidth(this),
            QMUIDisplayHelper.getScreenHeight(this)
        )
        val path = FileUtils2.generatePath(this, "other", ".jpg")
        imgPath = ImageUtils.saveBitmap(bitmap, path)
    }

    /**
     * Inflated with the application context and no parent, so the view only serves as a drawing
     * source.
     */
    private fun createWaterView(): View {
        // 初始化View
        val view =
            View.inflate(BaseApplication.getInstance(), R.layout.water_service_certification, null)

        val waterPhotoAddressTv = view.findViewById<TextView>(R.id.water_photo_address)
        val waterPhotoNameTv = view.findViewById<TextView>(R.id.water_photo_name)
        val waterPhotoYearTv = view.findViewById<TextView>(R.id.water_photo_year)
        val waterPhotoTimeTv = view.findViewById<TextView>(R.id.water_photo_time)
        val waterPhotoStoreAddressTv = view.findViewById<TextView>(R.id.water_photo_store_address)
        val waterPhotoDistanceTv = view.findViewById<TextView>(R.id.water_photo_distance)

        // 赋值
        waterPhotoAddressTv.text = shopAddress
        waterPhotoNameTv.text = LoginManager.getInstance().shopName
        waterPhotoYearTv.text = DateUtil.DateToShortStr(Date())
        waterPhotoTimeTv.text = DateUtil.getTime(Date())
        waterPhotoStoreAddressTv.text = ShopLocationUtil.address
        // A null or non-numeric coordinate ends in the catch, which logs the error and leaves the
        // distance text as the layout set it.
        try {
            val distance: Double = LocationHelper.linearDistance(
                ShopLocationUtil.obtainLatitude()?.toDouble(), ShopLocationUtil.obtainLongitude()?.toDouble(),
                currentLat?.toDouble(), currentLng?.toDouble()
            )
            // toInt truncates, so 123.9 becomes "123m".
            waterPhotoDistanceTv.text = distance.toInt().toString() + "m"
        } catch (e: Exception) {
            LogUtil.e(e.message)
        }
        // 返回View
        return view
    }


    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.compose_photo_retake -> {
                    intent.putExtra("reset", "reset")
                }
                R.id.compose_photo_use -> {
                    // The early return skips setResult and finish, so the user stays on this
                    // screen; tracking is called here because the final tracking line is skipped.
                    if (ObjectUtil.checkNull(imgPath)) {
                        showToast("请重新拍摄")
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        return
                    }
                    intent.putExtra("imgPath", imgPath)
                }
            }
            // Both buttons finish with RESULT_OK, and the caller tells them apart by the "reset"
            // or "imgPath" extra on the reused launching intent.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Nested rather than inner, so it holds the activity as an explicit reference and calls its
     * members through it.
     */
    class LocationCallback(
        private val photoPath: String,
        private val activity: ComposePhotoActivity,
        private val imageView: ImageView
    ) : LocationHelper.OnLocationListener {
        override fun onLocationOK(
            province: String?,
            city: String?,
            district: String?,
            latitude: String?,
            longitude: String?
        ) {
            activity.run {
                // The first address line comes from AppConfig, while the store address line comes
                // from ShopLocationUtil.
                shopAddress = AppConfig.shopAddress
                currentLat = latitude
                currentLng = longitude
                startCompose(photoPath, imageView)
            }
        }

        /**
         * The GPS check only chooses the toast text; composing still runs, with empty coordinates,
         * so the distance line is not filled.
         */
        override fun onLocationError() {
            val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            if (gps) {
                activity.showToast("定位失败")
            } else {
                activity.showToast("请打开GPS")
            }
            activity.startCompose(photoPath, imageView)
        }
    }

}

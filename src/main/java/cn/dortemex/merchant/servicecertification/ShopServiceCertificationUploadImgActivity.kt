/*
 * Shows a four-column grid of certification images, lets the user add photos after a location
 * permission check, and hands the kept image list back to the caller. onCreate reads the look-over
 * flag and the starting list from the intent, then gives the adapter to the view model and wires
 * up the clicks. A captured photo goes from TakePhotoUtil to ComposePhotoActivity under
 * photoRequestCode. onActivityResult then either restarts capture or uploads the image through
 * viewModel.addImg. The bottom button returns a result only when viewModel.isSave is true;
 * otherwise it just closes.
 */
package cn.dortemex.merchant.servicecertification

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import cn.dortemex.merchant.R
import cn.dortemex.merchant.databinding.ActivityCertificationUploadImagBinding
import cn.dortemex.merchant.servicecertification.adapter.UploadImageAdapter
import cn.dortemex.merchant.servicecertification.viewmodel.UploadImageViewModel
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import app.permission2.PermissionResultListener
import permission.PermissionRequester

import com.dortemex.android.lib.util.FileUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.LogUtil
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.midlib.lanhu.businsee.TitleBarViewController
import com.dortemex.android.platform.takephoto.util.TakePhotoUtil

class ShopServiceCertificationUploadImgActivity :
    BaseMVVMActivity<ActivityCertificationUploadImagBinding, UploadImageViewModel>() {

    /**
     * onActivityResult matches this code to tell a composed photo apart from other results.
     */
    private val photoRequestCode = 16

    /**
     * Built on the first checkGuide() call, so one instance serves both capture and the results
     * forwarded under 8001.
     */
    private val photoUtil: TakePhotoUtil by lazy {
        TakePhotoUtil(
            this,
            "other"
        ).apply {
            setEditType(1)
            setTakePhotoCallBack(object : TakePhotoUtil.TakePhotoCallBack {
                // A null path launches nothing, so the grid stays unchanged.
                override fun onTakePhotoSuccess(path: String?, isUseModel: Boolean) {
                    path?.let {
                        startActivityForResult(
                            Intent(
                                this@ShopServiceCertificationUploadImgActivity,
                                ComposePhotoActivity::class.java
                            ).putExtra("photoPath", it), photoRequestCode
                        )
                    }
                }

            })
        }
    }

    override fun initVariableId(): Int {
        return 38
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_certification_upload_imag
    }

    lateinit var adapter: UploadImageAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitleBar()
        viewModel.lookOver = intent.getBooleanExtra("isLookOver", false)
        val imgList = intent.getStringArrayListExtra("imgList")

        // isSave is read once here; the adapter keeps the value it gets at construction.
        adapter = UploadImageAdapter(viewModel.isSave)
        binding.uploadImgRv.adapter = adapter
        binding.uploadImgRv.layoutManager = GridLayoutManager(this, 4)
        // Each tap asks for location permission first. Only when it is granted does the view model
        // get the tapped position and the photo helper.
        adapter.setOnItemChildClickListener { _, _, position ->
            PermissionRequester.requestLocation(this,object : PermissionResultListener {
                override fun onHasPermission() {
                    viewModel.clickItem(this@ShopServiceCertificationUploadImgActivity, checkGuide(), position)
                }

                override fun onUserCancelPermission(vararg permission: String?) {
                    showToast("请设置GPS权限")
                }
            })


        }
        adapter.setOnDeleteItemListener { position -> viewModel.deleteItem(position) }
        // imgList is passed as is, so it is null when the launching intent has no "imgList" extra.
        viewModel.initImageData(adapter, imgList)

        binding.certificationSave.setOnClickListener { view ->
            if (viewModel.isSave) {
                // Entries rejected by ObjectUtil.checkNotNull are dropped before the list is
                // returned.
                val imgList =
                    viewModel.imgData.get()?.filter { ObjectUtil.checkNotNull(it) }
                try {
                    // The result also echoes toolId (-1 when absent) and title from the launching
                    // intent next to the filtered pictures.
                    setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra(
                            "pictures",
                            imgList as ArrayList<String>
                        ).putExtra("toolId", intent.getIntExtra("toolId", -1))
                            .putExtra("title", intent.getStringExtra("title"))
                    )
                    finish()
                } catch (e: Exception) {
                    LogUtil.e(e.message)
                }

            } else {
                finish()
            }
            // Tracking runs in both branches, after finish has been requested.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // The same isSave flag picks the label, so the text matches what a click will do.
        binding.certificationSave.text = if (viewModel.isSave) "保存" else "返回"



    }

    fun initTitleBar() {
        TitleBarViewController(binding.titleBar).apply {
            title.text = "上传认证图片"
            title.visibility = View.VISIBLE
            ll_back.visibility = View.VISIBLE
            // This back path sets no result, unlike a save through the bottom button.
            ll_back.setOnClickListener { view ->
                finishTransparent()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            setTitleBarColor(titleBarLayout, R.color.th_color_white)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not OK are ignored, including a cancelled compose screen.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                photoRequestCode -> data?.let {
                    val reset = it.getStringExtra("reset")
                    val imgPath = it.getStringExtra("imgPath")
                    // A "reset" answer restarts capture through the same helper, whose callback
                    // opens the compose screen again.
                    if (TextUtils.equals("reset", reset)) {
                        checkGuide().takePhoto()
                    } else if (ObjectUtil.checkNotNull(imgPath)) {
                        // Both callbacks dismiss the loading indicator and remove the local image
                        // file, so neither outcome leaves the spinner or the file behind.
                        loading()
                        viewModel.addImg(imgPath, { error ->
                            showToast(error)
                            dismissLoading()
                            FileUtils2.delAllFile(imgPath)
                        }, {
                            dismissLoading()
                            FileUtils2.deleteFile(imgPath)
                        })
                    }
                }
                // Results under this code go back to the photo helper so it can finish its own
                // flow.
                8001 -> {
                    checkGuide().onActivityResult(requestCode, resultCode, data)
                }
            }

        }
    }

    private fun checkGuide(): TakePhotoUtil {
        return photoUtil

    }
}

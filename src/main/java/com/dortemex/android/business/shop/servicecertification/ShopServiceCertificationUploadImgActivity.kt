/*
 * Screen that collects certification photos in a four-column grid and hands the final list back to
 * the caller. Tapping a grid item first asks for location permission, then passes the tap to the
 * view model together with a PhotoUtil. A captured photo is sent to ComposePhotoActivity. Its
 * result either restarts capture (on "reset") or uploads the composed image through
 * viewModel.addImg. The save button either simply finishes, when the view model is not in save
 * mode, or posts the non-empty image paths to Flutter. In the second case it also returns them as
 * the activity result along with toolId and title copied from the launch intent.
 */
package com.dortemex.android.business.shop.servicecertification

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.idlefish.flutterboost.FlutterBoost
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.business.shop.BR
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.databinding.ActivityCertificationUploadImageBinding
import com.dortemex.android.business.shop.servicecertification.adapter.UploadImageAdapter
import com.dortemex.android.business.shop.servicecertification.viewmodel.UploadImageViewModel
import com.dortemex.android.lib.util.FileUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.platform.takephoto.util.PhotoUtil
import app.permission2.PermissionResultListener
import logging.Logger2
import permission.PermissionRequester

@Route(path = "/shop/serviceCertificationUploadImg")
class ShopServiceCertificationUploadImgActivity :
  BaseMVVMActivity<ActivityCertificationUploadImageBinding, UploadImageViewModel>() {
  /**
   * Assigned in onCreate before any listener or the view model can use it.
   */
  lateinit var adapter: UploadImageAdapter

  /**
   * ComposePhotoActivity 的请求码
   */
  private val resultRequestCode = 16
  /**
   * Lazy, so the PhotoUtil is built only on first use, after the activity exists. Its callback
   * opens ComposePhotoActivity for every non-null captured path under resultRequestCode.
   */
  private val photoUtilLazy = lazy {
    PhotoUtil(this, "other").apply {
      setEditType(1)
      setTakePhotoCallBack { imagePath, _ ->
        if (imagePath != null) {
          val intent = Intent(this@ShopServiceCertificationUploadImgActivity, ComposePhotoActivity::class.java)
          intent.putExtra("photoPath", imagePath)
          startActivityForResult(intent, resultRequestCode)
        }
      }
    }
  }

  private val photoUtil by photoUtilLazy


  override fun initVariableId(): Int = BR.uploadImage

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    initTitleBar()
    viewModel.isLookOver = intent.getBooleanExtra("isLookOver", false)
    val imageList = intent.getStringArrayListExtra("imgList")
    adapter = UploadImageAdapter(viewModel.isSave())
    binding.imageList.adapter = adapter
    binding.imageList.layoutManager = GridLayoutManager(this, 4)
    adapter.setOnItemChildClickListener(
      BaseQuickAdapter.OnItemChildClickListener { quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
        clickItemWithLocation(
          quickAdapter,
          view,
          position
        )
      })
    // A position of -1 is ignored, so nothing is removed for a row the adapter could not locate.
    adapter.setOnDeleteItemListener { position: Int ->
      if (ObjectUtil.checkNotNull(position)) {
        if (position != -1) {
          viewModel.deleteItem(position)
        }
      }
    }
    // The view model receives both the adapter and the launch list, which may be null when the
    // caller sent no "imgList" extra.
    viewModel.initImageData(adapter, imageList)
    binding.saveButton.setOnClickListener { onSaveClick(it) }
    // The label follows the same save flag the adapter was built with: "保存" (save) when editable,
    // "返回" (back) otherwise.
    binding.saveButton.text = if (viewModel.isSave()) "保存" else "返回"
  }

  override fun initContentView(savedInstanceState: Bundle?): Int                                = R.layout.activity_certification_upload_imag

  fun initTitleBar() {
    val titleBar = TitleBarViews(binding.uploadBar)
    titleBar.title.text    = "上传认证图片"
    titleBar.title.visibility = View.VISIBLE
    titleBar.backIcon.visibility = View.VISIBLE
    titleBar.backIcon.setOnClickListener {
      finishTransparent()
      SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
    setTitleBarColor(titleBar.statusBarView, R.color.th_color_white)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Cancelled or failed results are ignored for both request codes.
    if (resultCode == RESULT_OK) {
      if (requestCode == resultRequestCode) { // ComposePhotoActivity 返回，上传图片
        if (data != null) {
          val reset = data.getStringExtra("reset")
          val imgPath = data.getStringExtra("imgPath")
          // "reset" means the user rejected the composed image, so capture starts again instead of
          // uploading.
          if (TextUtils.equals("reset", reset)) {
            photoUtil.takePhoto()
          } else if (ObjectUtil.checkNotNull(imgPath)) {
            loading()
            // Both callbacks hide the loading indicator and remove the local file at imgPath. The
            // first one also shows the message it receives.
            viewModel.addImg(imgPath!!, {
              showToast(it)
              dismissLoading()
              FileUtils2.delAllFile(imgPath)
            }) {
              dismissLoading()
              FileUtils2.deleteFile(imgPath)
            }
          }
        }
      } else if (requestCode == 8001) { // 拍照返回
        // PhotoUtil handles the capture result and, through the callback set in photoUtilLazy,
        // moves on to ComposePhotoActivity.
        photoUtil.onActivityResult(requestCode, resultCode, data)
      }
    }
  }

  @SensorsDataInstrumented
  private fun onSaveClick(view: View) {
    if (!viewModel.isSave()) {
      finish()
      SensorsDataAutoTrackHelper.trackViewOnClick(view)
      return
    }
    // Entries failing ObjectUtil.checkNotNull are skipped. For example, [a, null, b] becomes [a,
    // b].
    val images = viewModel.imgData.get()
    var pictures: ArrayList<String>? = null
    if (images != null) {
      pictures = ArrayList()
      for (image in images) {
        if (ObjectUtil.checkNotNull(image)) {
          pictures.add(image)
        }
      }
    }
    // If sending the event or building the result throws, the error is only logged and the
    // activity stays open.
    try {
      FlutterBoost.instance().sendEventToFlutter("/shop/serviceCertificationUploadImg", mapOf("imagelist" to pictures))
      val intent = Intent()
      intent.putExtra("pictures", pictures as ArrayList<String>)
      // Defaults to -1 when the launch intent carried no "toolId".
      intent.putExtra("toolId", this.intent.getIntExtra("toolId", -1))
      intent.putExtra("title", this.intent.getStringExtra("title"))
      setResult(RESULT_OK, intent)
      finish()
    } catch (e: Exception) {
      Logger2.e(e.message)
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view)
  }

  private fun clickItemWithLocation(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    // Location permission is required before any item tap reaches the view model. A denial only
    // shows a toast asking for GPS permission.
    PermissionRequester.requestLocation(this, object : PermissionResultListener {
      override fun onHasPermission() {
        viewModel.clickItem(this@ShopServiceCertificationUploadImgActivity, photoUtil, position)
      }

      override fun onUserCancelPermission(vararg permission: String) {
        showToast("请设置GPS权限")
      }
    })
  }
}

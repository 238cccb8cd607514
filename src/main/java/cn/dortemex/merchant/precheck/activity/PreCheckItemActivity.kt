/*
 * Drives one pre-check step: it loads the step's child items into a two-column grid, lets the user
 * pick one, and shows that item's photos in a swipeable flipper with a counter and retake,
 * take-more and delete buttons. Each camera button first asks for camera and storage permission,
 * then startCapture opens TakeCaptureActivityV2 with the item's markers, and onActivityResult
 * passes the returned file path and marker codes to uploadImage. The shared state is currentItem,
 * imageIndex, the retaking flag and the adapter's data list. After every change to the images the
 * code reruns showImageViews, refreshImageState and notifyDataSetChanged, and sets dataChanged so
 * that leaving the screen asks to save first.
 */
package cn.dortemex.merchant.precheck.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dortemex.merchant.R
import cn.dortemex.merchant.common.WatchCheckPictureActivity
import cn.dortemex.merchant.common.view.MyViewFlipper
import cn.dortemex.merchant.precheck.PreCheckManager
import cn.dortemex.merchant.precheck.adapter.PreCheckItemAdapterV2
import cn.dortemex.merchant.precheck.model.PreCheckItemModel
import cn.dortemex.merchant.second_car.photo.TakeCaptureActivityV2
import cn.dortemex.merchant.second_car.photo.model.ImgMarkerModel

import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback
import com.dortemex.android.midlib.lanhu.permission.PermissionUtil
import com.dortemex.android.midlib.lanhu.model.three_check_model.CheckImgModel
import com.dortemex.android.midlib.lanhu.util.ActivityTransitionUtil
import com.dortemex.android.thbase.lanhu.file.FileUtil
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils

import java.io.Serializable

class PreCheckItemActivity : BaseV2Activity(), View.OnClickListener {
    /**
     * Lazy so the lookup runs only after setContentView in onCreate; the view id comes from the
     * mpos R class.
     */
    private val titleBarController: TitleBarHolder by lazy {
        TitleBarHolder(findViewById<View>(com.dortemex.mpos.R.id.view_title_bar_ref))
    }
    /**
     * Set to true after a successful upload or a delete; handleBack reads it to choose between the
     * save dialog and closing straight away.
     */
    private var dataChanged = false
    private val preCheckItemAdapter: PreCheckItemAdapterV2 by lazy { PreCheckItemAdapterV2() }
    /**
     * Set to image count minus one on select, upload and delete, so three images give 2; the
     * take-more button adds one to it.
     */
    private var takeMorePhotoCount = 0
    /**
     * Set only by the take-more button; startCapture clears it and skips the empty-selection check
     * for that one call.
     */
    private var takingMore = false
    /**
     * The item whose images fill the preview; it is set from the adapter's data by a grid click or
     * by selectItem.
     */
    private var currentItem: PreCheckItemModel? = null

    /**
     * 图片索引号
     */
    private var imageIndex: Int = 0

    /**
     * Set only by the retake button. While true, a successful upload replaces the image at
     * imageIndex instead of appending. The success path and the take-photo and take-more buttons
     * clear it.
     */
    private var retaking = false

    /**
     * The layout must be set before any findViewById or the lazy title holder runs, and
     * loadItemData comes last because its callback calls selectItem(0), which needs the adapter
     * attached.
     */
    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        setContentView(R.layout.activity_order_arrive_precheck_v2_interior_check)
        initTitleBar()
        initImagePreview()
        initRecyclerView()
        loadItemData()
    }


    private fun initTitleBar() {
        titleBarController.ll_back.visibility = View.VISIBLE
        titleBarController.ll_back.setOnClickListener {
            handleBack()
        }
        setTitleBarColor(titleBarController.titleBarLayout, R.color.th_color_white)
    }

    private fun initRecyclerView() {
        // The click sets index and currentItem, then selectItem repeats that and refreshes the
        // views. An item with no images opens the camera at once by simulating a click on the
        // take-photo panel.
        preCheckItemAdapter.setOnItemClickListener { _, _, position ->
            preCheckItemAdapter.index = position
            currentItem = preCheckItemAdapter.data[position]
            findViewById<LinearLayout>(R.id.ll_select).visibility = View.VISIBLE
            currentItem?.let {
                selectItem(position)
                //选中项没有图片时，自动拍照
                if (currentItem != null && ObjectUtil.checkNull(it.imgs)) {
                    findViewById<LinearLayout>(R.id.ll_take_photo).performClick()
                }
            }
        }
        // Two items per row.
        findViewById<RecyclerView>(R.id.rv_engine).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rv_engine).adapter = preCheckItemAdapter
        findViewById<TextView>(R.id.tv_retake).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_take_photo).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_take_more).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_delete).setOnClickListener(this)
        findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
        findViewById<Button>(R.id.btn_submit).setBackgroundColor(
                ContextCompat.getColor(
                        this,
                        R.color.head_colors
                )
        )
    }

    /**
     * Makes the item at index current. The index must be within the adapter's data. It shows the
     * item's name, rebuilds the flipper from its images and points the counter at the first one,
     * so an item with 3 images shows "1/3" and sets takeMorePhotoCount to 2.
     */
    private fun selectItem(index: Int) {
        preCheckItemAdapter.index = index
        currentItem = preCheckItemAdapter.data[index]
        findViewById<LinearLayout>(R.id.ll_select).visibility = View.VISIBLE
        if (currentItem != null) {
            findViewById<TextView>(R.id.tv_selected).text =
                    currentItem!!.displayName
            takeMorePhotoCount =
                    if (ObjectUtil.checkNotNull(currentItem!!.imgs)) currentItem!!.imgs!!.size - 1 else 0
            imageIndex = 0
            showImageViews(currentItem!!.imgs)
            refreshImageState()
            preCheckItemAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 初始化图片预览
     */
    private fun initImagePreview() {
        // Auto-flipping is off, so the images change only through the fling handler below.
        findViewById<MyViewFlipper>(R.id.img_preview).setAutoStart(false)
        findViewById<MyViewFlipper>(R.id.img_preview).setOnClickListener(this)
        findViewById<MyViewFlipper>(R.id.img_preview).setGestureDetector(
                GestureDetector(
                        this,
                        object : GestureDetector.OnGestureListener {
                            override fun onDown(e: MotionEvent): Boolean {
                                return false
                            }

                            override fun onShowPress(e: MotionEvent) {
                                Log.i("MyGesture", "onShowPress")
                            }

                            // Opens the picture viewer with the URLs of all images of the current
                            // item, in list order. Nothing opens when the item has no images or
                            // the list is empty. The method returns false in every case.
                            override fun onSingleTapUp(e: MotionEvent): Boolean {
                                val intent = Intent(
                                        this@PreCheckItemActivity,
                                        WatchCheckPictureActivity::class.java
                                )
                                val list = java.util.ArrayList<CheckImgModel>()
                                currentItem?.imgs?.let { models ->
                                    models.forEach { imgModel ->
                                        val checkImgModel = CheckImgModel()
                                        checkImgModel.url = imgModel.url
                                        list.add(checkImgModel)
                                    }
                                    if (list.isNullOrEmpty()) {
                                        return false
                                    }
                                    intent.putExtra("imglist", list as Serializable)
                                    startActivity(intent)
                                    ActivityTransitionUtil.openTransparent(this@PreCheckItemActivity)
                                }
                                return false
                            }

                            override fun onLongPress(e: MotionEvent) {
                            }

                            override fun onFling(
                                    e1: MotionEvent,
                                    e2: MotionEvent,
                                    velocityX: Float,
                                    velocityY: Float
                            ): Boolean {
                                // A horizontal travel of more than 120 counts as a swipe. For
                                // example, a fling from x=300 to x=450 (+150) goes back one image,
                                // one from 450 to 300 (-150) goes forward, and anything shorter is
                                // consumed without a change.
                                if (e2.x - e1.x > 120) {
                                    // 设置动画效果（这里使用了XML文件定义的动画效果）
                                    val rInAnim = AnimationUtils.loadAnimation(
                                            this@PreCheckItemActivity,
                                            R.anim.slide_right_in
                                    )
                                    val rOutAnim = AnimationUtils.loadAnimation(
                                            this@PreCheckItemActivity,
                                            R.anim.slide_right_out
                                    )
                                    findViewById<MyViewFlipper>(R.id.img_preview).inAnimation = rInAnim
                                    findViewById<MyViewFlipper>(R.id.img_preview).outAnimation = rOutAnim
                                    // Flipping happens only with two or more images, but
                                    // imageIndex is still read back from displayedChild so the
                                    // counter matches what is shown.
                                    if (null != currentItem?.imgs && currentItem!!.imgs!!.size > 1) {
                                        findViewById<MyViewFlipper>(R.id.img_preview).showPrevious()
                                    }
                                    imageIndex = findViewById<MyViewFlipper>(R.id.img_preview).displayedChild
                                    refreshImageState()
                                    return true
                                } else if (e2.x - e1.x < -120) {

                                    // 设置动画效果（这里使用了XML文件定义的动画效果）
                                    val lInAnim = AnimationUtils.loadAnimation(
                                            this@PreCheckItemActivity,
                                            R.anim.slide_left_in
                                    )
                                    val lOutAnim = AnimationUtils.loadAnimation(
                                            this@PreCheckItemActivity,
                                            R.anim.slide_left_out
                                    )
                                    findViewById<MyViewFlipper>(R.id.img_preview).inAnimation = lInAnim
                                    findViewById<MyViewFlipper>(R.id.img_preview).outAnimation = lOutAnim

                                    // 同时实现翻页效果
                                    if (null != currentItem?.imgs && currentItem!!.imgs!!.size > 1) {
                                        findViewById<MyViewFlipper>(R.id.img_preview).showNext()
                                    }
                                    imageIndex = findViewById<MyViewFlipper>(R.id.img_preview).displayedChild
                                    refreshImageState()
                                    return true
                                }
                                return true
                            }

                            override fun onScroll(
                                    e1: MotionEvent,
                                    e2: MotionEvent,
                                    distanceX: Float,
                                    distanceY: Float
                            ): Boolean {
                                return false
                            }
                        })
        )
    }

    /**
     * The check and step ids come from the launch extras set in the companion's startActivity. The
     * callback replaces the grid data with the step's children, shows the step name as the title
     * and selects the first child.
     */
    private fun loadItemData() {
        PreCheckManager.getInstance().getItemData(
                this,
                intent.getStringExtra("checkId"),
                intent.getStringExtra("stepId")
        ) { item ->
            preCheckItemAdapter.setNewData(item.children)
            titleBarController.title.text =
                    item.displayName
            selectItem(0)
        }
    }

    /**
     * Builds one flipper page, cropping the image to fill the view and loading the URL through
     * ImageLoaderUtils.
     */
    private fun createImageView(url: String): ImageView {
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        ImageLoaderUtils.INSTANCE.displayBanner(imageView, url)
        return imageView
    }

    /**
     * When the current item has images, the retake bar replaces the take-photo panel. The
     * take-photo panel is made INVISIBLE, so it keeps its space. The counter appears only with two
     * or more images, so imageIndex 1 of 3 reads "2/3". Without images the retake bar is GONE and
     * the take-photo panel shows again. With no current item nothing changes.
     */
    private fun refreshImageState() {
        if (currentItem != null) {
            val imgs = currentItem!!.imgs
            if (ObjectUtil.checkNotNull(imgs)) {
                findViewById<LinearLayout>(R.id.ll_retake).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_take_photo).setVisibility(View.INVISIBLE)
                if (imgs!!.size > 1) {
                    findViewById<TextView>(R.id.tv_count).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.tv_count).text = String.format(
                            "%s/%s",
                            imageIndex + 1,
                            imgs.size
                    )
                } else {
                    findViewById<TextView>(R.id.tv_count).setVisibility(View.INVISIBLE)
                }
                findViewById<TextView>(R.id.tv_take_more).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_retake).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_delete).setVisibility(View.VISIBLE)
            } else {
                findViewById<LinearLayout>(R.id.ll_retake).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ll_take_photo).setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Unless a take-more is pending, capture needs a non-empty list and a selected item, otherwise
     * a toast is shown. The result comes back to onActivityResult under TAKE_PHOTO.
     */
    private fun startCapture() {
        if (takingMore) {
            takingMore = false
        } else {
            if (preCheckItemAdapter.data.size == 0 || currentItem == null) {
                showToast("请选择检测项！")
                return
            }
        }
        currentItem?.run {
            // The item's marker definitions are copied field by field into the model that the
            // capture screen takes.
            val markers = ArrayList<ImgMarkerModel>()
            imageMarkers?.forEach {
                markers.add(ImgMarkerModel().apply {
                    markerCode = it.markerCode
                    markerName = it.markerName
                    markerValue = it.markerValue
                    color = it.color
                })
            }

            TakeCaptureActivityV2.startActivityForResult(
                    this@PreCheckItemActivity,
                    displayName,
                    markers,
                    false,
                    true,
                    true,
                    TAKE_PHOTO
            )
        }
    }

    /**
     * Shows a loading state and uploads the local photo. The first lambda handles failure with a
     * message, and the second handles success with the stored path. On failure the state is
     * refreshed only when not retaking, and the local file is deleted either way. On success the
     * local file is deleted only when there is a current item.
     */
    private fun uploadImage(url: String, markerList: String) {
        loading()
        PreCheckManager.getInstance().uploadImg(url, { message ->
            dismissLoading()
            showToast(message)
            if (!retaking) {
                refreshImageState()
            }
            FileUtil.deleteFile(url)
        }) { path ->
            dismissLoading()
            showToast("上传图片成功！")
            val item = currentItem
            if (null != item) {
                FileUtil.deleteFile(url)
                // An item without images gets a new list so that the append below has somewhere to
                // go.
                if (ObjectUtil.checkNull(item.imgs)) {
                    item.imgs = ArrayList()
                }
                item.imgs?.run {
                    // A retake overwrites the URL and error markers of the image at imageIndex,
                    // which is still the image that was shown when retake was pressed. Any other
                    // upload appends, so the new image becomes the last flipper page.
                    if (retaking) {
                        this[imageIndex].url = path
                        this[imageIndex].errorMarkers = markerList
                        retaking = false
                    } else {
                        this.add(PreCheckItemModel.ImgModel().apply {
                            this.url = path
                            this.errorMarkers = markerList
                        })
                        // The argument is ObjectUtil.checkNull of the updated image list, so the
                        // Normal or AbNormal option is chosen according to whether that list
                        // counts as empty.
                        updateOptionChosen(ObjectUtil.checkNull(currentItem?.imgs))
                    }
                    // The count is kept in step with the list: a second image gives 1. The preview
                    // then rebuilds and goes back to the first image.
                    takeMorePhotoCount = this.size - 1
                    imageIndex = 0
                    showImageViews(this)
                    dataChanged = true
                    refreshImageState()
                    preCheckItemAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Shared by the title-bar back button and the hardware back key. Unsaved changes go through
     * the manager's save dialog, and otherwise the screen closes with the transparent transition.
     */
    private fun handleBack() {
        if (dataChanged) {
            PreCheckManager.getInstance()
                    .saveConfirmDialog(this)
        } else {
            finishTransparent()
        }
    }

    /**
     * A null list leaves the flipper untouched and an empty list clears it. Otherwise there is one
     * ImageView per model, in list order, with a null URL loaded as an empty string, so flipper
     * child i is imgs[i].
     */
    private fun showImageViews(imgModels: List<PreCheckItemModel.ImgModel>?) {
        if (imgModels != null) {
            if (imgModels.isNotEmpty()) {
                findViewById<MyViewFlipper>(R.id.img_preview).removeAllViews()
                for (model in imgModels) {
                    findViewById<MyViewFlipper>(R.id.img_preview).addView(
                            createImageView(
                                    model.url ?: ""
                            )
                    )
                }
            } else {
                findViewById<MyViewFlipper>(R.id.img_preview).removeAllViews()
            }
        }
    }

    /**
     * Removes the image at imageIndex when that index lies within the list, and updates the
     * options only then. For example, deleting position 1 of 3 leaves 2 images, a
     * takeMorePhotoCount of 1 and a counter reading "1/2". dataChanged is set even when nothing
     * was removed.
     */
    private fun deleteCurrentImage() {
        currentItem?.run {
            var imgs = this.imgs
            // A missing list is replaced by a local empty list only; the item itself is not given
            // one.
            imgs = if (ObjectUtil.checkNull(imgs)) {
                ArrayList()
            } else {
                imgs!!
            }
            if (imageIndex < imgs.size) {
                imgs.removeAt(imageIndex)
                updateOptionChosen(ObjectUtil.checkNull(imgs))
            }
            preCheckItemAdapter.notifyDataSetChanged()
            takeMorePhotoCount = if (imgs.size == 0) 0 else imgs.size - 1
            imageIndex = 0
            showImageViews(imgs)
            refreshImageState()
            dataChanged = true
        }
    }

    /**
     * All three camera buttons request camera and storage permission and start the capture only
     * from onHasPermission; when the user cancels the permission, nothing happens.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_take_photo -> {
                retaking = false
                PermissionUtil.requestCameraStorage(this, object : PermissionCallback {
                    override fun onHasPermission() {
                        startCapture()
                    }

                    override fun onUserCancelPermission(vararg permission: String?) {

                    }
                })

            }
            // The flag is set before the permission request so that the upload that follows
            // replaces an image instead of adding one.
            R.id.tv_retake -> {
                //当次重拍不需要执行--记录拍照次数的操作
                retaking = true
                PermissionUtil.requestCameraStorage(
                        this, object : PermissionCallback {
                    override fun onHasPermission() {
                        startCapture()
                    }

                    override fun onUserCancelPermission(vararg permission: String?) {

                    }
                }
                )
            }
            R.id.tv_take_more -> {
                // takingMore lets startCapture skip its selection check once, and clearing
                // retaking makes the upload append.
                takeMorePhotoCount++
                takingMore = true
                retaking = false
                PermissionUtil.requestCameraStorage(
                        this, object : PermissionCallback {
                    override fun onHasPermission() {
                        startCapture()
                    }

                    override fun onUserCancelPermission(vararg permission: String?) {

                    }
                })
            }
            // This id is taken from the business.order R class rather than this module's R.
            com.dortemex.android.business.order.R.id.tv_delete -> deleteCurrentImage()
            // Saves every item in the grid with the launch ids, and closes the screen only in the
            // completion callback.
            R.id.btn_submit ->
                //保存暂存
                PreCheckManager.getInstance().savePreCheck(
                        this, preCheckItemAdapter.data, intent.getStringExtra("checkId"),
                        intent.getStringExtra("stepId")
                ) { finishTransparent() }

        }
    }

    /**
     * Each option is marked chosen only when its first result word equals "Normal" (when chosen is
     * true) or "AbNormal" (when false). An option with no result words gets null from firstOrNull,
     * so it is left unchosen.
     */
    private fun updateOptionChosen(chosen: Boolean) {
        if (currentItem != null && currentItem!!.options != null) {
            for (option in currentItem!!.options!!) {
                if (chosen) {
                    option.isChosen = TextUtils.equals(
                            option.resultWords.firstOrNull(),
                            "Normal"
                    )
                } else {
                    option.isChosen = TextUtils.equals(
                            option.resultWords.firstOrNull(),
                            "AbNormal"
                    )
                }
            }
        }
    }

    /**
     * Only results with data under TAKE_PHOTO are handled, so a capture that returns no intent
     * does nothing. The integer marker codes are joined with commas, for example [3, 7] becomes
     * "3,7", before upload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            if (requestCode == TAKE_PHOTO) {
                val url = data.getStringExtra("photo_path")
                val markerList = data.getIntegerArrayListExtra("markerList")
                uploadImage(url, markerList.joinToString ( separator = "," ))
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is handled on ACTION_DOWN and consumed, so the system does not also close
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            handleBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPermissionResult(requestCode: Int, vararg permission: String?) {
        super.onPermissionResult(requestCode, *permission)
        // A second way into startCapture, separate from the PermissionCallback used in onClick,
        // triggered when the base class reports request code 5.
        if (requestCode == 5) {
            startCapture()
        }
    }

    companion object {
        /**
         * The request code that onActivityResult matches for results from the capture screen.
         */
        const val TAKE_PHOTO = 10002
        /**
         * Puts the ids that loadItemData and the submit button read into the intent, then applies
         * the caller's transparent opening transition.
         */
        fun startActivity(activity: TuhuShopBaseActivity, checkId: String, stepId: String) {
            activity.startActivity(
                    Intent(activity, PreCheckItemActivity::class.java)
                            .putExtra("checkId", checkId)
                            .putExtra("stepId", stepId)
            )
            activity.openTransparent()
        }
    }


}

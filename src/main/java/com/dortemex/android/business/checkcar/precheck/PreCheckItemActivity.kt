/*
 * Shows the sub-items of one pre-check step in a two-column grid and manages the photos attached
 * to the selected sub-item. The data is loaded with the "checkId" and "stepId" extras, and the
 * first item is selected automatically. Taking, retaking or adding a photo asks for camera and
 * storage permission, then opens the capture screen; the returned file is uploaded, and its URL is
 * written into the selected item's image list. The activity tracks which image the preview is
 * showing, whether the next upload replaces an image or adds one, and whether anything changed, so
 * that leaving the screen can ask to save first. Submitting sends the whole adapter list.
 */
package com.dortemex.android.business.checkcar.precheck

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.precheck.adapter.PreCheckItemAdapterV2
import com.dortemex.android.business.checkcar.precheck.helper.PreCheckHelper
import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.util.android.UiHelper
import com.dortemex.android.lib.util.FileUtils2
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.platform.takephoto.TakeCaptureActivityV2
import com.dortemex.android.platform.takephoto.model.ImgMarkerModel
import com.dortemex.android.platform.tool.PreviewPicActivity
import com.dortemex.android.platform.tool.model.ViewPicCommonModel
import kotlinx.android.synthetic.main.activity_order_arrive_precheck_v2_interior_check.*
import permission.PermissionRequester
import app.permission2.PermissionResultListener

class PreCheckItemActivity : TuhuShopBaseActivity(), View.OnClickListener {

    private val titleBarController by lazy { TitleBarViews(findViewById(R.id.view_title_bar_ref)) }

    private val preCheckAdapter by lazy { PreCheckItemAdapterV2() }

    /**
     * Points at an element of the adapter's data, so edits to its images and options change what
     * is submitted.
     */
    private var selectedItem: PreCheckItemModel? = null

    /**
     * Set to the last image index on selection, upload and delete, and incremented by "take more";
     * nothing in this class reads it for display.
     */
    private var currentIndex = 0

    /**
     * Index of the image shown in the preview. Delete, retake and the "n/m" counter all use it,
     * and it is reset to 0 whenever the preview is rebuilt.
     */
    private var displayedIndex = 0

    /**
     * True between a retake click and a successful upload; on success the upload replaces the
     * image at displayedIndex instead of appending one.
     */
    private var retaking = false

    /**
     * Lets one "take more" capture skip the selection check in takePhoto, which then clears it.
     */
    private var takingMore = false

    /**
     * Set after a successful upload or a delete; goBack reads it to decide between the save dialog
     * and closing at once.
     */
    private var hasChanges = false

    /**
     * Read from MmkvStore in onCreate, defaulting to true; each upload callback uses it to choose
     * between deleting the local photo on a worker thread or deleting it directly.
     */
    private var childDeleteFileEnabled = false

    /**
     * Removes the image on screen, rebuilds the preview from the first image and marks the screen
     * changed; with no item selected, nothing happens.
     */
    private fun deleteCurrentImage() {
        selectedItem?.let { item ->
            val imgList = if (ObjectUtil.checkNull(item.imgs)) arrayListOf() else item.imgs!!

            // Guards removeAt. For example, with 2 images and displayedIndex 1, the second image
            // is removed, leaving 1, so currentIndex becomes 0.
            if (displayedIndex < imgList.size) {
                imgList.removeAt(displayedIndex)

                // The result of ObjectUtil.checkNull on the remaining list picks whether the
                // options whose first result word is "Normal" or those with "AbNormal" get chosen.
                applyOptionChoices(ObjectUtil.checkNull(imgList))
            }

            // The grid is refreshed so the item's tile reflects its new image list.
            preCheckAdapter.notifyDataSetChanged()
            currentIndex = if (imgList.size == 0) 0 else imgList.size - 1
            displayedIndex = 0
            refreshImages(imgList)
            updatePhotoControls()
            hasChanges = true
        }
    }

    /**
     * Each preview page is a center-cropped ImageView whose picture is loaded asynchronously from
     * the URL.
     */
    private fun createPreviewImage(url: String): ImageView {
        val image = ImageView(this)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        ImageLoaderUtils.INSTANCE.displayBanner(image, url)
        return image
    }

    /**
     * A null list leaves the preview untouched, while an empty list clears it; otherwise one page
     * is added per image in list order, with a missing URL loaded as an empty string.
     */
    private fun refreshImages(data: List<PreCheckItemModel.ImgModel>?) {
        if (data != null) {
            if (data.isNotEmpty()) {
                img_preview.removeAllViews()
                data.forEach {
                    img_preview.addView(createPreviewImage(it.url.orEmpty()))
                }
            } else {
                img_preview.removeAllViews()
            }
        }
    }

    /**
     * Makes the item at pos the current one, shows the selection bar, and resets the preview to
     * the item's first image.
     */
    private fun selectItem(pos: Int) {
        preCheckAdapter.index = pos
        selectedItem = preCheckAdapter.data[pos]

        ll_select.visibility = View.VISIBLE

        selectedItem?.let { item ->
            tv_selected.text = item.displayName
            // This is -1 + size, so 3 images give 2; no images give 0.
            currentIndex = if (ObjectUtil.checkNotNull(item.imgs)) item.imgs!!.size - 1 else 0
            displayedIndex = 0

            refreshImages(item.imgs)
            updatePhotoControls()

            preCheckAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Turns taps on the preview into a full-screen gallery and horizontal flings into page
     * changes. Auto-start is off, so pages change only by fling or rebuild.
     */
    private fun initGestureDetector() {
        img_preview.isAutoStart = false
        img_preview.setOnClickListener(this)
        img_preview.setGestureDetector(GestureDetector(this, object : GestureDetector.OnGestureListener {
            override fun onDown(e: MotionEvent): Boolean {
                return false
            }

            override fun onShowPress(e: MotionEvent) {
                Log.i("MyGesture", "onShowPress")
            }

            // Opens PreviewPicActivity with every image URL of the selected item under "pics"; an
            // item without images opens nothing.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                selectedItem?.imgs?.let {
                    val pics = ArrayList<ViewPicCommonModel>()
                    it.forEach { item ->
                        pics.add(ViewPicCommonModel().apply { this.url = item.url })
                    }
                    if (pics.size != 0) {
                        val previewIntent = Intent(this@PreCheckItemActivity, PreviewPicActivity::class.java)
                        previewIntent.putExtra("pics", pics)
                        startActivity(previewIntent)
                        UiHelper.openTransparent(this@PreCheckItemActivity)
                    }
                }

                return false
            }

            override fun onLongPress(e: MotionEvent) {
            }

            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                return false
            }

            // A horizontal movement of more than 120 px between the down and up events flips the
            // page. For example, x going from 300 to 450 (+150) shows the previous image, and from
            // 450 to 300 (-150) shows the next one. Smaller moves are still reported as handled.
            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                val loadAnimation: Animation
                val loadAnimation2: Animation

                if (e2.x - e1.x > 120) {
                    loadAnimation = AnimationUtils.loadAnimation(this@PreCheckItemActivity, R.anim.check_car_slide_right_in)
                    loadAnimation2 = AnimationUtils.loadAnimation(this@PreCheckItemActivity, R.anim.check_car_slide_right_out)
                    // 设置动画
                    img_preview.inAnimation = loadAnimation
                    img_preview.outAnimation = loadAnimation2
                    val imgs = selectedItem?.imgs
                    // With one image there is nothing to flip to, but the animations are still set
                    // and the index is re-read.
                    if (imgs != null && (imgs.size) > 1) {
                        img_preview.showPrevious()
                    }

                    // Copies the preview's own position back, so delete, retake and the counter
                    // act on the image actually shown.
                    displayedIndex = img_preview.displayedChild
                    updatePhotoControls()

                    return true
                } else if (e2.x - e1.x < -120) {
                    loadAnimation = AnimationUtils.loadAnimation(this@PreCheckItemActivity, R.anim.check_car_slide_left_in)
                    loadAnimation2 = AnimationUtils.loadAnimation(this@PreCheckItemActivity, R.anim.check_car_slide_left_out)
                    // 设置动画
                    img_preview.inAnimation = loadAnimation
                    img_preview.outAnimation = loadAnimation2
                    val imgs = selectedItem?.imgs
                    if (imgs != null && (imgs.size) > 1) {
                        img_preview.showNext()
                    }

                    displayedIndex = img_preview.displayedChild
                    updatePhotoControls()
                    return true
                }
                return true
            }
        }))
    }

    /**
     * The back arrow goes through goBack, so unsaved changes bring up the save dialog instead of
     * closing the screen.
     */
    private fun initTitleBar() {
        titleBarController.backContainer.visibility = View.VISIBLE
        titleBarController.backContainer.setOnClickListener { goBack() }
        setTitleBarColor(titleBarController.statusBarView, R.color.th_color_white)
    }

    private fun initView() {
        // Selecting a tile that has no images immediately starts the take-photo flow.
        preCheckAdapter.setOnItemClickListener { _, _, pos ->
            preCheckAdapter.index = pos
            selectedItem = preCheckAdapter.data[pos]

            ll_select.visibility = View.VISIBLE

            selectedItem?.let { item ->
                selectItem(pos)

                // 当前动检测项没有照片，直接自动弹起拍照
                if (selectedItem != null && ObjectUtil.checkNull(item.imgs)) {
                    // Goes through onClick's ll_take_photo branch, which clears retaking and asks
                    // for permissions before opening the camera.
                    ll_take_photo.performClick()
                }
            }
        }
        rv_engine.layoutManager = GridLayoutManager(this, 2)
        rv_engine.adapter = preCheckAdapter
        tv_retake.setOnClickListener(this)
        ll_take_photo.setOnClickListener(this)
        tv_take_more.setOnClickListener(this)
        tv_delete.setOnClickListener(this)

        btn_submit.setOnClickListener(this)
        btn_submit.setBackgroundColor(ContextCompat.getColor(this, R.color.th_lanhu_head_colors))
    }

    /**
     * Marks as chosen only the options whose first result word equals "Normal" when isNormal is
     * true, or "AbNormal" otherwise; all other options are unmarked, and an option with no result
     * words is unmarked.
     */
    private fun applyOptionChoices(isNormal: Boolean) {
        selectedItem?.options?.let { options ->
            options.forEach {
                it.chosen =
                        TextUtils.equals(it.resultWords.firstOrNull(), if (isNormal) "Normal" else "AbNormal")
            }
        }
    }

    /**
     * Switches between the take-photo button and the retake/more/delete group depending on whether
     * the selected item has images. The counter is 1-based, so displayedIndex 1 of 3 reads "2/3",
     * and it is hidden for a single image.
     */
    private fun updatePhotoControls() {
        selectedItem?.let { item ->
            val imgs = item.imgs
            if (ObjectUtil.checkNotNull(imgs)) {
                ll_retake.visibility = View.VISIBLE
                ll_take_photo.visibility = View.INVISIBLE

                if (imgs!!.size > 1) {
                    tv_count.visibility = View.VISIBLE
                    tv_count.text = "%s/%s".format(displayedIndex + 1, imgs.size)
                } else {
                    tv_count.visibility = View.INVISIBLE
                }

                tv_take_more.visibility = View.VISIBLE
                tv_retake.visibility = View.VISIBLE
                tv_delete.visibility = View.VISIBLE
            } else {
                ll_retake.visibility = View.GONE
                ll_take_photo.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Uploads the captured file and always deletes the local copy afterward. The first callback
     * gets a message that is shown as a toast; the second gets the uploaded URL and updates the
     * selected item.
     */
    private fun uploadPhoto(imgPath: String, errorMarkers: String) {
        loading()

        PreCheckHelper.getInstance().uploadImg(imgPath,
                { s ->
                    dismissLoading()
                    showToast(s)
                    // A failed retake leaves the controls as they are; retaking also stays set, so
                    // the next successful upload still replaces the shown image.
                    if (!retaking) {
                        updatePhotoControls()
                    }
                    if (childDeleteFileEnabled) {
                        FileUtils2.deleteFileInWorkerThread(imgPath, null)
                    } else {
                        FileUtils2.deleteFile(imgPath)
                    }
                },
                { imageUrl ->
                    dismissLoading()

                    showToast("上传图片成功！")

                    selectedItem?.let { item ->
                        if (childDeleteFileEnabled) {
                            FileUtils2.deleteFileInWorkerThread(imgPath, null)
                        } else {
                            FileUtils2.deleteFile(imgPath)
                        }

                        // An item without a list gets an empty one, so the first upload has a list
                        // to append to.
                        if (ObjectUtil.checkNull(item.imgs)) {
                            item.imgs = ArrayList()
                        }

                        item.imgs?.let { imgList ->
                            if (retaking) {
                                // A retake keeps the image's position and overwrites only its URL
                                // and marker codes; option choices are not recomputed.
                                imgList[displayedIndex].url = imageUrl
                                imgList[displayedIndex].errorMarkers = errorMarkers
                                retaking = false
                            } else {
                                val img = PreCheckItemModel.ImgModel()
                                img.url = imageUrl
                                img.errorMarkers = errorMarkers
                                imgList.add(img)

                                // Recomputes the options with ObjectUtil.checkNull applied to the
                                // item's images after the append.
                                applyOptionChoices(ObjectUtil.checkNull(selectedItem?.imgs))
                            }

                            // The preview is rebuilt from the first image, so a newly added photo
                            // is not the one on screen.
                            currentIndex = imgList.size - 1
                            displayedIndex = 0

                            refreshImages(imgList)
                            hasChanges = true

                            updatePhotoControls()

                            preCheckAdapter.notifyDataSetChanged()
                        }
                    }
                })
    }

    /**
     * Loads the step from the intent extras; the callback fills the grid, sets the title to the
     * step's name, and selects the first child when there is one.
     */
    private fun getData() {
        PreCheckHelper.getInstance().getItemData(this,
                intent.getStringExtra("checkId"),
                intent.getStringExtra("stepId"),
                {
                    preCheckAdapter.setNewData(it.children)
                    titleBarController.titleView.text = it.displayName
                    if (preCheckAdapter.data.size > 0) {
                        selectItem(0)
                    }
                })
    }

    /**
     * Unsaved changes open the helper's save dialog instead of closing the screen directly.
     */
    private fun goBack() {
        if (hasChanges) {
            PreCheckHelper.getInstance().saveConfirmDialog(this)
        } else {
            finishTransparent()
        }
    }

    /**
     * Request code 5 leads straight into takePhoto once the base class reports the permission
     * granted.
     */
    override fun permissionAllowed(requestCode: Int, permissions: Array<String>?) {
        super.permissionAllowed(requestCode, permissions)
        when (requestCode) {
            5 -> {
                // 拍照
                takePhoto()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_arrive_precheck_v2_interior_check)
        initTitleBar()
        initGestureDetector()
        initView()
        getData()
        // This is read after getData starts; the upload callbacks read it only when they run.
        childDeleteFileEnabled = MmkvStore.getBoolean(this, "openChildDeleteFile", true)
    }

    /**
     * Opens the capture screen for the selected item, passing its image markers converted to
     * ImgMarkerModel. Outside the take-more path, an empty grid or no selection shows a toast
     * instead.
     */
    private fun takePhoto() {
        if (takingMore) {
            takingMore = false
        } else {
            if (preCheckAdapter.data.size == 0 || selectedItem == null) {
                showToast("请选择检测项！")
                return
            }
        }

        selectedItem?.let { item ->
            val imageMarkers: ArrayList<ImgMarkerModel> = ArrayList()
            item.imageMarkers?.forEach {
                val imgMarkerModel = ImgMarkerModel()
                imgMarkerModel.markerCode = it.markerCode
                imgMarkerModel.markerName = it.markerName
                imgMarkerModel.markerValue = it.markerValue
                imgMarkerModel.color = it.color
                imageMarkers.add(imgMarkerModel)
            }
            // TAKE_PHOTO is the request code that onActivityResult checks, and the "recId" extra
            // is passed through.
            TakeCaptureActivityV2.startActivityForResult(this, item.displayName, imageMarkers, false, true, true, true, TAKE_PHOTO, true, intent.getStringExtra("recId"))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with data for TAKE_PHOTO and a "photo_path" leads to an upload; the marker
        // codes are joined with commas, so [2, 5] becomes "2,5", and a missing list becomes "".
        if (data != null && requestCode == TAKE_PHOTO) {
            val url: String? = data.getStringExtra("photo_path")
            val markerList = data.getIntegerArrayListExtra("markerList")
            if (url != null) {
                uploadPhoto(url, markerList?.joinToString(",") ?: "")
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Each photo button sets the retaking and takingMore flags before the permission
            // request, because the upload callbacks read them later.
            R.id.tv_retake -> {
                retaking = true
                PermissionRequester.requestCameraStorage(this, object : PermissionResultListener {
                    override fun onHasPermission() {
                        takePhoto()
                    }

                    override fun onUserCancelPermission(vararg permission: String?) {
                    }
                })
            }

            R.id.ll_take_photo -> {
                retaking = false
                PermissionRequester.requestCameraStorage(this, object : PermissionResultListener {
                    override fun onHasPermission() {
                        takePhoto()
                    }

                    override fun onUserCancelPermission(vararg permission: String?) {
                    }
                })
            }

            R.id.tv_take_more -> {
                // Taking more clears retaking, so the upload appends to the item's images.
                currentIndex++
                takingMore = true
                retaking = false

                PermissionRequester.requestCameraStorage(this, object : PermissionResultListener {
                    override fun onHasPermission() {
                        takePhoto()
                    }

                    override fun onUserCancelPermission(vararg permission: String?) {
                    }
                })
            }

            R.id.tv_delete -> {
                deleteCurrentImage()
            }

            R.id.btn_submit -> {
                // Submits every adapter item with "checkId", "stepId" and "recId", using "" for a
                // missing extra; the screen closes only in the helper's completion callback.
                PreCheckHelper.getInstance().savePreCheck(this, preCheckAdapter.data, intent.getStringExtra("checkId")
                        ?: "", intent.getStringExtra("stepId")
                        ?: "", intent.getStringExtra("recId")
                        ?: "") {
                    finishTransparent()
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // goBack runs on the key press, which is consumed so super does not close the screen past
        // the save confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * Request code shared by takePhoto and onActivityResult.
         */
        const val TAKE_PHOTO = 10002

        /**
         * Puts the three ids the screen needs into the intent; a null activity opens nothing.
         */
        fun startActivity(activity: Activity?, checkId: String, stepId: String, recId: String) {
            activity?.startActivity(Intent(activity, PreCheckItemActivity::class.java)
                    .putExtra("checkId", checkId)
                    .putExtra("stepId", stepId)
                    .putExtra("recId", recId))

            UiHelper.openTransparent(activity)
        }
    }
}

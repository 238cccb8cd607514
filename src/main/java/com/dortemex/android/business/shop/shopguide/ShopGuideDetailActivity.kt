/*
 * Shows one shop approval record, lets the user edit its items in place, and attaches photos and
 * videos to it. onCreate reads the route and intent arguments, sets up the title bar, and loads
 * the page template through the view model. The success callback fills the title bar, the list
 * adapter and the edit flag. Title-bar clicks switch editing on and off, save the data, or
 * withdraw a record that is under review. Media requests start from the picture dialog's buttons
 * and come back through onActivityResult, which sends each request code to its own handler.
 */
package com.dortemex.android.business.shop.shopguide

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.business.shop.BR
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.databinding.ActivityShopGuideDetailBinding
import com.dortemex.android.business.shop.initconfig.BusinessApplicationManager
import com.dortemex.android.business.shop.shopguide.adapter.ShopApprovalAdapter
import com.dortemex.android.business.shop.shopguide.constant.PageState
import com.dortemex.android.business.shop.shopguide.inter.ShopGuideOperationImp
import com.dortemex.android.business.shop.shopguide.model.ShopApprovalBean
import com.dortemex.android.business.shop.shopguide.viewmodel.ShopGuideDetailViewModel
import com.dortemex.android.lib.util.FileUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dialog.EditPicDialog
import com.dortemex.android.platform.takephoto.util.PhotoUtil
import com.dortemex.android.platform.video.recorder.VideoConfigV2
import com.dortemex.android.platform.video.recorder.VideoRecordActivity
import kotlin.io.NoSuchFileException
import kotlin.jvm.JvmField
import logging.Logger2
import permission.PermissionRequester
import app.permission2.PermissionResultListener
import java.io.File

@Route(path = "/shopApproval/shareVC")
class ShopGuideDetailActivity : BaseMVVMActivity<ActivityShopGuideDetailBinding, ShopGuideDetailViewModel>(), View.OnClickListener {

    /**
     * Injected by the router under "detailId". If the intent carries the same extra,
     * initIntentData overwrites this value and copies it into the view model.
     */
    @JvmField
    @Autowired(name = "detailId")
    var detailId: String? = ""

    /**
     * Must be supplied either by the router's "code" argument or by the "approvalCode" extra.
     * Otherwise initIntentData reads it while it is still uninitialized and throws.
     */
    @Autowired(name = "code")
    lateinit var approvalCode: String


    /**
     * Set in every case by initIntentData, which falls back to an empty string. The value
     * "REVIEWING" turns the right title button into a withdraw action.
     */
    @Autowired(name = "status")
    lateinit var status: String

    lateinit var titleBarViewController: TitleBarViews


    /**
     * Lazy, so the first access also builds editPicDialog. It holds the list adapter and the media
     * adapter that the result handlers update.
     */
    val mShopGuideOperationImp by lazy { ShopGuideOperationImp(this, viewModel, editPicDialog) }

    /**
     * True only when approvalCode is "ShopDisplayPhoto". It selects the edit type in photoUtil and
     * the extra arguments passed to pickPhoto and takePhoto.
     */
    var isShopDetailsPictures = false // 门店详情图片

    var mApectRatio = 30 / 16f

    override fun initVariableId(): Int = BR.detailViewModel

    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.activity_shop_guide_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before initIntentData, so that explicit intent extras win over the
        // routed values.
        RouterHelper.inject(this)
        initIntentData()
        initTitleBar()
        // Depends on initTitleBar having run first, because the success callback writes into
        // titleBarViewController.
        getData()
    }

    fun initIntentData() {
        if (intent.hasExtra("approvalCode")) {
            approvalCode = intent.getStringExtra("approvalCode") ?: ""
        }
        if (intent.hasExtra("detailId")) {
            detailId = intent.getStringExtra("detailId")
            viewModel.detailId = intent.getStringExtra("detailId")
        }
        // An empty status means the normal edit and save flow rather than withdraw.
        status = if (intent.hasExtra("status")) intent.getStringExtra("status") ?: "" else ""
        if ("ShopDisplayPhoto" == approvalCode) {
            isShopDetailsPictures = true
        }
    }

    fun initTitleBar() {
        titleBarViewController = TitleBarViews(binding.guideDetailBar)
        titleBarViewController.titleView.text = ""
        titleBarViewController.titleView.visibility = View.VISIBLE
        titleBarViewController.tvText.visibility = View.VISIBLE
        // The right text button handles both withdraw and the edit toggle; onEditButtonClick picks
        // between them.
        titleBarViewController.tvText.setOnClickListener { onEditButtonClick(this, it) }
        titleBarViewController.backContainer.visibility = View.VISIBLE
        titleBarViewController.backContainer.setOnClickListener {
            onBackButtonClick(
                this,
                it
            )
        }
        setTitleBarColor(titleBarViewController.statusBarView, R.color.th_color_white)
    }

    fun getData() {
        loading()

        // Two callbacks: the first shows the error message, the second receives the loaded page.
        // Both close the loading indicator.
        viewModel.getShopTemplateData(approvalCode, viewModel.detailId, { msg ->
            showToast(msg)
            dismissLoading()
        }, {
            dismissLoading()

            //==============界面显示相关字段set==========================
            titleBarViewController.titleView.text = it.header?.pageTitle
            // While the record is under review, the right button is labelled for withdrawing, and
            // the server's rightItemTitle is ignored.
            titleBarViewController.tvText.text =
                if (TextUtils.equals(status, "REVIEWING")) "撤回" else it.header?.rightItemTitle
            // If the resulting label is empty, the button is hidden, so no click reaches
            // onEditButtonClick.
            titleBarViewController.tvText.visibility =
                if (ObjectUtil.checkNull(titleBarViewController.tvText.text)) View.GONE else View.VISIBLE
            binding.guideDetailSubmit.text = it.bottom?.button

            if (ObjectUtil.checkNotNull(it.body?.items)) {
                // The adapter is stored on mShopGuideOperationImp as well as on the RecyclerView,
                // because item results and the edit toggle refresh it through that reference.
                mShopGuideOperationImp.adapter = ShopApprovalAdapter(this, it.body?.items!!, mShopGuideOperationImp)
                binding.recyclerView.adapter = mShopGuideOperationImp.adapter
                // With no item animator, whole-list refreshes redraw rows without change
                // animations.
                binding.recyclerView.itemAnimator = null
                binding.recyclerView.layoutManager = LinearLayoutManager(this)
                mShopGuideOperationImp.adapter?.notifyDataSetChanged()
            }

            // 是否可以可编辑
            viewModel.allowEdit.set(it.pageState != null && it.pageState == PageState.INPUT.type)

            //============与编辑框相关set内容======================
            //编辑数据赋值
            it.body?.let {
                //编辑数据赋值
                it.items?.let {
                    // Holds each item's clone() separately from the adapter's list. A reload
                    // empties it first, so copies do not pile up.
                    viewModel.copyItems.clear()
                    for (item in it) {
                        viewModel.copyItems.add(item.clone())
                    }
                }
            }

        })

    }

    /**
     * Returns null until the view model's data has been loaded.
     */
    fun getPateState(): Int? {
        return viewModel.data.get()?.pageState
    }

    // 底部按钮
    fun getSubmitView(): View {
        return binding.guideDetailSubmit
    }

    /**
     * 撤回
     */
    private fun rejectApproval() {
        // The withdraw request always sends status "FAIL" with a fixed rejection opinion for this
        // record's detailId.
        val params = HashMap<String, String?>()
        params["id"] = detailId
        params["status"] = "FAIL"
        params["opinion"] = "提交内容不符合要求，主动驳回"
        // The endpoint resource depends on BusinessApplicationManager.isLanHu(). Both variants
        // share the same shop gateway host.
        THHttpPlatFormRequest.builder(
            this,
            if (BusinessApplicationManager.isLanHu()) getApi(
                AppConfig.getShopGateWayHost(),
                R.string.shop_audit_lan_hu
            )
            else getApi(
                AppConfig.getShopGateWayHost(),
                R.string.shop_audit
            )
        ).params(params)
            .response(object : THHttpPlatFormResponse<Boolean?>() {

                override fun failed(code: Int, msg: String?, info: String?) {
                    showToast(msg)
                }

                override fun success(response: Boolean?) {
                    showToast("撤回成功")
                    // The activity closes only after the server accepts the withdrawal. A failure
                    // just shows the message and keeps the page open.
                    finishTransparent()
                }
            })
            .build()
            .postBody()
    }


    @SensorsDataInstrumented
    private fun onEditButtonClick(activity: ShopGuideDetailActivity, view: View) {
        // A record under review can only be withdrawn, so the edit state is not touched in that
        // case.
        if (TextUtils.equals(status, "REVIEWING")) {
            activity.rejectApproval()
        } else {
            // Toggles allowEdit. If it was true, editing ends, the label becomes "修改" and the data
            // is saved. If it was false, editing starts, the label becomes "取消" and every row is
            // rebound in editable form. A null state does nothing.
            viewModel.allowEdit.let { editState ->
                editState.get()?.let {
                    editState.set(!it)
                    titleBarViewController.tvText.text = if (it) "修改" else "取消"
                    /**
                     * 保存数据
                     */
                    if (it) {
                        viewModel.saveOrSubmitData(false)
                    } else {
                        mShopGuideOperationImp.adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The picture dialog sends all three of its button clicks to this activity's onClick.
     */
    private val editPicDialog: EditPicDialog by lazy {
        val dialog = EditPicDialog(this, R.style.AlertDialogStyle)
        dialog.let {
            dialog.hideTitle()
            dialog.setView(8)
            dialog.setRedoListener(this)
            dialog.setVideoListener(this)
            dialog.setSelectPicListener(this)
        }
        return@lazy dialog
    }

    @SensorsDataInstrumented
    private fun onBackButtonClick(activity: ShopGuideDetailActivity, view: View) {
        // While editing, back saves instead of leaving. Leaving happens only when editing is off.
        // A null edit state ignores the press.
        viewModel.allowEdit.let { editState ->
            editState.get()?.let {
                if (it) {
                    viewModel.saveOrSubmitData(false)
                } else {
                    finishTransparent()
                }
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }



    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The hardware back key is routed through the title bar's back button, so it follows the
        // same save-or-finish rule. The method returns true in every case.
        when (event?.keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                titleBarViewController.backContainer.performClick()
            }
            else -> {
            }
        }
        return true
    }

    /**
     * Built on first use. By then initIntentData has set isShopDetailsPictures, which fixes the
     * edit type for the rest of the activity's life.
     */
    private val photoUtil: PhotoUtil by lazy {
        val photo = PhotoUtil(this, "other")
        if (isShopDetailsPictures) {
            photo.setEditType(2)
        } else {
            photo.setEditType(1)
        }

        photo.setNeedWaterTime(false)
        // Captured photos are handed to the view model's callback together with the operation
        // object, so the result reaches the list.
        photo.setTakePhotoCallBack(viewModel.takePhotoCallBack(this, mShopGuideOperationImp))
        return@lazy photo
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Kotlin's when uses the first matching branch. If inputRequestCode equals one of
                // the fixed codes listed above it, that earlier branch handles the result.
                8001, 8002,
                8003 -> {
                    photoUtil.onActivityResult(requestCode, resultCode, data)
                }
                // Same request code that startVideoRecord passes to the recorder.
                9001 -> {
                    if (data != null) {
                        handleVideoRecordResult(data)
                    }

                }
                mShopGuideOperationImp.inputRequestCode -> {
                    if (data != null) {
                        handleItemResult(data)
                    }

                }
                8007 -> {
                    handleVideoResult(data)
                }


            }
        }
    }

    /**
     * 处理拍摄录像
     */
    private fun handleVideoRecordResult(data: Intent) {
        val path = data.getStringExtra("path") ?: ""
        val imagePath = data.getStringExtra("imagePath")
        // Only type 0, a recorded video, is uploaded. Type 1 is just logged, and a missing type
        // (-1) does nothing.
        when (data.getIntExtra("type", -1)) {
            0 -> { // 视频
                Logger2.i("视频地址：\n$path\n缩略图地址：$imagePath")
                // On success the returned item is appended to the media list. On failure the
                // message is shown as a toast.
                viewModel.addVideo(this, path, {
                    mShopGuideOperationImp.commonMediaListAdapter.addVideoItem(it)
                }, {
                    showToast(it)
                })
            }
            1 -> { // 图片
                Logger2.i("图片地址：\n$imagePath")
            }
        }
    }

    /**
     * 处理item返回来的数据
     */
    private fun handleItemResult(data: Intent) {
        // The safe cast yields null for a missing extra or one of another type. Both cases ask the
        // user to enter the item again.
        val serializableExtra = data.getSerializableExtra("item") as? ShopApprovalBean.Items
        if (serializableExtra != null) {
            viewModel.setItemReturnValue(serializableExtra) {
                mShopGuideOperationImp.adapter?.notifyDataSetChanged()
            }
        } else {
            showToast("请从新输入")
        }
    }

    // 处理从相册选择的视频：校验格式和时长后压缩并上传
    private fun handleVideoResult(data: Intent?) {
        // Each rejection below reopens the video picker through showPickDialog rather than failing
        // silently.
        val videoInfo = photoUtil.getVideoInfo(data?.data)
        if (ObjectUtil.checkNull(videoInfo) || ObjectUtil.checkNull(videoInfo!!.path)) {
            showPickDialog("请重新选择视频")
            return
        }

        // The extension check ignores case: "clip.MP4" and "clip.3gp" pass, while "clip.MOV" is
        // rejected.
        if (!videoInfo!!.path!!.lowercase().endsWith(".mp4") && !videoInfo!!.path!!.lowercase().endsWith(
                ".3gp"
            )
        ) {
            showPickDialog("视频格式只支持3GP和MP4，请重新选择")
            return
        }

        viewModel.getVideoDuration(videoInfo.path!!) { _ ->
            if (PhotoUtil.videoDuration(videoInfo.path) > 180000) {
                showPickDialog("视频时长限制在3分钟，请重新选择")
                return@getVideoDuration
            }
            loading()

            try {
                val file = File(videoInfo.path!!)
                // The compressed output goes to a generated path under "other" and keeps the
                // source file's name.
                val newFilePath = FileUtils2.generatePath(this@ShopGuideDetailActivity, "other", file.name)

                viewModel.compress(videoInfo.path!!, newFilePath) { path ->
                    dismissLoading()

                    // A null or empty output path means compression produced nothing usable, so
                    // the user is asked to shoot again.
                    if (ObjectUtil.checkNull(path)) {
                        showPickDialog("请重新拍摄视频")
                    } else {
                        viewModel.addVideo(this@ShopGuideDetailActivity, path!!, {
                            mShopGuideOperationImp.commonMediaListAdapter.addVideoItem(it)
                            // The compressed copy is deleted after the upload attempt, whether it
                            // succeeds or fails.
                            FileUtils2.deleteFile(path)
                        }, {
                            showToast(it)
                            FileUtils2.deleteFile(path)
                        })
                    }
                }
            } catch (e: NoSuchFileException) {
                showPickDialog("视频不存在，请重新选择")
                // The loading indicator opened above is closed here as well, since the compress
                // callback never runs on this path.
                dismissLoading()
            }
        }
    }

    fun showPickDialog(msg: String) {
        // The confirm action always opens the video picker, whatever the message was.
        showConfirmDialog("", msg, "去相册选择") { dialog, which ->
            photoUtil.pickVideo()
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_take_photo -> {
                editPicDialog.dismiss()
                // The photo is taken only in the callback, once PhotoUtil has confirmed the camera
                // permission.
                photoUtil.setPermissionAllowedCallBack {
                    takePhotoAfterPermission(this)
                }
                photoUtil.checkCameraPermission()
            }
            R.id.btn_pick_photo -> {
                editPicDialog.dismiss()
                // Dialog type 4 means the pick button chooses a video instead of a photo.
                if (editPicDialog.type == 4) {
                    photoUtil.pickVideo()
                } else {
                    if (isShopDetailsPictures) {
                        // The shop display photo flow passes fixed numeric arguments to pickPhoto.
                        // Every other flow uses the defaults.
                        photoUtil.pickPhoto(187, 100, 1875, 1000)
                    } else {
                        photoUtil.pickPhoto()
                    }
                }

            }
            R.id.btn_take_video -> {
                editPicDialog.dismiss()
                // If the user refuses permission, nothing happens and no message is shown.
                PermissionRequester.requestMedia(this, object : PermissionResultListener {

                    override fun onHasPermission() {
                        startVideoRecord()
                    }

                    override fun onUserCancelPermission(vararg permission: String) {
                    }
                })

            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun takePhotoAfterPermission(activity: ShopGuideDetailActivity) {

        if (isShopDetailsPictures) {
            photoUtil.takePhoto(187, 100, 1875, 1000)
        } else {
            photoUtil.takePhoto()
        }
    }

    /**
     * Request code 3 starts video recording. Code 4 lets PhotoUtil continue the action it was
     * waiting on.
     */
    override fun permissionAllowed(requestCode: Int, permissions: Array<out String>?) {
        super.permissionAllowed(requestCode, permissions)
        when (requestCode) {
            3 -> {
                startVideoRecord()
            }
            4 -> {
                photoUtil.onPermissionAllowed()
            }

        }
    }

    /**
     * 权限通过后进入拍摄
     */
    private fun startVideoRecord() {
        // The compress flag asks the recorder itself to shrink the file, so recorded videos skip
        // the compression step used for videos picked from the gallery.
        val config = VideoConfigV2.Builder()
            .setRecordMaxTime(180) // 最长限制为3分钟
            .setBitRate(1048576) // 码率
            .setFrameRate(15) // 帧率
            .setNeedCompress(true) // 需要压缩
            .build()
        VideoRecordActivity.goVideoRecorder(this, 9001, config)
    }


}

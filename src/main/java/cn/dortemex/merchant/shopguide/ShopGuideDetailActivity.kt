/*
 * Shows a shop guide detail page. It reads the approval code, detail id and status from the
 * launching intent, loads a template through ShopGuideDetailViewModel, and renders the template's
 * items in a RecyclerView driven by ShopGuideOperationImp. The title bar's right button either
 * withdraws a reviewing submission or toggles edit mode, saving when edit mode ends; back also
 * saves while editing. Photo and video capture or picking goes through SelectMediaDialog and
 * PhotoUtil, and the results come back through onActivityResult and onPermissionsAllowed. A picked
 * video is checked for format and length, compressed to a new file and added to the media list,
 * and then the compressed copy is deleted.
 */
package cn.dortemex.merchant.shopguide

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.dortemex.merchant.R
import cn.dortemex.merchant.databinding.ActivityShopGuideDetailBinding
import cn.dortemex.merchant.shopguide.adapter.ShopGuideAdapter
import cn.dortemex.merchant.shopguide.constant.PageState
import cn.dortemex.merchant.shopguide.inter.ShopGuideOperationImp
import cn.dortemex.merchant.shopguide.model.ShopApprovalBean
import cn.dortemex.merchant.shopguide.viewmodel.ShopGuideDetailViewModel
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.router.Router
import com.dortemex.android.lib.util.FileUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.log.AppLog
import com.dortemex.android.midlib.lanhu.base.mvvm.BaseMVVMActivity
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder
import com.dortemex.android.platform.ApiRequestBuilder
import com.dortemex.android.platform.ResponseCallback
import com.dortemex.android.platform.dialog.SelectMediaDialog
import com.dortemex.android.platform.takephoto.util.PhotoUtil
import com.dortemex.android.platform.video.recorder.VideoConfigV2
import com.dortemex.android.platform.video.recorder.VideoRecordActivity
import app.permission2.PermissionResultListener
import permission.PermissionRequester

import java.io.File
import kotlin.io.NoSuchFileException

class ShopGuideDetailActivity : BaseMVVMActivity<ActivityShopGuideDetailBinding, ShopGuideDetailViewModel>(),
    View.OnClickListener {

    lateinit var approvalCode:String
    lateinit var status:String
    lateinit var titleBarViewController: MessageInboxViewHolder
    /**
     * Lazy so that viewModel and dialog exist when it is first built; it holds the list adapter
     * that getData, the title bar and the result handlers all share.
     */
    val mShopGuideOperationImp by lazy {
        ShopGuideOperationImp(this, viewModel, dialog)
    }
    /**
     * JvmField exposes a plain field to the injector; the value is copied into viewModel.detailId
     * only when initIntentData finds the extra.
     */
    @JvmField
    var detailId: String? = ""

    /**
     * Becomes true only when approvalCode is "ShopDisplayPhoto"; it selects edit type 2 and the
     * fixed 1875:1000 photo size arguments.
     */
    var isShopDetailsPictures=false

    //比例
    var mApectRatio=1.875f

    /**
     * The edit type is read once, on first access, so initIntentData must set
     * isShopDetailsPictures before this is first used; later changes to the flag do not reach this
     * instance.
     */
    private val photoUtil: PhotoUtil by lazy {
        PhotoUtil(this, "other").also {
            if (isShopDetailsPictures) {
                it.setEditType(2)
            } else {
                it.setEditType(1)
            }
            it.setNeedWaterTime(false)
            it.setTakePhotoCallBack(viewModel.takePhotoCallBack(this, mShopGuideOperationImp))
        }
    }
    /**
     * The same listener (this) serves the retake, video and pick buttons, and onClick tells them
     * apart by view id.
     */
    private val dialog by lazy {
        SelectMediaDialog(this, R.style.AlertDialogStyle).also {
            it.hideTitle()
            it.setView(8)
            it.setRedoListener(this)
            it.setVideoListener(this)
            it.setSelectPicListener(this)
        }
    }
    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_shop_guide_detail
    }

    override fun initVariableId(): Int {
        return 6
    }

    /**
     * Order matters. Injection runs first. Intent parsing then overrides approvalCode and detailId
     * when the "approvalCode" or "detailId" extras exist. The title bar is built next, because
     * getData's success callback writes to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.inject(this)
        initIntentData()
        initTitleBar()
        getData()
    }

    fun initIntentData(){
        if(intent.hasExtra("approvalCode")){
            approvalCode=intent.getStringExtra("approvalCode")
        }
        if(intent.hasExtra("detailId")){
            detailId=intent.getStringExtra("detailId")
            viewModel.detailId=intent.getStringExtra("detailId")
        }
        // Status falls back to an empty string, so the REVIEWING comparisons below simply fail.
        status = if(intent.hasExtra("status")) intent.getStringExtra("status") else ""
        if ("ShopDisplayPhoto" == approvalCode) {
            isShopDetailsPictures = true
        }
    }

    /**
     * Loads the template. The first callback handles failure with a toast; the second fills the
     * title bar, the submit button and the list.
     */
    fun getData(){
        loading()
        viewModel.getShopTemplateData(approvalCode,viewModel.detailId,{
            showToast(it)
            dismissLoading()
        },{
            dismissLoading()
            titleBarViewController.title.text=it.header?.pageTitle
            // A reviewing submission always shows "撤回", and the click handler in initTitleBar
            // routes that state to rejectApproval.
            titleBarViewController.tv.text = if (TextUtils.equals(status, "REVIEWING")) "撤回" else it.header?.rightItemTitle
            // An empty right-hand title hides the button entirely.
            titleBarViewController.tv.visibility=if(ObjectUtil.checkNull(titleBarViewController.tv.text)) View.GONE else View.VISIBLE
            binding.guideDetailSubmit.text=it.bottom?.button


            it.body?.items?.let {items->
                if(ObjectUtil.checkNotNull(items)){
                    mShopGuideOperationImp.adapter = ShopGuideAdapter(this, items, mShopGuideOperationImp)
                    binding.guideDetailRv.adapter = mShopGuideOperationImp.adapter
                    // The item animator is removed so that notifyDataSetChanged redraws without
                    // change animations.
                    binding.guideDetailRv.itemAnimator=null
                    binding.guideDetailRv.layoutManager=LinearLayoutManager(this)
                    mShopGuideOperationImp.adapter?.notifyDataSetChanged()
                }
            }
            // Edit mode starts on only when the page state equals PageState.INPUT's type.
            viewModel.allowEdit.set(it.pageState==PageState.INPUT.type)
            // Keeps deep clones of the loaded items in copyItems, so later edits to the adapter's
            // items do not alter this snapshot.
            it.body?.items?.let { items ->
                viewModel.copyItems.clear()
                for (item in items) {
                    viewModel.copyItems.add(item.clone())
                }
            }
        })
    }

    fun initTitleBar(){
        titleBarViewController= MessageInboxViewHolder(binding.titleBar)
        titleBarViewController.title.text = ""
        titleBarViewController.title.visibility = View.VISIBLE
        titleBarViewController.tv.visibility = View.VISIBLE
        // Toggle trace: if allowEdit was true, it becomes false, the text turns to "修改" and the
        // data is saved. If it was false, it becomes true, the text turns to "取消" and the list is
        // redrawn for editing. A null allowEdit does nothing.
        titleBarViewController.tv.setOnClickListener {
            if (TextUtils.equals(status, "REVIEWING")) {
                rejectApproval()
            } else {
                viewModel.allowEdit.get()?.let {
                    viewModel.allowEdit.set(!it)
                    titleBarViewController.tv.text = if (!it) "取消" else "修改"
                    if (it) {
                        viewModel.saveOrSubmitData(false)
                    } else {
                        mShopGuideOperationImp.adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
        titleBarViewController.ll_back.visibility = View.VISIBLE
        // While editing, back saves instead of leaving; otherwise the page closes. onKeyDown
        // routes the hardware back key here too.
        titleBarViewController.ll_back.setOnClickListener {
            viewModel.allowEdit.get()?.let {
                if (it) {
                    viewModel.saveOrSubmitData(false)
                } else {
                    finishTransparent()
                }
            }
        }
        setTitleBarColor(titleBarViewController.titleLayout,R.color.th_color_white)
    }

    /**
     * Posts the id, status FAIL and a fixed opinion to the shop_audit endpoint on the shop gateway
     * host. Only success closes the page; on failure the server message is shown.
     */
    private fun rejectApproval() {
        val params = hashMapOf<String, Any?>()
        params["id"] = detailId
        params["status"] = "FAIL"
        params["opinion"] = "提交内容不符合要求，主动驳回"
        ApiRequestBuilder.builder(this, getApi(AppConfig.getShopGateWayHost(),R.string.shop_audit))
            .params(params)
            .response(object : ResponseCallback<Boolean>() {
                override fun success(respInfo: Boolean?) {
                    showToast("撤回成功")
                    finishTransparent()
                }

                override fun failed(code: Int, errorMessage: String?, data: String?) {
                    showToast(errorMessage)
                }
            })
            .build()
            .postBody()
    }

    /**
     * Opens the recorder with request code 9001, which onActivityResult handles; the bit rate is
     * 1024 * 1024 = 1,048,576.
     */
    private fun startVideoRecord() {
        VideoRecordActivity.goVideoRecorder(
            this,
            9001,
            VideoConfigV2.Builder()
                .setRecordMaxTime(180)
                .setBitRate(1024 * 1024)
                .setFrameRate(15)
                .setNeedCompress(true)
                .build()
        )
    }

    /**
     * Request code 4 resumes PhotoUtil's pending camera action, and request code 3 starts
     * recording.
     */
    override fun onPermissionsAllowed(requestCode: Int, perms: Array<String>) {
        super.onPermissionsAllowed(requestCode, perms)
        if (requestCode == 4) {
            photoUtil.onPermissionAllowed()
        }else if(requestCode==3){
            startVideoRecord()
        }
    }

    //返回键交给标题栏的返回按钮处理，其余按键一律消费掉
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
            titleBarViewController.ll_back.performClick()
        }
        return true
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored.
        if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 8001
                    || requestCode == 8002
                    || requestCode == 8003
                ) {
                    // Codes 8001 to 8003 are passed to PhotoUtil, whose take-photo callback comes
                    // from the view model.
                    photoUtil.onActivityResult(requestCode, resultCode, data)
                } else if (requestCode == 9001) {
                    if (data != null) {
                        val path = data.getStringExtra("path")
                        val imagePath = data.getStringExtra("imagePath")
                        val type = data.getIntExtra("type", -1)
                        // Type 0 is a recorded video that is uploaded through the view model; type
                        // 1 only logs the image path.
                        if (type == 0) {
                            AppLog.i("视频地址：\n${path}\n缩略图地址：${imagePath}")
                            viewModel.addVideo(this, path, {
                                mShopGuideOperationImp.commonMediaListAdapter.addVideoItem(it)
                            }, {
                                showToast(it)
                            })
                        } else if (type == 1) {
                            AppLog.i("图片地址：\n${imagePath}")

                        }
                    }
                } else if (requestCode == mShopGuideOperationImp.inputRequestCode) {
                    if (data != null) {
                        setInputResult(data)
                    }
                }
                else if (requestCode == 8007) {
                    uploadVideo(data)
                }

        }
    }

    /**
     * Checks, length-limits, compresses and uploads a picked video. Every rejection offers to pick
     * again from the gallery.
     */
    private fun uploadVideo(data: Intent?) {
        val video = photoUtil.getVideoInfo(data?.data)
        if (!ObjectUtil.checkNull(video) && !ObjectUtil.checkNull(video.path)) {
            // The extension check ignores case: "clip.MP4" passes, while "clip.mov" is rejected.
            if (!video.path.toLowerCase().endsWith(".mp4") && !video.path.toLowerCase()
                    .endsWith(".3gp")
            ) {
                reselectPhoto("视频格式只支持3GP和MP4，请重新选择")
                return
            }
            viewModel.getVideoDuration(video.path, {
                // 3 * 60 * 1000 = 180,000 ms, so a clip of 3 minutes 1 second is rejected.
                if (PhotoUtil.videoDuration(video.path) > 3 * 60 * 1000) {
                    reselectPhoto("视频时长限制在3分钟，请重新选择")
                    return@getVideoDuration
                }
                loading()
                try {
                    val destFile = File(video.path)
                    // Output goes to a newly generated path under "other", with the same file name
                    // as the source.
                    val path =
                        FileUtils2.generatePath(
                            this,
                            "other",
                            destFile.name
                        )
                    // A null or empty compressed path counts as failure. Otherwise the compressed
                    // file is deleted after the upload, whether the upload succeeds or fails.
                    viewModel.compress(video.path, path, { destPath ->
                        dismissLoading()
                        if (ObjectUtil.checkNull(destPath)) {
                            reselectPhoto("请重新拍摄视频")
                        } else {
                            viewModel.addVideo(
                                this@ShopGuideDetailActivity,
                                destPath!!,
                                {
                                    mShopGuideOperationImp.commonMediaListAdapter.addVideoItem(it)
                                    FileUtils2.deleteFile(destPath)
                                },
                                {
                                    showToast(it)
                                    FileUtils2.deleteFile(destPath)
                                })
                        }
                    })
                } catch (e: NoSuchFileException) {
                    reselectPhoto("视频不存在，请重新选择")
                    dismissLoading()
                }
            })
        } else {
            reselectPhoto("请重新选择视频")
        }

    }

    //提示后让用户去相册重新选择视频
    private fun reselectPhoto(msg: String) {
        showConfirmDialog("", msg, "去相册选择",
            DialogInterface.OnClickListener { _, _ ->
                photoUtil.pickVideo()
            })
    }


    /**
     * The returned item goes to the view model, which calls back to redraw the list.
     */
    private fun setInputResult(data: Intent){
        val item=data.getSerializableExtra("item") as ShopApprovalBean.Items
        if(ObjectUtil.checkNotNull(item)){
            viewModel.setItemReturnValue(item){
                mShopGuideOperationImp.adapter?.notifyDataSetChanged()
            }
        }else{
            showToast("请从新输入")
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_take_photo -> {
                dialog.dismiss()
                photoUtil.setPermissionAllowedCallBack(object : PhotoUtil.PermissionAllowedCallback{
                    override fun onPermissionAllowed() {
                        if (isShopDetailsPictures) {
                            // The 1875:1000 pair here has the same ratio as mApectRatio, 1.875.
                            photoUtil.takePhoto(187, 100, 1875, 1000)
                        } else {
                            photoUtil.takePhoto()
                        }
                    }
                })
                // The photo is taken in the callback only after the camera permission check grants
                // it.
                photoUtil.checkCameraPermission()
            }
            R.id.btn_pick_photo -> {
                dialog.dismiss()
                // When the dialog's type is 4, the pick button picks a video instead of a photo.
                if (dialog.type == 4) {
                    photoUtil.pickVideo()
                    return
                }
                if (isShopDetailsPictures) {
                    photoUtil.pickPhoto(187, 100, 1875, 1000)
                } else {
                    photoUtil.pickPhoto()
                }
            }
            R.id.btn_take_video->{
                dialog.dismiss()
                PermissionRequester.requestMedia(this, object : PermissionResultListener {
                    override fun onHasPermission() {
                        startVideoRecord()
                    }

                    // A refused media permission leaves the page unchanged.
                    override fun onUserCancelPermission(vararg permission: String?) {

                    }
                })

            }
        }
    }

    fun getPateState():Int?{
        // Returns null until data has loaded.
        return viewModel.data.get()?.pageState
    }

    fun getSubmitView():View{
        return binding.guideDetailSubmit
    }

}

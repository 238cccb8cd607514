/*
 * This screen lets the user edit the remark text and image list for one offer sheet and post them
 * as submitted. onCreate sets up the views, then loadRemark fetches any saved remark; its success
 * callback builds the image adapter and fills the text field. Photos go from an item click to
 * mediaDialog, then through photoUtil's take or pick flow, then uploadImg, and finally onto the
 * adapter as a URL. mediaList is shared by the adapter and submitRemark, and mediaListAdapter
 * stays null until the load succeeds, so uploads finishing before then are not added.
 */
package com.dortemex.android.business.quotation.quotationv2

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.QuotationRemarkModel
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.SoftKeyboardAssist
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dialog.EditPicDialog
import com.dortemex.android.platform.takephoto.util.PhotoUtil
import com.dortemex.android.platform.tool.adapter.CommonMediaListAdapter
import com.dortemex.android.platform.tool.model.CommonMedia
import com.dortemex.android.platform.upload.UploadConfig
import com.dortemex.android.platform.upload.hepler.TuHuUpload
import com.dortemex.android.platform.upload.model.UploadResultResponse

class QuotationForceSubmitRemarkActivity : TuhuShopBaseActivity() {

    /**
     * Bundle.getInt returns 0 when the key is absent, so this is null only when the intent has no
     * extras at all; a null id reaches the URL and the submit body as the text "null".
     */
    private val offerSheetId: Int? by lazy {
        intent?.extras?.getInt("offerSheetId")
    }

    private val displayMetrics: DisplayMetrics by lazy {
        DisplayMetrics().apply { windowManager.defaultDisplay.getMetrics(this) }
    }
    /**
     * Four thumbnails share the screen width minus 56dp; for example a 1080px screen at density 3
     * gives (1080 - 168) / 4 = 228px per image.
     */
    private val imageWidth: Int by lazy {
        (displayMetrics.widthPixels - DensityUtils2.dip2px(56F)) / 4
    }

    private var mediaListAdapter: CommonMediaListAdapter? = null

    /**
     * Built on first show; the redo button takes a camera photo, and the select button resets the
     * edit type and watermark flag before picking from the gallery.
     */
    private val mediaDialog: EditPicDialog by lazy {
        EditPicDialog(this, R.style.AlertDialogStyle).apply {
            hideTitle()
            setShowType(3)
            setView(8)

            setRedoListener {
                dismiss()
                photoUtil.takePhoto()
            }
            setSelectPicListener {
                dismiss()
                photoUtil.setEditType(1)
                photoUtil.setNeedWaterTime(true)
                photoUtil.pickPhoto()
            }
        }
    }

    /**
     * The callback ignores the cut flag and uploads only a non-null result, passing it straight to
     * uploadImg as a path string.
     */
    private val photoUtil: PhotoUtil by lazy {
        PhotoUtil(this, "arrive").apply {
            setEditType(1)
            setNeedWaterTime(true)
            setTakePhotoCallBack { uri, cut ->
                uri?.let { uploadImg(it) }
            }
        }
    }


    /**
     * The adapter receives this same instance, and its change callback may swap in a new list,
     * which submitRemark then reads.
     */
    private var mediaList = ArrayList<CommonMedia>()


    /**
     * Fetches the remark with a GET on the configured path plus the sheet id. Images are appended
     * without clearing mediaList, so this relies on being called once, from onCreate.
     */
    private fun loadRemark() {
        val url = AppConfig.getShopGateWayHost() + resources.getString(R.string.get_quotation_remark)
        THHttpPlatFormRequest.builder(
            this, "$url/$offerSheetId"
        ).response(object : THHttpPlatFormResponse<QuotationRemarkModel>() {
            override fun success(model: QuotationRemarkModel?) {
                // A null body is handled as an empty model, so the adapter is still built and
                // clicks still work.
                val m = model ?: QuotationRemarkModel()
                m.images.forEach { mediaList.add(CommonMedia().apply { this.url = it }) }
                mediaListAdapter =
                    CommonMediaListAdapter(
                        this@QuotationForceSubmitRemarkActivity,
                        mediaList,
                        imageWidth,
                        3,
                        true,
                        true
                    ) {
                        // The adapter reports its current list here; the unchecked cast keeps the
                        // same field type that submitRemark reads.
                        mediaList = it as ArrayList<CommonMedia>
                    }
                findViewById<RecyclerView>(R.id.recyclerView).adapter = mediaListAdapter
                // Any child click opens the picker dialog and also starts a camera permission
                // check, whose allowed callback is set in initView.
                mediaListAdapter?.setOnItemChildClickListener { adapter, _, position ->
                    mediaDialog.show()
                    photoUtil.checkCameraPermission()
                }
                findViewById<EditText>(R.id.etRemark).apply {
                    m.remark?.let { setText(it) }
                }
            }

            override fun failed(rcpCode: Int, rcpMsg: String?, bizCode: String?) {
                showToast(rcpMsg)
            }
        }).build().get()
    }

    private fun onBackClick(v: View) {
        finishTransparent()
    }

    private fun onSubmitClick(v: View) {
        submitRemark()
    }

    /**
     * Posts the id, every non-null image URL, the current text and a fixed submitted flag; on
     * success the screen closes, and on failure it stays open with the server message.
     */
    private fun submitRemark() {
        val jsonObject = JSONObject().apply {
            put("offerOrderId", offerSheetId.toString())
            put("images", mediaList.mapNotNull { it.url })
            put("remark", findViewById<EditText>(R.id.etRemark).text.toString())
            put("submitted", true)
        }
        val url = AppConfig.getShopGateWayHost() + resources.getString(R.string.operation_quotation_remark)
        THHttpPlatFormRequest.builder(
            this, url
        ).response(object : THHttpPlatFormResponse<String>() {
            override fun success(s: String?) {
                showToast("提交成功")
                finishTransparent()
            }

            override fun failed(rcpCode: Int, rcpMsg: String?, bizCode: String?) {
                showToast(rcpMsg)
            }
        }).build().postBody(jsonObject)
    }

    private fun initTitleBar() {
        TitleBarViews(findViewById(R.id.title_bar)).apply {
            titleView.text = "添加备注"
            backContainer.visibility = View.VISIBLE
            backContainer.setOnClickListener {
                onBackClick(
                    it
                )
            }
            setTitleBarColor(statusBarView, R.color.th_color_white)
        }
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@QuotationForceSubmitRemarkActivity).apply {
                orientation = RecyclerView.HORIZONTAL
            }
        }
        findViewById<QMUIRoundButton>(R.id.qrbSubmit).setOnClickListener {
            onSubmitClick(it)
        }
        findViewById<EditText>(R.id.etRemark).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The counter turns red at 100 characters or more, for example "100/100" in red
                // and "99/100" in grey; this code only recolors the counter and does not stop
                // longer input.
                val color = if (s.toString().length >= 100) "#EF4034" else "#999999"
                findViewById<TextView>(R.id.tvCount).setTextColor(Color.parseColor(color))
                findViewById<TextView>(R.id.tvCount).text = "${s.toString().length}/100"
            }
        })
        // Registered here so it exists before any item click triggers checkCameraPermission.
        photoUtil.setPermissionAllowedCallBack { mediaDialog.show() }
    }

    /**
     * Shows a loading state that both outcomes dismiss; on success the returned URL is appended
     * through the adapter, and progress reports are ignored.
     */
    private fun uploadImg(path: String) {
        loading()
        TuHuUpload.startNotRefreshToken(path, object : TuHuUpload.TuHuUploadListener {
            override fun success(result: UploadResultResponse) {
                dismissLoading()
                mediaListAdapter?.addImgItem(result.url)
            }

            override fun failed(error: String) {
                dismissLoading()
                showToast(error)
            }

            override fun Progress(currentBytes: Long, totalBytes: Long) {

            }

        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shoporder)
    }

    /**
     * TakePhoto回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only these two request codes go to photoUtil, which then fires the take-photo callback
        // set in its initializer.
        if (requestCode == 8001 || requestCode == 8002) {
            photoUtil.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Starts the camera for any granted request code, whatever permission was asked for.
     */
    override fun permissionAllowed(requestCode: Int, permissions: Array<out String>?) {
        super.permissionAllowed(requestCode, permissions)
        photoUtil.takePhoto()
    }

    /**
     * The layout must be set before the views are looked up, and initView runs before loadRemark
     * so the list has its horizontal layout manager before the adapter is attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quotation_overselling_remark)
        SoftKeyboardAssist.assistActivity(this)
        initTitleBar()
        initView()
        loadRemark()
    }
}

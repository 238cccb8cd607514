/*
 * Holds the state for viewing or editing one service certification record. getDetail loads a
 * ServiceDetailV2 through the repository, keeps it in serviceDetail and fills the two observable
 * info blocks for display. status (set through initStatus) and isLookOver together choose the
 * title, the button text, the badge drawable and whether submitting is allowed. updateTool writes
 * picked image paths back into the stored detail, and clickSubmit later builds the ServiceSubmit
 * payload from that same detail, so neither has any effect until getDetail has succeeded.
 */
package cn.dortemex.merchant.servicecertification.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.databinding.ObservableField
import cn.dortemex.merchant.R
import cn.dortemex.merchant.servicecertification.repository.ServiceCertificationRepository
import cn.dortemex.merchant.servicecertification.bean.ExtraInfoBean
import cn.dortemex.merchant.servicecertification.bean.ExtraInfoBean.KeyValue
import cn.dortemex.merchant.servicecertification.bean.ServiceDetailV2
import cn.dortemex.merchant.servicecertification.bean.ServiceDetailV2.ToolInfosResp.ToolPicturesList.AppUploadPicResp
import cn.dortemex.merchant.servicecertification.bean.ServiceSubmit
import cn.dortemex.merchant.servicecertification.bean.ServiceSubmit.PostData
import cn.dortemex.merchant.servicecertification.bean.ServiceSubmit.PostData.ToolBoxPic
import cn.dortemex.merchant.servicecertification.bean.ServiceSubmit.PostData.ToolBoxPic.UploadPic
import com.dortemex.android.lib.mvvm.BaseViewModel
import java.net.URI

class ServiceCertificationDetailViewModel(application: Application) : BaseViewModel<ServiceCertificationRepository>(application) {

    var serviceDetail: ServiceDetailV2? = null
    var isLookOver = false            // 是否是查看入口
    /**
     * Both blocks start with their heading and an empty list, so bound views have a title before
     * any detail is loaded.
     */
    val baseInfo = ObservableField<ExtraInfoBean>()
    val medalData = ObservableField<ExtraInfoBean>()
    val serviceSubmit = ServiceSubmit()
    var status: Int? = -1       // 认证状态


    init {
        repository = ServiceCertificationRepository(application)
        baseInfo.set(ExtraInfoBean("基本信息", emptyList()))
        medalData.set(ExtraInfoBean("服务认证工具勋章Q/A", emptyList()))
    }


    /**
     * On success the detail is stored and the display blocks are filled before the caller's
     * callback runs, so the callback already sees the updated fields.
     */
    fun getDetail(id: String?, failed: (String) -> Unit, success: (ServiceDetailV2) -> Unit) {
        if (com.dortemex.android.lib.util.ListUtils.checkNull(id)) {
            failed("id为空")
        } else {
            // The non-null assertion relies on the check above having already turned a missing id
            // away.
            repository.customerInfoDetail(id!!, failed) {
                serviceDetail = it
                fillDisplayData(it)
                success.invoke(it)
            }
        }
    }


    /**
     * 获取门店信息
     */
    fun getShopInfo() {
        repository?.run {
            getShopInfo()
        }
    }

    /**
     * 提交
     */
    fun clickSubmit(serviceRemark: String?, compiler: () -> Unit, failed: (String) -> Unit, success: () -> Unit) {
        // Only an editable record in state 0 or 3 builds and sends a payload; any other state only
        // invokes the compiler callback.
        if (isSubmitStatus()) {
            val toolBoxPicList = mutableListOf<ToolBoxPic>()
            serviceDetail?.toolInfosResps?.forEach { t ->
                val uploadPicList = mutableListOf<UploadPic>()
                t.toolPictureList?.forEach {
                    val uploadPicIt = UploadPic()
                    val picList = mutableListOf<String>()
                    it.uploadPicResps?.forEach { t ->
                        if (com.dortemex.android.lib.util.ListUtils.checkNotNull(t.secret)) {
                            picList.add(URI.create(t.secret!!).path)
                        }
                    }
                    uploadPicIt.num = it.num
                    uploadPicIt.picUrlList = picList
                    uploadPicList.add(uploadPicIt)
                }
                toolBoxPicList.add(ToolBoxPic().apply {
                    toolId = t.toolId
                    this.uploadPicList = uploadPicList
                })
            }
            serviceSubmit.postData = PostData().apply {
                remark = serviceRemark
                this.toolBoxPicList = toolBoxPicList
            }
            // The id is copied from the loaded detail, so it is null if getDetail never succeeded.
            serviceSubmit.postData!!.id = serviceDetail?.id
            repository.submit(serviceSubmit, failed, success)
        }else{
            compiler.invoke()
        }
    }


    /**
     * 组装基本信息及其勋章信息
     */
    private fun fillDisplayData(v: ServiceDetailV2) {
        // Null fields are shown as empty strings instead of leaving the rows out.
        baseInfo.set(
            ExtraInfoBean("基本信息", listOf(
                KeyValue("门店名称：", v.shopName ?: ""),
                KeyValue("服务大类：", v.serviceParentName ?: ""),
                KeyValue("服务名称：", v.serviceName ?: "")
            ))
        )

        // The Q/A text goes into the key slot and the value stays empty.
        medalData.set(ExtraInfoBean("服务认证工具勋章Q/A", listOf(KeyValue(v.questionandAnswering ?: "", "")))
        )
    }


    /**
     * 设置认证状态
     */
    fun initStatus(status: Int?) {
        this.status = status
    }


    /**
     * 获取title
     */
    fun getTitle(): String {
        // A null status or any code outside 0 to 5 gives an empty title; e.g. status 3 with
        // isLookOver false gives "已驳回-编辑".
        return if (com.dortemex.android.lib.util.ListUtils.checkNotNull(status)) {
            when (status) {
                0 -> if (isLookOver) "待提交-查看" else "待提交-编辑"
                1 -> "已提交待审核-查看"
                2 -> "已同意-查看"
                3 -> if (isLookOver) "已驳回-查看" else "已驳回-编辑"
                4 -> "已取消-查看"
                5 -> "待启用-查看"
                else -> {
                    ""
                }
            }
        } else ""
    }


    /**
     * 确认按钮文本
     */
    fun submitText(): String {
        return if (isSubmitStatus()) "提交" else "确定"
    }


    /**
     * 驳回状态图片
     */
    fun rejectBackground(): Int? {
        // Only states 3 and 2 have a badge drawable; every other state returns null.
        return when (status) {
            3 -> {
                R.drawable.icon_reject
            }
            2 -> {
                R.drawable.icon_argee
            }
            else -> {
                null
            }
        }
    }



    /**
     * 是否为可提交状态
     */
    fun isSubmitStatus(): Boolean {
        // Example: status 0 with isLookOver false gives true, while the same status opened for
        // viewing gives false.
        return when (status) {
            0, 3 -> if (isLookOver) false else true
            else -> {
                false
            }
        }
    }


    /**
     * 更新自定义工具
     */
    fun updateTool(toolId: Int, title: String, imgData: ArrayList<String>?) {
        // The tool is matched by toolId and the picture slot by title, and that slot's
        // uploadPicResps list is replaced as a whole; a null imgData leaves it empty. Each path
        // becomes the secret that clickSubmit later reduces to its URI path.
        serviceDetail?.toolInfosResps?.forEach { it ->
            if (it.toolId == toolId) {
                it.toolPictureList?.forEach {
                    if (TextUtils.equals(title, it.toolPicture?.title)) {
                        val picList = mutableListOf<AppUploadPicResp>()
                        imgData?.forEach { img ->
                            picList.add(AppUploadPicResp().apply {
                                this.secret = img
                            })
                        }
                        it.uploadPicResps = picList
                    }
                }
            }
        }
    }

}

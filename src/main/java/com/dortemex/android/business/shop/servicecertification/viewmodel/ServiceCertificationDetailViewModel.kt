/*
 * Holds the state of one service certification detail screen. getDetail loads a ServiceDetailV2
 * through the repository, stores it, and rebuilds the two BaseInfo fields that the layout
 * observes. updateTool replaces the pictures of one tool slot in that stored detail. clickSubmit
 * later walks the same tool and picture structure to build a ServiceSubmit request, so both calls
 * rely on getDetail having succeeded first. The status set through initStatus, together with
 * isLookOver, decides the title, the button text, the icon and whether submitting is allowed.
 */
package com.dortemex.android.business.shop.servicecertification.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.databinding.ObservableField
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.servicecertification.model.ServiceDetailV2
import com.dortemex.android.business.shop.servicecertification.model.ServiceDetailV2.ToolInfosResp.ToolPicturesList.AppUploadPicResp
import com.dortemex.android.business.shop.servicecertification.model.ServiceSubmit
import com.dortemex.android.business.shop.servicecertification.model.ServiceSubmit.PostData2.ToolBoxItem.UploadPicItem
import com.dortemex.android.business.shop.servicecertification.repository.ServiceCertificationRepository
import com.dortemex.android.lib.mvvm.BaseViewModel
import com.dortemex.android.lib.util.ObjectUtil
import info.BaseInfo
import java.net.URI

class ServiceCertificationDetailViewModel(application: Application) :
    BaseViewModel<ServiceCertificationRepository>(application) {
    /**
     * Null until getDetail succeeds. While it is null, updateTool changes nothing and clickSubmit
     * sends an empty tool list with a null id.
     */
    var serviceDetail: ServiceDetailV2? = null
    /**
     * When true, isSubmitStatus is false for every status, so clickSubmit only calls compiler.
     */
    var isLookOver: Boolean = false
    val baseInfo = ObservableField<BaseInfo>()
    val medalData = ObservableField<BaseInfo>()
    val serviceSubmit = ServiceSubmit()
    /**
     * Starts at -1, which getTitle maps to an empty title. Null and values above 5 also give an
     * empty title.
     */
    var status: Int? = -1

    init {
        repository = ServiceCertificationRepository(application)
        // Placeholders with empty row lists, so bound views have a value before the detail
        // arrives.
        baseInfo.set(BaseInfo("基本信息", listOf()))
        medalData.set(BaseInfo("服务认证工具勋章Q/A", listOf()))
    }

    private fun fillInfo(info: ServiceDetailV2) {
        // Missing names become empty strings rather than nulls.
        baseInfo.set(BaseInfo("基本信息", listOf(
            BaseInfo.BaseInfoData("门店名称：", info.shopName ?: ""),
            BaseInfo.BaseInfoData("服务大类：", info.serviceParentName ?: ""),
            BaseInfo.BaseInfoData("服务名称：", info.serviceName ?: "")
        )))
        // The Q/A text goes in the label slot, and the value slot is left empty.
        medalData.set(BaseInfo("服务认证工具勋章Q/A", listOf(
            BaseInfo.BaseInfoData(info.questionandAnswering ?: "", "")
        )))
    }

    /**
     * 提交验证
     */
    fun clickSubmit(
        remark: String?,
        compiler: () -> Unit,
        failed: (String) -> Unit,
        success: () -> Unit
    ) {
        // Outside an editable state nothing is sent, and the compiler callback runs instead.
        if (isSubmitStatus()) {
            var toolItem: ServiceSubmit.PostData2.ToolBoxItem
            val toolList = mutableListOf<ServiceSubmit.PostData2.ToolBoxItem>()
            var uploadPicItem: UploadPicItem

            // Each tool in the loaded detail becomes one ToolBoxItem. A tool whose picture list is
            // null still gets an item, with an empty uploadPicList.
            serviceDetail?.toolInfosResps?.forEach {
                val picList = mutableListOf<UploadPicItem>()
                val toolPictureList = it.toolPictureList
                if (toolPictureList != null) {
                    for (toolPicturesList in toolPictureList) {
                        uploadPicItem = UploadPicItem()
                        val urlList = mutableListOf<String>()
                        toolPicturesList.uploadPicResps?.forEach { uploadPicResp ->
                            if (ObjectUtil.checkNotNull(uploadPicResp.secret)) {
                                // Only the path part of each stored URL is sent, and the scheme,
                                // host and query are dropped.
                                urlList.add(URI.create(uploadPicResp.secret!!).path)
                            }
                        }
                        uploadPicItem.num = toolPicturesList.num
                        uploadPicItem.picUrlList = urlList
                        // This return leaves clickSubmit itself, because forEach is inline. One
                        // picture slot without a usable URL therefore stops the whole submit
                        // before any request is made.
                        if (urlList.isEmpty()) {
                            failed.invoke("请按要求上传图片")
                            return
                        }
                        picList.add(uploadPicItem)
                    }
                }
                toolItem = ServiceSubmit.PostData2.ToolBoxItem()
                toolItem.toolId = it.toolId
                toolItem.uploadPicList = picList
                toolList.add(toolItem)

            }
            val postData = ServiceSubmit.PostData2()
            postData.remark = remark
            postData.toolBoxPicList = toolList
            serviceSubmit.postData = postData
            // The id is set on the postData now attached to the shared serviceSubmit, which is
            // reused on every submit.
            serviceSubmit.postData!!.id = serviceDetail?.id
            repository.submit(serviceSubmit, failed, success)
        } else {
            compiler.invoke()
        }
    }

    /**
     * 获取详情
     */
    fun getDetail(
        id: String?,
        failed: (String) -> Unit,
        success: (ServiceDetailV2) -> Unit
    ) {
        // A missing id fails at once, without a request.
        if (ObjectUtil.checkNull(id)) {
            failed.invoke("id为空")
            return
        }
        // On success the detail is stored and the info fields are rebuilt before the caller's
        // success runs, so the caller can already read serviceDetail.
        repository.customerInfoDetail(id!!, failed) {
            this.serviceDetail = it
            fillInfo(it)
            success.invoke(it)
        }
    }

    /**
     * 获取门店信息
     */
    fun getShopInfo() {
        repository?.getShopInfo()
    }

    fun initStatus(status: Int?) {
        this.status = status
    }

    /**
     * 标题
     * status 当前的formStatus
     * isLookOver 是否是查看模式
     */
    fun getTitle(): String {
        var result = ""
        // For example, status 3 with isLookOver false gives the rejected-edit title. Statuses 1,
        // 2, 4 and 5 give a view-only title whatever isLookOver is.
        if (ObjectUtil.checkNotNull(status) && status!! >= 0) {
            result = when (status) {
                0 -> if (isLookOver) "待提交-查看" else "待提交-编辑"
                1 -> "已提交待审核-查看"
                2 -> "已同意-查看"
                3 -> if (isLookOver) "已驳回-查看" else "已驳回-编辑"
                4 -> "已取消-查看"
                5 -> "待启用-查看"
                else -> ""
            }
        }
        return result
    }

    /***
     * 按钮文本
     */
    fun submitText(): String {
        return if (isSubmitStatus()) "提交" else "确定"
    }

    /** 是否可提交（待提交或已驳回）
     */
    fun isSubmitStatus(): Boolean {
        // Only statuses 0 and 3 are editable, and only when not in view mode.
        return if (status == 0 || status == 3) {
            !isLookOver
        } else false
    }

    /** 图标背景
     */
    fun rejectBackground(): Int? {
        // Only statuses 3 and 2 have an icon; null means none is shown.
        return when (status) {
            3 -> R.drawable.icon_reject
            2 -> R.drawable.icon_argee
            else -> null
        }
    }

    /**
     * Matches the tool by id and each picture slot by the title of its toolPicture. It then
     * replaces that slot's uploadPicResps with one AppUploadPicResp per url, storing the url in
     * secret, which clickSubmit reads. A null urls leaves the slot empty, so a later submit fails
     * with the upload prompt.
     */
    fun updateTool(toolId: Int, title: String, urls: ArrayList<String>?) {
        serviceDetail?.toolInfosResps?.forEach { toolResp ->
            toolResp.toolId?.let {
                if (it == toolId) {
                    toolResp.toolPictureList?.forEach { picList ->
                        picList.toolPicture?.let {
                            if (TextUtils.equals(title, it.title)) {
                                val respList = ArrayList<AppUploadPicResp>()
                                urls?.forEach { url ->
                                    val resp = AppUploadPicResp()
                                    resp.secret = url
                                    respList.add(resp)
                                }
                                picList.uploadPicResps = respList
                            }
                        }
                    }
                }
            }

        }
    }
}

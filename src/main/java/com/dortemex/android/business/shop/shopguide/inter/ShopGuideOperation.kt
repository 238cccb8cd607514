/*
 * Declares the callbacks that shop-guide approval rows use to reach their screen: the edit check,
 * click dispatch by input type, nested media lists, PDF viewing, photo and video capture dialogs,
 * and image preview.
 */
package com.dortemex.android.business.shop.shopguide.inter

import androidx.recyclerview.widget.RecyclerView
import com.dortemex.android.business.shop.shopguide.constant.TakePhotoType
import com.dortemex.android.business.shop.shopguide.model.ShopApprovalBean
import com.dortemex.android.platform.tool.adapter.CommonMediaListAdapter
import common.ShopGuideInputType

/**
 * ShopGuideOperationImp implements this interface and routes each call to the view model, a dialog
 * or another activity.
 */
interface ShopGuideOperation {

    /**
     * 是否可编辑
     */
    fun allowEdit(): Boolean

    /**
     * 处理点击事件
     */
    fun handleEvent(shopGuideType: ShopGuideInputType, index: Int, item: ShopApprovalBean.Items)

    /**
     *  初始化 图片视频集合处理
     */
    fun initMultiView(view: RecyclerView, data: MutableList<ShopApprovalBean.Items>, position: Int)

    /**
     *  查看pdf
     */
    fun readPDF(pdfUrl: String, name: String?)

    /**
     * 拍照、视频
     */
    fun showMediaDialog(takeType: TakePhotoType, adapter: CommonMediaListAdapter, position: Int)

    /**
     * 预览
     */
    fun showPrePicture(list: MutableList<String>)

    /**
     * 身份证拍照、视频
     */
    fun takeIdCardPhoto(takeType: TakePhotoType, model: ShopApprovalBean.Items, position: Int)
}

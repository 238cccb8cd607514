/*
 * Holds one shop guide page as nested Serializable beans: the page code and state, a header, a
 * body of form items with an optional audit result, and a bottom button setting. Each Items entry
 * is a MultiItemEntity, so a multi-type list adapter can ask for its getItemType, which turns the
 * itemType name into an ItemType id. Items can nest further Items in subItems and can carry sample
 * images, ID card sides and single-choice options.
 */
package com.dortemex.android.midlib.lanhu.common_activity.shopguide.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.midlib.lanhu.common_activity.shopguide.constant.ItemType
import java.io.Serializable

/**
 * 页面最外层数据结构
 */
class ShopApprovalBean : Serializable {
    var pageCode: String? = null//页面编号
    var header: Header? = null
    var body: Body? = null
    /**
     * Uses the same 1 to 4 codes as PageState.type but is stored as a raw Int, so nothing checks
     * the range.
     */
    var pageState: Int? = null//: 页面状态 "1"//1：输入页面； 2：待审核； 3：通过； 4：不通过
    var pageStateStr: String? = null
    var bottom: Bottom? = null

    class Header : Serializable {
        var pageTitle: String? = null//页面标题
        var rightItemTitle: String? = null//审核标记文字：审核中，审核通过,审核未通过

    }

    class Body : Serializable {
        var items: ArrayList<Items>? = null
        var auditInfo: AuditInfo? = null
    }

    class Bottom : Serializable {
        var operationType: Int? = null  //： 页面底部按钮类型，默认有按钮： 0； 页面待审核：1，不显示按钮
        var button: String? = null//":"保存" 提交
    }

    class AuditInfo : Serializable {

        var title: String? = null//"审核结果"
        var taskName: String? = null//"瓶盖封启/灭蚊"
        var auditResult: String? = null//": "审核未通过"
        var auditComment: String? = null//失败原因
    }

    class Items : MultiItemEntity, Serializable, Cloneable {
        /**
         * Object.clone makes a shallow copy, so the copy shares subItems, sampleURLs and
         * selectItemList with the original, and changing those lists changes both.
         */
        public override fun clone(): Items {
            lateinit var items: Items
            try {
                items = super.clone() as Items
            } catch (e: CloneNotSupportedException) {
                e.printStackTrace()
            }

            return items

        }

        var itemTitle: String? = null//": "新手机验证",   //字段名称,各字段组件之上
        /**
         * getItemType passes this to ItemType.valueOf, so it must hold the constant name such as
         * "INPUT", not the number.
         */
        var itemType: String? = null//输入项类型（可选）1:INPUTPHOTO,2:PDF,3:INPUT,4:TIP,5:INPUTIDCARD,6:GROUP
        var footerType: Int? = null

        var subItems: List<Items>? = null//子项
        var warningInfo: String? = null//"警告信息"
        var approvalTag: String? = null//"1"//审核标记，1:实心点 2:空心点
        var inputType: String? = null//输入类型（可选）1:图片,2:视频,3:文本，4：时间；5:单选项；6:分页，7:数字，8：地址
        var content: String? = null//显示字段值
        var needShow: Boolean = true//判断该字段是否在界面上展示，true：展示，false：不展示
        var returnKey: String? = null//返回填写/上传值key
        var returnValue: String? = null//返回填写/上传值
        var placeholder: String? = null//"请输入数字" "请输入"

        // 按 ItemType 名称换算列表项类型，无法识别时返回 -1
        override fun getItemType(): Int {
            // valueOf needs the exact enum name, so "INPUTPHOTO" gives 1, while "inputphoto" or
            // "1" throws and ends at -1.
            try {
                if (ObjectUtil.checkNotNull(itemType)) {
                    return ItemType.valueOf(itemType!!).id
                }
            } catch (e: Exception) {

            }
            return -1
        }

        //例图
        var sampleURLs: List<String>? = null//"" 示例图

        //身份证正面
        var frontImg: String? = null

        //身份证反面图
        var backImg: String? = null

        /**
         * 单选
         */
        var selectItemList: ArrayList<SelectItemList>? = null

    }


    class ReturnValue : Serializable {
        var description: String? = null//""照片暂时无法识别，可重新上次或编辑

    }

    class SelectItemList : Serializable {
        var selectKey: String? = null //单选框选项key   "E"
        var selectValue: String? = null //单选框选项value   "牛仔裤"
    }

}

package cn.dortemex.merchant.shopguide.bean

import java.io.Serializable

class ShopGuideResultBean : Serializable {
    var approvalName //流程名称
            : String? = null
    var auditResult //流程审核结果描述
            : String? = null
    var auditComment //流程驳回的时候，驳回的描述
            : String? = null
    /**
     * Nullable, so an absent status stays null instead of reading as 0.
     */
    var status //0：未提交  1：待审核  2：审核未通过  3：审核通过
            : Int? = null
    var sort //排序号
            : Int? = null
}

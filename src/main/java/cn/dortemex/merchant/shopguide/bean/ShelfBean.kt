/*
 * Carries serializable shelf-listing data: prompt and warning texts, a completion flag and a
 * nullable list of per-shelf entries. Each entry has its own name, type, specification and numeric
 * status.
 */
package cn.dortemex.merchant.shopguide.bean

import java.io.Serializable

class ShelfBean : Serializable {
    var content //文字描述店户上架后，获得手机租赁的保底收益
            : String? = null
    var bluePrompt //蓝色字体显示：如0表示该店户未上架福袋，队长认证后方可上架福袋
            : String? = null
    var warningInfo //红色字体显示：如未满足：经营代理经验运营人员平均≥0，请尽快完成以上自动化流程审核，否则或影响上架，如已满足：符合福袋上架条件，但福袋上架需要求助店导，请尽快完成以上审核流程。
            : String? = null
    var complete //福袋是否上架，yes为上架，no为下架
            : String? = null
    var shelfList: List<ShelfList>? = null

    class ShelfList : Serializable {
        var shelfSpecification // 代理规格|限量版|联创,手机|电动车|电瓶车|轮胎,500|100|10|1
                : String? = null
        var shelfName //手机商品-代理手机,电动车商品-限量版,...
                : String? = null
        var shelfType // SC_ONE_STOP_AGENCY_PHONE| SC_ONE_STOP_LIMITED_EDITION ...
                : String? = null
        var shelfStatusStr //如果是shelfStatus为3唯一显示；否则appLabel
                : String? = null
        /**
         * This is a nullable Int, so a missing status stays distinct from 0.
         */
        var shelfStatus // 0|1|2|3，0待提交、1待审核、2审核未通过、3代理已上架
                : Int? = null
    }
}

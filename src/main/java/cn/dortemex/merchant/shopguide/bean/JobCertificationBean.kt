/*
 * Holds serializable certification data: a top-level completion flag and nullable lists of
 * per-position counts and prompt entries. Every nested type is also Serializable, so the whole
 * object can be serialized together.
 */
package cn.dortemex.merchant.shopguide.bean

import java.io.Serializable

class JobCertificationBean : Serializable {
    var complete //队长是否认证（"yes"为认证，"no"为未认证）
            : String? = null

    class PromptInfoList : Serializable {
        var pdfAddress //查看详细规范，
                : String? = null
        var promptText //蓝色字体显示：如0表示员工A、B、C未认证，流程审核中显示，队长认证后方可上架福袋
                : String? = null
    }

    class PreJobCertificationList : Serializable {
        var completedCertificationNum //如0，表示该岗位认证人数不足
                : String? = null
        var currentNum // 总认证数，如3
                : String? = null
        var positionName // 岗位名，店头员工|工程师|美容师|队长
                : String? = null
    }

    /**
     * Both lists default to null, so readers must handle a missing list as well as an empty one.
     */
    var preJobCertificationList: List<PreJobCertificationList>? = null
    var promptInfoList: List<PromptInfoList>? = null
}

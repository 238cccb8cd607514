/*
 * Serializable, mutable holder for a pre-check result; every property is nullable and starts as
 * null, so readers must handle unset values.
 */
package cn.dortemex.merchant.precheck.model

import java.io.Serializable

class PreCheckResultModel : Serializable {
    /**
     * 质检Id
     */
    var checkId: String? = null

    var originCheckId: String? = null

    var nextStepId: String? = null

    var nextStepType: String? = null

    /**
     * 提示文案
     */
    var tips: String? = null

    var fromTakeSendCarTask: Boolean? = null
}

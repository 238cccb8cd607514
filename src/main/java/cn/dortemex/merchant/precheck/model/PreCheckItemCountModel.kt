/*
 * Serializable holder for three item counts, each starting at zero.
 */
package cn.dortemex.merchant.precheck.model

import java.io.Serializable

class PreCheckItemCountModel : Serializable{
    var errorItemCount: Int = 0
    var normalItemCount: Int = 0
    var notCheckItemCount: Int = 0
}

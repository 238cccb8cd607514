/*
 * Result of saving a check: a success flag and optional dialog information.
 */
package com.dortemex.android.business.checkcar.qualitycheck.model

import java.io.Serializable

/**
 * 检测保存Model
 */
class QualityCheckSaveModel : Serializable {
    var saveSuccess: Boolean? = null
    var dialogInfo: DialogInfoModel? = null
}

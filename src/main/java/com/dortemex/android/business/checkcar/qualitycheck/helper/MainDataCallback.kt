/*
 * Adapts the platform HTTP response for quality-check main data into two lambdas: a failure passes
 * only its error message on, a non-null model reaches the success lambda, and a null model calls
 * neither.
 */
package com.dortemex.android.business.checkcar.qualitycheck.helper

import com.dortemex.android.business.checkcar.qualitycheck.model.QualityCheckMainModel
import com.dortemex.android.platform.THHttpPlatFormResponse

class MainDataCallback(private val successBack: (QualityCheckMainModel) -> Unit, private val failed: (String) -> Unit) : THHttpPlatFormResponse<QualityCheckMainModel>() {
    override fun failed(code: Int, errorMessage: String, data: String) {
        failed.invoke(errorMessage)
    }

    override fun success(model: QualityCheckMainModel?) {
        model?.let {
            successBack(it)
        }
    }
}

/*
 * Reports an upload's outcome and then deletes the local file at filePath, on success and failure
 * alike. Success passes on the result's url, failure passes its message, and progress updates are
 * ignored.
 */
package com.dortemex.android.business.checkcar.qualitycheck.helper

import com.dortemex.android.lib.util.FileUtils2
import com.dortemex.android.platform.upload.hepler.TuHuUpload
import com.dortemex.android.platform.upload.model.UploadResultResponse

class UploadListener2(private val onSuccess: (String) -> Unit, private val filePath: String, private val onFailure: (String) -> Unit) : TuHuUpload.TuHuUploadListener {
    override fun failed(msg: String) {
        onFailure(msg)
        FileUtils2.deleteFile(filePath)
    }

    override fun success(resultResponse: UploadResultResponse) {
        onSuccess(resultResponse.url)
        FileUtils2.deleteFile(filePath)
    }

    override fun Progress(p0: Long, p1: Long) {

    }
}

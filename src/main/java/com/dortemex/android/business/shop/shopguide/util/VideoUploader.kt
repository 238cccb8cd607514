/*
 * Uploads a local video file and turns the upload result into a VideoModel for the caller. Callers
 * reach one shared instance through `instance`; each `upload` call builds its own
 * ProgressDialogHandler from the given activity. The upload listener posts progress to that
 * handler as message 1 and posts message 3 on failure and on success. On success, the response
 * fields are copied into a VideoModel and handed to the success callback.
 */
package com.dortemex.android.business.shop.shopguide.util

import android.app.Activity
import android.os.Message
import com.dortemex.android.platform.dialog.handler.ProgressDialogHandler
import com.dortemex.android.platform.tool.model.VideoModel
import com.dortemex.android.platform.upload.UploadConfig
import com.dortemex.android.platform.upload.hepler.TuHuUpload
import com.dortemex.android.platform.upload.model.UploadResultResponse
import kotlin.jvm.JvmStatic
import logging.Logger2

/**
 * The constructor is private, so the only instance is the one SingletonHolder creates.
 */
class VideoUploader private constructor() {

    companion object {
        @JvmStatic
        val instance: VideoUploader
            get() = SingletonHolder.INSTANCE

    }
    /**
     * The nested object is initialized by the JVM only when `instance` is first read, so the
     * uploader is built lazily and exactly once.
     */
    private object SingletonHolder {
        val INSTANCE = VideoUploader()
    }

    /**
     * Each upload gets its own progress dialog handler, so its messages reach its own dialog.
     */
    fun upload(activity: Activity,localFilePath: String,fail: (msg: String?) -> Unit, success: (videoModel: VideoModel) -> Unit) {


        // Created on every call, so each upload posts progress to the handler built from
        // the activity passed in.
        val progressDialogHandler = ProgressDialogHandler(activity)
        val imageInfo = mapOf("file" to localFilePath)

        TuHuUpload.startNotRefreshToken(localFilePath,object:TuHuUpload.TuHuUploadListener{
            // Only `current` goes into the message's arg1; `total` is logged but not sent to the
            // handler.
            override fun Progress(current: Long, total: Long) {
                Logger2.e("Progress  current:$current;total:$total")
                val message = Message.obtain()
                message.what = 1
                message.arg1 = current.toInt()
                progressDialogHandler?.sendMessage(message)
            }

            // Failure posts the close message and passes the message through.
            override fun failed(msg: String?) {
                progressDialogHandler?.sendEmptyMessage(3)
                fail.invoke(msg)
            }

            // Message 3 is posted before the null check. If `response` is null, neither `success`
            // nor `fail` is invoked.
            override fun success(response: UploadResultResponse?) {
                progressDialogHandler?.sendEmptyMessage(3)
                response?.let {
                    val model = VideoModel()
                    // Duration becomes a string through toString(), so a value of 12 is stored as
                    // "12".
                    model.duration = it.duration.toString()
                    model.frame = it.frame
                    model.high = it.high
                    model.low = it.low
                    model.host = it.defaultHost
                    model.path = it.path
                    // Host and path are joined with no separator added. For example, host "h/" and
                    // path "v.mp4" give "h/v.mp4".
                    model.videoUrl = it.defaultHost + it.path
                    model.standard = it.standard
                    model.ultra = it.ultra
                    success.invoke(model)
                }
            }
        }, UploadConfig.Type.VIDEO)
    }
}

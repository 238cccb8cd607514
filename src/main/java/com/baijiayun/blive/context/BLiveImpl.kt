/*
 * Implements the BLive singleton on top of the shared BRTC engine and a BLiveContext. In pure
 * WebRTC mode, enterRoom joins the BRTC room directly. Otherwise it runs the context's room task
 * queue and retries failed steps on a timer. Most media methods forward straight to brtc.
 * sharedInstance must be called first, because it assigns the lateinit brtc and sdkContext and
 * subscribes to room-server events. Conflict login, room release and kick-out each set exitReason
 * and then call exitRoom. exitRoom leaves the RTC room and always ends in release, which reports
 * the exit, stops the queue, disposes subscriptions, notifies the listener and destroys the
 * context.
 */
package com.baijiayun.blive.context

import android.content.Context
import android.graphics.Bitmap
import android.util.Log

import com.baijiayun.blive.context.BLiveDef.BLiveParams
import com.baijiayun.blive.context.BLiveDef.BLiveRoleType
import com.baijiayun.blive.context.BLiveDef.MixStreamParams
import com.baijiayun.blive.listener.BLiveListener
import com.baijiayun.blive.network.ReportManager
import com.baijiayun.blive.player.BLiveRtmpEngine
import com.baijiayun.blive.player.BLiveRtmpEventObserver
import com.baijiayun.blive.player.BLiveView
import com.baijiayun.blive.utils.BLiveLogger
import com.baijiayun.blive.utils.SDKTaskQueue
import com.google.gson.JsonObject

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.brtc.sdk.BRTC
import org.brtc.sdk.BRTCAudioEffectManager
import org.brtc.sdk.BRTCBeautyManager
import org.brtc.sdk.BRTCDef
import org.brtc.sdk.BRTCDef.BRTCAudioQuality
import org.brtc.sdk.BRTCDef.BRTCAudioRoute
import org.brtc.sdk.BRTCDef.BRTCLogLevel
import org.brtc.sdk.BRTCDef.BRTCNetworkQosParam
import org.brtc.sdk.BRTCDef.BRTCRenderParams
import org.brtc.sdk.BRTCDef.BRTCRoleType
import org.brtc.sdk.BRTCDef.BRTCScreenShareParams
import org.brtc.sdk.BRTCDef.BRTCSystemVolumeType
import org.brtc.sdk.BRTCDef.BRTCVideoEncParam
import org.brtc.sdk.BRTCDef.BRTCVideoRotation
import org.brtc.sdk.BRTCDef.BRTCVideoStreamType
import org.brtc.sdk.BRTCDeviceManager
import org.brtc.sdk.BRTCEx
import org.brtc.sdk.BRTCListener.BRTCAudioFrameListener
import org.brtc.sdk.BRTCListener.BRTCSnapShotListener
import org.brtc.sdk.BRTCListener.BRTCVideoFrameListener
import org.brtc.sdk.BRTCLogListener
import org.brtc.sdk.BRTCVideoView

/**
 * One instance is kept in the companion and reused; each sharedInstance call re-runs init on it,
 * so its per-session state is rebuilt rather than the object.
 */
class BLiveImpl : BLive() {

    /**
     * Assigned only in init; touching it (or brtc) before sharedInstance throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sdkContext: BLiveContext
    private lateinit var brtc: BRTC

    /**
     * Start time of a task-queue join, used to compute the join duration passed to the listener
     * and to reports.
     */
    private var enterRoomTime: Long = 0
    /**
     * Counts consecutive failed task items in the current join; it sets the retry delay in seconds
     * and caps retries at three.
     */
    private var reconnectTimer: Int = 0
    private var context: Context? = null
    /**
     * Null until a non-pure enterRoom creates it, and set back to null by release.
     */
    internal var launchQueue: SDKTaskQueue? = null

    /**
     * Pending retry timer; disposed when retries are given up and in release.
     */
    private var subscriptionOfPauseTimer: Disposable? = null
    private var disposableOfConflict: Disposable? = null
    private var disposableOfReleaseRoomReason: Disposable? = null
    private var disposableOfKickOut: Disposable? = null

    private var bLiveListener: BLiveListener? = null
    /**
     * Read at call time by setListener, enterRoom, exitRoom and isAnchor, so it must be set before
     * those calls to take effect.
     */
    private var pureWebrtc = false
    /**
     * Stored as the enum constant's name and turned back with valueOf in release and exitRoom; it
     * is only ever assigned from .name, so valueOf finds a match.
     */
    private var exitReason = BLiveDef.BLiveExitReason.SdkCloseSocket.name

    /**
     * Resets the exit reason and binds a fresh BLiveContextImpl on each call; old subscriptions
     * are disposed before resubscribing, so repeated sharedInstance calls do not stack handlers on
     * the same subjects.
     */
    private fun init(context: Context) {
        exitReason = BLiveDef.BLiveExitReason.SdkCloseSocket.name
        this.context = context
        this.brtc = BRTC.sharedInstance(context)
        this.sdkContext = BLiveContextImpl(context)
        disposableOfConflict?.dispose()
        disposableOfReleaseRoomReason?.dispose()
        disposableOfKickOut?.dispose()

        // Each handler is moved to the main thread, so listener callbacks and exitRoom run there
        // rather than on the subject's emitting thread.
        disposableOfConflict = this.sdkContext.roomServer.subjectOfConflictLogin
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    exitReason = BLiveDef.BLiveExitReason.ReJoined.name
                    // The error code -12 is delivered first; exitRoom then ends in release, which
                    // also fires onExitBLiveRoom with the ReJoined type.
                    bLiveListener?.onError(-12, "\u767b\u9646\u51b2\u7a81", null)
                    exitRoom()
                }
        disposableOfReleaseRoomReason = this.sdkContext.roomServer.subjectOfReleaseRoom
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    exitReason = BLiveDef.BLiveExitReason.RoomClose.name
                    exitRoom()
                }

        disposableOfKickOut = this.sdkContext.roomServer.subjectOfKickOut
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    exitReason = BLiveDef.BLiveExitReason.Evicted.name
                    exitRoom()
                }
    }

    /**
     * Gate for muteLocalVideo, muteLocalAudio and startRemoteView. Outside pure mode, liveParams
     * is null before enterRoom, so this returns false until a role is stored.
     */
    private fun isAnchor(): Boolean {
        if (pureWebrtc) {
            return true
        }
        return sdkContext.liveParams?.type == BLiveDef.BLiveRoleType.BLiveRoleAnchor
    }

    /**
     * Errors with these codes end the join at once instead of being retried by the task-queue
     * listener in enterRoom.
     */
    private fun isDirectQuitError(error: BLiveError): Boolean {
        return error.code == -41 || error.code == -65 || error.code == -24 || error.code == -23
    }

    /**
     * Ordering matters here: the exit report and the listener callback both read exitReason, and
     * the listener is told before sdkContext is destroyed.
     */
    private fun release() {
        val currentTime = System.currentTimeMillis()
        ReportManager.getInstance().reportRetrofit("sdkAction", "exitRoom", currentTime,
                1, currentTime, currentTime, "", 200,
                JsonObject().apply {
                    addProperty("reason", BLiveDef.BLiveExitReason.valueOf(exitReason).name)
                }, 2)
        // With a null queue, the comparison is null != Initial, which is true, but the safe call
        // makes stop a no-op; a queue that never left Initial is not stopped.
        if (launchQueue?.state != SDKTaskQueue.TaskQueueState.Initial) {
            launchQueue?.stop()
        }
        launchQueue = null
        disposableOfConflict?.dispose()
        disposableOfReleaseRoomReason?.dispose()
        disposableOfKickOut?.dispose()
        subscriptionOfPauseTimer?.dispose()
        bLiveListener?.onExitBLiveRoom(BLiveDef.BLiveExitReason.valueOf(exitReason).type)
        sdkContext.destroy()
        // After this, the instance needs sharedInstance again before reuse, since sdkContext has
        // been destroyed.
        ReportManager.destory()
    }

    companion object {
        private const val TAG = "BLive"

        private var bLive: BLiveImpl? = null

        /**
         * Runs release (report, listener callback, context teardown) without calling exitRoom,
         * then drops the singleton and destroys the shared BRTC engine.
         */
        fun destroySharedInstance() {
            bLive?.release()
            bLive = null
            BRTC.destroySharedInstance()
        }

        /**
         * Creates the instance only once, but calls init on every invocation. Each call therefore
         * builds a new context and resets exitReason and subscriptions; the return is never null
         * here.
         */
        @Synchronized
        fun sharedInstance(context: Context): BLive? {
            if (bLive == null) {
                bLive = BLiveImpl()
                Log.i(TAG, "init a new blive instance")
            }
            bLive!!.init(context)
            return bLive
        }
    }

    override fun setPureWebrtc(isPureWebrtc: Boolean) {
        this.pureWebrtc = isPureWebrtc
    }

    override fun isPureWebrtc(): Boolean {
        return pureWebrtc
    }

    /**
     * The listener is always kept locally for enter and exit callbacks, and is also routed either
     * to brtc or to the context, depending on pureWebrtc at the moment of this call.
     */
    override fun setListener(bLiveListener: BLiveListener?) {
        this.bLiveListener = bLiveListener
        if (pureWebrtc) {
            brtc.setListener(bLiveListener)
        } else {
            this.sdkContext.bLiveListener = bLiveListener
        }
    }

    override fun setRtmpEngineObserver(observer: BLiveRtmpEventObserver?) {
        // Uses the context captured by the latest init.
        BLiveRtmpEngine.getInstance(context).setRtmpEngineObserver(observer)
    }

    override fun setGSensorMode(gSensorMode: BRTCDef.BRTCGSensorMode?) {
        brtc.setGSensorMode(gSensorMode)
    }

    override fun getDeviceManager(): BRTCDeviceManager {
        return brtc.deviceManager
    }

    override fun setAudioFrameListener(listener: BRTCAudioFrameListener?) {
        brtc.setAudioFrameListener(listener)
    }

    override fun enableEncSmallVideoStream(enable: Boolean, smallVideoEncParam: BRTCVideoEncParam?): Int {
        return brtc.enableEncSmallVideoStream(enable, smallVideoEncParam)
    }

    /**
     * The cast is written explicitly because a lateinit var cannot be smart-cast; on an engine
     * that is not a BRTCEx, this call does nothing.
     */
    override fun stopScreenCapture(stopPreview: Boolean) {
        if (brtc is BRTCEx) {
            (brtc as BRTCEx).stopScreenCapture(stopPreview)
        }
    }

    override fun setRemoteAudioVolume(userID: String?, volume: Int) {
        brtc.setRemoteAudioVolume(userID, volume)
    }

    override fun getAudioPlayoutVolume(): Int {
        return brtc.audioPlayoutVolume
    }

    override fun setAudioPlayoutVolume(volume: Int) {
        brtc.setAudioPlayoutVolume(volume)
    }

    override fun getAudioCaptureVolume(): Int {
        return brtc.audioCaptureVolume
    }

    override fun setAudioCaptureVolume(volume: Int) {
        brtc.setAudioCaptureVolume(volume)
    }

    override fun setVideoMuteImage(image: Bitmap?, fps: Int) {
        brtc.setVideoMuteImage(image, fps)
    }

    override fun setVideoEncoderParam(params: BRTCVideoEncParam?) {
        brtc.setVideoEncoderParam(params)
    }

    override fun setNetworkQosParam(qosParams: BRTCNetworkQosParam?) {
        brtc.setNetworkQosParam(qosParams)
    }

    override fun setLocalRenderParams(params: BRTCRenderParams?) {
        brtc.setLocalRenderParams(params)
    }

    override fun setRemoteRenderParams(userId: String?, streamType: BRTCVideoStreamType?, params: BRTCRenderParams?) {
        brtc.setRemoteRenderParams(userId, streamType, params)
    }

    override fun setLocalVideoProcessListener(pixelFormat: Int, bufferType: Int, listener: BRTCVideoFrameListener?): Int {
        return brtc.setLocalVideoProcessListener(pixelFormat, bufferType, listener)
    }

    override fun muteAllRemoteVideoStreams(mute: Boolean) {
        brtc.muteAllRemoteVideoStreams(mute)
    }

    override fun muteRemoteVideoStream(userId: String?, streamType: BRTCVideoStreamType?, mute: Boolean) {
        brtc.muteRemoteVideoStream(userId, streamType, mute)
    }

    override fun muteAllRemoteAudio(mute: Boolean) {
        brtc.muteAllRemoteAudio(mute)
    }

    override fun muteRemoteAudio(userId: String?, mute: Boolean) {
        brtc.muteRemoteAudio(userId, mute)
    }

    override fun setRemoteVideoStreamType(userId: String?, streamType: BRTCVideoStreamType?): Int {
        return brtc.setRemoteVideoStreamType(userId, streamType)
    }

    override fun stopLocalPreview() {
        brtc.stopLocalPreview()
    }

    override fun startLocalPreview(mirror: Boolean, view: BRTCVideoView?) {
        brtc.startLocalPreview(mirror, view)
    }

    override fun callExperimentalAPI(jsonStr: String?) {
        brtc.callExperimentalAPI(jsonStr)
    }

    override fun pauseScreenCapture() {
        brtc.pauseScreenCapture()
    }

    override fun resumeScreenCapture() {
        brtc.resumeScreenCapture()
    }

    override fun setLogLevel(level: BRTCLogLevel?) {
        brtc.setLogLevel(level)
    }

    override fun setLogDirPath(dirPath: String?) {
        brtc.setLogDirPath(dirPath)
    }

    override fun setLogListener(listener: BRTCLogListener?) {
        brtc.setLogListener(listener)
    }

    override fun setWatermark(watermark: Bitmap?, streamType: Int, x: Float, y: Float, width: Float, height: Float) {
        brtc.setWatermark(watermark, streamType, x, y, width, height)
    }

    override fun snapShotVideo(userId: String?, streamType: BRTCVideoStreamType?, listener: BRTCSnapShotListener?) {
        brtc.snapShotVideo(userId, streamType, listener)
    }

    override fun setConsoleEnabled(enabled: Boolean) {
        brtc.setConsoleEnabled(enabled)

    }

    override fun enableAudioVolumeEvaluation(interval: Int) {
        brtc.enableAudioVolumeEvaluation(interval)
    }

    override fun setDefaultStreamRecvMode(autoRecvAudio: Boolean, autoRecvVideo: Boolean) {
        brtc.setDefaultStreamRecvMode(autoRecvAudio, autoRecvVideo)
    }

    override fun setSystemVolumeType(type: BRTCSystemVolumeType?) {
        // Routed through the device manager rather than the engine itself, like setAudioRoute
        // below.
        brtc.deviceManager.setSystemVolumeType(type)
    }

    override fun getAudioEffectManager(): BRTCAudioEffectManager {
        return brtc.audioEffectManager
    }

    override fun getBeautyManager(): BRTCBeautyManager {
        return brtc.beautyManager
    }

    override fun setVideoEncoderRotation(rotation: BRTCVideoRotation?) {
        brtc.setVideoEncoderRotation(rotation)
    }

    override fun setVideoEncoderMirror(mirror: Boolean) {
        brtc.setVideoEncoderMirror(mirror)
    }

    /**
     * Params are stored before branching, so isAnchor sees the role in both modes.
     */
    override fun enterRoom(params: BLiveParams) {
        // Shared by the queue-listener callbacks below, which add joinConsume and reconnect to it;
        // each later report carries the latest values.
        val enterRoomParams = JsonObject().apply {
            addProperty("version", BLive.getSDKVersion())
            addProperty("roleType", params.type.type)
        }
        sdkContext.liveParams = params
        if (pureWebrtc) {
            // The BRTC user always joins with the anchor role here, whatever params.type says;
            // this branch skips timing, retries and reporting.
            val brtcUserParams = BRTCDef.BRTCParams(params.appId, params.roomId, params.userId, params.sig, BRTCRoleType.BRTCRoleAnchor)
            brtc.enterRoom(brtcUserParams)
            return
        }

        enterRoomTime = System.currentTimeMillis()
        reconnectTimer = 0
        launchQueue = sdkContext.createRoomTaskQueue(object : SDKTaskQueue.BTaskQueueListener {
            override fun onTaskQueueShouldStart(taskQueue: SDKTaskQueue?) {

            }

            // Success path. For example, with enterRoomTime 1000 and completion at 3500, the
            // listener receives 2500 and joinConsume becomes 2500.
            override fun onTaskQueueFinished(taskQueue: SDKTaskQueue?) {
                val currentTime = System.currentTimeMillis()
                taskQueue!!.stop()
                BLiveLogger.d("BLive enter success")
                bLiveListener?.onEnterBLiveRoom(currentTime - enterRoomTime)
                enterRoomParams.addProperty("joinConsume", currentTime - enterRoomTime)
                ReportManager.getInstance().reportRetrofit("sdkAction", "enterRoom", enterRoomTime,
                        1, enterRoomTime, currentTime, "", 200, enterRoomParams, 2)
            }

            // Asked for each task item; returning true pauses the queue. A failed item is reported
            // with its error code, then retried or ends the join.
            override fun areYouNeedPauseTheTaskQueue(taskQueue: SDKTaskQueue, currentTaskItem: SDKTaskQueue.TaskItem<*>): Boolean {
                val shouldPause = currentTaskItem.error != null
                if (shouldPause) {
                    reconnectTimer++
                    val currentTime = System.currentTimeMillis()
                    enterRoomParams.addProperty("joinConsume", currentTime - enterRoomTime)
                    enterRoomParams.addProperty("reconnect", reconnectTimer)
                    ReportManager.getInstance().reportRetrofit("sdkAction", "enterRoom", enterRoomTime,
                            0, enterRoomTime, currentTime,
                            "", currentTaskItem.error!!.code, enterRoomParams, 2)
                    // Delay equals the attempt count: for example, first failure waits 1 s, second
                    // 2 s, third 3 s; a fourth consecutive failure, or a direct-quit code, gives
                    // up.
                    if (reconnectTimer <= 3 && !isDirectQuitError(currentTaskItem.error!!)) {
                        // retry after a delay that grows with each failed attempt
                        subscriptionOfPauseTimer = Observable
                                .timer(reconnectTimer * 1L, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    launchQueue!!.retry()
                                }
                    } else {
                        subscriptionOfPauseTimer?.dispose()
                        // On giving up, the same onEnterBLiveRoom callback used for success
                        // receives the error code instead of an elapsed time.
                        bLiveListener?.onEnterBLiveRoom(currentTaskItem.error!!.code.toLong())
                        taskQueue.stop()
                    }

                } else {
                    // Any item without an error clears the counter, so the three-retry limit
                    // applies to consecutive failures only.
                    reconnectTimer = 0
                }
                return shouldPause
            }

        })
        // Starts the task queue; it is a no-op when the queue is null.
        launchQueue?.start()
    }

    /**
     * Reports the new role and forwards it to the room server. liveParams.type is not changed
     * here, so isAnchor keeps answering from the role given to enterRoom.
     */
    override fun switchRole(role: BLiveRoleType) {
        ReportManager.getInstance().switchRole(role.type)
        val currentTime = System.currentTimeMillis()
        ReportManager.getInstance().reportRetrofit("apiAction", "switchRole", currentTime,
                1, currentTime, currentTime, "",
                200, JsonObject().apply {
            addProperty("roleType", role.type)
        }, 2)
        sdkContext.roomServer.switchRole(role)
    }

    /**
     * Non-anchors get error -72 and nothing is forwarded; null means the call went through.
     */
    override fun muteLocalVideo(mute: Boolean): BLiveError? {
        if (!isAnchor()) {
            return BLiveError.getNewError(-72)
        }
        brtc.muteLocalVideo(mute)
        return null
    }

    override fun muteLocalAudio(mute: Boolean): BLiveError? {
        if (!isAnchor()) {
            return BLiveError.getNewError(-72)
        }
        brtc.muteLocalAudio(mute)
        return null
    }

    /**
     * Argument order differs from brtc's (userId, streamType, view); unlike startRemoteView, this
     * is not gated by isAnchor.
     */
    override fun updateRemoteView(userId: String?, view: BRTCVideoView?, streamType: BRTCVideoStreamType?) {
        brtc.updateRemoteView(userId, streamType, view)
    }

    override fun startRemoteView(userId: String?, streamType: BRTCVideoStreamType?, view: BRTCVideoView?): BLiveError? {
        if (!isAnchor()) {
            return BLiveError.getNewError(-72)
        }
        brtc.startRemoteView(userId, streamType, view)
        return null
    }

    override fun stopRemoteView(userId: String?, streamType: BRTCVideoStreamType?) {
        brtc.stopRemoteView(userId, streamType)
    }

    /**
     * 开始屏幕共享
     */
    override fun startScreenCapture(shareMode: Int, shareView: BRTCVideoView?, encParams: BRTCVideoEncParam?, appInfoParams: BRTCScreenShareParams?) {
        brtc.startScreenCapture(shareMode, shareView, encParams, appInfoParams)
    }

    override fun stopScreenCapture() {
        brtc.stopScreenCapture()
    }


    /**
     * The request is reported first, carrying its task id and layout mode, and only then handed to
     * the context.
     */
    override fun startMixTranscode(mixLayoutBean: MixStreamParams) {
        val currentTime = System.currentTimeMillis()
        ReportManager.getInstance().reportRetrofit("apiAction", "startMixTranscode", currentTime, 1, currentTime, currentTime, "", 200, JsonObject().apply {
            addProperty("taskId", mixLayoutBean.mixStreamId)
            addProperty("mode", mixLayoutBean.mode.layout)
        }, 2)
        sdkContext.startMixTranscode(mixLayoutBean)
    }

    override fun playMixStream(mixStreamView: BLiveView?, streamId: String?, tinyID: String?, isInRoom: Boolean, isLocalTiny: Boolean) {
        sdkContext.playMixStream(mixStreamView, streamId, tinyID, isInRoom, isLocalTiny)
    }

    /**
     * Delegates to the five-argument overload with an empty tinyID.
     */
    override fun playMixStream(mixStreamView: BLiveView?, streamId: String?, isInRoom: Boolean, isLocalTiny: Boolean) {
        this.playMixStream(mixStreamView, streamId, "", isInRoom, isLocalTiny)
    }

    override fun stopMixStream(streamId: String?, tinyId: String?) {
        sdkContext.stopMixStream(streamId, tinyId)
    }

    /**
     * Delegates to the two-argument overload with an empty tinyId.
     */
    override fun stopMixStream(streamId: String?) {
        this.stopMixStream(streamId, "")
    }

    override fun stopMixTranscode(taskId: String?) {
        val currentTime = System.currentTimeMillis()
        ReportManager.getInstance().reportRetrofit("apiAction", "stopMixTranscode", currentTime, 1,
                currentTime, currentTime, "", 200, JsonObject().apply {
            addProperty("taskId", taskId)
        }, 2)
        sdkContext.stopMixTranscode(taskId)
    }

    override fun startLocalAudio(quality: BRTCAudioQuality?) {
        brtc.startLocalAudio(quality)
    }

    override fun stopLocalAudio() {
        brtc.stopLocalAudio()
    }

    override fun setAudioRoute(route: BRTCAudioRoute) {
        brtc.deviceManager.setAudioRoute(route)
    }

    /**
     * Returns brtc's result unchanged.
     */
    override fun sendCustomCmdMsg(cmdID: Int, data: ByteArray?, reliable: Boolean, ordered: Boolean): Boolean {
        return brtc.sendCustomCmdMsg(cmdID, data, reliable, ordered)
    }

    override fun sendSEIMsg(data: ByteArray?, repeatCount: Int): Boolean {
        return brtc.sendSEIMsg(data, repeatCount)
    }

    /**
     * Called by the app or by the room-server subscriptions in init. After release the context is
     * destroyed, so a later join needs sharedInstance again.
     */
    override fun exitRoom() {
        val reportParams = JsonObject()
        val currentTime = System.currentTimeMillis()
        ReportManager.getInstance().reportRetrofit("apiAction", "exitRoom", currentTime, 1,
                currentTime, currentTime, "", 200, reportParams, 2)
        reportParams.addProperty("reason", BLiveDef.BLiveExitReason.valueOf(exitReason).name)
        // Outside pure mode, the RTC room is left only if the context reports having joined it; in
        // pure mode, brtc.exitRoom is always called.
        if (!pureWebrtc) {
            if (sdkContext.isJoinWebRTCRoom()) {
                ReportManager.getInstance().reportRetrofit("sdkAction", "exitRtcRoom", currentTime, 1,
                        currentTime, currentTime, "", 200, reportParams, 2)
                brtc.exitRoom()
            }
        } else {
            brtc.exitRoom()
        }
        // Runs on every path, whether or not an RTC room was left.
        release()
    }

}

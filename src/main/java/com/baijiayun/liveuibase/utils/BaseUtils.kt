/*
 * Top-level helpers for the live-room UI. Most of them read the LiveRoom's current user type, room
 * info, partner config and recorder limits to decide which features the user may use: roll call,
 * starting class, drawing, the bonus points tab and video preview. Others build resolution choice
 * lists or handle platform tasks: opening and saving files, the bluetooth permission request, SVGA
 * setup and a notice dialog. Several checks call one another: enableRollCall uses isAdmin,
 * isEnableDrawing uses isGroupAuthInParentRoom, getBluetoothObservable uses
 * shouldRequestBluetoothConnectPermission, and showSystemSettingDialog uses mapType2String. The
 * two getResolutionList overloads trim the list the same way, one for display labels and one for
 * resolution types.
 */
package com.baijiayun.liveuibase.utils

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.net.http.HttpResponseCache
import android.os.Build
import android.os.Environment
import android.view.ViewGroup

import androidx.core.content.FileProvider

import com.baijia.bjydialog.DialogAction
import com.baijia.bjydialog.MaterialDialog
import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.bjyutils.kt.isBluetoothEnable
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livebase.utils.FileUtils
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.utils.LPMediaIdUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.toolbox.responder.model.ResponderRecordModel
import com.baijiayun.liveuibase.toolbox.rollcall.RollCallStatus
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder
import com.opensource.svgaplayer.SVGACache
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGASoundManager

import io.reactivex.Observable

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Top-level mutable state that any caller can read or write; it starts at None until something
 * assigns it.
 */
var rollCallStatus = RollCallStatus.None

/**
 * Replaced as a whole by assignment rather than edited in place; it starts as an empty list.
 */
var responderRecord: List<ResponderRecordModel> = ArrayList()

/**
 * 是否可以发起点名
 * 新小班课根据是否是管理员判断，其他根据老师/助教身份判断
 */
fun enableRollCall(liveRoom: LiveRoom?): Boolean {
    // A null room yields false, so roll call is never allowed without a room.
    liveRoom ?: return false
    // New small-group rooms allow any teacher or assistant. Otherwise, when newGroupLive is 1 and
    // the toolbox allows assistant roll call, the check uses the group-level teacher/assistant
    // role; in all other cases it uses the room-level teacher/assistant role.
    return if (liveRoom.roomInfo.roomType==LPConstants.LPRoomType.NewSmallGroup){
        isAdmin(liveRoom = liveRoom)
    }else{
        if (liveRoom.roomInfo.newGroupLive == 1 && liveRoom.toolBoxVM.enableAssistantRollCall()){
            liveRoom.isGroupTeacherOrAssistant()
        }else{
            liveRoom.isTeacherOrAssistant()
        }
    }
}

/**
 * 是否可上下课
 */
fun enableStartClass(liveRoom: LiveRoom): Boolean {
    // Teachers may always start or end class, assistants must meet all four conditions below, and
    // every other user type gets false.
    if (liveRoom.currentUser.type == LPConstants.LPUserType.Teacher) {
        return true
    } else if (liveRoom.currentUser.type == LPConstants.LPUserType.Assistant) {
        // A null adminAuth makes the == true comparison false, so an assistant without auth data
        // is refused.
        if (liveRoom.adminAuth?.classStartEnd == true &&  //有权限
                liveRoom.currentUser.group == 0 &&  //大组助教
                !liveRoom.roomInfo.isMockLive &&  //非录播模式
                !liveRoom.roomInfo.isPushLive) {
            return true
        }
    }
    return false
}

/**
 * 上课前视频预览
 * 1，配置开启 enableVideoPreviewBeforeClass
 * 2，老师端
 * 3，非EE
 * 4，未上课
 */
fun enableVideoPreviewBeforeClass(routerViewModel: RouterViewModel): Boolean {
    // All four checks are joined with short-circuit &&, so the first one that fails returns false
    // without evaluating the rest.
    return (!routerViewModel.isLiveEE()
            && !routerViewModel.liveRoom.isClassStarted()
            && routerViewModel.liveRoom.partnerConfig.enableVideoPreviewBeforeClass
            && routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Teacher)
}

@Suppress("DEPRECATION")
fun getBluetoothObservable(
    activity: Activity?,
    webrtcType: Int
): Observable<Boolean> {
    // The BLUETOOTH_CONNECT request, with its tip view, is made only when the helper says it is
    // needed. Otherwise an observable emitting true is returned, so subscribers go down the same
    // path as a granted permission.
    val needDynamicRequest = shouldRequestBluetoothConnectPermission(activity, webrtcType)
    return if (needDynamicRequest) {
        AppPermissions.newPermissions(activity)
            .request(
                PermissionTipBuilderFactory.createPermissionTipsView(
                    activity,
                    Manifest.permission.BLUETOOTH_CONNECT
                ),
                Manifest.permission.BLUETOOTH_CONNECT
            )
    } else {
        Observable.just(true)
    }
}

/**
 * 清晰度对应的显示文案
 */
fun getDefinitionString(
    context: Context,
    definition: LPConstants.LPResolutionType
): String {
    // Both _540 and HIGH map to named quality labels rather than numeric ones, and any type not
    // listed here, such as LOW, falls through to the low label.
    return when (definition) {
        LPConstants.LPResolutionType._1080 -> context.getString(R.string.bjy_base_setting_definition_1080)
        LPConstants.LPResolutionType._720 -> context.getString(R.string.bjy_base_setting_definition_720)
        LPConstants.LPResolutionType._540 -> context.getString(R.string.bjy_base_setting_definition_super_high)
        LPConstants.LPResolutionType.HIGH -> context.getString(R.string.bjy_base_setting_definition_high)
        LPConstants.LPResolutionType._360 -> context.getString(R.string.bjy_base_setting_definition_360)
        else -> context.getString(R.string.bjy_base_setting_definition_low)
    }
}

/**
 * 可选清晰度的文案列表，不超过推流的最大清晰度
 */
fun getResolutionList(context: Context, liveRoom: LiveRoom): List<String> {
    // Labels are ordered from lowest to highest, so the first n entries always cover the n lowest
    // definitions.
    var allDefinitions: List<String> = context.run {
        mutableListOf(
            getString(R.string.bjy_base_setting_definition_low),
            getString(R.string.bjy_base_setting_definition_360),
            getString(R.string.bjy_base_setting_definition_high),
            getString(R.string.bjy_base_setting_definition_super_high),
            getString(R.string.bjy_base_setting_definition_720),
            getString(R.string.bjy_base_setting_definition_1080)
        )
    }
    // The recorder's maximum cuts the list. For example, a maximum of _540 keeps the first 4
    // labels (low, 360, high, super-high), and any unlisted maximum leaves only low.
    allDefinitions = when (liveRoom.recorder.maxVideoDefinition) {
        LPConstants.LPResolutionType._1080 -> allDefinitions
        LPConstants.LPResolutionType._720 -> allDefinitions.subList(0, 5)
        LPConstants.LPResolutionType._540 -> allDefinitions.subList(0, 4)
        LPConstants.LPResolutionType.HIGH -> allDefinitions.subList(0, 3)
        LPConstants.LPResolutionType._360 -> allDefinitions.subList(0, 2)
        else -> listOf(context.getString(R.string.bjy_base_setting_definition_low))
    }
    //非新小班课移除720p不支持的模式
    if (liveRoom.roomInfo.roomType != LPConstants.LPRoomType.NewSmallGroup && !liveRoom.partnerConfig.support720p) {
        // The 720 label is dropped by comparing label strings. For example, a maximum of _1080
        // then yields 5 labels, with 1080 still kept.
        val temp = mutableListOf<String>()
        for (i in allDefinitions) {
            if (i != context.getString(R.string.bjy_base_setting_definition_720)) {
                temp.add(i)
            }
        }
        allDefinitions = temp
    }
    return allDefinitions
}

/**
 * 混流中是否存在摄像头以外的媒体或屏幕共享
 */
fun hasMediaOrScreenShareInMixStream(liveRoom: LiveRoom): Boolean {
    // Any media key whose source type is neither the main camera nor an external camera makes this
    // true. A single screen-share or media entry is enough, and an empty map gives false.
    for (key in liveRoom.player.chmUserMediaModel.keys) {
        if (LPMediaIdUtils.getMediaSourceType(key) != LPConstants.MediaSourceType.MainCamera &&
            LPMediaIdUtils.getMediaSourceType(key) != LPConstants.MediaSourceType.ExtCamera) {
            return true
        }
    }
    return false
}

fun hasParentView(switchable: Switchable): Boolean {
    // True only when the view exists and is attached to a parent; a null view gives false.
    return switchable.view?.parent != null
}

fun initSVGAConfig(context: Context) {
    // Installs an HTTP response cache of 128 * 1024 * 1024 bytes under cacheDir/http. After that
    // it sets up the SVGA parser, the file-based SVGA cache and the SVGA sound manager.
    val cacheDir = File(context.applicationContext.cacheDir,"http")
    HttpResponseCache.install(cacheDir,128 * 1024 * 1024)
    SVGAParser.shareParser().init(context)
    SVGACache.onCreate(context, SVGACache.Type.FILE)
    SVGASoundManager.init()
}

/**
 * 是否是管理员（老师或助教）
 */
fun isAdmin(liveRoom: LiveRoom): Boolean {
    // Only the user type counts here; group membership is not checked.
    return liveRoom.currentUser.type == LPConstants.LPUserType.Teacher ||
            liveRoom.currentUser.type == LPConstants.LPUserType.Assistant
}

/**
 * 是否可以开启画笔
 * 1，视频模板不可用
 * 2，老师 非小组授权
 * 3，助教 非小组授权且有画笔权限
 * 4，其他用户 未在广播中，已获得画笔授权或允许申请画笔且举手已同意
 */
fun isEnableDrawing(routerViewModel: RouterViewModel): Boolean {
    // The video template blocks drawing for everyone before any role check runs.
    if (routerViewModel.liveRoom.templateType == LPConstants.TemplateType.VIDEO) {
        return false
    }
    when (routerViewModel.liveRoom.currentUser.type) {
        LPConstants.LPUserType.Teacher -> {
            // A teacher is refused only when they hold the group-level teacher/assistant role;
            // otherwise the teacher reaches true.
            if (isGroupAuthInParentRoom(routerViewModel.liveRoom)) {
                return false
            }
        }
        LPConstants.LPUserType.Assistant -> {
            if (isGroupAuthInParentRoom(routerViewModel.liveRoom)) {
                return false
            }
            // A null adminAuth does not block the assistant; only auth data that is present with
            // painter set to false does.
            if (routerViewModel.liveRoom.adminAuth != null &&
                !routerViewModel.liveRoom.adminAuth.painter
            ) {
                return false
            }
        }
        else -> {
            // Other users cannot draw while broadcasting. Without drawing auth, they pass only
            // when liveDisableGrantStudentBrush is 1 and speakApplyStatus is 2; a null status
            // value fails that comparison.
            if (routerViewModel.broadcastStatus.value == true) {
                return false
            }
            if (!routerViewModel.isGetDrawingAuth) {
                if (routerViewModel.liveRoom.partnerConfig.liveDisableGrantStudentBrush == 1 &&
                    routerViewModel.speakApplyStatus.value == 2
                ) {
                    // 允许
                } else {
                    return false
                }
            }
        }
    }
    return true
}

/**
 * 大组授权的是否有权限申请查看子小组板书以及结果
 */
fun isGroupAuthInParentRoom(liveRoom: LiveRoom): Boolean {
    return liveRoom.isGroupTeacherOrAssistant()
}

/**
 * 是不是主视频
 */
fun isMainVideoItem(switchable: Switchable?): Boolean {
    // A null switchable gives false, because null equals neither type.
    return switchable?.switchableType == SwitchableType.PPT || switchable?.switchableType == SwitchableType.MainItem
}

/**
 * 是否是老师
 */
fun isTeacher(user: IUserModel): Boolean {
    return user.type == LPConstants.LPUserType.Teacher
}

fun isUserAdmin(user: IUserModel): Boolean {
    // Same rule as isAdmin, but applied to any given user model instead of the room's current
    // user.
    return user.type == LPConstants.LPUserType.Teacher ||
            user.type == LPConstants.LPUserType.Assistant
}

private fun mapType2String(context: Context, type: Int):String{
    // Only type 12345 has a message. Any other type returns an empty string, so the dialog shows
    // no content text.
    return when (type) {
        12345 -> {
            context.getString(R.string.live_no_write_permission)
        }
        else -> ""
    }
}

/**
 * 打开本地文件
 */
fun openFileInSystem(context: Context, file: File?) {
    // A null or nonexistent file does nothing.
    if (file != null && file.exists()) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        val uri: Uri?
        if (Build.VERSION.SDK_INT >= 24) {//如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            // From API 24 the file is shared through a FileProvider content URI whose authority is
            // the process name plus .homeworkProvider; the read-grant flag lets the chosen app
            // open it. Older versions use a plain file URI.
            uri = FileProvider.getUriForFile(context, context.applicationInfo.processName + ".homeworkProvider", file)
        } else {
            uri = Uri.fromFile(file)
        }
        intent.setDataAndType(uri, FileUtils.getMimeType(file.name))
        try {
            // If no activity can handle the intent, the exception is printed and swallowed, so
            // callers get no signal.
            context.startActivity(Intent.createChooser(intent, "选择浏览工具"))
        } catch (e: ActivityNotFoundException) {//防止用户手机上没有合适的软件打开该文件时发生异常
            e.printStackTrace()
        }

    }
}

/**
 * 将 Switchable 的视图从父布局中移除
 */
fun removeSwitchableFromParent(switchable: Switchable) {
    // A missing view or missing parent makes this a no-op. The parent is cast to ViewGroup, and
    // that cast throws if the parent is some other kind of ViewParent.
    val v = switchable.view ?: return
    val parent = v.parent ?: return
    (parent as ViewGroup).removeView(v)
}

/**
 * 保存图片(下载/分享)
 */
fun saveChatImageFile(photoView: BitmapDrawable, fileName: String?): File? {
    // Images go to a bjhl_lp_image folder inside the shared Pictures directory, and the folder is
    // created on first use.
    val storePath = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "bjhl_lp_image")
    if (!storePath.exists()) {
        storePath.mkdir()
    }
    // FileOutputStream overwrites any existing file with the same name.
    val saveFile = File(storePath, fileName)
    try {
        // The bitmap is written as JPEG at quality 100.
        FileOutputStream(saveFile).use { saveImgOut ->
            val bm = photoView.bitmap
            // compress - 压缩的意思
            bm.compress(Bitmap.CompressFormat.JPEG, 100, saveImgOut)
            saveImgOut.flush()
            saveImgOut.close()
        }

    } catch (e: IOException) {
        e.printStackTrace()
        // An I/O error returns null; on success the caller gets the saved file.
        return null
    }

    return saveFile
}

/**
 * 仅在 Android 12 及以上且已开启蓝牙时，才需要请求[Manifest.permission.BLUETOOTH_CONNECT]权限
 */
@Suppress("DEPRECATION")
fun shouldRequestBluetoothConnectPermission(context: Context?, webrtcType: Int): Boolean {
    // All three conditions must hold: webrtcType equals 5, the device runs Android 12 (S) or
    // newer, and bluetooth is on.
    return webrtcType == 5 &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&  // Android 12
            context.isBluetoothEnable()  // 已开启蓝牙
}

/**
 * 是否显示积分列表
 */
fun showBonusPointsTab(liveRoom: LiveRoom?): Boolean {
    // A null room hides the tab.
    if (liveRoom==null) return false
    return if (liveRoom.roomInfo.roomType==LPConstants.LPRoomType.NewSmallGroup){
        // In new small-group rooms, the tab shows everywhere except study rooms.
        !liveRoom.studyRoomVM.isStudyRoom
    }else{
        var show = false
        // For newGroupLive 1 or 2, room-level teachers and assistants see the tab. Other users see
        // it only when they are not a group teacher/assistant, are in the parent room, and
        // my-group publishing is disabled. Any other newGroupLive value leaves show false.
        if (liveRoom.roomInfo.newGroupLive==1||liveRoom.roomInfo.newGroupLive==2){
            if (liveRoom.isTeacherOrAssistant()){
                show = true
            }else{
                //不是分组内老师 并且是 在主房间
                if (!liveRoom.isGroupTeacherOrAssistant()&&liveRoom.isParentRoom()){
                    show = !liveRoom.onlineUserVM.enableMyGroupUsersPublish()
                }
            }
            show
        }else{
            show
        }
    }
}

/**
 * 系统设置Dialog
 */
fun showSystemSettingDialog(activity: Activity?, type: Int) {
    // A null or finishing activity shows nothing; otherwise the dialog closes on confirm or on a
    // touch outside it.
    activity?.let {
        if (!activity.isFinishing){
            ThemeMaterialDialogBuilder(activity)
                .title(activity.getString(R.string.live_sweet_hint))
                .content(mapType2String(activity,type))
                .positiveText(activity.getString(R.string.live_quiz_dialog_confirm))
                .onPositive { dialog: MaterialDialog, _: DialogAction? ->
                    dialog.dismiss()
                }
                .canceledOnTouchOutside(true)
                .build()
                .show()
        }
    }
}

fun getResolutionList(liveRoom: LiveRoom): List<LPConstants.LPResolutionType> {
    // Applies the same trimming as the label overload but returns resolution types. For example, a
    // maximum of _720 in a non-new-small-group room without 720p support gives LOW, _360, HIGH and
    // _540.
    var allDefinitions: List<LPConstants.LPResolutionType> = mutableListOf(
            LPConstants.LPResolutionType.LOW,
            LPConstants.LPResolutionType._360,
            LPConstants.LPResolutionType.HIGH,
            LPConstants.LPResolutionType._540,
            LPConstants.LPResolutionType._720,
            LPConstants.LPResolutionType._1080,
    )
    allDefinitions = when (liveRoom.recorder.maxVideoDefinition) {
        LPConstants.LPResolutionType._1080 -> allDefinitions
        LPConstants.LPResolutionType._720 -> allDefinitions.subList(0, 5)
        LPConstants.LPResolutionType._540 -> allDefinitions.subList(0, 4)
        LPConstants.LPResolutionType.HIGH -> allDefinitions.subList(0, 3)
        LPConstants.LPResolutionType._360 -> allDefinitions.subList(0, 2)
        else -> listOf(LPConstants.LPResolutionType.LOW)
    }
    //非新小班课移除720p不支持的模式
    if (liveRoom.roomInfo.roomType != LPConstants.LPRoomType.NewSmallGroup && !liveRoom.partnerConfig.support720p) {
        val temp = mutableListOf<LPConstants.LPResolutionType>()
        for (i in allDefinitions) {
            if (i != LPConstants.LPResolutionType._720) {
                temp.add(i)
            }
        }
        allDefinitions = temp
    }
    return allDefinitions
}

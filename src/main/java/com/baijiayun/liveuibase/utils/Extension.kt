/*
 * Adds Kotlin extension helpers for the live UI. Some act on room state: one takes every
 * non-presenter off the speaker list, and one makes product links in a TextView report their
 * clicks. Others handle UI chores: Rx subscriptions that end at ON_DESTROY, an activity-scoped
 * RouterViewModel, a permission-gated file picker, and toasts that can be shown from any thread.
 */
package com.baijiayun.liveuibase.utils

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.text.SpannableString
import android.text.TextUtils
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.bjyutils.text.HyperLinkHelper
import com.baijiayun.bjyutils.toast.ToastCompat
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPProductLinkClickEventModel
import com.baijiayun.livecore.viewmodels.SpeakQueueVM
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable

/**
 * 老师下麦所有人的扩展方法
 */
fun SpeakQueueVM.closeAllSpeakers() {
    // An empty or null list returns early, so closeOtherSpeak is never called.
    if (activeUserList.isNullOrEmpty()) {
        return
    }
    activeUserList.forEach {
        // The presenter is skipped, and every other active speaker gets its own closeOtherSpeak
        // call.
        if (isPresenterUser(it.user)) {
            //主讲人不关闭
            return@forEach
        }
        closeOtherSpeak(it.user.userId)
    }
}

/**
 * 订阅Observable事件，在组件 destroy 时自动dispose
 */
fun <T> Observable<T>.disposeUntilDestroy(lifecycleOwner: LifecycleOwner): ObservableSubscribeProxy<T> =
    this.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
        lifecycleOwner, Lifecycle.Event.ON_DESTROY
    )))

/**
 * The model is scoped to the host activity, so every fragment of that activity shares one
 * RouterViewModel. It returns null while the dialog is not attached.
 */
fun BaseDialogFragment.getRouterViewModel(): RouterViewModel? {
    return activity?.let {
        return ViewModelProvider(it).get(RouterViewModel::class.java)
    }
}

/**
 * 打开系统文件管理器
 * 前置动作为 系统相册权限校验
 */
fun Fragment.openSystemFileManager(requestCode: Int, withFragment: Boolean = false) {
    AppPermissions.newPermissions(activity)
        .request(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }
        ).subscribe { result ->
            if (result) {
                val intent =
                    Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "*/*"    //任意类型文件
                intent.addCategory(Intent.CATEGORY_OPENABLE)

                //打开文件管理器
                try {
                    // With withFragment set, the result goes to this fragment's onActivityResult;
                    // otherwise it goes to the activity's.
                    if (withFragment) {
                        this.startActivityForResult(intent, requestCode)
                    } else {
                        activity?.startActivityForResult(intent, requestCode)
                    }
                } catch (e: ActivityNotFoundException) {
                    //手机没有文件管理器
                    activity?.showToastMessage("亲，木有文件管理器啊-_-!!")
                }
            } else {
                // If the permission is refused, no picker opens and the user is sent to the system
                // settings dialog.
                showSystemSettingDialog(
                    activity,
                    12345
                )
            }
        }
}

/**
 * 上报商品链接点击事件
 */
fun LiveRoom.reportProductLinkEvent(textView: TextView) {
    // Nothing changes unless the partner config turns on click reporting, and then the text view
    // is left as it is.
    if (partnerConfig.enableProductLinkClickDataReport) {
        val spannableString = SpannableString(textView.text)
        // Each click builds a new event from the current room and user state, so the data is read
        // when the link is clicked, not when it is set up.
        HyperLinkHelper.setClickListener(spannableString) { view, url ->
            val lpProductLinkClickEventModel = LPProductLinkClickEventModel()
            lpProductLinkClickEventModel.productLink = url
            lpProductLinkClickEventModel.roomId = roomInfo.roomId.toString()
            lpProductLinkClickEventModel.groupId = currentUser.group
            lpProductLinkClickEventModel.userName = currentUser.name
            lpProductLinkClickEventModel.userNumber = currentUser.number
            liveShowVM.uploadProductLinkClickEvent(lpProductLinkClickEventModel)
        }
        // The spans exist only on the copy, so it has to be written back or the click listeners
        // are lost.
        textView.text = spannableString
    }
}

/**
 * 显示Toast信息
 */
fun Activity.showToastMessage(message: String) {
    // Empty messages are dropped before any thread switch.
    if (TextUtils.isEmpty(message)) {
        return
    }
    // Posting to the UI thread lets callers on background threads show a toast. A toast for an
    // activity that is finishing or destroyed is skipped.
    runOnUiThread {
        if (!isFinishing && !isDestroyed) {
            ToastCompat.showToastCenter(applicationContext, message, Toast.LENGTH_SHORT)
        }
    }
}

/**
 * 显示Toast信息
 */
fun Activity.showToastMessage(@StringRes resId: Int) {
    // The resource is resolved right away, so an unknown resId fails here, in the caller's thread.
    val message = resources.getString(resId)
    showToastMessage(message)
}

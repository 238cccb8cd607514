/*
 * Implements a DialogFragment base whose window setup, layout, size, gravity and animation come
 * from an arguments Bundle built by configs(), while subclasses fill the inflated view in
 * bindData(). configs() must run before the fragment is created. The lifecycle then reads the
 * Bundle in order: onCreate picks the theme, onCreateView applies window attributes and inflates
 * the layout, onViewCreated builds the ViewHolder and calls bindData, onActivityCreated attaches
 * the view and wires input handling, and onStart sizes the window. Back/Escape keys and touches on
 * the decor view dismiss only when setCancelable(true) was called. show() posts to a Handler and
 * uses the activity supplied through DialogInit.
 */
package com.dortemex.android.lib.dialog.base

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.example.lib_dialog.R
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import logging.Logger2

/**
 * 数据结构：BaseDialog
 * -框架负责传递数据,以及数据的填充
 * -逻辑代码由子类通过bindData自行填写
 */
abstract class BaseDialog : DialogFragment(), View.OnTouchListener {
    /**
     * Stays 0 until dialogConfig copies LAYOUTID from arguments, which must happen before
     * onCreateView inflates it.
     */
    private var layoutId: Int = 0
    var otherData: Bundle? = null
        private set

    private var viewHolder: ViewHolder? = null
    /**
     * Default tag for show(), so every instance of one subclass shares the same tag.
     */
    private var mTag = this.javaClass.name
    /**
     * Only the key and touch handlers read this flag; the Dialog itself is always made
     * non-cancelable in onActivityCreated.
     */
    private var mCancelable: Boolean = false

    private var dismissListener: DismissListener? = null
    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, and both
     * show methods post to it.
     */
    private val handle = Handler()
    /**
     * Stays null until showInputMethod runs, so hideSoftKeyBoard does nothing before then.
     */
    private var inputMethodManager: InputMethodManager? = null
    private var defaultStyle = R.style.Lib_Dialog_BaseFragmentDialog
    private var mStyle = -1

    companion object {
        const val ANIMSTYLE = "animStyle"
        const val STYLE = "style"
        const val GRAVITY = "gravity"
        const val LAYOUTID: String = "layoutId"
        const val WIDTH: String = "width"
        const val HEIGHT: String = "height"
        const val CANCELABLE: String = "cancelable"
        const val DATA: String = "otherData"
    }

    /**
     * 对于Action弹框的自动行为进行统一配置
     */
    private fun dialogConfig() {
        DialogInit.dialogInit.dialogLogger?.getLogger("BaseDialog", "dialogConfig：：调用")
        // Runs from onCreateView, before onActivityCreated calls setContentView, because
        // requestFeature must come before any content is set.
        this.dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        val lp = this.dialog?.window?.attributes
        lp?.dimAmount = 0f
        //自定义的配置
        arguments?.let {
            otherData = it.getBundle(DATA)
            if (-1 != it.getInt(ANIMSTYLE, -1)) {
                lp?.windowAnimations = it.getInt(ANIMSTYLE)
            }
            // With no GRAVITY key this is 0, and the default configs() value Bottom stores BOTTOM
            // or CENTER_HORIZONTAL.
            lp?.gravity = it.getInt(GRAVITY)
            if (-1 != it.getInt(LAYOUTID, -1)) {
                layoutId = it.getInt(LAYOUTID)
            } else {
                Exception("layoutId can not be null!")
            }

            // This gravity always replaces any ANIMSTYLE set above with the bottom-to-top
            // animation, so a bottom dialog cannot keep a custom animation.
            if (lp?.gravity == (Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
                lp?.windowAnimations = R.style.Lib_Dialog_BottomToTopAnim
        }
    }

    /**
     * 弹框是否处于展示流程中，dialog为空时返回null
     */
    val isShowing: Boolean?
        get() {
            // A fragment counts as detached only when it is not added, not visible and not being
            // removed.
            val detached = !isAdded && !isVisible && !isRemoving
            // Returns true while a show or dismiss transaction is still pending, even before the
            // window appears. This lets show() skip a second show and lets
            // dismissAllowingStateLoss skip a dialog that was never shown.
            return dialog?.let { it.isShowing || !detached }
        }

    /**
     *布局参数
     */
    enum class LayoutIndexs(positonName: String, positonValue: Int) {
        Center("居中", Gravity.CENTER) {
            override fun type(): Int {
                return positon
            }
        },
        Bottom("底部", Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL) {
            override fun type(): Int {
                return positon
            }
        },
        Top("顶部", Gravity.TOP) {
            override fun type(): Int {
                return positon
            }
        }, ;

        var positon = positonValue
        abstract fun type(): Int;
    }

    /**
     *@param animStyle 自带动画的style
     *@param layoutId 布局绑定的layoutId
     * @param width
     * @param height
     * @param lp 默认是{@link LayoutIndexs#Bottom}
     * @param bundle 扩展数据，传输数据，可以通过getOtherData()获取
     */
    fun configs(animStyle: Int = -1, layoutId: Int, width: Int = -1, height: Int = -1, lp: LayoutIndexs = LayoutIndexs.Bottom, bundle: Bundle? = Bundle()) {
        DialogInit.dialogInit.dialogLogger?.getLogger("BaseDialog", "configs::配置就绪")
        val config = Bundle()
        config.putInt(ANIMSTYLE, animStyle)
        config.putInt(GRAVITY, lp.type())
        config.putInt(LAYOUTID, layoutId)
        config.putInt(HEIGHT, height)
        config.putInt(WIDTH, width)
        // The default bundle is an empty Bundle, so DATA is always stored unless null is passed,
        // and otherData is then non-null after dialogConfig.
        bundle?.let {
            config.putBundle(DATA, it)
        }
        // Replacing arguments drops any earlier configuration. This must happen before the
        // fragment is added, because arguments cannot be set on a fragment whose state is already
        // saved.
        arguments = config
    }

    /**
     *@param animStyle 自带动画的style
     *@param layoutId 布局绑定的layoutId
     * @param width
     * @param height
     * @param lp 默认是{@link LayoutIndexs#Bottom}
     * @param bundle 扩展数据，传输必要数据，可以通过getOtherData()获取
     * @param style 系统Dialog theme 样式
     */
    fun configs(animStyle: Int = -1, layoutId: Int, width: Int = -1, height: Int = -1, lp: LayoutIndexs = LayoutIndexs.Bottom, bundle: Bundle? = Bundle(), style: Int = -1) {
        DialogInit.dialogInit.dialogLogger?.getLogger("BaseDialog", "configs::配置就绪::样式可配置")
        val config = Bundle()
        config.putInt(ANIMSTYLE, animStyle)
        // A STYLE of -1 still selects defaultStyle in onCreate, and any other value is passed
        // directly to setStyle.
        config.putInt(STYLE, style)
        config.putInt(GRAVITY, lp.type())
        config.putInt(LAYOUTID, layoutId)
        config.putInt(HEIGHT, height)
        config.putInt(WIDTH, width)
        bundle?.let {
            config.putBundle(DATA, it)
        }
        arguments = config
    }

    override fun dismiss() {
        // The listener fires even when the guarded dismissal below does nothing because the dialog
        // is not showing.
        dismissListener?.onDismiss(this)
        dismissAllowingStateLoss()
    }

    /**
     * 仅在弹框展示时才进入销毁流程
     */
    override fun dismissAllowingStateLoss() {
        if (isShowing == true) {
            super.dismissAllowingStateLoss()
        }
    }

    /**
     * 无论如何都会进入销毁流程
     */
    fun dismissAlways() {
        // Notifies the listener and then calls the base dismissal without the isShowing check.
        dismissListener?.onDismiss(this)
        super.dismissAllowingStateLoss()
    }

    protected abstract fun bindData(viewHolder: ViewHolder?)

    fun hideSoftKeyBoard() {
        // inputMethodManager is set only by showInputMethod.
        if (inputMethodManager?.isActive == true) {
            inputMethodManager?.hideSoftInputFromWindow(this.dialog?.window?.decorView?.windowToken, 0)
        }
    }

    open fun initView(mView: View): ViewHolder {
        val holder = ViewHolder(mView.context, mView)
        return holder
    }

    /**
     * 手动绑定内容视图，并设置触摸与按键监听
     */
    override fun onActivityCreated(bundle: Bundle?) {
        DialogInit.dialogInit.dialogLogger?.getLogger("BaseDialog", "onActivityCreated->调用")
        val showsDialog = showsDialog
        // Clearing showsDialog around super makes the base class skip its own dialog setup, which
        // this method then does by hand with the saved flag restored afterward.
        setShowsDialog(false);
        super.onActivityCreated(bundle);
        setShowsDialog(showsDialog);
        val dialog = this.dialog
        if (view != null) {
            try {
                val parent = view!!.parent
                if (parent == null) {
                    //empty body
                } else {
                    throw IllegalStateException("DialogFragment can not be attached to a container view");
                }
            } catch (e: IllegalStateException) {
                //empty body
            }
            this.dialog?.setContentView(view!!)
        }
        if (activity != null) {
            this.dialog?.setOwnerActivity(activity!!)
        }

        // System cancel handling is turned off so that Back and outside touches go only through
        // the listeners below, which check mCancelable.
        dialog!!.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.window?.decorView?.setOnTouchListener(this)
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            //监听返回键和ESC键
            override fun onKey(di: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    if (mCancelable && showsDialog) {
                        dismiss()
                    }
                    // Back and Escape are always consumed, so a non-cancelable dialog simply stays
                    // open.
                    return true;
                }
                return false;
            }
        });
        if (bundle != null) {
            // The saved dialog state is restored here because super ran with showsDialog false.
            val dialogState = bundle.getBundle("android:savedDialogState");
            if (dialogState != null) {
                dialog?.onRestoreInstanceState(dialogState);
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        DialogInit.dialogInit.dialogLogger?.getLogger("BaseDialog", "onCreate->调用")
        // With null arguments neither branch calls setStyle, so the fragment keeps
        // DialogFragment's default style.
        if (arguments != null && -1 == arguments!!.getInt(STYLE, -1)) {
            setStyle(STYLE_NORMAL, defaultStyle);
        } else {
            arguments?.let {
                setStyle(STYLE_NORMAL, it.getInt(STYLE, -1));
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        DialogInit.dialogInit.dialogLogger?.getLogger("BaseDialog", "onCreateView->调用")
        dialogConfig()
        // Without arguments, an empty placeholder View is returned instead of inflating layoutId
        // 0, and onViewCreated then dismisses the dialog.
        if (arguments == null) {
            return View(inflater.context)
        }
        return inflater.inflate(layoutId, container, false)
    }

    override fun onDestroy() {
        viewHolder?.clear()
        super.onDestroy()
    }

    override fun onStart() {
        DialogInit.dialogInit.dialogLogger?.getLogger("BaseDialog", "onStart->调用")
        if (null != this.dialog?.window) {
            // Missing arguments or keys fall back to -1, so the window defaults to MATCH_PARENT in
            // both directions.
            val h = arguments?.getInt(HEIGHT, -1) ?: -1
            val w = arguments?.getInt(WIDTH, -1) ?: -1
            this.dialog?.window?.setLayout(w, h)
        }
        try {
            // Errors from the base onStart (showing the window) are logged or ignored, so a stale
            // window token does not crash the host.
            super.onStart()
        } catch (e: WindowManager.BadTokenException) {
            DialogInit.dialogInit.dialogLogger?.getLogger("BaseDialog", e.toString())
        } catch (e: IllegalStateException) {
            //忽略该异常，不做处理
        }
    }

    /**
     * 处理dialog的点击事件的逻辑
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        try {
            // The listener is on the decor view, so when cancelable, a touch event that reaches it
            // dismisses the dialog and is consumed.
            if (mCancelable && dialog?.isShowing == true) {
                dismiss()
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * 创建ViewHolder并绑定数据，无参数时直接销毁
     */
    @SensorsDataInstrumented
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        DialogInit.dialogInit.dialogLogger?.getLogger("BaseDialog", "onViewCreated->调用")
        if (null != arguments) {
            // The ViewHolder is built through the overridable initView and kept so onDestroy can
            // clear it.
            viewHolder = initView(view)
            bindData(viewHolder)
        } else {
            dismissAllowingStateLoss()
        }
    }

    /**
     * 被点击屏幕外,取消,可以取消，不可取消
     */
    override fun setCancelable(cancelable: Boolean) {
        // Only stores the flag and does not call super, so DialogFragment's own cancelable setting
        // is left unchanged.
        mCancelable = cancelable
    }

    /**
     * 关闭窗口的回调监听
     */
    fun setOnDismissListener(dismissListener: DismissListener) {
        this.dismissListener = dismissListener
    }

    /**
     * 显示
     */
    open fun show() {
        handle.post {
            // isShowing is checked inside the posted block, so a second show() queued before the
            // first one is committed sees the pending transaction and returns.
            if (isShowing == true) {
                return@post
            }
            // The activity comes from the reference returned by actGetter.getAct(). The branches
            // below log which link in that chain was null.
            val activity = DialogInit.dialogInit.actGetter?.getAct()?.get() as Activity?
            if(null == activity) {
                if(null == DialogInit.dialogInit.actGetter) {
                    Logger2.e("BaseDialog show dialogActGetter为null 引起的 activity为null")
                } else if(DialogInit.dialogInit.actGetter?.getAct() == null) {
                    Logger2.e("BaseDialog show referenceAct为null 引起的 activity为null")
                } else if(DialogInit.dialogInit.actGetter?.getAct()?.get() == null) {
                    Logger2.e("BaseDialog show referenceAct.get()为null 引起的 activity为 null")
                }
            }
            // Showing needs a live FragmentActivity because the dialog is attached through its
            // supportFragmentManager.
            if (null != activity && activity is FragmentActivity && !activity.isFinishing && !activity.isDestroyed) {
                val fm = activity.supportFragmentManager
                try {
                    // 先移除再显示
                    fm.beginTransaction().remove(this).commit()
                } catch (e: Exception) {
                    Logger2.e("BaseDialog show activity == ${activity.javaClass.name} it.beginTransaction().remove Exception 为 ${e.message}")
                }
                try {
                    show(fm, mTag)
                } catch (e: IllegalStateException) {
                    Logger2.e("BaseDialog show activity == ${activity.javaClass.name} IllegalStateException 为 ${e.message}")
                } catch (e: WindowManager.BadTokenException) {
                    Logger2.e("BaseDialog show activity == ${activity.javaClass.name} WindowManager.BadTokenException 为 ${e.message}")
                } catch (e: Exception) {
                    Logger2.e("BaseDialog show activity == ${activity.javaClass.name} Exception为 ${e.message}")
                }
            } else {
                Logger2.e("BaseDialog show activity == ${activity?.javaClass?.name} 无法弹出Dialog")
            }
        }
    }

    fun showInputMethod(text: EditText?) {
        // The cast is not null-safe, so calling this after the fragment is detached (activity
        // null) throws.
        inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example through
        // hideSoftKeyBoard.
        inputMethodManager?.showSoftInput(text, InputMethodManager.SHOW_FORCED)
    }

    /**
     * 显示
     */
    fun show(tag: String, fm: FragmentManager) {
        // Unlike show(), this uses the caller's FragmentManager and tag, does not remove the
        // fragment first, and lets exceptions other than the two caught ones propagate from the
        // posted block.
        handle.post {
            if (isShowing == true) {
                return@post
            }
            try {
                show(fm, tag)
            } catch (e: IllegalStateException) {
                Logger2.e("BaseDialog show tag activity == ${activity?.javaClass?.name} IllegalStateException 为 ${e.message}")
            } catch (e: WindowManager.BadTokenException) {
                Logger2.e("BaseDialog show tag activity == ${activity?.javaClass?.name} WindowManager.BadTokenException 为 ${e.message}")
            }
        }
    }
}

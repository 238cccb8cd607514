/*
 * A Dialog that takes its options from THDialogBuilder.DialogParams: setData copies them into
 * fields and at once applies them to the window, the listeners and the content view, so setData
 * must run before show. The show and dismiss listeners it installs report to THDialogTracker
 * first, writing the owner activity's class name into the tracker's shared static pageName, and
 * then call any listener taken from the params. show(Activity) registers activity lifecycle
 * callbacks for this dialog, then shows it and prints any exception rather than throwing it.
 */
package com.dortemex.android.lib.uikit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.push.dialog.DialogLifecycleCallbacks;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

public class THBaseDialog extends Dialog implements THDialogContract {

    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getName();

    private boolean mDialogCanceledOnTouchOutside = true;
    private boolean mDialogCancelable = true;
    private OnShowListener mDialogOnShowListener;
    private OnDismissListener mDialogOnDismissListener;
    private OnKeyListener mDialogOnKeyListener;
    /**
     * 完整自定义View 开关 默认关闭
     */
    private boolean mNeedCompleteCustomView = false;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * 通用弹窗构建对象
     */
    private THDialogBuilder.DialogParams mTHDialogBuilder;


    public THBaseDialog(@NonNull Context context) {
        super(context);
    }

    public THBaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Reads the fields that setData has just assigned and is called only from setData, so without
     * setData none of this window or listener setup happens.
     */
    private void init() {

        Window window = getWindow();
        if (window != null) {
            // 去除弹窗内边框
            window.getDecorView().setPadding(0, 0, 0, 0);

            // 设置宽高
            WindowManager.LayoutParams params = window.getAttributes();
            // Outside full custom view mode the width is a fixed 270dp converted to pixels: with
            // needCompleteCustomView false and a params width of 500, the window is still 270dp
            // wide. The height always comes from the params.
            params.width = mNeedCompleteCustomView ? mWidth : DensityUtils2.dp2px(270.0F);
            params.height = mHeight;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            // 设置透明背景
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // 弹窗窗口模式
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        }

        setCanceledOnTouchOutside(mDialogCanceledOnTouchOutside);
        setCancelable(mDialogCancelable);
        if (mDialogOnKeyListener != null) {
            setOnKeyListener(mDialogOnKeyListener);
        }
        // Tracking runs before the caller's show listener. The owner activity is set only when the
        // dialog was built from an Activity context; otherwise pageName keeps whatever value was
        // last written.
        setOnShowListener(dialogInterface -> {
            if (getOwnerActivity() != null) {
                THDialogTracker.pageName = getOwnerActivity().getLocalClassName();
            }
            THDialogTracker.trackShowElement(mTHDialogBuilder);
            if (mDialogOnShowListener != null) {
                mDialogOnShowListener.onShow(dialogInterface);
            }
        });
        // Wraps the caller's dismiss listener in the same way, so the dismiss event is tracked
        // before that listener runs.
        setOnDismissListener(dialogInterface -> {
            THDialogTracker.trackDismissElement();
            if (mDialogOnDismissListener != null) {
                mDialogOnDismissListener.onDismiss(dialogInterface);
            }
        });
    }

    private void initView() {
        View rootView;
        // 如果有完整自定义View 则只使用自定义View
        if (mNeedCompleteCustomView && mTHDialogBuilder != null
                && ObjectUtil.checkNotNull(mTHDialogBuilder.customView)) {
            rootView = mTHDialogBuilder.customView;
        } else {
            rootView = new THBaseDialogView(getContext(),
                    LayoutInflater.from(getContext()).inflate(R.layout.uikit_tuhu_layout_dialog,
                            null, false), this, mTHDialogBuilder).init();
        }
        setContentView(rootView);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public void setData(THDialogBuilder.DialogParams thDialogBuilder) {
        // A null argument only logs, so no window setup, listeners or content are applied by this
        // call.
        if (thDialogBuilder == null) {
            Log.e(TAG, "setData: thDialogBuilder is null!");
            return;
        }
        this.mTHDialogBuilder = thDialogBuilder;

        mDialogCanceledOnTouchOutside = thDialogBuilder.canceledOnTouchOutside;
        mDialogCancelable = thDialogBuilder.cancelable;
        mDialogOnDismissListener = thDialogBuilder.smallPictureResource;
        mDialogOnKeyListener = thDialogBuilder.dismissListener;

        mDialogOnShowListener = thDialogBuilder.showListener;

        mNeedCompleteCustomView = thDialogBuilder.needCompleteCustomView;

        mWidth = thDialogBuilder.width;
        mHeight = thDialogBuilder.height;

        init();
        initView();
    }

    @Override
    public void show(Activity activity) {
        // The activity is used only to register the lifecycle callbacks. The dialog is shown in
        // the context given to the constructor, and any exception, such as a bad window token, is
        // printed and swallowed.
        try {
            Log.i("THDialog", "show: use THBaseDialog");
            // 注册Activity生命周期回调
            if (activity != null) {
                activity.getApplication().registerActivityLifecycleCallbacks(new DialogLifecycleCallbacks(this));
            }
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

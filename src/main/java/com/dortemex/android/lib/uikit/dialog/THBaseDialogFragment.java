/*
 * A DialogFragment that spreads the dialog options across the fragment lifecycle. setData only
 * stores values from THDialogBuilder.DialogParams, and onCreateDialog and onCreateView read them
 * later, after show has added the fragment, so setData must be called first. onCreateDialog sizes
 * the window, sets the cancel flags and installs a show listener that writes the tracker's static
 * pageName, then tracks and forwards the event. Dismissal is tracked in onDismiss. show(Activity)
 * checks the activity and the current state before it adds the fragment through the support
 * FragmentManager, and it logs commit failures instead of throwing them.
 */
package com.dortemex.android.lib.uikit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

public class THBaseDialogFragment extends DialogFragment implements THDialogContract {

    private final String logTag = getClass().getName();
    private boolean canceledOnTouchOutside = true;
    private boolean cancelable = true;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnKeyListener keyListener;
    /**
     * 完整自定义View 开关 默认关闭
     */
    private boolean needCompleteCustomView = false;

    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * 通用弹窗构建对象
     */
    private THDialogBuilder.DialogParams builder;

    @Override
    public void dismiss() {
        // Allowing state loss lets a dismiss that comes after the activity has saved its state go
        // through without an IllegalStateException.
        super.dismissAllowingStateLoss();
    }

    @Override
    public boolean isShowing() {
        // Equivalent to isAdded() || isVisible() || isRemoving(). Because an added or
        // still-removing fragment counts as showing, show will not add the same fragment twice.
        boolean fragmentShowing = !(!isAdded() && !isVisible() && !isRemoving());
        return fragmentShowing || (getDialog() != null && getDialog().isShowing());
    }

    /**
     * Setting the style in onCreate means it is in place before onCreateDialog builds the dialog
     * with that theme.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 弹窗相关的初始化参数
        setStyle(DialogFragment.STYLE_NORMAL, R.style.THBaseDialogFragment);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // 去除弹窗内边框
            window.getDecorView().setPadding(0, 0, 0, 0);
            // 设置宽高
            WindowManager.LayoutParams params = window.getAttributes();
            // The params width applies only to a full custom view; otherwise a fixed 270dp width
            // is used. No background drawable is set here in code.
            params.width = needCompleteCustomView ? width : DensityUtils2.dp2px(270.0F);
            params.height = height;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            // 弹窗窗口模式
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        }
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The fragment's setCancelable is used because DialogFragment applies its own cancelable
        // flag to the dialog, which would replace a value set directly on the dialog.
        setCancelable(cancelable);
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener);
        }
        // Only the show listener goes on the dialog. Dismissal is handled in onDismiss because
        // DialogFragment installs its own dismiss listener on the dialog.
        dialog.setOnShowListener(dialogInterface -> onDialogShow(dialog, dialogInterface));
        return dialog;
    }

    /**
     * If the dialog has no owner activity, the page name left by an earlier dialog is reused for
     * this show event.
     */
    private void onDialogShow(Dialog dialog, DialogInterface dialogInterface) {
        if (dialog.getOwnerActivity() != null) {
            THDialogTracker.pageName = dialog.getOwnerActivity().getLocalClassName();
        }
        THDialogTracker.trackShowElement(builder);
        if (showListener != null) {
            showListener.onShow(dialogInterface);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        // 如果有完整自定义View 则只使用自定义View
        if (needCompleteCustomView && builder != null && ObjectUtil.checkNotNull(builder.customView)) {
            rootView = builder.customView;
        } else {
            rootView = new THBaseDialogView(getContext(), inflater.inflate(R.layout.uikit_tuhu_layout_dialog, container, false), this, builder).init();
        }
        return rootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Calling super first lets DialogFragment finish its own dismissal handling before the
        // event is tracked and the caller's listener runs.
        super.onDismiss(dialog);
        THDialogTracker.trackDismissElement();
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * Only stores the values, which onCreateDialog and onCreateView read later. A null argument
     * logs and keeps the current values.
     */
    @Override
    public void setData(THDialogBuilder.DialogParams thDialogBuilder) {
        if (thDialogBuilder == null) {
            Log.e(logTag, "setData: thDialogBuilder is null!");
            return;
        }
        this.builder = thDialogBuilder;
        canceledOnTouchOutside = thDialogBuilder.canceledOnTouchOutside;
        cancelable = thDialogBuilder.cancelable;
        dismissListener = thDialogBuilder.smallPictureResource;
        keyListener = thDialogBuilder.dismissListener;
        showListener = thDialogBuilder.showListener;
        needCompleteCustomView = thDialogBuilder.needCompleteCustomView;
        width = thDialogBuilder.width;
        height = thDialogBuilder.height;
    }

    @Override
    public void show(Activity activity) {
        // Each guard logs and returns: the fragment needs a live FragmentActivity, and a fragment
        // that is already showing is not added again.
        if (activity == null) {
            Log.e(logTag, "activity is null");
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            Log.e(logTag, "activity is not FragmentActivity");
            return;
        }
        if (activity.isDestroyed() || activity.isFinishing()) {
            Log.e(logTag, "activity is destroyed or finishing");
            return;
        }
        if (isShowing()) {
            Log.e(logTag, "This dialogFragment is showing");
            return;
        }

        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (fragmentManager == null) {
            Log.e(logTag, "fragmentManager is null");
            return;
        }
        try {
            // The tag is the simple class name. The commit can throw IllegalStateException after
            // the activity has saved its state, and the window can reject a stale token; both are
            // logged instead of being thrown.
            super.show(fragmentManager, getClass().getSimpleName());
            Log.i(logTag, "show: use THBaseDialogFragment");
        } catch (IllegalStateException e) {
            Log.e(logTag, "An illegalStateException has occurred" + e.getMessage());
        } catch (WindowManager.BadTokenException e) {
            Log.e(logTag, "A badTokenException has occurred" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

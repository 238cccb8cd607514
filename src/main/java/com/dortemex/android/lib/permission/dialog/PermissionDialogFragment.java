/*
 * DialogFragment form of PermissionDialogBase: subclasses expose the permissions to request and
 * the two button views through the same three abstract getters. A fragment recreated from saved
 * state dismisses itself in onCreate, so it is not shown again. The lifecycle and visibility
 * overrides each run the framework behaviour first and then report the same event to the
 * FragmentTrackHelper analytics hooks.
 */
package com.dortemex.android.lib.permission.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 申请权限界面对外DialogFragment抽象类
 */

public abstract class PermissionDialogFragment extends DialogFragment

{

    /**
     * Any non-null saved state, even an empty Bundle, leads to the dismiss, so a dialog rebuilt
     * after a configuration change or process restore does not stay on screen.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从保存状态重建时直接关闭
        if (savedInstanceState != null) {
            dismiss();
        }
    }


    /**
     * 获取点击取消按钮View
     */
    @Nullable
    public abstract View getNegativeButton();

    /**
     * 获取需要申请的权限列表
     *
     * @return 权限列表
     */
    @NonNull
    public abstract List<String> getPermissionsToRequest();

    /**
     * 获取点击请求权限按钮View
     *
     * @return 返回的view 不能为空
     */
    @NonNull
    public abstract View getPositiveButton();

    /**
     * Each tracking override calls super before FragmentTrackHelper and passes the same arguments,
     * so the helper sees the fragment after the framework has handled the change; keep that order
     * when adding logic here.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser);
    }
}

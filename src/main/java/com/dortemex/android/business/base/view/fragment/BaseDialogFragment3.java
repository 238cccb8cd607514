/*
 * Base dialog fragment that keeps its host activity between onAttach and onDetach and builds
 * shared helpers on it: a loading dialog, toasts, page transitions and API URL building. A
 * QMUIEmptyView assigned by subclasses shows loading and failure states, and loadFinished keeps
 * the loading state from coming back once finishLoadView has run. The hide-phone flag in
 * AppConfig.enableV is saved in onSaveInstanceState when logged in and read back in onCreate.
 * onDestroy clears toasts and closes the loading dialog so neither outlives the fragment.
 */
package com.dortemex.android.business.base.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.R;
import com.dortemex.android.business.base.service.IBusinessBaseService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dialog.THBaseLoadingDialog;

import logging.Logger2;

/**
 *  Dialog的基类  继承自BaseDialog。再根据项目需求添加一些图层切换的方法,退出的动画等
 */
public abstract class BaseDialogFragment3 extends BaseDialog {
    /**
     * 当前的activity
     */
    public Activity activity;
    /**
     * 加载中的对话框
     */
    private THBaseLoadingDialog loadingDialog;
    /**
     * 判断页面加载是否完成
     */
    public boolean loadFinished = false;
    /**
     * 加载中，加载失败等的页面状态
     */
    public QMUIEmptyView emptyView;
    /**
     * 为viewID中的多个子view设置同一个点击监听
     *
     * @param viewID   点击事件绑定的view
     * @param clickIDs 加在viewID上的view的id
     */
    public void addOnClickListener(View viewID, @IdRes int[] clickIDs, View.OnClickListener listener) {
        // Each id is bound inside its own try, so an id missing from the view throws there and the
        // remaining ids still get the listener.
        for (int clickID : clickIDs) {
            try {
                viewID.findViewById(clickID).setOnClickListener(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 绑定子布局中的view点击事件寻找方式
     * @see #addOnClickListener(View, int[], View.OnClickListener)
     * @param viewID   点击事件绑定的view
     * @param clickID  加在viewID上的view的id
     */
    public void addOnClickListener(View viewID, @IdRes int clickID, View.OnClickListener listener) {
        if (viewID != null) {
            viewID.findViewById(clickID).setOnClickListener(listener);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; the reference is cleared again in
        // onDetach.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            try {
                Logger2.e("OldBaseFragment", "onCreate 恢复数据");
                // The key is written only when the user was logged in at save time, so without it
                // AppConfig.enableV keeps its current value.
                if (savedInstanceState.containsKey("isHidePhone")) {
                    AppConfig.enableV = savedInstanceState.getBoolean("isHidePhone");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showLoadingView(){
        if(emptyView ==null) {
            return;
        }
        // Once finishLoadView has set loadFinished, later calls no longer show the loading state;
        // nothing here resets the flag.
        if(!loadFinished) {
            emptyView.setLoadingShowing(true);
            emptyView.show();
        }
    }

    public void failedLoadView(String title, String errorMsg, String actionText, View.OnClickListener listener){
        // The false argument shows the failure state without the loading indicator.
        emptyView.show(false, title, errorMsg, actionText, listener);
    }


    public void finishLoadView(){
        if(emptyView == null) {
            return;
        }
        loadFinished = true;
        emptyView.hide();
    }

    /**
     * 加载中，展示加载中对话框
     */
    public void loading() {
        loading(false);
    }

    /**
     * 加载中,需要自己调用 dissmissLoading
     *
     * @param cancelAble 是否可以点击外面取消
     */
    public void loading(boolean cancelAble) {
        // A dialog that is still showing is reused, so dismissLoading can always close it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setCancelable(cancelAble);
            return;
        }
        // When the stored activity fails checkNull, the fragment's current activity is used; if
        // that is null too, no new dialog is created.
        if (ObjectUtil.checkNull(activity)) {
            if(getActivity() != null) {
                loadingDialog = new THBaseLoadingDialog(getActivity());
            }
        } else {
            loadingDialog = new THBaseLoadingDialog(activity);
        }
        // Each call made while no dialog is showing replaces the reference.
        if (loadingDialog != null&&!loadingDialog.isShowing()) {
            loadingDialog.setCancelable(cancelAble);
            loadingDialog.show();
        }
    }

    /**
     * 关闭加载中的对话框
     */
    public void dismissLoading() {
        // Clearing the reference makes the next loading call build a fresh dialog; a dialog that
        // is no longer showing keeps its reference.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 展示短时间的Toast信息
     * @param msg 文字
     */
    public void showToast(String msg) {
        showToastWithDuration(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 展示长时间吐司
     * @param msg
     */
    public void showLongToast(String msg) {
        showToastWithDuration(msg, Toast.LENGTH_LONG);
    }

    private void showToastWithDuration(String msg, int duration) {
        // Null or empty messages are dropped; both durations go through showShort, which receives
        // the duration as an argument.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil2.getInstance().showShort(activity, msg, duration);
        }
    }

    /***
     * 设置页面跳转动画
     */
    public void openTransparent() {
        UiHelper.openTransparent(activity);
    }

    public void alphaOpenTransparent() {
        UiHelper.alphaOpenTransparent(activity);
    }

    public String getApi(String baseUrl, int api) {
        if (BaseDialogFragment3.this.isAdded()) {
            // Either way the result is baseUrl followed by the string resource; a fragment that is
            // not added uses the application's resources instead of its own.
            return baseUrl + getResources().getString(api);
        }
        return baseUrl + BaseApplication.getInstance().getResources().getString(api);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * 清除吐司并关闭加载中的对话框
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastUtil2.getInstance().clearToast();
        dismissLoading();
    }

    /**
     * 登录状态下保存隐藏手机号的标记，供页面恢复时读取
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle saveFragmentState) {
        Logger2.e(getClass().getSimpleName() +
                "  onSaveInstanceState 保存数据");
        if (THServiceManager.get(IBusinessBaseService.class).getIsLogin()) {
            saveFragmentState.putBoolean("isHidePhone", AppConfig.enableV);
        }
        super.onSaveInstanceState(saveFragmentState);
    }

    public void initRecycleView(RecyclerView mRvList, RecyclerView.LayoutManager layoutManager
            , BaseQuickAdapter quickAdapter, BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener) {
        try {
            mRvList.setLayoutManager(layoutManager);
            // The adapter is bound to the list before disableLoadMoreIfNotFullPage, which works on
            // the bound list; any exception in this setup is printed and skipped.
            quickAdapter.bindToRecyclerView(mRvList);
            quickAdapter.disableLoadMoreIfNotFullPage();
            // A null listener leaves load-more without a callback.
            if (requestLoadMoreListener != null) {
                quickAdapter.setOnLoadMoreListener(requestLoadMoreListener, mRvList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化SwipeRefreshLayout
     */
    public void initSwipeRefreshLayout(SwipeRefreshLayout mSwipeRefresh,
                                          SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        try {
            // Any failure here, such as a null layout, is printed and ignored.
            mSwipeRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
            mSwipeRefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color
                    .colorPrimaryDark);
            mSwipeRefresh.setOnRefreshListener(onRefreshListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Base fragment that runs a subclass's onLazyLoad once its view exists and its page has been made
 * visible. It also posts tasks on a shared main-thread handler, shows a loading dialog, toasts and
 * a QMUI empty view, and forwards lifecycle events to Sensors Data tracking. onViewCreated and
 * setUserVisibleHint each set one flag and call tryLoadData, so the load starts on whichever of
 * the two comes last, and both flags are then cleared. postDelayed caches a token that onDestroy
 * uses to drop the tasks posted through it; onDestroy also clears the flags and closes the dialog.
 * AppConfig's phone-hiding flag is saved with the instance state when logged in and restored in
 * onCreate.
 */
package com.dortemex.android.business.base.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.R;
import com.dortemex.android.business.base.service.IBusinessBaseService;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dialog.THBaseLoadingDialog;

import logging.Logger2;

public abstract class BaseFragment2 extends Fragment {
    public QMUIEmptyView emptyView;
    public boolean viewLoadFinished = false;
    public String name;
    public Activity activity;
    /**
     * Created on first use by postDelayed and kept, so posting and removal see the same object.
     */
    public Object handlerToken; //标记token
    /**
     * Set by setUserVisibleHint(true) and cleared by onLoadFinished after each lazy load.
     */
    private boolean userVisible;//用户可见
    /**
     * Set in onViewCreated and cleared by onLoadFinished, so a second lazy load needs the view to
     * be created again.
     */
    private boolean viewCreated;//view创建了没有
    /**
     * Held only while a dialog is showing: dismissLoading nulls it, and loading reuses a showing
     * instance instead of opening a second one.
     */
    private THBaseLoadingDialog loadingDialog;

    private void showMessage(String tip, int Clength) {
        if (!TextUtils.isEmpty(tip)) {
            ToastUtil2.getInstance().showShort(activity, tip, Clength);
        }
    }

    protected boolean isUserVisible() {
        return userVisible;
    }

    /**
     * True while the fragment is shown and its page is the one the user sees (for pager pages,
     * the visible hint).
     */
    protected boolean isFragmentVisible() {
        return isVisible() && getUserVisibleHint();
    }

    public void addOnClickListener(View view, int id, View.OnClickListener l) {
        if (view != null) {
            view.findViewById(id).setOnClickListener(l);
        }
    }

    /**
     * Each id gets its own try block, so an id missing from the view (null from findViewById) is
     * logged and the remaining ids are still wired.
     */
    public void addOnClickListener(View view, int[] ids, View.OnClickListener l) {
        for (int id : ids) {
            try {
                view.findViewById(id).setOnClickListener(l);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void alphaOpenTransparent() {
        UiHelper.alphaOpenTransparent(activity);
    }

    /**
     * Example: the view is created first, leaving userVisible false, so nothing runs; a later
     * setUserVisibleHint(true) makes both flags true and the load runs, then both flags reset.
     */
    protected void tryLoadData() {
        if (viewCreated && userVisible) {//开始加载数据
            onLazyLoad();//懒加载
            onLoadFinished();//加载完成重置标志位
            Logger2.i(this.getClass().getSimpleName() + " 可见, 开始加载数据");
        }
    }

    /**
     * The field is cleared only when the dialog was showing; a created but hidden dialog stays
     * referenced.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void failedLoadView(String title, String detailText, String limitText, View.OnClickListener limitListener) {
        emptyView.show(false, title, detailText, limitText, limitListener);
    }

    /**
     * Setting viewLoadFinished stops showLoadingView from showing the loading state again on this
     * fragment.
     */
    public void finishLoadView() {
        if (emptyView == null) return;
        viewLoadFinished = true;
        this.emptyView.hide();
    }

    /**
     * Appends a string resource to the given prefix. Once detached, the fragment's own
     * getResources would throw IllegalStateException, so the application's resources are used
     * instead.
     */
    public String getApi(String api, int apiResId) {
        if (isAdded()) {
            return api + getResources().getString(apiResId);
        } else {
            return api + BaseApplication.getInstance().getResources().getString(apiResId);
        }
    }

    /**
     * Each call builds a new String; the handler matches tokens by identity, so callers must reuse
     * the cached handlerToken rather than call this again.
     */
    public Object getHandlerToken() {
        return "GH" + this;
    }

    public void initRecycleView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, BaseQuickAdapter adapter, BaseQuickAdapter.RequestLoadMoreListener loadMoreListener) {
        try {
            recyclerView.setLayoutManager(layoutManager);
            adapter.bindToRecyclerView(recyclerView);
            adapter.disableLoadMoreIfNotFullPage();//防止load more 过多一页
            if (loadMoreListener != null) {
                adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initSwipeRefreshLayout(SwipeRefreshLayout refreshLayout, SwipeRefreshLayout.OnRefreshListener listener) {
        try {
            refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
            // 有色度旋转的颜色
            refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
            refreshLayout.setOnRefreshListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loading() {
        loading(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the fragment is attached to an Activity; another Context type would throw
        // ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //非空时恢复保存的状态
        if (savedInstanceState != null) {
            try {
                Logger2.e("OldBaseFragment", "onCreate 恢复数据");
                if (savedInstanceState.containsKey("isHidePhone")) {
                    AppConfig.enableV = savedInstanceState.getBoolean("isHidePhone");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // No token means postDelayed was never called, so there is nothing queued to remove.
        if (handlerToken != null) {
            MainHandlerUtil.getHandler().removeCallbacksAndMessages(handlerToken);
        }
        ToastUtil2.getInstance().clearToast();
        // Clears both lazy-load flags so that no load can start for this destroyed instance.
        onLoadFinished();
        dismissLoading();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    public void onLazyLoad() {
    }

    /**
     * 加载完成之后需要恢复标志位
     */
    public void onLoadFinished() {
        viewCreated = false;
        userVisible = false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Logger2.e(this.getClass().getSimpleName() + "  onSaveInstanceState 保存数据");
        // The flag is saved only when the business service reports a login; a bundle saved while
        // logged out leaves AppConfig untouched on restore.
        if (THServiceManager.get(IBusinessBaseService.class).getIsLogin()) {
            outState.putBoolean("isHidePhone", AppConfig.enableV);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before tryLoadData so that, when the page was already marked visible, the lazy load
        // runs here.
        viewCreated = true;
        //view已经创建了
        tryLoadData();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public void openTransparent() {
        UiHelper.openTransparent(activity);
    }

    /**
     * 通过共享 Handler 立即投递任务
     *
     * @param runnable 要执行的任务
     */
    public void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    /**
     * The second argument is a delay, not an absolute time. Example: 500 makes the task due at the
     * current uptime plus 500 ms.
     */
    public void postDelayed(Runnable runnable, long uptimeMillis) {
        if (handlerToken == null) {
            handlerToken = getHandlerToken();
        }

        Logger2.i("mHandlerToken = " + handlerToken);

        // From API 28 the handler accepts a token directly; older levels get the same tagging
        // through the Message's obj field, which removeCallbacksAndMessages also matches.
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            MainHandlerUtil.getHandler().postDelayed(runnable, handlerToken, uptimeMillis);
        } else {
            // Message.obtain with a Runnable sets it as the callback, so the handler runs the
            // Runnable; obj is only tagged if still empty.
            Message message = Message.obtain(MainHandlerUtil.getHandler(), runnable);
            if (message != null && message.obj == null) {
                message.obj = handlerToken;
            }
            // Absolute time is the current uptime plus the delay; a delay of 0 (from post) queues
            // the task to run as soon as possible.
            MainHandlerUtil.getHandler().sendMessageAtTime(message, SystemClock.uptimeMillis() + uptimeMillis);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a true hint can start the lazy load; a false hint just clears the flag, and an
        // earlier load is not repeated.
        if (isVisibleToUser) {
            userVisible = true;
            tryLoadData();
        } else {
            userVisible = false;
        }
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    public void showLoadingView() {
        if (emptyView == null) return;
        // After finishLoadView has run, later calls leave the empty view alone.
        if (!viewLoadFinished) {
            this.emptyView.setLoadingShowing(true);
            this.emptyView.show();
        }
    }

    public void showLongToast(String tip) {
        showMessage(tip, Toast.LENGTH_LONG);
    }

    public void showToast(String tip) {
        showMessage(tip, Toast.LENGTH_SHORT);
    }

    /**
     * If a dialog is already showing, only its cancelable setting changes; it is not recreated or
     * shown twice.
     */
    public void loading(boolean isTouch) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setCancelable(isTouch);
            return;
        }
        // Falls back to getActivity() when the stored activity is null by ObjectUtil.checkNull; if
        // both are missing, no dialog is created.
        if (ObjectUtil.checkNull(activity)) {
            if (null != getActivity()) {
                loadingDialog = new THBaseLoadingDialog(getActivity());
            }
        } else {
            loadingDialog = new THBaseLoadingDialog(activity);
        }

        // Guards against loadingDialog still being null when neither Activity was available.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setCancelable(isTouch);
            loadingDialog.show();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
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
}

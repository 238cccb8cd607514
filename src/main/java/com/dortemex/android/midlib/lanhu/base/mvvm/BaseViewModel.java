/*
 * ViewModel base that reports UI requests (toasts, dialogs, navigation, finish, back and loading)
 * to the view layer through one-shot events held in UiEvents. The view is expected to call getUC()
 * and the event getters to observe them; the ViewModel's show and navigation methods then post
 * into those same event fields. It also receives lifecycle callbacks and cancels the repository's
 * HTTP work in onDestroy.
 */
package com.dortemex.android.midlib.lanhu.base.mvvm;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dortemex.android.midlib.lanhu.base.mvvm.event.DialogEvent;
import com.dortemex.android.midlib.lanhu.base.mvvm.event.SingleLiveEvent;
import com.dortemex.android.midlib.lanhu.base.mvvm.callback.LifecycleCallbacks;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BaseViewModel<Rep extends HttpRepository> extends AndroidViewModel implements LifecycleCallbacks {
    protected Application application;
    protected Rep repository;
    public WeakReference<Activity> activityRef;

    private UiEvents uiEvents;

    public BaseViewModel(Application application) {
        super(application);
        this.application = application;
    }

    public BaseViewModel(Application application, Rep rep) {
        super(application);
        this.application = application;
        repository = rep;
    }

    /**
     * Holds the UI events posted to the view layer
     */
    public static final class UiEvents extends SingleLiveEvent {
        /**
         * Each event field starts null and is created by its getter on first access, so the getter
         * must run before the matching post method is used.
         */
        private SingleLiveEvent<String> toast;
        private SingleLiveEvent<String> dialog;

        private SingleLiveEvent<DialogEvent> dialogOperate;

        private SingleLiveEvent<DialogEvent> msgDialog;
        private SingleLiveEvent<Map<String, Object>> startActivity;
        private SingleLiveEvent<Void> finish;
        private SingleLiveEvent<Void> backPressed;
        private SingleLiveEvent<Void> loading;
        private SingleLiveEvent<Void> dismissLoading;

        SingleLiveEvent<Void> getLoading() {
            return loading = orCreate(loading);
        }

        SingleLiveEvent<Void> getDismissLoading() {
            return dismissLoading = orCreate(dismissLoading);
        }

        SingleLiveEvent<String> getDialog() {
            return dialog = orCreate(dialog);
        }

        SingleLiveEvent<DialogEvent> getDialogOperate() {
            return dialogOperate = orCreate(dialogOperate);
        }

        SingleLiveEvent<DialogEvent> getMsgDialog() {
            return msgDialog = orCreate(msgDialog);
        }

        SingleLiveEvent<Map<String, Object>> getStartActivity() {
            return startActivity = orCreate(startActivity);
        }

        SingleLiveEvent<Void> getFinish() {
            return finish = orCreate(finish);
        }

        SingleLiveEvent<Void> getBackPressed() {
            return backPressed = orCreate(backPressed);
        }

        public SingleLiveEvent<String> getToastEvent() {
            return toast = orCreate(toast);
        }

        /**
         * A fresh event replaces null; an existing one is returned unchanged, so repeated getter
         * calls share one instance.
         */
        private SingleLiveEvent orCreate(SingleLiveEvent liveEvent) {
            return liveEvent == null ? new SingleLiveEvent() : liveEvent;
        }



        @Override
        public void observe(LifecycleOwner owner, Observer observer) {
            super.observe(owner, observer);
        }
    }


    @Override
    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

        // The repository is optional, because the one-argument constructor leaves it null.
        if (null != repository) {
            repository.cancelHttp();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    public void showToast(String msg) {
        // Reads the field directly, so getUC() and getToastEvent() must already have been called,
        // or uiEvents or toast is null here.
        uiEvents.toast.postValue(msg);
    }

    public void showDialog(String msg) {
        uiEvents.dialog.postValue(msg);
    }

    public void showDialogWithOperate(DialogEvent event) {
        uiEvents.dialogOperate.postValue(event);
    }

    public void showMsgDialog(DialogEvent event) {
        uiEvents.msgDialog.postValue(event);
    }

    // Appends the string resource to the given URL prefix
    public String getApi(String needPreUrl, int needResId) {
        return needPreUrl + application.getResources().getString(needResId);
    }

    public void startActivity(Class<?> cls) {
        this.startActivity(cls, null);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivity(cls, null, requestCode);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        // A requestCode of 0 is the default that every caller without a request code passes.
        startActivity(cls, bundle, 0);
    }

    public void startActivity(Class<?> cls, Bundle bundle, int requestCode) {
        // The map always carries the class and the request code; the bundle key is present only
        // when a bundle was given.
        Map<String, Object> params = new HashMap<>();
        params.put(Navigation.ExtraKeys.CLASS, cls);
        if (bundle != null) {
            params.put(Navigation.ExtraKeys.BUNDLE, bundle);
        }
        params.put(Navigation.ExtraKeys.REQUEST_CODE, requestCode);
        uiEvents.startActivity.postValue(params);
    }

    public void finish() {
        uiEvents.finish.call();
    }

    public void onBackPressed() {
        uiEvents.backPressed.call();
    }

    public void showLoading() {
        uiEvents.loading.call();
    }

    public void dismissLoading() {
        uiEvents.dismissLoading.call();
    }

    public Activity getCurrentActivity() {
        // activityRef has to be assigned before this call, and the result is null once the
        // activity has been collected.
        return activityRef.get();
    }

    public UiEvents getUC() {
        // Creates the container lazily and keeps that one instance for all later calls.
        if (uiEvents == null) {
            uiEvents = new UiEvents();
        }
        return uiEvents;
    }

}

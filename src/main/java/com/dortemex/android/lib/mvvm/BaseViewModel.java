/*
 * ViewModel base that lets view-model code drive the screen without holding views. It can carry an
 * optional repository, which it releases when the view model is cleared. It also holds a weak
 * reference to the hosting activity, which that activity sets. UiEvents groups one SingleLiveEvent
 * per UI action, each created lazily by its getter. The helper methods post values to those
 * events, and the activity observing them carries out the action. The lifecycle callbacks are
 * empty hooks for subclasses, invoked once the activity registers the view model as an observer.
 */
package com.dortemex.android.lib.mvvm;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dortemex.android.lib.mvvm.inter.BaseViewModelLifecycleObserver;

import dialog.DialogConfig;
import dialog.SingleLiveEvent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 封装的 ViewModel，可以用来处理生命周期、UI交互事件
 *
 *
 * @param <Rep> Repository
 */
public class BaseViewModel<Rep extends BaseRepository> extends AndroidViewModel implements BaseViewModelLifecycleObserver {
    protected Rep repository;
    private UiEvents uiEvents;
    protected Application application;
    /**
     * Set by the hosting activity during its setup, so it stays null until then. The reference is
     * weak so the view model does not keep a destroyed activity alive.
     */
    public WeakReference<Activity> activityRef;

    public BaseViewModel(@NonNull Application application) {
        super(application);
        this.application=application;
    }

    public BaseViewModel(@NonNull Application application, Rep repository) {
        super(application);
        this.application=application;
        this.repository = repository;
    }
    /**
     * Plain concatenation, so host "H" with a resource string "/path" gives "H/path". No separator
     * is added.
     */
    public String getApi(String host,int resid){
        return host+application.getResources().getString(resid);
    }
    public Activity getCurrentActivity() {
        // Returns null once the activity has been collected, and fails if activityRef was never
        // set.
        return activityRef.get();
    }
    @Override
    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (repository != null) {
            // Runs when the view model's owner is gone for good, giving the repository its release
            // hook.
            repository.release();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    public UiEvents getUC() {
        // Created lazily on first access. The activity's observeUiEvents calls this and every
        // event getter, so all the fields exist after it runs.
        if (uiEvents == null) {
            uiEvents = new UiEvents();
        }
        return uiEvents;
    }

    public final static class UiEvents extends SingleLiveEvent {
        private SingleLiveEvent<String> showDialogEvent;
        private SingleLiveEvent<Map<String, Object>> startActivityEvent;
        private SingleLiveEvent<Void> finishEvent;
        private SingleLiveEvent<Void> onBackPressedEvent;
        private SingleLiveEvent<String> toastEvent;
        private SingleLiveEvent<DialogConfig> showDialogWithOperateEvent;
        private SingleLiveEvent<DialogConfig> showMsgDialogEvent;
        private SingleLiveEvent<Void> loadingEvent;
        private SingleLiveEvent<Void> dismissLoadingEvent;

        /**
         * Returns the given event, or a new one if it is null. Each getter assigns the result back
         * to its field so the event is created only once.
         */
        private SingleLiveEvent ensureEvent(SingleLiveEvent singleLiveEvent) {
            if (singleLiveEvent == null) {
                singleLiveEvent = new SingleLiveEvent();
            }
            return singleLiveEvent;
        }

        public SingleLiveEvent<Void> getDismissLoadingEvent() {
            dismissLoadingEvent = ensureEvent(dismissLoadingEvent);
            return dismissLoadingEvent;
        }

        public SingleLiveEvent<Void> getFinishEvent() {
            finishEvent = ensureEvent(finishEvent);
            return finishEvent;
        }

        public SingleLiveEvent<Void> getLoadingEvent() {
            loadingEvent = ensureEvent(loadingEvent);
            return loadingEvent;
        }

        public SingleLiveEvent<Void> getOnBackPressedEvent() {
            onBackPressedEvent = ensureEvent(onBackPressedEvent);
            return onBackPressedEvent;
        }

        public SingleLiveEvent<String> getShowDialogEvent() {
            showDialogEvent = ensureEvent(showDialogEvent);
            return showDialogEvent;
        }

        public SingleLiveEvent<DialogConfig> getShowDialogWithOperateEvent() {
            showDialogWithOperateEvent = ensureEvent(showDialogWithOperateEvent);
            return showDialogWithOperateEvent;
        }

        public SingleLiveEvent<DialogConfig> getShowMsgDialog() {
            showMsgDialogEvent = ensureEvent(showMsgDialogEvent);
            return showMsgDialogEvent;
        }

        public SingleLiveEvent<Map<String, Object>> getStartActivityEvent() {
            startActivityEvent = ensureEvent(startActivityEvent);
            return startActivityEvent;
        }

        public SingleLiveEvent<String> getToastEvent() {
            toastEvent = ensureEvent(toastEvent);
            return toastEvent;
        }

        @Override
        public void observe(LifecycleOwner owner, Observer observer) {
            super.observe(owner, observer);
        }
    }

    public void showToast(String toast) {
        // Reads the field directly, so getUC and getToastEvent must already have run, as the
        // activity's observe step does. postValue may be called off the main thread, and if
        // several values are posted before delivery only the last is delivered.
        uiEvents.toastEvent.postValue(toast);
    }

    public void showMsgDialog(DialogConfig msg) {
        uiEvents.showMsgDialogEvent.postValue(msg);
    }

    public void showDialog(String msg) {
        uiEvents.showDialogEvent.postValue(msg);
    }

    public void showDialogWithOperate(DialogConfig dialogConfig) {
        uiEvents.showDialogWithOperateEvent.postValue(dialogConfig);
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }
    public void startActivityForResult(Class<?> cls,int requestCode) {
        startActivity(cls, null,requestCode);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        startActivity(cls, bundle, 0);
    }

    public void startActivity(Class<?> cls, Bundle bundle, int requestCode) {
        // The request code is always stored, because the activity unboxes it to an int. The bundle
        // is left out when null, so the activity reads it back as null.
        Map<String, Object> map = new HashMap<>();
        map.put(NavigationKeys.Extras.KEY_CLASS, cls);
        if (bundle != null) {
            map.put(NavigationKeys.Extras.KEY_BUNDLE, bundle);
        }
        map.put(NavigationKeys.Extras.KEY_REQUEST_CODE, requestCode);

        uiEvents.startActivityEvent.postValue(map);
    }

    public void finish() {
        // Events without a payload are fired with call instead of postValue. Like the other
        // helpers, this needs getUC to have created the event.
        uiEvents.finishEvent.call();
    }

    public void onBackPressed() {
        uiEvents.onBackPressedEvent.call();
    }
    public void showLoading() {
        uiEvents.loadingEvent.call();
    }
    public void dismissLoading() {
        uiEvents.dismissLoadingEvent.call();
    }
}

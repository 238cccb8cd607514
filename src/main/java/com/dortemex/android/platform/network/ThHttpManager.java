/*
 * Provides one process-wide registry that tracks in-flight requests by id and callbacks grouped by
 * a string tag, so that either kind can be stopped later. The single instance comes from
 * getInstance(). Values in requestMap may be a retrofit Call, an RxJava Disposable or a
 * ThCallBack, and cancelRequest picks how to stop each one by its runtime type before dropping the
 * entry. LoadingCallBack tags its entries with its Activity's hashCode, and clearCallback cancels
 * every ThCallBack under a tag.
 */
package com.dortemex.android.platform.network;

import com.dortemex.android.lib.http.callback.ThCallBack;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class ThHttpManager {
    /**
     * The field is volatile so that the double-checked locking in getInstance() sees a fully
     * constructed instance.
     */
    private static volatile ThHttpManager requestManager;
    private Map<String, Object> requestMap = new HashMap<>();
    /**
     * Each tag maps to a list that may hold the same callback more than once.
     */
    private Map<String, List<Object>> callbackMap = new HashMap<>();

    private ThHttpManager() {
    }

    public static ThHttpManager getInstance() {
        if (requestManager == null) {
            synchronized (ThHttpManager.class) {
                if (requestManager == null) {
                    requestManager = new ThHttpManager();
                }
            }
        }
        return requestManager;
    }


    /**
     * Creates the tag's list on first use. Adding the same callback twice appends a second entry.
     */
    public void addCallback(String tag, Object callback) {
        if (!callbackMap.containsKey(tag)) {
            List<Object> callbackList = new ArrayList<>();
            callbackMap.put(tag, callbackList);
        }
        callbackMap.get(tag).add(callback);
    }

    public void addRequest(String requestId, Object request) {
        requestMap.put(requestId, request);
    }

    /**
     * This overload is chosen when the argument's static type is Disposable, and it stores the
     * value the same way as the Object version.
     */
    public void addRequest(String requestId, Disposable request) {
        requestMap.put(requestId, request);
    }

    /**
     * Only a Call, a Disposable or a ThCallBack is actively stopped; any other stored object is
     * just forgotten. The entry is removed even when the id was absent, in which case the removal
     * does nothing.
     */
    public void cancelRequest(String requestId) {
        if (hasRequest(requestId)) {
            Object o = getRequest(requestId);
            if (o instanceof Call) {
                Call call = (Call) getRequest(requestId);
                // A Call that is already cancelled is skipped.
                if (!call.isCanceled()) {
                    call.cancel();
                }
            } else if (o instanceof Disposable) {
                ((Disposable) o).dispose();
            } else if (o instanceof ThCallBack) {
                ((ThCallBack) o).cancel();
            }
        }
        removeRequest(requestId);
    }

    /**
     * clear 后set必须为empty或者null
     */
    public void clearCallback(String tag) {
        List<Object> callbacks = callbackMap.get(tag);
        if (callbacks == null || callbacks.size() == 0) {
            return;
        }
        // Entries that are not ThCallBack are skipped here but are still cleared with the rest of
        // the list.
        for (int i = 0; i < callbacks.size(); i++) {
            Object callback = callbacks.get(i);
            if (callback instanceof ThCallBack) {
                ((ThCallBack) callback).cancel();
            }
        }
        callbacks.clear();
        // Drops the tag key, so hasCallback returns false for it afterwards.
        removeCallback(tag);
    }

    public Object getRequest(String requestId) {
        return requestMap.get(requestId);
    }

    public boolean hasCallback(String tag, Object callback) {
        List<Object> callbacks = callbackMap.get(tag);
        if (callbacks != null) {
            return callbacks.contains(callback);
        }
        return false;
    }

    public boolean hasRequest(String requestId) {
        return requestMap.containsKey(requestId);
    }

    public void removeCallback(String tag) {
        List<Object> callbacks = callbackMap.get(tag);
        if (callbacks != null) {
            callbacks.clear();
        }
        callbackMap.remove(tag);
    }

    /**
     * Removes the first element equal to callback. When that empties the list the whole tag is
     * dropped, so no empty list stays mapped.
     */
    public void removeCallback(String tag, Object callback) {
        List<Object> callbacks = callbackMap.get(tag);
        if (callbacks != null) {
            callbacks.remove(callback);
            if (callbacks.isEmpty()) {
                removeCallback(tag);
            }
        }

    }

    public void removeRequest(String requestId) {
        requestMap.remove(requestId);
    }
}

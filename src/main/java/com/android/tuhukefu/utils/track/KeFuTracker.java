/*
 * Collects analytics events for the chat screen and sends them through KeFuClient.uploadSensorLog.
 * One shared instance keeps the current chat session id and two maps that remember which menu and
 * guess-question items were already reported as shown. The public track methods build a parameter
 * map and pass it to track, which adds user and session fields and then either uploads at once or,
 * while no session id is set, waits 100 ms on a Handler and reads the id again. onCreate resets
 * the shown-item records, and onDestroy drops delayed uploads that are still queued.
 */
package com.android.tuhukefu.utils.track;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.tuhukefu.KeFuClient;
import com.android.tuhukefu.KeFuSdkManager;
import com.android.tuhukefu.bean.ApiResponseBean;
import com.android.tuhukefu.callback.ApiCallback;
import com.android.tuhukefu.utils.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeFuTracker implements TrackLifecycle {

    /**
     * 快捷菜单埋点
     */
    public static int TYPE_MENU = 1;

    /**
     * 猜你想问埋点
     */
    public static int TYPE_GUESS = 2;

    /**
     * 会话id
     */
    public String chatSessionId;

    /**
     * 快捷菜单 是否上报过
     */
    private Map<String, List<String>> menuShownMap;

    /**
     * 猜你想问 是否上报过
     */
    private Map<String, List<String>> guessShownMap;

    /**
     * Created lazily by the first track call that finds no session id; new Handler() binds to the
     * calling thread's Looper, so that thread must have one.
     */
    private Handler handler;

    public static volatile KeFuTracker instance;

    /**
     * Synchronized creation keeps a single instance even when the first calls come from several
     * threads.
     */
    public static synchronized KeFuTracker getInstance() {
        if (instance == null) {
            instance = new KeFuTracker();
        }
        return instance;
    }

    private KeFuTracker() {

    }

    /**
     * 初始化Map数据
     */
    public void init() {
        if (menuShownMap == null) {
            menuShownMap = new HashMap<String, List<String>>();
        }
        if (guessShownMap == null) {
            guessShownMap = new HashMap<>();
        }

        // Clearing here restarts deduplication, so each item is reported as shown again after
        // every onCreate.
        menuShownMap.clear();
        guessShownMap.clear();
    }

    @Override
    public void onCreate() {
        init();
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Removes every pending delayed upload, so events still waiting for a session id are
            // discarded; the next track call builds a new Handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 上报埋点
     *
     * @param eventName 事件名称，比如 clickElement，showElement，skipAction
     * @param params    埋点参数
     */
    public void track(final Context context, final String eventName, Map<String, Object> params) {
        // The caller's map is filled in place, so the caller also sees these keys.
        if (params == null) {
            params = new HashMap<>();
        }

        params.put("userId", KeFuSdkManager.getInstance().getKeFuParams().getUserId());
        // distinctID carries the same user id as userId.
        params.put("distinctID", KeFuSdkManager.getInstance().getKeFuParams().getUserId());
        params.put("chatSessionId", StringUtils2.getStrNotNull(chatSessionId));

        // The delay gives updateChatSessionId a chance to run: the Runnable reads chatSessionId
        // again when it fires, so an id set within the 100 ms is sent, and otherwise the value
        // from getStrNotNull is sent.
        if (TextUtils.isEmpty(chatSessionId)) {
            if (null == handler) {
                handler = new Handler();
            }

            final Map<String, Object> finalParams = params;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finalParams.put("chatSessionId", StringUtils2.getStrNotNull(chatSessionId));
                    uploadLog(eventName, finalParams);
                }
            }, 100);
        } else {
            uploadLog(eventName, params);
        }
    }

    /**
     * 点击元素事件，针对快捷菜单和猜你想问
     */
    public void trackClickElement(Context context, int type, String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        // A type other than the two constants still uploads, with an empty elementID.
        if (type == TYPE_MENU) {
            params.put("elementID", "IMCSmenu");
        } else if (type == TYPE_GUESS) {
            params.put("elementID", "IMCSguessquestion");
        } else {
            //脏数据
            params.put("elementID", "");
        }
        track(context, "clickElement", params);
    }


    /**
     * 快捷菜单和猜你想问 展示时上报
     */
    public void trackMenuShowElement(Context context, int type, String parentTag, String childTag) {
        Map<String, List<String>> mapBean = null;
        if (type == TYPE_MENU) {
            if (null == menuShownMap) {
                menuShownMap = new HashMap<>();
            }
            mapBean = menuShownMap;
        } else if (type == TYPE_GUESS) {
            if (null == guessShownMap) {
                guessShownMap = new HashMap<>();
            }
            mapBean = guessShownMap;
        } else {
            // An unknown type returns without recording or uploading anything.
            return;
        }

        // Only the first show of each parentTag/childTag pair in a map is uploaded; later shows
        // return true and are skipped until init clears the maps.
        boolean isShowed = checkAndRecord(mapBean, parentTag, childTag);
        if (!isShowed) {
            Map<String, Object> params = new HashMap<>();
            params.put("content", childTag);

            if (type == TYPE_MENU) {
                params.put("elementID", "IMCSmenu");
            } else if (type == TYPE_GUESS) {
                params.put("elementID", "IMCSguessquestion");
            } else {
                //脏数据
                params.put("elementID", "");
            }

            trackShowElement(context, params);
        }
    }

    public void trackShowElement(Context context, Map<String, Object> params) {
        track(context, "showElement", params);
    }

    public void trackSkipAction(Context context, String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("targetURL", url);
        track(context, "skipAction", params);
    }

    /**
     * 记录快捷菜单和猜你想问是否已上报，已上报过返回 true
     */
    private boolean checkAndRecord(Map<String, List<String>> mapBean, String parentTag, String childTag) {
        // Example: on an empty map, ("A","x") stores A:[x] and returns false, a repeat returns
        // true, and then ("A","y") appends y and returns false. Tags are compared by calling
        // equals on the arguments, so parentTag and childTag must not be null once the map has
        // entries.
        boolean isParentExist = false;
        for (String parTag : mapBean.keySet()) {
            if (parentTag.equals(parTag)) {
                isParentExist = true;
                List<String> childTagList = mapBean.get(parTag);
                if (childTagList == null) {
                    childTagList = new ArrayList<>();
                }
                for (String childTagStr : childTagList) {
                    if (childTag.equals(childTagStr)) {
                        return true;
                    }
                }
                childTagList.add(childTag);
            }
        }

        if (!isParentExist) {
            List<String> dataList = new ArrayList<>();
            dataList.add(childTag);
            mapBean.put(parentTag, dataList);
        }
        return false;
    }


    public void updateChatSessionId(String id) {
        // Read by delayed uploads that are still pending as well as by later track calls.
        this.chatSessionId = id;
    }

    public void uploadLog(String eventName, Map<String, Object> params) {
        // Both callbacks are empty, so a failed upload is neither retried nor reported.
        KeFuClient.getInstance().uploadSensorLog(eventName, params, new ApiCallback<ApiResponseBean<String>>() {

            @Override
            public void onSuccess(ApiResponseBean<String> model) {

            }

            @Override
            public void onFailure(Exception e) {

            }

        });

    }


}

package com.android.tuhukefu.core;

import com.android.tuhukefu.bean.KeFuInfo;
import com.android.tuhukefu.bean.KeFuUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the service navigation info of the current chat (the one put last) and the user info of
 * service accounts, looked up by their IM user name. clearCache drops both when a chat ends.
 */
public class KeFuInfoHolder {

    private static volatile KeFuInfoHolder instance;

    private final Map<String, KeFuInfo> keFuInfoMap = new HashMap<>();
    private final Map<String, KeFuUserInfo> userInfoMap = new HashMap<>();
    private KeFuInfo keFuInfo;

    private KeFuInfoHolder() {
    }

    public static KeFuInfoHolder getInstance() {
        if (instance == null) {
            synchronized (KeFuInfoHolder.class) {
                if (instance == null) {
                    instance = new KeFuInfoHolder();
                }
            }
        }
        return instance;
    }

    public synchronized KeFuInfo getKeFuInfo() {
        return keFuInfo;
    }

    public synchronized void putKeFuInfo(String imUsername, KeFuInfo info) {
        keFuInfo = info;
        if (imUsername != null) {
            keFuInfoMap.put(imUsername, info);
        }
    }

    public synchronized KeFuUserInfo getUserInfoByKeFuName(String keFuName) {
        return keFuName == null ? null : userInfoMap.get(keFuName);
    }

    public synchronized void putUserInfo(String keFuName, KeFuUserInfo userInfo) {
        if (keFuName != null) {
            userInfoMap.put(keFuName, userInfo);
        }
    }

    public synchronized void clearCache() {
        keFuInfo = null;
        keFuInfoMap.clear();
        userInfoMap.clear();
    }
}

/*
 * Lazily created singleton that stores each value in EwSpStore under its own key and keeps an
 * index of saved keys as a list under LOCAL_KEYS. Every write or removal reads that list, changes
 * it and writes it back, so the index and the values are updated by separate calls.
 */
package app.settings2;

import androidx.annotation.NonNull;

import cn.DorteMex.ew.manage.EwSpStore;

import java.util.ArrayList;
import java.util.List;

public class SharedDataStore implements DataStore {
    private static SharedDataStore instance = null;//单例
    private static String keysKey = "LOCAL_KEYS";//keys保存在一个key中

    private SharedDataStore() {
    }

    public static SharedDataStore getInstance() {
        if(null == instance){
            synchronized (SharedDataStore.class){
                if(null== instance){
                    instance = new SharedDataStore();
                }
            }
        }
        return instance;
    }

    @Override
    public String getAppData(String key) {
        return EwSpStore.getString(key);
    }

    @Override
    public int getDataCount() {
        ArrayList<String> keys = EwSpStore.getListString(keysKey);
        return keys.size();
    }

    @Override
    public List<String> getDataKeys() {
        return EwSpStore.getListString(keysKey);
    }

    @Override
    public void removeAllData() {
        ArrayList<String> keys = EwSpStore.getListString(keysKey);
        // removeAppData rewrites the stored index on each pass, and the final empty list is
        // written afterwards regardless.
        for(String key : keys){
            removeAppData(key);
        }
        keys.clear();
        EwSpStore.putListString(keysKey,keys);
    }

    @Override
    public void removeAppData(String key) {
        EwSpStore.remove(key);
        removeKey(key);
    }

    public void removeKey(@NonNull String key){//删除已有key
        ArrayList<String> keys = EwSpStore.getListString(keysKey);
        for(String k : keys){
            if(key.equals(k)){
                // Breaking right after remove stops the for-each loop from continuing over the
                // changed list.
                keys.remove(k);
                break;
            }
        }
        EwSpStore.putListString(keysKey, keys);
    }

    public void saveKey(@NonNull String key){//保存新key,防重
        ArrayList<String> keys = EwSpStore.getListString(keysKey);
        for(String k : keys){
            if(key.equals(k)){
                keys.remove(k);
                break;
            }
        }
        // New or repeated keys move to the front: saving a into [b, a] gives [a, b].
        keys.add(0,key);
        EwSpStore.putListString(keysKey, keys);
    }


    @Override
    public void setAppData(@NonNull String key, String data) {
        EwSpStore.putString(key, data);
        saveKey(key);
    }
}

package com.dortemex.android.lib.track.exposure;

import android.util.Log;

import com.dortemex.android.lib.track.TrackManager;
import com.dortemex.android.lib.track.util.GsonUtils2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buffers exposed list items and, on upload, sends them through TrackManager as one event named by
 * the constructor argument. putExposureItemEntityList appends only items whose id and index pair
 * is new to the current batch. upload builds the event from ext properties, item ids, indexes,
 * per-item extras and outside properties, then clears both the buffer and the de-duplication set.
 * Ext and outside properties persist across uploads until they are cleared or replaced.
 */
public class DefaultExposureDataProcessor implements ExposureDataProcessor {
    private static final String TAG = "b";
    private String eventName;

    /**
     * 曝光数据缓存
     */
    private final LinkedList<ExposureItemEntity> exposureItems = new LinkedList<>();
    /**
     * Key is id length, id and index, for example id "a" with index 3 gives "1:a3". Cleared on
     * upload, so the same item can be reported again afterwards.
     */
    private final HashSet<String> uploadedItemKeys = new HashSet<>();

    /**
     * 外部属性
     */
    private JSONObject outsideProperties;

    /**
     * 拓展属性
     */
    private JSONObject extProperties;

    public DefaultExposureDataProcessor(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Ext properties are copied first, so the fixed keys items, itemCount, itemIndexs and exts
     * written later replace any ext key with the same name.
     */
    private void trackExposureData() {
        JSONObject commonJSONObject = new JSONObject();
        if (extProperties != null) {
            Iterator<String> keys = extProperties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    commonJSONObject.put(key, extProperties.opt(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONArray items = new JSONArray();
        JSONArray indexs = new JSONArray();
        JSONArray exts = new JSONArray();
        // Each outside key gets its own array. The key's value in outsideProperties is the field
        // name used in the event.
        Map<String, JSONArray> outSideListMap = new HashMap<>();
        if (outsideProperties != null) {
            Iterator<String> keys = outsideProperties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                outSideListMap.put(key, new JSONArray());
            }
        }
        if (exposureItems.size() > 0) {
            for (ExposureItemEntity entity : exposureItems) {
                items.put(entity.getItemId());
                indexs.put(entity.getItemIndex());
                Map<String, String> entityExts = entity.getExts();
                //外部属性处理
                for (String key : outSideListMap.keySet()) {
                    // Matching extras are moved out of the map returned by getExts into the
                    // outside array, so they are left out of that item's exts entry. For example,
                    // outside {sku: skuList} and extras {sku: 9, pos: top} add "9" to skuList and
                    // serialize only pos. Items without the key add nothing, so an outside array
                    // can be shorter than items.
                    if (entityExts.containsKey(key)) {
                        JSONArray jsonArray = outSideListMap.get(key);
                        if (jsonArray == null) continue;
                        jsonArray.put("" + entityExts.get(key));
                        entityExts.remove(key);
                    }
                }
                // Each item adds exactly one serialized string, which keeps exts in step with
                // items and itemIndexs.
                String json = GsonUtils2.serialize(entityExts);
                exts.put(json);
            }

        }
        try {
            commonJSONObject.put("items", items);
            commonJSONObject.put("itemCount", items.length());
            commonJSONObject.put("itemIndexs", indexs);
            //外部属性写入common中
            for (String key : outSideListMap.keySet()) {
                JSONArray jsonArray = outSideListMap.get(key);
                // Empty outside arrays are left out of the event.
                if (jsonArray != null && jsonArray.length() != 0) {
                    commonJSONObject.put(outsideProperties.optString(key), jsonArray);
                }
            }
            commonJSONObject.put("exts", exts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when nothing is buffered, giving an event with an empty items array and
        // itemCount 0.
        TrackManager.getInstance().track(eventName, commonJSONObject);
    }


    @Override
    public void clearCache() {
        exposureItems.clear();
        // Clearing the keys lets the same id and index be buffered again in the next batch.
        uploadedItemKeys.clear();
        Log.d(TAG, "clearCache：" + exposureItems.size());

    }

    public void clearExt() {
        if (extProperties != null) {
            extProperties = null;
        }
    }

    public void clearOutSide() {
        if (outsideProperties != null) {
            outsideProperties = null;
        }
    }

    @Override
    public void putExposureItemEntityList(List<ExposureItemEntity> itemList) {
        Log.d(TAG, "putExposureItemEntityList：" + itemList.size());
        for (ExposureItemEntity itemEntity : itemList) {
            // Duplicates in the current batch are dropped, including repeats inside the same list,
            // and the first occurrence wins.
            if (uploadedItemKeys.contains(itemKey(itemEntity))) {
                continue;
            }
            uploadedItemKeys.add(itemKey(itemEntity));
            exposureItems.add(itemEntity);
        }
    }

    /**
     * The length prefix keeps keys distinct. Id "a1" at index 2 gives "2:a12", while id "a" at
     * index 12 gives "1:a12". String.valueOf turns a null id into "null".
     */
    private static String itemKey(ExposureItemEntity itemEntity) {
        String id = String.valueOf(itemEntity.getItemId());
        return id.length() + ":" + id + itemEntity.getItemIndex();
    }

    /**
     * Creates the ext object on first use, and a later put with the same key overwrites the
     * earlier value.
     */
    public void putExt(String key, String pro) {
        if (extProperties == null)
            extProperties = new JSONObject();
        try {
            extProperties.put(key, pro);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void putOutSide(String key, String pro) {
        if (outsideProperties == null) {
            outsideProperties = new JSONObject();
        }
        try {
            outsideProperties.put(key, pro);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void removeExt(String key) {
        if (extProperties == null) return;
        extProperties.remove(key);
    }

    public void removeOutSide(String key) {
        if (outsideProperties == null) return;
        outsideProperties.remove(key);
    }

    /**
     * Stores the caller's object by reference, so the caller's later changes to it apply to the
     * next upload.
     */
    public void setExt(JSONObject ext) {
        this.extProperties = ext;
    }

    public void setOutSide(JSONObject outSide) {
        this.outsideProperties = outSide;
    }

    @Override
    public void upload() {
        Log.d(TAG, "upload：" + exposureItems.size());
        // The event is built before clearCache, because clearing first would send an empty batch.
        trackExposureData();
        clearCache();
    }
}

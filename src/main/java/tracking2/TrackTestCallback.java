package tracking2;

import org.json.JSONObject;

public interface TrackTestCallback {

    /**
     * 做打点测试
     *
     * @param event 打点类型
     * @param testCallback  打点结果
     */
    void doTrackTest(String event, JSONObject options, ResultCallback testCallback);

    /**
     * 打点结果回调
     *
     * @param testCallback  打点结果
     * @param result  测试结果
     */
    void onResultCallback(ResultCallback testCallback, boolean result);
}

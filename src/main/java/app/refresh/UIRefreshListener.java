package app.refresh;

import org.json.JSONObject;

/**
 * 接收底层统一刷新通知接口
 */
public interface UIRefreshListener {

    /**
     * 接收通知接口
     */
    void onUIRefresh(JSONObject notification);

}

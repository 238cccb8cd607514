package app.net.callback;

import org.json.JSONObject;

public interface JsonRequestCallback {
    /**
     * 请求成功
     *
     * @param succ 返回数据
     */
    void onSuccess(JSONObject succ);

    /**
     * 请求失败
     *
     * @param code 错误代码
     * @param msg  错误信息
     */
    void onFailed(int code, String msg);
}

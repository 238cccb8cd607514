package app.net.callback;

import org.json.JSONObject;

public interface JsonRequestListener {
    /**
     * 请求成功回调
     *
     * @param succ 返回数据(JSON格式数据)
     */
    void onSuccess(JSONObject succ);

    /**
     * 请求失败回调
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onFailed(int code, String msg);
}

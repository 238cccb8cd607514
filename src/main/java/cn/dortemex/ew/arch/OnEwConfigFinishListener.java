/*
 * Single-method callback reporting a success flag with the response and config strings.
 */
package cn.DorteMex.ew.arch;

public interface OnEwConfigFinishListener {
    /**
     * ew 配置数据获取结束
     */
    void onFinish(boolean success, String response, String ewConfig);
}

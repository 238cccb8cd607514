package cn.DorteMex.bridge.jsbridge.module;

/**
 * DESC       :可以转换为JS方法的 接口
 */
public interface JsConvertible {
    /**
     * 获取JS方法
     */
    String convertJS();
}

package webbridge;

import cn.DorteMex.bridge.jsbridge.module.CallbackTarget;

/**
 * Native-side receiver of a bridge result, given as a JSON string.
 */
public interface JsCallBackListener extends CallbackTarget {
    void onCallBack(String data);
}

package rf;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/**
 * Carries out what a React Native page asks of the app through the common native module: the named service with
 * its parameters, answering through the callback when the page gave one.
 */
public interface CommonNativeModuleHandler {

    void nativeModuleAction(String serviceName, ReadableMap param, Callback callback);
}

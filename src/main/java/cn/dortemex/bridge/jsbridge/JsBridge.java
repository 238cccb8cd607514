package cn.DorteMex.bridge.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import cn.DorteMex.bridge.JSMakeUICallback;
import cn.DorteMex.bridge.jsbridge.module.JSBridgeMethod;
import cn.DorteMex.bridge.jsbridge.module.JSModuleBase;
import cn.DorteMex.bridge.jsbridge.module.JsCallback;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * One bridge per web view: holds an instance of every registered module and dispatches the
 * page's calls ({"module","method","parameters":[{name,type,value}]}) to their
 * {@link JSBridgeMethod} methods.
 */
public class JsBridge {

    private static final String UNDEFINED_METHOD = "nativeUndefined";

    private final List<JSModuleBase> modules = new ArrayList<>();

    private Object webView;

    /**
     * Creates a bridge with a new instance of each default module from {@link JsBridgeSettings}.
     */
    public static JsBridge loadModule() {
        JsBridge bridge = new JsBridge();
        for (Class<? extends JSModuleBase> cls : JsBridgeSettings.getInstance().getDefaultModules()) {
            try {
                bridge.modules.add(cls.newInstance());
            } catch (Exception e) {
                JsBridgeLog.e("JsBridge loadModule " + cls.getName(), e);
            }
        }
        return bridge;
    }

    /**
     * Binds every module to the page's context and web view.
     */
    public void onInitPreLoadeContext(Context context, Object webView) {
        this.webView = webView;
        for (JSModuleBase module : modules) {
            module.setContext(context);
            module.setWebView(webView);
        }
    }

    public void setUICallback(JSMakeUICallback callback) {
        for (JSModuleBase module : modules) {
            module.setUICallback(callback);
        }
    }

    /**
     * Handles a prompt() from the page that starts with the configured protocol.
     *
     * @return true when the prompt was a bridge call and has been answered
     */
    public boolean callJsPrompt(String message, JsPromptResult result) {
        String protocol = JsBridgeSettings.getInstance().getProtocol();
        if (TextUtils.isEmpty(protocol) || message == null || !message.startsWith(protocol)) {
            return false;
        }
        callJsInterface(message.substring(protocol.length()));
        if (result != null) {
            result.confirm("");
        }
        return true;
    }

    /**
     * Runs one bridge call given as JSON.
     */
    public void callJsInterface(String params) {
        JsBridgeLog.d("callJsInterface " + params);
        JsBridgeCommand command = JsBridgeCommand.parse(params);
        if (command == null || TextUtils.isEmpty(command.getMethod())) {
            return;
        }
        List<JsBridgeCommand.CommandParameter> parameters = command.getParameters();
        if (parameters == null) {
            parameters = new ArrayList<>();
        }
        JSModuleBase module = findModule(command.getModule());
        Method method = module == null ? null : findMethod(module, command.getMethod());
        if (method == null) {
            callUndefined(command, parameters);
            return;
        }
        invoke(module, method, parameters);
    }

    public void release() {
        for (JSModuleBase module : modules) {
            module.setUICallback(null);
            module.setWebView(null);
        }
        modules.clear();
        webView = null;
    }

    private JSModuleBase findModule(String name) {
        for (JSModuleBase module : modules) {
            if (TextUtils.equals(module.getModuleName(), name)) {
                return module;
            }
        }
        return null;
    }

    private static Method findMethod(JSModuleBase module, String name) {
        for (Method method : module.getClass().getMethods()) {
            JSBridgeMethod annotation = method.getAnnotation(JSBridgeMethod.class);
            if (annotation == null) {
                continue;
            }
            String jsName = TextUtils.isEmpty(annotation.methodName()) ? method.getName() : annotation.methodName();
            if (TextUtils.equals(jsName, name)) {
                return method;
            }
        }
        return null;
    }

    /**
     * Hands a call no module answers to the native module's nativeUndefined(params, callback, method).
     */
    private void callUndefined(JsBridgeCommand command, List<JsBridgeCommand.CommandParameter> parameters) {
        JSModuleBase nativeModule = findModule(JSModuleBase.NATIVE_NAME);
        if (nativeModule == null) {
            JsBridgeLog.d("no method " + command.getModule() + "." + command.getMethod());
            return;
        }
        String value = null;
        JsCallback callback = null;
        for (JsBridgeCommand.CommandParameter parameter : parameters) {
            if (callback == null && value != null) {
                callback = new FunctionCallback(parameter.getValue());
            } else if (value == null) {
                value = parameter.getValue();
            }
        }
        try {
            Method undefined = nativeModule.getClass().getMethod(UNDEFINED_METHOD, String.class, JsCallback.class, String.class);
            undefined.invoke(nativeModule, value, callback, command.getMethod());
        } catch (Exception e) {
            JsBridgeLog.e("JsBridge nativeUndefined " + command.getMethod(), e);
        }
    }

    private void invoke(JSModuleBase module, Method method, List<JsBridgeCommand.CommandParameter> parameters) {
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            String value = i < parameters.size() ? parameters.get(i).getValue() : null;
            args[i] = convert(types[i], value);
        }
        try {
            method.invoke(module, args);
        } catch (InvocationTargetException e) {
            JsBridgeLog.e("JsBridge invoke " + method.getName(), e.getTargetException());
        } catch (Exception e) {
            JsBridgeLog.e("JsBridge invoke " + method.getName(), e);
        }
    }

    private Object convert(Class<?> type, String value) {
        if (JsCallback.class.isAssignableFrom(type)) {
            return TextUtils.isEmpty(value) ? null : new FunctionCallback(value);
        }
        if (type == String.class || type == Object.class) {
            return value;
        }
        try {
            if (type == int.class || type == Integer.class) {
                return TextUtils.isEmpty(value) ? (type == int.class ? 0 : null) : Integer.parseInt(value);
            }
            if (type == long.class || type == Long.class) {
                return TextUtils.isEmpty(value) ? (type == long.class ? 0L : null) : Long.parseLong(value);
            }
            if (type == double.class || type == Double.class) {
                return TextUtils.isEmpty(value) ? (type == double.class ? 0d : null) : Double.parseDouble(value);
            }
            if (type == boolean.class || type == Boolean.class) {
                return TextUtils.isEmpty(value) ? (type == boolean.class ? false : null) : Boolean.parseBoolean(value);
            }
        } catch (NumberFormatException e) {
            JsBridgeLog.e("JsBridge convert " + value, e);
            return type.isPrimitive() ? (type == boolean.class ? (Object) false : (Object) 0) : null;
        }
        return null;
    }

    /**
     * Calls back the page function whose name the page passed as a parameter.
     */
    private final class FunctionCallback implements JsCallback {
        private final String functionName;

        FunctionCallback(String functionName) {
            this.functionName = functionName;
        }

        @Override
        public void apply(Object... params) {
            if (webView instanceof WebView) {
                JsBridgeMessenger.callJsMethod(functionName, (WebView) webView, params);
            } else if (webView instanceof webview.IWebView) {
                JsBridgeMessenger.callJsMethod(functionName, (webview.IWebView) webView, params);
            }
        }
    }
}

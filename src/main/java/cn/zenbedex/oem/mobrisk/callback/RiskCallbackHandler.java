/*
 * Adapts proxy calls to a TDRiskCallback. invoke compares the called method's name with strings
 * decoded from hex and answers three of them from the proxy itself: its class string, its class
 * hash code, or reference equality with the first argument. A one-argument match is forwarded to
 * onEvent as a string, and only when a callback was supplied. Every other call returns null.
 */
package cn.zenbedex.oem.mobrisk.callback;

import cn.zenbedex.oem.mobrisk.TDRiskCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class RiskCallbackHandler implements InvocationHandler {
    TDRiskCallback callback;
    
    public RiskCallbackHandler(TDRiskCallback callback){
        this.callback=callback;
    }

    /**
     * The decoding matches the other handlers, with constants 0x70 and 0x42; an empty input throws
     * at tb[0] and returns "".
     */
    private static String decode(String str, int key) {
        String result = "";
        try {
            int len = str.length() / 2;
            char[] tr = str.toCharArray();
            byte[] tb = new byte[len];
            for (int j = 0; j < len; j++) {
                tb[j] = (byte) ((("0123456789abcdef".indexOf(tr[2 * j])) << 4) | ("0123456789abcdef".indexOf(tr[(2 * j) + 1])));
            }
            byte enNum = (byte) (key ^ 0x70);
            byte chNum = (byte) (tb[0] ^ 0x42);
            tb[0] = chNum;
            for (int i = 1; i < len; i++) {
                chNum = (byte) (tb[i] ^ enNum ^ chNum);
                tb[i] = chNum;
            }
            result = new String(tb, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
        if (method.getName().equals(decode("36381f042538242a", 83))) {
            return proxy.getClass().toString();
        }
        if (method.getName().equals(decode("2a243f360601262c", 93))) {
            return proxy.getClass().hashCode();
        }
        if (method.getName().equals(decode("275e4e5e4755", 58))) {
            // Null args means the proxied method has no parameters, so equality is false.
            if (args == null) {
                return false;
            }
            return proxy == args[0];
        }
        // String.valueOf passes a null event as the text "null" rather than failing.
        if (method.getName().equals(decode("2d1f352d0d1504", 110)) && args.length == 1) {
            if(null != callback ){
                callback.onEvent(String.valueOf(args[0]));
            }
            return null;
        }
        
        return null;
    }

}

/*
 * Adapts proxy calls to a TDErrorCodeCallback using decoded method names. invoke answers three of
 * the names from the proxy itself: its class string, its class hash code, and reference equality
 * with the first argument. A two-argument match is forwarded to onResult as an int code and a
 * string message, and a null callback makes that call a no-op. Every other name returns null.
 */
package cn.zenbedex.oem.mobrisk.callback;

import cn.zenbedex.oem.mobrisk.TDErrorCodeCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ErrorCodeCallbackHandler implements InvocationHandler {
    TDErrorCodeCallback callback;

    public ErrorCodeCallbackHandler(TDErrorCodeCallback callback) {
        this.callback = callback;
    }

    /**
     * Uses the same hex and chained-XOR decoding as the other handlers but with its own two
     * constants, so a string encoded for another handler decodes to different bytes here. An empty
     * or failing input yields "".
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
            byte enNum = (byte) (key ^ 0x51);
            byte chNum = (byte) (tb[0] ^ 0x14);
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
        if (method.getName().equals(decode("603d1a01203d212f", 119))) {
            return proxy.getClass().toString();
        }
        if (method.getName().equals(decode("7c776c655552757f", 47))) {
            return proxy.getClass().hashCode();
        }
        if (method.getName().equals(decode("712535253c2e", 96))) {
            // A parameterless call arrives with null args and is answered false.
            if (args == null) {
                return false;
            }
            return proxy == args[0];
        }
        // Checking args.length before indexing keeps args[1] in bounds. The int cast requires an
        // Integer first argument, and a null message becomes "null".
        if (method.getName().equals(decode("7b3f020928382726", 111)) && args.length == 2) {
            if(null != callback ){
                callback.onResult((int) args[0], String.valueOf(args[1]));
            }
            return null;
        }
        return null;
    }
}

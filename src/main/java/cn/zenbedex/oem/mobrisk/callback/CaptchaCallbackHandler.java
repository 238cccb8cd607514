/*
 * Routes calls made on a dynamic proxy to a TDRiskCaptchaCallback. invoke decodes hex-encoded
 * method names with the private decode and compares each one with the name of the called method.
 * Three of the names are answered from the proxy itself: its class string, its class hash code, or
 * an identity comparison with the first argument. The other names are forwarded to the wrapped
 * callback only when that callback is non-null, and the success and failure paths also clear the
 * static CaptchaLauncher.launched flag. Any call that matches no name returns null.
 */
package cn.zenbedex.oem.mobrisk.callback;

import cn.zenbedex.oem.mobrisk.TDRiskCaptchaCallback;
import cn.zenbedex.oem.mobrisk.api.CaptchaLauncher;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class CaptchaCallbackHandler implements InvocationHandler {
    TDRiskCaptchaCallback callback;

    public CaptchaCallbackHandler(TDRiskCaptchaCallback callback) {
        this.callback = callback;
    }

    /**
     * Turns each pair of lowercase hex digits into one byte, then undoes a chained XOR: the first
     * byte is XORed with a fixed constant, and each later byte with the key-derived byte and the
     * previous decoded byte, so the bytes must be decoded in order. An odd trailing digit is
     * dropped by the division. An empty input fails at tb[0], so the exception is printed and ""
     * is returned.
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
            byte enNum = (byte) (key ^ 0x0e);
            byte chNum = (byte) (tb[0] ^ 0x1d);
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
        if (method.getName().equals(decode("6930170c2d302c22", 37))) {
            return proxy.getClass().toString();
        }
        if (method.getName().equals(decode("757e656c5c5b7c76", 121))) {
            return proxy.getClass().hashCode();
        }
        if (method.getName().equals(decode("783424342d3f", 46))) {
            // The proxy passes null args for a method with no parameters, so this branch answers
            // false instead of indexing into null.
            if (args == null) {
                return false;
            }
            // This compares references, so two distinct proxies over the same callback are
            // unequal.
            return proxy == args[0];
        }
        // With a null callback, every forwarded name falls through to the final null.
        if(null != callback){
            if (method.getName().equals(decode("72615c5764657d", 110))) {
                callback.onReady();
                return null;
            }
            // The argument-count check keeps args[0] in bounds, and String.valueOf turns a null
            // argument into "null".
            if (method.getName().equals(decode("72201c073721273721", 47)) && args.length == 1) {
                callback.onSuccess(String.valueOf(args[0]));
                // onReady leaves the launched flag as it is; only the two terminal results clear
                // it.
                CaptchaLauncher.launched = false;
                return null;
            }
            if (method.getName().equals(decode("726f4649666b676f", 96))
                    && args.length == 2) {
                // The cast unboxes args[0], so a non-Integer or null first argument throws to the
                // proxy's caller.
                callback.onFailed((int) args[0], String.valueOf(args[1]));
                CaptchaLauncher.launched = false;
                return null;
            }
        }

        return null;
    }

}

package cn.zenbedex.oem.shell.common;

/**
 * Bridge to the collector's native library, which is not shipped here (device code: plain
 * stand-in). Every entry takes an operation code and its arguments; with no native side there is
 * no result, so each call answers null and operations without a result do nothing.
 */
public final class HelperJNI {

    private HelperJNI() {
    }

    public static Object ₤£££E₤E₤₤£E£₤(int op, Object[] args) {
        return null;
    }

    public static Object call(int op, Object[] args) {
        return null;
    }

    public static Object invoke(int op, Object[] args) {
        return null;
    }

    public static void callNative(int op, Object[] args) {
    }
}

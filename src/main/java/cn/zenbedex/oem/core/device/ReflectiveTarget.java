package cn.zenbedex.oem.core.device;

import java.lang.reflect.Method;

public abstract class ReflectiveTarget implements Action2 {
    private Class targetClass;
    private Method[] cachedMethods;

    @Override
    public final void execute() {
        // The result is discarded, and any failure inside invoke is silent.
        invoke(decode("1c590706", 48));
    }

    // Calls the first declared method of the target class with the given name; null on any failure.
    public final Object invoke(String name, Object... args) {
        try {
            if (this.cachedMethods == null) {
                this.cachedMethods = this.targetClass.getDeclaredMethods();
            }
            for (Method method : cachedMethods) {
                if (method.getName().equals(name)) {
                    method.setAccessible(true);
                    // The Class object is the receiver, so only static methods succeed; for
                    // instance methods the call throws and null is returned.
                    return method.invoke(targetClass, args);
                }
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * An exact parameter list selects one overload, unlike invoke's name-only match.
     */
    protected final Object invokeDeclared(String name, Class[] params, Object... args) {
        try {
            Method m = this.targetClass.getDeclaredMethod(name, params);
            m.setAccessible(true);
            return m.invoke(targetClass, args);
        } catch (Throwable e) {
            return null;
        }
    }

    public ReflectiveTarget(Class<?> target) {
        // Checked before any field is set, so a null class fails here and not at the first lookup.
        if (target == null) {
            throw new NullPointerException(decode("066071392f6b73373a7b7e7e797d5a53716e7c2f3f7e737c7d67283e7b393267657c", 74));
        }
        this.targetClass = target;
        this.cachedMethods = target.getDeclaredMethods();
    }

    // Hex-decodes the input, then undoes a chained XOR keyed by the given value.
    private static String decode(String hex, int key) {
        try {
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i << 1;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte mask = (byte) (key ^ 0x36);
            byte current = (byte) (bytes[0] ^ 0x72);
            bytes[0] = current;
            for (int i = 1; i < length; i++) {
                current = (byte) (current ^ bytes[i] ^ mask);
                bytes[i] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

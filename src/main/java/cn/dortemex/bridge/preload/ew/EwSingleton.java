/*
 * Lazily creates one shared instance on the first getInstance call; the class holds no other
 * state.
 */
package cn.DorteMex.bridge.preload.ew;

public class EwSingleton {

    private static volatile EwSingleton instance;

    public synchronized static EwSingleton getInstance() {
        if (instance == null) {
            instance = new EwSingleton();
        }
        return instance;
    }

}

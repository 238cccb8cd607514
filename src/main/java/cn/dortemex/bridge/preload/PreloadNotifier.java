/*
 * Notifies registered observers, such as PreLoadMonitor, that preloading finished.
 */
package cn.DorteMex.bridge.preload;

import java.util.Observable;

public class PreloadNotifier extends Observable {

    public void preloadComplete(){
        setChanged();
        notifyObservers();
    }
}

/*
 * Adds two abstract overloads to V2TXLivePlayerObserver, one taking an int with a Bundle and the
 * other taking a Bundle alone.
 */
package com.tencent.live2.impl.observer;

import android.os.Bundle;

import com.tencent.live2.V2TXLivePlayerObserver;

public abstract class a_2 extends V2TXLivePlayerObserver {

    public abstract void a(int event, Bundle params);

    public abstract void a(Bundle status);
}

// Stand-in for the live player SDK (com.tencent.live2), which the registry does not serve. Observer
// base type only; no live player runs here, so nothing calls it.
package com.tencent.live2;

public abstract class V2TXLivePlayerObserver {
}

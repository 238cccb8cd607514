/*
 * Declares callbacks that receive a long time value when H5 loading starts, is canceled or
 * completes.
 */
package cn.DorteMex.bridge.container;

public interface PageLoadListener {

    /**
     * H5开始加载后的回调
     */
    void pageCreated(long time);

    /**
     * 页面加载取消
     */
    void pageLoadCanceled(long time);

    /**
     * 页面加载完成
     */
    void pageLoadCompleted(long time);

}

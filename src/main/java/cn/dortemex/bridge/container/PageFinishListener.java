/*
 * Declares a callback that receives a single notification after a page has been rendered.
 */
package cn.DorteMex.bridge.container;

public interface PageFinishListener {
    /**
     * 页面渲染完成后的回调
     */
    void onPageFinish();
}

package app.richtext.callback;

/**
 * 富本文图片加载宿主类
 *
 */
public interface RichImageHost extends DrawableProvider, Recyclable {
    /**
     * 注册加载图片完成后的回调
     *
     * @param result 需要注册的监听器
     */
    void registerImageLoadNotify(ObjectDoneCallback result);
}

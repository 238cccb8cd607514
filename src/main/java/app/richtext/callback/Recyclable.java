package app.richtext.callback;

/**
 * 可回收接口
 *
 */
public interface Recyclable {

    /**
     * 回收资源
     */
    void recycle();
}

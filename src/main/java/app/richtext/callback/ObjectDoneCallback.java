package app.richtext.callback;

/**
 * 数据回调
 *
 */
public interface ObjectDoneCallback  {
    /**
     * 回调方法
     *
     * @param drawable 参数 {@link Object}
     */
    void done(Object drawable);
}

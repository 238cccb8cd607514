package app.richtext.callback;

/**
 * 数据回调
 *
 */
public interface BooleanDoneCallback {
    /**
     * 回调方法
     *
     * @param pass 参数
     */
    void done(boolean pass);
}

package app.richtext.callback;

/**
 * 超链接长按监听
 *
 */
public interface UrlLongClickListener {
    /**
     * 超链接长按事件监听
     *
     * @param url 链接
     * @return 是否消费了该次点击事件
     */
    boolean urlLongClick(String url);
}

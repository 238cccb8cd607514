package app.richtext.callback;

/**
 * 超链接点击监听
 *
 */
public interface UrlClickListener {
    /**
     * 超链接点击事件监听
     *
     * @param url 链接
     * @return 是否消费了该次点击事件
     */
    boolean urlClicked(String url);
}

package cn.DorteMex.bridge.container;

/**
 * Title改变监听
 */
public interface TitleChangeListener {

    /**
     * 通知 title 变化
     *
     * @param newTitle 更新后的 title
     */
    void onTitleChange(String newTitle);
}

package app.touch;

/**
 * item状态改变事件接收者
 */
public interface ItemTouchListener {

    /**
     * item移动
     * @param curPosition    源位置
     * @param targetPosition 目标位置
     */
    boolean onMove(int curPosition, int targetPosition);

    /**
     * item删除
     */
    void onSwiped(int position);

}

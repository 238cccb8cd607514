/*
 * No-argument callback; TakeSendCarView.operateTask takes one as its last parameter.
 */
package sendcar;

/**
 * 操作完成回调
 * */
public interface OperateCallback {
    void operateFinish();
}

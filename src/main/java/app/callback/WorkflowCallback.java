package app.callback;

import android.app.Activity;

/**
 * Moves a workflow on from an Activity, or reloads data for one car.
 */
public interface WorkflowCallback {
  /**
   * 进入下一步数据
   * @param fragmentActivity
   * @param workflowId
   * @param nextStepId 下步Id
   * @param remark 备注
   */
  void doNextStep(Activity fragmentActivity,String workflowId, String nextStepId,  String remark);

  /**
   * 刷新页面
   * @param carId
   * @param isFastQuote
   */
  void doRefresh(String carId, boolean isFastQuote);
}

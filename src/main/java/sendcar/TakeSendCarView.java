/*
 * Contract for a screen listing car pick-up and drop-off work between a start and an end time
 * string, and reacting to actions on its cards. Callers can requery, force a refresh or change the
 * date range. They can also read the current date, selected top position and unconfirmed count.
 * Answers that arrive later come back through callbacks: selectDate uses DateSelectCallback,
 * operateTask uses OperateCallback, and countDown uses CountDownHelper.CountDownCallback.
 */
package sendcar;

import com.alibaba.fastjson.JSONArray;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarButtonModel;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarCardModel;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarFirstCheckInfo;
import com.dortemex.android.lib.util.CountDownHelper;

import java.util.List;

public interface TakeSendCarView {
    /**
     * 获取日期内所有接送车业务数据
     */
    void getTakeSendCarList(String startTime, String endTime);

    /**
     * 强制刷新界面
     */
    void refresh();

    /**
     * 修改查询日期范围
     */
    void updateQueryDate(String startTime, String endTime);

    /**
     * 获取未确认接送车订单的数量
     */
    int getToConfirmCount();

    /**
     * 获取当前查询时间
     */
    String getCurrentDate();

    /**
     * 调整接送车时间
     */
    void editTakeSendCarTime(TakeSendCarCardModel item, int status);

    /**
     * 打开详情
     */
    void openRecDetail(String recId);

    /**
     * 拨打电话
     */
    void callPhone(String uid);

    /**
     * 首次进门检
     */
    void doFirstCheck(String userName, int type);

    /**
     * 打开一检详情
     */
    void openPreCheckDetail(TakeSendCarFirstCheckInfo info);

    /**
     * 选择到店业务
     */
    void selectOrder(List<String> workNos);

    /**
     * 获取选择日期
     */
    void selectDate(DateSelectCallback callback);

    /**
     * 获取顶部选择的类型
     */
    int getSelectPos();

    /**
     * 操作任务
     */
    void operateTask(int successCode, int position, String itemId, JSONArray praiseList, OperateCallback callback);

    /**
     * 创建到店
     */
    void createArriveShop(int coloFunctionAdapter, String mobile);

    /**
     * 确认送车
     */
    void confirmSendCar(int position);

    /**
     * 底部按钮点击
     */
    void onClickCardBottomButton(TakeSendCarButtonModel buttonModel, TakeSendCarCardModel cardModel);


    /**
     * Takes a callback type nested in CountDownHelper, so implementers depend on that helper's
     * callback contract.
     */
    void countDown(CountDownHelper.CountDownCallback callBack);
}

package reservation.view;

import com.dortemex.android.business.welcome.arrive.v4.model.ArriveServiceSiteBaseModel;

/**
 * One callback covers every small button in a service point row. operateType says which button was
 * pressed.
 */
public interface ServiceSiteOperateListener {
    /**
     * 服务点列表中。小按钮点击处理
     * @param operateType 操作的类型
     * @param phone 电话
     * @param siteName 名称
     * @param model 服务点bean对象
     */
    void serviceSiteOperate(int operateType, String phone, String siteName, ArriveServiceSiteBaseModel model);
}

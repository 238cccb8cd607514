package com.dortemex.android.business.base.service;

import android.os.Bundle;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;

/**
 * 基础功能的一些接口
 */
@THServiceInterfaceDeclare
public interface IBusinessBaseService {

    /**
     * 获取接口版本号
     */
    String getApiVersionCode();

    /**
     * 获取App版本号
     */
    String getBuildVersionCode();

    /**
     * 判断当前版本是否为插件化APP
     * @return true or false
     */
    boolean isPluginApp();

    /**
     * 是否是门店账号登录
     * @return
     */
    boolean isEmployeeLogin();

    /**
     * 是否登录
     * @return
     */
    boolean getIsLogin();


    /**
     * 获取环境账号
     * @return
     */
    String getLoginName();

    /**
     * 获取师傅技师名称
     * @return
     */
    String getUserName();

    /**
     * 获取门店名称
     * @return
     */
    String getShopName();


    /**
     * 获取门店ID
     * @return
     */
    String getShopId();

    /**
     *  获取技师ID
     * @return
     */
    int getTechId();

    /**
     *  获取账号ID
     * @return
     */
    int getAccountId();

    /**
     * 获取App全局配置开关，是否允许app走配置切换域名
     * @return
     */
    boolean getAppCanChangeHost();

    /**
     * 获取App全局配置开关，是否是debug调试模式
     * @return
     */
    boolean getAppIsDebugBuild();

    /**
     * 判断是不是厂单
     * @return
     */
    boolean shopIsFactory();

    /**
     * 获取是否是加盟商的职位
     * @return
     */
    boolean getLoginIsFranchiseeType();

    /**
     * 获取当前登录人是否拥有员工标识
     */
    boolean currentIsTHEmployee();

    /**
     * 获取技师头像
     * @return
     */
    String getTechAvatar();

    /**
     * 获取H5 版本
     * @return
     */
    String getH5Version();

    /**
     * 获取不带后缀的版本名
     * @return
     */
    String getAppVersionNameWithoutSuffix();


    /**
     * 是否拦截(具体的拦截逻辑处理)
     * @param routePath 路由路径 如订单列表页（/th_flutter_router/businessOrder/orderList）
     * @param utmUrl utm 跟踪参数
     * @return 拦截逻辑
     */
    boolean isThFlutterRouter(String routePath, String utmUrl);

    /**
     * @param path flutter页面路径
     * @param arguments flutter接收路由参数，Bundle序列化
     * @param requestCode 需要回传值就传递
     */
    void startFlutterPage(String path, Bundle arguments, int requestCode);


    /**
     * @param path flutter页面路径
     * @param arguments flutter接收路由参数
     */
    void startFlutterPage(String path, String arguments);

    /**
     * RN 调试：上次加载 RN 包的错误信息。The app carries no RN engine of its own, so by default
     * there is none to report.
     */
    default String getRnErrorText() {
        return "";
    }

    /**
     * RN 调试：切换 RN 包的开发/正式环境. Without an RN engine there is nothing to switch.
     */
    default void changeRNEnv(android.app.Application application, boolean isDevEnv) {
    }

    /**
     * RN 调试：打开业务线 biz 的组件 module（RN 容器页 /common/th_rn_package）。
     */
    default void startRNPage(android.app.Activity activity, String biz, String module) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/common/th_rn_package")
                .withString("component", biz)
                .withString("module", module)
                .navigation(activity);
    }
}

package com.dortemex.android.thbase.lanhu;

import java.util.ArrayList;
import java.util.List;

/**
 * App settings under the name the older screens use. Hosts, environment, debug flags, channel
 * and device id come from {@link com.dortemex.android.business.base.AppConfig}; the fields below
 * are the feature switches and the shared state only these screens read.
 */
public class AppConfig extends com.dortemex.android.business.base.AppConfig {

    /**
     * 客户类型：普通客户 / 其他客户；未传时按普通客户
     */
    public static final String CUSTOMER_TYPE_NORMAL = "0";
    public static final String CUSTOMER_TYPE_OTHER = "1";
    public static final String DEFAULT_CUSTOMER_TYPE = CUSTOMER_TYPE_NORMAL;

    /**
     * 线上包按 envCode 选择 H5 域名
     */
    public static boolean isOnLine = true;
    /**
     * 测试模式下验证码自动填入
     */
    public static boolean isTestMode = false;

    /**
     * 汽配龙采购入口
     */
    public static boolean qplEnabled = true;
    /**
     * 待预约列表
     */
    public static boolean waitReserveEnabled = true;
    /**
     * 预约可编辑
     */
    public static boolean canEditReserve = true;
    /**
     * 预约邀请入口
     */
    public static boolean reserveInviteEnabled = true;
    /**
     * 服务认证入口
     */
    public static boolean showServiceCertification = true;
    /**
     * 汽配龙页面的更多菜单
     */
    public static boolean showMoreMenu = true;
    /**
     * 保养页展开埋点
     */
    public static boolean trackExpandEnabled = true;

    /**
     * 保养页本次和上次选中的类目
     */
    public static List<String> selectedTypes = new ArrayList<>();
    public static List<String> lastSelectedTypes = new ArrayList<>();

    /**
     * 在线检测报告地址
     */
    public static String reportUrl = "";

    protected AppConfig() {
    }
}

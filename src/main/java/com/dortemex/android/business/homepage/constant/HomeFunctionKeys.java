/*
 * Lists the string keys that name each homepage function module. They range from quick functions,
 * notices, banners and common tools to salary, franchisee earnings, business cards, punch status
 * and workshop dashboards. Each key is an implicitly public static final String on the interface.
 * Most values start with function_, but some use the shop_, home_page_ or company_ prefixes, so a
 * match must use the full value as written. Several modules also have a v2 key with its own
 * string, so the plain and v2 versions count as separate functions.
 */
package com.dortemex.android.business.homepage.constant;

/**
 * The keys are plain constants with no behaviour. A new module needs a new string that no other
 * key uses, because two keys with equal values could not be told apart.
 */
public interface HomeFunctionKeys {
    /**
     * 首页快速功能
     */
    String SHOP_QUICK_FUNCTION = "shop_quick_function";
    /**
     * 首页员工薪资功能
     */
    String SHOP_EMPLOYEE_SALARY_FUNCTION = "shop_function_employee_salary";

    /**
     * 加盟商运营能力功能
     */
    String FRANCHISEE_OPERATION_CAPABILITY_FUNCTION = "function_franchisee_operation_capability";

    /**
     * 新店Button功能
     */
    String NEW_STORE_BANNER_FUNCTION = "function_newStore_banner";

    /**
     * 新店Button功能-加盟商
     */
    String NEW_STORE_BANNER_FRANCHISEE_FUNCTION = "function_newStore_banner_franchisee";

    /**
     * 待处理小卡片功能
     */
    String PENDING_ORDER_CARD_FUNCTION = "function_pending_order_card";

    /**
     * 系统通知功能
     */
    String NOTICE_FUNCTION = "function_notice";

    /**
     * 系统通用工具
     */
    String COMMON_TOOLS_FUNCTION = "function_common_tools";

    /**
     * 系统通用工具-每日待办
     */
    String DAILY_TODO_TOOLS_FUNCTION = "function_daily_todo_tools";

    /**
     * 业务top卡片功能
     */
    String BUSINESS_CARD_FUNCTION = "function_business_card";

    /**
     * 业务top 图表功能
     */
    String BUSINESS_TOP_RANGE_FUNCTION = "function_business_top_range";

    /**
     * 今日车间管理看板
     */
    String TODAY_WORKSHOP_DASHBOARD_FUNCTION = "function_today_workshop_dashboard";

    /**
     * 今日业绩
     */
    String TODAY_ACHIEVEMENT_FUNCTION = "function_today_achievement";

    /**
     * 我的外勤/我的派单/我的优惠券/门店活动
     */
    String MY_DISPATCH_CARD_FUNCTION = "function_my_dispatch_card";

    /**
     * banner
     */
    String BANNER_FUNCTION = "function_banner";

    /**
     * 业务-跟着案例学
     */
    String FINANCE_INFO_FUNCTION = "function_finance_info";

    /**
     * 业务-跟着案例学V2
     */
    String FINANCE_INFO_V2_FUNCTION = "function_finance_info_v2";

    /**
     * 业务-跟着案例学
     */
    String COMMENT_INFO_FUNCTION = "function_comment_info";

    /**
     * 业务-跟着案例学
     */
    String STUDY_PLAN_FUNCTION = "function_study_plan";

    /**
     * 业务-跟着案例学
     */
    String GUIDE_FUNCTION = "function_guide";

    /**
     * 业务首页技师打卡
     */
    String TECH_PUNCH_FUNCTION = "home_page_tech_punch";

    /**
     * 业务首页打卡状态显示
     */
    String PUNCH_STATUS_SHOW_FUNCTION = "home_page_punch_status_show";

    /**
     * 业务信箱、我的业务入口
     */
    String BUSINESS_OFFICER_FUNCTION = "function_business_officer";

    /**
     * v2 业务信箱、我的业务入口
     */
    String BUSINESS_OFFICER_V2_FUNCTION = "function_business_officerv2";

    /**
     * 购车调研
     */
    String PURCHASE_SURVEY_FUNCTION = "function_purchase_survey";

    /**
     * 首页询问购车
     */
    String INQUIRY_PURCHASE_FUNCTION = "function_inquiry_purchase";

    /**
     * 加盟商收益看板
     */
    String FRANCHISEE_TOTAL_EARNINGS_FUNCTION = "function_franchisee_total_earnings";

    /**
     * 首页top 资方月度经营情况
     */
    String FRANCHISEE_MONTH_MANAGE_CONDITION_FUNCTION =  "function_franchisee_month_manage_condition";

    /**
     * 首页top 经营看板
     */
    String FRANCHISEE_OPERATING_KANBAN_FUNCTION =  "function_franchisee_operating_kanban";

    /**
     * 首页top 公司加盟月度财务卡片
     */
    String COMPANY_FRANCHISEE_MONTH_FINANCE = "company_franchisee_month_finance";

    /**
     * 今日车间看板
     */
    String KANBAN_WORKSHOP_FUNCTION = "function_kanban_workshop";

    /**
     * 我的接单接车卡片模块
     */
    String MY_RECEIVE_SHOP_CARD_FUNCTION = "function_my_receive_shop_card";

}

/*
 * Collects the string codes that identify homepage message types, business inbox types, and the
 * layout and action codes of the upgrade dialog. They are declared as members of an annotation
 * type, which makes each one implicitly public, static and final.
 */
package com.dortemex.android.business.homepage.constant;

public @interface BusinessHomepageMessageCode {

    String TYPE_CODE_LLM_CHECK_RECTIFY_NOTICE = "llm_check_rectify_notice";//门店整改提醒(事中巡检任务下发提醒)

    String TYPE_CODE_LLM_CHECK_RECTIFY_RESULT_NOTICE = "llm_check_rectify_result_notice";//整改结果提醒通知(事中巡检任务审核提醒)

    /**
     * The codes mix hyphenated, camelCase, snake_case and capitalised spellings, so a match must
     * use each value exactly as written.
     */
    String TYPE_CODE_CLOSE_SHOP_MESSAGE = "closeshop-message";// 关店提醒

    String TYPE_CODE_RECEIPT_FAIL = "receiptFail";// 检验员的退单

    String INBOX_CODE_DISPATCH = "Dispatch";// 派车审核信箱code

    String INBOX_CODE_CROSS_INSPECTION = "crossinspection";// 交叉检查信箱code

    String INBOX_CODE_SHOP_MANAGER = "shopmanager";// 筛查单跟进的信箱code

    // 新增检验单信箱
    String INBOX_CODE_RECEIPT_REFUSE = "receiptRefuse";

    //直接跳出标准化迎车信箱
    String INBOX_CODE_STANDARDIZED_INSPECTION = "standardized_inspection";

    // 新升级弹框一键跳转
    String GRADE_LAYOUT_CODE_TOP_SINGLE_JUMP = "top_single_jump_button";

    // 直接跳转登录页进行升级
    String GRADE_ACTION_CODE_LANDING_PAGE_REDIRECT = "Landing_Page_Redirect";
}

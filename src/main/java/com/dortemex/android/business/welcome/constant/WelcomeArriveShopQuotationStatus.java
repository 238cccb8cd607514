/*
 * Status codes a quotation can carry, from draft and saved through submission and audit to
 * customer confirmation, order creation or refusal. Each value equals its constant name, and
 * nothing here sets an order between them.
 */
package com.dortemex.android.business.welcome.constant;

public @interface WelcomeArriveShopQuotationStatus {
    /**
     * 草稿箱
     */
    String DRAFT = "DRAFT";
    /**
     * 已暂存（已保存）
     */
    String SAVED = "SAVED";
    /**
     * 已提交
     */
    String SUBMITTED = "SUBMITTED";
    /**
     * 待审核
     */
    String WAIT_AUDIT = "WAIT_AUDIT";
    /**
     * 审核未通过
     */
    String AUDIT_NO_PASS = "AUDIT_NO_PASS";
    /**
     * 客户确认（人工报价）
     */
    String CUSTOMER_CONFIRM = "CUSTOMER_CONFIRM";
    /**
     * 生成订单
     */
    String CREATED_ORDER = "CREATED_ORDER";
    /**
     * 客户拒绝
     */
    String CUSTOMER_REFUSE = "CUSTOMER_REFUSE";
}

package com.dortemex.android.business.checkcar.deliver_car_report.model;

// 交车回执签字确认 签字状态
public @interface CheckCarReceiptStatusType {
    // 尚未回执
    int NOT_FINISHED_RECEIPT = 0;
    // 已回执
    int RECEIPT_DONE = 1;
    // 客户不满意
    int CUSTOMER_REFUSED = 2;
}

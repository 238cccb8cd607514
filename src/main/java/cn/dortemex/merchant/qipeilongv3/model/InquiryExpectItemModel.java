package cn.dortemex.merchant.qipeilongv3.model;

import java.io.Serializable;

/**
 * 询价期望的一项（品质或时效）：展示名与提交的编码
 */
public class InquiryExpectItemModel implements Serializable {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.model;

import java.io.Serializable;

/**
 * 不返工原因，code 99 为"其他"（需填写说明）
 */
public class ReworkReason implements Serializable {
    int code;

    String name;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

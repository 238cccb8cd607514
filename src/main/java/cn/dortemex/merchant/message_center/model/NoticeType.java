package cn.dortemex.merchant.message_center.model;

import java.io.Serializable;

/**
 * 公告类型
 */
public class NoticeType implements Serializable {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Copy of the four SDK error fields, so callers can read the domain, code, description and reason
 * without depending on SDK types. Values are stored exactly as passed, nulls included.
 */
package com.dortemex.android.lib.certification;

public class VerifyError {
    /**
     * 错误信息域
     **/
    private String domain;
    /**
     * 错误码
     **/
    private String code;
    /**
     * 错误具体描述
     **/
    private String desc;
    /**
     * 错误原因
     **/
    private String reason;

    public VerifyError(String domain, String code, String desc, String reason) {
        this.domain = domain;
        this.code = code;
        this.desc = desc;
        this.reason = reason;
    }

    public String getCode() {
        return code;
    }


    public String getDesc() {
        return desc;
    }


    public String getDomain() {
        return domain;
    }


    public String getReason() {
        return reason;
    }

}

/*
 * Shared constants; error codes are kept as strings, not integers.
 */
package com.dortemex.mpos.constants;

/**
 * 包含项目中涉及的常量
 */

public class WLConstants {

    public static final String ERROR_CODE_JSON_DATA_PARSER = "20001";//json 解析错误

}

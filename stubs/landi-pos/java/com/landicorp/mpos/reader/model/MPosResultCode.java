// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.reader.model;

/** Text for a reader status word. */
public class MPosResultCode {
    public static final int NOT_CONNECTED = 0x6F01;

    public static String getDescription(int sw) {
        switch (sw) {
            case 0x9000:
                return "成功";
            case NOT_CONNECTED:
                return "未连接刷卡器";
            case 0xC201:
            case 0xC202:
            case 0xC203:
                return "刷卡器校验失败";
            default:
                return "刷卡器返回错误(" + Integer.toHexString(sw).toUpperCase() + ")";
        }
    }
}

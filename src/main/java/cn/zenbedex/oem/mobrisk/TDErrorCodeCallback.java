package cn.zenbedex.oem.mobrisk;

/**
 * Receives the error code and message the risk SDK reports.
 */
public interface TDErrorCodeCallback {
    void onResult(int code, String msg);
}

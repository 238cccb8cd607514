// Stand-in for the iFlytek speech SDK (com.iflytek), which the registry does not serve; a cloud speech service, so a
// plain stand-in: recognition goes to the platform speech recognizer when one is installed, synthesis to the
// platform text-to-speech engine.
package com.iflytek.cloud;

public final class ErrorCode {
    public static final int SUCCESS = 0;
    public static final int ERROR_NO_NETWORK = 20001;
    public static final int ERROR_NETWORK_TIMEOUT = 20002;
    public static final int ERROR_AUDIO_RECORD = 20006;
    public static final int ERROR_NO_MATCH = 10118;
    public static final int ERROR_COMPONENT_NOT_INSTALLED = 21001;
    public static final int ERROR_ENGINE_INIT_FAIL = 21002;
    public static final int ERROR_ENGINE_BUSY = 21003;

    private ErrorCode() {
    }
}

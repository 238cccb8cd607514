// Stand-in for the iFlytek speech SDK (com.iflytek), which the registry does not serve; a cloud speech service, so a
// plain stand-in: recognition goes to the platform speech recognizer when one is installed, synthesis to the
// platform text-to-speech engine.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return description;
    }

    /** The description, with the error code appended when asked for. */
    public String getPlainDescription(boolean withCode) {
        return withCode ? description + ".(错误码:" + errorCode + ")" : description;
    }
}

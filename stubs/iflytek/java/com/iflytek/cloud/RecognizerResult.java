// Stand-in for the iFlytek speech SDK (com.iflytek), which the registry does not serve; a cloud speech service, so a
// plain stand-in: recognition goes to the platform speech recognizer when one is installed, synthesis to the
// platform text-to-speech engine.
package com.iflytek.cloud;

/** One recognition result as JSON: {"sn":1,"ls":true,"ws":[{"cw":[{"w":"..."}]}]}. */
public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}

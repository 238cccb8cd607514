// Stand-in for the Getui push SDK (com.igexin), which the registry does not serve: a plain message
// holder, only built by the stand-in (never, as no push service is reachable here).
package com.igexin.sdk.message;

public class GTTransmitMessage extends GTPushMessage {

    private final String payloadId;
    private final byte[] payload;

    public GTTransmitMessage(String appid, String taskId, String messageId, String pkgName, String clientId,
                             String payloadId, byte[] payload) {
        super(appid, taskId, messageId, pkgName, clientId);
        this.payloadId = payloadId;
        this.payload = payload;
    }

    public String getPayloadId() {
        return payloadId;
    }

    public byte[] getPayload() {
        return payload;
    }
}

// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.reader.model;

/** Host reply for EMV completion, as sent to the reader. */
public class MPosPBOCOnlineData {
    private byte[] authorizationRespCode;
    private byte[] issuerAuthentication;
    private byte[] script71;
    private byte[] script72;

    public byte[] getAuthorizationRespCode() {
        return authorizationRespCode;
    }

    public void setAuthorizationRespCode(byte[] authorizationRespCode) {
        this.authorizationRespCode = authorizationRespCode;
    }

    public byte[] getIssuerAuthentication() {
        return issuerAuthentication;
    }

    public void setIssuerAuthentication(byte[] issuerAuthentication) {
        this.issuerAuthentication = issuerAuthentication;
    }

    public byte[] getScript71() {
        return script71;
    }

    public void setScript71(byte[] script71) {
        this.script71 = script71;
    }

    public byte[] getScript72() {
        return script72;
    }

    public void setScript72(byte[] script72) {
        this.script72 = script72;
    }
}

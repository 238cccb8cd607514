/*
 * Plain mutable holder for nine string values used in face verification: app id and version, face
 * id, key licence, nonce, order number, signature, user id and verify number. Each value has
 * exactly one getter and one setter. Nothing in the class derives or checks these values, so every
 * field stays null until it is set.
 */
package faceverify;

public class FaceVerifyData {
    /**
     * appId : string
     * appVersion : string
     * faceId : string
     * keyLicence : string
     * nonce : string
     * orderNo : string
     * sign : string
     * userId : string
     * verifyNo : string
     */
    private String appId;
    private String appVersion;
    private String faceId;
    private String keyLicence;
    private String nonce;
    private String orderNo;
    private String sign;
    private String userId;
    private String verifyNo;

    /**
     * Getters return the stored value unchanged, null included, with no default and no trimming.
     */
    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getFaceId() {
        return faceId;
    }

    public String getKeyLicence() {
        return keyLicence;
    }

    public String getNonce() {
        return nonce;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getSign() {
        return sign;
    }

    public String getUserId() {
        return userId;
    }

    public String getVerifyNo() {
        return verifyNo;
    }

    /**
     * Setters accept any value, including null or empty strings, without checks; each one changes
     * only its own field.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public void setKeyLicence(String keyLicence) {
        this.keyLicence = keyLicence;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVerifyNo(String verifyNo) {
        this.verifyNo = verifyNo;
    }
}

/*
 * Parameter set for one face-verify session, built through the nested Builder and read by
 * FaceCertification. The Builder constructor takes the seven values that have no default.
 * openApiAppVersion and verifyMode have defaults, and compareType may stay null. The chained
 * setters can change those three before build(). The private constructor copies every builder
 * field, and the request has no setters, so later builder changes never reach a request already
 * built.
 */
package com.dortemex.android.lib.certification;

import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

public class FaceVerifyRequest {
    //人脸 id
    private String faceId;
    //刷脸流程号
    private String agreementNo;
    //公共参数 appid
    private String openApiAppId;
    //公共参数API签名版本号
    private String openApiAppVersion;
    //公共参数 nonce
    private String openApiNonce;
    //公共参数 userId
    private String openApiUserId;
    //公共参数 sign
    private String openApiSign;
    //刷脸模式
    private FaceVerifyStatus.Mode verifyMode;
    // 刷脸 key_licence
    private String keyLicence;

    /**
     * Null unless set on the builder. FaceCertification treats a null or empty value as
     * CompareType.ID_CARD.
     */
    private String compareType;

    public String getAgreementNo() {
        return agreementNo;
    }

    public String getCompareType() {
        return compareType;
    }

    public String getFaceId() {
        return faceId;
    }

    public String getKeyLicence() {
        return keyLicence;
    }

    public String getOpenApiAppId() {
        return openApiAppId;
    }

    public String getOpenApiAppVersion() {
        return openApiAppVersion;
    }

    public String getOpenApiNonce() {
        return openApiNonce;
    }

    public String getOpenApiSign() {
        return openApiSign;
    }

    public String getOpenApiUserId() {
        return openApiUserId;
    }

    public FaceVerifyStatus.Mode getVerifyMode() {
        return verifyMode;
    }

    /**
     * Each build() returns a new request that holds the builder's values at that moment, so one
     * builder can produce several requests with different optional settings.
     */
    public static class Builder{
        //人脸 id
        private String faceId;
        //刷脸流程号
        private String agreementNo;
        //公共参数 appid
        private String openApiAppId;
        //公共参数API签名版本号
        private String openApiAppVersion = "1.0.0";
        //公共参数 nonce
        private String openApiNonce;
        //公共参数 userId
        private String openApiUserId;
        //公共参数 sign
        private String openApiSign;
        //刷脸模式
        private FaceVerifyStatus.Mode verifyMode = FaceVerifyStatus.Mode.GRADE;
        // 刷脸 key_licence
        private String keyLicence;

        private String compareType;


        /**
         * No argument is checked; null values go into the request unchanged and are handed to the
         * SDK as given.
         */
        public Builder(String faceId, String agreementNo, String openApiAppId, String openApiNonce, String openApiUserId, String openApiSign, String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.keyLicence = keyLicence;
        }

        public FaceVerifyRequest build(){
            return new FaceVerifyRequest(this);
        }


        public Builder compareType(String compareType) {
            this.compareType = compareType;
            return this;
        }

        /**
         * Replaces the default "1.0.0" that is sent as the API signature version.
         */
        public Builder openApiAppVersion(String openApiAppVersion) {
            this.openApiAppVersion = openApiAppVersion;
            return this;
        }

        /**
         * Passing null replaces the GRADE default with null, which goes to the SDK unchanged.
         */
        public Builder verifyMode(FaceVerifyStatus.Mode verifyMode) {
            this.verifyMode = verifyMode;
            return this;
        }
    }

    /**
     * Copies all ten fields. A field added to the builder must also be copied here, or it never
     * reaches the request.
     */
    private FaceVerifyRequest(Builder builder){
        this.faceId = builder.faceId;
        this.agreementNo = builder.agreementNo;
        this.openApiAppId = builder.openApiAppId;
        this.openApiNonce = builder.openApiNonce;
        this.openApiUserId = builder.openApiUserId;
        this.openApiSign = builder.openApiSign;
        this.verifyMode = builder.verifyMode;
        this.keyLicence = builder.keyLicence;
        this.openApiAppVersion = builder.openApiAppVersion;
        this.compareType = builder.compareType;

    }
}

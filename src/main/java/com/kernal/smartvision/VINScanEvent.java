/*
 * Holds the result of a VIN scan: a status, the recognized code, an image string, an integer type
 * and the name of the recognizer that produced it. The recognizer name defaults to the Yibo
 * constant and is never null, because the setter and the five-argument constructor replace null
 * with that default.
 */
package com.kernal.smartvision;

public class VINScanEvent {

    private int status;
    private String vinCode;
    private String vinImg;
    private int type;
    /**
     * This initializer supplies the default for the no-argument and three-argument constructors,
     * which do not set this field.
     */
    private String vinRecognizeType = VIN_RECOGNIZE_YIBO;

    public static final String VIN_RECOGNIZE_YIBO = "YiboVin";
    public static final String VIN_RECOGNIZE_GOOGLE = "GoogleVin";
    public static final String EXTRA_VIN_RECOGNIZE_TYPE = "vinRecognizeType";

    public VINScanEvent() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public String getVinImg() {
        return vinImg;
    }

    public void setVinImg(String vinImg) {
        this.vinImg = vinImg;
    }

    public VINScanEvent(int status, String vinCode, String vinImg) {
        this.status = status;
        this.vinCode = vinCode;
        this.vinImg = vinImg;
    }

    public void setVinRecognizeType(String recognizeType) {
        // Null falls back to the Yibo value, so getVinRecognizeType never returns null.
        this.vinRecognizeType = recognizeType == null ? VIN_RECOGNIZE_YIBO : recognizeType;
    }

    public String getVinRecognizeType() {
        return this.vinRecognizeType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public VINScanEvent(int status, String vinCode, String vinImg, int type) {
        this(status, vinCode, vinImg, type, VIN_RECOGNIZE_YIBO);
    }

    public VINScanEvent(int status, String vinCode, String vinImg, int type, String recognizeType) {
        this.status = status;
        this.vinCode = vinCode;
        this.vinImg = vinImg;
        this.type = type;
        this.vinRecognizeType = recognizeType == null ? VIN_RECOGNIZE_YIBO : recognizeType;
    }
}

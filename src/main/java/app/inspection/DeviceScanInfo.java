/*
 * Mutable holder for one device scan: when an image was taken, where it is stored, and the text
 * read from a QR code. All three are plain strings with no parsing or checks, and each stays null
 * until its setter is called.
 */
package app.inspection;

public class DeviceScanInfo {
    private String imageTime;
    private String imageUrl;
    private String qrCodeText;

    public String getImageTime() {
        return this.imageTime;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getQrCodeText() {
        return this.qrCodeText;
    }

    public void setImageTime(String imageTime) {
        this.imageTime = imageTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setQrCodeText(String qrCodeText) {
        this.qrCodeText = qrCodeText;
    }
}

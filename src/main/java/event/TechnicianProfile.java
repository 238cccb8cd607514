/*
 * Holds two image paths, a dispatch type and a certification flag. The three constructors each set
 * a different subset of fields, and any field a constructor leaves out keeps its default: null
 * paths, dispatch type 0 and certification false. All fields can also be changed later through
 * setters.
 */
package event;

public class TechnicianProfile {
    private String avatarImagePath;
    private String faceImagePath;
    private int dispatchType;
    private boolean certification; // 认证情形 true 为认证了，false为未认证

    /**
     * With this constructor both image paths stay null.
     */
    public TechnicianProfile(int dispatchType, boolean certification) {
        this.dispatchType = dispatchType;
        this.certification = certification;
    }

    public String getAvatarImagePath() {
        return avatarImagePath;
    }

    public int getDispatchType() {
        return dispatchType;
    }

    public String getFaceImagePath() {
        return faceImagePath;
    }

    public boolean isCertification() {
        return certification;
    }

    public void setAvatarImagePath(String avatarImagePath) {
        this.avatarImagePath = avatarImagePath;
    }

    public void setCertification(boolean certification) {
        this.certification = certification;
    }

    public void setDispatchType(int dispatchType) {
        this.dispatchType = dispatchType;
    }

    public void setFaceImagePath(String faceImagePath) {
        this.faceImagePath = faceImagePath;
    }

    /**
     * With this constructor certification stays false.
     */
    public TechnicianProfile(int dispatchType, String avatarImagePath,  String faceImagePath) {
        this.avatarImagePath = avatarImagePath;
        this.faceImagePath = faceImagePath;
        this.dispatchType = dispatchType;
    }
    /**
     * With this constructor dispatchType stays 0 and certification false.
     */
    public TechnicianProfile( String avatarImagePath,  String faceImagePath) {
        this.avatarImagePath = avatarImagePath;
        this.faceImagePath = faceImagePath;
    }


}

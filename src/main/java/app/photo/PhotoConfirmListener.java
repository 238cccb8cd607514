/*
 * Listener for a photo confirmation step: either retake, or accept with a plate string and a photo
 * path.
 */
package app.photo;

public interface PhotoConfirmListener {
    void reTakePhoto();
    void sureCarPlate(String carPlate,String photoPath);
}

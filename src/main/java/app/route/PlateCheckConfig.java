/*
 * Holds the plate-check photo route along with its request and result codes.
 */
package app.route;

public class PlateCheckConfig {

    public static final String CAR_PLATE_CHECK_TAKE_PHOTO_ROUTE =  "/welcome/carPlateCheckTakePhoto";

    /**
     * The request code and result code share the same value.
     */
    public static final int PLATE_CHECK_REQUEST_CODE = 18001;
    public static final int PLATE_CHECK_RESULT_CODE = 18001;
}

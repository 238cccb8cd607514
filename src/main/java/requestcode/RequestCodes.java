package requestcode;

/**
 * Request codes of pages started for a result during login.
 */
public class RequestCodes {
    /**
     * The verification page started from a login screen; it answers with the login session in
     * the "loginValueData" extra.
     */
    public static final int REQUEST_LOGIN_VALUE = 7001;
}

package requestcode;

/**
 * Request codes of pages started by the login helper.
 */
public class ActivityRequestCodes {
    /**
     * The photo check of a risk-controlled login. Its result carries the login session, which the
     * login screen reads under RequestCodes.REQUEST_LOGIN_VALUE, so both codes are the same.
     */
    public static final int TAKE_PHOTO = RequestCodes.REQUEST_LOGIN_VALUE;
}

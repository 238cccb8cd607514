/*
 * Holds the log tag for this module and the verifyType value that turns on festival
 * authentication.
 */
package com.dortemex.android.business.certification;

public final class CertificationConstants {

    public static final String CERTIFICATION_MANANGER = "CertificationMananger";

    public static final String FESTIVAL_AUTH = "FESTIVAL_AUTH";

}

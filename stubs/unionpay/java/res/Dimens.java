// Stand-in for the UnionPay plug-in's dimensions that the loose drawable table reads (the plug-in is a payment
// service and not served): the paddings of its panels, in pixels.
package res;

public final class Dimens {

    public static final float primaryPadding = 12f;
    public static final float secondaryPadding = 8f;
    public static final float tertiaryPadding = 6f;
    public static final float quaternaryPadding = 4f;

    private Dimens() {
    }
}

/*
 * Fixed set of five mode constants, each carrying an integer code from 0 to 4.
 */
package app.mode;

public class Mode {
    public static final Mode ZERO = new Mode(0);
    public static final Mode ONE = new Mode(1);
    public static final Mode TWO = new Mode(2);
    public static final Mode THREE = new Mode(3);
    public static final Mode FOUR = new Mode(4);
    public static final Mode[] VALUES = new Mode[]{ZERO, ONE, TWO, THREE, FOUR};

    public final int code;

    /**
     * The private constructor keeps the set closed, so instances can be compared by identity, and
     * VALUES[i].code equals i.
     */
    private Mode(int code) {
        this.code = code;
    }
}

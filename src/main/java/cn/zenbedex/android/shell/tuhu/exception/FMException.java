/*
 * Checked throwable that carries only a message string.
 */
package cn.zenbedex.android.shell.tuhu.exception;

public class FMException extends Throwable {
    public FMException(String s) {
        super(s);
    }
}

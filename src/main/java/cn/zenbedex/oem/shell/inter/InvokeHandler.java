package cn.zenbedex.oem.shell.inter;

/**
 * A deferred call: the work is done only when invoke() runs.
 */
public interface InvokeHandler {
    Object invoke() throws Throwable;
}

package cn.zenbedex.oem.device.collector.bind;

/**
 * A deferred read bound to its arguments; the read happens when invoke() runs.
 */
public interface Invocable {
    Object invoke() throws Throwable;
}

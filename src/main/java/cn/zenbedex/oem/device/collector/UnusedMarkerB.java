/*
 * An empty final class with no fields or methods beyond the default constructor.
 */
package cn.zenbedex.oem.device.collector;

public final class UnusedMarkerB {
}

package com.dortemex.netperformance;

/**
 * Names of the network timing fields in reported request stats. An app may rename them before
 * monitoring starts; they are global.
 */
public class NetPerfConfig {

    public static String dnsDurationName = "dnsDuration";
    public static String connectDurationName = "connectDuration";
    public static String secureConnectionDurationName = "secureConnectionDuration";
    public static String requestSendDurationName = "requestSendDuration";
    public static String responseReceiveDurationName = "responseReceiveDuration";

    public static String beforeConnectGapName = "beforeConnectGap";
    public static String beforeReqGapName = "beforeReqGap";
    public static String beforeResGapName = "beforeResGap";
}

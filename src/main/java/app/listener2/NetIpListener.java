/*
 * Callback that receives an IP string together with its location text.
 */
package app.listener2;

public interface NetIpListener {
    void getNetIp(String netIp, String ipLocation);
}

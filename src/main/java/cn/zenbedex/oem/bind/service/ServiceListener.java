/*
 * Callback invoked when a provider finishes binding, successful or not.
 */
package cn.zenbedex.oem.bind.service;

public interface ServiceListener {
    void onInfoReady(InfoProvider infoProvider);
}

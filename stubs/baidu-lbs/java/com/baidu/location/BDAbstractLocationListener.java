// Stand-in for the Baidu location/map SDK (com.baidu), which the registry does not serve; a location service, so a
// plain stand-in: positions come from the platform LocationManager (and Geocoder for addresses).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);

    /** Why a location failed; called before the failed result. */
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}

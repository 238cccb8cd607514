// Stand-in for the Baidu location/map SDK (com.baidu), which the registry does not serve; a location service, so a
// plain stand-in: positions come from the platform LocationManager (and Geocoder for addresses).
package com.baidu.mapapi;

public enum CoordType {
    BD09LL, GCJ02
}

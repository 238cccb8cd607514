// Stand-in for the Huawei scan kit (com.huawei.hms), which the registry does not serve. There is no
// camera here: the scan view shows nothing and reports no result. Still pictures are read and QR
// pictures are made with ZXing, which is served.
package com.huawei.hms.ml.scan;

public class HmsScanResult {

    public final int status;
    public final HmsScan[] hmsScans;

    public HmsScanResult(int status, HmsScan[] hmsScans) {
        this.status = status;
        this.hmsScans = hmsScans;
    }
}

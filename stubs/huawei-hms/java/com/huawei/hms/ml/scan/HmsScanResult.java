// Stand-in for the Huawei scan kit (com.huawei.hms), which the registry does not serve. There is no
// camera here: the scan view reads the codes in the picture file that the setting camera.picture names
// (the lens sees nothing when it is unset); still pictures are read and QR pictures made with ZXing.
package com.huawei.hms.ml.scan;

public class HmsScanResult {

    public final int status;
    public final HmsScan[] hmsScans;

    public HmsScanResult(int status, HmsScan[] hmsScans) {
        this.status = status;
        this.hmsScans = hmsScans;
    }
}

// Stand-in for the Huawei scan kit (com.huawei.hms), which the registry does not serve. There is no
// camera here: the scan view shows nothing and reports no result. Still pictures are read and QR
// pictures are made with ZXing, which is served.
package com.huawei.hms.hmsscankit;

public class WriterException extends Exception {

    public WriterException(String message) {
        super(message);
    }
}

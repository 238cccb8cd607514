// Stand-in for the Huawei scan kit (com.huawei.hms), which the registry does not serve. There is no
// camera here: the scan view shows nothing and reports no result. Still pictures are read and QR
// pictures are made with ZXing, which is served.
package com.huawei.hms.ml.scan;

/** Options for making a code picture; the stand-in uses the defaults (black on white). */
public class HmsBuildBitmapOption {
}

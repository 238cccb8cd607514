// Stand-in for the Huawei scan kit (com.huawei.hms), which the registry does not serve. There is no
// camera here: the scan view reads the codes in the picture file that the setting camera.picture names
// (the lens sees nothing when it is unset); still pictures are read and QR pictures made with ZXing.
package com.huawei.hms.ml.scan;

import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;
import java.util.List;

/** Maps between the scan type bits and ZXing's formats. */
public final class ZxingFormats {

    private static final int[] TYPES = {
            HmsScanBase.QRCODE_SCAN_TYPE, HmsScanBase.AZTEC_SCAN_TYPE, HmsScanBase.DATAMATRIX_SCAN_TYPE,
            HmsScanBase.PDF417_SCAN_TYPE, HmsScanBase.CODE39_SCAN_TYPE, HmsScanBase.CODE93_SCAN_TYPE,
            HmsScanBase.CODE128_SCAN_TYPE, HmsScanBase.EAN13_SCAN_TYPE, HmsScanBase.EAN8_SCAN_TYPE,
            HmsScanBase.ITF14_SCAN_TYPE, HmsScanBase.UPCCODE_A_SCAN_TYPE, HmsScanBase.UPCCODE_E_SCAN_TYPE,
            HmsScanBase.CODABAR_SCAN_TYPE};
    private static final BarcodeFormat[] FORMATS = {
            BarcodeFormat.QR_CODE, BarcodeFormat.AZTEC, BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417,
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8, BarcodeFormat.ITF, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODABAR};

    private ZxingFormats() {
    }

    public static List<BarcodeFormat> toFormats(int scanTypes) {
        List<BarcodeFormat> formats = new ArrayList<>();
        for (int i = 0; i < TYPES.length; i++) {
            if (scanTypes == HmsScanBase.ALL_SCAN_TYPE || (scanTypes & TYPES[i]) != 0) {
                formats.add(FORMATS[i]);
            }
        }
        return formats;
    }

    public static int toScanType(BarcodeFormat format) {
        for (int i = 0; i < FORMATS.length; i++) {
            if (FORMATS[i] == format) {
                return TYPES[i];
            }
        }
        return HmsScanBase.ALL_SCAN_TYPE;
    }

    public static BarcodeFormat toFormat(int scanType) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == scanType) {
                return FORMATS[i];
            }
        }
        return BarcodeFormat.QR_CODE;
    }
}

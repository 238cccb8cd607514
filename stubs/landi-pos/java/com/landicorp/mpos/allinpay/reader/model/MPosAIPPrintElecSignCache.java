// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.allinpay.reader.model;

/** A print line holding the cardholder's signature image (compressed bitmap bytes). */
public class MPosAIPPrintElecSignCache extends MPosAIPPrintLine {
    private static final long serialVersionUID = 1L;

    public MPosAIPPrintElecSignCache(AlignPosition alignPos, byte page, byte[] image) {
        this.type = DataType.ELEC_SIGN_CACHE;
        this.alignPos = alignPos;
        this.font = Font.NORMAL;
        this.page = page;
        this.content = image;
    }
}

// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.allinpay.reader.model;

import java.nio.charset.Charset;

/** A text line for the reader's printer; the text is sent GBK-encoded. */
public class MPosAIPPrintTextLine extends MPosAIPPrintLine {
    private static final long serialVersionUID = 1L;

    public MPosAIPPrintTextLine(AlignPosition alignPos, Font font, byte page, String text) {
        this.type = DataType.TEXT;
        this.alignPos = alignPos;
        this.font = font;
        this.page = page;
        this.content = text == null ? new byte[0] : text.getBytes(Charset.forName("GBK"));
    }
}

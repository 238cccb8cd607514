// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.reader.model;

/** One printer line as sent to the reader. */
public class MPosPrintLine {
    private byte dataType;
    private byte alignPos;
    private byte font;
    private byte page;
    private byte[] content;

    public byte getDataType() {
        return dataType;
    }

    public void setDataType(byte dataType) {
        this.dataType = dataType;
    }

    public byte getAlignPos() {
        return alignPos;
    }

    public void setAlignPos(byte alignPos) {
        this.alignPos = alignPos;
    }

    public byte getFont() {
        return font;
    }

    public void setFont(byte font) {
        this.font = font;
    }

    public byte getPage() {
        return page;
    }

    public void setPage(byte page) {
        this.page = page;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }
}

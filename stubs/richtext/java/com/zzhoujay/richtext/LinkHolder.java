// Stand-in for RichText/Markdown (com.zzhoujay), which the registry does not serve: renders HTML into a TextView with
// Android's Html parser, loading pictures from their addresses off the main thread.
package com.zzhoujay.richtext;

/** A link of the text, handed to a fix callback before its span is set. */
public class LinkHolder {
    private final String source;

    public LinkHolder(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}

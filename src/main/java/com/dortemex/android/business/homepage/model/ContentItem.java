/*
 * Holds one content entry as three strings: the content, its type and a sort index, with plain
 * accessors.
 */
package com.dortemex.android.business.homepage.model;

public class ContentItem {
    private String content;
    private String contentType;
    /**
     * Kept as a String, so ordering by it needs parsing first; compared as text, "10" sorts before
     * "9".
     */
    private String sortIndex;

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public String getSortIndex() {
        return sortIndex;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setSortIndex(String sortIndex) {
        this.sortIndex = sortIndex;
    }
}

/*
 * Plain mutable holder pairing a paper ID with its URL; both fields are null until set.
 */
package app.paper;

public class PaperLink {

    private String paperId;
    private String url;

    public String getPaperId() {
        return paperId;
    }

    public String getUrl() {
        return url;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

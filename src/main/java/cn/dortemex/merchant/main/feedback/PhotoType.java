package cn.dortemex.merchant.main.feedback;

/**
 * A tile of the feedback screen's photo grid: an uploaded photo (its address) or the add tile.
 */
public class PhotoType {

    private final String type;
    private final String url;

    public PhotoType(String type, String url) {
        this.type = type;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}

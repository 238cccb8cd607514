/*
 * Holds a title and description for a toast, copied from JSON or set directly.
 */
package product;

import org.json.JSONObject;

/**
 * 功能：产品ToastContent信息
 */

public class ToastContent {
    private String description;
    private String title;

    public ToastContent() {
    }

    /**
     * Needs a non-null object. Missing keys give optString defaults rather than exceptions.
     */
    public ToastContent(JSONObject toastContentJsonObject) {
        title = toastContentJsonObject.optString("title");
        description = toastContentJsonObject.optString("description");
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

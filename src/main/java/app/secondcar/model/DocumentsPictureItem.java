/*
 * Data bean for one document picture slot: itemName, url, urlKey, a defaultUrl and a required
 * flag.
 */
package app.secondcar.model;

public class DocumentsPictureItem {

  /**
   * itemName : string url : string urlKey : string isRequired : true defaultUrl : string
   */

  private String itemName;
  private String urlKey;
  private String url;
  /**
   * Held separately from url; this class does not fall back to it when url is null.
   */
  private String defaultUrl;
  /**
   * Accessed through isIsRequired and setIsRequired, whose names follow the isRequired key in the
   * class comment rather than the field name.
   */
  private boolean required;

  public String getDefaultUrl() {
    return defaultUrl;
  }

  public String getItemName() {
    return itemName;
  }

  public String getUrl() {
    return url;
  }

  public String getUrlKey() {
    return urlKey;
  }

  public boolean isIsRequired() {
    return required;
  }

  public void setDefaultUrl(String defaultUrl) {
    this.defaultUrl = defaultUrl;
  }

  public void setIsRequired(boolean required) {
    this.required = required;
  }

  public void setItemName(String itemName) {
    this.itemName = itemName;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setUrlKey(String urlKey) {
    this.urlKey = urlKey;
  }

}

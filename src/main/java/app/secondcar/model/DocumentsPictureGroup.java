/*
 * Data bean for a named group of DocumentsPictureItem entries with a sort value.
 */
package app.secondcar.model;

import java.util.ArrayList;
import java.util.List;

public class DocumentsPictureGroup {

  /**
   * groupName : string documentsPictureItems : [] sort : 0
   */

  private String groupName;
  /**
   * Ordering value that reads 0 when unset; nothing in this class sorts by it.
   */
  private int sort;
  private List<DocumentsPictureItem> documentsPictureItems;

  /**
   * Creates and keeps an empty list when the field is null, so callers always get a non-null list
   * they can add to.
   */
  public List<DocumentsPictureItem> getDocumentsPictureItems() {
    if (documentsPictureItems == null) {
      documentsPictureItems = new ArrayList<>();
    }
    return documentsPictureItems;
  }

  public String getGroupName() {
    return groupName;
  }

  public int getSort() {
    return sort;
  }

  public void setDocumentsPictureItems(List<DocumentsPictureItem> documentsPictureItems) {
    this.documentsPictureItems = documentsPictureItems;
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }

  public void setSort(int sort) {
    this.sort = sort;
  }

}

/*
 * Data bean wrapping a completed flag and a list of DocumentsPictureGroup entries.
 */
package app.secondcar.model;

import java.util.List;

public class DocumentsPictureSection {

  /**
   * documentsPictureItems : [] completed : true
   */

  private boolean completed;
  /**
   * Despite its name, the list holds DocumentsPictureGroup objects; unlike the group's own getter,
   * this one may return null.
   */
  private List<DocumentsPictureGroup> documentsPictureItems;

  public List<DocumentsPictureGroup> getDocumentsPictureItems() {
    return documentsPictureItems;
  }

  public boolean isCompleted() {
    return completed;
  }

  public void setCompleted(boolean completed) {
    this.completed = completed;
  }

  public void setDocumentsPictureItems(List<DocumentsPictureGroup> documentsPictureItems) {
    this.documentsPictureItems = documentsPictureItems;
  }

}

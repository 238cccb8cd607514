/*
 * Simple id and title pair; the fields are public, so the accessors are optional.
 */
package app.secondcar.model;

public class IdTitleItem {

  /**
   * id : 0 title : string
   */

  public int id;
  public String title;

  public IdTitleItem(int id, String title) {
    this.id = id;
    this.title = title;
  }

  public int getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setTitle(String title) {
    this.title = title;
  }

}

/*
 * Pairs a title string with a content string; both fields are package-private and start as null.
 */
package com.dortemex.android.business.order.model;

public class TitleContentModel {
  String title;
  String content;

  public String getContent() {
    return content;
  }

  public String getTitle() {
    return title;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}

/*
 * Unchecked exception whose toString shows only the message passed to the one-argument
 * constructor, or null otherwise.
 */
package com.dortemex.android.business.adaptation.widget.pop;

public class JKPopException extends RuntimeException {
  private String message;

  public JKPopException() {
    super();
  }

  public JKPopException(String msg) {
    super(msg);
    this.message = msg;
  }

  @Override
  public String toString() {
    return "JKPopException{" + "message='" + message + '\'' + '}';
  }
}

/*
 * Gives a page a string that sets it apart from other pages.
 */
package app.report;

public interface PageIdentifiable {
    String getPageUnique();
}

/*
 * Handles an exception together with a network label string.
 */
package app.network;

public interface ErrorHandler {

    void handleError(Exception e, String network);
}

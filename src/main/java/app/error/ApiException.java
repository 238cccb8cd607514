/*
 * Subclass of StatusMessage that passes an integer code and message to its parent.
 */
package app.error;

import event.StatusMessage;

public class ApiException extends StatusMessage {
    public ApiException() {
    }

    public ApiException(int code, String message) {
        super(code, message);
    }
}

// Stand-in for a class of the docx-reading library the tree carries under a renamed package (org.valdavio.mammoth):
// only SimpleSax of it is in the tree; this is the piece it names, as SimpleSax uses it.
package org.valdavio.mammoth.internal.util;

/** Carries a checked exception through code that may only throw unchecked ones. */
public class PassThroughException extends RuntimeException {
    private final Exception exception;

    public PassThroughException(Exception exception) {
        super(exception);
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}

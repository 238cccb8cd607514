package androidx.lifecycle;

/**
 * Deprecated alias of k that adds no members of its own.
 */
@Deprecated
public interface h extends k {
}

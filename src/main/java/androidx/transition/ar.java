package androidx.transition;

/**
 * Package-private interface with an empty body and no members.
 */
interface ar {
}

/*
 * Package-private interface that declares no members at all.
 */
package androidx.core.d;

interface a_2 {
}

package androidx.lifecycle;

/**
 * Public interface that declares no members; f and k extend it.
 */
public interface l {
}

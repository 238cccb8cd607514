package androidx.lifecycle;

/**
 * Deprecated variant of m that narrows getLifecycle's return type to n.
 */
@Deprecated
public interface o extends m {
    @Override
    n getLifecycle() ;
}

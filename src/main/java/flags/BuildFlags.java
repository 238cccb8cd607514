/*
 * ENABLED is a compile-time constant, so its uses are inlined and changing it needs callers
 * recompiled.
 */
package flags;

public final class BuildFlags {
    public static final boolean ENABLED = true;
}

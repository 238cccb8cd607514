/*
 * Declares one method that takes two non-null TypeConstructor arguments and returns a boolean.
 */
package kotlin.reflect.jvm.internal.impl.types.checker;

import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;

import org.jetbrains.annotations.NotNull;

public interface t_2 {
    boolean assertEqualTypeConstructors(@NotNull TypeConstructor first, @NotNull TypeConstructor second);
}

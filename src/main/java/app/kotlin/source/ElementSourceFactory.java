/*
 * Produces a non-null KotlinJavaElementDescriptor for a non-null l_2 element.
 */
package app.kotlin.source;

import mg.l_2;

import org.jetbrains.annotations.NotNull;

public interface ElementSourceFactory {
    @NotNull
    KotlinJavaElementDescriptor source(@NotNull l_2 element);
}

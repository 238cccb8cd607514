/*
 * A Kotlin reflection SourceElement that also exposes a non-null l_2 element through
 * getJavaElement.
 */
package app.kotlin.source;

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;

import mg.l_2;

import org.jetbrains.annotations.NotNull;

public interface KotlinJavaElementDescriptor extends SourceElement {
    @NotNull
    l_2 getJavaElement();
}

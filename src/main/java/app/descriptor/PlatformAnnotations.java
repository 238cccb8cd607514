/*
 * Holds one fixed Kotlin fully qualified annotation name and exposes it through a static getter.
 */
package app.descriptor;

import kotlin.reflect.jvm.internal.impl.name.FqName;

import org.jetbrains.annotations.NotNull;

public final class PlatformAnnotations {
    @NotNull
    private static final FqName PLATFORM_DEPENDENT_ANNOTATION_FQ_NAME;

    @NotNull
    public static final FqName getPLATFORM_DEPENDENT_ANNOTATION_FQ_NAME() {
        return PLATFORM_DEPENDENT_ANNOTATION_FQ_NAME;
    }

    static {
        // Built once at class load, so every getter call returns this same FqName instance.
        PLATFORM_DEPENDENT_ANNOTATION_FQ_NAME = new FqName("kotlin.internal.PlatformDependent");
    }
}

package app.descriptor;

import kotlin.reflect.jvm.internal.impl.name.c_2;

import org.jetbrains.annotations.NotNull;

public final class PlatformAnnotations {
    @NotNull
    private static final c_2 PLATFORM_DEPENDENT_ANNOTATION_FQ_NAME;

    @NotNull
    public static final c_2 getPLATFORM_DEPENDENT_ANNOTATION_FQ_NAME() {
        return PLATFORM_DEPENDENT_ANNOTATION_FQ_NAME;
    }

    static {
        // Built once when the class loads. The getter returns this same instance on every call.
        PLATFORM_DEPENDENT_ANNOTATION_FQ_NAME = new c_2("kotlin.internal.PlatformDependent");
    }
}

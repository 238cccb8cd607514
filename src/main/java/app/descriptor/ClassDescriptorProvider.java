package app.descriptor;

import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.descriptors.d_2;
import kotlin.reflect.jvm.internal.impl.name.b_2;
import kotlin.reflect.jvm.internal.impl.name.c_2;
import kotlin.reflect.jvm.internal.impl.name.f_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ClassDescriptorProvider {
    boolean shouldCreateClass(@NotNull c_2 packageName,
                              @NotNull f_2 name);

    /**
     * May return null. Callers must handle the case where nothing is created.
     */
    @Nullable
    d_2 createClass(@NotNull b_2 classId);

    /**
     * Annotated not-null, so callers need no null check on the returned collection.
     */
    @NotNull
    Collection<d_2> getAllContributedClassesIfPossible(@NotNull c_2 packageFqName);
}

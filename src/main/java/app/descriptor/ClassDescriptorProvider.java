/*
 * Declares a hook for supplying Kotlin reflection class descriptors: shouldCreateClass answers by
 * package and short name, createClass builds one from a full ClassId or returns null, and
 * getAllContributedClassesIfPossible lists a package's classes and is never null.
 */
package app.descriptor;

import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ClassDescriptorProvider {
    boolean shouldCreateClass(@NotNull FqName packageName,
                              @NotNull Name name);

    @Nullable
    ClassDescriptor createClass(@NotNull ClassId classId);

    @NotNull
    Collection<ClassDescriptor> getAllContributedClassesIfPossible(@NotNull FqName packageFqName);
}

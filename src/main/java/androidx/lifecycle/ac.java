/*
 * Contract for owners that hand out their ViewModelStore on request.
 */
package androidx.lifecycle;

public interface ac {
    ViewModelStore getViewModelStore();
}

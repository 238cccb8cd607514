package androidx.databinding;

/**
 * The app's binding component, as the data-binding compiler generates it for the binding classes in the tree.
 * The app declares no instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
